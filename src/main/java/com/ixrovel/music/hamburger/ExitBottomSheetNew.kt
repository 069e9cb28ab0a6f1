/*
 * Runs an exit-confirmation bottom sheet: showExitSheet builds the dialog, sets a fixed set of
 * sections visible or gone, fills the ad slot, and wires the stay, exit, cross and back handlers.
 * The ad slot uses a passed native ad if there is one; otherwise it shows a loading placeholder,
 * loads a native ad, and falls back to a banner on failure. Ads that arrive late are attached only
 * while the dialog is still showing. The bottomSheetDialog field is shared by every handler and by
 * the rewarded-ad path, so showExitSheet must assign it first. For rewarded ads, setUpRewardedAd
 * installs the event callback and then shows the ad; a reward sets rewardGained, which the
 * dismissal callback reads. ThemeUtils.isNotificationPermissionShown is raised while the sheet is
 * up and cleared on each close path.
 */
package com.ixrovel.music.hamburger

import android.content.DialogInterface
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.example.game_lib.GameThemeUtils
import com.google.android.libraries.ads.mobile.sdk.banner.AdView
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAd
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAdEventCallback
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAdRequest
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback
import com.google.android.libraries.ads.mobile.sdk.common.AdValue
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd
import com.google.android.libraries.ads.mobile.sdk.rewarded.OnUserEarnedRewardListener
import com.google.android.libraries.ads.mobile.sdk.rewarded.RewardItem
import com.google.android.libraries.ads.mobile.sdk.rewarded.RewardedAd
import com.google.android.libraries.ads.mobile.sdk.rewarded.RewardedAdEventCallback
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.velvodor.fenster.nativead.NativeAdColor
import com.velvodor.fenster.nativead.showNativeAdIfEnabled
import com.zenlalin.core_pulgin.plugins.reward.data.local.RewardPreferenceManager
import com.zenlalin.core_pulgin.plugins.reward.presentation.activity.RewardGainedActivity
import com.zenlalin.core_pulgin.plugins.reward.utils.RewardUtils
import com.ixrovel.music.videoplayer.R
import com.ixrovel.themelibrary.FirebaseAnalyticsUtils
import com.ixrovel.themelibrary.NativeAdLoadUtils
import com.ixrovel.themelibrary.NativeAdLoaderCallback
import com.ixrovel.themelibrary.NativeAdType
import com.ixrovel.themelibrary.RemotConfigUtils
import com.ixrovel.themelibrary.RewardedAdSingletone
import com.ixrovel.themelibrary.ThemeUtils
import com.ixrovel.themelibrary.populateNativeAdView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * State lives on the instance: the dialog built by showExitSheet and the rewardGained flag that
 * the rewarded-ad dismissal callback reads.
 */
class ExitBottomSheetNew {

    /**
     * Internal so ExitRewardedAdLoadCallback in the same module can check isShowing, toggle views
     * and dismiss it. Reading it before showExitSheet assigns it throws, which is why the async ad
     * callbacks test ::bottomSheetDialog.isInitialized first.
     */
    internal lateinit var bottomSheetDialog : BottomSheetDialog
    /**
     * Set by onRewardEarned and read in onAdDismissedFullScreenContent; nothing resets it, so once
     * true it stays true for this instance.
     */
    private var rewardGained : Boolean = false

    private var whatsappPackage : String = "com.whatsapp"
    private var instagramPackage : String = "com.instagram.android"
    private var discordPackage : String = "com.discord"
    private var whatsappBusinessPackage : String = "com.whatsapp.w4b"

    companion object {
        /**
         * Returns a fresh instance with rewardGained false and no dialog yet.
         */
        fun newInstance(): ExitBottomSheetNew {
            return ExitBottomSheetNew()
        }
    }

