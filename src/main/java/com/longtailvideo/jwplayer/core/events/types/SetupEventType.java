/*
 * Delivers the setup event to a SetupListener; a listener of another type throws
 * ClassCastException when the event is dispatched.
 */
package com.longtailvideo.jwplayer.core.events.types;

import com.jwplayer.events.internal.setup.SetupEvent;
import com.jwplayer.events.internal.setup.listeners.SetupListener;

public enum SetupEventType implements EventType {
    SETUP {
        @Override
        public void deliver(Object listener, Object event) {
            ((SetupListener) listener).onSetup((SetupEvent) event);
        }
    }
}
