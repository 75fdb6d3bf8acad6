// Stand-in for the Google Cast SDK's Cast: holds the device listener type.
package com.google.android.gms.cast;

public final class Cast {
    public static class Listener {
        public void onVolumeChanged() {
        }
    }
}
