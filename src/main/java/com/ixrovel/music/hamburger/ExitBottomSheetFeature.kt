/*
 * Shows an exit confirmation bottom sheet with either a promo for one of five in-app features,
 * picked at random, or a premium upsell, plus an ad slot in whichever layout is visible. show()
 * must run first: it creates the dialog and binding that later ad callbacks check with
 * isInitialized and isShowing before touching any view. The ad slot is filled in order: a ready
 * native ad if one is passed in, otherwise a loading view, then a native ad request, then a banner
 * if that fails, and a large cross-promo when offline or when the banner fails. The back key and
 * the exit buttons dismiss the sheet, then move the task to the back for premium users or finish
 * the activity for everyone else. While the sheet is open the shared flag
 * ThemeUtils.isNotificationPermissionShown stays true, and every dismissal path sets it back to
 * false.
 */
package com.ixrovel.music.hamburger

import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import com.google.android.libraries.ads.mobile.sdk.banner.AdView
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAd
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAdEventCallback
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAdRequest
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback
import com.google.android.libraries.ads.mobile.sdk.common.AdValue
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.zenlalin.adsengine.cp_ads.CrossPromoManager
import com.zenlalin.adsengine.cp_ads.model.CpLayoutSize
import com.ixrovel.music.videoplayer.databinding.ExitBottomSheetFeatureBinding
import com.ixrovel.themelibrary.FirebaseAnalyticsUtils
import com.ixrovel.themelibrary.NativeAdLoadUtils
import com.ixrovel.themelibrary.NativeAdLoaderCallback
import com.ixrovel.themelibrary.R
import com.ixrovel.themelibrary.RemotConfigUtils
import com.ixrovel.themelibrary.ThemeUtils
import com.ixrovel.themelibrary.populateNativeAdView
import kotlin.random.Random
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Holds at most one dialog and binding at a time; a second show() replaces both fields, so
 * callbacks from an earlier load check and fill the newer sheet.
 */
class ExitBottomSheetFeature {


    companion object {
        /**
         * Returns a new instance on each call, so separate callers never share dialog or binding
         * state.
         */
        fun create(): ExitBottomSheetFeature {
            return ExitBottomSheetFeature()
        }
    }

    /**
     * Assigned only in show(); ad callbacks that may arrive later guard with isInitialized before
     * reading it.
     */
    private lateinit var bottomSheetDialog: BottomSheetDialog
    private lateinit var binding: ExitBottomSheetFeatureBinding

    /**
     * Each actionType string must match a branch of the when in the action button listener; an
     * entry with any other value would only dismiss the sheet on click.
     */
    private val configs = listOf(
        ExitSheetConfig(
            titleResId = R.string.exit_cleaner_title,
            subTitleResId = R.string.exit_cleaner_subtitle,
            bigImageResId = com.ixrovel.music.videoplayer.R.drawable.cleaner_big_img,
            actionBtnTextResId = R.string.exit_cleaner_action,
            actionType = "cleaner"
        ),
        ExitSheetConfig(
            titleResId = R.string.exit_downloader_title,
            subTitleResId = R.string.exit_downloader_subtitle,
            bigImageResId = com.ixrovel.music.videoplayer.R.drawable.download_big_img,
            actionBtnTextResId = R.string.exit_downloader_action,
            actionType = "downloader"
        ),
        ExitSheetConfig(
            titleResId = R.string.exit_music_title,
            subTitleResId = R.string.exit_music_subtitle,
            bigImageResId = com.ixrovel.music.videoplayer.R.drawable.music_big_image,
            actionBtnTextResId = R.string.exit_music_action,
            actionType = "music"
        ),
        ExitSheetConfig(
            titleResId = R.string.exit_privacy_title,
            subTitleResId = R.string.exit_privacy_subtitle,
            bigImageResId = com.ixrovel.music.videoplayer.R.drawable.private_big_img,
            actionBtnTextResId = R.string.exit_privacy_action,
            actionType = "privacy"
        ),
        ExitSheetConfig(
            titleResId = R.string.exit_themes_title,
            subTitleResId = R.string.exit_themes_subtitle,
            bigImageResId = com.ixrovel.music.videoplayer.R.drawable.theme_big_img,
            actionBtnTextResId = R.string.exit_themes_action,
            actionType = "themes"
        )
    )

