package com.ixrovel.music.hamburger

/**
 * Immutable value holder; equality, hashCode and copy come from being a data class.
 */
data class ExitSheetConfig(
    val title1: Int,
    val subTitle: Int,
    val bigImageResId: Int,
    val actionBtnText: Int,
    val actionType: String
)
