/*
 * Drives the now-playing panel of a music player from the shared service in MusicUtils: it fills
 * the title, artist and duration views, keeps whichever album-art pager is present on the queue
 * position, and paints a time counter and progress bar. Progress is polled: scheduleProgressUpdate
 * posts a delayed message, and updateProgress returns the delay to use next. During a rewind or
 * fast-forward gesture, updateProgress shows a cached position instead of the service's. Lyrics
 * are read from a lyrics database on a background thread and either shown in place or searched
 * through LyricsActivity; saveLyricsToDb writes them back to the database and to an in-memory map.
 */
package com.ixrovel.music.fragment

import android.content.Intent
import android.database.Cursor
import android.os.Bundle
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import com.ixrovel.HiderListener
import com.ixrovel.SavePlaylistFragment
import com.ixrovel.adapter.ImagePagerAdapter
import com.ixrovel.adapter.ImagePagerAdapter2
import com.ixrovel.adapter.RecyclerListDragSwipeAdapter
import com.ixrovel.adapter.TrackAdapter
import com.ixrovel.asynctask.FetchSavedNowPlayingModel
import com.ixrovel.intrface.PlaylistItemClickListener
import com.ixrovel.intrface.RecyclerItemClickListener
import com.ixrovel.intrface.RecyclerItemListener
import com.ixrovel.lyrics.LyricsActivity
import com.ixrovel.lyrics.LyricsVisibilityListener
import com.ixrovel.music.MusicUtils
import com.ixrovel.music.R
import com.ixrovel.slidinguppanel.SlidingUpPanelLayout
import com.ixrovel.themelibrary.CoroutineThread
import com.ixrovel.themelibrary.IMovedFilelistener
import com.ixrovel.themelibrary.ThemeUtils
import com.ixrovel.themelibrary.lyricsdb.LyricsDB
import com.ixrovel.themelibrary.lyricsdb.LyricsDao
import com.ixrovel.themelibrary.lyricsdb.LyricsModal
import com.ixrovel.themelibrary.runAction
import com.ixrovel.themelibrary.styleTextView
import com.ixrovel.utils.LyricsDbHolder
import com.ixrovel.utils.NowPlayingCursor
import java.util.Locale

