/*
 * Room entity for one referral link, keyed on referrer and referred user ids together, so each
 * pair has one row.
 */
package com.zenlalin.core_pulgin.plugins.referral.data.local.entity

import androidx.annotation.Keep
import androidx.room.Entity

@Keep
@Entity(primaryKeys = ["referrerUid", "referredUid"])
data class ReferralEntity(
    var referrerUid: String = "",
    var referredUid: String = "",
    var referredUserName: String = "",
    var isUserReferred: Boolean = false
)
