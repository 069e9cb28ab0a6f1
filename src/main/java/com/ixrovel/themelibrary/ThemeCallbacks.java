package com.ixrovel.themelibrary;

/** Callbacks of the history screens to their host: refresh and delete results. */
public interface ThemeCallbacks {
    default void refreshList() {
    }

    default void onRefreshRequested() {
    }

    default void onHistoryRequested() {
    }

    default void onDeleteResult(boolean success) {
    }
}
