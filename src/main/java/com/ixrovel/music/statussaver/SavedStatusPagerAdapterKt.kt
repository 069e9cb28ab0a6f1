/*
 * Holds the string resource IDs for the saved-status tab titles, in page order.
 */
@file:JvmName("SavedStatusPagerAdapterKt")

package com.ixrovel.music.statussaver

import ralsalix.loremar.lmvideodownloader.R

val tabTitles = arrayOf(
    R.string.tab_text_1,
    R.string.tab_text_3
)
