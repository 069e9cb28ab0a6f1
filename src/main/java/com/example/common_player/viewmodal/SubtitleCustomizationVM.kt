/*
 * Backs a subtitle settings screen: data-binding observables hold text size, color and caption
 * style, each change goes to both subtitle views (the optional TextView and the SubtitleViewIJK),
 * and choices are written to preferences. loadSettings must run first to rebuild the observables
 * and the color adapter from stored values; it fills state only and calls no setter on either
 * view. The seek bar listener then drives size changes live and saves the size when the drag ends.
 * Each of the three apply*Style methods rewrites all three selection drawables, so exactly one
 * option reads as selected.
 */
package com.example.common_player.viewmodal

import android.widget.SeekBar
import android.widget.TextView
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.databinding.ObservableFloat
import androidx.databinding.ObservableInt
import androidx.lifecycle.ViewModel
import com.example.base.utils.ResourceProvider
import com.example.base.utils.getFloatPreference
import com.example.base.utils.getIntPreference
import com.example.base.utils.putBooleanPreference
import com.example.base.utils.putFloatPreference
import com.example.base.utils.putIntPreference
import com.example.game_lib.GameContextImpl
import com.velvodor.fenster.subtitle.SubtitleChangeColorListener
import com.velvodor.fenster.subtitle.SubtitleTextColorAdapter
import com.velvodor.fenster.view.SubtitleViewIJK
import com.ixrovel.themelibrary.R

