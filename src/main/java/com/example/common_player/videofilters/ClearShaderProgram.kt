/*
 * Brightens each frame, raises its saturation a little and lifts its blacks by drawing the input
 * texture through a fixed fragment shader onto a full-frame quad. configure compiles the program
 * and binds the quad each time it is called, deleting any earlier program. drawFrame uses that
 * program to render one frame, and release frees it. The output keeps the input size.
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
class ClearShaderProgram(useHdr: Boolean) : BaseGlShaderProgram(useHdr, 1) {


    /**
     * configure sets this. Calling drawFrame before configure throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var glProgram: GlProgram
    override fun configure(inputWidth: Int, inputHeight: Int): Size {
        try {
            if (::glProgram.isInitialized) glProgram.delete()
            // The shader multiplies by 1.08, then mixes from Rec. 601 luma with weight 1.1, which
            // pushes each channel 10% further from grey. It then maps v to 0.95v + 0.05 and
            // clamps. Mid grey 0.5 ends at 0.563, black rises to 0.05 and white clamps to 1.0. A
            // pixel (0.6, 0.4, 0.4) becomes about (0.68, 0.45, 0.45).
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

                // Slight brightness lift
                color.rgb *= 1.08;

                // Mild sharpness simulation via luma boost
                float lum = dot(color.rgb, vec3(0.299, 0.587, 0.114));
                color.rgb = mix(vec3(lum), color.rgb, 1.1);

                // Reduce haze: lift blacks slightly, compress whites gently
                color.rgb = color.rgb * 0.95 + 0.05;

                color.rgb = clamp(color.rgb, 0.0, 1.0);
                gl_FragColor = vec4(color.rgb, color.a);
            }
        """
            )
            // Binds positions for the full-frame quad in normalized device coordinates from −1 to
            // 1.
            glProgram.setBufferAttribute("aFramePosition",GlUtil.getNormalizedCoordinateBounds(),GlUtil.HOMOGENEOUS_COORDINATE_VECTOR_SIZE)
            // Binds 0..1 texture coordinates for the same four corners, in matching order.
            glProgram.setBufferAttribute("aTexSamplingCoord",GlUtil.getTextureCoordinateBounds(),GlUtil.HOMOGENEOUS_COORDINATE_VECTOR_SIZE)
        } catch (e: GlUtil.GlException) {
            throw VideoFrameProcessingException(e)
        }
        // No scaling happens, so the output frame matches the input dimensions.
        return Size(inputWidth,inputHeight)
    }

    override fun drawFrame(inputTexId: Int, presentationTimeUs: Long) {
        try {
            glProgram.use()
            glProgram.setSamplerTexIdUniform("uTexSampler",inputTexId,0)
            glProgram.setFloatsUniform("uTexTransformationMatrix",GlUtil.create4x4IdentityMatrix())

            glProgram.bindAttributesAndUniforms()
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP,0,4)
            // Checks for a GL error after the draw, and any error is thrown as
            // VideoFrameProcessingException.
            GlUtil.checkGlError()
        } catch (e: GlUtil.GlException) {
            throw VideoFrameProcessingException(e)
        }
    }


    override fun release() {
        super.release()
        try {
            // A failed delete is ignored, so release still completes.
            if (::glProgram.isInitialized) glProgram.delete()
        } catch (e: GlUtil.GlException) {
        }
    }

    companion object
}
