package com.ixrovel.themelibrary

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat

/**
 * Shared dialogs of the settings and "Me" screens: help (FAQ or feedback), FAQ and the overlay
 * permission request used by the mini player.
 */
object DialogUtils {

    /** Help menu: FAQ or the feedback screen. */
    @JvmStatic
    fun showHelpDialog(activity: Activity?) {
        if (!ThemeUtils.isActivityAlive(activity)) return
        val act = activity!!
        val items = arrayOf(act.getString(R.string.theme_faq_title), act.getString(R.string.feedback))
        AlertDialog.Builder(act)
            .setTitle(R.string.help)
            .setItems(items) { dialog, which ->
                dialog.dismiss()
                when (which) {
                    0 -> showFaqDialog(act)
                    else -> openFeedback(act)
                }
            }
            .setNegativeButton(R.string.cancel, null)
            .show()
        FirebaseAnalyticsUtils.sendEvent(act, "HELP", "HELP_DIALOG", "OPEN")
    }

    /** The frequently asked questions with their answers. */
    @JvmStatic
    fun showFaqDialog(activity: Activity?) {
        if (!ThemeUtils.isActivityAlive(activity)) return
        val act = activity!!
        AlertDialog.Builder(act)
            .setTitle(R.string.theme_faq_title)
            .setMessage(R.string.theme_faq_text)
            .setPositiveButton(R.string.ok, null)
            .setNeutralButton(R.string.feedback) { _, _ -> openFeedback(act) }
            .show()
    }

    /**
     * Explains why the overlay permission is needed; Allow opens the system "display over other
     * apps" page for this app and shows the guide on top of it.
     */
    @JvmStatic
    fun showOverlayPermissionDialog(activity: Activity?) {
        if (!ThemeUtils.isActivityAlive(activity)) return
        val act = activity!!
        if (Settings.canDrawOverlays(act)) return
        AlertDialog.Builder(act)
            .setTitle(R.string.please_allow_overlay_permission)
            .setMessage(R.string.theme_overlay_permission_message)
            .setPositiveButton(R.string.allow) { _, _ -> openOverlaySettings(act) }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    private fun openOverlaySettings(activity: Activity) {
        try {
            val intent = Intent(
                Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + activity.packageName)
            )
            activity.startActivity(intent)
            // The guide is started once the settings page is in front.
            val appContext = activity.applicationContext
            Handler(Looper.getMainLooper()).postDelayed({
                try {
                    val guide = Intent(appContext, OverlayPermissionGuideService::class.java)
                        .setAction(OverlayPermissionGuideService.ACTION_SHOW_OVERLAY)
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        ContextCompat.startForegroundService(appContext, guide)
                    } else {
                        appContext.startService(guide)
                    }
                } catch (e: Exception) {
                    logException(e)
                }
            }, 500)
        } catch (e: Exception) {
            logException(e)
            try {
                activity.startActivity(Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION))
            } catch (ignored: Exception) {
            }
        }
    }

    private fun openFeedback(activity: Activity) {
        try {
            activity.startActivity(Intent(activity, NewFeedbackActivity::class.java))
        } catch (e: Exception) {
            logException(e)
        }
    }
}
