/*
 * Reads the idle reason from a media status when the player is idle.
 */
package com.jwplayer.cast;

import com.google.android.gms.cast.MediaStatus;

public class CastMediaStatusHandler {

    public static void handleMediaStatus(MediaStatus mediaStatus) {
        if (mediaStatus.getPlayerState() == MediaStatus.PLAYER_STATE_IDLE) {
            mediaStatus.getIdleReason();
        }
    }
}
