/*
 * Moves a batch of videos in one of two directions on a background thread. Outside hider mode each
 * video is renamed into the private directory under an encoded name, and a HiderDbEntity row
 * records its original and new paths; if writing that row throws after the rename, the file is
 * moved back. In hider mode the row found for the current path gives the destination, and it is
 * deleted once the file is back; without a row the name is decoded and the file goes to the public
 * directory. onPreExecute shows a progress dialog, and onPostExecute dismisses it, notifies the
 * listener and may show the public folder sheet.
 */
package com.ixrovel.music.privatefiles;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import com.velvodor.fenster.model.VideoFileInfo;
import com.ixrovel.themelibrary.ExtensionKt;
import com.ixrovel.themelibrary.IMovedFilelistener;
import com.ixrovel.themelibrary.LockBottomSheet;
import com.ixrovel.themelibrary.ThemeUtils;
import com.ixrovel.themelibrary.dbstorage.HiderDao;
import com.ixrovel.themelibrary.dbstorage.HiderDatabase;
import com.ixrovel.themelibrary.dbstorage.HiderDbEntity;
import com.ixrovel.themelibrary.dbstorage.MediaScanner;
import com.ixrovel.themelibrary.dbstorage.StorageUtils;
import com.ixrovel.themelibrary.ui.AppProgressDialog;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MoveFileAsyntask extends AsyncTask<Void, Integer, Void> {
    private final WeakReference<Activity> activityRef;
    private final List videoFiles;
    IMovedFilelistener fileListener;
    /**
     * False hides videos into the private directory; true restores them.
     */
    boolean inHiderMode;
    ArrayList<Integer> selectedIndices;
    private AppProgressDialog progressDialog;
    /**
     * Set only by the restore branch that found no database row.
     */
    private boolean anyFileMoved = false;

    private MediaScanner mediaScanner;
    /**
     * When true every list position is processed, and selectedIndices only decides the dialog and
     * the listener argument.
     */
    private final boolean moveAll;

    public MoveFileAsyntask(Activity activity, IMovedFilelistener fileListener, List videoFiles, ArrayList<Integer> selectedIndices, boolean inHiderMode, boolean moveAll) {
        this.videoFiles = videoFiles;
        this.activityRef = new WeakReference<>(activity);
        this.fileListener = fileListener;
        this.inHiderMode=inHiderMode;
        this.selectedIndices=selectedIndices;
        this.moveAll = moveAll;

        mediaScanner=new MediaScanner(activityRef.get());
    }


    @Override
    protected Void doInBackground(Void... voids) {

        // Without moveAll the loop count is the number of selected indices, each read as a list
        // position.
        int moveCount = selectedIndices.size();
        int videoCount = videoFiles.size();

        // With moveAll the loop runs over list positions 0 to videoCount-1 and the selected indices are
        // ignored.
        if(moveAll) moveCount=videoCount;


        File privatePath = StorageUtils.getPrivateVideoStorageDir(activityRef.get());
        File oldPath = StorageUtils.getPublicVideoStorageDir();
        for (int ind = 0; ind < moveCount; ind++) {
            try {
                if (moveAll) moveVideo(ind, videoCount, privatePath, oldPath);
                else moveVideo((selectedIndices.get(ind)), videoCount, privatePath, oldPath);
            }catch (IndexOutOfBoundsException e)
            {
                Log.d("@ASHISH INDEX ISSUE",e.toString());
            }


        }
        return null;
    }

    private void moveVideo(int i, int videoSize, File privatePath, File oldPath) {
        // Indices at or beyond videoSize are ignored without logging.
        if (i < videoSize) {

            String videoPath = ((VideoFileInfo) videoFiles.get(i)).file_path;
            long rowID = ((VideoFileInfo) videoFiles.get(i)).row_ID;
            if (rowID < 1) {
                // A row id below 1 is replaced by the current time in milliseconds, so the
                // inserted row gets a positive id.
                rowID = System.currentTimeMillis();
            }
            if(inHiderMode)
            {
                HiderDatabase db = HiderDatabase.Companion.getDatabase(activityRef.get().getApplicationContext());

                HiderDbEntity files = null;

                if (db != null && db.getDaoInterface() != null) {
                    // Looks rows up by the file's current path; when several match, the first one
                    // wins.
                    List<HiderDbEntity> pos = db.getDaoInterface().getItemForPath(videoPath);
                    if (pos != null && !pos.isEmpty()) {
                        files = pos.get(0);
                    }
                }


                if (files != null) {
                    String oldPathNew = files.getOldPath();
                    try {
                        // The row is deleted only when the move back succeeds, so a failed restore
                        // keeps the mapping.
                        boolean isMoved = StorageUtils.move(videoPath, oldPathNew);
                        if (isMoved) {
                            mediaScanner.scan(oldPathNew);
                            /*remove the db entry once the file is back at its old path*/
                            deleteEntry(files, db.getDaoInterface());
                        }

                    } catch (Exception unused) {
                        unused.printStackTrace();
                    }
                }

                /*no db entry: decode the file name and move the file to the public folder*/
                else {
                    try {
                        // lastIndexOf gives -1 for a path with no slash, so adding 1 yields 0 and
                        // the whole path is treated as the name.
                        int index = videoPath.lastIndexOf("/") + 1;
                        String fStr = videoPath.substring(index);
                        // decode gets the same 17 that encode gets in the hide branch.
                        String newStr = StorageUtils.decode(fStr, 17);
                        String oldPathNew = oldPath.getPath() + "/" + newStr;
                        boolean isMoved = StorageUtils.move(videoPath, oldPathNew);
                        if (isMoved) {
                            mediaScanner.scan(oldPathNew);
                            anyFileMoved = true;
                        }
                    } catch (Exception unused) {
                        unused.printStackTrace();
                    }
                }

            }

            else {

                String newStr = StorageUtils.encode(StorageUtils.getFileNameFromPath(videoPath), 17);
                String newPathNew = privatePath.getPath() + "/" + newStr;
                boolean isMoved = false;
                boolean recorded = false;
                try {
                    // isMoved and recorded start false so the catch can tell whether the rename
                    // happened before the failure.
                    isMoved = StorageUtils.move(videoPath, newPathNew);
                    Log.d("private_tag", "moved "+ isMoved + " " +  videoPath + " doInBackground: "+newPathNew );
                    if (isMoved) {
                        /*storing path for private folder */
                        insertHiderEntry(rowID, videoPath, newPathNew);
                        recorded = true;
                        mediaScanner.scan(newPathNew);
                    }
                } catch (Exception unused) {
                    unused.printStackTrace();
                    Log.d("@ASHISH",unused.toString());
                    // A file whose row insert threw is renamed back to its original path; a failed
                    // rollback is only logged.
                    if (isMoved && !recorded) {
                        try {
                            StorageUtils.move(newPathNew, videoPath);
                        } catch (Exception moveBack) {
                            Log.d("@ASHISH", moveBack.toString());
                        }
                    }
                }
            }
        }
    }

    /**
     * Errors from the delete are swallowed, so the restore still completes when the row cannot be
     * removed.
     */
    private void deleteEntry(HiderDbEntity entry, HiderDao hiderDao) {
        try {
            hiderDao.delete(entry);
        }
        catch (Exception e){}

    }

    /**
     * Writes a row mapping the original path to the new path under rowID; a null database or DAO
     * writes nothing and raises no error.
     */
    private void insertHiderEntry(long rowID, String videoPath, String newPathNew) {
        HiderDatabase database = HiderDatabase.Companion.getDatabase(activityRef.get().getApplicationContext());

        if (database != null && database.getDaoInterface() != null) {
            HiderDao dao = database.getDaoInterface();
            HiderDbEntity hiderEntry = new HiderDbEntity(rowID, videoPath, newPathNew);
            dao.insertHider(hiderEntry);
        }

    }

    /**
     * Builds the dialog only while the activity is alive; the user may cancel it by back or
     * touching outside, which does not stop the task.
     */
    private void showProgress() {
        if(ThemeUtils.isActivityAlive(activityRef.get()))
        {
            progressDialog = new AppProgressDialog(activityRef.get());
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(true);
            progressDialog.show();
        }

    }

    private void dismissProgress() {

        try
        {
            // Dismisses only a showing dialog of a live activity; any exception is handed to
            // doNothing instead of propagating.
            if(ThemeUtils.isActivityAlive(activityRef.get()))
            {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        }catch (Exception e)
        {
            ExtensionKt.doNothing(e.toString());
        }
    }





    @Override
    protected void onPreExecute() {
        //show dialog

        if (selectedIndices != null && selectedIndices.size() > 0) {
            try {
                showProgress();
            } catch (Exception e) {
                Log.d("Progress Issue", e.toString());
            }
        }
        super.onPreExecute();

    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        dismissProgress();



        if(fileListener != null)
        {
           // Passes selectedIndices even in moveAll mode and always false as the second argument.
           fileListener.onFilesMoved((ArrayList) selectedIndices, false);
        }

        // The activity is checked when posting; the runnable fetches it again 300 ms later.
        if (anyFileMoved && ThemeUtils.isActivityAlive(activityRef.get())) {
            new Handler().postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            LockBottomSheet.showPublicFolderInfo(activityRef.get());
                        }
                    },300);
        }
    }




}
