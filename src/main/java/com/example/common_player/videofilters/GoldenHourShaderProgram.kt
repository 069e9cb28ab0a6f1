/*
 * Warms video toward amber, with a highlight glow, a magenta shadow tint, extra contrast and a
 * vignette, as a single-input Media3 GL effect. configure compiles the shaders and binds a
 * full-screen quad. drawFrame depends on that setup: it binds the input texture with an identity
 * transform and draws. The compiled program is the only state shared across calls, release deletes
 * it, and the frame size never changes.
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
 * "Golden Hour": boosts warmth by shifting color toward amber/orange,
 * adds a gentle glow in the highlights and a slight magenta lift in the
 * shadows, followed by a gentle contrast boost. Also includes a mild vignette.
 */
@OptIn(UnstableApi::class)
internal class GoldenHourShaderProgram(useHdr: Boolean) : BaseGlShaderProgram(useHdr, 1) {

    /**
     * Created in configure and used by drawFrame; checked for initialization before every delete.
     */
    private lateinit var glProgram: GlProgram

    /**
     * Deletes the program from a previous configure before rebuilding, then returns the input size
     * unchanged.
     */
    override fun configure(inputWidth: Int, inputHeight: Int): Size {
        try {
            if (::glProgram.isInitialized) glProgram.delete()
            // Channel gains of 1.18/1.06/0.78 warm the image, and red and green are capped at 1
            // before luminance is taken. The highlight glow ramps in between luminance 0.5 and
            // 1.0. The shadow tint scales with half of (1 − luminance), so pure black gains
            // (0.025, 0, 0.015). A contrast stretch of 1.08 around 0.5 follows. The vignette uses
            // squared center distance: the corners sit at 0.5, where smoothstep(0.2, 0.8, 0.5) =
            // 0.5, giving a 0.925 multiplier. The result is clamped to 0..1 and alpha is kept.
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

                // Golden-hour color push: rich amber highlights, magenta-tinted shadows
                color.r = min(color.r * 1.18, 1.0);
                color.g = min(color.g * 1.06, 1.0);
                color.b = color.b * 0.78;

                float luminance = dot(color.rgb, vec3(0.299, 0.587, 0.114));

                // Warm glow added to highlights
                vec3 highlightGlow = vec3(0.12, 0.06, -0.02);
                color.rgb += highlightGlow * smoothstep(0.5, 1.0, luminance);

                // Slight magenta lift in shadows for that sunset haze
                vec3 shadowTint = vec3(0.05, 0.0, 0.03);
                color.rgb += shadowTint * (1.0 - luminance) * 0.5;

                // Gentle contrast + soft vignette
                color.rgb = (color.rgb - 0.5) * 1.08 + 0.5;
                vec2 center = vTexSamplingCoord - 0.5;
                float dist = dot(center, center);
                float vignette = 1.0 - smoothstep(0.2, 0.8, dist);
                color.rgb *= mix(0.85, 1.0, vignette);

                color.rgb = clamp(color.rgb, 0.0, 1.0);
                gl_FragColor = vec4(color.rgb, color.a);
            }
        """
            )
            // Normalized-device-coordinate corners of the full-screen quad for aFramePosition.
            glProgram.setBufferAttribute(
                "aFramePosition",
                GlUtil.getNormalizedCoordinateBounds(),
                GlUtil.HOMOGENEOUS_COORDINATE_VECTOR_SIZE
            )
            // Texture coordinates paired with those corners so the whole input maps onto the
            // output.
            glProgram.setBufferAttribute(
                "aTexSamplingCoord",
                GlUtil.getTextureCoordinateBounds(),
                GlUtil.HOMOGENEOUS_COORDINATE_VECTOR_SIZE
            )
        } catch (e: GlUtil.GlException) {
            // Converts GL errors into the exception type the Media3 effect pipeline expects.
            throw VideoFrameProcessingException(e)
        }
        return Size(inputWidth, inputHeight)
    }

    /**
     * The frame timestamp is ignored; every frame gets the same grade.
     */
    override fun drawFrame(inputTexId: Int, presentationTimeUs: Long) {
        try {
            glProgram.use()
            glProgram.setSamplerTexIdUniform("uTexSampler", inputTexId, 0)
            glProgram.setFloatsUniform(
                "uTexTransformationMatrix",
                GlUtil.create4x4IdentityMatrix()
            )
            // Uploads buffers and uniforms set above; must come after the setters and before the
            // draw call.
            glProgram.bindAttributesAndUniforms()
            // Two triangles as a four-vertex strip fill the output.
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
            GlUtil.checkGlError()
        } catch (e: GlUtil.GlException) {
            throw VideoFrameProcessingException(e)
        }
    }

    /**
     * Runs base-class cleanup first. The isInitialized check means release before any configure
     * doesn't touch the unset lateinit, and deletion errors are ignored.
     */
    override fun release() {
        super.release()
        try {
            if (::glProgram.isInitialized) glProgram.delete()
        } catch (e: GlUtil.GlException) {
            // Ignore
        }
    }

    companion object
}
