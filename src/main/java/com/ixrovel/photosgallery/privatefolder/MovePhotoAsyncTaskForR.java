/*
 * Moves a list of media entries on a background thread, in a direction chosen by useDocumentFile.
 * Content URIs are copied into the public photo directory under a name that does not clash and are
 * then deleted through DocumentFile. Plain paths are renamed into the private photo directory
 * under an encoded file name; when the rename fails, the code falls back to a stream copy and a
 * delete through the content resolver. A first pass sums every source size into totalBytes, and
 * copyUriToFile adds each written chunk to bytesCopied, so the dialog shows one percentage for the
 * whole batch. The constructor shows the dialog, onProgressUpdate updates it, and onPostExecute
 * dismisses it after calling the listener.
 */
package com.ixrovel.photosgallery.privatefolder;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.ParcelFileDescriptor;

import androidx.documentfile.provider.DocumentFile;

import com.google.firebase.crashlytics.internal.common.CommonUtils;
import com.ixrovel.photosgallery.mediadatastore.MediaStoreData;
import com.ixrovel.photosgallery.utils.Utils;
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
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MovePhotoAsyncTaskForR extends AsyncTask<Void, Integer, Void> implements ProgressUpdateListener {

    private final Activity activity;
    private final List mediaList;
    IMovedFilelistener listener;
    boolean useDocumentFile;
    private DeleteProgressDialog progressDialog;
    private boolean showLockSheet = false;

    ArrayList movedFiles;

    /**
     * Running count of bytes written by copyUriToFile across every file in the batch; it is never
     * reset, so one instance serves one run.
     */
    private long bytesCopied = 0L;
    /**
     * Sum of the source sizes, measured before any copy starts; it stays 0 when nothing could be
     * measured, and that disables the progress updates.
     */
    private long totalBytes = 0L;




    /**
     * Creates and shows the progress dialog at once, so construction belongs on the UI thread; the
     * media list is read later on the background thread.
     */
    public MovePhotoAsyncTaskForR(Activity activity, IMovedFilelistener listener, List media, ArrayList movedFiles, boolean useDocumentFile) {
        this.mediaList = media;
        this.activity = activity;
        this.listener = listener;
        this.useDocumentFile = useDocumentFile;
        this.movedFiles = movedFiles;
        progressDialog = new DeleteProgressDialog(activity);
        progressDialog.showProgressDialog(activity.getString(R.string.moving));
    }



    @Override
    protected Void doInBackground(Void... voids) {

        File newStorageLocation = StorageUtils.getPrivatePhotoStorageDirR();
        File nonPrivateStorageFile = StorageUtils.getPublicPhotoStorageDirR();

        // A null list gives a length of 0, so the loop below does nothing and only the listener
        // call and the dialog teardown in onPostExecute run.
        int length = 0;

        if (mediaList != null) {
            length = (mediaList).size();
        }

        // Total size of all files, used for the progress percentage
        List mediaList1 = this.mediaList;
        if (mediaList1 != null) {
            Iterator it = mediaList1.iterator();
            while (it.hasNext()) {
                MediaStoreData mediaFile = (MediaStoreData) it.next();
                try {
                    if (useDocumentFile)
                    {
                        DocumentFile documentFile = DocumentFile.fromSingleUri(activity, Uri.parse(mediaFile.path));
                        // A URI that DocumentFile cannot resolve adds 0, and an exception on one
                        // entry is logged while the sum goes on with the next entry.
                        totalBytes += documentFile != null ? documentFile.length() : 0L;
                    }else
                    {
                        File file = new File(mediaFile.path);
                        totalBytes += file.length();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        for (int i = 0; i < length; i++) {

            if (i < length) {
                // The outer try logs a failure on any single entry, such as a failed cast, so the
                // remaining entries are still processed.
                try {
                    MediaStoreData currentMedia = (MediaStoreData) this.mediaList.get(i);



                    if (useDocumentFile) {
                        try {
                            Uri sourceUri = Uri.parse(currentMedia.path);
                            // Picks a free name inside the public directory so that an existing
                            // file there is not overwritten; the parent directories are created
                            // before the copy.
                            File destFile = uniqueFile(nonPrivateStorageFile, currentMedia.displayName);
                            String destPath = destFile.getAbsolutePath();
                            File mkdir = destFile.getParentFile();
                            if(mkdir != null && !mkdir.exists()){
                                mkdir.mkdirs();
                            }
                            File copiedFile = copyUriToFile(activity, sourceUri, destPath, this);

                            // The source document is deleted only after copyUriToFile returned the
                            // new file, and the new path is then scanned so the media store lists
                            // it.
                            if (copiedFile != null) {
                                DocumentFile documentFile = DocumentFile.fromSingleUri(activity, sourceUri);
                                documentFile.delete();
                                StorageUtils.scanMediaFile(activity,copiedFile.getAbsolutePath());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        String source = currentMedia.path;

                        // The destination is the private directory path, a slash and the encoded
                        // form of the source's file name.
                        String destFileName = StorageUtils.newEncode(StorageUtils.getFileNameFromPath(source));
                        String destPath = newStorageLocation.getPath() + "/" + destFileName;


                        try {
                            File sourceFile = new File(source);
                            // A plain rename is tried first; when it reports false, the bytes are
                            // copied and the source is removed through its content URI instead.
                            // Both branches rescan the old and new paths so the media store drops
                            // one and picks up the other.
                            boolean moved = StorageUtils.move(source, destPath);
                            if(!moved){
                                File copiedFile = copyUriToFile(activity, Uri.fromFile(sourceFile), destPath, this);

                                if (copiedFile != null) {
                                    Uri uri = Utils.getImageUriForFile(activity, sourceFile);
                                    activity.getContentResolver().delete(uri, null, null);
                                    StorageUtils.scanMediaFile(activity,source);
                                    StorageUtils.scanMediaFile(activity,destPath);
                                }
                            }
                            if(moved){
                                StorageUtils.scanMediaFile(activity,source);
                                StorageUtils.scanMediaFile(activity,destPath);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }
        return null;
    }

    /**
     * Returns destFile when the whole stream was written. Returns null for a null URI, a null
     * descriptor or any exception. Both streams and the descriptor are closed in finally on every
     * path.
     */
    private File copyUriToFile(Context context, Uri sourceUri, String destPath, ProgressUpdateListener progressUpdateListener) {
        if (sourceUri == null) {
            return null;
        }
        ParcelFileDescriptor inputPFD = null;
        FileInputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            inputPFD = context.getContentResolver().openFileDescriptor(sourceUri, "r");
            if (inputPFD == null) {
                return null;
            }
            FileDescriptor fd = inputPFD.getFileDescriptor();
            inputStream = new FileInputStream(fd);
            File destFile = new File(destPath);
            File mkdir = destFile.getParentFile();
            if(mkdir != null && !mkdir.exists()){
                mkdir.mkdirs();
            }
            // FileOutputStream truncates any existing file at destPath, so the caller must pass a
            // free name when overwriting matters.
            fileOutputStream = new FileOutputStream(destFile);
            byte[] buf = new byte[4096];
            while (true) {
                int read = inputStream.read(buf);
                if (read == -1) {
                    break;
                }
                fileOutputStream.write(buf, 0, read);
                bytesCopied += read;
                // Progress is the share of the whole batch: with totalBytes 10,000 and bytesCopied
                // 2,500 it is 2,500*100/10,000 = 25. The multiply is done in long before the cast,
                // and the totalBytes > 0 check avoids a division by zero.
                if (progressUpdateListener != null && totalBytes > 0) {
                    progressUpdateListener.onProgressUpdate((int) (bytesCopied * 100L / totalBytes), 100);
                }
            }
            fileOutputStream.flush();
            return destFile;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            CommonUtils.closeQuietly(inputStream);
            CommonUtils.closeQuietly(fileOutputStream);
            CommonUtils.closeQuietly(inputPFD);
        }
    }

    /**
     * Returns folder/filename when it is free; otherwise it appends _1, _2 and so on before the
     * extension until a name is unused. With a.jpg and a_1.jpg present, for example, it gives
     * a_2.jpg. A null or empty name becomes photo_ followed by the current millis and .jpg.
     */
    private File uniqueFile(File folder, String filename) {
        if (filename == null || filename.isEmpty()) {
            filename = "photo_" + System.currentTimeMillis() + ".jpg";
        }
        File file = new File(folder, filename);
        if (!file.exists()) {
            return file;
        }

        // Generate a unique name if the file already exists
        String name = filename;
        String extension = "";
        int i = filename.lastIndexOf(".");
        // i > 0 keeps a leading dot as part of the name, so .nomedia becomes .nomedia_1 rather
        // than an empty base with the extension .nomedia.
        if (i > 0) {
            name = filename.substring(0, i);
            extension = filename.substring(i);
        }

        int count = 1;
        while (file.exists()) {
            filename = name + "_" + count + extension;
            file = new File(folder, filename);
            count++;
        }
        return file;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        if (listener != null) {
            listener.onFilesMoved(movedFiles,false);
        }

        if (progressDialog != null) {
            progressDialog.dismissDialog();
        }

        if(showLockSheet){
            if(ThemeUtils.isActivityAlive(getActivity(this))){
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    LockBottomSheet.showPublicFolderInfo(getActivity(MovePhotoAsyncTaskForR.this));
                }
            },300);
            }
        }
    }

    /**
     * Static accessor so the anonymous Runnable can reach the activity field.
     */
    static Activity getActivity(MovePhotoAsyncTaskForR movePhotoAsyncTask) {
        return movePhotoAsyncTask.activity;
    }

    @Override
    public void onProgressUpdate(int progress, int status) {
        if(progressDialog != null){
            progressDialog.updateProgress(progress, status);
        }
    }
}
