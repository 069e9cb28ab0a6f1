/*
 * Shows a bottom sheet for choosing a fast-playback speed from 1x to 4x in half steps, and for
 * turning a speed indicator on or off. The speed can be set with minus/plus steppers, a seek bar
 * or three preset chips. onViewCreated themes the views, loads the saved values into playbackSpeed
 * and showSpeedIndicator, then wires the listeners. Each control changes those fields and calls
 * updateUi, which redraws the label, stepper states, seek bar and chips from playbackSpeed.
 * Nothing is stored until Save writes the preferences, logs an analytics event, calls the dismiss
 * listener and closes the sheet, so closing any other way discards the edits.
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
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.ixrovel.music.videoplayer.databinding.FastPlaybackSpeedBottomsheetBinding
import com.ixrovel.themelibrary.AppThemePrefrences
import com.ixrovel.themelibrary.FirebaseAnalyticsUtils

class FastPlaybackSpeedBottomSheet : BottomSheetDialogFragment() {

    private var _binding: FastPlaybackSpeedBottomsheetBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding get() = _binding!!

    private var typeface: Typeface? = null
    private var isDarkTheme: Boolean = false

    /**
     * Invoked only from saveSettings, so closing with the close button does not notify the caller.
     */
    private var dismissListener: (() -> Unit)? = null

    /**
     * Working speed, kept between 1 and 4 by the steppers and the load logic, and stored only on
     * Save.
     */
    private var playbackSpeed = 2f
    private var showSpeedIndicator = true

    fun setDismissListener(listener: () -> Unit) {
        dismissListener = listener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FastPlaybackSpeedBottomsheetBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops view-bound references so the destroyed view hierarchy is not kept alive by the
        // fragment.
        typeface = null
        _binding = null
    }

    override fun onStart() {
        super.onStart()

        // Makes the dialog window and the sheet's container transparent so only the background set
        // by the theme helper is visible.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        (view?.parent as? FrameLayout)?.setBackground(ColorDrawable(Color.TRANSPARENT))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // If the fragment is detached, it returns without theming or wiring any listener.
        val context = context ?: return

        isDarkTheme = SettingsBottomSheetThemeHelper.isDarkMode(context)

        // Apply bottom sheet theme (background + drag handle)
        SettingsBottomSheetThemeHelper.applyTheme(
            rootView = binding.root,
            dragHandle = binding.dragHandle,
            tvTitle = binding.tvTitle,
            tvSubtitle = binding.tvSubtitle,
            btnReset = binding.btnReset,
            isDark = isDarkTheme
        )

        binding.btnClose.setOnClickListener { dismissSheet(it) }

        // Divider colors
        binding.divider1.setBackgroundColor(if (isDarkTheme) SettingsBottomSheetThemeHelper.darkDividerColor else SettingsBottomSheetThemeHelper.lightDividerColor)
        binding.divider2.setBackgroundColor(if (isDarkTheme) SettingsBottomSheetThemeHelper.darkDividerColor else SettingsBottomSheetThemeHelper.lightDividerColor)

        // Stepper buttons theme
        SettingsBottomSheetThemeHelper.applyStepperTheme(binding.btnSpeedMinus, binding.btnSpeedPlus, isDarkTheme)

        // Slider label colors
        binding.tvSliderMin.setTextColor(if (isDarkTheme) SettingsBottomSheetThemeHelper.darkSubtitleText else SettingsBottomSheetThemeHelper.lightSubtitleText)
        binding.tvSliderMax.setTextColor(if (isDarkTheme) SettingsBottomSheetThemeHelper.darkSubtitleText else SettingsBottomSheetThemeHelper.lightSubtitleText)

        // Quick select and indicator section text colors
        binding.tvQuickSelect.setTextColor(if (isDarkTheme) SettingsBottomSheetThemeHelper.darkTitleText else Color.parseColor("#4E4E4E"))
        binding.tvSpeedIndicatorTitle.setTextColor(if (isDarkTheme) SettingsBottomSheetThemeHelper.darkTitleText else SettingsBottomSheetThemeHelper.lightTitleText)
        binding.tvSpeedIndicatorDesc.setTextColor(if (isDarkTheme) SettingsBottomSheetThemeHelper.darkSubtitleText else SettingsBottomSheetThemeHelper.lightSubtitleText)

        SettingsBottomSheetThemeHelper.applySwitchTheme(binding.switchSpeedIndicator, isDarkTheme)

        // Typography & data loading
        typeface = binding.chipSpeed2x.typeface

        // Load saved speed; fall back to the PLAYBACK_SPEED index (1 = 1.5x)
        val savedFloat = AppThemePrefrences.readFloatOrDefault(context, "FAST_PLAYBACK_SPEED_VALUE", 0f)
        // A stored float in 1..4 wins. The 0f default for a missing key falls through, so the
        // older PLAYBACK_SPEED index decides next, with 1 giving 1.5x and anything else giving 2x.
        // For example, a stored 5f is ignored.
        playbackSpeed = when {
            savedFloat in 1f..4f -> savedFloat
            AppThemePrefrences.readIntOrDefault(context, "PLAYBACK_SPEED", 0) == 1 -> 1.5f
            else -> 2f
        }

        // Load speed indicator preference (default: ON)
        showSpeedIndicator = AppThemePrefrences.readBooleanOrDefault(context, "SHOW_SPEED_INDICATOR", true)

        updateUi()

        // Set before the checked-change listener is registered, so loading the state does not run
        // that listener.
        binding.switchSpeedIndicator.isChecked = showSpeedIndicator

        // Listeners
        binding.btnSpeedMinus.setOnClickListener { decreaseSpeed(it) }
        binding.btnSpeedPlus.setOnClickListener { increaseSpeed(it) }

        binding.seekbarSpeed.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // Progress p maps to 1 + p * 0.5, so p = 0 gives 1x, p = 2 gives 2x and p = 6 gives
            // 4x.
            override fun onProgressChanged(s: SeekBar?, p: Int, fromUser: Boolean) {
                // The progress write in updateUi also fires this callback with fromUser false, and
                // it is ignored here so the two do not feed each other.
                if (fromUser) {
                    setSpeed(1f + p * 0.5f)
                    // Passing true stops updateUi from writing the progress back while the user is
                    // dragging.
                    refreshUi(true)
                }
            }
            override fun onStartTrackingTouch(s: SeekBar?) {}
            override fun onStopTrackingTouch(s: SeekBar?) {}
        })

        binding.chipSpeed15x.setOnClickListener { setSpeedToOnePointFive(it) }
        binding.chipSpeed2x.setOnClickListener { setSpeedToTwo(it) }
        binding.chipSpeed3x.setOnClickListener { setSpeedToThree(it) }

        // Speed indicator row - tap anywhere to toggle
        binding.rowSpeedIndicator.setOnClickListener { toggleIndicatorSwitch(it) }
        // Only updates the field; the value is persisted when Save is tapped.
        binding.switchSpeedIndicator.setOnCheckedChangeListener { _, isChecked ->
            showSpeedIndicator = isChecked
        }

        binding.btnReset.setOnClickListener { resetSpeedToDefault(it) }
        binding.btnSave.setOnClickListener { saveSettings(it) }
    }

    private fun setSpeed(value: Float) { playbackSpeed = value }
    private fun refreshUi(isSeekBar: Boolean = false) = updateUi(isSeekBar)

    private fun toggleIndicatorSwitch(v: View) { binding.switchSpeedIndicator.isChecked = !binding.switchSpeedIndicator.isChecked }
    private fun resetSpeedToDefault(v: View) {
        // Resets the in-memory values only; they are written only if Save is tapped afterwards.
        playbackSpeed = 2f; showSpeedIndicator = true
        binding.switchSpeedIndicator.isChecked = true
        updateUi()
    }

    private fun saveSettings(v: View) {
        val context = context ?: return
        AppThemePrefrences.saveFloat(context, "FAST_PLAYBACK_SPEED_VALUE", playbackSpeed)
        AppThemePrefrences.saveBoolean(context, "SHOW_SPEED_INDICATOR", showSpeedIndicator)
        // Keeps the legacy index in step: 1 only for exactly 1.5x and 0 for any other speed. The
        // load logic reads this index only when the float is missing or outside 1..4.
        AppThemePrefrences.saveInt(context, "PLAYBACK_SPEED", if (playbackSpeed == 1.5f) 1 else 0)
        // The reported value is the formatted label, such as "2x" or "2.5x".
        FirebaseAnalyticsUtils.sendEventWithKeyValue(context, "Sidemenu_Me_Settings", "Fast_Playback_Speed", formatSpeed(playbackSpeed))
        dismissListener?.invoke()
        dismiss()
    }

    private fun dismissSheet(v: View) = dismiss()
    private fun decreaseSpeed(v: View) {
        if (playbackSpeed > 1f) {
            // Steps down by 0.5, then truncates to one decimal place; half-step values pass
            // through unchanged, so 2.5 becomes 2.0. The next line clamps the result at 1.
            playbackSpeed = (playbackSpeed - 0.5f)
                .let { ((it * 10).toInt() / 10f) }
            if (playbackSpeed < 1f) playbackSpeed = 1f
            updateUi()
        }
    }

    private fun increaseSpeed(v: View) {
        if (playbackSpeed < 4f) {
            // Mirrors decreaseSpeed: 3.5 becomes 4.0, and anything above 4 is clamped to 4.
            playbackSpeed = (playbackSpeed + 0.5f)
                .let { ((it * 10).toInt() / 10f) }
            if (playbackSpeed > 4f) playbackSpeed = 4f
            updateUi()
        }
    }
    private fun setSpeedToOnePointFive(v: View) { playbackSpeed = 1.5f; updateUi() }
    private fun setSpeedToTwo(v: View) { playbackSpeed = 2f; updateUi() }
    private fun setSpeedToThree(v: View) { playbackSpeed = 3f; updateUi() }

    /**
     * isSeekBar true skips writing the seek bar progress, so a drag in progress is not overridden.
     */
    private fun updateUi(isSeekBar: Boolean = false) {
        // Becomes a no-op once the view is destroyed.
        val b = _binding ?: return
        val label = formatSpeed(playbackSpeed)

        b.tvSpeedValue.text = label

        // Stepper button states at the speed boundaries
        b.btnSpeedMinus.apply {
            // At the lower bound the minus button is dimmed and disabled; the plus button below
            // behaves the same way at 4x.
            alpha = if (playbackSpeed <= 1f) 0.4f else 1f
            isEnabled = playbackSpeed > 1f
        }
        b.btnSpeedPlus.apply {
            alpha = if (playbackSpeed >= 4f) 0.4f else 1f
            isEnabled = playbackSpeed < 4f
        }

        if (!isSeekBar) {
            // Inverse of the seek bar mapping: 2.5x gives round(1.5 / 0.5) = 3.
            b.seekbarSpeed.progress = Math.round((playbackSpeed - 1f) / 0.5f)
        }
        // The chips use exact float equality, so speeds such as 2.5x leave every chip unselected.
        styleChip(b.chipSpeed15x, playbackSpeed == 1.5f)
        styleChip(b.chipSpeed2x, playbackSpeed == 2f)
        styleChip(b.chipSpeed3x, playbackSpeed == 3f)
    }

    private fun styleChip(tv: TextView, selected: Boolean) = SettingsBottomSheetThemeHelper.applyChipTheme(tv, selected, isDarkTheme, typeface)

    private fun formatSpeed(speed: Float): String {
        // Whole numbers drop the decimal part: 2.0 gives "2x", while 2.5 gives "2.5x".
        return if (speed % 1 == 0f) "${speed.toInt()}x" else "${speed}x"
    }

    companion object {
        fun newInstance() = FastPlaybackSpeedBottomSheet()
    }
}
