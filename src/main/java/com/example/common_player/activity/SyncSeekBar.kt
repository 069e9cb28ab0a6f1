/*
 * Divides the volume by 20 in place: 900 gives 45, and 1100 gives 55, capped to 49, which the seek
 * bar then shows.
 */
package com.example.common_player.activity

import kotlin.jvm.internal.Ref

fun CommonPlayerMainActivity.syncSeekBar(volume: Ref.IntRef) {
    volume.element /= 20
    if (volume.element > 50) {
        volume.element = 49
    }
    this.seekBar?.progress = volume.element
}
