/*
 * Holds the playlist and the current playlist and captions selections for the player API, with the
 * selections set from outside through plain setters. getCaptionsList builds its list on each call
 * from the current item, putting an "Off" entry first. The background audio flag is only stored
 * here.
 */
package com.longtailvideo.jwplayer.core;

import com.jwplayer.pub.api.JWPlayer;
import com.jwplayer.pub.api.media.captions.Caption;
import com.jwplayer.pub.api.media.captions.CaptionType;
import com.jwplayer.pub.api.media.playlists.PlaylistItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The player's playlist and selections, as the web player reports them.
 */
public final class PlayerModel implements JWPlayer {
    /**
     * The list is kept as passed in, not copied, and getPlaylist returns that same list.
     */
    private final List<PlaylistItem> playlist;
    /**
     * Starts at 0; it must be a valid index before getCaptionsList is called, or the lookup
     * throws.
     */
    private int playlistIndex;
    /**
     * An index into the list from getCaptionsList, where 0 is the "Off" entry; it starts at 0.
     */
    private int currentCaptions;
    private boolean backgroundAudioAllowed;

    public PlayerModel(List<PlaylistItem> playlist) {
        this.playlist = playlist;
    }

    /**
     * The "Off" entry at position 0, then the current item's captions tracks.
     */
    @Override
    public List<Caption> getCaptionsList() {
        // A new list on each call, so callers may change it without touching the model.
        List<Caption> captions = new ArrayList<>();
        captions.add(new Caption.Builder().file("off").kind(CaptionType.CAPTIONS).label("Off").isDefault(false).build());
        // An item with an English captions track and a track of another kind gives [Off, English];
        // tracks that are not captions are skipped.
        for (Caption track : playlist.get(playlistIndex).getTracks()) {
            if (track.getKind() == CaptionType.CAPTIONS) {
                captions.add(track);
            }
        }
        return captions;
    }

    @Override
    public int getCurrentCaptions() {
        return currentCaptions;
    }

    public void setCurrentCaptions(int currentCaptions) {
        this.currentCaptions = currentCaptions;
    }

    @Override
    public int getPlaylistIndex() {
        return playlistIndex;
    }

    public void setPlaylistIndex(int playlistIndex) {
        this.playlistIndex = playlistIndex;
    }

    @Override
    public List<PlaylistItem> getPlaylist() {
        return playlist;
    }

    @Override
    public void allowBackgroundAudio(boolean allowBackgroundAudio) {
        // Only stored; nothing in this class reads it besides isBackgroundAudioAllowed.
        this.backgroundAudioAllowed = allowBackgroundAudio;
    }

    public boolean isBackgroundAudioAllowed() {
        return backgroundAudioAllowed;
    }
}
