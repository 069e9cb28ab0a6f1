package com.example.asd_cleaner.cleaner.recommend

/**
 * Old sent media, grouped by type: photos, videos, audios, documents,
 * GIFs and stickers.
 */
data class OldSentMedia(
    val photos: ArrayList<*>,
    val videos: ArrayList<*>,
    val audios: ArrayList<*>,
    val documents: ArrayList<*>,
    val gifs: ArrayList<*>,
    val stickers: ArrayList<*>
)
