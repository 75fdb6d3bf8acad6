/*
 * Maps an AdBreak's tag and offset to the tag and offset keys. Parsing gives null for a missing
 * key and never throws, while writing leaves out null values, so a break survives a round trip
 * unchanged.
 */
package com.jwplayer.vmap;

import com.jwplayer.pub.api.media.ads.AdBreak;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts one scheduled ad break to and from JSON.
 */
public class AdBreakJson {

    public static final String PARAM_TAG = "tag";
    public static final String PARAM_OFFSET = "offset";

    public AdBreak parseJson(JSONObject jsonObject) {
        return new AdBreak(jsonObject.optString(PARAM_TAG, null),
                jsonObject.optString(PARAM_OFFSET, null));
    }

    public JSONObject toJson(AdBreak adBreak) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt(PARAM_TAG, adBreak.getTag());
            jsonObject.putOpt(PARAM_OFFSET, adBreak.getOffset());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
