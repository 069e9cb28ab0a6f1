/*
 * Drives a subtitle-style editor inside a scrolling sheet. Every control builds a modified copy of
 * the current SubtitleStyle and passes it to applyStyle, which stores it, redraws the preview and
 * selection highlights through updatePreview, and reports it to the Listener. The constructor
 * wires things in a fixed order: theme colours, seek bar ranges, colour swatches, click handlers,
 * sticky preview and landscape tweaks. It ends with one updatePreview that fills every view from
 * the initial style. Saving writes the current style on Dispatchers.IO inside the supplied scope
 * and then notifies the listener, while a separate Dialog hosts the free colour picker and is
 * tracked so it can be dismissed from outside.
 */
package com.example.common_player.subtitle

import android.app.Dialog
import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView

import com.example.common_player.R
import com.example.common_player.databinding.LayoutSubtitleColorPickerBinding
import com.example.common_player.databinding.LayoutSubtitleCustomizePanelBinding
import com.velvodor.fenster.view.OutlineTextView
import com.ixrovel.music.newsettingscr.SettingsBottomSheetThemeHelper

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Controller for the subtitle customization panel: text color, size, background style,
 * alignment and distance, shown on a live preview.
 */
internal class SubtitleCustomizePanel(
    private val binding: LayoutSubtitleCustomizePanelBinding,
    private val isDark: Boolean,
    initial: SubtitleStyle,
    private val scope: CoroutineScope,
    private val listener: Listener,
) {

    /**
     * Callbacks to the host; onStyleChanged fires on every edit, onStyleSaved only after the save
     * coroutine has finished writing.
     */
    interface Listener {
        /**
         * Has an empty default body, so hosts that only react to saving need not override it.
         */
        fun onStyleChanged(style: SubtitleStyle) {}
        fun onClose()
        fun onStyleSaved(style: SubtitleStyle)
    }

    /**
     * Computed on each access from the binding root, so it always reflects that view's current
     * context and resources.
     */
    private val context get() = binding.root.context
    private val res get() = context.resources
    /**
     * Converts dp to pixels and truncates toward zero, e.g. 1.2dp at density 0.75 gives 0.9 and
     * then 0; callers that need a visible stroke clamp the result to at least 1.
     */
    private fun dp(value: Float): Int = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, value, res.displayMetrics
    ).toInt()

    private fun isLandscape(): Boolean =
        res.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

    /**
     * Readable by the host but replaced only through applyStyle, so every change also redraws the
     * preview and notifies the listener.
     */
    var style: SubtitleStyle = initial
        private set

    /**
     * Pairs a background option card and its sample text with the styleIndex value it selects.
     */
    private class BgOption(val cardView: View, val sampleText: TextView, val value: Int)

    // Background style values: 1 semi, 2 shadow, 3 box, 4 none, 5 outline.
    private val bgOptions = listOf(
        BgOption(binding.cardBgSemi, binding.tvBgSemi, 1),
        BgOption(binding.cardBgShadow, binding.tvBgShadow, 2),
        BgOption(binding.cardBgBox, binding.tvBgBox, 3),
        BgOption(binding.cardBgNone, binding.tvBgNone, 4),
        BgOption(binding.cardBgOutline, binding.tvBgOutline, 5),
    )

    // Alignment values: 0 left, 1 center, 2 right.
    private val alignOptions =
        listOf(
            binding.btnAlignLeft to 0,
            binding.btnAlignCenter to 1,
            binding.btnAlignRight to 2,
        )

    /**
     * Selection rings of the swatches, in the same order as the children of llColors: palette
     * colours first, the custom swatch last.
     */
    private val swatchViews = mutableListOf<View>()
    /**
     * Small dot inside the custom swatch that shows the current colour when it is not a palette
     * colour; null until buildColorSwatches runs.
     */
    private var customSwatchIndicator: View? = null
    /**
     * Currently open picker dialog, or null; cleared on dismiss or when showing it fails.
     */
    private var colorPickerDialog: Dialog? = null
    /**
     * Blocks a second save from starting while one is still running.
     */
    private var saving = false

    /**
     * Seek bar maxima are set and swatches built before the final updatePreview, since that call
     * writes progress into the bars and draws rings on swatchViews.
     */
    init {
        bindThemeColors()
        // Progress 0..27 maps to fontSize 8..35 through the +8 offset, which updatePreview
        // subtracts again when syncing.
        binding.seekbarTextSize.max = 27
        binding.seekbarDistance.max = 120
        buildColorSwatches()
        binding.btnClose.setOnClickListener { listener.onClose() }

        binding.seekbarTextSize.setOnSeekBarChangeListener(object : SimpleSeekBarListener() {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Only user drags are handled, so setting progress from code cannot loop back;
                // syncSeekBars = false leaves the bar being dragged untouched.
                if (fromUser) applyStyle(style.copy(fontSize = progress + 8f), syncSeekBars = false)
            }
        })
        binding.seekbarDistance.setOnSeekBarChangeListener(object : SimpleSeekBarListener() {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Progress is the bottom margin in dp directly, 0..120.
                if (fromUser) applyStyle(style.copy(bottomMarginDp = progress), syncSeekBars = false)
            }
        })

        bgOptions.forEach { opt ->
            opt.cardView.setOnClickListener { applyStyle(style.copy(styleIndex = opt.value)) }
        }
        alignOptions.forEach { (btn, value) ->
            btn.setOnClickListener { applyStyle(style.copy(alignment = value)) }
        }

        // Replaces every field with the SubtitleStyle defaults in one step.
        binding.btnReset.setOnClickListener { applyStyle(SubtitleStyle()) }
        binding.btnSave.setOnClickListener {
            if (saving) return@setOnClickListener
            saving = true
            // Captures the style at tap time, so edits made while the write runs are neither saved
            // nor reported as saved.
            val toSave = style
            val app = context.applicationContext
            // The write runs on Dispatchers.IO with the application context; saving is cleared
            // once it returns and before the listener is told.
            scope.launch {
                withContext(Dispatchers.IO) { toSave.save(app) }
                saving = false
                listener.onStyleSaved(toSave)
            }
        }

        setupStickyScroll()
        // Landscape adjustments are applied once here, from the orientation at construction time.
        if (isLandscape()) {
            applyLandscapeLayout()
        }
        // Fills all views from initialStyle without calling the listener, since applyStyle is not
        // used here.
        updatePreview(syncSeekBars = true)
    }

    /** Keeps the preview pinned to the top of the scrolling content. */
    private fun setupStickyScroll() {
        val sticky = binding.previewSticky
        // Lifts the preview above the scrolling controls so they pass underneath it; clearing the
        // outline provider keeps that elevation from casting a shadow.
        sticky.translationZ = dp(2f).toFloat()
        sticky.outlineProvider = null

        // Once the scroll passes the preview's top, it is shifted down by the overshoot so it
        // stays at the viewport top; e.g. top 200px and scrollY 350 gives translationY 150, while
        // scrollY 100 gives 0.
        binding.root.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, _ ->
            sticky.translationY = (scrollY - sticky.top).coerceAtLeast(0).toFloat()
        })
    }


    /**
     * Applies light or dark colours to the static parts of the sheet once; selection-dependent
     * colours are drawn later by updatePreview.
     */
    private fun bindThemeColors() {
        SettingsBottomSheetThemeHelper.applyTheme(
            rootView = binding.root,
            dragHandle = binding.dragHandle,
            tvTitle = binding.tvTitle,
            tvSubtitle = binding.tvSubtitle,
            divider = binding.dividerTop,
            btnReset = binding.btnReset,
            isDark = isDark,
        )
        binding.dividerBottom.setBackgroundColor(
            if (isDark) SettingsBottomSheetThemeHelper.darkDividerColor else SettingsBottomSheetThemeHelper.lightDividerColor
        )
        val titleColor =
            if (isDark) SettingsBottomSheetThemeHelper.darkTitleText
            else SettingsBottomSheetThemeHelper.lightTitleText
        listOf(
            binding.tvTextColorLabel, binding.tvTextSizeLabel,
            binding.tvBackgroundLabel, binding.tvAlignmentLabel,
            binding.tvDistanceLabel,
        ).forEach { it.setTextColor(titleColor) }
        binding.tvPreviewLabel.setTextColor(titleColor)
        
        // 24dp rounded top corners
        val previewCornerRadius = dp(24f).toFloat()

            binding.previewSticky.background = android.graphics.drawable.GradientDrawable().apply {
                // Radii come as x/y pairs per corner starting top-left and going clockwise, so
                // only the two top corners are rounded.
                cornerRadii = floatArrayOf(previewCornerRadius, previewCornerRadius, previewCornerRadius, previewCornerRadius, 0f,0f, 0f, 0f)
                setColor(if (isDark) SettingsBottomSheetThemeHelper.darkSheetBackground else SettingsBottomSheetThemeHelper.lightSheetBackground)
            }
        updateBgOptionStyles()
        val subtitleColor =
            if (isDark) SettingsBottomSheetThemeHelper.darkSubtitleText
            else SettingsBottomSheetThemeHelper.lightSubtitleText
        listOf(
            binding.tvSizeSmall, binding.tvSizeLarge,
            binding.tvDistanceClose, binding.tvDistanceFar,
        ).forEach { it.setTextColor(subtitleColor) }
        // Only the dark theme retints the seek bar tracks; in light mode the bars keep whatever
        // track tint they already have.
        if (isDark) {
            val track = ColorStateList.valueOf(SettingsBottomSheetThemeHelper.darkSwitchTrack)
            binding.seekbarTextSize.progressBackgroundTintList = track
            binding.seekbarDistance.progressBackgroundTintList = track
        }
        binding.llAlignment.background =
            SettingsBottomSheetThemeHelper.createSurfaceBackground(context, isDark)
    }

    /** Styles the sample text of each background option card. */
    private fun updateBgOptionStyles() {
        val textColor =
            if (isDark) SettingsBottomSheetThemeHelper.darkTitleText
            else SettingsBottomSheetThemeHelper.lightTitleText
        val density = res.displayMetrics.density
        // Each sample is first stripped of background, outline and shadow so only the effect set
        // for its value below is visible.
        bgOptions.forEach { opt ->
            val tv = opt.sampleText
            (tv.parent as? View)?.background = null
            (tv as? OutlineTextView)?.setOutlineWidth(0f, Color.BLACK)
            tv.setShadowLayer(0f, 0f, 0f, Color.TRANSPARENT)
            tv.setTypeface(Typeface.DEFAULT_BOLD)
            when (opt.value) {
                1, 3 ->
                    tv.setTextColor(Color.WHITE)
                2 -> {
                    tv.setTextColor(textColor)
                    // Shadow radius and offsets are given in dp and scaled by density, e.g. 2.5dp
                    // becomes 7.5px at density 3.
                    tv.setShadowLayer(
                        1f * density,
                        2.5f * density,
                        2.5f * density,
                        Color.parseColor(if (isDark) "#000000" else "#A1A1AA"),
                    )
                }
                4 ->
                    tv.setTextColor(textColor)
                5 -> {
                    tv.setTextColor(Color.WHITE)
                    (tv as? OutlineTextView)?.setOutlineWidth(2.5f * density, Color.BLACK)
                }
            }
        }
    }

    /**
     * Redraws everything that depends on style; syncSeekBars is false only while the user drags a
     * bar.
     */
    private fun updatePreview(syncSeekBars: Boolean) {
        val color = style.textColor
        if (syncSeekBars) {
            binding.seekbarTextSize.progress = (style.fontSize - 8f).toInt()
            binding.seekbarDistance.progress = style.bottomMarginDp
        }
        // Label shows size relative to 22, rounded: 22 gives 100%, 8 gives 36% and 35 gives 159%.
        binding.tvTextSizeValue.text = context.getString(
            R.string.subtitle_size_percent,
            Math.round(style.fontSize / 22f * 100),
        )

        val paletteIdx = SubtitleStyle.indexOfColor(context, color)
        // A colour outside the palette selects the custom swatch, which sits at index
        // subtitleColorResIds.size, one past the last palette entry.
        val selectedSwatchIdx = if (paletteIdx >= 0) paletteIdx else SubtitleStyle.subtitleColorResIds.size

        // The indicator is repainted with the current colour every time but shown only for
        // non-palette colours.
        customSwatchIndicator?.apply {
            visibility = if (paletteIdx < 0) View.VISIBLE else View.GONE
            background = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                setColor(color)
                setStroke(dp(2f), Color.WHITE)
            }
        }
        // Only the selected swatch gets a transparent ring with an accent stroke; the 44dp ring
        // around the 36dp dot leaves a 4dp band visible.
        swatchViews.forEachIndexed { i, dot ->
            dot.background = if (i == selectedSwatchIdx) {
                GradientDrawable().apply {
                    shape = GradientDrawable.OVAL
                    setColor(Color.TRANSPARENT)
                    setStroke(dp(2f), SettingsBottomSheetThemeHelper.accentColor)
                }
            } else null
        }

        val titleColor =
            if (isDark) SettingsBottomSheetThemeHelper.darkTitleText
            else SettingsBottomSheetThemeHelper.lightTitleText
        bgOptions.forEach { opt ->
            val selected = style.styleIndex == opt.value
            opt.cardView.background =
                GradientDrawable().apply {
                    cornerRadius = dp(16f).toFloat()
                    setColor(
                        if (isDark) SettingsBottomSheetThemeHelper.darkCardFill
                        else SettingsBottomSheetThemeHelper.lightCardFill
                    )
                    if (selected) {
                        setStroke(dp(2f), SettingsBottomSheetThemeHelper.accentColor)
                    } else {
                        // At low density 1.2dp truncates to 0px, so the stroke is clamped to 1px
                        // to stay visible.
                        setStroke(
                            dp(1.2f).coerceAtLeast(1),
                            if (isDark) SettingsBottomSheetThemeHelper.darkCardStroke
                            else SettingsBottomSheetThemeHelper.lightCardStroke,
                        )
                    }
                }
        }
        alignOptions.forEach { (btn, value) ->
            val selected = style.alignment == value
            btn.background =
                if (selected) SettingsBottomSheetThemeHelper.createStrokeCardBackground(context, isDark)
                else null
            // The accent tint marks the selected alignment button; the others use the title
            // colour.
            btn.setColorFilter(if (selected) SettingsBottomSheetThemeHelper.accentColor else titleColor)
        }

        binding.tvPreview.apply {
            setTextColor(color)
            // Maps fontSize 8..35 onto roughly 10..18sp so the whole range fits the small preview:
            // 8 gives about 11.8sp, 22 about 15sp, 35 exactly 18sp.
            setTextSize(
                TypedValue.COMPLEX_UNIT_SP,
                style.fontSize / 35f * 8f + 10f,
            )
            // A backgroundRes of 0 means no background, so the previous one is cleared rather than
            // kept.
            if (style.backgroundRes != 0) setBackgroundResource(style.backgroundRes) else background = null
            style.applyShadow(this)
            // Alignment 0 and 2 map to start and end; any other value falls back to centre.
            val horizontalGravity = when (style.alignment) {
                0    -> Gravity.START
                2    -> Gravity.END
                else -> Gravity.CENTER_HORIZONTAL
            }
            gravity = horizontalGravity
            (layoutParams as FrameLayout.LayoutParams).let { lp ->
                lp.gravity = horizontalGravity or Gravity.BOTTOM
                val maxPreviewSubtitleOffsetDp = if (isLandscape()) 24f else 40f
                // Maps 0..120 onto 0..40dp in portrait or 0..24dp in landscape, plus a 4dp floor;
                // e.g. 60 in portrait gives 24dp. Reassigning layoutParams makes the new margin
                // take effect.
                lp.bottomMargin =
                    dp(style.bottomMarginDp / 120f * maxPreviewSubtitleOffsetDp + 4f)
                layoutParams = lp
            }
        }
    }

    /**
     * Runs only from the constructor, and only when the sheet starts in landscape.
     */
    private fun applyLandscapeLayout() {
        // Landscape hides the subtitle and top divider and shortens the preview.
        binding.tvSubtitle.visibility = View.GONE

        binding.dividerTop.visibility = View.GONE

        binding.previewFrame.layoutParams = binding.previewFrame.layoutParams.apply {
            height = dp(64f)
        }
        (binding.previewSticky.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin = 0
        binding.previewSticky.setPadding(
            binding.previewSticky.paddingLeft,
            dp(8f),
            binding.previewSticky.paddingRight,
            dp(4f),
        )
        (binding.previewFrame.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin = dp(6f)

    }

    private fun buildColorSwatches() {
        // Clears old children and rings first so a rebuild does not duplicate swatches or shift
        // swatchViews indices away from palette indices.
        binding.llColors.removeAllViews()
        swatchViews.clear()

        val borderColor = Color.parseColor(if (isDark) "#33FFFFFF" else "#E4E4E7")

        // Each palette swatch captures its resolved colour, so tapping it sets exactly that colour
        // value.
        SubtitleStyle.subtitleColorResIds.forEach { resId ->
            val color = ContextCompat.getColor(context, resId)
            val dotShape = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                setColor(color)
                setStroke(dp(1f).coerceAtLeast(1), borderColor)
            }
            addSwatch(dotShape) { applyStyle(style.copy(textColor = color)) }
        }

        val gradientShape = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            gradientType = GradientDrawable.SWEEP_GRADIENT
            // The first colour is repeated at the end so the sweep joins without a seam.
            colors = intArrayOf(
                Color.parseColor("#FF4D4D"), Color.parseColor("#FFD84D"),
                Color.parseColor("#6BE36B"), Color.parseColor("#4DD2FF"),
                Color.parseColor("#4D6BFF"), Color.parseColor("#D24DFF"),
                Color.parseColor("#FF4D4D"),
            )
        }
        // Added after the palette, so its ring lands at index subtitleColorResIds.size in
        // swatchViews, matching updatePreview's custom index.
        val customContainer = addSwatch(gradientShape) { showColorPicker() }
        customContainer.contentDescription = context.getString(R.string.subtitle_custom_color)

        // Sits centred on top of the gradient dot so a non-palette colour shows as a filled circle
        // in the middle of the wheel.
        val indicator = View(context).apply {
            layoutParams = FrameLayout.LayoutParams(dp(14f), dp(14f), Gravity.CENTER)
            visibility = View.GONE
        }
        customSwatchIndicator = indicator
        customContainer.addView(indicator)
    }

    private fun addSwatch(dotBackground: Drawable, onClick: () -> Unit): FrameLayout {
        val container = FrameLayout(context).apply {
            // Zero width with weight 1 shares the row evenly among all swatches.
            layoutParams = LinearLayout.LayoutParams(0, dp(44f), 1f)
            isClickable = true
            isFocusable = true
            setOnClickListener { onClick() }
        }
        val selectionRing = View(context).apply {
            layoutParams = FrameLayout.LayoutParams(dp(44f), dp(44f), Gravity.CENTER)
        }
        val dot = View(context).apply {
            layoutParams = FrameLayout.LayoutParams(dp(36f), dp(36f), Gravity.CENTER)
            background = dotBackground
        }
        container.addView(selectionRing)
        container.addView(dot)
        binding.llColors.addView(container)
        // Only the ring is tracked; updatePreview swaps its background to mark the selection.
        swatchViews.add(selectionRing)
        return container
    }

    /**
     * Builds a themed Dialog around the colour picker; the chosen colour is applied only when Done
     * is tapped, while cancel and close just dismiss.
     */
    private fun showColorPicker() {
        val pickerBinding = LayoutSubtitleColorPickerBinding.inflate(LayoutInflater.from(context))
        // A second tap while the picker is already showing does nothing.
        if (colorPickerDialog?.isShowing == true) return
        val dlg = Dialog(context).also { colorPickerDialog = it }
        // Clears the field only if it still points at this dialog, so dismissing an older dialog
        // cannot drop the reference to a newer one.
        dlg.setOnDismissListener { if (colorPickerDialog == dlg) colorPickerDialog = null }
        dlg.setContentView(pickerBinding.root)
        pickerBinding.root.background =
            GradientDrawable().apply {
                cornerRadius = dp(24f).toFloat()
                setColor(
                    if (isDark) SettingsBottomSheetThemeHelper.darkSheetBackground
                    else SettingsBottomSheetThemeHelper.lightSheetBackground
                )
            }
        val textColor =
            if (isDark) SettingsBottomSheetThemeHelper.darkTitleText
            else SettingsBottomSheetThemeHelper.lightTitleText
        pickerBinding.tvPickerTitle.setTextColor(textColor)
        pickerBinding.tvPickedHex.setTextColor(textColor)
        pickerBinding.btnPickerCancel.background =
            SettingsBottomSheetThemeHelper.createOutlineButtonBackground(context, isDark)
        pickerBinding.btnPickerCancel.setTextColor(
            if (isDark) SettingsBottomSheetThemeHelper.darkResetTextColor
            else SettingsBottomSheetThemeHelper.lightResetTextColor
        )
        val isLandscape = res.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        if (isLandscape) {
            pickerBinding.colorPicker.squareHeightDp = 120f
        }

        pickerBinding.colorPicker.color = style.textColor
        fun updatePickerPreview(color: Int) {
            pickerBinding.viewPickedColor.background = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                setColor(color)
                setStroke(dp(1f).coerceAtLeast(1), Color.parseColor(if (isDark) "#33FFFFFF" else "#E4E4E7"))
            }
            // Masks off alpha and pads to six hex digits, so opaque red 0xFFFF0000 shows as
            // #FF0000.
            pickerBinding.tvPickedHex.text = String.format("#%06X", 0xFFFFFF and color)
        }
        updatePickerPreview(style.textColor)
        pickerBinding.colorPicker.onColorChanged = { updatePickerPreview(it) }
        pickerBinding.btnPickerCancel.setOnClickListener { dlg.dismiss() }
        pickerBinding.btnPickerClose.setOnClickListener { dlg.dismiss() }

        // Theme the close icon inside the picker
        val closeIcon = pickerBinding.ivPickerClose
        SettingsBottomSheetThemeHelper.applyCloseIconTheme(closeIcon, isDark)
        pickerBinding.btnPickerDone.setOnClickListener {
            // Reads the picker's colour at tap time rather than the last value passed to the
            // preview callback.
            applyStyle(style.copy(textColor = pickerBinding.colorPicker.color))
            dlg.dismiss()
        }
        dlg.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val displayWidth = context.resources.displayMetrics.widthPixels
            val landscapeWidth = (displayWidth * 0.7f).toInt()
            val portraitWidth = (displayWidth * 0.9f).toInt()
            val maxWidth = if (isLandscape) dp(480f) else dp(380f)
            
            // Width is 90% of the screen in portrait or 70% in landscape, capped at 380dp or
            // 480dp; e.g. a 1080px portrait screen at density 3 gives min(972, 1140) = 972px.
            setLayout(
                Math.min(if (isLandscape) landscapeWidth else portraitWidth, maxWidth),
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        // If showing throws, the reference is dropped so the next tap can open a new dialog.
        runCatching { dlg.show() }.onFailure {
            colorPickerDialog = null
        }
    }

    /**
     * With no picker open this only sets the field to null; exceptions from dismiss are swallowed
     * and the reference is cleared either way.
     */
    fun dismissColorPicker() {
        runCatching { colorPickerDialog?.dismiss() }
        colorPickerDialog = null
    }

    /**
     * Single path for every change: store, redraw, then notify, so the listener always receives
     * the style already on screen.
     */
    private fun applyStyle(newStyle: SubtitleStyle, syncSeekBars: Boolean = true) {
        style = newStyle
        updatePreview(syncSeekBars = syncSeekBars)
        listener.onStyleChanged(style)
    }

    /**
     * No-op base so the seek bar listeners above override only onProgressChanged.
     */
    private open class SimpleSeekBarListener : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {}
        override fun onStartTrackingTouch(seekBar: SeekBar) {}
        override fun onStopTrackingTouch(seekBar: SeekBar) {}
    }
}
