package com.longtailvideo.jwplayer.vast.request;

import android.content.Context;

import com.android.volley.Cache;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.jwplayer.lifecycle.LifecycleEvent;
import com.jwplayer.lifecycle.LifecycleEventDispatcher;
import com.jwplayer.lifecycle.OnDestroyListener;
import com.jwplayer.network.request.VolleyRequestQueueFactory;

/**
 * Sends VAST error pings through a Volley queue and stops that queue when the lifecycle dispatcher
 * reports ON_DESTROY.
 */
public final class VastErrorTracker implements OnDestroyListener {

    private VolleyRequestQueueFactory requestQueueFactory;
    private RequestQueue requestQueue;

    public VastErrorTracker(Context context, VolleyRequestQueueFactory volleyRequestQueueFactory, LifecycleEventDispatcher lifecycleEventDispatcher) {
        requestQueueFactory = volleyRequestQueueFactory;
        // The request queue is shared and created lazily on first use
        if (VolleyRequestQueueFactory.requestQueue == null) {
            VolleyRequestQueueFactory.requestQueue = Volley.newRequestQueue(context);
        }
        requestQueue = VolleyRequestQueueFactory.requestQueue;
        lifecycleEventDispatcher.addObserver(LifecycleEvent.ON_DESTROY, this);
    }

    public final void reportError(String errorUrlTemplate, int errorType) {
        Cache cache = requestQueue.getCache();
        // The whole shared cache is cleared before each ping, so no error request can be answered
        // from a cached response.
        cache.clear();
        // Every "[REASON]" in the template becomes the error type, e.g. "e?r=[REASON]" with 303
        // gives "e?r=303".
        String errorUrl = errorUrlTemplate.replace("[REASON]", String.valueOf(errorType));
        Request<?> request = VolleyRequestQueueFactory.createRequest(errorUrl);
        requestQueue.add(request);
    }

    @Override
    public final void onDestroy() {
        // This stops the shared static queue, so other holders of it stop too; clearing the field
        // makes a tracker created later start a new queue.
        requestQueue.stop();
        VolleyRequestQueueFactory.requestQueue = null;
    }
}
