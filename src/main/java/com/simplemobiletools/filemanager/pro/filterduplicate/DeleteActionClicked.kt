/*
 * Decides what a delete request on selected duplicates leads to. Premium users, and selections
 * below the threshold from the modal, go straight to the delete dialog. Larger selections from
 * other users go to an interstitial ad, a rewarded ad or the premium screen, chosen by a remote
 * option and the modal's ad_type. Nothing is deleted here: every path ends in a fragment call.
 */
package com.simplemobiletools.filemanager.pro.filterduplicate

import android.text.TextUtils
import com.ixrovel.themelibrary.PremiumAdManager
import com.ixrovel.themelibrary.RemotConfigUtils
import com.ixrovel.themelibrary.ThemeUtils
import com.ixrovel.themelibrary.model.PremiumThresholdModal

internal fun checkDeleteAction(
    modal: PremiumThresholdModal?,
    fragment: FilterDuplicateFragment,
    selectedSize: Long
) {
    val filterDuplicate = modal?.filter_duplicate
    // Without the modal or its filter_duplicate entry there is no threshold or ad type to use, so
    // the premium screen is the only route.
    if (modal == null || filterDuplicate == null) {
        FilterDuplicateFragment.openPremiumFromClick(fragment)
        return
    }
    val threshold = FilterDuplicateFragment.getThresholdOf(fragment, modal)

    if (ThemeUtils.isPremiumUser(fragment.activity)) {
        fragment.showDeleteOptions()
    } else if (threshold == 0L) {
        FilterDuplicateFragment.openPremiumFromClick(fragment)
    } else if (selectedSize < threshold) {
        fragment.showDeleteOptions()
    } else {
        when (RemotConfigUtils.getPremiumFilterDuplicateOpt(fragment.activity)) {
            1L -> {
                if (ThemeUtils.isAdLoadAllowed()) {
                    if (!TextUtils.isEmpty(filterDuplicate.ad_type)) {
                        if (filterDuplicate.ad_type == "I") {
                            fragment.activity?.let {
                                PremiumAdManager()
                                    .loadInterstitialAd(
                                        it,
                                        fragment.premiumAdCallback
                                    )
                            }
                        } else {
                            fragment.activity?.let {
                                PremiumAdManager()
                                    .loadRewardedAd(
                                        it,
                                        fragment.premiumAdCallback
                                    )
                            }
                        }
                    } else {
                        FilterDuplicateFragment.openPremiumFromClick(fragment)
                    }
                } else {
                    ThemeUtils.showAdNotAvailableMessage(fragment.activity)
                }
            }
            2L -> {
                FilterDuplicateFragment.showRewardedAdFor(fragment, filterDuplicate.ad_type)
            }
            else -> {
                FilterDuplicateFragment.openPremiumFromClick(fragment)
            }
        }
    }
}
