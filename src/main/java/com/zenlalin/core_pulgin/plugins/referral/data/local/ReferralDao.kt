/*
 * Room DAO over ReferralMetaDataEntity and ReferralEntity rows. Every insert uses REPLACE, so a
 * row whose key already exists is overwritten. insert(ReferralEntity) and insertReferral perform
 * the same write. Reads are synchronous and return plain lists.
 */
package com.zenlalin.core_pulgin.plugins.referral.data.local

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.zenlalin.core_pulgin.plugins.referral.data.local.entity.ReferralEntity
import com.zenlalin.core_pulgin.plugins.referral.data.local.entity.ReferralMetaDataEntity

@Dao
interface ReferralDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(items: List<ReferralMetaDataEntity>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(item: ReferralMetaDataEntity)

    @Query("SELECT * FROM ReferralMetaDataEntity")
    fun getAll(): List<ReferralMetaDataEntity>

    @Delete
    fun delete(item: ReferralMetaDataEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(referral: ReferralEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertReferral(referral: ReferralEntity)

    /**
     * Every ReferralEntity row with this referrerUid; empty when there are none.
     */
    @Query("SELECT * FROM ReferralEntity WHERE referrerUid = :referrerUid")
    fun getReferrals(referrerUid: String): List<ReferralEntity>
}
