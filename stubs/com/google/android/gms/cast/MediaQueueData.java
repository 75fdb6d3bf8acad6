// Stand-in for the Google Cast SDK's MediaQueueData: the queue part of a load request.
package com.google.android.gms.cast;

public class MediaQueueData {
    public static class Builder {
        public MediaQueueData build() { return new MediaQueueData(); }
    }
}
