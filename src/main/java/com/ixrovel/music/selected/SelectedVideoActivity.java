/*
 * Hosts a media picker that puts a video, photo or audio-track chooser in the container, chosen by
 * the MEDIA_TYPE extra read in onCreate. Each show method first checks the matching permission and
 * otherwise puts an AllowFolderFragment in the same container. When permission is granted,
 * onAllowPermissionGranted repeats the choice with the stored mediaType, so the real picker
 * replaces the prompt. onBackPressed lets a folder-filtered video list step back to its folders
 * before finishing, and each show path and finish sets RESULT_OK.
 */
package com.ixrovel.music.selected;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ixrovel.music.fragment.TrackFragment;
import com.ixrovel.music.videoplayer.R;
import com.ixrovel.themelibrary.AllowFolderFragment;
import com.ixrovel.themelibrary.ThemeUtils;

import dagger.hilt.android.AndroidEntryPoint;

import java.io.File;
import java.util.List;

import query.HeaderType;
import query.QueryType;

@AndroidEntryPoint
public class SelectedVideoActivity extends Hilt_SelectedVideoActivity implements SelectVideoFragment.OnFragmentInteractionListener, AllowFolderFragment.OnAllowPermissionFragmentInteractionListener, ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * From the PLAYLIST_NAME extra; it may be null and is passed unchanged to the video picker.
     */
    private String playlistName;
    boolean isFromPlaylist = false;
    private boolean isFromFav = false;
    // 0 = video, 1 = photo, anything else = audio
    private int mediaType = 0;


    /**
     * Opens all tracks in pick mode when audio permission is held, else an audio permission
     * prompt; both branches set the result to OK.
     */
    private void showTrackFragment() {
        if (ThemeUtils.hasAudioPermission(getApplicationContext())) {
            TrackFragment fragment = TrackFragment.newInstanceWithIntId(QueryType.ALl_TRACK, 0, null, HeaderType.NONE, false);
            fragment.isPickMode = true;
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();

            transaction.replace(R.id.container, fragment, "Music");
            // commitAllowingStateLoss lets this run even after the state was saved, as can happen
            // when it is reached from a permission callback, at the cost of the transaction
            // possibly being lost on restore.
            transaction.commitAllowingStateLoss();
            setResult(Activity.RESULT_OK);
        } else {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            AllowFolderFragment fragment = AllowFolderFragment.newInstance(getResources().getString(com.ixrovel.themelibrary.R.string.allow_audio_text), ThemeUtils.getAudioPermissions(), false);
            fragmentTransaction.replace(R.id.container, fragment, "allowedPermission");
            fragmentTransaction.commitAllowingStateLoss();
            setResult(Activity.RESULT_OK);
        }
    }

    /**
     * The photo picker receives the activity's intent extras as its arguments.
     */
    private void showPhotoFragment() {
        if (ThemeUtils.hasMediaAccess(getApplicationContext())) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();

            SelectPhotoFragment photoFragment = SelectPhotoFragment.newInstance(this.getIntent().getExtras());
            transaction.replace(R.id.container, photoFragment, "photo");
            transaction.commitAllowingStateLoss();
            setResult(Activity.RESULT_OK);
        } else {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            AllowFolderFragment fragment = AllowFolderFragment.newInstance(getResources().getString(com.ixrovel.themelibrary.R.string.allow_text), ThemeUtils.getMediaPermissions(), true);
            fragmentTransaction.replace(R.id.container, fragment, "allowedPermission");
            fragmentTransaction.commitAllowingStateLoss();
            setResult(Activity.RESULT_OK);
        }
    }

    private void showVideoFragment() {
        if (ThemeUtils.hasMediaAccess(getApplicationContext())) {
            // The external storage root is the video picker's starting path, passed along with the
            // intent extras and the playlist and favorites flags.
            File dir = Environment.getExternalStorageDirectory();
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();

            SelectVideoFragment myFragment = SelectVideoFragment.newInstance(this.getIntent().getExtras(), dir.getPath(), true, isFromPlaylist, isFromFav, playlistName);
            transaction.replace(R.id.container, myFragment, "video1");
            transaction.commitAllowingStateLoss();
            setResult(Activity.RESULT_OK);
        } else {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            AllowFolderFragment fragment = AllowFolderFragment.newInstance(getResources().getString(com.ixrovel.themelibrary.R.string.allow_text), ThemeUtils.getMediaPermissions(), true);
            fragmentTransaction.replace(R.id.container, fragment, "allowedPermission");
            fragmentTransaction.commitAllowingStateLoss();
            setResult(Activity.RESULT_OK);
        }
    }

    /**
     * Called by the permission prompt and by onRequestPermissionsResult; mediaType 0 selects
     * video, 1 photo, and any other value audio.
     */
    @Override
    public void onAllowPermissionGranted() {
        if (mediaType == 0) {
            showVideoFragment();
        } else if (mediaType == 1) {
            showPhotoFragment();
        } else {
            showTrackFragment();
        }
    }

    /**
     * Passes every result on to the fragment returned by getCurrentFragment, if there is one.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment currentFragment = this.getCurrentFragment();
        if(currentFragment!=null)
        {
            currentFragment.onActivityResult(requestCode,resultCode,data);
        }
    }

    @Override
    public void onListFragmentInteraction(List list, int pos) {
    }

    /**
     * A video picker showing one folder's videos goes back to the folder list instead of closing;
     * otherwise the activity finishes with RESULT_OK.
     */
    @Override
    public void onBackPressed() {

        Fragment currentFragment = this.getCurrentFragment();
        if (currentFragment instanceof SelectVideoFragment) {
            if (((SelectVideoFragment) currentFragment).isFolderFilter()) {
                ((SelectVideoFragment) currentFragment).showFolders();
                return;
            }
        }
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Applied before super.onCreate so the theme is in place before the content view is
        // inflated.
        ThemeUtils.applyTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selected_video);
        // Without these extras the defaults apply: not from a playlist or favorites, and mediaType
        // 0, which opens the video picker.
        if (this.getIntent() != null) {
            isFromPlaylist = this.getIntent().getBooleanExtra("IS_FROM_PLAYLIST", false);
            playlistName = this.getIntent().getStringExtra("PLAYLIST_NAME");
            isFromFav = this.getIntent().getBooleanExtra("IS_FROM_FAV", false);
            mediaType = this.getIntent().getIntExtra("MEDIA_TYPE", 0);
        }

        // Video and photo return early, so the toolbar is set up and hidden only on the audio
        // path.
        if (mediaType == 0)
        {
            showVideoFragment();
            return;
        }

        if (mediaType == 1)
        {
            showPhotoFragment();
            return;
        }

        Toolbar toolbar = findViewById(R.id.select_video_toolbar);
        setSupportActionBar(toolbar);
        toolbar.setVisibility(View.GONE);
        showTrackFragment();
    }

    /**
     * Only the first grant result is checked: an empty array or a denied first entry is passed to
     * the permission prompt if it is showing, and nothing else happens.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (grantResults == null || grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            Fragment f = getSupportFragmentManager().findFragmentById(R.id.container);
            if (f instanceof AllowFolderFragment) {
                f.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
            return;
        }

        // A granted first permission reopens the picker for the current mediaType.
        onAllowPermissionGranted();
    }
}
