/*
 * Supplies fixed database and table name strings as compile-time constants, so code referring to
 * these stores shares one spelling.
 */
package com.ixrovel.music.ytube.homepage.database

object Keys {
    const val DATABASE_NAME = "youTubeDatabase"
    const val NOTIFICATION_DATABASE_NAME = "NotificationDatabase"
    const val CATEGORY_DATABASE_NAME = "YTCategoryDatabase"
    const val YT_VIDEO_DATABASE_NAME = "YTPlaylistVideoDatabase"

    /**
     * Table names follow; as const values they are inlined into callers at compile time.
     */
    const val TABLE_NAME = "youTubeVideoHistoryTable"
    const val NOTIFICATION_TABLE_NAME = "NotificationTable"
    const val CATEGORY_TABLE_NAME = "YTCategoryTable"
    const val YT_VIDEO_TABLE_NAME = "YTPlaylistVideoTable"

}
