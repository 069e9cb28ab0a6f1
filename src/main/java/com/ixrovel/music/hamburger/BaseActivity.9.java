/*
 * Acts as the main screen of a media app, swapping fragments into one container and serving as the
 * callback target for those fragments, the playback service and premium-state events. Fragment
 * switches go through replace transactions committed with state loss allowed; most set a section
 * number, a toolbar title and banner or navigation visibility. Playback changes are handled in
 * onServiceStateChanged, which either pushes a player fragment or binds to the service. Mutable
 * state is shared across callbacks: the current section, one rotation animation, the screen-off
 * receiver flag and an avatar-pending flag that decides where a chosen avatar path goes. The
 * avatar carousel scales and fades items by their distance from the list's centre.
 */
package com.ixrovel.music.hamburger;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;
import com.bumptech.glide.Glide;
import com.example.common_player.BackgroundPlayServiceListener;
import com.example.common_player.listener.VideoTupleVisibilityListener;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.navigation.NavigationView;
import com.velvodor.fenster.exoplayer.RecyclerViewItemClickListener;
import com.velvodor.fenster.pipad.PipAd;
import com.ixrovel.asynctask.FetchSavedNowPlayingModel;
import com.ixrovel.customthemelib.themepreferences.changetheme.FlatThemeActivity;
import com.ixrovel.edit.ImageSongListDataHolder;
import com.ixrovel.intrface.RecyclerItemListener;
import com.ixrovel.music.ActivityKt;
import com.ixrovel.music.CloseDrawerListener;
import com.ixrovel.music.MediaPlaybackService;
import com.ixrovel.music.MusicUtils;
import com.ixrovel.music.OnMyActivityFragmentInteractionListener;
import com.ixrovel.music.dialog.ShowRestorePurchaseDialogKt;
import com.ixrovel.music.folder.AudioFolderFragment;
import com.ixrovel.music.fragment.CloseMusicListener;
import com.ixrovel.music.fragment.PlaylistBrowseFragment;
import com.ixrovel.music.fragment.PlaylistDetailActivityFragment;
import com.ixrovel.music.fragment.SlidePlayerFragment;
import com.ixrovel.music.fragment.TabFragment;
import com.ixrovel.music.fragment.TrackFragment;
import com.ixrovel.music.fragments.VideoFolderFragment;
import com.ixrovel.music.fragments.VideoListFragment;
import com.ixrovel.music.genres.GenereFragment;
import com.ixrovel.music.inappupdate.LazyInAppUpdate;
import com.ixrovel.music.myactivity.AvatarItem;
import com.ixrovel.music.myactivity.MeScreenNewFragment;
import com.ixrovel.music.myactivity.MyActivity2k25Fragment;
import com.ixrovel.music.myactivity.MyActivityFragment;
import com.ixrovel.music.myactivity.ProfileAvatarAdapter;
import com.ixrovel.music.paid.OnPurchasedNotifyListener;
import com.ixrovel.music.videoplayer.AppPrefrences;
import com.ixrovel.music.ytube.YTubeDataActivity;
import com.ixrovel.music.ytube.YouTubeTabFragment;
import com.ixrovel.music.ytube.homepage.YouTubeHomePageFragment;
import com.ixrovel.photosgallery.FileFromBitmap;
import com.ixrovel.photosgallery.PhotoAlbumDetailActivity;
import com.ixrovel.photosgallery.fragments.AlbumFragment;
import com.ixrovel.photosgallery.model.AlbumModel;
import com.ixrovel.photosgallery.photo.PhotoListFragment;
import com.ixrovel.sdcard.SdcardDetailScreenFragment;
import com.ixrovel.smartplaylist.SmartPlaylistHost;
import com.ixrovel.themelibrary.AllowFolderFragment;
import com.ixrovel.themelibrary.AppThemePrefrences;
import com.ixrovel.themelibrary.BannerAdListener;
import com.ixrovel.themelibrary.BaseActivityParent;
import com.ixrovel.themelibrary.BaseActivityParentCastListener;
import com.ixrovel.themelibrary.BroadcastUtils;
import com.ixrovel.themelibrary.CoroutineThread;
import com.ixrovel.themelibrary.DelayUtils;
import com.ixrovel.themelibrary.MyLogsKt;
import com.ixrovel.themelibrary.RateusListener;
import com.ixrovel.themelibrary.RemotConfigUtils;
import com.ixrovel.themelibrary.ThemeUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import kotlin.Unit;

