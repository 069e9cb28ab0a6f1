/*
 * Reads game ad and content settings from Firebase Remote Config and returns them as typed values,
 * with fixed fallbacks when a value is missing or reading fails. Scalar flags, ad unit IDs and
 * counts go through one static map, so each key is read from Remote Config at most once per
 * process and then served from memory. JSON-backed lists are parsed with Gson on every call. A
 * second cache holds one parsed JSON object that backs several ad-layout flags. Each reader uses
 * the remoteConfig field when it is set and otherwise the default FirebaseRemoteConfig instance.
 */
package com.example.game_lib.RemoteConfigUtilsGame;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.example.game_lib.AdsPerSessionData;
import com.example.game_lib.GameAdConfig;
import com.example.game_lib.GameDialogData;
import com.example.game_lib.dataclass.DialogDataItem;
import com.example.game_lib.dataclass.GameDataClass;
import com.example.game_lib.dataclass.GameJsonData;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;

public class GameRemoteConfig {

    /**
     * When null, readers fall back to FirebaseRemoteConfig.getInstance().
     */
    private static FirebaseRemoteConfig remoteConfig;

    /**
     * Shared by the cached readers and keyed by Remote Config key, with values boxed as Boolean,
     * Long or String. Entries are never removed, so a value read once is returned until the
     * process ends, even if Remote Config later activates a new value.
     */
    static final HashMap<String, Object> valueCache = new HashMap<>();
    /**
     * Returns the cached flag if there is one; otherwise reads, caches and returns it. getBoolean
     * yields false for an unset key, so an unset key caches false; the false from the catch block
     * is not cached, so the next call tries again.
     */
    public static boolean isNativeAdsEnabled(Context context){
        try {
            if (valueCache!=null && valueCache.get("game_native_ads_enable")!=null){
                return (boolean) valueCache.get("game_native_ads_enable");
            }

            boolean value = (remoteConfig == null ? FirebaseRemoteConfig.getInstance() : remoteConfig).getBoolean("game_native_ads_enable");
            valueCache.put("game_native_ads_enable", value);
            return value;
        }catch (Exception e){
            return false;
        }
    }
    /**
     * A null context returns the fallback without touching Remote Config. The cache key is
     * whatever GameAdConfig.getAdId resolves for the lookup name. An empty remote string is not
     * cached, so every call reads again and returns the fallback until a non-empty ID arrives.
     */
    public static String getNativeAdId(Context context){
        if (context==null){
            return "ca-app-pub-0000000000000000/0000000002";
        }
        try {
            if (valueCache!=null && valueCache.get(GameAdConfig.getAdId("NATIVE_AD_ID_RC_KEY"))!=null){
                return (String) valueCache.get(GameAdConfig.getAdId("NATIVE_AD_ID_RC_KEY"));
            }
            String value = (remoteConfig == null ? FirebaseRemoteConfig.getInstance() : remoteConfig).getString(GameAdConfig.getAdId("NATIVE_AD_ID_RC_KEY"));
            if (!TextUtils.isEmpty(value)) {
                valueCache.put(GameAdConfig.getAdId("NATIVE_AD_ID_RC_KEY"), value);
                return value;
            }
        }catch (Exception e){ }
        return "ca-app-pub-0000000000000000/0000000002";
    }
    /**
     * Same flow as getNativeAdId, for the home-screen slot with its own fallback ID.
     */
    public static String getNativeHomeAdId(Context context){
        if (context==null){
            return "ca-app-pub-0000000000000000/0000000003";
        }
        try {
            if (valueCache!=null && valueCache.get(GameAdConfig.getAdId("NATIVE_HOME_AD_ID_RC_KEY"))!=null){
                return (String) valueCache.get(GameAdConfig.getAdId("NATIVE_HOME_AD_ID_RC_KEY"));
            }
            String value = (remoteConfig == null ? FirebaseRemoteConfig.getInstance() : remoteConfig).getString(GameAdConfig.getAdId("NATIVE_HOME_AD_ID_RC_KEY"));
            if (!TextUtils.isEmpty(value)) {
                valueCache.put(GameAdConfig.getAdId("NATIVE_HOME_AD_ID_RC_KEY"), value);
                return value;
            }
        }catch (Exception e){ }
        return "ca-app-pub-0000000000000000/0000000003";
    }

