/*
 * Applies brightness, contrast, saturation and a red/blue shift to each frame with a GLSL ES 3.0
 * shader. The program is compiled once in the constructor, so configure only reports the size.
 * drawFrame reads its values from CustomAdjustmentState on every call, so a change there shows on
 * the next frame drawn, with no recompiling. release deletes the program, and after that this
 * instance cannot draw.
 */
package com.example.common_player.videofilters

import android.content.Context
import android.opengl.GLES20
import androidx.annotation.OptIn
import androidx.media3.common.VideoFrameProcessingException
import androidx.media3.common.util.GlProgram
import androidx.media3.common.util.GlUtil
import androidx.media3.common.util.Size
import androidx.media3.common.util.UnstableApi
import androidx.media3.effect.BaseGlShaderProgram
import com.velvodor.fenster.hdr.CustomAdjustmentState

@OptIn(UnstableApi::class)
class CustomAdjustmentShaderProgram(context: Context,useHdr: Boolean) :
    BaseGlShaderProgram(useHdr,1)  {

    private val glProgram:GlProgram
    init {
        try {
           // The vertex shader gets texture coordinates from the position, mapping x and y from
           // −1..1 to 0..1, with no matrix. The fragment shader applies these steps in order. It
           // adds brightness, then scales around 0.5 by contrast, then mixes from Rec. 709 luma by
           // saturation, then adds the shift to red and subtracts it from blue. With brightness
           // 0.1 and contrast 1.2, grey 0.5 becomes 0.6 and then 0.62.
           glProgram = GlProgram("""#version 300 es
            in vec4 aFramePosition;
            out vec2 vTexSamplingCoord;
            void main() {
               gl_Position = aFramePosition;
               vTexSamplingCoord = vec2((aFramePosition.x + 1.0) * 0.5, (aFramePosition.y + 1.0) * 0.5);
            }""".trimIndent(),
                """#version 300 es
            precision mediump float;
            in vec2 vTexSamplingCoord;
            out vec4 outColor;
            uniform sampler2D uTexSampler;
            
            uniform float uBrightness;
            uniform float uContrast;
            uniform float uSaturation;
            uniform float uTemperature;

            void main() {
                vec4 texColor = texture(uTexSampler, vTexSamplingCoord);
                vec3 color = texColor.rgb;

                // 1. Map Brightness (Additive: default 0.0 adds nothing)
                color = color + uBrightness;

                // 2. Map Contrast (Multiplicative: default 1.0 does nothing)
                color = (color - 0.5) * uContrast + 0.5;

                // 3. Map Saturation (Mix: default 1.0 does nothing)
                float luma = dot(color, vec3(0.2126, 0.7152, 0.0722));
                color = mix(vec3(luma), color, uSaturation);

                // 4. Map Temperature (Additive: already scaled in Activity)
                color.r = color.r + uTemperature;
                color.b = color.b - uTemperature;

                outColor = vec4(clamp(color, 0.0, 1.0), texColor.a);
            }""".trimIndent()
            )

            // Only the position attribute is bound, because the vertex shader computes the
            // sampling coordinates itself.
            glProgram.setBufferAttribute("aFramePosition",GlUtil.getNormalizedCoordinateBounds(),GlUtil.HOMOGENEOUS_COORDINATE_VECTOR_SIZE)
        } catch (e: Exception) {
            // Any exception from building the program, not only a GL one, is thrown as
            // VideoFrameProcessingException from the constructor.
            throw VideoFrameProcessingException(e)
        }
    }

    override fun configure(inputWidth: Int, inputHeight: Int): Size {
       // The program already exists, so nothing depends on size and the output matches the input.
       return Size(inputWidth,inputHeight)
    }

    override fun drawFrame(inputTexId: Int, presentationTimeUs: Long) {
        try {
            glProgram.use()
            glProgram.setSamplerTexIdUniform("uTexSampler",inputTexId,0)
            // glTexParameteri acts on whichever texture is bound to GL_TEXTURE_2D on the active
            // unit at this point.
            GLES20.glTexParameteri(
                GLES20.GL_TEXTURE_2D,
                GLES20.GL_TEXTURE_WRAP_S,
                GLES20.GL_CLAMP_TO_EDGE
            )
            GLES20.glTexParameteri(
                GLES20.GL_TEXTURE_2D,
                GLES20.GL_TEXTURE_WRAP_T,
                GLES20.GL_CLAMP_TO_EDGE
            )
            // These setters run before bindAttributesAndUniforms, so the values read in this call
            // are the ones used for this frame.
            glProgram.setFloatUniform("uBrightness",CustomAdjustmentState.brightness)
            glProgram.setFloatUniform("uContrast",CustomAdjustmentState.contrast)
            glProgram.setFloatUniform("uSaturation",CustomAdjustmentState.saturation)

            glProgram.setFloatUniform("uTemperature",CustomAdjustmentState.sharpness)

            glProgram.bindAttributesAndUniforms()
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP,0,4)
        } catch (e: Exception) {
            throw VideoFrameProcessingException(e)
        }

    }

    override fun release() {
        super.release()
        try {
            // Unlike a swallowed error, a failed delete here is thrown on to the caller as
            // VideoFrameProcessingException.
            glProgram.delete()
        } catch (e: GlUtil.GlException) {
            throw VideoFrameProcessingException(e)
        }
    }

    companion object

}
