/*
 * Creates row view holders for the recent-video list, inflating the new or old row layout
 * depending on isNewUi. The view is inflated with attachToRoot set to false because RecyclerView
 * attaches it itself.
 */
package ralsalix.loremar.lmvideodownloader.homerecentvideo

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ralsalix.loremar.lmvideodownloader.R

class RecentDownloadedVideoHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    companion object {
        fun create(parent: ViewGroup,isNewUi: Boolean): RecentDownloadedVideoHolder {
            val layoutId = if (isNewUi) R.layout.recent_video_item_ab else R.layout.recent_video_item
            val view = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
            return RecentDownloadedVideoHolder(view)
        }
    }
}
