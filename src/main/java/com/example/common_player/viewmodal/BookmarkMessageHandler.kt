/*
 * Handler on the given looper that runs two repeating tasks for the controller: the FADE_OUT timer
 * and the once-per-second SHOW_PROGRESS refresh. Both read the active player's state from the view
 * model each time a message arrives.
 */
package com.example.common_player.viewmodal

import android.os.Handler
import android.os.Looper
import android.os.Message

class BookmarkMessageHandler(
    private val model: ControllerViewModel,
    looper: Looper
) : Handler(looper) {

    override fun handleMessage(msg: Message) {
        val isExo = model.isExoPlayer.get()
        // A missing player counts as not playing
        val isPlaying = if (isExo) model.exoPlayer?.D() == true else model.ijkVideoViewOf?.isVideoPlaying() == true

        when (msg.what) {
            // While isPlaying is true the fade messages are cleared; otherwise FADE_OUT is posted
            // again after fadeDelay. Any pending copy is removed first, so only one stays queued.
            ControllerViewModel.FADE_OUT -> if (isPlaying) {
                model.removeFadeMessages()
            } else {
                val message = obtainMessage(ControllerViewModel.FADE_OUT)
                removeMessages(ControllerViewModel.FADE_OUT)
                sendMessageDelayed(message, ControllerViewModel.fadeDelay)
            }

            ControllerViewModel.SHOW_PROGRESS -> {
                model.updateProgress(false)
                // The refresh repeats every 1000 ms only while the user is not seeking and
                // isPlaying is true. Once it stops, another SHOW_PROGRESS message must be sent to
                // start it again.
                if (!model.isUserSeeking && isPlaying) {
                    val msgNew = obtainMessage(ControllerViewModel.SHOW_PROGRESS)
                    sendMessageDelayed(msgNew, 1000)
                }
            }
        }
    }
}
