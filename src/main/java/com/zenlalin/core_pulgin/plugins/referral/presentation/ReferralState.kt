/*
 * Holds the referral screen's tier list and whether it is still loading.
 */
package com.zenlalin.core_pulgin.plugins.referral.presentation

import com.zenlalin.core_pulgin.plugins.referral.domain.model.ReferralMetaData

data class ReferralState(
    val items: List<ReferralMetaData> = emptyList(),
    val isLoading: Boolean = false
)
