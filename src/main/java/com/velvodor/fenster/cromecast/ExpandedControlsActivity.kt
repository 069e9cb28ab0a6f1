/*
 * Builds the expanded Cast controller screen on top of the Cast framework's
 * ExpandedControllerActivity. It binds a custom layout's play/pause, skip, seek, time, mute and
 * title views to uiMediaController, and fills the toolbar and artwork from the current queue
 * item's metadata. A RemoteMediaClient callback refreshes that header on every status update. The
 * Android volume and stop requests go through MediaRouter's selected route. A native ad panel and
 * a preloaded interstitial are set up in onCreate. Back, up and the toolbar icon all exit through
 * a chain of interstitial sources that finishes the activity once an ad is dismissed, or at once
 * when none is available.
 */
package com.velvodor.fenster.cromecast

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.lifecycleScope
import androidx.mediarouter.app.MediaRouteButton
import androidx.mediarouter.media.MediaRouter
import com.bumptech.glide.Glide
import com.example.game_lib.GameThemeUtils
import com.example.game_lib.InterstitialAdDisplayUtils
import com.google.android.gms.cast.MediaError
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.cast.framework.CastButtonFactory
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.SessionManagerListener
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import com.google.android.gms.cast.framework.media.widget.ExpandedControllerActivity
import com.google.android.libraries.ads.mobile.sdk.common.AdChoicesView
import com.google.android.libraries.ads.mobile.sdk.common.AdValue
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAd
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAdEventCallback
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd
import com.velvodor.fenster.ChromeCastUtils
import com.velvodor.fenster.databinding.ExpendedActivityBinding
import com.ixrovel.systemcompat.SystemBarsCompat
import com.ixrovel.themelibrary.CastListener
import com.ixrovel.themelibrary.EntryInterstitialSingletone
import com.ixrovel.themelibrary.FirebaseAnalyticsUtils
import com.ixrovel.themelibrary.FullScreenNativeAdUtils
import com.ixrovel.themelibrary.InterstitialAdAsBackFillContainer
import com.ixrovel.themelibrary.InterstitialAdPreloadedSnippets
import com.ixrovel.themelibrary.InterstitialAdUtils
import com.ixrovel.themelibrary.NativeAdLoadUtils
import com.ixrovel.themelibrary.NativeAdLoaderCallback
import com.ixrovel.themelibrary.RemotConfigUtils
import com.ixrovel.themelibrary.ThemeAppContextImpl
import com.ixrovel.themelibrary.ThemeUtils
import com.ixrovel.themelibrary.ThemeableMediaRouteDialogFactory
import com.ixrovel.themelibrary.UnityInterstitialAdsManager
import com.ixrovel.themelibrary.getKeyPath
import com.ixrovel.themelibrary.getKeyTitle
import es.dmoral.toasty.Toasty
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import kotlin.math.ceil

/**
 * The overrides getVolume, getMax, changeVolume, stopCasting, startCastActivity and
 * bindCastDialogViews work on the selected media route and uiMediaController rather than on this
 * screen's own layout.
 */
class ExpandedControlsActivity : ExpandedControllerActivity(), CastListener {

    /**
     * Inflated in onCreate; loadArtwork, populateNativeAd and the status callback all write into
     * it, so none of them may run before the inflate step.
     */
    private lateinit var binding: ExpendedActivityBinding
    /**
     * Mirrors the interstitial kept in EntryInterstitialSingletone: it is set when
     * loadCastInterstitialAd succeeds or when showInterstitialAdThenFinish fetches the shared ad,
     * and it is cleared on load failure, dismissal or show failure.
     */
    private var interstitialAd: InterstitialAd? = null
    /**
     * Kept together with statusClient so onDestroy unregisters the callback from the same client
     * it was registered on in onCreate, not from whatever client uiMediaController holds later.
     */
    private var statusCallback: RemoteMediaClient.Callback? = null
    private var statusClient: RemoteMediaClient? = null
    /**
     * Nullable so onDestroy can drop it after removing it from the session manager. Only session
     * start (analytics event) and session ending (queue cleanup) do any work; the other callbacks
     * are empty.
     */
    private var sessionManagerListener: SessionManagerListener<CastSession>? =
        object : SessionManagerListener<CastSession> {
            override fun onSessionEnded(session: CastSession, error: Int) {
            }

