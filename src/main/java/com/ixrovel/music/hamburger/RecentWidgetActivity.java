/*
 * Hosts a tabbed pager of recent media lists built by RecentWidgetPagerAdapter, and asks each of
 * the three recent-media home-screen widget providers to redraw once media access is available.
 * onCreate builds the pager only when ThemeUtils reports media access; otherwise it requests
 * storage permission, and onPermissionsGranted repeats the same setup, so pagerAdapter stays null
 * until one of these paths runs. A tap in a video list hands the list to ExoPlayerDataHolder and
 * starts playback, and a tap on a hidden photo opens FullScreenPhotos. Activity results are
 * forwarded to the first two pager fragments, and listChanged records that a list was edited or an
 * OK result came back.
 */
package com.ixrovel.music.hamburger;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.example.common_player.playvideo.PlayVideoUtilsKt;
import com.google.android.material.tabs.TabLayout;
import com.velvodor.fenster.helper.ExoPlayerDataHolder;
import com.velvodor.fenster.model.VideoFileInfo;
import com.ixrovel.music.fragments.VideoListFragment;
import com.ixrovel.music.widget.BigRecentMediaAppWidgetProvider;
import com.ixrovel.music.widget.MediumRecentMediaAppWidgetProvider;
import com.ixrovel.music.widget.RecentMediaAppWidgetProvider;
import com.ixrovel.photosgallery.FullScreenPhotos;
import com.ixrovel.photosgallery.photo.PhotoListFragment;
import com.ixrovel.themelibrary.BannerAdListener;
import com.ixrovel.themelibrary.BaseActivityParent;
import com.ixrovel.themelibrary.CoroutineThread;
import com.ixrovel.themelibrary.ThemeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import pub.devrel.easypermissions.EasyPermissions;

