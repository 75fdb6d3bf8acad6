// Stand-in for the Google Cast SDK's CastSession: an in-memory receiver session.
package com.google.android.gms.cast.framework;

import com.google.android.gms.cast.Cast;
import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;

import java.util.ArrayList;
import java.util.List;

public class CastSession extends Session {
    private final CastDevice device;
    private final List<Cast.Listener> castListeners = new ArrayList<>();
    private final RemoteMediaClient remoteMediaClient = new RemoteMediaClient(this);
    private double volume = 1.0;

    CastSession(CastDevice device) { this.device = device; }

    public CastDevice getCastDevice() { return device; }
    public double getVolume() { return volume; }
    public void addCastListener(Cast.Listener listener) { castListeners.add(listener); }
    public void removeCastListener(Cast.Listener listener) { castListeners.remove(listener); }
    public RemoteMediaClient getRemoteMediaClient() { return remoteMediaClient; }

    /** device side: the device volume changes; every Cast.Listener is told. */
    public void setDeviceVolume(double volume) {
        this.volume = volume;
        for (Cast.Listener listener : new ArrayList<>(castListeners)) listener.onVolumeChanged();
    }
}
