/*
 * Shows YouTube Data API search results in a RecyclerView: a header row at adapter position 0 with
 * the query, then one row per Video, where adapter position p binds items[p-1]. Each video row
 * loads its thumbnail with Glide, takes its favorite icon from favMap, and handles share, row
 * click and favorite taps. A favorite tap while online flips the map entry and sends a
 * YTVideoDbModel with formatted views, duration and publish date to favoriteClickListener.
 * updateData and updateFavListInAdapter swap in new state and redraw every row.
 */
package com.ixrovel.music.ytubesearch.apisearch

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.google.api.services.youtube.model.Video
import com.ixrovel.music.videoplayer.R
import com.ixrovel.music.videoplayer.databinding.ResultForLayoutBinding
import com.ixrovel.music.videoplayer.databinding.YtubeSearchApiVideoItemBinding
import com.ixrovel.music.ytube.homepage.database.YTVideoDbModel
import com.ixrovel.music.ytube.homepage.topplaylist.Connectivity
import com.ixrovel.music.ytube.homepage.topplaylist.FavoriteVideoClickListener
import com.ixrovel.themelibrary.setPoppinsMediumFonts
import com.ixrovel.themelibrary.FirebaseAnalyticsUtils
import com.ixrovel.themelibrary.RemotConfigUtils
import com.ixrovel.themelibrary.ThemeUtils
import com.ixrovel.themelibrary.logThrowable
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale
import ralsalix.loremar.lmvideodownloader.BottomSheetUtility

