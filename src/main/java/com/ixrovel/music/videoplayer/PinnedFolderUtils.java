/*
 * Every read parses the stored JSON afresh, and pinFolder rewrites the whole array, so nothing is
 * cached between calls. pinFolder puts a new pin at the front, so index 0 is the most recent pin.
 * sortFolders ranks pinned folders by that index ahead of the rest, and ties, including all
 * unpinned folders, fall back to the chosen date or name order.
 */
package com.ixrovel.music.videoplayer;

import android.content.Context;
import android.text.TextUtils;

import com.velvodor.fenster.model.VideoFolderinfo;
import com.ixrovel.themelibrary.AppThemePrefrences;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Keeps the pinned video folders, in pin order, as a JSON array of paths in AppPrefrences, and
 * sorts folder lists with the pinned ones first. Sort numbers are those of VIDEO_FOLDER_SORT_BY:
 * 0 newest, 1 oldest, 2 A to Z, 3 Z to A.
 */
public class PinnedFolderUtils {

    private static final String PINNED_FOLDERS = "PINNED_VIDEO_FOLDERS";

    public static List<String> getPinnedFolders(Context context) {
        List<String> paths = new ArrayList<>();
        // A null context or no stored value gives an empty list.
        if (context == null) return paths;
        String json = AppPrefrences.getStringPref(context, PINNED_FOLDERS);
        if (TextUtils.isEmpty(json)) return paths;
        // Text that is not a JSON array gives an empty list; a failure partway keeps the paths
        // read before it.
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                paths.add(array.getString(i));
            }
        } catch (JSONException ignored) {
        }
        return paths;
    }

    public static Set<String> getPinnedFolderSet(Context context) {
        // Keeps pin order and drops duplicate paths.
        return new LinkedHashSet<>(getPinnedFolders(context));
    }

    public static void pinFolder(Context context, String folderPath, boolean pin) {
        if (context == null || folderPath == null) return;
        List<String> paths = getPinnedFolders(context);
        // Removing first makes re-pinning move a folder to the front instead of adding a second
        // copy, and with pin false the folder is just removed. Example: pinning b in [a, b] gives
        // [b, a], and unpinning a then leaves [b].
        paths.remove(folderPath);
        if (pin) {
            paths.add(0, folderPath);
        }
        AppPrefrences.putStringPref(context, PINNED_FOLDERS, new JSONArray(paths).toString());
    }

    public static void sortFoldersByPreference(Context context, List folders) {
        // A missing setting counts as 0, newest first.
        sortFolders(context, folders, AppThemePrefrences.getInt(context, "VIDEO_FOLDER_SORT_BY", 0));
    }

    public static void sortFolders(Context context, List folders, int sortBy) {
        // Lists of zero or one folder return untouched, without reading the pins.
        if (folders == null || folders.size() < 2) return;
        Comparator<VideoFolderinfo> order;
        switch (sortBy) {
            case 1:
                order = (a, b) -> Long.compare(modified(a), modified(b));
                break;
            case 2:
                order = (a, b) -> name(a).compareToIgnoreCase(name(b));
                break;
            case 3:
                order = (a, b) -> name(b).compareToIgnoreCase(name(a));
                break;
            default:
                // Any value other than 1, 2 or 3 uses this newest-first order, so 7 sorts like 0.
                order = (a, b) -> Long.compare(modified(b), modified(a));
                break;
        }
        List<String> pinned = getPinnedFolders(context);
        // Every element must be a VideoFolderinfo, or the comparison throws ClassCastException.
        Collections.sort((List<VideoFolderinfo>) folders, (a, b) -> {
            int first = pinIndex(pinned, a);
            int second = pinIndex(pinned, b);
            // Example: with pins [x, y], x ranks 0, y ranks 1 and every other folder ranks
            // MAX_VALUE, so x then y lead and the rest keep the chosen order among themselves.
            if (first != second) return Integer.compare(first, second);
            return order.compare(a, b);
        });
    }

    private static int pinIndex(List<String> pinned, VideoFolderinfo folder) {
        int index = folder == null ? -1 : pinned.indexOf(folder.folderPath);
        // A null folder or one not pinned gets MAX_VALUE, placing it after all pinned folders.
        return index < 0 ? Integer.MAX_VALUE : index;
    }

    private static long modified(VideoFolderinfo folder) {
        if (folder == null) return 0L;
        // last_modified wins when positive; otherwise createdTime is used, and 0 when that is null
        // too.
        if (folder.last_modified > 0) return folder.last_modified;
        return folder.createdTime == null ? 0L : folder.createdTime;
    }

    private static String name(VideoFolderinfo folder) {
        // A null folder or name counts as the empty string, which sorts first under A to Z and
        // last under Z to A.
        return folder == null || folder.folderName == null ? "" : folder.folderName;
    }
}
