/*
 * Runs one HTML game inside a WebView and wraps it with a loading screen, analytics events and
 * several ad formats. The companion launch functions pack the game's URL, name, icon and launch
 * source into intent extras. onCreate reads them, and once the Unity-ads check calls back,
 * initializeGame resolves ad unit ids off the main thread and hands over to fetchAds, which binds
 * views, records the game as recently played, starts ad loading and loads the page. The page
 * reports progress and readiness through the AndroidInterface bridge, which leads to
 * showLoadedState and markGameLoaded, where the load status is sent and play time starts counting.
 * Back opens an exit dialog whose Yes path picks an exit route from the launch source.
 */
package com.example.game_lib

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.RenderEffect
import android.graphics.Shader
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.provider.Settings
import android.util.DisplayMetrics
import android.util.Log
import android.view.Display
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.webkit.ConsoleMessage
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.model.KeyPath
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.example.game_lib.RemoteConfigUtilsGame.GameRemoteConfig
import com.example.game_lib.database.GameDatabase
import com.example.game_lib.database.GameEntity
import com.example.game_lib.dataclass.DialogDataItem
import com.google.android.libraries.ads.mobile.sdk.banner.AdSize
import com.google.android.libraries.ads.mobile.sdk.banner.AdView
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAd
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAdEventCallback
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAdRequest
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest
import com.google.android.libraries.ads.mobile.sdk.common.AdValue
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAd
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAdEventCallback
import com.google.android.libraries.ads.mobile.sdk.nativead.MediaView
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView
import com.google.android.libraries.ads.mobile.sdk.rewarded.OnUserEarnedRewardListener
import com.google.android.libraries.ads.mobile.sdk.rewarded.RewardedAd
import com.google.android.libraries.ads.mobile.sdk.rewarded.RewardedAdEventCallback
import com.ixrovel.systemcompat.BackCompatActivity
import com.ixrovel.systemcompat.SystemBarsCompat

