/*
 * Shows an error toast with the something_went_wrong string, but only while the activity is still
 * alive.
 */
package com.example.common_player.activity

import com.ixrovel.themelibrary.R
import com.ixrovel.themelibrary.ThemeUtils
import es.dmoral.toasty.Toasty

internal fun CommonPlayerMainActivity.showCastErrorIfAllowed() {
    if (ThemeUtils.isActivityAlive(this@showCastErrorIfAllowed)) {
        Toasty.error(this, getString(R.string.something_went_wrong)).show()
    }
}
