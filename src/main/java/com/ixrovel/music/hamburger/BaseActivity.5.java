/*
 * Hosts the main screen: a drawer and a bottom navigation bar that send taps to content sections,
 * plus the glue for ads, the mini player and background playback. handleDrawerSelection is the
 * hub. It sets the bottom bar's visibility and highlight, saves the chosen tab in AppPrefrences,
 * clears the back stack where a section must become the root, and then defers the real screen
 * switch with DelayUtils while the drawer closes. configureDrawerToggle reads a remote flag once;
 * when the hamburger is turned off, it locks the drawer and turns the toolbar's navigation icon
 * into a logo button. Two CoroutineThread tasks look up the player config and check which services
 * are running off the main thread, then apply the result on it, bound to this activity's
 * lifecycle.
 */
package com.ixrovel.music.hamburger;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import com.example.common_player.BackgroundPlayServiceListener;
import com.example.common_player.CommonPlayerConfig;
import com.example.common_player.activity.CommonPlayerMainActivity;
import com.example.common_player.backgroundservice.CommonBackgroundPlayService;
import com.example.common_player.listener.VideoTupleVisibilityListener;
import com.example.game_lib.GameThemeUtils;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError;
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAdEventCallback;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.velvodor.fenster.cromecast.CastQueueHolder;
import com.velvodor.fenster.exoplayer.RecyclerViewItemClickListener;
import com.velvodor.fenster.pipad.PipAd;
import com.ixrovel.asynctask.FetchSavedNowPlayingModel;
import com.ixrovel.intrface.RecyclerItemListener;
import com.ixrovel.music.CloseDrawerListener;
import com.ixrovel.music.DashboardFragment;
import com.ixrovel.music.MediaPlaybackService;
import com.ixrovel.music.OnMyActivityFragmentInteractionListener;
import com.ixrovel.music.dialog.DialogUtils;
import com.ixrovel.music.dialog.ShowRestorePurchaseDialogKt;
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
import com.ixrovel.music.videoplayer.AppPrefrences;
import com.ixrovel.music.videoplayer.VpUtils;
import com.ixrovel.music.ytube.homepage.YouTubeHomePageFragment;
import com.ixrovel.photosgallery.FileFromBitmap;
import com.ixrovel.photosgallery.fragments.AlbumFragment;
import com.ixrovel.photosgallery.photo.PhotoListFragment;
import com.ixrovel.smartplaylist.SmartPlaylistHost;
import com.ixrovel.themelibrary.AllowFolderFragment;
import com.ixrovel.themelibrary.BannerAdListener;
import com.ixrovel.themelibrary.BaseActivityParent;
import com.ixrovel.themelibrary.BaseActivityParentCastListener;
import com.ixrovel.themelibrary.CoroutineThread;
import com.ixrovel.themelibrary.DelayUtils;
import com.ixrovel.themelibrary.FirebaseAnalyticsUtils;
import com.ixrovel.themelibrary.RateusListener;
import com.ixrovel.themelibrary.RemotConfigUtils;
import com.ixrovel.themelibrary.ThemeAppContextImpl;
import com.ixrovel.themelibrary.ThemeUtils;
import com.ixrovel.themelibrary.ui.AppProgressDialog;
import com.simplemobiletools.filemanager.pro.filterduplicate.FilterDuplicateHomeScreen;
import ralsalix.loremar.lmvideodownloader.mediastorage.MediaStorage;
import ralsalix.loremar.lmvideodownloader.utils.Utils;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements the callback interfaces of the fragments and helpers it hosts, so all of them report
 * back to this single activity instead of to each other.
 */
