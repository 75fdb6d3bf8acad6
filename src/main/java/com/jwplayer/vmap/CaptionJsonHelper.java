/*
 * Converts one Caption to and from a JSON object under the file, kind, label and default keys. The
 * kind is written as the lowercase enum name and read back by uppercasing it, so a CHAPTERS track
 * becomes "chapters" and parses back to CHAPTERS. PlaylistItemJsonHelper uses it for every track.
 */
package com.jwplayer.vmap;

import com.jwplayer.pub.api.media.captions.Caption;
import com.jwplayer.pub.api.media.captions.CaptionType;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class CaptionJsonHelper {

    public static final String PARAM_FILE = "file";
    public static final String PARAM_KIND = "kind";
    public static final String PARAM_LABEL = "label";
    public static final String PARAM_DEFAULT = "default";

    /**
     * An absent kind is read as captions; an unknown one fails.
     */
    public Caption parseCaption(JSONObject jsonObject) throws JSONException {
        CaptionType kind = CaptionType.CAPTIONS;
        if (jsonObject.has(PARAM_KIND)) {
            try {
                // Locale.US keeps case mapping fixed; under a Turkish locale "thumbnails" would
                // uppercase with a dotted İ and match no constant.
                kind = CaptionType.valueOf(jsonObject.getString(PARAM_KIND).toUpperCase(Locale.US));
            } catch (IllegalArgumentException e) {
                // valueOf's IllegalArgumentException is rethrown as JSONException, so callers see
                // one exception type and the whole playlist item parse fails.
                throw new JSONException("Unknown track kind: " + jsonObject.getString(PARAM_KIND));
            }
        }
        return new Caption.Builder()
                .file(jsonObject.optString(PARAM_FILE, null))
                .kind(kind)
                .label(jsonObject.optString(PARAM_LABEL, null))
                .isDefault(jsonObject.optBoolean(PARAM_DEFAULT, false))
                .build();
    }

    public JSONObject toJson(Caption caption) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt(PARAM_FILE, caption.getFile());
            jsonObject.put(PARAM_KIND, caption.getKind().name().toLowerCase(Locale.US));
            jsonObject.putOpt(PARAM_LABEL, caption.getLabel());
            // default is always written, while a null file or label is left out.
            jsonObject.put(PARAM_DEFAULT, caption.isDefault());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
