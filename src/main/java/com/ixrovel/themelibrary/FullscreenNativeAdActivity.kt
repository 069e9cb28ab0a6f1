/*
 * Shows a preloaded native ad, taken from FullScreenNativeAdUtils, as a full-screen page. onCreate
 * inflates the outer layout and attaches a paid-event callback to the ad. It then inflates the ad
 * layout, fills it through bindNativeAd, puts it into the native_ad_frame container and starts a
 * five-second countdown. When the countdown ends, the timer layout is hidden and a close button
 * appears. Closing or going back reports dismissal through the shared ad event callback and ends
 * the activity.
 */
package com.ixrovel.themelibrary

import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import com.example.game_lib.GameThemeUtils
import com.google.android.libraries.ads.mobile.sdk.common.AdValue
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdEventCallback
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView
import com.zenlalin.core_pulgin.R
import com.zenlalin.core_pulgin.databinding.LayoutFullScreenNativeAdBinding
import com.zenlalin.core_pulgin.databinding.LayoutNativeFullScreenAdBinding
import com.zenlalin.core_pulgin.plugins.reward.utils.RewardUtils
import com.ixrovel.systemcompat.BackCompatActivity
import com.ixrovel.systemcompat.SystemBarsCompat

class FullscreenNativeAdActivity : BackCompatActivity(), SystemBarsCompat.SelfManaged {
    private var nativeAd: NativeAd? = null
    private var binding: LayoutNativeFullScreenAdBinding? = null
    private var backDisabled = false
    private var countDownTimer: CountDownTimer? = null
    private var fullScreenBinding: LayoutFullScreenNativeAdBinding? = null

    /**
     * Links the ad layout's views to the NativeAdView and fills them from the ad; a null ad leaves
     * the view untouched. It reads the binding field, so onCreate must set that first.
     */
    private fun bindNativeAd(nativeAd: NativeAd?, adView: NativeAdView) {
        if (nativeAd == null) {
            return
        }

        // Set views
        adView.headlineView = binding?.adHeadline
        adView.bodyView = binding?.adBody
        adView.callToActionView = binding?.adCallToAction
        // The AdChoices view is assigned only when the layout provides one.
        binding?.nativeAdChoices?.let {
            adView.adChoicesView = it
        }
        // Clips the icon to its background outline, so the drawable takes the outline's shape.
        binding?.adAppIcon?.apply {
            clipToOutline = true
        }
        adView.iconView = binding?.adAppIcon

        // Populate native ad fields
        binding?.adHeadline?.text = nativeAd.headline
        binding?.adMedia?.mediaContent = nativeAd.mediaContent

        // Update visibility of body text
        if (nativeAd.body == null) {
            binding?.adBody?.visibility = View.INVISIBLE
            binding?.adBody?.text = ""
        } else {
            binding?.adBody?.visibility = View.VISIBLE
            binding?.adBody?.text = nativeAd.body
        }

        // Update visibility of CTA button
        if (nativeAd.callToAction == null) {
            binding?.adCallToAction?.visibility = View.INVISIBLE
            binding?.adCallToAction?.text = ""
        } else {
            binding?.adCallToAction?.visibility = View.VISIBLE
            binding?.adCallToAction?.text = nativeAd.callToAction
        }

        // Update visibility of icon
        if (nativeAd.icon == null) {
            binding?.adAppIcon?.visibility = View.GONE
        } else {
            binding?.adAppIcon?.setImageDrawable(nativeAd.icon?.drawable)
            binding?.adAppIcon?.visibility = View.VISIBLE
        }

        // Assign native ad to native ad view
        adView.registerNativeAd(nativeAd, binding?.adMedia)

        nativeAd.mediaContent?.videoController
    }

