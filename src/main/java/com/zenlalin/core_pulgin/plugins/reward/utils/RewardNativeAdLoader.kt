/*
 * Keeps a single process-wide native ad. loadNativeAd asks the ads SDK for one, gated by a
 * remote-config switch and a loading flag, stores it and forwards its paid events. showNativeAd
 * later binds that stored ad into a NativeAdView inflated inside a caller's container. Both
 * methods share the mutable nativeAd and loading fields, so a load must succeed before a show can
 * return true. Each successful load destroys the ad it replaces.
 */
package com.zenlalin.core_pulgin.plugins.reward.utils

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.google.android.libraries.ads.mobile.sdk.common.AdChoicesView
import com.google.android.libraries.ads.mobile.sdk.common.AdValue
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError
import com.google.android.libraries.ads.mobile.sdk.nativead.MediaView
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdEventCallback
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdLoader
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdLoaderCallback
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdRequest
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView
import com.zenlalin.core_pulgin.R
import com.zenlalin.core_pulgin.core.utils.FirebaseRemoteConfigUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Holds one shared native ad in memory and renders it into a container.
 */
object RewardNativeAdLoader {

    /**
     * Replaced on each successful load; nothing in this object sets it back to null.
     */
    private var nativeAd: NativeAd? = null
    /**
     * Blocks overlapping requests; it is set just before the SDK call and cleared on success, on
     * failure and on a thrown exception.
     */
    private var loading: Boolean = false

    fun getNativeAd(): NativeAd? = nativeAd

    /**
     * Loads one native ad unless a load is already running. The loaded ad is
     * kept in memory and [onAdLoaded] is invoked afterwards.
     */
    fun loadNativeAd(context: Context?, adUnitId: String?, onAdLoaded: () -> Unit) {
        // A null context or a request already in flight makes the call a silent no-op, and
        // onAdLoaded is not invoked.
        if (context == null || loading) return
        if (!FirebaseRemoteConfigUtils.isAdEnabled(context)) return
        try {
            // A null or empty id falls back to the native_ad_unit_id string resource.
            val resolvedAdUnitId = resolveAdUnitId(context, adUnitId)
            loading = true
            NativeAdLoader.load(
                NativeAdRequest.Builder(
                    resolvedAdUnitId,
                    listOf(NativeAd.NativeAdType.NATIVE)
                ).build(),
                object : NativeAdLoaderCallback {
                    override fun onNativeAdLoaded(ad: NativeAd) {
                        Log.d("nativebug", "onNativeAdLoaded: $resolvedAdUnitId")
                        loading = false
                        // The identity check keeps the ad just delivered from being destroyed if
                        // the SDK hands back the same instance.
                        if (nativeAd !== ad) nativeAd?.destroy()
                        nativeAd = ad
                        // Each paid event is reported with the resolved unit id, the ad's response
                        // info and the type "native".
                        ad.adEventCallback = object : NativeAdEventCallback {
                            override fun onAdPaid(value: AdValue) {
                                super.onAdPaid(value)
                                RewardUtils.firebaseAdValueEvent(
                                    context = context, value = value,
                                    adUnitId = resolvedAdUnitId, mediationAdapter = ad.responseInfo, adType = "native",
                                    ad = ad
                                )
                            }
                        }
                        // onAdLoaded runs on the main dispatcher, so the caller can touch views or
                        // call showNativeAd from it; the scope is created per load and is not tied
                        // to any lifecycle.
                        CoroutineScope(Dispatchers.Main).launch {
                            onAdLoaded()
                        }
                    }

                    override fun onAdFailedToLoad(adError: LoadAdError) {
                        super.onAdFailedToLoad(adError)
                        Log.d("nativebug", "onAdFailedToLoad: $adError")
                        // Failure only clears the flag; a previously stored ad stays and can still
                        // be shown.
                        loading = false
                    }
                }
            )
        } catch (ex: Throwable) {
            // Errors from resolving the id or starting the request are logged and swallowed, and
            // the flag is cleared so a later call can retry.
            Log.d("nativebug", "loadNativeAd: $ex")
            loading = false
        }
    }

