/*
 * Sends the captions list and the selected index to the web player as one script call, turning
 * each caption into JSON through the helper.
 */
package com.longtailvideo.jwplayer.core.triggers;

import com.jwplayer.pub.api.media.captions.Caption;
import com.jwplayer.vmap.CaptionJsonHelper;
import com.longtailvideo.jwplayer.core.JsExecutor;

import java.util.List;

import org.json.JSONArray;

/**
 * Tells the web player which captions there are and which one is selected.
 */
public final class CaptionsWebTrigger {
    private final JsExecutor jsExecutor;
    private final CaptionJsonHelper captionJsonHelper;

    public CaptionsWebTrigger(JsExecutor jsExecutor, CaptionJsonHelper captionJsonHelper) {
        this.jsExecutor = jsExecutor;
        this.captionJsonHelper = captionJsonHelper;
    }

    /**
     * The index is sent unchanged. For [Off, English] and 0, the script is
     * "playerInstance.setCaptionsList([{...off...},{...english...}], 0);", since a JSONArray
     * prints as a JSON array literal that is also valid JavaScript. It is posted to the UI thread
     * and its result is dropped.
     */
    public void sendCaptionsList(List<Caption> captions, int selectedIndex) {
        JSONArray tracks = new JSONArray();
        for (Caption caption : captions) {
            tracks.put(captionJsonHelper.toJson(caption));
        }
        jsExecutor.execute("playerInstance.setCaptionsList(" + tracks + ", " + selectedIndex + ");",
                true, true);
    }
}
