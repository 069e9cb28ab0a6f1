/*
 * Claims a reward through the fragment's view model, then rebuilds the fragment's row list and
 * installs a fresh adapter. claimCoinRewards reads the items after the claim and splits them into
 * completed-unclaimed, incomplete-unclaimed and claimed groups. It sorts each group by
 * sortSequence and writes a header row, followed by those groups in that order, into
 * fragment.dataList. setupAdapter wraps dataList in an EarnCoinAdapter whose click callbacks route
 * back to the same fragment, and stores that adapter both on the RecyclerView and in the fragment.
 */
package com.zenlalin.core_pulgin.plugins.reward.presentation.fragment

import android.content.Context
import android.view.View
import com.zenlalin.core_pulgin.core.base.data.AppData
import com.zenlalin.core_pulgin.plugins.reward.domain.model.RewardItem
import com.zenlalin.core_pulgin.plugins.reward.presentation.adapter.EarnCoinAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Must run inside a coroutine, and the list rebuild happens on the caller's dispatcher. An empty
 * item list leaves dataList and the adapter untouched.
 */
suspend fun claimCoinRewards(context: Context,fragment: EarnCoinFragment,item: RewardItem,view: View){
    fragment.viewModel.claimReward(context, item)

    val list = fragment.viewModel.getItems()
    // Process and sort the updated list
    val sortedRewardItems = ArrayList<RewardItem>()
    if (list.isNotEmpty()) {
        val taskCompletedAndUnclaimed = ArrayList<RewardItem>()
        val taskIncompleteAndUnclaimed = ArrayList<RewardItem>()
        val claimedRewards = ArrayList<RewardItem>()

        // Clear lists before processing
        sortedRewardItems.clear()
        taskCompletedAndUnclaimed.clear()
        taskIncompleteAndUnclaimed.clear()
        claimedRewards.clear()

        // An item lands in at most one group; one marked claimed but not completed matches none of
        // the checks and gets no row.
        for (rewardItem in list) {
            if (rewardItem.taskCompletionStatus && !rewardItem.isRewardClaimed) {
                taskCompletedAndUnclaimed.add(rewardItem)

            }
            if (!rewardItem.taskCompletionStatus && !rewardItem.isRewardClaimed) {
                taskIncompleteAndUnclaimed.add(rewardItem)

            }
            if (rewardItem.taskCompletionStatus && rewardItem.isRewardClaimed) {
                claimedRewards.add(rewardItem)
            }

        }
        when {
            taskCompletedAndUnclaimed.isNotEmpty() -> {
                // Sort and add to sortedRewardItems
                sortedRewardItems.addAll(taskCompletedAndUnclaimed.sortedBy { it.sortSequence })
            }
        }
        when{
            taskIncompleteAndUnclaimed.isNotEmpty()->{
                // Sort and add to sortedRewardItems
                sortedRewardItems.addAll(taskIncompleteAndUnclaimed.sortedBy { it.sortSequence })
            }
        }
        when {
            claimedRewards.isNotEmpty() -> {
                // Sort and add to sortedRewardItems
                sortedRewardItems.addAll(
                    claimedRewards.sortedBy { it.sortSequence })
            }
        }
        // Row 0 is an AppData header built with 0 and holding rewardName; every reward row after
        // it gets viewType 1.
        val sortedAppItem = AppData(0)
        sortedAppItem.data = fragment.rewardName

        if(fragment.dataList.isNotEmpty())
            fragment.dataList.clear()

        fragment.dataList.add(sortedAppItem)
        sortedRewardItems.forEach {
            it.viewType = 1
        }
        fragment.dataList.addAll(sortedRewardItems)

        withContext(Dispatchers.Main){
            // postDelayed queues setupAdapter 2000 ms later on the view's thread, so withContext
            // returns without waiting for the adapter swap.
            view.postDelayed({
                setupAdapter(fragment)
            }, 2000)
        }
    }

}

private fun setupAdapter(fragment: EarnCoinFragment) {
    val adapter = EarnCoinAdapter(
        fragment.activity,
        fragment.dataList,
        OnClickEarnCoinFunction(fragment),
        OnClickClaimCoinFunction(fragment)
    )
    fragment.binding.recyclerView.adapter = adapter
    fragment.earnCoinAdapter = adapter
}
