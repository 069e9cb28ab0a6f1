/*
 * Shows stored video records in a RecyclerView, either as watch history or, when isFromHistroy is
 * false, as a favourites list, with an optional cross-promotion row at content position 0. The
 * base adapter asks for counts, view types and holders through the content overrides, and
 * getItemPosition shifts each content position past that row before items is indexed. Every holder
 * shares items and hashmapFavVideo: taps change them, report to favoriteVideoClickListener or the
 * fragment, then redraw the whole list. Database writes and the promotion fetch run on IO
 * coroutines, and UI work is posted back to Main.
 */
package com.ixrovel.music.ytube.homepage

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import android.widget.Toast

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.velvodor.fenster.nativead.NativeAdBaseAdapter
import com.velvodor.fenster.nativead.NativeAdListConfig
import com.ixrovel.music.videoplayer.databinding.YtubetVideoItemBinding
import com.ixrovel.music.ytube.HistoryDataHolder
import com.ixrovel.music.ytube.YtubeUtils
import com.ixrovel.music.ytube.homepage.database.YTVideoDbModel
import com.ixrovel.music.ytube.homepage.database.YouTubeDatabase
import com.ixrovel.music.ytube.homepage.topplaylist.Connectivity
import com.ixrovel.music.ytube.homepage.topplaylist.FavoriteVideoClickListener
import com.ixrovel.music.ytube.homepage.topplaylist.PlaylistVideos
import com.ixrovel.music.ytube.homepage.topplaylist.VideoDataHolder
import com.ixrovel.themelibrary.NativeAdType
import com.ixrovel.themelibrary.R
import com.ixrovel.themelibrary.RemotConfigUtils
import com.ixrovel.themelibrary.ThemeUtils
import com.ixrovel.themelibrary.runOnIoDispatcherWithLifecycle
import com.ixrovel.themelibrary.crosspromotion.HomeAdHolder
import com.ixrovel.themelibrary.crosspromotion.RetrofitUtils
import com.ixrovel.themelibrary.crosspromotion.bindHomeAdHolder
import com.ixrovel.themelibrary.crosspromotion.retrofit.AppDataResponse

import es.dmoral.toasty.Toasty

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

import ralsalix.loremar.lmvideodownloader.BottomSheetUtility

/**
 * isFromHistroy picks the mode: in history mode the popup menu replaces the heart icon, and in
 * favourites mode a heart tap removes the row. mVideoHistoryFragment may be null, in which case
 * the empty-list image is never requested.
 */
