/*
 * Binds the rows of a song Cursor into a RecyclerView list with a drag handle, a remove button,
 * selection checkboxes and a per-row options bottom sheet. Column indices are resolved per cursor
 * by bindColumnIndices, from both constructors and from swapCursor, and bindCursorHolder reuses
 * them to colour the playing row, place the play indicator, load artwork through Glide and wire
 * listeners. Taps, drags, moves and removals go to a RecyclerItemListener, and the adapter only
 * issues the matching notify calls. The options sheet acts on the cursor passed to it and on the
 * shared selectedId field, which must hold the song's audio id before ringtone or delete run.
 * Editing and deleting defer work through CoroutineThread tied to the activity, and a small
 * rounded black dialog class is nested at the end.
 */
package com.ixrovel.adapter

import android.app.Activity
import android.app.Dialog
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.provider.BaseColumns
import android.provider.MediaStore
import android.provider.Settings
import android.util.Log
import android.util.SparseBooleanArray
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.core.view.MotionEventCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.ixrovel.HiderListener
import com.ixrovel.customthemelib.themepreferences.changetheme.PlayerThemeActivity
import com.ixrovel.edit.EditActivity
import com.ixrovel.edit.ImageModal
import com.ixrovel.helper.ItemTouchHelperAdapter
import com.ixrovel.helper.ItemTouchHelperViewHolder
import com.ixrovel.intrface.PlaylistItemClickListener
import com.ixrovel.intrface.RecyclerItemListener
import com.ixrovel.music.MusicUtils
import com.ixrovel.themelibrary.AppThemePrefrences
import com.ixrovel.themelibrary.CoroutineThread
import com.ixrovel.themelibrary.R
import com.ixrovel.themelibrary.ThemeUtils
import com.ixrovel.themelibrary.deleteutil.DeleteDialog
import com.ixrovel.themelibrary.deleteutil.DeleteDialogListener
import com.ixrovel.themelibrary.ui.RoundCornerImageView
import com.ixrovel.themelibrary.volume.VolumeDialog
import com.ixrovel.utils.AppUtils

/**
 * Extends CursorRecyclerAdapter, whose bindCursorHolder and createCursorHolder hooks are
 * overridden below. It also implements ItemTouchHelperAdapter, whose move and dismiss callbacks
 * are forwarded to itemListener. One cursor is shared by every row, so both the bind and the
 * more-button handler position it before reading.
 */
