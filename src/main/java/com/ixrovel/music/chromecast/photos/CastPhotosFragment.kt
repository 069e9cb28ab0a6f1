/*
 * Loads the images of one folder path or media bucket through a loader and shows them in a
 * three-column grid backed by CastPhotoAdapter. The loader starts in onCreate, while the grid and
 * a progress dialog are set up in onViewCreated. When the load finishes, the rows are copied into
 * photoList, a fresh adapter is built from them and the dialog is dismissed. Tapping a thumbnail
 * stores the list in PhotoDataHolder and starts CastPhotosViewActivity at that position.
 */
package com.ixrovel.music.chromecast.photos

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixrovel.music.videoplayer.R
import com.ixrovel.photosgallery.mediadatastore.MediaStoreData
import com.ixrovel.photosgallery.mediadatastore.MediaStoreDataLoader
import com.ixrovel.photosgallery.photo.FILE_MIME_TYPE
import com.ixrovel.photosgallery.utils.PhotoDataHolder
import com.ixrovel.themelibrary.ThemeUtils
import com.ixrovel.themelibrary.ui.AppProgressDialog

class CastPhotosFragment : androidx.fragment.app.Fragment(), androidx.loader.app.LoaderManager.LoaderCallbacks<List<MediaStoreData>> {
    private var bucketId: String? = null
    private var folderPath: String? = null
    private var adapter: CastPhotoAdapter? = null
    private var photoList: ArrayList<MediaStoreData>? = null
    private var loadCancelled = false
    private var recyclerView: RecyclerView? = null
    private var mediaSort: String? = null
    private var progressDialog: AppProgressDialog? =null


    companion object {
        /**
         * Either argument may be null. onCreateLoader prefers folderPath over bucketId when both
         * are set.
         */
        fun newInstance(bucketId: String?, folderPath: String?): CastPhotosFragment {
            val fragment = CastPhotosFragment()
            val args = Bundle()
            args.putString("folder_path", folderPath)
            args.putString("bucket_id", bucketId)
            fragment.arguments = args
            return fragment
        }


    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bucketId = arguments?.getString("bucket_id")
        // A missing path becomes an empty string, which onCreateLoader treats like no path and
        // falls through to bucketId.
        folderPath = arguments?.getString("folder_path") ?: ""
        // onCreateLoader ignores the id and args and builds its query from bucketId and
        // folderPath, so both must be read before this call.
        loaderManager.initLoader(123456, null, this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_cast_phots, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (activity != null) {
            showDialog()
            recyclerView = view.findViewById(R.id.videoRv)
            // This adapter has no items and shows nothing; onLoadFinished replaces it with a
            // filled one.
            adapter = CastPhotoAdapter(requireActivity(), ::showPhotos)
            recyclerView?.layoutManager = GridLayoutManager(activity, 3)
            recyclerView?.adapter = adapter
        }
    }

    private fun showPhotos(list: List<MediaStoreData?>, pos: Int) {
            openViewer(list, pos)
    }

    /**
     * A null or empty list opens nothing. The list travels through PhotoDataHolder rather than the
     * intent, and only the position goes as the "img_pos" extra.
     */
    private fun openViewer(list: List<MediaStoreData?>?, pos: Int) {
        if (list.isNullOrEmpty()) {
            return
        }
        val photoIntent = Intent(activity, CastPhotosViewActivity::class.java)
        photoIntent.putExtra("img_pos", pos)
        PhotoDataHolder.setPhotoList(list)
        startActivity(photoIntent)
    }

    private fun dismissDialog() {
        try {
            if (ThemeUtils.isActivityRunning(activity)) {
                progressDialog?.let {
                    if (it.isShowing) {
                        it.dismiss()
                    }
                }
            }
        } catch (e: Exception) {
        }
    }

    private fun showDialog() {
        try {
            dismissDialog()
            // progressDialog is never set back to null, so at most one dialog is created per
            // fragment instance.
            if (ThemeUtils.isActivityRunning(activity) && progressDialog == null) {
                progressDialog = AppProgressDialog(activity)
                progressDialog?.setCancelable(true)
                progressDialog?.setCanceledOnTouchOutside(true)
                progressDialog?.show()
            }
        } catch (e: Exception) {

        }

    }

    override fun onCreateLoader(id: Int, args: Bundle?): androidx.loader.content.Loader<List<MediaStoreData>> {
        // For example, folderPath "/a" queries by path and ignores bucketId. Path "" with bucketId
        // "42" queries that bucket. With both empty, the query uses path "" and a null sort.
        if (!folderPath.isNullOrEmpty()) {
            return MediaStoreDataLoader(activity, null, false, false, folderPath, FILE_MIME_TYPE.IMAGE, mediaSort, false)
        }
        if (!bucketId.isNullOrEmpty()) {
            return MediaStoreDataLoader(activity, arrayOf(bucketId), false, false, null, FILE_MIME_TYPE.IMAGE, mediaSort, false)
        }
        return MediaStoreDataLoader(activity, null, false, false, "", FILE_MIME_TYPE.IMAGE, null, false)
    }

    override fun onLoadFinished(loader: androidx.loader.content.Loader<List<MediaStoreData>>, data: List<MediaStoreData>?) {
        if (activity != null && !loadCancelled) {
            if (photoList == null) {
                photoList = ArrayList()
            }
            // Kotlin != compares the elements, so a result equal to the held copy only dismisses
            // the dialog.
            // A null result keeps the earlier photos but still rebuilds the grid and dismisses the
            // dialog.
            if (photoList != data) {
                if (!data.isNullOrEmpty()) {
                    photoList?.clear()
                    photoList?.addAll(data)
                }
                photoList?.let {
                    // A new adapter and layout manager are built on every accepted result. The
                    // items are stored before the adapter is attached.
                    adapter = CastPhotoAdapter(requireActivity(), ::showPhotos)

                    recyclerView?.layoutManager = GridLayoutManager(activity, 3)
                    adapter?.updateAndNotify(photoList!!)
                    recyclerView?.adapter = adapter
                    dismissDialog()
                }

            }
            dismissDialog()
        }
    }

    override fun onLoaderReset(loader: androidx.loader.content.Loader<List<MediaStoreData>>) {
    }

    override fun onDetach() {
        super.onDetach()
        dismissDialog()
    }
}
