/*
 * Returns a new, unconfigured PictureInPictureParams.Builder, letting callers set options before
 * calling build.
 */
package com.example.common_player.activity;

import android.app.PictureInPictureParams;

public abstract class PictureInPictureParamsFactory {

    public static PictureInPictureParams.Builder createBuilder() {
        return new PictureInPictureParams.Builder();
    }
}
