/*
 * Suspending Room queries that add favourite rows, remove them by one or many paths, and list
 * every stored path.
 */
package com.ixrovel.themelibrary.statussaver

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface StatusFavouritesDao {

    /**
     * IGNORE keeps the existing row, and its original favouritedAt, when the same path is inserted
     * again.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insert(entity: StatusFavouriteEntity)

    @Query("DELETE FROM StatusFavouriteEntity WHERE path IN (:paths)")
    suspend fun deleteByPaths(paths: List<String>)

    @Query("DELETE FROM StatusFavouriteEntity WHERE path = :path")
    suspend fun deleteByPath(path: String)

    @Query("SELECT path FROM StatusFavouriteEntity")
    suspend fun getAllPaths(): List<String>
}
