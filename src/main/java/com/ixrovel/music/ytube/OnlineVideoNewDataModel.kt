/*
 * Room entity for one row of online_video_new_table, keyed by the videoId string. Each property
 * maps to the column of the same name, except filed1 to filed4, which are stored as filed_1 to
 * filed_4. Nullable String columns default to null. The Long columns default to 0, so a row built
 * with only a videoId stores zeros there. isFavorite is a nullable Boolean, so it can be true,
 * false or unset.
 */
package com.ixrovel.music.ytube

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "online_video_new_table")
data class OnlineVideoNewDataModel(
    @PrimaryKey @ColumnInfo(name = "videoId") var videoId: String,
    @ColumnInfo(name = "videoChannelId") var videoChannelId: String? = null,
    @ColumnInfo(name = "st_thumnail") var st_thumnail: String? = null,
    @ColumnInfo(name = "high_res_thumnail") var high_res_thumnail: String? = null,
    @ColumnInfo(name = "medium_res_thumnail") var medium_res_thumnail: String? = null,
    @ColumnInfo(name = "videoTitle") var videoTitle: String? = null,
    @ColumnInfo(name = "videoChannelTitle") var videoChannelTitle: String? = null,
    @ColumnInfo(name = "videoViewCount") var videoViewCount: String? = null,
    @ColumnInfo(name = "videoDuration") var videoDuration: String? = null,
    @ColumnInfo(name = "isFavorite") var isFavorite: Boolean? = null,
    @ColumnInfo(name = "timestamp") var timestamp: Long = 0L,
    @ColumnInfo(name = "recentPlayed") var recentPlayed: Long = 0L,
    @ColumnInfo(name = "favTimeStamp") var favTimeStamp: Long = 0L,
    @ColumnInfo(name = "publishedTime") var publishedTime: String? = null,
    @ColumnInfo(name = "lastDuration") var lastDuration: Long = 0L,
    @ColumnInfo(name = "webDuration") var webDuration: Long = 0L,
    @ColumnInfo(name = "filed_1") var filed1: String? = null,
    @ColumnInfo(name = "filed_2") var filed2: String? = null,
    @ColumnInfo(name = "filed_3") var filed3: String? = null,
    @ColumnInfo(name = "filed_4") var filed4: String? = null,
)
