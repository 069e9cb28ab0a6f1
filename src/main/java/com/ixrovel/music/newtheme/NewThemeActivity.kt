/*
 * Hosts the theme-selection screen. onCreate inflates the layout, tints the toolbar, shows the
 * reset control only when a non-default theme is stored, and places NewThemeUIFragment in the
 * container with the navigation source passed along. When the screen is opened from a
 * notification, it also reads remote-config flags on a background coroutine, then loads an
 * interstitial on the main thread and, on failure, falls back to a back-fill interstitial or a
 * full-screen native ad. Resetting writes default values to the stored preferences and then
 * onThemeReset relaunches BaseActivity in a cleared task so the theme is applied everywhere.
 * Every delayed ad display is guarded by isAlive and isActive.
 */
package com.ixrovel.music.newtheme

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.example.game_lib.GameThemeUtils
import com.example.game_lib.InterstitialAdDisplayUtils
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAd
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAdEventCallback
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.ixrovel.customthemelib.themepreferences.changetheme.PlayerThemeActivity
import com.ixrovel.music.hamburger.BaseActivity
import com.ixrovel.music.videoplayer.databinding.NewThemeActivityBinding
import com.ixrovel.music.videoplayer.databinding.ResetThemeBottomSheetBinding
import com.ixrovel.systemcompat.SystemBarsCompat
import com.ixrovel.themelibrary.AppThemePrefrences
import com.ixrovel.themelibrary.BaseActivityParent
import com.ixrovel.themelibrary.CoroutineThread
import com.ixrovel.themelibrary.applyThemeTint
import com.ixrovel.themelibrary.FullScreenNativeAdUtils
import com.ixrovel.themelibrary.InterstitialAdAsBackFillContainer
import com.ixrovel.themelibrary.InterstitialAdUtils
import com.ixrovel.themelibrary.RemotConfigUtils
import com.ixrovel.themelibrary.ThemeUtils
import com.ixrovel.themelibrary.UnityInterstitialAdsManager
import com.ixrovel.themelibrary.ui.AppProgressDialog

/**
 * Implements RewardedThemeClickListener so the hosted fragment can call onPlayerThemeRequested on this
 * activity.
 */
class NewThemeActivity : BaseActivityParent(), NewThemeUIFragment.RewardedThemeClickListener {
    private lateinit var binding: NewThemeActivityBinding
    /**
     * Read from the launch intent in onCreate; it decides both whether the notification ad is
     * loaded and how back navigation behaves.
     */
    private var fromNotification: Boolean = false
    /**
     * Stays true until onDestroy; ad callbacks can arrive after the activity is gone, so each
     * display path checks this before creating a dialog.
     */
    private var isAlive = true
    /**
     * Returns at once for premium users. The three remote-config reads run in doInBackground, and
     * onPostExecute consumes them afterwards, so their order is fixed by the CoroutineThread.
     */
    private fun loadInterstitialAdForNotification() {
        if (isPremium) return
        object : CoroutineThread() {
            /**
             * These hold the background results until onPostExecute; if the reads never assign
             * them, the defaults mean ads enabled, an empty unit id and the old flow.
             */
            private var enabled = true
            private var adUnitId = ""
            private var isNewFlow: Boolean = false
            override fun doInBackground() {
                enabled =
                    RemotConfigUtils.isInterstitialAdsNotificationEnabled(applicationContext)
                adUnitId =
                    RemotConfigUtils.getWebInterstitialAdUnitId(applicationContext)
                isNewFlow =
                    RemotConfigUtils.isNewNotiInterstitialFlowEnabled(applicationContext)
            }

            override fun onPostExecute() {
                if (enabled) {
                    // The loader view is inflated only in the new flow; the callbacks later hide
                    // it through hideLoader.
                    if (isNewFlow) {
                        binding.loaderStub.inflate()
                    }
                    val activity = this@NewThemeActivity
                    InterstitialAdUtils.loadInterstitialAd(
                        adUnitId,
                        activity,
                        object : InterstitialAdUtils.CustomInterstitialAdLoadCallback() {

                            override fun onAdLoaded(interstitialAd: InterstitialAd) {
                                activity.hideLoader()
                                // In the old flow (isNewFlow false) a loaded ad is not shown from
                                // here.
                                if (ThemeUtils.isActivityAlive(activity) && isNewFlow && activity.isAlive && activity.isActive) {
                                    AppProgressDialog(activity, true)
                                        .showAndRun {
                                            // The check is repeated inside the lambda so the ad is
                                            // shown only if the activity is still alive and active
                                            // when the lambda runs.
                                            if (ThemeUtils.isActivityAlive(activity) && activity.isActive) {
                                                InterstitialAdDisplayUtils
                                                    .showInterstitial(activity, interstitialAd, null)
                                            }

                                        }
                                }
                            }

                            override fun onAdFailedToLoad(loadAdError: LoadAdError?) {
                                if (isNewFlow) {
                                    activity.hideLoader()
                                }
                                // Fallback order: the back-fill interstitial is tried first, and
                                // the full-screen native ad only when no back-fill is loaded; if
                                // neither is loaded, nothing is shown.
                                if (InterstitialAdAsBackFillContainer.isAdLoaded(true)) {
                                    activity.showBackFillAd(isNewFlow)
                                } else {
                                    if (FullScreenNativeAdUtils.isAdLoaded()) {
                                        activity.showFSNAd(isNewFlow)
                                    }

                                }
                            }

                            override fun onAdDisabled() {
                                if (isNewFlow) {
                                    activity.hideLoader()
                                }
                            }

                            // Mirrors onAdLoaded but shows the ad through
                            // UnityInterstitialAdsManager, with the same alive, new-flow and
                            // active conditions.
                            override fun onUnityAdLoaded() {
                                activity.hideLoader()

                                if (ThemeUtils.isActivityAlive(activity) && isNewFlow && activity.isAlive && activity.isActive) {
                                    AppProgressDialog(activity, true)
                                        .showAndRun {
                                            if (ThemeUtils.isActivityAlive(activity) && activity.isActive) {
                                                UnityInterstitialAdsManager.getInstance(activity).showInterstitialAd(object : InterstitialAdEventCallback {
                                                    override fun onAdDismissedFullScreenContent() {
                                                        super.onAdDismissedFullScreenContent()
                                                        // Clears the shared GameThemeUtils flag once the ad
                                                        // is dismissed.
                                                        GameThemeUtils.isAdShowing = false
                                                    }
                                                })
                                            }
                                        }
                                }

                            }

                            override fun onUnityAdFailedToLoad() {
                                if (isNewFlow) {
                                    activity.hideLoader()
                                }
                            }
                        },
                        true,
                        false
                    )
                }
            }
        }
            .executeForActivityLifeCycle(this@NewThemeActivity)
    }

