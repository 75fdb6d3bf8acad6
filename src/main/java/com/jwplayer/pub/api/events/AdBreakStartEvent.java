package com.jwplayer.pub.api.events;

import com.jwplayer.pub.api.media.ads.AdClient;

/**
 * Carries only the ad client, like AdBreakEndEvent.
 */
public final class AdBreakStartEvent {
    private final AdClient client;

    public AdBreakStartEvent(AdClient client) {
        this.client = client;
    }

    /**
     * The ad client that plays the break.
     */
    public AdClient getClient() {
        return client;
    }
}
