/*
 * Runs the splash screen: it asks for consent, starts Mobile Ads and reads remote and stored
 * settings, tries to show one full-screen entry ad (or a backfill ad when the entry load fails),
 * then opens the main or permission screen. onCreate calls configureWindow, which starts the
 * consent flow. initAdsOnce then lays out the screen, arms a 4-second guard, starts Mobile Ads and
 * runs loadEntryConfigAndStart on a background thread, which requests the entry ad. Load results
 * come back through onAdReady, onLoadResult, onLoaded and onFailed. The shared flags adShown and
 * appStarted let the first of ad, timeout, back press or failure claim the splash so later events
 * stand down. proceedToApp defers launching while the activity is paused and inactive.
 */
package com.ixrovel.music.videoplayer

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.example.game_lib.GameThemeUtils
import com.example.game_lib.InterstitialAdDisplayUtils
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAd
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAdEventCallback
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform
import com.velvodor.fenster.activity.MyApplication
import com.zenlalin.core_pulgin.BackFillInterstitialLoadListerner
import com.ixrovel.music.LtoActivity
import com.ixrovel.music.initializeMobileAds
import com.ixrovel.music.migrateSplashData
import com.ixrovel.music.appDetails.AllowedPermissionScreen
import com.ixrovel.systemcompat.SystemBarsCompat
import com.ixrovel.themelibrary.AdsInitState
import com.ixrovel.themelibrary.AppOpenEvent
import com.ixrovel.themelibrary.AppThemePrefrences
import com.ixrovel.themelibrary.BannerManager
import com.ixrovel.themelibrary.BaseActivityParent
import com.ixrovel.themelibrary.CoroutineThread
import com.ixrovel.themelibrary.DelayUtils
import com.ixrovel.themelibrary.EntryInterstitialSingletone
import com.ixrovel.themelibrary.InterstitialAdAsBackFillContainer
import com.ixrovel.themelibrary.InterstitialAdUtils
import com.ixrovel.themelibrary.RateUs
import com.ixrovel.themelibrary.RemotConfigUtils
import com.ixrovel.themelibrary.ThemeAppContextImpl
import com.ixrovel.themelibrary.ThemeUtils
import com.ixrovel.themelibrary.fetchInstallReferrer
import com.ixrovel.themelibrary.runOnUiDispatcherWithLifecycle
import com.ixrovel.themelibrary.ad.AdLoadUtils
import com.ixrovel.themelibrary.listener.InterstitialLoadListerner
import com.ixrovel.themelibrary.ui.AppProgressWheel
import com.ixrovel.themelibrary.R
import com.ixrovel.music.videoplayer.R as AppR
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Implements both load listeners so that AdLoadUtils and InterstitialAdAsBackFillContainer report
 * back to this activity, which is handed to them through a WeakReference.
 */