            override fun onSessionResumed(session: CastSession, wasSuspended: Boolean) {

            }

            override fun onSessionResumeFailed(session: CastSession, error: Int) {

            }

            override fun onSessionStarted(session: CastSession, sessionId: String) {
                // Logged on every session start that happens while this activity is registered as
                // a listener, for example when the user picks a route from the toolbar cast
                // button.
                FirebaseAnalyticsUtils.logEvent(
                    ThemeAppContextImpl.getAppContext(),
                    "cast_to_tv"
                )
            }

            override fun onSessionStarting(session: CastSession) {
            }

            override fun onSessionEnding(session: CastSession) {
                // Clean up the queue before disconnecting from the media player
                try {
                    // Takes every item id in the receiver's queue and removes them all in one
                    // request, with empty custom data. Any exception is swallowed so the session
                    // can still end when the client or queue is already gone.
                    val mediaItems =
                        session.remoteMediaClient?.mediaQueue?.itemIds
                    if (mediaItems != null) {
                        session.remoteMediaClient?.queueRemoveItems(mediaItems, JSONObject())
                    }
                } catch (_: Exception) {
                }

            }

            override fun onSessionStartFailed(session: CastSession, error: Int) {

            }

            override fun onSessionSuspended(session: CastSession, reason: Int) {

            }

            override fun onSessionResuming(session: CastSession, sessionId: String) {

            }
        }

    companion object {
        const val FLAG_NONE = 0
    }

    /**
     * Filled in onCreate from the current item's metadata under getKeyPath(); it becomes null when
     * there is no current item or the key is absent.
     */
    private var contentId: String? = ""
    /**
     * Null until onCreate obtains the shared instance, which is why dispatchKeyEvent and
     * stopCasting check it before use.
     */
    private var castContext: CastContext? = null

    /**
     * Resolves the unit id from remote config and falls back to the bundled resource string when
     * that value is null or empty, so the non-null assertion holds after the fallback. A loaded ad
     * is cached in CastNativeAdSingleton, and onCreate checks that cache first, so a later visit
     * to this screen reuses it. Load failures and any thrown error are ignored and the panel
     * simply stays hidden.
     */
    private fun loadNativeAd() {
        try {
            var yourAdUnitId = RemotConfigUtils.getNativeAdUnitId(this)
            if (TextUtils.isEmpty(yourAdUnitId)) {
                yourAdUnitId = getString(com.ixrovel.themelibrary.R.string.native_ad_unit_id)
            }

            val nativeAdLoadUtils = NativeAdLoadUtils()
            nativeAdLoadUtils.loadNativeAd(yourAdUnitId!!, object : NativeAdLoaderCallback {
                override fun onAdLoaded(loadedNativeAd: NativeAd) {
                    CastNativeAdSingleton.setNativeAd(loadedNativeAd);
                    populateNativeAd(loadedNativeAd)
                }

                override fun onAdFailed() {}
            }
            )
        } catch (_: Throwable) {}
    }

    /**
     * Binds views supplied by the caller to the same uiMediaController. The play/pause toggle is
     * bound only when all three drawables resolve, and each optional view is skipped when null, so
     * a caller can pass only the parts it has.
     */
    override fun bindCastDialogViews(
        imageButton: ImageButton, tvName: TextView?,
        muteButton: ImageView?, seekbar: SeekBar?
    ) {
        val play: Drawable? = resources.getDrawable(androidx.mediarouter.R.drawable.mr_media_play_dark)
        val pause: Drawable? = resources.getDrawable(androidx.mediarouter.R.drawable.mr_media_pause_dark)
        val stop: Drawable? = resources.getDrawable(androidx.mediarouter.R.drawable.mr_media_pause_dark)
        if (play != null && pause != null && stop != null) {
            uiMediaController.bindImageViewToPlayPauseToggle(
                imageButton,
                play,
                pause,
                stop,
                null,
                false
            )
        }

        if (tvName != null)
            uiMediaController.bindTextViewToMetadataOfCurrentItem(tvName, getKeyTitle())
        if (muteButton != null)
            uiMediaController.bindImageViewToMuteToggle(muteButton)
        if (seekbar != null)
            uiMediaController.bindSeekBar(seekbar)
    }

