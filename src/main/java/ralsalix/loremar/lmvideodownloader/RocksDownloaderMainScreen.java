/*
 * Runs the video downloader's main screen: a home container (R.id.main) and a browser container
 * (R.id.main2) under a five-item bottom bar, plus a loading overlay for deep-linked launches.
 * onCreate binds the views, then either routes a premium deep link away or starts the ad SDKs,
 * whose completion calls onLaunchComplete. initAfterAd, reached through initAfterAdFromTab, loads
 * the banner, wires the bar, registers the finished-download receiver, routes the intent's tab and
 * ends in showStartupAds. Tab taps and link openings pass through an interstitial gate first: the
 * deep-link ad when deeplinkUri is set, otherwise the back-from-screen ad. The dismissal callback
 * then runs the real action. Back handling, tab taps and the ad code read the visibility of the
 * two containers to tell which screen is showing.
 */
package ralsalix.loremar.lmvideodownloader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;
import android.webkit.WebStorage;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.airbnb.lottie.LottieAnimationView;
import com.example.game_lib.GameThemeUtils;
import com.example.game_lib.InterstitialAdDisplayUtils;
import com.google.android.libraries.ads.mobile.sdk.appopen.AppOpenAdEventCallback;
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError;
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError;
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAd;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd;
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAdEventCallback;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.velvodor.fenster.helper.Utils;
import com.velvodor.fenster.model.RootHelper;
import com.velvodor.fenster.pipad.PipAd;
import com.zenlalin.core_pulgin.UnityAdsUtilsKt;
import com.zenlalin.core_pulgin.core.utils.AppPreferencesUtils;
import com.zenlalin.core_pulgin.plugins.referral.presentation.PluginDeepLinkReceiveActivity;
import com.zenlalin.core_pulgin.plugins.reward.data.local.RewardDao;
import com.zenlalin.core_pulgin.plugins.reward.data.local.RewardDatabase;
import com.zenlalin.core_pulgin.plugins.reward.data.repository.RewardRepositoryImpl;
import com.zenlalin.core_pulgin.plugins.reward.utils.RewardUtils;
import com.ixrovel.music.PremiumPackScreenNot;
import com.ixrovel.music.videoplayer.PrivateVideoActivity;
import com.ixrovel.music.videoplayer.VideosTabActivity;
import com.ixrovel.themelibrary.AllowFolderBottomSheet;
import com.ixrovel.themelibrary.AppOpenEvent;
import com.ixrovel.themelibrary.AppThemePrefrences;
import com.ixrovel.themelibrary.BannerAdListener;
import com.ixrovel.themelibrary.BaseActivityParent;
import com.ixrovel.themelibrary.BroadcastUtils;
import com.ixrovel.themelibrary.CoroutineThread;
import com.ixrovel.themelibrary.DelayUtils;
import com.ixrovel.themelibrary.EntryInterstitialSingletone;
import com.ixrovel.themelibrary.FirebaseAnalyticsUtils;
import com.ixrovel.themelibrary.FullScreenNativeAdUtils;
import com.ixrovel.themelibrary.InterstitialAdAsBackFillContainer;
import com.ixrovel.themelibrary.InterstitialAdPreloadedSnippets;
import com.ixrovel.themelibrary.InterstitialAdUtils;
import com.ixrovel.themelibrary.MyLogsKt;
import com.ixrovel.themelibrary.RemotConfigUtils;
import com.ixrovel.themelibrary.ThemeUtils;
import com.ixrovel.themelibrary.UnityInterstitialAdsManager;
import com.ixrovel.themelibrary.UtilsKt;
import com.ixrovel.themelibrary.WhatsAppSafPermission;
import com.ixrovel.themelibrary.ad.AppOpenAdSingleton;
import com.ixrovel.themelibrary.ad.DownloaderInterstitialChache;
import com.ixrovel.themelibrary.dbstorage.StorageUtils;
import com.ixrovel.themelibrary.extension.ContextKt;

import es.dmoral.toasty.Toasty;

import java.util.List;
import java.util.Objects;

import kotlin.Unit;

import ralsalix.loremar.lmvideodownloader.bookmarks_feature.Bookmarks;
import ralsalix.loremar.lmvideodownloader.browsing_feature.BrowserManager;
import ralsalix.loremar.lmvideodownloader.browsing_feature.BrowserTabsDatabaseForIncognito;
import ralsalix.loremar.lmvideodownloader.browsing_feature.BrowserWebChromeClient;
import ralsalix.loremar.lmvideodownloader.browsing_feature.BrowserWindow;
import ralsalix.loremar.lmvideodownloader.download_feature.DownloadManager;
import ralsalix.loremar.lmvideodownloader.download_feature.fragments.DownloadsCompleted;
import ralsalix.loremar.lmvideodownloader.download_feature.fragments.DownloadsInProgress;
import ralsalix.loremar.lmvideodownloader.download_feature.lists.DownloadQueueAsyncTask;
import ralsalix.loremar.lmvideodownloader.download_feature.lists.DownloadQueuesNew;
import ralsalix.loremar.lmvideodownloader.downloaderapi.OpenInWebLister;
import ralsalix.loremar.lmvideodownloader.downloaderapi.UrlBody;
import ralsalix.loremar.lmvideodownloader.history_feature.History;
import ralsalix.loremar.lmvideodownloader.history_feature.LoadActivity;
import ralsalix.loremar.lmvideodownloader.howtouse.NewHowToUseScreen;
import ralsalix.loremar.lmvideodownloader.newhomepage.NewHomePageFragment;

public class RocksDownloaderMainScreen extends BaseActivityParent implements BrowserWindow.LoadBrowserFragmentListener, MainFragmentInteractionListener, BrowserWebChromeClient.FileChooseListener, BrowserManager.BottomNavListener, BannerAdListener, NewHomePageFragment.CallbackListener, OpenInWebLister , PipAd.SharedBannerHost {

    /**
     * handleDeepLink compares the intent data with this value exactly to open the premium screen.
     * It also uses the value as a prefix for links that carry the name of an activity class to
     * open.
     */
    public static String PREMIUM_DEEPLINK = "https://app.example/vp_premium";
    /**
     * These fragment tags go with replace on R.id.main. Tab taps, the finished-download receiver
     * and onBackPressed look fragments up by these tags to tell which list is showing.
     */
    public static String DOWNLOADS_TAG = "Downloads";
    public static String DOWNLOADS_COMPLETED_TAG = "DownloadsCompleted";
    public static String BOOKMARKS_TAG = "Bookmarks";
    public static String HISTORY_TAG = "History";
    /**
     * Request code for LoadActivity, started by openUrlEditor. onActivityResult reads the
     * INCOGNITO flag and the reloadLink extra from its result.
     */
    public static int LOAD_ACTIVITY_REQUEST = 13;
    /**
     * Fragments register their banner gates here through registerBannerGate. While isBlocking
     * returns true, updateAdVisibility keeps this screen's banner hidden.
     */
    private final PipAd.SharedBannerGates sharedBannerGates =
            new PipAd.SharedBannerGates();
    /**
     * Request code for IncognitoActivity. An OK result clears isIncognito, and a reloadLink in
     * that result is opened in this screen's browser.
     */
    public static int INCOGNITO_REQUEST = 1341;
    /**
     * Holds the browser window. When it is VISIBLE, the screen is in browser mode and
     * mainContainer is GONE; many checks below compare the two visibilities.
     */
    FrameLayout secondaryContainer;
    /**
     * Set by applyRemoteConfigValues. When true, checkRewardedState clears cookies and web storage
     * in the background.
     */
    private boolean clearCookiesEnabled;
    /**
     * Remote config switch. Together with backFillEnabled it makes requestDeepLinkInterstitial
     * bypass the preload path; it is also pushed into InterstitialAdPreloadedSnippets.
     */
    private boolean interstitialPreloadEnabled;
    private boolean backFillEnabled;
    /**
     * Pending file-chooser callback from the browser. The branch for request code 69125 hands it a
     * result once and then sets it to null, so a second result cannot reach it.
     */
    private ValueCallback filePathCallback;
    /**
     * Single-Uri form of the chooser callback. The 69125 branch checks it before filePathCallback.
     */
    private ValueCallback filePathCallbackLegacy;
    public LinearLayout bottomNavHolder;
    /**
     * Shows the number of queued downloads. updateProgressBadge fills it and hides it when the
     * queue is empty.
     */
    private TextView progressBadge;
    /**
     * Counts downloads finished since the finished tab was last opened. finishedReceiver raises it
     * and showFinishedTab clears it.
     */
    private TextView finishedBadge;
    /**
     * Remote config switch. When it is on, non-premium users get the launch interstitial loaded by
     * onLaunchComplete or by the plain branch of showStartupAds.
     */
    private boolean fullScreenAdEnabled;
    /**
     * Passed to the home fragment on reselect and on each regained window focus.
     */
    private boolean reelsBottomSheetEnabled;
    /**
     * Ad unit for the deep-link interstitial. When remote config gives none,
     * applyRemoteConfigValues falls back to the general interstitial unit.
     */
    private String interstitialAdUnitId;
    /**
     * Ad unit id passed to loadLaunchDownloaderInterstitialAd. An empty value makes that method
     * return without loading.
     */
    private String launchAdConfig;
    private ImageView homeIcon, browserIcon, downloadIcon, finishedIcon, historyIcon;
    /**
     * Created or found lazily by getBrowserManager. Read this field directly only right after that
     * call, because it stays null until then and onDestroy sets it back to null.
     */
    private BrowserManager browserManager;
    /**
     * True until onNewIntent. handleHomeBackPress finishes the screen when it is true; when it is
     * false, that method sets it back to true, so the following back press exits.
     */
    private boolean isFirstLaunch = true;
    /**
     * Callback that onRequestPermissionsResult forwards to. setPermissionCallback replaces the
     * previous one.
     */
    private ActivityCompat.OnRequestPermissionsResultCallback permissionCallback;
    private PopupMenuHome popupMenuHome;
    /**
     * When non-null, tab changes use the deep-link interstitial and showBrowserOrHome opens this
     * URI in a new browser tab. isDownloadInterceptEnabled also reports true while it is set.
     */
    public Uri deeplinkUri;
    /**
     * The Lottie view inside the loading overlay. showLoadingView replaces it each time it
     * inflates a fresh layout.
     */
    LottieAnimationView loadingAnimation;
    FrameLayout loadingContainer;
    FrameLayout mainContainer;
    /**
     * The link the home fragment last opened, read and written through getCurrentLink and
     * setCurrentLink. loadMainFragment does not reopen deepLinkUrl while it equals this value.
     */
    private String pendingUrl = "";
    /**
     * Set when the window loses focus. The next focus gain then refreshes the home fragment.
     */
    private boolean windowFocusedOnce = false;
    /**
     * Taken in onCreate. Ad events report the time elapsed since then, and a back press on the
     * loading overlay more than 3000 ms later marks a timeout.
     */
    private long launchTime = 0;
    /**
     * The TAB extra read by handleIntentTab. It may be null.
     */
    String openTab = "";
    public boolean isIncognito = false;
    /**
     * Recorded by showProgressTab and showFinishedTab. When it is true, a back press from those
     * lists returns to the browser tab instead of home.
     */
    private boolean fromBrowser = false;
    /**
     * The DEEP_LINK extra. It is passed into a new NewHomePageFragment, or opened on an existing
     * one when it is an http(s) link.
     */
    private String deepLinkUrl = "";
    /**
     * Set through setAdsDisabled. When it is true, a back press on home calls the default back
     * handling, and leaving does not open the app's main screen.
     */
    private boolean adsDisabled = false;
    /**
     * Set through setTabLoaded. When it is false, the plain home back press opens the app's main
     * screen before finishing.
     */
    private boolean tabLoaded = false;
    /**
     * Lets showBrowserOrHome open deeplinkUri once. It is true at creation and on each new intent,
     * and onActivityResult clears it so a returning child screen does not reopen the link.
     */
    private boolean deeplinkPending = true;
    /**
     * Read from the intent in initAfterAd. A home back press with it set opens the app's main
     * screen and finishes.
     */
    public boolean comingFromNotification = false;
    String homePageUrl = "";
    /**
     * The page last loaded as the browser's home page. openBrowserTab reloads the saved home page
     * when the preference differs from it.
     */
    private String lastBrowserUrl = "";
    /**
     * Set by a result with request code 420. onPostResume then skips clearing
     * GameThemeUtils.isAdShowing once.
     */
    private boolean returnedFromSettings = false;
    /**
     * Home page default from remote config. getHomeUrl exposes it to openBrowserTab's background
     * lookup.
     */
    private String homeUrl = "";
    /**
     * Remembers that updateAdVisibility hid the banner because of a gate. The banner is then
     * restored only for that reason, not after hides made elsewhere.
     */
    private boolean adHiddenByBanner = false;
    /**
     * Remote config switch. When it is on, a deep-link launch without an app-open ad shows the
     * loading overlay while the interstitial loads.
     */
    boolean showDeeplinkLoading = false;

    /**
     * Posts the gate check to the decor view, so it runs on the main thread after the current
     * message instead of in the middle of a layout change. A Throwable, for example from a missing
     * window, is swallowed.
     */
    private void scheduleAdCheck() {
        try {
            getWindow().getDecorView().post(this::updateAdVisibility);
        } catch (Throwable ignored) {}
    }

    /**
     * The FROM_INBOX extra. When it is true, onBackPressed finishes from the home area instead of
     * running the usual home back logic.
     */
    private boolean isFromInbox() {
        return getIntent() != null && getIntent().getBooleanExtra("FROM_INBOX", false);
    }

    /**
     * Reconciles the banner with the shared banner gates. If a gate blocks, the banner is hidden
     * and adHiddenByBanner is set. When a later check finds no block, the flag is cleared and
     * resumeAndShowAd restores the banner. Example: a fragment registers a blocking gate, and the
     * banner hides. The fragment then calls onSharedBannerChanged after releasing it,
     * scheduleAdCheck runs this again, and the banner returns.
     */
    private void updateAdVisibility() {
        if (isFinishing() || isDestroyed()) return;

        // showAd is false after onAdVisibilityChanged(true) has hidden the banner. Then there is
        // nothing for a gate to override.
        if (!showAd) return;
        if (sharedBannerGates.isBlocking()) {
            hideAd();
            adHiddenByBanner = true;
            return;
        }
        if (adHiddenByBanner) {
            adHiddenByBanner = false;
            resumeAndShowAd();
        }
    }

    /**
     * Typed to return Unit so it fits the Kotlin callback that UtilsKt.runAsync takes in
     * checkRewardedState.
     */
    private Unit clearCookies() {
        CookieSyncManager.createInstance(getApplicationContext());
        CookieManager cookieManager = CookieManager.getInstance();

        // Both cookies and web storage are wiped only when a CookieManager instance was returned.
        if (cookieManager != null) {
            cookieManager.removeAllCookies(null);
            WebStorage.getInstance().deleteAllData();
        }
        return null;
    }

    /**
     * Completion callback passed to UnityAdsUtilsKt.initialize in checkDeepLinkAndLoad. Its
     * Boolean argument shadows the field of that name and leaves the field unchanged.
     */
    private Unit onLaunchComplete(Boolean isFirstLaunch) {
        // Clears the pending link, so the home fragment treats the next link as new.
        setCurrentLink(null);
        // DeepLinkInitTask is bound to this activity's lifecycle through
        // executeForActivityLifeCycle.
        new DeepLinkInitTask(this).executeForActivityLifeCycle(this);
        // Once the ad SDKs are ready, the launch interstitial is requested for non-premium users
        // (never from the incognito screen); it is shown later on the way back from a screen.
        if (!isPremium && fullScreenAdEnabled && mInterstitialAd == null && !(this instanceof IncognitoActivity)) {
            loadLaunchDownloaderInterstitialAd(launchAdConfig);
        }
        return null;
    }

    /** True while a launch interstitial request is outstanding, so two triggers load it once. */
    private boolean launchAdRequested;

