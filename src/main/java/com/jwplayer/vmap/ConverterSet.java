/*
 * Converts an advertising config to a JSON object and back, picking one of three config shapes by
 * the type of the config on write and by the "kind" key on read. toJson writes the client name,
 * the kind and the shape's own payload, then the shared SDK settings. parseJson reads the same
 * keys, fills the matching builder and sets the client last before building. Nested settings and
 * ad break lists are handed to the helper converters passed in, so both directions must use the
 * same helpers for a round trip to match.
 */
package com.jwplayer.vmap;

import com.jwplayer.ads.config.BaseAdConfig;
import com.jwplayer.ads.config.ImaAdConfig;
import com.jwplayer.ads.config.ImaAdTagConfig;
import com.jwplayer.ads.config.ImaDaiAdConfig;
import com.jwplayer.ads.config.ImaSdkSettings;
import com.jwplayer.pub.api.configuration.ads.AdvertisingConfig;
import com.jwplayer.pub.api.media.ads.AdClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts a whole advertising config to and from JSON. The "kind" key tells which config class
 * to build back.
 */
public class ConverterSet {

    /**
     * The kind values tell parseJson which builder to fill; "tag" appears both as a kind and as
     * the key of the tag payload.
     */
    public static final String PARAM_KIND = "kind";
    public static final String PARAM_CLIENT = "client";
    public static final String PARAM_TAG = "tag";
    public static final String PARAM_SCHEDULE = "schedule";
    public static final String PARAM_IMA_SDK_SETTINGS = "imaSdkSettings";
    public static final String PARAM_IMA_DAI_SETTINGS = "imaDaiSettings";
    public static final String KIND_TAG = "tag";
    public static final String KIND_SCHEDULE = "schedule";
    public static final String KIND_DAI = "dai";

    /**
     * Helpers for the nested parts, held for the life of the converter; adBreakJson is only passed
     * on to adBreakListJson for each break.
     */
    private final AdBreakJson adBreakJson;
    private final ImaSdkSettingsJson imaSdkSettingsJson;
    private final AdBreakListJson adBreakListJson;
    private final ImaDaiSettingsJson imaDaiSettingsJson;

    public ConverterSet(AdBreakJson adBreakJson, ImaSdkSettingsJson imaSdkSettingsJson,
                        AdBreakListJson adBreakListJson, ImaDaiSettingsJson imaDaiSettingsJson) {
        this.adBreakJson = adBreakJson;
        this.imaSdkSettingsJson = imaSdkSettingsJson;
        this.adBreakListJson = adBreakListJson;
        this.imaDaiSettingsJson = imaDaiSettingsJson;
    }

    /**
     * Returns the object even if a put fails; whatever keys were set before the failure stay in
     * it.
     */
    public JSONObject toJson(AdvertisingConfig config) {
        JSONObject jsonObject = new JSONObject();
        ImaSdkSettings sdkSettings;
        try {
            // The enum name is written, so parseJson can turn it back with AdClient.valueOf.
            jsonObject.put(PARAM_CLIENT, config.getAdClient().name());
            // DAI configs are checked first; they take their SDK settings from the DAI config
            // itself.
            if (config instanceof ImaDaiAdConfig dai) {
                jsonObject.put(PARAM_KIND, KIND_DAI);
                // putOpt leaves the key out when the value is null, so a config with no DAI
                // settings writes no such key and reads back as null.
                jsonObject.putOpt(PARAM_IMA_DAI_SETTINGS, dai.imaDaiSettings == null ? null
                        : imaDaiSettingsJson.toJson(dai.imaDaiSettings));
                sdkSettings = dai.imaSdkSettings;
            } else {
                // Any config that is not DAI must be a BaseAdConfig, and if it is not scheduled it
                // must be an ImaAdTagConfig; otherwise a ClassCastException leaves this method,
                // since only JSONException is caught.
                sdkSettings = ((BaseAdConfig) config).imaSdkSettings;
                if (config instanceof ImaAdConfig scheduled) {
                    jsonObject.put(PARAM_KIND, KIND_SCHEDULE);
                    jsonObject.putOpt(PARAM_SCHEDULE, scheduled.getSchedule() == null ? null
                            : adBreakListJson.toJson(scheduled.getSchedule(), adBreakJson));
                } else {
                    jsonObject.put(PARAM_KIND, KIND_TAG);
                    jsonObject.putOpt(PARAM_TAG, ((ImaAdTagConfig) config).adTag);
                }
            }
            // Written once for all three kinds, after the kind-specific keys.
            jsonObject.putOpt(PARAM_IMA_SDK_SETTINGS,
                    sdkSettings == null ? null : imaSdkSettingsJson.toJson(sdkSettings));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Throws JSONException on text that is not JSON or that lacks "kind" or "client"; an unknown
     * client name throws IllegalArgumentException from valueOf.
     */
    public AdvertisingConfig parseJson(String jsonSerialized) throws JSONException {
        JSONObject jsonObject = new JSONObject(jsonSerialized);
        String kind = jsonObject.getString(PARAM_KIND);
        JSONObject sdkJson = jsonObject.optJSONObject(PARAM_IMA_SDK_SETTINGS);
        // SDK settings are parsed before the kind is looked at, since every branch needs them.
        ImaSdkSettings sdkSettings = sdkJson == null ? null : imaSdkSettingsJson.parseJson(sdkJson);
        AdvertisingConfig.Builder builder;
        // Any kind other than "dai" or "schedule", including an unknown one, falls through to the
        // tag branch.
        if (KIND_DAI.equals(kind)) {
            ImaDaiAdConfig.ImaDaiConfigBuilder daiBuilder =
                    new ImaDaiAdConfig.ImaDaiConfigBuilder();
            JSONObject daiJson = jsonObject.optJSONObject(PARAM_IMA_DAI_SETTINGS);
            daiBuilder.imaDaiSettings = daiJson == null ? null : imaDaiSettingsJson.parseJson(daiJson);
            daiBuilder.imaSdkSettings = sdkSettings;
            builder = daiBuilder;
        } else if (KIND_SCHEDULE.equals(kind)) {
            ImaAdConfig.ImaConfigBuilder scheduleBuilder = new ImaAdConfig.ImaConfigBuilder();
            JSONArray scheduleJson = jsonObject.optJSONArray(PARAM_SCHEDULE);
            scheduleBuilder.schedule = scheduleJson == null ? null
                    : adBreakListJson.parseJson(scheduleJson, adBreakJson);
            // The schedule and tag builders take SDK settings through withImaSdkSettings, which
            // returns the builder used below; the DAI builder's field is set directly.
            builder = scheduleBuilder.withImaSdkSettings(sdkSettings);
        } else {
            ImaAdTagConfig.ImaAdTagConfigBuilder tagBuilder =
                    new ImaAdTagConfig.ImaAdTagConfigBuilder();
            // A missing tag key gives a null ad tag rather than an exception.
            tagBuilder.adTag = jsonObject.optString(PARAM_TAG, null);
            builder = tagBuilder.withImaSdkSettings(sdkSettings);
        }
        // The client is set last, from the stored name; for example "IMA" becomes AdClient.IMA.
        return builder.adClient(AdClient.valueOf(jsonObject.getString(PARAM_CLIENT))).build();
    }
}
