/*
 * Visibility shortcuts; hiding uses GONE, so the view also gives up its layout space.
 */
package com.simplemobiletools.commons.extensions

import android.view.View

fun View.beVisibleIf(beVisible: Boolean) = if (beVisible) beVisible() else beGone()

fun View.beVisible() {
    visibility = View.VISIBLE
}

fun View.beGone() {
    visibility = View.GONE
}
