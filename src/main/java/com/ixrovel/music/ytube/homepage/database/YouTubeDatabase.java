/*
 * Room database of the YTVideoDbModel rows that YTVideoDaoInterface reads and updates. It is built
 * lazily, once per process, from the application context and allows queries on the main thread.
 */
package com.ixrovel.music.ytube.homepage.database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

@Database(entities = {YTVideoDbModel.class}, version = 1, exportSchema = false)
public abstract class YouTubeDatabase extends RoomDatabase {

    private static volatile YouTubeDatabase INSTANCE;

    public abstract YTVideoDaoInterface ytVideoDaoInterface();

    public static YouTubeDatabase getDatabase(Context context) {
        // The unlocked check avoids synchronizing once the database exists. The second check
        // inside the lock stops two threads that both saw null from building two instances.
        if (INSTANCE == null) {
            synchronized (YouTubeDatabase.class) {
                if (INSTANCE == null) {
                    INSTANCE = Room.databaseBuilder(context.getApplicationContext(),
                            YouTubeDatabase.class, Keys.DATABASE_NAME)
                            .fallbackToDestructiveMigration()
                            .allowMainThreadQueries()
                            .build();
                }
            }
        }
        return INSTANCE;
    }
}
