/*
 * Reads remote configuration values through ConfigRepository and turns them into typed settings
 * for ads, premium offers, online content lists and feature switches. Each getter falls back to a
 * built-in default when the key is empty, cannot be parsed, or the lookup throws, so callers never
 * see an exception. JSON-valued keys are first checked with org.json, usually narrowed to their
 * "data" member, and then mapped onto model classes with Gson. A few values are memoized in static
 * fields or in valueCache for the life of the process, so later remote changes to those keys are
 * not picked up by them. addFetchListener and notifyFetchListeners let callers wait for the first
 * fetch, and applyAppOpenConfig copies app-open settings into ThemeUtils static fields.
 */
package com.ixrovel.themelibrary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixrovel.themelibrary.adfree.RewardedAdData;
import com.ixrovel.themelibrary.crosspromotion.HotAppDataResponse;
import com.ixrovel.themelibrary.crosspromotion.retrofit.AppDataResponse;
import com.ixrovel.themelibrary.crosspromotion.retrofit.HamCpDataResponse;
import com.ixrovel.themelibrary.model.FestivalCardData;
import com.ixrovel.themelibrary.model.FestivalDialogData;
import com.ixrovel.themelibrary.model.HowToUseResponse;
import com.ixrovel.themelibrary.model.PremiumThresholdModal;
import com.ixrovel.themelibrary.model.TopCountryResponse;
import com.ixrovel.themelibrary.paidDataClass.PremiumDataClass;
import com.ixrovel.themelibrary.remoteconfig.ConfigRepository;
import com.ixrovel.themelibrary.remoteconfig.RemoteConfigV1Migration;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.json.JSONObject;

public class RemotConfigUtils
{

    /**
     * 5 * 1024 * 1024 gives 5,242,880 bytes. The field is public and not final, so any caller can
     * replace it.
     */
    public static long maxCacheSize = 1024 * 1024 * 5;
    /**
     * 1 * 1024 * 1024 gives 1,048,576 bytes. Like maxCacheSize, this field is public and mutable.
     */
    public static long minCacheSize = 1024 * 1024 * 1;
    
    /**
     * Memo for getBannerPluginRefreshSec. -1 means not yet read. A negative value read back from
     * the config leaves the slot looking unread, so the next call queries again.
     */
    private static long bannerRefreshSecCache = -1;
    /**
     * Memo for getNoOfVideosForAds, with the same -1 unread convention. Zero is a valid cached
     * value and is never re-read.
     */
    private static long videoCountForAdsCache = -1;
    /**
     * Tri-state memo for isBannerPluginEnabled: -1 means unread, 0 means off and 1 means on.
     */
    private static long bannerPluginCache = -1;
    /**
     * Memo for getDefaultTabUrl. The empty string means unset, so an empty result is never treated
     * as cached.
     */
    private static String defaultTabUrlCache = "";
    /**
     * Config key for getNativeAdPosition. The value is parsed as a trimmed integer.
     */
    private static String nativeAdPosKey = "native_ad_pos";
    /**
     * Config key for isSplashIntervalPassed. The value is read as a whole number of minutes.
     */
    private static String firstImpInterstitialKey = "first_imp_for_intr_threshold_5_08_2025";
    /**
     * Config key for isBannerIntervalPassed. The value is read as a whole number of hours, not
     * minutes.
     */
    private static String firstImpBannerKey = "first_imp_for_banner_threshold";
    /**
     * Config key for getPlayerInterstitialTimeMillis. The value is read as seconds and converted
     * to milliseconds there.
     */
    private static String playerInterstitialTimeKey = "player_interstitial_time_in_sec";
    /**
     * Config key for isAppOpenFirstLaunchIntervalPassed. The value is read as minutes.
     */
    private static String appOpenThresholdKey = "first_imp_for_app_open_threshold_30_08_2024";
    /**
     * Memo for getNativeArraySize. Values below 1 count as unread, so a stored 0 is queried again
     * on every call.
     */
    private static long nativeArraySizeCache = -1;
    /**
     * Memo for getHomeAdDisplayTime. -1 means unread, and 0 from an absent key is kept once
     * stored.
     */
    private static long homeAdDisplayTimeCache = -1;
    /**
     * Tri-state memo for isDownloaderRewardedEnabled: -1 means unread, 0 means off and 1 means on.
     */
    private static long rewardedEnabledCache = -1;
    /**
     * Memo for getBannerRoxAdUnitId. Only a non-empty remote value is ever stored here.
     */
    private static String roxBannerUnitCache = "";
    /**
     * Memo for getBannerDownloaderAdUnitId. Only a non-empty remote value is stored, so a missing
     * key is looked up again on each call.
     */
    private static String downloaderBannerUnitCache = "";
    /**
     * Tri-state memo for isNewHiCastEnabled. Both that method and applyAppOpenConfig write it, and
     * the most recent writer wins.
     */
    private static int hiCastCache = -1;

    /**
     * Config instance read by the two methods that query FirebaseRemoteConfig directly. When it is
     * null they use FirebaseRemoteConfig.getInstance().
     */
    private static FirebaseRemoteConfig remoteConfigInstance;

    /**
     * Package-visible and not final, so classes in this package can read it or point
     * getBannerCommonAdUnitId at another key.
     */
    static String bannerCommonUnitKey = "banner_common_adunit_id";
    /**
     * Package-visible, mutable key used by isCacheBannerEnabled.
     */
    static String cacheBannerKey = "is_cache_banner_enabled";
    
    /**
     * Rewarded ad data parsed once by getRewardedAdData and then returned on every later call.
     */
    private static RewardedAdData rewardedAdCache;

    /**
     * Reads the backfill refill value, defaulting to 20,000 when the key is absent. Catching
     * Throwable rather than Exception means errors such as a missing class also fall back to
     * 20,000.
     */
    public static long getBackfillRefillSec() {
        try {
            return ConfigRepository.getLong("backfill_refill_sec", 20_000L);
        } catch (Throwable ignored) {
            return 20_000L;
        }
    }

    /**
     * Absent key and lookup failure both give false, so the switch is off unless the config sets
     * it.
     */
    public static boolean isNativeAdsConfigOnlineEnabled()
    {
        try {
            return ConfigRepository.getBoolean("enable_native_ads_config_online_new", false);

        }
        catch (Exception ignored)
        {
        }
        return false;
    }

    /**
     * Parses the mix card JSON. The text must be an object whose "data" member Gson maps onto
     * TopCountryResponse. An empty value, a missing "data" member or malformed JSON all return
     * null. The context parameter is not read.
     */
    public static TopCountryResponse getOnlineMixData(Context context)
    {
        try
        {
            String json = ConfigRepository.getString("online_data_mix", "");
            if(json != null && !TextUtils.isEmpty(json))
            {
                Log.d("@Alex",json);
                JSONObject jsonObject = new JSONObject(json);
                // JSONObject.get throws JSONException when "data" is absent, which lands in the
                // catch and yields null. toString re-serializes just that member so Gson can parse
                // it on its own.
                Object data = jsonObject.get("data");
                Gson gson = new Gson();
                Type typeToken = new TypeToken<TopCountryResponse>(){}.getType();
                return gson.fromJson(data.toString(),typeToken);
            }

        }
        catch (Exception ignored) {  }
        return null;
    }

    /**
     * Returns the topic, or an empty string. A null or empty lookup result is folded into "" by
     * TextUtils.isEmpty, so null is never returned.
     */
    public static String getTopic(Context context)
    {
        try {
            String topic =  ConfigRepository.getString("topic", "");
            if(TextUtils.isEmpty(topic))
                return "";
            return topic;
        } catch (Exception ignored) {

        }
        return  "";
    }

    /**
     * Constant true. The context argument is ignored.
     */
    public static boolean isAlwaysEnabled(Context context)
    {
        return true;
    }

