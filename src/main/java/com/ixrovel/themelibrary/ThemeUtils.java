package com.ixrovel.themelibrary;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Patterns;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.google.android.libraries.ads.mobile.sdk.banner.AdSize;
import com.google.android.libraries.ads.mobile.sdk.common.AdValue;
import com.google.android.libraries.ads.mobile.sdk.common.AdapterResponseInfo;
import com.google.android.libraries.ads.mobile.sdk.common.ResponseInfo;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.zenlalin.core_pulgin.core.utils.AppUtils;
import com.zenlalin.core_pulgin.plugins.reward.utils.AdTrackingException;
import com.ixrovel.themelibrary.adapter.KeyValueAdapter;
import com.ixrovel.themelibrary.adfree.RewardedAdData;
import com.ixrovel.themelibrary.databinding.BatteryOptimizeDialogBinding;
import com.ixrovel.themelibrary.dbstorage.StorageUtils;
import com.ixrovel.themelibrary.listener.FileSizeSelectorListener;
import com.ixrovel.themelibrary.paidDataClass.ConfirmPackDataClass;
import com.ixrovel.themelibrary.ui.CheckView;
import com.ixrovel.systemcompat.LargeScreenCompat;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Has only static members; the mutable static fields declared near the end act as process-wide
 * state that every caller reads and changes directly.
 */
public class ThemeUtils {

    /**
     * A cached value under NIGHT_MODE wins even if the stored preference has changed since. On a
     * miss with a non-null context the stored flag is read and cached. With a null context the
     * result is false and nothing is cached, so a later call that has a context still loads the
     * real value.
     */
    public static boolean isNightMode(Context context) {
        Object appPref = AppThemePrefrences.getCache().get("NIGHT_MODE");
        Log.d("jordan", "checkNightMode:1 " + appPref);
        if (appPref != null) {
            return (boolean) appPref;
        } else {
            if (context != null) {
                boolean isNightMode = AppThemePrefrences.getBoolean(context, "NIGHT_MODE");

                Log.d("jordan", "checkNightMode:2 " + isNightMode);
                AppThemePrefrences.getCache().put("NIGHT_MODE", isNightMode);

                return isNightMode;
            }
            return false;
        }
    }

    /**
     * Premium users get an empty list. Everyone else gets the three fixed ids 7, 1, 6 in that
     * order, minus those recorded by addRemovedWidget; e.g. a removed set of {1} gives [7, 6].
     * Premium is read from the static flag that isPremiumUser sets, so that call must already have
     * happened.
     */
    public static ArrayList<Integer> getAvailableWidgetTypes(Context context) {
        boolean isPremium = isPremiumFromPrefs(context);
        if (isPremium) {
            return new ArrayList<>();
        }

        Set<Integer> removedWidgetsSet = ThemeUtils.getRemovedWidgets(context);

        ArrayList<Integer> availableIds = new ArrayList<>();
        availableIds.add(7);
        availableIds.add(1);
        availableIds.add(6);

        // This works because getRemovedWidgets converts the stored strings to Integers; comparing
        // against the raw string set would remove nothing.
        availableIds.removeAll(removedWidgetsSet);

        return availableIds;
    }

    /**
     * Returns the same three ids as getAvailableWidgetTypes, without the premium or removed-widget
     * filtering.
     */
    public static ArrayList<Integer> getAvailableWidgetIds(Context context) {
        ArrayList<Integer> allWidgetIds = new ArrayList<>();
        allWidgetIds.add(7);
        allWidgetIds.add(1);
        allWidgetIds.add(6);
        return allWidgetIds;
    }

    /**
     * Returns true at most once every three days; the first call only stores a start marker.
     */
    public static boolean shouldMakePremiumRequest(Context context) {
        // A stored 0 means no marker yet. On the first call 1 is written and false is returned,
        // because the start > 0 guard fails. On the next call start is 1, so diffMillis spans
        // almost the whole epoch and diffDays is far above 3; the method returns true and replaces
        // the marker with the current time. From then on it returns true only after three whole
        // days.
        long start = AppThemePrefrences.getLong(context, AppThemePrefrences.premiumRequestTimeKey);

        if (start == 0) {
            AppThemePrefrences.putLong(context, AppThemePrefrences.premiumRequestTimeKey, 1);
        }
        long now = System.currentTimeMillis();
        long diffMillis = now - start;

// Convert to days
        long diffDays =
        ((diffMillis / 1000) / 60) / 60 / 24;
        // The day count comes from truncating integer division, so 71 hours gives 2 and the window
        // needs 72 full hours.
        if (diffDays >= 3 && start > 0) {
            AppThemePrefrences.putLong(context, AppThemePrefrences.premiumRequestTimeKey, now);
            Log.d("premium_tag", "shouldMakePremiumRequest: ");
            return true;
        }

        return false;
    }

    /**
     * Uses the preference file named after the package. It returns null when the key is absent, so
     * callers can tell a missing entry from a stored empty string; the "" default is not reached
     * because contains() was checked first.
     */
    public static String getStringPref(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        if (prefs.contains(key)) {
            return prefs.getString(key, "");
        }
        return null;
    }

    /**
     * apply() writes to disk in the background, but the in-memory preference map is updated at
     * once, so a getStringPref right after already sees the new value.
     */
    public static void saveStringPref(Context context, String key, String value) {
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * Stores under the decimal text of key.hashCode(), not under the key itself: key "abc" hashes
     * to 96354, so the entry is named "96354". Two keys with the same hash share one slot. Any
     * exception, including the NullPointerException from a null key, is swallowed and nothing is
     * stored.
     */
    public static void saveHashedPrefInt(Context context, int value, String key) {
        try {
            int hashcode = key.hashCode();
            AppThemePrefrences.putInt(context, "" + hashcode, value);
        } catch (Exception ignored) {

        }
    }

    /**
     * Reads the slot written by saveHashedPrefInt, using the same hashing. An unset slot or any
     * exception yields 1001, so callers cannot tell a stored 1001 from absence.
     */
    public static int getHashedPrefInt(Context context, String key) {
        try {
            int hashcode = key.hashCode();
            return AppThemePrefrences.getIntWithDefault(context, "" + hashcode, 1001);
        } catch (Exception ignored) {

        }
        return 1001;
    }

    public static boolean isFeatureDisabled() {
        return false;
    }

    public static boolean isAlwaysEnabled() {

        return true;
    }

    /**
     * Removed widget ids are kept as strings in their own preference file, apart from
     * AppThemePrefrences. Entries that do not parse as integers are dropped, and a missing key
     * yields an empty set.
     */
    private static Set getRemovedWidgets(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("your_prefs", Context.MODE_PRIVATE);
        Set<String> rawSet = prefs.getStringSet("removed_widgets", new HashSet<>());
        Set<Integer> intSet = new HashSet<>();
        for (String item : rawSet) {
            try {
                intSet.add(Integer.parseInt(item));
            } catch (NumberFormatException e) {
                // skip invalid values
            }
        }
        return intSet;
    }

    /**
     * Read-modify-write: fresh sets are built instead of editing the set that getStringSet
     * returned, and then the stored set is replaced whole. Adding an id that is already present
     * leaves the stored content unchanged.
     */
    public static void addRemovedWidget(Context context, int widgetId) {
        // Load existing set of removed widgets
        Set<Integer> removedIds = getRemovedWidgets(context);
        removedIds.add(widgetId); // Add this widget's ID

        // Convert int set to string set to save in SharedPreferences
        Set<String> stringSet = new HashSet<>();
        for (int id : removedIds) {
            stringSet.add(String.valueOf(id));
        }

        // Save updated set back
        SharedPreferences prefs = context.getSharedPreferences("your_prefs", Context.MODE_PRIVATE);
        prefs.edit()
                .putStringSet("removed_widgets", stringSet)
                .apply();
    }

    /**
     * Returns AppThemePrefrences.isPremium as last set by isPremiumUser. Before that runs, it
     * holds whatever initial value AppThemePrefrences gives the field.
     */
    public static boolean isPremiumFromPrefs(Context context) {
        return AppThemePrefrences.isPremium;
    }

    /**
     * Returns hasValidPremium, which isPremiumUser sets from the token check or the AppUtils
     * validity check. Unlike isPremium, it is never switched on by the cached DISABLE_ALL_ADS
     * value.
     */
    public static boolean isPremiumFlagSet(Context context) {
        return AppThemePrefrences.hasValidPremium;
    }


    /**
     * The cursor must already sit on a row that has the DATA column. A missing column throws
     * inside the try and is only logged, so nothing is shared and the user sees no message.
     */
    public static void shareFromCursor(Cursor cursor, Activity activity) {
        if (cursor != null) {
            try {
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                shareAudio(path, activity);
            } catch (Exception e) {
                ExtensionKt.logException(new Throwable("Add action fatal issue share", e));
            }
        }
    }

    /**
     * Both permissions of a pair must be granted. On Android 13 and later the pair is the video
     * and images media permissions. Below 13 the pair is legacy write and read external storage.
     */
    public static boolean hasMediaPermission(Context context) {
        boolean imagesOrReadGranted = false;
        boolean videoOrWriteGranted = false;
        if (isAndroid13OrAbove()) {
            videoOrWriteGranted = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_MEDIA_VIDEO) == PackageManager.PERMISSION_GRANTED;
            imagesOrReadGranted = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED;
        } else {
            videoOrWriteGranted = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
            imagesOrReadGranted = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        }
        return videoOrWriteGranted && imagesOrReadGranted;
    }

