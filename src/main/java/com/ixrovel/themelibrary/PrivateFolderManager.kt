package com.ixrovel.themelibrary

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher

/**
 * Asks for access to the folder that holds the private (hidden) files on scoped storage: the
 * explanation sheet, then the system folder picker. The picked tree answers in the caller's
 * onActivityResult under request code 111111 (or through [launcher]); the caller stores it as
 * "HIDER_URI".
 */
object PrivateFolderManager {
    @JvmStatic
    @JvmOverloads
    fun requestFolderAccess(
        activity: Activity,
        isPrivate: Boolean,
        isBusiness: Boolean = false,
        launcher: ActivityResultLauncher<Intent>? = null
    ) {
        AllowFolderBottomSheet.show(activity, isPrivate, isBusiness, launcher)
    }
}

/** Java-friendly handle on [PrivateFolderManager] (`PrivateFolderHelper.instance`). */
class PrivateFolderHelper private constructor() {
    fun requestFolderAccess(activity: Activity, isPrivate: Boolean, isBusiness: Boolean, launcher: ActivityResultLauncher<Intent>?) =
        PrivateFolderManager.requestFolderAccess(activity, isPrivate, isBusiness, launcher)

    companion object {
        @JvmField
        val instance = PrivateFolderHelper()
    }
}
