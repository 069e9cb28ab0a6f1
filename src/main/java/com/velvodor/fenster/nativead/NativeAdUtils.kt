/*
 * Turns a loaded NativeAd into a bound ad view inside a FrameLayout container. It picks a layout
 * for each NativeAdType, fills the headline, icon, body, call to action, rating, price, store and
 * advertiser, and registers the result with the layout's NativeAdView. showNativeAd is the central
 * path; NativeAdUtils forwards to it, and the seven-argument showNativeAd reaches it only through
 * showNativeAdIfEnabled, which returns null unless its flag is true. The container keeps a
 * BoundNativeAd tag under native_ad_bound_key, so a repeat call with the same ad, type and color
 * reuses the existing child; a failure clears that tag and hides the container. When the container
 * sits inside a vertically scrolling RecyclerView, wrap-content widths along the way are widened
 * to match the parent.
 */
package com.velvodor.fenster.nativead

import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd
import com.ixrovel.themelibrary.NativeAdType
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.Log
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.libraries.ads.mobile.sdk.common.AdChoicesView
import com.google.android.libraries.ads.mobile.sdk.nativead.MediaView
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView
import com.ixrovel.themelibrary.R
import com.ixrovel.themelibrary.ThemeUtils

/**
 * Utility functions for creating native ad views.
 */
object NativeAdUtils {

    /**
     * Creates a native ad view.
     *
     * @param activity The activity context
     * @param adType The type of native ad to display
     * @param convertView The container for the ad
     * @param smallNativeAd The native ad data
     * @param lastNativeAd Previously shown ad view
     * @param adColor Color scheme for the ad
     * @return The native ad view
     */
    @JvmStatic
    fun createNativeAdView(
        activity: FragmentActivity?,
        adType: NativeAdType,
        convertView: FrameLayout?,
        smallNativeAd: NativeAd?,
        lastNativeAd: View? = null,
        adColor: NativeAdColor = NativeAdColor.DYNAMIC
    ): View? {
       // lastNativeAd is offered as a view to reuse; showNativeAd keeps it only when its
       // list-container shape matches the resolved type, and otherwise inflates a fresh layout.
       return showNativeAd(
            activity,
            adType,
            convertView,
            smallNativeAd,
            lastNativeAd,
            adColor
        )
    }

    /**
     * Alternative method for callers that have a legacy ad disable flag.
     */
    @JvmStatic
    fun createNativeAdViewWithLegacy(
        activity: FragmentActivity?,
        adType: NativeAdType,
        convertView: FrameLayout?,
        smallNativeAd: NativeAd?,
        disableLegacyAd: Boolean,
        lastNativeAd: View?,
        adColor: NativeAdColor
    ): View? {
        // When disableLegacyAd is false this returns null without touching the container, so the
        // flag must be true for anything to show.
        return showNativeAdIfEnabled(
            activity,
            adType,
            convertView,
            smallNativeAd,
            disableLegacyAd,
            lastNativeAd,
            adColor
        )
    }
}

/**
 * These types are bound through bindNativeAdViews and applyAdTheme, skip bindPriceOrStoreInfo when
 * the body is empty, and register video only when the ad has media content.
 */
private val dynamicAdTypes =
    setOf(
        NativeAdType.DYNAMIC_BIG_NATIVE_AD_FULL,
        NativeAdType.DYNAMIC_MEDIUM_NATIVE_AD_FULL,
        NativeAdType.DYNAMIC_SMALL_NATIVE_AD,
        NativeAdType.DYNAMIC_SMALL_MEDIUM_NATIVE_AD,
        NativeAdType.DYNAMIC_LIST_FULL_NATIVE_AD,
        NativeAdType.DYNAMIC_LITTLE_NATIVE_AD,
        NativeAdType.DYNAMIC_GRID_NATIVE_AD
    )

/**
 * A view counts as reusable only if it has ad_content_container exactly when the type is
 * DYNAMIC_LIST_FULL_NATIVE_AD. For example, a list-full view offered for DYNAMIC_SMALL_NATIVE_AD
 * fails the check and a new layout is inflated.
 */
