/*
 * Declares the Room database that stores ImageModal rows and hands out one shared instance through
 * getDatabase.
 */
package com.ixrovel.edit

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

@Database(entities = [ImageModal::class], version = 1, exportSchema = false)
abstract class ImageDb : RoomDatabase() {

    abstract fun imageDao(): ImageDao

    companion object {
         /**
          * Lazily set on the first getDatabase call, then reused for every later call.
          */
         private var INSTANCE : ImageDb? = null

        fun getInstance(context: Context): ImageDb = getDatabase(context)

        fun getDatabase(context: Context): ImageDb {
            if (INSTANCE == null) {
                    // The application context is used, so the cached database does not hold the
                    // caller's Activity. allowMainThreadQueries lets DAO calls run on the UI
                    // thread without Room throwing.
                    INSTANCE = Room
                        .databaseBuilder(
                            context.applicationContext,
                            ImageDb::class.java,
                            "ImageDatabase"
                        )
                        .allowMainThreadQueries()
                        .build()
            }
            return INSTANCE!!
        }
    }

}
