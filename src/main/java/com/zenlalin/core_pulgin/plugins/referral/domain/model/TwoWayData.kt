package com.zenlalin.core_pulgin.plugins.referral.domain.model

import androidx.annotation.Keep

/**
 * Premium days granted to a user who installed through a friend's link.
 */
@Keep
data class TwoWayData(
    val tillDate: Long = 0L,
    val isTwoWayShow: Boolean = false,
    val daysValidity: Long = 0L
)
