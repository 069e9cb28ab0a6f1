/*
 * Binds a cursor of genre rows to list items that show the genre name and a song count, and
 * forwards menu and row clicks to the owning fragment. Column indexes are cached once at
 * construction and again on every swapCursor, so bindCursorHolder can read each row by index
 * without looking up column names.
 */
package com.ixrovel.music.genres

import android.database.Cursor
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.ixrovel.adapter.CursorRecyclerAdapter
import com.ixrovel.intrface.RecyclerItemClickListener
import com.ixrovel.music.R
import com.ixrovel.themelibrary.setPoppinsMediumFont

class GenereAdapter(currentactivity: Fragment?, cursor: Cursor?, context: FragmentActivity) :
    CursorRecyclerAdapter<GenereAdapter.ViewHolder>(cursor, context) {

    private var nameColumnIndex = 0
    private var idColumnIndex = 0
    private var numSongsColumnIndex = 0

    private var fragment: Fragment?

    init {
        this.fragment = currentactivity
        cacheColumnIndexes(cursor)
    }

    private fun cacheColumnIndexes(cursor: Cursor?) {
        if (cursor != null) {
            nameColumnIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Genres.NAME)
            idColumnIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Genres._ID)
            // Unlike the other two lookups, this one tolerates a missing column and yields -1,
            // which bindCursorHolder treats as zero songs.
            numSongsColumnIndex = cursor.getColumnIndex("numsongs")
        }
    }

    override fun createCursorHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.track_list_item_genere, parent, false))
    }

    /**
     * Caching the indexes again after the swap keeps them matched to the new cursor's columns.
     */
    override fun swapCursor(newCursor: Cursor?): Cursor? {
        super.swapCursor(newCursor)
        cacheColumnIndexes(newCursor)
        return newCursor
    }

    override fun bindCursorHolder(holder: ViewHolder, cursor: Cursor?) {
        if (holder != null && cursor != null) {
            // The holder's adapter position goes through getItemPosition before the cursor is
            // moved, and that same mapped position is later passed to the click listener.
            val itemPosition = getItemPosition(holder.adapterPosition)

            cursor.moveToPosition(itemPosition)

            val name = cursor.getString(nameColumnIndex)
            val id = cursor.getLong(idColumnIndex)

            holder.titleView.text = name
            holder.titleView.setPoppinsMediumFont()
            val songs = if (numSongsColumnIndex != -1) cursor.getInt(numSongsColumnIndex)
            else
                0



            // Only counts above one take the plural string: 3 gives "3 songs", while 1 and 0 both
            // use the singular form.
            if (songs > 1) {
                // A non-null fragment is required here; the !! throws otherwise.
                holder.subtitleView.text = songs.toString() + " " + fragment!!.getString(com.ixrovel.themelibrary.R.string.songs)
            } else {
                holder.subtitleView.text = songs.toString() + " " + fragment!!.getString(com.ixrovel.themelibrary.R.string.song)
            }
            holder.subtitleView.visibility = View.VISIBLE
            holder.menuView.setOnClickListener {
                // Menu clicks do nothing unless the fragment is a GenereFragment; the row's id and
                // name are captured for the options call.
                if (fragment is GenereFragment) {
                    (fragment as GenereFragment).showGenreOptions(id, name)
                }
            }

            if (fragment is RecyclerItemClickListener) {
                holder.bind(itemPosition, fragment as RecyclerItemClickListener)
            }

        }
    }

    class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val titleView: TextView = v.findViewById(R.id.line1)
        val subtitleView: TextView = v.findViewById(R.id.line2)
        val menuView: ImageView = v.findViewById(R.id.menu)

        fun bind(item: Int, listener: RecyclerItemClickListener) {
            itemView.setOnClickListener {
                listener.onItemClick(item)
            }
        }
    }

}
