/*
 * Groups the two callbacks that receive an AdBreakStartEvent or an AdBreakEndEvent, each of which
 * names the ad client.
 */
package com.jwplayer.pub.api.events.listeners;

import com.jwplayer.pub.api.events.AdBreakEndEvent;
import com.jwplayer.pub.api.events.AdBreakStartEvent;

public interface AdvertisingEvents {

    interface OnAdBreakStartListener {
        void onAdBreakStart(AdBreakStartEvent event);
    }

    interface OnAdBreakEndListener {
        void onAdBreakEnd(AdBreakEndEvent event);
    }
}
