package com.example.game_lib

import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import com.example.game_lib.databinding.LayoutFullScreenNativeAdForGameBinding
import com.example.game_lib.databinding.LayoutNativeFullScreenAdForGameBinding
import com.google.android.libraries.ads.mobile.sdk.common.AdValue
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdEventCallback
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView
import com.ixrovel.systemcompat.BackCompatActivity
import com.ixrovel.systemcompat.SystemBarsCompat

/**
 * Shows the native ad held by FullScreenNativeAdUtilsForGame full screen, and keeps the close
 * button hidden and back presses ignored until a five-second countdown ends.
 */
class FullscreenNativeAdActivityForGame : BackCompatActivity(), SystemBarsCompat.SelfManaged {
    private var nativeAd: NativeAd? = null
    private var nativeAdBinding: LayoutNativeFullScreenAdForGameBinding? = null
    private var contentBinding: LayoutFullScreenNativeAdForGameBinding? = null
    /**
     * Starts true and is cleared only by the countdown's onFinish, so back presses do nothing
     * until the close button appears.
     */
    private var backLocked = true

    /**
     * Assigns the binding's asset views to the NativeAdView, fills them from the ad, and registers
     * the ad last, after every asset view is set.
     */
    private fun populateAdView(nativeAd: NativeAd?, adView: NativeAdView) {
        if (nativeAd == null) return

        adView.headlineView = nativeAdBinding?.adHeadline
        adView.bodyView = nativeAdBinding?.adBody
        adView.callToActionView = nativeAdBinding?.adCallToAction
        adView.iconView = nativeAdBinding?.adAppIcon?.apply { clipToOutline = true }

        nativeAdBinding?.adHeadline?.text = nativeAd.headline
        nativeAdBinding?.adMedia?.mediaContent = nativeAd.mediaContent

        // A missing body or call to action becomes INVISIBLE, so its space stays in the layout,
        // while a missing icon below becomes GONE and its space collapses.
        if (nativeAd.body == null) {
            nativeAdBinding?.adBody?.visibility = View.INVISIBLE
            nativeAdBinding?.adBody?.text = ""
        } else {
            nativeAdBinding?.adBody?.visibility = View.VISIBLE
            nativeAdBinding?.adBody?.text = nativeAd.body
        }

        if (nativeAd.callToAction == null) {
            nativeAdBinding?.adCallToAction?.visibility = View.INVISIBLE
            nativeAdBinding?.adCallToAction?.text = ""
        } else {
            nativeAdBinding?.adCallToAction?.visibility = View.VISIBLE
            nativeAdBinding?.adCallToAction?.text = nativeAd.callToAction
        }

        if (nativeAd.icon == null) {
            nativeAdBinding?.adAppIcon?.visibility = View.GONE
        } else {
            nativeAdBinding?.adAppIcon?.visibility = View.VISIBLE
            nativeAdBinding?.adAppIcon?.setImageDrawable(nativeAd.icon?.drawable)
        }

        // The media view goes in at registration and gets no separate asset assignment above.
        adView.registerNativeAd(nativeAd, nativeAdBinding?.adMedia)
    }


    private fun startAdTimer() {
        val progressBar = nativeAdBinding?.progressBar
        val timerText = nativeAdBinding?.tvTimer
        val closeButton = contentBinding?.btnClose
        val timerContainer = nativeAdBinding?.timerContainer

        // Runs for 5000 ms in total and ticks about once a second.
        val countDownTimer = object : CountDownTimer(5000, 1000) {

            override fun onTick(millisUntilFinished: Long) {
                // Adds one so the label rounds up: 3999 ms left gives 3 + 1 = 4, and 999 ms left
                // gives 1, so it never reads 0 while time remains.
                val secondsLeft = (millisUntilFinished / 1000) + 1
                timerText?.text = secondsLeft.toString()
                // With max set to 5000 below, the bar empties as time runs out: 2500 ms left shows
                // it half full.
                progressBar?.progress = millisUntilFinished.toInt()
                Log.d("progress_tag", "$progressBar onTick: $millisUntilFinished")
            }

            // Hides the timer, shows the close button and unlocks back, all at the same moment.
            override fun onFinish() {
                timerContainer?.visibility = View.GONE
                closeButton?.visibility = View.VISIBLE
                backLocked = false
            }
        }

        // Matches the timer length, so milliseconds left map straight onto progress.
        progressBar?.max = 5000
        countDownTimer.start()
        // Both this button and an unlocked back press call onAdDismissed before the activity
        // closes.
        closeButton?.setOnClickListener {
            FullScreenNativeAdUtilsForGame.onDismissed?.invoke()
            finish()
        }
    }

    /**
     * Returning early swallows back while locked, and onAdDismissed is not called.
     */
    override fun onBackPressed() {
        if (backLocked) return
        FullScreenNativeAdUtilsForGame.onDismissed?.invoke()
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            // Sets the immersive full-screen flags before super.onCreate, and logs any Exception
            // or Error so the ad can still be shown.
            window?.decorView?.systemUiVisibility = (
                    View.SYSTEM_UI_FLAG_FULLSCREEN
                            or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            or View.SYSTEM_UI_FLAG_IMMERSIVE
                    )

        } catch (exception: Exception) {
            Log.d("GamePlayActivity", "onCreate:Exception Window manager issue" + exception.message)
        } catch (error: Error) {
            Log.d("GamePlayActivity", "onCreate:Error Window manager issue" + error.message)
        }
        super.onCreate(savedInstanceState)
        contentBinding = LayoutFullScreenNativeAdForGameBinding.inflate(layoutInflater)
        setContentView(contentBinding?.root)
        // With no stored ad there is nothing to show, so the activity finishes.
        if (FullScreenNativeAdUtilsForGame.nativeAd == null) {
            finish()
        }
        nativeAd = FullScreenNativeAdUtilsForGame.nativeAd

        nativeAd?.setAdEventCallback(object : NativeAdEventCallback {
            override fun onAdPaid(value: AdValue) {
                super.onAdPaid(value)
                Log.d("PaidEventListener", "native Ads")

                GameThemeUtils.trackPaidAdImpression(
                    this@FullscreenNativeAdActivityForGame,
                    value,
                    FullScreenNativeAdUtilsForGame.adUnitId,
                    nativeAd?.responseInfo,
                    GameThemeUtils.nativeAdType,
                    nativeAd!!
                )
            }
        })
        // Stays true while this activity exists and is set back to false in onDestroy.
        LoadedInterstitialAdOnlyForFullScreenNativeAd = true
        // The ad layout is inflated apart from the content layout and later placed into
        // native_ad_frame.
        nativeAdBinding = LayoutNativeFullScreenAdForGameBinding.inflate(layoutInflater)
        val adView = nativeAdBinding?.root
        if (adView == null) {
            finish()
            return
        }
        populateAdView(FullScreenNativeAdUtilsForGame.nativeAd, adView)


        // inflate ad into container
        findViewById<FrameLayout>(R.id.native_ad_frame).removeAllViews()
        // Clearing the frame first leaves exactly one ad view in it.
        findViewById<FrameLayout>(R.id.native_ad_frame).addView(adView)


        // start timer
        startAdTimer()


        // Called only after the ad view is attached and the countdown has started.
        FullScreenNativeAdUtilsForGame.loadFullScreenNativeAd(this, true)


    }

    override fun onDestroy() {
        super.onDestroy()
        // Cleared after super.onDestroy, which ends the window that began when the flag was set in
        // onCreate.
        LoadedInterstitialAdOnlyForFullScreenNativeAd = false
    }
}
