/*
 * Lists groups of duplicate photos, videos or audio files for the one media type given in the
 * arguments, and deletes the extra copies the user picks. The observers in onViewCreated receive
 * the list from DataViewModel. createGroups turns it into groups and fills the flat allItems list,
 * and updateListVisibility builds a FilterDuplicateAdapter over both. In the collapsed view the
 * adapter reports whole groups through onItemChecked and onItemUnchecked, which keep the group
 * counters. In the expanded view it reports single files through onItemOpened and onItemDeleted,
 * which keep the path list and selectedItemsSize. A delete goes from requestDelete to
 * showDeleteOptions to confirmDeleteItems, then branches on the Android version, and ends in
 * onItemsDeleted, which reloads the view model so the observer fires again. Native, promo and
 * cross-promo ads share adContainer and the nativeAd and nativeAdView fields.
 */
package com.simplemobiletools.filemanager.pro.filterduplicate

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.UnderlineSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.example.game_lib.InterstitialAdDisplayUtils
import com.google.android.libraries.ads.mobile.sdk.common.AdChoicesView
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAd
import com.google.android.libraries.ads.mobile.sdk.nativead.MediaView
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView
import com.velvodor.fenster.activity.MyApplication
import com.velvodor.fenster.nativead.NativeAdColor
import com.velvodor.fenster.nativead.NativeAdUtils
import com.zenlalin.adsengine.cp_ads.CrossPromoManager
import com.ixrovel.themelibrary.AppThemePrefrences
import com.ixrovel.themelibrary.FirebaseAnalyticsUtils
import com.ixrovel.themelibrary.NativeAdLoadUtils
import com.ixrovel.themelibrary.NativeAdLoaderCallback
import com.ixrovel.themelibrary.NativeAdType
import com.ixrovel.themelibrary.NonDraggableBottomSheetDialog
import com.ixrovel.themelibrary.PremiumAdManager
import com.ixrovel.themelibrary.RemotConfigUtils
import com.ixrovel.themelibrary.ThemeUtils
import com.ixrovel.themelibrary.applyTitleStyle
import com.ixrovel.themelibrary.crosspromotion.RetrofitUtils
import com.ixrovel.themelibrary.crosspromotion.retrofit.AppDataResponse
import com.ixrovel.themelibrary.deleteutil.DeleteDialog
import com.ixrovel.themelibrary.deleteutil.DeleteDialogListener
import com.ixrovel.themelibrary.model.PremiumThresholdModal
import com.ixrovel.themelibrary.ui.AppProgressDialog
import com.ixrovel.themelibrary.ui.CheckView
import com.simplemobiletools.commons.activities.BaseSimpleActivity
import com.simplemobiletools.commons.extensions.beGone
import com.simplemobiletools.commons.extensions.beVisible
import com.simplemobiletools.commons.extensions.formatSize
import com.simplemobiletools.filemanager.pro.R
import com.simplemobiletools.filemanager.pro.databinding.FilterDuplicateFragmentBinding
import com.simplemobiletools.filemanager.pro.helpers.DataViewModel
import com.simplemobiletools.filemanager.pro.models.ListItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

/**
 * Serves as its own coroutine scope through MainScope, and is passed as `this` to the adapter, so
 * the adapter's selection callbacks land in the DuplicateItemsListener overrides below.
 */
class FilterDuplicateFragment : Fragment(), CoroutineScope, DuplicateItemsListener {
    companion object {
        /**
         * `name` is stored under "idExtra" and read back as fileType in onCreate, so only 198, 199
         * or 200 start a load. folderPath may be null and is forwarded to the photo and video
         * loads only; the audio load never receives it.
         */
        fun newInstance(name: Int, folderPath: String?): FilterDuplicateFragment {
            val myFragment = FilterDuplicateFragment()

            val args = Bundle()
            args.putInt("idExtra", name)
            args.putString("FOLDER_PATH_EXTRA", folderPath)
            myFragment.arguments = args
            return myFragment
        }

        fun openPremiumFromClick(fragment: FilterDuplicateFragment) = fragment.openPremiumScreen()

        fun getThresholdOf(fragment: FilterDuplicateFragment, modal: PremiumThresholdModal?) = fragment.getDeleteThreshold(modal)

        fun showRewardedAdFor(fragment: FilterDuplicateFragment, adType: String?) = fragment.showRewardedAdDialog(adType ?: "")

        fun getFileType(fragment: FilterDuplicateFragment) = fragment.fileType

        fun isExpandedOf(fragment: FilterDuplicateFragment) = fragment.isExpanded

        fun notifyItemsDeleted(fragment: FilterDuplicateFragment, deletedSize: String) = fragment.onItemsDeleted(deletedSize)

        fun setInterstitialAdOf(fragment: FilterDuplicateFragment, ad: InterstitialAd?) {
            fragment.interstitialAd = ad
        }

        fun setDynamicAdEnabled(fragment: FilterDuplicateFragment, enabled: Boolean) {
            fragment.isDynamicAdEnabled = enabled
        }

        fun setNativeAdOf(fragment: FilterDuplicateFragment, ad: NativeAd?) {
            fragment.nativeAd = ad
        }

        fun showNativeAdFor(fragment: FilterDuplicateFragment, ad: NativeAd?, container: FrameLayout?) = fragment.showNativeAd(ad, container)

        fun getBindingOf(fragment: FilterDuplicateFragment) = fragment.getBinding()
    }

    /**
     * Scoped to this fragment by ViewModelProvider(this). It stays null when the host is not a
     * BaseSimpleActivity, and then no load or reload below runs.
     */
    private var dataViewModel: DataViewModel? = null
    private var adapter: FilterDuplicateAdapter? = null
    private var baseActivity: BaseSimpleActivity? = null
    private var folderPath: String? = null
    private var interstitialAd: InterstitialAd? = null
    private var nativeAd: NativeAd? = null
    private var isDynamicAdEnabled: Boolean = false
    /**
     * Selects the branch in onViewCreated, updateEmptyImage, confirmDeleteItems and
     * onItemsDeleted: 198 photos, 199 videos, 200 audio. It is nullable because arguments may be
     * absent.
     */
    private var fileType:Int? = 0
    /**
     * Holds only groups with at least two files. The index of a group here equals the
     * groupNoInDuplicate stamped on its items by createGroups, and it is the position used by
     * onItemChecked and onItemUnchecked.
     */
    private var groups:ArrayList<FilterDuplicateGroupDataClass>? = null
    private var promoAdView: View? = null
    private var nativeAdView: NativeAdView? = null
    private var isDataLoaded = false
    /**
     * While true, every observer emission rebuilds the list directly. Otherwise the rebuild runs
     * only inside showInterstitialAd, and only when an interstitial is held.
     */
    private var isInitialLoad = true
    private var deleteStatusView: View? = null
    private var bottomSheetDialog: NonDraggableBottomSheetDialog? = null
    /**
     * Blocks a second delete while one is running. It is set before deletion starts and cleared in
     * showDeleteResult, or when the system request is refused in onActivityResult.
     */
    private var isDeleting = false
    /**
     * Flat list of every file in every kept group, in group order. Positions passed to
     * onItemOpened and onItemDeleted index into it. createGroups refills the same instance, so an
     * adapter holding it sees the new content.
     */
    private var allItems: ArrayList<ListItem>? = null
    /**
     * Backs coroutineContext. It is separate from lifecycleScope, which most launches below use
     * instead.
     */
    private val coroutineScope = MainScope()
    override val coroutineContext: CoroutineContext
        get() = coroutineScope.coroutineContext

    /**
     * Groups picked in the collapsed view. It is reached only through getSelectedGroups and is
     * mutated in place, never replaced.
     */
    private val selectedGroupsHolder: ArrayList<FilterDuplicateGroupDataClass> by lazy { createGroupList() }
    /**
     * Number of entries added through onItemChecked or selectAllGroups. When it equals
     * groups.size, allSelected becomes true in the collapsed view.
     */
    private var selectedGroupCount:Int = 0

    /**
     * Paths of single files picked in the expanded view. getSelectedItems exposes the live list,
     * so callers see later changes.
     */
    private val selectedItemsHolder: ArrayList<String> by lazy { createItemList() }

    private fun createItemList(): ArrayList<String> = arrayListOf()