private fun matchesListContainer(adView: View, type: NativeAdType): Boolean {
    val hasListContainer = adView.findViewById<View>(R.id.ad_content_container) != null
    return hasListContainer == (type == NativeAdType.DYNAMIC_LIST_FULL_NATIVE_AD)
}

// Hides the price when the call to action has two or more words
private fun hideRedundantPriceAndStore(adView: View, ad: NativeAd) {
    // Example: "Install now" splits into two non-empty words, so the price is hidden and the chip
    // container stays visible only if the store label is visible. "Install" alone changes nothing.
    // Repeated separators leave empty pieces, which the count skips. This overrides the chip
    // visibility that bindNativeAdViews set earlier, and any exception is dropped so binding
    // carries on.
    try {
        val callToAction = ad.callToAction
        if (!TextUtils.isEmpty(callToAction)) {
            val wordCount =
                callToAction!!.trim().split(" ", "\t", "\n").count { it.isNotEmpty() }
            if (wordCount >= 2) {
                adView.findViewById<TextView?>(R.id.native_ad_price)?.visibility = View.GONE
                val storeVisible =
                    adView.findViewById<View?>(R.id.native_ad_store)?.visibility == View.VISIBLE
                adView.findViewById<View?>(R.id.ad_chip_container)?.visibility =
                    if (storeVisible) View.VISIBLE else View.GONE
            }
        }
    } catch (e: Exception) {
    }
}

/**
 * With attachToRoot false the parent only supplies layout params during inflation; showNativeAd
 * adds the view itself later, after clearing the container.
 */
fun inflateLayout(
    activity: FragmentActivity,
    resId: Int,
    parent: ViewGroup?
): View {
    return activity.layoutInflater.inflate(resId, parent, /* attachToRoot= */ false)
}

/**
 * Only DYNAMIC_LIST_FULL_NATIVE_AD can change. It falls back to DYNAMIC_SMALL_NATIVE_AD when
 * starRating is null or not above zero, e.g. 0.0, or NaN, which fails the > comparison. A rating
 * of 4.5 keeps the list-full type.
 */
private fun resolveAdType(
    adType: NativeAdType,
    ad: NativeAd
): NativeAdType {
    if (adType != NativeAdType.DYNAMIC_LIST_FULL_NATIVE_AD) return adType
    val rating = ad.starRating ?: return NativeAdType.DYNAMIC_SMALL_NATIVE_AD
    if (!(rating > 0.0)) return NativeAdType.DYNAMIC_SMALL_NATIVE_AD
    return adType
}

/**
 * A null mediaContent counts as no media; otherwise either a video or a main image is enough.
 */
fun hasMediaContent(ad: NativeAd): Boolean {
    val mediaContent = ad.mediaContent ?: return false
    return mediaContent.hasVideoContent || mediaContent.mainImage != null
}

/**
 * All four fields are hidden first so a reused view keeps nothing from a previously bound ad; each
 * branch below then turns on at most what it fills.
 */
