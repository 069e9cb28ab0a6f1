/*
 * Shows a two-column grid of status videos read from a messaging app's status folder, marks the
 * ones already copied to the app's statuses storage folder, and copies videos there on request.
 * onCreate gets the view model and any cached native ad and starts a new ad load. onCreateView
 * inflates the binding and finds the ad views, and onActivityCreated sets up the grid and starts
 * observeVideos. The observer sorts the list newest first, stores it in VideolistViewModel, flags
 * saved entries, and feeds VideoStatusAdapter. badgeCount is written on background coroutines and
 * shown on the main thread by setupBadge, while adapter, copy-task and move-task callbacks edit
 * the view-model list and refresh the grid, badge and empty state.
 */
package com.ixrovel.music.statussaver

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.animation.LayoutAnimationController
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager

import com.google.android.libraries.ads.mobile.sdk.common.AdChoicesView
import com.google.android.libraries.ads.mobile.sdk.nativead.MediaView
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView
import com.velvodor.fenster.activity.MyApplication
import com.velvodor.fenster.model.RootHelper
import com.velvodor.fenster.model.VideoFileInfo
import com.ixrovel.music.fragments.VideolistViewModel
import com.ixrovel.music.savestatuses.CopyMultipleFiles
import com.ixrovel.music.savestatuses.ICopyFilesListener
import com.ixrovel.music.videoplayer.PrivateVideoActivity
import com.ixrovel.music.videoplayer.databinding.FragmentStatusSaverVideoFragementBinding
import com.ixrovel.themelibrary.AllowFolderBottomSheet
import com.ixrovel.themelibrary.AppThemePrefrences
import com.ixrovel.themelibrary.FirebaseAnalyticsUtils
import com.ixrovel.themelibrary.IMovedFilelistener
import com.ixrovel.themelibrary.NativeAdLoadUtils
import com.ixrovel.themelibrary.NativeAdLoaderCallback
import com.ixrovel.themelibrary.R
import com.ixrovel.themelibrary.RemotConfigUtils
import com.ixrovel.themelibrary.SmallNativeAdManager
import com.ixrovel.themelibrary.ThemeUtils
import com.ixrovel.themelibrary.dbstorage.StorageUtils
import com.ixrovel.themelibrary.logThrowable
import com.ixrovel.themelibrary.setPoppinsMediumFont
import com.ixrovel.themelibrary.ui.RoundCornerImageView

import es.dmoral.toasty.Toasty

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Acts as the save-click, copy-complete, item-selection and move-complete listener for the adapter
 * and file tasks. The hosting context must implement the nested
 * OnStatusSaverVideoFragmentInteractionListener, which onAttach enforces.
 */
