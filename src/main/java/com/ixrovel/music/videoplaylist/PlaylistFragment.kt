/*
 * Shows the saved playlists in a RecyclerView, with a built-in "My favourite" entry at the top,
 * native ad slots configured on the adapter, and a search box in the options menu that filters by
 * name. onCreateView inflates the layout, onActivityCreated builds the adapter, takes the view
 * model from the host activity and starts a load, and onResume loads again. loadPlaylists observes
 * two streams from the view model: the playlist list rebuilds playlistDbModels and the video
 * counts replace statusList, and search reads both by shared index. A name passed to loadPlaylists
 * is opened through the host activity's click listener once a fetch returns a list of a different
 * size.
 */
package com.ixrovel.music.videoplaylist

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.widget.SearchView
import androidx.core.view.MenuItemCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.velvodor.fenster.nativead.NativeAdColor
import com.ixrovel.customview.WrapContentLinearLayoutManager
import com.ixrovel.music.videoplayer.databinding.PlaylistFragmentBinding
import com.ixrovel.themelibrary.BannerAdListener
import com.ixrovel.themelibrary.FirebaseAnalyticsUtils
import com.ixrovel.themelibrary.NativeAdType
import com.ixrovel.themelibrary.ThemeUtils
import com.ixrovel.themelibrary.palette.OnExtractColorFromBitmap
import com.ixrovel.themelibrary.ui.AppProgressDialog
import com.ixrovel.utils.MusicModuleUtills
import java.util.ArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PlaylistFragment : Fragment(), SearchView.OnQueryTextListener {
    private var rootView: View? = null

    private var viewModel: VideoPlaylistViewModal? = null
    private var adapter: PlaylistActivityAdapter? = null
    private var clickListener: PlaylistActivityAdapter.PlaylistActivityClickListener? = null
    private var colorListener: OnExtractColorFromBitmap? = null
    private var progressDialog: AppProgressDialog? = null
    private var bannerAdListener: BannerAdListener? = null

    /**
     * Called from both observers, so whichever emission arrives first closes the dialog; it does
     * nothing once the activity is gone or the dialog is already hidden.
     */
    private fun dismissDialog() {
        if (ThemeUtils.isActivityAlive(activity) && progressDialog != null) {
            if (progressDialog!!.isShowing) {
                progressDialog!!.dismiss()
            }
        }
    }

    /**
     * Case-insensitive substring match on the name. Example: names ["My favourite", "Road"],
     * counts [0, 5], query "ro" gives [Road] with counts [5]. As a side effect the adapter's
     * counts are replaced by the filtered ones.
     */
    private fun filterPlaylists(lists: ArrayList<PlaylistDbModel>?, query: String?): ArrayList<PlaylistDbModel>? {

        if (lists == null && query == null && MusicModuleUtills.isNullOrEmpty(query)) {
            return null
        }
        val playlist = ArrayList<PlaylistDbModel>()
        val status = ArrayList<Int>()

        // status entries are kept at the same index as their playlist
        lists?.forEachIndexed { index, allPlaylists ->
            if (allPlaylists.playlistName != null &&
                allPlaylists.playlistName.lowercase().contains(query!!.lowercase())
            ) {
                playlist.add(allPlaylists)
                // A playlist with no count at its index gets 0, so the two result lists stay the
                // same length.
                status.add(statusList.getOrElse(index) { 0 })
            }
        }
        adapter?.setVideoCounts(status)
        return playlist
    }

    /**
     * Returns null when the position is past the end of the adapter's list; callers only pass
     * non-negative indices.
     */
    private fun getPlaylistAtPosition(position: Int): PlaylistDbModel? {
        return if ((adapter?.playlists?.size ?: 0) > position)
            adapter!!.playlists[position]
        else null
    }

    /**
     * Name of a playlist to open after the next fetch; null or empty means none is waiting, and it
     * is cleared once opened.
     */
    private var pendingPlaylistName: String? = ""

    /**
     * Exact, case-sensitive name match. Returns -1 when nothing matches or the loop throws.
     */
    private fun findPlaylistIndex(openPlaylistOnFetch: String): Int {
        return try {
            // The index is into playlistDbModels, which holds the built-in entry at 0, so a saved
            // playlist also named "My favourite" would never be found.
            for (i in playlistDbModels.indices) {
                if (playlistDbModels[i].playlistName.equals(openPlaylistOnFetch)) {
                    return i
                }
            }
            -1
        } catch (ignore: Throwable) {
            -1
        }
    }


    private fun openLastPlaylist(v: String) {
        // The search and the click both run on the main thread. The index comes
        // from playlistDbModels but the item from the adapter, so both lists must hold the same
        // entries in the same order.
        lifecycleScope.launch(Dispatchers.Main) {
            val playlistIndex = findPlaylistIndex(v)
            if (playlistIndex >= 0) {
                val playlist = getPlaylistAtPosition(playlistIndex)
                if (playlist != null) {
                    // Hands the playlist to the host activity; if the fragment has been detached,
                    // clickListener is null and nothing happens.
                    clickListener?.onPlaylistItemClick(
                        playlist.playlistName,
                        playlistIndex,
                        playlist.playlistImage
                    )
                }
            }
        }
    }

    /**
     * Both values are passed only to the adapter's ad configuration in onActivityCreated.
     */
    private val adFirstPosition = 2
    private val adInterval: Int = 10

    /**
     * Creates a new dialog on each call, which can be cancelled by back or an outside touch; any
     * exception is swallowed so loading goes on without it.
     */
    private fun showDialog() {
        try {
            if (ThemeUtils.isActivityAlive(activity)) {
                progressDialog = AppProgressDialog(activity)
                progressDialog!!.setCancelable(true)
                progressDialog?.setCanceledOnTouchOutside(true)
                progressDialog?.show()
            }
        } catch (e: Exception) {
        }
    }

    private var binding: PlaylistFragmentBinding? = null

    /**
     * Full list from the last fetch, built-in entry first; search and name lookup both work on it.
     */
    private var playlistDbModels = ArrayList<PlaylistDbModel>()
    /**
     * Video counts read by position in filterPlaylists; only non-empty emissions replace it.
     */
    private var statusList = ArrayList<Int>()

    fun loadPlaylists(playlistName: String) {
        if (ThemeUtils.isActivityAlive(activity)) {
            pendingPlaylistName = playlistName
            Log.d("insert_tag", "getData: $playlistName")
            colorListener?.onReadyColors(
                resources.getColor(com.ixrovel.themelibrary.R.color.semi_transparent_90),
                resources.getColor(com.ixrovel.themelibrary.R.color.semi_transparent_80), null
            )

            // built-in entry shown first in the list
            val defPlaylistModule =
                PlaylistDbModel()
            defPlaylistModule.setPlaylistName("My favourite")
            // Observers use the fragment as lifecycle owner and are replaced on each call.
            // getPlaylists starts a fetch, so it is called once.
            val playlistsData = viewModel?.getPlaylists()
            // onActivityCreated and onResume both call this method, so without the removal every
            // resume would add another observer and each emission would run its handler several
            // times.
            playlistsData?.removeObservers(this)
            viewModel?.getVideoCounts()?.removeObservers(this)
            playlistsData
                ?.observe(this) { list: List<*>? ->
                    val playlistDbModelList = list?.filterIsInstance<PlaylistDbModel>()
                    dismissDialog()
                    var shouldAddPlaylist = false
                    Log.d("insert_tag", "observe: ")
                    if ((playlistDbModelList != null)) {
                        Log.d("insert_tag", "playlistDbModelList: $playlistDbModels")
                        Log.d("insert_tag", "statusDataModelArrayList: $playlistDbModelList")
                        // Compares the old size without the built-in entry to the new size.
                        // Example: 4 held (1 + 3) and 4 arrive gives 3 != 4, so true; 3 arrive
                        // gives false. On the first fetch the list is empty, so -1 never equals
                        // the size and it is always true.
                        shouldAddPlaylist = !(playlistDbModels.size - 1 == playlistDbModelList.size)
                        playlistDbModels.clear()
                        playlistDbModels.add(defPlaylistModule)
                        playlistDbModels.addAll(playlistDbModelList)
                        val arrayList =
                            ArrayList<PlaylistDbModel>()
                        // The adapter gets its own copy, so the clear() on the next emission does
                        // not change the list it holds.
                        arrayList.addAll(playlistDbModels)
                        adapter?.setPlaylists(arrayList, false)
                    }
                    // Clearing the name makes it open only once; if the size is unchanged it stays
                    // pending until the next call to this method overwrites it.
                    if (shouldAddPlaylist && !pendingPlaylistName.isNullOrEmpty()) {
                        Log.d("insert_tag", "after add : $playlistDbModels")
                        openLastPlaylist(pendingPlaylistName!!)
                        pendingPlaylistName = null
                    }
                }
            viewModel?.getVideoCounts()
                ?.observe(this) { playlistDbModelList: List<*>? ->
                    dismissDialog()
                    // A null or empty emission keeps the previous counts.
                    if ((playlistDbModelList != null) && playlistDbModelList.isNotEmpty()) {
                        statusList = ArrayList(playlistDbModelList.filterIsInstance<Int>())
                        adapter?.setVideoCounts(statusList)
                    }
                }
        }
    }

    /**
     * Null until onActivityCreated has run.
     */
    fun getAdapter(): PlaylistActivityAdapter? {
        return adapter
    }

    /**
     * Order matters: clickListener is set in onAttach before the adapter takes it, and the binding
     * exists because onCreateView ran first. The view model is scoped to the activity, so it is
     * shared with the host. onResume follows and calls loadPlaylists again, whose observers
     * replace the ones registered here.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        adapter = PlaylistActivityAdapter(
            activity,
            ArrayList(), clickListener
        )

        adapter!!.configureAds(
            adFirstPosition,
            adInterval,
            NativeAdType.DYNAMIC_SMALL_NATIVE_AD,
            NativeAdColor.ROTATE
        )

        getBinding()?.playlistRecyclerview?.adapter = adapter
        viewModel = ViewModelProviders.of(requireActivity())[VideoPlaylistViewModal::class.java]
        showDialog()
        loadPlaylists("")
        bannerAdListener?.onAdVisibilityChanged(false)
    }

    /**
     * The host activity must implement the click listener or attaching fails with a
     * ClassCastException; the banner listener is optional.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            clickListener = activity as PlaylistActivityAdapter.PlaylistActivityClickListener
        } catch (e: ClassCastException) {
            throw ClassCastException(
                activity.toString() + " must implement OnAllDataListener"
            )
        }
        if (context is BannerAdListener) {
            bannerAdListener = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed for onCreateOptionsMenu to be called.
        this.setHasOptionsMenu(true)
    }

    /**
     * The search view opens already expanded, with white text and hint at 15sp.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(com.ixrovel.music.videoplayer.R.menu.menu_search_only_new, menu)
        super.onCreateOptionsMenu(menu, inflater)
        val item = menu.findItem(com.ixrovel.music.videoplayer.R.id.action_search)
        val searchView = MenuItemCompat.getActionView(item) as SearchView?
        searchView?.setOnQueryTextListener(this)
        searchView?.setIconifiedByDefault(false)
        searchView?.setIconified(false)
        searchView?.queryHint = getString(com.ixrovel.themelibrary.R.string.search_playlist)
        val searchEditText = searchView?.findViewById<EditText>(androidx.appcompat.R.id.search_src_text)
        searchEditText?.setTextColor(resources.getColor(android.R.color.white))
        searchEditText?.setHintTextColor(resources.getColor(android.R.color.white))
        searchEditText?.textSize = 15f
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = PlaylistFragmentBinding.inflate(inflater, container, false)
        rootView = binding?.root
        binding?.playlistRecyclerview?.setHasFixedSize(true)

        binding?.playlistRecyclerview?.layoutManager =
            WrapContentLinearLayoutManager(activity, RecyclerView.VERTICAL, false)

        // Shown in place of the list when a search matches nothing.
        emptyLayout = binding?.ZRPImageLayout
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this, getBinding returns null, so the null-safe view calls in onQueryTextChange do
        // nothing.
        binding = null
    }

    override fun onDetach() {
        super.onDetach()
        clickListener = null
        bannerAdListener = null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == com.ixrovel.music.videoplayer.R.id.action_search) {
            // Consumed here; the SearchView handles the typing itself.
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onQueryTextSubmit(query: String?): Boolean {
        // False lets the SearchView run its default submit handling.
        return false
    }

    private var emptyLayout: LinearLayout? = null
    /**
     * Three outcomes: every entry matches, which restores the full list (an empty query matches
     * all, since every name contains ""); some match, which shows the filtered list; none match,
     * which shows emptyLayout. With no playlists loaded, 0 == 0 takes the first branch and hides
     * emptyLayout.
     */
    override fun onQueryTextChange(newText: String?): Boolean {
        val listw = filterPlaylists(playlistDbModels, newText)
        if (listw != null) {
            if (listw.size == playlistDbModels.size) {
                emptyLayout?.visibility = View.GONE
                getBinding()?.playlistRecyclerview?.visibility = View.VISIBLE
                val arrayList = ArrayList<PlaylistDbModel>()
                arrayList.addAll(playlistDbModels)
                adapter?.setPlaylists(arrayList, false)
            } else {
                adapter?.setPlaylists(listw, true)
                if (listw.size > 0) {
                    emptyLayout?.visibility = View.GONE
                    getBinding()?.playlistRecyclerview?.visibility = View.VISIBLE
                } else {
                    getBinding()?.playlistRecyclerview?.visibility = View.GONE
                    emptyLayout?.visibility = View.VISIBLE
                }
            }
        }

        // Sent on every text change, so once per keystroke.
        FirebaseAnalyticsUtils.sendEvent(context, "Playlist_Search", "Playlist_Search", "Playlist_Search")

        return false
    }

    override fun onResume() {
        super.onResume()
        emptyLayout?.visibility = View.GONE
        // Passing "" also overwrites any name still waiting to be opened.
        loadPlaylists("")
    }

    /**
     * Must be set before loadPlaylists runs, or the colour update there is skipped.
     */
    fun setColorListener(onExtractColorFromBitmap: OnExtractColorFromBitmap) {
        colorListener = onExtractColorFromBitmap
    }

    /**
     * Null outside the span between onCreateView and onDestroyView.
     */
    private fun getBinding(): PlaylistFragmentBinding? {
        return binding
    }
}
