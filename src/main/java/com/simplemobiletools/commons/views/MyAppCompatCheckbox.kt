/*
 * setColors paints the label in textColor and tints the box with accentColor when checked and with
 * textColor at alpha 0x80 when unchecked. The mask keeps the RGB bits and replaces the alpha, so
 * 0xFF202020 becomes 0x80202020.
 */
package com.simplemobiletools.commons.views

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatCheckBox

class MyAppCompatCheckbox @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = androidx.appcompat.R.attr.checkboxStyle) :
    AppCompatCheckBox(context, attrs, defStyle) {

    fun setColors(textColor: Int, accentColor: Int) {
        setTextColor(textColor)
        supportButtonTintList = ColorStateList(
            arrayOf(intArrayOf(-android.R.attr.state_checked), intArrayOf(android.R.attr.state_checked)),
            intArrayOf(textColor and 0x00FFFFFF or 0x80000000.toInt(), accentColor)
        )
    }
}
