package com.velvodor.fenster.nativead

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import androidx.palette.graphics.Palette
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd
import com.ixrovel.themelibrary.NativeAdType
import com.ixrovel.themelibrary.R
import com.ixrovel.themelibrary.RemotConfigUtils
import org.json.JSONObject
import java.util.WeakHashMap
import kotlin.math.abs

private data class RemoteAdColorConfig(val isFromImage: Boolean, val colors: List<AdThemeColors>)

/**
 * Each cache below is reused while the fetched JSON string is unchanged. A parse that fails is
 * cached as null too.
 */
private var cachedColorConfigJson: String? = null
private var cachedColorConfig: RemoteAdColorConfig? = null
private var cachedAdIdConfigJson: String? = null
private var cachedNativeAdId: String? = null
private var cachedOnlineAdConfigJson: String? = null
private var onlineAdEnabled: Boolean = true

private var nextAdIndex = 0

/**
 * Weak keys, so an index does not keep its ad reachable.
 */
private val adIndices = WeakHashMap<NativeAd, Int>()

// ── Helpers ──

private fun toBitmap(drawable: Drawable?): Bitmap? {
    drawable ?: return null
    (drawable as? BitmapDrawable)?.bitmap?.let { return it }
    // A BitmapDrawable's own bitmap is returned, not a copy, so callers must never recycle it.
    return try {
        // Other drawables are rendered at their intrinsic size capped at 96px. The size falls back
        // to 48 when unknown, since intrinsic size is -1 for drawables without one.
        val w = if (drawable.intrinsicWidth > 0) drawable.intrinsicWidth.coerceAtMost(96) else 48
        val h = if (drawable.intrinsicHeight > 0) drawable.intrinsicHeight.coerceAtMost(96) else 48
        Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).apply {
            val canvas = Canvas(this)
            drawable.setBounds(0, 0, canvas.width, canvas.height)
            drawable.draw(canvas)
        }
    } catch (_: Throwable) {
        null
    }
}

private fun parseColorOrNull(value: String?): Int? {
    if (value.isNullOrBlank()) return null
    // Color.parseColor throws on unrecognized strings; that case becomes null.
    return try { Color.parseColor(value.trim()) } catch (_: Throwable) { null }
}

private fun buildColorsFromHex(start: String?, end: String?): AdThemeColors? {
    val startColor = parseColorOrNull(start) ?: return null
    // A missing end color gives a flat gradient of the start color. The light background is 92%
    // toward white, e.g. #FF0000 becomes #FFEAEA.
    val endColor = parseColorOrNull(end) ?: startColor
    return AdThemeColors(
        mainColor = startColor,
        gradientStart = startColor,
        gradientEnd = endColor,
        liteBgColor = ColorUtils.blendARGB(startColor, 0xFFFFFFFF.toInt(), 0.92f)
    )
}

/**
 * Stable per-ad index: the first call for an ad assigns the next counter value, later calls reuse it.
 */
private fun nextIndexFor(nativeAd: NativeAd): Int {
    // The same ad keeps its index across rebinds, so it keeps its color.
    adIndices[nativeAd]?.let { return it }
    val idx = nextAdIndex
    // The mask wraps Int.MAX_VALUE to 0 instead of going negative, so `idx % size` is never
    // negative.
    nextAdIndex = (nextAdIndex + 1) and Int.MAX_VALUE
    adIndices[nativeAd] = idx
    return idx
}

private fun pickColorFromList(colors: List<AdThemeColors>, nativeAd: NativeAd): AdThemeColors? {
    if (colors.isEmpty()) return null
    // A single color needs no index, so none is assigned.
    if (colors.size == 1) return colors[0]
    val idx = nextIndexFor(nativeAd)
    return colors[idx % colors.size]
}

