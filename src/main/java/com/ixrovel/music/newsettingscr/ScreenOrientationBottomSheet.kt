/*
 * Shows a bottom sheet where the user picks one of four video orientation modes and saves it: 0 is
 * auto by video, 1 follow device, 2 portrait and 3 landscape. The companion reads the stored mode
 * and maps a mode number to an analytics label or a string resource. onViewCreated themes the
 * sheet, loads the saved mode into selectedMode and wires the cards. Each card tap only updates
 * selectedMode and restyles all four cards through refreshOptions and updateOptionStyle. Nothing
 * is persisted until Save writes the preferences, logs the event, calls the listener and
 * dismisses.
 */
package com.ixrovel.music.newsettingscr

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.ixrovel.music.videoplayer.R
import com.ixrovel.music.videoplayer.databinding.ScreenOrientationBottomsheetBinding
import com.ixrovel.themelibrary.AppThemePrefrences
import com.ixrovel.themelibrary.FirebaseAnalyticsUtils

class ScreenOrientationBottomSheet : BottomSheetDialogFragment() {

    /**
     * Pending choice in 0..3. Card taps change it, and it is written out only on Save, so closing
     * the sheet any other way discards it.
     */
    private var selectedMode: Int = 0
    /**
     * Callback run after Save has written and logged, just before dismiss. It stays null if
     * setListener is never called.
     */
    private var listener: (() -> Unit)? = null
    /**
     * Set once in onViewCreated before the first refreshOptions, because updateOptionStyle reads
     * it to pick every color.
     */
    private var isDarkTheme = false
    private var binding: ScreenOrientationBottomsheetBinding? = null

    /**
     * Non-null only between onCreateView and onDestroyView; reading it outside that span throws.
     */
    private val viewBinding get() = binding!!

