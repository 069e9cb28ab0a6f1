/*
 * Wraps Android SharedPreferences for the library. Almost every read and write goes to one private
 * main preference file; readPackageInt and savePackageInt use a second file named after the app
 * package. The read helpers check for a null context and for whether the key exists, and return a
 * fixed value or the caller's default in either case. The save helpers write through an editor
 * with apply, so the in-memory copy changes at once and the disk write happens later. A static
 * HashMap caches chosen values: cached getters read the file once per key and keep the result, and
 * the set*Shown methods put into the map before saving so reads agree at once. Most remaining
 * public methods are one-line aliases that forward to these helpers.
 */
package com.ixrovel.themelibrary;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Set;
import java.util.UUID;

public class AppThemePrefrences {

    public static boolean flagOne = false;
    public static boolean flagTwo = false;
    public static boolean flagThree = false;

    /**
     * Premium state as last computed by ThemeUtils.isPremiumUser; only the billing and restore
     * flows and that check write it.
     */
    public static boolean isPremium = false;
    public static boolean hasValidPremium = false;
    public static boolean isAdRemoved = false;
    public static boolean isAdsDisable = false;
    public static boolean isPurchased = false;
    public static boolean purchased = false;
    public static boolean purchaseCompleted = false;
    public static boolean purchaseRestored = false;
    public static boolean premiumActivated = false;
    public static boolean premiumStatusChanged = false;
    public static boolean refreshPremiumState = false;
    public static boolean themeChanged = false;
    public static boolean isApplicationCreated = false;

    public static final String premiumRequestTimeKey = "PREMIUM_REQUEST_TIME";

    /**
     * Shared cache for every cached getter. Each key holds one boxed type: Boolean, Long or
     * String, depending on the getter that reads it. A cached getter casts what it finds, so
     * putting a different type under the same key makes that cast throw ClassCastException.
     */
    public static HashMap cache;

    /**
     * The same map as getCache, under the name some callers use.
     */
    public static HashMap valueCache = getCache();

