/*
 * Shows the image statuses found on the device in a three-column grid and lets the user save,
 * share, filter and sort them. Files are read on a background task, sorted newest first and marked
 * as saved when a file with the same display name already exists in the saved-statuses folder;
 * then the grid or the empty-state panel is shown. Three lists share the same item objects:
 * fetchedFiles holds the raw result, baseItems the unfiltered copy that filters start from, and
 * items what the adapter shows. On items the selected flag means "already saved", which is
 * separate from the adapter's multi-selection. A native ad or cross promos fill the empty-state
 * panel or go to the adapter, depending on which arrives first and whether items exist.
 */
package com.ixrovel.music.statussaver

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager

import com.google.android.libraries.ads.mobile.sdk.common.AdChoicesView
import com.google.android.libraries.ads.mobile.sdk.nativead.MediaView
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView
import com.velvodor.fenster.activity.MyApplication
import com.velvodor.fenster.pipad.PipAd
import com.zenlalin.adsengine.cp_ads.CrossPromoManager
import com.zenlalin.adsengine.cp_ads.model.CpPromo
import com.ixrovel.music.savestatuses.ICopyFilesListener
import com.ixrovel.music.utils.FirebaseAnalyticsUtils
import com.ixrovel.music.videoplayer.PrivateVideoActivity
import com.ixrovel.music.videoplayer.databinding.FragmentStatusSaverPhotoFragementBinding
import com.ixrovel.photosgallery.mediadatastore.MediaStoreData
import com.ixrovel.photosgallery.photo.PhotoHelper
import com.ixrovel.photosgallery.utils.Utils
import com.ixrovel.themelibrary.AllowFolderBottomSheet
import com.ixrovel.themelibrary.AppThemePrefrences
import com.ixrovel.themelibrary.NativeAdLoadUtils
import com.ixrovel.themelibrary.NativeAdLoaderCallback
import com.ixrovel.themelibrary.RemotConfigUtils
import com.ixrovel.themelibrary.SmallNativeAdManager
import com.ixrovel.themelibrary.StatusSelectionHost
import com.ixrovel.themelibrary.ThemeUtils
import com.ixrovel.themelibrary.crosspromotion.RetrofitUtils
import com.ixrovel.themelibrary.crosspromotion.retrofit.AppDataResponse
import com.ixrovel.themelibrary.dbstorage.StorageUtils
import com.ixrovel.themelibrary.logThrowable
import com.ixrovel.themelibrary.setPoppinsMediumFont
import com.ixrovel.themelibrary.statussaver.StatusSettingsStore
import com.ixrovel.themelibrary.ui.RoundCornerImageView

import es.dmoral.toasty.Toasty

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Host activities must implement OnStatusSaverVideoFragmentInteractionListener, or onAttach
 * throws. The parent fragment, when it is a StatusImgVideoFragment, is told to refresh its
 * save-all UI and counts after loads and saves.
 */
class StatusSaverImageFragmentNew : Fragment(), ICopyFilesListener, OnSaveImageClickListener, ImageStatusAdapterNew.FragmentInteractionListener, DataFetchListener {

	/**
	 * Non-null only between onCreateView and onDestroyView, so every later UI update goes through
	 * safe calls and does nothing once the view is gone.
	 */
	private var binding: com.ixrovel.music.videoplayer.databinding.FragmentStatusSaverPhotoFragementBinding? = null
	
	private var adapter: ImageStatusAdapterNew? = null

	private var cartBadge: TextView? = null

	/**
	 * Set in onAttach and cleared in onDetach; the listener interface has no members.
	 */
	private var statusListener: OnStatusSaverVideoFragmentInteractionListener? = null

	private var appInfo: AppDataResponse.AppInfoData? = null
	/**
	 * Set just before launching the external app, so that onResume reloads the statuses only when
	 * the user returns from it.
	 */
	private var launchingExternalApp = false
	/**
	 * The list the adapter shows, either sorted in place or replaced by a filtered list in
	 * applyFilters.
	 */
	private var items: ArrayList<MediaStoreData>? = ArrayList()
	/**
	 * The unfiltered list that applyFilters starts from. It is preferred for totals and save-all,
	 * so filtered-out items still count and still get saved.
	 */
	private var baseItems: ArrayList<MediaStoreData>? = null
	/**
	 * Assigned the same list object that the background task returns, so it is the same list as
	 * items until a filter replaces items.
	 */
	var fetchedFiles: ArrayList<MediaStoreData>? = null
	/**
	 * A zero in any of these three filter fields turns that filter off.
	 */
	private var minSizeBytes: Long = 0
	private var modifiedAfterMillis: Long = 0
	private var notSavedOnly: Boolean = false
	private var nativeAd: NativeAd? = null
	private var adView: NativeAdView? = null
	private var adTitleView: TextView? = null
	private var adCallToActionView: Button? = null
	private var adIconView: RoundCornerImageView? = null
	private var adMediaView: MediaView? = null

	/**
	 * The ad frequency from remote config, read on the background thread and passed to the adapter
	 * when it is created.
	 */
	private var remoteConfigValue = 0
	private var crossPromos: List<CpPromo>? = null
	/**
	 * Passed to the cross-promo display and the adapter as the reason the promos are shown
	 * ("offline", "loading" or "load_failed").
	 */
	private var promoReason: String = "load_failed"

