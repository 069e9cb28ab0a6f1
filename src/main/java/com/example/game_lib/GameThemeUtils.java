/*
 * Keeps app-wide static state and helpers for the game screens: ad type names and many public
 * flags, a cached connectivity check, night mode backed by GameAppThemePrefrences, an offline
 * bottom sheet, Remote Config switches and paid ad impression reporting. isNetworkConnected
 * queries the system once, stores the answer in networkState and registers a default-network
 * callback that keeps it current. trackPaidAdImpression hands reporting to the UtilsKt runOnIo
 * helpers. sendAdRevenueEvent builds one Bundle that, for a positive value, goes to
 * FirebaseAnalyticsUtils, to FBTrackerKt under two names, and to the revenue and milestone
 * trackers. Several public methods are plain aliases of these.
 */
package com.example.game_lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.google.android.libraries.ads.mobile.sdk.common.AdValue;
import com.google.android.libraries.ads.mobile.sdk.common.ResponseInfo;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.Objects;

import kotlin.Pair;

public class GameThemeUtils {
    /**
     * These mutable strings are what sendAdRevenueEvent compares adType against; only the rewarded
     * and interstitial values reach the milestone tracker.
     */
    public static String interstitialAdType = "interstitial";
    public static String rewardedAdType = "rewarded";
    public static String nativeAdType = "native";
    public static boolean nightModeEnabled = false;

    public static String bannerAdType = "banner";

    public static boolean sessionFlagA = false;
    public static boolean sessionFlagB = false;
    public static boolean sessionFlagC = false;



    public static int sessionState = -1;
    public static double totalRevenue = 0;

    public static final String AD_FORMAT_BANNER = "banner";
    public static final String AD_FORMAT_NATIVE = "native";
    public static final String NATIVE = "native";
    public static String paidAdType = "banner";

    // Screen and ad state shared across the app's screens.
    public static boolean isAdShowing = false;
    public static boolean adShowing = false;
    public static boolean isFullScreenAdShowing = false;
    public static boolean isShowingFullScreenAd = false;
    public static boolean isInterstitialShowing = false;
    public static boolean interstitialShowing = false;
    public static boolean isRewardedAdShowing = false;
    public static boolean isInterstitialShowInSession = false;
    public static boolean appOpenShow = false;
    public static boolean backFillEnabled = false;
    public static boolean isFullScreen = false;
    public static boolean isAppSettingsOpen = false;
    public static boolean isFolderPickerOpen = false;
    public static boolean isLaunchingInstagram = false;
    public static boolean isColorUpdated = false;
    public static boolean isThemeChanged = false;
    public static boolean isGameThemeActive = false;
    public static boolean isGameActive = false;
    public static boolean isGameInProgress = false;
    public static boolean openedGame = false;
    public static boolean flag = false;
    public static boolean sessionFlag = false;
    public static int sessionCount = 0;
    public static int gameMode = 0;
    public static int gameState = 0;
    public static int adDisplayMode = 0;
    public static int activePlayerCount = 0;

    /**
     * The local web server that serves downloaded games on localhost:8080, while a game screen runs
     * it.
     */
    public static com.example.webgltest.LocalWebServer localWebServer;

    // Cached connectivity: -1 unknown, 0 offline, 1 online
    public static int networkState = -1;

    /**
     * Set before registering, so later calls to registerNetworkCallback return at its first check.
     */
    public static boolean networkCallbackRegistered = false;




    public static boolean isNightMode(Context context) {

        // The cache is checked first under NIGHT_MODE. A cached value must be a Boolean, since the
        // cast below throws ClassCastException for anything else.
        Object nightMode = GameAppThemePrefrences.getCache().get("NIGHT_MODE");

        Log.d("theme_log", "checkNightMode:1 " + nightMode);

        if (nightMode != null) {
            return (boolean) nightMode;
        } else {
            // On a cache miss the stored preference, false when absent, is read and cached, so
            // later calls skip the file; a null context returns false without caching.
            if (context != null) {
                boolean bool = GameAppThemePrefrences.getBoolean(context, "NIGHT_MODE");
                Log.d("theme_log", "checkNightMode:2 " + bool);
                GameAppThemePrefrences.getCache().put("NIGHT_MODE", bool);
                return bool;
            } else{
                return false;
            }
        }
    }
    public static boolean isActivityAlive(Activity activity) {
        // Only null or destroyed counts as dead; a finishing activity still passes.
        return activity != null && !activity.isDestroyed();
    }





