/*
 * Reads the PINCH_TO_ZOOM preference into zoomEnabled, with true as the default value.
 */
package com.example.common_player.viewmodal

import com.velvodor.fenster.activity.MyApplication
import com.example.base.utils.getBooleanPref

internal fun ControllerViewModel.applyPinchZoomSetting() {
    zoomEnabled = getBooleanPref(MyApplication.getInstance(), "PINCH_TO_ZOOM", true)
}
