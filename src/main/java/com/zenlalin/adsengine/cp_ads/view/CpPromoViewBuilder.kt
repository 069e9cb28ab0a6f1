/*
 * Builds an ad-promotion card for a CpPromo in one of three layouts: a one-row compact strip, a
 * medium card, or a large card with a media area. build settles the size and picks a light or dark
 * palette from the current theme, then hands off to the matching builder. The builders share
 * helpers for the ad badge, the attribution row, the call-to-action button, CTA text and icon
 * loading. Images go through Glide, and bundled drawables looked up by package name serve as
 * placeholders, as fallbacks, or as the image itself when there is no URL. Both the card and its
 * CTA button call the same callback with the promo.
 */
package com.zenlalin.adsengine.cp_ads.view

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.DrawableRes

import com.bumptech.glide.Glide
import com.zenlalin.adsengine.R
import com.zenlalin.adsengine.cp_ads.model.CpLayoutSize
import com.zenlalin.adsengine.cp_ads.model.CpPromo
import com.zenlalin.adsengine.cp_ads.utils.CpNetworkUtils

import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

object CpPromoViewBuilder {
    /**
     * Colors for one theme. getPalette builds a new instance on every build call, so a card uses
     * only the light set or only the dark set.
     */
    private data class Palette(
        val cardBgColor: Int,
        val cardStrokeColor: Int,
        val titleTextColor: Int,
        val subTextColor: Int,
        val badgeTextColor: Int,
        val badgeBgColor: Int,
        val placeholderBgColor: Int
    )

    /**
     * Log tag for the debug line written by build.
     */
    private const val TAG = "CpAdsEngine"
    private const val SPONSORED_ATTRIBUTION = "Sponsored \u00b7 Example Studio"
    /**
     * Used together with BANNER_HEIGHT_PERCENT when the LARGE banner container is measured: the
     * height is width × ratio × percent / 100. For example, a 1000 px width gives round(478.385) =
     * 478 px.
     */
    private const val BANNER_HEIGHT_RATIO = 0.5628059f
    private const val BANNER_HEIGHT_PERCENT = 85

    /**
     * Returns a new view that has no parent, and the caller attaches it. JvmOverloads lets Java
     * callers leave out the defaulted allowLargeCreative, or both targetSize and
     * allowLargeCreative, while still passing onCtaClicked. The callback is invoked on the main
     * thread by the view click listeners.
     */
    @JvmStatic
    @JvmOverloads
    fun build(
        context: Context,
        promo: CpPromo,
        targetSize: CpLayoutSize = CpLayoutSize.AUTO,
        allowLargeCreative: Boolean = true,
        onCtaClicked: (CpPromo) -> Unit
    ): View {
        // An explicit targetSize overrides the size carried by the promo. AUTO defers to
        // promo.resolvedLayoutSize, which may itself be AUTO.
        var resolvedSize = if (targetSize == CpLayoutSize.AUTO) promo.resolvedLayoutSize else targetSize
        // The downgrade runs after AUTO is resolved, so a promo whose own size is LARGE is also
        // capped at MEDIUM when large creatives are not allowed.
        if (!allowLargeCreative && resolvedSize == CpLayoutSize.LARGE) {
            resolvedSize = CpLayoutSize.MEDIUM
        }
        Log.d(TAG, "[ViewBuilder] Building promo view '${promo.appName}' (${promo.packageName}) with size: $resolvedSize")
        // The theme is read again on every call, so cards built after a day/night switch pick up
        // the new palette.
        val palette = getPalette(isDarkTheme(context))
        // This when has no else branch, so its branches cover every CpLayoutSize value. AUTO only
        // reaches this point when promo.resolvedLayoutSize is also AUTO, and it is then drawn as
        // MEDIUM.
        return when (resolvedSize) {
            CpLayoutSize.COMPACT -> buildCompact(context, promo, palette, onCtaClicked)
            CpLayoutSize.LARGE -> buildLarge(context, promo, palette, onCtaClicked)
            CpLayoutSize.MEDIUM, CpLayoutSize.AUTO -> buildMedium(context, promo, palette, onCtaClicked)
        }
    }