	/**
	 * Number of files in the saved-statuses folder, shown on the menu badge. Zero hides the badge.
	 */
	private var count = 0
	/**
	 * Ensures that only one whenNativeAllowed callback is registered while the gate blocks native
	 * ads.
	 */
	private var gateScheduled = false

	/**
	 * Shows the native ad or the cross promos on the empty-state panel. While the
	 * gate does not allow native ads, [resumeAdsAfterGate] repaints them once it does.
	 */
	private fun refreshAdViews() {
		val frag = PipAd.gateFor(activity)
		if (frag != null && !frag.isNativeAllowed()) {
			// Without this flag, each refresh during the block would queue another repaint.
			if (!gateScheduled) {
				gateScheduled = true
				frag.whenNativeAllowed { resumeAdsAfterGate() }
			}
			return
		}
		val ad = nativeAd
		// Cross promos take the panel only when no native ad has loaded, so a later native ad
		// replaces them on the next refresh.
		if (ad == null && !crossPromos.isNullOrEmpty()) {
			adView?.visibility = View.GONE
			val act = activity ?: return
			StatusCrossPromo.showCrossPromo(binding?.root, act, crossPromos, promoReason)
			return
		}
		// Any earlier promo frame is cleared before a native ad is drawn, so the two never show at
		// once.
		StatusCrossPromo.clearCpFrame(binding?.root)
		if (ad != null) {
			val act = activity
			// When the shared helper can draw the ad itself it returns true, and the fragment's
			// own ad layout stays hidden.
			if (act != null && StatusCrossPromo.showNativeAd(binding?.root, act, ad)) {
				adView?.visibility = View.GONE
				return
			}
		}
		if (ad != null) {
			adView?.visibility = View.VISIBLE
			adTitleView?.text = ad.headline
			adCallToActionView?.text = ad.callToAction
			adView?.setHeadlineView(adTitleView)
			adView?.setCallToActionView(adCallToActionView)
			adView?.setIconView(adIconView)
			// The AdChoices view is attached only when the ad carries AdChoices info.
			adView?.findViewById<AdChoicesView?>(com.ixrovel.themelibrary.R.id.native_ad_choices)?.let {
				if (ad.getAdChoicesInfo() != null) {
					adView?.setAdChoicesView(it)
				}
			}
			adMediaView?.visibility = View.VISIBLE
			// The icon slot is hidden when the ad has no icon drawable, so the layout keeps no
			// empty image.
			if (ad.icon?.drawable != null) {
				(adView?.iconView as ImageView).setImageDrawable(
					ad.icon?.drawable)
				adView?.iconView?.visibility = View.VISIBLE
			} else {
				adView?.iconView?.visibility = View.GONE
			}
			// The ad is registered last, after every asset view is set, so that all of them are
			// tied to the ad.
			adView?.registerNativeAd(ad, adMediaView)
		} else {
			adView?.visibility = View.GONE
		}
	}

	private fun resumeAdsAfterGate() {
		// The flag is reset first so that a later block can schedule a new callback.
		gateScheduled = false
		// Only repaints if the fragment is still attached and the empty-state panel is showing.
		// When the grid is visible, the ad is handled by the adapter.
		if (!isAdded || binding?.zrpScrollView?.visibility != View.VISIBLE) return
		refreshAdViews()
	}

	private fun reloadStatusCount() {
		// Lists the saved folder on the IO dispatcher. updateBadge then moves the badge change to
		// the main thread.
		CoroutineScope(Dispatchers.IO).launch {
			if (ThemeUtils.isActivityAlive(activity)) {
				val mediaPath = StorageUtils.getStatusesStorageDir(activity)
				val ss = PhotoHelper.getFilesInDirectory(mediaPath?.path, false, false)
				val sizeSelected = ss.size
				count = sizeSelected
				updateBadge()
			}
		}
	}

	private fun activateCrossPromos(reason: String) {
		val act = activity
		Log.d("CpAdsEngine", "ImageStatus activateCrossPromos($reason): act=${act != null}, native=${nativeAd != null}, promos=${crossPromos?.size}")
		// Promos are skipped when a native ad is already present, and are not loaded twice when a
		// list already exists.
		if (act == null || nativeAd != null) return
		if (!crossPromos.isNullOrEmpty()) return
		StatusCrossPromo.loadPromos(act, lifecycleScope, reason) { promos ->
			onPromosReady(reason, promos)
		}
	}

	private fun onPromosReady(reason: String, apps: List<CpPromo>) {
		Log.d("CpAdsEngine", "ImageStatus promos ready(${apps.size}, $reason): adapter=${adapter != null}, native=${nativeAd != null}")
		if (!ThemeUtils.isActivityAlive(activity)) return
		// A native ad may have arrived while promos were loading, and in that case it wins and the
		// promos are dropped.
		if (nativeAd != null) return
		crossPromos = apps
		promoReason = reason
		applyPromosToAdapter()
		// The panel is only repainted when it is showing; otherwise the adapter has already
		// received the promos.
		if (binding?.zrpScrollView?.visibility == View.VISIBLE) refreshAdViews()
	}

	private fun applyPromosToAdapter() {
		val promoAdapter = adapter ?: return
		promoAdapter.setCrossPromos(crossPromos)
		promoAdapter.setSource(promoReason)
		promoAdapter.notifyDataSetChanged()
	}

