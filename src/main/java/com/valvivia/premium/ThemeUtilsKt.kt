/*
 * Offers Int checks for the values 0 to 4, maps layout type codes onto the isWrap checks, and
 * tints the status and navigation bars with one color resource.
 */
@file:JvmName("ThemeUtilsKt")

package com.valvivia.premium

import android.app.Activity
import android.view.View
import androidx.core.content.ContextCompat
import com.ixrovel.systemcompat.SystemBarsCompat

fun Int.isZero(): Boolean  = this == 0

fun Int.isFour(): Boolean  = this == 4

fun Int.isThree(): Boolean  = this == 3

fun Int.isOne(): Boolean  = this == 1

fun Activity.applySystemBarsColor(color: Int) {
    SystemBarsCompat.setStatusBarColor(window,ContextCompat.getColor(this, color))
    SystemBarsCompat.setNavigationBarColor(window,ContextCompat.getColor(this, color))
    // The assignment replaces any earlier visibility flags with only the two light-bar flags,
    // which request dark icons on both bars.
    window.decorView.systemUiVisibility =  View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
}

fun Int.isTwo(): Boolean  = this == 2

/**
 * Layout codes are offset by one, so isWrapOne(0) is true and isWrapFive(4) is true.
 */
fun isWrapOne(layoutType: Int): Boolean = layoutType.isZero()

fun isWrapTwo(layoutType: Int): Boolean = layoutType.isOne()

fun isWrapThree(layoutType: Int): Boolean = layoutType.isTwo()

fun isWrapFour(layoutType: Int): Boolean = layoutType.isThree()

fun isWrapFive(layoutType: Int): Boolean = layoutType.isFour()