public class BaseActivity extends BaseActivityParent implements PipAd.SharedBannerHost,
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
        EasyPermissions.PermissionCallbacks,
        ServiceConnection, RateusListener, FetchSavedNowPlayingModel, AllowFolderFragment.OnAllowPermissionFragmentInteractionListener,
        MyActivityFragment.OnMyActivityFragmentInteractionListener, RecyclerViewItemClickListener, RecyclerItemListener,
        BannerAdListener,OnPurchasedNotifyListener,
        PhotoListFragment.OnHiddenFragmentInteractionListener,
        YouTubeHomePageFragment.OnFragmentInteractionListener,VideoFolderFragment.EntryInterstitialAdListener, CloseDrawerListener,
        BackgroundPlayServiceListener,VideoTupleVisibilityListener,OnMyActivityFragmentInteractionListener,
        BaseActivityParentCastListener,MeScreenNewFragment.OnProfileFragmentInteractionListener,CloseMusicListener, LazyInAppUpdate.UpdatePreferenceListener,FileFromBitmap.PhotoCaptureListener, PlayerInterstitialCommand, SmartPlaylistHost {

    // Background player used when opening the full player from the mini bar; it may be null, and
    // openPlayerFromMiniPlayer then falls back to the service's own singleton.
    CommonBackgroundPlayService backgroundPlayService;
    TextView notificationBadge;
    String currentFragmentTag;
    protected Toolbar toolbar;

    ActionBarDrawerToggle drawerToggle;
    private AppCompatImageButton menuButton;
    private TextView titleView;
    private TextView subtitleView;
    private ImageView albumArtView;
    private SlidePlayerFragment slidePlayerFragment;
    private RotateAnimation rotateAnimation;

    private boolean isResumed;

    DrawerLayout drawerLayout;
    private BottomNavigationView bottomNavigationView;
    public int selectedIndex = -1;
    public String currentTag = "";
    // Subtracted from the shiftable ids in handleDrawerSelection; while it stays 0, each of those
    // branches matches its literal id.
    private int menuOffset = 0;
    // The section id handleDrawerSelection compares against, so that picking the section already
    // on screen does not open it again.
    private int currentSection = 0;
    private Boolean pendingState = Boolean.FALSE;
    // Guards the downloader branch: while it is true, repeated taps on item 4 do not schedule
    // openDownloader again.
    private boolean isDownloaderOpen = false;
    int launchCount = 0;
    private boolean isFirstLaunch = true;

    // Items from 0 and from 5 on are shifted by menuOffset.
    private void handleDrawerSelection(int selectedMenuID) {

        // Re-selecting the current section only closes the drawer. Section 2 is the exception: it
        // short-circuits only when the container already shows VideoFolderFragment or
        // DashboardFragment, so tapping it from any other screen falls through and reopens the
        // folders.
        if(selectedMenuID==currentSection && (selectedMenuID!=2 ||
                (getCurrentFragment()!=null && (getCurrentFragment() instanceof VideoFolderFragment || getCurrentFragment() instanceof DashboardFragment)))) {
            ((DrawerLayout) findViewById(com.ixrovel.music.videoplayer.R.id.drawer_layout)).closeDrawer(GravityCompat.START);
            return;
        }
        // The fragment in the container decides the bottom bar: the full-screen
        // SlidePlayerFragment keeps it hidden, while any other screen gets the bar and its
        // on-screen ad back.
        Fragment fragment = getSupportFragmentManager().findFragmentById(com.ixrovel.music.videoplayer.R.id.container);
        if (fragment instanceof SlidePlayerFragment) {
            hideBottomNavigation();
        } else {
            showBottomNavigation();
            visibleAdOnScreen();
        }
        // The branches form one if-else chain, so the first match wins; an id that menuOffset
        // shifts onto 1 to 4 is taken by these fixed branches. Most branches only schedule their
        // work with a 300 delay, so the closeDrawer call at the end of this method starts before
        // the new screen opens.
        if (selectedMenuID == 1) {
            new DelayUtils(){
                @Override
                public void execute() {
                    BaseActivity.openHomeSection(BaseActivity.this);
                }
            }.schedule(BaseActivity.this,300L);
        } else if (selectedMenuID == 2) {
            // Video folders open at once rather than after the delay. The back stack is cleared
            // first so the folder screen becomes the root, and tab 2 is saved so the bottom bar
            // can restore it.
            clearBackStack();
            AppPrefrences.putInt(this, "SELECTED_BOTTOM_NAV", 2);
            setCheckedNavItem(com.ixrovel.music.videoplayer.R.id.action_video_folders);
            FirebaseAnalyticsUtils.sendEventWithParam(getApplicationContext(), "BTN_Sidemenu_VideoFolders",
                    "BTN_Sidemenu_VideoFolders", "BTN_Sidemenu_VideoFolders");
            openFolderFromMenu();

        } else if (selectedMenuID == 3) {
            // All-videos shares the video-folders tab highlight but, unlike item 2, does not save
            // anything to SELECTED_BOTTOM_NAV.
            setCheckedNavItem(com.ixrovel.music.videoplayer.R.id.action_video_folders);
            clearBackStack();
            new DelayUtils(){
                @Override
                public void execute() {
                    // The video screen opens only after the entry interstitial is dismissed or
                    // fails to show, so both callback paths end in openVideos.
                    BaseActivity.this.showLoadedEntryInterstitial(new InterstitialAdEventCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // On dismissal the shared isAdShowing flag is cleared first, then
                            // openVideos is posted to the UI thread, where fragment transactions
                            // must run.
                            InterstitialAdEventCallback.super.onAdDismissedFullScreenContent();
                            GameThemeUtils.isAdShowing = false;
                            runOnUiThread(this::onDismissed);
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(@NonNull FullScreenContentError fullScreenContentError) {
                            InterstitialAdEventCallback.super.onAdFailedToShowFullScreenContent(fullScreenContentError);
                            openVideos();
                        }

                        private void onDismissed() {
                            openVideos();
                        }

                        // Shared by both ad outcomes: it switches to the all-videos screen, logs
                        // the side-menu event, and then opens the video section.
                        private void openVideos() {
                            BaseActivity.openAllVideosScreen(BaseActivity.this);
                            FirebaseAnalyticsUtils.sendEventWithParam(getApplicationContext(), "BTN_Sidemenu_AllVideos",
                                    "BTN_Sidemenu_AllVideos", "BTN_Sidemenu_AllVideos");
                            BaseActivity.openVideoSection(BaseActivity.this);
                        }

                    }, false,"");
                }
            }.schedule(BaseActivity.this,300L);

        } else if (selectedMenuID == 4) {
            // The first tap sets the flag and schedules the downloader; later taps on item 4 do
            // nothing until isDownloaderOpen is set back to false.
            if(!isDownloaderOpen) {
                isDownloaderOpen = true;
                FirebaseAnalyticsUtils.sendEventWithParam(getApplicationContext(), "Sidemenu_VideoDownloader",
                        "Sidemenu_VideoDownloader", "Sidemenu_VideoDownloader");
                new DelayUtils(){
                    @Override
                    public void execute() {
                        BaseActivity.this.openDownloader();
                    }
                }.schedule(BaseActivity.this,300L);
            }

        } else if (selectedMenuID == 6 - menuOffset) {
            // Video hider: the permission check runs in the deferred task, while the click and
            // screen events are both logged right away, before that task runs.
            com.ixrovel.music.utils.FirebaseAnalyticsUtils.sendEvent(getApplicationContext(), "HAM_VIDEO_HIDER", "VIDEO_HIDER");
            new DelayUtils(){
                @Override
                public void execute() {
                    BaseActivity.this.requestPermissionsCheck();
                }
            }.schedule(BaseActivity.this,300L);
            com.ixrovel.music.utils.FirebaseAnalyticsUtils.sendScreenEvent(BaseActivity.this, "HIDER_HAMBURGER");

        } else if (selectedMenuID == 0 - menuOffset) {
            // The duplicate finder is a separate activity, started after the delay with a bare
            // intent and no extras.
            com.ixrovel.music.utils.FirebaseAnalyticsUtils.sendEvent(getApplicationContext(), "REMOVE_DUPLICATE", "REMOVE_DUPLICATE");
            new DelayUtils(){
                @Override
                public void execute() {
                    Intent intent = new Intent(BaseActivity.this, FilterDuplicateHomeScreen.class);
                    startActivity(intent);
                }
            }.schedule(BaseActivity.this,300L);
        } else if (selectedMenuID == 11 - menuOffset) {
            // Network stream keeps the current back stack and bottom bar highlight; only the
            // analytics event is sent immediately.
            FirebaseAnalyticsUtils.sendEventWithParam(getApplicationContext(), "Sidemenu_NetworkStream",
                    "Sidemenu_NetworkStream", "Sidemenu_NetworkStream");
            new DelayUtils(){
                @Override
                public void execute() {
                    BaseActivity.openNetworkStream(BaseActivity.this);
                }
            }.schedule(BaseActivity.this,300L);

        } else if (selectedMenuID == 8 - menuOffset) {
            // Music folders: the music tab is highlighted and the back stack cleared now, and the
            // folder screen opens after the delay. Unlike item 7, the tab is not saved to
            // SELECTED_BOTTOM_NAV.
            com.ixrovel.music.utils.FirebaseAnalyticsUtils.sendEvent(getApplicationContext(), "MUSIC_FOLDER", "MUSIC_FOLDER");
            setCheckedNavItem(com.ixrovel.music.videoplayer.R.id.action_music);
            clearBackStack();
            new DelayUtils(){
                @Override
                public void execute() {
                    BaseActivity.openMusicFolders(BaseActivity.this);
                }
            }.schedule(BaseActivity.this,300L);
            FirebaseAnalyticsUtils.sendEventWithParam(getApplicationContext(), "Sidemenu_MusicFolder",
                    "Sidemenu_MusicFolder", "Sidemenu_MusicFolder");

        } else if (selectedMenuID == 9 - menuOffset) {
            // Photo albums save 9 as the bottom tab. The all-photos branch below highlights the
            // same tab without saving it, so a restore after it lands on whatever tab was saved
            // before.
            AppPrefrences.putInt(BaseActivity.this, "SELECTED_BOTTOM_NAV", 9);
            setCheckedNavItem(com.ixrovel.music.videoplayer.R.id.action_photos);
            clearBackStack();
            new DelayUtils(){
                @Override
                public void execute() {
                    BaseActivity.openPhotosAlbums(BaseActivity.this);
                }
            }.schedule(BaseActivity.this,300L);

            FirebaseAnalyticsUtils.sendEventWithParam(BaseActivity.this, "Photos", "Coming_From", "Sidemenu_PhotoAlbums");

        }  else if (selectedMenuID == 10 - menuOffset) {
            // All photos clears the back stack like albums, so the photo list becomes the root
            // screen.
            setCheckedNavItem(com.ixrovel.music.videoplayer.R.id.action_photos);
            clearBackStack();
            new DelayUtils(){
                @Override
                public void execute() {
                    BaseActivity.openAllPhotos(BaseActivity.this);
                }
            }.schedule(BaseActivity.this,300L);

            FirebaseAnalyticsUtils.sendEventWithParam(BaseActivity.this, "Photos", "Coming_From", "Sidemenu_AllPhotos");

        }else if (selectedMenuID == 7 - menuOffset) {
            // The music section saves 7 but, unlike the folder and photo branches, keeps the back
            // stack, so the music screen opens on top of the current one.
            AppPrefrences.putInt(BaseActivity.this, "SELECTED_BOTTOM_NAV", 7);
            setCheckedNavItem(com.ixrovel.music.videoplayer.R.id.action_music);
            new DelayUtils(){
                @Override
                public void execute() {
                    Log.d("hii_music", "openMusicSection: 1");
                    openMusicSection(BaseActivity.this);
                }
            }.schedule(BaseActivity.this,300L);

            FirebaseAnalyticsUtils.sendEventWithParam(getApplicationContext(), "Music", "Coming_From", "Home_Music");
        } else if (selectedMenuID == 5 - menuOffset) {
            // Online videos. openTrendingVideos reaches this branch with id 5: while menuOffset is
            // 0, 5 passes the earlier checks for 6, 0, 11, 8, 9, 10 and 7 and matches here.
            FirebaseAnalyticsUtils.sendEventWithParam(getApplicationContext(), "Sidemenu_OnlineVideos",
                    "Sidemenu_OnlineVideos", "Sidemenu_OnlineVideos");
            new DelayUtils(){
                @Override
                public void execute() {
                    BaseActivity.this.openOnlineVideos(false);
                }
            }.schedule(BaseActivity.this,300L);
            com.ixrovel.music.utils.FirebaseAnalyticsUtils.sendScreenEvent(BaseActivity.this, "TRENDING_SCREEN");

        } else if (selectedMenuID == 16 - menuOffset) {
            // The more screen opens after the usual delay, with no analytics event and no change
            // to the bottom bar.
            new DelayUtils(){
                @Override
                public void execute() {
                    BaseActivity.openMoreScreen(BaseActivity.this);
                }
            }.schedule(BaseActivity.this,300L);

        } else if (selectedMenuID == 13 - menuOffset) {
            new DelayUtils(){
                @Override
                public void execute() {
                    // The theme dialog waits for the entry interstitial the same way all-videos
                    // does. After dismissal it is shown on the UI thread; when the ad fails to
                    // show it is shown at once. Both paths log the same BTN_Theme event.
                    BaseActivity.this.showLoadedEntryInterstitial(new InterstitialAdEventCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            InterstitialAdEventCallback.super.onAdDismissedFullScreenContent();
                            GameThemeUtils.isAdShowing = false;
                            runOnUiThread(this::showThemeDialog);
                            FirebaseAnalyticsUtils.sendEventWithParam(BaseActivity.this, "BTN_Theme", "Coming_From", "Side_Menu");
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(@NonNull FullScreenContentError fullScreenContentError) {
                            InterstitialAdEventCallback.super.onAdFailedToShowFullScreenContent(fullScreenContentError);
                            DialogUtils.showThemeDialog(BaseActivity.this);
                            FirebaseAnalyticsUtils.sendEventWithParam(BaseActivity.this, "BTN_Theme", "Coming_From", "Side_Menu");
                        }

                        private void showThemeDialog() {
                            DialogUtils.showThemeDialog(BaseActivity.this);
                        }
                    }, false,"");
                }
            }.schedule(BaseActivity.this,300L);
            com.ixrovel.music.utils.FirebaseAnalyticsUtils.sendScreenEvent(BaseActivity.this, "THEME_SCREEN");
        } else if (selectedMenuID == 14 - menuOffset) {
            new DelayUtils(){
                @Override
                public void execute() {
                    // The language item leaves both the ad and the dialog to
                    // showLanguageDialogAfterAd, tagged with the side-menu source.
                    BaseActivity.this.showLanguageDialogAfterAd("Side_Menu");
                }
            }.schedule(BaseActivity.this,300L);
        } else if (selectedMenuID == 15 - menuOffset) {
            new DelayUtils(){
                @Override
                public void execute() {
                    // Item 15's destination is decided entirely by VpUtils.openSideMenuItem.
                    VpUtils.openSideMenuItem(BaseActivity.this);
                }
            }.schedule(BaseActivity.this,300L);

        }
        else if (selectedMenuID == -6 - menuOffset) {
            // no action for this item
        }
        else if (selectedMenuID == -25 - menuOffset) {
            new DelayUtils(){
                @Override
                public void execute() {
                    // Playback settings open after the delay like the other deferred items,
                    // leaving the back stack and bottom bar highlight unchanged.
                    BaseActivity.openPlaybackSettings(BaseActivity.this);
                }
            }.schedule(BaseActivity.this,300L);
        }

        ((DrawerLayout) findViewById(com.ixrovel.music.videoplayer.R.id.drawer_layout)).closeDrawer(GravityCompat.START);
    }

    private void applyMenuTypeface(MenuItem menuItem, Typeface menuTypeface) {
        // The title is copied into a SpannableString so the typeface span can cover it from 0 to
        // its length. SPAN_INCLUSIVE_INCLUSIVE makes text later inserted at either end take the
        // same typeface.
        SpannableString title = new SpannableString(menuItem.getTitle());
        title.setSpan(new CustomTypefaceSpan("", menuTypeface), 0, title.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        menuItem.setTitle(title);
    }

    private void showRestorePurchaseIfNeeded() {
        // The restore dialog is shown only while the activity is alive, so a call that arrives
        // after finish or destroy does nothing.
        boolean shouldShow = ThemeUtils.isActivityAlive(this);

        if (!shouldShow) {
            return;
        }

        ShowRestorePurchaseDialogKt.showRestoreDialog(
                BaseActivity.this,
                true,
                false,
                null,
                null,
                null
        );
    }

    private void showAllowFolderFragment() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // The permission prompt replaces whatever is in the container and asks for the storage
        // permissions that ThemeUtils reports.
        Fragment fragment = AllowFolderFragment.newInstance(getResources().getString(com.ixrovel.themelibrary.R.string.allow_text), ThemeUtils.getStoragePermissions(), true);
        fragmentTransaction.replace(com.ixrovel.music.videoplayer.R.id.container, fragment);
        // commitAllowingStateLoss lets this run even after the state has been saved, where commit
        // would throw; the cost is that the change can be lost if the activity is recreated.
        fragmentTransaction.commitAllowingStateLoss();
        // The title is cleared so the previous section's title does not stay above the permission
        // prompt.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("");
        }
    }


    private void showTransitionAdWithProgress() {
        // Runs only when the activity is alive and isActive is set; otherwise nothing is shown.
        // The progress dialog is shown first, and showTransitionAd is run through it.
        if (ThemeUtils.isActivityAlive(this) && isActive) {
            AppProgressDialog appProgressDialog = new AppProgressDialog(this, true);
            appProgressDialog.showAndRun(this::showTransitionAd);
        }
    }

    // Cached remote flag: null until the first configureDrawerToggle call, then fixed for the life
    // of this activity even if the remote value changes.
    private Boolean drawerLockConfig;
    private void configureDrawerToggle() {
        if (drawerLockConfig == null)  {
            drawerLockConfig = RemotConfigUtils.isShowHamburger();
        }

        // True keeps the normal hamburger drawer untouched; everything below applies only when the
        // hamburger is turned off.
        if (drawerLockConfig) {
            return;
        }
        // Without both the drawer and the toolbar there is nothing to change, so the call returns
        // having done nothing.
        if (drawerLayout == null || toolbar == null) {
            return;
        }

        // Stop the DrawerLayout from opening by swipe
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        // Only on the main screen
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {

            // Disable the ActionBarDrawerToggle so it doesn't handle clicks
            if (drawerToggle != null) {
                // With the indicator off, the toggle no longer swaps the toolbar's navigation icon
                // or handles its clicks, so the logo and listener set below take effect.
                drawerToggle.setDrawerIndicatorEnabled(false);
            }

            // When the Me section's own toolbar is showing, the navigation icon is removed.
            // Otherwise the header logo replaces the hamburger, with the app name as its
            // accessibility label, and a tap opens about settings.
            View meSectionToolbar = findViewById(com.ixrovel.music.videoplayer.R.id.me_section_toolbar);
            boolean isMeSectionToolbarVisible = meSectionToolbar != null && meSectionToolbar.getVisibility() == View.VISIBLE;

            if (isMeSectionToolbarVisible) {
                toolbar.setNavigationIcon(null);
            } else {
                toolbar.setNavigationIcon(getHeaderLogoDrawable());

                toolbar.setNavigationContentDescription(com.ixrovel.themelibrary.R.string.app_name);

                toolbar.setNavigationOnClickListener(v -> {
                    openAboutSettings(v);
                });
            }

            View profileHomeButton = findViewById(com.ixrovel.music.videoplayer.R.id.ic_profile_home);
            if (profileHomeButton != null && profileHomeButton.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) profileHomeButton.getLayoutParams();
                // 16 dp converted to pixels and rounded: at density 2.625 this gives round(42.0) =
                // 42 px, and at 1.5 it gives 24 px. The margin is written back only when it
                // differs, so repeat calls do not request a new layout.
                int startMarginPx = Math.round(16f * getResources().getDisplayMetrics().density);
                if (params.getMarginStart() != startMarginPx) {
                    params.setMarginStart(startMarginPx);
                    profileHomeButton.setLayoutParams(params);
                }
            }
        }
    }

    private void openTrendingVideos() {
        // Reuses the drawer path instead of opening the screen directly, so the same-section
        // check, the bottom bar update, the 300 delay and the drawer close all apply.
        handleDrawerSelection(5);
        FirebaseAnalyticsUtils.sendEvent(this,"trending_videos");
    }

    private void startCleanMaster() {
        Intent intent = new Intent(this, MediaStorage.class);
        intent.putExtra("CLEAN_MASTER", true);
        // The result comes back to onActivityResult under this request code, so any handler for it
        // must check the same value.
        startActivityForResult(intent, 253498);
        FirebaseAnalyticsUtils.sendEvent(this,"clean_master");
    }

    private void showBackFillAdWithProgress() {
        // Same guard as the transition ad: a finished activity or a false isActive means no dialog
        // and no backfill ad.
        if (ThemeUtils.isActivityAlive(this) && isActive) {
            AppProgressDialog appProgressDialog = new AppProgressDialog(this,true);
            appProgressDialog.showAndRun(this::showBackFillAd);
        }
    }

    private void scheduleDrawerSetup() {
        try {
            // Posting to the decor view runs updateAdVisibility after the current pass through the
            // message queue rather than at once. Any failure, including the lack of a window, is
            // swallowed.
            getWindow().getDecorView().post(this::updateAdVisibility);
        }catch (Throwable ignored){}

    }

    private void openFilterDuplicate() {
        // Logs through both analytics helpers, so a single tap records a filter_duplicate event
        // and a REMOVE_DUPLICATE event.
        openFilterDuplicateScreen();
        FirebaseAnalyticsUtils.sendEvent(this,"filter_duplicate");
        com.ixrovel.music.utils.FirebaseAnalyticsUtils.sendEvent(getApplicationContext(), "REMOVE_DUPLICATE", "REMOVE_DUPLICATE");
    }

    private void openPlayerFromMiniPlayer() {
        new CoroutineThread() {
            CommonPlayerConfig config;

            @Override
            public void doInBackground() {
                // The player config is fetched off the main thread; onPostExecute, which builds
                // the intent, runs only after this returns.
                config = CommonPlayerConfig.Companion.getInstance(ThemeAppContextImpl.Companion.getAppContext());
            }

            @Override
            public void onPostExecute() {
                try {
                    Intent intent = new Intent(getApplicationContext(),
                            CommonPlayerMainActivity.class);
                    // CLEAR_TOP reuses a player activity already in the task and clears those
                    // above it, instead of stacking a second player.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    intent.putExtra("COMMING_FROM", true);

                    // Prefers the bound service and falls back to the singleton. If both are null,
                    // the duration, position and private extras are left out and the player starts
                    // without them.
                    CommonBackgroundPlayService service = backgroundPlayService;
                    if (service == null) {
                        service = CommonBackgroundPlayService.Companion.getInstance();
                    }

                    if (service != null) {
                        intent.putExtra(
                                "CURRENTDURATION",
                                service.getCurrentDuration()
                        );
                        intent.putExtra(
                                "CURRENTPOSTION",
                                service.getCurrentPosition()
                        );
                        intent.putExtra(
                                "COMMING_FROM_PRIVATE",
                                service.isFromPrivate()
                        );
                    }

                    // The config is passed even when it is null, since the background lookup
                    // result is not checked.
                    intent.putExtra("config_extra", config);
                    startActivity(intent);

                } catch (Exception e) {
                    Log.e("BaseActivity", "mini player -> player screen failed: " + e, e);
                }
            }
        }.executeForActivityLifeCycle(BaseActivity.this);

    }

    private void checkCastAndServices() {

        new CoroutineThread() {

            boolean mediaServiceRunning = false;
            boolean commonServiceRunning = false;

            @Override
            public void doInBackground() {
                // Both service checks run off the main thread; onPostExecute reads only these two
                // flags.
                commonServiceRunning = Utils.isServiceRunning(CommonBackgroundPlayService.class, getApplicationContext());
                mediaServiceRunning = Utils.isServiceRunning(MediaPlaybackService.class, getApplicationContext());
            }

            @Override
            public void onPostExecute() {

                // The activity may have finished while the check ran, so nothing is touched unless
                // it is still alive.
                if (ThemeUtils.isActivityAlive(BaseActivity.this)) {
                    try {
                        // The mini bar is handled here only when MediaPlaybackService runs and
                        // CommonBackgroundPlayService does not; any other combination returns
                        // early.
                        if (commonServiceRunning) {
                            return;
                        }
                        if (!mediaServiceRunning) {
                            return;
                        }
                    } catch (Exception e) {
                    }
                    // Stays null if the cast framework is unavailable or throws, and the check
                    // below treats that the same as having no session.
                    CastSession castSession = null;
                    try {
                        CastContext castContext =
                                CastContext.getSharedInstance(getApplicationContext());

                        SessionManager sessionManager =
                                castContext.getSessionManager();

                        castSession =
                                sessionManager.getCurrentCastSession();
                    } catch (Exception e) {
                    }
                    try {
                        // The mini bar is considered only when there is no cast session, the queue
                        // cursor holds at least one row, and the full player is not in the
                        // container. If any part of this check throws, the bar is left as it was.
                        if (castSession == null && CastQueueHolder.getCursor() != null && CastQueueHolder.getCursor().getCount() > 0 && !(getSupportFragmentManager().findFragmentById(com.ixrovel.music.videoplayer.R.id.container) instanceof SlidePlayerFragment)) {
                            // When a mini player is available, the bar is shown only if it is
                            // currently GONE, so a bar that is already visible is left alone; when
                            // none is available, the bar is hidden.
                            if (isMiniPlayerAvailable(BaseActivity.this)) {
                                if (getMiniPlayerView(BaseActivity.this) != null && getMiniPlayerView(BaseActivity.this).getVisibility() == View.GONE) {
                                    if (!commonServiceRunning) {
                                        showMiniPlayerBar(BaseActivity.this);
                                    } else if (getNowPlayingLayout(BaseActivity.this) != null && getNowPlayingLayout(BaseActivity.this).getVisibility() == View.GONE) {
                                        showMiniPlayerBar(BaseActivity.this);
                                    }
                                }
                            } else {
                                hideMiniPlayerBar(BaseActivity.this);
                            }
                        }
                    } catch (Exception e) {
                    }

                }


            }
        }.executeForActivityLifeCycle(BaseActivity.this);

    }
}
