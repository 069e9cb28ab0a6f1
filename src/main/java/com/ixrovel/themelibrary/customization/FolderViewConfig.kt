package com.ixrovel.themelibrary.customization

import androidx.annotation.Keep

/**
 * Kept from shrinking so reflective deserialization still finds these fields.
 */
@Keep
data class FolderViewConfig(
    val version: Int = CURRENT_VERSION,
    val layoutStyle: VideoLayoutStyle = VideoLayoutStyle.LIST,
    val thumbnailSize: ThumbnailSize = ThumbnailSize.MEDIUM,
    val visibleDetails: Set<VideoDetail> = defaultVisibleDetails(),
    val orderBy: VideoOrderBy = VideoOrderBy.DATE,
    val ascending: Boolean = false,
    val groupByDate: Boolean = true,
    val showHidden: Boolean = false
) {
    /**
     * Returns a copy with [visibleDetails] reduced to known [VideoDetail] values (falling back to
     * the default details when none remain) and missing style, size and order replaced by defaults.
     */
    fun sanitized(): FolderViewConfig {
        val defaults = FolderViewConfig()
        val safeDetails = try {
            // Entries may be raw strings or null when the config was deserialized reflectively
            (visibleDetails as Collection<Any?>?)?.mapNotNull { item ->
                when (item) {
                    is VideoDetail -> item
                    is String -> runCatching { VideoDetail.valueOf(item) }.getOrNull()
                    else -> null
                }
            }?.toSet() ?: emptySet()
        } catch (e: Throwable) {
            // Any failure, such as a value that is not a collection, drops every entry, and the
            // empty result then falls back to the default details.
            emptySet()
        }.ifEmpty { defaults.visibleDetails }

        // Types are cast to nullable so any nulls left by reflective deserialization are caught
        // and replaced; version and the boolean flags are copied unchanged.
        return FolderViewConfig(
            version,
            (layoutStyle as VideoLayoutStyle?) ?: defaults.layoutStyle,
            (thumbnailSize as ThumbnailSize?) ?: defaults.thumbnailSize,
            safeDetails,
            (orderBy as VideoOrderBy?) ?: defaults.orderBy,
            ascending,
            groupByDate,
            showHidden
        )
    }
    fun showsDetail(detail: VideoDetail): Boolean = detail in visibleDetails

    companion object {
        const val CURRENT_VERSION = 1

        fun defaultVisibleDetails(): Set<VideoDetail> = setOf(
            VideoDetail.DURATION,
            VideoDetail.RESOLUTION,
            VideoDetail.FILE_TYPE,
            VideoDetail.FILE_SIZE,
            VideoDetail.DATE,
            VideoDetail.FAVORITE,
            VideoDetail.WATCH_PROGRESS
        )
    }
}
