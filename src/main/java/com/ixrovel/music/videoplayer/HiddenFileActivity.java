/*
 * Shows a fragment listing media of one type and opens a viewer when an item is tapped. onCreate
 * reads the TYPE and TITLE_NAME intent extras, sets the toolbar title, and places a
 * HiddenFilesFragment for that type into the content container. The fragment calls back
 * onMediaItemClicked: type 0 opens the full-screen photo viewer, and any other type turns the
 * items into a VideoFileInfo list held in ExoPlayerDataHolder before starting the player. Two
 * specific activity results are passed on to the current fragment, and ad purchase changes hide or
 * show ads.
 */
package com.ixrovel.music.videoplayer;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.velvodor.fenster.helper.ExoPlayerDataHolder;
import com.velvodor.fenster.model.FileSpecUtils;
import com.velvodor.fenster.model.VideoFileInfo;
import com.ixrovel.photosgallery.FullScreenPhotos;
import com.ixrovel.photosgallery.mediadatastore.MediaStoreData;
import com.ixrovel.themelibrary.BaseActivityParent;
import com.ixrovel.themelibrary.ThemeActivityListener;
import com.ixrovel.themelibrary.CommonUtils;
import hiddenfiles.HiddenFilesFragment;
import player.PlayerLauncher;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class HiddenFileActivity extends BaseActivityParent implements HiddenFilesFragment.OnMediaItemClickListener, ThemeActivityListener {

    /**
     * Set once in onCreate from the TYPE extra, defaulting to 0 when absent; 0 selects photo
     * handling for both the title and clicks, and every other value selects video handling.
     */
    private int type;

    @Override
    public void onActivityReenter(int resultCode, Intent data) {
        super.onActivityReenter(resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and setContentView, so the layout below inflates with the
        // applied theme.
        CommonUtils.applyTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_album_detail_constraint);
        Toolbar mToolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        ActionBar supportActionBar = getSupportActionBar();
        supportActionBar.setDisplayHomeAsUpEnabled(true);
        type = getIntent().getIntExtra("TYPE", 0);
        String title = getIntent().getStringExtra("TITLE_NAME");
        if(type ==0){
            getSupportActionBar().setTitle(getResources().getString(R.string.hidden_image));
        }else {
            getSupportActionBar().setTitle(title);
        }
        setToolbarFont();
        Fragment fragment = HiddenFilesFragment.newInstance(type);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.content,fragment);
        // Allowing state loss means the commit does not throw if the activity state was already
        // saved, at the cost that this replace may not be restored afterwards.
        ft.commitAllowingStateLoss();
        loadAds();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super.onBackPressed so the finishing transition uses these animations
        // instead of the default ones.
        overridePendingTransition(R.anim.scale_to_center, R.anim.push_down_out);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onMediaItemClicked(final ArrayList<MediaStoreData> data, int pos) {
        if (type == 0) {
            FullScreenPhotos.launchViewer(this, FullScreenPhotos.class, data, pos);
        } else {
            List<VideoFileInfo> videos = toVideoFileInfos(data, pos);
            // An empty click list produces an empty video list, so the toast is shown instead of
            // launching the player.
            if (videos != null && videos.size() > 0) {
                ExoPlayerDataHolder.setVideoList(videos);
                // The list is stored in the holder before launch, and pos is reused as the index
                // because the conversion keeps one entry per item in the same order.
                PlayerLauncher.launch(this, 0L, pos, 10_000);
            } else {
                Toast.makeText(this, getString(R.string.list_empty), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Builds one VideoFileInfo per item, in order, from the file at its path; a path with no file
     * on disk gets a lastModified of 0 and isDirectory false.
     */
    private List<VideoFileInfo> toVideoFileInfos(ArrayList<MediaStoreData> data, int pos) {
        List<VideoFileInfo> videos = new ArrayList<>();
        VideoFileInfo fileInfo;
        File file;
        for (MediaStoreData mediaStoreData : data) {
            file = new File(mediaStoreData.path);
            fileInfo = new VideoFileInfo();
            fileInfo.file_name = file.getName();
            fileInfo.file_path = file.getPath();
            fileInfo.createdTime = file.lastModified();
            fileInfo.isDirectory = file.isDirectory();
            fileInfo.setFindDuplicate(false);
            fileInfo.setFileInfo(FileSpecUtils.getInfo(file, 0));
            fileInfo.increment();
            videos.add(fileInfo);
        }

        return videos;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forward delete-permission results to the fragment that requested them
        if((requestCode == 20108 || requestCode == 20103)&& getCurrentFragment() !=null){
            getCurrentFragment().onActivityResult(requestCode,resultCode,data);
        }
    }

    @Override
    public void onAdPurchaseChanged(boolean isAdPurchased) {
        // True means ads were bought, so they are hidden; false brings them back.
        if (isAdPurchased) {
            hideAd();
        } else {
            resumeAndShowAd();
        }
    }
}
