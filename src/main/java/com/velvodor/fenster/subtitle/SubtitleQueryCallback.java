package com.velvodor.fenster.subtitle;

/**
 * Receives the search the user entered in the subtitle search panel.
 */
public interface SubtitleQueryCallback {
    void onSearch(String query, String languageCode);
}
