/*
 * Shows video status files in a RecyclerView grid and inserts ad slots at positions chosen by a
 * StatusAdPositions helper. Those slots are filled by a native ad, cross-promotion cards or a
 * home-ad card. Files arrive through updateFiles. getItemCount and getItemViewType ask the
 * position helper where ads go, onCreateViewHolder inflates one layout per view type, and
 * onBindViewHolder maps each adapter position back to a file or ad index before binding. Selection
 * state (selectionMode, selectedItems, checkedStates) is started by a long press, changed by taps
 * and reported to an optional StatusSelectionHost. Saving a file records its index and forwards it
 * to the OnSaveClickListener.
 */
package com.ixrovel.music.statussaver

import com.zenlalin.adsengine.cp_ads.model.CpPromo
import android.annotation.SuppressLint
import android.app.Activity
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
import com.example.common_player.playvideo.playVideo
import com.google.android.libraries.ads.mobile.sdk.common.AdChoicesView
import com.google.android.libraries.ads.mobile.sdk.nativead.MediaView
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView
import com.velvodor.fenster.helper.ExoPlayerDataHolder
import com.velvodor.fenster.model.VideoFileInfo
import com.velvodor.fenster.nativead.NativeAdColor
import com.velvodor.fenster.nativead.NativeAdUtils
import com.velvodor.fenster.pipad.PipAd
import com.ixrovel.photosgallery.ui.CheckView
import com.ixrovel.themelibrary.FirebaseAnalyticsUtils
import com.ixrovel.themelibrary.NativeAdType
import com.ixrovel.themelibrary.R
import com.ixrovel.themelibrary.RemotConfigUtils
import com.ixrovel.themelibrary.StatusSelectionHost
import com.ixrovel.themelibrary.ThemeUtils
import com.ixrovel.themelibrary.crosspromotion.HomeAdHolder
import com.ixrovel.themelibrary.crosspromotion.RetrofitUtils
import com.ixrovel.themelibrary.crosspromotion.bindHomeAdHolder
import com.ixrovel.themelibrary.crosspromotion.retrofit.AppDataResponse
import com.ixrovel.themelibrary.logException
import com.ixrovel.themelibrary.ui.AppProgressDialog
import com.ixrovel.themelibrary.ui.AppProgressWheel

import es.dmoral.toasty.Toasty

