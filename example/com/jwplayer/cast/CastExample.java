/*
 * Runs the cast path end to end under Robolectric. It builds an activity and a web view that
 * prints each script instead of running it, and has CastFactory join the cast parts. It then
 * drives the two objects the page would call, through their registered JavaScript names. A device
 * is added and a session started on the shared CastContext, the first playlist item is sent as
 * JSON, played and sought, and the receiver is put into a finished idle state. Work posted to the
 * main looper runs only when idle advances it, so each step that expects a reaction is followed by
 * an idle call.
 */
package com.jwplayer.cast;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.jwplayer.api.config.json.PlaylistItemJsonHelper;
import com.jwplayer.events.internal.setup.SetupEvent;
import com.jwplayer.lifecycle.LifecycleEventDispatcher;
import com.jwplayer.pub.api.media.captions.Caption;
import com.jwplayer.pub.api.media.playlists.MediaSource;
import com.jwplayer.pub.api.media.playlists.PlaylistItem;
import com.jwplayer.vmap.CaptionJsonHelper;
import com.longtailvideo.jwplayer.core.CastPlayWhenReadyHelper;
import com.longtailvideo.jwplayer.core.PlayerModel;
import com.longtailvideo.jwplayer.core.events.dispatchers.EventDispatcher;
import com.longtailvideo.jwplayer.core.events.types.SetupEventType;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Casts the first item of a two-item playlist to the stand-in receiver, acting as the host app
 * and its web page, and prints what the page receives. Run it with the command in the README.
 */
@RunWith(RobolectricTestRunner.class)
public class CastExample {

    @Test
    public void run() {
        // setup() takes the activity through create, start and resume, so it is live when the
        // lifecycle dispatcher registers its callbacks.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Registers a package under the Play services name with the shadow package manager.
        // CastFactory.create returns null when its availability check fails, and its result is
        // used below with no null check.
        PackageInfo playServices = new PackageInfo();
        playServices.packageName = "com.google.android.gms";
        shadowOf(activity.getPackageManager()).installPackage(playServices);
        // Each script sent to the page is printed with a "page <-" prefix and not run, and the
        // result callback is never called.
        WebView webView = new WebView(activity) {
            @Override
            public void evaluateJavascript(String script, ValueCallback<String> resultCallback) {
                System.out.println("page <- " + script);
            }
        };
        EventDispatcher<SetupEventType> setupDispatcher = new EventDispatcher<>();
        CastPlayWhenReadyHelper playWhenReady = new CastPlayWhenReadyHelper();
        // The two time dispatchers and the advertising dispatcher are fresh, and nothing here
        // fires them.
        CastConnectionState cast = CastFactory.create(activity, webView, new Handler(Looper.getMainLooper()),
                new LifecycleEventDispatcher(activity), setupDispatcher, new EventDispatcher<>(),
                new EventDispatcher<>(), new EventDispatcher<>(), playWhenReady);
        PlaylistItem first = new PlaylistItem("Big Buck Bunny", "A short film", "https://example.com/bunny.jpg",
                "https://example.com/bunny.mp4", Arrays.asList(new MediaSource("https://example.com/bunny.m3u8", true)),
                Arrays.asList(new Caption.Builder().file("https://example.com/bunny-en.vtt").label("English").build()));
        // A second item with only a title and a file, so the first item is not the last in the
        // playlist.
        PlaylistItem second = new PlaylistItem("Sintel", null, null, "https://example.com/sintel.mp4",
                Collections.emptyList(), Collections.emptyList());
        // Hands the cast bridge a player model over both items, as the player does once
        // initialized, before SETUP is dispatched.
        cast.castProvider.onPlayerInitialized(new PlayerModel(Arrays.asList(first, second)));
        setupDispatcher.dispatch(SetupEventType.SETUP, new SetupEvent());

        // The web page reaches the two objects under the names they registered.
        idle(Duration.ZERO);
        // The shadow returns the object added under each name; the idle before these lookups has
        // run any registration posted to the main looper.
        NativeCastPlugin plugin = (NativeCastPlugin) shadowOf(webView).getJavascriptInterface("NativeCastPlugin");
        CastJavascriptBridge provider = (CastJavascriptBridge) shadowOf(webView).getJavascriptInterface("NativeCastProvider");
        plugin.addSessionManagerListener();
        idle(Duration.ZERO);
        System.out.println("available before a device is known: " + plugin.isAvailable());

        CastContext castContext = CastContext.getSharedInstance(activity);
        CastDevice tv = new CastDevice("tv-1", "Living Room TV");
        castContext.addDevice(tv);
        castContext.getSessionManager().startSession(tv);
        System.out.println("available: " + plugin.isAvailable() + ", active: " + plugin.isActive()
                + ", device: " + plugin.getDeviceName());

        String itemJson = new PlaylistItemJsonHelper(new CaptionJsonHelper()).toJson(first).toString();
        // Sends the JSON as the page would, with the other arguments zero, zero and false; the
        // idle after it lets the work it posted run.
        provider.setCastMediaItem(itemJson, 0, 0, false);
        idle(Duration.ZERO);
        RemoteMediaClient receiver = castContext.getSessionManager().getCurrentCastSession().getRemoteMediaClient();
        receiver.setStreamDuration(596000);
        provider.play();
        idle(Duration.ZERO);
        // Idling for 300 ms also runs delayed tasks that fall due in that window, not only those
        // due now.
        provider.seek(30);
        idle(Duration.ofMillis(300));
        System.out.println("receiver: " + receiver.getCurrentItem().getMedia().getContentId()
                + ", state " + receiver.getPlayerState() + ", position " + receiver.getApproximateStreamPosition()
                + " ms, item " + plugin.getMediaClientCurrentItemJsonString());

        // Puts the receiver into idle with the finished reason, as when media ends, and the
        // following idle lets listeners on the main looper react.
        receiver.setPlayerState(MediaStatus.PLAYER_STATE_IDLE, MediaStatus.IDLE_REASON_FINISHED);
        idle(Duration.ZERO);
        System.out.println("receiver: state " + receiver.getPlayerState() + ", idle reason " + receiver.getIdleReason());
    }

    /**
     * Advances the main looper's clock by the duration and runs every task due by then;
     * Duration.ZERO runs only the tasks already due.
     */
    private static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }
}
