/*
 * Toggles the controls only when no swipe or tap flag is set.
 */
package com.example.common_player.viewmodal

internal fun ControllerViewModel.hideControlsWhenIdle() {
    if (!isSeekSwipe && !isVolumeSwipe && !isWasTapped && !isBrightnessSwipe) {
        toggleControls()
    }
}
