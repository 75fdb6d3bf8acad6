/*
 * Keeps one observer list per LifecycleEvent, filled by addObserver, and listens to the
 * application's activity callbacks from construction on. Resume, pause, stop and destroy of the
 * given activity call dispatch. dispatch casts each observer to the listener interface of that
 * event and calls them in the order they were added. Destroy also removes the callbacks, so no
 * event follows it.
 */
package com.jwplayer.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Hands the resume, pause, stop and destroy of one activity to the observers added for each event.
 */
public class LifecycleEventDispatcher {

    /**
     * Each event gets an empty list in the constructor, so get never returns null here.
     */
    private final Map<LifecycleEvent, List<Object>> observers = new EnumMap<>(LifecycleEvent.class);

    public LifecycleEventDispatcher(Activity activity) {
        for (LifecycleEvent event : LifecycleEvent.values()) {
            observers.put(event, new ArrayList<>());
        }
        // The application reports every activity, so only this activity's events are handed on.
        activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            // Create, start and state saving have no LifecycleEvent, so these callbacks do
            // nothing.
            @Override
            public void onActivityCreated(Activity a, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityResumed(Activity a) {
                // Compared by identity, so another instance of the same activity class is ignored.
                if (a == activity) {
                    dispatch(LifecycleEvent.ON_RESUME);
                }
            }

            @Override
            public void onActivityPaused(Activity a) {
                if (a == activity) {
                    dispatch(LifecycleEvent.ON_PAUSE);
                }
            }

            @Override
            public void onActivityStopped(Activity a) {
                if (a == activity) {
                    dispatch(LifecycleEvent.ON_STOP);
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity a) {
                if (a == activity) {
                    // Unregistering lets the destroyed activity be collected.
                    a.getApplication().unregisterActivityLifecycleCallbacks(this);
                    dispatch(LifecycleEvent.ON_DESTROY);
                }
            }
        });
    }

    /**
     * The observer must implement the listener interface that matches the event.
     */
    public void addObserver(LifecycleEvent event, Object observer) {
        // There is no duplicate check, so an observer added twice is called twice per event.
        observers.get(event).add(observer);
    }

    private void dispatch(LifecycleEvent event) {
        for (Object observer : observers.get(event)) {
            // An observer that lacks the event's interface throws ClassCastException here, and the
            // observers after it are not called.
            switch (event) {
                case ON_RESUME:
                    ((OnResumeListener) observer).onResume();
                    break;
                case ON_PAUSE:
                    ((OnPauseListener) observer).onPause();
                    break;
                case ON_STOP:
                    ((OnStopListener) observer).onStop();
                    break;
                case ON_DESTROY:
                    ((OnDestroyListener) observer).onDestroy();
                    break;
            }
        }
    }
}
