/*
 * Shows the files kept in a private music folder as a list, loading them off the main thread and
 * switching between the list and an empty-state view. Creating the view builds the adapter and
 * starts fetchData, which picks one of two loaders: a document tree read from the stored
 * "HIDER_URI" preference under scoped storage, or a plain directory listing of the path given to
 * newInstance. Results come back on the main thread into songList and the adapter. Refresh,
 * activity results and onFilesMoved all rerun the same fetch. Playback is handed to the host
 * activity when it implements PlayerListener.
 */
package com.ixrovel.music.videoplayer.hider

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast

import androidx.documentfile.provider.DocumentFile
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.velvodor.fenster.model.RootHelper
import com.velvodor.fenster.nativead.NativeAdColor
import com.ixrovel.music.videoplayer.PrivateVideoActivity
import com.ixrovel.privatefolder.MusicModel
import com.ixrovel.privatefolder.PlayerListener
import com.ixrovel.themelibrary.AppThemePrefrences
import com.ixrovel.themelibrary.HiderPagerListener
import com.ixrovel.themelibrary.IMovedFilelistener
import com.ixrovel.themelibrary.NativeAdType
import com.ixrovel.themelibrary.R
import com.ixrovel.themelibrary.ThemeUtils
import com.ixrovel.themelibrary.logException
import com.ixrovel.themelibrary.dbstorage.StorageUtils
import com.ixrovel.themelibrary.ui.AppProgressWheel

import java.io.File
import java.util.Collections

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Acts as the adapter's play callback and as the listener told when files are moved out, so both
 * kinds of change come back here.
 */
