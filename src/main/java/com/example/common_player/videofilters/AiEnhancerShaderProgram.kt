/*
 * Runs a per-pixel enhancement pass over each video frame on the GPU and returns an output size
 * equal to the input size. configure compiles a pass-through vertex shader and a fragment shader,
 * binds the full-frame quad and stores the texel size. drawFrame reuses that program and texel
 * size, so it depends on configure having run first. The fragment shader sharpens by adding 0.55
 * times the pixel's difference from its four-neighbour average, scales contrast by 1.12 around
 * 0.5, boosts saturation by 1.25 against Rec. 601 luma, lifts every channel by 0.015, softens
 * values above 1, then clamps.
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
class AiEnhancerShaderProgram(useHdr: Boolean) : BaseGlShaderProgram(useHdr, 1) {

    private lateinit var glProgram: GlProgram
    /**
     * Size of one texel in texture coordinates, so that neighbour samples land on the adjacent
     * pixel; for example, 1920 pixels wide gives 1/1920, about 0.00052.
     */
    private var texelWidth = 0f
    private var texelHeight = 0f

    override fun configure(inputWidth: Int, inputHeight: Int): Size {
        try {
            val vertexShader = """
            attribute vec4 aFramePosition;
            attribute vec4 aTexSamplingCoord;
            varying vec2 vTexSamplingCoord;
            uniform mat4 uTexTransformationMatrix;
            void main() {
                gl_Position = aFramePosition;
                vTexSamplingCoord = (uTexTransformationMatrix * aTexSamplingCoord).xy;
            }
        """

            // Rolloff example: a channel at 1.2 becomes 1.2 / (1 + 0.2 × 0.6) = 1.2 / 1.12 ≈ 1.07
            // and is then clamped to 1.0. Alpha is taken from an unmodified sample, so
            // transparency passes through unchanged.
            val fragmentShader = """
    precision mediump float;
    uniform sampler2D uTexSampler;
    uniform vec2 uTexelSize;
    varying vec2 vTexSamplingCoord;

    void main() {
        vec2 uv = vTexSamplingCoord;

        // --- Unsharp-mask style sharpening ---
        vec3 center = texture2D(uTexSampler, uv).rgb;
        vec3 up    = texture2D(uTexSampler, uv + vec2(0.0, -uTexelSize.y)).rgb;
        vec3 down  = texture2D(uTexSampler, uv + vec2(0.0,  uTexelSize.y)).rgb;
        vec3 left  = texture2D(uTexSampler, uv + vec2(-uTexelSize.x, 0.0)).rgb;
        vec3 right = texture2D(uTexSampler, uv + vec2( uTexelSize.x, 0.0)).rgb;

        vec3 blurAvg = (up + down + left + right) * 0.25;
        float sharpenAmount = 0.55; // higher = crisper edges
        vec3 sharpened = center + (center - blurAvg) * sharpenAmount;

        // --- Contrast boost ---
        float contrast = 1.12;
        vec3 result = (sharpened - 0.5) * contrast + 0.5;

        // --- Saturation / vibrance boost ---
        float saturation = 1.25;
        float luma = dot(result, vec3(0.299, 0.587, 0.114));
        result = mix(vec3(luma), result, saturation);

        // --- Slight brightness lift so shadows don't get crushed ---
        result += 0.015;

        // --- Mild highlight rolloff to avoid clipping from the boosts ---
        result = result / (1.0 + max(vec3(0.0), result - 1.0) * 0.6);

        result = clamp(result, 0.0, 1.0);
        gl_FragColor = vec4(result, texture2D(uTexSampler, uv).a);
    }
"""

            // If configure runs again, the earlier program is deleted before it is replaced, so no
            // compiled program is left behind.
            if (::glProgram.isInitialized) glProgram.delete()
            glProgram = GlProgram(vertexShader, fragmentShader)
            // Four-component coordinates for the whole-frame quad, matching the four-vertex
            // triangle strip drawn in drawFrame.
            glProgram.setBufferAttribute("aFramePosition", GlUtil.getNormalizedCoordinateBounds(), 4)
            glProgram.setBufferAttribute("aTexSamplingCoord", GlUtil.getTextureCoordinateBounds(), 4)

            texelWidth = 1.0f / inputWidth
            texelHeight = 1.0f / inputHeight

        } catch (e: GlUtil.GlException) {
            throw VideoFrameProcessingException(e)
        }
        return Size(inputWidth, inputHeight)
    }

    override fun drawFrame(inputTexId: Int, presentationTimeUs: Long) {
        try {
            glProgram.use()
            glProgram.setSamplerTexIdUniform("uTexSampler", inputTexId, /* texUnitIndex= */ 0)
            // The identity matrix leaves the sampling coordinates exactly as bound in configure.
            glProgram.setFloatsUniform("uTexTransformationMatrix", GlUtil.create4x4IdentityMatrix())
            glProgram.setFloatsUniform("uTexelSize", floatArrayOf(texelWidth, texelHeight))
            glProgram.bindAttributesAndUniforms()
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
            GlUtil.checkGlError()
        } catch (e: GlUtil.GlException) {
            throw VideoFrameProcessingException(e)
        }
    }

    /**
     * The base class is released first. The initialization check covers the case where configure
     * never ran, and GL errors during deletion are ignored.
     */
    override fun release() {
        super.release()
        try {
            if (::glProgram.isInitialized) glProgram.delete()
        } catch (e: GlUtil.GlException) { /* ignore */ }
    }

    companion object
}
