/*
 * Shows the equalizer and volume controls in a dialog sheet and keeps the on-screen controls and a
 * shared mutable `State` in step. `show` builds a fresh dialog each time, sizes it as a side panel
 * in landscape or a bottom sheet in portrait, then `bindViews` wires every control and paints it
 * from `state`. User edits write straight into `state` and are reported through `Listener`. Live
 * slider moves call per-control callbacks, and lifting a finger calls `onStateCommitted`. Choosing
 * a preset overwrites the levels and refreshes every slider, while any manual bass or band edit
 * turns the preset id into "custom".
 */
package com.example.common_player

import android.app.Activity
import android.app.Dialog
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.view.ViewCompat
import com.example.common_player.equalizer.VideoEqPreset
import com.example.common_player.equalizer.VideoEqPresets
import com.example.common_player.ui.EqualizerSliderView
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.Locale
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * The sheet never copies `state`; every edit writes into the instance it was given, so the caller
 * sees changes directly. The caller pushes outside changes back only through `setVolume`.
 */
class EqualizerSheet(
    private val activity: Activity,
    private val state: State,
    private val listener: Listener
) {
    /**
     * Band levels and their limits are in millibels (100 per dB), aligned by index with
     * `centerFreqsHz`. Bass and virtualizer strengths run 0–1000, matching the slider range set in
     * `setupSlider`.
     */
    class State(
        var enabled: Boolean,
        var presetId: String,
        var bandsMb: IntArray,
        var bassStrength: Int,
        var virtualizerStrength: Int,
        var remember: Boolean,
        val centerFreqsHz: IntArray,
        val minLevelMb: Int,
        val maxLevelMb: Int,
        val equalizerAvailable: Boolean,
        val bassAvailable: Boolean,
        val virtualizerAvailable: Boolean,
        val virtualizerNeedsHeadphones: Boolean,
        val bassNeedsHeadphones: Boolean,
        var volumePercent: Int,
        var volumeLabel: CharSequence,
        var volumeMuted: Boolean
    ) {
        /**
         * "custom" is the id `markCustomPreset` writes once a bass or band slider moves away from
         * a named preset.
         */
        val isCustomPreset: Boolean
            get() = presetId == "custom"
    }

    /**
     * Live slider callbacks fire only for user drags. `onStateCommitted` fires when a drag ends,
     * and `onPresetChanged` fires when a preset is applied.
     */
    interface Listener {
        fun onEnabledChanged(enabled: Boolean)
        fun onPresetChanged(state: State)
        fun onRememberChanged(remember: Boolean)
        fun onBandChanged(index: Int, levelMb: Int)
        fun onStateCommitted(state: State)
        fun onBassChanged(strength: Int)
        fun onVirtualizerChanged(strength: Int)
        fun onVolumeChanged(percent: Int)
        fun onMuteToggled()
        fun onVolumeKey(event: KeyEvent): Boolean
    }

    /**
     * Non-null only while a sheet exists; the dismiss listener set in `show` clears it, which is
     * what `isShowing` relies on.
     */
    private var dialog: Dialog? = null

    // -- Header
    private var presetNameView: TextView? = null
    private var powerLabel: TextView? = null
    private var powerSwitch: SwitchCompat? = null
    private var rememberSwitch: SwitchCompat? = null

    // -- Controls
    private var quickPresetsCard: View? = null
    private var manualControlsCard: View? = null
    private var presetPrevButton: View? = null
    private var presetNextButton: View? = null
    private var resetButton: View? = null
    private var deviceNoteView: TextView? = null

    // -- Sliders
    private var bassLabel: TextView? = null
    private var label3d: TextView? = null
    private var bassSlider: EqualizerSliderView? = null
    private var virtualizerSlider: EqualizerSliderView? = null
    /**
     * Holds one entry per centre frequency, in band order, and shares its indices with
     * `bandLabels` and `state.bandsMb`.
     */
    private val bandSliders = ArrayList<EqualizerSliderView>()
    private val bandLabels = ArrayList<TextView>()

    // -- Volume
    private var volumeSeekBar: SeekBar? = null
    private var volumeValueView: TextView? = null
    private var volumeIcon: ImageView? = null

    // -- Presets chips
    private val presetChips = LinkedHashMap<String, TextView>()

    fun isShowing(): Boolean = dialog?.isShowing == true

    fun showForCurrentOrientation() {
        show(
            landscape = activity.resources.configuration.orientation ==
                Configuration.ORIENTATION_LANDSCAPE,
            animate = true
        )
    }

    /**
     * Calling this again, for example on rotation, replaces the current sheet rather than stacking
     * a second one.
     */
    fun show(
        landscape: Boolean,
        animate: Boolean
    ) {
        dialog?.apply {
            // Detaching the old listener first stops the old dialog's dismissal from nulling
            // `dialog` after it has been pointed at the new one.
            setOnDismissListener(null)
            if (!animate) {
                // Without animation the old sheet disappears at once, so it does not slide out
                // while the new one appears.
                window?.setWindowAnimations(0)
            }
            dismiss()
        }

        val view = activity.layoutInflater.inflate(R.layout.dialog_equalizer_sheet, null)
        val newDialog = Dialog(activity, R.style.RatioPanelDialogTheme)
        dialog = newDialog
        val metrics = activity.resources.displayMetrics
        val root = FrameLayout(activity).apply {
            addView(view, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))
        }
        newDialog.setContentView(root)
        newDialog.setCanceledOnTouchOutside(true)
        // Only the volume keys go to the listener, whose return value decides consumption;
        // returning false lets the dialog handle every other key normally.
        newDialog.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                listener.onVolumeKey(event)
            } else {
                false
            }
        }

        newDialog.window?.let { window ->
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val params = window.attributes
            if (landscape) {
                window.setWindowAnimations(if (animate) R.style.RatioPanelAnimRight else 0)
                params.gravity = Gravity.END
                // The longer screen side is used, so the width holds even if metrics report
                // portrait. Example: 1080×2400 at density 2.75 gives min(1210, 1392) = 1210 px.
                val screenWidth = maxOf(metrics.widthPixels, metrics.heightPixels)
                params.width = minOf(metrics.dp(440), (screenWidth * 0.58f).toInt())
                params.height = MATCH_PARENT
            } else {
                window.setWindowAnimations(if (animate) R.style.RatioPanelAnimBottom else 0)
                params.gravity = Gravity.BOTTOM
                params.width = MATCH_PARENT
                // The height is capped at 600dp or 85% of the screen height. Example: 2400 px tall
                // at density 2.75 gives min(1650, 2040) = 1650 px.
                params.height = minOf(
                    metrics.dp(600),
                    (metrics.heightPixels * 0.85f).toInt()
                )
            }
            window.attributes = params
        }

        bindViews(view)

        // Covers dismissals by outside touch, the back key or the close button, so `isShowing`
        // turns false.
        newDialog.setOnDismissListener {
            dialog = null
        }

        // Showing is skipped while the activity is finishing or destroyed, and any exception from
        // `show` is swallowed. Insets are requested after showing so the root receives them once
        // attached.
        runCatching {
            if (!activity.isFinishing && !activity.isDestroyed) {
                newDialog.show()
                ViewCompat.requestApplyInsets(root)
            }
        }
    }

    /**
     * The listener is removed before dismissing, so the field is cleared here exactly once.
     */
    fun dismiss() {
        dialog?.apply {
            setOnDismissListener(null)
            dismiss()
        }
        dialog = null
    }

    /**
     * Values are stored in `state` first, so a later `show` rebinds with them. The progress check
     * avoids redundant updates, and the seek bar listener ignores these programmatic changes
     * because `fromUser` is false.
     */
    fun setVolume(
        percent: Int,
        label: CharSequence,
        muted: Boolean
    ) {
        state.volumePercent = percent
        state.volumeLabel = label
        state.volumeMuted = muted
        if (volumeSeekBar?.progress != percent) {
            volumeSeekBar?.progress = percent
        }
        volumeValueView?.text = label
        volumeIcon?.setImageResource(
            if (muted) {
                com.ixrovel.themelibrary.R.drawable.ic_new_player_volume_down
            } else {
                com.ixrovel.themelibrary.R.drawable.ic_new_player_volume_up
            }
        )
    }

    /**
     * Order matters here. Initial `isChecked` values are set before each change listener is
     * attached, so binding raises no callbacks. The three refresh calls at the end need the
     * sliders and chips that are created above them.
     */
    private fun bindViews(view: View) {
        presetNameView = view.findViewById(R.id.txt_current_preset)
        powerLabel = view.findViewById(R.id.txt_power_label)
        powerSwitch = view.findViewById(R.id.switch_equalizer_power)
        rememberSwitch = view.findViewById(R.id.switch_remember_equalizer)
        quickPresetsCard = view.findViewById(R.id.card_quick_presets)
        manualControlsCard = view.findViewById(R.id.card_manual_controls)
        presetPrevButton = view.findViewById(R.id.btn_preset_prev)
        presetNextButton = view.findViewById(R.id.btn_preset_next)
        resetButton = view.findViewById(R.id.btn_equalizer_reset)
        deviceNoteView = view.findViewById(R.id.txt_eq_device_note)
        bassLabel = view.findViewById(R.id.txt_label_bass)
        label3d = view.findViewById(R.id.txt_label_3d)

        view.findViewById<View>(R.id.btn_equalizer_close)?.setOnClickListener {
            dismiss()
        }

        // Volume
        bindVolume(view)

        // Power
        powerSwitch?.isChecked = state.enabled
        powerLabel?.setText(
            if (state.enabled) com.ixrovel.themelibrary.R.string.state_on else com.ixrovel.themelibrary.R.string.off
        )
        // Toggling power changes only the enabled flag and the dimming; band levels and preset
        // stay as they are.
        powerSwitch?.setOnCheckedChangeListener { _, checked ->
            state.enabled = checked
            powerLabel?.setText(
                if (checked) com.ixrovel.themelibrary.R.string.state_on else com.ixrovel.themelibrary.R.string.off
            )
            updateEnabledState()
            listener.onEnabledChanged(checked)
        }

        presetPrevButton?.setOnClickListener { stepPreset(-1) }
        presetNextButton?.setOnClickListener { stepPreset(1) }
        // Reset applies the flat preset through the same path as a chip tap, so it also reports
        // `onPresetChanged`.
        resetButton?.setOnClickListener { applyPreset(VideoEqPresets.flat) }

        // Preset chips
        presetChips.clear()
        view.findViewById<TextView>(R.id.chip_flat)?.let { presetChips[VideoEqPresets.flat.id] = it }
        view.findViewById<TextView>(R.id.chip_pop)?.let { presetChips[VideoEqPresets.pop.id] = it }
        view.findViewById<TextView>(R.id.chip_rock)?.let { presetChips[VideoEqPresets.rock.id] = it }
        view.findViewById<TextView>(R.id.chip_classical)?.let { presetChips[VideoEqPresets.classical.id] = it }
        view.findViewById<TextView>(R.id.chip_jazz)?.let { presetChips[VideoEqPresets.jazz.id] = it }
        view.findViewById<TextView>(R.id.chip_bass_boost)?.let { presetChips[VideoEqPresets.bassBoost.id] = it }
        view.findViewById<TextView>(R.id.chip_heavy_metal)?.let { presetChips[VideoEqPresets.heavyMetal.id] = it }
        // Chips are looked up by id on each tap; if `findById` returns null, the tap does nothing.
        presetChips.forEach { (id, chip) ->
            chip.setOnClickListener { applyPreset(VideoEqPresets.findById(id) ?: return@setOnClickListener) }
        }

        bindBandSliders(view)

        // Remember
        rememberSwitch?.isChecked = state.remember
        // Remember is only stored and reported; nothing in this class reads it back.
        rememberSwitch?.setOnCheckedChangeListener { _, checked ->
            state.remember = checked
            listener.onRememberChanged(checked)
        }

        updateNote()
        refreshControls()
        updateEnabledState()
    }

    /**
     * The mute icon only notifies the listener, and the caller is expected to answer with
     * `setVolume` to update icon and label.
     */
    private fun bindVolume(view: View) {
        volumeSeekBar = view.findViewById(R.id.seek_eq_volume)
        volumeValueView = view.findViewById(R.id.txt_eq_volume_value)
        volumeIcon = view.findViewById<android.widget.ImageView>(R.id.btn_eq_volume_icon)
            ?.also { icon -> icon.setOnClickListener { listener.onMuteToggled() } }

        volumeSeekBar?.max = 200 // 0-200%
        volumeSeekBar?.setOnSeekBarChangeListener(object : android.widget.SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: android.widget.SeekBar?, progress: Int, fromUser: Boolean) {
                // Only drags are forwarded, which keeps `setVolume` from echoing back to the
                // caller.
                if (fromUser) listener.onVolumeChanged(progress)
            }
            override fun onStartTrackingTouch(seekBar: android.widget.SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: android.widget.SeekBar?) {}
        })

        // Paints the stored volume as soon as the new views exist.
        setVolume(state.volumePercent, state.volumeLabel, state.volumeMuted)
    }

    private fun bindBandSliders(view: View) {
        val labelsRow = view.findViewById<LinearLayout>(R.id.row_eq_labels)
        val slidersRow = view.findViewById<LinearLayout>(R.id.row_eq_sliders)
        val zeroLine = view.findViewById<View>(R.id.line_eq_zero)
        // Labels the top and bottom of the dB scale from the millibel limits, for example 1500 →
        // "+15dB".
        view.findViewById<TextView>(R.id.txt_db_max)?.text = formatDecibels(state.maxLevelMb)
        view.findViewById<TextView>(R.id.txt_db_min)?.text = formatDecibels(state.minLevelMb)

        // Bass edits mark the preset custom, but virtualizer edits below do not, so a preset name
        // survives 3D changes.
        bassSlider = view.findViewById<EqualizerSliderView>(R.id.slider_bass)?.also {
            setupSlider(it, bassLabel?.text, state.bassStrength) { value ->
                state.bassStrength = value
                markCustomPreset()
                listener.onBassChanged(value)
            }
        }
        virtualizerSlider = view.findViewById<EqualizerSliderView>(R.id.slider_3d)?.also {
            setupSlider(it, label3d?.text, state.virtualizerStrength) { value ->
                state.virtualizerStrength = value
                listener.onVirtualizerChanged(value)
            }
        }

        bandSliders.clear()
        bandLabels.clear()
        // Generated band labels copy font, colour and size from the bass label so all columns look
        // alike.
        val snippetLabel = bassLabel
        // `copyOf` truncates extra levels or pads missing ones with 0, so `bandsMb[i]` is valid
        // for every frequency index. Example: 5 frequencies and 10 levels keep the first 5.
        if (state.bandsMb.size != state.centerFreqsHz.size) {
            state.bandsMb = state.bandsMb.copyOf(state.centerFreqsHz.size)
        }

        for (i in state.centerFreqsHz.indices) {
            val label = TextView(activity).apply {
                text = formatHz(state.centerFreqsHz[i])
                gravity = Gravity.CENTER
                maxLines = 1
                includeFontPadding = false
                if (snippetLabel != null) {
                    typeface = snippetLabel.typeface
                    setTextColor(snippetLabel.currentTextColor)
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, snippetLabel.textSize)
                }
            }
            // Insertion starts at index 2 and goes in band order, after the row's first two
            // existing children; sliders below are inserted after the first child of their row.
            labelsRow?.addView(label, i + 2, LinearLayout.LayoutParams(0, WRAP_CONTENT, 1f))
            bandLabels += label

            // Band sliders use the device millibel range and are centred on 0, which reset also
            // restores.
            val slider = EqualizerSliderView(activity).apply {
                min = state.minLevelMb
                max = state.maxLevelMb
                centerOrigin = true
                originValue = 0
                resetValue = 0
                progress = state.bandsMb[i]
                contentDescription = label.text
                valueFormatter = { value -> formatGain(value) }
                // Each band callback captures its own `i`, so a drag updates only that band's
                // level.
                onProgressChanged = { _, value, fromUser ->
                    if (fromUser) {
                        state.bandsMb[i] = value
                        markCustomPreset()
                        listener.onBandChanged(i, value)
                    }
                }
                // A commit sends the whole state, not just the band that moved.
                onStopTracking = {
                    listener.onStateCommitted(state)
                }
            }
            slidersRow?.addView(slider, i + 1, LinearLayout.LayoutParams(0, MATCH_PARENT, 1f))
            bandSliders += slider
        }

        // With no bands the scale keeps its space but is hidden, and the zero line is removed.
        if (bandSliders.isEmpty()) {
            view.findViewById<View>(R.id.layout_db_scale)?.visibility = View.INVISIBLE
        }

        if (zeroLine != null && slidersRow != null) {
            if (bandSliders.isEmpty()) {
                zeroLine.visibility = View.GONE
            } else {
                // Slider positions are known only after layout, so the zero line is realigned on
                // every layout of the row.
                slidersRow.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
                    alignEqLabelLine(zeroLine, slidersRow)
                }
            }
        }
    }

    /**
     * Cycles through the preset list with wrap-around. Example: 7 presets, index 0, direction −1
     * gives (0 − 1 + 7) % 7 = 6. From "custom", which is not in the list, next goes to the first
     * preset and previous to the last.
     */
    private fun stepPreset(direction: Int) {
        val presets = VideoEqPresets.presets
        val index = presets.indexOfFirst { it.id == state.presetId }
        val nextIndex = if (index >= 0) {
            (index + direction + presets.size) % presets.size
        } else if (direction > 0) {
            0
        } else {
            presets.size - 1
        }
        applyPreset(presets[nextIndex])
    }

    /**
     * Shared setup for bass and 3D sliders, range 0–1000 shown as percent. Only user moves reach
     * `onLive`.
     */
    private fun setupSlider(
        slider: EqualizerSliderView,
        description: CharSequence?,
        value: Int,
        onLive: (Int) -> Unit
    ) {
        slider.min = 0
        slider.max = 1000
        slider.progress = value
        slider.centerOrigin = false
        slider.resetValue = 0
        slider.contentDescription = description
        slider.valueFormatter = { progress -> formatPercent(progress) }
        slider.onProgressChanged = { _, progress, fromUser ->
            if (fromUser) {
                onLive(progress)
            }
        }
        slider.onStopTracking = {
            listener.onStateCommitted(state)
        }
    }

    /**
     * Pushes `state` into every slider and the preset header. A band index past `bandsMb` shows 0.
     */
    private fun refreshControls() {
        updatePresetUi()
        bassSlider?.progress = state.bassStrength
        virtualizerSlider?.progress = state.virtualizerStrength
        for (i in bandSliders.indices) {
            bandSliders[i].progress = state.bandsMb.getOrElse(i) { 0 }
        }
    }

    /**
     * Prefers the localized name resource, falls back to the preset's plain name when `nameRes` is
     * 0, and shows the custom string for any id `findById` does not resolve.
     */
    private fun updatePresetUi() {
        presetNameView?.text = VideoEqPresets.findById(state.presetId)?.let {
            if (it.nameRes != 0) activity.getString(it.nameRes) else it.name
        } ?: activity.getString(com.ixrovel.themelibrary.R.string.custom)

        presetChips.forEach { (id, chip) ->
            val selected = id == state.presetId
            chip.setBackgroundResource(
                if (selected) R.drawable.bg_speed_chip_selected else R.drawable.bg_speed_chip_unselected
            )
            chip.setTextColor(if (selected) 0xFFFFFFFF.toInt() else 0xFFE4E4E6.toInt())
        }
    }

    /**
     * Builds at most two lines: one when any effect is unavailable and one headphones note. The
     * view is hidden when both are absent.
     */
    private fun updateNote() {
        val notes = ArrayList<String>(2)
        if (!state.equalizerAvailable || !state.bassAvailable || !state.virtualizerAvailable) {
            notes += activity.getString(R.string.eq_note_unsupported)
        }
        val bassHeadphonesNote = state.bassAvailable && state.bassNeedsHeadphones
        val virtualizerNote = state.virtualizerAvailable && state.virtualizerNeedsHeadphones
        // When both effects need headphones, one combined note replaces the two single ones.
        when {
            bassHeadphonesNote && virtualizerNote -> {
                notes += activity.getString(R.string.eq_note_headphones_bass_3d)
            }
            virtualizerNote -> {
                notes += activity.getString(R.string.eq_note_headphones)
            }
            bassHeadphonesNote -> {
                notes += activity.getString(R.string.eq_note_headphones_bass)
            }
        }
        deviceNoteView?.text = notes.joinToString("\n")
        deviceNoteView?.visibility = if (notes.isEmpty()) View.GONE else View.VISIBLE
    }

    /**
     * With power off, both cards drop to 0.38 alpha. The preset buttons also need at least one
     * available effect.
     */
    private fun updateEnabledState() {
        val enabled = state.enabled
        val controlsAlpha = if (enabled) 1f else 0.38f
        quickPresetsCard?.alpha = controlsAlpha
        manualControlsCard?.alpha = controlsAlpha
        presetChips.values.forEach { it.isEnabled = enabled }

        val anyAvailable = enabled && (state.equalizerAvailable || state.bassAvailable || state.virtualizerAvailable)
        presetPrevButton?.isEnabled = anyAvailable
        presetNextButton?.isEnabled = anyAvailable
        resetButton?.isEnabled = anyAvailable
        presetPrevButton?.alpha = if (anyAvailable) 1f else 0.38f
        presetNextButton?.alpha = if (anyAvailable) 1f else 0.38f
        resetButton?.alpha = if (anyAvailable) 1f else 0.38f

        updateSliderEnabled(bassSlider, bassLabel, enabled && state.bassAvailable)
        updateSliderEnabled(virtualizerSlider, label3d, enabled && state.virtualizerAvailable)
        for (i in bandSliders.indices) {
            updateSliderEnabled(bandSliders[i], bandLabels.getOrNull(i), enabled && state.equalizerAvailable)
        }
    }

    /**
     * The slider is dimmed only when the master switch is on but this effect is unavailable. With
     * power off, its card is already at 0.38, so dimming it too would compound the fade.
     */
    private fun updateSliderEnabled(slider: EqualizerSliderView?, label: TextView?, enabled: Boolean) {
        slider?.isEnabled = enabled
        val alpha = if (state.enabled && !enabled) 0.38f else 1f
        slider?.alpha = alpha
        label?.alpha = alpha
    }

    /**
     * Band levels are computed for this device's frequencies and range. The virtualizer is changed
     * only when the preset defines a strength. The new levels are reported through
     * `onPresetChanged`, not `onStateCommitted`.
     */
    private fun applyPreset(preset: VideoEqPreset) {
        state.presetId = preset.id
        state.bandsMb = preset.computeBandLevels(state.centerFreqsHz, state.minLevelMb, state.maxLevelMb)
        state.bassStrength = preset.bassStrength
        if (preset.virtualizerStrength != null) {
            state.virtualizerStrength = preset.virtualizerStrength
        }
        refreshControls()
        listener.onPresetChanged(state)
    }

    /**
     * The header and chips are restyled only on the first change away from a named preset, not on
     * every drag step.
     */
    private fun markCustomPreset() {
        if (!state.isCustomPreset) {
            state.presetId = "custom"
            updatePresetUi()
        }
    }

    /**
     * Example: 555 → 55.5 → "56%".
     */
    private fun formatPercent(value: Int): String {
        return "${(value / 10f).roundToInt()}%"
    }

    /**
     * Values within ±4 mB show "0". Near-whole dB values drop the decimal: 300 → "+3", 1204 →
     * "+12". Others keep one decimal: 250 → "+2.5".
     */
    private fun formatGain(valueMb: Int): String {
        if (abs(valueMb) < 5) return "0"
        val db = valueMb / 100f
        return if (abs(db - db.roundToInt()) < 0.05f) {
            String.format(Locale.getDefault(), "%+d", db.roundToInt())
        } else {
            String.format(Locale.getDefault(), "%+.1f", db)
        }
    }

    /**
     * Zero and negative values get no added sign: 0 → "0dB", −1500 → "-15dB".
     */
    private fun formatDecibels(valueMb: Int): String {
        val rounded = (valueMb / 100f).roundToInt()
        val prefix = if (rounded > 0) "+" else ""
        return "${prefix}${rounded}dB"
    }

    /**
     * Examples: 60 → "60Hz", 1000 → "1kHz", 3600 → "3.6kHz". At 10 kHz and above, values round to
     * whole kHz: 12500 → "13kHz".
     */
    private fun formatHz(value: Int): String {
        if (value < 1000) return "${value}Hz"
        val k = value / 1000f
        return if (k >= 10 || abs(k - k.roundToInt()) < 0.05f) {
            "${k.roundToInt()}kHz"
        } else {
            String.format(Locale.getDefault(), "%.1fkHz", k)
        }
    }

    /**
     * Stretches the zero line across the band columns and centres it vertically on each slider's 0
     * level, swapping start and end margins in right-to-left layouts.
     */
    private fun alignEqLabelLine(line: View, slidersRow: View) {
        val firstSlider = bandSliders.firstOrNull() ?: return
        val lastSlider = bandSliders.lastOrNull() ?: return
        val params = line.layoutParams as? RelativeLayout.LayoutParams ?: return
        val bandsLeft = minOf(firstSlider.left, lastSlider.left)
        val bandsRight = maxOf(firstSlider.right, lastSlider.right)
        val isRtl = slidersRow.layoutDirection == View.LAYOUT_DIRECTION_RTL
        val startM = (if (isRtl) slidersRow.width - bandsRight else bandsLeft).coerceAtLeast(0)
        val endM = (if (isRtl) bandsLeft else slidersRow.width - bandsRight).coerceAtLeast(0)
        val zeroTop = slidersRow.top + firstSlider.top + firstSlider.valueToY(0)
        val topMargin = (zeroTop - line.height / 2f).roundToInt()
        // Params are reassigned only on a real change and posted, because assigning them triggers
        // another layout and this runs inside a layout listener; without the check it would loop.
        if (
            params.marginStart != startM ||
            params.marginEnd != endM ||
            params.topMargin != topMargin ||
            params.getRule(RelativeLayout.CENTER_VERTICAL) != 0
        ) {
            params.removeRule(RelativeLayout.CENTER_VERTICAL)
            params.marginStart = startM
            params.marginEnd = endM
            params.topMargin = topMargin
            line.post { line.layoutParams = params }
        }
    }

    /**
     * Converts dp to pixels, truncating the fraction.
     */
    private fun DisplayMetrics.dp(value: Int): Int {
        return (value * density).toInt()
    }

    companion object
}
