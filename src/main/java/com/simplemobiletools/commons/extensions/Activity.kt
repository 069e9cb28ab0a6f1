/*
 * Activity helpers for handing files to other apps and for showing dialogs. sharePathsIntent turns
 * paths into URIs on a background thread, picks the narrowest MIME type that covers all of them,
 * and then starts a chooser from the UI thread. setupDialogStuff applies theme colours to a
 * dialog's view, shows the dialog and only then runs the caller's callback, so code that needs the
 * shown dialog's buttons belongs in that callback.
 */
package com.simplemobiletools.commons.extensions

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import com.simplemobiletools.commons.R
import com.simplemobiletools.commons.helpers.ensureBackgroundThread

fun Activity.getInternalPath() = internalStoragePath

fun Activity.tryGenericMimeType(intent: Intent, mimeType: String, uri: Uri): Boolean {
    var genericMimeType = mimeType.getGenericMimeType()
    if (genericMimeType.isEmpty()) {
        genericMimeType = "*/*"
    }

    intent.setDataAndType(uri, genericMimeType)
    return if (intent.resolveActivity(packageManager) != null) {
        startActivity(intent)
        true
    } else {
        false
    }
}

fun Activity.sharePathsIntent(paths: List<String>, applicationId: String) {
    ensureBackgroundThread {
        val uris = ArrayList<Uri>()
        paths.forEach {
            // One path without a URI abandons the whole share; no intent is started.
            uris.add(getFinalUriFromPath(it, applicationId) ?: return@ensureBackgroundThread)
        }

        val mimeTypes = paths.map { it.getMimeType() }.distinct()
        val mimeType = when {
            mimeTypes.size == 1 && mimeTypes.first().isNotEmpty() -> mimeTypes.first()
            mimeTypes.map { it.getGenericMimeType() }.distinct().size == 1 && mimeTypes.first().isNotEmpty() -> mimeTypes.first().getGenericMimeType()
            else -> "*/*"
        }

        val intent = Intent().apply {
            if (uris.size == 1) {
                action = Intent.ACTION_SEND
                putExtra(Intent.EXTRA_STREAM, uris.first())
            } else {
                action = Intent.ACTION_SEND_MULTIPLE
                putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
            }
            type = mimeType
            // Lets the receiving app read the shared content URIs.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }

        runOnUiThread {
            try {
                startActivity(Intent.createChooser(intent, getString(R.string.share_via)))
            } catch (e: Exception) {
                showErrorToast(e)
            }
        }
    }
}

fun Activity.setupDialogStuff(view: View, dialog: AlertDialog, titleId: Int = 0, callback: (() -> Unit)? = null) {
    // A destroyed or finishing activity can't show a window, so the dialog is skipped and the
    // callback never runs.
    if (isDestroyed || isFinishing) {
        return
    }

    if (view is ViewGroup) {
        updateTextColors(view)
    }

    dialog.apply {
        setView(view)
        if (titleId != 0) {
            setTitle(titleId)
        }
        setCanceledOnTouchOutside(true)
        show()
    }
    callback?.invoke()
}
