/*
 * Connects the Cast SDK session lifecycle to the web player's casting plugin. Session callbacks
 * become JavaScript calls such as startCasting, stopCasting and resumeCasting, along with warnings
 * that carry the SDK error code. The JavaScript interface methods let the page register the
 * session listener and query availability, the live session, the device name and the current queue
 * item. The isActive field is shared between the session callbacks and onSetup, so a session that
 * started before setup is announced again once setup finishes. Router and session-manager changes
 * are posted to uiHandler, and lifecycle events forward backgrounding to JavaScript and detach
 * listeners on destroy.
 */
package com.jwplayer.cast;

import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.mediarouter.media.MediaRouteSelector;
import androidx.mediarouter.media.MediaRouter;

import com.google.android.gms.cast.Cast;
import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.CastState;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.jwplayer.events.internal.setup.SetupEvent;
import com.jwplayer.events.internal.setup.listeners.SetupListener;
import com.jwplayer.lifecycle.LifecycleEvent;
import com.jwplayer.lifecycle.LifecycleEventDispatcher;
import com.jwplayer.lifecycle.OnDestroyListener;
import com.jwplayer.lifecycle.OnPauseListener;
import com.jwplayer.lifecycle.OnResumeListener;
import com.jwplayer.lifecycle.OnStopListener;
import com.longtailvideo.jwplayer.core.events.dispatchers.EventDispatcher;
import com.longtailvideo.jwplayer.core.events.types.SetupEventType;
import com.longtailvideo.jwplayer.core.triggers.WarningWebTrigger;
import com.longtailvideo.jwplayer.threading.BlockingHandlerTask;

/**
 * Exposes the native Cast SDK to the web player's casting plugin through a JavaScript interface.
 */
