package com.ixrovel.music

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.ixrovel.music.videoplayer.R
import com.ixrovel.themelibrary.RewardedAdSingletone
import com.ixrovel.themelibrary.ThemeUtils
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

/**
 * Drives the extend sheet's countdown: each value is shown in tv_count_down, and at 0 the sheet
 * closes and the waiting rewarded ad plays (granting 15 more minutes). shouldGrantAdFree is
 * cleared first, so the sheet's dismiss listener does not also grant. Without a waiting ad, or
 * once the screen is no longer active, the sheet just closes.
 */
class CountDownCollector(
    private val sheetView: View,
    private val activity: FragmentActivity,
    private val isActive: () -> Boolean,
    private val shouldGrantAdFree: Ref.BooleanRef,
    private val dialog: BottomSheetDialog,
    private val sheet: AdFreeBottomSheet,
    private val fromExtend: Boolean,
    private val rewardAdId: String
) : FlowCollector<Int> {

    override suspend fun emit(value: Int) {
        sheetView.findViewById<TextView>(R.id.tv_count_down)?.text = value.toString()
        if (value > 0) return

        shouldGrantAdFree.element = false
        if (ThemeUtils.isActivityAlive(activity) && dialog.isShowing) {
            dialog.dismiss()
        }
        val ad = RewardedAdSingletone.getInstance().rewardedAd
        if (ad != null && isActive()) {
            RewardedAdSingletone.getInstance().setRewardedAd(null)
            ad.adEventCallback = AdFreeCallback(activity, ad, sheet, isActive, fromExtend, rewardAdId)
            sheet.showRewardedAd(ad, activity, !fromExtend, rewardAdId, 15)
        }
    }
}