fun bindPriceOrStoreInfo(adView: View, ad: NativeAd) {
    val priceTv = adView.findViewById<TextView?>(R.id.native_ad_price)
    priceTv?.visibility = View.GONE
    adView.findViewById<TextView?>(R.id.native_ad_advertiser)?.visibility = View.GONE
    adView.findViewById<TextView?>(R.id.native_ad_store)?.visibility = View.GONE
    adView.findViewById<RatingBar?>(R.id.native_ad_stars)?.visibility = View.GONE
    // Advertiser, then store, is shown only when there is neither a price nor a rating. A rating
    // without a price leaves all four hidden.
    val noPriceOrRating = TextUtils.isEmpty(ad.price) && ad.starRating == null

    if (noPriceOrRating) {
        when {
            !TextUtils.isEmpty(ad.advertiser) ->
                adView.findViewById<TextView?>(R.id.native_ad_advertiser)?.apply {
                    text = ad.advertiser
                    visibility = View.VISIBLE
                }

            !TextUtils.isEmpty(ad.store) ->
                adView.findViewById<TextView?>(R.id.native_ad_store)?.apply {
                    text = ad.store
                    visibility = View.VISIBLE
                }
        }
    } else if (!TextUtils.isEmpty(ad.price)) {
        // Example: price "$1.99" with rating 4.0 shows four stars and the text "/ $1.99"; the same
        // price with no rating shows just "$1.99".
        val rating = ad.starRating
        val text =
            if (rating != null) {
                adView.findViewById<RatingBar?>(R.id.native_ad_stars)?.apply {
                    this.rating = rating.toFloat()
                    visibility = View.VISIBLE
                }
                "/ ${ad.price}"
            } else {
                ad.price ?: ""
            }
        priceTv?.text = text
        priceTv?.visibility = View.VISIBLE
    }
}

/**
 * Each asset view is registered with nativeAdView only when it has content, so hidden views are
 * left unregistered. The later steps read visibilities set by the earlier ones, so their order
 * matters. Any exception stops binding partway and is dropped.
 */
fun bindNativeAdViews(
    adView: View,
    ad: NativeAd,
    nativeAdView: NativeAdView?,
    isSmall: Boolean
) {
    try {
        nativeAdView?.headlineView = adView.findViewById(R.id.native_ad_title)
        val bodyTv = adView.findViewById<TextView?>(R.id.native_ad_body)
        nativeAdView?.bodyView = bodyTv
        adView
            .findViewById<ImageView?>(R.id.native_ad_icon)
            ?.takeIf { ad.icon?.drawable != null }
            ?.also { nativeAdView?.iconView = it }

        val starsRatingBar = adView.findViewById<RatingBar?>(R.id.native_ad_stars)
        val ratingTv = adView.findViewById<TextView?>(R.id.native_ad_rating_text)
        val rating = ad.starRating
        // A rating of 0.0 counts as absent and hides both the stars and the text; a rating of 4.5
        // shows the stars and the text "4.5".
        if (rating != null && rating > 0.0) {
            starsRatingBar?.rating = rating.toFloat()
            starsRatingBar?.visibility = View.VISIBLE
            ratingTv?.text = ad.starRating.toString()
            ratingTv?.visibility = View.VISIBLE
            nativeAdView?.starRatingView = starsRatingBar
        } else {
            starsRatingBar?.visibility = View.GONE
            ratingTv?.visibility = View.GONE
        }

        val priceTv = adView.findViewById<TextView?>(R.id.native_ad_price)
        if (!TextUtils.isEmpty(ad.price)) {
            priceTv?.apply {
                visibility = View.VISIBLE
                text = ad.price
            }
            nativeAdView?.priceView = priceTv
        } else {
            priceTv?.visibility = View.GONE
        }

        val storeTv = adView.findViewById<TextView?>(R.id.native_ad_store)
        val storeIconView = adView.findViewById<ImageView?>(R.id.native_ad_store_icon)
        if (!TextUtils.isEmpty(ad.store)) {
            storeTv?.apply {
                text = ad.store
                visibility = View.VISIBLE
            }
            storeIconView?.visibility = View.VISIBLE
            nativeAdView?.storeView = storeTv
        } else {
            storeTv?.visibility = View.GONE
            storeIconView?.visibility = View.GONE
        }

        val advertiserTv = adView.findViewById<TextView?>(R.id.native_ad_advertiser)
        if (!TextUtils.isEmpty(ad.advertiser)) {
            advertiserTv?.apply {
                text = ad.advertiser
                visibility = View.VISIBLE
            }
            nativeAdView?.advertiserView = advertiserTv
        } else {
            advertiserTv?.visibility = View.GONE
        }

        // Bind Sponsored Label
        val sponsoredLabelTv = adView.findViewById<TextView?>(R.id.native_ad_sponsored_label)
        // When the layout has a sponsored label, it takes the advertiser text, or else the store
        // text, and replaces the advertiserView or storeView registered above.
        if (sponsoredLabelTv != null) {
            when {
                !TextUtils.isEmpty(ad.advertiser) -> {
                    sponsoredLabelTv.text = ad.advertiser
                    nativeAdView?.advertiserView = sponsoredLabelTv
                }
                !TextUtils.isEmpty(ad.store) -> {
                    sponsoredLabelTv.text = ad.store
                    nativeAdView?.storeView = sponsoredLabelTv
                }
            }
        }

        // Hide redundant separators safely
        val div1 = adView.findViewById<View?>(R.id.divider1)
        val div2 = adView.findViewById<View?>(R.id.divider2)
        // These flags read the visibilities set above. Example: a rating and a price but no store
        // make divider1 visible and divider2 gone.
        val hasRating = ratingTv?.visibility == View.VISIBLE
        val hasStore = storeTv?.visibility == View.VISIBLE
        val hasPrice = priceTv?.visibility == View.VISIBLE
        val hasStoreOrPrice = hasStore || hasPrice

        div1?.visibility = if (hasRating && hasStoreOrPrice) View.VISIBLE else View.GONE
        div2?.visibility = if (hasStore && hasPrice) View.VISIBLE else View.GONE

        // showNativeAd runs this again after applyAdTheme, so that later pass decides the final
        // media visibility.
        updateMediaVisibility(adView, ad, isSmall)

        // Show the rating and chip containers only when they hold visible content
        val ratingContainer = adView.findViewById<View?>(R.id.ad_rating_container)
        ratingContainer?.visibility =
            if ((starsRatingBar?.visibility == View.VISIBLE) ||
                (ratingTv?.visibility == View.VISIBLE)
            ) {
                View.VISIBLE
            } else {
                View.GONE
            }

        val chipContainer = adView.findViewById<View?>(R.id.ad_chip_container)
        chipContainer?.visibility = if (hasStore || hasPrice) View.VISIBLE else View.GONE

        // Bind AdChoices view
        val adChoicesView = adView.findViewById<AdChoicesView?>(R.id.native_ad_choices)
        if (adChoicesView != null && nativeAdView != null) {
            nativeAdView.adChoicesView = adChoicesView
        }

        val responseInfo = ad.responseInfo
        val responseInfoTv = adView.findViewById<TextView?>(R.id.native_ad_response_info)
        // Shows the mediation adapter class name; when responseInfo is null the text is set to
        // null.
        responseInfoTv?.text = responseInfo?.mediationAdapterClassName
    } catch (e: Exception) {
    }
}