    public static boolean isNetworkConnected() {
        // 1. Check cached state
        if (networkState != -1) {
            // Once networkState is 0 or 1 the system is not queried again; the callback keeps the
            // value updated instead.
            return networkState == 1;
        }

        // 2. Get context
        Context context = GameContextImpl.Companion.getAppContext();
        // A null context, a missing service or no active network returns false without caching, so
        // the next call queries again.
        if (context == null) return false;

        try {
            ConnectivityManager cm =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) return false;

            Network network = cm.getActiveNetwork();
            if (network == null) return false;

            NetworkCapabilities caps = cm.getNetworkCapabilities(network);
            // Connected means the active network has a Wi-Fi, cellular or Ethernet transport;
            // capabilities such as internet access are not consulted.
            boolean isConnected =
                    caps != null &&
                            (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                                    || caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                                    || caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET));

            networkState = isConnected ? 1 : 0;

            // 3. Register callback ONLY ONCE
            registerNetworkCallback(cm);

            return isConnected;
        } catch (Exception e) {
            // Any exception, such as a SecurityException when the network-state permission is
            // missing, yields false.
            return false;
        }
    }

    public static boolean isNightModeEnabled(Context context) {
        return isNightMode(context);
    }

    public static boolean isNightModeSet(Context context) {
        // Ignores context and reads the in-process flag, which starts false and changes only when
        // something such as applyNightMode assigns it; isNightMode instead falls back to the
        // stored preference.
        return GameAppThemePrefrences.nightMode;
    }

    private static void registerNetworkCallback(ConnectivityManager cm) {
        if (networkCallbackRegistered) return;

        // onAvailable sets 1 and onLost sets 0, and isNetworkConnected returns that cached value
        // without a new query.
        ConnectivityManager.NetworkCallback callback =
                new ConnectivityManager.NetworkCallback() {
                    @Override
                    public void onAvailable(@NonNull Network network) {
                        networkState = 1;
                    }

                    @Override
                    public void onLost(@NonNull Network network) {
                        networkState = 0;
                    }
                };

        networkCallbackRegistered = true;
        // Registration follows the default network, so the state tracks whichever network the
        // system currently uses by default.
        cm.registerDefaultNetworkCallback(callback);
    }

    /**
     * Runs the report through UtilsKt.runOnIoInLifecycle when context is a FragmentActivity, and
     * through runOnIo otherwise.
     */
    public static void trackPaidAdImpression(Context context,AdValue adValue, String adUnit, ResponseInfo responseInfo, String adType, Object adData) {

        // A null context is not a FragmentActivity, so it takes the runOnIo branch, and
        // sendAdRevenueEvent then returns at its null check.
        if(context instanceof FragmentActivity)
        {
            UtilsKt.runOnIoInLifecycle((FragmentActivity) context,
                 ()->{
                  // Returning null satisfies the Kotlin function type the helper expects, which
                  // needs a return value from a Java lambda.
                  sendAdRevenueEvent(context, adValue, adUnit, responseInfo, adType, adData); return null;
                });
        } else{
            UtilsKt.runOnIo(()->{
                sendAdRevenueEvent(context, adValue, adUnit, responseInfo, adType, adData); return null;
            });
        }
    }

    private static void sendAdRevenueEvent(Context context, AdValue adValue, String adUnit, ResponseInfo responseInfo, String adType, Object adData) {

        // context, adValue, adUnit and responseInfo must all be non-null, or nothing is reported;
        // adType may be null.
        if (context != null && adValue != null && adUnit != null && responseInfo != null) {

            try {
                Bundle params = new Bundle();

                // Converts micros to units of adValue's currency code: 1,250,000 micros becomes
                // 1.25.
                double valueInUsd = ((double) adValue.getValueMicros()) / 1000000d;

                params.putDouble("value", valueInUsd);
                params.putString("currency", adValue.getCurrencyCode());
                params.putString("precision", adValue.getPrecisionType().name());
                params.putString("ad_unit", adUnit);
                params.putString("ad_format", adType);




                // The ad source, network and mediation_type keys are added only when a loaded
                // adapter is known; otherwise the event goes out without them.
                if (responseInfo != null && responseInfo.getLoadedAdapterResponseInfo() != null) {
                    params.putString("ad_source", responseInfo.getMediationAdapterClassName());
                    String adNetwork = responseInfo.getLoadedAdapterResponseInfo().getAdSourceName();
                    params.putString("ad_network", adNetwork);

                    // A source name containing waterfall in any letter case is labelled waterfall,
                    // and every other name bidding. A null name throws here, and the catch below
                    // drops the whole event.
                    boolean isWaterfall = adNetwork.toLowerCase().contains("waterfall");

                    if(isWaterfall) {
                        params.putString("mediation_type", "waterfall");
                    }else{
                        params.putString("mediation_type", "bidding");
                    }

                    // Zero or negative values are recorded in Crashlytics as a non-fatal
                    // AdTrackingException carrying the network and ad source id.
                    if(adValue.getValueMicros() <= 0){
                        FirebaseCrashlytics.getInstance().recordException(new AdTrackingException("Ad Value is 0, isBidding =  " + !isWaterfall +", adNetwork = " + adNetwork +", " +responseInfo.getLoadedAdapterResponseInfo().getAdSourceId()));
                    }
                }

                // Only positive values are counted and sent. 0 micros gets the Crashlytics record
                // above but no events, and the revenue trackers are not updated.
                if (adValue.getValueMicros() > 0) {

                    Pair<Double, Double> sessionAndTotalRevenue = TotalRevenueEventTracker.INSTANCE.trackRevenue(valueInUsd);

                    // A null pair leaves session_revenue and total_revenue out of the bundle.
                    if (sessionAndTotalRevenue != null) {
                        params.putDouble("session_revenue", sessionAndTotalRevenue.getFirst());
                        params.putDouble("total_revenue", sessionAndTotalRevenue.getSecond());
                    }




                    // The same bundle and converted value go once to FirebaseAnalyticsUtils and
                    // twice to FBTrackerKt, under two event names.
                    FirebaseAnalyticsUtils.INSTANCE.sendEvent(context,"paid_ad_impression",params);
                    FBTrackerKt.trackEvent(context,"paid_ad_impression",valueInUsd,params);
                    FBTrackerKt.trackEvent(context,"AdImpression",valueInUsd,params);

                    // Objects.equals tolerates a null adType, which then matches neither type.
                    if(Objects.equals(adType, rewardedAdType) || Objects.equals(adType, interstitialAdType)) {
                        InterstitialAndRewardedImpressionMileStoneTracker.INSTANCE.trackImpression(valueInUsd, adValue.getCurrencyCode());
                    }
            }


            } catch (Throwable e) {
                // Any failure, including one inside a tracker, is logged and sent to Crashlytics
                // instead of escaping the background task.
                Log.e("GameThemeUtils", "paid_ad_impression event failed", e);
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }



    }



    /**
     * A null context returns before anything is shown. A null isNightModeEnabled throws
     * NullPointerException when unboxed below, after the sheet is already visible.
     */
    public static void showOfflineBottomSheet(Context context, Boolean isNightModeEnabled) {
        if (context == null) {
            return;
        }
        View bottomSheetView = LayoutInflater.from(context).inflate(R.layout.bs_offlinestatus_main_game, null, false);
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(context);
        bottomSheetDialog.setContentView(bottomSheetView);

        bottomSheetDialog.show();

        // These three views are used without null checks, so ll_main, bs_cancel_main and
        // tv_maintxt must exist in the layout; open_network_setting below is optional.
        LinearLayout mainLayout = bottomSheetDialog.findViewById(R.id.ll_main);
        ImageView imageView = bottomSheetDialog.findViewById(R.id.bs_cancel_main);
        TextView textView = bottomSheetDialog.findViewById(R.id.tv_maintxt);

        // Night mode pairs the dark background with white text and icon tint; otherwise the white
        // background is paired with black.
        int bgColor = isNightModeEnabled ? R.drawable.connection_bottom_sheet_bg : R.drawable.connection_bottom_sheet_bg_white;
        int textColor =  isNightModeEnabled ? R.color.white  : R.color.black;


        mainLayout.setBackground(ContextCompat.getDrawable(context, bgColor));
        imageView.setImageTintList(ContextCompat.getColorStateList(context, textColor));
        textView.setTextColor(ContextCompat.getColor(context, textColor));

        imageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (bottomSheetDialog != null) {
                    bottomSheetDialog.dismiss();
                }
            }
        });
        // Touching outside the sheet dismisses it, as does the close icon above.
        bottomSheetDialog.setCanceledOnTouchOutside(true);
        Button btnActivateNetwork = bottomSheetDialog.findViewById(R.id.open_network_setting);

        if (btnActivateNetwork != null) {
            btnActivateNetwork.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Opens the system wireless settings. If starting it fails, the exception
                        // is swallowed and the sheet stays open, since dismiss is skipped.
                        Intent settingsIntent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                        context.startActivity(settingsIntent);
                        bottomSheetDialog.dismiss();
                    } catch (Exception e) {
                    }
                }
            });
        }

    }


    /**
     * isNetworkAvailable, isOnline and isOnlineMode all return the same cached isNetworkConnected
     * answer.
     */
    public static boolean isNetworkAvailable() {
        return isNetworkConnected();
    }

    public static boolean isOnline() {
        return isNetworkConnected();
    }

    /**
     * Games and their analytics run in online mode while the device has a network.
     */
    public static boolean isOnlineMode() {
        return isNetworkConnected();
    }

    public static boolean isLocalServerReady() {
        // A server object that exists but has stopped reads as not ready.
        return localWebServer != null && localWebServer.isAlive();
    }

    /**
     * Ad-free follows the app's premium state.
     */
    public static boolean isAdFree(Context context) {
        return com.ixrovel.themelibrary.ThemeUtils.isAdFree(context);
    }

    public static boolean isAnalyticsAllowed(Context context) {
        // A null context gives false, while any error reading Remote Config gives true.
        if (context == null) return false;
        try {
            String value = com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance().getValue("game_analytics_enabled").asString();
            // An empty value counts as allowed; otherwise parseBoolean decides, so true in any
            // letter case gives true, and false or text such as 1 gives false.
            return value.isEmpty() || Boolean.parseBoolean(value);
        } catch (Throwable e) {
            return true;
        }
    }

    /**
     * Whether Unity Ads depend on the user's country; off unless Remote Config turns it on.
     */
    public static boolean isCountryCheckEnabled() {
        try {
            // getBoolean gives false for a key with no value, and any error also gives false.
            return com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance().getBoolean("unity_country_check_enabled");
        } catch (Throwable e) {
            return false;
        }
    }

    public static boolean shouldShowBanner() {
        // Reads the home-banner switch with the application context from GameContextImpl, not a
        // screen's context.
        return com.example.game_lib.RemoteConfigUtilsGame.GameRemoteConfig.isHomeBannerAdsEnabled(GameContextImpl.Companion.getAppContext());
    }

    public static void applyNightMode(Context context, boolean nightMode) {
        // Writes the value to four places: this class's flag, GameAppThemePrefrences.nightMode,
        // the NIGHT_MODE cache entry read by isNightMode, and the stored preference when a context
        // is given. With no context the change lasts only for this process.
        nightModeEnabled = nightMode;
        GameAppThemePrefrences.nightMode = nightMode;
        GameAppThemePrefrences.getCache().put("NIGHT_MODE", nightMode);
        if (context != null) {
            GameAppThemePrefrences.putBoolean(context, "NIGHT_MODE", nightMode);
        }
    }

    public static void showNoNetworkDialog(Context context, boolean isNightModeEnabled) {
        showOfflineBottomSheet(context, isNightModeEnabled);
    }

    /**
     * logAdPaid and trackAdPaid pass their arguments unchanged to trackPaidAdImpression.
     */
    public static void logAdPaid(Context context, AdValue adValue, String adUnit, ResponseInfo responseInfo, String adType, Object adData) {
        trackPaidAdImpression(context, adValue, adUnit, responseInfo, adType, adData);
    }

    public static void trackAdPaid(Context context, AdValue adValue, String adUnit, ResponseInfo responseInfo, String adType, Object adData) {
        trackPaidAdImpression(context, adValue, adUnit, responseInfo, adType, adData);
    }
}
