/*
 * Shows playlists as a list or a two-column grid on top of NativeAdBaseAdapter, which places the
 * native ad rows and calls the content hooks below with content positions. A cross-promo row
 * fetched through RetrofitUtils can be inserted at ThemeUtils.homeAdPosition; getItemPosition then
 * shifts later rows back by one to reach the right playlist. Each holder caches the bound
 * playlist's id, title and thumbnail, and hands them to YoutubePlaylistListener on click.
 */
package com.ixrovel.music.ytube.homepage.topplaylist

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.velvodor.fenster.nativead.NativeAdBaseAdapter
import com.ixrovel.music.videoplayer.databinding.YoutubePlaylistGridBinding
import com.ixrovel.music.videoplayer.databinding.YoutubePlaylistIdBinding
import com.ixrovel.music.ytube.loadYtThumbnail
import com.ixrovel.themelibrary.R
import com.ixrovel.themelibrary.RemotConfigUtils
import com.ixrovel.themelibrary.ThemeUtils
import com.ixrovel.themelibrary.crosspromotion.HomeAdHolder
import com.ixrovel.themelibrary.crosspromotion.RetrofitUtils
import com.ixrovel.themelibrary.crosspromotion.bindHomeAd
import com.ixrovel.themelibrary.crosspromotion.retrofit.AppDataResponse
import com.ixrovel.themelibrary.databinding.NativeHomeAdLayoutBinding

/**
 * Thumbnail sizes in dp for loadYtThumbnail; grid cards pair GRID_THUMB_HEIGHT_DP with half the
 * screen width.
 */
private const val LIST_THUMB_WIDTH_DP = 172
private const val LIST_THUMB_HEIGHT_DP = 100
private const val GRID_THUMB_HEIGHT_DP = 90

/** View type of the cross-promo row. */
private const val HOME_AD_TYPE = 4

