package com.example.common_player.viewmodal

/**
 * Stores the model's battery and time text in its getPlayControlVisible field.
 */
fun showBatteryTime(model: ControllerViewModel) {
    model.getPlayControlVisible().set(model.batteryTimeText())
}