class SearchApiResultAdapter(
    private val activity: Activity?,
    private var items: ArrayList<Video>,
    private val searchClickListener: OnSearchVideoClickListener?,
    private val favoriteClickListener: FavoriteVideoClickListener?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val TYPE_HEADER = 0
        private const val TYPE_VIDEO = 1
    }

    interface OnSearchVideoClickListener {
        fun onVideoClick(index: Int, video: Video)
    }

    private var query: String? = ""
    /**
     * Keyed by video id; a missing key counts as not favorite. Replacement methods store the
     * caller's map itself, so toggles also change that map.
     */
    private var favMap: HashMap<String, Boolean> = HashMap()


    // Converts an ISO 8601 duration such as "PT1H2M3S" to milliseconds.
    private fun getDuration(durationTime: String): Long {
        try {
            var duration: Long = 0
            // Drops the two-character "PT" prefix so that only the number and unit pairs remain.
            var times = durationTime.substring(2)

            val timeFormat = arrayOf("H", "M", "S")
            val timeSecond = arrayOf(3600, 60, 1)
            var count = 0
            // For "PT1H2M3S": H gives 1*3600*1000 = 3,600,000 and leaves "2M3S"; M adds 120,000
            // and leaves "3S"; S adds 3,000, for 3,723,000 in total. An absent unit is skipped,
            // but count still advances so each unit keeps its own multiplier.
            for (formatH in timeFormat) {
                val indexFound = times.indexOf(formatH)
                if (indexFound != -1) {
                    duration += times.substring(0, indexFound).toInt() * timeSecond[count] * 1000L
                    times = times.substring(indexFound + 1)
                }
                count++
            }
            return duration
        } catch (e: Exception) {
            // Any text before a unit letter that is not a plain integer throws here, and the whole
            // duration becomes 0.
            logThrowable(Throwable("getDuration issue", e))
            return 0
        }

    }

    inner class ResultForViewHolder(private val binding: ResultForLayoutBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bindText(text: String) {
            binding.resultText.text = text
            setPoppinsMediumFonts(binding.resultText)
        }
    }

    inner class VideoViewHolder(private val binding: YtubeSearchApiVideoItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        private var favIcon: ImageView = binding.favIcon

        /**
         * SimpleDateFormat.parse reads from the start of the string and ignores any trailing
         * fraction or zone, turning the input into a short month, day and year string; an
         * unparseable string yields "".
         */
        private fun formatDate(dateStr: String): String {
            return try {
                val inputFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())
                val date = inputFormat.parse(dateStr)
                SimpleDateFormat("MMM dd,yyyy", Locale.getDefault()).format(date!!)
            } catch (e: ParseException) {
                e.printStackTrace()
                ""
            }
        }

        /**
         * Both Video arguments receive the same object at the one call site. isFav is read before
         * the flip, so the icon and the stored isFavorite both take the new value.
         */
        private fun toggleFavorite(video: Video, pos: Int, videoInfo: Video) {
            val videoId = video.id
            val isFav = favMap[videoId] == true
            favMap[videoId] = !isFav
            favIcon.setImageResource(
                if (!isFav) R.drawable.fav_icon_red_all else R.drawable.fav_icon_grey
            )

            val view = binding.root.context.getString(
                com.ixrovel.themelibrary.R.string.count_views,
                ThemeUtils.formatBigCount(video.statistics.viewCount)
            )

            // No contentDetails or duration gives an empty duration string rather than a failure.
            val timeDuration = videoInfo.contentDetails?.duration?.let {
                ThemeUtils.formatDuration(getDuration(it))
            } ?: ""

            val timeStamp = videoInfo.snippet.publishedAt.toString()

                val publishedTime = formatDate(timeStamp)


            // pos is an index into items, not an adapter position.
            favoriteClickListener?.updateFavItem(YTVideoDbModel().apply {
                this.videoId = videoId
                videoTitle = videoInfo.snippet.title
                videoChannelTitle = videoInfo.snippet.channelTitle
                videoDuration = timeDuration
                high_res_thumnail = videoInfo.snippet.thumbnails.high.url
                videoViewCount = view
                this.publishedTime = publishedTime
                isFavorite = !isFav
                favTimeStamp = System.currentTimeMillis()
            }, pos)

        }

        /**
         * pos is already the item index, that is, the adapter position minus 1 for the header.
         */
        fun bind(pos: Int) {
            val video = items[pos]
            val snippet = video.snippet
            val thumbnailUrl = snippet.thumbnails.high.url


            // Set on every bind because recycled views keep the icon from their previous item.
            favIcon.setImageResource(
                if (favMap[video.id] == true) R.drawable.fav_icon_red_all
                else R.drawable.fav_icon_grey
            )

            binding.channel.text = snippet.channelTitle
            binding.title.text = snippet.title


            // With a null activity, no image is requested.
            activity?.let {
                Glide.with(it).load(thumbnailUrl)
                    .transform(RoundedCorners(26))
                    .into(binding.videoThumbNail)
            }


            binding.share.setOnClickListener {
                shareVideo(video.id)
            }
            favIcon.setOnClickListener {
                // pos is captured at bind time, so this check skips the action if the list has
                // since shrunk below it.
                if (pos in items.indices) {
                    // When offline, the sheet is shown and the favorite state stays unchanged.
                    if (!Connectivity.isConnected(activity)){
                        BottomSheetUtility.showOfflineStatusSheet(activity)
                        return@setOnClickListener
                    }
                    toggleFavorite(video, pos, video)
                }
            }
            binding.root.setOnClickListener {
                if (pos in items.indices) {
                    searchClickListener?.onVideoClick(pos, video)
                    FirebaseAnalyticsUtils.logEvent(activity?.applicationContext,"YTUBE_DATA","YTUBE_DATA_EKY","YTUBE_DATA_ITEM_CLICKED")
                }
            }
        }
    }

    private fun shareVideo(videoId: String) {
        try {
            // The link is the prefix from remote config followed by the video id. If no app can
            // handle ACTION_SEND, the exception is swallowed and the analytics event below is
            // skipped.
            val shareLink = RemotConfigUtils.getYtShareVideoLink(activity) + videoId
            activity?.let {
                val intent = Intent(Intent.ACTION_SEND).apply {
                    type = "text/plain"
                    putExtra(Intent.EXTRA_TEXT, shareLink)
                }
                it.startActivity(intent)
            }
            FirebaseAnalyticsUtils.logEvent(activity?.applicationContext,"SHARE_ONLINE","SHARE_ONLINE_VIDEO")
        } catch (_: ActivityNotFoundException) {
        }
    }

    // One extra row for the header at position 0.
    override fun getItemCount(): Int {
        // An empty list gives 0 rows, so the header is hidden as well.
        return if (items.isNotEmpty()) items.size + 1 else 0
    }

    override fun getItemViewType(position: Int) =
        if (position == 0) TYPE_HEADER else TYPE_VIDEO

    /**
     * Position 1 binds items[0], because position 0 is the query header.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ResultForViewHolder -> holder.bindText(query ?: "")
            is VideoViewHolder -> holder.bind(position - 1)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_HEADER -> {
                val binding = ResultForLayoutBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                ResultForViewHolder(binding)
            }
            else -> {
                val binding = YtubeSearchApiVideoItemBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                VideoViewHolder(binding)
            }
        }
    }

    /**
     * Redraws every row so that the icons match the new map.
     */
    fun updateFavListInAdapter(newFavMap: HashMap<String, Boolean>){
        favMap = newFavMap
        notifyDataSetChanged()
    }

    /**
     * Replaces the list, header text and favorites together and rebinds everything. A null query
     * shows as an empty header.
     */
    fun updateData(newItems: ArrayList<Video>, newQuery: String?, newFavMap: HashMap<String, Boolean>) {
        items = newItems
        query = newQuery
        favMap = newFavMap
        notifyDataSetChanged()
    }
}
