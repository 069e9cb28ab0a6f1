/*
 * Wraps YouTube Data API list calls as static helpers. Each one fills a string map of request
 * parameters, copies the entries it recognises onto the typed request built from the YouTube
 * client it is given, executes it, and either returns the response or only logs it. Region-aware
 * calls share a country-code fallback: first the REGION_CODE preference that YtubeRegionScreen
 * stores, then CommonUtils.getCountryCode, then the network country. All the API calls except
 * getVideoListMostPopularWithCategory catch every exception, pass it to ExtensionKt.logError and
 * return null or nothing, so callers must treat null as failure. Requests that carry the app key
 * read it from AdConfig.getApiKey(context).
 */
package com.ixrovel.music.ytube;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.I18nRegionListResponse;
import com.google.api.services.youtube.model.PlaylistItemListResponse;
import com.google.api.services.youtube.model.PlaylistListResponse;
import com.google.api.services.youtube.model.SearchListResponse;
import com.google.api.services.youtube.model.VideoCategoryListResponse;
import com.google.api.services.youtube.model.VideoListResponse;
import com.ixrovel.music.videoplayer.PreferenceHelper;
import com.ixrovel.themelibrary.CommonUtils;


import java.io.IOException;
import java.util.HashMap;
import java.util.Collections;

/**
 * Every method is static and the class keeps no fields. Each API method calls execute(), which
 * performs the HTTP request synchronously, so these calls belong off Android's main thread.
 */
public class YoutubeAPIMethods {

    /**
     * Returns the first non-empty value of three sources: the REGION_CODE preference saved by
     * YtubeRegionScreen, CommonUtils.getCountryCode, and the network country ISO from
     * TelephonyManager. Only the telephony value is upper-cased here, and the result is still
     * empty when all three sources are empty.
     */
    public static String getCountryCodeFromDevice(Context context) {
        try {
            String name = PreferenceHelper.getString(context, "REGION_CODE");
            if (TextUtils.isEmpty(name)) {
                name = CommonUtils.getCountryCode(context);

                if (TextUtils.isEmpty(name)) {
                    name = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkCountryIso().toUpperCase();
                }
            }

            return name;
        } catch (Exception e) {
            return "";
        }
    }

    public static I18nRegionListResponse getCountryI18List(YouTube youtube, Context context) {
        try {


            // Parameters are staged in this map and then copied onto the request. A key is applied
            // only if it is present and, for string options, only if it is not the empty literal.
            final HashMap<String, String> parameters = new HashMap<String, String>();
            parameters.put("part", "snippet");
            // hl asks for the region names in US English, so the list labels do not follow the
            // device language.
            parameters.put("hl", "en_US");

            // part goes in as a one-element list that holds the whole string, here just snippet.
            com.google.api.services.youtube.YouTube.I18nRegions.List i18nRegionsListRequest = youtube.i18nRegions()
                    .list(Collections.singletonList(parameters.get("part").toString()));
            if (parameters.containsKey("hl") && parameters.get("hl") != "") {
                i18nRegionsListRequest.setHl(parameters.get("hl").toString());
            }
            // The request is sent with the app key from AdConfig rather than with user
            // credentials.
            i18nRegionsListRequest.setKey(com.ixrovel.themelibrary.AdConfig.getApiKey(context));
            I18nRegionListResponse response = i18nRegionsListRequest.execute();
            return response;
        } catch (Exception e) {

            // On failure the cause is logged and the method falls through to return null, so
            // callers get null instead of an exception.
            com.ixrovel.themelibrary.ExtensionKt.logError(new Throwable("Fialde API", e));
        }

        return null;

    }


