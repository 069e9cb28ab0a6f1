/*
 * Defines a Room table row for one played video, keyed by its file path, holding its folder and
 * file names, last playback position, size, duration, tags and flags for online sources.
 */
package com.ixrovel.themelibrary.dbstorage

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Room names the table after the class. Because filePath is the primary key, a second row with the
 * same path conflicts with the first. timeStamp takes the current wall-clock time when the object
 * is built, unless a value is passed.
 */
@Entity
data class VideoHistoryDatabaseEntity(
    @PrimaryKey var filePath: String, // VIDEO PATH
    var rowId: Long = 0,
    var folderPath: String? = null,
    var folderName: String? = null,
    var fileName: String? = null,
    var createdTime: Long = 0,
    var playingTime: Long = 0,
    var isDirectory: Boolean = false,
    var isYoutubeVideo: Boolean = false,
    var isNonYoutubeOnline: Boolean =false,
    var lastPlayedDuration: Long? =null,
    var newTag:String="",
    var resolution: String = "",
    var videoSize:Long?=null,
    var videoDuration:Long?=null,
    var recentTag : String="",
    val timeStamp: Long = System.currentTimeMillis()
)
