package com.jwplayer.pub.api.media.ads;

/**
 * One scheduled ad break: the ad tag to play and its offset ("pre", "post" or a time).
 */
public class AdBreak {
    private final String tag;
    private final String offset;

    /**
     * Either value may be null. AdBreakJson leaves out null fields and reads absent ones back as
     * null.
     */
    public AdBreak(String tag, String offset) {
        this.tag = tag;
        this.offset = offset;
    }

    public String getTag() {
        return tag;
    }

    public String getOffset() {
        return offset;
    }
}
