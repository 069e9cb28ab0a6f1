/*
 * Keeps incognito tabs in a Room file apart from normal tabs, with the same entity and DAO,
 * through one lazily built, lock-guarded instance.
 */
package ralsalix.loremar.lmvideodownloader.browsing_feature

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

@Database(entities = [BrowserTabEntity::class], version = 5, exportSchema = false)
abstract class BrowserTabsDatabaseForIncognito : RoomDatabase() {

    abstract fun tabsDao(): BrowsersTabDao

    companion object {
        @Volatile
        private var instance: BrowserTabsDatabaseForIncognito? = null

        fun getInstance(context: Context): BrowserTabsDatabaseForIncognito {
            synchronized(this) {
                // With destructive fallback and no migrations added, raising version 5 wipes the
                // stored incognito tabs on the next open.
                return instance ?: Room.databaseBuilder(
                    context.applicationContext,
                    BrowserTabsDatabaseForIncognito::class.java,
                    "browser_tabs_database_for_incognito"
                ).fallbackToDestructiveMigration().build().also { instance = it }
            }
        }
    }
}
