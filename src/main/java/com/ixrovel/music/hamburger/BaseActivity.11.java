/*
 * Hosts the app's main screen: it swaps fragments into the container view, answers their
 * interaction callbacks, and coordinates the mini player, banner, drawer, cast and ad flows around
 * them. Background work runs in CoroutineThread tasks that fetch values in doInBackground and
 * touch views only in onPostExecute, after checking ThemeUtils.isActivityRunning so nothing is
 * drawn on a finishing activity. The now-playing cursor and the drag-swipe adapter are shared by
 * the item move, remove and click callbacks. A back stack listener and fragment lifecycle
 * callbacks keep the title in step with whatever fragment sits in R.id.container, and back presses
 * from the player go through onPlayerBackPressed, which restores toolbar and banner state before
 * popping.
 */
package com.ixrovel.music.hamburger;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import com.example.base.utils.SharedPreferenceKt;
import com.example.common_player.BackgroundPlayServiceListener;
import com.example.common_player.backgroundservice.CommonBackgroundPlayService;
import com.example.common_player.listener.VideoTupleVisibilityListener;
import com.example.game_lib.InterstitialAdDisplayUtils;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.libraries.ads.mobile.sdk.common.AdValue;
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAd;
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAdEventCallback;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.navigation.NavigationView;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.velvodor.fenster.exoplayer.RecyclerViewItemClickListener;
import com.velvodor.fenster.pipad.PipAd;
import com.ixrovel.adapter.RecyclerListDragSwipeAdapter;
import com.ixrovel.asynctask.FetchSavedNowPlayingModel;
import com.ixrovel.intrface.RecyclerItemListener;
import com.ixrovel.music.CloseDrawerListener;
import com.ixrovel.music.DashboardFragment;
import com.ixrovel.music.InAppUpdateIllusionActivity;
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
import com.ixrovel.music.myactivity.MyActivity2k25Fragment;
import com.ixrovel.music.myactivity.MyActivityFragment;
import com.ixrovel.music.paid.OnPurchasedNotifyListener;
import com.ixrovel.music.videoplayer.R;
import com.ixrovel.music.ytube.homepage.YouTubeHomePageFragment;
import com.ixrovel.photosgallery.FileFromBitmap;
import com.ixrovel.photosgallery.FullScreenPhotos;
import com.ixrovel.photosgallery.fragments.AlbumFragment;
import com.ixrovel.photosgallery.photo.PhotoListFragment;
import com.ixrovel.smartplaylist.SmartPlaylistHost;
import com.ixrovel.themelibrary.AllowFolderFragment;
import com.ixrovel.themelibrary.BannerAdListener;
import com.ixrovel.themelibrary.BaseActivityParent;
import com.ixrovel.themelibrary.BaseActivityParentCastListener;
import com.ixrovel.themelibrary.CoroutineThread;
import com.ixrovel.themelibrary.DelayUtils;
import com.ixrovel.themelibrary.EntryInterstitialSingletone;
import com.ixrovel.themelibrary.FirebaseAnalyticsUtils;
import com.ixrovel.themelibrary.RateusListener;
import com.ixrovel.themelibrary.ThemeAppContextImpl;
import com.ixrovel.themelibrary.ThemeUtils;
import com.ixrovel.utils.NowPlayingCursor;
import java.util.ArrayList;
import ralsalix.loremar.lmvideodownloader.utils.Utils;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements the listener interfaces of the hosted fragments, services and ad helpers so each can
 * call straight back into this activity; most callbacks look up getCurrentFragment and act only
 * when it is the expected type.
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
        EasyPermissions.PermissionCallbacks,
        ServiceConnection,
        RateusListener,
        PhotoListFragment.OnHiddenFragmentInteractionListener,
        FetchSavedNowPlayingModel, AllowFolderFragment.OnAllowPermissionFragmentInteractionListener, MyActivityFragment.OnMyActivityFragmentInteractionListener, RecyclerViewItemClickListener,
        RecyclerItemListener, BannerAdListener, OnPurchasedNotifyListener,
        YouTubeHomePageFragment.OnFragmentInteractionListener, VideoFolderFragment.EntryInterstitialAdListener,
        CloseDrawerListener, BackgroundPlayServiceListener, VideoTupleVisibilityListener, OnMyActivityFragmentInteractionListener,
        BaseActivityParentCastListener, MeScreenNewFragment.OnProfileFragmentInteractionListener, CloseMusicListener,
        LazyInAppUpdate.UpdatePreferenceListener, FileFromBitmap.PhotoCaptureListener, PlayerInterstitialCommand,
        SmartPlaylistHost {

    private TextView titleView;
    private TextView subtitleView;
    protected NavigationView navigationView;
    public int selectedIndex = -1;
    // Cleared when the user backs out of the player screen.
    private boolean hideThreeDot;
    public String currentTag = "";
    private boolean canShowAds=true;
    private boolean adsInitialized = false;
    private ViewStub castMiniControllerStub;
    private View bannerView;
    protected Toolbar toolbar;
    LinearLayout bottomLayout;
    private String pendingTag;
    private BottomNavigationView bottomNavigationView;

    private BottomSheetDialog bottomSheetDialog;
    private NativeAd nativeAd = null;
    RelativeLayout updateBanner;
    boolean allowHiddenFolders;

    // Takes the preloaded interstitial from EntryInterstitialSingletone off the UI thread, then
    // either shows it or goes straight on. continueAfterEntryAd runs after the ad is dismissed
    // when one is shown, and at once when no ad is held or the activity has stopped running.
    protected void showEntryInterstitial() {
        try {
            new CoroutineThread() {
                InterstitialAd interstitialAd;

                @Override
                public void doInBackground() {
                    interstitialAd = EntryInterstitialSingletone.getInstance().getInterstitialAd();
                }

                @Override
                public void onPostExecute() {
                    // The running check keeps the ad from being shown over a destroyed or
                    // finishing activity; that case falls through to continueAfterEntryAd below.
                    if (interstitialAd != null && ThemeUtils.isActivityRunning(BaseActivity.this)) {
                        // The first callback only reports paid impressions, and logs revenue only
                        // when the shared app context exists, so a null context silently skips
                        // logging.
                        interstitialAd.setAdEventCallback(new InterstitialAdEventCallback() {
                            @Override
                            public void onAdPaid(AdValue value) {
                                InterstitialAdEventCallback.super.onAdPaid(value);
                                ThemeAppContextImpl.Companion companion = ThemeAppContextImpl.Companion;
                                if (companion.getAppContext() != null) {
                                    ThemeUtils.logAdRevenue(companion.getAppContext(), value, interstitialAd.getAdUnitId(),
                                            interstitialAd.getResponseInfo(), ThemeUtils.interstitialAdFormat, interstitialAd);
                                }
                            }
                        });
                        // Dismissal is handled by this second callback. runOnUiThread makes
                        // continueAfterEntryAd touch views on the main thread, whatever thread the
                        // SDK calls back on.
                        InterstitialAdDisplayUtils.INSTANCE.showInterstitial(BaseActivity.this, interstitialAd, new InterstitialAdEventCallback() {
                            private void onDismissed() {
                                BaseActivity.this.continueAfterEntryAd();
                                interstitialAd = null;
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                InterstitialAdEventCallback.super.onAdDismissedFullScreenContent();
                                BaseActivity.this.runOnUiThread(() -> onDismissed());
                            }
                        });
                        // Clearing the singleton means a later call finds null and continues
                        // without an ad instead of showing the same one twice.
                        EntryInterstitialSingletone.getInstance().setInterstitialAd(null);
                        return;
                    }
                    BaseActivity.this.continueAfterEntryAd();
                }
            }.executeForActivityLifeCycle(this);
        } catch (Exception ignored) {
        }
    }

    @Override
        public void onHiddenPhotosChanged(ArrayList albumItem1, int pos) {
        Log.d("castdata", "onHiddenFragmentInteraction:baseacit ");
        FullScreenPhotos.launch(this,FullScreenPhotos.class, albumItem1, pos);
    }
    // Closes the start-side drawer only if it is open. A missing drawer_layout gives null and is
    // skipped, and any other error is swallowed.
    public void closeDrawer2() {
        try {
            DrawerLayout mDrawerLayout = findViewById(R.id.drawer_layout);
            if (mDrawerLayout!=null&&mDrawerLayout.isDrawerOpen(GravityCompat.START)){
                mDrawerLayout.closeDrawer(GravityCompat.START);
            }
        } catch (Throwable e) {
        }
    }

    // Puts MyActivity2k25Fragment into the container under the tag "myactivity" and sets up the
    // profile header around it. The fragment receives notificationCount as "NOTI_COUNT", which is
    // still -1 if no count has been stored.
    public void showMyActivityFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment fragment = MyActivity2k25Fragment.Companion.newInstance();
        Bundle bundle = new Bundle();
        bundle.putInt("NOTI_COUNT", notificationCount);
        fragment.setArguments(bundle);
        transaction.replace(R.id.container, fragment, "myactivity");
        // commitAllowingStateLoss lets the swap go through even after the activity has saved its
        // state, where a plain commit would throw.
        transaction.commitAllowingStateLoss();
        // Section 10 marks the profile screen, so the bottom tab and drawer selection follow it;
        // the library item is unchecked by hand below.
        setSelectedSection(10);
        selectNavTabForSection();
        if (navigationView != null && navigationView.getMenu() != null) {
            navigationView.getMenu().findItem(R.id.music_library).setChecked(false);
        }

        View readerHeader = findViewById(R.id.me_section_toolbar);
        if (readerHeader != null) {
            readerHeader.setVisibility(View.VISIBLE);
        }
        View proIcon = findViewById(R.id.img_pro);
        if (proIcon != null) {
            // The pro badge shows only for non-premium users, but its click handler is attached in
            // both cases.
            if (ThemeUtils.isPremiumUser(this)) {
                proIcon.setVisibility(View.GONE);
            } else {
                proIcon.setVisibility(View.VISIBLE);
            }
            proIcon.setOnClickListener(v -> openThemeSettings(v));
        }
        View premiumIcon = findViewById(R.id.img_premium);
        if (premiumIcon != null) {
            premiumIcon.setVisibility(View.GONE);
        }
        // readerHeader may be null here when the layout lacks me_section_toolbar.
        setupProfileHome(readerHeader);
        configureDrawerToggle();
    }

    // Sits next to the mini player fields but is not used by the methods in this class body.
    private RotateAnimation rotateAnimation;

    // Set to true once the user confirms the cast controller dialog in onCastSessionStarted.
    boolean castSessionActive = false;
    // Heights read before layout are zero, so the measurement waits for a global layout pass. The
    // listener stays attached until the mini player reports a positive height, then removes
    // itself. For example, a visible 50 px banner and a 64 px mini player give lastVisibleHeight
    // 114, and the now-playing layout is lifted by 64. bannerView must not be null, because it is
    // dereferenced without a check.
    void waitForLayoutAndShow(View miniPlayerView, View bannerView, boolean isPlaying) {
        if (miniPlayerView != null) {
            // Visibility is not set up front while the full player fragment is current, but the
            // layout callback below still forces VISIBLE once a positive height is measured.
            if (!(getCurrentFragment() instanceof SlidePlayerFragment)) {
                miniPlayerView.setVisibility(View.VISIBLE);
            }
            miniPlayerView.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            bannerHeight = 0;
                            miniPlayerHeight = miniPlayerView.getHeight();

                            if (bannerView.getVisibility() == View.VISIBLE) {
                                bannerHeight = bannerView.getHeight();
                            }

                            if (miniPlayerHeight > 0) {
                                // While playing, the toolbar's now-playing strip is hidden because
                                // the mini player takes over that role.
                                if (isPlaying && toolbarNowPlaying != null) {
                                    toolbarNowPlaying.setVisibility(View.GONE);
                                }

                                lastVisibleHeight = bannerHeight + miniPlayerHeight;
                                miniPlayerView.setVisibility(View.VISIBLE);
                                miniPlayerView.setTranslationY(0);
                                miniPlayerView.setAlpha(1f);

                                if (bannerView.getVisibility() == View.VISIBLE) {
                                    View persistentLayout = getNowPlayingLayout(BaseActivity.this);
                                    if (persistentLayout != null) {
                                        persistentLayout.setTranslationY(-miniPlayerHeight);
                                    }
                                }
                                miniPlayerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            }
                        }
                    });
        }
    }

    private LinearLayout miniPlayerContainer;

    String currentFragmentTag2;
    @Override
    public void onItemMove(int from, int to) {
        if (cursor instanceof NowPlayingCursor) {
            ((NowPlayingCursor) cursor).moveItem(from, to);
        }
    }

    RecyclerListDragSwipeAdapter dragSwipeAdapter;
    // Shared by onItemMove and onItemRemove; both act only when it is a NowPlayingCursor.
    private Cursor cursor;
    private AppCompatImageButton menuButton;
    @Override
    public void onUpdateInfoReady(AppUpdateInfo appUpdateInfo) {
        if (updateBanner != null) {
            new CoroutineThread() {
                private String appVersionName;

                @Override
                public void doInBackground() {
                    try {
                        // A failure leaves appVersionName null. The isEmpty check below then keeps
                        // whatever text the view already had.
                        appVersionName = SharedPreferenceKt.getAppVersionName();
                    } catch (Throwable ignored) {
                    }
                }

                @Override
                public void onPostExecute() {
                    try {
                        // All view work is skipped if the activity stopped running while the
                        // preference was being read.
                        if (ThemeUtils.isActivityRunning(BaseActivity.this)) {
                            updateBanner.setVisibility(View.VISIBLE);
                            TextView versionTextView = findViewById(R.id.tv_version_name);
                            if (versionTextView != null && !TextUtils.isEmpty(appVersionName)) {
                                versionTextView.setText(appVersionName);
                            }
                            // The click handler is a private method of this task object, so it
                            // keeps access to launchUpdateFlow.
                            updateBanner.setOnClickListener(this::onUpdateBannerClick);
                        }
                    } catch (Throwable ignored) {
                    }
                }

                // Closes the drawer first, then defers the update flow through
                // runWithMessageCallback.
                private void onUpdateBannerClick(View view) {
                    closeDrawer2();
                    runWithMessageCallback(
                            BaseActivity.this, this::launchUpdateFlow);
                }

                private void launchUpdateFlow() {
                    // Rechecks that the activity is running, since the callback can fire after a
                    // delay.
                    if (!ThemeUtils.isActivityRunning(BaseActivity.this)) return;

                    if (ThemeUtils.isUpdateIllusionEnabled()) {
                        // Depending on ThemeUtils.isUpdateIllusionEnabled, either starts
                        // InAppUpdateIllusionActivity for a result under request code 826 or opens
                        // the store listing.
                        startActivityForResult(
                                new Intent(
                                        BaseActivity.this,
                                        com.ixrovel.music.InAppUpdateIllusionActivity.class),
                                826);
                    } else {
                        ThemeUtils.openPlayStore(BaseActivity.this);
                    }
                }
            }.executeForActivityLifeCycle(this);
        }
    }

    @Override
    public void onItemRemove(int position) {
        if (cursor instanceof NowPlayingCursor) {
            if (((NowPlayingCursor) cursor).removeItem(position)) {
                if (dragSwipeAdapter != null) {
                    dragSwipeAdapter.swapCursor(cursor);
                }
            }
        }
    }



    private boolean actionPending;

    @Override
    public void onCastSessionStarted(CastSession castSession) {
        MusicUtils.Companion.showCastControllerDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BaseActivity.this.getCurrentFragment() instanceof SlidePlayerFragment) {
                    Log.d("castdata", "onClick:0 ");
                    BaseActivity.this.onBackPressed();
                }
                resetCastState(BaseActivity.this);
                Log.d("castdata", "onClick:1 " + MusicUtils.playbackService);
                castSessionActive=true;
                if (MusicUtils.playbackService != null) {
                    MusicUtils.playbackService = null;
                }
            }
        }, castSession, dialog -> Log.d("castdata", "onClick:2 "));


    }



    // Acts only when SlidePlayerFragment is current; otherwise it does nothing, not even navigate
    // back. It picks the back arrow colour for the theme, adjusts the banner and mini player, then
    // pops either at once or after a 200 ms delay chosen by mediaId.
    void onPlayerBackPressed(String mediaId) {
        ThemeUtils.isPlayerScreenOpen = false;
        if (getCurrentFragment() instanceof SlidePlayerFragment) {
            // Dark, gradient and black themes get the white arrow; every other theme gets the
            // black one.
            if (ThemeUtils.isDarkTheme(this)
                    || ThemeUtils.isGradientTheme(ThemeUtils.getThemeIndex(this))
                    || ThemeUtils.isBlackTheme(this)) {
                toolbar.setNavigationIcon(com.ixrovel.themelibrary.R.drawable.ic_arrow_back_white_24dp);
            } else {
                toolbar.setNavigationIcon(com.ixrovel.themelibrary.R.drawable.baseline_arrow_back_black_24dp);
            }
            // With playback active and the banner gone, the mini player is hidden when the
            // background service is not running, or when it is running but the now-playing layout
            // is GONE. Without playback, the banner is hidden.
            if (isPlaybackActive()) {
                if (bannerView != null && bannerView.getVisibility() == View.GONE) {
                    new CoroutineThread() {

                        boolean serviceRunning;
                        @Override
                        public void doInBackground() {
                            // The service check runs off the main thread, and its result is read
                            // only in onPostExecute.
                            serviceRunning = Utils.isServiceRunning(CommonBackgroundPlayService.class, BaseActivity.this);

                        }

                        @Override
                        public void onPostExecute() {


                            // The mini player is left as it is if the activity stopped running
                            // during the check.
                            if (ThemeUtils.isActivityRunning(BaseActivity.this)){
                                if (!serviceRunning) {
                                    hideMiniPlayerIfIdle(BaseActivity.this);
                                } else if (getNowPlayingLayout(BaseActivity.this) != null && getNowPlayingLayout(BaseActivity.this).getVisibility() == View.GONE) {
                                    hideMiniPlayerIfIdle(BaseActivity.this);

                                }
                            }

                        }
                    }.executeForActivityLifeCycle(this);


                }
            } else {
                hideBanner();
            }
            // Clearing the flag before invalidateOptionsMenu lets the rebuilt menu include the
            // overflow items again.
            hideThreeDot = false;

            // Pangle's adapter name delays the back navigation by 200 ms
            if (mediaId != null && mediaId.equals("com.google.ads.mediation.pangle.PangleMediationAdapter")) {
                new DelayUtils() {
                    @Override
                    public void onDelayFinished() {
                        // This delayed path resets player state and rebuilds the menu but does not
                        // call showBottomNavigation, unlike the immediate path below.
                        resetPlayerState(BaseActivity.this);
                        invalidateOptionsMenu();
                        FirebaseAnalyticsUtils.sendEvent(BaseActivity.this, "false", true, "back_press");
                        // Calls the parent class's onBackPressed directly, skipping any
                        // onBackPressed override in this class.
                        BaseActivity.super.onBackPressed();

                    }

                }.start(BaseActivity.this, 200L);
            } else {
                // The bottom bar is shown again before popping, because the player screen had
                // hidden it.
                showBottomNavigation();
                FirebaseAnalyticsUtils.sendEvent(this, "false", true, "back_press");
                super.onBackPressed();
            }
        }


    }


    // -1 until a count is stored; showMyActivityFragment passes it along as is.
    int notificationCount = -1;



    @Override
    public void onLibraryRefresh() {
        openEqualizer();
    }

    private final BroadcastReceiver headsetReceiver;

    // Starts deferred setup, then hooks the fragment manager so the title and dashboard follow
    // navigation, looks up the cast mini controller stub, and finally requests the interstitial.
    // Every permission branch calls startDeferredInit; only the granted-permission path without
    // saved state catches and logs its exceptions.
    void initFragmentsAndCast(Bundle savedInstanceState) {
        if (ThemeUtils.hasStoragePermission(this)) {
            if (savedInstanceState != null) {
                startDeferredInit();
            } else {
                try {
                    startDeferredInit();
                } catch (Exception e) {
                    Log.d("Exception ", e.toString());
                }
            }
        } else {
            startDeferredInit();
        }

        // On each back stack change the dashboard, if it is on top, refreshes itself, and the
        // title is recomputed for the new top fragment.
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {

            @Override
            public void onBackStackChanged() {
                final Fragment current = getCurrentFragment();

                if (current instanceof com.ixrovel.music.DashboardFragment) {
                    DashboardFragment dashboardFragment = (DashboardFragment) current;
                    dashboardFragment.refreshOnBackStackChange(true);
                }

                updateTitleForFragment(BaseActivity.this);
            }
        });

        // Resume events from fragments in other containers are ignored, so dialogs or side panes
        // cannot overwrite the title.
        getSupportFragmentManager()
                .registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
                    @Override
                    public void onFragmentResumed(FragmentManager fm, Fragment f) {
                        if (f.getId() == R.id.container) {
                            updateTitleForFragment(BaseActivity.this);
                        }
                    }
                }, false);

        try {
            // A lookup failure is swallowed and leaves castMiniControllerStub null.
            castMiniControllerStub = findViewById(R.id.cast_minicontroller);
        } catch (Exception e) {
        }
        showInterstitialAd();
    }



    @Override
    public void onItemClick(int position) {
        Log.d("castdata", "onItemClickListener:base actiivyty " + position);
        if (MusicUtils.playbackService != null) {
            MusicUtils.playbackService.setQueuePosition(position);
            MusicUtils.playAll(this, MusicUtils.playbackService.getQueue(), position);
        }
        if (bottomSheetDialog != null) {
            try {
                // Dismissal is attempted only while the activity runs, and errors are swallowed,
                // since dismissing on a finishing window can throw.
                if (ThemeUtils.isActivityRunning(this))
                    bottomSheetDialog.dismiss();
            } catch (Throwable ignored) {
            }
        }
    }

    @Override
    public void popPlayerFragment() {
        try {
            FragmentManager fm = getSupportFragmentManager();
            // The existence check uses the fragment tag, while the pop uses the back stack entry
            // name; both rely on the same "player_fragment" string.
            Fragment frag = fm.findFragmentByTag("player_fragment");
            if (frag != null) {
                // pops the player entry together with everything above it
                fm.popBackStack("player_fragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
            // This runs even when no player fragment was found, so a stale banner is still
            // cleared.
            if (!isPlaybackActive()) {
                hideBanner();
            }
        } catch (Throwable ignored) {
        }
    }

    @Override
    public void onPermissionAllowed() {
        Fragment currentFragment = getCurrentFragment();
        Log.d("iamdata", "onPermissionAllowed: " + currentFragment);
        if (currentFragment instanceof TabFragment) {
            ((TabFragment) currentFragment).reloadAfterPermission();
            return;
        }
        if (currentFragment instanceof AlbumFragment) {
            ((AlbumFragment) currentFragment).refreshAfterPermission();
            return;
        }
        // Permission is checked again because this callback can arrive without storage access
        // actually held; in that case the default screen is shown instead.
        if (ThemeUtils.hasStoragePermission(this)) {
            try {
                startDeferredInit();
            } catch (Exception ignored) {
            }
            return;
        }
        showDefaultScreen();
    }


}
