package com.example.asd_cleaner.cleaner.recommend

import com.example.asd_cleaner.cleaner.data.MediaItem

/**
 * Old sent media, grouped by type: photos, videos, audios, documents,
 * GIFs and stickers.
 */
data class OldSentMedia(
    val photos: ArrayList<MediaItem.Image>,
    val videos: ArrayList<MediaItem.Video>,
    val audios: ArrayList<MediaItem.Audio>,
    val documents: ArrayList<MediaItem.Document>,
    val gifs: ArrayList<MediaItem.Gif>,
    val stickers: ArrayList<MediaItem.Sticker>
)
