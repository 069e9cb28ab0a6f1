/*
 * Declares the Room database for the referral and referral metadata tables, opened once per
 * process through a double-checked singleton and reached through one DAO.
 */
package com.zenlalin.core_pulgin.plugins.referral.data.local

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.zenlalin.core_pulgin.plugins.referral.data.local.entity.ReferralEntity
import com.zenlalin.core_pulgin.plugins.referral.data.local.entity.ReferralMetaDataEntity

@Database(
    entities = [ReferralEntity::class, ReferralMetaDataEntity::class],
    version = 1,
    exportSchema = false
)
abstract class ReferralDatabase : RoomDatabase() {
    companion object {
        @Volatile
        private var INSTANCE: ReferralDatabase? = null

        fun getInstance(context: Context): ReferralDatabase = getDatabase(context)

        fun getDatabase(context: Context): ReferralDatabase {
            // The volatile read skips locking once the database exists, and building from the
            // application context keeps the cached database from holding the caller's activity or
            // service.
            return INSTANCE ?: synchronized(this)  {
                val instance = INSTANCE ?: Room.databaseBuilder(
                    context.applicationContext,
                    ReferralDatabase::class.java,
                    "referral_db"
                ).build()
                // Writing to the volatile field makes the built database visible to later callers
                // on other threads.
                INSTANCE = instance
                instance
            }
        }
    }
    abstract fun referralDao(): ReferralDao
}
