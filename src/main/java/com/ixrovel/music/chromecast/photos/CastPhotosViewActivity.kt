/*
 * Shows a swipeable photo gallery and mirrors it to a Cast receiver, and runs banner and
 * interstitial ads around the screen. onCreate reads the start position from the intent and the
 * photo list from PhotoDataHolder, builds the ViewPager2 pager, and then sets up Cast. When a Cast
 * session exists, each photo becomes a MediaQueueItem whose URL points at a local web server on
 * the device's Wi-Fi address. That queue is loaded on the receiver, and page changes jump the
 * receiver to the matching queue item. Leaving the screen goes through a chain of interstitial
 * sources, and finish() runs once one is dismissed or none is available.
 */
package com.ixrovel.music.chromecast.photos

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.mediarouter.media.MediaRouteSelector
import androidx.mediarouter.media.MediaRouter
import androidx.viewpager2.widget.ViewPager2
import com.example.game_lib.InterstitialAdDisplayUtils
import com.example.game_lib.UnityInterstitialAdsManager
import com.google.android.gms.cast.CastMediaControlIntent
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.cast.MediaQueueItem
import com.google.android.gms.cast.MediaStatus
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.SessionManagerListener
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import com.google.android.gms.common.images.WebImage
import com.google.android.libraries.ads.mobile.sdk.banner.AdSize
import com.google.android.libraries.ads.mobile.sdk.banner.AdView
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAd
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAdRequest
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAd
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAdEventCallback
import com.velvodor.fenster.ChromeCastUtils
import com.velvodor.fenster.cromecast.AppLog
import com.velvodor.fenster.cromecast.CastQueueHolder
import com.velvodor.fenster.cromecast.WebService
import com.velvodor.fenster.nanohttpd.webserver.SimpleWebServer
import com.zenlalin.core_pulgin.NativeAdAsBannerBackFillContainer
import com.ixrovel.music.PremiumPackScreenNot
import com.ixrovel.music.videoplayer.databinding.ActivityCastPhotosViewBinding
import com.ixrovel.photosgallery.mediadatastore.MediaStoreData
import com.ixrovel.photosgallery.utils.Utils
import com.ixrovel.systemcompat.BackCompatActivity
import com.ixrovel.themelibrary.EntryInterstitialSingletone
import com.ixrovel.themelibrary.FirebaseAnalyticsUtils
import com.ixrovel.themelibrary.FullScreenNativeAdUtils
import com.ixrovel.themelibrary.InterstitialAdAsBackFillContainer
import com.ixrovel.themelibrary.InterstitialAdPreloadedSnippets
import com.ixrovel.themelibrary.InterstitialAdUtils
import com.ixrovel.themelibrary.RemotConfigUtils
import com.ixrovel.themelibrary.ThemeAppContextImpl
import com.ixrovel.themelibrary.ThemeUtils
import com.ixrovel.themelibrary.isCastSupported
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject

class CastPhotosViewActivity : BackCompatActivity() {

    private var binding: ActivityCastPhotosViewBinding? = null

    /**
     * Pager index of the photo on screen. It is seeded from the "img_pos" extra, or from
     * PhotoDataHolder when the "from_strip" extra is true.
     */
    private var currentPosition: Int = DEFAULT_POSITION

    /**
     * Photos shown by the pager. It stays null when the shared holder has no list, and then the
     * pager gets no adapter.
     */
    private var photoList: List<MediaStoreData>? = null

    private var interstitialAd: InterstitialAd? = null

    private var autoSlideJob: Job? = null
    /**
     * Mirrors whether autoSlideJob is meant to be running, so toggleSlideshow knows which icon to
     * show and whether to start or cancel the job.
     */
    private var autoSlideRunning = false

    private var castSession: CastSession? = null

    /**
     * Set only by castPhotoWhenChromeCastConnected. onPageSelected reads it to move the receiver
     * along with the pager.
     */
    var remoteMediaClient: RemoteMediaClient? = null
        private set

    private var castContext: CastContext? = null

    /**
     * Read once from remote config in setupCast. It gates the whole Cast setup and whether
     * onResume attaches the session listener.
     */
    private var castEnabled = false

