/*
 * Drives a small now-playing bar inside a host activity from the shared service held in
 * MusicUtils.playbackService. The companion create builds the strip and registers it as a
 * lifecycle observer. onStart registers a receiver for metadata and play-state broadcasts and
 * binds only when the service is found running. Every broadcast, resume or service connection
 * re-runs updateStrip, which reads track, artist, album and play state and shows or hides the bar.
 * The queue button opens a bottom sheet over a now-playing cursor whose adapter calls back through
 * RecyclerItemListener; the queue fields live only while that sheet is open.
 */
package com.example.asd_cleaner.whatsapphub.music

import android.app.ActivityManager
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.database.Cursor
import android.os.IBinder
import android.text.TextUtils
import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageButton
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.ixrovel.adapter.RecyclerListDragSwipeAdapter
import com.ixrovel.helper.SimpleItemTouchHelperCallback
import com.ixrovel.intrface.RecyclerItemListener
import com.ixrovel.music.MediaPlaybackService
import com.ixrovel.music.MusicUtils
import com.ixrovel.themelibrary.BroadcastUtils
import com.ixrovel.themelibrary.R
import com.ixrovel.themelibrary.ThemeUtils
import com.ixrovel.utils.NowPlayingCursor

/**
 * Self-contained now-playing strip for the WhatsApp features.
 */
