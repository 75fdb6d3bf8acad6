package com.jwplayer.ads.config;

import android.os.Parcel;
import android.os.Parcelable;

import com.jwplayer.vmap.ConverterSet;
import com.jwplayer.vmap.factory.ConverterFactory;
import com.jwplayer.pub.api.configuration.ads.AdvertisingConfig;
import com.jwplayer.pub.api.media.ads.AdClient;

import org.json.JSONException;

/**
 * Client side IMA advertising configuration that plays the ads of a single ad tag.
 *
 * @see AdvertisingConfig
 * @see ImaSdkSettings
 * @see AdClient
 */
public final class ImaAdTagConfig extends BaseAdConfig implements Parcelable {
    /**
     * This is the ad tag from which the ads are fetched.
     */
    public final String adTag;

    /**
     * This is the copy constructor for the Ad Config.
     *
     * @param imaAdTagConfigBuilder This builder holds all the IMA parameters for AdConfig.
     */
    private ImaAdTagConfig(ImaAdTagConfigBuilder imaAdTagConfigBuilder) {
        // The parent constructor copies the IMA SDK settings and the shared advertising fields.
        super(imaAdTagConfigBuilder);
        // The tag is copied as it is and may be null when it was not set.
        this.adTag = imaAdTagConfigBuilder.adTag;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Serializes Ad Tag config object to a json object. Writes the JSON object to a string and puts it in parcel.
     *
     * @param dest  The Parcel in which the object should be written.
     * @param flags Additional flags about how the object should be written. May be 0 or {@link
     *              android.os.Parcelable#PARCELABLE_WRITE_RETURN_VALUE}
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The config goes into the parcel as one JSON string built by the shared converters.
        ConverterSet converters = ConverterFactory.create();
        dest.writeString(converters.toJson(this).toString());
    }

    /**
     * This is the main builder class for the Ad Config.
     */
    public static final class ImaAdTagConfigBuilder extends BaseBuilder {
        /**
         * This is the ad tag of the config.
         */
        public String adTag;

        /**
         * Default Constructor.
         */
        public ImaAdTagConfigBuilder() {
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
        public ImaAdTagConfigBuilder withImaSdkSettings(ImaSdkSettings imaSdkSettings) {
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
            return new ImaAdTagConfig(this);
        }
    }

    /**
     * This represents the createFromParcel() and newArray() methods. Reads the json string from
     * the parcel and parses it back into the config object.
     *
     * @see Creator#createFromParcel(Parcel)
     * @see Creator#newArray(int)
     */
    public static final Parcelable.Creator<ImaAdTagConfig> CREATOR =
            new Parcelable.Creator<ImaAdTagConfig>() {
                @Override
                public ImaAdTagConfig createFromParcel(Parcel in) {
                    // Parses the JSON string written by writeToParcel.
                    ConverterSet converters = ConverterFactory.create();
                    ImaAdTagConfig config = null;
                    String json = in.readString();

                    try {
                        // The cast assumes the converters return an ImaAdTagConfig for this JSON.
                        config = (ImaAdTagConfig) converters.parseJson(json);
                    } catch (JSONException e) {
                        // When the JSON cannot be parsed, the error is logged and null is returned
                        // to the caller.
                        e.printStackTrace();
                    }
                    return config;
                }

                @Override
                public ImaAdTagConfig[] newArray(int size) {
                    return new ImaAdTagConfig[size];
                }
            };
}
