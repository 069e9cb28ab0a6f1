/*
 * Claims the reward at one adapter position by finding its RewardItem and the row's claim button,
 * then passing both to claimRewardFromAdapter.
 */
package com.zenlalin.core_pulgin.plugins.reward.presentation.fragment

import com.zenlalin.core_pulgin.R
import com.zenlalin.core_pulgin.plugins.reward.domain.model.RewardItem
import com.zenlalin.core_pulgin.plugins.reward.presentation.adapter.EarnCoinAdapter

private suspend fun EarnCoinFragment.claimRewardAtPosition(position: Int) {
    // Any exception, such as a position outside dataList, is caught and dropped, so a bad index
    // does nothing.
    runCatching {
        dataList[position].let { item ->
            if (item is RewardItem) {
                // Null when the row is not laid out or holds another holder type, so no claim
                // happens.
                val holder =
                    binding.recyclerView.findViewHolderForAdapterPosition(position) as? EarnCoinAdapter.RewardItemVH

                holder?.let {
                    claimRewardFromAdapter(
                        item,
                        holder.itemView.findViewById(R.id.tvClaimBtn)
                    )
                }
            }
        }
    }
}
