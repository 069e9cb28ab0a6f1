/*
 * Activity extension that copies text to the clipboard as a plain-text clip labelled with the app
 * name, then confirms with a long toast.
 */
package com.zenlalin.core_pulgin.core.base.extention

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast

import com.zenlalin.core_pulgin.R

fun Activity.copyToClipboard(text: String) {
    val clip = ClipData.newPlainText(getString(R.string.app_name), text)
    val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    // This replaces whatever primary clip was on the clipboard before.
    clipboard.setPrimaryClip(clip)
    Toast.makeText(this, getString(R.string.code_copied_to_clipboard), Toast.LENGTH_LONG).show()
}
