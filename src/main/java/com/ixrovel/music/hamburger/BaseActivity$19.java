/*
 * Runs a background pass that reads theme, remote-config, gift, notification-inbox and
 * cross-promotion values, then uses them to build the navigation drawer header, mini-player
 * controls and badges for the owning BaseActivity. doInBackground only stores results in this
 * object's fields, or writes them onto the activity and into preferences. onPostExecute then reads
 * those fields, so any value that was not reached because of a swallowed exception keeps its
 * default (false, 0 or null). Drawer rows close the drawer first and run their real action through
 * BaseActivity.runAfterDrawerClose. The pass ends by starting a purchase query or a delayed task,
 * then loading remote features.
 */
package com.ixrovel.music.hamburger;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.res.ResourcesCompat;

import com.bumptech.glide.Glide;
import com.example.game_lib.GameThemeUtils;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.internal.NavigationMenuView;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.messaging.FirebaseMessaging;
import com.zenlalin.core_pulgin.plugins.referral.domain.model.TwoWayData;
import com.zenlalin.core_pulgin.plugins.referral.presentation.GiftClaimedBottomSheet;
import com.ixrovel.music.notification.inbox.NotificationInbox;
import com.ixrovel.music.paid.QueryPurchaseAsyTask;
import com.ixrovel.music.videoplayer.AppPrefrences;
import com.ixrovel.themelibrary.AppThemePrefrences;
import com.ixrovel.themelibrary.CoroutineThread;
import com.ixrovel.themelibrary.EntryInterstitialSingletone;
import com.ixrovel.themelibrary.ExtensionKt;
import com.ixrovel.themelibrary.FirebaseAnalyticsUtils;
import com.ixrovel.themelibrary.MemoryAvailabilityManager;
import com.ixrovel.themelibrary.MyLogsKt;
import com.ixrovel.themelibrary.RemotConfigUtils;
import com.ixrovel.themelibrary.ThemeAppContextImpl;
import com.ixrovel.themelibrary.ThemeUtils;
import com.ixrovel.themelibrary.crosspromotion.HotAppDataResponse;
import com.ixrovel.themelibrary.crosspromotion.UtilsKt;
import com.ixrovel.themelibrary.crosspromotion.retrofit.AppDataResponse;
import com.ixrovel.themelibrary.crosspromotion.retrofit.HamCpDataResponse;

import java.util.ArrayList;

/**
 * Fields hold the results of doInBackground for onPostExecute; the nested BaseActivity$19$N
 * listeners reach back through the static accessors at the end of the class.
 */
class BaseActivity$19 extends CoroutineThread {
    boolean nightMode;
    int themeMode;
    boolean useAltLayout;
    /**
     * Starts as FALSE rather than null, so applyThemeSettings still gets a value if the remote
     * read is never reached.
     */
    Boolean subscriptionState = Boolean.FALSE;
    String configValue;
    boolean remoteSwitch;
    String remoteLabel;
    TwoWayData giftData;
    String customThemeImagePath;
    int notificationCount;
    HotAppDataResponse hotAppsResponse;
    HotAppDataResponse crossPromoAppsResponse;
    boolean chromeCastEnabled;
    /**
     * Only assigned while ads are enabled, so it stays false for users without ads and
     * onPostExecute then takes the delayed-task branch.
     */
    boolean purchaseCheckNeeded;
    boolean adEnabled;
    boolean premiumFlag;
    /**
     * Private, read by nested listeners through getHamCpData; when it is null, the vd_mp3 drawer
     * row is hidden.
     */
    private HamCpDataResponse hamCpData;
    final BaseActivity baseActivity;

    BaseActivity$19(BaseActivity baseActivity) {
        this.baseActivity=baseActivity;
    }

    /**
     * The drawer is closed before the deferred action, so the permission check and analytics event
     * happen only after the close completes.
     */
    private void onVideoHiderClick(View view) {
        this.baseActivity.closeDrawer2();
        BaseActivity.runAfterDrawerClose(this.baseActivity, () -> openVideoHider());
    }

