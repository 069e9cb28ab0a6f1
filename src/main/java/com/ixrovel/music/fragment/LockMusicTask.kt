/*
 * Prepares one track for locking from TrackFragment. The background step reads the path, title and
 * id from the cursor's current row, makes that track the fragment's only locked model, and reads
 * the stored HIDER_URI and whether folder access is needed. The main-thread step releases the
 * cursor, records the action, and then either asks for folder access or locks the track.
 */
package com.ixrovel.music.fragment

import android.database.Cursor
import android.provider.MediaStore
import com.ixrovel.privatefolder.MusicModel
import com.ixrovel.themelibrary.AllowFolderBottomSheet
import com.ixrovel.themelibrary.AppThemePrefrences
import com.ixrovel.themelibrary.CoroutineThread
import com.ixrovel.themelibrary.ThemeUtils
import com.ixrovel.themelibrary.logException

class LockMusicTask(private val cursor: Cursor?, private val fragment: TrackFragment) :
    CoroutineThread() {
    private var hiderUri: String? = null
    private var hiderEnabled = false

    override fun doInBackground() {
        // Uses whatever row the cursor is on, so the caller must position it first.
        val path = cursor!!.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))
        val title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.TITLE))
        val id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID))
        val model = MusicModel(id, title, path!!, null, null, 0)
        // Replaces any earlier list, so musicModels holds just this track.
        fragment.musicModels = ArrayList()
        fragment.musicModels.add(model)
        hiderUri = AppThemePrefrences.getString(fragment.activity, "HIDER_URI", null)
        hiderEnabled = ThemeUtils.needsFolderAccess(fragment.activity)
    }

    override fun onPostExecute() {
        if (cursor == null || cursor.isClosed) {
            logException(Throwable("Cursor has closes"))
            return
        }
        fragment.dataCursor = cursor
        // Set before the branch, so it holds "LOCK" whether the bottom sheet is shown or locking
        // runs now.
        fragment.pendingAction = "LOCK"
        try {
            // The bottom sheet is shown only when folder access is needed and no HIDER_URI is
            // stored.
            if (hiderEnabled && hiderUri == null) {
                AllowFolderBottomSheet.show(fragment.activity, true, false, null)
            } else {
                fragment.showLockDialog(fragment.activity, fragment.musicModels)
            }
        } catch (e: Exception) {
        }
    }

}