    //Get Paylist Items from playlist Id
    public static PlaylistItemListResponse getPlaylistItemYtubeResponse(YouTube youtube, String playlistId) {
        // Fetches one page of up to 25 items of a single playlist, with the snippet and
        // contentDetails parts. The comma-separated part string is passed as a single list
        // element.
        try {


            final HashMap<String, String> parameters = new HashMap<String, String>();
            parameters.put("part", "snippet,contentDetails");
            parameters.put("maxResults", "25");
            parameters.put("playlistId", playlistId);

            com.google.api.services.youtube.YouTube.PlaylistItems.List playlistItemsListByPlaylistIdRequest = youtube
                    .playlistItems().list(Collections.singletonList(parameters.get("part").toString()));
            if (parameters.containsKey("maxResults")) {
                // The map holds "25", so Long.parseLong gives 25L for the page size.
                playlistItemsListByPlaylistIdRequest
                        .setMaxResults(Long.parseLong(parameters.get("maxResults").toString()));
            }

            // A playlist id that is the empty literal is not sent, and the request then carries no
            // playlist filter.
            if (parameters.containsKey("playlistId") && parameters.get("playlistId") != "") {
                playlistItemsListByPlaylistIdRequest
                        .setPlaylistId(parameters.get("playlistId").toString());
            }


            // No API key is set on this request, unlike the region and category calls, so the
            // YouTube client passed in must supply whatever credentials the call needs.
            PlaylistItemListResponse response = playlistItemsListByPlaylistIdRequest.execute();
            return response;
        } catch (Exception e) {
            com.ixrovel.themelibrary.ExtensionKt.logError(new Throwable("Fialde API", e));

        }
        return null;
    }

    // Playlists of the signed-in user
    public static PlaylistListResponse getPlaylistYtubeResponse(YouTube youtube, Context context) {
        // Lists up to 50 playlists for the account the client is authorized as. With mine set, the
        // server resolves the owner from the request's credentials, not from an id.
        try {
            final HashMap<String, String> parameters = new HashMap<String, String>();
            parameters.put("part", "snippet,contentDetails");
            parameters.put("mine", "true");
            parameters.put("maxResults", "50");
            // Both content-owner options are stored as the empty literal, so the checks below skip
            // them and neither value is sent.
            parameters.put("onBehalfOfContentOwner", "");
            parameters.put("onBehalfOfContentOwnerChannel", "");

            com.google.api.services.youtube.YouTube.Playlists.List playlistsListMineRequest = youtube.playlists()
                    .list(Collections.singletonList(parameters.get("part").toString()));
            if (parameters.containsKey("mine") && parameters.get("mine") != "") {
                // This identity comparison is true because the stored value is the same "true"
                // literal that was put into the map above.
                Boolean mine = (parameters.get("mine") == "true");
                playlistsListMineRequest.setMine(mine);
            }
            if (parameters.containsKey("maxResults")) {
                playlistsListMineRequest.setMaxResults(Long.parseLong(parameters.get("maxResults").toString()));
            }


            if (parameters.containsKey("onBehalfOfContentOwner") && parameters.get("onBehalfOfContentOwner") != "") {
                playlistsListMineRequest.setOnBehalfOfContentOwner(parameters.get("onBehalfOfContentOwner").toString());
            }

            if (parameters.containsKey("onBehalfOfContentOwnerChannel")
                    && parameters.get("onBehalfOfContentOwnerChannel") != "") {
                playlistsListMineRequest
                        .setOnBehalfOfContentOwnerChannel(parameters.get("onBehalfOfContentOwnerChannel").toString());

            }


            playlistsListMineRequest.setKey(com.ixrovel.themelibrary.AdConfig.getApiKey(context));

            PlaylistListResponse response = playlistsListMineRequest.execute();
            // The full response is written to logcat before it is returned.
            Log.i("API Response ",response.toString());
            return response;

        } catch (Exception e) {
            com.ixrovel.themelibrary.ExtensionKt.logError(new Throwable("Fialde API", e));
        }
        return null;
    }

    /**
     * Region fallback: the argument, then getCountryCodeFromDevice, then "US". Like the other
     * calls, exceptions here are logged, and the method returns null.
     */
    public static VideoCategoryListResponse getVideoCategoryByRegion(Context context, YouTube youtube, String regionCode) {
        try {
            final HashMap<String, String> parameters = new HashMap<String, String>();
            parameters.put("part", "snippet");

            if (TextUtils.isEmpty(regionCode)) {
                regionCode = getCountryCodeFromDevice(context);
                if (TextUtils.isEmpty(regionCode)) {
                    regionCode = ("US");
                }
            }
            // Because of the fallback above, regionCode is never empty here, so the check below
            // always passes and a region is always sent.
            parameters.put("regionCode", regionCode);

            com.google.api.services.youtube.YouTube.VideoCategories.List videoCategoriesListRequest = youtube
                    .videoCategories().list(Collections.singletonList(parameters.get("part").toString()));
            if (parameters.containsKey("regionCode") && parameters.get("regionCode") != "") {
                videoCategoriesListRequest.setRegionCode(parameters.get("regionCode").toString());
            }
            // The category request uses the app key, like the region list.
            videoCategoriesListRequest.setKey(com.ixrovel.themelibrary.AdConfig.getApiKey(context));
            VideoCategoryListResponse response = videoCategoriesListRequest.execute();
            return response;
        } catch (Exception e) {
            com.ixrovel.themelibrary.ExtensionKt.logError(new Throwable("Fialde API", e));
        }
        return null;
    }


