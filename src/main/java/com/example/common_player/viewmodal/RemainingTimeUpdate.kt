/*
 * Shows the remaining play time with a leading minus sign. The active player is checked first, and
 * if neither player exists nothing is done.
 */
package com.example.common_player.viewmodal

import android.util.Log
import com.velvodor.fenster.controller.JCUtils

internal fun ControllerViewModel.updateRemainingTime() {
    Log.d("common_tag", "updateRemainingTime: ")
    if (exoPlayer == null && ijkVideoViewOf == null) return
    val current: Long
    val total: Long
    val exo = exoPlayer
    if (exo != null && isExoPlayer.get()) {
        current = exo.getCurrentPosition()
        total = exo.getDuration()
    } else {
        val ijk = ijkVideoViewOf ?: return
        current = ijk.getCurrentPosition().toLong()
        total = ijk.getDuration().toLong()
    }
    // For example, a duration of 90000 and a position of 30000 give 60000, which is formatted and
    // shown as "-" followed by that time.
    val remaining = total.toInt() - current.toInt()
    remainingTimeText.set("-" + JCUtils.stringForTime(remaining))
}
