/*
 * Runs the app's main hamburger-menu screen. It refreshes the mini player from the playback
 * service and switches the toolbar between drawer and back-arrow modes as the fragment back stack
 * changes. It also drives the offer badge, timed premium and language sheets, widget and
 * recent-media notification work, and banner ad gating. Background checks run through
 * CoroutineThread: doInBackground reads preferences and remote config, and onPostExecute shows UI
 * only if the activity is still alive. currentSection, firstLaunch, avatarPending and the badge
 * flags are shared between methods and decide which UI appears.
 */
package com.ixrovel.music.hamburger;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.work.WorkManager;
import com.example.common_player.BackgroundPlayServiceListener;
import com.example.common_player.backgroundservice.CommonBackgroundPlayService;
import com.example.common_player.listener.VideoTupleVisibilityListener;
import com.example.game_lib.GameThemeUtils;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.navigation.NavigationView;
import com.velvodor.fenster.exoplayer.RecyclerViewItemClickListener;
import com.velvodor.fenster.pipad.PipAd;
import com.ixrovel.adapter.AppSectionsPagerAdapter;
import com.ixrovel.adapter.RecyclerListDragSwipeAdapter;
import com.ixrovel.asynctask.FetchSavedNowPlayingModel;
import com.ixrovel.intrface.RecyclerItemListener;
import com.ixrovel.model.NowPlayingQueueModel;
import com.ixrovel.music.CloseDrawerListener;
import com.ixrovel.music.DashboardFragment;
import com.ixrovel.music.LtoActivity;
import com.ixrovel.music.MediaPlaybackService;
import com.ixrovel.music.MusicUtils;
import com.ixrovel.music.OnMyActivityFragmentInteractionListener;
import com.ixrovel.music.PremiumPackScreenNot;
import com.ixrovel.music.UtilsKt;
import com.ixrovel.music.dialog.DialogUtils;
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
import com.ixrovel.music.myactivity.DefaultProfileActivity;
import com.ixrovel.music.myactivity.MeScreenNewFragment;
import com.ixrovel.music.myactivity.MyActivity2k25Fragment;
import com.ixrovel.music.myactivity.MyActivityFragment;
import com.ixrovel.music.newsettingscr.NewSettingsActivity;
import com.ixrovel.music.paid.OnPurchasedNotifyListener;
import com.ixrovel.music.utils.LanguageBottomSheet;
import com.ixrovel.music.utils.PremiumPopUpBottomSheet;
import com.ixrovel.music.videoplayer.R;
import com.ixrovel.music.widget.BigRecentMediaAppWidgetProvider;
import com.ixrovel.music.widget.MediumRecentMediaAppWidgetProvider;
import com.ixrovel.music.widget.RecentMediaAppWidgetProvider;
import com.ixrovel.music.widget.TypeAliasKt;
import com.ixrovel.music.ytube.homepage.YouTubeHomePageFragment;
import com.ixrovel.photosgallery.FileFromBitmap;
import com.ixrovel.photosgallery.fragments.AlbumFragment;
import com.ixrovel.photosgallery.photo.PhotoListFragment;
import com.ixrovel.smartplaylist.SmartPlaylistHost;
import com.ixrovel.themelibrary.AllowFolderFragment;
import com.ixrovel.themelibrary.AppThemePrefrences;
import com.ixrovel.themelibrary.BannerAdListener;
import com.ixrovel.themelibrary.BaseActivityParent;
import com.ixrovel.themelibrary.BaseActivityParentCastListener;
import com.ixrovel.themelibrary.CoroutineThread;
import com.ixrovel.themelibrary.FirebaseAnalyticsUtils;
import com.ixrovel.themelibrary.LanguageResponse;
import com.ixrovel.themelibrary.RateusListener;
import com.ixrovel.themelibrary.RemotConfigUtils;
import com.ixrovel.themelibrary.ThemeUtils;
import com.ixrovel.themelibrary.UnityInterstitialAdsManager;
import com.ixrovel.themelibrary.ui.RoundCornerImageView;
import java.util.HashMap;
import java.util.Iterator;

import kotlin.Unit;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements many fragment, service, ad and purchase listener interfaces, so each hosted fragment
 * and service can call back into this one activity instead of needing its own host.
 */
