/*
 * Holds the drawable resource ids for theme backgrounds and works out the order in which
 * selectable themes are offered. At construction, the init block runs once and does all the work.
 * It maps the pick lists and the excluded list to positions in gradientThemes. It then builds
 * availableThemes from those positions and publishes the full gradient and premium lists through
 * LiveData.
 */
package com.ixrovel.customthemelib.themepreferences.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.ixrovel.themelibrary.R

class ThemeViewModel : ViewModel() {

    /**
     * Carries the whole gradientThemes list, so positions in availableThemes are meant to be
     * resolved against this list's value.
     */
    val gradientLiveData = MutableLiveData<List<Int>>()
    val premiumLiveData = MutableLiveData<List<Int>>()

    private val premiumThemes = listOf(
        R.drawable.premium_theme_1,
        R.drawable.premium_theme_2,
        R.drawable.premium_theme_3,
        R.drawable.premium_theme_4,
        R.drawable.premium_theme_5,
        R.drawable.premium_theme_6,
        R.drawable.premium_theme_7,
        R.drawable.premium_theme_8,
        R.drawable.premium_theme_9,
        R.drawable.premium_theme_10,
        R.drawable.premium_theme_11,
        R.drawable.premium_theme_12
    )

    /**
     * Master list whose positions define the indices stored in availableThemes, so reordering or
     * inserting entries shifts every computed index.
     */
    private val gradientThemes = listOf(
        R.drawable.gradient_39, R.drawable.gradient_12, R.drawable.gradient_41, R.drawable.dark_3, R.drawable.gradient_10,
        R.drawable.gr_theme2, R.drawable.gr_theme7, R.drawable.theme1, R.drawable.gr_theme10, R.drawable.gr_theme11,
        R.drawable.gr_theme12, R.drawable.gr_theme13, R.drawable.gr_theme14, R.drawable.gr_theme15, R.drawable.gr_theme16,
        R.drawable.gr_theme17, R.drawable.gr_theme18, R.drawable.gr_theme19, R.drawable.gr_theme50, R.drawable.image_9,
        R.drawable.image_10, R.drawable.image_12, R.drawable.image_13, R.drawable.image_14, R.drawable.image_19,
        R.drawable.image_20, R.drawable.im_theme_green, R.drawable.gr_theme20, R.drawable.title3, R.drawable.title4,
        R.drawable.title5, R.drawable.gr_theme21, R.drawable.title7, R.drawable.title8, R.drawable.title9,
        R.drawable.title10, R.drawable.title11, R.drawable.title12, R.drawable.title13, R.drawable.title14,
        R.drawable.title15, R.drawable.title16, R.drawable.title17, R.drawable.title18,
        R.drawable.premium_theme_1, R.drawable.premium_theme_2, R.drawable.premium_theme_3, R.drawable.premium_theme_4, R.drawable.premium_theme_5,
        R.drawable.premium_theme_6, R.drawable.premium_theme_7, R.drawable.premium_theme_8, R.drawable.premium_theme_9, R.drawable.premium_theme_10,
        R.drawable.premium_theme_11, R.drawable.premium_theme_12
    )

    private val gradientPicksA = listOf(
        R.drawable.gradient_12,
        R.drawable.dark_3,
        R.drawable.gr_theme7,
        R.drawable.gr_theme12,
        R.drawable.gr_theme13,
        R.drawable.gr_theme14
    )

    /**
     * Ranked after gradientPicksA and imagePicks, so these come later in availableThemes even
     * though most of them sit first in gradientThemes.
     */
    private val gradientPicksB = listOf(
        R.drawable.gradient_39,
        R.drawable.gradient_41,
        R.drawable.gradient_10,
        R.drawable.gr_theme2,
        R.drawable.theme1
    )

    private val imagePicks = listOf(
        R.drawable.image_9,
        R.drawable.image_10,
        R.drawable.image_12,
        R.drawable.image_13,
        R.drawable.image_14,
        R.drawable.image_19,
        R.drawable.image_20,
        R.drawable.im_theme_green,
        R.drawable.premium_theme_3,
        R.drawable.premium_theme_4,
        R.drawable.premium_theme_5,
        R.drawable.premium_theme_6,
        R.drawable.premium_theme_7,
        R.drawable.premium_theme_8,
        R.drawable.premium_theme_9,
        R.drawable.premium_theme_10,
        R.drawable.premium_theme_11,
        R.drawable.premium_theme_12
    )

    /**
     * Removed only from availableThemes; gradientLiveData and premiumLiveData still carry these
     * ids.
     */
    private val excludedThemes = listOf(
        R.drawable.premium_theme_2,
        R.drawable.gr_theme21,
        R.drawable.gr_theme15,
        R.drawable.im_theme_green,
        R.drawable.title4,
        R.drawable.title10,
        R.drawable.title11,
        R.drawable.title13,
        R.drawable.title14,
        R.drawable.title16,
        R.drawable.title12,
        R.drawable.title15,
        R.drawable.title17
    )

    /**
     * Holds positions into gradientThemes, not drawable ids.
     */
    val availableThemes: List<Int>

    init {
        // Indices into gradientThemes: picked themes first, then the rest, minus the excluded ones
        val excludedIndices = excludedThemes.map { gradientThemes.indexOf(it) }.toSet()
        // A pick missing from gradientThemes gives indexOf -1 and is filtered out here, so stray
        // ids are skipped rather than failing.
        val prioritizedIndices = (gradientPicksA + imagePicks)
            .map { gradientThemes.indexOf(it) }
            .filter { it >= 0 } +
                gradientPicksB
                    .map { gradientThemes.indexOf(it) }
                    .filter { it >= 0 }
        // Keeps the first occurrence, so a theme listed in more than one pick list keeps its
        // earliest rank; gradientPicksA yields 1, 3, 6, 10, 11, 12 before any image pick.
        val prioritizedUnique = prioritizedIndices.distinct()
        // Appends every unpicked position in its original order, so each gradientThemes entry
        // appears exactly once before exclusion.
        val remainingIndices = gradientThemes.indices.filterNot { it in prioritizedUnique }
        val ordered = prioritizedUnique + remainingIndices
        // Exclusion is applied last, so an excluded theme is dropped even when a pick list names
        // it; im_theme_green at position 26 is removed this way.
        availableThemes = ordered.filterNot { it in excludedIndices }

        gradientLiveData.value = gradientThemes
        premiumLiveData.value = premiumThemes
    }
}
