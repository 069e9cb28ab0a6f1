package com.ixrovel.themelibrary;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.example.asd_cleaner.whatsapphub.move.MoveToFolderActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Launches the Move-to-Folder activity for the given items.
 */
public final class StatusMoveLauncher {

    /**
     * Starts the move-to-folder screen for the given item uris.
     *
     * @param activity the hosting activity
     * @param mediaType the media type passed to the screen
     * @param sourceUris media item uris
     * @param sourceNames display names matching {@code sourceUris}
     * @param requestCode request code passed to startActivityForResult
     * @return true if the screen was started, false if the input was empty or the launch failed
     */
    public static boolean launchMoveToFolder(Activity activity, int mediaType,
                                             List<Uri> sourceUris, List<String> sourceNames,
                                             int requestCode) {
        // Nothing is built or launched for null or empty input.
        if (activity == null || sourceUris == null || sourceUris.isEmpty()) {
            return false;
        }
        try {
            ArrayList<String> uris = new ArrayList<>();
            for (Uri uri : sourceUris) {
                // String.valueOf turns a null element into the text "null" rather than throwing.
                uris.add(String.valueOf(uri));
            }
            Intent intent = new Intent(activity, MoveToFolderActivity.class);
            intent.putExtra("media_type", mediaType);
            intent.putStringArrayListExtra("source_uris", uris);
            // Copying a null sourceNames throws; the catch below then returns false, so no screen
            // is started.
            intent.putStringArrayListExtra("source_names", new ArrayList<>(sourceNames));
            activity.startActivityForResult(intent, requestCode);
            return true;
        } catch (Throwable ignored) {
            return false;
        }
    }
}
