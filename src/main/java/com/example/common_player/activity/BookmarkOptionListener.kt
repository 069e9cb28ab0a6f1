/*
 * The bookmark panel of the player screen: the bookmarks of the current video in a list (tap to
 * seek, the row menu to rename or delete), the seek bar with a dot per bookmark, and the add
 * button (ControllerViewModel.handleIconButtonClick), shown as a bottom sheet.
 */
package com.example.common_player.activity

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import androidx.recyclerview.widget.LinearLayoutManager
import com.example.common_player.databinding.LayoutBookmarkOptionBinding
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.velvodor.fenster.bookmark.BookMarkDataItem
import com.velvodor.fenster.bookmark.BookmarkBottomSheet
import com.velvodor.fenster.bookmark.BookmarkItemListener
import com.velvodor.fenster.bookmark.BookmarkRenameDialog
import com.velvodor.fenster.bookmark.VideoBookMarkAdapter

/** Handles seek, rename, delete and the per-row menu for the bookmarks of one video. */
class BookmarkOptionListener(
    private val activity: CommonPlayerMainActivity,
    private val binding: LayoutBookmarkOptionBinding,
    private val path: String,
    private val list: ArrayList<BookMarkDataItem>
) : BookmarkItemListener {

    var adapter: VideoBookMarkAdapter? = null

    override fun onDelete(index: Int) {
        if (index !in list.indices) return
        list.removeAt(index)
        activity.controllerViewModel?.saveBookmarks(path, list) {
            adapter?.notifyItemRemoved(index)
            binding.progressSeekBar.removeDot(index)
            activity.controllerViewModel?.textField?.set(list.size.toString())
            activity.updateBookmarkDots()
        }
    }

    override fun onRename(index: Int) {
        if (index !in list.indices) return
        BookmarkRenameDialog(activity) { name ->
            if (!TextUtils.isEmpty(name) && index in list.indices) {
                list[index].name = name!!
                activity.controllerViewModel?.saveBookmarks(path, list) {
                    adapter?.notifyItemChanged(index)
                }
            }
        }.show()
    }

    override fun onItemClick(adapterPosition: Int, context: Context) {
        if (adapterPosition in list.indices) {
            BookmarkBottomSheet(context, this, adapterPosition).show()
        }
    }

    override fun onSeek(pointOfTime: Long) {
        activity.controllerViewModel?.seekToBookmark(pointOfTime)
    }
}

/**
 * Opens the bookmark panel for the video playing now.
 */
fun CommonPlayerMainActivity.showBookmarksPanel() {
    val video = currentVideo ?: return
    val path = video.file_path ?: return
    val vm = controllerViewModel ?: return
    vm.initializeBookmarkAndFindDataForCurrentVideo(this, path) { items ->
        if (isFinishing || isDestroyed) return@initializeBookmarkAndFindDataForCurrentVideo
        val binding = LayoutBookmarkOptionBinding.inflate(LayoutInflater.from(this))
        binding.setViewModel(vm)
        binding.lifecycleOwner = this
        val dialog = BottomSheetDialog(this)
        val listener = BookmarkOptionListener(this, binding, path, items)
        val adapter = VideoBookMarkAdapter(items, listener, this)
        listener.adapter = adapter
        binding.bookmarkList.layoutManager = LinearLayoutManager(this)
        binding.bookmarkList.adapter = adapter
        val duration = getDuration() ?: 0L
        fun refreshDots() {
            if (duration > 0) binding.progressSeekBar.setDots(items, duration)
        }
        refreshDots()
        vm.bindBookmarkPanel(getString(com.example.common_player.R.string.player_bookmarks), path, items) {
            adapter.notifyDataSetChanged()
            refreshDots()
        }
        binding.iconView.setOnClickListener { dialog.dismiss() }
        dialog.setOnDismissListener { vm.unbindBookmarkPanel() }
        dialog.setContentView(binding.root)
        dialog.show()
    }
}
