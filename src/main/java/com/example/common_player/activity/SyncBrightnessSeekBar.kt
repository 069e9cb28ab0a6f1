/*
 * Divides the brightness by 20 in place, caps any result above 50 at 49, and shows it on the
 * brightness seek bar.
 */
package com.example.common_player.activity

import kotlin.jvm.internal.Ref

fun CommonPlayerMainActivity.syncBrightnessSeekBar( brightness: Ref.IntRef) {
    brightness.element /= 20
    if (brightness.element > 50) {
        brightness.element = 49
    }
    this.brightnessSeekBar?.progress = brightness.element
}
