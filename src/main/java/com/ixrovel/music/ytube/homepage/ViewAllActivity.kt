/*
 * Shows one YouTube-related screen in a single container, chosen by intent extras: a playlist's
 * videos, a list of playlists (optionally limited to genres), or video history. onCreate reads the
 * extras into fields and sets up the toolbar, then hands off to afterAdsInitialize to build the
 * screen. For notification launches, that step waits until the ads plugin has initialized. A
 * notification launch also marks the notification as read and opens the playlist details directly.
 * It may then load an interstitial ad, gated by remote config, falling back to backfill or
 * full-screen native ads. The flag field tells onBackPressed that onFragmentInteraction pushed a
 * details page, so the toolbar and status bar color can be restored before it is popped.
 */
package com.ixrovel.music.ytube.homepage

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.example.game_lib.GameThemeUtils
import com.example.game_lib.InterstitialAdDisplayUtils
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAd
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAdEventCallback
import com.google.api.services.youtube.model.Playlist
import com.zenlalin.core_pulgin.initialize
import com.ixrovel.music.notification.database.NotificationDB
import com.ixrovel.music.videoplayer.Splash
import com.ixrovel.music.videoplayer.databinding.ActivityViewAllBinding
import com.ixrovel.music.ytube.homepage.topplaylist.AllPlaylistFragment
import com.ixrovel.music.ytube.homepage.topplaylist.ApiKey
import com.ixrovel.music.ytube.homepage.topplaylist.Connectivity
import com.ixrovel.music.ytube.homepage.topplaylist.YouTubePlaylistDetailsFragment
import com.ixrovel.music.ytube.playlist.YTubePlayListFragment
import com.ixrovel.systemcompat.SystemBarsCompat
import com.ixrovel.themelibrary.BaseActivityParent
import com.ixrovel.themelibrary.CoroutineThread
import com.ixrovel.themelibrary.EntryInterstitialSingletone
import com.ixrovel.themelibrary.FirebaseAnalyticsUtils
import com.ixrovel.themelibrary.FullScreenNativeAdUtils
import com.ixrovel.themelibrary.InterstitialAdAsBackFillContainer
import com.ixrovel.themelibrary.InterstitialAdUtils
import com.ixrovel.themelibrary.RemotConfigUtils
import com.ixrovel.themelibrary.ThemeUtils
import com.ixrovel.themelibrary.UnityInterstitialAdsManager
import com.ixrovel.themelibrary.listener.OnOnlineVideoZRpListener
import com.ixrovel.themelibrary.ui.AppProgressDialog
import es.dmoral.toasty.Toasty
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Acts as the callback target for the playlist list, home page and online video fragments, so
 * fragment events are handled here.
 */
