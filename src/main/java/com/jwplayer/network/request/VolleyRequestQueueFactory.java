package com.jwplayer.network.request;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;

/**
 * Holds the shared Volley queue and makes the requests sent through it.
 */
public class VolleyRequestQueueFactory {

    /**
     * Not set in this class. createRequest only builds a request; it never adds it here.
     */
    public static RequestQueue requestQueue;

    /**
     * A GET whose response and error are ignored, as for tracking pings.
     */
    public static Request<?> createRequest(String url) {
        return new StringRequest(Request.Method.GET, url, response -> { }, error -> { });
    }
}
