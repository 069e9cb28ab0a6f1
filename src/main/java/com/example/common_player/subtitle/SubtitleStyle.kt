/*
 * Holds the user's subtitle appearance as an immutable value, turns it into TextView settings and
 * stores it in shared preferences. A style comes from load, which reads each key on its own and
 * clamps it to a valid range, so a missing or corrupt value falls back to its default without
 * failing the whole load. applyToViews is the one entry point for rendering: it sets size and
 * color, then the background, then hands off to applyShadow and applyLayout, all driven by
 * styleIndex and alignment. save writes the same fields back, plus derived values: the palette
 * position, the background resource and the shadow flag.
 */
package com.example.common_player.subtitle

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.example.base.utils.getSubtitleTextColor
import com.example.common_player.R
import com.velvodor.fenster.view.OutlineTextView
import com.velvodor.fenster.view.SubtitleViewIJK

/**
 * To change a setting, make a copy() and then call applyToViews and save. styleIndex picks the
 * background and the shadow together: 1 gives rectangle_bg_subtitle, 2 a drop shadow, 3 a bordered
 * background, 5 the outline or glow branch, and 4 neither.
 */
data class SubtitleStyle(
    val fontSize: Float = 22f,
    val textColor: Int = Color.WHITE,
    val styleIndex: Int = 1,   // valid range 1..5
    val alignment: Int = 1,   // 0=start, 1=center, 2=end
    val bottomMarginDp: Int = 30,
) {
    /** Returns the background drawable for the current style, or 0 for none. */
    val backgroundRes: Int
        get() = when (styleIndex) {
            1 -> com.velvodor.fenster.R.drawable.rectangle_bg_subtitle
            3 -> com.ixrovel.themelibrary.R.drawable.rectangle_border_black_solid_corner
            else -> 0  // no background
        }

    /**
     * This must agree with the cases in applyShadow, and save stores this flag next to the index.
     */
    fun hasShadow() = styleIndex == 2 || styleIndex == 5

    /** Applies the subtitle alignment to the provided text view. */
    fun applyLayout(view: TextView) {
        // Only RelativeLayout params carry rules, so a view in any other parent is left untouched.
        val lp = view.layoutParams as? RelativeLayout.LayoutParams ?: return
        // This clears every horizontal rule an earlier call may have set, so switching from end to
        // start does not leave both ALIGN_PARENT rules active.
        listOf(
            RelativeLayout.CENTER_IN_PARENT,
            RelativeLayout.CENTER_HORIZONTAL,
            RelativeLayout.ALIGN_PARENT_START,
            RelativeLayout.ALIGN_PARENT_END
        ).forEach { lp.removeRule(it) }
        val rule = when (alignment) {
            0 -> RelativeLayout.ALIGN_PARENT_START
            2 -> RelativeLayout.ALIGN_PARENT_END
            else -> RelativeLayout.CENTER_HORIZONTAL
        }
        lp.addRule(rule)
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        // Converts dp to px: the default 30 on a density-2.0 screen gives 60 px, and toInt
        // truncates any fraction.
        lp.bottomMargin = (bottomMarginDp * view.resources.displayMetrics.density).toInt()
        // Reassigning the params makes the view lay out again, so the rule changes take effect.
        view.layoutParams = lp
        // Gravity places the text inside the view, matching the rule that places the view in its
        // parent.
        view.gravity = when (alignment) {
            0 -> Gravity.START or Gravity.CENTER_VERTICAL
            2 -> Gravity.END or Gravity.CENTER_VERTICAL
            else -> Gravity.CENTER
        }
    }

    /** Applies the shadow configuration to the provided text view. */
    fun applyShadow(view: TextView) {
        val density = view.resources.displayMetrics.density
        // This is null for a plain TextView, and then only the platform shadow layer is used.
        val outlineView = view as? OutlineTextView
        when (styleIndex) {
            2 -> {
                outlineView?.setOutlineWidth(0f, Color.BLACK)
                // The offset scales with density: at 3.0 the shadow shifts 4.5 px right and down
                // with a 9 px blur radius.
                val offset = 1.5f * density
                view.setShadowLayer(3f * density, offset, offset, Color.BLACK)
            }
            5 -> {
                // On an OutlineTextView the platform shadow is cleared before a is called with a
                // 3dp width. A plain TextView instead gets a zero-offset 2.5dp shadow that spreads
                // evenly around the glyphs.
                if (outlineView != null) {
                    view.setShadowLayer(0f, 0f, 0f, Color.TRANSPARENT)
                    outlineView.setOutlineWidth(3f * density, Color.BLACK)
                } else {
                    view.setShadowLayer(2.5f * density, 0f, 0f, Color.BLACK)
                }
            }
            else -> {
                // Every other style clears the shadow, so a view restyled from style 2 or 5 keeps
                // none of it.
                outlineView?.setOutlineWidth(0f, Color.BLACK)
                view.setShadowLayer(0f, 0f, 0f, Color.TRANSPARENT)
            }
        }
    }

    /** Applies the subtitle styling to all provided views. */
    fun applyToViews(views: List<TextView?>) {
        // Null entries are skipped, so callers can pass views that may not exist in the current
        // layout.
        views.filterNotNull().forEach { view ->
            if (view is SubtitleViewIJK) {
                view.setSubtitleTextSize(fontSize)
                view.setSubtitleTextColor(textColor)
            } else {
                // setTextSize with a Float reads the size in sp.
                view.setTextSize(fontSize)
                view.setTextColor(textColor)
            }
            // The background is set to null when the style has none, so the previous style's
            // drawable does not stay.
            if (backgroundRes != 0) view.setBackgroundResource(backgroundRes)
            else view.background = null
            // Shadow and layout run last, after the text attributes are set.
            applyShadow(view)
            applyLayout(view)
        }
    }

    /** Saves the current subtitle style to shared preferences. */
    fun save(context: Context) {
        // Any failure while writing is swallowed, so save never throws to the caller.
        runCatching {
            getPreferences(context).edit().apply {
                putFloat("SUBTITLE_SIZE", fontSize)
                putInt("SUBTITLE_TEXT_COLOR", textColor)
                // Stores the palette slot of the color, or -1 when the color is not in the
                // palette.
                putInt("SUBTITLE_COLOR_POSITION", findColorIndex(context, textColor))
                putInt("SUBTITLE_INDEX", styleIndex)
                // This key holds a drawable resource ID, or 0, not a color value.
                putInt("SUBTITLE_BG_COLOR", backgroundRes)
                putBoolean("SUBTITLE_SHADOW", hasShadow())
                putInt("SUBTITLE_ALIGNMENT", alignment)
                putInt("SUBTITLE_BOTTOM_MARGIN", bottomMarginDp)
            }.apply()
        }
    }

    companion object {
        /**
         * The order here defines the indices that findColorIndex returns and that are stored under
         * SUBTITLE_COLOR_POSITION.
         */
        val subtitleColorResIds = intArrayOf(
            R.color.subtitle_text_white, R.color.subtitle_text_yellow, R.color.subtitle_text_cyan,
            R.color.subtitle_text_green, R.color.subtitle_text_pink, R.color.subtitle_text_orange
        )

        /**
         * Uses the application context so the preferences lookup does not depend on an Activity.
         */
        private fun getPreferences(context: Context) =
            context.applicationContext.getSharedPreferences(
                "com.music.rockes", Context.MODE_PRIVATE
            )

        /** Loads the saved style or falls back to defaults. */
        fun load(context: Context): SubtitleStyle {
            // If the preferences cannot be opened at all, the whole style uses its defaults.
            val p = runCatching { getPreferences(context) }.getOrElse {
                return SubtitleStyle()
            }
            // Size is clamped to 8..35, so a stored 40 loads as 35.
            val size = runCatching {
                p.getFloat("SUBTITLE_SIZE", 22f)
            }.getOrDefault(22f).coerceIn(8f, 35f)
            val textColor = runCatching {
                // The text color is read through the getSubtitleTextColor helper rather than from
                // p.
                getSubtitleTextColor(context.applicationContext)
            }.getOrDefault(Color.WHITE)
            // An out-of-range index resets to 1 instead of being clamped, so a stored 7 becomes 1,
            // not 5.
            val styleIndex = runCatching {
                p.getInt("SUBTITLE_INDEX", 1)
            }.getOrDefault(1).takeIf { it in 1..5 } ?: 1
            // Alignment is clamped to 0..2, and the margin below is clamped to 0..120 dp.
            val alignment = runCatching {
                p.getInt("SUBTITLE_ALIGNMENT", 1)
            }.getOrDefault(1).coerceIn(0, 2)
            val bottomMargin = runCatching {
                p.getInt("SUBTITLE_BOTTOM_MARGIN", 30)
            }.getOrDefault(30).coerceIn(0, 120)
            return SubtitleStyle(size, textColor, styleIndex, alignment, bottomMargin)
        }

        /** Returns the palette index of the provided color, or -1 if it is not in the palette. */
        fun findColorIndex(context: Context, color: Int): Int {
            // Each palette resource is resolved against the context, and the first match wins.
            subtitleColorResIds.forEachIndexed { i, resId ->
                val colorResId = runCatching { ContextCompat.getColor(context, resId) }.getOrDefault(0)
                // Colors are compared as exact ARGB ints, so a color that differs only in alpha
                // gives -1.
                if (colorResId == color) return i
            }
            return -1
        }

        /** Same as findColorIndex: palette index of [color], or -1. */
        fun indexOfColor(context: Context, color: Int): Int = findColorIndex(context, color)
    }
}
