/*
 * Tints each video frame warm and dims it by running a fixed fragment shader over a full-frame
 * quad in a media3 effect chain. configure compiles the program and binds the quad's positions and
 * texture coordinates. drawFrame samples the input texture onto that quad, and release frees the
 * program. configure must have run once before drawFrame, and the output size always equals the
 * input size.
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

@OptIn(UnstableApi::class)
class BatterySaverShaderProgram(useHdr: Boolean) : BaseGlShaderProgram(useHdr, 1) {


    /**
     * configure sets this. Calling drawFrame before configure throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var glProgram: GlProgram
    override fun configure(inputWidth: Int, inputHeight: Int): Size {
        try {
            // Deleting the earlier program first means a repeated configure call frees the program
            // it replaces instead of leaking it.
            if (::glProgram.isInitialized) glProgram.delete()
            // The fragment shader scales red by 1.08, green by 1.04 and blue by 0.75, then
            // multiplies all three by 0.85 and clamps, leaving alpha alone. For example, a white
            // pixel (1, 1, 1) becomes about (0.918, 0.884, 0.638).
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

        // Yellowish warmth — battery saving comes mainly from
        // dimming, with a noticeable warm/yellow cast layered on top.
        color.r = color.r * 1.08;
        color.g = color.g * 1.04;
        color.b = color.b * 0.75;

        // Overall brightness trim — darker frame draws less
        // power on OLED panels while staying watchable.
        color.rgb *= 0.85;

        color.rgb = clamp(color.rgb, 0.0, 1.0);
        gl_FragColor = vec4(color.rgb, color.a);
    }
"""
            )
            glProgram.setBufferAttribute(
                "aFramePosition",
                GlUtil.getNormalizedCoordinateBounds(),
                GlUtil.HOMOGENEOUS_COORDINATE_VECTOR_SIZE
            )
            glProgram.setBufferAttribute(
                "aTexSamplingCoord",
                GlUtil.getTextureCoordinateBounds(),
                GlUtil.HOMOGENEOUS_COORDINATE_VECTOR_SIZE
            )
        } catch (e: GlUtil.GlException) {
            throw VideoFrameProcessingException(e)
        }
        return Size(inputWidth, inputHeight)
    }

    override fun drawFrame(inputTexId: Int, presentationTimeUs: Long) {
        try {
            glProgram.use()
            glProgram.setSamplerTexIdUniform("uTexSampler", inputTexId, 0)
            // An identity matrix passes the 0..1 texture coordinates through unchanged, so the
            // frame is sampled without flipping or cropping.
            glProgram.setFloatsUniform("uTexTransformationMatrix", GlUtil.create4x4IdentityMatrix())
            glProgram.bindAttributesAndUniforms()
            // Four vertices drawn as a triangle strip make the two triangles of the full-frame
            // quad bound in configure.
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
            GlUtil.checkGlError()
        } catch (e: GlUtil.GlException) {
            throw VideoFrameProcessingException(e)
        }
    }

    override fun release() {
        super.release()
        try {
            // Errors from deleting during release are swallowed, so teardown still finishes after
            // super.release.
            if (::glProgram.isInitialized) glProgram.delete()
        } catch (_: GlUtil.GlException) {
        }
    }

    companion object

}
