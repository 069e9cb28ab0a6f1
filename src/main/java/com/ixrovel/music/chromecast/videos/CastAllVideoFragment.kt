/*
 * Shows video folders as a horizontal strip of folder names above a ViewPager2 with one page per
 * folder, and hides both behind a prompt until ThemeUtils reports the permission is held.
 * onViewCreated sets up the view model, the strip adapter and the buttons, then
 * updatePermissionState either shows the prompt or starts observing the view model's live folder
 * list. Each emitted list passes through onFoldersChanged to updateFolders: the first load
 * rebuilds the strip and the pager, and later loads diff the strip in place and give the pager the
 * new list. Page changes and folder taps keep the strip highlight and the pager in step through
 * currentPosition and the adapter's selected position.
 */
package com.ixrovel.music.chromecast.videos

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.velvodor.fenster.model.VideoFileInfo
import com.velvodor.fenster.model.VideoFolderinfo
import com.ixrovel.music.chromecast.FoldersBottomSheet
import com.ixrovel.music.fragments.VideoFolderViewModel
import com.ixrovel.music.chromecast.CastFolderNameAdapter
import com.ixrovel.music.videoplayer.SearcVideoScreen
import com.ixrovel.music.videoplayer.databinding.FragmentCastAllVideoBinding
import com.ixrovel.themelibrary.ThemeUtils

class CastAllVideoFragment : Fragment()  {


    /**
     * Last page index seen by onPageSelected, used to tell forward moves from backward ones.
     */
    private var currentPosition: Int = 0
    private var binding: FragmentCastAllVideoBinding? = null

    private var viewModel: VideoFolderViewModel? =  null

    private var observer: Observer<List<VideoFolderinfo>>? = null
    private var adapter: CastFolderNameAdapter<VideoFolderinfo>? = null

    /**
     * Set when a denied request will no longer show a rationale; after that the permission button
     * opens the app settings page instead of asking again.
     */
    private var permissionDenied = false