import pub.devrel.easypermissions.EasyPermissions;

import query.QueryType;

/**
 * Implements many fragment, service and purchase listener interfaces, so fragments and helpers
 * call back into this one activity instead of each other.
 */
public class BaseActivity extends BaseActivityParent implements PipAd.SharedBannerHost, NavigationView.OnNavigationItemSelectedListener, BottomNavigationView.OnNavigationItemSelectedListener, AlbumFragment.OnListFragmentInteractionListener, VideoListFragment.OnListFragmentInteractionListener, VideoFolderFragment.OnListFragmentInteractionListener, TabFragment.OnFragmentInteractionListener, GenereFragment.OnGenreListFragmentInteractionListener, PlaylistBrowseFragment.OnPlayListFragmentInteractionListener, SlidePlayerFragment.OnSlidePlayerFragmentInteractionListener, AudioFolderFragment.OnAudioFolderFragmentInteractionListener, EasyPermissions.PermissionCallbacks, ServiceConnection, RateusListener, FetchSavedNowPlayingModel, AllowFolderFragment.OnAllowPermissionFragmentInteractionListener, MyActivityFragment.OnMyActivityFragmentInteractionListener, RecyclerViewItemClickListener, RecyclerItemListener, BannerAdListener, OnPurchasedNotifyListener, PhotoListFragment.OnHiddenFragmentInteractionListener, YouTubeHomePageFragment.OnFragmentInteractionListener, VideoFolderFragment.EntryInterstitialAdListener, CloseDrawerListener, BackgroundPlayServiceListener, VideoTupleVisibilityListener, OnMyActivityFragmentInteractionListener, BaseActivityParentCastListener, MeScreenNewFragment.OnProfileFragmentInteractionListener, CloseMusicListener, LazyInAppUpdate.UpdatePreferenceListener, FileFromBitmap.PhotoCaptureListener, PlayerInterstitialCommand, SmartPlaylistHost {

    public static final int ACTIVITY_REQUEST_CODE;

    /**
     * Holds the tab fragment created by openOnlineVideos, so it can be reached after the
     * transaction is committed.
     */
    YouTubeTabFragment youTubeTabFragment;
    private ProfileAvatarAdapter avatarAdapter;
    private View avatarAnimationContainer;

    /**
     * Set only when onServiceStateChanged finds no playback service and requests a bind.
     */
    private MusicUtils.ServiceToken serviceToken;
    /**
     * Filled lazily in openVideoListFragment with the external storage root when empty.
     */
    private String currentFolderPath;
    protected Toolbar toolbar;
    protected NavigationView navigationView;
    LinearLayout bottomContainer;
    private ImageView avatarImageView;
    /**
     * Receives the chosen avatar path in onAvatarSelected while avatarPending is true, in place of
     * the stored preference.
     */
    private String currentFragmentTag2;
    public int selectedPosition = -1;
    public String selectedPath = "";
    /**
     * Updated through setSelectedSection; the shown code stores 3 for the video list and 5 for
     * online videos.
     */
    private int currentSection = 0;
    /**
     * Becomes false when a playback service is already present and true when a bind has to be
     * requested instead.
     */
    private boolean hasRestored = false;
    private Boolean isFromDeepLink = Boolean.FALSE;
    private boolean isAdLoading = false;
    private boolean sharedBannerShown;


