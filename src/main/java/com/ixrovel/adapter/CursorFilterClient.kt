package com.ixrovel.adapter

import android.database.Cursor

/**
 * The adapter side of CursorFilter: it runs the filter query and takes the filtered cursor.
 */
interface CursorFilterClient {
    val cursor: Cursor?

    fun convertToString(cursor: Cursor?): CharSequence

    fun runQueryOnBackgroundThread(constraint: CharSequence?): Cursor?

    fun changeCursor(cursor: Cursor?)
}
