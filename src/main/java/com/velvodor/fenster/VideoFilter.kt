/*
 * Fixed set of video filter choices with NONE first; ordinals follow declaration order, twenty-one
 * constants in all.
 */
package com.velvodor.fenster

enum class VideoFilter {
    NONE,
    AI_ENHANCER,
    HDR,
    CLEAR,
    ULTRA_CLEAR,
    WARM_GLOW,
    ARCTIC_BLUE,
    CINEMATIC,
    BATTERY_SAVER,
    VIVID,
    NOIR,
    SEPIA,
    NIGHT_MODE,
    DREAMY,
    RETRO_VHS,
    GOLDEN_HOUR,
    NEON_NIGHTS,
    DUOTONE,
    FILM_GRAIN,
    SKIN_GLOW,
    INFRARED
}
