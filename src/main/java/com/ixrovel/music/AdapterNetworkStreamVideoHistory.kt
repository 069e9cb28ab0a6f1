/*
 * Shows each entry of a NetworkStreamVideoHistory as a RecyclerView row with its URL and formatted
 * time, and forwards taps to a NetworkStreamListener. A row tap passes the entry's url to
 * onStreamSelected. A tap on remove_item calls history.delete with the activity. Its callback
 * notifies the removal and calls onHistoryEmpty once no entries remain. The item count is read
 * live from history.listEntries, so it follows every change to that list.
 */
package com.ixrovel.music

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixrovel.music.listener.NetworkStreamListener
import com.ixrovel.music.videoplayer.R
import java.text.SimpleDateFormat

class AdapterNetworkStreamVideoHistory(
    val activity: Activity, val history: NetworkStreamVideoHistory,
    val listener: NetworkStreamListener
) : RecyclerView.Adapter<AdapterNetworkStreamVideoHistory.NwStreamHistoryViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NwStreamHistoryViewHolder {
        return NwStreamHistoryViewHolder(
            LayoutInflater.from(activity).inflate(
                R.layout.layout_network_stream_history_item,
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int {
        return history.listEntries.size
    }

    override fun onBindViewHolder(holder: NwStreamHistoryViewHolder, position: Int) {
        holder.bind()
    }

    inner class NwStreamHistoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        init {
            // Listeners are set once per holder, so each click reads adapterPosition at click time
            // rather than a position captured when the row was bound.
            itemView.setOnClickListener { onItemClick(this@NwStreamHistoryViewHolder, this@AdapterNetworkStreamVideoHistory, it) }

            itemView.findViewById<ImageView>(R.id.remove_item).setOnClickListener {
                onRemoveClick(this@NwStreamHistoryViewHolder, this@AdapterNetworkStreamVideoHistory, it)
            }
        }

        private fun onItemClick(
            NwStreamHistoryViewHolder: NwStreamHistoryViewHolder,
            adapterNetworkStreamVideoHistory: AdapterNetworkStreamVideoHistory,
            view: View
        ) {
            // adapterPosition is -1 while the holder has no position, and the size check rejects
            // positions past the current list, so stale clicks do nothing.
            val pos = NwStreamHistoryViewHolder.adapterPosition
            if (pos >= 0 && adapterNetworkStreamVideoHistory.history.listEntries.size > pos) {
                // A null entry or null url returns before the listener is called.
                adapterNetworkStreamVideoHistory.listener.onStreamSelected(
                    adapterNetworkStreamVideoHistory.history.listEntries.get(pos)?.url ?: return
                )
            }
        }

        private fun onRemoveClick(
            NwStreamHistoryViewHolder: NwStreamHistoryViewHolder,
            adapterNetworkStreamVideoHistory: AdapterNetworkStreamVideoHistory,
            view: View
        ) {
            val pos = NwStreamHistoryViewHolder.adapterPosition
            if (pos >= 0 && adapterNetworkStreamVideoHistory.history.listEntries.size > pos) {
                adapterNetworkStreamVideoHistory.history.delete(adapterNetworkStreamVideoHistory.history.listEntries.get(pos) ?: return, adapterNetworkStreamVideoHistory.activity) {
                    // The position is read again when the delete callback runs, not taken from
                    // pos.
                    adapterNetworkStreamVideoHistory.notifyItemRemoved(NwStreamHistoryViewHolder.adapterPosition)
                    // onHistoryEmpty fires only when this deletion left the list with no entries.
                    if (adapterNetworkStreamVideoHistory.history.listEntries.isEmpty()) {
                        adapterNetworkStreamVideoHistory.listener.onHistoryEmpty()
                    }
                }
            }
        }

        fun bind() {
            // bind uses adapterPosition rather than the position argument, with the same range
            // check as the click handlers.
            val pos = adapterPosition
            if (pos >= 0 && history.listEntries.size > pos) {
                val tvUrl = itemView.findViewById<TextView>(R.id.tv_url)
                tvUrl.text = history.listEntries.get(pos)?.url
                // The pattern gives a four-digit year, month and day, then 24-hour hour and
                // minute, in the default time zone.
                val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm")
                val time = sdf.format(history.listEntries.get(pos)?.time)
                val tvTime = itemView.findViewById<TextView>(R.id.tv_time)
                tvTime.text = time
            }
        }
    }
}
