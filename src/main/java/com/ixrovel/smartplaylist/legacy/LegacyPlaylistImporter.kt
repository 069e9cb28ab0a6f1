/*
 * Copies legacy playlists into the smart playlist database, first from the registered video source
 * and then from the audio reader, converting each entry with toItemEntity. Each pass builds an
 * already-imported name set from preferences plus the legacyName of playlists tagged with its
 * origin. It appends items when a playlist of the same name exists, and otherwise creates a tagged
 * playlist under a free name. The set is written back only when a pass created something, and
 * toLegacyMediaItem maps items the other way for the video store.
 */
package com.ixrovel.smartplaylist.legacy

import android.content.Context
import androidx.core.content.edit
import com.ixrovel.smartplaylist.data.MediaFormats
import com.ixrovel.smartplaylist.data.MediaType
import com.ixrovel.smartplaylist.data.SmartPlaylistDao
import com.ixrovel.smartplaylist.data.SmartPlaylistDatabase
import com.ixrovel.smartplaylist.data.SmartPlaylistItemEntity
import com.ixrovel.smartplaylist.data.SmartPlaylistRepository

/**
 * Migrates the legacy playlist stores into the smart playlist schema.
 *
 * SOURCES
 *   Audio  -> [LegacyAudioPlaylistReader]
 *   Video  -> the source registered in [SmartPlaylistBridge]; skipped when none is set
 *
 * A legacy playlist whose name already exists only gets its items appended.
 * Otherwise a new playlist is created once; its legacy name is remembered in
 * the `imported_*` preference keys and in the playlist's origin/legacyName.
 */
object LegacyPlaylistImporter {

    /**
     * Preference file and keys holding the sets of legacy names already turned into playlists, one
     * set per media type.
     */
    private const val PREFS = "smart_playlist_prefs"
    private const val KEY_AUDIO = "imported_audio_playlists"
    private const val KEY_VIDEO = "imported_video_playlists"
    /**
     * Written into a created playlist's origin and matched by findByOrigin when rebuilding the
     * imported set.
     */
    private const val ORIGIN_AUDIO = "LEGACY_AUDIO"
    private const val ORIGIN_VIDEO = "LEGACY_VIDEO"

    /** Runs the video import, then the audio import; failures are ignored. */
    @JvmStatic
    fun importLegacyPlaylists(context: Context) {
        // Separate runCatching blocks, so an exception in the video pass still lets the audio pass
        // run.
        runCatching { importVideoPlaylists(context) }
        runCatching { importAudioPlaylists(context) }
    }

    // ------------------------------------------------------------------
    // Audio
    // ------------------------------------------------------------------
    private fun importAudioPlaylists(context: Context) {
        val repo = SmartPlaylistRepository.getInstance(context)
        val dao = SmartPlaylistDatabase.getInstance(context).playlistDao()

        // Merging the origin-tagged names means a playlist created earlier counts as imported even
        // if the preference set was lost.
        val imported = loadImportedNames(context, KEY_AUDIO).apply {
            addAll(findLegacyNames(dao, ORIGIN_AUDIO))
        }
        var changed = false

        for (legacy in LegacyAudioPlaylistReader.getPlaylists(context)) {
            // The name check comes before the imported check, so a same-named playlist gets the
            // legacy items appended on every run, whether or not it came from an import.
            val existing = dao.findByName(legacy.name)
            val items = LegacyAudioPlaylistReader.getPlaylistItems(context, legacy.name)
                .map { it.toItemEntity(MediaType.AUDIO) }
            if (existing != null) {
                if (items.isNotEmpty()) repo.addItems(existing.id, items)
                continue
            }
            // A name imported before but no longer present under that name, for example renamed or
            // deleted, is not created again.
            if (legacy.name in imported) continue
            // Empty legacy playlists are neither created nor recorded, so they are retried on a
            // later run.
            if (items.isEmpty()) continue
            // Recorded before creation, so the name stays in the set even if
            // createImportedPlaylist returns early.
            imported += legacy.name
            createImportedPlaylist(repo, dao, legacy.name, legacy.coverPath, ORIGIN_AUDIO, items)
            changed = true
        }
        // Only a pass that created a playlist rewrites the stored set.
        if (changed) saveImportedNames(context, KEY_AUDIO, imported)
    }

