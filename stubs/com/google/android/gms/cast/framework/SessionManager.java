// Stand-in for the Google Cast SDK's SessionManager: runs receiver sessions, telling the
// listeners each step synchronously.
package com.google.android.gms.cast.framework;

import com.google.android.gms.cast.CastDevice;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class SessionManager {
    private final List<SessionManagerListener<CastSession>> listeners = new ArrayList<>();
    private CastSession current;

    SessionManager() {}

    public CastSession getCurrentCastSession() { return current; }

    @SuppressWarnings("unchecked")
    public <T extends Session> void addSessionManagerListener(SessionManagerListener<T> l,
            Class<T> c) {
        if (c.isAssignableFrom(CastSession.class)) {
            listeners.add((SessionManagerListener<CastSession>) l);
        }
    }

    public <T extends Session> void removeSessionManagerListener(SessionManagerListener<T> l,
            Class<T> c) {
        // The class argument is ignored here; the SDK removes the listener only for the given
        // session class.
        listeners.remove(l);
    }

    /** Ends the current session with code 0, stopping its media first when stopCasting. */
    public void endCurrentSession(boolean stopCasting) {
        if (stopCasting && current != null) current.getRemoteMediaClient().stop();
        endSession(0);
    }

    /** device side: the device accepts a new session. */
    public CastSession startSession(CastDevice device) {
        CastSession s = open(device, false);
        each(l -> l.onSessionStarted(s, s.sessionId));
        return s;
    }

    /** device side: the device refuses a new session. */
    public void failSessionStart(CastDevice device, int error) {
        CastSession s = close(open(device, false));
        each(l -> l.onSessionStartFailed(s, error));
    }

    /** device side: the device takes back the session it runs. */
    public CastSession resumeSession(CastDevice device) {
        CastSession s = open(device, true);
        each(l -> l.onSessionResumed(s, false));
        return s;
    }

    /** device side: the device cannot take back its session. */
    public void failSessionResume(CastDevice device, int error) {
        CastSession s = close(open(device, true));
        each(l -> l.onSessionResumeFailed(s, error));
    }

    /** device side: the current session ends with an error code (0 for none). */
    public void endSession(int error) {
        CastSession s = current;
        if (s == null) return;
        each(l -> l.onSessionEnding(s));
        close(s);
        each(l -> l.onSessionEnded(s, error));
    }

    private CastSession open(CastDevice device, boolean resuming) {
        CastSession s = current = new CastSession(device);
        each(l -> {
            if (resuming) l.onSessionResuming(s, s.sessionId); else l.onSessionStarting(s);
        });
        return s;
    }

    private CastSession close(CastSession s) {
        s.ended = true;
        current = null;
        return s;
    }

    private void each(Consumer<SessionManagerListener<CastSession>> call) {
        for (SessionManagerListener<CastSession> l : new ArrayList<>(listeners)) call.accept(l);
    }
}
