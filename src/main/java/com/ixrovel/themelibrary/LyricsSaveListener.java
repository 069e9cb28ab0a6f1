package com.ixrovel.themelibrary;

/** The lyrics sheet saves lyrics for a song (audio id) through its host. */
public interface LyricsSaveListener {
    void onSaveLyrics(long selectedId, String lyrics);
}
