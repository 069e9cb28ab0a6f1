/*
 * Holds a tag and a reward coin amount, both defaulting to zero.
 */
package com.zenlalin.core_pulgin.plugins.reward.domain.model

import androidx.annotation.Keep

@Keep
data class ThemeData(
    val tag: Long = 0L,
    val rewardCoins: Long = 0L
)