/**
* Fragment that controls the slide/now-playing view of the music player,
* including the playback progress, the album art pager and the lyrics views.
*/
class SlidePlayerFragment : Fragment(), MusicUtils.Defs, View.OnLongClickListener,
    RecyclerItemClickListener, RecyclerItemListener, FetchSavedNowPlayingModel,
    LyricsVisibilityListener, PlaylistItemClickListener, TrackAdapter.NotifyPlaylistData,
    MusicUtils.UpdatePlaylistListener, RecyclerListDragSwipeAdapter.NowPlayListener, HiderListener,
    IMovedFilelistener {

    /**
     * Track length in milliseconds from the service; zero or less means unknown, and
     * updateProgress keeps asking the service until it gets a positive value.
     */
    private var duration: Long = 0
    private var hasTheme: Boolean = false
    var themeIndex: Int = 0
    var emptyView: View? = null
    var secondaryView: View? = null
    private lateinit var playButton: ImageButton
    private lateinit var nextButton: ImageButton
    /**
     * While cachedPosition is 0 or more, updateProgress shows it instead of the service position;
     * rewind and fastForward set it during a gesture and reset it to -1 when the gesture ends.
     */
    private var cachedIndex: Int = -1
    private var cachedPosition = -1L
    /**
     * Seek increment that was last actually sent to the service in the current gesture, used to
     * send at most one seek per 250 ms of increment.
     */
    private var lastTrackTime = -0L

    private var worker: Worker? = null

    private var viewPager2: ViewPager2? = null

    private var pagerAdapter: ImagePagerAdapter?= null
    private var pagerAdapter2: ImagePagerAdapter2? = null

    private var dragSwipeAdapter: RecyclerListDragSwipeAdapter? = null
    private var itemTouchHelper: ItemTouchHelper? = null

    var lyricsLayout: View? = null

    /**
     * When true, scheduleProgressUpdate posts nothing, so the refresh loop stops until it is
     * called again.
     */
    private var isSeeking = false
    /**
     * Set by loadLyrics to say whether it targeted a cursor row rather than the playing track;
     * saveLyricsToDb then stores the lyrics under lastPlayedId instead of the current audio id.
     */
    private var isExpanded = false

    private var currentTimeView: TextView? = null
    private var progressBar: ProgressBar? = null
    private lateinit var seekBar: SeekBar
    /**
     * Position in milliseconds at which the current seek gesture started; every increment is
     * measured from it, not from the last seek.
     */
    private var seekStartPosition = 0L
    /**
     * Track id that the latest loadLyrics call resolved.
     */
    private var lastPlayedId = -0L

    private var artistText: TextView? = null

    private var viewPager: ViewPager? = null
    private var lyricsText: String? = null

    var editText: EditText? = null
    var editIcon: View? = null
    var exitView: View? = null
    private var lyricsCopiedView: TextView? = null
    private var rootView: View? = null
    private var infoView: View? = null

    /**
     * Now-playing list; removeNowPlayingItem only edits it when it is a NowPlayingCursor.
     */
    private var cursor: Cursor? = null

    private var lyricsModal: LyricsModal? = null

    var slidingPanel: SlidingUpPanelLayout? = null
    private var flagState = false

    /**
     * Callbacks to the hosting screen for collapsing, closing and toolbar visibility.
     */
    interface OnSlidePlayerFragmentInteractionListener {
        fun onPlayerCollapsed()
        fun hideToolbar()
        fun onCloseRequested()
        fun showToolbar()
    }


    companion object {
        @JvmStatic
        fun newInstance() = SlidePlayerFragment().apply {
            arguments = Bundle()
        }
    }

    /**
     * Skips everything when there is no service or its path is null. Pager song ids are refreshed
     * around setCurrentItem with smooth scrolling off, so the art jumps straight to the queue
     * position. Any Throwable is swallowed, which leaves the previous text on screen.
     */
    private fun updateNowPlayingViews() {
        MusicUtils.sService?.let {service->
            try {
                 val title = service.getPath()
                 if (title != null) {
                     // A negative audio id marks a track that is not a MediaStore row.
                     val sqlTrack = service.getAudioId() < 0

                     if (!sqlTrack || !title.lowercase(Locale.getDefault())
                             .startsWith("http://")) {

                         // update Title and Body
                         val trackName = rootView!!.findViewById<TextView>(R.id.songs_name)
                         val mAlbum = rootView!!.findViewById<TextView>(R.id.songcount)
                         mAlbum.text = service.getArtistName()
                         trackName.text = service.getTrackName()
                         styleTextView(trackName)
                         if(themeIndex==5)
                             styleTextView(mAlbum)

                         val trackTitle  = rootView!!.findViewById<TextView>(R.id.track_title_name)
                         trackTitle.text = service.getTrackName()

                         clearActionBarTitle()
                     }
                     // The label is given whole seconds: a duration of 215000 ms is passed as 215.
                     duration = service.getDuration()
                     // update now playing views
                     if (duration > 0) {
                         artistText!!.text = MusicUtils.makeTimeString(
                         activity, duration / 1000
                         )
                     }

                     // update album art views
                     if (viewPager != null && pagerAdapter != null) {
                      pagerAdapter?.updateSongIds()
                      viewPager?.setCurrentItem(
                          service.getQueuePosition(),
                          false
                      )
                      pagerAdapter?.refreshSongIds()
                     }
                     if (viewPager2 != null && pagerAdapter2 != null) {
                         pagerAdapter2?.updateSongIds()
                         viewPager2?.setCurrentItem(service.getQueuePosition(),false)
                         pagerAdapter2?.refreshSongIds()
                     }

                     setCachedProgress()
                 }
            } catch (ignored: Throwable) {
            }
        }

    }

    /**
     * Queries run in doInBackground and views change in onPostExecute, which the activity
     * lifecycle controls. Saved lyrics are shown in place; otherwise a network search is started.
     */
    private fun loadLyrics(isLyricsForCursor: Boolean,cursor: Cursor?) {
        isExpanded = isLyricsForCursor
        object : CoroutineThread() {
            override fun doInBackground() {
                val songsDao: LyricsDao = LyricsDB.getInstance(activity).lyricsDao()
                val service = MusicUtils.sService ?: return
                val trackId: Long

                // For a cursor row, the id comes from that row's _ID column; otherwise it is the
                // service's current audio id.
                if(isLyricsForCursor){
                    if (cursor == null) return
                    trackId = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media._ID))
                }else{
                    trackId = service.getAudioId()
                }
                lastPlayedId = trackId
                Log.d("musicdata", "doInBackground:getid $trackId ${MusicUtils.sService!!.getAudioId()} $isLyricsForCursor")

                // Kept in a field so that onPostExecute, on the main thread, can read the result.
                lyricsModal = songsDao.getLyrics(trackId)
            }
            override fun onPostExecute() {
                // Stops here if the activity has gone, because the steps below touch its views.
                if(!ThemeUtils.isActivityAlive(activity)) return

                //fetch saved lyrics
                lyricsModal?.let {
                    // Non-empty saved lyrics switch the panel to lyrics display and return before
                    // any network search.
                    if(lyricsModal!!.lyricls!=null && !TextUtils.isEmpty(lyricsModal!!.lyricls)){
                        interactionListener?.onPlayerCollapsed()
                        lyricsText = lyricsModal!!.lyricls
                        emptyView!!.visibility = View.GONE
                        secondaryView?.visibility = View.GONE
                        lyricsCopiedView = infoView!!.findViewById<View>(R.id.lyricsCopied) as TextView
                        lyricsCopiedView!!.text = lyricsText
                        lyricsLayout!!.visibility = View.VISIBLE
                        lyricsCopiedView!!.visibility = View.VISIBLE
                        editIcon!!.visibility = View.VISIBLE
                        exitView!!.visibility = View.GONE
                        editText = infoView!!.findViewById(R.id.edit_text)
                        editText!!.visibility = View.GONE

                        // Only a lookup for a list row collapses the sliding panel and hides the
                        // controls.
                        if(isLyricsForCursor) {
                            slidingPanel?.panelState = SlidingUpPanelLayout.PanelState.COLLAPSED
                            controlsLayout?.visibility = View.GONE
                        }
                        return
                    }
                }

                // A lookup for the playing track uses the fragment's own cursor, moved to the
                // service's queue position, to read the title.
                val finalCursor = if(isLyricsForCursor) cursor else this@SlidePlayerFragment.cursor
                Log.d("musicdata", "onPostExecute:864 ${cursor} ${this@SlidePlayerFragment.cursor} $finalCursor")
                if(finalCursor == null)
                return
                if(ThemeUtils.isNetworkAvailable()) {
                    val intent = Intent(context, LyricsActivity::class.java)
                    if(!isLyricsForCursor)
                    MusicUtils.sService?.let { finalCursor.moveToPosition(it.getQueuePosition()) }

                    val title = finalCursor.getString(finalCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE))
                    intent.putExtra("keyword", "lyrics $title")
                    Log.d("muscidata", "onPostExecute:tit $title")
                    // The search keyword is "lyrics " plus the title; the result comes back to the
                    // activity under request code 900.
                    requireActivity().startActivityForResult(intent, 900)
                }
                else{
                    ThemeUtils.showNetworkError(requireActivity())
                }

            }
        }.executeForActivityLifeCycle(activity)
    }

    /**
     * Runs inside runAction, then starts the screen for that intent action only when the activity
     * is alive and the network is up.
     */
    private fun runPremiumCheck(){
        runAction {
            try {
                if (!ThemeUtils.isActivityAlive(activity)) return@runAction
                if (ThemeUtils.isNetworkAvailable()) {
                    startActivity(Intent("com.ixrovel.music.PremiumPackScreenNot"))
                } else {
                    ThemeUtils.showNetworkError(activity)
                }
            } catch (ignored: Exception) {
            }
        }
    }

    /**
     * Swaps in SavePlaylistFragment under a back-stack entry, so Back returns to the player.
     * commitAllowingStateLoss lets the commit go through even after state is saved, but the change
     * can then be lost on restore.
     */
    private fun openSavePlaylistFragment() {
        if(!ThemeUtils.isActivityAlive(activity)) return

        val fragment = SavePlaylistFragment()
        val fragmentManager = requireActivity().supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        fragmentTransaction.replace(R.id.container, fragment).addToBackStack("save_fragment")
        fragmentTransaction.commitAllowingStateLoss()

    }

    /**
     * Sends message 1 to the handler after the given delay, unless the user is seeking.
     * @param delay Delay before the message is delivered. (in milliseconds)
     */
    private fun scheduleProgressUpdate(delay: Long) {
         // Pending message 1 entries are removed before sending, so only one refresh is ever
         // queued.
         if(!isSeeking){
             val msg = messageHandler.obtainMessage(1)
             messageHandler.removeMessages(1)
             messageHandler.sendMessageDelayed(msg, delay)
         }
    }

    /**
     * Refreshes the current time and the progress bar.
     * @return Delay in milliseconds until the next refresh.
     */
    private fun updateProgress(): Long {
        // Returns 500 ms when no service is bound, so polling keeps running until one appears.
        val service = MusicUtils.sService ?: return 500
        try {
            var delay: Long
            val tempPosition: Long = if(cachedPosition>=0) cachedPosition else service.getPosition()

            // Aligns the next refresh with the next whole second: at 3250 ms the delay is 750 ms.
            delay = 1000 - tempPosition % 1000

            if (duration <= 0) {
                duration = service.getDuration()
                if (duration > 0) {
                    activity?.let {
                        artistText!!.text = MusicUtils.makeTimeString(
                            it, duration / 1000
                        )
                    }
                }
            }

            // A negative position or an unknown duration shows placeholders and a full bar.
            if (tempPosition < 0 || duration <= 0) {
                // not ready yet
                currentTimeView!!.text = "--:--"
                progressBar!!.progress = 1000
                return delay
            }

            activity?.let {
                currentTimeView!!.text = MusicUtils.makeTimeString(
                    it, tempPosition / 1000
                )
            }

            if (service.isPlaying()) {
                currentTimeView!!.visibility = View.VISIBLE
            } else {
                // blink the counter
                val vis = currentTimeView!!.visibility
                // When paused, the counter toggles visibility every 500 ms so that it blinks.
                currentTimeView!!.visibility = if (vis == View.INVISIBLE) View.VISIBLE else View.INVISIBLE
                delay = 500
            }

            // Scales the position to 0–1000: 30000 ms of 120000 ms gives 250.
            progressBar!!.progress = (1000 * tempPosition / duration).toInt()

            return delay
        } catch (exc: Exception) {
            Log.e("Exc", exc.toString())
            return 500
        }
    }

    /**
     * Removes item at the provided index of [cursor].
     * @param which Index of item to remove.
     */
    private fun removeNowPlayingItem(which: Int) {
        try {
            val service = MusicUtils.sService
            if (service != null) {
                service.getQueuePosition()
            }
        } catch (ex: Exception) {
        }
        val nowPlayingCursor = cursor
        if (nowPlayingCursor is NowPlayingCursor) {
            if (nowPlayingCursor.removeItem(which)) {
                dragSwipeAdapter!!.swapCursor(cursor)
            }
        }
    }

    /* Functions for working with lyrics */
    private fun saveLyricsToDb(){

        try {
            object : CoroutineThread() {

                private var songId: Long = 0

                override fun doInBackground() {
                    try {
                        if(isExpanded){
                            // Matches the id that loadLyrics used, so lyrics edited for a list row
                            // are not filed under the playing track.
                            songId = lastPlayedId
                        }else{
                            MusicUtils.sService?.let {
                                songId = it.getAudioId()
                            }
                        }

                        val songsDao = LyricsModal(songId, lyricsText, null, null)
                        LyricsDB.getInstance(activity).lyricsDao().insert(songsDao)
                        val map = LyricsDbHolder.getLyricsMap()!!
                        map[songId.toInt()] = lyricsText
                        LyricsDbHolder.setLyricsMap(map)
                    }
                    catch (ignored: Throwable){}
                }
                override fun onPostExecute() {}
            }.execute()
        }catch (ignored: Exception){}
    }
    /** <-------------------------------------->
    *  |         SEEK AND PROGRESS              |
     *  <---------------------------------------> */
    private fun rewind(repCnt: Int, delta: Long) {
        MusicUtils.sService?.let { service ->
            try {
                if (repCnt == 0) {
                    seekStartPosition = service.getPosition()
                    lastTrackTime = 0
                } else {
                    val saminc: Long = if (delta < 5000) {
                        // seek at 10x speed for the first 5 seconds
                        delta * 10
                    } else {
                        // seek at 40x after that
                        50000 + (delta - 5000) * 40
                    }
                    var newpos = seekStartPosition - saminc
                    // Going before the start moves to the previous track. Its duration is added to
                    // both the target and the start point, so later repeats keep counting from the
                    // same reference.
                    if (newpos < 0) {
                        // move to previous track
                        service.previous()
                        val duration = service.getDuration()
                        seekStartPosition += duration
                        newpos += duration
                    }
                    // Seeks are sent only after the increment grows by more than 250 ms, or on the
                    // final call, so a held button does not flood the service.
                    if (saminc - lastTrackTime > 250 || repCnt < 0) {
                        service.seek(newpos)
                        lastTrackTime = saminc
                    }
                    // A negative repCnt clears the cache, so updateProgress goes back to the
                    // service position.
                    if (repCnt >= 0) {
                        cachedPosition = newpos
                    } else {
                        cachedPosition = -1
                    }
                    updateProgress()
                }
            } catch (ex: Exception) {
            }
        }
    }

    /**
     * Mirrors rewind but moves forward. Reaching the current duration advances to the next track
     * and subtracts the old duration, so a target of 190000 ms on a 180000 ms track becomes 10000
     * ms on the next one.
     */
    private fun fastForward(repCnt: Int, delta: Long) {
        MusicUtils.sService?.let { service ->
            try {
                if (repCnt == 0) {
                    seekStartPosition = service.getPosition()
                    lastTrackTime = 0
                } else {
                    val saminc = if (delta < 5000) {
                        // seek at 10x speed for the first 5 seconds
                        delta * 10
                    } else {
                        // seek at 40x after that
                        50000 + (delta - 5000) * 40
                    }
                    var newpos = seekStartPosition + saminc
                    val duration = service.getDuration()
                    if (newpos >= duration) {
                        // move to next track
                        service.next(true)
                        seekStartPosition -= duration // is OK to go negative
                        newpos -= duration
                    }
                    if (saminc - lastTrackTime > 250 || repCnt < 0) {
                        service.seek(newpos)
                        lastTrackTime = saminc
                    }
                    if (repCnt >= 0) {
                        cachedPosition = newpos
                    } else {
                        cachedPosition = -1
                    }
                    updateProgress()
                }
            } catch (ex: Exception) {
            }
        }
    }
}
