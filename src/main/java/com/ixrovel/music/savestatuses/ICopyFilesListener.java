package com.ixrovel.music.savestatuses;

/**
 * Told when a batch copy (CopyMultipleFiles, CopyImagesFiles) has finished: how many files, the
 * data position the copy was started for (-1 for a batch), the adapter position, and whether the
 * caller shows its own result (fromAll). Progress callbacks are optional.
 */
public interface ICopyFilesListener {
    void onFilesCopied(int noOfFiles, int position, int positionInAdapter, boolean fromAll);

    /** Byte progress of the whole batch, as progress out of total. */
    default void onProgressUpdate(int progress, int total) {
    }

    default void onCopyProgress(int percentage, int position, int totalItems, boolean isInterrupted) {
    }
}