    /**
     * Stored as a string, and only a case-insensitive "true" enables it. "1", "yes" or a blank
     * value all read as false.
     */
    public static boolean isBannerOnExoPauseEnabled()
    {
        try
        {
            String value =  ConfigRepository.getString("enable_banner_on_exo_pause", "false");
            if(value != null && value.equalsIgnoreCase("true"))
                return  true;
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * Maps the whole HDR filter JSON object onto HDRFilterConfigData. An empty or malformed value
     * returns null, after logging the exception under the hdr_tag tag.
     */
    public static HDRFilterConfigData getHdrFilterConfig()
    {
        try {
            String mData =  ConfigRepository.getString("free_hdr_filter_config", "");
            if(!TextUtils.isEmpty(mData)) {
                // Going through JSONObject rejects text that is not a JSON object before Gson sees
                // it. The re-serialized text is what Gson parses.
                JSONObject res = new JSONObject(mData);
                Gson gson = new Gson();
                Type listType = new TypeToken<HDRFilterConfigData>() {
                }.getType();
                return gson.fromJson(res.toString(), listType);
            }
        } catch (Exception e) {
            Log.d("hdr_tag", "getHDRFilterConfigData: " + e);
        }
        return null;
    }

    /**
     * Same shape as getOnlineMixData for the movie key: the "data" member becomes
     * TopCountryResponse and any failure gives null. The raw value is logged first.
     */
    public static TopCountryResponse getOnlineMovieData(Context context)
    {
        try
        {
            String json = ConfigRepository.getString("online_data_movie", "");
            if(json != null && !TextUtils.isEmpty(json))
            {
                Log.d("@Alex",json);
                JSONObject jsonObject = new JSONObject(json);
                Object data = jsonObject.get("data");

                Gson gson = new Gson();
                Type typeToken = new TypeToken<TopCountryResponse>(){}.getType();
                return gson.fromJson(data.toString(),typeToken);
            }

        }
        catch (Exception ignored) {  }
        return null;
    }

    /**
     * Constant false. The context is not read.
     */
    public static boolean isFeatureDisabled(Context context)
    {
        return false;
    }

    /**
     * An absent key yields false, but a lookup that throws returns true from the line below. A
     * caller sees different results for a missing key and a failed read.
     */
    public static boolean isOnlineTrendingListViewEnabled(Context context)
    {
        try
        {
            return  ConfigRepository.getBoolean("online_trending_list_view_value", false);
        } catch (Exception ignored) { }
        return true;
    }

    /**
     * Reads once and memoizes. The first call stores the remote value (0 when absent) and later
     * calls return it without querying. Only a negative stored value causes a re-read. The 45
     * below is returned only when the lookup throws, and it is not memoized.
     */
    public static long getBannerPluginRefreshSec(Context context)
    {
        try {
            if (bannerRefreshSecCache < 0) {
                bannerRefreshSecCache = ConfigRepository.getLong("banner_plugin_refresh_sec", 0);
            }
            return bannerRefreshSecCache;
        } catch (Exception ignored) {
        }
        return 45;
    }

     /**
      * Maps the whole object onto HamCpDataResponse, with no "data" narrowing. Empty or malformed
      * input returns null.
      */
     public static HamCpDataResponse getHamCpAd(Context context){
         try {
             String json =  ConfigRepository.getString("ham_cp_ad", "");
             if(json != null && !TextUtils.isEmpty(json)) {
                 JSONObject res = new JSONObject(json);
                 Gson gson = new Gson();
                 Type listType = new TypeToken<HamCpDataResponse>() {
                 }.getType();
                 return gson.fromJson(res.toString(), listType);
             }
         } catch (Exception ignored) {

         }
        return null;
    }

    /**
     * Parses the new-cards key the same way as getOnlineMixData. The "data" member becomes
     * TopCountryResponse, and null is returned when the value is empty or malformed.
     */
    public static TopCountryResponse getOnlineNewCardsData(Context context)
    {
        try
        {
            String json =  ConfigRepository.getString("online_data_new_cards", "");
            if(json != null && !TextUtils.isEmpty(json))
            {
                JSONObject jsonObject = new JSONObject(json);
                Object data = jsonObject.get("data");

                Gson gson = new Gson();
                Type typeToken = new TypeToken<TopCountryResponse>(){}.getType();
                return gson.fromJson(data.toString(),typeToken);
            }

        }
        catch (Exception ignored) {  }
        return null;

    }

    /**
     * Returns 50 both when the key is absent and when the lookup fails.
     */
    public static long getTrendingMaxResult()
    {
        try {
            return  ConfigRepository.getLong("trending_max_result", 50);
        }catch (Exception ignored) {}
        return 50;
    }

    /**
     * Logs the value under the remote_config tag. An absent key gives false, but any Throwable
     * from the lookup gives true.
     */
    public static boolean isPermissionNewUi()
    {
        try {
            boolean value= ConfigRepository.getBoolean("permission_new_ui", false);
            Log.d("remote_config","permission_new_ui "+value);
            return  value;
        }catch (Throwable exception)
        {
            return true;
        }
    }

    /**
     * Always returns false. The constant guard returns before the lookup, so neither the key nor
     * the true fallbacks below are ever reached.
     */
    public static boolean isPlayerBottomBannerEnabled(Context context)
    {
        try
        {

            // remote value is bypassed
            if(1 != 0)
                return false;

            return ConfigRepository.getBoolean("player_bottom_banner", true);


        }
        catch (Exception ignored)
        {

        }
        return true;
    }

    /**
     * Memoized like getBannerPluginRefreshSec: the first successful read (0 when absent) is kept
     * for later calls. A failure returns 1 without storing it, so the next call tries again.
     */
    public static long getHomeAdDisplayTime(Context context)
    {
        try {
            if (homeAdDisplayTimeCache < 0) {
                homeAdDisplayTimeCache = ConfigRepository.getLong("home_ad_display_time", 0);
            }
            return homeAdDisplayTimeCache;
        } catch (Exception ex)
        {
            return 1;
        }

    }

    /**
     * Parses the workout key the same way as getOnlineMixData. The "data" member becomes
     * TopCountryResponse, and null is returned on empty or malformed input.
     */
    public static TopCountryResponse getOnlineWorkoutData(Context context)
    {
        try
        {
            String json = ConfigRepository.getString("online_data_workout", "");
            if(json != null && !TextUtils.isEmpty(json))
            {
                Log.d("@Alex",json);
                JSONObject jsonObject = new JSONObject(json);
                Object data = jsonObject.get("data");

                Gson gson = new Gson();
                Type typeToken = new TypeToken<TopCountryResponse>(){}.getType();
                return gson.fromJson(data.toString(),typeToken);
            }

        }
        catch (Exception ignored) {  }
        return null;
    }

    /**
     * The built-in default is a list of search terms separated by "||". The remote value is
     * returned as read, with no check on its format.
     */
    public static String getTrendingSearch(Context context)
    {
        String searchText = "pewdiepie||bts||billie eilish||baby shark||music||game of thrones||funny videos||movies||viral videos||Kids fun||videos||song";
        try {
            return  ConfigRepository.getString("trending_search", searchText);
        }catch (Exception ignored) {}
        return searchText;
    }

    /**
     * Boolean switch that is off when the key is absent or the read fails.
     */
    public static boolean isPinFolderUiEnabled(Context context)
    {
        try
        {
            return ConfigRepository.getBoolean("is_pin_folder_ui_enable", false);

        }
        catch (Exception ignored)
        {
        }
        return false;

    }

    /**
     * A null context returns the built-in ID without touching the config. The same ID is used as
     * the default for an absent key and as the result on failure.
     */
    public static String getCastInterstitialAdId(Context context)
    {
        if(context == null)
        {
            return  "YOUR_CAST_INTERSTITIAL_AD_UNIT_ID";
        }
        try
        {
            return ConfigRepository.getString("interstitial_ad_id_for_cast", "YOUR_CAST_INTERSTITIAL_AD_UNIT_ID");
        }
        catch (Exception ignored)
        {
        }
        return  "YOUR_CAST_INTERSTITIAL_AD_UNIT_ID";

    }
    /**
     * Follows the same null-context short cut and fallback pattern as getCastInterstitialAdId, for
     * the home banner key.
     */
    public static String getHomeBannerAdId(Context context)
    {
        if(context == null)
        {
            return  "YOUR_BANNER_AD_UNIT_ID";
        }
        try
        {
            return ConfigRepository.getString("home_banner_ad_id", "YOUR_BANNER_AD_UNIT_ID");
        }
        catch (Exception ignored)
        {
        }
        return  "YOUR_BANNER_AD_UNIT_ID";

    }

    /**
     * Parses remote mood cards like getOnlineMixData, but does not signal absence with null. An
     * empty key or a parse failure both fall back to the bundled JSON passed to
     * parseTopCountryResponse. Null comes back only if that bundled JSON itself fails to parse.
     */
    public static TopCountryResponse getOnlineMoodData(Context context) {
        try {
            String json = ConfigRepository.getString("online_mood_data_new_24july2026", "");
            if (json != null && !TextUtils.isEmpty(json)) {
                JSONObject jsonObject = new JSONObject(json);
                Object data = jsonObject.get("data");
                Gson gson = new Gson();
                Type typeToken = new TypeToken<TopCountryResponse>() {
                }.getType();
                return gson.fromJson(data.toString(), typeToken);
            }
            // Empty remote value: the bundled mood list is used instead.
            return parseTopCountryResponse("{\n  \"data\": {\n    \"header_title\": \"Mood\",\n    \"list\": [\n      {\n        \"itemTitle\": \"Happy\",\n        \"itemImage\": \"https://i.ibb.co/jrFGGVd/mood-happy.png\",\n        \"itemPlaylistId\": \"PLO7-VO1D0_6N2ePPlPE9NKCgUBA15aOk2\"\n      },\n      {\n        \"itemTitle\": \"Sad\",\n        \"itemImage\": \"https://i.ibb.co/PFYqsxN/mood-sad.png\",\n        \"itemPlaylistId\": \"PLRcF2CLnwYSn_Tp78ky2V2f1X9U13Dxkl\"\n      },\n      {\n        \"itemTitle\": \"Romantic\",\n        \"itemImage\": \"https://i.ibb.co/rwQ5PxD/mood-constrate.png\",\n        \"itemPlaylistId\": \"PL_bKAgO9uCN02OR1Tr59xH0SsxTCbF5i_\"\n      },\n      {\n        \"itemTitle\": \"Concentration \",\n        \"itemImage\": \"https://i.ibb.co/F40tdPV/mood-party.png\",\n        \"itemPlaylistId\": \"PL87bJRUrj2UVDvzxTc3mNVaqANNVW2v7-\"\n      },\n      {\n        \"itemTitle\": \"In Love\",\n        \"itemImage\": \"https://i.ibb.co/cvYBPTr/mood-love.png\",\n        \"itemPlaylistId\": \"PLgIerhn1S8dM62vnOJJcAeGB-kMeRdwuv\"\n      }\n    ]\n  }\n}");
        } catch (Exception ignored) {
            // Malformed remote value: the same bundled list, so callers get the same data for both
            // failure modes.
            return parseTopCountryResponse("{\n  \"data\": {\n    \"header_title\": \"Mood\",\n    \"list\": [\n      {\n        \"itemTitle\": \"Happy\",\n        \"itemImage\": \"https://i.ibb.co/jrFGGVd/mood-happy.png\",\n        \"itemPlaylistId\": \"PLO7-VO1D0_6N2ePPlPE9NKCgUBA15aOk2\"\n      },\n      {\n        \"itemTitle\": \"Sad\",\n        \"itemImage\": \"https://i.ibb.co/PFYqsxN/mood-sad.png\",\n        \"itemPlaylistId\": \"PLRcF2CLnwYSn_Tp78ky2V2f1X9U13Dxkl\"\n      },\n      {\n        \"itemTitle\": \"Romantic\",\n        \"itemImage\": \"https://i.ibb.co/rwQ5PxD/mood-constrate.png\",\n        \"itemPlaylistId\": \"PL_bKAgO9uCN02OR1Tr59xH0SsxTCbF5i_\"\n      },\n      {\n        \"itemTitle\": \"Concentration \",\n        \"itemImage\": \"https://i.ibb.co/F40tdPV/mood-party.png\",\n        \"itemPlaylistId\": \"PL87bJRUrj2UVDvzxTc3mNVaqANNVW2v7-\"\n      },\n      {\n        \"itemTitle\": \"In Love\",\n        \"itemImage\": \"https://i.ibb.co/cvYBPTr/mood-love.png\",\n        \"itemPlaylistId\": \"PLgIerhn1S8dM62vnOJJcAeGB-kMeRdwuv\"\n      }\n    ]\n  }\n}");
        }
    }

    /**
     * An absent key gives 0, while a lookup failure gives 24.
     */
    public static long getUpdateTimeHours(Context context)
    {
        try
        {

            return ConfigRepository.getLong("update_time_key", 0);

        } catch (Exception ignored)
        { }
        return 24;
    }

    /**
     * True only when the trimmed value equals "banner" in any letter case. An empty or failing
     * lookup gives "", which means false.
     */
    public static boolean isPlayerPauseBannerFormat() {
        return "banner".equalsIgnoreCase(getTrimmedConfigString("player_pause_ad_format"));
    }

    /**
     * A null context returns null before any lookup. Otherwise the whole remote object is mapped
     * onto FestivalDialogData, and the result is null when the value is empty or malformed.
     */
    public static FestivalDialogData getFestivalDialogData(AppCompatActivity context)
    {
        if (context == null) {
            return null;
        }
        try {
            String json = ConfigRepository.getString("festival_dialog_data", "");

            if(json != null && !TextUtils.isEmpty(json)) {
                JSONObject jsonObject = new JSONObject(json);
                Gson gson = new Gson();
                Type typeToken = new TypeToken<FestivalDialogData>() {
                }.getType();
                return gson.fromJson(jsonObject.toString(), typeToken);
            }

        }catch (Exception ignored){}
        return  null;
    }

    /**
     * Reads the interval straight from FirebaseRemoteConfig so it can tell a value with no source
     * from a configured one. The result is cached in valueCache as an Integer. Remote 1 gives 2, 5
     * gives 5, 0 or -3 gives 0, and a key with static source gives 8.
     */
    public static int getFolderListAdInterval(Context context)
    {
        try {
            // valueCache is a static final map, so it is never null here. The unboxing cast
            // matches the Integer stored by the put below. Once cached, the result (including 0)
            // is returned for the rest of the process.
            synchronized (valueCache) {
                if (valueCache != null && valueCache.get("folder_list_ad_interval") != null) {
                    return (int) valueCache.get("folder_list_ad_interval");
                }
            }
            // Uses FirebaseRemoteConfig instead of ConfigRepository so the value's source can be
            // inspected.
            FirebaseRemoteConfig rc = remoteConfigInstance != null ? remoteConfigInstance : FirebaseRemoteConfig.getInstance();
            FirebaseRemoteConfigValue val = rc.getValue("folder_list_ad_interval");

            int result;
            // VALUE_SOURCE_STATIC means neither a fetched value nor an in-app default exists for
            // the key, so 8 is used.
            if (val.getSource() == FirebaseRemoteConfig.VALUE_SOURCE_STATIC) {
                result = 8;
            } else {
                long value = val.asLong();
                // A non-positive value turns the feature off with 0. Any positive value is raised
                // to at least 2.
                result = (value <= 0) ? 0 : (int) Math.max(2L, value);
            }
            synchronized (valueCache) {
                valueCache.put("folder_list_ad_interval", result);
            }
            return result;
        } catch (Exception e) {
            // Failures return 8 without caching, so the next call reads the config again.
            return 8;
        }
    }

    /**
     * Not remote-driven: it always returns the string resource. Requires a non-null context.
     */
    public static String getVideoFoldersTitle(Context context) {
        return context.getString(R.string.string_video_folders);
    }

    /**
     * Returns 4 both when the key is absent and when the read fails.
     */
    public static long getVdInterstitialThreshold()
    {

        try {
            return  ConfigRepository.getLong("vd_inters_threshold", 4);
        }catch (Exception ignored) {}
        return 4;
    }

    /**
     * Enabled unless the trimmed value is "false" in any letter case. An empty, absent or
     * unreadable value leaves it on.
     */
    public static boolean isPlayerPauseAdEnabled() {
        return !"false".equalsIgnoreCase(getTrimmedConfigString("player_pause_ad_enable"));
    }

    /**
     * A null context or a failed read gives the built-in ID. Otherwise the remote value is
     * returned as read.
     */
    public static String getCleanMasterInterstitialAdId(Context context) {
        if (context == null) {
            return "YOUR_CLEAN_MASTER_INTERSTITIAL_AD_UNIT_ID";
        }
        try {
            return ConfigRepository.getString("interstitial_ad_id_for_clean_master", "YOUR_CLEAN_MASTER_INTERSTITIAL_AD_UNIT_ID");
        } catch (Exception ignored) {
        }
        return "YOUR_CLEAN_MASTER_INTERSTITIAL_AD_UNIT_ID";
    }

    /**
     * Maps the "data" member onto HowToUseResponse. An empty value, a missing "data" member or
     * malformed JSON all return null.
     */
    public static HowToUseResponse getHowToUseData(Context context)
    {
        try
        {
            String json = ConfigRepository.getString("how_to_use_data", "");
            if(json != null && !TextUtils.isEmpty(json))
            {
                Log.d("@Alex",json);
                JSONObject jsonObject = new JSONObject(json);
                Object data = jsonObject.get("data");

                Gson gson = new Gson();
                Type typeToken = new TypeToken<HowToUseResponse>(){}.getType();
                return gson.fromJson(data.toString(),typeToken);
            }

        }
        catch (Exception ignored) { }
        return null;
    }

    /**
     * Always returns false. The constant guard returns before the string check below.
     */
    public static boolean isNativeAdsOnForYouEnabled(Context context) {
        try {
            // remote value is bypassed
            if (1 != 0)
                return false;
            String value = ConfigRepository.getString("enable_native_ads_on_foru_screen", "");
            return value != null && value.equalsIgnoreCase("true");
        } catch (Exception ignored)
        {
            return false;
        }
    }

    /**
     * Parses the crop threshold text from the premium threshold JSON. A null model, null threshold
     * or non-numeric text gives 4. A null crop entry throws inside the try and also gives 4.
     */
    public static long getPremiumCropThreshold(Context context)
    {
        try {
            PremiumThresholdModal premiumThresholdModal = getPremiumThresholdModal(context);
            if(premiumThresholdModal != null && premiumThresholdModal.getCrop().getThreshold() != null)
            return Long.parseLong(premiumThresholdModal.getCrop().getThreshold());
        } catch (Exception e) {

        }
        return 4;
    }

    /**
     * True only when the trimmed value is "old", in any letter case.
     */
    public static boolean isPlayerPauseOldPortrait() {
        return "old".equalsIgnoreCase(getTrimmedConfigString("player_pause_ad_portrait"));
    }

    /**
     * An empty remote value falls through to the same built-in ID used as the lookup default.
     */
    public static String getClipInterstitialAdId(Context context)
    {
        try {
            String adUnitId = ConfigRepository.getString("clip_inter_ad_id", "YOUR_PLAYER_INTERSTITIAL_AD_UNIT_ID");
            if (!TextUtils.isEmpty(adUnitId)) {
                return adUnitId;
            }
        }catch (Exception ignored){}
        return "YOUR_PLAYER_INTERSTITIAL_AD_UNIT_ID";
    }

    /**
     * Only positive values are used, narrowed to int. Zero, negative values and failures all give
     * 30.
     */
    public static int getImageStatusAdFrequency(Context context)
    {
        try {
            long freq = ConfigRepository.getLong("image_status_ad_frequency", 0);
            if (freq > 0) {
                return (int) freq;
            }
        } catch (Exception ignored) {
        }
        return 30;
    }

    /**
     * Reads a boolean flag, and both branches return what was read. A lookup failure gives false.
     */
    public static boolean isOnlineTupleNativeIconAdEnabled(Context context)
    {
        try
        {
            boolean isEnabled =  ConfigRepository.getBoolean("online_tuple_native_icon_ad", false);
            if(isEnabled)
            {
                return  isEnabled;
            }

        } catch (Exception ignored) { }

        return false;
    }

    /**
     * Parses the filter-duplicate opt_option text as a long. A null model, empty text or
     * non-numeric text gives 0. A null filter_duplicate entry throws inside the try and also gives
     * 0.
     */
    public static long getPremiumFilterDuplicateOpt(Context context)
    {
        try {
            PremiumThresholdModal premiumThresholdModal = getPremiumThresholdModal(context);
            if(premiumThresholdModal != null)
            {
                String optOption = premiumThresholdModal.getFilter_duplicate().getOpt_option();
                if(!TextUtils.isEmpty(optOption))
                {
                    return Long.parseLong(optOption);
                }
            }
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * Off when the key is absent or the lookup throws.
     */
    public static boolean isPreLoadEnabled()
    {
        try {
            return ConfigRepository.getBoolean("pre_load_enabled", false);
        } catch (Exception ex)
        {
            return false;
        }
    }

    /**
     * The key comes from bannerCommonUnitKey. An empty value, or a failed read, returns the
     * built-in banner ID.
     */
    public static String getBannerCommonAdUnitId(Context context)
    {
        try
        {
            String adUnitId = ConfigRepository.getString(bannerCommonUnitKey, "");
            if(TextUtils.isEmpty(adUnitId))
                return "YOUR_BANNER_AD_UNIT_ID";
            return adUnitId;
        }
        catch (Exception ignored) { }
        return  "YOUR_BANNER_AD_UNIT_ID";
    }

    /**
     * Returns the remote text when it is non-empty, otherwise "100M+".
     */
    public static String getInstallsCount(Context context)
    {
        try
        {
            String installsCount = ConfigRepository.getString("installs_count", "");
            if(!TextUtils.isEmpty(installsCount))
                return installsCount;

        } catch (Exception ignored)
        {

        }
        return "100M+";
    }

    /**
     * Only positive values are used. Anything else, including a failed read, gives 30.
     */
    public static int getPhotoFullScreenAdFrequency(Context context)
    {
        try {

            long freq = ConfigRepository.getLong("photo_full_screen_ad_frequency", 0);
            if (freq > 0) {
                return (int) freq;
            }
        } catch (Exception ignored) { }
        return 30;
    }

    /**
     * Parses the lyrics threshold text. A null lyrics entry, null text or non-numeric text all end
     * in the catch, and 3 is returned.
     */
    public static long getPremiumLyricsThreshold(Context context)
    {
        try {
            PremiumThresholdModal premiumThresholdModal = getPremiumThresholdModal(context);
            if(premiumThresholdModal != null)
            return Long.parseLong(premiumThresholdModal.getLyrics().getThreshold());
        } catch (Exception e) {
        }
        return 3;
    }

    /**
     * Defaults to true both when the key is absent and when the lookup fails.
     */
    public static boolean isEntryAdOnSplashEnabled()
    {
        try
        {
            return ConfigRepository.getBoolean("show_entry_ad_on_splash", true);

        }
        catch (Exception ignored) { }
        return true;
    }

    /**
     * Null when the remote value is empty or parsing throws. Unlike the "data" parsers, the whole
     * object is mapped onto AppDataResponse.
     */
    public static AppDataResponse getCpData(Context context)
    {
        try
        {
            String json = ConfigRepository.getString("cp_data", "");

            if(!TextUtils.isEmpty(json))
            {
                JSONObject jsonObject = new JSONObject(json);
                Gson gson = new Gson();
                Type typeToken = new TypeToken<AppDataResponse>(){}.getType();
                return gson.fromJson(jsonObject.toString(),typeToken);
            }

        } catch (Exception ignored) {  }

        return null;
    }

    /**
     * A null context skips the lookup and returns the built-in ID. The same ID is returned on
     * failure.
     */
    public static String getAfterDownloadInterstitialAdId(Context context) {
        if (context == null) {
            return "YOUR_AFTER_DOWNLOAD_INTERSTITIAL_AD_UNIT_ID";
        }
        try {
            return ConfigRepository.getString("after_download_interstitial_id", "YOUR_AFTER_DOWNLOAD_INTERSTITIAL_AD_UNIT_ID");
        } catch (Exception ignored) {
        }
        return "YOUR_AFTER_DOWNLOAD_INTERSTITIAL_AD_UNIT_ID";
    }

    /**
     * Returns the remote value when it is non-empty, otherwise the photo interstitial string
     * resource. Both fallbacks read resources from the context, so it must not be null.
     */
    public static String getPhotoFullScreenAdUnitId(Context context)
    {
        try
        {
            String adUnitId = ConfigRepository.getString("inst_photos_full_screen","");
            if (!TextUtils.isEmpty(adUnitId))
                return adUnitId;
            return context.getString(R.string.interstitial_ad_unit_id_photo);

        } catch (Exception ignored) {}
        return context.getString(R.string.interstitial_ad_unit_id_photo);
    }

    /**
     * A null model, a null lyrics entry or a non-numeric opt_option all end in the catch and give
     * 0.
     */
    public static long getPremiumLyricsOptOption(Context context)
    {
        try {
            PremiumThresholdModal premiumThresholdModal = getPremiumThresholdModal(context);
            if(premiumThresholdModal.getLyrics() != null)
                return Long.parseLong(premiumThresholdModal.getLyrics().getOpt_option());
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * An absent key gives 0, while a lookup failure gives 2.
     */
    public static long getStatusSaverEnableFix(Context context)
    {
        try
        {
            return ConfigRepository.getLong("status_saver_enable_fix", 0);
        }
        catch (Exception ignored) { }

        return 2;
    }

    /**
     * On unless the value is "false" in any letter case. An absent key and a failure both leave it
     * on.
     */
    public static boolean isCursorModeEnabled()
    {

        try
        {
            String value = ConfigRepository.getString("enable_cursor_mode_new", "true");
            if(value != null && value.equalsIgnoreCase("false"))
            {
                return false;
            }

        } catch (Exception ignored) {}
        return true;
    }

    /**
     * A null context gives false. For any other context the constant guard also returns false, so
     * the "interstitial_ads" key is never read.
     */
    public static boolean isInterstitialAdsEnabled(Context context)
    {
        if(context == null)
        {
            return false;
        }

        try {

            // remote value is bypassed
            if (1 != 0)
                return false;

            String value = ConfigRepository.getString("interstitial_ads", "false");
            if (value != null && value.equalsIgnoreCase("true")) {
                return true;
            }
        } catch (Exception ignored) { }
        return false;


    }

    /**
     * A null context or a failed read gives the built-in photo native ID.
     */
    public static String getPhotoNativeAdId(Context context) {
        if (context == null) {
            return "YOUR_PHOTO_NATIVE_AD_UNIT_ID";
        }
        try {
            return ConfigRepository.getString("photo_native_ad_id", "YOUR_PHOTO_NATIVE_AD_UNIT_ID");
        } catch (Exception ignored) {
        }
        return "YOUR_PHOTO_NATIVE_AD_UNIT_ID";
    }


    /**
     * Same pattern for the video downloader native ID.
     */
    public static String getVideoDownloaderNativeAdId(Context context) {
        if (context == null) {
            return "YOUR_VD_NATIVE_AD_UNIT_ID";
        }
        try {
            return ConfigRepository.getString("vd_native_ad_id", "YOUR_VD_NATIVE_AD_UNIT_ID");
        } catch (Exception ignored) {
        }
        return "YOUR_VD_NATIVE_AD_UNIT_ID";

    }


    /**
     * A null context gives false without a lookup. An absent key or failure also gives false.
     */
    public static boolean isNavigateToPremiumEnabled(Context context) {
        if (context == null) {
            return false;
        }
        try {
            return ConfigRepository.getBoolean("st_navigate_to_premium_screen_27_mar_26", false);
        } catch (Exception ignored) {
        }
        return false;

    }

    /**
     * Returns the boolean read. An absent key or a lookup failure gives false.
     */
    public static boolean isCustomTrendingNotificationEnabled(Context context)
    {
        try
        {
            boolean isEnable = ConfigRepository.getBoolean("custom_trending_notification_enable_21_sept", false);
            if(isEnable)
            {
                return isEnable;
            }
        } catch (Exception ignored) { }
        return false;
    }

    /**
     * Always false. The null check and the constant guard both return before the string lookup.
     */
    public static boolean isInterstitialAdsNotificationEnabled(Context context)
    {
        if(context == null)
        {
            return false;
        }

        try {
            // remote value is bypassed
            if (1 != 0)
                return false;

            String value = ConfigRepository.getString("interstitial_ads_notification", "false");

            if (value != null && value.equalsIgnoreCase("true")) {
                return true;
            }
        } catch (Exception ignored) { }
        return false;


    }

    /**
     * Read as a string, and only "true" in any letter case disables the API. Failures give false.
     */
    public static boolean isPinApiDisabled()
    {
        try
        {
            String value = ConfigRepository.getString("disable_pin_api", "false");
            return value != null && value.equalsIgnoreCase("true");

        }
        catch (Exception ignored)
        {
            return false;
        }
    }

    /**
     * A null context or a failed read gives the built-in single native ID, the same default
     * getSingleNativeAdId uses.
     */
    public static String getVideoListNativeAdId(Context context) {
        if (context == null) {
            return "YOUR_SINGLE_NATIVE_AD_UNIT_ID";
        }
        try {
            return ConfigRepository.getString("video_list_native_ad_id", "YOUR_SINGLE_NATIVE_AD_UNIT_ID");
        } catch (Exception ignored) {
        }
        return "YOUR_SINGLE_NATIVE_AD_UNIT_ID";

    }

    /**
     * Constant true. The context is ignored.
     */
    public static boolean isAdFlowEnabled(Context context)
    {
        return true;
    }

    /**
     * Off when the key is absent or the read fails.
     */
    public static boolean isDeeplinkInterstitialLoading(Context context)
    {
        try {
            return ConfigRepository.getBoolean("deeplink_interstitial_loading_value", false);
        }catch (Exception ignored) {}
        return false;
    }

    /**
     * Always false. The constant guard returns before the web interstitial key is read.
     */
    public static boolean isInterstitialAdsWebEnabled(Context context)
    {
        if(context == null)
        {
            return false;
        }

        try {

            // remote value is bypassed
            if (1 != 0)
                return false;

            String value = ConfigRepository.getString("interstitial_ads_web", "false");
            if (value != null && value.equalsIgnoreCase("true")) {
                return true;
            }
        } catch (Exception ignored) { }
        return false;


    }

    /**
     * Trimmed remote text. Any Throwable, including a null result whose trim fails, gives the
     * empty string.
     */
    public static String getPipAdConfig() {
        try {
            return ConfigRepository.getString("pip_ad_config", "").trim();
        } catch (Throwable ignored) {
            return "";
        }
    }

    /**
     * Only positive frequencies are used, narrowed to int. Otherwise the result is 10.
     */
    public  static int getVideoScreenAdFrequency()
    {
        try {
            long freq =  ConfigRepository.getLong("video_screen_ad_frequency", 0);
            if (freq > 0) {
                return (int) freq;
            }

        }
        catch (Exception e){}
        return 10;
    }

    /**
     * Only "true" in any letter case enables the web view path. An empty value or a failure gives
     * false.
     */
    public static boolean isWebViewEnabledForOnlineVideo(Context context)
    {
        try {
            String value = ConfigRepository.getString("is_wv_enabled_for_online_video", "");
            return  value != null && value.equalsIgnoreCase("true");

        }
        catch (Exception e)
        {
            return false;
        }
    }

    /**
     * Always false for any context. The guard returns before the lookup, so the true in the
     * fallback below is never reached.
     */
    public static boolean isDeeplinkVdInterstitialEnabled(Context context)
    {
        if(context == null)
        {
            return false;
        }
        try {

            // remote value is bypassed
            if (1 != 0)
                return false;

            return ConfigRepository.getBoolean("deeplink_vd_interstitial_ads_27mrch", false);

        } catch (Exception ignored) { }
        return true;


    }

    /**
     * Catches Throwable. An absent key and any failure both give 0.
     */
    public static long getFsnBackfillConfig() {
        try {
            return ConfigRepository.getLong("fsn_backfill_config", 0);
        } catch (Throwable ignored) {
        }
        return 0;
    }

    /**
     * Converts hours to milliseconds. The default 72 gives 72 × 3,600,000 = 259,200,000 ms, and a
     * remote 0 gives 0. Because hours is a long, the product is computed in long arithmetic.
     */
    public static long getOnlineVideoPlaylistUpdateMillis(Context context) {
        try {
            long hours = ConfigRepository.getLong("online_video_playlist_update_in_hours", 72);
            return hours * 60 * 60 * 1000;
        } catch (Exception ignored) {
        }
        // The same 72-hour default as above, returned when the lookup throws.
        return 72 * 60 * 60 * 1000L;
    }

    /**
     * Returns the remote value as read. The built-in ID is the default for an absent key and the
     * result on failure.
     */
    public static String getVideoDownloaderInterstitialAdId(Context context){
        try {
            return ConfigRepository.getString("videodownloader_interstitial_ad_unit_id_new","YOUR_VIDEO_DOWNLOADER_INTERSTITIAL_AD_UNIT_ID");

        }
        catch (Exception e)
        {
        }
        return "YOUR_VIDEO_DOWNLOADER_INTERSTITIAL_AD_UNIT_ID";

    }

    /**
     * Off when absent or when the read fails.
     */
    public static boolean isYtNotificationDisabled(Context context)
    {
        try
        {
            return ConfigRepository.getBoolean("yt_notification_disabled", false);

        }
        catch (Exception ignored)
        {
        }
        return false;
    }

    /**
     * Off when absent or when the read fails.
     */
    public static boolean isDefaultBrowserEnabled(Context context)
    {
        try
        {
            return ConfigRepository.getBoolean("default_browser_enabled", false);
        }
        catch (Exception e)
        {
        }
        return false;
    }

    /**
     * Always false. After the null check, the constant guard returns before the key is read, so
     * the splash-interval check below is never reached.
     */
    public static boolean isInterstitialEntryAdsEnabled(Context context) {
        if (context == null) {
            return false;
        }
        try {
            // remote value is bypassed
            if (1 != 0) {
                return false;
            }
            String value = ConfigRepository.getString("interstitial_entry_ads_new", "false");
            if (value != null && value.equalsIgnoreCase("true")) {
                return isSplashIntervalPassed(context.getApplicationContext());
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * Compares the trimmed value without regard to letter case. An empty, absent or unreadable
     * value gives 1.
     */
    public static int getPlayerDefaultOrientation() {
        try {
            String configValue = ConfigRepository.getString("player_default_orientation", "").trim();
            // 0 when set to "auto", otherwise 1
            return "auto".equalsIgnoreCase(configValue) ? 0 : 1;
        } catch (Exception ignored) {
        }
        return 1;
    }

    /**
     * Returns the remote label when it is non-empty, otherwise the string resource. The context
     * must be non-null whenever the remote value is empty.
     */
    public static String getVpPremiumInterstitialLabel(Context context) {
        try {
            String value = ConfigRepository.getString("vp_premium_feature_interstitial_key", "");
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        } catch (Exception ignored) {
        }
        return context.getString(R.string.vp_premium_feature_Interstitial);
    }

    /**
     * An absent key gives false, but a lookup failure gives true.
     */
    public static boolean isYtCachingEnabled(Context context)
    {
        try {
            return ConfigRepository.getBoolean("enable_yt_caching_1_jul_2024", false);
        } catch (Exception ignored)
        {

        }
        return true;
    }

    /**
     * The first call stores its result in defaultTabUrlCache, whether it came from the remote key
     * or the google_url resource. Every later call returns it without reading the config again.
     * Requires a non-null context whenever the cache is empty.
     */
    public static String getDefaultTabUrl(Context context)
    {
        try
        {
            if(!TextUtils.isEmpty(defaultTabUrlCache)) {
                return defaultTabUrlCache;
            }
            String url = ConfigRepository.getString("default_tab_url", "");
            if(TextUtils.isEmpty(url))
                url = context.getString(R.string.google_url);

            defaultTabUrlCache = url;

            return url;
        } catch (Exception ignored) { }
        return context.getString(R.string.google_url);

    }

    /**
     * A null context returns the built-in ID without a lookup. The same ID is the default on an
     * absent key or a failure.
     */
    public static String getH5GameInterstitialAdId(Context context) {
        if (context == null) {
            return "YOUR_H5_GAME_INTERSTITIAL_AD_UNIT_ID";
        }
        try {
            return ConfigRepository.getString("h5_game_interstitial_id", "YOUR_H5_GAME_INTERSTITIAL_AD_UNIT_ID");
        } catch (Exception ignored) { }
        return "YOUR_H5_GAME_INTERSTITIAL_AD_UNIT_ID";
    }

    /**
     * Remote value as read. The built-in player ID is used when the key is absent or the read
     * fails.
     */
    public static String getPlayerInterstitialAdId(Context context)
    {
        try {
            return  ConfigRepository.getString("player_interstitial_ad_id", "YOUR_PLAYER_INTERSTITIAL_AD_UNIT_ID");
        }catch (Exception ignored) { }
        return  "YOUR_PLAYER_INTERSTITIAL_AD_UNIT_ID";
    }

    /**
     * Same pattern as getVpPremiumInterstitialLabel, but using the rewarded string resource.
     */
    public static String getVpPremiumRewardedLabel(Context context) {
        try {
            String value = ConfigRepository.getString("vp_premium_feature_rewarded_key", "");
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        } catch (Exception ignored) {
        }
        return context.getString(R.string.vp_premium_feature_Rewarded);
    }

    /**
     * Splits on commas and parses each piece without trimming. "2,5" gives {2, 5}, but "2, 5"
     * fails on " 5" and the whole result is null. An empty string splits into one empty piece,
     * which also fails and gives null.
     */
    public static Integer[] getLtoFeedbackIndexes() {
        try {
            String str = ConfigRepository.getString("lto_feedback_index", "");
            if (str != null) {
                List<String> items = Arrays.asList(str.split(","));
                if (items != null) {
                    Integer[] resultArr = new Integer[items.size()];
                    for (int i = 0; i < items.size(); i++) {
                        resultArr[i] = Integer.parseInt(items.get(i));
                    }
                    return resultArr;
                }
            }
        } catch (Exception ignored) { }
        return null;
    }

    /**
     * Returns the remote value, or the empty string when it is absent or the read fails.
     */
    public static String getApiKey() {
        try {
            String value = ConfigRepository.getString("api_key", "");
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        } catch (Exception ignored) {
        }
        return "";
    }
    /**
     * Remote value as read. The built-in ID is the default and also the result on failure.
     */
    public static String getInterstitialAdUnitId(Context context)
    {
        try
        {
            return ConfigRepository.getString("interstitial_ad_unit_id", "YOUR_INTERSTITIAL_AD_UNIT_ID");
        }
        catch (Exception ignored)
        {
        }
        return "YOUR_INTERSTITIAL_AD_UNIT_ID";
    }

    /**
     * Converts remote seconds to milliseconds: 30 gives 30,000. Zero, a negative value or a
     * failure gives 0.
     */
    public static long getPlayerInterstitialTimeMillis(Context context)
    {
        try {
            long value = ConfigRepository.getLong(playerInterstitialTimeKey, 0);
            if (value > 0) {
                return value * 1000L;
            }
        } catch (Exception ignored) { }
        return 0;
    }

    /**
     * Remote value as read. The built-in ID is used when the key is absent or the read fails.
     */
    public static String getWhatsappInterstitialAdId(Context context)
    {
        try {
            return  ConfigRepository.getString("whatsapp_interstitial_ad_id", "YOUR_WHATSAPP_INTERSTITIAL_AD_UNIT_ID");
        }catch (Exception ignored) { }
        return  "YOUR_WHATSAPP_INTERSTITIAL_AD_UNIT_ID";
    }

    /**
     * Falls back to getSmallNativeAdId when the dedicated key is empty. The banner slot then
     * shares the small native unit.
     */
    public static String getNativeForBannerAdId(Context context) {
        try {
            String value = ConfigRepository.getString("native_for_banner_ad_id", "");
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        } catch (Exception ignored) { }
        return getSmallNativeAdId(context);
    }

    /**
     * "false" in any letter case is the only value that turns this off. Absent, "true" or anything
     * else keeps it on.
     */
    public static boolean isRateUsBackEnabled(Context context)
    {
        try {
            String value = ConfigRepository.getString("disable_back_on_rateus", "true");
            return value == null || !value.equalsIgnoreCase("false");

        }catch (Exception ex)
        {
            return true;
        }
    }

    /**
     * Remote value as read. The built-in web ID is returned when the key is absent or the read
     * fails.
     */
    public static String getWebInterstitialAdUnitId(Context context)
    {
        try {
            return  ConfigRepository.getString("interstitial_ad_unit_id_for_web", "YOUR_WEB_INTERSTITIAL_AD_UNIT_ID");
        }catch (Exception ignored) { }
        return  "YOUR_WEB_INTERSTITIAL_AD_UNIT_ID";
    }

    /**
     * Parses "normal,portrait" pause-ad counts. "5,7" gives {5, 7}, "5" gives {5, 5}, an empty
     * value gives the defaults {3, 4}, and ",6" gives {3, 6}.
     */
    public static int[] getPlayerPauseAdFrequency() {
        int normalValue = 3;
        int portraitValue = 4;
        try {
            String raw = getTrimmedConfigString("player_pause_ad_frequency");
            if (!TextUtils.isEmpty(raw)) {
                String[] parts = raw.split(",");
                // A blank first entry keeps the default 3 for the normal count.
                if (parts.length > 0 && !TextUtils.isEmpty(parts[0].trim())) {
                    normalValue = Integer.parseInt(parts[0].trim());
                }
                // Without a second entry, the portrait count copies the normal one.
                portraitValue = parts.length > 1 && !TextUtils.isEmpty(parts[1].trim())
                        ? Integer.parseInt(parts[1].trim())
                        : normalValue;
            }
        } catch (Throwable ignored) {
        }
        // Both counts are raised to at least 1, so "0,-2" gives {1, 1}. A parse failure keeps
        // whatever was set before it: "x,6" gives {3, 4} and "5,x" gives {5, 4}.
        return new int[]{Math.max(1, normalValue), Math.max(1, portraitValue)};
    }

    /**
     * Converts hours to milliseconds. An absent key gives 0 ms, while a lookup failure gives 48 ×
     * 3,600,000 = 172,800,000 ms.
     */
    public static long getWidgetNotificationUpdateMillis(Context context) {
        try {
            long hours = ConfigRepository.getLong("widget_notification_update_time", 0);
            return hours * 60 * 60 * 1000;
        } catch (Exception ignored) {
        }
        return 48 * 60 * 60 * 1000L;
    }

    /**
     * Off when the key is absent or the read fails.
     */
    public static boolean isNewHomeAndMeScreenEnabled(Context context)
    {
        try {
            return ConfigRepository.getBoolean("new_home_and_me_scr_enabled", false);

        }catch (Exception ignored) { }
        return false;
    }

    /**
     * On unless the value is "false" in any letter case. Absent keys and failures both leave it
     * on.
     */
    public static boolean isLanguageFlagEnabled(Context context)
    {
        try {
            String value = ConfigRepository.getString("disable_language_flag", "true");
            return value == null || !value.equalsIgnoreCase("false");

        }catch (Exception ignored) { }
        return true;
    }

    /**
     * Returns the empty string both when the key is absent and when the read fails.
     */
    public static String getYtubeWebInterstitialAdId(Context context)
    {
        try {
            return  ConfigRepository.getString("interstitial_ad_unit_id_for_ytube_web", "");
        }catch (Exception ignored) { }
        return "";
    }

    /**
     * An empty value means 60, and anything below 30 is raised to 30. "20" gives 30, "90" gives
     * 90, and unparsable text gives 60.
     */
    public static long getPlayerPauseRefreshSec() {
        try {
            String raw = getTrimmedConfigString("player_pause_ad_refresh_sec");
            long value = TextUtils.isEmpty(raw) ? 60 : Long.parseLong(raw);
            return Math.max(30, value);
        } catch (Throwable ignored) {
            return 60;
        }
    }

    /**
     * A null context or a failed read gives the built-in ID.
     */
    public static String getYtNativeAdUnitId(Context context) {
        if (context == null) {
            return "YOUR_YT_NATIVE_AD_UNIT_ID";
        }
        try {
            return ConfigRepository.getString("yt_native_ad_unit_id", "YOUR_YT_NATIVE_AD_UNIT_ID");
        } catch (Exception ignored) {

        }
        return "YOUR_YT_NATIVE_AD_UNIT_ID";
    }

    /**
     * Constant false. The context is ignored.
     */
    public static boolean isDisabledByDefault(Context context)
    {
        return false;
    }

    /**
     * Constant true. The context is ignored.
     */
    public static boolean isEnabledFlagOn(Context context)
    {
        return true;
    }

    /**
     * Remote value as read. The built-in deeplink ID is used when the key is absent or the read
     * fails.
     */
    public static String getVdDeeplinkInterstitialAdId(Context context)
    {
        try {
            return  ConfigRepository.getString("interstitial_ad_unit_id_vd_deeplink2", "YOUR_VD_DEEPLINK_INTERSTITIAL_AD_UNIT_ID");
        }catch (Exception ignored) { }
        return "YOUR_VD_DEEPLINK_INTERSTITIAL_AD_UNIT_ID";
    }

    /**
     * Shared by the player-pause and native-icon helpers. It trims whitespace and turns any
     * Throwable, including a null result whose trim fails, into the empty string, so callers can
     * compare or parse without null checks.
     */
    private static String getTrimmedConfigString(String key) {
        try {
            return ConfigRepository.getString(key, "").trim();
        } catch (Throwable ignored) {
            return "";
        }
    }

    /**
     * True only for the text "true" in any letter case. Empty values and failures give false.
     */
    public static boolean isYoutubeSearchWithApi(Context context)
    {
        try {
            String value = ConfigRepository.getString("youtube_search_with_api", "false");
            if(!TextUtils.isEmpty(value) && value.equalsIgnoreCase("true"))
            {
                return true;
            }
        } catch (Exception ignored) {

        }
        return  false;
    }

    /**
     * Callback for code that must wait until the first remote config fetch has been reported
     * through notifyFetchListeners.
     */
    public interface RemoteConfigFetchListener {
        void onFetched();
    }
    /**
     * Listeners waiting for the first fetch. Only the two synchronized methods touch it, and it is
     * emptied once notification has run.
     */
    private static final ArrayList<RemoteConfigFetchListener> fetchListeners = new ArrayList<>();
    /**
     * Set by notifyFetchListeners and not reset anywhere in this class. It is volatile so readers
     * outside the lock see the update.
     */
    public static volatile boolean fetchCompleted = false;
    /**
     * Per-process memo of values read directly from FirebaseRemoteConfig, keyed by config key. It
     * holds an Integer for the folder ad interval and a Boolean for the home folder native switch,
     * and this class only ever adds to it.
     */
    static final HashMap<String, Object> valueCache = new HashMap<>();

    /**
     * Marks the fetch as done, then runs every waiting callback in registration order on the
     * caller's thread while holding the class lock. A callback that throws an Exception is skipped
     * so the rest still run.
     */
    public static synchronized void notifyFetchListeners() {
        // The flag is set before the loop. A callback that registers another listener therefore
        // sees it and is invoked directly, instead of being added to the list being iterated.
        fetchCompleted = true;
        for (RemoteConfigFetchListener listener : fetchListeners) {
            try {
                listener.onFetched();
            } catch (Exception ignored) {
            }
        }
        // Clearing after the loop means no callback runs twice and the references are released. A
        // second notification finds the list empty.
        fetchListeners.clear();
    }

    /**
     * Logs the raw value and maps the whole object onto AppDataResponse. Empty or malformed input
     * returns null.
     */
    public static AppDataResponse  getDownloaderHomeAdData(Context context){
        try {
            String json = ConfigRepository.getString("downloader_home_ad_data", "");
            if(json != null && !TextUtils.isEmpty(json)) {
                Log.d("@Alex",json);
                JSONObject res = new JSONObject(json);
                Gson gson = new Gson();
                Type listType = new TypeToken<AppDataResponse>() {
                }.getType();
                return gson.fromJson(res.toString(), listType);
            }

        } catch (Exception ignored) { }
        return null;
    }

    /**
     * Remote value as read. The built-in entry ID is used when the key is absent or the read
     * fails.
     */
    public static String getInterstitialEntryAdUnitId(Context context)
    {
        try
        {
            return ConfigRepository.getString("interstitial_entry_ad_unit_id_new", "YOUR_ENTRY_INTERSTITIAL_AD_UNIT_ID");
        }
        catch (Exception ignored)
        {
        }
        return "YOUR_ENTRY_INTERSTITIAL_AD_UNIT_ID";
    }

    /**
     * Tries the trimmed remote value first, then the player banner string resource. The built-in
     * string is used only when the context is null.
     */
    public static String getPlayerBannerAdUnitId(Context context) {
        String configured = getTrimmedConfigString("player_pause_banner_ad_id");
        if (!TextUtils.isEmpty(configured)) {
            return configured;
        }
        if (context != null) {
            return context.getString(R.string.banner_ad_unit_id_player);
        }
        return "YOUR_PLAYER_BANNER_AD_UNIT_ID";
    }

    /**
     * Converts hours to milliseconds, with 72 hours (259,200,000 ms) as both the absent-key
     * default and the failure result.
     */
    public static long getYtCachingUpdateMillis(Context context)
    {
        try {
            long hours = ConfigRepository.getLong("yt_caching_update_time", 72);
            return hours * 60 * 60 * 1000;
        } catch (Exception ignored) { }
        return 72 * 60 * 60 * 1000L;
    }

    /**
     * Off when the key is absent or the read fails.
     */
    public static boolean isOnlineScrFragmentEnabled(Context context)
    {
        try {
            return ConfigRepository.getBoolean("online_scr_fragment_enable", false);

        }catch (Exception ignored) { }
        return false;
    }

    /**
     * The first successful read is memoized as 0 or 1 in rewardedEnabledCache, so later remote
     * changes are not seen. A failure gives false without memoizing.
     */
    public static boolean isDownloaderRewardedEnabled() {
        try {
            if (rewardedEnabledCache < 0) {
                if (ConfigRepository.getBoolean("downloader_rewarded_enable_value", false)) {
                    rewardedEnabledCache = 1;
                } else {
                    rewardedEnabledCache = 0;
                }
            }
            return rewardedEnabledCache == 1;
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * Logs the raw value and maps the whole object onto LanguageResponse. Empty or malformed input
     * returns null.
     */
    public static LanguageResponse  getLanguageData(Context context){
        try {
            String json = ConfigRepository.getString("language_data", "");
            if(json != null && !TextUtils.isEmpty(json)) {
                Log.d("@Alex",json);
                JSONObject res = new JSONObject(json);
                Gson gson = new Gson();
                Type listType = new TypeToken<LanguageResponse>() {
                }.getType();
                return gson.fromJson(res.toString(), listType);
            }

        } catch (Exception ignored) { }
        return null;
    }

    /**
     * Uses the trimmed remote value when it is non-empty. Otherwise it delegates to
     * getSingleNativeAdId, which itself returns the built-in ID for a null context.
     */
    public static String getPlayerPauseNativeAdId(Context context) {
        String configured = getTrimmedConfigString("player_pause_native_ad_id");
        if (!TextUtils.isEmpty(configured)) {
            return configured;
        }
        return getSingleNativeAdId(context);
    }

    /**
     * A null context or a failed read gives the built-in search native ID.
     */
    public static String getYtSearchNativeAdId(Context context)
    {
        if(context == null)
        {
            return  "YOUR_YT_SEARCH_NATIVE_AD_UNIT_ID";
        }
        try
        {
            return ConfigRepository.getString("yt_search_native_ad_id", "YOUR_YT_SEARCH_NATIVE_AD_UNIT_ID");
        }
        catch (Exception ignored) {  }
        return "YOUR_YT_SEARCH_NATIVE_AD_UNIT_ID";

    }

    /**
     * Off when the key is absent or the read fails.
     */
    public static boolean isOnlineSearchEnabled(Context context)
    {
       try {
           return ConfigRepository.getBoolean("online_search_enable", false);
       }catch (Exception ex)
       {
           return false;
       }
    }

    /**
     * Generic lookup for callers with their own default. An empty string, a null result (the
     * isEmpty call then throws) or any Throwable returns defaultValue.
     */
    public static String getConfigStringOrDefault(String key, String defaultValue) {
        try {
            String value = ConfigRepository.getString(key, "");
            return value.isEmpty() ? defaultValue : value;
        } catch (Throwable ignored) {
            return defaultValue;
        }
    }

    /**
     * Off when the key is absent or the read fails.
     */
    public static boolean isLatencyAdRemedyEnabled(Context context)
    {
        try {
            return ConfigRepository.getBoolean("latency_ad_remedy_enabled_17_10_25", false);
        }catch (Exception ex)
        {
            return false;
        }
    }

    /**
     * Parses the "data" array into a list of PremiumDataClass. When the key is empty, a built-in
     * JSON with one pack is parsed instead. Null is returned only when parsing throws, after the
     * message is logged.
     */
    public static List<PremiumDataClass> getPremiumPopupData(Context context) {

        try {
            String str = ConfigRepository.getString("premium_pupup_data","");

            if(str != null && !TextUtils.isEmpty(str))
            {
                JSONObject jsonObject = new JSONObject(str);
                Object myCustomArray = jsonObject.get("data");
                Gson gson = new Gson();
                Type typeToken = new TypeToken<List<PremiumDataClass>>(){}.getType();
                return gson.fromJson(myCustomArray.toString(),typeToken);
            }

            // Built-in fallback with the same "data" array layout as the remote value.
            String premiumPopUpData = "{\n  \"data\": [\n    {\n      \"Active\": true,\n      \"Pack Name\": \"Life time\",\n      \"ProductID_Price\": \"premium_rocks_upgrade_ap\",\n      \"ProductID_Purchase\": \"premium_rocks_upgrade\",\n      \"SUB_TYPE\": \"false\",\n      \"Offer\": \"50%\",\n      \"Offer_Name\": \"Summer Sale\",\n      \"Pack_type\": \"UNLOCK_ALL\",\n      \"offer_days\": \"\",\n      \"offer_start_time\": \"1655889853000\"\n    }\n  ]\n}";
            if(!TextUtils.isEmpty(premiumPopUpData)) {
                JSONObject jsonObject = new JSONObject(premiumPopUpData);
                Object myCustomArray = jsonObject.get("data");
                Gson gson = new Gson();
                Type typeToken = new TypeToken<List<PremiumDataClass>>(){}.getType();
                return gson.fromJson(myCustomArray.toString(),typeToken);
            }

        } catch (Exception jsonException) {
            Log.d("exception",jsonException.getMessage());
        }


        return null;
    }

    /**
     * Reads through getStringValue, which takes no default, so the null check matters here. The
     * whole object is mapped onto YtVideoResponse, and null is returned on empty or malformed
     * input.
     */
    public static YtVideoResponse getYtubeHelpVideos(Context context) {
        try {
            String json = ConfigRepository.getStringValue("ytube_help_videos");
            if (json != null && !TextUtils.isEmpty(json)) {
                JSONObject res = new JSONObject(json);
                Gson gson = new Gson();
                Type listType = new TypeToken<YtVideoResponse>() {
                }.getType();
                return gson.fromJson(res.toString(), listType);
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * An absent key gives false, but a lookup failure gives true.
     */
    public static boolean isOpenGameAlwaysOnline(Context context)
    {
        try
        {
            return ConfigRepository.getBoolean("open_game_always_online",false);
        } catch (Exception ignored)
        {

        }
        return true;
    }

    /**
     * Memoizes only a non-empty remote value. While the key stays empty, each call queries again
     * and returns the built-in downloader banner ID.
     */
    public static String getBannerDownloaderAdUnitId(Context context) {
        try {
            if (!TextUtils.isEmpty(downloaderBannerUnitCache)) {
                return downloaderBannerUnitCache;
            }
            String result = ConfigRepository.getString("banner_downloader_ad_unitid", "");
            if (!TextUtils.isEmpty(result)) {
                downloaderBannerUnitCache = result;
                return result;
            }
        } catch (Exception ignored) { }
        return "YOUR_DOWNLOADER_BANNER_AD_UNIT_ID";
    }

    /**
     * Chooses between the remote LTO offer and the pro bundle offer using per-user expiry times
     * kept in AppThemePrefrences. A positive new-user duration starts an LTO window on the first
     * call. After that window ends, a bundle window of the same length starts once. The chosen
     * object's offer start time field is set to the relevant expiry instant.
     */
    public static PremiumDataClass getLtoPremiumData(Context context)
    {
        try {
            String str = ConfigRepository.getString("lto_data_2026", "");
            if(str != null && !TextUtils.isEmpty(str))
            {
                JSONObject jsonObject = new JSONObject(str);
                Object myCustomArray = jsonObject.get("data");
                Gson gson = new Gson();
                Type typeToken = new TypeToken<PremiumDataClass>(){}.getType();
                // Gson returns the parsed pack. The per-user timing below runs only when this
                // result is non-null.
                PremiumDataClass premiumDataClass = gson.fromJson(myCustomArray.toString(),typeToken);
                if(premiumDataClass != null)
                {
                   // The pro bundle offer is parsed up front with the same "data" layout and type.
                   // It is used only after the LTO window has passed.
                   String proBundleDataStr = ConfigRepository.getString("pro_bundle_data", "");
                   PremiumDataClass proBundleData = null;
                   if(!TextUtils.isEmpty(proBundleDataStr)) {
                       JSONObject proBundleJsonObject = new JSONObject(proBundleDataStr);
                        Object proBundleDataStr1= proBundleJsonObject.get("data");
                        proBundleData = gson.fromJson(proBundleDataStr1.toString(),typeToken);
                   }
                    // A non-positive duration skips the per-user timer and returns the remote LTO
                    // data as configured.
                    long durationHour = getLtoDurationForNewUser(context);
                    if (durationHour > 0)
                    {
                        long userLtoExpiryTime = AppThemePrefrences.getLtoTimeForFirstTimeUser(context);
                        long userProBundleExpiryTime = AppThemePrefrences.getProBundleExpiryTime(context);
                        // No stored LTO or bundle expiry means this is the user's first call, so a
                        // window ending durationHour hours from now is started. For example, 24
                        // hours adds 24 × 3,600,000 = 86,400,000 ms.
                        if (userLtoExpiryTime <= 0 && userProBundleExpiryTime <= 0) {
                            // first time user
                                long expiryTime = System.currentTimeMillis() + (durationHour*60*60*1000);
                                // Updates both the in-memory map from getCachedValues and the
                                // stored preference under the same key. Both stores then agree on
                                // the new expiry.
                                AppThemePrefrences.getCachedValues().put("lto_time_for_first_time_user", expiryTime);
                                AppThemePrefrences.putLong(context, "lto_time_for_first_time_user", expiryTime);
                                // The offer start time field receives the expiry instant,
                                // formatted as yyyy-MM-dd HH:mm:ss.
                                premiumDataClass.setOfferStartTime(
                                        DateAndTimeUtilsKt.millisToDate(expiryTime, "yyyy-MM-dd HH:mm:ss"));
                            return premiumDataClass;
                        } else if (userLtoExpiryTime > System.currentTimeMillis())
                        {
                            // existing user lto time is not over yet
                            premiumDataClass.setOfferStartTime(DateAndTimeUtilsKt.millisToDate(userLtoExpiryTime, "yyyy-MM-dd HH:mm:ss"));
                            return premiumDataClass;
                        } else if (proBundleData != null) {
                            // Re-reads the bundle expiry through getProBundleTime. Zero or less
                            // starts a new bundle window of the same duration.
                            userProBundleExpiryTime = AppThemePrefrences.getProBundleTime(context);
                            if (userProBundleExpiryTime <= 0) {
                                long expiryTime = System.currentTimeMillis() + (durationHour * 60 * 60 * 1000);
                                AppThemePrefrences.getCachedValues().put("pro_bundle_time", expiryTime);
                                AppThemePrefrences.putLong(context, "pro_bundle_time", expiryTime);
                                proBundleData.setOfferStartTime(
                                        DateAndTimeUtilsKt.millisToDate(expiryTime, "yyyy-MM-dd HH:mm:ss"));
                                // setProBundle(true) lets callers tell the bundle offer apart from
                                // the LTO offer, as getHomeGameBanners does.
                                proBundleData.setProBundle(true);
                                return proBundleData;
                            } else if (userProBundleExpiryTime > System.currentTimeMillis()) {
                                // The bundle window is still open, so the stored expiry is shown
                                // rather than a new one.
                                proBundleData.setOfferStartTime(DateAndTimeUtilsKt.millisToDate(userProBundleExpiryTime, "yyyy-MM-dd HH:mm:ss"));
                                proBundleData.setProBundle(true);
                                return proBundleData;
                            }
                        }
                    }
                }
                // Reached when the duration is non-positive, or when the LTO window is over and
                // the bundle is absent or also expired. The remote LTO data is returned with its
                // own offer time.
                return premiumDataClass;
            }

            // Fallback when the remote key is empty: a built-in single pack parsed the same way,
            // with no per-user timing applied.
            String ltoPackData = "{\n  \"data\":     {\n      \"Active\": true,\n      \"Pack Name\": \"Life time\",\n      \"ProductID_Price\": \"pack_allfree_50_ap\",\n      \"ProductID_Purchase\": \"lto_march25\",\n      \"SUB_TYPE\": \"false\",\n      \"Offer\": \"50%\",\n      \"Offer_Name\": \"Holi Offer\",\n      \"Pack_type\": \"UNLOCK_ALL\",\n      \"offer_days\": \"\",\n      \"offer_start_time\": \"2025-03-16 23:59:59\"\n    }\n}";
            if(!TextUtils.isEmpty(ltoPackData)) {

                JSONObject jsonObject = new JSONObject(ltoPackData);
                Object myCustomArray = jsonObject.get("data");
                Gson gson = new Gson();
                Type typeToken = new TypeToken<PremiumDataClass>(){}.getType();
               return gson.fromJson(myCustomArray.toString(),typeToken);
            }

        } catch (Exception jsonException) {
            Log.d("exception",jsonException.getMessage());
        }


        return null;
    }

    /**
     * Always returns 2. The constant guard returns before the remote buffer size is read.
     */
    public static long getPreloadBufferSize() {
        try {
            // remote value is bypassed
            if (1 != 0) {
                return 2;
            }
            long value = ConfigRepository.getLong("preload_buffer_size", 2);
            if (value > 0) {
                return value;
            }
        } catch (Exception ignored) {
        }
        return 2;
    }

    /**
     * Splits the comma-separated IDs without trimming them. An empty value returns null rather
     * than an empty list.
     */
    public static ArrayList getPlaylistIds(Context context)
    {
        try
        {
            String playlistIds = ConfigRepository.getString("playlist_ids", "");
            if(TextUtils.isEmpty(playlistIds))
                return  null;
            String[] array = playlistIds.split(",");
            ArrayList<String> list = new ArrayList<>(Arrays.asList(array));
            return list;

        }
        catch (Exception ignored) {  }

        return null;
    }

    /**
     * Extracts the "data" object from bundled JSON and maps it onto TopCountryResponse. It returns
     * null only when that JSON fails to parse.
     */
    private static TopCountryResponse parseTopCountryResponse(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            Object dataObject = jsonObject.get("data");
            Type typeToken = new TypeToken<TopCountryResponse>() {
            }.getType();
            return new Gson().fromJson(dataObject.toString(), typeToken);
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Off when the key is absent or the read fails.
     */
    public static boolean isDownloaderBottomNavEnabled(Context context)
    {
        try
        {
            return ConfigRepository.getBoolean("downloader_bottom_navigation_enabled", false);

        }
        catch (Exception ignored) { }
        return false;
    }

    /**
     * Duration in hours for the new-user LTO window in getLtoPremiumData. 0, the absent-key value,
     * turns that timing off.
     */
    public static long getLtoDurationForNewUser(Context context)
    {
        try
        {
            return ConfigRepository.getLong("lto_duration_for_new_user", 0);

        }
        catch (Exception ignored) { }
        return 0;
    }

    /**
     * Catches Throwable. An absent key and any failure both give 0.
     */
    public static long getPreloadStartOnSplash() {
        try {
            return ConfigRepository.getLong("preload_start_on_splash", 0);
        } catch (Throwable ignored) { }
        return 0;
    }

    /**
     * Memoizes the first value that is at least 1. A stored 0 or negative value is re-read on
     * every call, and a failure returns 1.
     */
    public static long getNativeArraySize(Context context)
    {
        try
        {
            if (nativeArraySizeCache < 1) {
                nativeArraySizeCache = ConfigRepository.getLong("native_array_size", 0);
            }
            return nativeArraySizeCache;

        }
        catch (Exception ignored) { }
        return 1;

    }

    /**
     * An absent key returns the empty string. The built-in ID is returned only when the lookup
     * throws.
     */
    public static String getPhotoDeeplinkInterstitialId(Context context)
    {
        try {
            return  ConfigRepository.getString("photo_deeplink_inters_id", "");
        }catch (Exception ignored) { }
        return "YOUR_PHOTO_DEEPLINK_INTERSTITIAL_AD_UNIT_ID";
    }

    /**
     * A null context gives false. Otherwise the constant guard also returns false, so the on-back
     * key is never read.
     */
    public static boolean isDeeplinkVdInterstitialOnBackEnabled(Context context)
    {
        if(context == null)
        {
            return false;
        }
        try {

            // remote value is bypassed
            if (1 != 0)
                return false;

            return ConfigRepository.getBoolean("deeplink_vd_interstitial_ads_onback", false);

        } catch (Exception ignored) { }
        return false;

    }

    /**
     * A null context or a failed read gives the built-in ID.
     */
    public static String getMeNativeAdId(Context context) {
        if (context == null) {
            return "YOUR_ME_NATIVE_AD_UNIT_ID";
        }
        try {
            return ConfigRepository.getString("me_native_ad_id", "YOUR_ME_NATIVE_AD_UNIT_ID");
        } catch (Exception ignored) { }
        return "YOUR_ME_NATIVE_AD_UNIT_ID";
    }

    /**
     * The "high" preload unit of remote config when it is enabled and differs from
     * {@code adUnitId}; null otherwise.
     */
    public static PreloadIntersUnit getPreloadIntersUnit(String adUnitId) {
        try {
            PreloadIntersConfig config = getPreloadIntersConfig();
            return config != null ? config.getHighUnitIfDifferent(adUnitId) : null;
        } catch (Throwable ignored) {
        }
        return null;
    }

    /**
     * Parses the banner list from a raw JSON array, then removes "lto" banners that should not
     * show. Null is returned when the key is empty or parsing fails.
     */
    public static List getHomeGameBanners(Context context)
    {
        try {
            String json = ConfigRepository.getString("home_game_banners_data_31_oct_2025", "");
            if (json != null && !TextUtils.isEmpty(json)) {
                Gson gson = new Gson();
                Type typeToken = new TypeToken<List<GameHomeBannerDataForList>>() {
                }.getType();
                List<GameHomeBannerDataForList> list = gson.fromJson(json, typeToken);
                if (list != null && list.size() > 0) {
                    // Walks backwards so that removing an element does not shift the ones still to
                    // be visited.
                    for (int i = list.size() - 1; i >= 0; i--) {
                        if (list.get(i).getBannerType() != null) {
                            if (Objects.equals(list.get(i).getBannerType(), "lto")) {
                                // Called once per lto banner. On a user's first call,
                                // getLtoPremiumData may start and persist the LTO window as a side
                                // effect.
                                PremiumDataClass ltoData = getLtoPremiumData(context);
                                // An lto banner is dropped for premium users, when there is no LTO
                                // data, when the current offer is the pro bundle, when its time is
                                // missing, or when that time (the expiry set by getLtoPremiumData)
                                // has already passed.
                                if (ThemeUtils.isPremiumUser(context)
                                        || ltoData == null
                                        || ltoData.isProBundle()
                                        || TextUtils.isEmpty(ltoData.getOfferStartTime())
                                        || DateAndTimeUtilsKt.dateToMillis(ltoData.getOfferStartTime(), "yyyy-MM-dd HH:mm:ss") < System.currentTimeMillis()) {
                                    list.remove(i);
                                }
                            }
                        }
                    }
                }
                return list;
            }
        } catch (Exception jsonException) {
            // A malformed value or any parse error is logged and gives null.
            Log.d("exception", jsonException.getMessage());
            return null;
        }
        return null;
    }

    /**
     * An absent key and a failure both give 0.
     */
    public static long getPipScreenConfig(Context context)
    {
        try
        {
            return ConfigRepository.getLong("pip_screen_config", 0);

        }
        catch (Exception ignored) {  }
        return 0;
    }

    /**
     * Off when the key is absent or the read fails.
     */
    public static boolean isAdFreeBottomSheetEnabled(Context context)
    {
        try
        {
            return ConfigRepository.getBoolean("ad_free_bottom_sheet_enable", false);

        }
        catch (Exception ignored)
        {
        }
        return false;
    }

    /**
     * A null context or a failed read gives the built-in downloader native ID.
     */
    public static String getDownloaderNativeAdId(Context context)
    {
        if(context == null)
        {
            return  "YOUR_DOWNLOADER_NATIVE_AD_UNIT_ID";
        }
        try
        {
            return ConfigRepository.getString("downloader_native_ad_id", "YOUR_DOWNLOADER_NATIVE_AD_UNIT_ID");
        }
        catch (Exception ignored) {  }
        return "YOUR_DOWNLOADER_NATIVE_AD_UNIT_ID";

    }

    /**
     * Same pattern for the music list native ID key.
     */
    public static String getMusicListNativeAdId(Context context)
    {
        if(context == null)
        {
            return  "YOUR_MUSIC_NATIVE_AD_UNIT_ID";
        }
        try
        {
            return ConfigRepository.getString("music_list_native_ad_id", "YOUR_MUSIC_NATIVE_AD_UNIT_ID");
        }
        catch (Exception ignored) {  }
        return "YOUR_MUSIC_NATIVE_AD_UNIT_ID";

    }
    /**
     * Hands the raw value to PreloadIntersConfig.fromJson. Any Throwable during the lookup or
     * parse gives null.
     */
    public static PreloadIntersConfig getPreloadIntersConfig() {
        try {
            return PreloadIntersConfig.parse(ConfigRepository.getString("preload_inters_config", ""));
        } catch (Throwable ignored) {
        }
        return null;
    }

    /**
     * Premium users always get false before the key is read. Otherwise the flag is off when absent
     * or unreadable.
     */
    public static boolean isHomeGameEnabled(Context context)
    {
        try
        {
            if(ThemeUtils.isPremiumUser(context))
                return false;
            return ConfigRepository.getBoolean("home_game_enable", false);
        }
        catch (Exception ignored) { }
        return false;
    }

    /**
     * Off when the key is absent or the read fails.
     */
    public static boolean isReelsBottomSheetEnabled(Context context)
    {

        try
        {
            return ConfigRepository.getBoolean("reels_bottomsheet_enable_value",false);

        }
        catch (Exception ignored) { }
        return false;

    }

    /**
     * If the fetch was already reported, the callback runs at once on the caller's thread inside
     * the class lock and is not stored. Otherwise it is queued for notifyFetchListeners.
     */
    public static synchronized void addFetchListener(RemoteConfigFetchListener l) {
        if (fetchCompleted)
        {
            l.onFetched();
            return;
        }
        fetchListeners.add(l);
    }


    /**
     * Only "true" in any letter case enables it. Empty values and failures give false.
     */
    public static boolean isEditPicEnabled(Context context)
    {
        try{
            String value= ConfigRepository.getString("edit_pic_enabled","");
            return value != null && value.equalsIgnoreCase("true");
        }catch (Exception ignored) { }
        return false;
    }

    /**
     * Off when the key is absent or the read fails.
     */
    public static boolean isMusicLockWidgetEnabled(Context context)
    {
        try
        {
            return ConfigRepository.getBoolean("music_lock_widget_enable", false);

        }
        catch (Exception ignored) { }
        return false;
    }

    /**
     * An override already held by InterstitialAdPreloadedSnippets wins. Otherwise the remote value
     * is read and stored there, so the first non-empty value sticks.
     * getPreloadInterstitialIdForDeeplink uses the same slot, so whichever of the two runs first
     * decides the ID both return.
     */
    public static String getPreloadInterstitialId() {
        try {
            InterstitialAdPreloadedSnippets snippets = InterstitialAdPreloadedSnippets.INSTANCE;
            if (!TextUtils.isEmpty(snippets.getAdUnitIdOverride())) {
                return snippets.getAdUnitIdOverride();
            }
            String value = ConfigRepository.getString("preload_inters_id", "");
            if (!TextUtils.isEmpty(value)) {
                snippets.setAdUnitIdOverride(value);
                return value;
            }
        } catch (Exception ignored) { }
        return "YOUR_ENTRY_INTERSTITIAL_AD_UNIT_ID";
    }

    /**
     * Only values 0 to 4 are accepted. Anything outside that range, an absent key or a failure
     * gives -1.
     */
    public static int getHomeToolbarIcon() {
        try {
            int value = ConfigRepository.getInt("home_toolbar_icon", -1);
            if (value >= 0 && value <= 4) {
                return value;
            }
        } catch (Throwable ignored) { }
        return -1;
    }

    /**
     * Skips the migration when the context is null. Otherwise it delegates to
     * RemoteConfigV1Migration.
     */
    public static void migrateRemoteConfigV1IfNeeded(Context context) {
        if (context == null) {
            return;
        }
        RemoteConfigV1Migration.initialize(context);
    }

    /**
     * Off when the key is absent or the read fails.
     */
    public static boolean isNewClipEnabled(Context context)
    {
        try
        {
            return ConfigRepository.getBoolean("new_clip_enable",false);
        }catch (Exception ignored) { }
        return false;

    }

    /**
     * Off when the key is absent or the read fails.
     */
    public static boolean isClearCookiesEnabled() {
        try {
            return ConfigRepository.getBoolean("clear_cookies", false);
        } catch (Exception ignored) { }
        return false;
    }

    /**
     * A null context or a failed read gives the built-in music native ID.
     */
    public static String getMusicNativeAdId(Context context)
    {
        if(context == null)
        {
            return  "YOUR_MUSIC_NATIVE_AD_UNIT_ID";
        }
        try
        {
            return ConfigRepository.getString("music_native_ad_id", "YOUR_MUSIC_NATIVE_AD_UNIT_ID");
        }
        catch (Exception ignored) {  }
        return "YOUR_MUSIC_NATIVE_AD_UNIT_ID";

    }

    /**
     * Shares the override slot with getPreloadInterstitialId. If either method has already stored
     * a value, that value is returned here instead of the deeplink key.
     */
    public static String getPreloadInterstitialIdForDeeplink(Context context)
    {
        try {
            InterstitialAdPreloadedSnippets snippets = InterstitialAdPreloadedSnippets.INSTANCE;
            if (!TextUtils.isEmpty(snippets.getAdUnitIdOverride())) {
                return snippets.getAdUnitIdOverride();
            }
            String value = ConfigRepository.getString("preload_inters_id_for_deeplink", "");
            if (!TextUtils.isEmpty(value)) {
                snippets.setAdUnitIdOverride(value);
                return value;
            }
        } catch (Exception ignored) { }
        return "YOUR_VD_DEEPLINK_INTERSTITIAL_AD_UNIT_ID";
    }

    /**
     * Off when the key is absent or the read fails.
     */
    public static boolean isInstaReelsEnabled(Context context)
    {
        try
        {
            return ConfigRepository.getBoolean("insta_reels_enable_value", false);

        }catch (Exception ignored) { }
        return false;
    }

    /**
     * When the link flag is on, sets EXTRA_TEXT and replaces any text already on the intent.
     * Otherwise the intent is left unchanged.
     */
    public static void addShareTextExtra(Intent share)
    {
        if(isShowBitlyUrlEnabled()) {
            share.putExtra(Intent.EXTRA_TEXT, "Shared by "+"http://link.example/app");
        }
    }

    /**
     * Constant true.
     */
    public static boolean isUnconditionallyEnabled()
    {
        return true;
    }

    /**
     * The default is the empty string, which keeps the query on. Only "false" in any letter case
     * turns it off.
     */
    public static boolean isFolderQueryEnabled()
    {
        try {

                String value = ConfigRepository.getString("enable_folder_query", "");
                return value == null || !value.equalsIgnoreCase("false");

        } catch (Exception ignored) {
        }
        return true;
    }
    /**
     * Always false. The guard returns before the music native key is read.
     */
    public static boolean isMusicNativeAdsEnabled(Context context) {
        try {

            // remote value is bypassed
            if (1 != 0)
                return false;

            String value = ConfigRepository.getString("enable_music_native_ads", "false");
            return value != null && value.equalsIgnoreCase("true");
        } catch (Exception ignored) {
            return false;
        }
    }

    /**
     * Always 2. The guard returns before the screen count is read and logged.
     */
    public static  long getPreloadScreenCount()
    {
        try {
            // remote value is bypassed
            if (1 != 0) {
                return 2;
            }
            long value = ConfigRepository.getLong("screen_count_for_ads", 2);
            Log.d("preload_tag","getPreloadScreenCount: " + value);
            return value;
        }catch (Exception ignored) { }
        return 2;
    }

    /**
     * A null context gives false. An absent key or failure also gives false.
     */
    public static boolean isAppOpenForEntryEnabled(Context context) {
        if (context == null) {
            return false;
        }
        try {
            return ConfigRepository.getBoolean("app_open_for_entry_enabled", false);
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * On unless the value is "false" in any letter case. Used by addShareTextExtra.
     */
    public static boolean isShowBitlyUrlEnabled()
    {
        try {
            String value = ConfigRepository.getString("show_bitly_url", "true");
            return value == null || !value.equalsIgnoreCase("false");

        }catch (Exception ignored) { }
        return true;
    }

    /**
     * An absent key gives 0, while a lookup failure gives 2.
     */
    public static long getMediaDeeplinkInterstitialFlow(Context context)
    {
        try {
            return ConfigRepository.getLong("media_deeplink_interstitial_flow_29_jan_26", 0);

        }catch (Exception e)
        {
            return 2;
        }
    }

    /**
     * Off when the key is absent or the read fails.
     */
    public static boolean isShortcutsOnHomeEnabled(Context context)
    {
        try
        {
            return ConfigRepository.getBoolean("enable_shortcuts_on_home_page_new", false);

        }
        catch (Exception ignored)
        {
        }
        return false;
    }

    /**
     * Only an exact 0 is mapped to 250. Positive and negative values are returned narrowed to int,
     * and a failure gives 250.
     */
    public static int getMusicNativeAdFrequency(Context context)
    {
        try {
            long freq = ConfigRepository.getLong("enable_music_native_ads_freq_config", 0);
            if (freq == 0) {
                return 250;
            }
            return (int) freq;


        } catch (Exception ignored)
        {

        }
        return 250;

    }

    /**
     * An absent key gives 0, while a lookup failure gives 2.
     */
    public  static long getPremiumBackground(Context context)
    {
        try
        {
            return ConfigRepository.getLong("premium_bg", 0);

        } catch (Exception ignored) { }
        return 2;
    }

    /**
     * A null context gives false. The key comes from cacheBannerKey, and only "true" in any letter
     * case enables caching.
     */
    public static boolean isCacheBannerEnabled(Context context) {
        if (context == null) {
            return false;
        }
        try {
            String value = ConfigRepository.getString(cacheBannerKey, "");
            if (value != null && value.equalsIgnoreCase("true")) {
                return true;
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * Off when the key is absent or the read fails.
     */
    public static boolean isAskForCloseBrowserEnabled(Context context)
    {
        try
        {
            return ConfigRepository.getBoolean("ask_for_close_broser_window", false);

        }catch (Exception e)
        {
        }
        return false;
    }

    /**
     * Off when the key is absent or the read fails.
     */
    public static boolean isAviFileDisabled(Context context)
    {
        try
        {
            return ConfigRepository.getBoolean("disable_avi_file", false);

        }catch (Exception ignored) { }
        return false;
    }

    /**
     * Defaults to true both when the key is absent and when the read fails.
     */
    public static boolean isOnlineDataEnabled()
    {
        try {
            return ConfigRepository.getBoolean("enable_online_data", true);

        }catch (Exception ignored) { }
        return true;
    }

    /**
     * A null context or a failed read gives the built-in music player ID.
     */
    public static String getMusicPlayerInterstitialAdId(Context context)
    {
        if(context == null)
        {
            return  "YOUR_MUSIC_PLAYER_INTERSTITIAL_AD_UNIT_ID";
        }
        try {
            return  ConfigRepository.getString("music_player_interstitial_id","YOUR_MUSIC_PLAYER_INTERSTITIAL_AD_UNIT_ID");
        }catch (Exception ignored) { }
        return  "YOUR_MUSIC_PLAYER_INTERSTITIAL_AD_UNIT_ID";
    }

    /**
     * Returns the remote image value when it is non-empty, otherwise null rather than an empty
     * string.
     */
    public static String getPremiumCoverImage(Context context)
    {
        try
        {
            String mData = ConfigRepository.getString("premium_cover_img", "");
            if (!TextUtils.isEmpty(mData))
                return mData;

        } catch (Exception ignored) { }
        return null;
    }

    /**
     * The first successful read is memoized as 0 or 1 in bannerPluginCache. A failure gives false
     * without memoizing.
     */
    public  static  boolean isBannerPluginEnabled(Context context)
    {
        try {
            if (bannerPluginCache < 0) {
                if (ConfigRepository.getBoolean("banner_plugin_enabled", false)) {
                    bannerPluginCache = 1;
                } else {
                    bannerPluginCache = 0;
                }
            }
            return bannerPluginCache == 1;
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * An absent key gives false, but a lookup failure gives true.
     */
    public static boolean isAskForCloseBrowserDeeplinkEnabled(Context context) {
        try {
            return ConfigRepository.getBoolean("ask_for_close_broser_window_deeplink", false);
        } catch (Exception ignored) { }
        return true;
    }

    /**
     * An absent key gives false, but a lookup failure gives true.
     */
    public static boolean isDivxFileDisabled(Context context)
    {
        try
        {
            return  ConfigRepository.getBoolean("disable_divx_file", false);

        } catch (Exception ignored) { }
        return true;
    }

    /**
     * A null context or a failed read gives the built-in exit native ID.
     */
    public static String getExitNativeAdId(Context context)
    {
        if(context == null)
        {
            return  "YOUR_EXIT_NATIVE_AD_UNIT_ID";
        }
        try {
            return  ConfigRepository.getString("exit_native_ad_id","YOUR_EXIT_NATIVE_AD_UNIT_ID");
        }catch (Exception ignored){}
        return  "YOUR_EXIT_NATIVE_AD_UNIT_ID";
    }

    /**
     * Raw JSON text that isLegacyAdDisabled and isNewAdsEnabled parse for their own fields. It is
     * empty when the key is absent or the read fails.
     */
    public static String getNativeAdColorConfig(Context context)
    {
        try
        {
            return ConfigRepository.getString("native_ad_color_config", "");

        }catch (Exception e)
        {
        }
        return  "";
    }

    /**
     * An absent key gives 0, while a Throwable gives 3.
     */
    public static int getPremiumExitFrequency()
    {
        try {
          return ConfigRepository.getInt("premium_exit_frequency", 0);
        } catch (Throwable ignored) { }

        return 3;
    }

    /**
     * Off when absent or unreadable. isFolderListNativeAdEnabled also checks this flag.
     */
    public static boolean isContinueWatchingNativeAdEnabled(Context context)
    {
        try
        {
            return ConfigRepository.getBoolean("continue_watching_native_ad_enable",false);
        }catch (Exception ignored) { }
        return false;

    }

    /**
     * Off when the key is absent or the read fails.
     */
    public static boolean isShowCleanerOnMenu()
    {
        try {
            return ConfigRepository.getBoolean("show_cleaner_on_menu",false);
        }catch (Exception ignored) { }
        return false;
    }

    /**
     * Off when the key is absent or the read fails.
     */
    public static boolean isYtCategoryOnHomeEnabled(Context context)
    {
        try
        {
            return ConfigRepository.getBoolean("enable_yt_category_on_home_page", false);

        }catch (Exception e) { }
        return false;
    }

    /**
     * Returns the empty string when the key is absent or the read fails.
     */
    public static String getFaqLink()
    {
        try {
            return ConfigRepository.getString("faq_link", "");
        }catch (Exception ignored) {}
        return  "";
    }

    /**
     * An absent key gives 0, while a lookup failure gives 2.
     */
    public static long getNativeAdDesignType()
    {
        try
        {
            return ConfigRepository.getLong("native_ad_design_type", 0);

        } catch (Exception ignored) { }
        return 2;
    }

    /**
     * Parses the remote "data" array into PremiumDataClass items. When the key is empty, it parses
     * ThemeUtils.getPremiumPackJson(activity) instead. The context argument is not read, and
     * failures are logged and give null.
     */
    public static List getPremiumPackData(Context context,Activity activity) {
        try {
            String str = ConfigRepository.getString("premium_pack_data","");
            if(str != null && !TextUtils.isEmpty(str))
            {
                JSONObject jsonObject = new JSONObject(str);
                Object myCustomArray = jsonObject.get("data");

                Gson gson = new Gson();
                Type typeToken = new TypeToken<List<PremiumDataClass>>(){}.getType();
                return gson.fromJson(myCustomArray.toString(),typeToken);
            }
            else
            {
                String packData = ThemeUtils.getPremiumPackJson(activity);
                if(packData != null && !TextUtils.isEmpty(packData)) {

                    JSONObject jsonObject = new JSONObject(packData);
                    Object myCustomArray = jsonObject.get("data");
                    Gson gson = new Gson();
                    Type typeToken = new TypeToken<List<PremiumDataClass>>() {
                    }.getType();
                    return gson.fromJson(myCustomArray.toString(), typeToken);
                }

            }
        } catch (Exception jsonException) {
            Log.d("exception",jsonException.getMessage());
        }

        return null;
    }

    /**
     * Off when the key is absent or the read fails.
     */
    public static boolean isCpNativeAdEnabled()
    {
        try
        {
            return ConfigRepository.getBoolean("cp_native_ad_enable_value",false);

        } catch (Exception ignored) {
        }
        return false;

    }

    /**
     * Off when the key is absent or the read fails.
     */
    public static boolean isControllerTextInLandscape(Context context)
    {
        try
        {
            return ConfigRepository.getBoolean("controller_text_in_landscape",false);

        }catch (Exception ignored) { }
        return false;
    }

    /**
     * Device capability checks run first on every call and return false before any memo is
     * consulted.
     */
    public static boolean isNewHiCastEnabled(Context context)
    {
        if(!ThemeUtils.isHiCastSupported())
        {
            return false;
        }
        if(!ThemeUtils.isSupportedOsVersion())
        {
            return false;
        }
        try
        {
            // The first call reads the flag and memoizes 0 or 1. Later calls answer from
            // hiCastCache, which applyAppOpenConfig may also overwrite.
            if (hiCastCache < 0) {
                boolean value = ConfigRepository.getBoolean("new_hi_cast_enable_value_598", false);
                if (value) {
                    hiCastCache = 1;
                    return value;
                }
                hiCastCache = 0;
                return value;
            } else if (hiCastCache == 1) {
                return true;
            }
       } catch (Exception ignored) { }
        return false;
    }

    /**
     * An empty remote value or a failure gives the built-in ID.
     */
    public static String getFsnId(Context context)
    {
        try
        {
            String adUnitId = ConfigRepository.getString("fsn_id","");
            if(!TextUtils.isEmpty(adUnitId))
                return  adUnitId;
        } catch (Exception ignored) { }
        return "YOUR_FSN_AD_UNIT_ID";
    }

    /**
     * An absent key gives 0, while a lookup failure gives 2.
     */
    public static long getMpNativeAdDesignType(Context context)
    {
        try
        {
            return ConfigRepository.getLong("mp_native_ad_design_type",0);

        } catch (Exception ignored) { }
        return 2;
    }

    /**
     * Converts hours to milliseconds. An absent key gives 0 ms, and a failure gives 72 hours,
     * which is 259,200,000 ms.
     */
    public static long getPremiumPopupIntervalMillis(Context context) {
        try {
            long hrs = ConfigRepository.getLong("premium_popup_interval", 0);
            return hrs * 60 * 60 * 1000;
        } catch (Exception ignored) { }
        return 72 * 60 * 60 * 1000L;

    }

    /**
     * Only "true" in any letter case disables it. Absent keys and failures give false.
     */
    public static boolean isLegacyNotificationDisabled() {
        try {
            String value = ConfigRepository.getString("disable_legacy_notification", "false");
            return value != null && value.equalsIgnoreCase("true");
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * Requires both the remote switch and ThemeUtils.firstActionOrVideoPlayed. The flag's current
     * value is logged first.
     */
    public static boolean shouldShowFirstAdOnActionOrPlay() {
        try {
            Log.d("TAG", "showFirstAdOnFAOrVideoPlay: " + ThemeUtils.firstActionOrVideoPlayed);
            if (ConfigRepository.getBoolean("show_ad_on_first_action_or_videoplay", false) && ThemeUtils.firstActionOrVideoPlayed) {
                return true;
            }
        } catch (Exception ignored) { }
        return false;
    }

    /**
     * Off when the key is absent or the read fails.
     */
    public static boolean isInAppReviewEnabled(Context context)
    {
        try
        {
            return ConfigRepository.getBoolean("enable_in_app_review", false);

        }catch (Exception ignored) { }
        return false;
    }

    /**
     * An absent key gives 0, while a Throwable gives 2.
     */
    public static int getFeatureExitFrequency()
    {
        try {
           return ConfigRepository.getInt("feature_exit_frequency", 0);
        } catch (Throwable ignored) { }

        return 2;
    }

    /**
     * Returns 10 both when the key is absent and when the read fails.
     */
    public static long getColorNativeAdFrequency(Context context)
    {
        try
        {
            return ConfigRepository.getLong("color_native_ad_frequency",10);

        }catch (Exception e){ }
        return 10;
    }

    /**
     * Returns 0 both when the key is absent and when any Throwable occurs.
     */
    public static long getPremiumScreenType(Context context)
    {
        try {
          return  ConfigRepository.getLong("premium_screen_type_key",0);
        } catch (Throwable ignored) { }
        return 0;
    }

    /**
     * Off when the key is absent or the read fails.
     */
    public static boolean isDownloaderNewHomeAb()
    {
        try
        {
            return ConfigRepository.getBoolean("downloader_new_home_ab", false);

        }
        catch (Exception ignored) { }
        return false;
    }

    /**
     * Defaults to true both when the key is absent and when the read fails.
     */
    public static boolean isShowHamburger() {
        try {
            return ConfigRepository.getBoolean("show_hamburger", true);
        } catch (Throwable ignored) { }
        return true;
    }

    /**
     * Off when the key is absent or the read fails.
     */
    public static boolean isPreloadExcludedFromDeeplink() {
        try {
            return ConfigRepository.getBoolean("exclude_preload_ad_from_deeplink_flow", false);
        } catch (Exception ignored) { }
        return false;
    }

    /**
     * A null context returns null. Otherwise the "data" member is mapped onto FestivalCardData,
     * with null on empty or malformed input.
     */
    public static FestivalCardData getFestivalCardData(Context context)
    {
        if(context == null)
        {
            return  null;
        }
        try
        {
            String json = ConfigRepository.getString("festival_card_data","");
            if(json != null && !TextUtils.isEmpty(json)) {
                JSONObject jsonObject = new JSONObject(json);
                Object data = jsonObject.get("data");
                Gson gson = new Gson();
                Type typeToken = new TypeToken<FestivalCardData>() {
                }.getType();
                return gson.fromJson(data.toString(), typeToken);
            }
        } catch (Exception ignored) { }
        return  null;

    }

    /**
     * Uses the trimmed remote value when it is non-empty, otherwise falls back to
     * getSmallNativeAdId.
     */
    public static String getNativeIconAdId(Context context)
    {
        String configured = getTrimmedConfigString("native_icon_ad_id");
        if (!TextUtils.isEmpty(configured)) {
            return configured;
        }
        return getSmallNativeAdId(context);
    }

    /**
     * Maps the "premium_threshold" member onto PremiumThresholdModal. It is parsed again on every
     * call, and every premium threshold getter goes through it. Empty or malformed input gives
     * null.
     */
    public static PremiumThresholdModal getPremiumThresholdModal(Context context) {
        try {
            String str = ConfigRepository.getString("premium_feature_threshold_data", "");
            if(!TextUtils.isEmpty(str))
            {
                JSONObject jsonObject = new JSONObject(str);
                Object object = jsonObject.get("premium_threshold");
                Gson gson = new Gson();
                Type typeToken = new TypeToken<PremiumThresholdModal>() {
                }.getType();
                return gson.fromJson(object.toString(), typeToken);
            }

        } catch (Exception e){}
        return  null;
    }

    /**
     * Off when the key is absent or the read fails.
     */
    public static boolean isExitNativeAdEnabled(Context context)
    {
        try
        {
            return ConfigRepository.getBoolean("exit_native_ad_enable_value",false);

        } catch (Exception ignored) { }
        return false;
    }

    /**
     * Off when the key is absent or the read fails.
     */
    public static boolean isHdrTutorialShown() {
        try {
            return ConfigRepository.getBoolean("show_hdr_tutorial_updated", false);
        } catch (Exception exception) {
        }
        return false;
    }

    /**
     * A null context gives false. An absent key or failure also gives false.
     */
    public static boolean isPreloadExcludedFromEntry(Context context) {
        if(context==null) {
            return false;
        }
        try {
            return ConfigRepository.getBoolean("exclude_preload_ad_from_entry_flow", false);
        } catch (Exception exception) {
        }
        return false;
    }

    /**
     * Tries the remote value, then the banner_ad_unit_id resource, then the empty string. A null
     * context throws inside the try and also ends with the empty string.
     */
    public static String getFileManagerBannerAdUnitId(Context context) {
        try {
            String result = ConfigRepository.getString("banner_file_manager_ad_unitid", "");
            if (!TextUtils.isEmpty(result)) {
                return result;
            }
            String resourceId = context.getResources().getString(R.string.banner_ad_unit_id);
            if (!TextUtils.isEmpty(resourceId)) {
                return resourceId;
            }
        } catch (Exception ignored) { }
        return "";
    }

    /**
     * Parses the trimmed value, defaulting to "0". Unparsable text or a failure gives 0.
     */
    public static int getNativeAdPosition(Context context) {
        try {
            String value = ConfigRepository.getString(nativeAdPosKey, "0");
            if (!TextUtils.isEmpty(value)) {

                return Integer.parseInt(value.trim());
            }
        } catch (Exception ignored) {

        }
        return 0;
    }

    /**
     * Returns the remote label when it is non-empty, otherwise the like resource. A null activity
     * gets the literal "Like", both normally and after a failure.
     */
    public static String getRateUsButtonLabel(Activity activity) {
        try {
            String value = ConfigRepository.getString("rateus_button", "");
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
            return activity != null ? activity.getResources().getString(R.string.like) : "Like";
        } catch (Exception e) {
            return activity != null ? activity.getResources().getString(R.string.like) : "Like";
        }

    }

    /**
     * Off when the key is absent or the read fails.
     */
    public static boolean isExitNewFlowEnabled(Context context)
    {
        try
        {
            return ConfigRepository.getBoolean("exit_new_flow_enable_value",false);

        } catch (Exception ignored) { }
        return false;
    }

    /**
     * Delegates directly to isHomeCustomizationNewEnabled.
     */
    public static boolean isHomeCustomizationActive() {
        return isHomeCustomizationNewEnabled();
    }

    /**
     * Runs the migration with no null check. migrateRemoteConfigV1IfNeeded is the variant that
     * skips a null context.
     */
    public static void migrateRemoteConfigV1(Context context) {
        RemoteConfigV1Migration.initialize(context);
    }

    /**
     * Compares the time since the first-launch splash timestamp with a threshold in minutes. "30"
     * means 30 × 60,000 = 1,800,000 ms. The check uses >=, so with the default "0" it passes as
     * soon as the elapsed time is not negative. Bad text or any Throwable gives false.
     */
    public static boolean isAppOpenFirstLaunchIntervalPassed(Context context) {
        try {
            String value = ConfigRepository.getString(appOpenThresholdKey, "0");
            if (!TextUtils.isEmpty(value)) {
                String trimmed = value.trim();
                long thresholdMillis = (Integer.parseInt(trimmed) * 60 * 1000L);
                long openedTime = AppThemePrefrences.getLong(context, "SPLASH_OPENED_TIME_AT_FIRST_LAUNCH");
                return (System.currentTimeMillis() - openedTime) >= thresholdMillis;
            }
        } catch (Throwable ignored) {
        }
        return false;
    }

    /**
     * Off when the key is absent or the read fails.
     */
    public static boolean isNewNotiInterstitialFlowEnabled(Context context)
    {
        try
        {
            return ConfigRepository.getBoolean("new_noti_interstitial_flow", false);

        } catch (Exception ignored) { }
        return false;
    }

    /**
     * Unsupported OS versions return false before any lookup. After that, only "true" in any
     * letter case enables the job.
     */
    public static boolean isRecentNotificationJobEnabled(Context context)
    {
        if(!ThemeUtils.isSupportedOsVersion())
        {
            return false;
        }

        try
        {
            String value = ConfigRepository.getString("recent_notification_enabled_job_service_new", "false");

            if(value != null && value.equalsIgnoreCase("true"))
            {
                return true;
            }
        } catch (Exception exception)
        {

        }
        return false;
    }

    /**
     * Off when the key is absent or the read fails.
     */
    public static boolean isFileManagerFixEnabled(Context context)
    {
        try
        {

            return ConfigRepository.getBoolean("file_manager_enable_fix",false);
        }catch (Exception exception)
        {

        }
        return false;
    }

    /**
     * Off when the key is absent or the read fails. isVideoCustomizationEnabled and
     * isHomeCustomizationActive both build on this value.
     */
    public static boolean isHomeCustomizationNewEnabled() {
        try {
            return ConfigRepository.getBoolean("show_home_customization_new", false);
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Off when the key is absent or the read fails.
     */
    public static boolean isFilterEnabled(Context context)
    {
        try
        {
            return  ConfigRepository.getBoolean("filter_enable",false);

        }catch (Exception exception)
        { }
        return false;
    }

    /**
     * Threshold in hours since the first-launch splash: "2" means 2 × 3,600,000 = 7,200,000 ms.
     * The check is strict, so elapsed time must exceed it. Bad text or a failure gives true, the
     * opposite of the app-open check.
     */
    public static boolean isBannerIntervalPassed(Context context) {
        try {
            String value = ConfigRepository.getString(firstImpBannerKey, "0");
            if (!TextUtils.isEmpty(value)) {

                String trimmed = value.trim();
                long thresholdMillis = (Integer.parseInt(trimmed) * 60 * 60 * 1000L);
                long openedTime = AppThemePrefrences.getLong(context, "SPLASH_OPENED_TIME_AT_FIRST_LAUNCH");
                return (System.currentTimeMillis() - openedTime) > thresholdMillis;
            }
        } catch (Exception ignored) {
        }
        return true;
    }

    /**
     * Reads through getStringValue and casts "data" to JSONObject. A "data" array or primitive
     * throws ClassCastException and returns null like any other parse failure.
     */
    public static TopCountryResponse getNewOnlineData1(Context context)
    {
        try
        {
            String json =  ConfigRepository.getStringValue("new_online_data_1");
            if(json != null && !TextUtils.isEmpty(json))
            {
                JSONObject jsonObject = new JSONObject(json);
                JSONObject data = (JSONObject) jsonObject.get("data");

                Gson gson = new Gson();
                Type typeToken = new TypeToken<TopCountryResponse>(){}.getType();
                return gson.fromJson(data.toString(),typeToken);
            }

        }
        catch (Exception e) {  }
        return null;

    }

    /**
     * Parses the trimmed value, defaulting to "4". Unparsable text or a failure gives 4.
     */
    public static int getRecentPhotosThreshold(Context context) {
        try {
            String threshold = ConfigRepository.getString("recent_photos_threshold","4");
            if (threshold != null)
                return Integer.parseInt(threshold.trim());
        } catch (Exception ignored) { }
        return 4;
    }

    /**
     * Off when the key is absent or the read fails.
     */
    public static boolean isFolderAnimationEnabled()
    {
        try
        {
            return ConfigRepository.getBoolean("on_folder_animation_enable",false);

        }
        catch (Exception ignored) { }
        return false;
    }
    /**
     * Defaults to true both when the key is absent and when the read fails.
     */
    public static boolean isInterstitialOnPlayerOpenEnabled()
    {
        try
        {
            return ConfigRepository.getBoolean("show_inters_on_player_scr_open",true);

        } catch (Exception ignored) { }
        return true;

    }

    /**
     * A null context gives false. An absent key or failure also gives false.
     */
    public static boolean isForceBackFillEnabled(Context context) {
        if (context == null) {
            return false;
        }
        try {
            return ConfigRepository.getBoolean("force_back_fill_from_rc_30_04_26", false);
        } catch (Exception ignored) { }
        return false;
    }

    /**
     * Threshold in minutes since the first-launch splash, defaulting to "1", which is 60,000 ms.
     * The check is strict. Bad text or a failure gives true.
     */
    public static boolean isSplashIntervalPassed(Context context) {
        try {
            String value = ConfigRepository.getString(firstImpInterstitialKey, "1");
            if (!TextUtils.isEmpty(value)) {
                String trimmed = value.trim();
                long thresholdMillis = (Integer.parseInt(trimmed) * 60 * 1000L);
                long openedTime = AppThemePrefrences.getLong(context, "SPLASH_OPENED_TIME_AT_FIRST_LAUNCH");
                return (System.currentTimeMillis() - openedTime) > thresholdMillis;
            }
        } catch (Exception ignored) {
        }
        return true;
    }

    /**
     * Same parsing as getNewOnlineData1, for the second key.
     */
    public static TopCountryResponse getNewOnlineData2(Context context)
    {
        try
        {
            String json =  ConfigRepository.getStringValue("new_online_data_2");
            if(json != null && !TextUtils.isEmpty(json))
            {
                JSONObject jsonObject = new JSONObject(json);
                JSONObject data = (JSONObject) jsonObject.get("data");

                Gson gson = new Gson();
                Type typeToken = new TypeToken<TopCountryResponse>(){}.getType();
                return gson.fromJson(data.toString(),typeToken);
            }

        }
        catch (Exception e) {  }
        return null;
    }

    /**
     * Requires all six step entries under a "data" object. A missing step or a non-object "data"
     * throws and returns null rather than a partial list.
     */
    public static ArrayList getReelsHelpImages(Context context)
    {
        ArrayList<String> list = new ArrayList<>();
        try
        {
            String json =  ConfigRepository.getString("reels_help_images","");
            if(json != null && !TextUtils.isEmpty(json))
            {
                JSONObject jsonObject = new JSONObject(json);
                Object data = jsonObject.get("data");
                JSONObject steps = (JSONObject) data;
                String img1 = steps.getString("step_1");
                String img2 = steps.getString("step_2");
                String img3 = steps.getString("step_3");
                String img4 = steps.getString("step_4");
                String img5 = steps.getString("step_5");
                String img6 = steps.getString("step_6");
                list.add(img1);
                list.add(img2);
                list.add(img3);
                list.add(img4);
                list.add(img5);
                list.add(img6);
                return list;
            }

        }
        catch (Exception e) { }
        return  null;
    }

    /**
     * Returns false whenever the continue-watching native ad is on, so at most one of the two
     * slots is enabled.
     */
    public static boolean isFolderListNativeAdEnabled(Context context)
            {
                try
                {
                    if(isContinueWatchingNativeAdEnabled(context))
                    {
                        return false;
                    }
                    return ConfigRepository.getBoolean("folder_list_native_ad_enable",false);

                }
                catch (Exception exception)
        {
            return  false;
        }
    }

    /**
     * Constant false.
     */
    public static boolean isFeatureOff(Context context)
    {
        return false;
    }

    /**
     * Premium users always get false before the key is read.
     */
    public static boolean isGamePullNotificationEnabled(Context context)
    {
        try
        {
            if(ThemeUtils.isPremiumUser(context))
            {
                return false;
            }
            return ConfigRepository.getBoolean("game_pull_notification_enabled",false);

        }
        catch (Exception ignored) { }
        return false;
    }

    /**
     * Catches Throwable. An absent key and any failure both give false.
     */
    public static boolean isExoPlayerPreferred(Context context) {
        try
        {
            return ConfigRepository.getBoolean("first_preference_exo_player_key", false);

        } catch (Throwable ignored) {
        }
        return false;

    }

    /**
     * Same parsing as getNewOnlineData1, for the third key.
     */
    public static TopCountryResponse getNewOnlineData3(Context context)
    {
        try
        {
            String json =  ConfigRepository.getStringValue("new_online_data_3");
            if(json != null && !TextUtils.isEmpty(json))
            {
                JSONObject jsonObject = new JSONObject(json);
                JSONObject data = (JSONObject) jsonObject.get("data");

                Gson gson = new Gson();
                Type typeToken = new TypeToken<TopCountryResponse>(){}.getType();
                return gson.fromJson(data.toString(),typeToken);
            }

        }
        catch (Exception e) {  }
        return null;
    }

    /**
     * Maps the whole remote string onto ReferralCardData.class. Empty or malformed input gives
     * null.
     */
    public static ReferralCardData getReferralCardData(Context context)
    {
        try
        {
            String json =  ConfigRepository.getString("referral_card_data","");
            if(!TextUtils.isEmpty(json))
            {
                Gson gson = new Gson();
                ReferralCardData referralCardData = gson.fromJson(json,ReferralCardData.class);
                return referralCardData;
            }

        }
        catch (Exception e) {  }
        return null;

    }

    /**
     * Parses the native ad color config. An empty config, a missing field or bad JSON all give
     * false.
     */
    public static boolean isLegacyAdDisabled(Context context)
    {
        try {
            String data = getNativeAdColorConfig(context);

            if (TextUtils.isEmpty(data)) {
                return false;
            }

            JSONObject object = new JSONObject(data);

            return object.optBoolean("legacy_ad_disable",false);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Only "true" in any letter case shows the widget.
     */
    public static boolean isRecentWidgetShown()
    {
        try {
            String value = ConfigRepository.getString("show_recent_widget", "false");
            return  value != null && value.equalsIgnoreCase("true");

        }
        catch (Exception ignored)
        {
            return false;
        }
    }

    /**
     * The remote value is a raw JSON array mapped onto a list of GamePullNotificationModel. Empty
     * or malformed input gives null.
     */
    public static List getGamePullNotificationData(Context context)
    {
        try
        {
            String json = ConfigRepository.getString("game_pull_notification_data_07_07_25","");
            if(!TextUtils.isEmpty(json))
            {
                Gson gson = new Gson();
                Type listType = new TypeToken<List<GamePullNotificationModel>>() {
                }.getType();
                return gson.fromJson(json, listType);
            }

        }catch (Exception exception)
        {

        }
        return  null;
    }

    /**
     * A null context or a failed read gives the built-in ID.
     */
    public static String getForYouInterstitialAdId(Context context)
    {
        if(context == null)
        {
            return "YOUR_FOR_YOU_INTERSTITIAL_AD_UNIT_ID";
        }
        try
        {
            return ConfigRepository.getString("for_you_interstitial_ad_id","YOUR_FOR_YOU_INTERSTITIAL_AD_UNIT_ID");
        }
        catch (Exception ignored)
        { }

        return "YOUR_FOR_YOU_INTERSTITIAL_AD_UNIT_ID";
    }

    /**
     * Same parsing as getNewOnlineData1, for the fourth key.
     */
    public static TopCountryResponse getNewOnlineData4(Context context)
    {
        try
        {
            String json =  ConfigRepository.getStringValue("new_online_data_4");
            if(json != null && !TextUtils.isEmpty(json))
            {
                JSONObject jsonObject = new JSONObject(json);
                JSONObject data = (JSONObject) jsonObject.get("data");

                Gson gson = new Gson();
                Type typeToken = new TypeToken<TopCountryResponse>(){}.getType();
                return gson.fromJson(data.toString(),typeToken);
            }

        }
        catch (Exception e) {  }
        return null;
    }

    /**
     * Memoizes the first non-empty parse, so later remote changes are not seen. An empty key or a
     * failure returns null without caching, and the next call tries again.
     */
    public static RewardedAdData getRewardedAdData(Context context)
    {
        try {
            if (rewardedAdCache != null) {
                return rewardedAdCache;
            }
            String json = ConfigRepository.getString("reward_ad_data_new", "");
           if(!TextUtils.isEmpty(json))
           {
               JSONObject res = new JSONObject(json);
               Gson gson = new Gson();
                Type listType = new TypeToken<RewardedAdData>() {
                }.getType();
                rewardedAdCache = gson.fromJson(res.toString(), listType);
                return rewardedAdCache;
            }

        } catch (Exception ignored)
        {

        }
        return  null;
    }

    /**
     * Off when the key is absent or the read fails.
     */
    public static boolean isLtoAndBundleBadgeEnabled(Context context)
    {
        try
        {
            return ConfigRepository.getBoolean("lto_and_bundle_badge_enable",false);

        }catch (Exception exception)
        {

        }
        return false;
    }

    /**
     * When the key exists, its boolean decides. Failures give false.
     */
    public static boolean isVideoCustomizationEnabled() {
        try {
            if (!ConfigRepository.hasKey("show_video_customization_new")) {
                // No explicit Video Customization override found, fall back to Home Customization
                return isHomeCustomizationNewEnabled();
            }
            return ConfigRepository.getBoolean("show_video_customization_new", false);
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * An absent key gives 0, while a failure gives 2. applyAppOpenConfig copies the same key into
     * ThemeUtils.adBreakTimeSec.
     */
    public static long getAdBreakTimeSec(Context context)
    {
        try {
            return ConfigRepository.getLong("ad_break_time_in_sec", 0);

        } catch (Exception exception)
        {

        }
        return 2;
    }

    /**
     * Returns the boolean read, and false on failure.
     */
    public static boolean isForYouInterstitialEnabled(Context context)
    {
        try
        {
            boolean isEnabled =  ConfigRepository.getBoolean("for_you_intertial_enable", false);
            if(isEnabled)
            {
                return  isEnabled;
            }

        } catch (Exception ignored) { }

        return false;
    }

    /**
     * Same parsing as getNewOnlineData1, for the fifth key.
     */
    public static TopCountryResponse getNewOnlineData5(Context context)
    {
        try
        {
            String json =  ConfigRepository.getStringValue("new_online_data_5");
            if(json != null && !TextUtils.isEmpty(json))
            {
                JSONObject jsonObject = new JSONObject(json);
                JSONObject data = (JSONObject) jsonObject.get("data");

                Gson gson = new Gson();
                Type typeToken = new TypeToken<TopCountryResponse>(){}.getType();
                return gson.fromJson(data.toString(),typeToken);
            }

        }
        catch (Exception e) {  }
        return null;
    }

    /**
     * Memoizes only a non-empty remote value. The resource fallback is recomputed each time and is
     * skipped when the context is null, in which case the built-in ID is returned.
     */
    public static String getBannerRoxAdUnitId(Context context) {
        try {
            if (!TextUtils.isEmpty(roxBannerUnitCache)) {
                return roxBannerUnitCache;
            }
            String result = ConfigRepository.getString("banner_ROX_ad_unitid", "");
            if (!TextUtils.isEmpty(result)) {
                roxBannerUnitCache = result;
                return result;
            }
            String resourceId = context != null ? context.getResources().getString(R.string.banner_ad_unit_id) : "";
            if (!TextUtils.isEmpty(resourceId) == true) {
                return resourceId;
            }
        } catch (Exception ignored) { }
        return "YOUR_BANNER_AD_UNIT_ID";
    }

    /**
     * Memoized in valueCache as a Boolean. A key with static source (no default and no fetched
     * value) counts as enabled; otherwise the value's boolean reading decides. Failures return
     * false without caching.
     */
    public static boolean isNativeCpHomeFolderEnabled(Context context) {
        try {
            synchronized (valueCache) {
                if (valueCache != null && valueCache.get("native_cp_home_folder_enable") != null) {
                    return (boolean) valueCache.get("native_cp_home_folder_enable");
                }
            }
            FirebaseRemoteConfig rc = remoteConfigInstance != null ? remoteConfigInstance : FirebaseRemoteConfig.getInstance();
            FirebaseRemoteConfigValue val = rc.getValue("native_cp_home_folder_enable");
            boolean result = false;
                result = val.getSource() == FirebaseRemoteConfig.VALUE_SOURCE_STATIC
                        || val.asBoolean();
            synchronized (valueCache) {
                valueCache.put("native_cp_home_folder_enable",result);
            }
            return result;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Off when the key is absent or the read fails.
     */
    public static boolean isWhatsappHubOnHomeEnabled() {
        try {
            return ConfigRepository.getBoolean("show_whatsapp_hub_on_home", false);
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Always false. The guard returns before the config switch and isBannerIntervalPassed are
     * consulted.
     */
    public static boolean isAdsConfigEnabled(Context context) {
        try {

            // remote value is bypassed
            if (1 != 0) {
                return false;
            }

            String value = ConfigRepository.getString("enable_ads_config", "true");
            if (value != null && value.equalsIgnoreCase("false")) {
                return false;
            }
            return isBannerIntervalPassed(context);
        } catch (Exception ignored) {
        }
        return true;
    }

    /**
     * A null context gives false. An absent key or failure also gives false.
     */
    public static boolean isForceUpdateEnabled(Context context) {
        if (context == null) {
            return false;
        }
        try {
            return ConfigRepository.getBoolean("force_update_enable", false);
        } catch (Exception ignored) { }
        return false;
    }

    /**
     * Splits on commas and trims each entry, so "2, 4" gives {2, 4}. An empty value or any
     * unparsable entry falls back to {1, 5, 10}.
     */
    public static Integer[] getRatingIndexes() {
        try {
            String indexes =  ConfigRepository.getString("rating_index_07_2022","");
            if(!TextUtils.isEmpty(indexes)){

                List<String> items = Arrays.asList(indexes.split(","));
                if(items != null) {
                    Integer[] resultArr = new Integer[items.size()];
                    for (int i = 0; i < items.size(); i++) {
                        resultArr[i] = Integer.parseInt(items.get(i).trim());
                    }
                    return resultArr;
                }
            }
        } catch (Exception ignored){  }

        return new Integer[]{1,5,10};
    }

    /**
     * Returns the remote text when it is non-empty, otherwise the built-in share text.
     */
    public static String getYtShareVideoLink(Context context) {
        try {
            String value = ConfigRepository.getString("yt_share_video_link", "");
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        } catch (Exception ignored) {
        }
        return "Click the link below to play the video:https://m.youtube.com/watch?v=";
    }

    /**
     * A null context gives false. An absent key or failure also gives false.
     */
    public static boolean isNativeAdForBannerFillEnabled(Context context) {
        if (context == null) {
            return false;
        }
        try {
            return ConfigRepository.getBoolean("native_ad_for_banner_fill", false);

        } catch (Exception ignored){  }
        return false;
    }

    /**
     * Off when the key is absent or the read fails.
     */
    public static boolean isSiteIconChangeEnabled(Context context) {
        try {
            return ConfigRepository.getBoolean("site_icon_change", false);
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Reads the same cp_data key as getCpData but maps it onto HotAppDataResponse, with no sample
     * fallback. Empty or malformed input gives null.
     */
    public static HotAppDataResponse getHotAppData(Context context)
    {
        try {
            String json = ConfigRepository.getString("cp_data","");
            if(json != null && !TextUtils.isEmpty(json))
            {
                JSONObject jsonObject = new JSONObject(json);
                Gson gson = new Gson();
                Type typeToken = new TypeToken<HotAppDataResponse>(){}.getType();
                return gson.fromJson(jsonObject.toString(),typeToken);
            }



        } catch (Exception jsonException) {
        }
        return null;

    }

    /**
     * An absent key gives the empty string, while a failure gives null.
     */
    public static String getGameScreenBannerId(Context context)
    {
        try
        {
            return ConfigRepository.getString("bannerid_on_game_screen","");
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Memoizes the first read, with 0 when the key is absent. A failure returns -1 without
     * memoizing.
     */
    public static long getNoOfVideosForAds(Context context)
    {
        try {
            if (videoCountForAdsCache < 0) {
                videoCountForAdsCache = ConfigRepository.getLong("no_of_videos_for_ads", 0);
            }
            return  videoCountForAdsCache;
        } catch (Exception exception) { }

        return -1;
    }

    /**
     * A null context or a failed read gives the built-in single native ID.
     */
    public static String getSingleNativeAdId(Context context) {
        if (context == null) {
            return "YOUR_SINGLE_NATIVE_AD_UNIT_ID";
        }
        try
        {
            return ConfigRepository.getString("single_native_ad_id","YOUR_SINGLE_NATIVE_AD_UNIT_ID");
        }catch (Exception ignored){}
        return "YOUR_SINGLE_NATIVE_AD_UNIT_ID";
    }

    /**
     * The config has the form "true" or "true_id_id...". "true" enables every screen, "true_3_7"
     * enables screens 3 and 7, and "false_3" or an empty value enables none.
     */
    public static boolean isNativeIconAdEnabledForScreen(int screenId) {
        String config = getTrimmedConfigString("native_icon_ad_enable_screens");
        if (TextUtils.isEmpty(config)) {
            return false;
        }

        // parts[0] always exists here because the config is non-empty. A value such as "_3" gives
        // an empty first part and so false.
        String[] parts = config.split("_");
        if (!"true".equalsIgnoreCase(parts[0].trim())) {
            return false;
        }
        if (parts.length == 1) {
            return true;
        }

        String screenIdStr = String.valueOf(screenId);
        for (int i = 1; i < parts.length; i++) {
            if (screenIdStr.equals(parts[i].trim())) {
                return true;
            }
        }
        return false;
    }

    /**
     * A null context gives false. Only "true" in any letter case enables the new screen.
     */
    public static boolean isNewStatusScreenEnabled(Context context) {
        if (context == null) {
            return false;
        }
        try {
            String value = ConfigRepository.getString("enable_new_status_scr", "");
            if (value != null && value.equalsIgnoreCase("true")) {
                return true;
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * Returns "100" both when the key is absent and when the read fails.
     */
    public static String getAppLink()
    {
        try {
            return ConfigRepository.getString("app_link", "100");
        }catch (Exception ignored){}
        return "100";
    }

    /**
     * Maps the whole game data object onto HotAppDataResponse. Empty or malformed input gives
     * null.
     */
    public static HotAppDataResponse getCpGameData(Context context)
    {
        try {
            String json = ConfigRepository.getString("cp_game_data","");
            if(json != null && !TextUtils.isEmpty(json))
            {
                JSONObject jsonObject = new JSONObject(json);
                Gson gson = new Gson();
                Type typeToken = new TypeToken<HotAppDataResponse>(){}.getType();
                return gson.fromJson(jsonObject.toString(),typeToken);
            }



        } catch (Exception jsonException) {
        }
        return null;

    }

    /**
     * A null context or a failed read gives the built-in notification ID.
     */
    public static String getNotificationInterstitialAdId(Context context) {
        if (context == null) {
            return "YOUR_NOTIFICATION_INTERSTITIAL_AD_UNIT_ID";
        }
        try {
            return ConfigRepository.getString("interstitial_ad_id_for_notification", "YOUR_NOTIFICATION_INTERSTITIAL_AD_UNIT_ID");
        } catch (Exception ignored) {
        }
        return "YOUR_NOTIFICATION_INTERSTITIAL_AD_UNIT_ID";
    }

    /**
     * Returns the remote value when it is non-empty, otherwise the built-in ID. This is also the
     * fallback for getNativeForBannerAdId and getNativeIconAdId.
     */
    public static String getSmallNativeAdId(Context context)
    {
        try {
            String adUnitId = ConfigRepository.getString("small_native_ad_id", "");
            if (!TextUtils.isEmpty(adUnitId))
                return adUnitId;
        } catch (Exception e) {
        }
        return "YOUR_SMALL_NATIVE_AD_UNIT_ID";

    }

    /**
     * An empty config gives false. A config that lacks the field gives true, and bad JSON gives
     * false.
     */
    public static boolean isNewAdsEnabled(Context context)
    {
        try {
            String data = getNativeAdColorConfig(context);

            if (TextUtils.isEmpty(data)) {
                return false;
            }

            JSONObject object = new JSONObject(data);

            return object.optBoolean("new_ads_enable",true);
        } catch (Exception exception) {
            return false;
        }
    }

    /**
     * Returns the empty string when the key is absent or the read fails.
     */
    public static String getSubtitleTranslateConfig(Context context)
    {
        try
        {
            return ConfigRepository.getString("subtitle_translate_config_27_mar_26","");
        }catch (Exception ex){}
        return "";
    }

    /**
     * An empty remote value or a failure gives the built-in app-open ID.
     */
    public static String getAppOpenAdUnitId(Context context) {
        try {
            String result = ConfigRepository.getString("app_open_adunit_id", "");
            if (TextUtils.isEmpty(result)) {
                result = "YOUR_APP_OPEN_AD_UNIT_ID";
            }
            return result;
        } catch (Exception ignored) {
        }
        return "YOUR_APP_OPEN_AD_UNIT_ID";
    }

    /**
     * A null context skips the lookup. An empty remote value or a failure also gives the built-in
     * store URL.
     */
    public static String getGamePlayStoreUrl(Context context) {
        try
        {
            if(context != null) {
                String value = ConfigRepository.getString("game_play_store_url", "");
                if (!TextUtils.isEmpty(value)) {
                    return value;
                }
            }
        }catch (Exception ignored) {}
        return "https://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID";
    }

    /**
     * Off when the key is absent or the read fails.
     */
    public static boolean isNotificationFlagEnabled(Context context)
    {
        try {
            return ConfigRepository.getBoolean("isNotificationEnabled", false);

        }catch (Exception ignored) { }
        return false;
    }

    /**
     * Returns the remote image value when it is non-empty, otherwise null.
     */
    public static String getSplashCoverImage(Context context)
    {
        try
        {
            String imageUrl = ConfigRepository.getString("splash_cover_img_15_10_25", "");
            if (!TextUtils.isEmpty(imageUrl))
                return imageUrl;

        } catch (Exception ignored) { }
        return null;
    }

    /**
     * Off when the key is absent or the read fails.
     */
    public static boolean isHdrNewLayoutEnabled()
    {
        try {
            return ConfigRepository.getBoolean("isHDRNewLayout_updated_new", false);
        } catch (Exception ignored) {}
        return false;
    }

    /**
     * An absent key gives false, but a lookup failure gives true.
     */
    public static boolean isSwapMusicAndDownloader(Context context)
    {
        try {
            return ConfigRepository.getBoolean("swap_music_and_downloader", false);
        } catch (Exception e) {
        }
        return true;
    }

    /**
     * Always false. The guard returns before the back-fill key is read.
     */
    public static boolean isAppOpenBackFillEnabled(Context context) {
        try {
            // remote value is bypassed
            if (1 != 0) {
                return false;
            }
            return ConfigRepository.getBoolean("app_open_back_fill", false);
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * Returns the empty string for an empty value and on failure, never null.
     */
    public static String getGameTopic(Context context) {
        try {
            String topic = ConfigRepository.getString("game_topic", "");
            if (TextUtils.isEmpty(topic)) {
                return "";
            }
            return topic;
        } catch (Exception ignored) {
            return "";
        }
    }

    /**
     * Same flow as getOnlineMoodData. The remote "data" member is used when present, otherwise the
     * bundled artist list is parsed.
     */
    public static TopCountryResponse getOnlineArtistData(Context context) {
        try {
            String json = ConfigRepository.getString("online_artist_data", "");
            if (json != null && !TextUtils.isEmpty(json)) {
                JSONObject jsonObject = new JSONObject(json);
                Object data = jsonObject.get("data");
                Gson gson = new Gson();
                Type typeToken = new TypeToken<TopCountryResponse>() {
                }.getType();
                return gson.fromJson(data.toString(), typeToken);
            }
            return parseTopCountryResponse("{\n  \"data\": {\n    \"header_title\": \"Trending Listened\",\n    \"header_img\": \"https://img.media.example/img/default/Notification/2eb8bede-f30b-4c5e-bd4d-4bcd8cd9a276.png\",\n    \"header_img_color\": \"#FFF4EE\",\n    \"list\": [\n      {\n        \"itemTitle\": \"US Trending\",\n        \"itemImage\": \"https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/onlinedata%2Ftrending_country_flag%2Fcountry%20flags_300_us.jpg?alt=media&token=YOUR_STORAGE_TOKEN\",\n        \"itemPlaylistId\": \"PLO7-VO1D0_6N2ePPlPE9NKCgUBA15aOk2\"\n      },\n      {\n        \"itemTitle\": \"India Tranding\",\n        \"itemImage\": \"https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/onlinedata%2Ftrending_country_flag%2Fcountry%20flags_300_india.jpg?alt=media&token=YOUR_STORAGE_TOKEN\",\n        \"itemPlaylistId\": \"PLO7-VO1D0_6M1xUjj8HxTxskouWx48SNw\"\n      },\n      {\n        \"itemTitle\": \"Brazil Tranding\",\n        \"itemImage\": \"https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/onlinedata%2Ftrending_country_flag%2Fcountry%20flags_beazil.jpg?alt=media&token=YOUR_STORAGE_TOKEN\",\n        \"itemPlaylistId\": \"PL_bKAgO9uCN02OR1Tr59xH0SsxTCbF5i_\"\n      },\n      {\n        \"itemTitle\": \"Japan Tranding\",\n        \"itemImage\": \"https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/onlinedata%2Ftrending_country_flag%2Fcountry%20flags_japan.jpg?alt=media&token=YOUR_STORAGE_TOKEN\",\n        \"itemPlaylistId\": \"PL87bJRUrj2UVDvzxTc3mNVaqANNVW2v7-\"\n      },\n      {\n        \"itemTitle\": \"South Korea Tranding\",\n        \"itemImage\": \"https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/onlinedata%2Ftrending_country_flag%2Fcountry%20flags_south%20korea.jpg?alt=media&token=YOUR_STORAGE_TOKEN\",\n        \"itemPlaylistId\": \"PL4QNnZJr8sRNKjKzArmzTBAlNYBDN2h-J\"\n      },\n      {\n        \"itemTitle\": \"Germany Tranding\",\n        \"itemImage\": \"https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/onlinedata%2Ftrending_country_flag%2Fcountry%20flags_300_germany.jpg?alt=media&token=YOUR_STORAGE_TOKEN\",\n        \"itemPlaylistId\": \"PL_bKAgO9uCN02OR1Tr59xH0SsxTCbF5i_\"\n      }\n    ]\n  }\n}");
        } catch (Exception ignored) {
            return parseTopCountryResponse("{\n  \"data\": {\n    \"header_title\": \"Trending Listened\",\n    \"header_img\": \"https://img.media.example/img/default/Notification/2eb8bede-f30b-4c5e-bd4d-4bcd8cd9a276.png\",\n    \"header_img_color\": \"#FFF4EE\",\n    \"list\": [\n      {\n        \"itemTitle\": \"US Trending\",\n        \"itemImage\": \"https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/onlinedata%2Ftrending_country_flag%2Fcountry%20flags_300_us.jpg?alt=media&token=YOUR_STORAGE_TOKEN\",\n        \"itemPlaylistId\": \"PLO7-VO1D0_6N2ePPlPE9NKCgUBA15aOk2\"\n      },\n      {\n        \"itemTitle\": \"India Tranding\",\n        \"itemImage\": \"https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/onlinedata%2Ftrending_country_flag%2Fcountry%20flags_300_india.jpg?alt=media&token=YOUR_STORAGE_TOKEN\",\n        \"itemPlaylistId\": \"PLO7-VO1D0_6M1xUjj8HxTxskouWx48SNw\"\n      },\n      {\n        \"itemTitle\": \"Brazil Tranding\",\n        \"itemImage\": \"https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/onlinedata%2Ftrending_country_flag%2Fcountry%20flags_beazil.jpg?alt=media&token=YOUR_STORAGE_TOKEN\",\n        \"itemPlaylistId\": \"PL_bKAgO9uCN02OR1Tr59xH0SsxTCbF5i_\"\n      },\n      {\n        \"itemTitle\": \"Japan Tranding\",\n        \"itemImage\": \"https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/onlinedata%2Ftrending_country_flag%2Fcountry%20flags_japan.jpg?alt=media&token=YOUR_STORAGE_TOKEN\",\n        \"itemPlaylistId\": \"PL87bJRUrj2UVDvzxTc3mNVaqANNVW2v7-\"\n      },\n      {\n        \"itemTitle\": \"South Korea Tranding\",\n        \"itemImage\": \"https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/onlinedata%2Ftrending_country_flag%2Fcountry%20flags_south%20korea.jpg?alt=media&token=YOUR_STORAGE_TOKEN\",\n        \"itemPlaylistId\": \"PL4QNnZJr8sRNKjKzArmzTBAlNYBDN2h-J\"\n      },\n      {\n        \"itemTitle\": \"Germany Tranding\",\n        \"itemImage\": \"https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/onlinedata%2Ftrending_country_flag%2Fcountry%20flags_300_germany.jpg?alt=media&token=YOUR_STORAGE_TOKEN\",\n        \"itemPlaylistId\": \"PL_bKAgO9uCN02OR1Tr59xH0SsxTCbF5i_\"\n      }\n    ]\n  }\n}");
        }
    }

    /**
     * Logs the configured value. Zero or negative is replaced by 4000, which is also the
     * absent-key default and the failure result.
     */
    public static long getSplashLoadingTime(Context context)
    {
        try {
            long value =  ConfigRepository.getLong("splash_loading_time_new", 4000);
            Log.d("SPLASH_FLOW", "getSplashDuration: " + value);

            if(value <= 0)
            {
                value = 4000;
            }
            return value;

        }catch (Exception e)
        {
         return 4000;
        }
    }

    /**
     * Off when the key is absent or the read fails.
     */
    public static boolean isNewPhotoScreenEnabled(Context context)
    {
        try
        {
            return ConfigRepository.getBoolean("new_photo_screen_enabled",false);
        }catch (Exception exp)
        {
            return false;
        }
    }

    /**
     * Pushes app-open settings into ThemeUtils statics and refreshes hiCastCache from the key
     * isNewHiCastEnabled reads. All steps run in order inside one try, so a failure part way
     * leaves the later fields unchanged.
     */
    public static void applyAppOpenConfig() {
        try {
            if (ConfigRepository.getBoolean("new_hi_cast_enable_value_598", false)) {
                hiCastCache = 1;
            } else {
                hiCastCache = 0;
            }

            //  1. Frequency Cap
            ThemeUtils.appOpenFrequencyCapSec =  ConfigRepository.getLong("app_open_frequency_cap_seconds",0);

            //  2. AppOpen Validity Hours
            long validHours =  ConfigRepository.getLong("app_open_valid_hours",0);

            // Only positive hours replace ThemeUtils.appOpenValidHours, so an absent or zero value
            // keeps whatever it held before.
            if (validHours > 0) {
                ThemeUtils.appOpenValidHours = validHours;
            }

            // 3. AppOpen Inter Backfill
            ThemeUtils.appOpenBackFill =  ConfigRepository.getBoolean("app_open_back_fill", false);


         // 4. Ad Break TimeSec
          ThemeUtils.adBreakTimeSec =  ConfigRepository.getLong("ad_break_time_in_sec",0);
        } catch (Exception exp) {
        }
    }

    /**
     * An absent key gives 0, while a failure gives 10.
     */
    public static long getAppOpenFrequencyCapSec(Context context)
    {
        try {
            return ConfigRepository.getLong("app_open_frequency_cap_seconds", 0);
        }catch (Exception e)
        {
            return  10;
        }
    }

    /**
     * The remote value is a raw JSON array of GenresDataClass. When it is empty,
     * ThemeUtils.getGenresPlaylistJson(activity) is parsed instead. Failures are logged and give
     * null.
     */
    public static List getGenresPlaylistData(Context context,Activity activity) {
        try {
            String json = ConfigRepository.getString("genres_playlist_json_data","");
            if(json != null && !TextUtils.isEmpty(json))
            {
                if(!TextUtils.isEmpty(json))
                {
                    Gson gson = new Gson();
                    Type listType = new TypeToken<List<GenresDataClass>>() {
                    }.getType();
                    return gson.fromJson(json, listType);
                }
            }
            else
            {
                String genresPlaylistData = ThemeUtils.getGenresPlaylistJson(activity);
                if(!TextUtils.isEmpty(genresPlaylistData))
                {
                    Gson gson = new Gson();
                    Type listType = new TypeToken<List<GenresDataClass>>() {
                    }.getType();
                    return gson.fromJson(genresPlaylistData, listType);
                }
            }
        } catch (Exception jsonException) {
            Log.d("exception",jsonException.getMessage());
        }

        return null;
    }

    /**
     * Logs the raw value under the #DS tag, then parses "data" like getOnlineMixData. Null is
     * returned on empty or malformed input.
     */
    public static TopCountryResponse getOnlineRecommendedData(Context context)
    {
        try
        {
            String json = ConfigRepository.getString("online_data_recomanded_test","");
            Log.d("#DS",json);
            if(json != null && !TextUtils.isEmpty(json))
            {
                JSONObject jsonObject = new JSONObject(json);
                Object data = jsonObject.get("data");
                Gson gson = new Gson();
                Type typeToken = new TypeToken<TopCountryResponse>(){}.getType();
                return gson.fromJson(data.toString(),typeToken);
            }

        }
        catch (Exception ignored) {  }
        return null;
    }

    /**
     * An empty value or a failure gives the built-in rewarded ID.
     */
    public static String getSubtitleRewardAdId(Context context) {
        try {
            String adUnitId = ConfigRepository.getString("subtitle_reward_ad_id_key", "");
            if (!TextUtils.isEmpty(adUnitId)) {
                return adUnitId;
            }
        } catch (Exception ignored) {
        }
        return "YOUR_SUBTITLE_REWARDED_AD_UNIT_ID";
    }

    /**
     * True only when the trimmed value is "new", in any letter case.
     */
    public static boolean isNewPlayerPauseUi() {
        return "new".equalsIgnoreCase(getTrimmedConfigString("player_pause_ad_ui"));
    }

    /**
     * Maps the whole remote string onto AppUpdateData.class. Failures are logged and give null.
     */
    public static AppUpdateData getUpdateSheetData(Activity activity) {
        try {
            String json = ConfigRepository.getString("update_sheet_json", "");
            if(!TextUtils.isEmpty(json))
            {
                Gson gson = new Gson();
                return gson.fromJson(json, AppUpdateData.class);
            }
        } catch (Exception jsonException) {
            Log.d("sam","updateSheetJson:1 "+jsonException.getMessage());
        }

        return null;
    }

    /**
     * Only positive hours are used. Zero, negative values or a failure give 2.
     */
    public static long getAppOpenValidHours(Context context)
    {
        try {
            long hour = ConfigRepository.getLong("app_open_valid_hours",2);
            if(hour > 0)
            {
                return hour;
            }
        }catch (Exception e)
        {
        }
        return 2;
    }

    /**
     * Always false. The guard returns before the native ads config switch is read.
     */
    public static boolean isNativeAdsConfigEnabled() {
        try {
            // remote value is bypassed
            if (1 != 0) {
                return false;
            }
            String value = ConfigRepository.getString("enable_native_ads_config", "true");
            if (value != null && value.equalsIgnoreCase("false")) {
                return false;
            }
            return true;

        } catch (Exception ignored) {
        }
        return true;
    }

    /**
     * Same parsing as getOnlineRecommendedData, for the most-played key.
     */
    public static TopCountryResponse getOnlineMostPlayedData(Context context)
    {
        try
        {
            String json = ConfigRepository.getString("online_data_most_played_test","");
            Log.d("#DS",json);
            if(json != null && !TextUtils.isEmpty(json))
            {
                Log.d("#DS",json);
                JSONObject jsonObject = new JSONObject(json);
                Object data = jsonObject.get("data");
                Gson gson = new Gson();
                Type typeToken = new TypeToken<TopCountryResponse>(){}.getType();
                return gson.fromJson(data.toString(),typeToken);
            }

        }
        catch (Exception ignored) {  }
        return null;

    }

    /**
     * Returns 1 both when the key is absent and when the read fails.
     */
    public static long getThemeRewardedAdValue(Context context)
    {
        try {
            return ConfigRepository.getLong("theme_rewarded_ad_value", 1);

        }catch (Exception e)
        {
            return 1;
        }
    }

    /**
     * Off when the key is absent or the read fails.
     */
    public static boolean isNewPlaylistTuppleEnabled(Context context)
    {
        try
        {
            return  ConfigRepository.getBoolean("is_new_playlist_tupple_enable",false);

        }catch (Exception exception)
        {

        }
        return  false;
    }

    /**
     * An absent key returns the empty string. The built-in ID is returned only when the lookup
     * throws.
     */
    public static String getVideoDeeplinkInterstitialId(Context context) {
        try {
            return ConfigRepository.getString("video_deeplink_inters_id","");

        } catch (Exception ignored) {
        }
        return "YOUR_VIDEO_DEEPLINK_INTERSTITIAL_AD_UNIT_ID";
    }

    /**
     * An empty value or a failure gives the built-in backfill ID.
     */
    public static String getBackFillInterstitialId(Context context)
    {
        try {
            String adUnitId = ConfigRepository.getString("back_fill_inters_id","");
            if(!TextUtils.isEmpty(adUnitId))
            {
                return  adUnitId;
            }
        } catch (Exception ignored) { }
        return "YOUR_BACK_FILL_INTERSTITIAL_AD_UNIT_ID";
    }

    /**
     * Constant false.
     */
    public static boolean isFeatureHardOff() {
        return false;
    }

    /**
     * Logs the raw value, then maps the "data" member onto TopCountryResponse. Null is returned on
     * empty or malformed input.
     */
    public static TopCountryResponse getOnlineGenreData(Context context) {
        try {
            String json = ConfigRepository.getString("online_data_genre", "");
            if (json != null && !TextUtils.isEmpty(json)) {
                Log.d("@Alex", json);
                JSONObject jsonObject = new JSONObject(json);
                Object data = jsonObject.get("data");
                Gson gson = new Gson();
                Type typeToken = new TypeToken<TopCountryResponse>() {
                }.getType();
                return gson.fromJson(data.toString(), typeToken);
            }

        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Same flow as getOnlineMoodData. The remote "data" member is used when present, otherwise the
     * bundled list is parsed, both for an empty key and for a parse failure.
     */
    public static TopCountryResponse getTopCountryData(Context context)
    {
        try
        {
            String json = ConfigRepository.getString("top_country_data","");
            if(json != null && !TextUtils.isEmpty(json))
            {
                JSONObject jsonObject = new JSONObject(json);
                Object data = jsonObject.get("data");
                Gson gson = new Gson();
                Type typeToken = new TypeToken<TopCountryResponse>(){}.getType();
                return gson.fromJson(data.toString(),typeToken);
            }
            return parseTopCountryResponse("{\n  \"data\": {\n    \"header_title\": \"Trending Artist\",\n    \"show_item_title\": \"false\",\n    \"list\": [\n      {\n        \"itemTitle\": \"Dua Lipa\",\n        \"itemImage\": \"https://cdn.media.example/img/default/top_artist_sill/dua_lipa.jpg\",\n        \"itemPlaylistId\": \"PLNrotoZZ8BaoXT_LJuwEyESQlctWNDCwD\"\n      },\n      {\n        \"itemTitle\": \"Lady Gaga\",\n        \"itemImage\": \"https://cdn.media.example/img/default/top_artist_sill/lady_gaga.jpg\",\n        \"itemPlaylistId\": \"PLq3UZa7STrbqmpCnG9_9q-3A3OQozKjfl\"\n      },\n      {\n        \"itemTitle\": \"Taylor Swift\",\n        \"itemImage\": \"https://cdn.media.example/img/default/top_artist_sill/taylor_swift.jpg\",\n        \"itemPlaylistId\": \"PLMEZyDHJojxNYSVgRCPt589DI5H7WT1ZK\"\n      },\n      {\n        \"itemTitle\": \"Shawn Mendes\",\n        \"itemImage\": \"https://cdn.media.example/img/default/top_artist_sill/shawn_mendes.jpg\",\n        \"itemPlaylistId\": \"PLCNNHFKf2brOy3PkZKz1Eb9U-oAIfYIbt\"\n      },\n      {\n        \"itemTitle\": \"Selena Gomez\",\n        \"itemImage\": \"https://cdn.media.example/img/default/top_artist_sill/selena_gomez.jpg\",\n        \"itemPlaylistId\": \"PLEH_MKt4utKlfwjCOZZIepRzsYvOtDt2P\"\n      },\n      {\n        \"itemTitle\": \"Beyonce Knowles\",\n        \"itemImage\": \"https://cdn.media.example/img/default/top_artist_sill/beyonce_knowles.jpg\",\n        \"itemPlaylistId\": \"PLAFF2E7B9296E89A0\"\n      },\n      {\n        \"itemTitle\": \"The Weeknd\",\n        \"itemImage\": \"https://cdn.media.example/img/default/top_artist_sill/the_weeknd.jpg\",\n        \"itemPlaylistId\": \"PLogBXxHVJONBiVt5ZZ231QaoN4XSimF6P\"\n      },\n      {\n        \"itemTitle\": \"Halsey\",\n        \"itemImage\": \"https://cdn.media.example/img/default/top_artist_sill/Halsey.jpg\",\n        \"itemPlaylistId\": \"PLoZDU1CpacjyNn6t4x0NZjb8diRkITDk0\"\n      },\n      {\n        \"itemTitle\": \"Billie Eilish\",\n        \"itemImage\": \"https://cdn.media.example/img/default/top_artist_sill/billie_eilish.jpg\",\n        \"itemPlaylistId\": \"PLq3UZa7STrbo1Yt9rLk3OIejJVa82NBoI\"\n      },\n      {\n        \"itemTitle\": \"Demi Lovato\",\n        \"itemImage\": \"https://cdn.media.example/img/default/top_artist_sill/demi_lovato.jpg\",\n        \"itemPlaylistId\": \"PLrskEf4Z2Yg7_OeUzjIeMHO3aDh_5j8fn\"\n      }\n    ]\n  }\n}");
        } catch (Exception e) {
            return parseTopCountryResponse("{\n  \"data\": {\n    \"header_title\": \"Trending Artist\",\n    \"show_item_title\": \"false\",\n    \"list\": [\n      {\n        \"itemTitle\": \"Dua Lipa\",\n        \"itemImage\": \"https://cdn.media.example/img/default/top_artist_sill/dua_lipa.jpg\",\n        \"itemPlaylistId\": \"PLNrotoZZ8BaoXT_LJuwEyESQlctWNDCwD\"\n      },\n      {\n        \"itemTitle\": \"Lady Gaga\",\n        \"itemImage\": \"https://cdn.media.example/img/default/top_artist_sill/lady_gaga.jpg\",\n        \"itemPlaylistId\": \"PLq3UZa7STrbqmpCnG9_9q-3A3OQozKjfl\"\n      },\n      {\n        \"itemTitle\": \"Taylor Swift\",\n        \"itemImage\": \"https://cdn.media.example/img/default/top_artist_sill/taylor_swift.jpg\",\n        \"itemPlaylistId\": \"PLMEZyDHJojxNYSVgRCPt589DI5H7WT1ZK\"\n      },\n      {\n        \"itemTitle\": \"Shawn Mendes\",\n        \"itemImage\": \"https://cdn.media.example/img/default/top_artist_sill/shawn_mendes.jpg\",\n        \"itemPlaylistId\": \"PLCNNHFKf2brOy3PkZKz1Eb9U-oAIfYIbt\"\n      },\n      {\n        \"itemTitle\": \"Selena Gomez\",\n        \"itemImage\": \"https://cdn.media.example/img/default/top_artist_sill/selena_gomez.jpg\",\n        \"itemPlaylistId\": \"PLEH_MKt4utKlfwjCOZZIepRzsYvOtDt2P\"\n      },\n      {\n        \"itemTitle\": \"Beyonce Knowles\",\n        \"itemImage\": \"https://cdn.media.example/img/default/top_artist_sill/beyonce_knowles.jpg\",\n        \"itemPlaylistId\": \"PLAFF2E7B9296E89A0\"\n      },\n      {\n        \"itemTitle\": \"The Weeknd\",\n        \"itemImage\": \"https://cdn.media.example/img/default/top_artist_sill/the_weeknd.jpg\",\n        \"itemPlaylistId\": \"PLogBXxHVJONBiVt5ZZ231QaoN4XSimF6P\"\n      },\n      {\n        \"itemTitle\": \"Halsey\",\n        \"itemImage\": \"https://cdn.media.example/img/default/top_artist_sill/Halsey.jpg\",\n        \"itemPlaylistId\": \"PLoZDU1CpacjyNn6t4x0NZjb8diRkITDk0\"\n      },\n      {\n        \"itemTitle\": \"Billie Eilish\",\n        \"itemImage\": \"https://cdn.media.example/img/default/top_artist_sill/billie_eilish.jpg\",\n        \"itemPlaylistId\": \"PLq3UZa7STrbo1Yt9rLk3OIejJVa82NBoI\"\n      },\n      {\n        \"itemTitle\": \"Demi Lovato\",\n        \"itemImage\": \"https://cdn.media.example/img/default/top_artist_sill/demi_lovato.jpg\",\n        \"itemPlaylistId\": \"PLrskEf4Z2Yg7_OeUzjIeMHO3aDh_5j8fn\"\n      }\n    ]\n  }\n}");
        }
    }

    /**
     * Constant true. The context is ignored.
     */
    public static boolean isDefaultEnabled(Context context)
    {
        return true;
    }

    /* ---- Remote values read across the app (keys in remote config; in-code defaults when absent). ---- */

    public static void addShareIntentExtras(Intent share) {
        addShareTextExtra(share);
    }

    public static void appendShareLink(Intent share) {
        addShareTextExtra(share);
    }

    public static void prepareShareIntent(Intent share) {
        addShareTextExtra(share);
    }

    public static void applyShareIntentConfig(Intent share, Activity activity) {
        addShareTextExtra(share);
    }

    public static String getShareVideoText(Context context) {
        try {
            return ConfigRepository.getString("share_video_text", "");
        } catch (Exception ignored) {
        }
        return "";
    }

    /** Size threshold in bytes. */
    public static long cacheLimitBytes = 100L * 1024 * 1024;

    /** Size threshold in bytes. */
    public static long cacheTrimBytes = 50L * 1024 * 1024;

    /** Size threshold in bytes. */
    public static long videoCacheUnderLimitSize = 10L * 1024 * 1024;

    /** Size threshold in bytes. */
    public static long largeFileSize = 100L * 1024 * 1024;

    public static void fetchRemoteConfig(Context context) {
        RemoteConfigV1Migration.initialize(context);
    }

    public static void notifyRemoteConfigFetched() {
        notifyFetchListeners();
    }

    /** Forgets the values memoized from the previous snapshot so the next reads use the new one. */
    public static void refreshAppOpenSettings() {
        bannerRefreshSecCache = -1;
        videoCountForAdsCache = -1;
        bannerPluginCache = -1;
        defaultTabUrlCache = "";
        nativeArraySizeCache = -1;
        homeAdDisplayTimeCache = -1;
        rewardedEnabledCache = -1;
        roxBannerUnitCache = "";
        downloaderBannerUnitCache = "";
        hiCastCache = -1;
        rewardedAdCache = null;
        synchronized (valueCache) {
            valueCache.clear();
        }
    }

    public static String getConfigOrDefault(String key, String defaultValue) {
        try {
            return ConfigRepository.getString(key, defaultValue);
        } catch (Exception ignored) {
        }
        return defaultValue;
    }

    public static String getCastInterstitialAdUnitId(Context context) {
        return getCastInterstitialAdId(context);
    }

    public static String getExitNativeAdUnitId(Context context) {
        return getExitNativeAdId(context);
    }

    public static String getMeNativeAdUnitId(Context context) {
        return getMeNativeAdId(context);
    }

    public static String getYtSearchNativeAdUnitId(Context context) {
        return getYtSearchNativeAdId(context);
    }

    public static String getNotificationInterstitialAdUnitId(Context context) {
        return getNotificationInterstitialAdId(context);
    }

    public static String getInterstitialAdIdForNotification(Context context) {
        return getNotificationInterstitialAdId(context);
    }

    public static String getBackFillInterstitialAdUnitId(Context context) {
        return getBackFillInterstitialId(context);
    }

    public static String getBackFillConfig(Context context) {
        return getBackFillInterstitialId(context);
    }

    public static String getFullScreenNativeAdUnitId(Context context) {
        return getFsnId(context);
    }

    public static String getEntryInterstitialAdUnitId(Context context) {
        return getInterstitialEntryAdUnitId(context);
    }

    public static String getEntryInterstitialId(Context context) {
        return getInterstitialEntryAdUnitId(context);
    }

    public static String getSingleNativeAdUnitId(Context context) {
        return getSingleNativeAdId(context);
    }

    public static String getVdNativeAdId(Context context) {
        return getVideoDownloaderNativeAdId(context);
    }

    public static String getDownloaderBannerAdUnitId(Context context) {
        return getBannerDownloaderAdUnitId(context);
    }

    public static String getDownloaderInterstitialAdUnitId(Context context) {
        return getVideoDownloaderInterstitialAdId(context);
    }

    public static String getDeeplinkInterstitialAdUnitId(Context context) {
        return getVdDeeplinkInterstitialAdId(context);
    }

    public static String getDownloaderHomeUrl(Context context) {
        return getDefaultTabUrl(context);
    }

    public static String getGameBannerAdUnitId(Context context) {
        return getGameScreenBannerId(context);
    }

    public static String getGameInterstitialAdUnitId(Context context) {
        return getH5GameInterstitialAdId(context);
    }

    public static HotAppDataResponse getHotAppsData(Context context) {
        return getHotAppData(context);
    }

    public static HotAppDataResponse getCrossPromoAppsData(Context context) {
        return getHotAppData(context);
    }

    public static HamCpDataResponse getHamCpData(Context context) {
        return getHamCpAd(context);
    }

    public static LanguageResponse getLanguageResponse(Context context) {
        return getLanguageData(context);
    }

    public static HowToUseResponse getHowToUseResponse(Context context) {
        return getHowToUseData(context);
    }

    public static TopCountryResponse getCountryData(Context context) {
        return getTopCountryData(context);
    }

    public static TopCountryResponse getMoodData(Context context) {
        return getOnlineMoodData(context);
    }

    public static TopCountryResponse getOnlineDataGenre(Context context) {
        return getOnlineGenreData(context);
    }

    public static TopCountryResponse getOnlineDataMix(Context context) {
        return getOnlineMixData(context);
    }

    public static TopCountryResponse getOnlineDataMovie(Context context) {
        return getOnlineMovieData(context);
    }

    public static TopCountryResponse getOnlineDataNewCard(Context context) {
        return getOnlineNewCardsData(context);
    }

    public static TopCountryResponse getOnlineDataWorkout(Context context) {
        return getOnlineWorkoutData(context);
    }

    public static TopCountryResponse getOnlineData3(Context context) {
        return getOnlineArtistData(context);
    }

    public static TopCountryResponse getOnlineData4(Context context) {
        return getOnlineMostPlayedData(context);
    }

    public static TopCountryResponse getOnlineData5(Context context) {
        return getOnlineRecommendedData(context);
    }

    public static PremiumThresholdModal getPremiumThreshold(Context context) {
        return getPremiumThresholdModal(context);
    }

    public static PremiumThresholdModal getPremiumThresholdData(Context context) {
        return getPremiumThresholdModal(context);
    }

    public static long getPremiumLyricsOption(Context context) {
        return getPremiumLyricsOptOption(context);
    }

    public static String getRateUsButtonText(Activity activity) {
        return getRateUsButtonLabel(activity);
    }

    public static long getLyricsFreeCount(Context context) {
        return getPremiumLyricsThreshold(context);
    }

    public static long getFreeLyricsLimit(Context context) {
        return getPremiumLyricsThreshold(context);
    }

    public static long getFreeLyricsCount(Context context) {
        return getPremiumLyricsThreshold(context);
    }

    public static long getLyricsFreeClickCount(Context context) {
        return getPremiumLyricsThreshold(context);
    }

    public static long getStatusSaverFix(Context context) {
        return getStatusSaverEnableFix(context);
    }

    public static boolean isInterstitialPreloadEnabled() {
        return isPreLoadEnabled();
    }

    public static boolean isInterstitialPreloadEnabled(Context context) {
        return isPreLoadEnabled();
    }

    public static boolean isOnFolderAnimationEnabled() {
        return isFolderAnimationEnabled();
    }

    public static boolean isFolderAnimationEnabled(Context context) {
        return isFolderAnimationEnabled();
    }

    public static boolean isHiCastEnabled(Context context) {
        return isNewHiCastEnabled(context);
    }

    public static boolean isWvEnabledForOnlineVideo(Context context) {
        return isWebViewEnabledForOnlineVideo(context);
    }

    public static boolean isWpHubOnHomeEnabled() {
        return isWhatsappHubOnHomeEnabled();
    }

    public static boolean isYouTubeApiSearchEnabled(Context context) {
        return isYoutubeSearchWithApi(context);
    }

    public static boolean isLtoBundleBadgeEnabled(Context context) {
        return isLtoAndBundleBadgeEnabled(context);
    }

    public static boolean isNewPlaylistTupleEnabled(Context context) {
        return isNewPlaylistTuppleEnabled(context);
    }

    public static boolean isCategoriesOnYtHomePageEnabled(Context context) {
        return isYtCategoryOnHomeEnabled(context);
    }

    public static boolean isEnabledUnconditionally(Context context) {
        return isUnconditionallyEnabled();
    }

    public static boolean isExitAdEnabled(Context context) {
        return isExitNativeAdEnabled(context);
    }

    public static boolean isNewAdsEnabledFromGson(Context context) {
        return isNewAdsEnabled(context);
    }

    public static String getPreloadAdUnitId() {
        return getPreloadInterstitialId();
    }

    public static long getPreloadAdCount() {
        return getPreloadBufferSize();
    }

    public static long getScreenCountThreshold() {
        return getPreloadScreenCount();
    }

    public static boolean shouldClearBrowserCookies() {
        return isClearCookiesEnabled();
    }

    public static boolean shouldSkipAvi(Context context) {
        return isAviFileDisabled(context);
    }

    public static boolean shouldSkipDivx(Context context) {
        return isDivxFileDisabled(context);
    }

    public static boolean shouldHandleAvi(Context context) {
        return !isAviFileDisabled(context);
    }

    public static boolean shouldHandleDivx(Context context) {
        return !isDivxFileDisabled(context);
    }

    public static boolean isDownloaderNewHomeEnabled() {
        return isDownloaderNewHomeAb();
    }

    public static long getWidgetNotificationInterval(Context context) {
        return getWidgetNotificationUpdateMillis(context);
    }

    public static long getPremiumPopupInterval(Context context) {
        return getPremiumPopupIntervalMillis(context);
    }

    public static long getUpdateTime(Context context) {
        return getUpdateTimeHours(context);
    }

    public static boolean isInterstitialAdEnabled(Context context) {
        return isInterstitialAdsEnabled(context);
    }

    public static boolean isInterstitialEnabled(Context context) {
        return isInterstitialAdsEnabled(context);
    }

    public static boolean isNotificationInterstitialEnabled(Context context) {
        return isInterstitialAdsNotificationEnabled(context);
    }

    public static int getMusicNativeAdsFrequency(Context context) {
        return getMusicNativeAdFrequency(context);
    }

    public static int getFolderAdInterval(Context context) {
        return getFolderListAdInterval(context);
    }

    public static long getNativeAdBatchSize(Context context) {
        return getNativeArraySize(context);
    }

    public static boolean isFolderRowAdsEnabled(Context context) {
        return isFolderListNativeAdEnabled(context);
    }

    public static boolean isRecentNotificationEnabled(Context context) {
        return isRecentNotificationJobEnabled(context);
    }

    public static boolean getMusicLockWidgetDefault(Context context) {
        return isMusicLockWidgetEnabled(context);
    }

    public static boolean getGameFeatureEnabled(Context context) {
        return isHomeGameEnabled(context);
    }

    public static long getSplashDurationMillis(Context context) {
        return getSplashLoadingTime(context);
    }

    public static boolean isPinRecoveryApiEnabled() {
        return !isPinApiDisabled();
    }

    public static boolean isDeeplinkLoadingEnabled(Context context) {
        return isDeeplinkInterstitialLoading(context);
    }

    public static boolean isHomeCustomizationEnabled() {
        return isHomeCustomizationActive();
    }

    public static boolean isBackFillEnabled() {
        long config = getFsnBackfillConfig();
        return config == 2L || config == 3L;
    }

    public static boolean isFullScreenNativeEnabled(Context context) {
        long config = getFsnBackfillConfig();
        return config == 1L || config == 3L;
    }

    public static long getEntryAdMode() {
        return getFsnBackfillConfig();
    }

    public static long getPrefetchScreenCount() {
        try {
            return ConfigRepository.getLong("prefetch_screen_count", 3);
        } catch (Exception ignored) {
        }
        return 3;
    }

    public static String getNativeAdUnitId(Context context) {
        try {
            String value = ConfigRepository.getString("native_ad_unit_id", "");
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        } catch (Exception ignored) {
        }
        return getVideoListNativeAdId(context);
    }

    public static String getMultiNativeAdUnitId(Context context) {
        try {
            String value = ConfigRepository.getString("multi_native_ad_unit_id", "");
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        } catch (Exception ignored) {
        }
        return getVideoListNativeAdId(context);
    }

    public static String getMultipleNativeAdUnitId(Context context) {
        try {
            String value = ConfigRepository.getString("multi_native_ad_unit_id", "");
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        } catch (Exception ignored) {
        }
        return getVideoListNativeAdId(context);
    }

    public static String getGridNativeAdUnitId(Context context) {
        try {
            String value = ConfigRepository.getString("grid_native_ad_unit_id", "");
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        } catch (Exception ignored) {
        }
        return getVideoListNativeAdId(context);
    }

    public static String getListNativeAdUnitId(Context context) {
        try {
            String value = ConfigRepository.getString("list_native_ad_unit_id", "");
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        } catch (Exception ignored) {
        }
        return getVideoListNativeAdId(context);
    }

    public static String getAlbumNativeAdUnitId(Context context) {
        try {
            String value = ConfigRepository.getString("album_native_ad_unit_id", "");
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        } catch (Exception ignored) {
        }
        return getPhotoNativeAdId(context);
    }

    public static String getFolderNativeAdUnitId(Context context) {
        try {
            String value = ConfigRepository.getString("folder_native_ad_unit_id", "");
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        } catch (Exception ignored) {
        }
        return getVideoListNativeAdId(context);
    }

    public static String getStatusNativeAdUnitId(Context context) {
        try {
            String value = ConfigRepository.getString("status_native_ad_unit_id", "");
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        } catch (Exception ignored) {
        }
        return getVideoListNativeAdId(context);
    }

    public static String getBrowserExitNativeAdUnitId(Context context) {
        try {
            String value = ConfigRepository.getString("browser_exit_native_ad_unit_id", "");
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        } catch (Exception ignored) {
        }
        return getExitNativeAdId(context);
    }

    public static String getPlaylistAdUnitId(Context context) {
        try {
            String value = ConfigRepository.getString("playlist_native_ad_unit_id", "");
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        } catch (Exception ignored) {
        }
        return getVideoListNativeAdId(context);
    }

    public static String getBannerAdUnitId(Context context) {
        try {
            String value = ConfigRepository.getString("exit_banner_ad_unit_id", "");
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        } catch (Exception ignored) {
        }
        return getBannerCommonAdUnitId(context);
    }

    public static String getHistoryBannerAdUnitId(Context context) {
        try {
            String value = ConfigRepository.getString("history_banner_ad_unit_id", "");
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        } catch (Exception ignored) {
        }
        return getBannerCommonAdUnitId(context);
    }

    public static String getSplashBannerAdUnitId(Context context) {
        try {
            String value = ConfigRepository.getString("splash_banner_ad_unit_id", "");
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        } catch (Exception ignored) {
        }
        return getBannerCommonAdUnitId(context);
    }

    public static String getLaunchInterstitialAdUnitId(Context context) {
        try {
            String value = ConfigRepository.getString("launch_interstitial_ad_unit_id", "");
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        } catch (Exception ignored) {
        }
        return getInterstitialAdUnitId(context);
    }

    public static String getLyricsInterstitialAdUnitId(Context context) {
        try {
            String value = ConfigRepository.getString("lyrics_interstitial_ad_unit_id", "");
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        } catch (Exception ignored) {
        }
        return getInterstitialAdUnitId(context);
    }

    public static String getVpPremiumInterstitialAd(Context context) {
        return getVpPremiumInterstitialLabel(context);
    }

    public static String getVpPremiumRewardAd(Context context) {
        return getVpPremiumRewardedLabel(context);
    }

    public static String getVpPremiumFeatureRewardedKey(Context context) {
        return getVpPremiumRewardedLabel(context);
    }

    public static String getLyricsRewardedAdUnitId(Context context) {
        return getVpPremiumRewardedLabel(context);
    }

    public static int getAdInterval() {
        try {
            return ConfigRepository.getInt("video_list_ad_interval", 8);
        } catch (Exception ignored) {
        }
        return 8;
    }

    public static long getAdIntervalMillis() {
        try {
            return ConfigRepository.getLong("video_list_ad_interval_millis", 30000L);
        } catch (Exception ignored) {
        }
        return 30000L;
    }

    public static String getAdPlacement(Context context) {
        try {
            return ConfigRepository.getString("photo_album_ad_placement", "bottom");
        } catch (Exception ignored) {
        }
        return "bottom";
    }

    public static long getAlbumAdRefreshDelay(Context context) {
        try {
            return ConfigRepository.getLong("album_ad_refresh_delay", 30000L);
        } catch (Exception ignored) {
        }
        return 30000L;
    }

    public static boolean getAllowHiddenFolders(Context context) {
        try {
            return ConfigRepository.getBoolean("allow_hidden_folders", false);
        } catch (Exception ignored) {
        }
        return false;
    }

    public static int getBackCountInterval() {
        try {
            return ConfigRepository.getInt("back_count_interval", 0);
        } catch (Exception ignored) {
        }
        return 0;
    }

    public static long getBackFillAdExpiry() {
        try {
            return ConfigRepository.getLong("back_fill_ad_expiry_millis", 1800000L);
        } catch (Exception ignored) {
        }
        return 1800000L;
    }

    public static String getConfigValue(Context context) {
        try {
            return ConfigRepository.getString("home_config_value", "");
        } catch (Exception ignored) {
        }
        return "";
    }

    public static long getDownloaderAdFrequency() {
        try {
            return ConfigRepository.getLong("downloader_ad_frequency", 3L);
        } catch (Exception ignored) {
        }
        return 3L;
    }

    public static long getEmptyTrashUnlockType(Context context) {
        try {
            return ConfigRepository.getLong("empty_trash_unlock_type", 1L);
        } catch (Exception ignored) {
        }
        return 1L;
    }

    public static long getGameConfigType(Context context) {
        try {
            return ConfigRepository.getLong("game_config_type", 0L);
        } catch (Exception ignored) {
        }
        return 0L;
    }

    public static List getGameHomeBanners(Context context) {
        return getHomeGameBanners(context);
    }

    public static boolean getGameThemeEnabled(Context context) {
        try {
            return ConfigRepository.getBoolean("game_theme_enabled", true);
        } catch (Exception ignored) {
        }
        return true;
    }

    public static String getHamTopic(Context context) {
        try {
            return ConfigRepository.getString("ham_topic", "");
        } catch (Exception ignored) {
        }
        return "";
    }

    public static String getHomeConfig(Context context) {
        try {
            return ConfigRepository.getString("home_config", "");
        } catch (Exception ignored) {
        }
        return "";
    }

    public static String getStartupConfig(Context context) {
        try {
            return ConfigRepository.getString("startup_config", "");
        } catch (Exception ignored) {
        }
        return "";
    }

    public static String getThemeConfig(Context context) {
        try {
            return ConfigRepository.getString("theme_config", "");
        } catch (Exception ignored) {
        }
        return "";
    }

    public static long getInterstitialAdInterval() {
        try {
            return ConfigRepository.getLong("downloader_interstitial_interval", 3L);
        } catch (Exception ignored) {
        }
        return 3L;
    }

    public static String getInterstitialConfig(Context context) {
        try {
            return ConfigRepository.getString("interstitial_config", "");
        } catch (Exception ignored) {
        }
        return "";
    }

    public static long getInterstitialEntryAdFlow(Context context) {
        try {
            return ConfigRepository.getLong("interstitial_entry_ad_flow", 1L);
        } catch (Exception ignored) {
        }
        return 1L;
    }

    public static String getInterstitial_ad_unit_id(Context context) {
        return getInterstitialAdUnitId(context);
    }

    public static long getLyricsAdFlow(Context context) {
        try {
            return ConfigRepository.getLong("lyrics_ad_flow", 1L);
        } catch (Exception ignored) {
        }
        return 1L;
    }

    public static long getLyricsAdMode(Context context) {
        try {
            return ConfigRepository.getLong("lyrics_ad_mode", 1L);
        } catch (Exception ignored) {
        }
        return 1L;
    }

    public static long getLyricsUnlockFlow(Context context) {
        try {
            return ConfigRepository.getLong("lyrics_unlock_flow", 1L);
        } catch (Exception ignored) {
        }
        return 1L;
    }

    public static int getNativeAdInterval() {
        try {
            return ConfigRepository.getInt("native_ad_interval", 0);
        } catch (Exception ignored) {
        }
        return 0;
    }

    public static int getNativeAdInterval(Context context) {
        try {
            return ConfigRepository.getInt("native_ad_interval", 0);
        } catch (Exception ignored) {
        }
        return 0;
    }

    public static long getNativeAdLayoutType(Context context) {
        try {
            return ConfigRepository.getLong("native_ad_layout_type", 0L);
        } catch (Exception ignored) {
        }
        return 0L;
    }

    public static long getNativeAdNotifyDelay(Context context) {
        try {
            return ConfigRepository.getLong("native_ad_notify_delay", 1000L);
        } catch (Exception ignored) {
        }
        return 1000L;
    }

    public static long getRemoteDelay(Context context) {
        try {
            return ConfigRepository.getLong("player_remote_delay", 0L);
        } catch (Exception ignored) {
        }
        return 0L;
    }

    public static boolean getRemoteFlagC() {
        try {
            return ConfigRepository.getBoolean("player_remote_flag_c", false);
        } catch (Exception ignored) {
        }
        return false;
    }

    public static boolean getRemoteFlagE(Context context) {
        try {
            return ConfigRepository.getBoolean("player_remote_flag_e", false);
        } catch (Exception ignored) {
        }
        return false;
    }

    public static boolean getRemoteFlagM(Context context) {
        try {
            return ConfigRepository.getBoolean("player_remote_flag_m", true);
        } catch (Exception ignored) {
        }
        return true;
    }

    public static boolean getRemoteFlagN() {
        try {
            return ConfigRepository.getBoolean("player_remote_flag_n", true);
        } catch (Exception ignored) {
        }
        return true;
    }

    public static boolean getRemoteFlagP(Context context) {
        try {
            return ConfigRepository.getBoolean("player_remote_flag_p", true);
        } catch (Exception ignored) {
        }
        return true;
    }

    public static boolean getRemoteFlagW(Context context) {
        try {
            return ConfigRepository.getBoolean("player_remote_flag_w", false);
        } catch (Exception ignored) {
        }
        return false;
    }

    public static String getRemoteLabel(Context context) {
        try {
            return ConfigRepository.getString("player_remote_label", "");
        } catch (Exception ignored) {
        }
        return "";
    }

    public static long getRemoteLimit(Context context) {
        try {
            return ConfigRepository.getLong("player_remote_limit", 0L);
        } catch (Exception ignored) {
        }
        return 0L;
    }

    public static boolean getRemoteOption() {
        try {
            return ConfigRepository.getBoolean("player_remote_option", false);
        } catch (Exception ignored) {
        }
        return false;
    }

    public static Boolean getRemoteOverride(Context context) {
        if (!ConfigRepository.hasKey("player_remote_override")) {
            return null;
        }
        return ConfigRepository.getBoolean("player_remote_override", false);
    }

    public static String getRemoteSearchKeywords(Context context) {
        try {
            return ConfigRepository.getString("yt_search_keywords", "");
        } catch (Exception ignored) {
        }
        return "";
    }

    public static boolean getRemoteSwitch(Context context) {
        try {
            return ConfigRepository.getBoolean("home_remote_switch", false);
        } catch (Exception ignored) {
        }
        return false;
    }

    public static long getRemoteTime(Context context) {
        try {
            return ConfigRepository.getLong("player_remote_time", 0L);
        } catch (Exception ignored) {
        }
        return 0L;
    }

    public static String getRemoteTitle(Context context) {
        try {
            return ConfigRepository.getString("player_remote_title", "");
        } catch (Exception ignored) {
        }
        return "";
    }

    public static String getSplashBackgroundUrl(Context context) {
        try {
            return ConfigRepository.getString("splash_background_url", "");
        } catch (Exception ignored) {
        }
        return "";
    }

    public static long getSplashMaxWaitTime(Context context) {
        try {
            return ConfigRepository.getLong("splash_max_wait_time", 5000L);
        } catch (Exception ignored) {
        }
        return 5000L;
    }

    public static String getSplashPromoText(Context context) {
        try {
            return ConfigRepository.getString("splash_promo_text", "");
        } catch (Exception ignored) {
        }
        return "";
    }

    public static Boolean getSubscriptionState(Context context) {
        try {
            return ConfigRepository.getBoolean("subscription_state", false);
        } catch (Exception ignored) {
        }
        return false;
    }

    public static long getThemeUnlockType(Context context) {
        try {
            return ConfigRepository.getLong("theme_unlock_type", 1L);
        } catch (Exception ignored) {
        }
        return 1L;
    }

    public static long getTrashUnlockMode(Context context) {
        try {
            return ConfigRepository.getLong("trash_unlock_mode", 1L);
        } catch (Exception ignored) {
        }
        return 1L;
    }

    public static long getVideoNativeAdLimit(Context context) {
        try {
            return ConfigRepository.getLong("video_native_ad_limit", 5L);
        } catch (Exception ignored) {
        }
        return 5L;
    }

    public static boolean needToShowAdOnTapsOpen() {
        try {
            return ConfigRepository.getBoolean("show_ad_on_taps_open", true);
        } catch (Exception ignored) {
        }
        return true;
    }

    public static boolean showAdOnCore() {
        try {
            return ConfigRepository.getBoolean("show_ad_on_core", false);
        } catch (Exception ignored) {
        }
        return false;
    }

    public static boolean showBrowserHomeButton(Context context) {
        try {
            return ConfigRepository.getBoolean("browser_home_button", true);
        } catch (Exception ignored) {
        }
        return true;
    }

    public static boolean shouldDropSavedState(Context context) {
        try {
            return ConfigRepository.getBoolean("drop_saved_fragment_state", false);
        } catch (Exception ignored) {
        }
        return false;
    }

    public static boolean shouldHideBottomNav(Context context) {
        try {
            return ConfigRepository.getBoolean("hide_bottom_nav", false);
        } catch (Exception ignored) {
        }
        return false;
    }

    public static boolean isAdLoaderEnabled(Context context) {
        try {
            return ConfigRepository.getBoolean("ad_loader_enabled", true);
        } catch (Exception ignored) {
        }
        return true;
    }

    public static boolean isAdsAllowed(Context context) {
        try {
            return ConfigRepository.getBoolean("ads_allowed", true);
        } catch (Exception ignored) {
        }
        return true;
    }

    public static boolean isAdsEnabled(Context context) {
        try {
            return ConfigRepository.getBoolean("ads_enabled", true);
        } catch (Exception ignored) {
        }
        return true;
    }

    public static boolean isAlbumNativeAdEnabled() {
        try {
            return ConfigRepository.getBoolean("album_native_ad_enabled", true);
        } catch (Exception ignored) {
        }
        return true;
    }

    public static boolean isAltLayoutEnabled() {
        try {
            return ConfigRepository.getBoolean("alt_layout_enabled", false);
        } catch (Exception ignored) {
        }
        return false;
    }

    public static boolean isAlternateAdEnabled() {
        try {
            return ConfigRepository.getBoolean("alternate_ad_enabled", false);
        } catch (Exception ignored) {
        }
        return false;
    }

    public static boolean isAppOpenAdEnabled(Context context) {
        try {
            return ConfigRepository.getBoolean("app_open_ad_enabled", true);
        } catch (Exception ignored) {
        }
        return true;
    }

    public static boolean isAppThemeFlagSet() {
        try {
            return ConfigRepository.getBoolean("app_theme_flag_set", false);
        } catch (Exception ignored) {
        }
        return false;
    }

    public static boolean isBigImageNotificationEnabled(Context context) {
        try {
            return ConfigRepository.getBoolean("big_image_notification_enabled", true);
        } catch (Exception ignored) {
        }
        return true;
    }

    public static boolean isBrowserExitAdEnabled(Context context) {
        try {
            return ConfigRepository.getBoolean("browser_exit_ad_enabled", true);
        } catch (Exception ignored) {
        }
        return true;
    }

    public static boolean isBrowserExitSheetEnabled(Context context) {
        try {
            return ConfigRepository.getBoolean("browser_exit_sheet_enabled", true);
        } catch (Exception ignored) {
        }
        return true;
    }

    public static boolean isCastEnabled(Context context) {
        try {
            return ConfigRepository.getBoolean("cast_enabled", true);
        } catch (Exception ignored) {
        }
        return true;
    }

    public static boolean isChromeCastEnabled(Context context) {
        try {
            return ConfigRepository.getBoolean("chrome_cast_enabled", true);
        } catch (Exception ignored) {
        }
        return true;
    }

    public static boolean isCleanerOnHomeEnabled() {
        try {
            return ConfigRepository.getBoolean("cleaner_on_home_enabled", true);
        } catch (Exception ignored) {
        }
        return true;
    }

    public static boolean isCompactAdMode(Context context) {
        try {
            return ConfigRepository.getBoolean("compact_ad_mode", false);
        } catch (Exception ignored) {
        }
        return false;
    }

    public static boolean isCrossPromotionEnabled() {
        try {
            return ConfigRepository.getBoolean("cross_promotion_enabled", true);
        } catch (Exception ignored) {
        }
        return true;
    }

    public static boolean isDeeplinkAppOpenEnabled(Context context) {
        try {
            return ConfigRepository.getBoolean("deeplink_app_open_enabled", true);
        } catch (Exception ignored) {
        }
        return true;
    }

    public static boolean isDefaultDisabled(Context context) {
        try {
            return ConfigRepository.getBoolean("default_disabled", false);
        } catch (Exception ignored) {
        }
        return false;
    }

    public static boolean isDynamicNativeAdEnabled(Context context) {
        try {
            return ConfigRepository.getBoolean("dynamic_native_ad_enabled", false);
        } catch (Exception ignored) {
        }
        return false;
    }

    public static boolean isFolderSortEnabled() {
        try {
            return ConfigRepository.getBoolean("folder_sort_enabled", true);
        } catch (Exception ignored) {
        }
        return true;
    }

    public static boolean isFullNativeAdEnabled(Context context) {
        try {
            return ConfigRepository.getBoolean("full_native_ad_enabled", true);
        } catch (Exception ignored) {
        }
        return true;
    }

    public static boolean isGoogleNativeAdEnabled() {
        try {
            return ConfigRepository.getBoolean("google_native_ad_enabled", true);
        } catch (Exception ignored) {
        }
        return true;
    }

    public static boolean isGridLayoutAllowed() {
        try {
            return ConfigRepository.getBoolean("grid_layout_allowed", false);
        } catch (Exception ignored) {
        }
        return false;
    }

    public static boolean isHistoryNativeAdEnabled(Context context) {
        try {
            return ConfigRepository.getBoolean("history_native_ad_enabled", true);
        } catch (Exception ignored) {
        }
        return true;
    }

    public static boolean isHomeAdEnabled() {
        try {
            return ConfigRepository.getBoolean("home_ad_enabled", true);
        } catch (Exception ignored) {
        }
        return true;
    }

    public static boolean isHomeCrossPromoEnabled() {
        try {
            return ConfigRepository.getBoolean("home_cross_promo_enabled", true);
        } catch (Exception ignored) {
        }
        return true;
    }

    public static boolean isLaunchInterstitialEnabled(Context context) {
        try {
            return ConfigRepository.getBoolean("launch_interstitial_enabled", true);
        } catch (Exception ignored) {
        }
        return true;
    }

    public static boolean isLayoutAnimationEnabled() {
        try {
            return ConfigRepository.getBoolean("layout_animation_enabled", true);
        } catch (Exception ignored) {
        }
        return true;
    }

    public static boolean isNativeAdEnabled(Context context) {
        try {
            return ConfigRepository.getBoolean("native_ad_enabled", true);
        } catch (Exception ignored) {
        }
        return true;
    }

    public static boolean isNewAdapterEnabled() {
        try {
            return ConfigRepository.getBoolean("new_adapter_enabled", false);
        } catch (Exception ignored) {
        }
        return false;
    }

    public static boolean isNewNativeAdLayoutEnabled(Context context) {
        try {
            return ConfigRepository.getBoolean("new_native_ad_layout_enabled", false);
        } catch (Exception ignored) {
        }
        return false;
    }

    public static boolean isNewStatusSaverEnabled(Context context) {
        try {
            return ConfigRepository.getBoolean("new_status_saver_enabled", true);
        } catch (Exception ignored) {
        }
        return true;
    }

    public static boolean isOnboardingEnabled(Context context) {
        try {
            return ConfigRepository.getBoolean("onboarding_enabled", true);
        } catch (Exception ignored) {
        }
        return true;
    }

    public static boolean isOnlineTupleNativeAdEnabled(Context context) {
        try {
            return ConfigRepository.getBoolean("online_tuple_native_ad_enabled", true);
        } catch (Exception ignored) {
        }
        return true;
    }

    public static boolean isPinnedSectionEnabled(Context context) {
        try {
            return ConfigRepository.getBoolean("pinned_section_enabled", true);
        } catch (Exception ignored) {
        }
        return true;
    }

    public static boolean isPlayGamesEnabled(Context context) {
        try {
            return ConfigRepository.getBoolean("play_games_enabled", true);
        } catch (Exception ignored) {
        }
        return true;
    }

    public static boolean isPlaylistDetailAdEnabled(Context context) {
        try {
            return ConfigRepository.getBoolean("playlist_detail_ad_enabled", true);
        } catch (Exception ignored) {
        }
        return true;
    }

    public static boolean isPromoAdEnabled() {
        try {
            return ConfigRepository.getBoolean("promo_ad_enabled", true);
        } catch (Exception ignored) {
        }
        return true;
    }

    public static boolean isPushNotificationEnabled(Context context) {
        try {
            return ConfigRepository.getBoolean("push_notification_enabled", true);
        } catch (Exception ignored) {
        }
        return true;
    }

    public static boolean isQuickAccessEnabled(Context context) {
        try {
            return ConfigRepository.getBoolean("quick_access_enabled", true);
        } catch (Exception ignored) {
        }
        return true;
    }

    public static boolean isRamadanThemeEnabled(Context context) {
        try {
            return ConfigRepository.getBoolean("ramadan_theme_enabled", false);
        } catch (Exception ignored) {
        }
        return false;
    }

    public static boolean isRatingMandatory(Context context) {
        try {
            return ConfigRepository.getBoolean("rating_mandatory", false);
        } catch (Exception ignored) {
        }
        return false;
    }

    public static boolean isRecentRowAdEnabled(Context context) {
        try {
            return ConfigRepository.getBoolean("recent_row_ad_enabled", true);
        } catch (Exception ignored) {
        }
        return true;
    }

    public static boolean isRemoteBrightnessEnabled(Context context) {
        try {
            return ConfigRepository.getBoolean("remote_brightness_enabled", true);
        } catch (Exception ignored) {
        }
        return true;
    }

    public static boolean isRemoteEnabled(Context context) {
        try {
            return ConfigRepository.getBoolean("remote_enabled", true);
        } catch (Exception ignored) {
        }
        return true;
    }

    public static boolean isSmartPlaylistEnabled(Context context) {
        try {
            return ConfigRepository.getBoolean("smart_playlist_enabled", true);
        } catch (Exception ignored) {
        }
        return true;
    }

    public static boolean isSmartPlaylistSheetEnabled(Context context) {
        try {
            return ConfigRepository.getBoolean("smart_playlist_sheet_enabled", true);
        } catch (Exception ignored) {
        }
        return true;
    }

    public static boolean isSplashAppOpenEnabled(Context context) {
        try {
            return ConfigRepository.getBoolean("splash_app_open_enabled", true);
        } catch (Exception ignored) {
        }
        return true;
    }

    public static boolean isSplashBannerEnabled(Context context) {
        try {
            return ConfigRepository.getBoolean("splash_banner_enabled", true);
        } catch (Exception ignored) {
        }
        return true;
    }

    public static boolean isUnrestricted(Context context) {
        try {
            return ConfigRepository.getBoolean("unrestricted", true);
        } catch (Exception ignored) {
        }
        return true;
    }

    public static boolean isVideoPlayerEnabled(Context context) {
        try {
            return ConfigRepository.getBoolean("video_player_enabled", true);
        } catch (Exception ignored) {
        }
        return true;
    }

    public static boolean isYoutubePlayEnabled(Context context) {
        try {
            return ConfigRepository.getBoolean("youtube_play_enabled", true);
        } catch (Exception ignored) {
        }
        return true;
    }

    public static boolean isYtubeMenuHidden(Context context) {
        try {
            return ConfigRepository.getBoolean("ytube_menu_hidden", false);
        } catch (Exception ignored) {
        }
        return false;
    }

}