    /**
     * Same flow as getNativeAdId, for interstitials with their own fallback ID.
     */
    public static String getInterstitialAdId(Context context){
        if (context==null){
            return "ca-app-pub-0000000000000000/0000000001";
        }
        try {
            if (valueCache!=null && valueCache.get(GameAdConfig.getAdId("INTERSTITIAL_AD_ID_RC_KEY"))!=null){
                return (String) valueCache.get(GameAdConfig.getAdId("INTERSTITIAL_AD_ID_RC_KEY"));
            }
            String value = (remoteConfig == null ? FirebaseRemoteConfig.getInstance() : remoteConfig).getString(GameAdConfig.getAdId("INTERSTITIAL_AD_ID_RC_KEY"));
            if (!TextUtils.isEmpty(value)) {
                valueCache.put(GameAdConfig.getAdId("INTERSTITIAL_AD_ID_RC_KEY"), value);
                return value;
            }
        }catch (Exception e){ }
        return "ca-app-pub-0000000000000000/0000000001";
    }

    /**
     * Same cache-then-read flow as isNativeAdsEnabled; false comes back uncached only when reading
     * throws.
     */
    public static boolean isInterstitialEnabled(Context context){
        try {
            if (valueCache!=null && valueCache.get("game_interstitial_enable")!=null){
                return (boolean) valueCache.get("game_interstitial_enable");
            }
            boolean value = (remoteConfig == null ? FirebaseRemoteConfig.getInstance() : remoteConfig).getBoolean("game_interstitial_enable");
            valueCache.put("game_interstitial_enable", value);
            return value;
        }catch (Exception e){
            return false;
        }
    }

    /**
     * Same cache-then-read flow as isNativeAdsEnabled.
     */
    public static boolean isRandomEnabled(Context context){
        try {
            if (valueCache!=null && valueCache.get("game_random_enable")!=null){
                return (boolean) valueCache.get("game_random_enable");
            }
            boolean value = (remoteConfig == null ? FirebaseRemoteConfig.getInstance() : remoteConfig).getBoolean("game_random_enable");
            valueCache.put("game_random_enable", value);
            return value;
        }catch (Exception e){
            return false;
        }
    }

    /**
     * getLong yields 0 for an unset key, and that 0 is cached; the fallback of 3 applies only when
     * reading or the cast throws.
     */
    public static long getAdsCount(Context context){
        try {
            if (valueCache!=null && valueCache.get("game_ads_count")!=null){
                return (long) valueCache.get("game_ads_count");
            }
            long value = (remoteConfig == null ? FirebaseRemoteConfig.getInstance() : remoteConfig).getLong("game_ads_count");
            valueCache.put("game_ads_count", value);
            return value;
        }catch (Exception e){
            return 3;
        }
    }
    /**
     * Same cache-then-read flow as isNativeAdsEnabled.
     */
    public static boolean isHomeBannerAdsEnabled(Context context){
        try {
            if (valueCache!=null && valueCache.get("game_home_banner_ads_enable")!=null){
                return (boolean) valueCache.get("game_home_banner_ads_enable");
            }
            boolean value = (remoteConfig == null ? FirebaseRemoteConfig.getInstance() : remoteConfig).getBoolean("game_home_banner_ads_enable");
            valueCache.put("game_home_banner_ads_enable", value);
            return value;
        }catch (Exception e){
            return false;
        }
    }


    /**
     * Parsed on every call and never cached. An empty value or a parse error gives null, so
     * callers must handle null. Neither parameter is read.
     */
    public static List<DialogDataItem> getDialogData(Context context, Activity activity){
        try {

            String value = (remoteConfig == null ? FirebaseRemoteConfig.getInstance() : remoteConfig).getString("game_dialog_json_data_new_16_may_24");
            if (value!=null && !TextUtils.isEmpty(value)){
                Gson gson = new Gson();
                Type type = new TypeToken<List<DialogDataItem>>(){}.getType();
                List<DialogDataItem> items = gson.fromJson(value, type);
                return items;
            }

        }catch (Exception e){
            Log.d("exception",e.getMessage());
        }
        return null;
    }

    public static List<GameDataClass> getGameScreenData(Activity activity){
        try {
            // An empty remote value falls through to the bundled catalog, so null is returned only
            // when parsing throws.
            String value = (remoteConfig == null ? FirebaseRemoteConfig.getInstance() : remoteConfig).getString("game_screen_json_data_new_16_may_24");
            Log.d("TAG", "gameScreenJsonData: "+value);
            if (value!=null && !TextUtils.isEmpty(value)){
                Gson gson = new Gson();
                Type type = new TypeToken<List<GameDataClass>>(){}.getType();
                List<GameDataClass> items = gson.fromJson(value, type);
                return items;
            }else{
                // Fall back to the bundled game list when remote config has none
                String gameScreenJsonData = GameJsonData.Companion.getGameCatalogJson();
                Gson gson = new Gson();
                Type type = new TypeToken<List<GameDataClass>>(){}.getType();
                List<GameDataClass> items = gson.fromJson(gameScreenJsonData, type);
                return items;
            }
        }catch (Exception e){
            Log.d("exception",e.getMessage());
        }
        return null;
    }

