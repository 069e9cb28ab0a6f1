package com.ixrovel.video.downloader.extractKit.dataholders

/**
 * One downloadable video stream of a post: its link, file extension, quality label, resolution
 * text and size in bytes (0 until the extractor has asked the server).
 */
data class VideoResource(
    val url: String,
    val extension: String,
    var quality: String,
    val resolution: String,
    var size: Long = 0L
)