    /**
     * Used by every load outcome to hide the loader, whether the ad loaded, failed or was
     * disabled.
     */
    private fun hideLoader() {
        binding.loaderStub.setVisibility(View.GONE)
    }

    /**
     * Shows the back-fill ad only in the new flow, so in the old flow a failed interstitial load
     * ends without any fallback ad.
     */
    private fun showBackFillAd(enableNewFlow: Boolean) {
        if (ThemeUtils.isActivityAlive(this) && enableNewFlow && isAlive && isActive) {
            AppProgressDialog(this, true)
                .showAndRun {
                    if (ThemeUtils.isActivityAlive(this) && isActive) {
                        InterstitialAdAsBackFillContainer
                            .showAd(this, object : InterstitialAdEventCallback {
                                override fun onAdDismissedFullScreenContent() {
                                    super.onAdDismissedFullScreenContent()
                                    GameThemeUtils.isAdShowing = false
                                }
                            }, true)
                    }
                }
        }
    }

    /**
     * Same guard and dismissal handling as showBackFillAd, applied to the full-screen native ad.
     */
    private fun showFSNAd(enableNewFlow: Boolean) {
        if (ThemeUtils.isActivityAlive(this) && enableNewFlow && isAlive && isActive) {
            AppProgressDialog(this, true)
                .showAndRun {
                    if (ThemeUtils.isActivityAlive(this) && isActive) {
                        FullScreenNativeAdUtils
                            .showAd(this, object : InterstitialAdEventCallback {
                                override fun onAdDismissedFullScreenContent() {
                                    super.onAdDismissedFullScreenContent()
                                    GameThemeUtils.isAdShowing = false
                                }
                            })
                    }
                }
        }
    }

    /**
     * Finishes this screen and starts BaseActivity with CLEAR_TOP and CLEAR_TASK, which empties
     * the back stack so every screen is created again under the current theme settings.
     */
    override fun onThemeReset() {
        finish()
        val intent = Intent(this, BaseActivity::class.java)
        intent.flags =
            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
        overridePendingTransition(com.ixrovel.themelibrary.R.anim.fade_in, com.ixrovel.themelibrary.R.anim.fade_out)

    }


