/*
 * Runs the ad-free reward screen: the user watches rewarded ads until a target count is reached.
 * Reaching it stores a timestamp under MAIN_REWARDED_FREE_TIME, clears cached ads and restarts the
 * app from Splash. onCreate reads the target and texts from remote config, restores the count from
 * preferences, draws progress with updateRewardUi and preloads an ad. loadRewardedAd uses
 * UnityRewardedVideoAdManager when isEnabled() is true and RewardedAd otherwise, and the click
 * listener shows whichever ad is ready or loads one on demand. The count, the target and the ready
 * flags are shared fields that the ad callbacks update.
 */
package com.ixrovel.themelibrary.adfree

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import android.graphics.Color
import androidx.fragment.app.FragmentActivity
import com.example.game_lib.UnityRewardedVideoAdManager
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest
import com.google.android.libraries.ads.mobile.sdk.common.AdValue
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError
import com.google.android.libraries.ads.mobile.sdk.rewarded.OnUserEarnedRewardListener
import com.google.android.libraries.ads.mobile.sdk.rewarded.RewardedAd
import com.google.android.libraries.ads.mobile.sdk.rewarded.RewardedAdEventCallback
import com.zenlalin.core_pulgin.isUnityAdsEnabled
import com.ixrovel.music.videoplayer.Splash
import com.ixrovel.themelibrary.AdLoadedDataHolder
import com.ixrovel.themelibrary.AppThemePrefrences
import com.ixrovel.themelibrary.BaseActivityParent
import com.ixrovel.themelibrary.FirebaseAnalyticsUtils
import com.ixrovel.themelibrary.LocaleTextUtils
import com.ixrovel.themelibrary.MusicTransitionInterstitialSingletone
import com.ixrovel.themelibrary.R
import com.ixrovel.themelibrary.RemotConfigUtils
import com.ixrovel.themelibrary.ThemeUtils
import com.ixrovel.themelibrary.crosspromotion.retrofit.AppDataHolder
import com.ixrovel.themelibrary.databinding.AdfreeActivityBinding
import com.ixrovel.themelibrary.ui.AppProgressDialog

class AdFreeActivity : BaseActivityParent() {

    private lateinit var binding: AdfreeActivityBinding
    /**
     * Set only by the RewardedAd load callback and cleared when it is shown; the click listener
     * shows it while rewardedAdLoaded is also true.
     */
    private var rewardedAd: RewardedAd? = null

    /**
     * Set true by either loader on success and false on failure or when the ad is shown. On the
     * UnityRewardedVideoAdManager path it becomes true without rewardedAd being set, which is why
     * the click listener also checks rewardedAd for null.
     */
    private var rewardedAdLoaded = false

    /**
     * Rewards earned so far, restored from REWARDED_AD_COUNT in onCreate and saved back after each
     * reward.
     */
    private var rewardedAdCount : Long = 0
    /**
     * Number of rewards needed; stays 3 unless remote config supplies an adCount above
     * DEFAULT_INT.
     */
    private var rewardTarget : Long = 3
    private var progressDialog: AppProgressDialog? = null
    /**
     * Set once UnityRewardedVideoAdManager reports a successful load and cleared when that ad is
     * shown; lets the click listener show that ad when no RewardedAd is held.
     */
    private var unityAdReady = false

    companion object {
        const val DEFAULT_INT = 0
    }

