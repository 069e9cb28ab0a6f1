/*
 * Runs the app's main screen. It routes side-drawer and bottom-navigation taps to screens, swaps
 * fragments into the shared container and ties lifecycle callbacks to the playback service, a
 * broadcast receiver, cast state and ads. Most drawer taps first close the drawer and then run
 * their action through runAfterDelay. Some screens open only from an interstitial callback, which
 * resets the shared GameThemeUtils.isInterstitialShowing flag and continues on the UI thread.
 * onStart registers the receiver and binds the background-play service and onStop undoes both.
 * onServiceConnected publishes the playback service through MusicUtils.sService for other code to
 * use.
 */
package com.ixrovel.music.hamburger;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import com.example.common_player.BackgroundPlayServiceListener;
import com.example.common_player.backgroundservice.CommonBackgroundPlayService;
import com.example.common_player.listener.VideoTupleVisibilityListener;
import com.example.game_lib.GameThemeUtils;
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError;
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAdEventCallback;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.velvodor.fenster.activity.MyApplication;
import com.velvodor.fenster.exoplayer.RecyclerViewItemClickListener;
import com.velvodor.fenster.pipad.PipAd;
import com.ixrovel.asynctask.FetchSavedNowPlayingModel;
import com.ixrovel.intrface.RecyclerItemListener;
import com.ixrovel.music.CloseDrawerListener;
import com.ixrovel.music.DashboardFragment;
import com.ixrovel.music.MediaPlaybackService;
import com.ixrovel.music.MusicUtils;
import com.ixrovel.music.OnMyActivityFragmentInteractionListener;
import com.ixrovel.music.constant.Constants;
import com.ixrovel.music.dialog.DialogUtils;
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
import com.ixrovel.music.myactivity.MyActivity2k25Fragment;
import com.ixrovel.music.myactivity.MyActivityFragment;
import com.ixrovel.music.paid.OnPurchasedNotifyListener;
import com.ixrovel.music.videoplayer.R;
import com.ixrovel.music.ytube.YouTubeTabFragment;
import com.ixrovel.music.ytube.homepage.YouTubeHomePageFragment;
import com.ixrovel.photosgallery.FileFromBitmap;
import com.ixrovel.photosgallery.fragments.AlbumFragment;
import com.ixrovel.photosgallery.photo.PhotoListFragment;
import com.ixrovel.smartplaylist.SmartPlaylistHost;
import com.ixrovel.themelibrary.AdLoadedDataHolder;
import com.ixrovel.themelibrary.AllowFolderFragment;
import com.ixrovel.themelibrary.AppOpenEvent;
import com.ixrovel.themelibrary.BannerAdListener;
import com.ixrovel.themelibrary.BaseActivityParent;
import com.ixrovel.themelibrary.BaseActivityParentCastListener;
import com.ixrovel.themelibrary.BroadcastUtils;
import com.ixrovel.themelibrary.CoroutineThread;
import com.ixrovel.themelibrary.DelayUtils;
import com.ixrovel.themelibrary.FirebaseAnalyticsUtils;
import com.ixrovel.themelibrary.GameBannerDisableTimeData;
import com.ixrovel.themelibrary.MusicTransitionInterstitialSingletone;
import com.ixrovel.themelibrary.MyLogsKt;
import com.ixrovel.themelibrary.RateusListener;
import com.ixrovel.themelibrary.ThemeUtils;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements the listener interfaces of many fragments and helpers, so those components call back
 * into this activity to navigate, show ads or report playback and purchase changes.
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
        EasyPermissions.PermissionCallbacks, ServiceConnection,
        RateusListener, FetchSavedNowPlayingModel, AllowFolderFragment.OnAllowPermissionFragmentInteractionListener,
        MyActivityFragment.OnMyActivityFragmentInteractionListener,
        RecyclerViewItemClickListener, RecyclerItemListener, BannerAdListener,
        OnPurchasedNotifyListener, PhotoListFragment.OnHiddenFragmentInteractionListener, YouTubeHomePageFragment.OnFragmentInteractionListener,
        VideoFolderFragment.EntryInterstitialAdListener, CloseDrawerListener, BackgroundPlayServiceListener, VideoTupleVisibilityListener, OnMyActivityFragmentInteractionListener, BaseActivityParentCastListener, MeScreenNewFragment.OnProfileFragmentInteractionListener
        , CloseMusicListener, LazyInAppUpdate.UpdatePreferenceListener, FileFromBitmap.PhotoCaptureListener, PlayerInterstitialCommand, SmartPlaylistHost {


    // Read in onResume through getCheckedItemId to decide whether a pending music-section reopen
    // applies.
    private BottomNavigationView bottomNavigationView;
    private int currentSection = 0;
    // Acts as the bound marker for onStop: unbindService runs only while this is non-null, and it
    // is cleared right after so a second onStop does not unbind again.
    CommonBackgroundPlayService backgroundPlayService;
    boolean isBackgroundPlayActive = false;

    private TextView titleView;
    private TextView subtitleView;
    private ImageView albumArtView2;
    private AppCompatImageButton menuButton;
    private SlidePlayerFragment slidePlayerFragment;
    // onVisibilityChange copies any visibility it is given straight onto this container; while it
    // is null those changes are dropped.
    private LinearLayout miniPlayerContainer;

    // The binder must be a MediaPlaybackService.MyBinder, or the cast throws ClassCastException.
    // The service always goes into the static MusicUtils.sService, but the queue restore runs only
    // while hasRestored is set.
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        MediaPlaybackService mMediaPlaybackService = ((MediaPlaybackService.MyBinder) service).getService();
        MusicUtils.sService = mMediaPlaybackService;
        if (hasRestored) {
            // The flag is cleared before restoring, so a later reconnect does not restore the
            // queue a second time.
            hasRestored = false;
            // Restores the service's own queue at its current position, then refreshes the
            // now-playing bar and reports the service as active.
            MusicUtils.restoreQueue(this, mMediaPlaybackService.getQueue(), MusicUtils.sService.getQueuePosition());
            updateNowPlayingBar();
            onServiceStateChanged(true);
        }
    }


    // Losing the service connection only hides the banner; MusicUtils.sService keeps the last
    // service reference.
    @Override
    public void onServiceDisconnected(ComponentName name) {
        hideBanner();
    }

    protected Toolbar toolbar;
    protected NavigationView navigationView;
    // -1 means no tab has been picked yet; getSelectedTab returns the value as is, so callers must
    // handle -1.
    public int selectedIndex = -1;
    // Filled on first use by openVideoFolder with the external storage root and reused by later
    // calls.
    private String currentFolderPath;
    private RotateAnimation rotateAnimation;
    private boolean isResumed;
    boolean allowHiddenFolders;
    YouTubeTabFragment youTubeTabFragment;
    ActionBarDrawerToggle drawerToggle;
    private boolean actionEnabled;
    // Read each time the options menu is prepared, so changing it takes effect only after the menu
    // is invalidated.
    private boolean hideThreeDot;
    public String currentTag = "";
    // Starts false and is consumed and reset in onServiceConnected.
    private boolean hasRestored = false;
    // Chooses which Me screen showMeScreen opens: openMeScreen when true, showMyActivityFragment
    // when false.
    private boolean showDashboard;
    private boolean canShowAds = true;
    private boolean isAdShown = false;
    LinearLayout bottomContainer;
    private boolean avatarPending;
    // Both are checked for null in onStart and onStop, so a null value skips binding or
    // registering without failing.
    private final ServiceConnection serviceConnection;
    private final BroadcastReceiver headsetReceiver;

    @Override
    public void onRemoveItemFromVideoList() {}

    // Syncing after the restored state is applied keeps the drawer toggle icon in step with
    // whether the drawer is open; the toggle may not exist yet, hence the null check.
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (drawerToggle != null) {
            drawerToggle.syncState();
        }
    }

    public int getSelectedTab() {
        return selectedIndex;
    }

    // Serves both the drawer and the bottom bar. Returning true marks the tapped item as selected;
    // false leaves the current selection unchanged. The theme, downloader and online-video items
    // return false, while unknown ids fall through and return true.
    @Override
    public boolean onNavigationItemSelected(final MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.widgets) {
            closeDrawer2();
            runAfterDelay(this::openWidget);
        } else if (id == R.id.cleaner) {
            closeDrawer2();
            runAfterDelay(this::startCleanMaster);
        } else if (id == R.id.online_videos) {
            closeDrawer2();
            runAfterDelay(this::openTrendingVideos);
        } else if (id == R.id.filter_duplicate) {
            closeDrawer2();
            runAfterDelay(this::openFilterDuplicate);
        } else if (id == R.id.playlists) {
            closeDrawer2();
            runAfterDelay(this::onFilterDuplicateClicked);
            FirebaseAnalyticsUtils.logSideMenuEvent(this, "playlist");
        } else if (id == R.id.nav_video_downloader) {
            closeDrawer2();
            runAfterDelay(this::openVideoDownloader);
        } else if (id == R.id.video_hider) {
            closeDrawer2();
            runAfterDelay(this::openVideoHider);
        } else if (id == R.id.music_library) {
            // Music items switch screens at once without closing the drawer or waiting on a delay.
            openMusicLibrary();
            FirebaseAnalyticsUtils.logSideMenuEvent(this, "music_folder");
        } else if (id == R.id.action_music) {
            openMusicTab();
            FirebaseAnalyticsUtils.logClickEvent(this, "btm_music");
        } else if (id == R.id.network_system) {
            closeDrawer2();
            runAfterDelay(this::openNetworkStream2);
        } else if (id == R.id.vp_theme) {
            closeDrawer2();
            // The theme dialog opens only from the dismiss callback, which posts to the UI thread
            // before touching views. The false flag and "theme" tag are passed through to
            // showLoadedEntryInterstitial as they stand.
            showLoadedEntryInterstitial(new InterstitialAdEventCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    InterstitialAdEventCallback.super.onAdDismissedFullScreenContent();
                    GameThemeUtils.isInterstitialShowing = false;
                    // Refers to the anonymous callback's own private showThemeDialog, which passes
                    // the activity as BaseActivity.this.
                    runOnUiThread(this::showThemeDialog);
                    FirebaseAnalyticsUtils.logEvent(BaseActivity.this, "BTN_Theme", "Coming_From", "Side_Menu");
                    FirebaseAnalyticsUtils.logSideMenuEvent(BaseActivity.this, "theme");
                }

                private void showThemeDialog() {
                    DialogUtils.showThemeDialog(BaseActivity.this);
                }
            }, false, "theme");
            // Returning false keeps the theme entry from staying checked in the drawer.
            return false;
        } else if (id == R.id.vp_Language) {
            closeDrawer2();
            runAfterDelay(this::openLanguageSettings);
        } else if (id == R.id.vp_share_application) {
            closeDrawer2();
            runAfterDelay(this::shareApp);
        } else if (id == R.id.vp_legal_policy) {
            closeDrawer2();
            runAfterDelay(this::openLegalPolicy);
        } else if (id == R.id.vp_setting) {
            closeDrawer2();
            runAfterDelay(this::openSettings2);
        } else if (id == R.id.action_video_folders) {
            // Unchecks the music library entry so the drawer no longer shows music as the current
            // screen when videos are picked.
            if (navigationView != null && navigationView.getMenu() != null) {
                navigationView.getMenu().findItem(R.id.music_library).setChecked(false);
                bottomContainer.setBackground(null);
            }
            updateBackgroundPlayer();
            // Section index 2 is the video section; openVideoFolder records the same index through
            // setSelectedSection(2).
            handleDrawerSelection(2);
            com.ixrovel.music.utils.FirebaseAnalyticsUtils.sendEvent(getApplicationContext(), "FAV_FEATURE", "VIDEOS");
            FirebaseAnalyticsUtils.logClickEvent(this, "btm_home");
        } else if (id == R.id.action_photos) {
            if (navigationView != null && navigationView.getMenu() != null) {
                navigationView.getMenu().findItem(R.id.music_library).setChecked(false);
            }

            // Both the dismiss path and the failed-to-show path end in openMeTab, so the Me screen
            // opens whether or not the ad appears. Only the dismiss path goes through
            // runOnUiThread.
            showLoadedEntryInterstitial(new InterstitialAdEventCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    InterstitialAdEventCallback.super.onAdDismissedFullScreenContent();
                    GameThemeUtils.isInterstitialShowing = false;
                    runOnUiThread(this::dismissAndOpenMe);
                }

                @Override
                public void onAdFailedToShowFullScreenContent(FullScreenContentError adError) {
                    InterstitialAdEventCallback.super.onAdFailedToShowFullScreenContent(adError);
                    openMeTab();
                }

                private void dismissAndOpenMe() {
                    openMeTab();
                }

                private void openMeTab() {
                    if (navigationView != null && navigationView.getMenu() != null) {
                        navigationView.getMenu().findItem(R.id.music_library).setChecked(false);
                    }
                    showMeScreen();
                    FirebaseAnalyticsUtils.logClickEvent(BaseActivity.this, "btm_me");
                }
            }, true, "btm_me");
            // Logged right at the tap, separately from the log in openMeTab that runs when the
            // screen actually opens.
            FirebaseAnalyticsUtils.logClickEvent(this, "btm_me");
        } else if (id == R.id.action_downloader) {
            // Downloader and online videos use sections 4 and 5 and return false, so the bottom
            // bar keeps its previous highlight.
            handleDrawerSelection(4);
            FirebaseAnalyticsUtils.logClickEvent(this, "btm_sites");
            com.ixrovel.music.utils.FirebaseAnalyticsUtils.sendEvent(getApplicationContext(), "FAV_FEATURE", "DOWNLOADER");
            return false;
        } else if (id == R.id.action_online_videos) {
            FirebaseAnalyticsUtils.logClickEvent(this, "btm_online_videos");
            handleDrawerSelection(5);
            return false;
        }
        return true;
    }

    // Both the premium and three-dot items open the same home bottom sheet, with the activity
    // passed as the context and as both listeners; every other item goes to the parent.
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id != R.id.premium && id != R.id.three_dot) {
            return super.onOptionsItemSelected(item);
        }
        com.ixrovel.music.utils.Utils.showHomeMenuBottomSheet(this, this, this);
        FirebaseAnalyticsUtils.logClickEvent(this, "home_three_dot");
        FirebaseAnalyticsUtils.logEvent(this, "HomePageThreeDotBottomSheet", "HomePageThreeDotBottomSheet", "HomePageThreeDotBottomSheet");
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The item may be missing from the inflated menu, so each branch checks for null before
        // setting its visibility.
        MenuItem threeDotItem = menu.findItem(R.id.three_dot);
        if (hideThreeDot) {
            if (threeDotItem != null) {
                threeDotItem.setVisible(false);
            }
        } else if (threeDotItem != null) {
            threeDotItem.setVisible(true);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    // The activity passes the result on to whichever fragment is current, so that fragment can
    // react to permissions it asked for.
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Fragment currentFragment = getCurrentFragment();
        if (currentFragment != null) {
            currentFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        // Permission denied with "don't ask again": point the user to the settings
        if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED
                && !ActivityCompat.shouldShowRequestPermissionRationale(this, ThemeUtils.getStoragePermission())) {
            com.ixrovel.themelibrary.UtilsKt.safeCall(() -> setDoNotAskAgain());
        }
    }

    // Any EasyPermissions grant, whatever its request code, starts the deferred setup.
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        startDeferredInit();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {}

    // Everything except handleMusicCast sits in the try, so a failure while registering, binding
    // or reading cast state is only logged under "castdata" and the cast handling still runs.
    @Override
    protected void onStart() {
        try {
            super.onStart();
            if (headsetReceiver != null) {
                IntentFilter iF = new IntentFilter();
                iF.addAction("com.android.music.playstatechanged");
                iF.addAction("com.android.music.metachanged");
                // Listens for the play-state and metadata change actions; onStop unregisters the
                // same receiver.
                BroadcastUtils.Companion.registerReceiver(this, headsetReceiver, new IntentFilter(iF));
            }
            /*bind service*/
            bindService(new Intent(this, CommonBackgroundPlayService.class), serviceConnection, BIND_ADJUST_WITH_ACTIVITY);
            handlePendingTabRefresh();
            // When no player is active and no cast session is connected, the cast state is
            // refreshed after 2000 ms; otherwise the mini controller is set up at once.
            if (GameThemeUtils.activePlayerCount <= 0 && !ThemeUtils.isCastConnected) {
                new DelayUtils() {
                    @Override
                    public void onDelayFinished() {
                        BaseActivity.refreshCastState(BaseActivity.this);
                    }
                }.startDelay(2000L);
            } else {
                setupCastMiniController();
            }
        } catch (Exception e) {
            Log.d("castdata", "onStartbas: " + e.getMessage());
        }
        handleMusicCast();
    }

    // super.onResume runs last, after the receiver, promo, music-tab, banner and premium work.
    // Each step sits in a try that swallows errors, so the parent call is always reached.
    @Override
    protected void onResume() {
        updateScreenOffReceiver();
        showPromoIfEligible();
        try {

            int selectedMenuItemView = getCheckedItemId(bottomNavigationView);

            // The static flag is cleared only when the bottom bar's checked item is the music tab,
            // so for any other tab it stays set for a later resume.
            if (Constants.openMusicOnResume && selectedMenuItemView > 0) {
                if (selectedMenuItemView == R.id.action_music) {
                    openMusicSection();
                    Constants.openMusicOnResume = false;
                }
            }

            if (isPlaybackActive()) {
                updateNowPlayingBar();

            } else {
                hideBanner();
            }
            // The snapshot detects a change in premium status. Example: false before and true now
            // runs the whole block below, while true before and true now only clears the cached
            // ads again.
            boolean wasPremium = this.isPremium;
            this.isPremium = ThemeUtils.isPremiumUser(this.getApplicationContext());
            // Premium users get no ads: drop the cached ones
            if (this.isPremium) {
                AdLoadedDataHolder.setAd(null);
                // Called with null alongside the other ad-cache resets whenever the user is
                // premium.
                MyApplication.l(null);
                MusicTransitionInterstitialSingletone.getInstance().setInterstitialAd(null);
            }

            if (this.isPremium && !wasPremium) {
                hideAd();
                try {
                    // Invalidating makes onPrepareOptionsMenu run again so the menu reflects the
                    // new status.
                    invalidateOptionsMenu();
                } catch (Exception e) {
                }
                if (navigationView != null) {
                    // Header 0 is assumed to contain the rocks_logo view, which is swapped for the
                    // plain logo.
                    View navHeader = navigationView.getHeaderView(0);
                    ImageView customImage = navHeader.findViewById(R.id.rocks_logo);
                    customImage.setImageResource(R.drawable.rocks_logo);
                }
                try {
                    // Only the two fragment types that show premium content are told to refresh;
                    // errors from them are swallowed.
                    if (getCurrentFragment() instanceof VideoFolderFragment) {
                        ((VideoFolderFragment) getCurrentFragment()).refreshPremiumState();
                    } else if (getCurrentFragment() instanceof MyActivity2k25Fragment) {
                        ((MyActivity2k25Fragment) getCurrentFragment()).refreshPremiumSection();
                    }
                } catch (Throwable th) {
                }
            }

        } catch (Exception e) {
        }
        super.onResume();
    }

    @Override
    protected void onStop() {
        // Matches the registration in onStart so the receiver is not leaked while the activity is
        // stopped.
        if (headsetReceiver != null) {
            unregisterReceiver(headsetReceiver);
        }
        if (serviceConnection != null && backgroundPlayService != null) {
            unbindService(serviceConnection);
            backgroundPlayService = null;
        }

        // Loads the banner-disable data off the main thread and applies it in onPostExecute. The
        // field carries the loaded value between the two steps, and the task is tied to this
        // activity's lifecycle.
        new CoroutineThread() {
            GameBannerDisableTimeData gameBannerDisableTimeData;

            @Override
            public void doInBackground() {
                gameBannerDisableTimeData = GameBannerDisableTimeData.Companion.load(BaseActivity.this);
            }

            @Override
            public void onPostExecute() {
                gameBannerDisableTimeData.apply(BaseActivity.this);
            }
        }.executeForActivityLifeCycle(this);

        super.onStop();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestart() {
        // Runs when the activity returns from the stopped state, before onStart binds the service
        // again.
        super.onRestart();
        updateBackgroundPlayer();
    }

    @Override
    public void onVisibilityChange(int newVisibility) {
        if (miniPlayerContainer != null) {
            miniPlayerContainer.setVisibility(newVisibility);
        }
    }

    // Waits 1000 ms after resume before the app-open event checks whether it should show.
    @Override
    protected void onPostResume() {
        super.onPostResume();
        new DelayUtils() {
            @Override
            public void onDelayFinished() {
                AppOpenEvent.Companion.showIfNeeded(BaseActivity.this);
            }
        }.startDelay(1000L);
    }

    // Does nothing when either Me fragment is already current, so repeated taps do not rebuild the
    // screen; any throwable is swallowed.
    public void showMeScreen() {
        try {
            Fragment fragment = getCurrentFragment();
            if (!(fragment instanceof MeScreenNewFragment) && !(fragment instanceof MyActivity2k25Fragment)) {
                if (showDashboard) {
                    openMeScreen();
                } else {
                    showMyActivityFragment();
                }
                FirebaseAnalyticsUtils.logEvent(this, "Sidemenu_Me", "Sidemenu_Me", "Sidemenu_Me");
            }
        } catch (Throwable th) {}
    }

    // When a VideoFolderFragment is current it is removed and the dashboard is flagged as its
    // replacement. The dashboard is always put in folder mode under the tag "Folder", the same tag
    // openVideoFolder uses.
    @Override
    public void openDashboardFolder() {
        try {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            DashboardFragment fragment = new DashboardFragment();
            if (getCurrentFragment() instanceof VideoFolderFragment) {
                transaction.remove(getCurrentFragment());
                fragment.setReplacedFolder(true);
            }
            fragment.setFolderMode(true);
            transaction.replace(R.id.container, fragment, "Folder");
            // Allowing state loss lets the swap happen even after state was saved, but then the
            // change is not restored with the activity.
            transaction.commitAllowingStateLoss();
            if (getSupportActionBar() != null) getSupportActionBar().setTitle(com.ixrovel.themelibrary.R.string.video_folder);
        } catch (Exception e) {
            MyLogsKt.logException(new Throwable("FOLDER SCREEN EXC", e));
        }
    }

    // Opens the folder list at the last used path, or at the storage root on first use, with the
    // dashboard turned off, and records section 2 as the current one.
    @Override
    public void openVideoFolder() {
        try {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (TextUtils.isEmpty(currentFolderPath)) {
                currentFolderPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            }
            VideoFolderFragment fragment = VideoFolderFragment.newInstance(1, currentFolderPath, true, false, allowHiddenFolders);
            fragment.setDashboardEnabled(false);
            transaction.replace(R.id.container, fragment, "Folder");
            transaction.commitAllowingStateLoss();
            if (getSupportActionBar() != null) getSupportActionBar().setTitle(com.ixrovel.themelibrary.R.string.video_folder);
            setSelectedSection(2);
        } catch (Exception e) {
            MyLogsKt.logException(new Throwable("FOLDER SCREEN EXC", e));
        }
    }

    // Starts RecentAddActivity with request code 2000 only after the interstitial is dismissed;
    // the shared interstitial flag is reset just before it starts.
    @Override
    public void openAllVideos() {
        Log.d("entry_tag", "openAllVideos: ");
        showLoadedEntryInterstitial(new InterstitialAdEventCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                InterstitialAdEventCallback.super.onAdDismissedFullScreenContent();
                runOnUiThread(this::openRecentVideos);
            }

            private void openRecentVideos() {
                GameThemeUtils.isInterstitialShowing = false;
                startActivityForResult(new Intent(BaseActivity.this, RecentAddActivity.class), 2000);
            }
        }, true, "all_videos");
    }

    @Override
    public void showToolbar() {
        if (toolbar != null) toolbar.setVisibility(View.VISIBLE);
    }

    // When no YouTube tab fragment exists the call does nothing and the callback is never invoked.
    @Override
    public void showTrendingInterstitialAd(InterstitialAdEventCallback callback) {
        if (youTubeTabFragment != null) {
            youTubeTabFragment.showTrendingInterstitialAd(callback);
        }

    }

    // Runs the parent's container handling first, then schedules the drawer setup.
    @Override
    public void setContainerVisibility() {
        super.setContainerVisibility();
        scheduleDrawerSetup();
    }





}
