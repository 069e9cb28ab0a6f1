/*
 * Shows the music search screen and turns the back press into an exit that may first show a
 * full-screen ad. onCreate applies the theme, starts loading an interstitial and places a
 * MusicSearchFragment in the container. onBackPressed asks that fragment whether leaving is
 * allowed. handleBackPress then tries several ad sources in a fixed order, and every ad callback
 * ends by calling finish, so the activity closes after the ad instead of through the normal back
 * path. mInterstitialAd and unityInterstitialLoaded are set while loading and read later by
 * handleBackPress.
 */
package com.ixrovel.music.fragment.searchmusic

import android.os.Bundle
import android.util.Log
import com.example.game_lib.GameThemeUtils
import com.example.game_lib.InterstitialAdDisplayUtils
import com.google.android.libraries.ads.mobile.sdk.common.AdValue
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAd
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAdEventCallback
import com.ixrovel.music.R
import com.ixrovel.themelibrary.BaseActivityParent
import com.ixrovel.themelibrary.FullScreenNativeAdUtils
import com.ixrovel.themelibrary.InterstitialAdAsBackFillContainer
import com.ixrovel.themelibrary.InterstitialAdPreloadedSnippets
import com.ixrovel.themelibrary.InterstitialAdUtils
import com.ixrovel.themelibrary.RemotConfigUtils
import com.ixrovel.themelibrary.ThemeUtils
import com.ixrovel.themelibrary.UnityInterstitialAdsManager
import com.ixrovel.themelibrary.ui.AppProgressDialog

class MusicSearchActivity : BaseActivityParent() {
    /**
     * Kept so onBackPressed can ask the fragment whether leaving is allowed; while it is null,
     * back presses do nothing.
     */
    private var searchFragment: MusicSearchFragment? = null
    private var unityInterstitialLoaded = false

    /**
     * Builds the callback shared by most ad sources. Whether the ad closes or fails to show, the
     * activity finishes if it is still alive and drops its interstitial reference, so the back
     * press completes only when the ad path ends. Only dismissal resets
     * GameThemeUtils.isAdShowing.
     */
    private fun createInterstitialCallback(): InterstitialAdEventCallback {
        return object : InterstitialAdEventCallback {
            override fun onAdDismissedFullScreenContent() {
                GameThemeUtils.isAdShowing = false
                if (ThemeUtils.isActivityAlive(this@MusicSearchActivity)) {
                    finish()
                  mInterstitialAd = null
                }
            }

            override fun onAdFailedToShowFullScreenContent(error: FullScreenContentError) {
                super.onAdFailedToShowFullScreenContent(error)
                if (ThemeUtils.isActivityAlive(this@MusicSearchActivity)) {
                    finish()
                   mInterstitialAd = null
                }
            }
        }
    }

    /**
     * Returns at once for ad-free users, so mInterstitialAd and unityInterstitialLoaded stay
     * unset; handleBackPress checks ad-free first and never reaches them in that case.
     */
    private fun loadInterstitialAd() {
        if (ThemeUtils.isAdFree(this)) return
        
        val adUnitId = RemotConfigUtils.getInterstitial_ad_unit_id(this)
        InterstitialAdUtils.loadInterstitialAd(adUnitId, this, object : InterstitialAdUtils.CustomInterstitialAdLoadCallback() {
            // Stores the loaded ad for handleBackPress and attaches a callback that only reports
            // paid events; the callback used at show time is supplied later by showInterstitialAd.
            override fun onAdLoaded(interstitialAd: InterstitialAd) {
              mInterstitialAd = interstitialAd
              mInterstitialAd.setAdEventCallback(object : InterstitialAdEventCallback {
                    override fun onAdPaid(value: AdValue) {
                        super.onAdPaid(value)
                        ThemeUtils.logAdPaidEvent(applicationContext, value, mInterstitialAd?.adUnitId, mInterstitialAd?.responseInfo, ThemeUtils.interstitialAdFormat, mInterstitialAd)
                    }
                })
            }

            // Sets the flag that lets handleBackPress fall back to a Unity ad; a failed load
            // leaves it unchanged.
            override fun onUnityAdLoaded() {
                unityInterstitialLoaded = true
            }

            override fun onUnityAdFailedToLoad() {
            }
        }, false, false)
    }

