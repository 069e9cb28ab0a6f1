package com.isseiaoki.simplecropview;

import android.graphics.Bitmap;

/**
 * Hands a cropped bitmap back to the screen that opened the crop screen without a file path.
 */
public class BitmapHolder {
    private static Bitmap bitmap;

    public static void clear() {
        bitmap = null;
    }

    public static void setBitmap(Bitmap cropped) {
        bitmap = cropped;
    }

    public static Bitmap getBitmap() {
        return bitmap;
    }
}
