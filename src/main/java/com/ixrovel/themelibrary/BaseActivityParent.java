/*
 * Provides a shared base for screens that tracks whether the screen is in front, reads the premium
 * state, and drives the banner, two interstitial paths, a rewarded ad and Cast. onCreate and
 * onResume refresh isPremium and showAd, which loadAds, resumeAndShowAd and setContainerVisibility
 * read to decide the banner container's visibility. Both interstitial paths set
 * ThemeUtils.isInterstitialShowing while an ad is up and end in the caller's dismissal callback
 * even when no ad runs. The Cast listener is added in onResume and removed in onPause. It keeps
 * mCastSession and ThemeUtils.isCastConnected current and rebuilds the menu so the Cast button
 * follows the session.
 */
package com.ixrovel.themelibrary;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.mediarouter.app.MediaRouteActionProvider;

import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.libraries.ads.mobile.sdk.banner.AdView;
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAd;
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAdEventCallback;
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAdRequest;
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback;
import com.google.android.libraries.ads.mobile.sdk.common.AdValue;
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError;
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError;
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAd;
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAdEventCallback;
import com.ixrovel.customthemelib.themepreferences.utils.UtilsKt;
import com.ixrovel.systemcompat.BackCompatActivity;

import java.util.HashSet;

import kotlin.Unit;

/**
 * Base of most screens: keeps the foreground flag that ad code checks, the premium state, the
 * bottom banner in R.id.adViewContainer, the entry interstitial and the Cast button and session.
 */
public class BaseActivityParent extends BackCompatActivity implements BaseActivityParentCastListener {

    /**
     * True only between onResume and onPause; both interstitial paths refuse to show while it is
     * false.
     */
    public boolean isActive;
    /**
     * A boxed Boolean, re-read from ThemeUtils.isPremiumUser in onCreate, onResume and loadAds.
     */
    public Boolean isPremium = false;
    /**
     * Starts as the inverse of premium in onCreate and may be turned off for screens without a
     * banner; onResume only ever turns it off.
     */
    public boolean showAd = true;
    /**
     * Checked with Boolean.TRUE.equals, so a null value counts as false.
     */
    public Boolean cacheEnabled = false;
    public String mBannerAdmobUnitId;
    public boolean is_show_collapsing_banner = true;
    public boolean doubleBackToExitPressedOnce;
    public boolean showChromeCastIfAval = true;
    /**
     * Holds the back-from-screen interstitial loaded by loadInterstitialAd; the entry path also
     * keeps its ad here while showing it.
     */
    public InterstitialAd mInterstitialAd;
    public InterstitialAd mDeepInterstitialAd;
    public AdView mAdView;
    public CastContext mCastContext;
    public CastSession mCastSession;

