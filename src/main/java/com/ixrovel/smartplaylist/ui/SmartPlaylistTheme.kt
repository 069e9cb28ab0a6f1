package com.ixrovel.smartplaylist.ui

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.util.TypedValue

import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils

import com.ixrovel.themelibrary.R
import com.ixrovel.themelibrary.ThemeUtils

fun Context.resolveThemeColor(attr: Int, fallback: Int = Color.TRANSPARENT): Int {
    val tv = TypedValue()
    if (!theme.resolveAttribute(attr, tv, true)) return fallback
    // A non-zero resourceId means the attribute points at a colour resource. Otherwise data holds
    // the literal colour value.
    return if (tv.resourceId != 0) ContextCompat.getColor(this, tv.resourceId) else tv.data
}

/**
 * These resolve the theme on every read, and nothing is cached.
 */
val Context.textPrimaryColor: Int get() = resolveThemeColor(R.attr.textcolorprimarycustom)
val Context.textSecondaryColor: Int get() = resolveThemeColor(R.attr.textcolorsecondrycustom)

val Context.cardBackgroundColor: Int get() = resolveThemeColor(R.attr.card_bg)

val Context.dividerColor: Int
    get() = ContextCompat.getColor(this, com.ixrovel.smartplaylist.R.color.sp_divider)

/**
 * Heuristic dark-mode check:
 *
 *  1. Configuration uiMode night mode → dark.
 *  2. App-wide night theme flag → dark.
 *  3. Special theme context flag → dark.
 *  4. Fallback: text-primary colour luminance > 0.5 → dark.
 */
fun Context.isAppInDarkMode(): Boolean {
    val uiMode = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
    if (uiMode == Configuration.UI_MODE_NIGHT_YES) return true
    if (ThemeUtils.isNightMode(this)) return true
    if (ThemeUtils.isSpecialThemeContext(this)) return true
    val textColor = textPrimaryColor
    // Light primary text (luminance above 0.5) implies a dark background.
    return ColorUtils.calculateLuminance(textColor) > 0.5
}

/** The theme's accent colour, or the Smart Playlist accent when the theme sets none. */
fun themeAccentColor(context: Context): Int =
    context.resolveThemeColor(
        android.R.attr.colorAccent,
        ContextCompat.getColor(context, com.ixrovel.smartplaylist.R.color.sp_accent)
    )
