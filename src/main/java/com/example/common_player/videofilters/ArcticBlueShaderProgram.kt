/*
 * Applies a cool, icy colour grade with a blue-tinted vignette to each video frame on the GPU,
 * keeping the output size equal to the input size. configure compiles the shaders and binds the
 * full-frame quad, and drawFrame samples the input texture on unit 0 through that program. The
 * fragment shader scales red by 0.78 and green by 0.90, and raises blue by 1.30 capped at 1. It
 * then keeps 85% of the colour against its luma, maps each channel c to c × 0.9 + 0.08, and
 * darkens and blue-tints the edges by distance from the frame centre.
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
class ArcticBlueShaderProgram(useHdr: Boolean) : BaseGlShaderProgram(useHdr, 1) {

    private lateinit var glProgram: GlProgram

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

            // Vignette example: at a corner the squared distance is 0.5, and smoothstep(0.15,
            // 0.80, 0.5) ≈ 0.557, giving vignette ≈ 0.443. Brightness is then scaled by about
            // 0.805, and about 0.067 is added to blue. At the centre the distance is 0, so nothing
            // changes; black input ends up at 0.08 after the lift.
            val fragmentShader = """
            precision mediump float;
            uniform sampler2D uTexSampler;
            varying vec2 vTexSamplingCoord;

            void main() {
                vec4 color = texture2D(uTexSampler, vTexSamplingCoord);

                // Cool blue-white color shift
                color.r = color.r * 0.78;
                color.g = color.g * 0.90;
                color.b = min(color.b * 1.30, 1.0);

                // Slightly desaturate for icy feel
                float lum = dot(color.rgb, vec3(0.299, 0.587, 0.114));
                color.rgb = mix(vec3(lum), color.rgb, 0.85);

                // Lift shadows to simulate arctic haze
                color.rgb = color.rgb * 0.9 + 0.08;

                // Vignette with cool edge
                vec2 center = vTexSamplingCoord - 0.5;
                float dist = dot(center, center);
                float vignette = 1.0 - smoothstep(0.15, 0.80, dist);
                color.rgb *= mix(0.65, 1.0, vignette);

                // Add blue tint to dark edges
                color.b += (1.0 - vignette) * 0.12;

                color.rgb = clamp(color.rgb, 0.0, 1.0);
                gl_FragColor = vec4(color.rgb, color.a);
            }
        """

            // A repeated configure deletes the previous program before building a new one.
            if (::glProgram.isInitialized) glProgram.delete()
            glProgram = GlProgram(vertexShader, fragmentShader)
            glProgram.setBufferAttribute("aFramePosition", GlUtil.getNormalizedCoordinateBounds(), 4)
            glProgram.setBufferAttribute("aTexSamplingCoord", GlUtil.getTextureCoordinateBounds(), 4)

        } catch (e: GlUtil.GlException) {
            throw VideoFrameProcessingException(e)
        }
        return Size(inputWidth, inputHeight)
    }

    override fun drawFrame(inputTexId: Int, presentationTimeUs: Long) {
        try {
            glProgram.use()
            // Texture unit 0 carries the input frame that the uTexSampler uniform reads from.
            glProgram.setSamplerTexIdUniform("uTexSampler", inputTexId, 0)
            glProgram.setFloatsUniform("uTexTransformationMatrix", GlUtil.create4x4IdentityMatrix())
            glProgram.bindAttributesAndUniforms()
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
            GlUtil.checkGlError()
        } catch (e: GlUtil.GlException) {
            throw VideoFrameProcessingException(e)
        }
    }

    /**
     * The program is deleted only if configure created it; GL errors raised while deleting are
     * ignored.
     */
    override fun release() {
        super.release()
        try {
            if (::glProgram.isInitialized) glProgram.delete()
        } catch (e: GlUtil.GlException) { /* ignore */ }
    }

    companion object
}
