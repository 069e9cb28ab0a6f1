/*
 * Binds an audio cursor to a RecyclerView list of songs. The list may start with an album-style
 * header or a sort/count header (view type 10), and ad slots are mixed in by getItemViewType.
 * Adapter positions are turned into cursor rows by toCursorPosition. bindCursorHolder reads title,
 * artist, duration and ids through column indexes that bindColumnIndexes caches and swapCursor
 * refreshes. Each row shows the playing track, a lyrics icon and selection state. A menu click
 * moves the shared cursor to the row and opens a bottom sheet whose actions read that cursor or
 * the shared songId field and forward results to the listeners.
 */
package com.ixrovel.adapter

import android.app.Activity
import android.content.ContentUris
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.provider.Settings
import android.text.TextUtils
import android.text.format.Formatter
import android.util.Log
import android.util.SparseBooleanArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.Theme
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.google.android.gms.cast.framework.CastSession
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.ixrovel.HiderListener
import com.ixrovel.ResultLauncher
import com.ixrovel.edit.ImageModal
import com.ixrovel.edit.ImageSongListDataHolder
import com.ixrovel.intrface.PlaylistItemClickListener
import com.ixrovel.intrface.RecyclerItemClickListener
import com.ixrovel.intrface.RecyclerItemMenuListener
import com.ixrovel.lyrics.LyricsActivity
import com.ixrovel.model.MediaHeaderData
import com.ixrovel.edit.EditActivity
import com.ixrovel.music.MusicUtils
import com.ixrovel.music.fragment.ShuffleAndPlayListener
import com.ixrovel.themelibrary.AdLoadedDataHolder
import com.ixrovel.themelibrary.CoroutineThread
import com.ixrovel.themelibrary.LongPressListener
import com.ixrovel.themelibrary.LyricsListener
import com.ixrovel.themelibrary.R
import com.ixrovel.themelibrary.ThemeUtils
import com.ixrovel.themelibrary.lyricsdb.LyricsDB
import com.ixrovel.themelibrary.lyricsdb.LyricsModal
import com.ixrovel.themelibrary.makeWhite
import com.ixrovel.themelibrary.mediaplaylist.MediaPlaylistDbModel
import com.ixrovel.themelibrary.ui.CheckView
import com.ixrovel.utils.AppUtils
import com.ixrovel.utils.LyricsDbHolder
import de.hdodenhof.circleimageview.CircleImageView
import es.dmoral.toasty.Toasty
import java.io.File
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap
import java.util.Locale
import query.HeaderType
import query.QueryType

/**
 * Extends CursorRecyclerAdapter, passing true, the cursor, the activity and a query type to the
 * base class. The three constructors fill different sets of listeners and flags, so any field a
 * constructor does not set keeps its default. For example, the third constructor leaves
 * longPressListener null, so long-press selection never starts for lists built with it.
 */
class TrackAdapter : CursorRecyclerAdapter<RecyclerView.ViewHolder> {
    /**
     * When true, bindCursorHolder skips the red playing-track colors and hides the animation view,
     * even for the song the playback service reports.
     */
    @JvmField
    var isPlayingHighlightOff = false

    /**
     * Basic constructor with no header type, shuffle listener or result launcher. lyricsMap stays
     * null and showLyricsButton stays false, so rows never show the lyrics icon and the sheet
     * hides its lyrics action.
     */
    constructor(
        itemClickListener: RecyclerItemClickListener?,
        activity: FragmentActivity,
        cursor: Cursor?,
        recyclerItemMenuListener: RecyclerItemMenuListener,
        longPressListener: LongPressListener?,
        queryType: QueryType?,
        playlistDataListener: NotifyPlaylistData?,
        hiderListener: HiderListener?
    ) : super(true, cursor, activity, queryType) {
        this.itemClickListener = itemClickListener
        this.itemMenuListener = recyclerItemMenuListener
        this.hostActivity = activity
        this.queryType = queryType
        // Column indexes must be cached before any bind, because bindCursorHolder reads by index.
        // With a null cursor they stay 0 until swapCursor supplies a cursor.
        bindColumnIndexes(cursor)
        requestOptions = RequestOptions()
        requestOptions.placeholder(R.drawable.song_place_holder).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
        this.longPressListener = longPressListener
        initColors()
        // Background for unselected rows while a selection array is set. It pairs with
        // highlightColor, which initColors sets for selected rows.
        transparentColor = hostActivity!!.resources.getColor(com.ixrovel.music.R.color.transparent)
        this.playlistDataListener = playlistDataListener
        this.hiderListener = hiderListener
        this.loadThemeColors(activity)
    }

    /**
     * Full constructor for screens with a header, play-all and shuffle buttons and a cast session.
     * isFromTrackFragment turns on both the per-row lyrics icon and the lyrics action in the
     * bottom sheet.
     */
    constructor(
        itemClickListener: RecyclerItemClickListener?,
        activity: FragmentActivity,
        cursor: Cursor?,
        recyclerItemMenuListener: RecyclerItemMenuListener,
        longPressListener: LongPressListener?,
        queryType: QueryType?,
        headerType: HeaderType?,
        isFromSongsTab: Boolean,
        playlistDataListener: NotifyPlaylistData?,
        hiderListener: HiderListener?,
        isFromTrackFragment: Boolean,
        resultLauncher: ResultLauncher,
        shuffleListener: ShuffleAndPlayListener?,
        castSession: CastSession?
    ) : super(true, cursor, activity, queryType) {
        this.castSession = castSession
        this.shuffleListener = shuffleListener
        this.resultLauncher = resultLauncher
        this.itemClickListener = itemClickListener
        this.itemMenuListener = recyclerItemMenuListener
        this.hostActivity = activity
        this.isFromSongsTab = isFromSongsTab
        this.queryType = queryType
        bindColumnIndexes(cursor)
        requestOptions = RequestOptions()
        requestOptions.placeholder(R.drawable.song_place_holder).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
        this.longPressListener = longPressListener
        initColors()
        transparentColor = hostActivity!!.resources.getColor(com.ixrovel.music.R.color.transparent)
        this.headerType = headerType
        this.playlistDataListener = playlistDataListener
        this.hiderListener = hiderListener
        // Loads the map of song id to lyrics once here. bindCursorHolder fetches it again for
        // every row while showLyricsButton is on.
        lyricsMap = LyricsDbHolder.getLyricsMap()
        this.showLyricsButton = isFromTrackFragment
        this.loadThemeColors(activity)
    }

    /**
     * Constructor for lyrics lists. It passes QueryType.ALBUMS to the base class but leaves the
     * queryType field null, so the sheet's remove-from-playlist action stays hidden. Without a
     * long-press listener, rows only support plain clicks.
     */
    constructor(
        itemClickListener: RecyclerItemClickListener?,
        activity: FragmentActivity,
        cursor: Cursor?,
        recyclerItemMenuListener: RecyclerItemMenuListener,
        playlistDataListener: NotifyPlaylistData?,
        hiderListener: HiderListener?,
        isForLyrics: Boolean,
        resultLauncher: ResultLauncher?
    ) : super(true, cursor, activity, QueryType.ALBUMS) {
        this.resultLauncher = resultLauncher
        this.itemClickListener = itemClickListener
        this.itemMenuListener = recyclerItemMenuListener
        this.hostActivity = activity
        bindColumnIndexes(cursor)
        requestOptions = RequestOptions()
        requestOptions.placeholder(R.drawable.song_place_holder).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
        this.playlistDataListener = playlistDataListener
        this.hiderListener = hiderListener
        lyricsMap = LyricsDbHolder.getLyricsMap()
        // isForLyrics alone decides whether rows show the lyrics icon and the sheet offers its
        // lyrics action.
        this.showLyricsButton = isForLyrics
        this.loadThemeColors(activity)
    }

    companion object

    var itemClickListener: RecyclerItemClickListener? = null
        private set

