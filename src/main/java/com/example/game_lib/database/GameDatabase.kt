/*
 * Room database holding GameEntity rows through gameDao(). The companion caches one instance,
 * built on first use from the application context under the name "GameDatabase".
 */
package com.example.game_lib.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

@Database(entities = [GameEntity::class], version = 1, exportSchema = false)
abstract class GameDatabase : RoomDatabase() {
    abstract fun gameDao(): GameDao


    // Singleton Pattern Code
    companion object {

        /**
         * Null until the first getDatabase call; every later call returns this same object.
         */
        private var instance : GameDatabase? = null

        fun getInstance(context: Context) : GameDatabase? = getDatabase(context)

        fun getDatabase(context: Context) : GameDatabase? {
            if (instance == null) {
                // The application context lets the cached database outlive any single activity.
                instance = Room.databaseBuilder(context.applicationContext, GameDatabase::class.java, "GameDatabase").
                allowMainThreadQueries()
                    .build()
            }
            return  instance
        }

    }
}
