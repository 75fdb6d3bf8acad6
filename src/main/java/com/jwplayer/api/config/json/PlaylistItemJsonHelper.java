/*
 * Converts a PlaylistItem to and from a JSON object under the PARAM_ keys. Each track is read and
 * written through the shared CaptionJsonHelper, and each source as a file and default pair. Text
 * produced by toJson parses back to an item with the same fields.
 */
package com.jwplayer.api.config.json;

import com.jwplayer.pub.api.media.captions.Caption;
import com.jwplayer.pub.api.media.playlists.MediaSource;
import com.jwplayer.pub.api.media.playlists.PlaylistItem;
import com.jwplayer.vmap.CaptionJsonHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlaylistItemJsonHelper {

    public static final String PARAM_TITLE = "title";
    public static final String PARAM_DESCRIPTION = "description";
    public static final String PARAM_IMAGE = "image";
    public static final String PARAM_FILE = "file";
    public static final String PARAM_SOURCES = "sources";
    public static final String PARAM_TRACKS = "tracks";
    public static final String PARAM_DEFAULT = "default";

    private final CaptionJsonHelper captionJsonHelper;

    public PlaylistItemJsonHelper(CaptionJsonHelper captionJsonHelper) {
        this.captionJsonHelper = captionJsonHelper;
    }

    /**
     * Absent sources and tracks give empty lists.
     */
    public PlaylistItem parseJson(String json) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);
        List<MediaSource> sources = new ArrayList<>();
        JSONArray sourcesJson = jsonObject.optJSONArray(PARAM_SOURCES);
        // optJSONArray gives null for an absent or non-array value, and the loop condition turns
        // that into an empty list; an entry that is not an object throws.
        for (int i = 0; sourcesJson != null && i < sourcesJson.length(); i++) {
            JSONObject source = sourcesJson.getJSONObject(i);
            // A source with no file key gets null, and one with no default key gets false.
            sources.add(new MediaSource(source.optString(PARAM_FILE, null), source.optBoolean(PARAM_DEFAULT, false)));
        }
        List<Caption> tracks = new ArrayList<>();
        JSONArray tracksJson = jsonObject.optJSONArray(PARAM_TRACKS);
        for (int i = 0; tracksJson != null && i < tracksJson.length(); i++) {
            // A track with an unknown kind makes the whole item parse throw.
            tracks.add(captionJsonHelper.parseCaption(tracksJson.getJSONObject(i)));
        }
        return new PlaylistItem(jsonObject.optString(PARAM_TITLE, null),
                jsonObject.optString(PARAM_DESCRIPTION, null), jsonObject.optString(PARAM_IMAGE, null),
                jsonObject.optString(PARAM_FILE, null), sources, tracks);
    }

    /**
     * putOpt leaves out null strings, so a null title or image has no key. Sources and tracks are
     * always written, as empty arrays for empty lists.
     */
    public JSONObject toJson(PlaylistItem item) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt(PARAM_TITLE, item.getTitle());
            jsonObject.putOpt(PARAM_DESCRIPTION, item.getDescription());
            jsonObject.putOpt(PARAM_IMAGE, item.getImage());
            jsonObject.putOpt(PARAM_FILE, item.getFile());
            JSONArray sources = new JSONArray();
            for (MediaSource source : item.getSources()) {
                sources.put(new JSONObject().putOpt(PARAM_FILE, source.getFile())
                        .put(PARAM_DEFAULT, source.getDefault()));
            }
            jsonObject.put(PARAM_SOURCES, sources);
            JSONArray tracks = new JSONArray();
            for (Caption track : item.getTracks()) {
                tracks.put(captionJsonHelper.toJson(track));
            }
            jsonObject.put(PARAM_TRACKS, tracks);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
