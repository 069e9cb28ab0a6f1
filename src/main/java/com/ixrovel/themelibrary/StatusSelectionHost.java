package com.ixrovel.themelibrary;

/**
 * Multi-select action-mode hooks for the status library.
 * Implement to react to selection mode.
 */
public interface StatusSelectionHost {

    /** Called when selection mode begins. */
    void onSelectionStarted();

    /**
     * Called as the selection range changes.
     *
     * @param selectedCount current number of selected items
     * @param anchor the anchor adapter position
     */
    void onSelectionRangeChanged(int selectedCount, int anchor);

    /** Called when selection mode ends. */
    void onSelectionFinished();
}
