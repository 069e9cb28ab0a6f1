package com.ixrovel.themelibrary.callback;

/** The user closed a player error dialog (or left it for the feedback screen). */
public interface ErrorCancelListener {
    void onCancelled();
}