    /**
     * Reads the int versionCode of this app's own package. When the package lookup throws, it
     * prints the stack trace and returns 0.
     */
    public static int getVersionCode(Context context){
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Returns the versionName of this app's own package, or an empty string when the lookup fails.
     */
    public static String getVersionName(Context context){
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Creates the map on first use. Every cached getter and every map alias goes through here, so
     * none of them meets a null cache.
     */
    public static HashMap getCache() {
        if (cache == null) cache = new HashMap();
        return cache;
    }

    /**
     * Read-through cache. On the first call for a key it reads the main file through
     * ThemeAppContextImpl's app context, stores the result and returns it; later calls return the
     * stored Boolean without reading the file. Example: the key is absent and defaultValue is
     * true, so true is cached; a later saveBoolean(ctx, key, false) on its own does not change
     * what this method returns.
     */
    public static boolean getCachedBoolean(String key, boolean defaultValue) {
        Object v = getCache().get(key);
        if (v != null) return (boolean) v;
        else {
            boolean pref = readBooleanOrDefault(ThemeAppContextImpl.Companion.getAppContext(), key, defaultValue);
            getCache().put(key, pref);
            return pref;
        }
    }

    /**
     * getTimeInMillis gives epoch milliseconds in UTC, so the time zone of the default Calendar
     * does not affect the result.
     */
    public static long getCurrentTimeMillis() {
        return Calendar.getInstance().getTimeInMillis();
    }

    /**
     * Returns -1 when no first-open time is stored. The first lookup is cached, including a -1
     * that comes from a missing key or a null app context. A later write of FIRST_OPEN_TIME to the
     * file is therefore not seen here unless the cache entry is replaced as well.
     */
    public static long getFirstOpenTime() {
        Object v = getCache().get("FIRST_OPEN_TIME");
        if (v != null) return (long) v;
        else {
            long pref = readLongOrDefault(ThemeAppContextImpl.Companion.getAppContext(), "FIRST_OPEN_TIME", -1);
            getCache().put("FIRST_OPEN_TIME", pref);
            return pref;
        }
    }

    /**
     * Uses the same read-once pattern as getFirstOpenTime, with -1 meaning no HDR trial start time
     * is stored.
     */
    public static long getHdrTrialStartTime() {
        Object v = getCache().get("hdr_trial_start_time");
        if (v != null) return (long) v;
        else {
            long pref = readLongOrDefault(ThemeAppContextImpl.Companion.getAppContext(), "hdr_trial_start_time", -1);
            getCache().put("hdr_trial_start_time", pref);
            return pref;
        }
    }

    /**
     * Returns defValue when the context is null or the key is absent. Otherwise it returns the set
     * held by SharedPreferences, which the SharedPreferences contract says callers must not
     * modify.
     */
    public static Set getStringSet(Context context, String key, Set defValue) {
        if (context != null) {
            SharedPreferences prefs = context.getSharedPreferences("com.music.rockes", Context.MODE_PRIVATE);
            if (prefs.contains(key)) {
                return prefs.getStringSet(key, defValue);
            }
            return defValue;
        }
        return defValue;
    }

    /**
     * Caches the language string under the key as spelled here. When the key is absent, readString
     * returns null and null is put into the map. get then returns null again, so every call
     * re-reads the file and returns null until a value is saved. With a null context it returns an
     * empty string and caches nothing.
     */
    public static String getAppLanguage(Context context) {
        Object v = getCache().get("APP_LANGAUGE");
        if (v != null) return (String) v;
        else if (context != null) {
            String translationToken = readString(context, "APP_LANGAUGE");
            getCache().put("APP_LANGAUGE", translationToken);
            return translationToken;
        }
        return "";
    }

    /**
     * There are two sentinels. A missing key gives 0, and that 0 is cached. A null context with
     * nothing cached gives -1 and caches nothing, so a later call that passes a context still
     * reads the file.
     */
    public static long getLtoBadgeCancelTime(Context context) {
        Object v = getCache().get("lto_badge_cancel_time");
        if (v != null) return (long) v;
        else if (context != null) {
            long pref = readLongOrDefault(context, "lto_badge_cancel_time", 0);
            getCache().put("lto_badge_cancel_time", pref);
            return pref;
        }
        return -1;
    }

    /**
     * This getter is not cached and reads the file on each call. Both a null context and a missing
     * key give 0.
     */
    public static long getPlaylistIdsUpdateTime(Context context) {
        if (context != null) {
            return readLong(context, "PLAYLIST_IDs_UPDATE_TME");
        }
        return 0;
    }

    /**
     * Uses the same 0 and -1 rules as getLtoBadgeCancelTime, under its own key.
     */
    public static long getProBundleBadgeCancelTime(Context context) {
        Object v = getCache().get("pro_bundle_badge_cancel_time");
        if (v != null) return (long) v;
        else if (context != null) {
            long pref = readLongOrDefault(context, "pro_bundle_badge_cancel_time", 0);
            getCache().put("pro_bundle_badge_cancel_time", pref);
            return pref;
        }
        return -1;
    }

    public static boolean shouldShowHiddenFiles() {
        // On Android 11 or higher this returns false before the cache is consulted, so a cached or
        // stored true never takes effect there.
        if (ThemeUtils.isAndroid11OrHigher()) {
            return false;
        }
        Object v = getCache().get("show_hidden_files");
        if (v != null) return (boolean) v;
        else {
            boolean pref = readBooleanOrDefault(ThemeAppContextImpl.Companion.getAppContext(), "show_hidden_files", false);
            getCache().put("show_hidden_files", pref);
            return pref;
        }
    }

    /**
     * Returns a persistent per-install id. readString gives null for an absent key, and
     * TextUtils.isEmpty treats null and "" alike, so either case creates and saves a new random
     * UUID. This getter is not cached, but apply updates the in-memory preferences at once, so a
     * second call straight afterwards returns the same id. With a null context it returns an empty
     * string and saves nothing.
     */
    public static String getUserUuid(Context context) {
        if (context != null) {
            String uuid = readString(context, "USER_UUID");
            if (TextUtils.isEmpty(uuid)) {
                uuid = UUID.randomUUID().toString();
                if (TextUtils.isEmpty(uuid)) {
                    uuid = System.currentTimeMillis() + "";
                }
                saveString(context, "USER_UUID", uuid);
            }
            return uuid;
        }
        return "";
    }

    /**
     * Writes the cache first, so isHdrTutorialShown reports true at once. With a null context
     * saveBoolean does nothing, and the flag lasts only as long as the process.
     */
    public static void setHdrTutorialShown(Context context) {
        getCache().put("HDR_TUTORIAL_SHOWN", true);
        saveBoolean(context, "HDR_TUTORIAL_SHOWN", true);
    }

    /**
     * Does nothing when the context is null. apply writes to disk asynchronously.
     */
    public static void putStringSet(Context context, String key, Set value) {
        if (context != null) {
            SharedPreferences.Editor edit = context.getSharedPreferences("com.music.rockes", Context.MODE_PRIVATE).edit();
            edit.putStringSet(key, value);
            edit.apply();
        }
    }

    /**
     * Like setHdrTutorialShown, this fills the cache before saving, so isSmartPlaylistLayoutShown
     * sees true immediately.
     */
    public static void setSmartPlaylistLayoutShown(Context context) {
        getCache().put("SMART_PLAYLIST_LAYOUT_SHOWN", true);
        saveBoolean(context, "SMART_PLAYLIST_LAYOUT_SHOWN", true);
    }

    public static void setTutorialShown(Context context) {
        getCache().put("TUTORIAL_SHOWN", true);
        saveBoolean(context, "TUTORIAL_SHOWN", true);
    }

    /**
     * Returns false for a null context, a missing key or a stored false.
     */
    public static boolean readBoolean(Context context, String key) {
        if (context != null) {
            SharedPreferences prefs = context.getSharedPreferences("com.music.rockes", Context.MODE_PRIVATE);
            if (prefs.contains(key)) {
                return prefs.getBoolean(key, false);
            }
            return false;
        }
        return false;
    }

    /**
     * Logs the context under the permission tag on every call, then returns defValue for a null
     * context or a missing key.
     */
    public static boolean readBooleanOrDefault(Context context, String key, boolean defValue) {
        Log.d("permission_tag","GetBooleanSharedPreference: "+context);
        if (context != null) {
            SharedPreferences prefs = context.getSharedPreferences("com.music.rockes", Context.MODE_PRIVATE);
            if (prefs.contains(key)) {
                return prefs.getBoolean(key, defValue);
            }
            return defValue;
        }
        return defValue;
    }

    /**
     * The context must be non-null because it is used without a check; getFloat performs that
     * check first.
     */
    public static float readFloatOrDefault(Context context, String key, float defValue) {
        SharedPreferences prefs = context.getSharedPreferences("com.music.rockes", Context.MODE_PRIVATE);
        if (prefs.contains(key)) {
            return prefs.getFloat(key, defValue);
        }
        return defValue;
    }

    /**
     * Reads from the cache, falling back to the file, which defaults to false. A null context with
     * nothing cached returns false without caching it.
     */
    public static boolean isHdrTutorialShown(Context context) {
        Object v = getCache().get("HDR_TUTORIAL_SHOWN");
        if (v != null) return (boolean) v;
        else if (context != null) {
            boolean pref = readBoolean(context, "HDR_TUTORIAL_SHOWN");
            getCache().put("HDR_TUTORIAL_SHOWN", pref);
            return pref;
        }
        return false;
    }

    /**
     * The fallback depends on the key. For example, readInt(null, "EQ_ENABLED") and a missing
     * EQ_ENABLED key both give 1, while any other key gives 0. A null key also gives 0.
     */
    public static int readInt(Context context, String key) {
        if (context == null || key == null) {
            return "EQ_ENABLED".equals(key) ? 1 : 0;
        }
        SharedPreferences prefs = context.getSharedPreferences("com.music.rockes", Context.MODE_PRIVATE);
        if (prefs.contains(key)) {
            return prefs.getInt(key, 0);
        }
        return "EQ_ENABLED".equals(key) ? 1 : 0;
    }

    /**
     * Also returns defValue when the key is null, before the file is opened.
     */
    public static int readIntOrDefault(Context context, String key, int defValue) {
        if (context == null || key == null) {
            return defValue;
        }
        SharedPreferences prefs = context.getSharedPreferences("com.music.rockes", Context.MODE_PRIVATE);
        if (prefs.contains(key)) {
            return prefs.getInt(key, defValue);
        }
        return defValue;
    }

    /**
     * Returns 0 for a null context or a missing key.
     */
    public static long readLong(Context context, String key) {
        if (context != null) {
            SharedPreferences prefs = context.getSharedPreferences("com.music.rockes", Context.MODE_PRIVATE);
            if (prefs.contains(key)) {
                return prefs.getLong(key, 0);
            }
            return 0;
        }
        return 0;
    }

    /**
     * Returns defValue for a null context or a missing key.
     */
    public static long readLongOrDefault(Context context, String key, long defValue) {
        if (context != null) {
            SharedPreferences prefs = context.getSharedPreferences("com.music.rockes", Context.MODE_PRIVATE);
            if (prefs.contains(key)) {
                return prefs.getLong(key, defValue);
            }
            return defValue;
        }
        return defValue;
    }

    /**
     * Caches the stored time, or 0 when it is absent. It returns -1 uncached only when the context
     * is null.
     */
    public static long getLtoLastShown(Context context) {
        Object v = getCache().get("lto_last_shown");
        if (v != null) return (long) v;
        else if (context != null) {
            long pref = readLongOrDefault(context, "lto_last_shown", 0);
            getCache().put("lto_last_shown", pref);
            return pref;
        }
        return -1;
    }

    /**
     * Uses the same 0 and -1 rules as getLtoLastShown, under its own key.
     */
    public static long getLtoTimeForFirstTimeUser(Context context) {
        Object v = getCache().get("lto_time_for_first_time_user");
        if (v != null) return (long) v;
        else if (context != null) {
            long pref = readLongOrDefault(context, "lto_time_for_first_time_user", 0);
            getCache().put("lto_time_for_first_time_user", pref);
            return pref;
        }
        return -1;
    }

    /**
     * Reads from the cache, falling back to the file, which defaults to false.
     * setPermissionDeniedOnce puts true into the cache so this reads true before the background
     * write finishes.
     */
    public static boolean isPermissionDeniedOnce(Context context) {
        Object v = getCache().get("permission_denied_once");
        if (v != null) return (boolean) v;
        else if (context != null) {
            boolean pref = readBooleanOrDefault(context, "permission_denied_once", false);
            getCache().put("permission_denied_once", pref);
            return pref;
        }
        return false;
    }

    /**
     * Uses the same 0 and -1 rules as the other cached time getters. getProBundleExpiryTime
     * returns this value unchanged.
     */
    public static long getProBundleTime(Context context) {
        Object v = getCache().get("pro_bundle_time");
        if (v != null) return (long) v;
        else if (context != null) {
            long pref = readLongOrDefault(context, "pro_bundle_time", 0);
            getCache().put("pro_bundle_time", pref);
            return pref;
        }
        return -1;
    }

    /**
     * Reads a second file named after the app package (mode 0 is MODE_PRIVATE). Ints written by
     * saveInt go to the main file and are not visible here. Only savePackageInt writes to this
     * file.
     */
    public static int readPackageInt(Context context, String key) {
        if (context != null) {
            SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), 0);
            if (prefs.contains(key)) {
                return prefs.getInt(key, 0);
            }
            return 0;
        }
        return 0;
    }

