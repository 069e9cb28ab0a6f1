/*
 * Shows the device's images grouped into folders for casting. Once storage permission is granted,
 * a CursorLoader queries MediaStore images and a background coroutine groups the rows into
 * AlbumModel entries. The result feeds both a horizontal folder strip and a ViewPager2 of
 * per-folder pages. Permission state decides whether the permission layout or the content group is
 * visible, and every path that grants permission ends in initLoader(0). Tapping a folder in the
 * strip or in FolderSheet moves the pager, and paging moves the strip's selection.
 */
package com.ixrovel.music.chromecast.photos

import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.loader.app.LoaderManager
import androidx.loader.content.CursorLoader
import androidx.loader.content.Loader
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager2.widget.ViewPager2
import com.ixrovel.music.chromecast.CastFolderNameAdapter
import com.ixrovel.music.videoplayer.databinding.FragmentCastAllPhotoBinding
import com.ixrovel.photosgallery.model.AlbumModel
import com.ixrovel.photosgallery.photo.PhotoHelper
import com.ixrovel.photosgallery.utils.Utils
import com.ixrovel.themelibrary.AppThemePrefrences
import com.ixrovel.themelibrary.R
import com.ixrovel.themelibrary.ThemeUtils
import com.ixrovel.themelibrary.dbstorage.StorageUtils
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Acts as its own LoaderCallbacks, so the loader started with id 0 reports back into
 * onCreateLoader and onLoadFinished.
 */
class CastAllPhotoFragment: Fragment(), LoaderManager.LoaderCallbacks<Cursor> {

    companion object {
        fun newInstance() = CastAllPhotoFragment()
    }
    /**
     * Set in onCreateView; every view access goes through ?. so calls made while there is no view
     * do nothing.
     */
    private var binding: FragmentCastAllPhotoBinding? = null
    private var adapter: CastFolderNameAdapter<AlbumModel>? = null
    /**
     * Last page reported by the pager callback, used to tell forward paging from backward paging.
     */
    private var currentPage = 0

