/*
 * Dismisses the properties dialog only when the activity is still alive and the dialog exists and
 * is showing.
 */
package com.example.common_player.activity

import com.ixrovel.themelibrary.CommonUtils

internal fun CommonPlayerMainActivity.dismissPropertiesDialogIfShowing() {
    if (CommonUtils.isActivityAlive(this@dismissPropertiesDialogIfShowing) && propertiesDialog != null) {
        if (propertiesDialog!!.isShowing) {
            propertiesDialog?.dismiss()
            progressDialog = null
        }
    }
}
