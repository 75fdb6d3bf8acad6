/*
 * Checks VmapAdBreakJson's conversion between JSON and VmapAdBreak. listFromJson reads the
 * adbreaks array and drops the entries it cannot read, and malformed text gives an empty list
 * instead of an exception. parseVmapAdBreak and toJson round-trip the type, the offset and the
 * nested VMAP info, while absent fields stay null and are left out of the output.
 */
package com.jwplayer.vmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jwplayer.pub.api.media.ads.VmapAdBreak;
import com.jwplayer.pub.api.media.ads.VmapInfo;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VmapAdBreakJsonTest {
    private final VmapAdBreakJson json = new VmapAdBreakJson();

    @Test
    public void listSkipsFailingEntriesAndMalformedJsonGivesEmptyList() {
        // There are three entries: an object, the number 5 and an object with only an offset. The
        // 5 is not an object and is dropped, so two breaks remain, and the second of them is the
        // end break with no type.
        List<VmapAdBreak> list = json.listFromJson("{\"adbreaks\": "
                + "[{\"type\":\"linear\",\"offset\":\"start\"}, 5, {\"offset\":\"end\"}]}");
        assertEquals(2, list.size());
        assertEquals("linear", list.get(0).mType);
        assertEquals("end", list.get(1).mOffset);
        // "{oops" is not valid JSON; the result is an empty list, and nothing is thrown.
        assertTrue(json.listFromJson("{oops").isEmpty());
    }

    @Test
    public void breakWithVmapInfoRoundTrips() throws Exception {
        VmapAdBreak in = new VmapAdBreak("linear", "00:00:10",
                new VmapInfo("mid1", "https://ads.example/v"));
        // Goes out through toJson, then to a string, and back through parseVmapAdBreak.
        VmapAdBreak out = json.parseVmapAdBreak(json.toJson(in).toString());
        assertEquals("linear", out.mType);
        assertEquals("00:00:10", out.mOffset);
        assertEquals("mid1", out.mVmapInfo.getBreakId());
        assertEquals("https://ads.example/v", out.mVmapInfo.getAdTagUri());
    }

    @Test
    public void missingTypeAndOffsetStayNullAndAreLeftOut() throws Exception {
        VmapAdBreak b = json.parseVmapAdBreak("{}");
        assertNull(b.mType);
        assertNull(b.mOffset);
        assertNull(b.mVmapInfo);
        JSONObject out = json.toJson(b);
        // None of the three keys may appear, not even with a null value.
        assertFalse(out.has("type") || out.has("offset") || out.has("vmap"));
    }
}
