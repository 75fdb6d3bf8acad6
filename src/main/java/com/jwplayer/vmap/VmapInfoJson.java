/*
 * Converts VMAP break info, a break ID and an ad tag URI, to and from JSON, with both keys
 * optional.
 */
package com.jwplayer.vmap;

import com.jwplayer.pub.api.media.ads.VmapInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The read method is named parseVmapInfo, not parseJson like the other converters in this package.
 */
public class VmapInfoJson {

    public static final String PARAM_BREAK_ID = "breakId";
    public static final String PARAM_AD_TAG_URI = "adTagUri";

    /**
     * Missing keys give null fields; text that is not JSON throws JSONException.
     */
    public VmapInfo parseVmapInfo(String jsonSerialized) throws JSONException {
        JSONObject jsonObject = new JSONObject(jsonSerialized);
        return new VmapInfo(jsonObject.optString(PARAM_BREAK_ID, null),
                jsonObject.optString(PARAM_AD_TAG_URI, null));
    }

    /**
     * Null fields are left out, so info with both values null becomes "{}", which parses back to
     * the same two nulls.
     */
    public JSONObject toJson(VmapInfo vmapInfo) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt(PARAM_BREAK_ID, vmapInfo.getBreakId());
            jsonObject.putOpt(PARAM_AD_TAG_URI, vmapInfo.getAdTagUri());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
