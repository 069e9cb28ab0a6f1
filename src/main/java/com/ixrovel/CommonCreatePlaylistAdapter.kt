/*
 * Binds rows of a song cursor into checkable list items showing title, artist, duration and album
 * art, and records which items the user ticks. Column indices are resolved from the cursor at
 * construction and again on every swapCursor, so a cursor of another shape is still read
 * correctly. Each bind stores the row cursor as the current one, moves it to the position
 * getItemPosition gives for the holder, and fills the views. A row tap is forwarded to the
 * checkbox, whose listener writes into the shared selection array, and bind reads that array back
 * so recycled views show the right tick.
 */
package com.ixrovel

import android.app.Activity
import android.database.CharArrayBuffer
import android.database.Cursor
import android.net.Uri
import android.util.SparseBooleanArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ixrovel.adapter.CursorRecyclerAdapter
import com.ixrovel.intrface.RecyclerItemClickListener
import com.ixrovel.intrface.RecyclerItemMenuListener
import com.ixrovel.music.MusicUtils
import com.ixrovel.music.R
import com.ixrovel.themelibrary.Constants
import com.ixrovel.themelibrary.LongPressListener
import query.QueryType

class CommonCreatePlaylistAdapter(
    callbackItemClick: RecyclerItemClickListener?,
    activity: FragmentActivity,
    cursor: Cursor?,
    mRecyclerItemMenuListener: RecyclerItemMenuListener?,
    longPressListener: LongPressListener?,
    queryType: QueryType?
) :
    CursorRecyclerAdapter<CommonCreatePlaylistAdapter.ViewHolder>(cursor, activity) {

    /**
     * Last cursor handed to bindCursorHolder or setCurrentCursor; getCurrentCursor returns it.
     */
    private var rowCursor: Cursor? = null

    /**
     * Column indices stay 0 until initColumnIndices sees a non-null cursor.
     */
    private var titleColumn = 0
    private var artistColumn = 0
    private var durationColumn = 0
    private var audioIdColumn = 0

    private var itemClickListener: RecyclerItemClickListener? = null
    private var itemMenuListener: RecyclerItemMenuListener? = null
    private var longPressListener: LongPressListener? = null
    /**
     * Keyed by item position as returned by getItemPosition; a position never written reads as
     * false.
     */
    private var selectedItems: SparseBooleanArray? = null
    /**
     * One builder shared by every bind; it is emptied at the start of each artist line.
     */
    private val builder: StringBuilder = StringBuilder()
    private val activity: Activity
    private var queryType: QueryType? = null

    init {
        itemClickListener = callbackItemClick
        itemMenuListener = mRecyclerItemMenuListener
        this.activity = activity
        this.queryType = queryType
        initColumnIndices(cursor)
        this.longPressListener = longPressListener
        selectedItems = SparseBooleanArray()
    }

    /**
     * A null cursor leaves the previous indices untouched; a cursor lacking title, artist or
     * duration makes getColumnIndexOrThrow throw IllegalArgumentException.
     */
    private fun initColumnIndices(cursor: Cursor?) {
        cursor?.let {
            titleColumn = cursor.getColumnIndexOrThrow("title")
            artistColumn = cursor.getColumnIndexOrThrow("artist")
            durationColumn = cursor.getColumnIndexOrThrow("duration")
            // Playlist member cursors expose "audio_id", plain media cursors only "_id"
            audioIdColumn = try {
                cursor.getColumnIndexOrThrow("audio_id")
            } catch (e: IllegalArgumentException) {
                // If the cursor has neither "audio_id" nor "_id", this second lookup throws and
                // the exception leaves the method.
                cursor.getColumnIndexOrThrow("_id")
            }
        }
    }

    private fun loadAlbumArt(albumId: Int, holder: ViewHolder) {
        val albumArtUri =
            Uri.parse("content://media/external/audio/media/" + albumId + "/albumart")
        albumArtUri?.let {
            Glide.with(activity)
                .load(albumArtUri)
                .placeholder(Constants.smallPlaceholder)
                .thumbnail(0.1f)
                .into(holder.albumArt)
        } ?: holder.albumArt.setImageResource(0)
    }

    private fun setCheckState(checked: Boolean, itemCheckView: CheckBox) {
        if (checked) itemCheckView.isChecked = true else itemCheckView.isChecked = false
    }

    override fun getCurrentCursor(): Cursor? {
        return rowCursor
    }

    override fun createCursorHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.common_create_playlist, parent, false)
        return ViewHolder(view)
    }

    override fun setCurrentCursor(newCursor: Cursor?) {
        rowCursor = newCursor
    }

    /**
     * Lets the base class swap first, then re-reads column indices from the new cursor; it returns
     * the new cursor, not the one replaced.
     */
    override fun swapCursor(newCursor: Cursor?): Cursor? {
        super.swapCursor(newCursor)
        initColumnIndices(newCursor)
        return newCursor
    }

    fun getItemClickListener() = itemClickListener
    fun getSelectedItems() = selectedItems

    override fun bindCursorHolder(holder: ViewHolder, rowCursor: Cursor?) {
        holder?.let { holder ->
            rowCursor?.let { cursor ->
                setCurrentCursor(cursor)

                // Row index comes from the holder's adapter position passed through
                // getItemPosition, and the same value keys selectedItems below.
                val position: Int = getItemPosition(holder.adapterPosition)
                cursor.moveToPosition(position)

                var name = cursor.getString(titleColumn)
                holder.line1.text = name

                // Duration is stored in milliseconds and cut to whole seconds, e.g. 185400 gives
                // 185; anything under 1000 ms gives 0 and a blank label.
                val duration = (cursor.getInt(durationColumn) / 1000)

                if (duration == 0) {
                    holder.durationView.text = ""
                } else
                    holder.durationView.text = MusicUtils.formatDuration(activity, duration)

                builder.apply {
                    delete(0, builder.length)

                    name = cursor.getString(artistColumn)

                    // A null artist, or the literal "<unknown>", is shown as the localized unknown
                    // string instead.
                    if (name != null && name != "<unknown>") {
                        append(name)

                    } else {
                        append(activity.getString(com.ixrovel.themelibrary.R.string.wp_unknown))
                    }

                    val len: Int = length

                    // The holder's array only grows, never shrinks: a 250-char artist against the
                    // initial 200-char array swaps in a 250-char array, and later shorter names
                    // reuse it.
                    if (holder.getCharArray().size < len) {
                        holder.setCharArray(CharArray(len))
                    }

                    getChars(0, len, holder.getCharArray(), 0)

                    holder.line2.visibility = View.VISIBLE
                    // Passing len limits the text to this artist, so longer leftovers from an
                    // earlier bind in the array are not shown.
                    holder.line2.setText(holder.getCharArray(), 0, len)

                    // The value from the audio-id column is what loadAlbumArt puts into the
                    // albumart URI.
                    loadAlbumArt(cursor.getInt(audioIdColumn), holder)
                }
                // Listeners are reset on every bind so they act for the row currently shown in
                // this holder.
                holder.setClickListeners()

                selectedItems?.let {
                    // Restores the tick from stored state; without this a recycled view would keep
                    // the previous row's tick.
                    setCheckState(it[position], holder.checkView)
                }
            }
        }
    }


    inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val line1: TextView = v.findViewById(R.id.line1)
        val line2: TextView = v.findViewById(R.id.line2)
        val durationView: TextView = v.findViewById(R.id.duration)
        val playIndicator: ImageView? = v.findViewById(R.id.play_indicator)
        val albumArt: ImageView = v.findViewById(R.id.image)
        val checkView: CheckBox = v.findViewById(R.id.item_check_view)
        private val charBuffer: CharArrayBuffer = CharArrayBuffer(100)
        /**
         * Starts at 200 chars and is replaced by bindCursorHolder when an artist string is longer.
         */
        private var charArray: CharArray = CharArray(200)

        fun getCharArray(): CharArray {
            return charArray
        }

        fun setCharArray(charArray: CharArray) {
            this@ViewHolder.charArray = charArray
        }

        fun setClickListeners() {
            // A tap anywhere on the row clicks the checkbox, which toggles it and runs the
            // checkbox listener below.
            itemView.setOnClickListener {
                checkView.performClick()
            }
            this.checkView.setOnClickListener {
                // Stores the checkbox's new state at this item's position, overwriting any earlier
                // value for that position.
                getSelectedItems()?.put(getItemPosition(adapterPosition), checkView.isChecked)
            }
        }
    }
}
