/*
 * Hosts one SDK AdView and loads a banner whose size depends on the BannerType. On the first
 * loadAd, the code waits for a layout pass if needed, computes an AdSize from the view width, and
 * sets the inner AdView to that size in pixels. It then has doLoadAd build and send the request.
 * For collapsible types, the "collapsible" extra is attached only once cbFetchIntervalSec has
 * passed since the last request that carried it. The caller's onDone runs on the main thread after
 * each load, load failure, refresh or failed refresh. Paid events go to ThemeUtils, and the AdView
 * is destroyed when this view detaches.
 */
package com.ixrovel.themelibrary.bannerPluginLib.core

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.view.ViewCompat
import com.google.android.libraries.ads.mobile.sdk.banner.AdSize
import com.google.android.libraries.ads.mobile.sdk.banner.AdView
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAd
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAdEventCallback
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAdRefreshCallback
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAdRequest
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback
import com.google.android.libraries.ads.mobile.sdk.common.AdValue
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError
import com.ixrovel.themelibrary.ThemeUtils
import com.ixrovel.themelibrary.bannerPluginLib.BannerPlugin
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@SuppressLint("ViewConstructor")
internal class BannerAdView(
    private val activity: Activity,
    val adUnitId: String,
    private val bannerType: BannerPlugin.BannerType,
    refreshRateSec: Long?,
    private val cbFetchIntervalSec: Int
) : BaseAdView(activity, refreshRateSec) {

    /**
     * Time of the last request that carried the collapsible extra. It starts at 0, so the first
     * check passes unless the interval is larger than the current epoch time in milliseconds.
     */
    private var lastLoadTimeMillis = 0L
    /**
     * Becomes true once adSize has been computed and applied to the inner AdView; later loadAd
     * calls skip sizing and reuse adSize.
     */
    private var hasLaidOut = false
    private val adView = AdView(activity)
    var adSize: AdSize? = null

    init {
        // The inner AdView gets WRAP_CONTENT params here; loadAd later overwrites their width and
        // height with pixel values from adSize.
        addView(adView, createLayoutParams(this))
    }
    /**
     * Standard gives a fixed banner size; every other type asks the SDK for an anchored adaptive
     * size for the current orientation, based on the width in dp.
     */
    private fun computeAdSize(bannerType: BannerPlugin.BannerType): AdSize =
        when (bannerType) {
            BannerPlugin.BannerType.Standard -> AdSize.BANNER
            BannerPlugin.BannerType.Adaptive,
            BannerPlugin.BannerType.CollapsibleBottom,
            BannerPlugin.BannerType.CollapsibleTop -> {
                val displayMetrics = activity.resources.displayMetrics
                // When the view has no width yet, the screen width is used instead. For example,
                // 1080 px at density 2.625 gives an adWidth of 411 dp.
                val widthPx = width.toFloat().takeIf { it != 0f } ?: displayMetrics.widthPixels.toFloat()
                val adWidth = (widthPx / displayMetrics.density).toInt()
                AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth)
            }
        }

    /**
     * The branch is chosen by the container's runtime class, so that the params type matches the
     * parent. FrameLayout and LinearLayout parents center the ad, and any other parent gets
     * FrameLayout params without gravity.
     */
    private fun createLayoutParams(container: ViewGroup): ViewGroup.MarginLayoutParams = when (container) {
        is FrameLayout -> FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            gravity = Gravity.CENTER
        }

        is LinearLayout -> LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            gravity = Gravity.CENTER
        }

        else -> FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * Truncates toward zero: 50 dp at density 2.625 is 131.25, which becomes 131 px.
     */
    private fun toPx(dp: Int): Int = (dp * activity.resources.displayMetrics.density).toInt()

    /**
     * For example, an interval of 30 s becomes 30000 ms, and this returns true once at least that
     * much time has passed since lastLoadTimeMillis. An interval of zero or less returns true
     * whenever the clock has not gone backwards.
     */
    private fun shouldRequestCollapsible2(): Boolean {
        val now = System.currentTimeMillis()
        val intervalMs = cbFetchIntervalSec * 1000L
        return (now - lastLoadTimeMillis) >= intervalMs
    }

    /**
     * Sizing must happen before the first request. If the view is not laid out yet or a layout is
     * pending, the load is deferred to the next layout change.
     */
    override fun loadAd(onDone: () -> Unit) {
        if (!hasLaidOut) {
            if (!ViewCompat.isLaidOut(this) || isLayoutRequested) {
                addOnLayoutChangeListener(object : OnLayoutChangeListener {
                    override fun onLayoutChange(
                        view: View, left: Int, top: Int, right: Int,
                        bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
                    ) {
                        // The listener removes itself first, so that it fires once; otherwise
                        // every later layout would recompute the size and start another load.
                        view.removeOnLayoutChangeListener(this)
                        adSize = computeAdSize(bannerType)
                        val adView = adView
                        val layoutParams = adView.layoutParams
                        layoutParams.width = adSize?.let { toPx(it.width) } ?: 0
                        layoutParams.height = adSize?.let { toPx(it.height) } ?: 0
                        adView.layoutParams = layoutParams
                        hasLaidOut = true
                        doLoadAd(onDone)
                    }
                })
                // Returning here keeps a request from going out before a size exists; the listener
                // above calls doLoadAd instead.
                return
            } else {
                adSize = computeAdSize(bannerType)
                val adView = adView
                val layoutParams = adView.layoutParams
                layoutParams.width = adSize?.let { toPx(it.width) } ?: 0
                layoutParams.height = adSize?.let { toPx(it.height) } ?: 0
                adView.layoutParams = layoutParams
                hasLaidOut = true
            }
        }
        // Reached immediately on later calls and on a first call made after layout, reusing the
        // stored adSize.
        doLoadAd(onDone)
    }

    private fun doLoadAd(onDone: () -> Unit) {
        // If adSize is null, no request is sent and onDone is not called.
        adSize?.let {
            val builder: BannerAdRequest.Builder = BannerAdRequest.Builder(adUnitId, it)
            when (bannerType) {
                BannerPlugin.BannerType.CollapsibleTop, BannerPlugin.BannerType.CollapsibleBottom -> {
                    BannerPlugin.log("shouldRequestCollapsible() = ${shouldRequestCollapsible2()}")
                    if (shouldRequestCollapsible2()) {
                        val collapsible =
                            if (bannerType == BannerPlugin.BannerType.CollapsibleTop) "top" else "bottom"
                        val extras = Bundle().apply { putString("collapsible", collapsible) }
                        builder.setGoogleExtrasBundle(extras)
                        // The timestamp is updated only when the extra is attached, so requests
                        // without it do not restart the interval.
                        lastLoadTimeMillis = System.currentTimeMillis()
                    }
                }
                else -> { /* no extras for other types */ }
            }

            val adRequest: BannerAdRequest = builder.build()

            adView.loadAd(
                adRequest,
                object : AdLoadCallback<BannerAd> {
                    override fun onAdLoaded(ad: BannerAd) {
                        // Each callback launches onDone in a new CoroutineScope on
                        // Dispatchers.Main, so onDone runs on the main thread whichever thread the
                        // SDK calls from.
                        CoroutineScope(Dispatchers.Main).launch {
                            onDone()
                        }

                        // Paid events are reported with the loaded ad's unit id and response info,
                        // together with the inner AdView.
                        ad.setAdEventCallback(object : BannerAdEventCallback {
                            override fun onAdPaid(value: AdValue) {
                                super.onAdPaid(value)
                                ThemeUtils.trackPaidAdImpression(
                                    this@BannerAdView.context,
                                    value,
                                    ad.adUnitId,
                                    ad.responseInfo,
                                    ThemeUtils.bannerAdType,
                                    adView
                                )
                            }
                        })

                        // Both a successful and a failed refresh call onDone, so the caller is
                        // notified after every refresh attempt.
                        ad.setBannerAdRefreshCallback(object : BannerAdRefreshCallback {
                            override fun onAdRefreshed() {
                                CoroutineScope(Dispatchers.Main).launch {
                                    onDone()
                                }
                            }

                            override fun onAdFailedToRefresh(adError: LoadAdError) {
                                CoroutineScope(Dispatchers.Main).launch {
                                    onDone()
                                }
                            }
                        })
                    }

                    // Failure also calls onDone, so the caller is notified whether or not an ad
                    // arrived.
                    override fun onAdFailedToLoad(adError: LoadAdError) {
                        super.onAdFailedToLoad(adError)
                        CoroutineScope(Dispatchers.Main).launch {
                            onDone()
                        }
                    }
                },
            )
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Frees the inner AdView whenever this view leaves the window.
        adView.destroy()
    }

    override fun onVisibilityAggregated(isVisible: Boolean) {
        super.onVisibilityAggregated(isVisible)
    }
}
