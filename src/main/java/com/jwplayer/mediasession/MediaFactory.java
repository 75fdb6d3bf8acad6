/*
 * Static factory methods create the notification, media session, metadata, playback state and
 * pending intent objects used for background playback, and the class holds no state of its own.
 * Results feed one another: createMediaSession and createMediaApi supply the inputs of
 * createMediaStyle, and createNotificationHelper and createMediaApi supply those of
 * createMediaSessionHelper. Each builder method starts from a previous value when one is given, so
 * callers change only the fields they set.
 */
package com.jwplayer.mediasession;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.KeyEvent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.media.app.NotificationCompat;

import com.jwplayer.pub.api.JWPlayer;
import com.jwplayer.pub.api.background.MediaService;
import com.jwplayer.pub.api.background.MediaSessionHelper;
import com.jwplayer.pub.api.background.NotificationHelper;
import com.jwplayer.pub.api.background.ServiceMediaApi;
import com.longtailvideo.jwplayer.events.EventListenerWrapper;

public class MediaFactory {

    public static NotificationHelper createNotificationHelper(AppCompatActivity activity) {
        return new NotificationHelper.Builder(
                (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)
        ).build();
    }

    public static ServiceMediaApi createMediaApi(JWPlayer player) {
        return new ServiceMediaApi(player);
    }

    public static MediaSessionHelper createMediaSessionHelper(AppCompatActivity activity,
                                                              NotificationHelper notificationHelper,
                                                              ServiceMediaApi mediaApi) {
        return new MediaSessionHelper(activity, notificationHelper, mediaApi);
    }

    public static Intent createMediaServiceIntent(AppCompatActivity activity, Class<? extends MediaService> mediaServiceClass) {
        return new Intent(activity, mediaServiceClass);
    }

    /**
     * Builds a broadcast that hands a key-down event for the given key code to this app's package
     * only. The key code doubles as the request code, because PendingIntents whose intents differ
     * only in extras would otherwise match and share one; for example, the play and pause keys get
     * two separate intents.
     */
    public static PendingIntent createMediaButtonIntent(Context context, int mediaKeyEvent) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON);
        intent.setPackage(context.getPackageName());
        intent.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, mediaKeyEvent));

        int requestCode = mediaKeyEvent;
        return PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * The session token ties the system media controls to this session, and the compact view shows
     * the action indices reported by the media API.
     */
    public static NotificationCompat.MediaStyle createMediaStyle(MediaSessionWrapper mediaSession, ServiceMediaApi mediaApi) {
        return new NotificationCompat.MediaStyle()
                .setMediaSession(mediaSession.session.getSessionToken())
                .setShowActionsInCompactView(mediaApi.getCompactActions());
    }

    /**
     * Low importance keeps the playback notification from making sound.
     */
    public static NotificationChannel createNotificationChannel(String channelId, String channelName) {
        return new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW);
    }

    public static androidx.core.app.NotificationCompat.Builder createNotificationBuilder(Context context, String channelId) {
        return new androidx.core.app.NotificationCompat.Builder(context, channelId);
    }

    /**
     * Targets the context's own class, and CLEAR_TOP with SINGLE_TOP brings an existing instance
     * forward rather than opening another.
     */
    public static PendingIntent createActivityPendingIntent(Context context) {
        Intent intent = new Intent(context, context.getClass());
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return PendingIntent.getActivity(context,
                0,
                intent,
                PendingIntent.FLAG_IMMUTABLE);
    }

    public static MediaSessionWrapper createMediaSession(Context context, String tag) {
        return new MediaSessionWrapper(new MediaSessionCompat(context, tag));
    }

    public static EventListenerWrapper createEventListener(EventListenerWrapper.Listener eventListener) {
        return new EventListenerWrapper(eventListener);
    }

    public static MediaMetadataCompat.Builder createMetadataBuilder(MediaMetadataCompat oldMetaData){
        // A null old value yields an empty builder; otherwise the old fields are copied, so only
        // the changed ones need setting.
        if(oldMetaData == null){
            return new MediaMetadataCompat.Builder();
        } else {
            return new MediaMetadataCompat.Builder(oldMetaData);
        }

    }

    public static PlaybackStateWrapper.StateBuilder createStateBuilder(PlaybackStateWrapper state){
        return new PlaybackStateWrapper.StateBuilder(state);
    }
}
