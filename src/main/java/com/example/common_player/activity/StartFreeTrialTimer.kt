/*
 * Sets the HDR trial start time to now, both in saved preferences and in the in-memory app config.
 */
package com.example.common_player.activity

import com.ixrovel.themelibrary.AppThemePrefrences
import com.ixrovel.themelibrary.ThemeAppContextImpl

// Records the HDR trial start time if it has not been stored yet.
class StartFreeTrialTimer {

    fun run() {
        // A stored value of zero or less counts as unset, so later calls keep the first start
        // time.
        if (AppThemePrefrences.getHdrTrialStartTime() <= 0L) {
            AppThemePrefrences.saveValue(
                ThemeAppContextImpl.Companion.getAppContext(),
                "hdr_trial_start_time",
                System.currentTimeMillis()
            )
            AppThemePrefrences.getAppConfig()["hdr_trial_start_time"] =
                System.currentTimeMillis()
        }
    }
}