    /**
     * Loads the launch interstitial for adUnitId into mInterstitialAd. An empty id, an ad already
     * held or a request still running does nothing.
     */
    void loadLaunchDownloaderInterstitialAd(String adUnitId) {
        // Example: with launchAdConfig empty, or an earlier request still running
        // (launchAdRequested true), or an ad already in mInterstitialAd, a second trigger returns
        // here. So onLaunchComplete and showStartupAds together start at most one load.
        if (TextUtils.isEmpty(adUnitId) || launchAdRequested || mInterstitialAd != null) return;
        // Set before the call, so a re-entrant trigger during loading stops at the guard above.
        launchAdRequested = true;
        try {
            // Each load outcome below clears launchAdRequested, so a later trigger can retry after
            // a failure or a disabled ad.
            InterstitialAdUtils.INSTANCE.loadAd(adUnitId, this, new InterstitialAdUtils.CustomInterstitialAdLoadCallback() {
                @Override
                public void onUnityAdLoaded() {
                    launchAdRequested = false;
                    // A Unity ad was loaded instead of an interstitial object, so mInterstitialAd
                    // stays null and only this inherited flag records it.
                    unityInterstitialLoaded = true;
                }

                @Override
                public void onUnityAdFailedToLoad() {
                    launchAdRequested = false;
                }

                @Override
                public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                    // The assignment is moved to the UI thread, where the tab-tap handlers read
                    // and clear mInterstitialAd.
                    runOnUiThread(() -> {
                        launchAdRequested = false;
                        mInterstitialAd = interstitialAd;
                    });
                }

                @Override
                public void onAdFailedToLoad(LoadAdError error) {
                    launchAdRequested = false;
                }

                @Override
                public void onAdDisabled() {
                    launchAdRequested = false;
                }
            }, false, false);
        } catch (Throwable t) {
            // A throw from loadAd would otherwise leave the flag set and block every later
            // request.
            launchAdRequested = false;
        }
    }


    /**
     * Routes the intent's TAB extra. STORAGE opens the finished list and PROGRESS opens the queue.
     * BROWSER opens the browser after 500 ms, either on the current tab or on a new tab with the
     * LINK extra. With no tab, the main screen reads DEEP_LINK and shows home unless a deep link
     * is pending. The incognito subclass opens its reload link or the browser instead. Matching
     * ignores case, so "storage" also opens the finished list.
     */
    void handleIntentTab(Intent intent)
    {
        try {
            // getStringExtra returns null when the extra is absent. The TextUtils.isEmpty checks
            // below treat that like no tab.
            openTab = intent.getStringExtra("TAB");
        }catch (Exception ignored){}

        if(!TextUtils.isEmpty(openTab) && "STORAGE".equalsIgnoreCase(openTab)){
            showFinishedTab(false);
        }
        else if(!TextUtils.isEmpty(openTab) && "PROGRESS".equalsIgnoreCase(openTab)){
            showProgressTab(false);
        }
        else if(!TextUtils.isEmpty(openTab) && "BROWSER".equalsIgnoreCase(openTab))
        {
            // The browser work is deferred 500 ms through DelayUtils, which is bound to this
            // activity.
            DelayUtils delayUtils = new DelayUtils() {
                @Override
                public void onDelayFinished() {
                    // LINK is read from the activity's current intent when the delay ends.
                    String link=getIntent().getStringExtra("LINK");
                    FirebaseAnalyticsUtils.logEvent(getApplicationContext(), DownloaderFirebaseEventName.BROWSER_TAB + DownloaderFirebaseEventName.TAB_CLICKED, DownloaderFirebaseEventName.BROWSER_TAB);

                    // With open tabs, the current one is shown instead of opening another.
                    if ( getBrowserManager().getTabCount()> 0)
                    {
                        showBrowserTab();
                        return;
                    }
                    try {
                        secondaryContainer.setVisibility(View.VISIBLE);
                        mainContainer.setVisibility(View.GONE);
                        getBrowserManager().openNewTab(link);
                    } catch (Exception e) {
                        // When the new tab cannot be opened, the user is told to pick a site link
                        // instead.
                        Toasty.success(getApplicationContext(), getString(com.ixrovel.themelibrary.R.string.no_browser_found_click_website_link)).show();
                    }
                    // Selects the browser icon on both paths that reach this line.
                    selectTab(1);

                }
            };
            delayUtils.start(this,500L);
        }
        else if(!(this instanceof IncognitoActivity)) {
            try {
                deepLinkUrl= intent.getStringExtra("DEEP_LINK");
            }catch (Exception ignored){}
            // With a deep link, showStartupAds and showBrowserOrHome open the link instead of the
            // home page.
            if(deeplinkUri==null) {
                loadMainFragment(false);
            }
        }
        else openReloadLinkOrBrowser();
    }

    /**
     * Registered in initAfterAd for the download-finished action and unregistered in onDestroy. It
     * reloads the finished list when that list is on screen, bumps the finished badge, shows a
     * toast and runs the reward check.
     */
    private final BroadcastReceiver finishedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts can arrive while the activity is finishing. Touching views then is
            // skipped.
            if(!ThemeUtils.isActivityAlive(RocksDownloaderMainScreen.this)) return;
            if (intent.getAction() == null) return;
            if (intent.getAction().equalsIgnoreCase("com.video.download.finished_action")) {
                try {
                    // The completed list is reloaded only when it is the visible screen. A hidden
                    // instance refreshes when showFinishedTab brings it back.
                    Fragment f = getSupportFragmentManager().findFragmentByTag(DOWNLOADS_COMPLETED_TAG);
                    if (f != null && mainContainer.getVisibility() == View.VISIBLE && secondaryContainer.getVisibility() == View.GONE && (f instanceof DownloadsCompleted)) {
                        ((DownloadsCompleted) f).reloadCompletedVideos();
                    }
                } catch (Throwable ignored) {}

                // Without a PATH extra, only the list reload above runs. There is no badge, toast
                // or reward check.
                String path = intent.getStringExtra("PATH");
                if (!TextUtils.isEmpty(path)) {

                    if (finishedBadge != null) {
                            String badgeText= finishedBadge.getText().toString();
                            // Example: the badge reads "3", and count becomes 4 and is shown. An
                            // empty or unparsable badge counts as 0 and becomes 1.
                            int count=0;
                            if(!TextUtils.isEmpty(badgeText)) {
                                try {
                                    count = Integer.parseInt(badgeText);
                                } catch (Exception ignored) { }
                            }
                        count = ++count;
                        if (count > 0) {

                            finishedBadge.setText(count + "");
                            finishedBadge.setVisibility(View.VISIBLE);
                        } else {
                            finishedBadge.setVisibility(View.GONE);
                        }
                    }
                    // RootHelper.isVideoFile chooses between the video and image success messages.
                    if (RootHelper.isVideoFile(path))
                        Utils.showToast(RocksDownloaderMainScreen.this, getApplicationContext().getString(com.ixrovel.themelibrary.R.string.video_download_success));
                    else
                        Utils.showToast(RocksDownloaderMainScreen.this, getApplicationContext().getString(com.ixrovel.themelibrary.R.string.img_download_success));

                    // Starts the background reward check for this download.
                    showStatusSaver(RocksDownloaderMainScreen.this,context);
                }
            }
        }
    };

    /**
     * Static entry that runs the reward check for the given screen, off the main thread.
     */
    static void showStatusSaver(RocksDownloaderMainScreen rocksDownloaderMainScreen, Context context) {
        rocksDownloaderMainScreen.checkRewardAsync(context);
    }

    /**
     * runRewardCheck goes through UtilsKt.runAsync bound to this activity, so the database work
     * stays off the main thread.
     */
    private void checkRewardAsync(Context context) {
        UtilsKt.runAsync(this, () -> runRewardCheck(context));
    }


    /**
     * Detects a referral link in the intent data and starts the referral screen. Example: data
     * with navigationSource=Referral and invitedBy=abc starts PluginDeepLinkReceiveActivity with
     * Params("abc") and returns true. A missing invitedBy, another source, or an exception returns
     * false.
     */
    private boolean handleReferralLink() {
        try {
            if (getIntent() != null && getIntent().getData() != null) {
                Uri data = getIntent().getData();

                String navSource = data.getQueryParameter("navigationSource");
                String invitedBy = data.getQueryParameter("invitedBy");

                if (!TextUtils.isEmpty(navSource)
                        && navSource.equalsIgnoreCase("referral")
                        && !TextUtils.isEmpty(invitedBy)) {

                    // When this returns true, showStartupAds stops before the deep-link and
                    // launch-ad handling.
                    PluginDeepLinkReceiveActivity.Companion.start(
                            this,
                            new PluginDeepLinkReceiveActivity.Params(invitedBy)
                    );
                    return true;
                }
            }
        } catch (Exception ignored) { }

        return false;
    }

    /**
     * Set by runRewardCheck when the stored reward type is VIDEO_DOWNLOADER.
     */
    boolean backPressedFlag=false;
    /**
     * Copied from showAlways in requestDeepLinkInterstitial. A loaded deep-link ad is shown at
     * once only while this is true. Tab taps and back presses reset it, so an ad that finishes
     * loading after the user moves on is not shown at once.
     */
    public boolean interstitialShownOnBack=false;
    /** Cleared by AppOpenManager when its ad opens over this screen. */
    public boolean canShowAd = true;


    /**
     * Clears the focus flag, so the next focus gain does not refresh the home fragment.
     */
    public void resetWindowFocus() {
        windowFocusedOnce = false;
    }

    /**
     * Returns to the home page. The call moves to the main thread if needed, finishes the
     * incognito subclass, and shows the bar. It removes the browser window from R.id.main2 and
     * then creates the home fragment or reselects the existing one. Passing updateView=true also
     * refreshes the progress badge.
     */
    public void loadMainFragment(boolean updateView) {
        // Callers reach this from ad callbacks and background tasks. Fragment transactions and
        // view changes must run on the main thread, so the call is re-posted there.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            runOnUiThread(() -> loadMainFragment(updateView));
            return;
        }
        if(!ThemeUtils.isActivityAlive(this)) return;
        // The incognito screen has no home page of its own. Going home finishes it, which returns
        // to the main screen underneath.
        if (this instanceof IncognitoActivity) {
            finish();
            return;
        }
        if (bottomNavHolder != null)
            bottomNavHolder.setVisibility(View.VISIBLE);
        if (updateView)
            updateProgressBadge();
        // The window fragment in R.id.main2 is removed before the container is hidden. commit()
        // throws once state is saved, and that case is swallowed, leaving only the visibility
        // change.
        if(secondaryContainer!=null && (secondaryContainer.getVisibility()==View.VISIBLE)) {
            FragmentManager fM=getSupportFragmentManager();
            try {
                Fragment f = fM.findFragmentById(R.id.main2);
                if (f != null)
                    fM.beginTransaction().remove(f).commit();
            } catch (Throwable ignored) {

            }
            secondaryContainer.setVisibility(View.GONE);
       }

            // Also forces the bottom bar visible.
            hideLoadingContainer();


        if (mainContainer != null)
            mainContainer.setVisibility(View.VISIBLE);

        FragmentManager fragmentManager = getSupportFragmentManager();

        // Only NewHomePageFragment is given the "MAIN" tag here. A null or other result leads to a
        // new instance.
        Fragment newHomePageFragment = getSupportFragmentManager().findFragmentByTag("MAIN");
        // commitAllowingStateLoss lets the home page be placed even when this runs from an ad
        // callback after state was saved.
        if (!(newHomePageFragment instanceof NewHomePageFragment)) {
            // Create new fragment to add
            newHomePageFragment = NewHomePageFragment.newInstance(deepLinkUrl, adsDisabled);
            ((NewHomePageFragment)newHomePageFragment).setCallbackListener(this);
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.main, newHomePageFragment, "MAIN");
            fragmentTransaction.commitAllowingStateLoss();
        }
        else {
            // The existing home page is reused. It may open the intent's deep link, but only once
            // per link.
            NewHomePageFragment homeFragment = (NewHomePageFragment) newHomePageFragment;
            homeFragment.onReselected();
            if(ThemeUtils.isActivityAlive(RocksDownloaderMainScreen.this)) {
                // Example: deepLinkUrl is an https link and pendingUrl is null, so the link is
                // stored and opened. On the next call pendingUrl equals it, and nothing is
                // reopened. A non-http value takes the else branch.
                if (!TextUtils.isEmpty(deepLinkUrl) && (deepLinkUrl.startsWith(ralsalix.loremar.lmvideodownloader.utils.Utils.HTTP_PREFIX) || deepLinkUrl.startsWith(ralsalix.loremar.lmvideodownloader.utils.Utils.HTTPS_PREFIX))) {
                        if (pendingUrl == null || !pendingUrl.equals(deepLinkUrl)) {
                            setCurrentLink(deepLinkUrl);
                            homeFragment.openDeepLink(deepLinkUrl);
                        }
                }
                else{
                    // Without a deep link, only the reels setting is refreshed.
                    homeFragment.setReelsBottomSheetEnabled(reelsBottomSheetEnabled);}
            }
        }
        selectTab(0);
        // False here means show the banner; see onAdVisibilityChanged.
        onAdVisibilityChanged(false);

    }


    /**
     * Runs after the settings screen returns. It reads the saved home page, with a built-in
     * default, into homePageUrl and asks the home fragment, if it is present, to reload its data.
     */
    private Unit refreshHomePage() {
        homePageUrl = AppThemePrefrences.getString(this, "home_page_url", "https://m.facebook.com/watch/");
        Fragment newHomePageFragment = getSupportFragmentManager().findFragmentByTag("MAIN");
        if (newHomePageFragment instanceof NewHomePageFragment)
            ((NewHomePageFragment) newHomePageFragment).reloadHomePageData();
        return null;
    }


    /**
     * Fallback exit used when onBackPressed throws. The default back handling runs, then the exit
     * is logged.
     */
    private void exitApp()
    {
        super.onBackPressed();
        FirebaseAnalyticsUtils.logEventWithParam(getApplicationContext(), "EXIT_FORM_SITES_ERROR", "EXIT_FORM_SITES_SOURCE", "from_home");

    }


    /**
     * Opens the status saver after the browser closes. Flags are read in the background. On
     * Android 11 and above, a saved status-folder URI opens the saver; without one, the
     * folder-permission sheet is shown. Below Android 11, the saver opens directly. The new-saver
     * remote flag picks STATUS_SAVER_ACTION_NEW over STATUS_SAVER_ACTION.
     */
    @Override
    public void onBrowserClosed() {
        CoroutineThread coroutineThread = new CoroutineThread() {
            boolean newPermisionNeeded;
            String statusSaverUri;

            @Override
            public void doInBackground() {

                // Preference and remote config reads stay in doInBackground. onPostExecute only
                // starts activities.
                newPermisionNeeded = RemotConfigUtils.isNewStatusSaverEnabled(RocksDownloaderMainScreen.this);
                statusSaverUri = AppThemePrefrences.getString(RocksDownloaderMainScreen.this, "WHATS_APP_URI", null);
            }

            @Override
            public void onPostExecute() {
                try {
                    if (ThemeUtils.isAndroid11OrAbove()) {

                        // A stored URI means folder access was granted earlier, so the saver can
                        // open without asking.
                        if (statusSaverUri != null) {
                            Intent i;
                            if (newPermisionNeeded)
                                i = new Intent("STATUS_SAVER_ACTION_NEW");
                            else
                                i = new Intent("STATUS_SAVER_ACTION");
                            startActivity(i);
                            return;
                        }

                        AllowFolderBottomSheet.Companion.show(RocksDownloaderMainScreen.this, false, false, null);
                        return;
                    }
                    // Below Android 11 there is no folder grant, so the saver opens without the
                    // URI check.
                    Intent i;
                    if (newPermisionNeeded)
                        i = new Intent("STATUS_SAVER_ACTION_NEW");
                    else
                        i = new Intent("STATUS_SAVER_ACTION");
                    startActivity(i);
                } catch (Exception err) {
                }
            }
        };
        coroutineThread.executeForActivityLifeCycle(this);
    }

    /**
     * Toggles the banner as pages load. While the loading overlay is up, the banner is shown;
     * otherwise it is hidden in the browser. Both cases go through onAdVisibilityChanged's
     * inverted flag.
     */
    @Override
    public void updateUrl(String url) {
        if(loadingAnimation!=null && loadingContainer!=null && loadingContainer.getVisibility()==View.VISIBLE){
            onAdVisibilityChanged(false);
        }
        else{
            onAdVisibilityChanged(true);
        }
    }

    /**
     * A URL from the home page opens in the browser after the interstitial gate. The deep-link ad
     * is used in deep-linked sessions; otherwise the back-from-screen ad is used. The load runs on
     * the UI thread inside the dismissal callback.
     */
    @Override
    public void onUrlOpened(String url) {
        if(deeplinkUri!=null)
            showDeepAdOnTabChange(new InterstitialAdEventCallback() {
        @Override
        public void onAdDismissedFullScreenContent() {
            InterstitialAdEventCallback.super.onAdDismissedFullScreenContent();
            runOnUiThread(() -> loadUrlInBrowser(url));
        }
    });
        else {
            showInterstitialAdOnBackFromScreen(new InterstitialAdEventCallback() {
        @Override
        public void onAdDismissedFullScreenContent() {
            InterstitialAdEventCallback.super.onAdDismissedFullScreenContent();
            runOnUiThread(() -> loadUrlInBrowser(url));
        }
    });
        }
    }

    /**
     * Opens the downloads list (VideosTabActivity, result code 79) after the same ad gate. The two
     * branches differ only in whether a failed start is logged.
     */
    @Override
    public void onVideoListRequested() {
        if(deeplinkUri!=null)
            showDeepAdOnTabChange(new InterstitialAdEventCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    InterstitialAdEventCallback.super.onAdDismissedFullScreenContent();
                    runOnUiThread(() -> {
                        try {
                            Intent intent = new Intent(RocksDownloaderMainScreen.this, VideosTabActivity.class);
                            intent.putExtra("TITLE", RocksDownloaderMainScreen.this.getString(com.ixrovel.themelibrary.R.string.downloads));
                            startActivityForResult(intent, 79);
                        } catch (Exception e) {
                            Log.d("downloaditem", " " + e);
                        }
                    });
                }
            });
        else
            showInterstitialAdOnBackFromScreen(new InterstitialAdEventCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    InterstitialAdEventCallback.super.onAdDismissedFullScreenContent();
                    runOnUiThread(() -> {
                        try {
                            Intent intent = new Intent(RocksDownloaderMainScreen.this, VideosTabActivity.class);
                            intent.putExtra("TITLE", RocksDownloaderMainScreen.this.getString(com.ixrovel.themelibrary.R.string.downloads));
                            startActivityForResult(intent, 79);
                        } catch (Exception ignored) {
                        }
                    });
                }
            });
    }




    @Override
