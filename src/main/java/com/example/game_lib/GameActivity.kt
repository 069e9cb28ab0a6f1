/*
 * Lists games built from ad configuration and a local database, then opens a chosen game in one of
 * three ways: online, from a locally unpacked copy served by an embedded web server, or after
 * handing a download to a background service. onCreate reads intent flags, starts native-ad
 * loading and the local server, and, when online-game mode is off, prepares the games folders and
 * loads the saved-games record. Intents with dialog or home extras open one game at once and
 * return before the layout is built. Otherwise fetchGameJsonData loads configuration on an IO
 * coroutine and then observes the database on the main dispatcher. The download path changes
 * gameObjectData under a lock on the activity, and onStop and onDestroy write it back; back
 * presses may show an interstitial before exitToHome finishes.
 */
package com.example.game_lib

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.Log
import android.view.Display
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.example.game_lib.database.GameDatabase
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAd
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAdEventCallback
import com.google.android.libraries.ads.mobile.sdk.common.AdValue
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdEventCallback
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdLoader
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdLoaderCallback
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdRequest
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import com.ixrovel.themelibrary.AdConfig
import com.ixrovel.themelibrary.AdLoader2
import com.ixrovel.themelibrary.BaseActivityParent
import com.ixrovel.themelibrary.CommonUtils
import com.example.game_lib.dataclass.GameDataClass
import com.ixrovel.themelibrary.PrefsHelper
import com.ixrovel.themelibrary.dbstorage.StorageUtils
import com.ixrovel.themelibrary.ui.LoadingDialog
import com.example.game_lib.databinding.ActivityGame2Binding as ActivityGameBinding
import com.example.webgltest.LocalWebServer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.SocketException
import java.net.URL
import java.util.HashSet