    /**
     * There are three outcomes: the stored string, null when the key is absent, and an empty
     * string when the context is null. Callers that test the result must handle both null and
     * empty.
     */
    public static String readString(Context context, String key) {
        if (context != null) {
            SharedPreferences prefs = context.getSharedPreferences("com.music.rockes", Context.MODE_PRIVATE);
            if (prefs.contains(key)) {
                return prefs.getString(key, "");
            }
            return null;
        }
        return "";
    }

    /**
     * Returns defValue for a null context or a missing key.
     */
    public static String readStringOrDefault(Context context, String key, String defValue) {
        if (context != null) {
            SharedPreferences prefs = context.getSharedPreferences("com.music.rockes", Context.MODE_PRIVATE);
            if (prefs.contains(key)) {
                return prefs.getString(key, defValue);
            }
            return defValue;
        }
        return defValue;
    }

    /**
     * Cached read that defaults to false. setSmartPlaylistLayoutShown fills the same cache entry.
     */
    public static boolean isSmartPlaylistLayoutShown(Context context) {
        Object v = getCache().get("SMART_PLAYLIST_LAYOUT_SHOWN");
        if (v != null) return (boolean) v;
        else if (context != null) {
            boolean pref = readBoolean(context, "SMART_PLAYLIST_LAYOUT_SHOWN");
            getCache().put("SMART_PLAYLIST_LAYOUT_SHOWN", pref);
            return pref;
        }
        return false;
    }

