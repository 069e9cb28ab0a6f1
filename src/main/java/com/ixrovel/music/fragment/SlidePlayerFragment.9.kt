/*
 * Shows the now-playing player panel. It pages album art for the current queue through a classic
 * ViewPager, or through a ViewPager2 carousel for theme 6, and turns colours taken from the art
 * into panel backgrounds and palette-listener callbacks. MusicUtils.sService is the shared source
 * of track names, audio id and queue positions, and the long click, the menu and the pager setup
 * all read it. The lifecycle order matters: onStart registers for play-state and metadata
 * broadcasts and schedules progress updates, onStop cancels message 1 and unregisters, and
 * onDestroy ends the Worker's looper. bindCursor needs rootView and the cursor field set
 * beforehand, because it dereferences both with !!.
 */
package com.ixrovel.music.fragment

import android.app.SearchManager
import android.content.ContentUris
import android.content.Intent
import android.content.IntentFilter
import android.database.Cursor
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Looper
import android.provider.MediaStore
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.CompositePageTransformer
import androidx.viewpager2.widget.MarginPageTransformer
import androidx.viewpager2.widget.ViewPager2
import com.ixrovel.HiderListener
import com.ixrovel.adapter.ImagePagerAdapter
import com.ixrovel.adapter.ImagePagerAdapter2
import com.ixrovel.adapter.RecyclerListDragSwipeAdapter
import com.ixrovel.adapter.TrackAdapter
import com.ixrovel.asynctask.FetchSavedNowPlayingModel
import com.ixrovel.intrface.PlaylistItemClickListener
import com.ixrovel.intrface.RecyclerItemClickListener
import com.ixrovel.intrface.RecyclerItemListener
import com.ixrovel.lyrics.LyricsVisibilityListener
import com.ixrovel.model.NowPlayingQueueModel
import com.ixrovel.music.MusicUtils
import com.ixrovel.music.R
import com.ixrovel.slidinguppanel.SlidingUpPanelLayout
import com.ixrovel.themelibrary.BroadcastUtils
import com.ixrovel.themelibrary.FirebaseAnalyticsUtils
import com.ixrovel.themelibrary.IMovedFilelistener
import com.ixrovel.themelibrary.ThemeUtils
import com.ixrovel.themelibrary.mediaplaylist.MediaPlaylistDbModel
import com.ixrovel.themelibrary.palette.OnExtractColorFromBitmap

