/*
 * Applies a loudness gain derived from the volume recorded at swipe start.
 */
package com.example.common_player.activity

internal fun CommonPlayerMainActivity.adjustLoudnessAfterOpen(){
    // For example, a start volume of 130 gives a gain of 30, and 80 gives -20.
    applyLoudnessGain(volumeAtSwipeStart() - 100f)
}