    /**
     * Cached read that defaults to false. setTutorialShown fills the same cache entry.
     */
    public static boolean isTutorialShown(Context context) {
        Object v = getCache().get("TUTORIAL_SHOWN");
        if (v != null) return (boolean) v;
        else if (context != null) {
            boolean pref = readBoolean(context, "TUTORIAL_SHOWN");
            getCache().put("TUTORIAL_SHOWN", pref);
            return pref;
        }
        return false;
    }

    /**
     * A null context silently writes nothing. This does not touch the cache, so a cached getter
     * that already holds this key keeps returning its old value.
     */
    public static void saveBoolean(Context context, String key, boolean value) {
        if (context != null) {
            SharedPreferences.Editor edit = context.getSharedPreferences("com.music.rockes", Context.MODE_PRIVATE).edit();
            edit.putBoolean(key, value);
            edit.apply();
        }
    }

    public static void saveFloat(Context context, String key, float value) {
        if (context != null) {
            SharedPreferences.Editor edit = context.getSharedPreferences("com.music.rockes", Context.MODE_PRIVATE).edit();
            edit.putFloat(key, value);
            edit.apply();
        }
    }

    /**
     * Writes to the main file. readPackageInt reads a different file and will not see this value.
     */
    public static void saveInt(Context context, String key, int value) {
        if (context != null) {
            SharedPreferences.Editor edit = context.getSharedPreferences("com.music.rockes", Context.MODE_PRIVATE).edit();
            edit.putInt(key, value);
            edit.apply();
        }
    }

