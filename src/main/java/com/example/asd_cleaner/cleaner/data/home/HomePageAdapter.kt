/*
 * Drives the cleaner home screen list. Adapter position 0 is a storage header with a donut chart,
 * tile grid, usage text and a recommendation row. Position 1 is an optional ad row that shows a
 * native ad, or a cross-promo view when there is no ad. Every later position maps to one
 * MediaSection in currentList and is drawn as a category card. getItemCount, getItemViewType and
 * listPosition must all read the same shouldShowCrossPromo() state to keep positions consistent,
 * so any change to ad state goes through notifyDataSetChangedSafely. Ad loading starts when the
 * adapter attaches to a RecyclerView, and again whenever a PiP gate reports that native ads are
 * allowed.
 */
package com.example.asd_cleaner.cleaner.data.home

import android.graphics.Color
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.example.asd_cleaner.R
import com.example.asd_cleaner.cleaner.formatSizeOneDecimal
import com.example.asd_cleaner.cleaner.getTotalStorageBytes
import com.example.asd_cleaner.cleaner.hideView
import com.example.asd_cleaner.cleaner.showView
import com.example.asd_cleaner.cleaner.data.MediaItem
import com.example.asd_cleaner.cleaner.data.MediaSection
import com.example.asd_cleaner.cleaner.recommend.RecKind
import com.example.asd_cleaner.cleaner.recommend.Recommendation
import com.example.asd_cleaner.cleaner.recommend.RecommendationCardAdapter
import com.example.asd_cleaner.cleaner.repo.SectionStorage
import com.example.asd_cleaner.cleaner.storage_pi_chart.DonutChartView
import com.example.asd_cleaner.cleaner.storage_pi_chart.StorageByteDataClass
import com.example.asd_cleaner.cleaner.storage_pi_chart.StorageItemAdapter
import com.example.asd_cleaner.cleaner.storage_pi_chart.Tile
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd
import com.velvodor.fenster.nativead.loadNativeAdForList
import com.velvodor.fenster.nativead.resolveNativeAdForList
import com.velvodor.fenster.nativead.showNativeAd
import com.velvodor.fenster.pipad.PipAd
import com.zenlalin.adsengine.cp_ads.CrossPromoManager
import com.zenlalin.adsengine.cp_ads.model.CpLayoutSize
import com.zenlalin.adsengine.cp_ads.model.CpPromo
import com.ixrovel.themelibrary.NativeAdType
import com.ixrovel.themelibrary.RemotConfigUtils
import com.ixrovel.themelibrary.ThemeUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * activity is nullable, and every use is null-guarded or null-safe; when it is null, labels,
 * titles and coroutine work are skipped. onShowAllClick is what every category card and its
 * thumbnails call, and voiceOrVideo is handed to the header, which calls it with true for the
 * old-voice block and false for the large-video block.
 */
