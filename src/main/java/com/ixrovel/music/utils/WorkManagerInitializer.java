/*
 * A ContentProvider used only for its startup hook. onCreate initializes WorkManager with a
 * Configuration built without any settings, and every data method returns null or 0.
 */
package com.ixrovel.music.utils;

import android.content.ContentProvider;

import androidx.annotation.RestrictTo;
import androidx.work.WorkManager;

/**
 * Initializes WorkManager with a default configuration when this provider is created.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class WorkManagerInitializer extends ContentProvider {

    @Override
    public boolean onCreate() {
        android.content.Context context = getContext();
        // WorkManager accepts a single initialize call per process, so no other initializer may
        // also run in the app.
        WorkManager.initialize(context, new androidx.work.Configuration.Builder().build());
        return true;
    }

    /**
     * Data methods are stubs: query and getType return null, insert returns no URI, and update and
     * delete report 0 rows, so the provider serves no data.
     */
    @Override
    public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public android.net.Uri insert(@androidx.annotation.NonNull android.net.Uri uri, android.content.ContentValues values) {
        return null;
    }

    @Override
    public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int delete(@androidx.annotation.NonNull android.net.Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(@androidx.annotation.NonNull android.net.Uri uri) {
        return null;
    }
}
