/*
 * Decides what follows a downloads action. If the lock is enabled but there is no lock folder
 * name, AllowFolderBottomSheet is opened while the activity is alive. In every other case the main
 * listener is told that downloads are toggled off.
 */
package ralsalix.loremar.lmvideodownloader.newhomepage

import com.ixrovel.themelibrary.AllowFolderBottomSheet
import com.ixrovel.themelibrary.ThemeUtils

internal suspend fun handleLockScreen(
    fragment: NewHomePageFragment,
    isLockEnable: Boolean,
    lockFolderName: String?
) {
    if (isLockEnable && lockFolderName == null) {
        // With a dead activity nothing happens at all, not even the listener call.
        if (ThemeUtils.isActivityAlive(fragment.activity)) {
            AllowFolderBottomSheet.k(
                fragment.requireActivity(), true, false, null
            )
        }
    } else {
        fragment.mainListener?.onDownloadsToggled(false)
    }
}
