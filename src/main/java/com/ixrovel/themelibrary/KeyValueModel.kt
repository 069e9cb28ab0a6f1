package com.ixrovel.themelibrary

/**
 * One property row: a label, its value and an optional icon (0 picks one from the label).
 */
data class KeyValueModel @JvmOverloads constructor(
    val key: String?,
    val value: String?,
    val iconRes: Int = 0
)
