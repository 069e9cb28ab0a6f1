/*
 * Formats a Point's size as text with megapixels to one decimal; 4000 x 3000 gives (12.0MP).
 */
package com.simplemobiletools.commons.extensions

import android.graphics.Point

fun Point.getResolutionText() = "${x} x $y ${getMegapixels()}"

fun Point.getMegapixels(): String {
    val px = x * y / 1000000f
    val px1D = Math.round(px * 10) / 10f
    return "(${px1D}MP)"
}