class VideoHistoryRecylerViewAdapter(activity: FragmentActivity?, var items: ArrayList<YTVideoDbModel>, var favoriteVideoClickListener: FavoriteVideoClickListener, var hashmapFavVideo : HashMap<String, Boolean>, var isFromHistroy: Boolean, var mVideoHistoryFragment: VideoHistoryFragment?) : NativeAdBaseAdapter(
    activity,
    NativeAdListConfig(
        1,
        9,
        NativeAdType.DYNAMIC_SMALL_NATIVE_AD,
    )
), CoroutineScope by MainScope() {

    companion object {
        private const val AD_DISPLAY_FREQUENCY = 10
        private const val AD_ROW_HORIZONTAL_SPACE_DP = 8
        /**
         * Row view type for normal video items; HOME_AD_TYPE has a different value so
         * onCreateContentViewHolder can tell the two apart.
         */
        const val LIST_ITEM = 0
        private const val HOME_AD_TYPE = 10
    }

    /**
     * Written from the IO coroutine started in init and read on the main thread while laying out
     * rows. While it is null, crossPromoVisible is false and no promotion row is counted.
     */
    private var appInfoData: AppDataResponse.AppInfoData? = null
    init {
        setAdRowHorizontalSpace(AD_ROW_HORIZONTAL_SPACE_DP)
        setAdUnitId(RemotConfigUtils.getYtNativeAdUnitId(activity))

        // The ads-disabled check runs once before the coroutine is launched and again inside it,
        // so a change in that setting between scheduling and execution still stops the fetch.
        if (ThemeUtils.isActivityAlive(activity) && !ThemeUtils.isAdsDisabledForUser(activity)) {
            runOnIoDispatcherWithLifecycle(activity) {
                if (!ThemeUtils.isAdsDisabledForUser(activity) && RemotConfigUtils.isCpNativeAdEnabled()) {
                    appInfoData = RetrofitUtils.getPremiumAppsInfoSuspend()
                }
            }
        }
    }

    // The cross-promotion row takes the first slot only while ads are hidden
    private fun crossPromoVisible() = appInfoData != null && !adsVisible

    /**
     * Turns a content position into an index in items. With the promotion row visible and 5 items,
     * content position 0 is the promotion row, and content position 3 maps to items[2].
     */
    private fun getItemPosition(contentPosition: Int) =
        if (crossPromoVisible()) contentPosition - 1 else contentPosition

    /**
     * An empty or null list returns 0 even if promotion data exists, so the promotion row never
     * appears on its own. With 5 items and the row visible, the count is 6.
     */
    override fun getContentItemCount(): Int {
        if (items.isNullOrEmpty()) return 0
        return items.size + if (crossPromoVisible()) 1 else 0
    }

    /**
     * Only content position 0 can be the promotion row, and only while crossPromoVisible is true.
     * Every other position is a video row.
     */
    override fun getContentItemViewType(position: Int): Int {
        if (crossPromoVisible() && position == 0) return HOME_AD_TYPE
        return LIST_ITEM
    }

    /**
     * A HomeAdHolder stays unbound when appInfoData or the activity is null.
     */
    override fun onBindContentViewHolder(holder: RecyclerView.ViewHolder, contentPosition: Int) {
        when (holder) {
            is ViewHolder -> holder.bindItems(contentPosition)
            is HomeAdHolder -> {
                appInfoData?.let { appInfo ->
                    activity?.let { bindHomeAdHolder(it, appInfo, holder, false) }
                }
            }
        }
    }


    override fun onCreateContentViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // The promotion row uses the theme library's ad layout rather than the video item binding.
        if (viewType == HOME_AD_TYPE) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.native_home_ad_layout, parent, false)
            return HomeAdHolder(view)
        }
        val vh: ViewHolder
        val binding =
            YtubetVideoItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        vh = ViewHolder(binding)
        return vh
    }

    /**
     * Callers must pass an ArrayList, because the cast throws otherwise. The list is stored by
     * reference, so later removals in favClick and deleteClick change the caller's list too.
     */
    fun updateAndNoitfy(items: List<YTVideoDbModel>) {
        this.items = items as ArrayList<YTVideoDbModel>
        notifyDataSetChanged()
    }

    /**
     * Shared by every thumbnail load. The init block below adds automatic disk caching, an error
     * drawable, a placeholder and a centre crop, reassigning the result after each call.
     */
    var requestOptions: RequestOptions = RequestOptions()
    init {
        requestOptions = requestOptions.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
        requestOptions = requestOptions.error(R.drawable.video_placeholder_2)
        requestOptions = requestOptions.placeholder(R.drawable.video_placeholder)
        requestOptions = requestOptions.centerCrop()
    }

    /**
     * Stamps the model's timestamp and recentPlayed with the same clock reading, but only
     * recentPlayed is written through the DAO. The row tap handler calls it from an IO coroutine.
     */
    fun updateDatabaseWhenPlayed(context: Context?,ytubeVideoItem: YTVideoDbModel) {
        val timeStamp = System.currentTimeMillis()
        ytubeVideoItem.timestamp = timeStamp
        ytubeVideoItem.recentPlayed = timeStamp
        YouTubeDatabase.getDatabase(context).ytVideoDaoInterface().updateRecentlyPlayed(ytubeVideoItem.videoId,ytubeVideoItem.recentPlayed)
    }

    inner class ViewHolder(private val binding: YtubetVideoItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bindItems(positionItem: Int) {
            // Every listener below captures this index, so each one acts on the position computed
            // at bind time.
            val position = getItemPosition(positionItem)

            val model = items[position]
            val thumLink = model.high_res_thumnail

            Glide.with(activity!!).load(thumLink).apply(requestOptions)
                .into(binding.thumbnailImageView)


            // Only an explicit true in the map shows the red icon; a missing key and false both
            // show grey.
            if (hashmapFavVideo.containsKey(model.videoId)) {
                val isFavVideo = hashmapFavVideo[model.videoId]
                if (isFavVideo == true) {
                    binding.favIcon.setImageResource(com.ixrovel.music.videoplayer.R.drawable.fav_icon_red_all)
                } else {
                    binding.favIcon.setImageResource(com.ixrovel.music.videoplayer.R.drawable.fav_icon_grey)
                }
            } else {
                binding.favIcon.setImageResource(com.ixrovel.music.videoplayer.R.drawable.fav_icon_grey)
            }
            // History mode shows the overflow menu and hides the heart, so favourites are toggled
            // through the popup instead.
            if (isFromHistroy) {
                binding.menu.visibility = View.VISIBLE
                binding.favIcon.visibility=View.GONE
            }

            binding.menu.setOnClickListener {
                val popup = PopupMenu(activity, binding.menu)

                popup.inflate(com.ixrovel.music.videoplayer.R.menu.history_more_option)
                val favMenuItem = popup.menu.findItem(com.ixrovel.music.videoplayer.R.id.action_fav)

                // The menu title follows the same rule as the icon: true means remove, while
                // missing or false means add.
                if (hashmapFavVideo.containsKey(model.videoId)) {
                    val isFavVideo = hashmapFavVideo[model.videoId]
                    if (isFavVideo == true) {
                        favMenuItem.setTitle(R.string.remove_from_favourite)
                    } else {
                        favMenuItem.setTitle(R.string.add_to_favourite)
                    }
                } else {
                    favMenuItem.setTitle(R.string.add_to_favourite)
                }


                popup.setOnMenuItemClickListener {
                    when (it.itemId) {

                        com.ixrovel.music.videoplayer.R.id.action_fav -> {
                            // Runs on IO and reads the map again at click time. When online, it
                            // flips the map entry and the model flag and stamps favTimeStamp. It
                            // reports to the listener only if position is still inside items, then
                            // redraws on Main. The toast depends on the old state: false gives the
                            // saved message and true gives the removed message.
                            CoroutineScope(Dispatchers.IO).launch {
                                var isFav = false
                                if (hashmapFavVideo.containsKey(model.videoId)) {
                                    isFav = hashmapFavVideo[model.videoId] == true
                                }
                                if (Connectivity.isConnected(activity)) {
                                    hashmapFavVideo[model.videoId] = !isFav
                                    model.isFavorite = !isFav
                                    model.favTimeStamp = System.currentTimeMillis()
                                    if (items.size > 0 && position < items.size) {

                                        favoriteVideoClickListener.updateFavItem(model, position)
                                    }
                                    CoroutineScope(Dispatchers.Main).launch {
                                        this@VideoHistoryRecylerViewAdapter.notifyDataSetChanged()
                                        if (!isFav) {
                                            Toasty.success(
                                                activity!!,
                                                activity!!.getString(R.string.saved_in_favourite_list),
                                                Toast.LENGTH_SHORT
                                            ).show()
                                        } else {
                                            Toasty.success(
                                                activity!!,
                                                activity!!.getString(R.string.removed_from_favourite_list),
                                                Toast.LENGTH_SHORT
                                            ).show()
                                        }
                                    }
                                } else {
                                    // When offline, neither the map nor the model changes; only
                                    // the no-internet sheet is shown.
                                    CoroutineScope(Dispatchers.Main).launch {
                                        BottomSheetUtility.showNoInternetBottomSheet(activity)
                                    }

                                }
                            }

                            true
                        }

                        com.ixrovel.music.videoplayer.R.id.action_delete -> {

                            // The bounds check keeps removeAt from being called with a position
                            // that earlier removals have pushed past the end of the list.
                            if (items != null && items.size > 0 && position < items.size) {
                                deleteClick(model.videoId,position)
                            }

                            true
                        }

                        else -> false
                    }
                }

                popup.show()//showing popup menu
            }


            binding.duration.visibility = View.VISIBLE
            binding.duration.text=model.videoDuration
            binding.title.text = model.videoTitle
            binding.viewsLayout.viewCountText.text =model.videoViewCount
            binding.share.visibility = View.VISIBLE
            // Sharing needs an index that is still in range and a non-empty video id; otherwise
            // the tap does nothing.
            binding.share.setOnClickListener {
                if (items != null && position < items.size && position > -1) {
                    val videoId = model.videoId
                    if (!TextUtils.isEmpty(videoId)) {
                        ThemeUtils.shareYoutubeVideo(activity, videoId)
                    }
                }
            }

            binding.favIcon.setOnClickListener {
                if (items != null && items.size > 0 && position < items.size) {
                    favClick(model,position)
                }
            }

            // Taps do nothing unless the remote-config gate returns true. On IO, the whole items
            // list is turned into playlist data, and both holders are filled only when that
            // succeeds; the play time is recorded either way, and the video is then opened on
            // Main.
            binding.root.setOnClickListener {
                if(RemotConfigUtils.isEnabledUnconditionally(binding.root.context)) {
                    CoroutineScope(Dispatchers.IO).launch {
                        val datalist: PlaylistVideos? =
                            YtubeUtils.getVideoDataFromList(items)
                        if (datalist != null) {
                            VideoDataHolder.setData(datalist)
                            HistoryDataHolder.setData(items)
                        }
                        updateDatabaseWhenPlayed(activity,model)
                        CoroutineScope(Dispatchers.Main).launch {
                            ThemeUtils.openYoutubeVideo(activity, model.videoId)
                        }
                    }
                }
            }

        }
        /**
         * When offline, this only shows the no-internet sheet. When online, it flips the map
         * entry, and a missing key counts as not favourite. Outside history mode, every tap
         * removes the row from items right away. Once the list is empty, the fragment shows the
         * favourites empty-state text. The listener still receives the position the row had before
         * it was removed.
         */
        private fun favClick(videoInfo: YTVideoDbModel, position: Int) {
            if (Connectivity.isConnected(activity)) {
                var isFav = false
                if (hashmapFavVideo.containsKey(videoInfo.videoId)) {
                    isFav = hashmapFavVideo[videoInfo.videoId] == true
                    if (isFav) {
                        hashmapFavVideo[videoInfo.videoId] = false
                        binding.favIcon.setImageResource(com.ixrovel.music.videoplayer.R.drawable.fav_icon_red_all)
                    } else {
                        hashmapFavVideo[videoInfo.videoId] = true
                        binding.favIcon.setImageResource(com.ixrovel.music.videoplayer.R.drawable.fav_icon_grey)
                    }
                } else {
                    hashmapFavVideo[videoInfo.videoId] = true
                    binding.favIcon.setImageResource(com.ixrovel.music.videoplayer.R.drawable.fav_icon_grey)
                }
                // isFav is false for a missing key, so the first tap on an unknown video marks it
                // as a favourite.
                videoInfo.isFavorite = !isFav
                videoInfo.favTimeStamp = System.currentTimeMillis()
                if(!isFromHistroy) {
                    items.removeAt(position)
                    if (items.size == 0) {
                        mVideoHistoryFragment?.showZrpImage(activity?.resources?.getString(R.string.yt_favorite_zrp_text))
                    }
                }
                favoriteVideoClickListener.updateFavItem(videoInfo, position)
                this@VideoHistoryRecylerViewAdapter.notifyDataSetChanged()
            } else {
                BottomSheetUtility.showNoInternetBottomSheet(activity)
            }
        }
        /**
         * The row is removed and the list redrawn on the main thread before the database delete
         * starts on IO. Once the list is empty, the fragment shows the history empty-state text.
         */
        private fun deleteClick(videoId: String, position: Int) {
                items.removeAt(position)
                if (items.size == 0) {
                    mVideoHistoryFragment?.showZrpImage(activity?.resources?.getString(R.string.yt_history_zrp_text))
                }
                this@VideoHistoryRecylerViewAdapter.notifyDataSetChanged()

            CoroutineScope(Dispatchers.IO).launch {
                YouTubeDatabase.getDatabase(activity).ytVideoDaoInterface()
                    .deleteFromRecent(videoId)
            }
        }
    }

    /**
     * Replaces the map reference instead of merging. Click handlers read hashmapFavVideo through
     * the adapter each time they run, so existing holders also see the new map, not only rows
     * bound after the redraw.
     */
    fun updateFavListInAdapter(booleanHashMap: HashMap<String, Boolean>) {
        this.hashmapFavVideo = booleanHashMap
        this.notifyDataSetChanged()
    }

}
