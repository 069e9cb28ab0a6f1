/*
 * Runs the app's start-up screen: it gathers ad consent, starts the mobile ads SDK, reads remote
 * configuration off the main thread, then tries to show one full-screen ad before opening the next
 * screen. Control flows from onCreate through the initialize callback into setupFullScreenWindow
 * and requestConsentInfo, then initMobileAds, setupContentView and startEntryAdPreload. That last
 * step picks among a preloaded interstitial, an entry interstitial, a back-fill interstitial, an
 * app-open ad, a Unity ad and a full-screen native ad. Many callbacks race to show an ad or
 * navigate, so adRequestStarted, navigationDone and preloadCallbackDone act as one-shot gates: the
 * first path to set them wins and later ones return. Every ad dismissal, failure fallback and the
 * maxWaitMillis timer end in proceedIfReady, which opens onboarding, the main screen or the
 * permission screen.
 */
package com.ixrovel.music.videoplayer;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.example.game_lib.FullScreenNativeAdUtilsForGame;
import com.example.game_lib.GameThemeUtils;
import com.example.game_lib.InterstitialAdAsBackFillContainerForGame;
import com.example.game_lib.InterstitialAdDisplayUtils;
import com.google.android.libraries.ads.mobile.sdk.appopen.AppOpenAdEventCallback;
import com.google.android.libraries.ads.mobile.sdk.common.AdEventCallback;
import com.google.android.libraries.ads.mobile.sdk.common.AdValue;
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError;
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError;
import com.google.android.libraries.ads.mobile.sdk.initialization.InitializationStatus;
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAd;
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAdEventCallback;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.velvodor.fenster.activity.MyApplication;
import com.zenlalin.core_pulgin.BackFillInterstitialLoadListerner;
import com.zenlalin.core_pulgin.UnityAdsUtilsKt;
import com.ixrovel.music.LtoActivity;
import com.ixrovel.music.MobileAdsInititalizationKt;
import com.ixrovel.music.SplashDataRecoveryKt;
import com.ixrovel.music.appDetails.AllowedPermissionScreen;
import com.ixrovel.music.onboarding.OnboardingNewOneActivity;
import com.ixrovel.systemcompat.SystemBarsCompat;
import com.ixrovel.themelibrary.AppOpenEvent;
import com.ixrovel.themelibrary.AppThemePrefrences;
import com.ixrovel.themelibrary.BannerManager;
import com.ixrovel.themelibrary.BaseActivityParent;
import com.ixrovel.themelibrary.CoroutineThread;
import com.ixrovel.themelibrary.DelayUtils;
import com.ixrovel.themelibrary.EntryInterstitialSingletone;
import com.ixrovel.themelibrary.FullScreenNativeAdUtils;
import com.ixrovel.themelibrary.InterstitialAdAsBackFillContainer;
import com.ixrovel.themelibrary.InterstitialAdPreloadedSnippets;
import com.ixrovel.themelibrary.PlayerInterstitialSingeletone;
import com.ixrovel.themelibrary.PreloadAdListener;
import com.ixrovel.themelibrary.RateUs;
import com.ixrovel.themelibrary.RemotConfigUtils;
import com.ixrovel.themelibrary.ThemeAppContextImpl;
import com.ixrovel.themelibrary.ThemeUtils;
import com.ixrovel.themelibrary.UnityInterstitialAdsManager;
import com.ixrovel.themelibrary.UtilsKt;
import com.ixrovel.themelibrary.ad.AdLoadUtils;
import com.ixrovel.themelibrary.ad.AppOpenAdSingleton;
import com.ixrovel.themelibrary.listener.InterstitialLoadListerner;
import com.ixrovel.themelibrary.ui.AppProgressWheel;

import java.lang.ref.WeakReference;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;

/**
 * The listener interfaces let the ad helpers this activity passes itself to report load results
 * back here. All of those callbacks meet the same one-shot gates, so only one ad is ever shown
 * from the splash and navigation happens once.
 */
public class Splash extends BaseActivityParent implements SystemBarsCompat.SelfManaged, InterstitialLoadListerner, BackFillInterstitialLoadListerner, PreloadAdListener {

    /**
     * Here it only resets the interstitial shown count to zero in onCreate.
     */
    public static final int defaultMode = 0;
    /**
     * The four flags below and fromDeeplink default to false and are overwritten from intent
     * extras in setupContentView. They are forwarded to LtoActivity.launch; fromNotification and
     * fromDeeplink also stop entry ads from loading.
     */
    private boolean fromNotification;
    private boolean fromMusic;
    private boolean openPlaylistSheet;
    private boolean slidingOpen;
    private ConsentInformation consentInformation;
    /**
     * Set once the preload or entry ad has failed, which makes the back-fill interstitial the
     * wanted fallback. onBackFillAdLoaded shows the back-fill when this is true or when
     * interstitialPreloadEnabled is true.
     */
    private boolean backFillFailed;
    /**
     * Set when the back-fill interstitial itself failed to load. While it is false and back-fill
     * is enabled, the failure handlers return and wait for the back-fill result instead of
     * navigating.
     */
    private boolean backFillLoadFailed;
    /**
     * Remote flag read in startEntryAdPreload. Together with backFillShowing it diverts later
     * interstitials into PlayerInterstitialSingeletone instead of showing them here.
     */
    private boolean interstitialPreloadEnabled;
    /**
     * Both values are written in initMobileAds' background step. entryAdEnabled comes from
     * isPreLoadEnabled; mobileAdsEnabled holds isPreloadExcludedFromEntry. With entryAdEnabled
     * true and mobileAdsEnabled false the preload path is used; otherwise loadEntryAd is used.
     */
    private boolean entryAdEnabled;
    private boolean mobileAdsEnabled;
    private boolean fromDeeplink;
    /**
     * Set when proceedIfReady runs while paused and not active. onPostResume then performs the
     * deferred launch.
     */
    private boolean pendingShow;
    /**
     * Set true when showBackFillAd starts showing and never cleared in this class. From then on,
     * preloaded or loaded interstitials are parked rather than shown.
     */
    private boolean backFillShowing;
    /**
     * One-shot gate shared by onAdLoaded, onAdFailedToLoadAtSplash and onAdFailedToLoad, so
     * only the first preload outcome is acted on.
     */
    private boolean preloadCallbackDone;
    /**
     * Read from preferences in the background step of initMobileAds and handed to
     * UtilsKt.resolveReferer in its UI step.
     */
    private String premiumReferer;

    /**
     * Wait used by startDelayedProceed. Dismissal callbacks set it to 0, which only shortens later
     * startDelayedProceed calls because those callbacks navigate directly.
     */
    private long splashDelayMillis = 300L;
    /**
     * Fallback timeout. It is replaced by getSplashMaxWaitTime in startEntryAdPreload's background
     * step, before loadInterstitialEntryAd schedules the timer that reads it.
     */
    private long maxWaitMillis = 2000L;

