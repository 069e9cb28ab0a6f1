/*
 * Sets the overlayShown flag to true and changes nothing else.
 */
package com.example.common_player.viewmodal

internal fun ControllerViewModel.showBatteryTime() {
    overlayShown.set(true)
}
