package com.ixrovel.themelibrary;

import android.graphics.Point;

/** Labels for video resolutions. */
public final class ResolutionUtils {

    private ResolutionUtils() {
    }

    /**
     * "1920 x 1080 (1080p)" style label for a width/height point; "" when unknown. The quality
     * name follows the shorter side.
     */
    public static String toLabel(Point resolution) {
        if (resolution == null || resolution.x <= 0 || resolution.y <= 0) return "";
        int shortSide = Math.min(resolution.x, resolution.y);
        String quality;
        if (shortSide >= 2160) quality = "4K";
        else if (shortSide >= 1440) quality = "1440p";
        else if (shortSide >= 1080) quality = "1080p";
        else if (shortSide >= 720) quality = "720p";
        else if (shortSide >= 480) quality = "480p";
        else if (shortSide >= 360) quality = "360p";
        else quality = shortSide + "p";
        return resolution.x + " x " + resolution.y + " (" + quality + ")";
    }
}
