/*
 * Bitmap pipeline used by the custom theme screen: decode the picked picture, scale it to the
 * preview frame, blur it, apply contrast/opacity and save the result as the theme background.
 */
@file:JvmName("BitmapEffectsKt")

package com.ixrovel.mycustomthemelibrary.customtheme.Utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.os.Environment
import android.util.Log
import java.io.File
import java.io.FileOutputStream
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/** Decodes [file] into a bitmap, or null when it is missing or not a picture. */
fun decodeBitmapFile(file: File): Bitmap? {
    if (!file.exists()) return null
    return try {
        BitmapFactory.decodeFile(file.absolutePath)
    } catch (t: Throwable) {
        Log.e("BitmapEffects", "decode failed", t)
        null
    }
}

/** Center-crops and scales the bitmap so that it fills a [width] x [height] frame. */
fun Bitmap.scaleToFrame(width: Int, height: Int): Bitmap {
    if (width <= 0 || height <= 0) return this
    val scale = max(width.toFloat() / this.width, height.toFloat() / this.height)
    val scaledW = max(1, (this.width * scale).roundToInt())
    val scaledH = max(1, (this.height * scale).roundToInt())
    val scaled = Bitmap.createScaledBitmap(this, scaledW, scaledH, true)
    val x = max(0, (scaledW - width) / 2)
    val y = max(0, (scaledH - height) / 2)
    return Bitmap.createBitmap(scaled, x, y, min(width, scaledW), min(height, scaledH))
}

/**
 * Blurs the bitmap with a box blur of [radius] pixels after scaling it by [scale].
 * A radius of 0 or less returns a (scaled) copy; null when the bitmap cannot be processed.
 */
fun Bitmap.blurBitmap(scale: Float = 1f, radius: Int): Bitmap? {
    return try {
        val w = max(1, (width * scale).roundToInt())
        val h = max(1, (height * scale).roundToInt())
        val src = Bitmap.createScaledBitmap(this, w, h, true).copy(Bitmap.Config.ARGB_8888, true)
        if (radius <= 0) return src
        val r = min(radius, 25)
        val pixels = IntArray(w * h)
        src.getPixels(pixels, 0, w, 0, 0, w, h)
        val tmp = IntArray(w * h)
        boxPass(pixels, tmp, w, h, r, horizontal = true)
        boxPass(tmp, pixels, w, h, r, horizontal = false)
        src.setPixels(pixels, 0, w, 0, 0, w, h)
        src
    } catch (t: Throwable) {
        Log.e("BitmapEffects", "blur failed", t)
        null
    }
}

private fun boxPass(input: IntArray, output: IntArray, w: Int, h: Int, r: Int, horizontal: Boolean) {
    val outer = if (horizontal) h else w
    val inner = if (horizontal) w else h
    for (o in 0 until outer) {
        var a = 0; var red = 0; var g = 0; var b = 0
        fun idx(i: Int) = if (horizontal) o * w + i else i * w + o
        for (i in -r..r) {
            val c = input[idx(i.coerceIn(0, inner - 1))]
            a += c ushr 24; red += (c shr 16) and 0xFF; g += (c shr 8) and 0xFF; b += c and 0xFF
        }
        val div = 2 * r + 1
        for (i in 0 until inner) {
            output[idx(i)] = ((a / div) shl 24) or ((red / div) shl 16) or ((g / div) shl 8) or (b / div)
            val outC = input[idx((i - r).coerceIn(0, inner - 1))]
            val inC = input[idx((i + r + 1).coerceIn(0, inner - 1))]
            a += (inC ushr 24) - (outC ushr 24)
            red += ((inC shr 16) and 0xFF) - ((outC shr 16) and 0xFF)
            g += ((inC shr 8) and 0xFF) - ((outC shr 8) and 0xFF)
            b += (inC and 0xFF) - ((outC and 0xFF))
        }
    }
}

/**
 * Applies [contrast] (1 = unchanged) and an [opacity] shift: negative values darken the picture
 * (the theme screen passes minus the seek bar value), positive values brighten it.
 */
fun Bitmap.applyContrastOpacity(contrast: Float = 1f, opacity: Int = 0): Bitmap {
    val out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    val translate = opacity.toFloat() + (1f - contrast) * 128f
    val cm = ColorMatrix(
        floatArrayOf(
            contrast, 0f, 0f, 0f, translate,
            0f, contrast, 0f, 0f, translate,
            0f, 0f, contrast, 0f, translate,
            0f, 0f, 0f, 1f, 0f
        )
    )
    val paint = Paint().apply { colorFilter = ColorMatrixColorFilter(cm) }
    Canvas(out).drawBitmap(this, 0f, 0f, paint)
    return out
}

/**
 * Saves [bitmap] as a PNG in the app's Downloads folder (app-specific external storage) and returns the saved file path
 * (the custom theme reads it back as its background), or null on failure.
 */
fun saveBitmapToDownloads(bitmap: Bitmap, context: Context): String? {
    val name = "custom_theme_background.png"
    return try {
        val dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) ?: context.filesDir
        if (!dir.exists()) dir.mkdirs()
        val file = File(dir, name)
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        file.absolutePath
    } catch (t: Throwable) {
        Log.e("BitmapEffects", "save failed", t)
        null
    }
}
