/*
 * Presents the playback service's queue as a Cursor in queue order. It queries MediaStore audio
 * rows whose _id is in the queue; those rows come back sorted by _id. Each time the cursor moves,
 * it maps the queue position to a track id and binary-searches that id in cursorIds to place the
 * underlying cursor. initCursor runs at construction and on requery, and it also removes any
 * queued ids that have no matching row. The getters read from the underlying cursor at whatever
 * row onMove last selected.
 */
package com.ixrovel.utils

import android.content.Context
import android.database.AbstractCursor
import android.database.Cursor
import android.provider.MediaStore
import com.ixrovel.music.MediaPlaybackService
import com.ixrovel.music.MusicUtils
import java.util.Arrays

class NowPlayingCursor(private val context: Context?, private val service: MediaPlaybackService, private val columns: Array<String>) : AbstractCursor() {
    /**
     * Underlying query result, sorted ascending by _id.
     */
    private var cursor: Cursor? = null
    /**
     * The _id of each row of cursor in row order. It is ascending, which Arrays.binarySearch
     * requires.
     */
    private var cursorIds: LongArray? = null
    /**
     * Queue track ids in play order; index i is this cursor's position i.
     */
    private var playlistIds: LongArray? = null
    private var itemCount = 0
    private var position = 0
    private fun initCursor() {
        cursor?.close()
        cursor = null
        // A queue read that fails is treated as an empty queue, so the count becomes 0.
        playlistIds = try {
            service.getQueue()
        } catch (ex: Exception) {
            LongArray(0)
        }
        itemCount = if (playlistIds == null) {
            0
        } else {
            playlistIds!!.size
        }
        if (itemCount == 0) {
            // Empty queue: nothing to query
            return
        }

        // Select all queued IDs. The rows come back sorted by _id, not in queue order,
        // so the actual row order is kept in cursorIds and looked up by binary search.
        val filter = StringBuilder()
        // For a queue of [5,2,9] this builds "_id IN (5,2,9)".
        filter.append(MediaStore.Audio.Media._ID + " IN (")
        for (i in 0 until itemCount) {
            filter.append(playlistIds!![i])
            if (i < itemCount - 1) {
                filter.append(",")
            }
        }
        filter.append(")")
        // Sorting by _id keeps cursorIds ascending for the binary searches below and in onMove.
        cursor = MusicUtils.query(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, columns, filter.toString(), null, MediaStore.Audio.Media._ID)
        if (cursor == null) {
            itemCount = 0
            return
        }

        // Set up the cursor order array
        val count = cursor!!.count
        cursorIds = LongArray(count)
        cursor!!.moveToFirst()
        val colidx = cursor!!.getColumnIndexOrThrow(MediaStore.Audio.Media._ID)
        for (i in 0 until count) {
            cursorIds!![i] = cursor!!.getLong(colidx)
            cursor!!.moveToNext()
        }
        cursor!!.moveToFirst()
        // Starts unpositioned so that the first move counts as a change in onMove.
        position = -1

        // Remove queue entries that have no matching row in the cursor
        try {
            var removed = 0
            run {
                var i = playlistIds!!.size - 1
                while (i >= 0) {
                    // A negative result means the queued id has no MediaStore row, so it is
                    // removed from the service. For example, with queue [5,2,9] and rows 2 and 5,
                    // cursorIds is [2,5]; id 9 is removed and the queue reloads as [5,2] with
                    // count 2.
                    val binarySearch = Arrays.binarySearch(cursorIds, playlistIds!![i])
                    if (binarySearch < 0) {
                        removed += service.removeTrack(playlistIds!![i])
                    }
                    i--
                }
            }
            if (removed > 0) {
                // Reload the queue after removing entries
                playlistIds = service.getQueue()
                itemCount = playlistIds!!.size
                if (itemCount == 0) {
                    cursorIds = null
                    return
                }
            }
        } catch (ex: Exception) {
            playlistIds = LongArray(0)
        }
    }

    @Override
    override fun deactivate() {
        if (cursor != null) {
            cursor!!.deactivate()
        }
    }

    /**
     * Reorders the queue in the service and reloads the ids. It then calls onMove(-1, position) so
     * the underlying cursor points at whichever track now occupies the current position.
     * Exceptions are swallowed.
     */
    fun moveItem(from: Int, to: Int) {
        try {
            service.moveQueueItem(from, to)
            playlistIds = service.getQueue()
            onMove(-1, position)
        } catch (e: Exception) {
        }
    }

    /**
     * Removes the single queue entry at which (range which..which) and returns false if the
     * service removed nothing. Otherwise it shifts the later ids left. For example, [5,2,9] with
     * which 0 becomes [2,9,9] with count 2, so the trailing copy is never reached.
     */
    fun removeItem(which: Int): Boolean {
        try {
            if (service.removeTracks(which, which) == 0) {
                return false
            }
            itemCount--
            for (i in which until itemCount) {
                playlistIds!![i] = playlistIds!![i + 1]
            }
            onMove(-1, position)
        } catch (ex: Exception) {
            // ignore
        }
        return true
    }

    @Override
    override fun getColumnNames(): Array<String> {
        return columns
    }

    @Override
    override fun getCount(): Int {
        return itemCount
    }

    @Override
    override fun getDouble(column: Int): Double {
        return cursor!!.getDouble(column)
    }

    @Override
    override fun getFloat(column: Int): Float {
        return cursor!!.getFloat(column)
    }

    @Override
    override fun getInt(column: Int): Int {
        // A failed read notifies observers through onChange(true) and yields 0 instead of
        // throwing.
        return try {
            cursor!!.getInt(column)
        } catch (ex: Exception) {
            // Ignore exception. Just return 0
            onChange(true)
            0
        }
    }

    @Override
    override fun getLong(column: Int): Long {
        return try {
            cursor!!.getLong(column)
        } catch (ex: Exception) {
            // Ignore exception. Just return 0
            onChange(true)
            0
        }
    }

    @Override
    override fun getShort(column: Int): Short {
        return cursor!!.getShort(column)
    }

    @Override
    override fun getString(column: Int): String? {
        // A failed read notifies observers through onChange(true) and yields an empty string.
        return try {
            cursor!!.getString(column)
        } catch (ex: Exception) {
            // Ignore exception. Just return an empty string.
            onChange(true)
            ""
        }
    }

    @Override
    override fun getType(column: Int): Int {
        return cursor!!.getType(column)
    }

    @Override
    override fun isNull(column: Int): Boolean {
        return cursor!!.isNull(column)
    }

    @Override
    override fun onMove(oldPosition: Int, newPosition: Int): Boolean {
        if (oldPosition == newPosition) {
            return true
        }
        // Returning false makes the move fail when there is no data or the position is past the
        // end of the queue.
        if (playlistIds == null || cursorIds == null || newPosition >= playlistIds!!.size) {
            return false
        }
        val id = playlistIds!![newPosition]
        val cursorpos = Arrays.binarySearch(cursorIds, id)
        cursor!!.moveToPosition(cursorpos)
        position = newPosition
        return true
    }

    @Override
    override fun close() {
        // Closes both this wrapper and the underlying query result.
        super.close()
        cursor?.close()
    }

    @Override
    override fun requery(): Boolean {
        // Rebuilds everything from the service's current queue and always reports success.
        initCursor()
        return true
    }

    init {
        initCursor()
    }
}
