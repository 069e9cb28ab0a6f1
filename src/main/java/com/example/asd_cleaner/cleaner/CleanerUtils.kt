/*
 * Top-level helpers for lists of media items: they build share intents, delete selected items in
 * the background, format byte counts, read the data partition's capacity, show a delete
 * confirmation dialog and check which of two messaging packages is installed. Each share helper
 * uses ACTION_SEND for one URI and ACTION_SEND_MULTIPLE otherwise, grants read permission on the
 * URIs and opens a chooser. There are two families of delete helpers. The deleteAll* ones go
 * through DocumentFile, and the delete*Files ones open each URI's path as a plain File. All of
 * them work on Dispatchers.IO and hand a Boolean result back on the main thread, except where
 * noted below.
 */
package com.example.asd_cleaner.cleaner

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Environment
import android.os.StatFs
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.documentfile.provider.DocumentFile
import com.example.asd_cleaner.R
import com.example.asd_cleaner.cleaner.data.MediaItem
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Shares image items through the system chooser. An empty list returns without doing anything, a
 * one-item list becomes ACTION_SEND with the URI as EXTRA_STREAM, and any other list becomes
 * ACTION_SEND_MULTIPLE. A null list is not rejected: it reaches the multiple branch and sends an
 * empty URI list.
 */
