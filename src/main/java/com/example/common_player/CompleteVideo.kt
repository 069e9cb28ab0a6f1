/*
 * Handles the end of playback for the current item. It stops the progress timer, notifies the
 * listeners, and then either records where a network stream ended or passes local items to the
 * owner's end-of-video handling. It then saves history and the resume position, and finally
 * decides whether to repeat or move on. Each step reads the owner's video list at the current
 * index only after checking that the index is within the list's size.
 */
package com.example.common_player

import com.example.base.utils.putSharedPreference
import com.google.gson.Gson
import com.velvodor.fenster.NetWorkStreamFile
import com.velvodor.fenster.model.VideoHistoryDbUtility
import com.velvodor.fenster.play.RepeatConstants
import com.ixrovel.themelibrary.smartqueue.SmartQueue

internal fun completeVideo(owner: ExoPlayerImplement) {
    owner.stopProgressTimer()
    // With no player, this returns after the timer is stopped but before any listener is notified.
    if (owner.player == null) return
    owner.playerChangeListener?.p3()
    getUiListener(owner)?.d4()
    getUiListener(owner)?.c1(8)
    // A network stream keeps its position and stores its path, with a zero position, as JSON under
    // the "NetWorkStreamFile" preference.
    if (isNetworkStream(owner) && getCurrentIndex(owner) < getVideoList(owner).size) {
        if (getVideoList(owner)[getCurrentIndex(owner)] != null) {
            setKeepPosition(owner, true)
            val path = getVideoList(owner)[getCurrentIndex(owner)]!!.file_path
            val networkStreamFile = NetWorkStreamFile(path, 0L)
            val mo = Gson().toJson(networkStreamFile)
            getUiListener(owner)?.e(0L)
            putSharedPreference("NetWorkStreamFile", mo)
        }
    } else {
        owner.handleVideoEnd()
    }
    // Outside private mode, the finished item's file info is prepared and the item is saved to the
    // played history.
    if (!isPrivateMode(owner) && getCurrentIndex(owner) < getVideoList(owner).size) {
        prepareFileInfo(owner, getVideoList(owner)[getCurrentIndex(owner)])
        VideoHistoryDbUtility.savePlayedVideoInDB(getVideoList(owner)[getCurrentIndex(owner)])
    }
    if (isResumeEligible(owner) && getCurrentIndex(owner) < getVideoList(owner).size) {
        if (getVideoList(owner)[getCurrentIndex(owner)] != null) {
            getUiListener(owner)?.Q3()
            // The resume position is copied onto the list item so it can be restored later.
            getVideoList(owner)[getCurrentIndex(owner)]!!.lastPlayedDuration =
                getResumePosition(owner)
        }
    }
    // Repeat mode runs at once when the listener's A0 check is true, when the smart queue is
    // active, or when a mode other than RepeatConstants.a meets a looping item or a list of one or
    // fewer items. Otherwise the listener may handle "VIDEO_COMPLETED", and repeat mode runs here
    // if the listener does not return true.
    if (getUiListener(owner)?.A0() == true || (getRepeatMode(owner) != RepeatConstants.a && (isLoopCurrent(owner) || getVideoList(owner).size <= 1)) || SmartQueue.isQueueActive()) {
        runRepeatMode(owner)
    } else if (getUiListener(owner)?.g("VIDEO_COMPLETED") { playNextVideo(owner) } != true) {
        runRepeatMode(owner)
    }
}

/**
 * This is the callback handed to the listener, and it ends in the same repeat-mode handling.
 */
private fun playNextVideo(owner: ExoPlayerImplement) {
    runRepeatMode(owner)
}