    /**
     * Searches for videos that match query, up to 25 per page, and writes the response to standard
     * output and to logcat.
     */
    public static void getVideoListBySearch(YouTube youtube, String query) {
        try {
            final HashMap<String, String> parameters = new HashMap<String, String>();
            parameters.put("part", "snippet");
            parameters.put("maxResults", "25");
            parameters.put("q", query);
            parameters.put("type", "video");

            com.google.api.services.youtube.YouTube.Search.List searchListRequest = youtube.search()
                    .list(Collections.singletonList(parameters.get("part").toString()));
            if (parameters.containsKey("maxResults")) {
                searchListRequest.setMaxResults(Long.parseLong(parameters.get("maxResults").toString()));
            }

            if (parameters.containsKey("q") && parameters.get("q") != "") {
                searchListRequest.setQ(parameters.get("q").toString());
            }

            if (parameters.containsKey("type") && parameters.get("type") != "") {
                // type is sent as a one-element list, so results are limited to videos and leave
                // out channels and playlists.
                searchListRequest.setType(Collections.singletonList(parameters.get("type").toString()));
            }

            SearchListResponse response = searchListRequest.execute();
            System.out.println(response);
            Log.i("API Response ",response.toString());
        } catch (Exception e) {
            com.ixrovel.themelibrary.ExtensionKt.logError(new Throwable("Fialde API", e));
        }

    }


    /**
     * Builds a search for live videos that match the fixed term news, up to 25 results. eventType,
     * q and type all come from fixed map entries, not from arguments.
     */
    public static void getVideoListLiveNews(YouTube youtube) {
        try {
            final HashMap<String, String> parameters = new HashMap<String, String>();
            parameters.put("part", "snippet");
            parameters.put("eventType", "live");
            parameters.put("maxResults", "25");
            parameters.put("q", "news");
            parameters.put("type", "video");

            com.google.api.services.youtube.YouTube.Search.List searchListLiveVideosRequest = youtube.search()
                    .list(Collections.singletonList(parameters.get("part").toString()));
            if (parameters.containsKey("eventType") && parameters.get("eventType") != "") {
                searchListLiveVideosRequest.setEventType(parameters.get("eventType").toString());
            }

            if (parameters.containsKey("maxResults")) {
                searchListLiveVideosRequest.setMaxResults(Long.parseLong(parameters.get("maxResults").toString()));
            }
            if (parameters.containsKey("q") && parameters.get("q") != "") {
                searchListLiveVideosRequest.setQ(parameters.get("q").toString());
            }

            if (parameters.containsKey("type") && parameters.get("type") != "") {
                searchListLiveVideosRequest.setType(Collections.singletonList(parameters.get("type").toString()));
            }

            SearchListResponse response = searchListLiveVideosRequest.execute();
        } catch (Exception e) {
            com.ixrovel.themelibrary.ExtensionKt.logError(new Throwable("Fialde API", e));
        }

    }