private fun getPaletteColors(drawable: Drawable?): AdThemeColors {
    val bitmap = toBitmap(drawable) ?: return DynamicAdTheme.PURPLE.toColors()
    return try {
        val palette = Palette.from(bitmap).maximumColorCount(16).generate()
        // Swatches are tried from most to least vivid.
        val swatch = palette.vibrantSwatch
            ?: palette.darkVibrantSwatch
            ?: palette.lightVibrantSwatch
            ?: palette.mutedSwatch
            ?: palette.dominantSwatch
        if (swatch == null) return DynamicAdTheme.PURPLE.toColors()

        val hsv = FloatArray(3)
        Color.colorToHSV(swatch.rgb, hsv)
        val sat = hsv[1]
        // Near-grayscale image (white/black/gray logo) has no real hue → keep the default accent.
        if (sat < 0.12f) return DynamicAdTheme.PURPLE.toColors()

        // Cap saturation and clamp brightness so the accent stays soft and legible.
        hsv[1] = sat.coerceAtMost(0.35f)
        // Example: saturation 0.8 becomes 0.35, and brightness 0.95 becomes 0.85.
        hsv[2] = hsv[2].coerceIn(0.45f, 0.85f)
        val softColor = Color.HSVToColor(hsv)
        // Light pastel of the same color for the CTA gradient start.
        val lightPastel = ColorUtils.blendARGB(softColor, 0xFFFFFFFF.toInt(), 0.45f)
        // Soft tint background: nearly white.
        val lightTint = ColorUtils.blendARGB(softColor, 0xFFFFFFFF.toInt(), 0.92f)

        AdThemeColors(
            mainColor = softColor,
            gradientStart = lightPastel,
            gradientEnd = softColor,
            liteBgColor = lightTint
        )
    } catch (_: Throwable) {
        DynamicAdTheme.PURPLE.toColors()
    }
}

private fun parseColorConfig(json: String): RemoteAdColorConfig? {
    return try {
        val obj = JSONObject(json)
        // Without the key the config counts as absent, and the caller's own color choice applies.
        if (!obj.has("color_from_image")) return null
        // When true, the colors come from the ad icon, so no list is read.
        if (obj.optBoolean("color_from_image", true)) {
            return RemoteAdColorConfig(isFromImage = true, colors = emptyList())
        }
        val list = mutableListOf<AdThemeColors>()
        obj.optJSONArray("colors")?.let { arr ->
            for (i in 0 until arr.length()) {
                val item = arr.optJSONObject(i) ?: continue
                // Items without a parseable start_color are dropped.
                buildColorsFromHex(item.optString("start_color"), item.optString("end_color"))
                    ?.let { list.add(it) }
            }
        }
        // Top-level start/end is used only if no list item was valid. The list may still end up
        // empty.
        if (list.isEmpty()) {
            buildColorsFromHex(obj.optString("start_color"), obj.optString("end_color"))
                ?.let { list.add(it) }
        }
        RemoteAdColorConfig(isFromImage = false, colors = list)
    } catch (_: Throwable) {
        null
    }
}

private fun hueDistance(a: Float, b: Float): Float {
    // Shortest way round the hue circle, e.g. 350 and 10 give 20, not 340.
    val d = abs(a - b) % 360f
    return if (d > 180f) 360f - d else d
}

private fun getColorConfig(context: Context?): RemoteAdColorConfig? {
    context ?: return null
    return try {
        val json = RemotConfigUtils.getNativeAdColorConfig(context)
        if (json.isNullOrBlank()) return null
        if (json != cachedColorConfigJson) {
            cachedColorConfigJson = json
            cachedColorConfig = parseColorConfig(json)
        }
        cachedColorConfig
    } catch (_: Throwable) {
        null
    }
}

/** Reads the "online_ad_enable" flag from the remote config; defaults to true. */
fun isOnlineAdEnabled(context: Context?): Boolean {
    context ?: return true
    return try {
        val json = RemotConfigUtils.getNativeAdColorConfig(context)
        if (json.isNullOrBlank()) return true
        if (json != cachedOnlineAdConfigJson) {
            cachedOnlineAdConfigJson = json
            onlineAdEnabled = true
            // All three readers share the same remote JSON but keep separate caches.
            onlineAdEnabled = JSONObject(json).optBoolean("online_ad_enable", true)
        }
        onlineAdEnabled
    } catch (_: Throwable) {
        true
    }
}