class StatusSaverVideoFragement : Fragment(), OnSaveClickListener, ICopyFilesListener,
    VideoStatusAdapter.FragmentInteractionListener, IMovedFilelistener {
    /**
     * Badge TextView inside the saved-videos menu item's action view. It stays null until
     * onCreateOptionsMenu runs, and setupBadge does nothing while it is null.
     */
    private var cartBadge: TextView? = null
    /**
     * Count of video files found in the statuses storage folder. updateSavedCount and
     * filterSavedVideoData write it from IO coroutines, and setupBadge reads it on the main
     * thread.
     */
    private var badgeCount = 0
    /**
     * Created by the list observer the first time a non-empty list arrives, so every callback
     * reaches it through safe calls.
     */
    private var adapter: VideoStatusAdapter? = null
    private var viewModel: VideolistViewModel? = null
    /**
     * Set in onAttach and cleared in onDetach.
     */
    private var listener: OnStatusSaverVideoFragmentInteractionListener? = null
    private var layoutAnimation: LayoutAnimationController? = null
    /**
     * Set just before an external app is launched, so that onResume reloads the list when the user
     * comes back, then resets it.
     */
    private var isLaunchingApp = false

    /**
     * Loads a small native ad on an IO coroutine bound to the fragment's lifecycle, using the ad
     * unit id from remote config. A loaded ad is kept in this fragment and in two app-wide caches,
     * which onCreate reads for later instances. Load failures are only logged, and any throwable
     * raised while starting the load is swallowed.
     */
    private fun loadNativeAds() {
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                val unitId: String = RemotConfigUtils.getSmallNativeAdId(activity)
                val loadUtils = NativeAdLoadUtils()
                loadUtils.loadNativeAd(unitId,object :NativeAdLoaderCallback{
                    override fun onAdFailed() {
                        Log.e("MainActivity", "The previous native ad failed to load. Attempting to load another.")
                    }
                    override fun onAdLoaded(nativeAd: NativeAd) {
                        this@StatusSaverVideoFragement.nativeAd = nativeAd
                        MyApplication.setNativeAd(nativeAd)
                        SmallNativeAdManager.setCachedSmallNativeAd2(nativeAd)
                        // A null or empty list means the grid is hidden, so the ad goes to the
                        // standalone ad view shown in the empty state. Otherwise the adapter
                        // receives it.
                        if (viewModel?.getVideoList() == null || viewModel?.getVideoList()?.size!! <= 0) {
                            bindNativeAd()
                        } else {
                            adapter?.mUnifiedNativeAd = nativeAd
                            adapter?.notifyDataSetChanged()
                            // Clearing the recycled view pool forces new view holders, so rows
                            // recycled before the ad arrived are not reused.
                            binding?.statusList?.invalidate()
                            binding?.statusList?.recycledViewPool?.clear()
                        }
                    }
                })
            } catch (err: Throwable) {

            }
        }
    }

    /** Show Saved Status */
    private fun openSavedVideos() {
        // Logs the analytics event first, then opens the saved-status screen. A missing activity
        // is reported through logThrowable instead of crashing.
        try {
            FirebaseAnalyticsUtils.logEventWithParam(context, "WhatsappVideoSaver_Top_DownloadIcon","WhatsappVideoSaver_Top_DownloadIcon","WhatsappVideoSaver_Top_DownloadIcon")
            SavedStatusTabActivity.start(activity)
        } catch (e: ActivityNotFoundException) {
            logThrowable(Throwable( "Issue in opening Video Activity" ,e))
        }
    }

    /**
     * The flag is set before the lookup, so returning from the launched app triggers a reload in
     * onResume. getPackageInfo throws NameNotFoundException when the package is absent, which
     * leads to the error toast. A null launch intent silently does nothing.
     */
    private fun openBusinessWhatsApp() {
        try {
            isLaunchingApp = true
            val pm = requireContext().packageManager
            pm.getPackageInfo("com.whatsapp.w4b", PackageManager.GET_ACTIVITIES)
            val launchIntent = pm.getLaunchIntentForPackage("com.whatsapp.w4b")
            if (launchIntent != null) {
                startActivity(launchIntent)
            }
        } catch (e: PackageManager.NameNotFoundException) {
            Toasty.error(requireContext(), getString(R.string.whatsapp_not_installed_phone), Toast.LENGTH_SHORT).show();e.printStackTrace()
        } catch (e: Exception) {
            Toasty.error(requireContext(), getString(R.string.whatsapp_not_installed_phone), Toast.LENGTH_SHORT).show()
        }
    }


    /**
     * Same steps as openBusinessWhatsApp, but for the other package id.
     */
    private fun openWhatsApp() {
        try {
            isLaunchingApp = true
            val pm = requireContext().packageManager
            pm.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES)
            val launchIntent = pm.getLaunchIntentForPackage("com.whatsapp")
            if (launchIntent != null) {
                startActivity(launchIntent)
            }
        } catch (e: PackageManager.NameNotFoundException) {
            Toasty.error(requireContext(), getString(R.string.whatsapp_not_installed_phone), Toast.LENGTH_SHORT).show();e.printStackTrace()
        } catch (e: Exception) {
            Toasty.error(requireContext(), getString(R.string.whatsapp_not_installed_phone), Toast.LENGTH_SHORT).show()
        }
    }


    /** Setup Download Badge for Saved Status */
    private fun setupBadge() {
        // Posts to the main thread because most callers run on IO dispatchers. Zero hides the
        // badge, and any other count is shown as text. Visibility is written only when it would
        // change.
        CoroutineScope(Dispatchers.Main).launch {
            if (cartBadge != null) {
                if (badgeCount == 0) {
                    // if cart count is 0, we don't show the badge
                    if (cartBadge?.visibility != View.GONE) {
                        cartBadge?.visibility = View.GONE
                    }
                } else {
                    // For example, badgeCount 3 gives the text "3".
                    cartBadge?.text = "" + badgeCount
                    if (cartBadge?.visibility != View.VISIBLE) {
                        cartBadge?.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    /**
     * Taken from the app cache in onCreate or set by loadNativeAds. It is passed to the adapter
     * when the adapter is built, and bindNativeAd reads it.
     */
    private var nativeAd: NativeAd? = null
    /**
     * The ad view and its asset views are looked up in onCreateView from the inflated layout.
     */
    private var adView: NativeAdView? = null
    private var mediaView: MediaView? = null
    private var adTitleView: TextView? = null
    private var adCallToActionView: Button? = null
    private var adIconView: RoundCornerImageView? = null

    /**
     * Fills the standalone ad view used in the empty state, hiding it when no ad is loaded. Asset
     * views are assigned to the NativeAdView before registerNativeAd is called at the end. The
     * AdChoices view is attached only when the layout has one and the ad supplies AdChoices info.
     */
    private fun bindNativeAd() {
        // The local copy of the mutable field allows the smart cast to non-null in the branch
        // below.
        val nativeAd = nativeAd

        if (nativeAd == null) {
            adView?.visibility = View.GONE
            return
        } else {
            adView?.visibility = View.VISIBLE

            adTitleView?.text = nativeAd.headline
            adCallToActionView?.text = nativeAd.callToAction

            adView?.headlineView = adTitleView
            adView?.callToActionView = adCallToActionView
            adView?.iconView = adIconView

            val adChoicesView = adView?.findViewById<AdChoicesView?>(R.id.native_ad_choices)
            if (adChoicesView != null && nativeAd.adChoicesInfo != null) {
                adView?.adChoicesView = adChoicesView
            }

            mediaView?.visibility = View.VISIBLE

            val icon = nativeAd.icon
            // The icon view is shown only when the ad supplies a drawable. Otherwise it is hidden.
            if (icon != null && icon.drawable != null) {
                (adView?.iconView as ImageView).setImageDrawable(icon.drawable)
                adView?.iconView?.visibility = View.VISIBLE
            } else {
                adView?.iconView?.visibility = View.GONE
            }

            adView?.registerNativeAd(nativeAd,mediaView)
        }
    }
    /**
     * Sorts the list in place, newest first. A null or empty list returns at once, and exceptions
     * thrown while sorting are printed, not rethrown.
     */
    private fun sortVideosByDate(videoFileInfoArrayList: ArrayList<VideoFileInfo?>?) {
        if (videoFileInfoArrayList == null || videoFileInfoArrayList.isEmpty()) {
            return
        }
        try {
            videoFileInfoArrayList.sortWith(Comparator { one, two -> compareByCreatedTime(one, two) })
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A null entry counts as time 0L, so it sorts after every entry with a positive time.
     * Comparing two against one reverses the natural order. For example, times 100 and 200 give
     * 200.compareTo(100) > 0, so 200 comes first.
     */
    private fun compareByCreatedTime(one: VideoFileInfo?, two: VideoFileInfo?): Int {
        @Suppress("NAME_SHADOWING") val one = one?.createdTime ?: 0L
        @Suppress("NAME_SHADOWING") val two = two?.createdTime ?: 0L
        return two.compareTo(one)
    }

    /**
     * Runs on an IO coroutine that is not tied to the fragment's lifecycle. It counts the video
     * files in the statuses storage folder through RootHelper and then refreshes the badge. If the
     * path or context is null, the badge is redrawn with the old count.
     */
    private fun updateSavedCount() {
        CoroutineScope(Dispatchers.IO).launch {
            if (ThemeUtils.isActivityAlive(activity)) {
                val mypath = StorageUtils.getStatusesStorageDir(activity)?.path
                if (mypath != null && context != null) {
                    val savedStatuses = RootHelper.getVideoFilesListFromFolderPath(context, mypath)
                    badgeCount = savedStatuses.size
                }
                setupBadge()
            }
        }
    }

    companion object {
        fun newInstance(): StatusSaverVideoFragement {
            return StatusSaverVideoFragement()
        }
    }

    /**
     * Set in onCreateView and nulled in onDestroyView. Access is through safe calls, so late async
     * callbacks skip view work once the view is gone.
     */
    private var binding: FragmentStatusSaverVideoFragementBinding? = null
    /**
     * Set to "LOCK_SCREEN" by the lock menu item. onActivityResult reads it after a folder grant
     * to choose between opening the private video screen and the adapter's lock dialog, then
     * clears it.
     */
    private var pendingAction: String? = ""

    /**
     * The Lottie animation serves as the loading indicator. showDialog starts a load, and the list
     * observer hides it.
     */
    private fun dismissDialog() {
        binding?.lotteAnimation?.visibility = View.GONE
    }

    private fun showDialog() {
        binding?.lotteAnimation?.visibility = View.VISIBLE
    }


    /**
     * Starts PrivateVideoActivity with the folder path under the "Path" extra and the title under
     * "Title", then logs a click event.
     */
    private fun openPrivateVideo(privateDirPath: String) {

        val intent = Intent(context, PrivateVideoActivity::class.java)

        if (ThemeUtils.isNewUserOnAndroid11(activity)) {
            intent.putExtra("Path", (privateDirPath))
        } else {
            intent.putExtra("Path", privateDirPath)
        }
        intent.putExtra("Title", getString(R.string.private_space))
        this.activity?.startActivity(intent)
        com.ixrovel.music.utils.FirebaseAnalyticsUtils.logClickEvent(
            context,
            "PRIVATE_VIDEO_LOCK",
            "PRIVATE_VIDEO_LOCK_TAP"
        )
    }


    /**
     * Picks the folder to scan. STATUS_PATH is used when ThemeUtils.isWhatsAppAvailable is true.
     * Otherwise BUSINESS_WP_PATH_NEW is used on Android 11+, or BUSINESS_WP_PATH below it. The
     * result is observed with viewLifecycleOwner, so delivery stops when the view is destroyed. It
     * is called from onActivityCreated, from onResume after an app launch, and for request codes
     * 2001 and 890.
     */
    private fun observeVideos() {
        if (ThemeUtils.isWhatsAppAvailable(activity)) {
            viewModel?.loadVideos(
                null, StorageUtils.STATUS_PATH,
                false, "COMING_FROM_STATUSES", false, false,
                0L, activity,
                false, false
            )?.observe(viewLifecycleOwner, videoListObserver)
        } else if (ThemeUtils.isAndroid11OrHigher()) {
            viewModel?.loadVideos(
                null, StorageUtils.BUSINESS_WP_PATH_NEW, false,
                "COMING_FROM_STATUSES", false, false,
                0L, activity, false, false
            )
                ?.observe(viewLifecycleOwner, videoListObserver)
        } else {
            viewModel?.loadVideos(
                null, StorageUtils.BUSINESS_WP_PATH, false,
                "COMING_FROM_STATUSES", false, false,
                0L, activity, false, false
            )
                ?.observe(viewLifecycleOwner, videoListObserver)
        }
    }

    /**
     * On an IO coroutine, lists the saved files, updates badgeCount, and sets isSavedInStatus on
     * every video whose file_name equals a saved file's name. For example, "a.mp4" in both folders
     * marks that status as saved. If the view model has no list, it returns without refreshing the
     * badge.
     */
    private fun filterSavedVideoData() {
        lifecycleScope.launch(Dispatchers.IO) {
            if (ThemeUtils.isActivityAlive(activity)) {
                val mypath = StorageUtils.getStatusesStorageDir(activity)?.path
                if (mypath != null) {
                    val savedStatuses = RootHelper.getVideoFilesListFromFolderPath(context, mypath)
                    badgeCount = savedStatuses.size
                    viewModel?.getVideoList()
                        ?.let {
                            // ArrayList(it) copies only the references, so flags set on these
                            // elements also show on the objects held by the view model's list.
                            val copiedVideoList = ArrayList(it)
                            copiedVideoList
                                .forEach { videoStatus ->
                                    savedStatuses.forEach { savedStatus ->
                                        if (savedStatus?.file_name.equals(videoStatus?.file_name)) {
                                            videoStatus?.isSavedInStatus = true
                                            // This label returns from the inner forEach lambda
                                            // only, so it acts like continue and the remaining
                                            // saved entries are still compared.
                                            return@forEach
                                        }
                                    }
                                }
                        } ?: return@launch
                    Log.d("status_tag", "filterSavedVideoData: ")
                    setupBadge()
                }
            }
        }
    }


    /**
     * Runs on the main thread when the view model posts a list. It hides the loading indicator and
     * then does the heavy work on an IO coroutine. There it sorts, stores separate copies as the
     * video list and backup list, flags saved entries, and switches to Main to create or update
     * the adapter.
     */
    private val videoListObserver =
        Observer<List<VideoFileInfo?>?> { videoFileList ->
            dismissDialog()
            adapter?.dismissProgressDialog()
            lifecycleScope.launch(Dispatchers.IO) {
                // A null list is treated as empty.
                val files = ArrayList<VideoFileInfo?>(videoFileList ?: emptyList())
                if (files.isNotEmpty()) {
                    if (ThemeUtils.isActivityAlive(activity)) {
                        sortVideosByDate(files)
                    }
                    // Separate copies mean removals from the video list in onItemsSelected or
                    // onFilesMoved leave the backup list untouched.
                    viewModel?.setVideoList(ArrayList(files))
                    viewModel?.setBackupList(ArrayList(files))
                    filterSavedVideoData()
                    withContext(Dispatchers.Main) {
                        if (ThemeUtils.isActivityAlive(activity)) {
                            if (adapter != null) {
                                adapter?.updateDataList(viewModel?.getVideoList())
                            } else {
                                // The adapter is built once, with this fragment in all four
                                // listener roles and the ad available at that moment. Later ads
                                // reach it through mUnifiedNativeAd in loadNativeAds.
                                adapter = VideoStatusAdapter(requireActivity(), this@StatusSaverVideoFragement,
                                        this@StatusSaverVideoFragement, this@StatusSaverVideoFragement,
                                        this@StatusSaverVideoFragement, nativeAd )
                                binding?.statusList?.adapter = (adapter)
                                adapter?.updateDataList(viewModel?.getVideoList())
                            }
                        }
                    }
                } else {
                    withContext(Dispatchers.Main) {
                        updateSavedCount()
                        binding?.zrpScrollView?.visibility = View.VISIBLE
                        binding?.statusList?.visibility = View.GONE
                    }
                }
            }
            // Runs right away on the main thread, before the IO coroutine finishes. The grid
            // therefore becomes visible before the adapter gets the new data. The empty case also
            // counts saved files and binds the standalone ad.
            if (videoFileList == null || videoFileList.isEmpty()) {
                updateSavedCount()
                binding?.zrpScrollView?.visibility = View.VISIBLE
                binding?.statusList?.visibility = View.GONE
                bindNativeAd()  // showing native ad
            } else {
                binding?.zrpScrollView?.visibility = View.GONE
                binding?.statusList?.visibility = View.VISIBLE
            }
        }

    /**
     * Copies one video into the statuses storage folder through CopyMultipleFiles, with this
     * fragment as listener, so onFilesCopied receives the same position. Nothing happens if the
     * activity is not alive or the storage folder is unavailable.
     */
    override fun onSaveClick(videoFileInfo: VideoFileInfo, position: Int) {
        if (ThemeUtils.isActivityAlive(activity)) {
            val mypath = StorageUtils.getStatusesStorageDir(activity)?.path
            if (mypath != null) {
                val videoFileInfoList =
                    ArrayList<VideoFileInfo?>()
                videoFileInfoList.add(videoFileInfo)
                val copyFilesAsync = CopyMultipleFiles(
                    activity, mypath, videoFileInfoList,
                    this, false, position, false
                )
                copyFilesAsync.executeForActivityLifeCycle(activity)
            }
        }
    }


    /**
     * Ends the adapter's action mode, removes the given positions from the view-model list,
     * refreshes the adapter, and shows a toast with the count. It then refreshes the badge and
     * toggles between empty state and grid. Exceptions are reported through logThrowable.
     */
    override fun onItemsSelected(posList: ArrayList<Int>?) {
        adapter?.actionMode?.finish()
        try {
            if (posList != null && posList.isNotEmpty()) {
                for (i in posList.indices) {
                    viewModel?.getVideoList()?.removeAt(posList[i]!!)
                }
                if (adapter != null) adapter?.updateDataList(viewModel?.getVideoList())
                if (context != null) Toasty.success(requireContext(),
                        posList.size.toString() + " " + context?.resources?.getString(R.string.video_delete_success),
                        Toast.LENGTH_SHORT)
                        .apply { setGravity(Gravity.CENTER_VERTICAL, 0, 150) }.show()
                updateSavedCount()
            }

            // A null or empty list shows the empty state, and any other list shows the grid.
            if(viewModel?.getVideoList()==null ||viewModel?.getVideoList()?.size!! <= 0){
                binding?.zrpScrollView?.visibility = View.VISIBLE
                binding?.statusList?.visibility = View.GONE
            }else{
                binding?.zrpScrollView?.visibility = View.GONE
                binding?.statusList?.visibility = View.VISIBLE
            }
           } catch (e: Exception) {
            logThrowable(Throwable("On Delete file Error",e))
        }
    }

    /**
     * A position of -1 refreshes the whole adapter. Otherwise the position is dropped from
     * downloadedPositions and one row is refreshed, if it is within the adapter's videoList
     * bounds. The toast is skipped when fromAll is true. invalidateOptionsMenu rebuilds the menu,
     * which runs onCreateOptionsMenu again and rebinds cartBadge.
     */
    override fun onFilesCopied(noOfFiles: Int, position: Int, positionInAdapter: Int, fromAll: Boolean) {
        adapter?.actionMode?.finish()
        if (position != -1) {
            adapter?.downloadedPositions?.remove(position)
            if (adapter?.videoList != null && position < adapter?.videoList!!.size) {
                // The row index is shifted by one when the adapter holds appInfoData or an ad. For
                // example, position 4 with an ad loaded refreshes adapter row 5.
                if (adapter?.appInfoData == null && adapter?.mUnifiedNativeAd == null) {
                    adapter?.notifyItemChanged(position)
                } else {
                    adapter?.notifyItemChanged(position + 1)
                }
            }
        } else adapter?.notifyDataSetChanged()
        if (!fromAll) {
            if (context != null) {
                Toasty.success(requireContext(),
                    requireContext().getString(R.string.wp_files_saved_local, noOfFiles)).show()
            }
        }
        updateSavedCount()
        requireActivity().invalidateOptionsMenu()
    }

    /**
     * Removes the moved entries from the view-model list, shows a toast with their count, and
     * toggles the empty state, binding the standalone ad when the list ends up empty. Entries that
     * are not Int are dropped by filterIsInstance. The badge is refreshed only when at least one
     * entry was given.
     */
    override fun onFilesMoved(failedList: ArrayList<String>?, isForTrash: Boolean) {
        // The video move tasks report the moved data indices through this list.
        val posList = (failedList as ArrayList<*>?)?.filterIsInstance<Int>()
        adapter?.actionMode?.finish()
        try {
            if (posList != null && posList.size > 0) {
                for (i in posList.indices) {
                    viewModel?.getVideoList()?.removeAt(posList[i]!!)
                }
                if (adapter != null) adapter?.updateDataList(viewModel?.getVideoList())
                if (context != null) Toasty.success(
                    requireContext(),
                    posList.size.toString() + " " + context?.resources?.getString(R.string.move_video),
                    Toast.LENGTH_SHORT,
                    true
                ).apply { setGravity(Gravity.CENTER_VERTICAL, 0, 150) }.show()

                if(viewModel?.getVideoList()==null ||viewModel?.getVideoList()?.size!! <= 0){
                    binding?.zrpScrollView?.visibility = View.VISIBLE
                    binding?.statusList?.visibility = View.GONE
                    bindNativeAd()
                }else{
                    binding?.zrpScrollView?.visibility = View.GONE
                    binding?.statusList?.visibility = View.VISIBLE
                }
                updateSavedCount()
            }
        } catch (e: Exception) {
            logThrowable(Throwable("On Moved file Error",e))
        }
    }

    /**
     * Runs after onCreateView, so binding is already set. It configures the two-column grid,
     * enables the options menu, shows the loading indicator, counts saved files, and starts
     * observing videos.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        binding?.statusList?.layoutManager =  GridLayoutManager(context, 2)
        (binding?.statusList?.layoutManager as GridLayoutManager?)?.spanSizeLookup =
            object : GridLayoutManager.SpanSizeLookup() {
                // view types 2 and 10 take the full row
                override fun getSpanSize(position: Int) =
                    if (adapter?.getItemViewType(position) == 2 || adapter?.getItemViewType(position) == 10) {
                        // In a two-span grid, 2 takes the full row and 1 takes half of it.
                        2
                    } else {
                        1
                    }
            }

        // Without this call, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true)

        showDialog()
        updateSavedCount()
        observeVideos()

        binding?.whatsappButton?.setPoppinsMediumFont()
        binding?.whatsappButton?.setOnClickListener {

            // This is the same check that makes observeVideos use STATUS_PATH, so the button opens
            // the app whose folder is shown in that case.
            if (ThemeUtils.isWhatsAppAvailable(activity)) {
                openWhatsApp()
            } else {
                openBusinessWhatsApp()
            }
        }
    }

    /**
     * Handles three request codes. 111111 carries a folder grant, while 2001 and 890 (the latter
     * only with RESULT_OK) reload the video list. For 2001, the adapter's action mode is also
     * ended first.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, resultData: Intent?) {
        super.onActivityResult(requestCode, resultCode, resultData)

        if (requestCode == 111111) {
            // The result data contains a URI for the document or directory that
            // the user selected.
            if (resultCode == Activity.RESULT_OK && resultData != null && resultData.data != null
                && ThemeUtils.isAndroid11OrHigher() && ThemeUtils.isDocumentsUri(resultData.data, activity)) {
                val documentUri = resultData.data
                if (documentUri != null) {
                    // Keep only the read/write grants that were actually given.
                    val takeFlags = resultData.flags and
                            (Intent.FLAG_GRANT_READ_URI_PERMISSION
                                    or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                    // takePersistableUriPermission keeps the grant across app restarts.
                    activity?.contentResolver?.takePersistableUriPermission(
                        documentUri, takeFlags)
                    // The lock menu item checks this "HIDER_URI" entry and asks for a folder only
                    // while it is missing.
                    AppThemePrefrences.saveString(
                        activity,
                        "HIDER_URI",
                        documentUri.toString()
                    )
                    if (pendingAction == "LOCK_SCREEN") {
                        pendingAction = ""
                        val privateDirPath: String
                        // Same Android 11 path choice as the lock menu item.
                        privateDirPath = if (ThemeUtils.isNewUserOnAndroid11(activity)) {
                            StorageUtils.getPrivateVideoStorageDirR().path
                        } else {
                            StorageUtils.getPrivateVideoStorageDir(activity).path
                        }
                        openPrivateVideo(privateDirPath)
                    } else {
                        if (ThemeUtils.isActivityAlive(activity)) adapter?.showLockDialog(requireActivity())
                    }
                }
            } else {
                // file not selected
                ThemeUtils.showWrongFolderDialog(activity,true)
            }
        }

        if (requestCode == 2001) {
            adapter?.actionMode?.finish()
            observeVideos()
        }

        if(requestCode == 890 && resultCode == Activity.RESULT_OK){
            observeVideos()
        }
    }

    /**
     * Throws a RuntimeException when the host does not implement the listener interface, so this
     * fragment can only be attached to hosts that do.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)

        if (context is OnStatusSaverVideoFragmentInteractionListener) {
            listener = context
        } else {
            throw RuntimeException("$context must implement OnFragmentInteractionListener")
        }
    }

    /**
     * ViewModelProviders.of(this) scopes the view model to this fragment, so it survives
     * configuration changes. If ads are disabled, nativeAd stays null and no load starts.
     * Otherwise a cached ad is reused first, the app-level one before the small-ad manager's, so
     * an ad can show before the new load completes.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProviders.of(this).get(VideolistViewModel::class.java)
        layoutAnimation = AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation)
        isLaunchingApp = false
        if (ThemeUtils.isAdsDisabledForUser(activity)) {
            return
        }
        nativeAd = MyApplication.getNativeAd() ?: SmallNativeAdManager.getCachedSmallNativeAd2()
        loadNativeAds()
    }

    /**
     * Inflates the menu, takes the badge TextView from the saved-videos item's custom action view,
     * and shows the current count. Clicks on that action view are forwarded to
     * onOptionsItemSelected.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(com.ixrovel.music.videoplayer.R.menu.whats_saver_menu, menu)
        val menuItem = menu.findItem(com.ixrovel.music.videoplayer.R.id.action_savedVideos)
        val rootView = menuItem.actionView
        cartBadge = rootView?.findViewById<View>(R.id.cart_badge) as TextView
        setupBadge()
        rootView!!.setOnClickListener { onOptionsItemSelected(menuItem) }
    }

    /**
     * Inflates the binding and looks up the ad views by their ids. The ad view stays hidden until
     * bindNativeAd, and the loading animation starts playing.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        binding = FragmentStatusSaverVideoFragementBinding.inflate(inflater,container,false)
        val root = binding?.root
        adView = root?.findViewById(ralsalix.loremar.lmvideodownloader.R.id.ad_view)
        mediaView = root?.findViewById(ralsalix.loremar.lmvideodownloader.R.id.native_ad_media)
        adTitleView = root?.findViewById(ralsalix.loremar.lmvideodownloader.R.id.native_ad_title)
        adCallToActionView = root?.findViewById(ralsalix.loremar.lmvideodownloader.R.id.native_ad_call_to_action)
        adIconView = root?.findViewById(R.id.ad_app_icon)
        adView?.setCallToActionView(adCallToActionView)
        adView?.visibility = View.GONE
        binding?.lotteAnimation?.setAnimation(R.raw.lotte)
        binding?.lotteAnimation?.playAnimation()
        return root
    }

    /**
     * Clearing the binding makes later coroutine and callback view updates fall through their safe
     * calls.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
        dismissDialog()
    }

    /**
     * Handles three items: saved videos opens the saved screen, lock opens the private video flow,
     * and home finishes the activity. The result of super.onOptionsItemSelected is returned in
     * every case.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        when (id) {
            com.ixrovel.music.videoplayer.R.id.action_savedVideos -> openSavedVideos()
            com.ixrovel.music.videoplayer.R.id.action_lock -> {
                // Recorded first so that onActivityResult knows to open the private screen after a
                // folder grant.
                pendingAction = "LOCK_SCREEN"
                // The preference read, the analytics call and the path lookup run on IO. UI work
                // moves back to Main below.
                CoroutineScope(Dispatchers.IO).launch {
                    val uriString: String? = AppThemePrefrences.readStringOrDefault(activity, "HIDER_URI", null)
                    val isAndroid11 = ThemeUtils.isNewUserOnAndroid11(activity)

                    FirebaseAnalyticsUtils.logEventWithParam(context,"BTN_PrivateVideos","Coming_From","WhatsappVideoSaver")

                    val path = if (isAndroid11) {
                        StorageUtils.getPrivateVideoStorageDirR().path
                    } else {
                        StorageUtils.getPrivateVideoStorageDir(activity).path
                    }

                    withContext(Dispatchers.Main){
                        // New users on Android 11 need a stored folder URI first, so they see the
                        // allow-folder sheet instead. Everyone else goes straight to the private
                        // video screen.
                        if (isAndroid11 && uriString == null) {
                            if (activity != null && ThemeUtils.isActivityAlive(activity)) {
                                AllowFolderBottomSheet.showAllowFolderSheet(requireActivity(),true)
                            }
                        } else {
                            openPrivateVideo(path)
                        }
                    }
                }
            }
           android.R.id.home -> requireActivity().finish()
        }

        return super.onOptionsItemSelected(item)
    }


    /**
     * Reloads only when returning from an app launched by this fragment. It shows the grid and the
     * loading indicator until the observer decides on the empty state again.
     */
    override fun onResume() {
        super.onResume()
        if (isLaunchingApp) {
            isLaunchingApp = false
            binding?.zrpScrollView?.visibility = View.GONE
            binding?.statusList?.visibility = View.VISIBLE

            showDialog()
            observeVideos()
        }
    }

    /**
     * Marker interface with no members. onAttach requires the hosting context to implement it.
     */
    interface OnStatusSaverVideoFragmentInteractionListener
}
