// Stand-in for the Google Cast SDK's MediaQueue: the receiver's queue of at most one item.
package com.google.android.gms.cast.framework.media;

public class MediaQueue {
    private final RemoteMediaClient remoteMediaClient;

    MediaQueue(RemoteMediaClient remoteMediaClient) {
        this.remoteMediaClient = remoteMediaClient;
    }

    public int getItemCount() {
        return remoteMediaClient.getCurrentItem() == null ? 0 : 1;
    }
}