/** Reads the "native_ad_id" ad unit id from the remote config; null when missing or blank. */
fun getNativeAdId(context: Context?): String? {
    context ?: return null
    return try {
        val json = RemotConfigUtils.getNativeAdColorConfig(context)
        if (json.isNullOrBlank()) return null
        if (json != cachedAdIdConfigJson) {
            cachedAdIdConfigJson = json
            cachedNativeAdId = null
            // optString yields "" for a missing key, which becomes null here.
            cachedNativeAdId = JSONObject(json).optString("native_ad_id").trim().takeIf { it.isNotEmpty() }
        }
        cachedNativeAdId
    } catch (_: Throwable) {
        null
    }
}

private fun getDominantTheme(drawable: Drawable?): DynamicAdTheme {
    val bitmap = toBitmap(drawable) ?: return DynamicAdTheme.PURPLE
    val sampled = try {
        // At 24x24 there are at most 576 voting pixels.
        Bitmap.createScaledBitmap(bitmap, 24, 24, /* filter */ true)
    } catch (_: Throwable) {
        return DynamicAdTheme.PURPLE
    }
    return try {
        val themes = DynamicAdTheme.entries
        val votes = IntArray(themes.size)
        val hsv = FloatArray(3)
        for (x in 0 until sampled.width) {
            for (y in 0 until sampled.height) {
                val color = sampled.getPixel(x, y)
                // Mostly transparent pixels are skipped.
                if (Color.alpha(color) < 200) continue
                Color.colorToHSV(color, hsv)
                // Skip white / black / grey — no real hue, they shouldn't pick a theme.
                if (hsv[1] < 0.25f || hsv[2] < 0.20f) continue
                var best = 0
                var bestDist = Float.MAX_VALUE
                for (i in themes.indices) {
                    val d = hueDistance(hsv[0], themes[i].hue)
                    if (d < bestDist) { bestDist = d; best = i }
                }
                // Votes are weighted by saturation, e.g. saturation 0.6 adds 60.
                votes[best] += (hsv[1] * 100).toInt()
            }
        }
        // maxByOrNull keeps the first maximum, so ties go to the earlier entry. If all votes are
        // zero, the result is PURPLE.
        val bestIdx = votes.indices.maxByOrNull { votes[it] } ?: return DynamicAdTheme.PURPLE
        if (votes[bestIdx] <= 0) DynamicAdTheme.PURPLE else themes[bestIdx]
    } catch (_: Throwable) {
        DynamicAdTheme.PURPLE
    } finally {
        // createScaledBitmap can return its source unchanged. That source may be the drawable's
        // own bitmap, so it must not be recycled.
        if (sampled !== bitmap) sampled.recycle()
    }
}

private fun rotateTheme(nativeAd: NativeAd): DynamicAdTheme {
    val themes = DynamicAdTheme.entries
    // Shares the counter with remote color lists, so an ad's index is the same in both.
    val idx = nextIndexFor(nativeAd)
    return themes[idx % themes.size]
}

private fun createStrokedDrawable(density: Float, colors: AdThemeColors, color: Int): GradientDrawable =
    GradientDrawable().apply {
        cornerRadius = 4f * density
        setColor(colors.liteBgColor)
        // The width truncates, e.g. density 2.75 gives 2px.
        setStroke((1f * density).toInt(), color)
    }

/**
 * Themes [adView] to match the loaded [nativeAd]: recolors the root card, CTA button,
 * rating stars, store icon, sponsored label and price according to [adColor] and [adType].
 *
 * @param adView The inflated native ad view containing the standard ad view IDs
 * (e.g. [R.id.native_ad_call_to_action], [R.id.native_ad_price], [R.id.native_ad_stars],
 * [R.id.native_ad_store_icon], [R.id.native_ad_sponsored_label]).
 * @param nativeAd The loaded [NativeAd] used to derive the dynamic theme colors.
 * @param adColor Which color source to use; DYNAMIC, COLOR_PALETTE and ROTATE may be overridden by the remote config.
 * @param adType Which layout/size is being themed; defaults to DYNAMIC_BIG_NATIVE_AD_FULL. Controls the CTA
 * corner radius and, for DYNAMIC_LIST_FULL_NATIVE_AD, adds an outline to the store and price labels.
 */
