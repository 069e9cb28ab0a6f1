/*
 * RecyclerView adapter that shows each bookmark's name and formatted time from items. Tapping a
 * row asks the listener to seek to that bookmark's time. Tapping the options icon passes the row
 * position and the adapter's context to onItemClick, which is where the option sheet can be
 * opened.
 */
package com.velvodor.fenster.bookmark

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.velvodor.fenster.controller.JCUtils
import com.velvodor.fenster.databinding.VideoBookmarkItemBinding
import java.util.ArrayList

class VideoBookMarkAdapter(list: ArrayList<BookMarkDataItem>, val listener: BookmarkItemListener, val context: Context): RecyclerView.Adapter<VideoBookMarkAdapter.ViewHolder>() {
    /**
     * Holds the passed list itself; after changing or replacing it, the caller must notify the
     * adapter.
     */
    var items = list
    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.binding.tvBookmarkName.text = items[position].name
        holder.binding.bookmarkTime.text = JCUtils.formatTime(items[position].pointOfTime)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = VideoBookmarkItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    inner class ViewHolder(val binding: VideoBookmarkItemBinding) : RecyclerView.ViewHolder(binding.root)  {
        init {

            binding.root.setOnClickListener {
                // adapterPosition is -1 (RecyclerView.NO_POSITION) for a row being removed or not
                // yet laid out, so such taps are ignored.
                if (adapterPosition >= 0 && adapterPosition < items.size) {
                    listener.onSeek(items[adapterPosition].pointOfTime)
                }
            }

            binding.imgOptions.setOnClickListener {
                // Unlike the row tap, this has no range check, so the listener may receive -1.
                listener.onItemClick(adapterPosition, context)
            }
           }
    }

}
