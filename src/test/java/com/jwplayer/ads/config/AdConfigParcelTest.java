/*
 * Checks that each ad config type, and the SDK settings on their own, come back from a Parcel with
 * every field intact. Each test writes an object, rewinds the parcel and reads it back through the
 * type's CREATOR. The last test shows that a creator returns null, rather than throwing, for a
 * string that is not JSON.
 */
package com.jwplayer.ads.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Parcel;
import android.os.Parcelable;

import com.jwplayer.pub.api.media.ads.AdBreak;
import com.jwplayer.pub.api.media.ads.AdClient;
import com.jwplayer.pub.api.media.ads.dai.ImaDaiSettings;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Robolectric provides a working Parcel, so these tests run on the JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class AdConfigParcelTest {
    /**
     * Every field differs from its default, including both values of the flags, so a field that is
     * lost or swapped shows up as a mismatch.
     */
    private static final ImaSdkSettings SDK =
            new ImaSdkSettings("s1", "pp", 3, "fr", true, "pt", "1.2", false, true);

    /**
     * The rewind is needed: after writing, the position is at the end, and reading from there
     * would find no data.
     */
    private static <T> T copy(Object config, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        ((Parcelable) config).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        return creator.createFromParcel(parcel);
    }

    /**
     * Comparing all nine fields as two lists reports every mismatch in one failure message.
     */
    private static void assertSdk(ImaSdkSettings a) {
        assertEquals(Arrays.asList(SDK.sessionId, SDK.ppid, SDK.maxRedirects, SDK.language,
                        SDK.restrictsToCustomPlayer, SDK.playerType, SDK.playerVersion,
                        SDK.autoPlayAdBreaks, SDK.debugMode),
                Arrays.asList(a.sessionId, a.ppid, a.maxRedirects, a.language,
                        a.restrictsToCustomPlayer, a.playerType, a.playerVersion,
                        a.autoPlayAdBreaks, a.debugMode));
    }

    @Test
    public void tagConfigSurvivesParcel() {
        ImaAdTagConfig.ImaAdTagConfigBuilder b = new ImaAdTagConfig.ImaAdTagConfigBuilder();
        b.adTag = "https://ads.example/tag";
        // The ad client is not set on the builder, yet the copy reports IMA, so the builder
        // supplies it.
        ImaAdTagConfig c = copy(b.withImaSdkSettings(SDK).build(), ImaAdTagConfig.CREATOR);
        assertEquals("https://ads.example/tag", c.adTag);
        assertEquals(AdClient.IMA, c.getAdClient());
        assertSdk(c.imaSdkSettings);
    }

    @Test
    public void scheduleConfigSurvivesParcelWithoutSdkSettings() {
        ImaAdConfig.ImaConfigBuilder b = new ImaAdConfig.ImaConfigBuilder();
        // Two breaks test that the order and both fields of each break survive.
        b.schedule = Arrays.asList(new AdBreak("t1", "pre"), new AdBreak("t2", "10"));
        ImaAdConfig c = copy(b.build(), ImaAdConfig.CREATOR);
        List<AdBreak> s = c.getSchedule();
        assertEquals(2, s.size());
        assertEquals(Arrays.asList("t1", "pre", "t2", "10"), Arrays.asList(s.get(0).getTag(),
                s.get(0).getOffset(), s.get(1).getTag(), s.get(1).getOffset()));
        assertEquals(AdClient.IMA, c.getAdClient());
        // Null SDK settings stay null rather than becoming defaults.
        assertNull(c.imaSdkSettings);
    }

    @Test
    public void daiConfigSurvivesParcelForVodAndLive() {
        ImaDaiAdConfig.ImaDaiConfigBuilder b = new ImaDaiAdConfig.ImaDaiConfigBuilder();
        b.imaSdkSettings = SDK;
        b.imaDaiSettings = new ImaDaiSettings("cms", "vid", "key");
        ImaDaiAdConfig c = copy(b.build(), ImaDaiAdConfig.CREATOR);
        ImaDaiSettings d = c.imaDaiSettings;
        // The three-argument settings are the VOD form, so the asset key comes back null.
        assertEquals(Arrays.asList(null, "cms", "vid", "key"), Arrays.asList(d.getAssetKey(),
                d.getContentSourceId(), d.getVideoId(), d.getApiKey()));
        assertEquals(AdClient.IMA_DAI, c.getAdClient());
        assertSdk(c.imaSdkSettings);

        // The same builder is reused with the two-argument live form; its null API key must stay
        // null.
        b.imaDaiSettings = new ImaDaiSettings("asset", null);
        d = copy(b.build(), ImaDaiAdConfig.CREATOR).imaDaiSettings;
        assertEquals(Arrays.asList("asset", null, null, null), Arrays.asList(d.getAssetKey(),
                d.getContentSourceId(), d.getVideoId(), d.getApiKey()));
    }

    @Test
    public void sdkSettingsSurviveOwnParcel() {
        assertSdk(copy(SDK, ImaSdkSettings.CREATOR));
    }

    /**
     * A parcel holding one non-JSON string is read by two different creators.
     */
    @Test
    public void unparsableJsonGivesNull() {
        Parcel p = Parcel.obtain();
        p.writeString("{not json");
        p.setDataPosition(0);
        assertNull(ImaAdTagConfig.CREATOR.createFromParcel(p));
        // Rewound again, so the second creator reads the same string from the start.
        p.setDataPosition(0);
        assertNull(ImaSdkSettings.CREATOR.createFromParcel(p));
    }
}
