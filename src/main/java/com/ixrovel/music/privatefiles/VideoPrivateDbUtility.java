/*
 * Wraps HiderDatabase deletes and inserts for the video-hiding task, getting the database from the
 * application instance so callers need no context. Both methods return without effect when the
 * database or its DAO is null. insert also logs that case and any insert exception, while delete
 * lets DAO exceptions reach the caller, which in MoveSingleVideoFileAsyntask sits inside a try.
 */
package com.ixrovel.music.privatefiles;

import android.util.Log;

import com.velvodor.fenster.activity.MyApplication;
import com.ixrovel.themelibrary.dbstorage.HiderDatabase;
import com.ixrovel.themelibrary.dbstorage.HiderDbEntity;

public class VideoPrivateDbUtility {

    // Delete
    public static void delete(HiderDbEntity cacheFiles) {
        HiderDatabase db = HiderDatabase.Companion.getDatabase(MyApplication.getInstance());
        if (db == null) {
            return;
        }

        if (db.getDaoInterface() == null) {
            return;
        }

        db.getDaoInterface().delete(cacheFiles);
    }

    // Insert
    public static void insert(HiderDbEntity cacheFiles) {
        HiderDatabase database = HiderDatabase.Companion.getDatabase(MyApplication.getInstance());
        if (database == null || database.getDaoInterface() == null) {
            Log.e("VideoPrivateDbUtility", "Database or DAO interface is null");
            return;
        }
        try {
            database.getDaoInterface().insert(cacheFiles);
        } catch (Exception e) {
            Log.e("VideoPrivateDbUtility", "Error saving in DB: " + e.getMessage());
        }
    }


}
