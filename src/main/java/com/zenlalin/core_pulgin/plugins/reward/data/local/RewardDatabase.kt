/*
 * Room database holding only RewardEntity rows, built once per process under the name reward_db
 * and shared through one cached instance; callers reach the table through rewardDao().
 */
package com.zenlalin.core_pulgin.plugins.reward.data.local

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.zenlalin.core_pulgin.plugins.reward.data.local.entity.RewardEntity

@Database(entities = [RewardEntity::class], version = 1, exportSchema = false)
abstract class RewardDatabase : RoomDatabase() {
    abstract fun rewardDao(): RewardDao

    companion object {
        @Volatile
        private var instance: RewardDatabase? = null

        fun getInstance(context: Context): RewardDatabase = getDatabase(context)

        fun getDatabase(context: Context): RewardDatabase {
            // The volatile field gives a lock-free fast path, and the recheck inside the lock
            // stops two threads from each building a database.
            return instance ?: synchronized(this) {
                instance?.let { return it }
                val db = Room.databaseBuilder(
                    context.applicationContext,
                    RewardDatabase::class.java,
                    "reward_db"
                ).build()
                instance = db
                db
            }
        }
    }

}
