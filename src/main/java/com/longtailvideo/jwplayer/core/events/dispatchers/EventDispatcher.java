package com.longtailvideo.jwplayer.core.events.dispatchers;

import com.longtailvideo.jwplayer.core.events.types.EventType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Hands each event to the listeners added for its type, in the order they were added.
 */
public final class EventDispatcher<T extends EventType> {
    private final Map<T, List<Object>> listeners = new HashMap<>();

    /**
     * The listener must implement the listener interface of the given type.
     */
    public void addListener(T type, Object listener) {
        // A listener added twice is kept twice and receives each event twice.
        List<Object> typeListeners = listeners.get(type);
        if (typeListeners == null) {
            typeListeners = new ArrayList<>();
            listeners.put(type, typeListeners);
        }
        typeListeners.add(listener);
    }

    /**
     * A type with no listeners does nothing. An exception from one listener stops delivery to the
     * listeners after it.
     */
    public void dispatch(T type, Object event) {
        List<Object> typeListeners = listeners.get(type);
        if (typeListeners == null) {
            return;
        }
        // A copy, so a listener may add another while the event is handed on.
        for (Object listener : new ArrayList<>(typeListeners)) {
            type.deliver(listener, event);
        }
    }
}
