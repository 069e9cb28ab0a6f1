/*
 * Wraps EarnCoinFragment.onClickTask as a one-argument function so a tapped RewardItem reaches the
 * fragment.
 */
package com.zenlalin.core_pulgin.plugins.reward.presentation.fragment

import com.zenlalin.core_pulgin.plugins.reward.domain.model.RewardItem

private class TaskClickFunction(
    private val fragment: EarnCoinFragment
) : Function1<RewardItem, Unit> {
    override fun invoke(item: RewardItem) {
        fragment.onClickTask(item)
    }
}
