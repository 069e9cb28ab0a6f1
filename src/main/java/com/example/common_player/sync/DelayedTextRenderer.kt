package com.example.common_player.sync

import androidx.annotation.OptIn
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.Renderer

/**
 * Renders text (subtitle) samples delayed by [delayMsProvider] milliseconds.
 * Wraps a delegate renderer and passes a time-shifted position to it so that cues
 * appear later by the given delay.
 */
@OptIn(UnstableApi::class)
class DelayedTextRenderer(delegate: Renderer, delayMsProvider: () -> Number) :
    PositionShiftedRenderer(delegate, delayMsProvider)
