/*
 * Reacts to bookmark item callbacks from the player screen: it removes an entry and saves the
 * bookmarks for the current playlist file, opens a rename dialog, shows a per-item bottom sheet,
 * or seeks playback. The adapter is reached through a Ref.ObjectRef, so it is read at call time
 * and may still be null, which skips the adapter step. Dialogs, the sheet and the view binding are
 * stored on and read back from the activity.
 */
package com.example.common_player.activity

import android.content.Context
import android.text.TextUtils
import com.velvodor.fenster.bookmark.BookMarkDataItem
import com.velvodor.fenster.bookmark.BookmarkBottomSheet
import com.velvodor.fenster.bookmark.BookmarkItemListener
import com.velvodor.fenster.bookmark.BookmarkRenameDialog
import com.velvodor.fenster.bookmark.VideoBookMarkAdapter
import kotlin.jvm.internal.Ref

// Handles delete, rename, option-menu and seek actions on bookmark items.
class BookmarkOptionListener(
    private val activity: CommonPlayerMainActivity,
    private val ref: Ref.ObjectRef<VideoBookMarkAdapter?>,
    private val list: ArrayList<BookMarkDataItem>
) : BookmarkItemListener {

    /**
     * Removes index i through the adapter first, then saves list under the current playlist item's
     * file path; removeAt throws if i is out of range.
     */
    override fun a(i: Int) {
        ref.element?.p()?.removeAt(i)
        CommonPlayerMainActivity.getControllerViewModel(activity)?.saveBookmarks(
            CommonPlayerMainActivity.getPlaylist(activity)[CommonPlayerMainActivity.getPlaylistIndex(activity)].file_path,
            list
        ) {
            // The recycler and seek-bar updates run only inside the save callback, so the view
            // changes after the save reports back.
            notifyBookmarkRemoved(activity, i)
        }
    }

    override fun b(i: Int) {
        // The dialog is stored on the activity before f() is called on it, which replaces any
        // dialog stored earlier.
        CommonPlayerMainActivity.setBookmarkRenameDialog(activity,
            BookmarkRenameDialog(activity) { name ->
                renameBookmarkAndNotify(ref, i, activity, name)
            }
        )
        CommonPlayerMainActivity.getBookmarkRenameDialog(activity)?.f()
    }

    override fun c(i: Int, context: Context) {
        // An out-of-range index shows nothing; passing this routes the sheet's own actions back
        // into this listener.
        if (i in list.indices) {
            CommonPlayerMainActivity.setBookmarkBottomSheet(activity,
                BookmarkBottomSheet(context, this, i)
            )
            CommonPlayerMainActivity.getBookmarkSheet(activity)?.f()
        }
    }

    override fun d(pointOfTime: Long) {
        // Does nothing if the activity has no controller view model.
        CommonPlayerMainActivity.getControllerViewModel(activity)?.seekTo(pointOfTime)
    }

    companion object {
        /**
         * Both views get the same index, so seek-bar dots stay in step with recycler rows.
         */
        private fun notifyBookmarkRemoved(activity: CommonPlayerMainActivity, i: Int) {
            CommonPlayerMainActivity.getBookmarkOptionBinding(activity)?.bookmarkRecyclerView?.adapter?.notifyItemRemoved(i)
            CommonPlayerMainActivity.getBookmarkOptionBinding(activity)?.bookmarkSeekBar?.removeDot(i)
        }

        private fun renameBookmarkAndNotify(
            ref: Ref.ObjectRef<VideoBookMarkAdapter?>,
            i: Int,
            activity: CommonPlayerMainActivity,
            name: String?
        ) {
            // A null or empty name leaves the bookmark untouched, but the row is still redrawn
            // below either way.
            if (!TextUtils.isEmpty(name)) {
                ref.element?.p()?.get(i)?.f(name!!)
            }
            CommonPlayerMainActivity.getBookmarkOptionBinding(activity)?.bookmarkRecyclerView?.adapter?.notifyItemChanged(i)
        }
    }
}
