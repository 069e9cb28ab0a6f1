/*
 * Room database that stores AugmentedSkuDetails rows, writing Purchase values through
 * PurchaseTypeConverter. getDatabase hands out one instance for the whole process.
 */
package com.ixrovel.music.paid.billingstorage

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

@Database(entities = [AugmentedSkuDetails::class], version = 1, exportSchema = false)
@TypeConverters(value = [PurchaseTypeConverter::class])
abstract class FreeTrialPacksDatabase : RoomDatabase() {
    abstract fun skuDetailsDao(): AugmentedSkuDetailsDao

    companion object {
        private const val DATABASE_NAME = "free_trial_pack_db"

        @Volatile
        private var instance: FreeTrialPacksDatabase? = null

        /**
         * Every call takes the lock, so concurrent first calls build only one database. Building
         * from the application context keeps the cached instance from holding on to an Activity.
         */
        fun getDatabase(context: Context): FreeTrialPacksDatabase {
            synchronized(this) {
                var database = instance
                if (database == null) {
                    database = Room.databaseBuilder(
                        context.applicationContext,
                        FreeTrialPacksDatabase::class.java,
                        DATABASE_NAME
                    ).build()
                    instance = database
                }
                return database
            }
        }
    }
}
