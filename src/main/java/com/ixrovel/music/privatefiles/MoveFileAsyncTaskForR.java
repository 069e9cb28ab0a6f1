/*
 * Moves a batch of videos on a background thread, either every list position or only the selected
 * indices, while a progress dialog shown at construction tracks the bytes copied. doInBackground
 * first sums the sizes of the videos it will move into totalBytes and then calls moveFile for each
 * one. moveFile either streams the video's uri into a target directory and deletes the source
 * document, or renames the file with StorageUtils.move and falls back to copyUriToFile.
 * copyUriToFile adds to bytesCopied, a counter shared by all files of the task, and reports
 * percentages through onProgressUpdate. onPostExecute tells the listener, dismisses the dialog
 * and, if a file was marked moved, shows the public folder sheet 300 ms later.
 */
package com.ixrovel.music.privatefiles;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import androidx.documentfile.provider.DocumentFile;

import com.google.firebase.crashlytics.internal.common.CommonUtils;
import com.velvodor.fenster.model.VideoFileInfo;
import com.ixrovel.themelibrary.DeleteProgressDialog;
import com.ixrovel.themelibrary.IMovedFilelistener;
import com.ixrovel.themelibrary.LockBottomSheet;
import com.ixrovel.themelibrary.ProgressUpdateListener;
import com.ixrovel.themelibrary.R;
import com.ixrovel.themelibrary.ThemeUtils;
import com.ixrovel.themelibrary.dbstorage.StorageUtils;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MoveFileAsyncTaskForR extends AsyncTask<Void, Integer, Void> implements ProgressUpdateListener {
    /**
     * Held weakly, so every use calls get() and may receive null once the activity is gone.
     */
    private final WeakReference<Activity> activityRef;
    /**
     * Raw list whose elements are cast to VideoFileInfo at each use; any other element type throws
     * ClassCastException.
     */
    private final List videoFiles;
    IMovedFilelistener fileListener;
    boolean useDocumentFile;
    ArrayList<Integer> selectedIndices;
    private DeleteProgressDialog progressDialog;
    /**
     * Running total over every copy in this task and never reset, so percentages cover the whole
     * batch rather than one file.
     */
    private long bytesCopied = 0;
    /**
     * Summed once before any copy starts; while it stays 0 no progress is reported, which also
     * avoids dividing by zero.
     */
    private long totalBytes = 0;
    /**
     * Set only after a document-mode copy; the rename and fallback branches leave it false.
     */
    private boolean anyFileMoved = false;
    /**
     * True processes every list position and ignores selectedIndices both when sizing and when
     * looping.
     */
    private final boolean iterateAll;


    /**
     * The dialog is shown here rather than in onPreExecute, so it is up as soon as the task is
     * built; activity must be non-null because getString is called on it directly.
     */
    public MoveFileAsyncTaskForR( Activity activity,IMovedFilelistener fileListener, List videoFiles, ArrayList<Integer> selectedIndices, boolean useDocumentFile, boolean iterateAll) {
        this.videoFiles = videoFiles;
        this.activityRef = new WeakReference<>(activity);
        this.fileListener = fileListener;
        this.useDocumentFile=useDocumentFile;
        this.selectedIndices=selectedIndices;
        progressDialog = new DeleteProgressDialog(activityRef.get());
        progressDialog.showProgressDialog(activity.getString(R.string.moving));
        this.iterateAll = iterateAll;
    }

    /**
     * The first directory receives renamed files and the second receives document-mode copies;
     * doInBackground passes the private directory first and the public one second. Errors inside
     * either branch are printed and swallowed, but the list read above them is outside any try, so
     * a bad index reaches the caller's catch.
     */
    private void moveFile(int index,File oldPath,File newPath)
    {
        Uri uri = ((VideoFileInfo) videoFiles.get(index)).uri;
        if(this.useDocumentFile)
        {
            try
            {
                // Document mode keeps the plain file_name, so clip.mp4 lands as clip.mp4 in the
                // second directory, unencoded.
                String newPathNew = newPath + "/" + ((VideoFileInfo) videoFiles.get(index)).file_name;

                File newFile = copyUriToFile(activityRef.get(), uri, newPathNew, this);
                if(newFile!=null)
                {
                    // The source document is deleted only after the copy returned a file, so a
                    // failed copy leaves the original in place.
                    DocumentFile documentFile = DocumentFile.fromSingleUri(activityRef.get(), uri);
                    if(documentFile!=null)
                    {
                        documentFile.delete();
                    }
                    StorageUtils.scanMediaFile(activityRef.get(), newFile.getAbsolutePath());
                    anyFileMoved = true;
                }
            }catch (Exception e)
            {
                e.printStackTrace();
            }


        }
        else
        {
            String videoPath = ((VideoFileInfo) videoFiles.get(index)).file_path;
            // The encoded name goes under the first directory, unlike the document branch, which
            // writes the raw name to the second.
            String newStr = StorageUtils.newEncode(StorageUtils.getFileNameFromPath(videoPath));
            String newPathNew = oldPath.getPath() + "/" + newStr;
            try {
                File oldFile = new File(videoPath);
                // A rename is tried first; it adds nothing to bytesCopied, so the dialog only
                // advances during copies.
                boolean isMoved = StorageUtils.move(videoPath, newPathNew);

                if(!isMoved)
                {
                    File newFile = copyUriToFile(activityRef.get(), uri, newPathNew, this);
                    if(newFile!=null)
                    {
                        // If the file-system delete fails, the media store row for uri is deleted
                        // instead.
                        boolean oldFileDeleted = oldFile.delete();
                        if(!oldFileDeleted)
                        {
                            activityRef.get().getContentResolver().delete(uri,null,null);
                        }
                        // The old path is scanned, not the new one, so the media store can drop
                        // the removed original.
                        StorageUtils.scanMediaFile(activityRef.get(), oldFile.getPath());
                    }

                }

                if(isMoved) StorageUtils.scanMediaFile(activityRef.get(), newPathNew);

            } catch (Exception unused) {
                unused.printStackTrace();
            }
        }
    }


    /**
     * Returns the new File only when the whole stream was copied; a null uri, a null descriptor or
     * any exception gives null. FileOutputStream creates or truncates the target path.
     */
    private File copyUriToFile(Context context, Uri sourceUri, String newPath, ProgressUpdateListener progressListener) {
        if (sourceUri == null) return null;

        FileOutputStream outputStream = null;
        FileInputStream inputStream = null;
        ParcelFileDescriptor parcelFileDescriptor = null;

        try {
            parcelFileDescriptor =
                    context.getContentResolver().openFileDescriptor(sourceUri, "r");
            if (parcelFileDescriptor == null) return null;

            FileDescriptor fd = parcelFileDescriptor.getFileDescriptor();
            inputStream = new FileInputStream(fd);
            outputStream = new FileOutputStream(newPath);

            byte[] buffer = new byte[4096];
            int len;

            // Progress is reported over all files of this task
            while ((len = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, len);
                bytesCopied += len;

                if (progressListener != null && totalBytes > 0) {
                    // Batch percentage computed in long: with totalBytes 2,000,000 and bytesCopied
                    // 500,000, 500,000*100/2,000,000 gives 25, sent as (25, 100).
                    int progress = (int) ((bytesCopied * 100) / totalBytes);
                    progressListener.onProgressUpdate(progress, 100);
                }
            }

            return new File(newPath);

        } catch (Exception e) {
            return null;

        } finally {
            // Closed in finally, so the streams and descriptor are released on success, null
            // return and exception alike.
            CommonUtils.closeQuietly(inputStream);
            CommonUtils.closeQuietly(outputStream);
            CommonUtils.closeQuietly(parcelFileDescriptor);
        }
    }


    @Override
    public void onProgressUpdate(int progress, int total)
    {
        // Called for each buffer copied; copyUriToFile always passes 100 as total.
        if(progressDialog!=null)progressDialog.updateProgress(progress,total);
    }


    @Override
    protected Void doInBackground(Void... voids) {

        File privatePath = StorageUtils.getPrivateVideoStorageDirR();
        File oldPath = StorageUtils.getPublicVideoStorageDirR();

        int totalVideoCount = videoFiles.size();

        // Calculate total file size before starting copy
        if (totalVideoCount > 0) {
            // Sizes are summed over the videos that will be moved, whatever the mode; a null
            // DocumentFile adds nothing.
            for (int i = 0; i < videoFiles.size(); i++) {
                if (!iterateAll && !selectedIndices.contains(i)) continue;

                if(useDocumentFile)
                {
                    DocumentFile documentFile = DocumentFile.fromSingleUri(activityRef.get(),((VideoFileInfo) videoFiles.get(i)).uri );
                    if(documentFile != null)
                    {
                        totalBytes+= documentFile.length();
                    }
                }
                else
                {
                    File videoFile = new File(((VideoFileInfo) videoFiles.get(i)).file_path);
                    totalBytes += videoFile.length();
                }

            }
        }




        // Each move sits in its own try, so a failing video is logged and the loop carries on with
        // the next.
        if (iterateAll) {
            for (int ind = 0; ind < totalVideoCount; ind++) {
                try {
                    moveFile(ind, privatePath, oldPath);
                }catch (Exception e)
                {
                    Log.d("@ASHISH INDEX ISSUE",e.toString());
                }
            }
        } else {

            for (int ind = 0; ind < selectedIndices.size(); ind++) {
                try {
                    int currentIndex = selectedIndices.get(ind);
                    // Selected indices at or past the list size are skipped; a negative one throws
                    // on the list read and is logged.
                    if(currentIndex<totalVideoCount)
                    {
                        moveFile(currentIndex, privatePath, oldPath);
                    }
                }catch (Exception e)
                {
                    Log.d("@ASHISH INDEX ISSUE",e.toString());
                }
            }
        }

        return null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(Void aVoid)
    {
        super.onPostExecute(aVoid);

        if(fileListener != null)
        {
            // Reports selectedIndices even in iterate-all mode, and always passes false as the
            // second argument.
            fileListener.onFilesMoved((ArrayList) selectedIndices, false);
        }

        if(progressDialog!=null)
        {
            progressDialog.dismissDelayed();
        }

        // The activity is checked when posting; the runnable fetches it again 300 ms later.
        if (anyFileMoved && ThemeUtils.isActivityAlive(activityRef.get())) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    LockBottomSheet.showPublicFolderInfo(activityRef.get());
                }
            }, 300);
        }
    }




}