    /**
     * Lets the cast context consume volume keys first. When it handles the event, the key goes no
     * further; otherwise the activity's normal dispatch runs.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (castContext != null) {
            if (castContext!!.onDispatchVolumeKeyEventBeforeJellyBean(event)) {
                return true
            }
        }
        return super.dispatchKeyEvent(event)
    }

    /**
     * Reported in the selected route's own units, from 0 up to the value getMax returns.
     */
    override fun getVolume(): Int {
        val selector = MediaRouter.getInstance(this)
        return selector.selectedRoute.volume
    }

    override fun getMax(): Int {
        val selector = MediaRouter.getInstance(this)
        return selector.selectedRoute.volumeMax
    }

    /**
     * Treats the input as a percentage and scales it to the route's range with integer arithmetic.
     * With volumeMax 20, an input of 50 gives 50*20/100 = 10, and an input of 33 gives 660/100 =
     * 6.
     */
    override fun changeVolume(volume: Int) {
        val selector = MediaRouter.getInstance(this)
        val scaledVolume = volume * selector.selectedRoute.volumeMax / 100
        val castVolume = ceil(scaledVolume.toDouble()).toInt()
        selector.selectedRoute.requestSetVolume(castVolume)
    }

    /**
     * Enabled from the start, so every back press handled by the dispatcher reaches the
     * onBackPressed override below and exits through the ad chain instead of finishing directly.
     */
    private val legacyBackCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            @Suppress("DEPRECATION")
            onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onBackPressedDispatcher.addCallback(this, legacyBackCallback)
        // Adds one to the counter held by InterstitialAdDisplayUtils each time this screen is
        // created.
        InterstitialAdDisplayUtils.setPendingAdTime(
            InterstitialAdDisplayUtils.getPendingAdTime() + 1
        )
        // Lets the layout draw under status and navigation bars that are both made fully
        // transparent.
        window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        SystemBarsCompat.setStatusBarColor(window, Color.TRANSPARENT)
        SystemBarsCompat.setNavigationBarColor(window, Color.TRANSPARENT)

        // Must come before every findViewById-style access below, because all later bindings use
        // binding's views.
        binding = ExpendedActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Obtains the shared cast context, then registers the session listener on it; onDestroy
        // removes the same listener.
        castContext = CastContext.getSharedInstance(this)
        Log.d("castdata", "onCreate: 0")
        // Captured once. When no session is active it is null, so the header stays empty and no
        // status callback is registered.
        val remoteMediaClient = uiMediaController.remoteMediaClient
        sessionManagerListener?.let {
            castContext?.sessionManager?.addSessionManagerListener(
                it,
                CastSession::class.java
            )
        }

        // The toolbar's navigation icon uses the same ad-then-finish exit as back and the home
        // menu item.
        binding.toolbar.setNavigationOnClickListener { view ->
            Log.d("castdata", "onCreate: ")
            showInterstitialAdThenFinish()
        }

        Log.d("castdata", "onCreate: 1")

        // Preloads an interstitial only for non-premium users with interstitials enabled, so one
        // can be ready by the time the user leaves.
        if (!ThemeUtils.isPremiumUser(this) && ThemeUtils.isInterstitialEnabled()) {
            loadCastInterstitialAd()
        }

        // Hidden until populateNativeAd makes it visible; premium users never reach that call, so
        // it stays hidden for them.
        binding.nativeAd.root.visibility = View.GONE

