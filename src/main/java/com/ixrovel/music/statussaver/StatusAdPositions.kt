package com.ixrovel.music.statussaver

import kotlin.ranges.coerceAtLeast

/**
 * Mapping for the ad slots inserted into the status list.
 *
 * Data index N maps to position N for the leading items, then shifts by 1 for each ad
 * that has been passed. The [hasAd] and [itemCount] lambdas are read on every call.
 */
class StatusAdPositions(
    private val hasAd: () -> Boolean,
    private val itemCount: () -> Int
) {
    // Data items shown before the first ad.
    private var leadingCount: Int = 3

    // Distance between consecutive ad positions; set through setInterval.
    private var interval: Int = 0
    /**
     * Clamped to at least 1 so the default of 0 never causes a division or modulo by zero.
     */
    private fun getInterval(): Int = interval.coerceAtLeast(1)

    // Leading count, capped by the number of data items.
    private fun getLeadingCount(): Int = minOf(leadingCount, itemCount())

    /** adapter position -> index into the underlying data list. */
    fun positionToData(position: Int): Int = position - adsBefore(position)

    /** data list index -> adapter position, accounting for ads inserted before dataIndex. */
    fun dataToPosition(dataIndex: Int): Int {
        // Without ads, or for a negative index, positions and data indices are identical.
        if (!hasAd() || dataIndex < 0) return dataIndex
        val leading = getLeadingCount()
        if (dataIndex < leading) return dataIndex
        // One ad follows the leading items; after that an ad lands every (interval - 1) data items.
        val between = getInterval() - 1
        // Example with leading 3 and interval 4: data 3 -> 4, data 5 -> 6 and data 6 -> 8, because
        // ads sit at positions 3 and 7.
        val adsFromInterval = (dataIndex - leading) / between.coerceAtLeast(1)
        return dataIndex + 1 + adsFromInterval
    }

    private fun countAdsFor(itemCount: Int): Int {
        val leading = getLeadingCount()
        // A list no longer than the leading count still gets one ad, placed right after its last
        // item.
        if (itemCount <= leading) return 1
        val between = getInterval() - 1
        return ((itemCount - leading - 1) / between.coerceAtLeast(1)) + 1
    }

    fun setInterval(interval: Int) {
        this.interval = interval
    }

    fun getItemCount(): Int {
        val count = itemCount()
        // An empty list shows no ad either.
        if (count == 0) return 0
        if (!hasAd()) return count
        return count + countAdsFor(count)
    }

    /** True when [position] is an ad slot rather than a data card. */
    fun isAdPosition(position: Int): Boolean {
        if (!hasAd()) return false
        val leading = getLeadingCount()
        // With leading 3 and interval 4, ads sit at positions 3, 7, 11 and so on.
        return position >= leading && (position - leading) % getInterval() == 0
    }

    /** Number of ads before [position]. */
    fun adsBefore(position: Int): Int {
        if (!hasAd()) return 0
        val leading = getLeadingCount()
        if (position <= leading) return 0
        // Example with leading 3 and interval 4: position 4 -> 1, position 7 -> 1 and position 8
        // -> 2, so positionToData(8) is 6.
        return (position - leading - 1) / getInterval() + 1
    }
}