fun applyAdTheme(
    adView: View,
    nativeAd: NativeAd,
    adColor: NativeAdColor = NativeAdColor.DYNAMIC,
    adType: NativeAdType = NativeAdType.DYNAMIC_BIG_NATIVE_AD_FULL
) {
    // On a failure, views already themed keep their new backgrounds and tints.
    try {
        val configColor =
            if (adColor.name == "DYNAMIC" || adColor.name == "COLOR_PALETTE" || adColor.name == "ROTATE") getColorConfig(adView.context) else null

        var effectiveColor = adColor
        if (configColor != null && configColor.isFromImage) {
            // color_from_image forces palette colors even when DYNAMIC or ROTATE was requested.
            effectiveColor = NativeAdColor.COLOR_PALETTE
        }

        // Remote colors take precedence. An empty remote list yields null and falls back to the
        // requested source.
        val colors = (if (configColor != null && !configColor.isFromImage) pickColorFromList(configColor.colors, nativeAd) else null)
            ?: when (effectiveColor.name) {
                "PURPLE" -> DynamicAdTheme.PURPLE.toColors()
                "ORANGE" -> DynamicAdTheme.ORANGE.toColors()
                "BLUE" -> DynamicAdTheme.BLUE.toColors()
                "GREEN" -> DynamicAdTheme.GREEN.toColors()

                "DYNAMIC" -> getDominantTheme(nativeAd.icon?.drawable).toColors()
                "COLOR_PALETTE" -> getPaletteColors(nativeAd.icon?.drawable)
                "ROTATE" -> rotateTheme(nativeAd).toColors()
                else -> DynamicAdTheme.PURPLE.toColors()
            }

        val density = adView.resources.displayMetrics.density

        // Root card: soft fill with a thin main-color stroke
        adView.findViewById<View>(R.id.native_ad_root)?.let {
            it.background = GradientDrawable().apply {
                cornerRadius = 12f * density
                setColor(colors.liteBgColor)
                setStroke((1f * density).toInt(), colors.mainColor)
            }
        }

        // CTA (Install) — a minimal rounded pill, no stroke. The corner radius scales with the type.
        val ctaCornerDp = when (adType) {
            NativeAdType.DYNAMIC_BIG_NATIVE_AD_FULL        -> 8f
            NativeAdType.DYNAMIC_MEDIUM_NATIVE_AD_FULL -> 12f
            NativeAdType.DYNAMIC_SMALL_NATIVE_AD             -> 12f
            NativeAdType.DYNAMIC_LITTLE_NATIVE_AD        -> 12f
            else                                  -> 8f
        }
        adView.findViewById<TextView>(R.id.native_ad_call_to_action)?.let {
            it.background = GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT,
                intArrayOf(colors.gradientStart, colors.gradientEnd)
            ).apply { cornerRadius = ctaCornerDp * density }
        }

        // PRIMARY accents: same main color for rating stars / store icon / price
        val main = colors.mainColor
        val tint = ColorStateList.valueOf(main)
        adView.findViewById<RatingBar>(R.id.native_ad_stars)?.progressTintList = tint
        adView.findViewById<ImageView>(R.id.native_ad_store_icon)?.imageTintList = tint
        adView.findViewById<TextView>(R.id.native_ad_price)?.setTextColor(main)

        // List layout only: outline the store and price labels with a lighter tint of the main color.
        if (adType == NativeAdType.DYNAMIC_LIST_FULL_NATIVE_AD) {
            // 70% toward white; the fill uses liteBgColor.
            val freeStroke = ColorUtils.blendARGB(main, 0xFFFFFFFF.toInt(), 0.7f)
            adView.findViewById<TextView>(R.id.native_ad_store)?.background =
                createStrokedDrawable(density, colors, freeStroke)
            adView.findViewById<TextView>(R.id.native_ad_price)?.background =
                createStrokedDrawable(density, colors, freeStroke)
        }

        // Sponsored label: main color text on a light tint of the same color.
        adView.findViewById<TextView>(R.id.native_ad_sponsored_label)?.let { label ->
            val softText = main
            label.setTextColor(softText)
            label.background = GradientDrawable().apply {
                cornerRadius = 20f * density
                setColor(ColorUtils.blendARGB(softText, 0xFFFFFFFF.toInt(), 0.85f))
            }
        }
    } catch (_: Throwable) {
        // Theming failures are ignored.
    }
}