    /**
     * Fills the feature promo views from the chosen config's resource ids; show() calls it even
     * when the premium layout is the one shown.
     */
    private fun bindConfig(config: ExitSheetConfig) {
        binding.title1.setText(config.titleResId)
        binding.subTitle2.setText(config.subTitleResId)
        binding.bigImage.setImageResource(config.bigImageResId)
        binding.actionBtn.setText(config.actionBtnTextResId)
    }



    /**
     * Last network-ad step after a native failure; view changes go through the main dispatcher so
     * they run on the UI thread whatever thread invoked this.
     */
    private fun loadBannerAdFallback(activity: FragmentActivity, adContainer: FrameLayout?) {
        if (adContainer == null || !ThemeUtils.isActivityAlive(activity)) return
        if (ThemeUtils.isAdsDisabledForUser(activity)){
            CoroutineScope(Dispatchers.Main).launch {
                adContainer.isVisible = false
            }
            return
        }



        // TextUtils.isEmpty covers both null and "", so a missing remote value falls back to the
        // bundled unit id.
        var adUnitId = RemotConfigUtils.getBannerCommonAdUnitId(activity)
        if (TextUtils.isEmpty(adUnitId)) {
            adUnitId = activity.getString(R.string.banner_ad_unit_id)
        }

        try {
            val bannerSize = ThemeUtils.getAdaptiveBannerSize(activity)
            val request = BannerAdRequest.Builder(adUnitId, bannerSize).build()
            // The AdView is created before the result is known and is attached only if the load
            // succeeds while the sheet is still open.
            val adView = AdView(activity)

            adView.loadAd(request,
                object : AdLoadCallback<BannerAd> {
                    override fun onAdLoaded(ad: BannerAd) {
                        // A banner arriving after the activity died or the sheet closed is
                        // dropped, and the container is cleared and hidden instead of showing it.
                        if (ThemeUtils.isActivityAlive(activity) && ::bottomSheetDialog.isInitialized && bottomSheetDialog.isShowing) {
                            ad.setAdEventCallback(object : BannerAdEventCallback {
                                override fun onAdPaid(value: AdValue) {
                                    super.onAdPaid(value)
                                    try {
                                        // Revenue tracking errors are swallowed so a reporting
                                        // failure cannot break the ad callback.
                                        ThemeUtils.trackPaidAdImpression(activity, value, adUnitId, ad.responseInfo, ThemeUtils.bannerAdType, ad)
                                    } catch (_: Throwable) {}
                                }
                            })
                            CoroutineScope(Dispatchers.Main).launch {
                                adContainer.removeAllViews()
                                adContainer.addView(adView)
                                adContainer.isVisible = true
                            }
                            return
                        }
                        CoroutineScope(Dispatchers.Main).launch {
                            adContainer.removeAllViews()
                            adContainer.isVisible = false
                        }
                    }

                    override fun onAdFailedToLoad(adError: LoadAdError) {
                        super.onAdFailedToLoad(adError)
                        Log.d("sheetbug","Banner ad fallback failed: ${adError.message}")
                        CoroutineScope(Dispatchers.Main).launch {
                            // The cross-promo replaces the slot only when CrossPromoManager
                            // reports no loading promo in this container.
                            if (!CrossPromoManager.hasLoadingPromo(adContainer)) {
                                showCrossPromoFallback(activity, adContainer, "exit_sheet_failed", "load_failed")
                            }
                        }
                    }
                }
            )
        } catch (_: Throwable) {
            // A synchronous failure while building the request or AdView gets the same cross-promo
            // as an asynchronous load failure.
            showCrossPromoFallback(activity, adContainer, "exit_sheet_failed", "load_failed")
        }
    }

