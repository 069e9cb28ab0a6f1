/*
 * Keeps a video play queue for a player screen and exposes it to data-bound layouts as observable
 * fields. The queue comes from ExoPlayerDataHolder at construction; initialize() then builds the
 * adapter, one vertical layout manager for the player list and another for the queue sheet, and a
 * touch helper whose drag and swipe gestures reorder or remove entries. Swipes, remove buttons and
 * outside callers all remove entries through removeItem, which updates the adapter and reports the
 * change to the IPlayerVMListener. Call setPlayingPosition before initialize so the adapter
 * highlights the playing entry.
 */
package com.example.common_player.viewmodal

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Handler
import android.util.Log
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.base.utils.ResourceProvider
import com.example.common_player.listener.IPlayerVMListener
import com.velvodor.fenster.exoplayer.ExoPlayerListAdapter
import com.velvodor.fenster.exoplayer.RecyclerViewItemClickListener
import com.velvodor.fenster.helper.ExoPlayerDataHolder
import com.velvodor.fenster.model.VideoFileInfo
import com.ixrovel.themelibrary.R
import java.io.File

class CommonPlayerActivityVM(private val context: Context) : ViewModel(),
    Animation.AnimationListener, RecyclerViewItemClickListener {

    /**
     * Passed to the adapter in initialize and edited in place by removeItem and onMove; if the
     * holder returns null in init, it stays an empty list.
     */
    private var queue = mutableListOf<VideoFileInfo>()

    /**
     * Set only through setPlayingPosition; initialize uses it for the first highlight, and
     * removeItem uses it to tell when the playing entry is removed.
     */
    private var playingPosition = 0
    /**
     * Kept so scrollToPosition can reach the player list; null until initialize.
     */
    private var layoutManager: LinearLayoutManager? = null
    /**
     * Null until initialize, so removals before then change the queue without telling any adapter.
     */
    private var adapter:ExoPlayerListAdapter? =null
    /**
     * Null until setListener; every callback uses a safe call, so events are dropped while it is
     * unset.
     */
    private var listener: IPlayerVMListener? = null
    private var moveAnimation : Animation? = null

    val layoutManagerObservable = ObservableField<LinearLayoutManager>()
    val adapterObservable = ObservableField<ExoPlayerListAdapter>()
    val overlayVisibleObservable = ObservableBoolean(false)
    val busyObservable  = ObservableBoolean(false)
    val selectedIndexObservable = ObservableInt(0)
    val visibilityObservable = ObservableInt(View.GONE)

    val thumbnailObservable = ObservableField<Bitmap>()
    val touchHelperObservable = ObservableField<ItemTouchHelper>()

    // The state the play-queue sheet (playlist_sheet) binds. Its layout manager is a separate
    // instance, because a layout manager can be attached to only one list.
    val adapterField: ObservableField<ExoPlayerListAdapter> get() = adapterObservable
    val touchHelperField: ObservableField<ItemTouchHelper> get() = touchHelperObservable
    /**
     * Typed as the base LayoutManager, so scrollToPosition casts it back to LinearLayoutManager
     * before scrolling.
     */
    val layoutManagerField = ObservableField<androidx.recyclerview.widget.RecyclerView.LayoutManager>()
    val animationObservable = ObservableField<Animation>()

    private val resourceProvider = ResourceProvider.getInstance()

    // The names the player layout binds.
    val animation: ObservableField<Animation> get() = animationObservable
    val bitmapField: ObservableField<Bitmap> get() = thumbnailObservable
    /**
     * Same object that showThumbnail sets to true and clears 200 ms later.
     */
    val fullscreenFlag: ObservableBoolean get() = overlayVisibleObservable
    /**
     * Same object as bottomSheetVisibility, so a change through either name shows in both
     * bindings.
     */
    val progressValue: ObservableInt get() = visibilityObservable
    val toolbarValue = ObservableInt(View.VISIBLE)
    val visibilityFlag = ObservableBoolean(true)
    val adVisibility = ObservableInt(View.VISIBLE)
    val bottomSheetVisibility: ObservableInt get() = visibilityObservable

    init {

        ExoPlayerDataHolder.getVideoList()?.let {
            queue = it
        }
    }

    /**
     * Indices outside 0..size-1 are ignored, including the -1 that adapterPosition gives for a
     * detached row.
     */
    fun removeItem(position : Int) {
        if (position < 0 || position >= queue.size) {
            return
        }

        // Only an ArrayList-backed queue is modified in place
        if (position == 0 && queue.size == 1) {
            // The last entry is being removed: the listener gets index 0 and then onPlaybackReset,
            // because nothing is left to play.
            resourceProvider.showToast(resourceProvider.getString(R.string.removed_all_videos_from_queue))
            (queue as? ArrayList<VideoFileInfo>)?.removeAt(position)
            listener?.onPlaylistIndexChanged(position, false)
            adapter?.updateAndNoitfy(queue)
            adapter?.notifyItemRemoved(position)
            adapter?.notifyDataSetChanged()
            listener?.onPlaybackReset()
            return
        } else if (position == playingPosition) {
            (queue as? ArrayList<VideoFileInfo>)?.removeAt(position)
            listener?.onPlaylistUpdated(queue)
            adapter?.notifyItemRemoved(position)
            adapter?.updateAndNoitfy(queue)
            // The next entry slides into the removed index, so reselecting that index hands
            // playback to it. With [A,B,C] playing 1, removing 1 leaves [A,C], and C becomes
            // current.
            adapter?.setSelectedPosition(position)
            listener?.onPlaylistIndexChanged(position, false)
        } else {
            (queue as? ArrayList<VideoFileInfo>)?.removeAt(position)
            // Any other entry: only the list and the adapter change, and the current video keeps
            // playing.
            listener?.onPlaylistUpdated(queue)
            adapter?.notifyItemRemoved(position)
            adapter?.updateAndNoitfy(queue)
        }
    }

    /**
     * Puts the entry at the top of both the player list and the queue sheet; a list that has not
     * been created yet is skipped.
     */
    fun scrollToPosition(mCurrentVideoPosition: Int) {
        layoutManager?.scrollToPositionWithOffset(mCurrentVideoPosition, 0)
        (layoutManagerField.get() as? LinearLayoutManager)?.scrollToPositionWithOffset(mCurrentVideoPosition, 0)
    }

    fun setPlayingPosition(currentPosition: Int) {
        playingPosition = currentPosition
    }

    fun setListener(listener: IPlayerVMListener) {
        this.listener = listener
    }

    /**
     * Calling this again builds new layout managers and a new adapter around the same queue.
     */
    fun initialize() {
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        layoutManagerObservable.set(layoutManager)
        layoutManagerField.set(LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false))
        adapter = ExoPlayerListAdapter(context,queue, this,1)
        adapterObservable.set(adapter)
        adapter?.setSelectedPosition(playingPosition)


        touchHelperObservable.set(ItemTouchHelper(swipeCallback))
    }

    /**
     * Flashes the bitmap over the player with the move animation and asks the media scanner to
     * index the file at path. The scan is skipped when path is null, and any exception is caught
     * here.
     */
    fun showThumbnail(path: String?, bitmap: Bitmap?) {
        try {
            moveAnimation = AnimationUtils.loadAnimation(context,R.anim.move)
            moveAnimation?.setAnimationListener(this)

            thumbnailObservable.set(bitmap)
            overlayVisibleObservable.set(true)
            animationObservable.set(moveAnimation)

            val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
            if (path != null) {
                intent.data = Uri.fromFile(File(path))
                context.sendBroadcast(intent)
            }

            // Runs on the calling thread's looper and hides the overlay 200 ms after it was shown.
            Handler().postDelayed({
                overlayVisibleObservable.set(false)
            },200)

        } catch (e: Exception) {

        }

    }

    /**
     * Redraws every row, so the previous highlight is cleared along with the new one drawn.
     */
    fun highlightPosition(currentVideoPosition: Int) {
        adapter?.setSelectedPosition(currentVideoPosition)
        adapter?.notifyDataSetChanged()
    }

    /**
     * getMovementFlags below replaces the flags given here, allowing vertical drag and horizontal
     * swipe.
     */
    private val swipeCallback: ItemTouchHelper.SimpleCallback =
        object : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.RIGHT or ItemTouchHelper.LEFT) {
            override fun getMovementFlags(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder
            ): Int {
                return ItemTouchHelper.Callback.makeMovementFlags(
                    ItemTouchHelper.UP or ItemTouchHelper.DOWN,
                    ItemTouchHelper.START or ItemTouchHelper.END
                )
            }

            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean {
                // Moves the entry, shifting the ones between, as the moved-item notice shows it.
                val from = viewHolder.adapterPosition
                val to = target.adapterPosition
                // Shifts the entries in between; with [A,B,C,D], from 0 to 2 removes A and inserts
                // it at 2, giving [B,C,A,D].
                queue.add(to, queue.removeAt(from))
                adapter?.notifyItemMoved(from, to)
                return true
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, swipeDirection: Int) {
                // Either swipe direction removes the entry the same way the remove button does.
                removeItem(viewHolder.adapterPosition)
            }


            override fun isItemViewSwipeEnabled(): Boolean {
                return true
            }

            override fun isLongPressDragEnabled(): Boolean {
                // A long press starts a drag, which onMove turns into a queue reorder.
                return true
            }
        }

    override fun onAnimationEnd(animation: Animation?) {

    }

    override fun onAnimationRepeat(animation: Animation?) {

    }

    override fun onAnimationStart(animation: Animation?) {

    }

    override fun onItemClick(position: Int) {
        // With no listener, or when interceptPlaybackPoint returns false, the index change is sent
        // at once; when it returns true, the change is left to the lambda it was given.
        if (listener == null || !listener!!.interceptPlaybackPoint("PLAYLIST_VIDEO_SELECTED") { listener?.onPlaylistIndexChanged(position, false) }) {
            listener?.onPlaylistIndexChanged(position, false)
        }
        // Sent whether the index change went out directly or was intercepted.
        listener?.onPlaybackStarted()
    }

    override fun onRemoveClick(position: Int) {
        Log.d("remove_queue", "onItemRemoved: vm ")
        removeItem(position)
    }
}
