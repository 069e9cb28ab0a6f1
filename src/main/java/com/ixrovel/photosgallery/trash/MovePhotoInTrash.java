/*
 * Moves a list of photos into the app's trash folder on a background thread. For each
 * MediaStoreData item it records a TrashDbModel holding the trash path and the original path,
 * moves the file, removes its MediaStore row and scans the new location. Under scoped storage, a
 * failed move falls back to a stream copy. After the loop it adds the list size to the
 * "trash_count" preference; onPostExecute then notifies the listener and dismisses the progress
 * dialog.
 */
package com.ixrovel.photosgallery.trash;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import androidx.documentfile.provider.DocumentFile;

import com.google.firebase.crashlytics.internal.common.CommonUtils;
import com.ixrovel.photosgallery.mediadatastore.MediaStoreData;
import com.ixrovel.photosgallery.utils.Utils;
import com.ixrovel.themelibrary.AppThemePrefrences;
import com.ixrovel.themelibrary.DeleteProgressDialog;
import com.ixrovel.themelibrary.IMovedFilelistener;
import com.ixrovel.themelibrary.R;
import com.ixrovel.themelibrary.ThemeUtils;
import com.ixrovel.themelibrary.dbstorage.StorageUtils;
import com.ixrovel.themelibrary.trashdb.TrashDatabase;
import com.ixrovel.themelibrary.trashdb.TrashDbModel;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class MovePhotoInTrash extends AsyncTask<Void,Void,Void> {
    /** Source paths of the files that did not reach the trash folder. */
    private final ArrayList<String> failedPaths = new ArrayList<>();
    Activity activity;
    IMovedFilelistener listener;
    List files;
    private DeleteProgressDialog progressDialog = null;

    /**
     * Bytes copied so far across all files, so the percentage covers the whole batch. Only stream
     * copies add to it; successful moves do not.
     */
    private long bytesCopied = 0;
    /**
     * Sum of the source file lengths, set at the start of doInBackground. A missing file counts as
     * 0, and when the total is 0 no progress is reported.
     */
    private long totalBytes = 0;
    /**
     * Read only in the scoped-storage branch, so setDeleteOriginal must be called before the task
     * runs.
     */
    boolean deleteOriginal=false;

    public MovePhotoInTrash(Activity activity, IMovedFilelistener listener, List files) {
        this.activity = activity;
        this.listener = listener;
        this.files = files;
        progressDialog = new DeleteProgressDialog(activity);
        progressDialog.showProgressDialog(activity.getString(R.string.moving));
    }

    // Copies content from URI to a local file path using streams.
    private File copyUriToFile(Context context, Uri sourceUri, String destinationPath) {
        // Returns null for a null uri, an unavailable descriptor, or any read or write error.
        // Otherwise it returns the file at destinationPath.
        if (sourceUri == null) {
            return null;
        }

        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        ParcelFileDescriptor pfd = null;

        try {
            // Get a readable FileDescriptor from the content URI
            pfd = context.getContentResolver().openFileDescriptor(sourceUri, "r");
            if (pfd == null) return null;

            FileDescriptor fd = pfd.getFileDescriptor();
            inputStream = new FileInputStream(fd);
            outputStream = new FileOutputStream(destinationPath);

            byte[] buffer = new byte[4 * 1024];
            int bytesRead;

            // Read from the input stream and write to the output stream
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, bytesRead);
                bytesCopied += bytesRead;
                // The multiplication is done in long before dividing. With 10000 total bytes and
                // 4000 copied, the dialog shows 40.
                if (totalBytes > 0) {
                    // Update progress for the activity's dialog
                    int percentage = (int) ((bytesCopied * 100) / totalBytes);
                    updateProgress(percentage, 100);
                }
            }
            return new File(destinationPath);

        } catch (Exception e) {
            return null;
        } finally {
            // Ensure streams and the descriptor are closed to prevent resource leaks
            CommonUtils.closeQuietly(inputStream);
            CommonUtils.closeQuietly(outputStream);
            CommonUtils.closeQuietly(pfd);
        }
    }


    /**
     * Deletes the images-table rows whose DATA column equals the old path, so the gallery no
     * longer lists the moved file.
     */
    private void deleteFromMediaStore(String path) {
        if (path == null || activity == null) {
            return;
        }
        try {
            ContentResolver resolver = activity.getContentResolver();
            // Remove the original entry from the images table
            Uri filesUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            String selection = MediaStore.Files.FileColumns.DATA + "=?";
            String[] selectionArgs = new String[]{path};
            resolver.delete(filesUri, selection, selectionArgs);
        } catch (Throwable e) {
            // Rescan the path when the MediaStore deletion fails
            StorageUtils.scanMediaFile(activity, path);
        }
    }

    @Override
    protected Void doInBackground(Void... voids) {
        // Trash folder path. Each destination is this folder plus the source file's name.
        String trashPath=StorageUtils.getTrashPhotoPath(activity);
        if (files != null) {
            // The list must hold MediaStoreData. This loop is outside any try, so an element of
            // another type ends the task.
            for (MediaStoreData filedata : (List<MediaStoreData>) files)
            {
                totalBytes += new File(filedata.path).length();
            }

            if (ThemeUtils.isScopedStorage()) {
                for (MediaStoreData filedata : (List<MediaStoreData>) files)
                {
                    // Each file has its own try, so a failure skips just that file and the loop
                    // goes on; a file that did not reach the trash folder is reported as failed
                    // and its trash record is removed again.
                    TrashDbModel dbModel = null;
                    boolean inTrash = false;
                    try {
                        String sourcePath = filedata.path;
                        String destinationPath = trashPath.toString() + "/" + new File(sourcePath).getName();

                        if(deleteOriginal)
                        {
                            // With deleteOriginal set, the name comes from
                            // StorageUtils.getFileNameFromPath instead of File.getName.
                            destinationPath = trashPath.toString() + "/" + StorageUtils.getFileNameFromPath(filedata.path);
                        }

                        // The record is inserted before the move is tried; it is removed again
                        // below when the file does not reach the trash folder.
                        dbModel = new TrashDbModel(destinationPath, sourcePath, System.currentTimeMillis(), "", "", "");

                        // Insert into database first
                        TrashDatabase.getInstance(activity).trashDao().insert(dbModel);

                        boolean isMoved = StorageUtils.move(sourcePath, destinationPath);

                        if (!isMoved)
                        {
                            // When the move fails, the bytes are streamed through the content
                            // resolver into the trash path, and this also drives the progress
                            // dialog.
                            File copiedFile = copyUriToFile(activity, Uri.fromFile(new File(sourcePath)), destinationPath);
                            File file = new File(sourcePath);

                            if (copiedFile != null)
                            {
                                inTrash = true;
                                // The source is removed only once the copy exists. With
                                // deleteOriginal it is first deleted through DocumentFile; then
                                // its MediaStore row and the plain file are removed, and the copy
                                // is scanned.
                                if(deleteOriginal)
                                {
                                    DocumentFile documentFile = DocumentFile.fromSingleUri(activity, Uri.parse(filedata.path));
                                    documentFile.delete();
                                }

                                // Delete from MediaStore using the file's content URI
                                Uri uri = Utils.getImageUriForFile(activity,file);
                                activity.getContentResolver().delete(uri, null, null);

                                new File(filedata.path).delete();
                                StorageUtils.scanMediaFile(activity, copiedFile.getAbsolutePath());
                            }
                        }

                        // Applies only to a successful move; the copy fallback did its own
                        // MediaStore cleanup above.
                        if(isMoved) {
                            inTrash = true;
                            // Clean up MediaStore
                            deleteFromMediaStore(sourcePath);
                            // Scan the new destination path
                            StorageUtils.scanMediaFile(activity, destinationPath);
                        }

                    } catch (Exception e) {
                    }
                    if (!inTrash) {
                        failedPaths.add(filedata.path);
                        removeTrashRecord(dbModel);
                    }
                }
            }
            else
            {
                // Without scoped storage there is no copy fallback, so a failed move leaves the
                // file where it was.
                for (MediaStoreData filedata : (List<MediaStoreData>) files)
                {
                    TrashDbModel dbModel = null;
                    boolean inTrash = false;
                    try {
                        String sourcePath = filedata.path;
                        String destinationPath = trashPath.toString() + "/" + new File(sourcePath).getName();

                        dbModel = new TrashDbModel(destinationPath, filedata.path, System.currentTimeMillis(), "", "", "");
                        TrashDatabase.getInstance(activity).trashDao().insert(dbModel);

                        boolean isMoved = StorageUtils.move(filedata.path, destinationPath);

                        if (isMoved) {
                            inTrash = true;
                            deleteFromMediaStore(sourcePath);
                            // Scan the new destination path
                            StorageUtils.scanMediaFile(activity, destinationPath);
                        }
                    } catch (Exception e) {
                    }
                    if (!inTrash) {
                        failedPaths.add(filedata.path);
                        removeTrashRecord(dbModel);
                    }
                }
            }
            // Adds every file in the list to the counter, whether or not its move succeeded.
            int trash_count = AppThemePrefrences.getIntSharedPreference(activity, "trash_count", 0);
            trash_count = trash_count + files.size();
            AppThemePrefrences.setIntSharedPreference(activity, "trash_count", trash_count);
        }
        return null;
    }

    /** Removes the record inserted for a file that did not reach the trash folder. */
    private void removeTrashRecord(TrashDbModel dbModel) {
        if (dbModel == null) {
            return;
        }
        try {
            TrashDatabase.getInstance(activity).trashDao().delete(dbModel);
        } catch (Exception ignored) {
        }
    }

    /**
     * Runs on the main thread after all files are handled; the listener receives the source paths
     * that failed to move and true (a move to trash).
     */
    @Override
    protected void onPostExecute(Void unused) {
        super.onPostExecute(unused);
        if (listener != null) {
            listener.onFilesMoved(failedPaths, true);
        }
        if (progressDialog != null) {
            progressDialog.dismissDialog();
        }
    }

    /**
     * copyUriToFile calls this from the background thread with an overall percentage out of 100.
     */
    public void updateProgress(int progress, int maxProgress) {
        // Forward progress updates to the UI dialog
        if (progressDialog != null) {
            progressDialog.updateProgress(progress, maxProgress);
        }
    }

    /**
     * Switches destination naming to getFileNameFromPath and, in the copy fallback, deletes the
     * source through DocumentFile.
     */
    public void setDeleteOriginal()
    {
        deleteOriginal = true;
    }
}
