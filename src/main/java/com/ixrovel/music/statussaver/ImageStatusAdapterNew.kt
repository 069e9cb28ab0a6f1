/*
 * Shows a grid of image statuses with native ads, cross promos or a home ad mixed in at intervals,
 * and lets the user share, save or multi-select the images. StatusAdPositions turns adapter
 * positions into either data indexes or ad slot indexes, using isAdSlotVisible and the current
 * item count. getItemViewType picks the row kind, onCreateViewHolder inflates the matching holder,
 * and onBindViewHolder fills it. Selection state lives in selectedItems and selectionMode and is
 * reported to a StatusSelectionHost. Ads, promos and items can be swapped in later through the
 * setters, and only updateItems triggers a refresh on its own.
 */
package com.ixrovel.music.statussaver

import com.zenlalin.adsengine.cp_ads.model.CpPromo
import android.app.Activity
import android.net.Uri
import android.util.Log
import android.util.SparseBooleanArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.view.ActionMode
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.libraries.ads.mobile.sdk.common.AdChoicesView
import com.google.android.libraries.ads.mobile.sdk.nativead.MediaView
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView
import com.velvodor.fenster.nativead.NativeAdColor
import com.velvodor.fenster.nativead.NativeAdUtils
import com.velvodor.fenster.pipad.PipAd
import com.ixrovel.photosgallery.FullScreenPhotos
import com.ixrovel.photosgallery.mediadatastore.MediaStoreData
import com.ixrovel.photosgallery.ui.CheckView
import com.ixrovel.photosgallery.utils.Utils
import com.ixrovel.themelibrary.FirebaseAnalyticsUtils
import com.ixrovel.themelibrary.NativeAdType
import com.ixrovel.themelibrary.R
import com.ixrovel.themelibrary.RemotConfigUtils
import com.ixrovel.themelibrary.StatusSelectionHost
import com.ixrovel.themelibrary.ThemeUtils
import com.ixrovel.themelibrary.crosspromotion.HomeAdHolder
import com.ixrovel.themelibrary.crosspromotion.bindHomeAd
import com.ixrovel.themelibrary.crosspromotion.retrofit.AppDataResponse
import com.ixrovel.themelibrary.ui.AppProgressWheel
import es.dmoral.toasty.Toasty
import java.util.HashSet

/**
 * Adapter over a nullable MediaStoreData list plus ad rows. The total row count and each row's
 * position mapping come from adPositions.
 */