class HiddenMusicFragment : Fragment(), IMovedFilelistener,
    HiddenMusicRecyclerAdapter.MusicPlayerListener {
    private var recyclerView: RecyclerView? = null
    private var zrpLayout: LinearLayout? = null
    private var progressWheel: AppProgressWheel? = null
    private var adapter: HiddenMusicRecyclerAdapter? = null
    /**
     * Holds the last loaded result, including an empty or null one, and select-all checks it
     * before entering selection mode.
     */
    private var songList: List<MusicModel?>? = null
    /**
     * Set only when the host context implements PlayerListener, and cleared in onDetach so a
     * detached fragment never calls into an old activity.
     */
    private var playerListener: PlayerListener? = null
    /**
     * Read from the "PATH" argument in onCreate; only the non-scoped-storage loader uses it.
     */
    private var path: String = ""
    /**
     * Passed to the adapter once, in onCreateView, so it must be set before the view is created to
     * reach the list.
     */
    private var pagerListener: HiderPagerListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is PlayerListener) {
            playerListener = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The double-bang asserts that arguments exist, which holds when the fragment is built
        // through newInstance.
        path = arguments?.getString("PATH", "")!!
        setHasOptionsMenu(true)
    }

    override fun onDetach() {
        super.onDetach()
        playerListener = null
    }

    fun setPagerListener(pagerListener: HiderPagerListener?) {
        this.pagerListener = pagerListener
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view =
            inflater.inflate(com.ixrovel.music.videoplayer.R.layout.hidden_music_fragment, container, false)

        // Failures while sizing the empty-state image are swallowed so they never stop the view
        // from being created.
        try {
            // empty-state image
            val zrpImage = view.findViewById<ImageView?>(com.ixrovel.music.videoplayer.R.id.zrp_image)
            if (zrpImage != null) {
                zrpImage.setImageResource(R.drawable.hider_music_zrp)
                val context = view.context ?: activity
                // Falls back to the fragment's own resources when neither the view nor the
                // activity gives a context.
                val metrics: DisplayMetrics = context?.resources?.displayMetrics
                    ?: resources.displayMetrics
                // Converts 200 dp to pixels at the screen density; for example, a density of 2.0
                // gives 400 px for both width and height.
                val sizePx = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    200f,
                    metrics
                ).toInt()
                // Apply equal size
                val lp = zrpImage.layoutParams
                // Sizes are applied only when the image already has layout params from the
                // inflated layout.
                if (lp != null) {
                    lp.width = sizePx
                    lp.height = sizePx
                    zrpImage.layoutParams = lp
                }

                zrpImage.adjustViewBounds = true
                zrpImage.scaleType = ImageView.ScaleType.FIT_CENTER

            }

        } catch (_: Exception) {

        }
        recyclerView = view?.findViewById(com.ixrovel.music.videoplayer.R.id.recyclerView)
        progressWheel = view?.findViewById(com.ixrovel.music.videoplayer.R.id.loader)
        zrpLayout = view?.findViewById(com.ixrovel.music.videoplayer.R.id.zrp)
        recyclerView?.setHasFixedSize(true)

        recyclerView?.setLayoutManager(
            LinearLayoutManager(
                activity,
                LinearLayoutManager.VERTICAL,
                false
            )
        )
        // list item creation
        val recyclerAdapter = HiddenMusicRecyclerAdapter(activity, null, this,this, pagerListener)
        recyclerAdapter.setAdDesign(NativeAdType.DYNAMIC_SMALL_NATIVE_AD, NativeAdColor.ROTATE)
        recyclerAdapter.setBottomBar(view)
        recyclerView?.setAdapter(recyclerAdapter)

        adapter = recyclerAdapter

        // The first load runs on every view creation, so returning from the back stack reloads the
        // folder.
        fetchData(activity, path)
        return view
    }


    /**
     * Shows the loader first, then lists files on the IO dispatcher and switches to Main to update
     * views. Nothing is launched when the activity is not alive, so the spinner stays visible in
     * that case.
     */
    private fun fetchData(activity: Activity?, mPath: String) {
        showDialog()
        if (ThemeUtils.isActivityAlive(activity)) {
            lifecycleScope.launch(Dispatchers.IO) {

                // Scoped storage reads the document tree and needs a non-null activity; otherwise
                // the directory at mPath is listed directly.
                val tempList: List<MusicModel?>? = if (ThemeUtils.useScopedStorage(activity)) {
                    loadDocumentSongs(activity!!)
                } else {
                    loadFilesFromPath(mPath)
                }
                if (tempList != null) {
                    // Reverses in place. On the scoped-storage path the list was sorted newest
                    // first, so after reversing the oldest file comes first.
                    Collections.reverse(tempList)
                }
                withContext(Dispatchers.Main) {
                    dismissDialog()
                    // A non-empty result shows the list; an empty or null result still replaces
                    // songList and shows the empty-state layout.
                    if (tempList != null && tempList.isNotEmpty()) {
                        // Set the data to adapter
                        recyclerView?.visibility = View.VISIBLE
                        zrpLayout?.visibility = View.GONE
                        songList = tempList
                        adapter?.updateAndNoitfy(ArrayList(tempList.filterNotNull()))
                    } else {
                        // Show blank view
                        songList = tempList
                        recyclerView?.visibility = View.GONE
                        zrpLayout?.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    /**
     * Returns an empty list when the directory is missing, unreadable or throws, so callers never
     * receive null from here.
     */
    fun loadFilesFromPath(mPath: String): List<MusicModel> {
        val directory = File(mPath)
        val allFilesList: MutableList<MusicModel> = ArrayList()
        try {
            if (directory.exists()) {
                val files = directory.listFiles()
                if (files != null) {
                    for (f in files) {
                        // Names starting with a dot are skipped; directories are not filtered on
                        // this path.
                        if (f != null && !f.name.startsWith(".")) {
                            val musicModel =
                                MusicModel(0, f.name, f.path, Uri.parse(f.path)).apply {
                                    // The display title is decoded from the stored file name,
                                    // unlike the scoped-storage path, which calls newDecode with
                                    // no extra argument.
                                    filename = StorageUtils.decode(filename, 17)
                                }
                            allFilesList.add(musicModel)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Log.d("Exception", e.toString())
            logException(e)
        }
        return allFilesList
    }

    /**
     * Reads the subfolder named "Music Folder" under the tree URI saved in preferences, keeping
     * only non-directory entries, and sorts them by modified date, newest first. Any exception is
     * logged and the entries gathered so far are returned.
     */
    fun loadDocumentSongs(context: Context): MutableList<MusicModel?> {
        val musicFileList: MutableList<MusicModel?> = ArrayList()
        try {
            // A missing preference passes null into Uri.parse, which throws; the catch below then
            // returns an empty list.
            val doc = DocumentFile.fromTreeUri(context, Uri.parse(AppThemePrefrences.getStringSharedPreference(context , "HIDER_URI", null)))
            val vedioFolder = doc?.findFile("Music Folder")
            if (vedioFolder != null && vedioFolder.exists()) {
                val files = vedioFolder.listFiles()
                if (files != null) {
                    for (file in files) {
                        if (file != null && !file.isDirectory()) {
                            val musicModel =
                                MusicModel(0, file.name, RootHelper.getPathFromUri(context, file.uri), file.uri).apply {
                                    // The modified date is stored so compareModels can order
                                    // entries; the File path never sets it.
                                    lastModified = file.lastModified()
                                    filename = StorageUtils.newDecode(filename)
                                }

                            musicFileList.add(musicModel)
                        }
                    }
                    musicFileList.sortWith { lhs, rhs ->
                        compareModels(lhs, rhs)
                    }
                }
            }
            return musicFileList
        } catch (e: Exception) {
            e.printStackTrace()
            Log.d("Exception", e.toString())
            logException(e)
        }
        return musicFileList
    }

    /**
     * Also reveals the list, so fetchData must set list and empty-state visibility after calling
     * this.
     */
    private fun dismissDialog() {
        progressWheel?.stopSpinning()
        progressWheel?.visibility = View.GONE
        recyclerView?.visibility = View.VISIBLE
    }

    /**
     * Resets the spinner before starting it again, then hides the list while loading.
     */
    private fun showDialog() {
        try {
            dismissDialog()
            progressWheel?.spin()
            progressWheel?.visibility = View.VISIBLE
            recyclerView?.visibility = View.GONE
        } catch (ignored: Exception) {

        }
    }


    /**
     * Shows the refresh item and hides the grid toggle, as this screen has only a list layout.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(com.ixrovel.photosgallery.R.menu.hidden_menu_refresh, menu)
        //hide the gridview
        val refreshItem = menu.findItem(com.ixrovel.photosgallery.R.id.action_refresh)
        refreshItem?.isVisible = true
        val gridItem = menu.findItem(com.ixrovel.photosgallery.R.id.action_grid)
        gridItem?.isVisible = false

        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * Does nothing for a null or empty list; otherwise the list and tapped position go to the host
     * player when one is attached.
     */
    override fun onMusicClick(musicList: ArrayList<MusicModel>?, position: Int) {
        if (musicList != null && musicList.size > 0) {
            val listId = LongArray(musicList.size)
            var i = 0
            val size = musicList.size
            while (i < size) {
                listId[i] = musicList[i].id
                i++
            }

            if (playerListener != null) {
                playerListener!!.onPlaylistPositionChanged(musicList, position)
            }
        }
    }

    /**
     * Reloads on any activity result, whatever the request or result code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        fetchData(activity, path)
    }

    /**
     * Both branches fall through to the superclass, so true is never returned from here.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == com.ixrovel.photosgallery.R.id.action_refresh) {
            fetchData(activity, path)
            Toast.makeText(activity, getActivity()?.getString(R.string.refresh), Toast.LENGTH_LONG).show()
        }

        //select All
        if (item.itemId == com.ixrovel.photosgallery.R.id.action_selectall) {
            // Select-all is ignored while the last load was empty or has not finished.
            if (songList != null && songList!!.isNotEmpty()) {
                // Start selection mode
                adapter?.setSelectionMode(true)
                val actionModeCallback = adapter?.getActionModeCallback()
                if (actionModeCallback != null) {
                    // Action mode starts only when the host is a PrivateVideoActivity, but
                    // selectAll still runs in the adapter either way.
                    val activity = activity as? PrivateVideoActivity
                    activity?.startSupportActionMode(actionModeCallback)
                }

                adapter?.selectAll()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Ends any open selection, reloads the folder and tells the host that the hidden items
     * changed.
     */
    override fun onFilesMoved(failedList: ArrayList<String>?, isDeleted: Boolean) {
        adapter?.actionMode?.finish()
        showDialog()
        fetchData(activity, path)
        playerListener?.onPlayerStopped()
    }

    /**
     * Exposes the adapter, list, empty view and song list so other code can drive this screen's
     * views from outside.
     */
    fun getAdapter(): HiddenMusicRecyclerAdapter? {
        return adapter
    }

    fun getRecyclerView(): RecyclerView? {
        return recyclerView
    }

    fun getZrpLayout(): LinearLayout? {
        return zrpLayout
    }

    fun setSongList(songList: List<MusicModel?>?) {
        this.songList = songList
    }

    companion object {
        /**
         * Stores the folder path in arguments so it survives fragment recreation and is read back
         * in onCreate.
         */
        fun newInstance(
            path: String
        ): HiddenMusicFragment = HiddenMusicFragment().apply {
            arguments = Bundle().apply {
                putString("PATH", path)
            }
        }

        // Newest first; null entries keep their order
        private fun compareModels(lhs: MusicModel?, rhs: MusicModel?): Int {
            if (rhs == null || lhs == null) return 0
            // Compares rhs to lhs to get descending order; dates 200 and 100 put the 200 entry
            // first.
            return rhs.lastModified.compareTo(lhs.lastModified)
        }
    }
}