/**
 * The container is native_ad_media_layout or, if the layout lacks it, native_ad_media itself. It
 * is shown for large media on non-small types, or when a visible icon with a drawable sits inside
 * it; for example, a small layout whose icon lives in the media layout keeps that layout visible.
 * Errors are discarded by runCatching.
 */
fun updateMediaVisibility(
    adView: View,
    nativeAdNative: NativeAd,
    isSmall: Boolean
) {
    runCatching {
        val adContentContainer =
            adView.findViewById<View?>(R.id.native_ad_media_layout)
                ?: adView.findViewById(R.id.native_ad_media)
        if (adContentContainer != null) {
            val mediaView: View? = adView.findViewById(R.id.native_ad_media)
            val nativeAdImage: ImageView? = adView.findViewById(R.id.native_ad_icon)

            // Show media layout if: NOT small type, has media content, and the media view exists
            val showMainMedia = !isSmall && hasMediaContent(nativeAdNative) && mediaView != null

            // Show media layout if: Icon is visible, has drawable, and sits inside the media layout
            val showNativeIcon = nativeAdImage != null &&
                nativeAdImage.visibility == View.VISIBLE &&
                nativeAdImage.drawable != null && isDescendantOf(nativeAdImage, adContentContainer)

            adContentContainer.visibility = if (showMainMedia || showNativeIcon) View.VISIBLE else View.GONE
        }
    }
}

