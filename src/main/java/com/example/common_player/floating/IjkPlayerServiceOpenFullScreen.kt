/*
 * Hands playback from the floating player to the full-screen player activity: it packs the current
 * index, position, A-B repeat, private mode, config and subtitle into an intent, stores the video
 * list in ExoPlayerDataHolder, launches the activity and closes the floating player.
 */
package com.example.common_player.floating

import android.content.Intent

import com.example.common_player.CommonPlayerConfig
import com.velvodor.fenster.helper.ExoPlayerDataHolder

suspend fun IjkPlayerService.openFullScreenIntent(config: CommonPlayerConfig?) {
    val intent = Intent("com.example.common_player.activity.CommonPlayerMainActivity")
    intent.putExtra("POS", getCurrentIndex())

    intent.putExtra("COMMING_FROM_FLOATING", true)

    applyAbRepeatToIntent(intent)
    intent.putExtra("COMMING_FROM_PRIVATE", isPrivateMode)
    intent.putExtra("config_extra", config)

    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
    if (getCurrentIndex() != -1) {
        intent.putExtra("DURATION", seekPosition)
    }
    // The subtitle goes along only when it was loaded for the current video.
    if (subtitleIndex == getCurrentIndex()) {
        intent.putExtra("SUBTITLE_FILE_PATH", subtitlePath)
        intent.putExtra("SUBTITLE_VIDEO_INDEX", subtitleIndex)
    }
    ExoPlayerDataHolder.setVideoList(videoList)
    launchTaskActivity(intent)
    closeFloatingPlayer(this)
}
