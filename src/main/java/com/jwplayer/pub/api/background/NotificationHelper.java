/*
 * Holds a NotificationManager that only its Builder can supply, since the constructor is private.
 * Each build() makes a new helper around the manager the builder was given.
 */
package com.jwplayer.pub.api.background;

import android.app.NotificationManager;

/**
 * Posts the playback notification through the notification manager.
 */
public class NotificationHelper {

    private final NotificationManager notificationManager;

    private NotificationHelper(NotificationManager notificationManager) {
        this.notificationManager = notificationManager;
    }

    public static class Builder {

        private final NotificationManager notificationManager;

        public Builder(NotificationManager notificationManager) {
            this.notificationManager = notificationManager;
        }

        public NotificationHelper build() {
            return new NotificationHelper(notificationManager);
        }
    }
}
