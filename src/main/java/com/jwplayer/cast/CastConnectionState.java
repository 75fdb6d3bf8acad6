/*
 * Holds the JavaScript bridge and the native plugin, and reports whether the plugin's CastContext
 * currently has a connected session.
 */
package com.jwplayer.cast;

import com.google.android.gms.cast.framework.CastSession;

public final class CastConnectionState {
  public CastJavascriptBridge castProvider;
  public NativeCastPlugin nativePlugin;

  public CastConnectionState(CastJavascriptBridge castProvider, NativeCastPlugin nativePlugin) {
    this.castProvider = castProvider;
    this.nativePlugin = nativePlugin;
  }

  public final boolean isSessionConnected() {
    // A missing session manager, a missing session and a disconnected session all count as not
    // connected.
    CastSession castSession = nativePlugin.castContext.getSessionManager() == null ? null :
        nativePlugin.castContext.getSessionManager().getCurrentCastSession();
    return castSession != null && !castSession.isDisconnected();
  }
}
