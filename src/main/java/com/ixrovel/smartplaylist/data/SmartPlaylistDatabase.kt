/*
 * Defines the Room database holding playlists, their items and favorite audio, and hands out one
 * shared instance per process through getInstance. Each abstract accessor yields a Room-generated
 * DAO.
 */
package com.ixrovel.smartplaylist.data

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

/** Single Room database backing Smart Playlist and the favorites store. */
@Database(
    entities = [
        SmartPlaylistEntity::class,
        SmartPlaylistItemEntity::class,
        FavoriteAudioEntity::class
    ],
    exportSchema = false,
    version = 1
)
abstract class SmartPlaylistDatabase : RoomDatabase() {

    abstract fun playlistDao(): SmartPlaylistDao

    abstract fun itemDao(): SmartPlaylistItemDao

    abstract fun favoriteAudioDao(): FavoriteAudioDao

    companion object {

        @Volatile
        private var INSTANCE: SmartPlaylistDatabase? = null

        @JvmStatic
        fun getInstance(context: Context): SmartPlaylistDatabase {
            // A volatile read serves later calls without locking. The re-check inside synchronized
            // ensures that two threads racing on the first call build only one database.
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: build(context).also { INSTANCE = it }
            }
        }

        private fun build(context: Context): SmartPlaylistDatabase {
            // Using the application context keeps the long-lived singleton from holding an
            // Activity.
            val appContext = context.applicationContext
            // No migrations are registered, so raising the version without adding them makes Room
            // fail when it opens an existing database.
            return Room.databaseBuilder(
                appContext,
                SmartPlaylistDatabase::class.java,
                "smartPlaylistDatabase"
            ).build()
        }
    }
}
