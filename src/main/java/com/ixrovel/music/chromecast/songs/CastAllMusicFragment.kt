/*
 * Shows the cast music library as a horizontal strip of folders above a pager of per-folder song
 * pages, and hides it until a runtime permission is granted. After the view is created, the
 * permission check either shows the permission panel or asks the view model to load songs. Its
 * live data then drives setupFolderList, which builds the folder adapter and the pager from the
 * same list so that folder i matches page i. Folder taps in the strip or the bottom sheet move the
 * pager through folderClick, and page changes move the strip selection back. A granted
 * permission, also on the return from settings, leads back to showing content and reloading songs;
 * activity results refresh the visible page.
 */
package com.ixrovel.music.chromecast.songs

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
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager
import com.velvodor.fenster.helper.Utils
import com.ixrovel.music.chromecast.CastFolderNameAdapter
import com.ixrovel.music.chromecast.songs.model.folder.SongFoldersViewModel
import com.ixrovel.music.fragment.searchmusic.MusicSearchActivity
import com.ixrovel.music.videoplayer.databinding.FragmentCastAllMusicBinding
import com.ixrovel.themelibrary.R
import com.ixrovel.themelibrary.ThemeUtils
import java.util.ArrayList

class CastAllMusicFragment : Fragment() {
    /**
     * Null until onCreateView; every access uses safe calls, so UI updates made before then do
     * nothing.
     */
    private var binding: FragmentCastAllMusicBinding? = null
    private var folderAdapter: CastFolderNameAdapter<Any>? = null
    private val viewModelDelegate: SongFoldersViewModel by viewModels()
    /**
     * Last selected page, compared in onPageSelected to tell a forward swipe from a backward one.
     */
    private var currentPage = 0

    /**
     * Set once the user has denied the permission and no rationale may be shown; the allow button
     * then opens the app settings instead of asking again.
     */
    private var permanentlyDenied:Boolean = false
    private var pagerAdapter: CastMusicPager? = null
    /**
     * Shared by the folder adapter and FolderSongSheet, so a tap in either one moves the pager to
     * that folder's index.
     */
    private var folderClick:(Int) -> Unit = {
        scrollToPage(it)
    }
    /**
     * Latest list from the view model, kept for the folder-list button; null until the first
     * emission.
     */
    private var folderSongs: ArrayList<*>? = null

    private fun setupFolderList(songList: ArrayList<Any>) {
        folderAdapter = CastFolderNameAdapter<Any>(activity, folderClick).apply {
            setFolderList(songList)
        }
        binding?.folderRv?.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        binding?.folderRv?.adapter = folderAdapter
        // The pager is built after the adapter because setupPager selects position 0 on
        // folderAdapter.
        setupPager(songList)
    }

