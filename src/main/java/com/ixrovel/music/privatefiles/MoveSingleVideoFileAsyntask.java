/*
 * Moves one video between the public video folder and the app's private video folder on a
 * background thread, with a progress dialog shown before the work and a listener callback after
 * it. When not in private mode, the file name is passed through StorageUtils.encode with key 17,
 * the file is moved to the private folder, and a HiderDatabase row is inserted for it. In private
 * mode, the row for the current path supplies the restore target, and that row is deleted once the
 * move succeeds. A private file with no row is instead renamed with decode and the same key and
 * moved to the public folder; only this case sets fileMoved, which makes onPostExecute show a
 * public-folder info sheet.
 */
package com.ixrovel.music.privatefiles;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.velvodor.fenster.model.VideoFileInfo;
import com.ixrovel.themelibrary.ExtensionKt;
import com.ixrovel.themelibrary.LockBottomSheet;
import com.ixrovel.themelibrary.ThemeUtils;
import com.ixrovel.themelibrary.dbstorage.HiderDatabase;
import com.ixrovel.themelibrary.dbstorage.HiderDbEntity;
import com.ixrovel.themelibrary.dbstorage.MediaScanner;
import com.ixrovel.themelibrary.dbstorage.StorageUtils;
import com.ixrovel.themelibrary.ui.AppProgressDialog;

import java.io.File;
import java.util.List;

public class MoveSingleVideoFileAsyntask extends AsyncTask< Void, Integer , Void> {

    private final Activity activity;
    private final VideoFileInfo videoFileInfo;
    /**
     * Written on the background thread and read only in onPostExecute, after the task has
     * finished.
     */
    private boolean fileMoved = false;
    private MediaScanner mediaScanner = null;
    private AppProgressDialog progressDialog;
    private IMovedSingleVideoFilelistener listener;
    /**
     * Chooses the direction: true restores a file from the private folder, false hides one into
     * it; the flag is handed back unchanged to the listener.
     */
    boolean inPrivateMode ;


    public MoveSingleVideoFileAsyntask(Activity activity, IMovedSingleVideoFilelistener listener, VideoFileInfo videoFileInfo,boolean inPrivateMode)
    {
        this.videoFileInfo = videoFileInfo;
        this.activity = activity;
        this.inPrivateMode = inPrivateMode;
        this.mediaScanner = new MediaScanner(activity);
        this.listener = listener;

    }

    @Override
    protected Void doInBackground(Void ...params) {
        File privateVideoPath = StorageUtils.getPrivateVideoStorageDir(activity);
        File moveVideoPath = StorageUtils.getPublicVideoStorageDir();
        String file_path;
        try {
            if(videoFileInfo == null)
                return null;
            file_path = videoFileInfo.file_path;
            if(file_path == null)
                return null;

            String newPath;

            // row_ID is reused as the creation time stored in a new database row; a value below 1,
            // such as 0, is replaced by the current time in milliseconds.
            long startCreateTime = videoFileInfo.row_ID;
            if(startCreateTime < 1)
                startCreateTime = System.currentTimeMillis();

            if(inPrivateMode){
                List<HiderDbEntity> filePathModels = null;
                HiderDatabase database = HiderDatabase.Companion.getDatabase(activity.getApplicationContext());
                // If the database or its DAO is missing, filePathModels stays null and the file is
                // handled as having no row, which sends it to the decode fallback below the try.
                if (database != null && database.getDaoInterface() != null) {
                    filePathModels = HiderDatabase.Companion.getDatabase(activity.getApplicationContext()).getDaoInterface().getItemForPath(file_path);
                }
                // Only the first matching row is used when several rows share the path.
                HiderDbEntity filePathModel = (filePathModels != null && !filePathModels.isEmpty()) ? filePathModels.get(0) : null;

                if(filePathModel != null)
                {
                    String fPath = filePathModel.getOldPath();
                    try {
                        // The row is deleted only when the move reports success, so a failed move
                        // leaves the row in place.
                        if(StorageUtils.move(file_path,fPath )) {
                            if(mediaScanner != null) {
                                mediaScanner.scan(fPath);
                            }
                            VideoPrivateDbUtility.delete(filePathModel);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Returning here skips the fallback even when the move failed, so fileMoved
                    // stays false and no info sheet appears.
                    return null;
                }
            } else{
                // The key 17 matches the one passed to decode in the fallback branch.
                String fileName =  StorageUtils.encode(StorageUtils.getFileNameFromPath(file_path), 17);
                newPath = privateVideoPath.getPath() + "/" + fileName;

                try {
                    if(StorageUtils.move(file_path,newPath )) {
                        if(mediaScanner != null)
                            mediaScanner.scan(newPath);
                        // The row holds the creation time, the source path and the new private
                        // path; the restore branch looks rows up by the file's current path and
                        // moves the file to getOldPath.
                        HiderDbEntity cacheFiles = new HiderDbEntity(startCreateTime, file_path, newPath);
                        VideoPrivateDbUtility.insert(cacheFiles);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

        }catch (IndexOutOfBoundsException ignored){
            return null;
        }

        // Private file without a DB entry: decode its name and move it to the public folder
        try{

            // The target is the public video folder plus the name decoded with key 17; on success
            // the new path is passed to mediaScanner.scan and fileMoved is set.
            String fileName =  StorageUtils.getFileNameFromPath(file_path);
            String newFilePath = moveVideoPath.getPath() + "/" + StorageUtils.decode(fileName,17);
            if(StorageUtils.move(file_path,newFilePath)) {
                mediaScanner.scan(newFilePath);
                fileMoved = true;
            }
        }catch (Exception e){
            try {
                e.printStackTrace();
            }catch (IndexOutOfBoundsException ignore){

            }
        }

        return null;
    }

    /**
     * Dismisses only while the activity is still running and the dialog is showing; any exception
     * from the dialog is swallowed.
     */
    private void dismissProgress() {
        try {
            if(ThemeUtils.isActivityRunning(activity))
            {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        } catch (Exception e) {
               ExtensionKt.doNothing(e.toString());
        }
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        dismissProgress();
        if(listener != null){
            // The listener is called on every run, whether or not a file moved, and receives the
            // direction flag rather than a result.
            listener.onSingleVideoMoved(inPrivateMode);
        }

        if(fileMoved && ThemeUtils.isActivityRunning(activity)){

            // The info sheet is posted 300 ms later and only when the fallback move succeeded and
            // the activity was running at the check.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    LockBottomSheet.showPublicFolderInfo(MoveSingleVideoFileAsyntask.this.activity);
                }
            },300);

        }
    }

    private void showProgress() {
        if(ThemeUtils.isActivityRunning(activity))
        {
            progressDialog = new AppProgressDialog(activity);
            // Back and outside touches close only the dialog; nothing here cancels the task.
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(true);
            progressDialog.show();
        }
    }

    @Override
    protected void onPreExecute() {
        // No dialog is shown for a missing file or an empty path, the same cases in which
        // doInBackground returns early.
        if(videoFileInfo != null && !TextUtils.isEmpty(videoFileInfo.file_path)){
            try {
                showProgress();
            } catch (Exception e) {
                Log.d("Progress Issue",e.toString());
            }
        }
        super.onPreExecute();


    }


}
