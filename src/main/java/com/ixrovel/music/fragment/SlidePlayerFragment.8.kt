/*
 * Builds the full-screen music player: it picks one of seven themed layouts, finds the shared
 * views by id, and wires click, slide and volume listeners to them. The sliding panel holds the
 * now-playing list and is opened, collapsed and tracked through SlidingUpPanelLayout callbacks. A
 * second mode shows lyrics and lets the user edit them: the edit icon swaps the lyrics text for an
 * EditText, and the done view writes the text back and saves it. The host activity is told to hide
 * or show its toolbar and to open the equalizer through OnSlidePlayerFragmentInteractionListener.
 */
package com.ixrovel.music.fragment

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.media.AudioManager
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.ixrovel.HiderListener
import com.ixrovel.adapter.RecyclerListDragSwipeAdapter
import com.ixrovel.adapter.TrackAdapter
import com.ixrovel.asynctask.FetchSavedNowPlayingModel
import com.ixrovel.edit.ImageSongListDataHolder
import com.ixrovel.intrface.PlaylistItemClickListener
import com.ixrovel.intrface.RecyclerItemClickListener
import com.ixrovel.intrface.RecyclerItemListener
import com.ixrovel.lyrics.LyricsActivity
import com.ixrovel.lyrics.LyricsVisibilityListener
import com.ixrovel.music.MusicUtils
import com.ixrovel.music.R
import com.ixrovel.music.ytubesearch.WebViewActivity
import com.ixrovel.slidinguppanel.SlidingUpPanelLayout
import com.ixrovel.themelibrary.FirebaseAnalyticsUtils
import com.ixrovel.themelibrary.IMovedFilelistener
import com.ixrovel.themelibrary.ThemeUtils
import com.ixrovel.themelibrary.palette.OnExtractColorFromBitmap

/**
 * Player screen fragment that implements many listener interfaces so adapters, tasks and dialogs
 * can call back into it directly.
 */
