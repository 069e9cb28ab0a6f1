/*
 * Wraps EarnCoinFragment.claimRewardFromAdapter as a two-argument function taking a RewardItem and
 * its claim view.
 */
package com.zenlalin.core_pulgin.plugins.reward.presentation.fragment

import android.view.View
import com.zenlalin.core_pulgin.plugins.reward.domain.model.RewardItem

private class ClaimRewardFunction(
    private val fragment: EarnCoinFragment
) : Function2<RewardItem, View, Unit> {
    /**
     * Forwards both arguments unchanged, so the adapter triggers the same claim as a direct
     * fragment call.
     */
    override fun invoke(item: RewardItem, claimTextView: View) {
        fragment.claimRewardFromAdapter(item, claimTextView)
    }
}
