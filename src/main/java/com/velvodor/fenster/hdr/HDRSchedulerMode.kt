/*
 * Modes stored by name in HDRSchedulerPref, where LOW_BRIGHTNESS is the default.
 */
package com.velvodor.fenster.hdr

enum class HDRSchedulerMode {
    NIGHT,
    INDOOR,
    LOW_BRIGHTNESS
}
