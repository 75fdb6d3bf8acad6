/*
 * Provides the shared setup for the cast tests. Before each test it resets the cached
 * availability, builds a Robolectric activity that sees Play Services as installed, and swaps in a
 * WebView that records each script instead of running it. It then creates the cast objects through
 * CastFactory, wired to fresh dispatchers and a two-item player model. Tests drive the receiver
 * through CastContext's session manager and move the main looper on with idle or idleFor, because
 * the Handler given to CastFactory runs on that looper. startSession or load must run before
 * receiver() is called.
 */
package com.jwplayer.cast;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.jwplayer.api.config.json.PlaylistItemJsonHelper;
import com.jwplayer.lifecycle.LifecycleEventDispatcher;
import com.jwplayer.pub.api.events.TimeEvent;
import com.jwplayer.pub.api.events.listeners.VideoPlayerEvents;
import com.jwplayer.pub.api.media.captions.Caption;
import com.jwplayer.pub.api.media.captions.CaptionType;
import com.jwplayer.pub.api.media.playlists.MediaSource;
import com.jwplayer.pub.api.media.playlists.PlaylistItem;
import com.jwplayer.vmap.CaptionJsonHelper;
import com.longtailvideo.jwplayer.core.CastPlayWhenReadyHelper;
import com.longtailvideo.jwplayer.core.PlayerModel;
import com.longtailvideo.jwplayer.core.events.dispatchers.EventDispatcher;
import com.longtailvideo.jwplayer.core.events.types.AdvertisingEventType;
import com.longtailvideo.jwplayer.core.events.types.SetupEventType;
import com.longtailvideo.jwplayer.core.events.types.TimeEventType;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The host's part: an activity with a WebView whose scripts are recorded, the player's dispatchers,
 * cast started through CastFactory, and a receiver device that the tests make known.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class CastTestCase {
  static final Caption ENGLISH = new Caption.Builder().file("https://cdn.test/en.vtt").label("English").build();
  /**
   * The item has two sources and three tracks, one of them chapters. NativeCastPluginTest expects
   * the loaded item's JSON to contain b.mp4, the second source, which is built with true.
   */
  static final PlaylistItem FIRST = new PlaylistItem("First", "Intro", "https://cdn.test/a.jpg",
      "https://cdn.test/a.mp4",
      Arrays.asList(new MediaSource("https://cdn.test/a.m3u8", false), new MediaSource("https://cdn.test/b.mp4", true)),
      Arrays.asList(ENGLISH, new Caption.Builder().file("https://cdn.test/fr.srt").label("French").build(),
          new Caption.Builder().file("https://cdn.test/ch.vtt").kind(CaptionType.CHAPTERS).build()));
  /**
   * A sparse item with an empty description, a null image and no sources or tracks. It is the last
   * playlist entry, so finishing it ends the playlist.
   */
  static final PlaylistItem SECOND = new PlaylistItem("undefined", "", null, "https://cdn.test/c.m3u8",
      Collections.emptyList(), Collections.emptyList());

  /**
   * Holds each script handed to the WebView, in order, and is cleared by tests to drop the scripts
   * of their setup steps.
   */
  final List<String> scripts = new ArrayList<>();
  final List<TimeEvent> timeEvents = new ArrayList<>();
  final EventDispatcher<SetupEventType> setupDispatcher = new EventDispatcher<>();
  final EventDispatcher<AdvertisingEventType> advertisingDispatcher = new EventDispatcher<>();
  final CastPlayWhenReadyHelper playWhenReady = new CastPlayWhenReadyHelper();
  final CastDevice device = new CastDevice("tv-1", "Living Room TV");
  /**
   * Only two items, so index 1 is the last one.
   */
  final PlayerModel player = new PlayerModel(Arrays.asList(FIRST, SECOND));
  ActivityController<Activity> controller;
  WebView webView;
  CastConnectionState cast;
  CastContext castContext;

  @Before
  public void startCast() throws Exception {
    forgetCachedAvailability();
    // setup() takes the activity through create, start and resume before the cast objects are
    // made.
    controller = Robolectric.buildActivity(Activity.class).setup();
    // Adds the Play Services package to Robolectric's package manager before CastFactory.create
    // runs.
    installPlayServices(controller.get());
    webView = new WebView(controller.get()) {
      @Override
      public void evaluateJavascript(String script, ValueCallback<String> resultCallback) {
        // The script is never run and resultCallback is never called. Stripping the plugin prefix
        // lets expected lists read as "setState('playing');", while scripts that lack the prefix,
        // such as playerInstance.triggerWarning, are kept whole.
        scripts.add(script.replace("playerInstance.plugins.casting.", ""));
      }
    };
    EventDispatcher<TimeEventType> internalTime = new EventDispatcher<>();
    EventDispatcher<TimeEventType> externalTime = new EventDispatcher<>();
    // One method reference is registered on both time dispatchers, so events from either of them
    // land in the same list.
    VideoPlayerEvents.OnTimeListener timeListener = timeEvents::add;
    internalTime.addListener(TimeEventType.TIME, timeListener);
    externalTime.addListener(TimeEventType.TIME, timeListener);
    cast = CastFactory.create(controller.get(), webView, new Handler(Looper.getMainLooper()),
        new LifecycleEventDispatcher(controller.get()), setupDispatcher, internalTime, externalTime,
        advertisingDispatcher, playWhenReady);
    cast.castProvider.onPlayerInitialized(player);
    // Taken after create; sessions() and receiver() go through this context.
    castContext = CastContext.getSharedInstance(controller.get());
    // Runs whatever setup left on the main looper before the test body starts.
    idle();
  }

  /** Statics outlive a test; each test is a new process to the checker. */
  static void forgetCachedAvailability() throws Exception {
    // The field is static, so reflection sets it on a null target, and the next checker starts
    // with no cached answer.
    Field cachedAvailability = CastAvailabilityChecker.class.getDeclaredField("cachedAvailability");
    cachedAvailability.setAccessible(true);
    cachedAvailability.set(null, null);
  }

  static void installPlayServices(Context context) {
    PackageInfo playServices = new PackageInfo();
    playServices.packageName = "com.google.android.gms";
    shadowOf(context.getPackageManager()).installPackage(playServices);
  }

  static void idle() {
    // Runs every task that is already due on the main looper, without moving the clock forward.
    shadowOf(Looper.getMainLooper()).idle();
  }

  static void idleFor(long millis) {
    // Moves the looper clock forward by the given time and runs every task that falls due along
    // the way.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
  }

  SessionManager sessions() {
    return castContext.getSessionManager();
  }

  RemoteMediaClient receiver() {
    // With no session started, getCurrentCastSession gives null, as NativeCastPluginTest asserts
    // after an unselect, and this call then throws NullPointerException.
    return sessions().getCurrentCastSession().getRemoteMediaClient();
  }

  /** The page listens for sessions and a session starts. */
  void startSession() {
    // The listener is registered and the looper idled before the device becomes known and the
    // session starts, so the page gets startCasting.
    cast.nativePlugin.addSessionManagerListener();
    idle();
    castContext.addDevice(device);
    sessions().startSession(device);
    idle();
  }

  /** A session starts and the page loads an item on it. */
  void load(PlaylistItem item, int index, long position) {
    startSession();
    // The position is passed as given and the final flag as false; idling afterwards lets the
    // receiver take the item.
    cast.castProvider.setCastMediaItem(json(item), index, position, false);
    idle();
  }

  static String json(PlaylistItem item) {
    // Builds the JSON text of an item, as the page would send it to setCastMediaItem.
    return new PlaylistItemJsonHelper(new CaptionJsonHelper()).toJson(item).toString();
  }
}
