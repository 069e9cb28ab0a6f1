/*
 * Shows an online home feed in a RecyclerView: section data, notifications and ad settings are
 * read on a background dispatcher, then wrapped in one adapter on the main thread. Recent,
 * favourite and playlist LiveData keep feeding that adapter afterwards, and their values are also
 * kept in fields so a rebuilt adapter starts with them. Three flags decide what is on screen:
 * homeDataReady, playlistFetchPending and rcRefreshPending. Together with hasAnyContent(),
 * refreshLoadState() uses them to choose between the list, the spinner and the empty page. A 20
 * second timeout, a default-network callback and a Remote Config listener can each restart or
 * settle the load, and all of them are torn down in onDestroyView().
 */
package com.ixrovel.music.ytube.homepage

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Network
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.game_lib.GameThemeUtils
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAdEventCallback
import com.ixrovel.music.LoadVideoCategoryViewModel
import com.ixrovel.music.notification.NotificationUtils
import com.ixrovel.music.notification.database.NotificationDB
import com.ixrovel.music.utils.FirebaseAnalyticsUtils
import com.ixrovel.music.videoplayer.R
import com.ixrovel.music.videoplayer.databinding.YouTubeHomeFragmentBinding
import com.ixrovel.music.ytube.YtubeRegionScreen
import com.ixrovel.music.ytube.homepage.database.YTVideoDbModel
import com.ixrovel.music.ytube.homepage.topplaylist.Connectivity
import com.ixrovel.music.ytube.homepage.topplaylist.FetchPlaylistVM
import com.ixrovel.music.ytube.homepage.topplaylist.PlaylistModel
import com.ixrovel.music.ytube.homepage.topplaylist.YoutubePlaylistDataHolder
import com.ixrovel.music.ytube.homepage.topplaylist.YoutubePlaylistListener
import com.ixrovel.music.ytubesearch.apisearch.YouTubeApiSearchActivity
import com.ixrovel.themelibrary.AppThemePrefrences
import com.ixrovel.themelibrary.RemotConfigUtils
import com.ixrovel.themelibrary.ThemeUtils
import com.ixrovel.themelibrary.model.TopCountryResponse
import com.ixrovel.themelibrary.remoteconfig.RemoteConfigManager
import com.ixrovel.themelibrary.ui.AppProgressWheel
import es.dmoral.toasty.Toasty
import java.util.Collections
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ralsalix.loremar.lmvideodownloader.BottomSheetUtility

/**
 * Home screen fragment; it also receives playlist clicks and country clicks from the adapter it
 * creates. The host context must implement OnFragmentInteractionListener, or onAttach throws.
 */
