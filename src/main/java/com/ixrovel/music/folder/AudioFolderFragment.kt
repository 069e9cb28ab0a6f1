/*
 * Lists audio folders in a RecyclerView and lets the user open a folder or send every audio file
 * in one folder to trash. onCreateView binds the list and empty image, onActivityCreated starts
 * loader 1246, and onLoadFinished builds an AudioFolderAdapter once ad settings are read in a
 * background task. Folder clicks go to the host activity, which must implement
 * OnAudioFolderFragmentInteractionListener or onAttach throws. trashFolder fills selectedItems and
 * sets action, and onActivityResult reuses both for request 20118. Completed moves and deletes
 * restart the loader, which rebuilds the adapter.
 */
package com.ixrovel.music.folder

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import androidx.recyclerview.widget.RecyclerView
import com.ixrovel.customview.WrapContentLinearLayoutManager
import com.ixrovel.intrface.RecyclerItemClickListener
import com.ixrovel.music.MusicUtils
import com.ixrovel.music.R
import com.ixrovel.privatefolder.MusicModel
import com.ixrovel.themelibrary.CoroutineThread
import com.ixrovel.themelibrary.IMovedFilelistener
import com.ixrovel.themelibrary.RemotConfigUtils
import com.ixrovel.themelibrary.ThemeUtils
import com.ixrovel.trash.MoveMusicInTrash
import com.ixrovel.utils.AppUtils
import java.io.File
import java.util.Locale

/**
 * Fragment responsible for displaying audio folders.
 * Communicates with the [AudioFolderAdapter] to show folder structures and
 * provides navigation to folder details via an [OnAudioFolderFragmentInteractionListener].
 */
