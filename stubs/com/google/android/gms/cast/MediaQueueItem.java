// Stand-in for the Google Cast SDK's MediaQueueItem: a media item in the receiver's queue.
package com.google.android.gms.cast;

import org.json.JSONException;
import org.json.JSONObject;

public class MediaQueueItem {
    private final MediaInfo media;
    private boolean autoplay = true;
    private double startTime;

    private MediaQueueItem(MediaInfo media) { this.media = media; }

    public MediaInfo getMedia() { return media; }

    /** The media's JSON with autoplay and the start time in seconds. */
    public JSONObject toJson() {
        try {
            return new JSONObject().put("media", media.toJson()).put("autoplay", autoplay)
                    .put("startTime", startTime);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static class Builder {
        private final MediaQueueItem i;

        /**
         * A null media is accepted here; the SDK throws IllegalArgumentException.
         */
        public Builder(MediaInfo media) { i = new MediaQueueItem(media); }
        public Builder setAutoplay(boolean v) { i.autoplay = v; return this; }
            public Builder setStartTime(double v) { i.startTime = v; return this; }
        public MediaQueueItem build() { return i; }
    }
}