    private fun setUpAppVisibility(activity: FragmentActivity, sheet: ExitBottomSheetNew){
        activity.lifecycleScope.launch(Dispatchers.IO) {
            val isWhatsappInstalled = ThemeUtils.isPackageInstalled(activity, sheet.whatsappPackage)
            val isWhatsappBusinessInstalled = ThemeUtils.isPackageInstalled(activity, sheet.whatsappBusinessPackage)
            val isInstagramInstalled = ThemeUtils.isPackageInstalled(activity, sheet.instagramPackage)
            val isDiscordInstalled = ThemeUtils.isPackageInstalled(activity, sheet.discordPackage)

            withContext(Dispatchers.Main) {
                if (ThemeUtils.isActivityAlive(activity)){
                    var goneCount = 0
                    if (isWhatsappInstalled.not() && isWhatsappBusinessInstalled.not()) {
                        sheet.bottomSheetDialog.findViewById<Group?>(R.id.whatsapp)?.visibility = View.GONE
                        goneCount +=1
                    }
                    if (isInstagramInstalled.not()) {
                        sheet.bottomSheetDialog.findViewById<Group?>(R.id.insta)?.visibility = View.GONE
                        goneCount +=1
                    }
                    if (isDiscordInstalled.not()) {
                        sheet.bottomSheetDialog.findViewById<Group?>(R.id.discord)?.visibility = View.GONE
                        goneCount +=1
                    }
                    if (goneCount == 3) sheet.bottomSheetDialog.findViewById<Group?>(R.id.cardContent)?.visibility = View.GONE
                }
            }
        }

    }

    private fun onRewardEarned(
        activity: FragmentActivity,
        sheet: ExitBottomSheetNew,
        it: RewardItem,
    ) {
        // Read-add-save runs on the IO dispatcher, e.g. a stored 1200 becomes 1700; the same 500
        // is shown by RewardGainedActivity when the ad closes.
        activity.lifecycleScope.launch(Dispatchers.IO) {
            val currentCoins = RewardPreferenceManager().getCoins(activity) + 500
            RewardPreferenceManager().saveCoins(activity,currentCoins)
            // Set before the ad is dismissed so the dismissal callback can open the reward screen.
            sheet.rewardGained = true
            FirebaseAnalyticsUtils.logEvents(activity, arrayOf("exit_ad_coins"))
        }
    }

    /**
     * Banner path, used only after the native ad fails or its request throws. Every failure path
     * ends with the container emptied and hidden, so the placeholder never stays up on its own.
     */
    private fun loadBannerAdFallback(
        activity: FragmentActivity,
        adContainer: FrameLayout?
    ) {
        // Returns silently when there is no container or the activity is finishing or destroyed,
        // leaving the container as it is.
        if (adContainer == null || !ThemeUtils.isActivityAlive(activity)) return

        if (ThemeUtils.isAdsDisabledForUser(activity)){
            // UI changes are posted to the main dispatcher because this method can be reached from
            // an ad SDK callback rather than from the UI thread.
            CoroutineScope(Dispatchers.Main).launch {
                adContainer.visibility = View.GONE
            }
            return
        }

        val adUnitIdFromRemote = RemotConfigUtils.getBannerAdUnitId(activity)
        // TextUtils.isEmpty is true for both null and "", so either case falls back to the bundled
        // string resource.
        val adUnitId = if (TextUtils.isEmpty(adUnitIdFromRemote)) {
            activity.getString(com.ixrovel.themelibrary.R.string.banner_ad_unit_id)
        } else {
            adUnitIdFromRemote
        }

        // Anything thrown while building the size, request or AdView lands in the catch below,
        // which hides the container.
        try {
            val size = ThemeUtils.getAdaptiveAdSize(activity)
            val adRequest = BannerAdRequest.Builder(adUnitId!!, size).build()
            val bannerAdView = AdView(activity)

            bannerAdView.loadAd(adRequest, object : AdLoadCallback<BannerAd> {
                // The load is asynchronous, so by now the sheet may have been dismissed; the
                // isInitialized test avoids the lateinit exception when no dialog was ever built.
                override fun onAdLoaded(ad: BannerAd) {
                    // Check if activity is still alive and sheet is showing
                    if (ThemeUtils.isActivityAlive(activity)
                        && this@ExitBottomSheetNew::bottomSheetDialog.isInitialized
                        && bottomSheetDialog.isShowing) {
                        // Set paid event callback
                        ad.setAdEventCallback(object : BannerAdEventCallback {
                            // Forwards each paid event for revenue tracking; any error is
                            // swallowed so tracking cannot break the banner.
                            override fun onAdPaid(value: AdValue) {
                                super.onAdPaid(value)
                                try {
                                    ThemeUtils.adImpressionTracking(
                                        activity,
                                        value,
                                        adUnitId,
                                        ad.responseInfo,
                                        ThemeUtils.bannerAdType,
                                        ad
                                    )
                                } catch (_: Throwable) {
                                }
                            }
                        })

                        // removeAllViews first drops the loading placeholder, so only the banner
                        // remains in the slot.
                        CoroutineScope(Dispatchers.Main).launch {
                            adContainer.removeAllViews()
                            adContainer.addView(bannerAdView)
                            adContainer.visibility = View.VISIBLE
                        }
                    } else {
                        // The sheet is gone or the activity is dead, so the loaded banner is never
                        // attached and the slot is hidden.
                        CoroutineScope(Dispatchers.Main).launch {
                            adContainer.removeAllViews()
                            adContainer.visibility = View.GONE
                        }
                    }
                }

                override fun onAdFailedToLoad(adError: LoadAdError) {
                    super.onAdFailedToLoad(adError)
                    Log.d("sheetbug", "Banner ad fallback failed: ${adError.message}")

                    // A failed banner is the last option, so the slot is hidden rather than left
                    // on the placeholder.
                    CoroutineScope(Dispatchers.Main).launch {
                        adContainer.removeAllViews()
                        adContainer.visibility = View.GONE
                    }
                }
            })
        } catch (e: Throwable) {
            CoroutineScope(Dispatchers.Main).launch {
                adContainer.removeAllViews()
                adContainer.visibility = View.GONE
            }
        }
    }

