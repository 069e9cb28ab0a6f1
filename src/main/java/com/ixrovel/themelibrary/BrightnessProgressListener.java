package com.ixrovel.themelibrary;

/** Brightness seek bar moved: progress 0..100. */
public interface BrightnessProgressListener {
    void onBrightnessProgressChanged(int progress);
}