    /**
     * value is a boxed Long that putLong unboxes, so passing null throws NullPointerException. The
     * primitive-long aliases below box their argument and never pass null.
     */
    public static void saveLong(Context context, String key, Long value) {
        if (context != null) {
            SharedPreferences.Editor edit = context.getSharedPreferences("com.music.rockes", Context.MODE_PRIVATE).edit();
            edit.putLong(key, value);
            edit.apply();
        }
    }

    /**
     * The cache is set on the calling thread; the function returns before the file is updated.
     * Any error thrown by the write is swallowed.
     */
    public static void setPermissionDeniedOnce(Context context) {
        // The cache is filled only when the context is non-null, and before the background write
        // is queued, so isPermissionDeniedOnce sees true at once.
        if (context != null) getCache().put("permission_denied_once", true);
        UtilsKt.runOnIoDispatcher(() -> {
            if (context != null) {
                try {
                    saveBoolean(context, "permission_denied_once", true);
                } catch (Throwable e) {
                    // ignored
                }
            }
            return null;
        });
    }

    /**
     * Pairs with readPackageInt and writes to the package-named file, not the main one.
     */
    public static void savePackageInt(Context context, String key, int value) {
        if (context != null) {
            SharedPreferences.Editor edit = context.getSharedPreferences(context.getPackageName(), 0).edit();
            edit.putInt(key, value);
            edit.apply();
        }
    }