        if (!ThemeUtils.isPremiumUser(this)) {
            if (CastNativeAdSingleton.getNativeAd() != null) {
                populateNativeAd(CastNativeAdSingleton.getNativeAd())
            } else {
                lifecycleScope.launch(Dispatchers.Default) {
                    loadNativeAd()
                }
            }
        }

        // Binds the main play/pause button in the same way as bindCastDialogViews, but with this
        // library's player drawables; the toggle is again bound only when all three drawables
        // resolve.
        val play: Drawable? = resources.getDrawable(com.ixrovel.themelibrary.R.drawable.ic_new_player_play)
        val pause: Drawable? = resources.getDrawable(com.ixrovel.themelibrary.R.drawable.ic_new_player_ipause)
        val stop: Drawable? = resources.getDrawable(com.ixrovel.themelibrary.R.drawable.ic_new_player_ipause)

        if (play != null && pause != null && stop != null) {
            uiMediaController.bindImageViewToPlayPauseToggle(
                binding.playPauseButton,
                play,
                pause,
                stop,
                null,
                false
            )
        }
        // 10000 ms, so each forward or rewind tap skips 10 seconds.
        val time = 10000L

        uiMediaController.bindViewToForward(binding.forward10Button, time);
        uiMediaController.bindViewToRewind(binding.rewind10Button, time);


        // From here on, uiMediaController keeps seek bar, duration, position, mute icon and title
        // in step with the receiver without further code in this class.
        uiMediaController.bindSeekBar(binding.seekBar)
        uiMediaController.bindTextViewToStreamDuration(binding.totalTime)
        uiMediaController.bindTextViewToStreamPosition(binding.currentTime,false)
        uiMediaController.bindImageViewToMuteToggle(binding.muteIcon)
        uiMediaController.bindTextViewToMetadataOfCurrentItem(binding.videoTitle, getKeyTitle())

        Log.d("castdata", "onCreate: 2")
        // Declared as var because the status callback below reassigns them from the client's
        // latest current item.
        var currentItem = remoteMediaClient?.currentItem
        var selectedMedia = currentItem?.media
        var metadata = selectedMedia?.metadata
        loadArtwork(metadata)
        contentId = metadata?.getString(getKeyPath())
        binding.toolbar.title = metadata?.getString(MediaMetadata.KEY_TITLE)
        binding.toolbar.subtitle = metadata?.getString(MediaMetadata.KEY_SUBTITLE)
        // Installed after title and subtitle are set. It makes the toolbar the action bar, so
        // onCreateOptionsMenu and the home item in onOptionsItemSelected act on it.
        setSupportActionBar(binding.toolbar);


        if (remoteMediaClient != null) {
            // Media errors show an error toast. Each status update re-reads the current item and
            // redraws artwork, title and subtitle, so moving to another queue item updates the
            // header. The also block records callback and client for onDestroy.
            remoteMediaClient.registerCallback(
                object : RemoteMediaClient.Callback() {
                    override fun onMediaError(error: MediaError) {
                        super.onMediaError(error)
                        Toasty.error(applicationContext, applicationContext.getString(com.ixrovel.themelibrary.R.string.something_went_wrong_with_file), Toast.LENGTH_SHORT).show()
                    }

                    override fun onStatusUpdated() {
                        super.onStatusUpdated()
                        currentItem = remoteMediaClient.currentItem
                        selectedMedia = currentItem?.media
                        metadata = selectedMedia?.metadata

                        loadArtwork(metadata)
                        binding.toolbar.title = metadata?.getString(MediaMetadata.KEY_TITLE)
                        binding.toolbar.subtitle = metadata?.getString(MediaMetadata.KEY_SUBTITLE)
                    }
                }.also { statusCallback = it; statusClient = remoteMediaClient })
        }
        Log.d("castdata", "onCreate: 4")

