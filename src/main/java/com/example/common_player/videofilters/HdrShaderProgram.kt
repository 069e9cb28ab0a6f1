/*
 * Produces an HDR-style grade in one single-input Media3 GL pass. The fragment shader takes two
 * 8-tap neighborhood averages at different radii to boost local detail, then tone-maps, lifts
 * shadows, compresses highlights, adds contrast and adjusts saturation. configure compiles the
 * shaders, binds a full-screen quad and records one texel's size from the input dimensions.
 * drawFrame relies on that setup: it uploads the texel size with the input texture and draws. The
 * program and texel fields carry state from configure to drawFrame, and release deletes the
 * program.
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
 * HDR-style effect: combines a multi-scale (dual-radius) local contrast
 * enhancement with an exposure-aware, Reinhard-inspired tone-mapping curve,
 * followed by an adaptive shadow lift, highlight compression, a global
 * contrast boost and vibrance.
 */
@OptIn(UnstableApi::class)
internal class HdrShaderProgram(useHdr: Boolean) : BaseGlShaderProgram(useHdr, 1) {

    /**
     * Created in configure; drawFrame and release both use it.
     */
    private lateinit var glProgram: GlProgram
    /**
     * Width of one input pixel in texture coordinates, 1/inputWidth. It is set by configure and
     * sent as uTexelSize.x so blur offsets are measured in pixels.
     */
    private var texelWidth: Float = 0f
    /**
     * Height of one input pixel in texture coordinates, sent as uTexelSize.y.
     */
    private var texelHeight: Float = 0f

