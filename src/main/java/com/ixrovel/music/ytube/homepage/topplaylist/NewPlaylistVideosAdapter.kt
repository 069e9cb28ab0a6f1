/*
 * Drives a RecyclerView for one playlist screen. It shows a header row with the playlist name,
 * cover and song count, an optional cross-promotion row at content position 1, and then one row
 * per entry of mPlaylistVideos. The native-ad base adapter works in content positions.
 * getContentItemCount and getContentItemViewType set out that layout, and getItemPosition turns a
 * content position back into a list index. Each video row turns its ISO duration into text through
 * getDuration, colours its favourite icon from hashmapFavVideo, and wires its share, favourite and
 * play clicks. crossPromoVisible is computed again on every read, so the count, the view types and
 * the index mapping must all see the same value.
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
import com.velvodor.fenster.nativead.NativeAdBaseAdapter
import com.ixrovel.music.R
import com.ixrovel.music.videoplayer.databinding.YtubetVideoItemBinding
import com.ixrovel.music.ytube.YtCachingDataHolder
import com.ixrovel.music.ytube.YtubeUtils
import com.ixrovel.music.ytube.homepage.playlistVideoDb.YTPlaylistVideoDbModel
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

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import ralsalix.loremar.lmvideodownloader.BottomSheetUtility

/**
 * The adapter is itself a CoroutineScope backed by MainScope(), but the click handlers below
 * launch their work in new CoroutineScope(Dispatchers.IO) instances, not in this scope.
 */
