// Stand-in for the Google Cast SDK's CastContext: known receiver devices and the sessions.
package com.google.android.gms.cast.framework;

import android.content.Context;

import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailabilityLight;

import java.util.ArrayList;
import java.util.List;

public class CastContext {
    private static CastContext shared;
    private final Context app;
    private final SessionManager sessionManager = new SessionManager();
    private final List<CastDevice> devices = new ArrayList<>();

    private CastContext(Context app) { this.app = app; }

    /** One per application; throws IllegalStateException without Play services. */
    public static synchronized CastContext getSharedInstance(Context context) {
        if (GoogleApiAvailabilityLight.getInstance().isGooglePlayServicesAvailable(context)
                != ConnectionResult.SUCCESS) {
            throw new IllegalStateException("Google Play services are not available");
        }
        Context app = context.getApplicationContext();
        if (shared == null || shared.app != app) shared = new CastContext(app);
        return shared;
    }

    public SessionManager getSessionManager() { return sessionManager; }

    public int getCastState() {
        if (sessionManager.getCurrentCastSession() != null) return CastState.CONNECTED;
        // CONNECTING is never reported here, even while a session starts, unlike the SDK's
        // CastContext.
        return devices.isEmpty() ? CastState.NO_DEVICES_AVAILABLE : CastState.NOT_CONNECTED;
    }

    /** device side: a device becomes known. */
    public void addDevice(CastDevice device) { devices.add(device); }
}
