// Stand-in for the Google Cast SDK's MediaStatus: a snapshot of the receiver's player.
package com.google.android.gms.cast;

public class MediaStatus {
    public static final int PLAYER_STATE_UNKNOWN = 0;
    public static final int PLAYER_STATE_IDLE = 1;
    public static final int PLAYER_STATE_PLAYING = 2;
    public static final int PLAYER_STATE_PAUSED = 3;
    public static final int PLAYER_STATE_BUFFERING = 4;
    public static final int IDLE_REASON_NONE = 0;
    public static final int IDLE_REASON_FINISHED = 1;
    public static final int IDLE_REASON_CANCELED = 2;
    public static final int IDLE_REASON_INTERRUPTED = 3;
    public static final int IDLE_REASON_ERROR = 4;
    private final MediaInfo mediaInfo;
    private final int playerState;
    private final int idleReason;
    private final long[] activeTrackIds;
    private final double streamVolume;
    private final boolean mute;
    private final double playbackRate;

    /** Made by RemoteMediaClient (the SDK parses it from the receiver's message). */
    public MediaStatus(MediaInfo mediaInfo, int playerState, int idleReason, long[] activeTrackIds,
            double streamVolume, boolean mute, double playbackRate) {
        this.mediaInfo = mediaInfo;
        this.playerState = playerState;
        this.idleReason = idleReason;
        this.activeTrackIds = activeTrackIds;
        this.streamVolume = streamVolume;
        this.mute = mute;
        this.playbackRate = playbackRate;
    }

    public MediaInfo getMediaInfo() { return mediaInfo; }
    public int getPlayerState() { return playerState; }
    public int getIdleReason() { return idleReason; }
    public long[] getActiveTrackIds() { return activeTrackIds; }
    public double getStreamVolume() { return streamVolume; }
    public boolean isMute() { return mute; }
    public double getPlaybackRate() { return playbackRate; }
}
