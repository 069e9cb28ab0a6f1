/*
 * Builds and applies light or dark styling for a settings bottom sheet from a fixed palette of
 * parsed colors. The apply functions take views plus an isDark flag and set backgrounds, text
 * colors, typefaces, icon tints and switch tint lists. The create functions build fresh
 * GradientDrawable or RippleDrawable instances, with sizes given in dp and converted to pixels for
 * the view's display. Nothing is cached: every call allocates new drawables, so the only shared
 * state is the palette, which is never modified. isDarkMode combines three ThemeUtils checks and
 * stands apart from the apply calls, which use whatever isDark flag they are given.
 */
package com.ixrovel.music.newsettingscr

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.SwitchCompat
import com.example.common_player.R
import com.ixrovel.themelibrary.ThemeUtils
import kotlin.ranges.coerceAtLeast

/**
 * Theme helper for the settings bottom sheet.
 * Applies theme-aware colors to all UI components in the settings bottom sheet.
 */
internal object SettingsBottomSheetThemeHelper {

    // Shared color palette
    val lightSheetBackground = Color.parseColor("#FFFFFF")
    val darkSheetBackground = Color.parseColor("#1A1A1A")
    private val lightHandleColor = Color.parseColor("#E4E4E7")
    /**
     * Color.parseColor reads eight-digit strings as #AARRGGBB, so the leading pair is alpha and
     * such colors blend with whatever is drawn beneath them.
     */
    private val darkHandleColor = Color.parseColor("#33FFFFFF")
    val lightTitleText = Color.parseColor("#18181B")
    val darkTitleText = Color.parseColor("#FFFFFF")
    val lightSubtitleText = Color.parseColor("#71717A")
    val darkSubtitleText = Color.parseColor("#8E8E93")
    /**
     * Used for selected chip text and stroke in both modes, so a selected chip looks the same
     * whatever isDark is.
     */
    val accentColor = Color.parseColor("#FF5500")
    private val lightPillFill = Color.parseColor("#F4F4F5")
    private val darkButtonFill = Color.parseColor("#14F5F5F5")
    private val lightIconTint = Color.parseColor("#18181B")
    private val darkIconTint = Color.parseColor("#FFFFFF")
    private val lightChipFill = Color.parseColor("#F8F8FA")
    /**
     * Internal rather than private, so other classes in the same module can reuse the dark chip
     * fill and stroke.
     */
    internal val darkChipFill = Color.parseColor("#14F8F8FA")
    private val lightChipStroke = Color.parseColor("#E6E8EF")
    internal val darkChipStroke = Color.parseColor("#1FE6E8EF")
    private val lightChipText = Color.parseColor("#18181B")
    private val darkChipText = Color.parseColor("#FFFFFF")
    private val selectedChipFill = Color.parseColor("#14FB6405")
    val lightDividerColor = Color.parseColor("#F0F0F2")
    val darkDividerColor = Color.parseColor("#14EFEFEF")
    private val lightOutlineButtonFill = Color.parseColor("#FFFFFF")
    private val darkOutlineButtonFill = Color.parseColor("#14F5F5F5")
    private val lightOutlineButtonStroke = Color.parseColor("#E7E7E7")
    private val darkOutlineButtonStroke = Color.parseColor("#1FE6E8EF")
    val lightResetTextColor = Color.parseColor("#4B4B4B")
    val darkResetTextColor = Color.parseColor("#FFFFFF")
    private val lightCloseIconBackground = Color.parseColor("#E8E8E8")
    private val darkCloseIconBackground = Color.parseColor("#2C2C2E")
    private val lightCloseIconTint = Color.parseColor("#7C7C7C")
    private val darkCloseIconTint = Color.parseColor("#A1A1AA")

    // Normal card
    val lightCardFill = Color.parseColor("#FFFFFF")
    val darkCardFill = Color.parseColor("#14F8F8FA")
    val lightCardStroke = Color.parseColor("#E8E8EC")
    val darkCardStroke = Color.parseColor("#1FE6E8EF")

    // Selected card
    private val selectedTintFill = Color.parseColor("#14FB6405")
    private val selectedCardStroke = Color.parseColor("#FF5500")

