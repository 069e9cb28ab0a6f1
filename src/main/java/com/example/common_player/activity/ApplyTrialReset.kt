/*
 * A positive position becomes startTime and the player UI is reset; otherwise any active video
 * filter is cleared.
 */
package com.example.common_player.activity

import com.velvodor.fenster.VideoFilter

internal fun CommonPlayerMainActivity.applyTrialReset(currentPos: Long) {
    if (currentPos > 0) {
        startTime = currentPos
        resetPlayerUi()
    } else if (getVideoFilter() != VideoFilter.NONE) {
        applyVideoFilter(VideoFilter.NONE, 0)
    }
}
