/*
 * Renders each frame as high-contrast grayscale with a heavy dark vignette within a media3 GL
 * effect. configure rebuilds the shader program, drawFrame draws the input texture through it, and
 * release deletes it. The program field is the only shared state, so configure must run before
 * drawFrame.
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
 * Film-noir effect: desaturate to grayscale, crush blacks, and add
 * a strong vignette for a moody, dramatic cinema look.
 */
@OptIn(UnstableApi::class)
class NoirShaderProgram(
    useHdr: Boolean
) : BaseGlShaderProgram(useHdr, 1) {

    private lateinit var glProgram: GlProgram

    override fun configure(inputWidth: Int, inputHeight: Int): Size {
        try {
            // Reconfiguring deletes the previous program before building the next.
            if (::glProgram.isInitialized) glProgram.delete()
            // Luminance goes through the curve g*g*(3-2g) and then a 1.35 stretch around 0.5, so
            // 0.25 becomes about 0.04 and 0.75 about 0.96. With dist as the squared distance from
            // center, a corner at 0.5 is scaled by about 0.46 while the center keeps 1. The clamp
            // bounds the stretched values, and only alpha comes from the input color.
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
            varying vec2 vTexSamplingCoord;

            void main() {
                vec4 color = texture2D(uTexSampler, vTexSamplingCoord);

                // Full desaturation to grayscale
                float lum = dot(color.rgb, vec3(0.299, 0.587, 0.114));
                vec3 gray = vec3(lum);

                // Strong S-curve contrast for dramatic film-noir tones
                gray = gray * gray * (3.0 - 2.0 * gray);
                gray = (gray - 0.5) * 1.35 + 0.5;

                // Deep vignette to focus attention centrally
                vec2 center = vTexSamplingCoord - 0.5;
                float dist = dot(center, center);
                float vignette = 1.0 - smoothstep(0.08, 0.65, dist);
                gray *= mix(0.35, 1.0, vignette);

                gray = clamp(gray, 0.0, 1.0);
                gl_FragColor = vec4(gray, color.a);
            }
        """
            ).apply {
                // Matches the four vertices drawn as a strip in drawFrame.
                setBufferAttribute("aFramePosition", GlUtil.getNormalizedCoordinateBounds(), 4)
                setBufferAttribute("aTexSamplingCoord", GlUtil.getTextureCoordinateBounds(), 4)
            }
        } catch (e: GlUtil.GlException) {
            throw VideoFrameProcessingException(e)
        }
        return Size(inputWidth, inputHeight)
    }

    override fun drawFrame(inputTexId: Int, presentationTimeUs: Long) {
        try {
            glProgram.use()
            glProgram.setSamplerTexIdUniform("uTexSampler", inputTexId, 0)
            // Identity keeps sampling coordinates in 0 to 1, which the vignette's offset of 0.5
            // relies on for centering.
            glProgram.setFloatsUniform("uTexTransformationMatrix", GlUtil.create4x4IdentityMatrix())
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
            // Skipped if configure never ran; GL errors are ignored.
            if (::glProgram.isInitialized) glProgram.delete()
        } catch (e: GlUtil.GlException) { /* ignore */ }
    }

    companion object
}
