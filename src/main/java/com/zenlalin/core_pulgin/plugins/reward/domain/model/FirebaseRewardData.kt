/*
 * Firebase Database record of a uid and its earned coins, both strings; defaults give the
 * no-argument constructor.
 */
package com.zenlalin.core_pulgin.plugins.reward.domain.model

import androidx.annotation.Keep

import com.google.firebase.database.IgnoreExtraProperties

@Keep
@IgnoreExtraProperties
data class FirebaseRewardData(
    var uid: String = "",
    var earnedCoins: String = ""
)
