/*
 * Holds the callback interface that receives each playback TimeEvent.
 */
package com.jwplayer.pub.api.events.listeners;

import com.jwplayer.pub.api.events.TimeEvent;

public interface VideoPlayerEvents {

    interface OnTimeListener {
        void onTime(TimeEvent event);
    }
}
