/*
 * Called for observers added under ON_PAUSE when the activity pauses.
 */
package com.jwplayer.lifecycle;

public interface OnPauseListener {
    void onPause();
}
