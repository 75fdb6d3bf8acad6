package com.jwplayer.ads.config;

import android.os.Parcel;
import android.os.Parcelable;

import com.jwplayer.vmap.ConverterSet;
import com.jwplayer.vmap.factory.ConverterFactory;
import com.jwplayer.pub.api.configuration.ads.AdvertisingConfig;
import com.jwplayer.pub.api.media.ads.AdClient;
import com.jwplayer.pub.api.media.ads.dai.ImaDaiSettings;

import org.json.JSONException;

/**
 * Advertising configuration for IMA dynamic ad insertion. It carries the DAI settings and the
 * IMA SDK settings.
 *
 * @see AdvertisingConfig
 * @see ImaSdkSettings
 * @see AdClient
 * @see ImaAdConfig
 * @see ImaAdTagConfig
 */
public final class ImaDaiAdConfig extends AdvertisingConfig implements Parcelable {

    /**
     * This defines all customized settings for the IMA SDK.
     */
    public final ImaSdkSettings imaSdkSettings;

    /**
     * This defines the IMA DAI specific settings.
     */
    public final ImaDaiSettings imaDaiSettings;

    /**
     * Copy constructor that takes the builder as its argument. Sub classes the AdvertisingConfig.
     *
     * @param imaDaiConfigBuilder This builder is AdvertisingConfig and IMA specific.
     */
    private ImaDaiAdConfig(ImaDaiConfigBuilder imaDaiConfigBuilder) {
        // This class extends AdvertisingConfig directly, not BaseAdConfig, so it stores its own
        // IMA SDK settings.
        super(imaDaiConfigBuilder);
        // Both settings fields are taken straight from the builder and may be null.
        this.imaDaiSettings = imaDaiConfigBuilder.imaDaiSettings;
        this.imaSdkSettings = imaDaiConfigBuilder.imaSdkSettings;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields of the ad config object to a parcel structured as a json string.
     *
     * @param dest  The Parcel in which the object should be written.
     * @param flags Additional flags about how the object should be written. May be 0 or {@link
     *              android.os.Parcelable#PARCELABLE_WRITE_RETURN_VALUE}
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as a single JSON string; the CREATOR below reads that same string back.
        ConverterSet converters = ConverterFactory.create();
        dest.writeString(converters.toJson(this).toString());
    }

    /**
     * Holds all of the parameters needed for creating an Ad Config. Extends the AdvertisingConfig
     * builder class.
     */
    public static final class ImaDaiConfigBuilder extends Builder {
        public ImaDaiSettings imaDaiSettings;
        public ImaSdkSettings imaSdkSettings;

        /**
         * Default constructor. Sets the ad client to be IMA DAI.
         */
        public ImaDaiConfigBuilder() {
            super();
            // Sets the client to DAI rather than plain IMA, which marks this config as dynamic ad
            // insertion.
            super.adClient(AdClient.IMA_DAI);
        }

        /**
         * Returns the custom Ad Config Object that was set in the builder.
         *
         * @return Ad Config.
         */
        @Override
        public AdvertisingConfig build() {
            return new ImaDaiAdConfig(this);
        }
    }

    public static final Creator<ImaDaiAdConfig> CREATOR =
            new Creator<ImaDaiAdConfig>() {
                @Override
                public ImaDaiAdConfig createFromParcel(Parcel in) {
                    // Parses the JSON string written by writeToParcel back into a config.
                    ConverterSet converters = ConverterFactory.create();
                    ImaDaiAdConfig config = null;
                    String json = in.readString();

                    try {
                        // The cast assumes the parsed JSON describes a DAI config.
                        config = (ImaDaiAdConfig) converters.parseJson(json);
                    } catch (JSONException e) {
                        // When the JSON cannot be parsed, the error is logged and null is
                        // returned.
                        e.printStackTrace();
                    }
                    return config;
                }

                @Override
                public ImaDaiAdConfig[] newArray(int size) {
                    return new ImaDaiAdConfig[size];
                }
            };
}
