/*
 * Callback receiving a finished query's cursor, possibly null, together with a boolean cookie.
 */
package com.ixrovel.utils

import android.database.Cursor

internal interface IQueryHandler {
    fun onQueryComplete(cursor: Cursor?, cookie: Boolean)
}