    /**
     * Lays out one horizontal row: a 40dp icon, a text stack (ad badge with the app name, then one
     * subtitle line), and a 32dp CTA at the end.
     */
    private fun buildCompact(context: Context, promo: CpPromo, palette: Palette, onCtaClicked: (CpPromo) -> Unit): View {
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setPadding(dp(context, 10), dp(context, 8), dp(context, 10), dp(context, 8))
            background = GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                setColor(palette.cardBgColor)
                setStroke(dp(context, 1), palette.cardStrokeColor)
                cornerRadius = dp(context, 8).toFloat()
            }
            // Gives accessibility services a sentence that names the promoted app for the whole
            // card.
            contentDescription = context.getString(R.string.cp_promotion_for, promo.appName)
        }

        val iconSize = dp(context, 40)
        val icon = ImageView(context).apply {
            scaleType = ImageView.ScaleType.CENTER_CROP
            background = GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                setColor(palette.placeholderBgColor)
                cornerRadius = dp(context, 6).toFloat()
            }
            // Clips the loaded bitmap to the rounded placeholder background, so the image keeps
            // the 6dp corners.
            clipToOutline = true
            contentDescription = promo.appName
        }
        root.addView(icon, LinearLayout.LayoutParams(iconSize, iconSize))
        // Loading starts right away. The remote icon uses the bundled icon as its placeholder, or
        // the bundled icon is shown directly when there is no URL.
        loadIconWithFallback(context, icon, promo.iconUrl, promo.packageName)

        val textStack = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(dp(context, 10), 0, dp(context, 8), 0)
        }

        val titleRow = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
        }

        val nameText = TextView(context).apply {
            text = promo.appName
            // The float setter takes scaled pixels, so text follows the user's font-size setting,
            // while margins and padding go through dp.
            textSize = 13.5f
            setTypeface(typeface, Typeface.BOLD)
            setTextColor(palette.titleTextColor)
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                marginStart = dp(context, 6)
            }
        }

        // The badge is added first so it sits at the start of the row. The name's 6dp start margin
        // makes the gap between them.
        titleRow.addView(createAdBadge(context))
        titleRow.addView(nameText)
        textStack.addView(titleRow)

        val subtitle = TextView(context).apply {
            // ifBlank also catches whitespace-only detail text and replaces it with a localized
            // default, so the subtitle line always shows.
            text = promo.appDetail.ifBlank { context.getString(R.string.cp_free_download_now) }
            textSize = 11f
            setTextColor(palette.subTextColor)
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                topMargin = dp(context, 2)
            }
        }
        textStack.addView(subtitle)
        // Zero width with weight 1 gives the text stack only the space left after the icon and
        // CTA. Long names then ellipsize instead of pushing the button off the row.
        root.addView(textStack, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))

        // The compact card's fallback CTA label is the "view" string. resolveCtaText may replace
        // it with the promo's own text or with "open".
        val cta = createCtaButton(
            context,
            resolveCtaText(context, promo, context.getString(R.string.cp_view)),
            promo.actionButtonBgColor,
            dp(context, 32)
        ) { onCtaClicked(promo) }
        root.addView(cta)

        // Taps on the card body also fire the callback. A tap on the CTA is handled by the
        // button's own listener, so one tap gives one call.
        root.setOnClickListener { onCtaClicked(promo) }
        return root
    }

    /**
     * Builds a vertical card: attribution row, header title, an optional media area, then an app
     * row with icon, texts and a 34dp CTA.
     */
    private fun buildLarge(context: Context, promo: CpPromo, palette: Palette, onCtaClicked: (CpPromo) -> Unit): View {
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setPadding(dp(context, 12), dp(context, 10), dp(context, 12), dp(context, 10))
            background = GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                setColor(palette.cardBgColor)
                setStroke(dp(context, 1), palette.cardStrokeColor)
                cornerRadius = dp(context, 10).toFloat()
            }
            contentDescription = context.getString(R.string.cp_promotion_for, promo.appName)
        }

        root.addView(createAttributionRow(context, palette))

        // A blank header title falls back to a localized default, so the header line is always
        // present.
        val header = promo.headerTitle.ifBlank { context.getString(R.string.cp_more_from_our_apps) }
        root.addView(TextView(context).apply {
            text = header
            textSize = 14f
            setTypeface(typeface, Typeface.BOLD)
            setTextColor(palette.titleTextColor)
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                topMargin = dp(context, 6)
            }
        })

        // LARGE: media area (banner, or the icon when no banner exists) above the app row.
        val localFallbackLarge = getLocalFallbackIcon(promo.packageName)
        // Zero from either lookup means no bundled drawable exists for this package.
        val localFallbackBanner = getLocalFallbackBanner(promo.packageName)
        // A banner counts as available when there is a remote banner URL or a bundled banner, even
        // if the URL is blank.
        val hasBannerContent = promo.appBannerUrl.isNotBlank() || localFallbackBanner != 0
        // Picks what to load: the banner URL first, then "" when only a bundled banner exists (so
        // nothing is fetched from the network), otherwise the icon URL. For example, a blank
        // banner URL for a package with a bundled banner gives "", and the image is set from the
        // resource.
        val contentUrl = when {
            promo.appBannerUrl.isNotBlank() -> promo.appBannerUrl
            localFallbackBanner != 0 -> ""
            else -> promo.iconUrl
        }
        // The whole media area is left out when there is no banner, no icon URL and no bundled
        // icon.
        if (contentUrl.isNotBlank() || localFallbackLarge != 0 || localFallbackBanner != 0) {
            // The banner container overrides measuring to force an exact height from its width.
            // The icon container is a plain frame with a fixed 125dp height.
            val mediaContainer = if (hasBannerContent) {
                object : FrameLayout(context) {
                    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
                        val width = MeasureSpec.getSize(widthMeasureSpec)
                        // When the width spec carries no size, the normal measure is used instead
                        // of forcing a height of zero.
                        if (width > 0) {
                            // Worked example: a width of 900 px gives 900 × 0.5628059 × 85 / 100 ≈
                            // 430.55, which rounds to 431 px.
                            val height = Math.round(width * BANNER_HEIGHT_RATIO * BANNER_HEIGHT_PERCENT / 100f)
                            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY))
                        } else {
                            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
                        }
                    }
                }
            } else {
                FrameLayout(context)
            }
            val frameParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                if (hasBannerContent) ViewGroup.LayoutParams.WRAP_CONTENT else dp(context, 125)
            ).apply {
                topMargin = dp(context, 8)
            }
            mediaContainer.layoutParams = frameParams

            val image = ImageView(context).apply {
                // A banner fills its box and is cropped. An icon shown as media is fitted whole
                // inside the 125dp box, with 14dp padding below.
                scaleType = if (hasBannerContent) ImageView.ScaleType.CENTER_CROP else ImageView.ScaleType.FIT_CENTER
                background = GradientDrawable().apply {
                    shape = GradientDrawable.RECTANGLE
                    setColor(palette.placeholderBgColor)
                    cornerRadius = dp(context, 8).toFloat()
                }
                clipToOutline = true
                contentDescription = promo.appName
                layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                if (!hasBannerContent) {
                    val inset = dp(context, 14)
                    setPadding(inset, inset, inset, inset)
                }
            }
            mediaContainer.addView(image)
            if (hasBannerContent) {
                // Any exception from the connectivity check counts as being offline.
                val isOnline = runCatching { CpNetworkUtils.isOnline(context) }.getOrDefault(false)
                // Order matters. Online with a URL, the remote banner loads with the bundled
                // banner as placeholder, fallback and error image. Offline with a bundled banner,
                // that banner is shown directly. Offline with no bundled banner, the URL is still
                // handed to Glide.
                when {
                    contentUrl.isNotBlank() && isOnline -> {
                        runCatching {
                            var req = Glide.with(context).load(contentUrl)
                            if (localFallbackBanner != 0) {
                                req = req.placeholder(localFallbackBanner).fallback(localFallbackBanner).error(localFallbackBanner)
                            }
                            req.into(image)
                        }.onFailure {
                            if (localFallbackBanner != 0) image.setImageResource(localFallbackBanner)
                        }
                    }
                    localFallbackBanner != 0 -> image.setImageResource(localFallbackBanner)
                    contentUrl.isNotBlank() -> {
                        runCatching { Glide.with(context).load(contentUrl).into(image) }
                    }
                }
            } else {
                // On this path no banner exists, so contentUrl here is the icon URL or blank, and
                // the bundled icon is the only local image.
                if (contentUrl.isNotBlank()) {
                    runCatching {
                        var req = Glide.with(context).load(contentUrl)
                        if (localFallbackLarge != 0 && !hasBannerContent) {
                            req = req.placeholder(localFallbackLarge).fallback(localFallbackLarge)
                        }
                        req.into(image)
                    }.onFailure {
                        if (localFallbackLarge != 0 && !hasBannerContent) image.setImageResource(localFallbackLarge)
                    }
                } else if (localFallbackLarge != 0 && !hasBannerContent) {
                    image.setImageResource(localFallbackLarge)
                }
            }
            root.addView(mediaContainer)
        }

        // The app row sits below the media area, or directly below the header when the media area
        // was left out.
        val row = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                topMargin = dp(context, 8)
                bottomMargin = dp(context, 2)
            }
        }

        val iconSize = dp(context, 42)
        row.addView(ImageView(context).apply {
            scaleType = ImageView.ScaleType.CENTER_CROP
            background = GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                setColor(palette.placeholderBgColor)
                cornerRadius = dp(context, 8).toFloat()
            }
            clipToOutline = true
            contentDescription = promo.appName
            // The load is started while the view is still being configured, before it is added to
            // the row. The target is the view itself, so this order does not matter.
            loadIconWithFallback(context, this, promo.iconUrl, promo.packageName)
        }, LinearLayout.LayoutParams(iconSize, iconSize))

        val textStack = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(dp(context, 10), 0, dp(context, 8), 0)
            addView(TextView(context).apply {
                text = promo.appName
                textSize = 14f
                setTypeface(typeface, Typeface.BOLD)
                setTextColor(palette.titleTextColor)
                maxLines = 1
                ellipsize = TextUtils.TruncateAt.END
            })
            addView(TextView(context).apply {
                // Unlike the medium card, a blank detail here is replaced with a localized default
                // of up to two lines, rather than being dropped.
                text = promo.appDetail.ifBlank { context.getString(R.string.cp_download_videos_in_hd) }
                textSize = 11.5f
                setTextColor(palette.subTextColor)
                maxLines = 2
                ellipsize = TextUtils.TruncateAt.END
                layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                    topMargin = dp(context, 2)
                }
            })
        }
        // The same zero-width, weight-1 rule as the compact row keeps the CTA fully visible.
        row.addView(textStack, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))

        // Large and medium cards share the 34dp CTA height and the "install" fallback label.
        row.addView(createCtaButton(
            context,
            resolveCtaText(context, promo, context.getString(R.string.cp_install)),
            promo.actionButtonBgColor,
            dp(context, 34)
        ) { onCtaClicked(promo) })

        root.addView(row)
        root.setOnClickListener { onCtaClicked(promo) }
        return root
    }

    /**
     * Same card frame and app row as the large layout, but with no header and no media area.
     */
    private fun buildMedium(context: Context, promo: CpPromo, palette: Palette, onCtaClicked: (CpPromo) -> Unit): View {
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setPadding(dp(context, 12), dp(context, 10), dp(context, 12), dp(context, 10))
            background = GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                setColor(palette.cardBgColor)
                setStroke(dp(context, 1), palette.cardStrokeColor)
                cornerRadius = dp(context, 10).toFloat()
            }
            contentDescription = context.getString(R.string.cp_promotion_for, promo.appName)
        }

        root.addView(createAttributionRow(context, palette))

        val row = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                topMargin = dp(context, 8)
            }
        }

        val iconSize = dp(context, 42)
        row.addView(ImageView(context).apply {
            scaleType = ImageView.ScaleType.CENTER_CROP
            background = GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                setColor(palette.placeholderBgColor)
                cornerRadius = dp(context, 8).toFloat()
            }
            clipToOutline = true
            contentDescription = promo.appName
            loadIconWithFallback(context, this, promo.iconUrl, promo.packageName)
        }, LinearLayout.LayoutParams(iconSize, iconSize))

        val textStack = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(dp(context, 10), 0, dp(context, 8), 0)
        }
        textStack.addView(TextView(context).apply {
            text = promo.appName
            textSize = 14f
            setTypeface(typeface, Typeface.BOLD)
            setTextColor(palette.titleTextColor)
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
        })
        // The detail line is added only when the text is not blank, so a card with no detail shows
        // the name by itself next to the icon.
        if (promo.appDetail.isNotBlank()) {
            textStack.addView(TextView(context).apply {
                text = promo.appDetail
                textSize = 11.5f
                setTextColor(palette.subTextColor)
                maxLines = 2
                ellipsize = TextUtils.TruncateAt.END
                layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                    topMargin = dp(context, 2)
                }
            })
        }
        row.addView(textStack, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))

        row.addView(createCtaButton(
            context,
            resolveCtaText(context, promo, context.getString(R.string.cp_install)),
            promo.actionButtonBgColor,
            dp(context, 34)
        ) { onCtaClicked(promo) })

        root.addView(row)
        root.setOnClickListener { onCtaClicked(promo) }
        return root
    }

    /**
     * A fixed 20×16dp grey tag with white text. It ignores the palette, so it looks the same in
     * light and dark themes.
     */
    private fun createAdBadge(context: Context): View {
        return TextView(context).apply {
            text = context.getString(R.string.cp_ad_badge)
            textSize = 9.5f
            setTypeface(typeface, Typeface.BOLD)
            setTextColor(Color.WHITE)
            gravity = Gravity.CENTER
            background = GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                setColor(Color.parseColor("#9E9E9E"))
                cornerRadius = dp(context, 4).toFloat()
            }
            // The badge carries LinearLayout params because each caller adds it to a LinearLayout
            // without passing params of its own.
            layoutParams = LinearLayout.LayoutParams(dp(context, 20), dp(context, 16))
        }
    }

    /**
     * The ad badge followed by the attribution text. Its color comes from the palette's
     * badgeTextColor, so only the text changes with the theme.
     */
    private fun createAttributionRow(context: Context, palette: Palette): LinearLayout {
        return LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            addView(createAdBadge(context))
            addView(TextView(context).apply {
                text = context.getString(R.string.cp_sponsored_attribution)
                textSize = 10.5f
                setTextColor(palette.badgeTextColor)
                layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                    marginStart = dp(context, 6)
                }
            })
        }
    }

    /**
     * bgColor comes straight from the promo and the text is always white, whatever the theme. The
     * height is fixed by the caller and the width wraps the label plus 14dp of side padding.
     */
    private fun createCtaButton(
        context: Context,
        text: String,
        bgColor: Int,
        heightPx: Int,
        onClick: () -> Unit
    ): View {
        val button = TextView(context).apply {
            this.text = text
            setTextColor(Color.WHITE)
            textSize = 12.5f
            setTypeface(typeface, Typeface.BOLD)
            gravity = Gravity.CENTER
            val radius = dp(context, 8).toFloat()
            background = GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                setColor(bgColor)
                cornerRadius = radius
            }
            setPadding(dp(context, 14), dp(context, 4), dp(context, 14), dp(context, 4))
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, heightPx)
            // The button's own listener takes the tap, so the card's listener is not also
            // triggered.
            setOnClickListener { onClick() }
        }
        return button
    }

    /**
     * Adds 0.5 before truncating, which rounds positive values to the nearest pixel. At density
     * 2.625, 10dp gives 26.25 + 0.5 = 26.75, which becomes 26 px, and 14dp gives 37.25, which
     * becomes 37 px.
     */
    private fun dp(context: Context, value: Int): Int =
        (value * context.resources.displayMetrics.density + 0.5f).toInt()

    /**
     * Every color is parsed on each call. badgeBgColor and placeholderBgColor share a value in
     * each theme.
     */
    private fun getPalette(isDark: Boolean): Palette {
        return if (isDark) {
            Palette(
                cardBgColor = Color.parseColor("#1E1E20"),
                cardStrokeColor = Color.parseColor("#38383C"),
                titleTextColor = Color.parseColor("#F4F4F5"),
                subTextColor = Color.parseColor("#A1A1AA"),
                badgeTextColor = Color.parseColor("#A1A1AA"),
                badgeBgColor = Color.parseColor("#27272A"),
                placeholderBgColor = Color.parseColor("#27272A")
            )
        } else {
            Palette(
                cardBgColor = Color.parseColor("#FFFFFF"),
                cardStrokeColor = Color.parseColor("#E4E4E7"),
                titleTextColor = Color.parseColor("#18181B"),
                subTextColor = Color.parseColor("#52525B"),
                badgeTextColor = Color.parseColor("#71717A"),
                badgeBgColor = Color.parseColor("#F4F4F5"),
                placeholderBgColor = Color.parseColor("#F4F4F5")
            )
        }
    }

    /**
     * The theme's isLightTheme attribute takes priority when it resolves to a boolean, and a data
     * value of 0 (false) means dark. Otherwise the system night-mode flag decides, and both "no"
     * and "undefined" count as light.
     */
    fun isDarkTheme(context: Context): Boolean {
        val typedValue = TypedValue()
        if (context.theme.resolveAttribute(android.R.attr.isLightTheme, typedValue, true)) {
            if (typedValue.type == TypedValue.TYPE_INT_BOOLEAN) return typedValue.data == 0
        }
        // Masking keeps only the night bits of uiMode and drops the UI mode type bits.
        val uiMode = context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        return uiMode == Configuration.UI_MODE_NIGHT_YES
    }

    /**
     * Maps a fixed set of package names to bundled icon drawables and returns 0 for any other
     * name. Every caller treats 0 as "no local image". Some pairs of packages share one drawable.
     */
    @DrawableRes
    fun getLocalFallbackIcon(packageName: String): Int {
        return when (packageName) {
            "com.ixrovel.music" -> R.drawable.cp_ic_music_player
            "com.ixrovel.video.downloader" -> R.drawable.cp_ic_video_downloader
            "com.ixrovel.music.videoplayer" -> R.drawable.cp_ic_hd_video_player
            "com.ixrovel.photosgallery", "com.camera.beauty.cam" -> R.drawable.cp_ic_pixmate_gallery
            "video.to.mp3.converter.videotomp3.audioconverter",
            "mp3converter.videotomp3.ringtonemaker" -> R.drawable.cp_ic_video_to_mp3_converter
            "filemanager.files.fileexplorer.android.folder" -> R.drawable.cp_ic_file_manager
            "games.find.diff.gamma" -> R.drawable.cp_ic_findly_icon
            "rocks.video.videoplayer" -> R.drawable.cp_ic_lite_video_player_4k
            else -> 0
        }
    }

    /**
     * Covers one package fewer than the icon map. A LARGE card for that package therefore shows
     * its icon in the 125dp media box unless the promo supplies a banner URL.
     */
    @DrawableRes
    fun getLocalFallbackBanner(packageName: String): Int {
        return when (packageName) {
            "com.ixrovel.music" -> R.drawable.cp_banner_music_player
            "com.ixrovel.video.downloader" -> R.drawable.cp_banner_hd_video_downloader
            "com.ixrovel.photosgallery", "com.camera.beauty.cam" -> R.drawable.cp_banner_pixmate_gallery
            "video.to.mp3.converter.videotomp3.audioconverter",
            "mp3converter.videotomp3.ringtonemaker" -> R.drawable.cp_banner_video_to_mp3_converter
            "filemanager.files.fileexplorer.android.folder" -> R.drawable.cp_banner_file_manager
            "games.find.diff.gamma" -> R.drawable.cp_banner_findly
            "rocks.video.videoplayer" -> R.drawable.cp_banner_lite_video_player_4k
            else -> 0
        }
    }

    /**
     * With a URL, Glide loads the icon, using the bundled icon as placeholder and as the image for
     * a null model. With no URL, the bundled icon is set directly. With neither, only the rounded
     * placeholder background shows.
     */
    private fun loadIconWithFallback(context: Context, imageView: ImageView, iconUrl: String, packageName: String) {
        val fallback = getLocalFallbackIcon(packageName)
        if (iconUrl.isNotBlank()) {
            runCatching {
                var request = Glide.with(context).load(iconUrl)
                if (fallback != 0) {
                    request = request.placeholder(fallback).fallback(fallback)
                }
                request.into(imageView)
            }.onFailure {
                // Reached only when building or starting the Glide request throws. It then shows
                // the bundled icon, when one exists, in place of the remote image.
                if (fallback != 0) imageView.setImageResource(fallback)
            }
        } else if (fallback != 0) {
            imageView.setImageResource(fallback)
        }
    }

    /**
     * getPackageInfo throws when the package is not installed, and runCatching turns that into
     * false. An installed app always gets the "open" label, ahead of any text from the promo.
     * Otherwise the promo's non-blank button text is used, and then the layout's fallback label.
     */
    private fun resolveCtaText(context: Context, promo: CpPromo, fallbackText: String): String {
        val hasInstalled = runCatching {
            context.packageManager.getPackageInfo(promo.packageName, 0)
            true
        }.getOrDefault(false)
        return if (hasInstalled) {
            context.getString(R.string.cp_open)
        } else if (promo.actionButtonText.isNotBlank()) {
            promo.actionButtonText
        } else {
            fallbackText
        }
    }
}