    private fun addSearchFragment() {
        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        searchFragment = MusicSearchFragment()
        // Replaces the container with a fresh fragment on every onCreate; commitAllowingStateLoss
        // lets the commit run even after state has been saved, though the change may then be lost
        // on restore.
        fragmentTransaction.replace(R.id.container, searchFragment!!, "")
        fragmentTransaction.commitAllowingStateLoss()
    }

    private fun showInterstitialAd() {
        // Shows a progress dialog before the ad. If isActive is false when the block runs, the
        // activity finishes without an ad, and the aliveness checks keep both branches from acting
        // on a destroyed activity.
        AppProgressDialog(this@MusicSearchActivity, true).showAndRun {
                if (isActive) {
                    if (ThemeUtils.isActivityAlive(this@MusicSearchActivity)) {
                        InterstitialAdDisplayUtils.showInterstitial(
                            this@MusicSearchActivity,
                            mInterstitialAd,
                            createInterstitialCallback()
                        )
                    }

                } else {
                    if (ThemeUtils.isActivityAlive(this@MusicSearchActivity)) {
                        finish()
                       mInterstitialAd = null
                    }
                }
            }

    }

    /**
     * Tries ad sources in priority order: preloaded snippets, this screen's own loaded
     * interstitial, the back-fill container, a full-screen native ad, then a Unity ad. The first
     * available one is shown and the method returns, leaving finish to the ad callback. If none is
     * available, or the activity is dead or ad-free, normal back handling runs.
     */
    private fun handleBackPress() {

        if (ThemeUtils.isActivityAlive(this) && !ThemeUtils.isAdFree(this)) {
            val manager = InterstitialAdPreloadedSnippets
            if (manager.canShowPreloadedAd()) {
                manager.pollAndShowAd(this, createInterstitialCallback(), false)
                return
            }
                if (mInterstitialAd != null) {
                    showInterstitialAd()
                    return
                }

            val instances = InterstitialAdAsBackFillContainer
            if (instances.isAdAvailable(true)) {
                InterstitialAdAsBackFillContainer.showAd(this,  createInterstitialCallback(), true)
                return
            }

            val fullScreenNativeAdUtils = FullScreenNativeAdUtils
            if (fullScreenNativeAdUtils.isAdAvailable()) {
                fullScreenNativeAdUtils.showAd(this, createInterstitialCallback())
                return
            }

            if (unityInterstitialLoaded) {
                showUnityAd()
                return
            }

                super.onBackPressed()
                return

        }


            super.onBackPressed()
            return

    }

    /**
     * Uses the same dialog-then-show pattern as showInterstitialAd, but with its own callback that
     * finishes only on dismissal.
     */
    private fun showUnityAd() {
        AppProgressDialog(this@MusicSearchActivity, true).showAndRun {
                if (isActive) {
                    if (ThemeUtils.isActivityAlive(this@MusicSearchActivity)) {
                        UnityInterstitialAdsManager
                            .getInstance(this@MusicSearchActivity)
                            .showAd(object : InterstitialAdEventCallback {
                                override fun onAdDismissedFullScreenContent() {
                                    GameThemeUtils.isAdShowing = false
                                    if (ThemeUtils.isActivityAlive(this@MusicSearchActivity)) {
                                        finish()
                                       mInterstitialAd = null
                                    }
                                }
                            })
                    }

                } else {
                    if (ThemeUtils.isActivityAlive(this@MusicSearchActivity)) {
                        finish()
                       mInterstitialAd = null
                    }

                }
            }

    }

    /**
     * Back proceeds only when the fragment returns true; false, or no fragment yet, makes the
     * press do nothing here.
     */
    override fun onBackPressed() {
        Log.d("on_back", "onBackPressed: ")
        if (searchFragment?.resetCategory() == true) {
            handleBackPress()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is applied before super.onCreate and setContentView so the views inflated
        // afterwards use it.
        ThemeUtils.applyTheme(this@MusicSearchActivity)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_music_search)
        // Loading starts at creation so an ad may be ready by the time the user backs out.
        loadInterstitialAd()
        addSearchFragment()
        setToolbarFont()

    }
}
