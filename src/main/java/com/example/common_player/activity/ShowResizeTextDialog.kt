/*
 * Waits 200 ms, then on the main thread dismisses the activity's info dialog and clears its
 * reference, but only if the activity is alive and the dialog is showing.
 */
package com.example.common_player.activity

import com.ixrovel.themelibrary.ThemeUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

// Closes the info dialog on the main thread after a short delay.
class ShowResizeTextDialog(private val activity: CommonPlayerMainActivity) {

    suspend fun run() {
        delay(200)
        withContext(Dispatchers.Main) {
            if (ThemeUtils.isActivityAlive(activity) && activity.getInfoDialog() != null && activity.getInfoDialog()!!.isShowing) {
                activity.getInfoDialog()?.dismiss()
                activity.setInfoDialog(null)
            }
        }
    }
}
