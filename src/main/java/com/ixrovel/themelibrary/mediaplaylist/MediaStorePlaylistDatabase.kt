/*
 * Room database holding MediaPlaylistDbModel rows, built once and reached through getInstance or
 * its aliases.
 */
package com.ixrovel.themelibrary.mediaplaylist

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.ixrovel.themelibrary.ThemeAppContextImpl

@Database(entities = [MediaPlaylistDbModel::class], version = 1, exportSchema = false)
abstract class MediaStorePlaylistDatabase : RoomDatabase() {

    abstract fun mediaPlaylistDao(): MediaPlaylistDao

    fun playlistDao(): MediaPlaylistDao = mediaPlaylistDao()

    companion object {
        @Volatile private var instance: MediaStorePlaylistDatabase? = null

        @JvmStatic
        fun getInstance(context: Context?): MediaStorePlaylistDatabase {
            // Double-checked locking: a set instance is returned without locking; otherwise the
            // first caller inside the lock builds it.
            return instance ?: synchronized(this) {
                // A null context falls back to the app context, and if both are null the !!
                // throws. Schema changes drop and recreate the tables, and queries may run on the
                // main thread.
                instance ?: Room.databaseBuilder(
                    (context ?: ThemeAppContextImpl.getAppContext())!!.applicationContext,
                    MediaStorePlaylistDatabase::class.java,
                    "media_playlist_db"
                ).fallbackToDestructiveMigration().allowMainThreadQueries().build().also { instance = it }
            }
        }

        @JvmStatic
        fun getDatabase(context: Context?): MediaStorePlaylistDatabase = getInstance(context)
    }
}
