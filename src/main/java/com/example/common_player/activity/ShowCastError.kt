/*
 * Shows a generic error toast, but only while the activity is still alive.
 */
package com.example.common_player.activity

import com.ixrovel.themelibrary.CommonUtils
import es.dmoral.toasty.Toasty

private fun CommonPlayerMainActivity.showCastError() {
    if (CommonUtils.isActivityAlive(this@showCastError)) {
        Toasty.error(this@showCastError, "Something went wrong").show()
    }
}
