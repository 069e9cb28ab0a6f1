/*
 * Shows a playlist's videos in a RecyclerView under a header row, with an optional cross-promotion
 * row, on top of NativeAdBaseAdapter configured by playlistAdConfig. The content methods work in
 * content positions: 0 is the header, 1 is the promotion row when crossPromoVisible, and the rest
 * map to mPlaylistVideos through getItemPosition. Favourite state is read from hashmapFavVideo
 * when a row is bound. A favourite click flips that map and the icon at once, then persists the
 * change on an IO coroutine. updateAndNoitfy and updateFavListInAdapter swap the backing data and
 * redraw every row.
 */
package com.ixrovel.music.ytube.homepage.topplaylist

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.api.services.youtube.model.Video
import com.google.api.services.youtube.model.VideoSnippet
import com.velvodor.fenster.nativead.NativeAdBaseAdapter
import com.velvodor.fenster.nativead.NativeAdListConfig
import com.ixrovel.music.R
import com.ixrovel.music.videoplayer.databinding.YtubetVideoItemBinding
import com.ixrovel.themelibrary.NativeAdType
import com.ixrovel.themelibrary.RemotConfigUtils
import com.ixrovel.themelibrary.ThemeUtils
import com.ixrovel.themelibrary.crosspromotion.HomeAdHolder
import com.ixrovel.themelibrary.crosspromotion.RetrofitUtils
import com.ixrovel.themelibrary.crosspromotion.bindHomeAdHolder
import com.ixrovel.themelibrary.crosspromotion.retrofit.AppDataResponse
import com.ixrovel.themelibrary.databinding.NativeHomeAdLayoutBinding
import com.ixrovel.themelibrary.logThrowable
import com.ixrovel.themelibrary.palette.OnExtractColorFromBitmap
import com.ixrovel.themelibrary.palette.Palette
import com.ixrovel.themelibrary.setPoppinsMediumFont
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

const val PLAYLIST_AD_ROW_SPACE_DP = 10

/**
 * Takes the ad unit from remote config and falls back to the string resource only when that value
 * is empty and an activity exists. With a null activity, the remote value is kept as returned.
 */
fun playlistAdConfig(activity: FragmentActivity?): NativeAdListConfig {
    var adUnit = RemotConfigUtils.getSmallNativeAdId(activity)
    if (TextUtils.isEmpty(adUnit) && activity != null) adUnit = activity.getString(com.ixrovel.themelibrary.R.string.yt_native_ad_unit_id)
    return NativeAdListConfig(
        firstAdOffset = 2,
        adRowHorizontalSpaceDp = PLAYLIST_AD_ROW_SPACE_DP,
        adType = NativeAdType.DYNAMIC_SMALL_NATIVE_AD,
        adUnitId = adUnit
    )
}

