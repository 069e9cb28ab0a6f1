package com.ixrovel.themelibrary;

/**
 * Process-wide flags read when a player screen resumes: {@link #fromActivityResult} is true while
 * the resume comes from a screen the player started for a result (so playback state is kept).
 */
public final class ResumeFlags {
    public static volatile boolean fromActivityResult = false;

    private ResumeFlags() {
    }
}