protected void attachBaseContext(Context base) {
    super.attachBaseContext(base);
}

    /**
     * Switches to browser mode, then connects WebConnect to the url and selects the browser icon.
     * It is used by onUrlOpened and openInWeb; onUrlOpened reaches it after the ad gate.
     */
    public void loadUrlInBrowser(String url) {

        secondaryContainer.setVisibility(View.VISIBLE);
        mainContainer.setVisibility(View.GONE);
        new WebConnect(url, this).connect();
        selectTab(1);
    }

    /** The browser window of the tab the BrowserManager last opened or switched to. */
    private BrowserWindow browserWindow;

    public void setBrowserWindow(BrowserWindow window) {
        browserWindow = window;
    }

    public BrowserWindow getBrowserWindow() {
        return browserWindow;
    }

    /** Opens a recommended-site tile: shown through the same ad gate as a URL typed on the home page. */
    public void openWebsite(String url) {
        // An empty or null url is dropped before the ad gate, so no interstitial is shown for
        // nothing.
        if (TextUtils.isEmpty(url)) return;
        onUrlOpened(url);
    }

    /**
     * Opens the paste-and-download screen of a social site named by its tile title (Instagram,
     * Facebook, ...): the title is the fragment's tag, which picks the site.
     */
    public void openSocialSite(String title) {
        if (title != null) showPasteAndDownload(title);
    }

    /**
     * Replaces the home page with the paste-and-download screen. The given string becomes the
     * fragment's tag, and the bottom bar is hidden. onBackPressed detects this fragment and
     * returns home through homeClicked2.
     */
    public void showPasteAndDownload(String url) {
        PasteAndDownloadFragment fragment = PasteAndDownloadFragment.Companion.createInstance();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.main, fragment, url);
        transaction.commitAllowingStateLoss();
        onBottomNavVisibilityChanged(false);
    }


    /**
     * The reload link is passed only when it is non-empty. The result comes back under
     * INCOGNITO_REQUEST.
     */
    public void openIncognito(String url) {
        Intent i = new Intent(this, IncognitoActivity.class);
        if (!TextUtils.isEmpty(url)) {
            i.putExtra("reloadLink", url);
        }
        startActivityForResult(i, INCOGNITO_REQUEST);
    }

    /**
     * When finishedLoading is true, the private-video screen opens after the interstitial gate.
     * When it is false, it opens directly with no ad.
     */
    @Override
    public void onFullscreenChanged(boolean finishedLoading) {

        if(finishedLoading) {
            if (deeplinkUri != null)
                showDeepAdOnTabChange(new InterstitialAdEventCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        InterstitialAdEventCallback.super.onAdDismissedFullScreenContent();
                        runOnUiThread(() -> openPrivateVideos(false));
                    }
                });
            else {
                showInterstitialAdOnBackFromScreen(new InterstitialAdEventCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        InterstitialAdEventCallback.super.onAdDismissedFullScreenContent();
                        runOnUiThread(() -> openPrivateVideos(false));
                    }
                });
            }
        }
        else{
            openPrivateVideos(false);
        }

    }

    /**
     * Static entry to openPrivateVideos for other classes in the package.
     */
    static void openPrivateVideos(RocksDownloaderMainScreen rocksDownloaderMainScreen, boolean b) {
        rocksDownloaderMainScreen.openPrivateVideos(b);
    }

    /**
     * Starts PrivateVideoActivity with result code 78. The Path extra points at the scoped-storage
     * or the legacy private directory. loadAD carries adLoaded, and the analytics event is logged
     * even when the start fails.
     */
    private void openPrivateVideos(boolean adLoaded) {
        try {
            Intent intent = new Intent(this, PrivateVideoActivity.class);
            if (ThemeUtils.isScopedStorage(getApplicationContext())) {
                intent.putExtra("Path", StorageUtils.getPrivateVideoStorageDirR().getPath());
            } else {
                intent.putExtra("Path", StorageUtils.getPrivateVideoStorageDir(getApplicationContext()).getPath());
            }
            intent.putExtra("Title", getString(com.ixrovel.themelibrary.R.string.private_space));
            intent.putExtra("loadAD", adLoaded);
            startActivityForResult(intent, 78);
        } catch (Exception ignored) {
        }
        FirebaseAnalyticsUtils.logEvent(getApplicationContext(), "PRIVATE_VIDEO_LOCK", "PRIVATE_VIDEO_LOCK_TAP");
    }

    /**
     * Chooses the first ad behaviour after initialization. Without a deep link and with
     * adsDisabled set, a non-premium user sees either the entry interstitial or the cached
     * downloader ad. Otherwise the caches are cleared, and a referral link leaves early. A deep
     * link with the exit-ad flag takes the app-open or deep-link interstitial path; the plain path
     * opens home and may load the launch interstitial. Cross-promotions are then fetched.
     */
    private void showStartupAds(InterstitialAd ad) {
        boolean isAdReady = false;
        InterstitialAd interstitialAd = null;
        try {
            isAdReady = UnityInterstitialAdsManager.Companion.isAdLoaded();
            DownloaderInterstitialChache.getInstance();
            interstitialAd = DownloaderInterstitialChache.cachedAd;
            if (deeplinkUri != null)
                FirebaseAnalyticsUtils.logEventWithParam(getApplicationContext(), "SITES", "SITES_OPEN", "deep_LinkData");
            else
                FirebaseAnalyticsUtils.logEventWithParam(getApplicationContext(), "SITES_APP", "SITES_OPEN", "from_home");
        } catch (Exception ignored) { }

        if (ThemeUtils.isActivityAlive(this)) {
            // Any one of four sources makes the entry interstitial eligible: the passed ad, a
            // loaded Unity ad, a back-fill interstitial, or a full-screen native ad.
            if (!isPremium && (ad != null || isAdReady || InterstitialAdAsBackFillContainer.INSTANCE.isAdAvailable(false) || FullScreenNativeAdUtils.INSTANCE.isAdAvailable()) && deeplinkUri == null && adsDisabled) {
                showLoadedEntryInterstitial(null, true, "sites");
            } else if (!isPremium && interstitialAd != null && deeplinkUri == null && adsDisabled){

                    // The cached downloader ad is shown once and then dropped from the cache.
                    InterstitialAdDisplayUtils.INSTANCE.showInterstitial(this, interstitialAd, null);
                    DownloaderInterstitialChache.cachedAd = null;
                    FirebaseAnalyticsUtils.logEventWithParam(getApplicationContext(), "EXIT_FORM_SITES_SHOW_AD", "EXIT_FORM_SITES_SOURCE", "home_caching");

            } else {
                // Both caches are cleared, so an ad kept from an earlier session is not shown
                // later on this path.
                DownloaderInterstitialChache.cachedAd = null;
                EntryInterstitialSingletone.getInstance().setInterstitialAd(null);

                if (handleReferralLink()) {
                    return;
                }
                // Deep-link launch with the exit-ad flag on. The session's interstitial state and
                // the app-open event are reset before an ad path is chosen.
                if (!isPremium && deeplinkUri != null && exitAdShown) {
                    InterstitialAdDisplayUtils.INSTANCE.resetSessionState();
                    ThemeUtils.appOpenAdShown = false;
                    boolean useAppOpen = false;
                    AppOpenEvent.INSTANCE.reset();
                    // The app-open ad is used only when one is already held and the remote switch
                    // is on.
                    if (AppOpenAdSingleton.INSTANCE.getAppOpenAd() != null && appOpenAdEnabled) {
                        useAppOpen = true;
                    }
                    AppOpenEvent.INSTANCE.setSource("deeplink");

                    if (useAppOpen) {
                        try {
                            // The overlay covers the screen while the app-open ad opens. Its
                            // dismissal or a show failure closes the overlay and shows the browser
                            // through onAppOpenDismissed.
                            showLoadingView();
                            AppOpenAdSingleton.INSTANCE.showAppOpenAdIfAvailable(this, new AppOpenAdEventCallback() {
                                @Override
                                public void onAdFailedToShowFullScreenContent(FullScreenContentError adError) {
                                    AppOpenAdEventCallback.super.onAdFailedToShowFullScreenContent(adError);
                                    RocksDownloaderMainScreen.onAppOpenDismissed(RocksDownloaderMainScreen.this);
                                }

                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    AppOpenAdEventCallback.super.onAdDismissedFullScreenContent();
                                    runOnUiThread(() -> RocksDownloaderMainScreen.onAppOpenDismissed(RocksDownloaderMainScreen.this));
                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                    AppOpenAdEventCallback.super.onAdShowedFullScreenContent();

                                    if(loadingAnimation!=null)
                                        loadingAnimation.cancelAnimation();
                                    if(loadingAnimation!=null)
                                        loadingAnimation.setVisibility(View.GONE);
                                }
                            });
                            // The deep-link interstitial loads behind the app-open ad with
                            // showScreen true, so its arrival does not hide the overlay.
                            // showAlways false keeps it from being shown at once.
                            if(RocksDownloaderMainScreen.this.mDeepInterstitialAd == null)
                                loadDeepLinkAd(false, RocksDownloaderMainScreen.this.loadingContainer, RocksDownloaderMainScreen.this.loadingAnimation,true);
                            // The deep-link tab is opened now but kept hidden, together with the
                            // bottom bar, until the app-open ad ends.
                            showBrowserOrHome();

                            if (bottomNavHolder != null && bottomNavHolder.getVisibility()==View.VISIBLE)
                                bottomNavHolder.setVisibility(View.GONE);
                            hideAdIfDisabled();
                            hideBrowserContainer();
                        } catch (Throwable e) {
                            // Any failure in this sequence falls back to closing the overlay and
                            // showing the browser.
                            RocksDownloaderMainScreen.this.closeLoadingAndShowBrowser();
                        }
                    } else {
                        // With the loading screen enabled, the tab opens hidden. Without a
                        // deep-link ad, the overlay stays up and the ad is requested with
                        // showAlways true, so it shows as soon as it loads. With an ad already
                        // held, the browser is shown directly.
                        if (showDeeplinkLoading) {
                            showBrowserOrHome();
                            if(bottomNavHolder!=null && bottomNavHolder.getVisibility()==View.VISIBLE)
                                bottomNavHolder.setVisibility(View.GONE);
                            hideAdIfDisabled();
                            hideBrowserContainer();
                            if(RocksDownloaderMainScreen.this.mDeepInterstitialAd == null) {
                                RocksDownloaderMainScreen.this.showLoadingView();
                                loadDeepLinkAd(true, RocksDownloaderMainScreen.this.loadingContainer, RocksDownloaderMainScreen.this.loadingAnimation,false);
                            }
                            else
                                showBrowserContainer();
                        } else
                        { hideAdIfDisabled();
                            // Without the loading screen, the overlay is cleared, and a missing
                            // deep-link ad is loaded in the background without being shown at
                            // once.
                            hideLoadingContainer();
                            if(RocksDownloaderMainScreen.this.mDeepInterstitialAd == null) {
                                loadDeepLinkAd(false, null, RocksDownloaderMainScreen.this.loadingAnimation,false);
                            }
                            showBrowserOrHome();
                        }
                    }
                    FirebaseAnalyticsUtils.logEvent(getApplicationContext(), "VD_DEEPLINK", "VD_DEEPLINK");
                } else {
                    // A deep link with the exit-ad flag off records the app-open event as skipped.
                    if( deeplinkUri != null && !isPremium && !exitAdShown){
                        AppOpenEvent.INSTANCE.setSource("deeplink");
                        AppOpenEvent.INSTANCE.setSkipped(true);
                        AppOpenEvent.INSTANCE.sendEvent(this);
                    }
                    showBrowserOrHome();
                    // Plain launch: the launch interstitial is requested here as well. The guard
                    // inside loadLaunchDownloaderInterstitialAd stops a duplicate request.
                    if(!isPremium && fullScreenAdEnabled){
                        if(mInterstitialAd==null) {
                            if(!(RocksDownloaderMainScreen.this instanceof IncognitoActivity))
                                loadLaunchDownloaderInterstitialAd(launchAdConfig);
                        }
                    }
                }
            }
            // Runs on every path that reaches this point while the activity is alive.
            com.ixrovel.themelibrary.crosspromotion.UtilsKt.fetchCrossPromotions("downloader", this);

        }
    }

    /**
     * Opens the deep link in a new browser tab once, using deeplinkPending. Without a deep link,
     * the banner is shown. With a deep link that was already opened, nothing happens here.
     */
    private void showBrowserOrHome() {
        try {
            if(!adsDisabled)
                hideAdIfDisabled();
            // deeplinkPending is cleared before the tab opens, so a repeated call does not open a
            // second tab.
            if(deeplinkUri!=null && deeplinkPending) {
                deeplinkPending = false;
                secondaryContainer.setVisibility(View.VISIBLE);
                mainContainer.setVisibility(View.GONE);
                // getBrowserManager() creates the manager when needed. The field is then read
                // directly.
                if(getBrowserManager()!=null)
                    browserManager.openNewTab(deeplinkUri.toString());
                showBrowserAndSelect();
            }
            else if(deeplinkUri==null){
                onAdVisibilityChanged(false);

            }
        }catch (Throwable ignored){}

    }

    /**
     * Finishes setup after the ad SDKs are ready. Banner, browser manager, notification flag,
     * badge, bottom bar, analytics and receiver are set up in that order. The intent's tab is
     * routed before showStartupAds runs last, so the ad paths see the screen that routing chose.
     */
    private void initAfterAd(InterstitialAd ad) {
        loadBannerAd();
        // Creates the manager fragment early, so it is already added when the tab routing or a
        // deep link opens a tab.
        getBrowserManager();
        try {
            if (getIntent() != null) {
                comingFromNotification = getIntent().getBooleanExtra("COMING_FROM_NOTIFICATION", false);
            }
        } catch (Exception ignored) {}
        updateProgressBadge();
        setupBottomNav();
        FirebaseAnalyticsUtils.logScreen(this, "VIDEO_DOWNLOADER_SCREEN");
        if (finishedReceiver != null) {
            // From here on, finished downloads update the badge and the list.
            BroadcastUtils.INSTANCE.registerReceiver(this, finishedReceiver, new IntentFilter("com.video.download.finished_action"));
        }
        handleIntentTab(getIntent());
        showStartupAds(ad);
    }

    /**
     * Falls back to the banner unit from resources when remote config gave none, turns banner
     * caching off, and loads the banner through the parent's loadAds.
     */
    private void loadBannerAd() {
        if (ThemeUtils.isActivityAlive(this)) {
            if (TextUtils.isEmpty(mBannerAdmobUnitId)) {
                mBannerAdmobUnitId = getApplicationContext().getResources()
                        .getString(com.ixrovel.themelibrary.R.string.banner_ad_unit_id);
            }
            cacheEnabled = Boolean.FALSE;
            loadAds();
        }
    }

    /**
     * Wires the five bottom-bar items. Home, progress, finished and history reset
     * interstitialShownOnBack and hide the browser windows, then return early if their screen is
     * already showing. Browser returns early when its container is already visible with open tabs.
     * Each item then runs its action after the deep-link ad or the back-from-screen ad.
     */
    private void setupBottomNav() {
        // Progress item. Tapping it while the queue is already on screen does nothing.
        findViewById(R.id.dwnholder).setOnClickListener(view -> {
            interstitialShownOnBack = false;
            hideBrowserFragments();
            // The tag lookup alone is not enough, because the fragment may exist while the browser
            // covers it. The container visibilities decide.
            if (getSupportFragmentManager().findFragmentByTag(DOWNLOADS_TAG) != null) {
                if (mainContainer != null && mainContainer.getVisibility() == View.VISIBLE
                        && secondaryContainer != null && secondaryContainer.getVisibility() == View.GONE) {
                    return;
                }
            }
            if (deeplinkUri != null) {
                showDeeplinkDownloaderInterstitialAdOnTabChange(new InterstitialAdEventCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        InterstitialAdEventCallback.super.onAdDismissedFullScreenContent();
                        runOnUiThread(() -> openProgressTab());
                    }
                });
                return;
            }
            // The launch interstitial is passed in and cleared after dismissal, so it is shown for
            // one tap at most.
            showInterstitialAdOnBackFromScreen(new InterstitialAdEventCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    InterstitialAdEventCallback.super.onAdDismissedFullScreenContent();
                    runOnUiThread(() -> {
                        openProgressTab();
                        mInterstitialAd = null;
                    });
                }
            }, mInterstitialAd);
        });
        // Browser item. It neither resets interstitialShownOnBack nor hides the browser windows;
        // openBrowserTab shows them again.
        findViewById(R.id.browserholder).setOnClickListener(view -> {
            int tabCount = getBrowserManager().getTabCount();
            // A second tap while the browser is showing with open tabs is ignored. With zero tabs,
            // the tap goes on and opens the home page.
            if (secondaryContainer != null && secondaryContainer.getVisibility() == View.VISIBLE && tabCount > 0) {
                return;
            }
            if (deeplinkUri != null) {
                showDeeplinkDownloaderInterstitialAdOnTabChange(new InterstitialAdEventCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        InterstitialAdEventCallback.super.onAdDismissedFullScreenContent();
                        runOnUiThread(() -> openBrowserTab());
                    }
                });
                return;
            }
            showInterstitialAdOnBackFromScreen(new InterstitialAdEventCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    InterstitialAdEventCallback.super.onAdDismissedFullScreenContent();
                    runOnUiThread(() -> openBrowserTab());
                }
            });
        });
        // History item. Unlike the others, its analytics event is logged at the tap, not after the
        // ad.
        findViewById(R.id.historyholder).setOnClickListener(view -> {
            interstitialShownOnBack = false;
            hideBrowserFragments();
            if (getSupportFragmentManager().findFragmentByTag(HISTORY_TAG) != null) {
                if (mainContainer != null && mainContainer.getVisibility() == View.VISIBLE
                        && secondaryContainer != null && secondaryContainer.getVisibility() == View.GONE) {
                    return;
                }
            }
            if (deeplinkUri != null) {
                showDeeplinkDownloaderInterstitialAdOnTabChange(new InterstitialAdEventCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        InterstitialAdEventCallback.super.onAdDismissedFullScreenContent();
                        runOnUiThread(() -> openHistoryTab());
                    }
                });
            } else {
                showInterstitialAdOnBackFromScreen(new InterstitialAdEventCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        InterstitialAdEventCallback.super.onAdDismissedFullScreenContent();
                        runOnUiThread(() -> {
                            openHistoryTab();
                            mInterstitialAd = null;
                        });
                    }
                }, mInterstitialAd);
            }
            FirebaseAnalyticsUtils.logEvent(getApplicationContext(),
                    DownloaderFirebaseEventName.HISTORY_TAB + DownloaderFirebaseEventName.TAB_CLICKED, DownloaderFirebaseEventName.HISTORY_TAB);
        });
        // Home item. It is skipped only when the home fragment is the visible screen, not just
        // when it exists.
        findViewById(R.id.homeholder).setOnClickListener(view -> {
            interstitialShownOnBack = false;
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("MAIN");
            if (mainContainer != null && mainContainer.getVisibility() == View.VISIBLE
                    && secondaryContainer != null && secondaryContainer.getVisibility() == View.GONE
                    && fragment instanceof NewHomePageFragment) {
                return;
            }
            if (deeplinkUri != null) {
                showDeeplinkDownloaderInterstitialAdOnTabChange(new InterstitialAdEventCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        InterstitialAdEventCallback.super.onAdDismissedFullScreenContent();
                        runOnUiThread(() -> loadMainFragment(true));
                    }
                });
                return;
            }
            showInterstitialAdOnBackFromScreen(new InterstitialAdEventCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    InterstitialAdEventCallback.super.onAdDismissedFullScreenContent();
                    runOnUiThread(() -> {
                        loadMainFragment(true);
                        mInterstitialAd = null;
                    });
                }
            }, mInterstitialAd);
        });
        // Finished item. Its analytics event is logged inside the dismissal callback, after the ad
        // closes.
        findViewById(R.id.finishedholder).setOnClickListener(view -> {
            interstitialShownOnBack = false;
            hideBrowserFragments();
            if (getSupportFragmentManager().findFragmentByTag(DOWNLOADS_COMPLETED_TAG) != null) {
                if (mainContainer != null && mainContainer.getVisibility() == View.VISIBLE
                        && secondaryContainer != null && secondaryContainer.getVisibility() == View.GONE) {
                    return;
                }
            }
            if (deeplinkUri != null) {
                showDeeplinkDownloaderInterstitialAdOnTabChange(new InterstitialAdEventCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        InterstitialAdEventCallback.super.onAdDismissedFullScreenContent();
                        runOnUiThread(() -> showFinishedTab(false));
                        FirebaseAnalyticsUtils.logEvent(getApplicationContext(),
                                DownloaderFirebaseEventName.FINISHED_TAB + DownloaderFirebaseEventName.TAB_CLICKED,
                                DownloaderFirebaseEventName.FINISHED_TAB);
                    }
                });
                return;
            }
            showInterstitialAdOnBackFromScreen(new InterstitialAdEventCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    InterstitialAdEventCallback.super.onAdDismissedFullScreenContent();
                    runOnUiThread(() -> showFinishedTab(false));
                    FirebaseAnalyticsUtils.logEvent(getApplicationContext(),
                            DownloaderFirebaseEventName.FINISHED_TAB + DownloaderFirebaseEventName.TAB_CLICKED,
                            DownloaderFirebaseEventName.FINISHED_TAB);
                }
            });
        });
    }

    /**
     * Shows the download queue and logs the progress-tab tap.
     */
    private void openProgressTab() {
        showProgressTab(false);
        FirebaseAnalyticsUtils.logEvent(getApplicationContext(), DownloaderFirebaseEventName.PROGRESS_TAB + DownloaderFirebaseEventName.TAB_CLICKED,
                DownloaderFirebaseEventName.PROGRESS_TAB);
    }

    /**
     * Builds the overflow menu on first use, from onMultipleOptionClicked. It inflates
     * multi_choice_popup into the root frame and wires the menu's actions. Most actions hide the
     * menu after acting. If the root frame or the inflated view is missing, popupMenuHome stays
     * null and onMultipleOptionClicked shows nothing.
     */
    private void setupPopupMenu() {
        FrameLayout rootContainer = findViewById(R.id.downloader_root);
        if (rootContainer != null) {
            // Inflate popup menu into root
            View popupMenuView = getLayoutInflater().inflate(R.layout.multi_choice_popup, null);
            // The view is added to the root layout rather than shown as a window. Showing and
            // hiding is left to PopupMenuHome.
            if (popupMenuView != null) {
                rootContainer.addView(popupMenuView);

                popupMenuHome = new PopupMenuHome(
                        popupMenuView.findViewById(R.id.frmlPopupMenu),
                        new PopupMenuHome.OnPopUpMenuListener() {
                            @Override
                            public void onHowToUseClicked() {
                               RocksDownloaderMainScreen.this.openHowToUse();
                                popupMenuHome.hide();
                            }

                            @Override
                            public void onSettingsClicked() {
                                try {
                                    Intent i = new Intent(RocksDownloaderMainScreen.this, DownloaderSettingsActivity.class);
                                    // When the settings screen returns, refreshHomePage reloads
                                    // the home data.
                                    startActivityForResult(i, DownloaderSettingsActivity.homePageRequestCode);
                                } catch (Exception e) {
                                }
                                popupMenuHome.hide();
                            }

                            @Override
                            public void onIncognitoClicked() {
                                RocksDownloaderMainScreen.this.openIncognito("");
                                popupMenuHome.hide();
                            }

                            @Override
                            public void onNewTabClicked() {
                                RocksDownloaderMainScreen.this.homeClicked();
                                popupMenuHome.hide();
                            }

                            @Override
                            public void onPremiumClicked() {
                                // For a premium user the tap does nothing, and the menu stays
                                // open.
                                if (!ThemeUtils.isPremiumUser(RocksDownloaderMainScreen.this)) {
                                    if (ThemeUtils.isNewUiEnabled()) {
                                        // The new UI's premium screen returns under request code
                                        // 2908. onActivityResult then rechecks premium status and
                                        // hides the home page's premium view.
                                        Intent intent = new Intent("com.ixrovel.music.PremiumPackScreenNot");
                                        startActivityForResult(intent, 2908);
                                    } else {
                                        ThemeUtils.openPremiumScreen(RocksDownloaderMainScreen.this);
                                    }
                                    popupMenuHome.hide();
                                }
                            }

                            @Override
                            public void onWidgetClicked() {
                                FirebaseAnalyticsUtils.logEventWithValue(RocksDownloaderMainScreen.this, "WIDGET_SCREEN_OPENED", "Coming_From", "SITE_SECTION");
                                // The widget screen is opened through an implicit action, not a
                                // class reference.
                                Intent intent = new Intent("WIGET_OPEN_ACTION");
                                RocksDownloaderMainScreen.this.startActivity(intent);
                                popupMenuHome.hide();
                            }

                            @Override
                            public void onEditClicked() {
                                Fragment newHomePageFragment = getSupportFragmentManager().findFragmentByTag("MAIN");
                                if (newHomePageFragment instanceof NewHomePageFragment) {
                                    ((NewHomePageFragment) newHomePageFragment).enableEditMode();
                                }
                                popupMenuHome.hide();
                            }

                            @Override
                            public void onBookmarksClicked() {
                                FirebaseAnalyticsUtils.logEvent(RocksDownloaderMainScreen.this, "NEW_HOME_PAGE_CLICK", "BOOKMARK");
                                RocksDownloaderMainScreen.this.openBookmarks();
                                popupMenuHome.hide();
                            }


                            @Override
                            public void onDownloadsClicked() {
                                try {
                                    Intent intent = new Intent(RocksDownloaderMainScreen.this, VideosTabActivity.class);
                                    intent.putExtra("TITLE", getString(com.ixrovel.themelibrary.R.string.downloads));
                                    RocksDownloaderMainScreen.this.startActivity(intent);
                                } catch (Exception e) {
                                    Log.d("downloaditem", " " + e);
                                }
                                popupMenuHome.hide();
                            }

                            @Override
                            public void onHistoryClicked() {
                                openHistoryTab();
                                popupMenuHome.hide();
                            }

                            @Override
                            public void onDismissed() {
                                popupMenuHome.hide();
                            }
                        }
                );

                ImageView back = popupMenuView.findViewById(R.id.popupBackBtn);
                // The popup's back arrow only hides the menu.
                back.setOnClickListener(this::onPopupBackClicked);
            }
        }
    }



    private void onPopupBackClicked(View view) {
        popupMenuHome.hide();
    }


    @Override
    public void setCurrentLink(String pendingUrl) {
        this.pendingUrl = pendingUrl;
    }

    /**
     * Handles back on the home page. A deep-linked session hands off to ExitAdCheckTask. Otherwise
     * the exit is logged in the background and exitAdShown is read. Afterwards the screen shows an
     * exit interstitial, opens the app's main screen, falls back to the default back handling, or
     * just re-arms isFirstLaunch.
     */
    private void handleHomeBackPress() {

        if (deeplinkUri != null) {
            boolean[] isAdShowing = {false};
            new ExitAdCheckTask(this, isAdShowing).executeForActivityLifeCycle(this);
            return;
        }
        // A one-element array lets the anonymous task write a result in doInBackground that
        // onPostExecute reads.
        boolean[] isAdShowing = new boolean[1];
        new CoroutineThread() {
            @Override
            public void doInBackground() {
                // The assignment stores exitAdShown into the array; the branch logs the ad event
                // when it is true.
                if ( (isAdShowing[0] = exitAdShown)) {
                    FirebaseAnalyticsUtils.logEventWithParam(getApplicationContext(), "EXIT_FORM_SITES_SHOW_AD", "EXIT_FORM_SITES_SOURCE", "home");
                }
                FirebaseAnalyticsUtils.logEventWithParam(getApplicationContext(), "EXIT_FORM_SITES", "EXIT_FORM_SITES_SOURCE", "from_home");
            }

            @Override
            public void onPostExecute() {
                if (ThemeUtils.isActivityAlive(RocksDownloaderMainScreen.this)) {

                    if (isAdShowing[0]) {
                        // After the ad closes, an AD_SHOWN_EXTRA result is set when an
                        // interstitial was still held, and the interstitial is dropped. On first
                        // launch the screen finishes, after opening the main screen unless ads are
                        // disabled; otherwise the flag is re-armed.
                        InterstitialAdEventCallback retInterstitialCallBack = new InterstitialAdEventCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                InterstitialAdEventCallback.super.onAdDismissedFullScreenContent();
                                runOnUiThread(() -> {
                                    if (mInterstitialAd != null) {
                                        setResult(RESULT_OK, new Intent()
                                                .putExtra("AD_SHOWN_EXTRA", true));
                                    }
                                    mInterstitialAd = null;
                                    if (RocksDownloaderMainScreen.this.isFirstLaunch) {
                                        if (!adsDisabled) {
                                            ThemeUtils.openMainScreen(RocksDownloaderMainScreen.this);
                                        }
                                        finish();
                                    } else {
                                        RocksDownloaderMainScreen.this.isFirstLaunch = true;
                                    }
                                });
                            }
                        };
                        if (InterstitialAdPreloadedSnippets.INSTANCE.isPreloadEnabled()) {
                            // The result is marked as "ad shown" under the same rule as
                            // canShowInterstitialAd, before the preloaded ad is requested.
                            if( InterstitialAdDisplayUtils.INSTANCE.canShowInterstitial() && (InterstitialAdDisplayUtils.INSTANCE.getShownCount() >= InterstitialAdAsBackFillContainer.INSTANCE.getShowThreshold()||InterstitialAdDisplayUtils.INSTANCE.getLastAdTime()==0L)){
                                setResult(RESULT_OK, new Intent()
                                        .putExtra("AD_SHOWN_EXTRA", true));
                            }
                            InterstitialAdPreloadedSnippets.INSTANCE.showPreloadedAd(RocksDownloaderMainScreen.this, retInterstitialCallBack, false);

                        } else if (mInterstitialAd != null) {
                            // A held launch interstitial is shown instead. The result is marked
                            // before showing, because the dismissal may finish the activity.
                            setResult(RESULT_OK, new Intent()
                                    .putExtra("AD_SHOWN_EXTRA", true));
                            showInterstitialAdOnBackFromScreen(retInterstitialCallBack, mInterstitialAd);
                        } else if (isFirstLaunch) {
                            // With no ad to show, a first launch exits at once. After a new
                            // intent, the first back press only re-arms the flag, and the second
                            // one exits.
                            if (!adsDisabled) {
                                ThemeUtils.openMainScreen(RocksDownloaderMainScreen.this);
                            }
                            finish();
                        } else {
                            isFirstLaunch = true;
                        }
                    } else if (comingFromNotification) {
                        // A screen opened from a notification returns to the app's main screen
                        // rather than to whatever was below it.
                        ThemeUtils.openMainScreen(RocksDownloaderMainScreen.this);
                        if (ThemeUtils.isActivityAlive(RocksDownloaderMainScreen.this))
                            finish();
                    } else if (adsDisabled) {
                        // With ads disabled, the default back handling runs.
                        RocksDownloaderMainScreen.super.onBackPressed();
                    } else {
                        // When no tab was loaded, the main screen is opened before this screen
                        // finishes.
                        if (!tabLoaded)
                            ThemeUtils.openMainScreen(RocksDownloaderMainScreen.this);
                        if (ThemeUtils.isActivityAlive(RocksDownloaderMainScreen.this))
                            finish();
                    }
                }
            }
        }.executeForActivityLifeCycle(this);
    }



    /**
     * Inflates a fresh loading layout into the overlay each time, replacing the previous one. It
     * rebinds loadingAnimation and plays the raw loading animation. Failures are swallowed, so the
     * overlay may simply stay hidden.
     */
    private void showLoadingView() {

        try {
            View v=getLayoutInflater().inflate(R.layout.fl_loading,null);
            loadingContainer.removeAllViews();
            loadingContainer.addView(v);
            // The field now points at the new layout's view. Callbacks that clear the animation
            // later act on this one.
            loadingAnimation = v.findViewById(R.id.lotte_animation);

            if(loadingAnimation!=null && loadingContainer!=null) {
                loadingContainer.setVisibility(View.VISIBLE);
                loadingAnimation.setAnimation(com.ixrovel.themelibrary.R.raw.loading);
                loadingAnimation.playAnimation();
            }
    } catch (Throwable ignored){}

    }


    /**
     * Opens LoadActivity with the two folder arguments and the incognito flag. Its result is
     * handled under LOAD_ACTIVITY_REQUEST.
     */
    public void openUrlEditor(String fromFolder,String toFolder)
    {
        ContextKt.startActivityForResultWithArgs(this, LoadActivity.class, LOAD_ACTIVITY_REQUEST, "", "", fromFolder, toFolder,isIncognito);
    }

    /**
     * Opens key in a new browser tab after the ad gate, which is the deep-link ad when deeplinkUri
     * is set. The manager fragment is created before the ad, and the tab opens on the UI thread
     * after dismissal.
     */
    public void openUrlInNewTab(String key) {
        if (deeplinkUri != null) {
            getBrowserManager();
            showDeepAdOnTabChange(new InterstitialAdEventCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    InterstitialAdEventCallback.super.onAdDismissedFullScreenContent();
                    runOnUiThread(() -> {
                        getBrowserManager().openNewTab(key);
                        showBrowserAndSelect();
                    });

                }
            });

        } else {
            getBrowserManager();
            showInterstitialAdOnBackFromScreen(new InterstitialAdEventCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    InterstitialAdEventCallback.super.onAdDismissedFullScreenContent();
                    runOnUiThread(() -> {
                        getBrowserManager().openNewTab(key);
                        showBrowserAndSelect();
                    });

                }
            });
        }
    }

    @Override
    public String getCurrentLink() {
        return pendingUrl;
    }

    @Override
    public void clearCurrentLink() {
        setCurrentLink(null);
    }

    /**
     * The home page's info button: the guide to downloading.
     */
    @Override
    public void onDownloadsOpened() {
        openHowToUse();
    }

    /**
     * Asset lookups go through getResources() rather than the base context.
     */
    @Override
    public AssetManager getAssets() {
        return getResources().getAssets();
    }

    /**
     * True when the browser container or the loading overlay is visible. Example: the browser is
     * GONE and the overlay is VISIBLE, which returns true, so onBackPressed takes the browser
     * branch and can skip the overlay.
     */
    private boolean isBrowserLoaded() {
        boolean isLoaded = false;
        if (secondaryContainer != null && secondaryContainer.getVisibility() == View.VISIBLE) {
            isLoaded = true;
        }
        if (loadingContainer!=null && loadingContainer.getVisibility() == View.VISIBLE) {
            isLoaded = true;
        }
        return isLoaded;
    }

    /**
     * Switches to browser mode. True hides the banner, the badge is refreshed and the browser icon
     * is selected. Views are changed directly, so call it on the main thread.
     */
    public void showBrowserAndSelect() {
        onAdVisibilityChanged(true);
        updateProgressBadge();
        secondaryContainer.setVisibility(View.VISIBLE);
        mainContainer.setVisibility(View.GONE);
        selectTab(1);

    }


    /**
     * A new Bookmarks fragment replaces whatever is in R.id.main on each call. The bottom-bar
     * selection is left unchanged.
     */
    public void openBookmarks() {
        if(!ThemeUtils.isActivityAlive(this))
            return;

        if(secondaryContainer!=null)
            secondaryContainer.setVisibility(View.GONE);
       hideLoadingContainer();

        if (mainContainer != null)
            mainContainer.setVisibility(View.VISIBLE);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Bookmarks bookmarks = new Bookmarks();
        transaction.replace(R.id.main, bookmarks, BOOKMARKS_TAG);
        transaction.commitAllowingStateLoss();
    }


    /**
     * Shows history. A first call creates History. Later calls replace R.id.main with the existing
     * tagged instance, so its state is kept. The history icon is then selected.
     */
    public void openHistoryTab() {
        if(!ThemeUtils.isActivityAlive(this))
            return;
        // Both branches switch to the main container the same way; they differ only in creating or
        // reusing the fragment.
        if (getSupportFragmentManager().findFragmentByTag(HISTORY_TAG) == null) {
            if(secondaryContainer!=null)
                secondaryContainer.setVisibility(View.GONE);

        hideLoadingContainer();

            if (mainContainer != null)
                mainContainer.setVisibility(View.VISIBLE);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            History history = new History();
            transaction.replace(R.id.main, history, HISTORY_TAG);
            transaction.commitAllowingStateLoss();
        }
        else{
            if(secondaryContainer!=null)
                secondaryContainer.setVisibility(View.GONE);

        hideLoadingContainer();

            if (mainContainer != null)
                mainContainer.setVisibility(View.VISIBLE);
            Fragment h=getSupportFragmentManager().findFragmentByTag(HISTORY_TAG);
            if(h!=null) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.main, h, HISTORY_TAG);
                transaction.commitAllowingStateLoss();
            }
        }
        selectTab(4);
    }

    /**
     * Shows a new DownloadsInProgress list, refreshes the badge and selects the progress icon.
     * fromBrowser is recorded so back returns to the browser when it is true.
     */
    public void showProgressTab(boolean fromBrowser) {
        if(!ThemeUtils.isActivityAlive(this))
            return;
        this.fromBrowser=fromBrowser;
        if(bottomNavHolder!=null)
            bottomNavHolder.setVisibility(View.VISIBLE);
        updateProgressBadge();
        if(secondaryContainer!=null)
            secondaryContainer.setVisibility(View.GONE);

         hideLoadingContainer();

        if (mainContainer != null)
            mainContainer.setVisibility(View.VISIBLE);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.main, new DownloadsInProgress(), DOWNLOADS_TAG);
        transaction.commitAllowingStateLoss();
        selectTab(2);
        onAdVisibilityChanged(false);
    }

    /**
     * Reads the download queue through DownloadQueueAsyncTask and shows its size on the badge. A
     * null queue, a null list or an empty list hides the badge. Example: three queued items show
     * "3". Nothing runs when the badge view is null, for example after onDestroy.
     */
    public void updateProgressBadge() {
        if (progressBadge != null) {
            new DownloadQueueAsyncTask(this) {
                @Override
                public void onQueueLoaded(DownloadQueuesNew downloadQueuesNew) {
                    if (downloadQueuesNew == null || downloadQueuesNew.getList() == null || downloadQueuesNew.getList().size() <= 0) {
                        progressBadge.setText("");
                        progressBadge.setVisibility(View.GONE);
                    } else {
                        progressBadge.setVisibility(View.VISIBLE);
                        progressBadge.setText(downloadQueuesNew.getList().size() + "");
                    }
                }
            }.start();
        }
    }

    /**
     * Shows finished downloads. The finished badge is cleared, since the new files are now being
     * viewed. A first call creates DownloadsCompleted; later calls re-place the tagged instance.
     * The icon is then selected.
     */
    public void showFinishedTab(boolean fromBrowser) {
        if(!ThemeUtils.isActivityAlive(this))
            return;
        this.fromBrowser=fromBrowser;
        if(bottomNavHolder!=null)
            bottomNavHolder.setVisibility(View.VISIBLE);
        if (finishedBadge != null) {
            finishedBadge.setText("");
            finishedBadge.setVisibility(View.GONE);
        }
        updateProgressBadge();
        if(getSupportFragmentManager().findFragmentByTag(DOWNLOADS_COMPLETED_TAG)==null) {
            onAdVisibilityChanged(false);
            if(secondaryContainer!=null)
                secondaryContainer.setVisibility(View.GONE);

            hideLoadingContainer();


            if (mainContainer != null)
                mainContainer.setVisibility(View.VISIBLE);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            Fragment fragment = DownloadsCompleted.newInstance();
            transaction.replace(R.id.main, fragment, DOWNLOADS_COMPLETED_TAG);
            transaction.commitAllowingStateLoss();
        }
        else{
            if(secondaryContainer!=null)
                secondaryContainer.setVisibility(View.GONE);
            hideLoadingContainer();
            if (mainContainer != null)
                mainContainer.setVisibility(View.VISIBLE);
            Fragment h=getSupportFragmentManager().findFragmentByTag(DOWNLOADS_COMPLETED_TAG);
            if(h!=null) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.main, h, DOWNLOADS_COMPLETED_TAG);
                transaction.commitAllowingStateLoss();
            }
        }

        selectTab(3);
        onAdVisibilityChanged(false);
    }


    /**
     * Acts as a tap on bottom-bar item which (0 home, 1 browser, 2 in progress, 3 finished,
     * 4 history), ads and analytics included.
     */
    public void selectBottomNavigation(int which) {
        int[] holders = {R.id.homeholder, R.id.browserholder, R.id.dwnholder, R.id.finishedholder, R.id.historyholder};
        // Example: which = 5 or -1 is outside the five holders and returns without a click.
        if (which < 0 || which >= holders.length) return;
        View holder = findViewById(holders[which]);
        if (holder != null) holder.performClick();
    }

    /**
     * Highlights one bottom-bar icon: index 0 home, 1 browser, 2 progress, 3 finished, 4 history.
     * The selected icon gets its selected drawable with no padding; the others get the plain
     * drawable with 4 dp padding. Any index other than 1 also shows the banner.
     */
    public void selectTab(int which) {
        ImageView[] icons = {homeIcon, browserIcon, downloadIcon, finishedIcon, historyIcon};
        int notSelected[] = {R.drawable.ic_icon_home, R.drawable.ic_icon_browser, R.drawable.ic_icon_progress, R.drawable.ic_icon_storage, R.drawable.ic_icon_history};
        int selected[] = {R.drawable.ic_icon_home_selected, R.drawable.ic_icon_browser_selected, R.drawable.ic_icon_progress_selected, R.drawable.ic_icon_storage_selected, R.drawable.ic_icon_history_selected};

        // 4 dp is converted to pixels. Example: at density 2.75, (int)(4 * 2.75) gives 11 px.
        int paddingPixel = 4;
        float density = getResources().getDisplayMetrics().density;
        int paddingDp = (int) (paddingPixel * density);

        for (int i = 0; i < icons.length; i++) {
            // Icons missing from the layout are skipped, so a smaller bar does not crash.
            if (icons[i] == null) continue;
            if (which == i) {
                icons[i].setPadding(0, 0, 0, 0);
                icons[i].setImageResource(selected[i]);
            } else {
                icons[i].setPadding(paddingDp, paddingDp, paddingDp, paddingDp);
                icons[i].setImageResource(notSelected[i]);
            }
        }

        if (which != 1) {
            onAdVisibilityChanged(false);
        }
    }


    /**
     * The flag is inverted: true hides the banner and false shows it. Example:
     * showBrowserAndSelect passes true while a page fills the screen, and selectTab(0) passes
     * false on home. Showing also schedules a gate check, so a blocking gate can hide it again.
     */
    @Override
    public void onAdVisibilityChanged(boolean showAd) {
        if (showAd) {
            this.showAd = false;
            hideAd();
        } else {
            this.showAd = true;
            resumeAndShowAd();
            scheduleAdCheck();
        }
    }

    /**
     * Shows or hides the bottom bar. A request to show it while the loading overlay is up hides it
     * instead, so the bar cannot appear over the loading screen. Showing refreshes the progress
     * badge.
     */
    @Override
    public void onBottomNavVisibilityChanged(boolean visible) {
        if(visible && loadingContainer!=null && loadingContainer.getVisibility()==View.VISIBLE) {
            bottomNavHolder.setVisibility(View.GONE);
            return;
        }
        if (visible) {
            bottomNavHolder.setVisibility(View.VISIBLE);
            updateProgressBadge();
        } else {
            bottomNavHolder.setVisibility(View.GONE);
        }
    }

    /**
     * Registers the gate for this container and rechecks the banner on the next message.
     */
    @Override
    public void registerBannerGate(View container, PipAd.Gate gate) {
        sharedBannerGates.register(container, gate);
        scheduleAdCheck();
    }

    /**
     * A gate changed state; the banner is rechecked on the next message.
     */
    @Override
    public void onSharedBannerChanged() {
        scheduleAdCheck();
    }

    /**
     * Downloads are intercepted only in deep-linked sessions.
     */
    @Override
    public boolean isDownloadInterceptEnabled() {
        return deeplinkUri != null;
    }

    /**
     * Opens the overflow menu, building it on first use. The premium option is hidden on each
     * opening for premium users.
     */
    @Override
    public void onMultipleOptionClicked() {
        if (popupMenuHome == null) {
            setupPopupMenu();
        }
        if (popupMenuHome != null) {
            popupMenuHome.show();
            if (ThemeUtils.isPremiumUser(this)) {
                popupMenuHome.hidePremiumOption();
            }
        }
    }

    /**
     * The parent changed the ad container's visibility. The gate check runs after it, so a
     * blocking gate still wins.
     */
    @Override
    public void setContainerVisibility() {
        super.setContainerVisibility();
        scheduleAdCheck();
    }

    /**
     * Focus loss sets windowFocusedOnce. The next focus gain passes the reels setting to the home
     * fragment and tells it the window refocused. The first focus after creation does nothing.
     * Exceptions are logged, not thrown.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            try {
                if (windowFocusedOnce) {
                    Fragment newHomePageFragment = getSupportFragmentManager().findFragmentByTag("MAIN");
                    if (newHomePageFragment instanceof NewHomePageFragment) {
                        if (ThemeUtils.isActivityAlive(RocksDownloaderMainScreen.this)) {
                            ((NewHomePageFragment) newHomePageFragment).setReelsBottomSheetEnabled(reelsBottomSheetEnabled);
                        }
                        ((NewHomePageFragment) newHomePageFragment).onWindowRefocused();
                    }
                }
            } catch (Exception e) {
                MyLogsKt.logException(new Throwable("On window focus issue ", e));
            }
        } else {
            windowFocusedOnce = true;
        }
    }

/**
 * Remote config's exit-ad flag. It also gates the deep-link ad path in showStartupAds and the exit
 * ad in handleHomeBackPress.
 */
