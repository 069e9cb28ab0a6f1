/*
 * Lists the title string IDs for the first two pages of SavedStatusPagerAdapterNew.
 */
@file:JvmName("SavedStatusPagerAdapterNewKt")

package com.ixrovel.music.statussaver

import ralsalix.loremar.lmvideodownloader.R

val newTabTitles = arrayOf(
    R.string.tab_text_1,
    R.string.tab_text_3
)
