/*
 * Room database holding the favourites and settings tables, built once per process on the first
 * getDatabase call. Callers reach both tables through the DAOs on the shared instance it returns.
 */
package com.ixrovel.themelibrary.statussaver

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

@Database(
    entities = [StatusFavouriteEntity::class, StatusSettingsEntity::class],
    version = 1,
    exportSchema = false
)
abstract class StatusFavouritesDatabase : RoomDatabase() {

    abstract fun favouritesDao(): StatusFavouritesDao
    abstract fun settingsDao(): StatusSettingsDao

    companion object {
        @Volatile private var instance: StatusFavouritesDatabase? = null

        fun getDatabase(context: Context): StatusFavouritesDatabase {

            return instance ?: synchronized(this) {
                // Re-check under the lock so only one instance is ever built
                instance ?: run {
                    // The application context keeps an Activity from being held by the static
                    // instance; with destructive migration, a version change that has no migration
                    // drops and recreates the tables, losing stored rows.
                    val newInstance = Room.databaseBuilder(
                        context.applicationContext,
                        StatusFavouritesDatabase::class.java,
                        "status_favourites_db"
                    ).fallbackToDestructiveMigration().build()

                    instance = newInstance

                    newInstance
                }
            }
        }
    }
}
