/*
 * Gives video a faded, slightly desaturated film look with a vignette and grain that changes from
 * frame to frame, as a single-input Media3 GL effect. configure compiles the shaders and binds a
 * full-screen quad. drawFrame, called after configure, binds the input texture, derives a grain
 * seed from the frame's timestamp and draws the quad. The compiled program is the state the calls
 * share, release deletes it, and the output size always equals the input size.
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
 * Vintage/Film look: slightly faded blacks, gentle contrast, mild
 * desaturation, a soft vignette, and subtle animated grain. The grain
 * is seeded by the frame's own presentation time so it animates with
 * playback.
 */
@OptIn(UnstableApi::class)
internal class FilmGrainShaderProgram(useHdr: Boolean) : BaseGlShaderProgram(useHdr, 1) {

    /**
     * Built by configure and used by every later drawFrame.
     */
    private lateinit var glProgram: GlProgram

    /**
     * Frees a program from a previous configure before compiling again, and leaves the frame size
     * unchanged.
     */
    override fun configure(inputWidth: Int, inputHeight: Int): Size {
        try {
            if (this::glProgram.isInitialized) glProgram.delete()
            // The fragment shader first maps each channel c to c*0.94+0.03, so black becomes 0.03
            // and white 0.97. It then stretches contrast by 1.06 around 0.5 and keeps 92% of the
            // color over its gray luminance. Grain is a hash of the texture coordinate scaled by
            // 800 plus uTimeSeed, centered to ±0.05. The vignette uses squared distance from the
            // center: the corners sit at 0.5, which gives smoothstep(0.25, 0.85, 0.5) ≈ 0.38 and a
            // brightness multiplier of about 0.93.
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
            uniform float uTimeSeed;
            varying vec2 vTexSamplingCoord;

            float random(vec2 p) {
                return fract(sin(dot(p, vec2(12.9898, 78.233)) + uTimeSeed) * 43758.5453);
            }

            void main() {
                vec4 color = texture2D(uTexSampler, vTexSamplingCoord);

                // Faded blacks + gentle contrast, classic film base look
                color.rgb = color.rgb * 0.94 + 0.03;
                color.rgb = (color.rgb - 0.5) * 1.06 + 0.5;
                float lum = dot(color.rgb, vec3(0.299, 0.587, 0.114));
                color.rgb = mix(vec3(lum), color.rgb, 0.92);

                // Animated grain
                float grain = (random(vTexSamplingCoord * 800.0) - 0.5) * 0.10;
                color.rgb += grain;

                // Soft vignette to complete the film-stock feel
                vec2 center = vTexSamplingCoord - 0.5;
                float dist = dot(center, center);
                float vignette = 1.0 - smoothstep(0.25, 0.85, dist);
                color.rgb *= mix(0.82, 1.0, vignette);

                color.rgb = clamp(color.rgb, 0.0, 1.0);
                gl_FragColor = vec4(color.rgb, color.a);
            }
        """
            )
            // Full-screen quad positions for aFramePosition, four components per vertex.
            glProgram.setBufferAttribute(
                "aFramePosition",
                GlUtil.getNormalizedCoordinateBounds(),
                GlUtil.HOMOGENEOUS_COORDINATE_VECTOR_SIZE
            )
            // Texture coordinates matching the quad corners, used unchanged because drawFrame sets
            // an identity transform.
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

    /**
     * Unlike a fixed color grade, this uses presentationTimeUs to seed the grain, so each frame
     * gets a different noise pattern.
     */
    override fun drawFrame(inputTexId: Int, presentationTimeUs: Long) {
        try {
            glProgram.use()
            glProgram.setSamplerTexIdUniform("uTexSampler", inputTexId, 0)
            glProgram.setFloatsUniform(
                "uTexTransformationMatrix",
                GlUtil.create4x4IdentityMatrix()
            )
            // Animate grain over time based on the frame's own timestamp
            val timeSeed = (presentationTimeUs % 1_000_000L) / 1_000_000f * 6.2831855f
            // Must be set before bindAttributesAndUniforms, which uploads it along with the other
            // uniforms.
            glProgram.setFloatUniform("uTimeSeed", timeSeed)
            glProgram.bindAttributesAndUniforms()
            // Four vertices in a triangle strip cover the whole output.
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
            GlUtil.checkGlError()
        } catch (e: GlUtil.GlException) {
            throw VideoFrameProcessingException(e)
        }
    }

    /**
     * Base-class cleanup runs first; a GL error while deleting the program is ignored so release
     * always returns normally.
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
