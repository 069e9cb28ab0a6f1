/*
 * Wraps OpenSubtitlesService to download and search subtitles. downloadSubtitle builds the target
 * file from the directory and the item's file name, uses isInsideDirectory to check that the file
 * resolves under that directory, and then downloads to the file's URI. searchSubtitles returns at
 * most 50 results as a raw ArrayList, or an empty list when the service returns null.
 */
package com.velvodor.fenster.subtitle;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.quararia.opensubtitlesandroid.models.OpenSubtitleItem;
import com.quararia.opensubtitlesandroid.services.OpenSubtitlesService;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

public class OnlineSubtitleUtils {

    public static Uri downloadSubtitle(@NonNull Context context, @NonNull String subtitleDirectory, @NonNull OpenSubtitleItem subtitleItem) throws IOException {
        OpenSubtitlesService subtitlesService = new OpenSubtitlesService();
        File subtitleFile = new File(subtitleDirectory + "/" + subtitleItem.getSubFileName());
        // Canonical paths resolve '..' segments and symbolic links, so a name such as '../x.srt'
        // is rejected before any download starts.
        if (!isInsideDirectory(new File(subtitleDirectory + "/"), subtitleFile)) {
            throw new IOException("Subtitle file name points outside the subtitle directory");
        }
        Uri uri = Uri.fromFile(subtitleFile);
        subtitlesService.downloadSubtitle(context,subtitleItem,uri);
        return uri;
    }

    private static boolean isInsideDirectory(File directory, File file) throws IOException {
        File base = directory.getCanonicalFile();
        // The walk starts at the file's parent, so a target equal to the directory itself fails.
        // It moves up one level at a time until it finds a match or passes the root.
        File parent = file.getCanonicalFile().getParentFile();
        while (parent != null) {
            if (parent.equals(base)) {
                return true;
            }
            parent = parent.getParentFile();
        }
        return false;
    }

    public static ArrayList searchSubtitles(@NonNull String path){
        OpenSubtitlesService subtitlesService = new OpenSubtitlesService();
        OpenSubtitleItem[] list= subtitlesService.searchSubtitles("YOUR_OPENSUBTITLES_USER_AGENT",path);
        //If result is too big, list down only 50 items
        if (list !=null && list.length>50) {
            // Keeps only the first 50 entries, so 120 results become indices 0 to 49.
            OpenSubtitleItem[] moreList = new OpenSubtitleItem[50];
            for ( int i = 0; i < 50; i++) {
                moreList[i] = list[i];
            }
            list=moreList;
        }
        // A null search result becomes an empty list, so the method never returns null.
        if (list == null) {
            return new ArrayList();
        }
        return new ArrayList(Arrays.asList(list));

    }
}
