/*
 * Extension functions that fill a row view with an icon, a label and an optional chevron, and
 * style it as normal or destructive. bindRow sets the contents and colours, makes the row visible,
 * then hands the clickable and dimmed state to applyEnabledState before it attaches the click
 * handler. hideRow removes the row from layout until bindRow shows it again.
 */
package com.ixrovel.smartplaylist.ui

import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat

import com.ixrovel.smartplaylist.R

fun View.bindRow(
    @DrawableRes iconRes: Int,
    @StringRes labelRes: Int,
    destructive: Boolean = false,
    showChevron: Boolean = true,
    enabled: Boolean = true,
    onClick: () -> Unit
) {
    val ctx = context
    val icon = findViewById<ImageView>(R.id.spRowIcon)
    val label = findViewById<TextView>(R.id.spRowLabel)
    // The chevron is looked up as nullable, so a layout without spRowChevron still binds and the
    // visibility change is skipped.
    val chevron = findViewById<ImageView?>(R.id.spRowChevron)
    icon.setImageResource(iconRes)
    label.setText(labelRes)
    chevron?.visibility = if (showChevron) View.VISIBLE else View.GONE

    // Destructive rows get a soft red background and red tint; other rows a pink circle.
    icon.setBackgroundResource(
        if (destructive) R.drawable.sp_bg_reactangle_soft_red else com.ixrovel.themelibrary.R.drawable.bg_circle_pink
    )
    // This single resolved colour tints the icon and, for destructive rows, the label as well.
    val iconTint = ContextCompat.getColor(
        ctx,
        if (destructive) R.color.sp_destructive else com.ixrovel.themelibrary.R.color.common_color_dark
    )
    icon.setColorFilter(iconTint)
    if (destructive) {
        label.setTextColor(iconTint)
    } else {
        // Rebuilds the current typeface with NORMAL style, so a row bound again as non-destructive
        // drops any bold or italic style it had before.
        label.setTypeface(Typeface.create(label.typeface, Typeface.NORMAL))
        label.setTextColor(ctx.textPrimaryColor)
    }

    // This undoes an earlier hideRow.
    visibility = View.VISIBLE
    applyEnabledState(enabled)
    // applyEnabledState runs first and clears the listener on a disabled row. The handler is
    // attached only afterwards and only when the row is enabled, so a disabled row never keeps a
    // stale click action.
    if (enabled) setOnClickListener { onClick() }
}

fun View.hideRow() {
    visibility = View.GONE
}

/**
 * Greys the row out (alpha + not clickable) when [enabled] is false.
 */
fun View.applyEnabledState(enabled: Boolean) {
    isEnabled = enabled
    // Disabled rows are drawn at 40% opacity; enabled rows are restored to full opacity.
    alpha = if (enabled) 1f else 0.4f
    if (!enabled) setOnClickListener(null)
}
