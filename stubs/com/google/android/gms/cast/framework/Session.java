// Stand-in for the Google Cast SDK's Session: the base of an in-memory receiver session.
package com.google.android.gms.cast.framework;

import java.util.UUID;

public abstract class Session {
    final String sessionId = UUID.randomUUID().toString();
    boolean ended;

    public boolean isDisconnected() { return ended; }
}
