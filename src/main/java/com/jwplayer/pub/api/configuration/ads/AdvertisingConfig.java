package com.jwplayer.pub.api.configuration.ads;

import com.jwplayer.pub.api.media.ads.AdClient;

/**
 * Base of every advertising configuration. It keeps the ad client its builder was given.
 */
public abstract class AdvertisingConfig {
    private final AdClient adClient;

    /**
     * The client is copied at build time, so later builder changes do not affect this config.
     */
    protected AdvertisingConfig(Builder builder) {
        this.adClient = builder.adClient;
    }

    public AdClient getAdClient() {
        return adClient;
    }

    /**
     * Base builder; subclasses set their client and build their own config.
     */
    public abstract static class Builder {
        /**
         * getAdClient returns null if adClient was never called.
         */
        private AdClient adClient;

        public Builder adClient(AdClient adClient) {
            this.adClient = adClient;
            return this;
        }

        public abstract AdvertisingConfig build();
    }
}
