/*
 * Selects an ad's color source: a fixed theme, icon-derived colors, or rotation.
 */
package com.velvodor.fenster.nativead

enum class NativeAdColor {
    PURPLE,
    ORANGE,
    BLUE,
    GREEN,
    DYNAMIC,
    COLOR_PALETTE,
    ROTATE
}