boolean exitAdShown=false;
/**
 * Remote config switch for using an app-open ad on deep-link launches.
 */
boolean appOpenAdEnabled=false;

    /**
     * Clears cookies and web storage in the background when remote config enables it. It runs at
     * the end of applyRemoteConfigValues and does nothing while the activity is finishing.
     */
    public void checkRewardedState() {
        try {
            if(!ThemeUtils.isActivityAlive(this))
                return;

            if(clearCookiesEnabled) {
                UtilsKt.runAsync(this, () -> clearCookies());
            }
        }catch (Throwable ignored){}

    }




    /**
     * Ends the loading phase: the overlay is hidden, the bar is restored, the animation is stopped
     * and the browser is shown. The app-open callbacks and the app-open failure path use it.
     */
    private void closeLoadingAndShowBrowser() {
        if (RocksDownloaderMainScreen.this.loadingContainer != null) {
           hideLoadingContainer();
            if(RocksDownloaderMainScreen.this.loadingAnimation!=null) {
                RocksDownloaderMainScreen.this.loadingAnimation.clearAnimation();
            }
        }
        showBrowserContainer();
    }

    /**
     * Reveals the browser unless the home container is visible. For deep links to either of the
     * two social-site hosts it checks, the download guide sheet is shown. The app-open event is
     * sent on each call.
     */
    private void showBrowserContainer(){
        if(RocksDownloaderMainScreen.this.secondaryContainer!=null && RocksDownloaderMainScreen.this.mainContainer.getVisibility()!=View.VISIBLE)
            RocksDownloaderMainScreen.this.secondaryContainer.setVisibility(View.VISIBLE);
        if(RocksDownloaderMainScreen.this.deeplinkUri!=null
                && !TextUtils.isEmpty(RocksDownloaderMainScreen.this.deeplinkUri.toString())
                && (RocksDownloaderMainScreen.this.deeplinkUri.toString().contains("facebook.com") ||
                RocksDownloaderMainScreen.this.deeplinkUri.toString().contains("instagram.com")) && ThemeUtils.isActivityAlive(this)){
            BottomSheetUtility.showDownloadGuide(this);
        }
        Log.d("deeplink_tag", "showBrowser: ");
        AppOpenEvent.INSTANCE.sendEvent(this);
    }


    /**
     * Reads the downloader's remote config into fields. Reached through applyRemoteConfig, it must
     * run before the ad paths in showStartupAds read these values. It ends by running the cookie
     * check.
     */
    private void applyRemoteConfigValues() {
        String admob_or_max = RemotConfigUtils.getDownloaderBannerAdUnitId(getApplicationContext());
        mBannerAdmobUnitId = admob_or_max;
        clearCookiesEnabled=RemotConfigUtils.isClearCookiesEnabled();
        homeUrl = RemotConfigUtils.getDownloaderHomeUrl(this);
        showDeeplinkLoading = RemotConfigUtils.isDeeplinkLoadingEnabled(getApplicationContext());
        fullScreenAdEnabled = RemotConfigUtils.isLaunchInterstitialEnabled(getApplicationContext());
        exitAdShown = RemotConfigUtils.isExitAdEnabled(getApplicationContext());
        interstitialAdUnitId = RemotConfigUtils.getDeeplinkInterstitialAdUnitId(getApplicationContext());
        // Example: an empty deep-link unit falls back to the general interstitial unit, so
        // deep-link ads still load.
        if (TextUtils.isEmpty(interstitialAdUnitId))
            interstitialAdUnitId = RemotConfigUtils.getInterstitialAdUnitId(this);
        launchAdConfig= RemotConfigUtils.getLaunchInterstitialAdUnitId(getApplicationContext());
        reelsBottomSheetEnabled=RemotConfigUtils.isReelsBottomSheetEnabled(getApplicationContext());
        appOpenAdEnabled=RemotConfigUtils.isDeeplinkAppOpenEnabled(getApplicationContext());
        interstitialPreloadEnabled = RemotConfigUtils.isInterstitialPreloadEnabled();
        backFillEnabled = RemotConfigUtils.isBackFillEnabled();
        // The preload flag is pushed into the shared preloader, which the home back press and the
        // deep-link ad type reporting read.
        InterstitialAdPreloadedSnippets.INSTANCE.setPreloadEnabled(interstitialPreloadEnabled);
        checkRewardedState();
    }

    /**
     * A premium or class deep link is handled and the screen leaves. Otherwise the ad SDKs are
     * initialized, and onLaunchComplete runs when they finish.
     */
    private void checkDeepLinkAndLoad() {
        if (handleDeepLink()) return;
        UnityAdsUtilsKt.initialize(this, this::onLaunchComplete);
    }

    /**
     * Handles deep links built on PREMIUM_DEEPLINK. An exact match opens the premium screen for a
     * non-premium user on the new UI, otherwise the splash screen, and then finishes. For a longer
     * link, the class named in it is extracted. This screen's own name goes home and stays open;
     * another class is started with EXTRA_FROM_LINK. Premium screens for premium users fall back
     * to the splash screen. An unknown class throws, and the method returns false.
     */
    private boolean handleDeepLink() {
        try {
            if (getIntent().getData() != null && Objects.equals(getIntent().getData().toString(), PREMIUM_DEEPLINK)) {
                if (ThemeUtils.isNewUiEnabled() && !ThemeUtils.isPremiumUser(this)) {
                    Intent i = new Intent(this, PremiumPackScreenNot.class);
                    i.putExtra(ThemeUtils.EXTRA_FROM_LINK, true);
                    startActivity(i);
                } else {
                    startActivity(new Intent("com.ixrovel.music.videoplayer.SSSplash"));
                }
                finish();
                return true;
            }
            // Links that extend the premium link carry an activity class name after it.
            if (getIntent().getData() != null && getIntent().getData().toString().startsWith(PREMIUM_DEEPLINK)) {
                String activityName = UtilsKt.extractClassName(String.valueOf(getIntent().getData()));
                boolean isPremiumScreen = activityName.contains("PremiumPackScreenNot") || activityName.contains("LtoActivity");
                // Example: a link naming LtoActivity for a premium user fails both tests and opens
                // the splash screen. A link naming another screen starts that screen regardless of
                // premium status.
                if ((ThemeUtils.isNewUiEnabled() && !ThemeUtils.isPremiumUser(this)) || !isPremiumScreen) {
                    Intent i;
                    // The link names this screen, so it returns home in place. Returning true
                    // still skips SDK initialization.
                    if (activityName.equals("ralsalix.loremar.lmvideodownloader.RocksDownloaderMainScreen")) {
                        homeClicked2();
                        return true; // Don't finish, stay on home
                    }
                    // Class.forName throws for a name that does not resolve. The catch below then
                    // returns false, and normal startup runs.
                    i = new Intent(this, Class.forName(activityName));
                    i.putExtra(ThemeUtils.EXTRA_FROM_LINK, true);
                    startActivity(i);
                } else {
                    startActivity(new Intent("com.ixrovel.music.videoplayer.SSSplash"));
                }
                finish();
                return true;
            }
        } catch (Throwable ignored) {}
        return false;
    }



    @Override
    public ValueCallback getFilePathCallback() {
        return filePathCallback;
    }




    /**
     * Returns the headless browser manager. It first looks for the fragment tagged "BM", which can
     * still be there after the activity is recreated, then adds a new one. If the lookup or commit
     * throws, a detached instance is returned. The result is non-null.
     */
    public BrowserManager getBrowserManager() {
        try {
            if (this.browserManager == null) {
                this.browserManager = (BrowserManager) getSupportFragmentManager().findFragmentByTag("BM");
                if (this.browserManager == null) {
                    this.browserManager = new BrowserManager();
                    getSupportFragmentManager().beginTransaction().add(this.browserManager, "BM").commitAllowingStateLoss();
                }
            }
        } catch (Throwable ignored) {
        }
            if (this.browserManager == null) {
                this.browserManager = new BrowserManager();
            }

        return this.browserManager;
    }




    /**
     * Applies the theme before super, then passes null to super.onCreate so the FragmentManager
     * does not restore saved fragments. It resets ad counters, excludes the window from autofill
     * on API 27 and above, and binds views. The overlay starts hidden, and deep-link checks and
     * SDK start come last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ThemeUtils.applyTheme(this);
        launchTime = System.currentTimeMillis();
        // With a null state, a recreated screen starts from fresh fragments; getBrowserManager
        // finds the manager only once it is added again.
        super.onCreate(null);

        InterstitialAdUtils.INSTANCE.resetAdCounters();

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                View decorView = getWindow().getDecorView();
                decorView.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
            }
        } catch (Exception e) {
            MyLogsKt.logException(new Throwable("IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS"));
        }
        // The collapsing banner is turned off before setContentView, so the layout is built
        // without it.
        is_show_collapsing_banner=false;
        setContentView(R.layout.activity_rocks_downloader_main_screen);
        homeIcon = findViewById(R.id.home);
        browserIcon = findViewById(R.id.browser);
        downloadIcon = findViewById(R.id.download);
        finishedIcon = findViewById(R.id.finished);
        historyIcon = findViewById(R.id.history);
        mainContainer = findViewById(R.id.main);
        secondaryContainer = findViewById(R.id.main2);
        bottomNavHolder = findViewById(R.id.bottom_nav_holder);
        finishedBadge = findViewById(R.id.newFinishedTextView);
        progressBadge = findViewById(R.id.newProgressTextView);
        loadingContainer = findViewById(R.id.loading);
        if (loadingContainer != null) {
            loadingContainer.setVisibility(View.GONE);
        }
        // Runs last because both paths use the views bound above.
        checkDeepLinkAndLoad();
    }

    /**
     * Clears the finished listener and drops the launch interstitial. The receiver is
     * unregistered, and an unregister without a registration throws IllegalArgumentException,
     * which is swallowed. The ad counter and links are cleared in the background, and incognito
     * tabs too on the main screen. View fields are released, and a loaded deep-link ad is handed
     * to the entry singleton before super.
     */
    @Override
    protected void onDestroy() {
        DownloadManager.setFinishedListener(null);
        try {
            mInterstitialAd = null;
            if (finishedReceiver != null) {
                unregisterReceiver(finishedReceiver);
            }
        } catch (Exception ignored) {}
        // runAsyncGlobal is used here, not the activity-bound runAsync used elsewhere.
        UtilsKt.runAsyncGlobal(this::clearAdCountAndDownloads);
        if (!(this instanceof IncognitoActivity)) {
            try {
                UtilsKt.runAsync(this, this::clearIncognitoTabs);
            } catch (Exception ignored) {}
        }
        browserManager = null;
        finishedBadge = null;
        progressBadge = null;
        loadingAnimation = null;
        loadingContainer = null;
        mainContainer = null;
        secondaryContainer = null;
        mAdView = null;
        // The unused deep-link ad is passed on to EntryInterstitialSingletone rather than dropped.
        if (mDeepInterstitialAd != null) {
            EntryInterstitialSingletone.getInstance().setInterstitialAd(mDeepInterstitialAd);
            mDeepInterstitialAd = null;
        }
        super.onDestroy();
    }

    /**
     * A reused instance got a new intent. isFirstLaunch becomes false, so the next home back press
     * only re-arms it. setIntent lets getIntent readers see the new extras, deeplinkPending allows
     * the new link to open, and startup runs again.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        isFirstLaunch = false;
        setIntent(intent);
        deeplinkPending = true;
        checkDeepLinkAndLoad();
    }

    /**
     * Clears GameThemeUtils.isAdShowing on resume, except once right after a result with request
     * code 420.
     */
    @Override
    protected void onPostResume() {
        super.onPostResume();
        if (returnedFromSettings) {
            returnedFromSettings = false;
            return;
        }
        GameThemeUtils.isAdShowing = false;
    }


    /**
     * Dispatches child-screen results by request code. The codes cover home-page settings, a
     * forward to the home fragment, a premium purchase, the file chooser, the status and private
     * folders, LoadActivity and the incognito screen.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent resultIntent) {
        super.onActivityResult(requestCode, resultCode, resultIntent);
        // Cleared first, so showBrowserOrHome does not open the deep link again after a child
        // screen returns.
        deeplinkPending = false;
        if(requestCode==420){
            returnedFromSettings=true;
        }
        // Home-page settings returned: the home page is reloaded in the background, and nothing
        // else is checked.
        if (requestCode == DownloaderSettingsActivity.homePageRequestCode) {
            UtilsKt.runAsync(this, this::refreshHomePage);
            return;
        }

        // This code is forwarded to the home fragment when it exists; otherwise it falls through
        // to nothing.
        if (requestCode == 20210) {
            Fragment newHomePageFragment = getSupportFragmentManager().findFragmentByTag("MAIN");
            if (newHomePageFragment instanceof NewHomePageFragment) {
                ((NewHomePageFragment) newHomePageFragment).onActivityResult(requestCode, resultCode, resultIntent);
                return;
            }
        }
        else if(requestCode==2908){
            // Only a change from non-premium to premium hides the banner and the home page's
            // premium view.
            boolean oldValue = isPremium;
            isPremium = ThemeUtils.isPremiumUser(getApplicationContext());
            if(isPremium && !oldValue) {
                onAdVisibilityChanged(true);
                Fragment newHomePageFragment = getSupportFragmentManager().findFragmentByTag("MAIN");
                if (newHomePageFragment instanceof NewHomePageFragment) {
                    View layout = ((NewHomePageFragment) newHomePageFragment).getPremiumView();
                    if(layout!=null)
                        layout.setVisibility(View.GONE);
                }
            }
        }
        else if (requestCode == 69125) {
            // A chooser result goes to whichever callback is pending, the single-Uri one first. A
            // cancelled chooser sends null, so the page's file request ends.
            if (resultCode == RESULT_OK) {
                if (resultIntent != null && filePathCallbackLegacy != null) {

                    filePathCallbackLegacy.onReceiveValue(resultIntent.getData());
                    filePathCallbackLegacy = null;
                } else if (resultIntent != null && filePathCallback != null) {
                    Uri[] result = null;
                    try {
                        // Uri.parse throws on a null data string. The result then stays null and
                        // is delivered as null.
                        result = new Uri[]{Uri.parse(resultIntent.getDataString())};
                    } catch (Exception ignored) {

                    }
                    filePathCallback.onReceiveValue(result);
                    filePathCallback = null;
                }
            } else {
                if (filePathCallbackLegacy != null) {
                    filePathCallbackLegacy.onReceiveValue(null);
                    filePathCallbackLegacy = null;
                } else if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(null);
                    filePathCallback = null;
                }
            }
        } else if (requestCode == 1111) {
            // The picked status folder is checked with the rule for the new or old folder layout.
            // An invalid or cancelled pick reports the denial.
            if (ThemeUtils.isNewStatusFolder(this)) {
                if (resultCode == RESULT_OK && resultIntent != null && resultIntent.getData() != null && ThemeUtils.isValidNewStatusFolder(resultIntent.getData())) {
                    grantStatusPermission(resultIntent);
                } else {
                    ThemeUtils.onFolderPermissionDenied(this, false);
                }
            } else {
                if (resultCode == RESULT_OK && resultIntent != null && resultIntent.getData() != null && ThemeUtils.isValidStatusFolder(resultIntent.getData())) {
                    grantStatusPermission(resultIntent);
                } else {
                    ThemeUtils.onFolderPermissionDenied(this, false);
                }
            }
        }
        else if (requestCode == 111111) {
            // The private-folder grant needs an OK result, a data URI, Android 11 or above, and a
            // folder that passes isValidHiderFolder. Otherwise the denial is reported.
            if (resultCode != RESULT_OK || resultIntent == null || resultIntent.getData() == null
                    || !ThemeUtils.isAndroid11OrAbove() || !ThemeUtils.isValidHiderFolder(resultIntent.getData(), this)) {
                ThemeUtils.onFolderPermissionDenied(this, true);
                return;
            }
            Uri treeUri = resultIntent.getData();

            // Only the read and write grant bits are kept. takePersistableUriPermission accepts
            // only those flags.
            int takeFlags = resultIntent.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

            if (treeUri != null) {
                getContentResolver().takePersistableUriPermission(treeUri , takeFlags);

                // store the granted folder in shared preferences
                AppThemePrefrences.putString(getApplicationContext(),"HIDER_URI", treeUri.toString());

                // Once the folder is stored, the private videos open directly.
                openPrivateVideos(false);

            }

        }
        else if (requestCode == LOAD_ACTIVITY_REQUEST) {

            // LoadActivity returned. The incognito mode it chose is compared with the current one,
            // and its reloadLink is opened in the matching screen.
            if (resultIntent != null) {
                boolean oldValue = this.isIncognito;
                isIncognito = resultIntent.getBooleanExtra("INCOGNITO", false);
                String link = resultIntent.getStringExtra("reloadLink");
                if (isIncognito != oldValue) {
                    // The incognito screen switched to normal mode. The link is passed back to the
                    // caller, which opens it, and the screen finishes.
                    if (this instanceof IncognitoActivity && !isIncognito) {
                        if (link != null) {
                            Intent newIntent = new Intent();
                            newIntent.putExtra("reloadLink", link);
                            setResult(RESULT_OK, newIntent);
                        } else {
                            setResult(RESULT_OK);
                        }
                        finish();
                    } else {

                        // Switching mode here clears the incognito tabs and the browser's tabs in
                        // the background. It then reloads the tabs and opens the link in
                        // IncognitoActivity or in this screen's browser.
                        new CoroutineThread() {
                            @Override
                            public void doInBackground() {
                                try {
                                    BrowserTabsDatabaseForIncognito.Companion.getInstance(RocksDownloaderMainScreen.this).tabsDao().clearAll();
                                    if (getBrowserManager() != null) {
                                        browserManager.browserTabs = null;
                                        browserManager.closeAllTabs();
                                    }
                                } catch (Throwable ignored) {
                                }
                            }

                            @Override
                            public void onPostExecute() {
                                try {

                                    getBrowserManager().reloadTabs();
                                    if (link != null)
                                        if (isIncognito) {
                                            Intent intent = new Intent(RocksDownloaderMainScreen.this, IncognitoActivity.class);
                                            intent.putExtra("reloadLink", link);
                                            startActivityForResult(intent, INCOGNITO_REQUEST);
                                        } else {
                                            new WebConnect(link, RocksDownloaderMainScreen.this).connect();
                                            showBrowserAndSelect();
                                        }
                                } catch (Throwable ignored) {
                                }
                            }
                        }.executeForActivityLifeCycle(this);
                    }

                } else {
                    // Same mode: the link opens in this browser.
                    if (link != null) {
                        new WebConnect(link, this).connect();
                        showBrowserAndSelect();
                    }
                }
            }

            // The home page is reloaded after a LoadActivity result, even one without data.
            Fragment newHomePageFragment = getSupportFragmentManager().findFragmentByTag("MAIN");
            if (newHomePageFragment instanceof NewHomePageFragment)
                ((NewHomePageFragment) newHomePageFragment).reloadHomePageData();
        } else if (requestCode == INCOGNITO_REQUEST) {
            // The incognito screen closed with OK: normal mode again, and a returned link opens
            // here.
            if (resultCode == RESULT_OK) {
                isIncognito = false;
                if (resultIntent != null) {
                    String reloadLink = resultIntent.getStringExtra("reloadLink");
                    if (reloadLink != null) {
                        new WebConnect(reloadLink, this).connect();
                        showBrowserAndSelect();
                    }
                }
            }
        }
    }

    /**
     * Persists the granted status folder through the SAF permission helper, keeping only the read
     * and write bits. It logs the grant and opens the new or old status saver according to remote
     * config.
     */
    private void grantStatusPermission(Intent intent) {
        Uri data = intent.getData();
        int flags = intent.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        WhatsAppSafPermission.persistTreeUri(getApplicationContext(), data, flags);
        FirebaseAnalyticsUtils.logEventWithValue(this, "status_permission_granted", "status_permission_granted",
                "status_permission_granted");
        if (RemotConfigUtils.isNewStatusSaverEnabled(this)) {
            startActivity(new Intent("STATUS_SAVER_ACTION_NEW"));
            return;
        }
        startActivity(new Intent("STATUS_SAVER_ACTION"));
    }

    /**
     * Only one callback is held. A later call replaces the earlier one.
     */
    public void setPermissionCallback(@NonNull ActivityCompat.OnRequestPermissionsResultCallback callback) {
        this.permissionCallback = callback;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (permissionCallback != null) {
            permissionCallback.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void hideBrowserContainer() {
        if (secondaryContainer != null)
            secondaryContainer.setVisibility(View.GONE);
    }

    /**
     * Hides the loading overlay and restores the bottom bar, so every path that leaves the loading
     * phase gets the bar back.
     */
    private void hideLoadingContainer() {
        if(loadingContainer!=null && loadingContainer.getVisibility()!=View.GONE)
            loadingContainer.setVisibility(View.GONE);
        if(bottomNavHolder!=null && bottomNavHolder.getVisibility()!=View.VISIBLE)
            bottomNavHolder.setVisibility(View.VISIBLE);
    }

    /**
     * Back is resolved in order. An open popup closes; paste-and-download goes home. A download
     * list reached from the browser returns to it. In the home area, an inbox launch finishes,
     * another fragment returns home, and home itself runs handleHomeBackPress. In the browser, the
     * loading overlay is skipped, else the app's back listener or the default back runs. Errors
     * fall back to exitApp.
     */
    @Override
    public void onBackPressed() {
        Log.e("BACK_TRACE", "===== onBackPressed CALLED =====");

        try {
            // A back press cancels an ad that is still loading, which is then not shown at once.
            interstitialShownOnBack = false;
            if (popupMenuHome != null && popupMenuHome.isShowing()) {
                Log.e("BACK_TRACE", "popupMenuHome visible → hiding");
                popupMenuHome.hide();
                return;
            }

            if (mainContainer != null) {
                try {
                    Fragment f = getSupportFragmentManager().findFragmentById(mainContainer.getId());
                    Log.e("BACK_TRACE", "Current fragment: " + (f != null ? f.getClass().getSimpleName() : "null"));

                    if (f instanceof PasteAndDownloadFragment) {
                        Log.e("BACK_TRACE", "PasteAndDownloadFragment → homeClicked()");
                        homeClicked2();
                        return;
                    }
                } catch (Throwable ignored) {}
            }

            // Download lists opened from the browser return to the browser tab, once; fromBrowser
            // is cleared.
            if ((getSupportFragmentManager() != null && getSupportFragmentManager().findFragmentByTag(DOWNLOADS_TAG) != null) ||
                    getSupportFragmentManager().findFragmentByTag(DOWNLOADS_COMPLETED_TAG) != null) {

                if (fromBrowser) {
                    Log.e("BACK_TRACE", "Download fragment + fromBrowser → browserClicked()");
                    fromBrowser = false;
                    showBrowserTab();
                    return;
                }
            }

            Log.e("BACK_TRACE", "isBrowserLoaded(): " + isBrowserLoaded());

            // The home container is the visible screen.
            if (mainContainer != null && mainContainer.getVisibility() == View.VISIBLE && secondaryContainer.getVisibility() == View.GONE) {
                Fragment f = getSupportFragmentManager().findFragmentById(mainContainer.getId());
                if(isFromInbox()) {
                    finish();
                    return;
                }
                // A non-home fragment in the main container, such as history or bookmarks, goes
                // back to the home page instead of leaving.
                if (f != null && !(f instanceof NewHomePageFragment)) {
                    Log.e("BACK_TRACE", "Not home fragment → loadMainFragment()");
                    loadMainFragment(true);
                    return;
                }

                Log.e("BACK_TRACE", "On Home → calling super");
                handleHomeBackPress();
                return;
            }

            if (isBrowserLoaded()) {
                Log.e("BACK_TRACE", "Inside isBrowserLoaded()");

                // A back press during the deep-link loading screen skips the wait. The press and
                // the elapsed time are recorded on the app-open event before the browser is
                // revealed.
                if (showDeeplinkLoading && loadingContainer != null && loadingContainer.getVisibility() == View.VISIBLE) {
                    Log.e("BACK_TRACE", "Loading screen visible → handling ad/lottie");

                    if (loadingContainer != null) {
                        Log.e("BACK_TRACE", "Loading screen visible → handling ad/lottie");

                        AppOpenEvent.INSTANCE.setBackPressed(true);
                        AppOpenEvent.INSTANCE.setBackPressSource("deep_link");
                        // Example: launch at time t and back at t+4500 ms give an elapsed time of
                        // 4500 > 3000, so the event is marked as timed out.
                        long elapsedTime = System.currentTimeMillis() - launchTime;
                        if(elapsedTime>3000)
                            AppOpenEvent.INSTANCE.setTimeout(true);
                        AppOpenEvent.INSTANCE.setElapsedTime(elapsedTime);

                        hideAdIfDisabled();
                        hideLoadingContainer();
                        showBrowserContainer();
                        if (loadingAnimation != null) {
                            Log.e("BACK_TRACE", "Loading screen visible → handling ad/lottie");

                            loadingAnimation.clearAnimation();

                        }
                    }
                    return;
                }

                // A listener set through setBackPressedListener, on the app object, takes the
                // press while the browser is showing.
                if (LMvdApp.getInstance() != null && LMvdApp.getInstance().getBackPressedListener() != null) {
                    Log.e("BACK_TRACE", "Calling onBackPressedListener()");

                    LMvdApp.getInstance().getBackPressedListener().onBackPressed();

                    Log.e("BACK_TRACE", "Listener finished");
                    return;
                }

                Log.e("BACK_TRACE", "Listener NULL → calling super");
                // No listener: the default back handling runs, which can finish the activity.
                super.onBackPressed();
                return;
            }

            Log.e("BACK_TRACE", "Reached FINAL else block");
            // Neither container is showing: the same exit rules as the home page apply.
            if(isFromInbox()) {
                finish();
                return;
            }
            handleHomeBackPress();

        } catch (Exception | Error ex) {
            // The fallback goes through runOnUiThread.
            Log.e("BACK_TRACE", "Exception → fallback super", ex);
            runOnUiThread(this::exitApp);
        }
    }



    /**
     * True while the loading overlay is up.
     */
    @Override
    public boolean isOverlayShown() {
        return (loadingContainer != null && loadingContainer.getVisibility() == View.VISIBLE);
    }

    /**
     * Tells each BrowserWindow fragment that it is hidden and then hides it, so a list can take
     * the screen without destroying the tabs.
     */
    private void hideBrowserFragments() {
        FragmentManager fM = getSupportFragmentManager();
        List<Fragment> fragments = fM.getFragments();
        for (Fragment fragment : fragments) {
            if(fragment instanceof BrowserWindow){
                ((BrowserWindow)fragment).onHidden();
                fM.beginTransaction().hide(fragment).commitAllowingStateLoss();
            }
        }
    }

    /**
     * Shows the current browser tab and switches to browser mode.
     */
    public void showBrowserTab() {
        if (getBrowserManager() != null)
            browserManager.showCurrentTab();
        showBrowserAndSelect();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Opens the new or the old how-to-use screen, depending on the UI flag.
     */
    public void openHowToUse() {
        if (ThemeUtils.isNewUiEnabled()) {
            startActivity(new Intent(this, NewHowToUseScreen.class));
            return;
        }
        startActivity(new Intent(this, HowToUseScreen.class));
    }

    /**
     * Opens the link directly, with no ad gate.
     */
    @Override
    public void openInWeb(UrlBody body) {
        loadUrlInBrowser(body.getUrl());
    }

    /**
     * Alias for showDeeplinkDownloaderInterstitialAdOnTabChange.
     */
    public void showDeepAdOnTabChange(InterstitialAdEventCallback callback){

        showDeeplinkDownloaderInterstitialAdOnTabChange(callback);

    }

    @Override
    public void setFilePathCallback(ValueCallback fC) {
        filePathCallback = fC;
    }

    /**
     * Used by the menu's new-tab item. It connects WebConnect with an empty link and then shows
     * the current tab.
     */
    public void homeClicked() {
        new WebConnect("", this).connect();
        showBrowserTab();
    }

    /**
     * The incognito screen's start: a reloadLink extra opens in its browser; otherwise the browser
     * tab opens as usual.
     */
    public void openReloadLinkOrBrowser()
    {
        String reloadLink = getIntent().getStringExtra("reloadLink");
        if (reloadLink != null) {
            new WebConnect(reloadLink, this).connect();
            showBrowserAndSelect();
        }
        else {

                openBrowserTab();}
    }

    /**
     * Returns home from the browser or the paste screen. It removes the browser window, restores
     * the main container and the bar, reloads home, resets the back listener path and shows the
     * banner. Errors are swallowed, so a failed return leaves the current screen.
     */
    public void homeClicked2() {
        try {
            if (!ThemeUtils.isActivityAlive(this)) return;
            if (secondaryContainer.getVisibility() == View.VISIBLE) {
                FragmentManager fM = getSupportFragmentManager();
                Fragment f = fM.findFragmentById(R.id.main2);
                if (f != null) {
                    try {
                        fM.beginTransaction().remove(f).commit();
                    } catch (Throwable ignored) {
                    }
                }
                secondaryContainer.setVisibility(View.GONE);
            }
            hideLoadingContainer();
            mainContainer.setVisibility(View.VISIBLE);
            loadMainFragment(true);
            setBackPressedListener(null);
            onAdVisibilityChanged(false);
        } catch (Throwable ignored) {
        }

    }

    /**
     * A non-null listener is stored on the app object, which onBackPressed consults in browser
     * mode. A null listener does not touch the app object; it switches the screen back to the main
     * container.
     */
    public void setBackPressedListener(OnBackPressedListener listener) {
        if (listener != null) {
            if (LMvdApp.getInstance() != null) {
                LMvdApp.getInstance().setBackPressedListener(listener);
            }
            return;
        }
        secondaryContainer.setVisibility(View.GONE);
        hideLoadingContainer();
        mainContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Opens the browser. In incognito mode the main screen starts IncognitoActivity. With open
     * tabs, the first BrowserWindow fragment is shown, after loading the saved home page when it
     * changed. With no tabs, the home page is resolved in the background and connected. The tab
     * analytics event is logged at the end.
     */
    private void openBrowserTab() {
        // The incognito subclass itself passes this test, so it opens its own browser.
        if (isIncognito && !(this instanceof IncognitoActivity))
            startActivityForResult(new Intent(this, IncognitoActivity.class), INCOGNITO_REQUEST);
        else {

            selectTab(1);
            if(getBrowserManager().getTabCount()>0) {
                secondaryContainer.setVisibility(View.VISIBLE);
                mainContainer.setVisibility(View.GONE);

                String pageUrl = AppThemePrefrences.getString(this, "home_page_url", "");
                boolean setHomePage = false;
                // Example: the saved page "A" differs from lastBrowserUrl "B", so the window loads
                // "A" and lastBrowserUrl becomes "A". An empty saved page never reloads.
                if (!TextUtils.isEmpty(pageUrl) && (DownloaderSettingsActivity.homePageChanged || (!TextUtils.isEmpty(lastBrowserUrl) && !pageUrl.equals(lastBrowserUrl)))) {
                    setHomePage = true;
                }
                FragmentManager fM=getSupportFragmentManager();
                List<Fragment> fragments = fM.getFragments();
                for (Fragment fragment : fragments) {
                    if(fragment instanceof BrowserWindow){
                        BrowserWindow f=(BrowserWindow)fragment;
                        f.onShown();
                        if(setHomePage) {
                            f.loadUrl(pageUrl);
                            lastBrowserUrl = pageUrl;
                            DownloaderSettingsActivity.homePageChanged = false;
                            homePageUrl = pageUrl;
                        }
                        fM.beginTransaction().show(fragment).commitAllowingStateLoss();
                        // Returns after the first window. The analytics log at the end of the
                        // method is skipped on this path.
                        return;
                    }
                }
                // No window fragment was found despite a tab count above zero: the manager shows
                // its current tab.
                showBrowserTab();
            }
            else {
                CoroutineThread coroutineThread = new CoroutineThread() {
                    @Override
                    public void doInBackground() {
                        // The preference falls back to remote config's homeUrl, and
                        // DownloaderSettingsActivity.resolveHomePage then settles the final
                        // address.
                        homePageUrl = AppThemePrefrences.getString(RocksDownloaderMainScreen.this, "home_page_url", getHomeUrl(RocksDownloaderMainScreen.this));
                        homePageUrl=  DownloaderSettingsActivity.resolveHomePage(RocksDownloaderMainScreen.this, homePageUrl);
                    }

                    @Override
                    public void onPostExecute() {
                        try {
                            secondaryContainer.setVisibility(View.VISIBLE);
                            mainContainer.setVisibility(View.GONE);


                            DownloaderSettingsActivity.homePageChanged = false;
                            if (!TextUtils.isEmpty(homePageUrl)) {
                                lastBrowserUrl = homePageUrl;
                                new WebConnect(homePageUrl, RocksDownloaderMainScreen.this).connect();
                            } else {
                                // An empty resolved page falls back to the built-in default page.
                                lastBrowserUrl = "https://m.facebook.com/watch/";
                                new WebConnect("https://m.facebook.com/watch/", RocksDownloaderMainScreen.this).connect();
                            }
                        } catch (Exception e) {
                            Toasty.success(getApplicationContext(), getString(com.ixrovel.themelibrary.R.string.no_browser_found_click_website_link)).show();
                        }
                        selectTab(1);
                    }
                };
                coroutineThread.executeForActivityLifeCycle(this);
            }

        }
        FirebaseAnalyticsUtils.logEvent(getApplicationContext(), DownloaderFirebaseEventName.BROWSER_TAB + DownloaderFirebaseEventName.TAB_CLICKED, DownloaderFirebaseEventName.BROWSER_TAB);

    }

    static String getHomeUrl(RocksDownloaderMainScreen rocksDownloaderMainScreen) {
        return rocksDownloaderMainScreen.homeUrl;
    }

    /**
     * Queues the deep-link ad request on the decor view. The container and animation are used only
     * when posting throws; the overlay is then cleared unless showScreen keeps it, and the browser
     * is shown.
     */
    protected void loadDeepLinkAd(boolean showAlways, FrameLayout container, LottieAnimationView animation, boolean showScreen) {
        try {
            getWindow().getDecorView().post(() -> requestDeepLinkInterstitial(showAlways, showScreen));
        } catch (Exception | Error e) {
            hideAdIfDisabled();
            if (container != null && !showScreen) {
                try {
                    hideLoadingContainer();
                    if (animation != null) {
                        animation.clearAnimation();
                    }
                } catch (Exception ignored) {}
            }
            showBrowserContainer();
        }
    }

    private void requestDeepLinkInterstitial(boolean showAlways, boolean showScreen) {
        // showAlways decides whether the ad shows as soon as it loads. This flag can be reset by
        // taps before that happens.
        interstitialShownOnBack = showAlways;
        // With no unit id, nothing is requested.
        if (!TextUtils.isEmpty(interstitialAdUnitId)) {
            InterstitialAdUtils.CustomInterstitialAdLoadCallback callback = createInterstitialCallback(showAlways, showScreen);
            if (interstitialPreloadEnabled && backFillEnabled) {
                // With preloading and back-fill on, the request goes straight to the network;
                // the preload buffer is kept for the back-from-screen ads.
                InterstitialAdUtils.INSTANCE.loadDeeplinkAdWithoutPreload(this, interstitialAdUnitId, callback);
                return;
            }
            // Normal path: the shared loader is used, and the result arrives through the callback
            // built below.
            InterstitialAdUtils.INSTANCE.loadAd(interstitialAdUnitId, this, callback, true, true);
        }
    }

    /**
     * Builds the load callback for the deep-link ad. A loaded Unity ad or interstitial is shown at
     * once when still wanted, or kept with the browser shown. A failure moves on to back-fill
     * sources, and a disabled ad reveals the browser. showScreen keeps the loading overlay up when
     * true.
     */
    private InterstitialAdUtils.CustomInterstitialAdLoadCallback createInterstitialCallback(boolean showAlways, boolean showScreen) {
        return new InterstitialAdUtils.CustomInterstitialAdLoadCallback() {

            @Override
            public void onUnityAdLoaded() {
                // A Unity ad filled the slot, so back-fill sources are no longer needed.
                FullScreenNativeAdUtils.INSTANCE.setBackFillRequired(false);
                InterstitialAdAsBackFillContainer.INSTANCE.setBackFillRequired(false);
                hideAdIfDisabled();
                // Shown at once only when still wanted, with the activity alive and active. The
                // browser is revealed after dismissal.
                if(interstitialShownOnBack && ThemeUtils.isActivityAlive(RocksDownloaderMainScreen.this) && isActive){
                    InterstitialAdEventCallback callback =  new InterstitialAdEventCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            InterstitialAdEventCallback.super.onAdDismissedFullScreenContent();
                            runOnUiThread(() -> {
                                GameThemeUtils.isAdShowing = false;
                                showBrowserContainer();
                            });
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(FullScreenContentError adError) {
                            InterstitialAdEventCallback.super.onAdFailedToShowFullScreenContent(adError);
                        }
                    };
                    UnityInterstitialAdsManager.Companion.getInstance(RocksDownloaderMainScreen.this).showAd(callback);

                }
                else if(!isActive || !showAlways) {
                    // An inactive screen or a background load keeps the ad for later and reveals
                    // the browser.
                    unityInterstitialLoaded = true;
                    showBrowserContainer();
                }
                // Without showScreen, the loading overlay is removed once an ad is in hand.
                if(loadingContainer!=null && !showScreen) {
                    unityInterstitialLoaded = true;
                    hideLoadingContainer();
                    if(loadingAnimation!=null)
                        loadingAnimation.clearAnimation();

                }
            }

            @Override
            public void onUnityAdFailedToLoad() {

            }
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                Log.d("back_fill_tag", "onAdLoaded: ");
                // The ad callback is moved to the UI thread before views are touched.
                runOnUiThread(()->{
                    onDeepInterstitialLoaded(interstitialAd, showAlways, showScreen);
                });

            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError i) {
                super.onAdFailedToLoad(i);
                runOnUiThread(()->{
                    onBackFillFailed(showScreen, i);
                });

            }

            @Override
            public void onAdDisabled() {
                super.onAdDisabled();
                runOnUiThread(()->{
                    onDeepAdDisabled(showScreen);
                });
            }
        };
    }

    /**
     * No deep-link ad is allowed. The overlay is cleared unless showScreen, and the browser is
     * revealed.
     */
    private void onDeepAdDisabled(boolean showScreen) {
        runOnUiThread(() -> {
            hideAdIfDisabled();
            if (loadingContainer != null && !showScreen) {
                hideLoadingContainer();
                if (loadingAnimation != null)
                    loadingAnimation.clearAnimation();
            }
            showBrowserContainer();
        });
    }

    /**
     * Entry for ads loaded outside this class, through onDeepAdLoadedFromAd; it moves the work to
     * the UI thread.
     */
    private void onBackFillLoaded(InterstitialAd interstitialAd, boolean showAlways, boolean showScreen) {
        runOnUiThread(() -> onDeepInterstitialLoaded(interstitialAd, showAlways, showScreen));
    }

    /**
     * Stores the loaded deep-link ad and applies the same decision as the Unity path. It shows now
     * when still wanted, or reveals the browser when inactive or loaded in the background. The
     * overlay is cleared unless showScreen, and the paid-event callback is attached.
     */
    private void onDeepInterstitialLoaded(InterstitialAd interstitialAd, boolean showAlways, boolean showScreen) {

        FullScreenNativeAdUtils.INSTANCE.setBackFillRequired(false);
        InterstitialAdAsBackFillContainer.INSTANCE.setBackFillRequired(false);
        this.mDeepInterstitialAd = interstitialAd;

        hideAdIfDisabled();
        // The post runs after this method returns, so the DeepAdPaidCallback set below is already
        // attached when showDeepLinkInterstitial runs.
        if(interstitialShownOnBack && ThemeUtils.isActivityAlive(RocksDownloaderMainScreen.this) && isActive){
            getWindow().getDecorView().post(RocksDownloaderMainScreen.this::showDeepLinkInterstitial);
        }
        else if(!isActive || !showAlways) {
            showBrowserContainer();
        }
        if(loadingContainer!=null && !showScreen) {
            hideLoadingContainer();
            if(loadingAnimation!=null)
                loadingAnimation.clearAnimation();
        }

        // A paid-event callback is attached to the stored ad.
        if( mDeepInterstitialAd!=null) {
            mDeepInterstitialAd.setAdEventCallback(new DeepAdPaidCallback(this));
        }

    }

    /**
     * Records the ad type, unit and elapsed time on the app-open event, then shows the stored
     * deep-link ad with DeepAdEventCallback. The field is not cleared here.
     */
    private void showDeepLinkInterstitial() {
        if (mDeepInterstitialAd != null) {
            if (InterstitialAdPreloadedSnippets.INSTANCE.isPreloadEnabled()) {
                AppOpenEvent.INSTANCE.setAdType("preload");
            } else {
                AppOpenEvent.INSTANCE.setAdType("deep_link");
            }
            AppOpenEvent appOpenEvent = AppOpenEvent.INSTANCE;
            appOpenEvent.setAdShown(true);
            appOpenEvent.setAdUnitId(mDeepInterstitialAd.getAdUnitId());
            appOpenEvent.setElapsedTime(System.currentTimeMillis() - launchTime);
            InterstitialAdDisplayUtils.INSTANCE.showInterstitial(this, mDeepInterstitialAd, new DeepAdEventCallback(this));
        }
    }

    /**
     * The deep-link ad failed, so back-fill is marked as required. A back-fill interstitial is
     * shown first if one is available, then a full-screen native ad. Otherwise the failure is
     * recorded and the browser is revealed. Each path reveals the browser and clears the overlay
     * unless showScreen. Load errors are logged.
     */
    private void onBackFillFailed(boolean showScreen, LoadAdError error) {
        hideAdIfDisabled();
        Log.d("back_fill_tag", "onAdFailedToLoad: ");
        FullScreenNativeAdUtils nativeAdUtils = FullScreenNativeAdUtils.INSTANCE;
        nativeAdUtils.setBackFillRequired(true);
        InterstitialAdAsBackFillContainer backFillContainer = InterstitialAdAsBackFillContainer.INSTANCE;
        backFillContainer.setBackFillRequired(true);
        // The back-fill interstitial is tried first, and only while the ad is still wanted.
        if (interstitialShownOnBack && ThemeUtils.isActivityAlive(this) && isActive && backFillContainer.isAdAvailable(true)) {
            AppOpenEvent appOpenEvent = AppOpenEvent.INSTANCE;
            appOpenEvent.setAdType("back_fill");
            appOpenEvent.setAdShown(true);
            appOpenEvent.setAdUnitId(backFillContainer.getAdUnitId());
            appOpenEvent.setElapsedTime(System.currentTimeMillis() - launchTime);
            backFillContainer.showAd(this, new InterstitialAdEventCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    InterstitialAdEventCallback.super.onAdDismissedFullScreenContent();
                    runOnUiThread(() -> {
                        GameThemeUtils.isAdShowing = false;
                        showBrowserContainer();
                        if (loadingContainer != null && !showScreen) {
                            hideLoadingContainer();
                            if (loadingAnimation != null)
                                loadingAnimation.clearAnimation();
                        }
                    });
                }

                @Override
                public void onAdFailedToShowFullScreenContent(FullScreenContentError adError) {
                    InterstitialAdEventCallback.super.onAdFailedToShowFullScreenContent(adError);
                    showBrowserContainer();
                    if (loadingContainer != null && !showScreen) {
                        hideLoadingContainer();
                        if (loadingAnimation != null)
                            loadingAnimation.clearAnimation();
                    }
                }
            }, true);
        } else if (interstitialShownOnBack && ThemeUtils.isActivityAlive(this) && isActive && nativeAdUtils.getNativeAd() != null && nativeAdUtils.isAdAvailable()) {
            // The full-screen native ad is the second choice.
            AppOpenEvent appOpenEvent = AppOpenEvent.INSTANCE;
            appOpenEvent.setAdType("fsn");
            appOpenEvent.setAdShown(true);
            appOpenEvent.setAdUnitId(nativeAdUtils.getAdUnitId());
            appOpenEvent.setElapsedTime(System.currentTimeMillis() - launchTime);
            nativeAdUtils.showAd(this, new InterstitialAdEventCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    InterstitialAdEventCallback.super.onAdDismissedFullScreenContent();
                    runOnUiThread(() -> {
                        GameThemeUtils.isAdShowing = false;
                        showBrowserContainer();
                        if (loadingContainer != null && !showScreen) {
                            hideLoadingContainer();
                            if (loadingAnimation != null)
                                loadingAnimation.clearAnimation();
                        }
                    });
                }

                @Override
                public void onAdFailedToShowFullScreenContent(FullScreenContentError adError) {
                    InterstitialAdEventCallback.super.onAdFailedToShowFullScreenContent(adError);
                    showBrowserContainer();
                    if (loadingContainer != null && !showScreen) {
                        hideLoadingContainer();
                        if (loadingAnimation != null)
                            loadingAnimation.clearAnimation();
                    }
                }
            });
        } else {
            // No substitute ad: the failure is recorded with the ad type, and the user goes
            // straight to the browser.
            AppOpenEvent appOpenEvent = AppOpenEvent.INSTANCE;
            appOpenEvent.setAdFailed(true);
            if (InterstitialAdPreloadedSnippets.INSTANCE.isPreloadEnabled()) {
                appOpenEvent.setAdType("preload");
            } else {
                appOpenEvent.setAdType("deeplink");
            }
            showBrowserContainer();
            if (loadingContainer != null && !showScreen) {
                hideLoadingContainer();
                if (loadingAnimation != null)
                    loadingAnimation.clearAnimation();
            }
        }
        if (error != null) {
            FirebaseAnalyticsUtils.logEventWithParam(getApplicationContext(), "SITES_DOWNLOADER_AD_FAILED", "ERROR", "ERROR" + error.getMessage());
        }
    }

    /**
     * The native ad of the browser's exit sheet, when one was loaded for it.
     */
    public NativeAd exitNativeAd;

    /**
     * The last browser tab was closed: back to the downloader's home.
     */
    public void onAllTabsClosed() {
        // With no tabs left, the screen returns to the home page.
        loadMainFragment(true);
    }

    /**
     * The tabs were read again: the open window shows their number.
     */
    public void onTabsLoaded() {
        // Only a BrowserWindow in R.id.main2 gets the new count.
        Fragment window = getSupportFragmentManager().findFragmentById(R.id.main2);
        if (window instanceof BrowserWindow) {
            ((BrowserWindow) window).setWindowCount(getBrowserManager().getTabCount());
        }
    }

    public void closeHistory() {
        loadMainFragment(true);
    }

    /**
     * On YouTube pages nothing is downloaded, and the downloader's tabs give way to the page.
     */
    public void setYoutubeMode(boolean enabled) {
        // The bottom bar hides while the mode is on and returns when it is off.
        onBottomNavVisibilityChanged(!enabled);
    }

    /**
     * The browser's downloads button: the queue when something is queued, else the finished files.
     */
    public void onDownloadsQueued(boolean fromBrowser) {
        showProgressTab(fromBrowser);
    }

    public void onDownloadsEmpty(boolean fromBrowser) {
        showFinishedTab(fromBrowser);
    }

    /**
     * Shows the deep-link interstitial when one is loaded, then goes on with the callback; without
     * an ad the callback goes on at once.
     */
    public void showDeeplinkDownloaderInterstitialAdOnTabChange(InterstitialAdEventCallback callback) {
        if (mDeepInterstitialAd != null && !isPremium) {
            InterstitialAd ad = mDeepInterstitialAd;
            // The field is cleared before showing, so the same ad cannot be shown twice. Without
            // an ad, or for a premium user, the callback runs at once on the calling thread.
            mDeepInterstitialAd = null;
            InterstitialAdDisplayUtils.INSTANCE.showInterstitial(this, ad, callback);
        } else {
            callback.onAdDismissedFullScreenContent();
        }
    }

    /**
     * Leaves a deep-linked downloader for the app's main screen, after the preloaded interstitial
     * when one may be shown.
     */
    void cacheDeeplinkDownloaderIntersAdOpenBaseScreen(boolean showPreloadedAd) {
        if (showPreloadedAd) {
            InterstitialAdPreloadedSnippets.INSTANCE.showPreloadedAd(this, new InterstitialAdEventCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    InterstitialAdEventCallback.super.onAdDismissedFullScreenContent();
                    runOnUiThread(() -> openBaseScreen());
                }
            }, false);
        } else {
            openBaseScreen();
        }
    }

    /**
     * Opens the app's main screen unless ads are disabled, then finishes.
     */
    private void openBaseScreen() {
        if (!adsDisabled) {
            ThemeUtils.openMainScreen(this);
        }
        finish();
    }

    /**
     * The same rule the home screen's back press uses for the preloaded interstitial.
     */
    static boolean canShowInterstitialAd(RocksDownloaderMainScreen that) {
        // Example: with a show threshold of 2, two ads already shown pass. So does a session with
        // no ad yet (lastAdTime 0). One ad shown after an earlier ad fails, and so does
        // canShowInterstitial returning false.
        return InterstitialAdDisplayUtils.INSTANCE.canShowInterstitial()
                && (InterstitialAdDisplayUtils.INSTANCE.getShownCount() >= InterstitialAdAsBackFillContainer.INSTANCE.getShowThreshold()
                || InterstitialAdDisplayUtils.INSTANCE.getLastAdTime() == 0L);
    }

    /**
     * These static methods let other classes in the package read and change this screen's private
     * state and call its private methods. Each one forwards to the instance passed in.
     */
    static void setLastBrowserUrl(RocksDownloaderMainScreen rocksDownloaderMainScreen, String url) {
        rocksDownloaderMainScreen.lastBrowserUrl = url;
    }

    static void setFirstLaunch(RocksDownloaderMainScreen rocksDownloaderMainScreen, boolean firstLaunch) {
        rocksDownloaderMainScreen.isFirstLaunch = firstLaunch;
    }

    static void setTabLoaded(RocksDownloaderMainScreen rocksDownloaderMainScreen, boolean loaded) {
        rocksDownloaderMainScreen.tabLoaded = loaded;
    }

    static void setAdsDisabled(RocksDownloaderMainScreen rocksDownloaderMainScreen, boolean disabled) {
        rocksDownloaderMainScreen.adsDisabled = disabled;
    }

    static void showBrowserContainerFromAd(RocksDownloaderMainScreen rocksDownloaderMainScreen) {
        rocksDownloaderMainScreen.showBrowserContainer();
    }

    static void hideLoadingView(RocksDownloaderMainScreen rocksDownloaderMainScreen) {
        rocksDownloaderMainScreen.hideLoadingContainer();
    }

    static void openBrowserFromTab(RocksDownloaderMainScreen rocksDownloaderMainScreen) {
        rocksDownloaderMainScreen.openBrowserTab();
    }

    static void openProgressFromTab(RocksDownloaderMainScreen rocksDownloaderMainScreen) {
        rocksDownloaderMainScreen.openProgressTab();

    }

    static void hideBrowserFragmentsFromTab(RocksDownloaderMainScreen rocksDownloaderMainScreen) {
        rocksDownloaderMainScreen.hideBrowserFragments();
    }

    static void onDeepAdDisabledFromAd(RocksDownloaderMainScreen rocksDownloaderMainScreen, boolean showScreen) {
        rocksDownloaderMainScreen.onDeepAdDisabled(showScreen);
    }

    static void onBackFillFailedFromAd(RocksDownloaderMainScreen rocksDownloaderMainScreen, boolean showScreen, LoadAdError error) {
        rocksDownloaderMainScreen.onBackFillFailed(showScreen, error);
    }

    /**
     * Back-fill and loader code outside this class reports a loaded deep-link ad here; it is
     * applied on the UI thread.
     */
    static void onDeepAdLoadedFromAd(RocksDownloaderMainScreen rocksDownloaderMainScreen, InterstitialAd interstitialAd, boolean showAlways, boolean showScreen) {
        rocksDownloaderMainScreen.onBackFillLoaded(interstitialAd, showAlways, showScreen);
    }

    /**
     * Used by the app-open callbacks in showStartupAds to end the loading phase.
     */
    static void onAppOpenDismissed(RocksDownloaderMainScreen rocksDownloaderMainScreen) {
        rocksDownloaderMainScreen.closeLoadingAndShowBrowser();
    }

    static void applyRemoteConfig(RocksDownloaderMainScreen rocksDownloaderMainScreen) {
        rocksDownloaderMainScreen.applyRemoteConfigValues();
    }

    static boolean isBackFillEnabledOf(RocksDownloaderMainScreen rocksDownloaderMainScreen) {
        return rocksDownloaderMainScreen.backFillEnabled;
    }

    static boolean isInterstitialPreloadEnabled(RocksDownloaderMainScreen that) {
        return that.interstitialPreloadEnabled;
    }

    static boolean isTabLoadedOf(RocksDownloaderMainScreen rocksDownloaderMainScreen) {
        return rocksDownloaderMainScreen.tabLoaded;
    }

    static boolean isAdsDisabledOf(RocksDownloaderMainScreen rocksDownloaderMainScreen) {
        return rocksDownloaderMainScreen.adsDisabled;
    }

    static PopupMenuHome getPopupMenuHome(RocksDownloaderMainScreen that) {
        return that.popupMenuHome;
    }

    static TextView getProgressBadge(RocksDownloaderMainScreen that) {
        return that.progressBadge;
    }

    static TextView getFinishedBadge(RocksDownloaderMainScreen that) {
        return that.finishedBadge;
    }

    static boolean isFirstLaunchOf(RocksDownloaderMainScreen that) {
        return that.isFirstLaunch;
    }

    /**
     * Starts initAfterAd, the setup that runs after the ad SDKs are ready.
     */
    static void initAfterAdFromTab(RocksDownloaderMainScreen that, InterstitialAd interstitialAd) {
        that.initAfterAd(interstitialAd);
    }

    static BrowserManager browserManagerOf(RocksDownloaderMainScreen that) {
        return that.browserManager;
    }

    /**
     * Run from onDestroy. It resets the stored interstitial count to 0 and clears the saved
     * download links, swallowing errors.
     */
    private Unit clearAdCountAndDownloads() {
        try {
            AppThemePrefrences.putInt(getApplicationContext(), "VD_INTERSTIAL_AD_COUNT", 0);
            DownloadLinks.getInstance(this).clearLinks(this);
        } catch (Throwable ignored) { }
        return null;
    }

    /**
     * Empties the incognito tab database. onDestroy runs it for the main screen only.
     */
    private Unit clearIncognitoTabs() {
        try {
            BrowserTabsDatabaseForIncognito.Companion.getInstance(this).tabsDao().clearAll();
        } catch (Throwable ignored) { }
        return null;
    }

    /**
     * Reads the reward type from preferences. For VIDEO_DOWNLOADER it sets backPressedFlag and
     * records a reward through RewardRepositoryImpl. Other types do nothing, and exceptions are
     * swallowed.
     */
    private Unit runRewardCheck(Context context) {
            try {
                RewardDao dao = RewardDatabase.Companion.getInstance(context).rewardDao();
                String id = AppPreferencesUtils.INSTANCE.getString(RewardUtils.INSTANCE.getRewardTypeKey(), context);
                if (id.equalsIgnoreCase("VIDEO_DOWNLOADER")) {
                    backPressedFlag = true;
                    RewardRepositoryImpl rewardRepository = new RewardRepositoryImpl(FirebaseRemoteConfig.getInstance(), dao);
                    rewardRepository.updateReward(this, "VIDEO_DOWNLOADER", 1L, true, false, 0L, false);
                }
            } catch (Exception ignored) { }
            return null;
    }

}
