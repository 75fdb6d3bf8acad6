package com.jwplayer.pub.api.background;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Ties the media session of an activity to its notification and the player controls.
 */
public class MediaSessionHelper {

    private final AppCompatActivity activity;
    private final NotificationHelper notificationHelper;
    private final ServiceMediaApi mediaApi;

    /**
     * Takes the activity, its notification helper and the player controls; nothing is created
     * here.
     */
    public MediaSessionHelper(AppCompatActivity activity, NotificationHelper notificationHelper,
                              ServiceMediaApi mediaApi) {
        this.activity = activity;
        this.notificationHelper = notificationHelper;
        this.mediaApi = mediaApi;
    }
}
