/*
 * Sends a fetched video list either straight to the fragment's lock handling or, when trash is
 * enabled, through a delete-confirmation dialog first. The dialog's positive-button result picks
 * the path. True locks the list. False moves it to trash, but only for lists of 50 or fewer
 * videos; larger lists get a snackbar instead.
 */
package com.ixrovel.music.fragments

import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.google.android.material.snackbar.Snackbar
import com.velvodor.fenster.model.VideoFileInfo
import com.ixrovel.themelibrary.R
import com.ixrovel.themelibrary.deleteutil.DeleteDialog
import com.ixrovel.themelibrary.deleteutil.DeleteDialogListener

fun handleFetchedVideoList(
    isTrashEnable: Boolean,
    fragment: VideoFolderFragmentSearch,
    videoList: List<VideoFileInfo>
) {
    Log.d("isTrashEnable", "onVideoListDataFetched: $isTrashEnable")

    if (isTrashEnable) {
        DeleteDialog(
            fragment.requireActivity(),
            fragment.requireActivity().resources.getString(R.string.delete_trash_videos),
            fragment.requireActivity().resources.getString(R.string.delete_dialog_body_video),
            object : DeleteDialogListener {
                override fun onPositiveButtonClicked(result: Boolean) {
                    showFolderLimitSnackbar(fragment, videoList, result)
                }
            },
            false
        )
    } else {
        fragment.handleLockVideoListStatic(videoList)
    }
}

private fun showFolderLimitSnackbar(
    fragment: VideoFolderFragmentSearch,
    videoList: List<VideoFileInfo>,
    result: Boolean
) {
    if (result) {
        fragment.handleLockVideoListStatic(videoList)
    } else {
        // The limit is inclusive: 50 videos are trashed, while 51 bring up the snackbar.
        if (videoList.size <= 50) {
            fragment.moveVideosToTrashStatic(videoList)
        } else {
            // With no fragment view the snackbar is never built, so the later safe calls skip
            // recolouring and showing it.
            val snackbar = fragment.getFragmentView()?.let {
                Snackbar.make(
                    it, R.string.cant_move_folder_more_than_50_files, Snackbar.LENGTH_LONG
                )
            }
            // Recolours the snackbar's message text to the white colour resource.
            val snackTextView = snackbar?.view?.findViewById<View>(
                com.google.android.material.R.id.snackbar_text
            ) as TextView?
            snackTextView?.setTextColor(
                ResourcesCompat.getColor(
                    fragment.requireActivity().resources, com.ixrovel.music.videoplayer.R.color.white, null
                )
            )
            snackbar?.show()
        }
    }
}
