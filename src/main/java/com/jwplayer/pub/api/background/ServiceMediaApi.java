package com.jwplayer.pub.api.background;

import com.jwplayer.pub.api.JWPlayer;

/**
 * The player controls offered by the media session and its notification.
 */
public class ServiceMediaApi {

    private final JWPlayer player;

    public ServiceMediaApi(JWPlayer player) {
        this.player = player;
    }

    /**
     * The notification's actions are previous (only when an item comes before), play/pause, and
     * next (only when an item follows); all of them are shown in the compact view.
     */
    public int[] getCompactActions() {
        int index = player.getPlaylistIndex();
        // With 3 items, index 0 gives 1+1=2 actions, index 1 gives 2+1=3 and index 2 gives 2+0=2.
        // A single item gives 1.
        int count = (index > 0 ? 2 : 1) + (index < player.getPlaylist().size() - 1 ? 1 : 0);
        int[] actions = new int[count];
        for (int i = 0; i < count; i++) {
            // Actions are numbered from 0 in the order shown.
            actions[i] = i;
        }
        return actions;
    }
}
