/*
 * Suspending loader that returns the saved subtitle style read through the given context, which
 * must be non-null when invoked.
 */
package com.example.common_player.activity

import android.content.Context
import com.example.common_player.subtitle.SubtitleStyle

internal class CommonPlayerMainActivityApplySavedSubtitlePlacementStyle(
    private val context: Context?,
) {

    suspend operator fun invoke(): SubtitleStyle = SubtitleStyle.load(context!!)
}
