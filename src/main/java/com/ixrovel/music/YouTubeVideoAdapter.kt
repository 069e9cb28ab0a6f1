/*
 * Shows a fixed list of YtVideoModel items as rows with a title and subtitle, and opens an item's
 * url with ACTION_VIEW when its row is tapped. The list and the activity used to launch links are
 * given at construction. The adapter never changes the list, so the item count and positions stay
 * as supplied.
 */
package com.ixrovel.music

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixrovel.music.videoplayer.R
import com.ixrovel.music.videoplayer.databinding.YtVideoItemBinding
import com.ixrovel.themelibrary.ThemeUtils
import com.ixrovel.themelibrary.YtVideoResponse

class YouTubeVideoAdapter(private val items: List<YtVideoResponse.YtVideoModel>, val activity: Activity) : RecyclerView.Adapter<YouTubeVideoAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = YtVideoItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding.root)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * The holder is inner so that its click listener can reach the adapter's activity.
     */
    inner class ViewHolder(view: View) :
        RecyclerView.ViewHolder(view) {
        private var titleView: TextView? = null
        private var subtitleView: TextView? = null
        fun bind(item: YtVideoResponse.YtVideoModel) {
            // The title and subtitle views are looked up again on every bind. The binding made in
            // onCreateViewHolder is used only for its root.
            titleView = itemView.findViewById(R.id.title)
            subtitleView = itemView.findViewById(R.id.subtitle)
            titleView?.setText(item.title)
            subtitleView?.setText(item.subtitle)
            // Each bind replaces the previous listener, so a recycled row always opens the url of
            // the item it shows now.
            itemView.setOnClickListener(View.OnClickListener { v: View? ->
                try {
                    // When links cannot be opened, ThemeUtils handles the case and no intent is
                    // sent.
                    if (!ThemeUtils.canOpenLinks()) {
                        ThemeUtils.handleLinkUnavailable(activity)
                        return@OnClickListener
                    }
                    // Any exception, such as no app being able to handle the url, is swallowed, so
                    // the tap may do nothing.
                    val myIntent = Intent(Intent.ACTION_VIEW, Uri.parse(item.video_url))
                    activity.startActivity(myIntent)
                } catch (ignored: Exception) {
                }
            })
        }
    }
}
