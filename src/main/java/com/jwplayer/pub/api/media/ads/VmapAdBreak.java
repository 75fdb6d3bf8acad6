package com.jwplayer.pub.api.media.ads;

/**
 * One ad break of a VMAP document.
 */
public class VmapAdBreak {
    /**
     * Public final fields, set once in the constructor.
     */
    public final String mType;
    public final String mOffset;
    public final VmapInfo mVmapInfo;

    public VmapAdBreak(String type, String offset, VmapInfo vmapInfo) {
        this.mType = type;
        this.mOffset = offset;
        this.mVmapInfo = vmapInfo;
    }
}