class HomePageAdapter(
    private val activity: FragmentActivity?,
    private val onShowAllClick: (MediaSection) -> Unit,
    private val voiceOrVideo: (Boolean) -> Unit
) :
    ListAdapter<MediaSection, RecyclerView.ViewHolder>(DiffCallback()) {

    /**
     * Per-section byte totals that the header reads on each bind, matched by section type name.
     * Only updateStorageByteList writes it.
     */
    var storageByteList: List<StorageByteDataClass>? = null
        private set
    /**
     * Size labels for the category cards, looked up by the simple class name of each section at
     * bind time.
     */
    private var storageList: List<SectionStorage>? = null
    /**
     * Its size is added to the photo card's folder count.
     */
    var photoItems: ArrayList<MediaItem>? = null
        private set
    /**
     * Its size is added to the video card's folder count.
     */
    var videoItems: ArrayList<MediaItem>? = null
        private set
    /**
     * Cards shown in the header's horizontal recommendation row. When empty, that row and its
     * title and See all link are hidden.
     */
    private var recommendations: List<Recommendation> = emptyList()

    /**
     * Only stores the list and does not rebind. The header shows the new bytes on its next bind,
     * for example after a submitList, which rebinds every row through onCurrentListChanged.
     */
    fun updateStorageByteList(storageByteList: ArrayList<StorageByteDataClass>?) {
        this.storageByteList = storageByteList
    }

    /**
     * Like updateStorageByteList, this takes effect only when the card rows are next bound.
     */
    fun updateStorageList(storageList: List<SectionStorage>) {
        this.storageList = storageList
    }

    /**
     * Equal lists return early to avoid a redundant header rebind. Only adapter position 0 is
     * refreshed because the recommendations live in the header alone.
     */
    fun setRecommendations(list: List<Recommendation>) {
        if (recommendations == list) return
        recommendations = list
        // itemCount is 0 while currentList is empty, so no header row exists to notify.
        if (itemCount > 0) {
            notifyItemChanged(0)
        }
    }

    /**
     * Runs after ListAdapter has applied a submitted list.
     */
    override fun onCurrentListChanged(
        previousList: List<MediaSection>,
        currentList: List<MediaSection>
    ) {
        super.onCurrentListChanged(previousList, currentList)
        // The base class notifies with list indices, which do not count the header and ad rows,
        // so every row is rebound with the adapter positions.
        notifyDataSetChanged()
    }

    /**
     * Both callbacks are read when a click happens, not when a view holder is built, so they can
     * be assigned after the rows exist.
     */
    var recommendationClick: ((RecKind) -> Unit)? = null
    var onSeeAllClick: (() -> Unit)? = null

    /**
     * View types for the six section cards, the header and the ad row. VIEW_TYPE_AD is kept apart
     * from the 0–6 range used by the others.
     */
    companion object {
        private const val VIEW_TYPE_AD = -173
        private const val VIEW_TYPE_HEADER = 0
        private const val VIEW_TYPE_PHOTO = 1
        private const val VIEW_TYPE_VIDEO = 2
        private const val VIEW_TYPE_AUDIO = 3
        private const val VIEW_TYPE_DOCUMENT = 4
        private const val VIEW_TYPE_GIF = 5
        private const val VIEW_TYPE_STICKER = 6
    }

    /**
     * When non-null, the ad row binds this ad and ignores crossPromo.
     */
    internal var nativeAd: NativeAd? = null
    /**
     * Fallback content for the ad row. Its presence alone is enough for shouldShowCrossPromo to
     * add the ad row.
     */
    internal var crossPromo: CpPromo? = null
    /**
     * Passed to bindCrossPromo. "offline" selects the offline slot id, and any other value selects
     * the failed slot id.
     */
    internal var failReason = "load_failed"
    /**
     * Set when a load begins. Only the failure callback clears it, so after a success or the
     * offline path, later loadNativeAd calls return at the guard.
     */
    private var adLoading = false
    /**
     * Held between attach and detach so notifyDataSetChangedSafely can check layout and scroll
     * state.
     */
    private var recyclerView: RecyclerView? = null
    /**
     * Optional picture-in-picture gate. A null gate counts as open.
     */
    private var pipGate: PipAd.Gate? = null
    /**
     * Checked both before loading and before showing the ad row.
     */
    private var crossPromoEnabled = true

    /**
     * Example: with no gate set, this returns true, so only the other conditions in
     * shouldShowCrossPromo decide.
     */
    private fun isPipGateOpen(): Boolean = pipGate?.isNativeAllowed() ?: true

    /**
     * Decides whether the ad row exists at adapter position 1. It requires something to show (an
     * ad or a promo) and a non-empty list, since an empty list has no rows at all. Because the
     * answer can change as soon as an ad or promo arrives, each such change must be followed by a
     * full notify so the item count and position mapping stay consistent.
     */
    private fun shouldShowCrossPromo(): Boolean =
        crossPromoEnabled &&
            isPipGateOpen() &&
            RemotConfigUtils.isNewAdsEnabledFromGson(activity) &&
            !ThemeUtils.isAdsDisabledForUser(activity) &&
            currentList.isNotEmpty() &&
            (nativeAd != null || crossPromo != null)

    /**
     * Starts filling the ad row. The order is: guards, offline fallback, any ad that
     * resolveNativeAdForList returns right away, a cross-promo placeholder while waiting, then the
     * asynchronous request.
     */
    private fun loadNativeAd() {
        if (
            adLoading ||
            !crossPromoEnabled ||
            !RemotConfigUtils.isNewAdsEnabledFromGson(activity) ||
            ThemeUtils.isAdsDisabledForUser(activity)
        ) {
            return
        }
        // Set before the offline check, so the offline path also blocks later calls.
        adLoading = true

        // Offline: no request is made, and the ad row gets the offline cross promo at once.
        if (activity != null && !CrossPromoManager.isOnline(activity)) {
            Log.d("CpAdsEngine", "Cleaner home list: offline, showing Cross Promo.")
            activateCrossPromo("offline")
            return
        }

        // If an ad is returned here it is shown immediately, and the request below still runs.
        resolveNativeAdForList()?.let(::setNativeAd)
        // Without an ad yet, a promo fills the row while the request is pending.
        // activateCrossPromo itself skips when an ad already exists.
        if (nativeAd == null) {
            activateCrossPromo("loading")
        }

        // A successful load goes to setNativeAd. A failure clears adLoading and asks for a promo
        // with reason "load_failed", which is ignored if a native ad or a promo is already
        // present.
        activity.loadNativeAdForList(
            requestedAdUnitId = RemotConfigUtils.getSmallNativeAdId(activity),
            onAdFailed = {
                adLoading = false
                Log.d("CpAdsEngine", "onAdFailed: cleaner home list")
                activateCrossPromo("load_failed")
            },
            onAdLoaded = ::setNativeAd
        )
    }

    /**
     * The identity check stops a second full rebind when the same ad object is delivered twice,
     * for example once from resolve and again from the load callback.
     */
    private fun setNativeAd(ad: NativeAd) {
        if (nativeAd === ad) return
        nativeAd = ad
        notifyDataSetChangedSafely()
    }

    /**
     * Only runs when there is an activity, no native ad, no promo yet, and ads are not disabled
     * for the user. The work runs on the IO dispatcher in the activity's lifecycle scope and
     * delegates to the three-argument activateCrossPromo with this adapter and the reason.
     */
    private fun activateCrossPromo(reason: String) {
        val fragmentActivity = activity
        if (fragmentActivity != null && nativeAd == null && crossPromo == null && !ThemeUtils.isAdsDisabledForUser(fragmentActivity)) {
            fragmentActivity.lifecycleScope.launch(Dispatchers.IO) {
                activateCrossPromo(fragmentActivity, this@HomePageAdapter, reason)
            }
        }
    }

    /**
     * RecyclerView throws if an adapter notifies while it is computing layout. So, while laying
     * out or scrolling, the notify is posted to run after the current frame. Without an attached
     * list, it notifies directly.
     */
    internal fun notifyDataSetChangedSafely() {
        val list = recyclerView
        if (list == null || (!list.isComputingLayout && list.scrollState == RecyclerView.SCROLL_STATE_IDLE)) {
            notifyDataSetChanged()
        } else {
            list.post { notifyDataSetChanged() }
        }
    }

    /**
     * Stores the gate, then registers a callback that loads an ad and rebinds once native ads are
     * allowed.
     */
    fun setPipGate(value: PipAd.Gate?) {
        pipGate = value
        value?.whenNativeAllowed {
            loadNativeAd()
            notifyDataSetChangedSafely()
        }
        // Rebinds right away because isPipGateOpen feeds shouldShowCrossPromo, which changes the
        // item count.
        notifyDataSetChangedSafely()
    }

    /** Offset for native ad row (only when ad is drawable). */
    private fun contentOffset(): Int = if (shouldShowCrossPromo()) 1 else 0

    /** Maps an adapter position to an index in the current list, skipping the header and the ad row. */
    private fun listPosition(position: Int): Int {
        // Example: with the ad row, position 2 gives 2 - 1 - 1 = 0. Without it, position 1 gives 1
        // - 1 - 0 = 0. Position 1 with the ad row would also give 0, but callers handle that row
        // before mapping.
        val offset = if (shouldShowCrossPromo() && position > 1) 1 else 0
        return position - 1 - offset
    }

    /**
     * Sections plus the header plus the optional ad row. Example: 6 sections with an ad gives 8,
     * and without one gives 7.
     */
    override fun getItemCount(): Int {
        val listSize = currentList.size
        // An empty list shows nothing at all, not even the header.
        return if (listSize == 0) {
            0
        } else {
            listSize + 1 + contentOffset()
        }
    }

    /**
     * The header check comes before the ad check, and both come before any list lookup, because
     * listPosition is only valid for card rows.
     */
    override fun getItemViewType(position: Int): Int {
        Log.d("wpdata", "getItemViewType: item pos $position")
        if (position == 0) return VIEW_TYPE_HEADER
        // Must use the same test as contentOffset, or the card positions shift by one.
        if (shouldShowCrossPromo() && position == 1) return VIEW_TYPE_AD

        val safePosition = listPosition(position)
        // The when has no else branch, so it must cover every MediaSection subtype for the code to
        // compile.
        return when (getItem(safePosition)) {
            is MediaSection.PhotoSection -> VIEW_TYPE_PHOTO
            is MediaSection.VideoSection -> VIEW_TYPE_VIDEO
            is MediaSection.AudioSection -> VIEW_TYPE_AUDIO
            is MediaSection.DocumentSection -> VIEW_TYPE_DOCUMENT
            is MediaSection.GifSection -> VIEW_TYPE_GIF
            is MediaSection.StickerSection -> VIEW_TYPE_STICKER
        }
    }

    /**
     * The list reference is stored before loading starts so that any notify triggered by the load
     * can see the layout state.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
        loadNativeAd()
    }

    /**
     * Cleared so notifies after detach go straight to notifyDataSetChanged.
     */
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        this.recyclerView = null
    }

    /**
     * Every section card type shares the item_cleaner_category layout. The header and ad rows use
     * their own layouts, and an unknown type falls back to a photo card holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.item_cleaner_category, parent, false)

        return when (viewType) {
            VIEW_TYPE_HEADER -> StorageSectionViewHolder(
                inflater.inflate(
                    R.layout.storage_adapter_item,
                    parent,
                    false
                )
            )

            VIEW_TYPE_AD -> NativeAdViewHolder(
                inflater.inflate(com.example.asd_cleaner.R.layout.item_home_native_ad, parent, false)
            )
            VIEW_TYPE_PHOTO -> PhotoSectionViewHolder(view)
            VIEW_TYPE_VIDEO -> VideoSectionViewHolder(view)
            VIEW_TYPE_AUDIO -> AudioSectionViewHolder(view)
            VIEW_TYPE_DOCUMENT -> DocumentSectionViewHolder(view)
            VIEW_TYPE_GIF -> GifSectionViewHolder(view)
            VIEW_TYPE_STICKER -> StickerSectionViewHolder(view)
            else -> PhotoSectionViewHolder(view)
        }
    }

    /**
     * Binding goes in this order: header by position and holder type, then the ad row, then card
     * rows mapped through listPosition. Any exception is logged and swallowed, which leaves that
     * row showing its earlier content.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        try {
            // Both checks are needed: a header holder at another position falls through to the
            // when below and is bound there.
            if (position == 0 && holder is StorageSectionViewHolder) {
                holder.bind(voiceOrVideo)
                return
            }
            // A native ad wins over a promo. If both are null, bindNativeAd(null) empties and
            // hides the row.
            if (holder is NativeAdViewHolder) {
                val promo = crossPromo
                val ad = nativeAd
                if (ad == null && promo != null) {
                    holder.bindCrossPromo(promo, failReason)
                } else {
                    holder.bindNativeAd(ad)
                }
                return
            }
            // The holder type came from getItemViewType at this same position, so the casts below
            // match the section; a mismatch would be caught by the surrounding catch.
            val safePos = listPosition(position)
            val section = getItem(safePos)
            val sectionName = section::class.simpleName ?: "Unknown"
            // Example: a PhotoSection looks up the entry whose type is "PhotoSection". With no
            // match, the card shows "0kb".
            val storage = storageList?.find { it.type == sectionName }

            when (holder) {
                is StorageSectionViewHolder -> holder.bind(voiceOrVideo)
                is PhotoSectionViewHolder -> {
                    holder.bind(section as MediaSection.PhotoSection, onShowAllClick, storage?.totalStorage ?: "0kb")
                }
                is VideoSectionViewHolder -> holder.bind(section as MediaSection.VideoSection, onShowAllClick, storage?.totalStorage ?: "0kb")
                is AudioSectionViewHolder -> holder.bind(section as MediaSection.AudioSection, onShowAllClick, storage?.totalStorage ?: "0kb")
                is DocumentSectionViewHolder -> holder.bind(section as MediaSection.DocumentSection, onShowAllClick, storage?.totalStorage ?: "0kb")
                is GifSectionViewHolder -> holder.bind(section as MediaSection.GifSection, onShowAllClick, storage?.totalStorage ?: "0kb")
                is StickerSectionViewHolder -> holder.bind(section as MediaSection.StickerSection, onShowAllClick, storage?.totalStorage ?: "0kb")
            }
        } catch (e: Exception) {
            // Only logs, and the row is left as it was.
            Log.d("clean_tag", "onBindViewHolder: $e")
        }
    }

    /**
     * Hosts the ad row. It either renders the native ad into the container or inflates a
     * cross-promo view, and collapses the container when there is nothing to draw.
     */
    inner class NativeAdViewHolder(
        itemView: View
    ) : RecyclerView.ViewHolder(itemView) {
        /**
         * Package name of the promo currently inflated, so rebinding the same promo does not
         * rebuild its view. It is cleared whenever the container is used for a native ad or
         * emptied.
         */
        private var boundPromoPackage: String? = null
        /**
         * Tries the row's root view first, then the two container ids. If none is found, both bind
         * methods return without doing anything.
         */
        private val adContainer: FrameLayout? = (itemView as? FrameLayout)
            ?: itemView.findViewById(R.id.adContainer)
            ?: itemView.findViewById(com.ixrovel.themelibrary.R.id.native_ad_container_frame)

        /**
         * Clearing boundPromoPackage first makes a later bindCrossPromo rebuild its view instead
         * of trusting stale children.
         */
        fun bindNativeAd(ad: NativeAd?) {
            val container = adContainer ?: return
            boundPromoPackage = null
            if (ad == null) {
                container.removeAllViews()
                container.hideView()
                return
            }
            // Visibility below follows whether showNativeAd added any child, so a render that adds
            // nothing collapses the row.
            showNativeAd(activity, NativeAdType.DYNAMIC_SMALL_NATIVE_AD, container, ad, null)
            if (container.childCount > 0) {
                container.showView()
            } else {
                container.hideView()
            }
        }

        /**
         * Skips the rebuild when the same promo package is already shown. Otherwise it inflates a
         * medium promo view sized to full width.
         */
        fun bindCrossPromo(promo: CpPromo, reason: String) {
            val container = adContainer ?: return
            val fragmentActivity = activity ?: return
            if (container.childCount > 0 && boundPromoPackage == promo.packageName) return
            try {
                // The slot id depends only on whether the reason is "offline".
                val view = CrossPromoManager.createPromoView(
                    context = fragmentActivity,
                    promo = promo,
                    slotId = if (reason == "offline") "cleaner_home_list_offline" else "cleaner_home_list_failed",
                    reason = reason,
                    targetSize = CpLayoutSize.MEDIUM
                )
                container.removeAllViews()
                container.addView(view, FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
                ))
                // Recorded only after the view has been added, so a failure never leaves a package
                // name without its view.
                boundPromoPackage = promo.packageName
                container.showView()
            } catch (e: Throwable) {
                // Any failure, including errors that are not exceptions, leaves the container
                // empty and hidden.
                container.removeAllViews()
                boundPromoPackage = null
                container.hideView()
            }
        }
    }

    /**
     * Both checks use equals, so any change inside a section counts as a different item.
     * onCurrentListChanged rebinds everything anyway.
     */
    class DiffCallback : DiffUtil.ItemCallback<MediaSection>() {
        override fun areItemsTheSame(oldItem: MediaSection, newItem: MediaSection) = oldItem == newItem
        override fun areContentsTheSame(oldItem: MediaSection, newItem: MediaSection) = oldItem == newItem
    }

    /**
     * Header row. It draws the donut chart and usage text from storageByteList, the tile grid, the
     * two shortcut blocks and the recommendation row. The adapters and layout managers are created
     * once per holder, and bind only pushes data into them.
     */
    inner class StorageSectionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val donutChart = itemView.findViewById<DonutChartView>(R.id.storageDonutChart)
        val sizeOccupiedView = itemView.findViewById<TextView>(R.id.sizeOccupied)
        val largeVideoTitleView = itemView.findViewById<TextView>(R.id.largeVideoTitle)
        val largeAudioTitleView = itemView.findViewById<TextView>(R.id.largeAudioTitle)
        private val oldVoiceLayout = itemView.findViewById<LinearLayout>(R.id.oldVoice)
        private val imgEmpty = itemView.findViewById<ImageView>(R.id.emptyStorageImg)
        private val largeVideoLayout = itemView.findViewById<LinearLayout>(R.id.largeVideo)
        private val gridRecycler: RecyclerView = itemView.findViewById(R.id.rv_grid)
        val progressBar:ProgressBar=itemView.findViewById(R.id.progressBar)
        /**
         * Tile labels are null when activity is null. The tile order and colors match the values
         * and colors lists passed to the donut chart in bind.
         */
        private val tiles =
            listOf(
                Tile(
                    activity?.getString(com.ixrovel.themelibrary.R.string.photos),
                    "#06B166",
                    true
                ),
                Tile(
                    activity?.getString(com.ixrovel.themelibrary.R.string.videoss),
                    "#FF5E68", true
                ),
                Tile(
                    activity?.getString(com.ixrovel.themelibrary.R.string.audios),
                    "#719ADC",
                    true
                ),
                Tile(
                    activity?.getString(com.ixrovel.themelibrary.R.string.document),
                    "#442A6B",true
                ),
                Tile(activity?.getString(com.ixrovel.themelibrary.R.string.gif_cap), "#21ADAE",true),
                Tile(
                    activity?.getString(com.ixrovel.themelibrary.R.string.stickers),
                    "#F85FEB",true
                )
            )
        private val storageItemAdapter = StorageItemAdapter(tiles)

        private val aiTextView: View = itemView.findViewById(R.id.aiTxt)
        private val recSeeAllView: View = itemView.findViewById(R.id.recSeeAll)
        private val recommendationsRecycler: RecyclerView = itemView.findViewById(R.id.rvRecommendations)
        /**
         * Card taps are forwarded to recommendationClick, read at tap time.
         */
        private val recommendationAdapter = RecommendationCardAdapter(
            inRow = true
        ) { kind -> recommendationClick?.invoke(kind) }
        /**
         * The steps before the storage data checks always run, so titles, click listeners and
         * recommendations refresh even when there is no byte data.
         */
        fun bind(voiceOrVideo: (Boolean) -> Unit) {
            donutChart.setStrokeWidth(20f)

            // Filter Categories Size count
            bindFilterTitles()

            oldVoiceLayout.setOnClickListener { voiceOrVideo.invoke(true) }
            largeVideoLayout.setOnClickListener { voiceOrVideo.invoke(false) }

            // Runs before the early returns below so the recommendation row updates even without
            // storage data.
            bindRecommendations()

            // With null or empty data the method stops here, and the chart, empty image and usage
            // text keep what they showed before.
            val data = storageByteList ?: return
            if (data.isEmpty()) return

            var photos = 0L;
            var videos = 0L;
            var audios = 0L;
            var docs = 0L;
            var gifs = 0L;
            var stickers = 0L

            // Map by type
            for (item in data) {
                // The keys are the simple class names of the MediaSection subtypes, the same keys
                // used for the storageList lookup. Unknown types are ignored, and for a repeated
                // type the last entry wins.
                when (item.type) {
                    "PhotoSection" -> photos = item.bytes
                    "VideoSection" -> videos = item.bytes
                    "AudioSection" -> audios = item.bytes
                    "DocumentSection" -> docs = item.bytes
                    "GifSection" -> gifs = item.bytes
                    "StickerSection" -> stickers = item.bytes
                }

            }

            Log.d("wpdata",
                "bind:storage size $photos $videos $audios $docs $gifs $stickers"
            )
            // The empty-storage image is shown only when every category totals 0 bytes.
            val totalUsedSize : Long= photos + videos+audios+docs+gifs+stickers
            if (totalUsedSize<1L)imgEmpty.showView() else imgEmpty.hideView()
            // values and colors are index-aligned in the order photos, videos, audios, documents,
            // GIFs, stickers. Each slice takes the color at the same index.
            val values = listOf(photos, videos, audios, docs, gifs, stickers)
            val colors = listOf(
                Color.parseColor("#06B166"),
                Color.parseColor("#FF5E68"),
                Color.parseColor("#719ADC"),
                Color.parseColor("#442A6B"),
                Color.parseColor("#21ADAE"),
                Color.parseColor("#F85FEB")
            )

            val formattedSize = totalUsedSize.formatSizeOneDecimal()
            // The center label stays blank when the total is 0 or 1 byte.
            val centerTitle = if (totalUsedSize > 1L) formattedSize else ""
            donutChart?.setData(values, colors, centerTitle)
            // Converts 18sp to pixels with the activity's display metrics.
            val textSizeInPx = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP,
                18f,
                activity?.resources?.displayMetrics
            )
            donutChart?.setTextSize(textSizeInPx)
            // getTotalStorageBytes runs on the IO dispatcher. The text and progress are then set
            // on the main thread. Nothing happens when activity is null.
            activity?.lifecycleScope?.launch(Dispatchers.IO) {
                val totalStorageGb = getTotalStorageBytes()
                // Example: a used total of 3.0 falls in the under-5.0 tier and gives 35, whatever
                // the total is.
                val percentage = getUsagePercent(totalUsedSize.toDouble(), totalStorageGb.toDouble())
                withContext(Dispatchers.Main){
                    sizeOccupiedView.text = "$formattedSize / ${totalStorageGb.formatSizeOneDecimal()}"
                    progressBar.progress = percentage
                }
            }
        }

        /**
         * The list is submitted on every bind. The title, See all link and row share one
         * visibility, so they appear and disappear together.
         */
        private fun bindRecommendations() {
            recommendationAdapter.submitList(recommendations)
            val visibility = if (recommendations.isEmpty()) View.GONE else View.VISIBLE
            aiTextView.visibility = visibility
            recSeeAllView.visibility = visibility
            recommendationsRecycler.visibility = visibility
        }

        /**
         * Builds each two-line title as the category name, a slash, a line break and the
         * sub-label, then sets both on the main thread. Nothing happens when activity is null.
         */
        private fun bindFilterTitles() {
            val fragmentActivity = activity ?: return
            fragmentActivity.lifecycleScope.launch(Dispatchers.IO) {
                val videoTitle =
                    "${fragmentActivity.getString(com.ixrovel.themelibrary.R.string.videoss)}/\n${fragmentActivity.getString(com.ixrovel.themelibrary.R.string.large_video_no_upper_case)}"
                val audioTitle =
                    "${fragmentActivity.getString(com.ixrovel.themelibrary.R.string.audios)}/\n${fragmentActivity.getString(com.ixrovel.themelibrary.R.string.old_voices_no_upper_case)}"
                withContext(Dispatchers.Main) {
                    progressBar.hideView()
                    largeVideoTitleView.text = videoTitle
                    largeAudioTitleView.text = audioTitle
                    progressBar.showView()
                }
            }
        }

        /**
         * The tile grid has two columns, and the recommendation row scrolls horizontally.
         */
        init {

            gridRecycler.layoutManager = GridLayoutManager(activity, 2)
            gridRecycler.adapter = StorageItemAdapter(tiles)

            gridRecycler.adapter = storageItemAdapter
            recommendationsRecycler.layoutManager =
                LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
            recommendationsRecycler.adapter = recommendationAdapter
            // onSeeAllClick is read at click time, so assigning it after the header exists still
            // works.
            recSeeAllView.setOnClickListener {
                onSeeAllClick?.invoke()
            }
        }

        /**
         * Returns a 0–100 progress value. Below 80.0 it comes only from the first argument's tier.
         * From 80.0 upward it is the used/total percentage, with a floor of 10 when that
         * percentage is under 1.
         */
        fun getUsagePercent(usedGB: Double, totalGB: Double): Int {
            val ratio = usedGB / totalGB * 100  // use double
            // Examples: first argument 0.05 gives 8. 100 of 200 gives ratio 50, so 50. 100 of
            // 20000 gives ratio 0.5, so 10.
            return when {
                usedGB <= 0.0 -> 0
                usedGB < 0.1 -> 8
                usedGB < 0.5 -> 12
                usedGB < 1.0 -> 18
                usedGB < 2.0 -> 25       // 1-2 GB
                usedGB < 5.0 -> 35       // 2-5 GB
                usedGB < 10.0 -> 45      // 5-10 GB
                usedGB < 20.0 -> 55      // 10-20 GB
                usedGB < 40.0 -> 70      // 20-40 GB
                usedGB < 80.0 -> 85      // 40-80 GB
                // With a total of 0, the ratio is infinite, toInt gives Int.MAX_VALUE, and
                // coerceAtMost caps it at 100.
                ratio < 1 -> 10
                else -> ratio.toInt().coerceAtMost(100)
            }
        }
    }

    /**
     * Audio card. It shows the folder count, the first four items across all folders as
     * thumbnails, and the size label. Every part of the card opens the bound section.
     */
    inner class AudioSectionViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        private val titleView: TextView = itemView.findViewById(R.id.tvCategoryTitle)
        private val cardLayout: ConstraintLayout = itemView.findViewById(R.id.cardLayout)
        private val itemsRecycler: RecyclerView = itemView.findViewById(R.id.rvCategoryItems)
        private val showAllButton: LinearLayout = itemView.findViewById(R.id.ShowAllButton)
        private val countView: TextView = itemView.findViewById(R.id.tvCount)
        private val iconView: ImageView = itemView.findViewById(R.id.ivCategoryIcon)
        private val sizeView: TextView = itemView.findViewById(R.id.tvCategorySize)
        /**
         * Remembered so that a thumbnail tap opens the section this holder was last bound to.
         */
        private var boundSection: MediaSection.AudioSection? = null
        /**
         * Tapping any thumbnail behaves like tapping the card.
         */
        private val thumbnailAdapter = HomePageThumbnailAdapter {
            onCardClicked()
        }

        init {
            itemsRecycler.layoutManager =
                LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
            itemsRecycler.adapter = thumbnailAdapter
        }

        fun bind(
            section: MediaSection.AudioSection,
            onShowAllClick: (MediaSection) -> Unit,
            totalStorage: String
        ) {
            boundSection = section
            titleView.text = activity?.getString(com.ixrovel.themelibrary.R.string.audios)
            // Each folder value is a collection of items. The count is the number of folders, not
            // the number of items.
            val itemsList = section.folders?.values?.toList()
            val folderCount = itemsList?.size ?: 0
            // Example: 7 folders shows "+7", and 3 folders shows "3".
            val totalCount = if (folderCount > 4) "+${folderCount}" else folderCount.toString()
            countView.text = totalCount
            // flatten then take(4) may take all four thumbnails from the first folder if it holds
            // four or more items.
            thumbnailAdapter.submitList(itemsList?.flatten()?.take(4))
            sizeView.text = totalStorage
            showAllButton.setOnClickListener { onShowAllClick(section) }
            countView.setOnClickListener { onShowAllClick(section) }
            iconView.setImageResource(R.drawable.wp_ic_audios)
            showAllButton.setBackgroundResource(R.drawable.music_all_bg)
            cardLayout.setBackgroundResource(R.drawable.audio_rv_bg)
            cardLayout.setOnClickListener { onShowAllClick(section) }
        }

        /**
         * Uses the adapter's constructor onShowAllClick, which is the same function
         * onBindViewHolder passes to bind.
         */
        fun onCardClicked() {
            // The bound section is preferred. The position fallback is only for a holder not yet
            // bound.
            boundSection?.let { onShowAllClick(it); return }
            val pos = bindingAdapterPosition
            if (pos == RecyclerView.NO_POSITION) return
            // The range check drops stale positions, such as the header or ad row, or one past the
            // end after the list shrinks.
            val safePos = listPosition(pos)
            if (safePos in 0 until currentList.size) onShowAllClick(getItem(safePos))
        }
    }

    /**
     * Document card with the same flow as the audio card: the count counts folders, thumbnails are
     * the first four items, and every tap target opens the bound section.
     */
    inner class DocumentSectionViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        private val titleView: TextView = itemView.findViewById(R.id.tvCategoryTitle)
        private val cardLayout: ConstraintLayout = itemView.findViewById(R.id.cardLayout)
        private val itemsRecycler: RecyclerView = itemView.findViewById(R.id.rvCategoryItems)
        private val showAllButton: LinearLayout = itemView.findViewById(R.id.ShowAllButton)
        private val countView: TextView = itemView.findViewById(R.id.tvCount)
        private val iconView: ImageView = itemView.findViewById(R.id.ivCategoryIcon)
        private val sizeView: TextView = itemView.findViewById(R.id.tvCategorySize)

        private val thumbnailAdapter = HomePageThumbnailAdapter{
            onCardClicked()
        }

        private var boundSection: MediaSection.DocumentSection? = null

        init {
            itemsRecycler.layoutManager =
                LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
            itemsRecycler.adapter = thumbnailAdapter
        }

        fun bind(
            section: MediaSection.DocumentSection,
            onShowAllClick: (MediaSection) -> Unit,
            totalStorage: String
        ) {
            boundSection = section
            titleView.text = activity?.getString(com.ixrovel.themelibrary.R.string.document)

            // Example: 5 folders gives "+5".
            val itemsList = section.folders?.values?.toList()
            val folderCount = itemsList?.size ?: 0

            val totalCount = if (folderCount > 4) {
                "+${folderCount}"
            } else {
                folderCount.toString()
            }
            countView.text = totalCount
            thumbnailAdapter.submitList(itemsList?.flatten()?.take(4))
            sizeView.text = totalStorage

            showAllButton.setOnClickListener { onShowAllClick(section) }
            countView.setOnClickListener { onShowAllClick(section) }
            iconView.setImageResource(R.drawable.wp_ic_docuw)
            showAllButton.setBackgroundResource(R.drawable.doc_all_bg)
            cardLayout.setBackgroundResource(R.drawable.doc_rv_bg)
            cardLayout.setOnClickListener { onShowAllClick(section) }
        }

        /**
         * Uses the bound section first, then falls back to a range-checked adapter position.
         */
        fun onCardClicked() {
            boundSection?.let { onShowAllClick(it); return }
            val pos = bindingAdapterPosition
            if (pos == RecyclerView.NO_POSITION) return
            val safePos = listPosition(pos)
            if (safePos in 0 until currentList.size) onShowAllClick(getItem(safePos))
        }
    }

    /**
     * GIF card with the same count, thumbnail and click flow as the audio card.
     */
    inner class GifSectionViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        private val titleView: TextView = itemView.findViewById(R.id.tvCategoryTitle)
        private val cardLayout: ConstraintLayout = itemView.findViewById(R.id.cardLayout)

        private val itemsRecycler: RecyclerView = itemView.findViewById(R.id.rvCategoryItems)
        private val showAllButton: LinearLayout = itemView.findViewById(R.id.ShowAllButton)
        private val countView: TextView = itemView.findViewById(R.id.tvCount)
        private val iconView: ImageView = itemView.findViewById(R.id.ivCategoryIcon)
        private val sizeView: TextView = itemView.findViewById(R.id.tvCategorySize)
        private var boundSection: MediaSection.GifSection? = null

        private val thumbnailAdapter = HomePageThumbnailAdapter{
            onCardClicked()
        }

        init {
            itemsRecycler.layoutManager =
                LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
            itemsRecycler.adapter = thumbnailAdapter
        }

        fun bind(
            section: MediaSection.GifSection,
            onShowAllClick: (MediaSection) -> Unit,
            totalStorage: String
        ) {
            boundSection = section
            titleView.text = activity?.getString(com.ixrovel.themelibrary.R.string.gif)

            // The count shown is the number of folders, not the number of GIF items.
            val itemsList = section.folders?.values?.toList()
            val folderCount = itemsList?.size ?: 0

            val totalCount = if (folderCount > 4) {
                "+${folderCount}"
            } else {
                folderCount.toString()
            }
            countView.text = totalCount
            thumbnailAdapter.submitList(itemsList?.flatten()?.take(4))
            sizeView.text = totalStorage

            showAllButton.setOnClickListener { onShowAllClick(section) }
            countView.setOnClickListener { onShowAllClick(section) }
            iconView.setImageResource(R.drawable.wp_ic_gidf)
            showAllButton.setBackgroundResource(R.drawable.gif_all_bg)
            cardLayout.setBackgroundResource(R.drawable.gif_rv_bg)
            cardLayout.setOnClickListener { onShowAllClick(section) }
        }

        /**
         * Uses the bound section when set, or else the position mapped through listPosition.
         */
        fun onCardClicked() {
            boundSection?.let { onShowAllClick(it); return }
            val pos = bindingAdapterPosition
            if (pos == RecyclerView.NO_POSITION) return
            val safePos = listPosition(pos)
            if (safePos in 0 until currentList.size) onShowAllClick(getItem(safePos))
        }
    }

    /**
     * Sticker card with the same count, thumbnail and click flow as the audio card.
     */
    inner class StickerSectionViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        private val titleView: TextView = itemView.findViewById(R.id.tvCategoryTitle)
        private val itemsRecycler: RecyclerView = itemView.findViewById(R.id.rvCategoryItems)
        private val cardLayout: ConstraintLayout = itemView.findViewById(R.id.cardLayout)
        private val showAllButton: LinearLayout = itemView.findViewById(R.id.ShowAllButton)
        private val countView: TextView = itemView.findViewById(R.id.tvCount)
        private val iconView: ImageView = itemView.findViewById(R.id.ivCategoryIcon)
        private val sizeView: TextView = itemView.findViewById(R.id.tvCategorySize)
        private var boundSection: MediaSection.StickerSection? = null

        private val thumbnailAdapter = HomePageThumbnailAdapter {
            onCardClicked()
        }

        init {
            itemsRecycler.layoutManager =
                LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
            itemsRecycler.adapter = thumbnailAdapter
        }

        fun bind(section: MediaSection.StickerSection, onShowAllClick: (MediaSection) -> Unit, totalStorage: String) {
            boundSection = section
            titleView.text = activity?.getString(com.ixrovel.themelibrary.R.string.stickers)
            // With null folders the count is 0 and the thumbnail list is null.
            val itemsList = section.folders?.values?.toList()
            val folderCount = itemsList?.size ?: 0

            val totalCount = if (folderCount > 4) {
                "+${folderCount}"
            } else {
                folderCount.toString()
            }
            countView.text = totalCount
            thumbnailAdapter.submitList(itemsList?.flatten()?.take(4))
            sizeView.text = totalStorage

            showAllButton.setOnClickListener { onShowAllClick(section) }
            countView.setOnClickListener { onShowAllClick(section) }
            iconView.setImageResource(R.drawable.wp_ic_sticker)
            showAllButton.setBackgroundResource(R.drawable.sticker_all_bg)
            cardLayout.setBackgroundResource(R.drawable.sticker_rv_bg)
            cardLayout.setOnClickListener { onShowAllClick(section) }
        }

        /**
         * Uses the bound section when set, or else the position mapped through listPosition.
         */
        fun onCardClicked() {
            boundSection?.let { onShowAllClick(it); return }
            val pos = bindingAdapterPosition
            if (pos == RecyclerView.NO_POSITION) return
            val safePos = listPosition(pos)
            if (safePos in 0 until currentList.size) onShowAllClick(getItem(safePos))
        }
    }

    /**
     * Video card. Unlike the audio card, its count adds the size of the adapter's videoItems to
     * the folder count.
     */
    inner class VideoSectionViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        private var boundSection: MediaSection.VideoSection? = null
        private val titleView: TextView = itemView.findViewById(R.id.tvCategoryTitle)
        private val cardLayout: ConstraintLayout = itemView.findViewById(R.id.cardLayout)
        private val itemsRecycler: RecyclerView = itemView.findViewById(R.id.rvCategoryItems)
        private val showAllButton:LinearLayout=itemView.findViewById(R.id.ShowAllButton)
        private val countView: TextView = itemView.findViewById(R.id.tvCount)
        private val iconView: ImageView=itemView.findViewById(R.id.ivCategoryIcon)
        private val sizeView: TextView=itemView.findViewById(R.id.tvCategorySize)

        private val thumbnailAdapter = HomePageThumbnailAdapter {
            onCardClicked()
        }

        init {
            itemsRecycler.layoutManager =
                LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
            itemsRecycler.adapter = thumbnailAdapter
            Log.d("stodata", ": 234")
        }

         fun bind(
             section: MediaSection.VideoSection,
             onShowAllClick: (MediaSection) -> Unit,
             totalStorage: String
         ) {
             boundSection = section
             Log.d("stodata", ": 546")
            titleView.text = activity?.getString(com.ixrovel.themelibrary.R.string.videoss)
            val videoList = section.folders?.values?.toList()
            val videoCount = videoList?.size ?: 0
            // Example: 3 folders plus 2 videoItems gives 5, shown as "+5". Thumbnails still come
            // only from the folders.
            val albumCount = videoItems?.size ?: 0
            val totalCount = videoCount.plus(albumCount)


            // The plus prefix depends on the combined count, not on the folder count alone.
            val totalCounts = if (totalCount > 4) "+${totalCount}" else totalCount.toString()
            countView.text = totalCounts
            sizeView.text=totalStorage
            thumbnailAdapter.submitList(videoList?.flatten()?.take(4))

            showAllButton.setOnClickListener { onShowAllClick(section) }
            countView.setOnClickListener { onShowAllClick(section) }
            iconView.setImageResource(R.drawable.wp_ic_videos)
            showAllButton.setBackgroundResource(R.drawable.video_all_bg)
            cardLayout.setBackgroundResource(R.drawable.video_rv_bg)
            cardLayout.setOnClickListener { onShowAllClick(section) }

        }

        /**
         * Uses the bound section when set, or else the position mapped through listPosition.
         */
        fun onCardClicked() {
            boundSection?.let { onShowAllClick(it); return }
            val pos = bindingAdapterPosition
            if (pos == RecyclerView.NO_POSITION) return
            val safePos = listPosition(pos)
            if (safePos in 0 until currentList.size) onShowAllClick(getItem(safePos))
        }
    }

    /**
     * Photo card. Its count adds the size of the adapter's photoItems to the folder count, and
     * thumbnails come only from the folders.
     */
    inner class PhotoSectionViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        private var boundSection: MediaSection.PhotoSection? = null
        private val titleView: TextView = itemView.findViewById(R.id.tvCategoryTitle)
        private val cardLayout: ConstraintLayout = itemView.findViewById(R.id.cardLayout)
        private val showAllButton:LinearLayout=itemView.findViewById(R.id.ShowAllButton)
        private val iconView:ImageView=itemView.findViewById(R.id.ivCategoryIcon)
        private val countView: TextView = itemView.findViewById(R.id.tvCount)

        private val itemsRecycler: RecyclerView = itemView.findViewById(R.id.rvCategoryItems)
        private val sizeView:TextView=itemView.findViewById(R.id.tvCategorySize)

         private val thumbnailAdapter = HomePageThumbnailAdapter {
            onCardClicked()
        }

        init {
            Log.d("photobug",":thix 1")
            itemsRecycler.layoutManager =
                LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
            itemsRecycler.adapter = thumbnailAdapter
        }

        fun bind(
            section: MediaSection.PhotoSection,
            onShowAllClick: (MediaSection) -> Unit,
            totalStorage: String
        ) {
            boundSection = section
            titleView.text = activity?.getString(com.ixrovel.themelibrary.R.string.photos)
            Log.d("photobug",":thix 2")
            val photoList = section.folders?.values?.toList()
            val photoCount = photoList?.size ?: 0
            // Example: 2 folders plus 0 photoItems gives "2", while 4 folders plus 1 gives "+5".
            val albumCount = photoItems?.size ?: 0
            val totalCount = photoCount.plus(albumCount)


            val totalCounts = if (totalCount > 4) "+${totalCount}" else totalCount.toString()
            countView.text = totalCounts
            sizeView.text=totalStorage
            thumbnailAdapter.submitList(photoList?.flatten()?.take(4))

            showAllButton.setOnClickListener { onShowAllClick(section) }
            countView.setOnClickListener {
                onShowAllClick(section)
            }
            cardLayout.setOnClickListener { onShowAllClick(section) }
            iconView.setImageResource(R.drawable.wp_ic_photos)
            showAllButton.setBackgroundResource(R.drawable.photos_showall_bg)
            cardLayout.setBackgroundResource(R.drawable.cleaner_rv_bg)
        }

        /**
         * Uses the bound section when set, or else the position mapped through listPosition.
         */
        fun onCardClicked() {
            boundSection?.let { onShowAllClick(it); return }
            val pos = bindingAdapterPosition
            if (pos == RecyclerView.NO_POSITION) return
            val safePos = listPosition(pos)
            if (safePos in 0 until currentList.size) onShowAllClick(getItem(safePos))
        }
    }
}
