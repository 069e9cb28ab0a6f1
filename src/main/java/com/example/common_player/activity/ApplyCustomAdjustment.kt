/*
 * Waits 40 ms, then calls applyAdjustment only if the player is not idle and the player view still
 * has a player.
 */
package com.example.common_player.activity

import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer

import kotlinx.coroutines.delay

internal suspend fun CommonPlayerMainActivity.applyCustomAdjustment(
    mediaPlayer: ExoPlayer
) {
    delay(40)
    if (mediaPlayer.playbackState != Player.STATE_IDLE && activityBinding.playerView.player != null) {
        applyAdjustment()
    }
}
