package com.example.common_player

/**
 * Callbacks the player uses to report its state to its host.
 */
interface ExoplayerImplListener {
    fun isPlaybackActive(): Boolean
    fun onPlayerReady()
    fun onPlaybackError()
    fun onPlaybackStopped()
    fun setOnDialogClosed(onDialogClosed: () -> Unit)
}
