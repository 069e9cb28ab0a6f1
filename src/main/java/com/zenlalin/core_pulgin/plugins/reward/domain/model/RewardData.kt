/*
 * A named reward with its item list; both default to empty.
 */
package com.zenlalin.core_pulgin.plugins.reward.domain.model

import androidx.annotation.Keep

@Keep
data class RewardData(
    val rewardName: String = "",
    val rewardItems: List<RewardItem> = emptyList()
)