    /**
     * Keeps mCastSession and the global cast flag in step with the Cast framework; the other
     * session states are left as no-ops.
     */
    private final SessionManagerListener<CastSession> castSessionListener = new SessionManagerListener<CastSession>() {
        @Override
        public void onSessionStarted(@NonNull CastSession session, @NonNull String sessionId) {
            mCastSession = session;
            ThemeUtils.isCastConnected = true;
            // Only a new session reaches the onCastSessionStarted hook; a resumed session just
            // refreshes the menu.
            onCastSessionStarted(session);
            invalidateOptionsMenu();
        }

        @Override
        public void onSessionResumed(@NonNull CastSession session, boolean wasSuspended) {
            mCastSession = session;
            ThemeUtils.isCastConnected = true;
            invalidateOptionsMenu();
        }

        @Override
        public void onSessionEnded(@NonNull CastSession session, int error) {
            // A different session ending must not clear the one this screen holds.
            if (session == mCastSession) {
                mCastSession = null;
            }
            ThemeUtils.isCastConnected = false;
            invalidateOptionsMenu();
        }

        @Override
        public void onSessionStarting(@NonNull CastSession session) {
        }

        @Override
        public void onSessionStartFailed(@NonNull CastSession session, int error) {
        }

        @Override
        public void onSessionEnding(@NonNull CastSession session) {
        }

        @Override
        public void onSessionResuming(@NonNull CastSession session, @NonNull String sessionId) {
        }

        @Override
        public void onSessionResumeFailed(@NonNull CastSession session, int error) {
        }

        @Override
        public void onSessionSuspended(@NonNull CastSession session, int reason) {
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before any banner code runs, so showAd is false from the start for premium users.
        isPremium = ThemeUtils.isPremiumUser(this);
        showAd = !isPremium;
        CastContextLoader.requestCastContext(this);
        // Refreshes the process-wide adsDisabled switch that banner screens read.
        AdsConfig.refresh(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActive = true;
        InterstitialAdUtils.setResumedActivity(this);
        boolean wasPremium = isPremium;
        isPremium = ThemeUtils.isPremiumUser(this);
        // Premium gained while the screen was away hides the banner at once; losing premium does
        // not bring the banner back.
        if (isPremium && !wasPremium) {
            showAd = false;
            hideAd();
        }
        // Only shows again a banner view that loadAds already created; nothing is loaded here.
        if (mAdView != null && showAd) {
            resumeAndShowAd();
        }
        attachCastSession();
    }

    @Override
    protected void onPause() {
        // Cleared before the Cast listener is removed and before super, so no interstitial path
        // starts an ad once pausing begins.
        isActive = false;
        detachCastSession();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (mAdView != null) {
            try {
                // Errors from destroying the banner are swallowed, so onDestroy still reaches
                // super.
                mAdView.destroy();
            } catch (Throwable ignored) {
            }
            mAdView = null;
        }
        super.onDestroy();
    }

    /**
     * Loads a banner into R.id.adViewContainer. Premium users and screens that turned showAd off get
     * the container hidden instead. With cacheEnabled a banner preloaded by BannerManager is used
     * first; otherwise a new one is requested for mBannerAdmobUnitId (or the common banner unit).
     */
    public void loadAds() {
        FrameLayout container = findViewById(R.id.adViewContainer);
        if (container == null) {
            return;
        }
        // Premium is read again here because loadAds may run long after onCreate.
        isPremium = ThemeUtils.isPremiumUser(this);
        if (isPremium || !showAd || !ThemeUtils.isActivityAlive(this)) {
            container.setVisibility(View.GONE);
            return;
        }
        // The cached path needs both a loaded banner and a successful attach; if either fails, a
        // new banner is requested below.
        if (Boolean.TRUE.equals(cacheEnabled) && BannerManager.getInstance().isAdLoaded()
                && BannerManager.getInstance().attachTo(container)) {
            container.setVisibility(View.VISIBLE);
            return;
        }
        String adUnitId = TextUtils.isEmpty(mBannerAdmobUnitId)
                ? RemotConfigUtils.getBannerCommonAdUnitId(this) : mBannerAdmobUnitId;
        try {
            // The old banner is destroyed and the container emptied before the new view is added,
            // so the container never holds two banners.
            if (mAdView != null) {
                mAdView.destroy();
            }
            mAdView = new AdView(this);
            container.removeAllViews();
            container.addView(mAdView);
            BannerAdRequest request = new BannerAdRequest.Builder(adUnitId, ThemeUtils.getBannerAdSize(this)).build();
            mAdView.loadAd(request, new AdLoadCallback<BannerAd>() {
                @Override
                public void onAdLoaded(@NonNull BannerAd ad) {
                    ad.setAdEventCallback(new BannerAdEventCallback() {
                        @Override
                        public void onAdPaid(@NonNull AdValue value) {
                            ThemeUtils.logAdPaidEvent(getApplicationContext(), value, ad.getAdUnitId(),
                                    ad.getResponseInfo(), ThemeUtils.bannerAdType, ad);
                        }
                    });
                    // Load callbacks may arrive off the UI thread, and showAd and isPremium are
                    // checked again because they may have changed during the load.
                    runOnUiThread(() -> {
                        if (showAd && !isPremium) {
                            container.setVisibility(View.VISIBLE);
                        }
                    });
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    // A failed load hides the container, and nothing retries it here.
                    runOnUiThread(() -> container.setVisibility(View.GONE));
                }
            });
        } catch (Throwable e) {
            // Any error while creating or requesting the banner leaves the container hidden.
            container.setVisibility(View.GONE);
        }
    }

    public void hideAd() {
        View container = findViewById(R.id.adViewContainer);
        if (container != null) {
            container.setVisibility(View.GONE);
        }
    }

    public void resumeAndShowAd() {
        if (isPremium || !showAd) {
            return;
        }
        View container = findViewById(R.id.adViewContainer);
        // Shows the container whenever a banner view exists, whether or not its load has finished.
        if (container != null && mAdView != null) {
            container.setVisibility(View.VISIBLE);
        }
    }

    public void hideAdIfDisabled() {
        // Unlike isPremium, this asks ThemeUtils.isAdsDisabledForUser, the same check
        // AdsConfig.refresh uses.
        if (ThemeUtils.isAdsDisabledForUser(this) || !showAd) {
            hideAd();
        }
    }

    /**
     * Shows the container that the banner lives in, unless the banner is off for this screen.
     */
    public void setContainerVisibility() {
        View container = findViewById(R.id.adViewContainer);
        if (container != null) {
            // A free user with showAd true gets GONE while no banner view has been created yet,
            // because mAdView is still null.
            container.setVisibility(showAd && !isPremium && mAdView != null ? View.VISIBLE : View.GONE);
        }
    }

    public boolean showLoadedEntryInterstitial(InterstitialAdEventCallback callback) {
        // Defaults to no force, an empty log tag and no subscription ad.
        return showLoadedEntryInterstitial(callback, false, "");
    }

    public boolean showLoadedEntryInterstitial(InterstitialAdEventCallback callback, boolean force, String logTag) {
        return showLoadedEntryInterstitial(callback, force, logTag, false);
    }

    /**
     * Shows the interstitial that EntryInterstitialSingletone holds, for a free user on a screen in
     * the foreground. Returns whether an ad was shown; the callback hears its dismissal, or hears
     * it at once when no ad is shown, so the caller's next step always runs. With force the
     * preload queue may be polled even if no caller opened it.
     */
    public boolean showLoadedEntryInterstitial(InterstitialAdEventCallback callback, boolean force, String logTag, boolean subscriptionAd) {
        // A background screen, a dying activity or a premium user skips the ad, but the caller
        // still hears a dismissal.
        if (!isActive || !ThemeUtils.isActivityAlive(this) || ThemeUtils.isPremiumUser(this)) {
            if (callback != null) callback.onAdDismissedFullScreenContent();
            return false;
        }
        EntryInterstitialSingletone holder = EntryInterstitialSingletone.getInstance();
        if (force) {
            // Only sets the holder's loadAllowed field; the held ad is read next either way.
            holder.loadAllowed = true;
        }
        InterstitialAd ad = holder.getInterstitialAd();
        if (ad == null) {
            if (callback != null) callback.onAdDismissedFullScreenContent();
            return false;
        }
        // The holder is emptied before showing, so the next caller does not get the same ad.
        holder.setInterstitialAd(null);
        // Overwrites any back interstitial that loadInterstitialAd stored.
        mInterstitialAd = ad;
        ad.setAdEventCallback(new InterstitialAdEventCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                ThemeUtils.isInterstitialShowing = true;
                if (callback != null) callback.onAdShowedFullScreenContent();
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                ThemeUtils.isInterstitialShowing = false;
                // Both dismissal and a failed show clear mInterstitialAd, so a later back press
                // finds no spent ad.
                mInterstitialAd = null;
                if (callback != null) callback.onAdDismissedFullScreenContent();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull FullScreenContentError error) {
                ThemeUtils.isInterstitialShowing = false;
                mInterstitialAd = null;
                // A failed show reaches the caller as a dismissal, so the caller's next step still
                // runs.
                if (callback != null) callback.onAdDismissedFullScreenContent();
            }

            @Override
            public void onAdPaid(@NonNull AdValue value) {
                ThemeUtils.logAdPaidEvent(getApplicationContext(), value, ad.getAdUnitId(), ad.getResponseInfo(),
                        ThemeUtils.interstitialAdType, ad);
                // Revenue is logged here first, and then the caller also hears the paid event.
                if (callback != null) callback.onAdPaid(value);
            }
        });
        ad.show(this);
        return true;
    }

