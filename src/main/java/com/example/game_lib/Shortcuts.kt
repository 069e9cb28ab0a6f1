/*
 * Pins a home-screen shortcut that opens GamePlayActivity for one game. The steps run in order. Glide
 * first fetches the icon as a 192×192 bitmap using the application context. The result is then
 * posted to the main thread, where the shortcut is built and pushed as a dynamic shortcut. If the
 * shortcut is already pinned it is refreshed; otherwise a new pin is requested. When the launcher
 * accepts the request, a delayed check tests whether the caller's activity lost window focus, and
 * if it did not, offers a dialog leading to the app's settings. The activity is held only weakly,
 * so that last step is dropped once it is gone.
 */
package com.example.game_lib

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.widget.Toast
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import java.lang.ref.WeakReference

internal object Shortcuts {

    fun addHomeScreenShortcut(
        context: Context,
        title: String?,
        img: String?,
        url: String?,
        zipFile: String?,
        version: String?,
    ) {
        val appContext = context.applicationContext
        // The weak reference keeps the async load from holding the activity alive. A non-Activity
        // context gives a null reference, which skips the settings dialog later.
        val activityRef = WeakReference(context as? Activity)

        // The label also serves as the shortcut id, so games with the same title share one
        // shortcut. A null or empty title becomes "Game".
        val label = title?.takeIf { it.isNotEmpty() } ?: "Game"

        loadBitmap(appContext, img) { bitmap ->
            postCreateShortcut(appContext, activityRef, label, img, url, zipFile, version, bitmap)
        }
    }