	/**
	 * Rebuilds items from baseItems with the active filters. For example, minSizeBytes = 100000
	 * drops a 50000-byte item. With a date filter set, an item whose dateModified is null counts
	 * as 0 and is dropped. notSavedOnly drops items already flagged as saved. An empty result
	 * switches to the empty-state panel.
	 */
	private fun applyFilters() {
		// Nothing is filtered before the first load has set baseItems.
		val base = baseItems ?: return
		val filtered = ArrayList<MediaStoreData>()
		for (item in base) {
			if (minSizeBytes > 0 && item.size < minSizeBytes) continue
			if (modifiedAfterMillis > 0 && (item.dateModified ?: 0L) < modifiedAfterMillis) continue
			if (notSavedOnly && item.selected) continue
			filtered.add(item)
		}
		items = filtered
		adapter?.updateItems(filtered)
		binding?.zrpScrollView?.visibility = if (filtered.isEmpty()) View.VISIBLE else View.GONE
		binding?.statusList?.visibility = if (filtered.isEmpty()) View.GONE else View.VISIBLE
	}

	private fun openPrivateVideos() {
		val intent = Intent(requireContext(), PrivateVideoActivity::class.java)
		// The private folder path depends on whether the device uses scoped storage.
		// PrivateVideoActivity receives it in the "Path" extra.
		if (ThemeUtils.isScopedStorageDevice(activity)) {
			intent.putExtra("Path", StorageUtils.getPrivateVideoStorageDirR().path)
		}else{
			intent.putExtra(
				"Path",
				StorageUtils.getPrivateVideoStorageDir(activity).path
			)
		}
		intent.putExtra("Title", getString(com.ixrovel.themelibrary.R.string.private_space))
		activity?.startActivity(intent)
		FirebaseAnalyticsUtils.logClick(context, "PRIVATE_VIDEO_LOCK" , "PRIVATE_VIDEO_LOCK_TAP")
	}

	private fun refreshCrossPromos() {
		// Nothing happens when ads are disabled or a native ad exists.
		if (ThemeUtils.isAdsDisabled(activity) || nativeAd != null) return
		if (!crossPromos.isNullOrEmpty()) {
			// Promos already loaded are only pushed again when the adapter lacks them, for example
			// because it was created before they arrived.
			if (adapter?.getCrossPromos().isNullOrEmpty()) applyPromosToAdapter()
			return
		}
		val act = activity ?: return
		// The reason passed on tells the promo display whether the device is offline or the ad
		// load failed.
		activateCrossPromos(if (CrossPromoManager.isOnline(act)) "load_failed" else "offline")
	}

