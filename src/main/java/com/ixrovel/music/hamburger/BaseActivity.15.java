/*
 * Hosts the app's main screen and serves as the callback target for the many fragment, ad,
 * purchase and player listener interfaces it implements. The methods shown manage four things:
 * entry and folder interstitial flows, launching the downloader and video screens, swapping
 * fragments into the shared container, and restoring the saved now-playing queue into the mini
 * player. Ad callbacks hand their follow-up work back to the activity through runOnUiThread or
 * onEntryAdFinished. onNowPlayingQueue uses hasRestored to choose between starting playback and
 * only filling the mini player, so that flag must be set before the queue arrives.
 */
package com.ixrovel.music.hamburger;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.ServiceConnection;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import com.example.common_player.BackgroundPlayServiceListener;
import com.example.common_player.listener.VideoTupleVisibilityListener;
import com.example.game_lib.FBTrackerKt;
import com.example.game_lib.GameThemeUtils;
import com.google.android.libraries.ads.mobile.sdk.common.AdEventCallback;
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError;
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAdEventCallback;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.velvodor.fenster.exoplayer.RecyclerViewItemClickListener;
import com.velvodor.fenster.model.VideoFolderinfo;
import com.velvodor.fenster.pipad.PipAd;
import com.ixrovel.asynctask.FetchSavedNowPlayingModel;
import com.ixrovel.intrface.RecyclerItemListener;
import com.ixrovel.model.NowPlayingQueueModel;
import com.ixrovel.music.CloseDrawerListener;
import com.ixrovel.music.DashboardFragment;
import com.ixrovel.music.MusicUtils;
import com.ixrovel.music.OnMyActivityFragmentInteractionListener;
import com.ixrovel.music.folder.AudioFolderFragment;
import com.ixrovel.music.fragment.CloseMusicListener;
import com.ixrovel.music.fragment.PlaylistBrowseFragment;
import com.ixrovel.music.fragment.SlidePlayerFragment;
import com.ixrovel.music.fragment.TabFragment;
import com.ixrovel.music.fragments.VideoFolderFragment;
import com.ixrovel.music.fragments.VideoListFragment;
import com.ixrovel.music.genres.GenereFragment;
import com.ixrovel.music.inappupdate.LazyInAppUpdate;
import com.ixrovel.music.myactivity.MeScreenNewFragment;
import com.ixrovel.music.myactivity.MyActivityFragment;
import com.ixrovel.music.paid.OnPurchasedNotifyListener;
import com.ixrovel.music.videoplayer.VideoActivity;
import com.ixrovel.music.ytube.homepage.YouTubeHomePageFragment;
import com.ixrovel.photosgallery.FileFromBitmap;
import com.ixrovel.photosgallery.fragments.AlbumFragment;
import com.ixrovel.photosgallery.photo.PhotoListFragment;
import com.ixrovel.smartplaylist.SmartPlaylistHost;
import com.ixrovel.themelibrary.AllowFolderFragment;
import com.ixrovel.themelibrary.BannerAdListener;
import com.ixrovel.themelibrary.BaseActivityParent;
import com.ixrovel.themelibrary.BaseActivityParentCastListener;
import com.ixrovel.themelibrary.EntryInterstitialSingletone;
import com.ixrovel.themelibrary.FirebaseAnalyticsUtils;
import com.ixrovel.themelibrary.MyLogsKt;
import com.ixrovel.themelibrary.RateusListener;
import com.ixrovel.themelibrary.ThemeAppContextImpl;
import com.ixrovel.themelibrary.ThemeUtils;

import es.dmoral.toasty.Toasty;
import java.util.HashMap;
import ralsalix.loremar.lmvideodownloader.RocksDownloaderMainScreen;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements every listener interface so that hosted fragments, ad helpers and services can call
 * back into this activity directly instead of holding separate listener objects.
 */