    // ------------------------------------------------------------------
    // Video
    // ------------------------------------------------------------------
    private fun importVideoPlaylists(context: Context) {
        // Without a registered source the video pass does nothing and its stored set is left
        // untouched.
        val smartVideoPlaylists = SmartPlaylistBridge.getSource() ?: return

        val repo = SmartPlaylistRepository.getInstance(context)
        val dao = SmartPlaylistDatabase.getInstance(context).playlistDao()

        val imported = loadImportedNames(context, KEY_VIDEO).apply {
            addAll(findLegacyNames(dao, ORIGIN_VIDEO))
        }
        var changed = false

        for (legacy in smartVideoPlaylists.getPlaylists()) {
            val existing = dao.findByName(legacy.name)
            val items = smartVideoPlaylists.getPlaylistItems(legacy.name)
                .map { it.toItemEntity(MediaType.VIDEO) }
            if (existing != null) {
                if (items.isNotEmpty()) repo.addItems(existing.id, items)
                continue
            }
            if (legacy.name in imported) continue
            if (items.isEmpty()) continue
            imported += legacy.name
            createImportedPlaylist(repo, dao, legacy.name, legacy.coverPath, ORIGIN_VIDEO, items)
            changed = true
        }
        if (changed) saveImportedNames(context, KEY_VIDEO, imported)
    }

    // ------------------------------------------------------------------
    private fun createImportedPlaylist(
        repo: SmartPlaylistRepository,
        dao: SmartPlaylistDao,
        legacyName: String,
        coverPath: String?,
        origin: String,
        items: List<SmartPlaylistItemEntity>
    ) {
        // Create under a free name, then tag the playlist with its origin and legacy name.
        val newId = repo.create(uniqueName(repo, legacyName), coverPath)
        // A non-positive id is taken as a failed create: no tagging and no items.
        if (newId <= 0L) return
        // If the row is not found the items are still added, but origin and legacyName are not set
        // by this step.
        dao.findById(newId)?.let { dao.update(it.copy(origin = origin, legacyName = legacyName)) }
        repo.addItems(newId, items)
    }

    private fun findLegacyNames(dao: SmartPlaylistDao, origin: String): Set<String> =
        runCatching {
            // Any DAO failure yields an empty set, leaving only the preference set.
            dao.findByOrigin(origin).mapNotNull { it.legacyName }.toSet()
        }.getOrDefault(emptySet())

    private fun uniqueName(repo: SmartPlaylistRepository, base: String): String {
        if (!repo.nameExists(base)) return base
        // Tries numbered suffixes: if Mix and Mix (2) exist, Mix (3) is returned.
        for (i in 2..50) {
            val candidate = "$base ($i)"
            if (!repo.nameExists(candidate)) return candidate
        }
        // After 49 taken suffixes the base's hashCode is appended without checking nameExists.
        return "$base (${base.hashCode()})"
    }

    // ------------------------------------------------------------------
    private fun loadImportedNames(context: Context, key: String): MutableSet<String> =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            .getStringSet(key, emptySet())
            ?.toMutableSet()
            ?: mutableSetOf()

    private fun saveImportedNames(context: Context, key: String, names: Set<String>) {
        // Replaces the whole stored set for the key with the merged set, including the
        // origin-derived names.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit {
            putStringSet(key, names)
        }
    }
}

/** Converts a legacy entry into an item of the new schema. */
fun LegacyMediaItem.toItemEntity(type: MediaType): SmartPlaylistItemEntity =
    SmartPlaylistItemEntity(
        mediaType = type.name,
        filePath = filePath,
        mediaId = mediaId,
        title = title,
        subtitle = subtitle,
        durationMs = durationMs,
        sizeBytes = sizeBytes,
        format = MediaFormats.of(filePath),
        albumId = albumId,
        resolution = resolution,
        lastPlayedDuration = lastPlayedDuration,
        addedAt = addedAt
    )

/** Converts an item back into a legacy entry, for the legacy video store. */
fun SmartPlaylistItemEntity.toLegacyMediaItem(): LegacyMediaItem =
    LegacyMediaItem(
        filePath = filePath,
        mediaId = mediaId,
        title = title,
        subtitle = subtitle,
        durationMs = durationMs,
        sizeBytes = sizeBytes,
        albumId = albumId,
        resolution = resolution,
        lastPlayedDuration = lastPlayedDuration,
        addedAt = addedAt
    )
