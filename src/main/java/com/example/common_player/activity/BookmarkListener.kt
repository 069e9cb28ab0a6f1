/*
 * Builds the callbacks a bookmark list uses to seek to, delete, rename or open bookmarks of the
 * current video. The store is read through its Ref each time a callback runs, so each callback
 * sees whatever store the Ref holds at that moment.
 */
package com.example.common_player.activity

import android.content.Context
import android.text.TextUtils
import bookmark.BookmarkActionListener
import bookmark.BookmarkStore
import bookmark.PlaybackController
import bookmark.PlaybackHelper
import com.velvodor.fenster.bookmark.BookMarkDataItem
import kotlin.jvm.internal.Ref

private fun CommonPlayerMainActivity.bookmarkListener(
    bookMarkStore: Ref.ObjectRef<BookmarkStore?>,
    bookmarkList: ArrayList<BookMarkDataItem>
): BookmarkActionListener = object : BookmarkActionListener {
    override fun seekToBookmark(positionMs: Long) {
        controllerViewModel?.seekTo(positionMs)
    }

    override fun onDeleteClicked(pos: Int) {
        bookMarkStore.element?.bookmarks?.removeAt(pos)
        // Saved under the current video's file path. The list row and the seek-bar marker at pos
        // are removed only in the completion callback.
        controllerViewModel?.saveBookmarks(
            videoList[currentVideoPosition].file_path,
            bookmarkList
        ) {
            playerUiBinding?.bookmarkRecycler?.adapter?.notifyItemRemoved(pos)
            playerUiBinding?.dottedSeekBar?.removeMarker(pos)
        }
    }

    override fun onRenameClicked(pos: Int) {
        bookMarkHelper = PlaybackHelper(this@bookmarkListener) { newName ->
            if (!TextUtils.isEmpty(newName))
                bookMarkStore.element?.bookmarks?.get(pos)?.let { it.rename(newName) }
            // The row is refreshed even when the new name is empty and nothing was renamed.
            playerUiBinding?.bookmarkRecycler?.adapter?.notifyItemChanged(pos)
        }
        bookMarkHelper?.show()
    }

    override fun onBookmarkSelected(pos: Int, context: Context) {
        // Positions outside the list are ignored.
        if (pos !in bookmarkList.indices) return
        subtitleTrackManager = PlaybackController(context, this, pos)
        subtitleTrackManager?.show()
    }
}
