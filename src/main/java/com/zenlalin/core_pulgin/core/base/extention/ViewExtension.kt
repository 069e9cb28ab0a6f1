/*
 * View visibility helpers; hide and gone both set GONE, so a hidden view takes no layout space.
 */
package com.zenlalin.core_pulgin.core.base.extention

import android.view.View

fun View.show() {
    visibility = View.VISIBLE
}

fun View.hide() {
    visibility = View.GONE
}

fun View.gone() {
    visibility = View.GONE
}
