/*
 * Gives the app one shared Room database of normal browser tabs, reached through BrowsersTabDao;
 * callers get it only through getInstance.
 */
package ralsalix.loremar.lmvideodownloader.browsing_feature

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

/**
 * Room needs a migration when this version is raised; the builder registers none and recreates the store instead.
 */
@Database(entities = [BrowserTabEntity::class], version = 4, exportSchema = false)
abstract class BrowserTabsDatabase : RoomDatabase() {
    abstract fun tabsDao(): BrowsersTabDao

    companion object {
        @Volatile
        private var instance: BrowserTabsDatabase? = null

        /**
         * The check-and-build runs under the companion's lock, so concurrent first calls create
         * only one database; the application context keeps the singleton from holding an Activity.
         */
        fun getInstance(context: Context): BrowserTabsDatabase {
            synchronized(this) {
                return instance ?: Room.databaseBuilder(
                    context.applicationContext,
                    BrowserTabsDatabase::class.java,
                    "browser_tabs_database"
                ).fallbackToDestructiveMigration().build().also { instance = it }
            }
        }
    }
}
