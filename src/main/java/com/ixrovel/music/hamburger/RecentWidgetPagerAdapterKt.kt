/*
 * Tab title string ids in display order, from two resource packages.
 */
package com.ixrovel.music.hamburger

import ralsalix.loremar.lmvideodownloader.R

val tabTitles = arrayOf(
    R.string.tab_text_1,
    com.ixrovel.themelibrary.R.string.photos,)
