/*
 * Checks that cast is available, then builds the cast objects around one JsExecutor on the web
 * view and UI handler, and one CaptionJsonHelper. The executor feeds the player state sender and
 * both web triggers. The state sender is shared by the native plugin and the JavaScript bridge.
 * The caption helper serves the caption converter, the playlist helper and the captions trigger.
 * Both objects are returned together in a CastConnectionState.
 */
package com.jwplayer.cast;

import android.app.Activity;
import android.os.Handler;
import android.webkit.WebView;

import androidx.mediarouter.media.MediaRouter;

import com.google.android.gms.cast.framework.CastContext;
import com.jwplayer.api.config.json.PlaylistItemJsonHelper;
import com.jwplayer.lifecycle.LifecycleEventDispatcher;
import com.jwplayer.vmap.CaptionJsonHelper;
import com.longtailvideo.jwplayer.core.CastPlayWhenReadyHelper;
import com.longtailvideo.jwplayer.core.JsExecutor;
import com.longtailvideo.jwplayer.core.events.dispatchers.EventDispatcher;
import com.longtailvideo.jwplayer.core.events.types.AdvertisingEventType;
import com.longtailvideo.jwplayer.core.events.types.SetupEventType;
import com.longtailvideo.jwplayer.core.events.types.TimeEventType;
import com.longtailvideo.jwplayer.core.triggers.CaptionsWebTrigger;
import com.longtailvideo.jwplayer.core.triggers.WarningWebTrigger;

public final class CastFactory {
  /**
   * Joins the cast parts to the player's web view, handler and dispatchers; null when cast is not
   * available. The player hands itself to the state's castProvider once it is initialized.
   */
  public static CastConnectionState create(Activity activity,
      WebView webView,
      Handler uiHandler,
      LifecycleEventDispatcher lifecycleEventDispatcher,
      EventDispatcher<SetupEventType> setupEventDispatcher,
      EventDispatcher<TimeEventType> internalTimeDispatcher,
      EventDispatcher<TimeEventType> externalTimeDispatcher,
      EventDispatcher<AdvertisingEventType> advertisingDispatcher,
      CastPlayWhenReadyHelper playWhenReadyHelper) {
    // Returning here comes before getSharedInstance, so the CastContext is requested only when the
    // check passes.
    if (!CastAvailabilityChecker.isCastAvailable(activity)) {
      return null;
    }
    CastContext castContext = CastContext.getSharedInstance(activity);
    JsExecutor jsExecutor = new JsExecutor(webView, uiHandler);
    CastPlayerStateSender playerStateSender = new CastPlayerStateSender(jsExecutor);
    CaptionJsonHelper captionJsonHelper = new CaptionJsonHelper();
    CaptionTrackConverter captionConverter = new CaptionTrackConverter(captionJsonHelper);
    // The plugin takes the media router, the lifecycle and setup dispatchers and the warning
    // trigger; the bridge below takes the time and advertising dispatchers and the play-when-ready
    // helper.
    NativeCastPlugin nativePlugin = new NativeCastPlugin(castContext, MediaRouter.getInstance(activity),
        playerStateSender, uiHandler, lifecycleEventDispatcher, setupEventDispatcher,
        new WarningWebTrigger(jsExecutor), webView);
    CastJavascriptBridge castProvider = new CastJavascriptBridge(castContext, playerStateSender,
        uiHandler, new PlaylistItemJsonHelper(captionJsonHelper), captionConverter,
        internalTimeDispatcher, externalTimeDispatcher, advertisingDispatcher,
        new CaptionsWebTrigger(jsExecutor, captionJsonHelper), webView, playWhenReadyHelper);
    return new CastConnectionState(castProvider, nativePlugin);
  }
}
