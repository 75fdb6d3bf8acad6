package com.jwplayer.vmap.factory;

import com.jwplayer.vmap.AdBreakListJson;
import com.jwplayer.vmap.AdJsonConverter;
import com.jwplayer.vmap.ConverterSet;
import com.jwplayer.vmap.MediaInfoJson;
import com.jwplayer.vmap.TrackJsonConverter;

public final class ConverterFactory {
  /**
   * Builds a fresh set of converters on each call; nothing is cached or shared between callers.
   */
  public static ConverterSet create() {
    return new ConverterSet(new AdJsonConverter(), new TrackJsonConverter(), new AdBreakListJson(), new MediaInfoJson());
  }
}
