/*
 * Searches the device's music by free text, either across every category at once or narrowed to
 * songs, albums or artists. Each edit in the top bar's text field updates the shared query and
 * calls the SearchViewmodel search method that matches currentCategory. The fragment observes the
 * view model's LiveData and puts either a SearchCursorAdapter (one category) or a
 * SearchListAdapter (combined results) into a single RecyclerView. Tapping a tab changes the
 * category, reruns the search and moves the highlight. A song tap plays through an active cast
 * session if there is one, otherwise through local playback, binding the service first if it is
 * not yet available.
 */
package com.ixrovel.music.fragment.searchmusic

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.database.Cursor
import android.os.Bundle
import android.os.IBinder
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastSession
import com.velvodor.fenster.ChromeCastUtils
import com.velvodor.fenster.cromecast.CastQueueHolder
import com.ixrovel.music.ArtistDetaiList
import com.ixrovel.music.ArtistDetailsOrList
import com.ixrovel.music.MediaPlaybackService
import com.ixrovel.music.MusicUtils
import com.ixrovel.music.databinding.FragmentMusicSearchBinding
import com.ixrovel.themelibrary.FirebaseAnalyticsUtils
import com.ixrovel.themelibrary.R
import com.ixrovel.utils.ConstantStrings

/**
 * The fragment is both the query listener and the adapters' item listener, so result taps from
 * either adapter come back to the click methods below.
 */
class MusicSearchFragment : Fragment(), SearchView.OnQueryTextListener,SearchAdapterItemListener {
    private var param1: String? = null
    private var param2: String? = null
    /**
     * Starts in the combined mode (the same value as CATEGORY_DEFAULT_ALL_CATEGORY). It picks
     * which search runs on each edit and whether the cursor observers replace the adapter.
     */
    var currentCategory: String = "DEFAULT_ALL_CATEGORY"
    private var serviceToken: MusicUtils.ServiceToken? = null
    /**
     * Filled by the songIdsLiveData observer and null until the first emission; onSongClick's
     * position is used as an index into this array by playAll.
     */
    var songIds : LongArray? = null
    /**
     * Remembers the highlighted tab so its background can be reset when another tab is chosen or
     * the category is reset.
     */
    private var selectedTabView: RelativeLayout? = null
    private var binding: FragmentMusicSearchBinding?=null
    /**
     * Null when the field is empty, otherwise the current text; tab handlers reuse it so switching
     * tabs searches the same text again.
     */
    private var query: String? = null
    private var allSongsCursor: Cursor? = null
    private var albumSongsCursor: Cursor? = null
    private var artistSongsCursor: Cursor? = null
    /**
     * Only called after a tab handler has set a specific category; in the default category the
     * else branch would keep, and re-highlight, the previous view.
     */
    private fun updateSelectedTab() {
        // Reset the background of the previously selected tab (if any)
        selectedTabView?.setBackgroundResource(com.ixrovel.music.R.drawable.background_for_unselected_item)

        // Update the highlighted background for the currently selected tab
        selectedTabView = when (currentCategory) {
            CATEGORY_ALL_SONGS -> binding?.songContainer
            CATEGORY_ALBUM_SONGS -> binding?.albumContainer
            CATEGORY_ARTIST_SONGS -> binding?.artistContainer
            else -> selectedTabView
        }
        selectedTabView?.setBackgroundResource(R.drawable.background_for_searched_item)
    }
    /**
     * zrpText is one shared label, used for both the initial hint and the nothing-found message.
     */
    private fun showEnterKeywordHint() {
        binding?.zrpText?.text = activity?.getString(R.string.enter_keyword_to_search)
        binding?.zrpText?.visibility = View.VISIBLE

    }

    private fun showNothingFound() {
        binding?.zrpText?.text = activity?.getString(R.string.nothing_found)
        binding?.zrpText?.visibility = View.VISIBLE

    }

    private fun hideEmptyMessage() {
        binding?.zrpText?.visibility = View.GONE

    }

