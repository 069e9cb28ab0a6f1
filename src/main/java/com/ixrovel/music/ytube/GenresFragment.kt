/*
 * Shows a two-column grid of genres and their thumbnails, with a toolbar menu for region settings,
 * favourite videos and search. onViewCreated finds the RecyclerView, enables the options menu and
 * starts getGenresData. That method loads genres on the IO dispatcher and builds the adapter and
 * layout. It then keeps collecting thumbnail results from FetchPlaylistVM into the adapter. The
 * coroutine runs in the fragment's lifecycleScope, so it is cancelled when the fragment is
 * destroyed.
 */
package com.ixrovel.music.ytube

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixrovel.music.GenresPlaylistDetailsDataClass
import com.ixrovel.music.utils.FirebaseAnalyticsUtils
import com.ixrovel.music.videoplayer.R
import com.ixrovel.music.ytube.homepage.ViewAllActivity
import com.ixrovel.music.ytube.homepage.topplaylist.FetchPlaylistVM
import com.ixrovel.music.ytubesearch.apisearch.YouTubeApiSearchActivity
import com.ixrovel.themelibrary.GenresDataClass
import com.ixrovel.themelibrary.RemotConfigUtils
import com.ixrovel.themelibrary.ThemeUtils
import com.ixrovel.themelibrary.WrappableGridLayoutManager
import es.dmoral.toasty.Toasty
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class GenresFragment : Fragment() {

    lateinit var recyclerView: RecyclerView
    var dataList: ArrayList<GenresDataClass>? = ArrayList()
    internal val viewModel: FetchPlaylistVM by viewModels()

    companion object {
        fun newInstance() = GenresFragment()
    }

    /**
     * Only the first element of the response is used. An empty response makes get(0) throw, which
     * the catch below logs, leaving the grid without an adapter. A null response gives an
     * empty adapter.
     */
    private fun getGenresData() {
        lifecycleScope.launch {
            try {
                // Load the genres off the main thread
                val response = withContext(Dispatchers.IO) {
                    fetchGenresData(this@GenresFragment)
                }

                dataList = response

                val genresDetailsDataClassList =
                    dataList?.get(0)?.genresDetailDataClass

                val genresPlaylistDetailsDataClassList = arrayListOf<GenresPlaylistDetailsDataClass>()

                genresDetailsDataClassList?.forEach {
                    // Each genre detail is copied field by field, with the final constructor
                    // argument left null.
                    genresPlaylistDetailsDataClassList.add(
                        GenresPlaylistDetailsDataClass(
                            it.itemName,
                            it.itemId,
                            it.itemPlaylistName,
                            it.itemBackColor,
                            it.itemColor,
                            null
                        )
                    )
                }

                val sizeLookup = GenresAdapter(requireActivity(), genresPlaylistDetailsDataClassList)
                recyclerView.adapter = sizeLookup
                // GenreSpanSizeLookup receives the same adapter instance that the RecyclerView
                // shows, so span decisions and the displayed items refer to one list.
                val gridLayoutManager: GridLayoutManager = WrappableGridLayoutManager(context, 2)
                gridLayoutManager.spanSizeLookup =
                    GenreSpanSizeLookup(sizeLookup)
                recyclerView.layoutManager = gridLayoutManager

                withContext(Dispatchers.IO) {
                    applyGenresToView(this@GenresFragment,genresPlaylistDetailsDataClassList)
                }

                // collect suspends for as long as the flow keeps emitting, so any step added after
                // it may never run; each emitted result is handed to the adapter.
                viewModel.playListDataThumbnail
                    .collect { result ->
                        sizeLookup.setThumbnails(result)
                    }

            } catch (e: Throwable) {
                if (e is CancellationException) throw e
                Log.e("GenresFragment", "Failed to load genres", e)
            }
        }
    }

    /**
     * Request code 41211 marks results coming back from the region screen, and the FRAGMENT extra
     * carries the given value, which here is always regions.
     */
    private fun openRegionActivity(fragment: String?) {
        val intent = Intent(activity, YtubeRegionScreen::class.java)
        intent.putExtra(YtubeRegionScreen.FRAGMENT, fragment)
        startActivityForResult(intent, 41211)
    }


    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // The menu is inflated only when the remote config flag is off; otherwise this fragment
        // adds no items.
        if(!RemotConfigUtils.isOnlineScrFragmentEnabled(activity)) {
            inflater.inflate(R.menu.menu_ytube_view_type_withoutlist, menu)
        }
        super.onCreateOptionsMenu(menu, inflater)
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_genres, container, false)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle item selection
        when (item.itemId) {

            R.id.region_settings -> {
                // When the activity is not alive nothing happens, yet the item is still reported
                // as handled.
                if (ThemeUtils.isActivityAlive(activity))
                    if (ThemeUtils.isNetworkAvailable(activity)) {
                        openRegionActivity("regions")
                        FirebaseAnalyticsUtils.sendEvent(activity,
                            "YTUBE",
                            "YTUBE_REGION")
                    }else {
                        // When offline, a long error toast centred vertically is shown instead of
                        // opening the region screen.
                        val toast = Toasty.error(requireContext(), resources.getString(com.ixrovel.themelibrary.R.string.no_internet), Toast.LENGTH_LONG)
                        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0)
                        toast.show()
                    }
                return true
            }
            R.id.action_favourite -> {

                // ViewAllActivity receives FRAGMENT HISTORY, TYPE FAVOURITE and a localized title,
                // and is started with request code 567.
                val intent = Intent(activity, ViewAllActivity::class.java)
                intent.putExtra("FRAGMENT", "HISTORY")
                intent.putExtra("TITLE", getString(com.ixrovel.themelibrary.R.string.favourite_videos))
                intent.putExtra("TYPE", "FAVOURITE")
                startActivityForResult(intent, 567)
                com.ixrovel.themelibrary.FirebaseAnalyticsUtils.logEventWithParam(activity, "OnlineVideos_FavouriteVideos", "OnlineVideos_FavouriteVideos", "OnlineVideos_FavouriteVideos")
                return true
            }

            R.id.actionsearch -> {
                val i = Intent(activity, YouTubeApiSearchActivity::class.java)
                startActivity(i)
                com.ixrovel.themelibrary.FirebaseAnalyticsUtils.logEventWithParam(activity,"OnlineVideos_Search", "OnlineVideos_Search", "OnlineVideos_Search")
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setHasOptionsMenu(true)

        // recyclerView must be assigned before getGenresData, since the coroutine sets its adapter
        // and layout manager.
        recyclerView = view.findViewById(R.id.rvGenres)

        getGenresData()
    }

}
