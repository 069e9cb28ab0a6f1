/*
 * Room table for referral reward tiers, read back into the domain model by ReferralParser.
 */
package com.zenlalin.core_pulgin.plugins.referral.data.local.entity

import androidx.annotation.Keep
import androidx.room.Entity
import com.zenlalin.core_pulgin.plugins.referral.domain.model.ReferralMetaData

/**
 * The key spans id, friendDisplayCount and daysValidity, so one id can hold several rows differing
 * in those counts.
 */
@Keep
@Entity(primaryKeys = ["id", "friendDisplayCount", "daysValidity"])
data class ReferralMetaDataEntity(
    var id: Int = 0,
    var friendDisplayCount: Int = 0,
    var giftUnlockCount: Int = 0,
    var daysValidity: Int = 0,
    var isLocked: Boolean = false,
    var isClaimed: Boolean = false,
    var unlockStartTime: Long = 0
) {
    /**
     * Copies all seven stored fields into the domain model in constructor order.
     */
    fun toReferralMetaData(): ReferralMetaData {
        return ReferralMetaData(
            id,
            friendDisplayCount,
            giftUnlockCount,
            daysValidity,
            isLocked,
            isClaimed,
            unlockStartTime
        )
    }
}