    /**
     * Names the key that getConfigValue reads; callers assign it before calling. While it is
     * empty, getConfigValue returns 0 without reading Remote Config.
     */
    public static String configKey = "";

    public static long getConfigValue(Context context){
        if (TextUtils.isEmpty(configKey)){
            return 0;
        }
        try {
            // The lookup uses the current configKey, so switching keys reads and caches a separate
            // entry for each key.
            if (valueCache!=null && valueCache.get(configKey)!=null){
                return (long) valueCache.get(configKey);
            }
            long value = (remoteConfig == null ? FirebaseRemoteConfig.getInstance() : remoteConfig).getLong(configKey);
            valueCache.put(configKey, value);
            return value;
        }catch (Exception e){
            return 0;
        }
    }
    /**
     * Unlike most flags here, a read failure gives true; an unset key still reads and caches
     * false.
     */
    public static boolean isOpenGameAlwaysOnline(Context context){
        try {
            if (valueCache!=null && valueCache.get("open_game_always_online")!=null){
                return (boolean) valueCache.get("open_game_always_online");
            }
            boolean value = (remoteConfig == null ? FirebaseRemoteConfig.getInstance() : remoteConfig).getBoolean("open_game_always_online");
            valueCache.put("open_game_always_online", value);
            return value;
        }catch (Exception e){
            return true;
        }
    }
    /**
     * Takes the legacy_ad_disable field from a JSON config string. Only the raw string is cached,
     * and it is parsed again on every call. For example, {"legacy_ad_disable":true} gives true. A
     * missing field, an empty string or malformed JSON (caught) gives false.
     */
    public static boolean isLegacyAdDisabled(Context context){
        try {
            if (valueCache!=null && valueCache.get("native_ad_color_config")!=null){
                String value = ((String) valueCache.get("native_ad_color_config"));
                if (!TextUtils.isEmpty(value)){
                    JSONObject jsonObject = new JSONObject(value);
                    boolean jsonValue = jsonObject.optBoolean("legacy_ad_disable", false);
                    return jsonValue;
                }
            }

            String value = (remoteConfig == null ? FirebaseRemoteConfig.getInstance() : remoteConfig).getString("native_ad_color_config");
            if (!TextUtils.isEmpty(value)){
                valueCache.put("native_ad_color_config", value);
                JSONObject jsonObject = new JSONObject(value);
                boolean jsonValue = jsonObject.optBoolean("legacy_ad_disable", false);
                return jsonValue;
            }


        }catch (Exception e){

        }
        return false;
    }
    /**
     * Reads the default instance directly, not the remoteConfig field. For example, 1 caches and
     * returns true, and 2 caches and returns false. 0, which getLong also gives for an unset key,
     * is not cached: true is returned and the key is read again on the next call.
     */
    public static boolean isFacebookTrackingEnabled(){
        try {
            if (valueCache!=null && valueCache.get("facebook_tracking_enabled")!=null){
                return (boolean) valueCache.get("facebook_tracking_enabled");
            }
            // 1 enables, any other non-zero value disables; 0 (unset) leaves tracking on
            long value = FirebaseRemoteConfig.getInstance().getLong("facebook_tracking_enabled");
            if (value!=0){
                valueCache.put("facebook_tracking_enabled", value==1);
                return value==1;
            }
        }catch (Exception e){

        }
        return true;
    }

