/*
 * The two ad clients that an advertising configuration or an ad break event can name.
 */
package com.jwplayer.pub.api.media.ads;

public enum AdClient {
    IMA,
    IMA_DAI
}
