package com.jwplayer.pub.api.media.captions;

/**
 * The kinds of track that a playlist item carries.
 */
public enum CaptionType {
    /**
     * toJson writes these in lowercase; parseCaption accepts any case.
     */
    CAPTIONS,
    CHAPTERS,
    THUMBNAILS,
    METADATA
}
