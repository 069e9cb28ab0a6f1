package com.ixrovel.themelibrary.lyricsdb;

import java.util.List;

/**
 * Saved lyrics keyed by audio id; LyricsDB supplies the implementation. Calls block, so run them
 * off the main thread.
 */
public interface LyricsDao {
    /** Stores or replaces the lyrics of {@code modal.getId()}. */
    void insert(LyricsModal modal);

    void insertLyrics(LyricsModal modal);

    List<LyricsModal> getAllLyrics();

    /** The saved lyrics of {@code id}, or null. */
    LyricsModal getLyrics(long id);
}
