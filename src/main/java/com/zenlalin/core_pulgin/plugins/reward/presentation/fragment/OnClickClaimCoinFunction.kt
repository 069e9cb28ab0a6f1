package com.zenlalin.core_pulgin.plugins.reward.presentation.fragment

import android.view.View
import com.zenlalin.core_pulgin.plugins.reward.domain.model.RewardItem

/**
 * Function object that passes a claim tap, with its view, straight to onClickClaimCoin.
 */
class OnClickClaimCoinFunction(private val receiver: EarnCoinFragment) : (RewardItem, View) -> Unit {
    override fun invoke(p1: RewardItem, p2: View) {
        onClickClaimCoin2(p1,p2)
    }
    private fun onClickClaimCoin2(item: RewardItem,view : View) {
        receiver.claimRewardFromAdapter(item,view)
    }
}
