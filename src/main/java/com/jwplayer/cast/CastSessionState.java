/*
 * Groups the JavaScript bridge, the caption converter and the captions trigger with
 * package-visible caption selection state.
 */
package com.jwplayer.cast;

import android.util.SparseLongArray;

import com.longtailvideo.jwplayer.core.triggers.CaptionsWebTrigger;

public final class CastSessionState {
  final CastJavascriptBridge bridge;
  final CaptionTrackConverter captionConverter;
  final CaptionsWebTrigger captionsWebTrigger;
  /**
   * Starts at -1, before any index is stored.
   */
  int selectedCaptionIndex = -1;
  /**
   * Not initialized here, so it is null until assigned.
   */
  SparseLongArray captionTrackIds;

  public CastSessionState(CastJavascriptBridge castProvider,
      CaptionTrackConverter captionConverter,
      CaptionsWebTrigger captionsWebTrigger) {
    this.bridge = castProvider;
    this.captionConverter = captionConverter;
    this.captionsWebTrigger = captionsWebTrigger;
  }
}