    /**
     * Parsed on every call, and an empty value gives null. This method has no try block, so a Gson
     * parse error propagates to the caller.
     */
    public static AdsPerSessionData getAdsPerSessionData(){

        String value = (remoteConfig == null ? FirebaseRemoteConfig.getInstance() : remoteConfig).getString("max_inters_per_session_data");
        Log.d("limit_tag", "getAdsPerSessionData: "+value);
        if (!TextUtils.isEmpty(value)){
            Gson gson = new Gson();
            return gson.fromJson(value, AdsPerSessionData.class);
        }

        return null;
    }
    /**
     * Same cache-then-read flow, but a read failure returns true, uncached.
     */
    public static boolean isZopDataEnabled(Context context){
        try {
            if (valueCache!=null && valueCache.get("game_zop_data_enabled_10_oct_25")!=null){
                return (boolean) valueCache.get("game_zop_data_enabled_10_oct_25");
            }
            boolean value = (remoteConfig == null ? FirebaseRemoteConfig.getInstance() : remoteConfig).getBoolean("game_zop_data_enabled_10_oct_25");
            valueCache.put("game_zop_data_enabled_10_oct_25", value);
            return value;
        }catch (Exception e){
            return true;
        }
    }
    /**
     * Defaults to true when the field is absent, including when the shared ads config is an empty
     * object.
     */
    public static boolean isLandscapeBannerEnabled(Context context){
        JSONObject config = getAdsConfig();
        boolean value = config.optBoolean("game_landscape_banner_enable", true);
        return value;
    }
    /**
     * Picks one entry with equal odds. An empty list makes nextInt(0) throw
     * IllegalArgumentException, and a JSON null makes items null; both are caught and give null.
     */
    public static GameDialogData getRandomDialogData(Context context){
        try {
            String value = (remoteConfig == null ? FirebaseRemoteConfig.getInstance() : remoteConfig).getString("game_dialog_data");
            if (value!=null && !TextUtils.isEmpty(value)){
                Gson gson = new Gson();
                Type type = new TypeToken<List<GameDialogData>>(){}.getType();
                List<GameDialogData> items = gson.fromJson(value, type);
                Random random = new Random();
                return items.get(random.nextInt(items.size()));
            }

        }catch (Exception e){
            Log.d("game_tag",e.getMessage());
        }
        return null;
    }
    /**
     * Defaults to false when the field is absent.
     */
    public static boolean isExitIconNativeEnabled(Context context){
        JSONObject config = getAdsConfig();
        boolean value = config.optBoolean("game_exit_icon_native_enable", false);
        return value;
    }
    /**
     * Defaults to false, so click interstitials stay off unless the ads config sets the field.
     */
    public static boolean isClickInterstitialEnabled(Context context){
        JSONObject config = getAdsConfig();
        boolean value = config.optBoolean("game_click_interstitial_enable", false);
        return value;
    }
    /**
     * Negative values clamp to 0 (for example -2 gives 0), and an absent field gives 1.
     */
    public static long getClickInterstitialFirstSkip(Context context){
        JSONObject config = getAdsConfig();
        return Math.max(0, config.optLong("game_click_interstitial_first_skip", 1));
    }
    /**
     * Same clamping as the first-skip value: an absent field gives 1 and any negative value gives
     * 0.
     */
    public static long getClickInterstitialFrequency(Context context){
        JSONObject config = getAdsConfig();
        return Math.max(0, config.optLong("game_click_interstitial_frequency", 1));
    }

    /**
     * Set on the first getAdsConfig call and never cleared.
     */
    private static JSONObject adsConfigCache = null;

    // Parses the "game_new_ads_config" JSON once and caches it; falls back to an empty object
    private static JSONObject getAdsConfig() {
        if (adsConfigCache != null) {
            return adsConfigCache;
        }

        JSONObject config = new JSONObject();

        try {
            FirebaseRemoteConfig remote = (remoteConfig == null ? FirebaseRemoteConfig.getInstance() : remoteConfig);
            String raw = remote.getString("game_new_ads_config");

            // Malformed JSON throws in the constructor and is caught, which leaves config as the
            // empty object.
            if (!TextUtils.isEmpty(raw)) {
                config = new JSONObject(raw);
            }
        } catch (Exception ignored) {

        }

        // Even an empty object is cached. If the first call comes before Remote Config has this
        // value, every flag built on this object keeps its default for the rest of the process.
        adsConfigCache = config;
        return config;
    }
    /**
     * Defaults to false when the field is absent.
     */
    public static boolean isBottomCollapsibleBannerEnabled(Context context) {
        JSONObject config = getAdsConfig();
        return config.optBoolean("game_bottom_collapsible_banner_enable", false);
    }

    /**
     * Plain negation, so this is true whenever the click flag is absent or the ads config is
     * empty.
     */
    public static boolean isClickInterstitialDisabled(Context context) {
        return !isClickInterstitialEnabled(context);
    }



    /**
     * Whether game native ads use the dynamic layout; off unless Remote Config turns it on.
     */
    public static boolean isDynamicNativeAdEnabled(Context context){
        // Same cache-then-read flow as isNativeAdsEnabled; a read failure returns false, uncached.
        try {
            if (valueCache.get("game_dynamic_native_ad_enabled")!=null){
                return (boolean) valueCache.get("game_dynamic_native_ad_enabled");
            }
            boolean value = (remoteConfig == null ? FirebaseRemoteConfig.getInstance() : remoteConfig).getBoolean("game_dynamic_native_ad_enabled");
            valueCache.put("game_dynamic_native_ad_enabled", value);
            return value;
        }catch (Exception e){
            return false;
        }
    }
}