    /**
     * Adapter position of the row last bound as the playing track. It changes only during binding,
     * so it reflects rows that have actually been bound on screen.
     */
    @JvmField
    var playingPosition = 0
    /**
     * Set by setActionMode. While true, rows hide the menu and duration views, and a tap toggles
     * selection through longPressListener instead of reaching itemClickListener.
     */
    private var inActionMode = false
    private var artistColumn = 0
    private var titleColumn = 0
    private var durationColumn = 0
    private var audioIdColumn = 0
    /**
     * Keeps its earlier value (0 at start) when a cursor has no album id column, because
     * bindColumnIndexes ignores that missing column.
     */
    private var albumIdColumn = 0
    /**
     * SORT_TYPE selects the sort header layout. Like a non-null headerData, it makes
     * toCursorPosition shift rows by one.
     */
    private var headerType: HeaderType? = null

    // For Cursor fetching via id
    var songId: Long = 0
    /**
     * Receives sheet actions as a song id plus an integer code: 2 comes from a ringtone request
     * without write-settings permission.
     */
    private var itemMenuListener: RecyclerItemMenuListener
    private val hiderListener: HiderListener?

    //for colorizeSelectedItem
    private var primaryTextColor = 0
    private var secondaryTextColor = 0
    private var highlightColor = 0
    private var transparentColor = 0
    /**
     * Optional. Before the lyrics search screen opens, it receives the song id, the title and the
     * third value showBottomSheet was given, which the menu click fills with the adapter position.
     */
    private var lyricsListener: LyricsListener? = null
    private var longPressListener: LongPressListener? = null
    private var shuffleListener: ShuffleAndPlayListener? = null

    @JvmField
    var playlistItemClickListener: PlaylistItemClickListener? = null
    private var castSession: CastSession? = null
    private val requestOptions: RequestOptions
    private var queryType: QueryType? = null
    /**
     * Maps song id to edited artwork. refreshImageMap fills it, and row and sheet thumbnails check
     * it before falling back to album art.
     */
    private var imageMap: HashMap<Long, ImageModal>? = null
    private var showLyricsButton = false
    /**
     * Keyed by Int, so the Long song ids are cut down with toInt() at lookup time.
     */
    private var lyricsMap: HashMap<Int, String>? = null
    private var addMoreListener: AddMoreClickListener? = null
    private var sortListener: OnSortListener? = null
    private var isFromSongsTab = false
    private var resultLauncher: ResultLauncher? = null
    private var bottomContainer: View? = null
    private var addMoreView: View? = null
    private var removeContainer: View? = null
    /**
     * Host activity. Almost every action and bind step dereferences it, and many use !!, so it
     * must stay set for the adapter's lifetime.
     */
    private var hostActivity: FragmentActivity? = null
    /**
     * A non-null value means position 0 is the album-style header and row positions shift by one.
     * It is set through setHeaderData.
     */
    private var headerData: MediaHeaderData? = null
    private var playlistDataListener: NotifyPlaylistData? = null
    private var selectionCheckBox: CheckBox? = null
    /**
     * Playlist that the single and bulk remove actions delete from. It is set by setPlaylistId.
     */
    private var playlistId: Long = 0
    private var showSelectedCheckBox = false
    /**
     * Keyed by cursor position, not adapter position. The caller owns it; it is read during bind
     * and by removeSelectedSongs.
     */
    private var selectedItems: SparseBooleanArray? = null
    /**
     * Only the most recently opened sheet is tracked, and dismissBottomSheet acts on that one.
     */
    private var bottomSheetDialog: BottomSheetDialog? = null

    interface OnSortListener {
        fun onSortChanged()
    }