        binding.playlistButton.setOnClickListener { view ->
            Log.d("castdata", "onCreate: 49")
            // Opens the queue bottom sheet over this activity.
            CastQueueBottomSheet.show(this)
        }
    }

    /**
     * Reached through legacyBackCallback; it does not call super, so the activity closes only from
     * inside showInterstitialAdThenFinish.
     */
    override fun onBackPressed() {
        showInterstitialAdThenFinish()
    }

    /**
     * Undoes both registrations from onCreate and nulls the fields, so a second pass finds nothing
     * to remove. Any thrown error during teardown is ignored.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            statusCallback?.let { callback -> statusClient?.unregisterCallback(callback) }
            statusCallback = null
            statusClient = null
            // Remove session manager listener
            castContext?.let { context ->
                sessionManagerListener?.let { listener ->
                    context.sessionManager?.removeSessionManagerListener(listener, CastSession::class.java)
                    sessionManagerListener = null
                }
            }

        } catch (_: Throwable) {
        }
    }

    /**
     * Clears the receiver's queue and then unselects the route with the stopped reason, which ends
     * casting. Both steps share one try block, so if the queue removal throws, the unselect is
     * skipped as well.
     */
    override fun stopCasting() {
        try {
            castContext?.sessionManager?.currentCastSession?.let { session ->
                session.remoteMediaClient?.mediaQueue?.itemIds?.let { itemIds ->
                    session.remoteMediaClient?.queueRemoveItems(itemIds, JSONObject());
                }
            }

            val selector = MediaRouter.getInstance(this)
            selector.unselect(MediaRouter.UNSELECT_REASON_STOPPED)
        } catch (_: Exception) {
        }
    }

    override fun startCastActivity() {
    }

    /**
     * Chooses the image by media type. Movies and photos load the URL stored under
     * ChromeCastUtils.getKeyPath(). Music tracks load the stored thumbnail path, centre-cropped
     * with a 10% preview and the placeholder on error, and only when that path is non-null. Other
     * media types, and a null path, leave the current thumbnail untouched. Glide is given the
     * application context, so the request follows the application's lifecycle, not this
     * activity's.
     */
    private fun loadArtwork(metaData: MediaMetadata?) {
        metaData?.let { metadata ->
            if (metadata.mediaType == MediaMetadata.MEDIA_TYPE_MOVIE ||
                metadata.mediaType == MediaMetadata.MEDIA_TYPE_PHOTO
            ) {
                val url = metadata.getString(ChromeCastUtils.getKeyPath())
                Glide.with(applicationContext)
                    .load(url)
                    .placeholder(com.velvodor.fenster.R.drawable.music_cast_placeholder)
                    .into(binding.thumbnail)
            } else if (metadata.mediaType == MediaMetadata.MEDIA_TYPE_MUSIC_TRACK) {
                val url = metadata.getString(ChromeCastUtils.getKeyThumbnailPath())
                Log.d("castdata", "setImageBitmap: $url")
                if (url != null) {
                    val request = Glide.with(applicationContext)
                        .load(Uri.parse(url))
                        .placeholder(com.velvodor.fenster.R.drawable.music_cast_placeholder)
                        .error(com.velvodor.fenster.R.drawable.music_cast_placeholder)
                        .centerCrop()
                        .thumbnail(0.1f)
                    request
                        .into(binding.thumbnail)
                }
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The action bar's home arrow takes the same exit path and reports the item as handled.
        if (item.itemId == android.R.id.home) {
            Log.d("castdata", "onOptionsItemSelected: ")
            showInterstitialAdThenFinish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * The panel is made visible even when the ad is null, with only the body and call-to-action
     * views attached. With an ad, the body is shown only when it has text. The asset views are
     * assigned before registerNativeAd, and the icon is hidden when the ad has no icon or the icon
     * has no drawable.
     */
    private fun populateNativeAd(unifiedNativeAd: NativeAd?) {
        val adView = binding.nativeAd.root
        adView.visibility = View.VISIBLE
        adView.callToActionView = binding.nativeAd.callToAction
        adView.bodyView = binding.nativeAd.body
        binding.nativeAd.root.visibility = View.VISIBLE
        unifiedNativeAd?.let { nativeAd ->
            binding.nativeAd.root.visibility = View.VISIBLE

            if (nativeAd.body.isNullOrEmpty().not()){
                binding.nativeAd.body.text = nativeAd.body
                binding.nativeAd.body.visibility = View.VISIBLE
            }
            binding.nativeAd.headline.text = nativeAd.headline
            binding.nativeAd.callToAction.text = nativeAd.callToAction

            adView.setHeadlineView(binding.nativeAd.headline)
            adView.callToActionView = binding.nativeAd.callToAction
            adView.iconView = binding.nativeAd.appIcon

            try {
                // The AdChoices view is looked up by id inside the panel; if the lookup fails or
                // finds nothing, the ad is still registered without it.
                binding.nativeAd.root.findViewById<AdChoicesView>(com.ixrovel.themelibrary.R.id.native_ad_choices)
                    ?.let { adChoicesView ->
                        adView.adChoicesView = adChoicesView
                    }
            } catch (_: Exception) { }

            adView.registerNativeAd(nativeAd, binding.nativeAd.mediaView)
            if (nativeAd.icon == null) {
                adView.iconView?.visibility = View.GONE
            } else {
                if (nativeAd.icon?.drawable == null) {
                    adView.iconView?.visibility = View.GONE
                } else {
                    (adView.iconView as ImageView?)?.setImageDrawable(
                        nativeAd.icon
                            ?.drawable
                    )
                    adView.iconView?.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * The route button set up by CastButtonFactory gets a themed dialog factory when its action
     * view is a MediaRouteButton; any other view is left as it is. Returning true keeps the menu
     * shown.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        menuInflater.inflate(com.ixrovel.themelibrary.R.menu.expanded_controller, menu)
        CastButtonFactory.setUpMediaRouteButton(
            this,
            menu,
            com.ixrovel.themelibrary.R.id.media_route_menu_item
        ).actionView.let { view ->
            (view as? MediaRouteButton)?.setDialogFactory(ThemeableMediaRouteDialogFactory(this, false))
        }
        return true
    }

    /**
     * Tries the ad sources in a fixed order: the preloaded snippet ad, then the shared
     * interstitial, then the Unity manager, then the backfill container, then the full-screen
     * native ad. The first available source is shown and the method returns, and finish runs later
     * from that ad's dismissal callback. When no source has an ad, the activity finishes at once.
     */
    private fun showInterstitialAdThenFinish() {
        if (InterstitialAdPreloadedSnippets.isAdAvailable()) {
            InterstitialAdPreloadedSnippets.showInterstitialAd(
                this,
                object : InterstitialAdEventCallback {
                    override fun onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent()
                        GameThemeUtils.sessionFlagA = false
                        this@ExpandedControlsActivity.finish()
                    }
                },
                false
            )
            return
        }

        // Reads the ad that loadCastInterstitialAd, or another screen, stored in the shared
        // holder.
        interstitialAd = EntryInterstitialSingletone.getInstance().getInterstitialAd()
        Log.d("castdata", "Interstitial ad is not ready yet $interstitialAd")
        val ad = interstitialAd
        if (ad != null) {
            InterstitialAdDisplayUtils.showInterstitial(
                this,
                ad,
                object : InterstitialAdEventCallback {
                    override fun onAdDismissedFullScreenContent() {
                        Log.d("castdata", "Ad was dismissed 23")
                        GameThemeUtils.sessionFlagA = false
                        // An interstitial is shown only once, so both the shared holder and the
                        // field are cleared before finishing; the next exit then looks further
                        // down the chain or uses a fresh load.
                        EntryInterstitialSingletone.getInstance().setInterstitialAd(null)
                        interstitialAd = null
                        finish()
                    }

                    // Clears both references, so a later exit attempt skips this source and moves
                    // on to the following ones in the chain.
                    override fun onAdFailedToShowFullScreenContent(adError: FullScreenContentError) {
                        super.onAdFailedToShowFullScreenContent(adError)
                        Log.d("castdata", "Ad failed to show 23")
                        GameThemeUtils.sessionFlagA = false
                        interstitialAd = null
                        EntryInterstitialSingletone.getInstance().setInterstitialAd(null)
                    }

                    override fun onAdShowedFullScreenContent() {
                        Log.d("castdata", "Ad showed fullscreen content 23")
                    }
                }
            )
            return
        }

        if (UnityInterstitialAdsManager.isAdLoaded()) {
            UnityInterstitialAdsManager.getOrCreate(this).showAd(
                object : InterstitialAdEventCallback {
                    override fun onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent()
                        GameThemeUtils.sessionFlagA = false
                        this@ExpandedControlsActivity.finish()
                    }
                }
            )
            return
        }

        val backFillContainer = InterstitialAdAsBackFillContainer
        // The backfill container is queried and shown with the flag set to true.
        if (backFillContainer.hasBackFillAd(true)) {
            backFillContainer.showBackFillInterstitialAd(
                this,
                object : InterstitialAdEventCallback {
                    override fun onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent()
                        GameThemeUtils.sessionFlagA = false
                        this@ExpandedControlsActivity.finish()
                    }
                },
                true
            )
            return
        }

        val fullScreenUtils = FullScreenNativeAdUtils
        if (fullScreenUtils.isFullScreenAdAvailable) {
            fullScreenUtils.showFullScreenAd(
                this,
                object : InterstitialAdEventCallback {
                    override fun onAdDismissedFullScreenContent() {
                        GameThemeUtils.sessionFlagA = false
                        this@ExpandedControlsActivity.finish()
                    }
                }
            )
            return
        }

        finish()
    }

    /**
     * Returns early when the shared holder already has an ad, so at most one interstitial is
     * loaded for the holder at a time. A successful load is stored in both the field and the
     * shared holder, which is where showInterstitialAdThenFinish looks for it.
     */
    private fun loadCastInterstitialAd() {
        if (EntryInterstitialSingletone.getInstance().getInterstitialAd() != null) {
            return
        }

        lifecycleScope.launch(Dispatchers.Default) {
            val adsId = RemotConfigUtils.getInterstitialAdUnitId(this@ExpandedControlsActivity)
            // The ad unit id is read in the background, the ad itself is requested on the main thread
            withContext(Dispatchers.Main) {
                InterstitialAdUtils.loadAd(
                    adsId!!,
                    this@ExpandedControlsActivity,
                    object : InterstitialAdUtils.CustomInterstitialAdLoadCallback() {
                        override fun onAdLoaded(ad: InterstitialAd) {
                            interstitialAd = ad
                            EntryInterstitialSingletone.getInstance().setInterstitialAd(interstitialAd)
                            interstitialAd?.setAdEventCallback(object : InterstitialAdEventCallback {
                                // Each paid event is passed to ThemeUtils.logAdRevenue together
                                // with the ad's unit id, response info and the interstitial ad
                                // type.
                                override fun onAdPaid(value: AdValue) {
                                    super.onAdPaid(value)
                                    ThemeUtils.logAdRevenue(
                                        this@ExpandedControlsActivity,
                                        value,
                                        interstitialAd?.adUnitId,
                                        interstitialAd?.responseInfo,
                                        ThemeUtils.AD_TYPE_INTERSTITIAL,
                                        interstitialAd
                                    )
                                }
                            })
                        }

                        // Clears both references so no exit path tries to show an ad that failed
                        // to load. The Unity load callbacks below do nothing here.
                        override fun onAdFailedToLoad(adError: LoadAdError?) {
                            super.onAdFailedToLoad(adError)
                            Log.d("castdata", "Interstitial ad failed to load: ${adError?.message}")
                            interstitialAd = null
                            EntryInterstitialSingletone.getInstance().setInterstitialAd(null)
                        }

                        override fun onUnityAdFailedToLoad() {}

                        override fun onUnityAdLoaded() {}
                    },
                    false,
                    false
                )
            }
        }
    }

}
