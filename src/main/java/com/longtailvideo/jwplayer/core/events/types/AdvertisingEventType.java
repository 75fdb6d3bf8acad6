/*
 * Delivers ad break start and end events by casting the listener and the event to the types each
 * constant expects. The dispatcher relies on this, so a listener added for a constant must
 * implement that constant's listener interface.
 */
package com.longtailvideo.jwplayer.core.events.types;

import com.jwplayer.pub.api.events.AdBreakEndEvent;
import com.jwplayer.pub.api.events.AdBreakStartEvent;
import com.jwplayer.pub.api.events.listeners.AdvertisingEvents;

public enum AdvertisingEventType implements EventType {
    /**
     * A listener or event of the wrong type throws ClassCastException here, at dispatch time.
     */
    AD_BREAK_START {
        @Override
        public void deliver(Object listener, Object event) {
            ((AdvertisingEvents.OnAdBreakStartListener) listener).onAdBreakStart((AdBreakStartEvent) event);
        }
    },
    /**
     * Pairs only with OnAdBreakEndListener and AdBreakEndEvent, in the same way as the start
     * constant above.
     */
    AD_BREAK_END {
        @Override
        public void deliver(Object listener, Object event) {
            ((AdvertisingEvents.OnAdBreakEndListener) listener).onAdBreakEnd((AdBreakEndEvent) event);
        }
    }
}
