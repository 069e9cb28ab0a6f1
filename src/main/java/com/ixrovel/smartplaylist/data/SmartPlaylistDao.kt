/*
 * Declares the Room queries over the smart_playlist table. Most reads return each playlist row
 * together with figures taken from its smart_playlist_item rows through correlated subqueries:
 * counts of VIDEO and AUDIO items, the summed duration, and the path of the lowest-position item.
 * That projection is repeated in several queries that differ only in filter and sort, so a change
 * to the PlaylistWithCounts columns has to be made in each of them. LiveData variants re-run when
 * Room sees writes to the tables they read, while the plain variants block the calling thread.
 * Rename and cover writes stamp updatedAt, which drives the newest-first orderings.
 */
package com.ixrovel.smartplaylist.data

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

/**
 * Room generates the implementation, which is obtained through
 * SmartPlaylistDatabase.playlistDao().
 */
@Dao
interface SmartPlaylistDao {

    /** @return rowId of the inserted playlist; a name clash aborts the insert. */
    @Insert(onConflict = OnConflictStrategy.ABORT)
    fun insert(playlist: SmartPlaylistEntity): Long

    /**
     * Rows are matched by primary key, and an entity whose id has no row changes nothing.
     * updatedAt is not stamped here, so the caller sets it on the entity.
     */
    @Update
    fun update(playlist: SmartPlaylistEntity)

    @Query("DELETE FROM smart_playlist WHERE id = :playlistId")
    fun delete(playlistId: Long)

    /** Every playlist with its item counts and first item path, newest first. */
    @Query("""
        SELECT p.*,
               (SELECT COUNT(*) FROM smart_playlist_item i
                 WHERE i.playlistId = p.id AND i.mediaType = 'VIDEO')        AS videoCount,
               (SELECT COUNT(*) FROM smart_playlist_item i
                 WHERE i.playlistId = p.id AND i.mediaType = 'AUDIO')        AS audioCount,
               (SELECT COALESCE(SUM(i.durationMs), 0) FROM smart_playlist_item i
                 WHERE i.playlistId = p.id)                                  AS totalDurationMs,
               (SELECT i.filePath FROM smart_playlist_item i
                 WHERE i.playlistId = p.id ORDER BY i.position ASC LIMIT 1)   AS firstItemPath
        FROM smart_playlist p
        ORDER BY p.updatedAt DESC
        """)
    /**
     * COALESCE makes an empty playlist report totalDurationMs 0 instead of NULL, and its
     * firstItemPath is NULL. Items whose mediaType is neither 'VIDEO' nor 'AUDIO' are summed but
     * counted in neither column. For example, a VIDEO item of 60000 ms and an AUDIO item of 30000
     * ms give videoCount 1, audioCount 1 and totalDurationMs 90000.
     */
    fun observeAll(): LiveData<List<PlaylistWithCounts>>

    /** Blocking variant of observeAll, for the legacy-store syncs. */
    @Query("""
        SELECT p.*,
               (SELECT COUNT(*) FROM smart_playlist_item i
                 WHERE i.playlistId = p.id AND i.mediaType = 'VIDEO')        AS videoCount,
               (SELECT COUNT(*) FROM smart_playlist_item i
                 WHERE i.playlistId = p.id AND i.mediaType = 'AUDIO')        AS audioCount,
               (SELECT COALESCE(SUM(i.durationMs), 0) FROM smart_playlist_item i
                 WHERE i.playlistId = p.id)                                  AS totalDurationMs,
               (SELECT i.filePath FROM smart_playlist_item i
                 WHERE i.playlistId = p.id ORDER BY i.position ASC LIMIT 1)   AS firstItemPath
        FROM smart_playlist p
        ORDER BY p.updatedAt DESC
        """)
    /**
     * Runs the same SQL as observeAll once and returns a snapshot. Playlists with equal updatedAt
     * have no secondary order, so their order may differ between calls.
     */
    fun getAllWithCounts(): List<PlaylistWithCounts>

    /**
     * Pairs with getById and uses the same projection filtered to one id.
     */
    @Query("""
        SELECT p.*,
               (SELECT COUNT(*) FROM smart_playlist_item i
                 WHERE i.playlistId = p.id AND i.mediaType = 'VIDEO')        AS videoCount,
               (SELECT COUNT(*) FROM smart_playlist_item i
                 WHERE i.playlistId = p.id AND i.mediaType = 'AUDIO')        AS audioCount,
               (SELECT COALESCE(SUM(i.durationMs), 0) FROM smart_playlist_item i
                 WHERE i.playlistId = p.id)                                  AS totalDurationMs,
               (SELECT i.filePath FROM smart_playlist_item i
                 WHERE i.playlistId = p.id ORDER BY i.position ASC LIMIT 1)   AS firstItemPath
        FROM smart_playlist p
        WHERE p.id = :playlistId
        """)
    /**
     * Emits null when no playlist has this id, including after the playlist is deleted while it is
     * being observed.
     */
    fun observeById(playlistId: Long): LiveData<PlaylistWithCounts?>

