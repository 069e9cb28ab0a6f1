/*
 * Feeds a RecyclerView of music genres, first as a flat grid of cards and, after setThumbnails
 * supplies fetched playlist details, as repeating blocks of seven rows: two top rows with a
 * horizontal playlist strip, one GENRE_SCREEN row and four grid cards, each block consuming six
 * genres. Up to two native ad rows are spliced in at positions 2 and 10, and a cross-promo fills
 * position 2 while no real ad exists. getItemCount, getItemViewType and getRealDataIndex repeat
 * the same position arithmetic over mList, detailFetched, mAd1, mAd2 and cpFallbackSlotId, so a
 * layout change must be made in all three. Ad loading starts in init, and each arrival triggers a
 * full rebind.
 */
package com.ixrovel.music.ytube

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.android.libraries.ads.mobile.sdk.common.AdChoicesView
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView
import com.velvodor.fenster.nativead.NativeAdColor
import com.velvodor.fenster.nativead.NativeAdUtils
import com.zenlalin.adsengine.cp_ads.CrossPromoManager
import com.ixrovel.music.GenresPlaylistDetailsDataClass
import com.ixrovel.music.videoplayer.R
import com.ixrovel.music.videoplayer.databinding.GenreTitleBinding
import com.ixrovel.music.videoplayer.databinding.OnlineHomeTupleBinding
import com.ixrovel.music.ytube.homepage.ViewAllActivity
import com.ixrovel.themelibrary.NativeAdLoadUtils
import com.ixrovel.themelibrary.NativeAdLoaderCallback
import com.ixrovel.themelibrary.NativeAdType
import com.ixrovel.themelibrary.RemotConfigUtils
import com.ixrovel.themelibrary.ThemeUtils
import com.ixrovel.themelibrary.setPoppinsMediumFont