    /**
     * Sum of the sizes of every file except index 0 in each selected group. This is what the
     * keep-first choice would delete.
     */
    private var selectedSize= 0L
    /**
     * Count of files except index 0 across the selected groups. A group of n files adds n - 1.
     */
    private var selectedCount = 0
    /**
     * Sum of the sizes of the paths in selectedItemsHolder. It is kept separately from
     * selectedSize so each view shows its own total.
     */
    private var selectedItemsSize= 0L
    /**
     * Means "every group" when collapsed and "every selectable file" when expanded. requestDelete
     * reads it to route through the premium threshold check, and onItemsDeleted reads it to bump
     * the stored click counter.
     */
    private var allSelected = false
    /**
     * Toggled by llExpandCollapse. It decides which of the two selection models the select-all, delete
     * and counter code use.
     */
    private var isExpanded = false
    /**
     * Size shown as freed space after a delete that needs a system result. It is set through
     * setPendingDeleteSize or, below Android R, from the bottom sheet's delete callback.
     */
    private var pendingDeleteSize = 0L

    /**
     * Reached after a rewarded or interstitial ad started from showRewardedAdDialog. Earning the
     * reward continues straight to the delete options.
     */
    val premiumAdCallback: PremiumAdManager.PremiumAdCallback = object : PremiumAdManager.PremiumAdCallback {
        override fun onAdSuccess(activity: Activity) {
            showDeleteOptions()
        }

        override fun onAdFailed(activity: Activity) {
            ThemeUtils.showAdNotAvailableMessage(activity)
        }
    }

    /**
     * Non-null only between onCreateView and onDestroyView. Every access goes through
     * getBinding()?., so callbacks that arrive after the view is gone change nothing on screen.
     */
    private var binding: FilterDuplicateFragmentBinding? = null
    private fun getBinding(): FilterDuplicateFragmentBinding? {
       return binding
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Bundle.getInt returns 0 when the key is missing. That matches no type branch, so no data
        // is loaded and the generic empty image is used.
        fileType = arguments?.getInt("idExtra")
        folderPath = arguments?.getString("FOLDER_PATH_EXTRA")
    }

    private fun createGroupList(): ArrayList<FilterDuplicateGroupDataClass> = arrayListOf()


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // attachToRoot is false because the fragment manager attaches the returned root itself.
        binding = FilterDuplicateFragmentBinding.inflate(inflater, container, false)

