package com.longtailvideo.jwplayer.core;

/**
 * Whether the player plays as soon as its media is ready; a cast load autoplays by it.
 */
public final class CastPlayWhenReadyHelper {
    /**
     * Read and written directly by whoever holds this object; false until set.
     */
    public boolean playWhenReady;
}