    /**
     * Builds and shows the action sheet for the row the cursor has already been moved to. Most
     * handlers read cr only when clicked, so they need the cursor to still be open and on that
     * row; many check isClosed first. position is the cursor row used for playback, and
     * screenwidth only reaches lyricsListener. Any exception while wiring is swallowed by the
     * outer catch.
     */
    private fun showBottomSheet(cr: Cursor, position: Int, screenwidth: Int) {
        try {
            // Does nothing when ThemeUtils.isActivityAlive reports false, since the dialog needs a
            // live activity window.
            if (!ThemeUtils.isActivityAlive(hostActivity)) {
                return
            }
            bottomSheetDialog = BottomSheetDialog(hostActivity!!, R.style.CustomBottomSheetDialogTheme)
            val sheetView = hostActivity!!.layoutInflater.inflate(R.layout.track_bottom_sheet_music, null)
            bottomSheetDialog!!.setContentView(sheetView)
            bottomSheetDialog!!.show()
            bottomSheetDialog!!.setCanceledOnTouchOutside(true)
            var addtoplaylist_layout: LinearLayout? = bottomSheetDialog!!.findViewById(R.id.action_addtolist)
            var shareVideoIntent: LinearLayout? = bottomSheetDialog!!.findViewById(R.id.action_share)
            var action_detail: LinearLayout? = bottomSheetDialog!!.findViewById(R.id.action_detail)
            var queue_layout: LinearLayout? = bottomSheetDialog!!.findViewById(com.ixrovel.music.R.id.action_addtoque)
            var playLayout: LinearLayout? = bottomSheetDialog!!.findViewById(R.id.action_play)
            var ringtoneLayout: LinearLayout? = bottomSheetDialog!!.findViewById(R.id.action_ringtone)
            var audioNameView: TextView? = bottomSheetDialog!!.findViewById(com.ixrovel.music.R.id.song_name)
            var deleteLayout: LinearLayout? = bottomSheetDialog!!.findViewById(R.id.action_delete)
            var hideLayout: LinearLayout? = bottomSheetDialog!!.findViewById(R.id.action_lock)
            var removeLayout: LinearLayout? = bottomSheetDialog!!.findViewById(R.id.action_remove)
            var plyNextLayout: LinearLayout? = bottomSheetDialog!!.findViewById(R.id.action_play_next)
            var trimLayout: LinearLayout? = bottomSheetDialog!!.findViewById(R.id.action_audio_cutter)
            var lyricsLayout: LinearLayout? = bottomSheetDialog!!.findViewById(R.id.action_lyrics)
            val songeditLayout: LinearLayout? = bottomSheetDialog!!.findViewById(R.id.action_edit)
            // The lyrics action is visible only when the constructor enabled showLyricsButton.
            if (showLyricsButton) {
                lyricsLayout!!.visibility = View.VISIBLE
            } else {
                lyricsLayout!!.visibility = View.GONE
            }
            lyricsLayout.setOnClickListener {
                // In doInBackground it reads the id and title from the cursor and the stored
                // lyrics from the database. onPostExecute then chooses a path: stored text opens a
                // lyrics dialog. Otherwise, when online, the listener is told and the lyrics
                // search opens with keyword "lyrics <title>". When offline, a no-internet dialog
                // appears.
                val lyricsTask = object : CoroutineThread() {

                    private var lyricsModal: LyricsModal? = null
                    private var bId: Long = 0
                    private var songTitle: String = ""
                    override fun doInBackground() {
                        try {
                            val lyricsDb = LyricsDB.getInstance(hostActivity).lyricsDao()
                            bId = cr.getLong(cr.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns._ID))
                            songTitle = cr.getString(cr.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.TITLE))
                            // Any failure here, such as a closed cursor or a missing column,
                            // leaves lyricsModal null and bId 0, which sends control to the online
                            // branch with an empty title.
                            lyricsModal = lyricsDb.getLyrics(bId)
                        } catch (_: Exception) {
                        }
                    }

                    override fun onPostExecute() {
                        if (ThemeUtils.isActivityAlive(hostActivity)) {
                            // Needs non-empty stored text. A saved record with an empty string
                            // still goes to the online search.
                            if (lyricsModal != null && lyricsModal!!.lyricls != null && !TextUtils.isEmpty(lyricsModal!!.lyricls)) {
                                ThemeUtils.showLyricsDialog(hostActivity, bId, lyricsModal!!.lyricls, songTitle, null)
                            } else {
                                if (ThemeUtils.isInternetAvailable()) {
                                    if (lyricsListener != null) {
                                        lyricsListener?.onLyricsLineWithIndex(bId, songTitle, screenwidth)
                                    }
                                    val intent = Intent(hostActivity, LyricsActivity::class.java)
                                    intent.putExtra("keyword", "lyrics $songTitle")

                                    // Without a resultLauncher, as with the basic constructor, the
                                    // intent is built but never started. The sheet is still
                                    // dismissed.
                                    if (hostActivity != null && resultLauncher != null) resultLauncher!!.launch(intent)
                                } else {
                                    ThemeUtils.showNoInternetDialog(hostActivity)
                                }
                            }
                            dismissBottomSheet()
                        }

                    }
                }
                // The task is bound to the activity lifecycle through executeForActivityLifeCycle.
                lyricsTask.executeForActivityLifeCycle(hostActivity)
            }
            // The remove action appears only for playlist contents, matched by the enum name
            // without regard to case.
            if (queryType != null && queryType!!.name.equals("PLAYLIST_DATA", ignoreCase = true)) {
                removeLayout!!.visibility = View.VISIBLE
            }
            audioNameView!!.text = cr.getString(cr.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.TITLE))
            val closeView = bottomSheetDialog!!.findViewById<View>(R.id.action_close)
            closeView?.setOnClickListener {
                dismissBottomSheet()
            }
            val thumbClick = bottomSheetDialog!!.findViewById<View>(R.id.music_thumbnail_container)
            thumbClick?.setOnClickListener {
                // Plays the whole cursor from this row's cursor position, then closes the sheet.
                if (cr != null && !cr.isClosed) {
                    MusicUtils.playCursor(hostActivity!!, cr, position)
                }
                dismissBottomSheet()
            }
            val thumbImage = bottomSheetDialog!!.findViewById<ImageView>(R.id.music_thumbnail)
            thumbImage?.let { imgView ->
                if (!cr.isClosed) {
                    try {
                        // Stores this row's id in the shared songId field, which the play next and
                        // queue actions read.
                        songId = -1
                        songId = cr.getLong(cr.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns._ID))
                        var albumId: Long = -1
                        albumId = try {
                            cr.getLong(cr.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.ALBUM_ID))
                        } catch (_: Exception) {
                            -1
                        }

                        // Edited artwork from imageMap is used when its entry has an image string.
                        // Otherwise the album art URI is built from albumId; for example, album 42
                        // gives getArtworkUri() with /42 appended. A missing album column gives
                        // -1.
                        val sArtworkUri = if (imageMap?.containsKey(songId) == true && imageMap?.get(songId)?.image != null) {
                            Uri.parse(imageMap?.get(songId)?.image)
                        } else {
                            ContentUris.withAppendedId(MusicUtils.getArtworkUri(), albumId)
                        }
                        val activity = hostActivity
                        if (activity != null) {
                            Glide.with(activity).load(sArtworkUri).placeholder(R.drawable.song_place_holder)
                                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into(imgView)
                        }
                    } catch (_: Throwable) {
                    }
                }
            }

            // Show file info (size, type, artist)
            val infoSize = bottomSheetDialog!!.findViewById<TextView>(R.id.music_info_size)
            if (infoSize != null && !cr.isClosed) {
                // Each part is read in its own try, so a missing column drops only that part. The
                // parts are the formatted size when above 0, the extension, and the artist unless
                // it is empty or the media store's "<unknown>".
                val parts = mutableListOf<String>()
                try {
                    val sizeIdx = cr.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.SIZE)
                    val size = cr.getLong(sizeIdx)
                    if (size > 0) {
                        hostActivity?.let { parts.add(Formatter.formatFileSize(it, size)) }
                    }
                } catch (_: Exception) {
                }
                try {
                    val dataIdx = cr.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.DATA)
                    val path = cr.getString(dataIdx)
                    if (!TextUtils.isEmpty(path)) {
                        val dotIndex = path.lastIndexOf(".")
                        // Needs a dot that is not the last character. "/m/a.mp3" yields "MP3",
                        // while "/m/a." and "/m/a" yield nothing.
                        if (dotIndex != -1 && dotIndex < path.length - 1) {
                            val ext = path.substring(dotIndex + 1).uppercase(Locale.ROOT)
                            if (!TextUtils.isEmpty(ext)) parts.add(ext)
                        }
                    }
                } catch (_: Exception) {
                }
                try {
                    val artistIdx = cr.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.ARTIST)
                    val artistName = cr.getString(artistIdx)
                    if (!TextUtils.isEmpty(artistName) && artistName != "<unknown>") parts.add(artistName)
                } catch (_: Exception) {
                }
                // When no part could be read, the line is hidden rather than left empty.
                if (parts.isNotEmpty()) {
                    // Joins the parts with " ● ", for example the size, then MP3, then the artist.
                    infoSize.text = TextUtils.join(" \u25cf ", parts)
                    infoSize.visibility = View.VISIBLE
                } else {
                    infoSize.visibility = View.GONE
                }
            }

            val infoDur = bottomSheetDialog!!.findViewById<TextView>(R.id.music_info_duration_date)
            if (infoDur != null && !cr.isClosed) {
                // Duration is in milliseconds and is divided by 1000 for makeTimeString; for
                // example, 185000 ms becomes 185 s.
                var durationMs: Long = 0
                try {
                    val durIdx = cr.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.DURATION)
                    durationMs = cr.getLong(durIdx)
                } catch (_: Exception) {
                }
                val durText = if (durationMs > 0) {
                    hostActivity?.let { MusicUtils.makeTimeString(it, durationMs / 1000) } ?: ""
                } else ""

                var dateText = ""
                try {
                    val addedIdx = cr.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.DATE_ADDED)
                    val dateAdded = cr.getLong(addedIdx)
                    // DATE_ADDED is in seconds since the epoch, so it is multiplied by 1000 for
                    // Calendar. A value of 0 or less leaves dateText empty.
                    if (dateAdded > 0) {
                        val cal = Calendar.getInstance()
                        cal.timeInMillis = dateAdded * 1000L
                        dateText = ThemeUtils.formatDate(cal)
                    }
                } catch (_: Exception) {
                    // fallback to file last modified if no date_added
                    try {
                        // This fallback runs only when reading DATE_ADDED throws, not when it
                        // returns 0.
                        val dataIdx = cr.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.DATA)
                        val path = cr.getString(dataIdx)
                        val file = File(path)
                        if (file.exists()) {
                            val cal = Calendar.getInstance()
                            try {
                                cal.timeInMillis = file.lastModified()
                                dateText = ThemeUtils.formatDate(cal)
                            } catch (_: Exception) {
                            }
                        }
                    } catch (_: Exception) {
                    }
                }

                // Keeps only the non-empty pieces, so the line shows duration, date, both joined
                // by " · ", or is hidden.
                val combined = mutableListOf<String>()
                if (!TextUtils.isEmpty(durText)) combined.add(durText)
                if (!TextUtils.isEmpty(dateText)) combined.add(dateText)
                if (combined.isNotEmpty()) {
                    infoDur.text = TextUtils.join(" \u00b7 ", combined)
                    infoDur.visibility = View.VISIBLE
                } else {
                    infoDur.visibility = View.GONE
                }
            }

            playLayout!!.setOnClickListener {
                if (cr != null && !cr.isClosed) {
                    MusicUtils.playCursor(hostActivity!!, cr, position)
                }
                dismissBottomSheet()
            }
            // Opens the editor for this song through editSong, then closes the sheet.
            songeditLayout!!.setOnClickListener {
                if (cr != null && !cr.isClosed) {
                    editSong(cr)
                }
                dismissBottomSheet()
            }
            // Hands the cursor to hiderListener, if there is one, and closes the sheet directly.
            hideLayout!!.setOnClickListener {
                if (hiderListener != null) {
                    hiderListener.onCursorShown(cr)
                }
                bottomSheetDialog!!.dismiss()
            }
            // Offers the playlists for this row's song, as the queue's row menu does.
            addtoplaylist_layout!!.setOnClickListener {
                AppUtils.addCursorTrackToPlaylist(cr, audioIdColumn, artistColumn, hostActivity,
                    playlistItemClickListener ?: itemMenuListener as? PlaylistItemClickListener, playlistDataListener)
                dismissBottomSheet()
            }
            shareVideoIntent!!.setOnClickListener {
                if (!cr.isClosed) {
                    itemMenuListener.onMenuItemClickListener(
                        cr.getLong(cr.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns._ID)), 1)
                }
                dismissBottomSheet()
            }
            // Shows the file details of this row's song. checkNotNull throws when the view is
            // missing, and the outer catch stops the rest of the wiring.
            checkNotNull(action_detail).setOnClickListener {
                if (!cr.isClosed) ThemeUtils.showFileInfoDialog(cr, hostActivity)
                dismissBottomSheet()
            }
            shareVideoIntent.setOnClickListener {
                try {
                    val shareUri = ContentUris.withAppendedId(
                        MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                        cr.getLong(cr.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns._ID)))
                    val shareIntent = Intent(Intent.ACTION_SEND)
                    shareIntent.type = "audio/*"
                    shareIntent.putExtra(Intent.EXTRA_STREAM, shareUri)
                    hostActivity?.startActivity(Intent.createChooser(shareIntent, null))
                } catch (_: Exception) {
                }
                dismissBottomSheet()
            }
            // Adds to the queue through addToQueue, which also closes the sheet.
            queue_layout!!.setOnClickListener {
                addToQueue(cr, position)
            }
            plyNextLayout!!.setOnClickListener {
                playNext()
            }
            // Hands the row to openAudioCutter, which checks the converter app's version before
            // launching.
            trimLayout!!.setOnClickListener {
                openAudioCutter(cr)
                dismissBottomSheet()
            }
            // setAsRingtone reads the id and closes the sheet itself.
            ringtoneLayout!!.setOnClickListener {
                setAsRingtone(cr, position)
            }
            deleteLayout!!.setOnClickListener {
                try {
                    // Reads the id in doInBackground and asks DeleteItems to delete it only when a
                    // real id was read. With a closed cursor the id stays -1 and nothing happens.
                    val deleteTask = object : CoroutineThread() {
                        private var deleteId: Long = -1
                        override fun doInBackground() {
                            try {
                                if (!cr.isClosed) {
                                    deleteId = cr.getLong(cr.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns._ID))
                                }
                            } catch (_: Exception) {
                            }
                        }

                        override fun onPostExecute() {
                            if (deleteId != -1L) {
                                AppUtils.deleteSong(cr, position, deleteId, hostActivity!!)
                            }
                        }
                    }
                    deleteTask.executeForActivityLifeCycle(hostActivity)
                } catch (_: Exception) {
                }
                dismissBottomSheet()
            }
            // Removes this single song from playlistId, then closes the sheet.
            removeLayout!!.setOnClickListener {
                removeFromPlaylist(cr, position)
                dismissBottomSheet()
            }

        } catch (_: Throwable) {
        }
    }

    /**
     * Does nothing when no sheet exists or it is already hidden, so handlers may call it more than
     * once.
     */
    private fun dismissBottomSheet() {
        if (bottomSheetDialog != null && bottomSheetDialog!!.isShowing) {
            bottomSheetDialog!!.dismiss()
        }
    }

    /**
     * Title, artist and duration are required and throw IllegalArgumentException when absent. The
     * audio id prefers an "audio_id" column, such as playlist member rows carry, and falls back to
     * _ID. The album id is optional, and its old index stays when the column is missing.
     */
    private fun bindColumnIndexes(cursor: Cursor?) {
        if (cursor != null) {
            titleColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.TITLE)
            artistColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.ARTIST)
            durationColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.DURATION)
            audioIdColumn = try {
                cursor.getColumnIndexOrThrow("audio_id")
            } catch (e: IllegalArgumentException) {
                cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns._ID)
            }
            try {
                albumIdColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.ALBUM_ID)
            } catch (e: IllegalArgumentException) {
                // the album id column is optional
            }
        }
    }

    /**
     * Chooses the selected-row background. Light mode uses gray 200, black or gradient themes in
     * light mode use a semi-transparent color, and night mode uses the night checked-item color.
     */
    private fun initColors() {
        if (!ThemeUtils.isNightMode(hostActivity)) {
            highlightColor = hostActivity!!.resources.getColor(R.color.material_gray_200)
            if (ThemeUtils.isBlackTheme(hostActivity) || ThemeUtils.isGradientTheme(hostActivity)) {
                highlightColor = hostActivity!!.resources.getColor(R.color.semi_transparent_c)
            }
        } else {
            highlightColor = hostActivity!!.resources.getColor(R.color.night_mode_bg_checkednav)
        }
    }

    /**
     * Reads the custom primary and secondary text color attributes from the activity theme, giving
     * 0 when unset. The typed array is recycled right after reading.
     */
    private fun loadThemeColors(activity: FragmentActivity) {
        val attributesArray = activity.obtainStyledAttributes(null,
            intArrayOf(R.attr.textcolorprimarycustom, com.example.game_lib.R.attr.textcolorsecondrycustom), 0, 0)
        primaryTextColor = attributesArray.getColor(0, 0)
        secondaryTextColor = attributesArray.getColor(1, 0)
        attributesArray.recycle()
    }

    /**
     * Returns the versionCode of the installed converter package, or 101 when that package is not
     * installed.
     */
    private fun converterVersionCode(packageManager: PackageManager): Int {
        return try {
            packageManager.getPackageInfo("mp3converter.videotomp3.ringtonemaker", 0).versionCode
        } catch (e: PackageManager.NameNotFoundException) {
            101
        }
    }

    /**
     * Sends the song path to the converter app through a custom action. The bundle holds
     * PATH_LIST, TASK=TRIM_AUDIO and IS_AD_FREE=NO, and the launch happens only for version codes
     * above 7. The 101 "not installed" value is checked first because it is above 7 and would
     * otherwise launch. For example, version 12 launches, while 5 or 101 shows the converter
     * dialog.
     */
    private fun openAudioCutter(cr: Cursor?) {
        val packageManager = hostActivity!!.packageManager
        val versionCode = converterVersionCode(packageManager)
        if (101 == versionCode) {
            ThemeUtils.showConverterAppDialog(hostActivity)
            return
        }
        if (versionCode > 7) {
            if (cr != null) {
                try {
                    val path = cr.getString(cr.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.DATA))
                    val intent = Intent("com.ixrovel.videotomp3converter")
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    val list = ArrayList<String>()
                    list.add(path)
                    val bundle = Bundle()
                    bundle.putStringArrayList("PATH_LIST", list)
                    bundle.putString("TASK", "TRIM_AUDIO")
                    bundle.putString("IS_AD_FREE", "NO")
                    intent.putExtra("BUNDLE", bundle)
                    hostActivity!!.startActivity(intent)
                } catch (_: Exception) {
                }
            }
        } else if (versionCode <= 7) {
            ThemeUtils.showConverterAppDialog(hostActivity)
        }
    }

    /**
     * Stores the row id in the shared songId field, using the position instead when reading
     * throws, then applies it and closes the sheet.
     */
    private fun setAsRingtone(cr: Cursor?, position: Int) {
        try {
            if (cr != null && !cr.isClosed) {
                songId = cr.getLong(cr.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns._ID))
            }
        } catch (e: Exception) {
            songId = position.toLong()
        }
        applyRingtone(hostActivity)
        dismissBottomSheet()
    }

    /**
     * Without write-settings permission (Settings.System.canWrite), it sends code 2 with songId,
     * asks for the permission and returns false. Otherwise it sets songId as the ringtone and
     * returns true.
     */
    private fun applyRingtone(activity: Activity?): Boolean {
        if (!Settings.System.canWrite(activity)) {
            itemMenuListener.onMenuItemClickListener(songId, 2)
            if (activity != null) {
                AppUtils.showOverlayAppPermissionDialog(activity)
            }
            return false
        }
        if (activity != null) {
            MusicUtils.setRingtone(activity, songId)
        }
        return true
    }

    fun setPlaylistId(playlistId: Long) {
        this.playlistId = playlistId
    }

    fun setRemoveContainer(view: View?) {
        removeContainer = view
    }

    fun getRemoveContainer(): View? {
        return removeContainer
    }

    /**
     * Shares the caller's array. Changes appear on the next bind, since nothing is refreshed here.
     */
    fun setSelectedItems(selectedItems: SparseBooleanArray?) {
        this.selectedItems = selectedItems
    }

    fun setSortListener(sortListener: OnSortListener?) {
        this.sortListener = sortListener
    }

    fun getSortListener(): OnSortListener? {
        return sortListener
    }

    fun setLyricsListener(mLyricsListener: LyricsListener?) {
        this.lyricsListener = mLyricsListener
    }

    /**
     * Takes effect on the next bind. Check views only change visibility when their state differs.
     */
    fun setShowSelectedCheckBox(showSelectedCheckBox: Boolean) {
        this.showSelectedCheckBox = showSelectedCheckBox
    }

    /**
     * Turns the bound cursor into an id list and plays it from the first entry, then finishes the
     * activity with a scale and push-down transition. If no cursor has been bound yet, nothing
     * happens, not even the finish.
     */
    fun playSongsAndFinish() {
        if (getCurrentCursor() != null) {
            val songIds = MusicUtils.getSongListForCursor(getCurrentCursor())
            if (songIds != null) {
                val activity = hostActivity
                if (activity != null) {
                    MusicUtils.playSongList(activity, songIds, 0)
                }
            }
            hostActivity!!.finish()
            hostActivity!!.overridePendingTransition(R.anim.scale_to_center, R.anim.push_down_out)
        }
    }

    /**
     * Pulls the edited-artwork map when the holder has data and rebinds all rows. Without data,
     * the current map is kept.
     */
    fun refreshImageMap() {
        if (ImageSongListDataHolder.hasData()) {
            imageMap = ImageSongListDataHolder.getData()
            notifyDataSetChanged()
        }
    }

    /**
     * Plays the bound cursor from row 0. Unlike playSongsAndFinish, it finishes the activity even
     * when no cursor has been bound.
     */
    fun openSongsAndFinish() {
        if (getCurrentCursor() != null) {
            val activity = hostActivity
            if (activity != null) {
                MusicUtils.playCursor(activity, getCurrentCursor(), 0)
            }
        }
        hostActivity!!.finish()
        hostActivity!!.overridePendingTransition(R.anim.scale_to_center, R.anim.push_down_out)
    }


    /**
     * In doInBackground it reads the song's id, album id, path and tags from the cursor row.
     * onPostExecute then opens EditActivity with them. A null or closed cursor opens nothing.
     */
    fun editSong(cr: Cursor?) {
        val task = object : CoroutineThread() {

            private val extras = Intent()
            override fun doInBackground() {
                if (cr == null || cr.isClosed) return
                extras.putExtra("AUDIOID", cr.getLong(cr.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns._ID)))
                extras.putExtra("ALBUMID", cr.getLong(cr.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.ALBUM_ID)))
                extras.putExtra("FILEPATH", cr.getString(cr.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.DATA)))
                extras.putExtra("EDITTITLE", cr.getString(cr.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.TITLE)))
                extras.putExtra("EDITALBUM", cr.getString(cr.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.ALBUM)))
                extras.putExtra("EDITARTIST", cr.getString(cr.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.ARTIST)))
            }

            override fun onPostExecute() {
                if (ThemeUtils.isActivityAlive(hostActivity) && extras.hasExtra("AUDIOID")) {
                    try {
                        // Request code 300 identifies the edit screen's result, as in the
                        // playlist screen.
                        val intent = Intent(hostActivity, EditActivity::class.java).putExtras(extras)
                        hostActivity!!.startActivityForResult(intent, 300)
                    } catch (_: Exception) {
                    }
                }

            }
        }
        task.executeForActivityLifeCycle(hostActivity)
    }

    fun getAddMoreListener(): AddMoreClickListener? {
        return addMoreListener
    }

    fun getBottomContainer(): View? {
        return bottomContainer
    }

    fun setBottomContainer(view: View?) {
        bottomContainer = view
    }

    fun getSelectionCheckBox(): CheckBox? {
        return selectionCheckBox
    }

    fun getBottomSheetDialog(): BottomSheetDialog? {
        return bottomSheetDialog
    }

    fun getHostActivity(): FragmentActivity? {
        return hostActivity
    }

    fun getArtistColumn(): Int {
        return artistColumn
    }

    fun getAudioIdColumn(): Int {
        return audioIdColumn
    }

    fun getLongPressListener(): LongPressListener? {
        return longPressListener
    }

    fun getPlaylistDataListener(): NotifyPlaylistData? {
        return playlistDataListener
    }

    fun getResultLauncher(): ResultLauncher? {
        return resultLauncher
    }

    /**
     * View type 10 is the header: the sort layout when headerType is SORT_TYPE, otherwise the
     * album header layout. Every other type that reaches this method inflates a plain track row.
     */
    override fun createCursorHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 10) {
            val layout = if (headerType == HeaderType.SORT_TYPE) {
                com.ixrovel.music.R.layout.sort_header_new
            } else {
                com.ixrovel.music.R.layout.album_detail_header_new
            }
            val v = LayoutInflater.from(parent.context).inflate(layout, parent, false)
            if (headerType == HeaderType.SORT_TYPE) {
                SortHolder(v)
            } else {
                ViewHeaderHolder(v)
            }
        } else {
            val v = LayoutInflater.from(parent.context).inflate(com.ixrovel.music.R.layout.track_list_item, parent, false)
            ViewHolder(v)
        }
    }

    /**
     * Headers are bound from headerData or the base count. Track rows work out their cursor row
     * again from adapterPosition, move the shared cursor there and read the cached columns. Rows
     * at or beyond cursor.count are left unchanged.
     */
    override fun bindCursorHolder(holder: RecyclerView.ViewHolder, cursor: Cursor?) {
        if (cursor != null) {
            if (holder is ViewHeaderHolder) {
                // Stored so that later menu clicks, removals and play-all actions can use the same
                // cursor.
                setCurrentCursor(cursor)
                val requestOptions = RequestOptions()
                requestOptions.placeholder(R.drawable.album_place_holder).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                Glide.with(hostActivity!!).asBitmap().thumbnail(0.05f).apply(requestOptions).load(headerData!!.artUri).into(holder.getAlbumImage())
                if (headerData != null && !TextUtils.isEmpty(headerData!!.album) && holder.getSongCountView() != null) {
                    // Label is the album field followed by the songs string. Without album text it
                    // is cleared, so a recycled header shows nothing stale.
                    holder.getSongCountView()!!.text = "${headerData!!.album} ${hostActivity!!.getString(R.string.songs)}"
                } else holder.getSongCountView()!!.text = ""
            } else if (holder is SortHolder) {
                // Counts the songs of the cursor, not the ad and promo rows of the base count.
                val countString = cursor.count.toString() + " " + hostActivity!!.getString(R.string.songs)
                holder.getAllSongText().text = countString
                holder.getAllSongText().makeWhite()
            } else if (holder is ViewHolder) {
                setCurrentCursor(cursor)
                val cursorPosition = toCursorPosition(holder.adapterPosition)
                if (cursor.count > cursorPosition) {
                    cursor.moveToPosition(cursorPosition)
                    val line1 = cursor.getString(titleColumn)
                    holder.getTitleView().text = line1

                    var line2 = cursor.getString(artistColumn)
                    // A null artist or MediaStore.UNKNOWN_STRING is shown as the localized unknown
                    // label.
                    if (line2 == null || line2 == MediaStore.UNKNOWN_STRING) {
                        line2 = holder.getArtistView().context.getString(R.string.wp_unknown)
                    }
                    holder.getArtistView().visibility = View.VISIBLE
                    holder.getArtistView().text = line2
                    val duration = cursor.getLong(durationColumn)
                    // Duration is stored in milliseconds and shown in seconds; for example, 245000
                    // ms is passed as 245.
                    holder.getDurationView().text = MusicUtils.makeTimeString(hostActivity, duration / 1000)
                    val currentAlbumId = cursor.getLong(albumIdColumn)
                    val currentSongId = cursor.getLong(audioIdColumn)
                    // -1 marks that no playback service is bound, so the current id can only match
                    // a row whose id is also -1.
                    val currentPlayingId = if (MusicUtils.playbackService != null) {
                        MusicUtils.playbackService!!.getAudioId()
                    } else -1L
                    // Turns the row red and records its position as playingPosition, unless
                    // isPlayingHighlightOff is set.
                    if (currentPlayingId == currentSongId && !isPlayingHighlightOff) {
                        playingPosition = holder.absoluteAdapterPosition
                        holder.getTitleView().setTextColor(ResourcesCompat.getColor(hostActivity!!.resources, com.ixrovel.music.R.color.red, null))
                        holder.getArtistView().setTextColor(ResourcesCompat.getColor(hostActivity!!.resources, com.ixrovel.music.R.color.red, null))
                        if (holder.getLottieView() != null) {
                            holder.getLottieView()!!.visibility = View.VISIBLE
                            // The animation view is shown for the playing row, and which animation
                            // call is made depends on whether the service reports it is playing.
                            if (MusicUtils.playbackService != null) {
                                if (MusicUtils.playbackService!!.isPlaying()) {
                                    if (!holder.getLottieView()!!.isAnimating) {
                                        holder.getLottieView()!!.playAnimation()
                                    }
                                } else {
                                    holder.getLottieView()!!.pauseAnimation()
                                }
                            }
                        }
                    } else {
                        // Theme colors are set again because recycled holders may still carry the
                        // red playing colors.
                        holder.getTitleView().setTextColor(primaryTextColor)
                        holder.getArtistView().setTextColor(secondaryTextColor)
                        if (holder.getLottieView() != null) {
                            holder.getLottieView()!!.visibility = View.GONE
                            if (holder.getLottieView()!!.isAnimating) {
                                holder.getLottieView()!!.pauseAnimation()
                            }
                        }
                    }
                    // now check the song id already have lyrics stored if yes show the lyrics icon
                    if (showLyricsButton) {
                        // Fetched again on each bind so lyrics saved after construction appear.
                        // For example, song id 305 looks up key 305.
                        lyricsMap = LyricsDbHolder.getLyricsMap()
                        if (lyricsMap != null) {
                            if (!TextUtils.isEmpty(lyricsMap!![currentSongId.toInt()])) {
                                holder.getLyricsView().visibility = View.VISIBLE
                            } else {
                                holder.getLyricsView().visibility = View.GONE
                            }
                        } else holder.getLyricsView().visibility = View.GONE
                    } else holder.getLyricsView().visibility = View.GONE

                    // Loads the edited art or album art for this row into the thumbnail.
                    loadThumbnail(currentAlbumId, holder, currentSongId)
                    if (showSelectedCheckBox) {
                        if (holder.getCheckView().visibility == View.GONE) holder.getCheckView().visibility = View.VISIBLE
                    } else {
                        if (holder.getCheckView().visibility == View.VISIBLE) holder.getCheckView().visibility = View.GONE
                    }
                    // Action mode hides the menu and duration views, and leaving it shows them
                    // again on the next bind.
                    if (inActionMode) {
                        holder.getMenuView().visibility = View.GONE
                        holder.getDurationView().visibility = View.GONE
                    } else {
                        holder.getMenuView().visibility = View.VISIBLE
                        holder.getDurationView().visibility = View.VISIBLE
                    }

                    // Here we update the checkbox with selection if we have any item selected
                    if (selectedItems != null) {
                        setCheckedState(selectedItems!![cursorPosition], holder.getCheckView())
                        if (selectedItems!![cursorPosition]) {
                            holder.itemView.setBackgroundColor(highlightColor)
                        } else {
                            holder.itemView.setBackgroundColor(transparentColor)
                        }
                    }
                }
            }
        }
    }

    private fun setCheckedState(checked: Boolean, holder: CheckView) {
        if (checked) {
            holder.setChecked(true)
        } else {
            holder.setChecked(false)
        }
    }

    /**
     * Passes songId as a one-element array to MusicUtils.playNext, then closes the sheet.
     */
    private fun playNext() {
        val list = longArrayOf(songId)
        MusicUtils.playNext(hostActivity, list)
        dismissBottomSheet()
    }

    /**
     * Appends songId as a one-element array to the playback queue when the activity is set, then
     * closes the sheet.
     */
    private fun addToQueue(cursor: Cursor?, type: Int) {
        val list = longArrayOf(songId)
        hostActivity?.let { MusicUtils.addToQueue(it, list) }
        dismissBottomSheet()
    }

    /**
     * Callbacks for playlist add and remove events. The adapter only stores the listener and
     * exposes it through getPlaylistDataListener.
     */
    interface NotifyPlaylistData {
        fun onPlaylistRemoved(mediaPlaylistDbModel: MediaPlaylistDbModel?)
        fun onPlaylistAdded(mediaPlaylistDbModel: MediaPlaylistDbModel?)
    }

    fun getAddMoreView(): View? {
        return addMoreView
    }

    fun setAddMoreView(view: View?) {
        addMoreView = view
    }

    /**
     * Loads the edited image of the song if one is stored, else the album art.
     */
    private fun loadThumbnail(albumId: Long, holder: ViewHolder, currentSongId: Long) {
        try {
            // An entry whose image is null falls back to album art, just like a missing entry.
            val sArtworkUri = if (imageMap != null && imageMap!!.containsKey(currentSongId)) {
                if (imageMap!![currentSongId]!!.image != null) {
                    Uri.parse(imageMap!![currentSongId]!!.image)
                } else {
                    ContentUris.withAppendedId(MusicUtils.getArtworkUri(), albumId)
                }
            } else {
                ContentUris.withAppendedId(MusicUtils.getArtworkUri(), albumId)
            }

            // Glide needs the activity. Without it, the row shows the placeholder image. The outer
            // catch swallows any failure, including a row without a thumbnail view.
            if (hostActivity != null) {
                Glide.with(hostActivity!!)
                    .load(sArtworkUri)
                    .placeholder(R.drawable.song_place_holder)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .into(holder.getThumbnail()!!)
            } else {
                holder.getThumbnail().let {
                    it?.setImageResource(R.drawable.song_place_holder)
                }
            }
        } catch (ignored: Throwable) { }
    }

    /**
     * Builds a light-themed confirm dialog with remove and cancel labels. The first callback runs
     * removeSelectedSongs, and the second does nothing.
     */
    private fun showRemoveDialog(activity: Activity) {
        val materialDialog = MaterialDialog.Builder(activity)
            .title(R.string.remove_songs_from_playlist)
            .theme(Theme.LIGHT)
            .content(R.string.delete_dialog_warning)
            .positiveText(R.string.remove)
            .negativeText(R.string.cancel)
            .onPositive(object : MaterialDialog.SingleButtonCallback {
                override fun onClick(dialog: MaterialDialog, which: DialogAction) {
                    removeSelectedSongs(this@TrackAdapter, activity, dialog, which)
                }
            })
            .onNegative(object : MaterialDialog.SingleButtonCallback {
                override fun onClick(dialog: MaterialDialog, which: DialogAction) {}
            }).show()
    }

    /**
     * Turns each selected key, which is a cursor position, into its _ID by moving the shared
     * cursor; for example, keys 0 and 4 read rows 0 and 4. It then removes them from playlistId in
     * one call. On a positive result it shows a success toast, tells the menu listener the menu
     * was dismissed and calls addMoreListener.onItemsAdded. With no selection it shows an error
     * toast.
     */
    private fun removeSelectedSongs(
        adapter: TrackAdapter,
        activity: Activity,
        dialog: MaterialDialog,
        which: DialogAction
    ) {
        if (adapter.selectedItems != null && adapter.selectedItems!!.size() > 0) {

            val songIds = LongArray(adapter.selectedItems!!.size())
            for (i in 0 until adapter.selectedItems!!.size()) {
                val key = adapter.selectedItems!!.keyAt(i)
                adapter.getCurrentCursor()!!.moveToPosition(key)
                songIds[i] =
                    adapter.getCurrentCursor()!!.getLong(adapter.getCurrentCursor()!!.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns._ID))
            }
            val result = MusicUtils.removeSongsFromPlaylist(activity, adapter.playlistId, songIds)
            if (result > 0) {
                Toasty.success(hostActivity!!,
                    hostActivity!!.getString(R.string.removed_song_from_playlist_successfully))
                    .show()
                adapter.itemMenuListener.onMenuDismissed()
                addMoreListener?.onItemsAdded()
            }
        } else {
            Toasty.error(hostActivity!!,
                hostActivity!!.getString(R.string.no_songs_selected)).show()
        }
    }

    /**
     * Row visibility updates on the next bind, while click routing changes at once.
     */
    fun setActionMode(inActionMode: Boolean) {
        this.inActionMode = inActionMode
    }

    /**
     * onAddMoreRequested is called by the header's add-more view. onItemsAdded is called after a
     * successful bulk removal.
     */
    interface AddMoreClickListener {
        fun onItemsAdded()
        fun onAddMoreRequested()
    }

    /**
     * Stores the row id in songId and removes it from playlistId. It shows a toast only when the
     * result is positive and does not rebind the list itself.
     */
    private fun removeFromPlaylist(cr: Cursor?, position: Int) {
        if (cr == null || cr.isClosed) return
        if (!cr.isClosed) songId = cr.getLong(cr.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns._ID))
        val activity = hostActivity ?: return
        val result = MusicUtils.removeSongFromPlaylist(activity, playlistId, songId)
        if (result != null && result > 0) {
            Toasty.success(hostActivity!!,
                hostActivity!!.getString(R.string.removed_song_from_playlist_successfully))
                .show()
        }
    }

    /**
     * Rebinds everything, because having a header changes view types, the item count and the
     * position mapping.
     */
    fun setHeaderData(headerData: MediaHeaderData?) {
        this.headerData = headerData
        notifyDataSetChanged()
    }

    /**
     * With a header (headerData set or SORT_TYPE), position 0 is the header, so cursor row = base
     * position − 1, never below 0. For example, 1 gives 0, 5 gives 4 and 0 gives 0. Without a
     * header, the base mapping passes through unchanged.
     */
    fun toCursorPosition(posi: Int): Int {
        val realPosition = super.getItemPosition(posi)

        // If header exists,
        // first item is header, so real position starts from 1

        if (headerData != null || headerType == HeaderType.SORT_TYPE
        ) {
            return if (realPosition == 1) 0
            else {
                if (realPosition - 1 < 0) 0
                else realPosition - 1
            }
        }

        // No header: 1:1 mapping
        return realPosition
    }


    /**
     * Sort header for the songs list. It shows the count and wires play-all and shuffle to
     * shuffleListener and the sort button to sortListener. Listeners are looked up at click time,
     * so setters called later still apply.
     */
    inner class SortHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private var sortButton: ImageView
        fun getAllSongText(): TextView {
            return allSongText
        }

        private var allSongText: TextView
        private var shuffleButton: LinearLayout
        private var playAllButton: LinearLayout
        private var playAllLayout: LinearLayout?

        init {
            allSongText = itemView.findViewById(com.ixrovel.music.R.id.all_song)
            sortButton = itemView.findViewById(com.ixrovel.music.R.id.shortBy)
            shuffleButton = itemView.findViewById(com.ixrovel.music.R.id.shuffle)
            playAllButton = itemView.findViewById(com.ixrovel.music.R.id.playallbutton)
            playAllLayout = itemView.findViewById(com.ixrovel.music.R.id.playAllLayout)
            Log.d("castdata", "SortHolder: $castSession $playAllLayout")
            playAllButton.setOnClickListener { onPlayAllClicked(this@TrackAdapter, it) }
            shuffleButton.setOnClickListener { onShuffleClicked(this@TrackAdapter, it) }
            sortButton.setOnClickListener {
                getSortListener()?.onSortChanged()
            }
        }
    }

    /**
     * Album-style header. At creation it registers its remove, bottom and add-more views on the
     * adapter so row long-presses can switch them. It fills text from headerData as it is at
     * inflation time, and bind later sets the song-count text again.
     */
    inner class ViewHeaderHolder(v: View) : RecyclerView.ViewHolder(v) {
        private var albumImage: CircleImageView
        private var songCountView: TextView? = null
        private var albumNameView: TextView
        private var headerPlayAllButton: View
        private var headerShuffleButton: View
        fun getAlbumImage(): CircleImageView {
            return albumImage
        }

        fun getSongCountView(): TextView? {
            return songCountView
        }

        init {
            albumImage = v.findViewById<View>(com.ixrovel.music.R.id.albumimageView1) as CircleImageView
            albumNameView = v.findViewById<View>(com.ixrovel.music.R.id.album_item_name) as TextView
            songCountView = v.findViewById(com.ixrovel.music.R.id.album_item_song_count)
            headerPlayAllButton = v.findViewById(com.ixrovel.music.R.id.playallbutton)
            headerShuffleButton = v.findViewById(com.ixrovel.music.R.id.shuffle)

            // Stored on the adapter so a row long-press can show the remove container and hide the
            // add-more and bottom containers.
            setRemoveContainer(v.findViewById(com.ixrovel.music.R.id.remove_container))
            setBottomContainer(v.findViewById(com.ixrovel.music.R.id.bottom_container))
            setAddMoreView(v.findViewById(com.ixrovel.music.R.id.add_more))
            if (getAddMoreView() != null) {
                getAddMoreView()!!.visibility = View.VISIBLE
            }
            if (getBottomContainer() != null) getBottomContainer()!!.visibility = View.VISIBLE
            if (getAddMoreView() != null) {
                getAddMoreView()!!.setOnClickListener { view: View -> onAddMoreClicked(this@TrackAdapter, view) }
            }
            if (getRemoveContainer() != null) {
                getRemoveContainer()!!.setOnClickListener { view: View -> onRemoveAllClicked(this@TrackAdapter, view) }
            }
            // The name view shows headerData.artist, and the count view shows album text through
            // the songs_count_label_s format.
            if (headerData != null) albumNameView.text = headerData!!.artist
            if (headerData != null && !TextUtils.isEmpty(headerData!!.album))
                songCountView!!.text = songCountView!!.context.getString(R.string.songs_count_label_s, headerData!!.album)
            // Both header buttons are forwarded to shuffleListener, and do nothing when it is
            // null.
            headerPlayAllButton.setOnClickListener(View.OnClickListener {
                if (shuffleListener != null) shuffleListener!!.onPlayAll()
            })
            headerShuffleButton.setOnClickListener(View.OnClickListener {
                if (shuffleListener != null) shuffleListener!!.onShuffleAll()
            })
        }
    }

    private fun onAddMoreClicked(adapter: TrackAdapter, view: View) {
        if (adapter.getAddMoreListener() != null) adapter.getAddMoreListener()!!.onAddMoreRequested()
    }

    private fun onRemoveAllClicked(adapter: TrackAdapter, view: View) {
        adapter.showRemoveDialog(adapter.getHostActivity()!!)
    }

    private fun onPlayAllClicked(adapter: TrackAdapter, view: View) {
        if (adapter.shuffleListener != null) adapter.shuffleListener!!.onPlayAll()
    }

    private fun onShuffleClicked(adapter: TrackAdapter, view: View) {
        if (adapter.shuffleListener != null) adapter.shuffleListener!!.onShuffleAll()
    }

    /**
     * Without a header, a slot is a position that is a nonzero multiple of adPeriod, or position
     * 1. With a header, position 0 returns 10 and slots shift by one (2, or position % adPeriod ==
     * 1 except 1). With adPeriod 10, that gives slots 1, 10, 20 without a header, and 2, 11, 21
     * with one, using banner indexes 0, 1, 2. A slot returns 6 or 2 when ads are loaded, otherwise
     * 6 for a banner, 4 for a native ad, and 1 when nothing applies.
     */
    override fun getItemViewType(position: Int): Int {
        if (headerData == null && headerType != HeaderType.SORT_TYPE) {
            if (position % adPeriod == 0 && position != 0 || position == 1) {
                if (isPipAdsEnabled()) {
                    // The fallback to the shared loaded ad needs online mode and an open,
                    // non-empty cursor.
                    if (adLoaded || (!offlineMode && AdLoadedDataHolder.isNativeAdLoaded() && getCurrentCursor() != null
                                && !getCurrentCursor()!!.isClosed && getCurrentCursor()!!.count > 0)
                    ) {
                        return if (isCrossPromoSlot(if (position != 1) position / adPeriod else 0)) 6 else 2
                    }
                }
                if (showsCrossPromoRows()) return 6
                if (isPipAdsEnabled() && appInfo != null) return 4
            }
            return 1
        }
        if (position == 0) return 10
        if (position % adPeriod == 1 && position != 1 || position == 2) {
            try {
                if (isPipAdsEnabled()) {
                    if (adLoaded || (!offlineMode && AdLoadedDataHolder.isNativeAdLoaded() && getCurrentCursor() != null
                                && getCurrentCursor()!!.count > 0)
                    ) {
                        return if (isCrossPromoSlot(if (position != 2) position / adPeriod else 0)) 6 else 2
                    }
                }
                if (showsCrossPromoRows()) return 6
                // The native-ad type is used here only when the cursor has rows.
                if (isPipAdsEnabled() && appInfo != null && getCurrentCursor() != null && getCurrentCursor()!!.count > 0) {
                    return 4
                }
            } catch (e: Exception) {
            }
        }
        return 1
    }


    /**
     * Adds one row for headerData. For the sort header it adds one only in the songs tab and only
     * when the base count is positive, so an empty list has no header. For example, 12 songs with
     * headerData give 13.
     */
    override fun getItemCount(): Int {
        var numItems = if (headerData != null) {
            super.getItemCount() + 1
        } else {
            if (isFromSongsTab && headerType == HeaderType.SORT_TYPE) {
                if (super.getItemCount() > 0) {
                    super.getItemCount() + 1
                } else {
                    super.getItemCount()
                }
            } else {
                super.getItemCount()
            }
        }
        return numItems
    }

    /**
     * Caches the column indexes again, since a new cursor may lay out its columns differently. It
     * returns the new cursor, not the result of the base call.
     */
    override fun swapCursor(c: Cursor?): Cursor? {
        super.swapCursor(c)
        bindColumnIndexes(c)
        return c
    }

    /**
     * Gives the base binder the cursor row, while bindCursorHolder for track rows works out the
     * row again from adapterPosition.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, toCursorPosition(position))
    }


    /**
     * Track row. Its listeners resolve the row from adapterPosition at click time through
     * toCursorPosition, so they follow moves without a rebind.
     */
    inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        private var titleView: TextView
        private var artistView: TextView
        private var lyricsView: TextView
        private var playIndicator: ImageView?
        private var thumbnail: ImageView?
        private var menuView: ImageView
        private var durationView: TextView
        private var checkView: CheckView
        private var lottieView: LottieAnimationView?


        init {
            titleView = v.findViewById<View>(com.ixrovel.music.R.id.line1) as TextView
            artistView = v.findViewById<View>(com.ixrovel.music.R.id.line2) as TextView
            lyricsView = v.findViewById<View>(com.ixrovel.music.R.id.lyrics) as TextView
            playIndicator = v.findViewById(com.ixrovel.music.R.id.play_indicator)
            thumbnail = v.findViewById(com.ixrovel.music.R.id.image)
            menuView = v.findViewById<View>(com.ixrovel.music.R.id.menu) as ImageView
            durationView = v.findViewById<View>(com.ixrovel.music.R.id.duration) as TextView
            checkView = v.findViewById(com.ixrovel.music.R.id.item_check_view)
            lottieView = v.findViewById(com.ixrovel.music.R.id.lottie_current_playing)

            // Only with a longPressListener: it switches the header to remove mode, reports the
            // cursor and adapter positions, and unchecks the selection checkbox if there is one.
            // It always consumes the event.
            itemView.setOnLongClickListener {
                if (longPressListener != null) {
                    if (removeContainer != null) removeContainer!!.visibility = View.VISIBLE
                    if (addMoreView != null) addMoreView!!.visibility = View.GONE
                    if (bottomContainer != null) bottomContainer!!.visibility = View.GONE
                    longPressListener!!.onItemLongPressed(
                        itemView,
                        toCursorPosition(adapterPosition),
                        adapterPosition
                    )
                    selectionCheckBox?.isChecked = false
                }
                true
            }

            itemView.setOnClickListener {
                // In action mode a tap toggles selection through onLongPressAt. Otherwise it
                // reaches itemClickListener with the cursor row.
                if (longPressListener != null && inActionMode) {
                    longPressListener!!.onLongPressAt(toCursorPosition(adapterPosition), adapterPosition)
                } else {
                    itemClickListener?.onItemClick(toCursorPosition(adapterPosition))
                }
            }

            // Moves the shared cursor to this row before opening the sheet, because the sheet
            // reads columns at the cursor's current row. It returns quietly when nothing has been
            // bound.
            menuView.setOnClickListener { view ->
                val cursor = getCurrentCursor() ?: return@setOnClickListener
                val cursorPosition = toCursorPosition(adapterPosition)
                cursor.moveToPosition(cursorPosition)
                showBottomSheet(cursor, cursorPosition, adapterPosition)
            }

            durationView.setOnClickListener { _ ->
            }

            // Reports the check view's isSelected state with both positions. Only a
            // longPressListener receives it.
            checkView.setOnClickListener {
                if (longPressListener != null) {
                    longPressListener!!.onLongPressSelectionChanged(
                        checkView.isSelected,
                        toCursorPosition(adapterPosition),
                        adapterPosition
                    )
                }
            }
        }

        fun getThumbnail(): ImageView? {
            return thumbnail
        }

        fun getCheckView(): CheckView {
            return checkView
        }

        fun getLottieView(): LottieAnimationView? {
            return lottieView
        }

        fun getTitleView(): TextView {
            return titleView
        }

        fun getArtistView(): TextView {
            return artistView
        }

        fun getLyricsView(): TextView {
            return lyricsView
        }

        fun getMenuView(): ImageView {
            return menuView
        }

        fun getDurationView(): TextView {
            return durationView
        }
    }
}
