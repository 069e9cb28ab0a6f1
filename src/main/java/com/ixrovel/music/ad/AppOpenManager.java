/*
 * Keeps one App Open ad loaded and shows it each time the app process returns to the foreground.
 * When the backfill flag is set and an interstitial is ready, it opens an interstitial break
 * screen instead. Activity callbacks track the foreground screen in currentActivity, and the
 * process ON_START event drives onStart, which skips listed screens and passes control to
 * tryShowAd. The loaded ad is held in AppOpenAdSingleton: fetchAd fills it, and showing the ad
 * clears it. registerLifecycleCallbacks must be called before any ad can show, and remote config
 * read in the constructor sets the shared interval, cache-hours and backfill fields in ThemeUtils.
 */
package com.ixrovel.music.ad;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.example.common_player.activity.CommonPlayerMainActivity;
import com.example.game_lib.GameThemeUtils;
import com.example.game_lib.InterstitialAdDisplayUtils;
import com.google.android.libraries.ads.mobile.sdk.appopen.AppOpenAd;
import com.google.android.libraries.ads.mobile.sdk.appopen.AppOpenAdEventCallback;
import com.google.android.libraries.ads.mobile.sdk.common.AdActivity;
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback;
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest;
import com.google.android.libraries.ads.mobile.sdk.common.AdValue;
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError;
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError;
import com.inmobi.ads.rendering.InMobiAdActivity;
import com.ixrovel.MusicDeeplinkingActivity;
import com.ixrovel.lockscreenwidget.LockScreenActivity;
import com.ixrovel.music.AppBaseApplication;
import com.ixrovel.music.InterstitialBreak;
import com.ixrovel.music.onboarding.OnboardingNewOneActivity;
import com.ixrovel.music.videoplayer.DeeplinkActivity;
import com.ixrovel.music.videoplayer.InstaDeepLink;
import com.ixrovel.music.videoplayer.Splash;
import com.ixrovel.music.ytubesearch.WebViewActivity;
import com.ixrovel.photosgallery.PhotoDeeplinkActivity;
import com.ixrovel.themelibrary.AppThemePrefrences;
import com.ixrovel.themelibrary.EntryInterstitialSingletone;
import com.ixrovel.themelibrary.InterstitialAdAsBackFillContainer;
import com.ixrovel.themelibrary.InterstitialAdPreloadedSnippets;
import com.ixrovel.themelibrary.RemotConfigUtils;
import com.ixrovel.themelibrary.ThemeUtils;
import com.ixrovel.themelibrary.UtilsKt;
import com.ixrovel.themelibrary.ad.AppOpenAdSingleton;
import com.vungle.ads.internal.ui.VungleActivity;

import java.util.Objects;

import kotlin.Unit;

import ralsalix.loremar.lmvideodownloader.RocksDownloaderMainScreen;

/**
 * Prefetches App Open Ads.
 */
