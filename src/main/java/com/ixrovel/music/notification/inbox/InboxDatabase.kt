/*
 * Room database holding the inbox table, with one shared instance per process built on the
 * application context.
 */
package com.ixrovel.music.notification.inbox

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

@Database(entities = [InboxNotification::class], version = 1, exportSchema = false)
internal abstract class InboxDatabase : RoomDatabase() {

    abstract fun getInboxDao(): InboxDao

    companion object {
        @Volatile
        private var instance: InboxDatabase? = null

        fun getDatabase(context: Context): InboxDatabase {
            // Double-checked locking: the volatile field is read without the lock, and the second
            // check inside synchronized stops two threads from both building a database.
            return instance ?: synchronized(this) {
                instance ?: run {
                    val appContext = context.applicationContext
                    Room.databaseBuilder(
                        appContext,
                        InboxDatabase::class.java,
                        "notification_inbox.db"
                    ).build().also { instance = it }
                }
            }
        }
    }
}
