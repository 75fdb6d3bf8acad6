// Stand-in for the Google Cast SDK's MediaInfo: a media item as the receiver loads it.
package com.google.android.gms.cast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class MediaInfo {
    public static final int STREAM_TYPE_BUFFERED = 1;
    public static final long UNKNOWN_DURATION = -1L;
    private final String contentId;
    private String contentType;
    private int streamType = -1;
    private MediaMetadata metadata;
    private JSONObject customData;
    private List<MediaTrack> mediaTracks = new ArrayList<>();
    private long streamDuration = UNKNOWN_DURATION;

    private MediaInfo(String contentId) { this.contentId = contentId; }

    public String getContentId() { return contentId; }
    public String getContentType() { return contentType; }
    public int getStreamType() { return streamType; }
    public MediaMetadata getMetadata() { return metadata; }
    public JSONObject getCustomData() { return customData; }
    public List<MediaTrack> getMediaTracks() { return mediaTracks; }
    public long getStreamDuration() { return streamDuration; }

    /** The receiver's JSON: stream type by name, duration in seconds, unset fields left out. */
    public JSONObject toJson() {
        try {
            // Tracks are left out of this JSON, while the SDK's MediaInfo writes its tracks under
            // a "tracks" key.
            return new JSONObject().put("contentId", contentId)
                    .put("streamType", streamType == 1 ? "BUFFERED"
                            : streamType == 2 ? "LIVE" : "NONE")
                    .put("contentType", contentType)
                    .put("metadata", metadata == null ? null : metadata.toJson())
                    .put("duration", streamDuration < 0 ? null : streamDuration / 1000.0)
                    .put("customData", customData);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static class Builder {
        private final MediaInfo m;

        public Builder(String contentId) { m = new MediaInfo(contentId); }
        public Builder setContentType(String v) { m.contentType = v; return this; }
        public Builder setStreamType(int v) { m.streamType = v; return this; }
        public Builder setMetadata(MediaMetadata v) { m.metadata = v; return this; }
        public Builder setCustomData(JSONObject v) { m.customData = v; return this; }
        public Builder setStreamDuration(long v) { m.streamDuration = v; return this; }
        public MediaInfo build() { return m; }

        public Builder setMediaTracks(List<MediaTrack> mediaTracks) {
            m.mediaTracks = mediaTracks == null ? new ArrayList<>() : mediaTracks;
            return this;
        }
    }
}
