/*
 * Builds the player's renderers with sync adjustments. The audio sink runs the owner's delay
 * processor, and each text and video renderer made by the default factory is wrapped in a delaying
 * renderer. The delays are read through getters every time they are used. The lambdas given to the
 * wrappers therefore pick up delay changes made after the renderers were built, instead of fixing
 * the values at construction.
 */
package com.example.common_player

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.Renderer
import androidx.media3.exoplayer.audio.AudioSink
import androidx.media3.exoplayer.audio.DefaultAudioSink
import androidx.media3.exoplayer.mediacodec.MediaCodecSelector
import androidx.media3.exoplayer.text.TextOutput
import androidx.media3.exoplayer.video.VideoRendererEventListener
import com.example.common_player.sync.DelayedTextRenderer
import com.example.common_player.sync.DelayedVideoRenderer

internal class PlayerRenderersFactory(
    context: Context,
    private val owner: ExoPlayerImplement
) : DefaultRenderersFactory(context) {
    /**
     * These are getters, not stored values, so each read asks the owner for its current delay.
     */
    private val audioDelay get() = owner.getAudioDelay()
    private val videoDelay get() = owner.getVideoDelay()

    override fun buildAudioSink(
        context: Context,
        enableFloatOutput: Boolean,
        enableAudioTrackPlaybackParams: Boolean
    ): AudioSink = DefaultAudioSink.Builder(context)
        .setAudioProcessors(arrayOf<androidx.media3.common.audio.AudioProcessor>(owner.getAudioDelayProcessor()))
        .setEnableFloatOutput(enableFloatOutput).setEnableAudioTrackPlaybackParams(enableAudioTrackPlaybackParams)
        .build()

    override fun buildTextRenderers(
        context: Context, output: TextOutput,
        outputLooper: Looper, extensionRendererMode: Int, out: java.util.ArrayList<Renderer>
    ) {
        // The default renderers are collected in a temporary list so each one can be wrapped
        // before it reaches the output list. Adding them to out directly would leave unwrapped
        // renderers there.
        val tmp = ArrayList<Renderer>()
        super.buildTextRenderers(context, output, outputLooper, extensionRendererMode, tmp)
        // Text renderers follow the audio delay, so subtitles stay aligned with the sound, plus
        // the subtitle's own delay.
        tmp.forEach { out.add(DelayedTextRenderer(it) { audioDelay + owner.getSubtitleDelay() }) }
    }

    override fun buildVideoRenderers(
        context: Context, extensionRendererMode: Int,
        mediaCodecSelector: MediaCodecSelector,
        enableDecoderFallback: Boolean,
        eventHandler: Handler, eventListener: VideoRendererEventListener,
        allowedVideoJoiningTimeMs: Long, out: java.util.ArrayList<Renderer>
    ) {
        val tmp = ArrayList<Renderer>()
        super.buildVideoRenderers(
            context, extensionRendererMode, mediaCodecSelector, enableDecoderFallback,
            eventHandler, eventListener, allowedVideoJoiningTimeMs, tmp
        )
        // Video renderers are wrapped with the video delay alone, unlike text renderers, which
        // combine the audio and subtitle delays.
        tmp.forEach { out.add(DelayedVideoRenderer(it) { videoDelay }) }
    }
}
