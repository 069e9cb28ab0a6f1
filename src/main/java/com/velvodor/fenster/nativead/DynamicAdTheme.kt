/*
 * Fixed accent themes: toColors turns each one into AdThemeColors, and getDominantTheme compares
 * icon pixel hues against each theme's hue.
 */
package com.velvodor.fenster.nativead

enum class DynamicAdTheme(
    private val mainColor: Int,
    private val gradientStart: Int,
    private val gradientEnd: Int,
    private val liteBgColor: Int,
    val hue: Float
) {
    /**
     * In every entry the gradient end equals the main color, so the CTA fades from a lighter start
     * into the accent.
     */
    PURPLE(0xFF8E2DE2.toInt(), 0xFFC471ED.toInt(), 0xFF8E2DE2.toInt(), 0xFFF7F0FE.toInt(), 275f),
    ORANGE(0xFFFF6A00.toInt(), 0xFFFFB75E.toInt(), 0xFFFF6A00.toInt(), 0xFFFFF3E9.toInt(), 28f),
    BLUE(0xFF2979FF.toInt(), 0xFF6EC6FF.toInt(), 0xFF2979FF.toInt(), 0xFFEDF4FF.toInt(), 215f),
    GREEN(0xFF00A344.toInt(), 0xFF5FD98C.toInt(), 0xFF00A344.toInt(), 0xFFEBF9F0.toInt(), 140f);

    fun toColors(): AdThemeColors =
        AdThemeColors(mainColor, gradientStart, gradientEnd, liteBgColor)
}
