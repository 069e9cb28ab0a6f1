/*
 * Fills a string resource with a count and shrinks the count's digits to 85% size. A null context
 * gives an empty string.
 */
package com.ixrovel.music.statussaver

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.RelativeSizeSpan

internal fun Context?.buildCountLabel(labelRes: Int, count: Int): CharSequence {
    if (this == null) return ""
    val full = getString(labelRes, count) ?: return ""
    val countText = count.toString()
    // Only the first match is styled. If the digits do not appear, the plain text is returned.
    val start = full.indexOf(countText)
    if (start < 0) return full
    return SpannableString(full).apply {
        setSpan(
            RelativeSizeSpan(0.85f),
            start,
            start + countText.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }
}
