/*
 * Supplies a comparator that gets each status's timestamp from the screen's getItemTimestamp.
 */
package com.ixrovel.music.statussaver

import com.velvodor.fenster.model.StatusMediaType

// Orders statuses newest first by their timestamp.
class SavedStatusTimestampComparator(
    private val screen: StatusSaverScreenNew,
) : Comparator<StatusMediaType> {
    override fun compare(o1: StatusMediaType, o2: StatusMediaType): Int {
        val rightTimestamp = screen.getItemTimestamp(o2)
        // Swapped arguments give descending order: timestamps 5 and 9 become compareValues(9, 5) >
        // 0, so 9 sorts first.
        return compareValues(rightTimestamp, screen.getItemTimestamp(o1))
    }
}