    private void openVideoHider() {
        this.baseActivity.requestPermissionsCheck();
        FirebaseAnalyticsUtils.logEvent(this.baseActivity,"video_hider");
    }

    /**
     * The music_library menu item is unchecked and the photo_albums row background is reset only
     * when the navigation view and its menu exist. Section 2 is recorded and the selection
     * refreshed immediately, while the albums screen itself opens after the drawer closes.
     */
    private void onPhotoAlbumsClick(View view) {
        if (!(this.baseActivity.navigationView == null || this.baseActivity.navigationView.getMenu() == null)) {
            this.baseActivity.navigationView.getMenu().findItem(com.ixrovel.music.videoplayer.R.id.music_library).setChecked(false);
            BaseActivity mainActivity2 = this.baseActivity;
            mainActivity2.bottomContainer.setBackground(ResourcesCompat.getDrawable(mainActivity2.getResources(), com.ixrovel.themelibrary.R.drawable.tag_item_bg_unselected_for_yt, null));
        }
        this.baseActivity.closeDrawer2();
        BaseActivity.runAfterDrawerClose(this.baseActivity, () -> openPhotoAlbums());
        BaseActivity.setSelectedSection(this.baseActivity,2);
        BaseActivity.updateSectionSelection(this.baseActivity);
    }

    private void openPhotoAlbums() {
        BaseActivity.showPhotoAlbums(this.baseActivity);
        FirebaseAnalyticsUtils.logEventWithParam(this.baseActivity, "Photos", "Coming_From", "Sidemenu_PhotoAlbums");
        FirebaseAnalyticsUtils.logEvent(this.baseActivity,"photo_album");
    }

    /**
     * Takes the first child of the NavigationView as its NavigationMenuView and turns off its
     * vertical scroll bar; a null view is ignored.
     */
    private void disableNavScrollBar(NavigationView navigationView) {
        View childAt;
        NavigationView navigationView2 = navigationView;
        if (navigationView2 != null && (childAt = ((NavigationMenuView) navigationView2.getChildAt(0)) )!= null) {
            childAt.setVerticalScrollBarEnabled(false);
        }
    }

