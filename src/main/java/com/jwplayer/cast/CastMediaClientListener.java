/*
 * Relays Cast receiver playback to the player. Status callbacks become JavaScript state calls and
 * playlist advancement, and progress ticks become time events for internal and external listeners.
 * The object registers itself on the RemoteMediaClient when constructed. The progress listener is
 * attached at a 100 ms interval only while the receiver is PLAYING, and is removed on every state
 * change that gets past the duplicate check. lastPlayerState filters repeated updates, and the
 * package-visible isSeeking flag suppresses forwarding.
 */
package com.jwplayer.cast;

import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.jwplayer.pub.api.JWPlayer;
import com.jwplayer.pub.api.PlayerState;
import com.jwplayer.pub.api.events.TimeEvent;
import com.longtailvideo.jwplayer.core.events.dispatchers.EventDispatcher;
import com.longtailvideo.jwplayer.core.events.types.TimeEventType;

import org.json.JSONException;
import org.json.JSONObject;

public final class CastMediaClientListener extends RemoteMediaClient.Callback
    implements RemoteMediaClient.ProgressListener {
  final RemoteMediaClient remoteMediaClient;
  /**
   * While true, state changes are still recorded but nothing is forwarded, and the progress
   * listener stays removed.
   */
  boolean isSeeking;
  private final CastContext castContext;
  private final EventDispatcher<TimeEventType> internalTimeDispatcher;
  private final EventDispatcher<TimeEventType> externalTimeDispatcher;
  private final CastPlayerStateSender playerStateSender;
  private final CastMediaStatusHandler statusLogger;
  private final JWPlayer player;
  /**
   * Starts as unknown so the first state other than unknown passes the duplicate check.
   */
  private int lastPlayerState = MediaStatus.PLAYER_STATE_UNKNOWN;

  public CastMediaClientListener(CastContext castContext,
      RemoteMediaClient remoteMediaClient,
      CastPlayerStateSender playerStateSender,
      EventDispatcher<TimeEventType> internalTimeEventDispatcher,
      EventDispatcher<TimeEventType> externalTimeEventDispatcher,
      CastMediaStatusHandler statusLogger,
      JWPlayer player) {
    this.castContext = castContext;
    this.remoteMediaClient = remoteMediaClient;
    this.playerStateSender = playerStateSender;
    this.statusLogger = statusLogger;
    this.player = player;
    this.internalTimeDispatcher = internalTimeEventDispatcher;
    this.externalTimeDispatcher = externalTimeEventDispatcher;
    // Because registration happens here, callbacks can arrive as soon as construction finishes.
    this.remoteMediaClient.registerCallback(this);
  }

  @Override
  public void onStatusUpdated() {
    super.onStatusUpdated();
    CastMediaStatusHandler.handleMediaStatus(remoteMediaClient.getMediaStatus());

    int state = remoteMediaClient.getPlayerState();

    // Repeats of the same state are ignored, except IDLE, which is handled every time so a later
    // idle update with a different idle reason still gets through.
    if (this.lastPlayerState == state && state != MediaStatus.PLAYER_STATE_IDLE) {
      return;
    }
    lastPlayerState = state;
    // Removed before the switch so that only the PLAYING branch adds it back; paused, buffering
    // and idle states get no ticks.
    remoteMediaClient.removeProgressListener(this);
    // While seeking, state is still tracked but nothing is sent to the plugin.
    if (isSeeking) { return; }

    switch (state) {
      case MediaStatus.PLAYER_STATE_IDLE:
        // Only a finished item advances the playlist; any other idle reason just reports IDLE.
        boolean isFinished = remoteMediaClient.getIdleReason() == MediaStatus.IDLE_REASON_FINISHED;

        if (isFinished) {
          playerStateSender.executor.execute("playerInstance.plugins.casting." + "triggerComplete();", true, true);
          // Example: with three items at index 2, the next index is 3, which equals the size, so a
          // final tick at the full duration is sent and the playlist completes; at index 0 the
          // plugin is told to load item 1.
          int nextItemIndex = player.getPlaylistIndex() + 1;

          if (nextItemIndex == player.getPlaylist().size()) {
            long duration =
                remoteMediaClient.getMediaStatus().getMediaInfo().getStreamDuration();
            onProgressUpdated(duration, duration);
            playerStateSender.executor.execute("playerInstance.plugins.casting." + "triggerPlaylistComplete();",
                true, true);
          } else {
            playerStateSender.executor.execute("playerInstance.plugins.casting." + "playlistItem(" + nextItemIndex + ");",
                true, true);
          }
        } else {
          playerStateSender.setPlayerState(PlayerState.IDLE);
        }
        break;
      case MediaStatus.PLAYER_STATE_PLAYING:
        playerStateSender.setPlayerState(PlayerState.PLAYING);
        remoteMediaClient.addProgressListener(this, 100);
        player.allowBackgroundAudio(true);
        break;
      case MediaStatus.PLAYER_STATE_PAUSED:
        playerStateSender.setPlayerState(PlayerState.PAUSED);
        break;
      case MediaStatus.PLAYER_STATE_BUFFERING:
        playerStateSender.setPlayerState(PlayerState.BUFFERING);
        break;
      default:
        break;
    }
  }

  @Override
  public void onProgressUpdated(long progressMs, long durationMs) {
    long rangeStart = remoteMediaClient.getApproximateLiveSeekableRangeStart();
    long rangeEnd = remoteMediaClient.getApproximateLiveSeekableRangeEnd();

    // Milliseconds become seconds, so 1500 ms gives 1.5.
    double position = (double) progressMs / 1000;
    double duration = (double) durationMs / 1000;
    TimeEvent internalTimeEvent = new TimeEvent(player, position, duration);
    internalTimeDispatcher.dispatch(TimeEventType.TIME, internalTimeEvent);
    JSONObject dvrRange = new JSONObject();
    try {
      dvrRange.put("start", rangeStart);
      // When the receiver reports an end of 0, the item duration is used instead.
      dvrRange.put("end", rangeEnd == 0 ? duration : rangeEnd);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    playerStateSender.executor.execute("playerInstance.plugins.casting." + "triggerTime(" + position + ","
        + duration + "," + dvrRange.toString() + ");", true, true);
    TimeEvent timeEvent = new TimeEvent(player, position, duration);
    // Internal listeners get the time before the web plugin does, and external listeners after it;
    // each dispatch gets its own TimeEvent.
    externalTimeDispatcher.dispatch(TimeEventType.TIME, timeEvent);
  }
}