/**
 * Walks up the parent chain while each parent is a View, stopping at a non-View root; the view
 * itself is not counted as its own ancestor.
 */
private fun isDescendantOf(
    view: View,
    ancestor: View
): Boolean {
    var parent = view.parent
    while (parent is View) {
        if (parent == ancestor) return true
        parent = parent.parent
    }
    return false
}

fun showNativeAd(
    activity: FragmentActivity?,
    adType: NativeAdType,
    adContentContainer: FrameLayout?,
    nativeAdNative: NativeAd?,
    nativeAdView: View? = null,
    adColor: NativeAdColor = NativeAdColor.DYNAMIC
): View? {
    // A null container returns null with nothing changed, while a missing ad or an activity that
    // is not alive hides the container.
    if (!ThemeUtils.isActivityAlive(activity) || nativeAdNative == null || adContentContainer == null) {
        adContentContainer?.visibility = View.GONE
        return null
    }

    // Reuse needs the same ad instance, the same requested type, the same color instance and an
    // existing child; the first child is then returned without rebinding.
    val boundTag = adContentContainer.getTag(R.id.native_ad_bound_key) as? BoundNativeAd
    if (boundTag != null && boundTag.ad === nativeAdNative && boundTag.type == adType && boundTag.color === adColor && adContentContainer.childCount > 0) {
        adContentContainer.visibility = View.VISIBLE
        return adContentContainer.getChildAt(0)
    }

    return try {
        val effectiveAdType = resolveAdType(adType, nativeAdNative)

        // Types not listed fall back to the native_ad_big layout.
        val adView =
            nativeAdView?.takeIf { matchesListContainer(it, effectiveAdType) } ?: when (effectiveAdType) {
                NativeAdType.NATIVE_AD_BIG -> inflateLayout(activity!!, R.layout.native_ad_big, adContentContainer)
                NativeAdType.NATIVE_AD_SMALL -> inflateLayout(activity!!, R.layout.native_ad_small, adContentContainer)
                NativeAdType.WA_CLEANER_NATIVE_AD -> inflateLayout(activity!!, R.layout.wa_native_ad, adContentContainer)
                NativeAdType.DYNAMIC_BIG_NATIVE_AD_FULL -> inflateLayout(activity!!, R.layout.native_ad_full, adContentContainer)
                NativeAdType.DYNAMIC_MEDIUM_NATIVE_AD_FULL -> inflateLayout(activity!!, R.layout.native_ad_medium_full, adContentContainer)
                NativeAdType.DYNAMIC_SMALL_NATIVE_AD -> inflateLayout(activity!!, R.layout.native_ad_dynamic_small, adContentContainer)
                NativeAdType.DYNAMIC_SMALL_MEDIUM_NATIVE_AD -> inflateLayout(activity!!, R.layout.native_ad_small_medium, adContentContainer)
                NativeAdType.DYNAMIC_LIST_FULL_NATIVE_AD -> inflateLayout(activity!!, R.layout.native_ad_list_full, adContentContainer)
                NativeAdType.DYNAMIC_LITTLE_NATIVE_AD -> inflateLayout(activity!!, R.layout.little_native_ad_layout, adContentContainer)
                NativeAdType.DYNAMIC_GRID_NATIVE_AD -> inflateLayout(activity!!, R.layout.native_ad_laout_grid_dynamic, adContentContainer)
                else -> inflateLayout(activity!!, R.layout.native_ad_big, adContentContainer)
            }

        adView?.apply {
            findViewById<TextView?>(R.id.native_ad_title)?.apply {
                text = nativeAdNative.headline
                visibility = if (TextUtils.isEmpty(nativeAdNative.headline)) View.GONE else View.VISIBLE
            }

            val adImage = findViewById<ImageView?>(R.id.native_ad_icon)
            val adImageLayout = findViewById<CardView?>(R.id.native_ad_media_layout)
            val adIcon: Drawable? = nativeAdNative.icon?.drawable

            // The icon and its media layout are shown or hidden together here;
            // updateMediaVisibility later recomputes the media layout's visibility.
            adIcon?.let {
                adImage?.setImageDrawable(it)
                adImage?.visibility = View.VISIBLE
                adImageLayout?.visibility = View.VISIBLE
            } ?: run {
                adImage?.visibility = View.GONE
                adImageLayout?.visibility = View.GONE
            }

            val bodyTv = findViewById<TextView?>(R.id.native_ad_body)
            // bindPriceOrStoreInfo runs only for WA_CLEANER_NATIVE_AD when a body is present, or
            // for non-dynamic types when the body is empty.
            if (!TextUtils.isEmpty(nativeAdNative.body)) {
                bodyTv?.visibility = View.VISIBLE
                bodyTv?.text = nativeAdNative.body
                if (effectiveAdType == NativeAdType.WA_CLEANER_NATIVE_AD) {
                    bindPriceOrStoreInfo(adView, nativeAdNative)
                }
            } else {
                bodyTv?.visibility = View.GONE
                if (!dynamicAdTypes.contains(effectiveAdType)) {
                    bindPriceOrStoreInfo(adView, nativeAdNative)
                }
            }

            val adContentView = findViewById<NativeAdView?>(R.id.native_ad_view)
            val video = findViewById<MediaView?>(R.id.native_ad_media)

            adContentView?.headlineView = findViewById(R.id.native_ad_title)
            if (adImage != null && adIcon != null) adContentView?.iconView = adImage
            findViewById<TextView?>(R.id.native_ad_body)?.let { adContentView?.bodyView = it }
            
            // Bind AdChoices view
            val adChoicesView = findViewById<AdChoicesView?>(R.id.native_ad_choices)
            if (adChoicesView != null && adContentView != null) {
                adContentView.adChoicesView = adChoicesView
            }
            // The call-to-action view is registered even when it is hidden for lack of text.
            findViewById<TextView?>(R.id.native_ad_call_to_action)?.let { callToActionTv ->
                if (!TextUtils.isEmpty(nativeAdNative.callToAction)) {
                    callToActionTv.text = nativeAdNative.callToAction
                    callToActionTv.visibility = View.VISIBLE
                } else {
                    callToActionTv.visibility = View.GONE
                }
                adContentView?.callToActionView = callToActionTv
            }

            // Small types never show the main media in updateMediaVisibility and never register
            // the MediaView for video.
            val isSmall =
                effectiveAdType == NativeAdType.DYNAMIC_SMALL_NATIVE_AD ||
                    effectiveAdType == NativeAdType.DYNAMIC_SMALL_MEDIUM_NATIVE_AD ||
                    effectiveAdType == NativeAdType.WA_CLEANER_NATIVE_AD ||
                    effectiveAdType == NativeAdType.NATIVE_AD_SMALL ||
                    effectiveAdType == NativeAdType.DYNAMIC_LITTLE_NATIVE_AD

            // For dynamic types, updateMediaVisibility runs after applyAdTheme, so media
            // visibility is decided last.
            if (effectiveAdType in dynamicAdTypes) {
                bindNativeAdViews(adView, nativeAdNative, adContentView, isSmall)
                if (effectiveAdType == NativeAdType.DYNAMIC_LIST_FULL_NATIVE_AD) {
                    hideRedundantPriceAndStore(adView, nativeAdNative)
                }
                applyAdTheme(adView, nativeAdNative, adColor, effectiveAdType)
                updateMediaVisibility(adView, nativeAdNative, isSmall)
            } else {
                updateMediaVisibility(adView, nativeAdNative, isSmall)
            }

            // Example: DYNAMIC_BIG_NATIVE_AD_FULL with no media content registers no MediaView,
            // while NATIVE_AD_BIG registers it whether or not media exists.
            val shouldRegisterVideo =
                !isSmall && !(effectiveAdType in dynamicAdTypes && !hasMediaContent(nativeAdNative))
            val videoTarget = if (shouldRegisterVideo && video != null) video else null
            
            // Explicitly log whether video is being registered for debug
            Log.d("SmallNativeAdManager", "[showNativeAd] Rendering adType: ${effectiveAdType}, headline: ${nativeAdNative.headline}, registeredMediaView: ${if(videoTarget != null) "MediaView" else "null"}")

            adContentView?.registerNativeAd(nativeAdNative, videoTarget)

            // Children are replaced only when the view is not already in this container, so a
            // reused child is not detached and re-added.
            if (adView.parent != adContentContainer) {
                adContentContainer!!.removeAllViews()
                adContentContainer.addView(adView)
            }

            fillVerticalListRowWidth(adContentContainer!!, effectiveAdType)
            // The tag records the requested adType rather than effectiveAdType, matching the reuse
            // check above, which compares against the caller's type.
            adContentContainer.setTag(R.id.native_ad_bound_key, BoundNativeAd(ad = nativeAdNative, type = adType, color = adColor))
            adContentContainer.visibility = View.VISIBLE
        }
        adView
    } catch (e: Throwable) {
        // Clearing the tag on any Throwable makes the next call rebind from scratch instead of
        // reusing a half-bound child.
        adContentContainer?.apply {
            setTag(R.id.native_ad_bound_key, null)
            visibility = View.GONE
        }
        Log.e("SmallNativeAdManager", "showNativeAd: exception $e")
        null
    }
}

