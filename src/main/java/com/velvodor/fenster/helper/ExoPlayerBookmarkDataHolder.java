/*
 * Keeps one in-memory map of String keys to Long values in an enum singleton and stores it as JSON
 * in the app's private SharedPreferences under RESUME_HASH_MAP. Reads go through getBookmarks,
 * which reloads from storage whenever the cache is null or empty, so an empty map is reloaded on
 * every call. setBookmarks changes only memory, saveBookmarks only storage, and
 * setAndSaveBookmarks both; the passed map is cached as the same instance.
 */
package com.velvodor.fenster.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velvodor.fenster.activity.MyApplication;
import com.ixrovel.themelibrary.ExtensionKt;

import java.lang.reflect.Type;
import java.util.HashMap;

public enum ExoPlayerBookmarkDataHolder {
    INSTANCE;

    private HashMap bookmarks;

    public static HashMap getBookmarks() {
        // Because an empty cache also triggers a reload, clearing the map in memory alone does not
        // stick unless storage is cleared too.
        if(INSTANCE.bookmarks == null || INSTANCE.bookmarks.size() <= 0)
            INSTANCE.bookmarks= loadBookmarks();
        return INSTANCE.bookmarks;
    }

    public static HashMap loadBookmarks() {
        try {
            SharedPreferences prefs = MyApplication.getInstance().getSharedPreferences(MyApplication.getInstance().getPackageName(), Context.MODE_PRIVATE);
            Gson gson = new Gson();
            String json = prefs.getString("RESUME_HASH_MAP", "");
            // The anonymous TypeToken keeps the generic String-to-Long type at runtime so Gson
            // builds the right map.
            Type type = new TypeToken<HashMap<String,Long>>() {
            }.getType();

            HashMap<String, Long> resumeHashMap = gson.fromJson(json, type);
            // A missing or blank stored value gives no map from Gson, so an empty map is returned
            // instead of null.
            if (resumeHashMap == null)
                return new HashMap();
            return resumeHashMap;
        }
        catch (Exception e)
        {
            // Parse or storage errors are logged and yield an empty map, so callers never receive
            // null.
            ExtensionKt.logError("Fetching Error Resume hashMap From SharedPreference  "+e.getMessage());
            return new HashMap();
        }
    }

    public static void saveBookmarks(HashMap mBookmarks) {
        try {
            SharedPreferences prefs = MyApplication.getInstance().getSharedPreferences(MyApplication.getInstance().getPackageName(), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            Gson gson = new Gson();
            String json = gson.toJson(mBookmarks);
            editor.putString("RESUME_HASH_MAP", json);
            // apply writes in the background, and any failure while encoding or storing is
            // silently dropped.
            editor.apply();
        }
        catch (Exception ignored)
        {}
    }

    public static void setBookmarks(HashMap mBookmarks) {
        INSTANCE.bookmarks = mBookmarks;
    }

    public static void setAndSaveBookmarks(HashMap mBookmarks) {
        // Storage is written before the cache is replaced, so both hold the same map once this
        // returns.
        saveBookmarks(mBookmarks);
        INSTANCE.bookmarks = mBookmarks;
    }
}
