/*
 * Gives each frame a worn-tape look within a media3 GL effect: red and blue are sampled slightly
 * apart horizontally, tones are faded, scanlines are subtracted and edges are darkened. configure
 * builds the program and derives the texel size from the input dimensions, and drawFrame passes
 * that size as a uniform along with the input texture. release deletes the program. The texel
 * fields tie the two calls together, so configure must run before drawFrame and again when the
 * size changes.
 */
package com.example.common_player.videofilters

import android.opengl.GLES20
import androidx.annotation.OptIn
import androidx.media3.common.VideoFrameProcessingException
import androidx.media3.common.util.GlProgram
import androidx.media3.common.util.GlUtil
import androidx.media3.common.util.Size
import androidx.media3.common.util.UnstableApi
import androidx.media3.effect.BaseGlShaderProgram

/**
 * Retro VHS look: subtle chromatic aberration (shifting R/B channels
 * slightly apart), faded/desaturated tones, horizontal scanlines and
 * a mild vignette — mimicking old tape playback.
 */
@OptIn(UnstableApi::class)
class RetroVHSShaderProgram(
    useHdr: Boolean
) : BaseGlShaderProgram(useHdr, 1) {

    private lateinit var glProgram: GlProgram
    /**
     * One texel as a fraction of the texture width and height, set in configure.
     */
    private var texelWidth = 0f
    private var texelHeight = 0f

    override fun configure(inputWidth: Int, inputHeight: Int): Size {
        try {
            if (::glProgram.isInitialized) glProgram.delete()
            // The red and blue offset is 2.5 texels, about 0.0013 of the width for a 1920-pixel
            // frame. Fading maps 0 to 0.04 and 1 to 0.96. The term sin(uv.y * 800) repeats about
            // 127 times over the height and shifts color by up to 0.04. A corner's vignette factor
            // is 0.875. Alpha is always written as 1.0.
            glProgram = GlProgram(
                """
            attribute vec4 aFramePosition;
            attribute vec4 aTexSamplingCoord;
            varying vec2 vTexSamplingCoord;
            uniform mat4 uTexTransformationMatrix;
            void main() {
                gl_Position = aFramePosition;
                vTexSamplingCoord = (uTexTransformationMatrix * aTexSamplingCoord).xy;
            }
        """,
                """
            precision mediump float;
            uniform sampler2D uTexSampler;
            uniform vec2 uTexelSize;
            varying vec2 vTexSamplingCoord;

            void main() {
                vec2 uv = vTexSamplingCoord;

                // Chromatic aberration — sample R/G/B with tiny offsets
                float shift = uTexelSize.x * 2.5;
                float r = texture2D(uTexSampler, uv + vec2(shift, 0.0)).r;
                float g = texture2D(uTexSampler, uv).g;
                float b = texture2D(uTexSampler, uv - vec2(shift, 0.0)).b;
                vec3 color = vec3(r, g, b);

                // Faded, slightly desaturated retro tone
                float lum = dot(color, vec3(0.299, 0.587, 0.114));
                color = mix(vec3(lum), color, 0.8);
                color = color * 0.92 + 0.04;

                // Horizontal scanlines
                float scanline = sin(uv.y * 800.0) * 0.04;
                color -= scanline;

                // Mild vignette to sell the old-tube-TV feel
                vec2 center = uv - 0.5;
                float dist = dot(center, center);
                float vignette = 1.0 - smoothstep(0.2, 0.8, dist);
                color *= mix(0.75, 1.0, vignette);

                color = clamp(color, 0.0, 1.0);
                gl_FragColor = vec4(color, 1.0);
            }
        """
            ).apply {
                setBufferAttribute("aFramePosition", GlUtil.getNormalizedCoordinateBounds(), 4)
                setBufferAttribute("aTexSamplingCoord", GlUtil.getTextureCoordinateBounds(), 4)
            }
            // This is Kotlin float division, so a zero dimension gives Infinity rather than an
            // exception.
            texelWidth = 1.0f / inputWidth
            texelHeight = 1.0f / inputHeight
        } catch (e: GlUtil.GlException) {
            throw VideoFrameProcessingException(e)
        }
        return Size(inputWidth, inputHeight)
    }

    override fun drawFrame(inputTexId: Int, presentationTimeUs: Long) {
        try {
            glProgram.use()
            glProgram.setSamplerTexIdUniform("uTexSampler", inputTexId, 0)
            // Identity leaves coordinates in 0 to 1, so the shift and the vignette work in texture
            // units.
            glProgram.setFloatsUniform("uTexTransformationMatrix", GlUtil.create4x4IdentityMatrix())
            // Two floats fill the vec2 uTexelSize from the values set in configure.
            glProgram.setFloatsUniform("uTexelSize", floatArrayOf(texelWidth, texelHeight))
            glProgram.bindAttributesAndUniforms()
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
            GlUtil.checkGlError()
        } catch (e: GlUtil.GlException) {
            throw VideoFrameProcessingException(e)
        }
    }

    override fun release() {
        super.release()
        try {
            // Skipped when configure never ran; GL errors are ignored.
            if (::glProgram.isInitialized) glProgram.delete()
        } catch (e: GlUtil.GlException) { /* ignore */ }
    }

    companion object
}