@SuppressLint("NotifyDataSetChanged", "StaticFieldLeak")
class NewPlaylistVideosAdapter(
    activity: FragmentActivity?,
    var mPlaylistVideos: ArrayList<YTPlaylistVideoDbModel>,
    var favoriteVideoClickListener: FavoriteVideoClickListener,
    var hashmapFavVideo: HashMap<String, Boolean>,
    val playListImage: String?,
    val playlistName: String?,
    val mOnExtractColorFromBitmap: OnExtractColorFromBitmap,
) :
    NativeAdBaseAdapter(activity, playlistAdConfig(activity)), CoroutineScope by MainScope() {
    /**
     * The three view-type values are distinct so onCreateContentViewHolder can tell rows apart;
     * any type other than HEADER or HOME_AD_TYPE is inflated as a video row.
     */
    var HEADER = 0
        private set
    val LIST_ITEM = 2
    val HOME_AD_TYPE = 10

    /**
     * The placeholder shows while Glide loads the header cover, and the same options are handed to
     * Palette.
     */
    var mRequestOption: RequestOptions = RequestOptions()
        .placeholder(R.drawable.place_holder_sq)

    var googleNativeAdenable=false
    var appInfoData: AppDataResponse.AppInfoData? = null

    init {
        setAdRowHorizontalSpace(10)
        googleNativeAdenable = RemotConfigUtils.isAppThemeFlagSet()
        // appInfoData is fetched only when ads are not disabled for the user and both
        // remote-config flags are on; otherwise it stays null and no promo row is ever counted.
        if (!ThemeUtils.isAdsDisabledForUser(activity) && googleNativeAdenable && RemotConfigUtils.isCpNativeAdEnabled()) {
            appInfoData = RetrofitUtils.getAppInfo()
        }

    }

    /**
     * The promo row appears only when app info is loaded and adsVisible from the base adapter is
     * false.
     */
    private val crossPromoVisible
        get() = appInfoData != null && !adsVisible

    override fun getContentItemCount(): Int {
        if (mPlaylistVideos != null) {
            // One header row, one row per video, plus one promo row: 5 videos give 7 with the
            // promo row and 6 without.
            return 1 + mPlaylistVideos.size + if (crossPromoVisible)1 else 0
        }
        return 0
    }

    /**
     * Position 0 is always the header, and position 1 is the promo row only while
     * crossPromoVisible holds; everything else is a video.
     */
    override fun getContentItemViewType(contentPosition: Int): Int {
        return when {
            contentPosition == 0 -> HEADER
            (crossPromoVisible && contentPosition==1) -> HOME_AD_TYPE
            else -> LIST_ITEM
        }
    }

    // Parses an ISO 8601 duration such as "PT1H2M3S" into milliseconds
    fun getDuration(durationTime: String): Long {
        try {
            // Drops the first two characters, expected to be "PT"; a string shorter than that
            // throws, is logged below, and gives 0.
            var duration = durationTime.substring(2)
            val values = arrayOf(
                arrayOf<Any>("H", 3600),
                arrayOf<Any>("M", 60),
                arrayOf<Any>("S", 1)
            )
            var totalMillis = 0L
            for (i in values.indices) {
                // Trace for "PT1H2M3S": "1H2M3S" adds 1×3600×1000 = 3,600,000, leaving "2M3S"; M
                // adds 120,000, leaving "3S"; S adds 3,000, for 3,723,000. A missing unit is
                // skipped, so "PT45S" gives 45,000.
                val unitIndex = duration.indexOf(values[i][0] as String)
                if (unitIndex != -1) {
                    val value = duration.substring(0, unitIndex)
                    // A non-numeric prefix, such as the "DT2" in "P1DT2H", throws
                    // NumberFormatException, which the catch turns into a return of 0.
                    val timeInt = value.toInt()
                    // The 1000L factor makes the product a Long, so long durations do not overflow
                    // Int.
                    totalMillis += timeInt * (values[i][1] as Int) * 1000L
                    duration = duration.substring(value.length + 1)
                }
            }
            return totalMillis
        } catch (e: Exception) {
            logThrowable(Throwable("get Duration issue", e))
        }
        return 0
    }

    // Maps an adapter position to an index in mPlaylistVideos, skipping the header and cross promo rows
    fun getItemPosition(pos: Int): Int {
        // With the promo row, content position 2 maps to index 0; without it, position 1 does.
        // Results below 0 are clamped to 0.
        val position = pos - 1 - if (crossPromoVisible) 1 else 0
        return if (position < 0) 0 else position
    }

    override fun onBindContentViewHolder(hol: RecyclerView.ViewHolder, contentPosition: Int) {
        if (hol is HeaderViewHolder) {
            hol.playlistName?.text = this.playlistName.toString()
            hol.playlistName?.setPoppinsMediumFont()
            // The count shows the size of the current list, so it refreshes after updateAndNoitfy.
            hol.videoCount.text =
                activity?.getString(com.ixrovel.themelibrary.R.string.playlist_count_songs, mPlaylistVideos.size)
            Glide.with(activity!!).load(playListImage).apply(mRequestOption).into(hol.imageView)
            // Palette receives the cover URL, its ImageView and the header background layout, and
            // reports the extracted colour through mOnExtractColorFromBitmap.
            Palette(
                activity!!, hol.imageView, null, mRequestOption,
                mOnExtractColorFromBitmap, null, hol.mBackground, playListImage
            )
        } else if(hol is ViewHolder){
            hol.bindItems(contentPosition)
        }
        else if (hol is HomeAdHolder) {
            // The promo row stays unbound when app info is missing or the activity is no longer
            // alive.
            if (appInfoData!=null && ThemeUtils.isActivityAlive(activity)) {
                bindHomeAdHolder(activity!!, appInfoData, hol, false)
            }
        }
    }

    override fun onCreateContentViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == HEADER) {
            val v: View = LayoutInflater.from(parent.context)
                .inflate(com.ixrovel.music.videoplayer.R.layout.new_playlist_video_header, parent, false)
            return HeaderViewHolder(v)
        } else if (viewType == HOME_AD_TYPE){
            val binding = NativeHomeAdLayoutBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return HomeAdHolder(binding.root)
        }
        val v: YtubetVideoItemBinding =
            YtubetVideoItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(v)
    }

    /**
     * Swaps the list reference and redraws every row, because the item count and every index may
     * have changed.
     */
    fun updateAndNoitfy(mPlaylistVideos: ArrayList<YTPlaylistVideoDbModel>) {
        this.mPlaylistVideos = mPlaylistVideos
        notifyDataSetChanged()
    }


    /**
     * Only the map is swapped; each icon is recomputed from it as rows rebind.
     */
    fun updateFavListInAdapter(booleanHashMap: HashMap<String, Boolean>) {
        this.hashmapFavVideo = booleanHashMap
        notifyDataSetChanged()
    }


    inner class ViewHolder(val binding: YtubetVideoItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        @SuppressLint("SetTextI18n")
        fun bindItems(itemPosition: Int) {
            // The holder receives a content position, so it is shifted past the header and promo
            // rows before indexing the list.
            val newItemPosition = getItemPosition(itemPosition)
            with(itemView) {
                val item = this@NewPlaylistVideosAdapter.mPlaylistVideos[newItemPosition]

                val duration = item.duration
                val videoDuration = ThemeUtils.formatDuration(this@NewPlaylistVideosAdapter.getDuration(duration))
                val videoImagePath = item.thumbnail
                val videoView =
                    binding.root.context.getString(com.ixrovel.themelibrary.R.string.count_views, ThemeUtils.formatCompactCount(item.views))

                binding.duration.text = videoDuration
                binding.duration.visibility = View.VISIBLE
                binding.viewsLayout.byfileSize.text = videoView
                binding.title.text = item.videoTitle

                Glide.with(activity!!).load(videoImagePath).into(binding.thumbnailImageView)

                // The icon is grey unless the map holds true for this video id; a missing key or
                // false both count as not a favourite.
                if (!hashmapFavVideo.containsKey(item.videoId) || hashmapFavVideo[item.videoId] != true) {
                    binding.favIcon.setImageResource(com.ixrovel.music.videoplayer.R.drawable.fav_icon_grey)
                } else {
                    binding.favIcon.setImageResource(com.ixrovel.music.videoplayer.R.drawable.fav_icon_red)
                }

                binding.share.visibility=View.VISIBLE
                binding.share.setOnClickListener {
                    val id = item.videoId
                    // Sharing is skipped when the video id is empty.
                    if(!TextUtils.isEmpty(id)) {
                        ThemeUtils.shareOnlineVideo(activity, id)
                    }
                }


                // Add to Favourites
                binding.favIcon.setOnClickListener {
                    // The current state is read before toggling. If the video was a favourite, the
                    // icon is set grey on the main thread first; toggleFavoriteVideo then runs on
                    // the IO thread, and the favourite bottom sheet appears only when the video
                    // was not a favourite before.
                    CoroutineScope(Dispatchers.IO).launch {
                        val isfav = if (hashmapFavVideo[item.videoId] == true) {
                            withContext(Dispatchers.Main) {
                                binding.favIcon.setImageResource(com.ixrovel.music.videoplayer.R.drawable.fav_icon_grey)
                            }
                            false
                        } else {
                            true
                        }
                        toggleFavoriteVideo(
                            this@NewPlaylistVideosAdapter,
                            item,
                            videoDuration,
                            videoView,
                            newItemPosition,
                            this@ViewHolder
                        )
                        if (isfav) {
                            withContext(Dispatchers.Main) {
                                BottomSheetUtility.showFavoriteBottomSheet(this@NewPlaylistVideosAdapter.activity)
                            }
                        }
                    }
                }

                // Saving to history runs on IO in parallel with the rest of this handler, so
                // opening the video does not wait for it.
                itemView.setOnClickListener {
                    // Save the video to watch history
                    CoroutineScope(Dispatchers.IO).launch {
                        saveRecentlyPlayedVideo(item, videoDuration, videoView, this@NewPlaylistVideosAdapter)
                    }
                    // Hand the playlist to the player and open the selected video
                    if (RemotConfigUtils.isEnabledUnconditionally(binding.root.context)) {
                        // Both holders are filled with the current playlist, raw and converted,
                        // before openYoutubeVideo is called; nothing opens unless the
                        // remote-config check passes.
                        val list = YtubeUtils.getVideoDataFromDBLIst(mPlaylistVideos)
                        YtCachingDataHolder.data = mPlaylistVideos;
                        VideoDataHolder.setData(list)
                        ThemeUtils.openYoutubeVideo(
                            activity,
                            item.videoId
                        )
                    }

                }
            }
        }
    }

    /**
     * All four ids must exist in the header layout: each is assigned to a non-null property, so a
     * missing view makes the holder's construction throw.
     */
    inner class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var playlistName: TextView = itemView.findViewById(com.ixrovel.music.videoplayer.R.id.new_playlist_name)
        var imageView: ImageView = itemView.findViewById(com.ixrovel.music.videoplayer.R.id.new_playlist_image)
        var videoCount: TextView = itemView.findViewById(com.ixrovel.music.videoplayer.R.id.new_video_count)
        var mBackground: RelativeLayout = itemView.findViewById(com.ixrovel.music.videoplayer.R.id.new_backgorund)
    }

}
