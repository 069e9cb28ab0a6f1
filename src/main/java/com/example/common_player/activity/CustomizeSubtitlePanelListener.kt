/*
 * Connects the subtitle customize panel to the player. Edits are previewed on the player's
 * subtitle views; a save keeps the style for the screen and logs it; close only dismisses the
 * dialog.
 */
package com.example.common_player.activity

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.media3.ui.CaptionStyleCompat
import com.example.common_player.databinding.LayoutSubtitleCustomizePanelBinding
import com.example.common_player.subtitle.SubtitleCustomizePanel
import com.example.common_player.subtitle.SubtitleStyle
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.ixrovel.music.newsettingscr.SettingsBottomSheetThemeHelper
import com.ixrovel.themelibrary.FirebaseAnalyticsUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// Listener of the subtitle customize panel: previews, saves and closes.
class CustomizeSubtitlePanelListener(
    private val views: List<TextView>,
    private val activity: CommonPlayerMainActivity,
    private val dialog: Dialog
) : SubtitleCustomizePanel.Listener {

    /**
     * Preview only: the style reaches the views but is not stored.
     */
    override fun onStyleChanged(style: SubtitleStyle) {
        style.applyToViews(views)
    }

    override fun onStyleSaved(style: SubtitleStyle) {
        activity.setSubtitleStyle(style)
        // For example, fontSize 18.7, styleIndex 2 and alignment 1 log size_18_style_2_align_1,
        // since toInt truncates the size.
        FirebaseAnalyticsUtils.logEventWithKeyValue(
            activity.applicationContext,
            "PlayerScreen_BottomSheet",
            "Customization_Save",
            "size_${style.fontSize.toInt()}_style_${style.styleIndex}_align_${style.alignment}"
        )
        if (dialog.isShowing) dialog.dismiss()
    }

    override fun onClose() {
        if (dialog.isShowing) dialog.dismiss()
    }
}

/** Applies [style] to the player's subtitle views (the saved style is what later videos use). */
fun CommonPlayerMainActivity.setSubtitleStyle(style: SubtitleStyle) {
    style.applyToViews(listOf(activityBinding.subtitleView, activityBinding.subsBox))
    // ExoPlayer draws the cues in the player view's own SubtitleView.
    activityBinding.playerView.subtitleView?.run {
        setFixedTextSize(TypedValue.COMPLEX_UNIT_SP, style.fontSize)
        setStyle(CaptionStyleCompat(style.textColor, if (style.backgroundRes != 0) Color.BLACK else Color.TRANSPARENT,
            Color.TRANSPARENT, if (style.hasShadow()) CaptionStyleCompat.EDGE_TYPE_DROP_SHADOW else CaptionStyleCompat.EDGE_TYPE_NONE,
            Color.BLACK, null))
    }
}

/** The player opens with the saved subtitle style (size, colour, placement). */
fun CommonPlayerMainActivity.applySavedSubtitleStyle() {
    lifecycleScope.launch {
        setSubtitleStyle(withContext(Dispatchers.IO) { CommonPlayerMainActivityApplySavedSubtitlePlacementStyle(applicationContext)() })
    }
}

/**
 * Opens the subtitle style editor (text colour, size, background, alignment, distance) over the
 * player; leaving without saving restores the saved style.
 */
fun CommonPlayerMainActivity.showSubtitleStyleSheet() {
    lifecycleScope.launch { ShowResizeTextDialog(this@showSubtitleStyleSheet).run() }
    lifecycleScope.launch {
        val initial = withContext(Dispatchers.IO) { CommonPlayerMainActivityCustomizeSubtitleDialogStyle(applicationContext)() }
        if (isFinishing || isDestroyed) return@launch
        val binding = LayoutSubtitleCustomizePanelBinding.inflate(LayoutInflater.from(this@showSubtitleStyleSheet))
        val dialog = BottomSheetDialog(this@showSubtitleStyleSheet)
        dialog.setContentView(binding.root)
        val views = listOf<TextView>(activityBinding.subtitleView, activityBinding.subsBox)
        val panel = SubtitleCustomizePanel(
            binding = binding,
            isDark = SettingsBottomSheetThemeHelper.isDarkMode(this@showSubtitleStyleSheet),
            initial = initial,
            scope = lifecycleScope,
            listener = CustomizeSubtitlePanelListener(views, this@showSubtitleStyleSheet, dialog)
        )
        dialog.setOnDismissListener {
            panel.dismissColorPicker()
            applySavedSubtitleStyle()
        }
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.show()
    }
}
