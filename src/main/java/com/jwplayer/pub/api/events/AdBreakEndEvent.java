package com.jwplayer.pub.api.events;

import com.jwplayer.pub.api.media.ads.AdClient;

/**
 * Carries only the ad client, like AdBreakStartEvent.
 */
public final class AdBreakEndEvent {
    private final AdClient client;

    public AdBreakEndEvent(AdClient client) {
        this.client = client;
    }

    /**
     * The ad client that plays the break.
     */
    public AdClient getClient() {
        return client;
    }
}
