/*
 * Shared mutable float adjustments: contrast and saturation start at 1, the others at 0.
 */
package com.velvodor.fenster.hdr

object CustomAdjustmentState {
    var brightness: Float = 0f
    var contrast: Float = 1f
    var temperature: Float = 0f
    var saturation: Float = 1f
    var sharpness: Float = 0f
}