class SlidePlayerFragment :
    Fragment(),
    MusicUtils.Defs,
    android.view.View.OnLongClickListener,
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
    /**
     * Shown again together with the player views whenever the lyrics layout is closed.
     */
    var secondaryView: View? = null
    private var lyricsCopiedView: TextView? = null
    var editLayout: View? = null
    var lyricsLayout: View? = null
    private var nextButton: ImageButton? = null
    var menuView: View? = null
    /**
     * True for every theme index except 0.
     */
    private var hasTheme = false
    /**
     * Read from ThemeUtils in onCreateView; it selects both the layout and the text colour.
     */
    var themeIndex = 0
    private var albumArtView: ImageView? = null

    var exitView: View? = null
    var albumTitleView: TextView? = null
    private var adContainer: FrameLayout? = null
    private var expandArrow: TextView? = null
    private var colorExtractor: OnExtractColorFromBitmap? = null

    var slidingPanel: SlidingUpPanelLayout? = null
    private var playlistView: RecyclerView? = null

    private var interactionListener: OnSlidePlayerFragmentInteractionListener? = null
    /**
     * Replaced in onCreateView by the map from ImageSongListDataHolder, or by an empty map when
     * that returns null.
     */
    private var adapterCache: HashMap<String, String> = HashMap()
    private var dragSwipeAdapter: RecyclerListDragSwipeAdapter? = null
    private var itemTouchHelper: ItemTouchHelper? = null
    private var worker: Worker? = null
    private var bottomPanel: RelativeLayout? = null
    private var rootView: View? = null
    private lateinit var progressBar: ProgressBar
    private var playButton: ImageButton? = null
    var viewPagerContainer: View? = null
    private var bottomControls: LinearLayout? = null
    private var viewPager2: ViewPager2? = null
    var emptyView: View? = null
    private var lyricsIcon: ImageView? = null
    private var contentView: View? = null
    var editText: EditText? = null
    private var lastTrackId: Long = 0L
    private var lastTrackTime: Long = 0L
    private var editIcon: View? = null

    /**
     * Callbacks to the hosting activity; the toolbar calls come as lyrics editing opens and
     * closes, and openEqualizer comes from the equalizer button.
     */
    interface OnSlidePlayerFragmentInteractionListener {
        fun onFragmentInteraction()

        fun hideToolbar()

        fun openEqualizer()

        fun showToolbar()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Must be read before inflation, because the index chooses the layout below.
        themeIndex = ThemeUtils.getPlayerThemeIndex(activity)
        hasTheme = themeIndex != 0
        // Indices 1 to 6 map to their own layouts; any other value, for example 0 or 7, falls
        // through to theme 0.
        rootView = when (themeIndex) {
            1 -> {
                inflater.inflate(R.layout.music_player_screen_theme_1, container, false)
            }

            2 -> {
                inflater.inflate(R.layout.music_player_screen_theme_2, container, false)
            }

            3 -> {
                inflater.inflate(R.layout.music_player_screen_theme_3, container, false)
            }

            4 -> {
                inflater.inflate(R.layout.music_player_screen_theme_4, container, false)
            }

            5 -> {
                inflater.inflate(R.layout.music_player_screen_theme_5, container, false)
            }

            6 -> {
                inflater.inflate(R.layout.music_player_screen_theme_6, container, false)
            }

            else -> {
                inflater.inflate(R.layout.music_player_screen_theme_0, container, false)
            }
        }
        // Every theme layout is searched with the same ids, so the same fields are filled
        // whichever layout was inflated.
        adContainer = rootView!!.findViewById(R.id.playerAdViewContainer)
        playlistView = rootView!!.findViewById(R.id.songList)
        bottomPanel = rootView!!.findViewById(R.id.saveButtonId)
        expandArrow = rootView!!.findViewById(R.id.queuetextview)
        val volumeSeekBar = rootView!!.findViewById<SeekBar>(R.id.volume_seekbar)
        lyricsIcon = rootView!!.findViewById(R.id.rl_lyrics)
        editIcon = rootView!!.findViewById(R.id.edit_icon)
        viewPagerContainer = rootView!!.findViewById(R.id.containerviewpager)
        lyricsLayout = rootView!!.findViewById(R.id.lyricsLayout)
        contentView = rootView!!.findViewById(R.id.done)
        editLayout = rootView!!.findViewById(R.id.editlayout)
        val copy = rootView!!.findViewById<View>(R.id.copy)
        emptyView = rootView!!.findViewById(R.id.lyricscbutton)
        // The explicit cast throws if the view is absent or is not a TextView.
        lyricsCopiedView = rootView!!.findViewById<View>(R.id.lyricsCopied) as TextView
        menuView = rootView!!.findViewById(R.id.menuu)
        exitView = rootView!!.findViewById(R.id.exitView)
        albumArtView = rootView!!.findViewById(R.id.exilyrics)
        editText = rootView!!.findViewById(R.id.edit_text)
        val searchIcon = rootView!!.findViewById<ImageView?>(R.id.action_yt_search)
        albumTitleView = rootView!!.findViewById(R.id.songs_name)
        bottomControls = rootView!!.findViewById(R.id.dragView)
        // Only theme 2 tints the lyrics icon; any failure, including a null icon, is swallowed.
        when (themeIndex) {
            2 -> {
                try {
                    val color = Color.parseColor("#FFFFFFFF")
                    lyricsIcon!!.imageTintList = ColorStateList.valueOf(color)
                } catch (e: Exception) {
                }
            }
        }
        // Uses the current queue position from the service, when it exists, to read the song
        // title. Underscores become spaces and the title is sent as the WebViewActivity query with
        // request code 1234. The analytics event is sent either way, and any exception, such as a
        // null cursor, is ignored.
        searchIcon?.setOnClickListener {
            try {
                if (ThemeUtils.isWebSearchAvailable()) {
                    if (MusicUtils.service != null) {
                        cursor!!.moveToPosition(MusicUtils.service!!.getQueuePosition())
                    }
                    val song =
                        cursor!!.getString(cursor!!.getColumnIndexOrThrow("title"))!!
                            .replace("_", " ")
                    val intent = Intent(activity, WebViewActivity::class.java)
                    intent.putExtra("QUERY", song)
                    startActivityForResult(intent, 1234)
                } else ThemeUtils.showWebSearchUnavailable(activity)
                FirebaseAnalyticsUtils.sendEvent(
                    activity, "MUSIC_TO_VIDEO",
                    "MUSIC_TO_VIDEO", "MUSIC_TO_VIDEO"
                )
            } catch (ignored: Exception) {
            }
        }
        setupPlaybackControls()
        // The listener reads slidingPanel at click time, so it may be set up before that field is
        // assigned. It collapses the panel and then runs CollapseDelayTask 900 ms later.
        bottomPanel!!.setOnClickListener {
            slidingPanel?.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED)
            android.os.Handler().postDelayed(CollapseDelayTask(this), 900)
        }
        slidingPanel = rootView!!.findViewById(R.id.sliding_layout)
        val linearLayoutManager = LinearLayoutManager(activity)
        playlistView!!.layoutManager = linearLayoutManager
        playlistView!!.setOnCreateContextMenuListener(this)
        // Only state changes matter here; each new state is forwarded to the fragment's own
        // setPanelState, and intermediate slide offsets are ignored.
        slidingPanel!!.addPanelSlideListener(object : SlidingUpPanelLayout.PanelSlideListener {
            override fun onPanelSlide(panel: View?, slideOffset: Float) {
            }

            override fun onPanelStateChanged(
                panel: View?,
                previousState: SlidingUpPanelLayout.PanelState?,
                newState: SlidingUpPanelLayout.PanelState
            ) {
                // The qualified this reaches the fragment from inside the anonymous listener
                // object.
                this@SlidePlayerFragment.setPanelState(newState)
            }
        })
        // The seek bar works in STREAM_MUSIC volume steps: its max and starting progress come from
        // the system, and VolumeSeekListener gets the same AudioManager to apply changes.
        val audioManager = requireActivity().getSystemService(Context.AUDIO_SERVICE) as AudioManager
        volumeSeekBar?.apply {
            max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
            progress = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
            setOnSeekBarChangeListener(
                VolumeSeekListener(
                    audioManager
                )
            )
        }
        // Tapping the faded area outside the expanded panel collapses it.
        slidingPanel!!.setFadeOnClickListener {
            slidingPanel!!.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED)
        }
        // The now-playing list button logs an event and fully expands the sliding panel.
        rootView!!.findViewById<View>(R.id.action_list).setOnClickListener {
            FirebaseAnalyticsUtils.logEvent(
                context, "Audio_Playlist_Nowplaying",
                "Audio_Playlist_Nowplaying", "Audio_Playlist_Nowplaying"
            )
            slidingPanel!!.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED)
        }

        // The equalizer view is optional, so its listener is attached only when the inflated
        // layout contains it.
        if (rootView!!.findViewById<View>(R.id.equalizerImageview) != null) {
            rootView!!.findViewById<View>(R.id.equalizerImageview).setOnClickListener {
                if (interactionListener != null) {
                    interactionListener!!.openEqualizer()
                }
            }
        }
        // The action_sleep view triggers togglePlayback2.
        rootView!!.findViewById<View>(R.id.action_sleep).setOnClickListener {
            togglePlayback2()
        }
        // Enters edit mode: the displayed lyrics are copied into the EditText, which replaces the
        // text view. The toolbar and exit view are hidden, and the edit bar and done view are
        // shown.
        editIcon?.setOnClickListener {
            lyricsCopiedView!!.visibility = View.GONE
            editText!!.setText(lyricsCopiedView!!.text)
            editText!!.visibility = View.VISIBLE
            if (interactionListener != null) {
                interactionListener!!.hideToolbar()
            }
            exitView!!.visibility = View.GONE
            editLayout!!.visibility = View.VISIBLE
            contentView!!.visibility = View.VISIBLE
        }
        // Themes 1, 3 and 6 use black text; themes 2, 4, 5 and every other index use white.
        when (themeIndex) {
            1 -> {
                applyTextColor(resources.getColor(R.color.black))
            }

            2 -> {
                applyTextColor(resources.getColor(R.color.white))
            }

            3 -> {
                applyTextColor(resources.getColor(R.color.black))
            }

            4 -> {
                applyTextColor(resources.getColor(R.color.white))
            }

            5 -> {
                applyTextColor(resources.getColor(R.color.white))
            }

            6 -> {
                applyTextColor(resources.getColor(R.color.black))
            }

            else -> {
                applyTextColor(resources.getColor(R.color.white))
            }
        }
        // Loaded after the views are set up; a null result leaves an empty map rather than null.
        adapterCache = ImageSongListDataHolder.getData() ?: HashMap()

        // Stores the edited lyrics, then shows the player again when they are empty
        // or the lyrics view otherwise
        contentView?.setOnClickListener {
            val text = lyricsText!!.trim { it <= ' ' }
            lyricsCopiedView!!.text = editText!!.text.toString()
            val lyrics = lyricsText!!.trim { it <= ' ' }
            // trim with it <= ' ' strips spaces and all control characters from both ends, so text
            // made only of newlines becomes empty.
            lyricsText = editText!!.text.toString().trim { it <= ' ' }
            val secondLyrics = lyricsText!!.trim { it <= ' ' }
            lyricsCopiedView!!.text = lyricsText
            // Saving empty lyrics closes the lyrics mode completely and restores the player views
            // and toolbar, and callSaveLyricsToDb still runs.
            if (lyricsText!!.isEmpty()) {
                interactionListener?.showToolbar()
                callSaveLyricsToDb()
                editText!!.visibility = View.GONE
                editLayout!!.visibility = View.GONE
                lyricsLayout!!.visibility = View.GONE
                exitView!!.visibility = View.GONE
                viewPagerContainer!!.visibility = View.VISIBLE
                emptyView!!.visibility = View.VISIBLE
                secondaryView?.visibility = View.VISIBLE
                viewPagerContainer!!.visibility = View.VISIBLE
                if (menuView != null && interactionListener != null) {
                    interactionListener!!.showToolbar()
                    menuView!!.visibility = View.VISIBLE
                }
                albumTitleView!!.visibility = View.VISIBLE
            } else {
                // Non-empty lyrics stay on screen as read-only text with the exit view visible.
                // The editor and done view are hidden before the save.
                exitView!!.visibility = View.VISIBLE
                interactionListener?.hideToolbar()
                editText!!.visibility = View.GONE
                lyricsCopiedView!!.visibility = View.VISIBLE
                contentView!!.visibility = View.GONE
                editLayout!!.visibility = View.GONE
                callSaveLyricsToDb()
                Log.d("editText", "textEditedoncreate: ${editText!!.text}")
            }
        }
        // Opens LyricsActivity with a "lyrics <title>" keyword for the current queue position. It
        // starts from the activity, so the result with code 900 is delivered to the hosting
        // activity, not to this fragment.
        copy?.setOnClickListener {
            val intent = Intent(context, LyricsActivity::class.java)
            if (MusicUtils.service != null) {
                cursor!!.moveToPosition(MusicUtils.service!!.getQueuePosition())
            }
            val title = cursor!!.getString(
                cursor!!.getColumnIndexOrThrow("title")
            )
            intent.putExtra("keyword", "lyrics $title")
            if (activity != null) requireActivity().startActivityForResult(intent, 900)
            callSaveLyricsToDb()
        }
        // Leaves lyrics mode without saving: it shows the toolbar, hides the lyrics and exit
        // views, and brings back the pager, title and other player views.
        albumArtView?.setOnClickListener {
            if (interactionListener != null) {
                interactionListener!!.showToolbar()
            }
            lyricsLayout!!.visibility = View.GONE
            exitView!!.visibility = View.GONE
            viewPagerContainer!!.visibility = View.VISIBLE
            emptyView!!.visibility = View.VISIBLE
            secondaryView?.visibility = View.VISIBLE
            viewPagerContainer!!.visibility = View.VISIBLE
            if (menuView != null && interactionListener != null) {
                interactionListener!!.showToolbar()
                menuView!!.visibility = View.VISIBLE
            }
            albumTitleView!!.visibility = View.VISIBLE
        }
        // Returns the inflated layout; every view field above points into this hierarchy.
        return rootView
    }
}
