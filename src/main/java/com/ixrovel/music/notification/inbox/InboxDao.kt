/*
 * Room data access for the notification_inbox table. List queries return rows newest first by
 * createdAt, and the rest provide counts, read-state updates, and deletes by id, by age or down to
 * a size.
 */
package com.ixrovel.music.notification.inbox

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
internal interface InboxDao {
    @Query("SELECT * FROM notification_inbox ORDER BY createdAt DESC")
    fun getAll(): List<InboxNotification>

    @Query("SELECT * FROM notification_inbox WHERE inboxCategory = :category ORDER BY createdAt DESC")
    fun getByCategory(category: String): List<InboxNotification>

    /**
     * SQLite stores booleans as integers, so isRead = 0 selects the unread rows.
     */
    @Query("SELECT * FROM notification_inbox WHERE isRead = 0 ORDER BY createdAt DESC")
    fun getUnread(): List<InboxNotification>

    @Query("SELECT COUNT(*) FROM notification_inbox WHERE isRead = 0")
    fun countUnread(): Int

    @Query("SELECT COUNT(*) FROM notification_inbox WHERE notificationKey = :key")
    fun countByKey(key: String): Int

    /**
     * With IGNORE, a row that breaks a uniqueness constraint is skipped and -1 is returned instead
     * of a row id.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insert(item: InboxNotification): Long

    @Query("UPDATE notification_inbox SET isRead = :read WHERE id = :id")
    fun setRead(id: Long, read: Boolean)

    @Query("DELETE FROM notification_inbox WHERE id = :id")
    fun delete(id: Long)

    @Query("DELETE FROM notification_inbox WHERE createdAt < :olderThan")
    fun deleteOlderThan(olderThan: Long)

    @Query("SELECT COUNT(*) FROM notification_inbox")
    fun getCount(): Int

    /**
     * Keeps the keep newest rows and deletes the rest. For example, with 120 rows and keep 100,
     * the 20 oldest are removed.
     */
    @Query(
        "DELETE FROM notification_inbox WHERE id NOT IN " +
            "(SELECT id FROM notification_inbox ORDER BY createdAt DESC LIMIT :keep)"
    )
    fun trimTo(keep: Int)

    @Query("SELECT * FROM notification_inbox WHERE notificationKey = :key LIMIT 1")
    fun findByKey(key: String): InboxNotification?
}
