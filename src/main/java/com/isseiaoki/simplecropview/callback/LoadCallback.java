package com.isseiaoki.simplecropview.callback;

/**
 * Told on the main thread when CropImageView has taken a new image.
 */
public interface LoadCallback {
    void onSuccess();

    void onError(Throwable e);
}
