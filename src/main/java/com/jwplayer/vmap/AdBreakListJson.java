package com.jwplayer.vmap;

import com.jwplayer.pub.api.media.ads.AdBreak;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Converts an ad schedule to and from a JSON array, one break at a time through the given
 * {@link AdBreakJson}.
 */
public class AdBreakListJson {

    /**
     * An entry that is not a JSON object fails the whole list.
     */
    public List<AdBreak> parseJson(JSONArray ja, AdBreakJson adBreakJson)
            throws JSONException {
        List<AdBreak> schedule = new ArrayList<>();
        // Breaks keep their array order, and an empty array gives an empty list.
        for (int i = 0; i < ja.length(); i++) {
            schedule.add(adBreakJson.parseJson(ja.getJSONObject(i)));
        }
        return schedule;
    }

    /**
     * Each break becomes one object, in schedule order. An empty schedule gives [].
     */
    public JSONArray toJson(List<AdBreak> schedule, AdBreakJson adBreakJson) {
        JSONArray ja = new JSONArray();
        for (AdBreak adBreak : schedule) {
            ja.put(adBreakJson.toJson(adBreak));
        }
        return ja;
    }
}
