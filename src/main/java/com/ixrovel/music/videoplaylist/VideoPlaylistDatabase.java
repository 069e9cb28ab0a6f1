/*
 * Room database for the PlaylistDbModel table, shared as one lazily built instance per process.
 */
package com.ixrovel.music.videoplaylist;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;


@Database(entities = {PlaylistDbModel.class}, version = 1,exportSchema = true)
public abstract class VideoPlaylistDatabase extends RoomDatabase {


    public abstract VideoPlayllistDaoInterface videoPlaylistDao();

    private static volatile VideoPlaylistDatabase instance;

    // Double-checked locking on the volatile field builds the database once; the application
    // context is used so no activity is held, and main-thread queries are allowed for every DAO
    // call.
    public static VideoPlaylistDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (VideoPlayllistDaoInterface.class) {
                if (instance == null) {
                    instance = Room.databaseBuilder(context.getApplicationContext(),
                            VideoPlaylistDatabase.class, "videoPlaylistDatabase")
                            .allowMainThreadQueries()
                            .build();
                }
            }
        }
        return instance;
    }

}
