// Stand-in for the Google Cast SDK's CastDevice: a receiver device with a name.
package com.google.android.gms.cast;

public class CastDevice {
    private final String deviceId;
    private final String friendlyName;

    /** device side: a receiver device. */
    public CastDevice(String deviceId, String friendlyName) {
        this.deviceId = deviceId;
        this.friendlyName = friendlyName;
    }

    public String getFriendlyName() { return friendlyName; }
}
