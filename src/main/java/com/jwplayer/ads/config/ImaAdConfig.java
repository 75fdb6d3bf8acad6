package com.jwplayer.ads.config;

import android.os.Parcel;
import android.os.Parcelable;

import com.jwplayer.vmap.ConverterSet;
import com.jwplayer.vmap.factory.ConverterFactory;
import com.jwplayer.pub.api.configuration.ads.AdvertisingConfig;
import com.jwplayer.pub.api.configuration.ads.AdvertisingWithSchedule;
import com.jwplayer.pub.api.media.ads.AdBreak;
import com.jwplayer.pub.api.media.ads.AdClient;

import java.util.List;

import org.json.JSONException;

/**
 * Client side IMA advertising configuration with a schedule of ad breaks.
 *
 * @see ImaAdTagConfig
 * @see AdvertisingConfig
 * @see ImaSdkSettings
 * @see AdClient
 */
public final class ImaAdConfig extends BaseAdConfig implements Parcelable, AdvertisingWithSchedule {
    /**
     * This list will hold the list of ad breaks.
     */
    private final List<AdBreak> schedule;

    /**
     * This is the constructor for the Ad Config.
     *
     * @param imaConfigBuilder This builder holds all the IMA parameters for AdConfig.
     */
    private ImaAdConfig(ImaConfigBuilder imaConfigBuilder) {
        // The builder's list is stored as it is, so later changes to the builder's list also show
        // in this config.
        super(imaConfigBuilder);
        this.schedule = imaConfigBuilder.schedule;
    }

    /**
     * This returns the ad schedule.
     *
     * @return List of ad breaks.
     */
    @Override
    public List<AdBreak> getSchedule() {
        return schedule;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The whole config is written as one JSON string, so reading it back needs the same
        // converters.
        ConverterSet converters = ConverterFactory.create();
        dest.writeString(converters.toJson(this).toString());
    }

    /**
     * This is the main builder object for the Ad Config.
     */
    public static final class ImaConfigBuilder extends BaseBuilder {

        /**
         * This list holds the ad breaks of the schedule.
         */
        public List<AdBreak> schedule;

        /**
         * Default Constructor.
         */
        public ImaConfigBuilder() {
            super();
            super.adClient(AdClient.IMA);
        }

        /**
         * Sets the IMA settings object. Allows developer to configure IMA ad
         * with {@link ImaSdkSettings}.
         *
         * @param imaSdkSettings Sets the IMA SDK settings.
         * @return Return instance of self.
         */
        public ImaConfigBuilder withImaSdkSettings(ImaSdkSettings imaSdkSettings) {
            super.setImaSdkSettings(imaSdkSettings);
            return this;
        }

        /**
         * Overridden only so the call keeps going through the parent setter.
         */
        @Override
        public BaseBuilder setImaSdkSettings(ImaSdkSettings imaSdkSettings) {
            super.setImaSdkSettings(imaSdkSettings);
            return this;
        }

        /**
         * Returns the custom Ad Config Object that was set in the builder.
         *
         * @return Ad Config.
         */
        @Override
        public AdvertisingConfig build() {
            // Each call makes a new config from the builder's current fields.
            return new ImaAdConfig(this);
        }
    }
    public static final Parcelable.Creator<ImaAdConfig> CREATOR =
            new Parcelable.Creator<ImaAdConfig>() {
                @Override
                public ImaAdConfig createFromParcel(Parcel in) {
                    // Reads back the JSON string written by writeToParcel.
                    ConverterSet converters = ConverterFactory.create();
                    ImaAdConfig config = null;
                    String json = in.readString();

                    try {
                        // The cast assumes the converters turn this JSON back into an ImaAdConfig.
                        config = (ImaAdConfig) converters.parseJson(json);
                    } catch (JSONException e) {
                        // When the JSON cannot be parsed, the error is logged and null is returned
                        // instead of throwing.
                        e.printStackTrace();
                    }
                    return config;
                }

                @Override
                public ImaAdConfig[] newArray(int size) {
                    return new ImaAdConfig[size];
                }
            };
}
