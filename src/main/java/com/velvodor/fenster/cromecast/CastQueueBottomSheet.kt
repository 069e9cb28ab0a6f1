/*
 * Builds the cast queue sheet on demand. It finds the current session's RemoteMediaClient, takes
 * the receiver's queue or else the locally held items, and shows them in a RecyclerView inside a
 * BottomSheetDialog. The tap listener closes over client, items and dialog, so a tap acts on the
 * session found when the sheet opened.
 */
package com.velvodor.fenster.cromecast

import android.app.Activity
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.cast.MediaQueueItem
import com.google.android.gms.cast.framework.CastContext
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.ixrovel.themelibrary.ThemeUtils

/**
 * The queue of the running cast session as a bottom sheet: the items sent with the session
 * (CastQueueHolder), the one playing on the receiver highlighted; a tap jumps the receiver to it.
 */
object CastQueueBottomSheet {

    @JvmStatic
    fun show(activity: Activity) {
        // Nothing is shown for an activity that is no longer alive.
        if (!ThemeUtils.isActivityAlive(activity)) return
        // Any exception while reaching the shared cast context counts the same as having no
        // session.
        val client = try {
            CastContext.getSharedInstance(activity).sessionManager.currentCastSession?.remoteMediaClient
        } catch (_: Exception) {
            null
        }
        // The receiver's own queue is preferred; the held items are used only when that queue is
        // missing or empty.
        val items: Array<MediaQueueItem>? = client?.mediaStatus?.queueItems?.toTypedArray()
            ?.takeIf { it.isNotEmpty() }
            ?: CastQueueHolder.getMediaQueueItems()
        // Both a client and at least one item are needed; otherwise a short error toast is shown
        // instead.
        if (client == null || items.isNullOrEmpty()) {
            Toast.makeText(activity, com.ixrovel.themelibrary.R.string.error_in_playing_video, Toast.LENGTH_SHORT).show()
            return
        }
        val dialog = BottomSheetDialog(activity)
        val list = RecyclerView(activity).apply {
            layoutManager = LinearLayoutManager(activity)
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        val adapter = QueueAdapter(activity, items)
        val currentId = client.currentItem?.itemId
        // The highlight follows the receiver's current item id; -1 means no listed item matches,
        // so nothing is marked or scrolled to.
        val playing = items.indexOfFirst { it.itemId == currentId }
        if (playing >= 0) adapter.setCurrentPlayingItem(playing)
        adapter.setEventListener(object : QueueAdapter.EventListener {
            override fun onItemSelected(item: MediaQueueItem?, position: Int) {
                if (item == null) return
                // A jump needs a valid id that the receiver's current queue still holds. Otherwise
                // the whole list is loaded again, starting at the tapped position with repeat off.
                if (item.itemId != MediaQueueItem.INVALID_ITEM_ID && client.mediaStatus?.getQueueItemById(item.itemId) != null) {
                    client.queueJumpToItem(item.itemId, null)
                } else {
                    client.queueLoad(items, position, com.google.android.gms.cast.MediaStatus.REPEAT_MODE_REPEAT_OFF, null)
                }
                // The sheet closes after either action.
                dialog.dismiss()
            }
        })
        list.adapter = adapter
        dialog.setContentView(list)
        if (playing >= 0) list.scrollToPosition(playing)
        dialog.show()
    }
}
