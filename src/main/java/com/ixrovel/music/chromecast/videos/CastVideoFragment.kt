/*
 * Shows a list of videos, from one folder or from all folders, loaded through VideolistViewModel,
 * and lets the user cast the list to a connected Cast session or delete or trash a single video.
 * onCreate reads the arguments, and onViewCreated shows a progress dialog, starts observing
 * loadVideos and wires the adapter callback to playVideo. Each loaded list goes to a background
 * thread, then back to the UI thread, where it updates the adapter and the view model caches and
 * closes the dialog. playVideo either casts the list or starts deletion. Deletion may first ask
 * trash-or-delete and, on Android R and above, may wait for a permission result that is handled in
 * onActivityResult through pendingVideo.
 */
package com.ixrovel.music.chromecast.videos

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.lifecycleScope
import androidx.mediarouter.app.MediaRouteChooserDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.common_player.playvideo.startVideoPlayer
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastSession
import com.velvodor.fenster.helper.ExoPlayerDataHolder
import com.velvodor.fenster.model.VideoFileInfo
import com.velvodor.fenster.model.VideoHistoryDbUtility
import com.ixrovel.music.fragments.VideolistViewModel
import com.ixrovel.music.trash.MoveVideoInTrash
import com.ixrovel.photosgallery.utils.Utils
import com.ixrovel.themelibrary.AppThemePrefrences
import com.ixrovel.themelibrary.IMovedFilelistener
import com.ixrovel.themelibrary.R
import com.ixrovel.themelibrary.ThemeUtils
import com.ixrovel.themelibrary.logException
import com.ixrovel.themelibrary.deleteutil.DeleteDialog
import com.ixrovel.themelibrary.ui.AppProgressDialog
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CastVideoFragment : Fragment(), IMovedFilelistener {
    private var viewModel: VideolistViewModel? = null

    /**
     * Both paths default to an empty string, so loadVideos never receives null for them.
     */
    private var bucketPath: String = ""
    private var folderPath: String = ""
    private var fetchAllVideos = false
    private var comingFrom: String? = null
    private var adapter: CastVideoAdapter? = null
    /**
     * Index of the last tapped item, set by playVideo and read by notifyItemRemovedAt.
     */
    private var position = 0


    companion object {
        /**
         * The "coming_from" argument is set only when name ends with ".statuses", ignoring case
         * (for example "Clips.Statuses"); the isEmpty check runs first, so name!! only runs on a
         * non-empty name.
         */
        fun newInstance(
            folderPath: String?,
            bucketPath: String?,
            name: String?,
            allvideo: Boolean
        ): CastVideoFragment {
            val fragment = CastVideoFragment()
            val args = Bundle()
            args.putString("folder_path", folderPath)
            args.putString("buket_path", bucketPath)
            args.putBoolean("forAll", allvideo)

            if (!TextUtils.isEmpty(name) && name!!.endsWith(".statuses", ignoreCase = true)) {
                args.putString("coming_from", "COMING_FROM_STATUSES")
            }

            fragment.arguments = args
            return fragment
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewModel = ViewModelProviders.of(this).get(VideolistViewModel::class.java)

        bucketPath = arguments?.getString("buket_path") ?: ""
        folderPath = arguments?.getString("folder_path") ?: ""
        comingFrom = arguments?.getString("coming_from")


        // Either key makes it true; a missing boolean argument reads as false.
        fetchAllVideos = arguments?.getBoolean("IsFetchAllVideos") == true
        if (arguments?.getBoolean("forAll") == true) {
            fetchAllVideos = true
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(com.ixrovel.music.videoplayer.R.layout.fragment_cast_video, container, false)
    }

    private var progressDialog : AppProgressDialog? = null

    /**
     * Any exception from a dismissal during teardown is swallowed, and nothing is dismissed once
     * the activity is no longer available.
     */
    private fun dismissDialog() {
        try {
            if (ThemeUtils.isActivityAvailable(activity)) {
                if (progressDialog != null && progressDialog!!.isShowing) {
                    progressDialog!!.dismiss()
                }
            }
        } catch (ignored: Exception) {

        }
    }


    override fun onDetach() {
        super.onDetach()
        dismissDialog()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no activity, neither the dialog nor the observer nor the list is set up.
        activity ?: return
        showDialog()

        observeVideos()

        val videoRv = view.findViewById<RecyclerView>(com.ixrovel.music.videoplayer.R.id.videoRv)

        // The adapter reports taps as (position, list, flag), where a true flag means cast and
        // false means delete.
        adapter = CastVideoAdapter(requireActivity(), this::playVideo)

        videoRv.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        videoRv.adapter = adapter
    }
    /**
     * Plays the list on the connected Chromecast, or shows the route chooser when none is connected.
     */
    private fun castVideoList(index: Int, videoList: List<VideoFileInfo>) {
        // Does nothing when detached, and any exception from the Cast framework is swallowed.
        if (activity == null) {
            return
        }

        try {
            val castContext = CastContext.getSharedInstance(
                requireActivity()
            )
            val session: CastSession? =
                castContext.getSessionManager().getCurrentCastSession()
            if (session != null && session.isConnected()) {
                // Bounds check on the upper end only; for example, index 3 in a 3-item list shows
                // the list_empty toast instead of playing.
                if(videoList.isNotEmpty() && index < videoList.size) {
                    ExoPlayerDataHolder.p(videoList)
                    // The list is handed to ExoPlayerDataHolder.p first, then the player starts at
                    // index, resuming from that item's lastPlayedDuration.
                    startVideoPlayer(activity,videoList[index].lastPlayedDuration,index,1293,false)
                } else {
                    Toast.makeText(activity, R.string.list_empty,Toast.LENGTH_SHORT).show()
                }
            } else {
                // With no connected session, the route chooser opens and nothing plays; the user
                // has to tap again after connecting.
                if (activity != null) {
                    val selector = CastContext. getSharedInstance(requireActivity()).getMergedSelector()
                    val chooserDialog = MediaRouteChooserDialog(requireActivity(), 0)
                    chooserDialog.setRouteSelector(selector!!)
                    chooserDialog.show()
                }

                Log.d("castdata", "No Chromecast connected for stop")
            }


        } catch (ignored: Exception) {

        }
    }

    /**
     * Video waiting for a write-access or deletion result; onActivityResult reads it to finish the
     * trash move.
     */
    private var pendingVideo: VideoFileInfo? = null
    /**
     * Position tied to pendingVideo; -1 means none is pending.
     */
    private var pendingPosition = -1

    private fun observeVideos() {
        val observer = Observer<List<VideoFileInfo>> { onVideosLoaded(it) }
        // Observing with viewLifecycleOwner drops the observer when the view is destroyed.
        viewModel?.loadVideos(
            bucketPath, folderPath, fetchAllVideos, comingFrom,
            true, false, 0, activity, false, false
        )?.observe(viewLifecycleOwner, observer)
    }

    /**
     * A non-empty list is posted from a worker thread; an empty list clears the field so
     * showDialog creates a new progress dialog instead of only dismissing the old one.
     */
    private fun onVideosLoaded(videoFileInfoList: List<VideoFileInfo>) {
        if (videoFileInfoList.isNotEmpty()) {
            try {
                if (ThemeUtils.isActivityAvailable(activity)) {
                    Thread { postVideosToUi(videoFileInfoList) }.start()
                }
            } catch (ex: java.lang.Exception) {
                Log.d("castdata", "onCreate:exc " + ex.message)
            }
        } else {
            dismissDialog()
            progressDialog = null
            showDialog()
        }
    }

    /**
     * Re-checks the activity, because it may have gone away while the worker thread was starting.
     */
    private fun postVideosToUi(list: List<VideoFileInfo>) {
        if (ThemeUtils.isActivityAvailable(activity)) {
            val myActivity = activity
            myActivity?.runOnUiThread {
                updateVideoList(list)
            }
        }
    }

    private fun updateVideoList(list: List<VideoFileInfo>) {
        Log.d("castdata", "onCreate:ui ")
        // The casts expect the delivered list to be an ArrayList; the adapter and both view model
        // fields then share that one instance.
        adapter?.setVideoFiles(list as ArrayList<VideoFileInfo>)
        viewModel?.videoFolders = list as ArrayList<VideoFileInfo>
        viewModel?.cachedVideos = viewModel?.videoFolders
        adapter?.notifyDataSetChanged()
        dismissDialog()
    }

    /**
     * On Android R and above, only write access is requested and the trash move finishes in
     * onActivityResult; below R, the history entry is removed and the file is moved at once.
     */
    private fun moveVideoToTrash(videoFileInfo: VideoFileInfo?, i: Int) {
        if (videoFileInfo != null) {
            pendingVideo = videoFileInfo
            if (ThemeUtils.isAndroidROrAbove()) {
                pendingPosition = i
                Utils.requestWriteAccess(activity, videoFileInfo.file_path)
            } else {
                val selectedForAudios = ArrayList<VideoFileInfo>()
                selectedForAudios.add(videoFileInfo)
                VideoHistoryDbUtility.deleteFromDB(videoFileInfo.file_path)
                try {
                    MoveVideoInTrash(requireActivity(), this, selectedForAudios).moveFilesToTrash()
                } catch (ignored: java.lang.Exception) {

                }
            }
        }
    }

    /**
     * Reads the trash preference (default true) on the IO dispatcher, then switches to the main
     * thread for the dialog; each return@withContext stops there if the activity is gone.
     */
    private fun trashAndDelete(videoFileInfo: VideoFileInfo?, i: Int) {
        try {
            lifecycleScope.launch(Dispatchers.IO) {
                val isTrashEnabled = AppThemePrefrences.getBooleanPreference(
                    activity,
                    "IS_TRASH_ENABLE", true
                )
                withContext(Dispatchers.Main) {
                    if (!ThemeUtils.isActivityAvailable(activity)) {
                        return@withContext
                    }
                    if (isTrashEnabled) {
                        DeleteDialog(
                            activity ?: return@withContext,
                            "" + activity?.getString(R.string.delete_trash_videos),
                            activity?.getString(R.string.delete_dialog_body_video) ?: return@withContext, { result ->
                                if (result) {
                                    deleteVideo(videoFileInfo, i)
                                } else {
                                    moveVideoToTrash(videoFileInfo, i)
                                }
                            }, false
                        )
                    } else {
                        deleteVideo(videoFileInfo, i)
                    }
                }
            }
        } catch (ignored: java.lang.Exception) {

        }
    }

    /**
     * Stores position first so notifyItemRemovedAt removes the right row later.
     */
    private fun playVideo(position: Int, videoFilesList: List<VideoFileInfo>, isOpenWithVideo: Boolean) {
        this.position = position
        if (isOpenWithVideo) {
            castVideoList(position, videoFilesList)
        } else {
            trashAndDelete(videoFilesList[position], position)
        }


    }

    /**
     * Deletes through the media content id when row_ID is positive, otherwise by file path;
     * isAndroidR is true only when the path delete succeeded.
     */
    fun deleteVideo(videoFileInfo: VideoFileInfo?, i: Int) {
        if (videoFileInfo != null) {
            val contentId = videoFileInfo.row_ID
            if (ThemeUtils.isActivityAvailable(activity)) {
                val isAndroidR: Boolean
                if (contentId > 0) {
                    try {
                        Utils.deleteVideo(activity, contentId)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    isAndroidR = false
                } else {
                    isAndroidR = videoFileInfo.file_path?.let { deleteFile(it) } ?: false
                }
                // For example, with row_ID 0 and a failed File.delete on R, deleteFile has already
                // requested deletion, and the index is kept as pendingPosition.
                if (ThemeUtils.isAndroidROrAbove() && !isAndroidR) {
                    pendingPosition = i
                }
            }
        }
    }

    /**
     * Only notifies the adapter; the item is not removed from adapter.videoFiles here.
     */
    fun notifyItemRemovedAt() {
        Log.d("castdata", "notifyItemAfterDelete:  $position $adapter")
        adapter?.notifyItemRemoved(position)
    }

    /**
     * Reacts only to trash moves, showing a message whose action opens the trash screen.
     */
    override fun onFilesMoved(failedList: ArrayList<String>?, isForTrash: Boolean) {
        if (isForTrash) {
            val view = requireView().findViewById<View>(com.ixrovel.music.videoplayer.R.id.parentView)
            com.isseiaoki.simplecropview.util.Utils.showTopSnackBar(
                activity,
                view,
                getString(com.ixrovel.themelibrary.R.string.videos_moved_into_trash),
                true,
                View.OnClickListener { // Opens the trash screen
                    startActivityForResult(
                        Intent("com.ixrovel.music.trash.TrashActivity"),
                        92455
                    )
                }
            )
        }
    }

    /**
     * Returns false for a null path or on an exception, which is logged; on R and above, a failed
     * delete also asks Utils.requestFileDeletion for user-approved removal.
     */
    fun deleteFile(path: String?): Boolean {
        if (path != null) {
            try {
                val file = File(path)
                val del = file.delete()
                if (ThemeUtils.isAndroidROrAbove() && !del) {
                    Utils.requestDeleteFile(activity, file)
                }
                return del
            } catch (e: java.lang.Exception) {
                logException(Throwable("Issue in FIle Deletion", e))
            }
        }
        return false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Continues the trash move started in moveVideoToTrash; if pendingVideo is null, an empty
        // list is passed.
        if (requestCode == 20119 && resultCode == Activity.RESULT_OK && ThemeUtils.isActivityAvailable(
                activity
            )) {
            val selectedForAudios = ArrayList<VideoFileInfo>()
            pendingVideo?.let { selectedForAudios.add(it) }
            try {
                MoveVideoInTrash(requireActivity(), this, selectedForAudios).moveFilesToTrash()
            } catch (ignored: java.lang.Exception) {

            }
        }
    }

    /**
     * Always dismisses first and creates a dialog only while the field is null, so a call with a
     * dialog already stored just hides it.
     */
    private fun showDialog() {
        try {
            dismissDialog()
            if (ThemeUtils.isActivityAvailable(activity) && progressDialog == null) {
                progressDialog = AppProgressDialog(activity)
                progressDialog?.setCancelable(true)
                progressDialog?.setCanceledOnTouchOutside(true)
                progressDialog?.show()
            }
        } catch (ignored: java.lang.Exception) {
        }
    }
}
