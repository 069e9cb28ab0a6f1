/*
 * Recolors each frame as a false-color heat map within a media3 GL effect. configure compiles the
 * shaders and binds a full-frame quad, drawFrame draws the input texture through them, and release
 * frees the program, which is the only state these share. configure must run before drawFrame,
 * since the lateinit program is unset until then.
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
 * False-color thermal / infrared effect.
 * Maps frame luminance onto a blue -> purple -> red -> orange -> yellow -> near-white ramp.
 */
@OptIn(UnstableApi::class)
class InfraredShaderProgram(
    useHdr: Boolean
) : BaseGlShaderProgram(useHdr, 1) {

    private lateinit var glProgram: GlProgram

    override fun configure(inputWidth: Int, inputHeight: Int): Size {
        try {
            // configure can run again, for example on an input size change, so the old program is
            // deleted before the new one is built.
            if (::glProgram.isInitialized) glProgram.delete()
            // Luminance is stretched by 1.2 around 0.5 and clamped, so values under about 0.083
            // become 0 and values over about 0.917 become 1; then one of four quarter bands of the
            // ramp is chosen. For example 0.6 becomes 0.62, which lands 0.48 of the way from red
            // to orange. Input alpha is kept.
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

            vec3 thermalRamp(float t) {
                vec3 c1 = vec3(0.0, 0.0, 0.35);  // deep blue (cold)
                vec3 c2 = vec3(0.55, 0.0, 0.65); // purple
                vec3 c3 = vec3(0.9, 0.15, 0.0);  // red
                vec3 c4 = vec3(1.0, 0.75, 0.0);  // orange/yellow
                vec3 c5 = vec3(1.0, 1.0, 0.85);  // near-white (hot)

                if (t < 0.25) return mix(c1, c2, t / 0.25);
                if (t < 0.5)  return mix(c2, c3, (t - 0.25) / 0.25);
                if (t < 0.75) return mix(c3, c4, (t - 0.5) / 0.25);
                return mix(c4, c5, (t - 0.75) / 0.25);
            }

            void main() {
                vec4 color = texture2D(uTexSampler, vTexSamplingCoord);
                float luminance = dot(color.rgb, vec3(0.299, 0.587, 0.114));

                // Slight contrast boost so the ramp reads cleanly
                luminance = clamp((luminance - 0.5) * 1.2 + 0.5, 0.0, 1.0);

                vec3 result = thermalRamp(luminance);
                gl_FragColor = vec4(result, color.a);
            }
        """
            ).apply {
                // Four four-component vertices span the whole frame, matching the four-vertex
                // strip drawn in drawFrame.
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
            // Identity leaves texture coordinates unchanged, so each output pixel samples the same
            // input spot.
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
            // The guard covers release before any configure; GL errors here are dropped so release
            // does not throw.
            if (::glProgram.isInitialized) glProgram.delete()
        } catch (e: GlUtil.GlException) { /* ignore */ }
    }

    companion object
}
