/*
 * Ad unit id and buffer count; PreloadIntersConfig.parse clamps the buffer to 1..4.
 */
package com.ixrovel.themelibrary

data class PreloadIntersUnit(
    val id: String,
    val buffer: Int
)
