/*
 * Declares the contract for loading referral reward tiers as a flow of Resource-wrapped lists,
 * taking an optional context.
 */
package com.zenlalin.core_pulgin.plugins.referral.domain.repository

import android.content.Context
import com.zenlalin.core_pulgin.core.utils.Resource
import com.zenlalin.core_pulgin.plugins.referral.domain.model.ReferralMetaData
import kotlinx.coroutines.flow.Flow

/**
 * Supplies the referral reward tiers.
 */
interface ReferralRepository {
    fun getReferralItems(context: Context?): Flow<Resource<List<ReferralMetaData>>>
}
