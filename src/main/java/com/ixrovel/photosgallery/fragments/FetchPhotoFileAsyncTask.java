package com.ixrovel.photosgallery.fragments;

import android.app.Activity;
import android.text.TextUtils;

import com.ixrovel.photosgallery.mediadatastore.MediaStoreData;
import com.ixrovel.photosgallery.mediadatastore.MediaStoreDataLoader;
import com.ixrovel.photosgallery.photo.PhotoHelper;
import com.ixrovel.themelibrary.CoroutineThread;
import com.ixrovel.themelibrary.ThemeUtils;
import com.ixrovel.themelibrary.dbstorage.StorageUtils;

import java.util.List;

/**
 * Collects every photo of one album off the main thread and hands them to the callback. A media
 * store album is found by its bucket id; an album without one (Telegram, saved statuses) is read
 * from its folder.
 */
public class FetchPhotoFileAsyncTask extends CoroutineThread {
    private final Activity activity;
    private final String bucketId;
    private final String folderPath;
    private final PhotoAction action;
    private final PhotoListRepoCallBack callBack;
    private List<MediaStoreData> photos;

    public FetchPhotoFileAsyncTask(Activity activity, String bucketId, String folderPath, PhotoAction action,
                                   PhotoListRepoCallBack callBack) {
        this.activity = activity;
        this.bucketId = bucketId;
        this.folderPath = folderPath;
        this.action = action;
        this.callBack = callBack;
    }

    @Override
    public void doInBackground() {
        if (!TextUtils.isEmpty(bucketId)) {
            photos = new MediaStoreDataLoader(activity, new String[]{bucketId}, false).loadInBackground();
        } else if (StorageUtils.NEW_STATUS_PATH.equals(folderPath) && ThemeUtils.isScopedStorage()) {
            photos = PhotoHelper.getWhatsAppStatusFiles(activity);
        } else if (!TextUtils.isEmpty(folderPath)) {
            photos = PhotoHelper.getFilesInDirectory(folderPath, false, false);
        }
    }

    @Override
    public void onPostExecute() {
        if (callBack != null && ThemeUtils.isActivityAlive(activity)) {
            callBack.onPhotoActionComplete(photos, action);
        }
    }
}
