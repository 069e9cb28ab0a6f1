/*
 * Keeps a single preloaded app-open ad that showAppOpenAdIfAvailable shows at most once. Every
 * path that does not show it calls onAdDismissedFullScreenContent at once and returns false, so
 * callers can resume their flow from that callback alone. Those paths are an active game, ad-free
 * mode, no stored ad, or any thrown error.
 */
package com.ixrovel.themelibrary.ad

import android.app.Activity
import android.util.Log
import com.example.game_lib.GameThemeUtils
import com.google.android.libraries.ads.mobile.sdk.appopen.AppOpenAd
import com.google.android.libraries.ads.mobile.sdk.appopen.AppOpenAdEventCallback
import com.ixrovel.themelibrary.ThemeUtils

object AppOpenAdSingleton {

    var appOpenAd: AppOpenAd? = null


    fun showAppOpenAdIfAvailable(activity: Activity, fullScreenContentCallback: AppOpenAdEventCallback): Boolean {
        try {

            Log.d("app_open_tag", "${GameThemeUtils.isGameActive} showAppOpenAdIfAvailable: $appOpenAd")

            if (GameThemeUtils.isGameActive || ThemeUtils.isAdFree(activity)) {
                fullScreenContentCallback.onAdDismissedFullScreenContent() // Make sure to trigger dismissal event
                return false
            }

            if(appOpenAd!=null){
                appOpenAd?.setAdEventCallback(fullScreenContentCallback)
                appOpenAd!!.show(activity)
                // Cleared after show so the same ad is never shown twice; appOpenAd must be set
                // again before the next true result.
                appOpenAd=null
                return true
            }
            else{
                fullScreenContentCallback.onAdDismissedFullScreenContent()
                return false
            }


        }

        catch (e:Throwable){
            fullScreenContentCallback.onAdDismissedFullScreenContent()
            return false
        }

    }

}
