/*
 * Main host screen for the music, video and photo sections. On creation it applies the theme,
 * binds the toolbar and now-playing bar, and then does one of two things: launches from a
 * notification or deeplink first pass through an entry interstitial, and all other launches build
 * the fragments directly. Back presses are resolved in priority order: the drawer, then the slide
 * player's lyrics or edit views, then the expanded panel, then top-level fragments. For top-level
 * fragments a persisted counter decides which exit sheet or ad is shown. Teardown releases the
 * service binding, the receiver, the ad, the singleton caches and open dialogs.
 */
package com.ixrovel.music.hamburger;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.installreferrer.api.InstallReferrerClientgma;
import com.example.common_player.BackgroundPlayServiceListener;
import com.example.common_player.handler.SleepTimerVideoForCommon;
import com.example.common_player.listener.VideoTupleVisibilityListener;
import com.example.game_lib.GameThemeUtils;
import com.example.game_lib.InterstitialAdDisplayUtils;
import com.google.android.excon.c;
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError;
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAdEventCallback;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.navigation.NavigationView;
import com.velvodor.fenster.exoplayer.RecyclerViewItemClickListener;
import com.velvodor.fenster.pipad.PipAd;
import com.zenlalin.adsengine.AdEngine;
import com.ixrovel.asynctask.FetchSavedNowPlayingModel;
import com.ixrovel.intrface.RecyclerItemListener;
import com.ixrovel.music.CloseDrawerListener;
import com.ixrovel.music.DashboardFragment;
import com.ixrovel.music.MusicUtils;
import com.ixrovel.music.OnMyActivityFragmentInteractionListener;
import com.ixrovel.music.folder.AudioFolderFragment;
import com.ixrovel.music.fragment.AudioEqualizerFragment;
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
import com.ixrovel.music.myactivity.ProfileAvatarAdapter;
import com.ixrovel.music.paid.OnPurchasedNotifyListener;
import com.ixrovel.music.videoplayer.AppPrefrences;
import com.ixrovel.music.ytube.YouTubeTabFragment;
import com.ixrovel.music.ytube.homepage.ViewAllActivity;
import com.ixrovel.music.ytube.homepage.YouTubeHomePageFragment;
import com.ixrovel.photosgallery.FileFromBitmap;
import com.ixrovel.photosgallery.fragments.AlbumFragment;
import com.ixrovel.photosgallery.photo.PhotoListFragment;
import com.ixrovel.slidinguppanel.SlidingUpPanelLayout;
import com.ixrovel.smartplaylist.SmartPlaylistHost;
import com.ixrovel.themelibrary.AllowFolderFragment;
import com.ixrovel.themelibrary.AppThemePrefrences;
import com.ixrovel.themelibrary.BannerAdListener;
import com.ixrovel.themelibrary.BaseActivityParent;
import com.ixrovel.themelibrary.BaseActivityParentCastListener;
import com.ixrovel.themelibrary.CoroutineThread;
import com.ixrovel.themelibrary.EntryInterstitialSingletone;
import com.ixrovel.themelibrary.FirebaseAnalyticsUtils;
import com.ixrovel.themelibrary.MusicTransitionInterstitialSingletone;
import com.ixrovel.themelibrary.RateusListener;
import com.ixrovel.themelibrary.ThemeUtils;
import com.ixrovel.themelibrary.ad.DownloaderInterstitialChache;
import java.util.HashMap;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements the callback interfaces of the fragments it hosts in the container, so those
 * fragments report clicks and navigation back to this activity rather than to each other.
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
        ServiceConnection,
        RateusListener,
        FetchSavedNowPlayingModel,
        AllowFolderFragment.OnAllowPermissionFragmentInteractionListener,
        MyActivityFragment.OnMyActivityFragmentInteractionListener,
        RecyclerViewItemClickListener,
        RecyclerItemListener,
        BannerAdListener, OnPurchasedNotifyListener,
        PhotoListFragment.OnHiddenFragmentInteractionListener,
        YouTubeHomePageFragment.OnFragmentInteractionListener,
        VideoFolderFragment.EntryInterstitialAdListener,
        CloseDrawerListener,
        BackgroundPlayServiceListener,
        VideoTupleVisibilityListener,
        OnMyActivityFragmentInteractionListener,
        BaseActivityParentCastListener,
        MeScreenNewFragment.OnProfileFragmentInteractionListener,
        CloseMusicListener,
        LazyInAppUpdate.UpdatePreferenceListener,
        FileFromBitmap.PhotoCaptureListener, PlayerInterstitialCommand, SmartPlaylistHost {
    public static final int ACTIVITY_REQUEST_CODE;
    public int selectedIndex = -1;
    // Passed to the default exit sheet so the sheet knows which section the user is leaving.
    public String currentTag = "";
    private int currentSection = 0;
    String currentFragmentTag;
    // When false, a non-premium back press on a top-level fragment skips every exit sheet and goes
    // straight to handleBackPress.
    private boolean canShowAds = true;
    TabFragment tabFragment;
    TextView drawerUserName, notificationBadge;
    LinearLayout bottomContainer, controlsLayout;
    DrawerLayout drawerLayout;
    ActionBarDrawerToggle drawerToggle;
    // Preloaded exit-sheet ad. onBackPressed hands it to the sheet and clears this field, so
    // onDestroy only destroys an ad that was never handed over.
    private NativeAd nativeAd = null;
    int adShowCount = 0;
    boolean isBackPressAllowed = true;
    private HashMap albumArtCache = new HashMap<>();
    // Set in onCreate from START_PRELOAD_ON_HOME, and only when the FROM_VD_DEEPLINK flag is also
    // true.
    boolean isBackgroundPlayActive = false;
    // Counts back presses on top-level fragments and is persisted under "back_count". Together
    // with the two intervals below it decides when ads appear.
    int backCount = 0;
    int backCountInterval = 0;
    int nativeAdInterval = 0;
    private boolean hideThreeDot;
    // Non-null only while bound to the music service; onDestroy unbinds only in that case.
    private MusicUtils.ServiceToken serviceToken;
    private TextView titleView;
    private TextView subtitleView;
    private ImageView albumArtView2;
    // Checked during back handling to find the lyrics or edit mode, which must be closed before
    // anything else.
    private SlidePlayerFragment slidePlayerFragment;
    private ExitBottomSheetNew exitBottomSheet;
    private BottomSheetDialog profileBottomSheet;
    private BottomSheetDialog bottomSheetDialog2;
    private View headerView;
    private RotateAnimation rotateAnimation;
    protected Toolbar toolbar;
    private ProfileAvatarAdapter avatarAdapter;
    // Guards unregisterReceiver so onDestroy never unregisters a receiver that is not registered.
    private boolean isReceiverRegistered = false;
    private RecyclerView recyclerView;
    private View dividerView;
    private boolean hasPendingAction;
    private boolean actionPending;
    private View bannerView;
    private boolean actionEnabled;
    private AppCompatImageButton menuButton;
    private final BroadcastReceiver broadcastReceiver;

    @Override
    public void onBackPressed() {
        // Both the drawer and the current container fragment are looked up fresh on every press,
        // so the result follows whatever fragment is showing now.
        DrawerLayout drawer = findViewById(com.ixrovel.music.videoplayer.R.id.drawer_layout);
        Fragment f = getSupportFragmentManager().findFragmentById(com.ixrovel.music.videoplayer.R.id.container);
        // An open drawer takes priority: closing it consumes the press and no fragment logic runs.
        // setupDrawerToggle at the end still runs.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            // The player branch needs the fragment's sliding panel to be non-null. A player
            // fragment without one falls through to the generic fragment handling below.
            if (f != null && f instanceof SlidePlayerFragment && ((SlidePlayerFragment) f).slidingPanel != null) {
                SlidePlayerFragment slidePlayerFragment = (SlidePlayerFragment) f;
                // Reads the activity's own slidePlayerFragment field, not f. If lyrics or the edit
                // box is visible, the press only restores the normal player views.
                if (this.slidePlayerFragment != null && (this.slidePlayerFragment.lyricsLayout.getVisibility() == View.VISIBLE || this.slidePlayerFragment.editText.getVisibility() == View.VISIBLE)) {
                    try {
                        this.slidePlayerFragment.lyricsLayout.setVisibility(View.GONE);
                        this.slidePlayerFragment.exitView.setVisibility(View.GONE);
                        this.slidePlayerFragment.viewPagerContainer.setVisibility(View.VISIBLE);
                        this.slidePlayerFragment.albumTitleView.setVisibility(View.VISIBLE);
                        // editText is re-resolved from the activity view hierarchy before it is
                        // hidden, rather than using the fragment's existing reference.
                        this.slidePlayerFragment.editText = (EditText) findViewById(com.ixrovel.music.R.id.edit_text);
                        this.slidePlayerFragment.editText.setVisibility(View.GONE);
                        this.slidePlayerFragment.viewPagerContainer.setVisibility(View.VISIBLE);
                        this.slidePlayerFragment.emptyView.setVisibility(View.VISIBLE);
                        if (this.slidePlayerFragment.menuView != null) {
                            this.slidePlayerFragment.menuView.setVisibility(View.VISIBLE);
                        }
                        if (this.slidePlayerFragment.secondaryView != null) {
                            this.slidePlayerFragment.secondaryView.setVisibility(View.VISIBLE);
                        }
                        this.slidePlayerFragment.editLayout.setVisibility(View.GONE);
                        toolbar.setVisibility(View.VISIBLE);
                    } catch (Exception ignored) {
                    }
                    // Returns even when a view call inside the try threw, so the press is always
                    // consumed in lyrics or edit mode.
                    return;
                }
                // An expanded panel collapses on back unless panelLocked is set. A locked or
                // already collapsed panel falls through to showEntryAd.
                if (slidePlayerFragment.slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED
                        && !slidePlayerFragment.panelLocked) {
                    slidePlayerFragment.slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                    return;
                }
                showEntryAd();
            } else {
                // The equalizer screen hides the banner and bottom navigation; every other
                // fragment gets the bottom navigation back.
                if (f != null && f instanceof AudioEqualizerFragment) {
                    hideBanner();
                    hideBottomNavigation();
                } else {
                    showBottomNavigation();
                }
                // Back from an AlbumFragment returns to the Me screen or the folder menu,
                // depending on where it was opened from, and never reaches the exit logic.
                if (f instanceof AlbumFragment) {
                    if (((AlbumFragment) f).fromMeScreen) {
                        showMeScreen();
                    } else {
                        openFolderFromMenu();
                    }
                    return;
                } else if (f != null && (f instanceof VideoFolderFragment && !(((VideoFolderFragment) f).isInsideFolder)
                        || f instanceof VideoListFragment
                        || f instanceof TabFragment
                        || f instanceof AlbumFragment
                        || f instanceof AudioFolderFragment
                        || f instanceof YouTubeHomePageFragment
                        || f instanceof PhotoListFragment
                        || f instanceof YouTubeTabFragment
                        || f instanceof MyActivity2k25Fragment
                        || f instanceof DashboardFragment
                )) {
                    // Incremented before the checks below, so the first press is evaluated with
                    // backCount equal to 1.
                    this.backCount++;
                    AppPrefrences.setIntSharedPreference(this, "back_count", this.backCount);
                    boolean showNativeAd;
                    // Example: with backCountInterval 3, presses 3, 6 and 9 qualify for the
                    // interstitial if the user is not premium and the feature is enabled. An
                    // interval of 0 disables it and also avoids a modulo by zero.
                    boolean showInterstitial = backCount > 0 && backCountInterval > 0 && backCount % backCountInterval == 0
                            && !isPremium && ThemeUtils.isBackPressInterstitialEnabled();
                    // Uses the same modulo rule with its own interval. Both flags can be true at
                    // once; in the non-premium path the interstitial check is tested first and
                    // wins.
                    if (backCount > 0 && nativeAdInterval > 0 && backCount % nativeAdInterval == 0)
                        showNativeAd = true;
                    else
                        showNativeAd = false;

                    if (!isPremium) {

                        if (canShowAds) {
                            // The ad moves into a local and the field is cleared, so the sheet
                            // takes it over and later presses do not reuse it.
                            NativeAd tempNativeAd = nativeAd;
                            nativeAd = null;
                            runPendingAction();

                            if (showInterstitial) {
                                showExitBottomSheet(tempNativeAd, true);
                            } else if (showNativeAd) {
                                showExitBottomSheet(tempNativeAd, false);
                            } else {

                                // When neither interval matches, the default exit sheet is shown
                                // with the ad. The sheet gets a callback so it can check whether
                                // the activity is still active before acting.
                                exitBottomSheet = ExitBottomSheetNew.Companion.newInstance();
                                exitBottomSheet.showSheet(
                                        this,
                                        tempNativeAd,
                                        currentTag,
                                        () -> isActiveState()
                                );
                            }

                        } else {
                            handleBackPress();
                        }

                    } else {
                        // Premium users never see the interstitial variant. On native-interval
                        // presses they get the exit sheet with no ad; on other presses the back is
                        // handled directly.
                        if (showNativeAd) {
                            showExitBottomSheet(null, false);
                        } else {
                            handleBackPress();
                        }
                    }


                } else {
                    // Non-top-level screens log a back_press event and use the default back
                    // behaviour.
                    FirebaseAnalyticsUtils.sendEvent(getApplicationContext(),"false",true,"back_press");
                    super.onBackPressed();
                }
            }
        }
        // Runs after every branch that did not return early, so the toggle state is refreshed
        // after navigation.
        setupDrawerToggle();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The toggle is created later than onCreate, so it may still be null here.
        if (drawerToggle != null)
            drawerToggle.onConfigurationChanged(newConfig);
        // Any visible banner is hidden whenever the configuration changes.
        hideBanner();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // These two calls run before the theme is applied and before super.onCreate.
        InstallReferrerClientgma.show(this);
        c.b(this);
        // The theme must be set before super.onCreate so that every view inflated afterwards picks
        // it up.
        ThemeUtils.setActivityTheme(this);
        super.onCreate(savedInstanceState);

        // Clears any music transition interstitial left in the singleton from an earlier instance.
        MusicTransitionInterstitialSingletone.getInstance().setInterstitialAd(null);
        // Runs only on a fresh creation. The extra is removed so a later recreation does not show
        // it again, and the prompt is delayed 400 ms so it runs after the first layout.
        if (savedInstanceState == null && getIntent() != null
                && getIntent().getBooleanExtra("EXTRA_SHOW_RESTORE_SUCCESS", false)) {
            getIntent().removeExtra("EXTRA_SHOW_RESTORE_SUCCESS");
            getWindow().getDecorView().postDelayed(() -> showRestorePurchaseIfNeeded(), 400L);
        }


        // Each launch-source flag stays false when its extra is absent, so ordinary launches count
        // as none of the three sources.
        boolean isFromNotification = false;
        if (getIntent().hasExtra("FROM_NOTIFICATION")) {
            isFromNotification = getIntent().getBooleanExtra("FROM_NOTIFICATION", false);
        }


        boolean isFromDL = false;
        if (getIntent().hasExtra(FROM_VD_DEEPLINK)) {
            isFromDL = getIntent().getBooleanExtra(FROM_VD_DEEPLINK, false);
        }
        if (isFromDL && getIntent().hasExtra(START_PRELOAD_ON_HOME)) {
            this.isBackgroundPlayActive = getIntent().getBooleanExtra(START_PRELOAD_ON_HOME, false);
        }


        boolean isFromDeeplink = false;
        if (getIntent().hasExtra("FROM_DEEPLINK")) {
            isFromDeeplink = getIntent().getBooleanExtra("FROM_DEEPLINK", false);
        }
        logAppOpenSource(isFromDeeplink, isFromDL, isFromNotification);
        // AdEngine starts only when the global switch is on and it is not disabled for this
        // context.
        if (ThemeUtils.isAdEngineEnabled && !ThemeUtils.isAdEngineDisabled(this)) {
            AdEngine.initialize(this, "", "");
        }
        // Hardware volume keys adjust the music stream while this screen is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        setContentView(com.ixrovel.music.videoplayer.R.layout.activity_base);
        observeNotificationInbox();
        toolbar = (Toolbar) findViewById(com.ixrovel.music.videoplayer.R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here only because setSupportActionBar ran on the line
        // before.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        is_show_collapsing_banner = false;
        setSectionHome();
        titleView = (TextView) findViewById(com.ixrovel.music.videoplayer.R.id.base_track_title_name);
        subtitleView = (TextView) findViewById(com.ixrovel.music.R.id.queuecount);
        this.albumArtView2 = (ImageView) findViewById(com.ixrovel.music.videoplayer.R.id.songAlbum);
        bannerView = findViewById(com.ixrovel.music.videoplayer.R.id.base_nowplaying);
        menuButton = (AppCompatImageButton) findViewById(com.ixrovel.music.videoplayer.R.id.base_play_icon_button);

        // Launches from a notification or deeplink go through the entry interstitial first
        if ((isFromNotification || isFromDL || isFromDeeplink) && !this.isPremium) {
            // The interstitial display state is reset for notification and plain deeplink
            // launches, but not for FROM_VD_DEEPLINK launches.
            if (!isFromDL) InterstitialAdDisplayUtils.INSTANCE.resetDisplayState();
            mInterstitialAd = EntryInterstitialSingletone.getInstance().getInterstitialAd();
            // Fragment setup is deferred. savedInstanceState is passed along so the fragments are
            // built once the interstitial step finishes.
            showInterstitialThen(savedInstanceState);
        } else {
            // Premium users and normal launches build the fragments and cast support immediately.
            initFragmentsAndCast(savedInstanceState);
        }
        Log.d("CpAdsEngine", "onCreate:baseactivty ");

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        try {
            // The Cast button is offered only when the toolbar is not transparent.
            showChromeCastIfAval = !checkTransparentToolbarForChromecast();
            if (ThemeUtils.isMenuEnabled(this)) {
                getMenuInflater().inflate(com.ixrovel.music.videoplayer.R.menu.menu_base_activity, menu);
            }

            // findItem returns null when the menu was not inflated, hence the check. When present,
            // the premium item is always hidden.
            MenuItem item = menu.findItem(com.ixrovel.music.videoplayer.R.id.premium);
            if (item != null) {
                item.setVisible(false);
            }
            return super.onCreateOptionsMenu(menu);
        } catch (Throwable ex) {
            // Any failure during inflation disables Cast and returns false, so no options menu is
            // shown.
            showChromeCastIfAval = false;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The binding made at runtime is released only if one was made.
        if (serviceToken != null) {
            MusicUtils.unbindFromService(serviceToken);
        }
        try {
            // The flag prevents a double unregister. The surrounding catch keeps teardown going if
            // unregistering throws anyway.
            if (registeredReceiver != null && isReceiverRegistered) {
                unregisterReceiver(registeredReceiver);
                isReceiverRegistered = false;
            }
        } catch (Throwable t) {
            // Silently handle
        }
        // Destroy the ad if still present
        if (nativeAd != null) {
            // Only an ad still held here is destroyed. One already handed to the exit sheet was
            // cleared from this field in onBackPressed.
            nativeAd.destroy();
            nativeAd = null;
        }

        // Clears the activity from the sleep-timer singleton's listener slot.
        SleepTimerVideoForCommon.INSTANCE.setListener(null);


        // The last open time is written off the main thread, using the application context rather
        // than the activity.
        new CoroutineThread() {
            @Override
            public void doInBackground() {
                AppThemePrefrences.setLongSharedPreference(BaseActivity.this.getApplicationContext(), "LASTOPENTIME", System.currentTimeMillis());
            }

            @Override
            public void onPostExecute() {

            }
        }.execute();

        // Cached entry and downloader ads are dropped, and the alive flag is cleared so other code
        // sees that the activity is gone.
        EntryInterstitialSingletone.getInstance().setInterstitialAd(null);
        DownloaderInterstitialChache.getInstance().setCachedAd(null);
        ThemeUtils.isBaseActivityAlive = false;
        // Each dialog is dismissed only if it is showing. A failure is ignored so the reference is
        // still cleared.
        if (bottomSheetDialog2 != null) {
            try {
                if (bottomSheetDialog2.isShowing()) bottomSheetDialog2.dismiss();
            } catch (Throwable ignored) {

            }
            bottomSheetDialog2 = null;
        }
        if (profileBottomSheet != null) {
            try {
                if (profileBottomSheet.isShowing()) profileBottomSheet.dismiss();
            } catch (Throwable ignored) {

            }
            profileBottomSheet = null;
        }

        // Release adapter and recycler references
        recyclerView = null;
        avatarAdapter = null;
    }


    @Override
    public void onFragmentInteraction(String playlistName, String title, String headerImage) {
        // The playlist screen opens only after the interstitial is dismissed or fails to show, so
        // the ad always comes first.
        showTrendingInterstitialAd(new InterstitialAdEventCallback() {
            private void openPlaylist(String title, String headerImage, String playlistName) {
                // Only the dismissal path resets the game-theme flag before opening the playlist.
                GameThemeUtils.isGameThemeActive = false;
                Intent intent = new Intent(BaseActivity.this, ViewAllActivity.class);
                intent.putExtra("FRAGMENT", "PLAYLIST_VIDEO");
                intent.putExtra("TITLE", title);
                intent.putExtra("HEADER_IMAGE", headerImage);
                // The playlist name is optional. Without it the intent carries only the title and
                // header image.
                if (playlistName != null) intent.putExtra("S_PLAYLIST", playlistName);
                BaseActivity.this.startActivity(intent);
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                InterstitialAdEventCallback.super.onAdDismissedFullScreenContent();
                // Posts the navigation to the UI thread before starting the activity.
                runOnUiThread(() -> openPlaylist(title, headerImage, playlistName));
            }

            @Override
            public void onAdFailedToShowFullScreenContent(FullScreenContentError adError) {
                // The failure path builds the same intent inline instead of calling openPlaylist,
                // so the game-theme flag is left as it is.
                InterstitialAdEventCallback.super.onAdFailedToShowFullScreenContent(adError);
                Intent intent = new Intent(BaseActivity.this, ViewAllActivity.class);
                intent.putExtra("FRAGMENT", "PLAYLIST_VIDEO");
                intent.putExtra("TITLE", title);
                intent.putExtra("HEADER_IMAGE", headerImage);
                if (playlistName != null) intent.putExtra("S_PLAYLIST", playlistName);
                BaseActivity.this.startActivity(intent);
            }
        });
    }

    @Override
    public void onListFragmentInteraction(List playlistList, int index) {
        // List clicks are routed through the player interstitial command, with the list, the
        // tapped index and request code 1234.
        showCommandInterstitial(playlistList, index, this, 1234);
    }


}