    /**
     * Set by whichever path first commits to showing an ad or to navigating. Every show method and
     * the timeout check it before doing anything.
     */
    private boolean adRequestStarted = false;  // guard against double fire
    /**
     * Set by the timeout, back press, onPostResume and onDestroy (when the wheel exists). Once
     * true, ad callbacks stop trying to show or navigate.
     */
    private boolean navigationDone = false;


    /**
     * Atomic so initMobileAds runs once, even though the immediate canRequestAds check and both
     * consent callbacks can all call it.
     */
    private final AtomicBoolean initStarted = new AtomicBoolean(false);
    /**
     * Set in onPause and never cleared in this class. After the first pause, proceedIfReady always
     * takes its paused branch.
     */
    private boolean paused = false;

    /**
     * Set in startEntryAdPreload when adMode is 2 or 3.
     */
    boolean interstitialAsBackFillEnabled = false;
    /**
     * Entry ad mode from remote config. 2 or 3 turns on the back-fill interstitial and 1 or 3
     * turns on the full-screen native ad, so mode 3 enables both and 0 enables neither.
     */
    long adMode = 0;
    /**
     * Holds the wall-clock time from onCreate. The first metric path turns it into elapsed
     * milliseconds; for example, onCreate at 1000 and an ad shown at 1800 gives 800, which is sent
     * to AppOpenEvent.setLoadTime.
     */
    private long startTime = 0;
    /**
     * Makes loadEntryAd act only on its first call.
     */
    private boolean entryAdRequested = false;
    /**
     * Set in the background when onboarding is enabled remotely and APP_DETAIL_SHOWN is still
     * false. It makes launchNextScreen open OnboardingNewOneActivity.
     */
    private boolean appDetailRequired=false;
    /**
     * Looked up in setupContentView, so it is null until then, and also if the layout failed. It
     * spins during loading and stops once an ad is about to show, so every use checks for null.
     */
    AppProgressWheel progressWheel = null;
    /**
     * Lets setupContentGuarded build the layout once when both the SDK init callback and the
     * offline path reach it.
     */
    private final AtomicBoolean layoutInitialized = new AtomicBoolean(false);

    /**
     * Passes the Unity load decision on to handleAdDecision.
     */
    private Unit onUnityAdDecision(Boolean s) {
        handleAdDecision(s);
        return null;
    }
    /**
     * Tries ad sources in order. First it reuses an interstitial already held by
     * EntryInterstitialSingletone. Next, when both remote flags are on and an ad is preloaded, it
     * shows that ad after 500 ms. Otherwise it requests a back-fill ad through AdLoadUtils. The
     * WeakReference keeps the pending request from holding the activity; results come back through
     * this class's listener methods.
     */
    private void loadEntryAd(String adUnitId) {
        if (entryAdRequested) return;
        entryAdRequested = true;

        // Routed through onInterstitialAdLoaded so its gates decide whether to show the ad or
        // store it back.
        InterstitialAd ad = EntryInterstitialSingletone.getInstance().getInterstitialAd();
        if (ad != null) {
            onInterstitialAdLoaded(ad, "entry_ad");
            return;
        }

        if (entryAdEnabled && mobileAdsEnabled
                && InterstitialAdPreloadedSnippets.INSTANCE.hasPreloadedAd()) {

            new DelayUtils() {
                @Override
                public void onCompleted() {
                    showPreloadedAd();
                }
            }.start(this, 500L);
            return;
        }

        // The result arrives later via onInterstitialAdLoaded or the failure callbacks.
        AdLoadUtils.loadBackFillAd(
                new WeakReference<>(this),adUnitId
        );
    }


    /**
     * Ignores the initialize result and always continues into window setup and the consent
     * request, so the start-up chain runs whether or not Unity initialized.
     */
    private Unit onUnityInitReady(Boolean s) {
        setupFullScreenWindow();
        return null;
    }

    /**
     * A true decision skips the ad for premium users and shows the Unity ad when the activity is
     * active, navigating when it is dismissed. If the activity is inactive, it navigates at once.
     * A false decision is treated as a load failure; passing true to onAdFailedToLoadAtSplash
     * stops it from waiting on a pending back-fill ad.
     */
    private void handleAdDecision(Boolean allowed) {
        if (allowed) {
            if (isPremium) {
                if (!navigationDone)
                    proceedIfReady();
                return;
            }

            if (isActive) {
                adRequestStarted = true;
                UnityInterstitialAdsManager.Companion.getInstance(this)
                        .showAd(new InterstitialAdEventCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                InterstitialAdEventCallback.super.onAdDismissedFullScreenContent();
                                GameThemeUtils.isAdShowing = false;
                                Log.d("entry_tag", "onAdDismissedFullScreenContent");
                                // Zero delay so any later startDelayedProceed navigates
                                // immediately after the ad.
                                splashDelayMillis = 0;
                                proceedIfReady();
                            }
                        });
                return;
            }

