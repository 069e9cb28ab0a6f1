/*
 * Static helpers under the names the screens call, nearly all forwarding to ThemeUtils,
 * ExtensionKt, MyLogsKt or RemotConfigUtils, several under more than one name (three activity
 * checks, three no-internet messages, two paid-ad loggers), so either name gives the same
 * behaviour. Only getAppContext, isPipEnabled and closeQuietly hold logic of their own. The four
 * ad flags are plain mutable statics shared by every reader and writer, with no synchronisation.
 */
package com.ixrovel.themelibrary;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import androidx.appcompat.widget.Toolbar;

import com.google.android.libraries.ads.mobile.sdk.common.AdValue;
import com.google.android.libraries.ads.mobile.sdk.common.ResponseInfo;

import java.io.Closeable;
import java.io.File;
import java.math.BigInteger;

/**
 * Shared helpers under the names the screens use; most hand on to ThemeUtils.
 */
public class CommonUtils {

    /**
     * Four independent flags: nothing here keeps them in step, so setting one leaves the others
     * unchanged.
     */
    public static boolean isAdShowing = false;
    public static boolean isShowingAd = false;
    public static boolean isFullScreenAdShowing = false;
    public static boolean isInterstitialShowing = false;

    public static boolean isActivityAlive(Activity activity) {
        return ThemeUtils.isActivityAlive(activity);
    }

    /**
     * The same check as isActivityAlive.
     */
    public static boolean isActivityValid(Activity activity) {
        return ThemeUtils.isActivityAlive(activity);
    }

    public static boolean isActivityRunning(Activity activity) {
        return ThemeUtils.isActivityAlive(activity);
    }

    /**
     * Only applies the theme, exactly as applyTheme does.
     */
    public static void initActivity(Activity activity) {
        ThemeUtils.applyTheme(activity);
    }

    public static void applyTheme(Activity activity) {
        ThemeUtils.applyTheme(activity);
    }

    public static void applyLocale(Context context) {
        ThemeUtils.applyLocale(context);
    }

    public static boolean isDarkTheme(Context context) {
        return ThemeUtils.isDarkTheme(context);
    }

    public static void applyToolbarFont(Toolbar toolbar) {
        ExtensionKt.setToolbarTitleFont(toolbar);
    }

    /**
     * The same call as applyToolbarFont.
     */
    public static void styleToolbar(Toolbar toolbar) {
        ExtensionKt.setToolbarTitleFont(toolbar);
    }

    public static Context getAppContext(Context context) {
        // A null context yields null instead of throwing.
        return context == null ? null : context.getApplicationContext();
    }

    public static boolean isPremiumUser(Context context) {
        return ThemeUtils.isPremiumUser(context);
    }

    public static boolean isNetworkAvailable(Context context) {
        return ThemeUtils.isNetworkAvailable(context);
    }

    public static boolean isNetworkConnected(Context context) {
        return ThemeUtils.isNetworkConnected(context);
    }

    public static String getCountryCode(Context context) {
        return ThemeUtils.getCountryCode(context);
    }

    public static boolean isScopedStorage(Context context) {
        return ThemeUtils.isScopedStorage(context);
    }

    /**
     * Forwards to ThemeUtils.isAndroid11OrAbove; Android 11 is the R release.
     */
    public static boolean isAtLeastAndroidR() {
        return ThemeUtils.isAndroid11OrAbove();
    }

    /**
     * Hiding directly depends only on whether a PIN has been set.
     */
    public static boolean canHideDirectly(Context context) {
        return ThemeUtils.isPinSet(context);
    }

    public static boolean isValidTreeUri(Uri uri, Context context) {
        return ThemeUtils.isValidTreeUri(uri, context);
    }

    public static boolean needsContentUri(String path) {
        return ThemeUtils.needsContentUri(path);
    }

    public static Uri getUriFromFile(Context context, File file) {
        return ThemeUtils.getUriForFile(context, file);
    }

    /**
     * Despite the general name this checks audio access only; getRequiredPermissions returns the
     * matching audio permission list.
     */
    public static boolean isPermissionGranted(Context context) {
        return ThemeUtils.hasAudioAccess(context);
    }

    public static String[] getRequiredPermissions() {
        return ThemeUtils.getAudioPermissions();
    }

    public static boolean hasStoragePermission(Context context) {
        return ThemeUtils.hasStoragePermission(context);
    }

    public static void requestStoragePermission(Activity activity) {
        ThemeUtils.requestStoragePermission(activity);
    }

    /**
     * Picture-in-picture needs Android 8 and a device that offers it.
     */
    public static boolean isPipEnabled(Context context) {
        // Short-circuits: a null context or an SDK below 26 returns false before the package
        // manager is queried.
        return context != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE);
    }

    public static boolean showLandscapeTools(Context context) {
        // Decided by remote configuration, not by the device.
        return RemotConfigUtils.isControllerTextInLandscape(context);
    }

    public static String formatDuration(int millis) {
        return ThemeUtils.formatDuration(millis);
    }

    public static String formatCount(long count) {
        return ThemeUtils.formatCount(count);
    }

    public static String formatCount(BigInteger count) {
        // The BigInteger overload handles counts beyond the long range through formatBigCount.
        return ThemeUtils.formatBigCount(count);
    }

    public static void openVideo(Activity activity, String videoId) {
        ThemeUtils.openYoutubeVideo(activity, videoId);
    }

    public static void closeQuietly(Closeable closeable) {
        // A null closeable is a no-op, and any failure while closing is swallowed.
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }

    public static void logException(Throwable throwable) {
        MyLogsKt.logException(throwable);
    }

    public static void logAdPaidEvent(Context context, AdValue adValue, String adUnit, ResponseInfo responseInfo) {
        // Reports with ThemeUtils.nativeAdType as the ad type and null as the last argument,
        // whatever the ad unit.
        ThemeUtils.trackPaidImpression(context, adValue, adUnit, responseInfo, ThemeUtils.nativeAdType, null);
    }

    public static void logAdRevenue(Context context, AdValue adValue, String adUnit, ResponseInfo responseInfo) {
        // Identical to logAdPaidEvent.
        ThemeUtils.trackPaidImpression(context, adValue, adUnit, responseInfo, ThemeUtils.nativeAdType, null);
    }

    public static void showToast(Context context, String message) {
        ThemeUtils.showToast(context, message);
    }

    public static void showNoInternetMessage(Context context) {
        ThemeUtils.showNoInternetMessage(context);
    }

    public static void showNoInternetToast(Context context) {
        // This and showNoNetworkToast show the same message as showNoInternetMessage.
        ThemeUtils.showNoInternetMessage(context);
    }

    public static void showNoNetworkToast(Context context) {
        ThemeUtils.showNoInternetMessage(context);
    }

    public static void showWrongFolderMessage(Activity activity, boolean isDocumentsAccess) {
        // The documents-access flag is passed unchanged to the try-again dialog.
        ThemeUtils.showTryAgainDialog(activity, isDocumentsAccess);
    }

    public static void showFeedbackThanks(Activity activity) {
        ThemeUtils.showFeedbackDialog(activity);
    }

    public static void showFreedSpaceMessage(Activity activity, String freedSpace) {
        // freedSpace is passed on as ready-made text; no formatting happens here.
        ThemeUtils.showSpaceFreedBottomSheet(activity, freedSpace);
    }
}
