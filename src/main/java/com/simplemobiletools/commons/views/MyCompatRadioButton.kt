/*
 * setColors paints the label in textColor and tints the button with accentColor when checked and
 * with half-transparent textColor otherwise. 0x80000000 is a Long literal, and toInt keeps its bit
 * pattern as the alpha byte, for example 0xFF336699 becomes 0x80336699.
 */
package com.simplemobiletools.commons.views

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatRadioButton

class MyCompatRadioButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = androidx.appcompat.R.attr.radioButtonStyle) :
    AppCompatRadioButton(context, attrs, defStyle) {

    fun setColors(textColor: Int, accentColor: Int) {
        setTextColor(textColor)
        supportButtonTintList = ColorStateList(
            arrayOf(intArrayOf(-android.R.attr.state_checked), intArrayOf(android.R.attr.state_checked)),
            intArrayOf(textColor and 0x00FFFFFF or 0x80000000.toInt(), accentColor)
        )
    }
}