class ImageStatusAdapterNew(
    context: Activity,
    onSaveClickListener: OnSaveImageClickListener,
    mListener: FragmentInteractionListener?,
    unifiedNativeAd: NativeAd?,
    adDisplayFrequency: Int,
    appInfoData: AppDataResponse.AppInfoData?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var activity: Activity = context
    private var saveClickListener: OnSaveImageClickListener = onSaveClickListener
    private var listener: FragmentInteractionListener? = mListener
    private var actionMode: ActionMode? = null
    private var nativeAd: NativeAd? = unifiedNativeAd
    private var adFrequency = adDisplayFrequency
    private var appInfo: AppDataResponse.AppInfoData? = appInfoData
    /**
     * Cross promos come either from setCrossPromos or from the single lazy load in
     * isCrossPromoPosition.
     */
    private var crossPromos: List<CpPromo>? = null
    /**
     * Set before the first load starts, so loadPromos runs at most once for each adapter.
     */
    private var crossPromoRequested = false
    /**
     * Passed to StatusCrossPromo.bind. It stays "load_failed" until the lazy load succeeds, which
     * sets "rotation", or until setSource overrides it.
     */
    private var source: String = STATUS_SOURCE_LOAD_FAILED
    private var items: List<MediaStoreData>? = null

    /**
     * The lambdas are evaluated on each call, so later changes to items, nativeAd, crossPromos or
     * appInfo take effect on the next layout pass without rebuilding this object.
     */
    private val adPositions = StatusAdPositions(
        hasAd = { isAdSlotVisible() },
        itemCount = { items?.size ?: 0 }
    ).also { it.setInterval(adFrequency) }

    /**
     * Serves as the visibility check for adPositions. Any one ad source is enough, but only after
     * the PiP gate allows ads.
     */
    private fun isAdSlotVisible(): Boolean {
        if (!checkPipGate()) return false
        // An ad slot is shown when a native ad, cross promos or a home ad is available
        return nativeAd != null || !(crossPromos.isNullOrEmpty()) || appInfo != null
    }

    /**
     * When PipAd.getGate returns null, there is no gate and ads are allowed. While the gate is not
     * ready, it registers one whenReady callback that refreshes the whole list, and it returns
     * false until then.
     */
    private fun checkPipGate(): Boolean {
        val cfg = PipAd.getGate(activity) ?: return true
        if (cfg.isReady()) return true
        if (!pipGateRequested) { pipGateRequested = true; cfg.whenReady { notifyDataSetChanged() } }
        return false
    }
    /**
     * Guards the whenReady registration in checkPipGate so repeated layout passes don't stack
     * callbacks.
     */
    private var pipGateRequested = false
    /**
     * Holds the selected MediaStoreData objects, compared with contains and remove. Membership
     * here, not selectedPositions, decides the overlay and check state in onBindViewHolder.
     */
    private val selectedItems = ArrayList<MediaStoreData>()
    private var selectionMode = false
    private var selectionHost: StatusSelectionHost? = null
    /**
     * Flips one item in or out of the selection and updates that row's overlay and check view
     * directly, with no rebind. The host then hears the new count.
     */
    private fun toggleItemSelection(holder: StatusItemViewHolder, image: MediaStoreData, position: Int) {
        if (selectedItems.contains(image)) {
            selectedItems.remove(image)
            selectedPositions?.delete(position)
            holder.overlayView?.visibility = View.GONE
            holder.checkView?.setChecked(false)
        } else {
            selectedItems.add(image)
            selectedPositions?.put(position, true)
            holder.checkView?.setChecked(true)
            holder.overlayView?.visibility = View.VISIBLE
        }
        updateActionModeTitle()
        notifySelectionChanged()
    }

    /**
     * Data indexes whose save is in progress. A row whose index is here shows the spinner instead
     * of the save button. getDownloadedPositions hands out this same set.
     */
    private val downloadedPositions = HashSet<Int>()
    private var selectedPositions: SparseBooleanArray? = SparseBooleanArray()
    /**
     * Checked once at construction, so a theme change needs a new adapter.
     */
    private var isDarkTheme = ThemeUtils.isDarkTheme(context) || ThemeUtils.isBlackTheme(context)
    /**
     * True selects view type 3 (DynamicAdHolder) instead of VIEW_TYPE_AD for native ad rows.
     */
    private var isDynamicAds: Boolean = false


    companion object {

        private const val VIEW_TYPE_AD = 2
        private const val VIEW_TYPE_CROSS_PROMO = 40

        private const val STATUS_SOURCE_LOAD_FAILED = "load_failed"

    }

    /**
     * If the remote config lookup throws, the failure is swallowed and isDynamicAds stays false,
     * so the legacy AdHolder layout is used.
     */
    init {
        try {
            isDynamicAds = RemotConfigUtils.isLegacyAdDisabled(activity)
        } catch (_: Throwable) {
        }

    }

    interface FragmentInteractionListener {

    }

    override fun getItemCount(): Int {
        return adPositions.getItemCount()
    }

    /**
     * View types 1 and any unlisted value fall through to the status image holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        when (viewType) {
            VIEW_TYPE_CROSS_PROMO -> return StatusCrossPromo.createHolder(parent)
            4 -> return HomeAdHolder(inflater.inflate(com.ixrovel.music.videoplayer.R.layout.grid_home_ad_layout_status, parent, false))
            3 -> return DynamicAdHolder(inflater.inflate(R.layout.native_ad_container_layout, parent, false))
            VIEW_TYPE_AD -> return AdHolder(inflater.inflate(com.ixrovel.music.videoplayer.R.layout.native_ad_layout_status_new_new, parent, false))
        }
        return StatusItemViewHolder(inflater, parent)
    }

    /**
     * Holders are recycled, so every branch must reset all the state it shows, and click listeners
     * are reattached on each bind to capture the current image and indexes.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is StatusCrossPromo.Holder) {
            StatusCrossPromo.bindPromo(
                holder,
                activity,
                crossPromos,
                toDataIndex(position),
                source
            )
            return
        }
        if (holder is StatusItemViewHolder) {
            // This converts the adapter position, which counts ad rows, into an index in items.
            // Listeners below use position for notifications and dataIndex for the data.
            val dataIndex = adPositions.positionToData(position)
            val image = items?.get(dataIndex) ?: return
            holder.bind(image, activity, isDarkTheme, downloadedPositions, dataIndex)

            // Restores selection visuals explicitly, because a recycled holder may still show
            // another item's overlay.
            if (selectedItems.contains(image)) {
                holder.overlayView?.visibility = View.VISIBLE
                holder.checkView?.setChecked(true)
            } else {
                holder.overlayView?.visibility = View.GONE
                holder.checkView?.setChecked(false)
            }

            if (selectionMode) {
                holder.checkView?.visibility = View.VISIBLE
            } else {
                holder.checkView?.visibility = View.GONE
            }

            // With scoped storage, the content URI is shared. Otherwise the file path is shared.
            holder.shareView?.setOnClickListener {
                if (ThemeUtils.hasScopedStorage()) {
                    val list = ArrayList<Uri>()
                    list.add(Uri.parse(image.uri))
                    Utils.shareUris(activity, list, "image/*")
                } else {
                    val list = ArrayList<String>()
                    list.add(image.path)
                    Utils.shareFiles(activity, list, "image/*")
                }
            }

            holder.itemView.setOnClickListener {
                if (selectionMode) {
                    toggleItemSelection(holder, image, position)
                } else {
                    FullScreenPhotos.launchWithStatus(
                        activity, FullScreenPhotos::class.java,
                        items,
                        dataIndex,
                        true
                    )

                }
            }

            // Long press starts selection only when a host is attached. It returns true either
            // way, so the press is consumed and the normal click does not also fire.
            holder.itemView.setOnLongClickListener {
                if (selectionHost != null) {
                    startSelection(image)
                }
                true
            }

            holder.checkView?.setOnClickListener {
                if (selectionMode) {
                    toggleItemSelection(holder, image, position)
                }
            }

            // The first tap marks the item saved and records its data index as in progress before
            // calling the listener, so the refreshed row shows the spinner right away. Taps on an
            // already saved item only show a toast.
            holder.savedImageView?.setOnClickListener {
                val isSaved = items?.get(dataIndex)?.selected ?: false
                if (!isSaved) {
                    downloadedPositions.add(dataIndex)
                    image.selected = true
                    items?.get(dataIndex)?.selected = true
                    notifyItemChanged(position)
                    saveClickListener.onSaveImageClick(image, dataIndex, position)
                    FirebaseAnalyticsUtils.logEventWithParam(
                        activity,
                        "No._Of_PhotoStatus_Downloaded",
                        "No._Of_PhotoStatus_Downloaded",
                        "No._Of_PhotoStatus_Downloaded"
                    )
                } else
                    Toasty.success(activity, activity.getString(R.string.wp_already_saved)).show()

            }


        } else if (holder is DynamicAdHolder) {
            if (nativeAd != null) {
                try {
                    // A lifecycle owner is passed only when the activity is a FragmentActivity,
                    // and null otherwise.
                    val lifecycleOwner: FragmentActivity? = if (activity is FragmentActivity) {
                        (activity as FragmentActivity)
                    } else null
                    // Any failure while showing the ad is logged and ignored, which leaves the
                    // container as inflated.
                    NativeAdUtils.createNativeAdViewWithLegacy(
                        lifecycleOwner,
                        NativeAdType.DYNAMIC_SMALL_NATIVE_AD,
                        holder.container,
                        nativeAd!!,
                        isDynamicAds,
                        null,
                        NativeAdColor.COLOR_PALETTE
                    )

                } catch (e: Throwable) {
                    Log.d("ImageStatusAdapterNew", "showNativeAd error: ${e.message}")
                }
            }

        } else if (holder is AdHolder) {
            // The local copy shadows the field so the rest of the branch works with a non-null ad,
            // and the row stays unfilled when no ad is set.
            val nativeAd = nativeAd ?: return
            holder.tvAdTitle.text = nativeAd.getHeadline()
            holder.bodyView.text = nativeAd.getBody()
            holder.btnAdCallToAction.text = nativeAd.getCallToAction()
            holder.unifiedNativeAdView.setHeadlineView(holder.tvAdTitle)
            holder.unifiedNativeAdView.setBodyView(holder.bodyView)
            holder.unifiedNativeAdView.setCallToActionView(holder.btnAdCallToAction)
            holder.adChoicesView?.let { holder.unifiedNativeAdView.setAdChoicesView(it) }

            // The icon is hidden when the ad has no icon drawable, so a recycled row does not keep
            // an earlier ad's icon. Errors here are ignored, so text and call to action are still
            // registered.
            try {
                holder.unifiedNativeAdView.setIconView(holder.iconImageView)
                if (nativeAd.getIcon()
                        ?.drawable != null
                ) {
                    (holder.unifiedNativeAdView.iconView as? android.widget.ImageView)?.setImageDrawable(
                        nativeAd.getIcon()!!.drawable
                    )
                    holder.unifiedNativeAdView.iconView?.visibility = View.VISIBLE
                } else {
                    holder.iconImageView?.visibility = View.GONE
                }
            } catch (_: Exception) {
            }

            // Registered after all asset views are filled and attached.
            holder.unifiedNativeAdView.registerNativeAd(nativeAd, holder.mediaView)
        } else if (holder is HomeAdHolder) {
            bindHomeAd(activity, appInfo, holder, false)
        }
    }


    /**
     * For an ad slot with a native ad, odd slots go to cross promos once promos exist, and the
     * rest go to the dynamic or legacy native layout. Without a native ad, every slot is a cross
     * promo if any are loaded, and otherwise falls back to the home ad (type 4). Non-ad rows are
     * type 1.
     */
    override fun getItemViewType(position: Int): Int {
        return if (adPositions.isAdPosition(position)) {
            when {
                nativeAd != null -> if (isCrossPromoPosition(position)) VIEW_TYPE_CROSS_PROMO
                else if (isDynamicAds) 3
                else VIEW_TYPE_AD

                !crossPromos.isNullOrEmpty() -> VIEW_TYPE_CROSS_PROMO
                else -> {
                    Log.d("CpAdsEngine", "ImageStatus row $position: no native ad and no cross promos -> home ad")
                    4
                }
            }
        } else {
            1
        }
    }

    /**
     * Besides answering, this starts the one lazy promo load when none are present, and it returns
     * false until promos arrive. The callback keeps promos already set through setCrossPromos and
     * refreshes everything so view types are recomputed. Example: with promos loaded, slot 0 gives
     * false and slot 1 gives true.
     */
    private fun isCrossPromoPosition(position: Int): Boolean {
        if (crossPromos.isNullOrEmpty()) {
            if (!crossPromoRequested) {
                crossPromoRequested = true
                StatusCrossPromo.loadPromosAsync(activity) { promos ->
                    if (crossPromos.isNullOrEmpty()) {
                        crossPromos = promos
                        source = "rotation"
                        notifyDataSetChanged()
                    }
                }
            }
            return false
        }
        return adPositions.adsBefore(position) % 2 == 1
    }

    /**
     * Gives the promo index for a cross promo row. With a native ad, promos sit only on odd slots,
     * so slot 1 maps to 0 and slot 5 maps to 2. Without one, every slot is a promo, so slot 5 maps
     * to 5.
     */
    private fun toDataIndex(position: Int): Int {
        val mappedPosition = adPositions.adsBefore(position)
        return if (nativeAd != null) mappedPosition / 2 else mappedPosition
    }

    /**
     * Row for one status image. All views are looked up as nullable, and each use is null-checked,
     * so a layout without one of them still binds.
     */
    class StatusItemViewHolder(inflater: LayoutInflater, parent: ViewGroup) :
        RecyclerView.ViewHolder(inflater.inflate(com.ixrovel.music.videoplayer.R.layout.status_image_item_new, parent, false)) {
        private val thumbnailView: ImageView? = itemView.findViewById<ImageView>(com.ixrovel.music.videoplayer.R.id.thumbnailimageView)
        val shareView: ImageView? = itemView.findViewById<ImageView>(com.ixrovel.music.videoplayer.R.id.share)
        val savedImageView: ImageView? = itemView.findViewById<ImageView>(com.ixrovel.music.videoplayer.R.id.isSavedImage)
        private val nameView: TextView? = itemView.findViewById<TextView>(com.ixrovel.music.videoplayer.R.id.video_name)
        val overlayView: View? = itemView.findViewById<View>(com.ixrovel.music.videoplayer.R.id.view)
        val checkView = itemView.findViewById<CheckView>(com.ixrovel.music.videoplayer.R.id.check_view)
        private val loader = itemView.findViewById<AppProgressWheel>(com.ixrovel.music.videoplayer.R.id.loader)

        /**
         * position is the data index, matched against the in-progress set. A saved item shows a
         * check on a green circle, and an unsaved one shows a white-tinted download icon on a
         * black circle.
         */
        fun bind(mediaStoreData: MediaStoreData, context: Activity, darkTheme: Boolean, downloadHashMap: Set<Int>, position: Int) {

            val imagePath = mediaStoreData.uri

            if (mediaStoreData.selected) {
                savedImageView?.clearColorFilter()
                savedImageView?.setImageResource(R.drawable.ic_check_vector)
                savedImageView?.setBackgroundResource(R.drawable.circle_bg_green)

            } else {
                savedImageView?.setColorFilter(context.getResources().getColor(com.ixrovel.music.videoplayer.R.color.white))
                savedImageView?.setImageResource(com.ixrovel.music.videoplayer.R.drawable.wp_download)
                savedImageView?.setBackgroundResource(com.ixrovel.music.videoplayer.R.drawable.black_circle)
            }

            // While saving, the save button is made INVISIBLE rather than GONE, so it keeps its
            // space and the row layout does not shift.
            if (downloadHashMap.contains(position)) {
                loader?.spin()
                loader?.visibility = View.VISIBLE
                savedImageView?.visibility = View.INVISIBLE

            } else {
                loader?.stopSpinning()
                loader?.visibility = View.GONE
                savedImageView?.visibility = View.VISIBLE
            }


            nameView?.text = mediaStoreData.displayName
            thumbnailView?.let {

                Glide.with(context)
                    .load(imagePath)
                    .thumbnail(0.05f)
                    .placeholder(com.ixrovel.music.R.drawable.transparent)
                    .error(R.drawable.video_placeholder)
                    .into(it)

            }
        }
    }


    /**
     * Legacy native ad row. Asset views are registered with the NativeAdView once here and set
     * again on every bind.
     */
    private class AdHolder(view: View) : RecyclerView.ViewHolder(view) {
        val unifiedNativeAdView: NativeAdView = view.findViewById(com.ixrovel.music.videoplayer.R.id.ad_view)
        val tvAdTitle: TextView = view.findViewById(com.ixrovel.music.videoplayer.R.id.native_ad_title)
        val btnAdCallToAction: Button = view.findViewById(com.ixrovel.music.videoplayer.R.id.native_ad_call_to_action)
        val iconImageView: ImageView? = unifiedNativeAdView.findViewById(com.ixrovel.music.videoplayer.R.id.ad_app_icon)
        val bodyView: TextView = unifiedNativeAdView.findViewById(com.ixrovel.music.videoplayer.R.id.native_ad_body)
        val adChoicesView: AdChoicesView? = unifiedNativeAdView.findViewById(com.ixrovel.music.videoplayer.R.id.native_ad_choices)
        val mediaView: MediaView? = view.findViewById(com.ixrovel.music.videoplayer.R.id.native_ad_media)

        init {
            unifiedNativeAdView.setHeadlineView(tvAdTitle)
            unifiedNativeAdView.setBodyView(bodyView)
            unifiedNativeAdView.setCallToActionView(btnAdCallToAction)
            unifiedNativeAdView.setIconView(iconImageView)
            adChoicesView?.let { unifiedNativeAdView.setAdChoicesView(it) }
        }

    }

    private class DynamicAdHolder(view: View) : RecyclerView.ViewHolder(view) {
        val container = view.findViewById<FrameLayout>(R.id.native_ad_container_frame)
    }

    // ── Selection mode ────────────────────────────────────────────────────
    fun setSelectionHost(host: StatusSelectionHost?) {
        selectionHost = host
    }

    fun getActionMode(): ActionMode? = actionMode

    fun getSelectedItems(): List<MediaStoreData> = ArrayList(selectedItems)

    /**
     * On entering selection mode, it drops any leftover selection and tells the host once. Later
     * calls only add the item. A full refresh follows so every row shows its check view.
     */
    private fun startSelection(item: MediaStoreData) {
        if (!selectionMode) {
            selectionMode = true
            selectedItems.clear()
            selectedPositions?.clear()
            selectionHost?.onSelectionStarted()
        }
        if (!selectedItems.contains(item)) {
            selectedItems.add(item)
        }
        notifyDataSetChanged()
        notifySelectionChanged()
    }

    /**
     * Select or deselect every item.
     */
    fun selectAll(select: Boolean) {
        selectedItems.clear()
        selectedPositions?.clear()
        if (select) items?.let { selectedItems.addAll(it) }
        notifyDataSetChanged()
        notifySelectionChanged()
    }

    /**
     * Does nothing when nothing is selected and selection mode is off, so the host is not told
     * twice about the same clearing.
     */
    fun clearSelection() {
        if (selectionMode || selectedItems.isNotEmpty()) {
            selectionMode = false
            selectedItems.clear()
            selectedPositions?.clear()
            notifyDataSetChanged()
            selectionHost?.onSelectionFinished()
        }
    }

    /**
     * Does nothing while actionMode is null.
     */
    private fun updateActionModeTitle() {
        if (actionMode != null) {
            val title = activity.getString(R.string.count_selected, selectedItems.size)
            actionMode?.setTitle(title)
        }
    }

    /**
     * Reports the selected count against the data item count, which excludes ad rows.
     */
    private fun notifySelectionChanged() {
        selectionHost?.onSelectionRangeChanged(selectedItems.size, items?.size ?: 0)
    }

    // ── End selection mode ───────────────────────────────────────────────
    fun updateItems(updatedDataList: List<MediaStoreData>?) {
        this.items = updatedDataList
        if (selectionMode) clearSelection()
        notifyDataSetChanged()
    }

    /**
     * Does not refresh the list. View types and the row mapping change only on the next notify.
     */
    fun setNativeAd(nativeAd: NativeAd?) {
        this.nativeAd = nativeAd
    }

    fun getCrossPromos(): List<CpPromo>? = crossPromos

    /**
     * Does not refresh. A non-empty list set here also stops a pending lazy load from replacing
     * it.
     */
    fun setCrossPromos(promos: List<CpPromo>?) {
        this.crossPromos = promos
    }

    /**
     * Returns the live set rather than a copy, so changes by the caller affect which rows show the
     * spinner on the next bind.
     */
    fun getDownloadedPositions(): HashSet<Int> = downloadedPositions

    /**
     * Used for the next cross promo bind, and overridden by "rotation" if the lazy load later
     * fills the promos.
     */
    fun setSource(source: String) {
        this.source = source
    }


}
