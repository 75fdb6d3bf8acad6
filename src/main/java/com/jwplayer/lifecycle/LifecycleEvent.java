package com.jwplayer.lifecycle;

/**
 * The activity lifecycle events that observers can be added for.
 */
public enum LifecycleEvent {
    /**
     * Only these four are handed on; create and start are not.
     */
    ON_RESUME,
    ON_PAUSE,
    ON_STOP,
    ON_DESTROY
}
