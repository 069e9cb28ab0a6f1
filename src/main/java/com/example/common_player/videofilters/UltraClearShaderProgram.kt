/*
 * Sharpens each video frame and lifts its contrast as a Media3 GL effect, with output the size of
 * the input. configure puts the input size into the fragment shader as a literal texel step and
 * compiles it into glProgram, so a change of size means a new configure and a new program.
 * drawFrame samples the bound input texture through that program over a full-frame quad. release
 * frees the superclass resources and then the program.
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
 * Ultra clear: a stronger unsharp mask from the four neighbouring texels plus a mild
 * contrast lift, so edges and fine detail stand out.
 */
@OptIn(UnstableApi::class)
class UltraClearShaderProgram(
    useHdr: Boolean
) : BaseGlShaderProgram(useHdr, 1) {

    /**
     * Compiled for one input size and replaced on each configure.
     */
    private lateinit var glProgram: GlProgram

    override fun configure(inputWidth: Int, inputHeight: Int): Size {
        try {
            // Frees the program of the previous size before it compiles the new one.
            if (::glProgram.isInitialized) glProgram.delete()
            // With 1280x720 the texel is 1/1280 by 1/720, and the blur averages the left, right,
            // upper and lower neighbours. Example: a pixel of 0.6 among neighbours of 0.5 gives
            // 0.6 + 0.1 × 0.8 = 0.68, and the contrast step makes it (0.18 × 1.08) + 0.5 ≈ 0.694.
            // In a flat area the pixel equals the blur, so only the contrast changes it. Alpha is
            // kept.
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
                vec2 texel = vec2(1.0 / ${inputWidth}.0, 1.0 / ${inputHeight}.0);
                vec4 color = texture2D(uTexSampler, vTexSamplingCoord);
                vec3 blur = (texture2D(uTexSampler, vTexSamplingCoord + vec2(texel.x, 0.0)).rgb
                    + texture2D(uTexSampler, vTexSamplingCoord - vec2(texel.x, 0.0)).rgb
                    + texture2D(uTexSampler, vTexSamplingCoord + vec2(0.0, texel.y)).rgb
                    + texture2D(uTexSampler, vTexSamplingCoord - vec2(0.0, texel.y)).rgb) * 0.25;

                // Unsharp mask: add back 80% of the detail lost by the blur
                vec3 rgb = color.rgb + (color.rgb - blur) * 0.8;

                // Mild contrast around mid gray
                rgb = (rgb - 0.5) * 1.08 + 0.5;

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
            // GL compile or link errors are reported as the video pipeline's exception type.
            throw VideoFrameProcessingException(e)
        }
        // Output size equals input size, matching the texel step written into the shader.
        return Size(inputWidth, inputHeight)
    }

    override fun drawFrame(inputTexId: Int, presentationTimeUs: Long) {
        try {
            // drawFrame requires configure to have run, since glProgram is assigned there.
            glProgram.use()
            glProgram.setSamplerTexIdUniform("uTexSampler", inputTexId, 0)
            // The identity matrix leaves the sampling coordinates unchanged, so the neighbour
            // offsets are in whole input texels.
            glProgram.setFloatsUniform("uTexTransformationMatrix", GlUtil.create4x4IdentityMatrix())
            glProgram.bindAttributesAndUniforms()
            // Four strip vertices make two triangles that cover the frame.
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
            // Throws GlException if the draw left a GL error, and the catch wraps it.
            GlUtil.checkGlError()
        } catch (e: GlUtil.GlException) {
            throw VideoFrameProcessingException(e)
        }
    }

    override fun release() {
        super.release()
        // Superclass resources go first. A GL error while deleting is ignored so that release
        // finishes.
        try {
            // The check covers release being called before configure ever assigned glProgram.
            if (::glProgram.isInitialized) glProgram.delete()
        } catch (e: GlUtil.GlException) { /* ignore */ }
    }

    companion object
}