class WhatsAppNowPlayingStrip private constructor(
    private val activity: FragmentActivity,
    private val stripView: View
) : DefaultLifecycleObserver, RecyclerItemListener {

    /**
     * Each lookup can return null if the layout lacks that id, so every later use goes through a
     * safe call and a missing control is just left unwired.
     */
    private val artView: ImageView? = stripView.findViewById(com.example.asd_cleaner.R.id.wpNowPlayingArt)
    private val titleView: TextView? = stripView.findViewById(com.example.asd_cleaner.R.id.wpNowPlayingTitle)
    private val artistView: TextView? = stripView.findViewById(com.example.asd_cleaner.R.id.wpNowPlayingArtist)
    private val playPauseButton: AppCompatImageButton? = stripView.findViewById(com.example.asd_cleaner.R.id.wpNowPlayingPlayPause)
    private val closeButton: AppCompatImageButton? = stripView.findViewById(com.example.asd_cleaner.R.id.wpNowPlayingClose)
    private val queueButton: AppCompatImageButton? = stripView.findViewById(com.example.asd_cleaner.R.id.wpNowPlayingQueue)
    private val trackHolder: View? = stripView.findViewById(com.example.asd_cleaner.R.id.wpNowPlayingTrackHolder)


    /**
     * Non-null only while this strip holds its own binding; bindPlaybackService checks it to avoid
     * binding twice, and onDestroy and stopPlayback release it.
     */
    private var serviceToken: MusicUtils.ServiceToken? = null
    /**
     * Prevents a second registration on repeated onStart calls and an unregister in onStop when
     * nothing was registered.
     */
    private var receiverRegistered = false

    // Queue bottom sheet state
    private var queueDialog: BottomSheetDialog? = null
    /**
     * Set in showQueue and nulled together by resetQueueState, whether the sheet is dismissed,
     * closed through closeQueue or fails while being built.
     */
    private var queueAdapter: RecyclerListDragSwipeAdapter? = null
    /**
     * Owned here once the sheet opens; resetQueueState closes it, and onItemMove and onItemRemove
     * edit it in place only when it is a NowPlayingCursor.
     */
    private var queueCursor: Cursor? = null
    private var touchHelper: ItemTouchHelper? = null

    /**
     * Any matching broadcast triggers a full refresh without reading the intent extras, so
     * metadata and play-state changes take the same path.
     */
    private val playbackReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            updateStrip()
        }
    }

    init {
        val openPlayer = { _: View -> openPlayerActivity() }
        trackHolder?.setOnClickListener(openPlayer)
        artView?.setOnClickListener(openPlayer)
        playPauseButton?.setOnClickListener { togglePlayPause() }
        closeButton?.setOnClickListener { stopPlayback() }
        queueButton?.setOnClickListener { showQueue() }
    }

    override fun onStart(owner: LifecycleOwner) {
        if (!receiverRegistered) {
            val filter = IntentFilter().apply {
                addAction("com.android.music.metachanged")
                addAction("com.android.music.playstatechanged")
            }
            BroadcastUtils.registerReceiver(activity, playbackReceiver, filter)
            receiverRegistered = true
        }
        // updateStrip runs right away so a service already held in MusicUtils shows at once; if a
        // binding is still pending, onServiceConnected refreshes again later.
        bindPlaybackService()
        updateStrip()
    }

    override fun onResume(owner: LifecycleOwner) {
        // Refreshes on every resume, including a resume after a pause, where onStart does not run.
        updateStrip()
    }

    override fun onStop(owner: LifecycleOwner) {
        if (receiverRegistered) {
            // Unregistering is wrapped so an exception does not escape onStop; the flag is reset
            // either way so the next onStart registers again.
            try {
                activity.unregisterReceiver(playbackReceiver)
            } catch (e: Exception) {
            }
            receiverRegistered = false
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // Closes the queue sheet and its cursor first, then releases this strip's binding, then
        // stops observing the lifecycle.
        closeQueue()
        serviceToken?.let { MusicUtils.unbindFromService(it) }
        serviceToken = null
        activity.lifecycle.removeObserver(this)
    }


    private fun bindPlaybackService() {
        // Binds only when no instance is shared yet, this strip holds no token, and the
        // running-services check finds the service.
        if (MusicUtils.playbackService != null || serviceToken != null || !isServiceRunning()) return
        serviceToken = MusicUtils.bindToService(activity, object : ServiceConnection {
            override fun onServiceConnected(className: ComponentName?, service: IBinder?) {
                // The binder is accepted only if it is the service's own MyBinder; any other
                // binder leaves playbackService and the bar unchanged.
                val myService = (service as? MediaPlaybackService.MyBinder)?.getService()
                if (myService != null) {
                    MusicUtils.playbackService = myService
                    updateStrip()
                }
            }

            override fun onServiceDisconnected(className: ComponentName?) {
                // Losing the connection hides the bar, though playbackService itself is not
                // cleared here.
                hideStrip()
            }
        })
    }

    private fun updateStrip() {
        val service = MusicUtils.playbackService
        if (service == null) {
            hideStrip()
            return
        }

        // Every service read is wrapped so a failing call degrades to an empty title, a hidden
        // artist, album id -1 or a play icon instead of throwing out of a broadcast or lifecycle
        // callback.
        val title = try { service.getTrackName() } catch (e: Exception) { null }
        // The bar stays up with an empty title while the queue still has songs; for example a null
        // title with a queue of 3 still shows it, while a null title with an empty or null queue
        // hides it.
        if (TextUtils.isEmpty(title) && !hasNowPlayingSongs(service)) {
            hideStrip()
            return
        }

        titleView?.text = title.orEmpty()
        val artist = try { service.getArtistName() } catch (e: Exception) { null }
        artistView?.apply {
            // An empty artist collapses its line with GONE instead of leaving a blank row.
            visibility = if (TextUtils.isEmpty(artist)) View.GONE else View.VISIBLE
            text = artist.orEmpty()
        }

        val albumId = try { service.getAlbumId() } catch (e: Exception) { -1L }
        artView?.let { MusicUtils.loadAlbumArt(activity, it, albumId, null) }

        updatePlayPauseIcon(service)
        showStrip()
    }

    private fun updatePlayPauseIcon(service: MediaPlaybackService) {
        val isPlaying = try { service.isPlaying() } catch (e: Exception) { false }
        playPauseButton?.setImageResource(
            if (isPlaying) R.drawable.ic_player_pause else R.drawable.ic_player_play
        )
    }

    private fun hasNowPlayingSongs(service: MediaPlaybackService): Boolean =
        try { service.getQueue()?.isNotEmpty() == true } catch (e: Exception) { false }

    private fun hideStrip() {
        if (stripView.visibility != View.GONE) stripView.visibility = View.GONE
    }

    private fun showStrip() {
        if (stripView.visibility != View.VISIBLE) stripView.visibility = View.VISIBLE
    }

    private fun isServiceRunning(): Boolean {
        return try {
            val manager = activity.getSystemService(Context.ACTIVITY_SERVICE)
                    as ActivityManager
            // Scans every running service, with Int.MAX_VALUE as the limit, and matches by class
            // name; failing to read the list counts as not running.
            manager.getRunningServices(Int.MAX_VALUE).any {
                it.service.className == MediaPlaybackService::class.java.name
            }
        } catch (e: Exception) {
            false
        }
    }

    private fun openPlayerActivity() {
        // Taps are ignored while no service is shared.
        if (MusicUtils.playbackService == null) return
        activity.startActivity(WhatsAppMusicPlayerActivity.createIntent(activity))
    }

    private fun togglePlayPause() {
        val service = MusicUtils.playbackService ?: return
        try {
            // If pause or play throws, the icon is left as it was, since the new state may not
            // have taken effect.
            if (service.isPlaying()) service.pause() else service.play()
        } catch (e: Exception) {
            return
        }
        updatePlayPauseIcon(service)
    }

    /**
     * Unbinds, stops the service, then pauses and destroys the shared instance before clearing the
     * global reference; an exception skips the remaining steps, but the bar is hidden either way.
     */
    private fun stopPlayback() {
        try {
            serviceToken?.let { MusicUtils.unbindFromService(it) }
            serviceToken = null
            activity.stopService(Intent(activity.applicationContext, MediaPlaybackService::class.java))
            MusicUtils.playbackService?.let { service ->
                service.pause()
                service.onDestroy()
            }
            MusicUtils.playbackService = null
        } catch (e: Exception) {
        }
        hideStrip()
    }


    private fun getThemedContext(): Context {
        val typedValue = TypedValue()
        val theme = activity.theme
        // If the activity theme already defines music_background the activity is used for
        // inflation; otherwise a dark or light theme is picked from night mode so the queue
        // layout's attributes resolve.
        if (theme.resolveAttribute(com.ixrovel.themelibrary.R.attr.music_background, typedValue, true)) {
            return activity
        }
        val themeId = if (ThemeUtils.isNightMode(activity)) {
            com.ixrovel.themelibrary.R.style.DarkModeWithGradient
        } else {
            com.ixrovel.themelibrary.R.style.Theme_Light
        }
        return ContextThemeWrapper(activity, themeId)
    }

    private fun showQueue() {
        if (!ThemeUtils.isActivityAlive(activity)) return
        try {
            val cursor = MusicUtils.getNowPlayingCursor(activity)
            // A null cursor means there is nothing to list, so a toast is shown and no state is
            // stored.
            if (cursor == null) {
                Toast.makeText(activity, R.string.wp_queue_empty, Toast.LENGTH_SHORT).show()
                return
            }

            queueCursor = cursor
            val contentView = LayoutInflater.from(getThemedContext())
                .inflate(com.ixrovel.music.R.layout.bs_nowplaying_list, null)
            val dialog = BottomSheetDialog(
                activity,
                com.ixrovel.themelibrary.R.style.QBottomSheetDialog
            ).apply {
                setContentView(contentView)
                setCanceledOnTouchOutside(true)
                // Dismissal by any route clears the queue fields and closes the cursor.
                setOnDismissListener { resetQueueState() }
            }
            queueDialog = dialog

            val service = MusicUtils.playbackService
            val countView = contentView.findViewById<TextView>(com.ixrovel.music.R.id.songcount)
            if (countView != null && service != null) {
                val total = try { service.getQueue()?.size ?: 0 } catch (e: Exception) { 0 }
                // Shows the queue position over the queue size; for example position 2 in a
                // 10-song queue reads (2/10).
                countView.text = "(${service.getQueuePosition()}/$total)"
            }
            contentView.findViewById<View>(com.ixrovel.music.R.id.closebs)?.setOnClickListener { closeQueue() }

            val recycler = contentView.findViewById<RecyclerView>(com.ixrovel.music.R.id.rv_nowplayingsongList)
            val layoutManager = LinearLayoutManager(activity)
            recycler.layoutManager = layoutManager
            // Passing this strip as listener is how the adapter's clicks, drags and swipes reach
            // the overrides below.
            val adapter = RecyclerListDragSwipeAdapter(activity, cursor, this@WhatsAppNowPlayingStrip, true)
            adapter.setShowSelectedCheckBox(false)
            recycler.adapter = adapter
            queueAdapter = adapter

            val callback = SimpleItemTouchHelperCallback(adapter)
            val helper = ItemTouchHelper(callback)
            helper.attachToRecyclerView(recycler)
            touchHelper = helper

            service?.let {
                try {
                    // Puts the current track at the top of the list; a failing position read
                    // leaves the list at its start.
                    layoutManager.scrollToPositionWithOffset(it.getQueuePosition(), 0)
                } catch (e: Exception) {
                }
            }
            dialog.show()
        } catch (e: Throwable) {
            // Any failure while building drops the stored queue state and closes the cursor.
            resetQueueState()
        }
    }

    private fun closeQueue() {
        runCatching {
            // Dismissing fires the dismiss listener, which already resets; the explicit reset
            // below also covers a sheet that is null or was never shown.
            queueDialog?.takeIf { it.isShowing }?.dismiss()
        }
        resetQueueState()
    }

    private fun resetQueueState() {
        queueDialog = null
        queueAdapter = null
        // Wrapped so a cursor that throws on close still lets the remaining fields be cleared.
        runCatching { queueCursor?.close() }
        queueCursor = null
        touchHelper = null
    }


    fun onDragEnd(holder: RecyclerView.ViewHolder) {
        // Redraws every row once a drag ends so the list matches the reordered cursor.
        queueAdapter?.notifyDataSetChanged()
    }

    override fun onItemLongClick(pos: Int) {

    }

    override fun onItemClick(pos: Int) {
        // Moves to the tapped position and restarts the queue from it, then closes the sheet;
        // without a service only the sheet closes.
        MusicUtils.playbackService?.let { service ->
            service.setQueuePosition(pos)
            MusicUtils.playAll(activity, service.getQueue(), pos)
        }
        closeQueue()
    }

    override fun onStartDrag(viewHolder: RecyclerView.ViewHolder?) {
        // Uses the helper attached in showQueue; after a reset touchHelper is null and the request
        // is ignored.
        if (viewHolder != null) touchHelper?.startDrag(viewHolder)
    }

    // The adapter reports the handle's release here, as the other queue hosts read it.
    override fun onStartSwipe(viewHolder: RecyclerView.ViewHolder?) {
        if (viewHolder != null) onDragEnd(viewHolder)
    }

    /**
     * Reorders the cursor in place without a reload; a cursor of any other type ignores the move.
     */
    override fun onItemMove(fromPosition: Int, toPosition: Int) {
        (queueCursor as? NowPlayingCursor)?.moveItem(fromPosition, toPosition)
    }

    override fun onItemRemove(position: Int) {
        val cursor = queueCursor as? NowPlayingCursor ?: return
        // The same cursor is handed back to the adapter only when removal succeeded, so it rebinds
        // to the shortened list.
        if (cursor.removeItem(position)) queueAdapter?.swapCursor(cursor)
    }


    companion object {
        /**
         * The constructor is private, so every strip comes from here and is registered as an
         * observer, which is what makes its lifecycle callbacks run.
         */
        fun create(activity: FragmentActivity, stripView: View): WhatsAppNowPlayingStrip {
            val strip = WhatsAppNowPlayingStrip(activity, stripView)
            activity.lifecycle.addObserver(strip)
            return strip
        }
    }
}
