// Stand-in for the Google Cast SDK's MediaLoadRequestData: what to load and how to start it.
package com.google.android.gms.cast;

public class MediaLoadRequestData {
    private MediaInfo mediaInfo;
    private Boolean autoplay = Boolean.TRUE;
    private MediaQueueData queueData;
    private long currentTime;

    public MediaInfo getMediaInfo() { return mediaInfo; }
    public Boolean getAutoplay() { return autoplay; }
    public MediaQueueData getQueueData() { return queueData; }
    public long getCurrentTime() { return currentTime; }

    public static class Builder {
        private final MediaLoadRequestData d = new MediaLoadRequestData();

        public Builder setMediaInfo(MediaInfo v) { d.mediaInfo = v; return this; }
        public Builder setAutoplay(Boolean v) { d.autoplay = v; return this; }
        public Builder setQueueData(MediaQueueData v) { d.queueData = v; return this; }
        public Builder setCurrentTime(long v) { d.currentTime = v; return this; }
        public MediaLoadRequestData build() { return d; }
    }
}
