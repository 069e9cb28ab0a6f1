/*
 * Chooses the first step of hiding a selection. doInBackground records whether the hider applies
 * and, only then, the stored HIDER_URI. onPostExecute either asks for folder access or opens the
 * fragment's lock dialog, so both fields must be set before it runs.
 */
package com.ixrovel.music.statussaver

import androidx.fragment.app.FragmentActivity
import com.ixrovel.themelibrary.AllowFolderBottomSheet
import com.ixrovel.themelibrary.AppThemePrefrences
import com.ixrovel.themelibrary.CoroutineThread
import com.ixrovel.themelibrary.ThemeUtils

class HideSelectionFromHostTask(
    private val activity: FragmentActivity,
    private val fragment: FavouriteStatusFragment,
    private val items: List<FavouriteStatusFragment.FavouriteItem>,
) : CoroutineThread() {
    private var hiderEnabled: Boolean = false
    private var hiderUri: String? = null

    override fun doInBackground() {
        hiderEnabled = ThemeUtils.isNewUserOnAndroid11(activity)
        if (hiderEnabled) {
            // Without a stored value the default is null, which onPostExecute treats as no folder
            // access yet.
            hiderUri = AppThemePrefrences.readStringOrDefault(activity, "HIDER_URI", null)
        }
    }

    override fun onPostExecute() {
        if (!ThemeUtils.isActivityAlive(fragment.activity)) return
        // When hiderEnabled is false, hiderUri stays null but this check fails, so the lock dialog
        // opens directly.
        if (hiderEnabled && hiderUri == null) {
            // No folder URI stored yet: ask for folder access first.
            AllowFolderBottomSheet.show(activity, true, false, fragment.resultLauncher)
            return
        }
        fragment.showLockDialog(items)
    }
}