	/**
	 * Reads the status files on the thread-pool executor and hands the result to dao.onDataFetched
	 * on the main thread. Any exception yields null, which onDataFetched treats the same as an
	 * empty list.
	 */
	private fun loadStatusFiles(dao: DataFetchListener?) {
		object : AsyncTask<Void?, Void?, ArrayList<MediaStoreData>?>() {
			override fun doInBackground(vararg params: Void?): ArrayList<MediaStoreData>? {
				val fileList: ArrayList<MediaStoreData> = ArrayList()
				try {
					val fileList: ArrayList<MediaStoreData>?
					if (ThemeUtils.isScopedStorage()) {
						fileList = PhotoHelper.getWhatsAppStatusFiles(context) as ArrayList<MediaStoreData>?
					} else {
						if (ThemeUtils.isWhatsappInstalled(activity)) {
							fileList = PhotoHelper.getFilesInDirectory(StorageUtils.STATUS_PATH, false, false) as ArrayList<MediaStoreData>?
						} else {
							fileList = PhotoHelper.getFilesInDirectory(StorageUtils.BUSINESS_WP_PATH, false, false) as ArrayList<MediaStoreData>?
						}
					}


					fetchedFiles = ArrayList()
					fetchedFiles = fileList
					// The ad frequency and the app info are read here, on the background thread,
					// so that they are ready when onDataFetched creates the adapter.
					remoteConfigValue = RemotConfigUtils.getImageStatusAdFrequency(activity)

					if(!ThemeUtils.isAdsDisabled(context)){
						// Fetch app info from API
						appInfo = RetrofitUtils.fetchAppInfo()
					}

					return fileList
				} catch (e: Exception) {
					return null
				}
			}

			override fun onPostExecute(result: ArrayList<MediaStoreData>?) {
				super.onPostExecute(result)

				// A result that arrives after the fragment is detached or the activity has died is
				// dropped.
				if (!isAdded || !ThemeUtils.isActivityAlive(activity)) return

				dao?.onDataFetched(result)
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)

	}

	/**
	 * Runs on the IO coroutine started in onDataFetched. It flags an item as saved when any file
	 * in the saved folder has the same display name, comparing every item with every saved file.
	 * Callers must make sure items is non-null.
	 */
	private fun markSavedItems() {
		if (!ThemeUtils.isActivityAlive(activity)) {
			return
		}
		val mediaPath = StorageUtils.getStatusesStorageDir(activity)
		val path = mediaPath?.path ?: return
		val ss = PhotoHelper.getFilesInDirectory(path, false, false) as List<MediaStoreData>?

		if (ss != null) {
			val sizeSelected = ss.size
			count = sizeSelected
			updateBadge()

			// Matching is by display name only, so a saved file that merely shares a name with a
			// status also marks that status as saved.
			items!!.forEach { item ->
				for (saved in ss) {
					if (saved.displayName == item.displayName) {
						item.selected = true
						break
					}
				}
			}
		}
	}

	private fun dismissDialog() {
		binding?.lotteAnimation?.visibility = View.GONE
	}

	private fun loadNativeAds() {
		// The load is started from the IO dispatcher. The callback results are moved back to the
		// UI thread with runOnUiThread.
		lifecycleScope.launch(Dispatchers.IO) {
			try {
				var adId = RemotConfigUtils.getSmallNativeAdId(activity)

				// If remote config returns no ad unit id, the unit id from resources is used.
				if (TextUtils.isEmpty(adId))
					adId = getString(com.ixrovel.themelibrary.R.string.native_ad_unit_id)

				NativeAdLoadUtils().loadNativeAd(adId!!, object : NativeAdLoaderCallback {
					override fun onAdLoaded(nativeAd: NativeAd) {
						this@StatusSaverImageFragmentNew.nativeAd = nativeAd
						// The ad is stored in both app-wide caches so that a later instance of
						// this fragment can show it in onCreate without loading again.
						MyApplication.setCachedNativeAd(this@StatusSaverImageFragmentNew.nativeAd)
						SmallNativeAdManager.setCachedSmallNativeAd2(this@StatusSaverImageFragmentNew.nativeAd)
						activity?.runOnUiThread {
							if (!isAdded || !ThemeUtils.isActivityAlive(activity))
								return@runOnUiThread
							// With items present the ad goes into the grid through the adapter;
							// with no items it is drawn on the empty-state panel.
							if (items != null && items!!.size > 0) {
								adapter?.setNativeAd(this@StatusSaverImageFragmentNew.nativeAd)
								adapter?.notifyDataSetChanged()
								return@runOnUiThread
							}
							refreshAdViews()
						}
					}

					override fun onAdFailed() {
						Log.d("CpAdsEngine", "onAdFailed: ${javaClass.simpleName}")
						// A failed ad load falls back to cross promos, with the reason
						// "load_failed".
						activity?.runOnUiThread { activateCrossPromos("load_failed") }
					}
				})


			} catch (e: Throwable) {
			}
		}
	}

	private fun openSavedVideos() {
		try {
			SavedStatusTabActivity.start(activity)
		} catch (e: ActivityNotFoundException) {
			logThrowable(Throwable("Issue in opening Video Activity", e))
		}
	}

	/**
	 * Hides the loader, then keeps two copies of the result: items and baseItems. For a non-empty
	 * list, sorting and saved-marking run on IO, and the views are updated on Main. The adapter is
	 * created once, taking the native ad, ad frequency and app info present at that moment; later
	 * loads only pass it new items.
	 */
	override fun onDataFetched(result: ArrayList<MediaStoreData>?) {
		dismissDialog()

		try {
			items = result
			baseItems = result?.let { ArrayList(it) }

			if (items != null && items!!.size > 0) {
				CoroutineScope(Dispatchers.IO).launch {
					items?.sortWith { prev, next -> next.dateModified.compareTo(prev.dateModified) }
					// After the sort, baseItems is refreshed so that filters start from the
					// newest-first order.
					items?.let { baseItems = ArrayList(it) }
					markSavedItems()
					CoroutineScope(Dispatchers.Main).launch {
						binding?.zrpScrollView?.visibility = View.GONE
						binding?.statusList?.visibility = View.VISIBLE


						// Only set items if adapter exists, otherwise create it
						if (adapter != null) {
							adapter?.updateItems(items)
						} else if (isAdded && ThemeUtils.isActivityAlive(activity)) {
							adapter = ImageStatusAdapterNew(
								requireActivity(),
								this@StatusSaverImageFragmentNew,
								this@StatusSaverImageFragmentNew,
								nativeAd,
								remoteConfigValue,
								appInfo,
							)
							adapter?.setSelectionHost(findSelectionHost())
							adapter?.setCrossPromos(crossPromos)
							adapter?.setSource(promoReason)
							binding?.statusList?.adapter = adapter
							adapter?.updateItems(items)
						}
						refreshCrossPromos()
						// A reload re-applies any active filter, so the grid keeps matching the
						// filter the user chose.
						if (minSizeBytes > 0 || modifiedAfterMillis > 0 || notSavedOnly) applyFilters()

						(parentFragment as? StatusImgVideoFragment)?.updateSaveAllUi()
						(parentFragment as? StatusImgVideoFragment)?.updateCounts()
					}
				}

			} else {
				// For an empty or failed load, the badge is still refreshed and the empty-state
				// panel gets the ad or the promos.
				reloadStatusCount()
				binding?.zrpScrollView?.visibility = View.VISIBLE
				binding?.statusList?.visibility = View.GONE
				refreshAdViews()
				(parentFragment as? StatusImgVideoFragment)?.updateSaveAllUi()
				(parentFragment as? StatusImgVideoFragment)?.updateCounts()
			}
		} catch (ignore: Exception) {

	}

	}

	fun clearSelection() {
		adapter?.clearSelection()
	}

	/**
	 * Copies one file into the saved folder. The item is flagged as saved right away, before the
	 * copy ends, in items, baseItems and fetchedFiles, so counts and the save-all UI update at
	 * once. position and positionInAdapter are passed through to onFilesCopied.
	 */
	override fun onSaveImageClick(imageFileInfo: MediaStoreData, position: Int, positionInAdapter: Int) {

		if (ThemeUtils.isActivityAlive(activity)) {
			val mediaPath = StorageUtils.getStatusesStorageDir(activity)

			// The copy is skipped when there is no saved folder, but the item is still flagged as
			// saved below.
			if (mediaPath?.path != null) {
				val selectedItems: ArrayList<MediaStoreData> = ArrayList()
				selectedItems.add(imageFileInfo)
				CopyImagesFiles(
					requireActivity(),
					mediaPath.path,
					selectedItems,
					this@StatusSaverImageFragmentNew,
					false,
					position,
					positionInAdapter,
					false
				).executeForActivityLifeCycle(activity)
			}

			StatusSettingsStore.putLong(requireActivity(), "status_scr_new_tag", 1L)

			imageFileInfo.selected = true
			baseItems?.firstOrNull { it.displayName == imageFileInfo.displayName }?.selected = true
			fetchedFiles?.firstOrNull { it.displayName == imageFileInfo.displayName }?.selected = true
			(parentFragment as? StatusImgVideoFragment)?.updateSaveAllUi()
		}
	}

	/**
	 * baseItems comes first, so the total ignores the active filters.
	 */
	fun getTotalItemCount(): Int = baseItems?.size ?: items?.size ?: fetchedFiles?.size ?: 0

	/**
	 * Counts the adapter-selected items that are not yet saved.
	 */
	fun getSelectedUnsavedCount(): Int = adapter?.getSelectedItems()?.count { !it.selected } ?: 0

	/**
	 * items comes first, so the unsaved count follows the filtered list when a filter is active.
	 */
	fun getUnsavedCount(): Int = (items ?: baseItems ?: fetchedFiles)?.count { !it.selected } ?: 0
	fun hasItems(): Boolean = baseItems != null || items != null

	/**
	 * The callback from CopyImagesFiles. It ends any action mode and refreshes the badge, the
	 * saved-statuses screen and the menu.
	 */
	override fun onFilesCopied(
		noOfFiles: Int,
		position: Int,
		positionInAdapter: Int,
		fromStateAll: Boolean
	) {
		if (adapter?.getActionMode() != null) {
			adapter?.getActionMode()?.finish()
		}

		// Bulk copies pass -1 for both positions, so every downloaded mark is cleared and the
		// whole grid is rebound. A single save only rebinds its own row.
		if (position == -1 || positionInAdapter < 0) {
			adapter?.getDownloadedPositions()?.clear()
			adapter?.notifyDataSetChanged()
		} else {
			adapter?.getDownloadedPositions()?.remove(position)
			adapter?.notifyItemChanged(positionInAdapter)
		}

		// Bulk saves pass fromStateAll = true and show their own toast, so none is shown here for
		// them.
		if (!fromStateAll) {
			context?.let {
				Toasty.success(
					it,
					getString(com.ixrovel.themelibrary.R.string.wp_files_saved_local, noOfFiles.toString())
				).show()
			}
		}

		reloadStatusCount()
		(activity as? StatusSaverScreenNew)?.refreshSavedStatuses()
		(parentFragment as? StatusImgVideoFragment)?.updateSaveAllUi()

		// Invalidating the menu runs onCreateOptionsMenu again, which rebinds the badge with the
		// new count.
		requireActivity().invalidateOptionsMenu()
	}

	fun reloadFiles() {
		if (!isAdded || !ThemeUtils.isActivityAlive(activity)) return
		loadStatusFiles(this)
	}

	/**
	 * Saves every unsaved item, including those hidden by a filter, because baseItems is preferred
	 * as the source. Items are flagged and the UI refreshed before the copy runs. The success
	 * toast shows without waiting for the copy to finish.
	 */
	fun saveAllUnsaved() {
		val source = baseItems ?: items ?: fetchedFiles
		// A null or empty source means no load has finished yet, so the user is asked to wait.
		if (source.isNullOrEmpty()) {
			Toast.makeText(activity, getString(com.ixrovel.themelibrary.R.string.wp_please_wait_loading), Toast.LENGTH_SHORT).show()
			return
		}

		val unsavedItems = ArrayList<MediaStoreData>()
		for (item in source) {
			if (!item.selected) unsavedItems.add(item)
		}

		if (unsavedItems.isEmpty()) {
			Toasty.success(requireContext(), getString(com.ixrovel.themelibrary.R.string.wp_already_saved)).show()
			return
		}

		for (item in unsavedItems) {
			item.selected = true
		}

		// Items with the same display name in the other lists are flagged too, so every list
		// agrees on which items are saved.
		items?.let { list ->
			for (item in list) {
				for (saved in unsavedItems) {
					if (saved.displayName == item.displayName) {
						item.selected = true
						break
					}
				}
			}
		}
		fetchedFiles?.let { list ->
			for (item in list) {
				for (saved in unsavedItems) {
					if (saved.displayName == item.displayName) {
						item.selected = true
						break
					}
				}
			}
		}
		adapter?.getDownloadedPositions()?.clear()
		adapter?.notifyDataSetChanged()
		(parentFragment as? StatusImgVideoFragment)?.updateSaveAllUi()
		(activity as? StatusSaverScreenNew)?.refreshSavedStatuses()

		val mediaPath = StorageUtils.getStatusesStorageDir(activity)
		// Without a saved folder the method returns here, and the items stay flagged as saved.
		val mediaPathStr = mediaPath?.path ?: return
		CopyImagesFiles(
			requireActivity(),
			mediaPathStr,
			unsavedItems,
			this@StatusSaverImageFragmentNew,
			false,
			-1,
			-1,
			true
		).executeForActivityLifeCycle(activity)
		Toasty.success(requireContext(), getString(com.ixrovel.themelibrary.R.string.wp_saved_successfully)).show()
		StatusSettingsStore.putLong(requireActivity(), "status_scr_new_tag", 1L)
		com.ixrovel.themelibrary.FirebaseAnalyticsUtils.logEvent(context, "No._Of_PhotoStatus_Downloaded", "No._Of_PhotoStatus_Downloaded", "No._Of_PhotoStatus_Downloaded")
	}

	override fun onActivityCreated(savedInstanceState: Bundle?) {
		super.onActivityCreated(savedInstanceState)
		// Three columns. The span lookup gives the full row to adapter view types 2, 3, 4 and 40,
		// and one column to every other type.
		binding?.statusList?.layoutManager = GridLayoutManager(requireContext(), 3)
		(binding?.statusList?.layoutManager as GridLayoutManager?)?.spanSizeLookup =
			object : GridLayoutManager.SpanSizeLookup() {
				override fun getSpanSize(position: Int): Int {
					val viewType = adapter?.getItemViewType(position)
					if (viewType == 2 || viewType == 4 || viewType == 3 || viewType ==
						40) return 3
					else return 1
				}
			}
		setHasOptionsMenu(true)
		// The adapter may still be null here; onDataFetched sets it on the list once it is
		// created.
		binding?.statusList?.adapter = adapter
		// The loader is shown before the load starts, and dismissDialog in onDataFetched hides it.
		showDialog()
		reloadStatusCount()
		loadStatusFiles(this)


		binding?.whatsappButton?.setPoppinsMediumFont()

		// Opens the package checked by isWhatsappInstalled when it is present, and the business
		// package otherwise.
		binding?.whatsappButton?.setOnClickListener {
			if (ThemeUtils.isWhatsappInstalled(activity)) {
				openWhatsapp()
			}else {
				openWhatsappBusiness()
			}
		}

	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)

		// Result of the folder access request for private videos
		if (requestCode == 111111) {
			if (resultCode == Activity.RESULT_OK
				&& data != null
				&& data.data != null
				&& ThemeUtils.isScopedStorage()
				&& ThemeUtils.isValidFolderUri(
					data.data,
					activity
				)
			) {
				val treeUri = data.data
				if (treeUri != null) {
					// Only the read and write grant bits that came with the result are kept when
					// the permission is persisted.
					val takeFlags = (data.flags
							and (Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION))
					activity?.contentResolver?.takePersistableUriPermission(treeUri, takeFlags)
					AppThemePrefrences.saveString(activity, "HIDER_URI", treeUri.toString())
					openPrivateVideos()
				}
			} else {
				ThemeUtils.onFolderAccessDenied(activity, true)
			}
		}

		// A successful result for request code 890 reloads the status files.
		if (requestCode == 890 && resultCode == Activity.RESULT_OK) {
			loadStatusFiles(this)
		}
	}

