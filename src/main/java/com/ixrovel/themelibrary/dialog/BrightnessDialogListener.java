package com.ixrovel.themelibrary.dialog;

/** The brightness dialog was closed; the screen reads back the brightness it set. */
public interface BrightnessDialogListener {
    void onBrightnessDialogClosed();
}
