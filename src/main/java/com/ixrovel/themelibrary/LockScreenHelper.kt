package com.ixrovel.themelibrary

import android.app.Activity
import android.content.Intent
import android.provider.Settings

/**
 * Opens the music lock screen (com.ixrovel.lockscreenwidget.LockScreenActivity). It draws over
 * other apps, so with [needRunTimePermission] the overlay permission is asked first when missing.
 * [listener] hears whether the lock screen was opened.
 */
object LockScreenHelper {
    private const val LOCK_SCREEN_ACTIVITY = "com.ixrovel.lockscreenwidget.LockScreenActivity"

    @JvmStatic
    fun show(activity: Activity?, needRunTimePermission: Boolean, listener: ((Boolean) -> Unit)?) {
        if (!ThemeUtils.isActivityAlive(activity)) {
            listener?.invoke(false)
            return
        }
        val act = activity!!
        if (needRunTimePermission && !Settings.canDrawOverlays(act)) {
            DialogUtils.showOverlayPermissionDialog(act)
            listener?.invoke(false)
            return
        }
        val opened = try {
            act.startActivity(Intent().setClassName(act, LOCK_SCREEN_ACTIVITY))
            true
        } catch (e: Exception) {
            logException(e)
            false
        }
        listener?.invoke(opened)
    }
}