    /**
     * Requests a native ad for the container and hands off to loadBannerAdFallback on failure;
     * offline devices skip the network entirely and get the cross-promo.
     */
    private fun loadNativeAdOrFallbackToBanner(activity: FragmentActivity, adContainer: FrameLayout?) {
        if (adContainer == null || !ThemeUtils.isActivityAlive(activity)) return

        if (ThemeUtils.isAdsDisabledForUser(activity)){
            // Unlike the banner path, this hides the container directly, without the main
            // dispatcher.
            adContainer.isVisible = false
            return
        }
        
        // Check connectivity upfront and show the cross promo when offline
        if (!CrossPromoManager.isOnline(activity)) {
            Log.d("CpAdsEngine", "Device is offline. Showing Large Cross Promo in exit sheet.")
            showCrossPromoFallback(activity, adContainer, "exit_sheet_offline", reason = "offline")
            return
        }

        // Show loading promo if we are on main thread
        if (Looper.myLooper() == Looper.getMainLooper()) {
            CrossPromoManager.showLoadingPromo(adContainer, "exit_sheet_loading", CpLayoutSize.LARGE)
        }

        // After the fallback, an empty remote id is replaced by the resource string, which is why
        // the non-null assertion below holds when the remote value is null.
        var adUnitId = RemotConfigUtils.getExitNativeAdId(activity)
        if (TextUtils.isEmpty(adUnitId)) {
            adUnitId = activity.getString(R.string.exit_native_ad_unit_id)
        }

        try {
            val adLoader = NativeAdLoadUtils()
            adLoader.loadNativeAd(adUnitId!!,object : NativeAdLoaderCallback{
                override fun onAdFailed() {
                    Log.d("CpAdsEngine", "onAdFailed: exit sheet native, trying banner")
                    Log.d("sheetbug","Native ad failed to load, trying banner ad fallback:")

                    loadBannerAdFallback(activity, adContainer)
                }

                override fun onAdLoaded(nativeAd: NativeAd) {
                    Log.d("CpAdsEngine", "onAdLoaded: exit sheet native")
                    // Switch to the main thread
                    CoroutineScope(Dispatchers.Main).launch {
                        // The sheet may have been closed or replaced while the ad loaded, so the
                        // ad is placed only into a dialog that is still initialized and showing.
                        if (!ThemeUtils.isActivityAlive(activity) || !::bottomSheetDialog.isInitialized) return@launch
                        if (!bottomSheetDialog.isShowing) return@launch
                        populateNativeAd(adContainer, nativeAd, activity)
                    }
                }

            })
        } catch (_: Throwable) {
            // An exception thrown while starting the native request goes down the same banner path
            // as a reported failure.
            loadBannerAdFallback(activity, adContainer)
        }
    }


    /**
     * Inflates the native ad layout, fills it through populateNativeAdView and swaps it into the
     * container; a null container or ad, or a dead activity, leaves the slot hidden.
     */
    private fun populateNativeAd(adContainer: FrameLayout?, nativeAd: com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd?, activity: FragmentActivity) {
        Log.d("sheetbug", "populateNativeAd: $nativeAd")
        if (adContainer == null || nativeAd == null || !ThemeUtils.isActivityAlive(activity)) {
            adContainer?.isVisible = false
            return
        }
        
        try {
            adContainer.removeAllViews()
            // attachToRoot is false so the container supplies layout params, but the view is
            // attached only after it is fully populated.
            val adView = activity.layoutInflater.inflate(
                R.layout.exit_sheet_native_ads,
                adContainer,
                false
            )
            populateNativeAdView(adView, nativeAd)
            
            // Clear a FrameLayout parent the inflated view may still have
            val parent = adView.parent
            // If the view already sits in a FrameLayout, that parent's children are removed so the
            // addView below does not hit a view that still has a parent.
            if (parent is FrameLayout) parent.removeAllViews() 
            
            adContainer.addView(adView)
            adContainer.isVisible = true
        } catch (e: Exception) {
            // Any failure while inflating or binding hides the slot rather than leaving a partly
            // filled ad visible.
            Log.d("sheetbug", "populateNativeAd: $e")
            adContainer.isVisible = false
        }
    }

