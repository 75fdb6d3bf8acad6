/*
 * Sends player states to the web player's casting plugin as JavaScript through the shared
 * executor.
 */
package com.jwplayer.cast;

import com.jwplayer.pub.api.PlayerState;
import com.longtailvideo.jwplayer.core.JsExecutor;

import java.util.Locale;

public final class CastPlayerStateSender {
    final JsExecutor executor;

    public CastPlayerStateSender(JsExecutor executor) {
        this.executor = executor;
    }

    public final void setPlayerState(PlayerState playerState) {
        // The enum name is lowercased with the US locale, so BUFFERING becomes
        // setState('buffering').
        this.executor.execute("playerInstance.plugins.casting." + "setState('"
                + playerState.name().toLowerCase(Locale.US) + "');", true, true);
    }
}
