/*
 * Builds a ConverterSet with new JSON converters for ad breaks, IMA SDK settings, ad break lists
 * and IMA DAI settings; each call creates fresh instances.
 */
package com.jwplayer.vmap.factory;

import com.jwplayer.vmap.AdBreakJson;
import com.jwplayer.vmap.AdBreakListJson;
import com.jwplayer.vmap.ConverterSet;
import com.jwplayer.vmap.ImaDaiSettingsJson;
import com.jwplayer.vmap.ImaSdkSettingsJson;

public final class ConverterFactory {
  public static ConverterSet create() {
    return new ConverterSet(new AdBreakJson(), new ImaSdkSettingsJson(), new AdBreakListJson(), new ImaDaiSettingsJson());
  }
}