public class AppOpenManager implements
    Application.ActivityLifecycleCallbacks, LifecycleObserver {

  /**
   * Its application context is used for preferences, remote config and paid-impression tracking.
   */
  private final AppBaseApplication application;

  /**
   * fetchConfigs overwrites this with the remote-config unit id; if that read throws, loadConfigs
   * swallows the error and fetchAd requests this initial value.
   */
  private String adUnitId = "YOUR_APP_OPEN_AD_UNIT_ID";

  /**
   * Screen the ad is shown over and the one used for ads-disabled and liveness checks; cleared
   * only when that same activity is destroyed.
   */
  private Activity currentActivity;

  /**
   * Static, so shared by all instances; it is true from the SDK's showed event until dismissal or
   * show failure, and it blocks new shows.
   */
  private static boolean isShowingAd = false;
  /**
   * Epoch millis of the last dismissal; it stays 0 until then, so the first interval check passes.
   */
  public static long lastAdDismissTime = 0;

  private long elapsedSinceLastAd;
  /**
   * Millis of the last successful load, persisted under LAST_LOADED_OPEN_AD so the cache window
   * survives a process restart.
   */
  private long lastLoadedTime = 0;

  /**
   * Only reads config; events arrive only after registerLifecycleCallbacks.
   */
  public AppOpenManager(AppBaseApplication application) {
    this.application = application;

    loadConfigs();
  }

  private void fetchConfigs() {

    // The current time is passed as the fallback, so with nothing stored the cache window counts
    // from now.
    lastLoadedTime = AppThemePrefrences.readLongOrDefault(application.getApplicationContext(), "LAST_LOADED_OPEN_AD", System.currentTimeMillis());
    adUnitId = RemotConfigUtils.getAppOpenAdUnitId(application.getApplicationContext());
    ThemeUtils.minAdIntervalSeconds = RemotConfigUtils.getAppOpenFrequencyCapSec(application.getApplicationContext());
    // The valid-hours value goes into adRetryLimit, which isWithinCacheWindow reads as hours.
    ThemeUtils.adRetryLimit = RemotConfigUtils.getAppOpenValidHours(application.getApplicationContext());
    // The backfill flag goes into isSubscribed; when it is true, shouldShowAd and showAdOnResume
    // prefer an interstitial.
    ThemeUtils.isSubscribed = RemotConfigUtils.isAppOpenBackFillEnabled(application.getApplicationContext());
    Log.d("app_open_ad_tag", ThemeUtils.minAdIntervalSeconds + " fetchConfigs: " + ThemeUtils.adRetryLimit+" ThemeUtils.appOpenBackFill "+ThemeUtils.isSubscribed);
  }

  /**
   * Shared dismiss, fail and show handling; showAppOpenAd forwards each event here from the
   * callback it installs just before showing.
   */
  AppOpenAdEventCallback adEventCallback = new AppOpenAdEventCallback() {
    @Override
    public void onAdDismissedFullScreenContent() {
      // The shown ad can't be reused, so it is dropped and fetchAd starts loading the next one.
      AppOpenAdSingleton.INSTANCE.setAppOpenAd(null);
      isShowingAd = false;
      ThemeUtils.isRewardedShown = false;
      fetchAd();
      // Both the next foreground show and the immediate show after the new load wait the minimum
      // interval from this moment.
      lastAdDismissTime = System.currentTimeMillis();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(FullScreenContentError fullScreenContentError) {
      // Failure leaves lastAdDismissTime unchanged, so the next show is not delayed by the
      // interval.
      AppOpenAdEventCallback.super.onAdFailedToShowFullScreenContent(fullScreenContentError);
      AppOpenAdSingleton.INSTANCE.setAppOpenAd(null);
      isShowingAd = false;
      ThemeUtils.isRewardedShown = false;
      fetchAd();
    }

    @Override
    public void onAdShowedFullScreenContent() {

      // ThemeUtils.isRewardedShown mirrors isShowingAd and is cleared on dismissal or failure.
      isShowingAd = true;
      ThemeUtils.isRewardedShown = true;
      Log.d("app_open_ad_tag", "Ad showed fullscreen content.");
    }
  };

  /**
   * A value of zero or less disables expiry. For example, with 4 hours the limit is 4*60*60*1000 =
   * 14,400,000 ms; an ad loaded 3 hours ago (10,800,000 ms) is still valid.
   */
  private boolean isWithinCacheWindow(long adRetryLimit) {
    if (adRetryLimit <= 0) return true;
    long cacheExpireyLimitInMilli = adRetryLimit * 60 * 60 * 1000;
    return (System.currentTimeMillis() - lastLoadedTime) < cacheExpireyLimitInMilli;
  }



  /**
   * Loading is skipped only when a live activity has ads disabled; with no live activity it still
   * loads. On success it holds the ad, records and persists the load time, and may show the ad at
   * once.
   */
  public void fetchAd() {

    Log.d("app_open_ad_tag", "fetchAd called ");
    Log.d("app_open_ad_tag", "fetchAd:not isAppOpenAdAvailable "+ThemeUtils.isActivityAlive(currentActivity));
    if (ThemeUtils.isActivityAlive(currentActivity) && ThemeUtils.isAdsDisabledForUser(currentActivity)) {
      return;
    }
    Log.d("app_open_ad_tag", "fetchAd called final");

    AdRequest adRequestNew = new AdRequest.Builder(adUnitId).build();

    AppOpenAd.load(
        adRequestNew, new AdLoadCallback<AppOpenAd>() {
          @Override
          public void onAdLoaded(AppOpenAd ad) {
            Log.d("app_open_ad_tag", "app open onAdLoaded: ");

            // Replaces any ad already held.
            AppOpenAdSingleton.INSTANCE.setAppOpenAd(ad);
            lastLoadedTime = System.currentTimeMillis();

            // saveLoadTime returns a Unit-typed null to fit the Kotlin lambda that
            // runOnIoDispatcher expects.
            UtilsKt.runOnIoDispatcher(() -> saveLoadTime());

        // This callback only tracks paid events; showAppOpenAd later replaces it with one that
        // also forwards the dismiss and show events.
        ad.setAdEventCallback(new AppOpenAdEventCallback() {
          @Override
          public void onAdPaid(AdValue adValue) {

            AppOpenAdEventCallback.super.onAdPaid(adValue);

            ThemeUtils.trackPaidAdImpression(application.getApplicationContext(), adValue,ad.getAdUnitId(), ad.getResponseInfo(), ThemeUtils.appOpenAdType,ad);
          }
        });

            // The ad is shown at once only if the interval has passed. For example, with
            // minAdIntervalSeconds 30 and a dismissal 20 s ago, 20,000 is not > 30,000, so the ad
            // stays held for the next foreground.
            if (ThemeUtils.isActivityAlive(currentActivity) && !isShowingAd && !ThemeUtils.isAdsDisabledForUser(currentActivity) && (System.currentTimeMillis() - lastAdDismissTime) > (ThemeUtils.minAdIntervalSeconds * 1000L)) {
              // call it on the main thread.
              new Handler(Looper.getMainLooper()).post(() -> tryShowLoadedAd());
            }
          }

          private void tryShowLoadedAd() {
            // Goes through onStart, so the ad skips the same screens as at a start.
            onStart();
          }

          private Unit saveLoadTime() {
            AppThemePrefrences.saveLong(application.getApplicationContext(), "LAST_LOADED_OPEN_AD", lastLoadedTime);
            return null;
          }

          @Override
          public void onAdFailedToLoad(LoadAdError loadAdError) {
            // No retry here; the next load comes from tryShowAd or a dismissal.
            AdLoadCallback.super.onAdFailedToLoad(loadAdError);

            Log.d("app_open_ad_tag", "onAdFailedToLoad: " + loadAdError.getMessage());

          }
        });
  }

  /**
   * Checks the entry interstitial, then a preloaded ad that may be shown, then the backfill ad.
   * The backfill branch also sets forceShow, and this method can run twice per show attempt.
   */
  private boolean hasInterstitialAvailable() {
    boolean isInterstitialAvailable = false;

    if (EntryInterstitialSingletone.getInstance().getInterstitialAd() != null){
      isInterstitialAvailable = true;
    }else if (InterstitialAdPreloadedSnippets.INSTANCE.hasPreloadedAd()
        && InterstitialAdPreloadedSnippets.INSTANCE.canShowPreloadedAd()){
      isInterstitialAvailable =  true;
    } else if (InterstitialAdAsBackFillContainer.INSTANCE.getBackFillAd() != null) {
      isInterstitialAvailable = true;
      InterstitialAdAsBackFillContainer.INSTANCE.setForceShow(true);
    }

    return isInterstitialAvailable;
  }

  /**
   * Returns the input unless the backfill flag is on and an interstitial exists, which makes it
   * true; it never turns true into false.
   */
  public boolean shouldShowAd(boolean isAppOpenAdAvailable) {
    boolean isAdAvailable = isAppOpenAdAvailable;

    if (ThemeUtils.isSubscribed) {
      if (hasInterstitialAvailable()) {
        Log.d("app_open_ad_tag", "interstitial available");
        isAdAvailable = true;
      } else {
        Log.d("app_open_ad_tag", "isAppOpenAdAvailable available");
      }
    }

    return isAdAvailable;
  }

  /**
   * ON START Lifecycle event.
   */
  @OnLifecycleEvent(Lifecycle.Event.ON_START)
  public void onStart() {
    // Records the first foreground time only once.
    if(ThemeUtils.lastSyncTime<=0){
        ThemeUtils.lastSyncTime=System.currentTimeMillis();
    }

    Log.d("app_open_ad_tag", "onStart: " + currentActivity);
    // No ad over these screens, which include the ad screens themselves and InterstitialBreak, so
    // an ad never opens over another ad.
    if (currentActivity instanceof Splash
        || currentActivity instanceof AdActivity
        || currentActivity instanceof DeeplinkActivity
        || currentActivity instanceof MusicDeeplinkingActivity
        || currentActivity instanceof PhotoDeeplinkActivity
        || currentActivity instanceof LockScreenActivity
        || currentActivity instanceof CommonPlayerMainActivity
        || currentActivity instanceof OnboardingNewOneActivity // do not show on new onboarding activity.
        || currentActivity instanceof InMobiAdActivity
        || currentActivity instanceof WebViewActivity
        || currentActivity instanceof InstaDeepLink
        || currentActivity instanceof VungleActivity
        || currentActivity instanceof InterstitialBreak) {
      return;
    }

    // Computed before the ads-disabled check, which is all tryShowAd needs.
    boolean isAppOpenAdAvailable = isAdAvailable();

    if (!ThemeUtils.isAdsDisabledForUser(currentActivity)) {
      tryShowAd(currentActivity, isAppOpenAdAvailable);
    }

  }

  /**
   * A held ad counts only while it is inside the cache window.
   */
  private boolean isAdAvailable() {
    AppOpenAd appOpenAd = AppOpenAdSingleton.INSTANCE.getAppOpenAd();
    if (appOpenAd == null) return false;
    return isWithinCacheWindow(ThemeUtils.adRetryLimit);
  }

  /**
   * Both registrations are needed: activity callbacks feed currentActivity, and the process
   * observer fires onStart.
   */
  public void registerLifecycleCallbacks() {
    application.registerActivityLifecycleCallbacks(this);
    ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
  }

  public void tryShowAd(Activity activity, boolean isAppOpenAvailable) {
    try {
      // With no App Open ad, a load starts but the method carries on, because an interstitial may
      // still qualify. All exceptions and OutOfMemoryError are swallowed.
      if (GameThemeUtils.sessionFlagA || !ThemeUtils.isNetworkAvailable() || isShowingAd) return;

      if(!isAppOpenAvailable) {
        Log.d("app_open_ad_tag", "The app open ad is not ready yet.");
        fetchAd();
      }

      boolean isInterstitialAvailable = shouldShowAd(isAppOpenAvailable);

      elapsedSinceLastAd = System.currentTimeMillis() - lastAdDismissTime;

      // Same interval rule as after a load; lastAdDismissTime of 0 always passes.
      if (isInterstitialAvailable && (elapsedSinceLastAd > ThemeUtils.minAdIntervalSeconds * 1000L)) {
        if(currentActivity instanceof RocksDownloaderMainScreen){
          ((RocksDownloaderMainScreen) currentActivity).canShowAd = false;
        }

        // show either [interstitial or App open]
        showAdOnResume(activity);

      }
    }catch (OutOfMemoryError | Exception e) {
      // ignore
    }
  }

  /**
   * With the backfill flag on, an interstitial is preferred if canShowInterstitial allows it;
   * otherwise the App Open ad shows only if it is still valid. With the flag off, tryShowAd
   * reaches this point only when an ad was available.
   */
  private void showAdOnResume(Activity activity) {
    if (ThemeUtils.isSubscribed) {
      boolean isInterstitialAvailable = hasInterstitialAvailable();

      if (isInterstitialAvailable && InterstitialAdDisplayUtils.INSTANCE.canShowInterstitial()){
        showInterstitialBreak(activity);
        return;
      }

      // else show open ad, only if it is still within the cache window
      if (isAdAvailable()) {
        showAppOpenAd();
      }

    } else {
      showAppOpenAd();
    }
  }

  /**
   * Opens the break screen, which onStart skips, so its own start doesn't trigger another ad.
   */
  private void showInterstitialBreak(Activity activity) {
    Intent intent = new Intent(activity, InterstitialBreak.class);
    activity.startActivity(intent);
  }

  private void showAppOpenAd() {
    try {
      AppOpenAdSingleton adSingleton = AppOpenAdSingleton.INSTANCE;
      // If no ad is held this throws, the catch below absorbs it, and nothing is shown.
      final AppOpenAd heldAd = Objects.requireNonNull(adSingleton.getAppOpenAd());
      heldAd.setAdEventCallback(new AppOpenAdEventCallback() {
        @Override
        public void onAdDismissedFullScreenContent() {
          adEventCallback.onAdDismissedFullScreenContent();
        }

        @Override
        public void onAdFailedToShowFullScreenContent(FullScreenContentError fullScreenContentError) {
          adEventCallback.onAdFailedToShowFullScreenContent(fullScreenContentError);
        }

        @Override
        public void onAdShowedFullScreenContent() {
          adEventCallback.onAdShowedFullScreenContent();
        }

        @Override
        public void onAdPaid(AdValue adValue) {
          ThemeUtils.trackPaidAdImpression(application.getApplicationContext(), adValue, heldAd.getAdUnitId(), heldAd.getResponseInfo(), ThemeUtils.appOpenAdType, heldAd);
        }
      });
      adSingleton.getAppOpenAd().show(currentActivity);
      // Clearing right after show stops the same ad from being shown twice.
      adSingleton.setAppOpenAd(null);
    }catch (Throwable e){
      // ignore.
    }
  }

  @Override
  public void onActivityResumed(Activity activity) {
    // Resume always updates, even while an ad is showing.
    currentActivity = activity;
  }


  @Override
  public void onActivityStarted(Activity activity) {
    // While an ad shows, the ad activity's start is ignored, so currentActivity stays on the app
    // screen.
    if (!isShowingAd) {
      currentActivity = activity;
    }
  }


  @Override
  public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

  }

  @Override
  public void onActivityPaused(Activity activity) {

  }

  @Override
  public void onActivityStopped(Activity activity) {

  }

  @Override
  public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

  }

  @Override
  public void onActivityDestroyed(Activity activity) {
    // Only clears a matching activity, so a newer screen set by an earlier resume is kept.
    if (currentActivity == activity) {
      currentActivity = null;
    }
  }

  /**
   * Any Throwable from config reads is ignored, and the fields keep their prior values.
   */
  private void loadConfigs() {
    try {
      fetchConfigs();
    } catch (Throwable e) {
      // ignore.
    }
  }
}
