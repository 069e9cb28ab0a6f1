/*
 * Five integer picture adjustments, defaulting to 100 except sharpness at 0.
 */
package com.velvodor.fenster.hdr

data class CustomAdjustmentData(
    var brightness: Int = 100,
    var contrast: Int = 100,
    var saturation: Int = 100,
    var sharpness: Int = 0,
    var temperature: Int = 100
)
