/*
 * Lets the user set how long player controls stay on screen, from 1 to 20 seconds, plus two on/off
 * options. onViewCreated themes the sheet, reads the saved values into fields and wires the
 * controls. The stepper, seek bar, preset chips, switches and reset button change only those
 * fields, and updateDelayUi redraws the delay controls from delaySeconds. Save writes the fields
 * back, updates the shared controller timeout, logs an event, calls the done listener and
 * dismisses. Closing any other way discards the edits.
 */
package com.ixrovel.music.newsettingscr

import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.SeekBar
import android.widget.TextView
import com.example.common_player.viewmodal.ControllerViewModel
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.ixrovel.music.videoplayer.databinding.ControlsAutoHideBottomsheetBinding
import com.ixrovel.themelibrary.AppThemePrefrences
import com.ixrovel.themelibrary.FirebaseAnalyticsUtils
import com.ixrovel.themelibrary.R

class ControlsAutoHideBottomSheet : BottomSheetDialogFragment() {
    /**
     * Non-null only between onCreateView and onDestroyView; b throws outside that window.
     */
    private var binding: ControlsAutoHideBottomsheetBinding? = null
    private val b get() = binding!!

    /**
     * Working copies that are only persisted on save; their defaults match the reset values and
     * the preference defaults.
     */
    private var delaySeconds: Int = 3
    private var keepControlsVisible: Boolean = false
    private var hideSystemBars: Boolean = true
    /**
     * Chip font taken from the layout, reused when each chip is restyled and released with the
     * view.
     */
    private var typeface: Typeface? = null
    private var isDarkTheme: Boolean = false
    /**
     * Called only after a successful save, not on close or swipe-away; it lives in this instance
     * only, so a recreated sheet starts without it.
     */
    private var onDoneListener: (() -> Unit)? = null

    fun setOnDoneListener(listener: () -> Unit) {
        onDoneListener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ControlsAutoHideBottomsheetBinding.inflate(inflater, container, false)
        return b.root
    }

