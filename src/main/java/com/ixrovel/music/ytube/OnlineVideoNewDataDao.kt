/*
 * Room DAO for online_video_new_table, whose rows are keyed by videoId, plus a lazily built
 * singleton in its companion. Callers look up, insert or update playback durations by video id.
 * The database is built with allowMainThreadQueries, so these calls are not restricted to a
 * background thread.
 */
package com.ixrovel.music.ytube

import android.content.Context
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Room

@Dao
interface OnlineVideoNewDataDao {
    @Query("SELECT * FROM online_video_new_table")
    fun getAll(): List<OnlineVideoNewDataModel>?

    @Query("SELECT count(*)!=0 FROM online_video_new_table WHERE videoId = :videoId ")
    fun containsVideoId(videoId: String): Boolean

    /**
     * REPLACE makes an insert with an existing videoId overwrite the whole row, unlike
     * updateLastPlayedDuration, which changes only two columns.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(lastPlayedDuration: OnlineVideoNewDataModel)

    @Query("SELECT * FROM online_video_new_table WHERE videoId = :videoId")
    fun getItem(videoId: String): OnlineVideoNewDataModel

    /**
     * A videoId with no row matches nothing, so no row is created or changed.
     */
    @Query("UPDATE online_video_new_table SET lastDuration= :lastDuration,webDuration=:webDuration WHERE videoId=:videoId")
    fun updateLastPlayedDuration(videoId: String, lastDuration: Long,webDuration: Long)

    companion object {

        private var INSTANCE: OnlineVideoNewDataDao? = null

        // The first call builds the database from the application context, and later calls return
        // the cached DAO.
        fun getInstance(context: Context): OnlineVideoNewDataDao {
            if (INSTANCE == null) {
                INSTANCE = Room.databaseBuilder(context.applicationContext
                    , OnlineVideoNewDataBase::class.java, "online_video_new_db")
                    .allowMainThreadQueries()
                    .build().onlineVideoNewDataDao
            }
            return INSTANCE!!
        }
    }
}