import java.io.File

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class GamePlayActivity : BackCompatActivity(),  SystemBarsCompat.SelfManaged {
    /**
     * Native ad shown in the more-games row. It arrives through onMoreGamesNativeAdLoaded, is
     * handed to each DialogAdapter built afterwards, and is destroyed in onDestroy.
     */
    private var nativeAd: NativeAd? = null
    private var gameName: String? = null
    private var gameImage: String? = null
    /**
     * Image and page URL used in place of gameImage and gameUrl when fromLocal is true, for the
     * recent-games record, the loading icon and the home-screen shortcut.
     */
    private var gameImgUrl: String? = null
    private var gamePayUrl: String? = null
    private var loadingLayout: RelativeLayout? = null
    private var rewardedAd: RewardedAd? = null
    /**
     * Banner view created in loadBanner before its request completes; it is added to adContainer
     * only once onAdLoaded fires, and onDestroy destroys it.
     */
    private var bannerAdView: AdView? = null
    private var bannerAdId: String? = null
    private var nativeAdId: String? = null
    private var bannerAd: AdView? = null
    private var interstitialAd: InterstitialAd? = null
    private var interstitialAdId: String? = null
    private var rewardedAdId: String? = null
    private var gameAdView: NativeAdView? = null
    private var nativeAdMedia: MediaView? = null
    private var nativeAdTitle: TextView? = null
    private var nativeAdCallToAction: Button? = null
    private var nativeAdAppIcon: ImageView? = null
    private var progressBar: GameStripedProgressBar? = null
    /**
     * Last percentage passed to updateProgress, read back through getProgress; onDestroy sets it
     * to -1.
     */
    private var progressValue: Int = 0
    private var gameChangeIcon: ImageView? = null
    private var nativeHomeAdId: String? = null
    /**
     * Interstitial requests from the page since the last shown ad; onInterstitialRequested and the
     * click interstitial's dismissal reset it to 0.
     */
    private var adCounter: Long = 0
    private var webView: WebView? = null
    /**
     * Requests per interstitial, read from remote config in onCreate; initializeGame turns any
     * value below 1 into 3.
     */
    private var interstitialFrequency: Long = 0
    /**
     * Dialog data from remote config; only the first element's item list feeds the more-games row.
     */
    private var games: List<DialogDataItem>? = null
    private var commonZipFile: String? = null
    private var commonVersion: String? = null
    private var moreGameRv: RecyclerView? = null
    private var loadingUi: ConstraintLayout? = null
    private var bannerAdContainer: ViewGroup? = null
    private var adContainer: FrameLayout? = null
    private var iconImage: ImageView? = null
    private var moreGameLayout: RelativeLayout? = null
    private var changeGame: TextView? = null
    /**
     * Set only in fetchAds, when gameUrl contains one particular host. It skips the loading
     * screen, the rewarded preload, the banner and the JS bridge, and makes onPageFinished show
     * the loaded state directly.
     */
    private var isUnity = false
    /**
     * From the FOR_DOWNLOAD extra. While offlineModeEnabled is false it holds back the first
     * loadWebView until a DOWNLOAD_COMPLETE broadcast arrives, and it makes the bridge ignore
     * progress sent by the page.
     */
    private var forDownload = false
    /**
     * Starts from GameRemoteConfig.isOpenGameAlwaysOnline; while false, initializeGame registers
     * downloadReceiver and a FOR_DOWNLOAD game waits for its files.
     */
    private var offlineModeEnabled = true
    private var folderName: String? = null
    private var zipFile: String? = null
    private var gameVersion: String? = null
    private var progressText: AppCompatTextView? = null
    private var shortcutAnim: LottieAnimationView? = null
    private var faqIcon: ImageView? = null
    private var moreGameTxt: TextView? = null
    private var loadingText : TextView?=null
    /**
     * True makes back open the native exit dialog; the page can set it false through exitDialog,
     * after which back is forwarded to backPress() in the page.
     */
    private var backPressDialog =  true
    private var fromShortcut = false
    private var fromHome =  false
    private var nightMode = false
    private var fromLocal = true
    private var progressCard: View? = null
    /**
     * Orientation last requested through setLandscape; onConfigurationChanged clears the loading
     * views on a landscape change only when this is true.
     */
    private var isLandscape: Boolean = false
    private var orientationChanged: Boolean = false
    private var fromNotification: Boolean = false
    /**
     * Set when the window regains focus with no network; a notification launch reloads the page on
     * a later focus change once the network is back.
     */
    private var pendingReload = false
    private var dupliFolder: Boolean?=null
    private var recent: Boolean = false
    /**
     * Receives the download broadcasts: progress moves the bar, completion points gameUrl at the
     * unpacked folder and loads it, and an error reports a failed load.
     */
    private val downloadReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                "DOWNLOAD_PROGRESS" -> {
                    // A missing extra reads as 0.
                    val progress = intent!!.getIntExtra("progress", 0)
                    updateProgress(progress,true)
                }
                "DOWNLOAD_COMPLETE" -> {
                    progressBar?.setIndeterminate(true)
                    // Without a folder name the broadcast is ignored; the folder is looked up
                    // under the directory from getGamesPath.
                    val gameFile = File(this@GamePlayActivity.getGamesPath(), folderName ?: return)
                    Log.d(
                        "gameoffline",
                        "onReceive:compete " + folderName + " ${gameFile.exists()}"
                    )
                    // If the folder is still missing nothing further happens and the bar stays
                    // indeterminate.
                    if (gameFile.exists()) {
                        // Builds a local server URL for index.html inside the downloaded folder,
                        // so the normal loadWebView path serves the unpacked files.
                        gameUrl = "http://localhost:8080/" + folderName + "/index.html"
                        loadWebView()
                    }
                }

                "DOWNLOAD_ERROR" -> {
                    Log.d("gameoffline","callback error")
                    // Goes through the one-shot sendGameLoadStatus, so it is dropped if a status
                    // was already sent.
                    sendGameLoadStatus("failed")
                }
            }
        }
    }
    private var adsIdView: View? = null
    /**
     * Becomes true once, in markGameLoaded; it gates session timing in onResume, failure
     * reporting, the more-games setup and the slow-internet check.
     */
    private var gameLoaded = false

    /**
     * Filled from GameRemoteConfig.isClickInterstitialDisabled on a background coroutine; until
     * that finishes it is false, and while false the exit paths skip their interstitials.
     */
    private var  shouldShowInterstitial: Boolean = false
    private var gameUrl: String? = null

    /**
     * From remote config; when false showInterstitialAdIfReady does nothing, and the preload at
     * startup then needs a notification launch.
     */
    private var interstitialEnabled: Boolean = true
    private var interstitialClickEnabled: Boolean = false
    @Volatile
    private var adVisible: Boolean = true
    /**
     * Limits sendGameLoadStatus to a single event per activity.
     */
    private var loadStatusSent: Boolean = false
    /**
     * Milliseconds of play summed over finished segments; sessionStart holds the elapsedRealtime
     * of the running segment, with 0 meaning none is running.
     */
    private var playDuration: Long = 0L
    private var sessionStart: Long = 0L
    /**
     * Sent with the session-end event; it stays back_press unless the exit dialog's Yes path runs.
     */
    private var exitTrigger: String = "back_press"
    /**
     * True after a banner loads; while false, onGameOpened fills the container with a native
     * backfill banner instead.
     */
    private var gameAdEnabled: Boolean = false
    /**
     * Set when the offline dialog opens; the next focus change with the network back clears it and
     * loads and shows a rewarded ad.
     */
    private var offlineDialogShown: Boolean = false
    /**
     * Set whenever an interstitial-type ad is shown from this screen; once true,
     * showInterstitialWithCallback goes straight to its callback, so leaving does not show a
     * second ad.
     */
    private var adShown: Boolean = false
    /**
     * Mirrors the Unity availability callbacks from InterstitialAdUtils and is cleared after a
     * Unity interstitial shown on exit is dismissed.
     */
    private var unityInterstitialAvailable: Boolean = false


    /**
     * Its body runs only the first time. It reports success, calls GameExitIconAd.refreshAd unless
     * launched from a shortcut, and starts timing only when resumed; otherwise onResume starts it
     * later because gameLoaded is now true.
     */
    private fun markGameLoaded() {
        if (!gameLoaded) {
            gameLoaded = true
            sendGameLoadStatus("success")

            if (!fromShortcut) { GameExitIconAd.refreshAd(this) }
            if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                startSession()
            }
        }
    }

    /**
     * The first status wins. For example, a main-frame error sends failed; a later markGameLoaded
     * still sets gameLoaded, but its success event is dropped, and so is an abandoned event from
     * onDestroy.
     */
    private fun sendGameLoadStatus(status: String) {
        if (loadStatusSent)
            return
        loadStatusSent = true
        FirebaseAnalyticsUtils.sendGameEvent(this, "game_load_status",
            "game_name" to gameName?.trim(),
            "load_status" to status)
    }

    /**
     * Guarded so a second call while a segment runs does not move that segment's start.
     */
    private fun startSession() {
        if (sessionStart == 0L) sessionStart = SystemClock.elapsedRealtime()
    }

    /**
     * Adds the running segment to playDuration, e.g. a start at 10000 ms and a pause at 70000 ms
     * add 60000, then marks no segment running so a repeated pause adds nothing.
     */
    private fun pauseSession() {
        if (sessionStart != 0L) {
            playDuration += SystemClock.elapsedRealtime() - sessionStart
            sessionStart = 0L
        }
    }

    /**
     * Folds in any running segment first, then sends whole seconds by integer division, e.g. 61999
     * ms is reported as 61.
     */
    private fun sendSessionEnd() {
        pauseSession()
        FirebaseAnalyticsUtils.sendGameEvent(this, "game_session_end",
            "game_name" to gameName?.trim(),
            "play_duration_sec" to playDuration / 1000,
            "exit_trigger" to exitTrigger)
    }

    /**
     * Launch helpers that build the extras read in onCreate and initializeGame, plus cached ad
     * unit ids.
     */
    companion object {

        /**
         * A game opened from the inbox keeps that mark, so closing it returns to the inbox.
         */
        private fun copyInboxFlag(activity: Activity, intent: Intent) {
            if (activity.intent?.getBooleanExtra("FROM_INBOX", false) == true) {
                intent.putExtra("FROM_INBOX", true)
            }
        }

        /**
         * initializeGame uses a cached id only when it is non-empty and otherwise fetches the id
         * from GameAdConfig or GameRemoteConfig.
         */
        private var cachedInterstitialId: String = ""
        private var cachedBannerId: String = ""
        private var cachedNativeId: String = ""
        private var cachedNativeHomeId: String = ""
        private var cachedRewardedId: String = ""
        /**
         * Starts a packaged game: folderName and zipFile locate its files, and forDownload tells
         * the activity whether to wait for the download broadcasts before loading the page.
         */
        fun launchGame(
            activity: Activity,
            url: String?,
            name: String?,
            icon: String?,
            fromDialog: Boolean,
            folderName: String,
            zipFile: String?,
            isNightmode: Boolean,
            fromNotification: Boolean,
            forDownload: Boolean,
            fromRecent: Boolean,
            version: String?,
            fromShortcuts: Boolean
        ) {
            val intent = Intent(activity, GamePlayActivity::class.java).apply {
                // Carries FROM_INBOX over from the calling activity so finishAndStartGame can just
                // close and return to it.
                copyInboxFlag(activity,this)
                putExtra("gameUrl", url)
                putExtra("gameName", name)
                putExtra("gameImage", icon)
                putExtra("recent", fromRecent)
                putExtra("game-fromHome", fromDialog)
                putExtra("game-folderName", folderName)
                putExtra("game-zipFile", zipFile)
                putExtra("gameVersion", version)
                putExtra("game_night_mode", isNightmode)
                putExtra("FROM_NOTIFICATION", fromNotification)
                putExtra("FOR_DOWNLOAD", forDownload)
                putExtra("from_shortcut", fromShortcuts)
            }
            // Request code 2024 is used by every launch except launchGameFromLocal with home set.
            activity.startActivityForResult(intent, 2024)
        }

        /**
         * Starts a saved game: url is what the WebView loads, while gameUrl and gameImgUrl are
         * stored as gamePayUrl and gameImgUrl for the recent list and the shortcut, and folderId
         * travels under the zip-file key.
         */
        fun launchGameFromLocal(
            activity: Activity,
            url: String,
            name: String?,
            icon: String,
            fromLocal: Boolean,
            duplicate: Boolean,
            gameUrl: String?,
            gameImgUrl: String?,
            home: Boolean,
            isNightmode: Boolean,
            fromNotification: Boolean,
            gameFrom: Boolean?,
            fromShortcuts: Boolean,
            version: String?,
            folderId: String?
        ) {
            val intent = Intent(activity, GamePlayActivity::class.java).apply {
                copyInboxFlag(activity,this)
                putExtra("gameUrl", url)
                putExtra("gameName", name)
                putExtra("gameImage", icon)
                putExtra("fromLocal", fromLocal)
                putExtra("gamePayUrl", gameUrl)
                putExtra("gameImgUrl", gameImgUrl)
                putExtra("dupli-folder", duplicate)
                putExtra("game-fromHome", gameFrom)
                putExtra("game-zipFile", folderId)
                putExtra("gameVersion", version)
                putExtra("home_boolean", home)
                putExtra("game_night_mode", isNightmode)
                putExtra("FROM_NOTIFICATION", fromNotification)
                putExtra("from_shortcut", fromShortcuts)
            }
            // home switches the request code to 2025, so the caller's result handling can tell
            // these launches apart.
            if (home) {
                activity.startActivityForResult(intent, 2025)
            } else {
                activity.startActivityForResult(intent, 2024)
            }
        }

        /**
         * Starts a game straight from its URL; no folder, zip or FOR_DOWNLOAD extra is set, so
         * forDownload reads false and the page loads at once.
         */
        fun launchOnlineGame(
            activity: Activity,
            url: String?,
            name: String?,
            icon: String?,
            fromNotification: Boolean,
            fromRecent: Boolean,
            isNightmode: Boolean,
            fromHome: Boolean,
            fromShortcuts: Boolean,
            version: String?
        ) {
            Log.d("GamePlaycheck", "openOnlineGameAndDownloadGame1: $fromHome")
            val intent = Intent(activity, GamePlayActivity::class.java).apply {
                copyInboxFlag(activity,this)
                putExtra("gameUrl", url)
                putExtra("gameName", name)
                putExtra("gameImage", icon)
                putExtra("recent", fromRecent)
                putExtra("game_night_mode", isNightmode)
                putExtra("FROM_NOTIFICATION", fromNotification)
                putExtra("game-fromHome", fromHome)
                putExtra("from_shortcut", fromShortcuts)
                putExtra("gameVersion", version)
            }
            activity.startActivityForResult(intent, 2024)
        }

        /**
         * These return the cached ids as they stand, possibly empty.
         */
        fun getBannerAdId(): String {
            return cachedBannerId
        }
        fun getNativeId(): String {
            return cachedNativeId
        }
        fun getInterstitialId(): String {
            return cachedInterstitialId
        }
        fun getNativeHomeId(): String {
            return cachedNativeHomeId
        }
        fun getRewardedId(): String {
            return cachedRewardedId
        }
    }

    @SuppressLint("ResourceType")
    override fun onCreate(savedInstanceState: Bundle?) {
        // The ad and online-mode flags are read once here, so the values in force at launch hold
        // for the whole activity.
        interstitialEnabled = GameRemoteConfig.isInterstitialEnabled(this)
        interstitialClickEnabled = GameClickInterstitial.canShowAds(this)
        offlineModeEnabled = GameRemoteConfig.isOpenGameAlwaysOnline(this)
        interstitialFrequency = GameRemoteConfig.getAdsCount(this)
        // Immersive full-screen flags go on the decor view before super.onCreate; any failure is
        // swallowed.
        try { window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN } catch (e: Throwable) { }
        super.onCreate(savedInstanceState)
        // An exception anywhere in this block is caught and ignored, which skips the remaining
        // steps of the block.
        try {
            setContentView(R.layout.game_play_activity)
            // Runs after setContentView because it hides the content root's first child while a
            // click interstitial is on screen.
            setupClickInterstitial()
            hideSystemBars()
            // Extract intent data
            gameUrl = intent.getStringExtra("gameUrl")
            gameName = intent.getStringExtra("gameName")
            gameImage = intent.getStringExtra("gameImage")
            gamePayUrl = intent.getStringExtra("gamePayUrl")
            gameImgUrl = intent.getStringExtra("gameImgUrl")
            nightMode = intent?.getBooleanExtra("game_night_mode",false) ?: false
            forDownload = intent?.getBooleanExtra("FOR_DOWNLOAD",false) ?: false
            folderName = intent.getStringExtra("game-folderName")
            zipFile = intent.getStringExtra("game-zipFile")
            commonZipFile = intent.getStringExtra("common-zipFile")
            commonVersion = intent.getStringExtra("common-version")
            gameVersion=intent.getStringExtra("gameVersion")
            fromShortcut = intent.getBooleanExtra("from_shortcut",false)
            Log.d("shortcutSet", "onCreate: $zipFile $gameVersion")
            fromNotification = intent.getBooleanExtra("FROM_NOTIFICATION", false)
            // initializeGame is passed as the callback, so view binding and page loading happen
            // only after checkUnityAdsEnabled calls back.
            checkUnityAdsEnabled(this) { initializeGame() }
        } catch (e: Exception) { }
        // adContainer is assigned only inside fetchAds, so this affects it only if fetchAds has
        // already run.
        adContainer?.visibility = View.GONE
    }

    /**
     * Second stage of startup: reads the remaining launch flags, registers for download broadcasts
     * when needed and resolves the ad unit ids that fetchAds needs.
     */
    private fun initializeGame() {
        GameThemeUtils.sessionFlagB = fromNotification
        Log.d("GamePlayLogs", "oncreate: " + fromNotification + " + " + fromNotification + fromShortcut + " " + folderName)
        fromHome = intent.getBooleanExtra("game-fromHome",false)
        fromLocal = intent.getBooleanExtra("fromLocal",false)
        recent = intent.getBooleanExtra("recent",false)
        Log.d("fromHomecheck", "onCreate: fromHome$fromHome $gameImage")

        // For example a configured 0 becomes 3, so onInterstitialRequested tries to show an ad on
        // every third request.
        if (interstitialFrequency < 1) {
            interstitialFrequency = 3
        }
        // Registered only in this mode; onDestroy unregisters the receiver in every case.
        if (!offlineModeEnabled) {
            LocalBroadcastManager.getInstance(this).registerReceiver(
                downloadReceiver, IntentFilter().apply {
                    addAction("DOWNLOAD_PROGRESS")
                    addAction("DOWNLOAD_COMPLETE")
                    addAction("DOWNLOAD_ERROR")
                }
            )
        }
        dupliFolder = intent.getBooleanExtra("dupli-folder",false)
        // Id lookups run on IO, and fetchAds is posted to the main thread only after all five ids
        // are set, because loadBanner, loadInterstitialAd and the dialogs read them.
        lifecycleScope.launch(Dispatchers.IO) {
            bannerAdId = cachedBannerId.ifEmpty { GameAdConfig.getAdId("BANNER_AD_ID_KEY") }
            nativeAdId = cachedNativeId.ifEmpty { GameRemoteConfig.getNativeAdId(this@GamePlayActivity) }
            interstitialAdId = cachedInterstitialId.ifEmpty { GameRemoteConfig.getInterstitialAdId(this@GamePlayActivity) }
            nativeHomeAdId = cachedNativeHomeId.ifEmpty { GameRemoteConfig.getNativeHomeAdId(this@GamePlayActivity) }
            Log.d("native_game", "nativeAdId: $nativeAdId")
            Log.d("native_game", "interstitialAdId: $interstitialAdId")
            Log.d("native_game", "nativeHomeAdId: $nativeHomeAdId")
            rewardedAdId = cachedRewardedId.ifEmpty { GameAdConfig.getAdId("REWARDED_AD_ID_KEY") }

            withContext(Dispatchers.Main) {
                fetchAds()
            }
        }
    }


    /**
     * Main-thread setup once ad ids are known: finds and styles the views, records the recent
     * game, starts ad loads and loads the page unless a download must finish first.
     */
    fun fetchAds() {
        // A game from this host is handled as isUnity and always loads at once, whatever
        // forDownload says.
        if (gameUrl?.contains("10935.play.gamezop.com") == true) {
            offlineModeEnabled= true
            isUnity = true
        }
        // Only games that are not local get the 10-second slow-load check.
        if (GameThemeUtils.isNetworkConnected() && !fromLocal) {
            showSlowInternet()
        }
        // Save the game into the recently played list
        if(fromLocal){
            // Local games are stored with gamePayUrl and gameImgUrl; the insert is skipped when
            // name, URL or icon is null, and the timestamp is this launch's time.
            CoroutineScope(Dispatchers.IO).launch {
                val db= GameDatabase.getInstance(this@GamePlayActivity)
                val dao= db?.gameDao()
                if (gameName != null && gamePayUrl != null && gameImgUrl != null) {
                    val game=GameEntity(
                        title = gameName!!,
                        url =  gamePayUrl!!,
                        icon = gameImgUrl!!,
                        version = gameVersion,
                        timesTamp = System.currentTimeMillis()
                    )
                    dao?.insert(game)
                }
            }

        }else{
            // Other games are stored with gameUrl and gameImage under the same null rule.
            CoroutineScope(Dispatchers.IO).launch {
                val db= GameDatabase.getInstance(this@GamePlayActivity)
                val dao= db?.gameDao()
                if (gameName != null && gameUrl != null && gameImage != null) {
                    val game=GameEntity(
                        title = gameName!!,
                        url = gameUrl!!,
                        icon = gameImage!!,
                        version = gameVersion,
                        timesTamp = System.currentTimeMillis()
                    )
                    dao?.insert(game)
                }
            }

        }
        // Preloads a rewarded ad so a later request from the page can show it at once; the empty
        // callback ignores the result, but a failed load still calls rewardedAdFailed() in the
        // page through onRewardedAdFailed.
        if (!isUnity) ensureRewardedAd { }
        adContainer = findViewById(R.id.adContainer)
        // First layout pass with adVisible still at its default of true; it is redone below once
        // the landscape-banner flag is known.
        updateAdContainerLayout(resources.configuration)
        lifecycleScope.launch(Dispatchers.IO) {
            // adVisible is written on the main thread before the layout pass that reads it and
            // before loadBanner.
            val isLandscapeBannerEnabled = GameRemoteConfig.isLandscapeBannerEnabled(this@GamePlayActivity)
            withContext(Dispatchers.Main) {
                adVisible = isLandscapeBannerEnabled
                updateAdContainerLayout(resources.configuration)
                loadBanner()
            }
        }
        // Preloads an interstitial for notification launches or when interstitials are enabled,
        // unless GameThemeUtils.isNightModeSet is true.
        if ((fromNotification || interstitialEnabled) && !GameThemeUtils.isNightModeSet(this)) {
            loadInterstitialAd()
        }
        webView = findViewById(R.id.webView)
        loadingLayout = findViewById(R.id.loading)
        loadingUi = findViewById(R.id.loadingUi)
        moreGameLayout = findViewById(R.id.moreGameLayout)
        progressText = findViewById(R.id.progressText)
        // The bar starts at 0 so progress from the page or the download animates up from empty.
        progressBar = findViewById<GameStripedProgressBar>(R.id.progressBar)?.apply {
            setProgress(0)
        }
        iconImage = findViewById(R.id.iconImage)
        moreGameRv = findViewById(R.id.moreGameRv)
        moreGameTxt = findViewById(R.id.moreGameTxt)
        loadingText = findViewById(R.id.tv_loadingtext)
        changeGame = findViewById(R.id.changeGame)
        gameChangeIcon = findViewById(R.id.gameChangeIcon)
        shortcutAnim = findViewById(R.id.iv_game_shortcut)
        faqIcon = findViewById(R.id.iv_game_faq)
        // The tap is ignored below API 25, and showShortcut itself only acts from API 30.
        shortcutAnim?.setOnClickListener {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                showShortcut()
            }
        }
        faqIcon?.setOnClickListener { openHowToPlay() }
        // Installs the inset listener early so the back button clears the status bar while the
        // loading screen shows.
        applyBackButtonInsets()

        findViewById<ImageView>(R.id.iv_loading_back)?.let { backBtn ->
            if (nightMode) {
                backBtn.setImageResource(R.drawable.game_back_icon_dark)
            }
            backBtn.setOnClickListener {
                onBackPressed()
            }
        }

        progressCard = findViewById(R.id.cv_progressCard)
        adsIdView = findViewById(R.id.adsId)
        val gameNameTxt = findViewById<AppCompatTextView>(R.id.gameName)
        bannerAdContainer = findViewById(R.id.banner_adContainerGame)
        gameAdView = findViewById(R.id.game_ad_view)
        nativeAdMedia = findViewById(R.id.game_native_ad_media)
        nativeAdTitle = findViewById(R.id.game_native_ad_title)
        nativeAdCallToAction = findViewById(R.id.game_native_ad_call_to_action)
        nativeAdAppIcon = findViewById(R.id.game_ad_app_icon)
        gameAdView?.setCallToActionView(nativeAdCallToAction)
        gameAdView?.visibility = View.GONE
        Log.d("GamePlayLogs", "oncreate: shortcut $fromShortcut")
        // Shortcut launches hide the more-games row, the change-game controls and the progress
        // card.
        if (fromShortcut){
            moreGameLayout?.visibility = View.GONE
            gameChangeIcon?.visibility = View.GONE
            changeGame?.visibility = View.GONE
            gameChangeIcon?.visibility = View.GONE
            moreGameRv?.visibility = View.GONE
            moreGameTxt?.visibility = View.GONE
            progressCard?.visibility = View.GONE
        }
        try {
            if (nightMode){
                loadingUi?.setBackgroundColor(Color.parseColor("#0E1525"))
                findViewById<View>(R.id.loadingBgFade)?.setBackgroundResource(R.drawable.game_loading_fade_dark)
                moreGameLayout?.setBackgroundResource(R.drawable.game_loading_more_bg_dark)
                findViewById<TextView>(R.id.tv_loading_label)?.setTextColor(Color.WHITE)
                findViewById<TextView>(R.id.tv_game_subtitle)?.setTextColor(Color.parseColor("#B5C0D4"))
                gameNameTxt?.setTextColor(Color.WHITE)
                nativeAdTitle?.setTextColor(Color.WHITE)
                moreGameTxt?.setTextColor(Color.WHITE)
                loadingText?.setTextColor(Color.parseColor("#B5C0D4"))
            } else {
                nativeAdTitle?.setTextColor(Color.BLACK)
            }

            // The "**" key path matches every layer, so each colour in the animation is replaced
            // by getShortcutColor.
            shortcutAnim?.addValueCallback(KeyPath("**"), LottieProperty.COLOR) { getShortcutColor() }
            faqIcon?.imageTintList = ColorStateList.valueOf(Color.parseColor("#0D1B3E"))

        } catch (e: Exception){}

        // Dialog data is read on IO and handed to setGamesList on the main thread; if the game has
        // loaded by then, the row is not filled.
        lifecycleScope.launch(Dispatchers.IO){
            val list = GameRemoteConfig.getDialogData(this@GamePlayActivity,this@GamePlayActivity)
            withContext(Dispatchers.Main){
                setGamesList(list)
            }
        }
        // Feeds shouldShowInterstitial; until this finishes the exit paths act as if it were
        // false.
        lifecycleScope.launch(Dispatchers.IO) {
            val y = GameRemoteConfig.isClickInterstitialDisabled(this@GamePlayActivity)
            withContext(Dispatchers.Main) {
                shouldShowInterstitial = y
            }
        }
        gameChangeIcon?.setOnClickListener {
            showMoreGames()
        }
        changeGame?.setOnClickListener {
            showMoreGames()
        }
        val webSettings: WebSettings? = webView?.settings
        webSettings?.javaScriptEnabled = true
        Log.d("Gameplay", "onCreate: Splash from shortcut1")
        Log.d("TAG", "onCreate:GameActivity premium ${GameThemeUtils.isNightModeSet(this)}")
        Log.d("gameoffline", "onCreate:play $offlineModeEnabled $forDownload")
        // The page load is skipped only when a download is expected and offline mode is off; e.g.
        // forDownload true with offlineModeEnabled false waits for DOWNLOAD_COMPLETE to call
        // loadWebView.
        if (!forDownload || offlineModeEnabled) {
            loadWebView()
        }

        // Games flagged isUnity go straight to the loaded state and switch to landscape when the
        // version string contains "landscape".
        if (isUnity) {
            showLoadedState()
            Log.d("game_tag", "afterUnityStatusInitialize: $gameVersion")

            orientationChanged = gameVersion?.contains("landscape") == true
            if (orientationChanged)
                setLandscape(true)
        } else {
            // Other games show the loading screen with name, icon and blurred backdrop until the
            // page reports that it has loaded.
            loadingUi?.visibility = View.VISIBLE
            if (!gameName.isNullOrEmpty()) {
                gameNameTxt.visibility = View.VISIBLE
                gameNameTxt.text = gameName
            }
            // Local games use the saved image URL; a missing image becomes an empty string rather
            // than null.
            val img = (if (fromLocal) gameImgUrl else gameImage).orEmpty()
            Log.d("gameoffline", "onCreate:img check  $fromLocal ${img} ")
            Glide.with(this@GamePlayActivity).load(img).transform(CenterCrop())
                .placeholder(R.drawable.game_placeholder)
                .into(iconImage!!)
            loadBlurredBackground(img)

            // Clears the cached rewarded ad so ensureRewardedAd requests a new one next time.
            findViewById<Button>(R.id.button).setOnClickListener {
                rewardedAd = null
            }

            findViewById<Button>(R.id.loadAd).setOnClickListener {

            }

            // Reloads the current page in place.
            findViewById<Button>(R.id.reload).setOnClickListener {
                webView?.reload()
            }
        }
    }

    /**
     * Fixed colour returned for every Lottie colour lookup on the shortcut animation.
     */
    private fun getShortcutColor() = Color.parseColor("#0D1B3E")

    /**
     * Records the choice and requests a fixed portrait or landscape orientation; the exit paths
     * call it with false before closing.
     */
    fun setLandscape(isLandscape: Boolean) {
        this.isLandscape = isLandscape
        requestedOrientation = if (!isLandscape) ActivityInfo.SCREEN_ORIENTATION_PORTRAIT else ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
    }

    /**
     * Adds the status-bar inset to the back button's top margin. The layout margin is captured
     * once, so repeated inset passes do not stack: a 16 px margin with a 24 px inset becomes 40,
     * and the same inset again leaves 40.
     */
    private fun applyBackButtonInsets() {
        findViewById<View>(R.id.iv_loading_back)?.let { view ->
            (view.layoutParams as? ViewGroup.MarginLayoutParams)?.let { lp ->
                val extra = lp.topMargin
                ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
                    val statusBar = GameHomeStyle.getTopInset(this@GamePlayActivity, insets)
                    val params = v.layoutParams as? ViewGroup.MarginLayoutParams
                    params?.let {
                        // layoutParams is reassigned only when the value changes, so an unchanged
                        // inset does not request a new layout.
                        if (it.topMargin != extra + statusBar) {
                            it.topMargin = extra + statusBar
                            v.layoutParams = it
                        }
                    }
                    insets
                }
                ViewCompat.requestApplyInsets(view)
            }
        }
    }



    /**
     * Puts the game image behind the loading screen; without the blur view it returns at once.
     */
    private fun loadBlurredBackground(gameImg: String) {
        val blurView = findViewById<ImageView>(R.id.loadingBgBlur) ?: return

        // From API 31 the image is blurred with a 12-pixel-radius, mirror-tiled RenderEffect and
        // clipped to the view's bounds so the blur stays inside it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            blurView.outlineProvider = ViewOutlineProvider.BOUNDS
            blurView.clipToOutline = true
            blurView.setRenderEffect(
                RenderEffect.createBlurEffect(
                    12f, 12f,
                    Shader.TileMode.MIRROR
                )
            )
            Glide.with(this@GamePlayActivity)
                .load(gameImg)
                .centerCrop()
                .into(blurView)
        } else {
            // Pre-Android 12 fallback: load a small image without a blur effect
            Glide.with(this@GamePlayActivity)
                .load(gameImg)
                .override(300, 300)
                .centerCrop()
                .into(blurView)
        }
    }

    /**
     * Switches from loading screen to game: marks the game loaded, reveals the ad container only
     * when a banner loaded and adVisible allows it, and hides the loading, more-games, native ad
     * and banner views.
     */
    fun showLoadedState() {
        markGameLoaded()
        if (gameAdEnabled && adVisible) {
            adContainer?.visibility = View.VISIBLE
        }
        progressBar?.setIndeterminate(false)
        loadingUi?.visibility = View.GONE
        progressText?.visibility = View.GONE
        moreGameLayout?.visibility = View.GONE
        gameAdView?.visibility = View.GONE
        bannerAdContainer?.visibility = View.GONE
        adsIdView?.visibility = View.GONE
    }

    @SuppressLint("SetJavaScriptEnabled", "RestrictedApi")
    fun loadWebView() {
        webView?.webChromeClient = object : WebChromeClient() {
            // Forwards page console output to Logcat and returns true to mark it handled.
            override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
                Log.d("WebViewConsole", "${consoleMessage.message()} -- From line ${consoleMessage.lineNumber()} of ${consoleMessage.sourceId()}")
                return true
            }
        }
        webView?.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                if (isUnity) showLoadedState() else notifyGameLoaded()
            }

            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                super.onReceivedError(view, request, error)
                // Only a main-frame error before the game has loaded counts as a failed load;
                // subresource errors are ignored.
                if (request != null && request.isForMainFrame && !gameLoaded) sendGameLoadStatus("failed")
            }

            override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
                super.onReceivedHttpError(view, request, errorResponse)
            }
        }
        Log.d("gameoffline", "loadWebview:  $gameUrl")
        // With a null gameUrl nothing loads and the loading screen stays up.
        gameUrl?.let { webView?.loadUrl(it) }

        // The bridge is exposed as AndroidInterface for games that are not isUnity only, so
        // isUnity pages never call back into it.
        if (!isUnity) {
            val javascriptInterface = JavaScriptInterface()
            webView?.addJavascriptInterface(javascriptInterface, "AndroidInterface")
        }
    }

    /**
     * Used when the network returns after the offline dialog: loads a new rewarded ad and shows it
     * as soon as it arrives, without looking at the cached rewardedAd. Unity mode hands off to
     * showUnityRewardedAd; a missing id or GameThemeUtils.nightModeEnabled being false just hides
     * the loading overlay.
     */
    private fun loadAndShowRewardedAd(activity: Activity) {
        Log.d("gameoffline", "loadAndShowRewardedAd: $rewardedAd")
        if (isUnityAdsEnabledCached()) {
            showUnityRewardedAd()
            return
        }
        val adUnitId = rewardedAdId
        if (adUnitId.isNullOrEmpty()) {
            setLoadingVisibility(View.GONE)
            return
        }
        if (!GameThemeUtils.nightModeEnabled) {
            setLoadingVisibility(View.GONE)
            return
        }
        val adRequest = AdRequest.Builder(adUnitId).build()
        RewardedAd.load(
            adRequest,
            object : AdLoadCallback<RewardedAd> {
                override fun onAdLoaded(ad: RewardedAd) {
                    Log.d("gameoffline", "Rewarded ad loaded")

                    // On this path the reward comes from the earned-reward listener, so dismissal
                    // only clears sessionFlagA.
                    ad.setAdEventCallback(object : RewardedAdEventCallback {
                        override fun onAdDismissedFullScreenContent() {
                            GameThemeUtils.sessionFlagA = false
                        }
                    })
                    setLoadingVisibility(View.GONE)
                    // Load callbacks may arrive off the main thread, so showing is posted to it;
                    // sessionFlagA stays true while the ad is up.
                    runOnUiThread {
                        GameThemeUtils.sessionFlagA = true
                        val listener = OnUserEarnedRewardListener {
                            Log.d("gameoffline", "User earned reward: ")
                            onRewardGranted()
                        }
                        ad.show(activity, listener)
                    }
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    onRewardedAdFailed()
                    Log.e("gameoffline", "Failed to load ad: " + loadAdError.message)
                }
            },
        )
    }

    /**
     * Entry point for the page's showRewardedAd. Online, it sends changeGameState(0), shows the
     * loading overlay and shows whatever ad ensureRewardedAd produces; offline, it opens the
     * offline dialog instead.
     */
    private fun showRewardedAdIfAvailable() {
        if (GameThemeUtils.isNetworkConnected()) {
            changeGameState()
            setLoadingVisibility(View.VISIBLE)
            ensureRewardedAd { available ->
                runOnUiThread {
                    setLoadingVisibility(View.GONE)
                    // If an ad is reported available but no AdMob ad is cached, it came from the
                    // Unity manager.
                    if (available) {
                        if (rewardedAd != null) {
                            GameThemeUtils.sessionFlagA = true
                            // The listener is empty because the reward for a cached AdMob ad is
                            // granted in setRewardedCallback's dismissal handler.
                            val listener = OnUserEarnedRewardListener { }
                            rewardedAd?.show(this@GamePlayActivity, listener)
                        } else {
                            showLoadedUnityRewardedAd()
                        }
                    }
                }
            }
            return
        }
        showOfflineDialog()
    }

    /**
     * Calls callback once with whether an ad is ready, checking in order: the Unity manager, an
     * already cached AdMob ad, a usable id, the GameThemeUtils.nightModeEnabled gate, then a new
     * load. A failed Unity or AdMob load also tells the page rewardedAdFailed().
     */
    private fun ensureRewardedAd(callback: (Boolean) -> Unit) {
        if (isUnityAdsEnabledCached()) {
            UnityRewardedVideoAdManager.get(this).loadAd { loaded ->
                if (!loaded) {
                    onRewardedAdFailed()
                }
                callback(loaded)
            }
            return
        }
        if (rewardedAd != null) {
            callback(true)
            return
        }
        val adUnitId = rewardedAdId
        if (adUnitId.isNullOrEmpty()) {
            callback(false)
            return
        }
        if (!GameThemeUtils.nightModeEnabled) {
            callback(false)
            return
        }
        RewardedAd.load(AdRequest.Builder(adUnitId).build(), object : AdLoadCallback<RewardedAd> {
            override fun onAdLoaded(ad: RewardedAd) {
                rewardedAd = ad
                // The new ad gets its event callback before callback(true), so a show straight
                // after already reports reward and failure.
                setRewardedCallback(ad)
                callback(true)
            }

            override fun onAdFailedToLoad(adError: LoadAdError) {
                Log.d("ContentValues", adError.toString())
                rewardedAd = null
                callback(false)
                onRewardedAdFailed()
                Log.d("gameoffline", "Ad was faild. rew")
            }
        })
    }

    /**
     * Loads through the Unity manager and shows at once; only a granted reward is reported, the
     * second show callback is empty.
     */
    private fun showUnityRewardedAd() {
        UnityRewardedVideoAdManager.get(this).loadAd { loaded ->
            if (loaded) {
                UnityRewardedVideoAdManager.get(this).showAd({ onRewardGranted() }, { })
            } else {
                onRewardedAdFailed()
            }
        }
    }

    private fun showLoadedUnityRewardedAd() {
        UnityRewardedVideoAdManager.get(this).showAd({ onRewardGranted() }, { })
    }

    /**
     * After 10 s, if the game has still not loaded and the activity is alive,
     * showSlowInternetToast runs; lifecycleScope ties the wait to the activity's lifetime.
     */
    private fun showSlowInternet() {
        if (isUnity) return
        lifecycleScope.launch(Dispatchers.IO) {

            delay(10000)

            Log.d("gameoffline", "showSlowInternet:value ${getProgress()}")
            withContext(Dispatchers.Main) {
                if (!gameLoaded && !isFinishing && !isDestroyed) {
                    showSlowInternetToast()
                }
            }
        }
    }

    private fun showSlowInternetToast() {
        Log.d("gameoffline", "showSlowInternet: toast")
    }

    /**
     * Hides the loading overlay and tells the page rewardedAdFailed(); it runs for load failures,
     * show failures and failed Unity loads.
     */
    internal fun onRewardedAdFailed() {
        setLoadingVisibility(View.GONE)
        runJavascript("javascript:rewardedAdFailed();")
    }

    /**
     * Landscape wraps the banner and pads its sides by 8 dp, e.g. density 2.75 gives round(22.0) =
     * 22 px each side; portrait fills the width with no side padding. It hides the container when
     * adVisible is false but never shows it.
     */
    private fun updateAdContainerLayout(config: Configuration) {
        val container = adContainer ?: return
        val landscape = config.orientation == Configuration.ORIENTATION_LANDSCAPE
        val paddingPx = if (landscape) Math.round(8 * resources.displayMetrics.density) else 0
        val params = container.layoutParams
        params?.width = if (landscape) ViewGroup.LayoutParams.WRAP_CONTENT else ViewGroup.LayoutParams.MATCH_PARENT
        container.layoutParams = params
        container.setPadding(paddingPx, container.paddingTop, paddingPx, container.paddingBottom)
        if (!adVisible) container.visibility = View.GONE
    }

    /**
     * Re-lays out the ad container on rotation; when the game asked for landscape, reaching
     * landscape also clears the loading views and closes any open exit dialog.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateAdContainerLayout(newConfig)
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            orientationChanged = true
            if (isLandscape) {
                loadingUi?.visibility = View.GONE
                moreGameLayout?.visibility = View.GONE
                gameAdView?.visibility = View.GONE
                adsIdView?.visibility = View.GONE
                GameDialogActivity.dismissCurrent()
            }
        }
    }

    /**
     * Runs each time focus changes, for example after returning from wireless settings or an ad.
     * No network marks pendingReload, and a notification launch reloads once the network is back;
     * after the offline dialog, regained network leads to a rewarded ad.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
            super.onWindowFocusChanged(hasFocus)
            if (!isFinishing && !isDestroyed)
            {
                if (!GameThemeUtils.isNetworkConnected()) {
                    pendingReload = true
                }

                if (pendingReload && fromNotification && !isFinishing && !isDestroyed && GameThemeUtils.isNetworkConnected()) {
                    loadWebView()
                    pendingReload = false
                }

                // Only show rewarded ad if user had internet disconnection before (offline dialog was shown)
                if (GameThemeUtils.isNetworkConnected() && offlineDialogShown) {
                    // Cleared before loading so the next focus change does not start a second ad.
                    offlineDialogShown = false
                    setLoadingVisibility(View.VISIBLE)
                    loadAndShowRewardedAd(this@GamePlayActivity)
                }
            }
        }

    /**
     * Events for cached AdMob rewarded ads: dismissal grants the reward and reports it, a show
     * failure tells the page rewardedAdFailed(), and both clear rewardedAd so ensureRewardedAd
     * loads a new one.
     */
    private fun setRewardedCallback(ad: RewardedAd) {
        ad.setAdEventCallback(object : RewardedAdEventCallback {
            override fun onAdClicked() {
                super.onAdClicked()
                Log.d("ContentValues", "Ad was clicked.")
            }

            override fun onAdDismissedFullScreenContent() {
                super.onAdDismissedFullScreenContent()
                Log.d("@adlog", "Ad dismissed fullscreen content.")
                GameThemeUtils.sessionFlagA = false
                onRewardGranted()
                FirebaseAnalyticsUtils.trackRewardedAd(this@GamePlayActivity, arrayOf("game"))
                rewardedAd = null
            }

            override fun onAdFailedToShowFullScreenContent(fullScreenContentError: FullScreenContentError) {
                super.onAdFailedToShowFullScreenContent(fullScreenContentError)
                Log.e("@adlog", "Ad failed to show fullscreen content.")
                GameThemeUtils.sessionFlagA = false
                onRewardedAdFailed()
                rewardedAd = null
            }

            override fun onAdImpression() {
                super.onAdImpression()
                Log.d("ContentValues", "Ad recorded an impression.")
            }

            // Revenue reporting is wrapped so any Throwable from tracking is caught inside the
            // callback.
            override fun onAdPaid(value: AdValue) {
                super.onAdPaid(value)
                try {
                    GameThemeUtils.trackPaidAdImpression(
                        this@GamePlayActivity,
                        value,
                        ad.adUnitId,
                        ad.responseInfo,
                        GameThemeUtils.rewardedAdType,
                        ad
                    )
                } catch (e: Throwable) {
                }
            }

            override fun onAdShowedFullScreenContent() {
                Log.d("ContentValues", "Ad showed fullscreen content.")
            }
        })
    }

    @SuppressLint("SetTextI18n")
    private fun updateProgress(value: Int, fromOnReceive: Boolean) {
        loadingUi?.visibility = View.VISIBLE
        progressValue = value
        progressText?.text = "$value%"
        progressBar?.setProgressAnimated(value, true)

        if (value == 100) {
            if (fromOnReceive) {
                findViewById<ImageView>(R.id.checkmarkIcon).visibility = View.GONE
                progressText?.text = getString(R.string.loading_game)
            } else {
                findViewById<ImageView>(R.id.checkmarkIcon).visibility = View.VISIBLE
                progressText?.visibility = View.GONE
            }
        }
    }
    /**
     * Read by the bridge to ignore page progress for download games.
     */
    fun isForDownload():Boolean {
        return forDownload
    }

    fun isNightMode(): Boolean {
        return nightMode
    }

    fun showToastMessage(message:String) {
    }

    fun onGameException(exception: Exception) {
    }

    /**
     * Portrait exit dialog; it receives the ad ids and the WebView, and its Yes and No actions
     * route to onExitDialogYes and onExitDialogNo. Skipped once the activity is finishing or
     * destroyed.
     */
    private fun showExitDialog() {
        Log.d("ad_tag", "$fromHome startHomeScreenAndfinish::1 $fromNotification")
        if (!isFinishing && !isDestroyed) {
            GameDialogActivity(
                fromNotification,
                fromShortcut,
                nightMode,
                bannerAdId,
                nativeAdId,
                interstitialAdId,
                nativeHomeAdId,
                rewardedAdId,
                this,
                { onExitDialogYes() },
                { onExitDialogNo() },
                webView,
                fromHome
            ).show()
        }
    }

    /**
     * Landscape counterpart with the same callbacks; webView must still be set when it opens.
     */
    private fun showLandscapeExitDialog() {
        if (!isFinishing && !isDestroyed) {
            GameDialogForLandscape(
                this,
                this,
                { onExitDialogYes() },
                { onExitDialogNo() },
                webView!!,
                fromHome,
                nightMode,
                bannerAdId,
                nativeAdId,
                interstitialAdId,
                nativeHomeAdId,
                rewardedAdId,
                fromNotification
            ).show()
        }
    }

    /**
     * Back is ignored while the rewarded-ad loading overlay is visible. Otherwise it opens the
     * exit dialog matching the current orientation, or is passed to the page when exitDialog has
     * turned the dialog off.
     */
    override fun onBackPressed() {

        if (loadingLayout?.visibility == View.VISIBLE)
            return
        if (backPressDialog) {
            if (resources.configuration.orientation ==  Configuration.ORIENTATION_LANDSCAPE) {
                showLandscapeExitDialog()
            } else  {
                showExitDialog()
            }
        } else {
            runJavascript("javascript:backPress();")
        }
    }

    /**
     * Yes in the exit dialog. A notification launch may show one ad and then opens GameActivity, a
     * shortcut launch restarts the app's launcher activity, a home launch shows an interstitial
     * and opens GameActivity, and any other launch shows an interstitial and closes.
     */
    private fun onExitDialogYes() {
        exitTrigger = "exit_dialog_yes"
        setLandscape(false)
        if (fromNotification) {

            // Notification exits try, in order, the cached AdMob interstitial, a Unity
            // interstitial, the backfill interstitial and a full-screen native ad; with none
            // ready, or when gated off, they exit at once.
            if (!GameThemeUtils.isNightModeSet(this) && shouldShowInterstitial) {

                val ad = interstitialAd
                if (ad != null) {
                    InterstitialAdDisplayUtils.showInterstitial(
                        this,
                        ad,
                        object : InterstitialAdEventCallback {
                            override fun onAdDismissedFullScreenContent() {
                                super.onAdDismissedFullScreenContent()
                                GameThemeUtils.sessionFlagA = false
                                finishAndStartGame(true)
                            }
                        })
                } else if (unityInterstitialAvailable) {
                    UnityInterstitialAdsManager.get(this)
                        .show(object : InterstitialAdEventCallback {
                            override fun onAdDismissedFullScreenContent() {
                                super.onAdDismissedFullScreenContent()
                                GameThemeUtils.sessionFlagA = false
                                unityInterstitialAvailable = false
                                finishAndStartGame(true)
                            }
                        })
                } else if (InterstitialAdAsBackFillContainerForGame.isAvailable()) {
                    adShown = true
                    InterstitialAdAsBackFillContainerForGame.showAd(
                        this@GamePlayActivity,
                        object : InterstitialAdEventCallback {
                            override fun onAdDismissedFullScreenContent() {
                                super.onAdDismissedFullScreenContent()
                                GameThemeUtils.sessionFlagA = false
                                finishAndStartGame(true)
                            }
                        })
                } else if (FullScreenNativeAdUtilsForGame.isAdReady()) {
                    adShown = true
                    FullScreenNativeAdUtilsForGame.showAd(this@GamePlayActivity) { handleExitConfirmedAfterAd() }
                } else {
                    finishAndStartGame(true)
                }
            } else {
                finishAndStartGame(true)
            }
        } else if (fromShortcut) {
            // Relaunches the app's launcher activity with CLEAR_TOP and CLEAR_TASK; with no
            // launcher intent the user gets a toast and stays in the game.
            val launchIntent =
                packageManager.getLaunchIntentForPackage(packageName)
            if (launchIntent != null) {
                launchIntent.addFlags(
                    Intent.FLAG_ACTIVITY_CLEAR_TOP or
                            Intent.FLAG_ACTIVITY_CLEAR_TASK
                )
                startActivity(launchIntent)
                finish()
            } else {
                Toast.makeText(
                    applicationContext,
                    applicationContext.getString(R.string.game_activity_not_found_to_launch),
                    Toast.LENGTH_SHORT
                ).show()
            }
        } else if(fromHome){
            // Home launches end in finishAndStartGame(false), which opens GameActivity without the
            // notification extras.
            showInterstitialWithCallback { showClickInterstitialOnLaunchAfter() }
        }
        else {
            showInterstitialWithCallback { exitFromGameAfterAd() }
        }
    }

    /**
     * Exit step after the full-screen native ad on a notification exit.
     */
    private fun handleExitConfirmedAfterAd() {
        GameThemeUtils.sessionFlagA = false
        finishAndStartGame(true)
    }

    private fun exitFromGameAfterAd() {
        exitFromGame()
    }

    private fun showClickInterstitialOnLaunchAfter() {
        finishAndStartGame(false)
    }

    /**
     * No in the exit dialog also leaves: it destroys the WebView, offers a home-screen shortcut,
     * resets orientation and finishes.
     */
    private fun onExitDialogNo() {
        webView?.destroy()
        showShortcut()
        setLandscape(false)
        finish()
    }

    /**
     * Shows a click interstitial if GameClickInterstitial has one ready. The content root's first
     * child stays invisible until the ad shows, fails or is dismissed, or for 4 s at most. After
     * dismissal the request counter resets and the next click interstitial is preloaded.
     */
    private fun setupClickInterstitial() {
        val ad = GameClickInterstitial.takeReadyAd() ?: return
        val contentView = findViewById<ViewGroup>(android.R.id.content) ?: return
        val overlay = contentView.getChildAt(0) ?: return
        overlay.visibility = View.INVISIBLE
        // Posts to the UI thread because ad callbacks may arrive on another thread; it may run
        // several times, each just setting VISIBLE again.
        val reveal = { runOnUiThread { overlay.visibility = View.VISIBLE } }
        overlay.postDelayed({ reveal() }, 4_000L)
        InterstitialAdDisplayUtils.showInterstitial(this@GamePlayActivity, ad, object : InterstitialAdEventCallback {
            override fun onAdDismissedFullScreenContent() { super.onAdDismissedFullScreenContent()
                GameThemeUtils.sessionFlagA = false
                reveal(); adCounter = 0
                runOnUiThread {
                    if (!isFinishing && !isDestroyed) {
                        GameClickInterstitial.preload(this@GamePlayActivity, interstitialAdId)
                    }
                }
            }
            override fun onAdFailedToShowFullScreenContent(fullScreenContentError: FullScreenContentError) { super.onAdFailedToShowFullScreenContent(fullScreenContentError)
                GameThemeUtils.sessionFlagA = false
                reveal() }
            override fun onAdPaid(value: AdValue) {
                super.onAdPaid(value)
                GameThemeUtils.trackPaidAdImpression(
                    this@GamePlayActivity, value, ad.adUnitId, ad.responseInfo, GameThemeUtils.interstitialAdType, ad
                )
            }
            override fun onAdShowedFullScreenContent() {
                adShown = true
                reveal()
            }
        })
    }

    /**
     * From API 30 only: adds a home-screen shortcut to the saved pay URL and image for local
     * games, or to the launch URL and image otherwise, with zip file and version turned into empty
     * strings when missing.
     */
    fun showShortcut() {
        if (Build.VERSION.SDK_INT >=Build.VERSION_CODES.R) {
            val isFromLocal = fromLocal
            val img = (if (isFromLocal) gameImgUrl else gameImage).orEmpty()
            val url = if (isFromLocal) gamePayUrl.orEmpty() else gameUrl.orEmpty()
            Log.d("gameoffline", "showShortcut: $isFromLocal $img ")

            Shortcuts.addHomeScreenShortcut(this,gameName,img,url,zipFile.orEmpty(), gameVersion.orEmpty())
        }
    }

    /**
     * Sets offlineDialogShown before showing, so when focus returns with the network on,
     * onWindowFocusChanged loads and shows a rewarded ad. The button opens the system wireless
     * settings.
     */
    private fun showOfflineDialog() {
        try {
            offlineDialogShown = true
            val dialog = Dialog(this@GamePlayActivity)
            dialog.setContentView(R.layout.offline_game_dialog)
            dialog.window?.apply {
                setBackgroundDrawableResource(android.R.color.transparent)
            }
            val enableInternet = dialog.findViewById<TextView>(R.id.enableInternet)
            val onlineDialog = dialog.findViewById<ConstraintLayout>(R.id.onlineDialog)
            if (nightMode) {
                onlineDialog.setBackgroundResource(R.drawable.dialog_background_game)
            } else {
                onlineDialog.setBackgroundResource(R.drawable.dialog_background_game_white)
            }
            enableInternet.setOnClickListener {
                startActivity(Intent(Settings.ACTION_WIRELESS_SETTINGS))
                dialog.dismiss()
            }
            dialog.window?.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            dialog.show()
        } catch (e: Exception) {
        }
    }

    /**
     * Adaptive anchored banner size from the screen width in dp, e.g. 1080 px at density 2.625
     * gives 411 dp. Any exception falls back to the standard BANNER size.
     */
    fun getAdSize(activity: Activity): AdSize? {
        return try {
            val display: Display = activity.windowManager.defaultDisplay
            val outMetrics = DisplayMetrics()
            display.getMetrics(outMetrics)
            val density = outMetrics.density

            val widthPixels = outMetrics.widthPixels.toFloat()
            val adWidth = (widthPixels / density).toInt()
            AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity.applicationContext, adWidth)
        } catch (e: Exception) {
            AdSize.BANNER
        }
    }

    /**
     * AdMob banner for games that are not isUnity, needing a banner id and
     * GameThemeUtils.nightModeEnabled. On load the view replaces whatever adContainer holds and
     * gameAdEnabled turns true; on failure it turns false so onGameOpened uses the native
     * backfill. Visibility is not changed here.
     */
    private fun loadBanner() {
        if (!isUnity) {
            if (!bannerAdId.isNullOrEmpty() && GameThemeUtils.nightModeEnabled) {
                bannerAdView = AdView(this)
                val adSize = getAdSize(this) ?: AdSize.BANNER
                val adRequest = BannerAdRequest.Builder(bannerAdId.toString(), adSize).build()
                bannerAdView?.loadAd(adRequest, object : AdLoadCallback<BannerAd> {
                    override fun onAdLoaded(ad: BannerAd) {
                        lifecycleScope.launch(Dispatchers.Main) {
                            gameAdEnabled = true
                            adContainer?.removeAllViews()
                            bannerAdView?.let { adContainer?.addView(it) }
                        }
                        ad.setAdEventCallback(object : BannerAdEventCallback {})
                    }

                    override fun onAdFailedToLoad(adError: LoadAdError) {
                        super.onAdFailedToLoad(adError)
                        lifecycleScope.launch(Dispatchers.Main) {
                            gameAdEnabled = false
                        }
                    }
                })
            }
        }
    }

    /**
     * Requests an interstitial through InterstitialAdUtils when an id exists and
     * GameThemeUtils.nightModeEnabled is true. For isUnity games the loaded AdMob ad goes to
     * GameInterstitialSingeleton rather than interstitialAd, and the Unity callbacks set
     * unityInterstitialAvailable.
     */
    private fun loadInterstitialAd() {
        Log.d("back_fill_tag", "loadGameInterstitialAd: $isUnity $interstitialAdId")
        val adUnitId = interstitialAdId
        if (adUnitId.isNullOrEmpty()) {
            return
        }
        if (!GameThemeUtils.nightModeEnabled) {
            return
        }
        InterstitialAdUtils.loadAd(adUnitId, this, object : InterstitialAdUtils.CustomInterstitialAdLoadCallback {
            override fun onAdDisabled() {
                interstitialAd = null
                Log.d("ad_tag", "onAdDisabled: ")
            }

            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                Log.d("ContentValues", loadAdError.toString())
                interstitialAd = null
                Log.d("ad_tag", "onAdFailedToLoad: ")
            }

            override fun onAdLoaded(interstitialAd: InterstitialAd) {
                if (isUnity) {
                    GameInterstitialSingeleton.loadedAd = interstitialAd
                } else {
                    this@GamePlayActivity.interstitialAd = interstitialAd
                    attachInterstitialCallback(interstitialAd)
                }
                Log.d("ad_tag", "onAdLoaded: ")
            }

            override fun onUnityAdUnavailable() {
                unityInterstitialAvailable = false
            }

            override fun onUnityAdAvailable() {
                unityInterstitialAvailable = true
            }
        })
    }

    /**
     * Uses the same callback as showInterstitialAdIfReady, so dismissal loads the next ad.
     */
    private fun attachInterstitialCallback(ad: InterstitialAd) {
        ad.setAdEventCallback(createInterstitialCallback())
    }

    // Counts interstitial requests from the game; the ad is preloaded one request before it is due
    private fun onInterstitialRequested() {
        // With interstitialFrequency 3: the first request sets 1; the second sets 2, which equals
        // 3 - 1 and loads an ad if none is cached; the third reaches 3, tries to show and resets
        // to 0. With frequency 1, every request tries to show.
        adCounter += 1
        if (adCounter == interstitialFrequency - 1 && interstitialAd == null) {
            loadInterstitialAd()
        }
        if (adCounter >= interstitialFrequency) {
            showInterstitialAdIfReady()
            adCounter = 0
        }
    }

    /**
     * The first ready source wins: cached AdMob ad, Unity, backfill interstitial, full-screen
     * native. Each sends changeGameState(0) and sets adShown; with nothing ready and
     * isNightModeSet false it loads an ad for the next turn.
     */
    fun showInterstitialAdIfReady() {
        if (interstitialEnabled) {
            val ad = interstitialAd
            when {
                ad != null -> {
                    changeGameState()
                    adShown = true
                    InterstitialAdDisplayUtils.showInterstitial(this, ad, createInterstitialCallback())
                    // The singleton slot is cleared whenever the cached ad is shown.
                    GameInterstitialSingeleton.loadedAd = null
                }

                unityInterstitialAvailable -> {
                    changeGameState()
                    adShown = true
                    UnityInterstitialAdsManager.get(this).show(null)
                }

                InterstitialAdAsBackFillContainerForGame.isAvailable() -> {
                    changeGameState()
                    adShown = true
                    InterstitialAdAsBackFillContainerForGame.showAd(this@GamePlayActivity, null)
                }

                FullScreenNativeAdUtilsForGame.isAdReady() -> {
                    changeGameState()
                    adShown = true
                    FullScreenNativeAdUtilsForGame.showAd(this@GamePlayActivity, null)
                }

                !GameThemeUtils.isNightModeSet(this) -> {
                    loadInterstitialAd()
                }
            }
        }
    }

    /**
     * Bridge calls arrive on a background thread and WebView methods must run on the UI thread, so
     * every script is posted there.
     */
    private fun runJavascript(script: String) {
        runOnUiThread {
            webView?.evaluateJavascript(script, null)
        }
    }

    /**
     * Rebuilds the more-games list in a new random order from the first dialog group; nothing
     * happens before setGamesList has stored data.
     */
    private fun showMoreGames() {
        val data = games?.firstOrNull() ?: return
        val items = data.item ?: return
        val list =  items.toMutableList().apply { shuffle() }

        moreGameRv?.adapter = null
        val adapter = DialogAdapter(
            this, list, webView, fromHome,
            nightMode, bannerAdId, nativeAdId, interstitialAdId, nativeHomeAdId, rewardedAdId, fromNotification, R.layout.game_loading_more_item
        )
        adapter.setNativeAd(nativeAd)
        moreGameRv?.adapter = adapter
    }

    /**
     * Stores the list and, only while the game has not loaded, fills the horizontal more-games
     * row. A group with fewer than 2 items hides the change-game controls and uses the single-game
     * heading. A native ad for the row is requested only when none is held.
     */
    private fun setGamesList(games: List<DialogDataItem>?) {
        this.games = games
        if (!games.isNullOrEmpty() && games[0].item != null && !gameLoaded && !isFinishing) {
            val items = games[0].item!!
            if (items.size < 2) {
                moreGameTxt?.text = getString(R.string.game)
                gameChangeIcon?.visibility = View.GONE
                changeGame?.visibility = View.GONE
            }
            moreGameLayout?.visibility = View.VISIBLE
            moreGameRv?.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
            val adapter = DialogAdapter(
                this, games[0].item!!, webView, fromHome,
                nightMode, bannerAdId, nativeAdId, interstitialAdId, nativeHomeAdId, rewardedAdId, fromNotification, R.layout.game_loading_more_item
            )
            adapter.setNativeAd(nativeAd)
            moreGameRv?.adapter = adapter
            if (nativeAd == null) {
                GameExitIconAd.preloadForLoadingScreen(this) { ad -> onMoreGamesNativeAdLoaded(ad) }
            }
        }
    }

    /**
     * A native ad that arrives after the activity is finishing or destroyed is destroyed instead
     * of kept.
     */
    private fun onMoreGamesNativeAdLoaded(ad: NativeAd) {
        if (!isFinishing && !isDestroyed) {
            nativeAd = ad
            (moreGameRv?.adapter as? DialogAdapter)?.setNativeAd(ad)
        } else {
            ad.destroy()
        }
    }

    private fun showHowToPlay() {
        runJavascript("javascript:showHowToPlay(1);")
    }

    /**
     * Opens the FAQ page in WebViewActivity when online, otherwise shows a no-connection toast.
     */
    private fun openHowToPlay() {
        if (GameThemeUtils.isNetworkConnected()) {
            val intent = Intent(this@GamePlayActivity, WebViewActivity::class.java)
            intent.putExtra("howToPlay", "https://faq.example/")
            this@GamePlayActivity.startActivity(intent)
        } else {
            Toast.makeText(this, getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Posted to the main thread because its callers include ad callbacks.
     */
    private fun exitFromGame() {
        lifecycleScope.launch(Dispatchers.Main) {
            webView?.destroy()
            setLandscape(false)
            finish()
        }
    }

    /**
     * Logs reward_granted and calls rewardedAdSuccess() in the page.
     */
    internal fun onRewardGranted() {
        sendRewardedStatus("reward_granted")
        runJavascript("javascript:rewardedAdSuccess();")
    }

    private fun sendRewardedStatus(event: String) {
        FirebaseAnalyticsUtils.sendGameEvent(this, "game_rewarded_ad",
            "game_name" to gameName?.trim(),
            "ad_action" to event)
    }

    private fun onInterstitialFailed() {
        runJavascript("javascript:interstitialAdFailed();")
    }

    private fun onInterstitialSuccess() {
        runJavascript("javascript:interstitialAdSuccess();")
    }

    /**
     * A new callback per ad. Dismissal tells the page interstitialAdSuccess(), drops the cached ad
     * and loads the next unless isNightModeSet; a show failure tells the page
     * interstitialAdFailed() and drops the ad without reloading.
     */
    private fun createInterstitialCallback(): InterstitialAdEventCallback {
        return object : InterstitialAdEventCallback {
            override fun onAdClicked() {
                Log.d("ContentValues", "Ad was clicked.")
            }

            override fun onAdDismissedFullScreenContent() {
                Log.d("@adlog", "Ad dismissed fullscreen content.")
                GameThemeUtils.sessionFlagA = false
                onInterstitialSuccess()
                interstitialAd = null
                if (!GameThemeUtils.isNightModeSet(this@GamePlayActivity)) {
                    loadInterstitialAd()
                }
            }

            override fun onAdFailedToShowFullScreenContent(fullScreenContentError: FullScreenContentError) {
                super.onAdFailedToShowFullScreenContent(fullScreenContentError)
                Log.e("@adlog", "Ad failed to show fullscreen content.")
                GameThemeUtils.sessionFlagA = false
                onInterstitialFailed()
                interstitialAd = null
            }

            override fun onAdImpression() {
                Log.d("ContentValues", "Ad recorded an impression.")
            }

            override fun onAdShowedFullScreenContent() {
                Log.d("ContentValues", "Ad showed fullscreen content.")
            }
        }
    }

    /**
     * Shows at most one exit ad, then runs onFinished. When isNightModeSet is true, an ad was
     * already shown here, or shouldShowInterstitial is false, onFinished runs at once; otherwise
     * the first ready source is shown and onFinished runs on its dismissal, or at once if none is
     * ready.
     */
    private fun showInterstitialWithCallback(onFinished: () -> Unit) {
        if (!GameThemeUtils.isNightModeSet(this) && !adShown && shouldShowInterstitial) {
            val ad = interstitialAd
            when {
                ad != null -> {
                    InterstitialAdDisplayUtils.showInterstitial(
                        this@GamePlayActivity,
                        ad,
                        object : InterstitialAdEventCallback {
                            override fun onAdDismissedFullScreenContent() {
                                super.onAdDismissedFullScreenContent()
                                GameThemeUtils.sessionFlagA = false
                                onFinished.invoke()
                            }
                        })
                    GameInterstitialSingeleton.loadedAd = null
                }

                unityInterstitialAvailable -> {
                    UnityInterstitialAdsManager.get(this)
                        .show(object : InterstitialAdEventCallback {
                            override fun onAdDismissedFullScreenContent() {
                                super.onAdDismissedFullScreenContent()
                                GameThemeUtils.sessionFlagA = false
                                unityInterstitialAvailable = false
                                onFinished.invoke()
                            }
                        })
                }

                InterstitialAdAsBackFillContainerForGame.isAvailable() -> {
                    InterstitialAdAsBackFillContainerForGame.showAd(this@GamePlayActivity, object :
                        InterstitialAdEventCallback {
                        override fun onAdDismissedFullScreenContent() {
                            super.onAdDismissedFullScreenContent()
                            onFinished.invoke()
                        }
                    })
                }

                FullScreenNativeAdUtilsForGame.isAdReady() -> {
                    FullScreenNativeAdUtilsForGame.showAd(this@GamePlayActivity) {
                        GameThemeUtils.sessionFlagA = false
                        onFinished.invoke()
                    }
                }

                else -> {
                    onFinished.invoke()
                }
            }
            return
        }
        onFinished.invoke()
    }

    /**
     * Posted to the UI thread because rewarded-ad callbacks and background coroutines call it.
     */
    private fun setLoadingVisibility(visibility:Int) {
        runOnUiThread {
            loadingLayout?.visibility = visibility
        }
    }

    /**
     * Calls the page's IsOurApp, GameLoadedCallback and SetVersion(1) in that order after each
     * page load that is not isUnity.
     */
    private fun notifyGameLoaded() {
        webView?.evaluateJavascript("IsOurApp();", null)
        webView?.evaluateJavascript("GameLoadedCallback();", null)
        webView?.evaluateJavascript("SetVersion(1);", null)
    }

    /**
     * onPause sends the default 0 and onResume sends 1; the ad paths also send 0 before an ad
     * covers the game.
     */
    private fun changeGameState(status:Int = 0) {
        runJavascript("javascript:changeGameState($status);")
    }

    /**
     * From API 30 the window draws behind the system bars and the navigation bar is hidden, coming
     * back only briefly on a swipe; failures are ignored.
     */
    @Suppress("DEPRECATION")
    private fun hideSystemBars() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                window.setDecorFitsSystemWindows(false)
                window.insetsController?.hide(WindowInsets.Type.navigationBars())
                window.insetsController?.systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            }
        } catch (e: Throwable) { }
    }

    /**
     * Methods marked JavascriptInterface are what the page calls on AndroidInterface; they run on
     * a WebView background thread, so UI work is posted to the main thread.
     */
    inner class JavaScriptInterface {

        @JavascriptInterface
        fun updateProgress(progress: Int) {
            runOnUiThread { updateProgressFromJs(this@GamePlayActivity, progress) }
        }

        /**
         * Download games take their progress from broadcasts, so page progress is ignored for
         * them.
         */
        private fun updateProgressFromJs(activity: GamePlayActivity, progress: Int) {
            if (!activity.isForDownload())
                activity.updateProgress(progress, false)
        }

        @JavascriptInterface
        fun share(title: String, body: String, url: String) {
            shareGame(title, body, url)
        }

        /**
         * The page reports the game ready: the loaded state is shown on the main thread, any open
         * exit dialog is closed and the loading overlay is hidden.
         */
        @JavascriptInterface
        fun isGameLoaded() {
            Log.d("gameoffline", "isGameLoaded: ")
            lifecycleScope.launch(Dispatchers.IO) {
                withContext(Dispatchers.Main) {
                    showLoadedState()
                }
            }
            GameDialogActivity.dismissCurrent()
            CoroutineScope(Dispatchers.IO).launch {
                setLoadingVisibility(View.GONE)
            }
        }

        /** Called by JS when the game has opened, so the loading views can be removed **/
        @JavascriptInterface
        fun isGameOpened() {
            runOnUiThread { onGameOpened(this@GamePlayActivity) }
            lifecycleScope.launch(Dispatchers.IO) {
                withContext(Dispatchers.Main) {
                    showLoadedState()
                }
            }
            GameDialogActivity.dismissCurrent()
        }

        /**
         * Marks the game loaded, calls the page's how-to-play when online, hides leftover ad
         * views, and shows the ad container, filling it with a native backfill banner when no
         * banner loaded.
         */
        private fun onGameOpened(activity: GamePlayActivity) {
            activity.markGameLoaded()
            Log.d("gameoffline", "isGameOpened: ")
            if (GameThemeUtils.isNetworkConnected())
                activity.showHowToPlay()
            activity.adsIdView?.visibility = View.GONE
            activity.bannerAdContainer?.visibility = View.GONE

            if (!activity.gameAdEnabled && activity.adVisible)
                NativeAdAsBannerBackFillContainerForGame.showBannerBackFill(activity.adContainer, activity)

            if (activity.adVisible)
                activity.adContainer?.visibility = View.VISIBLE

        }


        /**
         * Lets the page choose whether back opens the native exit dialog or calls backPress() in
         * the page.
         */
        @JavascriptInterface
        fun exitDialog(isExitDialog:Boolean) {
            backPressDialog = isExitDialog
            Log.d("devlog", "exitDialog: $isExitDialog")
        }

        @JavascriptInterface
        fun howToPlay(string: String) {
            runOnUiThread {
                showHowToPlayDialog(string, this@GamePlayActivity)
            }
        }
        
        private fun showHowToPlayDialog(url: String, activity: GamePlayActivity) {
            Log.d("gameoffline", "howToPlay: $url")
            if (GameThemeUtils.isNetworkConnected()) {
                val intent = Intent(activity, WebViewActivity::class.java)
                intent.putExtra("howToPlay", url)
                activity.startActivity(intent)
            } else {
                Toast.makeText(activity, activity.getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show()
            }
        }

        /**
         * Counts the request only when isNightModeSet is false and the device is online; the count
         * then decides whether an ad is shown.
         */
        @JavascriptInterface
        fun showInterstitialAd() {
            if (!GameThemeUtils.isNightModeSet(this@GamePlayActivity) && GameThemeUtils.isNetworkConnected()) {
                runOnUiThread { showInterstitialFromJs(this@GamePlayActivity) }
            }
        }

        private fun showInterstitialFromJs(activity: GamePlayActivity) {
            activity.onInterstitialRequested()
        }

        /**
         * Logs ad_clicked before availability is known, then runs the rewarded flow on the main
         * thread.
         */
        @JavascriptInterface
        fun showRewardedAd() {
            sendRewardedStatus("ad_clicked")
            runOnUiThread { showRewardedFromJs(this@GamePlayActivity) }
        }

        private fun showRewardedFromJs(activity: GamePlayActivity) {
            activity.showRewardedAdIfAvailable()
        }

        @JavascriptInterface
        fun showToast(string:String) {
          showToastMessage(string)
        }

        /**
         * The page's message is ignored; a fixed slow-connectivity toast is shown centred.
         */
        @JavascriptInterface
        fun showErrorDialog(@Suppress("UNUSED_PARAMETER") message: String) {
            runOnUiThread { showSlowConnectivityToast(this@GamePlayActivity) }
        }
        private fun showSlowConnectivityToast(activity: GamePlayActivity) {
            val toast = Toast.makeText(activity.applicationContext, activity.applicationContext.getString(
                R.string.game_slow_connectivity_try_again_later), Toast.LENGTH_LONG)
            toast.setGravity(Gravity.CENTER, 0, 0)
            toast.show()
        }

        /**
         * Lets the page switch the activity between fixed portrait and landscape.
         */
        @JavascriptInterface
        fun changeOrientation(isLandscape:Boolean) {
            setLandscape(isLandscape)
        }

    }

    /**
     * Opens the system chooser with a plain-text message; body and url are joined by one space,
     * e.g. "Try this" and a link give "Try this " followed by the link. Any failure is only
     * logged.
     */
    fun shareGame(title:String, body:String, url:String) {
        try {
            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.setType("text/plain")
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, title)
            val shareMessage = """$body $url"""
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage)
            startActivity(Intent.createChooser(shareIntent, getString(R.string.game_share_using)))
        } catch (e: Exception) {
            Log.d("Share", "Failed")
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Shared exit to the game list. An inbox launch just tears down and finishes, so the user
     * returns to the inbox; otherwise GameActivity is started with night-mode and from-game-screen
     * extras, plus the notification extras when fromGamePlayNotification is true.
     */
    private fun finishAndStartGame(fromGamePlayNotification: Boolean) {
        runOnUiThread {
            if (intent != null && intent.getBooleanExtra("FROM_INBOX", false)) {
                webView?.destroy()
                setLandscape(false)
                finish()
                return@runOnUiThread
            }

            Log.d("devlog", "finishAndStartGameScreen: $nightMode")
            Log.d("devlog", "finishAndStartGameScreen: $fromNotification")
            Log.d("devlog", "finishAndStartGameScreen: $fromGamePlayNotification")

            webView?.destroy()
            setLandscape(false)
            if (fromGamePlayNotification) {
                val intent = Intent(this@GamePlayActivity, GameActivity::class.java)
                intent.putExtra("FROM_GAME_PLAY_NOTIFICATION", fromGamePlayNotification)
                intent.putExtra("FROM_NOTIFICATION", fromNotification)
                intent.putExtra("game_night_mode", nightMode)
                intent.putExtra("game_from_game_screen", true)
                this@GamePlayActivity.startActivity(intent)
            } else {
                val intent = Intent(this@GamePlayActivity, GameActivity::class.java).putExtra("game_night_mode", nightMode)
                    .putExtra("game_from_game_screen", true)
                this@GamePlayActivity.startActivity(intent)
            }
            finish()
        }
    }

    fun getProgress():Int {
        return progressValue
    }

    /**
     * Sends state 0 to the page and stops the play timer.
     */
    override fun onPause() {
        super.onPause()
        changeGameState()
        pauseSession()
    }


    /**
     * Sends state 1 to the page and restarts the timer, but only once the game has loaded.
     */
    override fun onResume() {
        super.onResume()
        changeGameState(1)
        if (gameLoaded) startSession()
    }

    /**
     * Releases the native ad, WebView and ad objects. Analytics go out only when the activity is
     * really finishing, not when it is recreated: a loaded game sends its session end, otherwise
     * abandoned is attempted, which sendGameLoadStatus drops if a status was already sent.
     */
    override fun onDestroy() {
        super.onDestroy()
        nativeAd?.destroy()
        nativeAd = null
        if (isFinishing) {
            if (gameLoaded) sendSessionEnd() else sendGameLoadStatus("abandoned")
        }
        progressValue = -1
        LocalBroadcastManager.getInstance(this).unregisterReceiver(downloadReceiver)
        CoroutineScope(Dispatchers.IO).cancel()
        webView?.let { wv ->
            wv.stopLoading()
            wv.webChromeClient = null
            wv.destroy()
            webView = null
        }
        bannerAd?.destroy()
        bannerAd = null
        bannerAdView?.destroy()
        bannerAdView = null
        interstitialAd = null
        rewardedAd = null
    }

}
