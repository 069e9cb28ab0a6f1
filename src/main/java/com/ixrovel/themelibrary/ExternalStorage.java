package com.ixrovel.themelibrary;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/** Removable storage (SD card) lookup. */
public final class ExternalStorage {

    private ExternalStorage() {
    }

    /**
     * Root path of a removable volume (e.g. "/storage/1234-ABCD"), or null when the device has
     * none. Derived from the app-specific external dirs, one per mounted volume.
     */
    public static String getSdCardPath(Context context) {
        if (context == null) return null;
        File[] dirs = context.getExternalFilesDirs(null);
        if (dirs == null) return null;
        for (File dir : dirs) {
            if (dir == null) continue;
            try {
                if (!Environment.isExternalStorageRemovable(dir)) continue;
            } catch (IllegalArgumentException e) {
                continue;
            }
            String path = dir.getAbsolutePath();
            int androidIndex = path.indexOf("/Android/");
            return androidIndex > 0 ? path.substring(0, androidIndex) : path;
        }
        return null;
    }
}