class AudioFolderFragment : Fragment(), RecyclerItemClickListener,
    LoaderManager.LoaderCallbacks<ArrayList<FolderItem>>,
    AudioFolderAdapter.TrashMusicListener,
    IMovedFilelistener {

    // ==================== Properties ====================
    
    // UI Components
    private var recyclerView: RecyclerView? = null
    /**
     * onLoadFinished returns early while this or recyclerView is still null, so results that
     * arrive before onCreateView are dropped.
     */
    private var emptyImage: ImageView? = null
    
    // Data & Interactions
    private var listener: OnAudioFolderFragmentInteractionListener? = null
    /**
     * Last non-empty loader result, used by onItemClick to map positions; an empty load leaves the
     * previous list here.
     */
    private var folderItems: ArrayList<FolderItem>? = null
    /**
     * Rebuilt by each trashFolder run and read again by onActivityResult for request 20118, so it
     * must still hold that folder's songs when the result comes back.
     */
    private var selectedItems: ArrayList<MusicModel> = ArrayList()
    /**
     * Only "TRASH_MULTIPLE" is checked; it lets a 20118 result rerun the move.
     */
    private var action: String = ""

    companion object {

        /**
         * Get the audio ID from MediaStore by file path.
         * Returns -1 if not found.
         */
        fun getAudioIdByPath(context: Context, path: String?): Long {
            // A null or empty path gives -1 without querying MediaStore.
            if (path.isNullOrEmpty()) return -1L
            var cursor: Cursor? = null
            return try {
                val projection = arrayOf(MediaStore.Audio.Media._ID)
                // Exact match on the DATA column, so the path must be the same absolute string
                // MediaStore stored; trashFolder passes file.absolutePath for this reason.
                val selection = "${MediaStore.Audio.Media.DATA} = ?"
                val selectionArgs = arrayOf(path)
                cursor = context.contentResolver.query(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    projection,
                    selection,
                    selectionArgs,
                    null
                )
                // Only the first matching row's ID is used; no row gives -1.
                if (cursor != null && cursor.moveToFirst()) {
                    val idIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID)
                    cursor.getLong(idIndex)
                } else {
                    -1L
                }
            } catch (e: Exception) {
                // Any failure, such as a query error or getColumnIndexOrThrow missing the column,
                // is logged and yields -1.
                e.printStackTrace()
                -1L
            } finally {
                // Runs on every path, including the value-returning branches of the try
                // expression, so the cursor is always released.
                cursor?.close()
            }
        }

        @JvmStatic
        fun newInstance(): AudioFolderFragment {
            return AudioFolderFragment().apply { 
                arguments = Bundle() 
            }
        }
    }

    // ==================== Lifecycle methods ====================

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // onCreateOptionsMenu here only calls super, so no items are added.
        setHasOptionsMenu(true)
        initFolderLoader()
    }

    private fun initFolderLoader() {
        // Both branches call initLoader with id 1246, which reuses an existing loader and
        // redelivers its data, or creates one through onCreateLoader.
        val loader = loaderManager.getLoader<ArrayList<FolderItem>>(1246)
        if (loader == null) {
            loaderManager.initLoader(1246, null, this)
        } else {
            loaderManager.initLoader(1246, null, this)
        }
    }

    private fun applyLayoutAnimation() {
        try {
            val resId = com.ixrovel.themelibrary.R.anim.layout_animation_fall_down_2
            // The !! throws when the view is gone, and the catch below swallows it, so the
            // animation is just skipped.
            recyclerView!!.clearAnimation()
            val animation = AnimationUtils.loadLayoutAnimation(activity, resId)
            recyclerView!!.layoutAnimation = animation
        } catch (e: Exception) {
            // Ignore
        }
    }

    // ==================== Adapter callbacks ====================
    
    override fun trashFolder(folderPath: String) {
        // Errors raised while creating or starting the task are swallowed.
        try {
            // doInBackground builds the song list and onPostExecute validates it and deletes or
            // moves the songs.
            object : CoroutineThread() {
                private val folder: File = File(folderPath)
                private var files: Array<File>? = null

                override fun doInBackground() {
                    // A fresh list per run keeps songs from an earlier folder out of this trash
                    // and out of a later 20118 rerun.
                    setSelectedItems(ArrayList())
                    // Audio extensions, all matched case-insensitively
                    files = folder.listFiles { _, name ->
                        val lowerName = name!!.lowercase(Locale.getDefault())
                        // Lowercasing first makes the match case-insensitive: "Song.MP3" becomes
                        // "song.mp3" and matches ".mp3", while "cover.jpg" is skipped. Only direct
                        // children are listed, and listFiles gives null for a non-directory or I/O
                        // error.
                        listOf(".mp3", ".m4a", ".wma", ".wav", ".flac", ".aac", ".ogg", ".opus", ".amr",
                            ".3gp", ".aiff", ".aif", ".ape", ".alac", ".mka").any { lowerName.endsWith(it) }
                    }
                    // Without an activity the list stays empty and onPostExecute reports no songs.
                    val ctx = activity ?: return
                    files?.forEach { file ->
                        try {
                            val displayName = file.name
                            val absolutePath = file.absolutePath
                            // One MediaStore query per file; a file that isn't indexed still gets
                            // added, with id -1.
                            val audioId = getAudioIdByPath(ctx, absolutePath)
                            val musicModel = MusicModel(audioId, displayName, absolutePath, null, null, 0)
                            // A file that throws is logged and left out, and the rest are still
                            // collected.
                            selectedItems.add(musicModel)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }

                override fun onPostExecute() {
                    // Set before any check, so a failed validation still leaves action as
                    // TRASH_MULTIPLE.
                    setAction("TRASH_MULTIPLE")
                    val ctx = activity ?: return
                    if (!ThemeUtils.isActivityAlive(ctx)) return
                    // Path checks run after the listing, so a bad path first yields a null listing
                    // and only now shows a toast.
                    if (folderPath.isEmpty()) {
                        Toast.makeText(ctx, com.ixrovel.themelibrary.R.string.invalid_folder_path, Toast.LENGTH_SHORT).show()
                        return
                    }
                    if (!folder.exists() || !folder.isDirectory) {
                        Toast.makeText(ctx, com.ixrovel.themelibrary.R.string.folder_not_found, Toast.LENGTH_SHORT).show()
                        return
                    }
                    val fileArray = files
                    // Shown both when the folder has no audio files and when none could be turned
                    // into models.
                    if (fileArray.isNullOrEmpty() || selectedItems.isNullOrEmpty()) {
                        Toast.makeText(ctx, com.ixrovel.themelibrary.R.string.no_songs_to_move, Toast.LENGTH_SHORT).show()
                        return
                    }
                    if (ThemeUtils.isAndroid11OrHigher()) {
                        // On Android 11 and later, more than 50 songs is refused: for example 51
                        // songs shows the toast and deletes nothing.
                        if (selectedItems.size > 50) {
                            Toast.makeText(ctx, com.ixrovel.themelibrary.R.string.select_max_50_files, Toast.LENGTH_SHORT).show()
                            return
                        }
                        // Ids are copied in list order, including any -1 for files MediaStore
                        // didn't know.
                        val ids = LongArray(selectedItems.size) { idx -> selectedItems[idx].id }
                        MusicUtils.deleteTracks(ctx, ids)
                    } else {
                        // The fragment goes in as the IMovedFilelistener, so its onFilesMoved can
                        // react to the move.
                        object : MoveMusicInTrash(ctx, this@AudioFolderFragment, selectedItems) {}.moveToTrash()
                    }
                }
            }.executeForActivityLifeCycle(activity)
        } catch (_: Exception) { /* ignore */ }
    }

    override fun onItemClick(position: Int) {
        Log.d("castdata", "onItemClickListener: ")
        // Clicks before the first non-empty load are ignored.
        val folders = folderItems ?: return
        // Positions outside folderItems are ignored instead of throwing.
        if (listener != null && position >= 0 && position < folders.size) {
            val model = folders[position] ?: return
            listener?.onFolderClick(model.fileName, model.path)
        }
    }

    // ==================== Loader callbacks ====================
    
    override fun onCreateLoader(id: Int, args: Bundle?): Loader<ArrayList<FolderItem>> {
        // requireActivity throws if the fragment isn't attached when the loader is created.
        return AudioFolderLoader(requireActivity())
    }

    override fun onLoadFinished(
        loader: Loader<ArrayList<FolderItem>>,
        folders: ArrayList<FolderItem>?
    ) {
        if (recyclerView == null || emptyImage == null) return

        if (folders != null && folders.size > 0) {
            recyclerView?.visibility = View.VISIBLE
            emptyImage?.visibility = View.GONE
            // Stored before the adapter is built, so click positions index this same list.
            folderItems = folders
            object : CoroutineThread() {
                private var designType: Long = 0
                private var nativeAdsEnabled: Boolean = false

                override fun doInBackground() {
                    // When ads are disabled for the user, the adapter gets designType 0 and
                    // nativeAdsEnabled false.
                    if (!ThemeUtils.isAdsDisabledForUser(activity)) {
                        designType = RemotConfigUtils.getMpNativeAdDesignType(activity)
                        nativeAdsEnabled = RemotConfigUtils.isMusicNativeAdsEnabled(activity) &&
                                (activity != null) &&
                                RemotConfigUtils.isNativeAdsConfigEnabled()
                    }
                }

                override fun onPostExecute() {
                    // The view may be destroyed while the background part runs, so nothing is
                    // built then.
                    val recycler = recyclerView ?: return
                    // The fragment fills three listener parameters, covering the callbacks it
                    // implements.
                    val adapter = AudioFolderAdapter(
                        activity,
                        this@AudioFolderFragment,
                        this@AudioFolderFragment,
                        folders,
                        this@AudioFolderFragment,
                        designType,
                        nativeAdsEnabled
                    )
                    recycler.adapter = adapter
                    // Runs after the adapter is set so the newly bound rows animate.
                    applyLayoutAnimation()
                }
            }.executeForActivityLifeCycle(activity)
        } else {
            // Null or empty results hide the list and show the empty image; folderItems keeps its
            // old value.
            recyclerView?.visibility = View.GONE
            emptyImage?.visibility = View.VISIBLE
        }
    }

    /**
     * Nothing is cleared, so the adapter keeps showing its last list.
     */
    override fun onLoaderReset(loader: Loader<ArrayList<FolderItem>>) {
        // No-op
    }

    // ==================== File move callbacks ====================
    
    override fun onFilesMoved(posList: ArrayList<String>?, isForTrash: Boolean) {
        // Only trash moves with a live activity matter here; posList is not read.
        if (ThemeUtils.isActivityAlive(activity)) {
            if (isForTrash) {
                reloadFolders()
                view?.let { v ->
                    AppUtils.showSnackbar(activity, v, v.context.getString(com.ixrovel.themelibrary.R.string.music_moved_to_trash), true) {
                        // Checked again because the snackbar action can fire after the fragment is
                        // detached.
                        if (isAdded && activity != null) {
                            // Opens the trash screen through an implicit intent by action string.
                            val intent = Intent("com.ixrovel.music.trash.TrashActivity")
                            intent.putExtra(ThemeUtils.trashOpenIndexKey, 2)
                            startActivityForResult(intent, 92455)
                        }
                    }
                }
            }
        }
    }

    // ==================== Bindings ====================
    
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.fragment_audio_folder, container, false)
        recyclerView = root.findViewById(R.id.recyclerViewplaylist)
        
        emptyImage = root.findViewById(R.id.zrp_image)
        try {
            // Looks up the same view as emptyImage; a failure to set the image is ignored and the
            // layout's own image stays.
            root.findViewById<ImageView>(R.id.zrp_image)?.setImageResource(com.ixrovel.themelibrary.R.drawable.empty_song_zrp)
        } catch (_: Exception) { /* ignore */ }
        
        // The !! throws if the layout has no recyclerViewplaylist view.
        recyclerView!!.layoutManager = WrapContentLinearLayoutManager(context, RecyclerView.VERTICAL, false)
        return root
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
    }

    // ==================== Helpers ====================
    
    fun reloadFolders() {
        // Using loaderManager while not added would fail, so the reload is skipped then.
        if (isAdded && !isDetached) {
            // restartLoader drops the old loader and makes a new one, and its onLoadFinished
            // builds a new adapter.
            loaderManager.restartLoader(1246, null, this)
        }
    }

    fun setSelectedItems(items: ArrayList<MusicModel>) {
        // Replaces the reference, so code still holding the old list no longer changes this one.
        this.selectedItems = items
    }

    fun getSelectedItems(): ArrayList<MusicModel> {
        return selectedItems
    }

    fun setAction(action: String) {
        this.action = action
    }

    // ==================== Lifecycle methods ====================

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement the listener; any other host fails at attach time with
        // a RuntimeException.
        if (context is OnAudioFolderFragmentInteractionListener) {
            listener = context
        } else {
            throw RuntimeException("$context must implement OnFragmentInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared so onItemClick stops calling into a detached activity.
        listener = null
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // An OK result for REQUEST_DELETE reloads the list. An OK result for 20118 reruns the move, but
        // only when the last action was TRASH_MULTIPLE, using the items gathered in
        // trashFolderMusic.
        if (MusicUtils.REQUEST_DELETE == requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                reloadFolders()
            }
        } else if (requestCode == 20118 && resultCode == Activity.RESULT_OK) {
            if (action == "TRASH_MULTIPLE") {
                val ctx = activity ?: return
                // Reruns the move with the songs that the last trashFolder run collected.
                object : MoveMusicInTrash(ctx, this, selectedItems) {}.moveToTrash()
            }
        }
    }

    interface OnAudioFolderFragmentInteractionListener {
        /**
         * folderPath may be null, so implementers must handle a missing path.
         */
        fun onFolderClick(folderName: String, folderPath: String?)
    }
}
