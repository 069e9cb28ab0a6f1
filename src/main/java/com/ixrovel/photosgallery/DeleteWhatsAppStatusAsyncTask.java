/*
 * Deletes entries given as URI strings through DocumentFile, then rescans each one so the media
 * store drops it, all behind a progress dialog. onPreExecute shows the dialog, doInBackground
 * walks the list, and onPostExecute dismisses the dialog and passes extraPaths, not the deleted
 * URIs, to StatusDeleteListener.onItemsDeleted. An exception while deleting or scanning one entry
 * skips only that entry, and the loop goes on with the rest.
 */
package com.ixrovel.photosgallery;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.documentfile.provider.DocumentFile;

import com.ixrovel.themelibrary.dbstorage.MediaScanner;
import com.ixrovel.themelibrary.ui.AppProgressDialog;

import java.util.ArrayList;

public class DeleteWhatsAppStatusAsyncTask extends AsyncTask {

    /**
     * Elements are cast to String in doInBackground; a non-String element throws inside the try
     * and stops the loop.
     */
    private ArrayList files;
    /**
     * Never read in the background; it is handed back unchanged to the listener.
     */
    private ArrayList extraPaths;
    private Context context;
    private StatusDeleteListener listener;
    private AppProgressDialog progressDialog;

    public DeleteWhatsAppStatusAsyncTask(Context context, StatusDeleteListener listener, ArrayList list, ArrayList path) {
        this.context = context;
        files = list;
        extraPaths = path;
        this.listener = listener;
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        if (files != null) {
            MediaScanner mediaScanner = new MediaScanner(context);
            try {
                for (String s : (ArrayList<String>) files) {
                    // Null or empty entries are skipped rather than parsed.
                    if (!TextUtils.isEmpty(s)) {
                        // The boolean result of delete is ignored, so scan runs whether or not the
                        // delete succeeded.
                        try {
                            DocumentFile file = DocumentFile.fromSingleUri(context, Uri.parse(s));
                            file.delete();
                            mediaScanner.scan(s);
                        } catch (Exception e) {
                        }
                    }
                }

            } catch (Exception e) {
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Object o) {
        super.onPostExecute(o);
        // The dialog is dismissed before the listener is called.
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
        if (listener != null) {
            listener.onItemsDeleted(extraPaths);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = new AppProgressDialog(context);
        progressDialog.setCanceledOnTouchOutside(true);
        progressDialog.show();
    }
}
