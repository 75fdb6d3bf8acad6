/*
 * Checks how receiver playback reaches the page. The receiver's player states and its advancing
 * position become recorded setState and triggerTime scripts and TimeEvents. When an item finishes,
 * the page gets a completion script and then either the next playlist item or, on the last item,
 * the end of the playlist. Each test loads an item through CastTestCase, clears the scripts
 * recorded so far, drives the receiver, idles the main looper and then compares the scripts.
 */
package com.jwplayer.cast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;

import java.util.Arrays;

import org.junit.Test;

public class CastMediaClientListenerTest extends CastTestCase {

  @Test
  public void relaysTheReceiverStateAndTime() {
    load(FIRST, 0, 0);
    RemoteMediaClient receiver = receiver();
    receiver.setStreamDuration(60000);
    // Clearing here leaves out whatever loading produced, so the list compared below begins with
    // the play.
    scripts.clear();
    assertFalse(player.isBackgroundAudioAllowed());
    receiver.play();
    // These 250 ms of looper time give two ticks in the expected list, at 0.1 and 0.2 seconds. The
    // 60000 ms stream duration shows up as 60.0 seconds with a seekable range from 0 to 60.
    idleFor(250);
    receiver.setPlayerState(MediaStatus.PLAYER_STATE_BUFFERING, MediaStatus.IDLE_REASON_NONE);
    receiver.setPlayerState(MediaStatus.PLAYER_STATE_PAUSED, MediaStatus.IDLE_REASON_NONE);
    receiver.setPlayerState(MediaStatus.PLAYER_STATE_IDLE, MediaStatus.IDLE_REASON_ERROR);
    idle();
    assertEquals(Arrays.asList("setState('playing');",
        "triggerTime(0.1,60.0,{\"start\":0,\"end\":60});", "triggerTime(0.2,60.0,{\"start\":0,\"end\":60});",
        "setState('buffering');", "setState('paused');", "setState('idle');"), scripts);
    assertTrue(player.isBackgroundAudioAllowed());
    // The internal and external time dispatchers share one listener, so the two ticks are expected
    // to record four events, and the last of them carries the 0.2 s position.
    assertEquals(4, timeEvents.size());
    assertEquals(0.2, timeEvents.get(3).getPosition(), 1e-9);
    assertEquals(60.0, timeEvents.get(3).getDuration(), 1e-9);
  }

  @Test
  public void movesToTheNextItemWhenOneFinishes() {
    load(FIRST, 0, 0);
    scripts.clear();
    receiver().setPlayerState(MediaStatus.PLAYER_STATE_IDLE, MediaStatus.IDLE_REASON_FINISHED);
    idle();
    assertEquals(Arrays.asList("triggerComplete();", "playlistItem(1);"), scripts);

    // This plays the page's part in moving on: the player model goes to index 1 and the second
    // item, which is the last of the two, is loaded at position 0.
    player.setPlaylistIndex(1);
    cast.castProvider.setCastMediaItem(json(SECOND), 1, 0, false);
    idle();
    receiver().setStreamDuration(30000);
    scripts.clear();
    timeEvents.clear();
    receiver().setPlayerState(MediaStatus.PLAYER_STATE_IDLE, MediaStatus.IDLE_REASON_FINISHED);
    idle();
    // On the last item, a finish also reports a final tick at the full 30.0 s duration and then
    // the end of the playlist, instead of another playlistItem script.
    assertEquals(Arrays.asList("triggerComplete();", "triggerTime(30.0,30.0,{\"start\":0,\"end\":30});",
        "triggerPlaylistComplete();"), scripts);
    assertEquals(2, timeEvents.size());
  }
}
