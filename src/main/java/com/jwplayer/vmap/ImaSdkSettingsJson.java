/*
 * Converts IMA SDK settings to and from JSON with a fixed set of keys. The five string fields are
 * optional both ways, while the redirect count and the three flags are read with getters that
 * throw when their key is missing.
 */
package com.jwplayer.vmap;

import com.jwplayer.ads.config.ImaSdkSettings;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts IMA SDK settings to and from JSON. The number and flags are always written, so a
 * JSON object without them fails to parse.
 */
public class ImaSdkSettingsJson {

    /**
     * Key names shared by both directions; a change here breaks reading JSON written with the old
     * name.
     */
    public static final String PARAM_SESSION_ID = "sessionId";
    public static final String PARAM_PPID = "ppid";
    public static final String PARAM_MAX_REDIRECTS = "maxRedirects";
    public static final String PARAM_LANGUAGE = "language";
    public static final String PARAM_RESTRICT_TO_CUSTOM_PLAYER = "restrictToCustomPlayer";
    public static final String PARAM_PLAYER_TYPE = "playerType";
    public static final String PARAM_PLAYER_VERSION = "playerVersion";
    public static final String PARAM_AUTO_PLAY_AD_BREAKS = "autoPlayAdBreaks";
    public static final String PARAM_DEBUG_MODE = "debugMode";

    /**
     * Parses the text first, so malformed JSON throws JSONException here too.
     */
    public ImaSdkSettings parseJson(String jsonSerialized) throws JSONException {
        return parseJson(new JSONObject(jsonSerialized));
    }

    /**
     * Arguments follow the constructor's order: strings read with optString default to null, while
     * getInt and getBoolean throw JSONException if the key is absent or cannot be turned into that
     * type.
     */
    public ImaSdkSettings parseJson(JSONObject jsonObject) throws JSONException {
        return new ImaSdkSettings(jsonObject.optString(PARAM_SESSION_ID, null),
                jsonObject.optString(PARAM_PPID, null),
                jsonObject.getInt(PARAM_MAX_REDIRECTS),
                jsonObject.optString(PARAM_LANGUAGE, null),
                jsonObject.getBoolean(PARAM_RESTRICT_TO_CUSTOM_PLAYER),
                jsonObject.optString(PARAM_PLAYER_TYPE, null),
                jsonObject.optString(PARAM_PLAYER_VERSION, null),
                jsonObject.getBoolean(PARAM_AUTO_PLAY_AD_BREAKS),
                jsonObject.getBoolean(PARAM_DEBUG_MODE));
    }

    /**
     * With ppid null and every other field set, this writes eight keys, since only the string
     * fields are dropped when null.
     */
    public JSONObject toJson(ImaSdkSettings settings) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt(PARAM_SESSION_ID, settings.sessionId);
            jsonObject.putOpt(PARAM_PPID, settings.ppid);
            jsonObject.put(PARAM_MAX_REDIRECTS, settings.maxRedirects);
            jsonObject.putOpt(PARAM_LANGUAGE, settings.language);
            jsonObject.put(PARAM_RESTRICT_TO_CUSTOM_PLAYER, settings.restrictsToCustomPlayer);
            jsonObject.putOpt(PARAM_PLAYER_TYPE, settings.playerType);
            jsonObject.putOpt(PARAM_PLAYER_VERSION, settings.playerVersion);
            jsonObject.put(PARAM_AUTO_PLAY_AD_BREAKS, settings.autoPlayAdBreaks);
            jsonObject.put(PARAM_DEBUG_MODE, settings.debugMode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
