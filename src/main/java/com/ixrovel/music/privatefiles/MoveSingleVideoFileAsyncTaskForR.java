/*
 * Moves one video on a background thread, with a progress dialog shown from the constructor. With
 * useDocumentFile the video's uri content is streamed under its file_name into the directory from
 * getPublicVideoStorageDirR, then the source document is deleted and the copy scanned. Otherwise
 * the file is renamed under an encoded name into the directory from getPrivateVideoStorageDirR; if
 * that fails it is copied from its file uri and the original's media store entry is deleted.
 * onPostExecute reports the mode to the listener, dismisses the dialog and, after a document-mode
 * move, shows the public folder sheet 300 ms later.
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
import com.ixrovel.photosgallery.utils.Utils;
import com.ixrovel.themelibrary.DeleteProgressDialog;
import com.ixrovel.themelibrary.LockBottomSheet;
import com.ixrovel.themelibrary.ProgressUpdateListener;
import com.ixrovel.themelibrary.R;
import com.ixrovel.themelibrary.ThemeUtils;
import com.ixrovel.themelibrary.dbstorage.MediaScanner;
import com.ixrovel.themelibrary.dbstorage.StorageUtils;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class MoveSingleVideoFileAsyncTaskForR extends AsyncTask<Void, Integer, Void> implements ProgressUpdateListener {
    private final VideoFileInfo videoFile;
    /**
     * Held strongly for the task's lifetime and used for the content resolver, the scanner and the
     * sheet.
     */
    private final Activity activity;
    private IMovedSingleVideoFilelistener moveListener;
    boolean useDocumentFile;
    private DeleteProgressDialog progressDialog;
    /**
     * Set only in the document branch after a successful copy.
     */
    private boolean anyFileMoved = false;
    private MediaScanner mediaScanner;
    /**
     * The dialog is shown at construction, so activity must be non-null here.
     */
    public MoveSingleVideoFileAsyncTaskForR(Activity activity, IMovedSingleVideoFilelistener moveListener, VideoFileInfo videoFile, boolean useDocumentFile) {
        this.videoFile = videoFile;
        this.activity = activity;
        this.useDocumentFile=useDocumentFile;

        mediaScanner=new MediaScanner(activity);
        this.moveListener=moveListener;
        progressDialog=  new DeleteProgressDialog(activity);
        progressDialog.showProgressDialog(activity.getString(R.string.moving));
    }


    /**
     * Progress here is per file, since the total is read from the source on each call. A null uri,
     * a null descriptor or any exception returns null; if fromSingleUri returns null, the length
     * call throws and the copy also returns null.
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

            // For a file uri getPath is the file's own path; a length of 0 means no progress is
            // reported.
            long totalBytes = this.useDocumentFile
                    ? DocumentFile.fromSingleUri(context, sourceUri).length()
                    : new File(sourceUri.getPath()).length();

            byte[] buffer = new byte[4096];
            long copiedBytes = 0;
            int len;

            while ((len = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, len);
                copiedBytes += len;

                if (progressListener != null && totalBytes > 0) {
                    // Example: with totalBytes 40,960 and copiedBytes 10,240, 10,240*100/40,960
                    // gives 25, sent as (25, 100).
                    int progress = (int) ((copiedBytes * 100) / totalBytes);
                    progressListener.onProgressUpdate(progress, 100);
                }
            }

            return new File(newPath);

        } catch (Exception e) {
            return null;

        } finally {
            // Closed in finally, so the streams and descriptor are released on every exit.
            CommonUtils.closeQuietly(inputStream);
            CommonUtils.closeQuietly(outputStream);
            CommonUtils.closeQuietly(parcelFileDescriptor);
        }
    }



    @Override
    public void onProgressUpdate(int progress, int total) {
        if(progressDialog!=null)progressDialog.updateProgress(progress,total);
    }

    @Override
    protected Void doInBackground(Void... voids) {

        File privatePath = StorageUtils.getPrivateVideoStorageDirR();
        File oldPath = StorageUtils.getPublicVideoStorageDirR();

        try
        {
            // A null file_path skips the move even in document mode, which itself only uses uri
            // and file_name.
            if(videoFile!=null && videoFile.file_path!=null)
            {
                if(this.useDocumentFile)
                {
                    // The raw file_name is used, so clip.mp4 keeps that name in the public
                    // directory.
                    String newPathNew = oldPath + "/" + videoFile.file_name;
                    File newFile = copyUriToFile(activity, videoFile.uri, newPathNew, this);
                    Utils.probeFileUri(activity, videoFile.uri);
                    if(newFile!=null)
                    {
                        // The source is deleted only after a copy returned a file; a null
                        // DocumentFile throws here, is caught below and leaves anyFileMoved false.
                        DocumentFile.fromSingleUri(activity, videoFile.uri).delete();
                        anyFileMoved = true;
                        if(mediaScanner!=null) mediaScanner.scan(newFile.getAbsolutePath());
                    }
                }
                else
                {
                    String videoPath = videoFile.file_path;
                    String newStr = StorageUtils.newEncode(StorageUtils.getFileNameFromPath(videoPath));
                    String newPathNew = privatePath.getPath() + "/" + newStr;

                    try {
                        // A rename is tried first; it reports no progress.
                        boolean isMoved = StorageUtils.move(videoPath, newPathNew);


                        File oldFile = new File(videoPath);
                        if(!isMoved)
                        {
                            // The fallback reads from the file uri, so copyUriToFile sizes it
                            // through the file-length branch.
                            File newFile = copyUriToFile(activity, Uri.fromFile(oldFile), newPathNew, this);
                            if(newFile!=null)
                            {
                                // The original is removed through its media store uri rather than
                                // File.delete.
                                Uri deleteUri = Utils.getVideoUriForFile(activity, oldFile, false);
                                activity.getContentResolver().delete(deleteUri,null,null);
                                if(mediaScanner!=null) mediaScanner.scan(newFile.getAbsolutePath());
                            }
                        }
                        if(isMoved)
                        {
                            if(mediaScanner!=null)
                            {
                                mediaScanner.scan(newPathNew);
                            }
                        }
                    } catch (Exception unused) {
                        unused.printStackTrace();
                        Log.d("@ASHISH",unused.toString());
                    }
                }

            }
        }
        catch (Exception e)
        {
            // Any exception from the whole move, including those outside the inner try, ends here
            // and is only logged.
            Log.d("@ASHISH INDEX ISSUE",e.toString());
        }
        return null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);

        if(moveListener!=null)
        {
            // Reports the mode whether or not anything moved.
            moveListener.onSingleVideoMoved(useDocumentFile);
        }

        if(progressDialog!=null) progressDialog.dismissDelayed();

        // Only a document-mode move sets anyFileMoved, so only it leads to the sheet; the activity
        // is checked when posting, not when the runnable runs.
        if (anyFileMoved && ThemeUtils.isActivityAlive(activity)) {
            new Handler().postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            LockBottomSheet.showPublicFolderInfo(activity);
                        }
                    },300);
        }


    }






}