    /**
     * Native path used when showExitSheet got no ad. The ad unit id comes from remote config,
     * falling back to the bundled resource when empty or null; a load failure or an exception
     * creating the request both hand the same container to loadBannerAdFallback.
     */
    private fun loadNativeAdOrFallbackToBanner(
        activity: FragmentActivity,
        adContainer: FrameLayout?
    ) {

        if (adContainer == null || !ThemeUtils.isActivityAlive(activity)) return

        // Called from showExitSheet on the UI thread, so visibility is set directly here instead
        // of being posted.
        if(ThemeUtils.isAdsDisabledForUser(activity)){
            adContainer.visibility = View.GONE
            return
        }

        val nativeAdIdFromRemote = RemotConfigUtils.getExitNativeAdUnitId(activity)
        val adUnitId = if (TextUtils.isEmpty(nativeAdIdFromRemote)) {
            activity.getString(com.ixrovel.themelibrary.R.string.exit_native_ad_unit_id)
        } else {
            nativeAdIdFromRemote
        }

        try {
            val nativeAdLoadUtils = NativeAdLoadUtils()
            nativeAdLoadUtils.loadNativeAd(adUnitId!!,
                object : NativeAdLoaderCallback {
                    // The placeholder stays visible until the banner attempt either replaces it or
                    // hides the container.
                    override fun onAdFailed() {
                        Log.d("sheetbug", "Native ad failed to load, trying banner ad fallback:")
                        // Fallback to banner ad when native ad fails
                        loadBannerAdFallback(activity, adContainer)
                    }

                    override fun onAdLoaded(nativeAd: NativeAd) {
                        // The ad can arrive after the sheet is gone. It is rendered only if the
                        // dialog exists and is still showing; otherwise it is destroyed, not cached.
                        CoroutineScope(Dispatchers.Main).launch {
                            if (ThemeUtils.isActivityAlive(activity)
                                && this@ExitBottomSheetNew::bottomSheetDialog.isInitialized
                                && bottomSheetDialog.isShowing) {
                                populateNativeAd(adContainer, nativeAd, activity)
                            } else {
                                nativeAd.destroy()
                            }
                        }
                    }
                })
        } catch (e : Throwable) {
            // If we can't even create the ad request, try banner fallback
            loadBannerAdFallback(activity, adContainer)
        }
    }

