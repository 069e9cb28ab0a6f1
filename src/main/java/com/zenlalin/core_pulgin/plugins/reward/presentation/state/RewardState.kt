/*
 * Holds the list of reward items and a loading flag for a reward screen.
 */
package com.zenlalin.core_pulgin.plugins.reward.presentation.state

import com.zenlalin.core_pulgin.plugins.reward.domain.model.RewardData

data class RewardState(
    val referralItems: List<RewardData> = emptyList(),
    val isLoading: Boolean = false
)
