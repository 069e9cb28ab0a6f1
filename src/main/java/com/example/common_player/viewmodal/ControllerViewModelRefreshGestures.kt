package com.example.common_player.viewmodal

/**
 * Reloads gesture settings by delegating to the model's loadGestureSettingsOf.
 */
fun refreshGestureSettingsOf(model: ControllerViewModel) {
    model.loadGestureSettingsOf()
}