        // The view model is created only for a BaseSimpleActivity host. The adapter and
        // DeleteDialog also cast the activity to this type.
        if (activity != null && activity is BaseSimpleActivity) {
            baseActivity = activity as BaseSimpleActivity
            dataViewModel = ViewModelProvider(this)[DataViewModel::class.java]
        }
        return getBinding()?.root
    }

    /**
     * Ad views are detached before binding is cleared, so the container no longer holds them once
     * the view is destroyed.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        // Remove the ad views so the ad objects are not kept by this fragment.
        getBinding()?.scanningAdView?.removeAllViews()

        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Read once per view creation. showNativeAd later uses it to pick between the dynamic
        // template and the inflated layout.
        isDynamicAdEnabled = RemotConfigUtils.isDynamicNativeAdEnabled(activity)

        // Three cases. A non-premium user online gets native ads, a non-premium user offline gets
        // the offline cross-promo, and a premium user gets no ads.
        if (activity != null && !ThemeUtils.isPremiumUser(activity) && ThemeUtils.isInternetAvailable()) {
            if (isDynamicAdEnabled) {
                // DYNAMIC ADS LOGIC: show the preloaded ad and load a new one
                nativeAd = MyApplication.getPreloadedNativeAd()
                // A preloaded ad is shown at once, yet a fresh load is still started below in this
                // dynamic branch.
                if (nativeAd != null) {
                    showNativeAd(nativeAd, getBinding()?.scanningAdView)
                }

                // Runs on IO. loadNativeAd itself moves the loaded-ad handling back to Main.
                lifecycleScope.launch(Dispatchers.IO) {
                    loadNativeAd()
                }
            } else {
                // EXISTING ADS LOGIC: Use Old Layout

                nativeAdView = layoutInflater.inflate(com.ixrovel.themelibrary.R.layout.native_ad_layout_videolist_new, null)
                    .findViewById<NativeAdView>(com.ixrovel.themelibrary.R.id.ad_view)
                // The inflated ad view stays GONE until an ad is bound into it.
                nativeAdView?.visibility = View.GONE

                nativeAd = MyApplication.getPreloadedNativeAd()

                if (nativeAd != null) {
                    // Ad already preloaded, so show it immediately.
                    nativeAdView?.beVisible()
                    nativeAdView?.let { populateNativeAdView(nativeAd, it) }
                } else {
                    // Not ready yet, so load on background thread.
                    lifecycleScope.launch(Dispatchers.IO) {
                        loadNativeAd()
                    }
                }

                // The promo view is built before placeNativeAd so it can be shown first when the
                // remote display time is 100 or more.
                if (RemotConfigUtils.isPromoAdEnabled()) {
                    loadPromoAd()
                }

                // placeNativeAd returns without attaching anything while nativeAd is still null.
                placeNativeAd(getBinding()?.scanningAdView)
            }

        } else if (activity != null && !ThemeUtils.isPremiumUser(activity) && !ThemeUtils.isInternetAvailable()) {
            // With no connection, no native load is started. showCrossPromo runs with the
            // "offline" source tag.
            Log.d("CpAdsEngine", "Filter duplicate: offline, showing Cross Promo.")
            isInitialLoad = true
            showCrossPromo("offline")
        } else {
            isInitialLoad = true
        }

        // Finishes the whole host activity, not only this fragment.
        getBinding()?.tvStopSearching?.setOnClickListener {
            activity?.finish()
        }

        // Routes through the activity's back handling rather than popping the fragment directly.
        getBinding()?.back?.setOnClickListener {
            (activity as? ComponentActivity)?.onBackPressed()
        }

        // Only flips the view mode. Counters of the mode being left are not cleared, and
        // updateSelectionView recomputes allSelected for the new mode.
        getBinding()?.llExpandCollapse?.setOnClickListener {
            isExpanded = !isExpanded
            updateSelectionView()
        }
        getBinding()?.close?.setOnClickListener {
            exitSelectionMode()
        }

        getBinding()?.llDeleteAll?.setOnClickListener {
            getBinding()?.llDeleteAll?.beGone()
            getBinding()?.llSelectAll?.beVisible()
            getBinding()?.close?.beVisible()
            getBinding()?.back?.beGone()
            // Switches every row into selection mode. notifyDataSetChanged redraws all visible
            // rows with their check state.
            adapter?.setSelectable(true)
            adapter?.notifyDataSetChanged()
        }

        // Taps are ignored while isDeleting is true, so a running delete cannot be started again.
        getBinding()?.duplicateBottom?.btnCleanNow?.setOnClickListener {
            if(!isDeleting)
                requestDelete()
        }

        // Clears both selection models. The header icons are swapped back only in the expanded
        // view.
        getBinding()?.duplicateBottom?.btnCleanDeselect?.setOnClickListener {
            resetSelection()
            if (isExpanded) {
                getBinding()?.close?.beGone()
                getBinding()?.back?.beVisible()
            }
        }

        // allSelected is flipped first and the new value picks the action: selecting or clearing
        // items when expanded, or whole groups when collapsed. The bottom bar is shown or hidden
        // to match.
        getBinding()?.llSelectAll?.setOnClickListener {
            allSelected = !allSelected
            if (allSelected) {
                getBinding()?.rlSelectStat?.beVisible()
                getBinding()?.duplicateBottom?.cleanBarLayout?.beVisible()
                if (isExpanded) {
                    getBinding()?.close?.beVisible()
                    getBinding()?.back?.beGone()
                    selectAllItems()
                } else {
                    selectAllGroups()
                }
            } else {
                if (isExpanded) {
                    getBinding()?.close?.beGone()
                    getBinding()?.back?.beVisible()
                    clearItemSelection()
                } else {
                    clearGroupSelection()
                }
                getBinding()?.rlSelectStat?.beGone()
                getBinding()?.duplicateBottom?.cleanBarLayout?.beGone()
            }
        }

        // Sets the type-specific empty image before any data arrives.
        updateEmptyImage()

        // Each type branch sets the title, starts a load and observes the matching LiveData.
        // Observing with viewLifecycleOwner ends the observation when the view is destroyed.
        if (fileType == 198) {
            getBinding()?.fragmentTitle?.text = activity?.getString(com.ixrovel.themelibrary.R.string.photos)

            if (context != null)
                dataViewModel?.fetchPhotos(requireContext(), false, folderPath)
            // Fires again after every reload, including the reload in onItemsDeleted, so the group
            // list is rebuilt after each delete.
            dataViewModel?.photosList?.observe(viewLifecycleOwner) { photos ->
                isDataLoaded = true
                // Only trigger processing if list is not empty OR if it is explicitly empty
                if (photos.isNotEmpty() || photos.isEmpty()) {
                    // createGroups also refills allItems, so groups and the flat list always come
                    // from the same emission.
                    groups = createGroups(photos as ArrayList<ListItem>)
                }
                // On the first render the loading layout is replaced by the main layout and the
                // adapter is built.
                if (isInitialLoad) {
                    getBinding()?.llOptionsMenu?.beVisible()
                    getBinding()?.rlScanning?.beGone()
                    updateListVisibility()
                } else {
                    // Later emissions rebuild the list only through the interstitial path, and
                    // only when an interstitial is held.
                    if (interstitialAd != null) {
                        showInterstitialAd {
                            refreshPhotosAfterAd()
                        }
                    }
                }

            }
        } else if (fileType == 199) {
            // Videos follow the photo flow and also reveal rlData before building the list.
            getBinding()?.fragmentTitle?.text = activity?.getString(com.ixrovel.themelibrary.R.string.videos_title)

            if (context != null)
                dataViewModel?.fetchVideos(requireContext(), false, folderPath)
            dataViewModel?.videosList?.observe(viewLifecycleOwner) { videos ->
                isDataLoaded = true
                if (videos.isNotEmpty() || videos.isEmpty()) {
                    groups = createGroups(videos as ArrayList<ListItem>)
                }
                if (isInitialLoad) {
                    getBinding()?.rlData?.beVisible()
                    getBinding()?.llOptionsMenu?.beVisible()
                    getBinding()?.rlScanning?.beGone()
                    updateListVisibility()
                } else {
                    if (interstitialAd != null) {
                        showInterstitialAd {
                            refreshVideosAfterAd()
                        }
                    }
                }
            }
        } else if (fileType == 200) {
            // Audio loads without folderPath.
            getBinding()?.fragmentTitle?.text = activity?.getString(com.ixrovel.themelibrary.R.string.songs)
            if (context != null)
                dataViewModel?.fetchAudios(requireContext(), false)
            // Handles the audio emission the same way as the photo and video observers.
            dataViewModel?.audiosList?.observe(viewLifecycleOwner) { audioFiles ->
                isDataLoaded = true
                if (audioFiles.isNotEmpty() || audioFiles.isEmpty()) {
                    groups = createGroups(audioFiles as ArrayList<ListItem>)
                }
                if (isInitialLoad) {
                    getBinding()?.rlData?.beVisible()
                    getBinding()?.llOptionsMenu?.beVisible()
                    getBinding()?.rlScanning?.beGone()
                    updateListVisibility()
                } else {
                    if (interstitialAd != null) {
                        showInterstitialAd {
                            refreshAudioAfterAd()
                        }
                    }
                }
            }
        }
    }

    /**
     * All three refresh methods just rebuild the list view from the current groups.
     */
    private fun refreshPhotosAfterAd() {
        updateListVisibility()
    }

    private fun refreshVideosAfterAd() {
        updateListVisibility()
    }

    private fun refreshAudioAfterAd() {
        updateListVisibility()
    }


    /**
     * Falls back to the generic image for any type code outside 198 to 200.
     */
    private fun updateEmptyImage() {
        if (fileType == 198) {
            getBinding()?.ivZrpImage?.setImageResource(com.ixrovel.themelibrary.R.drawable.zrp_photo_fd_img)
        } else if (fileType == 199) {
            getBinding()?.ivZrpImage?.setImageResource(com.ixrovel.themelibrary.R.drawable.zrp_video_fd_img)
        } else if(fileType == 200) { // Audio Logic Condition
            getBinding()?.ivZrpImage?.setImageResource(com.ixrovel.themelibrary.R.drawable.zrp_music_fd_img)
        }
        else {
            getBinding()?.ivZrpImage?.setImageResource(com.simplemobiletools.commons.R.drawable.zrp_image)
        }
    }

    // --- CROSS-PROMO FALLBACK ---
    private fun showCrossPromo(crossPromoType: String) {
        // Runs on Main. It exits when the fragment is detached, its view is gone, the activity is
        // not running, the user is premium or a native ad already exists, so a promo never
        // replaces a real ad.
        lifecycleScope.launch(Dispatchers.Main) {
            try {
                // Captures the activity once, so the checks below all use the same reference.
                val context = activity ?: return@launch
                if (!isAdded || view == null) return@launch

                // 1. Basic Ad Checks
                if (!ThemeUtils.isActivityRunning(context) || ThemeUtils.isPremiumUser(context)) return@launch
                // Once a native ad is assigned, every later promo request is skipped.
                if (nativeAd != null) return@launch
                val binding = getBinding() ?: return@launch
                val adContainer = binding.scanningAdView

                // 2. Prepare Layout (Unhide the container)
                adContainer.visibility = View.VISIBLE

                // 3. Source tag depends on whether the promo is shown offline
                val isOffline = crossPromoType == "offline"
                // Only "offline" maps to filter_duplicate_offline. "loading" and "load_failed"
                // both map to filter_duplicate_failed, while the raw type is still passed to the
                // SDK.
                val sourceTag = if (isOffline) "filter_duplicate_offline" else "filter_duplicate_failed"

                // 4. Unified Call to SDK
                CrossPromoManager.showMediumPromo(adContainer, sourceTag, crossPromoType)

            } catch (e: Throwable) {
                // Catch all exceptions to prevent the app from crashing if the SDK logic hits an error
            }
        }
    }
    // --- END CROSS-PROMO FALLBACK ---


    private fun updateListVisibility() {

        // A null group list is not treated as empty. It falls into the else branch, which shows
        // rlData but builds no adapter.
        if (groups?.isEmpty() == true) {
            getBinding()?.rlData?.beGone()
            updateEmptyImage()
            getBinding()?.zrpFileFilterDuplicate?.visibility = View.VISIBLE
            getBinding()?.duplicateItemsList?.visibility = View.GONE
            // Lets the host react to the empty result, for example by changing its own chrome.
            if (activity != null && activity is FilterDuplicateDetailActivity) {
                (activity as FilterDuplicateDetailActivity).hideAds()
            }
        } else  {
            getBinding()?.rlData?.beVisible()

            // The adapter is built only for a FilterDuplicateDetailActivity host and a non-null
            // group list.
            if (activity != null && activity is FilterDuplicateDetailActivity && groups != null) {
                (activity as FilterDuplicateDetailActivity).showAds()
                getBinding()?.zrpFileFilterDuplicate?.visibility = View.GONE
                getBinding()?.duplicateItemsList?.visibility = View.VISIBLE
                // A new adapter is created on every call with the current isExpanded and the
                // shared allItems instance. Fragment-side counters are not reset here.
                adapter = FilterDuplicateAdapter(
                    activity as BaseSimpleActivity,
                    groups!!,
                    this,
                    false,
                    isExpanded,
                    allItems
                )
                getBinding()?.duplicateItemsList?.adapter = adapter
            }
        }
    }


    /**
     * Called after llExpandCollapse is toggled. It syncs the header controls, the bottom bar and
     * allSelected with whichever selection model is now active.
     */
    private fun updateSelectionView() {
        if (isExpanded) {
            getBinding()?.llDeleteAll?.beGone()
            getBinding()?.llSelectAll?.beVisible()
            getBinding()?.imgCollapseExpand?.scaleY = -1f
            getBinding()?.tvExpand?.text = activity?.getString(com.ixrovel.themelibrary.R.string.collapse)
            // The first file of each group cannot be picked, so the selectable count is
            // allItems.size - groups.size. For example, groups of 2, 3 and 4 files give 9 - 3 = 6.
            allSelected = getSelectedItems().size == (allItems?.size ?: 0) - (groups?.size ?: 0)
            if (getSelectedItems().isNotEmpty()) {
                getBinding()?.rlSelectStat?.beVisible()
                getBinding()?.duplicateBottom?.cleanBarLayout?.beVisible()

                getBinding()?.duplicateBottom?.cleanBarFree?.text = selectedItemsSize.formatSize()
                getBinding()?.duplicateBottom?.cleanBarCount?.let {
                    it.text = it.context.getString(
                        com.ixrovel.themelibrary.R.string.selected_count_label,
                        getSelectedItems().size.toString()
                    )
                }

                getBinding()?.close?.beVisible()
                getBinding()?.back?.beGone()
            } else {
                getBinding()?.close?.beGone()
                getBinding()?.back?.beVisible()


                getBinding()?.rlSelectStat?.beGone()
                getBinding()?.duplicateBottom?.cleanBarLayout?.beGone()

            }
            // The adapter shows every file row in the expanded view.
            adapter?.expand()
        } else {
            // Header controls follow the adapter's selection mode in the collapsed view.
            if (adapter?.isSelectable() == true) {
                getBinding()?.llSelectAll?.beVisible()
                getBinding()?.llDeleteAll?.beGone()
                getBinding()?.close?.beVisible()
                getBinding()?.back?.beGone()
            } else {
                getBinding()?.llDeleteAll?.beVisible()
                getBinding()?.llSelectAll?.beGone()
                getBinding()?.close?.beGone()
                getBinding()?.back?.beVisible()
            }
            // The bar appears only if group selections made before expanding still remain.
            if (selectedGroupCount > 0) {
                getBinding()?.rlSelectStat?.beVisible()
                getBinding()?.duplicateBottom?.cleanBarLayout?.beVisible()

                getBinding()?.duplicateBottom?.cleanBarFree?.text = selectedSize.formatSize()
                getBinding()?.duplicateBottom?.cleanBarCount?.let {
                    it.text = it.context.getString(
                        com.ixrovel.themelibrary.R.string.selected_count_label,
                        selectedCount.toString()
                    )
                }
            } else {
                getBinding()?.rlSelectStat?.beGone()
                getBinding()?.duplicateBottom?.cleanBarLayout?.beGone()

            }
            // Compares the picked group count with the number of groups, and is false while groups
            // is null.
            allSelected =
                if (groups == null) false else (selectedGroupCount == groups!!.size)
            getBinding()?.imgCollapseExpand?.scaleY = 1f
            getBinding()?.tvExpand?.text = getString(com.ixrovel.themelibrary.R.string.expand)
            adapter?.collapse()
        }
        // Keeps the select-all check in line with the recomputed flag in both views.
        getBinding()?.icSelectAll?.setChecked(allSelected)
    }

    /**
     * Full reset used after a finished delete. Unlike resetSelection, it also turns off selection
     * mode and clears pendingDeleteSize, and it redraws every row.
     */
    fun clearAllSelections() {
        getBinding()?.llDeleteAll?.beVisible()
        getBinding()?.llSelectAll?.beGone()
        getBinding()?.close?.beGone()
        getBinding()?.back?.beVisible()
        getBinding()?.rlSelectStat?.beGone()
        getBinding()?.duplicateBottom?.cleanBarLayout?.beGone()
        adapter?.setSelectable(false)
        getSelectedGroups().clear()
        allSelected = false
        selectedGroupCount = 0
        selectedSize = 0L
        selectedCount = 0
        selectedItemsSize = 0L
        pendingDeleteSize = 0L
        getBinding()?.duplicateBottom?.cleanBarFree?.text = selectedSize.formatSize()
        getBinding()?.duplicateBottom?.cleanBarCount?.let {
            it.text = it.context.getString(com.ixrovel.themelibrary.R.string.selected_count_label, selectedCount.toString())
        }
        getBinding()?.icSelectAll?.setChecked(false)
        getSelectedItems().clear()
        adapter?.notifyDataSetChanged()
    }

    /**
     * Turns off the adapter's selection mode, then clears all counters through resetSelection.
     */
    fun exitSelectionMode() {
        if (isExpanded) {
            getBinding()?.back?.beVisible()
        } else {
            getBinding()?.llDeleteAll?.beVisible()
            getBinding()?.llSelectAll?.beGone()
        }
        getBinding()?.close?.beGone()
        getBinding()?.back?.beVisible()
        getBinding()?.rlSelectStat?.beGone()
        getBinding()?.duplicateBottom?.cleanBarLayout?.beGone()
        adapter?.setSelectable(false)
        resetSelection()
    }

    /**
     * Clears both selection models and the adapter's marks but leaves selection mode and
     * pendingDeleteSize untouched.
     */
    private fun resetSelection() {
        allSelected = false
        getSelectedGroups().clear()
        getSelectedItems().clear()
        selectedGroupCount = 0
        selectedSize = 0L
        selectedItemsSize = 0L
        selectedCount = 0
        getBinding()?.duplicateBottom?.cleanBarFree?.text = selectedSize.formatSize()
        getBinding()?.duplicateBottom?.cleanBarCount?.let {
            it.text = it.context.getString(com.ixrovel.themelibrary.R.string.selected_count_label, selectedCount.toString())
        }
        getBinding()?.icSelectAll?.setChecked(false)
        getBinding()?.rlSelectStat?.beGone()
        getBinding()?.duplicateBottom?.cleanBarLayout?.beGone()
        adapter?.clearSelection()
    }

    /**
     * Clears only the expanded-view state. Group counters stay as they were.
     */
    private fun clearItemSelection() {
        getSelectedItems().clear()
        selectedItemsSize = 0L
        getBinding()?.icSelectAll?.setChecked(false)

        getBinding()?.rlSelectStat?.beGone()
        getBinding()?.duplicateBottom?.cleanBarLayout?.beGone()
        adapter?.deselectAllItems()
    }

    /**
     * Clears only the collapsed-view state. Picked item paths stay as they were.
     */
    private fun clearGroupSelection() {
        getSelectedGroups().clear()
        selectedGroupCount = 0
        selectedSize = 0L
        selectedCount = 0

        getBinding()?.duplicateBottom?.cleanBarFree?.text = selectedSize.formatSize()
        getBinding()?.duplicateBottom?.cleanBarCount?.let {
            it.text = it.context.getString(com.ixrovel.themelibrary.R.string.selected_count_label, selectedCount.toString())
        }
        getBinding()?.icSelectAll?.setChecked(false)

        getBinding()?.rlSelectStat?.beGone()
        getBinding()?.duplicateBottom?.cleanBarLayout?.beGone()
        adapter?.deselectAllGroups()
    }

    /**
     * A select-all delete first reads the remote premium threshold and the stored click counter
     * off the main thread. It then returns to Main and passes both, with this fragment, to
     * checkDeleteAction.
     */
    private fun requestDelete() {
        if (allSelected) {
            CoroutineScope(Dispatchers.IO).launch {
                // The threshold model is the input getDeleteThreshold parses.
                val config = RemotConfigUtils.getPremiumThreshold(activity)
                val clickCount = AppThemePrefrences.getLong(activity, "DUPLICATE_CLICK_COUNT",0L)

                withContext(Dispatchers.Main) {
                    checkDeleteAction(config, this@FilterDuplicateFragment,clickCount)
                }
            }
        } else {
            // A partial selection skips the threshold check and goes straight to the delete
            // options.
            showDeleteOptions()
        }
    }

    /**
     * Opens the premium screen through an implicit intent action, or shows a no-connection toast
     * when offline.
     */
    private fun openPremiumScreen() {
        if (ThemeUtils.isInternetAvailable()) {
            val addIntent = (Intent("com.ixrovel.music.PremiumPackScreenNot"))
            startActivity(addIntent)
        } else {
            ThemeUtils.showNoInternetToast(activity)
        }
    }

    /**
     * Offers a short ad in exchange for the delete feature. Both ad kinds report through
     * premiumAdCallback, which opens the delete options once the reward is earned.
     */
    private fun showRewardedAdDialog(adType: String) {
        if (activity != null) {
            val dialog = Dialog(requireActivity())
            dialog.setCanceledOnTouchOutside(true)
            val dialogView = LayoutInflater.from(activity)
                .inflate(com.ixrovel.customthemelib.R.layout.rewarded_ad_dialog, null)
            val premiumText = SpannableString(dialogView.context.getString(com.ixrovel.themelibrary.R.string.go_premium))
            // Underlines the whole "go premium" text, from index 0 to its length.
            premiumText.setSpan(UnderlineSpan(), 0, premiumText.length, 0)
            (dialogView.findViewById<View>(com.ixrovel.customthemelib.R.id.unlock_all) as TextView).text = premiumText
            (dialogView.findViewById<View>(com.ixrovel.customthemelib.R.id.text5) as TextView).text =
                dialogView.context.getString(com.ixrovel.themelibrary.R.string.watch_short_video_to_access_feature)
            (dialogView.findViewById<View>(R.id.title) as TextView).applyTitleStyle()
            (dialogView.findViewById<View>(R.id.title) as TextView).text =
                dialogView.context.getString(com.ixrovel.themelibrary.R.string.filter_duplicate_title)
            dialogView.findViewById<View>(com.ixrovel.customthemelib.R.id.unlock_all).setOnClickListener {
                openPremiumScreen()
            }
            dialog.setContentView(dialogView)
            dialog.show()
            dialogView.findViewById<View>(com.ixrovel.customthemelib.R.id.cancel).setOnClickListener {
                dialog.dismiss()
            }
            dialogView.findViewById<View>(com.ixrovel.customthemelib.R.id.watch_ad).setOnClickListener {
                if (ThemeUtils.isInternetAvailable()) {
                    // "I" loads an interstitial. Any other value loads a rewarded ad.
                    if (adType == "I") {
                        activity?.let { PremiumAdManager().loadInterstitialAd(it, premiumAdCallback) }
                    } else {
                        activity?.let { PremiumAdManager().loadRewardedAd(it, premiumAdCallback) }
                    }
                } else {
                    ThemeUtils.showNoInternetToast(activity)
                }
                // The dialog closes after the watch button whether or not a load was started.
                dialog.dismiss()
            }
        }
    }

    /**
     * Turns the remote threshold string into a number. A null or empty value gives 0, and "5"
     * gives 5.
     */
    private fun getDeleteThreshold(thresholdModal: PremiumThresholdModal?): Long {
        val threshold = thresholdModal?.filter_duplicate?.threshold
        // TextUtils.isEmpty is true for null too, so the non-null assertion below only runs on
        // text.
        if (!TextUtils.isEmpty(threshold)) {
            return threshold!!.toLong()
        }
        return 0L
    }

    /**
     * Does nothing while a delete is running.
     */
    fun showDeleteOptions() {
        if (!isDeleting) {
            var exceptFirst = true
            // In the expanded view the picked paths go straight to confirmation with no keep-first
            // or keep-last dialog.
            if (isExpanded) {
                confirmDeleteItems(getSelectedItems())
                return
            } else {
                // Collapsed view: a dialog asks which copy of each group to keep. Keep-first is
                // preselected.
                val dialog = activity?.let { Dialog(it, com.ixrovel.themelibrary.R.style.DeleteDialogTheme) }
                dialog?.setCanceledOnTouchOutside(true)
                val dialogView = LayoutInflater.from(activity)
                    .inflate(R.layout.filter_duplicate_dialog, null)

                // The two check views act as a radio pair: each row sets its own box and clears
                // the other.
                dialogView.findViewById<CheckView>(R.id.checkbox_except_first)?.setChecked(true)
                dialogView.findViewById<LinearLayout>(R.id.ll_except_first)?.setOnClickListener {
                    exceptFirst = true
                    dialogView.findViewById<CheckView>(R.id.checkbox_except_first)?.setChecked(true)
                    dialogView.findViewById<CheckView>(R.id.checkbox_except_last)?.setChecked(false)
                }

                dialogView.findViewById<View>(R.id.ll_except_last)?.setOnClickListener {
                    exceptFirst = false
                    dialogView.findViewById<CheckView>(R.id.checkbox_except_first)?.setChecked(false)
                    dialogView.findViewById<CheckView>(R.id.checkbox_except_last)?.setChecked(true)
                }

                dialogView.findViewById<View>(R.id.positive_delete)?.setOnClickListener {
                    // Keep-first deletes indexes 1 to n-1 of each selected group. For a group [A,
                    // B, C] that is B and C.
                    if (exceptFirst) {
                        val list = ArrayList<String>()
                        for (group: FilterDuplicateGroupDataClass in getSelectedGroups()) {
                            // Starting at 1 leaves index 0, the positionInDuplicate 0 item, on disk.
                            for (i in 1 until group.listOfItems.size) {
                                list.add(group.listOfItems[i].path)
                            }
                            dialog?.dismiss()
                        }
                        confirmDeleteItems(list)
                        return@setOnClickListener
                    } else {
                        // Keep-last deletes indexes 0 to n-2. For a group [A, B, C] that is A and
                        // B.
                        val list = ArrayList<String>()
                        for (group in getSelectedGroups()) {
                            // Stops before the last index, the item createGroups marked with
                            // positionInDuplicate 2.
                            for (i in 0 until group.listOfItems.size - 1) {
                                list.add(group.listOfItems[i].path)
                            }
                            dialog?.dismiss()
                        }
                        confirmDeleteItems(list)
                    }

                }
                dialog?.setContentView(dialogView)
                dialog?.show()
            }
        }
    }

    /**
     * From Android R upward the list goes straight to the system-level delete. Below R a
     * confirmation dialog is shown first, and deletion starts only from its listener.
     */
    private fun confirmDeleteItems(listToDelete: ArrayList<String>) {
        if (ThemeUtils.isAndroidROrAbove()) {
            deleteFilesAboveQ(listToDelete)
        } else {
            // The dialog body depends on the media type. Any other type gets an empty body.
            val description: String = when (fileType) {
                199 -> resources.getString(com.ixrovel.themelibrary.R.string.delete_dialog_body_video)
                198 -> resources.getString(com.ixrovel.themelibrary.R.string.delete_dialog_body_photo)
                200 -> resources.getString(com.ixrovel.themelibrary.R.string.delete_dialog_body_audio)
                else -> ""
            }

            // Requires baseActivity, which is set only for a BaseSimpleActivity host. The last
            // argument is passed as true.
            DeleteDialog(
                baseActivity!!,
                resources.getString(com.ixrovel.themelibrary.R.string.delete) + " " +
                        resources.getString(com.ixrovel.themelibrary.R.string.files),
                description,
                DeleteDialogListener { deleteFilesBelowR(listToDelete) },
                true
            )
        }

    }

    /**
     * Marks the delete as running, then hands the paths and this fragment to
     * deleteMultipleFilesAboveQ on IO. No status dialog opens here; onActivityResult opens it for
     * request 20108.
     */
    private fun deleteFilesAboveQ(listToDelete: ArrayList<String>) {
        isDeleting = true
        lifecycleScope.launch(Dispatchers.IO) {
            deleteMultipleFilesAboveQ(
                listToDelete,
                this@FilterDuplicateFragment,
            )
        }
    }

    /**
     * Opens the status sheet before the IO work so the deleting state is visible while files are
     * removed.
     */
    private fun deleteFilesBelowR(listToDelete: ArrayList<String>) {
        isDeleting = true
        // Must run before deletion finishes, because showDeleteResult writes into the view this
        // creates.
        showDeleteStatusDialog()
        CoroutineScope(Dispatchers.IO).launch {
            deleteMultipleFilesBelowR(
                listToDelete,
                this@FilterDuplicateFragment
            )
        }
    }

     /**
      * Finishes a delete: shows the freed size, resets all selection, then reloads the current
      * type so the observer rebuilds the groups.
      */
     private fun onItemsDeleted(sizeToDelete: String) {

        val wasAllSelected = allSelected
        CoroutineScope(Dispatchers.IO).launch {
            // Runs on a background coroutine. Each select-all delete adds 1 to
            // DUPLICATE_CLICK_COUNT, the value requestDelete reads back.
            if(wasAllSelected) {
                val duplicateCount = AppThemePrefrences.getLong(activity, "DUPLICATE_CLICK_COUNT",0L)
                AppThemePrefrences.putLong(activity, "DUPLICATE_CLICK_COUNT",duplicateCount + 1L)
            }
        }

        // Clears isDeleting and switches the status sheet to its done panel.
        showDeleteResult(sizeToDelete)
        clearAllSelections()
        // The reload matches the initial load for each type, with folderPath passed only for
        // photos and videos.
        if (fileType == 198) {
            if(context != null)
                dataViewModel?.fetchPhotos(requireContext(), false, folderPath)
        } else if (fileType == 199) {
            if(context != null)
                dataViewModel?.fetchVideos(requireContext(), false, folderPath)
        } else if (fileType == 200) {
            if(context != null)
                dataViewModel?.fetchAudios(requireContext(), false)
        }
    }

    /**
     * Switches the sheet from the deleting panel to the deleted panel. When no sheet was created,
     * deleteStatusView is null and only isDeleting changes.
     */
    private fun showDeleteResult(size: String) {
        isDeleting = false
        deleteStatusView?.findViewById<LinearLayout>(com.ixrovel.themelibrary.R.id.ll_deleted)?.visibility = View.VISIBLE
        deleteStatusView?.findViewById<LinearLayout>(R.id.ll_deleting)?.visibility = View.GONE
        deleteStatusView?.findViewById<TextView>(com.ixrovel.themelibrary.R.id.tv_freed_space)?.text = size
    }

    /**
     * Builds a new non-draggable sheet on each call and stores its root in deleteStatusView for
     * showDeleteResult.
     */
    private fun showDeleteStatusDialog() {
        val activity = activity
        if (activity != null) {
            bottomSheetDialog = NonDraggableBottomSheetDialog(activity, com.ixrovel.themelibrary.R.style.BootomSheetDialogTheme)
            deleteStatusView = activity.layoutInflater.inflate(R.layout.delete_status_dialog, null)
            bottomSheetDialog?.setContentView(deleteStatusView!!)
            // Reuses the current native ad, or the preloaded one, inside the sheet's own ad
            // container.
            showNativeAd(nativeAd, deleteStatusView?.findViewById(R.id.del_status_ad_container))
            deleteStatusView?.let {
                it.findViewById<TextView>(com.ixrovel.themelibrary.R.id.tv_ok)?.setOnClickListener {
                    bottomSheetDialog?.dismiss()
                }
            }
            bottomSheetDialog?.show()
        }
    }

    /**
     * Public accessors for the delete sizes. The setter feeds the freed-space text shown in
     * onActivityResult.
     */
    fun setPendingDeleteSize(size: Long) {
        pendingDeleteSize = size
    }

    fun getPendingDeleteSize(): Long {
        return pendingDeleteSize
    }

    /**
     * Returns the expanded-view total.
     */
    fun getSelectedItemsSize(): Long {
        return selectedItemsSize
    }

    fun getSelectedSize(): Long {
        return selectedSize
    }

    /**
     * Rebuilds the collapsed selection from scratch. For groups of sizes [10, 10] and [5, 5, 5],
     * selectedCount is 1 + 2 = 3 and selectedSize is 10 + 5 + 5 = 20.
     */
    private fun selectAllGroups() {
        getSelectedGroups().clear()
        allSelected = true
        selectedGroupCount = groups?.size ?: 0
        selectedSize = 0L
        selectedCount = 0
        groups?.let {
            for (i in 0 until it.size) {
                getSelectedGroups().add(groups!!.get(i))
                // A group of n files counts n - 1, since the first copy is kept.
                selectedCount += groups!![i].listOfItems.size - 1
                // Starts at index 1, so the first file's size is not counted, matching keep-first.
                for (j in 1 until groups!![i].listOfItems.size) {
                    selectedSize += groups!![i].listOfItems[j].size
                }
            }
        }
        getBinding()?.icSelectAll?.setChecked(true)
        getBinding()?.duplicateBottom?.cleanBarFree?.text = selectedSize.formatSize()
        getBinding()?.duplicateBottom?.cleanBarCount?.let {
            it.text = it.context.getString(com.ixrovel.themelibrary.R.string.selected_count_label, selectedCount.toString())
        }
        adapter?.selectAllGroups()
    }

    /**
     * Picks every file except those with positionInDuplicate 0, the first of each group. It does nothing
     * when allItems is null.
     */
    private fun selectAllItems() {
        getSelectedItems().clear()
        allSelected = true
        selectedItemsSize = 0L
        allItems?.let {
            for (i in it) {
                // The first item of each group keeps type 0 and is not selected
                if (i.positionInDuplicate != 0) {
                    // For groups of 2 and 3 files this adds 1 + 2 = 3 paths.
                    getSelectedItems().add(i.path)
                    selectedItemsSize += i.size
                }
            }
            getBinding()?.icSelectAll?.setChecked(true)
            getBinding()?.duplicateBottom?.cleanBarFree?.text = selectedItemsSize.formatSize()
            getBinding()?.duplicateBottom?.cleanBarCount?.let { countText ->
                countText.text = countText.context.getString(
                    com.ixrovel.themelibrary.R.string.selected_count_label,
                    getSelectedItems().size.toString()
                )
            }
            adapter?.selectAllItems()
        }
    }

    /**
     * Handles request 20108. On success it formats pendingDeleteSize, opens the status sheet and
     * finishes the delete. On refusal it clears isDeleting and shows a toast.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 20108) {
            if (resultCode == Activity.RESULT_OK) {
                // Formatted before onItemsDeleted, whose clearAllSelections resets
                // pendingDeleteSize to 0.
                val deletedSpace = (pendingDeleteSize).formatSize()
                showDeleteStatusDialog()
                onItemsDeleted(deletedSpace)
            } else {
                // Clears the running flag so the delete button works again after a refusal.
                isDeleting = false
                Toast.makeText(activity, getString(com.ixrovel.themelibrary.R.string.permission_required), Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * `position` is a group index. Out-of-range or null-group calls are ignored. Each call adds
     * the group's counts again, so the totals stay right only while a group is reported once per
     * check.
     */
    override fun onItemChecked(position: Int) {
        if (groups == null || position < 0 || position >= groups!!.size) {
            return
        }

        getBinding()?.rlSelectStat?.beVisible()
        getBinding()?.duplicateBottom?.cleanBarLayout?.beVisible()

        // Select all items in this group,  ignore the first item (index 0)
        getSelectedGroups().add(groups!![position])

        // Update total selected items count
        selectedCount += groups?.get(position)!!.listOfItems.size - 1

        // Adds the sizes of indexes 1 and up, the same files keep-first deletes.
        for (i in 1 until groups!![position].listOfItems.size) {
            selectedSize += groups?.get(position)!!.listOfItems[i].size
        }

        // Once this reaches groups.size, the select-all check turns on.
        selectedGroupCount += 1
        allSelected = (selectedGroupCount == groups!!.size)
        getBinding()?.icSelectAll?.setChecked(allSelected)
        getBinding()?.duplicateBottom?.cleanBarFree?.text = selectedSize.formatSize()
        getBinding()?.duplicateBottom?.cleanBarCount?.let {
            it.text = it.context.getString(com.ixrovel.themelibrary.R.string.selected_count_label, selectedCount.toString())
        }
    }

    /**
     * Reverses onItemChecked for one group index, using the group's current item list for the
     * amounts.
     */
    override fun onItemUnchecked(position: Int) {
        if (groups == null || position < 0 || position >= groups!!.size) {
            return
        }

        // Unselect all items in this group
        getSelectedGroups().remove(groups?.get(position))

        // Update total selected items count
        selectedCount -= groups?.get(position)!!.listOfItems.size - 1

        for (i in 1 until groups!![position].listOfItems.size) {
            selectedSize -= groups?.get(position)!!.listOfItems[i].size
        }
        // Every group has at least two files, so any remaining group keeps this above 0 and the
        // bar stays visible.
        if (selectedCount == 0) {
            getBinding()?.rlSelectStat?.beGone()
            getBinding()?.duplicateBottom?.cleanBarLayout?.beGone()

        }
        allSelected = false
        // Any uncheck ends the all-selected state.
        selectedGroupCount -= 1
        getBinding()?.icSelectAll?.setChecked(allSelected)
        getBinding()?.duplicateBottom?.cleanBarFree?.text = selectedSize.formatSize()
        getBinding()?.duplicateBottom?.cleanBarCount?.let {
            it.text = it.context.getString(com.ixrovel.themelibrary.R.string.selected_count_label, selectedCount.toString())
        }
    }

    /**
     * `position` indexes the flat allItems list, not a group. The path is added without a
     * duplicate check.
     */
    override fun onItemOpened(position: Int) {
        if (position < 0 || position >= (allItems?.size ?: 0)) {
            return
        }
        getBinding()?.rlSelectStat?.beVisible()
        getBinding()?.duplicateBottom?.cleanBarLayout?.beVisible()
        if (isExpanded) {
            getBinding()?.close?.beVisible()
            getBinding()?.back?.beGone()
        }
        // Stores the path, which is also what onItemDeleted removes.
        getSelectedItems().add(allItems!![position].path)

        selectedItemsSize += allItems?.get(position)!!.size

        // Same selectable-count rule as updateSelectionView: all files minus one per group.
        allSelected = getSelectedItems().size == (allItems?.size ?: 0) - (groups?.size ?: 0)
        getBinding()?.icSelectAll?.setChecked(allSelected)
        getBinding()?.duplicateBottom?.cleanBarFree?.text = selectedItemsSize.formatSize()
        getBinding()?.duplicateBottom?.cleanBarCount?.let {
            it.text = it.context.getString(
                com.ixrovel.themelibrary.R.string.selected_count_label,
                getSelectedItems().size.toString()
            )
        }
    }

    /**
     * Removes one path and subtracts its size. The bar hides once no path remains, and allSelected
     * is always false afterwards.
     */
    override fun onItemDeleted(position: Int) {
        if (position < 0 || position >= (allItems?.size ?: 0)) {
            return
        }
        getSelectedItems().remove(allItems!![position].path)
        selectedItemsSize -= allItems?.get(position)!!.size
        if (getSelectedItems().isEmpty()) {
            getBinding()?.rlSelectStat?.beGone()
            getBinding()?.duplicateBottom?.cleanBarLayout?.beGone()

        } else {
            getBinding()?.duplicateBottom?.cleanBarFree?.text = selectedItemsSize.formatSize()
            getBinding()?.duplicateBottom?.cleanBarCount?.let {
                it.text = it.context.getString(
                    com.ixrovel.themelibrary.R.string.selected_count_label,
                    getSelectedItems().size.toString()
                )
            }
        }
        // Removing any single file ends the all-selected state.
        allSelected = false
        getBinding()?.icSelectAll?.setChecked(allSelected)
        if (isExpanded && getSelectedItems().size > 0) {
            getBinding()?.close?.beVisible()
            getBinding()?.back?.beGone()
        } else if (isExpanded) {
            getBinding()?.close?.beGone()
            getBinding()?.back?.beVisible()
        }
    }

    /**
     * Clears any selection, leaving selection mode if it was on, and opens
     * BottomSheetDuplicateItems2 for the long-pressed group.
     */
    override fun onItemLongClicked(position: Int) {
        if (context != null) {
            // Leaving selection mode also resets all counters through exitSelectionMode.
            if (adapter != null && adapter!!.isSelectable()) {
                exitSelectionMode()
            } else {
                resetSelection()
            }
            getBinding()?.rlSelectStat?.beGone()
            getBinding()?.duplicateBottom?.cleanBarLayout?.beGone()

            val items = BottomSheetDuplicateItems2()
            items.setActivity(activity as BaseSimpleActivity)

            groups?.let {
                // An out-of-range position still opens the sheet, only without items set.
                if (position >= 0 && position < it.size) {
                    items.setItems(
                        groups!![position].listOfItems
                    )
                }
            }
            // When `deleteRequested` is true and a path list is given, those paths go to confirmDeleteItems.
            // When `deleteRequested` is false, the selection is reset.
            items.setCallback { deleteRequested, pathsToDelete, size ->
                if (deleteRequested) {
                    // Below R the sheet's size becomes the freed-space value and both selection
                    // totals.
                    if (!ThemeUtils.isAndroidROrAbove()) {
                        pendingDeleteSize = size
                        selectedSize = size
                        selectedItemsSize = size
                    }
                    if (pathsToDelete != null) {
                        confirmDeleteItems(pathsToDelete)
                    }
                } else {
                    resetSelection()
                }

            }

            activity?.let {
                items.show(it.supportFragmentManager, "")
            }

        }
    }

    /**
     * Groups files by fileInfo, or by duplicateKey when fileInfo is null, and
     * keeps only groups with two or more files. For example, A and B sharing fileInfo form one
     * group, while a lone C is dropped.
     */
    fun createGroups(files: ArrayList<ListItem>): ArrayList<FilterDuplicateGroupDataClass> {
        val duplicateGroups = mutableMapOf<Any?, ArrayList<ListItem>>()

        // Group files by their file info, or by the fallback key when it is missing.
        files.forEach { file ->
            if (!file.name.contains("fileManagerInvite")) {
                // Files whose name contains "fileManagerInvite" never enter any group.
                val hashKey =
                    file.fileInfo ?: file.duplicateKey
                if (duplicateGroups.containsKey(hashKey)) {
                    duplicateGroups[hashKey]?.add(file)
                } else {
                    duplicateGroups[hashKey] = arrayListOf(file)
                }
            }
        }

        // Keep only the groups that have more than one file
        val filteredGroups = mutableListOf<ArrayList<ListItem>>()
        // The existing allItems instance is cleared rather than replaced, so references held
        // elsewhere see the new content.
        if(allItems == null) {
            allItems = arrayListOf()
        } else {
            allItems?.clear()
        }
        // Groups come out in the map's key order, which sets both the display order and
        // groupNoInDuplicate.
        for (key in duplicateGroups.keys) {
            val group = duplicateGroups[key]
            // Single-file groups are skipped and get no markers or positions.
            if ((group?.size ?: 0) > 1) {
                duplicateGroups[key]?.let {
                    // The first file gets type 0 and the last gets type 2. The 0 marks the file
                    // that selectAllItems skips.
                    it[0].positionInDuplicate = 0
                    it[it.size - 1].positionInDuplicate = 2
                    filteredGroups.add(it)
                    // groupNoInDuplicate is the group's index in the returned list, counted after
                    // the group was added.
                    for (item in it) {
                        item.groupNoInDuplicate = filteredGroups.size - 1
                    }
                    allItems?.addAll(it)
                }
            }
        }
        // Convert the groups to a list of FilterDuplicateGroupDataClass objects
        return filteredGroups.mapTo(ArrayList()) { FilterDuplicateGroupDataClass(it, false, 0) }
    }

    /**
     * Exposes the current adapter, which is null until updateListVisibility builds one.
     */
    fun getAdapter(): FilterDuplicateAdapter? {
        return adapter
    }

    /**
     * Returns the live path list, not a copy.
     */
    fun getSelectedItems(): ArrayList<String> = selectedItemsHolder

    private fun getSelectedGroups(): ArrayList<FilterDuplicateGroupDataClass> = selectedGroupsHolder

    /**
     * Only builds and fills promoAdView from RetrofitUtils data. It is attached later by
     * placeNativeAd, and only when the display time is 100 or more.
     */
    private fun loadPromoAd() {
        val appData = RetrofitUtils.getPromoAppData()
        if (appData != null && context != null) {
            promoAdView  = layoutInflater.inflate(com.ixrovel.themelibrary.R.layout.grid_home_ad_layout, null)
            if (promoAdView != null) {
                // thumbnail(0.1f) loads a tenth-size version first, with a placeholder until the
                // image loads.
                val requestBuilder = Glide.with(requireContext()).load(appData.iconUrl)
                    .placeholder(com.ixrovel.themelibrary.R.drawable.ic_app_image_placeholder).thumbnail(0.1f)
                requestBuilder.into(promoAdView!!.findViewById<ImageView>(com.ixrovel.music.R.id.icon))
                (promoAdView!!.findViewById<View>(com.ixrovel.themelibrary.R.id.app_name) as TextView).text = appData.appName
                // The icon, the plain view and the banner all open the same promo link.
                promoAdView!!.findViewById<View>(com.ixrovel.music.R.id.icon).setOnClickListener {
                    openPromoLink(appData)
                }
                promoAdView!!.findViewById<View>(com.ixrovel.themelibrary.R.id.without_banner_view).setOnClickListener {
                    openPromoLink(appData)
                }
                promoAdView?.findViewById<ImageView>(com.ixrovel.themelibrary.R.id.banner_image)?.setOnClickListener {
                    openPromoLink(appData)
                }
                // The detail text is set only when non-empty, so the layout's default text stays
                // otherwise.
                if (appData.appDetail != null && !TextUtils.isEmpty(appData.appDetail)) {
                    (promoAdView!!.findViewById<View>(com.ixrovel.themelibrary.R.id.app_detail) as TextView).text = appData.appDetail
                }
            }
        }
    }

    /**
     * Opens the app URL with an ACTION_VIEW intent and logs the click. Any exception, such as no
     * app able to handle the link, is swallowed.
     */
    private fun openPromoLink(appData: AppDataResponse.AppInfoData) {
        try {
            val context = context
            if (context != null) {
                // The analytics event is logged only after startActivity returns without throwing.
                context.startActivity(Intent("android.intent.action.VIEW", Uri.parse(appData.appUrl)))
                FirebaseAnalyticsUtils.logSelectItemEvent(context, appData.appName, "HOME_AD_CLICK")
            }
        } catch (ignored: java.lang.Exception) {
        }
    }

    /**
     * Falls back to the preloaded ad when none is passed. It hides and empties the container when
     * no ad exists or the user is premium, and exits early if the activity is not running.
     */
    private fun showNativeAd(nativeAd: NativeAd?, adContainer: FrameLayout?) {
        if (!ThemeUtils.isActivityRunning(activity) || adContainer == null) return

        // The fallback ad is stored in nativeAd only when the inflated layout attaches it.
        val adToShow = nativeAd ?: MyApplication.getPreloadedNativeAd()

        // An empty, hidden container is left for premium users and for the no-ad case.
        if (adToShow == null || context == null || ThemeUtils.isPremiumUser(context)) {
            adContainer.visibility = View.GONE
            adContainer.removeAllViews()
            return
        }

        // DYNAMIC ADS LOGIC
        if (isDynamicAdEnabled) {
            // The dynamic path renders through NativeAdUtils' small template and returns, without
            // using nativeAdView.
            adContainer.visibility = View.VISIBLE
            com.velvodor.fenster.nativead.showNativeAd(
                activity,
                NativeAdType.DYNAMIC_SMALL_NATIVE_AD,
                adContainer,
                adToShow,
                isDynamicAdEnabled,
                null,
                NativeAdColor.COLOR_PALETTE
            )
            return
        }

        // EXISTING ADS LOGIC
        if (nativeAdView == null) {
            // The inflated layout is created once and reused, so one ad view moves between
            // containers.
            nativeAdView = layoutInflater.inflate(com.ixrovel.themelibrary.R.layout.native_ad_layout_videolist_new, null)
                .findViewById<NativeAdView>(com.ixrovel.themelibrary.R.id.ad_view)
        }

        // Prepares the shared ad view before the ad is bound into it.
        nativeAdView?.beVisible()
        nativeAdView?.let { populateNativeAdView(adToShow, it) }
        if (this.nativeAd == null) this.nativeAd = adToShow
        placeNativeAd(adContainer)
    }

    /**
     * Assigns the asset views to the NativeAdView, fills them from the ad, then registers the ad
     * last so registration sees all assigned views.
     */
    private fun populateNativeAdView(nativeAd: NativeAd?, adView: NativeAdView) {
        // Ad asset views
        adView.headlineView = adView.findViewById(com.ixrovel.themelibrary.R.id.native_ad_title)
        adView.callToActionView = adView.findViewById(com.ixrovel.themelibrary.R.id.native_ad_call_to_action)
        adView.iconView = adView.findViewById(com.ixrovel.themelibrary.R.id.ad_app_icon)
        adView.adChoicesView = adView.findViewById<AdChoicesView>(com.ixrovel.themelibrary.R.id.native_ad_choices)
        // Sets the headline.
        (adView.headlineView as? TextView)?.text = nativeAd?.headline

        // Call to action.
        if (nativeAd?.callToAction == null) {
            adView.callToActionView?.visibility = View.INVISIBLE
        } else {
            adView.callToActionView?.visibility = View.VISIBLE
            (adView.callToActionView as? Button)?.text = nativeAd.callToAction
        }

        // The media view is looked up directly because it is passed to registerNativeAd instead of
        // being assigned as an asset view.
        val mediaView = adView.findViewById<MediaView>(com.ixrovel.themelibrary.R.id.native_ad_media)
        // Show the media view only when the ad has media content.
        if (nativeAd?.mediaContent == null) {
            mediaView?.visibility = View.GONE
        } else {
            mediaView?.visibility = View.VISIBLE
        }

        // The icon is hidden when the ad has none, so no stale image stays in the reused view.
        if (nativeAd?.icon == null) {
            adView.iconView?.visibility = View.GONE
        } else {
            (adView.iconView as? ImageView)?.setImageDrawable(nativeAd.icon?.drawable)
            adView.iconView?.visibility = View.VISIBLE
        }
        // Assign the native ad object to the native ad view.
        nativeAd?.let { adView.registerNativeAd(it, mediaView) }
    }

    /**
     * Does nothing unless both the ad view and an ad exist and the user is not premium. A display
     * time under 100 attaches the ad at once.
     */
    private fun placeNativeAd(adContainer: FrameLayout?) {
        if (nativeAdView == null || nativeAd == null || context == null || ThemeUtils.isPremiumUser(context)) {
            return
        }
        val nativeAdDisplayTime: Long = RemotConfigUtils.getHomeAdDisplayTime(context)
        if (nativeAdDisplayTime < 100) {
            // A View can have only one parent, and addView throws if it already has one. The view
            // is therefore detached from its old parent first.
            adContainer?.removeAllViews()
            (nativeAdView!!.parent as ViewGroup?)?.removeAllViews()
            adContainer?.addView(nativeAdView)
        } else {
            // Show the promo view first, then swap in the native ad after the display time
            if (promoAdView != null) {
                (promoAdView!!.parent as ViewGroup?)?.removeAllViews()
                // For a display time of 3000, the promo view is shown for 3000 ms before the ad
                // replaces it.
                adContainer?.addView(promoAdView)
            }
            // The delayed swap is posted on the calling thread's looper.
            Handler().postDelayed({ reattachAdView(adContainer) }, nativeAdDisplayTime)
        }
    }

    /**
     * Swaps the ad view in when an ad exists or no promo view was shown, again detaching it from
     * any old parent first.
     */
    private fun reattachAdView(adContainer: FrameLayout?) {
        if (nativeAd != null || promoAdView == null) {
            (nativeAdView?.parent as ViewGroup?)?.removeAllViews()
            adContainer?.removeAllViews()
            adContainer?.addView(nativeAdView)
        }
    }

    // ---------------- START NATIVE AD LOAD METHOD ---------------- //

    private fun loadNativeAd() {
        // Show the loading cross-promo while no native ad is available
        if (nativeAd == null) {
            showCrossPromo("loading")
        }
        try {
            // Select your native ad unit ID.
            var nativeAdUnitId: String? = RemotConfigUtils.getDownloaderNativeAdId(activity)
            // The remote unit ID is used when present, with the bundled string resource as the
            // fallback.
            if (TextUtils.isEmpty(nativeAdUnitId)) {
                nativeAdUnitId = getString(com.ixrovel.themelibrary.R.string.downloader_native_ad_unit_id)
            }

            // A new loader is created for each request, and its result arrives through the
            // callback below.
            val utils = NativeAdLoadUtils()
            utils.loadNativeAd(
                nativeAdUnitId!!,
                object : NativeAdLoaderCallback {
                    // Moves to Main and hands this fragment and the ad to onNativeAdLoaded.
                    override fun onAdLoaded(nativeAd: NativeAd) {
                        // Handle the loaded ad on the Main dispatcher.
                        lifecycleScope.launch(Dispatchers.Main) {
                            onNativeAdLoaded(this@FilterDuplicateFragment, nativeAd)
                        }
                    }

                    override fun onAdFailed() {
                        // The failure promo is shown only when no ad exists.
                        if (nativeAd == null) {
                            Log.d("CpAdsEngine", "onAdFailed: filter duplicate")
                            showCrossPromo("load_failed")
                        }
                    }
                })
        } catch (ignored: java.lang.Exception) {
        }
    }
    // ---------------- END NATIVE AD LOAD METHOD ---------------- //

    /**
     * Displays an interstitial ad. If an ad is loaded, it shows the ad; otherwise, it directly handles
     * the callback to trigger the completion action.
     *
     * If an ad is successfully shown, the `adClosed` callback is triggered after the ad is dismissed.
     * If the ad is not shown, the `adClosed` callback is executed immediately.
     *
     * @param adClosed The callback function to be executed after the ad is closed or if the ad is not shown.
     */
    private fun showInterstitialAd(adClosed: () -> Unit) {
        if (!ThemeUtils.isActivityRunning(activity) || interstitialAd == null) {
            adClosed()
            return
        }

        // A progress dialog appears first, and the ad is shown from its callback.
        val appProgressDialog = AppProgressDialog(activity, true)
        appProgressDialog.showWithCallback {
            showInterstitialAdNow(adClosed)
        }
    }

    private fun showInterstitialAdNow(
        adClosed: () -> Unit,
    ) {
        // Checks again, because the activity or fragment may have gone while the progress dialog
        // was up. The completion action then runs at once.
        if (!ThemeUtils.isActivityRunning(activity) || !isAdded) {
            adClosed()
            return
        }

        // The completion action is wrapped by InterstitialDismissCallback together with this
        // fragment.
        InterstitialAdDisplayUtils.showInterstitial(
            requireActivity(),
            interstitialAd,
            InterstitialDismissCallback(adClosed, this)
        )
    }

}