    /**
     * Shows a loaded rewarded ad from the exit sheet. A null ad returns at once and leaves the
     * sheet open. The log line reads bottomSheetDialog.isShowing, so showExitSheet must have run
     * on this instance first.
     */
    fun showRewardedAd(
        rewardedAd: RewardedAd?,
        activity: FragmentActivity,
        isActive: () -> Boolean,
    ) {
        Log.d("sheetbug", "loadRewardedAd:6 $rewardedAd")
        if (rewardedAd == null) return
        rewardedAd.apply {
            // Wraps onRewardEarned so the coin credit and rewardGained are tied to this instance.
            val rewardListener = OnUserEarnedRewardListener {
                onRewardEarned(activity, this@ExitBottomSheetNew, it)
            }
            Log.d(
                "sheetbug",
                "showRewardedAd:23 ${ThemeUtils.isActivityAlive(activity)} ${bottomSheetDialog.isShowing} ${isActive()}"
            )
            // Only when the activity is alive and the caller's isActive() holds: the flag is
            // raised, the sheet closed, the permission flag cleared and the ad shown.
            // setUpAdFreeCallback lowers isRewardedAdShowing on dismiss or show failure.
            if(ThemeUtils.isActivityAlive(activity) && isActive()) {
                GameThemeUtils.isRewardedAdShowing = true
                bottomSheetDialog.dismiss()
                ThemeUtils.isNotificationPermissionShown = false
                // Inside apply the receiver is the RewardedAd, so this resolves to
                // rewardedAd.show(activity, listener), not to a method of this class.
                show(activity, rewardListener)
                Log.d("sheetbug", "loadRewardedAd:7 ")
            }
        }
    }

    /**
     * Fills the slot with a loading layout while an ad loads; the later native or banner result
     * removes it with removeAllViews. Any inflation error is swallowed and the container keeps
     * whatever it held.
     */
    private fun showAdLoadingPlaceholder(
        adContainer: FrameLayout?,
        activity: FragmentActivity
    ) {
        if (adContainer != null && ThemeUtils.isActivityAlive(activity)) {
            try {
                adContainer.removeAllViews()
                // Inflated with attachToRoot false and added by hand, so the view gets the
                // container's layout params but is attached only once.
                val placeholderView = activity.layoutInflater.inflate(R.layout.exit_sheet_ad_loading, adContainer, false)
                adContainer.addView(placeholderView)
                adContainer.visibility = View.VISIBLE
            } catch (t: Throwable) {
            }
        }
    }

    /**
     * Renders a native ad into the slot, called both for an ad handed to showExitSheet or
     * refreshNativeAd and for one loaded by loadNativeAdOrFallbackToBanner. Each early exit and
     * each exception leaves the slot hidden.
     */
    private fun populateNativeAd(
        adContainer: FrameLayout?,
        nativeAd: NativeAd?,
        activity: FragmentActivity
    ) {
        Log.d("sheetbug", "populateNativeAd: $nativeAd")
        // The safe call is needed because this branch also runs when adContainer itself is null.
        if (adContainer == null || nativeAd == null || !ThemeUtils.isActivityAlive(activity)) {
            adContainer?.visibility = View.GONE
            return
        }

        if(ThemeUtils.isAdsDisabledForUser(activity)){
            adContainer.visibility = View.GONE
            return
        }
        try {
            // The remote flag picks the renderer: when true, showNativeAdIfEnabled takes over the
            // emptied container and the return skips the fixed layout below.
            val shouldLoadFacebookAds = RemotConfigUtils.isDynamicNativeAdEnabled(activity)
            adContainer.removeAllViews()

            if (shouldLoadFacebookAds) {
                showNativeAdIfEnabled(
                    activity,
                    NativeAdType.DYNAMIC_LIST_FULL_NATIVE_AD,
                    adContainer,
                    nativeAd,
                    shouldLoadFacebookAds,
                    null,
                    NativeAdColor.COLOR_PALETTE
                )
                return
            }

            // Otherwise the fixed exit-sheet layout is inflated and bound by populateNativeAdView
            // before it is added.
            val adView = activity.layoutInflater.inflate(com.ixrovel.themelibrary.R.layout.exit_sheet_native_ads, adContainer, false)

            populateNativeAdView(adView, nativeAd)

            // addView throws if the child already has a parent; the view was inflated with
            // attachToRoot false, so this clears any parent before adding it.
            val parentView = adView.parent as? FrameLayout
            parentView?.removeAllViews()
            adContainer.addView(adView)
            adContainer.visibility = View.VISIBLE
        } catch (e: Exception) {
            // Any binding or inflation error hides the slot instead of leaving an empty area.
            Log.d("sheetbug", "populateNativeAd: $e")
            adContainer.visibility = View.GONE
        }
    }

