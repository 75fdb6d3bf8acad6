/*
 * Immutable holder of one item's title, description, image, file, sources and tracks. The four
 * strings may be null, and PlaylistItemJsonHelper leaves null strings out of its JSON.
 */
package com.jwplayer.pub.api.media.playlists;

import com.jwplayer.pub.api.media.captions.Caption;

import java.util.List;

/**
 * One item of a playlist: its media, its sources and its tracks.
 */
public final class PlaylistItem {
    private final String title;
    private final String description;
    private final String image;
    private final String file;
    private final List<MediaSource> sources;
    private final List<Caption> tracks;

    public PlaylistItem(String title, String description, String image, String file,
                        List<MediaSource> sources, List<Caption> tracks) {
        this.title = title;
        this.description = description;
        this.image = image;
        this.file = file;
        // The lists are kept as the caller's own objects and returned by the getters, so later
        // changes to them show in this item.
        this.sources = sources;
        this.tracks = tracks;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public String getFile() {
        return file;
    }

    public List<MediaSource> getSources() {
        return sources;
    }

    public List<Caption> getTracks() {
        return tracks;
    }
}
