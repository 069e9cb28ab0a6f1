/*
 * Room entity for one inbox notification per row in notification_inbox, with nullable display and
 * landing fields plus defaults for category, source, read flag and creation time. The category is
 * stored as its enum name and turned back into an InboxCategory on every read through fromName. It
 * is indexed for filtering by tab.
 */
package com.ixrovel.music.notification.inbox

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * The unique index on the dedupe key allows one row per key; upserts rely on this to replace rather
 * than duplicate.
 */
@Entity(
    tableName = "notification_inbox",
    indices = [
        Index(value = ["notificationKey"], unique = true),
        Index(value = ["inboxCategory"])
    ]
)
/**
 * An id of 0 tells Room to assign one on insert; isRead and createdAt are var so callers can
 * change them in place.
 */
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
    @ColumnInfo(name = "inboxCategory") val category: String = InboxCategory.OTHER.name,
    val source: String = "push",
    @ColumnInfo(name = "isRead") var isRead: Boolean = false,
    @ColumnInfo(name = "createdAt") var createdAt: Long = System.currentTimeMillis(),
    @ColumnInfo(name = "notificationKey") val dedupeKey: String = ""
) {
    /** Resolved category enum. */
    val inboxCategory: InboxCategory get() = InboxCategory.fromName(category)

    companion object
}
