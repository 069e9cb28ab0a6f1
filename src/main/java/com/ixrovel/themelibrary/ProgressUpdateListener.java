package com.ixrovel.themelibrary;

/**
 * Progress of a copy/move job: {@code progress} out of {@code total} (the copy loops report
 * percent of 100). Implementers override the one callback name they report through; the other
 * names forward to {@link #onProgressUpdate(int, int)}.
 */
public interface ProgressUpdateListener {

    /** Called after each copied chunk; no-op unless overridden. */
    default void onProgressUpdate(int progress, int total) {
    }

    default void updateProgress(int progress, int total) {
        onProgressUpdate(progress, total);
    }

    default void onProgressChanged(int progress, int total) {
        onProgressUpdate(progress, total);
    }
}
