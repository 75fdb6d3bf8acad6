package com.jwplayer.pub.api.media.ads;

/**
 * What a VMAP ad break carries beside its type and offset: its break id and the ad tag URI of
 * its ad source.
 */
public class VmapInfo {
    private final String breakId;
    private final String adTagUri;

    /**
     * Either value may be null; nothing here checks them.
     */
    public VmapInfo(String breakId, String adTagUri) {
        this.breakId = breakId;
        this.adTagUri = adTagUri;
    }

    public String getBreakId() {
        return breakId;
    }

    public String getAdTagUri() {
        return adTagUri;
    }
}
