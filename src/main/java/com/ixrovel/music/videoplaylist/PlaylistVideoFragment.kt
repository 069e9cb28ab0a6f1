/*
 * Shows the videos of one playlist, or of the favourites list, in a RecyclerView, with name
 * search, voice search, ad slots and an empty-state placeholder. newInstance puts the playlist
 * name, favourite flag and image into the arguments, and onCreate reads them back. onCreateView
 * inflates the layout, then onActivityCreated builds the adapter and calls loadVideos. loadVideos
 * observes view-model data and passes each emission to a loaded callback, which either fills the
 * list and hides the placeholder or shows the placeholder. videoList holds the full unfiltered
 * list that search filters from, while the adapter shows the filtered result.
 */
package com.ixrovel.music.videoplaylist

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.speech.RecognizerIntent
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.SearchView
import androidx.core.view.MenuItemCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.velvodor.fenster.model.VideoFileInfo
import com.velvodor.fenster.nativead.NativeAdColor
import com.ixrovel.customview.WrapContentLinearLayoutManager
import com.ixrovel.music.selected.SelectedVideoActivity
import com.ixrovel.music.videoplayer.databinding.PlaylistFragmentBinding
import com.ixrovel.themelibrary.BannerAdListener
import com.ixrovel.themelibrary.FirebaseAnalyticsUtils
import com.ixrovel.themelibrary.NativeAdType
import com.ixrovel.themelibrary.R
import com.ixrovel.themelibrary.ThemeUtils
import com.ixrovel.themelibrary.palette.OnExtractColorFromBitmap
import com.ixrovel.themelibrary.ui.AppProgressDialog
import com.ixrovel.utils.MusicModuleUtills
import java.util.Locale

class PlaylistVideoFragment : Fragment(), SearchView.OnQueryTextListener {

    private var voiceSearchItem: MenuItem? = null
    private var searchView: SearchView? = null
    private var binding: PlaylistFragmentBinding? = null
    private var rootView: View? = null
    private var viewModel: VideoPlaylistViewModal? = null
    private var playlistClickListener: PlaylistActivityAdapter.PlaylistActivityClickListener? = null
    private var playlistName: String? = null
    private var playlistImage: String? = null

    private var addMoreVideosListener: PlaylistVideoActivityAdapter.AddMoreVideos? = null

    private var colorExtractListener: OnExtractColorFromBitmap? = null

    private var progressDialog: AppProgressDialog? = null
    private var zrpImageLayout: LinearLayout? = null
    private var zrpTextView: TextView? = null
    private var bannerAdListener: BannerAdListener? = null

    private var videoList = ArrayList<VideoFileInfo>()
    private var fromFav: Boolean? = false

