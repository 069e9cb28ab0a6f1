/*
 * Picks its data source from the arguments set by newInstance. With the genres flag and a genre id
 * list, it asks FetchPlaylistVM for those playlists. Otherwise it observes the database playlists
 * through YoutubeHomeViewModal; when none are stored, it asks FetchPlaylistVM for the ids from
 * YoutubePlaylistDataHolder. Every path ends in showPlaylists, which switches between the list and
 * an empty page. Clicks come back through YoutubePlaylistListener and go to the host activity when
 * it implements OnFragmentInteractionListener.
 */
package com.ixrovel.music.ytube.homepage.topplaylist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixrovel.music.videoplayer.R
import com.ixrovel.music.ytube.homepage.YouTubeHomePageFragment
import com.ixrovel.music.ytube.homepage.YoutubeHomeViewModal

/**
 * Lists playlists for ViewAllActivity: the top playlists stored by the home page, or the playlists
 * of one genre fetched by their ids. A tap opens the playlist through the host activity.
 */
class AllPlaylistFragment : Fragment(), YoutubePlaylistListener {

    /**
     * A value of 1 or less gives a vertical list. Above 1 it gives a grid with that many columns,
     * and the adapter is told it is a grid.
     */
    private var columnCount = 1
    private var isGenresScreen = false
    private var genresList: ArrayList<String>? = null
    private var title: String? = null
    private var recyclerView: RecyclerView? = null
    private var zeroPage: View? = null

    companion object {
        private const val ARG_COLUMN_COUNT = "column-count"
        private const val ARG_IS_GENRES = "IS_GENRES"
        private const val ARG_GENRES_LIST = "GENRES_LIST"
        private const val ARG_TITLE = "TITLE"

        @JvmStatic
        fun newInstance(columnCount: Int, title: String?) = AllPlaylistFragment().apply {
            arguments = Bundle().apply {
                putInt(ARG_COLUMN_COUNT, columnCount)
                putString(ARG_TITLE, title)
            }
        }

        @JvmStatic
        fun newInstance(columnCount: Int, isGenresScreen: Boolean, genresList: ArrayList<String>, title: String?) =
            AllPlaylistFragment().apply {
                arguments = Bundle().apply {
                    putInt(ARG_COLUMN_COUNT, columnCount)
                    putBoolean(ARG_IS_GENRES, isGenresScreen)
                    putStringArrayList(ARG_GENRES_LIST, genresList)
                    putString(ARG_TITLE, title)
                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // The first newInstance never sets the genres flag or list, so those fall back to
            // false and null and the database path is used.
            columnCount = it.getInt(ARG_COLUMN_COUNT, 1)
            isGenresScreen = it.getBoolean(ARG_IS_GENRES, false)
            genresList = it.getStringArrayList(ARG_GENRES_LIST)
            title = it.getString(ARG_TITLE)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.ytube_playlist_item_list, container, false)
        recyclerView = view.findViewById(R.id.list)
        zeroPage = view.findViewById(R.id.zeropage)
        // For example, a columnCount of 2 gives a GridLayoutManager with two spans.
        recyclerView?.layoutManager =
            if (columnCount <= 1) LinearLayoutManager(view.context) else GridLayoutManager(view.context, columnCount)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // ViewModelProvider(this) scopes both ViewModels to this fragment, not to the host
        // activity.
        val fetchPlaylistVM = ViewModelProvider(this)[FetchPlaylistVM::class.java]
        // The observer is tied to the view lifecycle, so it is dropped when the view is destroyed.
        // Both fetch paths deliver here.
        fetchPlaylistVM.mPlayListData.observe(viewLifecycleOwner) { showPlaylists(it) }
        // Copying the mutable property into a local val lets Kotlin smart-cast it to non-null for
        // the call.
        val ids = genresList
        if (isGenresScreen && ids != null) {
            fetchPlaylistVM.fetchPlaylistData(ids, activity)
        } else {
            ViewModelProvider(this)[YoutubeHomeViewModal::class.java].getPlaylistFromDB(activity)
                .observe(viewLifecycleOwner) {
                    // A null or empty database result triggers the fallback fetch, whose playlists
                    // arrive through the observer on mPlayListData.
                    if (it.isNullOrEmpty()) {
                        fetchPlaylistVM.fetchPlaylistData(YoutubePlaylistDataHolder.getData(context), activity)
                    } else {
                        showPlaylists(it)
                    }
                }
        }
    }

    private fun showPlaylists(playlists: List<PlaylistModel>?) {
        // A null or empty list shows the zero page and hides the list.
        if (playlists.isNullOrEmpty()) {
            zeroPage?.visibility = View.VISIBLE
            recyclerView?.visibility = View.GONE
            return
        }
        zeroPage?.visibility = View.GONE
        recyclerView?.visibility = View.VISIBLE
        // Each call builds a new adapter instead of updating the current one.
        recyclerView?.adapter = AllPlaylistRecyclerViewAdapter(activity, playlists, this, columnCount > 1)
    }

    /**
     * A null headerTitle falls back to the title argument. When the host activity does not
     * implement the interface, the click does nothing.
     */
    override fun onClickListener(playlistId: String, headerTitle: String?, imageUrl: String?) {
        (activity as? YouTubeHomePageFragment.OnFragmentInteractionListener)
            ?.onFragmentInteraction(playlistId, headerTitle ?: title, imageUrl)
    }
}
