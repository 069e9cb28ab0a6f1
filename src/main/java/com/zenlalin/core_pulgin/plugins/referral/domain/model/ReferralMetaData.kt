/*
 * Holds one referral reward tier as a domain model that can sit in a list typed as AppData, and
 * converts it into its local storage entity form.
 */
package com.zenlalin.core_pulgin.plugins.referral.domain.model

import androidx.annotation.Keep
import com.zenlalin.core_pulgin.core.base.data.AppData
import com.zenlalin.core_pulgin.plugins.referral.data.local.entity.ReferralMetaDataEntity

@Keep
data class ReferralMetaData(
    val position: Int = 0,
    val friendDisplayCount: Int = 0,
    var giftUnlockCount: Int = 0,
    val daysValidity: Int = 0,
    val isLocked: Boolean = false,
    var isClaimed: Boolean = false,
    val unlockStartTime: Long = 0L,
    override var viewType: Int = 0
) : AppData() {
    /**
     * Arguments are passed by position, so their order must match the entity constructor's
     * parameters; viewType is not passed, so it is not carried into the entity.
     */
    fun toReferralMetaDataEntity() = ReferralMetaDataEntity(
        position,
        friendDisplayCount,
        giftUnlockCount,
        daysValidity,
        isLocked,
        isClaimed,
        unlockStartTime
    )
}
