// Stand-in for the Google Mobile Ads SDK API (play-services-ads-api, not served): banner sizes in dp, with the standard and adaptive sizes.
package com.google.android.gms.ads;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

public final class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** An anchored banner is about 15% as high as it is wide, between 50 and 90 dp, and at most 15% of the screen's height. */
    private static AdSize anchored(Context context, int width, boolean landscape) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int shortSide = Math.round(Math.min(metrics.widthPixels, metrics.heightPixels) / metrics.density);
        int longSide = Math.round(Math.max(metrics.widthPixels, metrics.heightPixels) / metrics.density);
        int screenHeight = landscape ? shortSide : longSide;
        int height = Math.max(50, Math.min(90, Math.round(width * 0.15f)));
        height = Math.max(32, Math.min(height, Math.round(screenHeight * 0.15f)));
        return new AdSize(width, height);
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return anchored(context, width,
                context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
    }

    public static AdSize getPortraitAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return anchored(context, width, false);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AdSize && ((AdSize) o).width == width && ((AdSize) o).height == height;
    }

    @Override
    public int hashCode() {
        return 31 * width + height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
