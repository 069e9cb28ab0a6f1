/*
 * Base activity that binds one native ad to a fixed set of views and shows or hides their
 * container. Subclasses call initViews after setting their layout, then either loadNativeAd to
 * fetch an ad through NativeAdLoadUtils or showNativeAd to show one loaded elsewhere. Both put the
 * ad into loadedAds and call populateAdViews(true), which takes the first entry as nativeAd, fills
 * the text and icon views and registers the ad with the NativeAdView. A failed load calls
 * populateAdViews(false) and the onAdLoadFailed hook, while a successful one calls onAdReady and
 * then the caller's callback. Both entry points return at once when ThemeUtils reports ads
 * disabled for the user.
 */
package com.ixrovel.themelibrary

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.google.android.libraries.ads.mobile.sdk.common.AdChoicesView
import com.google.android.libraries.ads.mobile.sdk.nativead.MediaView
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView
import com.ixrovel.systemcompat.BackCompatActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

open class LoadNativeAds : BackCompatActivity() {

    /**
     * The ad currently bound to the views; a later failed load does not clear it.
     */
    private var nativeAd: NativeAd? =null
    private var adView: NativeAdView? = null
    private var mediaView: MediaView? = null
    private var bodyView: TextView? = null
    private var sponsoredLabelView: TextView? = null
    private var socialContextView: TextView? = null
    private var titleView: TextView? = null
    private var callToActionView: Button? = null
    private var iconView: ImageView? = null
    private var adsContainer: View? = null
    private var adChoicesView: AdChoicesView? = null
    /**
     * Holds at most one ad, because every add is preceded by clear; it stays null until initViews
     * runs, and until then the adds are skipped.
     */
    private var loadedAds: java.util.ArrayList<NativeAd?>? = null

    open fun onAdLoadFailed() {}
    open fun onAdReady() {}

    fun populateAdViews(addLoaded: Boolean) {
        // A failure after an ad is already bound returns here, so that ad and its container stay
        // visible; a failure with no ad yet falls through and hides the container.
        if (!addLoaded && nativeAd!=null) return
        // Role views are assigned on every call, before registerNativeAd runs further down.
        adView?.setHeadlineView(titleView)
        adView?.setBodyView(bodyView)
        adView?.setAdvertiserView(sponsoredLabelView)
        adView?.setCallToActionView(callToActionView)
        adView?.setAdChoicesView(adChoicesView)
        if (addLoaded) {
            if (loadedAds?.size ?: 0 > 0) {
                // With an empty list, nativeAd keeps its previous value, so the earlier ad is
                // bound again.
                nativeAd = loadedAds?.get(0)
            }
            if (nativeAd != null) {


                adsContainer?.visibility = View.VISIBLE
                bodyView?.text = nativeAd?.body
                socialContextView?.text = nativeAd?.advertiser
                callToActionView?.text = nativeAd?.callToAction
                adView?.storeView = socialContextView
                adView?.iconView = iconView
                titleView?.text = nativeAd?.headline

                if (nativeAd?.icon != null) {
                    (adView?.iconView as? ImageView)?.setImageDrawable(nativeAd?.icon?.drawable)
                    adView?.iconView?.visibility = View.VISIBLE
                } else {
                    adView?.iconView?.visibility = View.GONE
                }

                // Registration comes after the text and icon are set; the !! holds because this
                // branch already checked nativeAd for null.
                adView?.registerNativeAd(nativeAd!!, mediaView)
                // The sponsored label's text is not set from the ad, so whether it shows depends
                // on the text it already holds.
                val label: CharSequence? = sponsoredLabelView?.text
                if (label?.isEmpty() == true) {
                    sponsoredLabelView?.hide()
                } else {
                    sponsoredLabelView?.makeVisible()
                }

            } else {
                adsContainer?.visibility = View.GONE
            }
        } else {
            adsContainer?.visibility = View.GONE
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    fun getNativeAd(): NativeAd? {
        return nativeAd
    }

    /**
     * Must run after the subclass's setContentView; a missing id leaves its field null, and the
     * safe calls elsewhere then skip that view.
     */
    open fun initViews() {
        loadedAds = java.util.ArrayList()
        adView = findViewById<NativeAdView>(R.id.ad_view)
        mediaView = findViewById<MediaView>(R.id.native_ad_media)
        bodyView = findViewById<TextView>(R.id.native_ad_body)
        sponsoredLabelView = findViewById<TextView>(R.id.native_ad_sponsored_label)
        callToActionView = findViewById<Button>(R.id.native_ad_call_to_action)
        socialContextView = findViewById<TextView>(R.id.native_ad_social_context)
        iconView = findViewById<ImageView>(R.id.native_ad_icon)
        titleView = findViewById<TextView>(R.id.native_ad_title)
        adsContainer = findViewById<View>(R.id.native_ads)
        adChoicesView = findViewById<AdChoicesView>(R.id.native_ad_choices)
    }

    /**
     * Replaces whatever ad was bound; unlike loadNativeAd, it calls neither onAdReady nor
     * onAdLoadFailed.
     */
    open fun showNativeAd(nativeAd: NativeAd) {
        if (ThemeUtils.isAdsDisabledForUser(this)){
            return
        }
        loadedAds?.clear()
        loadedAds?.add(nativeAd)
        populateAdViews(true)
    }

    open fun loadNativeAd(callback: (NativeAd) -> Unit) {
        if (ThemeUtils.isAdsDisabledForUser(this)) {
            return
        }

        // Work starts on the IO dispatcher, but NativeAdLoadUtils posts both callbacks to the main
        // dispatcher, so populateAdViews updates views on the main thread.
        lifecycleScope.launch(Dispatchers.IO) {
            try {

                val remoteAdUnitID = RemotConfigUtils.getSingleNativeAdId(this@LoadNativeAds)
                // A null or empty remote id falls back to the bundled resource id; the !! below
                // holds because isEmpty also covers null.
                val adUnitID = if (TextUtils.isEmpty(remoteAdUnitID)) {
                    getString(R.string.native_ad_unit_id)
                } else {
                    remoteAdUnitID!!
                }


                val nativeAdLoader = NativeAdLoadUtils()
                nativeAdLoader.loadNativeAd(
                    adUnitID,
                    object : NativeAdLoaderCallback {
                        override fun onAdFailed() {
                            Log.e(
                                "MainActivity",
                                "The previous native ad failed to load. Attempting to load another."
                            )
                            // An ad that is already bound stays visible (see populateAdViews)
                            // before the subclass is notified.
                            populateAdViews(false)
                            onAdLoadFailed()
                        }

                        override fun onAdLoaded(nativeAd: NativeAd) {
                            // The views are filled before onAdReady and the caller's callback run,
                            // so both see the ad already on screen.
                            loadedAds?.clear()
                            loadedAds?.add(nativeAd)
                            this@LoadNativeAds.populateAdViews(true)
                            onAdReady()
                            callback.invoke(nativeAd)
                        }

                    }
                )
            } catch (throwable: Exception) {
                // Only exceptions thrown while starting the load land here, and this block runs on
                // IO, so the failure path is moved to the main dispatcher.
                lifecycleScope.launch(Dispatchers.Main) {
                    populateAdViews(false)
                    onAdLoadFailed()
                }

            }
        }


    }


}
