/*
 * Groups media items by kind into sections, each holding an optional map from a String key to that
 * kind's items, where null differs from an empty map.
 */
package com.example.asd_cleaner.cleaner.data

sealed class MediaSection {
    /**
     * This class does not extend MediaSection, so a `when` over sections never matches it; its
     * list is untyped and can be swapped out.
     */
    data class Storage(var dataList: ArrayList<Any>)

    data class VideoSection(
        val folders: Map<String, List<MediaItem.Video>>?
    ) : MediaSection()

    data class PhotoSection(
        val folders: Map<String, List<MediaItem.Image>>?
    ) : MediaSection()

    data class DocumentSection(
        val folders: Map<String, List<MediaItem.Document>>?
    ) : MediaSection()

    data class StickerSection(
        val folders: Map<String, List<MediaItem.Sticker>>?
    ) : MediaSection()

    data class GifSection(
        val folders: Map<String, List<MediaItem.Gif>>?
    ) : MediaSection()

    data class AudioSection(
        val folders: Map<String, List<MediaItem.Audio>>?
    ) : MediaSection()
}
