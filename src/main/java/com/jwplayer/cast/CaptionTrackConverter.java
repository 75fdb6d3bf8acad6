/*
 * Turns player captions into Cast text tracks and maps Cast tracks back to captions. Both convert
 * methods keep only CAPTIONS-kind entries whose file path ends in .vtt, and build each MediaTrack
 * with the caption's full JSON stored in its custom data. findOriginalCaption reverses this in
 * three steps: it restores the caption from that JSON, then matches the track's name against the
 * supplied list, and finally builds a new caption from the name. It returns null when the track's
 * content type is rejected.
 */
package com.jwplayer.cast;

import android.net.Uri;
import android.util.Log;

import com.google.android.gms.cast.MediaTrack;
import com.jwplayer.vmap.CaptionJsonHelper;
import com.jwplayer.pub.api.media.captions.Caption;
import com.jwplayer.pub.api.media.captions.CaptionType;
import com.jwplayer.pub.api.media.playlists.PlaylistItem;
import com.longtailvideo.jwplayer.utils.LanguageUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public final class CaptionTrackConverter {
  
  private final CaptionJsonHelper captionJsonHelper;
  
  public CaptionTrackConverter(CaptionJsonHelper captionJsonHelper) {
    this.captionJsonHelper = captionJsonHelper;
  }

  public final List<MediaTrack> convertTracks(PlaylistItem playlistItem) {
    // A null item yields null rather than an empty list; an item with no tracks yields an empty
    // list.
    if (playlistItem == null) return null;

    List<MediaTrack> mediaTracks = new ArrayList<>();
    for (int i = 0; i < playlistItem.getTracks().size(); i++) {
      Caption track = playlistItem.getTracks().get(i);
      // Tracks of any other kind are skipped before the file check, so only caption-kind tracks
      // can produce the dropped-track warning.
      MediaTrack mediaTrack = track.getKind() == CaptionType.CAPTIONS ? toMediaTrack(track) : null;
      if (mediaTrack != null) {
        mediaTracks.add(mediaTrack);
      }
    }

    return mediaTracks;
  }

  /**
   * Same filtering as convertTracks, applied to a bare list; the list must not be null.
   */
  public final List<MediaTrack> convertCaptions(List<Caption> captions) {
    List<MediaTrack> mediaTracks = new ArrayList<>();
    for (int i = 0; i < captions.size(); i++) {
      Caption track = captions.get(i);
      MediaTrack mediaTrack = track.getKind() == CaptionType.CAPTIONS ? toMediaTrack(track) : null;
      if (mediaTrack != null) {
        mediaTracks.add(mediaTrack);
      }
    }

    return mediaTracks;
  }

  private MediaTrack toMediaTrack(Caption caption) {
    if (!isVttUrl(caption.getFile())) {
      Log.w("JWPlayer", "Dropping unsupported captions track: " + caption.getFile()
          + " is not a supported filetype");
      return null;
    }
    // The track ID is the caption's hashCode, so two captions that hash alike get the same ID.
    MediaTrack.Builder builder = new MediaTrack.Builder(caption.hashCode(),
        MediaTrack.TYPE_TEXT);
    builder.setName(caption.getLabel());

    try {
      // The whole caption is embedded so findOriginalCaption can rebuild it; if serialization
      // throws, the track is still built without custom data.
      builder.setCustomData(new JSONObject().put("captionJson", captionJsonHelper.toJson(caption)));
    } catch (JSONException e) {
      e.printStackTrace();
    }
    builder.setContentId(caption.getFile());

    builder.setSubtype(MediaTrack.SUBTYPE_CAPTIONS);
    return builder.build();
  }

  public final Caption findOriginalCaption(List<Caption> originalCaptions, MediaTrack track) {
    // A track is rejected when it declares a type other than text/vtt, or declares no type and its
    // content ID is not a .vtt URL.
    boolean unknownContentType = track.getContentType() == null && !isVttUrl(track.getContentId());
    boolean disregardType = track.getContentType() != null &&
        !"text/vtt".equals(track.getContentType());
    if (disregardType || unknownContentType) {
      return null;
    }

    // A track built by toMediaTrack comes back here; if parsing throws, the method falls through
    // to name matching.
    if (track.getCustomData() != null) {
      JSONObject captionJson = track.getCustomData().optJSONObject("captionJson");
      if (captionJson != null) {
        try {
          return captionJsonHelper.parseCaption(captionJson);
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
    }

    String trackName = track.getName();
    if (trackName == null) {
      // With no track name, the language's display name is used, with "Unknown CC" as the
      // fallback.
      trackName = LanguageUtils.getDisplayLanguage(track.getLanguage(), "Unknown CC");
    }

    for (Caption caption : originalCaptions) {
      // A caption matches on its label or on the file "subs:<name>", which is the file the
      // synthesized caption below gets. For example, a track named English matches a caption
      // labeled English or one whose file is subs:English.
      boolean matchesLabel = trackName.equals(caption.getLabel());
      boolean matchesFile = caption.getFile() != null &&
          caption.getFile().equals("subs:" + trackName);

      if (matchesFile || matchesLabel) {
        return caption;
      }
    }

    boolean isDefault = false;
    if (track.getRoles() != null) {
      // Roles may be null; only a forced_subtitle role makes the synthesized caption default.
      isDefault = track.getRoles().contains("forced_subtitle");
    }

    return new Caption.Builder().file("subs:" + trackName).label(trackName)
        .isDefault(isDefault).kind(CaptionType.CAPTIONS).build();
  }

  private static boolean isVttUrl(String url) {
    if (url == null) { return false; }

    // Only the last path segment is checked, case-insensitively, so a query string does not
    // matter: a path ending in en.VTT followed by ?t=1 passes, while one ending in .srt, or a URL
    // with no path, fails.
    Uri uri = Uri.parse(url);
    return (uri.getLastPathSegment() != null &&
        uri.getLastPathSegment().toLowerCase(Locale.US).endsWith(".vtt"));
  }
}
