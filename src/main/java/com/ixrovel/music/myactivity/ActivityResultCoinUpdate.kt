/*
 * Forwards the coin count to the fragment only while its activity runs, otherwise dropping it.
 */
package com.ixrovel.music.myactivity

import com.ixrovel.themelibrary.ThemeUtils

internal suspend fun MyActivity2k25Fragment.refreshCoinCountIfActive(coins: Long) {
    if (ThemeUtils.isActivityRunning(activity)) {
        updateCoinCount(coins)
    }
}