public class BaseActivity extends BaseActivityParent implements

        PipAd.SharedBannerHost,
        NavigationView.OnNavigationItemSelectedListener,
        BottomNavigationView.OnNavigationItemSelectedListener,
        AlbumFragment.OnListFragmentInteractionListener,
        VideoListFragment.OnListFragmentInteractionListener,
         VideoFolderFragment.OnListFragmentInteractionListener,
        TabFragment.OnFragmentInteractionListener,
        GenereFragment.OnGenreListFragmentInteractionListener,
        PlaylistBrowseFragment.OnPlayListFragmentInteractionListener,
        SlidePlayerFragment.OnSlidePlayerFragmentInteractionListener,
        AudioFolderFragment.OnAudioFolderFragmentInteractionListener,
        pub.devrel.easypermissions.EasyPermissions.PermissionCallbacks,
        ServiceConnection, RateusListener, FetchSavedNowPlayingModel,
        AllowFolderFragment.OnAllowPermissionFragmentInteractionListener,
        MyActivityFragment.OnMyActivityFragmentInteractionListener, RecyclerViewItemClickListener,
         RecyclerItemListener,
         BannerAdListener,
         OnPurchasedNotifyListener,
        PhotoListFragment.OnHiddenFragmentInteractionListener,
         YouTubeHomePageFragment.OnFragmentInteractionListener,
        VideoFolderFragment.EntryInterstitialAdListener,
        CloseDrawerListener,
        BackgroundPlayServiceListener,
        VideoTupleVisibilityListener,

        OnMyActivityFragmentInteractionListener,
