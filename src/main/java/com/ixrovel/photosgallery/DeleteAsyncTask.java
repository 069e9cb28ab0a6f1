/*
 * Deletes a list of files off the main thread while a progress dialog is shown, then reports
 * completion. onPreExecute shows the dialog, doInBackground hands the list to Utils.deleteFiles,
 * and onPostExecute dismisses the dialog and calls FileDeleteListener.onDeleteFinished. The
 * listener is told even when deletion throws, because the exception is swallowed.
 */
package com.ixrovel.photosgallery;

import android.content.Context;
import android.os.AsyncTask;

import com.ixrovel.photosgallery.utils.Utils;
import com.ixrovel.themelibrary.ui.AppProgressDialog;

import java.util.ArrayList;

/**
 * This class will delete the selected files in the Background
 */
public class DeleteAsyncTask extends AsyncTask {
    /**
     * Holds the caller's list reference, not a copy, so that list is read on the background
     * thread.
     */
    private ArrayList files;
    private Context context;
    /**
     * Created in onPreExecute and read again only in onPostExecute.
     */
    private AppProgressDialog progressDialog;
    private FileDeleteListener listener;

    /**
     * Constructor
     *
     * @param context Context of the activity
     * @param list file list to delete
     */
    public DeleteAsyncTask(Context context, FileDeleteListener listener, ArrayList list) {
        this.context = context;
        files = list;
        this.listener = listener;
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        // A null list skips deletion, but onPostExecute still notifies the listener.
        if (files != null) {
            try {
                Utils.deleteImages(context, files);
            } catch (Exception e) {
            }

        }
        return null;
    }

    @Override
    protected void onPostExecute(Object o) {
        super.onPostExecute(o);
        dismissProgressDialog();
        if (listener != null) {
            listener.onDeleteFinished();
        }
    }

    /**
     * Dismisses the progressDialog
     */
    private void dismissProgressDialog() {
        // A failure while dismissing is ignored so the listener call that follows still runs.
        try {
            if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
        } catch (Exception ignored) {
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = new AppProgressDialog(context);
        // Touching outside closes the dialog, but nothing cancels the task, so deletion continues.
        progressDialog.setCanceledOnTouchOutside(true);
        progressDialog.show();
    }
}