class SlidePlayerFragment : Fragment(), MusicUtils.Defs,
    View.OnLongClickListener,
    RecyclerItemClickListener,
    RecyclerItemListener,
    FetchSavedNowPlayingModel,
    LyricsVisibilityListener,
    PlaylistItemClickListener,
    TrackAdapter.NotifyPlaylistData,
    MusicUtils.UpdatePlaylistListener,
    RecyclerListDragSwipeAdapter.NowPlayListener,
    HiderListener,
    IMovedFilelistener {

    // ========== UI Components ==========
    private var lyricsCopiedView: TextView? = null
    private var albumArtView: ImageView? = null
    var panelView: View? = null
    private var overlayView: View? = null
    var editText: EditText? = null
    private lateinit var playPauseButton: ImageButton
    private lateinit var skipNextButton: ImageButton
    private var rootView: View? = null

    // ========== State ==========
    private var isSeeking = false
    private var lastTrackId: Long = 0
    private var position: Long = 0
    private var lastUpdateTime: Long = 0

    // ========== Configuration ==========
    var themeIndex = 0

    // ========== Data & Adapters ==========
    private var worker: Worker? = null
    private var viewPager: ViewPager? = null
    private var viewPager2: ViewPager2? = null
    private var pagerAdapter: ImagePagerAdapter? = null
    private var pagerAdapter2: ImagePagerAdapter2? = null
    var slidingPanel: SlidingUpPanelLayout? = null
    private var cursor: Cursor? = null
    /**
     * The same map instance goes to every ImagePagerAdapter built in bindCursor, so each new
     * adapter receives the entries the previous one had.
     */
    private var adapterCache = HashMap<Any?, Any?>()
    private var colorExtractor: OnExtractColorFromBitmap? = null
    private var closeListener: CloseMusicListener? = null
    private var interactionListener: OnSlidePlayerFragmentInteractionListener? = null
    private var dragSwipeAdapter: RecyclerListDragSwipeAdapter? = null

    companion object {
        /**
         * The arguments bundle is empty, so the fragment takes no parameters and gets its data
         * from MusicUtils.sService and bindCursor.
         */
        fun newInstance(): SlidePlayerFragment {
            val fragment = SlidePlayerFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onDestroy() {
        // The ?. skips this while no Worker exists. Quitting ends Looper.loop() so the background
        // thread's run() can return.
        worker?.quitLooper()
        super.onDestroy()
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared so the fragment keeps no reference to the host's listeners after it is detached.
        interactionListener = null
        closeListener = null
    }

    /**
     * Opens a system media-search chooser for the playing track. It returns true when the chooser
     * starts and also when reading the service throws. It returns false, so the click is not
     * consumed, for recordings with unknown album and artist, for negative ids, and for items that
     * MediaStore flags as not music.
     */
    override fun onLongClick(view: View?): Boolean {
        var currentArtistName = ""
        var currentAlbumName = ""
        var currentTrackName = ""
        var id: Long = 0
        try {
            // With no service bound, the names stay empty and id stays 0, so the MediaStore lookup
            // below still runs, for id 0.
            if (MusicUtils.sService != null) {
                currentArtistName = MusicUtils.sService!!.getArtistName().toString()
                currentAlbumName = MusicUtils.sService!!.getAlbumName().toString()
                currentTrackName = MusicUtils.sService!!.getTrackName().toString()
                id = MusicUtils.sService!!.getAudioId()
            }
        } catch (ignored: Exception) {
            return true
        }

        // Example: album and artist both equal to UNKNOWN_STRING with the title "voice recording
        // 1" matches. The title "Recording 1" does not, because contains is case-sensitive.
        if (MediaStore.UNKNOWN_STRING == currentAlbumName &&
            MediaStore.UNKNOWN_STRING == currentArtistName &&
            currentTrackName.contains("recording")
        ) {
            // not music
            return false
        }
        if (id < 0) {
            return false
        }
        var isMusic = true
        if (id >= 0) {
            val uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id)
            val _cursor = MusicUtils.query(
                activity, uri,
                arrayOf(MediaStore.Audio.Media.IS_MUSIC), null, null, null
            )
            if (_cursor != null) {
                // A missing row counts as music, so only an explicit IS_MUSIC of 0 stops the
                // search.
                if (!_cursor.moveToFirst() || _cursor.getInt(0) != 0) {
                    isMusic = true
                } else {
                    // Ringtones, alarms, notifications, etc.
                    isMusic = false
                }
                _cursor.close()
            }
        }
        if (!isMusic) {
            // not music
            return false
        }
        val unknown = MediaStore.UNKNOWN_STRING == currentArtistName
        val unknownAlbum = MediaStore.UNKNOWN_STRING == currentAlbumName

        // The query stays null, so the search rests on the artist, album and title extras, and
        // mediasearch is formatted with a null argument.
        val query: String? = null

        val mediaSearchTitle = getString(com.ixrovel.themelibrary.R.string.mediasearch, query)
        val i = Intent()
        i.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        i.action = MediaStore.INTENT_ACTION_MEDIA_SEARCH
        i.putExtra(SearchManager.QUERY, query)
        // The artist and album extras are left out when they hold the unknown placeholder, so the
        // search never receives that string.
        if (!unknown) {
            i.putExtra(MediaStore.EXTRA_MEDIA_ARTIST, currentArtistName)
        }
        if (!unknownAlbum) {
            i.putExtra(MediaStore.EXTRA_MEDIA_ALBUM, currentAlbumName)
        }
        i.putExtra(MediaStore.EXTRA_MEDIA_TITLE, currentTrackName)
        i.putExtra(MediaStore.EXTRA_MEDIA_FOCUS, null as String?)
        startActivity(Intent.createChooser(i, mediaSearchTitle))
        return true
    }

    /**
     * Each id is tested separately and the result always comes from super, so handling an item
     * here does not mark the event as consumed.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id: Int = item.itemId
        if (id == R.id.action_share1) {
            shareCurrentTrack()
            FirebaseAnalyticsUtils.logEventWithParam(context, "Audio_Share","Audio_Share","Audio_Share")
        }

        if (id == R.id.player_three_dot) {
            // Opens the options for the song at the service's current position in the queue list
            // adapter. Nothing happens until both the adapter and the service exist.
            if (dragSwipeAdapter != null && MusicUtils.sService != null) dragSwipeAdapter!!.showSongOptions(MusicUtils.sService!!.currentPosition)
        }
        if (id == R.id.battery_optimisation) {
            ThemeUtils.openBatteryOptimizationSettings(activity)
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        try {
            val m1 = menu.findItem(R.id.player_three_dot)
            val m = menu.findItem(R.id.action_share1)
            val cast = menu.findItem(R.id.battery_optimisation)
            Log.d("castdata", "onPrepareOptionsMenu: $themeIndex 0")

            // Themes 0, 2, 4 and 5 get white icons, and every other theme gets black ones.
            if (themeIndex == 0 || themeIndex == 4||themeIndex==5||themeIndex==2) {
                Log.d("castdata", "onPrepareOptionsMenu: if $m1")
                m?.setIcon(resources.getDrawable(com.ixrovel.themelibrary.R.drawable.round_share_white_24dp))
                m1?.setIcon(resources.getDrawable(R.drawable.ic_more_vert_white_24dp))
                cast?.setIcon(resources.getDrawable(com.ixrovel.themelibrary.R.drawable.ic_new_player_background_music))
            } else {
                Log.d("castdata", "onPrepareOptionsMenu: else")
                m1?.setIcon(resources.getDrawable(R.drawable.ic_more_vert_black_24dp))
                m?.setIcon(resources.getDrawable(com.ixrovel.themelibrary.R.drawable.round_share_black_24dp))
                cast?.setIcon(resources.getDrawable(com.ixrovel.themelibrary.R.drawable.ic_new_player_background_music_black))
            }

            // The battery item is visible only while the app is not yet exempt from battery
            // optimisation. If the menu lacks that item, the !! throws and the catch below logs
            // it.
            cast!!.isVisible = !ThemeUtils.isBatteryOptimizationIgnored(activity)

        } catch (ex: Exception) {
            Log.d("castdata", "onPrepareOptionsMenuex: exv ${ex.message}")

        }
    }

    override fun onStart() {
        super.onStart()
        // Reset here so progress handling resumes; onStop sets it back to true.
        isSeeking = false
        val f = IntentFilter()
        // Both actions are delivered to metaChangeReceiver. The filter is copied into a new
        // IntentFilter before registering.
        f.addAction("com.android.music.playstatechanged")
        f.addAction("com.android.music.metachanged")
        BroadcastUtils.registerReceiver(
            activity, metaChangeReceiver,
            IntentFilter(f)
        )

        // The views are refreshed at once, because broadcasts sent while the fragment was stopped
        // never reached the unregistered receiver.
        updateNowPlayingViews()
        refreshPlaybackState()
        scheduleProgressUpdate(1L)
    }

    override fun onStop() {
        isSeeking = true
        // Cancels queued messages with what 1 on messageHandler before the receiver is
        // unregistered.
        messageHandler.removeMessages(1)
        requireActivity().unregisterReceiver(metaChangeReceiver)
        super.onStop()
    }

    override fun onPlaylistRemoved(mediaPlaylistDbModel: MediaPlaylistDbModel?) {
    }

    /**
     * Refreshes the queue list and rebuilds the album-art pager. A null argument shows a database
     * error and returns. Otherwise all work uses the fragment's own cursor field, not the
     * argument, and that field must already be set, as must rootView.
     */
    fun bindCursor(cursor: Cursor?) {
        if (cursor == null) {
            MusicUtils.displayDatabaseError(activity)
            return
        }
        var anInt = 0
        // Rewinds to the first row before updateCursorFields runs and before the list adapter
        // receives the cursor.
        this.cursor!!.moveToFirst()
        updateCursorFields(this.cursor)
        if (dragSwipeAdapter != null) {
            dragSwipeAdapter!!.swapCursor(this.cursor)
            dragSwipeAdapter!!.notifyDataSetChanged()
        }

        viewPager = rootView!!.findViewById<View>(R.id.pager) as ViewPager?
        viewPager2=rootView!!.findViewById(R.id.view_pager2)
        // Theme 6 with a view_pager2 in the layout uses the ViewPager2 carousel. Every other case
        // falls through to the classic ViewPager.
        if (viewPager2 != null && themeIndex==6) {
            // Clipping is turned off and three pages are kept offscreen, so neighbouring pages
            // stay drawn beside the current one.
            viewPager2!!.setClipToPadding(false)
            viewPager2!!.setClipChildren(false)
            viewPager2!!.setOffscreenPageLimit(3)
            // Child 0 of a ViewPager2 is its internal RecyclerView, so turning its overscroll off
            // removes the edge glow.
            viewPager2!!.getChildAt(0).setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER)

            // Pages are spaced 40 px apart by MarginPageTransformer, and applyPageTransform then
            // adjusts each page for its scroll offset.
            val compositeTransformer = CompositePageTransformer().apply {
                addTransformer(MarginPageTransformer(40))
                addTransformer { page, position ->
                    applyPageTransform(page, position)
                }
            }
            viewPager2!!.setPageTransformer(compositeTransformer)

            viewPager2!!.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            })
            val context = requireActivity()

            pagerAdapter2 = ImagePagerAdapter2(context,object : OnExtractColorFromBitmap {
                override fun onReadyColors(darkColor: Int, lightColor: Int, imgView: ImageView?) {

                    // Colours are forwarded only while the activity is alive and
                    // getPaletteListener finds a listener.
                    if (ThemeUtils.isActivityAlive(activity)) {
                        if (getPaletteListener(this@SlidePlayerFragment) != null) {
                            getPaletteListener(this@SlidePlayerFragment)!!.onReadyColors(darkColor,lightColor,imgView)
                        }
                    }

                }
            })

            viewPager2!!.adapter = pagerAdapter2
        }
        else {
            var leftPadding=0
            var pageMargin=0

            // 52 dp of padding and 62 dp of margin go through dpToPx. Without a live activity, raw
            // pixel values of 52 and 32 are used instead.
            if (ThemeUtils.isActivityAlive(activity)) {
                leftPadding = dpToPx(requireActivity(), 52F)
                pageMargin = dpToPx(requireActivity(), 62F)
            } else {
                leftPadding = 52
                pageMargin = 32
            }

            pagerAdapter = ImagePagerAdapter(
                activity, this@SlidePlayerFragment.cursor, adapterCache, themeIndex,
                object : OnExtractColorFromBitmap {
                    override fun onReadyColors(darkColor: Int, lightColor: Int, imgView: ImageView?) {
                        // Theme 0 paints the panel with a top-to-bottom gradient from the light
                        // colour to black. Theme 2 fades from the light colour into theme2_bg.
                        // Theme 5 tints the image with the dark colour. Other themes change
                        // nothing at this step.
                        when (themeIndex) {
                            0 -> {
                                if (slidingPanel != null) {
                                    val gradientDrawable = GradientDrawable(
                                        GradientDrawable.Orientation.TOP_BOTTOM,
                                        intArrayOf(lightColor, Color.BLACK)
                                    )
                                   slidingPanel!!.background = gradientDrawable
                                }
                            }
                            2 -> {
                                val gradientDrawable = GradientDrawable()
                                // Resources are read only while the fragment is attached, because
                                // resources throws once it is detached.
                                if (isAdded && activity != null) {
                                    gradientDrawable.colors =
                                        intArrayOf(
                                            lightColor,
                                            resources.getColor(R.color.theme2_bg),
                                            resources.getColor(R.color.theme2_bg)
                                        )
                                    // A GradientDrawable runs top to bottom by default, and the
                                    // three colours are spaced evenly. The light colour therefore
                                    // fades into theme2_bg by the middle, and the lower half is
                                    // solid theme2_bg.
                                    gradientDrawable.gradientType = GradientDrawable.LINEAR_GRADIENT
                                    slidingPanel?.background = gradientDrawable
                                }
                            }
                            5 -> {
                                imgView?.setColorFilter(darkColor)
                            }
                        }

                        if (ThemeUtils.isActivityAlive(activity)) {
                            if (getPaletteListener(this@SlidePlayerFragment) != null) {
                                getPaletteListener(this@SlidePlayerFragment)!!.onReadyColors(darkColor,lightColor,imgView)

                                // For theme 0 the gradient is applied again after the palette
                                // listener has run.
                                if (themeIndex==0 && slidingPanel!=null){
                                    val gradientDrawable = GradientDrawable(
                                        GradientDrawable.Orientation.TOP_BOTTOM,
                                        intArrayOf(lightColor, Color.BLACK)
                                    )
                                    slidingPanel!!.background = gradientDrawable
                                }

                            }
                        }

                    }

                })

            if (viewPager != null) {


                // Only themes 0 and 3 add side padding and a page margin, which lets neighbouring
                // art show at the edges.
                if (themeIndex == 0 || themeIndex == 3) {
                    viewPager!!.setClipToPadding(false)
                    viewPager!!.setPadding(leftPadding, 0, leftPadding, 0)
                    viewPager!!.setPageMargin(pageMargin)
                }
                // The pager opens on the service's queue position, or on 0 when there is no
                // service.
                anInt =
                    if (MusicUtils.sService != null) MusicUtils.sService!!.getQueuePosition() else 0
                // The pager is kept invisible while the adapter is set and the page jumps without
                // animation. refreshPagerPosition is posted so that it runs after this layout
                // pass.
                viewPager!!.setVisibility(View.INVISIBLE)
                viewPager!!.adapter = pagerAdapter
                viewPager!!.setCurrentItem(anInt, false)
                viewPager!!.post {
                    refreshPagerPosition(this@SlidePlayerFragment)
                }


            }
        }
    }

    fun setPendingPosition(pos: Long) {
        lastUpdateTime = pos
    }

    fun applyTextColor(textColor: Int) {
        // All three views must already be set, because a null one throws at its !!.
        lyricsCopiedView!!.setTextColor(textColor)
        albumArtView!!.setColorFilter(textColor)
        editText!!.setTextColor(textColor)
    }

    /**
     * Restarts playback from a saved queue while the activity is alive. Example: position 3 plays
     * the list from index 3, and a position of 0 or below starts at index 0. The Long position is
     * narrowed with toInt.
     */
    override fun onNowPlayingModelLoaded(queueModel: NowPlayingQueueModel?) {
        if (queueModel != null) {
            val cursor = queueModel.songList
            if (cursor != null && ThemeUtils.isActivityAlive(
                    activity
                )
            ) {
                if (queueModel.position > 0) {
                    MusicUtils.playAll(
                        activity, cursor,
                        queueModel.position.toInt()
                    )

                } else {
                    MusicUtils.playAll(activity, cursor, 0)
                }


            }
        }
    }


    fun setColorListener(listener: OnExtractColorFromBitmap?) {
        colorExtractor = listener
    }


    private val shuffleClickListener = View.OnClickListener {
        FirebaseAnalyticsUtils.logEventWithParam(context, "Audio_Suffle","Audio_Suffle","Audio_Suffle")

        // The analytics event is logged first, then toggleShuffle is called with this fragment.
        toggleShuffle(this@SlidePlayerFragment)
    }

    /**
     * Callbacks the host implements. onDetach clears the reference, so none of them is reached
     * through this fragment after detach.
     */
    interface OnSlidePlayerFragmentInteractionListener {
        fun onCloseRequested()
        fun onPlayerCollapsed()
        fun hideToolbar()
        fun showToolbar()
    }

    /**
     * Owns a minimum-priority background thread that runs its own Looper. The constructor starts
     * the thread and blocks until run() has published the looper, so quitLooper can use looper!!
     * as soon as construction returns.
     */
    private class Worker(name: String) : Runnable {
        private var looper: Looper? = null
        private val lock = Object()

        init {
            val thread = Thread(null, this, name)
            thread.priority = Thread.MIN_PRIORITY
            thread.start()
            synchronized(lock) {
                // Testing the condition in a loop covers spurious wakeups, and it also covers a
                // notifyAll that came before the wait. An interrupt is ignored and the waiting
                // goes on.
                while (looper == null) {
                    try {
                        lock.wait()
                    } catch (ignored: InterruptedException) { }
                }
            }
        }

        fun quitLooper() {
            looper!!.quit()
        }

        override fun run() {
            // The looper is prepared and published under the lock, and notifyAll then wakes the
            // constructor. Looper.loop() blocks this thread until quitLooper is called.
            synchronized(lock) {
                Looper.prepare()
                looper = Looper.myLooper()
                lock.notifyAll()
            }
            Looper.loop()
        }
    }
}
