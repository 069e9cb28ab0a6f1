/*
 * Keeps no state of its own. Visibility is decided from the current text on each onTextChanged,
 * and the length is read again in afterTextChanged, so both reflect the latest edit.
 */
package com.ixrovel.music.myactivity

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView

/**
 * TextWatcher for the edit-profile bottom sheet: shows the clear button while there is text
 * and reports the current text length to the fragment.
 */
class ProfileNameTextWatcher(
    private val clearButton: ImageView?,
    private val fragment: MyActivity2k25Fragment
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // With a null clearButton, the visibility updates are skipped through the safe calls.
        if (s.isNullOrEmpty()) clearButton?.visibility = View.GONE
        else clearButton?.visibility = View.VISIBLE
    }

    override fun afterTextChanged(s: Editable?) {
        // A null Editable is reported as length 0.
        fragment.updateTextLength(s?.length ?: 0)
    }
}
