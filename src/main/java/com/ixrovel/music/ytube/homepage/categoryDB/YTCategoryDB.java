/*
 * Room database with one table of CategoryDbModel rows, opened once per process through
 * getDatabase using double-checked locking on the volatile INSTANCE. It is built with the
 * application context. It rebuilds its tables, losing their rows, when the version changes without
 * a migration. It also allows queries on the main thread.
 */
package com.ixrovel.music.ytube.homepage.categoryDB;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.ixrovel.music.ytube.homepage.database.Keys;

@Database(entities = {CategoryDbModel.class}, version = 1, exportSchema = false)
public abstract class YTCategoryDB extends RoomDatabase {

    private static volatile YTCategoryDB INSTANCE;

    public abstract YTCategoryDaoInterface yTCategoryDaoInterface();

    public static YTCategoryDB getDatabase(Context context) {
        if (INSTANCE == null) {
            synchronized (YTCategoryDB.class) {
                if (INSTANCE == null) {
                    INSTANCE = Room.databaseBuilder(context.getApplicationContext(),
                            YTCategoryDB.class, Keys.CATEGORY_DATABASE_NAME)
                            .fallbackToDestructiveMigration()
                            .allowMainThreadQueries()
                            .build();
                }
            }
        }
        return INSTANCE;
    }
}
