/*
 * Hosts the app's main screen: a navigation drawer, a bottom navigation bar, a mini player bar, a
 * looping avatar picker in a bottom sheet, and helpers that load ads, switch the theme and stop
 * playback. Launch extras are read by handleLaunchIntent to open the music section and, when
 * asked, expand the slide player or show the queue. Playback state comes from the static
 * MusicUtils.service, which stopMusicService clears and updatePlayerBar reads to decide whether
 * the bar shows. The avatar sheet's state lives in bottomSheetDialog2, avatarPending and
 * currentFragmentTag2, and every close path resets all three together. Background work runs
 * through CoroutineThread tied to the activity lifecycle, and results are applied in
 * onPostExecute.
 */
package com.ixrovel.music.hamburger;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import com.example.common_player.BackgroundPlayServiceListener;
import com.example.common_player.listener.VideoTupleVisibilityListener;
import com.example.game_lib.GameAppThemePrefrences;
import com.example.game_lib.InterstitialAdDisplayUtils;
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError;
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAd;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.navigation.NavigationView;
import com.velvodor.fenster.exoplayer.RecyclerViewItemClickListener;
import com.velvodor.fenster.pipad.PipAd;
import com.zenlalin.core_pulgin.UnityAdsUtilsKt;
import com.ixrovel.asynctask.FetchSavedNowPlayingModel;
import com.ixrovel.edit.ImageDb;
import com.ixrovel.edit.ImageModal;
import com.ixrovel.edit.ImageSongListDataHolder;
import com.ixrovel.intrface.RecyclerItemListener;
import com.ixrovel.music.AdFreeBottomSheet;
import com.ixrovel.music.CloseDrawerListener;
import com.ixrovel.music.MediaPlaybackService;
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
import com.ixrovel.music.myactivity.AvatarItem;
import com.ixrovel.music.myactivity.MeScreenNewFragment;
import com.ixrovel.music.myactivity.MyActivityFragment;
import com.ixrovel.music.myactivity.ProfileAvatarAdapter;
import com.ixrovel.music.paid.OnPurchasedNotifyListener;
import com.ixrovel.music.videoplayer.AppPrefrences;
import com.ixrovel.music.videoplayer.R;
import com.ixrovel.music.ytube.homepage.YouTubeHomePageFragment;
import com.ixrovel.photosgallery.FileFromBitmap;
import com.ixrovel.photosgallery.fragments.AlbumFragment;
import com.ixrovel.photosgallery.photo.PhotoListFragment;
import com.ixrovel.slidinguppanel.SlidingUpPanelLayout;
import com.ixrovel.smartplaylist.SmartPlaylistHost;
import com.ixrovel.systemcompat.SystemBarsCompat;
import com.ixrovel.themelibrary.AllowFolderFragment;
import com.ixrovel.themelibrary.AppOpenEvent;
import com.ixrovel.themelibrary.AppThemePrefrences;
import com.ixrovel.themelibrary.BannerAdListener;
import com.ixrovel.themelibrary.BaseActivityParent;
import com.ixrovel.themelibrary.BaseActivityParentCastListener;
import com.ixrovel.themelibrary.CoroutineThread;
import com.ixrovel.themelibrary.FirebaseAnalyticsUtils;
import com.ixrovel.themelibrary.InterstitialAdUtils;
import com.ixrovel.themelibrary.MusicTransitionInterstitialSingletone;
import com.ixrovel.themelibrary.RateusListener;
import com.ixrovel.themelibrary.RemotConfigUtils;
import com.ixrovel.themelibrary.ThemeUtils;
import com.ixrovel.themelibrary.hotapp.HotAppActivity;
import com.simplemobiletools.filemanager.pro.filterduplicate.FilterDuplicateHomeScreen;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class BaseActivity extends BaseActivityParent implements PipAd.SharedBannerHost, NavigationView.OnNavigationItemSelectedListener,
        BottomNavigationView.OnNavigationItemSelectedListener, AlbumFragment.OnListFragmentInteractionListener,
        VideoListFragment.OnListFragmentInteractionListener, VideoFolderFragment.OnListFragmentInteractionListener,
        TabFragment.OnFragmentInteractionListener, GenereFragment.OnGenreListFragmentInteractionListener, PlaylistBrowseFragment.OnPlayListFragmentInteractionListener,
        SlidePlayerFragment.OnSlidePlayerFragmentInteractionListener, AudioFolderFragment.OnAudioFolderFragmentInteractionListener,
        EasyPermissions.PermissionCallbacks, ServiceConnection, RateusListener, FetchSavedNowPlayingModel, AllowFolderFragment.OnAllowPermissionFragmentInteractionListener,
        MyActivityFragment.OnMyActivityFragmentInteractionListener, RecyclerViewItemClickListener, RecyclerItemListener, BannerAdListener, OnPurchasedNotifyListener,
        PhotoListFragment.OnHiddenFragmentInteractionListener, YouTubeHomePageFragment.OnFragmentInteractionListener, VideoFolderFragment.EntryInterstitialAdListener,
        CloseDrawerListener, BackgroundPlayServiceListener, VideoTupleVisibilityListener, OnMyActivityFragmentInteractionListener, BaseActivityParentCastListener
        , MeScreenNewFragment.OnProfileFragmentInteractionListener, CloseMusicListener, LazyInAppUpdate.UpdatePreferenceListener, FileFromBitmap.PhotoCaptureListener, PlayerInterstitialCommand
        , SmartPlaylistHost {
    public static final int ACTIVITY_REQUEST_CODE;
    DrawerLayout drawerDesign;
    BottomNavigationView navigation;
    // Starts at -1, which no list position can equal, until something assigns it.
    public int selectedIndex = -1;
    private int currentSection = 0;
    protected Toolbar toolbar;
    private LinearLayout miniPlayerContainer;
    private View bannerView;
    private AppCompatImageButton menuButton;
    private ImageView albumArtView2;
    private TextView titleView;
    private TextView subtitleView;
    protected NavigationView navigationView;
    private boolean canShowAds = true;
    String currentTag;
    public String selectedItemName = "";
    private RotateAnimation rotateAnimation;
    // Holds the avatar sheet while it is open; onAvatarSheetDismissed, dismissAvatarDialog and
    // dismissDialogFromView all set it back to null.
    private BottomSheetDialog bottomSheetDialog2;
    // Cleared to false together with currentFragmentTag2 by every avatar sheet close path, so a
    // later open starts from a clean state.
    private boolean avatarPending;
    private boolean actionEnabled;
    // Read by updateAvatarNameVisibility and scrollToSelectedAvatar, which both do nothing with
    // the adapter while it is null.
    private ProfileAvatarAdapter avatarAdapter;
    private boolean actionPending;
    private String currentFragmentTag2;
    private View miniPlayerView;
    ActionBarDrawerToggle drawerToggle;
    private boolean bottomSheetAlreadyShown = false;

    // Reads four boolean extras, each false when absent. FROM_MUSIC opens the music section as
    // section 7, checks the music_library drawer item and syncs the bottom tab. It then either
    // shows the queue sheet or expands the slide player. With no intent, or FROM_MUSIC false, it
    // only calls resetNavigationState.
    private void handleLaunchIntent() {
        if (getIntent() != null) {
            boolean fromMusic = getIntent().getBooleanExtra("FROM_MUSIC", false);
            boolean isSlidingOpen = getIntent().getBooleanExtra("IS_SLIDING_OPEN", false);
            boolean openPlaylistBottomSheet = getIntent().getBooleanExtra("OPEN_PLAYLIST_BOTTOM_SHEET", false);
            boolean isSlidingOpenWidget = getIntent().getBooleanExtra("IS_SLIDING_OPEN_WIDGET", false);
            if (fromMusic) {
                openMusicSection();
                setSelectedSection(7);
                // Copied to a local so the null check and the call use the same reference.
                NavigationView navigationView = this.navigationView;
                if (navigationView != null) {
                    navigationView.getMenu().findItem(R.id.music_library).setChecked(true);
                }
                selectNavTabForSection();
                MediaPlaybackService service;
                // The player is only expanded when asked for, or from the widget while a track is loaded
                if (!isSlidingOpen && (!isSlidingOpenWidget || (service = MusicUtils.service) == null || service.getAudioId() == -1L)) {
                    // Example: IS_SLIDING_OPEN false and IS_SLIDING_OPEN_WIDGET true, but the
                    // service reports audio id -1, lands here. Only the queue sheet can appear,
                    // and only if OPEN_PLAYLIST_BOTTOM_SHEET is true.
                    if (openPlaylistBottomSheet) {
                        showNowPlayingQueue(this);
                    }
                    return;
                }
                // The static request flag is raised before the service-state callback runs, so it
                // is already set while that callback executes.
                ThemeUtils.isSlidingPanelRequested = true;
                onServiceStateChanged(false);
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
                if (fragment instanceof SlidePlayerFragment) {
                    SlidePlayerFragment slidePlayerFragment = (SlidePlayerFragment) fragment;
                    SlidingUpPanelLayout panelLayout = slidePlayerFragment.slidingUpPanelLayout;
                    // Only a COLLAPSED panel is expanded; a panel in any other state, or a
                    // container holding some other fragment, is left as it is.
                    if (panelLayout != null && panelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                        slidePlayerFragment.slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                    }
                }
                return;
            }
            resetNavigationState();
            return;
        }
        resetNavigationState();
    }

    // Shows or hides me_section_toolbar when the layout has it, and always reconfigures the drawer
    // toggle afterwards, even when the view is missing.
    private void setMeToolbarVisibility(boolean visible) {
        View meToolbar = findViewById(R.id.me_section_toolbar);
        if (meToolbar != null) {
            meToolbar.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        configureDrawerToggle();
    }

    // Has the dismiss-listener shape and resets the three avatar sheet fields without calling
    // dismiss, since the dialog is already closing.
    private void onAvatarSheetDismissed(DialogInterface dialog) {
        currentFragmentTag2 = null;
        avatarPending = false;
        bottomSheetDialog2 = null;
    }

    // On a worker thread it reads every stored image, keeps the list, and indexes it by id into a
    // fresh map through the static accessors. On the main thread it hands that map to
    // ImageSongListDataHolder. The work is bound to this activity's lifecycle through
    // executeForActivityLifeCycle.
    private void loadImageSongData() {
        new CoroutineThread() {
            @Override
            public void doInBackground() {
                List images = ImageDb.Companion.getInstance(BaseActivity.this.getApplicationContext()).imageDao().getAllImages();
                // When the query returns null, the held list and map are left untouched, and
                // onPostExecute still publishes whatever map was held before.
                if (images != null) {
                    BaseActivity.setImageList(BaseActivity.this, (ArrayList) images);
                    // A new map on each run keeps ids from an earlier load from lingering. With
                    // duplicate ids the later entry wins: for items A and B both with id 3, the
                    // map holds B.
                    BaseActivity.setImageMap(BaseActivity.this, new HashMap<>());
                    if (BaseActivity.getImageList(BaseActivity.this) != null && BaseActivity.getImageList(BaseActivity.this).size() > 0) {
                        for (int i = 0; i < BaseActivity.getImageList(BaseActivity.this).size(); i++) {
                            BaseActivity.getImageMap(BaseActivity.this)
                                    .put(((ImageModal) BaseActivity.getImageList(BaseActivity.this).get(i)).getId(),
                                            (ImageModal) BaseActivity.getImageList(BaseActivity.this).get(i));
                        }
                    }
                }
            }

            @Override
            public void onPostExecute() {
                new ImageSongListDataHolder();
                Log.d("musicdata", "onPostExecute:load data " + BaseActivity.getImageMap(BaseActivity.this));
                ImageSongListDataHolder.Companion.setImageMap(BaseActivity.getImageMap(BaseActivity.this));
            }
        }.executeForActivityLifeCycle(this);
    }

    // Swaps the default indicator for custom_drawer_icon. Once the drawer indicator is disabled
    // the toggle no longer opens the drawer on tap, so the toolbar navigation listener opens the
    // START drawer itself. configureDrawerToggle runs even when drawerToggle is null.
    private void setCustomDrawerIcon() {
        if (drawerToggle != null) {
            Drawable drawerIcon = ResourcesCompat.getDrawable(getResources(), R.drawable.custom_drawer_icon, getTheme());
            drawerToggle.setHomeAsUpIndicator(drawerIcon);
            drawerToggle.setDrawerIndicatorEnabled(false);
            drawerToggle.setToolbarNavigationClickListener(view -> drawerDesign.openDrawer(GravityCompat.START));
        }
        configureDrawerToggle();
    }

    // Used for taps outside the sheet. It resets the same fields as onAvatarSheetDismissed and
    // also dismisses the given dialog.
    private void dismissAvatarDialog(BottomSheetDialog dialog, View view) {
        currentFragmentTag2 = null;
        avatarPending = false;
        dialog.dismiss();
        bottomSheetDialog2 = null;
    }

    // When countDisplay is true it raises the shared display counter by one first. It skips
    // loading when an ad is already cached and isUnityAdEnabled is false. Otherwise it reads the
    // interstitial config off the main thread, then requests a music player interstitial and
    // caches a loaded ad in MusicTransitionInterstitialSingletone.
    private void loadMusicTransitionInterstitial(boolean countDisplay) {
        if (countDisplay) {
            InterstitialAdDisplayUtils displayUtils = InterstitialAdDisplayUtils.INSTANCE;
            displayUtils.setDisplayCount(displayUtils.getDisplayCount() + 1L);
        }
        // An ad is already waiting and Unity ads are off, so nothing to load
        if (MusicTransitionInterstitialSingletone.getInstance().getInterstitialAd() != null && !UnityAdsUtilsKt.isUnityAdEnabled()) {
            return;
        }
        new CoroutineThread() {
            // Filled in doInBackground so the remote config read stays off the main thread.
            String interstitialConfig;

            @Override
            public void doInBackground() {
                interstitialConfig = RemotConfigUtils.getInterstitialConfig(BaseActivity.this);
            }

            @Override
            public void onPostExecute() {
                // The load is requested only while the activity still runs, because this callback
                // can arrive after the activity has gone.
                if (ThemeUtils.isActivityRunning(BaseActivity.this)) {
                    InterstitialAdUtils.loadInterstitialAd(BaseActivity.this.getResources()
                                    .getString(com.ixrovel.themelibrary.R.string.music_player_inters_ad_unit_id),
                            BaseActivity.this, new InterstitialAdUtils.CustomInterstitialAdLoadCallback() {
                                @Override
                                public void onAdLoaded(InterstitialAd ad) {
                                    // Caching in the process-wide singleton is what the
                                    // early-return check above looks at, so the next call skips
                                    // loading.
                                    MusicTransitionInterstitialSingletone.getInstance().setInterstitialAd(ad);
                                }

                                @Override
                                public void onAdFailedToLoad(LoadAdError e) {}

                                @Override
                                public void onUnityAdFailedToLoad() {}

                                @Override
                                public void onUnityAdLoaded() {}
                            }, false, false);
                }
            }
        }.executeForActivityLifeCycle(this);
    }

    private void setVideoFolderTitle() {
        getSupportActionBar().setTitle("Video folder");
    }

    // Runs when the avatar sheet appears. It expands the sheet fully and sets skipCollapsed, so a
    // drag down hides it instead of stopping at peek height. It also routes taps on the
    // touch_outside area to dismissAvatarDialog so the sheet fields get reset.
    private void onAvatarSheetShown(DialogInterface dialogInterface) {
        BottomSheetDialog dialog = (BottomSheetDialog) dialogInterface;
        FrameLayout bottomSheet = (FrameLayout) dialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            BottomSheetBehavior<FrameLayout> behavior = BottomSheetBehavior.from(bottomSheet);
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            behavior.setSkipCollapsed(true);
            behavior.setHideable(true);
        }
        View touchOutside = dialog.findViewById(com.google.android.material.R.id.touch_outside);
        if (touchOutside != null) {
            touchOutside.setOnClickListener(view -> dismissAvatarDialog(dialog, view));
        }
    }

    // Hands this activity and the loadExitNativeAd call to runWithActivity rather than calling the
    // loader directly.
    private void scheduleExitNativeAd() {
        com.ixrovel.themelibrary.UtilsKt.runWithActivity(this, () -> loadExitNativeAd());
    }

    // Does nothing until menuButton exists. With a service, it sets the play or pause icon from
    // isPlaying, then shows the bar while playback is active and hides it otherwise. With no
    // service the bar is hidden. Any exception is swallowed, leaving the bar as it was.
    private void updatePlayerBar() {
        try {
            if (menuButton != null) {
                MediaPlaybackService service = MusicUtils.service;
                if (service != null) {
                    // Set play/pause button icon
                    if (service.isPlaying()) {
                        menuButton.setImageResource(R.drawable.ic_player_pause);
                    } else {
                        menuButton.setImageResource(com.ixrovel.themelibrary.R.drawable.ic_player_play);
                    }

                    // If player fragment is open, don't show the bar
                    Fragment playerFragment = getSupportFragmentManager().findFragmentByTag("player_fragment");
                    // When the player fragment is added, neither branch below runs and the bar
                    // keeps whatever visibility it already had.
                    if (playerFragment == null || !playerFragment.isAdded()) {
                        if (isPlaybackActive()) {
                            bannerView.setVisibility(View.VISIBLE);
                            return;
                        }
                        hideBanner();
                        return;
                    }
                } else {
                    hideBanner();
                }
            }
        } catch (Exception ignored) {}
    }

    // Hides the name label only when there is a selected item, it is flagged selected, and its
    // name is empty. Example: a selected item with name "" gives GONE; a non-empty name or no
    // selected item gives VISIBLE.
    private void updateAvatarNameVisibility(TextView avatarName) {

        if (avatarName == null || avatarAdapter == null) {
            return;
        }

        AvatarItem selectedItem = avatarAdapter.getSelectedItem();

        boolean shouldHide = selectedItem != null && selectedItem.isSelected() && TextUtils.isEmpty(selectedItem.getName());
        avatarName.setVisibility(shouldHide ? View.GONE : View.VISIBLE);
    }


    // Stops the service by intent and hides the bar. It then releases and destroys the held
    // instance, nulls the static reference, and refreshes the current fragment. Exceptions are
    // swallowed, so if release throws, the later steps are skipped and MusicUtils.service keeps
    // its value.
    private void stopMusicService() {
        try {
            stopService(new Intent(getApplicationContext(), MediaPlaybackService.class));
            hideBanner();

            if (MusicUtils.service != null) {
                MusicUtils.service.release();
                MusicUtils.service.onDestroy();
            }

            // Once this is null, code that checks MusicUtils.service, such as updatePlayerBar and
            // handleLaunchIntent, treats playback as gone.
            MusicUtils.service = null;

            refreshCurrentFragment();

        } catch (Exception ignored) { }
    }

    // Records at most one source, in priority order deep link, then video, then notification.
    // Example: fromVideo and fromDeepLink both true records "downloader_deep_link"; all three
    // false records nothing.
    private void logAppOpenSource(boolean fromVideo, boolean fromDeepLink, boolean fromNotification) {
        if (fromDeepLink) {
            AppOpenEvent.Companion.recordSource("downloader_deep_link");
        } else if (fromVideo) {
            AppOpenEvent.Companion.recordSource("video");
        } else if (fromNotification) {
            AppOpenEvent.Companion.recordSource("notification");
        }
    }

    // Clears the adapter's selection and finds the first item flagged selected. It works out the
    // shortest signed step from the adapter's current position in the looping list, stores the new
    // position and scrolls there. The name label is hidden on every path, even when nothing
    // scrolls.
    private void scrollToSelectedAvatar(RecyclerView recyclerAvatar, LinearSnapHelper snapHelper, TextView tvName, View nanView2) {
        currentFragmentTag2 = null;

        if (avatarAdapter != null) {
            avatarAdapter.clearSelection(null);

            int index = -1;
            // Only the first selected item counts; with none, index stays -1 and no scroll
            // happens. This also means total is above zero whenever the modulo below runs.
            for (int i = 0; i < avatarAdapter.getItems().size(); i++) {
                if (((AvatarItem) avatarAdapter.getItems().get(i)).isSelected()) {
                    index = i;
                    break;
                }
            }

            if (index != -1 && recyclerAvatar != null) {
                int baseItem = avatarAdapter.getSelectedPosition();
                int total = avatarAdapter.getItems().size();
                // Finding shortest path to the selected item in the looping list
                int diff = (index - baseItem % total) % total;
                if (diff > total / 2) {
                    diff -= total;
                } else if (diff < -total / 2) {
                    diff += total;
                }
                int adapterPosition = baseItem + diff;

                avatarAdapter.setSelectedPosition(adapterPosition);

                RecyclerView.LayoutManager lm = recyclerAvatar.getLayoutManager();
                if (lm instanceof LinearLayoutManager) {
                    // findViewByPosition returns null for a position that is not laid out, so that
                    // case falls back to smoothScrollToPosition. A visible view is nudged by the
                    // snap helper's distance, and a zero distance skips scrolling.
                    View snap = lm.findViewByPosition(adapterPosition);
                    if (snap != null) {
                        int[] out = snapHelper.calculateDistanceToFinalSnap(lm, snap);
                        if (out != null && (out[0] != 0 || out[1] != 0)) {
                            recyclerAvatar.smoothScrollBy(out[0], out[1]);
                        }
                    } else {
                        recyclerAvatar.smoothScrollToPosition(adapterPosition);
                    }
                }
            }
        }
        tvName.setVisibility(View.GONE);
    }

    // Runs only while the activity is running. It reads the current night-mode setting off the
    // main thread and writes the opposite value to both preference stores and both in-memory maps,
    // so the theme library and the game library agree. It then restarts the app to apply it and
    // logs the event.
    private void toggleNightMode() {
        if (ThemeUtils.isActivityRunning(this)) {
            new CoroutineThread() {
                boolean nightMode;

                @Override
                public void doInBackground() {
                    nightMode = ThemeUtils.isNightModeEnabled(BaseActivity.this);
                    // Example: night mode currently on means all four writes store false.
                    AppPrefrences.putBoolean(BaseActivity.this, "NIGHT_MODE", !nightMode);
                    GameAppThemePrefrences.putBoolean(BaseActivity.this, "NIGHT_MODE", !nightMode);
                    GameAppThemePrefrences.getMap().put("NIGHT_MODE", !nightMode);
                    AppThemePrefrences.getMap().put("NIGHT_MODE", !nightMode);
                }

                @Override
                public void onPostExecute() {
                    restartApp();
                    FirebaseAnalyticsUtils.logHamburgerEvent(BaseActivity.this, "dark_mode");
                }

            }.executeForActivityLifeCycle(BaseActivity.this);
        }
    }

    // Resolves the theme's status bar and navigation bar colour attributes and applies them
    // through SystemBarsCompat. The same TypedValue is reused, so the second resolve overwrites
    // the first. Any Throwable leaves the bars as they were.
    private void applySystemBarColors() {
        try {
            TypedValue tv = new TypedValue();

            // ---- STATUS BAR ----
            getTheme().resolveAttribute(android.R.attr.statusBarColor, tv, true);
            SystemBarsCompat.setStatusBarColor(getWindow(), tv.data);

            // ---- NAVIGATION BAR ----
            getTheme().resolveAttribute(android.R.attr.navigationBarColor, tv, true);
            SystemBarsCompat.setNavigationBarColor(getWindow(), tv.data);

        } catch (Throwable ignored) {
        }
    }

    // Delegates straight to updateCarouselScale with the same arguments.
    private void applyAvatarSelection(RecyclerView recyclerAvatar, TextView tvName, boolean fromHomeScreen, ArrayList fileUris) {
        updateCarouselScale(recyclerAvatar, tvName, fromHomeScreen, fileUris);
    }

    private void openFilterDuplicateScreen() {
        Intent intent = new Intent(this, FilterDuplicateHomeScreen.class);
        startActivity(intent);
    }

    // Pads both sides by half the spare width so the first and last items can sit centred, with
    // clipping off so items draw into the padding. Example: density 3 gives a 312 px item; a 1080
    // px width gives 384 px of padding. When the recycler is not yet measured, the padding is
    // negative and is skipped.
    private void scrollRecyclerToCenter(RecyclerView recycler, LinearLayoutManager layoutManager, int finalSelected, TextView tvName, boolean fromHomeScreen, ArrayList fileUris) {
        if (!ThemeUtils.isActivityRunning(this)) return;

        float density = recycler.getResources().getDisplayMetrics().density;
        int itemWidthPx = (int) (104 * density);
        int padHorizontal = (recycler.getWidth() - itemWidthPx) / 2;

        if (padHorizontal > 0) {
            recycler.setClipToPadding(false);
            recycler.setPadding(padHorizontal, 0, padHorizontal, 0);
        }

        // Offset 0 puts the item at the start of the content area, which is the centre once the
        // padding above is applied.
        layoutManager.scrollToPositionWithOffset(finalSelected, 0);

        // Posted so the scale update runs after the layout pass that the scroll above triggers.
        recycler.post(() -> {
            applyAvatarSelection(recycler, tvName, fromHomeScreen, fileUris);
        });
    }


    // Opens HotAppActivity, then logs a generic event and a hamburger event for more apps.
    private void openMoreApps() {
        Intent intent = new Intent(this, HotAppActivity.class);
        startActivity(intent);
        FirebaseAnalyticsUtils.logEvent(BaseActivity.this, "HAM_MORE_APPS", "HAM_MORE_APPS", "HAM_MORE_APPS");
        FirebaseAnalyticsUtils.logHamburgerEvent(BaseActivity.this, "more_apps");
    }

    // Paints the toolbar with the theme's colorPrimary; if resolving it throws, the colour set in
    // the layout stays.
    private void applyToolbarColor() {
        try {
            TypedValue tv = new TypedValue();
            getTheme().resolveAttribute(android.R.attr.colorPrimary, tv, true);

            int color = tv.data;

            toolbar.setBackgroundColor(color);

        } catch (Exception e) {
            // fallback: keep theme default XML color
        }
    }

    // Performs the same reset as dismissAvatarDialog, but dismisses the sheet held in
    // bottomSheetDialog2 instead of a passed-in dialog.
    private void dismissDialogFromView(View view) {

        currentFragmentTag2 = null;
        avatarPending = false;

        bottomSheetDialog2.dismiss();
        bottomSheetDialog2 = null;
    }

    // Calls openPlaylists, not openFilterDuplicateScreen, then logs the filter_duplicate hamburger
    // event.
    private void onFilterDuplicateClicked() {
        openPlaylists();
        FirebaseAnalyticsUtils.logHamburgerEvent(this, "filter_duplicate");
    }

    // With isExtendOption false, the whole rl_ad_free block is hidden and no listeners are set.
    // Otherwise an ad-free user sees only the extend-time row. Anyone else sees only the ad-free
    // row, and premium users see neither. Example: isAdFreeUser false and premium gives both rows
    // GONE. Click listeners are attached to both rows whatever their visibility.
    private void setupAdFreeOptions(boolean isAdFreeUser, boolean isExtendOption, String sourceTag) {
        if (isExtendOption) {
            if (isAdFreeUser) {
                findViewById(R.id.ll_ad_free).setVisibility(View.GONE);
                findViewById(R.id.ll_extend_time).setVisibility(View.VISIBLE);
            } else {
                if (ThemeUtils.isPremiumUser(this)) {
                    findViewById(R.id.ll_ad_free).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.ll_ad_free).setVisibility(View.VISIBLE);
                }
                findViewById(R.id.ll_extend_time).setVisibility(View.GONE);
            }
            findViewById(R.id.ll_ad_free).setOnClickListener(v -> {
                // The two sheets differ only in the second argument: false here for buying
                // ad-free, true below for extending time. Both pass sourceTag and a check of
                // isActive.
                new AdFreeBottomSheet().show(BaseActivity.this, false, false, sourceTag, () -> isActive);
                FirebaseAnalyticsUtils.logPremiumEvent(BaseActivity.this, "ad_free_btm_sheet");
            });
            findViewById(R.id.ll_extend_time).setOnClickListener(v -> {
                new AdFreeBottomSheet().show(BaseActivity.this, true, false, sourceTag, () -> isActive);
                FirebaseAnalyticsUtils.logPremiumEvent(BaseActivity.this, "extend_time");
            });
        } else {
            findViewById(R.id.rl_ad_free).setVisibility(View.GONE);
        }
    }

}
