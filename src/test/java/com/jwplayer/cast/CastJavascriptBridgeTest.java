/*
 * Drives the Cast JavaScript bridge against a simulated receiver and checks what it loads there,
 * what it asks the receiver to do, and which scripts it sends back to the web player. The base
 * class provides the playlist items, the player model, the recorded scripts, the receiver and the
 * idle helpers that let posted work run. Tests set the autoplay flag and the caption selection
 * before a load, because the load reads them.
 */
package com.jwplayer.cast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaLoadRequestData;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.MediaTrack;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.jwplayer.pub.api.events.AdBreakEndEvent;
import com.jwplayer.pub.api.events.AdBreakStartEvent;
import com.jwplayer.pub.api.media.ads.AdClient;
import com.jwplayer.pub.api.media.playlists.MediaSource;
import com.jwplayer.pub.api.media.playlists.PlaylistItem;
import com.longtailvideo.jwplayer.core.events.types.AdvertisingEventType;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/**
 * The base class supplies load, receiver, idle, json, startSession, the FIRST and SECOND items,
 * ENGLISH, the scripts list and the advertising dispatcher.
 */
public class CastJavascriptBridgeTest extends CastTestCase {
  /**
   * The expected JSON of the "Off" entry that the player model puts first in the captions list.
   */
  static final String CAPTIONS_OFF = "{\"file\":\"off\",\"kind\":\"captions\",\"label\":\"Off\",\"default\":false}";
  /**
   * The slashes in the URL are escaped as \/ in the expected text, so it must match the JSON text
   * character for character.
   */
  static final String CAPTIONS_EN =
      "{\"file\":\"https:\\/\\/cdn.test\\/en.vtt\",\"kind\":\"captions\",\"label\":\"English\",\"default\":false}";

  @Test
  public void loadsAnItemOnTheReceiver() throws Exception {
    // Loads item FIRST at playlist index 0 with a start position of 5 seconds, which becomes 5000
    // ms on the receiver below.
    load(FIRST, 0, 5);
    MediaInfo media = receiver().getCurrentItem().getMedia();
    assertEquals("https://cdn.test/b.mp4", media.getContentId());
    assertEquals("video/mp4", media.getContentType());
    MediaMetadata metadata = media.getMetadata();
    assertEquals("First", metadata.getString("com.google.android.gms.cast.metadata.TITLE"));
    assertEquals("Intro", metadata.getString("com.google.android.gms.cast.metadata.SUBTITLE"));
    assertEquals("https://cdn.test/a.jpg", metadata.getImages().get(0).getUrl().toString());
    assertEquals(0, metadata.getInt("index"));
    // The custom data is the whole item as JSON, so the item can be rebuilt from the receiver's
    // media.
    assertEquals(json(FIRST), media.getCustomData().toString());
    List<MediaTrack> tracks = media.getMediaTracks();
    assertEquals(1, tracks.size());
    // Track IDs are the caption's hashCode, so a track can be matched to its caption.
    assertEquals(ENGLISH.hashCode(), tracks.get(0).getId());
    // Autoplay is off by default, so the load leaves the receiver paused.
    assertEquals(MediaStatus.PLAYER_STATE_PAUSED, receiver().getPlayerState());
    assertEquals(5000, receiver().getApproximateStreamPosition());
    // The expected order is: start casting, send captions with Off (index 0) selected, report the
    // load, then report the paused state twice.
    assertEquals(Arrays.asList("startCasting();",
        "playerInstance.setCaptionsList([" + CAPTIONS_OFF + "," + CAPTIONS_EN + "], 0);",
        "loadComplete();", "setState('paused');", "setState('paused');"), scripts);
    // With Off selected, no track is active.
    assertArrayEquals(new long[0], receiver().getMediaStatus().getActiveTrackIds());
  }

