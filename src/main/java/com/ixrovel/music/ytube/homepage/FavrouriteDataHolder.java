/*
 * Keeps one process-wide map from string keys to Boolean flags; hasData reports whether a non-null
 * map is stored.
 */
package com.ixrovel.music.ytube.homepage;

import java.util.HashMap;

public class FavrouriteDataHolder {
    private static HashMap<String, Boolean> data;

    public static boolean hasData() {
        return data != null;
    }

    public static HashMap<String, Boolean> getData() {
        return data;
    }

    public static void setData(HashMap<String, Boolean> favourites) {
        data = favourites;
    }
}
