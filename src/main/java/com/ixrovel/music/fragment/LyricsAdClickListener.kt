/*
 * Click listener for the lyrics ad prompt. When game theme is enabled, an adType of exactly "I"
 * loads an interstitial and any other value, null included, loads a rewarded ad, both carrying the
 * id and lyrics. Otherwise the offline bottom sheet is shown, and the dialog is always dismissed.
 */
package com.ixrovel.music.fragment

import android.app.Dialog
import android.util.Log
import android.view.View
import com.ixrovel.themelibrary.ThemeUtils

class LyricsAdClickListener(private val adType: String?,private val fragment: TrackFragment,private val id : Long,private val lyrics : String,private val dialog: Dialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        Log.d("track_tag", "onClick: $adType")
        if (ThemeUtils.isGameThemeEnabled()) {
            if (adType == "I") {
                Log.d("track_tag", "onClick: ")
                fragment.loadInterstitialAdForLyrics(id,lyrics)
            } else {
                fragment.loadRewardedAdForLyrics(id,lyrics)
            }
        } else {
            ThemeUtils.showOfflineBottomSheet(fragment.activity)
        }

        dialog.dismiss()
    }
}
