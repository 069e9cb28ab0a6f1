package com.ixrovel.themelibrary;

/** Intent extra names shared between screens. */
public final class IntentKeys {
    /** Where the player was opened from (e.g. "PLAYER_ERROR" opens it in soft mode). */
    public static final String LAUNCH_SOURCE = "LAUNCH_SOURCE";

    private IntentKeys() {
    }
}
