/*
 * Converts VmapAdBreak objects to and from JSON using the keys type, offset and vmap, and hands
 * the nested vmap to VmapInfoJson. The list variants read the adbreaks array from a wrapper object
 * and skip entries that fail to parse. The Object-typed overloads give untyped entry points that
 * delegate to the typed methods.
 */
package com.jwplayer.vmap;

import com.jwplayer.pub.api.media.ads.VmapAdBreak;
import com.jwplayer.pub.api.media.ads.VmapInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VmapAdBreakJson {

    public static final String PARAM_TYPE = "type";
    public static final String PARAM_OFFSET = "offset";
    public static final String PARAM_VMAP = "vmap";
    public static final String PARAM_AD_BREAKS = "adbreaks";

    public Object parseJson(String jsonSerialized) throws JSONException {
        return this.parseVmapAdBreak(jsonSerialized);
    }

    public Object parseJson(JSONObject json) throws JSONException  {
        return this.parseVmapAdBreak(json);
    }

    public JSONObject toJson(Object vmapAdBreak) {
        // Throws ClassCastException if the argument is not a VmapAdBreak.
        return toJson((VmapAdBreak) vmapAdBreak);
    }

    public List<VmapAdBreak> listFromJson(String json) {
        // If the string is not valid JSON or has no adbreaks array, ja stays null and an empty
        // list is returned.
        JSONArray ja = null;
        try {
            JSONObject jo = new JSONObject(json);
            ja = jo.optJSONArray(PARAM_AD_BREAKS);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return listFromJson(ja);
    }

    public List<VmapAdBreak> listFromJson(JSONArray ja) {
        List<VmapAdBreak> vmapAdBreakList = new ArrayList<>();
        if (ja != null) {
            for (int i = 0; i < ja.length(); i++) {
                try {
                    // An entry that fails to parse is skipped, so the result can be shorter than
                    // the array.
                    vmapAdBreakList.add(this.parseVmapAdBreak(ja.getJSONObject(i)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return vmapAdBreakList;
    }

    public VmapAdBreak parseVmapAdBreak(JSONObject jsonObject) throws JSONException {
        // A missing type or offset becomes null rather than an empty string.
        String type = jsonObject.optString(PARAM_TYPE, null);
        String offset = jsonObject.optString(PARAM_OFFSET, null);
        VmapInfo vmap = null;
        if (jsonObject.has(PARAM_VMAP)) {
            // The vmap value is read with getString, so it is passed to VmapInfoJson as text.
            vmap = new VmapInfoJson().parseVmapInfo(jsonObject.getString(PARAM_VMAP));
        }

        return new VmapAdBreak(type, offset, vmap);
    }

    public VmapAdBreak parseVmapAdBreak(String jsonSerialized) throws JSONException {
        return this.parseVmapAdBreak(new JSONObject(jsonSerialized));
    }

    public JSONObject toJson(VmapAdBreak vmapAdBreak) {
        JSONObject jsonObject = new JSONObject();
        try {
            // putOpt skips null values, so a missing type or offset is left out of the JSON
            // instead of being written as null.
            jsonObject.putOpt(PARAM_TYPE, vmapAdBreak.mType);
            jsonObject.putOpt(PARAM_OFFSET, vmapAdBreak.mOffset);
            if (vmapAdBreak.mVmapInfo != null) {
                jsonObject.put(PARAM_VMAP, new VmapInfoJson().toJson(vmapAdBreak.mVmapInfo));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
