/*
 * Unless the player is locked, toggles pause or resume and updates the playback flags so controls
 * show.
 */
package com.example.common_player.activity

internal fun CommonPlayerMainActivity.resumePlayerIfUnlocked() {
    if (!isPlayerLocked) {
        controllerViewModel?.pauseOrResume()
        applyPlaybackFlags(isPlaying = false, autoShowControls = true)
    }
}
