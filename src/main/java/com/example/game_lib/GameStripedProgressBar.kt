/*
 * Fixes the range at 0-100 and clamps values into it.
 */
package com.example.game_lib

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar

/**
 * The horizontal progress bar of the game loading screen.
 */
class GameStripedProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ProgressBar(context, attrs, android.R.attr.progressBarStyleHorizontal) {

    init {
        max = 100
    }

    fun setProgressAnimated(value: Int, animate: Boolean) {
        isIndeterminate = false
        // Leaves indeterminate mode first. Values out of range are clamped, so 150 shows as 100
        // and -5 as 0.
        setProgress(value.coerceIn(0, max), animate)
    }
}