@SuppressWarnings("FieldCanBeLocal")
public final class NativeCastPlugin implements SetupListener, OnDestroyListener, OnPauseListener,
        OnResumeListener, OnStopListener {
    /**
     * Its executor carries every JavaScript call this class makes, including those from the inner
     * listeners.
     */
    private final CastPlayerStateSender playerStateSender;
    private final WarningWebTrigger warningTrigger;
    private final MediaRouter mediaRouter;
    /**
     * When the remote-playback route is unselected, the current session is ended with the receiver
     * stopped. The callback is registered while a session is starting and removed when it ends or
     * the plugin is destroyed.
     */
    private final MediaRouter.Callback routeCallback = new MediaRouter.Callback() {
        @Override
        public void onRouteUnselected(MediaRouter router, MediaRouter.RouteInfo route, int reason) {
            castContext.getSessionManager().endCurrentSession(true);
        }
    };
    /**
     * Registered only when the page calls addSessionManagerListener, so no session events reach
     * JavaScript before then.
     */
    private final SessionManagerListener<CastSession> sessionListener = new SessionManagerListener<CastSession>() {
        @Override
        public void onSessionEnded(CastSession castSession, int error) {
            // Tells JavaScript first, then removes the route callback on the UI handler, clears
            // isActive and detaches the volume listener from the ended session.
            playerStateSender.executor.execute("playerInstance.plugins.casting." + "stopCasting();", true, true);
            uiHandler.post(() -> mediaRouter.removeCallback(routeCallback));
            isActive = false;
            castSession.removeCastListener(castListener);

            // Codes 2104 and 2003 get the unsupported-media warning; every other code except 8
            // gets the playback-error warning, and code 8 gets none.
            if (error == 2104 || error == 2003) {
                warningTrigger.triggerWarning(unsupportedMediaMessage, error);
            } else if (error != 8 || error == 7) {
                warningTrigger.triggerWarning(playbackErrorMessage, error);
            }
        }

        @Override
        public void onSessionStarting(CastSession castSession) {
            // Removing before adding keeps the route callback registered once, even when sessions
            // start repeatedly; the selector limits it to remote-playback routes.
            uiHandler.post(() -> {
                mediaRouter.removeCallback(routeCallback);
                MediaRouteSelector routeSelector = new MediaRouteSelector.Builder()
                    .addControlCategory("android.media.intent.category.REMOTE_PLAYBACK").build();
                mediaRouter.addCallback(routeSelector, routeCallback);
            });
        }

        @Override
        public void onSessionStarted(CastSession castSession, String id) {
            // Attaching castListener here is what lets volume changes on this session reach
            // JavaScript.
            playerStateSender.executor.execute("playerInstance.plugins.casting." + "startCasting();", true, true);
            isActive = true;
            castSession.addCastListener(castListener);
        }

        @Override
        public void onSessionStartFailed(CastSession castSession, int error) {
            // Clears the flag so a later onSetup does not announce a session that never began.
            isActive = false;
            warningTrigger.triggerWarning(failedStartMessage, error);
        }

        @Override
        public void onSessionSuspended(CastSession castSession, int reason) {

        }

        @Override
        public void onSessionResumed(CastSession castSession, boolean wasSuspended) {
            // Marks the plugin active so onSetup will announce casting again.
            playerStateSender.executor.execute("playerInstance.plugins.casting." + "resumeCasting();", true, true);
            isActive = true;
        }

        @Override
        public void onSessionResuming(CastSession castSession, String id) {

        }

        @Override
        public void onSessionResumeFailed(CastSession castSession, int error) {
            // Clears the flag and reports the failure with the SDK error code.
            isActive = false;
            warningTrigger.triggerWarning(failedResumeMessage, error);
        }

        @Override
        public void onSessionEnding(CastSession castSession) {

        }
    };

    private Handler uiHandler;
    /**
     * These messages go to the warning trigger together with the SDK error code of the failing
     * callback.
     */
    private final String failedStartMessage = "Failed to start cast session";
    private final String failedResumeMessage = "Failed to resume cast session";
    private final String unsupportedMediaMessage = "Could not cast the chosen media file";
    private final String playbackErrorMessage = "Encountered error with cast playback";
    /**
     * Added to each started session and removed when the session ends.
     */
    private Cast.Listener castListener;
    /**
     * Public so that CastConnectionState can read the session manager through it.
     */
    public CastContext castContext;
    /**
     * Set true on start and resume, and false on end and on failed start or resume; read only by
     * onSetup. The isActive() JavaScript method checks the live session instead.
     */
    private boolean isActive = false;

    public NativeCastPlugin(CastContext castContext,
                            MediaRouter mediaRouter,
                            CastPlayerStateSender playerStateSender,
                            Handler uiHandler,
                            LifecycleEventDispatcher lifecycleEventDispatcher,
                            EventDispatcher<SetupEventType> setupEventDispatcher,
                            WarningWebTrigger warningTrigger,
                            WebView webView) {

        this.castContext = castContext;
        this.mediaRouter = mediaRouter;
        this.playerStateSender = playerStateSender;
        this.uiHandler = uiHandler;
        this.warningTrigger = warningTrigger;

        // Add plugin JavaScript interface to web view
        this.uiHandler.post(() -> webView.addJavascriptInterface(NativeCastPlugin.this, "NativeCastPlugin"));

        // Created after uiHandler and castContext are assigned, since its volume callback reads
        // both when it runs.
        this.castListener = new Cast.Listener() {
            @Override
            public void onVolumeChanged() {
                // Reads the volume on the UI handler; if the session has ended by then, nothing is sent.
                uiHandler.post(() -> {
                    SessionManager sessionManager = castContext.getSessionManager();
                    CastSession session = sessionManager == null ? null : sessionManager.getCurrentCastSession();
                    if (session != null) {
                        playerStateSender.executor.execute("playerInstance.plugins.casting." + "triggerVolumeChanged("
                                + session.getVolume() + ");", true, true);
                    }
                });
            }
        };

        // Lets onSetup repeat startCasting for a session that became active before the web player
        // finished setup.
        setupEventDispatcher.addListener(SetupEventType.SETUP, this);

        // If a valid session is waiting to resume, set this in javascript.
        CastSession castSession = castContext.getSessionManager() == null ? null : castContext.getSessionManager().getCurrentCastSession();
        boolean isSessionConnected = castSession != null && !castSession.isDisconnected();
        if (isSessionConnected) {
            playerStateSender.executor.execute("playerInstance.plugins.casting." + "resumeCasting();", true, true);
        }

        // Lifecycle observers tell the plugin about backgrounding and remove the session listener
        // and the route callback on destroy.
        lifecycleEventDispatcher.addObserver(LifecycleEvent.ON_RESUME, this);
        lifecycleEventDispatcher.addObserver(LifecycleEvent.ON_PAUSE, this);
        lifecycleEventDispatcher.addObserver(LifecycleEvent.ON_STOP, this);
        lifecycleEventDispatcher.addObserver(LifecycleEvent.ON_DESTROY, this);
    }

    @JavascriptInterface
    public void addSessionManagerListener() {
        // Removing first makes repeated calls safe, so the listener is never registered twice.
        uiHandler.post(() -> {
            castContext.getSessionManager().removeSessionManagerListener(sessionListener, CastSession.class);
            castContext.getSessionManager().addSessionManagerListener(sessionListener, CastSession.class);
        });
    }

    @JavascriptInterface
    public void removeSessionManagerListener() {
        // Posted to the UI handler like the add, so an add followed by a remove runs in that
        // order.
        uiHandler.post(() -> castContext.getSessionManager().removeSessionManagerListener(sessionListener, CastSession.class));
    }

    @JavascriptInterface
    public boolean isAvailable() {
        // JavaScript interface calls arrive off the UI thread; BlockingHandlerTask runs the query on the
        // UI handler and waits for the result.
        return new BlockingHandlerTask<>(uiHandler, () -> castContext.getCastState() != CastState.NO_DEVICES_AVAILABLE).getResult();
    }

    @JavascriptInterface
    public boolean isActive() {
        // Reads the current session rather than the isActive field, so the result reflects the SDK
        // even if no listener was ever registered.
        return new BlockingHandlerTask<>(uiHandler, () -> {
            SessionManager sessionManager = castContext.getSessionManager();
            CastSession session = sessionManager == null ? null : sessionManager.getCurrentCastSession();
            return session != null && !session.isDisconnected();
        }).getResult();
    }

    @JavascriptInterface
    public String getDeviceName() {
        // Returns an empty string rather than null when there is no session or no device.
        return new BlockingHandlerTask<>(uiHandler, () -> {
            SessionManager sessionManager = castContext.getSessionManager();
            CastSession session = sessionManager == null ? null : sessionManager.getCurrentCastSession();
            if (session != null) {
                CastDevice castDevice = session.getCastDevice();
                if (castDevice != null) {
                    return castDevice.getFriendlyName();
                }
            }
            return "";
        }).getResult();
    }

    @JavascriptInterface
    public String getMediaClientCurrentItemJsonString() {
        // Returns null to JavaScript when there is no session, no media client or no current item;
        // otherwise returns the current queue item as a JSON string.
        return new BlockingHandlerTask<>(uiHandler, () -> {
            SessionManager sessionManager = castContext.getSessionManager();
            CastSession session = sessionManager == null
                ? null
                : sessionManager.getCurrentCastSession();

            if (session == null || session.getRemoteMediaClient() == null ||
                session.getRemoteMediaClient().getCurrentItem() == null)
                return null;

            return session.getRemoteMediaClient().getCurrentItem().toJson().toString();
        }).getResult();
    }

    @Override
    public void onSetup(SetupEvent setupEvent) {
        // Cast might have been started prior to this, so set this here too.
        if (isActive) {
            playerStateSender.executor.execute("playerInstance.plugins.casting." + "startCasting();", true, true);
        }
    }

    @Override
    public void onDestroy() {
        // Runs directly rather than being posted, so both the listener and the route callback are
        // detached before this call returns.
        castContext.getSessionManager().removeSessionManagerListener(sessionListener, CastSession.class);
        mediaRouter.removeCallback(routeCallback);
    }

    @Override
    public void onResume() {
        // Resume sends onBackgrounded(false); pause and stop both send true, so a pause followed
        // by a stop reports backgrounding twice.
        uiHandler.post(() -> playerStateSender.executor.execute("playerInstance.plugins.casting." + "onBackgrounded(" + false + ");",
                true, true));
    }

    @Override
    public void onPause() {
        uiHandler.post(() -> playerStateSender.executor.execute("playerInstance.plugins.casting." + "onBackgrounded(" + true + ");",
                true, true));
    }

    @Override
    public void onStop() {
        uiHandler.post(() -> playerStateSender.executor.execute("playerInstance.plugins.casting." + "onBackgrounded(" + true + ");",
                true, true));
    }

}