  @Test
  public void loadsWithTheSelectedCaptionsAndAutoplay() {
    // Index 1 is English, since Off sits at index 0 of the captions list.
    player.setCurrentCaptions(1);
    playWhenReady.playWhenReady = true;
    load(FIRST, 0, 0);
    assertTrue(scripts.contains("playerInstance.setCaptionsList([" + CAPTIONS_OFF + "," + CAPTIONS_EN + "], 1);"));
    // With autoplay on, no paused state is reported and the receiver plays with the English track
    // active.
    assertFalse(scripts.contains("setState('paused');"));
    assertArrayEquals(new long[] {ENGLISH.hashCode()}, receiver().getMediaStatus().getActiveTrackIds());
    assertEquals(MediaStatus.PLAYER_STATE_PLAYING, receiver().getPlayerState());
  }

  @Test
  public void choosesTheSourceAndLeavesOutEmptyFields() {
    // SECOND is loaded at index 1; its HLS source sets the content type, and its empty title,
    // subtitle and image are left out of the metadata.
    load(SECOND, 1, 0);
    MediaInfo media = receiver().getCurrentItem().getMedia();
    assertEquals("https://cdn.test/c.m3u8", media.getContentId());
    assertEquals("application/x-mpegURL", media.getContentType());
    assertNull(media.getMetadata().getString("com.google.android.gms.cast.metadata.TITLE"));
    assertNull(media.getMetadata().getString("com.google.android.gms.cast.metadata.SUBTITLE"));
    assertTrue(media.getMetadata().getImages().isEmpty());
    // The current index is read back from the index stored in the media metadata.
    assertEquals(Integer.valueOf(1), cast.castProvider.getCurrentIndex());

    // The item's only source is not marked default, yet the test expects that source to be cast
    // rather than the URL given beside it.
    PlaylistItem noDefault = new PlaylistItem("t", "d", "i", "https://cdn.test/x.mp4",
        Arrays.asList(new MediaSource("https://cdn.test/y.webm", false)), Collections.emptyList());
    // The last argument is false, so this item is loaded rather than taken over.
    cast.castProvider.setCastMediaItem(json(noDefault), 0, 0, false);
    idle();
    assertEquals("https://cdn.test/y.webm", receiver().getCurrentItem().getMedia().getContentId());
  }

  @Test
  public void takesOverLoadedMediaAndIgnoresBadJson() {
    load(FIRST, 0, 0);
    scripts.clear();
    // With the last argument true, the media already on the receiver is kept and only the load is
    // reported; the item passed in is not loaded.
    cast.castProvider.setCastMediaItem(json(SECOND), 1, 0, true);
    // Text that is not JSON is dropped without an exception and without changing the receiver.
    cast.castProvider.setCastMediaItem("{not json", 1, 0, false);
    idle();
    assertEquals("https://cdn.test/b.mp4", receiver().getCurrentItem().getMedia().getContentId());
    assertTrue(scripts.contains("loadComplete();"));
  }

  @Test
  public void controlsTheReceiver() {
    playWhenReady.playWhenReady = true;
    load(FIRST, 0, 0);
    RemoteMediaClient receiver = receiver();
    CastJavascriptBridge provider = cast.castProvider;
    // Each control call is posted, so idle must run before the receiver state is checked.
    provider.pause();
    idle();
    assertEquals(MediaStatus.PLAYER_STATE_PAUSED, receiver.getPlayerState());
    provider.play();
    provider.mute(true);
    provider.volume(40);
    // The receiver has a single item, so after next the same media is still current.
    provider.next();
    idle();
    assertEquals(MediaStatus.PLAYER_STATE_PLAYING, receiver.getPlayerState());
    assertTrue(provider.isMuted());
    assertEquals(40, provider.getVolume(), 1e-9);
    assertEquals("https://cdn.test/b.mp4", receiver.getCurrentItem().getMedia().getContentId());

    scripts.clear();
    // Only the change to 1.5 is reported; setting 4 produces no script.
    provider.setPlaybackRate(1.5f);
    provider.setPlaybackRate(4f);
    // The second seek comes 50 ms after the first, and the two give a single triggerSeeked.
    provider.seek(20);
    idleFor(50);
    provider.seek(30.5);
    idleFor(100);
    // Time scripts are removed because their number depends on timing.
    scripts.removeIf(script -> script.startsWith("triggerTime("));
    assertEquals(Arrays.asList("triggerPlaybackRateChanged(1.5);", "triggerSeeked();"), scripts);
    long position = receiver.getApproximateStreamPosition();
    // The position starts from the 30.5-second seek and may have advanced while the test idled, so
    // it is checked against a range rather than an exact value.
    assertTrue(position >= 30500 && position < 31000);

    // Index 1 activates English, and an index past the end of the list, such as 5, clears all
    // active tracks.
    provider.setCaptionTrack(1);
    idle();
    assertArrayEquals(new long[] {ENGLISH.hashCode()}, receiver.getMediaStatus().getActiveTrackIds());
    provider.setCaptionTrack(5);
    idle();
    assertArrayEquals(new long[0], receiver.getMediaStatus().getActiveTrackIds());

    // Stopping ends the media session, not just playback.
    provider.stop();
    idle();
    assertFalse(receiver.hasMediaSession());
  }

