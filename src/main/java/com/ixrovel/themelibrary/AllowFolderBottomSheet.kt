/*
 * Shows a bottom sheet that explains which folder to grant and, when allow is tapped, opens the
 * system document-tree picker at that folder. show inflates the sheet, picks its text by isPrivate
 * and sends the allow tap to openFolderPicker. That function chooses a path relative to primary
 * storage and starts the picker intent. A one-shot close listener, kept in the companion and
 * shared by all sheets, is told only when a sheet closes without opening the picker. The other
 * show-style functions forward to show unchanged.
 */
package com.ixrovel.themelibrary

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Environment
import android.os.storage.StorageManager
import android.provider.DocumentsContract
import android.view.View
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * Explains why a folder must be granted and opens the system folder picker. The private folder
 * (isPrivate) is the public Documents folder and answers under request code 111111; the status
 * folder is WhatsApp's media folder (WhatsApp Business with isBusiness) and answers under 1111.
 * A launcher, when given, receives the picker result instead of the activity.
 */
class AllowFolderBottomSheet {
    companion object {
        /**
         * Companion-wide, so it belongs to whichever sheet is dismissed next, not to the sheet
         * that was showing when it was set.
         */
        private var onCloseListener: (() -> Unit)? = null

        fun show(
            activity: Activity?,
            isPrivate: Boolean,
            isBusiness: Boolean = false,
            listener: ActivityResultLauncher<Intent>? = null
        ) {
            // A finishing or destroyed activity gets no sheet, and the close listener is not
            // called.
            if (activity == null || !ThemeUtils.isActivityAlive(activity)) return
            // Set before dismiss() so the dismiss listener can tell the allow path apart. That
            // listener runs for the allow button, for cancel and for a swipe alike.
            var pickerOpened = false
            val dialog = BottomSheetDialog(activity)
            val view = activity.layoutInflater.inflate(R.layout.allow_folder_bottom_sheet, null)
            view.findViewById<TextView>(R.id.allow_text)?.setText(
                if (isPrivate) R.string.theme_allow_private_folder_text else R.string.theme_allow_status_folder_text
            )
            view.findViewById<View>(R.id.allow_button)?.setOnClickListener {
                pickerOpened = true
                dialog.dismiss()
                openFolderPicker(activity, isPrivate, isBusiness, listener)
            }
            view.findViewById<View>(R.id.btn_cancel)?.setOnClickListener { dialog.dismiss() }
            dialog.setContentView(view)
            dialog.setOnDismissListener {
                // Cleared on every dismissal, even when the picker opened, so the listener never
                // fires for a later sheet.
                val close = onCloseListener
                onCloseListener = null
                if (!pickerOpened) close?.invoke()
            }
            dialog.show()
        }

        fun show(activity: Activity?, isPrivate: Boolean, callback: ActivityResultLauncher<Intent>?) =
            show(activity, isPrivate, false, callback)

        fun showSheet(
            activity: Activity?,
            isPrivate: Boolean,
            isBusiness: Boolean = false,
            listener: ActivityResultLauncher<Intent>? = null
        ) = show(activity, isPrivate, isBusiness, listener)

        fun showAllowFolderSheet(
            activity: Activity?,
            isPrivate: Boolean,
            isBusiness: Boolean = false,
            listener: ActivityResultLauncher<Intent>? = null
        ) = show(activity, isPrivate, isBusiness, listener)

        fun showFolderSheet(activity: Activity?, isPrivate: Boolean, isBusiness: Boolean, listener: ActivityResultLauncher<Intent>?) =
            show(activity, isPrivate, isBusiness, listener)

        fun showAllowFolderDialog(activity: Activity?, isPrivate: Boolean, isBusiness: Boolean, listener: ActivityResultLauncher<Intent>?) =
            show(activity, isPrivate, isBusiness, listener)

        /**
         * Called once when the next sheet closes without the picker being opened.
         */
        fun setOnCloseListener(listener: () -> Unit) {
            onCloseListener = listener
        }

        private fun openFolderPicker(
            activity: Activity,
            isPrivate: Boolean,
            isBusiness: Boolean,
            launcher: ActivityResultLauncher<Intent>?
        ) {
            try {
                val path = when {
                    // isPrivate is checked first, so isBusiness only matters for the status
                    // folder.
                    isPrivate -> {
                        val documents = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS)
                        // Creates the Documents folder if it is missing, so the picker has a
                        // folder to open at.
                        if (!documents.exists()) documents.mkdirs()
                        "Documents"
                    }
                    isBusiness -> "Android/media/com.whatsapp.w4b/WhatsApp Business/Media"
                    else -> "Android/media/com.whatsapp/WhatsApp/Media"
                }
                val storageManager = activity.getSystemService(Context.STORAGE_SERVICE) as StorageManager
                val intent = storageManager.primaryStorageVolume.createOpenDocumentTreeIntent()
                // The initial URI only suggests where the picker starts; the user can still choose
                // another folder.
                intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, ThemeUtils.getDocumentUri(activity, path))
                if (launcher != null) {
                    launcher.launch(intent)
                } else {
                    // Without a launcher, the result arrives in the activity's onActivityResult
                    // under these request codes.
                    activity.startActivityForResult(intent, if (isPrivate) 111111 else 1111)
                }
            } catch (e: Exception) {
                // Any failure while building or starting the intent is logged, and no picker
                // appears.
                e.logThrowable()
            }
        }
    }
}
