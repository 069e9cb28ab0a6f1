/*
 * Hosts the main screen: the navigation drawer and its header, the home profile header and profile
 * edit dialog, the notification badge, the exit native ad, the reward or premium entry point and
 * the background player status. Profile data goes through AppThemePrefrences. saveProfile writes
 * USER_NAME, IMAGE_PATH and the avatar keys, and the drawer toggle and home header read them back.
 * Those reads use a CoroutineThread: doInBackground fills a field and onPostExecute applies it to
 * views, tied to the activity lifecycle. Drawer open and close pause and resume the ad. Several
 * helpers are typed to return kotlin Unit and always return null.
 */
package com.ixrovel.music.hamburger;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import com.example.common_player.BackgroundPlayServiceListener;
import com.example.common_player.backgroundservice.CommonBackgroundPlayService;
import com.example.common_player.listener.VideoTupleVisibilityListener;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdLoaderCallback;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.navigation.NavigationView;
import com.velvodor.fenster.activity.MyApplication;
import com.velvodor.fenster.exoplayer.RecyclerViewItemClickListener;
import com.velvodor.fenster.pipad.PipAd;
import com.zenlalin.core_pulgin.core.utils.AppPreferencesUtils;
import com.zenlalin.core_pulgin.plugins.referral.utils.ReferralUtils;
import com.zenlalin.core_pulgin.plugins.reward.presentation.activity.RewardActivity;
import com.ixrovel.asynctask.FetchSavedNowPlayingModel;
import com.ixrovel.intrface.RecyclerItemListener;
import com.ixrovel.music.AdFreeBottomSheet;
import com.ixrovel.music.CloseDrawerListener;
import com.ixrovel.music.OnMyActivityFragmentInteractionListener;
import com.ixrovel.music.PremiumPackScreenNot;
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
import com.ixrovel.music.newsettingscr.NewSettingsActivity;
import com.ixrovel.music.notification.inbox.NotificationInbox;
import com.ixrovel.music.paid.OnPurchasedNotifyListener;
import com.ixrovel.music.widget.WidgetActivity;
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
import com.ixrovel.themelibrary.NativeAdLoadUtils;
import com.ixrovel.themelibrary.RateusListener;
import com.ixrovel.themelibrary.RemotConfigUtils;
import com.ixrovel.themelibrary.ThemeUtils;
import com.ixrovel.themelibrary.adfree.RewardedAdData;
import com.ixrovel.themelibrary.inappupdate.InAppUpdate;

import kotlin.Unit;

import ralsalix.loremar.lmvideodownloader.BottomSheetUtility;
import ralsalix.loremar.lmvideodownloader.utils.Utils;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * One activity acts as the callback target for the hosted fragments, the player service
 * connection, permission results, ads and purchases, so each fragment reports back to this class
 * through its own interaction interface.
 */
