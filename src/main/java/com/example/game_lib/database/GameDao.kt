/*
 * Room access for GameEntity rows, inserting rows and reading the whole table as observed LiveData
 * or a direct list.
 */
package com.example.game_lib.database

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface GameDao {
    @Insert
    fun insertAll(games: List<GameEntity>)

    /**
     * Replaces any row that has the same url key.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(entity: GameEntity)

    @Query("SELECT * FROM GameEntity")
    fun getAll(): LiveData<List<GameEntity>>

    @Query("SELECT * FROM GameEntity")
    fun queryAll(): List<GameEntity>
}