@SuppressLint("NotifyDataSetChanged")
class VideoStatusAdapterNew(context: FragmentActivity, onSaveClickListener: OnSaveClickListener, private val mListener: FragmentInteractionListener?, private var mUnifiedNativeAd: NativeAd?, fromHomeScr: Boolean) :

    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Stays null until updateFiles is called; while it is null the ad helper sees zero files and
     * onBindViewHolder binds nothing.
     */
    private var files: MutableList<VideoFileInfo>? = null
    private var extraItems: List<VideoFileInfo>? = null
    private var actionMode: ActionMode? = null
    /**
     * True from startSelection until clearSelection. It switches item taps from playback to
     * toggling, and it shows the check views on every bound item.
     */
    private var selectionMode = false
    private var progressDialog: AppProgressDialog? = null
    /**
     * Cross-promotion entries. Once this list is non-empty, ad slots may use view type 40.
     */
    private var promos: List<CpPromo>? = null
    /**
     * Makes isPromoPosition request promos from StatusCrossPromo at most once per adapter, even
     * when the list comes back empty.
     */
    private var promoRequested = false
    private var rotationOffset = 0

    private var activity: FragmentActivity = context
    private var saveClickListener: OnSaveClickListener = onSaveClickListener
    private var isInflatedLayoutForHomeScreen: Boolean = fromHomeScr
    /**
     * Membership is tested with contains, so it relies on VideoFileInfo equality to find the same
     * file after a rebind.
     */
    private var selectedItems: ArrayList<VideoFileInfo> = arrayListOf()
    private val trackedItems: java.util.ArrayList<Any?> = java.util.ArrayList()
    private val visibleItems: java.util.ArrayList<Any?> = java.util.ArrayList()
    /**
     * Holds data indices whose save button was tapped. bind shows the spinning loader instead of
     * the save icon for these indices. getSavedPositions returns this same set, not a copy.
     */
    private var savedPositions: HashSet<Int> = HashSet()
    /**
     * Label passed to StatusCrossPromo.bind. It becomes "rotation" when promos arrive through the
     * adapter's own request, or whatever value setSource supplies.
     */
    private var source: String = "load_failed"
    // Ads are placed only when the gate is open and some ad content is available
    private val adPositions = StatusAdPositions(
        { shouldShowAd() && (mUnifiedNativeAd != null || !promos.isNullOrEmpty() || appInfoData != null) },
        { files?.size ?: 0 })
    /**
     * Keyed by data index and kept in step with selectedItems; every path that clears one also
     * clears the other.
     */
    private var checkedStates: SparseBooleanArray = SparseBooleanArray()
    /**
     * Computed once in init and passed to every bind; the black theme also counts as dark.
     */
    private var darkTheme = false


    /**
     * With no promos, this starts one async load and answers false, so the slot stays a native ad
     * for now. The callback applies its list only if promos is still empty, so a list already set
     * by setPromos is kept, and then it rebinds everything. With promos loaded, ad slots
     * alternate: ad indices 0, 1, 2, 3 give native, promo, native, promo.
     */
    private fun isPromoPosition(position: Int): Boolean {
        val p = promos
        if (p.isNullOrEmpty()) {
            if (!promoRequested) {
                promoRequested = true
                StatusCrossPromo.loadPromosAsync(activity) { list ->
                    if (promos.isNullOrEmpty()) {
                        promos = list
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
     * Picks the promo entry for a promo slot. With a native ad present, promos take every second
     * ad slot, so ad index 3 maps to entry 1. Without one, every ad slot is a promo, so the ad
     * index is used directly.
     */
    private fun toDataIndex(position: Int) =
        adPositions.adsBefore(position) / if (mUnifiedNativeAd != null) 2 else 1

    /**
     * Ensures the gate's open listener is registered only once.
     */
    private var pipRequested = false

    /**
     * With no gate, ads are allowed. With a closed gate, ads are hidden and a one-time listener
     * refreshes the whole list when the gate opens. The adPositions lambda calls this, so the item
     * count grows at that moment.
     */
    private fun shouldShowAd(): Boolean {
        val pip = PipAd.getGate(activity) ?: return true
        if (pip.isOpen()) return true
        if (!pipRequested) {
            pipRequested = true
            pip.addOpenListener { notifyDataSetChanged() }
        }
        return false
    }

    init {
        init(activity)
    }

    private fun init(context: FragmentActivity) {
        darkTheme = (ThemeUtils.isDarkTheme(context) || ThemeUtils.isBlackTheme(context))
    }


    /**
     * Dismisses only when the activity is alive and the dialog is showing; any exception is
     * logged, not thrown.
     */
    fun dismissProgress() {
        try {
            if (ThemeUtils.isActivityAlive(activity)) {
                if (progressDialog != null && progressDialog?.isShowing == true) {
                    progressDialog!!.dismiss()

                }
            }
        } catch (e: Exception) {
            e.logException()
        }
    }

    /**
     * The early return avoids a full refresh and a spurious onSelectionCleared callback when
     * nothing is selected.
     */
    fun clearSelection() {
        if (!selectionMode && selectedItems.isEmpty()) return
        selectionMode = false
        selectedItems.clear()
        checkedStates.clear()
        notifyDataSetChanged()
        selectionHost?.onSelectionFinished()
    }

    fun getActionMode() = actionMode

    /**
     * Returns the live list, so a caller's changes to it show up in the adapter.
     */
    fun getFiles(): List<VideoFileInfo>? {
        return files
    }

    fun getSavedPositions(): HashSet<Int> {
        return savedPositions
    }

    /**
     * Returns a copy, so the caller cannot alter the selection through it.
     */
    fun getSelectedItems(): List<VideoFileInfo> {
        return ArrayList(selectedItems)
    }

    /**
     * Forwards the offset to the position helper but does not refresh the list; the caller must
     * notify for the new layout to appear.
     */
    fun setRotationOffset(value: Int) {
        rotationOffset = value
        adPositions.setInterval(value)
    }

    /**
     * Copies files with toList before adding them. After selecting all, notifySelectionChanged
     * reports a selected count equal to the file count. This does not enter selection mode.
     */
    fun selectAll(select: Boolean) {
        selectedItems.clear()
        checkedStates.clear()
        if (select) {
            files?.toList()?.let { selectedItems.addAll(it) }
        }
        notifyDataSetChanged()
        notifySelectionChanged()
    }

    fun setSource(s: String) {
        source = s
    }

    /**
     * Does not notify or reset promoRequested. A list set here before the adapter's own load
     * finishes is kept, because that load only fills an empty list.
     */
    fun setPromos(r: List<CpPromo>?) {
        promos = r
    }

    private var selectionHost: StatusSelectionHost? = null
    fun setSelectionHost(x: StatusSelectionHost?) { selectionHost = x }
    /**
     * Reports the selected count and the total file count, which is 0 when there is no list.
     */
    private fun notifySelectionChanged() { selectionHost?.onSelectionRangeChanged(selectedItems.size, files?.size ?: 0) }


    /**
     * Read once when the adapter is built; any Throwable counts as disabled. It chooses view type
     * 3 over 2 and is also passed to showNativeAd.
     */
    private var showNativeAPs = try {
        RemotConfigUtils.isDynamicNativeAdEnabled(activity)
    } catch (e: Throwable) {
        false
    }
    /**
     * An active selection is cleared first because its items belong to the old list.
     * clearSelection refreshes once and this method refreshes again.
     */
    fun updateFiles(updatedDataList: MutableList<VideoFileInfo>?) {
        files = updatedDataList
        if (selectionMode) clearSelection()
        notifyDataSetChanged()
    }

    /**
     * Fetched once at construction, and only for non-premium users outside the home-screen layout
     * with the home ad enabled. Its presence alone opens ad slots, which become view type 4 when
     * there is no native ad or promo.
     */
    var appInfoData: AppDataResponse.AppInfoData? =
        if (!ThemeUtils.isPremiumUser(activity) && !isInflatedLayoutForHomeScreen && RemotConfigUtils.isHomeAdEnabled()) {
            RetrofitUtils.getAppInfoData()
        } else {
            null
        }
        private set

    /**
     * Maps a data index to its adapter position, which shifts past any ad slots before it, so
     * callers can notify the right row.
     */
    fun adapterPositionOf(dataIndex: Int): Int = adPositions.dataToPosition(dataIndex)

    /**
     * The home-screen layout counts no ad slots. Otherwise the helper returns the files plus the
     * ad slots it places.
     */
    override fun getItemCount(): Int {
        return if (isInflatedLayoutForHomeScreen) (files?.let { it.size + (extraItems?.size ?: 0) } ?: 0)
        else adPositions.getItemCount()
    }

    /**
     * Files are type 1. In an ad slot with a native ad, odd ad indices become 40 once promos
     * exist; other slots become 3 when dynamic native ads are on, else 2. Without a native ad,
     * promos give 40, otherwise the slot is 4 (home-ad card). Calling isPromoPosition here can
     * also start the one-time promo load.
     */
    override fun getItemViewType(position: Int): Int {
        if (adPositions.isAdPosition(position)) {
            return when {
                mUnifiedNativeAd != null -> if (isPromoPosition(position)) 40 else if (showNativeAPs) 3 else 2
                !promos.isNullOrEmpty() -> 40
                else -> 4
            }
        }
        return 1
    }

    fun getMUnifiedNativeAd(): NativeAd? = mUnifiedNativeAd
    /**
     * Finds the ad asset views once and registers them with the NativeAdView. If a lookup throws,
     * the error is logged and the remaining fields stay null, which the bind code tolerates.
     */
    private inner class AdHolder(view: View) : RecyclerView.ViewHolder(view) {
        private var adView: NativeAdView? = null
        private var mediaView: MediaView? = null
        private var titleView: TextView? = null
        fun getBodyView(): TextView? {
            return bodyView
        }
        fun getAdChoicesView(): AdChoicesView? {
            return adChoicesView
        }

        private var bodyView: TextView? = null
        private var ctaButton: Button? = null
        private var iconImage: ImageView? = null
        private var adChoicesView: AdChoicesView? = null

        fun getBtnAdCallToAction(): Button? {
            return ctaButton
        }

        fun getIconImageView(): ImageView? {
            return iconImage
        }

        fun getTvAdTitle(): TextView? {
            return titleView
        }

        fun getUnifiedNativeAdView(): NativeAdView? {
            return adView
        }

        fun getMediaView(): MediaView? {
            return mediaView
        }

        init {
            try {
                adView = view.findViewById(com.ixrovel.music.videoplayer.R.id.ad_view)
                mediaView = view.findViewById(R.id.native_ad_media)
                titleView = view.findViewById(com.ixrovel.music.videoplayer.R.id.native_ad_title)
                bodyView = view.findViewById(com.ixrovel.music.videoplayer.R.id.native_ad_body)
                ctaButton = view.findViewById(com.ixrovel.music.videoplayer.R.id.native_ad_call_to_action)
                // The icon is looked up inside adView rather than in the root view, so it stays
                // null when adView is missing.
                iconImage = adView?.findViewById(com.ixrovel.music.videoplayer.R.id.ad_app_icon)
                adChoicesView = view.findViewById(com.ixrovel.music.videoplayer.R.id.native_ad_choices)

                // Register the asset views with the ad view
                adView?.headlineView = titleView
                adView?.bodyView = bodyView
                adView?.callToActionView = ctaButton
                adView?.iconView = iconImage
                if (adChoicesView != null) {
                    adView?.adChoicesView = adChoicesView!!
                }

            } catch (e: Exception) {
                Log.d("status_exception", e.toString())
            }
        }
    }
    /**
     * Dispatches on the holder class that onCreateViewHolder chose for the view type. pos is the
     * adapter position, which includes ad slots.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, pos: Int) {
        // Promo cards take their entry from toDataIndex and their label from source.
        if (holder is StatusCrossPromo.Holder) { StatusCrossPromo.bindPromo(holder, activity, promos, toDataIndex(pos), source); return }
        if (holder is StatusItemViewHolder) {
            // Converts the adapter position to a file index. That index is used for files,
            // savedPositions and playback; pos is kept only for notifyItemChanged.
            val position = adPositions.positionToData(pos)
            val videoFileInfo: VideoFileInfo? = files?.get(position)
            videoFileInfo?.let {
                holder.bind(videoFileInfo, activity, darkTheme, savedPositions, position)

                // The overlay and check state are reset on every bind because holders are recycled
                // between files.
                if (selectedItems.contains(videoFileInfo)) {
                    holder.getSelectionOverlay()?.visibility = View.VISIBLE
                    holder.getCheckView()?.isChecked = true
                } else {
                    holder.getSelectionOverlay()?.visibility = View.GONE
                    holder.getCheckView()?.isChecked = false
                }

                if (selectionMode) {
                    holder.getCheckView()?.visibility = View.VISIBLE
                } else {
                    holder.getCheckView()?.visibility = View.GONE
                }

                // In selection mode a tap toggles the item. Otherwise the whole list goes to
                // ExoPlayerDataHolder and playback starts at this index. The size check guards
                // against the list shrinking after this item was bound.
                holder.itemView.setOnClickListener { view ->
                    if (selectionMode) {
                        toggleSelection(holder, videoFileInfo, position)
                    } else {
                        if (files?.isNotEmpty() == true && files!!.size > position) {
                            ExoPlayerDataHolder.setVideoList(files)
                            playVideo(activity, files?.get(position)?.lastPlayedDuration, position, 1234, false)
                        }
                    }
                }

                // A long press starts selection only when a host is attached. It always returns
                // true, so the normal click does not also fire.
                holder.itemView.setOnLongClickListener { view ->
                    if (selectionHost != null) {
                        startSelection(videoFileInfo)
                    }
                    true
                }


                // The check view ignores taps outside selection mode.
                holder.getCheckView()?.setOnClickListener { view ->
                    if (!selectionMode) return@setOnClickListener
                    toggleSelection(holder, videoFileInfo, position)
                }


                // A file that is already saved only shows a toast. Otherwise the index goes into
                // savedPositions before notifyItemChanged, so the rebind shows the loader. Both
                // the captured item and the list entry are flagged, and the listener and an
                // analytics event follow.
                holder.getSavedIcon()?.setOnClickListener {
                    if (!(files?.get(position)?.isSavedInStatus ?: false)) {

                        savedPositions.add(position)
                        videoFileInfo.isSavedInStatus = true
                        if (files != null && files!![position] != null) files!![position]!!.isSavedInStatus = true
                        notifyItemChanged(pos)
                        saveClickListener.onSaveClick(videoFileInfo, position)
                        FirebaseAnalyticsUtils.sendEvent(activity, "No._Of_VideoStatus_Downloaded", "No._Of_VideoStatus_Downloaded", "No._Of_VideoStatus_Downloaded")
                    }
                    else {
                        Toasty.success(activity, activity.getString(R.string.wp_already_saved)).show()
                    }

                }
            }
        } else if (holder is DynamicAdHolder) { mUnifiedNativeAd?.let {
            try {
                NativeAdUtils.createNativeAdViewWithLegacy(activity, NativeAdType.DYNAMIC_SMALL_NATIVE_AD, holder.getContainer(), it, showNativeAPs, null, NativeAdColor.COLOR_PALETTE)
            } catch (e: Throwable) { Log.d("VideoStatusAdapterNew", "showNativeAd error: ${e.message}") }
        } }
        else if (holder is HomeAdHolder) {
            appInfoData?.let {
                bindHomeAdHolder(activity, it, holder, false)
            }
        }
       else if (holder is AdHolder ) {
            try {
                mUnifiedNativeAd?.let {

                    holder.getTvAdTitle()?.text = it.headline
                    holder.getBodyView()?.text = it.body
                    holder.getBtnAdCallToAction()?.text = it.callToAction

                    holder.getUnifiedNativeAdView()?.headlineView = holder.getTvAdTitle()
                    holder.getUnifiedNativeAdView()?.bodyView = holder.getBodyView()
                    holder.getUnifiedNativeAdView()?.callToActionView = holder.getBtnAdCallToAction()

                    if (holder.getAdChoicesView() != null) { holder.getUnifiedNativeAdView()?.adChoicesView = holder.getAdChoicesView()!! }

                    try { holder.getUnifiedNativeAdView()?.iconView = holder.getIconImageView()
                        if (it.icon != null && it.icon?.drawable != null) {
                            (holder.getUnifiedNativeAdView()?.iconView as? ImageView)?.setImageDrawable(mUnifiedNativeAd?.icon?.drawable)
                            holder.getUnifiedNativeAdView()?.iconView?.visibility = View.VISIBLE
                        } else { holder.getUnifiedNativeAdView()?.iconView?.visibility = View.GONE } }
                    catch (ex: Exception) { Log.d("status_exception", "inner  $ex") }
                    holder.getUnifiedNativeAdView()?.registerNativeAd(it, holder.getMediaView())
                }

            } catch (e: Exception) {
                Log.d("status_exception", "onBindViewHolder " + e)
            }
        }

    }
    /**
     * Updates this holder's views directly instead of refreshing the list. checkedStates is keyed
     * by the data index. Deselecting the last item does not leave selection mode.
     */
    private fun toggleSelection(holder: StatusItemViewHolder, image: VideoFileInfo, position: Int) {
        if (selectedItems.contains(image)) {
            selectedItems.remove(image)
            checkedStates.delete(position)
            holder.getSelectionOverlay()?.visibility = View.GONE
            holder.getCheckView()?.isChecked = false

        } else {
            selectedItems.add(image)
            checkedStates.put(position, true)
            holder.getCheckView()?.isChecked = true
            holder.getSelectionOverlay()?.visibility = View.VISIBLE
        }
        updateActionModeTitle()
        notifySelectionChanged()
    }

    /**
     * The first call enters selection mode, resets any earlier selection and tells the host. Later
     * calls only add the item if it is missing. A full refresh is needed so every visible item
     * shows its check view.
     */
    private fun startSelection(item: VideoFileInfo) {
        if (!selectionMode) {
            selectionMode = true
            selectedItems.clear()
            checkedStates.clear()
            selectionHost?.onSelectionStarted()
        }
        if (!selectedItems.contains(item)) selectedItems.add(item)
        notifyDataSetChanged()
        notifySelectionChanged()
    }

    /**
     * Only runs when an action mode exists; the title comes from a count string resource filled
     * with the selected count.
     */
    private fun updateActionModeTitle() {
        if (actionMode != null) {
            val title = activity.getString(R.string.count_selected, selectedItems.size)
            actionMode?.title = title
        }
    }


    /**
     * Looks up its views once per holder; any of them is null if the inflated layout lacks that
     * id.
     */
    class StatusItemViewHolder(private val mView: View) : RecyclerView.ViewHolder(mView) {
        private var thumbnailView: ImageView? = itemView.findViewById(com.ixrovel.music.videoplayer.R.id.thumbnailimageView)
        private var loaderWheel: AppProgressWheel? = itemView.findViewById(com.ixrovel.music.videoplayer.R.id.loader)
        private var nameView: TextView? = itemView.findViewById(com.ixrovel.music.videoplayer.R.id.video_name)
        private var shareButton: ImageView? = itemView.findViewById(com.ixrovel.music.videoplayer.R.id.share)
        private var savedIcon: ImageView? = itemView.findViewById(com.ixrovel.music.videoplayer.R.id.isSavedImage)
        private var selectionOverlay: View? = itemView.findViewById(com.ixrovel.music.videoplayer.R.id.view)
        private var checkView: CheckView? = itemView.findViewById(com.ixrovel.music.videoplayer.R.id.check_view)

        fun getSelectionOverlay() = selectionOverlay
        fun getCheckView() = checkView
        fun getSavedIcon() = savedIcon

        /**
         * Styles the save icon by the file's saved flag. It shows the loader while the data index
         * is in downloadHashMap, and loads the thumbnail through Glide with a placeholder.
         */
        @SuppressLint("SetTextI18n", "ResourceType")
        fun bind(videoFileInfo: VideoFileInfo, context: Activity, darkTheme: Boolean,downloadHashMap: Set<Int>,position:Int) {

            val filePath = videoFileInfo.file_path


            if (videoFileInfo.isSavedInStatus) {
                savedIcon?.clearColorFilter()
                savedIcon?.setImageResource(R.drawable.ic_check_vector)
                savedIcon?.setBackgroundResource(R.drawable.circle_bg_green)
            } else {
                savedIcon?.setColorFilter(context.resources.getColor(com.ixrovel.music.videoplayer.R.color.white))
                savedIcon?.setImageResource(com.ixrovel.music.videoplayer.R.drawable.wp_download)
                savedIcon?.setBackgroundResource(com.ixrovel.music.videoplayer.R.drawable.black_circle)
            }

            nameView?.text = videoFileInfo.file_name

          // While a save is recorded for this index, the save icon is INVISIBLE rather than GONE,
          // so the layout does not shift under the loader.
          if (downloadHashMap.contains(position)) {
                loaderWheel?.spin()
                loaderWheel?.visibility = View.VISIBLE
                savedIcon?.visibility = View.INVISIBLE
            } else {
                loaderWheel?.stopSpinning()
                loaderWheel?.visibility = View.GONE
                savedIcon?.visibility = View.VISIBLE
            }


            // Under scoped storage the thumbnail loads from the content uri; otherwise it loads
            // from the file path.
            if (ThemeUtils.isScopedStorage()) {
                thumbnailView?.let {
                    Glide.with(context)
                        .load(videoFileInfo.uri)
                        .thumbnail(0.05f)
                        .placeholder(com.ixrovel.music.R.drawable.transparent)
                        .error(R.drawable.video_placeholder)
                        .into(it)
                }
            } else {
                thumbnailView?.let {
                    Glide.with(context)
                        .load(filePath)
                        .thumbnail(0.05f)
                        .placeholder(com.ixrovel.music.R.drawable.transparent)
                        .error(R.drawable.video_placeholder)
                        .into(it)
                }
            }



        }
    }

    /**
     * Does not notify; view types and ad binding change only when items are bound again.
     */
    fun setMUnifiedNativeAd(nativeAd: NativeAd?) { mUnifiedNativeAd = nativeAd }

    /**
     * Type 2 gives the classic native ad layout, 3 the dynamic ad container, 4 the home-ad card
     * and 40 a promo card. Every other type, including 1, inflates a status file item.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            2 -> {
                val adView = LayoutInflater.from(parent.context)
                    .inflate(com.ixrovel.music.videoplayer.R.layout.native_ad_layout_status_new_new, parent, false)
                AdHolder(adView)

            }
            3 -> {
                val adView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.native_ad_container_layout, parent, false)
                DynamicAdHolder(adView)
            }
            4 -> {
                val adView = LayoutInflater.from(parent.context)
                    .inflate(com.ixrovel.music.videoplayer.R.layout.grid_home_ad_layout_status, parent, false)
                HomeAdHolder(adView)
            }
            40 -> StatusCrossPromo.createHolder(parent)
            else -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(com.ixrovel.music.videoplayer.R.layout.status_image_item_new, parent, false)
                StatusItemViewHolder(view)
            }
        }
    }
    /**
     * Holds only the frame that NativeAdUtils renders the dynamic ad into.
     */
    private class DynamicAdHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val containerFrame: FrameLayout = view.findViewById(R.id.native_ad_container_frame)
        fun getContainer(): FrameLayout = containerFrame
    }
    /**
     * Declares no members; it is only stored as mListener.
     */
    interface FragmentInteractionListener

    companion object
}
