/*
 * Turns an incoming video intent into playback, either in the app's player or on a connected cast
 * session. onCreate waits for an ads consent check. Its callback either starts a background fetch
 * of the intent's video data or first sends the user to a permission screen and resumes from
 * onActivityResult. Results come back through the IDataLoaderListener callbacks: a non-empty list
 * plays from the entry matching the requested path, an empty one falls back to querying the
 * intent's content URI directly, and onLoadFinished builds a single-entry list from the raw URI.
 * Each playback path stores its list in ExoPlayerDataHolder before launching and then finishes
 * this activity.
 */
package com.ixrovel.music.videoplayer;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.example.common_player.playvideo.PlayVideoUtilsKt;
import com.example.game_lib.InterstitialAdDisplayUtils;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.velvodor.fenster.ChromeCastUtils;
import com.velvodor.fenster.helper.ExoPlayerBookmarkDataHolder;
import com.velvodor.fenster.helper.ExoPlayerDataHolder;
import com.velvodor.fenster.model.FileSpecUtils;
import com.velvodor.fenster.model.VideoFileInfo;
import com.zenlalin.core_pulgin.UnityAdsUtilsKt;
import com.zenlalin.core_pulgin.core.utils.AppUtils;
import com.ixrovel.music.VideoDeeplinkDataFetchService;
import com.ixrovel.music.listener.IDataLoaderListener;
import com.ixrovel.themelibrary.AppOpenEvent;
import com.ixrovel.themelibrary.AppThemePrefrences;
import com.ixrovel.themelibrary.CommonPermissionScreen;
import com.ixrovel.themelibrary.CoroutineThread;
import com.ixrovel.themelibrary.FirebaseAnalyticsUtils;
import com.ixrovel.themelibrary.ThemeUtils;
import com.ixrovel.themelibrary.ui.AppProgressDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class DeeplinkActivity extends AppCompatActivity implements IDataLoaderListener, EasyPermissions.PermissionCallbacks {
    /**
     * Shared by onAdsChecked, onActivityResult and loadVideoFromIntent; loadVideoFromIntent
     * creates one only when none exists, and dismissProgressDialog closes whichever instance is
     * current.
     */
    private AppProgressDialog progressDialog;

    /**
     * Linear, case-insensitive search of file_path across the list, so a path differing only in
     * letter case still matches at its real index. When nothing matches it returns 0 rather than
     * -1, so playback starts from the first entry. Elements are cast to VideoFileInfo, so the list
     * must hold only that type.
     */
    private int indexOfFilePath(List videos,String filePath){
        int size = videos.size();
        for (var i = 0 ; i < size ; i++){
            VideoFileInfo videoFileInfo = (VideoFileInfo) videos.get(i);
            if (filePath.equalsIgnoreCase(videoFileInfo.file_path)){
                return i;
            }
        }
        return 0;
    }

    /**
     * Callback handed to the consent check in onCreate. The premium check runs only when ads are
     * not already disabled for the user; media access then decides between fetching now and
     * opening the permission screen.
     */
    private Unit onAdsChecked(Boolean hasGdprShown) {
        if (!ThemeUtils.isAdsDisabledForUser(this)) {
            checkPremiumStatus();
        }

        if (ThemeUtils.hasMediaAccess(this)) {
            FirebaseAnalyticsUtils.logEvent(getApplicationContext(), "PLAYER_VIDEO_DEEPLINK", "PLAYER_VIDEO_DEEPLINK");
            if(ThemeUtils.isActivityAlive(this)){
                progressDialog = new AppProgressDialog(this);
                this.progressDialog.show();
            }
            // The fetch is given the original intent; its outcome arrives through onDataLoaded or
            // onLoadFinished.
            VideoDeeplinkDataFetchService.Companion.startFetchService(this, getIntent());
        } else {
            Intent intent = new Intent(this, CommonPermissionScreen.class);
            intent.putExtra("arg_permission_message", getResources().getString(com.ixrovel.themelibrary.R.string.allow_text));
            intent.putExtra("arg_permission_array", ThemeUtils.getMediaPermissions());
            intent.putExtra("arg_for_video", true);
            // Request code 1290 must match the check in onActivityResult, which resumes the same
            // fetch once access is granted.
            startActivityForResult(intent, 1290);
        }

        return null;
    }


    /**
     * Fallback used when the fetch returned no list: reads _id, _data and bookmark for the
     * intent's content URI on a background thread and plays the single resulting entry. A null URI
     * or a non-content scheme leaves the list empty, and onPostExecute still stores that empty
     * list and starts the player.
     */
    private void loadVideoFromIntent(Intent intent) {

        // A dialog created in onAdsChecked may still be held, so a new one is shown only if none
        // exists.
        if (ThemeUtils.isActivityAlive(this) && this.progressDialog == null) {
            progressDialog = new AppProgressDialog(this);
            this.progressDialog.show();
        }

        CoroutineThread coroutineThread = new CoroutineThread(){
            // Both fields are written in doInBackground and read in onPostExecute; position starts
            // at 0.
            final List<VideoFileInfo> videos = new ArrayList<>();
            long position;
            @Override
            public void doInBackground() {
                Uri data = intent.getData();
                if (data == null)
                    return;
                if (!"content".equalsIgnoreCase(data.getScheme())) {
                    return;
                }
                try {

                    // These names match MediaStore's _ID and DATA columns plus a bookmark column;
                    // getColumnIndexOrThrow below throws if the provider lacks any of them, and
                    // the outer catch only logs it, leaving the list empty.
                    final String[] proj = {"_id", "_data", "bookmark"};
                    try (Cursor cursor = getApplicationContext().getContentResolver()
                            .query(
                            data, proj,
                            null,
                            null,
                            null)) {
                    final int columnDataIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
                    final int bookmarkIndex = cursor.getColumnIndexOrThrow("bookmark");
                    final int columnIDIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID);

                    if(cursor.moveToFirst()) {
                        final String mediaFilePath = cursor.getString(columnDataIndex);
                        // The start position first comes from the row's bookmark column and is
                        // then replaced by any in-app bookmark stored under the file name.
                        position = cursor.getLong(bookmarkIndex);
                        long videoId  = cursor.getLong(columnIDIndex);

                        if(!TextUtils.isEmpty(mediaFilePath)) {
                            final File mediaFile = new File(mediaFilePath);
                            VideoFileInfo rFile = new VideoFileInfo();
                            rFile.file_name = mediaFile.getName();
                            rFile.file_path = mediaFilePath;
                            // row_ID is set only for positive ids, otherwise keeping the
                            // VideoFileInfo default.
                            if(videoId > 0)
                                rFile.row_ID = videoId;

                            rFile.uri = data;
                            rFile.createdTime = mediaFile.lastModified();
                            rFile.isDirectory = mediaFile.isDirectory();
                            rFile.setFindDuplicate(false);

                            try {
                                HashMap<String, Long> mapBookmark = ExoPlayerBookmarkDataHolder.getBookmarks();
                                if (mapBookmark != null) {
                                    // The bookmark map is keyed by file name, not path. If the
                                    // lookup throws, the exception is ignored and position keeps
                                    // the cursor's value.
                                    position = mapBookmark.get(rFile.file_name);
                                    rFile.lastPlayedDuration = position;
                                }
                            } catch (Exception ignored) {}

                            // File info is built from the file's length in bytes.
                            rFile.setFileInfo(FileSpecUtils.getInfo(mediaFile.length(), 0, 0));
                            videos.add(rFile);
                        }
                    }
                    }

                }catch (Exception e){
                    Log.e("Exception ", e.toString());
                }
            }

            @Override
            public void onPostExecute() {
                // All UI work is skipped if the activity died while the query ran.
                if(ThemeUtils.isActivityAlive(DeeplinkActivity.this) ) {
                    try {
                        dismissProgressDialog();
                        ExoPlayerDataHolder.setVideoList(videos);
                        // A negative bookmark is clamped to 0 before being used as the start
                        // position.
                        if(position <0)
                            position = 0;

                        // Failing to obtain the shared CastContext is treated the same as having
                        // no session, so playback falls back to the local player.
                        CastSession castContext;
                        try {castContext =
                                CastContext.getSharedInstance(DeeplinkActivity.this)
                                        .getSessionManager().getCurrentCastSession();
                        }catch ( Exception e){
                            castContext = null;
                        }


                        if (castContext != null) {
                            ChromeCastUtils.Companion.castVideoWhenChromeCastConnected(0,
                                    DeeplinkActivity.this,castContext);
                        } else {
                            // Clear-top plus clear-task flags start the player in a fresh task;
                            // the start index is 0 because the list holds at most one entry.
                            PlayVideoUtilsKt.startPlayerActivity(DeeplinkActivity.this,position,
                                    0,
                                    Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                                    true);
                        }

                        if (ThemeUtils.isActivityAlive(DeeplinkActivity.this))
                            finish();
                    }
                    catch (Exception ignored){}
                }
            }
        };
        // The task runs only with a non-null intent and a live activity, and is tied to this
        // activity's lifecycle.
        if (intent != null && ThemeUtils.isActivityAlive(DeeplinkActivity.this)) {

            coroutineThread.executeForActivityLifeCycle(this);
        }

    }

    /**
     * Plays the list from startIndex. position stays 0 unless the index is in range and the
     * bookmark map has an entry for that item's file name; for example startIndex 2 in a five-item
     * list with a stored value of 30000 gives position 30000, which is also written to
     * lastPlayedDuration. Any exception in the lookup is ignored.
     */
    private void playVideoList(List list,int startIndex){
        long position = 0;
        try {
            HashMap<String, Long> mapBookmark = ExoPlayerBookmarkDataHolder.getBookmarks();
            if(startIndex >-1 && startIndex < list.size() && mapBookmark != null){
                position = mapBookmark.get(((VideoFileInfo) list.get(startIndex)).file_name);
                ((VideoFileInfo) list.get(startIndex)).lastPlayedDuration = position;
            }
        }
        catch (Exception ignored) {}


        // The list is stored before either launch path because both are given only an index, not
        // the list.
        ExoPlayerDataHolder.setVideoList(list);

        CastSession castContext;
        try {castContext = CastContext.getSharedInstance(this).getSessionManager().getCurrentCastSession();
        }catch ( Exception e){
            castContext = null;
        }

        if (castContext != null) {
            ChromeCastUtils.Companion
                    .castVideoWhenChromeCastConnected(startIndex,this,castContext);
        } else {
            PlayVideoUtilsKt.startPlayerActivity(this,position,
                    startIndex,
                    Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                    true);
        }
        // The activity finishes right after launching, with a fade transition.
        finish();
        overridePendingTransition(com.ixrovel.themelibrary.R.anim.fade_in, com.ixrovel.themelibrary.R.anim.fade_out);
    }
    /**
     * A non-empty list plays from the entry whose path matches filePath; a null or empty list
     * falls back to querying the intent URI directly, ignoring any exception from that.
     */
    @Override
    public void onDataLoaded(List videos, String filePath) {
        if(ThemeUtils.isActivityAlive(this)){
            dismissProgressDialog();
            if(videos != null && !videos.isEmpty()){
                playVideoList(videos,indexOfFilePath(videos,filePath));
            }else {
                try { loadVideoFromIntent(getIntent()); }catch (Exception ignored){}
            }
        }
    }

    /**
     * Builds one entry straight from the intent's URI, using its path as both name and file path,
     * and plays from 0 with no bookmark lookup. Any exception, including a missing URI, is
     * reported as an analytics error event instead; the activity finishes either way.
     */
    @Override
    public void onLoadFinished() {
        try {
            Uri uri = getIntent().getData();
            VideoFileInfo rFile = new VideoFileInfo();
            rFile.file_name = uri.getPath();
            rFile.uri = uri;
            rFile.file_path = uri.getPath();
            rFile.createdTime = 0;
            rFile.isDirectory = false;
            rFile.setFindDuplicate(false);

            var videosList = new ArrayList<VideoFileInfo>();
            videosList.add(rFile);
            ExoPlayerDataHolder.setVideoList(videosList);
            CastSession castContext;
            // Unlike the other two launch paths, this one uses the no-argument getSharedInstance.
            try {castContext =
                    CastContext.getSharedInstance().getSessionManager()
                            .getCurrentCastSession();
            }catch ( Exception e){
                castContext = null;
            }

            if (castContext != null) {
                ChromeCastUtils.Companion
                        .castVideoWhenChromeCastConnected(0,this,castContext);
            } else {
                PlayVideoUtilsKt.startPlayerActivity(this,0,
                        0,
                        Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                        true);
            }
        } catch (Exception e){
            FirebaseAnalyticsUtils.logEvent(getApplicationContext(),"ERROR_PLAYER_VIDEO_DEEPLINK","ERROR_PLAYER_VIDEO_DEEPLINK");
        }

        finish();
    }

    /**
     * Only closes a dialog that is showing, and only while the activity is alive; exceptions from
     * dismissal are ignored.
     */
    void dismissProgressDialog() {
        try {
            if(!ThemeUtils.isActivityAlive(this)) return;
            if (progressDialog != null) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Resumes after the permission screen: RESULT_OK with media access now present repeats the
     * fetch path of onAdsChecked, and any other outcome finishes the activity. Other request codes
     * are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1290) {
            if (resultCode == RESULT_OK) {
                if (ThemeUtils.hasMediaAccess(this)) {
                    FirebaseAnalyticsUtils.logEvent(getApplicationContext(), "PLAYER_VIDEO_DEEPLINK", "PLAYER_VIDEO_DEEPLINK");
                    if(ThemeUtils.isActivityAlive(this)){
                        progressDialog = new AppProgressDialog(this);
                        this.progressDialog.show();
                    }
                    VideoDeeplinkDataFetchService.Companion.startFetchService(this, getIntent());
                }
                else {
                    finish();
                }
            } else {
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        InterstitialAdDisplayUtils.INSTANCE.resetSessionState();
        ThemeUtils.isInterstitialLoaded = false;

        AppOpenEvent.INSTANCE.start();
        AppOpenEvent.INSTANCE.setSource("video");

        setContentView(R.layout.activity_deeplink);

        UnityAdsUtilsKt.checkConsent(this, this::onAdsChecked);


    }


    /**
     * Only when some permission is permanently denied does it open the app settings dialog, since
     * the system prompt can no longer appear.
     */
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        if (perms != null) {
            if(ThemeUtils.isActivityAlive(this)){
                if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                    new AppSettingsDialog.Builder(this).build().show();
                }
            }
        }
    }

    /**
     * Any grant reported by EasyPermissions starts the fetch with the original intent, without a
     * progress dialog.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        VideoDeeplinkDataFetchService.Companion.startFetchService(this, getIntent());
    }

    /**
     * Forwarding to EasyPermissions is what routes results to onPermissionsGranted and
     * onPermissionsDenied.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Computes the two shared premium flags on a background thread. YOYO_DONE true together with
     * PYO_STATE 1 sets both flags true; otherwise both come from hasPremiumValidity, and flagOne
     * alone may then be overridden by a cached DISABLE_ALL_ADS value while flagTwo keeps the
     * validity result.
     */
    protected void checkPremiumStatus() {
        CoroutineThread coroutineThread = new CoroutineThread() {

            // This method runs on a background thread
            @Override
            public void doInBackground() {
                // Both values must be cached to use this branch; if either is missing, both are
                // reread from preferences. The casts expect the Boolean and Integer types the
                // other branch stores.
                Object yoyoDone = AppThemePrefrences.getCache().get("YOYO_DONE");
                Object pyoState = AppThemePrefrences.getCache().get("PYO_STATE");

                // Check if data is cached; if not, read from SharedPreferences and cache it
                if (yoyoDone != null && pyoState != null) {
                    // Use cached values
                    boolean isYoyoDone = (Boolean) yoyoDone;
                    int pyoStateValue = (Integer) pyoState;

                    if (isYoyoDone && pyoStateValue == 1) {
                        AppThemePrefrences.flagOne = AppThemePrefrences.flagTwo = true;
                        return;
                    }

                    AppThemePrefrences.flagOne = AppUtils.INSTANCE.hasPremiumValidity(getApplicationContext());
                    AppThemePrefrences.flagTwo = AppThemePrefrences.flagOne;

                    // If flagOne is still false, check cached "DISABLE_ALL_ADS"
                    if (!AppThemePrefrences.flagOne) {
                        Object disableAllAds = AppThemePrefrences.getCache().get("DISABLE_ALL_ADS");
                        if (disableAllAds != null) {
                            AppThemePrefrences.flagOne = (Boolean) disableAllAds;
                        }
                    }
                } else {
                    // Read from SharedPreferences and cache the results
                    boolean isYoyoDoneRead = AppThemePrefrences.readBoolean(getApplicationContext(), "YOYO_DONE");
                    // PYO_STATE defaults to -1 when unset, which never satisfies the state 1
                    // shortcut.
                    int pyoStateRead = AppThemePrefrences.readIntOrDefault(getApplicationContext(), "PYO_STATE", -1);

                    AppThemePrefrences.getCache().put("YOYO_DONE", isYoyoDoneRead);
                    AppThemePrefrences.getCache().put("PYO_STATE", pyoStateRead);

                    if (isYoyoDoneRead && pyoStateRead == 1) {
                        AppThemePrefrences.flagOne = AppThemePrefrences.flagTwo = true;
                        return;
                    }

                    AppThemePrefrences.flagOne = AppUtils.INSTANCE.hasPremiumValidity(getApplicationContext());
                    AppThemePrefrences.flagTwo = AppThemePrefrences.flagOne;

                    // If flagOne is still false, check cached "DISABLE_ALL_ADS"
                    if (!AppThemePrefrences.flagOne) {
                        Object disableAllAds = AppThemePrefrences.getCache().get("DISABLE_ALL_ADS");
                        if (disableAllAds != null) {
                            AppThemePrefrences.flagOne = (Boolean) disableAllAds;
                        }
                    }
                }
            }

            // Nothing happens on completion; the results live only in the AppThemePrefrences
            // flags.
            @Override
            public void onPostExecute() {
            }
        };

        // Execute the coroutine
        coroutineThread.execute();
    }


}
