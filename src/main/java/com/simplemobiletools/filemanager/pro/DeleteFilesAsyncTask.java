/*
 * Deletes a list of FileDirItem paths on a background thread while a progress dialog counts
 * through them, then tells a FileDeleteListener when it is done. The constructor opens the dialog
 * as soon as the task is created. doInBackground passes the list to deleteFiles with the task
 * itself as the OnDeleteUpdateListener, so each finished item reaches the dialog through
 * updateProgress. Each deleted path is handed to a media scan. onPostExecute notifies the listener
 * and then dismisses the dialog.
 */
package com.simplemobiletools.filemanager.pro;

import android.content.Context;
import android.os.AsyncTask;

import com.ixrovel.photosgallery.FileDeleteListener;
import com.ixrovel.themelibrary.DeleteProgressDialog;
import com.ixrovel.themelibrary.dbstorage.StorageUtils;
import com.simplemobiletools.commons.models.FileDirItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public class DeleteFilesAsyncTask extends AsyncTask implements OnDeleteUpdateListener {

    private Context context;
    private ArrayList items;
    private FileDeleteListener deleteListener;
    private DeleteProgressDialog progressDialog;

    public DeleteFilesAsyncTask(Context context, FileDeleteListener deleteFilesListener, ArrayList items) {
        this.context = context;
        this.items = items;
        this.deleteListener = deleteFilesListener;
        progressDialog = new DeleteProgressDialog(context);
        progressDialog.showProgressDialog(context.getString(com.ixrovel.themelibrary.R.string.deleting));
    }

    /**
     * The counter goes up for every item, including paths that no longer exist. For example, with
     * three items where the second is absent, progress reports 1/3, 2/3 and 3/3.
     */
    private void deleteFiles(ArrayList items, final OnDeleteUpdateListener listener) {
        try {
            Iterator iterator = items.iterator();
            int item = 0;
            while (iterator.hasNext()) {
                FileDirItem fileDirItem = (FileDirItem) iterator.next();
                File file = new File(fileDirItem.getPath());
                if (file.exists()) {
                    if (file.isDirectory()) {
                        deleteRecursively(file);
                    } else {
                        file.delete();
                        scanFile(file.getPath());
                    }
                }
                item++;
                if (listener != null) {
                    listener.updateProgress(item, items.size());
                }
            }

        } catch (SecurityException exception) {
            // files that may not be deleted stop the deletion silently
        }
    }

    @Override
    public void updateProgress(int pos, int size) {
        if (this.progressDialog != null) {
            this.progressDialog.updateProgress(pos, size);
        }
    }

    /**
     * Children are deleted depth-first before their directory, because File.delete fails on a
     * directory that is not empty. A null listFiles result, such as for an unreadable directory,
     * takes the same branch as an empty one.
     */
    void deleteRecursively(File file) {
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null && files.length > 0) {
                for (File child : files) {
                    deleteRecursively(child);
                }
            } else {
                file.delete();
                scanFile(file.getPath());
            }
        }
        // A plain file skips the directory branch and is removed only here.
        file.delete();
        scanFile(file.getPath());
    }

    void scanFile(String path) {
        StorageUtils.scanMediaFile(this.context, path);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // With null items nothing is deleted, but onPostExecute still runs, so the listener is
        // called and the dialog is closed.
        if (this.items != null) {
            try {
                this.deleteFiles(this.items, this);
            } catch (Exception unused) {
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        // The listener is notified before the dialog is dismissed.
        if (this.deleteListener != null) {
            this.deleteListener.onDeleteFinished();
        }
        if (this.progressDialog != null) {
            this.progressDialog.dismissDialog();
        }
    }
}
