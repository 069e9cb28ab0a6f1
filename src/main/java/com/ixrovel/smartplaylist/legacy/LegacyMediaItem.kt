package com.ixrovel.smartplaylist.legacy

/**
 * Snapshot of a legacy playlist entry.
 *
 * The audio and video sources both normalise their entries into this
 * single shape so the importer can copy them into the new schema without
 * knowing which store they came from.
 */
data class LegacyMediaItem(
    val filePath: String,
    val mediaId: Long,
    val title: String?,
    val subtitle: String?,
    val durationMs: Long,
    val sizeBytes: Long,
    val albumId: Long,
    val resolution: String?,
    val lastPlayedDuration: Long,
    val addedAt: Long
)