    private fun setupPager(data: ArrayList<Any>) {
        try {
            if (activity != null) {
                val requireActivity = requireActivity()
                // The pager adapter is only replaced while attached to an activity; otherwise the
                // previous adapter, or null, is set on the ViewPager.
                pagerAdapter =  CastMusicPager(requireActivity,data)
            }
            // Highlights the first folder to match the pager's starting page.
            folderAdapter?.setSelectedPosition(0)
            binding?.castVideoPager?.adapter = pagerAdapter
            binding?.castVideoPager?.clearOnPageChangeListeners()
            binding?.castVideoPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
                override fun onPageScrollStateChanged(state: Int) {
                }

                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                // Example: going from page 2 to 3 scrolls the strip to 4, and going back to 1
                // scrolls it to 0; going back to page 0 scrolls nothing.
                override fun onPageSelected(position: Int) {
                    // Keep the neighbouring folder chip visible in the scroll direction
                    if (currentPage < position) binding?.folderRv?.smoothScrollToPosition(position + 1)
                    else if (position > 0) binding?.folderRv?.smoothScrollToPosition(position - 1)
                    folderAdapter?.setSelectedPosition(position)
                    // Redraws every chip so the old highlight is cleared as well as the new one
                    // drawn.
                    folderAdapter?.notifyDataSetChanged()
                    // Updated last because the comparison above needs the previous page.
                    currentPage = position

                    Log.d("castdata", "registerOnPageChangeCallback2 ")
            }})
        } catch (e: Throwable) {

        }
    }
    private fun scrollToPage(pos: Int) {
        // A smooth scroll that fires onPageSelected, which then syncs the folder strip.
        binding?.castVideoPager?.setCurrentItem(pos, true)
    }

    private fun updatePermissionViews() {
        if (ThemeUtils.isPermissionGranted(activity)) {
            binding?.zrpLayout?.visibility = View.GONE
            binding?.showAllMusicData?.visibility = View.VISIBLE
            // Songs are only loaded when the permission is present; otherwise the permission panel
            // replaces the content.
            viewModelDelegate.loadSongs()
        } else {
            binding?.zrpLayout?.visibility = View.VISIBLE
            binding?.showAllMusicData?.visibility = View.GONE
        }
    }

    companion object {
        fun create(): CastAllMusicFragment = CastAllMusicFragment()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Code 1312: on success, refreshes the visible page and shows the deletion message; any
        // other result shows the permission-required message.
        if (requestCode == 1312) {
            if (resultCode == Activity.RESULT_OK) {
                // Asks pagerAdapter for the item at the current page, falling back to 0, and only
                // acts if that item is a CastMusicFragment.
                val current =
                    (binding?.castVideoPager?.let { pagerAdapter?.instantiateItem(it, binding?.castVideoPager?.currentItem ?: 0) })
                if (current is CastMusicFragment) current.notifyRemovedItem()
                Utils.showSuccessToast(activity, R.string.song_delete_success)
            } else {
                Utils.showErrorToast(activity, R.string.permission_required);
            }
        }
        // Returning from the app details settings screen
        if (requestCode == 120){
            // Runs whatever the result code is, once the user returns from the settings screen
            // opened by the allow button.
            updatePermissionViews()
        }
        if (requestCode == 20118) {
            val current =
                (binding?.castVideoPager?.let { pagerAdapter?.instantiateItem(it, binding?.castVideoPager?.currentItem ?: 0) })
            if (current is CastMusicFragment) {
                // Code 20118 is passed on to the visible page, which is then refreshed.
                current.onActivityResult(requestCode, resultCode, data)
                current.notifyRemovedItem()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentCastAllMusicBinding.inflate(inflater)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        Log.d(
            "castdata","onActivityResult:per " + requestCode + " " + grantResults + " " + permissions
        )
        // Only code 120 is handled here, the same code that is used for the settings screen.
        if (activity != null && (requestCode == 120)) {
            if (ThemeUtils.isPermissionGranted(requireActivity())) {
                binding?.zrpLayout?.visibility = View.GONE
                binding?.showAllMusicData?.visibility = View.VISIBLE
                viewModelDelegate.loadSongs()
            } else {
                // After a denial, a false rationale result means the system will not ask again.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(
                        requireActivity(),
                        ThemeUtils.getMainPermission()
                    )
                ) {
                    permanentlyDenied = true
                }
                binding?.zrpLayout?.visibility = View.VISIBLE
                binding?.showAllMusicData?.visibility = View.GONE
            }
        }
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (activity != null) {
            val requireActivity = requireActivity()
            (requireActivity as AppCompatActivity).setSupportActionBar(binding?.toolbar)
            binding?.toolbar?.title = ""
        }
        binding?.backBtn?.setOnClickListener {
            parentFragmentManager.popBackStack()
        }
        binding?.searchLayout?.setOnClickListener {
            startActivity(Intent(activity, MusicSearchActivity::class.java))
        }

        // Tied to the view lifecycle; a null or empty list leaves the current UI unchanged.
        viewModelDelegate.getSongsLiveData().observe(viewLifecycleOwner) {folderSongs->
            this.folderSongs = folderSongs
            if (folderSongs.isNullOrEmpty().not()){
                if (folderSongs.size>0) {
                    setupFolderList(folderSongs as ArrayList<Any>)
                }
            }
        }
        binding?.folderSheet?.setOnClickListener {
            // Does nothing until the first folder list has arrived.
            folderSongs?.let {
                FolderSongSheet(it, folderClick).show(parentFragmentManager, "BottomSheetDialog")
            }
        }

        binding?.allowPermission?.setOnClickListener {
            if (activity != null) {
                // Does nothing when the permission is already granted.
                if (!ThemeUtils.isPermissionGranted(requireActivity())) {
                    Log.d("castdata", "onCreate:clck " + permanentlyDenied)
                    if (permanentlyDenied) {
                        // The permission can no longer be requested, so open the app settings instead
                        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                        intent.data = Uri.fromParts("package", activity?.packageName, null)
                        startActivityForResult(intent, 120)
                    } else {
                        ThemeUtils.requestPermissions(activity, ThemeUtils.getPermissions())
                    }
                }
            }
        }
        // Runs on every view creation, so coming back to this fragment checks the permission again
        // and reloads songs.
        updatePermissionViews()
    }
}
