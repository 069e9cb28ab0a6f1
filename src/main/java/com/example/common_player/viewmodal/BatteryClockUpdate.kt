/*
 * Hands the battery clock update to refreshClockText on the view model.
 */
package com.example.common_player.viewmodal

internal fun ControllerViewModel.updateBatteryClock() {
    refreshClockText()
}
