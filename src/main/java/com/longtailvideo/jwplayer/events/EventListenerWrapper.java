package com.longtailvideo.jwplayer.events;

/**
 * Wraps the listener that receives the player's events.
 */
public class EventListenerWrapper {

    private final Listener listener;

    public EventListenerWrapper(Listener listener) {
        this.listener = listener;
    }

    /**
     * Has no methods, so any object implementing it can be wrapped.
     */
    public interface Listener {
    }
}
