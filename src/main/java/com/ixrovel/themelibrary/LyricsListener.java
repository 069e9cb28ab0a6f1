package com.ixrovel.themelibrary;

/**
 * Callbacks of the lyrics sheet and the song lists. Screens name their handlers differently, so
 * each group forwards down a chain to the name the screen overrides:
 * save: onSaveLyrics → onLyricsLine → onSaveLyricsClick → onLyricFound;
 * lyrics item tapped: onLyricsLineWithIndex → onLyricsItemClick → onLyricUpdated.
 */
public interface LyricsListener {

    /** The user saves {@code lyrics} for the song {@code songId}. */
    default void onSaveLyrics(long songId, String lyrics) {
        onLyricsLine(songId, lyrics);
    }

    default void onLyricsLine(long songId, String lyrics) {
        onSaveLyricsClick(songId, lyrics);
    }

    default void onSaveLyricsClick(long songId, String lyrics) {
        onLyricFound(songId, lyrics);
    }

    default void onLyricFound(long songId, String lyrics) {
    }

    /** The lyrics action of the song at {@code position} was tapped. */
    default void onLyricsLineWithIndex(long songId, String title, int position) {
        onLyricsItemClick(songId, title, position);
    }

    default void onLyricsItemClick(long songId, String title, int position) {
        onLyricUpdated(songId, title, position);
    }

    default void onLyricUpdated(long songId, String title, int position) {
    }
}
