/*
 * Handles a click in the lyrics ad dialog. With a network, adType "I" opens the interstitial flow
 * and any other value, null included, opens the rewarded flow, each with the lyrics id and path.
 * Without a network it shows an error. The dialog is dismissed in every case.
 */
package com.ixrovel.music.fragment

import android.app.Dialog
import android.util.Log
import android.view.View
import com.ixrovel.themelibrary.ThemeUtils

/**
 * Handles a click in the lyrics ad dialog.
 *
 * @param adType     type of ad
 * @param fragment   TrackFragment
 * @param lyricsId   id of lyrics
 * @param dialog     lyrics ad dialog
 */
class AdDialogClickListener(private val adType: String?, private val fragment: TrackFragment, private val lyricsId: Long, private val path: String?, private val dialog: Dialog) : View.OnClickListener {
    override fun onClick(view: View?) {
        Log.d("track_tag", "onClick: $adType")
        if (ThemeUtils.isNetworkAvailable()) {
            if (adType == "I") {
                Log.d("track_tag", "onClick: ")
                fragment.loadInterstitialAdForLyrics(lyricsId, path)
            } else {
                fragment.loadRewardedAdForLyrics(lyricsId, path)
            }
        } else {
            ThemeUtils.showNetworkError(fragment.activity)
        }
        dialog.dismiss()
    }
}