public class BaseActivity extends BaseActivityParent implements PipAd.SharedBannerHost, NavigationView.OnNavigationItemSelectedListener,
        BottomNavigationView.OnNavigationItemSelectedListener, AlbumFragment.OnListFragmentInteractionListener, VideoListFragment.OnListFragmentInteractionListener, VideoFolderFragment.OnListFragmentInteractionListener,
        TabFragment.OnFragmentInteractionListener, GenereFragment.OnGenreListFragmentInteractionListener, PlaylistBrowseFragment.OnPlayListFragmentInteractionListener, SlidePlayerFragment.OnSlidePlayerFragmentInteractionListener,
        AudioFolderFragment.OnAudioFolderFragmentInteractionListener,EasyPermissions.PermissionCallbacks, ServiceConnection, RateusListener,
        FetchSavedNowPlayingModel, AllowFolderFragment.OnAllowPermissionFragmentInteractionListener, MyActivityFragment.OnMyActivityFragmentInteractionListener,
        RecyclerViewItemClickListener, RecyclerItemListener, BannerAdListener, OnPurchasedNotifyListener, PhotoListFragment.OnHiddenFragmentInteractionListener,
        YouTubeHomePageFragment.OnFragmentInteractionListener, VideoFolderFragment.EntryInterstitialAdListener, CloseDrawerListener,BackgroundPlayServiceListener, VideoTupleVisibilityListener ,OnMyActivityFragmentInteractionListener, BaseActivityParentCastListener, MeScreenNewFragment.OnProfileFragmentInteractionListener, CloseMusicListener,
        LazyInAppUpdate.UpdatePreferenceListener, FileFromBitmap.PhotoCaptureListener, PlayerInterstitialCommand, SmartPlaylistHost
{
    public static final int ACTIVITY_REQUEST_CODE;
    // checkBackgroundServiceState only reads the current video from this when it is non-null.
    CommonBackgroundPlayService backgroundPlayService;
    ImageView drawerProfileImage;
    TextView drawerUserName;
    TextView notificationBadge;
    String currentFragmentTag;
    TabFragment tabFragment;
    private AppCompatImageButton menuButton;
    private TextView subtitleView;
    private SlidePlayerFragment slidePlayerFragment;
    private View primaryView;
    protected Toolbar toolbar;
    protected NavigationView navigationView;
    private RotateAnimation rotateAnimation;
    private View headerView;
    private ImageView avatarImageView;
    private BottomSheetDialog profileDialog;
    // Cleared by saveProfile when the dialog is closed through a save.
    private boolean isProfileDialogShowing;
    private boolean hasPendingAction;
    private boolean actionPending;
    // Path of an image picked during the current profile edit. saveProfile prefers it over the
    // selected item's stored path, then resets it to null so a later edit starts clean.
    private String avatarPath;
    private View bannerView;
    private TextView homeUserName;
    DrawerLayout drawerLayout;
    ActionBarDrawerToggle drawerToggle;
    private BottomNavigationView bottomNavigationView;
    // Besides its starting value of -1, updateNotificationBadge also writes the unread count into
    // this field.
    public int selectedIndex = -1;
    public String currentTag = "";
    private int currentSection = 0;
    private boolean hasRestored = false;
    private boolean isAdShown = false;
    // Filled asynchronously by loadExitNativeAd. It stays at its previous value, initially null,
    // if loading fails or has not finished.
    private NativeAd nativeAd = null;
    // Stays -1 until the inbox observer delivers its first non-null count while the activity is
    // running.
    int notificationCount = -1;
    private final BroadcastReceiver broadcastReceiver;

    // Saves the profile dialog. The name is stored trimmed, even when empty, while the visible
    // labels fall back to the localized user string. The selected avatar sets SAVE_PROFILE_TYPE: 0
    // for a custom image and 1 for a built-in avatar with its border position. The method then
    // reloads the images, refreshes the profile and dismisses the dialog, so profileDialog must be
    // non-null when it runs.
    private void saveProfile(EditText nameInput, ProfileAvatarAdapter adapter, View view) {
        FirebaseAnalyticsUtils.logCategoryEvent(this, "Click_Profile", "Edit", "Edit");
        String name;
        if (nameInput != null) {
            // Trimming turns "  Ann " into "Ann", and whitespace-only input into "", which makes
            // the labels below show the default user string.
            name = nameInput.getText().toString().trim();
        } else {
            name = "";
        }
        String displayName;
        if (!TextUtils.isEmpty(name)) {
            displayName = name;
        } else {
            displayName = getString(com.ixrovel.themelibrary.R.string.user);
        }
        TextView drawerUserName = this.drawerUserName;
        if (drawerUserName != null) {
            drawerUserName.setText(displayName);
        }
        TextView homeUserName = this.homeUserName;
        if (homeUserName != null) {
            homeUserName.setText(displayName);
        }
        // The raw trimmed name is stored, so an empty value is persisted and every reader must
        // apply its own fallback.
        AppThemePrefrences.putString(this, "USER_NAME", name);
        // With no selected item, all avatar preferences keep their previous values and only the
        // name changes.
        AvatarItem item = adapter.getSelectedItem();
        if (item != null) {
            if (item.isCustomImage()) {
                // a freshly picked image wins over the item's stored path
                String avatarPath = this.avatarPath;
                if (avatarPath == null) {
                    avatarPath = item.getImagePath();
                }
                // Both branches reset the type to 0, the border position to -1 and clear
                // SAVE_PROFILE_IMG. They differ only in whether IMAGE_PATH is set to the path or
                // cleared.
                if (!TextUtils.isEmpty(avatarPath)) {
                    AppThemePrefrences.putString(this, "IMAGE_PATH", avatarPath);
                    AppThemePrefrences.putInt(this, "SAVE_PROFILE_TYPE", 0);
                    AppThemePrefrences.putInt(this, "SAVE_IMAGE_BORDER_POSITION", -1);
                    AppThemePrefrences.putString(this, "SAVE_PROFILE_IMG", null);
                } else {
                    AppThemePrefrences.putString(this, "IMAGE_PATH", null);
                    AppThemePrefrences.putInt(this, "SAVE_PROFILE_TYPE", 0);
                    AppThemePrefrences.putInt(this, "SAVE_IMAGE_BORDER_POSITION", -1);
                    AppThemePrefrences.putString(this, "SAVE_PROFILE_IMG", null);
                }
            } else {
                // A built-in avatar clears IMAGE_PATH, so only the avatar image and border keys
                // describe the choice.
                AppThemePrefrences.putString(this, "SAVE_PROFILE_IMG", item.getAvatarImage());
                AppThemePrefrences.putInt(this, "SAVE_PROFILE_TYPE", 1);
                AppThemePrefrences.putInt(this, "SAVE_IMAGE_BORDER_POSITION", item.getBorderPosition());
                AppThemePrefrences.putString(this, "IMAGE_PATH", null);
                adapter.setSelectedImage(null);
            }
        }
        // Reset after every save so the next dialog session does not reuse this pick.
        this.avatarPath = null;
        ImageView avatarImageView = this.avatarImageView;
        if (avatarImageView != null) {
            com.ixrovel.themelibrary.UtilsKt.loadProfileImage(this, avatarImageView);
        }
        refreshProfile();
        // profileDialog is nulled after dismissal, so this method must not run again until a new
        // dialog is assigned.
        isProfileDialogShowing = false;
        profileDialog.dismiss();
        profileDialog = null;
    }

    private void openWidgetScreen() {
        startActivity(new Intent(this, WidgetActivity.class));
        FirebaseAnalyticsUtils.logEventWithParam(this, "WIDGET_SCREEN_OPENED", "Coming_From", "HAMBURGER");
        FirebaseAnalyticsUtils.logScreenView(this, "widgets");
    }

    // The arguments reach setupBottomNavigation in a different order (b, i, ems, data2, data1).
    // Posting to the view's queue runs the setup on the UI thread after the work in progress.
    private void postProfileUpdate(boolean data1, Boolean data2, boolean b, int i, String ems) {
        bottomNavigationView.post(() -> setupBottomNavigation(b, i, ems, data2, data1));
    }

    // Records the cancel time under the key for the badge type in two places: the in-memory cache,
    // read in this session, and persistent preferences, read on later launches.
    private Unit onBadgeCancelled(boolean isProBundle) {
        if (isProBundle) {
            AppThemePrefrences.getCache().put("pro_bundle_badge_cancel_time", System.currentTimeMillis());
            AppThemePrefrences.putLong(this, "pro_bundle_badge_cancel_time", System.currentTimeMillis());
        } else {
            AppThemePrefrences.getCache().put("lto_badge_cancel_time", System.currentTimeMillis());
            AppThemePrefrences.putLong(this, "lto_badge_cancel_time", System.currentTimeMillis());
        }
        return null;
    }

    // The stream screen opens only with internet, and its zoom transition is applied right after
    // startActivity. Without internet only the no-internet message is shown.
    private void openNetworkStream() {
        if (ThemeUtils.isInternetAvailable()) {
            startActivity(new Intent(this, NetworkStreamActivity.class));
            overridePendingTransition(com.ixrovel.themelibrary.R.anim.zoom_in_activity,
                    com.ixrovel.themelibrary.R.anim.scale_to_center);
            return;
        }
        ThemeUtils.showNoInternetMessage(this);
    }

    // Registers the drawer event listener and builds the toggle. On open the ad is hidden and an
    // event is logged. On close the ad resumes, the drawer state is reset and a close event is
    // logged.
    private void setupDrawer()
    {
        (drawerLayout = (DrawerLayout) findViewById(com.ixrovel.music.videoplayer.R.id.drawer_layout))
                .addDrawerListener(new DrawerLayout.DrawerListener() {

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {}

            @Override
            public void onDrawerOpened(View drawerView) {
                BaseActivity.this.hideAd();
                FirebaseAnalyticsUtils.logEvent(BaseActivity.this,"ham_burger_open");
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                BaseActivity.this.resumeAndShowAd();
                BaseActivity.resetDrawerState(BaseActivity.this);
                FirebaseAnalyticsUtils.logEvent(BaseActivity.this,"ham_burger_close");
            }
            @Override
            public void onDrawerStateChanged(int newState)
            {

            }
        });


        drawerToggle = new ActionBarDrawerToggle(
                this,
                drawerLayout,
                toolbar,
                com.ixrovel.themelibrary.R.string.navigation_drawer_open,
                com.ixrovel.themelibrary.R.string.navigation_drawer_close)
        {
            // Every time the drawer opens, the header image and name are reloaded, so profile
            // edits made elsewhere appear without a restart.
            @Override public void onDrawerOpened(View drawerView)
            {
                super.onDrawerOpened(drawerView);

                BaseActivity activity = BaseActivity.this;
                com.ixrovel.themelibrary.UtilsKt.loadProfileImage(activity, activity.drawerProfileImage);

                // USER_NAME is read off the main thread and applied in onPostExecute. An empty or
                // missing name shows the localized user string instead.
                new CoroutineThread()
                {
                    String name;

                    @Override
                    public void doInBackground() {
                        name = AppThemePrefrences.getString(
                                BaseActivity.this,
                                "USER_NAME"
                        );

                    }

                    @Override
                    public void onPostExecute()
                    {
                        if(!TextUtils.isEmpty(name))
                        {
                            BaseActivity.this.drawerUserName.setText(name);
                            return;
                        }
                        BaseActivity.this.drawerUserName.setText(com.ixrovel.themelibrary.R.string.user);
                    }
                }.executeForActivityLifeCycle(BaseActivity.this);


            }
        };


        // setupDrawerToggle runs before the toggle is attached as a listener, and syncState then
        // matches the toolbar icon to the drawer's open or closed state.
        setupDrawerToggle();
        drawerLayout.setDrawerListener(drawerToggle);
        drawerToggle.syncState();
        drawerLayout.setScrimColor(ContextCompat.getColor(this, android.R.color.transparent));
        // Two scrim colours are set in a row, so the value parsed here is the one in effect.
        drawerLayout.setScrimColor(Color.parseColor("#69000000"));
    }

    // Starts the update flow on the shared LazyInAppUpdate instance, with this activity as both
    // context and preference listener.
    private Unit startLazyInAppUpdate() {
        LazyInAppUpdate.Companion.getInstance(this, this).startUpdateFlow();
        return null;
    }

    private void openSettings() {
        startActivityForResult(new Intent(this, NewSettingsActivity.class), 5454);
    }

    // Looks up the home header views. If the avatar view is missing the method returns at once,
    // and no listeners, image or name are set. One click listener opening the profile is shared by
    // the avatar, the name label and the edit icon, each attached only when found.
    private void setupHomeProfile(View view) {
        this.avatarImageView = (ImageView) findViewById(com.ixrovel.music.videoplayer.R.id.ic_profile_home);
        this.homeUserName = (TextView) findViewById(com.ixrovel.music.videoplayer.R.id.home_user_name);
        View editProfileView = findViewById(com.ixrovel.music.videoplayer.R.id.iv_edit_profile_home);
        if (this.avatarImageView == null) {
            return;
        }
        BaseActivity activity = this;
        View.OnClickListener listener = clickedView -> activity.onProfileClick(clickedView);
        this.avatarImageView.setOnClickListener(listener);
        View homeUserName = this.homeUserName;
        if (homeUserName != null) {
            homeUserName.setOnClickListener(listener);
        }
        if (editProfileView != null) {
            editProfileView.setOnClickListener(listener);
        }
        ImageView avatarImageView = this.avatarImageView;
        if (avatarImageView != null) {
            com.ixrovel.themelibrary.UtilsKt.loadProfileImage(this, avatarImageView);
        }
        // Reads the saved name in the background. onPostExecute looks up and stores the name view
        // again before writing, then shows the name or, when it is empty, the user string.
        new CoroutineThread() {
            String name;

            @Override
            public void doInBackground() {
                name = AppThemePrefrences.getString(BaseActivity.this, "USER_NAME");
            }

            @Override
            public void onPostExecute() {
                BaseActivity activity = BaseActivity.this;
                BaseActivity.setHomeUserName(activity,
                        (TextView) activity.findViewById(com.ixrovel.music.videoplayer.R.id.home_user_name));
                if (!TextUtils.isEmpty(name)) {
                    BaseActivity.getHomeUserName(BaseActivity.this).setText(name);
                    return;
                }
                BaseActivity.getHomeUserName(BaseActivity.this)
                        .setText(BaseActivity.this.getString(com.ixrovel.themelibrary.R.string.user));
            }
        }.executeForActivityLifeCycle(this);
    }

    // A non-empty unit id from remote config wins over the bundled string resource. Any error from
    // the loader is swallowed, leaving nativeAd unchanged.
    private Unit loadExitNativeAd() {
        String remoteUnitId = RemotConfigUtils.getExitNativeAdUnitId(this);
        String adUnitId = TextUtils.isEmpty(remoteUnitId) ? getString(com.ixrovel.themelibrary.R.string.exit_native_ad_unit_id) : remoteUnitId;
        try {
            new NativeAdLoadUtils().loadNativeAd(adUnitId, new NativeAdLoaderCallback() {
                @Override
                public void onNativeAdLoaded(NativeAd ad) {
                    nativeAd = ad;
                }
            });
        } catch (Throwable e) {}
        return null;
    }

    // The static notificationPromptShown flag limits this to once per process, and only while the
    // activity is running. The persistent NOTIFICATION_SHOW_ONE_TIME flag is written on a
    // background thread. Errors are ignored.
    private void markNotificationPromptShown() {
        try {
            if (ThemeUtils.isActivityRunning(this) && !ThemeUtils.notificationPromptShown) {
                ThemeUtils.updateNotificationPrompt(this, false);
                BaseActivity activity = this;
                com.ixrovel.themelibrary.UtilsKt.runInBackground(() -> activity.saveNotificationShownFlag());
                ThemeUtils.notificationPromptShown = true;
            }
        } catch (Throwable e) {}
    }

    // Visibility rules: referral disabled and ad-free user hides the icon, while referral disabled
    // for other users leaves visibility unchanged. Referral enabled and already completed hides
    // it, and enabled but not completed shows it. The click listener is attached whenever the view
    // is non-null, whatever its visibility.
    private void setupReferralIcon(ImageView view) {
        if (view != null) {
            if (!ReferralUtils.INSTANCE.isReferralEnabled(this)) {
                if (ThemeUtils.isAdFreeUser(this)) {
                    view.setVisibility(View.GONE);
                }
            } else if (MyApplication.isReferralCompleted(this)) {
                view.setVisibility(View.GONE);
            } else {
                view.setVisibility(View.VISIBLE);
            }
            BaseActivity activity = this;
            view.setOnClickListener(clickedView -> activity.onReferralClick(clickedView));
        }
    }

    private Unit saveNotificationShownFlag() {
        AppThemePrefrences.putBoolean(this, "NOTIFICATION_SHOW_ONE_TIME", true);
        return null;
    }

    private void observeNotificationInbox()
    {
        // The observer is bound to this activity's lifecycle, so badge updates arrive only while
        // it is active and stop when it is destroyed.
        NotificationInbox.getUnreadCount().observe(this, this::updateNotificationBadge);
    }

    // Only a VideoFolderFragment in front is refreshed; any other current fragment, or none, is
    // left alone.
    private void refreshCurrentFolder() {
        Fragment fragment = getCurrentFragment();
        if (fragment instanceof VideoFolderFragment) {
            ((VideoFolderFragment) fragment).refreshOfCurrentFolder();
        }
    }

    // Order matters. Home screen and premium UI are prepared first, then the language sheet and,
    // for non-premium users, the ad-free sheet. Optional features follow when enabled. The banner
    // unit id must be stored before loadAds runs, and ads load only while the activity is running.
    // Errors in ad loading are swallowed, so the free-user views and offers that come last are
    // still set up for non-ad-free users.
    private void setupHomeFeatures(String source, boolean fromLaunch, String mBannerAdmobUnitId) {
        prepareHomeScreen();
        setUpPremiumVisibility();
        showLanguageSheetIfNeeded(this);
        if (!ThemeUtils.isPremiumUser(this)) {
            BaseActivity activity = this;
            new AdFreeBottomSheet().show(this, fromLaunch, source, () -> activity.onAdFreeSheetDismissed());
        }
        if (ThemeUtils.shouldShowExtraFeatures(getApplicationContext())) {
            initOptionalFeatures();
            loadOptionalFeatureData();
        }
        try {
            if (ThemeUtils.isActivityRunning(this)) {
                cacheEnabled = Boolean.FALSE;
                this.mBannerAdmobUnitId = mBannerAdmobUnitId;
                loadAds();
                afterAdsLoaded();
            }
        } catch (Throwable e) {}
        if (!ThemeUtils.isAdFreeUser(this)) {
            setupFreeUserViews();
            loadFreeUserOffers();
        }
    }

    // Ignores null counts and updates that arrive when the activity is not running. For example, 3
    // shows "3" and makes the badge visible, while 0 sets the text "0" but hides the badge. A
    // VideoFolderFragment in front is then told to refresh its notification icon.
    private void updateNotificationBadge(Integer count)
    {
        if (count == null) return;
        if (!ThemeUtils.isActivityRunning(this)) return;

        selectedIndex = count;
        notificationCount = count;

        TextView notificationBadge = this.notificationBadge;
        if (notificationBadge != null)
        {
            notificationBadge.setText(String.valueOf(count));
            this.notificationBadge.setVisibility(count.intValue() > 0 ? View.VISIBLE : View.GONE);
        }

        Fragment fragment = getCurrentFragment();
        if (fragment instanceof VideoFolderFragment)
        {
            ((VideoFolderFragment) fragment).updateNotificationIconState();
        }
    }

    // Loads the image path, user name, premium flag and rewarded ad data in the background. On the
    // UI thread it marks the user as no longer first-time, then picks one target. With rewards
    // enabled it opens RewardActivity for result with request code 10000. Otherwise it opens the
    // premium pack screen when online, or the premium bottom sheet when offline.
    private void showRewardOrBottomSheet() {
        new CoroutineThread() {
            RewardedAdData rewardedAdData;
            private String imagePath = "";
            private String userName = "";
            private Boolean isPremium = Boolean.FALSE;

            @Override
            public void doInBackground() {
                imagePath = AppThemePrefrences.getString(BaseActivity.this, "IMAGE_PATH");
                Context context = BaseActivity.this;
                userName = AppThemePrefrences.getStringOrDefault(context, "USER_NAME", context.getString(com.ixrovel.music.R.string.user));
                isPremium = ThemeUtils.isPremiumUser(BaseActivity.this);
                rewardedAdData = RemotConfigUtils.getRewardedAdData(BaseActivity.this);
            }

            @Override
            public void onPostExecute() {
                String name = userName;
                // An empty or null stored name falls back to the user string, and a null image
                // path becomes "", so Params always gets non-null strings.
                if (name == null || name.isEmpty()) {
                    userName = BaseActivity.this.getString(com.ixrovel.music.R.string.user);
                }
                String imagePath = this.imagePath;
                if (imagePath == null || imagePath.isEmpty()) {
                    this.imagePath = "";
                }
                AppPreferencesUtils.INSTANCE.putBoolean("isFirstTimeUserVisit", false, BaseActivity.this);
                if (ReferralUtils.INSTANCE.isRewardEnabled(BaseActivity.this)) {
                    RewardedAdData rewardedAdData = this.rewardedAdData;
                    // Missing rewarded ad data gives a reward value of 0 rather than failing.
                    long rewardValue = rewardedAdData != null ? rewardedAdData.getRewardValue() : 0L;
                    RewardActivity.Params params = new RewardActivity.Params(userName, this.imagePath, isPremium.booleanValue(), rewardValue, false);
                    RewardActivity.Companion.startForResult(BaseActivity.this, 10000, params);
                    return;
                }
                if (ThemeUtils.isInternetAvailable()) {
                    PremiumPackScreenNot.Companion.start(BaseActivity.this);
                    return;
                }
                BottomSheetUtility.showPremiumBottomSheet(BaseActivity.this);
            }
        }.executeForActivityLifeCycle(this);
    }

    // Checks on a background thread whether the player service is running. On the UI thread, if
    // the activity is still running: a running, bound service updates the now-playing view, and a
    // stopped service hides it. A running service with no bound reference changes nothing. Errors
    // in either step are ignored.
    private void checkBackgroundServiceState() {
        new CoroutineThread() {
            boolean isRunning = false;

            @Override
            public void doInBackground() {
                try {
                    isRunning = Utils.isServiceRunning(CommonBackgroundPlayService.class, BaseActivity.this);
                } catch (Throwable e) {}
            }

            @Override
            public void onPostExecute() {
                if (ThemeUtils.isActivityRunning(BaseActivity.this)) {
                    try {
                        if (isRunning) {
                            BaseActivity activity = BaseActivity.this;
                            CommonBackgroundPlayService service = activity.backgroundPlayService;
                            if (service != null) {
                                activity.updateNowPlaying(service.getCurrentVideoInfo());
                                return;
                            }
                        } else {
                            BaseActivity.getNowPlayingLayout(BaseActivity.this).setVisibility(View.GONE);
                        }
                    } catch (Throwable e) {}
                }
            }
        }.executeForActivityLifeCycle(this);
    }

    // Both creating InAppUpdate and checkForUpdate run in doInBackground. onPostExecute does
    // nothing, so any reaction to the result has to come from InAppUpdate itself.
    private void checkInAppUpdate() {
        new CoroutineThread() {
            @Override
            public void doInBackground() {
                BaseActivity.setInAppUpdate(BaseActivity.this, new InAppUpdate(BaseActivity.this));
                BaseActivity.getInAppUpdate(BaseActivity.this).checkForUpdate();
            }

            @Override
            public void onPostExecute() {}
        }.executeForActivityLifeCycle(this);
    }

    // Returns the inherited isActive flag as is, boxed as a Boolean.
    private Boolean isActiveState()
    {
        return isActive;
    }
}
