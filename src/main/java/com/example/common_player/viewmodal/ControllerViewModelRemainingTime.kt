/*
 * Builds the remaining-time label as a minus sign followed by the formatted duration minus
 * position, and writes it to the pinch label.
 */
package com.example.common_player.viewmodal

import android.util.Log
import com.velvodor.fenster.controller.JCUtils

fun updateRemainingTimeText(model: ControllerViewModel) {
    Log.d("common_tag", "updateRemainingTime: ")
    val player = model.getVideoListener()?.getExoPlayer()
    val shouldUpdate = (player != null && model.getUsePlayer().get()) || model.getVideoView() != null
    if (!shouldUpdate) return
    // ExoPlayer supplies the values only when getUsePlayer is true; otherwise the video view does.
    // Duration 90000 ms at position 30000 gives "-" plus 60000 formatted.
    val (pos, dur) = if (player != null && model.getUsePlayer().get()) {
        player.currentPosition to player.duration
    } else {
        model.getVideoView()!!.currentPosition.toLong() to model.getVideoView()!!.duration.toLong()
    }
    model.getPinchLabel().set("-" + JCUtils.formatTime(dur.toInt() - pos.toInt()))
}
