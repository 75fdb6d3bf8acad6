/*
 * Called for observers added under ON_STOP when the activity stops.
 */
package com.jwplayer.lifecycle;

public interface OnStopListener {
    void onStop();
}
