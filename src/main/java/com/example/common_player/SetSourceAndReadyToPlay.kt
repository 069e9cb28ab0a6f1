/*
 * Loads the prepared media source into the player, creating the player first if none exists. It
 * resolves the resume position, reports it to the UI, and then plays or pauses. An existing player
 * gets the source and then restores its position. A new player is prepared first and then seeked
 * to the saved window and position.
 */
package com.example.common_player

import android.text.TextUtils

internal fun setSourceAndReadyToPlay(
    owner: ExoPlayerImplement,
    url: String,
    showSubtitle: Boolean,
    isPlayOrPause: Boolean
) {
    // Resume subtitles are flagged when a path is already known and the current index equals the
    // pending count.
    if (!TextUtils.isEmpty(getCurrentPath(owner)) && getCurrentIndex(owner) == getPendingCount(
            owner
        )
    ) setResumeSubtitle(owner, true)
    // Without a media source nothing else runs, not even the final play or pause.
    if (getMediaSource(owner) == null) return
    if (owner.player != null) {
        setCurrentPath(owner, url)
        resolveResume(owner, showSubtitle)
        getUiListener(owner)?.e(getResumePosition(owner))
        owner.player?.setMediaSource(getMediaSource(owner)!!)
        owner.player?.prepare()
        owner.player?.addListener(owner)
        owner.restorePosition()
        if (!TextUtils.isEmpty(getCurrentPath(owner))) setResumeSubtitle(owner, true)
        owner.recyclerListener?.g3()
    } else {
        // Exceptions while creating or preparing a new player are caught and ignored, and the play
        // or pause step below still runs.
        try {
            owner.initializePlayer(isPlayOrPause, showSubtitle)
            owner.player?.setMediaSource(getMediaSource(owner)!!)
            owner.player?.prepare()
            resolveResume(owner, showSubtitle)
            getUiListener(owner)?.e(getResumePosition(owner))
            // When the window index is -1, no seek is made; otherwise playback moves to the resume
            // position in that window.
            if (getSeekWindowIndex(owner) != -1) owner.player?.seekTo(
                getSeekWindowIndex(owner),
                getResumePosition(owner)
            )
            owner.player?.addListener(owner)
            owner.recyclerListener?.g3()
        } catch (e: Exception) {
        }
    }
    getUiListener(owner)?.A3()
    // Before playing, the view model's play state is updated and the continue prompt is checked.
    if (isPlayOrPause) {
        getController(owner)?.mBinding?.viewModel?.updatePlayState(true, false)
        checkContinuePrompt(owner, showSubtitle)
        owner.play()
    } else owner.pause()
}
