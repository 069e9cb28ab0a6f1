/*
 * Connects the subtitle customize panel to the player. Edits are previewed on the given text
 * views. A save stores the style on the activity, logs it and sets the shared saved flag. Close
 * only dismisses the dialog.
 */
package com.example.common_player.activity

import android.app.Dialog
import android.widget.TextView
import com.example.common_player.subtitle.SubtitleCustomizePanel
import com.example.common_player.subtitle.SubtitleStyle
import com.ixrovel.themelibrary.FirebaseAnalyticsUtils
import kotlin.jvm.internal.Ref

// Listener of the subtitle customize panel: previews, saves and closes.
class CustomizeSubtitlePanelListener(
    private val views: List<TextView>,
    private val activity: CommonPlayerMainActivity,
    private val saved: Ref.BooleanRef,
    private val dialog: Dialog
) : SubtitleCustomizePanel.Listener {

    /**
     * Preview only: the style reaches the views but is not stored on the activity.
     */
    override fun onStyleChanged(style: SubtitleStyle) {
        style.applyToViews(views)
        activity.triggerHd()
    }

    override fun onStyleSaved(style: SubtitleStyle) {
        // Set through the shared BooleanRef, so whoever passed it in can check after the dialog
        // closes whether a save happened.
        saved.element = true
        activity.triggerHd()
        activity.setSubtitleStyle(style)
        style.applyToViews(views)
        val context = activity
        // For example, fontSize 18.7, styleIndex 2 and alignment 1 log size_18_style_2_align_1,
        // since toInt truncates the size.
        FirebaseAnalyticsUtils.logEventWithKeyValue(
            context.applicationContext,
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