    private var mediaRouter: MediaRouter? = null

    private var routeCallback: MediaRouter.Callback? = null

    companion object {

        const val DEFAULT_POSITION = 0
    }

    /**
     * Only added to the session manager from attachSessionListener, so none of these callbacks
     * fire unless castContext was non-null at onResume.
     */
    private val sessionListener = object : SessionManagerListener<CastSession> {
        override fun onSessionEnded(session: CastSession, error: Int) {
            // Both the local queue source and the shared holder list are cleared, so later cast
            // attempts in this screen return early until the list is set again.
            mediaList = null
            com.ixrovel.photosgallery.utils.PhotoDataHolder.setPhotoList(null)
            // Compared by identity so that ending a different session leaves the tracked one
            // untouched.
            if (session === castSession) {
                castSession = null
            }
            invalidateOptionsMenu()
        }

        override fun onSessionEnding(castSession: CastSession) {
            Log.d("castdata", "onSessionEnded:photo 1")
            try {
                mediaList = null
                com.ixrovel.photosgallery.utils.PhotoDataHolder.setPhotoList(null)
                // Clears the photo queue on the receiver before the session closes.
                castSession.remoteMediaClient!!.queueRemoveItems(
                    castSession.remoteMediaClient!!.mediaQueue.itemIds,
                    JSONObject()
                )
            } catch (_: Exception) {
            }
        }

        override fun onSessionResumeFailed(session: CastSession, error: Int) {
            invalidateOptionsMenu()
        }

        override fun onSessionResumed(session: CastSession, wasSuspended: Boolean) {
            castSession = session
            invalidateOptionsMenu()
        }

        override fun onSessionResuming(session: CastSession, sessionId: String) {
            castSession = session
            invalidateOptionsMenu()
            // With castContext null, later onResume calls skip adding the session listener,
            // although the fallback lookup of the current session still runs.
            castContext = null
        }

        override fun onSessionStartFailed(session: CastSession, error: Int) {
            invalidateOptionsMenu()
        }

        override fun onSessionStarted(castSession: CastSession, sessionId: String) {
            Log.d("castdata", "onSessionStarted:390 ")

            this@CastPhotosViewActivity.mediaList = null
            this@CastPhotosViewActivity.castSession = castSession

            invalidateOptionsMenu()
            castPhotoWhenChromeCastConnected(
                castIndex,
                this@CastPhotosViewActivity,
                castSession
            )
            // Logged on every session start, whatever happened with the queue above.
            FirebaseAnalyticsUtils.logContextEvent(
                ThemeAppContextImpl.getAppContext(),
                "cast_to_tv"
            )
        }

        override fun onSessionStarting(castSession: CastSession) {

            invalidateOptionsMenu()
        }

        override fun onSessionSuspended(castSession: CastSession, reason: Int) {
        }
    }

    /**
     * Holds the same list object as photoList, cast to ArrayList by setData.
     * castPhotoWhenChromeCastConnected and castPhoto build the receiver queue from it.
     */
    private var mediaList: ArrayList<MediaStoreData>? = null

