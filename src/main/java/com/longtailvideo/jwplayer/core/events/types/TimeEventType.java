/*
 * Delivers time events to OnTimeListener listeners; a listener of another type throws
 * ClassCastException when the event is dispatched.
 */
package com.longtailvideo.jwplayer.core.events.types;

import com.jwplayer.pub.api.events.TimeEvent;
import com.jwplayer.pub.api.events.listeners.VideoPlayerEvents;

public enum TimeEventType implements EventType {
    TIME {
        @Override
        public void deliver(Object listener, Object event) {
            ((VideoPlayerEvents.OnTimeListener) listener).onTime((TimeEvent) event);
        }
    }
}