    /**
     * Inflates [layoutId] into [container] and renders the current ad.
     *
     * Returns true when the ad was shown. If the ad has no icon image the
     * container is emptied and hidden.
     */
    fun showNativeAd(
        container: ViewGroup?,
        activity: FragmentActivity?,
        layoutId: Int = R.layout.native_ad_list_layout
    ): Boolean {
        val ad = nativeAd
        // Returns false until a load has succeeded, or when either view argument is null.
        if (container == null || activity == null || ad == null) return false
        if (!FirebaseRemoteConfigUtils.isAdEnabled(activity)) return false

        // An ad without a loaded icon drawable is not rendered; the container is emptied and
        // hidden instead.
        if (ad.icon?.drawable == null) {
            Log.d("nativebug", "showNativeAd: ad has no icon image, hiding the card")
            clearContainer(container)
            return false
        }
        try {
            val inflated = LayoutInflater.from(activity).inflate(
                layoutId,
                container,
                false
            )
            // If the layout root is not a NativeAdView, the call returns false and the container
            // is left untouched.
            val adView = inflated as? NativeAdView ?: return false

            //Headline (View 1)
            val inflatedHeadlineView = adView.findViewById<TextView>(R.id.native_ad_title)
            inflatedHeadlineView?.let {
                it.text = ad.headline
                adView.setHeadlineView(it)
            }

            // Body (View 2)
            val inflatedBodyView = bindTextOrHide(adView.findViewById(R.id.native_ad_body), ad.body)
            inflatedBodyView?.let { adView.setBodyView(it) }

            //Icon (View 4)
            val iconViewFull = adView.findViewById<ImageView>(R.id.native_ad_icon)
                ?: adView.findViewById<View>(R.id.ad_app_icon) as ImageView

            // If neither icon id exists in the layout, the cast above throws and the catch returns
            // false.
            val iconDrawable = ad.icon?.drawable
            if (iconDrawable != null) {
                iconViewFull.setImageDrawable(iconDrawable)
                iconViewFull.visibility = View.VISIBLE
                adView.setIconView(iconViewFull)
            } else {
                iconViewFull.visibility = View.GONE
            }


            // Call to Action (View 5)
            val ctaFull = adView.findViewById<View>(R.id.native_ad_call_to_action)
            val ctaTextView = adView.findViewById<TextView>(R.id.tv_native_ad_action)
            // The text goes into tv_native_ad_action when present, otherwise into
            // native_ad_call_to_action if that is a TextView; only native_ad_call_to_action is
            // registered as the clickable view.
            val inflatedCtaView = ctaTextView ?: (ctaFull as? TextView)
            inflatedCtaView?.let { it.text = ad.callToAction }
            ctaFull?.let { adView.setCallToActionView(it) }

            //AdChoices (View 8)
            val inflatedAdChoiceView = adView.findViewById<AdChoicesView>(R.id.native_ad_choices)
            inflatedAdChoiceView?.let { adView.setAdChoicesView(it) }

            // MediaView (View 3)
            val mediaView = findMediaView(adView)
            // The media area is only shown when the ad has media content.
            val hasMedia = ad.mediaContent != null
            // A wrapping native_ad_media_layout, when present, is toggled instead of the bare
            // MediaView, so the whole media area hides together.
            val displayMedia = adView.findViewById<View>(R.id.native_ad_media_layout) ?: mediaView

            displayMedia?.visibility = if (hasMedia) View.VISIBLE else View.GONE

            // Any previous card is replaced, and the container is made visible only after the new
            // view is attached.
            container.removeAllViews()
            container.addView(adView)
            container.visibility = View.VISIBLE

            // Register the ad once the view has been attached to the container.
            adView.post { adView.registerNativeAd(ad, mediaView) }

            // Registration runs later on the view's message queue, so true means the view is
            // attached, not that registration has finished.
            return true

        } catch (ex: Throwable) {
            // Inflation or binding errors are logged and reported as false.
            Log.d("nativebug", "showNativeAd: $ex")
            return false
        }
    }

    /**
     * Returns the view only when it shows text, so callers register it with the ad only in that
     * case.
     */
    private fun bindTextOrHide(view: TextView?, text: String?): TextView? {
        if (view == null) return null
        return if (!text.isNullOrEmpty()) {
            view.text = text
            view.visibility = View.VISIBLE

            view
        } else {
            view.visibility = View.GONE
            null
        }
    }

    /**
     * Used when the ad cannot be rendered, so no stale card stays visible.
     */
    private fun clearContainer(container: ViewGroup) {
        container.removeAllViews()
        container.visibility = View.GONE
    }

    /**
     * Walks [rootView] depth-first, children in layout order, and returns the
     * first [MediaView] found.
     */
    private fun findMediaView(rootView: View): MediaView? {
        // Example: for FrameLayout with children TextView and a LinearLayout holding a MediaView,
        // the TextView yields null and the LinearLayout branch returns the MediaView.
        if (rootView is MediaView) return rootView
        if (rootView !is ViewGroup) return null
        for (index in 0 until rootView.childCount) {
            val match = findMediaView(rootView.getChildAt(index))
            if (match != null) return match
        }
        return null
    }

    private fun resolveAdUnitId(context: Context, adUnitId: String?): String {
        return if (!adUnitId.isNullOrEmpty()) adUnitId
        else context.getString(R.string.native_ad_unit_id)
    }
}