class PlaylistVideosAdapter(activity: FragmentActivity?, var mPlaylistVideos: ArrayList<Video>,
                             var favoriteVideoClickListener : FavoriteVideoClickListener?,
                             var hashmapFavVideo : HashMap<String, Boolean>,val playListImage: String?, val playlistName: String?,val mOnExtractColorFromBitmap: OnExtractColorFromBitmap) : NativeAdBaseAdapter(activity,playlistAdConfig(activity)) {
    /**
     * The view types 0, 2 and 10 must stay distinct, since onCreateContentViewHolder chooses the
     * holder by comparing against them.
     */
    var HEADER = 0
        private set
    val LIST_ITEM = 2
    val HOME_AD_TYPE = 10
    /**
     * This placeholder is shared by the header image load and the Palette colour extraction.
     */
    var mRequestOption: RequestOptions = RequestOptions().placeholder(R.drawable.place_holder_sq)

    init {
        // Uses the same spacing constant that playlistAdConfig passes in the config.
        setAdRowHorizontalSpace(PLAYLIST_AD_ROW_SPACE_DP)
    }
    /**
     * Counts the header, each video and the promotion row, so 5 videos with the promotion shown
     * give 7 content items.
     */
    override fun getContentItemCount() = if (mPlaylistVideos != null) 1 + mPlaylistVideos.size+(if (crossPromoVisible) 1 else 0) else 0

    /**
     * For example, with the promotion shown, positions 0, 1 and 2 give HEADER, HOME_AD_TYPE and
     * LIST_ITEM. Without it, position 1 is already a video.
     */
    override fun getContentItemViewType(contentPosition: Int): Int {
        return if (contentPosition == 0) {
            HEADER
        } else if (crossPromoVisible) {
            if (contentPosition == 1) {
                HOME_AD_TYPE
            }else LIST_ITEM
        } else LIST_ITEM
    }

    // Parses an ISO-8601 duration such as "PT1H2M3S" into milliseconds.
    fun getDuration(durationTime: String): Long {
        try {
            val parts = arrayOf(
                arrayOf<Any>("H", 60 * 60),
                arrayOf<Any>("M", 60),
                arrayOf<Any>("S", 1)
            )
            // Drops the two leading characters (the "PT" prefix). An input shorter than two
            // characters, such as the "" passed by bindItems, throws here and ends in the catch,
            // which returns 0.
            var regex: String = durationTime.substring(2)
            var result: Long = 0
            for (i in parts.indices) {
                val part: String = parts[i][0] as String
                val position: Int = regex.indexOf(part)
                if (position != -1) {
                    val count: String = regex.substring(0, position)
                    // Tracing "1H2M3S": H adds 3,600,000, M adds 120,000 and S adds 3,000, giving
                    // 3,723,000. Text before a unit letter that is not a number makes toInt throw,
                    // so the result falls back to 0.
                    result += count.toInt() * (parts[i][1] as Int).toLong() * 1000
                    // Removes the consumed number and its unit letter, so the search for the next
                    // unit starts after it.
                    regex = regex.substring(count.length + 1)
                }
            }
            return result
        } catch (e: Exception) {
            logThrowable(Throwable("get Duration issue", e))
        }
        return 0
    }

    /**
     * Dispatches on the holder's class rather than on the view type. The header shows the name,
     * the song count and the image, and Palette uses the same image to colour mBackground and
     * report to mOnExtractColorFromBitmap.
     */
    override fun onBindContentViewHolder(hol: RecyclerView.ViewHolder, contentPosition: Int) {
        if (hol is HeaderViewHolder) {
            hol.playlistName?.text = "${this.playlistName}"
            hol.playlistName?.setPoppinsMediumFont()
            hol.videoCount.text=activity?.getString(com.ixrovel.themelibrary.R.string.playlist_count_songs,mPlaylistVideos.size)
            Glide.with(activity!!).load(playListImage).apply(mRequestOption).into(hol.imageView)

            activity!!.let {
                Palette(it, hol.imageView,null,mRequestOption,mOnExtractColorFromBitmap,null,hol.mBackground,playListImage)
            }
        }else if (hol is ViewHolder) {
            hol.bindItems(contentPosition)
        }else if(hol is HomeAdHolder)
        {
            // The promotion row is filled only when app data exists and the activity is still
            // alive. Otherwise the inflated layout is left as it is.
            if(appInfoData != null && ThemeUtils.isActivityAlive(activity)) {
                bindHomeAdHolder(activity!!, appInfoData, hol, false)
            }
        }


    }

    /**
     * Any view type other than HEADER and HOME_AD_TYPE gets a video row.
     */
    override fun onCreateContentViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == HEADER) {
            val v = LayoutInflater.from(parent.context).inflate(com.ixrovel.music.videoplayer.R.layout.new_playlist_video_header, parent, false)
            HeaderViewHolder(v)
        }else if (viewType == HOME_AD_TYPE) {
            val v = NativeHomeAdLayoutBinding.inflate(LayoutInflater.from(parent.context), parent, false).root
            HomeAdHolder(v)
        } else {
            val  v = YtubetVideoItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            ViewHolder(v)
        }

    }

    /**
     * The click listeners are set once in init and read videoInfo, so they always act on whichever
     * video was bound last.
     */
    inner class ViewHolder(val binding: YtubetVideoItemBinding) : RecyclerView.ViewHolder(binding.root) {
        var durationText: String? =""
        var thumbnail: String? =""
        var views: String? =""
        var publishTime: String? =""

        var videoInfo: Video? = null
        var videoSnippet: VideoSnippet? = null

        init {
            binding.favIcon.setOnClickListener {
                val videoIds = videoInfo?.id
                if (videoIds != null) {
                    // A missing key counts as not favourite. The map entry and the icon are
                    // flipped before persistence starts, so the UI does not wait on the IO work.
                    val isFav = hashmapFavVideo.containsKey(videoInfo?.id) && hashmapFavVideo[videoIds]!!
                    val isFavInt = if (isFav) {
                        hashmapFavVideo[videoInfo?.id!!] = false
                        binding.favIcon.setImageResource(com.ixrovel.music.videoplayer.R.drawable.fav_icon_grey)
                        false
                    } else {
                        hashmapFavVideo[videoInfo?.id!!] = true
                        binding.favIcon.setImageResource(com.ixrovel.music.videoplayer.R.drawable.fav_icon_red_all)
                        true
                    }
                    // Wraps the new state in a BooleanRef and hands it, together with this holder,
                    // to updateFavoriteVideo on an IO coroutine.
                    val isFavRef = Ref.BooleanRef().apply { element = isFavInt }
                    CoroutineScope(Dispatchers.IO).launch {
                        updateFavoriteVideo(this@PlaylistVideosAdapter, this@ViewHolder, videoIds, isFavRef)
                    }

                }

            }

            // Tapping the row saves the bound video through saveVideoToDatabase off the main
            // thread. Any exception is logged and not rethrown.
            binding.root.setOnClickListener {
                CoroutineScope(Dispatchers.IO).launch {
                    try {
                        saveVideoToDatabase(this@PlaylistVideosAdapter, this@ViewHolder)
                    } catch (e: Exception) {
                        logThrowable(Throwable("playlist video adpter", e))
                    }
                }
            }



            binding.share.setOnClickListener {  val videoId = videoInfo?.id
                if (!TextUtils.isEmpty(videoId)) ThemeUtils.shareVideo(activity, videoId)}
        }

        @SuppressLint("SetTextI18n")
        fun bindItems(pos: Int) {
            val itemPos = getItemPosition(pos)
            if (itemPos in 0 until mPlaylistVideos.size) {
                videoInfo = mPlaylistVideos[itemPos]
                videoSnippet = videoInfo?.snippet
                val contentDetails = videoInfo?.contentDetails
                val statistics = videoInfo?.statistics
                val videoPublishedAt = videoSnippet?.publishedAt
                // A missing duration is passed as "", which getDuration turns into 0 after
                // logging.
                durationText = ThemeUtils.formatDuration(getDuration(contentDetails?.duration ?: ""))
                thumbnail =  videoSnippet?.thumbnails?.high?.url
                views = binding.root.context.getString(com.ixrovel.themelibrary.R.string.count_views,ThemeUtils.formatViewCount(statistics?.viewCount))
                // parse reads only the leading text that matches the pattern, so seconds fractions
                // or zone suffixes after it are ignored. Both formats use the device's default
                // time zone.
                val format: DateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                val displayFormat: DateFormat = SimpleDateFormat("MMM dd,yyyy")
                var publishDate = ""
                if (videoPublishedAt != null) {
                    val date: Date = format.parse(videoPublishedAt.toString())!!
                    publishDate = displayFormat.format(date)
                }
                publishTime = publishDate
            }
            val videoId = videoInfo?.id
            // Views are updated only when the bound video has a non-empty id.
            if (!TextUtils.isEmpty(videoId)) {
                binding.duration.text = durationText
                binding.duration.visibility = View.VISIBLE
                binding.viewsLayout.byfileSize.text = views
                binding.title.text = videoSnippet?.title

                Glide.with(activity!!).load(thumbnail).into(binding.thumbnailImageView)

                // The icon is red only for an entry of true. A false entry or a missing key shows
                // grey.
                if (hashmapFavVideo.containsKey(videoId)) {
                    val isFav: Boolean = hashmapFavVideo[videoId]!!
                    if (isFav == true) {
                        binding.favIcon.setImageResource(com.ixrovel.music.videoplayer.R.drawable.fav_icon_red_all)
                    } else {
                        binding.favIcon.setImageResource(com.ixrovel.music.videoplayer.R.drawable.fav_icon_grey)
                    }
                } else {
                    binding.favIcon.setImageResource(com.ixrovel.music.videoplayer.R.drawable.fav_icon_grey)
                }
                binding.share.visibility = View.VISIBLE
            }
        }
    }


    /**
     * Looks up the header's views once, when the holder is created.
     */
    inner class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var playlistName: TextView
        var imageView: ImageView
        var videoCount: TextView
        var mBackground: RelativeLayout
        init {
            playlistName = itemView.findViewById(com.ixrovel.music.videoplayer.R.id.new_playlist_name)
            imageView = itemView.findViewById(com.ixrovel.music.videoplayer.R.id.new_playlist_image)
            videoCount = itemView.findViewById(com.ixrovel.music.videoplayer.R.id.new_video_count)
            mBackground = itemView.findViewById(com.ixrovel.music.videoplayer.R.id.new_backgorund)
        }
    }

    var googleNativeAdenable = RemotConfigUtils.isGoogleNativeAdEnabled()
    /**
     * Computed once at construction, and only for non-premium users while Google native ads and
     * cross-promotion are both enabled in remote config.
     */
    var appInfoData: AppDataResponse.AppInfoData? = if (ThemeUtils.isPremiumUser(activity).not() && googleNativeAdenable && RemotConfigUtils.isCrossPromotionEnabled())
        RetrofitUtils.getAppData() else null
    /**
     * The promotion row appears only when there is app data and the base class reports no ads
     * visible. This value shifts both the item count and the index mapping.
     */
    private val crossPromoVisible
        get() = appInfoData != null && !adsVisible

    /**
     * Subtracts the header and, when shown, the promotion row. With the promotion shown, content
     * position 2 gives index 0 and position 5 gives 3. Positions 0 and 1 clamp to 0.
     */
    fun getItemPosition(pos: Int): Int {
        val i = pos - 1-(if(crossPromoVisible) 1 else 0)
        return if (i < 0) 0 else i
    }

    /**
     * Replaces the list reference and redraws everything, including the header's song count.
     */
    fun updateAndNoitfy(mPlaylistVideos: ArrayList<Video>) {
        this.mPlaylistVideos = mPlaylistVideos
        notifyDataSetChanged()
    }
     /**
      * Replaces the map reference, so later toggles write into the new map. The full redraw then
      * refreshes every icon.
      */
     fun updateFavListInAdapter(booleanHashMap: HashMap<String, Boolean>) {
        this.hashmapFavVideo = booleanHashMap
        notifyDataSetChanged()
    }
}
