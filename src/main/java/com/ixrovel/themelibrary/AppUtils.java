package com.ixrovel.themelibrary;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.ResponseInfo;
import com.ixrovel.themelibrary.remoteconfig.ConfigRepository;

import java.io.File;
import java.util.List;

/**
 * Helpers of the video player and the home page: version checks, the current fragment, video
 * resolution, paid-ad logging and a few remote switches.
 */
public final class AppUtils {

    /** Feedback type sent when the user reports a player error. */
    public static final String FEEDBACK_TYPE = "PLAYER_ERROR";
    /** Feedback tag of the player's menu. */
    public static final String feedbackTag = "VIDEO_PLAYER";

    private static final String FLOATING_PLAYER_COUNT = "FLOATING_PLAYER_LAUNCH_COUNT";

    private AppUtils() {
    }

    public static void applyTheme(Activity activity) {
        ThemeUtils.applyTheme(activity);
    }

    public static boolean isActivityAlive(Activity activity) {
        return ThemeUtils.isActivityAlive(activity);
    }

    public static boolean isOreoOrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    public static boolean isNougatOrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    /** The media notification style exists (API 21+). */
    public static boolean supportsMediaStyle() {
        return ThemeUtils.isMediaStyleSupported();
    }

    /** Devices whose system UI breaks the media notification style. */
    public static boolean hasMediaStyleIssue() {
        return ThemeUtils.isMediaStyleRestricted();
    }

    /** Before API 21 a media notification needs an explicit cancel button. */
    public static boolean needsCancelButton() {
        return ThemeUtils.shouldShowNotificationCancelButton();
    }

    public static boolean useScopedStorage(Context context) {
        return ThemeUtils.useScopedStorage(context);
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        return ThemeUtils.isPackageInstalled(context, packageName);
    }

    /** The new premium screen is served (remote config premium_screen_type_key != 0). */
    public static boolean isNewPremiumScreen(Context context) {
        return RemotConfigUtils.getPremiumScreenType(context) != 0;
    }

    /** Screenshots from the player are switched off by remote config ("player_screenshot_enabled"). */
    public static boolean isScreenshotBlocked() {
        return !ConfigRepository.getBoolean("player_screenshot_enabled", true);
    }

    /** The visible fragment of the activity's main container, else the last added visible one. */
    public static Fragment getCurrentFragment(FragmentActivity activity) {
        if (activity == null) return null;
        if (activity instanceof AppCompatActivity) {
            Fragment fragment = ThemeUtils.getCurrentFragment((AppCompatActivity) activity);
            if (fragment != null) return fragment;
        }
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment f = fragments.get(i);
            if (f != null && f.isVisible()) return f;
        }
        return null;
    }

    /** Width and height of the video at {@code path}; (0, 0) when unknown. */
    public static Point getVideoResolution(Context context, String path) {
        Point point = new Point(0, 0);
        if (TextUtils.isEmpty(path)) return point;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String w = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String h = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            String rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            int width = TextUtils.isEmpty(w) ? 0 : Integer.parseInt(w);
            int height = TextUtils.isEmpty(h) ? 0 : Integer.parseInt(h);
            if ("90".equals(rotation) || "270".equals(rotation)) {
                point.set(height, width);
            } else {
                point.set(width, height);
            }
        } catch (Exception e) {
            CrashLogger.logMessage("getVideoResolution failed: " + e);
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        return point;
    }

    /** Shows the folder that holds {@code filePath}. */
    public static void showFileLocation(Activity activity, String filePath) {
        if (!isActivityAlive(activity) || TextUtils.isEmpty(filePath)) return;
        File parent = new File(filePath).getParentFile();
        String location = parent != null ? parent.getAbsolutePath() : filePath;
        new AlertDialog.Builder(activity)
                .setTitle(R.string.location)
                .setMessage(location)
                .setPositiveButton(R.string.ok, null)
                .show();
    }

    /** Counts launches of the floating player and logs the event. */
    public static void onFloatingPlayerLaunched(Context context) {
        if (context == null) return;
        int count = AppThemePrefrences.getInt(context, FLOATING_PLAYER_COUNT) + 1;
        AppThemePrefrences.putInt(context, FLOATING_PLAYER_COUNT, count);
        FirebaseAnalyticsUtils.sendEvent(context, "FLOATING_PLAYER", "LAUNCHED");
    }

    /** Logs the revenue of a paid banner impression (event paid_ad_impression). */
    public static void logPaidEvent(Context context, AdValue adValue, String adUnitId, ResponseInfo responseInfo) {
        if (context == null || adValue == null || adValue.getValueMicros() <= 0L) return;
        Bundle bundle = new Bundle();
        bundle.putDouble("value", adValue.getValueMicros() / 1E06);
        bundle.putString("currency", adValue.getCurrencyCode());
        bundle.putInt("precision", adValue.getPrecisionType());
        bundle.putString("ad_unit", adUnitId);
        bundle.putString("ad_format", "BANNER");
        if (responseInfo != null && responseInfo.getMediationAdapterClassName() != null) {
            bundle.putString("ad_source", responseInfo.getMediationAdapterClassName());
        }
        FirebaseAnalyticsUtils.logEventWithBundle(context, "paid_ad_impression", bundle);
    }
}