class SplashKotlin : BaseActivityParent(), SystemBarsCompat.SelfManaged, InterstitialLoadListerner,
    BackFillInterstitialLoadListerner {

    /**
     * Launch flags are read from the starting intent in setupContentView and default to false.
     * They are passed to LtoActivity.launch, and fromNotification and fromDeeplink also skip the
     * entry ad request.
     */
    private var fromNotification: Boolean = false
    private var fromMusic: Boolean = false
    private var openPlaylistBottomSheet: Boolean = false
    private var isSlidingOpen: Boolean = false
    /**
     * Delay used by scheduleProceed. Every assignment in this class sets it to zero, so the
     * scheduled proceed runs without a wait.
     */
    private var navigationDelay: Long = 0L
    /**
     * Set to the creation time in onCreate. When an ad is shown or the timeout fires, it is
     * overwritten with now minus itself, so from then on it holds elapsed milliseconds: created at
     * 1000, ad at 3500 gives 2500.
     */
    private var startTime: Long = 0
    private var remoteWaitMillis: Long = 0L
    /**
     * adShown and appStarted together mark the splash as claimed. Once either is true, the timeout
     * guard, ad callbacks, delayed entry request and back press no longer start another ad or
     * navigation.
     */
    private var adShown = false
    private var appStarted = false

    /**
     * Keeps requestEntryAd to a single load request even if it is reached again.
     */
    private var entryAdRequested = false
    /**
     * Only the first entry-load failure in onLoadResult is acted on; later calls return early.
     */
    private var entryCallbackReceived = false
    /**
     * paused is set in onPause. resumePending records that proceedToApp was reached while paused
     * and not active, so onPostResume launches the next screen instead.
     */
    private var paused = false
    private var resumePending = false
    private var consentInformation: ConsentInformation? = null
    private var progressWheel: AppProgressWheel? = null

    private var backFillShowing = false
    /**
     * entryAdFailed and backFillFailed together let onFailed proceed only once both the entry load
     * and the backfill load have failed.
     */
    private var entryAdFailed = false
    private var backFillFailed = false
    /**
     * Read through isBackFillEnabled. When true, an entry-load failure triggers a backfill
     * interstitial load instead of proceeding.
     */
    private var interstitialAsBackFillEnabled = false
    /**
     * Cached referer read in initAdsOnce. When it is non-empty, the install-referrer lookup is
     * skipped.
     */
    private var premiumReferer = ""

    // ✅ Guard: the consent flow can reach initAdsOnce() from several callbacks
    private val adsInitStarted = AtomicBoolean(false)

    private var fromDeeplink = false

    /**
     * Picks the layout, reads the launch extras and resets splash-wide state. It runs from
     * initAdsOnce and, when consent rules out ads, from requestConsent. Layout errors are
     * swallowed so the splash continues with whatever view exists.
     */
    private fun setupContentView() {
        try {
            if (ThemeUtils.isAndroid10OrHigher()
            ) {
                setContentView(AppR.layout.activity_splash_revamp)

                // Hide bottom navigation bar immediately for API 30+ before splash appears
                try {
                    // On API 30 and up the window draws behind the system bars and the navigation
                    // bar is hidden, returning only briefly on a swipe. Failures here are ignored
                    // so layout still proceeds.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        window.setDecorFitsSystemWindows(false)
                        window.insetsController?.hide(WindowInsets.Type.navigationBars())
                        window.insetsController?.setSystemBarsBehavior(
                            WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                        )
                    }
                } catch (_: Throwable) {}

                // The status bar colour and splash image are set only for the revamped layout.
                window.statusBarColor = Color.parseColor("#212121")
                findViewById<ImageView>(AppR.id.imageView2)
                    .setImageResource(R.drawable.splash_rocks_4)
            } else {

                try {
                    setContentView(AppR.layout.activity_splash)
                } catch (e: Exception) {

                }
            }
        } catch (_: Throwable) {
        }
        // Each extra is read only when present, so a missing key keeps the false default.
        if (intent != null && intent.hasExtra("FROM_NOTIFICATION")) {
            fromNotification = intent.getBooleanExtra("FROM_NOTIFICATION", false)
        }
        if (intent != null && intent.hasExtra("FROM_MUSIC")) {
            fromMusic = intent.getBooleanExtra("FROM_MUSIC", false)
        }

        if (intent != null && intent.hasExtra("OPEN_PLAYLIST_BOTTOM_SHEET")) {
            openPlaylistBottomSheet =
                intent.getBooleanExtra("OPEN_PLAYLIST_BOTTOM_SHEET", false)
        }

        if (intent != null && intent.hasExtra("IS_SLIDING_OPEN")) {
            isSlidingOpen = intent.getBooleanExtra("IS_SLIDING_OPEN", false)
        }
        if (intent != null && intent.hasExtra("FROM_DEEPLINK")) {
            fromDeeplink = intent.getBooleanExtra("FROM_DEEPLINK", false)
        }
        MyApplication.setSplashData(null)

        // The wheel is looked up after the layout is set. It stays null if the layout lacks it,
        // and every use goes through a safe call.
        progressWheel = findViewById(AppR.id.appProgressDialog)
        RateUs.ratingDone = false

    }

    // ── UMP Consent Information with fast-path ───────────────────────────
    private fun requestConsent() {
        // Ads can be started from three places: the fast path below, the form callback after a
        // successful update, and the update's failure callback. The guard in initAdsOnce keeps
        // that to one start, and any exception here is swallowed.
        try {
            val params = ConsentRequestParameters
                .Builder()
                .setTagForUnderAgeOfConsent(false)
                .build()

            // The !! on the app context throws when ThemeAppContextImpl has none, and the outer
            // catch absorbs it.
            consentInformation = UserMessagingPlatform.getConsentInformation(
                ThemeAppContextImpl.getAppContext()!!
            )
            consentInformation!!.requestConsentInfoUpdate(
                this,
                params,
                {
                    // When consent still forbids ads and no ad start has happened, the splash
                    // skips ads entirely: it lays out the screen and proceeds at once.
                    UserMessagingPlatform.b(this) { _: FormError? ->
                        if (consentInformation!!.canRequestAds()) {
                            initAdsOnce()
                        } else if (!adsInitStarted.get()) {
                            setupContentView()
                            navigationDelay = 0L
                            proceedToApp()
                        }
                    }
                },
                { _: FormError? ->
                    initAdsOnce()
                })

            // Fast path: consent saved from an earlier run may already permit ads, so the ad start
            // does not wait for the network update.
            if (consentInformation!!.canRequestAds()) {
                initAdsOnce()
            }

        } catch (e: Throwable) {}

    }

    /**
     * Starts MobileAds init exactly once. Using AtomicBoolean because the
     * consent flow may call this more than once.
     */
    private fun initAdsOnce() {
        // getAndSet returns the OLD value — false on first call, true on subsequent calls
        if (adsInitStarted.getAndSet(true)) return

        // The referer is read off the UI thread. Everything that touches views runs in
        // onPostExecute, tied to this activity's lifecycle by executeForActivityLifeCycle.
        object : CoroutineThread() {
            override fun doInBackground() {
                // Read cached premium referer
                premiumReferer = AppThemePrefrences.readString(
                    ThemeAppContextImpl.getAppContext(),
                    "premium_referer"
                )
            }

            override fun onPostExecute() {
                // The layout must exist before loadEntryConfigAndStart, because its onPostExecute
                // spins the progress wheel found here.
                setupContentView()

                // 4-second timeout guard
                startTimeoutTimer()

                // Arm RC callback for log only — we are NOT waiting, just observing
                RemotConfigUtils.addFetchListener {
                    Log.d(
                        "SPLASH_FLOW",
                        "SPLASH_RC_CALLBACK_RECEIVED at +${System.currentTimeMillis() - startTime}ms"
                    )
                    this@SplashKotlin.runOnUiThread {
                        Log.d("SPLASH_FLOW", "RC_ARRIVED storing for onboarding")
                    }
                }

                // ✅ Load entry config + start ads immediately
                if (!appStarted && !adShown) {
                    loadEntryConfigAndStart()
                }

                // Start ads right here — no waiting for RC
                initializeMobileAds {
                    // Runs after Mobile Ads finishes initializing. Preloading later interstitials
                    // starts only when the remote delay is positive, so zero or a negative value
                    // means no preload from here.
                    AdsInitState.markInitialized()
                    // Start preloading interstitials after the configured delay
                    val onboardingDelay = RemotConfigUtils.getPreloadStartOnSplash()
                    if (onboardingDelay > 0L) {
                        object : DelayUtils() {
                            override fun onCompleted() {
                                runCatching {
                                    Log.d("SPLASH_FLOW", "onCompleted: startPreload ")
                                    InterstitialAdUtils.startPreload()
                                }
                            }
                        }.start(onboardingDelay)
                    }
                    Log.d("SPLASH_FLOW", "ADS_INIT_COMPLETE")
                }


                // Install-referrer routing runs only for a live activity with no cached referer.
                // The callback receives a class name, opens that class with the open-main flag and
                // finishes the splash; an unknown class becomes a RuntimeException.
                if (!ThemeUtils.isActivityAlive(this@SplashKotlin) || !TextUtils.isEmpty(premiumReferer)) return
                fetchInstallReferrer(premiumReferer) { activity ->
                    try {
                        val intent = Intent(this@SplashKotlin, Class.forName(activity))
                        intent.putExtra(ThemeUtils.openMainActivityAction, true)
                        startActivity(intent)
                        finish()
                    } catch (e: ClassNotFoundException) {
                        throw RuntimeException(e)
                    }
                }
            }
        }.executeForActivityLifeCycle(this)
    }

    /**
     * Callback for the entry interstitial. Dismissal and show failure both clear the global
     * full-screen flag and proceed with no delay, so the app opens whether or not the ad
     * displayed.
     */
    private fun createEntryAdCallback(): InterstitialAdEventCallback {
        return object : InterstitialAdEventCallback {
            override fun onAdImpression() {
                super.onAdImpression()
                Log.d("SPLASH_FLOW", "AD_IMPRESSION")
            }
            override fun onAdShowedFullScreenContent() {
                Log.d("SPLASH_FLOW", "AD_SHOWED_FULL_SCREEN")
            }

            override fun onAdDismissedFullScreenContent() {
                super.onAdDismissedFullScreenContent()
                GameThemeUtils.isFullScreenAdShowing = false
                Log.d("app_open_tag", "onAdDismissedFullScreenContent main")
                Log.d("SPLASH_FLOW", "AD_DISMISSED proceeding to app")
                navigationDelay = 0L
                proceedToApp()
            }

            override fun onAdFailedToShowFullScreenContent(adError: FullScreenContentError) {
                super.onAdFailedToShowFullScreenContent(adError)
                Log.d("SPLASH_FLOW", "AD_FAILED_TO_SHOW error=${adError.c()}")
                GameThemeUtils.isFullScreenAdShowing = false
                navigationDelay = 0L
                proceedToApp()
            }
        }
    }

    /**
     * Makes system bar backgrounds transparent and clears BannerManager.instance. It then begins
     * the consent flow, which drives the rest of the splash.
     */
    private fun configureWindow() {
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
        window.navigationBarColor = Color.TRANSPARENT
        BannerManager.instance = null
        requestConsent()

    }

    /**
     * Passes the online flag computed in loadEntryConfigAndStart to migrateSplashData.
     */
    private fun storeOnlineState(isDeviceOnline: Boolean) {
        migrateSplashData(isDeviceOnline)
    }

    /**
     * Shows the loaded backfill ad unless the splash is already claimed or inactive. Setting
     * adShown first makes a late entry ad or the timeout stand down. When splash entry ads are off
     * or media access is missing, it proceeds straight away.
     */
    private fun showBackFillAd() {
        Log.d("SPLASH_FLOW", "SHOW_BACKFILL_ATTEMPT appStarted=$appStarted active=${isActive} adHasShown=$adShown")
        Log.d("app_open_tag", "${isActive} showBackFillAd: ${appStarted} ${adShown}")
        if (appStarted || !isActive) return
        if (adShown) return
        Log.d("SPLASH_FLOW", "BACKFILL_SHOWING")
        adShown = true
        progressWheel?.stopSpinning()
        backFillShowing = true
        InterstitialAdAsBackFillContainer.setForceShow(true)
        if (RemotConfigUtils.isEntryAdOnSplashEnabled() && ThemeUtils.hasMediaAccess(this))
        {
            GameThemeUtils.isFullScreenAdShowing = true
            AppOpenEvent.setAdShown(true)
            startTime = System.currentTimeMillis() - startTime
            AppOpenEvent.setElapsedTime(startTime)
            AppOpenEvent.setAdType("back_fill")
            AppOpenEvent.setAdUnitId(InterstitialAdAsBackFillContainer.getAdUnitId())
            // Dismissal and show failure both reset the full-screen flag and proceed with no
            // delay, so the app opens either way.
            InterstitialAdAsBackFillContainer.showBackFillInterstitialAd(
                this,
                object : InterstitialAdEventCallback {
                    override fun onAdShowedFullScreenContent() {
                    }

                    override fun onAdImpression() {
                        super.onAdImpression()
                    }

                    override fun onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent()
                        GameThemeUtils.isFullScreenAdShowing = false
                        Log.d("entry_tag", "onAdDismissedFullScreenContent")
                        navigationDelay = 0L
                        proceedToApp()
                    }

                    override fun onAdFailedToShowFullScreenContent(adError: FullScreenContentError) {
                        super.onAdFailedToShowFullScreenContent(adError)
                        Log.d("SPLASH_FLOW", "BACKFILL_AD_FAILED_TO_SHOW error=${adError.c()}")
                        GameThemeUtils.isFullScreenAdShowing = false
                        navigationDelay = 0L
                        proceedToApp()
                    }
                }
                ,true
            )
        }
        else {
            navigationDelay = 0L
            proceedToApp()
        }

    }

    /**
     * Posts proceedToApp after navigationDelay, bound to this activity's lifecycle. runCatching
     * keeps a failure in the launch from escaping the timer.
     */
    private fun scheduleProceed()
    {
        object : DelayUtils() {
            override fun onCompleted() {
                Log.d("app_open_tag", "onCompleted: ")
                runCatching {
                    proceedToApp()
                }
            }
        }.startWithLifecycle(this, navigationDelay)
    }

    /**
     * Chooses the destination. With media access the main flow starts through LtoActivity with the
     * launch flags; otherwise the permission screen opens and the splash finishes. Nothing happens
     * when the activity is not active.
     */
    private fun launchMainScreen() {
        if (!isActive) return

        if (ThemeUtils.hasMediaAccess(this)) {

            LtoActivity.launch(
                this, fromNotification,
                fromMusic, openPlaylistBottomSheet, isSlidingOpen, fromDeeplink
            )
        } else {
            startActivity(Intent(this, AllowedPermissionScreen::class.java))
            finish()
        }
    }

    /**
     * Upper bound on how long the splash waits for any ad outcome before opening the app.
     */
    private val TIMEOUT_MS = 4_000L

    /**
     * Started from initAdsOnce. If no ad has been shown and nothing has started after 4,000 ms, it
     * claims the splash, records the elapsed time and the timeout, and proceeds.
     */
    private fun startTimeoutTimer() {
        Log.d("SPLASH_FLOW", "TIMEOUT_GUARD_STARTED cap=${TIMEOUT_MS}ms")
        object : DelayUtils() {
            override fun onCompleted() {
                runCatching {
                    if (!adShown && !appStarted) {
                        Log.d("SPLASH_FLOW", "TIMEOUT_GUARD_FIRED no ad shown — proceeding")
                        appStarted = true
                        startTime = System.currentTimeMillis() - startTime
                        AppOpenEvent.setElapsedTime(startTime)
                        AppOpenEvent.setTimedOut(true)
                        proceedToApp()
                    }
                }
            }
        }.startWithLifecycle(this@SplashKotlin, TIMEOUT_MS)
    }

    /**
     * Central navigation gate. While paused, it launches only if the activity is still active, and
     * otherwise leaves resumePending for onPostResume. When not paused, it does nothing for an
     * activity that is no longer alive.
     */
    private fun proceedToApp() {
        if (paused) {
            if (isActive) {
                launchMainScreen()
            } else {
                resumePending = true
            }
            return
        }

        if (!ThemeUtils.isActivityAlive(this)) return

        launchMainScreen()
    }

    /**
     * Back does not close the splash, since super is not called. It records the press and marks a
     * wait over 3,000 ms as long (3,001 ms counts, 3,000 does not). If nothing has claimed the
     * splash, it claims it and jumps straight to the next screen.
     */
    override fun onBackPressed() {
        AppOpenEvent.setBackPressed(true)
        val elapsed = System.currentTimeMillis() - startTime
        if(elapsed > 3000)
            AppOpenEvent.setLongWait(true)
        AppOpenEvent.setElapsedTime(elapsed)
        if (!appStarted && !adShown) {
            appStarted = true
            adShown = true
            launchMainScreen()
        }
    }

    /**
     * Resets per-launch ad and event state and stamps startTime before configureWindow starts
     * consent, so elapsed times are measured from here.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        window.decorView
        super.onCreate(savedInstanceState)
        Log.d("SPLASH_FLOW", "onCreate: Splash Starts")
        ThemeUtils.isInterstitialLoaded = false
        InterstitialAdDisplayUtils.resetSessionState()
        startTime = System.currentTimeMillis()
        AppOpenEvent.reset()
        AppOpenEvent.setSource("splash")
        configureWindow()
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            progressWheel?.stopSpinning()
            progressWheel = null
            // Marking appStarted makes any ad callback or delayed request that checks it stand
            // down after destruction.
            appStarted = true
        } catch (_: Exception) {
        }
    }

    override fun onPause() {
        super.onPause()
        paused = true
    }

    override fun onPostResume() {
        super.onPostResume()
        // Completes a navigation deferred by proceedToApp. Marking appStarted stops the timeout
        // guard from launching again.
        if (resumePending) {
            appStarted = true
            launchMainScreen()
        }
    }

    /**
     * Entry ad loaded. If the splash is already claimed or inactive, the ad goes to
     * EntryInterstitialSingletone instead of being shown. Otherwise it claims the splash and shows
     * the ad now, or, when splash entry ads are off or media access is missing, hands the ad over
     * and proceeds.
     */
    override fun onAdReady(interstitialAd: InterstitialAd, adType: String) {
        Log.d("SPLASH_FLOW", "ENTRY_AD_LOADED adType=$adType appStarted=$appStarted adHasShown=$adShown")
        if (appStarted || !isActive || adShown) {
            EntryInterstitialSingletone.getInstance().setInterstitialAd(interstitialAd)
            return
        }
        adShown = true
        progressWheel?.stopSpinning()
        if (RemotConfigUtils.isEntryAdOnSplashEnabled() && ThemeUtils.hasMediaAccess(this)) {
            showInterstitialAd(interstitialAd, adType)
            return
        }
        EntryInterstitialSingletone.getInstance().setInterstitialAd(interstitialAd)
        navigationDelay = 0L
        proceedToApp()
    }

    /**
     * Backfill load failed. Navigation happens here only if the entry load also failed and nothing
     * has claimed the splash; otherwise another path or the timeout decides.
     */
    override fun onFailed() {
        Log.d("SPLASH_FLOW", "BACKFILL_AD_LOAD_FAILED entryFailed=$entryAdFailed appStarted=$appStarted adHasShown=$adShown")
        backFillFailed = true
        if (entryAdFailed && !appStarted && !adShown && isActive) {
            Log.d("SPLASH_FLOW", "BACKFILL_FAILED_PROCEEDING_TO_APP")
            adShown = true
            proceedToApp()
        }
    }

    /**
     * Backfill loaded. showBackFillAd applies its own claim checks before showing.
     */
    override fun onLoaded()

    {
        Log.d("SPLASH_FLOW", "BACKFILL_AD_LOADED entryFailed=$entryAdFailed appStarted=$appStarted adHasShown=$adShown")
        showBackFillAd()
        Log.d("SPLASH_FLOW", "BACKFILL_LOADED")

    }

    /**
     * Handled as the entry-ad load failure. With backfill enabled, it loads the backfill
     * interstitial, setting the remote unit id only when it is non-empty so an empty value keeps
     * the container's current id. Without backfill, it proceeds if nothing has claimed the splash.
     */
    override fun onLoadResult(fromUnity: Boolean) {
        Log.d("SPLASH_FLOW", "ENTRY_AD_FAILED callBackReceived=$entryCallbackReceived backFillEnabled=$interstitialAsBackFillEnabled backFillFailed=$backFillFailed")
        if (entryCallbackReceived) return
        entryCallbackReceived = true
        entryAdFailed = true
        if (interstitialAsBackFillEnabled) {
            Log.d("SPLASH_FLOW", "ENTRY_FAILED_LOADING_BACKFILL_NOW")
            val id = RemotConfigUtils.getBackFillInterstitialId(applicationContext)

            if (!TextUtils.isEmpty(id)) {
                InterstitialAdAsBackFillContainer.setAdUnitId(id)
            }
            Log.d("SPLASH_FLOW", "BACKFILL_UNIT_ID=${InterstitialAdAsBackFillContainer.getAdUnitId()}")
            InterstitialAdAsBackFillContainer.loadBackFillInterstitialAd(WeakReference(this))
            return
        }
        if (!appStarted && !adShown) {
            Log.d("SPLASH_FLOW", "NO_ADS_AVAILABLE_PROCEEDING")
            adShown = true
            proceedToApp()
        }

    }

    /**
     * Read by the background config task for its log lines and for the backfill argument to
     * requestEntryAd.
     */
    fun isBackFillEnabled(): Boolean = interstitialAsBackFillEnabled

    fun getProgressWheel(): AppProgressWheel? = progressWheel

    /**
     * Reads remote config and stored preferences on a background thread. On the UI thread it then
     * decides between requesting the entry ad and proceeding without one, loads the optional cover
     * image and stores the online state. Values pass from doInBackground to onPostExecute through
     * the task's private fields.
     */
    fun loadEntryConfigAndStart() {

        val th = object : CoroutineThread() {
            private var appOpenEnabled = false
            private var gameThemeEnabled = false
            private var bannerUnitId: String = ""
            private var hotAppData: String = ""
            private var entryAdEnabled = false
            private var adsDisabled = false
            private var premiumUser = false
            private var badgeText: String = ""
            private var entryAdUnitId: String = ""

            override fun doInBackground() {


                Log.d("SPLASH_FLOW", "ENTRY_CONFIG entryAdEnabled=$entryAdEnabled unit=$entryAdUnitId backfill=${isBackFillEnabled()} online=$gameThemeEnabled")
                // Premium status here and the rewarded ad-free state below are checked; either one
                // later skips ads entirely.
                premiumUser = ThemeUtils.checkPremiumStatus(applicationContext)
                remoteWaitMillis =
                    RemotConfigUtils.getSplashDurationMillis(applicationContext)
                entryAdEnabled =
                    RemotConfigUtils.isInterstitialEntryAdsEnabled(applicationContext)
                Log.d("SPLASH_FLOW", "doInBackground: $entryAdEnabled")
                if (!entryAdEnabled) {
                    AppOpenEvent.setEntryAdDisabled(true)
                }
                Log.d("interstitial_flow", "interstitialAsBackFillEnabled: ${isBackFillEnabled()}")
                appOpenEnabled =
                    RemotConfigUtils.isAppOpenForEntryEnabled(applicationContext)
                bannerUnitId =
                    RemotConfigUtils.getBannerCommonAdUnitId(applicationContext)
                entryAdUnitId =
                    RemotConfigUtils.getInterstitialEntryAdUnitId(applicationContext)

                // An empty remote unit id falls back to a built-in default so the request still
                // has an id.
                if (TextUtils.isEmpty(entryAdUnitId)) {
                    entryAdUnitId = "ca-app-pub-0000000000000000/0000000000"
                    Log.d("SPLASH_FLOW", "ENTRY_AD_UNIT_BY_DEFAULT")
                }


                // The ad-free result is also written to the preferences cache under
                // DISABLE_ALL_ADS.
                adsDisabled =
                    ThemeUtils.isRewardedAdFreeActive(applicationContext)
                AppThemePrefrences.getCache().put(
                    "DISABLE_ALL_ADS",
                    adsDisabled
                )

                gameThemeEnabled = ThemeUtils.isGameThemeEnabled()
                val firstOpenTime =
                    AppThemePrefrences.getFirstOpenTime()
                val sessionTimes =
                    AppThemePrefrences.readIntOrDefault(
                        applicationContext, "SESSION_TIME", 0
                    )

                // SESSION_TIME counts launches but stops at 3: stored 0 marks the first session
                // and saves 1, stored 2 saves 3, and stored 3 is left unchanged.
                GameThemeUtils.sessionState = sessionTimes
                if (GameThemeUtils.sessionState == 0) {
                    AppOpenEvent.setFirstSession(true)
                } else {
                    AppOpenEvent.setFirstSession(false)
                }

                if (sessionTimes < 3) {
                    AppThemePrefrences.saveInt(
                        applicationContext,
                        "SESSION_TIME",
                        sessionTimes + 1
                    )
                }


                // A stored first-open time of zero or less means a first launch: the current time
                // is saved to preferences and to the cache, and isInterstitialShown is set true.
                // Any later launch sets it false.
                if (firstOpenTime <= 0L) {
                    ThemeUtils.isInterstitialShown = true
                    val now = System.currentTimeMillis()
                    AppThemePrefrences.saveLong(
                        applicationContext,
                        "FIRST_OPEN_TIME",
                        now
                    )
                    AppThemePrefrences.cache.put(
                        "FIRST_OPEN_TIME",
                        now
                    )
                } else {
                    ThemeUtils.isInterstitialShown = false
                }

                Log.d(
                    "SPLASH_FLOW",
                    "ENTRY_CONFIG entryAdEnabled=$entryAdEnabled unit=$entryAdUnitId backfill=${isBackFillEnabled()} online=$gameThemeEnabled"
                )


                // Source for the remote splash cover image. An empty value skips the Glide load in
                // onPostExecute.
                hotAppData =
                    RemotConfigUtils.getSplashCoverImage(applicationContext)

            }

            override fun onPostExecute() {
                val ui = this@SplashKotlin.getProgressWheel()
                ui?.startSpinning()

                // Premium or ad-free users proceed without any ad request.
                if (premiumUser || adsDisabled) {
                    AppOpenEvent.setAdFree(true)
                    scheduleProceed()
                }
                else {
                    // gameThemeEnabled is the value stored as the online state. Launches from a
                    // notification or deeplink never request the entry ad.
                    if ((gameThemeEnabled)
                        && !fromNotification && !fromDeeplink){
                        Log.d("SPLASH_FLOW", "CALLING_ENTRY_AD entryEnabled=$entryAdEnabled unit=$entryAdUnitId")
                        requestEntryAd(
                            entryAdEnabled,
                            entryAdUnitId,
                            appOpenEnabled,
                            isBackFillEnabled()
                        )
                    }
                    else if(!fromNotification && !fromDeeplink) {
                        // Not online and not from a notification or deeplink, so no internet is
                        // recorded before proceeding.
                        AppOpenEvent.setNoInternet(true)
                        scheduleProceed()
                    }
                    else
                    {
                        scheduleProceed()
                    }
                }

                // Badge text
                if (!TextUtils.isEmpty(badgeText)) {
                    val badgeTv = findViewById<TextView>(AppR.id.badgetag)
                    if (badgeTv != null) {
                        badgeTv.visibility = View.VISIBLE
                        badgeTv.text = badgeText
                    }
                }

                // Load hot-app splash background (does not affect config flow)
                if (ThemeUtils.isAndroid10OrHigher() && !TextUtils.isEmpty(hotAppData) && window != null
                    && ThemeUtils.isActivityAlive(this@SplashKotlin)
                ) {
                    // The cover image loads only on the revamped layout with a live activity. On
                    // success the drawable becomes the window background and the logo is hidden;
                    // returning false leaves Glide's normal handling in place. A failure changes
                    // nothing.
                    Glide.with(this@SplashKotlin)
                        .load(hotAppData)
                        .S0(object : RequestListener<Drawable> {
                            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean = false

                            override fun onResourceReady(
                                resource: Drawable,
                                model: Any,
                                target: Target<Drawable>?,
                                dataSource: DataSource,
                                isFirstResource: Boolean
                            ): Boolean {
                                // View changes go through runOnUiDispatcherWithLifecycle, and any
                                // error they raise is ignored.
                                runOnUiDispatcherWithLifecycle {
                                    try {
                                        this@SplashKotlin.window.setBackgroundDrawable(resource)
                                        findViewById<ImageView>(AppR.id.imagelogo)?.visibility =
                                            View.GONE
                                    } catch (_: Throwable) {
                                    }
                                }
                                return false
                            }
                        })
                        .d1()
                }

                // Store online state
                storeOnlineState(gameThemeEnabled)
            }
        }
        th.executeForActivityLifeCycle(this)
    }

    /**
     * Requests the entry interstitial at most once, and only when remote config enables it; when
     * it is disabled nothing is scheduled here, and the 4-second guard moves the user on. The load
     * waits 500 ms and is skipped if the splash was claimed or deactivated in the meantime.
     * Results arrive through onAdReady or onLoadResult.
     */
    protected fun requestEntryAd(
        entryAdEnabled: Boolean,
        adUnitId: String,
        appOpenAdEnabled: Boolean,
        interstitialAsBackFillEnabled: Boolean
    ) {
        Log.d("SPLASH_FLOW", "ENTRY_AD_REQUESTING unit=$adUnitId adRequested=$entryAdRequested adHasShown=$adShown appStarted=$appStarted")

        if (!entryAdEnabled) return
        Log.d("SPLASH_FLOW", "loadInterstitialAdEntryAd: ${appOpenAdEnabled}")
        if (entryAdRequested) return
        entryAdRequested = true

        object : DelayUtils() {
            override fun onCompleted() {

                if (adShown || appStarted || !isActive) return
                Log.d("SPLASH_FLOW", "ENTRY_AD_LOAD_AFTER_500MS")
                AdLoadUtils.loadInterstitialAd(WeakReference(this@SplashKotlin), adUnitId)
            }
        }.startWithLifecycle(this@SplashKotlin, 500)

    }

    /**
     * Shows the entry interstitial. Premium users proceed without it. A non-null ad records the
     * open event and gets createEntryAdCallback attached before show, so dismissal navigates. It
     * proceeds at once if the activity is gone or show throws. A null ad schedules a zero-delay
     * proceed.
     */
    protected fun showInterstitialAd(mInterstitialAd: InterstitialAd?, adType: String) {
        Log.d("SPLASH_FLOW", "SHOW_INTERSTITIAL_ATTEMPT ad=${mInterstitialAd != null} isPremium=${isPremium} active=${isActive} appStarted=$appStarted")

        val wheel = findViewById<AppProgressWheel>(AppR.id.appProgressDialog)
        wheel?.stopSpinning()

        if (isPremium) {
            if (!appStarted) proceedToApp()
            return
        }

        if (mInterstitialAd != null) {
            AppOpenEvent.setAdShown(true)
            startTime = System.currentTimeMillis() - startTime
            AppOpenEvent.setElapsedTime(startTime)
            AppOpenEvent.setAdType(adType)
            AppOpenEvent.setAdUnitId(mInterstitialAd.getAdUnitId())
            mInterstitialAd.setAdEventCallback(createEntryAdCallback())
            try {
                if (!ThemeUtils.isActivityAlive(this) || !isActive)
                {

                    Log.d("SPLASH_FLOW", "SHOW_INTERSTITIAL_ACTIVITY_NOT_ALIVE")
                    if (!appStarted) proceedToApp()

                    return
                }
                Log.d("app_open_tag", "show main")
                Log.d("SPLASH_FLOW", "SHOW_INTERSTITIAL_CALLING_SHOW")
                // Global ad state is updated before show so that other code sees a full-screen ad
                // as active.
                InterstitialAdDisplayUtils.lastAdTime = System.currentTimeMillis()
                ThemeUtils.isInterstitialLoaded = true
                GameThemeUtils.isFullScreenAdShowing = true
                mInterstitialAd.show(this)
                Log.d("SPLASH_FLOW", "SHOW_INTERSTITIAL_SHOW_CALLED")

            } catch (e: Exception) {
                Log.d("SPLASH_FLOW", "SHOW_INTERSTITIAL_EXCEPTION e=${e.message}")
                proceedToApp()

            }
        } else {
            Log.d("SPLASH_FLOW", "SHOW_INTERSTITIAL_AD_NULL")
            navigationDelay = 0
            scheduleProceed()
        }
    }


}