class YouTubeHomePageFragment : Fragment(), YoutubePlaylistListener,
    TopCountryDataAdapter.CountryOnClickListener {

    /**
     * Activity-independent view model from the viewModels() delegate; fetchYoutubeVideoCategory()
     * uses it for the category request and the category stream.
     */
    private val viewModel: LoadVideoCategoryViewModel by viewModels()

    /**
     * Non-null only between onCreateView and onDestroyView. Every callback that can outlive the
     * view checks _binding for null before touching views.
     */
    private var _binding: YouTubeHomeFragmentBinding? = null
    private val binding get() = _binding

    /**
     * Rebuilt on every loadHomeData(); observers and callbacks call it through ?. because it is
     * null until the first load finishes.
     */
    internal var mYouTubeHomePageRecyclerViewAdapter: YouTubeHomePageRecyclerViewAdapter? = null
    /**
     * Empty/retry page. A visible zero page also tells the network callback that a silent retry is
     * needed.
     */
    private var mZRP: LinearLayout? = null
    internal var recyclerView: RecyclerView? = null
    private var mViewModel: YoutubeHomeViewModal? = null
    private var mFetchPlaylistVM: FetchPlaylistVM? = null
    /**
     * Refresh interval read from Remote Config during each load and compared against elapsed
     * milliseconds in the playlist DB observer.
     */
    private var updateTime = 0L
    /**
     * Time of the last playlist update, read from AppThemePrefrences during each load.
     */
    private var playlistUpdateTime = 0L
    /**
     * Last non-empty playlist list from either the network or the database. Null or empty means
     * nothing is loaded yet, which enables refetches in several places.
     */
    internal var mPlaylistListResponse: ArrayList<PlaylistModel>? = null
    /**
     * Latest favourites emission, kept so a newly built adapter starts with it. It is passed on
     * only if the value is an ArrayList, because as? yields null for other list types.
     */
    internal var favouriteVideos: List<YTVideoDbModel>? = null
    internal var recentPlayedList: List<YTVideoDbModel>? = null
    internal var playListModelList :ArrayList<PlaylistModel>? = null
    /**
     * String list from YoutubePlaylistDataHolder, read on each load. Playlist fetches are skipped
     * while it is null.
     */
    private var mylist: ArrayList<String>? = null
    private var appProgressWheel: AppProgressWheel? = null

    // Set while a Remote Config refresh is in flight.
    private var rcRefreshPending = false

    // Playlist observers registered for the current view / playlist fetch in flight.
    internal var playlistObserversRegistered = false
    /**
     * True from the start of a playlist network fetch until its LiveData emits. While no content
     * exists, refreshLoadState() keeps spinning rather than showing the empty page.
     */
    private var playlistFetchPending = false

    // Hard ceiling on the loader so the screen can never spin indefinitely.
    private var loadTimeoutJob: Job? = null

    // The single active category collector.
    private var categoryJob: Job? = null

    // True once the content adapter has been set for the current load.
    internal var homeDataReady = false

    // True when any static (non-playlist) section or a notification has data;
    // counts as content in hasAnyContent().
    internal var staticSectionsHaveData = false

    /**
     * Main-looper handler used for the delayed network reload and for hopping Remote Config
     * callbacks onto the main thread. onDestroyView() clears all of its pending messages.
     */
    private val mainHandler = android.os.Handler(android.os.Looper.getMainLooper())
    /**
     * Kept only after registration succeeds, so unregistering is a no-op when registration failed
     * or never happened.
     */
    private var networkCallback: ConnectivityManager.NetworkCallback? = null

    /**
     * Acts only if a refresh is still pending. A callback that arrives after onDestroyView() or
     * after runWhenReady already settled the refresh therefore does nothing.
     */
    private val rcListener = object : RemoteConfigManager.Listener {
        override fun onFirstSessionFetchAndActivateComplete(success: Boolean) {
            mainHandler.post { if (rcRefreshPending) onRemoteConfigRefreshDone(success) }
        }
    }

    /**
     * Host callbacks for opening a playlist and showing an interstitial; set in onAttach, cleared
     * in onDetach.
     */
    private var mListener: OnFragmentInteractionListener? = null

    /**
     * Runs after onCreateView, so binding is set here. Observers use viewLifecycleOwner so they
     * stop with the view. Emissions that arrive before the first adapter exists are kept only in
     * the fields, and the adapter picks them up when built.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setHasOptionsMenu(true)
        mViewModel = ViewModelProviders.of(this).get(YoutubeHomeViewModal::class.java)
        mFetchPlaylistVM=ViewModelProviders.of(this).get(FetchPlaylistVM::class.java)
        // Null emissions are ignored. Otherwise the list is stored, pushed to the adapter if one
        // exists, and the screen state is re-evaluated, since recent items count as content.
        mViewModel?.getRecentPlayedVideos(activity)?.observe(viewLifecycleOwner, Observer {
            if (it == null)
                return@Observer
            else {
                recentPlayedList = it
                mYouTubeHomePageRecyclerViewAdapter?.updateRecentPlayed(it)
                refreshLoadState()
            }
        })
        mViewModel?.getFavoriteVideos(activity)?.observe(viewLifecycleOwner, Observer {
            if (it == null)
                return@Observer
            else {
                favouriteVideos = it
                mYouTubeHomePageRecyclerViewAdapter?.updateFavouriteVideos(it)
                refreshLoadState()
            }
        })

        binding?.emptyRetry?.setOnClickListener { retryLoad() }
        // Registered before the first load, so a network that comes back during the initial
        // spinner can trigger a reload.
        registerNetworkCallback()
        // Reloads the home data when the first-session Remote Config fetch completes.
        RemoteConfigManager.addListener(rcListener)
        loadHomeData()
        FirebaseAnalyticsUtils.logScreenView(activity, "ONLINE_NEW_HOME_SCREEN")
    }

    // Builds the home content behind a loader.
    private fun loadHomeData() {
        // Cleared first so refreshLoadState() stays inert until the new adapter is attached. Each
        // call restarts the 20 second timeout.
        homeDataReady = false
        showProgressWheel()
        startLoadTimeout()
        // Tied to the view's lifecycle, so the coroutine is cancelled when the view is destroyed.
        // All reads below happen off the main thread.
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            mylist = YoutubePlaylistDataHolder.getData(context)
            val notificationList =
                NotificationDB.getInstance(activity).notificationDao().getNotifications(
                    NotificationUtils.trendingPlaylistKey, NotificationUtils.trendingVideoKey,
                    NotificationUtils.cTrendingPlaylistKey, NotificationUtils.cTrendingVideoKey)

            val countryResponse = RemotConfigUtils.getCountryData(activity)
            val moodDataResponse = RemotConfigUtils.getMoodData(activity)
            val onlineData3 = RemotConfigUtils.getOnlineData3(activity)
            val onlineData4 = RemotConfigUtils.getOnlineData4(activity)
            val onlineData5 = RemotConfigUtils.getOnlineData5(activity)
            val onlineDataGenre = RemotConfigUtils.getOnlineDataGenre(activity)
            val onlineDataMix = RemotConfigUtils.getOnlineDataMix(activity)
            val onlineDataMovie = RemotConfigUtils.getOnlineDataMovie(activity)
            val onlineDataNewCard = RemotConfigUtils.getOnlineDataNewCard(activity)
            val onlineDataWorkout = RemotConfigUtils.getOnlineDataWorkout(activity)
            val newOnlineData1 = RemotConfigUtils.getNewOnlineData1(activity)
            val newOnlineData2 = RemotConfigUtils.getNewOnlineData2(activity)
            val newOnlineData3 = RemotConfigUtils.getNewOnlineData3(activity)
            val newOnlineData4 = RemotConfigUtils.getNewOnlineData4(activity)
            val newOnlineData5 = RemotConfigUtils.getNewOnlineData5(activity)
            val googleNativeAdenable = RemotConfigUtils.isGoogleNativeAdEnabled()
            val onlinetupleNativeAdEnabled = RemotConfigUtils.isOnlineTupleNativeAdEnabled(activity)
            val homeAdDisplayTime = RemotConfigUtils.getHomeAdDisplayTime(activity)
            val isCpNativeAdEnabled = RemotConfigUtils.isCpNativeAdEnabled()
            val onlineTupleNativeIconAd = RemotConfigUtils.isOnlineTupleNativeIconAdEnabled(activity)
            val enableCategoriesOnYtHomePage = RemotConfigUtils.isCategoriesOnYtHomePageEnabled(activity)
            updateTime = RemotConfigUtils.getUpdateTime(activity)
            // Both times are written from the IO coroutine and read later by the playlist DB
            // observer on the main thread.
            playlistUpdateTime = AppThemePrefrences.getPlaylistUpdateTime(context)

            withContext(Dispatchers.Main) {
                // The view may have been destroyed while the IO work ran; in that case nothing is
                // built.
                if (_binding == null) return@withContext
                // Drives the empty state: real data is anything that the populated feed shows
                // (all static sections or notifications). This keeps the "no playlists"
                // case out of the empty page as long as other content renders.
                staticSectionsHaveData = listOf(
                    countryResponse, moodDataResponse, onlineData3, onlineData4, onlineData5,
                    onlineDataGenre, onlineDataMix, onlineDataMovie, onlineDataNewCard, onlineDataWorkout,
                    newOnlineData1, newOnlineData2, newOnlineData3, newOnlineData4, newOnlineData5,
                ).any { it?.list?.isNotEmpty() == true } || notificationList?.isNotEmpty() == true

                // A fresh adapter replaces any previous one on each load. Recent and favourite
                // lists are whatever the observers have delivered so far; they may still be null.
                val adapter = YouTubeHomePageRecyclerViewAdapter(
                    activity,
                    notificationList,
                    countryResponse,
                    moodDataResponse,
                    onlineData3,
                    onlineData4,
                    onlineData5,
                    recentPlayedList as? ArrayList<YTVideoDbModel>,
                    playListModelList,
                    favouriteVideos as? ArrayList<YTVideoDbModel>,
                    this@YouTubeHomePageFragment,
                    this@YouTubeHomePageFragment,
                    googleNativeAdenable,
                    onlinetupleNativeAdEnabled,
                    isCpNativeAdEnabled,
                    onlineTupleNativeIconAd,
                    homeAdDisplayTime
                )
                adapter.onlineDataGenre = onlineDataGenre
                adapter.onlineDataMix = onlineDataMix
                adapter.onlineDataMovie = onlineDataMovie
                adapter.onlineDataNewCard = onlineDataNewCard
                adapter.onlineDataWorkout = onlineDataWorkout
                adapter.newOnlineData1 = newOnlineData1
                adapter.newOnlineData2 = newOnlineData2
                adapter.newOnlineData3 = newOnlineData3
                adapter.newOnlineData4 = newOnlineData4
                adapter.newOnlineData5 = newOnlineData5
                // Carries playlists from an earlier load into the new adapter, so a reload does
                // not blank that section.
                mPlaylistListResponse?.let { adapter.updatePlaylists(it) }
                recyclerView?.adapter = adapter
                mYouTubeHomePageRecyclerViewAdapter = adapter

                // Categories are requested only when the Remote Config switch allows it.
                if (enableCategoriesOnYtHomePage)
                    fetchYoutubeVideoCategory()

                // Must be set before refreshLoadState(), which returns early while this is false.
                homeDataReady = true
                // Register playlist observers once per view; later loads only
                // refetch when no playlists are loaded yet.
                if (!playlistObserversRegistered) {
                    playlistObserversRegistered = true
                    // observePlaylists() needs viewLifecycleOwner, so it runs once per view.
                    // Example: the first load registers the observers; a retry with an empty
                    // playlist list skips registration and calls fetchPlaylistsIfPossible()
                    // instead.
                    observePlaylists()
                } else if (mPlaylistListResponse.isNullOrEmpty()) {
                    fetchPlaylistsIfPossible()
                }
                refreshLoadState()
                // Runs last so a pending first-session fetch can keep the spinner up over content
                // that is already shown.
                maybeRefreshRemoteConfig()
            }
        }
    }

    /**
     * Marks a Remote Config refresh as pending while the first-session fetch is not done;
     * the home data is reloaded once it completes successfully.
     */
    internal fun maybeRefreshRemoteConfig() {
        // Skipped when there is no view, when a refresh is already pending (this dedupes calls
        // from onResume, the network callback and the end of each load), or when the ThemeUtils
        // check fails.
        if (_binding == null || rcRefreshPending || !ThemeUtils.isGameThemeEnabled())
            return
        when {
            // First session still in progress: the flag is set and completion arrives through
            // rcListener. The timeout is restarted so the wait is bounded.
            RemoteConfigManager.isFirstSession() && !RemoteConfigManager.isFirstSessionDone() -> {
                rcRefreshPending = true
                startLoadTimeout()
                refreshLoadState()
            }
            // Besides the flag, this branch also asks RemoteConfigManager to call back when ready.
            // Whichever of runWhenReady and rcListener comes first clears rcRefreshPending, which
            // turns the other into a no-op.
            RemoteConfigManager.isFirstSessionPending() -> {
                rcRefreshPending = true
                startLoadTimeout()
                refreshLoadState()
                RemoteConfigManager.runWhenReady { success ->
                    if (rcRefreshPending) onRemoteConfigRefreshDone(success)
                }
            }
        }
    }

    // Subscribes to playlist LiveData from the network fetch and from the database.
    internal fun observePlaylists() {
        // Network result. Any emission, even an empty one, ends the pending fetch. Only a
        // non-empty list replaces the stored playlists and updates the saved timestamp.
        mFetchPlaylistVM?.mPlayListData?.observe(viewLifecycleOwner, Observer<ArrayList<PlaylistModel>?>{
            playlistFetchPending = false
            if (!it.isNullOrEmpty()) {
                mPlaylistListResponse = it
                mYouTubeHomePageRecyclerViewAdapter?.updatePlaylists(it)
                AppThemePrefrences.saveLong(activity, "PLAYLIST_IDs_UPDATE_TME", System.currentTimeMillis())
            }
            refreshLoadState()
        })

        // Database result. A non-empty list is shown at once in shuffled order. When it is older
        // than updateTime, it is also refreshed from the network: for example, with updateTime
        // 3_600_000 and a last update 7_200_000 ms ago, 7_200_000 > 3_600_000, so a fetch starts.
        mViewModel?.getPlaylistFromDB(activity)?.observe(viewLifecycleOwner, Observer {
            if (it == null) return@Observer
            if(it.isNotEmpty()){
                mPlaylistListResponse = it as ArrayList<PlaylistModel>
                if(((System.currentTimeMillis() - playlistUpdateTime) > updateTime)
                    && ThemeUtils.isGameThemeEnabled() && mylist!= null && context != null){
                    mFetchPlaylistVM?.fetchPlaylistData(mylist!!,activity)
                }
                // Shuffles the list in place, so the same list object that is stored in
                // mPlaylistListResponse is what the adapter receives.
                mPlaylistListResponse?.let { data -> Collections.shuffle(data) }
                mYouTubeHomePageRecyclerViewAdapter?.updatePlaylists(mPlaylistListResponse!!)
            } else {
                // An empty database triggers a fetch when the ThemeUtils check passes. Otherwise
                // the offline sheet is shown, but only if some other content is already on screen.
                if (ThemeUtils.isGameThemeEnabled()) {
                    fetchPlaylistsIfPossible()
                } else if (hasAnyContent()) {
                    BottomSheetUtility.showOfflineStatusSheet(activity)
                }
            }
            // Refresh header state whether data changed or not.
            refreshLoadState()
        })
    }

    /**
     * Success rebuilds the whole home feed with the new config. Failure only clears the flag and
     * lets refreshLoadState() settle the screen as it is.
     */
    private fun onRemoteConfigRefreshDone(success: Boolean) {
        if (_binding == null) return
        rcRefreshPending = false
        if (success) {
            loadHomeData()
        } else {
            refreshLoadState()
        }
    }

    /**
     * True when the active network reports connected or connecting.
     */
    private fun isConnected(): Boolean {
        val connectivityManager =
            context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = connectivityManager.activeNetworkInfo
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting
    }

    // Starts a playlist fetch when the context, the playlist ids and the check allow it.
    internal fun fetchPlaylistsIfPossible() {
        if (context == null || mylist == null || !ThemeUtils.isGameThemeEnabled()) return
        // Set before the request so that refreshLoadState(), called by most callers right after,
        // keeps the spinner up while nothing else is shown.
        playlistFetchPending = true
        mFetchPlaylistVM?.fetchPlaylistData(mylist!!, activity)
    }

    /**
     * Content is any static section or notification, playlists, recent items or favourites. The
     * empty page appears only when all of these are empty.
     */
    private fun hasAnyContent(): Boolean =
        staticSectionsHaveData || mPlaylistListResponse?.isNotEmpty() == true ||
                recentPlayedList?.isNotEmpty() == true || favouriteVideos?.isNotEmpty() == true

    /**
     * Decision order: with content, the list is shown and the spinner stays only while Remote
     * Config is pending. Without content, a pending playlist fetch or config refresh keeps the
     * spinner. Otherwise the empty page is shown. Example: no sections, playlistFetchPending true
     * gives the spinner; the fetch then emits an empty list and clears the flag, which gives the
     * empty page.
     */
    internal fun refreshLoadState() {
        if (_binding == null || !homeDataReady) return
        if (hasAnyContent()) {
            mZRP?.visibility = View.GONE
            recyclerView?.visibility = View.VISIBLE
            if (rcRefreshPending)
                showProgressWheel()
            else {
                cancelLoadTimeout()
                dismissProgressWheel()
            }
        } else if (playlistFetchPending || rcRefreshPending) {
            showProgressWheel()
        } else {
            cancelLoadTimeout()
            dismissProgressWheel()
            showEmptyState()
        }
    }

    private fun cancelLoadTimeout() {
        // Nulling the job lets startLoadTimeout() and later cancels run without touching a
        // finished job.
        loadTimeoutJob?.cancel()
        loadTimeoutJob = null
    }

    private fun dismissProgressWheel() {
        // Does nothing when the activity is gone or destroyed. If the wheel was never bound, the
        // container visibility is also left as it is.
        if (activity == null || requireActivity().isDestroyed)
            return
        val wheel = appProgressWheel ?: return
        wheel.stopSpinning()
        binding?.loaderContainer?.visibility = View.GONE
    }

    /**
     * silent suppresses only the toast. When the ThemeUtils check fails, the empty page is shown
     * without reloading.
     */
    private fun retryLoad(silent: Boolean = false) {
        if (!ThemeUtils.isGameThemeEnabled()) {
            if (!silent) Toast.makeText(context, com.ixrovel.themelibrary.R.string.no_internet, Toast.LENGTH_SHORT).show()
            showEmptyState()
            return
        }
        mZRP?.visibility = View.GONE
        recyclerView?.visibility = View.VISIBLE
        loadHomeData()
        FirebaseAnalyticsUtils.logClickEvent(
            activity,
            "YTUBE",
            "YTUBE_EXPLORE_RETRY"
        )
    }

    /**
     * Uses the application context, so the callback does not hold the activity. A registration
     * failure is swallowed and leaves networkCallback null.
     */
    private fun registerNetworkCallback() {
        val cm = context?.applicationContext?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            ?: return
        val callback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                // Give the new network a moment to settle before reloading.
                mainHandler.postDelayed({
                    if (_binding == null || !isAdded || !ThemeUtils.isGameThemeEnabled()) return@postDelayed
                    // Empty page showing: reload everything without a toast. Content already
                    // built: retry only what is missing, meaning the config refresh and, when no
                    // playlists exist and none are being fetched, the playlist fetch.
                    if (mZRP?.visibility == View.VISIBLE) {
                        retryLoad(silent = true)
                    } else if (homeDataReady) {
                        maybeRefreshRemoteConfig()
                        if (mPlaylistListResponse.isNullOrEmpty() && !playlistFetchPending) {
                            fetchPlaylistsIfPossible()
                            refreshLoadState()
                        }
                    }
                }, 1000L)
            }
        }
        try {
            cm.registerDefaultNetworkCallback(callback)
            networkCallback = callback
        } catch (e: Exception) {
            networkCallback = null
        }
    }

    private fun unregisterNetworkCallback() {
        // The field is cleared before unregistering, so a second call is a no-op even if the
        // unregister call throws.
        networkCallback?.let {
            networkCallback = null
            try {
                (context?.applicationContext?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager)
                    ?.unregisterNetworkCallback(it)
            } catch (_: Exception) {
            }
        }
    }

    private fun showEmptyState() {
        val b = binding ?: return
        // Chooses the load-failed strings when the ThemeUtils check passes and the no-internet
        // strings otherwise.
        val isOnline = ThemeUtils.isGameThemeEnabled()
        b.emptyTitle.setText(
            if (isOnline) R.string.explore_load_failed_title else R.string.explore_no_internet_title
        )
        b.emptyMessage.setText(
            if (isOnline) R.string.explore_load_failed_msg else R.string.explore_no_internet_msg
        )
        recyclerView?.visibility = View.GONE
        mZRP?.visibility = View.VISIBLE
    }

    private fun showProgressWheel() {
        // Hides the empty page so the spinner and the retry page are never shown together.
        mZRP?.visibility = View.GONE
        binding?.loaderContainer?.visibility = View.VISIBLE
        appProgressWheel?.startSpinning()
    }

    private fun startLoadTimeout() {
        // Only one timeout runs at a time; each call restarts the full 20 second window.
        cancelLoadTimeout()
        loadTimeoutJob = viewLifecycleOwner.lifecycleScope.launch {
            delay(LOAD_TIMEOUT_MS)
            // On expiry, both pending flags are cleared so that refreshLoadState() can no longer
            // choose the spinner. With data built but no content, this leads to the empty page;
            // with content, it leads to the list without the spinner.
            playlistFetchPending = false
            rcRefreshPending = false
            if (!homeDataReady) {
                // Data never arrived within the ceiling: stop spinning and offer retry
                // so the loader can't run forever.
                dismissProgressWheel()
                showEmptyState()
            } else refreshLoadState()
        }
    }

    /**
     * Fails fast when the host does not implement the listener, so mListener is non-null while the
     * fragment is attached.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnFragmentInteractionListener) {
            mListener = context
        } else {
            throw RuntimeException("$context must implement OnFragmentInteractionListener")
        }
        Log.d("tag", "onAttach")

    }

    /**
     * Caches the list, zero page and loader views from the binding. The vertical
     * LinearLayoutManager and setHasFixedSize are set once per view, before any adapter is
     * attached.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = YouTubeHomeFragmentBinding.inflate(inflater,container,false)
        val view = binding?.root
        recyclerView = binding?.recyclerViewList
        mZRP = binding?.zeroPage
        appProgressWheel = binding?.loader

        recyclerView?.setHasFixedSize(true)
        val llm = LinearLayoutManager(activity)
        llm.orientation = LinearLayoutManager.VERTICAL
        recyclerView?.layoutManager = llm
        return view
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        return when {
            // The region screen opens only when the activity is alive and a network is connected.
            // Otherwise a centred error toast is shown. The item counts as handled in both cases.
            id == R.id.region_settings -> {
                if (ThemeUtils.isActivityAlive(activity)) {
                    if (ThemeUtils.isNetworkConnected(activity)) {
                        openRegionActivity("regions")
                        FirebaseAnalyticsUtils.logClickEvent(
                            activity,
                            "YTUBE",
                            "YTUBE_REGION"
                        )
                    } else Toasty.error(
                        requireActivity(),
                        resources.getString(com.ixrovel.themelibrary.R.string.no_internet),
                        Toast.LENGTH_LONG
                    )
                        .apply { setGravity(Gravity.CENTER_VERTICAL, 0, 0) }
                        .show()
                }
                true
            }
            // Opens ViewAllActivity in favourites mode, with request code 567.
            id == R.id.action_favourite -> {
                val intent = Intent(activity, ViewAllActivity::class.java)
                intent.putExtra("FRAGMENT", "HISTORY")
                intent.putExtra("TITLE", getString(com.ixrovel.themelibrary.R.string.favourite_videos))
                intent.putExtra("TYPE", "FAVOURITE")
                startActivityForResult(intent, 567)
                com.ixrovel.themelibrary.FirebaseAnalyticsUtils.sendEvent(activity,"OnlineVideos_FavouriteVideos","OnlineVideos_FavouriteVideos","OnlineVideos_FavouriteVideos")
                true

            }
            id==R.id.actionsearch -> {
                val searchintent=Intent(activity, YouTubeApiSearchActivity::class.java)
                startActivity(searchintent)
                com.ixrovel.themelibrary.FirebaseAnalyticsUtils.sendEvent(activity,"OnlineVideos_Search","OnlineVideos_Search","OnlineVideos_Search")
                true
            }

            // The toolbar home button closes the hosting activity.
            id == android.R.id.home -> {
                activity?.finish()
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Tear-down order: the timeout, the network callback, the Remote Config listener, the pending
     * flag and all queued handler messages are stopped before binding is cleared. This way no late
     * callback reaches a dead view. playlistObserversRegistered is reset so the next view
     * registers its own observers.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        cancelLoadTimeout()
        unregisterNetworkCallback()
        RemoteConfigManager.removeListener(rcListener)
        rcRefreshPending = false
        mainHandler.removeCallbacksAndMessages(null)
        // Reset so the next view registers its own playlist observers.
        playlistObserversRegistered = false
        _binding = null
    }

    override fun onDetach() {
        super.onDetach()
        mListener = null
    }

    private fun openRegionActivity(fragment: String) {
        val intent = Intent(activity, YtubeRegionScreen::class.java)
        intent.putExtra(YtubeRegionScreen.FRAGMENT, fragment)
        startActivityForResult(intent, 41211)
    }

    /**
     * Only request code 420420 with RESULT_OK reloads notifications. The work runs in the host
     * activity's scope, and only adapter position 0 is rebound afterwards.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 420420 && resultCode==Activity.RESULT_OK) {
            val hostActivity = activity ?: return
            hostActivity.lifecycleScope.launch( Dispatchers.IO) {
                val updatedNotifications =
                    NotificationDB.getInstance(activity).notificationDao().getNotifications(
                        NotificationUtils.trendingPlaylistKey, NotificationUtils.trendingVideoKey,
                        NotificationUtils.cTrendingPlaylistKey, NotificationUtils.cTrendingVideoKey)
                withContext(Dispatchers.Main){
                    mYouTubeHomePageRecyclerViewAdapter?.notificationList = updatedNotifications
                    mYouTubeHomePageRecyclerViewAdapter?.notifyItemChanged(0)
                }
            }
        }
    }

    /**
     * A slow or absent connection, as reported by Connectivity.isConnectedFast, shows the offline
     * sheet. Otherwise the click is forwarded to the host once playlists are loaded. Before that,
     * it shows a wait toast when a network is active, and a no-internet toast when none is.
     */
    override fun onClickListener(playlistId: String, headerTitle: String?, imageUrl: String?) {
        if(Connectivity.isConnectedFast(context)) {
            // If we already have a response, we can always show the list.
            if (mPlaylistListResponse != null) {
                mListener?.onFragmentInteraction(playlistId, headerTitle, imageUrl)
            } else if (isConnected()) {
                Toast.makeText(context, com.ixrovel.themelibrary.R.string.wait_toast, Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(context, com.ixrovel.themelibrary.R.string.no_internet_connection_detected, Toast.LENGTH_LONG).show()
            }
        } else {
            BottomSheetUtility.showOfflineStatusSheet(activity)
        }
    }

    /**
     * Implemented by the host context and checked in onAttach.
     */
    interface OnFragmentInteractionListener {
        fun onFragmentInteraction(playlistId: String?,headerTitle: String?,imageUrl: String?)
        fun showTrendingInterstitialAd(callback: InterstitialAdEventCallback)
    }

    /**
     * A config refresh is retried on resume only after the first load has built the adapter.
     */
    @SuppressLint("SimpleDateFormat")
    override fun onResume() {
        super.onResume()
        // The getters' return values are not used here; observation happens only in
        // onActivityCreated.
        mViewModel?.getRecentPlayedVideos(activity)
        mViewModel?.getFavoriteVideos(activity)
        if (homeDataReady)
            maybeRefreshRemoteConfig()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // The menu is inflated unless Remote Config hides it.
        if(!RemotConfigUtils.isYtubeMenuHidden(activity))
            inflater.inflate(R.menu.menu_ytube_view_type_withoutlist, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * Opens ViewAllActivity in playlist-video mode with the item's title, playlist id and header
     * image.
     */
    private fun startViewAllForCountry(item: TopCountryResponse.TopCountryData?) {
        val intent = Intent(activity, ViewAllActivity::class.java)
        intent.putExtra("FRAGMENT", "PLAYLIST_VIDEO")
        intent.putExtra("TITLE", item?.itemTitle)
        intent.putExtra("S_PLAYLIST", item?.itemPlaylistId)
        intent.putExtra("HEADER_IMAGE", item?.itemImage)
        startActivity(intent)
    }

    /**
     * Items without a playlist id are ignored. Navigation happens only in the ad-dismissed
     * callback, which also clears GameThemeUtils.isFullScreenAdShowing.
     */
    override fun onCountryClick(item: TopCountryResponse.TopCountryData?) {
        if (item?.itemPlaylistId == null) return
        mListener?.showTrendingInterstitialAd(object : InterstitialAdEventCallback {
            override fun onAdShowedFullScreenContent() {}
            override fun onAdDismissedFullScreenContent() {
                super.onAdDismissedFullScreenContent()
                GameThemeUtils.isFullScreenAdShowing = false
                startViewAllForCountry(item)
            }
        })
    }

    // Requests the video categories and hands every emission to the adapter.
    internal fun fetchYoutubeVideoCategory()
    {
        // Without an activity, nothing is requested, because requireActivity() would throw.
        if(activity==null)
            return

        viewModel.fetchVideoCategory(null, requireActivity(),updateTime)

        // The previous collector is cancelled so that repeated loads leave one collector. It runs
        // in the fragment's scope, not the view's, and each emission goes to whichever adapter is
        // current at that moment.
        categoryJob?.cancel()
        categoryJob = lifecycleScope.launch {
            viewModel.categories.collect{
                mYouTubeHomePageRecyclerViewAdapter?.fetchYoutubeVideoCategory(it)
            }
        }
    }

    companion object {

        fun newInstance(): YouTubeHomePageFragment {
            return YouTubeHomePageFragment()
        }

        // Hard ceiling for the loader; the screen falls back to retry instead of
        // spinning forever if data can't load.
        private const val LOAD_TIMEOUT_MS = 20_000L
    }
}
