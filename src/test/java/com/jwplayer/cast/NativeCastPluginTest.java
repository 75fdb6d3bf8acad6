/*
 * Checks the bridge between the page and the cast session. It covers the plugin's answers to the
 * page's queries before and after a session, and that the session listener is registered only
 * once. It also covers the scripts sent when a session starts, resumes, fails or ends, volume and
 * setup relays, route unselection and the activity lifecycle. Each test drives CastContext's
 * session manager, the MediaRouter or the activity controller, and then compares the recorded
 * scripts.
 */
package com.jwplayer.cast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.mediarouter.media.MediaRouter;

import com.google.android.gms.cast.CastDevice;
import com.jwplayer.events.internal.setup.SetupEvent;
import com.longtailvideo.jwplayer.core.events.types.SetupEventType;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class NativeCastPluginTest extends CastTestCase {

  @Test
  public void answersThePageFromTheReceiver() {
    NativeCastPlugin plugin = cast.nativePlugin;
    assertFalse(plugin.isAvailable());
    assertFalse(plugin.isActive());
    // With no session yet, the device name is an empty string, not null, and the current item's
    // JSON is null.
    assertEquals("", plugin.getDeviceName());
    assertNull(plugin.getMediaClientCurrentItemJsonString());

    load(FIRST, 0, 0);
    assertTrue(plugin.isActive());
    assertTrue(cast.isSessionConnected());
    assertEquals("Living Room TV", plugin.getDeviceName());
    assertTrue(plugin.getMediaClientCurrentItemJsonString().contains("b.mp4"));
  }

  @Test
  public void registersTheSessionListenerOnce() {
    cast.nativePlugin.addSessionManagerListener();
    startSession();
    // The listener is added twice, here and again inside startSession, yet only one startCasting
    // may be recorded.
    assertEquals(Collections.singletonList("startCasting();"), scripts);

    cast.nativePlugin.removeSessionManagerListener();
    idle();
    // Once the listener is removed, ending the session must add no stopCasting.
    sessions().endSession(0);
    idle();
    assertEquals(1, scripts.size());
  }

  @Test
  public void tellsThePageOfSessionEvents() {
    cast.nativePlugin.addSessionManagerListener();
    idle();
    castContext.addDevice(device);
    sessions().failSessionStart(device, 15);
    sessions().failSessionResume(device, 7);
    sessions().resumeSession(device);
    // Ending with code 2104 or 2003 adds a "Could not cast the chosen media file" warning after
    // stopCasting, code 15 adds "Encountered error with cast playback", and code 8 adds only
    // stopCasting. A failed start or resume gives a warning with its own code.
    sessions().endSession(2104);
    sessions().startSession(device);
    sessions().endSession(2003);
    sessions().startSession(device);
    sessions().endSession(8);
    sessions().startSession(device);
    sessions().endSession(15);
    idle();
    assertEquals(Arrays.asList(
        "playerInstance.triggerWarning(\"Failed to start cast session\", 15);",
        "playerInstance.triggerWarning(\"Failed to resume cast session\", 7);",
        "resumeCasting();",
        "stopCasting();", "playerInstance.triggerWarning(\"Could not cast the chosen media file\", 2104);",
        "startCasting();",
        "stopCasting();", "playerInstance.triggerWarning(\"Could not cast the chosen media file\", 2003);",
        "startCasting();", "stopCasting();",
        "startCasting();",
        "stopCasting();", "playerInstance.triggerWarning(\"Encountered error with cast playback\", 15);"), scripts);
  }

  @Test
  public void relaysVolumeSetupAndRouteChanges() {
    MediaRouter router = MediaRouter.getInstance(controller.get());
    // The route carries the remote-playback category, so when the MediaRouter unselects it, it
    // tells the callbacks whose selector asks for that category.
    router.selectRoute(router.addRoute("TV", "android.media.intent.category.REMOTE_PLAYBACK"));
    startSession();
    sessions().getCurrentCastSession().setDeviceVolume(0.25);
    setupDispatcher.dispatch(SetupEventType.SETUP, new SetupEvent());
    idle();
    // The expected list holds startCasting twice, followed by the 0.25 volume that was set on the
    // session before the SETUP event.
    assertEquals(Arrays.asList("startCasting();", "startCasting();", "triggerVolumeChanged(0.25);"), scripts);

    scripts.clear();
    // A volume change still queued when the route goes away is dropped, not read from no session.
    sessions().getCurrentCastSession().setDeviceVolume(0.5);
    router.unselect(1);
    idle();
    // Only the first script is checked; after reason 1 unselects the route, no cast session may
    // remain.
    assertEquals("stopCasting();", scripts.get(0));
    assertNull(sessions().getCurrentCastSession());
  }

  @Test
  public void followsTheActivityLifecycle() {
    startSession();
    scripts.clear();
    // Pause, stop, restart, resume, pause, stop and destroy give five scripts: true for each pause
    // and each stop, and false for the resume, while restart and destroy add none.
    controller.pause().stop().restart().resume().pause().stop().destroy();
    idle();
    assertEquals(Arrays.asList("onBackgrounded(true);", "onBackgrounded(true);", "onBackgrounded(false);",
        "onBackgrounded(true);", "onBackgrounded(true);"), scripts);

    // Destroyed: the session listener is gone.
    sessions().endSession(0);
    // After destroy, neither ending the old session nor starting one on a new device may add a
    // script, so the count stays at five.
    sessions().startSession(new CastDevice("tv-2", "Kitchen"));
    idle();
    assertEquals(5, scripts.size());
  }

  @Test
  public void resumesAConnectedSessionWhenCreated() throws Exception {
    castContext.addDevice(device);
    sessions().startSession(device);
    scripts.clear();
    // Running the setup again while a session is already connected is expected to send
    // resumeCasting.
    startCast();
    assertTrue(scripts.contains("resumeCasting();"));
  }
}