	override fun onAttach(context: Context) {
		super.onAttach(context)
		if (context is OnStatusSaverVideoFragmentInteractionListener) {
			statusListener = context
		} else {
			throw RuntimeException("$context must implement OnFragmentInteractionListener")
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		launchingExternalApp = false

		val ctx = activity
		// When offline, only cross promos are prepared and the native ad load is skipped
		// completely.
		if (!ThemeUtils.isAdsDisabled(ctx) && ctx != null
			&& !CrossPromoManager.isOnline(ctx)) {
			Log.d("CpAdsEngine", "${this@StatusSaverImageFragmentNew::class.java.simpleName}: offline, showing only Cross Promos.")
			activateCrossPromos("offline")
			return
		}

		if(!ThemeUtils.isAdsDisabled(activity)) {
			// A cached ad from either cache is shown at once. If there is none, promos fill the
			// gap while a fresh ad loads.
			nativeAd = MyApplication.getCachedNativeAd() ?: SmallNativeAdManager.getCachedSmallNativeAd2()
			if (nativeAd == null) activateCrossPromos("loading")

			loadNativeAds()
		}
	}

	override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
		super.onCreateOptionsMenu(menu, inflater)
		inflater.inflate(com.ixrovel.music.videoplayer.R.menu.whats_saver_menu, menu)

		val itemCart = menu.findItem(com.ixrovel.music.videoplayer.R.id.action_savedVideos)
		val actionView = itemCart?.actionView
		// The badge lives in the action view of the saved-videos item. Its clicks are sent on to
		// onOptionsItemSelected, because a custom action view does not trigger the menu item by
		// itself.
		cartBadge = actionView?.findViewById<View>(com.ixrovel.themelibrary.R.id.cart_badge) as TextView
		updateBadge()
		actionView?.setOnClickListener { onMenuItemClick(itemCart, it) }
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,savedInstanceState: Bundle?): View? {
		// Caches the ad asset views for refreshAdViews. The ad view starts hidden and the loader
		// animation starts playing.
		binding = FragmentStatusSaverPhotoFragementBinding.inflate(inflater,container,false)
		val view = binding!!.root

		adView = view.findViewById<NativeAdView>(com.ixrovel.music.videoplayer.R.id.ad_view)
		adMediaView = view.findViewById(com.ixrovel.themelibrary.R.id.native_ad_media)
		adTitleView = view.findViewById(com.ixrovel.music.videoplayer.R.id.native_ad_title)
		adCallToActionView =
			view.findViewById<Button>(com.ixrovel.music.videoplayer.R.id.native_ad_call_to_action)
		adIconView = view.findViewById<RoundCornerImageView>(com.ixrovel.music.videoplayer.R.id.ad_app_icon)

		adView?.setCallToActionView(adCallToActionView)
		adView?.visibility = View.GONE

		binding!!.lotteAnimation.setAnimation(com.ixrovel.themelibrary.R.raw.lotte)
		binding!!.lotteAnimation.playAnimation()
		return view
	}

