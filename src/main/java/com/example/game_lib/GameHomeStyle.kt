/*
 * Stateless helpers that supply home-screen colours, sizes and drawables, mostly chosen by a
 * dark-theme flag. dpToPx underlies every size helper, and createRoundedDrawable is the base for
 * applyRoundedBackground and createCardDrawable. getTopInset combines several inset sources into
 * one top padding, and getStyleTag maps a Data item to an optional tag string.
 */
package com.example.game_lib

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.core.view.WindowInsetsCompat
import com.example.game_lib.dataclass.Data

object GameHomeStyle {

    val palette = intArrayOf(
        Color.parseColor("#92561F"),
        Color.parseColor("#007B61"),
        Color.parseColor("#255CA3"),
        Color.parseColor("#7D48A1")
    )

    /**
     * Rounds to the nearest pixel: 10dp at density 2.625 gives 26.25, which becomes 26.
     */
    fun dpToPx(context: Context, dp: Float): Int =
        Math.round(dp * context.resources.displayMetrics.density)

    /**
     * Takes the largest of three sources, e.g. status bar 0, cutout 80 and framework 63 give 80.
     * The status-bar inset ignores visibility, so a hidden bar still counts.
     */
    fun getTopInset(context: Context, windowInsets: WindowInsetsCompat): Int {
        val statusBarInset = windowInsets
            .getInsetsIgnoringVisibility(WindowInsetsCompat.Type.statusBars())
            .top

        val cutoutInset = windowInsets
            .getInsets(WindowInsetsCompat.Type.displayCutout())
            .top

        val resourceId = context.resources.getIdentifier(
            "status_bar_height",
            "dimen",
            "android"
        )

        // A missing framework dimen gives id 0 and contributes 0.
        val frameworkInset = if (resourceId > 0) {
            context.resources.getDimensionPixelSize(resourceId)
        } else {
            0
        }

        return maxOf(statusBarInset, cutoutInset, frameworkInset)
    }

    fun getPrimaryTextColor(isDarkTheme: Boolean): Int =
        if (isDarkTheme) Color.WHITE else Color.parseColor("#141414")

    fun getSecondaryTextColor(isDarkTheme: Boolean): Int =
        if (isDarkTheme) Color.parseColor("#AAAAAA") else Color.parseColor("#757575")

    fun getBackgroundColor(isDarkTheme: Boolean): Int =
        if (isDarkTheme) Color.parseColor("#101013") else Color.parseColor("#F7F7F7")

    fun getSurfaceColor(isDarkTheme: Boolean): Int =
        if (isDarkTheme) Color.parseColor("#32303A") else Color.parseColor("#E2DEEA")

    fun applyRoundedBackground(
        view: View,
        color: Int,
        radiusDp: Float
    ) {
        view.background = createRoundedDrawable(view.context, color, radiusDp)
        // Clipping makes children follow the rounded corners too.
        view.clipToOutline = true
    }

    /**
     * Usable width divided by 3.3 leaves part of a fourth card visible: 1080px at density 3 gives
     * 1080 - 84 - 90 = 906, and 906 / 3.3 ≈ 274.
     */
    fun getCardWidthForPeek(context: Context): Int =
        ((context.resources.displayMetrics.widthPixels - dpToPx(context, 28f) - dpToPx(context, 30f)).toFloat() / 3.3f).toInt()

    /**
     * Integer division: 906 / 4 = 226, with the remainder dropped.
     */
    fun getCardWidthQuarter(context: Context): Int =
        (context.resources.displayMetrics.widthPixels - dpToPx(context, 28f) - dpToPx(context, 30f)) / 4

    fun createRoundedDrawable(
        context: Context,
        color: Int,
        radiusDp: Float,
        strokeColor: Int? = null
    ): GradientDrawable =
        GradientDrawable().apply {
            setColor(color)
            cornerRadius = dpToPx(context, radiusDp).toFloat()
            if (strokeColor != null) {
                // A 1dp stroke is added only when strokeColor is given.
                setStroke(dpToPx(context, 1f), strokeColor)
            }
        }

    fun getOutlineColor(isDarkTheme: Boolean): Int =
        if (isDarkTheme) Color.parseColor("#E5E0E9") else Color.parseColor("#3A3542")

    fun getSurfaceVariantColor(isDarkTheme: Boolean): Int =
        if (isDarkTheme) Color.parseColor("#25202E") else Color.parseColor("#E7E3EE")

    /**
     * Returns "recommended", "instant" or null.
     */
    fun getStyleTag(data: Data?): String? {
        if (data == null) return null

        // designType "4" suppresses a tag even when uiStyle is set.
        if (data.designType == "4") return null

        // Trimming and lowercasing let " Instant " match; other explicit values fall through to
        // the rules below.
        val explicitStyle = data.uiStyle
            ?.trim()
            ?.lowercase()

        if (
            explicitStyle == "recommended" ||
            explicitStyle == "instant"
        ) {
            return explicitStyle
        }

        return when {
            data.designType == "0" -> "instant"

            // A null category counts as empty; "new release" matches in any case.
            data.category.orEmpty()
                .contains("New Release", ignoreCase = true) -> "recommended"

            else -> null
        }
    }

    /**
     * The left stop's alpha depends on the theme, and the right stop has zero alpha, so the
     * overlay fades out toward the right.
     */
    fun createOverlayGradient(isDarkTheme: Boolean): GradientDrawable =
        GradientDrawable(
            GradientDrawable.Orientation.LEFT_RIGHT,
            intArrayOf(
                if (isDarkTheme) 0x09A479FF else 0x14A479FF,
                0x00A479FF
            )
        )

    /**
     * A 20dp corner with a 1dp theme-dependent stroke, built through createRoundedDrawable.
     */
    fun createCardDrawable(
        context: Context,
        isDarkTheme: Boolean
    ): GradientDrawable =
        createRoundedDrawable(
            context = context,
            color = if (isDarkTheme) Color.parseColor("#262329") else Color.WHITE,
            radiusDp = 20f,
            strokeColor = if (isDarkTheme) Color.parseColor("#39353E") else Color.parseColor("#E2DEEA")
        )

    fun linkColor(isDarkTheme: Boolean): Int =
        if (isDarkTheme) Color.parseColor("#A479FF") else Color.parseColor("#7D48A1")

    fun lineColor(isDarkTheme: Boolean): Int =
        if (isDarkTheme) Color.parseColor("#39353E") else Color.parseColor("#E2DEEA")

    /**
     * A new gradient on each call, identical to createOverlayGradient.
     */
    fun recentBackground(isDarkTheme: Boolean): GradientDrawable = createOverlayGradient(isDarkTheme)
}
