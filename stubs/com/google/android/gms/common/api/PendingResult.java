// Stand-in for Google Play services' PendingResult: the answer to an asynchronous call.
package com.google.android.gms.common.api;

public abstract class PendingResult<R extends Result> {
    public interface StatusListener {
        void onComplete(Status status);
    }

    public abstract void addStatusListener(StatusListener listener);
}
