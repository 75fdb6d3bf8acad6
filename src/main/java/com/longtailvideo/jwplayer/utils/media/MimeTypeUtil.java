package com.longtailvideo.jwplayer.utils.media;

import android.net.Uri;

import java.util.Locale;

public final class MimeTypeUtil {

    /**
     * Tells the MIME type from the extension of the URL's last path segment; MP4 when it is not
     * known.
     */
    public static String getMimeType(Uri uri) {
        String segment = uri.getLastPathSegment();
        // The last path segment excludes query and fragment, and the extension is lowercased, so
        // .../c.M3U8?x=1 gives application/x-mpegURL. No segment or no dot gives MP4.
        String extension = segment == null || segment.lastIndexOf('.') < 0 ? ""
                : segment.substring(segment.lastIndexOf('.') + 1).toLowerCase(Locale.US);
        switch (extension) {
            case "m3u8":
                return "application/x-mpegURL";
            case "mpd":
                return "application/dash+xml";
            case "webm":
                return "video/webm";
            case "mp3":
                return "audio/mpeg";
            case "aac":
                return "audio/aac";
            default:
                return "video/mp4";
        }
    }
}