    /**
     * Never reassigned, so onSessionStarted always passes index 0.
     */
    val castIndex: Int = 0
    /**
     * An interstitial stored in EntryInterstitialSingletone takes priority. Next comes a loaded
     * UnityInterstitialAdsManager ad, and only then the default back handling. Both ad paths call
     * finish() themselves when the ad is dismissed.
     */
    override fun onBackPressed() {
        val ad = EntryInterstitialSingletone.getInstance().getInterstitialAd()
        this.interstitialAd = ad
        if (ad != null) {
            showInterstitialThenFinish()
        } else if (UnityInterstitialAdsManager.isAdLoaded) {
            showUnityAdThenFinish()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Each creation of this screen adds one to the shared open counter kept by
        // InterstitialAdDisplayUtils.
        InterstitialAdDisplayUtils.setOpenCount(InterstitialAdDisplayUtils.getOpenCount() + 1)


        binding = ActivityCastPhotosViewBinding.inflate(
            layoutInflater
        )
        setContentView(binding?.root)
        currentPosition = intent?.getIntExtra("img_pos", DEFAULT_POSITION) ?: DEFAULT_POSITION
        // When the extra "from_strip" is true, the position already stored in PhotoDataHolder wins
        // over "img_pos". The chosen value is then written back so both agree.
        currentPosition =
            if ((intent?.getBooleanExtra("from_strip", false) == true)) PhotoDataHolder.getPosition() else currentPosition
        PhotoDataHolder.setPosition(currentPosition)

        binding?.crown?.setOnClickListener { openPremiumScreen(it) }

        // Hides the premium icon for premium users. onResume calls it again so the icon updates
        // after returning from the premium screen.
        updateSkipVisibility()
        binding?.stopScreen?.setOnClickListener { closeOnClick(it) }

        binding?.backIcon?.setOnClickListener { closeWithAd(it) }

        binding?.autoPlayScreen?.setOnClickListener { toggleSlideshow(it) }

        binding?.preScreen?.setOnClickListener { showPrevious(it) }

        binding?.nextScreen?.setOnClickListener { showNext(it) }
        Log.d("castdata", "onCreate:pgots ")
        // setData must run before setupPager and setupCast, because both read photoList or
        // mediaList, which it fills.
        setData()

        setupPager()

        setupCast()

        if (!ThemeUtils.isPremiumUser(this)) {
            if ((ThemeUtils.canShowAds())) {
                Log.d("castdata", "onCreate:loadgame ")
                // The Boolean returned by showNativeAdAsBanner is passed on, so the banner failure
                // path knows whether a native ad already went into adContainer.
                showBannerAds(
                    NativeAdAsBannerBackFillContainer.showNativeAd(binding?.adView, this, false)
                )
            }
        }
        if (!ThemeUtils.isPremiumUser(this)) {
            if (ThemeUtils.canShowAds()) {
                // Loading is skipped for premium users and when ads are disallowed.
                // loadCastInterstitialAd also returns early if a shared interstitial is already
                // held.
                loadCastInterstitialAd()
            }
        }
        Log.d("castdata", "onCreate:147 pgtot view ")

    }

    override fun onDestroy() {
        // Stops the slideshow loop before the activity goes away. The job runs in lifecycleScope,
        // which is cancelled on destroy too.
        autoSlideJob?.cancel()
        routeCallback?.let { mediaRouter?.removeCallback(it) }
        routeCallback = null
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        updateSkipVisibility()
        if (castEnabled) {
            // Called on every resume while Cast is enabled, not just once after setupCast.
            attachSessionListener()
        }
    }

    private fun setupCast() {

        // With this false, neither the session lookup, the CastContext nor the route callback is
        // set up, and onResume never attaches the listener.
        castEnabled = RemotConfigUtils.isCastEnabled(this)

        var browser: CastSession? = null
        if (castEnabled) {
            try {
                browser = CastContext.getSharedInstance(applicationContext)
                    .sessionManager.currentCastSession
            } catch (_: Exception) {
            }
            // An already connected session starts casting right away.
            if (browser != null) {
                try {
                    castPhotoWhenChromeCastConnected(currentPosition, this, browser)
                } catch (e: Exception) {
                }
            }
        }

        if (castEnabled) {
            if (isCastSupported(this)) {
                try {
                    castContext = CastContext.getSharedInstance(this)
                } catch (_: Exception) {
                }

                // registerRouteCallback dereferences mediaRouter with !!, so it must be assigned
                // here before that call.
                mediaRouter = MediaRouter.getInstance(this)

                registerRouteCallback()
            } else {
                // Runs only when Cast is enabled by config but isCastSupported reports the device
                // cannot use it.
                ChromeCastUtils.showCastNotAvailable(this)
            }
        }
    }

    private fun setData() {
        // photoList is taken from the holder only when it reports a list. Otherwise it keeps its
        // previous value, which is null on a fresh activity.
        if (com.ixrovel.photosgallery.utils.PhotoDataHolder.getPhotoList() != null) {
            photoList = com.ixrovel.photosgallery.utils.PhotoDataHolder.getPhotoList() as List<MediaStoreData>
        }
        Log.d("castdata", "setData:0 ${com.ixrovel.photosgallery.utils.PhotoDataHolder.getPhotoList() != null}")
        Log.d("castdata", "setData:1 ${photoList}")

        if (!photoList.isNullOrEmpty()) {
            if (!photoList.isNullOrEmpty()) {
                // The cast requires the holder's list to be an ArrayList at runtime. Any other
                // List implementation throws ClassCastException here.
                mediaList = photoList as ArrayList<MediaStoreData>
            }
        }
    }

    /**
     * Converts the screen width to dp for the adaptive banner size. For example, 1080 px at
     * density 2.75 gives 392.7, truncated to 392. Any exception returns AdSize.BANNER instead.
     */
    private fun buildAdSize(): AdSize {
        return try {
            val displayMetrics = DisplayMetrics()
            windowManager.defaultDisplay.getMetrics(displayMetrics)
            val adWidth = (displayMetrics.widthPixels / displayMetrics.density).toInt()
            AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                this,
                adWidth
            )
        } catch (e: Exception) {
            AdSize.BANNER
        }
    }