    /**
     * onResult receives null for an empty URL, a failed load or a thrown exception, so the
     * shortcut is still created, using the app icon instead.
     */
    private fun loadBitmap(
        appContext: Context,
        img: String?,
        onResult: (Bitmap?) -> Unit,
    ) {
        if (TextUtils.isEmpty(img)) {
            onResult(null)
            return
        }
        try {
            Glide.with(appContext).asBitmap()
                .load(img)
                .override(192, 192)
                .centerCrop()
                .into(object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        onResult(resource)
                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        onResult(null)
                    }

                    // Nothing is released here, because the bitmap has already been handed on to
                    // the shortcut icon.
                    override fun onLoadCleared(placeholder: Drawable?) {
                    }
                })
        } catch (throwable: Exception) {
            Log.d("gameshortcut", "image load error: " + throwable.message)
            onResult(null)
        }
    }

    private fun postCreateShortcut(
        appContext: Context,
        activityRef: WeakReference<Activity?>,
        label: String,
        img: String?,
        url: String?,
        zipFile: String?,
        version: String?,
        bitmap: Bitmap?,
    ) {
        // The empty-URL and exception paths call back on the caller's thread, so posting here
        // makes createShortcut, its toasts and the later dialog always run on the main looper.
        Handler(Looper.getMainLooper()).post {
            createShortcut(appContext, activityRef, label, bitmap, img, url, zipFile, version)
        }
    }

    private fun createShortcut(
        appContext: Context,
        activityRef: WeakReference<Activity?>,
        label: String,
        bitmap: Bitmap?,
        img: String?,
        url: String?,
        zipFile: String?,
        version: String?,
    ) {
        try {
            // Pinning needs API 26 or higher and a launcher that supports it; without both the
            // user gets a toast and nothing is created.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O
                || !ShortcutManagerCompat.isRequestPinShortcutSupported(appContext)
            ) {
                Log.d("gameshortcut", "pin shortcut not supported by launcher")
                Toast.makeText(appContext, R.string.game_home_screen_no_shortcut_support, Toast.LENGTH_SHORT).show()
                return
            }

            val intent = Intent(appContext, GamePlayActivity::class.java)
            intent.putExtra("gameUrl", url)
            intent.putExtra("gameName", label)
            intent.putExtra("gameImage", img)
            intent.putExtra("gameVersion", version)
            intent.putExtra("game-zipFile", zipFile)
            intent.putExtra("from_shortcut", true)
            intent.action = Intent.ACTION_VIEW
            // CLEAR_TOP brings an existing GamePlayActivity to the front instead of stacking a new
            // one above it.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP

            val icon: IconCompat = if (bitmap != null) {
                IconCompat.createWithBitmap(bitmap)
            } else {
                // Without a bitmap, the shortcut falls back to the app's own launcher icon.
                IconCompat.createWithResource(appContext, appContext.applicationInfo.icon)
            }

            val info: ShortcutInfoCompat = ShortcutInfoCompat.Builder(appContext, label)
                .setShortLabel(label)
                .setIcon(icon)
                .setIntent(intent)
                .build()

            try {
                // A failure here is only logged, and pinning still goes ahead.
                ShortcutManagerCompat.pushDynamicShortcut(appContext, info)
            } catch (throwable: Exception) {
                Log.d("gameshortcut", "dynamic shortcut failed: " + throwable.message)
            }

            // An already pinned shortcut has its icon and intent refreshed in place, and the
            // launcher is not asked again.
            if (isShortcutPinned(appContext, label)) {
                try {
                    ShortcutManagerCompat.updateShortcuts(appContext, listOf(info))
                } catch (throwable: Exception) {
                    Log.d("gameshortcut", "update pinned shortcut failed: " + throwable.message)
                }
                Log.d("gameshortcut", "already pinned: " + label)
                Toast.makeText(appContext, R.string.game_shortcut_already_on_home_screen, Toast.LENGTH_SHORT).show()
                return
            }

            // True only means the launcher took the request, not that the user confirmed it. The
            // null callback means no confirmation ever arrives, which is why the focus check below
            // is used instead.
            val requested = ShortcutManagerCompat.requestPinShortcut(appContext, info, null)
            Log.d("gameshortcut", "requestPinShortcut: $requested")

            if (!requested) {
                Toast.makeText(appContext, R.string.game_couldnt_add_shortcut, Toast.LENGTH_SHORT).show()
            } else {
                schedulePinPrompt(activityRef)
            }
        } catch (throwable: Exception) {
            Log.d("gameshortcut", "pin failed: " + throwable.message)
            Toast.makeText(appContext, R.string.game_couldnt_add_shortcut, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Any error reads as not pinned, which leads to a fresh pin request.
     */
    private fun isShortcutPinned(appContext: Context, id: String): Boolean {
        return try {
            val pinned = ShortcutManagerCompat.getShortcuts(
                appContext,
                ShortcutManagerCompat.FLAG_MATCH_PINNED,
            )
            if (pinned.isEmpty()) return false
            for (shortcut in pinned) {
                if (shortcut.id == id) return true
            }
            false
        } catch (ignored: Exception) {
            false
        }
    }

    private fun schedulePinPrompt(activityRef: WeakReference<Activity?>) {
        // The 1200 ms delay gives the launcher time to show its pin dialog before focus is
        // checked.
        Handler(Looper.getMainLooper()).postDelayed({ checkPinPrompt(activityRef) }, 1200L)
    }

    private fun checkPinPrompt(activityRef: WeakReference<Activity?>) {
        // No dialog is shown if the activity was collected or is finishing.
        val activity = activityRef.get() ?: return
        if (activity.isFinishing || activity.isDestroyed) return

        // A launcher pin dialog takes window focus away from the activity
        if (!activity.hasWindowFocus()) {
            Log.d("gameshortcut", "pin prompt shown")
            return
        }

        // The activity still has focus after the delay, which is taken to mean the launcher showed
        // nothing, so the user is pointed to the app's settings.
        Log.d("gameshortcut", "pin prompt not shown by launcher, asking user to allow it")
        showPermissionDialog(activity)
    }

    private fun showPermissionDialog(activity: Activity) {
        try {
            AlertDialog.Builder(activity)
                .setTitle(R.string.game_allow_home_screen_shortcuts)
                .setMessage(R.string.game_shortcut_blocked_message)
                .setPositiveButton(R.string.game_open_settings) { dialog, which ->
                    openAppSettings(activity, dialog, which)
                }
                .setNegativeButton(R.string.game_cancel, null)
                .show()
        } catch (throwable: Exception) {
            Log.d("gameshortcut", "permission dialog failed: " + throwable.message)
        }
    }

    /**
     * Opens this app's details page in system settings. FLAG_ACTIVITY_NEW_TASK starts it in a task
     * of its own.
     */
    private fun openAppSettings(activity: Activity, dialog: DialogInterface, which: Int) {
        try {
            val intent: Intent = Intent(
                android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.packageName, null),
            )
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            activity.startActivity(intent)
        } catch (throwable: Exception) {
            Log.d("gameshortcut", "open settings failed: " + throwable.message)
        }
    }
}