    public static void saveString(Context context, String key, String value) {
        if (context != null) {
            SharedPreferences.Editor edit = context.getSharedPreferences("com.music.rockes", Context.MODE_PRIVATE).edit();
            edit.putString(key, value);
            edit.apply();
        }
    }

    /**
     * This and the next five getters all return the one shared cache map. Changes made through any
     * of them are seen by every cached getter.
     */
    public static HashMap getAppConfig() {
        return getCache();
    }

    public static HashMap getCachedValues() {
        return getCache();
    }

    public static HashMap getMap() {
        return getCache();
    }

    public static HashMap getPreferenceCache() {
        return getCache();
    }

    public static HashMap getPreferenceMap() {
        return getCache();
    }

    public static HashMap getValueCache() {
        return getCache();
    }

    public static String getAppVersion(Context context) {
        return getVersionName(context);
    }

    public static int getAppVersionCode(Context context) {
        return getVersionCode(context);
    }

    /**
     * Delegates entirely to ThemeUtils; nothing here stores or caches the country code.
     */
    public static String getCountryCode(Context context) {
        return ThemeUtils.getCountryCode(context);
    }

    public static String getLanguage(Context context) {
        return getAppLanguage(context);
    }

    public static String getLanguageCode(Context context) {
        return getAppLanguage(context);
    }

    public static String getUserId(Context context) {
        return getUserUuid(context);
    }

    public static long getPlaylistUpdateTime(Context context) {
        return getPlaylistIdsUpdateTime(context);
    }

    /**
     * Returns pro_bundle_time as stored, with no arithmetic applied.
     */
    public static long getProBundleExpiryTime(Context context) {
        return getProBundleTime(context);
    }

    /**
     * Files changed after the first app open are tagged as new, so that time is the threshold.
     */
    public static long getNewTagTime() {
        return getFirstOpenTime();
    }

    /**
     * Returns the first-open time, the same value as getNewTagTime, and -1 when none is stored.
     */
    public static long getVideoFilterValue() {
        return getFirstOpenTime();
    }

    public static boolean isAdsEnabled(Context context) {
        // Simply inverts the ThemeUtils check, so its result follows whatever that check decides.
        return !ThemeUtils.isAdsDisabledForUser(context);
    }

    public static boolean isHistoryOnHomeEnabled() {
        // Not cached, and read through the app context. It is true when the key is missing or no
        // app context is set.
        return getBoolean("HISTORY_ON_HOME", true);
    }

    public static boolean isPermanentlyDenied(Context context) {
        // Not cached; it reads the file on each call. setPermanentlyDenied only ever writes true,
        // and no method here clears it.
        return readBoolean(context, "PERMISSION_PERMANENTLY_DENIED");
    }

    public static void setPermanentlyDenied(Context context) {
        saveBoolean(context, "PERMISSION_PERMANENTLY_DENIED", true);
    }

    public static boolean isRationaleShown(Context context) {
        // Not cached. getRationaleShown and getPermissionRationaleShown return exactly this value.
        return readBoolean(context, "PERMISSION_RATIONALE_SHOWN");
    }

    public static boolean getRationaleShown(Context context) {
        return isRationaleShown(context);
    }

    public static boolean getPermissionRationaleShown(Context context) {
        return isRationaleShown(context);
    }

    public static void setRationaleShown(Context context) {
        saveBoolean(context, "PERMISSION_RATIONALE_SHOWN", true);
    }

    public static void setPermissionRationaleShown(Context context) {
        setRationaleShown(context);
    }