    /**
     * Recomputes the texel size on each configure so the blur radii stay in source pixels when the
     * input size changes. Returns the input size unchanged.
     */
    override fun configure(inputWidth: Int, inputHeight: Int): Size {
        try {
            if (this::glProgram.isInitialized) glProgram.delete()
            // sampleBlur averages the 8 neighbors at radius texels, leaving out the center. Detail
            // adds 0.55 × (color − blur at 1.2) plus 0.35 × (blur at 1.2 − blur at 3.0). The tone
            // map sets x = 1.15·c, then x/(x+1), then multiplies by (1 + that/1.6). Example: c =
            // 0.5 gives x = 0.575, then 0.365, then ≈ 0.448, while c = 1 ends near 0.714. The
            // shadow lift adds up to 0.05 below luma 0.4. Highlight compression blends toward 1 −
            // (1 − c)² by up to 0.7 above luma 0.6.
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
            uniform vec2 uTexelSize;
            varying vec2 vTexSamplingCoord;

            vec3 sampleBlur(vec2 uv, float radius) {
                vec3 sum = vec3(0.0);
                sum += texture2D(uTexSampler, uv + vec2(-uTexelSize.x, -uTexelSize.y) * radius).rgb;
                sum += texture2D(uTexSampler, uv + vec2( uTexelSize.x, -uTexelSize.y) * radius).rgb;
                sum += texture2D(uTexSampler, uv + vec2(-uTexelSize.x,  uTexelSize.y) * radius).rgb;
                sum += texture2D(uTexSampler, uv + vec2( uTexelSize.x,  uTexelSize.y) * radius).rgb;
                sum += texture2D(uTexSampler, uv + vec2( 0.0, -uTexelSize.y) * radius).rgb;
                sum += texture2D(uTexSampler, uv + vec2( 0.0,  uTexelSize.y) * radius).rgb;
                sum += texture2D(uTexSampler, uv + vec2(-uTexelSize.x, 0.0) * radius).rgb;
                sum += texture2D(uTexSampler, uv + vec2( uTexelSize.x, 0.0) * radius).rgb;
                return sum / 8.0;
            }

            void main() {
                vec2 uv = vTexSamplingCoord;
                vec4 srcColor = texture2D(uTexSampler, uv);
                vec3 color = srcColor.rgb;

                // ---- 1) Dual-radius local contrast (multi-scale clarity) ----
                // Fine radius = micro-texture/detail pop. Medium radius =
                // broader tonal separation between regions (the classic
                // "every zone of the image has visible detail" HDR trait.
                vec3 blurFine = sampleBlur(uv, 1.2);
                vec3 blurMedium = sampleBlur(uv, 3.0);

                vec3 fineDetail = color - blurFine;
                vec3 mediumDetail = blurFine - blurMedium;

                color = color + fineDetail * 0.55 + mediumDetail * 0.35;

                // ---- 2) Reinhard-style tone-mapping curve ----
                // Compresses highlights/shadows non-linearly (like real HDR
                // tone-mapping) instead of a flat contrast stretch, which
                // keeps detail at both extremes instead of clipping.
                float exposure = 1.15;
                vec3 mapped = color * exposure;
                mapped = mapped / (mapped + vec3(1.0));       // Reinhard compression
                mapped = mapped * (1.0 + mapped / 1.6);       // re-expand midtones so it doesn't look washed out
                color = mapped;

                // ---- 3) Adaptive shadow lift + highlight recovery ----
                float luma = dot(color, vec3(0.299, 0.587, 0.114));
                float shadowLift = 0.05 * (1.0 - smoothstep(0.0, 0.4, luma));
                color += shadowLift;

                float highlightCompress = smoothstep(0.6, 1.0, luma);
                color = mix(color, 1.0 - (1.0 - color) * (1.0 - color), highlightCompress * 0.7);

                // ---- 4) Punchy but controlled global contrast ----
                color = (color - 0.5) * 1.18 + 0.5;

                // ---- 5) Vibrance (protects already-saturated colors/skin tones) ----
                float newLuma = dot(color, vec3(0.299, 0.587, 0.114));
                float maxChannel = max(color.r, max(color.g, color.b));
                float saturationBoost = 1.0 + (maxChannel - newLuma) * -0.6 + 0.4;
                color = mix(vec3(newLuma), color, saturationBoost);

                color = clamp(color, 0.0, 1.0);
                gl_FragColor = vec4(color, srcColor.a);
            }
        """
            )
            // Full-screen quad positions, four components per vertex, for the triangle strip in
            // drawFrame.
            glProgram.setBufferAttribute(
                "aFramePosition",
                GlUtil.getNormalizedCoordinateBounds(),
                GlUtil.HOMOGENEOUS_COORDINATE_VECTOR_SIZE
            )
            // Texture coordinates for the quad corners, used unchanged because drawFrame sets an
            // identity transform.
            glProgram.setBufferAttribute(
                "aTexSamplingCoord",
                GlUtil.getTextureCoordinateBounds(),
                GlUtil.HOMOGENEOUS_COORDINATE_VECTOR_SIZE
            )
            // Float division: a 1920-pixel-wide input gives about 0.000521. These assignments run
            // after the program setup, so a GL failure above leaves the previous texel values in
            // place.
            texelWidth = 1f / inputWidth
            texelHeight = 1f / inputHeight
        } catch (e: GlUtil.GlException) {
            throw VideoFrameProcessingException(e)
        }
        return Size(inputWidth, inputHeight)
    }

    /**
     * The timestamp is not used; the result depends only on the input texture and the texel size.
     */
    override fun drawFrame(inputTexId: Int, presentationTimeUs: Long) {
        try {
            glProgram.use()
            glProgram.setSamplerTexIdUniform("uTexSampler", inputTexId, 0)
            glProgram.setFloatsUniform(
                "uTexTransformationMatrix",
                GlUtil.create4x4IdentityMatrix()
            )
            // sampleBlur multiplies these by its radius, so radii 1.2 and 3.0 reach 1.2 and 3
            // source pixels away. The saturation factor later in the shader is 1.4 − 0.6·(max
            // channel − luma). It is 1.4 for a gray pixel and 1.1 when the brightest channel
            // exceeds luma by 0.5, so stronger colors get less of a push.
            glProgram.setFloatsUniform(
                "uTexelSize",
                floatArrayOf(texelWidth, texelHeight)
            )
            // Uploads every attribute and uniform set above; must precede the draw.
            glProgram.bindAttributesAndUniforms()
            // Four vertices as a triangle strip cover the full output with two triangles.
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
            GlUtil.checkGlError()
        } catch (e: GlUtil.GlException) {
            throw VideoFrameProcessingException(e)
        }
    }

    /**
     * Base-class cleanup runs first. The program is deleted only if configure ever created it, and
     * GL errors during deletion are ignored.
     */
    override fun release() {
        super.release()
        try {
            if (this::glProgram.isInitialized) glProgram.delete()
        } catch (e: GlUtil.GlException) {
            // Ignore
        }
    }

    companion object
}