class GameActivity : BaseActivityParent(), OnGameClickListener {
    /**
     * Stays null when onCreate opens a game directly from the dialog or home extras, because those
     * paths return before inflating; every use of it goes through a safe call.
     */
    private var binding: ActivityGameBinding? = null
    /**
     * Groups read by loadGameConfigFrom on an IO coroutine; the first group must exist with a
     * non-empty data list, because insertExtraData and downloadGameScript read its first entry.
     */
    private var gameDataList: ArrayList<GameDataClass>? = null
    private var fromNotification = false
    /**
     * Set when opened from the game-play notification; it stops the interstitial from being loaded
     * or shown, and together with fromNotification makes exitToHome restart the home activity.
     */
    private var fromGamePlayNotification = false
    private var darkTheme = false
    private var localServer: LocalWebServer? = null
    private var mAdView: AdView? = null
    private var mInterstitialAd: InterstitialAd? = null
    internal var adapter: GameAdapter? = null
    /**
     * Holds AdConfig.isOnlineGameMode, so true means online mode: the games folders are not
     * created, saved games are neither loaded nor saved, and no common script is downloaded.
     */
    private var gameCached = true
    /**
     * Saved-games record, loaded in onCreate or lazily inside the lock in the download path, and
     * written in onStop and onDestroy when it has entries.
     */
    private var gameObjectData: GameObjectDataClass? = null
    /**
     * Folder id of the entry removed most recently by removeDuplicate; it is passed to the
     * download service as game-folder-duplicate.
     */
    private var duplicateGameId: String? = null
    private var url: String? = null
    private var title: String? = null
    private var imageUrl: String? = null
    private var gameId: String? = null
    private var zipFileName: String? = null
    private var version: String? = null
    private var fromHome: Boolean? = null
    private var showDialog: Boolean? = null
    /**
     * Latest loaded native ad, handed to each new adapter as a list of zero or one item.
     */
    private var nativeAd: NativeAd? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        CommonUtils.applyTheme(this)
        fromNotification = intent?.getBooleanExtra("FROM_NOTIFICATION", false) == true
        fromHome = intent?.getBooleanExtra("gameFromHome", false) == true
        showDialog = intent?.getBooleanExtra("dialogBool", false) == true
        fromGamePlayNotification = intent?.getBooleanExtra("FROM_GAME_PLAY_NOTIFICATION", false) == true
        // Started first, on an IO coroutine, so the ad can arrive while the list is still loading;
        // loadNativeAds refreshes the adapter once it does.
        loadNativeWithRc()
        gameCached = AdConfig.isOnlineGameMode(this)
        // The games and common folders are created only in local mode, so that downloads and
        // unzips have a place to go.
        if (!gameCached) {
            ensureGamesDir()
            File(getCommonPath()).mkdirs()
        }
        // The server serves the games folder so that startLocalGame can load a game's index.html
        // over localhost; it is also shared through GameThemeUtils. startLocalGame checks isAlive
        // before using it.
        try {
            val assetsPath = getGamesPath()
            val path = File(assetsPath).absolutePath
            localServer = LocalWebServer(path)
            localServer!!.start()
            GameThemeUtils.localWebServer = localServer
        } catch (e: Exception) {
            // the local game server is optional; start failures are ignored
        }
        if (!gameCached) {
            // Loaded before the direct-open branches below, so that openOnlineGameAndDownloadGame
            // can find and record saved games for them.
            if (gameObjectData == null) {
                gameObjectData = GameObjectDataClass().load(this)
            }
        }
        // The dialog and home extras carry the same six values under different keys. A game opens
        // only when all six are present, and fromRecent false sends it down the download path
        // unless online mode is on. In either case the method returns without building the layout,
        // the list or the banner.
        if (showDialog == true) {
            url = intent.getStringExtra("url")
            title = intent.getStringExtra("title")
            imageUrl = intent.getStringExtra("img")
            gameId = intent.getStringExtra("id")
            zipFileName = intent.getStringExtra("zipFile")
            version = intent.getStringExtra("version")
            if (zipFileName != null && title != null && gameId != null && url != null && imageUrl != null && version != null) {
                openOnlineGameAndDownloadGame(
                    this,
                    url!!,
                    title!!,
                    imageUrl!!,
                    gameId!!,
                    zipFileName!!,
                    version!!,
                    false
                )
            }
            return
        } else if (fromHome == true) {
            Log.d("devlog", "gameFromhome")
            url = intent.getStringExtra("urlGame")
            title = intent.getStringExtra("titleGame")
            imageUrl = intent.getStringExtra("imgGame")
            gameId = intent.getStringExtra("gameId")
            zipFileName = intent.getStringExtra("gameZip")
            version = intent.getStringExtra("gameVersion")
            if (zipFileName != null && title != null && gameId != null && url != null && imageUrl != null && version != null) {
                openOnlineGameAndDownloadGame(
                    this,
                    url!!,
                    title!!,
                    imageUrl!!,
                    gameId!!,
                    zipFileName!!,
                    version!!,
                    false
                )
            }
            return
        }
        binding = ActivityGameBinding.inflate(layoutInflater)
        setContentView(binding?.root)
        darkTheme = CommonUtils.isDarkTheme(this)
        updateAdVisibility()

        // Tapping the offline layout opens wireless settings with request code 20210, which
        // onActivityResult uses to refresh this layout on return.
        binding?.layoutOffline?.root?.setOnClickListener(::openWirelessSettings)

