/*
 * Forwards every Renderer call to a wrapped delegate, so the wrapper keeps no state of its own
 * beyond the delegate and the delay source. Only arguments that carry a playback position pass
 * through shiftPosition: positionUs and startPositionUs in enable, startPositionUs in
 * replaceStream, and the position given to resetPosition,
 * supportsResetPositionWithoutKeyFrameReset, render and getDurationToProgressUs. offsetUs,
 * elapsedRealtimeUs, formats, streams and every other call go through untouched, so only the time
 * the delegate renders against moves. The provider is called again on each shifted call, so a
 * delay changed during playback applies from the next render.
 */
package com.example.common_player.sync

import androidx.annotation.OptIn
import androidx.media3.common.Format
import androidx.media3.common.Timeline
import androidx.media3.common.util.Clock
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.ExoPlaybackException
import androidx.media3.exoplayer.MediaClock
import androidx.media3.exoplayer.Renderer
import androidx.media3.exoplayer.RendererCapabilities
import androidx.media3.exoplayer.RendererConfiguration
import androidx.media3.exoplayer.analytics.PlayerId
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.SampleStream

/**
 * Generic wrapper that shifts the playback position by [delayMsProvider] before
 * passing it to the delegate renderer. Used to delay video or subtitles by a given
 * number of milliseconds.
 */
@OptIn(UnstableApi::class)
open class PositionShiftedRenderer(
    private val delegate: Renderer,
    private val delayMsProvider: () -> Number
) : Renderer {

    /**
     * Converts the provider's milliseconds with toLong, so a fractional value is truncated (12.7
     * becomes 12 ms). With a 300 ms delay, a position of 5,000,000 µs becomes 4,700,000 µs;
     * 200,000 µs would go negative and is clamped to 0. A negative delay moves the position
     * forward instead.
     */
    private fun shiftPosition(positionUs: Long): Long {
        val delayUs = delayMsProvider().toLong() * 1000L
        // With no delay the input is returned as is, without the clamp at zero.
        if (delayUs == 0L) return positionUs
        return (positionUs - delayUs).coerceAtLeast(0L)
    }

    override fun getName(): String = delegate.getName()

    override fun getTrackType(): Int = delegate.getTrackType()

    override fun getCapabilities(): RendererCapabilities = delegate.getCapabilities()

    override fun init(index: Int, playerId: PlayerId, clock: Clock) {
        delegate.init(index, playerId, clock)
    }

    @Throws(ExoPlaybackException::class)
    override fun handleMessage(messageType: Int, message: Any?) {
        delegate.handleMessage(messageType, message)
    }

    override fun getState(): Int = delegate.getState()

    @Throws(ExoPlaybackException::class)
    override fun enable(
        configuration: RendererConfiguration,
        formats: Array<Format>,
        stream: SampleStream,
        positionUs: Long,
        joining: Boolean,
        mayRenderStartOfStream: Boolean,
        startPositionUs: Long,
        offsetUs: Long,
        mediaPeriodId: MediaSource.MediaPeriodId
    ) {
        // Both the current and start positions are shifted by the same amount, while offsetUs is
        // passed unchanged, so the delegate's mapping from stream time to renderer time stays the
        // same.
        delegate.enable(
            configuration,
            formats,
            stream,
            shiftPosition(positionUs),
            joining,
            mayRenderStartOfStream,
            shiftPosition(startPositionUs),
            offsetUs,
            mediaPeriodId
        )
    }

    override fun enableMayRenderStartOfStream() {
        delegate.enableMayRenderStartOfStream()
    }

    @Throws(ExoPlaybackException::class)
    override fun start() = delegate.start()

    @Throws(ExoPlaybackException::class)
    override fun replaceStream(
        formats: Array<Format>,
        stream: SampleStream,
        startPositionUs: Long,
        offsetUs: Long,
        mediaPeriodId: MediaSource.MediaPeriodId
    ) {
        // The start of a replacement stream is shifted like the start given to enable.
        delegate.replaceStream(
            formats,
            stream,
            shiftPosition(startPositionUs),
            offsetUs,
            mediaPeriodId
        )
    }

    override fun getStream(): SampleStream? = delegate.getStream()

    override fun getReadingPositionUs(): Long = delegate.getReadingPositionUs()

    override fun setCurrentStreamFinal() = delegate.setCurrentStreamFinal()

    override fun isCurrentStreamFinal(): Boolean = delegate.isCurrentStreamFinal()

    override fun maybeThrowStreamError() = delegate.maybeThrowStreamError()

    @Throws(ExoPlaybackException::class)
    override fun resetPosition(positionUs: Long, sampleStreamIsResetToKeyFrame: Boolean) {
        // After a seek the delegate is reset to the shifted position, not the one the player
        // reports.
        delegate.resetPosition(shiftPosition(positionUs), sampleStreamIsResetToKeyFrame)
    }

    override fun supportsResetPositionWithoutKeyFrameReset(positionUs: Long): Boolean {
        return delegate.supportsResetPositionWithoutKeyFrameReset(shiftPosition(positionUs))
    }

    @Throws(ExoPlaybackException::class)
    override fun render(positionUs: Long, elapsedRealtimeUs: Long) {
        // Only the playback position is shifted; elapsedRealtimeUs still reports real wall-clock
        // time.
        delegate.render(shiftPosition(positionUs), elapsedRealtimeUs)
    }

    override fun isReady(): Boolean = delegate.isReady()

    override fun isEnded(): Boolean = delegate.isEnded()

    override fun stop() = delegate.stop()

    override fun reset() = delegate.reset()

    override fun getMediaClock(): MediaClock? = delegate.getMediaClock()

    @Throws(ExoPlaybackException::class)
    override fun setPlaybackSpeed(currentPlaybackSpeed: Float, targetPlaybackSpeed: Float) {
        delegate.setPlaybackSpeed(currentPlaybackSpeed, targetPlaybackSpeed)
    }

    override fun disable() = delegate.disable()

    override fun release() = delegate.release()

    override fun setTimeline(timeline: Timeline) {
        delegate.setTimeline(timeline)
    }

    override fun hasReadStreamToEnd(): Boolean = delegate.hasReadStreamToEnd()

    override fun getDurationToProgressUs(positionUs: Long, elapsedRealtimeUs: Long): Long {
        // The delegate's estimate is computed from the shifted position, as render receives.
        return delegate.getDurationToProgressUs(shiftPosition(positionUs), elapsedRealtimeUs)
    }
}
