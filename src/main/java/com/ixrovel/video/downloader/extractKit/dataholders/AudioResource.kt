package com.ixrovel.video.downloader.extractKit.dataholders

/** One downloadable audio stream: its link, file extension and size in bytes (0 when unknown). */
data class AudioResource(
    val url: String,
    val extension: String,
    var size: Long = 0L
)
