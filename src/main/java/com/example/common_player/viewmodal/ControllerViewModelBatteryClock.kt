package com.example.common_player.viewmodal

/**
 * Updates the model's clock by delegating to its updateClock method.
 */
fun updateClockTick(model: ControllerViewModel) {
    model.updateClock()
}
