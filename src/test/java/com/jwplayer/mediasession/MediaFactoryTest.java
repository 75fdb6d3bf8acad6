/*
 * Exercises MediaFactory's static factory methods against a Robolectric AppCompatActivity. It
 * checks the notification builder, style and channel, the service, media-button and activity
 * intents, and the compact-action rule of the media API. It also checks the metadata and
 * playback-state builders and the session's playback-state wrapper. api() builds a ServiceMediaApi
 * over a proxy JWPlayer that stands for a playlist of a given size, positioned at a given index.
 */
package com.jwplayer.mediasession;

import static com.jwplayer.mediasession.MediaFactory.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.KeyEvent;

import androidx.appcompat.app.AppCompatActivity;

import com.jwplayer.pub.api.JWPlayer;
import com.jwplayer.pub.api.background.MediaService;
import com.jwplayer.pub.api.background.ServiceMediaApi;
import com.longtailvideo.jwplayer.events.EventListenerWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MediaFactoryTest {

    private final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

    private static ServiceMediaApi api(int index, int size) {
        return createMediaApi((JWPlayer) Proxy.newProxyInstance(JWPlayer.class.getClassLoader(),
                new Class<?>[]{JWPlayer.class},
                (p, m, a) -> m.getName().equals("getPlaylist") ? Collections.nCopies(size, null) : index));
    }

    @Test
    public void buildsNotificationPartsAndIntents() {
        ServiceMediaApi mediaApi = api(1, 3);
        createMediaSessionHelper(activity, createNotificationHelper(activity), mediaApi);
        createEventListener(new EventListenerWrapper.Listener() { });
        assertEquals(MediaService.class.getName(),
                createMediaServiceIntent(activity, MediaService.class).getComponent().getClassName());

        // The saved intent must be a media-button broadcast sent only to this package and carrying
        // a KeyEvent with the requested key code.
        PendingIntent play = createMediaButtonIntent(activity, KeyEvent.KEYCODE_MEDIA_PLAY);
        Intent saved = shadowOf(play).getSavedIntent();
        assertEquals(Intent.ACTION_MEDIA_BUTTON, saved.getAction());
        assertEquals(activity.getPackageName(), saved.getPackage());
        assertEquals(KeyEvent.KEYCODE_MEDIA_PLAY,
                saved.getParcelableExtra(Intent.EXTRA_KEY_EVENT, KeyEvent.class).getKeyCode());
        // Play and pause must give PendingIntents that are not equal, so the two buttons send
        // different keys.
        assertNotEquals(play, createMediaButtonIntent(activity, KeyEvent.KEYCODE_MEDIA_PAUSE));

        MediaSessionWrapper session = createMediaSession(activity, "tag");
        Notification n = createNotificationBuilder(activity, "ch").setStyle(createMediaStyle(session, mediaApi)).build();
        assertEquals("ch", n.getChannelId());
        // The notification's media-session extra must be the framework token that sits inside the
        // compat session's token.
        assertEquals(session.session.getSessionToken().getToken(), n.extras.getParcelable(Notification.EXTRA_MEDIA_SESSION));
        // Index 1 of 3 has an item before it and an item after it, so all three compact actions 0,
        // 1 and 2 are shown.
        assertArrayEquals(new int[]{0, 1, 2}, n.extras.getIntArray(Notification.EXTRA_COMPACT_ACTIONS));
        assertEquals(NotificationManager.IMPORTANCE_LOW, createNotificationChannel("ch", "Playback").getImportance());

        Intent reopen = shadowOf(createActivityPendingIntent(activity)).getSavedIntent();
        assertEquals(AppCompatActivity.class.getName(), reopen.getComponent().getClassName());
        // The flags must equal exactly CLEAR_TOP with SINGLE_TOP, and nothing more, so the
        // activity that is already running is brought back.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, reopen.getFlags());
    }

    @Test
    public void compactActionsShowPreviousAndNextOnlyWhenThereIsAnItem() {
        // At index 0 of 3 there is nothing before the item and at index 2 nothing after it, so
        // each end gives {0, 1} and only the middle gives all three. A playlist of one item gives
        // just {0}.
        assertArrayEquals(new int[]{0, 1}, api(0, 3).getCompactActions());
        assertArrayEquals(new int[]{0, 1, 2}, api(1, 3).getCompactActions());
        assertArrayEquals(new int[]{0, 1}, api(2, 3).getCompactActions());
        assertArrayEquals(new int[]{0}, api(0, 1).getCompactActions());
    }

    @Test
    public void buildersKeepOldFieldsOrStartEmpty() {
        String key = MediaMetadataCompat.METADATA_KEY_TITLE;
        MediaMetadataCompat old = new MediaMetadataCompat.Builder().putString(key, "T").build();
        assertEquals("T", createMetadataBuilder(old).build().getString(key));
        // A null source gives a builder with no keys at all.
        assertEquals(0, createMetadataBuilder(null).build().size());

        PlaybackStateWrapper playing = new PlaybackStateWrapper(
                new PlaybackStateCompat.Builder().setState(PlaybackStateCompat.STATE_PLAYING, 5, 1f).build());
        // The state builder keeps the old state's fields, here its position of 5.
        assertEquals(5, createStateBuilder(playing).builder.build().getPosition());
        // A null wrapper and a wrapper that holds null both start from an empty builder, whose
        // state is STATE_NONE.
        assertEquals(PlaybackStateCompat.STATE_NONE, createStateBuilder(null).builder.build().getState());
        assertEquals(PlaybackStateCompat.STATE_NONE,
                createStateBuilder(new PlaybackStateWrapper(null)).builder.build().getState());
    }

    @Test
    public void playbackStateWrapperIsNullUntilTheSessionHasAState() {
        MediaSessionWrapper session = createMediaSession(activity, "tag");
        // A new session has no playback state yet, so the getter returns null rather than a
        // wrapper around null.
        assertNull(session.getPlaybackStateWrapper());
        session.session.setPlaybackState(
                new PlaybackStateCompat.Builder().setState(PlaybackStateCompat.STATE_PAUSED, 7, 1f).build());
        assertEquals(7, session.getPlaybackStateWrapper().state.getPosition());
    }
}
