/*
 * Receives the result of a rewarded-ad load started from the exit sheet; sheet, activity and
 * isActive must be assigned before the load completes. If the sheet is still showing, it hides the
 * loader, dismisses the sheet and passes the ad to setUpRewardedAd. Otherwise the ad is stored in
 * RewardedAdSingletone. On failure it restores the watch-ad icon and shows a toast.
 */
package com.ixrovel.music.hamburger

import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError
import com.google.android.libraries.ads.mobile.sdk.rewarded.RewardedAd
import com.ixrovel.music.videoplayer.R
import com.ixrovel.themelibrary.RewardedAdSingletone
import com.ixrovel.themelibrary.ThemeUtils

@Suppress("DEPRECATION")
class ExitRewardedAdLoadCallback : AdLoadCallback<RewardedAd> {
    lateinit var sheet: ExitBottomSheetNew
    lateinit var activity: FragmentActivity
    lateinit var isActive: () -> Boolean
    override fun onAdLoaded(rewardedAd: RewardedAd) {
        Log.d("sheetbug", "loadRewardedAd:3 ")
        // All three must hold: the activity is alive, the caller still wants the ad, and the user
        // has not closed the sheet while it loaded.
        if (ThemeUtils.isActivityAlive(activity) && isActive() && sheet.bottomSheetDialog.isShowing) {
            Log.d("sheetbug", "loadRewardedAd:4 ")
            sheet.bottomSheetDialog.findViewById<View?>(R.id.img_watch_ad)?.visibility = View.VISIBLE
            sheet.bottomSheetDialog.findViewById<View?>(R.id.exit_ad_loader)?.visibility = View.GONE
            sheet.bottomSheetDialog.dismiss()
            ThemeUtils.isNotificationPermissionShown = false
            // setUpRewardedAd installs the event callback and then shows the ad.
            sheet.setUpRewardedAd(rewardedAd, activity, isActive)
        } else {
            Log.d("sheetbug", "loadRewardedAd:5 ")
            // cache for future use
            RewardedAdSingletone.getInstance().rewardedAd = rewardedAd
        }
    }

    override fun onAdFailedToLoad(adError : LoadAdError) {
        super.onAdFailedToLoad(adError)
        // The lateinit fields are read inside the try, so an unset sheet or activity, or a missing
        // view, is swallowed along with the toast.
        try {
            Log.d("sheetbug", "loadRewardedAd:2 ${adError.message}")
            sheet.bottomSheetDialog.findViewById<View?>(R.id.img_watch_ad)?.visibility = View.VISIBLE
            sheet.bottomSheetDialog.findViewById<View?>(R.id.exit_ad_loader)?.visibility = View.GONE
            Toast.makeText(
                activity,
                activity.getString(com.ixrovel.themelibrary.R.string.loading_failed_please_try_again),
                Toast.LENGTH_SHORT
            ).show()
        } catch (e: Throwable) {
            // Ignore if views are not available
        }
    }
}