    @Override // com.ixrovel.themelibrary.CoroutineThread
    public void doInBackground() {
        // Stays false unless ads are enabled and ThemeUtils reports that a purchase check is
        // needed.
        boolean needsPurchaseCheck = false;
        try {
            this.nightMode = ThemeUtils.isNightMode(baseActivity.getApplicationContext());
            this.themeMode = ThemeUtils.getThemeIndex(baseActivity.getApplicationContext());
            // allowHiddenFolders is only refreshed for theme index 0 outside night mode; in other
            // themes the activity keeps whatever value it already had.
            if (this.themeMode == 0 && !this.nightMode) {
                this.baseActivity.allowHiddenFolders = RemotConfigUtils.getAllowHiddenFolders(this.baseActivity.getApplicationContext());
            }
            BaseActivity.setMusicLockWidgetEnabled(this.baseActivity,AppPrefrences.getBoolean(this.baseActivity.getApplicationContext(), "MUSIC_LOCK_WIDGET", false));
            this.subscriptionState = RemotConfigUtils.getSubscriptionState(this.baseActivity.getApplicationContext());
            this.useAltLayout = RemotConfigUtils.isAltLayoutEnabled();
            this.configValue = RemotConfigUtils.getConfigValue(this.baseActivity.getApplicationContext());
            // Both switches must be on: the remote flag and the user preference, which defaults to
            // true. For example, remote true with the preference unset gives true, and remote true
            // with the preference false gives false.
            boolean isNotificationChanenl = RemotConfigUtils.isRecentNotificationEnabled(this.baseActivity.getApplicationContext()) && AppThemePrefrences.getBoolean(this.baseActivity.getApplicationContext(), "recent_notification_enabled", true);
            ThemeUtils.themeConfig = RemotConfigUtils.getThemeConfig(this.baseActivity.getApplicationContext());
            this.giftData = GiftClaimedBottomSheet.Companion.getClaimedGift(baseActivity);
            this.customThemeImagePath = baseActivity.getSharedPreferences("THEME_PREFERENCE_FILE_", 0).getString("CUSTOM_THEME_IAMGE_PATH", "");
            BaseActivity.setHomeConfig(this.baseActivity,RemotConfigUtils.getHomeConfig(this.baseActivity));
            BaseActivity.setRecentNotificationEnabled(this.baseActivity,isNotificationChanenl);
            // A failing unread-count read is swallowed so the rest of the pass continues;
            // notificationCount then stays 0 and updateCounters hides the badge.
            try {
                this.notificationCount = NotificationInbox.getUnreadCount(this.baseActivity.getApplicationContext());
            } catch (Throwable unused) {
            }
            this.hotAppsResponse = RemotConfigUtils.getHotAppsData(this.baseActivity);
            this.crossPromoAppsResponse = RemotConfigUtils.getCrossPromoAppsData(this.baseActivity);
            // adShowCount is replaced by the number of hot apps only when that list is non-empty;
            // otherwise the activity's earlier value is kept and cross-promo apps are added on top
            // of it.
            if (!(this.hotAppsResponse == null || this.hotAppsResponse.getApps() == null || this.hotAppsResponse.getApps().isEmpty())) {
                this.baseActivity.adShowCount = this.hotAppsResponse.getApps().size();
            }
            this.chromeCastEnabled = RemotConfigUtils.isChromeCastEnabled(baseActivity);
            // The number of entries in the list returned by removeExcludedApps is added. For
            // example, 3 hot apps and a returned list of 4 give adShowCount 7.
            if (!(this.crossPromoAppsResponse == null || this.crossPromoAppsResponse.getApps() == null || this.crossPromoAppsResponse.getApps().isEmpty())) {
                ArrayList removableList = UtilsKt.removeExcludedApps((ArrayList) this.crossPromoAppsResponse.getApps());
                if (removableList != null) {
                    this.baseActivity.adShowCount += removableList.size();
                }
            }
            this.hamCpData = RemotConfigUtils.getHamCpData(this.baseActivity);
            BaseActivity.setStoragePath(this.baseActivity,Environment.getExternalStorageDirectory().getAbsolutePath());
            BaseActivity.setStartupConfig(this.baseActivity,RemotConfigUtils.getStartupConfig(this.baseActivity));
            ThemeUtils.initThemeSettings(baseActivity.getApplicationContext());
            // VD_INTERSTIAL_AD_COUNT is reset to 0 on every pass. SET_LOCK_FLAG makes the remote
            // default for MUSIC_LOCK_WIDGET be written only once, so later passes keep whatever
            // value is stored.
            try {
                AppThemePrefrences.putInt(this.baseActivity, "VD_INTERSTIAL_AD_COUNT", 0);
                if (!AppPrefrences.getBoolean(this.baseActivity.getApplicationContext(), "SET_LOCK_FLAG", false)) {
                    boolean remoteConfigLockValue = RemotConfigUtils.getMusicLockWidgetDefault(this.baseActivity.getApplicationContext());
                    AppPrefrences.putBoolean(this.baseActivity.getApplicationContext(), "MUSIC_LOCK_WIDGET", remoteConfigLockValue);
                    BaseActivity.setMusicLockWidgetEnabled(this.baseActivity, remoteConfigLockValue);
                    AppPrefrences.putBoolean(this.baseActivity.getApplicationContext(), "SET_LOCK_FLAG", true);
                }
            } catch (Throwable unused2) {
            }
            // The game flags are read in a chain. The theme flag is read only when the game
            // feature is on, and the config type only when the theme is also on and
            // GameThemeUtils.gameMode is 1. Exceptions here are swallowed, so the ad and
            // remote-switch reads below still run.
            try {
                BaseActivity.setGameFeatureEnabled(this.baseActivity,RemotConfigUtils.getGameFeatureEnabled(this.baseActivity.getApplicationContext()));
                if (BaseActivity.isGameFeatureEnabled(this.baseActivity)) {
                    BaseActivity.setGameThemeEnabled(this.baseActivity,RemotConfigUtils.getGameThemeEnabled(this.baseActivity.getApplicationContext()));
                    if (BaseActivity.isGameThemeEnabled(this.baseActivity) && GameThemeUtils.gameMode == 1) {
                        this.baseActivity.gameConfigType = RemotConfigUtils.getGameConfigType(this.baseActivity);
                    }
                }
                // Topic handling only runs on SDK 29 and above. The FirebaseMessaging instance is
                // fetched only when at least one topic is non-empty and is not its "GAME_ALL" or
                // "ALL" value, and the same instance is reused for both topics.
                if (Build.VERSION.SDK_INT >= 29) {
                    String topicHam = RemotConfigUtils.getHamTopic(this.baseActivity.getApplicationContext());
                    String topicGames = RemotConfigUtils.getGameTopic(this.baseActivity.getApplicationContext());
                    FirebaseMessaging firebaseMessaging = null;
                    if (!TextUtils.isEmpty(topicGames) && !topicGames.equalsIgnoreCase("GAME_ALL")) {
                        firebaseMessaging = FirebaseMessaging.getInstance();
                        firebaseMessaging.C(topicGames);
                    }
                    if (!TextUtils.isEmpty(topicHam) && !topicHam.equalsIgnoreCase("ALL")) {
                        if (firebaseMessaging == null) {
                            firebaseMessaging = FirebaseMessaging.getInstance();
                        }
                        firebaseMessaging.C(topicHam);
                    }
                }
            } catch (Exception unused3) {
            }
            this.adEnabled = ThemeUtils.isAdEnabled();
            if (this.adEnabled) {
                if (ThemeUtils.isPurchaseCheckNeeded(baseActivity)) {
                    needsPurchaseCheck = true;
                }
                this.purchaseCheckNeeded = needsPurchaseCheck;
            }
            this.remoteSwitch = RemotConfigUtils.getRemoteSwitch(this.baseActivity.getApplicationContext());
            // When the remote switch is on, gameConfigType is read again, which replaces any value
            // set in the game block above. premiumFlag is only read in this case and otherwise
            // stays false.
            if (this.remoteSwitch) {
                this.baseActivity.gameConfigType = RemotConfigUtils.getGameConfigType(this.baseActivity);
                this.premiumFlag = ThemeUtils.hasPremiumFlag(this.baseActivity);
            }
            this.remoteLabel = RemotConfigUtils.getRemoteLabel(this.baseActivity);
            MemoryAvailabilityManager.Companion.checkAvailability(ThemeAppContextImpl.Companion.getAppContext());
            this.baseActivity.backCount=AppPrefrences.getInt(this.baseActivity, "back_count");
            // Ad-free users keep the activity's existing back-count and native-ad intervals; only
            // other users get the remote values.
            if (!ThemeUtils.isAdFreeUser(baseActivity)) {
                baseActivity.backCountInterval = RemotConfigUtils.getBackCountInterval();
                baseActivity.nativeAdInterval = RemotConfigUtils.getNativeAdInterval();
            }
        } catch (Throwable unused4) {
        }
    }

