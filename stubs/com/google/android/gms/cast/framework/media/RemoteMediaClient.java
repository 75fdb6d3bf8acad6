// Stand-in for the Google Cast SDK's RemoteMediaClient: an in-memory receiver's media player.
// Requests complete at once; progress is posted on the main looper while playing.
package com.google.android.gms.cast.framework.media;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaLoadRequestData;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.MediaSeekOptions;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import static com.google.android.gms.cast.MediaStatus.*;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class RemoteMediaClient {
    public abstract static class Callback {
        public void onStatusUpdated() {}
    }

    public interface ProgressListener {
        void onProgressUpdated(long progressMs, long durationMs);
    }

    public interface MediaChannelResult extends Result {}

    /** CastStatusCodes.FAILED. */
    private static final int FAILED = 2100;
    private final CastSession session;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Callback> callbacks = new ArrayList<>();
    private final Map<ProgressListener, Progress> progress = new LinkedHashMap<>();
    private final MediaQueue mediaQueue = new MediaQueue(this);
    private MediaInfo media;
    private boolean autoplay, mediaSession, mute;
    private int playerState = PLAYER_STATE_UNKNOWN;
    private int idleReason = IDLE_REASON_NONE;
    /** position (ms) is at positionTime (elapsedRealtime) and advances from there while playing. */
    private long startTime, position, positionTime, liveStart, liveEnd;
    private double rate = 1.0, volume = 1.0;
    private long[] activeTrackIds;

    /** Made by its session (the SDK hides this constructor). */
    public RemoteMediaClient(CastSession session) { this.session = session; }

    public MediaStatus getMediaStatus() {
        return media == null ? null : new MediaStatus(media, playerState, idleReason,
                activeTrackIds, volume, mute, rate);
    }

    public void registerCallback(Callback callback) { callbacks.add(callback); }
    public void unregisterCallback(Callback callback) { callbacks.remove(callback); }

    public boolean addProgressListener(ProgressListener listener, long periodMs) {
        removeProgressListener(listener);
        Progress p = new Progress(listener, periodMs);
        progress.put(listener, p);
        p.post();
        return true;
    }

    public void removeProgressListener(ProgressListener listener) {
        Progress p = progress.remove(listener);
        if (p != null) handler.removeCallbacks(p);
    }

    /** The item becomes the queue's one item, playing when autoplay, else paused. */
    public PendingResult<MediaChannelResult> load(MediaLoadRequestData request) {
        mediaSession = true;
        // State changes before load returns, so getMediaStatus shows the new media at once, while
        // the SDK's status changes only after the receiver answers.
        return request(() -> {
            media = request.getMediaInfo();
            autoplay = !Boolean.FALSE.equals(request.getAutoplay());
            moveTo(startTime = request.getCurrentTime());
            rate = 1.0;
            activeTrackIds = null;
            playerState = autoplay ? PLAYER_STATE_PLAYING : PLAYER_STATE_PAUSED;
            idleReason = IDLE_REASON_NONE;
        });
    }

    public PendingResult<MediaChannelResult> play() {
        return request(() -> playerState = PLAYER_STATE_PLAYING);
    }

    public PendingResult<MediaChannelResult> pause() {
        return request(() -> playerState = PLAYER_STATE_PAUSED);
    }

    /** Ends the media session until the next load. */
    public PendingResult<MediaChannelResult> stop() {
        return request(() -> {
            mediaSession = false;
            playerState = PLAYER_STATE_IDLE;
            idleReason = IDLE_REASON_CANCELED;
        });
    }

    public PendingResult<MediaChannelResult> seek(MediaSeekOptions options) {
        return request(() -> {
            moveTo(options.getPosition());
            if (options.getResumeState() == MediaSeekOptions.RESUME_STATE_PLAY) {
                playerState = PLAYER_STATE_PLAYING;
            } else if (options.getResumeState() == MediaSeekOptions.RESUME_STATE_PAUSE) {
                playerState = PLAYER_STATE_PAUSED;
            }
        });
    }

    public PendingResult<MediaChannelResult> setStreamVolume(double volume) {
        return request(() -> this.volume = volume);
    }

    public PendingResult<MediaChannelResult> setStreamMute(boolean mute) {
        return request(() -> this.mute = mute);
    }

    /** Fails outside 0.5 to 2.0. */
    public PendingResult<MediaChannelResult> setPlaybackRate(double rate) {
        return rate < 0.5 || rate > 2.0 ? result(FAILED) : request(() -> this.rate = rate);
    }

    public PendingResult<MediaChannelResult> setActiveMediaTracks(long[] trackIds) {
        return request(() -> activeTrackIds = trackIds);
    }

    /** The queue holds only the loaded item, so there is never a next one. */
    public PendingResult<MediaChannelResult> queueNext(JSONObject customData) {
        return result(FAILED);
    }

    public int getPlayerState() { return playerState; }
    public int getIdleReason() { return idleReason; }
    public long getApproximateLiveSeekableRangeStart() { return liveStart; }
    public long getApproximateLiveSeekableRangeEnd() { return liveEnd; }
    public MediaQueue getMediaQueue() { return mediaQueue; }

    /** True from a load until a stop or the end of the session. */
    public boolean hasMediaSession() { return mediaSession && !session.isDisconnected(); }

    /** Advances at the playback rate while playing, up to a known duration. */
    public long getApproximateStreamPosition() {
        long now = position;
        if (playerState == PLAYER_STATE_PLAYING) {
            now += (long) ((SystemClock.elapsedRealtime() - positionTime) * rate);
        }
        long duration = getStreamDuration();
        return duration > 0 ? Math.min(now, duration) : now;
    }

    public long getStreamDuration() { return media == null ? 0 : media.getStreamDuration(); }

    public MediaQueueItem getCurrentItem() {
        return media == null ? null : new MediaQueueItem.Builder(media).setAutoplay(autoplay)
                .setStartTime(startTime / 1000.0).build();
    }

    /** device side: the device reports a player state; FINISHED moves to a known end. */
    public void setPlayerState(int playerState, int idleReason) {
        update(() -> {
            if (idleReason == IDLE_REASON_FINISHED && getStreamDuration() > 0) {
                moveTo(getStreamDuration());
            }
            this.playerState = playerState;
            this.idleReason = idleReason;
        });
    }

    /** device side: the device reports the loaded media's duration. */
    public void setStreamDuration(long durationMs) {
        MediaInfo m = media;
        update(() -> media = new MediaInfo.Builder(m.getContentId())
                .setContentType(m.getContentType()).setStreamType(m.getStreamType())
                .setMetadata(m.getMetadata()).setCustomData(m.getCustomData())
                .setMediaTracks(m.getMediaTracks()).setStreamDuration(durationMs).build());
    }

    /** device side: the device reports the seekable range of a live stream. */
    public void setLiveSeekableRange(long startMs, long endMs) {
        update(() -> {
            liveStart = startMs;
            liveEnd = endMs;
        });
    }

    private void moveTo(long positionMs) {
        position = positionMs;
        positionTime = SystemClock.elapsedRealtime();
    }

    /**
     * No thread is checked here, while the SDK's RemoteMediaClient methods must be called on the
     * main thread.
     */
    private PendingResult<MediaChannelResult> request(Runnable change) {
        if (!hasMediaSession()) return result(FAILED);
        update(change);
        return result(0);
    }

    /** Applies a change from the current position, tells the callbacks and runs progress. */
    private void update(Runnable change) {
        moveTo(getApproximateStreamPosition());
        change.run();
        for (Callback c : new ArrayList<>(callbacks)) c.onStatusUpdated();
        for (Progress p : new ArrayList<>(progress.values())) p.post();
    }

    private static PendingResult<MediaChannelResult> result(int statusCode) {
        Status status = new Status(statusCode);
        // The listener runs at once, on the caller's thread, as it is added, while the SDK's
        // result completes when the receiver answers.
        return new PendingResult<MediaChannelResult>() {
            @Override
            public void addStatusListener(StatusListener listener) { listener.onComplete(status); }
        };
    }

    /** A listener's repeating task; it stops when playback stops or the listener is removed. */
    private final class Progress implements Runnable {
        private final ProgressListener listener;
        private final long periodMs;

        Progress(ProgressListener listener, long periodMs) {
            this.listener = listener;
            this.periodMs = periodMs;
        }

        void post() {
            if (!handler.hasCallbacks(this) && playerState == PLAYER_STATE_PLAYING
                    && hasMediaSession() && progress.get(listener) == this) {
                handler.postDelayed(this, periodMs);
            }
        }

        @Override
        public void run() {
            if (playerState == PLAYER_STATE_PLAYING && hasMediaSession()) {
                listener.onProgressUpdated(getApproximateStreamPosition(), getStreamDuration());
                post();
            }
        }
    }
}
