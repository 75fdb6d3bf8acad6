package com.longtailvideo.jwplayer.core.events.types;

/**
 * An event type hands its event to the listener method that belongs to it.
 */
public interface EventType {
    /**
     * Casts the listener and event; wrong types throw ClassCastException.
     */
    void deliver(Object listener, Object event);
}
