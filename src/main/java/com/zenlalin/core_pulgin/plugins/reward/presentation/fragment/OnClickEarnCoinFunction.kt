/*
 * Task-click callback for the adapter that forwards the tapped reward item to the held fragment's
 * onClickTask.
 */
package com.zenlalin.core_pulgin.plugins.reward.presentation.fragment

import com.zenlalin.core_pulgin.plugins.reward.domain.model.RewardItem

class OnClickEarnCoinFunction(private val receiver: EarnCoinFragment) : (RewardItem) -> Unit {
    override fun invoke(taskItem: RewardItem) {
       onClickEarnCoin(taskItem)
    }
    private fun onClickEarnCoin(taskItem: RewardItem) {
        receiver.onClickTask(taskItem)
    }
}