    public static boolean isSmartPlaylistCardShown(Context context) {
        // Unlike SMART_PLAYLIST_LAYOUT_SHOWN, this flag skips the cache and is read from the file
        // each time.
        return readBoolean(context, "SMART_PLAYLIST_CARD_SHOWN");
    }

    public static void setSmartPlaylistCardShown(Context context) {
        saveBoolean(context, "SMART_PLAYLIST_CARD_SHOWN", true);
    }

    public static void markHdrPromoShown(Context context) {
        saveBoolean(context, "HDR_PROMO_SHOWN", true);
    }

    // Named getters and setters over the same "com.music.rockes" file.

    public static boolean getBoolean(Context context, String key) {
        return readBoolean(context, key);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return readBooleanOrDefault(context, key, defValue);
    }

    /**
     * Reads through the application context that ThemeAppContextImpl holds.
     */
    public static boolean getBoolean(String key, boolean defValue) {
        Context context = ThemeAppContextImpl.Companion.getAppContext();
        // The null check returns defValue without calling readBooleanOrDefault, so nothing is
        // logged when the app context is missing.
        return context != null ? readBooleanOrDefault(context, key, defValue) : defValue;
    }

    public static boolean getBooleanValue(String key, boolean defValue) {
        // Resolves the context through ThemeAppContextImpl, like getBoolean(String, boolean).
        return getBoolean(key, defValue);
    }

    public static boolean getBooleanValue(Context context, String key, boolean defValue) {
        return readBooleanOrDefault(context, key, defValue);
    }

    public static boolean getBooleanPreference(Context context, String key) {
        return readBoolean(context, key);
    }

    public static boolean getBooleanPreference(Context context, String key, boolean defValue) {
        return readBooleanOrDefault(context, key, defValue);
    }

    public static boolean getBooleanSharedPreference(Context context, String key, boolean defValue) {
        return readBooleanOrDefault(context, key, defValue);
    }

    public static boolean getBooleanWithDefault(Context context, String key, boolean defValue) {
        return readBooleanOrDefault(context, key, defValue);
    }

    public static float getFloat(Context context, String key, float defValue) {
        // This guard is what keeps a null context away from readFloatOrDefault, which dereferences
        // it.
        return context != null ? readFloatOrDefault(context, key, defValue) : defValue;
    }

    public static int getInt(Context context, String key) {
        // Goes through readInt, so an absent EQ_ENABLED defaults to 1 and any other absent key to
        // 0.
        return readInt(context, key);
    }

    public static int getInt(Context context, String key, int defValue) {
        return readIntOrDefault(context, key, defValue);
    }

    public static int getIntPreference(Context context, String key, int defValue) {
        return readIntOrDefault(context, key, defValue);
    }

    public static int getIntSharedPreference(Context context, String key) {
        return readInt(context, key);
    }

    public static int getIntSharedPreference(Context context, String key, int defValue) {
        return readIntOrDefault(context, key, defValue);
    }

    public static int getIntSharedPreferenceWithDefault(Context context, String key, int defValue) {
        return readIntOrDefault(context, key, defValue);
    }

    public static int getIntValue(Context context, String key) {
        return readInt(context, key);
    }

    public static int getIntWithDefault(Context context, String key, int defValue) {
        return readIntOrDefault(context, key, defValue);
    }

    public static long getLong(Context context, String key) {
        // Returns 0 when the key is absent or the context is null.
        return readLong(context, key);
    }

    public static long getLong(Context context, String key, long defValue) {
        return readLongOrDefault(context, key, defValue);
    }

    public static long getLongOrDefault(Context context, String key, long defValue) {
        return readLongOrDefault(context, key, defValue);
    }

    public static long getLongSharedPreference(Context context, String key) {
        return readLong(context, key);
    }

    public static long getLongSharedPreference(Context context, String key, long defValue) {
        return readLongOrDefault(context, key, defValue);
    }

    public static long getLongWithDefault(Context context, String key, long defValue) {
        return readLongOrDefault(context, key, defValue);
    }

