/*
 * Opens an image handed in by another app in FullScreenPhotos, together with its neighbours from
 * the media store when they can be found. onCreate sets up ad and session state and shows a
 * progress dialog. The ad-init callback then either loads data or sends the user to a permission
 * screen, whose result leads back to loadMediaStoreData. Loading resolves the incoming Uri to a
 * media id in the background, then starts a loader filtered by that id, or unfiltered if there is
 * none. When the loader finishes, the file's index in the result is found and the viewer opens
 * there. If that step cannot be started, a single-file list is built from the file's path instead.
 * dataUri and fileId are written in background steps and read by the loader callbacks.
 */
package com.ixrovel.photosgallery;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.example.game_lib.InterstitialAdDisplayUtils;
import com.zenlalin.core_pulgin.UnityAdsUtilsKt;
import com.ixrovel.photosgallery.mediadatastore.MediaStoreData;
import com.ixrovel.photosgallery.mediadatastore.MediaStoreDataLoader;
import com.ixrovel.photosgallery.utils.Utils;
import com.ixrovel.themelibrary.AppOpenEvent;
import com.ixrovel.themelibrary.CommonPermissionScreen;
import com.ixrovel.themelibrary.CoroutineThread;
import com.ixrovel.themelibrary.InterstitialAdUtils;
import com.ixrovel.themelibrary.ThemeUtils;
import com.ixrovel.themelibrary.ui.AppProgressDialog;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class PhotoDeeplinkActivity extends AppCompatActivity implements pub.devrel.easypermissions.EasyPermissions.PermissionCallbacks, LoaderManager.LoaderCallbacks<List<MediaStoreData>> {

    /**
     * Taken from the intent's data, or from EXTRA_STREAM when that is absent. Written in the
     * background and read by indexOfMediaPath.
     */
    private Uri dataUri;
    /**
     * Starts at 0 and becomes null when the id lookup throws. onCreateLoader treats both as "no
     * filter".
     */
    private Long fileId = (long) 0;
    private AppProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate so the activity's views pick it up.
        ThemeUtils.applyTheme(this);
        super.onCreate(savedInstanceState);
        InterstitialAdDisplayUtils.INSTANCE.resetSessionState();

        ThemeUtils.isAppOpenAdEnabled=false;

        AppOpenEvent app=AppOpenEvent.INSTANCE;
        app.start();
        app.setSource("photo");
        if(!ThemeUtils.isPremiumUser(this))
            InterstitialAdUtils.INSTANCE.preloadAd();
        setContentView(R.layout.activity_photo_deeplink);
        // The callback rechecks storage permission itself and ignores the boolean it receives.
        UnityAdsUtilsKt.initialize(this, this::handlePermissionResult);
        progressDialog = new AppProgressDialog(this);
        progressDialog.show();
    }

    private Unit handlePermissionResult (Boolean isGranted) {
        if (ThemeUtils.hasStoragePermission(this)) {
            loadMediaStoreData();
        } else {
            Intent i = new Intent(this, CommonPermissionScreen.class);
            i.putExtra("arg_permission_message", getResources().getString(com.ixrovel.themelibrary.R.string.allow_text));
            i.putExtra("arg_permission_array", ThemeUtils.getStoragePermissions());
            i.putExtra("arg_for_video", true);
            // The result comes back to onActivityResult under request code 1290.
            startActivityForResult(i, 1290);
        }
        // The method returns Unit to fit the Kotlin callback type, so null is returned.
        return null;
    }

    private void dismissProgress() {
        // Dismisses only a showing dialog on a running activity. Any exception from the dismiss is
        // discarded.
        try {
            if (ThemeUtils.isActivityRunning(this) && progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }catch (Exception ignore){}
    }

    private String getPathFromUri(Uri uri) {
        // With no cursor the Uri's own path is used. Otherwise the DATA column of the first row is
        // read.
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        if (cursor == null) {
            return uri.getPath();
        } else {
            try {
                cursor.moveToFirst();
                int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                return cursor.getString(idx);
            } finally {
                cursor.close();
            }
        }
    }

    /**
     * Matches by substring, so a stored path that merely contains the resolved path counts, and
     * the first such entry wins. Returns 0 when nothing matches or the path cannot be resolved, so
     * the viewer opens on the first item.
     */
    private int indexOfMediaPath(List<MediaStoreData> mediaList, Uri uri) {
        String mediaPathToFind = getPathFromUri(uri);
        for (int x = 0; x < mediaList.size(); x++) {
            if (mediaList.get(x).path != null && mediaPathToFind != null) {
                if (mediaList.get(x).path.contains(mediaPathToFind)) {
                    return x;
                }
            }
        }
        return 0;
    }

    private Long getMediaId(Uri uri) {
        try {
            // Any exception from the lookup becomes null, which onCreateLoader treats the same as
            // 0.
            return Utils.getBucketId(getApplicationContext(), uri);
        } catch (Exception e) {
            return null;
        }
    }

    private void fallbackToSingleFile() {
        try {
            if (ThemeUtils.isActivityRunning(this)) {
                final ArrayList<MediaStoreData> listToPassOfOneFile = new ArrayList<>();
                new CoroutineThread() {
                    @Override
                    public void doInBackground() {
                        try {
                            Intent intent = getIntent();
                            dataUri = intent.getData();

                            String filePath = getPathFromUri(dataUri);
                            File mediaFile = new File(filePath);

                            // Only the path and file size are filled in; the other fields are
                            // zero, null or empty.
                            MediaStoreData singleFileToPass = new MediaStoreData(0L, filePath, mediaFile.length(), null, 0L, 0L, 0, null, "");
                            listToPassOfOneFile.add(singleFileToPass);
                        }catch (Exception ignore){}
                    }

                    @Override
                    public void onPostExecute() {
                        dismissProgress();
                        if (listToPassOfOneFile.isEmpty()) {
                            Toasty.error(getApplicationContext(), getApplicationContext().getString(com.ixrovel.themelibrary.R.string.error_sorry_for_inconvenience), Toast.LENGTH_LONG, true).show();
                            if (ThemeUtils.isActivityRunning(PhotoDeeplinkActivity.this)) {
                                finish();
                            }
                        } else if (ThemeUtils.isActivityRunning(PhotoDeeplinkActivity.this)) {
                            // The list holds one entry. It opens at index 0 with the same options
                            // as the normal path.
                            FullScreenPhotos.launchFromPrivate(PhotoDeeplinkActivity.this, FullScreenPhotos.class, listToPassOfOneFile, 0, false, true);
                            finish();
                        }
                    }
                }.executeForActivityLifeCycle(this);
            }
        }catch (Exception ignored){
            Toasty.error(getApplicationContext(),getApplicationContext().getString(com.ixrovel.themelibrary.R.string.error_sorry_for_inconvenience), Toast.LENGTH_LONG,true).show();
            if(ThemeUtils.isActivityRunning(this)){
                finish();
            }
        }
    }

    public void loadMediaStoreData() {
        try {
            new CoroutineThread() {

                private void showError() {
                    Toasty.error(getApplicationContext(), getApplicationContext().getString(com.ixrovel.themelibrary.R.string.error_sorry_for_inconvenience), Toast.LENGTH_LONG, true).show();
                    if (ThemeUtils.isActivityRunning(PhotoDeeplinkActivity.this)) {
                        finish();
                    }
                }


                @Override
                public void doInBackground() {
                    Intent intent = getIntent();
                    dataUri = intent.getData();

                    try {
                        // Share intents carry the image in EXTRA_STREAM instead of the data Uri. A
                        // missing extra throws here and reaches the catch below.
                        if (dataUri == null) {
                            dataUri = Uri.parse(intent.getExtras().get(Intent.EXTRA_STREAM).toString());
                        }
                        fileId = getMediaId(dataUri);
                    } catch (Exception e) {
                        if (ThemeUtils.isActivityRunning(PhotoDeeplinkActivity.this)) {
                            // The error toast and finish run on the main thread. onPostExecute
                            // still follows and starts the loader if the activity is still
                            // running.
                            runOnUiThread(() -> showError());
                        }

                    }
                }
                @Override
                public void onPostExecute() {
                    if (ThemeUtils.isActivityRunning(PhotoDeeplinkActivity.this)) {
                        // The fixed loader id ties the load to this activity's LoaderManager and
                        // to its callbacks below.
                        getSupportLoaderManager().initLoader(R.id.loader_id_media_store_data, null, PhotoDeeplinkActivity.this);
                    }
                }
            }.executeForActivityLifeCycle(PhotoDeeplinkActivity.this);
        }catch (Exception ignore){}
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        loadMediaStoreData();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // The settings dialog appears only for a permanent denial. A plain denial leaves the
        // screen as it is.
        if (perms != null && ThemeUtils.isActivityRunning(this) && pub.devrel.easypermissions.EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both a cancelled permission screen and a still-missing permission close the activity.
        if (requestCode == 1290) {
            if (resultCode == Activity.RESULT_OK) {
                if (ThemeUtils.hasStoragePermission(this)) {
                    loadMediaStoreData();
                } else {
                    // permission still not granted
                    dismissProgress();
                    finish();
                }
            } else {
                dismissProgress();
                finish();
            }
        }

    }

    @Override
    public Loader<List<MediaStoreData>> onCreateLoader(int id, Bundle args) {
        // A nonzero id narrows the query to that single media row, passed as a string argument.
        if (fileId != null && fileId != 0) {
            String[] whereArgs = new String[]{"" + fileId};
            return new MediaStoreDataLoader(getApplicationContext(), whereArgs, false);
        }
        return new MediaStoreDataLoader(getApplicationContext(), null, false);
    }

    @Override
    public void onLoadFinished(Loader<List<MediaStoreData>> loader, final List<MediaStoreData> mediaList) {
        try {
            // The index search runs in the background. Dismissing the dialog, opening the viewer
            // and finishing run on the main thread.
            new CoroutineThread() {
                int index;
                @Override
                public void doInBackground() {
                    index = indexOfMediaPath(mediaList, dataUri);
                }

                @Override
                public void onPostExecute() {
                    dismissProgress();
                    if (ThemeUtils.isActivityRunning(PhotoDeeplinkActivity.this)) {
                        FullScreenPhotos.launchFromPrivate(PhotoDeeplinkActivity.this, FullScreenPhotos.class, mediaList, index, false, true);
                        finish();
                    }
                }
            }.executeForActivityLifeCycle(this);
        }catch (Exception ignored){
            // Reached only if starting the background task throws. The one file is then opened
            // without its neighbours.
            fallbackToSingleFile();
        }
    }

    @Override
    public void onLoaderReset(Loader<List<MediaStoreData>> loader) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passing the results to EasyPermissions makes it call onPermissionsGranted or
        // onPermissionsDenied on this activity.
        pub.devrel.easypermissions.EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
