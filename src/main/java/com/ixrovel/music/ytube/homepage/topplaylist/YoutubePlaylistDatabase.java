/*
 * Declares the Room database holding the PlaylistModel table and hands out one shared instance
 * that gives access to its DAO.
 */
package com.ixrovel.music.ytube.homepage.topplaylist;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

@Database(entities = {PlaylistModel.class}, version = 2, exportSchema = true)
public abstract class YoutubePlaylistDatabase extends RoomDatabase {

    private static final String DB_NAME = "youtubeplaylistid";
    private static volatile YoutubePlaylistDatabase instance;

    private static YoutubePlaylistDatabase create(final Context context) {
        // A version change drops and recreates the tables instead of migrating them, and queries
        // are allowed on the main thread.
        return Room.databaseBuilder(
                context,
                YoutubePlaylistDatabase.class,
                DB_NAME).fallbackToDestructiveMigration().allowMainThreadQueries().build();
    }

    // Synchronized so concurrent first calls build only one database; later calls return the
    // cached instance and ignore the context passed in.
    static synchronized YoutubePlaylistDatabase getInstance(Context context) {
        if (instance == null) {
            instance = create(context);
        }
        return instance;
    }

    public abstract YoutubePlaylistDaoInterface youtubePlaylistDaoInterface();
}
