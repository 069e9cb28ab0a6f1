/*
 * Presents another cursor's rows in the order of a given id list. mapOrder indexes the wrapped
 * cursor's rows by their id column, then walks the order list and records the row position of each
 * id it finds; ids with no row go to unmatched. Count is the number of matched ids. onMove maps
 * each sorted position to moveToPosition on the wrapped cursor, every getter reads from the
 * wrapped cursor, and close closes both.
 */
package com.ixrovel.music.playlist.playlisttrackloader

import android.database.AbstractCursor
import android.database.Cursor

 class SortedCursor(
    private val cursor: Cursor,
    order: LongArray?,
    columnName: String?,
    extraData: List<*>?
) :
    AbstractCursor() {
    /**
     * Ids from order that had no row, kept in the order they appeared.
     */
    private val unmatchedIds: ArrayList<Long>
    private lateinit var positions: ArrayList<Int?>
    /**
     * Each entry is removed once it is used, so an id repeated in order matches only once, and its
     * later copies count as unmatched.
     */
    private lateinit var positionMap: HashMap<Long,Int>
    /**
     * Parallel to positions: holds extraData[i] for each matched order[i].
     */
    private lateinit var extras:ArrayList<Any?>

    init {
        unmatchedIds = mapOrder(order, columnName, extraData)
    }

    private fun mapOrder(
        order: LongArray?,
        columnName: String?,
        extraData: List<*>?
    ): ArrayList<Long> {
        val missingIds: ArrayList<Long> = ArrayList()
        positions = ArrayList(cursor.count)
        extras = ArrayList()

        positionMap = HashMap(cursor.count)

        val idIndex = cursor.getColumnIndex(columnName)
        if (cursor.moveToFirst()) {
            do {
                // If the wrapped cursor has duplicate ids, the later row's position overwrites the
                // earlier one.
                positionMap.put(cursor.getLong(idIndex), cursor.position)
            } while (cursor.moveToNext())
            // With a null order, positions stays empty and the count is 0.
            if (order != null) {
                for (i in order.indices) {
                    val id = order[i]
                    // For example, ids 10, 20 and 30 at positions 0, 1 and 2 with order [30, 99,
                    // 10] give positions [2, 0], unmatched [99] and a count of 2.
                    if (positionMap.containsKey(id)) {
                        positions.add(positionMap.get(id))
                        positionMap.remove(id)
                        if (extraData != null) {
                            extras.add(extraData[i])
                        }
                    } else {
                        missingIds.add(id)
                    }
                }
            }
            // Leaves the wrapped cursor on its first row after indexing.
            cursor.moveToFirst()
        }
        return missingIds
    }

    override fun close() {
        cursor.close()
        super.close()
    }

    val unmatched: ArrayList<Long>
        get() = unmatchedIds

    override fun getColumnNames(): Array<String> {
        return cursor.columnNames
    }

    override fun getCount(): Int {
        return positions.size
    }

    override fun getDouble(column: Int): Double {
        return cursor.getDouble(column)
    }

    override fun getFloat(column: Int): Float {
        return cursor.getFloat(column)
    }

    override fun getInt(column: Int): Int {
        return cursor.getInt(column)
    }

    override fun getLong(column: Int): Long {
        return cursor.getLong(column)
    }

    override fun getShort(column: Int): Short {
        return cursor.getShort(column)
    }

    override fun getString(column: Int): String? {
        return cursor.getString(column)
    }

    override fun isNull(column: Int): Boolean {
        return cursor.isNull(column)
    }

    override fun onMove(oldPosition: Int, newPosition: Int): Boolean {
        // The bounds check uses the sorted count, not the wrapped cursor's count.
        if (newPosition < 0 || newPosition >= count) {
            return false
        }
        cursor.moveToPosition(positions[newPosition]!!)
        return true
    }
}
