/*
 * Declares PlaybackState, a package-visible enum with four constants for a player's state.
 */
package com.mivorio.dev650813.app776035;

public final class Playback {
	enum PlaybackState {
		Stopped,
		Preparing,
		Playing,
		Paused,
	}
}