    /**
     * Puts a placeholder layout in the container while the native request runs; errors are
     * ignored, leaving the container as it was.
     */
    private fun showLoadingState(adContainer: FrameLayout?, activity: FragmentActivity) {
        if (adContainer == null || !ThemeUtils.isActivityAlive(activity)) return
        
        try {
            adContainer.removeAllViews()
            val loadingView = activity.layoutInflater.inflate(
                com.ixrovel.music.videoplayer.R.layout.exit_sheet_ad_loading,
                adContainer,
                false
            )
            adContainer.addView(loadingView)
            adContainer.isVisible = true
        } catch (_: Throwable) {}
    }

    
    /**
     * Always runs on the main dispatcher; if the activity is gone or the sheet is not showing, the
     * slot is emptied and hidden instead of showing a promo.
     */
    private fun showCrossPromoFallback(activity: FragmentActivity, adContainer: FrameLayout, slotId: String, reason: String) {
        CoroutineScope(Dispatchers.Main).launch {
            try {
                if (!ThemeUtils.isActivityAlive(activity) || !::bottomSheetDialog.isInitialized) {
                    adContainer.removeAllViews()
                    adContainer.isVisible = false
                    return@launch
                }
                if (!bottomSheetDialog.isShowing) {
                    adContainer.removeAllViews()
                    adContainer.isVisible = false
                    return@launch
                }
                CrossPromoManager.showLargePromo(adContainer, slotId, reason)
            } catch (_: Throwable) {
                adContainer.removeAllViews()
                adContainer.isVisible = false
            }
        }
    }


