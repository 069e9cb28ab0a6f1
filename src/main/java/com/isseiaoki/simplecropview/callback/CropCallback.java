package com.isseiaoki.simplecropview.callback;

import android.graphics.Bitmap;

/**
 * Receives the cropped bitmap on the main thread.
 */
public interface CropCallback {
    void onSuccess(Bitmap cropped);

    void onError(Throwable e);
}