        if (darkTheme) {
            binding?.gameLayout?.setBackgroundResource(R.drawable.game_gradient_background)
        } else {
            // An eight-digit colour string is parsed as alpha, red, green, blue, so this light
            // background is slightly translucent.
            binding?.gameLayout?.setBackgroundColor(Color.parseColor("#F7F7F7F7"))
        }
        fetchGameJsonData()
        // With no interstitial loaded for game-play-notification launches, onBackPressed goes
        // straight to exitToHome.
        if (!fromGamePlayNotification) {
            loadInterstitialAd()
        }
        if (!CommonUtils.isPremiumUser(this)) {
            setupBannerAd()
        }
    }

    // Inserts a copy of the first game entry, typed "4", as the second entry of the first group.
    private fun insertExtraData() {
        val list = gameDataList
        if (list != null) {
            // Throws if gameDataList is empty or the first group's data list is empty; a null data
            // list makes the elvis return leave everything unchanged.
            val firstGroup = list[0]
            val firstGroupData = firstGroup.data
            val extraItem = firstGroupData?.get(0)?.copy(
                designType = "4"
            ) ?: return
            val updatedData = firstGroup.data?.toMutableList()
            // With two or more entries the copy goes to index 1, and with exactly one it is
            // appended, which also puts it at index 1. For example [A, B] becomes [A, A', B] and
            // [A] becomes [A, A'].
            if (updatedData != null && updatedData.isNotEmpty() && updatedData.size > 1) {
                updatedData.add(1, extraItem)
            } else {
                updatedData?.add(extraItem)
            }

            if (gameDataList != null) {
                // The group's data is replaced with the new list instead of being changed in
                // place.
                gameDataList!![0].data = updatedData
            }
        }
    }

    /**
     * Attached right after loadAd in setupBannerAd; every callback is empty, so banner events
     * change nothing on screen.
     */
    private fun setupBannerListener() {
        mAdView?.adListener = object : AdListener() {
            override fun onAdLoaded() {
                // Code that will be invoked when an ad is loaded
            }

            override fun onAdFailedToLoad(adError: LoadAdError) {
                // Code that will be invoked when an ad request fails to load
            }

            override fun onAdOpened() {
                // Code that will be invoked when an ad opened
            }

            override fun onAdClicked() {
                // Code that will be invoked when an ad is clicked.
            }

            override fun onAdClosed() {
                // Code that will be invoked when an ad is closed.
            }

            override fun onAdImpression() {
                // Code that will be invoked when an ad impression is recorded.
            }
        }
    }

    /**
     * loadGameConfigFrom, including any common-script download, finishes on the IO coroutine
     * before the database observer is registered on the main dispatcher, so gameDataList is
     * already set when the first emission arrives.
     */
    private fun fetchGameJsonData() {
        CoroutineScope(Dispatchers.IO).launch {
            loadGameConfigFrom(this@GameActivity)
            val commonGameDao = GameDatabase.getInstance(this@GameActivity)
            CoroutineScope(Dispatchers.Main).launch {
                commonGameDao?.gameDao()?.getAll()?.observe(this@GameActivity) { list ->
                    if (gameDataList != null && list != null) {
                        binding?.gameRv?.layoutManager = LinearLayoutManager(this@GameActivity)
                        adapter = GameAdapter(
                            this@GameActivity,
                            gameDataList!!,
                            list,
                            darkTheme,
                            this@GameActivity,
                            listOfNotNull(nativeAd),
                            null
                        )
                    }
                    binding?.gameRv?.adapter = adapter
                }
            }
        }
    }

    /**
     * Runs on an IO coroutine. If AdConfig returns null, gameDataList stays null, insertExtraData
     * does nothing and the observer never builds an adapter.
     */
    private fun loadGameConfigFrom(fragment: FragmentActivity) {
        gameDataList = AdConfig.getGameData(fragment, this) as ArrayList<GameDataClass>?
        insertExtraData()
        // The common script is only needed for locally unpacked games, so online mode skips it.
        if (!gameCached) {
            downloadGameScript()
        }
    }

    /**
     * Blocking download that must run off the main thread. It fetches the common archive named by
     * the first game entry, unpacks it, and stores the new version only once script.js is found.
     */
    private fun downloadGameScript() {
        val fileGameCommonVersion = gameDataList?.get(0)?.data?.get(0)?.commonVersion
        val fileGameCommonURL = gameDataList?.get(0)?.data?.get(0)?.commonGameFile
        // The stored version defaults to "0.0". A download happens when it differs from the current
        // version. For example, stored "0.0" or "1.3.1" and current "1.3" downloads.
        val isVersionChange =
            PrefsHelper.getString(applicationContext, "VERSION_KEY", "0.0")
        if (fileGameCommonVersion != null) {
            if (isVersionChange != fileGameCommonVersion) {
                // The old script is deleted first, so finding it after the unzip shows that this
                // download produced it.
                val gameFile = File(getCommonPath(), "script.js")
                if (gameFile.exists()) {
                    gameFile.delete()
                }
                try {
                    // create the URL object
                    val url = URL(fileGameCommonURL)
                    // Firebase Performance wraps the connection so that its timing is recorded.
                    val urlConnection =
                        FirebasePerfUrlConnection.instrument(url.openConnection()) as HttpURLConnection
                    // set up the connection
                    urlConnection.requestMethod = "GET"
                    urlConnection.connect()
                    //  input file and output file
                    val outputFile = File(getGamesPath(), "script.zip")
                    // The connection is closed even if copying fails; the archive is written into
                    // the games folder before it is unpacked.
                    try {
                        urlConnection.inputStream.use { inputStream ->
                            FileOutputStream(outputFile).use { inputStream.copyTo(it) }
                        }
                    } finally {
                        urlConnection.disconnect()
                    }
                    // The success check looks for script.js under getCommonPath, so the archive
                    // must unpack there; otherwise the version is not stored and the next launch
                    // downloads again.
                    CommonFileDownload.unzipToFolder(outputFile.path, getGamesPath(), "common") { }
                    if (gameFile.exists()) {
                        PrefsHelper.putString(
                            applicationContext,
                            "VERSION_KEY",
                            fileGameCommonVersion
                        )
                        return
                    }
                    // Reaching here means the archive unpacked without script.js, so the stored
                    // version is left unchanged.
                    reportError(Exception("File not found after download."))
                    return
                } catch (e: SocketException) {
                    reportError(Exception("Connection aborted."))
                } catch (e: IOException) {
                    reportError(Exception("IO error:"))
                }
            }
        }
    }

    fun reportError(exception: Exception) {
        // download errors are currently ignored
    }

    /**
     * Finds the first entry, in iteration order, whose folder id contains folderName but not
     * version. It records that id in duplicateGameId, removes the entry and returns true. It
     * returns false when version is null or empty or no entry matches. For example, with
     * folderName "g1" and version "2", an entry "g1_1" is removed and "g1_2" is kept. Returning
     * right after remove means the iterator never advances over the changed set.
     */
    private fun removeDuplicate(
        mutableSet: HashSet<GameSaveDataClass>,
        folderName: String,
        version: String?
    ): Boolean {
        for (obj in mutableSet) {
            if (obj.folderId.contains(folderName) && !TextUtils.isEmpty(version)) {
                val extractVersion = obj.folderId
                val onlyVersion = extractVersion.contains(version!!)
                if (!onlyVersion) {
                    duplicateGameId = obj.folderId
                    mutableSet.remove(obj)
                    return true
                }
            }
        }
        return false
    }

    private fun openWirelessSettings(view: View) {
        startActivityForResult(Intent(Settings.ACTION_WIRELESS_SETTINGS), 20210)
    }

    /**
     * Online mode launches the online player. With fromRecent true, it looks up a saved folder by
     * title and plays it locally if unpacked. Otherwise a null or non-empty zipFile takes the
     * download path and an empty one launches online. Every network launch is replaced by a
     * no-internet message when offline, while local play needs no network.
     */
    fun openOnlineGameAndDownloadGame(
        activity: Activity,
        url: String?,
        title: String?,
        imgIcon: String?,
        folderName: String?,
        zipFile: String?,
        version: String?,
        fromRecent: Boolean?
    ) {
        // Read again on every call, because this method is also entered from onGameClick and
        // onActivityResult.
        gameCached = AdConfig.isOnlineGameMode(activity)
        if (gameCached) {

            if (CommonUtils.isNetworkAvailable(this)) {
                GamePlayActivity.launchOnlineGame(
                    activity,
                    url,
                    title,
                    imgIcon,
                    false,
                    false,
                    darkTheme,
                    false,
                    false,
                    null
                )

            } else {
                CommonUtils.showNoInternetMessage(this)

            }
        } else if (fromRecent == true) {
            // Captured by the coroutine: gameId ends up as the folder of the last saved entry
            // whose title starts with the given title, so a title "Chess" also matches a saved
            // "Chess 2".
            var gameId: String? = null
            var unzippedFolder: File? = null
            CoroutineScope(Dispatchers.IO).launch {
                if (gameObjectData?.savedGames != null) {
                    val ids: HashSet<GameSaveDataClass>? = gameObjectData?.savedGames
                    if (ids!!.size > 0) {
                        for (map in ids) {
                            if (!TextUtils.isEmpty(title)) {
                                if (map.title
                                        .startsWith(title!!)
                                ) {
                                    gameId = map.folderId
                                }
                            }
                        }
                    }
                }
                // The folder check and the launch run on the main dispatcher after the scan
                // finishes.
                withContext(Dispatchers.Main) {
                    if (gameId != null) {
                        val unZipPath = this@GameActivity.getGamesPath()
                        unzippedFolder = File(unZipPath, gameId!!)
                    }
                    if (unzippedFolder != null && unzippedFolder!!.exists()) {
                        startLocalGame(
                            gameId!!,
                            title,
                            url,
                            imgIcon
                        )
                    } else {
                        if (CommonUtils.isNetworkAvailable(this@GameActivity)) {
                            GamePlayActivity.launchOnlineGame(
                                activity,
                                url,
                                title,
                                imgIcon,
                                false,
                                true,
                                darkTheme,
                                false,
                                false,
                                null
                            )
                        } else {
                            CommonUtils.showNoInternetMessage(this@GameActivity)

                        }
                    }
                }

            }
        } else {
            // A null zipFile also takes the download path; only an empty string launches the
            // online game.
            if (zipFile == null || zipFile.isNotEmpty()) {
                Log.d("gamedata", "openOnlineGameAndDownloadGame:0 zip not empty ")
                CoroutineScope(Dispatchers.IO).launch {
                    // Both names are encoded with the same argument. newFilename includes the
                    // version, so each version unpacks to its own folder, and newFolderId is the
                    // version-free id handed to removeDuplicate.
                    val newFilename = StorageUtils.encode("${folderName}_$version", 17)
                    val newFolderId = StorageUtils.encode(folderName, 17)

                    // Locking on the activity stops concurrent clicks from loading, adding to and
                    // pruning savedGames at the same time.
                    synchronized(this@GameActivity) {
                        if (gameObjectData == null) {
                            gameObjectData = GameObjectDataClass().load(this@GameActivity)
                        }
                        if (gameObjectData?.savedGames == null) {
                            gameObjectData?.savedGames = HashSet()
                        }
                        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(folderName)) {
                            // The new entry is added before pruning, so removeDuplicate sees it
                            // next to any older version; without a title and folder name nothing
                            // is added, but pruning still runs.
                            gameObjectData?.addGame(GameSaveDataClass(title!!, newFilename, folderName!!))
                        }
                        val duplicateList: HashSet<GameSaveDataClass>? =
                            gameObjectData?.savedGames
                        val isDuplicateData =
                            removeDuplicate(
                                duplicateList!!,
                                newFolderId,
                                version
                            )
                        Log.d(
                            "gamedata",
                            "checkduplicate: isDuplicateData  $isDuplicateData $duplicateGameId"
                        )

                        // The download service is started when the folder is missing or an older entry
                        // was removed; that entry's id goes in "game-folder-duplicate".
                        if (isDuplicateData || !File(getGamesPath(), newFilename).exists()) {
                            // Offline, nothing is downloaded; the code below still plays an
                            // existing folder or shows the no-internet message.
                            if (CommonUtils.isNetworkAvailable(this@GameActivity)) {
                                val downloadService =
                                    Intent(this@GameActivity, GameDownloadService::class.java)
                                downloadService.putExtra("folder-zipFile", zipFile)
                                downloadService.putExtra("game-folder", newFilename)
                                downloadService.putExtra("bool-folder-duplicate", isDuplicateData)
                                downloadService.putExtra("game-folder-duplicate", duplicateGameId)
                                startService(downloadService)
                            }
                        }
                    }
                    // The folder is checked without waiting for the service, so a game that is not
                    // yet unpacked is launched through launchGame with its folder and zip names.
                    val unZipPath = this@GameActivity.getGamesPath()
                    val unzippedFolder = File(unZipPath, newFilename)
                    if (unzippedFolder.exists()) {
                        Log.d("gamedata", "game available for offline ")
                        withContext(Dispatchers.Main) {
                            startLocalGame(
                                newFilename,
                                title,
                                url,
                                imgIcon
                            )
                        }
                    } else {
                        Log.d("gamedata", "game not available for offline now ")
                        if (CommonUtils.isNetworkAvailable(this@GameActivity)) {
                            GamePlayActivity.launchGame(
                                activity,
                                url,
                                title,
                                imgIcon,
                                false,
                                newFilename,
                                zipFile,
                                darkTheme,
                                false,
                                true,
                                false,
                                version,
                                false
                            )
                        } else {
                            // The message is posted to the main dispatcher because this branch
                            // runs on the IO coroutine.
                            withContext(Dispatchers.Main) {
                                CommonUtils.showNoInternetMessage(this@GameActivity)

                            }
                        }
                    }
                }
            } else {
                if (CommonUtils.isNetworkAvailable(this)) {
                    GamePlayActivity.launchOnlineGame(
                        activity,
                        url,
                        title,
                        imgIcon,
                        false,
                        false,
                        darkTheme,
                        false,
                        false,
                        null
                    )
                } else {

                    CommonUtils.showNoInternetMessage(this)
                }
            }
        }
    }


    /**
     * The elvis returns inside the argument list leave the method without launching when gameUrl
     * or gameThumb is null; startLocalGame always passes both.
     */
    private fun launchGamePlay(
        gameUrl: String?,
        title: String?,
        gameThumb: String?,
        url: String?,
        imgIcon: String?
    ) {
        GamePlayActivity.launchGameFromLocal(
            this,
            gameUrl ?: return,
            title,
            gameThumb ?: return,
            true,
            true,
            url,
            imgIcon,
            false,
            darkTheme,
            fromNotification,
            false,
            false,
            null,
            null
        )
    }

    /**
     * Builds an adaptive banner sized to the screen width and starts loading it; onCreate calls
     * this only for non-premium users.
     */
    private fun setupBannerAd() {
        mAdView = AdView(this)
        val adSize = getAdSize(this)
        mAdView?.setAdSize(adSize)
        mAdView?.adUnitId = "YOUR_BANNER_AD_UNIT_ID"
        val adRequest = buildAdRequest()
        mAdView?.loadAd(adRequest)
        setupBannerListener()
    }

    /**
     * Converts the display width from pixels to density-independent units for the anchored
     * adaptive size, for example 1080 px at density 2.75 gives 392. Any exception falls back to
     * the standard BANNER size.
     */
    private fun getAdSize(activity: Activity): AdSize {
        return try {
            val display: Display = activity.windowManager.defaultDisplay
            val outMetrics = DisplayMetrics()
            display.getMetrics(outMetrics)
            val widthPixels = outMetrics.widthPixels.toFloat()
            val density = outMetrics.density
            val adWidth = (widthPixels / density).toInt()
            AdSize.getPortraitAnchoredAdaptiveBannerAdSize(activity.applicationContext, adWidth)
        } catch (e: Exception) {
            AdSize.BANNER
        }
    }

    /**
     * Keeps the loaded ad for onBackPressed; on failure the field is cleared, so a back press goes
     * straight to exitToHome.
     */
    private fun loadInterstitialAd() {
        if (CommonUtils.isPremiumUser(this)) return
        AdLoader2.load("YOUR_INTERSTITIAL_AD_UNIT_ID", this, object :
           AdLoader2.Callback() {
            override fun onAdLoaded(interstitialAd: InterstitialAd) {
                mInterstitialAd = interstitialAd
            }

            override fun onAdFailedToLoad(loadAdError: com.google.android.libraries.ads.mobile.sdk.common.LoadAdError) {
                mInterstitialAd = null
            }
        })
    }

    /**
     * Stores the ad for future adapters, logs paid events with its unit id and response info, and
     * asks an existing adapter to redraw on the main dispatcher, since this runs off the main
     * thread. Any Throwable from the loader is swallowed and nativeAd stays null.
     */
    private fun loadNativeAds() {
        try {
            val adUnitId = getString(R.string.game_home_native_ad_unit_id)
            NativeAdLoader.load(
                NativeAdRequest.Builder(adUnitId, listOf(NativeAd.NativeAdType.NATIVE)).build(),
                object : NativeAdLoaderCallback {
                    override fun onNativeAdLoaded(nativeAd: NativeAd) {
                        Log.d("gamedata", "loadNativeAds: $nativeAd")
                        this@GameActivity.nativeAd = nativeAd
                        nativeAd.adEventCallback = object : NativeAdEventCallback {
                            override fun onAdPaid(value: AdValue) {
                                GameThemeUtils.logAdPaid(this@GameActivity, value, adUnitId, nativeAd.responseInfo, GameThemeUtils.AD_FORMAT_NATIVE, nativeAd)
                            }
                        }
                        CoroutineScope(Dispatchers.Main).launch {
                            adapter?.notifyDataSetChanged()
                        }
                    }
                })
        } catch (e: Throwable) {
        }
    }

    /**
     * The feature flag, premium status and network are checked on an IO coroutine; if any check
     * fails, no native ad is requested.
     */
    private fun loadNativeWithRc() {
        CoroutineScope(Dispatchers.IO).launch {
            if ((AdConfig.isGameNativeAdEnabled(this@GameActivity) && !CommonUtils.isPremiumUser(this@GameActivity) && CommonUtils.isNetworkAvailable(
                    this@GameActivity
                ))
            )
                loadNativeAds()
        }
    }


    private fun buildAdRequest(): AdManagerAdRequest {
        return AdManagerAdRequest.Builder().build()
    }

    /**
     * Shows the offline layout only while no network is available. It runs at startup, on every
     * window focus change and after returning from wireless settings.
     */
    private fun updateAdVisibility() {
        if (CommonUtils.isNetworkAvailable(this)) {
            binding?.layoutOffline?.root?.visibility = View.GONE
        } else {
            binding?.layoutOffline?.root?.visibility = View.VISIBLE
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        updateAdVisibility()
    }

    /**
     * Premium users, a missing interstitial or a launch from the game-play notification all exit
     * directly. super is not called, so finishing is left to exitToHome, either now or after the
     * ad is dismissed.
     */
    override fun onBackPressed() {
        // If Interstitial Ad is loaded, then show the ad here then finish the activity
        if (!CommonUtils.isPremiumUser(this)) {
            if (mInterstitialAd != null && !fromGamePlayNotification) {
                showInterstitialAd()
            } else {
                exitToHome()
            }
        } else {
            exitToHome()
        }
    }

    /**
     * The dismiss callback is set before the ad is shown so that closing it leads to exitToHome;
     * the loading dialog runs showInterstitialIfReady through showAndRun.
     */
    private fun showInterstitialAd() {
        mInterstitialAd?.adEventCallback = object : InterstitialAdEventCallback {
            override fun onAdDismissedFullScreenContent() {
                super.onAdDismissedFullScreenContent()
                // isAdShowing is cleared here and set in showInterstitialIfReady, so it spans the
                // time the ad is on screen.
                CommonUtils.isAdShowing = false
                this@GameActivity.exitToHome()

            }
        }
        val mDialog = LoadingDialog(this, true)
        mDialog.showAndRun {
            showInterstitialIfReady(
                this
            )
        }
    }

    /**
     * If the activity is no longer running or active, or the ad has been lost, it exits without
     * showing anything.
     */
    private fun showInterstitialIfReady(thisActivity: GameActivity) {
        if ((CommonUtils.isActivityRunning(thisActivity) && thisActivity.isActive) && mInterstitialAd != null) {
            CommonUtils.isAdShowing = true
            mInterstitialAd?.show(thisActivity)
        } else {
            thisActivity.exitToHome()
        }
    }


    /**
     * When opened from either notification, a home activity looked up by class name is started in
     * a cleared task before this one finishes; otherwise it only finishes.
     */
    private fun exitToHome() {
        if (fromNotification || fromGamePlayNotification) {
            val i = Intent(
                this,
                Class.forName("com.ixrovel.music.hamburger.BaseActivity")
            )
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            startActivity(i)
        }
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.d("devlog", "onactivty result Gameacivtiy $requestCode")

        // 20210 is the wireless-settings request from openWirelessSettings; the offline layout is
        // refreshed on return.
        if (requestCode == 20210) {
            updateAdVisibility()
        }
        // 2024 is the request code used by start in the companion. On RESULT_OK the six extras are
        // passed in order as url, title, icon, folder name, zip file and version, and nothing
        // opens if any is missing. Any other result relaunches GameActivity with NEW_TASK and
        // CLEAR_TOP.
        if (requestCode == 2024) {
            if (resultCode == Activity.RESULT_OK) {
                val commonFileUrl = data?.getStringExtra("url")
                val commonFileName = data?.getStringExtra("title")
                val commonCoverImageUrl = data?.getStringExtra("img")
                val commonFileVersion = data?.getStringExtra("id")
                val commonFileZipedUrl = data?.getStringExtra("zipFile")
                val commonFileZipVersion = data?.getStringExtra("version")
                if (commonFileUrl != null && commonFileName != null && commonCoverImageUrl != null && commonFileVersion != null && commonFileZipedUrl != null && commonFileZipVersion != null) {
                    openOnlineGameAndDownloadGame(
                        this,
                        commonFileUrl,
                        commonFileName,
                        commonCoverImageUrl,
                        commonFileVersion,
                        commonFileZipedUrl,
                        commonFileZipVersion,
                        false
                    )
                }
            } else {
                val intent = Intent(this, GameActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(intent)
            }
        }
    }


    /**
     * Adapter click entry that forwards its arguments unchanged, so clicks follow the same online,
     * recent or download paths as the other callers.
     */
    override fun onGameClick(
        activity: FragmentActivity,
        url: String,
        title: String,
        imgIcon: String,
        folderName: String,
        zipFile: String,
        version: String,
        fromRecent: Boolean?
    ) {
        openOnlineGameAndDownloadGame(activity, url, title, imgIcon, folderName, zipFile, version, fromRecent)
    }

    /**
     * Saved games are written here and again in onDestroy, and only in local mode with at least
     * one entry, so an empty set is never written.
     */
    override fun onStop() {
        super.onStop()
        if (!gameCached) {
            if ((gameObjectData?.savedGames?.size ?: 0) > 0) {
                gameObjectData?.save(this)
            }
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // The local server is stopped in both modes, because onCreate starts it in both.
        localServer?.stop()
        if (!gameCached) {
            if ((gameObjectData?.savedGames?.size ?: 0) > 0) {
                gameObjectData?.save(this)
            }
        }
    }

    companion object {
        /**
         * Opens GamePlayActivity, not this activity, with result code 2024; onActivityResult
         * handles that code when the passed activity is a GameActivity.
         */
        fun start(
            activity: Activity,
            gameUrl: String?,
            gameName: String?,
            gameImage: String?,
            fromHome: Boolean?,
            gameFolderName: String?,
            gameZipFile: String?,
            commonFile: String?,
            commonVersion: String?,
            gameVersion: String?
        ) {
            val intent = Intent(activity, GamePlayActivity::class.java)
            intent.putExtra("gameUrl", gameUrl)
            intent.putExtra("gameName", gameName)
            intent.putExtra("gameImage", gameImage)
            intent.putExtra("game-fromHome", fromHome)
            intent.putExtra("game-folderName", gameFolderName)
            intent.putExtra("game-zipFile", gameZipFile)
            intent.putExtra("common-zipFile", commonFile)
            intent.putExtra("common-version", commonVersion)
            intent.putExtra("gameVersion", gameVersion)
            activity.startActivityForResult(intent, 2024)
        }
    }

    /**
     * Does nothing when the local server is not alive. Otherwise it points the player at the
     * folder's index.html and logo.png on localhost port 8080, which assumes the server listens
     * there; for folder "abc" the page is abc/index.html under that address.
     */
    private fun startLocalGame(
        folderName: String,
        title: String?,
        url: String?,
        imgIcon: String?
    ) {
        if (localServer?.isAlive == true) {
            val localServerUrl = "http://localhost:8080/$folderName/index.html"
            val getLocalGameThumb = "http://localhost:8080/$folderName/logo.png"
            launchGamePlay(localServerUrl, title, getLocalGameThumb, url, imgIcon)
        }
    }

}
