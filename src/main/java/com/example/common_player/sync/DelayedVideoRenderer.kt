package com.example.common_player.sync

import androidx.annotation.OptIn
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.Renderer

/**
 * Renders video frames delayed by [delayMsProvider] milliseconds.
 * Wraps a delegate renderer and passes a time-shifted position to it so that
 * video appears later by the given delay.
 */
@OptIn(UnstableApi::class)
class DelayedVideoRenderer(delegate: Renderer, delayMsProvider: () -> Number) :
    PositionShiftedRenderer(delegate, delayMsProvider)
