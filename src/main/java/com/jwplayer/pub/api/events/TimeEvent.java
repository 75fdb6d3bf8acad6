/*
 * Immutable value set once by its constructor: the player it concerns, plus the playback position
 * and duration as doubles, read back through getters.
 */
package com.jwplayer.pub.api.events;

import com.jwplayer.pub.api.JWPlayer;

/**
 * The playback position and duration, in seconds.
 */
public final class TimeEvent {
    private final JWPlayer player;
    private final double position;
    private final double duration;

    public TimeEvent(JWPlayer player, double position, double duration) {
        this.player = player;
        this.position = position;
        this.duration = duration;
    }

    public JWPlayer getPlayer() {
        return player;
    }

    public double getPosition() {
        return position;
    }

    public double getDuration() {
        return duration;
    }
}