    /**
     * Fetches one page of the mostPopular chart for a region, optionally limited to one video
     * category, with the snippet, contentDetails and statistics parts. Unlike the other calls, it
     * lets the IOException from execute propagate, so the caller handles network failure.
     */
    public static VideoListResponse getVideoListMostPopularWithCategory(Context context, YouTube youtube, String regionCode,
                                                                        String videoCategory, String pageToken) throws IOException {


        final HashMap<String, String> parameters = new HashMap<String, String>();
        parameters.put("part", "snippet,contentDetails,statistics");
        parameters.put("chart", "mostPopular");
        // An empty category leaves videoCategoryId out of the map entirely, so the chart then
        // covers all categories.
        if (!TextUtils.isEmpty(videoCategory)) {
            parameters.put("videoCategoryId", videoCategory);
        }
        // pageToken selects which page of the chart comes back and is forwarded unchanged.
        parameters.put("pageToken", pageToken);
        // This fallback skips the saved REGION_CODE preference and the telephony lookup. Only
        // CommonUtils.getCountryCode is tried before the default of US.
        if (TextUtils.isEmpty(regionCode)) {
            regionCode = CommonUtils.getCountryCode(context);
            if (TextUtils.isEmpty(regionCode)) {
                regionCode = ("US");
            }
        }

        // Trimming strips surrounding whitespace, so an argument such as "US " is sent as US.
        parameters.put("regionCode", regionCode.trim());

        com.google.api.services.youtube.YouTube.Videos.List videosListMostPopularRequest = youtube.videos()
                .list(Collections.singletonList(parameters.get("part").toString()));
        if (parameters.containsKey("chart") && parameters.get("chart") != "") {
            videosListMostPopularRequest.setChart(parameters.get("chart").toString());
        }

        if (parameters.containsKey("regionCode") && parameters.get("regionCode") != "") {
            videosListMostPopularRequest.setRegionCode(parameters.get("regionCode").toString());
        }

        if (parameters.containsKey("videoCategoryId") && parameters.get("videoCategoryId") != "") {
            videosListMostPopularRequest.setVideoCategoryId(parameters.get("videoCategoryId").toString());
        }

        if (parameters.containsKey("pageToken") && parameters.get("pageToken") != "") {
            videosListMostPopularRequest.setPageToken(parameters.get("pageToken").toString());
        }

        videosListMostPopularRequest.setKey(com.ixrovel.themelibrary.AdConfig.getApiKey(context));

        VideoListResponse response = videosListMostPopularRequest.execute();
        return response;
    }

    /**
     * Builds a search for videos related to videoId. relatedToVideoId is set through the request's
     * generic set(name, value) as a raw query parameter, not through a typed setter.
     */
    public static void getVideoListRelatedTo(YouTube youtube, String videoId) {
        try {
            final HashMap<String, String> parameters = new HashMap<String, String>();
            parameters.put("part", "snippet");
            parameters.put("relatedToVideoId", videoId);
            parameters.put("type", "video");
            com.google.api.services.youtube.YouTube.Search.List searchListRelatedToVideoRequest = null;
            // IOExceptions from list() and from execute() are caught by these inner handlers and
            // only printed. Any other exception falls through to the outer catch and logError.
            try {
                searchListRelatedToVideoRequest = youtube.search().list(Collections.singletonList(parameters.get("part").toString()));
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (parameters.containsKey("relatedToVideoId") && parameters.get("relatedToVideoId") != "") {
                searchListRelatedToVideoRequest.set("relatedToVideoId", parameters.get("relatedToVideoId").toString());
            }

            if (parameters.containsKey("type") && parameters.get("type") != "") {
                searchListRelatedToVideoRequest.setType(Collections.singletonList(parameters.get("type").toString()));
            }
            SearchListResponse response = null;
            try {
                response = searchListRelatedToVideoRequest.execute();
            } catch (IOException e) {
                e.printStackTrace();
            }
            Log.i("API Response ",response.toString());
        } catch (Exception e) {
            com.ixrovel.themelibrary.ExtensionKt.logError(new Throwable("Fialde API", e));
        }

    }

    /**
     * Fetches the single video whose id is given, with the snippet, contentDetails and statistics
     * parts, and writes the response to standard output and to logcat.
     */
    public static void getVideoListSimalar(YouTube youtube, String videoId) {
        try {
            final HashMap<String, String> parameters = new HashMap<String, String>();
            parameters.put("part", "snippet,contentDetails,statistics");
            parameters.put("id", videoId);


            com.google.api.services.youtube.YouTube.Videos.List videosListSimilarByIdRequest = youtube.videos()
                    .list(Collections.singletonList(parameters.get("part").toString()));
            if (parameters.containsKey("id") && parameters.get("id") != "") {
                videosListSimilarByIdRequest.setId(Collections.singletonList(parameters.get("id").toString()));
            }

            VideoListResponse response = videosListSimilarByIdRequest.execute();
            System.out.println(response);
            Log.i("API Response ",response.toString());
        } catch (Exception e) {
            com.ixrovel.themelibrary.ExtensionKt.logError(new Throwable("Fialde API", e));
        }

    }
}
