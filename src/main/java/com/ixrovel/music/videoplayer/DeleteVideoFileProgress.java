/*
 * Deletes a folder's videos while showing progress, returning RESULT_OK to the caller. onCreate
 * reads the folder path, position and bucket id from the intent and picks one of three routes: a
 * document-tree deletion for one fixed statuses folder on Android 11 and later, a MediaStore
 * bucket delete through a loader on older versions when a bucket id is given, or a path fetch
 * whose result lands in onFilePathsLoaded. In the dialog routes, the delete dialog's dismiss
 * listener returns the stored position and finishes the activity.
 */
package com.ixrovel.music.videoplayer;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.documentfile.provider.DocumentFile;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.velvodor.fenster.model.VideoFileInfo;
import com.velvodor.fenster.videodata.VideoDataLoader;
import com.ixrovel.music.asynctask.FetchVideoPathService;
import com.ixrovel.music.listener.IFilePathLoaderListener;
import com.ixrovel.photosgallery.utils.Utils;
import com.ixrovel.systemcompat.BackCompatActivity;
import com.ixrovel.themelibrary.AppThemePrefrences;
import com.ixrovel.themelibrary.CoroutineThread;
import com.ixrovel.themelibrary.ExtensionKt;
import com.ixrovel.themelibrary.ThemeUtils;
import com.ixrovel.themelibrary.ui.AppProgressDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DeleteVideoFileProgress extends BackCompatActivity implements LoaderManager.LoaderCallbacks<List<VideoFileInfo>>,IFilePathLoaderListener {

    private String bucketId;
    /**
     * Single-element argument array for the bucket_id=? selection used by both the loader and
     * VideoDataDeletion; stays null when no BUCKET_ID extra was passed.
     */
    private String[] bucketIds;
    private int loaderId = 1234;
    private AppProgressDialog progressDialog;
    private String path ="";
    /**
     * The caller's POS extra, defaulting to -1, handed back unchanged in the result intent.
     */
    private int position;
    /**
     * Raw list set by onFilePathsLoaded; startDeletion casts each element to a String path.
     */
    private List videoList;

     @Override
    public void onLoaderReset(@NonNull Loader<List<VideoFileInfo>> loader) {
    }

    /**
     * Builds a non-cancelable determinate dialog whose maximum is size. With autoDismiss off, the
     * positive button dismisses explicitly, and any dismissal runs the listener that returns POS
     * with RESULT_OK and finishes. The negative handler sets the same result itself before
     * finishing.
     */
    private MaterialDialog createDeleteDialog(int size){
        return new MaterialDialog.Builder(this)
                .title(com.ixrovel.themelibrary.R.string.deleting_files_title)
                .content(com.ixrovel.themelibrary.R.string.deleting_files_msg)
                .progress(false, size)
                .positiveText(com.ixrovel.themelibrary.R.string.ok)
                .contentGravity(GravityEnum.CENTER)
                .cancelable(false)
                .autoDismiss(false)
                .dismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(final DialogInterface dialog) {
                        Intent returnIntent = new Intent();
                        returnIntent.putExtra("POS", position);
                        setResult(RESULT_OK, returnIntent);
                        DeleteVideoFileProgress.this.finish();
                    }
                })
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                    dialog.dismiss();
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                        Intent returnIntent = new Intent();
                        returnIntent.putExtra("POS", position);
                        setResult(RESULT_OK, returnIntent);
                        DeleteVideoFileProgress.this.finish();
                    }
                })
                .build();
    }

    /**
     * Runs the path fetch on the thread pool with this activity passed as its listener.
     */
    private void fetchVideoPaths() {
        new FetchVideoPathService(DeleteVideoFileProgress.this, this.path).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    /**
     * Deletes each path directly with File.delete, ignoring the returned flag, and advances the
     * dialog by one per file on the UI thread. The dialog becomes cancelable only in
     * onPostExecute, after every file has been tried.
     */
    private void startDeletion(){

        final MaterialDialog dialog = createDeleteDialog(videoList.size());

        int size = videoList.size();

        if(ThemeUtils.isActivityAlive(DeleteVideoFileProgress.this) && !dialog.isShowing())
            dialog.show();

        // Bound to the activity lifecycle; each progress increment also checks that the activity
        // is still alive.
        new CoroutineThread(){
            @Override
            public void doInBackground() {
                for(int i=0;i<videoList.size();i++){

                    String mediaFilePath = (String) videoList.get(i);
                    File file = new File(mediaFilePath);
                    file.delete();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(ThemeUtils.isActivityAlive(DeleteVideoFileProgress.this))
                                dialog.incrementProgress(1);
                            if (size == 0) {
                                dialog.getContentView().setVisibility(View.VISIBLE);
                                dialog.getProgressBar().setVisibility(View.GONE);
                            } else {
                                dialog.getContentView().setVisibility(View.GONE);
                                dialog.getProgressBar().setVisibility(View.VISIBLE);
                            }
                        }
                    });
                }
            }

            @Override
            public void onPostExecute() {
                if(ThemeUtils.isActivityAlive(DeleteVideoFileProgress.this))
                    dialog.setCancelable(true);
            }
        }.executeForActivityLifeCycle(this);

    }

    private void dismissProgressDialog() {
        try {
            if(isDestroyed()) return;
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            ExtensionKt.logError(e.toString());
        }
    }

    /**
     * For request 20108, RESULT_OK is passed on to the caller and anything else shows a
     * permission-required toast; the activity finishes in both cases.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 20108) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
            }
            else {
                Toast.makeText(this, getString(com.ixrovel.themelibrary.R.string.permission_required), Toast.LENGTH_SHORT).show();
            }
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title feature must be requested before the content view is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_delete_file_dailog);

        path = getIntent().getStringExtra("PATH");
        position = getIntent().getIntExtra("POS", -1);
        bucketId = getIntent().getStringExtra("BUCKET_ID");
        if(bucketId != null){
            bucketIds = new String[1];
            bucketIds[0] = bucketId;
        }

        // On Android 11 and later the bucket loader route is never used, even when a bucket id is
        // given.
        if (ThemeUtils.isAndroid11OrHigher())
        {
            // Check if path is not null and equals the WhatsApp statuses path
            if (!TextUtils.isEmpty(path) && path.equals("/storage/emulated/0/Android/media/com.whatsapp/WhatsApp/Media/.Statuses"))
            {
                // Handle deletion for WhatsApp statuses
                deleteWhatsAppStatuses(getApplicationContext());
            }
            else{
                fetchVideoPaths();
            }
        }
        else{
            // Below Android 11 a bucket id selects the loader route; a cancelable progress dialog
            // covers loading and is closed in onLoadFinished.
            if(bucketIds != null){

                progressDialog = new AppProgressDialog(this);

                progressDialog.setCancelable(true);
                progressDialog.setCanceledOnTouchOutside(true);
                progressDialog.show();

                getSupportLoaderManager().restartLoader(loaderId, null, this);
            }
            else {
                fetchVideoPaths();
            }
        }
    }

    @NonNull
    @Override
    public Loader<List<VideoFileInfo>> onCreateLoader(int id, Bundle args) {
        return new VideoDataLoader(this, bucketIds, false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            // Home/Up is handled like a back press.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }



    @Override
    public void onFilePathsLoaded(List videoPaths) {
        videoList = videoPaths;
        DeleteVideoFileProgress.this.dismissProgressDialog();

        //if android 11 then delete video via scoped storage
        if (ThemeUtils.isAndroid11OrHigher())
        {
            if(videoList != null && videoList.size()>0)
            {
                if (path != null && path.contains("Movies/statuses_videos"))
                {
                    startDeletion();
                }
                else {
                    Utils.deleteVideoFilesAsync(this, new ArrayList<>(videoList));
                }
            }
        }
        else {
            startDeletion();
        }
    }

    /**
     * Deletes entries from the statuses folder through a document tree URI saved in preferences,
     * removing only entries whose MIME type contains video. A missing tree, a missing folder or an
     * exception still reaches onPostExecute, which reports RESULT_OK and finishes without any
     * dialog.
     */
    void deleteWhatsAppStatuses(Context context)
    {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids)
            {
                try {
                    String tree = AppThemePrefrences.readStringOrDefault(context, "WHATS_APP_URI", null);
                    if (tree != null) {
                        DocumentFile documentFile = DocumentFile.fromTreeUri(context, Uri.parse(tree));
                        if (documentFile != null && documentFile.exists()) {

                            DocumentFile statusEntry = documentFile.findFile(".Statuses");
                            if (statusEntry != null && statusEntry.exists()) {
                                DocumentFile[] fileList = statusEntry.listFiles();
                                for (DocumentFile mediaFile : fileList) {
                                    if (mediaFile != null && mediaFile.getType().contains("video")) {
                                        mediaFile.delete();
                                    }

                                }
                            }

                        }
                    }
                } catch (Exception e){
                    e.printStackTrace();
                    Log.d("Exception", e.toString());
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                setResult(RESULT_OK);
                finish();
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    @Override
    public void onLoadFinished(@NonNull Loader<List<VideoFileInfo>> loader, List<VideoFileInfo> data) {
        DeleteVideoFileProgress.this.dismissProgressDialog();

        final MaterialDialog dialog = createDeleteDialog(data.size());
        final int size = data.size();
        dialog.show();
        int delay;

        if (size < 5) {
            delay = 500;
        } else if (size < 20) {
            delay = 200;
        } else {
            delay = 100;
        }

        // The delete runs on the thread pool alongside the timed ticks.
        new VideoDataDeletion(this, bucketIds, dialog).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        for (int i = 0; i < data.size(); i++) {
            // Each Handler binds to the calling thread's looper, the main thread for loader
            // callbacks, so the ticks update the dialog on the UI thread.
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dialog.incrementProgress(1);
                    if (size == 0) {
                        dialog.getContentView().setVisibility(View.VISIBLE);
                        dialog.getProgressBar().setVisibility(View.GONE);
                    } else {
                        dialog.getContentView().setVisibility(View.GONE);
                        dialog.getProgressBar().setVisibility(View.VISIBLE);
                    }
                }
            }, i * delay);
        }
    }

    /**
     * Removes every MediaStore video row in the given bucket with one content resolver call, then
     * makes the dialog cancelable so the user can dismiss it and return the result.
     */
    class VideoDataDeletion extends AsyncTask {
        private Context context;
        private String[] selectionArgs;

        public VideoDataDeletion(Context context, String[] selectionArgs, MaterialDialog dialog) {
            this.context = context;
            this.selectionArgs = selectionArgs;
            this.dialog = dialog;
        }

        /**
         * One placeholder, matched by the single-element bucketIds array.
         */
        final String selection =
                MediaStore.Video.Media.BUCKET_ID + "=?";

        private final MaterialDialog dialog;

        @Override
        protected Object doInBackground(Object[] params) {
            this.context.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    this.selection, this.selectionArgs);
            return params;
        }

        @Override
        protected void onPostExecute(Object object) {
            super.onPostExecute(object);
            if(ThemeUtils.isActivityAlive(DeleteVideoFileProgress.this))
                this.dialog.setCancelable(true);
        }
    }
}
