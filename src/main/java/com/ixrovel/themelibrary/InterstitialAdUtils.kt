/*
 * Loads Google Mobile Ads interstitials for an activity and reports the result through
 * CustomInterstitialAdLoadCallback. It takes one of three routes per call: Unity Ads when
 * isUnityAdsEnabled is true, a preload pool in InterstitialAdPreloadedSnippets, or a direct
 * InterstitialAd.load, all steered by values from RemotConfigUtils. Preload loads depend on SDK
 * initialization: mobileAdInitialize sets isInitRequested and initStartTime, initMobileAds applies
 * partner consent and calls MobileAds.initialize, and its completion sets ThemeUtils.isLoaded,
 * replays a load parked in the pending fields and completes initDeferred. Failed loads raise
 * backfill and full-screen native flags and may start a backfill interstitial. All of this state
 * lives in mutable fields of one object shared by every caller.
 */
package com.ixrovel.themelibrary

import android.content.Context
import android.text.TextUtils
import android.util.Log
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.example.game_lib.FullScreenNativeAdUtilsForGame
import com.example.game_lib.GameThemeUtils
import com.example.game_lib.InterstitialAdAsBackFillContainerForGame
import com.example.game_lib.InterstitialAdDisplayUtils
import com.google.ads.mediation.inmobi.InMobiConsent
import com.google.android.libraries.ads.mobile.sdk.MobileAds
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback
import com.google.android.libraries.ads.mobile.sdk.common.AdValue
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError
import com.google.android.libraries.ads.mobile.sdk.initialization.InitializationConfig
import com.google.android.libraries.ads.mobile.sdk.initialization.OnAdapterInitializationCompleteListener
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAd
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAdEventCallback
import com.inmobi.sdk.InMobiSdk
import com.mbridge.msdk.out.MBridgeSDKFactory
import com.zenlalin.core_pulgin.isUnityAdsEnabled
import com.unity3d.ads.metadata.MetaData
import com.vungle.ads.VunglePrivacySettings
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import org.json.JSONException
import org.json.JSONObject

/**
 * Singleton, so the pending load, the init flags, initDeferred and the resumed activity are shared
 * across every screen and every call.
 */
object InterstitialAdUtils {

    /** Java callers reach the object as `instance` or `Companion` too. */
    @JvmField val instance = this
    @JvmField val Companion = this

    /** The screen in front (set by BaseActivityParent.onResume), for shows without an activity. */
    private var resumedActivity: java.lang.ref.WeakReference<FragmentActivity>? = null

    /**
     * Keeps the activity only weakly, so a closed screen can still be garbage collected; passing
     * null clears it, and showInterstitial then returns without doing anything.
     */
    @JvmStatic
    fun setResumedActivity(activity: FragmentActivity?) {
        resumedActivity = activity?.let { java.lang.ref.WeakReference(it) }
    }

    /** Same as [loadAd]. */
    @JvmOverloads
    fun loadInterstitialAd(
        adUnitId: String,
        context: FragmentActivity,
        callBack: CustomInterstitialAdLoadCallback,
        immediateAds: Boolean,
        isDeeplink: Boolean = false
    ) = loadAd(adUnitId, context, callBack, immediateAds, isDeeplink)

    /** Loads for an immediate show; a context that is not a FragmentActivity cannot host the ad. */
    fun loadInterstitialAd(adUnitId: String, context: android.content.Context?, callBack: CustomInterstitialAdLoadCallback) {
        // A null context or any Context that is not a FragmentActivity ends here with
        // onAdFailedToLoad(null), so the caller still gets an answer, with no LoadAdError.
        val activity = context as? FragmentActivity
        if (activity == null) {
            callBack.onAdFailedToLoad(null)
            return
        }
        loadAd(adUnitId, activity, callBack, true, false)
    }

    /** Argument order used by the cast screens: activity first. */
    fun loadInterstitialAd(context: FragmentActivity, adUnitId: String, callBack: CustomInterstitialAdLoadCallback) =
        loadAd(adUnitId, context, callBack, true, false)

    /** Same as [loadAd]. */
    fun loadInterstitial(
        adUnitId: String,
        context: FragmentActivity,
        callBack: CustomInterstitialAdLoadCallback,
        immediateAds: Boolean,
        isDeeplink: Boolean
    ) = loadAd(adUnitId, context, callBack, immediateAds, isDeeplink)