    companion object {
        fun create() = ScreenOrientationBottomSheet()

        // Saved mode, falling back to 0 when the stored value is outside 0..3
        fun getSavedMode(ctx: Context): Int =
            ctx.getSharedPreferences(ctx.packageName, Context.MODE_PRIVATE)
                .getInt("rotate", 0)
                .takeIf { it in 0..3 } ?: 0

        /**
         * Fixed English text sent as the analytics value on Save. Unknown modes map to the mode 0
         * label, matching the fallback in getSavedMode.
         */
        fun getModeLabel(mode: Int): String = when (mode) {
            0 -> "Auto by video"
            1 -> "Follow device"
            2 -> "Portrait"
            3 -> "Landscape"
            else -> "Auto by video"
        }

        /**
         * Uses the same mode-to-option mapping as getModeLabel but returns string resource ids,
         * again falling back to mode 0 for anything outside 0..3.
         */
        fun getModeStringRes(mode: Int): Int = when (mode) {
            0 -> R.string.orientation_auto_by_video
            1 -> R.string.orientation_follow_device
            2 -> R.string.orientation_portrait
            3 -> R.string.orientation_landscape
            else -> R.string.orientation_auto_by_video
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ScreenOrientationBottomsheetBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the fragment does not keep the destroyed view hierarchy.
        binding = null
    }

    override fun onStart() {
        super.onStart()
        // Transparent dialog window and sheet container
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        (view?.parent as? FrameLayout)?.background = ColorDrawable(Color.TRANSPARENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a context the sheet is left unthemed and no click listeners are attached.
        val ctx = context ?: return

        val helper = SettingsBottomSheetThemeHelper
        isDarkTheme = helper.isDarkMode(ctx)

        helper.applyTheme(
            viewBinding.root,
            viewBinding.dragHandle,
            viewBinding.tvTitle,
            viewBinding.tvSubtitle,
            viewBinding.divider,
            null,
            isDarkTheme
        )

        // Close / dismiss
        viewBinding.btnClose.setOnClickListener { dismiss() }

        // Initial mode
        selectedMode = getSavedMode(ctx)
        refreshOptions(selectedMode)

        // Each card only changes the pending mode. For example, tapping the portrait card sets
        // selectedMode to 2 and restyles every card.
        viewBinding.cardOrientAuto.setOnClickListener { setMode(0) }
        viewBinding.cardOrientFollow.setOnClickListener { setMode(1) }
        viewBinding.cardOrientPortrait.setOnClickListener { setMode(2) }
        viewBinding.cardOrientLandscape.setOnClickListener { setMode(3) }

        // Save
        viewBinding.btnSave.setOnClickListener {
            val c = context ?: return@setOnClickListener
            // Stores the mode under "rotate" and sets the ORIENTATION_REMEMBER flag to true. The
            // analytics value is the label for the mode, so mode 3 is logged as "Landscape".
            AppThemePrefrences.setIntPreference(c, "rotate", selectedMode)
            AppThemePrefrences.setBooleanPreference(c, "ORIENTATION_REMEMBER", true)
            FirebaseAnalyticsUtils.sendEventWithValue(c, "Sidemenu_Me_Settings", "Orientation", getModeLabel(selectedMode))
            listener?.invoke()
            dismiss()
        }
    }

    fun setListener(listener: () -> Unit) { this.listener = listener }

    // ---------------------------------------------------------------------------
    // Mode selection + theme refresh
    // ---------------------------------------------------------------------------

    private fun setMode(mode: Int) {
        selectedMode = mode
        refreshOptions(mode)
    }

    /**
     * Restyles all four cards on every call, so at most one looks selected. A value outside 0..3
     * leaves every card unselected.
     */
    private fun refreshOptions(selected: Int) {
        updateOptionStyle(
            viewBinding.cardOrientAuto, viewBinding.flIconOrientAuto, viewBinding.ivIconOrientAuto,
            viewBinding.ivRadioOrientAuto, viewBinding.tvTitleOrientAuto, viewBinding.tvDescOrientAuto,
            selected == 0
        )

        updateOptionStyle(
            viewBinding.cardOrientFollow, viewBinding.flIconOrientFollow, viewBinding.ivIconOrientFollow,
            viewBinding.ivRadioOrientFollow, viewBinding.tvTitleOrientFollow, viewBinding.tvDescOrientFollow,
            selected == 1
        )

        updateOptionStyle(
            viewBinding.cardOrientPortrait, viewBinding.flIconOrientPortrait, viewBinding.ivIconOrientPortrait,
            viewBinding.ivRadioOrientPortrait, viewBinding.tvTitleOrientPortrait, viewBinding.tvDescOrientPortrait,
            selected == 2
        )

        updateOptionStyle(
            viewBinding.cardOrientLandscape, viewBinding.flIconOrientLandscape, viewBinding.ivIconOrientLandscape,
            viewBinding.ivRadioOrientLandscape, viewBinding.tvTitleOrientLandscape, viewBinding.tvDescOrientLandscape,
            selected == 3
        )
    }

    private fun updateOptionStyle(
        card: ConstraintLayout,
        iconContainer: FrameLayout,
        icon: ImageView,
        radio: ImageView,
        title: TextView,
        subtitle: TextView,
        isSelected: Boolean
    ) {
        val ctx = card.context
        val h = SettingsBottomSheetThemeHelper
        card.background = h.createCardBackground(ctx, isSelected, isDarkTheme)
        iconContainer.background = h.createPillBackground(ctx, isSelected, isDarkTheme)

        // Title and subtitle colors depend only on the theme and are the same in both branches.
        // Selection shows only through the backgrounds above, the icon tint and the radio
        // drawable.
        if (isSelected) {
            icon.setColorFilter(Color.WHITE)
            title.setTextColor(
                if (isDarkTheme) h.darkTitleText else h.lightTitleText
            )
            subtitle.setTextColor(
                if (isDarkTheme) h.darkSubtitleText else h.lightSubtitleText
            )
            radio.setImageResource(R.drawable.ic_radio_selected)
        } else {
            icon.setColorFilter(
                if (isDarkTheme) h.darkSecondaryIcon else h.lightMutedText
            )
            title.setTextColor(
                if (isDarkTheme) h.darkTitleText else h.lightTitleText
            )
            subtitle.setTextColor(
                if (isDarkTheme) h.darkSubtitleText else h.lightSubtitleText
            )
            radio.setImageResource(R.drawable.ic_radio_unselected)
        }
    }
}