    /**
     * Runs on every dismissal, including dismiss() calls from the buttons, the back key and the
     * rewarded-ad flow, so the flag is cleared whichever path closes the sheet.
     */
    private fun onSheetDismissed(di: DialogInterface) {
        ThemeUtils.isNotificationPermissionShown = false
    }

    /**
     * Non-back keys return false at once and are left to the dialog. For back, it dismisses the
     * sheet, logs an exit event, then premium users have the task moved to the background while
     * others have the activity finished. The event is left unconsumed by returning false.
     */
    private fun onBackKeyPressed(
        activity: FragmentActivity,
        sheet: ExitBottomSheetNew,
        v: DialogInterface,
        keyCode: Int,
        event: KeyEvent?
    ): Boolean {
        if (keyCode != KeyEvent.KEYCODE_BACK) return false
        if (ThemeUtils.isActivityAlive(activity)) {
            sheet.bottomSheetDialog.dismiss()
        }
        FirebaseAnalyticsUtils.logExitEvent(activity.applicationContext, "false", true, "back_press")
        ThemeUtils.isNotificationPermissionShown = false
        if (ThemeUtils.isPremiumUser(activity)) {
            activity.moveTaskToBack(true)
        } else activity.finish()
        return false
    }

    /**
     * Closes the sheet and keeps the user in the app, with the same steps as onStayClicked.
     */
    private fun onCrossClicked(
        activity: FragmentActivity,
        sheet: ExitBottomSheetNew,
        v: View?
    ) {
        ThemeUtils.isNotificationPermissionShown = false
        if (ThemeUtils.isActivityAlive(activity)) {
            sheet.bottomSheetDialog.dismiss()
        }
    }

    /**
     * Same exit as the back key: dismiss, log, then move the task back for premium users or finish
     * the activity. Any exception is swallowed, so a failure just leaves the activity open.
     */
    private fun onExitAppClicked(
        activity: FragmentActivity,
        sheet: ExitBottomSheetNew,
        v: View?
    ) {
        try {
            if (ThemeUtils.isActivityAlive(activity)) {
                sheet.bottomSheetDialog.dismiss()
                ThemeUtils.isNotificationPermissionShown = false
            }
            FirebaseAnalyticsUtils.logExitEvent(activity.applicationContext, "false", true, "back_press")
            if (ThemeUtils.isPremiumUser(activity)) activity.moveTaskToBack(true)
            else activity.finish()
        } catch (e: Throwable) {
        }
    }

    /**
     * Bound to the stay background, icon and label; clears the flag and dismisses without leaving
     * the app.
     */
    private fun onStayClicked(
        activity: FragmentActivity,
        sheet: ExitBottomSheetNew,
        v: View?
    ) {
        ThemeUtils.isNotificationPermissionShown = false
        if (ThemeUtils.isActivityAlive(activity)) {
            sheet.bottomSheetDialog.dismiss()
        }
    }