internal fun shareImages(
    context: Context,
    uris: List<MediaItem.Image>?,
    mimeType: String
) {
    // Only a non-null empty list stops here; null passes on to the else branch.
    if (uris != null && uris.isEmpty()) return
    val intent: Intent = if (uris != null && uris.size == 1) {
        Intent(Intent.ACTION_SEND).apply {
            type = mimeType
            putExtra(Intent.EXTRA_STREAM, uris.first().uri)
            // Lets the receiving app read the content URI under this app's permission.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
    } else {
        // Collects each item's uri in list order; with null input the list stays empty.
        val uriList = ArrayList<Uri>().apply {
            uris?.forEach { wp ->
                add(wp.uri)
            }
        }
        Intent(Intent.ACTION_SEND_MULTIPLE).apply {
            type = mimeType
            putParcelableArrayListExtra(Intent.EXTRA_STREAM, uriList)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
    }
    // createChooser makes the system show an app picker instead of going straight to a default
    // app; the title comes from a string resource in the theme library.
    context.startActivity(Intent.createChooser(intent, context.getString(com.ixrovel.themelibrary.R.string.wp_share_via)))
}

/**
 * Same single and multiple split as shareImages, for audio items, with the same rules for empty
 * and null input.
 */
internal fun shareAudios(
    context: Context,
    uris: List<MediaItem.Audio>?,
    mimeType: String
) {
    if (uris != null && uris.isEmpty()) return
    val intent: Intent = if (uris != null && uris.size == 1) {
        Intent(Intent.ACTION_SEND).apply {
            type = mimeType
            putExtra(Intent.EXTRA_STREAM, uris.first().uri)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
    } else {
        val uriList = ArrayList<Uri>().apply {
            uris?.forEach { audio ->
                add(audio.uri)
            }
        }
        Intent(Intent.ACTION_SEND_MULTIPLE).apply {
            type = mimeType
            putParcelableArrayListExtra(Intent.EXTRA_STREAM, uriList)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
    }
    context.startActivity(Intent.createChooser(intent, context.getString(com.ixrovel.themelibrary.R.string.wp_share_via)))
}

/**
 * Document version of shareImages; for example, two documents become one ACTION_SEND_MULTIPLE
 * carrying both URIs.
 */
internal fun shareDocuments(
    context: Context,
    uris: List<MediaItem.Document>?,
    mimeType: String
) {
    if (uris != null && uris.isEmpty()) return
    val intent: Intent = if (uris != null && uris.size == 1) {
        Intent(Intent.ACTION_SEND).apply {
            type = mimeType
            putExtra(Intent.EXTRA_STREAM, uris.first().uri)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
    } else {
        val uriList = ArrayList<Uri>().apply {
            uris?.forEach { doc ->
                add(doc.uri)
            }
        }
        Intent(Intent.ACTION_SEND_MULTIPLE).apply {
            type = mimeType
            putParcelableArrayListExtra(Intent.EXTRA_STREAM, uriList)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
    }
    context.startActivity(Intent.createChooser(intent, context.getString(com.ixrovel.themelibrary.R.string.wp_share_via)))
}

/**
 * Sticker version of the share helpers. Its whole body runs inside runCatching, so an exception
 * from building the intent or from startActivity, such as no app able to handle it, is swallowed
 * and the function returns normally.
 */
internal fun shareStickers(
    context: Context,
    uris: List<MediaItem.Sticker>?,
    mimeType: String
) {
    runCatching {
        // Because runCatching is inline, this return leaves shareStickers itself, not only the
        // lambda.
        if (uris != null && uris.isEmpty()) return
        val intent: Intent = if (uris != null && uris.size == 1) {
            Intent(Intent.ACTION_SEND).apply {
                type = mimeType
                putExtra(Intent.EXTRA_STREAM, uris.first().uri)
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
        } else {
            val uriList = ArrayList<Uri>().apply {
                uris?.forEach { sticker ->
                    add(sticker.uri)
                }
            }
            Intent(Intent.ACTION_SEND_MULTIPLE).apply {
                type = mimeType
                putParcelableArrayListExtra(Intent.EXTRA_STREAM, uriList)
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
        }
        context.startActivity(Intent.createChooser(intent, context.getString(com.ixrovel.themelibrary.R.string.wp_share_via)))
    }
}

/**
 * GIF version of shareImages, with the same handling of empty, single and multiple lists.
 */
internal fun shareGifs(
    context: Context,
    uris: List<MediaItem.Gif>?,
    mimeType: String
) {
    if (uris != null && uris.isEmpty()) return
    val intent: Intent = if (uris != null && uris.size == 1) {
        Intent(Intent.ACTION_SEND).apply {
            type = mimeType
            putExtra(Intent.EXTRA_STREAM, uris.first().uri)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
    } else {
        val uriList = ArrayList<Uri>().apply {
            uris?.forEach { wp ->
                add(wp.uri)
            }
        }
        Intent(Intent.ACTION_SEND_MULTIPLE).apply {
            type = mimeType
            putParcelableArrayListExtra(Intent.EXTRA_STREAM, uriList)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
    }
    context.startActivity(Intent.createChooser(intent, context.getString(com.ixrovel.themelibrary.R.string.wp_share_via)))
}

/**
 * Makes the view visible, writing visibility only when the current value differs.
 */
internal fun View.showView() {
    if (visibility != View.VISIBLE) {
        visibility = View.VISIBLE
    }
}

/**
 * Video version of shareImages; an empty list returns, and one video goes as a single stream.
 */
internal fun shareVideos(
    context: Context,
    uris: List<MediaItem.Video>?,
    mimeType: String
) {
    if (uris != null && uris.isEmpty()) return
    val intent: Intent = if (uris != null && uris.size == 1) {
        Intent(Intent.ACTION_SEND).apply {
            type = mimeType
            putExtra(Intent.EXTRA_STREAM, uris.first().uri)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
    } else {
        val uriList = ArrayList<Uri>().apply {
            uris?.forEach { video ->
                add(video.uri)
            }
        }
        Intent(Intent.ACTION_SEND_MULTIPLE).apply {
            type = mimeType
            putParcelableArrayListExtra(Intent.EXTRA_STREAM, uriList)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
    }
    context.startActivity(Intent.createChooser(intent, context.getString(com.ixrovel.themelibrary.R.string.wp_share_via)))
}

/**
 * Shares raw URIs rather than media items; the list cannot be null, so an empty list returns and
 * there is no null path.
 */
internal fun shareUris(
    context: Context,
    uris: ArrayList<Uri>,
    mimeType: String
) {
    if (uris.isEmpty()) return
    val intent: Intent = if (uris.size == 1) {
        Intent(Intent.ACTION_SEND).apply {
            type = mimeType
            putExtra(Intent.EXTRA_STREAM, uris.first())
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
    } else {
        Intent(Intent.ACTION_SEND_MULTIPLE).apply {
            type = mimeType
            // The extra gets a fresh ArrayList copy, so later changes to the caller's list do not
            // change the list inside the intent.
            putParcelableArrayListExtra(Intent.EXTRA_STREAM, ArrayList(uris))
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
    }
    context.startActivity(Intent.createChooser(intent, context.getString(com.ixrovel.themelibrary.R.string.wp_share_via)))
}

// The reported result is that of the last selected item.
internal fun deleteAllPhotoFiles(
    context: Context,
    items: ArrayList<MediaItem.Image>?,
    deleteCallBack: (Boolean) -> Unit,
) {
    // Deletion runs on the IO dispatcher in a new scope. The launched job is not returned, so the
    // caller cannot cancel it and hears back only through deleteCallBack.
    CoroutineScope(Dispatchers.IO).launch {
        // Stays false when items is null or nothing is selected, so both cases report failure.
        var result = false
        // Only items with isSelected set are deleted; unselected items are left untouched.
        items?.filter { it.isSelected }?.forEach { image ->
            result = try {
                // DocumentFile wraps the content URI so the delete goes through its document
                // provider; a null wrapper counts as false.
                val documentFile = DocumentFile.fromSingleUri(context, image.uri)
                documentFile?.delete() == true
            } catch (e: Exception) {
                Log.d("wpdata", "deleteFiles: exp " + e.message)
                e.printStackTrace()
                false
            }
        }
        // The callback is posted to the main thread, so it can update views directly.
        withContext(Dispatchers.Main) {
            deleteCallBack(result)
        }
    }
}

/**
 * Sticker version of deleteAllPhotoFiles: it deletes the selected stickers through DocumentFile.
 * For example, with three selected stickers where the second fails and the third succeeds, the
 * callback gets true.
 */
internal fun deleteAllStickerFiles(
    context: Context,
    items: ArrayList<MediaItem.Sticker>?,
    deleteCallBack: (Boolean) -> Unit,
) {
    CoroutineScope(Dispatchers.IO).launch {
        var result = false
        items?.filter { it.isSelected }?.forEach { sticker ->
            result = try {
                val documentFile = DocumentFile.fromSingleUri(context, sticker.uri)
                documentFile?.delete() == true
            } catch (e: Exception) {
                Log.d("wpdata", "deleteFiles: exp " + e.message)
                e.printStackTrace()
                false
            }
        }
        withContext(Dispatchers.Main) {
            deleteCallBack(result)
        }
    }
}

/**
 * Audio version of deleteAllPhotoFiles; with items set to null the callback still runs, with
 * false.
 */
internal fun deleteAllAudioFiles(
    context: Context,
    items: ArrayList<MediaItem.Audio>?,
    deleteCallBack: (Boolean) -> Unit,
) {
    CoroutineScope(Dispatchers.IO).launch {
        var result = false
        items?.filter { it.isSelected }?.forEach { audio ->
            result = try {
                val documentFile = DocumentFile.fromSingleUri(context, audio.uri)
                documentFile?.delete() == true
            } catch (e: Exception) {
                Log.d("wpdata", "deleteFiles: exp " + e.message)
                e.printStackTrace()
                false
            }
        }
        withContext(Dispatchers.Main) {
            deleteCallBack(result)
        }
    }
}

/**
 * Document version of deleteAllPhotoFiles, with the same selection filter and the same last-item
 * result.
 */
internal fun deleteAllDocumentFiles(
    context: Context,
    items: ArrayList<MediaItem.Document>?,
    deleteCallBack: (Boolean) -> Unit,
) {
    CoroutineScope(Dispatchers.IO).launch {
        var result = false
        items?.filter { it.isSelected }?.forEach { doc ->
            result = try {
                val documentFile = DocumentFile.fromSingleUri(context, doc.uri)
                documentFile?.delete() == true
            } catch (e: Exception) {
                Log.d("wpdata", "deleteFiles: exp " + e.message)
                e.printStackTrace()
                false
            }
        }
        withContext(Dispatchers.Main) {
            deleteCallBack(result)
        }
    }
}

/**
 * GIF version of deleteAllPhotoFiles; if no GIF is selected, the callback gets false.
 */
internal fun deleteAllGifFiles(
    context: Context,
    items: ArrayList<MediaItem.Gif>?,
    deleteCallBack: (Boolean) -> Unit,
) {
    CoroutineScope(Dispatchers.IO).launch {
        var result = false
        items?.filter { it.isSelected }?.forEach { gif ->
            result = try {
                val documentFile = DocumentFile.fromSingleUri(context, gif.uri)
                documentFile?.delete() == true
            } catch (e: Exception) {
                Log.d("wpdata", "deleteFiles: exp " + e.message)
                e.printStackTrace()
                false
            }
        }
        withContext(Dispatchers.Main) {
            deleteCallBack(result)
        }
    }
}

/**
 * Video version of deleteAllPhotoFiles; each failure is logged under the same tag as the other
 * variants.
 */
internal fun deleteAllVideoFiles(
    context: Context,
    items: ArrayList<MediaItem.Video>?,
    deleteCallBack: (Boolean) -> Unit,
) {
    CoroutineScope(Dispatchers.IO).launch {
        var result = false
        items?.filter { it.isSelected }?.forEach { video ->
            result = try {
                val documentFile = DocumentFile.fromSingleUri(context, video.uri)
                documentFile?.delete() == true
            } catch (e: Exception) {
                Log.d("wpdata", "deleteFiles: exp " + e.message)
                e.printStackTrace()
                false
            }
        }
        withContext(Dispatchers.Main) {
            deleteCallBack(result)
        }
    }
}

// ── Storage helpers ────────────────────────────────

/** Total size of the data partition in bytes. */
internal fun getTotalStorageBytes(): Long {
    @Suppress("DEPRECATION")
    val stat = StatFs(Environment.getDataDirectory().path)
    // Multiplies block size by block count, which gives the whole capacity including used space.
    // For example, 4096-byte blocks times 8,388,608 blocks gives 34,359,738,368 bytes.
    return stat.blockSizeLong * stat.blockCountLong
}

/**
 * Formats this byte count as a GB-rounded integer string, e.g. "32 GB".
 */
internal fun Long.formatSizeInGb(): String {
    // Divides by 2^30, so the unit is binary but labelled GB; 34,359,738,368 bytes gives 32.0 and
    // prints "32 GB".
    val gb = this.toDouble() / 1_073_741_824L
    // %.0f rounds rather than truncates, so 1.5 GB worth of bytes prints "2 GB"; the format uses
    // the default locale.
    return "%.0f GB".format(gb)
}

/**
 * Fixed request codes, private to this file and read through getFirstRequestCode and
 * getSecondRequestCode.
 */
private const val FIRST_REQUEST_CODE = 1001
private const val SECOND_REQUEST_CODE = 1002

/**
 * Cancel handler: it closes the dialog without running any action, and the view argument is not
 * read.
 */
private fun onCancelClick(dialog: Dialog, view: View) {
    dialog.dismiss()
}

/**
 * Runs the optional action first and then dismisses, so the dialog is still showing while the
 * action runs; a null action only dismisses.
 */
private fun onDeleteClick(function: (() -> Unit)?, dialog: Dialog, view: View) {
    function?.invoke()
    dialog.dismiss()
}

/**
 * Shows a dialog with no title, built from R.layout.delete_item_dialog. Its delete button runs
 * onYes and its cancel button only closes it. Any exception while building it is caught and
 * logged, and the dialog is then not shown.
 */
internal fun showDeleteDialog(context: Context, onYes: (() -> Unit)?) {
    try {
        val dialog = Dialog(context)
        // Must come before setContentView, because Android rejects window feature requests made
        // after the content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.delete_item_dialog)
        // A transparent window background lets the layout's own background show instead of the
        // default dialog frame.
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        val delete = dialog.findViewById<TextView>(R.id.delete)
        val cancel = dialog.findViewById<TextView>(R.id.cancel)
        delete.setOnClickListener {
            onDeleteClick(onYes, dialog, it)
        }
        cancel.setOnClickListener {
            onCancelClick(dialog, it)
        }
        // Applied after setContentView so the dialog spans the full width while its height wraps
        // the layout.
        dialog.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT
        )
        dialog.show()
    } catch (e: Exception) {
        Log.d("wpdata", "showCustomDialog:exp  " + e.message)
    }
}

/**
 * Hides the view with GONE so it gives up its layout space, writing only when it is not already
 * GONE.
 */
internal fun View.hideView() {
    if (visibility != View.GONE) {
        visibility = View.GONE
    }
}

/**
 * CardView version of showView, taking the card as a parameter instead of a receiver.
 */
internal fun showCardView(view: CardView) {
    if (view.visibility != View.VISIBLE) {
        view.visibility = View.VISIBLE
    }
}

 /**
  * Returns 1 when the com.whatsapp package is found, 2 when only com.whatsapp.w4b is found, and 3
  * when neither is. The order matters: with both installed the result is 1. Any throwable,
  * including one from reading packageManager, also gives 3.
  */
 fun detectWhatsAppVariant(activity: Context): Int {
    return try {
        val packageManager = activity.packageManager
        when {
            isWhatsAppInstalled(packageManager) -> {
                1
            }

            isWhatsAppBusinessInstalled(packageManager) -> {
                2
            }

            else -> {
                3
            }
        }
    } catch (e: Throwable) {
        3
    }
}

/**
 * A successful getPackageInfo lookup means installed; the NameNotFoundException thrown for an
 * unknown package, or any other throwable, gives false.
 */
internal fun isWhatsAppInstalled(packageManager: PackageManager): Boolean {
    return try {
        packageManager.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES)
        true
    } catch (e: Throwable) {
        false
    }
}

/**
 * Same lookup, for the com.whatsapp.w4b package.
 */
internal fun isWhatsAppBusinessInstalled(packageManager: PackageManager): Boolean {
    return try {
        packageManager.getPackageInfo("com.whatsapp.w4b", PackageManager.GET_ACTIVITIES)
        true
    } catch (e: Throwable) {
        false
    }
}

/**
 * Picks the largest binary unit the value reaches and prints two decimals. For example, 1,572,864
 * bytes is at least 1024*1024, so it prints "1.50 MB", while 1,023 bytes prints "1023 B". Negative
 * values fall through to the byte branch.
 */
internal fun Long.formatSizeAuto(): String {
    val bytes = this
    return when {
        // The thresholds are Int products (1024*1024*1024 = 1,073,741,824, still within Int range)
        // compared against the Long receiver.
        bytes >= 1024 * 1024 * 1024 -> {
            val gb = bytes.toDouble() / (1024 * 1024 * 1024)
            "%.2f GB".format(gb)
        }

        bytes >= 1024 * 1024 -> {
            val mb = bytes.toDouble() / (1024 * 1024)
            "%.2f MB".format(mb)
        }

        bytes >= 1024 -> {
            val kb = bytes.toDouble() / 1024
            "%.2f KB".format(kb)
        }

        else -> {
            "$bytes B"
        }
    }
}

/**
 * Deletes selected stickers by treating each URI's path as a filesystem path. Null or empty input
 * calls onComplete(false) at once on the calling thread. Otherwise the result arrives later on the
 * main thread and is true only when no selected item failed, so a list with nothing selected
 * reports true.
 */
internal fun deleteStickerFiles(
    items: ArrayList<MediaItem.Sticker>?,
    onComplete: (success: Boolean) -> Unit
) {
    if (items.isNullOrEmpty()) {
        onComplete(false)
        return
    }
    CoroutineScope(Dispatchers.IO).launch {
        // Starts true and is cleared by any failure, so a single failure makes the whole result
        // false.
        var allDeleted = true
        val selectedItems = items.filter { it.isSelected }
        for (item in selectedItems) {
            try {
                val fileUri = item.uri
                // A URI with no path is skipped with continue and does not clear allDeleted.
                val file = fileUri.path?.let { File(it) } ?: continue
                if (file.exists()) {
                    val deleted = file.delete()
                    if (!deleted) {
                        allDeleted = false
                    }
                } else {
                    // A file that does not exist also counts as a failure.
                    allDeleted = false
                }
            } catch (e: Exception) {
                e.printStackTrace()
                allDeleted = false
            }
        }
        withContext(Dispatchers.Main) {
            onComplete(allDeleted)
        }
    }
}

/**
 * GIF version of deleteStickerFiles, with the same rules for empty input, missing paths and
 * missing files.
 */
internal fun deleteGifFiles(
    items: ArrayList<MediaItem.Gif>?,
    onComplete: (success: Boolean) -> Unit
) {
    if (items.isNullOrEmpty()) {
        onComplete(false)
        return
    }
    CoroutineScope(Dispatchers.IO).launch {
        var allDeleted = true
        val selectedItems = items.filter { it.isSelected }
        for (item in selectedItems) {
            try {
                val fileUri = item.uri
                val file = fileUri.path?.let { File(it) } ?: continue
                if (file.exists()) {
                    val deleted = file.delete()
                    if (!deleted) {
                        allDeleted = false
                    }
                } else {
                    allDeleted = false
                }
            } catch (e: Exception) {
                e.printStackTrace()
                allDeleted = false
            }
        }
        withContext(Dispatchers.Main) {
            onComplete(allDeleted)
        }
    }
}

/**
 * Video version of deleteStickerFiles; for example, two selected videos where one file is already
 * gone report false.
 */
internal fun deleteVideoFiles(
    items: ArrayList<MediaItem.Video>?,
    onComplete: (success: Boolean) -> Unit
) {
    if (items.isNullOrEmpty()) {
        onComplete(false)
        return
    }
    CoroutineScope(Dispatchers.IO).launch {
        var allDeleted = true
        val selectedItems = items.filter { it.isSelected }
        for (item in selectedItems) {
            try {
                val fileUri = item.uri
                val file = fileUri.path?.let { File(it) } ?: continue
                if (file.exists()) {
                    val deleted = file.delete()
                    if (!deleted) {
                        allDeleted = false
                    }
                } else {
                    allDeleted = false
                }
            } catch (e: Exception) {
                e.printStackTrace()
                allDeleted = false
            }
        }
        withContext(Dispatchers.Main) {
            onComplete(allDeleted)
        }
    }
}

/**
 * Image version of deleteStickerFiles; unselected images in the list are ignored.
 */
internal fun deleteImageFiles(
    items: ArrayList<MediaItem.Image>?,
    onComplete: (success: Boolean) -> Unit
) {
    if (items.isNullOrEmpty()) {
        onComplete(false)
        return
    }
    CoroutineScope(Dispatchers.IO).launch {
        var allDeleted = true
        val selectedItems = items.filter { it.isSelected }
        for (item in selectedItems) {
            try {
                val fileUri = item.uri
                val file = fileUri.path?.let { File(it) } ?: continue
                if (file.exists()) {
                    val deleted = file.delete()
                    if (!deleted) {
                        allDeleted = false
                    }
                } else {
                    allDeleted = false
                }
            } catch (e: Exception) {
                e.printStackTrace()
                allDeleted = false
            }
        }
        withContext(Dispatchers.Main) {
            onComplete(allDeleted)
        }
    }
}

/**
 * Audio version of deleteStickerFiles; an exception for one file is printed and counted as a
 * failure.
 */
internal fun deleteAudioFiles(
    items: ArrayList<MediaItem.Audio>?,
    onComplete: (success: Boolean) -> Unit
) {
    if (items.isNullOrEmpty()) {
        onComplete(false)
        return
    }
    CoroutineScope(Dispatchers.IO).launch {
        var allDeleted = true
        val selectedItems = items.filter { it.isSelected }
        for (item in selectedItems) {
            try {
                val fileUri = item.uri
                val file = fileUri.path?.let { File(it) } ?: continue
                if (file.exists()) {
                    val deleted = file.delete()
                    if (!deleted) {
                        allDeleted = false
                    }
                } else {
                    allDeleted = false
                }
            } catch (e: Exception) {
                e.printStackTrace()
                allDeleted = false
            }
        }
        withContext(Dispatchers.Main) {
            onComplete(allDeleted)
        }
    }
}

/**
 * Document version of deleteStickerFiles; an empty list reports false without starting a
 * coroutine.
 */
internal fun deleteDocumentFiles(
    items: ArrayList<MediaItem.Document>?,
    onComplete: (success: Boolean) -> Unit
) {
    if (items.isNullOrEmpty()) {
        onComplete(false)
        return
    }
    CoroutineScope(Dispatchers.IO).launch {
        var allDeleted = true
        val selectedItems = items.filter { it.isSelected }
        for (item in selectedItems) {
            try {
                val fileUri = item.uri
                val file = fileUri.path?.let { File(it) } ?: continue
                if (file.exists()) {
                    val deleted = file.delete()
                    if (!deleted) {
                        allDeleted = false
                    }
                } else {
                    allDeleted = false
                }
            } catch (e: Exception) {
                e.printStackTrace()
                allDeleted = false
            }
        }
        withContext(Dispatchers.Main) {
            onComplete(allDeleted)
        }
    }
}
/**
 * Deletes every URI in the list through DocumentFile, with no selection filter. The result starts
 * true and turns false for any URI that could not be deleted, so it tells whether all of them
 * went. A null or empty list reports true.
 */
internal fun deleteFiles(
    context: Context,
    uris: ArrayList<Uri>?,
    deleteCallBack: (Boolean) -> Unit,
) {
    CoroutineScope(Dispatchers.IO).launch {
        var result = true
        uris?.forEach { uri ->
            try {
                val documentFile = DocumentFile.fromSingleUri(context, uri)
                // On success, the labelled return skips the failure assignment below for this URI
                // only and moves on to the next one.
                if (documentFile?.delete() == true) return@forEach
            } catch (e: Exception) {
                Log.d("wpdata", "deleteFiles: exp " + e.message)
                e.printStackTrace()
            }
            // Reached when delete returned false, the DocumentFile was null, or an exception was
            // caught.
            result = false
        }
        withContext(Dispatchers.Main) {
            deleteCallBack(result)
        }
    }
}

/**
 * Returns the private constant 1001.
 */
internal fun getFirstRequestCode(): Int {
    return FIRST_REQUEST_CODE
}

/**
 * Returns the private constant 1002.
 */
internal fun getSecondRequestCode(): Int {
    return SECOND_REQUEST_CODE
}

/**
 * Same unit choice as formatSizeAuto but with one decimal. For example, 1,536 bytes prints "1.5
 * KB" and 1,610,612,736 bytes prints "1.5 GB". Any exception during formatting gives "unknown".
 */
internal fun Long.formatSizeOneDecimal(): String {
    val bytes = this
    return try {
        when {
            bytes >= 1024 * 1024 * 1024 -> {
                val gb = bytes.toDouble() / (1024 * 1024 * 1024)
                "%.1f GB".format(gb)
            }

            bytes >= 1024 * 1024 -> {
                val mb = bytes.toDouble() / (1024 * 1024)
                "%.1f MB".format(mb)
            }

            bytes >= 1024 -> {
                val kb = bytes.toDouble() / 1024
                "%.1f KB".format(kb)
            }

            else -> {
                "$bytes B"
            }
        }
    } catch (e: Exception) {
        "unknown"
    }
}
