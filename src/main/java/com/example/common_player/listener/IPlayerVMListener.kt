/*
 * Callbacks about playlist contents, playback start, index changes and resets, plus a hook to
 * defer playback points; only onPlaylistUpdated must be implemented.
 */
package com.example.common_player.listener

interface IPlayerVMListener {

    fun onPlaylistUpdated(mediaItems: List<Any>)

    fun onPlaybackStarted() {
    }

    fun onPlaylistIndexChanged(index: Int, fromApplyEffects: Boolean) {

    }

    /**
     * Return `true` to hold back the playback change at [point]; [proceed] can be invoked later
     * to carry it out.
     */
    fun interceptPlaybackPoint(point: String, proceed: () -> Unit): Boolean = false

    fun onPlaybackReset() {
    }
}
