/*
 * Immutable set of resource ids and an action type for an exit sheet.
 */
package com.ixrovel.music.hamburger

data class ExitSheetConfig(
    val titleResId: Int,
    val subTitleResId: Int,
    val bigImageResId: Int,
    val actionBtnTextResId: Int,
    val actionType: String
)