public class BaseActivity extends BaseActivityParent implements PipAd.SharedBannerHost, NavigationView.OnNavigationItemSelectedListener, BottomNavigationView.OnNavigationItemSelectedListener,
        AlbumFragment.OnListFragmentInteractionListener, VideoListFragment.OnListFragmentInteractionListener,
        VideoFolderFragment.OnListFragmentInteractionListener, TabFragment.OnFragmentInteractionListener,
        GenereFragment.OnGenreListFragmentInteractionListener,
        PlaylistBrowseFragment.OnPlayListFragmentInteractionListener,
        SlidePlayerFragment.OnSlidePlayerFragmentInteractionListener,
        AudioFolderFragment.OnAudioFolderFragmentInteractionListener, EasyPermissions.PermissionCallbacks, ServiceConnection, RateusListener, FetchSavedNowPlayingModel, AllowFolderFragment.OnAllowPermissionFragmentInteractionListener, MyActivityFragment.OnMyActivityFragmentInteractionListener, RecyclerViewItemClickListener, RecyclerItemListener, BannerAdListener, OnPurchasedNotifyListener, PhotoListFragment.OnHiddenFragmentInteractionListener, YouTubeHomePageFragment.OnFragmentInteractionListener, VideoFolderFragment.EntryInterstitialAdListener, CloseDrawerListener, BackgroundPlayServiceListener, VideoTupleVisibilityListener, OnMyActivityFragmentInteractionListener, BaseActivityParentCastListener, MeScreenNewFragment.OnProfileFragmentInteractionListener, CloseMusicListener, LazyInAppUpdate.UpdatePreferenceListener, FileFromBitmap.PhotoCaptureListener, PlayerInterstitialCommand, SmartPlaylistHost {

    // Fallback used by updateMiniPlayerInfo: when the service has no usable track name or album
    // id, a queue model with a title and a positive albumId still keeps the mini player visible.
    private NowPlayingQueueModel nowPlayingQueueModel;

    private LinearLayout backgroundPlayLayout;

    private RoundCornerImageView roundImageView;

    CommonBackgroundPlayService backgroundPlayService;

    RecyclerListDragSwipeAdapter dragSwipeAdapter;

    ItemTouchHelper itemTouchHelper;

    // Owns the drag-and-swipe queue UI. closeQueueSheet drops dragSwipeAdapter and itemTouchHelper
    // together with it, so a new sheet must create both again.
    private BottomSheetDialog queueBottomSheet;

    String currentValue;

    private AppCompatImageButton playPauseButton;

    private TextView trackTitleView;

    private TextView artistView;

    private ImageView albumArtView;

    private SlidePlayerFragment slidePlayerFragment;

    private View playerContainer;

    protected Toolbar toolbar;

    protected NavigationView navigationView;

    // A null value tells updateLtoBadge that the shake animation has not started yet, so it starts
    // it once.
    private RotateAnimation rotateAnimation;

    private BottomSheetDialog profileBottomSheet;

    private View primaryView;

    private View dividerView;

    private BottomSheetDialog bottomSheetDialog2;

    // Passed to waitForLayoutAndShow and startShakeAnimation when the badge is first revealed.
    private boolean isResumed;

    // Set elsewhere. expandAndShowSheet shows bottomSheetDialog2 only while this is true, then
    // clears it, so the sheet appears at most once per request.
    private boolean avatarPending;

    private boolean badgeEnabled;

    private boolean badgeDismissed;

    // Makes the layout wait in updateLtoBadge run once; later calls only toggle visibility and the
    // animation.
    private boolean badgeAnimationStarted;

    private View headerView;

    DrawerLayout drawerLayout;

    ActionBarDrawerToggle drawerToggle;

    private BottomNavigationView bottomNavigationView;

    // Set when GameThemeUtils.sessionCount is 0 at badge setup, so the badge stays hidden for that
    // session even on the dashboard.
    private boolean badgeSuppressed;

    public int selectedIndex = -1;

    public String currentTag = "";

    // Screen selector shared by isDashboardOrVideoFolderShown (badge needs 2),
    // selectNavTabForSection (2/3, 7/8, 9/10) and resetSection (sets 1). It starts at 0, which
    // matches neither rule.
    private int currentSection = 0;

    // Raw map handed to MusicUtils.loadAlbumArt on every mini-player refresh, so loaded art lives
    // as long as this activity.
    private HashMap albumArtCache = new HashMap<>();

    // Consumed by refreshTrackListIfNeeded. It is cleared only when the container holds a
    // TabFragment, so otherwise the refresh stays pending for a later call.
    boolean castSessionActive = false;

    // Cleared when the profile editor opens and set again when the profile sheet closes.
    // expandAndShowSheet does nothing while it is false.
    private boolean firstLaunch = true;

    private final BroadcastReceiver headsetReceiver;

    private final PipAd.SharedBannerGates bannerGates;

    // Records that the ad was hidden because bannerGates blocked it, so updateAdVisibility resumes
    // it once when the gates open, not on every call.
    private boolean isAdHiddenForPause;

    // Adapts performDeferredAction to a Kotlin function type, which must return Unit.INSTANCE.
    private Unit deferredActionCallback() {
        performDeferredAction();
        return Unit.INSTANCE;
    }

    // Needs at least one session and an active offer. The check runs off the main thread. The send
    // time is stored before the sheet is shown, so a crash or exit in between still counts as a
    // shown popup.
    private void showPremiumPopupIfDue() {
        if (GameThemeUtils.sessionCount > 0 && ThemeUtils.isOfferActive()) {
            new CoroutineThread() {
                boolean showPopup = false;

                @Override
                public void doInBackground() {
                    long splashOpenedTime = AppThemePrefrences.getLong(BaseActivity.this.getApplicationContext(),
                            "SPLASH_OPENED_TIME_AT_FIRST_LAUNCH");
                    long lastPopupTime = AppThemePrefrences.getLong(BaseActivity.this, "PREMIUM_POPUP_TIME");
                    // A stored time of 0 or less means the popup was never shown, so the
                    // first-launch splash time is the reference.
                    if (lastPopupTime <= 0L) {
                        // First popup only once a minute has passed since the first splash
                        if (System.currentTimeMillis() - splashOpenedTime > 60000L) {
                            AppThemePrefrences.putLong(BaseActivity.this, "PREMIUM_POPUP_TIME", System.currentTimeMillis());
                            showPopup = true;
                            return;
                        }
                    } else {
                        // A remote interval of 0 or less turns off repeat popups. Example:
                        // interval 3000 ms, last popup 5000 ms ago, so 5000 > 3000, the time is
                        // rewritten and the sheet shows.
                        long popupInterval = RemotConfigUtils.getPremiumPopupInterval(BaseActivity.this);
                        if (popupInterval > 0L && System.currentTimeMillis() - lastPopupTime > popupInterval) {
                            AppThemePrefrences.putLong(BaseActivity.this, "PREMIUM_POPUP_TIME", System.currentTimeMillis());
                            showPopup = true;
                        }
                    }
                }

                @Override
                public void onPostExecute() {
                    // The activity may have finished while the background check ran, so both
                    // liveness and the flag are checked here.
                    if (ThemeUtils.isActivityAlive(BaseActivity.this) && showPopup) {
                        new PremiumPopUpBottomSheet().show(BaseActivity.this, null);
                    }
                }
            }.executeForActivityLifeCycle(this);
        }
    }

    private void updateMiniPlayerInfo() {
        MediaPlaybackService service = MusicUtils.sService;
        if (service != null) {
            String trackName = null;
            // Each service getter sits in its own try block, so one failure leaves its default
            // (null name, album id -1) while the other value is still read.
            try {
                trackName = service.getTrackName();
            } catch (Exception e) {}
            long albumId = -1L;
            try {
                albumId = MusicUtils.sService.getAlbumId();
            } catch (Exception e) {}
            // The queue model here is only a gate. If it is usable the code continues, but the
            // title and art still come from the service's values read above.
            if (trackName == null || trackName.trim().isEmpty() || albumId <= 0L) {
                NowPlayingQueueModel model = nowPlayingQueueModel;
                if (model == null || TextUtils.isEmpty(model.title) || nowPlayingQueueModel.albumId <= 0L) {
                    hideMiniPlayer();
                    updateMiniPlayerLayout();
                    return;
                }
            }
            if (MusicUtils.sService.getCurrentTrack() != null) {
                View artist = this.artistView;
                if (artist != null) {
                    artist.setVisibility(View.VISIBLE);
                    if (backgroundPlayLayout != null) {
                        CommonBackgroundPlayService playService = backgroundPlayService;
                        // isPlaying returns a boxed Boolean, so it is checked for null before
                        // unboxing. The background-play strip hides only when that service is
                        // known to be paused.
                        if (playService != null && playService.isPlaying() != null && !backgroundPlayService.isPlaying()) {
                            backgroundPlayLayout.setVisibility(View.GONE);
                        }
                    }
                    this.artistView.setText(MusicUtils.sService.getArtistName());
                }
            }
            TextView title = this.trackTitleView;
            if (title != null) {
                title.setText(trackName);
            }
            MusicUtils.Companion.loadAlbumArt(this, albumArtView, albumId, albumArtCache);
            updateMiniPlayerButtons();
            showMiniPlayer();
        } else {
            hideMiniPlayer();
        }
        // Both branches end by fixing the layout. The early return above calls it itself for the
        // same reason.
        updateMiniPlayerLayout();
    }

    private void refreshViewsCallback() {
        refreshViews();
    }

    private Unit actionSelectedCallback() {
        onActionSelected();
        return Unit.INSTANCE;
    }

    // Shows the limited-offer badge only for non-premium users who have not dismissed it, on the
    // dashboard or a populated video folder screen, and only when not suppressed. The first
    // qualifying call waits for layout before revealing it. Later calls just make it visible and
    // start the shake if none is running. Any error is swallowed, so badge trouble never affects
    // the screen.
    private void updateLtoBadge() {
        try {
            if (primaryView != null && badgeEnabled) {
                if (!badgeDismissed && !ThemeUtils.isPremiumUser(this)) {
                    if (!isDashboardOrVideoFolderShown() || badgeSuppressed) {
                        hideAnimatedPanels();
                        return;
                    }
                    if (!badgeAnimationStarted) {
                        badgeAnimationStarted = true;
                        waitForLayoutAndShow(primaryView, dividerView, isResumed);
                        return;
                    }
                    primaryView.setVisibility(View.VISIBLE);
                    if (rotateAnimation == null) {
                        startShakeAnimation(dividerView, isResumed);
                        return;
                    }
                } else {
                    hideAnimatedPanels();
                }
            }
        } catch (Throwable e) {}
    }

    // Applies the app-wide typeface to every bottom-navigation menu item. It does nothing when
    // either the view or the typeface is not ready.
    private void applyBottomNavTypeface() {
        try {
            if (bottomNavigationView != null && ThemeUtils.appTypeface != null) {
                for (int index = 0; index < bottomNavigationView.getMenu().size(); index++) {
                    applyTypeface(bottomNavigationView.getMenu().getItem(index), ThemeUtils.appTypeface);
                }
            }
        } catch (Throwable e) {}
    }

    private void runBackgroundTask() {
        new CoroutineThread() {
            @Override
            public void doInBackground() {
            }

            @Override
            public void onPostExecute() {
            }
        }.executeForActivityLifeCycle(this);
    }

    private Unit showDialogCallback() {
        DialogUtils.showDialog(this);
        return Unit.INSTANCE;
    }

    // While a cast session flag is set, a visible player fragment is closed and the tab screen's
    // track list is force-refreshed, so it shows local state again.
    private void refreshTrackListIfNeeded() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        Fragment playerFragment = getSupportFragmentManager().findFragmentByTag("player_fragment");
        if (castSessionActive) {
            if (playerFragment != null && playerFragment.isVisible()) {
                closePlayerFragment("");
            }
            if (fragment instanceof TabFragment) {
                AppSectionsPagerAdapter pagerAdapter = ((TabFragment) fragment).pagerAdapter;
                if (pagerAdapter != null) {
                    TrackFragment trackFragment = pagerAdapter.trackFragment;
                    if (trackFragment != null) {
                        trackFragment.refresh(true);
                    }
                }
                castSessionActive = false;
            }
        }
    }

    // Only section 2 can qualify. A VideoFolderFragment counts only when it is not showing its
    // placeholder, and any other fragment counts only if it is a DashboardFragment.
    private boolean isDashboardOrVideoFolderShown() {
        if (currentSection != 2) {
            return false;
        }
        Fragment fragment = getCurrentFragment();
        if (fragment instanceof VideoFolderFragment) {
            return !((VideoFolderFragment) fragment).showingPlaceholder;
        }
        return fragment instanceof DashboardFragment;
    }

    private Unit openPremiumPackCallback() {
        PremiumPackScreenNot.Companion.start(this);
        return Unit.INSTANCE;
    }

    // The daily recent-media worker is scheduled or cancelled by its unique name. The
    // inactive-user worker is cancelled in both cases before updateScheduledWork runs. Exceptions
    // are swallowed so a WorkManager failure cannot crash the caller.
    private void scheduleRecentNotificationWork(boolean enabled) {
        try {
            if (enabled) {
                UtilsKt.scheduleDailyWork(this, "DailyRecentNotificationWorker");
            } else {
                WorkManager.getInstance(this).cancelUniqueWork("DailyRecentNotificationWorker");
            }
            WorkManager.getInstance(this).cancelUniqueWork("InActiveUserWorker");
            updateScheduledWork();
        } catch (Throwable e) {}
    }

    private Boolean isActivityActive() {
        return isActive;
    }

    // Wires the badge's close icon and crown under lto_fab, with animation off and
    // "lto_badge_close" as the close event. A first session (sessionCount 0) suppresses the badge
    // instead of showing it.
    private Unit setupLtoBadgeCallback() {
        try {
            View view = findViewById(R.id.lto_fab);
            setupBadge(view, view.findViewById(R.id.close_icon),
                    view.findViewById(R.id.crown), false, "lto_badge_close");
            if (GameThemeUtils.sessionCount > 0) {
                updateLtoBadge();
            } else {
                badgeSuppressed = true;
            }
        } catch (Throwable e) {}
        return null;
    }

    // Sections outside these pairs leave the currently checked bottom-nav item unchanged.
    private void selectNavTabForSection() {
        switch (currentSection) {
            case 2, 3 -> setCheckedNavItem(R.id.action_video_folders);
            case 7, 8 -> setCheckedNavItem(R.id.action_music);
            case 9, 10 -> setCheckedNavItem(R.id.action_photos);
        }
    }

    // The extra makes the settings screen open on its about section. The screen swap uses the
    // theme library's fade animations.
    private void openAboutSettings(View view) {
        try {
            Intent intent = new Intent(this, NewSettingsActivity.class);
            intent.putExtra("EXTRA_SETTINGS_SECTION", "about");
            startActivity(intent);
            overridePendingTransition(com.ixrovel.themelibrary.R.anim.fade_in, com.ixrovel.themelibrary.R.anim.fade_out);
            FirebaseAnalyticsUtils.logEvent(this, "toolbar_logo_about");
        } catch (Throwable e) {}
    }

    private Unit stringResultCallback(String value) {
        handleStringResult(value);
        return null;
    }

    // Checks whether any of the three recent-media widget sizes is placed on the home screen. If
    // so, it reads the last notification time and remote interval in the background; these fields
    // carry them to onPostExecute. With a widget whose interval has passed, the notification work
    // starts now; in every other case it is only scheduled. Example: last time 0 gives an elapsed
    // time equal to the current epoch millis, so it starts immediately unless the interval is
    // larger.
    private void scheduleWidgetNotification() {
        new CoroutineThread() {
            long lastNotificationTime;
            long notificationInterval;
            boolean hasWidget = false;

            @Override
            public void doInBackground() {
                try {
                    if (RecentMediaAppWidgetProvider.isWidgetAdded(BaseActivity.this.getApplicationContext(),
                            RecentMediaAppWidgetProvider.class)
                            || RecentMediaAppWidgetProvider.isWidgetAdded(BaseActivity.this.getApplicationContext(),
                            MediumRecentMediaAppWidgetProvider.class)
                            || RecentMediaAppWidgetProvider.isWidgetAdded(BaseActivity.this.getApplicationContext(),
                            BigRecentMediaAppWidgetProvider.class)) {
                        lastNotificationTime = AppThemePrefrences.getLongOrDefault(BaseActivity.this.getApplicationContext(), "WIDGET_NOTI_TIME", 0L);
                        notificationInterval = RemotConfigUtils.getWidgetNotificationInterval(BaseActivity.this.getApplicationContext());
                        hasWidget = true;
                    }
                } catch (Exception e) {}
            }

            @Override
            public void onPostExecute() {
                try {
                    if (hasWidget) {
                        if (System.currentTimeMillis() - lastNotificationTime > notificationInterval) {
                            TypeAliasKt.startWidgetNotificationWork(BaseActivity.this);
                            return;
                        }
                        TypeAliasKt.scheduleWidgetNotificationWork(BaseActivity.this);
                        return;
                    }
                    TypeAliasKt.scheduleWidgetNotificationWork(BaseActivity.this);
                } catch (Exception e) {}
            }
        }.executeForActivityLifeCycle(this);
    }

    // Runs only while the activity is alive and ads are enabled. A blocked gate hides the ad and
    // remembers it, and an open gate restores it just once.
    private void updateAdVisibility() {
        if (!isFinishing() && !isDestroyed() && showAd) {
            if (bannerGates.isBlocked()) {
                hideAd();
                isAdHiddenForPause = true;
                return;
            }
            if (isAdHiddenForPause) {
                isAdHiddenForPause = false;
                resumeAndShowAd();
            }
        }
    }

    // Dismisses the queue sheet only if it is showing, and drops the adapter and touch helper that
    // belonged to it.
    private void closeQueueSheet(View view) {
        try {
            if (ThemeUtils.isActivityAlive(this)) {
                Dialog dialog = queueBottomSheet;
                if (dialog != null && dialog.isShowing()) {
                    queueBottomSheet.dismiss();
                    dragSwipeAdapter = null;
                    itemTouchHelper = null;
                }
            }
        } catch (Throwable e) {}
    }

    // Each back-stack change resets the toolbar navigation click. With entries present, the
    // toolbar shows an up arrow that calls onBackPressed; if the player fragment is on top, the
    // secondary player is hidden and the drawer unlocked. With an empty stack, the hamburger
    // returns and opens the drawer from the start edge. The drawer stays locked only on
    // MyActivity2k25Fragment, and the ad is shown again.
    private void registerBackStackListener() {
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            public void onBackStackChanged() {
                //Here we can decide whether to show the hamburger icon or the back button.
                if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    drawerToggle.setDrawerIndicatorEnabled(false);
                    Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.container);
                    if(currentFragment != null && currentFragment instanceof SlidePlayerFragment) {
                        getSecondaryPlayerView(BaseActivity.this).setVisibility(View.GONE);
                        hideSecondaryPlayer(BaseActivity.this);
                        setDrawerLocked(BaseActivity.this, false);
                    }
                    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onBackPressed();
                        }
                    });
                } else {
                    setDrawerLocked(BaseActivity.this, getCurrentFragment() instanceof MyActivity2k25Fragment);
                    visibleAdOnScreen();
                    if (drawerToggle != null) {
                        drawerToggle.setDrawerIndicatorEnabled(true);
                        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                        restoreDrawerIndicator(BaseActivity.this);
                        drawerToggle.syncState();
                        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                drawerLayout.openDrawer(Gravity.START);
                            }
                        });
                        syncDrawerToggle(BaseActivity.this);
                    }
                }
            }
        });

    }

    // The clicked view comes last, so callers can bind the first four arguments and use this as a
    // click handler; it closes the badge and logs the given event.
    private void onBadgeCloseClick(View badgeView, boolean animate, View iconView, String eventName, View clickedView) {
        closeBadge(badgeView, animate, iconView);
        FirebaseAnalyticsUtils.logEvent(this, eventName);
    }

    // Skips loading when the activity is gone or inactive. The completion callback does nothing.
    private void loadUnityInterstitial() {
        if (!ThemeUtils.isActivityAlive(this) || !isActive) {
            return;
        }
        UnityInterstitialAdsManager.Companion.getInstance(this).loadAd(() -> Unit.INSTANCE);
    }

    // Player state is reset before the mini player is hidden, and the bottom layout is refreshed
    // last so it matches the hidden player.
    private void closePlayer() {
        resetPlayerState();
        hideMiniPlayer();
        refreshBottomLayout();
    }

    // Shows bottomSheetDialog2 only on a pending first-launch request. It opens fully expanded
    // with the collapsed state skipped, so a swipe down hides it straight away. Clearing
    // avatarPending keeps later dialog events from showing it again. The dialog argument is not
    // used.
    private void expandAndShowSheet(DialogInterface dialogInterface) {
        if (!firstLaunch || !avatarPending || !ThemeUtils.isActivityAlive(this) || bottomSheetDialog2 == null) {
            return;
        }
        FrameLayout sheet = bottomSheetDialog2.findViewById(com.google.android.material.R.id.design_bottom_sheet);
        if (sheet != null) {
            BottomSheetBehavior<FrameLayout> behavior = BottomSheetBehavior.from(sheet);
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            behavior.setSkipCollapsed(true);
            behavior.setHideable(true);
        }
        bottomSheetDialog2.show();
        avatarPending = false;
    }

    // Routes to the offer screen while an offer is active, otherwise to the premium screen. The
    // click is logged even if the activity is no longer alive.
    private void onLtoBadgeClick(View view) {
        if (ThemeUtils.isActivityAlive(this)) {
            if (ThemeUtils.isOfferActive()) {
                LtoActivity.Companion.start(this);
            } else {
                ThemeUtils.openPremiumScreen(this);
            }
        }
        FirebaseAnalyticsUtils.logEvent(this, "lto_badge");
    }

    private void resetSection() {
        currentSection = 1;
    }

    // Setting firstLaunch back to true lets expandAndShowSheet show its sheet on a later request.
    private void onProfileSheetClose(View view) {
        firstLaunch = true;
        profileBottomSheet.dismiss();
    }

    // The first run only records a start time and shows nothing. Once more than an hour has
    // passed, the remote language list is fetched. The saved language, or English (US) when none
    // is saved, is put at the top if the list lacks its key. The visible flag is then set, so the
    // sheet is offered at most once.
    private void showLanguageSheetIfDue(Activity activity) {
        new CoroutineThread() {
            LanguageResponse languageResponse;

            @Override
            public void doInBackground() {
                try {
                    if (!AppThemePrefrences.getBoolean(BaseActivity.this, "LANGUAGE_BOTTOM_VISIBLE", false)) {
                        long lastTime = AppThemePrefrences.getLongOrDefault(BaseActivity.this, "LANG_BOTTOM_TIME", 0L);
                        if (lastTime == 0L) {
                            AppThemePrefrences.putLong(BaseActivity.this, "LANG_BOTTOM_TIME", System.currentTimeMillis());
                            return;
                        }
                        // Offer the language sheet once an hour has passed since the first launch
                        if (System.currentTimeMillis() - lastTime > 3600000L) {
                            this.languageResponse = RemotConfigUtils.getLanguageResponse(activity);
                            String languageCode = AppThemePrefrences.getLanguageCode(activity);
                            String languageName = AppThemePrefrences.getString(activity, "L");
                            LanguageResponse.Language language;
                            if (!TextUtils.isEmpty(languageCode) && !TextUtils.isEmpty(languageName)) {
                                language = new LanguageResponse.Language(languageName, languageCode, languageName);
                            } else {
                                language = new LanguageResponse.Language("English(US)", "en", "English");
                            }
                            // Compares by getKey only. notFound stays 1 when no entry matches,
                            // which triggers the insert at index 0.
                            Iterator iterator = this.languageResponse.getLanguages().iterator();
                            int notFound = 1;
                            while (iterator.hasNext()) {
                                if (((LanguageResponse.Language) iterator.next()).getKey().equals(language.getKey())) {
                                    notFound = 0;
                                }
                            }
                            if (notFound != 0) {
                                this.languageResponse.getLanguages().add(0, language);
                            }
                            LanguageResponse response = this.languageResponse;
                            if (response != null && response.getLanguages() != null) {
                                AppThemePrefrences.putBoolean(activity, "LANGUAGE_BOTTOM_VISIBLE", true);
                            }
                        }
                    }
                } catch (Exception e) {}
            }

            @Override
            public void onPostExecute() {
                if (ThemeUtils.isActivityAlive(BaseActivity.this)) {
                    LanguageResponse response = this.languageResponse;
                    if (response != null && response.getLanguages() != null) {
                        AppThemePrefrences.putBoolean(activity, "LANGUAGE_BOTTOM_VISIBLE", true);
                        LanguageBottomSheet.Companion.show(activity, this.languageResponse.getTitle(), this.languageResponse.getLanguages());
                    }
                }
            }
        }.executeForActivityLifeCycle(this);
    }

    // Clearing firstLaunch stops expandAndShowSheet from reopening its sheet while the profile
    // editor is open. The sheet is cancelled after the launch, and 21908 is the request code the
    // result comes back with.
    private void onEditProfileClick(View view) {
        firstLaunch = false;
        startActivityForResult(new Intent(this, DefaultProfileActivity.class), 21908);
        profileBottomSheet.cancel();
    }

}
