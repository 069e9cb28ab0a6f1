/*
 * Copies a list of VideoFileInfo items into one destination folder on a CoroutineThread, then
 * reports to an ICopyFilesListener. Under scoped storage each item is read through its content
 * URI. The sizes of all items are summed first, so copyUriToFile can send cumulative percent
 * progress to the dialog. Otherwise each file_path is copied with StorageUtils.copy and no
 * progress is sent. A failure on one item is swallowed so the remaining items continue.
 */
package com.ixrovel.music.savestatuses;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import androidx.documentfile.provider.DocumentFile;

import com.google.firebase.crashlytics.internal.common.CommonUtils;
import com.velvodor.fenster.model.VideoFileInfo;
import com.ixrovel.themelibrary.CoroutineThread;
import com.ixrovel.themelibrary.DeleteProgressDialog;
import com.ixrovel.themelibrary.ProgressUpdateListener;
import com.ixrovel.themelibrary.ThemeUtils;
import com.ixrovel.themelibrary.dbstorage.StorageUtils;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class CopyMultipleFiles extends CoroutineThread implements ProgressUpdateListener {

    private final Activity activity;
    private final String destinationFolder;
    private final ICopyFilesListener listener;
    /**
     * Raw list whose elements doInBackground casts to VideoFileInfo.
     */
    private final ArrayList fileList;
    private DeleteProgressDialog progressDialog;
    boolean showResult;
    /**
     * Passed through to the listener unchanged, next to fileList.size().
     */
    int totalCount;
    /**
     * Both counters span every file in one run, so progress is overall rather than per file.
     */
    private long totalBytes = 0;
    private long bytesCopied = 0;

    // Constructor
    public CopyMultipleFiles(Activity activity, String destinationFolder, ArrayList fileList, ICopyFilesListener listener, boolean showProgress, int totalSize,boolean shouldShowResult) {
        this.activity = activity;
        this.destinationFolder = destinationFolder;
        this.fileList = fileList;
        this.listener = listener;
        this.totalCount = totalSize;
        this.showResult = shouldShowResult;

        // The dialog is created whenever progress is requested but shown only under scoped
        // storage, the only mode in which progress updates are sent.
        if (activity != null && showProgress) {
            progressDialog = new DeleteProgressDialog(activity);
            if (ThemeUtils.isScopedStorage()) {
                progressDialog.showProgressDialog(activity.getString(com.ixrovel.themelibrary.R.string.moving));
            }
        }
    }


    private void copyUriToFile(Context context, Uri sourceUri, String destinationPath, ProgressUpdateListener listener) {
        if (sourceUri == null) return;

        FileInputStream fis = null;
        FileOutputStream fos = null;
        ParcelFileDescriptor pfd = null;

        try {
            pfd = context.getContentResolver().openFileDescriptor(sourceUri, "r");
            if (pfd == null) return;

            FileDescriptor fd = pfd.getFileDescriptor();
            fis = new FileInputStream(fd);
            fos = new FileOutputStream(destinationPath);

            byte[] buffer = new byte[4096];
            int length;
            while ((length = fis.read(buffer)) != -1) {
                fos.write(buffer, 0, length);
                bytesCopied += length;
                // The totalBytes check avoids division by zero when no size was summed. With files
                // of 1000 and 3000 bytes, totalBytes is 4000, so finishing the first gives
                // 1000*100/4000 = 25. The product is computed in long.
                if (listener != null && totalBytes > 0) {
                    int progress = (int) ((bytesCopied * 100) / totalBytes);
                    listener.updateProgress(progress, 100);
                }
            }

            File file = new File(destinationPath);
        } catch (Exception e) {
            // a failed copy is skipped and its partial output removed
            CommonUtils.closeQuietly(fos);
            if (fos != null) new File(destinationPath).delete();
        } finally {
            CommonUtils.closeQuietly(fis);
            CommonUtils.closeQuietly(fos);
            CommonUtils.closeQuietly(pfd);
        }
    }

    @Override
    public void updateProgress(int progress, int total) {
        if (progressDialog != null) {
            progressDialog.updateProgress(progress, total);
        }
    }


    @Override
    public void doInBackground() {
        try {

            if (ThemeUtils.isScopedStorage()) {
                if(activity != null){
                    // Sizes are summed only under scoped storage with an activity; an exception
                    // here reaches the outer catch and ends the whole run before any copy.
                    for( VideoFileInfo file: (ArrayList<VideoFileInfo>) fileList) {
                        totalBytes += DocumentFile.fromSingleUri(activity, file.uri).length();
                    }
                }
            }

            for (int i = 0; i < fileList.size(); i++) {
                try {
                    String sourceFilePath = ((VideoFileInfo) fileList.get(i)).file_path;
                    // The copy keeps the source file name, the part after the last slash; a path
                    // with no slash gives lastIndexOf -1, so the whole path becomes the name.
                    String fileName = sourceFilePath.substring(sourceFilePath.lastIndexOf("/") + 1);
                    String dest = destinationFolder + "/" + fileName;
                    if(ThemeUtils.isScopedStorage()){
                        // Under scoped storage each item needs a uri; a null file_path still
                        // throws at the substring step and skips that item.
                        copyUriToFile(activity,((VideoFileInfo) fileList.get(i)).uri,dest,this);
                    }else{
                        StorageUtils.copy(sourceFilePath, dest);
                    }
                } catch (Exception e) {
                    //Nothing
                }
            }
        } catch (Throwable ignored) {}
    }

    @Override
    public void onPostExecute() {
      try {
          if (fileList != null) {
              // Reports fileList.size() and totalCount with 0 as the third argument, whatever the
              // outcome of the individual copies.
              listener.onFilesCopied(fileList.size(),totalCount,0,showResult);
          }
          if (progressDialog != null) {
              progressDialog.dismissDelayed();
          }
      }catch (Throwable ignored){}
    }

}
