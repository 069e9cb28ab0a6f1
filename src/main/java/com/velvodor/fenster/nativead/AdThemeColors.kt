package com.velvodor.fenster.nativead

/**
 * Colors applied to a native ad view.
 *
 * - [mainColor]: PRIMARY color — root card stroke, sponsored label text, rating stars, store icon, price text.
 * - [gradientStart] / [gradientEnd]: CTA ("Install"/"Open") background gradient.
 * - [liteBgColor]: ROOT card background fill (paired with [mainColor] stroke).
 */
data class AdThemeColors(
    val mainColor: Int,
    val gradientStart: Int,
    val gradientEnd: Int,
    val liteBgColor: Int
)
