/*
 * Keeps one Room database for the notification rows, opened lazily under the name
 * Keys.NOTIFICATION_DATABASE_NAME.
 */
package com.ixrovel.music.notification.database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.ixrovel.music.ytube.homepage.database.Keys;

@Database(entities = {NotificationDbModel.class}, version = 1, exportSchema = false)
public abstract class NotificationDB extends RoomDatabase {

    private static volatile NotificationDB INSTANCE;

    public abstract NotificationDaoInterface notificationDao();

    // Double-checked locking on the volatile field builds a single instance from the application
    // context, so a passed activity is not retained.
    public static NotificationDB getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (NotificationDB.class) {
                if (INSTANCE == null) {
                    // With destructive migration, all stored rows are dropped when the version
                    // changes and no migration exists. Queries are also allowed on the main
                    // thread.
                    INSTANCE = Room.databaseBuilder(context.getApplicationContext(),
                            NotificationDB.class, Keys.NOTIFICATION_DATABASE_NAME)
                            .fallbackToDestructiveMigration()
                            .allowMainThreadQueries()
                            .build();
                }
            }
        }
        return INSTANCE;
    }
}
