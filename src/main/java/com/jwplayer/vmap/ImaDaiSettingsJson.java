/*
 * Converts DAI stream settings to and from JSON, choosing between the live and the VOD constructor
 * by whether the asset key is present. Only non-null fields are written, which keeps that choice
 * stable across a round trip.
 */
package com.jwplayer.vmap;

import com.jwplayer.pub.api.media.ads.dai.ImaDaiSettings;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts IMA DAI settings to and from JSON.
 */
public class ImaDaiSettingsJson {

    /**
     * The asset key marks a live stream; the content source and video IDs are used together for
     * VOD.
     */
    public static final String PARAM_ASSET_KEY = "assetKey";
    public static final String PARAM_CONTENT_SOURCE_ID = "contentSourceId";
    public static final String PARAM_VIDEO_ID = "videoId";
    public static final String PARAM_API_KEY = "apiKey";

    /**
     * Settings with an asset key are a live stream's; any others are a VOD stream's.
     */
    public ImaDaiSettings parseJson(JSONObject jsonObject) {
        // A missing API key becomes null in both branches.
        String apiKey = jsonObject.optString(PARAM_API_KEY, null);
        // Only the key's presence is checked; since toJson writes no asset key when it is null,
        // VOD settings read back through the VOD branch.
        if (jsonObject.has(PARAM_ASSET_KEY)) {
            return new ImaDaiSettings(jsonObject.optString(PARAM_ASSET_KEY, null), apiKey);
        }
        return new ImaDaiSettings(jsonObject.optString(PARAM_CONTENT_SOURCE_ID, null),
                jsonObject.optString(PARAM_VIDEO_ID, null), apiKey);
    }

    /**
     * For VOD settings such as ("cms", "vid", "key") this writes three keys and no asset key.
     */
    public JSONObject toJson(ImaDaiSettings settings) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt(PARAM_ASSET_KEY, settings.getAssetKey());
            jsonObject.putOpt(PARAM_CONTENT_SOURCE_ID, settings.getContentSourceId());
            jsonObject.putOpt(PARAM_VIDEO_ID, settings.getVideoId());
            jsonObject.putOpt(PARAM_API_KEY, settings.getApiKey());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
