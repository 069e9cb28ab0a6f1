package com.ixrovel.customthemelib.themepreferences.changetheme

import android.graphics.Bitmap
import imageutils.blurBitmap
import imageutils.tintBitmap

// The blur keeps its default value for the parameter before the radius.
fun ChangeAppTheme.blurAndTintTestImage(bitmap: Bitmap): Bitmap? {
     // If blurring returns null, tinting is skipped and null is returned.
     return  bitmap.blurBitmap(radius = blurRadius)?.let { tintBitmap(it, 1.0f, tintColor) }
}

/**
 * Same blur as blurAndTintTestImage, without the tint step.
 */
fun ChangeAppTheme.blurTestImage(bitmap: Bitmap): Bitmap? {
    return bitmap.blurBitmap(radius = blurRadius)
}
