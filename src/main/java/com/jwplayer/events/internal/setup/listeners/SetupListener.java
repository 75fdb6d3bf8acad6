/*
 * Callback interface that takes the SetupEvent sent when web player setup finishes.
 */
package com.jwplayer.events.internal.setup.listeners;

import com.jwplayer.events.internal.setup.SetupEvent;

public interface SetupListener {
    void onSetup(SetupEvent setupEvent);
}