    /**
     * The launcher is registered when the fragment is constructed, because activity-result
     * launchers must be registered before the fragment reaches the CREATED state.
     */
    private val speechLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        handleSpeechResult(result)
    }

    /**
     * Each call makes a new dialog and replaces the reference, so dismissDialog can only close the
     * most recent one. It is skipped when the host activity is not alive, and any failure while
     * showing is ignored.
     */
    private fun showDialog() {
        try {
            if (!ThemeUtils.isActivityAlive(activity)) return
            progressDialog = AppProgressDialog(activity)
            progressDialog?.setCancelable(true)
            progressDialog?.setCanceledOnTouchOutside(true)
            progressDialog?.show()
        } catch (ignored: Exception) {
        }
    }

    private fun startVoiceRecognition() {
        val voiceIntent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
        voiceIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
        voiceIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault().toLanguageTag())
        voiceIntent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.ask_your_question_prompt))
        try {
            speechLauncher.launch(voiceIntent)
        } catch (e: Exception) {
        }
    }

    /**
     * Uses the first recognition result, or an empty string when there is none. setQuery with
     * submit true changes the search text, and onQueryTextChange then filters the list by the
     * spoken words.
     */
    private fun handleSpeechResult(result: ActivityResult) {
        if (result.data != null) {
            val res: ArrayList<String>? = result.data?.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)
            val spokenTextFromGoogle = if (!res.isNullOrEmpty()) {
                res[0]
            } else {
                ""
            }
            searchView?.setQuery(spokenTextFromGoogle, true)
        }
    }

    /**
     * Does nothing when the activity is gone or no dialog is showing.
     */
    private fun dismissDialog() {

        if (!ThemeUtils.isActivityAlive(activity)) return

        if (progressDialog != null && progressDialog!!.isShowing) {
            progressDialog?.dismiss()
        }
    }

    /**
     * Passed to configureAds as the first ad position and the interval between ads.
     */
    private val adFirstPosition = 3
    private val adInterval = 10
    /**
     * Returns null until onActivityCreated has created the adapter.
     */
    fun getAdapter(): PlaylistVideoActivityAdapter? {
        return adapter
    }
    private var adapter: PlaylistVideoActivityAdapter? = null
    /**
     * Two header rows with Play All are used when videos exist, against one row in the empty
     * state. notifyDataSetChanged is needed because changing the header count shifts every row
     * position.
     */
    fun hideZrpImage() {
        adapter?.showPlayAll = true
        adapter?.headerCount = 2
        adapter?.notifyDataSetChanged()
        zrpImageLayout?.visibility = View.GONE
    }

    /**
     * Clears the current rows before loading so old videos disappear while the dialog is shown. A
     * playlist named exactly "My favourite" loads from favourites; any other name needs
     * playlistName to be non-null.
     */
    fun loadVideos() {
        showDialog()
        videoList.clear()
        adapter?.setVideoList(videoList)
        if (playlistName.equals("My favourite")) {
            if (ThemeUtils.isActivityAlive(activity)) {
                // The observer is tied to the activity's lifecycle, not the fragment view, so it
                // keeps getting updates until the activity is destroyed.
                viewModel?.getFavouriteVideos()?.observe(requireActivity()) { list ->
                    onFavouritesLoaded(
                        list?.filterIsInstance<VideoFileInfo>()
                    )
                }
            }
        } else {
            if (ThemeUtils.isActivityAlive(activity)) {
                viewModel?.getPlaylistVideos(playlistName!!)?.observe(requireActivity()
                ) { list -> onPlaylistVideosLoaded(list?.filterIsInstance<VideoFileInfo>()) }
            }
        }
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProviders.of(requireActivity())[VideoPlaylistViewModal::class.java]
        // fromFav must be non-null here; it comes from arguments set by newInstance.
        adapter = PlaylistVideoActivityAdapter(activity,videoList,playlistName,fromFav!!,playlistImage,addMoreVideosListener,colorExtractListener,this)
        adapter?.configureAds(adFirstPosition,adInterval, NativeAdType.DYNAMIC_SMALL_NATIVE_AD,NativeAdColor.ROTATE)
        binding?.playlistRecyclerview?.adapter = adapter
        loadVideos()
        binding?.tvAddVideos?.visibility = View.VISIBLE
        binding?.tvAddVideos?.setOnClickListener {
            openSelectedVideos(it)
        }
    }

    /**
     * A null emission is ignored and leaves the dialog dismissed and the screen as it was. A
     * non-empty list replaces videoList so later searches filter the new data.
     */
    private fun onPlaylistVideosLoaded(list: List<VideoFileInfo>?) {
        dismissDialog()
        if (list != null) {
            if (list.isNotEmpty()) {
                hideZrpImage()
                videoList = list as ArrayList<VideoFileInfo>
                adapter?.setVideoList(list)
            } else {
                showEmptyPlaceholder()
            }
        }
    }

    /**
     * Handles the favourites source the same way onPlaylistVideosLoaded handles a playlist.
     */
    private fun onFavouritesLoaded(list: List<VideoFileInfo>?) {
        dismissDialog()
        if (list != null) {
            if (list.isNotEmpty()) {
                hideZrpImage()
                videoList = list as ArrayList<VideoFileInfo>
                adapter?.setVideoList(list)
            } else {
                showEmptyPlaceholder()
            }
        }
    }

    /**
     * The host activity must implement both the playlist click and add-more-videos interfaces, or
     * attaching fails with a ClassCastException. The banner listener is optional and is only kept
     * when the context provides it.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            playlistClickListener = activity as PlaylistActivityAdapter.PlaylistActivityClickListener
            addMoreVideosListener = activity as PlaylistVideoActivityAdapter.AddMoreVideos
        } catch (e: ClassCastException) {
            throw ClassCastException("$activity must implement OnAllDataListener")
        }
        if (context is BannerAdListener) {
            bannerAdListener = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call onCreateOptionsMenu would never run for this fragment.
        setHasOptionsMenu(true)
        playlistName = arguments?.getString(playlistNameKey)
        // getBoolean gives false when the key is missing, while the whole value is null when there
        // are no arguments.
        fromFav = arguments?.getBoolean(fromFavKey)
        playlistImage = arguments?.getString(playlistImageKey)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {

        inflater.inflate(com.ixrovel.music.videoplayer.R.menu.menu_search_with_voice_search, menu)
        super.onCreateOptionsMenu(menu, inflater)
        val searchMenuItem: MenuItem = menu.findItem(com.ixrovel.music.videoplayer.R.id.action_search)
        searchView = MenuItemCompat.getActionView(searchMenuItem) as SearchView?

        searchView?.setOnQueryTextListener(this)
        // The search field starts expanded instead of as an icon.
        searchView?.setIconifiedByDefault(false)
        searchView?.isIconified = false
        searchView?.queryHint = getString(R.string.search_video)

        voiceSearchItem = menu.findItem(com.ixrovel.music.videoplayer.R.id.voice_search)
        // The voice search item stays hidden until the search item is selected in
        // onOptionsItemSelected, and it is hidden again when search collapses.
        voiceSearchItem?.isVisible = false

        MenuItemCompat.setOnActionExpandListener(searchMenuItem, object :
            MenuItemCompat.OnActionExpandListener {
            override fun onMenuItemActionExpand(item: MenuItem): Boolean {
                return true
            }

            override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                voiceSearchItem?.isVisible=false
                return true
            }
        })

        val searchEditText = searchView?.findViewById<EditText>(androidx.appcompat.R.id.search_src_text)
        searchEditText?.setTextColor(resources.getColor(android.R.color.white))
        searchEditText?.setHintTextColor(resources.getColor(android.R.color.white))
        // The float overload of setTextSize takes scaled pixels, so this sets 15sp.
        searchEditText?.setTextSize(15F)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = PlaylistFragmentBinding.inflate(inflater, container, false)
        rootView = binding?.root
        zrpImageLayout = binding?.ZRPImageLayout
        zrpTextView = binding?.zrpText

        try {
            // Theme indexes up to 24 in day mode get a plain white background. Night mode or
            // higher indexes get the dark grid drawable, and any lookup failure leaves the
            // background unchanged.
            if (ThemeUtils.getThemeIndex(activity) <= 24 && !ThemeUtils.isNightMode(
                    activity
                )
            ) {
                binding?.rootLayout?.background = activity?.getDrawable(com.ixrovel.music.videoplayer.R.color.white)
            } else {
                binding?.rootLayout?.background = activity?.getDrawable(R.drawable.dark_theme_grid)
            }
        } catch (ignored: java.lang.Exception) {
        }

        binding?.playlistRecyclerview?.setHasFixedSize(true)
        binding?.playlistRecyclerview?.layoutManager =
            WrapContentLinearLayoutManager(activity, LinearLayout.VERTICAL, false)


        return rootView
    }

    companion object {

        /**
         * These keys are shared by newInstance for writing and by onCreate for reading, so both
         * must use the same names.
         */
        val playlistNameKey = "PLAYLIST_NAME"
        val fromFavKey = "FROM_FAV"
        val playlistImageKey = "PLAYLIST_IMAGE"

        fun newInstance(
            playListName: String?,
            fromFav: Boolean,
            playlistImage: String?
        ): PlaylistVideoFragment {
            val fragment = PlaylistVideoFragment()
            val args = Bundle()
            args.putString(playlistNameKey, playListName)
            args.putBoolean(fromFavKey, fromFav)
            args.putString(playlistImageKey, playlistImage)
            fragment.arguments = args
            return fragment
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the binding so the destroyed view hierarchy is not held after the view goes
        // away.
        binding = null
    }

    override fun onDetach() {
        super.onDetach()
        // Drops the references to the host that onAttach set.
        playlistClickListener = null
        addMoreVideosListener = null
        bannerAdListener=null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            com.ixrovel.music.videoplayer.R.id.action_search -> {
                voiceSearchItem?.isVisible = true
                true
            }
            com.ixrovel.music.videoplayer.R.id.voice_search -> {
                startVoiceRecognition()
                FirebaseAnalyticsUtils.sendEvent(context,"Voice_Search","Voice_Search","Voice_Search")
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onQueryTextSubmit(query: String?): Boolean {
        return false
    }

    override fun onQueryTextChange(newText: String?): Boolean {
        // Filters from the full videoList rather than the adapter's current rows, so deleting
        // characters widens the results again. For example, "Cat" matches "my_cat.mp4" in any
        // case.
        val modifiedList = filterVideos(videoList, newText)
        adapter?.setVideoList(modifiedList)
        // Returning false lets SearchView carry out its default handling as well.
        return false
    }

    private fun filterVideos(
        list: ArrayList<VideoFileInfo>?,
        keyword: String?
    ): ArrayList<VideoFileInfo> {
        val updatedList = ArrayList<VideoFileInfo>()
        if (list == null && keyword == null && MusicModuleUtills.isNullOrEmpty(
                keyword
            )
        ) {
            return updatedList
        }

        // Matching is a case-insensitive substring test on file_name using Locale.ROOT. Entries
        // with a null file_name never match.
        list?.forEach {
            if (it.file_name?.lowercase(Locale.ROOT)
                    ?.contains(keyword!!.lowercase(Locale.ROOT)) == true
            ) {
                updatedList.add(it)
            }
        }

        return updatedList
    }

    private fun openSelectedVideos(view: View) {
        val selectedVideoIntent =
            Intent(activity, SelectedVideoActivity::class.java).apply {
                putExtra("IS_FROM_PLAYLIST", true)
                putExtra("PLAYLIST_NAME", playlistName)
                putExtra("IS_FROM_FAV", fromFav)
            }
        // The activity starts the screen with request code 2001, so the result reaches the
        // activity and not this fragment. The extras tell the picker which playlist it is adding
        // to and whether it is the favourites list.
        activity?.startActivityForResult(selectedVideoIntent, 2001)
    }

    override fun onResume() {
        super.onResume()
    }

    fun setColorExtractListener(onExtractColorFromBitmap: OnExtractColorFromBitmap){
        colorExtractListener = onExtractColorFromBitmap
    }

    /**
     * Sets the adapter to a single header row with no Play All, then notifies the banner listener
     * that the ad should become visible.
     */
    fun showEmptyPlaceholder() {
        zrpTextView?.text = activity?.resources?.getString(R.string.playlist_zrp_text)
        zrpImageLayout?.visibility = View.VISIBLE
        adapter?.showPlayAll = false
        adapter?.headerCount = 1
        adapter?.notifyDataSetChanged()
        bannerAdListener?.onAdVisibilityChanged(true)
    }

}
