/*
 * Shows recently downloaded videos in a RecyclerView, diffed by RecentDownloadedDiffUtil, and
 * starts playback of the tapped item. Every row loads a thumbnail. Only when isNewUi is set does
 * bindItemDetails fill in the title, relative last-played time, resolution badge, duration, resume
 * progress and a "more" overlay, and getItemCount caps the list at five rows. A tap stores the
 * whole current list in ExoPlayerDataHolder and plays from the tapped index.
 */
package ralsalix.loremar.lmvideodownloader.homerecentvideo

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.request.RequestOptions
import com.example.common_player.playvideo.playVideo
import com.velvodor.fenster.helper.ExoPlayerDataHolder
import com.velvodor.fenster.model.VideoFileInfo
import com.ixrovel.themelibrary.R
import com.ixrovel.themelibrary.loadThumbnail
import com.ixrovel.themelibrary.toFragmentActivity
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * isNewUi selects the row layout and turns on detailed binding and the five-row cap; onMoreClick,
 * when set, is invoked from the overlay on the fifth row.
 */
class RecentDownloadedVideoAdapter(
    private val isNewUi: Boolean,
    private val onMoreClick: (() -> Unit)?
) :
    ListAdapter<VideoFileInfo, RecentDownloadedVideoHolder>(RecentDownloadedDiffUtil()) {

    private var requestOptions = RequestOptions()

    init {
        requestOptions.placeholder(R.drawable.video_placeholder)
        requestOptions?.error(R.drawable.video_placeholder)
    }

    /**
     * Each view is looked up by id and null-checked, so layouts without some of these views still
     * bind. Any exception during binding is swallowed, which can leave a row partly filled.
     */
    private fun bindItemDetails(holder: RecentDownloadedVideoHolder, item: VideoFileInfo, position: Int) {
        try {
            val itemView = holder.itemView
            val density = itemView.resources.displayMetrics.density

            /* ── Title ── */
            val tvTitle: TextView? = itemView.findViewById(ralsalix.loremar.lmvideodownloader.R.id.tvVideoTitle)
            if (tvTitle != null) {
                tvTitle.text = item.file_name ?: ""
            }

            /* ── Last Played ── */
            val lastPlayedText = getRelativeTimeText(itemView.context, item.playingTime.takeIf { it > 0 } ?: item.createdTime)
            val tvLastPlayed: TextView? = itemView.findViewById(ralsalix.loremar.lmvideodownloader.R.id.tvLastPlayed)
            val llLastPlayed: View? = itemView.findViewById(ralsalix.loremar.lmvideodownloader.R.id.llLastPlayed)
            val hasLastPlayed = !TextUtils.isEmpty(lastPlayedText)
            if (tvLastPlayed != null) { tvLastPlayed.text = lastPlayedText; tvLastPlayed.visibility = if (hasLastPlayed) View.VISIBLE else View.GONE }
            if (llLastPlayed != null) { llLastPlayed.visibility = if (hasLastPlayed) View.VISIBLE else View.GONE }

            /* ── Resolution badge ── */
            val tvResolution: TextView? = itemView.findViewById(ralsalix.loremar.lmvideodownloader.R.id.tvResolution)
            if (tvResolution != null) {
                // A null label, either unparseable or below HD, hides the badge instead of showing
                // an empty one.
                val resolutionText = getResolutionLabel(item.resolution)
                if (!TextUtils.isEmpty(resolutionText)) {
                    tvResolution.text = resolutionText
                    tvResolution.visibility = View.VISIBLE
                    // The badge background is built on every bind, with a 4 dp corner radius
                    // converted to pixels through the display density.
                    val badgeDrawable = GradientDrawable().apply {
                        cornerRadius = 4 * density
                        setColor(Color.parseColor("#FF5722"))
                    }
                    tvResolution.background = badgeDrawable
                } else {
                    tvResolution.visibility = View.GONE
                }
            }

            /* ── Duration ── */
            val tvDuration: TextView? = itemView.findViewById(ralsalix.loremar.lmvideodownloader.R.id.duration)
            if (tvDuration != null) {
                tvDuration.text = if (TextUtils.isEmpty(item.file_duration_inDetail))
                    tvDuration.context.getString(R.string.na) else item.file_duration_inDetail
                tvDuration.visibility = View.VISIBLE
            }

            /* ── Resume progress ── */
            val resumePositionView: ProgressBar? = itemView.findViewById(ralsalix.loremar.lmvideodownloader.R.id.resumepositionView)
            if (resumePositionView != null) {
                val lastPlayedDuration = item.lastPlayedDuration ?: 0L
                val totalDuration = item.fileDuration
                // The bar is shown only when both the resume point and the total duration are
                // positive. Its max is fileDuration, and its progress is lastPlayedDuration
                // divided by 1000.
                if (lastPlayedDuration > 0 && totalDuration > 0) {
                    resumePositionView.max = (totalDuration).toInt()
                    resumePositionView.progress = (lastPlayedDuration / 1000).toInt()
                    resumePositionView.visibility = View.VISIBLE
                } else {
                    resumePositionView.visibility = View.GONE
                }
            }

            /* ── Favourite icon (hidden) ── */
            val imgFavourite: ImageView? = itemView.findViewById(ralsalix.loremar.lmvideodownloader.R.id.img_favourite)
            if (imgFavourite != null) {
                 imgFavourite.visibility = View.GONE 
            }

            /* ── Overlay Text (more, on the 5th item) ── */
            val overlayTextMore: TextView? = itemView.findViewById(ralsalix.loremar.lmvideodownloader.R.id.overlayTextMore)
            if (overlayTextMore != null) {
                // Because getItemCount caps the new layout at five rows, index 4 is the last
                // visible row. The overlay sits there and forwards taps to onMoreClick.
                if (currentList.size >= 5 && position == 4) {
                    overlayTextMore.visibility = View.VISIBLE
                    overlayTextMore.setOnClickListener { onMoreClick?.invoke() }
                } else {
                    overlayTextMore.visibility = View.GONE
                }
            }

        } catch (e: Throwable) {
        }
    }

    /**
     * Maps a millisecond timestamp to a relative label by comparing it with the current clock.
     * Examples: 45 min gives diffHours 0 and the minutes string with 45; 90 min gives diffHours 1
     * and the hours string; 30 h gives diffDays 1 and "Yesterday"; 3 days gives the days string;
     * 10 days gives the last-week label; 20 days gives 20 / 7 = 2 weeks; 40 days falls through to
     * a "MMM yy" date. A future timestamp, with a negative difference, reads as just now.
     */
    private fun getRelativeTimeText(context: android.content.Context, playingTimeMs: Long): String {
        if (playingTimeMs <= 0L) return context.getString(R.string.playlist_recently_played)
        val diffMs = System.currentTimeMillis() - playingTimeMs
        val diffHours = diffMs / 3600_000
        val diffDays = diffMs / 86_400_000

        return when {
            diffMs < 0                                          -> context.getString(R.string.just_now_lower)
            // This branch covers differences under one hour, and anything under one minute still
            // reads as just now.
            diffHours < 24 && diffHours <= 0                    -> {
                val diffMins = diffMs / 60_000
                if (diffMins <= 0) context.getString(R.string.just_now_lower)
                else context.getString(R.string.wp_minutes_ago, diffMins)
            }
            diffHours < 24                                      -> context.getString(R.string.wp_hours_ago, diffHours)
            diffDays == 1L                                      -> context.getString(R.string.label_Yesterday)
            diffDays < 7                                        -> context.getString(R.string.wp_days_ago_full, diffDays)
            diffDays < 14                                       -> context.getString(R.string.relative_last_week)
            diffDays < 30                                       -> context.getString(R.string.weeks_ago_count, diffDays / 7)
            else -> {
                val sdf = SimpleDateFormat("MMM yy", Locale.getDefault())
                sdf.format(Date(playingTimeMs))
            }
        }
    }

    /**
     * Turns a resolution string into "4K", "1080p", "HD" or null. For values with a separator, the
     * larger and smaller sides are compared, so portrait and landscape map alike: "1280x720" gives
     * HD, "1808*1080" gives 1080p through its 1080 side, and "3840x2160" gives 4K. A parse
     * failure, such as "1920x" leaving an empty part for toInt, is caught and yields null.
     */
    private fun getResolutionLabel(resolution: String?): String? {
        if (resolution.isNullOrEmpty()) return null
        return try {
            // "1920x1080", "1808*1080", "1280x720" format — extract both dimensions
            if (resolution.contains("x") || resolution.contains("X") || resolution.contains("*")) {
                val parts = resolution.split(Regex("[xX*]"))
                if (parts.size >= 2) {
                    val width  = parts[0].replace(Regex("[^\\d]"), "").toInt()
                    val height = parts[1].replace(Regex("[^\\d]"), "").toInt()
                    // Use the larger dimension for labeling, guard against swapped values
                    val maxDim = maxOf(width, height)
                    val minDim = minOf(width, height)
                    return when {
                        maxDim >= 3800 || minDim >= 2100 -> "4K"
                        maxDim >= 1900 || minDim >= 1000 -> "1080p"
                        maxDim >= 1200 || minDim >= 700  -> "HD"
                        else -> null
                    }
                }
            }
            // Fallback: plain height value like "720p", "1080", "2160"
            val digits = resolution.replace(Regex("[^\\d]"), "")
            if (digits.isNotEmpty() && digits.length <= 4) {
                val height = digits.toInt()
                return when {
                    height >= 2160 -> "4K"
                    height >= 1080 -> "1080p"
                    height >= 720  -> "HD"
                    else           -> null
                }
            }
            null
        } catch (e: Exception) {
            null
        }
    }

    /**
     * The live adapter position is preferred because the list may have changed since binding; the
     * bound position is used only when the holder reports NO_POSITION. The index is range-checked
     * against currentList. If the check fails, or no FragmentActivity is found, a short "list
     * empty" toast is shown instead.
     */
    private fun onItemClicked(holder: RecentDownloadedVideoHolder, position: Int) {
        try {
            var pos: Int = holder.bindingAdapterPosition
            if (pos == RecyclerView.NO_POSITION) pos = position
            val context : Context = holder.itemView.context
            val act : FragmentActivity? =  context.toFragmentActivity()
            if (act != null && currentList.size > 0 && pos > -1 && pos < currentList.size) {
                ExoPlayerDataHolder.setVideoList(currentList)
                playVideo(act, 0, pos, 1234, false)
            } else Toast.makeText(
                holder.itemView.context,
                holder.itemView.context.getString(R.string.list_empty), 0
            ).show()
        } catch (e: Throwable) {
        }
    }

    /**
     * In the new layout, at most five rows are shown even if the submitted list is longer; the old
     * layout shows every item.
     */
    override fun getItemCount(): Int {
        val count = super.getItemCount()
        return if (isNewUi && count > 5) 5 else count
    }

    /**
     * The click listener captures this bind-time position, which onItemClicked uses as a fallback.
     */
    override fun onBindViewHolder(holder: RecentDownloadedVideoHolder, position: Int) {
        val current = getItem(position)

        val imageThumbnail: ImageView? = holder.itemView.findViewById(ralsalix.loremar.lmvideodownloader.R.id.imageThumbnail)
        if (imageThumbnail != null) {
            loadThumbnail(imageThumbnail, current.file_path, requestOptions)
        }

        if (isNewUi) {
            bindItemDetails(holder, current, position)
        }

        holder.itemView.setOnClickListener { onItemClicked(holder, position) }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecentDownloadedVideoHolder {
        return RecentDownloadedVideoHolder.create(parent,isNewUi)
    }
}