class ViewAllActivity : BaseActivityParent(), YTubePlayListFragment.OnListFragmentInteractionListener,
    YouTubeHomePageFragment.OnFragmentInteractionListener , OnOnlineVideoZRpListener {
    lateinit var binding: ActivityViewAllBinding
    private var playListId: String? = ""
    /**
     * True while a details fragment pushed by onFragmentInteraction is on screen; onBackPressed
     * clears it after restoring the toolbar.
     */
    var flag = false
    private var headerImage: String? = ""
    var title: String = ""
    var playlistTitle: String = ""
    /**
     * Set only from the FROM_NOTIFICATION extra; it chooses the notification path in
     * afterAdsInitialize and the Splash restart in onBackPressed.
     */
    var fromNotification = false
    var isGenresScreen = false
    var genresList: ArrayList<String>? = null
    /**
     * Stays null unless the PLAYLIST branch records the current color; onBackPressed then falls
     * back to a gray theme color.
     */
    var mStatusBarColor: Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate so the theme is in force before any views are created.
        ThemeUtils.applyTheme(this)
        super.onCreate(savedInstanceState)
        binding = ActivityViewAllBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)

        try {
            //Get title and API Key
            title = intent.getStringExtra("TITLE").toString()
            isGenresScreen = intent.getBooleanExtra("IS_GENRES",false)
            // The extras are read in order inside the try, so a failure here leaves playlistTitle
            // at its empty default.
            genresList = intent.getStringArrayListExtra("GENRES_LIST")!!
            val intent = intent?.extras
            // Falls back to the playlist_home string when GENRES_LIST_TITLE is absent.
            playlistTitle = intent?.getString("GENRES_LIST_TITLE",getString(com.ixrovel.themelibrary.R.string.playlist_home)).toString()
            ApiKey.getYoutubeApiKey()

        } catch (e: Exception) {
        }
        if(isGenresScreen){
            title = playlistTitle
        }else{
            supportActionBar?.title = title
        }
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        setToolbarFont()

        //Set on Click On Back Button
        binding.toolbar.setNavigationOnClickListener {
            onBackPressed()
        }

        //Get Playlist Id and Playlist HeaderImage
        val s_playlist = intent.getStringExtra("S_PLAYLIST")

        headerImage = intent.getStringExtra("HEADER_IMAGE")

        supportActionBar?.title = title

        //Check From Where Intent Is Coming From
        if (intent.hasExtra("FROM_NOTIFICATION"))
            // The extra's value is read only when present, so its absence keeps the default false.
            fromNotification = intent.getBooleanExtra("FROM_NOTIFICATION", false)

        if (fromNotification) {
                // A zero delay is set before waiting on the plugin's initialize callback, so
                // screen setup runs only once ads can be loaded.
                InterstitialAdDisplayUtils.setPendingAdTime(0L)
                initialize { afterAdsInitialize(s_playlist) }
        } else afterAdsInitialize(s_playlist)
    }

    /**
     * Builds the screen once ads are ready. On the notification path it opens the playlist id from
     * the intent. Otherwise it places the fragment named by the FRAGMENT extra. Finally it loads
     * ads when remote config allows.
     */
    private fun afterAdsInitialize(s_playlist: String?) {
        if(fromNotification){
            playListId = intent.getStringExtra("PLAYLIST_ID")
           Log.w("#VIB" , "playlistid   $playListId")
            // The database write runs on the IO dispatcher so the main thread is not blocked while
            // the notification row is marked read.
            lifecycleScope.launch(Dispatchers.IO){
                NotificationDB.getInstance(this@ViewAllActivity)
                    .notificationDao().updateOpened(true,playListId)
            }
            if (playListId != null) {
                // The retry button opens the same playlist and loads the ad only once a fast
                // connection is present; otherwise the error layout stays visible.
                binding.retry.retryButton.setOnClickListener {
                    if (Connectivity.isConnectedFast(this)) {
                        binding.retry.root.visibility = View.GONE
                        onFragmentInteraction(
                            playListId,
                            title,
                            headerImage
                        )
                        loadInterstitialAdForTrending()
                    }
                }

                if (Connectivity.isConnectedFast(this)) {
                    // playListId is non-null inside this block, so the !! cannot fail here.
                    FirebaseAnalyticsUtils.logEventIfEnabled(this,playListId!!,
                        "PLAYLIST_ID",
                        "TRENDING_PLAYLIST_ID_OPENED")
                    onFragmentInteraction(
                        playListId,
                        title,
                        headerImage
                    )
                } else binding.retry.root.visibility = View.VISIBLE
            }
            if (Connectivity.isConnectedFast(this) && !RemotConfigUtils.isFeatureHardOff()) {
                loadInterstitialAdForTrending()
            }

        }else{
            // A null or unmatched FRAGMENT value matches no branch, so the container gets no
            // fragment and the transaction is never committed.
            val fragment = intent.getStringExtra("FRAGMENT")
            val type = intent.getStringExtra("TYPE")
            Log.d("nativebug", "afterAdsInitialize: $fragment$type")
            val ft = supportFragmentManager.beginTransaction()
            when (fragment) {
                "PLAYLIST_VIDEO" -> {
                    // The activity toolbar is hidden because the details fragment receives the
                    // title and header image itself.
                    binding.toolbar.visibility = View.GONE
                    //--- Set Header Title
                    val viewHistoryFragment =
                        YouTubePlaylistDetailsFragment.newInstance(s_playlist, title, headerImage)

                    //--- Replace The Same Fragment
                    ft.replace(
                        com.ixrovel.music.R.id.container,
                        viewHistoryFragment,
                        "YouTubePlaylistDetailsFragment"
                    )
                    // commitAllowingStateLoss does not throw if the activity's state was already
                    // saved, at the cost of possibly losing this change on restore.
                    ft.commitAllowingStateLoss()
                }
                "PLAYLIST" -> {
                    var playListFragment : AllPlaylistFragment? = null
                    // The genre-aware factory is used whenever a genres list came in, with
                    // isGenresScreen and title passed along.
                    if(genresList!= null){
                        playListFragment = AllPlaylistFragment.newInstance(1,isGenresScreen, genresList!!,title)
                    }else {
                        playListFragment = AllPlaylistFragment.newInstance(1,title)
                    }
                    playListFragment?.let {
                        ft.replace(
                            com.ixrovel.music.videoplayer.R.id.container,
                            it,
                            "playlistFragment"
                        )
                    }
                    ft.commitAllowingStateLoss()
                    try {
                        // The current status bar color is saved so onBackPressed can restore it;
                        // failures are ignored and the field stays null.
                        mStatusBarColor = SystemBarsCompat.getStatusBarColor(window)
                    } catch (e: Throwable) {
                    }
                }

                "HISTORY" -> {
                    val viewHistoryFragment = VideoHistoryFragment.newInstance(1,type)
                    ft.replace(
                        com.ixrovel.music.videoplayer.R.id.container,
                        viewHistoryFragment,
                        "historyFragment"
                    )
                    ft.commitAllowingStateLoss()
                }
            }
        }
        // Ads load only when RemotConfigUtils.isFeatureHardOff returns true; the trending
        // interstitial additionally needs a notification launch and a fast connection.
        val showAds = RemotConfigUtils.isFeatureHardOff()

        if (showAds) {
            loadAds()
        }
        //Also load the trending interstitial when opened from a notification
        if (showAds && fromNotification) {
            if (Connectivity.isConnectedFast(this)) {
                loadInterstitialAdForTrending()
            }
        }

    }

    /**
     * Loads the interstitial ad for a trending playlist opened from a notification
     */
    private fun loadInterstitialAdForTrending() {
        // Premium users never load this interstitial.
        if (isPremium) return

        // The three remote config values are read in doInBackground and used only in
        // onPostExecute. If the ad is disabled, nothing loads and no loader appears.
        object : CoroutineThread() {
            var enableNewFlow = false
            private var enableAd = true
            private var adUnitId = ""
            override fun doInBackground() {
                enableAd =
                    RemotConfigUtils.isInterstitialAdsNotificationEnabled(applicationContext)
                adUnitId = RemotConfigUtils.getWebInterstitialAdUnitId(applicationContext)
                enableNewFlow = RemotConfigUtils.isNewNotiInterstitialFlowEnabled(
                    applicationContext
                )
            }

            override fun onPostExecute() {
                if (enableAd) {
                    // In the new flow a loader is inflated first. Every outcome callback below
                    // hides it, so it never stays on screen.
                    if (enableNewFlow) {
                        binding.loaderStub.inflate()
                    }
                    InterstitialAdUtils.loadInterstitialAd(adUnitId,
                        this@ViewAllActivity,
                        object : InterstitialAdUtils.CustomInterstitialAdLoadCallback() {

                            override fun onAdLoaded(interstitialAd: InterstitialAd) {
                                // In the new flow, a progress dialog is shown before the ad while
                                // the activity is alive and active. Otherwise the ad is stored in
                                // EntryInterstitialSingletone instead of shown.
                                if (ThemeUtils.isActivityAlive(this@ViewAllActivity) && enableNewFlow && this@ViewAllActivity.isActive) {
                                    AppProgressDialog(this@ViewAllActivity, true).show {
                                        // Liveness is checked again inside the dialog callback
                                        // because the activity may finish or pause while the
                                        // dialog is up.
                                        if (ThemeUtils.isActivityAlive(this@ViewAllActivity) && this@ViewAllActivity.isActive) {
                                            InterstitialAdDisplayUtils.showInterstitial(this@ViewAllActivity,
                                                interstitialAd,null)
                                        }
                                    }

                                    hideLoader()
                                } else {
                                    hideLoader()
                                    EntryInterstitialSingletone.getInstance().setInterstitialAd(interstitialAd)
                                }
                            }

                            override fun onAdFailedToLoad(loadAdError: LoadAdError?) {
                                if (enableNewFlow) {
                                    hideLoader()
                                }

                                // On failure the backfill interstitial is tried first, then the
                                // full-screen native ad; only one of them is shown.
                                if(InterstitialAdAsBackFillContainer.isAdAvailable(true)){
                                    showBackFillAd(enableNewFlow)
                                } else if (FullScreenNativeAdUtils.isAdAvailable()) {
                                    showFSNAd(enableNewFlow)
                                }
                            }

                            override fun onAdDisabled() {
                                if (enableNewFlow) {
                                    hideLoader()
                                }
                            }

                            override fun onUnityAdLoaded() {
                                // A loaded Unity ad is shown only in the new flow. The dismiss
                                // callback resets GameThemeUtils.openedGame, as the other
                                // full-screen ads here do.
                                if (ThemeUtils.isActivityAlive(this@ViewAllActivity) && enableNewFlow && this@ViewAllActivity.isActive) {
                                    AppProgressDialog(this@ViewAllActivity, true).show {
                                        if (ThemeUtils.isActivityAlive(this@ViewAllActivity) && this@ViewAllActivity.isActive) {
                                            UnityInterstitialAdsManager.getInstance(this@ViewAllActivity).showAd(object : InterstitialAdEventCallback {
                                                    override fun onAdDismissedFullScreenContent() {
                                                        super.onAdDismissedFullScreenContent()
                                                        GameThemeUtils.openedGame = false
                                                    }
                                                })
                                        }
                                    }
                                    hideLoader()
                                } else {
                                    hideLoader()
                                }
                            }

                            override fun onUnityAdFailedToLoad() {
                                if (enableNewFlow) {
                                    hideLoader()
                                }
                            }

                        },
                        true, false)
                }
            }

        }.executeForActivityLifeCycle(this)
    }

    /**
     * Shows the backfill interstitial behind a progress dialog, only in the new flow and only
     * while the activity is alive and active. The same check is repeated when the dialog finishes.
     */
    fun showBackFillAd(enableNewFlow : Boolean) {
        if (ThemeUtils.isActivityAlive(this@ViewAllActivity) && enableNewFlow && isActive) {
            AppProgressDialog(this@ViewAllActivity, true).show {
                if (ThemeUtils.isActivityAlive(this@ViewAllActivity) && isActive) {
                    InterstitialAdAsBackFillContainer.showAd(this@ViewAllActivity, object : InterstitialAdEventCallback {
                        override fun onAdDismissedFullScreenContent() {
                            super.onAdDismissedFullScreenContent()
                            GameThemeUtils.openedGame = false
                        }
                    },
                        triggerAdClose = true)
                }
            }
        }
    }

    /**
     * Same gating as showBackFillAd, but for the full-screen native ad. It is reached only when no
     * backfill ad was available.
     */
    fun showFSNAd(enableNewFlow : Boolean) {
        if (ThemeUtils.isActivityAlive(this@ViewAllActivity) && enableNewFlow && isActive) {
            AppProgressDialog(this@ViewAllActivity, true).show {
                if (ThemeUtils.isActivityAlive(this@ViewAllActivity) && isActive) {
                    FullScreenNativeAdUtils.showAd(this@ViewAllActivity, object : InterstitialAdEventCallback {
                        override fun onAdDismissedFullScreenContent() {
                            super.onAdDismissedFullScreenContent()
                            GameThemeUtils.openedGame = false
                        }
                    })
                }
            }
        }
    }

    /**
     * Called on every ad outcome in the new flow, and when a loaded ad is shown or stored.
     */
    fun hideLoader() {
        binding.loaderStub.visibility = View.GONE
    }

    fun showToolbar() {
        binding.toolbar.visibility = View.VISIBLE
    }
    override fun showTrendingInterstitialAd( callback: InterstitialAdEventCallback   ) {
    }

    fun hideToolbar() {
        binding.toolbar.visibility = View.GONE
    }

    /**
     * When the list reports no results, the ad is hidden.
     */
    override fun noResultFound() {
        hideAd()
    }

    override fun onBackPressed() {
        // A notification launch that did not come from the inbox restarts Splash in a cleared task
        // and finishes, so back leads into the app rather than out of it.
        if (fromNotification && !intent.getBooleanExtra("FROM_INBOX", false)) {
            val intent = Intent(this, Splash::class.java)
            intent.putExtra("FROM_NOTIFICATION", true)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            startActivity(intent)
            finish()
            return
        }
        // Coming back from a pushed details page brings back the toolbar and status bar color
        // before super pops the back stack entry.
        if (flag) {
            flag = false
            binding.toolbar.visibility = View.VISIBLE
            try {
                if(mStatusBarColor!=null){
                    SystemBarsCompat.setStatusBarColor(window,mStatusBarColor!!)
                }
                else {
                    // Used when no color was recorded, which holds for every path except the
                    // PLAYLIST branch.
                    SystemBarsCompat.setStatusBarColor(window,this@ViewAllActivity.resources.getColor(com.ixrovel.themelibrary.R.color.material_gray_400))
                }
            } catch (e: Throwable) {
            }

        }
        super.onBackPressed()
    }

        override fun onYTubePlaylistFragmentInteraction(playlist: Playlist?) {
        // Shows the selected playlist's id as a toast; a null playlist gives the text "null".
        Toasty.success(this@ViewAllActivity, playlist?.id.toString(),Toast.LENGTH_SHORT).show()
    }

    override fun onFragmentInteraction(
        playlistId: String?,
        headerTitle: String?,
        imageUrl: String?
    ) {
        // A null id is ignored. Otherwise the toolbar is hidden and flag is set, so onBackPressed
        // can undo both.
        if (playlistId != null) {
            binding.toolbar.visibility = View.GONE
            flag = true
            val viewHistoryFragment =
                YouTubePlaylistDetailsFragment.newInstance(playlistId, headerTitle, imageUrl)
            // Unlike the initial fragments, this one is added to the back stack, so back returns
            // to the previous list instead of leaving.
            supportFragmentManager.beginTransaction().replace(
                com.ixrovel.music.R.id.container,
                viewHistoryFragment,
                "YouTubePlaylistDetailsFragment"
            ).addToBackStack("YouTubePlaylistDetailsFragment").commitAllowingStateLoss()
        }
    }

    //Dismiss the dialog of a restored YouTubePlaylistDetailsFragment
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // The cast is safe-guarded, so a different fragment type skips the dismissal.
        if (getCurrentFragment() is YouTubePlaylistDetailsFragment) {
            val playlistDetailsFragment: YouTubePlaylistDetailsFragment? =
                getCurrentFragment() as? YouTubePlaylistDetailsFragment
            playlistDetailsFragment?.dismissDialog()
        }
    }
}