BaseActivityParentCastListener, MeScreenNewFragment.OnProfileFragmentInteractionListener
, CloseMusicListener, LazyInAppUpdate.UpdatePreferenceListener, FileFromBitmap.PhotoCaptureListener, PlayerInterstitialCommand
, SmartPlaylistHost {

    // Index of the currently selected navigation entry; -1 means nothing has been selected yet.
    public int selectedIndex=-1;
    public String selectedTag = "";
    // Last queue delivered to onNowPlayingQueue; it is kept so playback can use the stored list
    // and position.
    private NowPlayingQueueModel nowPlayingQueue;
    BottomNavigationView bottomNavigationView;

    protected Toolbar toolbar;

    // Mini player views
    private LinearLayout miniPlayerContainer;
    private ImageView albumArtView2;
    private TextView titleView;
    private TextView subtitleView;
    private AppCompatImageButton menuButton;
    // When true, a queue arriving in onNowPlayingQueue is played at once; when false, the queue
    // only updates the mini player.
    private boolean hasRestored = false;

    // Animation components
    private RotateAnimation rotateAnimation;
    private boolean isSongPlaying;
    private boolean isServiceChangeState;
    // Read and then reset by clearPendingRefresh, so the notification permission request follows
    // only a shown entry ad.
    private boolean entryAdShown;

    String currentTag;

    private boolean isDownloaderOpen = false;

    private boolean isAdShown = false;
    // Raw map handed to MusicUtils.loadAlbumArt, so album art can be reused across calls instead
    // of being reloaded.
    private HashMap albumArtCache = new HashMap<>();


    private boolean firstLaunch =true;



    // Shows the entry interstitial and then continues the launch flow through onEntryAdFinished,
    // whether the ad was dismissed or failed to show.
    @Override
    public void showAdThenContinue() {
        // Captured before the ad is shown, so both callbacks report whether an ad was loaded at
        // request time rather than after the singleton's state changes.
        boolean wasAdLoaded = EntryInterstitialSingletone.getInstance().getInterstitialAd() != null;
        showEntryInterstitialAd(new InterstitialAdEventCallback() {
            // Clears the shared interstitial-showing flag before continuing, so other screens do
            // not treat an ad as still on screen.
            private void finishAdAction(boolean adLoaded) {
                GameThemeUtils.isInterstitialShowing = false;
                onEntryAdFinished(BaseActivity.this, adLoaded);
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                AdEventCallback.super.onAdDismissedFullScreenContent();
                // The continuation is posted to the UI thread because onEntryAdFinished receives
                // the activity and continues the launch flow.
                runOnUiThread(() -> finishAdAction(wasAdLoaded));
            }

            @Override
            public void onAdFailedToShowFullScreenContent(FullScreenContentError adError) {
                AdEventCallback.super.onAdFailedToShowFullScreenContent(adError);
                onEntryAdFinished(BaseActivity.this, wasAdLoaded);
            }
        }, false, "");
    }


    // Opens the downloader screen with a fade transition; the result comes back to
    // onActivityResult under request code 398.
    @Override
    public void openDownloader() {
        // Any failure to start the screen is swallowed, so the current screen stays as it is.
        try {
            Intent intent = new Intent(this, RocksDownloaderMainScreen.class);
            intent.putExtra("IS_FROM_HAM", true);
            startActivityForResult(intent, 398);
            overridePendingTransition(com.ixrovel.themelibrary.R.anim.fade_in,com.ixrovel.themelibrary.R.anim.fade_out);
            this.isDownloaderOpen = false;
        } catch (Throwable ignored){
        }

    }

    // Starts an in-app update check only while the activity is alive, and always returns false to
    // the caller.
    @Override
    public boolean checkInAppUpdate() {
        if(ThemeUtils.isActivityAlive(this)){
            LazyInAppUpdate.Companion.getInstance().checkForUpdate();
        }
        return false;
    }

    // Shows the toolbar while the video tuple is visible and removes it from layout (GONE)
    // otherwise; it does nothing before the toolbar is assigned.
    @Override
    public void setToolbarVisible(boolean isVideoTupleVisibleOnScreen) {
        if(toolbar!=null) {
            toolbar.setVisibility(isVideoTupleVisibleOnScreen ? View.VISIBLE : View.GONE);
        }
    }

    // Opens the chosen video folder in VideoActivity, but only from the interstitial's dismissal
    // callback, so the folder opens after the ad closes.
    @Override
    public void openVideoFolder(final VideoFolderinfo folderinfo, final int position) {
        try {
            if (ThemeUtils.isActivityAlive(this)) {
                InterstitialAdEventCallback openVideoFolderCallback = new InterstitialAdEventCallback() {
                    // Re-checks that the activity is alive because it runs after the ad closes,
                    // when the activity may already be finishing.
                    private void openFolderAfterAd(VideoFolderinfo folderinfo, int position) {
                        GameThemeUtils.isInterstitialShowing = false;
                        if(ThemeUtils.isActivityAlive(BaseActivity.this)) {
                            Intent intent = new Intent(BaseActivity.this, VideoActivity.class);
                            intent.putExtra("Path", folderinfo.folderPath);
                            intent.putExtra("Title", folderinfo.folderName);
                            // Stores the tapped position on whichever host fragment is showing, so
                            // that fragment can use it when VideoActivity returns with request
                            // code 2001.
                            Fragment fragment = getCurrentFragment();
                            if (fragment instanceof VideoFolderFragment) {
                                ((VideoFolderFragment) fragment).clickedPosition = position;
                            } else if (fragment instanceof DashboardFragment) {
                                ((DashboardFragment) fragment).setClickedPosition(position);
                            }
                            // The folder name is compared ignoring case, so a folder named
                            // ".Statuses" also opens in statuses mode.
                            if (!TextUtils.isEmpty(folderinfo.folderName) && folderinfo.folderName.equalsIgnoreCase(".statuses")) {
                                intent.putExtra("coming_from", "COMING_FROM_STATUSES");
                            }
                            intent.putExtra("bucket_id", folderinfo.bucket_id);
                            startActivityForResult(intent, 2001);
                            FirebaseAnalyticsUtils.logEventIfOnline(BaseActivity.this, "folder_item_clicked", "position", "" + position);
                            FirebaseAnalyticsUtils.logHpEvent(BaseActivity.this, "folder_item");
                            FBTrackerKt.trackEvent(ThemeAppContextImpl.Companion.getAppContext(),"folder_item",null);
                            overridePendingTransition(com.ixrovel.themelibrary.R.anim.scale_to_center, com.ixrovel.themelibrary.R.anim.push_down_out);
                        }
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        AdEventCallback.super.onAdDismissedFullScreenContent();
                        runOnUiThread(() -> openFolderAfterAd(folderinfo, position));
                    }
                };
                // The callback is handed to the loaded-interstitial helper with the "folder"
                // label; any navigation happens inside openFolderAfterAd.
                showLoadedEntryInterstitial(openVideoFolderCallback, true, "folder");
            }
        } catch (ActivityNotFoundException ane) {
            MyLogsKt.logException(new Throwable("Issue in opening Video Activity", ane));
        }
    }

    // Shows a long "permission required" toast when storage permission is missing; otherwise it
    // loads private video storage.
    public void requestPermissionsCheck() {


        if (!ThemeUtils.hasStoragePermission(this)) {
            // The toast is skipped if the activity is finishing, so no toast is built from a dead
            // context.
            if (ThemeUtils.isActivityAlive(this))
                Toasty.success(this, getString(com.ixrovel.themelibrary.R.string.permission_required), Toast.LENGTH_LONG).show();
        } else {
            loadPrivateVideoStorage();
        }
    }


    // Replaces whatever is in the shared container with the given fragment under its tag.
    @Override
    public void replaceFragment(Fragment fragment, String tag) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(com.ixrovel.music.videoplayer.R.id.container, fragment, tag);
        // The transaction is added to the back stack under the same tag, so Back returns to the
        // previous fragment.
        fragmentTransaction.addToBackStack(tag);
        // Allowing state loss lets the commit go through even after onSaveInstanceState, instead
        // of throwing an IllegalStateException.
        fragmentTransaction.commitAllowingStateLoss();
    }


    // The notification permission is requested at most once per shown entry ad, because the flag
    // is cleared afterwards.
    @Override
    public void clearPendingRefresh() {
        if (entryAdShown) {
            requestNotificationPermission();
        }
        entryAdShown = false;
    }

    @Override
    public void hideMiniPlayer() {
        // The null check covers calls made before the mini player views are bound.
        if (miniPlayerContainer != null) {
            miniPlayerContainer.setVisibility(View.GONE);
        }
    }

    // Handles a queue loaded from storage in one of three ways: it plays the queue if it was
    // already restored, previews it in the mini player otherwise, or hides the banner when no
    // queue or song list exists.
    @Override
    public void onNowPlayingQueue(NowPlayingQueueModel nowPlayingQueueModel) {
        nowPlayingQueue = nowPlayingQueueModel;
        if (hasRestored) {
            // Queue already restored: play it directly
            if (nowPlayingQueueModel != null && nowPlayingQueueModel.songList != null) {
                // Only a positive saved position is used; for example, position 4 starts at song
                // index 4, while 0 or a negative value starts at the first song.
                if (nowPlayingQueueModel.position > 0) {
                    MusicUtils.playAll(this, nowPlayingQueue.songList, (int) nowPlayingQueue.position);
                } else {
                    MusicUtils.playAll(this, nowPlayingQueue.songList, 0);
                }
            }
            updateNowPlayingBar();
            // Reports the service as changed so listeners refresh their playing state after
            // playAll.
            onServiceStateChanged(true);
        } else if (nowPlayingQueueModel != null && nowPlayingQueueModel.songList != null) {
            // Only a non-empty saved song name replaces the title; otherwise the title keeps its
            // current text.
            if (!TextUtils.isEmpty(nowPlayingQueueModel.songName)) {
                if (titleView != null) {
                    titleView.setText(nowPlayingQueue.songName);
                }
            }
            if (!TextUtils.isEmpty(nowPlayingQueueModel.queueId + "")) {
                // Album art is loaded by queueId into albumArtView2 through the shared cache,
                // without starting playback.
                MusicUtils.Companion.loadAlbumArt(this, albumArtView2, nowPlayingQueueModel.queueId, albumArtCache);
            }
            updatePlayerBar();
            // Previewing the queue still checks the cast and playback services, so the bar
            // reflects any session already running.
            checkCastAndServices();
        } else {
            hideBanner();
        }
    }
}
