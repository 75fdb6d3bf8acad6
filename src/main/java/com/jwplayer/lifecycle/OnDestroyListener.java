/*
 * Called by LifecycleEventDispatcher for observers added under ON_DESTROY when the activity is
 * destroyed.
 */
package com.jwplayer.lifecycle;

public interface OnDestroyListener {
    void onDestroy();
}
