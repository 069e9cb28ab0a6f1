/*
 * Room data access for the smart_favorite_audio table. add replaces any row that has the same
 * unique filePath, remove deletes by path, getAll lists the newest favoritedAt first, and
 * isFavorite checks whether a path is present.
 */
package com.ixrovel.smartplaylist.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface FavoriteAudioDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun add(favorite: FavoriteAudioEntity)

    @Query("DELETE FROM smart_favorite_audio WHERE filePath = :filePath")
    fun remove(filePath: String)

    @Query("SELECT * FROM smart_favorite_audio ORDER BY favoritedAt DESC")
    fun getAll(): List<FavoriteAudioEntity>

    @Query("SELECT COUNT(*) FROM smart_favorite_audio")
    fun count(): Int

    @Query("SELECT COUNT(*) != 0 FROM smart_favorite_audio WHERE filePath = :filePath")
    fun isFavorite(filePath: String): Boolean
}
