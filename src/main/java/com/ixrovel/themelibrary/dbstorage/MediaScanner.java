package com.ixrovel.themelibrary.dbstorage;

import android.content.Context;
import android.media.MediaScannerConnection;

/**
 * Tells the media store about a file that was created, moved or deleted, so galleries and the
 * app's own lists see the change.
 */
public class MediaScanner {
    private final Context context;

    public MediaScanner(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public void scan(String path) {
        if (context != null && path != null) {
            MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
        }
    }
}
