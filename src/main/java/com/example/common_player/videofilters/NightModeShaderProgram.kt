/*
 * Warms and dims each frame within a media3 GL effect by scaling the color channels per pixel,
 * with no neighbor sampling and no size-dependent state. configure rebuilds the program, drawFrame
 * draws the input texture through it, and release deletes it; configure must run before drawFrame.
 * Output size equals input size.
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
 * Night mode: warm color shift (cutting blue), reduced brightness,
 * and slight black lift — similar to a screen night-light setting.
 */
@OptIn(UnstableApi::class)
class NightModeShaderProgram(
    useHdr: Boolean
) : BaseGlShaderProgram(useHdr, 1) {

    private lateinit var glProgram: GlProgram

    override fun configure(inputWidth: Int, inputHeight: Int): Size {
        try {
            // Each configure replaces the program, deleting the old one first so it is not left
            // allocated.
            if (::glProgram.isInitialized) glProgram.delete()
            // Per channel the output is input times its gain, times 0.80, plus 0.02. Black becomes
            // 0.02, and white becomes about 0.84 red, 0.76 green and 0.46 blue. Input alpha passes
            // through.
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

                // Cut blue light significantly, keep reds mostly intact —
                // reduces eye strain for low-light / bedtime viewing.
                color.r = color.r * 1.02;
                color.g = color.g * 0.92;
                color.b = color.b * 0.55;

                // Lower overall brightness to ease eyes in the dark
                color.rgb *= 0.80;

                // Slightly lift blacks so shadow detail stays visible
                color.rgb += 0.02;

                color.rgb = clamp(color.rgb, 0.0, 1.0);
                gl_FragColor = vec4(color.rgb, color.a);
            }
        """
            ).apply {
                // The four vertices cover the frame and match the four-vertex strip drawn in
                // drawFrame.
                setBufferAttribute("aFramePosition", GlUtil.getNormalizedCoordinateBounds(), 4)
                setBufferAttribute("aTexSamplingCoord", GlUtil.getTextureCoordinateBounds(), 4)
            }
        } catch (e: GlUtil.GlException) {
            // GL failures surface as the exception type the effect pipeline reports.
            throw VideoFrameProcessingException(e)
        }
        return Size(inputWidth, inputHeight)
    }

    override fun drawFrame(inputTexId: Int, presentationTimeUs: Long) {
        try {
            glProgram.use()
            glProgram.setSamplerTexIdUniform("uTexSampler", inputTexId, 0)
            glProgram.setFloatsUniform("uTexTransformationMatrix", GlUtil.create4x4IdentityMatrix())
            glProgram.bindAttributesAndUniforms()
            // Turns any pending GL error from the draw into GlException, which is rethrown below.
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
            GlUtil.checkGlError()
        } catch (e: GlUtil.GlException) {
            throw VideoFrameProcessingException(e)
        }
    }

    override fun release() {
        super.release()
        try {
            // Deletion is skipped if configure never ran, and GL errors are ignored so release
            // completes.
            if (::glProgram.isInitialized) glProgram.delete()
        } catch (e: GlUtil.GlException) { /* ignore */ }
    }

    companion object
}
