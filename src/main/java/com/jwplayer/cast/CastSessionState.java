package com.jwplayer.cast;

import android.util.SparseLongArray;

import com.longtailvideo.jwplayer.core.triggers.CaptionsWebTrigger;

public final class CastSessionState {
  final CastJavascriptBridge castProvider;
  final CaptionTrackConverter captionConverter;
  final CaptionsWebTrigger captionsWebTrigger;
  /**
   * -1 means no caption index has been recorded yet.
   */
  int lastCaptionIndex = -1;
  /**
   * Null until something assigns it; this class never creates it.
   */
  SparseLongArray captionPositions;

  public CastSessionState(CastJavascriptBridge castProvider,
      CaptionTrackConverter captionConverter,
      CaptionsWebTrigger captionsWebTrigger) {
    this.castProvider = castProvider;
    this.captionConverter = captionConverter;
    this.captionsWebTrigger = captionsWebTrigger;
  }
}
