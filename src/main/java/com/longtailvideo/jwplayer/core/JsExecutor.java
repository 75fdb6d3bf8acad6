package com.longtailvideo.jwplayer.core;

import android.os.Handler;
import android.util.Log;
import android.webkit.WebView;

/**
 * Runs scripts in the web player's page.
 */
public final class JsExecutor {
    private final WebView webView;
    private final Handler uiHandler;

    public JsExecutor(WebView webView, Handler uiHandler) {
        this.webView = webView;
        this.uiHandler = uiHandler;
    }

    /**
     * @param onUiThread    posts the script to the UI handler; else it runs on the calling thread,
     *                      which must then be the UI thread.
     * @param ignoreResult  drops the script's result; else it is logged.
     */
    public void execute(String script, boolean onUiThread, boolean ignoreResult) {
        // evaluateJavascript must be called on the WebView's UI thread. With a null callback the
        // result is not delivered.
        Runnable evaluate = () -> webView.evaluateJavascript(script,
                ignoreResult ? null : value -> Log.d("JWPlayer", script + " gave " + value));
        if (onUiThread) {
            // post returns at once, so the script runs later, in order with other posted scripts.
            uiHandler.post(evaluate);
        } else {
            evaluate.run();
        }
    }
}
