/*
 * Room database that caches YTPlaylistVideoDbModel rows. getDatabase builds it once per process
 * from the application context, using a volatile field and a second null check under the class
 * lock.
 */
package com.ixrovel.music.ytube.homepage.playlistVideoDb;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.ixrovel.music.ytube.homepage.database.Keys;

@Database(entities = {YTPlaylistVideoDbModel.class}, version = 1, exportSchema = false)
public abstract class YTPlaylistVideoDB extends RoomDatabase {

    private static volatile YTPlaylistVideoDB INSTANCE;

    public abstract YTPlaylistVideoDaoInterface yTPlaylistVideoDaoInterface();

    public static YTPlaylistVideoDB getDatabase(Context context) {
        if (INSTANCE == null) {
            synchronized (YTPlaylistVideoDB.class) {
                if (INSTANCE == null) {
                    // Raising the version without a Migration wipes every cached playlist video.
                    // allowMainThreadQueries lets DAO calls run on the UI thread.
                    INSTANCE = Room.databaseBuilder(context.getApplicationContext(),
                            YTPlaylistVideoDB.class, Keys.YT_VIDEO_DATABASE_NAME)
                            .fallbackToDestructiveMigration()
                            .allowMainThreadQueries()
                            .build();
                }
            }
        }
        return INSTANCE;
    }
}
