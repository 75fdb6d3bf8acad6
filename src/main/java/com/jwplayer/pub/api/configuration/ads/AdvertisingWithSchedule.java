package com.jwplayer.pub.api.configuration.ads;

import com.jwplayer.pub.api.media.ads.AdBreak;

import java.util.List;

/**
 * An advertising configuration that plays a schedule of ad breaks.
 */
public interface AdvertisingWithSchedule {
    /**
     * Each AdBreak pairs an ad tag with its offset.
     */
    List<AdBreak> getSchedule();
}
