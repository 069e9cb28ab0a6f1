/*
 * Pairs a checked flag and a count in one callback, with a separate boolean-only emptiness
 * callback.
 */
package com.ixrovel.music.listener

/**
 * Notifies about selection changes and the empty state of a list.
 */
interface SelectionStatusListener {
    fun onSelectionStatusChanged(isChecked: Boolean, count: Int)
    fun onSearchResultEmpty(isEmpty: Boolean)
}
