/*
 * Feeds reward state from a flow into the fragment and applies referral items only after loading
 * ends.
 */
package com.zenlalin.core_pulgin.plugins.reward.presentation.fragment

import com.zenlalin.core_pulgin.plugins.reward.presentation.state.RewardState
import kotlinx.coroutines.flow.FlowCollector

private class RewardItemsCollector(
    private val fragment: EarnCoinFragment
) : FlowCollector<RewardState> {
    override suspend fun emit(state: RewardState) {
        // States that are still loading or hold no items are skipped, so applyRewardData is never
        // called with an empty list.
        if (!state.isLoading && state.referralItems.isNotEmpty()) {
            fragment.applyRewardData(state.referralItems)
        }
    }
}
