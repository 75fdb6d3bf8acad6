/*
 * Checks that VastErrorTracker sends its error ping as an HTTP GET with the [REASON] macro
 * replaced by the reason code. It also checks that a second tracker still sends its ping after the
 * activity of the first one is destroyed. A local HttpServer records each request's method and
 * URI, and the test waits on that queue.
 */
package com.longtailvideo.jwplayer.vast.request;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.jwplayer.lifecycle.LifecycleEventDispatcher;
import com.jwplayer.network.request.VolleyRequestQueueFactory;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.net.InetSocketAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class VastErrorTrackerTest {

    @Test
    public void pingGoesOutWithReasonAlsoAfterAnEarlierTrackerIsDestroyed() throws Exception {
        BlockingQueue<String> hits = new LinkedBlockingQueue<>();
        // Port 0 lets the system pick a free port, and a backlog of 0 takes the default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            hits.add(ex.getRequestMethod() + " " + ex.getRequestURI());
            // A length of -1 sends the 204 with no response body.
            ex.sendResponseHeaders(204, -1);
            ex.close();
        });
        server.start();
        // The expected URI shows the macro replaced, so reason 303 must arrive as "GET /e?r=303".
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/e?r=[REASON]";
        // Clears the static queue so this test does not reuse a queue that an earlier test left
        // behind.
        VolleyRequestQueueFactory.requestQueue = null;
        try {
            // Each pass gets its own activity and tracker; the 900 pass can succeed only if
            // sending still works after the first activity is destroyed.
            for (int reason : new int[]{303, 900}) {
                ActivityController<Activity> c = Robolectric.buildActivity(Activity.class).setup();
                new VastErrorTracker(c.get(), new VolleyRequestQueueFactory(), new LifecycleEventDispatcher(c.get()))
                        .reportError(url, reason);
                // poll waits up to 10 seconds and returns null if nothing arrives, which then
                // fails the comparison.
                assertEquals("GET /e?r=" + reason, hits.poll(10, TimeUnit.SECONDS));
                // Destroying the activity stops the first tracker's queue before the second is made.
                c.pause().stop().destroy();
            }
        } finally {
            // Runs in finally so the port is freed even when an assertion fails; 0 means stopping
            // without waiting for open exchanges.
            server.stop(0);
        }
    }
}