    private fun setUpUiClickListener() {
        // The first back press inside a specific category only returns to combined search; the
        // activity's back action runs only when already in the default category.
        binding?.topBar?.backpressButton?.setOnClickListener { view ->

            val result = resetCategory()
            if (result)
            {
                activity?.onBackPressed()
            }
        }
        // Each tab handler sets currentCategory before calling updateSelectedTab, because that
        // method reads the category to choose the view to highlight.
        binding?.songContainer?.setOnClickListener { view ->
            if (context != null) {
                FirebaseAnalyticsUtils.logEvent(context, "SEARCH_SONG_CLICKED", "SEARCH_SONG_CLICKED")
            }
            currentCategory = CATEGORY_ALL_SONGS
            viewModel?.searchSongs(query)
            updateSelectedTab()
            binding?.topBar?.searchEditText?.hint = getString(R.string.Search_songs)

        }
        binding?.albumContainer?.setOnClickListener { view ->
            if (context != null) {
                FirebaseAnalyticsUtils.logEvent(context, "SEARCH_ALBUM_SECTION_CLICKED", "SEARCH_ALBUM_SECTION_CLICKED")
            }
            currentCategory = CATEGORY_ALBUM_SONGS
            viewModel?.searchAlbums(query)
            binding?.topBar?.searchEditText?.hint = getString(R.string.search_albums)
            updateSelectedTab()


        }

        binding?.artistContainer?.setOnClickListener { view ->
            if (context != null) {
                FirebaseAnalyticsUtils.logEvent(context, "SEARCH_ARTIST_SECTION_CLICKED", "SEARCH_ARTIST_SECTION_CLICKED")
            }
            currentCategory = CATEGORY_ARTIST_SONGS
            viewModel?.searchArtists(query)
            updateSelectedTab()
            binding?.topBar?.searchEditText?.hint = getString(R.string.search_artists)

        }
    }
    /**
     * Returns true when already in the default category, meaning the caller may leave. For
     * example, from ALBUM_SONGS it switches to default, clears the tab highlight, reruns
     * searchAll(query), restores the plain hint and returns false.
     */
    fun resetCategory(): Boolean {
        if (currentCategory != CATEGORY_DEFAULT_ALL_CATEGORY)
        {
            currentCategory = CATEGORY_DEFAULT_ALL_CATEGORY
            selectedTabView?.setBackgroundResource(com.ixrovel.music.R.drawable.background_for_unselected_item)
            viewModel?.searchAll(query)
            binding?.topBar?.searchEditText?.hint = getString(R.string.Search)
            return false
        } else {
            return true
        }
    }
    var viewModel: SearchViewmodel? =null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
       var bundle = arguments
        if (bundle != null) {
            param1 = bundle.getString("param1")
            param2 = bundle.getString("param2")
        }

