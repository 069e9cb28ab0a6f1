/*
 * Gives each frame a film-style grade by drawing the input texture through one fragment shader
 * onto a full-frame quad. The shader darkens shadows, adds contrast, lowers saturation, tints
 * shadows teal and highlights orange, and darkens the edges. configure rebuilds the program and
 * binds the quad, drawFrame renders one frame with it, and release deletes it. Frame size passes
 * through unchanged.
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
class CinematicShaderProgram(useHdr: Boolean) : BaseGlShaderProgram(useHdr, 1) {

    /**
     * configure sets this. Calling drawFrame before configure throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var glProgram:GlProgram

    override fun configure(inputWidth: Int, inputHeight: Int): Size {
        try {
            // A second configure call deletes the earlier program before compiling a new one, so
            // only one program is live at a time.
            if (::glProgram.isInitialized) glProgram.delete()
            // In the fragment shader, values up to 0.04 become 0, and the rest go through the
            // S-curve t²(3−2t), which fixes 0, 0.5 and 1: 0.5 falls to 0.46, then to about 0.44.
            // Colour is then mixed 88% toward itself from its Rec. 601 luma. The vignette squares
            // the distance from the centre, which is at most 0.5 at a corner, so smoothstep never
            // reaches 0.70. The darkening factor goes from 1.0 at the centre to about 0.91 at an
            // edge midpoint and about 0.56 at a corner, never down to 0.4.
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

                // Crush blacks (cinematic shadow lift avoided — deep blacks)
                color.rgb = max(color.rgb - 0.04, 0.0);

                // S-curve contrast (film-like tone curve)
                color.rgb = color.rgb * color.rgb * (3.0 - 2.0 * color.rgb);

                // Slight desaturation for film look
                float lum = dot(color.rgb, vec3(0.299, 0.587, 0.114));
                color.rgb = mix(vec3(lum), color.rgb, 0.88);

                // Teal shadows + orange highlights (Hollywood LUT feel)
                vec3 shadows = vec3(0.0, 0.05, 0.08);   // teal
                vec3 highlights = vec3(0.08, 0.04, 0.0); // orange
                color.rgb += shadows * (1.0 - color.rgb) * 0.4;
                color.rgb += highlights * color.rgb * 0.4;

                // Heavy cinematic vignette
                vec2 center = vTexSamplingCoord - 0.5;
                float dist = dot(center, center);
                float vignette = 1.0 - smoothstep(0.10, 0.70, dist);
                color.rgb *= mix(0.4, 1.0, vignette);

                color.rgb = clamp(color.rgb, 0.0, 1.0);
                gl_FragColor = vec4(color.rgb, color.a);
            }
        """)
            glProgram.setBufferAttribute(
                "aFramePosition",
                GlUtil.getNormalizedCoordinateBounds(),
                GlUtil.HOMOGENEOUS_COORDINATE_VECTOR_SIZE
            )
            // The vignette reads these 0..1 sampling coordinates directly, so the frame centre
            // sits at (0.5, 0.5).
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
            // Texture coordinates are never transformed, because the matrix is always the
            // identity.
            glProgram.setFloatsUniform("uTexTransformationMatrix", GlUtil.create4x4IdentityMatrix())
            glProgram.bindAttributesAndUniforms()
            // Draws the four-vertex strip that covers the whole output frame.
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
            GlUtil.checkGlError()
        } catch (e: GlUtil.GlException) {
            throw VideoFrameProcessingException(e)
        }
    }

    override fun release() {
        super.release()
        try {
            // Release ignores a failed delete, and there is nothing to free when configure never
            // ran.
            if (::glProgram.isInitialized) glProgram.delete()
        } catch (_: GlUtil.GlException) {
        }
    }

    companion object

}
