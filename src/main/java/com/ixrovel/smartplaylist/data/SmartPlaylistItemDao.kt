/*
 * Declares Room access to smart_playlist_item rows, each tied to a playlist by playlistId and
 * ordered by an integer position. Inserts ignore conflicts, so a row that breaks a constraint is
 * skipped rather than thrown. Callers can append at maxPosition + 1 and reorder with
 * updatePosition or update. Reads come in blocking and LiveData forms, and a few maintenance
 * queries span every playlist.
 */
package com.ixrovel.smartplaylist.data

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface SmartPlaylistItemDao {

    /**
     * Returns -1 when the row is skipped because of a conflict.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insert(item: SmartPlaylistItemEntity): Long

    /**
     * Returns one id per input, in the same order, with -1 for each skipped row.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insert(items: List<SmartPlaylistItemEntity>): List<Long>

    @Update
    fun update(items: List<SmartPlaylistItemEntity>)

    /**
     * Returns an empty list for an unknown or empty playlist.
     */
    @Query("SELECT * FROM smart_playlist_item WHERE playlistId = :playlistId ORDER BY position ASC")
    fun getItems(playlistId: Long): List<SmartPlaylistItemEntity>

    /** Live variant of [getItems]. */
    @Query("SELECT * FROM smart_playlist_item WHERE playlistId = :playlistId ORDER BY position ASC")
    fun observeItems(playlistId: Long): LiveData<List<SmartPlaylistItemEntity>>

    /**
     * mediaType is compared exactly, so it must match the stored text, such as the 'VIDEO' and
     * 'AUDIO' values counted by SmartPlaylistDao.
     */
    @Query("SELECT * FROM smart_playlist_item WHERE playlistId = :playlistId AND mediaType = :mediaType " +
            "ORDER BY position ASC")
    fun getItemsOfType(playlistId: Long, mediaType: String): List<SmartPlaylistItemEntity>

    /** Highest item position in the playlist; -1 when empty. */
    @Query("SELECT COALESCE(MAX(position), -1) FROM smart_playlist_item WHERE playlistId = :playlistId")
    fun maxPosition(playlistId: Long): Int

    /**
     * Removes every row with this path in the playlist, duplicates included. Remaining positions
     * are not renumbered, so gaps can be left behind.
     */
    @Query("DELETE FROM smart_playlist_item WHERE playlistId = :playlistId AND filePath = :filePath")
    fun remove(playlistId: Long, filePath: String)

    /**
     * Room expands the list into the IN clause, and an empty list deletes nothing.
     */
    @Query("DELETE FROM smart_playlist_item WHERE playlistId = :playlistId AND filePath IN (:filePaths)")
    fun remove(playlistId: Long, filePaths: List<String>)

    /**
     * Leaves the playlist row itself in place.
     */
    @Query("DELETE FROM smart_playlist_item WHERE playlistId = :playlistId")
    fun clear(playlistId: Long)

    /**
     * Matches by item row id and shifts no other item, so the caller must set each position to
     * keep the order free of duplicates.
     */
    @Query("UPDATE smart_playlist_item SET position = :position WHERE id = :itemId")
    fun updatePosition(itemId: Long, position: Int)

    @Query("SELECT COUNT(*) != 0 FROM smart_playlist_item WHERE playlistId = :playlistId " +
            "AND filePath = :filePath")
    /**
     * True when at least one row has this path in the playlist.
     */
    fun contains(playlistId: Long, filePath: String): Boolean

    /** Every distinct item path in the database. */
    @Query("SELECT DISTINCT filePath FROM smart_playlist_item")
    fun allPaths(): List<String>

    /** Paths of the items in a playlist. */
    @Query("SELECT filePath FROM smart_playlist_item WHERE playlistId = :playlistId")
    fun getPaths(playlistId: Long): List<String>

    /** Items without a known duration. */
    @Query("SELECT * FROM smart_playlist_item WHERE durationMs <= 0")
    fun getItemsMissingDuration(): List<SmartPlaylistItemEntity>

    /** Drops a file from every playlist it's in. */
    @Query("DELETE FROM smart_playlist_item WHERE filePath = :filePath")
    fun removeEverywhere(filePath: String)
}