    /** Starts the preload pools (see [startPreload]). */
    fun preloadAd() = startPreload()

    /** Starts a new ad session: the per-session interstitial count and screen counter restart. */
    fun resetAdCounters() {
        InterstitialAdDisplayUtils.resetSessionState()
        InterstitialAdDisplayUtils.setShownCount(0)
        InterstitialAdDisplayUtils.setPendingAdTime(0L)
    }

    /** Shows a preloaded interstitial on the screen in front, when the caps allow one. */
    fun showInterstitial() {
        // Returns quietly when no activity was registered or the weak reference was cleared; an
        // activity that is registered but already destroyed is filtered out by the isActivityAlive
        // check next.
        val activity = resumedActivity?.get() ?: return
        if (!ThemeUtils.isActivityAlive(activity)) return
        // Whether an ad actually appears is decided inside pollAndShowAd; null and false are
        // passed as its other two arguments.
        InterstitialAdPreloadedSnippets.pollAndShowAd(activity, null, false)
    }

    /**
     * A loadAd that arrives while initialization is already running is parked in these four
     * fields. loadPendingAd replays it once from the initMobileAds completion and then clears
     * them. Only one load is held, so a second parked load overwrites the first.
     */
    private var pendingLoad: Boolean = false
    private var pendingActivity: FragmentActivity? = null
    private var pendingCallback: CustomInterstitialAdLoadCallback? = null
    private var pendingImmediateAds: Boolean = false
    /**
     * Wall-clock milliseconds at which mobileAdInitialize() started initialization, or -1 until
     * then; loadDeeplinkAdWithoutPreload subtracts it from the current time to decide whether to
     * wait.
     */
    var initStartTime: Long = -1L
        private set


    /**
     * Each partner consent step sits in its own try block, so a throw from one partner SDK does
     * not stop MobileAds.initialize. The outer catch clears isInitRequested, so a later
     * mobileAdInitialize() call can start again.
     */
    private fun initMobileAds() {
        try {
            // Any throw from the MBridge SDK here is ignored, and the code moves on to the InMobi
            // consent.
            MBridgeSDKFactory.getMBridgeSDK().setConsentStatus(ThemeAppContextImpl.getAppContext(), 1)
        } catch (e: Throwable) {
        }
        try {
        try {
            // A JSONException while filling the object is ignored, and the object as filled so far
            // is still passed to updateGDPRConsent.
            val gdprConsent = JSONObject()
            try {
                gdprConsent.put(InMobiSdk.IM_GDPR_CONSENT_AVAILABLE, true)
                gdprConsent.put("gdpr", "1")
            } catch (e: JSONException) {
            }
            InMobiConsent.updateGDPRConsent(gdprConsent)
        } catch (e: Throwable) {
        }
            // Unlike the partner steps above, neither setPrivacyConsent nor the !! on the app
            // context has its own catch; a throw here skips MobileAds.initialize and lands in the
            // outer catch, which clears isInitRequested.
            setPrivacyConsent(ThemeAppContextImpl.getAppContext()!!)
         // The lambda runs once adapter initialization finishes. Its work is split into a
         // background step that sets the Vungle and MBridge privacy flags and a post step that
         // updates the shared state.
         MobileAds.initialize(ThemeAppContextImpl.getAppContext()!!, InitializationConfig.Builder("ca-app-pub-0000000000000000~0000000000").build())
            { lyrics ->
                object : CoroutineThread() {
                    override fun doInBackground() {
                        try {
                            VunglePrivacySettings.setCCPAStatus(true)
                            MBridgeSDKFactory.getMBridgeSDK().setDoNotTrackStatus(false)

                        } catch (e: Throwable) {
                        }
                    }

                    // isLoaded becomes true before the parked load is replayed and before
                    // isInitRequested is cleared. From this point on, a new loadAd takes the
                    // direct loadPreloadAd branch instead of parking.
                    override fun onPostExecute() {
                        ThemeUtils.isLoaded = true
                       loadPendingAd()
                        isInitRequested = false
                        AdsInitState.markInitialized()
                        Log.d("preload_tag", "OnInitializationComplete: "+initDeferred?.isCompleted)
                        // initDeferred stays null until resetInitDeferred has run, so in that case
                        // nothing is completed and no waiter exists.
                        if (initDeferred?.isCompleted == true) return
                        initDeferred?.complete(Unit)
                    }
                }.execute()
            }

            // Set as soon as initialize has been requested, without waiting for it to complete.
            GameThemeUtils.nightModeEnabled = true
        }catch (_: Throwable){
            isInitRequested = false
        }
    }
        /**
         * Same consent and initialize sequence as initMobileAds, but completion hands the adapter
         * status to the caller's listener instead of replaying a parked load. It does not touch
         * isInitRequested or initDeferred, returns at once when there is no app context, and
         * swallows every throw.
         */
        private fun initMobileAdsWithListener(
            listener: OnAdapterInitializationCompleteListener
        ) {
            try {
                if(ThemeAppContextImpl.getAppContext()==null){
                    return
                }
                try {
                MBridgeSDKFactory.getMBridgeSDK().setConsentStatus(ThemeAppContextImpl.getAppContext(), 1)
                }catch (_: Throwable){}
            try {
                val gdprConsent = JSONObject()
                try {
                    gdprConsent.put(InMobiSdk.IM_GDPR_CONSENT_AVAILABLE, true)
                    gdprConsent.put("gdpr", "1")
                } catch (e: JSONException) {
                }
                InMobiConsent.updateGDPRConsent(gdprConsent)
            } catch (e: Throwable) {
            }
            setPrivacyConsent(ThemeAppContextImpl.getAppContext()!!)
            MobileAds.initialize(
                ThemeAppContextImpl.getAppContext()!!,
                InitializationConfig.Builder("ca-app-pub-0000000000000000~0000000000").build()
            ) { lyrics ->
                Log.d("SPLASH_FLOW", "MOBILE_ADS_INITIALIZED")
                object : CoroutineThread() {
                    override fun doInBackground() {
                        try {
                            VunglePrivacySettings.setCCPAStatus(true)
                            MBridgeSDKFactory.getMBridgeSDK().setDoNotTrackStatus(false)
                        } catch (e: Throwable) {
                        }
                    }

                    override fun onPostExecute() {
                        ThemeUtils.isLoaded = true
                        // Called on the post step after isLoaded is set, so a loadPreloadAd
                        // started from the listener runs with ThemeUtils.isLoaded already true.
                        listener.onAdapterInitializationComplete(lyrics)
                        AdsInitState.markInitialized()
                    }
                }.execute()
            }

            GameThemeUtils.nightModeEnabled = true

        } catch (e: Throwable) {
        }
    }

