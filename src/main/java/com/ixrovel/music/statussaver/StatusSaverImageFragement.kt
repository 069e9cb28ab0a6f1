/*
 * Loads image statuses off the main thread, marks the ones already saved, and shows them in a
 * two-column grid or in an empty view. loadPhotos reads the files on the IO dispatcher, sorts
 * them, flags saved ones and counts the statuses folder. It then switches to the main thread to
 * store photoFiles, refresh the badge and hand the list to the adapter. Saving one image runs
 * CopyImagesFiles with this fragment, and onFilesCopied and onItemsDeleted update photoFiles, the
 * adapter and badgeCount. The badge view exists only after onCreateOptionsMenu, so both that
 * method and the load call updateBadge, and whichever runs last draws the count.
 */
package com.ixrovel.music.statussaver

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.ixrovel.music.savestatuses.ICopyFilesListener
import com.ixrovel.music.videoplayer.R
import com.ixrovel.music.videoplayer.databinding.FragmentStatusSaverPhotoFragementBinding
import com.ixrovel.photosgallery.mediadatastore.MediaStoreData
import com.ixrovel.photosgallery.photo.PhotoHelper
import com.ixrovel.themelibrary.FirebaseAnalyticsUtils
import com.ixrovel.themelibrary.RemotConfigUtils
import com.ixrovel.themelibrary.ThemeUtils
import com.ixrovel.themelibrary.crosspromotion.RetrofitUtils
import com.ixrovel.themelibrary.crosspromotion.retrofit.AppDataResponse
import com.ixrovel.themelibrary.dbstorage.StorageUtils
import com.ixrovel.themelibrary.logThrowable
import com.ixrovel.themelibrary.setPoppinsMediumFont
import es.dmoral.toasty.Toasty
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Photo page of the old status saver screen (StatusSaverScreen, page 1 of StatusPagerAdapter):
 * lists the image statuses in a grid through ImageStatusAdapter and saves them to the statuses
 * folder, the counterpart of StatusSaverVideoFragement.
 */
