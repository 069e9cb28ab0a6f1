package com.ixrovel.music.notification.inbox

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * The unique index on dedupe_key allows one row per key; upserts rely on this to replace rather
 * than duplicate.
 */
@Entity(
    tableName = "inbox_notification",
    indices = [
        Index(value = ["dedupe_key"], unique = true),
        Index(value = ["category"])
    ]
)
data class InboxNotification(
    @PrimaryKey(autoGenerate = true) var id: Long = 0,
    val title: String? = null,
    val body: String? = null,
    @ColumnInfo(name = "image_url") val imageUrl: String? = null,
    @ColumnInfo(name = "icon_url") val iconUrl: String? = null,
    @ColumnInfo(name = "landing_type") val landingType: String? = null,
    @ColumnInfo(name = "landing_value") val landingValue: String? = null,
    @ColumnInfo(name = "toolbar_title") val toolbarTitle: String? = null,
    @ColumnInfo(name = "app_version") val appVersion: String? = null,
    val extra: String? = null,
    val category: String = InboxCategory.OTHER.name,
    val source: String = "push",
    @ColumnInfo(name = "is_read") var isRead: Boolean = false,
    @ColumnInfo(name = "created_at") var createdAt: Long = System.currentTimeMillis(),
    @ColumnInfo(name = "dedupe_key") val dedupeKey: String = ""
) {
    /** Resolved category enum. */
    val inboxCategory: InboxCategory get() = InboxCategory.fromCategory(category)

    companion object
}
