// Stand-in for the Google Cast SDK's MediaMetadata: typed fields and images of a media item.
package com.google.android.gms.cast;

import com.google.android.gms.common.images.WebImage;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MediaMetadata {
    private static final String PREFIX = "com.google.android.gms.cast.metadata.";
    private final Map<String, Object> fields = new LinkedHashMap<>();
    private final List<WebImage> images = new ArrayList<>();

    /**
     * No key is checked here, while the SDK rejects an empty key, or a predefined key of another
     * type, with IllegalArgumentException.
     */
    public void putString(String key, String value) { fields.put(key, value); }
    public void putInt(String key, int value) { fields.put(key, value); }
    public void addImage(WebImage image) { images.add(image); }
    public List<WebImage> getImages() { return images; }

    public String getString(String key) {
        Object value = fields.get(key);
        return value instanceof String ? (String) value : null;
    }

    /** Throws IllegalArgumentException when the key holds no int. */
    public int getInt(String key) {
        Object value = fields.get(key);
        if (!(value instanceof Integer)) throw new IllegalArgumentException("no int " + key);
        return (Integer) value;
    }

    /** Well-known keys drop their prefix and are lowercased, e.g. TITLE becomes "title". */
    JSONObject toJson() throws JSONException {
        // The metadataType here is always 0, because this stub takes no media type, while the
        // SDK's MediaMetadata is built with one.
        JSONObject json = new JSONObject().put("metadataType", 0);
        for (Map.Entry<String, Object> f : fields.entrySet()) {
            String key = f.getKey();
            json.put(key.startsWith(PREFIX)
                    ? key.substring(PREFIX.length()).toLowerCase(Locale.US) : key, f.getValue());
        }
        JSONArray imageJson = new JSONArray();
        for (WebImage image : images) {
            imageJson.put(new JSONObject().put("url", image.getUrl().toString()));
        }
        return json.put("images", imageJson);
    }
}
