/*
 * Hides selected videos by copying each one through its content URI into the private video folder
 * under a name from StorageUtils.newEncode. After a successful copy it deletes the source document
 * and scans the new file. The constructor opens a progress dialog at once. doInBackground sums
 * every source size before copying, so progress is a percentage of the total. onPostExecute hands
 * fileList to the listener and dismisses the dialog.
 */
package com.ixrovel.music.savestatuses;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import androidx.documentfile.provider.DocumentFile;

import com.google.firebase.crashlytics.internal.common.CommonUtils;
import com.velvodor.fenster.model.VideoFileInfo;
import com.ixrovel.themelibrary.DeleteProgressDialog;
import com.ixrovel.themelibrary.IMovedFilelistener;
import com.ixrovel.themelibrary.ProgressUpdateListener;
import com.ixrovel.themelibrary.R;
import com.ixrovel.themelibrary.dbstorage.StorageUtils;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class HideStatusAsync extends AsyncTask<Void, Void, Void> implements ProgressUpdateListener {

    private Activity activity;
    private IMovedFilelistener fileMovedListener;
    /**
     * The items actually moved; fileList is a separate list that is only handed back to the
     * listener.
     */
    private ArrayList selectedFiles;
    private DeleteProgressDialog progressDialog;
    ArrayList fileList;
    private long totalBytes = 0;
    private long bytesCopied = 0;

    public HideStatusAsync(Activity act, ArrayList mediaImageVideoData, ArrayList fileList, IMovedFilelistener moveFileListener)
    {
        activity = act;
        this.fileList = fileList;
        selectedFiles = mediaImageVideoData;
        fileMovedListener = moveFileListener;
        // Shown from the constructor, so the task must be built with a non-null activity on a
        // thread that may touch the UI.
        progressDialog = new DeleteProgressDialog(activity);
        progressDialog.showProgressDialog(activity.getString(R.string.moving));
    }

    private File copyUriToFile(Context context, Uri sourceUri, String destinationPath, ProgressUpdateListener listener) {
        if (sourceUri == null) return null;

        FileInputStream fis = null;
        FileOutputStream fos = null;
        ParcelFileDescriptor pfd = null;

        try {
            pfd = context.getContentResolver().openFileDescriptor(sourceUri, "r");
            if (pfd == null) return null;

            FileDescriptor fd = pfd.getFileDescriptor();
            fis = new FileInputStream(fd);
            fos = new FileOutputStream(destinationPath);

            byte[] buffer = new byte[4096];
            int length;
            while ((length = fis.read(buffer)) != -1) {
                fos.write(buffer, 0, length);
                bytesCopied += length;
                // bytesCopied runs across all files; for example, 500 of 2000 total bytes gives
                // 25.
                if (listener != null && totalBytes > 0) {
                    int progress = (int) ((bytesCopied * 100) / totalBytes);
                    listener.updateProgress(progress, 100);

                }
            }

            // A non-null result means the whole stream was written; only then does the caller
            // delete the source.
            return new File(destinationPath);
        } catch (Exception e) {
            Log.d("@HideStatusAsync", e.toString());
            // The partial destination is closed and deleted, and fos is set to null so finally
            // does not close it a second time.
            if (fos != null) {
                CommonUtils.closeQuietly(fos);
                fos = null;
                new File(destinationPath).delete();
            }
        } finally {
            CommonUtils.closeQuietly(fis);
            CommonUtils.closeQuietly(fos);
            CommonUtils.closeQuietly(pfd);
        }
        return null;
    }

    @Override
    public void updateProgress(int progress, int total) {
        if (progressDialog != null) {
            progressDialog.updateProgress(progress, total);
        }
    }

    @Override
    protected Void doInBackground(Void... params) {

        File pathNew = StorageUtils.getPrivateVideoStorageDirR();
        // Every selected item is sized before copying; an exception from this loop is not caught
        // here.
        for( VideoFileInfo file: (ArrayList<VideoFileInfo>) selectedFiles) {
            totalBytes += DocumentFile.fromSingleUri(activity, file.uri).length();
        }
        for(int i =0; i< selectedFiles.size();i++) {
            try {
                Uri sourceUri = ((VideoFileInfo) selectedFiles.get(i)).uri;
                String path = ((VideoFileInfo) selectedFiles.get(i)).file_path;
                // The new name is newEncode of the source file name, with no key argument.
                String newFilePath = pathNew.getPath() + "/" + StorageUtils.newEncode(StorageUtils.getFileNameFromPath(path));

                try {
                    File copiedFile = copyUriToFile(activity, sourceUri, newFilePath, this);
                    if (copiedFile != null) {
                        // The source is removed through its DocumentFile only after a successful
                        // copy, and the new path is then scanned.
                        DocumentFile documentFile = DocumentFile.fromSingleUri(activity, sourceUri);
                        documentFile.delete();
                        StorageUtils.scanMediaFile(activity, newFilePath);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("@HideStatusAsync",e.toString());
                }
            } catch (Exception e) {

            }
        }
        return null;
    }


    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // The null check is on selectedFiles, but the listener receives fileList, with false as
        // the second argument.
        if(selectedFiles != null){
            fileMovedListener.onFilesMoved(fileList,false);
        }
        if(progressDialog != null){
            progressDialog.dismissDelayed();
        }
    }


    @Override
    protected void onPreExecute() {


        // Nothing else is needed here because the dialog is already shown by the constructor.
        super.onPreExecute();
    }


}