    /**
     * Drops view references; updateDelayUi checks for a null binding instead of using b.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        typeface = null
        binding = null
    }

    override fun onStart() {
        super.onStart()
        // Make the dialog window and the sheet container transparent
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        (view?.parent as? FrameLayout)?.background = ColorDrawable(Color.TRANSPARENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If the fragment is no longer attached, nothing is themed, loaded or wired.
        val ctx = context ?: return
        // Read once; every theme call below and each later chip restyle use this value.
        isDarkTheme = SettingsBottomSheetThemeHelper.isDarkMode(ctx)

        SettingsBottomSheetThemeHelper.applyTheme(
            b.root,
            b.dragHandle,
            b.title,
            b.subtitle,
            null,
            b.resetButton,
            isDarkTheme
        )

        b.closeButton.setOnClickListener { dismiss() }

        // Apply theme colours to dividers and stepper buttons
        b.divider1.setBackgroundColor(if (isDarkTheme) SettingsBottomSheetThemeHelper.darkDividerColor else SettingsBottomSheetThemeHelper.lightDividerColor)
        b.divider2.setBackgroundColor(if (isDarkTheme) SettingsBottomSheetThemeHelper.darkDividerColor else SettingsBottomSheetThemeHelper.lightDividerColor)

        SettingsBottomSheetThemeHelper.applyStepperTheme(b.delayMinusButton, b.delayPlusButton, isDarkTheme)

        // Slider labels theme
        b.sliderMin.setTextColor(if (isDarkTheme) SettingsBottomSheetThemeHelper.darkSubtitleText else SettingsBottomSheetThemeHelper.lightSubtitleText)
        b.sliderMax.setTextColor(if (isDarkTheme) SettingsBottomSheetThemeHelper.darkSubtitleText else SettingsBottomSheetThemeHelper.lightSubtitleText)

        b.quickSelect.setTextColor(if (isDarkTheme) SettingsBottomSheetThemeHelper.darkTitleText else Color.parseColor("#4E4E4E"))

        b.keepVisiblePausedTitle.setTextColor(if (isDarkTheme) SettingsBottomSheetThemeHelper.darkTitleText else SettingsBottomSheetThemeHelper.lightTitleText)
        b.keepVisiblePausedDesc.setTextColor(if (isDarkTheme) SettingsBottomSheetThemeHelper.darkSubtitleText else SettingsBottomSheetThemeHelper.lightSubtitleText)
        b.hideSystemBarsTitle.setTextColor(if (isDarkTheme) SettingsBottomSheetThemeHelper.darkTitleText else SettingsBottomSheetThemeHelper.lightTitleText)
        b.hideSystemBarsDesc.setTextColor(if (isDarkTheme) SettingsBottomSheetThemeHelper.darkSubtitleText else SettingsBottomSheetThemeHelper.lightSubtitleText)

        SettingsBottomSheetThemeHelper.applySwitchTheme(b.keepVisiblePausedSwitch, isDarkTheme)
        SettingsBottomSheetThemeHelper.applySwitchTheme(b.hideSystemBarsSwitch, isDarkTheme)

        // Captured before updateDelayUi runs, because styleChip passes it to the chip theme.
        typeface = b.chipDelay5s.typeface

        // Clamping keeps the seek bar progress, delay minus 1, within 0 to 19; a stored 30 becomes
        // 20 and progress 19.
        delaySeconds = AppThemePrefrences.readIntOrDefault(ctx, "PLAYER_DELAY_TIME", 3).coerceIn(1, 20)
        keepControlsVisible = AppThemePrefrences.readBooleanOrDefault(ctx, "KEEP_CONTROLS_VISIBLE_WHEN_PAUSED", false)
        hideSystemBars = AppThemePrefrences.readBooleanOrDefault(ctx, "HIDE_SYSTEM_BARS_TOO", true)

        // Runs before any listener is attached, and so do the isChecked assignments below, so
        // loading values fires no callbacks.
        updateDelayUi(fromSeekBar = false)

        b.keepVisiblePausedSwitch.isChecked = keepControlsVisible
        b.hideSystemBarsSwitch.isChecked = hideSystemBars

        b.delayMinusButton.setOnClickListener {
            // The limits match the clamp range; updateDelayUi also disables the button at each
            // end.
            if (delaySeconds > 1) {
                delaySeconds -= 1
                updateDelayUi(fromSeekBar = false)
            }
        }

        b.delayPlusButton.setOnClickListener {
            if (delaySeconds < 20) {
                delaySeconds += 1
                updateDelayUi(fromSeekBar = false)
            }
        }

        b.delaySeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Ignores programmatic changes, including the progress that updateDelayUi writes
                // back, and maps progress 9 to 10 seconds; fromSeekBar = true stops the bar being
                // set again while dragged.
                if (!fromUser) return
                delaySeconds = progress + 1
                updateDelayUi(fromSeekBar = true)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })

        // A chip is highlighted only when the delay equals its preset exactly, so a delay of 7
        // leaves all four plain.
        b.chipDelay3s.setOnClickListener {
            delaySeconds = 3
            updateDelayUi(fromSeekBar = false)
        }
        b.chipDelay5s.setOnClickListener {
            delaySeconds = 5
            updateDelayUi(fromSeekBar = false)
        }
        b.chipDelay10s.setOnClickListener {
            delaySeconds = 10
            updateDelayUi(fromSeekBar = false)
        }
        b.chipDelay15s.setOnClickListener {
            delaySeconds = 15
            updateDelayUi(fromSeekBar = false)
        }

        // The row just toggles the switch, so the switch listener remains the only place this
        // field changes.
        b.keepVisiblePausedRow.setOnClickListener {
            b.keepVisiblePausedSwitch.isChecked = !b.keepVisiblePausedSwitch.isChecked
        }
        b.keepVisiblePausedSwitch.setOnCheckedChangeListener { _, isChecked ->
            keepControlsVisible = isChecked
        }

        b.hideSystemBarsRow.setOnClickListener {
            b.hideSystemBarsSwitch.isChecked = !b.hideSystemBarsSwitch.isChecked
        }
        b.hideSystemBarsSwitch.setOnCheckedChangeListener { _, isChecked ->
            hideSystemBars = isChecked
        }

        // Restores the defaults in memory only, and they are kept only if Save is then tapped.
        b.resetButton.setOnClickListener {
            delaySeconds = 3
            keepControlsVisible = false
            hideSystemBars = true
            b.keepVisiblePausedSwitch.isChecked = false
            b.hideSystemBarsSwitch.isChecked = true
            updateDelayUi(fromSeekBar = false)
        }

        // Order matters: preferences and the shared timeout (5 s becomes 5000 ms) are set before
        // the listener runs, so it sees the new values, and the analytics label reads like "5
        // sec".
        b.saveButton.setOnClickListener {
            val appContext = context ?: return@setOnClickListener
            AppThemePrefrences.saveInt(appContext, "PLAYER_DELAY_TIME", delaySeconds)
            AppThemePrefrences.saveBoolean(appContext, "KEEP_CONTROLS_VISIBLE_WHEN_PAUSED", keepControlsVisible)
            AppThemePrefrences.saveBoolean(appContext, "HIDE_SYSTEM_BARS_TOO", hideSystemBars)
            ControllerViewModel.controlsTimeoutMs = delaySeconds * 1000

            FirebaseAnalyticsUtils.logEvent(appContext, "SideMenu_Me_Settings", "Controls_Auto_Hide", "${delaySeconds} sec")

            onDoneListener?.invoke()

            dismiss()
        }
    }

    private fun updateDelayUi(fromSeekBar: Boolean) {
        // Safe to call after the view is gone, because it returns without a binding.
        val bd = binding ?: return
        val resources = bd.root.context.resources
        // The plural form is chosen by the count, so 1 and 20 may use different wording.
        bd.delayValue.text = resources.getQuantityString(R.plurals.seconds_count, delaySeconds, delaySeconds)
        // At 1 the minus button is dimmed to 0.4 and disabled, and at 20 the plus button is.
        bd.delayMinusButton.alpha = if (delaySeconds <= 1) 0.4f else 1f
        bd.delayMinusButton.isEnabled = delaySeconds > 1
        bd.delayPlusButton.alpha = if (delaySeconds >= 20) 0.4f else 1f
        bd.delayPlusButton.isEnabled = delaySeconds < 20

        if (!fromSeekBar) {
            bd.delaySeekBar.progress = (delaySeconds - 1)
        }

        styleChip(bd.chipDelay3s, selected = delaySeconds == 3)
        styleChip(bd.chipDelay5s, selected = delaySeconds == 5)
        styleChip(bd.chipDelay10s, selected = delaySeconds == 10)
        styleChip(bd.chipDelay15s, selected = delaySeconds == 15)
    }

    /**
     * Passes the theme flag and saved font so every chip is styled the same way.
     */
    private fun styleChip(chip: TextView, selected: Boolean) {
        SettingsBottomSheetThemeHelper.applyChipTheme(chip, selected, isDarkTheme, typeface)
    }

    companion object {
        /**
         * Takes no arguments because every value is read from preferences in onViewCreated.
         */
        fun newInstance(): ControlsAutoHideBottomSheet {
            return ControlsAutoHideBottomSheet()
        }
    }
}
