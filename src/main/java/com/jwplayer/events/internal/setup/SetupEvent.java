package com.jwplayer.events.internal.setup;

/**
 * Sent once the web player has finished its setup.
 */
public final class SetupEvent {
}
