/*
 * Lets the user pick a video skip step from 5 to 60 seconds in steps of 5, or turn skipping off,
 * in a themed bottom sheet. onViewCreated themes the views, reads the stored step (falling back to
 * the older double-tap index preference) and wires the stepper, seek bar, preset chips, switch,
 * reset and save controls. Every input changes skipSeconds or disableSkip and then calls updateUi,
 * which redraws the value text, stepper, seek bar and chips. updateControls dims and disables the
 * inputs while skipping is off. Nothing is stored until Save, which writes both the new keys and
 * the older ones and then calls closeListener.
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
import com.ixrovel.music.videoplayer.databinding.SkipIntervalBottomsheetBinding
import com.ixrovel.themelibrary.AppThemePrefrences
import com.ixrovel.themelibrary.FirebaseAnalyticsUtils
import com.ixrovel.themelibrary.R

class SkipIntervalBottomSheet : BottomSheetDialogFragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; the !! reads below rely on running
     * inside that window.
     */
    private var binding: SkipIntervalBottomsheetBinding? = null
    /**
     * Working value in seconds, held in 5..60 by every input and written to preferences only on
     * Save.
     */
    private var skipSeconds = 10
    private var disableSkip = false
    private var typeface: Typeface? = null
    /**
     * Called only by Save, just before dismissing; the close button and other dismissals do not
     * call it.
     */
    private var closeListener: (() -> Unit)? = null
    private var isDark: Boolean = false

    fun setCloseListener(listener: () -> Unit) {
        closeListener = listener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = SkipIntervalBottomsheetBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        typeface = null
        binding = null
    }

    override fun onStart() {
        super.onStart()

        // keep dialog transparent
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // remove FrameLayout background
        (view?.parent as? FrameLayout)?.background =
            ColorDrawable(Color.TRANSPARENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // When the fragment is detached this returns before any listener is attached.
        val context = context ?: return

        isDark = SettingsBottomSheetThemeHelper.isDarkMode(context)
        SettingsBottomSheetThemeHelper.applyTheme(
            rootView = binding!!.root,
            dragHandle = binding!!.dragHandle,
            tvTitle = binding!!.tvTitle,
            tvSubtitle = binding!!.tvSubtitle,
            btnReset = binding!!.btnReset,
            isDark = isDark
        )

        binding!!.btnClose.setOnClickListener { dismiss() }

        SettingsBottomSheetThemeHelper.applyStepperTheme(
            binding!!.btnSkipMinus, binding!!.btnSkipPlus, isDark
        )
        binding!!.tvSliderMin.setTextColor(
            if (isDark) SettingsBottomSheetThemeHelper.darkSubtitleText
            else SettingsBottomSheetThemeHelper.lightSubtitleText
        )
        binding!!.tvSliderMax.setTextColor(
            if (isDark) SettingsBottomSheetThemeHelper.darkSubtitleText
            else SettingsBottomSheetThemeHelper.lightSubtitleText
        )
        binding!!.tvQuickSelect.setTextColor(
            if (isDark) SettingsBottomSheetThemeHelper.darkTitleText
            else Color.parseColor("#4E4E4E")
        )
        binding!!.cardDisableSkip.background =
            SettingsBottomSheetThemeHelper.createCardBackground(context, false, isDark)
        binding!!.tvDisableSkipTitle.setTextColor(
            if (isDark) SettingsBottomSheetThemeHelper.darkTitleText
            else SettingsBottomSheetThemeHelper.lightTitleText
        )
        binding!!.tvDisableSkipDesc.setTextColor(
            if (isDark) SettingsBottomSheetThemeHelper.darkSubtitleText
            else SettingsBottomSheetThemeHelper.lightSubtitleText
        )
        SettingsBottomSheetThemeHelper.applySwitchTheme(binding!!.switchDisableSkip, isDark)

        // The chip's inflated typeface is captured before any chip is restyled, so applyChipTheme
        // always gets the same font.
        typeface = binding!!.chipSkip10s.typeface

        disableSkip =
            AppThemePrefrences.getBoolean(context, "DISABLE_SKIP", false)
        // A stored value outside 5..60, including the 0 default when nothing was saved, triggers
        // the fallback below.
        var savedSeconds =
            AppThemePrefrences.getInt(context, "VIDEO_SKIP_INTERVAL_SECONDS", 0)
        // fall back to the legacy double-tap skip step when no valid interval is stored
        if (savedSeconds !in 5..60) {
            // Maps the older step index to seconds, e.g. index 3 gives 20; index 1 or any unknown
            // index gives 10.
            savedSeconds =
                when (AppThemePrefrences.getInt(
                    context,
                    "DOUBLE_TAP_VIDEO_SKIP_TIME",
                    1
                )) {
                    2 -> 15
                    3 -> 20
                    4 -> 25
                    5 -> 30
                    6 -> 35
                    else -> 10
                }
        }
        skipSeconds = savedSeconds

        // Set before the checked-change listener is attached further down, so restoring the saved
        // state does not run that listener.
        binding?.switchDisableSkip?.isChecked = disableSkip
        updateUi(fromSeekBar = false)
        updateControls()

        binding?.btnSkipMinus?.setOnClickListener {
            // coerceAtLeast only matters for a stored value that is not a multiple of 5, e.g. 7
            // becomes 5 rather than 2.
            if (skipSeconds > 5 && !disableSkip) {
                skipSeconds = (skipSeconds - 5).coerceAtLeast(5)
                updateUi(fromSeekBar = false)
            }
        }

        binding?.btnSkipPlus?.setOnClickListener {
            if (skipSeconds < 60 && !disableSkip) {
                skipSeconds = (skipSeconds + 5).coerceAtMost(60)
                updateUi(fromSeekBar = false)
            }
        }

        binding?.seekbarSkip?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                if (fromUser && !disableSkip) {
                    // Progress maps to seconds in steps of 5: progress 0 gives 5, 3 gives 20, 11
                    // gives 60. The fromUser check keeps the progress that updateUi sets in code
                    // from re-entering here.
                    skipSeconds = (5 + (progress * 5)).coerceIn(5, 60)
                    updateUi(fromSeekBar = true)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })

        binding?.chipSkip5s?.setOnClickListener { if (!disableSkip) { skipSeconds = 5; updateUi(false) } }
        binding?.chipSkip10s?.setOnClickListener { if (!disableSkip) { skipSeconds = 10; updateUi(false) } }
        binding?.chipSkip15s?.setOnClickListener { if (!disableSkip) { skipSeconds = 15; updateUi(false) } }
        binding?.chipSkip20s?.setOnClickListener { if (!disableSkip) { skipSeconds = 20; updateUi(false) } }
        binding?.chipSkip30s?.setOnClickListener { if (!disableSkip) { skipSeconds = 30; updateUi(false) } }
        binding?.chipSkip45s?.setOnClickListener { if (!disableSkip) { skipSeconds = 45; updateUi(false) } }
        binding?.chipSkip60s?.setOnClickListener { if (!disableSkip) { skipSeconds = 60; updateUi(false) } }

        // Tapping the row only flips the switch, which fires the listener below, so the row and
        // the switch share one path.
        binding?.cardDisableSkip?.setOnClickListener { binding?.switchDisableSkip?.isChecked = binding?.switchDisableSkip?.isChecked?.not() ?: true }
        binding?.switchDisableSkip?.setOnCheckedChangeListener { _, isChecked ->
            disableSkip = isChecked
            updateControls()
            updateUi(fromSeekBar = false)
        }

        // Unchecking the switch runs its listener only if it was checked, so the explicit updates
        // after it also cover the case where skipping was already on.
        binding?.btnReset?.setOnClickListener {
            skipSeconds = 10
            disableSkip = false
            binding?.switchDisableSkip?.isChecked = false
            updateControls()
            updateUi(fromSeekBar = false)
        }

        binding?.btnSave?.setOnClickListener {
            val ctx = this@SkipIntervalBottomSheet.context ?: return@setOnClickListener
            AppThemePrefrences.setInt(
                ctx,
                "VIDEO_SKIP_INTERVAL_SECONDS",
                skipSeconds
            )
            AppThemePrefrences.setBoolean(ctx, "DISABLE_SKIP", disableSkip)
            // The double-tap flag is always stored as the inverse of DISABLE_SKIP.
            AppThemePrefrences.setBoolean(
                ctx,
                "DOUBLE_TAP_VIDEO_SKIP",
                !disableSkip
            )
            // Reverse of the fallback read above; seconds without an index, such as 5, 45 or 60,
            // store 1, while the exact value is kept under VIDEO_SKIP_INTERVAL_SECONDS.
            val legacyTime = when (skipSeconds) {
                10 -> 1
                15 -> 2
                20 -> 3
                25 -> 4
                30 -> 5
                35 -> 6
                else -> 1
            }
            AppThemePrefrences.setInt(
                ctx,
                "DOUBLE_TAP_VIDEO_SKIP_TIME",
                legacyTime
            )

            // The parameter is "Disable" when skipping is off, otherwise the step, e.g. "30 sec".
            FirebaseAnalyticsUtils.logEventWithParam(
                ctx,
                "Sidemenu_Me_Settings",
                "Skip_Video",
                if (disableSkip) {
                    "Disable" }
                else "$skipSeconds sec",
            )

            // Invoked before dismiss, after all preferences have been written, so the caller can
            // read the new values.
            closeListener?.invoke()
            dismiss()
        }
    }

    /**
     * When fromSeekBar is true the seek bar progress is left alone because the user is dragging
     * it.
     */
    private fun updateUi(fromSeekBar: Boolean = false) {
        val currentBinding = binding ?: return
        currentBinding.tvSkipValue.text = currentBinding.root.context.resources.getQuantityString(
            R.plurals.seconds_count,
            skipSeconds,
            skipSeconds
        )

        // Minus dims at the lower bound of 5 and plus at 60, so the stepper cannot leave the
        // range; both dim whenever skipping is off.
        val minusDisabled = disableSkip || skipSeconds <= 5
        currentBinding.btnSkipMinus.alpha = if (minusDisabled) 0.4f else 1.0f
        currentBinding.btnSkipMinus.isEnabled = !minusDisabled

        val plusDisabled = disableSkip || skipSeconds >= 60
        currentBinding.btnSkipPlus.alpha = if (plusDisabled) 0.4f else 1.0f
        currentBinding.btnSkipPlus.isEnabled = !plusDisabled

        if (!fromSeekBar) {
            // Inverse of the seek bar mapping: 20 seconds gives (20 - 5) / 5 = 3; clamping to
            // 0..11 keeps the thumb on the bar for out-of-range values.
            var progress = (skipSeconds - 5) / 5
            progress = progress.coerceIn(0, 11)
            currentBinding.seekbarSkip.progress = progress
        }

        // A chip is highlighted only when skipSeconds equals its preset; stepper values such as 25
        // or 35 highlight none.
        updateChip(binding!!.chipSkip5s, skipSeconds == 5)
        updateChip(binding!!.chipSkip10s, skipSeconds == 10)
        updateChip(binding!!.chipSkip15s, skipSeconds == 15)
        updateChip(binding!!.chipSkip20s, skipSeconds == 20)
        updateChip(binding!!.chipSkip30s, skipSeconds == 30)
        updateChip(binding!!.chipSkip45s, skipSeconds == 45)
        updateChip(binding!!.chipSkip60s, skipSeconds == 60)
    }

    /**
     * Restyles one chip with the sheet's current dark flag and the captured typeface.
     */
    private fun updateChip(
        chip: TextView,
        isSelected: Boolean
    ) {
        SettingsBottomSheetThemeHelper.applyChipTheme(
            chip,
            isSelected,
            isDark,
            typeface
        )
    }

    /**
     * Runs whenever disableSkip changes: it dims the descriptive views and sets the enabled state
     * of every input, with the same stepper bounds as updateUi.
     */
    private fun updateControls() {
        val currentBinding = binding ?: return
        val alpha = if (disableSkip) 0.4f else 1.0f
        currentBinding.tvSkipValue.alpha = alpha
        currentBinding.sliderContainer.alpha = alpha
        currentBinding.tvQuickSelect.alpha = alpha
        currentBinding.chipsContainer.alpha = alpha

        currentBinding.btnSkipMinus.isEnabled = !disableSkip && skipSeconds > 5
        currentBinding.btnSkipPlus.isEnabled = !disableSkip && skipSeconds < 60
        currentBinding.seekbarSkip.isEnabled = !disableSkip
        currentBinding.chipSkip5s.isEnabled = !disableSkip
        currentBinding.chipSkip10s.isEnabled = !disableSkip
        currentBinding.chipSkip15s.isEnabled = !disableSkip
        currentBinding.chipSkip20s.isEnabled = !disableSkip
        currentBinding.chipSkip30s.isEnabled = !disableSkip
        currentBinding.chipSkip45s.isEnabled = !disableSkip
        currentBinding.chipSkip60s.isEnabled = !disableSkip
    }

    companion object {
        fun newInstance(): SkipIntervalBottomSheet = SkipIntervalBottomSheet()
    }
}
