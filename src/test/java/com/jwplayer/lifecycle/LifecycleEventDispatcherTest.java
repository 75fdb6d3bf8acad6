/*
 * Checks that a LifecycleEventDispatcher made for one activity calls each observer only for the
 * event it was added under, and only for that activity. One proxy observer is added per
 * LifecycleEvent, and each proxy implements all four listener interfaces and records "event
 * method" pairs. A second activity runs through its whole lifecycle first and must add nothing.
 */
package com.jwplayer.lifecycle;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LifecycleEventDispatcherTest {

    @Test
    public void eachEventOfItsActivityReachesOnlyTheObserversAddedForIt() {
        List<String> calls = new ArrayList<>();
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class);
        LifecycleEventDispatcher dispatcher = new LifecycleEventDispatcher(controller.get());
        for (LifecycleEvent event : LifecycleEvent.values()) {
            // Each observer implements all four listeners and records the calls it gets.
            dispatcher.addObserver(event, Proxy.newProxyInstance(getClass().getClassLoader(),
                    new Class<?>[]{OnResumeListener.class, OnPauseListener.class, OnStopListener.class,
                            OnDestroyListener.class},
                    (proxy, method, args) -> calls.add(event + " " + method.getName()) ? null : null));
        }
        // A different activity is driven through its lifecycle before the watched one; any call
        // that came from it would add extra entries.
        Robolectric.buildActivity(Activity.class).setup().pause().stop().destroy();
        controller.setup().pause().stop().destroy();

        // Exactly one entry per event, in lifecycle order, each one on its own observer. An
        // observer that was called for another event's method would add an entry such as "ON_PAUSE
        // onResume".
        assertEquals(Arrays.asList("ON_RESUME onResume", "ON_PAUSE onPause", "ON_STOP onStop",
                "ON_DESTROY onDestroy"), calls);
    }
}
