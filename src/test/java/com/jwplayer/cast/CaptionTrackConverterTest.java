/*
 * Checks how caption entries become Cast text tracks and how a receiver track is matched back to a
 * caption. It covers which files become tracks, matching by content type, name and language, and
 * the fallbacks the converter builds when nothing matches, including null and empty input.
 */
package com.jwplayer.cast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.cast.MediaTrack;
import com.jwplayer.pub.api.media.captions.Caption;
import com.jwplayer.vmap.CaptionJsonHelper;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CaptionTrackConverterTest {
  /**
   * The converter is given a real JSON helper, so caption data goes through the same JSON code the
   * player uses.
   */
  private final CaptionTrackConverter converter = new CaptionTrackConverter(new CaptionJsonHelper());
  /**
   * The upper-case extension and the query string test that this file is still taken as a VTT
   * file.
   */
  private final Caption english = new Caption.Builder().file("https://cdn.test/en.VTT?x=1").label("English")
      .isDefault(true).build();

  @Test
  public void aCaptionComesBackFromItsTrack() {
    // Two captions go in but one track comes out: the expected result drops the SRT caption.
    List<MediaTrack> tracks = converter.convertCaptions(Arrays.asList(english,
        new Caption.Builder().file("https://cdn.test/fr.srt").label("French").build()));
    assertEquals(1, tracks.size());
    // With an empty list to search, the caption is rebuilt from the track alone and must equal the
    // original.
    assertEquals(english, converter.findOriginalCaption(Collections.emptyList(), tracks.get(0)));
  }

  @Test
  public void matchesReceiverTracksByTypeLabelAndLanguage() {
    // A track with an SRT content type does not match, even though the name matches.
    assertNull(converter.findOriginalCaption(Collections.singletonList(english),
        new MediaTrack.Builder(1, MediaTrack.TYPE_TEXT).setContentType("text/srt").setName("English").build()));
    // A track with only a content ID and no name or type matches nothing.
    assertNull(converter.findOriginalCaption(Collections.singletonList(english),
        new MediaTrack.Builder(2, MediaTrack.TYPE_TEXT).setContentId("https://cdn.test/en.srt").build()));
    // A VTT track whose name equals the label returns the caption instance itself, not a copy.
    assertSame(english, converter.findOriginalCaption(Collections.singletonList(english),
        new MediaTrack.Builder(3, MediaTrack.TYPE_TEXT).setContentType("text/vtt").setName("English").build()));

    // No caption has this label, so a new one is expected. The language "fr" gives the label
    // "French", the file "subs:French", and the forced subtitle role makes it the default.
    Caption built = converter.findOriginalCaption(Collections.singletonList(english),
        new MediaTrack.Builder(4, MediaTrack.TYPE_TEXT).setContentId("https://cdn.test/fr.vtt").setLanguage("fr")
            .setRoles(Collections.singletonList("forced_subtitle")).build());
    assertEquals(new Caption.Builder().file("subs:French").label("French").isDefault(true).build(), built);
    // A track with no name matches the caption whose file is "subs:Unknown CC", whatever its
    // label.
    Caption subs = new Caption.Builder().file("subs:Unknown CC").label("Unlabelled").build();
    assertSame(subs, converter.findOriginalCaption(Collections.singletonList(subs),
        new MediaTrack.Builder(5, MediaTrack.TYPE_TEXT).setContentType("text/vtt").build()));
    // An item with no captions gives an empty list, while a null item gives null.
    assertTrue(converter.convertTracks(CastTestCase.SECOND).isEmpty());
    assertNull(converter.convertTracks(null));
  }
}