    /**
     * Lets a caller deliver a native ad that finished loading elsewhere into the sheet already
     * open.
     */
    fun updateNativeAd(nativeAd: com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd, activity: FragmentActivity) {
        try {
            if (!ThemeUtils.isActivityAlive(activity)) return
            val adContainer = if (::binding.isInitialized) {
                // Chooses the same container that show() picked, based on which layout is visible;
                // without a binding the container is null and populateNativeAd does nothing.
                if (binding.exitPremiumBottomSheet.root.isVisible) binding.exitPremiumBottomSheet.exitAdContainer else binding.exitAdContainer
            } else null
            populateNativeAd(adContainer, nativeAd, activity)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * The click lambdas are supplied by the caller; show() only dismisses the sheet and invokes
     * them.
     */
    fun show(
        activity: FragmentActivity,
        nativeAd: com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd?,
        isActive: () -> Boolean,
        cleanerClick: () -> Unit,
        downloadClick: () -> Unit,
        musicClick: () -> Unit,
        hiderClick: () -> Unit,
        themeClick: () -> Unit,
        premiumClick: () -> Unit,
        showPremium: Boolean
    ) {
        // Any failure during setup is swallowed, so the sheet may be missing or partly wired with
        // no error reported.
        try {
            if (!ThemeUtils.isActivityAlive(activity)) return

            // A new dialog and binding are made on every call, replacing those of any earlier
            // sheet.
            bottomSheetDialog = BottomSheetDialog(activity, R.style.CustomBottomSheetDialogTheme)
            binding = ExitBottomSheetFeatureBinding.inflate(activity.layoutInflater)

            if (showPremium) {
                binding.exitPremiumBottomSheet.root.isVisible = true
                binding.featureBottomSheet.isVisible = false
                if (ThemeUtils.isNightMode(activity)) {
                    binding.exitPremiumBottomSheet.glowView.setImageResource(com.ixrovel.music.videoplayer.R.drawable.glow_red)
                } else {
                    binding.exitPremiumBottomSheet.glowView.setImageResource(com.ixrovel.music.videoplayer.R.drawable.glow_yellow)
                }
                val tv = binding.exitPremiumBottomSheet.tvUnlockEverything
                // Posting defers the gradient until after layout; before that the text width is 0
                // and the gradient would have no length.
                tv.post {
                    val width = tv.width.toFloat()
                    val shader = LinearGradient(
                        0f, 0f, width, 0f,
                        Color.parseColor("#F36F1A"), // Orange
                        Color.parseColor("#F0152D"), // Red
                        Shader.TileMode.CLAMP
                    )
                    tv.paint.shader = shader
                    tv.invalidate()
                }

            } else {
                binding.exitPremiumBottomSheet.root.isVisible = false
                binding.featureBottomSheet.isVisible = true
            }


            // Picks a uniform index from 0 until configs.size, for example 0..4 with the five
            // configs, so each feature appears about one time in five.
            val config = configs[Random.nextInt(configs.size)]
            bindConfig(config)

            bottomSheetDialog.setContentView(binding.root)
            bottomSheetDialog.show()
            // Expanding and disabling drag means the sheet opens fully and cannot be swiped away,
            // so it closes only through the buttons, the back key or code.
            bottomSheetDialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
            bottomSheetDialog.behavior.isDraggable = false

            // Stays true while the sheet is open; the dismiss listener and the button handlers set
            // it back to false.
            ThemeUtils.isNotificationPermissionShown = true

            // Must match the layout made visible above, otherwise the ad would load into a hidden
            // container.
            val activeAdContainer = if (showPremium) binding.exitPremiumBottomSheet.exitAdContainer else binding.exitAdContainer
            if (ThemeUtils.isAdsDisabledForUser(activity)){
                activeAdContainer.isVisible = false
            }else{
                if (nativeAd != null) {
                    populateNativeAd(activeAdContainer, nativeAd, activity)
                } else {
                    showLoadingState(activeAdContainer, activity)
                    loadNativeAdOrFallbackToBanner(activity, activeAdContainer)
                }
            }

            // Other keys return false and pass through; the back key closes the sheet and leaves
            // the activity.
            bottomSheetDialog.setOnKeyListener { _, keyCode, _ ->
                // Only the back key leaves the app
                if (keyCode != KeyEvent.KEYCODE_BACK) return@setOnKeyListener false
                if (ThemeUtils.isActivityAlive(activity)) {
                    bottomSheetDialog.dismiss()
                }
                FirebaseAnalyticsUtils.logExitEvent(activity.applicationContext, "false",true ,"back_press")
                ThemeUtils.isNotificationPermissionShown = false
                // Premium users keep the activity alive in the background, while everyone else
                // finishes it.
                if (ThemeUtils.isPremiumUser(activity)) {
                    activity.moveTaskToBack(true)
                } else {
                    activity.finish()
                }
                // Returns false even after handling back, so the event is not reported as
                // consumed.
                false
            }

            bottomSheetDialog.setOnDismissListener {
                ThemeUtils.isNotificationPermissionShown = false
            }

            binding.cross.setOnClickListener {
                ThemeUtils.isNotificationPermissionShown = false
                if (ThemeUtils.isActivityAlive(activity)) {
                    bottomSheetDialog.dismiss()
                }
            }

            binding.exitPremiumBottomSheet.ivClose.setOnClickListener {
                ThemeUtils.isNotificationPermissionShown = false
                if (ThemeUtils.isActivityAlive(activity)) {
                    bottomSheetDialog.dismiss()
                }
            }

            // Shared by the feature layout's exit button and the premium layout's "no thanks"
            // button, so both leave the app the same way as the back key.
            val exitAction = View.OnClickListener {
                try {
                    if (ThemeUtils.isActivityAlive(activity)) {
                        bottomSheetDialog.dismiss()
                        ThemeUtils.isNotificationPermissionShown = false
                    }
                    FirebaseAnalyticsUtils.logExitEvent(activity.applicationContext, "false",true ,"back_press")
                    if (ThemeUtils.isPremiumUser(activity)) {
                        activity.moveTaskToBack(true)
                    } else {
                        activity.finish()
                    }
                } catch (_: Throwable) { }
            }

            binding.exitBtn.setOnClickListener(exitAction)
            binding.exitPremiumBottomSheet.tvNoThanks.setOnClickListener(exitAction)

            // The flag is not cleared here; the dismiss listener resets it when the dialog closes.
            binding.exitPremiumBottomSheet.btnGetPremium.setOnClickListener {
                premiumClick()
                bottomSheetDialog.dismiss()
            }


            binding.actionBtn.setOnClickListener {
                try {
                    if (ThemeUtils.isActivityAlive(activity)) {
                        bottomSheetDialog.dismiss()
                        ThemeUtils.isNotificationPermissionShown = false
                    }
                    // Routes to the caller's lambda matching the config chosen when the sheet was
                    // shown; an unknown actionType calls nothing.
                    when (config.actionType) {
                        "cleaner" -> cleanerClick()
                        "downloader" -> downloadClick()
                        "music" -> musicClick()
                        "privacy" -> hiderClick()
                        "themes" -> themeClick()
                    }
                    bottomSheetDialog.dismiss()
                } catch (_: Throwable) { }
            }


        } catch (_: Throwable) {
        }
    }
}
