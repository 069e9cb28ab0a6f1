/*
 * Shows the songs of one folder in a list and, on a tap, either hands the list to a connected cast
 * session or starts deleting the tapped song. The folder path and position arrive as arguments,
 * are passed to SongViewModel in onViewCreated, and each Cursor the view model publishes is both
 * stored in the cursor field and swapped into the adapter. A progress dialog covers the load and
 * is dismissed when a cursor arrives or the fragment detaches. Deletion goes either through
 * AppUtils.deleteSong or through a trash move, and trash moves report back through onFilesMoved
 * because the fragment passes itself as the IMovedFilelistener.
 */
package com.ixrovel.music.chromecast.songs

import android.app.Activity
import android.content.Intent
import android.database.Cursor
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.mediarouter.app.MediaRouteChooserDialog
import androidx.mediarouter.media.MediaRouteSelector
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastSession
import com.velvodor.fenster.ChromeCastUtils
import com.velvodor.fenster.cromecast.CastQueueHolder
import com.velvodor.fenster.helper.Utils
import com.ixrovel.music.MusicUtils
import com.ixrovel.music.chromecast.songs.model.songs.SongViewModel
import com.ixrovel.music.videoplayer.R
import com.ixrovel.privatefolder.MusicModel
import com.ixrovel.themelibrary.CoroutineThread
import com.ixrovel.themelibrary.IMovedFilelistener
import com.ixrovel.themelibrary.ThemeUtils
import com.ixrovel.themelibrary.logException
import com.ixrovel.themelibrary.deleteutil.DeleteDialog
import com.ixrovel.themelibrary.deleteutil.DeleteDialogListener
import com.ixrovel.themelibrary.ui.AppProgressDialog
import com.ixrovel.utils.AppUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CastMusicFragment : Fragment(), IMovedFilelistener {

    private var adapter: CastMusicAdapter? = null
    private var recyclerView: RecyclerView? = null
    /**
     * Latest cursor from the view model; playOnCast reads it, so casting always uses the list the
     * adapter was last given.
     */
    private var cursor: Cursor? = null
    private var folderPath: String? = null
    private var folderPosition: Int = 0
    /**
     * Row of the last tap, set in showMusic and read by notifyRemovedItem to remove that row from
     * the adapter.
     */
    private var position: Int = 0
    private var progressDialog: AppProgressDialog? = null
    /**
     * Single-song list built by mediaStoreTrash; onActivityResult reads it again later, so it must
     * still hold that song when the result comes back.
     */
    private var musicList: ArrayList<MusicModel>? = null
    private val viewModel: SongViewModel by viewModels()


        companion object {
            // The arguments are put in a Bundle, and onCreate reads them back under the same two
            // keys.
            fun newInstance(folderPath: String, position: Int) = CastMusicFragment().apply {
                arguments = Bundle().apply {
                    putString("folder_path", folderPath)
                    putInt("folder_position", position)
                }
            }
        }


        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            // Missing arguments give an empty path and position 0 rather than null.
            folderPath = arguments?.getString("folder_path") ?: ""
            folderPosition = arguments?.getInt("folder_position", 0) ?: 0
            Log.d("castdata","oncreate:fragment ")

        }

        override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
        ): View {
            return inflater.inflate(R.layout.fragment_cast_music, container, false)
        }

        override fun onDetach() {
            super.onDetach()
            dismissDialog()
            Log.d("castdata","ondetch:fragment ")
        }

        override fun onPause() {
            super.onPause()
            Log.d("castdata","onPause:fragment ")
        }

        override fun onStop() {
            super.onStop()
            Log.d("castdata","onStop:fragment ")
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            Log.d("castdata","onViewCreated:fragment ")

            // Both setters run before loadSongs, so the load is made for this folder.
            viewModel.folderId = folderPosition
            viewModel.folderPath = folderPath ?: ""

            // Observing with viewLifecycleOwner stops updates once the view is destroyed, so
            // swapCursor never runs against a dead view.
            viewModel.getSongsLiveData().observe(viewLifecycleOwner) { cursor ->
                onSongsLoaded(cursor)
            }

            viewModel.loadSongs()

            // The dialog stays up until swapCursor dismisses it when a cursor is delivered.
            showDialog()

            if (activity != null) {
                recyclerView = view.findViewById(R.id.musicRv)
                // The callback gives the row position, a flag choosing delete (true) or cast
                // (false), the row cursor and a selected id, all routed by showMusic.
                adapter = CastMusicAdapter(requireActivity()) { position, isDelete, cursor, songIdToDelete ->
                    showMusic(position, isDelete, cursor, songIdToDelete)
                }
                recyclerView?.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL,false)
                recyclerView?.adapter = adapter
            }
        }

        private fun onSongsLoaded(cursor: Cursor?) {
            Log.d("castdata", "Loaded:songs ${cursor?.count} songs")
            swapCursor(cursor)
        }

        /**
         * The dialog is dismissed first so loading ends even for a null cursor; a full
         * notifyDataSetChanged is used because the whole data set was replaced.
         */
        private fun swapCursor(cursor: Cursor?) {
            dismissDialog()
            this.cursor = cursor
            adapter?.swapCursor(cursor)
            adapter?.notifyDataSetChanged()
        }

        /**
         * A dialog is made only while the activity is running and none exists yet, so repeated
         * calls never stack dialogs; any exception is swallowed.
         */
        private fun showDialog() {
            try {
                dismissDialog()
                if (ThemeUtils.isActivityRunning(activity) && progressDialog == null) {
                    progressDialog = AppProgressDialog(activity)
                    progressDialog?.setCancelable(true)
                    progressDialog?.setCanceledOnTouchOutside(true)
                    progressDialog?.show()
                }
            } catch (e: Exception) {
                // Ignored
            }
        }

        private fun dismissDialog() {
            try {
                if (ThemeUtils.isActivityRunning(activity)) {
                    if (progressDialog != null && progressDialog!!.isShowing) {
                        progressDialog!!.dismiss()
                    }
                }
            } catch (e: Exception) {
                // Ignored
            }
        }

        /**
         * Reads path, title and id from the cursor's current row, so the cursor must already sit
         * on the tapped song. On Android R and above the id goes to MusicUtils.requestTrash; below
         * it the song is moved to trash on a CoroutineThread, and this fragment then receives
         * onFilesMoved.
         */
        private fun mediaStoreTrash(cr: Cursor?) {
            if (cr == null || cr.isClosed) {
                logException(Throwable("Cursor has closes"))
                return
            }
            if (!ThemeUtils.isActivityRunning(activity)) return
            try {
                val path = cr.getString(cr.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.DATA))
                val title = cr.getString(cr.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.TITLE))
                val songId = cr.getLong(cr.getColumnIndexOrThrow(MediaStore.Audio.Media._ID))
                // path!! throws when the DATA column is null, and the empty catch below drops that
                // case without a message.
                musicList = arrayListOf(MusicModel(songId, title, path!!, null, null, 0))
                if (ThemeUtils.isAndroidROrAbove()) {
                    val mediaStoreList = longArrayOf(musicList?.get(0)?.id!!)
                    MusicUtils.requestTrash(this@CastMusicFragment.activity, mediaStoreList)
                } else {
                    // The activity and list are captured on the main thread before the background
                    // work starts.
                    val fragmentActivity = requireActivity()
                    val list = musicList
                    object : CoroutineThread() {
                        override fun doInBackground() {
                            MusicUtils.moveSongsToTrash(fragmentActivity, list, this@CastMusicFragment)
                        }

                        override fun onPostExecute() {
                        }
                    }.execute()
                }
            } catch (e: Exception) {
            }
        }

        /**
         * With a connected session the cursor and position are handed on and local playback is
         * paused if a music service exists. Without one, a route chooser built from the cast
         * context's merged selector is shown and nothing is played in this call.
         */
        private fun playOnCast(position: Int) {
            if (activity != null) {
                try {
                    val castContext: CastContext = CastContext.getSharedInstance(requireActivity())
                    val currentCastSession: CastSession? = castContext.sessionManager.currentCastSession
                    if (currentCastSession != null && currentCastSession.isConnected()) {
                        CastQueueHolder.setCursor(cursor)
                        ChromeCastUtils.f(position, requireActivity(), currentCastSession, cursor)
                        if (MusicUtils.musicService != null) {
                            MusicUtils.pauseMusic(activity)
                        }
                    } else {
                        val routeSelector: MediaRouteSelector? = CastContext.getSharedInstance(requireActivity()).getMergedSelector()
                        val mediaRouteChooserDialog = MediaRouteChooserDialog(requireActivity())
                        mediaRouteChooserDialog.setRouteSelector(routeSelector!!)
                        mediaRouteChooserDialog.show()
                    }
                } catch (e: java.lang.Exception) {
                }
            }
        }

        /**
         * forCastAndDelete picks the branch: true starts deletion, false casts; for example
         * position=3 with false calls playOnCast(3). A null cursor with true does nothing.
         */
        private fun showMusic(
            position: Int,
            forCastAndDelete: Boolean,
            cr: Cursor?,
            selectId: Long
        ) {
            Log.d("MusicTrashFlow", "showMusic() called → position=$position, forCastAndDelete=$forCastAndDelete")
            Log.d("castdata", "showMusic: " + position + " " + forCastAndDelete)

            this.position = position
            if (forCastAndDelete) {
                Log.d("castdata", "showMusic: ")
                if (cr != null) {
                    try {
                        var isDialogEnable = false
                        // The delete-dialog setting is read on Dispatchers.Default, then the
                        // dialog or deletion runs back on Main; lifecycleScope cancels the work if
                        // the fragment is destroyed first.
                        lifecycleScope.launch(Dispatchers.Default) {
                            isDialogEnable = ThemeUtils.isDeleteDialogEnabled(activity)
                            withContext(Dispatchers.Main) {
                                if (isDialogEnable) {
                                    activity?.resources?.getString(com.ixrovel.themelibrary.R.string.delete_dialog_body_audio)
                                        ?.let { body ->
                                            DeleteDialog(
                                                activity!!,
                                                "${activity?.resources?.getString(com.ixrovel.themelibrary.R.string.delete)} ${activity?.resources?.getString(com.ixrovel.themelibrary.R.string.music_app)}",
                                                body,
                                                DeleteDialogListener { d ->
                                                    if (d) {
                                                        if (activity != null) {
                                                            AppUtils.deleteSong(
                                                                cr,
                                                                id,
                                                                selectId,
                                                                requireActivity()
                                                            )
                                                        }
                                                    } else {
                                                        mediaStoreTrash(cr)
                                                    }
                                                },
                                                false
                                            )
                                        }

                                } else {
                                    // With the dialog setting off, the song is deleted at once
                                    // with no confirmation.
                                    if (activity != null) {
                                        AppUtils.deleteSong(
                                            cr,
                                            id, selectId, requireActivity()
                                        )
                                    }
                                }
                            }
                        }

                    } catch (e: java.lang.Exception) {
                    }
                }
            } else {
                playOnCast(position)
            }
        }

        /**
         * Removes only the row recorded by the last showMusic call.
         */
        fun notifyRemovedItem() {
            adapter?.notifyItemRemoved(position)
        }

        /**
         * Runs after a move completes; the activity check avoids touching the UI of a closing
         * screen.
         */
        override fun onFilesMoved(failedList: ArrayList<String>?, isForTrash: Boolean) {
            if (!ThemeUtils.isActivityRunning(activity)) return
            // If the view or parentView frame is gone, the snackbar is skipped and the method
            // returns.
            val parentLayout = view?.findViewById<FrameLayout>(R.id.parentView)
            if (isForTrash) {
                parentLayout?.let {
                    AppUtils.showSnackbar(
                        activity, it,
                        getString(com.ixrovel.themelibrary.R.string.music_moved_into_trash), true
                    ) {
                        val intent =
                            Intent("com.ixrovel.music.trash.TrashActivity")
                        // Trash type 2 is passed with the intent action, and the result comes back
                        // under request code 92455.
                        intent.putExtra(ThemeUtils.EXTRA_TRASH_TYPE, 2)
                        startActivityForResult(intent, 92455)
                    }

                } ?: return
            } else {
                // For a non-trash move, the private-folder message resource is shown as a success toast.
                Utils.showSuccessToast(activity, com.ixrovel.themelibrary.R.string.music_msg_private)
            }
        }

        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            super.onActivityResult(requestCode, resultCode, data)
            // For request 20118 with RESULT_OK, the musicList stored by mediaStoreTrash is moved
            // to trash in the background as on older Android; any other result code passes the
            // permission_required string to Utils.i.
            if (requestCode == 20118) {
                if (!ThemeUtils.isActivityRunning(activity)) return
                if (resultCode == Activity.RESULT_OK) {
                    val fragmentActivity = requireActivity()
                    val list = musicList
                    object : CoroutineThread() {
                        override fun doInBackground() {
                            MusicUtils.moveSongsToTrash(fragmentActivity, list, this@CastMusicFragment)
                        }

                        override fun onPostExecute() {
                        }
                    }.execute()
                } else Utils.showErrorToast(activity, com.ixrovel.themelibrary.R.string.permission_required)
            }
        }


}
