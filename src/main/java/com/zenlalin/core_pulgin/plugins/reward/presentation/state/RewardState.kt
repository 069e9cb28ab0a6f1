package com.zenlalin.core_pulgin.plugins.reward.presentation.state

/**
 * Defaults describe the initial screen: no referral items, not loading.
 */
data class RewardState(
    val referralItems: List<ReferralItem> = emptyList(),
    val isLoading: Boolean = false
)
