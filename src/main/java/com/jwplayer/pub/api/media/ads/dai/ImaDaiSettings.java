package com.jwplayer.pub.api.media.ads.dai;

/**
 * What an IMA DAI stream request needs: the asset key of a live stream, or the content source id
 * and video id of a VOD stream, and an optional API key.
 */
public class ImaDaiSettings {
    private final String assetKey;
    private final String contentSourceId;
    private final String videoId;
    private final String apiKey;

    /**
     * Settings for a live stream.
     */
    public ImaDaiSettings(String assetKey, String apiKey) {
        // Only assetKey and apiKey are set; contentSourceId and videoId stay null.
        this(assetKey, null, null, apiKey);
    }

    /**
     * Settings for a VOD stream.
     */
    public ImaDaiSettings(String contentSourceId, String videoId, String apiKey) {
        // assetKey stays null.
        this(null, contentSourceId, videoId, apiKey);
    }

    /**
     * Private, so each instance is either live, with only assetKey, or VOD, with only the content
     * source and video ids. apiKey may be null in both.
     */
    private ImaDaiSettings(String assetKey, String contentSourceId, String videoId,
                           String apiKey) {
        this.assetKey = assetKey;
        this.contentSourceId = contentSourceId;
        this.videoId = videoId;
        this.apiKey = apiKey;
    }

    public String getAssetKey() {
        return assetKey;
    }

    public String getContentSourceId() {
        return contentSourceId;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getApiKey() {
        return apiKey;
    }
}
