/*
 * The nullable CharSequence is passed through as is, so spans are kept, and null shows as empty
 * text.
 */
package com.example.base.binding

import android.view.View
import android.widget.TextView
import androidx.databinding.BindingAdapter

/**
 * Binding adapter that sets the text of a text view.
 */
@BindingAdapter("setText")
fun setText(textView: TextView, text: CharSequence?) {
    textView.text = text
}

/**
 * app:setGone="@{isLoading}"
 */
@BindingAdapter("setGone")
fun setGone(textView: TextView, gone: Boolean) {
    textView.visibility = if (gone) View.GONE else View.VISIBLE
}

@BindingAdapter("setGone")
fun setTextValue(textView: TextView, text: String?) {
    textView.text = text
}

@BindingAdapter("textColorValue")
fun setTextColor(textView: TextView, color: Int) {
    textView.setTextColor(color)
}

@BindingAdapter("textSizeValue")
fun setTextSize(textView: TextView, size: Float) {
    textView.textSize = size
}
