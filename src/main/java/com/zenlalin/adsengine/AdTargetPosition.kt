package com.zenlalin.adsengine

enum class AdTargetPosition {
    CENTER,
    FIRST_VISIBLE,
    LAST_VISIBLE;

    /**
     * Calculates the actual adapter position where the target ad should be inserted,
     * based on the current visible range of items and the [AdTargetPosition] setting.
     *
     * @param firstVisiblePos The first visible item's adapter position.
     * @param lastVisiblePos The last visible item's adapter position.
     * @return The calculated ad insertion target position.
     */
    fun calculateTargetPosition(firstVisiblePos: Int, lastVisiblePos: Int): Int {
        // Defensive guard against invalid inputs
        if (firstVisiblePos < 0 || lastVisiblePos < 0) return 0
        
        return when (this) {
            // Integer division rounds down: first 4 and last 9 give 6.
            CENTER -> (firstVisiblePos + lastVisiblePos) / 2
            FIRST_VISIBLE -> firstVisiblePos
            // Returns the slot before the last visible one: last 9 gives 8, and first 0 with last
            // 0 gives 0.
            LAST_VISIBLE -> (lastVisiblePos - 1).coerceAtLeast(0)
        }
    }
}