    /**
     * Replaces the ad in an open sheet's slot with the given native ad. If showExitSheet never
     * assigned the dialog, the lateinit read throws, and the catch prints it.
     */
    fun refreshNativeAd(
        nativeAd: NativeAd,
        activity: FragmentActivity
    ) {
        try {
            if(ThemeUtils.isActivityAlive(activity)) {
                val nativeAdContainer = bottomSheetDialog.findViewById<FrameLayout>(R.id.exit_ad_container)
                populateNativeAd(nativeAdContainer, nativeAd, activity)
            }
        } catch (e : Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Only acts while the activity is alive; otherwise nothing happens and the dialog field stays
     * as it was. Any exception is swallowed, which can leave the sheet shown but only partly
     * wired.
     */
    fun showExitSheet(
        activity: FragmentActivity,
        nativeAd: NativeAd?,
        rewardAdId: String,
        isActive: () -> Boolean
    ) {
        try {
            if (ThemeUtils.isActivityAlive(activity)) {
                bottomSheetDialog = BottomSheetDialog(activity, com.ixrovel.themelibrary.R.style.CustomBottomSheetDialogTheme)
                bottomSheetDialog.setContentView(R.layout.exit_bottom_sheet_new)
                // Shown right after setContentView; findViewById on the dialog works from here on,
                // so the setup below can toggle views and attach listeners.
                bottomSheetDialog.show()

                // Raised while the sheet is up; the dismiss listener and each button handler clear
                // it again.
                ThemeUtils.isNotificationPermissionShown = true
                val sheet = this

                // The watch-ad, social and share sections start hidden; ExitRewardedAdLoadCallback
                // later shows img_watch_ad and hides exit_ad_loader.
                bottomSheetDialog.findViewById<View>(R.id.group_watch_ad)?.visibility = View.GONE
                bottomSheetDialog.findViewById<View>(R.id.view_watch_ad)?.visibility = View.GONE
                bottomSheetDialog.findViewById<View>(R.id.exit_ad_loader)?.visibility = View.GONE
                bottomSheetDialog.findViewById<View>(R.id.img_watch_ad)?.visibility = View.GONE
                bottomSheetDialog.findViewById<View>(R.id.tv_watch_ad)?.visibility = View.GONE
                bottomSheetDialog.findViewById<View>(R.id.tv_coins)?.visibility = View.GONE

                bottomSheetDialog.findViewById<View>(R.id.insta)?.visibility = View.GONE
                bottomSheetDialog.findViewById<View>(R.id.discord)?.visibility = View.GONE
                bottomSheetDialog.findViewById<View>(R.id.whatsapp)?.visibility = View.GONE
                bottomSheetDialog.findViewById<View>(R.id.cardContent)?.visibility = View.GONE
                bottomSheetDialog.findViewById<View>(R.id.mediaBg)?.visibility = View.GONE
                bottomSheetDialog.findViewById<View>(R.id.flowGroup)?.visibility = View.GONE
                bottomSheetDialog.findViewById<View>(R.id.tv_share)?.visibility = View.GONE

                // Make UI elements visible
                bottomSheetDialog.findViewById<View>(R.id.tv_leaving_so_soon)?.visibility = View.VISIBLE
                bottomSheetDialog.findViewById<View>(R.id.tv_choose_an_option)?.visibility = View.VISIBLE
                bottomSheetDialog.findViewById<View>(R.id.view_stay)?.visibility = View.VISIBLE
                bottomSheetDialog.findViewById<View>(R.id.tv_stay)?.visibility = View.VISIBLE
                bottomSheetDialog.findViewById<View>(R.id.view_exit_app)?.visibility = View.VISIBLE
                bottomSheetDialog.findViewById<View>(R.id.tv_exit_app)?.visibility = View.VISIBLE
                bottomSheetDialog.findViewById<View>(R.id.cross)?.visibility = View.VISIBLE

                val adContainer = bottomSheetDialog.findViewById<FrameLayout>(R.id.exit_ad_container)

                // Three cases: ads disabled hides the slot, a passed ad is rendered at once, and
                // no ad starts a fresh native load.
                if(ThemeUtils.isAdsDisabledForUser(activity)){
                    adContainer?.visibility = View.GONE
                } else if (nativeAd != null) {
                    // Use passed native ad
                    populateNativeAd(adContainer, nativeAd, activity)
                } else {
                    // The placeholder goes up before the load starts, so whichever ad resolves
                    // replaces it.
                    showAdLoadingPlaceholder(adContainer, activity)
                    // If no native ad, load native ad
                    loadNativeAdOrFallbackToBanner(activity, adContainer)
                }

                // Key events go through onBackKeyPressed, which closes the sheet and leaves the
                // app on back.
                bottomSheetDialog.setOnKeyListener { v, keyCode, event ->
                    return@setOnKeyListener onBackKeyPressed(activity, sheet, v, keyCode, event)
                }

                // Clears the flag on every dismissal, whether from a button, the back key or the
                // rewarded-ad flow.
                bottomSheetDialog.setOnDismissListener {
                    onSheetDismissed(it)
                }

                // Cross button functionality
                val crossButton = bottomSheetDialog.findViewById<ImageView>(R.id.cross)
                // The cross only closes the sheet; it neither finishes nor backgrounds the
                // activity.
                crossButton?.apply {
                    setOnClickListener {
                        onCrossClicked(activity, sheet, it)
                    }
                }

                // Stay button functionality
                val stayButtonClickListener = View.OnClickListener {
                    // One listener is shared by the background, icon and label, so a tap on any
                    // part of the stay control behaves the same.
                    onStayClicked(activity, sheet, it)
                }
                bottomSheetDialog.findViewById<View>(R.id.view_stay)?.setOnClickListener(stayButtonClickListener)
                bottomSheetDialog.findViewById<View>(R.id.img_stay)?.setOnClickListener(stayButtonClickListener)
                bottomSheetDialog.findViewById<View?>(R.id.tv_stay)?.setOnClickListener(stayButtonClickListener)

                // Exit App button functionality
                val exitAppClickListener = View.OnClickListener {
                    // One listener is shared by the three views of the exit control.
                    onExitAppClicked(activity, sheet, it)
                }
                bottomSheetDialog.findViewById<View?>(R.id.view_exit_app)?.setOnClickListener(exitAppClickListener)
                bottomSheetDialog.findViewById<View?>(R.id.tv_exit_app)?.setOnClickListener(exitAppClickListener)
                bottomSheetDialog.findViewById<View?>(R.id.img_exit_app)?.setOnClickListener(exitAppClickListener)
            }
        } catch (e: Throwable) {
        }
    }

    /**
     * The event callback is installed before the ad is shown, so a dismissal or show failure
     * always lowers GameThemeUtils.isRewardedAdShowing again.
     */
    internal fun setUpRewardedAd(
        rewardedAd: RewardedAd,
        activity: FragmentActivity,
        isActive: () -> Boolean
    ) {
        setUpAdFreeCallback(rewardedAd, activity)
        showRewardedAd(rewardedAd, activity, isActive)
    }

    /**
     * Connects the full-screen lifecycle to shared state: the showing flag, the cached ad in
     * RewardedAdSingletone and the reward screen.
     */
    private fun setUpAdFreeCallback(
        rewardedAd: RewardedAd,
        activity: FragmentActivity
    ) {
        rewardedAd.adEventCallback = object : RewardedAdEventCallback {
            override fun onAdDismissedFullScreenContent() {
                super.onAdDismissedFullScreenContent()
                // Lowered before the activity check, so it is reset even if the activity died
                // while the ad was showing.
                GameThemeUtils.isRewardedAdShowing = false
                if(ThemeUtils.isActivityAlive(activity)) {
                    // Opens the reward screen for 500 coins, the amount onRewardEarned credits,
                    // only if the user actually earned the reward.
                    if (rewardGained) {
                        val params = RewardGainedActivity.Params(500)
                        RewardGainedActivity.start(activity, params, false, 0L)
                    }
                    // Clears the shared cached ad so a consumed ad is not shown again; this runs
                    // only while the activity is still alive.
                    RewardedAdSingletone.getInstance().rewardedAd = null
                }
            }

            override fun onAdFailedToShowFullScreenContent(adError: FullScreenContentError) {
                super.onAdFailedToShowFullScreenContent(adError)
                // On a show failure the flag is lowered and the cached ad cleared whether or not
                // the activity is alive.
                GameThemeUtils.isRewardedAdShowing = false
                RewardedAdSingletone.getInstance().rewardedAd = null
            }

            // Logs rewarded-ad revenue; errors are swallowed so logging cannot disturb the ad
            // lifecycle.
            override fun onAdPaid(value: AdValue) {
                super.onAdPaid(value)
                try {
                    RewardUtils.logPaidImpression(activity,value, rewardedAd.adUnitId, rewardedAd.responseInfo, "rewarded", rewardedAd)
                } catch (_: Throwable){

                }
            }
        }
    }

}