        // The view model is scoped to this fragment; a copy is kept in the companion so it can be
        // reached statically, and onDestroy clears it only if it still points here.
        viewModel = ViewModelProviders.of(this).get(SearchViewmodel::class.java)
        lastViewModel=viewModel
    }

    private fun setupSearchView() {
        // Returning onClearTouched's result lets a tap on the cancel icon be consumed instead of
        // reaching the text field.
        binding?.topBar?.searchEditText?.setOnTouchListener { v,event ->

            onClearTouched(event,v)
        }

        binding?.topBar?.searchEditText?.addTextChangedListener(object : TextWatcher
        {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Reads the field's text rather than s. A non-empty value becomes the query and shows
            // the cancel icon; an empty one sets query to null and removes the icon. The search
            // then runs for the active category.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int)
            {
                try {
                    if (!TextUtils.isEmpty(binding?.topBar?.searchEditText?.text?.toString()))
                    {
                        query = binding?.topBar?.searchEditText?.text?.toString()
                        binding?.topBar?.searchEditText?.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(requireActivity(), R.drawable.cancel_search), null)
                    } else {
                        query = null
                        binding?.topBar?.searchEditText?.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                    }
                    // The category values differ, so at most one of these four branches runs, and
                    // an unknown value runs none.
                    if (currentCategory == CATEGORY_DEFAULT_ALL_CATEGORY) {
                        viewModel?.searchAll(query)
                    }
                    if (currentCategory == CATEGORY_ALL_SONGS) {
                        viewModel?.searchSongs(query)
                    }
                    if (currentCategory == CATEGORY_ALBUM_SONGS) {
                        viewModel?.searchAlbums(query)
                    }

                    if (currentCategory == CATEGORY_ARTIST_SONGS) {
                        viewModel?.searchArtists(query)
                    }
                }catch (ex:Throwable){}

            }

            override fun afterTextChanged(s: Editable?) {
            }

        })
        binding?.topBar?.searchEditText?.hint = getString(R.string.Search)
    }

    /**
     * compoundDrawables is ordered left, top, right, bottom, so index 2 is the right-hand icon. A
     * release counts as a tap on it when x lies within the icon's width of the right edge: width
     * 600 with a 48-pixel icon clears on x >= 552. Clearing the text fires onTextChanged, which
     * nulls the query and hides the icon.
     */
    private fun onClearTouched(event:MotionEvent,v:View):Boolean
    {
        if (event.action == MotionEvent.ACTION_UP) {
            val drawableRight = 2 // Index of right drawable
            if (binding?.topBar?.searchEditText?.compoundDrawables?.get(drawableRight) != null) {

                if (binding?.topBar?.searchEditText?.getCompoundDrawables()?.get(drawableRight)?.bounds !=null) {

                    if (event.x >= binding?.topBar?.searchEditText!!.width - (binding?.topBar?.searchEditText?.getCompoundDrawables()?.get(drawableRight)!!.bounds.width()))
                    {
                        v.cancelLongPress()
                        binding?.topBar?.searchEditText?.setText("") // Clear text when cancel icon is clicked
                        return true
                    }
                }
            }
        }

        return false
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupSearchView()
        setUpUiClickListener()

        // Copies each emitted collection into a primitive LongArray of the same size, the form
        // playAll receives.
        viewModel?.songIdsLiveData()?.observe(viewLifecycleOwner){

            songIds = LongArray(it.size)

            var i = 0

            for (index in it)
            {
                songIds!![i] = index
                i++
            }
        }
        // Every cursor is stored, but the adapter is replaced only in a specific category, so a
        // single-category result never overwrites the combined view. The message is hidden first
        // and shown again for a null or empty cursor.
        viewModel?.songsCursorLiveData()?.observe(viewLifecycleOwner){cur->
            allSongsCursor=cur
            if (currentCategory!= CATEGORY_DEFAULT_ALL_CATEGORY)
            {
                binding?.allSongRecyclerView?.adapter = SearchCursorAdapter(context,CATEGORY_ALL_SONGS,allSongsCursor,this)
                binding?.allSongRecyclerView?.scrollToPosition(0)
                hideEmptyMessage()
                if (cur == null ||cur.count<=0)
                {
                    showNothingFound()

                }

            }

        }
        viewModel?.albumsCursorLiveData()?.observe(viewLifecycleOwner){cur->
            albumSongsCursor=cur
            if (currentCategory!= CATEGORY_DEFAULT_ALL_CATEGORY)
            {
                hideEmptyMessage()
                binding?.allSongRecyclerView?.adapter = SearchCursorAdapter(context,CATEGORY_ALBUM_SONGS,albumSongsCursor,this)
                binding?.allSongRecyclerView?.scrollToPosition(0)

                if (cur == null ||cur.count<=0)
                {
                    showNothingFound()

                }
            }
        }
        viewModel?.artistsCursorLiveData()?.observe(viewLifecycleOwner) { cur ->
            artistSongsCursor = cur
            if (currentCategory != CATEGORY_DEFAULT_ALL_CATEGORY) {
                hideEmptyMessage()
                binding?.allSongRecyclerView?.adapter = SearchCursorAdapter(context, CATEGORY_ARTIST_SONGS, artistSongsCursor, this)
                binding?.allSongRecyclerView?.scrollToPosition(0)

                if (cur == null || cur.count <= 0) {
                    showNothingFound()

                }
            }
        }

        // No category check here, so any non-null emission replaces the adapter; a null list
        // leaves the screen unchanged.
        viewModel?.allResultsLiveData()?.observe(viewLifecycleOwner)
        { list ->
            if (list != null)
            {
                hideEmptyMessage()
                binding?.allSongRecyclerView?.adapter = SearchListAdapter(context,list,this)
                if (list.size <= 0)
                {
                    showNothingFound()
                }
            }
        }
    }

    /**
     * Runs after onViewCreated, so the binding exists when the initial hint is shown; the first
     * result observer then hides it.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        showEnterKeywordHint()
    }
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
         binding=FragmentMusicSearchBinding.inflate(inflater,container,false)

        return binding?.root
    }

    /**
     * Uses the same category dispatch as the text watcher, here for SearchView callbacks; returns
     * true when handled and false if the search throws.
     */
    override fun onQueryTextChange(newText: String?): Boolean {
        try {

            query = if (TextUtils.isEmpty(newText)) {
                null

            } else {
                newText

            }
            if (currentCategory == CATEGORY_DEFAULT_ALL_CATEGORY) {
                viewModel?.searchAll(query)
            }
            if (currentCategory == CATEGORY_ALL_SONGS) {
                viewModel?.searchSongs(query)
            }
            if (currentCategory == CATEGORY_ALBUM_SONGS) {
                viewModel?.searchAlbums(query)
            }
            if (currentCategory == CATEGORY_ARTIST_SONGS) {
                viewModel?.searchArtists(query)
            }

            return true
        } catch (ex:Exception)
        {
            return false
        }
    }

    /**
     * Searching already happens on every change, so a submit only reports the event as handled.
     */
    override fun onQueryTextSubmit(query: String?): Boolean {
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        if (lastViewModel === viewModel) {
            lastViewModel = null
        }

        // serviceToken is set only in onSongClick when the playback service had to be bound.
        val token = serviceToken
        if (token != null) {
            MusicUtils.unbindFromService(token)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The view is gone, so the binding is dropped; every use is null-safe, so late observer or
        // listener calls do nothing.
        binding=null
    }
    override fun onArtistClick(audioId: Long?, title: String?, cursor: Cursor?) {
        val intent = Intent(activity, ArtistDetailsOrList::class.java)
        // The id is sent as a string; a null id becomes the text "null" through string
        // concatenation.
        intent.putExtra(ConstantStrings.artistIdColumn, "" + audioId)
        intent.putExtra(ConstantStrings.artistNameColumn, title)
        startActivity(intent)
    }

    override fun onAlbumClick(audioId: Long?, title: String?, cursor: Cursor?) {
        // The title goes under both artist-name keys, and the album id is sent as a string the
        // same way as for artists.
        val intent = Intent(activity, ArtistDetaiList::class.java)
        intent.putExtra(ConstantStrings.artistNameColumn,title)
        intent.putExtra(ConstantStrings.artistNameColumnAlt,title)

        intent.putExtra(ConstantStrings.albumIdColumn, "" + audioId)
        startActivity(intent)

    }

    /**
     * Any exception from the CastContext lookup is treated as having no cast session, which falls
     * through to local playback.
     */
    override fun onSongClick(position: Int, cursor: Cursor?) {
        if (activity != null) {
            var sess: CastSession? = null
            try{
                sess = CastContext.getSharedInstance(requireActivity()).sessionManager.currentCastSession
            }catch (ex:Exception){}
            if (sess != null) {
                // The cursor is moved only when it is open and position is within 0 until count;
                // it is handed on whether or not the move happened.
                if (cursor != null && !cursor.isClosed && position > -1 && position < cursor.count) {
                     (cursor.moveToPosition(position))
                    }
                CastQueueHolder.setCursor(cursor)
                ChromeCastUtils.f(position, requireActivity(), sess, cursor)
                // Local playback is stopped once casting starts, so audio does not play from two
                // outputs.
                if (MusicUtils.playbackService != null) {
                    MusicUtils.stopLocalPlayback(activity)
                }
            } else {
                if (MusicUtils.playbackService == null) {
                    // Any earlier binding is released before a new one is made, so only one token
                    // is held at a time.
                    serviceToken?.let { MusicUtils.unbindFromService(it) }
                    serviceToken = MusicUtils.bindToService(context as Activity, object : ServiceConnection {
                        override fun onServiceConnected(name: ComponentName, service: IBinder) {
                            // playAll runs only after the service is stored, because in this
                            // branch it was null until the connection arrived.
                            MusicUtils.playbackService = (service as MediaPlaybackService.MyBinder).getService()
                            MusicUtils.playAll(context, songIds, position, false)
                        }

                        override fun onServiceDisconnected(name: ComponentName) {}
                    })
                } else {
                    MusicUtils.playAll(context, songIds, position, false)
                }
            }
        }
    }
    /**
     * The category constants are the values compared against currentCategory; lastViewModel lives
     * here so it outlives any single fragment instance.
     */
    companion object {
        const val CATEGORY_DEFAULT_ALL_CATEGORY ="DEFAULT_ALL_CATEGORY"
        const val CATEGORY_ALL_SONGS="ALL_SONGS"
        const val CATEGORY_ALBUM_SONGS="ALBUM_SONGS"
        const val CATEGORY_ARTIST_SONGS="ARTIST_SONGS"
        private var lastViewModel:SearchViewmodel?=null

    }

}