class RecyclerListDragSwipeAdapter : CursorRecyclerAdapter<RecyclerView.ViewHolder>,
    ItemTouchHelperAdapter {
    private val activity: FragmentActivity
    /**
     * The column indices below are set by bindColumnIndices. They stay 0 until a non-null cursor
     * arrives, and albumIdColumn becomes -1 when the cursor has no album_id column.
     */
    private var albumIdColumn = 0
    private var artistColumn = 0
    private var audioIdColumn = 0
    /**
     * Receives clicks, drags, moves and removals. The row click, the drag handle, onItemMove and
     * onItemDismiss dereference it with !!, so it must be non-null whenever those run.
     */
    private var itemListener: RecyclerItemListener?
    private var isFromQueue = false
    private var isFromSlide = false
    private var isFromMiniPlayer = false
    private val requestOptions: RequestOptions
    private var titleColumn = 0
    /**
     * Row position of the most recently opened options sheet; it is -1 until one is opened.
     */
    var currentPosition = -1
    private var hiderListener: HiderListener? = null
    /**
     * When true, bindCursorHolder hides the drag handle. It is read on each bind, so a change
     * shows only after rows are rebound.
     */
    private var inActionMode = false
    var nowPlayListener: NowPlayListener? = null
        private set
    /**
     * Row backgrounds for the normal state and for the selected or dragged state, filled by
     * loadNormalBackground and loadSelectedBackground. Only the mini-player constructor calls
     * those loaders.
     */
    var normalBackground: Drawable? = null
        private set
    var selectedBackground: Drawable? = null
        private set
    /**
     * Selection state keyed by item position, after getItemPosition mapping. A missing key reads
     * as false.
     */
    private var selectedItems: SparseBooleanArray? = null
    private var showSelectedCheckBox = false
    /**
     * True makes the service's queue position the current-row marker, and false makes it the
     * service's audio id. See the play-indicator test in bindCursorHolder.
     */
    private var useQueuePosition = true

    /**
     * Artwork overrides keyed by the row's audio id. An entry with a non-null image string
     * replaces the MediaStore artwork in loadAlbumArt.
     */
    private var imageHashMap: HashMap<Long, ImageModal> = hashMapOf()
    /**
     * Audio id used by the sheet's ringtone and delete actions. It is set by the more button, by
     * the ringtone item or by setSelectedId.
     */
    private var selectedId = 0L
    /**
     * Sheet from the last showMoreOptionsSheet call; each call replaces it with a new dialog.
     */
    var moreOptionsDialog: BottomSheetDialog? = null
        private set
    /**
     * This listener and notifyPlaylistData are passed unchanged to
     * AppUtils.addCursorTrackToPlaylist from the sheet's add-to-playlist item.
     */
    var playlistItemClickListener: PlaylistItemClickListener? = null
    var notifyPlaylistData: TrackAdapter.NotifyPlaylistData? = null

    /**
     * Constructor for the main and slide-panel lists. isFromSlide selects the slide layout and its
     * fixed white and gray text colours. The background drawables are not loaded by this
     * constructor.
     */
    constructor(
        context: FragmentActivity,
        cursor: Cursor?,
        dragStartListener: RecyclerItemListener?,
        isFromSlide: Boolean,
        nowPlayListener: NowPlayListener?,
        hiderListener: HiderListener?,
        imagehashList: HashMap<Long, ImageModal>
    ) : super(
        cursor,
        context,
        false
    ) {
        itemListener = dragStartListener
        activity = context
        // Throws IllegalArgumentException if a non-null cursor lacks the title or artist column.
        bindColumnIndices(cursor)
        this.isFromSlide = isFromSlide
        // Failed loads show song_place_holder. PREFER_RGB_565 uses two bytes per pixel instead of
        // four, at the cost of alpha.
        requestOptions = RequestOptions().apply {
            error(R.drawable.song_place_holder)
                .format(DecodeFormat.PREFER_RGB_565)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
        }

        this.nowPlayListener = nowPlayListener
        this.hiderListener = hiderListener
        this.imageHashMap = imagehashList
    }

    /**
     * Constructor for the mini-player list. isFromMiniPlayer stops drag and selection from
     * changing row backgrounds, and isFromSlide keeps its default of false.
     */
    constructor(
        context: FragmentActivity,
        cursor: Cursor?,
        dragStartListener: RecyclerItemListener?,
        fromMiniPlayer: Boolean
    ) : super(
        cursor,
        context,
        false
    ) {
        itemListener = dragStartListener
        activity = context
        bindColumnIndices(cursor)
        this.isFromSlide = this.isFromSlide
        this.isFromMiniPlayer = fromMiniPlayer
        requestOptions = RequestOptions().apply {
            // The two background loaders run inside the apply block but only set the adapter's
            // fields; they do not change the RequestOptions.
            loadSelectedBackground()
            loadNormalBackground()
            error(R.drawable.song_place_holder)
                .format(DecodeFormat.PREFER_RGB_565)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
        }

    }


    /**
     * Dismisses only a sheet that exists and is showing; otherwise it does nothing.
     */
    private fun dismissMoreOptionsDialog() {
        if (moreOptionsDialog != null) {
            if (moreOptionsDialog?.isShowing == true) {
                moreOptionsDialog?.dismiss()
            }
        }
    }

    /**
     * Opens EditActivity for the song on the cursor's current row, after a background step has
     * run.
     */
    private fun openEditSong(cr: Cursor) {
        object : CoroutineThread() {
            var dataPath: String? = null
            override fun doInBackground() {

                // Any Exception or Error raised while reading the cursor is logged and swallowed.
                try {
                    if (!cr.isClosed) {
                        val columnData = cr.getColumnIndex("_data")

                        if (columnData != -1) {
                            dataPath = cr.getString(columnData)
                        }

                    }
                } catch (e: Exception) {
                    Log.d("musicdata", "doInBackground: ${e.message}")
                } catch (e: Error) {
                    Log.d("musicdata", "doInBackground:1 ${e.message}")
                }

            }


            /**
             * Proceeds only while the activity is alive and the cursor is open. Every value is
             * read from the row the cursor is positioned on at the moment this runs.
             */
            override fun onPostExecute() {

                try {
                    if (ThemeUtils.isActivityAlive(activity)) {

                        if (!cr.isClosed) {
                            // Each column is looked up by name, and a missing column (-1) yields
                            // "" for strings and 0L for ids instead of throwing. Example: a cursor
                            // with no album column sends EDITALBUM as "".
                            val columnTitle = cr.getColumnIndex("title")

                            val title = if (columnTitle != -1) {
                                cr.getString(columnTitle)
                            } else ""

                            val albumIdC = cr.getColumnIndex("album_id")

                            val albumId = if (albumIdC != -1) {
                                cr.getLong(albumIdC)
                            } else 0L
                            // The audio id uses the index from bindColumnIndices, so it follows
                            // the audio_id then _id fallback.
                            val idC = audioIdColumn

                            val audioId = if (idC != -1) {
                                cr.getLong(idC)
                            } else 0L
                            val filePathC = cr.getColumnIndex("_data")

                            val filePath = if (filePathC != -1) {
                                cr.getString(filePathC)
                            } else ""

                            val albumC = cr.getColumnIndex("album")

                            val album = if (albumC != -1) {
                                cr.getString(albumC)
                            } else ""

                            val artistC = cr.getColumnIndex("artist")

                            val artist = if (artistC != -1) {
                                cr.getString(artistC)
                            } else ""

                            val intent = Intent(
                                activity,
                                EditActivity::class.java
                            )
                            intent.putExtra("ALBUMID", albumId)
                            intent.putExtra("AUDIOID", audioId)
                            intent.putExtra("FILEPATH", filePath)
                            intent.putExtra("EDITTITLE", title)
                            intent.putExtra("EDITALBUM", album)
                            intent.putExtra("EDITARTIST", artist)
                            // Request code 300 lets the activity's onActivityResult tell this
                            // result apart from others.
                            activity.startActivityForResult(intent, 300)
                            dismissMoreOptionsDialog()

                        }
                    }
                } catch (t: Throwable) {
                    // Any throwable raised while building or starting the intent is logged only.
                    Log.d("musicdata", "onPostExecute: ${t.message}")
                }

            }
        }.executeForActivityLifeCycle(activity)

    }

    /**
     * Title and artist are required, so getColumnIndexOrThrow throws if either is missing.
     * album_id may be absent, which gives -1. The audio id prefers audio_id, as in MediaStore
     * playlist member rows, and falls back to _id when that lookup throws. A null cursor leaves
     * the previous indices untouched.
     */
    private fun bindColumnIndices(cursor: Cursor?) {
        if (cursor != null) {
            titleColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.TITLE)
            artistColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.ARTIST)
            albumIdColumn = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ALBUM_ID)
            try {
                audioIdColumn = cursor.getColumnIndexOrThrow("audio_id")
            } catch (ex: IllegalArgumentException) {
                audioIdColumn = cursor.getColumnIndexOrThrow(BaseColumns._ID)
            }
        }
    }

    /**
     * In day mode the selected background is the white border, replaced by the gradient border
     * under a gradient theme. Night mode uses the gray border.
     */
    private fun loadSelectedBackground() {
        if (!ThemeUtils.isNightMode(activity)) {
            selectedBackground = activity.resources.getDrawable(R.drawable.rectangle_border_music_w)
            if (ThemeUtils.isGradientTheme(activity)) {
                selectedBackground =
                    activity.resources.getDrawable(R.drawable.rectangle_border_music_gradient)
            }
        } else {
            selectedBackground =
                activity.resources.getDrawable(R.drawable.rectangle_border_music_g)
        }
    }

    /**
     * Mirrors the selected background, except that under a gradient day theme it is transparent,
     * so only selected rows show a border there. In night mode both states get the same drawable.
     */
    private fun loadNormalBackground() {
        if (!ThemeUtils.isNightMode(activity)) {
            normalBackground = activity.resources.getDrawable(R.drawable.rectangle_border_music_w)
            if (ThemeUtils.isGradientTheme(activity)) {
                normalBackground = activity.resources.getDrawable(com.ixrovel.music.R.drawable.transparent)
            }
        } else {
            normalBackground =
                activity.resources.getDrawable(R.drawable.rectangle_border_music_g)
        }
    }

    /**
     * Builds and shows the options sheet for cursor b at the given position. Each item's handler
     * acts on b and normally dismisses the sheet afterwards. Any throwable raised while building
     * is caught and dropped, so the caller sees no error.
     */
    private fun showMoreOptionsSheet(b: Cursor, position: Int) {

        try {

            currentPosition = position
            val view = LayoutInflater.from(activity)
                .inflate(com.ixrovel.music.R.layout.now_play_layout, null, false)

            moreOptionsDialog = BottomSheetDialog(activity)
            moreOptionsDialog?.apply {

                setContentView(view)
                val bottomSheetInternal = findViewById<View>(
                    com.google.android.material.R.id.design_bottom_sheet
                )
                if (bottomSheetInternal != null) {
                    // The sheet height is fixed at 60% of the screen and also used as the peek
                    // height. Example: a 2400 px display gives 1440 px. Because it is not hideable
                    // and starts collapsed, it stays at that height instead of being dragged away.
                    val screenHeight = activity.resources.displayMetrics.heightPixels
                    val peekHeight = (screenHeight * 0.6).toInt()
                    bottomSheetInternal.layoutParams.height = peekHeight
                    bottomSheetInternal.requestLayout()

                    BottomSheetBehavior.from(bottomSheetInternal).apply {
                        isHideable = false
                        this.peekHeight = peekHeight
                        state = BottomSheetBehavior.STATE_COLLAPSED
                    }
                }

                // The views are looked up after show(). All of them are nullable, so each handler
                // below is skipped when the layout lacks that item.
                setCanceledOnTouchOutside(true)
                show()
                val info = findViewById<LinearLayout>(com.ixrovel.music.R.id.info)
                val musicShare = findViewById<LinearLayout>(com.ixrovel.music.R.id.musicShare)
                val speedInc = findViewById<ImageView>(com.ixrovel.music.R.id.speedInc)
                val speedDec = findViewById<ImageView>(com.ixrovel.music.R.id.speedDec)
                val sheetCancel = findViewById<ImageView>(com.ixrovel.music.R.id.sheetCancel)
                val playlistAdd = findViewById<LinearLayout>(com.ixrovel.music.R.id.addToPlaylist)

                val sleepTimer = findViewById<LinearLayout>(com.ixrovel.music.R.id.sleepTimer)
                val songToRing = findViewById<LinearLayout>(com.ixrovel.music.R.id.setRingtone)
                val changeCover = findViewById<LinearLayout>(com.ixrovel.music.R.id.changeCover)
                val playTheme = findViewById<LinearLayout>(com.ixrovel.music.R.id.playTheme)
                val delete = findViewById<LinearLayout>(com.ixrovel.music.R.id.deleteSong)
                val lyrics = findViewById<LinearLayout>(com.ixrovel.music.R.id.lyrics)
                val lock = findViewById<LinearLayout>(com.ixrovel.music.R.id.lock)
                val showVolumeCount = findViewById<TextView>(com.ixrovel.music.R.id.sheetVolume)
                val showSpeedCount = findViewById<TextView>(com.ixrovel.music.R.id.speedCount)
                val sheetTitle = findViewById<TextView>(com.ixrovel.music.R.id.sheetTitle)
                val volumeSeekbar = findViewById<SeekBar>(com.ixrovel.music.R.id.volumeSeekbar)

                // The speed label starts from the service's current speed and keeps its layout
                // text when no service is bound.
                showSpeedCount?.let { updateSpeedText(it) }
                val title = b.getString(b.getColumnIndex("title"))

                if (title != null && sheetTitle != null) {
                    sheetTitle.text = title
                }

                if (showVolumeCount != null && volumeSeekbar != null) {
                    VolumeDialog.bindVolumeSeekBar(activity, showVolumeCount, volumeSeekbar)
                }

                sheetCancel?.setOnClickListener {
                    dismiss()
                }

                // The speed buttons change playback speed on the bound service and show the
                // returned value with one decimal in the default locale. Example: 0.75 becomes
                // "0.8". With no service the tap does nothing.
                speedInc?.setOnClickListener {
                    MusicUtils.mService?.apply {
                        val newSpeed = incrementSpeed()
                        MusicUtils.mService?.let {
                            if (showSpeedCount != null && it != null) {
                                val formattedSpeed = String.format("%.1f", newSpeed)
                                showSpeedCount.text = formattedSpeed
                            }
                        }

                    }
                }

                speedDec?.setOnClickListener {
                    MusicUtils.mService?.also {
                        val newSpeed = it.decrementSpeed()
                        if (showSpeedCount != null) {
                            val formattedSpeed = String.format("%.1f", newSpeed)
                            showSpeedCount.text = formattedSpeed
                        }
                    }
                }

                // Info returns early for a closed cursor and runs only while the activity is
                // alive. A failing info dialog is ignored, and the sheet is dismissed either way.
                info?.setOnClickListener {

                    if (b.isClosed) return@setOnClickListener
                    if (ThemeUtils.isActivityAlive(activity)) {

                        try {

                            ThemeUtils.showFileInfoDialog(b, activity)
                            dismiss()
                        } catch (ignored: Exception) {
                        }
                        dismiss()
                    }

                }

                playTheme?.setOnClickListener {
                    val intent = Intent(activity, PlayerThemeActivity::class.java)
                    intent.putExtra("OPEN_PLAYER_SCREEN", true)
                    activity.startActivity(intent)
                    dismiss()
                }

                musicShare?.setOnClickListener {
                    ThemeUtils.shareFromCursor(b, activity)
                    dismiss()
                }

                playlistAdd?.setOnClickListener {
                    // Column indices are looked up on b at tap time, with the same audio_id to _id
                    // fallback as bindColumnIndices, instead of using the adapter's fields.
                    val artistColumn = b.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.ARTIST)
                    val audioIdColumn = try {
                        b.getColumnIndexOrThrow("audio_id")
                    } catch (ex: IllegalArgumentException) {
                        b.getColumnIndexOrThrow(BaseColumns._ID)
                    }

                    AppUtils.addCursorTrackToPlaylist(
                        b,
                        audioIdColumn,
                        artistColumn,
                        activity,
                        playlistItemClickListener,
                        notifyPlaylistData
                    )
                    dismiss()
                }

                sleepTimer?.setOnClickListener {
                    nowPlayListener?.onSleepTimerRequested()
                    dismiss()
                }

                // The ringtone id comes from the audio id column (audio_id, else _id). If that read
                // throws, the row position is stored as the id instead.
                songToRing?.setOnClickListener {
                    try {
                        if (!b.isClosed) {
                            selectedId = b.getLong(audioIdColumn)
                        }

                    } catch (ignored: Exception) {
                        selectedId = position.toLong()
                    }
                    // Without permission to write system settings this only shows the permission
                    // dialog. Nothing here retries after the grant, so the ringtone is set only on
                    // a later tap.
                    checkWriteSettings(activity)
                    dismiss()

                }


                // Change cover hands b to openEditSong and dismisses the sheet at once; the edit
                // screen starts after the background step.
                changeCover?.setOnClickListener {
                    openEditSong(b)
                    dismiss()
                }

                delete?.setOnClickListener {

                    try {
                        // The trash preference, which defaults to true, is read in doInBackground,
                        // and the dialogs are shown in onPostExecute.
                        object : CoroutineThread() {
                            var trashEnabled = false
                            override fun doInBackground() {
                                trashEnabled =
                                    AppThemePrefrences.readBooleanOrDefault(
                                        activity,
                                        "IS_TRASH_ENABLE",
                                        true
                                    )
                            }

                            override fun onPostExecute() {
                                // With trash enabled the user first answers DeleteDialog. Yes runs
                                // AppUtils.showDeleteSongDialog with selectedId, and no passes b
                                // to hiderListener.onCursorHidden. With trash disabled
                                // showDeleteSongDialog runs directly.
                                if (trashEnabled) {
                                    DeleteDialog(
                                        activity,
                                        activity.resources.getString(R.string.delete_trash_music),
                                        activity.resources.getString(R.string.delete_dialog_body_audio),
                                        object  : DeleteDialogListener {
                                            override fun onResult(isDelete: Boolean) {
                                                if (isDelete) {
                                                    AppUtils.showDeleteSongDialog(
                                                        b,
                                                        0,
                                                        selectedId,
                                                        activity
                                                    )
                                                } else {
                                                    hiderListener?.onCursorHidden(b)

                                                }
                                            }

                                        },
                                        false
                                    )
                                } else {
                                    AppUtils.showDeleteSongDialog(
                                        b,
                                        0,
                                        selectedId,
                                        activity
                                    )
                                }

                            }
                        }.executeForActivityLifeCycle(activity)

                    } catch (e: Exception) {
                    }
                    // The sheet is dismissed right away, before the preference read finishes. The
                    // delete dialogs are built on activity, not on the sheet.
                    dismiss()
                }

                lyrics?.setOnClickListener {
                    nowPlayListener?.onLyricsRequested(b)
                    dismiss()
                }

                // Lock passes the sheet's cursor to hiderListener.onCursorShown.
                lock?.setOnClickListener {
                    hiderListener?.onCursorShown(b)
                    dismiss()
                }

            }
        } catch (e: Throwable) {
        }
    }

    /**
     * Returns false and shows AppUtils' permission dialog when the app may not write system
     * settings. Otherwise it sets the ringtone to selectedId through MusicUtils and returns true.
     */
    private fun checkWriteSettings(activity: Activity?): Boolean {
        Log.d("rama", "checkWriteSettings:0 ")
        if (!Settings.System.canWrite(activity)) {
            Log.d("rama", "checkWriteSettings:1 ")
            if (activity != null) {
                AppUtils.showOverlayAppPermissionDialog(activity)
            }
            return false
        } else {
            Log.d("rama", "checkWriteSettings:3 ")
            if (activity != null) {
                MusicUtils.setRingtone(activity, selectedId)

            }

        }
        return true
    }

    /**
     * Chooses the artwork Uri. When imageHashMap holds a non-null image string for albumIDN, that
     * string is parsed; otherwise albumId is appended to MusicUtils' artwork base Uri.
     * bindCursorHolder passes the row's album id as albumId and its audio id as albumIDN. Example:
     * album id 7 with no override loads the base Uri ending in /7.
     */
    private fun loadAlbumArt(albumId: Long, holder: ItemViewHolder, albumIDN: Long) {

        var uri:Uri? = if (imageHashMap != null) {
            if (imageHashMap!!.containsKey(albumIDN)) {
                if (imageHashMap!![albumIDN]!!.image != null) {
                    Uri.parse( imageHashMap!![albumIDN]!!.image)

                } else {
                   ContentUris.withAppendedId(MusicUtils.getmFETCHArtworkUri(),albumId)
                }
            } else {
                ContentUris.withAppendedId(MusicUtils.getmFETCHArtworkUri(),albumId)
            }
        } else {
            ContentUris.withAppendedId(MusicUtils.getmFETCHArtworkUri(),albumId)
        }

        if (uri != null) {
            // Glide ties the request to activity and to the ImageView, so a recycled holder's
            // earlier load is replaced by this one.
            Glide
                .with(activity)
                .asBitmap()
                .load(uri)
                .apply(requestOptions)
                .into(holder.albumArt)

        } else {
            holder.albumArt.setImageResource(0)
        }
    }

    /**
     * A null checkbox is ignored.
     */
    private fun setCheckState(checked: Boolean, itemCheckView: CheckBox?) {
        if (itemCheckView != null) {
            if (checked) {
                itemCheckView.isChecked = true
            } else {
                itemCheckView.isChecked = false
            }
        }
    }

    private fun updateSpeedText(showSpeedCount: TextView) {
        MusicUtils.mService?.also {
            val curSpeed = it.getSpeed()
            val formattedSpeed = String.format("%.1f", curSpeed)
            showSpeedCount.text = formattedSpeed
        }
    }

    /**
     * Opens the sheet for row mPlayPos of the current cursor. It does nothing without a cursor or
     * when mPlayPos is at or past the count. selectedId is not updated here, so ringtone and
     * delete use whatever value is already stored.
     */
    fun showMoreOptionsAt(mPlayPos: Int) {
        val cursor = getCurrentCursor() ?: return
        if (mPlayPos < cursor.count) {
            cursor.moveToPosition(mPlayPos)
            showMoreOptionsSheet(cursor, mPlayPos)
        }
    }

    fun setActionMode(actionMode: Boolean) {
        this.inActionMode = actionMode
    }

    fun getSelectedId(): Long {
        return selectedId
    }

    fun setSelectedId(id: Long) {
        this.selectedId = id
    }

    /**
     * The array is stored by reference, so the caller's later changes appear on the next bind.
     */
    fun setSelectedItems(selectedItems: SparseBooleanArray?) {
        this.selectedItems = selectedItems
    }

    fun setSelectionEnabled(enabled: Boolean) = setShowSelectedCheckBox(enabled)

    /**
     * Read on each bind. True hides the play indicator, shows the checkbox and routes taps to
     * selection. This setter rebinds nothing itself.
     */
    fun setShowSelectedCheckBox(showSelectedCheckBox: Boolean) {
        this.showSelectedCheckBox = showSelectedCheckBox
    }

    /**
     * Binds one row. The shared cursor is moved to the holder's item position, then text, colours,
     * play indicator, listeners, artwork, checkbox and background are set from that row.
     */
    override fun bindCursorHolder(viewHolder: RecyclerView.ViewHolder, cursor: Cursor?) {


        if (viewHolder is ItemViewHolder) {
            val holder = viewHolder
            // getItemPosition maps the adapter position to a cursor row, and the same mapped value
            // indexes selectedItems.
            val itemPostion:Int = getItemPosition(holder.adapterPosition)

            // When the position is not below the count, the cursor is not moved and reads come
            // from wherever it last was. checkNotNull throws IllegalStateException for a null
            // cursor.
            if (cursor != null && cursor.count > itemPostion) {
                cursor.moveToPosition(itemPostion)
            }

            checkNotNull(cursor)
            val title = cursor.getString(titleColumn)

            holder.titleView.text = title

            var artist = cursor.getString(artistColumn)
            val audioId = cursor.getLong(audioIdColumn)

            // A row counts as playing when its audio id equals the service's current audio id.
            // Without a service the id is -1, which no row matches because audioId must be above
            // -1. Example: service on 42, so row 42 gets red text and a visible Lottie view that
            // animates only while playing.
            val service = MusicUtils.mService
            val playingAudioId = service?.getCurrentAudioId() ?: -1L

            if (playingAudioId == audioId && audioId > -1) {
                holder.titleView
                    .setTextColor(
                        ResourcesCompat.getColor(
                            activity.resources,
                            com.ixrovel.music.R.color.red,
                            null
                        )
                    )
                holder.artistView
                    .setTextColor(
                        ResourcesCompat.getColor(
                            activity.resources,
                            com.ixrovel.music.R.color.red,
                            null
                        )
                    )

                holder.lottieView?.apply {
                    visibility = View.VISIBLE
                    service?.let { it ->
                        Log.d("lottie_tag", "$itemPostion onBindViewHolderCursor: "+it.isPlaying())
                        if (it.isPlaying()) {
                            playAnimation()
                        } else {
                            pauseAnimation()
                        }
                    }
                }

            } else {

                // Other rows use white and gray on the slide panel, white with a dark secondary
                // colour under special or night themes, and light-theme colours otherwise. The
                // colours are set on every bind because a recycled holder keeps the previous row's
                // colours.
                if (isFromSlide) {
                    holder.titleView
                        .setTextColor(
                            ResourcesCompat.getColor(
                                activity.resources,
                                com.ixrovel.music.R.color.white,
                                null
                            )
                        )
                    holder.artistView
                        .setTextColor(
                            ResourcesCompat.getColor(
                                activity.resources,
                                R.color.material_gray_500,
                                null
                            )
                        )

                } else if (ThemeUtils.isSpecialThemeContext(activity) || ThemeUtils.isNightMode(
                        activity
                    )
                ) {
                    holder.titleView.setTextColor(
                        ResourcesCompat.getColor(
                            activity.resources,
                            com.ixrovel.music.R.color.white,
                            null
                        )
                    )
                    holder.artistView.setTextColor(
                        ResourcesCompat.getColor(
                            activity.resources,
                            R.color.text_secondary_dark,
                            null
                        )
                    )

                } else {
                    holder.titleView.setTextColor(
                        ResourcesCompat.getColor(
                            activity.resources,
                            R.color.text_color_light,
                            null
                        )
                    )
                    holder.artistView.setTextColor(
                        ResourcesCompat.getColor(
                            activity.resources,
                            R.color.text_color_secondary_light,
                            null
                        )
                    )
                }

                // Hidden and paused so a holder recycled from the playing row stops animating.
                holder.lottieView?.apply {
                    visibility = View.GONE
                    if (isAnimating) {
                        pauseAnimation()
                    }
                }
            }

            if (artist == null || artist == MediaStore.UNKNOWN_STRING) {
                artist = holder.artistView.context.getString(R.string.wp_unknown)
            }

            holder.artistView.text = artist as CharSequence
            holder.artistView.visibility = View.VISIBLE

            // currentId is the service's queue position while useQueuePosition is true, else its
            // audio id. It stays -1 without a service or when the call throws.
            val playIcon = holder.playIndicator
            var currentId: Long = -1
            if (MusicUtils.mService != null)
                try {
                    if (useQueuePosition) currentId = MusicUtils.mService!!
                        .getQueuePosition().toLong() else currentId = MusicUtils.mService!!
                        .getAudioId()
                } catch (ignored: Exception) {
                }

            // In selection mode the play indicator is hidden, and both row and checkbox taps go to
            // onItemLongClick. Otherwise the click, drag, remove and more-options listeners are
            // installed.
            if (showSelectedCheckBox) {
                playIcon.visibility = View.GONE
                holder.bindSelectionListeners()

            } else {

                // adapterPosition is read at tap time, not at bind time, so it reflects moves made
                // since binding.
                holder.itemView.setOnClickListener(View.OnClickListener {
                    itemListener!!.onItemClick(holder.adapterPosition)
                })

                // ACTION_DOWN on the handle reports a drag start, so the row follows the finger.
                // ACTION_UP, which the handle gets only when no drag took the gesture, is reported
                // as onStartSwipe, on which the hosts redraw the list.
                // Returning false leaves the event unconsumed, so the handle's normal touch
                // handling still runs.
                holder.dragImage.setOnTouchListener(View.OnTouchListener { _: View?, event: MotionEvent ->
                    if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
                        itemListener!!.onStartDrag(holder)
                    }
                    if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_UP) {
                        itemListener!!.onStartSwipe(holder)
                    }
                    return@OnTouchListener false
                })

                // The listener updates its data first, then the removal is animated at the
                // holder's current position.
                holder.removeView?.setOnClickListener(View.OnClickListener {
                    if (itemListener != null) {
                        itemListener?.onItemRemove(holder.adapterPosition)
                        notifyItemRemoved(holder.adapterPosition)
                    }
                })


                // The cursor is moved back to this row at tap time because later binds move the
                // shared cursor. The row's audio id becomes selectedId before the sheet opens.
                holder.moreButton?.setOnClickListener {
                    cursor.moveToPosition(itemPostion)
                    selectedId = cursor.getLong(audioIdColumn)
                    showMoreOptionsSheet(cursor, itemPostion)
                }



            }

            // Because && binds tighter than ||, the indicator shows when queue mode is on and this
            // item position equals the queue position, or when id mode is on, isFromQueue is false
            // and this row's audio id equals the service's. Example: queue position 3 marks item
            // 3. In selection mode it stays hidden.
            if (useQueuePosition && itemPostion.toLong() == currentId || !useQueuePosition && !isFromQueue && (cursor.getLong(
                    audioIdColumn
                ) == currentId)
            ) {
                if (!showSelectedCheckBox) playIcon.visibility = View.VISIBLE
            } else {
                playIcon.visibility = View.GONE
            }

            // Artwork uses the album id column, plus the audio id read as Int and widened to Long
            // as the override key.
            loadAlbumArt(cursor.getLong(albumIdColumn), holder, cursor.getInt(audioIdColumn).toLong())
            val itemCheckView = holder.checkBox
            // The checkbox follows showSelectedCheckBox; layouts without a checkbox skip this
            // step.
            if (itemCheckView != null) {
                if (showSelectedCheckBox) {
                    if (itemCheckView.visibility == View.GONE) {
                        itemCheckView.visibility = View.VISIBLE
                    }
                } else {
                    if (itemCheckView.visibility == View.VISIBLE) {
                        itemCheckView.visibility = View.GONE
                    }
                }
            }

            if (inActionMode) {
                holder.dragImage.visibility = View.GONE
            } else {
                holder.dragImage.visibility = View.VISIBLE
            }

            // Check state and background follow selectedItems at this item position. The mini
            // player leaves its backgrounds unchanged.
            if ((selectedItems != null) && (holder.checkBox != null)) {
                setCheckState(selectedItems!![itemPostion], holder.checkBox)
                if (!isFromMiniPlayer)
                    if (selectedItems!![itemPostion]) {
                        holder.itemView.background = selectedBackground
                    } else {
                        holder.itemView.background = normalBackground
                    }

            }
        }
    }

    /**
     * Host callbacks for the sheet's sleep-timer and lyrics items. The lyrics callback receives
     * the sheet's cursor.
     */
    interface NowPlayListener {
        fun onSleepTimerRequested()
        fun onLyricsRequested(cursor: Cursor)
    }

    /**
     * Slide-panel rows use their own layout, and both layouts are wrapped in ItemViewHolder.
     */
    override fun createCursorHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var v:View? = null
        v = if (isFromSlide) {
            LayoutInflater.from(parent.context).inflate(
                com.ixrovel.music.R.layout.edit_track_list_item_slide_panal,
                parent,
                false
            )

        } else {
            LayoutInflater.from(parent.context).inflate(com.ixrovel.music.R.layout.edit_track_list_item, parent, false)

        }
        return ItemViewHolder(v)
    }

    /**
     * Implement [ItemTouchHelperAdapter]
     */
    override fun onItemMove(fromPosition: Int, toPosition: Int): Boolean {
        // Reorders through the listener first, then animates the move. It always reports the move
        // as handled.
        itemListener!!.onItemMove(fromPosition, toPosition)
        notifyItemMoved(fromPosition, toPosition)
        return true
    }

    /**
     * Swipe removal: the listener removes the item, then the adapter animates it out.
     */
    override fun onItemDismiss(position: Int) {
        itemListener!!.onItemRemove(position)
        notifyItemRemoved(position)
    }

    /**
     * Always false. In this file drags start only from the handle's touch listener calling
     * onStartDrag.
     */
    override fun isDragEnabled(): Boolean {
        return false
    }

    /**
     * Holds the row views. Views declared nullable may be missing from a layout and are used with
     * ?., while the others must exist. It also receives the drag highlight callbacks.
     */
    inner class ItemViewHolder(v: View) : RecyclerView.ViewHolder(v), ItemTouchHelperViewHolder,
        View.OnClickListener {
        val titleView: TextView = v.findViewById(com.ixrovel.music.R.id.line1)
        val artistView: TextView = v.findViewById(com.ixrovel.music.R.id.line2)
        val lottieView: LottieAnimationView? = v.findViewById(com.ixrovel.music.R.id.lottie_current_playing)
        val playIndicator: ImageView = v.findViewById(com.ixrovel.music.R.id.play_indicator)
        val dragImage: ImageView = v.findViewById(com.ixrovel.music.R.id.dragImage)
        val removeView: ImageView? = v.findViewById(com.ixrovel.music.R.id.removefrom_queue)
        val moreButton: ImageView? = v.findViewById(com.ixrovel.music.R.id.threeDot)

        val albumArt: RoundCornerImageView = v.findViewById(com.ixrovel.music.R.id.image)
        private val foregroundView: View? = v.findViewById(com.ixrovel.music.R.id.viewforground)
        val checkBox: CheckBox? = v.findViewById(com.ixrovel.music.R.id.item_check_view)

        /**
         * Drag start and drag end swap the row background between selected and normal, except in
         * the mini player.
         */
        override fun onItemSelected() {
            if (!isFromMiniPlayer)
                itemView.background = selectedBackground
        }

        override fun onItemClear() {
            if (!isFromMiniPlayer)
                itemView.background = normalBackground
        }

        /**
         * Installed in selection mode. Taps on the row or its checkbox send the mapped item
         * position to onItemLongClick.
         */
        fun bindSelectionListeners() {
            itemView.setOnClickListener {
                if (itemListener != null) {
                    itemListener?.onItemLongClick(getItemPosition(adapterPosition))
                }
            }
            checkBox?.setOnClickListener {
                if (itemListener != null) {
                    itemListener?.onItemLongClick(getItemPosition(adapterPosition))
                }
            }
        }

        override fun onClick(view: View) {
        }
    }

    /**
     * Column indices are re-resolved because the new cursor's column order can differ. This
     * override returns the new cursor.
     */
    override fun swapCursor(newCursor: Cursor?): Cursor? {
        super.swapCursor(newCursor)
        bindColumnIndices(newCursor)
        return newCursor
    }


    /**
     * A dialog with no title bar, a black rounded panel, white message text and a button that
     * dismisses it.
     */
    class RoundedCornerAlertBox(context: Context) : Dialog(context, R.style.BootomSheetDialogTheme) {

        init {

            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setContentView(com.ixrovel.music.R.layout.rounded_corner_alert_box)

           val alertLinearLayout = findViewById<LinearLayout>(com.ixrovel.music.R.id.alert_box)

            // Set rounded corners and background
            alertLinearLayout.setBackgroundColor(Color.BLACK)
            // This drawable replaces the plain black colour set just before it. cornerRadius and
            // padding are in pixels, not dp.
            val roundedBackground = GradientDrawable().apply {
                setColor(Color.BLACK)
                cornerRadius = 40f
            }
            alertLinearLayout.background = roundedBackground
            alertLinearLayout.setPadding(20, 20, 20, 20)

            // Customize message and button text colors
            val alertMessageTextView: TextView = findViewById(com.ixrovel.music.R.id.alert_message)

            alertMessageTextView.setTextColor(Color.WHITE)

            val dismissButton: TextView =  findViewById(com.ixrovel.music.R.id.dismiss_button)
            dismissButton.setTextColor(Color.WHITE)

            // Set click listener for the dismiss button
            dismissButton.setOnClickListener {
                dismiss()
            }
        }
    }


}
