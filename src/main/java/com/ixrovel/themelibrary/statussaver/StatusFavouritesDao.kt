package com.ixrovel.themelibrary.statussaver

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface StatusFavouritesDao {

    /**
     * IGNORE keeps the first favouritedAt when an already favourited path is inserted again.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insert(entity: StatusFavouriteEntity)

    /**
     * Paths not stored are skipped without error.
     */
    @Query("DELETE FROM StatusFavouriteEntity WHERE path IN (:paths)")
    suspend fun deleteByPaths(paths: List<String>)

    @Query("DELETE FROM StatusFavouriteEntity")
    suspend fun clearAll()

    @Query("SELECT * FROM StatusFavouriteEntity WHERE path = :path LIMIT 1")
    suspend fun findByPath(path: String): StatusFavouriteEntity?
}
