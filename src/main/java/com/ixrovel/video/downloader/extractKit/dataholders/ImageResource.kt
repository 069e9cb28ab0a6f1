package com.ixrovel.video.downloader.extractKit.dataholders

/** One downloadable image of a post: its link, resolution text and size in bytes (0 when unknown). */
data class ImageResource(
    val url: String,
    val resolution: String = "",
    var size: Long = 0L
)
