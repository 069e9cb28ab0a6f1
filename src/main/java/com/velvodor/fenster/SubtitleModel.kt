/*
 * Value holder pairing a subtitle name with an Int colorRes; equality compares both fields.
 */
package com.velvodor.fenster

data class SubtitleModel(
    val name: String,
    val colorRes: Int
)