        /**
         * Checks neither ThemeUtils.isLoaded nor isInitRequested, so each call starts another
         * MobileAds.initialize. loadAd and startPreload call it only when isLoaded is false.
         */
        fun mobileAdInitialize(

        listener: OnAdapterInitializationCompleteListener
    ) {
        try {
            runOnIoDispatcher {
                initMobileAdsWithListener(listener)
            }
        } catch (e: Throwable) {
        }
    }


        /**
         * Set by mobileAdInitialize() only when an app context exists and initialization starts;
         * cleared again if starting it throws.
         */
        var isInitRequested = false
    /**
     * Completed by the initMobileAds completion; loadDeeplinkAdWithoutPreload replaces it through
     * resetInitDeferred before it waits on it.
     */
    private var initDeferred: CompletableDeferred<Unit>? = null

    /**
     * Replaces any earlier deferred. If initialization had already finished, the new one stays
     * incomplete, and waitForInitOrTimeout runs until its timeout.
     */
    fun resetInitDeferred() {
    initDeferred = CompletableDeferred()
}

       /**
        * Writes "privacy.consent" = true into Unity Ads MetaData and commits it; both init paths
        * call this before MobileAds.initialize.
        */
       fun setPrivacyConsent(context: Context) {
    val metaData = MetaData(context)
    metaData.set("privacy.consent", true)
    metaData.commit()
}

