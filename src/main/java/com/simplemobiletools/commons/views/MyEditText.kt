/*
 * setColors sets the text colour, a hint in the same colour at alpha 0x80 (0xFF000000 gives
 * 0x80000000), and a background tint of accentColor.
 */
package com.simplemobiletools.commons.views

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

class MyEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = androidx.appcompat.R.attr.editTextStyle) :
    AppCompatEditText(context, attrs, defStyle) {

    fun setColors(textColor: Int, accentColor: Int) {
        setTextColor(textColor)
        setHintTextColor(textColor and 0x00FFFFFF or 0x80000000.toInt())
        backgroundTintList = ColorStateList.valueOf(accentColor)
    }
}
