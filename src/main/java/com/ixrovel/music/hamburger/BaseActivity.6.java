/*
 * Hosts the app's main screen and swaps screens into one container: the video folder list or
 * dashboard, the music tabs and the audio folder list, while side-menu entries launch other
 * screens and log analytics events. Each swap records its section through setSelectedSection, and
 * selectNavTabForSection then keeps the bottom navigation in step. Background lookups go through
 * CoroutineThread: doInBackground fills fields of the anonymous instance, and onPostExecute reads
 * them only if the activity is still alive. Ad handling picks one full-screen source in a fixed
 * priority order and clears a shown interstitial so it is used once.
 */
package com.ixrovel.music.hamburger;
import android.Manifest;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import com.example.common_player.BackgroundPlayServiceListener;
import com.example.common_player.listener.VideoTupleVisibilityListener;
import com.example.game_lib.GameThemeUtils;
import com.example.game_lib.InterstitialAdDisplayUtils;
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAd;
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAdEventCallback;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.velvodor.fenster.exoplayer.RecyclerViewItemClickListener;
import com.velvodor.fenster.pipad.PipAd;
import com.ixrovel.asynctask.FetchSavedNowPlayingModel;
import com.ixrovel.intrface.RecyclerItemListener;
import com.ixrovel.music.ActivityKt;
import com.ixrovel.music.CloseDrawerListener;
import com.ixrovel.music.DashboardFragment;
import com.ixrovel.music.LtoActivity;
import com.ixrovel.music.MusicUtils;
import com.ixrovel.music.OnMyActivityFragmentInteractionListener;
import com.ixrovel.music.PremiumPackScreenNot;
import com.ixrovel.music.constant.Constants;
import com.ixrovel.music.folder.AudioFolderFragment;
import com.ixrovel.music.fragment.CloseMusicListener;
import com.ixrovel.music.fragment.PlaylistBrowseFragment;
import com.ixrovel.music.fragment.SlidePlayerFragment;
import com.ixrovel.music.fragment.TabFragment;
import com.ixrovel.music.fragment.TrackFragment;
import com.ixrovel.music.fragments.VideoFolderFragment;
import com.ixrovel.music.fragments.VideoListFragment;
import com.ixrovel.music.genres.GenereFragment;
import com.ixrovel.music.inappupdate.LazyInAppUpdate;
import com.ixrovel.music.jobschedular.FetchLastAddedDataService;
import com.ixrovel.music.legalpolicy.LegalPolicyActivity;
import com.ixrovel.music.myactivity.MeScreenNewFragment;
import com.ixrovel.music.myactivity.MyActivityFragment;
import com.ixrovel.music.paid.OnPurchasedNotifyListener;
import com.ixrovel.music.videoplayer.PrivateVideoActivity;
import com.ixrovel.music.videoplayer.VpUtils;
import com.ixrovel.music.ytube.YouTubeTabFragment;
import com.ixrovel.music.ytube.homepage.YouTubeHomePageFragment;
import com.ixrovel.photosgallery.FileFromBitmap;
import com.ixrovel.photosgallery.fragments.AlbumFragment;
import com.ixrovel.photosgallery.photo.PhotoListFragment;
import com.ixrovel.sdcard.SdcardDetailScreenFragment;
import com.ixrovel.smartplaylist.SmartPlaylistHost;
import com.ixrovel.themelibrary.AllowFolderBottomSheet;
import com.ixrovel.themelibrary.AllowFolderFragment;
import com.ixrovel.themelibrary.AppOpenEvent;
import com.ixrovel.themelibrary.AppThemePrefrences;
import com.ixrovel.themelibrary.BannerAdListener;
import com.ixrovel.themelibrary.BaseActivityParent;
import com.ixrovel.themelibrary.BaseActivityParentCastListener;
import com.ixrovel.themelibrary.CoroutineThread;
import com.ixrovel.themelibrary.DelayUtils;
import com.ixrovel.themelibrary.EntryInterstitialSingletone;
import com.ixrovel.themelibrary.ExtensionKt;
import com.ixrovel.themelibrary.FirebaseAnalyticsUtils;
import com.ixrovel.themelibrary.FullScreenNativeAdUtils;
import com.ixrovel.themelibrary.InterstitialAdAsBackFillContainer;
import com.ixrovel.themelibrary.InterstitialAdPreloadedSnippets;
import com.ixrovel.themelibrary.MusicTransitionInterstitialSingletone;
import com.ixrovel.themelibrary.MyLogsKt;
import com.ixrovel.themelibrary.RateusListener;
import com.ixrovel.themelibrary.ThemeUtils;
import com.ixrovel.themelibrary.UnityInterstitialAdsManager;
import com.ixrovel.themelibrary.dbstorage.StorageUtils;
import com.ixrovel.themelibrary.ui.AppProgressDialog;