    public static String getString(Context context, String key) {
        // Can return null when the key is absent, because it forwards to readString.
        return readString(context, key);
    }

    public static String getString(Context context, String key, String defValue) {
        return readStringOrDefault(context, key, defValue);
    }

    public static String getStringOrDefault(Context context, String key, String defValue) {
        return readStringOrDefault(context, key, defValue);
    }

    public static String getStringWithDefault(Context context, String key, String defValue) {
        return readStringOrDefault(context, key, defValue);
    }

    public static String getStringPreference(Context context, String key) {
        return readString(context, key);
    }

    public static String getStringPreference(Context context, String key, String defValue) {
        return readStringOrDefault(context, key, defValue);
    }

    public static String getStringSharedPreference(Context context, String key) {
        return readString(context, key);
    }

    public static String getStringSharedPreference(Context context, String key, String defValue) {
        return readStringOrDefault(context, key, defValue);
    }

    public static String getSharedPreferenceString(Context context, String key, String defValue) {
        return readStringOrDefault(context, key, defValue);
    }

    public static String getStringValue(Context context, String key) {
        return readString(context, key);
    }

    public static String getStringValue(Context context, String key, String defValue) {
        return readStringOrDefault(context, key, defValue);
    }

    /**
     * This and the boolean setters below all end in saveBoolean, so none of them updates the
     * cache.
     */
    public static void putBoolean(Context context, String key, boolean value) {
        saveBoolean(context, key, value);
    }

    public static void setBoolean(Context context, String key, boolean value) {
        saveBoolean(context, key, value);
    }

    public static void setBooleanPref(Context context, String key, boolean value) {
        saveBoolean(context, key, value);
    }

    public static void setBooleanPreference(Context context, String key, boolean value) {
        saveBoolean(context, key, value);
    }

    public static void setBooleanSharedPreference(Context context, String key, boolean value) {
        saveBoolean(context, key, value);
    }

    public static void saveBooleanSharedPreference(Context context, String key, boolean value) {
        saveBoolean(context, key, value);
    }

    public static void putInt(Context context, String key, int value) {
        saveInt(context, key, value);
    }

    public static void setInt(Context context, String key, int value) {
        saveInt(context, key, value);
    }

    public static void setIntPreference(Context context, String key, int value) {
        saveInt(context, key, value);
    }

    public static void setIntSharedPreference(Context context, String key, int value) {
        saveInt(context, key, value);
    }

    public static void saveIntSharedPreference(Context context, String key, int value) {
        saveInt(context, key, value);
    }

    public static void setIntValue(Context context, String key, int value) {
        saveInt(context, key, value);
    }

    public static void putLong(Context context, String key, long value) {
        // The primitive long is boxed to pass to saveLong, so the unboxing inside never sees null.
        saveLong(context, key, value);
    }

    public static void setLong(Context context, String key, long value) {
        saveLong(context, key, value);
    }

    public static void setLongSharedPreference(Context context, String key, long value) {
        saveLong(context, key, value);
    }

    public static void saveValue(Context context, String key, long value) {
        // Despite the generic name, this stores only a long value.
        saveLong(context, key, value);
    }

    public static void putString(Context context, String key, String value) {
        saveString(context, key, value);
    }

    public static void setString(Context context, String key, String value) {
        saveString(context, key, value);
    }

    public static void putStringPreference(Context context, String key, String value) {
        saveString(context, key, value);
    }

    public static void putStringValue(Context context, String key, String value) {
        saveString(context, key, value);
    }

    public static void setStringPreference(Context context, String key, String value) {
        saveString(context, key, value);
    }

    public static void setStringSharedPreference(Context context, String key, String value) {
        saveString(context, key, value);
    }

    public static void setSharedPreferenceString(Context context, String key, String value) {
        saveString(context, key, value);
    }

    public static void saveStringSharedPreference(Context context, String key, String value) {
        // Like every string setter alias, this ends in saveString, so a null context writes
        // nothing.
        saveString(context, key, value);
    }
}
