package com.longtailvideo.jwplayer.core.triggers;

import com.longtailvideo.jwplayer.core.JsExecutor;

import org.json.JSONObject;

/**
 * Hands a warning to the web player, which shows it and sends it to its warning listeners.
 */
public final class WarningWebTrigger {
    private final JsExecutor jsExecutor;

    public WarningWebTrigger(JsExecutor jsExecutor) {
        this.jsExecutor = jsExecutor;
    }

    /**
     * Posted to the UI thread with the result dropped, so this may be called from any thread. The
     * code goes in as a plain number.
     */
    public void triggerWarning(String message, int code) {
        // JSONObject.quote escapes the message as a JavaScript string.
        jsExecutor.execute("playerInstance.triggerWarning(" + JSONObject.quote(message) + ", " + code + ");",
                true, true);
    }
}