class GenresAdapter(
    activity: FragmentActivity,
    mList: List<GenresPlaylistDetailsDataClass>,

    ): RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var activity: FragmentActivity = activity
    var mList: List<GenresPlaylistDetailsDataClass> = mList
    /**
     * False until setThumbnails receives a list; while false every row is a grid card bound
     * directly by position, and no ad rows are counted.
     */
    var detailFetched: Boolean = false

    /**
     * Takes the genres with their fetched playlists and switches to the layout of top rows, titles
     * and cards.
     */
    fun setThumbnails(result: List<GenresPlaylistDetailsDataClass>?) {
        // A null result leaves the flat grid layout in place.
        if (result == null) return
        mList = result
        detailFetched = true
        notifyDataSetChanged()
    }
    /**
     * mAd2 is only filled once mAd1 exists, so the second ad row never appears without the first
     * slot.
     */
    private var mAd1: NativeAd? = null
    private var mAd2: NativeAd? = null
    /**
     * Slot id of the cross-promo shown at position 2; it is never reset or replaced, so the first
     * reason recorded sticks.
     */
    private var cpFallbackSlotId: String? = null
    private var isLegacyAdDisable: Boolean = false
    /**
     * Shared by the nested lists of every TopScreenHolder so their item views are reused across
     * rows.
     */
    private val genreRowPool = RecyclerView.RecycledViewPool()

    /**
     * Matches the trimmed, lowercased name and accepts two spellings for two genres; any unknown
     * name, including an empty one, falls back to the 90s image.
     */
    private fun getGenreImage(itemName: String): Int {
        return when (itemName.trim().lowercase()) {
            "bollywood" -> R.drawable.bollywood_2x
            "classical" -> R.drawable.classical_2x
            "90s hits", "90's hits" -> R.drawable.nintys_hits
            "rap" -> R.drawable.rap_2x
            "folk" -> R.drawable.folk_2x
            "rock" -> R.drawable.rock_2x
            "indie pop" -> R.drawable.pop_img
            "blues" -> R.drawable.blues_2x
            "metal" -> R.drawable.metal_2x
            "world" -> R.drawable.world_2x
            "punjabi hits" -> R.drawable.punjabi_2x
            "devotional" -> R.drawable.devotional_img
            "ghazal special", "gazal special" -> R.drawable.gazal_2x
            "electronic" -> R.drawable.electric_2x
            "bhojpuri" -> R.drawable.bhojpuri_img
            "romance" -> R.drawable.romantic_img
            "party hits" -> R.drawable.party_img
            else -> R.drawable.nintys_hits // fallback
        }
    }
    /**
     * Maps an adapter position to an mList index, or -1 for a row that carries no genre.
     */
    private fun getRealDataIndex(position: Int): Int {
        if (!detailFetched) return position
        // Ad rows are removed first: past position 10 both ad rows come before it, past position 2
        // only the first.
        val pos = when {
            mAd2 != null && position > 10 -> position - 2
            hasFirstAdSlot() && position > 2 -> position - 1
            else -> position
        }
        // Each seven-row block holds six genres, so one row per earlier block is subtracted, plus
        // this block's GENRE_SCREEN row once offset passes 2. Example: pos 10 gives cycle 1,
        // offset 3, adj 2, index 8; pos 9 has offset 2 and returns -1.
        val cycle = pos / 7
        val offset = pos % 7
        val adj = cycle + if (offset > 2) 1 else 0
        val idx = pos - adj
        if (offset == 2) return -1
        // The last block can be partial, so positions beyond the data also return -1.
        if (idx >= mList.size) return -1
        Log.d("position_tag", "$idx getRealDataIndex: ${position}")
        return idx
    }

    /** True if slot 2 has either a real ad or cross-promo fallback. */
    private fun hasFirstAdSlot(): Boolean = mAd1 != null || cpFallbackSlotId != null

    init {
        // The legacy flag is read before loadAds so AdHolder already knows which ad layout to use
        // when the first ad binds.
        this.isLegacyAdDisable = RemotConfigUtils.isLegacyAdDisabled(activity)
        loadAds()
    }

    private fun loadAds() {
        // Users with ads disabled get neither real ads nor cross-promo, so hasFirstAdSlot stays
        // false and no ad rows are counted.
        if (ThemeUtils.isAdsDisabledForUser(activity)) return
        // A cross-promo is requested before loading, offline or not, since mAd1 is still null
        // here; it holds position 2 until a real ad takes over.
        if (!CrossPromoManager.isOnline(activity)) {
            Log.d("CpAdsEngine", "Device is offline. Showing Cross Promo in genres.")
            showCrossPromoFallback("genres_offline")
        } else if (mAd1 == null) {
            showCrossPromoFallback("genres_loading")
        }

        val id = RemotConfigUtils.getSmallNativeAdId(activity)
        val nativeAdLoadUtils = NativeAdLoadUtils()
        // Requires a configured small native ad id; each loaded ad fills the first empty slot and
        // the whole list rebinds.
        nativeAdLoadUtils.loadNativeAd(id!!, object : NativeAdLoaderCallback {
            override fun onAdLoaded(adView1: NativeAd) {
                Log.d("CpAdsEngine", "onAdLoaded: ")
                if (mAd1 == null) {
                    mAd1 = adView1
                } else if (mAd2 == null) {
                    mAd2 = adView1
                }
                notifyDataSetChanged()
            }

            override fun onAdFailed() {
                Log.d("CpAdsEngine", "onAdFailed: ")
                // Ignored when a fallback slot was already recorded by the steps above.
                showCrossPromoFallback("genres_failed")
            }
        })
    }

    private fun showCrossPromoFallback(slotId: String) {
        // Runs on the UI thread so the field write and notifyDataSetChanged happen there; it does
        // nothing when a real ad exists, a fallback is already chosen, or the activity is no
        // longer alive.
        activity.runOnUiThread {
            if (mAd1 != null || cpFallbackSlotId != null || !ThemeUtils.isActivityAlive(activity)) return@runOnUiThread
            cpFallbackSlotId = slotId
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int {
        if (!detailFetched) return mList.size
        // One extra row per started block of six genres. Example: 12 genres give 2 blocks and 14
        // rows, 15 with the first ad slot and 16 once mAd2 is present.
        val genreCount = kotlin.math.ceil(mList.size / 6.0).toInt()
        var total = mList.size + genreCount
        if (hasFirstAdSlot()) total++
        if (mAd2 != null && total >= 10) total++
        Log.d("position_tag", "${mList.size} getItemCount: $genreCount")
        return total
    }

    override fun getItemViewType(position: Int): Int {
        // Before details load every row is a grid card.
        if (!detailFetched) return GRID_SCREEN
        // Ad positions are fixed and checked before the block arithmetic.
        if (hasFirstAdSlot() && position == 2) return AD_TYPE
        if (mAd2 != null && position == 10) return AD_TYPE

        val pos = when {
            mAd2 != null && position > 10 -> position - 2
            hasFirstAdSlot() && position > 2 -> position - 1
            else -> position
        }
        val cycle = pos / 7
        val offset = pos % 7
        // remainingItems counts genres from this block onward; rows the block cannot fill become
        // GENRE_SCREEN, which binds nothing. Example: with 8 genres and no ads, positions 7 and 8
        // are top rows for indices 6 and 7 because 2 remain.
        val remainingItems = mList.size - cycle * 6
        return when {
            remainingItems <= 0 -> GENRE_SCREEN
            offset < 2 -> if (remainingItems >= offset + 1) TOP_SCREEN else GENRE_SCREEN
            offset == 2 -> GENRE_SCREEN
            else -> if (remainingItems > offset - 1) GRID_SCREEN else GENRE_SCREEN
        }
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // GenreTitle rows have no bind step because their layout shows no genre data.
        if (holder is ViewHolder) {
            val listPos = getRealDataIndex(position)
            (holder as ViewHolder).let {
                it.onBindItem(listPos)
            }
        }else if (holder is TopScreenHolder){
            val listPos = getRealDataIndex(position)
            holder.topScreenHolder(listPos)
        } else if (holder is AdHolder) {
            // Position 2 takes mAd1 and any other ad row takes mAd2; the cross-promo is used only
            // at position 2.
            val ad = if (position == 2) mAd1 else mAd2
            if (ad != null) {
                holder.bindAd(ad)
            } else if (position == 2 && cpFallbackSlotId != null) {
                holder.bindCrossPromo(cpFallbackSlotId!!)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            GRID_SCREEN->{
                ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.genres_card_view_design, parent, false))
            }
            GENRE_SCREEN->{
                val binding = GenreTitleBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                GenreTitle(binding)
            }
            TOP_SCREEN->{
                val binding = OnlineHomeTupleBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                return TopScreenHolder(binding)
            }
            AD_TYPE -> {
                AdHolder(LayoutInflater.from(parent.context).inflate(R.layout.native_ad_genres_layout, parent, false))
            }
            else->{
                // Unknown view types fall back to a grid card.
                ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.genres_card_view_design, parent, false))
            }
        }
    }

    /**
     * Grid card showing a genre name, its playlist count and image, and opening that genre's
     * playlists on tap.
     */
    inner class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        var textTV: TextView = itemView.findViewById(R.id.tvText)
        var textCount: TextView =
            itemView.findViewById(R.id.tvCount)

        var headerTitle: String? = null

        var playlistId: String? = null

        var url: String? = null
        var ivGenres:ImageView = itemView.findViewById(R.id.ivGenres)
        var cardTvBackground:ConstraintLayout = itemView.findViewById(R.id.cardTv)

        @SuppressLint("ResourceType")
        fun onBindItem(position: Int) {
            // Any failure while filling the card, such as an index outside mList, is swallowed and
            // leaves the views as they were.
            try {
                textTV.text = mList[position].name
                val count = mList[position].playlistIds?.size
                textCount.text = activity.getString(com.ixrovel.themelibrary.R.string.count_playlist, count.toString())
                ivGenres.setImageResource(getGenreImage(mList[position].name ?: ""))

            } catch (_: Throwable) {
            }
            // The listener captures this bind's index; a tap opens ViewAllActivity with the
            // genre's playlist ids and name when ThemeUtils.isGameThemeEnabled() is true, and the
            // offline bottom sheet otherwise.
            itemView.setOnClickListener {
                try{
                    if (ThemeUtils.isGameThemeEnabled()){
                        val intent = Intent(activity, ViewAllActivity::class.java)
                        intent.putExtra("FRAGMENT", "PLAYLIST")
                        intent.putExtra("TITLE", activity.getString(com.ixrovel.themelibrary.R.string.top_playlists))
                        intent.putExtra("IS_GENRES", true)
                        intent.putStringArrayListExtra("GENRES_LIST", mList[position].playlistIds)
                        intent.putExtra("GENRES_LIST_TITLE", mList[position].name)
                        activity.startActivity(intent)
                    }
                    else {
                        ThemeUtils.showOfflineBottomSheet(activity)
                    }
                }catch (_: Throwable){

                }

            }
        }
        /**
         * Paints view with a two-color gradient running from bottom-left (grad1) to top-right
         * (grad2).
         */
        fun setGradient(
            view: View,
            grad1: Int,
            grad2: Int
        ) {
            view.setBackgroundDrawable(
                GradientDrawable(
                    GradientDrawable.Orientation.BL_TR, intArrayOf(grad1, grad2))
            )
        }
    }

    /**
     * Shows either a native ad or a cross-promo in the same row by toggling between the
     * NativeAdView and the plain container.
     */
    inner class AdHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val adView: NativeAdView? = view.findViewById(R.id.ad_view)
        private val nativeContainer: FrameLayout? = view.findViewById(R.id.native_ad_container)
        fun bindAd(nativeAd2: NativeAd) {
            // Clearing the tag makes a later bindCrossPromo on this recycled holder rebuild its
            // promo.
            nativeContainer?.tag = null
            // With the legacy flag set, NativeAdUtils draws the ad into the container; otherwise
            // the bundled NativeAdView is filled by hand.
            if (isLegacyAdDisable) {
                adView?.visibility = View.GONE
                nativeContainer?.visibility = View.VISIBLE

                NativeAdUtils.createNativeAdViewWithLegacy(
                    activity,
                    NativeAdType.DYNAMIC_SMALL_NATIVE_AD,
                    nativeContainer, nativeAd2, isLegacyAdDisable, null, NativeAdColor.COLOR_PALETTE
                )
            } else {
                nativeContainer?.visibility = View.GONE
                adView?.visibility = View.VISIBLE


                adView?.headlineView = adView?.findViewById(R.id.native_ad_title)
                adView?.bodyView = adView?.findViewById(R.id.native_ad_body)
                adView?.callToActionView = adView?.findViewById(R.id.native_ad_call_to_action)
                adView?.adChoicesView = adView?.findViewById<AdChoicesView>(R.id.native_ad_choices)
                (adView?.headlineView as? TextView)?.text = nativeAd2.headline

                // A missing body or call to action uses INVISIBLE so the row keeps its height,
                // while a missing icon is removed with GONE.
                if (nativeAd2.body == null) {
                    adView?.bodyView?.visibility = View.INVISIBLE
                } else {
                    adView?.bodyView?.visibility = View.VISIBLE
                    (adView?.bodyView as? TextView)?.text = nativeAd2.body
                }

                if (nativeAd2.callToAction == null) {
                    adView?.callToActionView?.visibility = View.INVISIBLE
                } else {
                    adView?.callToActionView?.visibility = View.VISIBLE
                    (adView?.callToActionView as? Button)?.text = nativeAd2.callToAction


                }


                val iconView = adView?.findViewById<ImageView>(R.id.ad_app_icon)



                // Set the icon image
                val iconDrawable = nativeAd2.icon?.drawable
                if (iconDrawable != null) {
                    iconView?.setImageDrawable(iconDrawable)
                    iconView?.visibility = View.VISIBLE
                } else {
                    iconView?.visibility = View.GONE
                }


                // Register the view
                adView?.iconView = iconView
                // Registration happens after every asset view, including the icon, has been
                // assigned to adView.
                adView?.registerNativeAd(nativeAd2,null)
            }
        }
        fun bindCrossPromo(slotId: String) {
            val container = nativeContainer ?: return
            adView?.visibility = View.GONE
            // Skips rebuilding when this container already shows the promo for the same slot.
            if (container.childCount > 0 && container.tag == slotId) return
            container.tag = slotId
            // Only ids containing "offline" report offline; "genres_loading" and "genres_failed"
            // both report load_failed.
            val reason = if (slotId.contains("offline")) "offline" else "load_failed"
            CrossPromoManager.showMediumPromo(container, slotId, reason)
        }

    }

    /**
     * Row that binds no data; it serves as each block's GENRE_SCREEN row and as filler for
     * positions the data cannot fill.
     */
    inner class GenreTitle(var binding: GenreTitleBinding): RecyclerView.ViewHolder(binding.root)

    /**
     * Top row: the genre name, a View All link and a horizontal list of that genre's playlist
     * models.
     */
    inner class TopScreenHolder(var binding: OnlineHomeTupleBinding): RecyclerView.ViewHolder(binding.root) {
        /**
         * One inner adapter per holder, kept across rebinds.
         */
        private val genreTopAdapter = GenreTopAdapter(activity)
        fun topScreenHolder(pos: Int) {
            try {
                val list = mList[pos].playlistModels
                binding.name.text=mList[pos].name
                binding.name.setPoppinsMediumFont()
                binding.viewAll.setOnClickListener {
                    try {
                        if (ThemeUtils.isGameThemeEnabled()){
                            val intent = Intent(activity, ViewAllActivity::class.java)
                            intent.putExtra("FRAGMENT", "PLAYLIST")
                            intent.putExtra("TITLE", activity.getString(com.ixrovel.themelibrary.R.string.top_playlists))
                            intent.putExtra("IS_GENRES", true)
                            intent.putStringArrayListExtra("GENRES_LIST", mList[pos].playlistIds)
                            intent.putExtra("GENRES_LIST_TITLE", mList[pos].name)
                            activity.startActivity(intent)
                        }else {
                            ThemeUtils.showOfflineBottomSheet(activity)
                        }                    }catch (_: Throwable){}
                }
                // The adapter and shared pool are attached only on the first bind, so rebinding a
                // recycled holder just submits the new list.
                if (binding.items.adapter != genreTopAdapter) {
                    binding.items.setRecycledViewPool(genreRowPool)
                    binding.items.adapter = genreTopAdapter
                }

                genreTopAdapter.submitList(list)
            } catch (_: Throwable) {
            }
        }
    }
    /**
     * View type ids; getItemViewType and onCreateViewHolder must agree on them.
     */
    companion object {
        const val TOP_SCREEN = 0
        const val GRID_SCREEN = 1
        const val GENRE_SCREEN = 2
        const val AD_TYPE = 50
    }
}