    /**
     * True while a cursor is being turned into albums, so any other onLoadFinished call in that
     * time is ignored; cleared only after the adapter has been updated.
     */
    private var loading: Boolean = false
    /**
     * Set to true at the start of buildAlbums and back to false with loading once the adapter is
     * updated.
     */
    private var scanning: Boolean = false
    /**
     * Null until the first load finishes, so the folder sheet cannot open before then.
     */
    private var albums: ArrayList<AlbumModel>? = null
    /**
     * Becomes true after a denial for which no rationale is to be shown; the next permission tap
     * then opens the app's settings screen instead of asking again.
     */
    private var permissionDenied = false
    /**
     * buildAlbums reads BUCKET_ID, BUCKET_DISPLAY_NAME, DATE_TAKEN and DATA from these columns.
     */
    private val projection = arrayOf(
        MediaStore.Images.Media.BUCKET_ID,
        MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
        MediaStore.Images.Media.DATE_TAKEN,
        MediaStore.Images.Media.DATA,
        MediaStore.Images.Media.SIZE,
        MediaStore.Images.Media._ID
    )
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentCastAllPhotoBinding.inflate(inflater)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cast requires the host to be an AppCompatActivity, since the toolbar becomes its
        // support action bar.
        if (activity != null) {
            (requireActivity() as AppCompatActivity).setSupportActionBar(binding?.toolbar)
            this.binding?.toolbar?.title = ""
        }
        // A click on a folder in the strip passes its position to folderClick, which moves the
        // pager.
        this.adapter = CastFolderNameAdapter<AlbumModel>(activity) { folderClick(it) }
        this.binding?.folderRv?.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        this.binding?.folderRv?.adapter = adapter
        binding?.backBtn?.setOnClickListener { onBackClick(it) }
        binding?.allowPermission?.setOnClickListener { onPermissionClick(it) }
        binding?.folderSheet?.setOnClickListener { onFolderSheetClick(it) }
        // Picks the first screen state; if permission is already granted, loading starts right
        // away.
        this.updatePermissionState()
    }

    private fun updatePermissionState() {
        if (ThemeUtils.isStoragePermissionGranted(activity)) {
            this.binding?.zrpLayout?.visibility = View.GONE
            this.binding?.photosData?.visibility = View.VISIBLE
            // initLoader with id 0 reuses a loader that is still alive, so repeated calls don't
            // start parallel queries.
            loaderManager.initLoader(0, null, this)
        } else {
            this.binding?.zrpLayout?.visibility = View.VISIBLE
            this.binding?.photosData?.visibility = View.GONE
        }
    }

    private fun onBackClick(view: View?) {
        parentFragmentManager.popBackStack()
    }

    private fun onPermissionClick(view: View?) {
        if (!ThemeUtils.isStoragePermissionGranted(activity) ) {
            Log.d("castdata", "onCreate:clck $permissionDenied")
            if (permissionDenied) {
                // Opens this app's system details screen so the user can grant the permission
                // there; returning from it reaches onActivityResult with code 120.
                val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
                val uri = Uri.fromParts("package", activity?.packageName, null)
                intent.data = uri
                startActivityForResult(intent, 120)
            } else {
                ThemeUtils.requestPermission(activity)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.d("castdata", "onActivityResult: $requestCode $resultCode")
        // A return from the settings screen with permission granted switches to the content view
        // and starts the loader.
        if (requestCode == 120 && ThemeUtils.isStoragePermissionGranted(activity)) {
            binding?.zrpLayout?.visibility = View.GONE
            this.binding?.photosData?.visibility = View.VISIBLE
            loaderManager.initLoader(0, null, this)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        Log.d("castdata", "onActivityResult:per $requestCode $grantResults $permissions")
        // Only request code 120 is handled, and nothing happens once the fragment is detached.
        if (requestCode != 120 || activity == null) return
        if (ThemeUtils.isStoragePermissionGranted(activity)) {
            this.binding?.zrpLayout?.visibility = View.GONE
            this.binding?.photosData?.visibility = View.VISIBLE
            loaderManager.initLoader(0, null, this)
        } else {
            // A denial with no rationale to show is treated as final, so the permission button
            // sends the user to settings from then on.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(
                    requireActivity(),
                    ThemeUtils.getStoragePermission()
                )
            ) {
                this.permissionDenied = true
            }
            this.binding?.zrpLayout?.visibility = View.VISIBLE
            this.binding?.photosData?.visibility = View.GONE
        }
    }

    private fun onFolderSheetClick(view: View?) {
        // A folder chosen in the sheet goes through folderClick, the same as a tap in the strip.
        albums?.let {
            FolderSheet(it) { folderClick(it) }.show(parentFragmentManager, "BottomSheetDialog")
        }
    }

    override fun onCreateLoader(id: Int, args: Bundle?): Loader<Cursor> {
        // No selection and no sort order are given, so each album's cover ends up as whichever of
        // its rows the provider returns last.
        val cursorLoader = CursorLoader(
            requireActivity(),
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            projection,
            null,
            null,
            null
        )
        return cursorLoader
    }

    override fun onLoadFinished(loader: Loader<Cursor>, cursor: Cursor?) {
        // Skips null or closed cursors and any delivery that arrives while an earlier cursor is
        // still being processed.
        if (cursor == null || loading || cursor.isClosed) {
            return
        }
        loading = true
        // Grouping reads the cursor on Dispatchers.Default; the cursor is closed only afterwards,
        // on the main thread.
        lifecycleScope.launch(Dispatchers.Default) {
            val v = buildAlbums(cursor)
            Log.d("castdata", "onLoadFinished:0 $v")
            withContext(Dispatchers.Main) {
                cursor.close()
                try {
                    // Destroying the loader after one delivery stops later MediaStore changes from
                    // starting another pass; any exception here is swallowed.
                    loaderManager.destroyLoader(0)
                } catch (ignored: Exception) {}
                albums = v

                    // The strip, the pager and both flags are updated only while an adapter is
                    // present.
                    if (adapter != null) {
                        lifecycleScope.launch(Dispatchers.Default) {
                            withContext(Dispatchers.Main) {
                                Log.d("castdata", "onLoadFinished:1 $adapter $albums")
                                albums?.let {
                                    if (adapter != null) {
                                        adapter!!.setFolderList(it)
                                        adapter!!.notifyDataSetChanged()
                                        setupPager(it)
                                    }
                                    // fetchWhatsAppStatus may later insert one more album at index
                                    // 0 of this same list and then refresh the strip.
                                    fetchWhatsAppStatus(it)
                                    // Clearing both flags here lets a later delivery be processed
                                    // again.
                                    scanning = false
                                    loading = false
                                }
                            }
                        }
                }
            }
        }
    }

    override fun onLoaderReset(loader: Loader<Cursor>) {
        loader.reset()
    }
    /**
     * pos indexes the album list, which is also the pager's page index because both are built from
     * the same list.
     */
    private fun folderClick(pos: Int) {
        this.binding?.castPhotosPager?.setCurrentItem(pos, true)
    }
    /**
     * Groups cursor rows by BUCKET_ID into one AlbumModel per bucket, placed after any albums
     * PhotoHelper returns. For example, rows in buckets 9, 5, 9 give album 5 with count 1, then
     * album 9 with count 2. Any exception is printed, and whatever was collected up to that point
     * is returned, so a failure yields a partial or empty list.
     */
    private fun buildAlbums(cursor: Cursor?): ArrayList<AlbumModel> {
        scanning = true
        // Compared with each row's DATE_TAKEN; a value of zero or less means no album gets the new
        // tag.
        val lastOpenTime = AppThemePrefrences.getLongSharedPreference(activity, "LASTOPENTIME")

        val allAlbums = ArrayList<AlbumModel>()

        try {
            val albumMap = SparseArray<AlbumModel>()

            if (cursor != null) {

                // These albums come first in the list, ahead of every bucket; a null result just
                // leaves one out.
                val sevenWonders = PhotoHelper.getTelegramImagesAlbum(lastOpenTime)
                if (sevenWonders != null) {
                    allAlbums.add(sevenWonders)
                }

                val wapsStatus = PhotoHelper.getWhatsAppSavedStatusesAlbum(activity, lastOpenTime)
                if (wapsStatus != null) {
                    allAlbums.add(wapsStatus)
                }

                if (cursor.moveToFirst()) {
                    do {
                        val albumId = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID))
                        val path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA))
                        // Later rows of a known bucket overwrite its dateTaken, cover and path, so
                        // the last row wins, while a newTag once set stays set.
                        var album = albumMap[albumId]
                        if (album != null) {

                            val datetaken = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_TAKEN))
                            album.dateModified = datetaken
                            if(lastOpenTime > 0L)
                            {
                                if (datetaken > lastOpenTime)
                                {
                                    album.coverUri = getString(R.string.new_playlist)
                                }
                            }
                            album.setThumbnailPath(path)
                            album.setAlbumKey(File(path).parent)
                            album.count++
                        } else {
                            album = AlbumModel()
                            album.setPath(albumId.toString())
                            album.setBucketName(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME)))
                            album.setThumbnailPath(path)
                            album.setAlbumKey(File(path).parent)
                            val datetaken = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_TAKEN))
                            album.dateModified = datetaken
                            if(lastOpenTime > 0L)
                            {
                                if (datetaken > lastOpenTime)
                                {
                                    album.coverUri = getString(R.string.new_playlist)
                                }
                            }
                            cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE))
                            album.count = 1
                            albumMap.append(albumId, album)
                        }
                    } while (cursor.moveToNext())


                    // SparseArray keeps its keys sorted, so buckets are appended in ascending
                    // BUCKET_ID order rather than in the order they were first seen.
                    val size = albumMap.size()
                    for (i in 0 until size) {
                        allAlbums.add(albumMap.valueAt(i))
                    }
                }

                allAlbums.forEach {
                    // Covers that ThemeUtils marks for a content URI are replaced by one built
                    // from the file; when no URI comes back, the file path stays.
                    if (it.getThumbnailPath() != null && it.getThumbnailPath().isNotEmpty() && ThemeUtils.shouldUseContentUri(it.getThumbnailPath())) {
                        val uri = ThemeUtils.getContentUri(activity, File(it.getThumbnailPath()))
                        if (uri != null) {
                            it.setThumbnailPath(uri.toString())
                        }
                    }

                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return allAlbums
    }

    private fun setupPager(data: ArrayList<AlbumModel>) {
        if (activity != null) {
            // A fresh pager adapter is built from the whole album list each time results arrive.
            val cse = CastPhotosPager(requireActivity(), data)
            binding?.castPhotosPager?.adapter = cse
        }
        this.binding?.castPhotosPager?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Scrolls the strip one item past the new page in the direction of travel, so a
                // neighbour stays visible. Moving from page 2 to 3 scrolls to 4, and from 3 to 2
                // scrolls to 1; moving back onto page 0 scrolls nowhere.
                if (currentPage < position)
                    binding?.folderRv?.smoothScrollToPosition(position+1)
                else
                {
                    if (position > 0)
                    {
                        binding?.folderRv?.smoothScrollToPosition(position-1)
                    }
                }
                // Highlights the selected folder and stores the page for the next comparison.
                adapter?.setSelectedPosition(position)
                adapter?.notifyDataSetChanged()
                currentPage = position
            }
        })
    }

    private fun fetchWhatsAppStatus(v: ArrayList<AlbumModel>) {
        // Runs in the fragment's lifecycleScope, so it ends with the fragment; the
        // main-thread step checks that the activity is still running before touching views.
        lifecycleScope.launch(Dispatchers.Default) {
            val lastOpenTime = AppThemePrefrences.getLongSharedPreference(activity, "LASTOPENTIME")
            try {
                // Under scoped storage the activity-based lookup is used; otherwise the album is
                // read from StorageUtils.STATUS_PATH.
                val whatsapp = if(ThemeUtils.isScopedStorage()) PhotoHelper.getWhatsAppStatusesAlbum(activity,lastOpenTime) else PhotoHelper.getStatusesAlbum(lastOpenTime,StorageUtils.STATUS_PATH)
                withContext(Dispatchers.Main) {
                    if (whatsapp != null) {
                        // Inserted at index 0 of the list passed in, which is the same list albums
                        // holds, so it comes before every other album.
                        v.add(0, whatsapp)
                    }
                    if (v.isNotEmpty() && ThemeUtils.isActivityRunning(activity)) {
                        // If no adapter exists yet, one is created and attached; otherwise the
                        // existing one is given albums again and refreshed.
                        if (adapter == null) {
                            adapter = CastFolderNameAdapter<AlbumModel>(activity) { folderClick(it) }
                            binding?.folderRv?.layoutManager =
                                LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
                            binding?.folderRv?.adapter = adapter
                        } else {
                            adapter!!.setFolderList(albums)
                            adapter!!.notifyDataSetChanged()
                            if (whatsapp != null) {
                                binding?.castPhotosPager?.adapter = CastPhotosPager(requireActivity(), v)
                                // The new adapter starts on page 0; the strip's page is kept.
                                binding?.castPhotosPager?.setCurrentItem(currentPage, false)
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

}