    private fun setupPager() {
        if (!photoList.isNullOrEmpty()) {
            // The starting position is handed to the adapter as well as to the pager.
            val pagerAdapter = PhotosPagerAdapter(this, photoList, currentPosition)

            // Posting defers the jump until after the adapter below is attached, so setCurrentItem
            // lands on a populated pager without animating.
            binding?.photoRv?.post { binding?.photoRv?.setCurrentItem(currentPosition, false) }

            binding?.photoRv?.adapter = pagerAdapter

            binding?.photoRv?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    Log.d("castdata", "onPageSelected: $position")

                    // Keeps the receiver on the same photo as the pager.
                    try {
                        if (remoteMediaClient != null) {
                            // This assumes receiver queue item ids are in the same order as the
                            // pager. If the queue is not loaded yet or is shorter, the index fails
                            // and the exception is swallowed.
                            remoteMediaClient!!.queueJumpToItem(
                                remoteMediaClient!!.mediaQueue.itemIds[position],
                                JSONObject()
                            )
                        }
                    } catch (_: Exception) {
                    }

                }
            })
        }
    }

    /**
     * Builds one receiver photo entry from a MediaStoreData. castPhoto calls it through
     * buildQueueItems for every photo.
     */
    fun buildMediaInfo(media: MediaStoreData): MediaInfo {
        val url = media.path
        val fileName = File(url).name
        // Reads the address stored by ChromeCastUtils.setIpAddress, which
        // castPhotoWhenChromeCastConnected sets before any queue is built.
        val host = ChromeCastUtils.getIpAddress()

        val destinationPath = Environment.getExternalStorageDirectory().absolutePath
        // The local web server serves files relative to the external storage root.
        val mediaUrl = "http://$host:8080/" + Uri.encode(url!!.replace(destinationPath, ""), "/")

        val metadata =
            MediaMetadata(MediaMetadata.MEDIA_TYPE_PHOTO)
        metadata.putString(MediaMetadata.KEY_TITLE, "Casting Sample player")
        metadata.putString(MediaMetadata.KEY_SUBTITLE, fileName)
        // This later KEY_TITLE replaces the earlier sample title, so the receiver gets the file
        // name as the title.
        metadata.putString(
            MediaMetadata.KEY_TITLE,
            fileName
        )
        metadata.putString(
            ChromeCastUtils.getTitleKey(),
            media.displayName
        )
        metadata.putString(
            ChromeCastUtils.getDateKey(), Utils.formatShortDate(media.dateTaken)
        )
        metadata.putString(ChromeCastUtils.getPathKey(), media.path)
        metadata.putString(ChromeCastUtils.getSizeKey(), Utils.formatFileSize(media.size))
        // The same server URL is both the content id and the image, so the receiver can fetch the
        // photo either way.
        metadata.addImage(WebImage(Uri.parse(mediaUrl)))

        val mediaJson = JSONObject()

        try {
            mediaJson.put("description", media.dateTakenText)
        } catch (e: JSONException) {
            AppLog.logError("TAG", "Failed to add description to the json object", e)
        }

        // The content id is the server URL, with a wildcard image content type and the description
        // JSON as custom data.
        return MediaInfo.Builder(mediaUrl)
            .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
            .setContentType("image/*")
            .setMetadata(metadata).setCustomData(mediaJson)
            .build()
    }

    private fun showPrevious(view: View) {
        val player = binding?.photoRv
        // With no pager, currentItem falls back to 0, so prevIndex becomes -1 and the "already
        // first" toast shows.
        val prevIndex = (player?.currentItem ?: 0) - 1
        if (prevIndex >= 0) {
            binding?.photoRv?.setCurrentItem(prevIndex, true)
        } else {
            Toast.makeText(
                this,
                getString(com.ixrovel.themelibrary.R.string.already_first),
                Toast.LENGTH_SHORT
            ).show()
        }
        // Stored only when the move happened, so PhotoDataHolder always keeps a valid index.
        if (prevIndex >= 0) PhotoDataHolder.setPosition(prevIndex)
    }

    private fun showNext(view: View) {
        val currentIndex = (binding?.photoRv?.currentItem ?: 0) + 1
        // With 5 photos on index 4, currentIndex is 5, which is not below 5, so the "already last"
        // toast shows instead of moving.
        if (currentIndex < (photoList?.size ?: 0)) {
            binding?.photoRv?.setCurrentItem(currentIndex, true)
        } else {
            Toast.makeText(
                this,
                getString(com.ixrovel.themelibrary.R.string.already_last),
                Toast.LENGTH_SHORT
            ).show()
        }
        // Like showPrevious, this stores the index only when the move happened.
        if (currentIndex < (photoList?.size ?: 0)) PhotoDataHolder.setPosition(currentIndex)
    }


    /**
     * Returns without doing anything when mediaList is null or empty, or when position is at or
     * past its end. A usable Wi-Fi address is required before the server starts or anything is
     * queued.
     */
    fun castPhotoWhenChromeCastConnected(position: Int, context: Activity, mCastSession: CastSession?) {
        if (mediaList == null || ((mediaList?.size ?: 0) <= 0) || position >= (mediaList?.size
                ?: 0)
        ) return
        val hostPostWifi = ChromeCastUtils.getWifiIpAddress(context)

        if (hostPostWifi == null) {
            Toast.makeText(
                context,
                com.ixrovel.themelibrary.R.string.connect_to_wifi_or_hotspot,
                Toast.LENGTH_SHORT
            )
                .show()
            return
        }
        // The address must be stored before queue building, because buildMediaInfo reads it for
        // every photo URL.
        ChromeCastUtils.setIpAddress(hostPostWifi!!)
        // Starts the local web server the receiver loads the photos from.
        context.startService(Intent(context, WebService::class.java))

        if (mCastSession != null && mCastSession.remoteMediaClient != null) {
            remoteMediaClient = mCastSession.remoteMediaClient

            if (remoteMediaClient != null) {
                // An empty RemoteMediaClient.Callback is registered, so no receiver status changes
                // are acted on.
                remoteMediaClient!!.registerCallback(object : RemoteMediaClient.Callback() {
                })
            }

            // Casting happens only when the session already has a RemoteMediaClient. Otherwise the
            // web server is started but nothing is queued.
            castPhoto(position)
        }
    }

    private fun castPhoto(position: Int) {
        Log.d("castdata", "castPhoto:453 ")
        // The client is captured before the coroutine, so the load later uses the client that was
        // current at call time.
        var client: RemoteMediaClient? = null
        if (remoteMediaClient != null) {
            client = remoteMediaClient!!
        }
        var queueItems: Array<MediaQueueItem>? = null
        // The queue is built off the main thread and loaded on the receiver from the main thread.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                Log.d("castdata", "castPhoto:0 $mediaList")
                if (mediaList != null) {
                    // queueItems stays null when mediaList is null or no photo could be turned
                    // into an item. In that case the main-thread step below loads nothing.
                    queueItems = buildQueueItems(mediaList!!)
                    CastQueueHolder.setMediaQueueItems(queueItems)
                }
                Log.d("castdata", "castPhoto:00 $queueItems")
            } catch (e: Exception) {
                Log.d("castdata", "castPhoto:1 ${e.message}")
            }
            withContext(Dispatchers.Main) {
                try {
                    queueItems?.let {
                        // Starts the receiver at the given index with repeat off, so playback
                        // stops at the last photo.
                        client?.queueLoad(it, position, MediaStatus.REPEAT_MODE_REPEAT_OFF, JSONObject())
                    }
                } catch (_: Exception) {
                }
            }
        }
    }

    private fun updateSkipVisibility() {
        binding?.crown?.visibility =
            if (ThemeUtils.isPremiumUser(this)) View.GONE else View.VISIBLE
    }

    private fun openPremiumScreen(view: View) {
        val intent = Intent(this, PremiumPackScreenNot::class.java)
        startActivity(intent)
    }

    /**
     * Closes immediately without trying any ad, unlike the back button and the system back press.
     */
    private fun closeOnClick(view: View) {
        autoSlideJob?.cancel()
        finish()
    }

    private fun closeWithAd(view: View) {
        autoSlideJob?.cancel()
        showInterstitialThenFinish()
    }

    /**
     * Called from onBackPressed only after UnityInterstitialAdsManager.isAdLoaded returned true.
     * The screen closes when that ad is dismissed.
     */
    private fun showUnityAdThenFinish() {
        val adInstance = UnityInterstitialAdsManager
        val ad = adInstance.getInstance(this)
        ad.showAd(object : InterstitialAdEventCallback {
            override fun onAdDismissedFullScreenContent() {
                super.onAdDismissedFullScreenContent()
                finish()
            }
        })
    }

    // Tries each ad source in turn and finishes once no ad can be shown.
    private fun showInterstitialThenFinish() {

        // Each branch that shows an ad relies on its dismiss callback to call finish(). Only the
        // last branch finishes directly.
        if (InterstitialAdPreloadedSnippets.isAdLoaded()) {
            val rp: InterstitialAdPreloadedSnippets = InterstitialAdPreloadedSnippets
            rp.showInterstitialAd(this, createInterstitialCallback(), false)
        } else {
            val ad = EntryInterstitialSingletone.getInstance().getInterstitialAd()
            // The singleton's ad, possibly null, is copied into the field so the callbacks can
            // clear it.
            interstitialAd = ad
            if (ad != null) {
                InterstitialAdDisplayUtils.showInterstitial(this, ad, createInterstitialCallback())
            } else if (InterstitialAdAsBackFillContainer.isAdLoaded(isFrom = true)) {
                InterstitialAdAsBackFillContainer.showAd(this, createInterstitialCallback(), true)
            } else if (FullScreenNativeAdUtils.isAdLoaded()) {
                FullScreenNativeAdUtils.showAd(this, createInterstitialCallback())
            } else if (UnityInterstitialAdsManager.isAdLoaded) {
                UnityInterstitialAdsManager.getInstance(this).showAd(object : InterstitialAdEventCallback {
                    override fun onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent()
                        finish()
                    }
                })
            } else {
                finish()
            }
        }
    }

    fun loadCastInterstitialAd() {
        // An interstitial already held by the shared singleton is reused rather than loading a
        // second one.
        val ad = EntryInterstitialSingletone.getInstance().getInterstitialAd()
        if (ad != null) {
            return
        }
        val scope = this@CastPhotosViewActivity.lifecycleScope
        val ioDispatcher = Dispatchers.IO
        scope.launch(ioDispatcher) {
            // The ad unit id is read from remote config on the IO dispatcher, and the load itself
            // is started back on Main.
            val id = RemotConfigUtils.getCastInterstitialAdUnitId(this@CastPhotosViewActivity)
            val mainDispatcher = Dispatchers.Main
            withContext(mainDispatcher) {
                InterstitialAdUtils.loadInterstitialAd(
                    this@CastPhotosViewActivity,
                    id,
                    object : InterstitialAdUtils.CustomInterstitialAdLoadCallback() {
                        override fun onAdFailedToLoad(adError: LoadAdError?) {
                            interstitialAd = null
                        }

                        override fun onAdLoaded(ad: InterstitialAd) {
                            interstitialAd = ad
                            // Publishing the ad to the singleton is what lets onBackPressed and
                            // showInterstitialThenFinish find it later.
                            EntryInterstitialSingletone.getInstance().setInterstitialAd(interstitialAd)
                            interstitialAd?.setAdEventCallback(object : InterstitialAdEventCallback {
                                override fun onAdDismissedFullScreenContent() {
                                    // After a dismissal, both the singleton and the field are
                                    // cleared, so the same ad is never shown twice.
                                    EntryInterstitialSingletone.getInstance().setInterstitialAd(null)
                                    interstitialAd = null
                                }
                            })
                        }

                        override fun onUnityAdFailedToLoad() {

                        }

                        override fun onUnityAdLoaded() {

                        }
                    }
                )
            }
        }
    }

    /**
     * Each call builds a fresh callback. Dismissal clears both ad references and closes the
     * screen, and a failure to show clears them and closes the screen as well.
     */
    private fun createInterstitialCallback() = object : InterstitialAdEventCallback {
        override fun onAdDismissedFullScreenContent() {
            EntryInterstitialSingletone.getInstance().setInterstitialAd(null)
            interstitialAd = null
            finish()
        }

        override fun onAdFailedToShowFullScreenContent(adError: FullScreenContentError) {
            interstitialAd = null
            EntryInterstitialSingletone.getInstance().setInterstitialAd(null)
            finish()
        }
    }

    private fun showBannerAds(useBackFillNativeAsBanner: Boolean) {
        try {
            // The request uses the width-based size from buildAdSize.
            val bannerAdRequest = BannerAdRequest.Builder(
                "YOUR_BANNER_AD_UNIT_ID",
                buildAdSize()
            ).build()

            val adView = AdView(this)
            // The AdView is added to adContainer before loading, so it occupies the slot even
            // while the request is pending.
            binding?.adView?.addView(adView)

            adView.loadAd(

                bannerAdRequest,
                object : AdLoadCallback<BannerAd> {
                    override fun onAdLoaded(ad: BannerAd) {
                        super.onAdLoaded(ad)
                    }

                    override fun onAdFailedToLoad(error: LoadAdError) {
                        super.onAdFailedToLoad(error)
                        val scope: CoroutineScope = this@CastPhotosViewActivity.lifecycleScope
                        val mainDispatcher = Dispatchers.Main
                        // Falls back to a native ad in the banner slot if none was placed there yet.
                        scope.launch(mainDispatcher) {
                            if (!useBackFillNativeAsBanner) {
                                NativeAdAsBannerBackFillContainer.showNativeAd(
                                    binding?.adView,
                                    this@CastPhotosViewActivity,
                                    false
                                )
                            }
                        }
                    }
                }
            )

        } catch (e: Exception) {
        }
    }

    /**
     * The icon switches to the stop image while the slideshow runs and back to play when it stops.
     */
    private fun toggleSlideshow(view: View) {
        if (autoSlideRunning) {
            binding?.autoPlayScreen?.setImageResource(com.ixrovel.music.videoplayer.R.drawable.cast_play_ic)
            autoSlideRunning = false
            autoSlideJob?.cancel()
        } else {
            binding?.autoPlayScreen?.setImageResource(com.ixrovel.music.videoplayer.R.drawable.cast_stop_icon)
            startAutoSlide()
            autoSlideRunning = true
        }
    }

    private fun startAutoSlide() {
        // The count is captured once, so photos added or removed later do not change the
        // wrap-around.
        val photoCount = photoList?.size ?: 0
        autoSlideJob = lifecycleScope.launch {
            while (isActive) {
                delay(5000L)
                try {
                    if (photoCount > 0) {
                        val current = binding?.photoRv?.currentItem ?: 0
                        // Wraps to the first photo after the last. With 3 photos, index 2 moves to
                        // 0. The resulting page change also drives the receiver through
                        // onPageSelected.
                        val next = (current + 1) % photoCount
                        binding?.photoRv?.setCurrentItem(next, true)
                        PhotoDataHolder.setPosition(next)
                    }
                } catch (_: Throwable) {
                }
            }
        }
    }

    /**
     * Turns every photo into an autoplaying queue item with a 20 second preload. Returns null
     * rather than an empty array when nothing could be built.
     */
    fun buildQueueItems(list: List<MediaStoreData>): Array<MediaQueueItem>? {
        try {
            val books: MutableList<MediaQueueItem> =
                java.util.ArrayList<MediaQueueItem>()
            for (i in list.indices) {
                try {
                    // A photo whose MediaInfo cannot be built is skipped alone. For example, 3
                    // photos with one null path give 2 items.
                    val mediaQueueItem = MediaQueueItem.Builder(buildMediaInfo(list[i]))
                        .setAutoplay(true)
                        .setPreloadTime(20.0).build()
                    books.add(mediaQueueItem)
                } catch (_: Exception) {

                }
            }
            if (books.size > 0) {
                return books.toTypedArray()
            }
        } catch (_: Exception) {
        }
        return null
    }

    private fun attachSessionListener() {

        // The shared web server flag is set to false on every resume, before the session listener
        // is attached.
        SimpleWebServer.setServerEnabled(this, false)
        try {
            if (castContext != null) {
                val sessionManager = castContext?.sessionManager
                sessionManager?.addSessionManagerListener(sessionListener, CastSession::class.java)
            }
            // When no session was captured through callbacks, the current session is read from the
            // shared CastContext. Any failure here is swallowed.
            if (castSession == null) {
                castSession =
                    CastContext.getSharedInstance()!!.sessionManager.currentCastSession

            }
        } catch (_: Exception) {
        }

    }

    private fun registerRouteCallback() {

        // A one-element array so the anonymous callback can update it. It makes the disconnect
        // toasts appear only after a connecting toast was shown.
        val isToastShow = booleanArrayOf(false)

        val callback = object : MediaRouter.Callback() {
            override fun onRouteChanged(router: MediaRouter, route: MediaRouter.RouteInfo) {
                super.onRouteChanged(router, route)
                // Only the first connecting state shows a toast, and then only while the activity
                // is running. Later connecting events are silent until a disconnect resets the
                // flag.
                if (route.connectionState == MediaRouter.RouteInfo.CONNECTION_STATE_CONNECTING) {
                    if (ThemeUtils.isActivityRunning(this@CastPhotosViewActivity) && (isToastShow[0].not())) {
                        Log.d("castdata", "Toast: Connecting castphotos")
                        Toast.makeText(
                            this@CastPhotosViewActivity,
                            this@CastPhotosViewActivity.getString(com.ixrovel.themelibrary.R.string.connect_to)
                                    + route.name,
                            Toast.LENGTH_LONG
                        )
                            .show()
                        isToastShow[0] = true
                    }
                } else if (route.connectionState == MediaRouter.RouteInfo.CONNECTION_STATE_DISCONNECTED) {
                    // A disconnect after a connecting toast shows two toasts, the failure message
                    // and the same-Wi-Fi hint, then re-arms the connecting toast.
                    if (isToastShow[0] && ThemeUtils.isActivityRunning(this@CastPhotosViewActivity)) {


                        Toast.makeText(
                            this@CastPhotosViewActivity,
                            this@CastPhotosViewActivity
                                .getString(com.ixrovel.themelibrary.R.string.cast_failed)
                                    + route.name,
                            Toast.LENGTH_LONG
                        ).show()

                        Toast.makeText(
                            this@CastPhotosViewActivity,
                            this@CastPhotosViewActivity.getString(com.ixrovel.themelibrary.R.string.use_same_wifi)
                                    + route.name,
                            Toast.LENGTH_LONG
                        ).show()
                        isToastShow[0] = false
                    }

                }
                if (route.connectionState == MediaRouter.RouteInfo.CONNECTION_STATE_CONNECTED) {

                }
            }
        }

        // The selector limits route events to Cast routes for the receiver application id passed
        // to categoryForCast.
        val mediaRouteSelector: MediaRouteSelector = MediaRouteSelector.Builder().addControlCategory(
            CastMediaControlIntent.categoryForCast("CC1AD845")
        ).build()

        // CALLBACK_FLAG_REQUEST_DISCOVERY makes the router actively discover matching routes while
        // the callback is registered.
        routeCallback = callback
        mediaRouter!!.addCallback(
            mediaRouteSelector, callback,
            MediaRouter.CALLBACK_FLAG_REQUEST_DISCOVERY
        )
    }
}