    /**
     * The legacy storage pair, or from 13 on (where that pair is never granted) the video media
     * permission or, from 14, the partial media access.
     */
    public static boolean hasStoragePermission(Context context) {
        boolean writePermission = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        boolean readPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        boolean mediaPermission = isAndroid13OrAbove() && (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_MEDIA_VIDEO) == PackageManager.PERMISSION_GRANTED
                || isAndroid14OrAbove() && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED) == PackageManager.PERMISSION_GRANTED);
        return writePermission && readPermission || mediaPermission;
    }

    /**
     * Stops at the first permission that is not granted. An empty array returns true for a
     * non-null context, and a null context always returns false.
     */
    public static boolean hasAllPermissions(Context context, String[] permissions) {
        //check all permissions is granted or not
        if (context != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Does nothing for a null or destroyed activity. The window token is taken from the focused
     * view so that the keyboard of the activity's current window is hidden.
     */
    public static void hideKeyboard(Activity activity) {
        if (activity != null) {
            if (isActivityAlive(activity)) {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                //Find the currently focused view, so we can grab the correct window token from it.
                View view = activity.getCurrentFocus();
                //If no view currently has focus, create a new one, just so we can grab a window token from it
                if (null == view) {
                    view = new View(activity);
                }
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    public static boolean isAndroid11OrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    public static boolean isAndroid13OrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
    }

    public static boolean isAndroid14OrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE;
    }

    public static String getVideoPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return Manifest.permission.READ_MEDIA_VIDEO;
        }
        return Manifest.permission.WRITE_EXTERNAL_STORAGE;
    }

    /**
     * Below Android 13, both audio and video fall back to the legacy write permission, so one
     * grant covers both there.
     */
    public static String[] getAudioPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return new String[]{
                    Manifest.permission.READ_MEDIA_AUDIO
            };
        }
        return new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
    }

    /**
     * Three tiers. From 14 the partial-selection permission is added beside video and images.
     * Exactly 13 asks for video and images. Anything older asks only for legacy write. The == test
     * for 13 is enough because 14 and later are handled first.
     */
    public static String[] getMediaPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            return new String[]{
                    Manifest.permission.READ_MEDIA_VIDEO,
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED
            };
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.TIRAMISU) {
            return new String[]{
                    Manifest.permission.READ_MEDIA_VIDEO,
                    Manifest.permission.READ_MEDIA_IMAGES
            };
        } else {
            return new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
        }
    }

    /**
     * True when the video permission for this API level is granted or, on Android 11 and later,
     * when the app holds all-files access. A null context gives false.
     */
    public static boolean hasVideoAccess(Context context) {
        if (context == null) {
            return false;
        }
        boolean legacyAccess = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            int permissionCheck = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_MEDIA_VIDEO);
            legacyAccess = permissionCheck == PackageManager.PERMISSION_GRANTED;
        } else {
            int permissionCheck = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            legacyAccess = permissionCheck == PackageManager.PERMISSION_GRANTED;
        }

        return legacyAccess || hasAllFilesAccess();

    }

    /**
     * Picks one permission per tier: READ_MEDIA_VISUAL_USER_SELECTED from 14, READ_MEDIA_VIDEO on
     * 13, legacy write below that. That grant, or all-files access, is enough; a null context
     * gives false.
     */
    public static boolean hasMediaAccess(Context context) {
        if (context == null) {
            return false;
        }

        int permissionCheck = PackageManager.PERMISSION_DENIED;

        if (isAndroid14OrAbove()) {
            permissionCheck = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED);
        } else if (isAndroid13OrAbove()) {
            permissionCheck = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_MEDIA_VIDEO);
        } else {
            permissionCheck = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        boolean hasAccess = permissionCheck == PackageManager.PERMISSION_GRANTED;

        return hasAccess || hasAllFilesAccess();

    }

    /**
     * Same shape as hasVideoAccess, with READ_MEDIA_AUDIO on 13 and later.
     */
    public static boolean hasAudioAccess(Context context) {
        if (context == null) {
            return false;
        }
        boolean legacyAccess = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            int permissionCheck = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_MEDIA_AUDIO);
            legacyAccess = permissionCheck == PackageManager.PERMISSION_GRANTED;
        } else {
            int permissionCheck = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            legacyAccess = permissionCheck == PackageManager.PERMISSION_GRANTED;
        }

        return legacyAccess || hasAllFilesAccess();

    }

    /**
     * Asks for legacy write under request code 120. requestStoragePermission,
     * requestAudioPermissions, requestVideoPermissions and requestPermissionsSafe use the same
     * code, so a result handler cannot tell them apart by code alone.
     */
    public static void requestWriteStorage(Activity mActivity) {
        if (mActivity != null) {
            ActivityCompat.requestPermissions(mActivity, new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            }, 120);
        }

    }

    public static void requestStoragePermission(Activity mActivity) {
        if (mActivity != null) {
            ActivityCompat.requestPermissions(mActivity, new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            }, 120);
        }
    }

    /**
     * Same cache-then-preference pattern as isNightMode, keyed IS_PREMIUM_THEME; a null context on
     * a cache miss gives false without caching.
     */
    public static boolean isPremiumTheme(Context mContext) {
        Object appPref = AppThemePrefrences.getCache().get("IS_PREMIUM_THEME");
        if (appPref != null) {
            return (boolean) appPref;
        } else {
            if (mContext != null) {
                boolean isGradient = AppThemePrefrences.getBoolean(mContext, "IS_PREMIUM_THEME");
                AppThemePrefrences.getCache().put("IS_PREMIUM_THEME", isGradient);
                return isGradient;
            }
            return false;
        }
    }

    public static boolean isSpecificSamsungModel() {
        String model = Build.MODEL;
        String manufacturer = Build.MANUFACTURER;

        if (model != null && model.contains("GT-I95") && manufacturer != null && manufacturer.equals("samsung")) {

        }
        return false;
    }


    /**
     * Same pattern keyed GRADIANT_THEME. The key is matched exactly, so whatever writes the flag
     * must use this spelling.
     */
    public static boolean isGradientTheme(Context mContext) {
        Object appPref = AppThemePrefrences.getCache().get("GRADIANT_THEME");
        if (appPref != null) {
            return (boolean) appPref;
        } else {
            if (mContext != null) {
                boolean isGradient = AppThemePrefrences.getBoolean(mContext, "GRADIANT_THEME");
                AppThemePrefrences.getCache().put("GRADIANT_THEME", isGradient);
                return isGradient;
            }
            return false;
        }
    }

    /**
     * Theme ids above 35 always count as available, and lower ids must appear in AVAILABLE_THEMES:
     * 2 gives false, 3 gives true, 50 gives true.
     */
    public static boolean isAvailableTheme(Context context) {
        int themeId = getThemeId(context);
        if (themeId > 35) return true;
        for (int id : AVAILABLE_THEMES) {
            if (id == themeId) {
                return true;
            }
        }
        return false;
    }

    /**
     * There is no above-35 shortcut here, unlike isAvailableTheme, so id 50 is false; only the
     * listed ids pass.
     */
    public static boolean isThemeInAvailableList(Activity activity) {
        int themeId = getThemeId(activity);
        for (int id : AVAILABLE_THEMES) {
            if (id == themeId) {
                return true;
            }
        }
        return false;
    }

    /**
     * Wraps shareAudioFile. Any failure, such as a path outside the roots configured for the
     * FileProvider, is logged and shown to the user as a toast.
     */
    public static void shareAudio(String path, Activity mActivity) {
        try {
            shareAudioFile(mActivity, path);
        } catch (Exception e) {
            ExtensionKt.logException(new Throwable(" Issue in share - " + path, e));
            Toast.makeText(mActivity, "Error ! sending failed", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * From Oreo the file is shared through a FileProvider URI with the fixed authority, which must
     * match a provider declared in the manifest, and the grant flag gives the receiving app read
     * access. Older versions pass a raw file URI. RemotConfigUtils can adjust the intent before
     * the chooser wraps it.
     */
    public static void shareAudioFile(Activity mActivity, String path) {
        Log.e("Songs path:  ", path);

        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("audio/*");
        if (isOreoOrAbove()) {
            share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(mActivity, "com.ixrovel.music.videoplayer.provider", new File(path)));
            RemotConfigUtils.applyShareIntentConfig(share, mActivity);
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            mActivity.startActivity(Intent.createChooser(share, "Dedicating Song using"));

        } else {
            share.putExtra(Intent.EXTRA_STREAM, Uri.parse("file:///" + path));
            RemotConfigUtils.applyShareIntentConfig(share, mActivity);
            mActivity.startActivity(Intent.createChooser(share, "Dedicating Song using"));
        }
    }


    /**
     * A substring test rather than a parse, so text with http anywhere in it passes. isValidUrl
     * checks the structure.
     */
    public static boolean isHttpUrl(String videoUrl) {
        return !TextUtils.isEmpty(videoUrl) && (videoUrl.contains("http") || videoUrl.contains("https"));
    }

    /**
     * Lower-cases the manufacturer with the default locale and matches it against two fixed
     * substrings.
     */
    public static boolean ishuaweiDevice() {

        String manufacturer = Build.MANUFACTURER;
        return manufacturer.toLowerCase(Locale.getDefault()).contains("huawei") || manufacturer.toLowerCase(Locale.getDefault()).contains("spa_condor");

    }

    /**
     * The sheet is built inside a post to the main looper, so the alive check is repeated there:
     * the activity can be destroyed between scheduling and running. isNotificationDialogShown is
     * set even when show() threw, because that throw is swallowed.
     */
    public static void showNotificationPermissionDialog(Activity mActivity, boolean isComingFromActivity) {
        if (isActivityAlive(mActivity)) {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (!isActivityAlive(mActivity))
                    return;
                BottomSheetDialog dialogauthcodeshare = new BottomSheetDialog(mActivity);
                View view = LayoutInflater.from(mActivity).inflate(R.layout.show_notification_pemission, null);
                dialogauthcodeshare.setContentView(view);

                if (dialogauthcodeshare.getWindow() != null) {
                    dialogauthcodeshare.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                }
                try {
                    dialogauthcodeshare.show();
                } catch (Throwable ignored) {
                }


                isNotificationDialogShown = true;
                TextView allowPermission = view.findViewById(R.id.allowPermission);
                // On allow, the sheet is dismissed and POST_NOTIFICATIONS is requested with code
                // 7654. Only when the call did not come from an activity flow and the host is a
                // FragmentActivity, isRewardShown is cleared and a screen loaded by class name is
                // started. A missing class ends up in the empty catch.
                allowPermission.setOnClickListener(v -> {
                    try {
                        if (dialogauthcodeshare != null) {
                            dialogauthcodeshare.dismiss();
                        }

                        ThemeUtils.requestNotificationPermission(mActivity);
                        if (!isComingFromActivity) {

                            if (mActivity instanceof FragmentActivity) {

                                Class<?> cls = Class.forName("com.ixrovel.music.SetUserIntrestActivity");
                                Intent intent = new Intent(mActivity, cls);
                                isRewardShown = false;
                                mActivity.startActivity(intent);
                            }

                        }

                    } catch (Throwable ignored) {

                    }

                });


            });
        }
    }

    /**
     * Any failure, including a missing package, is treated as not installed.
     */
    public static boolean isWhatsAppInstalled(PackageManager packageManager) {
        try {
            packageManager.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);

            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    public static boolean isWhatsAppBusinessInstalled(PackageManager packageManager) {
        try {
            packageManager.getPackageInfo("com.whatsapp.w4b", PackageManager.GET_ACTIVITIES);

            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * On Oreo and later the start is posted to the main thread. The try then only covers posting;
     * an exception from startForegroundService surfaces later on the main looper. Below Oreo
     * startService runs inline, and its exceptions are swallowed.
     */
    public static void startServiceCompat(Intent in, Context mContext) {
        if (mContext != null) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    Handler mHandler = new Handler(Looper.getMainLooper());
                    mHandler.post(() -> mContext.startForegroundService(in));

                } else
                    mContext.startService(in);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Launches by implicit action, so some activity must declare this action. Otherwise
     * startActivity throws ActivityNotFoundException back to the caller, since there is no catch
     * here.
     */
    public static void openPlaybackNotification(Context mActivity) {
        if ((mActivity) != null) {
            Intent intent = new Intent("com.music.rocks.PLAYBACK_NOTIFICATION");
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            mActivity.startActivity(intent);
        }
    }

    /**
     * Compares the given code, not the device level, and strictly: 24 returns false, 25 returns
     * true.
     */
    public static boolean isApiAbove24(int code) {
        return code > Build.VERSION_CODES.N;
    }

    /**
     * Strictly greater than 28, so true from API 29.
     */
    public static boolean isApiAbove28() {
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.P;
    }


    /**
     * Returns false below Oreo, and for manufacturers whose trimmed lower-case name contains one
     * of three fixed substrings. It returns true otherwise, including for an empty manufacturer or
     * when any exception is thrown.
     */
    public static boolean isDeviceCompatible() {
        try {
            if (!isOreoOrAbove()) return false;
            String moduleName = Build.MANUFACTURER;
            if (!TextUtils.isEmpty(moduleName)) {
                moduleName = moduleName.trim().toLowerCase(Locale.ROOT);
            }
            if (!TextUtils.isEmpty(moduleName)) {
                if (moduleName.contains("redmi")) return false;
                if (moduleName.contains("vivo")) return false;
                if (moduleName.contains("onepl")) return false;

            }

        } catch (Exception ignored) {

        }
        return true;

    }

    public static boolean isOreoOrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    /**
     * The threshold is 512 * 1024 = 524288 bytes, exclusive. Empty or unparseable text falls
     * through to true, so an unknown size counts as large.
     */
    public static boolean isFileSizeAboveHalfMb(String fileSize) {
        try {
            if (!TextUtils.isEmpty(fileSize)) {
                long sizeInBytes = Long.parseLong(fileSize);
                return sizeInBytes > 512 * 1024;
            }
        } catch (Exception ignored) {
        }
        return true;
    }

    /**
     * Divides by 1024 while the value is at least 1024 and steps through the units: 1536 bytes
     * with 2 places gives 1.50 KB, and 500 gives 500.00 bytes. String.format uses the default
     * locale, so the decimal separator may be a comma.
     */
    public static String formatFileSize(double bytes, int decimalPlaces) {
        String[] units = {"bytes", "KB", "MB", "GB", "TB", "PB", "EB", "ZB", "YB"};
        int unitIndex = 0;
        while (unitIndex < units.length && bytes >= 1024) {
            bytes /= 1024;
            unitIndex++;
        }
        return String.format("%." + decimalPlaces + "f", bytes) + " " + units[unitIndex];
    }

    /**
     * Same scaling as formatFileSize, applied to file.length(). A missing file has length 0 and
     * prints as 0.00 bytes with two places.
     */
    public static String formatFileSizeOfFile(File file, int decimalPlaces) {
        double bytes = file.length();
        String[] units = {"bytes", "KB", "MB", "GB", "TB", "PB", "EB", "ZB", "YB"};
        int unitIndex = 0;
        while (unitIndex < units.length && bytes >= 1024) {
            bytes /= 1024;
            unitIndex++;
        }
        return String.format("%." + decimalPlaces + "f", bytes) + " " + units[unitIndex];
    }

    /**
     * Logs an analytics event, then sends the remote-configured text followed by the URL. The
     * second setType replaces the first, so the type is text/plain. No chooser is shown, and any
     * failure, including no handler, is ignored.
     */
    public static void shareOnlineVideo(Context mContext, String VideoUrl) {
        try {
            Intent sendIntent;
            FirebaseAnalyticsUtils.logEvent(mContext, "SHARE_ONLINE", "SHARE_ONLINE_VIDEO");
            String shareBody = RemotConfigUtils.getShareVideoText(mContext) + VideoUrl;
            sendIntent = new Intent();
            sendIntent.setAction("android.intent.action.SEND");
            sendIntent.setType("message/rfc822");
            sendIntent.putExtra("android.intent.extra.TEXT", shareBody);
            sendIntent.setType("text/plain");
            mContext.startActivity(sendIntent);
        } catch (Exception ignored) {

        }
    }

    /**
     * The sheet is shown before its buttons are wired. Any error, including a view missing from
     * the layout, is swallowed by the outer catch. The settings button opens wireless settings and
     * then dismisses the sheet.
     */
    public static void showOfflineBottomSheet(Activity activity) {
        try {
            if (isActivityAlive(activity)) {
                View view = LayoutInflater.from(activity).inflate(R.layout.bs_offlinestatus_main, null, false);
                BottomSheetDialog dialog = new BottomSheetDialog(activity);
                dialog.setContentView(view);
                dialog.show();
                ImageView cancelButton = dialog.findViewById(R.id.bs_cancel_main);
                cancelButton.setOnClickListener(v -> dialog.dismiss());
                dialog.setCanceledOnTouchOutside(true);
                Button openSettingsButton = dialog.findViewById(R.id.open_network_setting);
                if (openSettingsButton != null) {
                    openSettingsButton.setOnClickListener(v -> {
                        try {
                            Intent intent = new Intent("android.settings.WIRELESS_SETTINGS");
                            activity.startActivity(intent);
                            dialog.dismiss();
                        } catch (Exception ignored) {
                        }
                    });
                }
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Unlike showOfflineBottomSheet, it restyles the content and, after show(), reaches into the
     * material library's design_bottom_sheet container. There it sets wrap_content height, the
     * expanded state and skip-collapsed, so dragging down dismisses the sheet instead of stopping
     * at the peek height. Errors in that block are caught separately, so the buttons still get
     * wired.
     */
    public static void showOfflineBottomSheetWithBehavior(Activity activity) {
        try {
            if (isActivityAlive(activity)) {
                View view = LayoutInflater.from(activity).inflate(R.layout.bs_offlinestatus_main, null, false);
                BottomSheetDialog dialog = new BottomSheetDialog(activity);
                dialog.setContentView(view);
                dialog.show();
                view.setBackgroundResource(R.drawable.player_bottom_sheet_bg);
                ImageView cancelButton = dialog.findViewById(R.id.bs_cancel_main);
                try {
                    View bottomSheet = dialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);
                    if (bottomSheet != null) {
                        BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
                        bottomSheet.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                        behavior.setSkipCollapsed(true);
                    }
                } catch (Throwable ignored) {
                }
                cancelButton.setOnClickListener(v -> dialog.dismiss());
                dialog.setCanceledOnTouchOutside(true);
                Button openSettingsButton = dialog.findViewById(R.id.open_network_setting);
                if (openSettingsButton != null) {
                    openSettingsButton.setOnClickListener(v -> {
                        try {
                            Intent intent = new Intent("android.settings.WIRELESS_SETTINGS");
                            activity.startActivity(intent);
                            dialog.dismiss();
                        } catch (Exception ignored) {
                        }
                    });
                }
            }
        } catch (Throwable ignored) {
        }
    }

    public static void openPremiumScreen(Activity activity) {
        openPremiumPackOrOffline(activity);
    }

    /**
     * When online, opens the premium screen by implicit action; when offline, shows the offline
     * sheet. A destroyed activity does nothing.
     */
    public static void openPremiumPackOrOffline(Activity myContext) {
        if (isActivityAlive(myContext)) {
            if (isNetworkConnected(myContext)) {
                myContext.startActivity(new Intent("com.ixrovel.music.PremiumPackScreenNot"));
            } else {
                showOfflineBottomSheet(myContext);
            }
        }
    }

    /**
     * Tries the app URI scheme first and falls back to the web URL only on
     * ActivityNotFoundException. Both launches use youtubeRequestCode, so onActivityResult sees
     * the same code either way. Without a connection the offline sheet is shown instead.
     */
    public static void openYoutubeVideo(Activity activity, String videoId) {
        try {
            if (isActivityAlive(activity)) {
                if (isNetworkConnected(activity)) {
                    Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + videoId));
                    Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=" + videoId));
                    try {
                        activity.startActivityForResult(appIntent, youtubeRequestCode);
                    } catch (ActivityNotFoundException e) {
                        activity.startActivityForResult(webIntent, youtubeRequestCode);
                    }
                } else {
                    showOfflineBottomSheet(activity);
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * CoroutineThread's background step gathers the stored version code and user id with the given
     * fields and writes them under feedback/<userid> in the database. The completion and failure
     * listeners are empty and onPostExecute does nothing, so the caller never learns the outcome.
     */
    public static void sendFeedbackToFirebase(Context mContext, String userName, String email, String query, String commingFrom) {

        CoroutineThread coroutineThread = new CoroutineThread() {
            @Override
            public void doInBackground() {
                String value = String.valueOf(AppThemePrefrences.getAppVersionCode(mContext));
                String userid = AppThemePrefrences.getUserId(mContext);
                DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference();
                Map<String, Object> map = new HashMap<>();
                map.put("userid", userid);
                map.put("username", userName);
                map.put("email", email);
                map.put("appversionCode", value);
                map.put("query", query);
                map.put("commingFrom", commingFrom);
                if (databaseReference != null) {
                    // keepSynced(true) on the root reference asks the database client to keep that
                    // location synced in its local cache.
                    databaseReference.keepSynced(true);
                    databaseReference.child("feedback")
                            .child(userid).setValue(map).addOnCompleteListener(task -> {

                            }).addOnFailureListener(e -> {
                            });
                }


            }

            @Override
            public void onPostExecute() {

            }
        };
        coroutineThread.execute();
    }

    /**
     * Starts an activity from its fully qualified class name. An empty name or a destroyed
     * activity does nothing, and an unknown class is swallowed.
     */
    public static void openActivityByName(FragmentActivity myContext, String activityName) {
        try {
            if (isActivityAlive(myContext) && !TextUtils.isEmpty(activityName)) {
                Intent i = new Intent(myContext, Class.forName(activityName));
                myContext.startActivity(i);
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Builds a new map on every call. Keys are language codes, some with a lower-case region after
     * an underscore such as pt_br, and each key maps to one prompt string.
     */
    public static HashMap getTranslatedStrings(Context mContext) {
        HashMap<String, String> textHashMap = new HashMap<>();
        textHashMap.put("af", "Wil jy Rocks Player in Afrikaans gebruik?...");
        textHashMap.put("ar", "\u0647\u0644 \u062a\u0631\u064a\u062f \u0627\u0633\u062a\u062e\u062f\u0627\u0645 Rocks Player \u0628\u0627\u0644\u0644\u063a\u0629 \u0627\u0644\u0639\u0631\u0628\u064a\u0629\u061f");
        textHashMap.put("bn_bd", "\u0986\u09aa\u09a8\u09bf \u0995\u09bf \u09ac\u09c7\u0999\u09cd\u0997\u09b2\u09c0\u09a4\u09c7 \u09b0\u0995\u09b8 \u09aa\u09cd\u09b2\u09c7\u09af\u09bc\u09be\u09b0 \u09ac\u09cd\u09af\u09ac\u09b9\u09be\u09b0 \u0995\u09b0\u09a4\u09c7 \u099a\u09be\u09a8?");
        textHashMap.put("de", "M\u00f6chten Sie Rocks Player in der Deutschen verwenden?");
        textHashMap.put("en", "Do you want to use Rocks Player in English ?");
        textHashMap.put("es_es", "\u00bfQuieres usar Rocks Player en espa\u00f1ol?");
        textHashMap.put("fr", "Voulez-vous utiliser Rocks Player en fran\u00e7ais?");
        textHashMap.put("guz_ke", "Je! Unataka kutumia Rocks Player katika Kiswahili?");
        textHashMap.put("hi", "\u0915\u094d\u092f\u093e \u0906\u092a Rocks Player \u0915\u093e \u0939\u093f\u0902\u0926\u0940 \u092e\u0947\u0902 \u0909\u092a\u092f\u094b\u0917 \u0915\u0930\u0928\u093e \u091a\u093e\u0939\u0924\u0947 \u0939\u0948\u0902?");
        textHashMap.put("in_id", "Apakah Anda ingin menggunakan Rocks Player di Indonesia?");
        textHashMap.put("it_it", "Vuoi usare Rocks Player in italiano (Italia)?");
        textHashMap.put("ja", "Rocks Player\u3092\u65e5\u672c\u8a9e\u3067\u4f7f\u3044\u305f\u3044\u3067\u3059\u304b\uff1f");
        textHashMap.put("mr_in", "\u0924\u0941\u092e\u094d\u0939\u093e\u0932\u093e \u092e\u0930\u093e\u0920\u0940\u092e\u0927\u094d\u092f\u0947 \u0930\u0949\u0915\u094d\u0938 \u092a\u094d\u0932\u0947\u092f\u0930 \u0935\u093e\u092a\u0930\u093e\u092f\u091a\u093e \u0906\u0939\u0947 \u0915\u093e?");
        textHashMap.put("pt_br", "Deseja usar o Rocks Player em portugu\u00eas?");
        textHashMap.put("ur_pk", "\u06a9\u06cc\u0627 \u0622\u067e \u0627\u0631\u062f\u0648 \u0645\u06cc\u06ba \u0631\u0627\u06a9\u0633 \u067e\u0644\u06cc\u0626\u0631 \u0627\u0633\u062a\u0639\u0645\u0627\u0644 \u06a9\u0631\u0646\u0627 \u0686\u0627\u06c1\u062a\u06d2 \u06c1\u06cc\u06ba\u061f");
        textHashMap.put("zh_cn", "\u60a8\u8981\u4f7f\u7528\u4e2d\u6587\uff08\u7b80\u4f53\uff09\u7684Rocks Player\u5417\uff1f");
        textHashMap.put("zh_tw", "\u60a8\u8981\u4f7f\u7528\u4e2d\u6587\uff08\u7e41\u9ad4\uff09\u7684Rocks Player\u55ce\uff1f");
        textHashMap.put("zu_za", "Ngabe ufuna ukusebenzisa Rocks Player ku-zulu?");
        textHashMap.put("th", "\u0e04\u0e38\u0e13\u0e15\u0e49\u0e2d\u0e07\u0e01\u0e32\u0e23\u0e43\u0e0a\u0e49 Rocks Player \u0e40\u0e1b\u0e47\u0e19\u0e20\u0e32\u0e29\u0e32\u0e44\u0e17\u0e22\u0e2b\u0e23\u0e37\u0e2d\u0e44\u0e21\u0e48?");
        textHashMap.put("ru", "\u0425\u043e\u0442\u0438\u0442\u0435 \u0438\u0441\u043f\u043e\u043b\u044c\u0437\u043e\u0432\u0430\u0442\u044c Rocks Player \u043d\u0430 \u0440\u0443\u0441\u0441\u043a\u043e\u043c \u044f\u0437\u044b\u043a\u0435?");
        textHashMap.put("ms", "Adakah anda ingin menggunakan Pemain Rocks dalam bahasa Melayu?");
        textHashMap.put("ro", "Vrei s\u0103 folose\u0219ti Rocks Player \u00een limba rom\u00e2n\u0103?");
        textHashMap.put("iw", "\u05d4\u05d0\u05dd \u05d0\u05ea\u05d4 \u05e8\u05d5\u05e6\u05d4 \u05dc\u05d4\u05e9\u05ea\u05de\u05e9 \u05d1- Rocks Player \u05d1\u05e2\u05d1\u05e8\u05d9\u05ea");
        textHashMap.put("ko", "\ud55c\uad6d\uc5b4\ub85c Rocks Player\ub97c \uc0ac\uc6a9 \ud558\uc2dc\uaca0\uc2b5\ub2c8\uae4c?");
        textHashMap.put("cs", "Chcete pou\u017e\u00edvat Rocks Player v \u010de\u0161tin\u011b?");
        textHashMap.put("pl", "Chcesz u\u017cywa\u0107 Rocks Playera w j\u0119zyku polskie?");
        textHashMap.put("el", "\u0398\u03ad\u03bb\u03b5\u03c4\u03b5 \u03bd\u03b1 \u03c7\u03c1\u03b7\u03c3\u03b9\u03bc\u03bf\u03c0\u03bf\u03b9\u03ae\u03c3\u03b5\u03c4\u03b5 \u03c4\u03bf Rocks Player \u03c3\u03c4\u03b1 \u03b5\u03bb\u03bb\u03b7\u03bd\u03b9\u03ba\u03ac;");
        textHashMap.put("hu", "Akarsz haszn\u00e1lni a Rocks Player alkalmaz\u00e1st magyarul?");
        textHashMap.put("nl", "Wil je Rocks Player in Nederlands gebruiken?");
        textHashMap.put("tr", "Rocks Player'\u0131 T\u00fcrk\u00e7e kullanmak ister misiniz?");
        textHashMap.put("uk", "\u0412\u0438 \u0445\u043e\u0447\u0435\u0442\u0435 \u0432\u0438\u043a\u043e\u0440\u0438\u0441\u0442\u043e\u0432\u0443\u0432\u0430\u0442\u0438 Rocks Player \u0430\u043d\u0433\u043b\u0456\u0439\u0441\u044c\u043a\u043e\u044e \u043c\u043e\u0432\u043e\u044e?");
        textHashMap.put("sv", "Vill du anv\u00e4nda Rocks Player p\u00e5 svenska?");
        textHashMap.put("vi", "B\u1ea1n c\u00f3 mu\u1ed1n s\u1eed d\u1ee5ng Rocks Player b\u1eb1ng ti\u1ebfng Vi\u1ec7t kh\u00f4ng?");
        textHashMap.put("fil", "Nais mo bang gumamit ng Rocks Player sa Filipino?");
        textHashMap.put("ta", "\u0ba8\u0bc0\u0b99\u0bcd\u0b95\u0bb3\u0bcd Rocks Player \u0b90 \u0ba4\u0bae\u0bbf\u0bb4\u0bcd \u0bae\u0bca\u0bb4\u0bbf\u0baf\u0bbf\u0bb2\u0bcd \u0baa\u0baf\u0ba9\u0bcd\u0baa\u0b9f\u0bc1\u0ba4\u0bcd\u0ba4 \u0bb5\u0bbf\u0bb0\u0bc1\u0bae\u0bcd\u0baa\u0bc1\u0b95\u0bbf\u0bb1\u0bc0\u0bb0\u0bcd\u0b95\u0bb3\u0bbe?");
        textHashMap.put("te", "\u0c2e\u0c40\u0c30\u0c41 Rocks Player \u0c28\u0c41 \u0c24\u0c46\u0c32\u0c41\u0c17\u0c41 \u0c2d\u0c3e\u0c37\u0c32\u0c4b \u0c09\u0c2a\u0c2f\u0c4b\u0c17\u0c3f\u0c02\u0c1a\u0c3e\u0c32\u0c28\u0c41\u0c15\u0c41\u0c02\u0c1f\u0c41\u0c28\u0c4d\u0c28\u0c3e\u0c30\u0c3e?");
        textHashMap.put("pa", "\u0a15\u0a40 \u0a24\u0a41\u0a38\u0a40\u0a02 Rocks Player \u0a28\u0a42\u0a70 \u0a2a\u0a70\u0a1c\u0a3e\u0a2c\u0a40 \u0a35\u0a3f\u0a71\u0a1a \u0a35\u0a30\u0a24\u0a23\u0a3e \u0a1a\u0a3e\u0a39\u0a41\u0a70\u0a26\u0a47 \u0a39\u0a4b?");
        textHashMap.put("ml", "\u0d28\u0d3f\u0d19\u0d4d\u0d19\u0d7e Rocks Player \u0d2e\u0d32\u0d2f\u0d3e\u0d33\u0d24\u0d4d\u0d24\u0d3f\u0d7d \u0d09\u0d2a\u0d2f\u0d4b\u0d17\u0d3f\u0d15\u0d4d\u0d15\u0d23\u0d4b?");
        textHashMap.put("kn", "\u0ca8\u0cc0\u0cb5\u0cc1 Rocks Player \u0c85\u0ca8\u0ccd\u0ca8\u0cc1 \u0c95\u0ca8\u0ccd\u0ca8\u0ca1\u0ca6\u0cb2\u0ccd\u0cb2\u0cbf \u0cac\u0cb3\u0cb8\u0cb2\u0cc1 \u0cac\u0caf\u0cb8\u0cc1\u0ca4\u0ccd\u0ca4\u0cc0\u0cb0\u0cbe?");
        textHashMap.put("gu", "\u0ab6\u0ac1\u0a82 \u0aa4\u0aae\u0ac7 Rocks Player \u0aa8\u0ac7 \u0a97\u0ac1\u0a9c\u0ab0\u0abe\u0aa4\u0ac0 \u0aad\u0abe\u0ab7\u0abe\u0aae\u0abe\u0a82 \u0a89\u0aaa\u0aaf\u0acb\u0a97 \u0a95\u0ab0\u0ab5\u0abe \u0aae\u0abe\u0a82\u0a97\u0acb \u0a9b\u0acb?");
        textHashMap.put("az", "Rocks Player-i Az\u0259rbaycan dilind\u0259 istifad\u0259 etm\u0259k ist\u0259yirsinizmi?");
        textHashMap.put("ca", "Voleu utilitzar Rocks Player en catal\u00e0?");
        textHashMap.put("da", "Vil du bruge Rocks Player p\u00e5 dansk?");
        textHashMap.put("et", "Kas soovite kasutada Rocks Playerit eesti keeles?");
        textHashMap.put("eu", "Rocks Player euskaraz erabili nahi al duzu?");
        textHashMap.put("hr", "\u017delite li koristiti Rocks Player na hrvatskom?");
        textHashMap.put("lv", "Vai v\u0113laties izmantot Rocks Player latvie\u0161u valod\u0101?");
        textHashMap.put("no", "Vil du bruke Rocks Player p\u00e5 norsk?");
        textHashMap.put("sq", "A doni t\u00eb p\u00ebrdorni Rocks Player n\u00eb shqip?");
        textHashMap.put("sk", "Chcete pou\u017e\u00edva\u0165 Rocks Player v sloven\u010dine?");
        textHashMap.put("sl", "Ali \u017eelite uporabljati Rocks Player v sloven\u0161\u010dini?");
        textHashMap.put("fi", "Haluatko k\u00e4ytt\u00e4\u00e4 Rocks Playeri\u00e4 suomeksi?");
        textHashMap.put("tl", "Gusto mo bang gamitin ang Rocks Player sa Tagalog?");
        textHashMap.put("be", "\u0412\u044b \u0445\u043e\u0447\u0430\u0446\u0435 \u0432\u044b\u043a\u0430\u0440\u044b\u0441\u0442\u043e\u045e\u0432\u0430\u0446\u044c Rocks Player \u043d\u0430 \u0431\u0435\u043b\u0430\u0440\u0443\u0441\u043a\u0430\u0439 \u043c\u043e\u0432\u0435?");
        textHashMap.put("bg", "\u0418\u0441\u043a\u0430\u0442\u0435 \u043b\u0438 \u0434\u0430 \u0438\u0437\u043f\u043e\u043b\u0437\u0432\u0430\u0442\u0435 Rocks Player \u043d\u0430 \u0431\u044a\u043b\u0433\u0430\u0440\u0441\u043a\u0438?");
        textHashMap.put("sr", "\u0414\u0430 \u043b\u0438 \u0436\u0435\u043b\u0438\u0442\u0435 \u0434\u0430 \u043a\u043e\u0440\u0438\u0441\u0442\u0438\u0442\u0435 Rocks Player \u043d\u0430 \u0441\u0440\u043f\u0441\u043a\u043e\u043c?");
        textHashMap.put("tt", "\u0421\u0435\u0437 Rocks Player'\u043d\u044b \u0442\u0430\u0442\u0430\u0440 \u0442\u0435\u043b\u0435\u043d\u0434\u04d9 \u043a\u0443\u043b\u043b\u0430\u043d\u044b\u0440\u0433\u0430 \u0442\u0435\u043b\u0438\u0441\u0435\u0437\u043c\u0435?");
        textHashMap.put("fa", "\u0622\u06cc\u0627 \u0645\u06cc\u200c\u062e\u0648\u0627\u0647\u06cc\u062f Rocks Player \u0631\u0627 \u0628\u0647 \u0632\u0628\u0627\u0646 \u0641\u0627\u0631\u0633\u06cc \u0627\u0633\u062a\u0641\u0627\u062f\u0647 \u06a9\u0646\u06cc\u062f\u061f");
        textHashMap.put("ku", "\u0626\u0627\u06cc\u0627 \u062f\u06d5\u062a\u06d5\u0648\u06ce\u062a Rocks Player \u0628\u06d5 \u06a9\u0648\u0631\u062f\u06cc \u0628\u06d5\u06a9\u0627\u0631\u0628\u0647\u06ce\u0646\u06cc\u061f");
        textHashMap.put("ne", "\u0915\u0947 \u0924\u092a\u093e\u0908\u0902 Rocks Player \u0932\u093e\u0908 \u0928\u0947\u092a\u093e\u0932\u0940\u092e\u093e \u092a\u094d\u0930\u092f\u094b\u0917 \u0917\u0930\u094d\u0928 \u091a\u093e\u0939\u0928\u0941\u0939\u0941\u0928\u094d\u091b?");
        textHashMap.put("bh", "\u0915\u0940 \u0905\u0939\u093e\u0901 Rocks Player \u0915\u0947\u0901 \u092e\u0948\u0925\u093f\u0932\u0940 \u092e\u0947\u0902 \u0909\u092a\u092f\u094b\u0917 \u0915\u0930\u092c \u091a\u093e\u0939\u0948\u0924 \u091b\u0940?");
        textHashMap.put("or", "\u0b06\u0b2a\u0b23 \u0b15\u0b3f Rocks Player \u0b15\u0b41 \u0b13\u0b21\u0b3f\u0b06\u0b30\u0b47 \u0b2c\u0b4d\u0b5f\u0b2c\u0b39\u0b3e\u0b30 \u0b15\u0b30\u0b3f\u0b2c\u0b3e\u0b15\u0b41 \u0b1a\u0b3e\u0b39\u0b3e\u0b01\u0b25\u0b3f\u0b2c\u0b47?");
        textHashMap.put("lo", "\u0e97\u0ec8\u0eb2\u0e99\u0e95\u0ec9\u0ead\u0e87\u0e81\u0eb2\u0e99\u0ec3\u0e8a\u0ec9 Rocks Player \u0ec3\u0e99\u0e9e\u0eb2\u0eaa\u0eb2\u0ea5\u0eb2\u0ea7\u0eab\u0ebc\u0eb7\u0e9a\u0ecd?");
        textHashMap.put("my", "\u101e\u1004\u1037\u103a\u1021\u1014\u1031\u1014\u1032\u1037 Rocks Player \u1000\u102d\u102f \u1019\u103c\u1014\u103a\u1019\u102c\u1018\u102c\u101e\u102c\u1016\u103c\u1004\u1037\u103a \u1021\u101e\u102f\u1036\u1038\u1015\u103c\u102f\u101c\u102d\u102f\u1015\u102b\u101e\u101c\u102c\u1038?");
        return textHashMap;
    }

    /**
     * The bare mailto: data limits ACTION_SENDTO to email handlers. The address goes into
     * EXTRA_EMAIL as a one-element array, which is the form that extra takes.
     */
    public static void sendEmail(Context context, String subject, String email, String body) {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(new Uri.Builder().scheme("mailto").build());
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        context.startActivity(Intent.createChooser(intent, "Send email..."));
    }



    /*--------------------------------------------------Lyrics Fetcher----------------------------------------------------------------*/

    public static void showLyricsBottomSheet(Activity mContext, long songId, String lyrics, String songName, LyricsListener listener) {
        // Shows the lyrics with the song name in a styled sheet. Every failure, including views
        // missing from the layout, is swallowed by the outer catch.
        try {
            if (isActivityAlive(mContext)) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.lyrics_bottomsheet,null,false);

                BottomSheetDialog dialog = new BottomSheetDialog(mContext, R.style.CustomBottomSheetDialogTheme);
                dialog.setContentView(view);
                dialog.show();
                dialog.setCanceledOnTouchOutside(true);

                ImageView crownIcon = view.findViewById(R.id.crown_icon);
                if (crownIcon != null) {
                    // While the stored click count is below the remote free limit, the crown shows
                    // only for premium users; at or above the limit it shows for everyone. With a
                    // limit of 5, a free user at count 3 sees no crown, and at count 5 does.
                    if(AppThemePrefrences.getLongWithDefault(mContext,"LYRICS_CLICK_COUNT",0L) < RemotConfigUtils.getFreeLyricsLimit(mContext)) {
                        if (ThemeUtils.isPremiumFromPrefs(mContext)) {
                            crownIcon.setVisibility(View.VISIBLE);
                        } else {
                            crownIcon.setVisibility(View.GONE);
                        }
                    }else{
                        crownIcon.setVisibility(View.VISIBLE);
                    }
                }

                TextView songTitle = dialog.findViewById(R.id.song_name);
                RelativeLayout saveButton = dialog.findViewById(R.id.save_btn);
                // The save button appears only when a listener is given. Tapping it hands songId
                // and lyrics to the listener and then dismisses the sheet.
                if(saveButton != null) {
                    if (listener != null) {
                        saveButton.setVisibility(View.VISIBLE);
                    } else {
                        saveButton.setVisibility(View.GONE);
                    }

                    saveButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(dialog != null && listener != null) {
                                listener.onSaveLyrics(songId, lyrics);
                            }
                            if(dialog != null) {
                                dialog.dismiss();
                            }
                        }
                    });
                }

                songTitle.setText(songName);
                ImageView cancelBtn = dialog.findViewById(R.id.bs_cancel);
                cancelBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v){
                            if(dialog != null)
                                dialog.dismiss();

                    }
                });
                // The lyrics view is looked up on the inflated view and filled only when it is
                // present.
                TextView copiedLyrics = view.findViewById(R.id.lyricsCopied);
                if (copiedLyrics != null) {
                    copiedLyrics.setText(lyrics);
                }

            }
        }
        catch (Throwable ignored){
        }
    }

    /**
     * Each entry pairs a product id with an unlock type and the flag "true"; all but one use
     * UNLOCK_ALL. A new list is built on every call, so callers may change it freely.
     */
    public static ArrayList getPremiumPacks() {

        ArrayList<ConfirmPackDataClass> premiumPacks = new ArrayList<>();
        premiumPacks.add(new ConfirmPackDataClass("vp_ad_free_monthly_sub_ap","UNLOCK_ALL","true"));
        premiumPacks.add(new ConfirmPackDataClass("rocks_player_ad_free_monthly", "UNLOCK_ALL", "true"));
        premiumPacks.add(new ConfirmPackDataClass("rocks_player_yearly_plan_ap", "UNLOCK_ALL", "true"));
        premiumPacks.add(new ConfirmPackDataClass("rocks_player_yearly_plan", "UNLOCK_ALL", "true"));
        premiumPacks.add(new ConfirmPackDataClass("premium_rocks_upgrade_ap", "UNLOCK_ALL", "true"));
        premiumPacks.add(new ConfirmPackDataClass("premium_rocks_upgrade", "AD_FREE", "true"));
        premiumPacks.add(new ConfirmPackDataClass("lto_march25", "UNLOCK_ALL", "true"));
        premiumPacks.add(new ConfirmPackDataClass("lto_march_pro_bundle ", "UNLOCK_ALL", "true"));

        return premiumPacks;

    }

    /**
     * Built on the first call and stored in profileImageResources. Later calls return the same map
     * object, so a change made by one caller is seen by all.
     */
    public static HashMap getProfileImageMap() {
        if (profileImageResources == null) {
            profileImageResources = new HashMap();
            profileImageResources.put("profile_img_1", R.drawable.profile_img_1);
            profileImageResources.put("profile_img_2", R.drawable.profile_img_2);
            profileImageResources.put("profile_img_3", R.drawable.profile_img_3);
            profileImageResources.put("profile_img_4", R.drawable.profile_img_4);
            profileImageResources.put("profile_img_5", R.drawable.profile_img_5);
            profileImageResources.put("profile_img_6", R.drawable.profile_img_6);
            profileImageResources.put("profile_img_7", R.drawable.profile_img_7);
            profileImageResources.put("profile_img_8", R.drawable.profile_img_8);
            profileImageResources.put("profile_img_9", R.drawable.profile_img_9);
            profileImageResources.put("profile_img_10", R.drawable.profile_img_10);
        }
        return profileImageResources;
    }


    public static int maxThemeIndex = 63;
    public static String openThemeActivityAction = "open_theme_activity";


    /**
     * True only when the current network's ISO country equals IN, ignoring case. The SIM country
     * is not consulted.
     */
    public static boolean isIndianNetwork(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String countryCodeValue = manager.getNetworkCountryIso();
        if (!TextUtils.isEmpty(countryCodeValue) && countryCodeValue.equalsIgnoreCase("IN")) {
            return true;
        }
        return false;
    }

    /**
     * Looks up the fragment in the support manager by the container id taken from the material
     * library's R. Returns null when no fragment is attached there.
     */
    public static Fragment getCurrentFragment(AppCompatActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(com.google.android.material.R.id.container);
    }


    /**
     * Tries three sources in order and returns the first two-letter code, upper-cased: the SIM
     * country, then the current network country (through getCdmaCountryIso on CDMA phones), then
     * the first configured locale's country. A SIM value of "in" returns IN at once. If all three
     * fail, or an exception escapes, the result is US.
     */
    public static String getCountryCode(Context context) {
        try {

            // Try to get SIM-based country ISO code
            TelephonyManager telephonyManager =
                    (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            if (telephonyManager != null) {
                // Method 1: SIM country ISO
                String simCountryIso = telephonyManager.getSimCountryIso();
                if (simCountryIso != null && simCountryIso.length() == 2) {
                    return simCountryIso.toUpperCase();
                }

                // Method 2: Network country ISO (current network)
                String networkCountryIso;
                if (telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
                    networkCountryIso = getCdmaCountryIso();
                } else {
                    networkCountryIso = telephonyManager.getNetworkCountryIso();
                }

                if (networkCountryIso != null && networkCountryIso.length() == 2) {
                    return networkCountryIso.toUpperCase();
                }
            }

            // Method 3: System locale as fallback
            String country;
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                country = context.getResources().getConfiguration().getLocales().get(0).getCountry();
            } else {
                country = context.getResources().getConfiguration().locale.getCountry();
            }

            if (country != null && country.length() == 2) {
                return country.toUpperCase();
            }

        } catch (Exception ignored) {
        }

        // Default fallback (US)
        return "US";
    }
    /**
     * Returns null when the property is empty or its prefix is not in the table, which lets
     * getCountryCode fall through to the locale. A value shorter than three characters or not
     * numeric throws an exception this catch does not list. That exception reaches
     * getCountryCode's catch, which then returns US without trying the locale.
     */
    private static String getCdmaCountryIso() {
        String countryCode = null;
        try {
            // Reads the home operator of CDMA phones through the hidden SystemProperties class
            Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method getMethod = systemPropertiesClass.getMethod("get", String.class);
            String operatorNumeric = (String) getMethod.invoke(systemPropertiesClass, "ro.cdma.home.operator.numeric");

            // For example, a property value of 310260 yields prefix 310, which the switch maps to
            // US.
            if (TextUtils.isEmpty(operatorNumeric)) {
                return null;
            }
            // Extract country code from MCC (Mobile Country Code)
            int mcc = Integer.parseInt(operatorNumeric.substring(0, 3));

            // Map MCC to country codes (partial list)
            switch (mcc) {
                case 204:
                    countryCode = "NL";
                    break;
                case 232:
                    return "AT";
                case 247:
                    return "LV";
                case 255:
                    return "UA";
                case 262:
                    return "DE";
                case 283:
                    return "AM";
                case 310:
                case 311:
                case 312:
                case 316:
                    return "US";
                case 330:
                    return "PR";
                case 414:
                    return "MM";
                case 434:
                    return "UZ";
                case 450:
                    return "KR";
                case 455:
                    return "MO";
                case 460:
                    return "CN";
                case 619:
                    return "SL";
                case 634:
                    return "SD";
                default:
                    break;
            }
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException |
                 InvocationTargetException | NullPointerException ignored) {
            // Reflection failed, fall back to other methods
        }
        return countryCode;
    }


    public static Boolean isWhatsAppInstalledStatus(Context context) {
        try {
            if (isWhatsAppInstalled(context.getPackageManager())) {
                return true;
            }
            if (isWhatsAppBusinessInstalled(context.getPackageManager())) {
                return false;
            }
            return false;
        } catch (Throwable th) {
            return false;
        }

    }

    /**
     * Only NameNotFoundException is caught, so other failures reach the caller. getApplicationInfo
     * with flags 0 is enough to detect that the package is present.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Same presence test as isPackageInstalled, done through getPackageInfo with activity data
     * requested.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Returns 0 when isWhatsAppInstalled passes, 1 when only isWhatsAppBusinessInstalled passes,
     * and 2 when neither does. If both are installed the result is 0, because that check runs
     * first.
     */
    public static int getWhatsAppVariant(Context context) {
        if (isWhatsAppInstalled(context.getPackageManager())) {
            return 0;
        }
        if (isWhatsAppBusinessInstalled(context.getPackageManager())) {
            return 1;
        }
        return 2;
    }


    /**
     * Touching outside does not close it; only the done view does. All failures are swallowed.
     */
    public static void showFeedbackDialog(Activity activity) {
        try {
            if (isActivityAlive(activity)) {
                Dialog opensubmit = new Dialog(activity);
                opensubmit.requestWindowFeature(Window.FEATURE_NO_TITLE);
                opensubmit.setContentView(R.layout.feedback_submit_dialog);
                opensubmit.setCanceledOnTouchOutside(false);
                if (opensubmit.getWindow() != null) {
                    opensubmit.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                }
                opensubmit.show();

                TextView okAction = opensubmit.findViewById(R.id.done);
                if (okAction != null) {
                    okAction.setOnClickListener(view -> opensubmit.dismiss());
                }
                opensubmit.show();

            }
        } catch (Throwable ignored) {

        }
    }

    /**
     * onPlayNext is triggered by the dismiss listener, not by the button. Every way of closing the
     * dialog, whether the button, an outside touch or back, therefore continues to the next video
     * through the listener.
     */
    public static void showDivxDisabledDialog(Activity activity, PlayNextVideoListener listener) {
        try {
            if (isActivityAlive(activity)) {
                View view = LayoutInflater.from(activity).inflate(R.layout.divx_disable_dialog, null);
                AlertDialog dialog = new AlertDialog.Builder(activity).create();
                dialog.setView(view);
                dialog.getWindow().setBackgroundDrawable(ResourcesCompat.getDrawable(activity.getResources(),
                        R.drawable.transparent_drawable, null));
                view.findViewById(R.id.tv_play_next).setOnClickListener(v -> dialog.dismiss());
                dialog.setCanceledOnTouchOutside(true);
                dialog.setOnDismissListener(dialogInterface -> listener.onPlayNextVideo());
                dialog.show();
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Only destruction is checked, so a finishing activity that is not yet destroyed still counts
     * as alive. Most dialogs and launches in this class are gated on this check.
     */
    public static boolean isActivityAlive(Activity activity) {
        return activity != null && !activity.isDestroyed();
    }

    /**
     * Null or empty input is rejected before the platform email pattern is applied.
     */
    public static boolean isValidEmail(CharSequence email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }


    /**
     * Looks only at the active network. A null context, a missing service or any throwable gives
     * false.
     */
    public static boolean isNetworkConnected(Context mContext) {

        try {
            if (mContext != null) {
                ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
                return activeNetworkInfo != null && activeNetworkInfo.isConnected();
            } else return false;
        } catch (Throwable ignored) {
        }
        return false;
    }

    /**
     * There is no alive check here, unlike the neighbouring dialogs, so the caller must pass a
     * live activity. The button text comes from the selectedColor argument and is styled through
     * ExtensionKt. Tapping the row dismisses the dialog and opens a store listing.
     */
    public static void showVideoCreatorDialog(Activity activity, String selectedColor) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_for_video_cretor, null);
        builder.setView(view);

        final AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        dialog.show();

        RelativeLayout no = view.findViewById(R.id.download_app_2);
        TextView downloadApp = view.findViewById(R.id.download_btn);

        downloadApp.setText(selectedColor);
        ExtensionKt.decorateTextView(downloadApp);
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (isActivityAlive(activity)) {
                    Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.videomaster.editor"));
                    activity.startActivity(in);
                }
            }
        });
    }

    /**
     * The whole root view is the click target: tapping anywhere dismisses the dialog and opens a
     * store listing.
     */
    public static void showMp3ConverterDialog(Activity activity) {
        try {
            if (isActivityAlive(activity)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                View view = LayoutInflater.from(activity).inflate(R.layout.dialog_for_mp3_converter_2, null);
                builder.setView(view);
                AlertDialog dialog = builder.create();
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                dialog.show();
                view.setOnClickListener(v -> {
                    dialog.dismiss();
                    if (isActivityAlive(activity)) {
                        Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=mp3converter.videotomp3.ringtonemaker"));
                        activity.startActivity(in);
                    }
                });
            }
        } catch (Throwable ignored) {
        }
    }


    /**
     * Null counts as 0. Below 10000 the exact number is printed; above that, truncating division
     * is used: 15432 gives 15K, 2500000 gives 2M, and 3200000000 gives 3B. longValue() keeps only
     * the low 64 bits of larger values. Any exception returns an empty string.
     */
    public static String formatBigCount(BigInteger likeCount) {
        try {
            long likes = 0;
            if (likeCount != null)
                likes = likeCount.longValue();
            if (likes < 10000) {
                return "" + likes;
            } else if (likes < 1000000) {
                return (likes / 1000) + "K";

            } else if (likes < 1000000000) {
                return (likes / 1000000) + "M";

            } else return (likes / 1000000000) + "B";
        } catch (Exception e) {
            return "";

        }

    }

    /**
     * A plain substring test on the raw path; null gives false.
     */
    public static boolean isWhatsAppMediaPath(String path) {
        if (path != null)
            return path.contains("media/com.whatsapp");

        return false;
    }

    /**
     * Only the URI path is compared, by suffix, so the authority is not considered.
     */
    public static boolean isWhatsAppTreeUri(Uri uri) {
        if (uri != null && !TextUtils.isEmpty(uri.getPath())) {
            try {
                return uri.getPath().endsWith("Android/media/com.whatsapp/WhatsApp/Media");
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    /**
     * Same suffix test as isWhatsAppTreeUri, against the business media folder.
     */
    public static boolean isWhatsAppBusinessTreeUri(Uri uri) {
        if (uri != null && !TextUtils.isEmpty(uri.getPath())) {
            try {
                return uri.getPath().endsWith("Android/media/com.whatsapp.w4b/WhatsApp Business/Media");
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    /**
     * Matches when the URI's path equals the path of the tree URI that getTreeUri builds for the
     * Documents folder on the primary volume. Any failure while building that URI gives false.
     */
    public static boolean isDocumentsTreeUri(Uri uri, Context context) {
        if (uri != null && !TextUtils.isEmpty(uri.getPath())) {
            try {
                return uri.getPath().equals(getTreeUri(context, "Documents").getPath());
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    /**
     * The only test is a non-empty stored PIN_VALUE; a null context gives false.
     */
    public static boolean isPinSet(Context context) {
        return context != null && !TextUtils.isEmpty(AppThemePrefrences.getString(context, "PIN_VALUE"));
    }

    /**
     * Runs only on Android 12 and later, and only while the app is still subject to battery
     * optimization. The width of 310 dp is applied to the window after show(), once the window
     * exists; at 480 dpi that is 930 px.
     */
    public static void showBatteryOptimizeDialog(Activity activity) {
        if (activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (!isBatteryOptimizationIgnored(activity)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                BatteryOptimizeDialogBinding batteryOptimizeDialogBinding = BatteryOptimizeDialogBinding.inflate(LayoutInflater.from(activity));
                builder.setView(batteryOptimizeDialogBinding.getRoot());
                builder.setCancelable(true);
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
                alertDialog.setCanceledOnTouchOutside(true);
                WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                params.copyFrom(alertDialog.getWindow().getAttributes());
                params.width = (int) dpToPx(310, activity);
                alertDialog.getWindow().setAttributes(params);
                batteryOptimizeDialogBinding.notNow.setOnClickListener(view -> {
                    FirebaseAnalyticsUtils.logEventWithValues(activity, "BATTERY_NOT_NOW", "BATTERY_NOT_NOW", "BATTERY_NOT_NOW");
                    alertDialog.dismiss();
                });

                // Allow checks the exemption again before launching the system request with code
                // 1309, so the caller's onActivityResult should expect that code.
                batteryOptimizeDialogBinding.allow.setOnClickListener(view -> {
                    FirebaseAnalyticsUtils.logEventWithValues(activity, "BATTERY_ALLOW", "BATTERY_ALLOW", "BATTERY_ALLOW");
                    alertDialog.dismiss();
                    Intent intent = new Intent();
                    String packageName = activity.getPackageName();
                    PowerManager pm = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
                    if (!pm.isIgnoringBatteryOptimizations(packageName)) {
                        intent.setAction(android.provider.Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                        intent.setData(Uri.parse("package:" + packageName));
                        activity.startActivityForResult(intent, 1309);
                    }
                });
                alertDialog.getWindow().setBackgroundDrawableResource(R.drawable.battery_dialog_bg);
            }

        }
    }

    /**
     * Below Android 12 it reports true without asking the system, which keeps
     * showBatteryOptimizeDialog from appearing there. Any exception reports false.
     */
    public static boolean isBatteryOptimizationIgnored(Activity activity) {
        try {
            boolean isIgnored = true;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                PowerManager pm = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
                isIgnored = pm.isIgnoringBatteryOptimizations(activity.getPackageName());
            }
            return isIgnored;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Scales by densityDpi / 160: 310 dp at 480 dpi is 310 * 3 = 930 px.
     */
    public static float dpToPx(float dp, Context context) {
        return dp * (context.getResources().getDisplayMetrics().densityDpi / 160.0F);
    }

    /**
     * Turns milliseconds into the shortest clock text: 65000 gives 1:05, 3661000 gives 1:01:01,
     * and 5000 gives 0:05. Values under 1 return empty, and so does anything under one whole
     * second, because every count is then zero and no branch appends.
     */
    public static String formatTimeShort(long pos) {

        if (pos < 1) {
            return "";
        }
        float seconds = pos / 1000.0F;
        long secondCount = (long) seconds % 60;
        long minuteCount = (((long) seconds) % 3600) / 60;
        long hourCount = (((long) seconds) % 86400) / 3600;
        StringBuffer videoTime = new StringBuffer();

        if (hourCount > 0) {

            if (secondCount < 10) {
                if (minuteCount < 10) {
                    videoTime.append(hourCount).append(":").append("0").append(minuteCount).append(":").append("0").append(secondCount);

                } else {
                    videoTime.append(hourCount).append(":").append(minuteCount).append(":").append("0").append(secondCount);

                }
            } else if (secondCount > 9) {
                if (minuteCount < 10) {
                    videoTime.append(hourCount).append(":").append("0").append(minuteCount).append(":").append(secondCount);

                } else {
                    videoTime.append(hourCount).append(":").append(minuteCount).append(":").append(secondCount);

                }
            } else {
                videoTime.append(hourCount).append(":").append(minuteCount).append(":").append(secondCount);

            }
        } else if (minuteCount > 0) {
            if (secondCount < 10) {
                videoTime.append(minuteCount).append(":").append("0").append(secondCount);

            } else {
                videoTime.append(minuteCount).append(":").append(secondCount);
            }
        } else if (secondCount > 0) {
            if (secondCount < 10) {
                videoTime.append("0:").append("0").append(secondCount);
            } else {
                videoTime.append("0:").append(secondCount);
            }

        }
        return videoTime.toString();

    }

    /**
     * Under one hour the result is MM:SS, e.g. 125000 gives 02:05; one hour or more goes to
     * formatDurationHms. Minutes have whole hours removed, and seconds have whole minutes removed.
     */
    public static String formatDuration(long millis) {
        return millis >= 3600000 ? formatDurationHms(millis) : formatDuration((int) millis);
    }

    public static String formatDuration(int millis) {
        long duration = millis;
        if (millis >= 3600000) {
            return formatDurationHms(duration);
        }
        TimeUnit unit = TimeUnit.MILLISECONDS;
        return String.format("%02d:%02d",
                unit.toMinutes(duration) - TimeUnit.HOURS.toMinutes(unit.toHours(duration)),
                unit.toSeconds(duration) - TimeUnit.MINUTES.toSeconds(unit.toMinutes(duration)));
    }

    /**
     * 3725000 ms gives 01:02:05. Hours are not capped, so 100 hours prints as 100:00:00.
     */
    public static String formatDurationHms(long millis) {
        TimeUnit unit = TimeUnit.MILLISECONDS;
        return String.format("%02d:%02d:%02d", unit.toHours(millis),
                unit.toMinutes(millis) - TimeUnit.HOURS.toMinutes(unit.toHours(millis)),
                unit.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(unit.toMinutes(millis)));
    }

    /**
     * Day-of-month numbers are compared only within the same month. The same day gives "Today "
     * with a trailing space, one day earlier gives "Yesterday", and two to four days earlier gives
     * the weekday name; with today the 10th, the 7th gives the weekday alone. A date in an earlier
     * month skips these cases and gets weekday, day and month, plus the year when the year
     * differs.
     */
    public static String getFormattedDate(Calendar calendar) {
        Calendar now = Calendar.getInstance();
        if (now.get(Calendar.DAY_OF_MONTH) == calendar.get(Calendar.DAY_OF_MONTH) && now.get(Calendar.MONTH) == calendar.get(Calendar.MONTH)
                && now.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)) {
            return "Today ";
        }
        if (now.get(Calendar.DAY_OF_MONTH) - calendar.get(Calendar.DAY_OF_MONTH) == 1 && now.get(Calendar.MONTH) == calendar.get(Calendar.MONTH)
                && now.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)) {
            return "Yesterday";
        }
        if (now.get(Calendar.DAY_OF_MONTH) - calendar.get(Calendar.DAY_OF_MONTH) > 1 && now.get(Calendar.DAY_OF_MONTH) - calendar.get(Calendar.DAY_OF_MONTH) < 5
                && now.get(Calendar.MONTH) == calendar.get(Calendar.MONTH)
                && now.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)) {
            return DateFormat.format("EEEE", calendar).toString();
        }
        if (now.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)) {
            return DateFormat.format("EEEE, dd MMM", calendar).toString();
        }
        return DateFormat.format("EEEE, dd MMM yyyy", calendar).toString();
    }

    /**
     * Same thresholds and truncation as formatBigCount, on a primitive and without an error path.
     */
    public static String formatCount(long likes) {
        if (likes < 10000) {
            return "" + likes;
        } else if (likes < 1000000) {
            return (likes / 1000) + "K";

        } else if (likes < 1000000000) {
            return (likes / 1000000) + "M";

        } else return (likes / 1000000000) + "B";


    }

    /**
     * The figures are this process's Java heap as reported by Runtime, not device RAM, in bytes
     * and ordered free, total, used. If the lookup fails, used stays -1 and the other two stay 0.
     */
    public static long[] getMemoryInfo() {
        long usedMemory = -1L;
        long totalMemory = 0;
        long freeMemory = 0;
        try {
            final Runtime info = Runtime.getRuntime();
            freeMemory = info.freeMemory();
            totalMemory = info.totalMemory();
            usedMemory = totalMemory - freeMemory;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new long[]{freeMemory, totalMemory, usedMemory};
    }

    /**
     * getMemoryInfo is called three times, so the three memory lines can come from different
     * moments and need not add up exactly.
     */
    public static String getDeviceInfo() {

        String model = Build.MODEL;
        String device = Build.DEVICE;
        String displ = Build.DISPLAY;
        String OS_Version = System.getProperty("os.version");
        String apiLevel = Build.VERSION.SDK;
        String product = Build.PRODUCT;

        return "Modal:-" + model + "\n"
                + "Device:-" + device + "\n"
                + "Display:-" + displ + "\n"
                + "OS:-" + OS_Version + "\n"
                + "API Level:-" + apiLevel + "\n"
                + "product:-" + product + "\n"
                + "Total memory:-" + getMemoryInfo()[1] + "\n"
                + "Free memory:-" + getMemoryInfo()[0] + "\n"
                + "Used memory:-" + getMemoryInfo()[2];

    }

    /**
     * List form of getDeviceInfo with one labeled entry per item; the three memory entries are
     * again separate snapshots.
     */
    public static ArrayList getDeviceInfoList() {

        String model = Build.MODEL;
        String device = Build.DEVICE;
        String display = Build.DISPLAY;
        String OS_Version = System.getProperty("os.version");
        String apiLevel = Build.VERSION.SDK;
        String product = Build.PRODUCT;

        ArrayList<String> deviceInfo = new ArrayList<>();
        deviceInfo.add("Model: " + model);
        deviceInfo.add("Device: " + device);
        deviceInfo.add("Display: " + display);
        deviceInfo.add("OS Version: " + OS_Version);
        deviceInfo.add("API Level: " + apiLevel);
        deviceInfo.add("Product: " + product);
        deviceInfo.add("Total Memory: " + getMemoryInfo()[1]);
        deviceInfo.add("Free Memory: " + getMemoryInfo()[0]);
        deviceInfo.add("Used Memory: " + getMemoryInfo()[2]);

        return deviceInfo;
    }

    /**
     * Scans every network, not only the active one, and returns true if any is in the CONNECTED
     * state.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cmgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (cmgr == null) {
            return false;
        }

        NetworkInfo[] netInfo = cmgr.getAllNetworkInfo();
        if (netInfo != null) {
            for (int i = 0; i < netInfo.length; i++)
                if (netInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
        }
        return false;
    }

    /**
     * Computes premium state and writes both static flags that the cheaper getters read. A stored
     * token with state 1 together with the YOYO_DONE flag wins outright. Otherwise both flags come
     * from the AppUtils validity check. Only if that says not premium can a cached DISABLE_ALL_ADS
     * value turn isPremium on, and hasValidPremium is left untouched. A null context returns false
     * and leaves the flags as they were.
     */
    public static boolean isPremiumUser() {
        return isPremiumUser(ThemeAppContextImpl.Companion.getAppContext());
    }

    public static boolean isPremiumUser(Context context) {
        if (context != null) {
            boolean isYoyoDone = AppThemePrefrences.getBoolean(context, "YOYO_DONE");
            String yoyoToken = AppThemePrefrences.getString(context, "PYO_TOKN");
            int yoyoState = AppThemePrefrences.getIntWithDefault(context, "PYO_STATE", -1);

            if (!TextUtils.isEmpty(yoyoToken)&& yoyoState == 1 && isYoyoDone) {
                AppThemePrefrences.isPremium = true;
                AppThemePrefrences.hasValidPremium = true;
                return true;
            }


            AppThemePrefrences.hasValidPremium = AppThemePrefrences.isPremium = AppUtils.INSTANCE.hasPremiumValidity(context);


            if (!AppThemePrefrences.isPremium) {
                Object appPref = AppThemePrefrences.getCache().get("DISABLE_ALL_ADS");
                if (appPref != null) {
                    AppThemePrefrences.isPremium = (boolean) appPref;
                }
            }

            return AppThemePrefrences.isPremium;
        }
        return false;
    }

    /**
     * True only on Android 11 and later for users not marked IS_OLD_USER. The cache is read first
     * and the stored value second, and the user counts as new when neither is available.
     */
    public static boolean isNewUserOnAndroid11(Context context) {
        Object appPref = AppThemePrefrences.getCache().get("IS_OLD_USER");
        boolean isOldUser;
        if (appPref != null) {
            isOldUser = (boolean) appPref;
        } else if (context != null) {
            isOldUser = AppThemePrefrences.getBooleanWithDefault(context, "IS_OLD_USER", false);
            AppThemePrefrences.getCache().put("IS_OLD_USER", isOldUser);
        } else {
            isOldUser = false;
        }
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !isOldUser;
    }

    /**
     * Loads the font once per process from the asset path held in a string resource. Later calls
     * keep the first typeface, even when given another context.
     */
    public static void loadPrimaryTypeface(Context context) {
        if (primaryTypeface == null) {
            String primaryFontPath = context.getResources().getString(R.string.text_1_path);
            primaryTypeface = Typeface.createFromAsset(context.getAssets(), primaryFontPath);
        }
    }

    /**
     * AD_FREE_TIME holds an end time, and ad-free lasts while now is before it. A missing key
     * defaults to the current time, which is not before itself, so the answer is false.
     */
    public static boolean isAdFreeActive(Context context) {
        long startTime = AppThemePrefrences.getLongWithDefault(context, "AD_FREE_TIME", System.currentTimeMillis());
        long currentTime = System.currentTimeMillis();

        return currentTime < startTime;
    }

    /**
     * True while the direct ad-free window is open. It is also true while the remote rewarded
     * config is enabled and the last reward falls within its free hours: with 2 free hours the
     * window is 7,200,000 ms after MAIN_REWARDED_FREE_TIME. A stored reward time of 0 puts now far
     * outside any such window.
     */
    public static Boolean isRewardedAdFreeActive(Context context) {
        if (context == null) {
            return false;
        }
        if (isAdFreeActive(context)) {
            return true;
        }
        RewardedAdData rewardedAdData = RemotConfigUtils.getRewardedAdData(context);
        if (rewardedAdData != null && rewardedAdData.isEnabled()) {
            long freeHours = rewardedAdData.getFreeHours();
            long rewardTime = AppThemePrefrences.getLongWithDefault(context, "MAIN_REWARDED_FREE_TIME", 0L);
            if (System.currentTimeMillis() - rewardTime <= TimeUnit.HOURS.toMillis(freeHours)) {
                return true;
            }
            // Reset the watched-ads counter once it reaches the configured maximum
            if (AppThemePrefrences.getLongWithDefault(context, "REWARDED_AD_COUNT", 0L) >= rewardedAdData.getMaxAdCount()) {
                AppThemePrefrences.putLong(context, "REWARDED_AD_COUNT", 0L);
            }
            return false;
        }
        return false;
    }


    /**
     * Returns the versionCode of the fixed package, or 101 when that package is absent; other
     * exceptions reach the caller.
     */
    public static int getVideoCreatorVersionCode(PackageManager packageManager) {
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo("com.videomaster.editor", 0);
            Log.d("versioncode", packageInfo.versionName);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 101;
        }
    }

    public static String trashOpenIndexKey = "TRASH_OPEN_INDEX";
    /**
     * Last theme id resolved by getThemeId, and also assigned by setAppTheme. It is returned
     * unchanged when neither the cache nor a context is available.
     */
    private static int currentThemeId;

    public static int pageSize = 1000;

    public static boolean isActivityRunning;
    /**
     * Cleared when the notification permission sheet opens its follow-up screen.
     */
    public static boolean isRewardShown;
    public static boolean isRefreshRequired;
    public static int selectedPosition;
    public static long lastActionTimestamp;
    public static boolean isInitialized;
    public static boolean isPendingAction;

    public static int fadeInAnimation = R.anim.fade_in;

    public static int defaultRequestCode = 910;
    public static long adRetryCount = 10;
    public static long rewardedAdRetryCount = 2;

    public static String feedbackEmail = "feedback@mail.example";
    public static String networkStreamFeedbackSubject = "Network Stream Feedback";
    public static String playerFeedbackSubject = "Player Feedback";

    public static long unsetTimestamp = -1;

    public static boolean isDialogShowing = false;
    /**
     * Set once the notification permission sheet has been built, even if show() failed.
     */
    public static boolean isNotificationDialogShown = false;
    public static long lastRewardTime = 0;

    public static boolean isDefaultLocale = false;
    public static int lastResultCode = -1;
    public static boolean isThemeLoaded = false;
    public static int lastThemeIndex = 0;

    public static boolean isAdLoading = false;

    /**
     * Request code used for both intents launched by openYoutubeVideo.
     */
    public static int youtubeRequestCode = 8654;

    /**
     * paidImpressionCount, paidCurrencyCode and totalPaidRevenue are updated by logPaidImpression
     * only for rewarded and interstitial impressions with a positive value. Revenue is summed in
     * currency units, not micros.
     */
    public static int paidImpressionCount = 0;

    public static String paidCurrencyCode = null;

    public static double totalPaidRevenue = 0.0;

    /**
     * logPaidImpression compares adFormat against rewardedAdType and interstitialAdType with
     * Objects.equals, so callers must pass these exact strings for revenue to be counted.
     */
    public static String appOpenAdType = "app_open";
    public static String interstitialAdType = "interstitial";
    public static String rewardedAdType = "rewarded";

    public static String nativeAdType = "native";
    public static String bannerAdType = "banner";
    public static Typeface customTypeface = null;
    public static Typeface primaryTypeface = null;

    public static final String[] themeColors = {"#ffffff", "#4161b2", "#f47453", "#6195ED", "#A76d9b", "#ffe8da",
            "#ffcc00", "#4d3d83", "#6E967D", "#ff9700", "#00FF7F", "#F34723", "#E5841B", "#9C5871", "#78A828",
            "#F57584", "#CD8429", "#FA9D5A", "#40A860", "#FBB2A3", "#ebed9f", "#C02B18", "#FE4C40", "#DBDBDB",
            "#747D83"};

    public static int[] themeBackgrounds = {R.drawable.theme1, R.drawable.gr_theme2, R.drawable.gradient_41,
            R.drawable.dark_3, R.drawable.gradient_10, R.drawable.gradient_12, R.drawable.gr_theme7,
            R.drawable.gradient_39, R.drawable.gr_theme10, R.drawable.gr_theme11, R.drawable.gr_theme12,
            R.drawable.gr_theme13, R.drawable.gr_theme14, R.drawable.gr_theme15, R.drawable.gr_theme16,
            R.drawable.gr_theme17, R.drawable.gr_theme18, R.drawable.gr_theme19, R.drawable.gr_theme50,
            R.drawable.im_theme_green, R.drawable.gr_theme20, R.drawable.title3, R.drawable.title4,
            R.drawable.title5, R.drawable.gr_theme21, R.drawable.title7, R.drawable.title8, R.drawable.title9,
            R.drawable.title10, R.drawable.title11, R.drawable.title12, R.drawable.title13, R.drawable.title14,
            R.drawable.title15, R.drawable.title16, R.drawable.title17, R.drawable.title18};

    public static int[] languageFlags = {
            R.drawable.ic_flag_us, R.drawable.flag_indonesia, R.drawable.flag_spain, R.drawable.flag_thailand,
            R.drawable.ic_flag_france, R.drawable.ic_flag_portugal, R.drawable.ic_flag_saudi_arabia,
            R.drawable.ic_flag_india, R.drawable.ic_flag_rusia, R.drawable.flag_malaysia,
            R.drawable.ic_flag_romania, R.drawable.ic_flag_italy, R.drawable.ic_flag_china,
            R.drawable.ic_flag_taiwan_province_of_china, R.drawable.ic_flag_germany,
            R.drawable.ic_flag_south_africa, R.drawable.flag_bangladesh, R.drawable.ic_flag_japan,
            R.drawable.ic_flag_india, R.drawable.flag_kenya, R.drawable.ic_flag_south_africa,
            R.drawable.flag_pakistan, R.drawable.ic_flag_israel, R.drawable.flag_south_korea,
            R.drawable.ic_flag_czech_republic, R.drawable.ic_flag_poland, R.drawable.ic_flag_greek,
            R.drawable.ic_flag_hungary, R.drawable.ic_flag_netherlands, R.drawable.flag_turkey,
            R.drawable.flag_ukraine, R.drawable.flag_sweden, R.drawable.flag_vietnam,
            R.drawable.ic_flag_philippines, R.drawable.ic_flag_india, R.drawable.ic_flag_india,
            R.drawable.ic_flag_india, R.drawable.ic_flag_india, R.drawable.ic_flag_india,
            R.drawable.ic_flag_india, R.drawable.flag_azerbaizan, R.drawable.catalan, R.drawable.ic_flag_denmark,
            R.drawable.ic_flag_estonia, R.drawable.basque, R.drawable.flag_croatia, R.drawable.ic_flag_latvia,
            R.drawable.ic_flag_norway, R.drawable.flag_albania, R.drawable.flag_slovakia,
            R.drawable.flag_slovenia, R.drawable.ic_flag_finland, R.drawable.ic_flag_philippines,
            R.drawable.ic_flag_belarus, R.drawable.ic_flag_bulgaria, R.drawable.flag_serbia, R.drawable.tatar,
            R.drawable.flag_iran, R.drawable.kurdish, R.drawable.flag_nepal, R.drawable.ic_flag_india,
            R.drawable.ic_flag_india, R.drawable.lao, R.drawable.flag_myanmar};

    /**
     * Reads the stored language code: "pt_br" becomes language pt with region BR, while "fr"
     * becomes language fr alone. A null or empty value leaves the configuration unchanged. Only
     * the Resources of the given context are updated, through updateConfiguration, and any error
     * is logged and ignored.
     */
    public static void applyLocale(Context context) {
        try {
            Resources res = context.getResources();
            DisplayMetrics dm = res.getDisplayMetrics();
            Configuration conf = res.getConfiguration();
            String value = AppThemePrefrences.getLanguage(context);
            if (value == null || value.equalsIgnoreCase("")) {
                return;
            }
            String[] valueSplit = value.split("_");
            if (valueSplit.length > 1) {
                conf.locale = new Locale(valueSplit[0], valueSplit[1].toUpperCase());
            } else {
                conf.locale = new Locale(value.toLowerCase());
            }
            res.updateConfiguration(conf, dm);
        } catch (Throwable e) {
            Log.d("Error ", e.toString());
        }
    }

    /**
     * Filled lazily by getProfileImageMap and null until its first call.
     */
    static HashMap profileImageResources;

    /**
     * Ids up to 35 that count as available. isAvailableTheme and isValueInArray also accept every
     * id above 35.
     */
    public static final int[] AVAILABLE_THEMES = {1, 3, 4, 7, 9, 11, 13, 14, 18, 21, 22, 24, 25, 26, 27, 28, 29, 30,
            31, 32, 33, 34, 35, 36, 37, 38, 39, 40, 41, 42, 43, 44};

    // Checks whether a theme ID is in the given array; IDs above 35 always count
    public static boolean isValueInArray(int[] availableIds, int providedIndex) {
        // For example, providedIndex 40 is true whatever the array holds.
        if (providedIndex > 35) return true;
        for (int id : availableIds) {
            if (id == providedIndex) {
                return true;
            }
        }
        return false;
    }


    /**
     * Requests the permissions for this API level from getAudioPermissions under code 120. A
     * destroyed activity does nothing, and failures are swallowed.
     */
    public static void requestAudioPermissions(Activity mActivity) {
        try {
            if (isActivityAlive(mActivity)) {
                ActivityCompat.requestPermissions(mActivity, getAudioPermissions(), 120);
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Requests the tiered set from getMediaPermissions under the shared code 120.
     */
    public static void requestVideoPermissions(Activity mActivity) {
        try {
            if (isActivityAlive(mActivity)) {
                ActivityCompat.requestPermissions(mActivity, getMediaPermissions(), 120);
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Uses its own request code 7654, distinct from the storage code 120.
     */
    public static void requestNotificationPermission(Activity mActivity) {
        try {
            if (isActivityAlive(mActivity)) {
                ActivityCompat.requestPermissions(mActivity, getNotificationPermissions(), 7654);
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Lets callers request any permission set under code 120. Nothing happens for a destroyed
     * activity.
     */
    public static void requestPermissionsSafe(Activity mActivity, String[] permissions) {
        try {
            if (isActivityAlive(mActivity)) {
                ActivityCompat.requestPermissions(mActivity, permissions, 120);
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Acts only on Android 11 and later, and only when all-files access is missing. It opens the
     * per-app settings page with the caller's requestCode. If that launch throws, it falls back to
     * the general settings list with the fixed code 123, so the result then arrives under a
     * different code.
     */
    public static void requestAllFilesAccess(Activity activity, int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            try {
                if (!Environment.isExternalStorageManager()) {
                    Intent intent = new Intent("android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION");
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.setData(Uri.parse("package:" + activity.getPackageName()));
                    activity.startActivityForResult(intent, requestCode);
                }
            } catch (Exception e) {
                try {
                    Intent intent = new Intent();
                    intent.setAction("android.settings.MANAGE_ALL_FILES_ACCESS_PERMISSION");
                    activity.startActivityForResult(intent, 123);
                } catch (Exception ignored) {
                }
            }
        }
    }

    public static String[] getNotificationPermissions() {
        //for notification permission


        return new String[]{Manifest.permission.POST_NOTIFICATIONS};

    }

    /**
     * Returns 0 for a destroyed activity or when no value is stored.
     */
    public static int getMusicScreenTheme(Activity activity) {
        if (isActivityAlive(activity)) {
            return AppThemePrefrences.getIntWithDefault(activity, "MUSIC_SCREEN_THEME", 0);
        }
        return 0;
    }

    /**
     * A cached Integer wins. Otherwise the stored int is read and cached. currentThemeId is
     * updated as a side effect, and with no cache entry and a null context the previous value is
     * returned.
     */
    public static int getThemeId(Context context) {
        Object appPref = AppThemePrefrences.getCache().get("THEME");
        if (appPref != null) {
            currentThemeId = (Integer) appPref;
        } else if (context != null) {
            currentThemeId = AppThemePrefrences.getInt(context, "THEME");
            AppThemePrefrences.getCache().put("THEME", currentThemeId);
        }
        return currentThemeId;
    }

    /**
     * Must run before the activity inflates views for setTheme to take effect. Night mode
     * short-circuits to the dark style and ignores the theme id; otherwise local night mode is
     * forced off and the id picks a style. From id 32 to 43 the style number is one higher than
     * the id. Ids 44 to 50 use the image styles, 62 and 63 also paint the window with the custom
     * image, 1009 to 1011 reuse the styles of 80 to 82, and unknown ids fall back to AppTheme0.
     */
    public static void setAppTheme(AppCompatActivity activity) {
        if (isNightMode(activity)) {
            activity.setTheme(R.style.DarkModeWithGradient);
            return;
        }
        try {
            if (isActivityAlive(activity)) {
                activity.getDelegate().setLocalNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            }
        } catch (Exception ignored) {
        }
        int themeId = getThemeId(activity);
        currentThemeId = themeId;
        switch (themeId) {
            case 0:
                // Theme 0 switches to RamadaanTheme when remote config enables it.
                if (RemotConfigUtils.isRamadanThemeEnabled(activity)) {
                    activity.setTheme(R.style.RamadaanTheme);
                    break;
                }
                activity.setTheme(R.style.AppTheme0);
                break;
            case 1:
                activity.setTheme(R.style.AppTheme1);
                break;
            case 2:
                activity.setTheme(R.style.AppTheme2);
                break;
            case 3:
                activity.setTheme(R.style.AppTheme3);
                break;
            case 4:
                activity.setTheme(R.style.AppTheme4);
                break;
            case 5:
                activity.setTheme(R.style.AppTheme5);
                break;
            case 6:
                activity.setTheme(R.style.AppTheme6);
                break;
            case 7:
                activity.setTheme(R.style.AppTheme7);
                break;
            case 8:
                activity.setTheme(R.style.AppTheme8);
                break;
            case 9:
                activity.setTheme(R.style.AppTheme9);
                break;
            case 10:
                activity.setTheme(R.style.AppTheme10);
                break;
            case 11:
                activity.setTheme(R.style.AppTheme11);
                break;
            case 12:
                activity.setTheme(R.style.AppTheme12);
                break;
            case 13:
                activity.setTheme(R.style.AppTheme13);
                break;
            case 14:
                activity.setTheme(R.style.AppTheme14);
                break;
            case 15:
                activity.setTheme(R.style.AppTheme15);
                break;
            case 16:
                activity.setTheme(R.style.AppTheme16);
                break;
            case 17:
                activity.setTheme(R.style.AppTheme17);
                break;
            case 18:
                activity.setTheme(R.style.AppTheme18);
                break;
            case 19:
                activity.setTheme(R.style.AppTheme19);
                break;
            case 20:
                activity.setTheme(R.style.AppTheme20);
                break;
            case 21:
                activity.setTheme(R.style.AppTheme21);
                break;
            case 22:
                activity.setTheme(R.style.AppTheme22);
                break;
            case 23:
                activity.setTheme(R.style.AppTheme23);
                break;
            case 24:
                activity.setTheme(R.style.AppTheme24);
                break;
            case 25:
                activity.setTheme(R.style.AppTheme25);
                break;
            case 26:
                activity.setTheme(R.style.AppTheme26);
                break;
            case 27:
                activity.setTheme(R.style.AppTheme27);
                break;
            case 28:
                activity.setTheme(R.style.AppTheme28);
                break;
            case 29:
                activity.setTheme(R.style.AppTheme29);
                break;
            case 30:
                activity.setTheme(R.style.AppTheme30);
                break;
            case 31:
                activity.setTheme(R.style.AppTheme31);
                break;
            case 32:
                activity.setTheme(R.style.AppTheme33);
                break;
            case 33:
                activity.setTheme(R.style.AppTheme34);
                break;
            case 34:
                activity.setTheme(R.style.AppTheme35);
                break;
            case 35:
                activity.setTheme(R.style.AppTheme36);
                break;
            case 36:
                activity.setTheme(R.style.AppTheme37);
                break;
            case 37:
                activity.setTheme(R.style.AppTheme38);
                break;
            case 38:
                activity.setTheme(R.style.AppTheme39);
                break;
            case 39:
                activity.setTheme(R.style.AppTheme40);
                break;
            case 40:
                activity.setTheme(R.style.AppTheme41);
                break;
            case 41:
                activity.setTheme(R.style.AppTheme42);
                break;
            case 42:
                activity.setTheme(R.style.AppTheme43);
                break;
            case 43:
                activity.setTheme(R.style.AppTheme44);
                break;
            case 44:
                activity.setTheme(R.style.AppThemeImage1);
                break;
            case 45:
                activity.setTheme(R.style.AppThemeImage2);
                break;
            case 46:
                activity.setTheme(R.style.AppThemeImage3);
                break;
            case 47:
                activity.setTheme(R.style.AppThemeImage4);
                break;
            case 48:
                activity.setTheme(R.style.AppThemeImage5);
                break;
            case 49:
                activity.setTheme(R.style.AppThemeImage6);
                break;
            case 50:
                activity.setTheme(R.style.AppThemeImage7);
                break;
            case 51:
                activity.setTheme(R.style.AppTheme45);
                break;
            case 52:
                activity.setTheme(R.style.AppTheme46);
                break;
            case 53:
                activity.setTheme(R.style.AppTheme47);
                break;
            case 54:
                activity.setTheme(R.style.AppTheme48);
                break;
            case 55:
                activity.setTheme(R.style.AppTheme49);
                break;
            case 56:
                activity.setTheme(R.style.AppTheme50);
                break;
            case 57:
                activity.setTheme(R.style.AppTheme51);
                break;
            case 58:
                activity.setTheme(R.style.AppTheme52);
                break;
            case 59:
                activity.setTheme(R.style.AppTheme53);
                break;
            case 60:
                activity.setTheme(R.style.AppTheme54);
                break;
            case 61:
                activity.setTheme(R.style.AppTheme55);
                break;
            // For 62 the window background is set before setTheme, and for 63 after it. Both read
            // the image path through getCustomThemeDrawable with the application context.
            case 62: {
                Drawable background = getCustomThemeDrawable(activity.getApplicationContext());
                activity.getWindow().setBackgroundDrawable(background);
                activity.setTheme(R.style.AppTheme63);
                break;
            }
            case 63: {
                activity.setTheme(R.style.AppTheme64);
                Drawable background = getCustomThemeDrawable(activity.getApplicationContext());
                activity.getWindow().setBackgroundDrawable(background);
                break;
            }
            case 64:
                activity.setTheme(R.style.AppTheme56);
                break;
            case 65:
                activity.setTheme(R.style.AppTheme57);
                break;
            case 66:
                activity.setTheme(R.style.AppTheme58);
                break;
            case 67:
                activity.setTheme(R.style.AppTheme59);
                break;
            case 68:
                activity.setTheme(R.style.AppTheme60);
                break;
            case 69:
                activity.setTheme(R.style.AppTheme61);
                break;
            case 70:
                activity.setTheme(R.style.AppTheme62);
                break;
            case 71:
                activity.setTheme(R.style.PAppTheme1);
                break;
            case 72:
                activity.setTheme(R.style.PAppTheme2);
                break;
            case 73:
                activity.setTheme(R.style.PAppTheme3);
                break;
            case 74:
                activity.setTheme(R.style.PAppTheme4);
                break;
            case 75:
                activity.setTheme(R.style.PAppTheme5);
                break;
            case 76:
                activity.setTheme(R.style.PAppTheme6);
                break;
            case 77:
                activity.setTheme(R.style.PAppTheme7);
                break;
            case 78:
                activity.setTheme(R.style.PAppTheme8);
                break;
            case 79:
                activity.setTheme(R.style.PAppTheme9);
                break;
            case 80:
                activity.setTheme(R.style.PAppTheme10);
                break;
            case 81:
                activity.setTheme(R.style.PAppTheme11);
                break;
            case 82:
                activity.setTheme(R.style.PAppTheme12);
                break;
            case 1009:
                activity.setTheme(R.style.PAppTheme10);
                break;
            case 1010:
                activity.setTheme(R.style.PAppTheme11);
                break;
            case 1011:
                activity.setTheme(R.style.PAppTheme12);
                break;
            default:
                activity.setTheme(R.style.AppTheme0);
                break;
        }
    }

    /**
     * The width in dp is pixels divided by density, so 1080 px at density 3 gives 360. Any error
     * falls back to the fixed BANNER size.
     */
    public static AdSize getAdaptiveBannerSize(Activity activity) {
        try {
            Display display = activity.getWindowManager().getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);
            int adWidth = (int) (metrics.widthPixels / metrics.density);
            return AdSize.getPortraitAnchoredAdaptiveBannerAdSize(activity.getApplicationContext(), adWidth);
        } catch (Exception e) {
            return AdSize.BANNER;
        }
    }

    /**
     * Needs a scheme that URL recognises and text that also parses as a URI. A bare host name
     * without a scheme fails with an exception and returns false.
     */
    public static boolean isValidUrl(String url) {
        try {
            new URL(url).toURI();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Builds the store listing address from this app's package name.
     */
    public static String getPlayStoreUrl(Activity activity) {
        try {
            return "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
        } catch (Exception e) {
            return "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
        }
    }

    /**
     * Reads the whole asset into a buffer sized by available() and decodes it as UTF-8. An
     * IOException, such as a missing asset, returns null.
     */
    public static String loadDefaultPackJson(Activity activity) {
        try {
            InputStream stream = activity.getAssets().open("DefaultPackJsonData");
            byte[] buffer = new byte[stream.available()];
            stream.read(buffer);
            stream.close();
            return new String(buffer, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same read as loadDefaultPackJson, for the genres asset.
     */
    public static String loadGenresJson(Activity activity) {
        try {
            InputStream stream = activity.getAssets().open("GenresJsonData");
            byte[] buffer = new byte[stream.available()];
            stream.read(buffer);
            stream.close();
            return new String(buffer, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Looks up the framework dimension by name. It reports the configured size without checking
     * whether a bar is shown, and 0 when the resource is not found.
     */
    public static int getNavigationBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    /**
     * Looks up the MediaStore video row whose _data equals the file path and returns its content
     * URI. If there is no row but the file exists, a row is inserted and its new URI returned.
     * Otherwise, or on any exception, a toast is shown and null returned.
     */
    public static Uri getVideoContentUri(Context context, File file) {
        Cursor cursor = null;
        try {
            String filePath = file.getAbsolutePath();
            String[] selectionArgs = new String[]{filePath};
            ContentResolver contentResolver = context.getContentResolver();
            Uri contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            cursor = contentResolver.query(contentUri, new String[]{"_id"}, "_data=? ", selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int id = cursor.getInt(cursor.getColumnIndex("_id"));
                return Uri.withAppendedPath(contentUri, "" + id);
            }
            if (file.exists()) {
                ContentValues values = new ContentValues();
                values.put("_data", filePath);
                return context.getContentResolver().insert(contentUri, values);
            }
            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, "File can't delete.", Toast.LENGTH_SHORT).show());
            return null;
        } catch (Exception e) {
            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, "File can't delete.", Toast.LENGTH_SHORT).show());
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Activities go through UtilsKt.runWithActivity and other contexts through
     * UtilsKt.runInBackground. Each lambda returns null to satisfy the Kotlin function type it is
     * passed as.
     */
    public static void trackPaidImpression(Context context, AdValue adValue, String adUnit, ResponseInfo responseInfo, String adFormat, Object extra) {
        if (context instanceof FragmentActivity) {
            UtilsKt.runWithActivity((FragmentActivity) context, () -> {
                logPaidImpression(context, adValue, adUnit, responseInfo, adFormat, extra);
                return null;
            });
            return;
        }
        UtilsKt.runInBackground(() -> {
            logPaidImpression(context, adValue, adUnit, responseInfo, adFormat, extra);
            return null;
        });
    }

    /**
     * Logs nothing unless context, value, ad unit and response info are all present. Micros are
     * converted to currency units, so 2500 micros gives 0.0025.
     */
    private static void logPaidImpression(Context context, AdValue adValue, String adUnit, ResponseInfo responseInfo, String adFormat, Object extra) {
        if (context != null && adValue != null && adUnit != null && responseInfo != null) {
            try {
                Bundle bundle = new Bundle();
                bundle.putDouble("value", adValue.getValueMicros() / 1E06);
                bundle.putString("currency", adValue.getCurrencyCode());
                bundle.putInt("precision", adValue.getPrecisionType() == null ? 0 : adValue.getPrecisionType().ordinal());
                bundle.putString("ad_unit", adUnit);
                bundle.putString("ad_format", adFormat);
                String adNetwork = "";
                // Bidding unless a successful adapter response comes from a waterfall source
                boolean isBidding = true;
                // adNetwork ends as the name of the last successful adapter, unless a successful
                // adapter's source name contains waterfall; there the loop stops and the mediation
                // type flips.
                for (AdapterResponseInfo adapterResponse : responseInfo.getAdapterResponses()) {
                    if (adapterResponse.getAdError() == null) {
                        adNetwork = adapterResponse.getAdSourceName();
                        if (adapterResponse.getAdSourceName().toLowerCase().contains("waterfall")) {
                            isBidding = false;
                            break;
                        }
                    }
                }
                if (isBidding) {
                    bundle.putString("mediation_type", "bidding");
                } else {
                    bundle.putString("mediation_type", "waterfall");
                }
                if (responseInfo.getLoadedAdapterResponseInfo() != null) {
                    bundle.putString("ad_source", responseInfo.getLoadedAdapterResponseInfo().getAdapterClassName());
                    // A zero or negative value is reported to Crashlytics with the network
                    // details, and the later check keeps it out of the paid_ad_impression event.
                    if (adValue.getValueMicros() <= 0L) {
                        FirebaseCrashlytics.getInstance().recordException(new AdTrackingException("Ad Value is 0, isBidding =  "
                                + isBidding + ", adNetwork = " + adNetwork + ", "
                                + responseInfo.getLoadedAdapterResponseInfo().getAdapterClassName()));
                    }
                }
                if (adValue.getValueMicros() > 0L) {
                    FirebaseAnalyticsUtils.logEventWithBundle(context, "paid_ad_impression", bundle);
                    // Only rewarded and interstitial formats reach the static counters; every
                    // other format returns right after the analytics event.
                    if (!Objects.equals(adFormat, rewardedAdType) && !Objects.equals(adFormat, interstitialAdType)) {
                        return;
                    }
                    paidImpressionCount++;
                    totalPaidRevenue += adValue.getValueMicros() / 1E06;
                    paidCurrencyCode = adValue.getCurrencyCode();
                }
            } catch (Throwable e) {
                FirebaseCrashlytics.getInstance().log("ad tracking failed " + e);
            }
        }
    }

    /**
     * sizes holds megabytes and needs at least three entries. The selection is kept in bytes
     * inside a one-element array so the click lambdas can change it; 100 MB becomes 104857600.
     * Only Done reports the selection to the listener, and close discards it.
     */
    public static void showFileSizeSelector(Activity activity, FileSizeSelectorListener listener, int[] sizes, long selectedSize) {
        BottomSheetDialog dialog = new BottomSheetDialog(activity);
        long[] currentSize = {selectedSize};
        View view = activity.getLayoutInflater().inflate(R.layout.layout_file_size_selector, null);
        dialog.setContentView(view);
        TextView sizeText1 = view.findViewById(R.id.tv_size_1);
        TextView doneButton = view.findViewById(R.id.tv_done);
        TextView sizeText2 = view.findViewById(R.id.tv_size_2);
        TextView sizeText3 = view.findViewById(R.id.tv_size_3);
        CheckView checkView1 = view.findViewById(R.id.checkview_size_1);
        CheckView checkView2 = view.findViewById(R.id.checkview_size_2);
        CheckView checkView3 = view.findViewById(R.id.checkview_size_3);
        LinearLayout sizeRow1 = view.findViewById(R.id.ll_size_1);
        LinearLayout sizeRow2 = view.findViewById(R.id.ll_size_2);
        LinearLayout sizeRow3 = view.findViewById(R.id.ll_size_3);
        ImageView closeButton = view.findViewById(R.id.img_close);
        sizeText1.setText(activity.getString(R.string.larger_than) + sizes[0] + " MB");
        sizeText2.setText(activity.getString(R.string.larger_than) + sizes[1] + " MB");
        sizeText3.setText(activity.getString(R.string.larger_than) + sizes[2] + " MB");
        sizeRow1.setOnClickListener(v -> {
            // sizes[0] * 1024 is int arithmetic; the trailing 1024L widens the product to long.
            currentSize[0] = sizes[0] * 1024 * 1024L;
            updateFileSizeSelection(sizes, currentSize[0], sizeText1, sizeText2, sizeText3, checkView1, checkView2, checkView3);
        });
        sizeRow2.setOnClickListener(v -> {
            currentSize[0] = sizes[1] * 1024 * 1024L;
            updateFileSizeSelection(sizes, currentSize[0], sizeText1, sizeText2, sizeText3, checkView1, checkView2, checkView3);
        });
        sizeRow3.setOnClickListener(v -> {
            currentSize[0] = sizes[2] * 1024 * 1024L;
            updateFileSizeSelection(sizes, currentSize[0], sizeText1, sizeText2, sizeText3, checkView1, checkView2, checkView3);
        });
        doneButton.setOnClickListener(v -> {
            listener.onSizeSelected(currentSize[0]);
            dialog.dismiss();
        });
        closeButton.setOnClickListener(v -> dialog.dismiss());
        updateFileSizeSelection(sizes, selectedSize, sizeText1, sizeText2, sizeText3, checkView1, checkView2, checkView3);
        dialog.show();
    }

    /**
     * Checks the first two sizes in turn. Any other value, including one that matches none of the
     * three, checks the third box.
     */
    private static void updateFileSizeSelection(int[] sizes, long selectedSize, TextView sizeText1, TextView sizeText2,
            TextView sizeText3, CheckView checkView1, CheckView checkView2, CheckView checkView3) {
        if (sizes[0] * 1024 * 1024L == selectedSize) {
            checkView1.setChecked(true);
            checkView2.setChecked(false);
            checkView3.setChecked(false);
            return;
        }
        if (sizes[1] * 1024 * 1024L == selectedSize) {
            checkView1.setChecked(false);
            checkView2.setChecked(true);
            checkView3.setChecked(false);
            return;
        }
        checkView1.setChecked(false);
        checkView2.setChecked(false);
        checkView3.setChecked(true);
    }

    /**
     * The freed-space text is shown exactly as passed, with no formatting.
     */
    public static void showSpaceFreedBottomSheet(Activity activity, String freedSpace) {
        BottomSheetDialog dialog = new BottomSheetDialog(activity);
        View view = activity.getLayoutInflater().inflate(R.layout.layout_space_freed, null);
        dialog.setContentView(view);
        TextView freedSpaceText = view.findViewById(R.id.tv_freed_space);
        TextView okButton = view.findViewById(R.id.tv_ok);
        freedSpaceText.setText(freedSpace);
        okButton.setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    /**
     * The cursor must sit on a row that has _data, and on Android 10 and later a duration column
     * as well. Earlier versions use a duration of 0, which still passes the >= 0 test and shows as
     * 00:00. Size and date come from the file on disk, so a missing file shows 0.00 bytes and an
     * epoch-zero date.
     */
    public static void showFileProperties(Cursor cursor, Activity activity) {
        int duration;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            duration = cursor.getInt(cursor.getColumnIndexOrThrow("duration"));
        } else {
            duration = 0;
        }
        String path = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
        String fileName = StorageUtils.getFileNameFromPath(path);
        File file = new File(path);
        double fileSize = Double.parseDouble(String.valueOf(file.length()));
        Calendar modifiedDate = Calendar.getInstance();
        modifiedDate.setTime(new Date(file.lastModified()));
        ArrayList<KeyValueModel> properties = new ArrayList<>();
        properties.add(new KeyValueModel(activity.getResources().getString(R.string.File_name), fileName));
        if (duration >= 0) {
            properties.add(new KeyValueModel(activity.getResources().getString(R.string.duration), "" + formatDuration(duration)));
        }
        properties.add(new KeyValueModel(activity.getResources().getString(R.string.File_size), "" + formatFileSize(fileSize, 2)));
        properties.add(new KeyValueModel(activity.getResources().getString(R.string.location), path));
        properties.add(new KeyValueModel(activity.getResources().getString(R.string.Date), getFormattedDate(modifiedDate)));
        // A light-themed dialog lists the properties through KeyValueAdapter with an OK button
        // that does nothing beyond closing.
        androidx.recyclerview.widget.RecyclerView list = new androidx.recyclerview.widget.RecyclerView(activity);
        list.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(activity));
        list.setAdapter(new KeyValueAdapter(properties, Boolean.FALSE, Boolean.FALSE));
        int pad = (int) dpToPx(16, activity);
        list.setPadding(pad, pad / 2, pad, 0);
        new androidx.appcompat.app.AlertDialog.Builder(activity)
                .setTitle(R.string.properties)
                .setView(list)
                .setPositiveButton(R.string.ok, null)
                .show();
    }

    /**
     * The flag picks both the message and the retry path: after cancel, it requests Documents
     * folder access again or opens the media folder picker again.
     */
    public static void showTryAgainDialog(Activity activity, boolean isDocumentsAccess) {
        try {
            if (isActivityAlive(activity)) {
                Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                View view = activity.getLayoutInflater().inflate(R.layout.try_again_layout, null);
                dialog.setContentView(view);
                dialog.show();
                TextView dialogText = view.findViewById(R.id.dialog_text);
                if (dialogText != null) {
                    if (isDocumentsAccess) {
                        dialogText.setText(activity.getString(R.string.selected_folder_is_incorrect_please_try_again));
                    } else {
                        dialogText.setText(activity.getString(R.string.selected_folder_is_incorrect_please_update_whatapp));
                    }
                }
                view.findViewById(R.id.m_try_again_permission).setOnClickListener(v -> {
                    dialog.cancel();
                    if (isDocumentsAccess) {
                        requestDocumentsAccess(activity);
                        return;
                    }
                    requestWhatsappAccess(activity);
                });
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Title and message are set through dialog.findViewById after show(), when the dialog's
     * content exists. There is no catch, so a missing view throws to the caller.
     */
    public static void showAlertOk(Context context, String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.AlertDialogCustom1));
        View view = LayoutInflater.from(context).inflate(R.layout.ok_dialog, null);
        builder.setView(view);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        Dialog dialog = builder.create();
        dialog.show();
        ((TextView) dialog.findViewById(R.id.title)).setText(title);
        ((TextView) dialog.findViewById(R.id.message)).setText(message);
        View okButton = view.findViewById(R.id.okay);
        params.copyFrom(dialog.getWindow().getAttributes());
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.custom_border);
        okButton.setOnClickListener(v -> {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Reads the image path from a separate preference file and decodes a new drawable on every
     * call.
     */
    public static Drawable getCustomThemeDrawable(Context context) {
        SharedPreferences sharedpreferences = context.getSharedPreferences("THEME_PREFERENCE_FILE_", Context.MODE_PRIVATE);
        String path = sharedpreferences.getString("CUSTOM_THEME_IAMGE_PATH", "");
        return new BitmapDrawable(context.getResources(), path);
    }

    /**
     * Decodes bounds only, so no pixel memory is allocated. Returns (width, height), or null when
     * the file cannot be decoded.
     */
    public static Point getImageSize(String path) {

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int imageHeight = options.outWidth;
        int imageWidth = options.outHeight;
        if (imageHeight > 0 && imageWidth > 0) {
            return new Point(options.outWidth, options.outHeight);
        } else {
            return null;
        }
    }

    /**
     * Touching outside does not dismiss the sheet; the close view does.
     */
    public static void showSuccessBottomSheet(Activity mActivity, String successText) {
        BottomSheetDialog bottomSheet = new BottomSheetDialog(mActivity, R.style.BootomSheetDialogTheme);
        bottomSheet.setCanceledOnTouchOutside(false);
        View sheetView = mActivity.getLayoutInflater().inflate(R.layout.success_bottom_sheet, null);
        bottomSheet.setContentView(sheetView);
        TextView tv_success = sheetView.findViewById(R.id.tv_success);
        View img_close = sheetView.findViewById(R.id.img_close);
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheet.dismiss();
            }
        });
        tv_success.setText(successText);
        bottomSheet.show();
    }


    /**
     * Runs only on Android 11 and later. Opens the system folder picker on the primary volume with
     * the media folder from getDocumentUri preselected. Result code 1111 is shared with
     * requestWhatsappBusinessAccess, so the handler must tell the two apart by the returned URI,
     * e.g. with isWhatsAppTreeUri and isWhatsAppBusinessTreeUri.
     */
    public static void requestWhatsappAccess(Activity activity) {
        if (isAndroid11OrAbove()) {
            try {
                StorageManager sm = (StorageManager) activity.getSystemService(Context.STORAGE_SERVICE);
                StorageVolume volume = sm.getPrimaryStorageVolume();
                Intent intent = volume.createOpenDocumentTreeIntent();
                Uri targetUri = getDocumentUri(activity, "Android/media/com.whatsapp/WhatsApp/Media");
                intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, targetUri);
                activity.startActivityForResult(intent, 1111);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Creates the public Documents folder first so the picker has it to open at, logs the outgoing
     * URI, and uses result code 111111.
     */
    public static void requestDocumentsAccess(Activity activity) {
        if (isAndroid11OrAbove()) {
            try {
                File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
                if (!folder.exists()) {
                    folder.mkdirs();
                }
                StorageManager sm = (StorageManager) activity.getSystemService(Context.STORAGE_SERVICE);
                StorageVolume volume = sm.getPrimaryStorageVolume();
                Intent intent = volume.createOpenDocumentTreeIntent();
                Uri targetUri = getDocumentUri(activity, "Documents");
                Log.d("hider_path", "sent path_ " + targetUri.toString());
                intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, targetUri);
                activity.startActivityForResult(intent, 111111);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Same flow as requestWhatsappAccess, pointing at the business media folder and reusing result
     * code 1111.
     */
    public static void requestWhatsappBusinessAccess(Activity activity) {
        if (isAndroid11OrAbove()) {
            try {
                StorageManager sm = (StorageManager) activity.getSystemService(Context.STORAGE_SERVICE);
                StorageVolume volume = sm.getPrimaryStorageVolume();
                Intent intent = volume.createOpenDocumentTreeIntent();
                Uri targetUri = getDocumentUri(activity, "Android/media/com.whatsapp.w4b/WhatsApp Business/Media");
                intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, targetUri);
                activity.startActivityForResult(intent, 1111);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Takes the picker's initial URI for the primary volume, replaces /root/ with /tree/, and
     * appends an encoded colon followed by the path with its slashes encoded: "a/b" adds
     * "%3Aa%2Fb". It throws when the initial URI extra is absent, so callers wrap it in try.
     */
    public static Uri getTreeUri(Context context, String path) {
        path = path.replace("/", "%2F");
        StorageManager sm = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        StorageVolume volume = sm.getPrimaryStorageVolume();
        Intent intent = volume.createOpenDocumentTreeIntent();
        Uri uri = intent.getParcelableExtra(DocumentsContract.EXTRA_INITIAL_URI);
        String scheme = uri.toString();
        scheme = scheme.replace("/root/", "/tree/");
        scheme += "%3A" + path;
        uri = Uri.parse(scheme);
        return uri;
    }

    /**
     * Same construction as getTreeUri but with /document/, the form passed here as the picker's
     * EXTRA_INITIAL_URI.
     */
    public static Uri getDocumentUri(Context context, String path) {
        StorageManager sm = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        StorageVolume volume = sm.getPrimaryStorageVolume();
        Intent intent = volume.createOpenDocumentTreeIntent();
        Uri uri = intent.getParcelableExtra(DocumentsContract.EXTRA_INITIAL_URI);
        String scheme = uri.toString();
        scheme = scheme.replace("/root/", "/document/");
        path = path.replace("/", "%2F");
        scheme += "%3A" + path;
        uri = Uri.parse(scheme);
        return uri;
    }

    /**
     * False below Android 11, where the all-files access permission does not exist.
     */
    public final static boolean hasAllFilesAccess() {
        if (!isAndroid11OrAbove()) {
            return false;
        }
        return Environment.isExternalStorageManager();
    }

    // Names that callers use for the checks, settings and dialogs above.

    public static final String AD_FORMAT_INTERSTITIAL = "interstitial";
    public static final String AD_TYPE_INTERSTITIAL = "interstitial";
    public static final String INTERSTITIAL_AD_FORMAT = "interstitial";
    public static final String INTERSTITIAL_AD_TYPE = "interstitial";
    public static String interstitialAdFormat = "interstitial";
    public static String adPaidSource = "interstitial";
    public static String adPlacement = "interstitial";
    public static final String AD_FORMAT_NATIVE = "native";
    public static final String NATIVE_AD_FORMAT = "native";
    public static final String NATIVE_AD_TYPE = "native";
    public static final String MUSIC_NATIVE_AD_PRIMARY = "native";
    public static final String AD_TYPE_BANNER = "banner";
    public static final String BANNER_AD_TYPE = "banner";
    public static final String AD_TYPE_REWARDED = "rewarded";
    public static final String LYRICS_REWARDED_AD = "rewarded";
    public static final String RV_LYRICS = "rewarded";

    /**
     * TrashActivity opens the tab given under trashOpenIndexKey, so every caller's extra name is
     * that key.
     */
    public static final String EXTRA_TRASH_FROM = "TRASH_OPEN_INDEX";
    public static final String EXTRA_TRASH_TYPE = "TRASH_OPEN_INDEX";
    public static final String TRASH_OPEN_INDEX = "TRASH_OPEN_INDEX";
    public static final String TRASH_TYPE_KEY = "TRASH_OPEN_INDEX";
    public static final String MEDIA_TYPE_KEY = "TRASH_OPEN_INDEX";
    /**
     * The premium pack screen goes home on exit when started from a link, so both names are one key.
     */
    public static final String EXTRA_FROM_LINK = "GO_HOME";
    public static final String EXTRA_GO_HOME = "GO_HOME";
    public static final String EXTRA_FROM_REFERER = "FROM_REFERER";
    public static String openMainActivityAction = "open_main_activity";

    public static int THEME_REQUEST_CODE = defaultRequestCode;
    public static int feedbackRequestCode = defaultRequestCode;
    public static int color = defaultRequestCode;

    public static final int[] THEME_DEFAULT = AVAILABLE_THEMES;
    public static final int[] DEFAULT_THEME = AVAILABLE_THEMES;
    public static final int[] DARK_THEME = AVAILABLE_THEMES;
    public static final int[] specialThemeIds = AVAILABLE_THEMES;
    public static final int[] themeList = AVAILABLE_THEMES;
    public static int minCustomThemeId = 1000;

    public static final String[] THEME_COLORS = themeColors;
    public static final String[] THEME_COLOR_NAMES = {"White", "Blue", "Coral", "Cornflower", "Mauve", "Peach",
            "Yellow", "Indigo", "Sage", "Orange", "Spring Green", "Vermilion", "Amber", "Plum", "Olive",
            "Pink", "Bronze", "Apricot", "Green", "Salmon", "Cream", "Crimson", "Tomato", "Silver",
            "Slate"};
    public static int[] countryFlags = languageFlags;
    public static int[] flagDrawableIds = languageFlags;
    public static int imageLoadAnimation = fadeInAnimation;

    public static int MAX_MEDIA_TO_LOAD_AD = 3;
    public static int nativeAdPosition = 3;
    public static int homeAdPosition = 3;
    public static int adPositionOffset = 0;
    public static int defaultThemeIndex = 0;
    public static int nativeAdIndex = 0;
    public static long videoPlayCount = 0;
    public static long lastSyncTime = 0;
    public static long adBreakTimeSec = 0;
    public static long appOpenFrequencyCapSec = 0;
    public static long appOpenValidHours = 4;
    public static long minAdIntervalSeconds = 0;
    public static long adRetryLimit = 4;
    public static boolean appOpenBackFill = false;
    public static boolean isSubscribed = false;
    public static Object themeConfig;
    public static Typeface appTypeface;

    public static boolean isLoaded;
    public static boolean mobileAdsInitialize;
    public static boolean adShowing;
    public static boolean adsDisabled;
    public static boolean appOpenAdShown;
    public static boolean isAppOpenAdEnabled = true;
    public static boolean isAdEngineEnabled = true;
    public static boolean isFeatureEnabled;
    public static boolean isInterstitialLoaded;
    public static boolean isInterstitialShowing;
    public static boolean isInterstitialShown;
    public static boolean isRewardedLoaded;
    public static boolean isRewardedShown;
    public static boolean isCustomDialogShowing;
    public static boolean isNotificationPermissionShown;
    public static boolean notificationPromptShown;
    public static boolean isRateUsShown;
    public static boolean isFirstOpen;
    public static boolean firstActionOrVideoPlayed;
    public static boolean isPipActive;
    public static boolean isPlayerScreenOpen;
    public static boolean isBaseActivityAlive;
    public static boolean isCastConnected;
    public static boolean isSlidingPanelRequested;
    public static boolean isDarkModeForced;
    public static boolean isPremiumPending;
    public static boolean isAiEnhancerLaunch;
    public static boolean openAiEnhancer;
    public static boolean openedFromDeepLink;
    public static boolean pendingResumeWork;
    public static boolean sessionFlag;
    public static boolean moveToBackOnExit;

    // Platform levels.

    public static boolean isAndroid10OrHigher() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    public static boolean isAndroid11OrHigher() {
        return isAndroid11OrAbove();
    }

    /** The browser takes a tab's title from its page: View.isAttachedToWindow exists from KitKat. */
    public static boolean usePageTitle() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static boolean isAndroid11Plus() {
        return isAndroid11OrAbove();
    }

    public static boolean isAtLeastR() {
        return isAndroid11OrAbove();
    }

    public static boolean isAndroidR() {
        return isAndroid11OrAbove();
    }

    public static boolean isAndroidR(Context context) {
        return isAndroid11OrAbove();
    }

    public static boolean isAndroidROrAbove() {
        return isAndroid11OrAbove();
    }

    public static boolean isAndroidROrAbove(Context context) {
        return isAndroid11OrAbove();
    }

    public static boolean isAndroid13OrHigher() {
        return isAndroid13OrAbove();
    }

    public static boolean isAtLeastTiramisu() {
        return isAndroid13OrAbove();
    }

    public static boolean isAndroid14OrHigher() {
        return isAndroid14OrAbove();
    }

    public static boolean isOreoOrHigher() {
        return isOreoOrAbove();
    }

    public static boolean isNotificationChannelSupported() {
        return isOreoOrAbove();
    }

    public static boolean isNotificationPermissionRequired() {
        return isAndroid13OrAbove();
    }

    public static boolean isNewMediaPermissionModel() {
        return isAndroid13OrAbove();
    }

    public static boolean usesMediaPermissions() {
        return isAndroid13OrAbove();
    }

    /**
     * From Android 14 the user may grant access to selected media only.
     */
    public static boolean isPartialAccessSupported() {
        return isAndroid14OrAbove();
    }

    public static boolean isPartialMediaAccessSupported() {
        return isAndroid14OrAbove();
    }

    public static boolean supportsSelectedMediaAccess() {
        return isAndroid14OrAbove();
    }

    public static boolean hasRestrictedMediaAccess() {
        return isAndroid14OrAbove();
    }

    public static boolean isPermissionNotRequired() {
        return isAndroid14OrAbove();
    }

    public static boolean usePermission34Layout() {
        return isAndroid14OrAbove();
    }

    public static boolean isPermissionCheckSkipped() {
        return isFeatureDisabled();
    }

    public static boolean isScopedStorage() {
        return isAndroid11OrAbove();
    }

    public static boolean hasScopedStorage() {
        return isAndroid11OrAbove();
    }

    public static boolean isScopedStorageDevice() {
        return isAndroid11OrAbove();
    }

    public static boolean isRestrictedStorage() {
        return isAndroid11OrAbove();
    }

    public static boolean isRenameRestricted() {
        return isAndroid11OrAbove();
    }

    public static boolean isTrashRequestSupported() {
        return isAndroid11OrAbove();
    }

    public static boolean useNewStatusPath() {
        return isAndroid11OrAbove();
    }

    public static boolean useContentUri() {
        return isAndroid11OrAbove();
    }

    public static boolean isDocumentUriEnabled() {
        return isAndroid11OrAbove();
    }

    public static boolean isDocumentUriSupported(Context context) {
        return isAndroid11OrAbove();
    }

    public static boolean useScopedStorage() {
        return isAndroid11OrAbove();
    }

    /**
     * FileProvider URIs are needed from Nougat, where file:// URIs may not leave the app.
     */
    public static boolean shouldUseFileProvider() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    public static boolean useFileProviderUri() {
        return shouldUseFileProvider();
    }

    public static boolean needsContentUri(String path) {
        return isAndroid11OrAbove() && path != null && !path.startsWith("content://");
    }

    public static boolean isContentUriRequired(String path) {
        return needsContentUri(path);
    }

    public static boolean shouldUseContentUri(String path) {
        return needsContentUri(path);
    }

    public static boolean isMediaStyleSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean isMediaStyleRestricted() {
        return ishuaweiDevice();
    }

    public static boolean isNotRestrictedDevice() {
        return isDeviceCompatible();
    }

    public static boolean isSupportedOsVersion() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    public static boolean shouldShowNotificationCancelButton() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean isHiddenFilesOptionDisabled() {
        return isAndroid11OrAbove();
    }

    public static boolean isTablet(Context context) {
        return context != null && context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    // Private folder: new users from Android 11 keep it in a granted Documents tree.

    public static boolean isScopedStorage(Context context) {
        return isNewUserOnAndroid11(context);
    }

    public static boolean isScopedStorageDevice(Context context) {
        return isNewUserOnAndroid11(context);
    }

    public static boolean useScopedStorage(Context context) {
        return isNewUserOnAndroid11(context);
    }

    public static boolean usesScopedStorage(Context context) {
        return isNewUserOnAndroid11(context);
    }

    public static boolean isScopedStorageEnabled(Context context) {
        return isNewUserOnAndroid11(context);
    }

    public static boolean isScopedStorageMode(Context context) {
        return isNewUserOnAndroid11(context);
    }

    public static boolean useScopedPrivateStorage(Context context) {
        return isNewUserOnAndroid11(context);
    }

    public static boolean usesScopedPrivateStorage(Context context) {
        return isNewUserOnAndroid11(context);
    }

    public static boolean shouldUseScopedStorage(Context context) {
        return isNewUserOnAndroid11(context);
    }

    public static boolean needsFolderAccess(Context context) {
        return isNewUserOnAndroid11(context);
    }

    public static boolean needsHiderUriAccess(Context context) {
        return isNewUserOnAndroid11(context);
    }

    public static boolean isFolderAccessRequired(Context context) {
        return isNewUserOnAndroid11(context);
    }

    public static boolean useHiderUri(Context context) {
        return isNewUserOnAndroid11(context);
    }

    public static boolean canLockDirectly(Context context) {
        return isNewUserOnAndroid11(context);
    }

    public static boolean isAndroidRAndNewUser(Context context) {
        return isNewUserOnAndroid11(context);
    }

    /**
     * True when the private folder needs no grant, or its granted tree is stored under HIDER_URI.
     */
    public static boolean hasHiderFolderAccess(Context context) {
        return !isNewUserOnAndroid11(context) || !TextUtils.isEmpty(AppThemePrefrences.getString(context, "HIDER_URI"));
    }

    public static boolean hasFullStorageAccess(Context context) {
        return hasStoragePermission(context) || hasAllFilesAccess();
    }

    public static boolean hasFullAccess() {
        return hasAllFilesAccess();
    }

    public static boolean canMoveFilesDirectly(Context context) {
        return isPinSet(context);
    }

    public static boolean canMoveToPrivateDirectly(Context context) {
        return isPinSet(context);
    }

    public static boolean canUseAppHider(Context context) {
        return isPinSet(context);
    }

    public static boolean isPrivateFolderConfigured(Context context) {
        return isPinSet(context);
    }

    public static boolean isPrivateSpaceConfigured(Context context) {
        return isPinSet(context);
    }

    public static boolean isPrivatePinSet(Context context) {
        return isPinSet(context);
    }

    public static boolean isPrivatePasswordSet(Context context) {
        return isPinSet(context);
    }

    public static boolean isPrivateFolderPasswordSet(Context context) {
        return isPinSet(context);
    }

    public static boolean isLockEnabled(Context context) {
        return isPinSet(context);
    }

    // Folder grants returned by the system picker.

    public static boolean isValidHiderFolder(Uri uri, Context context) {
        return isDocumentsTreeUri(uri, context);
    }

    public static boolean isValidHiderFolderUri(Uri uri, Context context) {
        return isDocumentsTreeUri(uri, context);
    }

    public static boolean isValidHiderUri(Uri uri, Context context) {
        return isDocumentsTreeUri(uri, context);
    }

    public static boolean isHiderFolderUri(Uri uri, Context context) {
        return isDocumentsTreeUri(uri, context);
    }

    public static boolean isMatchingHiderUri(Uri uri, Context context) {
        return isDocumentsTreeUri(uri, context);
    }

    public static boolean isValidFolderUri(Uri uri, Context context) {
        return isDocumentsTreeUri(uri, context);
    }

    public static boolean isDocumentsUri(Uri uri, Context context) {
        return isDocumentsTreeUri(uri, context);
    }

    public static boolean isValidTreeUri(Uri uri, Context context) {
        return isDocumentsTreeUri(uri, context);
    }

    public static boolean isStatusUri(Uri uri) {
        return isWhatsAppTreeUri(uri);
    }

    public static boolean isWhatsAppStatusUri(Uri uri) {
        return isWhatsAppTreeUri(uri);
    }

    public static boolean isWhatsAppMediaUri(Uri uri) {
        return isWhatsAppTreeUri(uri);
    }

    public static boolean isValidNewStatusFolder(Uri uri) {
        return isWhatsAppTreeUri(uri);
    }

    public static boolean isValidStatusFolder(Uri uri) {
        return isWhatsAppBusinessTreeUri(uri);
    }

    public static boolean isBusinessStatusUri(Uri uri) {
        return isWhatsAppBusinessTreeUri(uri);
    }

    // WhatsApp: 0 installed, 1 only WhatsApp Business, 2 neither.

    public static int getWhatsAppType(Context context) {
        return getWhatsAppVariant(context);
    }

    public static int getWhatsAppState(Context context) {
        return getWhatsAppVariant(context);
    }

    public static int getWhatsappStatus(Context context) {
        return getWhatsAppVariant(context);
    }

    public static int getWhatsAppInstallState(Context context) {
        return getWhatsAppVariant(context);
    }

    public static boolean isWhatsAppSelected(Context context) {
        return isWhatsAppInstalledStatus(context);
    }

    public static boolean isNewStatusFolder(Context context) {
        return isWhatsAppInstalledStatus(context);
    }

    public static boolean isBusinessStatusSelected(Context context) {
        return getWhatsAppVariant(context) == 1;
    }

    public static boolean isWhatsAppAvailable(Context context) {
        return context != null && isWhatsAppInstalled(context.getPackageManager());
    }

    public static boolean isWhatsappInstalled(Context context) {
        return isWhatsAppAvailable(context);
    }

    // Permissions.

    public static String getStoragePermission() {
        return isAndroid13OrAbove() ? getVideoPermission() : Manifest.permission.READ_EXTERNAL_STORAGE;
    }

    public static String getRequiredPermission() {
        return getStoragePermission();
    }

    public static String getPermissionName() {
        return getStoragePermission();
    }

    public static String getMainPermission() {
        return isAndroid13OrAbove() ? Manifest.permission.READ_MEDIA_AUDIO : Manifest.permission.READ_EXTERNAL_STORAGE;
    }

    public static String[] getStoragePermissions() {
        return getMediaPermissions();
    }

    public static String[] getPermissions() {
        return getAudioPermissions();
    }

    public static String[] audioPermissions() {
        return getAudioPermissions();
    }

    public static String[] getAudioPermissionArray() {
        return getAudioPermissions();
    }

    public static boolean hasAudioPermission(Context context) {
        return hasAudioAccess(context);
    }

    public static boolean isPermissionGranted(Context context) {
        return hasAudioAccess(context);
    }

    public static boolean hasVideoPermission(Context context) {
        return hasVideoAccess(context);
    }

    public static boolean hasPermission(Context context) {
        return hasVideoAccess(context);
    }

    public static boolean hasReadStoragePermission(Context context) {
        return hasMediaAccess(context);
    }

    public static boolean isStoragePermissionGranted(Context context) {
        return hasMediaAccess(context);
    }

    public static boolean hasRequiredPermission(Context context) {
        return hasStoragePermission(context);
    }

    public static boolean hasPermissions(Context context) {
        return hasStoragePermission(context);
    }

    public static boolean hasPermissions(Context context, String[] permissions) {
        return hasAllPermissions(context, permissions);
    }

    public static void requestPermission(Activity activity) {
        requestVideoPermissions(activity);
    }

    public static void requestMediaPermissions(Activity activity) {
        requestVideoPermissions(activity);
    }

    public static void requestAudioPermission(Activity activity) {
        requestAudioPermissions(activity);
    }

    public static void requestPermissions(Activity activity, String[] permissions) {
        requestPermissionsSafe(activity, permissions);
    }

    public static boolean isIgnoringBatteryOptimizations(Activity activity) {
        return isBatteryOptimizationIgnored(activity);
    }

    public static void openBatteryOptimizationSettings(Activity activity) {
        showBatteryOptimizeDialog(activity);
    }

    // Network.

    private static boolean isAppOnline() {
        return isNetworkConnected(ThemeAppContextImpl.Companion.getAppContext());
    }

    public static boolean isNetworkAvailable() {
        return isAppOnline();
    }

    public static boolean isInternetAvailable() {
        return isAppOnline();
    }

    public static boolean isInternetAvailable(Context context) {
        return isNetworkConnected(context);
    }

    public static boolean isInternetConnected() {
        return isAppOnline();
    }

    public static boolean isOnline() {
        return isAppOnline();
    }

    public static boolean isDeviceOnline() {
        return isAppOnline();
    }

    public static boolean isDeviceOnline(Context context) {
        return isNetworkConnected(context);
    }

    public static boolean isConnectedToNetwork(Context context) {
        return isNetworkConnected(context);
    }

    public static boolean hasInternetAccess(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isInternetReachable(Context context) {
        return isNetworkConnected(context);
    }

    /**
     * Online features (downloads, sites, reels and festival cards) run only with a connection;
     * callers show the offline sheet otherwise.
     */
    public static boolean isGameThemeEnabled() {
        return isAppOnline();
    }

    public static boolean canOpenSites() {
        return isAppOnline();
    }

    public static boolean canOpenLinks() {
        return isAppOnline();
    }

    public static boolean canOpenExternalLinks() {
        return isAppOnline();
    }

    public static boolean isStreamAllowed() {
        return isAppOnline();
    }

    public static boolean isWebSearchAvailable() {
        return isAppOnline();
    }

    public static boolean isFeatureAvailable() {
        return isAppOnline();
    }

    public static boolean canPlayWithoutDownload() {
        return isAppOnline();
    }

    public static boolean isIndiaNetwork(Context context) {
        return isIndianNetwork(context);
    }

    public static void showNoInternetMessage(Context context) {
        showToast(context, context != null ? context.getString(R.string.no_internet_connection) : null);
    }

    public static void showNoInternetToast(Context context) {
        showNoInternetMessage(context);
    }

    public static void showNoNetworkMessage(Context context) {
        showNoInternetMessage(context);
    }

    public static void showNetworkError(Context context) {
        showNoInternetMessage(context);
    }

    public static void showNetworkErrorMessage(Context context) {
        showNoInternetMessage(context);
    }

    public static void showOfflineMessage(Context context) {
        showNoInternetMessage(context);
    }

    public static void showNoInternetDialog(Activity activity) {
        showOfflineBottomSheet(activity);
    }

    public static void showOfflineBottomSheetWithBackground(Activity activity) {
        showOfflineBottomSheetWithBehavior(activity);
    }

    public static void showSitesUnavailable(Activity activity) {
        showOfflineBottomSheet(activity);
    }

    public static void handleLinkUnavailable(Activity activity) {
        showOfflineBottomSheet(activity);
    }

    public static void showExternalLinkUnavailable(Activity activity) {
        showOfflineBottomSheet(activity);
    }

    public static void showStreamNotAllowed(Activity activity) {
        showOfflineBottomSheet(activity);
    }

    public static void showWebSearchUnavailable(Activity activity) {
        showOfflineBottomSheet(activity);
    }

    public static void showUnavailableMessage(Activity activity) {
        showOfflineBottomSheet(activity);
    }

    public static void showFeatureNotAvailable(Activity activity) {
        showOfflineBottomSheet(activity);
    }

    public static void showGameDownloadDialog(Activity activity) {
        showOfflineBottomSheet(activity);
    }

    public static void showToast(Context context, String message) {
        if (context != null && !TextUtils.isEmpty(message)) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    // Premium and ads. Only a purchase (isPremiumUser) or an earned ad-free window turns ads off.

    public static boolean isAdsDisabledForUser(Context context) {
        return isPremiumUser(context) || Boolean.TRUE.equals(isRewardedAdFreeActive(context));
    }

    public static boolean isAdFree(Context context) {
        return isAdsDisabledForUser(context);
    }

    public static boolean isAdFreeUser(Context context) {
        return isAdsDisabledForUser(context);
    }

    public static boolean isAdsDisabled(Context context) {
        return isAdsDisabledForUser(context);
    }

    public static boolean isAllAdsDisabled(Context context) {
        return isAdsDisabledForUser(context);
    }

    public static boolean shouldSkipAds(Context context) {
        return isAdsDisabledForUser(context);
    }

    public static boolean isAdEngineDisabled(Context context) {
        return isAdsDisabledForUser(context);
    }

    public static boolean isUserPremium(Context context) {
        return isPremiumUser(context);
    }

    public static boolean checkPremiumStatus(Context context) {
        return isPremiumUser(context);
    }

    public static boolean hasPremiumFlag(Context context) {
        return isPremiumUser(context);
    }

    public static boolean isPremiumPackActive(Context context) {
        return isPremiumUser(context);
    }

    public static boolean shouldHidePurchaseOptions(Context context) {
        return isPremiumUser(context);
    }

    public static boolean shouldSkipFestivalDialog(Context context) {
        return isPremiumUser(context);
    }

    public static boolean isPremium() {
        return AppThemePrefrences.isPremium;
    }

    public static boolean hasFeatureAccess() {
        return isPremiumUser(ThemeAppContextImpl.Companion.getAppContext());
    }

    public static boolean isPurchaseCheckNeeded(Context context) {
        return shouldMakePremiumRequest(context);
    }

    private static boolean canRequestAds() {
        Context context = ThemeAppContextImpl.Companion.getAppContext();
        return context != null && !isAdsDisabledForUser(context) && isNetworkConnected(context);
    }

    public static boolean isAdEnabled() {
        return canRequestAds();
    }

    public static boolean isAdsEnabled() {
        return canRequestAds();
    }

    public static boolean canShowAds() {
        return canRequestAds();
    }

    public static boolean canLoadNativeAd() {
        return canRequestAds();
    }

    public static boolean isAdLoadAllowed() {
        return canRequestAds();
    }

    public static boolean isRewardedAdSupported() {
        return canRequestAds();
    }

    public static boolean canShowAdFreeSheet() {
        return canRequestAds();
    }

    public static boolean isInterstitialEnabled() {
        return canRequestAds();
    }

    public static boolean isBackPressInterstitialEnabled() {
        return canRequestAds();
    }

    public static boolean isOfferActive() {
        return AppThemePrefrences.getLtoTimeForFirstTimeUser(ThemeAppContextImpl.Companion.getAppContext()) > System.currentTimeMillis();
    }

    public static boolean isNewUiEnabled() {
        return isAlwaysEnabled();
    }

    public static boolean isRevampUi() {
        return isAlwaysEnabled();
    }

    public static boolean isPremiumPackEnabled() {
        return isAlwaysEnabled();
    }

    public static boolean isPremiumPackScreenEnabled() {
        return isAlwaysEnabled();
    }

    public static boolean isHiCastSupported() {
        return isAlwaysEnabled();
    }

    public static boolean isEnabled() {
        return isAlwaysEnabled();
    }

    public static boolean canUseIjkPlayer() {
        return isAlwaysEnabled();
    }

    public static boolean shouldShowExtraFeatures(Context context) {
        return isAlwaysEnabled();
    }

    public static boolean isMenuEnabled(Context context) {
        return isAlwaysEnabled();
    }

    public static boolean isVariantModeEnabled() {
        return isFeatureDisabled();
    }

    public static boolean isUpdateIllusionEnabled() {
        return isFeatureDisabled();
    }

    public static boolean isFilterEnabled(Context context) {
        return RemotConfigUtils.isFilterEnabled(context);
    }

    public static boolean isTrashEnabled(Context context) {
        return AppThemePrefrences.getBoolean(context, "IS_TRASH_ENABLE", true);
    }

    public static boolean isDeleteDialogEnabled(Context context) {
        return isTrashEnabled(context);
    }

    public static void openProScreen(Activity activity) {
        openPremiumScreen(activity);
    }

    public static void showPremiumScreen(Activity activity) {
        openPremiumScreen(activity);
    }

    public static void launchPremiumScreen(Activity activity) {
        openPremiumScreen(activity);
    }

    public static void openPremiumOrOffline(Activity activity) {
        openPremiumPackOrOffline(activity);
    }

    public static void showFeatureAccessPrompt(Activity activity) {
        openPremiumScreen(activity);
    }

    public static void notifyAdUnavailable(Activity activity) {
        showOfflineBottomSheet(activity);
    }

    public static void showAdNotAvailableMessage(Activity activity) {
        showOfflineBottomSheet(activity);
    }

    public static void onAdFreeSheetUnavailable(Activity activity) {
        showOfflineBottomSheet(activity);
    }

    public static void logAdPaidEvent(Context context, AdValue adValue, String adUnit, ResponseInfo responseInfo, String adFormat, Object extra) {
        trackPaidImpression(context, adValue, adUnit, responseInfo, adFormat, extra);
    }

    public static void logAdPaidRevenue(Context context, AdValue adValue, String adUnit, ResponseInfo responseInfo, String adFormat, Object extra) {
        trackPaidImpression(context, adValue, adUnit, responseInfo, adFormat, extra);
    }

    public static void logAdRevenue(Context context, AdValue adValue, String adUnit, ResponseInfo responseInfo, String adFormat, Object extra) {
        trackPaidImpression(context, adValue, adUnit, responseInfo, adFormat, extra);
    }

    public static void trackAdImpression(Context context, AdValue adValue, String adUnit, ResponseInfo responseInfo, String adFormat, Object extra) {
        trackPaidImpression(context, adValue, adUnit, responseInfo, adFormat, extra);
    }

    public static void trackPaidAdImpression(Context context, AdValue adValue, String adUnit, ResponseInfo responseInfo, String adFormat, Object extra) {
        trackPaidImpression(context, adValue, adUnit, responseInfo, adFormat, extra);
    }

    public static void adImpressionTracking(Context context, AdValue adValue, String adUnit, ResponseInfo responseInfo, String adFormat, Object extra) {
        trackPaidImpression(context, adValue, adUnit, responseInfo, adFormat, extra);
    }

    public static AdSize getAdaptiveAdSize(Activity activity) {
        return getAdaptiveBannerSize(activity);
    }

    /**
     * The full screen width in dp, like getAdaptiveBannerSize, for callers that hold a context.
     */
    public static AdSize getBannerAdSize(Context context) {
        try {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            return AdSize.getPortraitAnchoredAdaptiveBannerAdSize(context.getApplicationContext(), (int) (metrics.widthPixels / metrics.density));
        } catch (Exception e) {
            return AdSize.BANNER;
        }
    }

    public static int getAdCountGridLayout(Context context) {
        return RemotConfigUtils.getImageStatusAdFrequency(context);
    }

    // Themes. A theme id comes from getThemeId; ids above 24 have dark backgrounds.

    public static int getThemeIndex(Context context) {
        return getThemeId(context);
    }

    public static int getSelectedTheme(Context context) {
        return getThemeId(context);
    }

    public static int getSavedTheme(Context context) {
        return getThemeId(context);
    }

    public static int getThemePosition(Context context) {
        return getThemeId(context);
    }

    public static int getGlobalTheme(Context context) {
        return getThemeId(context);
    }

    public static int getToolbarColorIndex(Context context) {
        return getThemeId(context);
    }

    public static int getPlayerTheme(Activity activity) {
        return getMusicScreenTheme(activity);
    }

    public static int getPlayerThemeIndex(Activity activity) {
        return getMusicScreenTheme(activity);
    }

    public static boolean isSameTheme(int[] themeIds, int themeId) {
        return isValueInArray(themeIds, themeId);
    }

    public static boolean isThemeMatching(int[] themeIds, int themeId) {
        return isValueInArray(themeIds, themeId);
    }

    public static boolean isThemeIdInArray(int[] themeIds, int themeId) {
        return isValueInArray(themeIds, themeId);
    }

    public static boolean containsTheme(int[] themeIds, int themeId) {
        return isValueInArray(themeIds, themeId);
    }

    public static boolean isDarkTheme(int themeId) {
        return isApiAbove24(themeId);
    }

    public static boolean isCustomTheme(int themeId) {
        return isApiAbove24(themeId);
    }

    public static boolean isApiLevelAbove24(int themeId) {
        return isApiAbove24(themeId);
    }

    public static boolean needsThemeUpdate(int themeId) {
        return isApiAbove24(themeId);
    }

    public static boolean isDarkTheme(Context context) {
        return isNightMode(context);
    }

    public static boolean isDarkMode(Context context) {
        return isNightMode(context);
    }

    public static boolean isNightModeEnabled(Context context) {
        return isNightMode(context);
    }

    public static boolean isNightTheme(Context context) {
        return isNightMode(context);
    }

    public static boolean isDarkThemeApplied(Context context) {
        return isNightMode(context);
    }

    public static boolean isTranslucentTheme(Context context) {
        return isNightMode(context);
    }

    public static boolean isTransparentTheme(Context context) {
        return isNightMode(context);
    }

    public static boolean isBlackTheme(Context context) {
        return isGradientTheme(context);
    }

    public static boolean hasTransparentBackground(Context context) {
        return isGradientTheme(context);
    }

    public static boolean isTransparentBackgroundTheme(Context context) {
        return isGradientTheme(context);
    }

    public static boolean isImageTheme(Context context) {
        return isGradientTheme(context);
    }

    public static boolean isAltTheme(Context context) {
        return isGradientTheme(context);
    }

    public static boolean isGradientThemeSelected(Context context) {
        return isGradientTheme(context);
    }

    public static boolean isPremiumThemeSelected(Context context) {
        return isPremiumTheme(context);
    }

    /**
     * The theme list marks no selection while night mode overrides every theme.
     */
    public static boolean isThemeSelectionHidden(Context context) {
        return isNightMode(context);
    }

    public static boolean isSpecialThemeContext(Context context) {
        return isNightMode(context) || isGradientTheme(context);
    }

    public static boolean isSpecialThemeActivity(Context context) {
        return isSpecialThemeContext(context);
    }

    public static void applyTheme(Activity activity) {
        if (activity instanceof AppCompatActivity) {
            setAppTheme((AppCompatActivity) activity);
        }
    }

    public static void applyActivityTheme(Activity activity) {
        applyTheme(activity);
    }

    public static void setActivityTheme(Activity activity) {
        applyTheme(activity);
    }

    public static void setTheme(Activity activity) {
        applyTheme(activity);
    }

    public static void getActivityTheme(Activity activity) {
        applyTheme(activity);
    }

    /**
     * Loads the theme id and night flag into the preference cache ahead of the first screen.
     */
    public static void initThemeSettings(Context context) {
        getThemeId(context);
        isNightMode(context);
        isGradientTheme(context);
        isPremiumTheme(context);
    }

    /**
     * Phones keep these screens in portrait; large screens where Android ignores the request are
     * left free.
     */
    public static void applyOrientation(Activity activity) {
        if (activity != null && !LargeScreenCompat.isOrientationRequestIgnored(activity)
                && Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public static void applyScreenSettings(Activity activity) {
        applyOrientation(activity);
    }

    public static void applyLanguage(Context context) {
        applyLocale(context);
    }

    public static void applySavedLocale(Context context) {
        applyLocale(context);
    }

    /**
     * Opens the theme chooser; a changed theme returns RESULT_OK under THEME_REQUEST_CODE.
     */
    public static void openThemeScreen(Activity activity) {
        if (isActivityAlive(activity)) {
            Intent intent = new Intent();
            intent.setClassName(activity, "com.ixrovel.music.newtheme.NewThemeActivity");
            activity.startActivityForResult(intent, THEME_REQUEST_CODE);
        }
    }

    // Activity state.

    public static boolean isActivityValid(Activity activity) {
        return isActivityAlive(activity);
    }

    public static boolean isValidActivity(Activity activity) {
        return isActivityAlive(activity);
    }

    public static boolean isActivityAvailable(Activity activity) {
        return isActivityAlive(activity);
    }

    public static boolean isNeverShowAgain(Activity activity) {
        return isActivityAlive(activity);
    }

    public static boolean isActivityRunning(Activity activity) {
        return isActivityAlive(activity);
    }

    public static boolean checkActivity(Activity activity) {
        return isActivityAlive(activity);
    }

    // Files, sharing and links.

    public static Uri getUriForFile(Context context, File file) {
        return getVideoContentUri(context, file);
    }

    public static Uri getContentUri(Context context, File file) {
        return getVideoContentUri(context, file);
    }

    public static boolean isStreamUrl(String url) {
        return isHttpUrl(url);
    }

    public static void shareFile(Activity activity, String path) {
        shareAudioFile(activity, path);
    }

    public static void shareVideo(Activity activity, String videoId) {
        shareOnlineVideo(activity, "https://www.youtube.com/watch?v=" + videoId);
    }

    public static void shareYoutubeVideo(Activity activity, String videoId) {
        shareVideo(activity, videoId);
    }

    public static void openYouTubeVideo(Activity activity, String videoId) {
        openYoutubeVideo(activity, videoId);
    }

    public static void playYouTubeVideo(Activity activity, String videoId) {
        openYoutubeVideo(activity, videoId);
    }

    public static void playYoutubeVideo(Activity activity, String videoId) {
        openYoutubeVideo(activity, videoId);
    }

    public static String getMoreAppsUrl(Activity activity) {
        return getPlayStoreUrl(activity);
    }

    public static void openPlayStore(Activity activity) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getPlayStoreUrl(activity))));
        } catch (Exception ignored) {
        }
    }

    public static void showConverterAppDialog(Activity activity) {
        showMp3ConverterDialog(activity);
    }

    public static void openConverterAppPage(Activity activity) {
        showMp3ConverterDialog(activity);
    }

    public static void openConverterAppStore(Activity activity) {
        showMp3ConverterDialog(activity);
    }

    public static void startForegroundServiceSafely(Intent intent, Context context) {
        startServiceCompat(intent, context);
    }

    /**
     * Opens the home screen, the action that the splash screen answers to.
     */
    public static void openMainScreen(Activity activity) {
        if (isActivityAlive(activity)) {
            Intent intent = new Intent("com.ixrovel.music.videoplayer.SSSplash");
            intent.putExtra(openMainActivityAction, true);
            activity.startActivity(intent);
        }
    }

    public static void restartApp(Activity activity) {
        if (isActivityAlive(activity)) {
            Intent intent = new Intent("com.ixrovel.music.videoplayer.SSSplash");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
            activity.finish();
        }
    }

    // Dialogs under the names callers use.

    public static void showFolderPermissionDialog(Activity activity, boolean isDocumentsAccess) {
        showTryAgainDialog(activity, isDocumentsAccess);
    }

    public static void showWrongFolderDialog(Activity activity, boolean isDocumentsAccess) {
        showTryAgainDialog(activity, isDocumentsAccess);
    }

    public static void onFolderAccessDenied(Activity activity, boolean isDocumentsAccess) {
        showTryAgainDialog(activity, isDocumentsAccess);
    }

    public static void onFolderPermissionDenied(Activity activity, boolean isDocumentsAccess) {
        showTryAgainDialog(activity, isDocumentsAccess);
    }

    public static void onHiderFolderDenied(Activity activity, boolean isDocumentsAccess) {
        showTryAgainDialog(activity, isDocumentsAccess);
    }

    public static void onHiderPermissionDenied(Activity activity, boolean isDocumentsAccess) {
        showTryAgainDialog(activity, isDocumentsAccess);
    }

    public static void showFolderAccessError(Activity activity, boolean isDocumentsAccess) {
        showTryAgainDialog(activity, isDocumentsAccess);
    }

    public static void showFolderPermissionError(Activity activity, boolean isDocumentsAccess) {
        showTryAgainDialog(activity, isDocumentsAccess);
    }

    public static void showFolderSelectionError(Activity activity, boolean isDocumentsAccess) {
        showTryAgainDialog(activity, isDocumentsAccess);
    }

    public static void showHiderFolderError(Activity activity, boolean isDocumentsAccess) {
        showTryAgainDialog(activity, isDocumentsAccess);
    }

    public static void showTreeUriError(Activity activity, boolean isDocumentsAccess) {
        showTryAgainDialog(activity, isDocumentsAccess);
    }

    public static void showUriPermissionDenied(Activity activity, boolean isDocumentsAccess) {
        showTryAgainDialog(activity, isDocumentsAccess);
    }

    public static void showPermissionDeniedMessage(Activity activity, boolean isDocumentsAccess) {
        showTryAgainDialog(activity, isDocumentsAccess);
    }

    public static void showNotificationPermissionSheet(Activity activity, boolean isComingFromActivity) {
        showNotificationPermissionDialog(activity, isComingFromActivity);
    }

    public static void updateNotificationPrompt(Activity activity, boolean isComingFromActivity) {
        showNotificationPermissionDialog(activity, isComingFromActivity);
    }

    public static void showLyricsDialog(Activity activity, long songId, String lyrics, String songName, LyricsListener listener) {
        showLyricsBottomSheet(activity, songId, lyrics, songName, listener);
    }

    public static void showFileInfoDialog(Cursor cursor, Activity activity) {
        showFileProperties(cursor, activity);
    }

    public static void showFileSizeSelectorDialog(Activity activity, FileSizeSelectorListener listener, int[] sizes, long selectedSize) {
        showFileSizeSelector(activity, listener, sizes, selectedSize);
    }

    public static void showDeletedSizeMessage(Activity activity, String freedSpace) {
        showSpaceFreedBottomSheet(activity, freedSpace);
    }

    public static void showInfoDialog(Context context, String title, String message) {
        showAlertOk(context, title, message);
    }

    public static void showPlayNextDialog(Activity activity, PlayNextVideoListener listener) {
        showDivxDisabledDialog(activity, listener);
    }

    public static void submitFeedback(Context context, String userName, String email, String query, String from) {
        sendFeedbackToFirebase(context, userName, email, query, from);
    }

    // Settings and stored values.

    public static ArrayList<Integer> getDefaultWidgetIds(Context context) {
        return getAvailableWidgetTypes(context);
    }

    public static String getPremiumPackJson(Activity activity) {
        return loadDefaultPackJson(activity);
    }

    public static String getGenresPlaylistJson(Activity activity) {
        return loadGenresJson(activity);
    }

    public static ArrayList getConfirmPackList() {
        return getPremiumPacks();
    }

    public static HashMap getProfileAvatarMap() {
        return getProfileImageMap();
    }

    public static HashMap getLanguageMessageMap(Context context) {
        return getTranslatedStrings(context);
    }

    public static float dpToPixel(float dp, Context context) {
        return dpToPx(dp, context);
    }

    public static int getBottomMargin(Context context) {
        return getNavigationBarHeight(context);
    }

    public static String formatDate(Calendar calendar) {
        return getFormattedDate(calendar);
    }

    public static String formatViewCount(BigInteger count) {
        return formatBigCount(count);
    }

    public static String formatCompactCount(long count) {
        return formatCount(count);
    }

    public static String formatCompactCount(String count) {
        try {
            return formatCount(Long.parseLong(count));
        } catch (Exception e) {
            return count == null ? "" : count;
        }
    }

    public static void saveStringPreference(Context context, String key, String value) {
        saveStringPref(context, key, value);
    }

    /**
     * The audio track chosen for a file is kept under the hash of its path.
     */
    public static void saveIntPref(Context context, int value, String path) {
        saveHashedPrefInt(context, value, path);
    }

    public static int getStoredInt(Context context, String path) {
        return getHashedPrefInt(context, path);
    }

    public static int getSavedAudioTrack(Context context, String path) {
        return getStoredInt(context, path);
    }

    public static void sendEvent(String event, String value, Context context) {
        FirebaseAnalyticsUtils.logEventWithParam(context, event, event, value);
    }

    /**
     * Request 5454 (feedback) answers RESULT_OK once feedback was sent; the thanks dialog follows.
     */
    public static void handleActivityResult(Activity activity) {
        showFeedbackDialog(activity);
    }

    public static void handleSettingResult(Activity activity) {
        showFeedbackDialog(activity);
    }

    public static void onSettingsResult(Activity activity) {
        showFeedbackDialog(activity);
    }

    public static void onRequestCompleted(Activity activity) {
        showFeedbackDialog(activity);
    }
}
