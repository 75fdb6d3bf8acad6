/*
 * The four playback states: idle, buffering, playing and paused.
 */
package com.jwplayer.pub.api;

public enum PlayerState {
    IDLE,
    BUFFERING,
    PLAYING,
    PAUSED
}