class AllPlaylistRecyclerViewAdapter(
    activity: FragmentActivity?,
    var playlistResponse: List<PlaylistModel>,
    var mYoutubePlaylistListener: YoutubePlaylistListener?,
    private var isGrid: Boolean
) : NativeAdBaseAdapter(activity, allPlaylistAdConfig(activity, isGrid)) {

    companion object {
        private const val LIST_ITEM = 0
        private const val GRID_ITEM = 1
    }

    /**
     * Fetched once in init and left null for premium users or when cross-promo native ads are
     * disabled, which keeps the promo row hidden.
     */
    private var appInfoData: AppDataResponse.AppInfoData? = null

    /** Content position of the cross-promo row. */
    private val promoPosition = ThemeUtils.homeAdPosition.coerceAtLeast(0)
    /**
     * Recomputed on every read, so the row count follows list replacements; with promoPosition 3
     * the row needs adsVisible false and at least 3 playlists.
     */
    private val crossPromoVisible
        get() = appInfoData != null && !adsVisible && playlistResponse.size >= promoPosition

    /** Map a card (adapter) position to its playlist index, clamping the promo row. */
    private fun getItemPosition(pos: Int): Int {
        // Rows after the promo shift back by one, so with the promo at 3, row 5 binds playlist 4;
        // clamping keeps an empty list at index 0.
        val shift = if (crossPromoVisible && pos > promoPosition) 1 else 0
        return (pos - shift).coerceIn(0, (playlistResponse.size - 1).coerceAtLeast(0))
    }

    init {
        setAdRowHorizontalSpace(6)
        // Replaces the small-native unit set by allPlaylistAdConfig with the YouTube native unit.
        setAdUnitId(RemotConfigUtils.getYtNativeAdUnitId(activity))

        if (!ThemeUtils.isPremiumUser(activity) && RemotConfigUtils.isCpNativeAdEnabled()) {
            appInfoData = RetrofitUtils.getAppInfoData()
        }
    }
    /**
     * One extra row is counted only while the cross-promo is visible.
     */
    override fun getContentItemCount(): Int =
        playlistResponse.size + (if (crossPromoVisible) 1 else 0)

    override fun getContentItemViewType(contentPosition: Int): Int {
        // Every other position is a playlist card whose type follows the current layout mode.
        if (crossPromoVisible && contentPosition == promoPosition) return HOME_AD_TYPE
        return if (isGrid) GRID_ITEM else LIST_ITEM
    }

    override fun onBindContentViewHolder(holder: RecyclerView.ViewHolder, contentPosition: Int) {
        if (holder is HomeAdHolder) {
            // Without data or a valid activity the promo row stays as inflated.
            if (appInfoData != null && ThemeUtils.isActivityValid(activity)) {
                bindHomeAd(activity!!, appInfoData, holder, false)
            }
        } else if (holder is GridViewHolder) {
            holder.bind(contentPosition)
        } else if (holder is ListViewHolder) {
            holder.bind(contentPosition)
        }
    }

    override fun onCreateContentViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inf = LayoutInflater.from(parent.context)
        return when (viewType) {
            HOME_AD_TYPE -> HomeAdHolder(
                NativeHomeAdLayoutBinding.inflate(inf, parent, false).root
            )
            GRID_ITEM -> GridViewHolder(YoutubePlaylistGridBinding.inflate(inf, parent, false))
            else      -> ListViewHolder(YoutubePlaylistIdBinding.inflate(inf, parent, false))
        }
    }

    fun isGrid() = isGrid
    /**
     * Only flips the flag; unlike setGridMode it neither reconfigures the ad span nor redraws.
     */
    fun setGrid(isGrid: Boolean) { this.isGrid = isGrid }

    fun setGridMode(grid: Boolean) {
        if (isGrid == grid) return
        isGrid = grid
        // The span count passed here keeps ad rows as wide as the grid's two columns or the list's
        // one.
        configureAds(if (grid) 2 else 1)
        notifyDataSetChanged()
    }

    fun updateAndNotify(playlistResponse: List<PlaylistModel>) {
        // A new list can change crossPromoVisible, so a full refresh recomputes counts and view
        // types.
        this.playlistResponse = playlistResponse
        notifyDataSetChanged()
    }

    inner class GridViewHolder(private val binding: YoutubePlaylistGridBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Cached at bind time so the click listener sends the playlist currently shown.
         */
        var headerTitle: String? = null
        var playlistId: String? = null
        var url: String? = null

        @SuppressLint("SetTextI18n")
        fun bind(position: Int) {
            val itemPosition = getItemPosition(position)
            // On an empty list the cached values from the previous bind stay and the click
            // listener is still attached.
            if (playlistResponse.isNotEmpty()) {
                url = playlistResponse[itemPosition].thumbnail
                headerTitle = playlistResponse[itemPosition].title
                playlistId = playlistResponse[itemPosition].youtubePlaylistIds
                binding.title.text = headerTitle
                binding.videoCount.text = binding.root.context.getString(
                    R.string.count_plus_videos,
                    PlaylistVideoCount.of(playlistId, headerTitle)
                )
                // Half the screen width in dp fits one of the two grid columns.
                binding.image.loadYtThumbnail(
                    url,
                    com.ixrovel.music.videoplayer.R.drawable.player_place_holder,
                    binding.root.resources.configuration.screenWidthDp / 2,
                    GRID_THUMB_HEIGHT_DP
                )
            }
            binding.root.setOnClickListener {
                mYoutubePlaylistListener?.let {
                    // A card with no playlist id ignores clicks.
                    if (playlistId != null) {
                        mYoutubePlaylistListener?.onClickListener(playlistId!!, headerTitle, url)
                    }
                }
            }
        }
    }

    inner class ListViewHolder(private val binding: YoutubePlaylistIdBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Mirrors GridViewHolder but loads a fixed-size thumbnail into the list layout.
         */
        var headerTitle: String? = null
        var playlistId: String? = null
        var url: String? = null

        @SuppressLint("SetTextI18n")
        fun bind(position: Int) {
            val itemPosition = getItemPosition(position)
            if (playlistResponse.isNotEmpty()) {
                url = playlistResponse[itemPosition].thumbnail
                headerTitle = playlistResponse[itemPosition].title
                playlistId = playlistResponse[itemPosition].youtubePlaylistIds
                binding.title.text = headerTitle
                binding.videoCount.text = binding.root.context.getString(
                    R.string.count_plus_videos,
                    PlaylistVideoCount.of(playlistId, headerTitle)
                )
                binding.thumbnailImageView.loadYtThumbnail(
                    url,
                    com.ixrovel.music.videoplayer.R.drawable.player_place_holder,
                    LIST_THUMB_WIDTH_DP,
                    LIST_THUMB_HEIGHT_DP
                )
            }
            binding.root.setOnClickListener {
                mYoutubePlaylistListener?.let {
                    if (playlistId != null) {
                        mYoutubePlaylistListener?.onClickListener(playlistId!!, headerTitle, url)
                    }
                }
            }
        }
    }
}
