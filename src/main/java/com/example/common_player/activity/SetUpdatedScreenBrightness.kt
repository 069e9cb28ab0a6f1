/*
 * Writes the given brightness under the SCREEN_BRIGHTNESS preference key.
 */
package com.example.common_player.activity

import com.example.base.utils.setFloatPref

// Saves the chosen screen brightness to the preferences.
class SetUpdatedScreenBrightness(private val brightness: Float) {

    fun run() {
        try {
            // Any failure while writing is swallowed, so the stored value is left unchanged.
            setFloatPref("SCREEN_BRIGHTNESS", brightness)
        } catch (_: Throwable) {
        }
    }
}
