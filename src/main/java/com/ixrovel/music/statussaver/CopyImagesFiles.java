/*
 * Copies a list of media items into a destination directory on a background thread, then reports a
 * count to a listener. On scoped storage each item's content URI, taken from its path field, is
 * read through the content resolver into a file named after the last segment of its secondaryTag.
 * Otherwise StorageUtils.copy copies straight from secondaryTag. A size pre-pass sums every item's
 * length so copyUriToFile can turn the running byte count into a batch-wide percentage, which
 * comes back through this class's own onProgressUpdate to the dialog. isMove is only handed to the
 * listener; no source is removed here.
 */
package com.ixrovel.music.statussaver;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import androidx.documentfile.provider.DocumentFile;

import com.google.firebase.crashlytics.internal.common.CommonUtils;
import com.ixrovel.music.savestatuses.ICopyFilesListener;
import com.ixrovel.photosgallery.mediadatastore.MediaStoreData;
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

public class CopyImagesFiles extends CoroutineThread implements ProgressUpdateListener {

    private final String destinationDir;
    private final Activity activity;
    private final ArrayList mediaList;
    private final ICopyFilesListener listener;
    /**
     * Both counters span the whole batch. The pre-pass fills totalBytes and every copied chunk
     * adds to bytesCopied. For files of 2000 and 6000 bytes the total is 8000, and 2000 bytes into
     * the second file progress reads 4000*100/8000 = 50.
     */
    private long totalBytes =0,bytesCopied=0;
    /**
     * Null unless an activity was given and showProgress was set; each use checks for null.
     */
    private DeleteProgressDialog progressDialog;
    private final boolean isMove;
    /**
     * Not used for copying; both are passed back to the listener unchanged.
     */
    private final int totalCount,position;

    public CopyImagesFiles(Activity activity,String destinationDir,ArrayList mediaList, ICopyFilesListener listener,
                           boolean showProgress, int totalCount, int position, boolean isMove) {
        this.activity = activity;
        this.destinationDir = destinationDir;
        this.mediaList = mediaList;
        this.listener = listener;
        this.totalCount = totalCount;
        this.position = position;
        this.isMove = isMove;
        if (activity!=null&&showProgress) {
            progressDialog = new DeleteProgressDialog(activity);
            // The dialog exists whenever progress was asked for, but it is shown only on scoped
            // storage, the only path that reports progress.
            if (ThemeUtils.isScopedStorage()) {
                progressDialog.showProgressDialog(activity.getString(com.ixrovel.themelibrary.R.string.moving));
            }
        }
    }

    /**
     * Streams the source in 4096-byte chunks, adding to the shared bytesCopied rather than a
     * per-file count. A null URI or a null descriptor writes nothing, and errors never reach the
     * caller.
     */
    private void copyUriToFile(Context context, Uri sourceUri, String destinationFilePath, ProgressUpdateListener listener) {
        if (sourceUri == null) return;

        ParcelFileDescriptor parcelFileDescriptor = null;
        FileInputStream inputStream = null;
        FileOutputStream outputStream = null;

        try {
            parcelFileDescriptor = context.getContentResolver().openFileDescriptor(sourceUri, "r");
            if (parcelFileDescriptor != null) {
                FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
                inputStream = new FileInputStream(fileDescriptor);
                outputStream = new FileOutputStream(destinationFilePath);

                byte[] buffer = new byte[4096];
                int length;
                while ((length = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, length);
                    bytesCopied += length;

                    // The totalBytes > 0 check avoids dividing by zero when the pre-pass found no
                    // sizes; in that case no progress is sent. The math is done in long, so
                    // bytesCopied * 100 cannot overflow before the cast.
                    if (listener != null && totalBytes > 0) {
                        listener.onProgressUpdate((int) (bytesCopied * 100 / totalBytes), 100);
                    }
                }
                new File(destinationFilePath);
            }
        } catch (Exception e) {
            // a failed copy is skipped and its partial output removed
            CommonUtils.closeQuietly(outputStream);
            // outputStream is non-null only once the destination has been opened. A failure while
            // opening the source therefore leaves any existing file at that path alone.
            if (outputStream != null) new File(destinationFilePath).delete();
        } finally {
            // outputStream may already have been closed in the catch block; closing a
            // FileOutputStream a second time does nothing.
            CommonUtils.closeQuietly(inputStream);
            CommonUtils.closeQuietly(outputStream);
            CommonUtils.closeQuietly(parcelFileDescriptor);
        }
    }


    /**
     * Called by copyUriToFile with a percentage and 100, whatever the parameter names say, and
     * passed straight on to the dialog.
     */
    @Override
    public void onProgressUpdate(int bytesRead, int totalBytes) {
        if (progressDialog!=null){
            progressDialog.updateProgress(bytesRead,totalBytes);
        }
    }

    @Override
    public void doInBackground() {
        try {
            int mediaSize;
            if (mediaList!=null){
                // The size pre-pass runs only on scoped storage. A failure for one item leaves
                // its size out and the copy goes on.
                if (ThemeUtils.isScopedStorage()) {
                    for (Object object : mediaList) {
                        try {
                        MediaStoreData mediaStoreData = (MediaStoreData)object;
                        // path holds a content URI string, and DocumentFile reads its byte length
                        // from it.
                        DocumentFile file = DocumentFile.fromSingleUri(activity, Uri.parse(mediaStoreData.path));
                        totalBytes += file.length();
                        } catch (Exception ignore) {
                        }
                    }
                }
                mediaSize = this.mediaList.size();
                for (int i=0;i<mediaSize;i++) {
                    try {
                        // The destination name is the text after the last "/" of secondaryTag, so
                        // "a/b/c.jpg" becomes destinationDir + "/c.jpg". A tag with no "/" gives
                        // lastIndexOf -1, so the whole tag is used. A failure on one item, such as
                        // an element that is not MediaStoreData, skips only that item.
                        String filePath = ((MediaStoreData)mediaList.get(i)).secondaryTag;
                        String destination = destinationDir + "/" + filePath
                                .substring(filePath.lastIndexOf("/") + 1);
                        if (ThemeUtils.isScopedStorage()){
                            copyUriToFile(activity,Uri.parse(((MediaStoreData)mediaList.get(i)).path),destination,this);
                        }
                        else {
                            String sourceUri = ((MediaStoreData)mediaList.get(i)).secondaryTag;
                            StorageUtils.copy(sourceUri, destination);
                        }
                    }catch (Exception e){

                    }
                }
            }
        }catch (Throwable ignore){

        }
    }

    @Override
    public void onPostExecute() {
        try {
            // Reports mediaList.size(), the number of items attempted, since failed copies are
            // skipped silently.
            if (mediaList!=null)
            listener.onFilesCopied(mediaList.size(),totalCount,position,isMove);
            if (progressDialog!=null){
                progressDialog.dismissDialog();
            }
        }catch (Throwable ignore){

        }
    }
}