/**
 * The seven-argument form that list adapters call (GameAdapter by reflection): binds through
 * showNativeAdIfEnabled, so only when legacyAdDisable is set.
 */
fun showNativeAd(
    activity: FragmentActivity?,
    adType: NativeAdType,
    adContentContainer: FrameLayout?,
    nativeAdNative: NativeAd?,
    legacyAdDisable: Boolean,
    nativeAdView: View?,
    adColor: NativeAdColor
): View? = showNativeAdIfEnabled(activity, adType, adContentContainer, nativeAdNative, legacyAdDisable, nativeAdView, adColor)

fun showNativeAdIfEnabled(
    activity: FragmentActivity?,
    adType: NativeAdType,
    adContentContainer: FrameLayout?,
    nativeAdNative: NativeAd?,
    legacyAdDisable: Boolean,
    nativeAdView: View?,
    adColor: NativeAdColor
): View? {
    // A false flag returns null and leaves the container's visibility and tag unchanged.
    if (!legacyAdDisable) return null
    return showNativeAd(activity, adType, adContentContainer, nativeAdNative, nativeAdView, adColor)
}

/**
 * Collects the container and each ancestor below the first RecyclerView; the last one collected is
 * the RecyclerView's direct child row. Nothing changes when there is no RecyclerView, when its
 * layout manager scrolls horizontally, or for DYNAMIC_LITTLE_NATIVE_AD. Only WRAP_CONTENT widths
 * become MATCH_PARENT; fixed and match-parent widths stay as they are.
 */
private fun fillVerticalListRowWidth(
    container: FrameLayout,
    adType: NativeAdType
) {
    if (adType == NativeAdType.DYNAMIC_LITTLE_NATIVE_AD) return
    runCatching {
        val intermediate = mutableListOf<View>()
        var current: View = container
        var parentVg: ViewGroup? = container.parent as? ViewGroup
        while (parentVg != null && parentVg !is RecyclerView) {
            intermediate.add(current)
            current = parentVg
            parentVg = parentVg.parent as? ViewGroup
        }
        val rv = parentVg as? RecyclerView ?: return
        intermediate.add(current)

        if (rv.layoutManager?.canScrollHorizontally() == true) return

        intermediate.forEach { view ->
            view.layoutParams?.let { lp ->
                if (lp.width == ViewGroup.LayoutParams.WRAP_CONTENT) {
                    lp.width = ViewGroup.LayoutParams.MATCH_PARENT
                    view.layoutParams = lp
                }
            }
        }
    }.onFailure { Log.d("SmallNativeAdManager", "fillVerticalListRowWidth: $it") }
}
