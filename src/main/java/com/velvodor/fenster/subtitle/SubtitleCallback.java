/*
 * Receives subtitle outcomes: a downloaded file URI, search results, or an error.
 */
package com.velvodor.fenster.subtitle;

import android.net.Uri;

import java.util.ArrayList;

public interface SubtitleCallback {
    void onSubtitleDownloaded(Uri subtitleUri);
    void onSearchResults(ArrayList subList);
    void onSubtitleError();

}
