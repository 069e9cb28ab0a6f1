/*
 * Applies a duotone color grade as a single-input Media3 GL effect. configure compiles a
 * pass-through vertex shader and a fragment shader that turns each pixel's luminance into a blend
 * between two fixed colors, then binds a full-screen quad. drawFrame needs configure to have run
 * first: it binds the input texture and draws that quad, so the output size always equals the
 * input size. The compiled program is the only state the calls share, and release deletes it.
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
 * "Duotone" color grade: maps overall image luminance onto a
 * warm-cyan gradient (one color for shadows, a second for highlights),
 * giving the image a stylized two-color palette that is partially
 * blended back with the original colors.
 */
@OptIn(UnstableApi::class)
internal class DuotoneShaderProgram(useHdr: Boolean) : BaseGlShaderProgram(useHdr, 1) {

    /**
     * Built by configure and reused by every later drawFrame; replaced whenever configure runs
     * again.
     */
    private lateinit var glProgram: GlProgram

    /**
     * Deletes any program left from an earlier configure before compiling a new one, so repeated
     * calls don't pile up GL programs. Returns the input size because the effect only changes
     * colors.
     */
    override fun configure(inputWidth: Int, inputHeight: Int): Size {
        try {
            if (::glProgram.isInitialized) glProgram.delete()
            // The fragment shader weights RGB by 0.299/0.587/0.114 to get luminance, stretches it
            // by 1.15 around 0.5, then mixes from the shadow color at 0 to the highlight color at
            // 1. Example: mid-gray luminance 0.5 stays 0.5 and gives duotone (0.45, 0.475, 0.425).
            // The output keeps 15% of the source color and 85% of that mix, and alpha passes
            // through unchanged.
            glProgram = GlProgram(
                // Vertex shader.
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
                // Fragment shader.
                """
            precision mediump float;
            uniform sampler2D uTexSampler;
            varying vec2 vTexSamplingCoord;

            void main() {
                vec4 color = texture2D(uTexSampler, vTexSamplingCoord);
                float luminance = dot(color.rgb, vec3(0.299, 0.587, 0.114));

                // Slight contrast boost before mapping for cleaner separation
                luminance = clamp((luminance - 0.5) * 1.15 + 0.5, 0.0, 1.0);

                vec3 shadowColor = vec3(0.85, 0.30, 0.10);    // warm orange
                vec3 highlightColor = vec3(0.05, 0.65, 0.75); // cool cyan

                vec3 duotone = mix(shadowColor, highlightColor, luminance);

                // Blend partially with original so detail isn't fully lost
                vec3 result = mix(color.rgb, duotone, 0.85);

                result = clamp(result, 0.0, 1.0);
                gl_FragColor = vec4(result, color.a);
            }
        """
            )
            // Quad corners in normalized device coordinates, four components each, feed
            // aFramePosition for the triangle strip drawn in drawFrame.
            glProgram.setBufferAttribute(
                "aFramePosition",
                GlUtil.getNormalizedCoordinateBounds(),
                GlUtil.HOMOGENEOUS_COORDINATE_VECTOR_SIZE
            )
            // Matching texture coordinates, so with the identity transform set in drawFrame each
            // corner samples the same corner of the input.
            glProgram.setBufferAttribute(
                "aTexSamplingCoord",
                GlUtil.getTextureCoordinateBounds(),
                GlUtil.HOMOGENEOUS_COORDINATE_VECTOR_SIZE
            )
        } catch (e: GlUtil.GlException) {
            // GL failures are rethrown as the frame-processing exception type the Media3 pipeline
            // handles.
            throw VideoFrameProcessingException(e)
        }
        return Size(inputWidth, inputHeight)
    }

    /**
     * presentationTimeUs is unused because the grade is identical on every frame.
     */
    override fun drawFrame(inputTexId: Int, presentationTimeUs: Long) {
        try {
            glProgram.use()
            // Binds the input texture to texture unit 0 for the uTexSampler sampler.
            glProgram.setSamplerTexIdUniform("uTexSampler", inputTexId, 0)
            glProgram.setFloatsUniform(
                "uTexTransformationMatrix",
                GlUtil.create4x4IdentityMatrix()
            )
            // Uploads the attribute buffers and the uniform values set above; it must follow the
            // setters and come before the draw.
            glProgram.bindAttributesAndUniforms()
            // Four vertices drawn as a triangle strip form two triangles that cover the whole
            // output.
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
            GlUtil.checkGlError()
        } catch (e: GlUtil.GlException) {
            throw VideoFrameProcessingException(e)
        }
    }

    /**
     * The base class frees its resources first, then the program is deleted. GL errors during
     * deletion are swallowed so release still completes.
     */
    override fun release() {
        super.release()
        try {
            glProgram.delete()
        } catch (e: GlUtil.GlException) {
            // Ignore
        }
    }

    companion object
}
