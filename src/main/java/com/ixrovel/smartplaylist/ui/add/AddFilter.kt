/*
 * Enumerates four filter choices, with no fields or behaviour of their own.
 */
package com.ixrovel.smartplaylist.ui.add

internal enum class AddFilter {
    ALL,
    VIDEOS,
    FOLDERS,
    MUSIC,
}
