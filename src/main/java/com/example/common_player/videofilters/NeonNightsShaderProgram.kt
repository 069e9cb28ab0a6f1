/*
 * Gives each frame a neon night grade within a media3 GL effect: shadows tinted purple, highlights
 * tinted cyan, red and blue boosted, contrast and saturation raised, then darkened toward the
 * edges. Unlike the sibling filters, configure builds the program once and on later calls only
 * returns the new size, since nothing in the shader depends on frame size. drawFrame uses the
 * program and release deletes it, so configure must come first.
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
 * Moody, neon-sign night look.
 * Punchy shifted contrast, dark vignette, shadows pushed toward
 * deep purple/blue, highlights pushed toward cool neon.
 */
@OptIn(UnstableApi::class)
class NeonNightsShaderProgram(
    useHdr: Boolean
) : BaseGlShaderProgram(useHdr, 1) {

    private lateinit var glProgram: GlProgram

    override fun configure(inputWidth: Int, inputHeight: Int): Size {
        // A program already built is reused as is; only the returned size follows the new input.
        if (::glProgram.isInitialized) {
            return Size(inputWidth, inputHeight)
        }
        try {
            // The tints, the 1.25 contrast and the 1.35 saturation mix, which pushes colors past
            // their original values, can all leave the 0 to 1 range; only the final clamp bounds
            // them. For the vignette, dist is the squared distance from center: 0 gives factor 1,
            // an edge midpoint at 0.25 gives about 0.94, and a corner at 0.5 gives about 0.67.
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

                // Push shadows toward deep purple/blue, highlights toward magenta/cyan
                float luminance = dot(color.rgb, vec3(0.299, 0.587, 0.114));
                vec3 shadowColor = vec3(0.08, 0.0, 0.20);
                vec3 highlightColor = vec3(0.05, 0.20, 0.25);
                color.rgb += shadowColor * (1.0 - luminance) * 0.6;
                color.rgb += highlightColor * luminance * 0.5;

                // Boost magenta/cyan channel separation for a neon-sign feel
                color.r = min(color.r * 1.12, 1.0);
                color.b = min(color.b * 1.20, 1.0);

                // Punchy contrast + high saturation (neon signs are vivid)
                color.rgb = (color.rgb - 0.5) * 1.25 + 0.5;
                float lum2 = dot(color.rgb, vec3(0.299, 0.587, 0.114));
                color.rgb = mix(vec3(lum2), color.rgb, 1.35);

                // Dark, moody vignette
                vec2 center = vTexSamplingCoord - 0.5;
                float dist = dot(center, center);
                float vignette = 1.0 - smoothstep(0.12, 0.70, dist);
                color.rgb *= mix(0.55, 1.0, vignette);

                color.rgb = clamp(color.rgb, 0.0, 1.0);
                gl_FragColor = vec4(color.rgb, color.a);
            }
        """
            ).apply {
                // These four vertices match the four-vertex triangle strip drawn in drawFrame.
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
            // Identity keeps texture coordinates in 0 to 1, so subtracting 0.5 in the shader
            // centers the vignette on the frame.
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
            // Skips deletion if configure never ran; GL errors are dropped so release does not
            // throw.
            if (::glProgram.isInitialized) {
                glProgram.delete()
            }
        } catch (e: GlUtil.GlException) { /* ignore */ }
    }

    companion object
}