    // Additional colors
    private val lightPillFillAlt = Color.parseColor("#F4F4F5")
    private val darkPillFill = Color.parseColor("#14F5F5F5")
    private val selectedPillFill = Color.parseColor("#FF5500")
    val lightMutedText = Color.parseColor("#71717A")
    val darkSecondaryIcon = Color.parseColor("#8E8E93")
    private val lightSurfaceFill = Color.parseColor("#F1F1F4")
    private val darkSurfaceFill = Color.parseColor("#0FFFFFFF")
    private val lightStrokeCardFill = Color.parseColor("#FFFFFF")
    private val darkStrokeCardFill = Color.parseColor("#48484C")
    private val lightStrokeCardStroke = Color.parseColor("#E4E4E7")
    private val darkStrokeCardStroke = Color.parseColor("#33FFFFFF")
    val darkSwitchTrack = Color.parseColor("#3A3A3C")

    /**
     * Multiplies dp by the screen density, so 24 dp at density 2.0 gives 48 px. The result stays
     * fractional, and callers that need a whole-pixel stroke truncate it themselves.
     */
    private fun dpToPx(context: Context, dp: Float): Float {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics)
    }

    /**
     * Check if dark mode is currently active
     */
    internal fun isDarkMode(context: Context): Boolean {
        // Reports dark if any one of the three checks is true; the light palette applies only when
        // all three are false.
        return ThemeUtils.isNightModeEnabled(context) || ThemeUtils.isDarkThemeApplied(context) ||
            ThemeUtils.isDarkTheme(ThemeUtils.getSavedTheme(context))
    }

    /**
     * Apply theme to the main bottom sheet container
     */
    fun applyTheme(
        rootView: View,
        dragHandle: View?,
        tvTitle: TextView?,
        tvSubtitle: TextView?,
        divider: View? = null,
        btnReset: AppCompatButton? = null,
        isDark: Boolean
    ) {
        // Every nullable view is skipped when null, so the same call can theme a sheet that has no
        // divider, reset button, title or handle.
        val context = rootView.context

        // Root background with rounded top corners
        rootView.background = createSheetBackground(context, isDark)

        // Drag handle
        dragHandle?.background = createHandleBackground(context, isDark)

        // Title and subtitle
        tvTitle?.setTextColor(if (isDark) darkTitleText else lightTitleText)
        tvSubtitle?.setTextColor(if (isDark) darkSubtitleText else lightSubtitleText)

        // Divider
        divider?.setBackgroundColor(if (isDark) darkDividerColor else lightDividerColor)

        // Reset button outline style
        btnReset?.apply {
            background = createOutlineButtonBackground(context, isDark)
            setTextColor(if (isDark) darkResetTextColor else lightResetTextColor)
        }

        // Apply close icon theme if present in the view
        val ivCloseIcon = rootView.findViewById<ImageView>(R.id.iv_close_icon)
        // The close icon is found by id inside rootView rather than passed in. If the layout lacks
        // it, findViewById returns null and this step is skipped.
        ivCloseIcon?.let {
            applyCloseIconTheme(it, isDark)
        }
    }

    /**
     * Apply theme to a selection chip
     */
    fun applyChipTheme(
        chip: TextView,
        isSelected: Boolean,
        isDark: Boolean,
        defaultTypeface: android.graphics.Typeface?
    ) {
        val context = chip.context
        // Both branches set the text color, typeface style and fake bold. A chip that is toggled
        // and re-themed therefore never keeps the look of its previous state.
        chip.background = createChipBackground(context, isSelected, isDark)

        if (isSelected) {
            chip.setTextColor(accentColor)
            chip.setTypeface(defaultTypeface, android.graphics.Typeface.BOLD)
            // Fake bold is set on the paint as well as the BOLD style and is cleared again in the
            // other branch, so the chip's weight always follows isSelected.
            chip.paint.isFakeBoldText = true
        } else {
            chip.setTextColor(if (isDark) darkChipText else lightChipText)
            chip.setTypeface(defaultTypeface, android.graphics.Typeface.NORMAL)
            chip.paint.isFakeBoldText = false
        }
    }

    /**
     * Apply theme to close icon background
     */
    fun applyCloseIconTheme(ivCloseIcon: ImageView, isDark: Boolean) {
        val context = ivCloseIcon.context
        ivCloseIcon.background = createCircleBackground(context, isDark)
        // SRC_IN keeps the icon's alpha shape and replaces its colors with the single tint color.
        ivCloseIcon.setColorFilter(
            if (isDark) darkCloseIconTint else lightCloseIconTint,
            android.graphics.PorterDuff.Mode.SRC_IN
        )
    }

    /**
     * Apply theme to stepper +/- buttons
     */
    fun applyStepperTheme(btnMinus: ImageView, btnPlus: ImageView, isDark: Boolean) {
        val context = btnMinus.context
        // Each button gets its own drawable instance, because a drawable's bounds and state belong
        // to the single view it is set on.
        btnMinus.background = createRippleButtonBackground(context, isDark)
        btnPlus.background = createRippleButtonBackground(context, isDark)

        val iconTint = if (isDark) darkIconTint else lightIconTint
        val pm = android.graphics.PorterDuff.Mode.SRC_IN
        btnMinus.setColorFilter(iconTint, pm)
        btnPlus.setColorFilter(iconTint, pm)
    }

    /**
     * Apply theme to a switch
     */
    fun applySwitchTheme(switchView: SwitchCompat, isDark: Boolean) {
        // ColorStateList picks the first state set that matches, so checked comes before its
        // negation. Index 0 of each color array below is the checked color and index 1 the
        // unchecked color.
        val states = arrayOf(
            intArrayOf(android.R.attr.state_checked),
            intArrayOf(-android.R.attr.state_checked)
        )

        // Track
        val trackColors = intArrayOf(
            Color.parseColor("#FB6405"), // Orange when on
            Color.parseColor(if (isDark) "#3A3A3C" else "#E2E4E8")
        )
        // The checked track uses the same literal in both modes; only the unchecked track depends
        // on isDark.
        switchView.trackTintList = android.content.res.ColorStateList(states, trackColors)

        // Thumb
        val thumbColors = intArrayOf(
            if (isDark) Color.parseColor("#18181B") else Color.parseColor("#FFFFFF"),
            if (isDark) Color.parseColor("#8E8E93") else Color.parseColor("#FFFFFF")
        )
        // In light mode both thumb entries are white, so only the track shows whether the switch
        // is on.
        switchView.thumbTintList = android.content.res.ColorStateList(states, thumbColors)
    }

    /**
     * Create rounded top-corner background for the sheet
     */
    fun createSheetBackground(context: Context, isDark: Boolean): GradientDrawable {
        // The 24 dp radius is given only to the two top corners. cornerRadii takes an x and a y
        // radius for each corner, eight floats in all, so the bottom corners stay square.
        val radius = dpToPx(context, 24f)
        return GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadii = floatArrayOf(
                radius, radius, // top-left
                radius, radius, // top-right
                0f, 0f,         // bottom-right
                0f, 0f          // bottom-left
            )
            setColor(if (isDark) darkSheetBackground else lightSheetBackground)
        }
    }

    internal fun createChipBackground(context: Context, isSelected: Boolean, isDark: Boolean): GradientDrawable {
        val radius = dpToPx(context, 20f)
        // Truncating to Int can give 0 on low-density screens: 1 dp at density 0.75 is 0.75 px,
        // which truncates to 0. coerceAtLeast keeps the stroke at one pixel or more so the outline
        // never disappears.
        val strokeWidth = dpToPx(context, 1f).toInt().coerceAtLeast(1)
        return GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadius = radius
            if (isSelected) {
                setColor(selectedChipFill)
                setStroke(strokeWidth, accentColor)
            } else {
                setColor(if (isDark) darkChipFill else lightChipFill)
                setStroke(strokeWidth, if (isDark) darkChipStroke else lightChipStroke)
            }
        }
    }

    internal fun createCircleBackground(context: Context, isDark: Boolean): GradientDrawable {
        return GradientDrawable().apply {
            // OVAL fills the view's bounds, so the background is a circle only when the view is
            // square.
            shape = GradientDrawable.OVAL
            setColor(if (isDark) darkCloseIconBackground else lightCloseIconBackground)
        }
    }

    internal fun createHandleBackground(context: Context, isDark: Boolean): GradientDrawable {
        // A 2 dp radius rounds the ends of the thin drag handle.
        val radius = dpToPx(context, 2f)
        return GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadius = radius
            setColor(if (isDark) darkHandleColor else lightHandleColor)
        }
    }

    /**
     * Pill background
     */
    internal fun createPillBackground(context: Context, isSelected: Boolean, isDark: Boolean): GradientDrawable {
        val radius = dpToPx(context, 12f)
        return GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadius = radius
            // Selected pills take selectedPillFill in both modes; only unselected pills depend on
            // isDark.
            setColor(
                if (isSelected) selectedPillFill
                else if (isDark) darkPillFill else lightPillFillAlt
            )
        }
    }

    /**
     * Card background, highlighted when selected
     */
    internal fun createCardBackground(context: Context, isSelected: Boolean, isDark: Boolean): GradientDrawable {
        val radius = dpToPx(context, 16f)
        // Selected cards get the thicker stroke. At density 2.0, 1.5 dp becomes 3 px and 1.2 dp
        // becomes 2.4, truncated to 2 px. At density 3.0 they are 4 px and 3 px.
        val strokeWidth = dpToPx(context, if (isSelected) 1.5f else 1.2f).toInt().coerceAtLeast(1)
        return GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadius = radius
            if (isSelected) {
                // The selected fill is parsed from a literal on each call rather than taken from
                // the palette. The selected stroke color is the same in both modes.
                setColor(Color.parseColor(if (isDark) "#281B14" else "#FFF6F1"))
                setStroke(strokeWidth, selectedCardStroke)
            } else {
                setColor(if (isDark) darkCardFill else lightCardFill)
                setStroke(strokeWidth, if (isDark) darkCardStroke else lightCardStroke)
            }
        }
    }

    /**
     * Outline button background for Reset button
     */
    internal fun createOutlineButtonBackground(context: Context, isDark: Boolean): RippleDrawable {
        val radius = dpToPx(context, 14f)
        val strokeWidth = dpToPx(context, 1f).toInt().coerceAtLeast(1)

        // The fill layer carries both the background color and the outline stroke, so the ripple
        // draws over the bordered shape.
        val fill = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadius = radius
            setColor(if (isDark) darkOutlineButtonFill else lightOutlineButtonFill)
            setStroke(strokeWidth, if (isDark) darkOutlineButtonStroke else lightOutlineButtonStroke)
        }

        // The mask confines the ripple to the same rounded rectangle as the fill. Only its alpha
        // counts, so opaque white exposes the whole shape.
        val mask = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadius = radius
            setColor(Color.WHITE)
        }

        // Light mode uses a dark ripple and dark mode a light one, so the press stays visible on
        // either background.
        val rippleColor = Color.parseColor(if (isDark) "#33FFFFFF" else "#1F000000")
        // The arguments are the ripple color, the content drawn beneath it and the mask that
        // bounds it.
        return RippleDrawable(ColorStateList.valueOf(rippleColor), fill, mask)
    }

    /**
     * Surface background with rounded corners
     */
    internal fun createSurfaceBackground(context: Context, isDark: Boolean): GradientDrawable {
        val radius = dpToPx(context, 14f)
        return GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadius = radius
            setColor(if (isDark) darkSurfaceFill else lightSurfaceFill)
        }
    }

    /**
     * Card background with rounded corners and stroke
     */
    internal fun createStrokeCardBackground(context: Context, isDark: Boolean): GradientDrawable {
        // Uses an 11 dp radius with a 1 px minimum stroke, which the same coerceAtLeast rule as
        // the chips guarantees.
        val radius = dpToPx(context, 11f)
        return GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadius = radius
            setColor(if (isDark) darkStrokeCardFill else lightStrokeCardFill)
            setStroke(
                dpToPx(context, 1f).toInt().coerceAtLeast(1),
                if (isDark) darkStrokeCardStroke else lightStrokeCardStroke
            )
        }
    }

    /**
     * Ripple button background for stepper +/- buttons
     */
    internal fun createRippleButtonBackground(context: Context, isDark: Boolean): RippleDrawable {
        val radius = dpToPx(context, 14f)

        // Built the same way as the outline button, but the fill has no stroke, so the stepper
        // buttons show only a tinted rounded shape.
        val fill = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadius = radius
            setColor(if (isDark) darkButtonFill else lightPillFill)
        }

        val mask = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadius = radius
            setColor(Color.WHITE)
        }

        val rippleColor = Color.parseColor(if (isDark) "#33FFFFFF" else "#1F000000")
        return RippleDrawable(ColorStateList.valueOf(rippleColor), fill, mask)
    }
}
