// Stand-in for the Google Cast SDK's MediaTrack: a track of a media item.
package com.google.android.gms.cast;

import java.util.List;

import org.json.JSONObject;

public final class MediaTrack {
    public static final int TYPE_TEXT = 1;
    public static final int SUBTYPE_CAPTIONS = 2;
    private final long id;
    private final int type;
    private String name, contentId, contentType, language;
    private JSONObject customData;
    private List<String> roles;
    private int subtype = -1;

    private MediaTrack(long id, int type) {
        this.id = id;
        this.type = type;
    }

    public long getId() { return id; }
    public int getType() { return type; }
    public String getName() { return name; }
    public JSONObject getCustomData() { return customData; }
    public String getContentId() { return contentId; }
    public String getContentType() { return contentType; }
    public String getLanguage() { return language; }
    public List<String> getRoles() { return roles; }
    public int getSubtype() { return subtype; }

    public static class Builder {
        private final MediaTrack t;

        /**
         * The type and subtype are not checked here, while the SDK's builder throws
         * IllegalArgumentException for an invalid track type.
         */
        public Builder(long id, int type) { t = new MediaTrack(id, type); }
        public Builder setName(String v) { t.name = v; return this; }
        public Builder setCustomData(JSONObject v) { t.customData = v; return this; }
        public Builder setContentId(String v) { t.contentId = v; return this; }
        public Builder setContentType(String v) { t.contentType = v; return this; }
        public Builder setLanguage(String v) { t.language = v; return this; }
        public Builder setRoles(List<String> v) { t.roles = v; return this; }
        public Builder setSubtype(int v) { t.subtype = v; return this; }
        public MediaTrack build() { return t; }
    }
}
