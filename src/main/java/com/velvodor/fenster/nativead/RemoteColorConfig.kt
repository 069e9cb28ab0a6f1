/*
 * Pairs a from-image flag with a list of integer colors.
 */
package com.velvodor.fenster.nativead

internal data class RemoteColorConfig(
    val fromImage: Boolean,
    val colors: List<Int>
)