    /**
     * Runs a five-second countdown shown as text and a shrinking progress bar, then swaps the
     * timer layout for the close button; the views are read once when the timer starts.
     */
    private fun startAdTimer() {

        val adTimerText = binding?.tvTimer
        val progressBar = binding?.progressBar
        val contentInitially = binding?.timerContainer
        val closeButtonAfter = fullScreenBinding?.btnClose


        // Runs for 5000 ms in total and calls onTick about every 1000 ms.
        val countDownTimer = object : CountDownTimer(5000, 1000) {
            override fun onFinish() {
                contentInitially?.visibility = View.GONE
                closeButtonAfter?.visibility = View.VISIBLE
                backDisabled = false
            }

            override fun onTick(millisUntilFinished: Long) {
                // Adds one so the display counts 5 down to 1 instead of 4 down to 0, e.g. 4999 ms
                // gives 4 + 1 = 5 and 999 ms gives 0 + 1 = 1.
                val secondsRemaining = (millisUntilFinished / 1000) + 1
                adTimerText?.text = secondsRemaining.toString()
                // With max 5000 the bar empties as time runs out, e.g. 2500 ms left shows it half
                // full.
                progressBar?.progress = millisUntilFinished.toInt()
                Log.d("progress_tag", "$progressBar onTick: $millisUntilFinished")
            }
        }
        // The max equals the timer length in milliseconds, so remaining time maps straight to
        // progress.
        progressBar?.max = 5000
        this.countDownTimer = countDownTimer.start()
        // Closing reports dismissal before finishing, matching the back-press path.
        closeButtonAfter?.setOnClickListener {
            FullScreenNativeAdUtils.pendingCallback?.onAdDismissedFullScreenContent()
            finish()
        }
    }

    /**
     * Back presses do nothing while backDisabled is true; otherwise dismissal is reported and the
     * default back handling closes the activity.
     */
    override fun onBackPressed() {
        if (backDisabled) {
            // Ignore the back button press if it is disabled
            return
        }
        FullScreenNativeAdUtils.pendingCallback?.onAdDismissedFullScreenContent()
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        try {
            // Immersive full-screen flags are set before super.onCreate; any Exception or Error is
            // only logged, so creation goes on.
            window?.decorView?.systemUiVisibility = (View.SYSTEM_UI_FLAG_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_IMMERSIVE)
        } catch (npe: java.lang.Exception) {
            Log.d("GamePlayActivity", "onCreate:Exception Window manager issue" + npe.message)
        } catch (npe: java.lang.Error) {
            Log.d("GamePlayActivity", "onCreate:Error Window manager issue" + npe.message)
        }



        super.onCreate(savedInstanceState)

        // The outer layout becomes the content first, because native_ad_frame is looked up inside
        // it later.
        fullScreenBinding = LayoutFullScreenNativeAdBinding.inflate(layoutInflater)
        setContentView(fullScreenBinding?.root)
        // The flag stays true while this activity exists and is reset in onDestroy.
        GameThemeUtils.isThemeChanged = true

        // Without a stored ad the activity is asked to finish.
        if (FullScreenNativeAdUtils.nativeAd == null) {


            finish()
            return
        }

        nativeAd = FullScreenNativeAdUtils.nativeAd
        // Each paid event is logged with the ad unit id, the ad's response info and the format
        // "native".
        nativeAd?.setAdEventCallback(object : NativeAdEventCallback {
            override fun onAdPaid(value: AdValue) {
                super.onAdPaid(value)
                RewardUtils.logPaidEvent(
                    this@FullscreenNativeAdActivity,
                    value,
                    getString(R.string.full_screen_native_ad_unit_id),
                    nativeAd?.responseInfo,
                    "native",
                    nativeAd!!,
                )
            }
        })

        // The ad layout is inflated separately and kept in the field that bindNativeAd and
        // startAdTimer read.
        val binding = LayoutNativeFullScreenAdBinding.inflate(layoutInflater)
        this.binding = binding

        // Perform the binding
        val adView = binding.root
        if (adView == null) {
            finish()
            return
        }

        // Bind the Ad to the UI
        bindNativeAd(FullScreenNativeAdUtils.nativeAd, adView)

        // Add the adView to a FrameLayout or other container
        val container = fullScreenBinding?.nativeAdFrame ?: findViewById<FrameLayout>(R.id.native_ad_frame)
        // Clearing the container first leaves only this ad view in it.
        container?.removeAllViews()
        container?.addView(adView)
        startAdTimer()
        // Marks the ad as shown in the shared state once it is on screen.
        FullScreenNativeAdUtils.adShown = true
    }

    override fun onDestroy() {
        super.onDestroy()
        countDownTimer?.cancel()
        GameThemeUtils.isThemeChanged = false
    }
}