    /** The Unity interstitial of this screen has loaded (mInterstitialAd then stays null). */
    public boolean unityInterstitialLoaded;

    /**
     * Loads an interstitial for a free user into mInterstitialAd (or the Unity one, which sets
     * unityInterstitialLoaded), for showInterstitialAdOnBackFromScreen. An empty unit means the
     * app's interstitial unit; immediateAds skips the session cap, as in InterstitialAdUtils.loadAd.
     */
    public void loadInterstitialAd(String adUnitId, boolean immediateAds) {
        // Does nothing while a loaded interstitial is already held or the user is premium.
        if (ThemeUtils.isPremiumUser(this) || mInterstitialAd != null || !ThemeUtils.isActivityAlive(this)) {
            return;
        }
        String unit = TextUtils.isEmpty(adUnitId) ? AdConfig.getInterstitialAdUnitId(this) : adUnitId;
        InterstitialAdUtils.INSTANCE.loadAd(unit, this, new InterstitialAdUtils.CustomInterstitialAdLoadCallback() {
            @Override
            public void onUnityAdLoaded() {
                // Only a flag; the Unity ad itself stays with UnityInterstitialAdsManager until it
                // is shown.
                unityInterstitialLoaded = true;
            }

            @Override
            public void onUnityAdFailedToLoad() {
                unityInterstitialLoaded = false;
            }

            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                // The ad is only stored here; showInterstitialAdOnBackFromScreen shows it.
                mInterstitialAd = interstitialAd;
            }
        }, immediateAds, false);
    }

    public void showInterstitialAdOnBackFromScreen(InterstitialAdEventCallback callback) {
        showInterstitialAdOnBackFromScreen(callback, mInterstitialAd);
    }

    /**
     * On leaving a screen: shows ad (else the loaded Unity interstitial) to a free user while the
     * screen is in front, and the callback hears its dismissal. With nothing to show, the callback's
     * dismissal runs at once, so the screen goes on as after an ad.
     */
    public void showInterstitialAdOnBackFromScreen(InterstitialAdEventCallback callback, InterstitialAd ad) {
        // A no-op callback stands in for null, so the code below can call target without checks.
        InterstitialAdEventCallback target = callback != null ? callback : new InterstitialAdEventCallback() {
        };
        if (!isActive || !ThemeUtils.isActivityAlive(this) || ThemeUtils.isPremiumUser(this)) {
            target.onAdDismissedFullScreenContent();
            return;
        }
        if (ad == null) {
            // Both this screen's flag and the manager's availability check must pass; the flag is
            // cleared before showing so one loaded Unity ad is used once.
            if (unityInterstitialLoaded && UnityInterstitialAdsManager.isAdAvailable()) {
                unityInterstitialLoaded = false;
                UnityInterstitialAdsManager.getInstance(this).showAd(target);
            } else {
                target.onAdDismissedFullScreenContent();
            }
            return;
        }
        // Clears the stored field only when it holds the ad being shown; a different ad passed in
        // leaves the stored one for a later call.
        if (ad == mInterstitialAd) {
            mInterstitialAd = null;
        }
        ad.setAdEventCallback(new InterstitialAdEventCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                ThemeUtils.isInterstitialShowing = true;
                target.onAdShowedFullScreenContent();
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                ThemeUtils.isInterstitialShowing = false;
                target.onAdDismissedFullScreenContent();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull FullScreenContentError error) {
                ThemeUtils.isInterstitialShowing = false;
                // As in the entry path, a failed show reaches the caller as a dismissal.
                target.onAdDismissedFullScreenContent();
            }

            @Override
            public void onAdPaid(@NonNull AdValue value) {
                ThemeUtils.logAdPaidEvent(getApplicationContext(), value, ad.getAdUnitId(), ad.getResponseInfo(),
                        ThemeUtils.interstitialAdType, ad);
                target.onAdPaid(value);
            }
        });
        ad.show(this);
    }

    public void openPremiumScreen() {
        ThemeUtils.openPremiumScreen(this);
    }

    /**
     * Loads and shows a rewarded ad. When the reward is earned, rewardCoins hands it to
     * onFinishWatchAd; otherwise themeId joins unlockedThemes, which is saved under the music-screen
     * or the app-theme key, and the listener (or this screen, when it is one) applies the theme:
     * onPremiumChanged(true) for a gradient theme, onThemeChanged for the others.
     */
    public void showRewardedAds(boolean rewardCoins, HashSet<String> unlockedThemes, int themeId,
                                boolean isPlayerTheme, boolean isGradientTheme,
                                @Nullable GradientThemeListener listener, boolean openPlayerScreen) {
        String adId = UtilsKt.getRewardedAdId(this);
        // Kotlin lambdas called from Java must return Unit.INSTANCE, hence the explicit returns.
        UtilsKt.loadRewardedAd(getApplicationContext(), loaded -> {
            if (!loaded || !ThemeUtils.isActivityAlive(this)) {
                // A toast appears only for a failed load; an activity closed after a successful
                // load just returns.
                if (!loaded) Toast.makeText(this, R.string.ad_failed, Toast.LENGTH_SHORT).show();
                return Unit.INSTANCE;
            }
            UtilsKt.showRewardedAd(this, earned -> {
                // Closing the ad without earning the reward changes nothing.
                if (!earned) return Unit.INSTANCE;
                if (rewardCoins) {
                    onFinishWatchAd();
                    return Unit.INSTANCE;
                }
                // The caller's set is changed in place and saved whole, so it must already hold
                // the themes unlocked earlier.
                unlockedThemes.add(String.valueOf(themeId));
                AppThemePrefrences.putStringSet(this,
                        isPlayerTheme ? "UNLOCK_MUSIC_SCREEN_THEME" : "UNLOCK_PREMIUM_THEME", unlockedThemes);
                // Falls back to this screen when no listener is given; if neither applies, the
                // theme is saved but nothing is refreshed.
                GradientThemeListener target = listener != null ? listener
                        : (this instanceof GradientThemeListener ? (GradientThemeListener) this : null);
                if (target != null) {
                    if (isGradientTheme) target.onPremiumChanged(true);
                    else target.onThemeChanged();
                }
                return Unit.INSTANCE;
            });
            return Unit.INSTANCE;
        }, adId);
    }

    public void onFinishWatchAd() {
        // Subclasses override onRewardedAdClosed to react to the reward; by default nothing
        // happens.
        onRewardedAdClosed();
    }

    public void onRewardedAdClosed() {
    }

    public void restartApp() {
        ThemeUtils.restartApp(this);
    }

    /** Puts the app logo on this screen's toolbar, or takes it off where the screen colours the bar. */
    public void setRocksIcon(boolean show) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar == null) {
            return;
        }
        if (show) {
            toolbar.setLogo(R.drawable.rocks_player_logo);
        } else {
            toolbar.setLogo(null);
        }
    }

    public void setToolbarFont() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        ExtensionKt.setToolbarTitleFont(toolbar);
    }

    protected Fragment getCurrentFragment() {
        // Returns null when R.id.container holds no fragment.
        return getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * A toolbar drawn over a picture or gradient theme hides the Cast button.
     */
    public boolean checkTransparentToolbarForChromecast() {
        // In night mode the Cast button always stays visible, whatever the theme.
        return !ThemeUtils.isNightMode(this) && (ThemeUtils.isGradientTheme(this) || ThemeUtils.isPremiumTheme(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean result = super.onCreateOptionsMenu(menu);
        // The Cast item is added once per menu, and only when Cast is available and this screen
        // allows it.
        if (showChromeCastIfAval && CastContextLoader.isCastAvailable() && menu.findItem(R.id.media_route_menu_item) == null) {
            try {
                MenuItem item = menu.add(Menu.NONE, R.id.media_route_menu_item, Menu.NONE, "Cast");
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                MenuItemCompat.setActionProvider(item, new MediaRouteActionProvider(this));
                CastButtonFactory.setUpMediaRouteButton(getApplicationContext(), menu, R.id.media_route_menu_item);
                // Returning true shows the menu even if super returned false; if setting up the
                // button throws, super's result is used instead.
                return true;
            } catch (Throwable ignored) {
            }
        }
        return result;
    }

    @Override
    public void onCastSessionStarted(CastSession castSession) {
    }

    /**
     * Called by screens when they start: while a cast session is connected the cast controls take
     * the banner's place, so the banner is hidden.
     */
    protected void handleMusicCast() {
        if (!CastContextLoader.isCastAvailable()) {
            return;
        }
        try {
            CastSession session = CastContext.getSharedInstance().getSessionManager().getCurrentCastSession();
            // Sets the process-wide flag from the current session, so it is right even if this
            // screen missed the session callbacks.
            ThemeUtils.isCastConnected = session != null && session.isConnected();
            if (ThemeUtils.isCastConnected) {
                hideAd();
            }
        } catch (Throwable ignored) {
        }
    }

    private void attachCastSession() {
        if (!CastContextLoader.isCastAvailable()) {
            return;
        }
        try {
            mCastContext = CastContext.getSharedInstance();
            // Added on each resume and removed on each pause, so only the screen in front gets
            // session callbacks.
            mCastContext.getSessionManager().addSessionManagerListener(castSessionListener, CastSession.class);
            // The current session is read at once because one may have started while this screen
            // was paused.
            mCastSession = mCastContext.getSessionManager().getCurrentCastSession();
            ThemeUtils.isCastConnected = mCastSession != null && mCastSession.isConnected();
        } catch (Throwable ignored) {
        }
    }

    private void detachCastSession() {
        // A screen whose attach never got a CastContext has nothing to remove.
        if (mCastContext == null) {
            return;
        }
        try {
            mCastContext.getSessionManager().removeSessionManagerListener(castSessionListener, CastSession.class);
        } catch (Throwable ignored) {
        }
    }
}
