/*
 * Immutable pair of a source file and whether it is the default source, which
 * PlaylistItemJsonHelper writes under file and default.
 */
package com.jwplayer.pub.api.media.playlists;

/**
 * One source of a playlist item.
 */
public final class MediaSource {
    private final String file;
    private final boolean isDefault;

    public MediaSource(String file, boolean isDefault) {
        this.file = file;
        this.isDefault = isDefault;
    }

    public String getFile() {
        return file;
    }

    public boolean getDefault() {
        return isDefault;
    }
}
