/*
 * Decides whether to show an interstitial before opening the local video player, then opens the
 * player at a chosen list position. showAdThenOpenPlayer reads remote-config flags and takes a
 * ready ad from the entry singleton, else from the player singleton, else falls back to polling.
 * openPlayer runs either directly or from the ad's dismiss callback. The adShown flag passed to
 * the player records whether an ad was shown or expected to show. The ad slots in both singletons
 * are shared state that this code clears on impression.
 */
package com.ixrovel.music.hamburger

import android.util.Log
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.example.common_player.playvideo.playLocalForResult
import com.example.game_lib.InterstitialAdDisplayUtils
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAd
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAdEventCallback
import com.velvodor.fenster.helper.ExoPlayerDataHolder
import com.velvodor.fenster.model.VideoFileInfo
import com.ixrovel.themelibrary.EntryInterstitialSingletone
import com.ixrovel.themelibrary.InterstitialAdAsBackFillContainer
import com.ixrovel.themelibrary.InterstitialAdPreloadedSnippets
import com.ixrovel.themelibrary.PlayerInterstitialSingeletone
import com.ixrovel.themelibrary.RemotConfigUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Both methods have default bodies, so implementers get the whole flow without overriding
 * anything.
 */
interface PlayerInterstitialCommand {

    /**
     * Opens the player only when position is below the list size; an empty list or a position past
     * the end shows a toast instead.
     */
    fun openPlayer(
        adShown: Boolean,
        videoList: MutableList<VideoFileInfo>,
        position: Int,
        activity: FragmentActivity,
        requestCode: Int
    ) {

        if (videoList.isNotEmpty() && position < videoList.size) {
            // The full list goes to the holder, while playLocalForResult receives only the index.
            ExoPlayerDataHolder.setVideoList(videoList)
            val itemValue = videoList[position]
            // A missing or negative resume point becomes 0, so -5 starts playback at 0.
            if (itemValue.lastPlayedDuration == null || itemValue.lastPlayedDuration!! < 0) {
                itemValue.lastPlayedDuration = 0
            }
            playLocalForResult(
                activity,
                itemValue.lastPlayedDuration,
                position,
                requestCode,
                adShown
            )


        } else {
            Toast.makeText(activity, com.ixrovel.themelibrary.R.string.list_empty, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Runs in the activity's lifecycleScope, so the coroutine is tied to that activity's
     * lifecycle.
     */
    fun showAdThenOpenPlayer(
        videoList: MutableList<VideoFileInfo>, position: Int, activity: FragmentActivity,
        requestCode: Int
    ) {

        activity.lifecycleScope.launch {
            val needToShowAdOnTapsOpen =
                RemotConfigUtils.needToShowAdOnTapsOpen()
            val showAdOnCore =
                RemotConfigUtils.showAdOnCore()
            Log.d("player_tag", "EntryInterstitialSingletone showAdOnCore: $showAdOnCore")
            // -1L marks a threshold not yet loaded, so the config value is read only once and then
            // kept.
            if(InterstitialAdAsBackFillContainer.screenCountThreshold == -1L){
                InterstitialAdAsBackFillContainer.screenCountThreshold = RemotConfigUtils.getScreenCountThreshold()
            }

            withContext(Dispatchers.Main) {

                // An ad is tried only when the tap flag is on and the core flag is off; otherwise
                // the player opens at once without an ad.
                if (needToShowAdOnTapsOpen && !showAdOnCore) {

                    // Typed Any? because the ad may come from either singleton; it is cast to
                    // InterstitialAd only when shown directly.
                    var interstitialAd : Any? = EntryInterstitialSingletone.getInstance().getInterstitialAd()
                    var adFromEntryAd = true
                    var adShown = false
                    Log.d("player_tag", "EntryInterstitialSingletone: $interstitialAd")
                    if(interstitialAd == null && needToShowAdOnTapsOpen){
                        interstitialAd = PlayerInterstitialSingeletone.getInstance().getInterstitialAd()
                        adFromEntryAd = false
                    }

                    val callback = object : InterstitialAdEventCallback {

                        // Clears only the singleton the ad came from, as chosen by adFromEntryAd,
                        // so that slot no longer returns this ad.
                        override fun onAdImpression() {
                            super.onAdImpression()
                            if(adFromEntryAd){
                                EntryInterstitialSingletone.getInstance().setInterstitialAd(null)
                            }
                            else{
                                PlayerInterstitialSingeletone.getInstance().setInterstitialAd( null)
                            }
                        }


                        override fun onAdDismissedFullScreenContent() {
                            super.onAdDismissedFullScreenContent()
                            Log.d(
                                "player_tag",
                                "onAdDismissedFullScreenContent: $adShown $interstitialAd"
                            )

                           // adShown is a captured var, so this reads its value at dismissal time,
                           // not when the callback was built.
                           openPlayer(adShown, videoList, position, activity, requestCode)
                        }


                    }
                    Log.d("player_tag", "showAdAndDisplayScreen: $adShown $interstitialAd")

                    if (interstitialAd != null) {
                        adShown = true
                        InterstitialAdDisplayUtils.showInterstitial(
                            activity,
                           interstitialAd as InterstitialAd,
                            callback
                        )
                    } else {

                        // Fall back to polling for a preloaded ad.

                        if (InterstitialAdPreloadedSnippets.isPollingEnabled() && needToShowAdOnTapsOpen) {
                            Log.d(
                                "player_tag",
                                "pollAndShowAd: $adShown ${InterstitialAdDisplayUtils.getLastAdTime()} ${InterstitialAdDisplayUtils.getPendingAdTime()} ${InterstitialAdAsBackFillContainer.screenCountThreshold}"
                            )

                            // With a threshold of 3, a pending value of 4 meets it, and so does 3.
                            val sessionIndexThresholdMet =
                                (InterstitialAdDisplayUtils.getPendingAdTime() >= InterstitialAdAsBackFillContainer.screenCountThreshold)
                            val lastAdTimeEqualsZero =
                                InterstitialAdDisplayUtils.getLastAdTime() == 0L
                            val hasFetchedNonBlockingAd = InterstitialAdPreloadedSnippets.hasFetchedNonBlockingAd()

                            // adShown becomes true only if canShowInterstitial holds, a ready
                            // non-blocking ad exists, and either the threshold is met or the last
                            // ad time is 0.
                            if (InterstitialAdDisplayUtils.canShowInterstitial()
                                && (sessionIndexThresholdMet || lastAdTimeEqualsZero)
                                && hasFetchedNonBlockingAd
                            ) {
                                adShown = true
                            }

                            // Called whether or not the checks above passed; they only set the
                            // adShown flag handed to the player later.
                            InterstitialAdPreloadedSnippets.pollAndShowAd(
                                activity,
                                callback,
                                false
                            )
                        } else {
                            Log.d(
                                "player_tag",
                                "showScreen: $adShown ${InterstitialAdDisplayUtils.getLastAdTime()} ${InterstitialAdDisplayUtils.getPendingAdTime()} ${InterstitialAdAsBackFillContainer.screenCountThreshold}"
                            )
                            // With no ready ad and polling off, the player opens immediately with
                            // adShown false.
                            openPlayer(false, videoList, position, activity, requestCode)
                        }
                    }
                } else {
                    openPlayer(false, videoList, position, activity, requestCode)
                }
            }
        }
    }
}
