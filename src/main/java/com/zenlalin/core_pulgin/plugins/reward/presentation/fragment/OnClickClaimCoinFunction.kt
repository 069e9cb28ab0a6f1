/*
 * Claim-click callback for the adapter: each invocation with an item and its clicked view is
 * forwarded unchanged to the fragment's claimRewardFromAdapter.
 */
package com.zenlalin.core_pulgin.plugins.reward.presentation.fragment

import android.view.View
import com.zenlalin.core_pulgin.plugins.reward.domain.model.RewardItem

class OnClickClaimCoinFunction(private val receiver: EarnCoinFragment) : (RewardItem, View) -> Unit {
    override fun invoke(item: RewardItem, view: View) {
        onClickClaimCoin(item,view)
    }
    private fun onClickClaimCoin(item: RewardItem,view : View) {
        receiver.claimRewardFromAdapter(item,view)
    }
}
