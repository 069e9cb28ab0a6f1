/*
 * Handles the answer from a delete dialog: a confirmed delete is handed to the fragment's
 * deleteSelected, and otherwise the selected rows are moved to trash instead. The selected
 * positions come from the keys of the fragment's selectedPositions, and each row's id, path and
 * title are read from the fragment's shared cursor into a fresh trash list. On Android 11 or
 * higher the ids go to MusicUtils.requestTrash, and on older versions DeleteClickedTrashMover
 * works from the built list.
 */
package com.ixrovel.music.fragment

import android.provider.MediaStore
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.ixrovel.music.MusicUtils
import com.ixrovel.privatefolder.MusicModel
import com.ixrovel.themelibrary.R
import com.ixrovel.themelibrary.ThemeUtils
import com.ixrovel.themelibrary.deleteutil.DeleteDialogListener

class DeleteDialogResultListener(private val fragment : TrackFragment, private val activity: FragmentActivity) : DeleteDialogListener {
    override fun onResult(isDelete: Boolean) {
        if (isDelete) {
            fragment.deleteSelected()
        } else {
            // The list is replaced before filling so that entries from an earlier run do not carry
            // over.
            fragment.trashList = ArrayList()
            if (fragment.selectedPositions != null && fragment.selectedPositions!!.size() > 0) {
                val positionToDelete = ArrayList<Int>()
                for (i in 0 until fragment.selectedPositions!!.size()) {
                    positionToDelete.add(fragment.selectedPositions!!.keyAt(i))
                }
                val len = positionToDelete.size
                // Sorting and then reversing yields descending order, so selected keys 2, 7 and 4
                // are visited as 7, 4, 2.
                positionToDelete.sort()
                positionToDelete.reverse()
                var music: MusicModel? = null
                // The DATA column index is looked up once and reused for every row.
                val dataColIndex = fragment.cursor!!.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA)
                // The array has one slot per selection, and a row that fails to read keeps its
                // slot at 0.
                val listOfAllId = LongArray(len)
                for (i in 0 until len) {
                    if (fragment.cursor != null) {
                        try {
                            // Any exception while reading a row skips only that row, so it is left
                            // out of trashList.
                            val position = positionToDelete[i]
                            fragment.cursor!!.moveToPosition(position)
                            val name = fragment.cursor!!.getString(dataColIndex)
                            val displayName = fragment.cursor!!.getString(fragment.cursor!!.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE))
                            listOfAllId[i] = fragment.cursor!!.getLong(fragment.cursor!!.getColumnIndexOrThrow(MediaStore.Audio.Media._ID))

                            music = MusicModel(listOfAllId[i], displayName, name!!, null, null, 0)
                            fragment.trashList!!.add(music)

                        } catch (ignored: Exception) {
                        }
                    }
                }

                if (ThemeUtils.isAndroid11OrHigher()) {
                    // Up to 50 ids are sent in one request; with 51 selected, only a toast is
                    // shown and nothing is trashed.
                    if (len <= 50){
                        MusicUtils.requestTrash(fragment.activity, listOfAllId)
                    }
                    else {
                        Toast.makeText(
                            activity,
                            R.string.select_max_50_files,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }  else {
                    DeleteClickedTrashMover(activity, fragment, fragment.trashList).execute()
                }
            }
        }
    }
}