    /**
     * Main entry point. Under Unity Ads it only asks the Unity manager; otherwise it reads remote
     * config on IO, then decides on Main between onAdDisabled, the preload pool and a direct load.
     * Any throw raised while starting is swallowed without calling back.
     */
    fun loadAd(adUnitId : String,
               context : FragmentActivity,
               callBack : CustomInterstitialAdLoadCallback,
               immediateAds : Boolean,
               isDeeplink : Boolean){

        Log.d("preload_tag", "loadAd called for lyrics: ")

        try {
            // When Unity is enabled, none of the remote config, preload or backfill setup below
            // runs, and the result reaches only onUnityAdLoaded or onUnityAdFailedToLoad.
            if (isUnityAdsEnabled()) {
                UnityInterstitialAdsManager.getInstance(context).loadAds {
                    if (it) callBack.onUnityAdLoaded() else callBack.onUnityAdFailedToLoad()
                }
            } else {




                // The coroutine belongs to the activity's lifecycleScope, so the whole flow is
                // cancelled if the activity is destroyed before it completes.
                context.lifecycleScope.launch(Dispatchers.IO) {
                    var fsnEnabled = false
                    var backFillEnabled = false

                    var preloadEnabled = false

                    // Example: 1L turns on full-screen native only, 2L backfill only and 3L both;
                    // any other value leaves both off.
                    when (RemotConfigUtils.getFsnBackfillConfig()) {
                        1L -> {
                            fsnEnabled = true
                        }

                        2L -> {
                            backFillEnabled = true
                            // forceAdAllowed is refreshed from isForceBackFillEnabled in both
                            // branches that enable backfill.
                            InterstitialAdAsBackFillContainer.forceAdAllowed = RemotConfigUtils.isForceBackFillEnabled(
                                    context
                                )
                        }

                        3L -> {
                            fsnEnabled = true
                            backFillEnabled = true
                            InterstitialAdAsBackFillContainer.forceAdAllowed = RemotConfigUtils.isForceBackFillEnabled(
                                    context
                                )
                        }

                    }
                    preloadEnabled = RemotConfigUtils.isPreLoadEnabled()
                    InterstitialAdPreloadedSnippets.isPreloadEnabled = preloadEnabled
                    // Preload settings are written into the shared InterstitialAdPreloadedSnippets
                    // on every call, so the latest loadAd, deeplink or not, decides which unit id
                    // the pool uses.
                    if (preloadEnabled) {
                        InterstitialAdPreloadedSnippets.adPreloadCount = RemotConfigUtils.getPreloadBufferSize()
                        if (isDeeplink) {
                            InterstitialAdPreloadedSnippets.adUnitIdOverride = RemotConfigUtils.getPreloadInterstitialIdForDeeplink(
                                    context
                                )
                        } else {
                            InterstitialAdPreloadedSnippets.adUnitIdOverride = RemotConfigUtils.getPreloadInterstitialId()
                        }
                        // -1L means the threshold has not been set yet. It is filled once from
                        // getPreloadScreenCount, and later calls keep that value.
                        if (InterstitialAdAsBackFillContainer.screenCountThreshold == -1L) {
                            InterstitialAdAsBackFillContainer.screenCountThreshold = RemotConfigUtils.getPreloadScreenCount()
                            Log.d(
                                "preload_tag",
                                "loadAd: " + InterstitialAdAsBackFillContainer.screenCountThreshold
                            )
                        }
                    }
                    if (fsnEnabled) {
                        val id = RemotConfigUtils.getFsnId(context)
                        // A null or empty id leaves the full-screen native unit ids as they were
                        // set before.
                        if (!TextUtils.isEmpty(id)) {
                            FullScreenNativeAdUtils.setAdUnitId(id)
                            FullScreenNativeAdUtilsForGame.adUnitId = id
                        }
                    }
                    if (backFillEnabled) {
                        val id = RemotConfigUtils.getBackFillInterstitialId(context)
                        if (!TextUtils.isEmpty(id)) {
                            // Backfill also seeds the threshold when preload did not, so it gets
                            // set whenever either feature provides an id.
                            if (InterstitialAdAsBackFillContainer.screenCountThreshold == -1L)
                                InterstitialAdAsBackFillContainer.screenCountThreshold = RemotConfigUtils.getPreloadScreenCount()
                            InterstitialAdAsBackFillContainer.setAdUnitId(id)
                            InterstitialAdAsBackFillContainerForGame.adUnitId = id
                        }
                    }

                    // The session time is updated before canShowInterstitial is asked, and both
                    // run on IO before the switch to Main.
                    InterstitialAdDisplayUtils.updateSessionTime()
                    val canShowInterstitial = InterstitialAdDisplayUtils.canShowInterstitial()
                    withContext(Dispatchers.Main) {
                        Log.d(
                            "preload_tag",
                            "preloadAdEnabled: " + preloadEnabled + " " + InterstitialAdPreloadedSnippets.isPreloadActive() + " " + ThemeUtils.isLoaded

                        )
                        // immediateAds overrides the caps. For example, canShowInterstitial false
                        // with immediateAds true still loads, while false with false ends at
                        // onAdDisabled.
                        if (!canShowInterstitial && !immediateAds) {
                            callBack.onAdDisabled()
                        } else if (preloadEnabled) {
                            // The pool is not active yet: an initialized SDK loads now; otherwise
                            // the load is parked behind a running init or a new init is started.
                            if (!InterstitialAdPreloadedSnippets.isPreloadActive()) {
                                if (ThemeUtils.isLoaded) {
                                    Log.d("preload_tag", "mobileAdInitialized already")
                                    loadPreloadAd(
                                        context,
                                        callBack,
                                        immediateAds
                                    )
                                } else {
                                    // Initialization is already running: the load resumes once it completes
                                    if (isInitRequested) {
                                        pendingLoad = true
                                        pendingCallback = callBack
                                        pendingActivity = context
                                        pendingImmediateAds = immediateAds
                                    } else {
                                        // Starts a listener-based initialization; loadPreloadAd
                                        // runs from its completion with the captured context,
                                        // callback and immediateAds.
                                        mobileAdInitialize(
                                            OnAdapterInitializationCompleteListener { listener ->
                                                loadPreloadAd(
                                                    context,
                                                    callBack,
                                                    immediateAds
                                                )
                                            }
                                        )
                                    }
                                }
                            } else {
                                // The pool is already active, so only immediate requests are
                                // answered here; with immediateAds false this branch makes no
                                // callback.
                                if (immediateAds) {
                                    Log.d(
                                        "preload_tag",
                                        "isAVailable: " + InterstitialAdPreloadedSnippets.isPreloadAvailable()
                                    )
                                    // If the activity is no longer alive, no callback is made at
                                    // all.
                                    if (ThemeUtils.isActivityAlive(context)) {
                                        if (InterstitialAdPreloadedSnippets.isPreloadAvailable()) {

                                            // getPreloadedAd runs on IO, and the activity is
                                            // checked again on Main because it may have been
                                            // destroyed in between.
                                            context.lifecycleScope.launch(Dispatchers.IO) {
                                                val ad =
                                                    InterstitialAdPreloadedSnippets.getPreloadedAd()
                                                Log.d("preload_tag", "isAvailable: " + ad)
                                                withContext(Dispatchers.Main) {
                                                    if (ThemeUtils.isActivityAlive(context)) {
                                                        if (ad != null) {
                                                            Log.d(
                                                                "preload_tag",
                                                                "isAvailable: " + ad
                                                            )
                                                            // The paid-event callback is attached before the ad
                                                            // is handed over; a caller that assigns its own
                                                            // adEventCallback replaces it, and revenue is then
                                                            // no longer tracked here.
                                                            ad.adEventCallback = object :
                                                                InterstitialAdEventCallback {
                                                                override fun onAdPaid(value: AdValue) {
                                                                    super.onAdPaid(value)
                                                                    ThemeUtils.trackPaidAdImpression(
                                                                        context.applicationContext,
                                                                        value,
                                                                        ad.adUnitId,
                                                                        ad.responseInfo,
                                                                        ThemeUtils.interstitialAdType,
                                                                        ad
                                                                    )
                                                                }
                                                            }
                                                            // The last ad time is stamped when a pooled ad is
                                                            // handed out, not when it is shown.
                                                            InterstitialAdDisplayUtils.setLastAdTime(
                                                                System.currentTimeMillis()
                                                            )
                                                            callBack.onAdLoaded(ad)
                                                        } else {
                                                            callBack.onAdFailedToLoad(null)
                                                        }
                                                    }
                                                }
                                            }
                                        } else {
                                            callBack.onAdFailedToLoad(null)
                                        }
                                    }
                                }
                            }
                        } else {
                            // Direct path: preload is off, and either the caps allow an ad or
                            // immediateAds was set.
                            if (isDeeplink) FirebaseAnalyticsUtils.logDeepLinkAd(
                                context,
                                adUnitId, "deep_link"
                            )
                            // startTime lets both load callbacks log the load latency in
                            // milliseconds.
                            val startTime = System.currentTimeMillis()
                            val adRequest = AdRequest.Builder(adUnitId).build()
                            InterstitialAd.load(
                                adRequest,
                                object : AdLoadCallback<InterstitialAd> {

                                    override fun onAdLoaded(ad: InterstitialAd) {
                                        Log.d("preload_tag", "normal onAdLoaded: " + ad)
                                        FirebaseAnalyticsUtils.logAdEvent(
                                            context.applicationContext,
                                            "ad_loaded", System.currentTimeMillis() - startTime,
                                            "normal", adUnitId
                                        )
                                        ad.adEventCallback = object :
                                            InterstitialAdEventCallback {
                                            override fun onAdPaid(value: AdValue) {
                                                super.onAdPaid(value)
                                                ThemeUtils.trackPaidAdImpression(
                                                    context.applicationContext,
                                                    value,
                                                    ad.adUnitId,
                                                    ad.responseInfo, ThemeUtils.interstitialAdType, ad
                                                )
                                            }
                                        }
                                        // Posting through a fresh Main scope makes the caller's
                                        // onAdLoaded run on Main, in a scope that is not tied to
                                        // the activity's lifecycle.
                                        CoroutineScope(Dispatchers.Main).launch {
                                            callBack.onAdLoaded(ad)
                                        }
                                    }

                                    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                                        super.onAdFailedToLoad(loadAdError)
                                        Log.d("preload_tag", "normaladfailed: " + loadAdError)
                                        FirebaseAnalyticsUtils.logAdEvent(
                                            context.applicationContext,
                                            "ad_failed", System.currentTimeMillis() - startTime,
                                            "normal", adUnitId
                                        )
                                        // forceShow and adReady are set before the failure reaches
                                        // the caller, so the caller's handler already sees them
                                        // true.
                                        CoroutineScope(Dispatchers.Main).launch {
                                            InterstitialAdAsBackFillContainer.forceShow = true
                                            FullScreenNativeAdUtils.adReady = true
                                            callBack.onAdFailedToLoad(loadAdError)
                                        }
                                        // The backfill load starts right away in the SDK callback,
                                        // separately from the posted failure, and only when this
                                        // call's config enabled backfill.
                                        if (backFillEnabled)
                                            InterstitialAdAsBackFillContainer.loadBackFillInterstitialAd(
                                                null
                                            )
                                    }
                                })
                        }
                    }

                }
            }
        } catch (_:Throwable){}

    }

    /**
     * Reads the config again on IO; 2L and 3L start a backfill load on Main, while 1L and any
     * other value do nothing.
     */
    private fun loadBAckFillAdIfEnabled(){
        CoroutineScope(Dispatchers.IO).launch {
            when (RemotConfigUtils.getFsnBackfillConfig()) {
                1L -> {

                }

                2L -> {
                    withContext(Dispatchers.Main) {
                        InterstitialAdAsBackFillContainer.loadBackFillInterstitialAd(
                            null
                        )
                    }
                }

                3L -> {
                    withContext(Dispatchers.Main) {
                        InterstitialAdAsBackFillContainer.loadBackFillInterstitialAd(
                            null
                        )
                    }
                }

            }
        }
    }
    /**
     * Loads the given unit directly, skipping the preload pool, the Unity path and the display
     * caps that loadAd checks. It may wait briefly for a recently started initialization before
     * sending the request.
     */
    fun loadDeeplinkAdWithoutPreload(
        context: FragmentActivity,
        adUnitId: String,
        callBack: CustomInterstitialAdLoadCallback
    ) {

        // A fresh deferred is created before the wait, so the wait below ends early only if
        // initMobileAds completes after this point.
        resetInitDeferred()

        context.lifecycleScope.launch {

            // Gives a recently started SDK initialization a short time to finish
            if (!ThemeUtils.isLoaded && isInitRequested) {

                // Example: init started 150 ms ago, so elapsed is 150 and the wait lasts up to 150
                // ms more. With elapsed 0 or 400 and above, no wait happens, so the request goes
                // out less than 800 ms after init started.
                val elapsed = System.currentTimeMillis() - initStartTime
                Log.d("preload_tag", "loadDeeplinkAdWithoutPreload: "+elapsed)

                if (elapsed in 1..399) {
                    waitForInitOrTimeout(elapsed)
                }
            }

            // Taken after any wait, so the logged latency covers only the load request.
            val startTime = System.currentTimeMillis()
            Log.d("preload_tag", "InterstitialAd.load: ")

            val adRequest = AdRequest.Builder(adUnitId).build()

            InterstitialAd.load(
                adRequest,
                object : AdLoadCallback<InterstitialAd> {

                    override fun onAdLoaded(ad: InterstitialAd) {

                        Log.d("preload_tag", "normal onAdLoaded: $ad")

                        FirebaseAnalyticsUtils.logAdEvent(
                            context.applicationContext,
                            "ad_loaded",
                            System.currentTimeMillis() - startTime,
                            "normal",
                            adUnitId
                        )

                        ad.adEventCallback = object : InterstitialAdEventCallback {
                            override fun onAdPaid(value: AdValue) {
                                super.onAdPaid(value)
                                ThemeUtils.trackPaidAdImpression(
                                    context.applicationContext,
                                    value,
                                    ad.adUnitId,
                                    ad.responseInfo,
                                    ThemeUtils.interstitialAdType,
                                    ad
                                )
                            }
                        }

                        CoroutineScope(Dispatchers.Main).launch {
                            callBack.onAdLoaded(ad)
                        }
                    }

                    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                        super.onAdFailedToLoad(loadAdError)

                        Log.d("preload_tag", "normaladfailed: $loadAdError")

                        FirebaseAnalyticsUtils.logAdEvent(
                            context.applicationContext,
                            "ad_failed",
                            System.currentTimeMillis() - startTime,
                            "normal",
                            adUnitId
                        )

                        // Unlike loadAd, this re-reads the backfill choice from remote config. The
                        // flags are set inside the SDK callback before the failure is posted to
                        // Main.
                        loadBAckFillAdIfEnabled()
                          InterstitialAdAsBackFillContainer.forceShow = true
                        FullScreenNativeAdUtils.adReady = true

                        CoroutineScope(Dispatchers.Main).launch {
                            callBack.onAdFailedToLoad(loadAdError)
                        }
                    }
                }
            )
        }
    }


    /**
     * Registers a listener on the preload pool. isHandled lets only the first success or failure
     * event act; later events on the same listener are ignored.
     */
    private fun loadPreloadAd(context: FragmentActivity,
                              callBack: CustomInterstitialAdLoadCallback, immediateAds: Boolean){
        var isHandled = false
        InterstitialAdPreloadedSnippets.setPreloadListener(object : PreloadAdListener {
            override fun onAdLoaded() {
                Log.d("preload_tag", "onAdLoaded: ")
                if (!isHandled) {
                    isHandled = true

                    Log.d("preload_tag", "onAdLoaded: called")
                    // With immediateAds false, a successful preload only marks the event as
                    // handled: no ad is taken from the pool and the callback is not called.
                    if (immediateAds) {
                        // A dead activity at this point also ends without any callback.
                        if (ThemeUtils.isActivityAlive(context))
                            context.lifecycleScope.launch(Dispatchers.IO) {
                                val ad = InterstitialAdPreloadedSnippets.getPreloadedAd()
                                withContext(Dispatchers.Main) {
                                    if (ThemeUtils.isActivityAlive(context)) {
                                        if (ad != null) {
                                            ad.adEventCallback = object :
                                                InterstitialAdEventCallback {
                                                override fun onAdPaid(value: AdValue) {
                                                    super.onAdPaid(value)
                                                    ThemeUtils.trackPaidAdImpression(
                                                        context.applicationContext,
                                                        value,
                                                        ad.adUnitId,
                                                        ad.responseInfo,
                                                        ThemeUtils.interstitialAdType, ad
                                                    )
                                                }
                                            }
                                            InterstitialAdDisplayUtils.setLastAdTime(System.currentTimeMillis())
                                            callBack.onAdLoaded(ad)
                                        } else {
                                            callBack.onAdFailedToLoad(null)
                                        }
                                    }
                                }

                            }
                    }
                }
            }

                    override fun onAdFailedToLoad(adError: LoadAdError) {
                        if (!isHandled) {
                            Log.d("preload_tag", "onAdPreLoadedFail: called")
                            isHandled = true
                            // On the first failure, the backfill and full-screen native flags are
                            // raised before the failure is posted to Main.
                            InterstitialAdAsBackFillContainer.forceShow = true
                            FullScreenNativeAdUtils.adReady = true
                            CoroutineScope(Dispatchers.Main).launch {
                                callBack.onAdFailedToLoad(adError)
                            }
                        }
                    }
        })
    }

    /**
     * Applies the non-deeplink preload settings, then starts the pool with a null listener, either
     * at once when the SDK is initialized or from the completion of a new initialization. Nothing
     * further happens when the pool is already active.
     */
    fun startPreload() {
        Log.d("preload_tag", "startPreload: ")
        var preloadEnabled = RemotConfigUtils.isPreLoadEnabled()
        InterstitialAdPreloadedSnippets.isPreloadEnabled = preloadEnabled
        if (preloadEnabled) {
            InterstitialAdPreloadedSnippets.adPreloadCount = RemotConfigUtils.getPreloadBufferSize()
            InterstitialAdPreloadedSnippets.adUnitIdOverride = RemotConfigUtils.getPreloadInterstitialId()
            if (InterstitialAdAsBackFillContainer.screenCountThreshold == -1L) {
                InterstitialAdAsBackFillContainer.screenCountThreshold = RemotConfigUtils.getPreloadScreenCount()
                Log.d("preload_tag", "loadAd: " + InterstitialAdAsBackFillContainer.screenCountThreshold)
            }
        }
        if (!InterstitialAdPreloadedSnippets.isPreloadActive()) {
            Log.d("SPLASH_FLOW", "ThemeUtils.mobileAdsInitialize: " + ThemeUtils.isLoaded)
            if (ThemeUtils.isLoaded) {
                InterstitialAdPreloadedSnippets.setPreloadListener(null)

            } else {
                mobileAdInitialize(
                    OnAdapterInitializationCompleteListener { lyrics ->
                        Log.d("SPLASH_FLOW", "ThemeUtils.mobileAdsInitialize:else  " + ThemeUtils.isLoaded)
                        InterstitialAdPreloadedSnippets.setPreloadListener(null)

                    }
                )
            }
        }



    }

    /**
     * Suspends on IO until initDeferred completes or timeoutMs passes. It returns Unit when
     * initialization completed, and null on timeout or when initDeferred is null.
     */
    suspend fun waitForInitOrTimeout(timeoutMs: Long) =
    withContext(Dispatchers.IO) {
        withTimeoutOrNull(timeoutMs) {
            initDeferred?.await()
        }
    }

    /**
     * Called only from the initMobileAds completion. pendingLoad is cleared first; the other
     * fields are cleared only when both the callback and the activity were present, and the
     * activity is not checked for being alive before the replay.
     */
    private fun loadPendingAd() {

        if (pendingLoad) {

            pendingLoad = false

            if (pendingCallback != null && pendingActivity != null) {
                loadPreloadAd(
                    pendingActivity!!,
                    pendingCallback!!,
                    pendingImmediateAds
                )

                pendingCallback = null
                pendingActivity = null
                pendingImmediateAds = false
            }
        }
    }


     /**
      * Guarded start of initialization: skipped once ThemeUtils.isLoaded is true or when there is
      * no app context. It does not check isInitRequested, so a call made while init is running
      * starts it again and moves initStartTime forward.
      */
     fun mobileAdInitialize() {

        try {

            if (!ThemeUtils.isLoaded) {

                if (ThemeAppContextImpl.getAppContext() != null) {
                    isInitRequested = true
                    initStartTime = System.currentTimeMillis()

                    // isInitRequested and initStartTime are set before the work is handed to
                    // runOnIoDispatcher, so a loadAd arriving in between already parks its
                    // request.
                    runOnIoDispatcher {
                        initMobileAds()
                    }
                }
            }

        } catch (_: Throwable) {
        }
    }


    /**
     * Result sink for the caller. Unity and Google outcomes use separate methods, while
     * onAdDisabled and onAdFailedToLoad default to doing nothing. onAdFailedToLoad gets null when
     * there is no LoadAdError, as for a context that is not a FragmentActivity or a pooled ad that
     * came back null.
     */
    abstract class CustomInterstitialAdLoadCallback{
        open fun onAdDisabled(){}
        abstract fun onUnityAdLoaded()
        abstract fun onUnityAdFailedToLoad()
        abstract fun onAdLoaded(interstitialAd: InterstitialAd)
        open fun onAdFailedToLoad(loadAdError: LoadAdError?) {}
    }
}