    /**
     * Scales by screen density and truncates: 22 dp at density 2.625 is 57.75, which gives 57 px.
     */
    private fun dpToPx(dp: Int): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp.toFloat(),
            resources.displayMetrics
        ).toInt()
    }

    /**
     * Colors only the earliest regex match in the text. At each position the alternatives are
     * tried in order, so with freeTime 24 and the text "Ad free for 24 hours" the span covers "24
     * hours". If freeTime is absent, another number followed by hour or hours matches; if no hour
     * word follows, the bare freeTime digits are colored. With no match the text comes back
     * uncolored.
     */
    private fun highlightFreeTime(text: String, freeTime: Long): CharSequence {
        val spannable = SpannableString(text)
        val highlightColor = Color.parseColor("#7B2CBF")

        val match = Regex(
            "($freeTime\\s*hours?)|(\\d+\\s*hours?)|($freeTime)",
            RegexOption.IGNORE_CASE
        ).find(text)

        if (match != null) {
            // range.last is inclusive while the span end is exclusive, hence the + 1.
            spannable.setSpan(
                ForegroundColorSpan(highlightColor),
                match.range.first,
                match.range.last + 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return spannable
    }

    private fun showLoadingDialog() {
        showProgressDialog()
    }

    private fun dismissLoadingDialog() {
        dismissProgressDialog()
    }

    /**
     * Dismisses any dialog still showing before creating a new one, so repeated calls leave a
     * single dialog. The user can cancel it by back press or an outside touch, which does not stop
     * a pending load.
     */
    private fun showProgressDialog() {
        try{
            dismissProgressDialog()
            if (ThemeUtils.isValidActivity(this)) {
                progressDialog = AppProgressDialog(this)
                progressDialog?.setCancelable(true)
                progressDialog?.setCanceledOnTouchOutside(true)
                progressDialog?.show()
            }
        }
        catch (e:Exception){
            Log.d("slkdflas",e.toString())
        }

    }

    /**
     * Dismisses only while the activity is valid and the dialog is showing; the reference is kept
     * until the next showProgressDialog replaces it.
     */
    private fun dismissProgressDialog() {
        if (ThemeUtils.isValidActivity(this) && progressDialog?.isShowing == true) {
            progressDialog?.dismiss()
        }
    }

    /**
     * 2908 is the request code openPremiumScreen uses; a RESULT_OK from that screen closes this
     * one.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 2908 && resultCode == RESULT_OK) {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is applied before super.onCreate so the views inflated below use it.
        ThemeUtils.applyTheme(this)
        super.onCreate(savedInstanceState)
        binding = AdfreeActivityBinding.inflate (layoutInflater)
        setContentView(binding.root)
        binding.backArrow?.setOnClickListener { finish() }

        binding.premium.setOnClickListener {
            openPremiumScreen()
        }


        //Get Text Data
        val remoteData = RemotConfigUtils.getRewardedAdData(this)
        if (remoteData != null) {
            if (remoteData.adCount > DEFAULT_INT) rewardTarget = remoteData.adCount

            // In the default locale the remote title is shown, falling back to the 24-hour string
            // when it is null. Other locales use a localized template filled with freeTime, so
            // remote titles never appear there.
            val headingText = if (LocaleTextUtils.isEnglishLocale(this)) {
                remoteData.title ?: getString(R.string.ad_free_24_hours)
            } else {
                getString(R.string.adfree_gift_title, remoteData.freeTime.toString())
            }

            binding.freeTimeText?.text = highlightFreeTime(headingText, remoteData.freeTime)

            if (LocaleTextUtils.isEnglishLocale(this)) {
                binding.creationTime?.text = remoteData.description
            } else {
                binding.creationTime?.text = getString(
                    R.string.adfree_gift_desc,
                    remoteData.adCount.toString()
                )
            }
        } else {
            // Without remote data the layout's own text is kept if present, and 24 is assumed as
            // the free time to highlight.
            val fallbackText = binding.freeTimeText?.text?.toString()
                ?: getString(R.string.ad_free_24_hours)
            binding.freeTimeText?.text = highlightFreeTime(fallbackText, 24)
        }

        //Check Called Count Ad
        rewardedAdCount = AppThemePrefrences.getLong(this, "REWARDED_AD_COUNT", DEFAULT_INT.toLong())
        updateRewardUi()
        
        // Pre-load a rewarded ad while more rewards are still needed
        if (rewardedAdCount < rewardTarget) {
            // Preloads silently, with showad false, only while rewards remain, so a user who has
            // finished triggers no ad request.
            loadRewardedAd(false)
        }
        
        //Ads Show
        val listener = View.OnClickListener {
            // Preference order is a loaded RewardedAd, then a ready UnityRewardedVideoAdManager
            // ad, then an on-demand load that shows the ad when it arrives. Offline users only get
            // a toast, and once the target is met each tap just repeats the granted message.
            if (rewardedAdCount < rewardTarget) {
                if (rewardedAdLoaded && rewardedAd != null) {
                    showRewardedAd(this, rewardedAd)
                } else if (unityAdReady) {
                    showUnityRewardedAd()
                } else if (ThemeUtils.isDeviceOnline()) {
                    loadRewardedAd(true)
                } else {
                    Toast.makeText(this, getString(R.string.no_internet), Toast.LENGTH_SHORT).show()
                }
            } else {
                Toast.makeText(this, getString(R.string.REWARD_GRANTED), Toast.LENGTH_SHORT).show()
            }
        }

        // The button and its container share one listener, so a tap anywhere on the container
        // behaves the same.
        binding.watchAdButton?.setOnClickListener(listener)
        binding.watchAdButtonContainer?.setOnClickListener(listener)

        //Loading Ad
        loadAds()


    }

    /**
     * Loads one rewarded ad and, when showad is true, shows it behind a loading dialog as soon as
     * it arrives. A 7-second timer closes the dialog and, for a user-requested load, shows a retry
     * message. After that, adShown blocks any late ad from being shown automatically, though a
     * late success still sets the ready flags so the next tap can show it. With showad false any
     * open dialog is closed and the ad is only cached.
     */
    fun loadRewardedAd(showad: Boolean) {
        // One-element arrays let the timer and callbacks change flags captured from this call.
        // Each call gets its own pair, so an earlier load's timer does not affect a later load.
        val showAdCalled = booleanArrayOf(false)   // set once a load callback has fired
        val adShown = booleanArrayOf(false)        // set once the timeout has closed the dialog or the loaded ad was shown
        try {

            if (showad){
                showLoadingDialog()
            }
            else{
                dismissLoadingDialog()
            }

            Handler(Looper.getMainLooper()).postDelayed({
                if (!adShown[0] && ThemeUtils.isValidActivity(this)) {
                    dismissLoadingDialog()
                    adShown[0] = true

                    if (showad) {
                        AlertDialog.Builder(this)
                            .setMessage(getString(R.string.Better_luck))
                            .setPositiveButton(getString(R.string.cancel)) { dialog, _ ->
                                dialog.dismiss()
                            }
                            .create()
                            .show()
                    }
                }
            }, 7000)

            // isEnabled() picks the loader; both branches follow the same timeout and showad
            // rules.
            if (isUnityAdsEnabled()) {
                 UnityRewardedVideoAdManager.shared(this).loadRewardedAd { success ->
                    showAdCalled[0] = true

                    if (success) {
                        rewardedAdLoaded = true
                        unityAdReady = true
                        if (!adShown[0] && showad) {
                            if (ThemeUtils.isValidActivity(this)) {
                                // Shows only while isActive is true as well as the activity being
                                // valid.
                                if (isActive) {
                                    adShown[0] = true
                                    showUnityRewardedAd()
                                }
                            }
                        }

                    } else {
                        rewardedAdLoaded = false
                        if (!adShown[0] && ThemeUtils.isValidActivity(this)) {
                            dismissLoadingDialog()
                        }
                    }
                }
            } else {

                // The ad unit comes from remote config. A null label throws at !!, the catch below
                // swallows it, and only the timer is left running.
                RewardedAd.load(AdRequest.Builder(RemotConfigUtils.getVpPremiumRewardedLabel(this)!!).build(), object : AdLoadCallback<RewardedAd> {
                    override fun onAdLoaded(rewardedAdLocal : RewardedAd) {
                        showAdCalled[0] = true

                        rewardedAdLoaded = true
                        rewardedAd = rewardedAdLocal

                        rewardedAdLocal.setAdEventCallback(object: RewardedAdEventCallback{

                            override fun onAdPaid(value: AdValue) {
                                super.onAdPaid(value)
                                // Revenue logging failures are swallowed so they cannot interrupt
                                // the load flow.
                                try {
                                    ThemeUtils.logAdRevenue(this@AdFreeActivity,value,rewardedAdLocal.adUnitId, rewardedAdLocal.responseInfo,ThemeUtils.AD_TYPE_REWARDED,rewardedAdLocal)
                                }
                                catch (_:Throwable){

                                }
                            }

                        })


                        if (!adShown[0] && showad) {
                            if (ThemeUtils.isValidActivity(this@AdFreeActivity)) {
                                if(isActive){
                                    adShown[0] = true
                                    showRewardedAd(this@AdFreeActivity,rewardedAdLocal)
                                }
                            }

                        }
                    }

                    // On failure the dialog closes, and for user-requested loads the timer later
                    // shows the retry message.
                    override fun onAdFailedToLoad(adError: LoadAdError) {
                        showAdCalled[0] = true

                        rewardedAdLoaded = false
                        if (!adShown[0] && ThemeUtils.isValidActivity(this@AdFreeActivity)) {
                            dismissLoadingDialog()
                        }
                    }
                })
            }

        } catch (e: Exception) {
            Log.d("slkdjf", e.toString())
        }
    }


    /**
     * Waits 200 ms, finishes this activity and starts Splash with NEW_TASK, CLEAR_TOP and CLEAR_TASK.
     */
    override fun restartApp() {
        val activity = this
        Handler(Looper.getMainLooper()).postDelayed({
            activity.finish()
            try {
                val intent = Intent(activity, Splash::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
                activity.startActivity(intent)
            } catch (e: ClassNotFoundException) {
                throw RuntimeException(e)
            }
        }, 200)
    }

    /**
     * Shows the given ad with a reward listener that adds one to the count per reward while it is
     * below the target and saves it under REWARDED_AD_COUNT. When the target is reached, the
     * listener also stores the current time under MAIN_REWARDED_FREE_TIME. A dismissal after the
     * target clears cached ad holders and restarts the app, and every dismissal sends the ad_free
     * event. When c is null the reward is not counted, and exceptions are swallowed.
     */
    fun showRewardedAd(c: FragmentActivity?, rewardedAd: RewardedAd?) {
        try {
            dismissLoadingDialog()
            val rewardEarned = booleanArrayOf(false)

            if (rewardedAd != null) {

                val activity = this
                val listener = OnUserEarnedRewardListener { rewardItem ->
                    rewardEarned[0] = true

                    // With target 3, a count of 2 becomes 3 and is saved, and since 3 >= 3 the
                    // free-time timestamp is written; a fourth reward fails the < check and is
                    // ignored.
                    if (rewardedAdCount < rewardTarget && c != null) {
                        rewardedAdCount++
                        c.let {
                            AppThemePrefrences.putLong(it, "REWARDED_AD_COUNT", rewardedAdCount)
                            if (rewardedAdCount >= rewardTarget) {
                                AppThemePrefrences.putLong(this, "MAIN_REWARDED_FREE_TIME", System.currentTimeMillis())
                            }
                        }
                        // Posted to the UI thread because updateRewardUi rebuilds views.
                        activity.runOnUiThread { updateRewardUi() }
                    }

                }

                rewardedAd.setAdEventCallback(object : RewardedAdEventCallback{

                    override fun onAdDismissedFullScreenContent() {
                        // Checked at dismissal, not at reward time, so the restart happens only
                        // after the ad has closed.
                        if (rewardedAdCount >= rewardTarget) {
                            AdLoadedDataHolder.setLoadedAd(null)
                            AppDataHolder.setAppData(null)
                            MusicTransitionInterstitialSingletone.getInstance().setInterstitialAd(null)
                            restartApp()
                        }

                        rewardEarned[0] = false
                        FirebaseAnalyticsUtils.sendEvent(c, "ad_free")
                    }

                })

                if (isActive){
                    this.rewardedAd = null
                    rewardedAdLoaded = false
                    rewardedAd.show(activity,listener)
                }

                // Runs right after show, before any reward, and preloads only if another ad will
                // still be needed. With count 1 and target 3, 2 < 3 so a load starts; with count 2
                // none does.
                if (rewardedAdCount + 1 < rewardTarget) {
                    loadRewardedAd(false)
                }
            }

        } catch (e: Exception) {


        }
    }

    /**
     * Follows the same flow as showRewardedAd through UnityRewardedVideoAdManager: a true rewarded
     * flag adds one to the count, saves it and may write the free-time timestamp. A dismissal
     * after the target restarts the app. Nothing is shown when isActive is false, but the
     * follow-up preload check still runs.
     */
    private fun showUnityRewardedAd() {
        dismissLoadingDialog()

        val rewardEarned = booleanArrayOf(false)

        if(isActive){
            val activity = this
            unityAdReady = false
            rewardedAdLoaded = false

            UnityRewardedVideoAdManager.shared(this).showRewardedAd(
                {
                    if (rewardedAdCount >= rewardTarget) {
                        AdLoadedDataHolder.setLoadedAd(null)
                        AppDataHolder.setAppData(null)
                        MusicTransitionInterstitialSingletone.getInstance().setInterstitialAd(null)
                        restartApp()
                    }
                    rewardEarned[0] = false
                    FirebaseAnalyticsUtils.sendEvent(this, "ad_free")
                },
                { rewarded ->
                    if (rewarded) {
                        rewardEarned[0] = true

                        if (rewardedAdCount < rewardTarget) {
                            rewardedAdCount++
                            AppThemePrefrences.putLong(this, "REWARDED_AD_COUNT", rewardedAdCount)
                            if (rewardedAdCount >= rewardTarget) {
                                AppThemePrefrences.putLong(this, "MAIN_REWARDED_FREE_TIME", System.currentTimeMillis())
                            }
                            activity.runOnUiThread { updateRewardUi() }
                        }
                    }
                }
            )
        }


        if (rewardedAdCount + 1 < rewardTarget) {
            loadRewardedAd(false)
        }
    }

    /**
     * Refreshes the count label and button text and rebuilds the stepper from scratch on every
     * call. The stepper has one node per required reward, filled while its index is within the
     * completed count, joined by connectors.
     */
    private fun updateRewardUi() {
        if (!ThemeUtils.isValidActivity(this)) return

        binding.tvProgressCount?.text = "$rewardedAdCount / $rewardTarget"

        if (rewardedAdCount >= rewardTarget) {
            binding.watchAdButton?.text = getString(R.string.REWARD_GRANTED)
        } else if (rewardedAdCount > 0) {
            binding.watchAdButton?.text =
                getString(R.string.WATCHED) + " ($rewardedAdCount / $rewardTarget)"
        } else {
            binding.watchAdButton?.text =
                getString(R.string.WATCH_AD) + " ($rewardedAdCount / $rewardTarget)"
        }

        val progressStepper = binding.progressStepperContainer ?: return
        // coerceAtLeast(1) keeps at least one node, and coerceIn caps the filled nodes at the
        // total, so a count above the target still draws a full bar.
        val total = rewardTarget.toInt().coerceAtLeast(1)
        val completed = rewardedAdCount.toInt().coerceIn(0, total)

        // Fewer steps get wider side padding: up to 3 steps use 32 dp, 4 or 5 use 12 dp, and more
        // use 4 dp.
        val sideMarginDp = when {
            total <= 3 -> 32
            total <= 5 -> 12
            else -> 4
        }
        val horizontalPadding = dpToPx(sideMarginDp)
        progressStepper.setPadding(horizontalPadding, 0, horizontalPadding, 0)

        progressStepper.removeAllViews()

        val stepSize = dpToPx(22)
        val connectorHeight = dpToPx(3)
        val activeColor = Color.parseColor("#8A1FF6")
        val inactiveColor = Color.parseColor("#D5D2E2")

        for (step in 1..total) {
            val node = View(this).apply {
                layoutParams = LinearLayout.LayoutParams(stepSize, stepSize)
                background = ContextCompat.getDrawable(
                    this@AdFreeActivity,
                    if (step <= completed) R.drawable.bg_adfree_step_node_active
                    else R.drawable.bg_adfree_step_node
                )
            }
            progressStepper.addView(node)

            // A connector follows every node but the last and is active only when the node after
            // it is complete. With 3 steps and 2 completed, the first connector is active and the
            // second inactive.
            if (step < total) {
                val connector = View(this).apply {
                    // Width 0 with weight 1 makes the connectors split the space left after the
                    // fixed-size nodes evenly.
                    layoutParams = LinearLayout.LayoutParams(
                        0,
                        connectorHeight,
                        1f
                    )
                    setBackgroundColor(if (step < completed) activeColor else inactiveColor)
                }
                progressStepper.addView(connector)
            }
        }
    }

    /**
     * Starts the premium screen by action string with DISABLE_ADS set, using request code 2908 so
     * onActivityResult can close this screen on RESULT_OK. When offline it only shows the
     * no-internet message.
     */
    override fun openPremiumScreen() {
        if (ThemeUtils.isDeviceOnline()) {
            val intent = Intent("com.ixrovel.music.PremiumPackScreenNot")
            intent.putExtra("DISABLE_ADS", true)
            startActivityForResult(intent, 2908)
        } else {
            ThemeUtils.showNoInternetMessage(this)
        }
    }
}