class SubtitleCustomizationVM constructor(
    private val exoSubtitleView: TextView?,
    private val ijkSubtitleView: SubtitleViewIJK,
) : ViewModel(), SubtitleChangeColorListener {

    // state
    val sizeProgress = ObservableInt()
    /**
     * Text form of sizeProgress; every size update in this class sets both together.
     */
    val sizeLabel = ObservableField<String>()
    /**
     * Preview size from progressToFontSize, so it stays within 11..20 whatever size the slider
     * reports.
     */
    val fontSize = ObservableFloat()
    /**
     * Holds the adapter built in loadSettings and stays empty until that call.
     */
    val colorAdapter = ObservableField<SubtitleTextColorAdapter>()
    /**
     * bgStyle, shadowStyle and outlineStyle each hold the selected or unselected drawable id for
     * one style option.
     */
    val bgStyle = ObservableInt()
    val shadowStyle = ObservableInt()
    val outlineStyle = ObservableInt()
    /**
     * Set only from onColorChanged; loadSettings does not seed it from preferences.
     */
    val selectedColor = ObservableInt()
    /**
     * Drawable id for the preview background, or 0 in shadow style, where bgTransparent is true.
     */
    val bgRes = ObservableInt()
    val bgTransparent = ObservableBoolean(false)

    private val resourceProvider: ResourceProvider = ResourceProvider.getInstance()

    /**
     * Last progress reported by the seek bar; saved as SUBTITLE_SIZE when tracking stops.
     */
    var subtitleSize: Float = 0f

    /**
     * Palette index read in loadSettings (default 2, the third entry) and handed to the color
     * adapter.
     */
    private var colorPosition: Int = -1

    /**
     * Maps a 0..35 size value to a preview font size in the 11..20 range.
     */
    private fun progressToFontSize(progress: Float): Float {
        // Out-of-range values are pinned to the ends, so 40 gives the same 20 as 35.
        val clamped = progress.coerceIn(0f, 35f)
        // Linear map: 0 gives 11, 35 gives 20, and the default 22 gives 11 + 22/35 * 9 ≈ 16.66.
        return 11f + (clamped / 35f) * 9f // 11sp .. 20sp
    }

    /**
     * Both views get the raw size; only the preview observable gets the mapped 11..20 value.
     */
    private fun applyTextSize(sizeSp: Float) {
        exoSubtitleView?.setTextSize(sizeSp)
        ijkSubtitleView.setSubtitleTextSize(sizeSp)
        fontSize.set(progressToFontSize(sizeSp))
    }

    /**
     * When nothing is stored, size falls back to 22 and style index to 1 (background). The stored
     * float is truncated for progress and label, so 22.7 shows as 22.
     */
    fun loadSettings() {
        val savedSize = getFloatPreference("SUBTITLE_SIZE", 22f)
        val savedIndex = getIntPreference("SUBTITLE_INDEX", 1)
        val initialProgress = savedSize.toInt()

        sizeProgress.set(initialProgress)
        fontSize.set(progressToFontSize(savedSize))
        sizeLabel.set(initialProgress.toString())

        // The colorPalette getter builds a new array on every read, so it is read once here.
        val colorPalette = this.colorPalette
        colorPosition = getIntPreference("SUBTITLE_COLOR_POSITION", 2)
        // Passing this as the listener routes color picks back through onColorChanged.
        val colorAdapter = SubtitleTextColorAdapter(
            colorPalette, exoSubtitleView, null, GameContextImpl.appContext,
            colorPosition, this
        )

        // Style index: 1 = background, 2 = shadow, anything else = outline
        when (savedIndex) {
            // Index 1 is written by applyBackgroundStyle; these values match what that method
            // sets.
            1 -> {
                bgRes.set(com.velvodor.fenster.R.drawable.rectangle_bg_subtitle)
                bgTransparent.set(false)
                bgStyle.set(com.example.common_player.R.drawable.bg_subtitle_style_selected)
                shadowStyle.set(com.example.common_player.R.drawable.bg_subtitle_style_unselected)
                outlineStyle.set(com.example.common_player.R.drawable.bg_subtitle_style_unselected)
            }

            // Index 2 comes from applyShadowStyle: no background drawable, and the transparent
            // flag is set.
            2 -> {
                bgRes.set(0)
                bgTransparent.set(true)
                bgStyle.set(com.example.common_player.R.drawable.bg_subtitle_style_unselected)
                shadowStyle.set(com.example.common_player.R.drawable.bg_subtitle_style_selected)
                outlineStyle.set(com.example.common_player.R.drawable.bg_subtitle_style_unselected)
            }

            else -> {
                // Handles index 3 from applyNoneStyle as well as any other stored value.
                bgRes.set(R.drawable.rectangle_border_black_solid_corner)
                bgTransparent.set(false)
                bgStyle.set(com.example.common_player.R.drawable.bg_subtitle_style_unselected)
                shadowStyle.set(com.example.common_player.R.drawable.bg_subtitle_style_unselected)
                outlineStyle.set(com.example.common_player.R.drawable.bg_subtitle_style_selected)
            }
        }
        this@SubtitleCustomizationVM.colorAdapter.set(colorAdapter)
    }

    /**
     * Resets the IJK view through its own resetTextSize rather than with a size value. Slider,
     * preview and saved size then return to 22.
     */
    fun resetTextSize() {
        val defaultSp = 22f
        exoSubtitleView?.setTextSize(defaultSp)
        ijkSubtitleView.resetTextSize()
        sizeProgress.set(defaultSp.toInt())
        fontSize.set(progressToFontSize(defaultSp))
        sizeLabel.set(defaultSp.toInt().toString())
        putFloatPreference("SUBTITLE_SIZE", defaultSp)
    }

    /**
     * Progress is used directly as the text size sent to both views.
     */
    val seekBarListener = object: SeekBar.OnSeekBarChangeListener {
        override fun onStartTrackingTouch(seekBar: SeekBar?) {
        }

        // Handles user and programmatic changes alike, because fromUser is not checked.
        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            val text = progress.toString()
            subtitleSize = progress.toFloat()
            sizeProgress.set(progress)
            applyTextSize(subtitleSize)
            sizeLabel.set(text)
        }

        // Saving only here avoids a preference write on every drag step.
        override fun onStopTrackingTouch(seekBar: SeekBar) {
            putFloatPreference("SUBTITLE_SIZE", subtitleSize)
        }
    }

    /**
     * Resource ids, not color values; their order fixes what colorPosition indexes.
     */
    private val colorPalette: IntArray
        get() = intArrayOf(
            R.color.orange500,
            com.velvodor.fenster.R.color.yellow, com.velvodor.fenster.R.color.white,
            com.velvodor.fenster.R.color.green_v2, com.velvodor.fenster.R.color.material_purple_500,
            com.velvodor.fenster.R.color.material_blue_900,
            com.velvodor.fenster.R.color.material_red_500, com.velvodor.fenster.R.color.PaleVioletRed
        )

    /**
     * Applies the color to both views and the observable but writes no preference.
     */
    override fun onColorChanged(color: Int) {
        selectedColor.set(color)
        ijkSubtitleView.setSubtitleTextColor(color)
        exoSubtitleView?.setTextColor(color)
    }

    /**
     * Saves the drawable id and index 1, then hides any shadow by drawing it in transparent.
     */
    fun applyBackgroundStyle() {
        putIntPreference("SUBTITLE_BG_COLOR", com.velvodor.fenster.R.drawable.rectangle_bg_subtitle)
        putIntPreference("SUBTITLE_INDEX", 1)
        putBooleanPreference("SUBTITLE_SHADOW", false)
        ijkSubtitleView?.setShadowLayer(2f, 0f, 0f, resourceProvider.getColor(R.color.transparent))
        exoSubtitleView?.setShadowLayer(2f, 0f, 0f, resourceProvider.getColor(R.color.transparent))
        bgRes.set(com.velvodor.fenster.R.drawable.rectangle_bg_subtitle)
        bgTransparent.set(false)
        ijkSubtitleView?.setBackgroundResource(com.velvodor.fenster.R.drawable.rectangle_bg_subtitle)
        exoSubtitleView?.setBackgroundResource(com.velvodor.fenster.R.drawable.rectangle_bg_subtitle)
        bgStyle.set(com.example.common_player.R.drawable.bg_subtitle_style_selected)
        shadowStyle.set(com.example.common_player.R.drawable.bg_subtitle_style_unselected)
        outlineStyle.set(com.example.common_player.R.drawable.bg_subtitle_style_unselected)
    }

    /**
     * Saves 0 as the background id with the shadow flag on; index 2 makes loadSettings choose the
     * shadow branch.
     */
    fun applyShadowStyle() {
        putIntPreference("SUBTITLE_BG_COLOR", 0)
        putBooleanPreference("SUBTITLE_SHADOW", true)
        putIntPreference("SUBTITLE_INDEX", 2)

        ijkSubtitleView?.setShadowLayer(2f, 0f, 0f, resourceProvider.getColor(R.color.black))
        exoSubtitleView?.setShadowLayer(2f, 0f, 0f, resourceProvider.getColor(R.color.black))
        bgRes.set(0)
        bgTransparent.set(true)
        // Removes the background so only the black shadow sets off the text.
        ijkSubtitleView?.background = null
        exoSubtitleView?.background = null
        bgStyle.set(com.example.common_player.R.drawable.bg_subtitle_style_unselected)
        shadowStyle.set(com.example.common_player.R.drawable.bg_subtitle_style_selected)
        outlineStyle.set(com.example.common_player.R.drawable.bg_subtitle_style_unselected)
    }

    /**
     * Saves index 3, which loadSettings handles in its else branch, applies the bordered drawable
     * and makes the shadow transparent.
     */
    fun applyNoneStyle() {
        putIntPreference("SUBTITLE_BG_COLOR", R.drawable.rectangle_border_black_solid_corner)
        putBooleanPreference("SUBTITLE_SHADOW", false)
        putIntPreference("SUBTITLE_INDEX", 3)
        ijkSubtitleView?.setBackgroundResource(R.drawable.rectangle_border_black_solid_corner)
        exoSubtitleView?.setBackgroundResource(R.drawable.rectangle_border_black_solid_corner)
        bgRes.set(R.drawable.rectangle_border_black_solid_corner)
        bgTransparent.set(false)
        ijkSubtitleView?.setShadowLayer(2f, 0f, 0f, resourceProvider.getColor(R.color.transparent))
        exoSubtitleView?.setShadowLayer(2f, 0f, 0f, resourceProvider.getColor(R.color.transparent))
        bgStyle.set(com.example.common_player.R.drawable.bg_subtitle_style_unselected)
        shadowStyle.set(com.example.common_player.R.drawable.bg_subtitle_style_unselected)
        outlineStyle.set(com.example.common_player.R.drawable.bg_subtitle_style_selected)
    }
}