    /**
     * Folder list for the category sheet; it is set on both the full-rebuild and the diff path.
     */
    private var folders: List<VideoFolderinfo>? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        this.binding = FragmentCastAllVideoBinding.inflate(inflater)
        return binding?.root
    }

    /**
     * Ignores the call if the activity is gone or the list is null or empty, so an empty emission
     * keeps the old contents. It copies the list into viewModel.folders. With cacheRefresh it
     * diffs the strip and gives the pager a new adapter without registering another callback;
     * otherwise it resets the strip and builds a new pager.
     */
    private fun updateFolders(dataRepos: List<VideoFolderinfo>?, cacheRefresh: Boolean) {
        if (!ThemeUtils.isActivityAlive(activity)) {
            return
        }

        val data = dataRepos?: emptyList()
        if (data.isEmpty()) {
            return
        }
        if (ThemeUtils.isActivityAlive(activity)) {
            viewModel?.folders = ArrayList(data)
        }
        if ((viewModel?.folders == null || viewModel?.folders?.isEmpty() == true) || adapter == null) {
            return
        }
        if (cacheRefresh) {
            // Identity and contents are both judged by equals, so a folder whose fields changed is
            // reported as a removal plus an insertion rather than as a change.
            val changes = DiffUtil.calculateDiff(object : DiffUtil.Callback() {

                override fun getOldListSize(): Int {
                    return adapter?.getFolderList()?.size?:0
                }

                override fun getNewListSize(): Int {
                    return viewModel?.folders?.size?:0
                }

                override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                    val oldItem = adapter?.getFolderList()?.getOrNull(oldItemPosition)
                    val newItem = viewModel?.folders?.getOrNull(newItemPosition)
                    return oldItem == newItem
                }

                override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                    val o = adapter?.getFolderList()?.getOrNull(oldItemPosition)
                    val n = viewModel?.folders?.getOrNull(newItemPosition)
                    return o == n
                }
            })
            // The new list is set only after calculateDiff, because the callback reads the
            // adapter's old list; the updates are then dispatched against the new contents.
            adapter?.setFolderList(viewModel?.folders as List<VideoFolderinfo>?)
            adapter?.let { changes.dispatchUpdatesTo(it) }
            folders = viewModel?.folders as List<VideoFolderinfo>?
            binding?.castVideoPager?.adapter = CastVideoPager(requireActivity(), folders)
            // A new adapter puts the pager back on page 0, so the page the strip shows is restored.
            binding?.castVideoPager?.setCurrentItem(currentPosition, false)
            return
        }
        adapter?.setFolderList(viewModel?.folders as List<VideoFolderinfo>?)
        folders = viewModel?.folders as List<VideoFolderinfo>?
        // Detaching and reattaching the adapter discards the item views already bound, before the
        // full refresh.
        binding?.folderRv?.adapter = null
        binding?.folderRv?.adapter = adapter
        adapter?.notifyDataSetChanged()
        setupPager(viewModel?.folders as List<VideoFolderinfo>?)
    }

    /**
     * Builds a new pager adapter over data and registers a callback that keeps the folder strip in
     * step with the selected page.
     */
    private fun setupPager(data: List<VideoFolderinfo>?) {
        if (activity == null) {
            return
        }
        val adapter = CastVideoPager(requireActivity(), data)
        binding?.castVideoPager?.adapter = adapter
        binding?.castVideoPager?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Moving from page 2 to 3 scrolls the strip to 4 so the next name shows; moving
                // from 3 back to 2 scrolls to 1; arriving at page 0 from behind scrolls nowhere.
                if (currentPosition < position) {
                    binding?.folderRv?.smoothScrollToPosition(position + 1)
                } else if (position > 0) {
                    binding?.folderRv?.smoothScrollToPosition(position - 1)
                }
                this@CastAllVideoFragment.adapter?.setSelectedPosition(position)
                // Every name is redrawn so the previous highlight is cleared.
                this@CastAllVideoFragment.adapter?.notifyDataSetChanged()
                currentPosition = position
            }
        })
    }

    /**
     * Registers the observer and asks the view model to reload; any Throwable from either call is
     * ignored.
     */
    private fun observeFolders() {
        try {
            viewModel?.getLiveFolders()?.observe(viewLifecycleOwner, getObserver())
            viewModel?.reloadFolders(activity)
        } catch (th: Throwable) {
        }
    }

    private fun folderClick(pos: Int) {
        binding?.castVideoPager?.setCurrentItem(pos, true)
    }

    private fun getCurrentPageFragment(): Fragment? {
        // Looks the page fragment up by "f" plus the current item, the tag form ViewPager2's
        // FragmentStateAdapter uses with default item ids; the result is null when no fragment
        // matches.
        return parentFragmentManager.findFragmentByTag("f" + (binding?.castVideoPager?.currentItem ?: 0))
    }

    /**
     * Creates one observer lazily and then reuses it, so repeated observeFolders calls pass the
     * same instance, which LiveData does not add twice for the same owner.
     */
    private fun getObserver(): Observer<List<VideoFolderinfo>> {
        if (observer == null) {
            observer = Observer{ dataRepos ->
                onFoldersChanged(dataRepos)
            }
        }
        return observer!!
    }

    /**
     * Before the adapter holds a list, a full rebuild runs; afterwards only a list unequal to the
     * current one triggers the diff path, so identical emissions are skipped.
     */
    private fun onFoldersChanged(dataRepos: List<VideoFolderinfo>) {
        if (adapter?.getFolderList() != null) {
            if (adapter?.getFolderList() != dataRepos) {
                updateFolders(
                    dataRepos,
                    true
                )
            }
        } else {
            updateFolders(dataRepos, false)
        }
    }

    private fun updatePermissionState() {
        if (ThemeUtils.hasPermission(activity)) {
            binding?.zrpLayout?.visibility = View.GONE
            binding?.showAllData?.visibility = View.VISIBLE
            observeFolders()
            return
        }
        binding?.zrpLayout?.visibility = View.VISIBLE
        binding?.showAllData?.visibility = View.GONE
    }

    private fun onBackClick(view: View?) {
        parentFragmentManager.popBackStack()
    }

    private fun onSearchClick(view: View?) {
        // The search screen receives the list through a static setter, so the setter must be
        // called before the activity starts.
        SearcVideoScreen.videoList = viewModel?.folders as List<VideoFileInfo>?
        startActivity(Intent(activity, SearcVideoScreen::class.java))
    }

    private fun onPermissionClick(view: View?) {
        if (ThemeUtils.hasPermission(activity)) {
            return
        }
        Log.d("castdata", "onCreate:clck " + permissionDenied)
        // Once the system stops showing the prompt, the user is sent to this app's details page
        // with request code 120, which onActivityResult handles.
        if (permissionDenied) {
            val i = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            i.data = Uri.fromParts("package", activity?.packageName, null)
            startActivityForResult(i, 120)
            return
        }
        ThemeUtils.requestPermission(activity)
    }

    private fun onCategoryClick(view: View?) {
        folders?.let {
            // Passing folderClick makes a choice in the sheet move the pager the same way a tap on
            // the strip does.
            val catSheet = FoldersBottomSheet(it, ::folderClick)
            // The sheet is not shown when no fragment manager is available.
            fragmentManager?.let { fm ->
                catSheet.show(fm, "BottomSheetDialog")
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.d("castdata", "onActivityResult:vd $requestCode $resultCode")
        // After returning from the settings page opened with code 120, the permission state is
        // checked again and the content is shown only if the permission is held.
        if (requestCode == 120) {
            updatePermissionState()
        }
        // Only the page fragment currently showing is told an item was removed, and only on
        // RESULT_OK.
        if (requestCode == 20103 &&
            resultCode == Activity.RESULT_OK
        ) {
            val f = getCurrentPageFragment()
            if (f is CastVideoFragment) {
                f.notifyItemRemovedAt()
            }
        }
        // For 20119 the whole result is forwarded to the current page, and the page is then told
        // an item was removed, whatever the result code.
        if (requestCode == 20119) {
            val f = getCurrentPageFragment()
            if (f is CastVideoFragment) {
                f.onActivityResult(requestCode, resultCode, data)
                f.notifyItemRemovedAt()
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String?>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        Log.d(
            "castdata",
            "onActivityResult:per " + requestCode + " " + grantResults + " " + permissions
        )
        // When the permission is still missing and no rationale should be shown, the usual sign of
        // a permanent denial, permissionDenied is set and the prompt stays visible.
        if (requestCode == 120) {
            if (ThemeUtils.hasPermission(activity)) {
                binding?.zrpLayout?.visibility = View.GONE
                binding?.showAllData?.visibility = View.VISIBLE
                observeFolders()
            } else if (activity != null) {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(
                        requireActivity(),
                        ThemeUtils.getPermissionName()
                    )
                ) {
                    permissionDenied = true
                }
                binding?.zrpLayout?.visibility = View.VISIBLE
                binding?.showAllData?.visibility = View.GONE
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (activity != null) {
            val activity = requireActivity() as AppCompatActivity
            activity.setSupportActionBar(binding?.toolbar)
            binding?.toolbar?.title = ""
        }
        // The view model is scoped to this fragment, so its folder list lasts across configuration
        // changes.
        viewModel = ViewModelProvider(this).get(VideoFolderViewModel::class.java)
        adapter = CastFolderNameAdapter(activity, ::folderClick)

        binding?.folderRv?.layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        binding?.folderRv?.adapter = adapter
        binding?.backBtn?.setOnClickListener{this.onBackClick(it)}
        binding?.searchLayout?.setOnClickListener{this.onSearchClick(it)}
        binding?.allowPermission?.setOnClickListener{this.onPermissionClick(it)}
        binding?.folderSheet?.setOnClickListener{this.onCategoryClick(it)}

        // Runs last because observeFolders needs the view model and adapter created above.
        updatePermissionState()
    }

    companion object {
        fun newInstance(): CastAllVideoFragment {
            return CastAllVideoFragment()
        }
    }

}
