/*
 * Cursor getters that take a column name; an unknown name gives index -1.
 */
package com.simplemobiletools.commons.extensions

import android.database.Cursor

fun Cursor.getIntValue(key: String) = getInt(getColumnIndex(key))

fun Cursor.getLongValue(key: String) = getLong(getColumnIndex(key))
