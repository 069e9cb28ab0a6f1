@file:JvmName("FormatAsResolutionKt")

package com.ixrovel.themelibrary

import android.graphics.Point

/** "4000 x 3000" for an image size; "" when the size is unknown. */
fun formatAsResolution(size: Point?): String =
    if (size == null || size.x <= 0 || size.y <= 0) "" else "${size.x} x ${size.y}"
