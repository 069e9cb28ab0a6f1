package com.ixrovel.music.savestatuses;

/**
 * Receives copy progress as a percentage and a position out of totalItems.
 */
public interface ICopyFilesListener {
    void onCopyProgress(int percentage, int position, int totalItems, boolean isInterrupted);
}