class StatusSaverImageFragement : Fragment(), OnSaveImageClickListener, ICopyFilesListener,
    ImageStatusAdapter.FragmentInteractionListener {

    /**
     * Set only between onCreateView and onDestroyView; every use goes through ?. so callbacks that
     * arrive without a view do nothing.
     */
    private var binding: FragmentStatusSaverPhotoFragementBinding? = null
    /**
     * Built once on the first non-empty load and then kept, so later loads only swap its dataList
     * and do not apply their own frequency or appInfo.
     */
    private var adapter: ImageStatusAdapter? = null
    /**
     * Held only while attached; onAttach requires the host to implement this marker interface.
     */
    private var listener: OnStatusSaverVideoFragmentInteractionListener? = null
    /**
     * List last shown; onFilesCopied and onItemsDeleted index into it with the positions they
     * receive.
     */
    private var photoFiles: ArrayList<MediaStoreData>? = null
    /**
     * Count view inside the saved-items menu action, null until the menu is created.
     */
    private var cartBadge: TextView? = null
    /**
     * Set to the size of the statuses folder at each load, then raised by each completed copy.
     */
    private var badgeCount = 0
    /**
     * Set when the external app is opened, so that the next onResume reloads the list.
     */
    private var isLaunchingApp = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnStatusSaverVideoFragmentInteractionListener) {
            listener = context
        } else {
            throw RuntimeException("$context must implement OnFragmentInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    /**
     * The loading animation starts here and is hidden when loadPhotos delivers its result.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentStatusSaverPhotoFragementBinding.inflate(inflater, container, false)
        binding?.lotteAnimation?.setAnimation(R.raw.lotte)
        binding?.lotteAnimation?.playAnimation()
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.statusList?.layoutManager = GridLayoutManager(context, 2).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                // Items of view type 2 or 4 take both columns and sit alone in a row; every other
                // type takes one column, so two of them share a row.
                override fun getSpanSize(position: Int) =
                    if (adapter?.getItemViewType(position) == 2 || adapter?.getItemViewType(position) == 4) 2 else 1
            }
        }
        // Needed for onCreateOptionsMenu to run, which is where the badge view comes from.
        setHasOptionsMenu(true)
        binding?.whatsappButton?.setPoppinsMediumFont()
        binding?.whatsappButton?.setOnClickListener {
            // The first package is opened when ThemeUtils.isWhatsAppAvailable reports it,
            // otherwise the w4b package.
            openWhatsApp(if (ThemeUtils.isWhatsAppAvailable(activity)) "com.whatsapp" else "com.whatsapp.w4b")
        }
        loadPhotos()
    }

    override fun onResume() {
        super.onResume()
        // Reloads only after coming back from the app opened by openWhatsApp, not on every resume,
        // so files that changed meanwhile appear.
        if (isLaunchingApp) {
            isLaunchingApp = false
            loadPhotos()
        }
    }

    /**
     * Shows the animation, then gathers files, saved flags, ad frequency and app info on the IO
     * dispatcher before touching views on the main thread.
     */
    private fun loadPhotos() {
        binding?.lotteAnimation?.visibility = View.VISIBLE
        lifecycleScope.launch(Dispatchers.IO) {
            val files = try {
                when {
                    // With scoped storage the files come from PhotoHelper.getWhatsAppStatusFiles;
                    // otherwise one of two fixed status directories is listed, chosen by
                    // ThemeUtils.isWhatsAppAvailable. Entries that are not MediaStoreData are
                    // dropped.
                    ThemeUtils.isScopedStorage() -> PhotoHelper.getWhatsAppStatusFiles(context)
                    ThemeUtils.isWhatsAppAvailable(activity) -> PhotoHelper.getFilesInDirectory(StorageUtils.STATUS_PATH, false, false)
                    else -> PhotoHelper.getFilesInDirectory(StorageUtils.BUSINESS_WP_PATH, false, false)
                }?.filterIsInstance<MediaStoreData>()?.let { ArrayList(it) }
            } catch (e: Exception) {
                // A failed read gives null, which showPhotos treats like an empty result and
                // answers with the empty view.
                null
            }
            // Newest first, with a missing date counted as 0 so undated files go last; dates 5,
            // null and 9 come out as 9, 5, null.
            files?.sortWith { one, two -> (two.dateModified ?: 0L).compareTo(one.dateModified ?: 0L) }
            // Runs before the list reaches the UI, so rows are drawn with their saved state
            // already set.
            files?.let { markSavedPhotos(it) }
            val frequency = RemotConfigUtils.getImageStatusAdFrequency(activity)
            // App info is fetched only when ads are not disabled for the user; otherwise the
            // adapter gets null.
            val appInfo = if (ThemeUtils.isAdsDisabledForUser(activity)) null else RetrofitUtils.getAppInfoData()
            withContext(Dispatchers.Main) {
                // The fragment may have been detached or the activity finished while the IO work
                // ran; stopping here keeps requireActivity in showPhotos from throwing.
                if (!isAdded || !ThemeUtils.isActivityAlive(activity)) return@withContext
                binding?.lotteAnimation?.visibility = View.GONE
                photoFiles = files
                updateBadge()
                showPhotos(frequency, appInfo)
            }
        }
    }

    private fun showPhotos(frequency: Int, appInfo: AppDataResponse.AppInfoData?) {
        val files = photoFiles
        // A null result from a failed read and an empty folder both show the empty view.
        if (files.isNullOrEmpty()) {
            binding?.zrpScrollView?.visibility = View.VISIBLE
            binding?.statusList?.visibility = View.GONE
            return
        }
        binding?.zrpScrollView?.visibility = View.GONE
        binding?.statusList?.visibility = View.VISIBLE
        if (adapter == null) {
            // The frequency is raised to at least 1, so 0 or -3 arrive as 1.
            adapter = ImageStatusAdapter(
                requireActivity(), this, this, this, null,
                frequency.coerceAtLeast(1), appInfo
            )
            binding?.statusList?.adapter = adapter
        }
        adapter?.dataList = files
    }

    /**
     * A photo counts as saved when a file of the same name is in the statuses folder.
     */
    private fun markSavedPhotos(list: List<MediaStoreData>) {
        // If the folder path or its listing is missing, returns with badgeCount and every saved
        // flag left as they were.
        val savedPath = StorageUtils.getStatusesStorageDir(activity)?.path ?: return
        val saved = PhotoHelper.getFilesInDirectory(savedPath, false, false)
            ?.filterIsInstance<MediaStoreData>() ?: return
        // Assigned rather than added, so each load resets the count to the folder's current size.
        badgeCount = saved.size
        val savedNames = saved.mapNotNull { it.displayName }.toHashSet()
        // Matching is by exact display name; items with a null name never match because null names
        // were dropped. Example: a folder with a.jpg and b.jpg and a list of a.jpg and c.jpg mark
        // only a.jpg saved, with a count of 2.
        list.forEach { it.selected = savedNames.contains(it.displayName) }
    }

    private fun updateBadge() {
        // Nothing to draw until onCreateOptionsMenu has set the badge; that method calls this
        // again.
        val badge = cartBadge ?: return
        badge.text = badgeCount.toString()
        badge.visibility = if (badgeCount == 0) View.GONE else View.VISIBLE
    }

    private fun openWhatsApp(packageName: String) {
        try {
            // Set before the lookup, so the next onResume reloads even when opening fails.
            isLaunchingApp = true
            val pm = requireContext().packageManager
            // Throws when the package is not installed, which lands in the catch and shows the
            // not-installed toast; a package without a launch intent opens nothing and shows no
            // toast.
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES)
            pm.getLaunchIntentForPackage(packageName)?.let { startActivity(it) }
        } catch (e: Exception) {
            Toasty.error(requireContext(), getString(R.string.whatsapp_not_installed_phone), Toast.LENGTH_SHORT).show()
        }
    }

    override fun onSaveImageClick(imageFileInfo: MediaStoreData, position: Int, positionInAdapter: Int) {
        if (!ThemeUtils.isActivityAlive(activity)) return
        // Without a live activity or a statuses folder the click is dropped silently.
        val savePath = StorageUtils.getStatusesStorageDir(activity)?.path ?: return
        // Copies just this one file into the statuses folder, handing both positions and this
        // fragment to the copy task.
        CopyImagesFiles(requireActivity(), savePath, arrayListOf(imageFileInfo), this, false, position, positionInAdapter, false)
            .executeForActivityLifeCycle(activity)
    }

    override fun onFilesCopied(noOfFiles: Int, position: Int, positionInAdapter: Int, fromAll: Boolean) {
        adapter?.actionMode?.finish()
        // -1 means no single row is known, so the whole list is redrawn; otherwise position
        // indexes photoFiles and positionInAdapter names the row to redraw.
        if (position != -1) {
            // getOrNull makes an out-of-range position a no-op.
            photoFiles?.getOrNull(position)?.selected = true
            adapter?.downloadedPositions?.remove(position)
            adapter?.notifyItemChanged(positionInAdapter)
        } else {
            adapter?.notifyDataSetChanged()
        }
        // Copies flagged fromAll show no toast here.
        if (!fromAll) {
            context?.let { Toasty.success(it, it.getString(R.string.wp_files_saved_local, noOfFiles.toString())).show() }
        }
        // Example: a badge of 3 becomes 4 after copying 1 file.
        badgeCount += noOfFiles
        updateBadge()
    }

    override fun onItemsDeleted(posList: ArrayList<Int>?) {
        adapter?.actionMode?.finish()
        // A null or empty list still ends selection mode but changes nothing else.
        if (posList.isNullOrEmpty()) return
        // The adapter reports the deleted indices in descending order, so removing them one after
        // another keeps the remaining indices valid.
        posList.forEach { photoFiles?.removeAt(it) }
        // Reassigned so the adapter redraws from the shortened list.
        adapter?.dataList = photoFiles
        context?.let {
            Toasty.success(it, posList.size.toString() + " " + it.getString(R.string.video_delete_success), Toast.LENGTH_SHORT)
                .apply { setGravity(Gravity.CENTER_VERTICAL, 0, 150) }.show()
        }
        // Deleting the last item switches to the empty view.
        if (photoFiles.isNullOrEmpty()) {
            binding?.zrpScrollView?.visibility = View.VISIBLE
            binding?.statusList?.visibility = View.GONE
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.whats_saver_menu, menu)
        val menuItem = menu.findItem(R.id.action_savedVideos)
        val rootView = menuItem.actionView
        cartBadge = rootView?.findViewById(R.id.cart_badge)
        // Covers a load that finished before the menu existed.
        updateBadge()
        // A custom action view takes the clicks itself, so they are forwarded here to reach
        // onOptionsItemSelected.
        rootView?.setOnClickListener { onOptionsItemSelected(menuItem) }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_savedVideos -> try {
                FirebaseAnalyticsUtils.logEventWithParam(context, "WhatsappVideoSaver_Top_DownloadIcon", "WhatsappVideoSaver_Top_DownloadIcon", "WhatsappVideoSaver_Top_DownloadIcon")
                // Logs an analytics event and opens the saved statuses screen; an
                // ActivityNotFoundException is only logged.
                SavedStatusTabActivity.start(activity)
            } catch (e: ActivityNotFoundException) {
                logThrowable(Throwable("Issue in opening Video Activity", e))
            }
            android.R.id.home -> requireActivity().finish()
        }
        // Returns the superclass result for every item, handled or not.
        return super.onOptionsItemSelected(item)
    }

    /**
     * Has no methods; it only constrains the host type in onAttach.
     */
    interface OnStatusSaverVideoFragmentInteractionListener

    companion object {
        fun newInstance(): StatusSaverImageFragement = StatusSaverImageFragement()
    }
}