            if (!navigationDone)
                proceedIfReady();
            return;
        }

        onAdFailedToLoadAtSplash(true);
    }
    /**
     * Makes the status and navigation bars transparent and lets the window draw behind them. It
     * clears the shared BannerManager instance before startEntryAdPreload may load a new banner,
     * then starts the consent request that drives the rest of start-up.
     */
    private void setupFullScreenWindow() {
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(android.graphics.Color.TRANSPARENT);
        window.setNavigationBarColor(android.graphics.Color.TRANSPARENT);
        BannerManager.instance = null;
        requestConsentInfo();
    }

   /**
    * Called at the end of startEntryAdPreload's UI step with the network state measured there.
    */
   private void recoverSplashData(boolean networkAvailable){
       SplashDataRecoveryKt.migrateSplashData(networkAvailable);
    }



    /**
     * Called from loadInterstitialEntryAd only when AppOpenAdSingleton holds an ad and
     * isSplashAppOpenEnabled is true. Premium users go straight to navigation. The gate keeps it
     * from competing with an interstitial already started, and dismissing the ad navigates.
     */
    private void showAppOpenAdIfReady() {
        Log.d("app_open_tag", "showAppOpenAd: ");
        if (isPremium) {
            // Skip the ad, load next screen immediately
            if (!navigationDone) {
                proceedIfReady();
            }
            return;
        }
        if (navigationDone || !isActive || adRequestStarted) {
            return;
        }
        // Claiming the gate before showing makes the timeout and the other ad paths back off.
        adRequestStarted = true;

        if(progressWheel!=null) progressWheel.stopSpinning();
        Log.d("app_open_tag", "showAppOpenAd:  is available in splash");
        AppOpenAdSingleton.INSTANCE.showAppOpenAdIfAvailable(Splash.this, new AppOpenAdEventCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                AppOpenAdEventCallback.super.onAdDismissedFullScreenContent();
                GameThemeUtils.isAdShowing = false;
                Log.d("app_open_tag", "onAdDismissedFullScreenContent");
                splashDelayMillis = 0;
                proceedIfReady();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(FullScreenContentError fullScreenContentError) {
               AppOpenAdEventCallback.super.onAdFailedToShowFullScreenContent(fullScreenContentError);
            }


            @Override
            public void onAdShowedFullScreenContent() {
                AppOpenAdEventCallback.super.onAdShowedFullScreenContent();

            }

        });
    }

    /**
     * Shows the back-fill interstitial once, guarded like the other show methods. It records the
     * ad type, unit id and elapsed load time on AppOpenEvent before showing. Dismissing the ad,
     * or failing to show it, navigates.
     */
    private void showBackFillAd() {
        Log.d("app_open_tag", isActive+" showBackFillAd: "+navigationDone +" "+ adRequestStarted);
        if (navigationDone || !isActive || adRequestStarted) {
            return;
        }
        adRequestStarted = true;

        if (progressWheel != null) {
            progressWheel.stopSpinning();
        }
        // From here on, showPreloadedAd and onInterstitialAdLoaded park their ads instead of
        // showing a second one on top.
        backFillShowing=true;
        AppOpenEvent.INSTANCE.setAdShown(true);
        // Converts the onCreate timestamp to elapsed milliseconds for the load-time metric.
        startTime = System.currentTimeMillis() - startTime;
        AppOpenEvent.INSTANCE.setLoadTime(startTime);
        AppOpenEvent.INSTANCE.setAdType("back_fill");
        AppOpenEvent.INSTANCE.setAdUnitId(InterstitialAdAsBackFillContainer.INSTANCE.getAdUnitId());
        // Marks the upcoming show as coming from the splash before showAd is called.
        InterstitialAdAsBackFillContainer.INSTANCE.setFromSplash(true);


        InterstitialAdAsBackFillContainer.INSTANCE.showAd(this, new InterstitialAdEventCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                InterstitialAdEventCallback.super.onAdDismissedFullScreenContent();
                GameThemeUtils.isAdShowing = false;
                Log.d("entry_tag", "onAdDismissedFullScreenContent");
                splashDelayMillis = 0;
                proceedIfReady();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(FullScreenContentError fullScreenContentError) {
                InterstitialAdEventCallback.super.onAdFailedToShowFullScreenContent(fullScreenContentError);
                GameThemeUtils.isAdShowing = false;
                splashDelayMillis = 0;
                proceedIfReady();
            }

            @Override
            public void onAdImpression() {
                InterstitialAdEventCallback.super.onAdImpression();

            }

            @Override
            public void onAdShowedFullScreenContent() {
                InterstitialAdEventCallback.super.onAdShowedFullScreenContent();
            }



        },true);

    }

    /**
     * Delayed navigation with timeout
     */
    private void startDelayedProceed() {
        // Waits splashDelayMillis (300 ms by default, 0 after an ad was dismissed), then
        // navigates. Any throwable from navigation is swallowed.
        new DelayUtils() {
            @Override
            public void onCompleted() {
                Log.d("app_open_tag", "onCompleted: ");
                try {
                    proceedIfReady();
                } catch (Throwable ignored) {

                }
            }
        }.start(Splash.this, splashDelayMillis);
    }


    /**
     * Destination priority: onboarding when appDetailRequired, then the main screen through
     * LtoActivity with the intent flags when permissions are granted, otherwise
     * AllowedPermissionScreen. The onboarding and permission branches finish this activity
     * themselves. It does nothing while the activity is not active.
     */
    private void launchNextScreen() {
        if (!isActive) return;
        try {
            if (appDetailRequired) {
                startActivity(new Intent(Splash.this, OnboardingNewOneActivity.class));
                finish();
            } else if (ThemeUtils.hasPermissions(Splash.this)) {
                LtoActivity.Companion.launch(this,
                        fromNotification,
                        fromMusic,
                        openPlaylistSheet,
                        slidingOpen,
                        fromDeeplink);
            } else {
                startActivity(new Intent(this, AllowedPermissionScreen.class));
                finish();
            }
        } catch (Throwable ignored) {
        }
    }


    /**
     * Once the activity has been paused, it launches at once if still active, or sets pendingShow
     * so onPostResume launches later. Before any pause, it launches only if the activity is still
     * alive.
     */
    private void proceedIfReady() {
        if (paused) {
            if (isActive) {
                launchNextScreen();
            } else {
                pendingShow = true;
            }
            return;
        }
        if (!ThemeUtils.isActivityAlive(this)) return;
        launchNextScreen();
    }

    /**
     * Chooses the revamp or classic layout; errors from either are swallowed, so later
     * findViewById results may be null. It then copies intent flags into fields, clears the cached
     * native ad and starts the config and ad work. The flags must be read first because
     * startEntryAdPreload checks fromNotification and fromDeeplink.
     */
    private void setupContentView() {
        try {
            if (ThemeUtils.isRevampUi()) {
                setContentView(R.layout.activity_splash_revamp);
                try {
                    // setDecorFitsSystemWindows and getInsetsController exist from API 30. The
                    // navigation bar is hidden, and a swipe shows it briefly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        getWindow().setDecorFitsSystemWindows(false);
                        getWindow().getInsetsController().hide(WindowInsets.Type.navigationBars());
                        getWindow().getInsetsController().setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
                    }
                } catch (Throwable ignore) {
                }

                getWindow().setStatusBarColor(Color.parseColor("#212121"));
                ImageView imageView2 = findViewById(R.id.imageView2);
                imageView2.setImageResource(com.ixrovel.themelibrary.R.drawable.splash_rocks_4);
            } else {
                try {
                    setContentView(R.layout.activity_splash);
                } catch (Exception r) {
                }
            }
        } catch (Throwable r) {
        }

        // Each flag is overwritten only when its extra is present, so a missing extra keeps the
        // default false.
        if (getIntent() != null && getIntent().hasExtra("FROM_NOTIFICATION")) {
            fromNotification = getIntent().getBooleanExtra("FROM_NOTIFICATION", false);
        }

        if (getIntent() != null && getIntent().hasExtra("FROM_MUSIC")) {
            fromMusic = getIntent().getBooleanExtra("FROM_MUSIC", false);
        }
        if (getIntent() != null && getIntent().hasExtra("OPEN_PLAYLIST_BOTTOM_SHEET")) {
            openPlaylistSheet = getIntent().getBooleanExtra("OPEN_PLAYLIST_BOTTOM_SHEET", false);
        }

        if (getIntent() != null && getIntent().hasExtra("IS_SLIDING_OPEN")) {
            slidingOpen = getIntent().getBooleanExtra("IS_SLIDING_OPEN", false);
        }

        if (getIntent() != null && getIntent().hasExtra("FROM_DEEPLINK")) {
            fromDeeplink = getIntent().getBooleanExtra("FROM_DEEPLINK", false);
        }
        // Drops any native ad held by the application before this start-up run.
        MyApplication.setUnifiedNativeAd(null);


        progressWheel = findViewById(R.id.appProgressDialog);



        // Starts the background config read that decides which ad path runs.
        startEntryAdPreload();
        RateUs.ratingDone = false;
    }
    private void setupContentGuarded() {
        // getAndSet makes the check and the claim one step, so a second caller returns without
        // rebuilding the layout.
        if (layoutInitialized.getAndSet(true)) return;
        setupContentView(); // updates UI / starts preload / etc.
    }

    /**
     * Asks UMP for the current consent state. On success it may show a form; on failure it
     * initializes ads anyway. canRequestAds is also checked immediately, so a user with stored
     * consent does not wait for the update; initStarted keeps the later callback from initializing
     * a second time.
     */
    private void requestConsentInfo() {
        try {
            ConsentRequestParameters params = new ConsentRequestParameters.Builder()
                    .setTagForUnderAgeOfConsent(false)
                    .build();

            Context context = ThemeAppContextImpl.Companion.getAppContext();
            // Throws when the app context is null; the catch below swallows it.
            Objects.requireNonNull(context);
            Splash splash=this;
            consentInformation = UserMessagingPlatform.getConsentInformation(context);
            consentInformation.requestConsentInfoUpdate(
                    this,
                    params,() -> splash.showConsentFormIfRequired(), (FormError formError) -> splash.onConsentFormFailed(formError));

            if (consentInformation.canRequestAds()) {
                initMobileAds();
            }
        }catch (Throwable ignored){

        }
    }

    /**
     * Runs once, guarded by initStarted. The background step reads the remote flags and the stored
     * referer. The UI step either waits for SDK init before building the layout (entry enabled,
     * not excluded) or builds the layout at once and starts the default preload after init.
     */
    private void initMobileAds() {
        if (initStarted.getAndSet(true)) return;
        new CoroutineThread() {

            private void onInitDone(InitializationStatus status) {
                setupContentGuarded();
            }
            // Starts the default preload only when both flags are on. The null listener means the
            // results are not reported to this activity.
            private void onInitPreload(InitializationStatus status) {
                if (!(entryAdEnabled && mobileAdsEnabled)) return;
                Log.d("exclude_tag", "startPreloadWithCallback: ");
                InterstitialAdPreloadedSnippets.INSTANCE
                        .startPreloadWithCallback(null);
            }
            // Opens the activity class named by input, marked with EXTRA_FROM_REFERER, and
            // finishes the splash. An unknown class name is rethrown as a RuntimeException.
            private Unit launchActivity(String input) {

                try {
                    Intent intent = new Intent(Splash.this, Class.forName(input));
                    intent.putExtra(ThemeUtils.EXTRA_FROM_REFERER, true);
                    startActivity(intent);
                    finish();
                } catch (ClassNotFoundException e) {
                    throw new RuntimeException(e);
                }
                return null;
            }

            @Override
            public void doInBackground() {
                // These fields are written here and read in onPostExecute, which runs after this
                // step, and in later callbacks.
                entryAdEnabled = RemotConfigUtils.isPreLoadEnabled();
                ThemeAppContextImpl.Companion appInstance = ThemeAppContextImpl.Companion;

                mobileAdsEnabled = RemotConfigUtils.isPreloadExcludedFromEntry(appInstance.getAppContext());
                InterstitialAdPreloadedSnippets.INSTANCE.setCanShowAd(entryAdEnabled);
                premiumReferer = AppThemePrefrences.getString(appInstance.getAppContext(), "premium_referer");
            }

            @Override
            public void onPostExecute() {
                // In this branch layout setup, and with it the ad flow, starts only from the SDK
                // init callback.
                if (entryAdEnabled && !mobileAdsEnabled) {
                    // Wait for MobileAds init to avoid non-ready ad calls
                    MobileAdsInititalizationKt.initializeMobileAds(status -> onInitDone(status));

                    // When offline, the layout is set up without waiting for init.
                    // layoutInitialized stops a second setup if init later completes.
                    if (!ThemeUtils.isNetworkAvailable()) {
                        Log.d("SPLASH_FLOW", "offline: skip waiting for MobileAds init");
                        setupContentGuarded();
                    }
                } else {

                    // Here the layout is built immediately; SDK init only triggers the default
                    // preload.
                    setupContentView();

                    MobileAdsInititalizationKt.initializeMobileAds(status -> onInitPreload(status));

                }
                if (ThemeUtils.isActivityAlive(Splash.this) && TextUtils.isEmpty(premiumReferer)) {
                   // resolveReferer's callback receives a class name, which launchActivity opens.
                   UtilsKt.resolveReferer(premiumReferer, (backUrl) -> launchActivity(backUrl)) ;
                }
            }
        }.executeForActivityLifeCycle(this);
    }

    /**
     * Used by displayInterstitial. Dismissing the ad, or failing to show it, clears the shared
     * ad-showing flag and navigates; the other overrides only call their defaults.
     */
    private InterstitialAdEventCallback createFullScreenCallback() {
        return new InterstitialAdEventCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                InterstitialAdEventCallback.super.onAdDismissedFullScreenContent();
                GameThemeUtils.isAdShowing = false;
                Log.d("app_open_tag", "onAdDismissedFullScreenContent main");
                splashDelayMillis = 0;
                proceedIfReady();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(FullScreenContentError fullScreenContentError) {
                InterstitialAdEventCallback.super.onAdFailedToShowFullScreenContent(fullScreenContentError);
                GameThemeUtils.isAdShowing = false;
                splashDelayMillis = 0;
                proceedIfReady();
            }

            @Override
            public void onAdImpression() {
                InterstitialAdEventCallback.super.onAdImpression();

            }

            @Override
            public void onAdShowedFullScreenContent() {
                InterstitialAdEventCallback.super.onAdShowedFullScreenContent();

            }


        };
    }


    /**
     * Runs when the consent form closes. Ads are initialized only if consent now allows requests.
     */
    private void onConsentFormDismissed(FormError formError) {
        if (consentInformation.canRequestAds()) {
            initMobileAds();
        }
    }
    /**
     * Passes this activity and a listener to UserMessagingPlatform.loadAndShowConsentFormIfRequired;
     * the listener forwards any form error to onConsentFormDismissed.
     */
    private void showConsentFormIfRequired() {
        Splash splash=this;
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                this,
                (formError -> splash.onConsentFormDismissed(formError))
        );
    }

    /**
     * A failed consent info update still starts ad initialization, so start-up continues.
     */
    private void onConsentFormFailed(FormError formError) {
        initMobileAds();
    }


    /**
     * The preload helper may call this off the main thread, so the work is posted to the UI
     * thread. preloadCallbackDone makes only the first preload outcome count.
     */
    @Override
    public void onAdLoaded() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!preloadCallbackDone) {
                    preloadCallbackDone = true;
                    // Shows unless a back-fill ad is already showing with preload enabled. For
                    // example, backFillShowing true and interstitialPreloadEnabled true skips the
                    // show; either one false shows.
                    if (!backFillShowing || !interstitialPreloadEnabled) {
                        Log.d("app_open_tag", navigationDone + "preload onAdLoaded: " + backFillLoadFailed + " ");
                        showPreloadedAd();
                    }
                }

            }
        });

    }


    /**
     * The background step reads every remote setting and the user state. The UI step then picks
     * the ad path, starts the banner, promo text and background image, and runs data recovery. The
     * fields below are per-task copies handed from one step to the other.
     */
    void startEntryAdPreload() {
        new CoroutineThread() {
            String logoUrl = "";
            String promoText = "";
            String entryAdUnitId="";
            String bannerUnitId;
            boolean premiumUser = false, networkAvailable, fullScreenNativeEnabled = false, exitAdEnabled, appOpenEnabled = false, bannerEnabled = false, adsDisabled;
            private InterstitialAd entryAd;

            @Override
            public void doInBackground() {
                premiumUser = ThemeUtils.isPremiumUser(getApplicationContext());
                // Must be set before loadInterstitialEntryAd schedules its timeout in
                // onPostExecute.
                maxWaitMillis = RemotConfigUtils.getSplashMaxWaitTime(getApplicationContext());
                appOpenEnabled = RemotConfigUtils.isAppOpenAdEnabled(getApplicationContext());
                Log.d("app_open_tag", "doInBackground: " + appOpenEnabled);
                if (!appOpenEnabled) {
                    AppOpenEvent.INSTANCE.setAppOpenDisabled(true);
                }

                adMode = RemotConfigUtils.getEntryAdMode();
               // Modes 2 and 3 configure the back-fill container.
               if(adMode == 2L||adMode == 3L){
                   InterstitialAdAsBackFillContainer.INSTANCE.setBackFillConfig(RemotConfigUtils.getBackFillConfig(getApplicationContext()));
                   interstitialAsBackFillEnabled=true;
               }
                if(interstitialAsBackFillEnabled){
                    String adUnitId=RemotConfigUtils.getBackFillInterstitialAdUnitId(getApplicationContext());
                    if(!TextUtils.isEmpty(adUnitId)){
                        InterstitialAdAsBackFillContainer container=InterstitialAdAsBackFillContainer.INSTANCE;
                        // The expiry is set only while the container reports -1, so an expiry set
                        // earlier is kept.
                        if(container.getExpiryTime()== -1L){
                            long ttl=RemotConfigUtils.getBackFillAdExpiry();
                            container.setExpiryTime(ttl);
                        }

                        // The same unit id goes to the game-side container so both request the
                        // same back-fill unit.
                        container.setAdUnitId(adUnitId);

                        InterstitialAdAsBackFillContainerForGame.INSTANCE.setAdUnitId(adUnitId);
                    }
                }

                Log.d("interstitial_flow", "interstitialAsBackFillEnabled: "+interstitialAsBackFillEnabled);
                // Modes 1 and 3 enable the full-screen native ad.
                if(adMode ==1 || adMode ==3){
                    fullScreenNativeEnabled=true;
                }
                Log.d("interstitial_flow", "fullScreenNativeEnabled: "+ fullScreenNativeEnabled);
                if(fullScreenNativeEnabled){
                    String adUnitIdFS=RemotConfigUtils.getFullScreenNativeAdUnitId(getApplicationContext());
                    if(!TextUtils.isEmpty(adUnitIdFS)){
                        FullScreenNativeAdUtils nativeAdUtils= FullScreenNativeAdUtils.INSTANCE;
                        nativeAdUtils.setAdUnitId(adUnitIdFS);
                        FullScreenNativeAdUtilsForGame.INSTANCE.setAdUnitId(adUnitIdFS);
                    }
                }

                exitAdEnabled = RemotConfigUtils.isSplashAppOpenEnabled(getApplicationContext());
                bannerUnitId = RemotConfigUtils.getSplashBannerAdUnitId(getApplicationContext());
                entryAdUnitId=RemotConfigUtils.getEntryInterstitialAdUnitId(getApplicationContext());
                adsDisabled = ThemeUtils.isAllAdsDisabled(getApplicationContext());
                // Cached so other code can read the flag without touching preferences.
                AppThemePrefrences.getValueCache().put("DISABLE_ALL_ADS", adsDisabled);
                networkAvailable = ThemeUtils.isNetworkAvailable();
                long timeInMillis = AppThemePrefrences.getFirstOpenTime();
                InterstitialAdDisplayUtils.INSTANCE.ensureSessionTime();
                // A session count of zero marks the first session in the metrics.
                AppOpenEvent.INSTANCE.setFirstSession(GameThemeUtils.sessionCount==0);

                // No stored first-open time means a first launch. The time is saved, and
                // isFirstOpen makes showPreloadedAd and onInterstitialAdLoaded store ads instead
                // of showing them.
                if (timeInMillis <= 0) {
                    ThemeUtils.isFirstOpen = true;
                    long ms = System.currentTimeMillis();
                    AppThemePrefrences.putLong(getApplicationContext(), "FIRST_OPEN_TIME", ms);
                    AppThemePrefrences.valueCache.put("FIRST_OPEN_TIME", ms);
                } else {
                    ThemeUtils.isFirstOpen = false;
                }
                bannerEnabled = RemotConfigUtils.isSplashBannerEnabled(getApplicationContext());
                interstitialPreloadEnabled = RemotConfigUtils.isInterstitialPreloadEnabled(getApplicationContext());
                // The preload unit and count are configured only when the entry preload is
                // enabled.
                if (entryAdEnabled) {
                    InterstitialAdPreloadedSnippets instance = InterstitialAdPreloadedSnippets.INSTANCE;
                    instance.setAdUnitIdOverride(RemotConfigUtils.getPreloadAdUnitId());
                    instance.setAdPreloadCount(RemotConfigUtils.getPreloadAdCount());
                }
                logoUrl = RemotConfigUtils.getSplashBackgroundUrl(getApplicationContext());
                promoText = RemotConfigUtils.getSplashPromoText(getApplicationContext());
                // APP_DETAIL_SHOWN is written as soon as onboarding is chosen, so it is routed to
                // only once.
                if(!AppPrefrences.getBoolean(getApplicationContext(), "APP_DETAIL_SHOWN",false)){
                    appDetailRequired =RemotConfigUtils.isOnboardingEnabled(ThemeAppContextImpl.Companion.getAppContext());
                }
                if(appDetailRequired){
                    AppPrefrences.putBoolean(ThemeAppContextImpl.Companion.getAppContext(), "APP_DETAIL_SHOWN",true);
                }
            }
            @Override
            public void onPostExecute() {
                // Spins until an ad path stops it or the activity is destroyed.
                if(progressWheel!=null){
                    progressWheel.spin();
                }


                // Premium users and devices with all ads disabled skip every ad and only wait
                // splashDelayMillis.
                if (!premiumUser && !adsDisabled) {
                    if (entryAdEnabled && !mobileAdsEnabled) {
                        Log.d("exclude_tag", "start normal: ");
                        InterstitialAdPreloadedSnippets instance = InterstitialAdPreloadedSnippets.INSTANCE;
                        // The first preload is started with this activity as listener only for a
                        // normal launch with app-open enabled. Launches from a notification or
                        // deeplink preload with no listener and are marked as skipped.
                        if (!instance.isDefaultPreloadStarted()) {

                            if (appOpenEnabled && !fromNotification && !fromDeeplink) {
                                instance.startPreloadWithCallback(Splash.this);
                            } else {
                                AppOpenEvent.INSTANCE.setPreloadSkipped(true);
                                instance.startPreloadWithCallback(null);
                            }
                        } else {
                            Log.d("app_open_tag", "isAVailable: " + instance.hasPreloadedAd());

                            // The preload already ran, so an ad fetched into
                            // EntryInterstitialSingletone is tried first, then a preloaded ad,
                            // each after 500 ms. If neither exists, the load failure is recorded
                            // and onAdFailedToLoadAtSplash(false) runs, which still waits for a
                            // pending back-fill.
                            if (appOpenEnabled && !fromNotification && !fromDeeplink) {
                                new CoroutineThread() {
                                    @Override
                                    public void doInBackground() {
                                        entryAd = EntryInterstitialSingletone.getInstance().fetchAd();
                                    }

                                    @Override
                                    public void onPostExecute() {
                                        // Cleared after fetching so loadEntryAd cannot take the
                                        // same ad again.
                                        EntryInterstitialSingletone.getInstance().setInterstitialAd(null);
                                        if (entryAd != null) {
                                            Log.d("app_open_tag", "isAvailable: $ad");
                                            entryAd.setAdEventCallback(new InterstitialAdEventCallback(){

                                                @Override
                                                public void onAdPaid(AdValue adValue) {
                                                    InterstitialAdEventCallback.super.onAdPaid(adValue);
                                                    ThemeUtils.logAdPaidEvent(Splash.this,adValue,entryAd.getAdUnitId(),entryAd.getResponseInfo(),ThemeUtils.interstitialAdFormat,entryAd);
                                                }
                                            });
                                            new DelayUtils() {
                                                @Override
                                                public void onCompleted() {
                                                    Log.d("app_open_tag", "after delay");
                                                    onInterstitialAdLoaded(entryAd, "pre_load");
                                                }
                                            }.start(Splash.this, 500L);


                                        } else {
                                            if (InterstitialAdPreloadedSnippets.INSTANCE.hasPreloadedAd()) {
                                                new DelayUtils() {
                                                    @Override
                                                    public void onCompleted() {
                                                        Log.d("app_open_tag", "after delay");
                                                        showPreloadedAd();
                                                    }
                                                }.start(Splash.this, 500L);

                                            } else {
                                                if (!AppOpenEvent.INSTANCE.isLoadFailed()) {
                                                    AppOpenEvent.INSTANCE.setLoadFailed(true);
                                                    AppOpenEvent.INSTANCE.setAdType("preload");
                                                }
                                                onAdFailedToLoadAtSplash(false);
                                            }


                                        }
                                    }
                                }.executeForActivityLifeCycle(Splash.this);
                            } else if(fromNotification){
                                AppOpenEvent.INSTANCE.setPreloadSkipped(true);
                            }
                        }
                    }

                    // Online normal launch: load ads with the timeout. Offline normal launch: mark
                    // offline and navigate after the delay. Notification or deeplink launch:
                    // navigate after the delay without an entry ad.
                    if (networkAvailable && !fromNotification && !fromDeeplink) {
                        loadInterstitialEntryAd(appOpenEnabled, entryAdUnitId, fullScreenNativeEnabled, exitAdEnabled, interstitialAsBackFillEnabled);
                    } else if (!fromNotification && !fromDeeplink) {
                        AppOpenEvent.INSTANCE.setOffline(true);
                        startDelayedProceed();
                    } else {
                        startDelayedProceed();
                    }
                } else {
                    // Records that ads were disabled for this launch.
                    AppOpenEvent.INSTANCE.setAdsDisabled(true);
                    startDelayedProceed();
                }


                // The banner loads only for non-premium users with ads on, the banner flag set and
                // a non-empty unit id.
                if (!premiumUser && !adsDisabled && bannerEnabled && !TextUtils.isEmpty(bannerUnitId)) {
                    BannerManager.getInstance().loadAd(Splash.this, bannerUnitId);
                }

                // The promo text is shown only when remote config supplies one and the layout has
                // the view.
                if (!TextUtils.isEmpty(promoText)) {
                    TextView textView100 = findViewById(R.id.tv100M);
                    if (textView100 != null) {
                        textView100.setVisibility(View.VISIBLE);
                        textView100.setText(promoText);
                    }
                }

                // Loads the remote background image only for the revamp layout while the activity
                // is alive. On success the drawable becomes the window background and the logo is
                // hidden, posted to the UI thread. Returning false from both listener methods
                // leaves Glide's default handling in place.
                if (ThemeUtils.isRevampUi() && !TextUtils.isEmpty(logoUrl) && getWindow() != null && ThemeUtils.isActivityAlive(Splash.this)) {
                    Glide.with(Splash.this)
                            .load(logoUrl)
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    UtilsKt.runOnUiThreadSafe(Splash.this,() ->applyBackgroundDrawable(resource));
                                    return false;
                                }
                                private Unit applyBackgroundDrawable(Drawable resource) {
                                    try {
                                        getWindow().setBackgroundDrawable(resource);
                                        ImageView image_logo = findViewById(R.id.imagelogo);
                                        if (image_logo != null) {
                                            image_logo.setVisibility(View.GONE);
                                        }
                                    } catch (Throwable ignored) {}
                                    return null;
                                }
                            })
                            .preload();
                }


               // Runs for every launch, after the ad path has been chosen.
               recoverSplashData(networkAvailable);


            }
        }.executeForActivityLifeCycle(this);
    }
    /**
     * With app-open enabled, it either hands the decision to UnityInterstitialAdsManager or
     * follows the standard path. It then starts the back-fill and full-screen native loads when
     * their modes are on. The timeout is scheduled in every case.
     */
    protected void loadInterstitialEntryAd(boolean appOpenEnabled, String adUnitId,boolean fullScreenNativeEnabled,boolean exitAdEnabled,boolean interstitialAsBackFillEnabled) {
        if(appOpenEnabled) {
            Log.d("app_open_tag", "loadInterstitialAdEntryAd: "+exitAdEnabled);
            if(Boolean.TRUE.equals(UnityAdsUtilsKt.getEnabled())){
                Log.d("unity_enabled", "true: ");
                UnityInterstitialAdsManager.Companion.getInstance(this).loadAds(s -> onUnityAdDecision(s));
            }else {


               // A ready back-fill ad with preload enabled is shown right away. Otherwise, when
               // the preload path is not in use, loadEntryAd runs.
               if(InterstitialAdAsBackFillContainer.INSTANCE.isAdAvailable(true)&&interstitialPreloadEnabled){
                   InterstitialAdAsBackFillContainer.INSTANCE.setFromSplash(true);
                   onBackFillAdLoaded();
               } else if (!entryAdEnabled || mobileAdsEnabled) {
                   // Posted to the decor view so loadEntryAd runs on the UI thread after the
                   // current work finishes.
                   getWindow().getDecorView().post(() -> loadEntryAd(adUnitId));

                }
                // This check runs even when a back-fill ad was just shown; the adRequestStarted
                // gate lets only one of them show.
                if (AppOpenAdSingleton.INSTANCE.getAppOpenAd() != null && exitAdEnabled) {
                    showAppOpenAdIfReady();
                }
            }
            if (interstitialAsBackFillEnabled) {
                InterstitialAdAsBackFillContainer.INSTANCE.loadAd(new WeakReference<>(this));
            }
            if(fullScreenNativeEnabled){
                FullScreenNativeAdUtils.INSTANCE.loadAd(false);
            }

        }

        // Timeout guard. For example, with maxWaitMillis 2000 and no ad started within 2 s, it
        // sets navigationDone, records the elapsed time and the timed-out flag, and navigates. If
        // any ad path claimed adRequestStarted first, it does nothing.
        new DelayUtils() {
            @Override
            public void onCompleted() {
                try {
                    if (adRequestStarted || navigationDone) return;
                    navigationDone = true;
                    startTime = System.currentTimeMillis() - startTime;
                    AppOpenEvent.INSTANCE.setLoadTime(startTime);
                    AppOpenEvent.INSTANCE.setTimedOut(true);
                    proceedIfReady();
                }catch(Throwable ignore){
                }
            }
        }.start(this, maxWaitMillis);
    }



    /**
     * Shows an ad from the preload helper. While a back-fill ad is up it only sets showPending on
     * PlayerInterstitialSingeletone. When blocked by the gates or on a first open, it sets
     * loadAllowed on EntryInterstitialSingletone and returns.
     */
    public void showPreloadedAd() {
        if (interstitialPreloadEnabled && backFillShowing) {
            PlayerInterstitialSingeletone.getInstance().shouldLoad = true;
            return;
        }
        if (navigationDone || !isActive || adRequestStarted || ThemeUtils.isFirstOpen) {
            EntryInterstitialSingletone.getInstance().loadAllowed = true;
            return;
        }
        adRequestStarted = true;
        if (progressWheel != null) {
            progressWheel.stopSpinning();
        }


        // Null when the preload helper has no ad.
        InterstitialAd ad = InterstitialAdPreloadedSnippets.INSTANCE.pollInterstitialAd();
        if (ad != null) {
            // This callback only logs the paid event; navigation comes from the callback
            // displayInterstitial passes to InterstitialAdDisplayUtils.
            ad.setAdEventCallback(new InterstitialAdEventCallback(){
                @Override
                public void onAdPaid(AdValue adValue) {
                    InterstitialAdEventCallback.super.onAdPaid(adValue);
                    ThemeUtils.logAdPaidEvent(getApplicationContext(),adValue,ad.getAdUnitId(),ad.getResponseInfo(),ThemeUtils.interstitialAdFormat,ad);
                }
            });
            displayInterstitial(ad, "pre_load");
        } else {
            if(!navigationDone){
                adRequestStarted = true;
                navigationDone = true;
                launchNextScreen();
            }
        }
    }

    /**
     * Common show step for interstitials. Premium users navigate. A null ad navigates through
     * startDelayedProceed with zero delay. Otherwise it records metrics and shows the ad only
     * while the activity is alive and active, else navigates. A show exception also navigates.
     */
    protected void displayInterstitial(InterstitialAd ad, String event) {

        AppProgressWheel myPw = findViewById(R.id.appProgressDialog);
        if (myPw != null) {
            myPw.stopSpinning();
        }

        if (isPremium) {
            if (!navigationDone) {
                proceedIfReady();
            }
            return;
        }
        if (ad == null) {
            splashDelayMillis = 0;
            startDelayedProceed();
            return;
        }
        AppOpenEvent.INSTANCE.setAdShown(true);
        startTime = System.currentTimeMillis() - startTime;
        AppOpenEvent.INSTANCE.setLoadTime(startTime);
        AppOpenEvent.INSTANCE.setAdType(event);
        AppOpenEvent.INSTANCE.setAdUnitId(ad.getAdUnitId());
        try {
            if (ThemeUtils.isActivityAlive(this) && isActive) {
                Log.d("app_open_tag", "show main");
                InterstitialAdDisplayUtils.INSTANCE.showInterstitial(this, ad, createFullScreenCallback());
            } else {
                if (!navigationDone)
                    proceedIfReady();
            }
        } catch (Exception w) {
            proceedIfReady();
        }
    }

    /**
     * Shows the loaded full-screen native ad and navigates when it is dismissed. Metrics are
     * recorded at impression, not when the show is requested. Premium users, an inactive activity
     * and a show exception all go straight to navigation.
     */
    protected void showFullScreenNativeAd() {

        if (isPremium) {
            if (!navigationDone) {
                proceedIfReady();
            }
            return;
        }
        adRequestStarted = true;
        try {
            if (ThemeUtils.isActivityAlive(this) && isActive) {
                FullScreenNativeAdUtils.INSTANCE.showAd(this, new InterstitialAdEventCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        InterstitialAdEventCallback.super.onAdDismissedFullScreenContent();
                        GameThemeUtils.isAdShowing = false;
                        Log.d("entry_tag", "onAdDismissedFullScreenContent");
                        splashDelayMillis = 0;
                        proceedIfReady();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(FullScreenContentError fullScreenContentError) {
                        InterstitialAdEventCallback.super.onAdFailedToShowFullScreenContent(fullScreenContentError);
                    }

                    @Override
                    public void onAdImpression() {
                        InterstitialAdEventCallback.super.onAdImpression();
                        AppOpenEvent.INSTANCE.setAdShown(true);
                        startTime = System.currentTimeMillis() - startTime;
                        AppOpenEvent.INSTANCE.setLoadTime(startTime);
                        AppOpenEvent.INSTANCE.setAdType("fsn");
                        AppOpenEvent.INSTANCE.setAdUnitId(FullScreenNativeAdUtils.INSTANCE.getAdUnitId());
                    }
                    @Override
                    public void onAdShowedFullScreenContent() {
                        InterstitialAdEventCallback.super.onAdShowedFullScreenContent();
                    }

                });
            } else {
                if (!navigationDone)
                    proceedIfReady();
            }
        } catch (Exception w) {
            proceedIfReady();
        }
    }

    @Override
    public void onAdFailedToLoadAtSplash(boolean myAdRequired) {
        // Only the first preload outcome is handled; later ones return.
        if(preloadCallbackDone)return;
        preloadCallbackDone=true;

        Log.d("app_open_tag", "onAdFailedToLoadAtSplash: " + backFillLoadFailed);
        // Marks the primary ad as failed so a back-fill ad that loads later is shown by
        // onBackFillAdLoaded.
        backFillFailed = true;
        if(InterstitialAdAsBackFillContainer.INSTANCE.isAdAvailable(true)){
            showBackFillAd();
            return;
        }
        // Example: with back-fill enabled and not yet failed, a call with myAdRequired false
        // returns and waits for onBackFillAdLoaded or onBackFillAdLoadFailed. A call with true, as
        // from a denied Unity ad, goes on to the native ad or navigation.
        boolean waitForInterstitialAsBackFill = interstitialAsBackFillEnabled && !backFillLoadFailed;

        if (!myAdRequired && waitForInterstitialAsBackFill) {
            return;
        }

        if (navigationDone || adRequestStarted) {
            return;
        }
      // A loaded full-screen native ad is the last fallback before navigating without an ad.
      if(FullScreenNativeAdUtils.INSTANCE.getNativeAd()!=null){
            showFullScreenNativeAd();
            return;
        }

        adRequestStarted = true;
        proceedIfReady();
    }


    @Override
    public void onBackFillAdLoaded() {
        Log.d("app_open_tag", "onBackFillAdLoaded: "+backFillFailed);
        // Shows the back-fill ad once the primary ad has failed, or at once when preload is
        // enabled. showBackFillAd's gate stops it if another ad already started.
        if (backFillFailed || interstitialPreloadEnabled) {
            showBackFillAd();
        }
    }

    @Override
    public void onBackFillAdLoadFailed() {
        Log.d("app_open_tag", "onBackFillAdLoadFailed: "+backFillFailed);
        // Recorded so the failure handlers stop waiting for back-fill.
        backFillLoadFailed = true;
        // Only if the primary ad had already failed does this end the chain: full-screen native ad
        // if loaded, otherwise navigation. If the primary outcome is still pending, its handler
        // sees backFillLoadFailed and skips the wait.
        if (backFillFailed) {
            FullScreenNativeAdUtils.INSTANCE.setBackFillFailed(true);
            if(!navigationDone&&!adRequestStarted&& isActive){
                if(FullScreenNativeAdUtils.INSTANCE.getNativeAd()!=null){
                    showFullScreenNativeAd();
                    return;
                }

                adRequestStarted=true;
                proceedIfReady();
            }
        }
    }
    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        // Runs on the UI thread and matches onAdFailedToLoadAtSplash(false). The load-failure
        // metric is recorded even when an earlier outcome was already handled.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d("app_open_tag", "onAdFailedToLoadAtSplash: " + backFillLoadFailed);
                if (!AppOpenEvent.INSTANCE.isLoadFailed()) {
                    AppOpenEvent.INSTANCE.setLoadFailed(true);
                    AppOpenEvent.INSTANCE.setAdType("preload");
                }
                if(preloadCallbackDone)return;
                preloadCallbackDone=true;

                backFillFailed = true;
                if(InterstitialAdAsBackFillContainer.INSTANCE.isAdAvailable(true)){
                    showBackFillAd();
                    return;
                }
                boolean waitForInterstitialAsBackFill = interstitialAsBackFillEnabled && !backFillLoadFailed;

                if (waitForInterstitialAsBackFill) {
                    return;
                }

                if (navigationDone || adRequestStarted) {
                    return;
                }
                if(FullScreenNativeAdUtils.INSTANCE.getNativeAd()!=null){
                    showFullScreenNativeAd();
                    return;
                }

                adRequestStarted = true;
                proceedIfReady();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The back press is recorded for metrics instead of calling super, so it does not simply
        // close the splash.
        AppOpenEvent.INSTANCE.setBackPressed(true);
        // Measured from onCreate while startTime still holds that time. For example, a press 3500
        // ms after onCreate exceeds 3000 and is flagged as late.
        long elapsed = System.currentTimeMillis() - startTime;
        if(elapsed>3000){
            AppOpenEvent.INSTANCE.setBackPressedLate(true);
        }
        AppOpenEvent.INSTANCE.setLoadTime(elapsed);
        // If nothing has started yet, the press claims both gates and opens the next screen at
        // once.
        if (!navigationDone && !adRequestStarted) {
            navigationDone=true;
            adRequestStarted=true;
            launchNextScreen();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().getDecorView();
        super.onCreate(savedInstanceState);
        // The display counters and open-event metrics are reset so each splash run starts from
        // zero.
        InterstitialAdDisplayUtils.INSTANCE.resetSessionState();
        InterstitialAdDisplayUtils.INSTANCE.setLastAdTime(0L);
        InterstitialAdDisplayUtils.INSTANCE.setShownCount(defaultMode);
        startTime=System.currentTimeMillis();
        AppOpenEvent.INSTANCE.reset();
        AppOpenEvent.INSTANCE.setSource("splash");
        Splash splash=this;
        // The start-up chain continues from this callback into setupFullScreenWindow.
        UnityAdsUtilsKt.initialize(null, (Boolean s) -> splash.onUnityInitReady(s));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // navigationDone is set only when the wheel exists, which blocks any late ad callback
            // from navigating after destruction.
            if (progressWheel != null) {
                progressWheel.stopSpinning();
                progressWheel = null;
                navigationDone = true;
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // From now on proceedIfReady uses its paused branch.
        paused = true;
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Completes a navigation that was deferred while the activity was inactive.
        if (pendingShow) {
            this.navigationDone = true;
            launchNextScreen();
        }
    }

    @Override
    public void onInterstitialAdLoaded(InterstitialAd ad, String event) {
        // While a back-fill ad is showing, the loaded ad is handed to
        // PlayerInterstitialSingeletone instead of being shown.
        if (interstitialPreloadEnabled && backFillShowing) {
            PlayerInterstitialSingeletone.getInstance().setInterstitialAd(ad);
            return;
        }
        // When it cannot be shown now, the ad is stored in EntryInterstitialSingletone, where
        // loadEntryAd and the preload path can pick it up later.
        if (navigationDone || !isActive || adRequestStarted || ThemeUtils.isFirstOpen) {
            EntryInterstitialSingletone.getInstance().setInterstitialAd(ad);
            return;
        }
        adRequestStarted = true;
        if (progressWheel != null) {
            progressWheel.stopSpinning();
        }
        displayInterstitial(ad, event);
    }


}