    /** Played playlists only (playCount > 0), most frequently played on top. */
    @Query("""
        SELECT p.*,
               (SELECT COUNT(*) FROM smart_playlist_item i
                 WHERE i.playlistId = p.id AND i.mediaType = 'VIDEO')        AS videoCount,
               (SELECT COUNT(*) FROM smart_playlist_item i
                 WHERE i.playlistId = p.id AND i.mediaType = 'AUDIO')        AS audioCount,
               (SELECT COALESCE(SUM(i.durationMs), 0) FROM smart_playlist_item i
                 WHERE i.playlistId = p.id)                                  AS totalDurationMs,
               (SELECT i.filePath FROM smart_playlist_item i
                 WHERE i.playlistId = p.id ORDER BY i.position ASC LIMIT 1)   AS firstItemPath
        FROM smart_playlist p
        WHERE p.playCount > 0
        ORDER BY p.playCount DESC
        """)
    /**
     * Only markPlayed raises playCount, so a playlist appears here after its first play. Ties on
     * playCount have no defined order.
     */
    fun observeMostPlayed(): LiveData<List<PlaylistWithCounts>>

    /** Recently created/updated playlists, newest activity first. */
    @Query("""
        SELECT p.*,
               (SELECT COUNT(*) FROM smart_playlist_item i
                 WHERE i.playlistId = p.id AND i.mediaType = 'VIDEO')        AS videoCount,
               (SELECT COUNT(*) FROM smart_playlist_item i
                 WHERE i.playlistId = p.id AND i.mediaType = 'AUDIO')        AS audioCount,
               (SELECT COALESCE(SUM(i.durationMs), 0) FROM smart_playlist_item i
                 WHERE i.playlistId = p.id)                                  AS totalDurationMs,
               (SELECT i.filePath FROM smart_playlist_item i
                 WHERE i.playlistId = p.id ORDER BY i.position ASC LIMIT 1)   AS firstItemPath
        FROM smart_playlist p
        ORDER BY p.updatedAt DESC, p.createdAt DESC
        """)
    /**
     * Differs from observeAll only in that createdAt breaks ties between equal updatedAt values.
     */
    fun observeRecent(): LiveData<List<PlaylistWithCounts>>

    /**
     * Same single-row projection as observeById, but without LiveData.
     */
    @Query("""
        SELECT p.*,
               (SELECT COUNT(*) FROM smart_playlist_item i
                 WHERE i.playlistId = p.id AND i.mediaType = 'VIDEO')        AS videoCount,
               (SELECT COUNT(*) FROM smart_playlist_item i
                 WHERE i.playlistId = p.id AND i.mediaType = 'AUDIO')        AS audioCount,
               (SELECT COALESCE(SUM(i.durationMs), 0) FROM smart_playlist_item i
                 WHERE i.playlistId = p.id)                                  AS totalDurationMs,
               (SELECT i.filePath FROM smart_playlist_item i
                 WHERE i.playlistId = p.id ORDER BY i.position ASC LIMIT 1)   AS firstItemPath
        FROM smart_playlist p
        WHERE p.id = :playlistId
        """)
    /**
     * Blocks the caller and returns null when the id is absent.
     */
    fun getById(playlistId: Long): PlaylistWithCounts?

    @Query("SELECT * FROM smart_playlist WHERE id = :playlistId")
    fun findById(playlistId: Long): SmartPlaylistEntity?

    @Query("SELECT * FROM smart_playlist WHERE name = :name COLLATE NOCASE LIMIT 1")
    fun findByName(name: String): SmartPlaylistEntity?

    @Query("SELECT COUNT(*) != 0 FROM smart_playlist WHERE name = :name COLLATE NOCASE")
    fun existsByName(name: String): Boolean

    /**
     * This query does no name check of its own, so callers can test existsByName first, which
     * compares case-insensitively.
     */
    @Query("UPDATE smart_playlist SET name = :name, updatedAt = :now WHERE id = :playlistId")
    fun rename(playlistId: Long, name: String, now: Long)

    /**
     * Passing null clears the cover, and updatedAt is stamped either way.
     */
    @Query("UPDATE smart_playlist SET coverPath = :coverPath, updatedAt = :now WHERE id = :playlistId")
    fun updateCover(playlistId: Long, coverPath: String?, now: Long)

    /**
     * Changes only updatedAt, which moves the playlist to the top of the updatedAt-ordered lists.
     */
    @Query("UPDATE smart_playlist SET updatedAt = :now WHERE id = :playlistId")
    fun touch(playlistId: Long, now: Long)

    /**
     * Counts playlist rows only, not items.
     */
    @Query("SELECT COUNT(*) FROM smart_playlist")
    fun count(): Int

    /** Playlists carrying the given origin tag. */
    @Query("SELECT * FROM smart_playlist WHERE origin = :origin")
    fun findByOrigin(origin: String): List<SmartPlaylistEntity>

    /** Lookup by the current name or by the original legacy name. */
    @Query("SELECT * FROM smart_playlist WHERE name = :name COLLATE NOCASE OR legacyName = :name " +
            "COLLATE NOCASE LIMIT 1")
    /**
     * Each comparison is case-insensitive. With LIMIT 1 and no ORDER BY, if one playlist matches
     * by name and another by legacyName, which one is returned is undefined.
     */
    fun findByNameOrLegacyName(name: String): SmartPlaylistEntity?

    /** Marks one play — bumps the counter and stamps the play time. */
    @Query("UPDATE smart_playlist SET lastPlayedAt = :now, playCount = playCount + 1 WHERE id = :playlistId")
    fun markPlayed(playlistId: Long, now: Long)
}