    /**
     * Asks whichever fragment is in the container to reload its data; fragment types other than
     * the four checked here are left untouched.
     */
    private void refreshCurrentFragment() {
        Fragment fragment = getCurrentFragment();
        if (fragment instanceof TabFragment) {
            TabFragment tabFragment = (TabFragment) fragment;
            if (tabFragment.sectionsPagerAdapter != null) {
                // A cached track fragment on the tab adapter is used first, so the pager does not
                // need to be queried.
                if (tabFragment.sectionsPagerAdapter.trackFragment != null) {
                    tabFragment.sectionsPagerAdapter.trackFragment.refreshTracks();
                } else if (tabFragment.viewPager != null) {
                    int currentFragment = tabFragment.viewPager.getCurrentItem();
                    // Only pager page 0 is treated as the track list; if another page is showing,
                    // nothing is refreshed.
                    if (currentFragment == 0) {
                        // instantiateItem is used to obtain the fragment at page 0, and the
                        // instanceof check guards against that page holding some other type.
                        Object trackFragment = tabFragment.sectionsPagerAdapter.instantiateItem(tabFragment.viewPager, currentFragment);
                        if (trackFragment instanceof TrackFragment) {
                            ((TrackFragment) trackFragment).refreshTracks();
                        }
                    }
                }
            }
        } else if (fragment instanceof TrackFragment) {
            ((TrackFragment) fragment).refreshTracks();
        } else if (fragment instanceof PlaylistDetailActivityFragment) {
            ((PlaylistDetailActivityFragment) fragment).refreshPlaylist();
        } else if (fragment instanceof SdcardDetailScreenFragment) {
            ((SdcardDetailScreenFragment) fragment).refreshFiles();
        }
    }


    /**
     * Hides the animated view and the avatar container, cancels the shared rotation and then
     * records the badge cancel time. Every Throwable is swallowed, so a failure at any step
     * silently skips the steps after it.
     */
    private void resetAnimatedView(View rootLayout, boolean clearAnimation, View animatedView) {
        try {
            // Set before any other step, so it stays true even if a later step throws.
            actionPending = true;
            if (animatedView != null) {
                animatedView.setVisibility(View.GONE);
            }
            if (rotateAnimation != null) {
                rotateAnimation.cancel();
                rotateAnimation = null;
            }
            if (rootLayout != null) {
                rootLayout.clearAnimation();
            }

            avatarAnimationContainer.setVisibility(View.GONE);
            if (rotateAnimation != null) {
                rotateAnimation.cancel();
                rotateAnimation = null;
            }
            if (rootLayout != null) {
                rootLayout.clearAnimation();
            }
            // clearAnimation is passed on unchanged, and the save runs through runWithActivity
            // with this activity.
            com.ixrovel.themelibrary.UtilsKt.runWithActivity(this, () -> saveBadgeCancelTime(clearAnimation));
        } catch (Throwable ignored) {
        }
    }

    private AppCompatImageButton playPauseButton;


    /**
     * Receives each gate view and gate pair from onGateShown.
     */
    private final PipAd.SharedBannerGates bannerGates;
    private SlidePlayerFragment slidePlayerFragment;
    private LinearLayout miniPlayerContainer;
    private TextView titleView;
    private TextView subtitleView;
    private View headerView;
    private boolean hideThreeDot;


    private Boolean getIsActive() {
        return isActive;
    }


    /**
     * Replaces the container with a list for the current folder, tags it "video", marks section 3,
     * sets the title and hides the banner.
     */
    private void openVideoListFragment() {

        // A null or empty path falls back to the external storage root, so the list is never
        // created with an empty folder.
        if (TextUtils.isEmpty(currentFolderPath))
            currentFolderPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        VideoListFragment currentVideoFragment = VideoListFragment.newInstance(1, currentFolderPath, "", null, true, "SideMenu", null);
        fragmentTransaction.replace(com.ixrovel.music.videoplayer.R.id.container, currentVideoFragment, "video");

        // Allowing state loss keeps the commit from throwing if it runs after the activity state
        // has been saved.
        fragmentTransaction.commitAllowingStateLoss();

        setSelectedSection(3);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(com.ixrovel.themelibrary.R.string.ham_all_video);
        }

