package com.jwplayer.mediasession;

import android.support.v4.media.session.MediaSessionCompat;

/**
 * Holds the media session so callers reach it through one shared handle.
 */
public final class MediaSessionWrapper {

    public final MediaSessionCompat session;

    public MediaSessionWrapper(MediaSessionCompat session){
        this.session = session;
    }

    /**
     * Returns the current playback state of the session, or null when it has none.
     */
    public final PlaybackStateWrapper getPlaybackStateWrapper() {
        // Null here means no playback state has been set on the session yet.
        if (session.getController().getPlaybackState() == null) {
            return null;
        }
        return new PlaybackStateWrapper(session.getController().getPlaybackState());
    }
}