	override fun onDestroyView() {
		super.onDestroyView()
		// The binding is cleared so that later asynchronous callbacks see null and skip their view
		// updates.
		binding = null
	}

	override fun onDetach() {
		super.onDetach()
		statusListener = null
	}

	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		val id = item.itemId
		if (id == com.ixrovel.music.videoplayer.R.id.action_savedVideos) {
			openSavedVideos()
		} else if (id == com.ixrovel.music.videoplayer.R.id.action_lock) {
			// On scoped-storage devices with no stored folder URI, a bottom sheet asks for folder
			// access first. The result comes back through onActivityResult with request code
			// 111111.
			val uri = AppThemePrefrences.readStringOrDefault(activity, "HIDER_URI", null)
			if (ThemeUtils.isScopedStorageDevice(activity) && uri == null) {
				val act = activity
				if (act != null && ThemeUtils.isActivityAlive(act)) {
					AllowFolderBottomSheet.show(
						requireActivity(),
						isPrivate = true,
						callback = null
					)
				}
			} else {
				openPrivateVideos()
			}
			com.ixrovel.themelibrary.FirebaseAnalyticsUtils.logEvent(context, "BTN_PrivateVideos", "Coming_From", "WhatsappPhotoSaver")
		}
		else if (id == android.R.id.home) {
			requireActivity().finish()
		}
		return super.onOptionsItemSelected(item)
	}

	override fun onResume() {
		super.onResume()
		// Only reload if coming back from external app, not on first load
		if (launchingExternalApp) {
			// The grid is shown and reloaded because the statuses may have changed while the other
			// app was open.
			launchingExternalApp = false
			binding?.zrpScrollView?.visibility = View.GONE
			binding?.statusList?.visibility = View.VISIBLE
			showDialog()
			loadStatusFiles(this)
		}
	}

	/**
	 * Saves only the adapter-selected items that are not yet saved. They are flagged in all three
	 * lists before the copy starts, and the multi-selection is cleared at the end.
	 */
	fun saveSelected() {
		if (!isAdded) return
		val ctx = activity ?: return
		val selected = adapter?.getSelectedItems().orEmpty()
		if (selected.isEmpty()) {
			Toasty.warning(requireContext(), getString(com.ixrovel.themelibrary.R.string.wp_no_item_selected), Toast.LENGTH_SHORT).show()
			return
		}
		val unsaved = ArrayList<MediaStoreData>()
		for (item in selected) {
			if (!item.selected) unsaved.add(item)
		}
		// When every selected item is already saved, no copy runs; the selection is just cleared.
		if (unsaved.isEmpty()) {
			Toasty.success(requireContext(), getString(com.ixrovel.themelibrary.R.string.wp_already_saved)).show()
			clearSelection()
			return
		}
		for (item in unsaved) {
			item.selected = true
		}
		items?.let { list ->
			for (item in list) {
				for (saved in unsaved) {
					if (saved.displayName == item.displayName) {
						item.selected = true
						break
					}
				}
			}
		}
		fetchedFiles?.let { list ->
			for (item in list) {
				for (saved in unsaved) {
					if (saved.displayName == item.displayName) {
						item.selected = true
						break
					}
				}
			}
		}
		baseItems?.let { list ->
			for (item in list) {
				for (saved in unsaved) {
					if (saved.displayName == item.displayName) {
						item.selected = true
						break
					}
				}
			}
		}
		adapter?.getDownloadedPositions()?.clear()
		adapter?.notifyDataSetChanged()
		(parentFragment as? StatusImgVideoFragment)?.updateSaveAllUi()
		(ctx as? StatusSaverScreenNew)?.refreshSavedStatuses()
		val mediaPath = StorageUtils.getStatusesStorageDir(ctx)
		val mediaPathStr = mediaPath?.path
		if (mediaPathStr != null) {
			CopyImagesFiles(requireActivity(), mediaPathStr, unsaved, this@StatusSaverImageFragmentNew, false, -1, -1, true)
				.executeForActivityLifeCycle(ctx)
			Toasty.success(requireContext(), getString(com.ixrovel.themelibrary.R.string.wp_saved_successfully)).show()
			StatusSettingsStore.putLong(requireActivity(), "status_scr_new_tag", 1L)
			com.ixrovel.themelibrary.FirebaseAnalyticsUtils.logEvent(context, "No._Of_PhotoStatus_Downloaded", "No._Of_PhotoStatus_Downloaded", "No._Of_PhotoStatus_Downloaded")
		}
		clearSelection()
	}

	fun setAllSelected(selected: Boolean) {
		adapter?.selectAll(selected)
	}

	fun setFilter(minSizeBytes: Long, modifiedAfterMillis: Long, notSavedOnly: Boolean) {
		this.minSizeBytes = minSizeBytes
		this.modifiedAfterMillis = modifiedAfterMillis
		this.notSavedOnly = notSavedOnly
		// If no load has set baseItems yet, the current items become the unfiltered base.
		if (baseItems == null) baseItems = items?.let { ArrayList(it) }
		applyFilters()
	}

	/**
	 * On scoped storage each item's path is shared as a content URI; otherwise its secondaryTag is
	 * shared as a file path. Items that lack the needed value are skipped, and any failure shows
	 * the same error toast.
	 */
	fun shareSelected() {
		val ctx = activity ?: return
		val selected = adapter?.getSelectedItems().orEmpty()
		if (selected.isEmpty()) {
			Toasty.error(ctx, getString(com.ixrovel.themelibrary.R.string.slect_share_not), Toast.LENGTH_SHORT).show()
			return
		}
		try {
			if (ThemeUtils.isScopedStorage()) {
				val uris = ArrayList<Uri>()
				for (item in selected) {
					item.path?.let { uris.add(Uri.parse(it)) }
				}
				Utils.shareUris(ctx, uris, "image/*")
			} else {
				val paths = ArrayList<String>()
				for (item in selected) {
					item.secondaryTag?.let { paths.add(it) }
				}
				Utils.shareFiles(ctx, paths, "image/*")
			}
		} catch (e: Exception) {
			Toasty.error(ctx, getString(com.ixrovel.themelibrary.R.string.slect_share_not), Toast.LENGTH_SHORT).show()
		}
	}

	private fun onMenuItemClick(itemCart: MenuItem, it: View?) {
		onOptionsItemSelected(itemCart)
	}

	private fun openWhatsappBusiness() {
		try {
			// The flag is set before the launch so that onResume reloads the list on return.
			// getPackageInfo throws NameNotFoundException when the package is absent, and that
			// case shows the not-installed toast.
			launchingExternalApp = true
			val pm = requireContext().packageManager
			pm.getPackageInfo("com.whatsapp.w4b", PackageManager.GET_ACTIVITIES)
			val launchIntent = pm.getLaunchIntentForPackage("com.whatsapp.w4b")
			if (launchIntent != null) {
				startActivity(launchIntent)
			}
		} catch (e: PackageManager.NameNotFoundException) {
			Toasty.error(requireContext(), getString(com.ixrovel.themelibrary.R.string.wp_app_not_installed), Toast.LENGTH_SHORT).show()
			e.printStackTrace()
		} catch (e: Exception) {
			Toasty.error(requireContext(), getString(com.ixrovel.themelibrary.R.string.wp_app_not_installed), Toast.LENGTH_SHORT).show()
		}
	}

	private fun openWhatsapp() {
		try {
			launchingExternalApp = true
			val pm = requireContext().packageManager
			pm.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES)
			val launchIntent = pm.getLaunchIntentForPackage("com.whatsapp")
			if (launchIntent != null) {
				// Launched with request code 34, which onActivityResult does not handle.
				startActivityForResult(launchIntent, 34)
			}
		} catch (e: PackageManager.NameNotFoundException) {
			Toasty.error(requireContext(), getString(com.ixrovel.themelibrary.R.string.wp_app_not_installed), Toast.LENGTH_SHORT).show()
			e.printStackTrace()
		} catch (e: Exception) {
			Toasty.error(requireContext(), getString(com.ixrovel.themelibrary.R.string.wp_app_not_installed), Toast.LENGTH_SHORT).show()
		}
	}

	private fun findSelectionHost(): StatusSelectionHost? {
		// The parent fragment comes first, then the activity; null if neither implements
		// StatusSelectionHost.
		return getParentFragment() as? StatusSelectionHost
			?: if (getActivity() is StatusSelectionHost) getActivity() as? StatusSelectionHost else null
	}

	private fun showDialog() {
		binding?.lotteAnimation?.visibility = View.VISIBLE
	}

	interface OnStatusSaverVideoFragmentInteractionListener

	companion object {
		fun newInstance(): StatusSaverImageFragmentNew {
			return StatusSaverImageFragmentNew()
		}
	}

	private fun updateBadge() {
		// Posts to the main thread because reloadStatusCount and markSavedItems call this from IO
		// coroutines. A count of 0 hides the badge; any other count is shown as text.
		CoroutineScope(Dispatchers.Main).launch {
			cartBadge?.let { badge ->
				if (count == 0) {
					if (badge.visibility != View.GONE) {
						badge.visibility = View.GONE
					}
				} else {
					badge.text = count.toString()
					if (badge.visibility != View.VISIBLE) {
						badge.visibility = View.VISIBLE
					}
				}
			}
		}
	}

	/**
	 * Sorts items in place: 0 puts the newest first, 1 the oldest, 2 the largest, 3 the smallest;
	 * any other value keeps the current order. baseItems keeps its own order, so a later
	 * applyFilters rebuilds items in that order.
	 */
	fun sortItems (sortType: Int) {
		val currentItems = items ?: return

		when (sortType) {
			0 -> currentItems.sortWith { i1, i2 -> i2.dateModified.compareTo(i1.dateModified) }
			1 -> currentItems.sortWith { i1, i2 -> i1.dateModified.compareTo(i2.dateModified) }
			2 -> currentItems.sortWith { i1, i2 -> i2.size.compareTo(i1.size) }
			3 -> currentItems.sortWith { i1, i2 -> i1.size.compareTo(i2.size) }
		}

		adapter?.updateItems(currentItems)
	}

}