public class RecentWidgetActivity extends BaseActivityParent implements VideoListFragment.OnListFragmentInteractionListener,
        BannerAdListener, PhotoListFragment.OnHiddenFragmentInteractionListener, EasyPermissions.PermissionCallbacks {

    /**
     * Static, so every instance shares it and it keeps its value for as long as the process lives;
     * true selects pager page 0 and false selects page 1, each time the pager is set up.
     */
    public static boolean showRecentFirst = true;
    Toolbar toolbar;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private RecentWidgetPagerAdapter pagerAdapter;
    /**
     * Set to true on any OK activity result or when an item is removed from a video list; nothing
     * in this class clears it, and it is public so other code can read it.
     */
    public boolean listChanged = false;

    /**
     * Looks up the widget ids of the three providers in doInBackground, then in onPostExecute
     * sends one ACTION_APPWIDGET_UPDATE broadcast for each provider that has at least one widget,
     * carrying those ids with CREATE_SERVICE set to false. The task is bound to this activity
     * through executeForActivityLifeCycle.
     */
    private void refreshAppWidgets() {
        new CoroutineThread()
        {
            // Written in doInBackground and read in onPostExecute; a provider whose array is null
            // or empty gets no broadcast.
            private int[] recentWidgetIds;
            private int[] mediumWidgetIds;
            private int[] bigWidgetIds;
            @Override
            public void doInBackground()
            {
                // All three lookups go through the same static helper and differ only in the
                // provider class passed.
                recentWidgetIds = RecentMediaAppWidgetProvider.getWidgetIds(RecentWidgetActivity.this.getApplicationContext(),RecentMediaAppWidgetProvider.class);
                mediumWidgetIds = RecentMediaAppWidgetProvider.getWidgetIds(RecentWidgetActivity.this.getApplicationContext(),MediumRecentMediaAppWidgetProvider.class);
                bigWidgetIds = RecentMediaAppWidgetProvider.getWidgetIds(RecentWidgetActivity.this.getApplicationContext(),BigRecentMediaAppWidgetProvider.class);
            }

            @Override
            public void onPostExecute() {

                // Example: two small widgets on the home screen give recentWidgetIds a length of
                // 2, so one broadcast goes to RecentMediaAppWidgetProvider carrying both ids.
                if (recentWidgetIds != null && recentWidgetIds.length > 0) {
                    Intent intent = new Intent(RecentWidgetActivity.this.getApplicationContext(), RecentMediaAppWidgetProvider.class);
                    intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                    intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, recentWidgetIds);
                    intent.putExtra("CREATE_SERVICE", false);
                    sendBroadcast(intent);
                }

                if (mediumWidgetIds != null && mediumWidgetIds.length > 0) {
                    Intent intent = new Intent(RecentWidgetActivity.this.getApplicationContext(), MediumRecentMediaAppWidgetProvider.class);
                    intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                    intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, mediumWidgetIds);
                    intent.putExtra("CREATE_SERVICE", false);
                    sendBroadcast(intent);

                }

                if (bigWidgetIds != null && bigWidgetIds.length > 0) {
                    Intent intent = new Intent(RecentWidgetActivity.this.getApplicationContext(), BigRecentMediaAppWidgetProvider.class);
                    intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                    intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, bigWidgetIds);
                    intent.putExtra("CREATE_SERVICE", false);
                    sendBroadcast(intent);
                }

            }
        }.executeForActivityLifeCycle(RecentWidgetActivity.this);
    }

    @Override
    public void onAdVisibilityChanged(boolean hideAds) {
        // True hides the banner and false resumes and shows it, both through inherited helpers.
        if (hideAds)
            hideAd();
        else
            resumeAndShowAd();

    }

    @Override
    public void onHiddenPhotosChanged(ArrayList photoFiles,int position) {
        // Opens the full-screen viewer over the given photo list, starting at the tapped position.
        FullScreenPhotos.launch(RecentWidgetActivity.this, FullScreenPhotos.class,photoFiles,position);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards the result to pager fragments 0 and 1 by index. If the adapter or its fragment
        // list is null, or the list holds fewer than two fragments, the exception is swallowed,
        // and fragment 0 may already have received the result.
        try {
            ((Fragment) Objects.requireNonNull(pagerAdapter.getFragments()).get(0)).onActivityResult(requestCode,resultCode,data);
            ((Fragment) Objects.requireNonNull(pagerAdapter.getFragments()).get(1)).onActivityResult(requestCode,resultCode,data);
        }catch (Exception ignored){}
        // Any RESULT_OK marks the list as changed, whatever the request code.
        if(resultCode == RESULT_OK)
        {
            listChanged = true;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back starts BaseActivity and finishes this activity instead of returning to the previous
        // screen, then applies the theme library's scale and push-down animation.
        startActivity(new Intent(RecentWidgetActivity.this,BaseActivity.class));
        finish();
        overridePendingTransition(com.ixrovel.themelibrary.R.anim.scale_to_center, com.ixrovel.themelibrary.R.anim.push_down_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate and setContentView so that the inflated views
        // use it.
        ThemeUtils.applyTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(com.ixrovel.music.videoplayer.R.layout.activity_widget_recent_add);
        toolbar = (Toolbar) findViewById(com.ixrovel.music.videoplayer.R.id.toolbar);
        toolbar.setTitle(com.ixrovel.themelibrary.R.string.recent_added_title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setToolbarFont();
        // The toolbar's navigation arrow and the home menu item both lead to onBackPressed, so
        // either one returns to BaseActivity.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        viewPager = (ViewPager) findViewById(com.ixrovel.music.videoplayer.R.id.view_pager);
        tabLayout = (TabLayout) findViewById(com.ixrovel.music.videoplayer.R.id.tabs);
        // Without media access the pager gets no adapter here; onPermissionsGranted sets it up
        // after access is granted.
        if(ThemeUtils.hasMediaAccess(this)) {
            pagerAdapter = new RecentWidgetPagerAdapter(this,getSupportFragmentManager());
            viewPager.setAdapter(pagerAdapter);
            tabLayout.setupWithViewPager(viewPager);
            if (showRecentFirst) {
                viewPager.setCurrentItem(0);
            } else viewPager.setCurrentItem(1);
            //updateAppWidget
            refreshAppWidgets();
        }else {
            ThemeUtils.requestWriteStorage(this);
        }
        // These calls run on both branches, so they apply even while the pager has no adapter; an
        // offscreen limit of 2 keeps both tabs' fragments alive while switching between them.
        viewPager.setOffscreenPageLimit(2);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        loadAds();
        // Shows an entry interstitial that has already loaded, passing the placement name
        // "widget".
        showLoadedEntryInterstitial(null,false,"widget");
    }


    @Override
    @SuppressWarnings("unchecked")
    public void onListFragmentInteraction(List list, int index) {
        // The raw List is cast to VideoFileInfo without a check. The whole list is stored in
        // ExoPlayerDataHolder before playback starts, and the tapped index and its
        // lastPlayedDuration are passed on. A null or empty list only shows a toast, and index is
        // not range-checked here.
        List<VideoFileInfo> mediaFilesList = (List<VideoFileInfo>) list;
        if (mediaFilesList != null && mediaFilesList.size() > 0) {
            ExoPlayerDataHolder.setVideoFileInfoList(mediaFilesList);
            PlayVideoUtilsKt.playLocalForResult(this,((VideoFileInfo) mediaFilesList.get(index)).lastPlayedDuration,index, 1234,false);
        } else {
            Toast.makeText(this, getString(com.ixrovel.themelibrary.R.string.list_empty), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item calls onBackPressed, which finishes this activity, and the call still
        // falls through to super.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Repeats the pager setup and the widget refresh from onCreate once EasyPermissions
        // reports that the permission was granted.
        pagerAdapter = new RecentWidgetPagerAdapter(this,getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        if (showRecentFirst) {
            viewPager.setCurrentItem(0);
        } else viewPager.setCurrentItem(1);
        //updateAppWidget
        refreshAppWidgets();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    @Override
    public void onRemoveItemFromVideoList() {
        // Removing an item from a video list marks the list as changed.
        listChanged = true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the system result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

}
