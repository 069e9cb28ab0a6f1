/*
 * The nullable CharSequence is passed through as is, so spans are kept, and null shows as empty
 * text.
 */
package com.example.base.binding

import android.widget.TextView
import androidx.databinding.BindingAdapter

/**
 * Binding adapter that sets the text of a text view.
 */
@BindingAdapter("setText")
fun setTextViewText(textView: TextView, text: CharSequence?) {
    textView.text = text
}