  /**
   * Before any session exists, the bridge reports volume 100, not muted, and 0 for position,
   * duration and item count.
   */
  @Test
  public void answersWithoutASessionOrIndex() {
    CastJavascriptBridge provider = cast.castProvider;
    assertEquals(100.0, provider.getVolume(), 0);
    assertFalse(provider.isMuted());
    assertEquals(0, provider.getPosition());
    assertEquals(0, provider.getDuration());
    assertEquals(0, provider.getItems());

    startSession();
    // Media loaded directly on the receiver has no index in its metadata, and the bridge reports
    // index 0.
    receiver().load(new MediaLoadRequestData.Builder()
        .setMediaInfo(new MediaInfo.Builder("https://cdn.test/z.mp4").setMetadata(new MediaMetadata()).build())
        .build());
    assertEquals(Integer.valueOf(0), provider.getCurrentIndex());
  }

  /**
   * For a plain stream the position and duration are the receiver's own values; live and DVR
   * streams change how they are reported.
   */
  @Test
  public void reportsPositionAndDurationForEachKindOfStream() {
    load(FIRST, 0, 5);
    RemoteMediaClient receiver = receiver();
    CastJavascriptBridge provider = cast.castProvider;
    // A 60-second stream reports a duration of 60000 ms and one item.
    receiver.setStreamDuration(60000);
    assertEquals(5000, provider.getPosition());
    assertEquals(60000, provider.getDuration());
    assertEquals(1, provider.getItems());

    // Live: no window wider than 120.
    receiver.setStreamDuration(-1);
    assertEquals(5000, provider.getPosition());
    assertEquals(-1, provider.getDuration());

    // DVR: the window is negated and the position is taken from the live edge.
    receiver.setLiveSeekableRange(1000, 601000);
    // The live edge is at 601000, so the position becomes 5000 - 601000 = -596000.
    assertEquals(-596000, provider.getPosition());
    // The current time is the distance from the live edge, 601000 - 5000 = 596000.
    assertEquals(596000, provider.getCurrentTime());
    // The seekable window is 601000 - 1000 = 600000 ms wide, and it is reported negated.
    assertEquals(-600000, provider.getDuration());
  }

  @Test
  public void pausesForImaAdBreaksOnly() {
    playWhenReady.playWhenReady = true;
    load(FIRST, 0, 0);
    advertisingDispatcher.dispatch(AdvertisingEventType.AD_BREAK_START, new AdBreakStartEvent(AdClient.IMA_DAI));
    idle();
    assertEquals(MediaStatus.PLAYER_STATE_PLAYING, receiver().getPlayerState());
    advertisingDispatcher.dispatch(AdvertisingEventType.AD_BREAK_START, new AdBreakStartEvent(AdClient.IMA));
    idle();
    assertEquals(MediaStatus.PLAYER_STATE_PAUSED, receiver().getPlayerState());
    advertisingDispatcher.dispatch(AdvertisingEventType.AD_BREAK_END, new AdBreakEndEvent(AdClient.IMA));
    idle();
    assertEquals(MediaStatus.PLAYER_STATE_PLAYING, receiver().getPlayerState());
  }
}