    /**
     * All drawer and player setup is guarded by the activity still being alive. updateCounters,
     * onDrawerReady, the purchase or delayed branch and loadRemoteFeatures run either way.
     */
    @Override
    public void onPostExecute() {
        if (ThemeUtils.isActivityAlive(baseActivity)) {
            BaseActivity.applyRemoteSettings(this.baseActivity,this.premiumFlag, this.remoteSwitch, this.baseActivity.gameConfigType);
            // A claimed gift shows its sheet, clears the stored entry interstitial, and marks
            // premium both on the activity and in AppThemePrefrences.
            if (this.giftData != null && this.giftData.isClaimed()) {
                GiftClaimedBottomSheet.Companion.showGiftClaimed(baseActivity, this.giftData);
                EntryInterstitialSingletone.getInstance().setInterstitialAd(null);
                baseActivity.isPremium = true;
                AppThemePrefrences.premiumActivated = true;
            }
            // The bottom navigation and navigationView are looked up here. Both must be assigned
            // before the listener and header lookups below use them.
            BaseActivity.setBottomNavigationView(this.baseActivity,(BottomNavigationView) baseActivity.findViewById(com.ixrovel.music.videoplayer.R.id.bottom_nav));
            BaseActivity.getBottomNavigationView(this.baseActivity).setItemIconTintList(null);
            baseActivity.navigationView = (NavigationView) baseActivity.findViewById(com.ixrovel.music.videoplayer.R.id.nav_view);
            // Layout mode 0 is used for the alternate layout and 1 otherwise; this is set before
            // applyThemeSettings receives the same flag.
            if (this.useAltLayout) {
                BaseActivity.setLayoutMode(baseActivity, 0);
            } else {
                BaseActivity.setLayoutMode(baseActivity, 1);
            }
            BaseActivity.applyThemeSettings(this.baseActivity,this.useAltLayout, this.subscriptionState, this.nightMode, this.themeMode, this.customThemeImagePath);
            BaseActivity.initBottomNavigation(this.baseActivity);
            NavigationView navigationView = baseActivity.navigationView;
            if (navigationView != null) {
                navigationView.setNavigationItemSelectedListener(baseActivity);
            }
            AppCompatImageButton close = (AppCompatImageButton) baseActivity.findViewById(com.ixrovel.music.R.id.music_close);
            View playingList = baseActivity.findViewById(com.ixrovel.music.R.id.quick_playinglist);
            if (close != null) {
                close.setOnClickListener(new BaseActivity$19$1(this));
            }

            // The mini player only gets the activity's click listener when that view exists.
            if (BaseActivity.getMiniPlayerView(this.baseActivity)!= null) {
                BaseActivity.getMiniPlayerView(this.baseActivity).setOnClickListener(BaseActivity.getMiniPlayerClickListener(this.baseActivity));
            }
            ExtensionKt.applyClickEffect(BaseActivity.getPlayPauseView(this.baseActivity));
            BaseActivity.updatePlayPauseView(this.baseActivity);
            BaseActivity.getPlayPauseView(this.baseActivity).setOnClickListener(new BaseActivity$19$2(this));
            baseActivity.findViewById(com.ixrovel.music.videoplayer.R.id.trackholder).setOnClickListener(new BaseActivity$19$3(this));
            BaseActivity.getNextView(this.baseActivity).setOnClickListener(new BaseActivity$19$4(this));
            playingList.setOnClickListener(new BaseActivity$19$5(this));
            // Header child views are stored on activity fields (profile image, photo_albums row,
            // badges, notification row, update banner), so later code and updateCounters use these
            // exact views.
            View headerLayout = baseActivity.navigationView.getHeaderView(0);
            LinearLayout profileLayout = headerLayout.findViewById(com.ixrovel.music.videoplayer.R.id.open_me_profile);
            baseActivity.drawerProfileImage = (ImageView) headerLayout.findViewById(com.ixrovel.music.videoplayer.R.id.vp_profile);
            ImageView headerLogo = (ImageView) headerLayout.findViewById(com.ixrovel.music.videoplayer.R.id.rocks_logo);
            ImageView headerRewardIcon = (ImageView) headerLayout.findViewById(com.ixrovel.music.videoplayer.R.id.btn_reward);
            baseActivity.bottomContainer = (LinearLayout) headerLayout.findViewById(com.ixrovel.music.videoplayer.R.id.photo_albums);
            LinearLayout videoHiderLayout = (LinearLayout) headerLayout.findViewById(com.ixrovel.music.videoplayer.R.id.video_hider);

            BaseActivity.setupRewardButton(this.baseActivity,headerRewardIcon);
            baseActivity.drawerUserName = (TextView) headerLayout.findViewById(com.ixrovel.music.videoplayer.R.id.user_name);
            baseActivity.notificationBadge = (TextView) headerLayout.findViewById(com.ixrovel.music.videoplayer.R.id.noti_counter);
            baseActivity.appCounterBadge = (TextView) headerLayout.findViewById(com.ixrovel.music.videoplayer.R.id.app_counter);

            LinearLayout moreApps = (LinearLayout) headerLayout.findViewById(com.ixrovel.music.videoplayer.R.id.more_app);
            LinearLayout chromeEntry = (LinearLayout) headerLayout.findViewById(com.ixrovel.music.videoplayer.R.id.chromeCast);
            LinearLayout nightModeView = (LinearLayout) headerLayout.findViewById(com.ixrovel.music.videoplayer.R.id.night_mode);
            baseActivity.controlsLayout = (LinearLayout) headerLayout.findViewById(com.ixrovel.music.videoplayer.R.id.nav_notification);
            baseActivity.updateBanner = (RelativeLayout) headerLayout.findViewById(com.ixrovel.music.videoplayer.R.id.rl_update);
            BaseActivity.setupUpdateView(baseActivity);
            // The night-mode switch is built in code, added to the night_mode row, and checked
            // from the current night mode. A failure skips only the switch, and the rest of the
            // header setup continues.
            try {
                if (ThemeUtils.isActivityAlive(baseActivity)) {
                    SwitchCompat switchCompat = new SwitchCompat(baseActivity);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2, 0.0f);
                    params.gravity = 8388629;
                    nightModeView.addView(switchCompat, params);
                    switchCompat.setChecked(ThemeUtils.isNightMode(baseActivity));
                    switchCompat.setOnClickListener(new BaseActivity$19$6(this));
                }
            } catch (Throwable unused) {
            }

            LinearLayout vdMp3Layout = (LinearLayout) headerLayout.findViewById(com.ixrovel.music.videoplayer.R.id.vd_mp3);
            // Ad-free users get the more-apps and vd_mp3 rows hidden and a fixed header logo;
            // other users see both rows.
            if (ThemeUtils.isAdFreeUser(baseActivity)) {
                moreApps.setVisibility(8);
                vdMp3Layout.setVisibility(8);
                headerLogo.setImageResource(com.ixrovel.music.videoplayer.R.drawable.rocks_logo);
            } else {
                moreApps.setVisibility(0);
                vdMp3Layout.setVisibility(0);
            }
            // The ChromeCast row is shown or hidden from the remote flag read in doInBackground.
            if (this.chromeCastEnabled) {
                chromeEntry.setVisibility(0);
            } else {
                chromeEntry.setVisibility(8);
            }
            baseActivity.bottomContainer.setOnClickListener(view -> onPhotoAlbumsClick(view));
            videoHiderLayout.setOnClickListener(view -> onVideoHiderClick(view));
            profileLayout.setOnClickListener(new BaseActivity$19$7(this));
            nightModeView.setOnClickListener(new BaseActivity$19$8(this));
            moreApps.setOnClickListener(new BaseActivity$19$9(this));
            chromeEntry.setOnClickListener(new BaseActivity$19$10(this));
            baseActivity.controlsLayout.setOnClickListener(new BaseActivity$19$11(this));

            // Without cross-promo data, the vd_mp3 row is hidden. With data, it shows the app name
            // and a 40x40 icon loaded through Glide; a Glide failure is swallowed and only leaves
            // the icon unset.
            if (this.hamCpData == null) {
                if (vdMp3Layout != null) {
                    vdMp3Layout.setVisibility(8);
                }
            } else {
                AppDataResponse.AppInfoData data = this.hamCpData.getAppData();
                TextView vpAppName = (TextView) headerLayout.findViewById(com.ixrovel.music.videoplayer.R.id.vp_app_name);
                ImageView vpImg = (ImageView) headerLayout.findViewById(com.ixrovel.music.videoplayer.R.id.vp_icon);
                if (data == null && vdMp3Layout != null) {
                    vdMp3Layout.setVisibility(8);
                }
                if (vpAppName != null && data != null) {
                    vpAppName.setText(data.getAppName());
                }
                if (vpImg != null) {
                    try {
                        Glide.with(baseActivity).load(data.getIconUrl()).override(40, 40).into(vpImg);
                    } catch (Throwable unused2) {
                    }
                }
                vdMp3Layout.setOnClickListener(new BaseActivity$19$12(this));
            }
            // Runs last so the scroll bar is turned off after the header and menu are fully set
            // up.
            disableNavScrollBar(baseActivity.navigationView);
        }
        // Runs outside the alive check; it does nothing while the badge views that the check
        // assigns are missing.
        updateCounters();
        BaseActivity.onDrawerReady(this.baseActivity);
        // In the purchase branch, back presses are blocked before QueryPurchaseAsyTask is created
        // with the activity in both arguments, and a construction failure is only logged.
        // Otherwise BaseActivity$19$13 runs after a 2000 ms delay.
        if (this.purchaseCheckNeeded) {
            try {
                baseActivity.isBackPressAllowed = false;
                new QueryPurchaseAsyTask(this.baseActivity, this.baseActivity);
            } catch (Exception e) {
                MyLogsKt.logException(new Throwable(" Error in Query purchases", e));
            }
        } else {
            new BaseActivity$19$13(this).runAfterDelay(this.baseActivity, 2000L);
        }
        BaseActivity.loadRemoteFeatures(this.baseActivity,this.baseActivity.gameConfigType, this.remoteSwitch, this.remoteLabel);
    }

    /**
     * Static accessor that lets the nested listener classes read the private hamCpData.
     */
    static HamCpDataResponse getHamCpData(BaseActivity$19 $this) {
        return $this.hamCpData;
    }

    /**
     * Opens the app URL with an ACTION_VIEW intent and logs the click only if the start did not
     * throw. Any exception, such as no app handling the URL, is swallowed.
     */
    private void openHamHomeAd(AppDataResponse.AppInfoData data) {
        try {
            baseActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(data.getAppUrl())));
            FirebaseAnalyticsUtils.logSelectItemEvent(baseActivity, data.getAppName(), "HAM_HOME_AD_CLICK");
        } catch (Exception unused) {
        }
    }

    /**
     * The count is copied onto the activity first. Each badge shows its number as text when it is
     * above zero and is hidden otherwise; for example, 3 unread shows "3", and adShowCount 0 hides
     * the app counter.
     */
    private void updateCounters() {
        baseActivity.notificationCount = this.notificationCount;
        if (baseActivity.notificationBadge == null || baseActivity.appCounterBadge == null) {
            return;
        }
        if (baseActivity.notificationCount > 0) {
            baseActivity.notificationBadge.setVisibility(View.VISIBLE);
            baseActivity.notificationBadge.setText(""+this.notificationCount);
        } else {
            baseActivity.notificationBadge.setVisibility(View.GONE);
        }
        if (baseActivity.adShowCount > 0) {
            baseActivity.appCounterBadge.setText(""+baseActivity.adShowCount);
            baseActivity.appCounterBadge.setVisibility(View.VISIBLE);
            return;
        }
        baseActivity.appCounterBadge.setVisibility(View.GONE);
    }

    /**
     * Static entry point that lets nested listener classes call the private openHamHomeAd.
     */
    static  void launchAppInfo(BaseActivity$19 ref,AppDataResponse.AppInfoData appdata){
        ref.openHamHomeAd(appdata);

    }

}
