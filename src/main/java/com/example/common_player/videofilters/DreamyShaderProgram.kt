/*
 * Softens each frame with a glow. A fragment shader blends the sharp sample with a 9-tap box blur,
 * adds bloom from the bright blurred areas, flattens contrast and lifts brightness a little.
 * configure compiles the program the first time only, but on every call it rebinds the quad
 * attributes and recomputes the texel size from the input dimensions. drawFrame passes that texel
 * size to the shader with the input texture, so the blur spacing follows the current resolution.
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
class DreamyShaderProgram(useHdr: Boolean) : BaseGlShaderProgram(useHdr, 1) {

    /**
     * configure sets this. Calling drawFrame before configure throws
     * UninitializedPropertyAccessException; release then has nothing to delete.
     */
    private lateinit var glProgram: GlProgram
    /**
     * Width of one texel in 0..1 texture units (1 / input width). configure writes it and
     * drawFrame reads it; it stays 0 until configure runs.
     */
    private var texelWidth: Float = 0f
    private var texelHeight: Float = 0f

    override fun configure(inputWidth: Int, inputHeight: Int): Size {
        // Later configure calls reuse the same program but still rebind attributes and update the
        // texel size.
        try {
            // The blur samples a 3×3 grid spaced two texels apart and averages it, then mixes 45%
            // of that blur into the sharp colour. It adds half of any blurred value above 0.7,
            // scales contrast to 0.9 around 0.5, adds 0.02 and clamps. A flat 0.8 area becomes
            // 0.8, then 0.85, then 0.815, and ends at 0.835.
            if (!::glProgram.isInitialized) glProgram = GlProgram(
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
            uniform vec2 uTexelSize;
            varying vec2 vTexSamplingCoord;

            void main() {
                vec2 uv = vTexSamplingCoord;
                vec4 sharp = texture2D(uTexSampler, uv);

                // 9-tap soft blur for the glow layer
                vec3 blurSum = vec3(0.0);
                blurSum += texture2D(uTexSampler, uv + vec2(-uTexelSize.x, -uTexelSize.y) * 2.0).rgb;
                blurSum += texture2D(uTexSampler, uv + vec2( 0.0,           -uTexelSize.y) * 2.0).rgb;
                blurSum += texture2D(uTexSampler, uv + vec2( uTexelSize.x, -uTexelSize.y) * 2.0).rgb;
                blurSum += texture2D(uTexSampler, uv + vec2(-uTexelSize.x,  0.0) * 2.0).rgb;
                blurSum += sharp.rgb;
                blurSum += texture2D(uTexSampler, uv + vec2( uTexelSize.x,  0.0) * 2.0).rgb;
                blurSum += texture2D(uTexSampler, uv + vec2(-uTexelSize.x,  uTexelSize.y) * 2.0).rgb;
                blurSum += texture2D(uTexSampler, uv + vec2( 0.0,           uTexelSize.y) * 2.0).rgb;
                blurSum += texture2D(uTexSampler, uv + vec2( uTexelSize.x,  uTexelSize.y) * 2.0).rgb;
                vec3 blur = blurSum / 9.0;

                // Blend sharp + blur for a soft glow/bloom look
                vec3 result = mix(sharp.rgb, blur, 0.45);

                // Slight highlight bloom and warm brightness lift
                result += max(blur - 0.7, 0.0) * 0.5;
                result = (result - 0.5) * 0.9 + 0.5; // gentle contrast reduction, dreamy flatness
                result += 0.02;

                result = clamp(result, 0.0, 1.0);
                gl_FragColor = vec4(result, sharp.a);
            }
        """
            )
            // Setup attributes
            glProgram.setBufferAttribute(
                "aFramePosition",
                GlUtil.getNormalizedCoordinateBounds(),
                GlUtil.HOMOGENEOUS_COORDINATE_VECTOR_SIZE
            )
            // The blur offsets are added to these 0..1 coordinates, so samples near the border can
            // fall outside that range.
            glProgram.setBufferAttribute(
                "aTexSamplingCoord",
                GlUtil.getTextureCoordinateBounds(),
                GlUtil.HOMOGENEOUS_COORDINATE_VECTOR_SIZE
            )

            // For a 1920×1080 input this gives about 0.00052 by 0.00093, so each blur tap is about
            // 0.001 and 0.0019 away. A zero dimension gives Infinity, since float division does
            // not throw.
            texelWidth = 1f / inputWidth
            texelHeight = 1f / inputHeight
        } catch (e: GlUtil.GlException) {
            throw VideoFrameProcessingException(e)
        }
        return Size(inputWidth, inputHeight)
    }

    override fun drawFrame(inputTexId: Int, presentationTimeUs: Long) {
        try {
            glProgram.use()
            glProgram.setSamplerTexIdUniform("uTexSampler", inputTexId, 0)
            glProgram.setFloatsUniform("uTexTransformationMatrix", GlUtil.create4x4IdentityMatrix())
            // Sends the texel size as a vec2 so the shader can space its blur taps in texture
            // units.
            glProgram.setFloatsUniform("uTexelSize", floatArrayOf(texelWidth, texelHeight))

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
            // With no program built, nothing is deleted, and a failed delete is ignored so
            // teardown finishes.
            if (::glProgram.isInitialized) glProgram.delete()
        } catch (_: GlUtil.GlException) {
        }
    }

    companion object

}
