/*
 * Holds a mutable PlaybackStateCompat, and StateBuilder derives a builder from it for the next
 * state update.
 */
package com.jwplayer.mediasession;

import android.support.v4.media.session.PlaybackStateCompat;

public final class PlaybackStateWrapper {

    public PlaybackStateCompat state;

    public PlaybackStateWrapper(PlaybackStateCompat state) {
        this.state = state;
    }

    public static final class StateBuilder {
        public PlaybackStateCompat.Builder builder;

        public StateBuilder(PlaybackStateWrapper state) {
            // A null wrapper and a wrapper with no state both start an empty builder; otherwise
            // the prior state is copied.
            if (state != null && state.state != null) {
                this.builder = new PlaybackStateCompat.Builder(state.state);
            } else {
                this.builder = new PlaybackStateCompat.Builder();
            }
        }
    }
}
