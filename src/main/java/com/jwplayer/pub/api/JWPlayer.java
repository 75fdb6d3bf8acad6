package com.jwplayer.pub.api;

import com.jwplayer.pub.api.media.captions.Caption;
import com.jwplayer.pub.api.media.playlists.PlaylistItem;

import java.util.List;

/**
 * The player as the cast, media session and background parts see it.
 */
public interface JWPlayer {

    /**
     * The current item's captions list; position 0 is the "Off" entry.
     */
    List<Caption> getCaptionsList();

    /**
     * The index of the selected captions in {@link #getCaptionsList()}.
     */
    int getCurrentCaptions();

    /**
     * Position of the current item in getPlaylist().
     */
    int getPlaylistIndex();

    List<PlaylistItem> getPlaylist();

    /**
     * Whether playback may go on while the app is in the background.
     */
    void allowBackgroundAudio(boolean allowBackgroundAudio);

    interface PlayerInitializationListener {
        void onPlayerInitialized(JWPlayer player);
    }
}
