/*
 * Room database over the GameEntity table, kept as one process-wide instance built on first use
 * from the application context, so no activity is held.
 */
package com.example.game_lib.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

/**
 * A second store of GameEntity rows kept for the recently played list.
 */
@Database(entities = [GameEntity::class], version = 1, exportSchema = false)
abstract class GameRecentDatabase : RoomDatabase() {
    abstract fun gameDao(): GameDao

    companion object {
        @Volatile
        private var instance: GameRecentDatabase? = null

        fun getInstance(context: Context): GameRecentDatabase? {
            // The second null test inside the lock stops two racing threads from building two
            // instances; @Volatile lets threads that skip the lock see the stored one.
            return instance ?: synchronized(this) {
                instance ?: Room.databaseBuilder(
                    context.applicationContext,
                    GameRecentDatabase::class.java,
                    "GameRecentDatabase"
                ).build().also { instance = it }
            }
        }
    }
}
