package com.jwplayer.ads.config;

import com.jwplayer.pub.api.configuration.ads.AdvertisingConfig;
import com.jwplayer.pub.api.media.ads.AdClient;

/**
 * Base advertising configuration for IMA ads that carries the IMA SDK settings.
 *
 * @see AdvertisingConfig
 * @see ImaAdTagConfig
 * @see ImaAdConfig
 * @see ImaSdkSettings
 * @see AdClient
 */
public abstract class BaseAdConfig extends AdvertisingConfig {

    /**
     * This class defines all customizable settings for the IMA SDK.
     */
    public final ImaSdkSettings imaSdkSettings;

    /**
     * Base copy constructor which takes the builder object.
     *
     * @param baseBuilder The builder is AdvertisingConfig as well as IMA specific.
     */
    BaseAdConfig(BaseBuilder baseBuilder) {
        // The parent constructor copies the shared advertising fields first.
        super(baseBuilder);
        // May be null when no IMA SDK settings were given to the builder.
        this.imaSdkSettings = baseBuilder.imaSdkSettings;
    }

    /**
     * This is the extension of the base builder class. This defines the {@link
     * BaseAdConfig.BaseBuilder#setImaSdkSettings} method.
     */
    public abstract static class BaseBuilder extends Builder {
        private ImaSdkSettings imaSdkSettings;

        /**
         * Default constructor. Ad client should be IMA.
         */
        public BaseBuilder() {
            // Every subclass builder starts with the IMA client set here, and may set it again.
            super();
            super.adClient(AdClient.IMA);
        }

        /**
         * Sets the IMA settings object. Allows developer to configure IMA ad with
         * {@link ImaSdkSettings}.
         *
         * @param imaSdkSettings Sets the IMA SDK settings.
         * @return Return instance of self.
         */
        public BaseBuilder setImaSdkSettings(ImaSdkSettings imaSdkSettings){
            // Stores the settings so the config constructor can copy them.
            this.imaSdkSettings = imaSdkSettings;
            return this;
        }
    }
}
