/*
 * Shows a dialog with the soft keyboard open, focus in the given field and the cursor after its
 * text.
 */
package com.simplemobiletools.commons.extensions

import android.view.WindowManager
import android.widget.EditText
import androidx.appcompat.app.AlertDialog

fun AlertDialog.showKeyboard(editText: EditText) {
    window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
    editText.requestFocus()
    editText.post { editText.setSelection(editText.text.length) }
}
