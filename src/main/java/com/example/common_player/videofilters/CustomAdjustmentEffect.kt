/*
 * A media3 GlEffect that builds a new CustomAdjustmentShaderProgram, passing on the context and
 * HDR flag, each time it is asked for a shader program.
 */
package com.example.common_player.videofilters

import android.content.Context
import androidx.annotation.OptIn
import androidx.media3.common.util.UnstableApi
import androidx.media3.effect.GlEffect
import androidx.media3.effect.GlShaderProgram

@OptIn(UnstableApi::class)
class CustomAdjustmentEffect() :GlEffect{
    override fun toGlShaderProgram(
        context: Context,
        useHdr: Boolean
    ): GlShaderProgram {
        return CustomAdjustmentShaderProgram(context, useHdr)
    }
}
