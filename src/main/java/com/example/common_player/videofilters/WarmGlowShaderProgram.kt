/*
 * Tints each video frame warmer and brightens its highlights as a Media3 GL effect, with output
 * the size of the input. configure compiles the shader pair into glProgram and attaches the
 * full-frame quad. drawFrame draws the bound input texture through it. release frees the
 * superclass resources and then the program. Calling configure again swaps in a fresh program.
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
 * Warm glow: lifts reds and softly lowers blues, with a gentle brightness bloom in the
 * highlights for a cosy golden tint.
 */
@OptIn(UnstableApi::class)
class WarmGlowShaderProgram(
    useHdr: Boolean
) : BaseGlShaderProgram(useHdr, 1) {

    /**
     * The compiled shader pair, assigned in configure and freed in configure or release.
     */
    private lateinit var glProgram: GlProgram

    override fun configure(inputWidth: Int, inputHeight: Int): Size {
        try {
            // Deletes the earlier program before it builds a new one, so repeated configure calls
            // keep only one.
            if (::glProgram.isInitialized) glProgram.delete()
            // Luminance is taken after the warm shift, so the bloom follows the tinted colour.
            // White becomes (1.10, 1.03, 0.88) with lum about 1.03. The smoothstep is then 1,
            // which adds (0.08, 0.05, 0) and gives (1.18, 1.08, 0.88), clamped to (1, 1, 0.88). A
            // pixel with a shifted lum of 0.5 or less gets no bloom.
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
                vec3 rgb = color.rgb;

                // Warm shift: more red and a little green, less blue
                rgb *= vec3(1.10, 1.03, 0.88);

                // Soft bloom that grows with luminance
                float lum = dot(rgb, vec3(0.299, 0.587, 0.114));
                rgb += vec3(0.08, 0.05, 0.0) * smoothstep(0.5, 1.0, lum);

                gl_FragColor = vec4(clamp(rgb, 0.0, 1.0), color.a);
            }
        """
            ).apply {
                // Four vec4 vertices each, one per vertex of the triangle strip drawn with count
                // 4.
                setBufferAttribute("aFramePosition", GlUtil.getNormalizedCoordinateBounds(), 4)
                setBufferAttribute("aTexSamplingCoord", GlUtil.getTextureCoordinateBounds(), 4)
            }
        } catch (e: GlUtil.GlException) {
            // GL compile or link errors are reported as the pipeline's exception type.
            throw VideoFrameProcessingException(e)
        }
        // Output size matches input size.
        return Size(inputWidth, inputHeight)
    }

    override fun drawFrame(inputTexId: Int, presentationTimeUs: Long) {
        try {
            // drawFrame requires configure to have run, since glProgram is assigned there.
            glProgram.use()
            glProgram.setSamplerTexIdUniform("uTexSampler", inputTexId, 0)
            // The identity matrix passes texture coordinates through unchanged.
            glProgram.setFloatsUniform("uTexTransformationMatrix", GlUtil.create4x4IdentityMatrix())
            glProgram.bindAttributesAndUniforms()
            // Two triangles from four strip vertices cover every output pixel.
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
            // Throws GlException on any pending GL error, which the catch wraps.
            GlUtil.checkGlError()
        } catch (e: GlUtil.GlException) {
            throw VideoFrameProcessingException(e)
        }
    }

    override fun release() {
        // Superclass resources go first. A GL error while deleting the program is swallowed.
        super.release()
        try {
            glProgram.delete()
        } catch (e: GlUtil.GlException) { /* ignore */ }
    }

    companion object
}