        hideBanner();
    }


    /**
     * The singleton can be null, in which case neither listener is attached; otherwise this
     * activity is registered both as the attach target and as the preference listener.
     */
    private void attachInAppUpdateListeners() {
        LazyInAppUpdate startInAppUpdate = LazyInAppUpdate.Companion.getInstance();
        if (startInAppUpdate != null) {
            startInAppUpdate.attach(this);
            startInAppUpdate.setUpdatePreferenceListener(this);
        }

    }

    private View primaryView;
    private View dividerView;
    private boolean isResumed;
    private boolean avatarPending;
    private BottomSheetDialog bottomSheetDialog2;


    /**
     * A shorter reset than resetAnimatedView: it hides one view, cancels the shared rotation and
     * clears the divider's animation, with no badge save and no exception handling.
     */
    private void hideAnimatedPanels() {
        if (primaryView != null) {
            primaryView.setVisibility(View.GONE);
        }
        if (rotateAnimation != null) {
            rotateAnimation.cancel();
            rotateAnimation = null;
        }
        if (dividerView != null) {
            dividerView.clearAnimation();
        }
    }

    /**
     * Shared by both reset methods; it is set to null after cancel, so a second reset skips the
     * cancel.
     */
    private RotateAnimation rotateAnimation;

    /**
     * Returns Unit.INSTANCE so the method can be passed where a Kotlin function returning Unit is
     * expected.
     */
    private Unit startCleanMasterUnit() {
        startCleanMaster();
        return Unit.INSTANCE;
    }

    /**
     * The intent must not be null, because getData and getFlags are called on it without a check.
     */
    private void handleWhatsAppPermission(Intent data) {
        final Uri dataUri = data.getData();
        // Keeps only the read and write grant bits; for example, flags holding read, write and a
        // new-task bit pass on only read and write.
        final int flags = data.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        com.ixrovel.themelibrary.WhatsAppSafPermission.persistUriPermission(BaseActivity.this, dataUri, flags);
        com.ixrovel.themelibrary.FirebaseAnalyticsUtils.logEvent(BaseActivity.this, "status_permission_granted", "status_permission_granted", "status_permission_granted");
        // The status saver opens only after the permission is persisted and the grant is logged.
        openStatusSaver();
    }

    /**
     * Holds the MUSIC_LOCK_WIDGET preference, which decides whether the screen-off receiver is
     * registered.
     */
    private boolean isCastInitialized = false;

    /**
     * Brings the screen-off receiver in line with the preference on each call.
     * isReceiverRegistered stops a double registration, and also stops an unregister when nothing
     * is registered.
     */
    private void updateScreenOffReceiver() {
        try {
            isCastInitialized = AppPrefrences.getBooleanPreference(getApplicationContext(), "MUSIC_LOCK_WIDGET", false);
            if (isCastInitialized) {
                if (!isReceiverRegistered) {
                    // Register for screen-off broadcasts if enabled and not yet registered
                    IntentFilter screenOffFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
                    BroadcastUtils.Companion.registerReceiverCompat(this, screenOffReceiver, screenOffFilter);
                    isReceiverRegistered = true;
                }
            } else {
                if (isReceiverRegistered) {
                    try {
                        unregisterReceiver(screenOffReceiver);
                    } catch (Exception ignored) {
                    }
                    // Cleared even when unregister threw, so a later call with the preference on
                    // registers the receiver again.
                    isReceiverRegistered = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startInAppUpdateAsync() {
        // startInAppUpdate runs through runInBackground, so it is kept off the calling thread.
        com.ixrovel.themelibrary.UtilsKt.runInBackground(() -> startInAppUpdate());
    }

    /**
     * Returns Unit.INSTANCE so the call can be passed where a Kotlin Unit-returning function is
     * expected.
     */
    private Unit openDownloaderUnit() {
        openDownloader();
        return Unit.INSTANCE;
    }

    /**
     * The result comes back to onActivityResult with request code 250; a failure to launch, such
     * as no app handling ACTION_PICK, is swallowed.
     */
    private void openGalleryPicker() {
        try {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            startActivityForResult(intent, 250);
        } catch (Throwable ignored) {
        }
    }


    @Override
    public void onContentUpdated() {
        // Does the same drawer setup as onGateShown, only without registering a gate.
        scheduleDrawerSetup();
    }


    private boolean isAdShown = false;
    private NativeAd nativeAd = null;
    boolean isBackPressAllowed = true;

    /**
     * Replaced wholesale by the song-list holder's data when a song is current; see
     * onServiceStateChanged.
     */
    private HashMap albumArtCache = new HashMap();


    private boolean firstLaunch = true;


    int nativeAdInterval = 0;


    /**
     * Changed only by updateScreenOffReceiver in the shown code, and it mirrors whether
     * screenOffReceiver is registered.
     */
    private boolean isReceiverRegistered = false;


    private final BroadcastReceiver updateCover;


    /**
     * Takes one of two paths. When a playback service exists, it shows a new player fragment on
     * the back stack and hides the bottom navigation and mini player. Otherwise it binds to the
     * service and keeps the token. For non-premium users the transition interstitial is requested
     * first in both cases.
     */
    @Override
    public void onServiceStateChanged(boolean isPlaying) {

        hideAnimatedPanels();
        if (!ThemeUtils.isPremiumUser(this)) {
            showTransitionInterstitial(isPlaying);
        }
        hasRestored = false;

        MediaPlaybackService service = MusicUtils.playbackService;
        // The cache is refreshed only for a positive song id; with no service or an id of 0 or
        // less, the old map is kept.
        if (service != null && service.getCurrentSongId() > 0) {
            albumArtCache = ImageSongListDataHolder.Companion.getData();
        }

        if (MusicUtils.playbackService != null) {
            // The player transaction runs only while the activity is valid, but the mini player is
            // hidden and the method returns either way.
            if (ThemeUtils.isActivityValid(this)) {
                Fragment fragment = getCurrentFragment();
                if (fragment != null) {
                    if (fragment instanceof AlbumFragment) {
                        ((AlbumFragment) fragment).onPlayerOpened();
                    }
                }
                slidePlayerFragment = SlidePlayerFragment.createInstance();
                // Added to the back stack under "player_fragment", so Back pops the player and
                // brings back the previous container content.
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(com.ixrovel.music.videoplayer.R.id.container, slidePlayerFragment, "player_fragment")
                        .addToBackStack("player_fragment")
                        .commitAllowingStateLoss();
                hideBottomNavigation();
                setMeSectionToolbarVisible(false);
                hideThreeDot = true;
                // Rebuilds the options menu so the hideThreeDot value set above takes effect.
                invalidateOptionsMenu();
                // The colour listener is set on the instance right after commit, and forwards the
                // player's colours to applyToolbarTheme.
                slidePlayerFragment.setColorListener((primaryColor, accentColor, imageView) -> applyToolbarTheme(primaryColor, accentColor, imageView));
            }

            View view = miniPlayerContainer;
            if (view != null) {
                view.setVisibility(View.GONE);
            }
            return;
        }
        hasRestored = true;
        // Reached only when no service is present; this activity is passed both as context and as
        // the ServiceConnection.
        serviceToken = MusicUtils.bindToService(this, this);
    }


    /**
     * Scales and fades each visible carousel child by its distance from the list centre, then
     * places the label over the item marked selected. An empty list or null RecyclerView returns
     * before anything changes.
     */
    private void updateCarouselScale(RecyclerView recyclerView, TextView selectedLabel, boolean syncTitle, ArrayList data) {
        if (recyclerView == null) return;

        float centerX = (recyclerView.getLeft() + recyclerView.getRight()) / 2f;

        int childCount = recyclerView.getChildCount();
        if (childCount == 0) return;

        float minDistance = Float.MAX_VALUE;
        View centerView = null;

        for (int i = 0; i < childCount; i++) {
            View child = recyclerView.getChildAt(i);


            float childCenter = (child.getLeft() + child.getRight()) / 2f;
            float distance = Math.abs(childCenter - centerX);

            // The distance is clamped to 0..1 relative to 1.2 item widths; for a child 100 wide, a
            // distance of 60 gives 60 / 120 = 0.5.
            float normalized = Math.min(1f, Math.max(0f, distance / (child.getWidth() * 1.2f)));
            // The scale runs from 1.18 at the centre to about 0.82 at full distance; with
            // normalized 0.5 the scale is 1.0 and the alpha is 1 - 0.275 = 0.725.
            float scale = 1.18f - (normalized * 0.35999995f);
            float alpha = 1f - (normalized * 0.55f);

            child.setScaleX(scale);
            child.setScaleY(scale);
            child.setAlpha(alpha);

            // The label follows the item whose AvatarItem is selected, not the item nearest the
            // centre, and minDistance is that item's distance.
            if (syncTitle && data != null && !data.isEmpty()) {
                int adapterPosition = recyclerView.getChildAdapterPosition(child);
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    // The modulo maps adapter positions past the data back into it; with 5 items,
                    // position 12 reads index 2.
                    int i1 = adapterPosition % data.size();
                    if (((AvatarItem) data.get(i1)).isSelected()) {
                        centerView = child;
                        minDistance = distance;
                    }
                }
            }
        }

        // Without title syncing or a label, the label is hidden and no placement is done.
        if (!syncTitle || selectedLabel == null) {
            if (selectedLabel != null) selectedLabel.setVisibility(View.INVISIBLE);
            return;
        }

        if (centerView == null) {
            selectedLabel.setVisibility(View.INVISIBLE);
            return;
        }

        // The label shows only within 0.7 of an item width; for width 100 the threshold is 70, so
        // a distance of 35 gives an alpha of 0.5.
        float threshold = centerView.getWidth() * 0.7f;
        if (minDistance < threshold) {
            float amount = Math.min(1f, Math.max(0f, 1f - (minDistance / threshold)));

            selectedLabel.setVisibility(View.VISIBLE);
            selectedLabel.setAlpha(amount);

            float centerViewX = (centerView.getLeft() + centerView.getRight()) / 2f;
            // The offset from the list centre moves the label horizontally under the selected
            // item.
            selectedLabel.setTranslationX(centerViewX - centerX);
        } else {
            selectedLabel.setVisibility(View.INVISIBLE);
        }

    }


    @Override
    public void onEmptyEvent() {

    }

    // Opens online videos as a bottom menu section, or as a separate screen
    @Override
    public void openOnlineVideos(boolean showAll) {

        new CoroutineThread() {
            // Carries the remote flag from the background step to onPostExecute.
            boolean onlineScrFragmentEnabled;

            @Override
            public void doInBackground() {
                // The remote-config read runs in doInBackground, and its result is used only in
                // onPostExecute.
                onlineScrFragmentEnabled = RemotConfigUtils.isOnlineScrFragmentEnabled(BaseActivity.this);
            }

            @Override
            public void onPostExecute() {
                if (onlineScrFragmentEnabled) {
                    if (navigationView != null) {
                        navigationView.getMenu().findItem(com.ixrovel.music.videoplayer.R.id.music_library).setChecked(false);
                        // Only navigationView is checked here; bottomContainer is used without its
                        // own null check.
                        bottomContainer.setBackground(null);
                    }
                    BaseActivity.setupBottomNavigationStyle(BaseActivity.this, com.ixrovel.music.videoplayer.R.id.action_online_videos);
                    BaseActivity.removeBottomNavigationView(BaseActivity.this);

                    FragmentManager fragmentManager = getSupportFragmentManager();

                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    youTubeTabFragment = new YouTubeTabFragment();
                    // showAll is passed on so the tab can open on its category view first.
                    youTubeTabFragment.setOpenCategoryFirst(showAll);
                    fragmentTransaction.replace(com.ixrovel.music.videoplayer.R.id.container, youTubeTabFragment);
                    fragmentTransaction.commitAllowingStateLoss();

                    if (getSupportActionBar() != null)
                        getSupportActionBar().setTitle(com.ixrovel.themelibrary.R.string.online_video_title);

                    setSelectedSection(5);
                } else {
                    Intent intent = new Intent(BaseActivity.this, YTubeDataActivity.class);
                    intent.putExtra("CATEGORY_VIEW_ALL", showAll);
                    // Used only when the section is off; the result returns with request code
                    // 987608.
                    startActivityForResult(intent, 987608);
                }
            }
        }.executeForActivityLifeCycle(this);
    }

    @Override
    public void hideToolbar2() {
        if (toolbar != null) toolbar.setVisibility(View.GONE);
    }

    @Override
    public void showPlayButton() {
        // Does nothing until playPauseButton has been assigned, as does showPauseButton.
        if (playPauseButton != null) playPauseButton.setImageResource(com.ixrovel.themelibrary.R.drawable.ic_player_play);
    }

    /**
     * Pops the player first, then stops the service, then refreshes the track list 300 ms later
     * through a post on the decor view.
     */
    @Override
    public void onNavigationReset() {
        onPlayerBackPressed("");
        stopMusicService();
        getWindow().getDecorView().postDelayed(this::refreshTrackFragment, 300);
    }

    /**
     * redirect to Photoalbum detail
     *
     * @param model AlbumModel is the input
     */
    @Override
    public void openPhotoAlbum(AlbumModel model) {
        // A non-empty bucket id is sent in place of the path; the path is used only when the
        // bucket id is null or empty. Any exception is logged wrapped and never shown to the user.
        try {
            if (model != null) {
                Intent intent = new Intent(this, PhotoAlbumDetailActivity.class);
                if (!TextUtils.isEmpty(model.getBucketId())) {
                    intent.putExtra("bucket_id", model.getBucketId());
                } else {
                    intent.putExtra("path", model.getPath());
                }

                intent.putExtra("BUCKET_NAME", model.getBucketName());
                // The album detail result returns with request code 3769.
                startActivityForResult(intent, 3769);
                overridePendingTransition(com.ixrovel.themelibrary.R.anim.zoom_in_activity, com.ixrovel.themelibrary.R.anim.scale_to_center);

            } else {
                ActivityKt.showToast(this, getString(com.ixrovel.themelibrary.R.string.error_please_try_again), 1);
            }
        } catch (Exception ex) {
            MyLogsKt.logException(new Throwable("Exception in open photoalbum", ex));
        }
    }


    /**
     * On a purchase, back press is allowed again and the restore navigation runs if it was already
     * allowed or isPremium is false. On a non-purchase while back press was disallowed, the call
     * just allows it again and returns. Only otherwise is the restore dialog shown, with
     * showPremiumPack as its action.
     */
    @Override
    public void onPremiumStateChanged(boolean isPurchased) {
        if (isPurchased) {
            boolean wasBackPressAllowed = isBackPressAllowed;
            isBackPressAllowed = true;
            // For example, if back press was disallowed and isPremium is true, no navigation takes
            // place.
            if (wasBackPressAllowed || !isPremium) {
                ShowRestorePurchaseDialogKt.navigateAfterRestore(BaseActivity.this);
            }
        } else {
            if (!isBackPressAllowed) {
                isBackPressAllowed = true;
                return;
            }
            if (ThemeUtils.isActivityValid(this)) {
                ShowRestorePurchaseDialogKt.showRestoreDialog(this, false, false, null, this::showPremiumPack, null);
            }
        }

    }

    @Override
    public void onPremiumLoaded() {
        // Premium visibility is set only while the activity is valid, but the toolbar hide and
        // drawer setup always run.
        if (ThemeUtils.isActivityValid(this)) setUpPremiumVisibility();
        findViewById(com.ixrovel.music.videoplayer.R.id.me_section_toolbar).setVisibility(View.GONE);
        configureDrawerToggle();
    }


    String currentFragmentTag;

    /**
     * Every section change also runs showPromoIfEligible, so the promo check follows the new
     * section value.
     */
    public void setSelectedSection(int fragmentTabSongs) {
        this.currentSection = fragmentTabSongs;
        showPromoIfEligible();
    }


    /**
     * Closes the drawer, waits 200 ms, then finishes and starts a new instance. CLEAR_TOP and
     * CLEAR_TASK make the new instance the only activity in the task.
     */
    public void restartActivity() {
        DrawerLayout drawer = this.findViewById(com.ixrovel.music.videoplayer.R.id.drawer_layout);
        if (drawer != null && drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        }
        new DelayUtils() {
            @Override
            public void onDelayFinished() {
                finish();
                Intent restartIntent = new Intent(BaseActivity.this, BaseActivity.class);
                restartIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(restartIntent);
                overridePendingTransition(com.ixrovel.themelibrary.R.anim.fade_in, com.ixrovel.themelibrary.R.anim.fade_out);
            }

        }.startDelay(this, 200);
    }

    @Override
    public void onGateShown(View gateView, PipAd.Gate gate) {
        // The gate is registered before the drawer setup, so the setup runs with the gate already
        // recorded.
        bannerGates.register(gateView, gate);
        scheduleDrawerSetup();
    }

    /**
     * Set to true by resetAnimatedView; the shown code never sets it back to false.
     */
    private boolean actionPending;

    private RecyclerView recyclerView;

    /**
     * With avatarPending false, the path is saved as IMAGE_PATH and loaded into the avatar view.
     * With it true, the path is kept in currentFragmentTag2 and the bottom sheet is shown again.
     * The adapter and a MyActivity2k25Fragment in the container are updated in both cases, and a
     * null file or an invalid activity returns at once.
     */
    @Override
    public void onAvatarSelected(File avatarFile) {
        if (!ThemeUtils.isActivityValid(this) || avatarFile == null) {
            return;
        }

        String path = avatarFile.getAbsolutePath();

        if (!avatarPending) {
            AppThemePrefrences.putStringPreference(this, "IMAGE_PATH", path);
            Glide.with(this).load(path).into(avatarImageView);
        } else {
            currentFragmentTag2 = path;
        }

        if (avatarAdapter != null) {
            avatarAdapter.setCustomImagePath(path);
            avatarAdapter.scrollToSelected(recyclerView);
        }

        try {
            if (ThemeUtils.isActivityValid(this)) {
                if (avatarPending) {
                    if (bottomSheetDialog2 != null) {
                        bottomSheetDialog2.show();
                        // Cleared only when the dialog exists, so with no dialog the next
                        // selection is still treated as pending.
                        avatarPending = false;
                    }
                }
                Fragment fragment = getCurrentFragment();
                if (fragment instanceof MyActivity2k25Fragment) {
                    ((MyActivity2k25Fragment) fragment).updateProfileImage(avatarFile);
                }
            }
        } catch (Throwable ignored) {
        }
    }

    @Override
    public void openGenre(String name, String genreId) {
        FragmentTransaction fragmentTransition = getSupportFragmentManager().beginTransaction();
        // genreId must be a decimal long; a null or non-numeric id makes parseLong throw before
        // the transaction is built.
        TrackFragment trackFragment = TrackFragment.newInstance(QueryType.GENERE_DATA, Long.parseLong(genreId), name, false, "Genre");
        // Pushed under "Genre_fragment", so Back returns to the screen that opened the genre.
        fragmentTransition.replace(com.ixrovel.music.videoplayer.R.id.container, trackFragment, "Genre_fragment").addToBackStack("Genre_fragment");
        fragmentTransition.commitAllowingStateLoss();
        getSupportActionBar().setTitle(name);
    }

    @Override
    public void showPauseButton() {
        if (playPauseButton != null) playPauseButton.setImageResource(com.ixrovel.music.videoplayer.R.drawable.ic_player_pause);
    }

    @Override
    public void openThemeChooser() {
        Intent i = new Intent(this, FlatThemeActivity.class);
        // The theme screen result returns with request code 1001, and a fade is applied in both
        // directions.
        startActivityForResult(i, 1001);
        overridePendingTransition(com.ixrovel.themelibrary.R.anim.fade_in, com.ixrovel.themelibrary.R.anim.fade_out);
    }
}
