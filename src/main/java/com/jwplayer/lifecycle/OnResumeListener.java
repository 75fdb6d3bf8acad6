/*
 * Called for observers added under ON_RESUME when the activity resumes.
 */
package com.jwplayer.lifecycle;

public interface OnResumeListener {
    void onResume();
}
