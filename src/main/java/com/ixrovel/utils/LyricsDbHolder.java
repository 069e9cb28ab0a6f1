/*
 * Holds one process-wide lyrics map in an enum singleton; getLyrics creates an empty map on first
 * read, or again after setLyrics(null).
 */
package com.ixrovel.utils;

import java.util.HashMap;

public enum LyricsDbHolder {

    INSTANCE;

    public HashMap<Integer, String> lyrics = null;

    public static HashMap<Integer, String> getLyrics() {

        if (INSTANCE.lyrics == null) {
            INSTANCE.lyrics = new HashMap<>();
        }
        return INSTANCE.lyrics;
    }

    public static void setLyrics(HashMap<Integer, String> Lyrics) {

        INSTANCE.lyrics = Lyrics;
    }
}