    /**
     * Builds a bottom sheet whose two checkboxes start checked only for themes that differ from
     * the default, then applies the checked resets when the button is tapped.
     */
    fun showResetThemeSheet() {
        val binding = ResetThemeBottomSheetBinding.inflate(layoutInflater)
        val dialog = BottomSheetDialog(this, com.ixrovel.themelibrary.R.style.CustomBottomSheetDialogTheme)
        dialog.setContentView(binding.root)
        dialog.show()


        binding.playerTheme.isChecked = ThemeUtils.getMusicScreenTheme(this) != 0
        val getGlobalTheme = ThemeUtils.getGlobalTheme(this)
        // Example: global theme 0 with dark mode on still checks the app reset box, because either
        // condition counts as non-default.
        binding.appTheme.isChecked = getGlobalTheme != 0 || ThemeUtils.isDarkTheme(this)

        binding.reset.setOnClickListener {
            if (binding.appTheme!=null && binding.appTheme.isChecked) {
                // Each value is written to the stored preferences and then put into the preference
                // cache, so the cache matches storage before the restart.
                AppThemePrefrences.setBooleanPreference(this, "NIGHT_MODE", false)
                AppThemePrefrences.setBooleanPreference(this, "GRADIANT_THEME", false)
                AppThemePrefrences.setBooleanPreference(this, "IS_PREMIUM_THEME", false)
                AppThemePrefrences.setIntPreference(this, "THEME", 0)
                // The non-null assertion throws if getPreferenceCache returns null.
                val preferenceCache = AppThemePrefrences.getPreferenceCache()!!
                preferenceCache.put("NIGHT_MODE", false)
                preferenceCache.put("GRADIANT_THEME", false)
                preferenceCache.put("THEME", 0)
                preferenceCache.put("IS_PREMIUM_THEME", false)
            }

            if (binding.playerTheme!=null && binding.playerTheme.isChecked) {
                // Only the stored music-screen value is reset; the preference cache is not updated
                // for this key.
                AppThemePrefrences.setIntPreference(this, "MUSIC_SCREEN_THEME", 0)
            }

            // The restart runs even when neither box is checked.
            dialog.dismiss()
            onThemeReset()
        }
    }

    /**
     * Called by the fragment through RewardedThemeClickListener; opens PlayerThemeActivity with
     * OPEN_PLAYER_SCREEN set to false.
     */
    override fun onPlayerThemeRequested() {
        val intent = Intent(this, PlayerThemeActivity::class.java)
        intent.putExtra("OPEN_PLAYER_SCREEN", false)
        startActivity(intent)
        overridePendingTransition(com.ixrovel.themelibrary.R.anim.fade_in, com.ixrovel.themelibrary.R.anim.fade_out)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Either request code followed by RESULT_OK restarts the app so a newly chosen theme is
        // applied; any other result is ignored.
        if (requestCode == ThemeUtils.THEME_REQUEST_CODE || requestCode == 1001) {
            if (resultCode == Activity.RESULT_OK) {
                onThemeReset()
            }
        }
    }


    override fun onBackPressed() {
        // A notification launch that did not come from the inbox starts the splash action in a
        // new, cleared task and finishes this screen, instead of ordinary back navigation.
        if (fromNotification && !intent.getBooleanExtra("FROM_INBOX", false)) {
            val intent = Intent("com.ixrovel.music.videoplayer.SSSplash")
            intent.putExtra("FROM_NOTIFICATION", true)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            startActivity(intent)
            finish()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        binding = NewThemeActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        loadAds()

        applyThemeTint(binding.toolbarBinding.titleTextView)
        applyThemeTint(binding.toolbarBinding.resetTheme)


        binding.toolbarBinding.discardChangingTheme.setOnClickListener {
            onBackPressed()
        }

        val getGlobalTheme = ThemeUtils.getGlobalTheme(this)
        val musicTheme = ThemeUtils.getMusicScreenTheme(this)


        // The reset button is visible if dark mode is on, or if the global or music theme is
        // non-zero; with all three at their defaults it is GONE.
        binding.toolbarBinding.resetTheme.visibility =
            if (ThemeUtils.isDarkTheme(this) || getGlobalTheme != 0 || musicTheme != 0)
                View.VISIBLE
            else View.GONE


        binding.toolbarBinding.resetTheme.setOnClickListener {
            showResetThemeSheet()
        }

        val bundle = Bundle()
        // A missing extra is forwarded to the fragment as an empty string.
        val naviSource = intent.getStringExtra("NAVIGATION_SOURCE") ?: ""
        bundle.putString("NAVIGATION_SOURCE", naviSource)

        // commitAllowingStateLoss lets the transaction go through even after state has been saved,
        // without throwing IllegalStateException.
        supportFragmentManager.beginTransaction().replace(
            com.ixrovel.music.videoplayer.R.id.container,
            NewThemeUIFragment.newInstance(bundle),
            "categoryFragment"
        ).commitAllowingStateLoss()


        SystemBarsCompat.setStatusBarColor(
            window,
            resources.getColor(com.ixrovel.themelibrary.R.color.material_gray_200)
        )

        // Notification ad loading starts only after the fragment transaction is queued, and only
        // when the flag is set.
        fromNotification = intent.getBooleanExtra("FROM_NOTIFICATION", false)
        if (fromNotification) {
            loadInterstitialAdForNotification()
        }

    }


    override fun onDestroy() {
        // Cleared before super.onDestroy so that any ad callback running after this point sees the
        // activity as dead and skips its dialog.
        isAlive = false
        super.onDestroy()
    }
}