import java.io.File;

import kotlin.Unit;
import ralsalix.loremar.lmvideodownloader.SimpleMessageCallback;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements the listener interfaces so fragments, dialogs and helpers can call back into this
 * activity; the screen-switching methods below all replace the fragment in the same container
 * view.
 */
public class BaseActivity extends BaseActivityParent implements
        PipAd.SharedBannerHost, NavigationView.OnNavigationItemSelectedListener,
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
        RateusListener,
        FetchSavedNowPlayingModel,
        AllowFolderFragment.OnAllowPermissionFragmentInteractionListener,
        MyActivityFragment.OnMyActivityFragmentInteractionListener, RecyclerViewItemClickListener, RecyclerItemListener, BannerAdListener, OnPurchasedNotifyListener,
        PhotoListFragment.OnHiddenFragmentInteractionListener, YouTubeHomePageFragment.OnFragmentInteractionListener, VideoFolderFragment.EntryInterstitialAdListener,
        CloseDrawerListener, BackgroundPlayServiceListener,VideoTupleVisibilityListener, OnMyActivityFragmentInteractionListener, BaseActivityParentCastListener,
        MeScreenNewFragment.OnProfileFragmentInteractionListener, CloseMusicListener, LazyInAppUpdate.UpdatePreferenceListener, FileFromBitmap.PhotoCaptureListener, PlayerInterstitialCommand, SmartPlaylistHost {

    public int selectedIndex = -1;
    public String currentTag = "";

    private int menuOffset = 0;
    String currentFragmentTag;

    protected Toolbar toolbar;
    protected NavigationView navigationView;

    // Compared with MUSIC in openMusicLibrary so the music section is not reloaded when it is
    // already the current one.
    private int currentSection = 0;

    TabFragment tabFragment;
    YouTubeTabFragment youTubeTabFragment;

    private BottomNavigationView bottomNavigationView;

    private MusicUtils.ServiceToken serviceToken;

    // Section ids passed to setSelectedSection; openMusicLibrary also compares currentSection
    // against MUSIC.
    private static final int VIDEO_FOLDER = 2;
    private static final int MUSIC = 7;
    private static final int MUSIC_FOLDER = 8;
    // Set to true by togglePlayback just before it binds to the music service, when no service
    // instance exists yet.
    private boolean hasRestored = false;

    // Together with isAdShown, decides in maybeShowInterstitial whether the pending action runs:
    // if canShowAds is false, nothing happens at all.
    private boolean canShowAds = true;
    private boolean isAdShown=false;
    private boolean firstLaunch = true;


    private ExitBottomSheetFeature exitBottomSheet2;
    private View primaryView, dividerView;
    // bindActionView sets actionEnabled to true and hasPendingAction to false on every bind, so
    // each bind starts with no pending action.
    private boolean actionPending, actionEnabled, hasPendingAction;
    private boolean isResumed;
    private AppCompatImageButton menuButton;
    private LinearLayout miniPlayerContainer;
    private ImageView albumArtView2;
    private TextView titleView;
    private TextView subtitleView;
    private View bannerView;
    private RotateAnimation rotationAnim;
    private boolean isReceiverRegistered = false;
    private SlidePlayerFragment slidePlayerFragment;
    // When empty, openFolderScreen fills it with the external storage root; later calls then keep
    // reusing that path.
    private String currentFolderPath;
    // When true, openFolderScreen shows DashboardFragment instead of the video folder list.
    private boolean showDashboard;
    boolean allowHiddenFolders;

    // Stores the views and resume state in fields, enables the action and clears any pending flag.
    // If a parent is given, it sets a click listener that passes the arguments captured here, not
    // the fields, to toggleViewWithAnalytics. Reassigning the fields later does not change what an
    // existing listener passes; a new bind on the same parent replaces its listener.
    private void bindActionView(View primary, View parent, View divider, boolean isResumedState,String tTag) {
        primaryView = primary;
        dividerView = divider;
        isResumed = isResumedState;
        actionEnabled = true;
        hasPendingAction = false;

        if (parent != null) {
            parent.setOnClickListener(v ->
                    toggleViewWithAnalytics(
                            divider,
                            isResumedState,
                            primary,
                            tTag,
                            v));
        }
    }

    // Opens the downloader first, then logs one parameterised event and one hamburger-menu event.
    private void openVideoDownloader() {
        openDownloader();
        FirebaseAnalyticsUtils.logEventWithParam(getApplicationContext(), "Sidemenu_VideoDownloader", "Sidemenu_VideoDownloader", "Sidemenu_VideoDownloader");
        FirebaseAnalyticsUtils.logHamEvent(BaseActivity.this, "video_downloader");
    }

    private void showBottomNavigation() {
        // Acts only when the bar is GONE, so calling it again while the bar is visible does not
        // reapply the toolbar and system bar colors.
        if (bottomNavigationView != null && bottomNavigationView.getVisibility() == View.GONE) {
            bottomNavigationView.setVisibility(View.VISIBLE);
            applyToolbarColor();
            applySystemBarColors();
        }
    }

    // Does nothing if the activity is no longer alive; otherwise it starts the private video
    // screen for a result with request code 2001, passing the storage path and a localized title.
    private void openPrivateVideos(String tag) {
        if (ThemeUtils.isActivityAlive(this)) {
            Intent intent = new Intent(BaseActivity.this, PrivateVideoActivity.class);
            intent.putExtra("Path", tag);
            intent.putExtra("Title", getString(com.ixrovel.themelibrary.R.string.private_space));
            startActivityForResult(intent, 2001);
            FirebaseAnalyticsUtils.logEventWithParam(BaseActivity.this, "BTN_PrivateVideos", "Coming_From", "Home_Screen");
            overridePendingTransition(com.ixrovel.themelibrary.R.anim.fade_in, com.ixrovel.themelibrary.R.anim.fade_out);
        }
    }

    private void openVideoHider() {
        requestPermissionsCheck();
        com.ixrovel.music.utils.FirebaseAnalyticsUtils.logEvent(getApplicationContext(), "HAM_VIDEO_HIDER", "VIDEO_HIDER");
        FirebaseAnalyticsUtils.logHamEvent(BaseActivity.this, "video_hider");
    }

    // Replaces the container with the dashboard or the video folder list under the tag "Folder",
    // updates the title and the section, and then syncs the bottom tab. Any exception is wrapped
    // with a fixed message and logged, so a failed switch leaves the current screen as it was.
    private void openFolderScreen() {
        try {
            Fragment newfragment;
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            if (showDashboard) {
                newfragment = new DashboardFragment();
            } else {
                if (TextUtils.isEmpty(currentFolderPath)) {
                    currentFolderPath = Environment.getExternalStorageDirectory().getAbsolutePath();
                }
                newfragment = VideoFolderFragment.newInstance(1, currentFolderPath, true, false, allowHiddenFolders);
            }
            fragmentTransaction.replace(com.ixrovel.music.videoplayer.R.id.container, newfragment, "Folder");
            // commitAllowingStateLoss does not throw when the activity state has already been
            // saved; the cost is that this change can be lost if the activity is restored.
            fragmentTransaction.commitAllowingStateLoss();
            if (getSupportActionBar() != null)
                getSupportActionBar().setTitle(com.ixrovel.themelibrary.R.string.video_folder);
            // The section must be set before selectNavTabForSection, which syncs the bottom tab to
            // it.
            setSelectedSection(VIDEO_FOLDER);
            selectNavTabForSection();
        } catch (Exception e) {
            MyLogsKt.logException(new Throwable("FOLDER SCREEN EXC",e));
        }
    }

    // Shows the progress dialog only while the activity is alive and active; when the dialog
    // finishes, it calls showFullScreenNativeAd.
    private void showLoadingDialog() {
        if (ThemeUtils.isActivityAlive(this) && isActive) {
            new AppProgressDialog(this, true).show(this::showFullScreenNativeAd);
        }
    }

    // Goes through every pending job and cancels only those whose service component is
    // FetchLastAddedDataService; jobs for other services are left alone. Any exception is
    // swallowed, so a failure just leaves the jobs scheduled.
    private void cancelLastAddedJobs() {
        try {

            JobScheduler jobScheduler = (JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE);
            ComponentName componentName = new ComponentName(this, FetchLastAddedDataService.class);
            for (JobInfo i : jobScheduler.getAllPendingJobs()) {
                if (componentName.equals(i.getService())) {
                    jobScheduler.cancel(i.getId());
                }
            }
        } catch (Exception ignored) {

        }
    }

    private void openNetworkStream2() {
        openNetworkStream();
        FirebaseAnalyticsUtils.logEventWithParam(getApplicationContext(),
                "Sidemenu_NetworkStream", "Sidemenu_NetworkStream",
                "Sidemenu_NetworkStream");
        FirebaseAnalyticsUtils.logHamEvent(BaseActivity.this, "network_stream");
    }

    // The folder-permission sheet appears only when the hider is enabled and no hider URI is
    // saved. Examples: enabled with a null URI shows the sheet; disabled always opens private
    // videos, whatever the URI. The path may be null when the hider directory could not be found.
    private void handleHiderAccess(boolean isEnableHider, String hiderUri, String sendPrivatePath) {
        boolean shouldRequestPermission = isEnableHider && hiderUri == null;
        if (shouldRequestPermission) {
            AllowFolderBottomSheet.Companion.show(this, true, false, null);
        } else {
            openPrivateVideos(sendPrivatePath);
        }
    }

    // Creates a new sheet on each call and keeps it in exitBottomSheet2. Method references let the
    // sheet check whether the activity is active and trigger back, downloader, music, permission,
    // dialog and premium actions without holding those methods itself.
    private void showExitBottomSheet(NativeAd nativeAd, boolean native_ad) {
        exitBottomSheet2 = ExitBottomSheetFeature.Companion.newInstance();
        exitBottomSheet2.show(
                this,
                nativeAd,
                this::getIsActive,
                this::dispatchBackUnit,
                this::openDownloaderUnit,
                this::openMusicLibraryUnit,
                this::requestPermissionsCheckUnit,
                this::showDialogUnit,
                this::showPremiumPackUnit,
                native_ad
        );
    }

    private void openLanguageSettings() {
        showLanguageDialogAfterAd("Side_Menu");
        FirebaseAnalyticsUtils.logHamEvent(BaseActivity.this, "language");

    }

    // Reads the hider setting, saved URI and storage directory off the main thread. With the hider
    // enabled and no directory found, sendPrivatePath stays null and is passed on as null.
    private void loadPrivateVideoStorage() {
        new CoroutineThread() {
            boolean isEnableHider;
            String hiderUri, sendPrivatePath;

            @Override
            public void doInBackground() {
                isEnableHider = ThemeUtils.useHiderUri(BaseActivity.this);
                if (isEnableHider) {
                    hiderUri = AppThemePrefrences.getString(BaseActivity.this, "HIDER_URI", null);
                    File dir = StorageUtils.getPrivateVideoStorageDirR();
                    if (dir != null) {
                        sendPrivatePath = dir.getPath();
                    }
                } else {
                    sendPrivatePath = StorageUtils.getPrivateVideoStorageDir(BaseActivity.this).getPath();
                }
            }

            @Override
            public void onPostExecute() {
                // The result is delivered only if the activity is still alive, because the lookup
                // can finish after the screen has gone.
                if (ThemeUtils.isActivityAlive(BaseActivity.this)) {
                    onPrivateStorageLoaded(BaseActivity.this, isEnableHider, hiderUri, sendPrivatePath);
                }
            }
        }.executeForActivityLifeCycle(this);
    }

    /**
     * Shows the notification permission prompt once, when the
     * POST_NOTIFICATIONS permission is not yet granted.
     */
    private void requestNotificationPermission() {
        // Returns at once when ThemeUtils reports the permission is not required, so no background
        // work starts.
        if (!ThemeUtils.isNotificationPermissionRequired()) return;
        new CoroutineThread() {
            boolean isShowNotificationPermissionUI = false;
            boolean isNotificationOnetime=false;
            @Override
            public void doInBackground() {
                // The flag is only read here; nothing in this method writes it.
                isNotificationOnetime = AppThemePrefrences.getBoolean(BaseActivity.this,"NOTIFICATION_SHOW_ONE_TIME",false) ;
                if (ContextCompat.checkSelfPermission(BaseActivity.this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                    isShowNotificationPermissionUI = true;
                }
            }
            @Override
            public void onPostExecute() {
                // Both conditions must hold: the stored flag is false and the permission is still
                // not granted. If either fails, nothing is shown.
                if (!isNotificationOnetime &&isShowNotificationPermissionUI) {
                    showNotificationPermissionPrompt(BaseActivity.this);
                }
            }
        }.executeForActivityLifeCycle(this);
    }

    // Premium users, or canShowAds set to false, end the method without running the pending
    // action. If no ad has been shown, the action runs at once. Once an ad has been shown, the
    // action runs only when adDisplayMode is neither 1 nor 2; for example, mode 3 runs it.
    private void maybeShowInterstitial() {
        if (ThemeUtils.isPremiumUser(getApplicationContext()) || !canShowAds) {
            return;
        }

        if (!isAdShown) {
            runPendingAction();
            return;
        }

        int mode = GameThemeUtils.adDisplayMode;

        // Modes 1 and 2 skip the pending action once an ad was shown
        if (mode == 1 || mode == 2) {
            return;
        }

        runPendingAction();
    }

    private void shareApp() {
        VpUtils.shareApp(this);
        FirebaseAnalyticsUtils.logHamEvent(BaseActivity.this, "share_app");
    }

    private void openFolderFromMenu() {
        openFolderScreen();
    }
    // Every branch ends in initFragmentsAndCast, either directly or from an ad's dismissal
    // callback, so the screen is always set up. The loaded interstitial in mInterstitialAd is
    // tried first, then a UnityInterstitialAdsManager ad, and otherwise setup runs right away.
    // Premium users have the stored ad dropped so it is never shown later.
    private void showInterstitialThen(final Bundle savedInstanceState) {
        if (isPremium) {
            mInterstitialAd = null;
            initFragmentsAndCast(savedInstanceState);
            return;
        }

        if (!ThemeUtils.isActivityAlive(this) || !isActive) {
            initFragmentsAndCast(savedInstanceState);
            return;
        }
        if (mInterstitialAd != null) {
            try {
                if (!ThemeUtils.isActivityAlive(this) || !isActive) {
                    initFragmentsAndCast(savedInstanceState);
                    return;
                }
                if (mInterstitialAd == null) {
                    initFragmentsAndCast(savedInstanceState);
                    return;
                }

                // Setup is deferred until the ad is dismissed, so fragments are not built behind a
                // full-screen ad.
                InterstitialAdDisplayUtils.INSTANCE.showInterstitial(
                        this,
                        mInterstitialAd,
                        new InterstitialAdEventCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                InterstitialAdEventCallback.super.onAdDismissedFullScreenContent();
                                // The shared showing flag is cleared before setup. The setup is
                                // posted with runOnUiThread, so fragment transactions run on the
                                // main thread whichever thread delivers the callback.
                                GameThemeUtils.isFullScreenAdShowing=false;
                                runOnUiThread(() -> initFragmentsAndCast(savedInstanceState));
                            }
                        }
                );

                AppOpenEvent appOpenEvent = AppOpenEvent.INSTANCE;
                appOpenEvent.setAdShown(true);
                // The source label reflects whether the preloaded ad holder could show an ad at
                // this moment.
                if (InterstitialAdPreloadedSnippets.instance.isCanShowAd()) {
                    appOpenEvent.setAdSource("preload");
                } else {
                    appOpenEvent.setAdSource("others");
                }
                appOpenEvent.setAdUnitId(mInterstitialAd.getAdUnitId());
                // Both the singleton and the field are cleared after showing, so the same
                // interstitial is not shown twice.
                EntryInterstitialSingletone.getInstance().setInterstitialAd(null);
                mInterstitialAd = null;

            } catch (Throwable t) {
                // If showing fails in any way, setup runs at once instead of waiting for a
                // dismissal that will not come.
                initFragmentsAndCast(savedInstanceState);
            }
        } else if (UnityInterstitialAdsManager.Companion.isAdAvailable()) {
            UnityInterstitialAdsManager unityInterstitialAdsManager = UnityInterstitialAdsManager.Companion.getInstance(this);
            unityInterstitialAdsManager.showAd(new InterstitialAdEventCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    InterstitialAdEventCallback.super.onAdDismissedFullScreenContent();
                    GameThemeUtils.isFullScreenAdShowing=false;
                    runOnUiThread(() -> initFragmentsAndCast(savedInstanceState));
                }
            });

        } else {
            initFragmentsAndCast(savedInstanceState);
        }
    }

    // popBackStack is asynchronous and queues one pop per call, so the count is read once and that
    // many pops are queued. Failures log only the message.
    private void clearBackStack() {
        try {
            FragmentManager manager = getSupportFragmentManager();
            int backStackCount = manager.getBackStackEntryCount();
            for (int i = 0; i < backStackCount; i++) {
                manager.popBackStack();
            }
        } catch (Exception e) {
            ExtensionKt.logMessage(e.getMessage());
        }
    }

    private void openLegalPolicy() {
        launchLegalPolicy();
        FirebaseAnalyticsUtils.logHamEvent(BaseActivity.this, "legal_policy");
    }

    // Starts the legal policy screen with a zoom-in and scale-to-center transition in place of the
    // default animation.
    private void launchLegalPolicy() {
        startActivity(new Intent(BaseActivity.this, LegalPolicyActivity.class));
        this.overridePendingTransition(com.ixrovel.themelibrary.R.anim.zoom_in_activity, com.ixrovel.themelibrary.R.anim.scale_to_center);
    }

    private void openSettings2() {
        openSettings();
        FirebaseAnalyticsUtils.logHamEvent(BaseActivity.this, "settings");
    }

    private Unit showPremiumPack() {
        PremiumPackScreenNot.Companion.start(this);
        return null;
    }

    // Opens Constants.MORE_APPS_URL through ACTION_VIEW. The analytics event is logged only if
    // startActivity succeeds; if no app can open it or anything else fails, an error toast is
    // shown instead.
    private void openMoreApps2() {
        try {
            Intent playStoreLink = new Intent(Intent.ACTION_VIEW);
            playStoreLink.setData(Uri.parse(Constants.MORE_APPS_URL));
            startActivity(playStoreLink);
            com.ixrovel.music.utils.FirebaseAnalyticsUtils.logEvent(getApplicationContext(), "HAM_MORE_APPS", "MORE_APPS");

        } catch (Exception ex) {
            ActivityKt.showErrorToast(BaseActivity.this, getString(com.ixrovel.themelibrary.R.string.option_cannot_open_on_device));
        }
    }

    // Passes callbacks so the LTO screen can update the badge and forward string actions back to
    // this activity.
    private void openLtoScreen() {
        LtoActivity.Companion.start(this, this::setupLtoBadge, this::forwardStringAction);
    }

    // Finds the first TabFragment among the activity's fragments, then the first TrackFragment
    // among its children, and asks that one to save lyrics. If either is missing, only the log
    // lines run.
    private void refreshTrackFragment() {
        TabFragment tabFragment = null;
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof TabFragment) {
                tabFragment = (TabFragment) fragment;
                break;
            }
        }

        // Try to get TrackFragment inside TabFragment
        TrackFragment trackFragment = null;
        if (tabFragment != null) {
            for (Fragment child : tabFragment.getChildFragmentManager().getFragments()) {
                if (child instanceof TrackFragment) {
                    trackFragment = (TrackFragment) child;
                    break;
                }
            }
        }

        Log.d("TRACK_REFRESH", "TabFragment = " + tabFragment);
        Log.d("TRACK_REFRESH", "TrackFragment = " + trackFragment);

        if (trackFragment != null) {
            trackFragment.saveLyricsToDb();
        }
    }

    // Checks the menu item and closes the drawer. The music section loads after a 250 ms delay
    // only if it is not already current. currentSection must be read before
    // setSelectedSection(MUSIC); reading it afterwards would always skip the load.
    private void openMusicLibrary() {
        if (navigationView != null && navigationView.getMenu() != null) {
            navigationView.getMenu().findItem(com.ixrovel.music.videoplayer.R.id.music_library).setChecked(true);
        }
        closeDrawer2();
        Log.d("hii_music", "7 openMusic: " + currentSection);
        if (currentSection != MUSIC) {
            runAfterDelay(this::loadMusicSection);
        }
        setSelectedSection(MUSIC);
        selectNavTabForSection();
    }

    // Tries ad sources in a fixed order and uses the first available one: the preloaded holder,
    // the music transition interstitial, the backfill container, a full-screen native ad behind a
    // loading dialog, then a Unity ad behind a progress dialog. With none available, it calls
    // onPlayerBackPressed with an empty string. Premium users have only the transition
    // interstitial skipped.
    private void showEntryAd() {
        InterstitialAd startupInterstitialAd = MusicTransitionInterstitialSingletone.getInstance().getInterstitialAd();
        if (ThemeUtils.isPremiumUser(this)) {
            startupInterstitialAd = null;
        }

        InterstitialAdPreloadedSnippets preloadedSnippets = InterstitialAdPreloadedSnippets.instance;
        InterstitialAdAsBackFillContainer backFillContainer = InterstitialAdAsBackFillContainer.INSTANCE;
        FullScreenNativeAdUtils fullScreenNativeAdUtils = FullScreenNativeAdUtils.INSTANCE;

        if (preloadedSnippets.isCanShowAd()) {
            preloadedSnippets.pollAndShowAd(this, createInterstitialCallback(null), false);
        } else if (startupInterstitialAd != null) {
            showTransitionInterstitial();
        } else if (backFillContainer.isAdAvailable(true)) {
            showBackFillInterstitial();
        } else if (fullScreenNativeAdUtils.hasAd()) {
            showLoadingDialog();
        } else if (UnityInterstitialAdsManager.Companion.isAdAvailable()) {
            showProgressDialog();
        } else {
            onPlayerBackPressed("");
        }
    }

    // Runs the callback once DelayUtils reports that 250 ms have passed for this activity.
    private void runAfterDelay(SimpleMessageCallback callback) {
        new DelayUtils() {
            @Override
            public void onDelayFinished() {
                callback.onCallback();
            }
        }.start(BaseActivity.this, 250L);
    }

    private Unit setDoNotAskAgain() {
        // Stores "do_not_ask" as true in the app preferences; nothing here ever sets it back to
        // false.
        AppThemePrefrences.setBoolean(getApplicationContext(), "do_not_ask", true);
        return null;
    }

    // Replaces the container with a new audio folder list without a tag, sets the title and the
    // MUSIC_FOLDER section, and logs the visit. getSupportActionBar is assumed non-null here.
    private void openMusicFolder() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        AudioFolderFragment audioFolderFragment = AudioFolderFragment.newInstance();
        fragmentTransaction.replace(com.ixrovel.music.videoplayer.R.id.container, audioFolderFragment);
        fragmentTransaction.commitAllowingStateLoss();
        getSupportActionBar().setTitle(com.ixrovel.themelibrary.R.string.music_folder);
        setSelectedSection(MUSIC_FOLDER);
        com.ixrovel.music.utils.FirebaseAnalyticsUtils.logEvent(getApplicationContext(), "MUSIC_FOLDER", "MUSIC_PLAYER_SECTION");
    }


    // The video mini-player takes priority: while its container is visible the banner is hidden;
    // otherwise the banner is shown. Both views must already be set.
    private void updateMiniPlayerVisibility() {
        if (miniPlayerContainer.getVisibility() == View.VISIBLE) {
            Log.d("MINI_PLAYER", "Skip Music Mini : Video Mini already visible");
            bannerView.setVisibility(View.GONE);
            return;
        }

        bannerView.setVisibility(View.VISIBLE);
    }

    // With the service bound, it flips between pause and play and refreshes the player bar.
    // Without it, it marks hasRestored and binds with this activity as the ServiceConnection,
    // keeping the token. Exceptions show their message in a long toast.
    private void togglePlayback() {
        try {
            if (MusicUtils.sService != null) {
                if (MusicUtils.sService.isPlaying()) {
                    MusicUtils.sService.pause();
                } else {
                    MusicUtils.sService.play();
                }
                updatePlayerBar();
            } else {
                hasRestored = true;
                serviceToken = MusicUtils.bindToService(BaseActivity.this, BaseActivity.this);
            }
        } catch (Exception ex) {
            ActivityKt.showToast(BaseActivity.this, ex.getMessage(), Toast.LENGTH_LONG);
        }
    }

    private void openThemeSettings(View view) {
        ThemeUtils.openThemeScreen(this);
    }

    // If the container shows the audio folder list or the SD card detail screen, the back stack is
    // cleared first, so back does not return to those screens. A new TabFragment is made on each
    // call, and its banner listener is set before the commit so the fragment has it once attached.
    // After 500 ms, onMusicSectionReady runs.
    private void openMusicSection() {
        Log.d("hii_music", "openMusicSection: ");
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(com.ixrovel.music.videoplayer.R.id.container);
        if (currentFragment instanceof AudioFolderFragment || currentFragment instanceof SdcardDetailScreenFragment)
            clearBackStack();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        tabFragment = TabFragment.newInstance();
        tabFragment.bannerAdListener = this;
        fragmentTransaction.replace(com.ixrovel.music.videoplayer.R.id.container, tabFragment);
        fragmentTransaction.commitAllowingStateLoss();
        if (getSupportActionBar() != null)
            getSupportActionBar().setTitle(com.ixrovel.themelibrary.R.string.music_library);
        // Recorded as MUSIC, so a later openMusicLibrary skips the reload.
        setSelectedSection(MUSIC);

        loadImageSongData();
        new DelayUtils() {
            @Override
            public void onDelayFinished() {
                onMusicSectionReady(BaseActivity.this);
            }
        }.start(BaseActivity.this, 500L);
    }
}
