/*
 * Acts on the answer from the delete dialog for tracks checked in TrackFragment. A true answer
 * hands off to deleteSelected. Any other answer builds trashList and an id array from the checked
 * cursor rows, then either asks MusicUtils for write access to trash them under scoped storage (at
 * most 50) or runs DeleteClickedTrashMover.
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

internal class DeleteChoiceListener(private val fragment: TrackFragment, private val activity: FragmentActivity) : DeleteDialogListener {
    override fun onResult(isDelete: Boolean?) {
        handleDeleteChoice(isDelete!!)
    }

    fun handleDeleteChoice(isDelete: Boolean) {
        if (isDelete) {
            fragment.deleteSelected()
            return
        }

        // trashList is reset on every non-true answer, even when no positions are checked.
        fragment.trashList = ArrayList()
        if (fragment.selectedPositions != null) {
            if (fragment.selectedPositions!!.size() > 0) {
                val list: ArrayList<Int> = ArrayList<Int>()
                var i = 0
                val count: Int = fragment.selectedPositions!!.size()
                while (i < count) {
                    // The keys of selectedPositions are the checked cursor row positions.
                    list.add(fragment.selectedPositions!!.keyAt(i))
                    i++
                }
                i = 0
                val size = list.size
                // Rows are read from highest position to lowest: checked keys 2, 7 and 4 are read
                // as 7, 4, 2.
                list.sort()
                list.reverse()
                val columnData: Int = fragment.getCursor()!!.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)
                // One slot per checked row; a row whose read throws keeps id 0 and adds no model.
                val ids = LongArray(size)
                while (i < size) {
                    if (fragment.getCursor() != null) {
                        try {
                            val position = list[i]
                            fragment.getCursor()!!.moveToPosition(position)
                            val path = fragment.getCursor()!!.getString(columnData)
                            val title = fragment.getCursor()!!.getString(fragment.getCursor()!!.getColumnIndexOrThrow(MediaStore.MediaColumns.TITLE))
                            val id = fragment.getCursor()!!.getLong(fragment.getCursor()!!.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID))
                            ids[i] = id
                            val model = MusicModel(id, title, path!!, null, null, 0)
                            fragment.trashList!!.add(model)
                        } catch (e: Exception) {
                        }
                    }
                    i++
                }
                //Request to Trash File
                if (ThemeUtils.hasScopedStorage()) {
                    // With 51 or more checked rows under scoped storage, nothing is requested and
                    // a toast is shown instead.
                    if (size <= 50) {
                        MusicUtils.requestTrash(fragment.activity, ids)
                    } else {
                        Toast.makeText(
                            activity,
                            R.string.select_max_50_files,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                } else {
                    DeleteClickedTrashMover(activity, fragment, fragment.trashList).execute()
                }

            }
        }
    }
}
