/*
 * Hides or unhides a list of media files on a background thread, depending on isUnhide. Hiding
 * renames each file into the private photo directory under a name encoded by StorageUtils.encode
 * with key 17. It records the modification time, original path and destination in HiderDatabase.
 * Unhiding looks up that record by the current path and moves the file back; when no record
 * exists, it decodes the file name and moves the file into the directory from
 * getPublicVideoStorageDir. A progress dialog opens in onPreExecute when there is a selection and
 * closes in onPostExecute before the listener gets selectedFiles.
 */
package com.ixrovel.photosgallery.privatefolder;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import com.ixrovel.photosgallery.mediadatastore.MediaStoreData;
import com.ixrovel.themelibrary.ExtensionKt;
import com.ixrovel.themelibrary.IMovedFilelistener;
import com.ixrovel.themelibrary.LockBottomSheet;
import com.ixrovel.themelibrary.ThemeUtils;
import com.ixrovel.themelibrary.dbstorage.HiderDatabase;
import com.ixrovel.themelibrary.dbstorage.HiderDbEntity;
import com.ixrovel.themelibrary.dbstorage.MediaScanner;
import com.ixrovel.themelibrary.dbstorage.StorageUtils;
import com.ixrovel.themelibrary.ui.AppProgressDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MovePhotoAsyntask extends AsyncTask<Void, Integer, Void> {

    private final Activity activity;
    private final List mediaList;
    IMovedFilelistener listener;
    boolean isUnhide;
    ArrayList selectedFiles;
    /**
     * Built once in the constructor and used to scan each file's new location after a successful
     * move.
     */
    private MediaScanner mediaScanner;
    private AppProgressDialog progressDialog;
    private boolean showLockSheet = false;
    private boolean moveSucceeded = true;

    public MovePhotoAsyntask(Activity activity, IMovedFilelistener listener, List media, ArrayList selectedImages, boolean isUnhide) {
        this.mediaList = media;
        this.activity = activity;
        this.listener = listener;
        this.isUnhide = isUnhide;
        this.selectedFiles = selectedImages;
        this.mediaScanner = new MediaScanner(activity);
    }


    @Override
    protected Void doInBackground(Void... voids) {

        File privatePath = StorageUtils.getPrivatePhotoStorageDir(activity);
        File publicPath = StorageUtils.getPublicVideoStorageDir();

        int length = 0;

        if (mediaList != null) {
            length = (mediaList).size();
        }


        for (int i = 0; i < length; i++) {

            if (i < length) {
                try {
                    String source = ((MediaStoreData) this.mediaList.get(i)).path;
                    // The modification time is stored with the database record; a value below 1 is
                    // replaced with the current time.
                    long id = ((MediaStoreData) this.mediaList.get(i)).dateModified;
                    if(id < 1){
                        id = System.currentTimeMillis();
                    }

                    if (!isUnhide) {
                        String fileName = StorageUtils.getFileNameFromPath(source);
                        // Key 17 matches the decode in the unhide branch, which recovers the
                        // original name only with the same key.
                        fileName = StorageUtils.encode(fileName, 17);
                        String destination = privatePath.getPath() + "/" + fileName;
                        boolean fileMoved = false;
                        boolean recorded = false;
                        // fileMoved and recorded let the catch tell where the failure happened: if
                        // the move worked but the database insert threw, the file is moved back so
                        // it is not left hidden without a record.
                        try {
                            fileMoved = StorageUtils.move(source, destination);
                            if (fileMoved) {
                                insertHiderEntry(id,source, destination);
                                recorded = true;
                                mediaScanner.scan(destination);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.d("@DEVLOG", e.toString());
                            if (fileMoved && !recorded) {
                                try {
                                    StorageUtils.move(destination, source);
                                } catch (Exception moveBack) {
                                    Log.d("@DEVLOG", moveBack.toString());
                                }
                            }
                        }
                    }


                    else {
                        // A missing database or DAO skips this entry, and the loop goes on with
                        // the next index.
                        HiderDatabase hiderDb = HiderDatabase.Companion.getDatabase(activity);
                        if (hiderDb == null || hiderDb.getDaoInterface() == null) {
                            continue;
                        }
                        // Only the first record for the path is used, and it is deleted only after
                        // a successful move back. Once a record is found, the entry ends there and
                        // never falls through to the name-decoding path.
                        List<HiderDbEntity> itemList = hiderDb.getDaoInterface().getItemForPath(source);
                        if (itemList != null && !itemList.isEmpty()) {
                            HiderDbEntity item = itemList.get(0);
                            if (item == null) {
                                continue;
                            }
                            String oldPath = item.getOldPath();
                            try {
                                boolean fileMoved = StorageUtils.move(source, oldPath);
                                if (fileMoved) {
                                    mediaScanner.scan(oldPath);
                                    deleteHiderEntry(item);
                                }
                            } catch (Exception ignore) {

                            }
                            continue;
                        }
                        // No database record: restore by decoding the hidden file name
                        try {
                            // Takes the text after the last slash; for a path with no slash,
                            // lastIndexOf gives -1, so the whole string is used.
                            String sourceModified = source.substring(source.lastIndexOf("/") + 1);
                            String name = StorageUtils.decode(sourceModified, 17);
                            String path = publicPath.getPath() + "/" + name;
                            boolean fileMoved = StorageUtils.move(source, path);
                            if (fileMoved) {
                                mediaScanner.scan(path);
                            } else {
                                moveSucceeded = false;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                } catch (IndexOutOfBoundsException e2) {
                    Log.d("@DEVLOG INDEX ISSUE", e2.toString());
                }
            }
        }
        return null;
    }

    /**
     * Any exception, as well as a missing database or DAO, is swallowed, so a record that cannot
     * be deleted does not stop the batch.
     */
    private void deleteHiderEntry(HiderDbEntity entity) {
        try {
            HiderDatabase hiderDb = HiderDatabase.Companion.getDatabase(activity);
            if (hiderDb != null && hiderDb.getDaoInterface() != null) {
                hiderDb.getDaoInterface().delete(entity);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Does nothing when the activity is no longer alive; the dialog can be dismissed with back or
     * an outside touch.
     */
    private void showProgress() {
        if (!ThemeUtils.isActivityAlive(activity)) {
            return;
        }
        progressDialog = new AppProgressDialog(activity);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(true);
        progressDialog.show();
    }

    /**
     * Dismisses only a dialog that is showing on a live activity; an exception during dismissal is
     * handed to doNothing and dropped.
     */
    private void dismissProgress() {
        try {
            if (ThemeUtils.isActivityAlive(activity) && progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            ExtensionKt.doNothing(e.toString());
        }
    }

    /**
     * Shows the dialog only for a non-null, non-empty selection, and logs any exception raised
     * while showing it.
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (selectedFiles != null) {
            try {
                if (selectedFiles.size() > 0) {
                    showProgress();
                }
            } catch (Exception e) {
                Log.d("Progress Issue", e.toString());
            }
        }
    }

    /**
     * Called only after a successful hide move; it stores the modification time, the original path
     * and the hidden destination. It returns without writing when either path is null or both
     * paths are equal.
     */
    private void insertHiderEntry(long originalModifiedTime,String originalPath, String non_hidden) {
        // Skip when a path is missing or both paths are the same
        if (originalPath == null || non_hidden == null || originalPath.equals(non_hidden)) {
            return;
        }
        HiderDatabase hiderDb = HiderDatabase.Companion.getDatabase(activity);
        if (hiderDb != null && hiderDb.getDaoInterface() != null) {
            hiderDb.getDaoInterface().insertHider(new HiderDbEntity(originalModifiedTime, originalPath, non_hidden));
        }
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        dismissProgress();

        if (listener != null) {
            listener.onFilesMoved(selectedFiles, false);
        }



        if (showLockSheet && ThemeUtils.isActivityAlive(activity)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    LockBottomSheet.showPublicFolderInfo(getActivity(MovePhotoAsyntask.this));
                }
            }, 300);
        }
    }

    /**
     * Static accessor so the anonymous Runnable can reach the activity field.
     */
    static Activity getActivity(MovePhotoAsyntask movePhotoAsyncTask) {
        return movePhotoAsyncTask.activity;
    }


}
