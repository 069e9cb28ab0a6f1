/*
 * Runs the app's main screen as one activity that many fragments, ad helpers and player components
 * report back to through the interfaces it implements. The helpers shown switch the content
 * container between sections, theme the toolbar and bottom navigation, show interstitial,
 * full-screen native and back-fill ads, attach the Cast mini controller and open side screens such
 * as playlists, notifications and the status saver. Section switches replace the fragment in
 * R.id.container and then record the section number with setSelectedSection. Every ad helper
 * builds its callback from one factory, whose dismiss handler hands control to
 * onPlayerBackPressed. Remote-config and preference reads run in a CoroutineThread's
 * doInBackground, and onPostExecute acts on what they stored.
 */
package com.ixrovel.music.hamburger;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import com.example.common_player.BackgroundPlayServiceListener;
import com.example.common_player.listener.VideoTupleVisibilityListener;
import com.example.game_lib.GameThemeUtils;
import com.example.game_lib.InterstitialAdDisplayUtils;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAd;
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAdEventCallback;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.velvodor.fenster.exoplayer.RecyclerViewItemClickListener;
import com.velvodor.fenster.helper.BottomNavigationViewHelper;
import com.velvodor.fenster.pipad.PipAd;
import com.ixrovel.asynctask.FetchSavedNowPlayingModel;
import com.ixrovel.intrface.RecyclerItemListener;
import com.ixrovel.model.NowPlayingQueueModel;
import com.ixrovel.music.CloseDrawerListener;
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
import com.ixrovel.music.myactivity.MyActivityFragment;
import com.ixrovel.music.notification.NotificationActivity;
import com.ixrovel.music.paid.OnPurchasedNotifyListener;
import com.ixrovel.music.smartplaylist.SmartPlaylistActivity;
import com.ixrovel.music.statussaver.StatusSaverScreen;
import com.ixrovel.music.statussaver.StatusSaverScreenNew;
import com.ixrovel.music.videoplayer.R;
import com.ixrovel.music.videoplaylist.PlaylistActivity;
import com.ixrovel.music.ytube.homepage.YouTubeHomePageFragment;
import com.ixrovel.photosgallery.FileFromBitmap;
import com.ixrovel.photosgallery.PhotoAlbumActivity;
import com.ixrovel.photosgallery.fragments.AlbumFragment;
import com.ixrovel.photosgallery.photo.PhotoListFragment;
import com.ixrovel.smartplaylist.SmartPlaylistHost;
import com.ixrovel.systemcompat.SystemBarsCompat;
import com.ixrovel.themelibrary.AllowFolderBottomSheet;
import com.ixrovel.themelibrary.AllowFolderFragment;
import com.ixrovel.themelibrary.AppThemePrefrences;
import com.ixrovel.themelibrary.BannerAdListener;
import com.ixrovel.themelibrary.BaseActivityParent;
import com.ixrovel.themelibrary.BaseActivityParentCastListener;
import com.ixrovel.themelibrary.CoroutineThread;
import com.ixrovel.themelibrary.FirebaseAnalyticsUtils;
import com.ixrovel.themelibrary.FullScreenNativeAdUtils;
import com.ixrovel.themelibrary.InterstitialAdAsBackFillContainer;
import com.ixrovel.themelibrary.InterstitialAdUtils;
import com.ixrovel.themelibrary.MusicTransitionInterstitialSingletone;
import com.ixrovel.themelibrary.RateUs;
import com.ixrovel.themelibrary.RateusListener;
import com.ixrovel.themelibrary.RemotConfigUtils;
import com.ixrovel.themelibrary.ThemeUtils;
import com.ixrovel.themelibrary.WhatsAppSafPermission;
import com.ixrovel.themelibrary.ui.AppProgressDialog;
import java.util.Objects;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Acts as the callback target for the hosted fragments and services; each implemented interface
 * lets one of them call into this activity rather than hold its own reference to another screen.
 */
public class BaseActivity extends BaseActivityParent
        implements PipAd.SharedBannerHost, NavigationView.OnNavigationItemSelectedListener, BottomNavigationView.OnNavigationItemSelectedListener,
        AlbumFragment.OnListFragmentInteractionListener, VideoListFragment.OnListFragmentInteractionListener,
        VideoFolderFragment.OnListFragmentInteractionListener, TabFragment.OnFragmentInteractionListener,
        GenereFragment.OnGenreListFragmentInteractionListener, PlaylistBrowseFragment.OnPlayListFragmentInteractionListener,
        SlidePlayerFragment.OnSlidePlayerFragmentInteractionListener, AudioFolderFragment.OnAudioFolderFragmentInteractionListener,
        EasyPermissions.PermissionCallbacks, ServiceConnection,RateusListener,
        FetchSavedNowPlayingModel, AllowFolderFragment.OnAllowPermissionFragmentInteractionListener,
        MyActivityFragment.OnMyActivityFragmentInteractionListener,
        RecyclerViewItemClickListener,
        RecyclerItemListener,
        BannerAdListener, OnPurchasedNotifyListener, PhotoListFragment.OnHiddenFragmentInteractionListener,
        YouTubeHomePageFragment.OnFragmentInteractionListener, VideoFolderFragment.EntryInterstitialAdListener, CloseDrawerListener,
        BackgroundPlayServiceListener, VideoTupleVisibilityListener, OnMyActivityFragmentInteractionListener,
        BaseActivityParentCastListener, MeScreenNewFragment.OnProfileFragmentInteractionListener, CloseMusicListener
        ,LazyInAppUpdate.UpdatePreferenceListener, FileFromBitmap.PhotoCaptureListener, PlayerInterstitialCommand, SmartPlaylistHost
{


    // Read by applyToolbarTheme for its themeIndex, so it must be set before that method runs.
    private SlidePlayerFragment slidePlayerFragment;

    private View bannerView;
    // Starts at -1 until a section is chosen.
    public int selectedIndex = -1;
    private int menuOffset = 0;
    private boolean actionEnabled;
    private boolean useBaseMenu;

    private TextView subtitleView;

    // Held in a field so the running badge animation stays reachable after startShakeAnimation
    // returns.
    private RotateAnimation rotateAnimation;

    private View primaryView;

    private AppCompatImageButton menuButton;
    public String currentTag = "";

    // Saved queue that isPlaybackActive falls back to when the live playback service has no usable
    // track.
    private NowPlayingQueueModel nowPlayingQueue;
    protected Toolbar parentToolBar;

    protected NavigationView nv;
    private BottomNavigationView bottomNavigationView;
    String currentFragmentTag;
    // Starts at -1 and is passed as-is to the me screen if it has not been updated before
    // openMeScreen runs.
    int notificationCount = -1;
    // Written by openStatusSaver in the background step with the remote-config flag that picks
    // which status saver screen opens.
    boolean isCreated = false;

    // Picks the toolbar close icon and window colours from the slide player's theme index: 0 uses
    // bgColor, 2 uses bgColorWhite, 4 and 5 use their own colour resources, and any other index
    // falls to a white toolbar with light grey system bars. refSearchView is not read here.
    private void applyToolbarTheme(int bgColor, int bgColorWhite, ImageView refSearchView) {
        if (parentToolBar != null) {
            // Set first as the grey icon; the numbered theme branches below replace it with the
            // white icon, and the default branch keeps the grey one.
            parentToolBar.setNavigationIcon(com.ixrovel.themelibrary.R.drawable.ic_close_grey_24dp);

            int themeIndex = slidePlayerFragment.themeIndex;

            if (themeIndex == 0) {
                parentToolBar.setNavigationIcon(com.ixrovel.themelibrary.R.drawable.ic_close_white);
                applyThemeColor(bgColor);
            } else if (themeIndex == 2) {
                parentToolBar.setNavigationIcon(com.ixrovel.themelibrary.R.drawable.ic_close_white);
                applyThemeColor(bgColorWhite);
            } else if (themeIndex == 4) {
                parentToolBar.setNavigationIcon(com.ixrovel.themelibrary.R.drawable.ic_close_white);
                applyThemeColor(getResources().getColor(com.ixrovel.music.R.color.theme4_bg));
            } else if (themeIndex == 5) {
                parentToolBar.setNavigationIcon(com.ixrovel.themelibrary.R.drawable.ic_close_white);
                applyThemeColor(getResources().getColor(com.ixrovel.music.R.color.theme5_bg));
            } else {
                // Default Theme
                parentToolBar.setBackgroundColor(getResources().getColor(R.color.white));
                SystemBarsCompat.setStatusBarColor(getWindow(), getResources().getColor(com.ixrovel.themelibrary.R.color.material_gray_200));
                SystemBarsCompat.setNavigationBarColor(getWindow(), getResources().getColor(com.ixrovel.themelibrary.R.color.material_gray_200));
            }
        }
    }


    private void startShakeAnimation(View ltoBadge, boolean earned) {
        if (ltoBadge != null) {
            ltoBadge.setOnClickListener(view -> onLtoBadgeClicked(view));
            // Swings between -10 and 10 degrees around a pivot at the view's left edge and
            // vertical centre. At 1500 ms per pass with REVERSE and INFINITE, one full swing out
            // and back takes 3000 ms and never stops by itself.
            rotateAnimation = new RotateAnimation(
                    -10, 10,
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setDuration(1500);
            rotateAnimation.setRepeatCount(Animation.INFINITE);
            rotateAnimation.setRepeatMode(Animation.REVERSE);
            // Keeps the rotated pose if the animation is ever ended, so the badge does not snap
            // back.
            rotateAnimation.setFillAfter(true);
            ltoBadge.startAnimation(rotateAnimation);
        }
    }

    // Shows the transition interstitial held by the singleton only while this activity is alive
    // and active; otherwise the ad stays stored for a later call.
    private void showTransitionAd() {
        if (!ThemeUtils.isActivityAlive(BaseActivity.this) || !isActive)
            return;
        InterstitialAd bannerAd = MusicTransitionInterstitialSingletone.getInstance().getInterstitialAd();
        if (bannerAd != null) {
            InterstitialAdDisplayUtils.Companion.showInterstitial(this, bannerAd, createInterstitialCallback(bannerAd));
            // Cleared right after it is handed to the display helper, so the same ad object is
            // never shown twice.
            MusicTransitionInterstitialSingletone.getInstance().setInterstitialAd(null);
        }
    }

    // Builds the shared dismiss callback used by every ad helper here. The ad is captured when the
    // callback is built, so later changes to a container's ad do not reach an existing callback.
    private InterstitialAdEventCallback createInterstitialCallback(final InterstitialAd bannerAd) {
        return new InterstitialAdEventCallback() {
            private void notifyDismissed(InterstitialAd ad) {
                String slotId = null;
                if (ad != null) {
                    ad.getResponseInfo();
                    Objects.requireNonNull(ad.getResponseInfo().c());
                    slotId = ad.getResponseInfo().c().d();
                }
                // Called with null when no ad was captured, so back handling still runs without a
                // slot id.
                onPlayerBackPressed(slotId);
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                InterstitialAdEventCallback.super.onAdDismissedFullScreenContent();
                // Posted to the UI thread because onPlayerBackPressed may touch views and the ad
                // SDK can report dismissal on another thread.
                runOnUiThread(() -> notifyDismissed(bannerAd));
                // Cleared after the dismiss handler is posted, so the flag is already false by the
                // time that handler runs.
                GameThemeUtils.isAdShowing = false;
            }


        };
    }

    // Calls checkCastAndServices before hiding the shadow; any exception from either step is
    // swallowed, so a failure leaves the shadow as it was.
    private void hideGradientShadow() {
        try {
            checkCastAndServices();

            if (findViewById(R.id.gradientShadow) != null)
                findViewById(R.id.gradientShadow).setVisibility(View.GONE);
        } catch (Exception ignored) {
        }
    }

    // Reads the cast flag in doInBackground and only touches CastContext in onPostExecute, so
    // nothing is set up when remote config turns casting off.
    private void setupCastMiniController() {

        new CoroutineThread() {
            boolean isCastEnabled;

            @Override
            public void doInBackground() {
                isCastEnabled = RemotConfigUtils.isCastEnabled(BaseActivity.this);
            }

            @Override
            public void onPostExecute() {
                if (isCastEnabled) {
                    try {
                        mCastContext = CastContext.getSharedInstance();
                        if (mCastContext != null) {
                            mCastSession = mCastContext.getSessionManager().getCurrentCastSession();

                            // The controller is attached only when a cast session is already
                            // running; with no session the method ends after storing the context.
                            if (mCastSession != null) {
                                setupCastControllerView(BaseActivity.this);
                                View castView = null;

                                // A ViewStub is removed from its parent once inflated, so a null
                                // parent means it has already been inflated and calling inflate
                                // again would throw.
                                if (getViewStub(BaseActivity.this) != null && (ViewGroup) getViewStub(BaseActivity.this).getParent() != null)
                                    castView =  getViewStub(BaseActivity.this).inflate();
                                // Falls back to the stub in this activity's layout when the
                                // helper-provided stub is missing or already used.
                                if (castView == null) {
                                    ViewStub viewStub = (ViewStub) findViewById(R.id.cast_minicontroller);
                                    if (viewStub != null && viewStub.getParent() != null) {
                                        castView = viewStub.inflate();
                                    }
                                }

                                if (castView != null) {
                                    bindCastMiniController(BaseActivity.this, castView);
                                }

                                RemoteMediaClient remoteMediaClient = mCastSession.getRemoteMediaClient();
                                String contentType = "";
                                if (remoteMediaClient != null && remoteMediaClient.getMediaInfo() != null)
                                    contentType = remoteMediaClient.getMediaInfo().getContentType();

                                // For image casts button_2 is disabled. A null or empty content
                                // type goes to the else branch and enables it. When no stub was
                                // inflated in this call, the button is looked up on the controller
                                // view that findCastMiniView returns.
                                if (contentType != null && contentType.startsWith("image") ) {

                                    if (castView != null)
                                        castView.findViewById(com.google.android.gms.cast.framework.R.id.button_2).setEnabled(false);
                                    else if (findCastMiniView(BaseActivity.this) != null)
                                        findCastMiniView(BaseActivity.this).findViewById(com.google.android.gms.cast.framework.R.id.button_2).setEnabled(false);
                                } else {
                                    if (castView != null)
                                        castView.findViewById(com.google.android.gms.cast.framework.R.id.button_2).setEnabled(true);
                                    else if (findCastMiniView(BaseActivity.this) != null)
                                        findCastMiniView(BaseActivity.this).findViewById(com.google.android.gms.cast.framework.R.id.button_2).setEnabled(true);
                                }
                            }
                        }
                    } catch (Throwable ignored) {

                    }
                }
            }

        }.executeForActivityLifeCycle(BaseActivity.this);
    }

    // Shows a progress dialog whose completion callback loads the interstitial; nothing happens if
    // the activity is gone or inactive.
    private void showProgressDialog() {
        if (ThemeUtils.isActivityAlive(this) && isActive) {
            AppProgressDialog appProgressDialog = new AppProgressDialog(this, true);
            appProgressDialog.show(this::loadUnityInterstitial);
        }
    }

    // Runs the reward or bottom-sheet flow first and only then logs the "reward" analytics event.
    private void onRewardEarned() {
        showRewardOrBottomSheet();
        FirebaseAnalyticsUtils.sendEvent(this, "reward");
    }

    private void openAllPhotos() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Uses no bucket filter, an empty name and both flags false, so the fragment lists photos
        // from all buckets.
        PhotoListFragment homeFragmentNew = PhotoListFragment.newInstanceWithBuckets(0, null, "", false, false);
        fragmentTransaction.replace(R.id.container, homeFragmentNew);
        // Allows state loss, so the switch is not rejected after state is saved, but it may be
        // lost if the activity is recreated.
        fragmentTransaction.commitAllowingStateLoss();
        if (getSupportActionBar() != null)
            getSupportActionBar().setTitle(com.ixrovel.themelibrary.R.string.all_photos);
        // Section 10 is also the value openMeScreen records.
        setSelectedSection(10);

    }


    private void openPhotoAlbum() {
        Intent intent = new Intent(this, PhotoAlbumActivity.class);
        startActivity(intent);
        setSelectedSection(9);
    }


    // True when something can be resumed. The live service is checked first and needs a non-blank
    // path and a positive duration. For example, a path of "  " or a duration of 0 sends the check
    // to the saved queue, which needs the same two conditions. Any exception counts as no
    // playback.
    private boolean isPlaybackActive() {

        try {

            // Check current service state first
            if (MusicUtils.playbackService != null) {
                String currentPath = MusicUtils.playbackService.getPath();
                long currentDuration = MusicUtils.playbackService.getDuration();

                if (currentPath != null && !currentPath.trim().isEmpty() && currentDuration > 0) {
                    return true;
                }
            }

            // Fall back to the saved queue
            return nowPlayingQueue != null && !TextUtils.isEmpty(nowPlayingQueue.path) && nowPlayingQueue.duration > 0;
        } catch (Exception e) {
            return false;
        }

    }

    // Logs the side-menu tap and then opens either the smart playlist screen or the plain playlist
    // activity, as the remote-config flag decides.
    private void openPlaylists() {
        FirebaseAnalyticsUtils.sendEventWithParam(this,"BTN_Playlists","Coming_From","Side_Menu");
        if(RemotConfigUtils.isSmartPlaylistEnabled(this)){
            SmartPlaylistActivity.launch(this);
        }else {
            Intent intent = new Intent(this, PlaylistActivity.class);
            startActivity(intent);
        }
    }

    // Takes a menu item id, not a position. It unchecks the currently selected item and then
    // checks the matching one. If the selected id has no item, the call on null throws and is
    // swallowed, so the new item stays unchecked.
    private void setCheckedNavItem(int navIndex) {
        try {
            if (bottomNavigationView != null) {
                bottomNavigationView.getMenu()
                        .findItem(bottomNavigationView.getSelectedItemId())
                        .setChecked(false);
                MenuItem item = bottomNavigationView.getMenu().findItem(navIndex);
                if (item != null)
                    item.setChecked(true);
            }
        } catch (Throwable ignored) { }
    }
    // The background step sets up the WhatsApp SAF helper, stores the new-screen flag in isCreated
    // and the saved tree URI preference in currentFragmentTag. onPostExecute then opens a status
    // screen only if either folder permission is granted.
    private void openStatusSaver() {

        new CoroutineThread() {
            @Override
            public void doInBackground() {
                isCreated = RemotConfigUtils.isNewStatusSaverEnabled(BaseActivity.this);
                WhatsAppSafPermission.initialize(BaseActivity.this);
                currentFragmentTag = AppThemePrefrences.getStringValue(BaseActivity.this,"WHATS_APP_URI",null);
            }

            @Override
            public void onPostExecute() {
                if (WhatsAppSafPermission.hasFolderPermission(BaseActivity.this, false)
                        || WhatsAppSafPermission.hasFolderPermission(BaseActivity.this, true)) {

                    // isCreated is read here after doInBackground has set it, so this choice
                    // depends on the background step having run first.
                    Intent intent = isCreated ? new Intent(BaseActivity.this, StatusSaverScreenNew.class) : new Intent(BaseActivity.this, StatusSaverScreen.class);
                    startActivity(intent);
                } else {
                    // folder not allowed yet
                    AllowFolderBottomSheet.Companion.show(BaseActivity.this,
                            false,false, null);
                }
            }
        }.executeForActivityLifeCycle(this);
    }

    // The full-screen native ad gets a callback built around the back-fill container's current ad,
    // so dismissing it reports that ad's slot to onPlayerBackPressed.
    private void showFullScreenNativeAd() {
        if (!ThemeUtils.isActivityAlive(this) || !isActive)
            return;
        FullScreenNativeAdUtils.Companion.showAd(this, createInterstitialCallback(InterstitialAdAsBackFillContainer.INSTANCE.getInterstitialAd()));
    }

    private void showBackFillAd() {
        if (!ThemeUtils.isActivityAlive(this) || !isActive)
            return;
        // Uses the same liveness guard and dismiss callback as the other ad helpers, passing true
        // to the container's showAd.
        InterstitialAdAsBackFillContainer.INSTANCE.showAd(this, createInterstitialCallback(InterstitialAdAsBackFillContainer.INSTANCE.getInterstitialAd()), true);

    }

    private void showRateUsIfNeeded() {
        try {
            // The rate-us prompt appears only over the video folder screen and only while the
            // shared flag says it has not been shown; any failure skips it.
            if (getCurrentFragment() instanceof VideoFolderFragment && !ThemeUtils.isRateUsShown)
                RateUs.show(this, this);

        } catch (Throwable ignored) {
        }
    }

    private void showInterstitialAd() {
        InterstitialAdUtils.Companion.showInterstitial();
    }

    // Builds a toolbar logo 30 dp tall that keeps the source aspect ratio, with 16 dp of inset on
    // the left and 2 dp on the right. It returns null if no drawable can be found or any step
    // throws.
    private Drawable getHeaderLogoDrawable() {
        try {
            Drawable logo = null;

            if (nv != null && nv.getHeaderCount() > 0) {
                ImageView headerLogo = nv.getHeaderView(0).findViewById(R.id.rocks_logo);
                Drawable src = headerLogo != null ? headerLogo.getDrawable() : null;
                if (src != null && src.getConstantState() != null) {
                    // Detached, mutable copy of the header logo.
                    logo = src.getConstantState().newDrawable(getResources(), getTheme()).mutate();
                }
            }

            if (logo == null) {
                // Used when the navigation header is missing or its logo cannot be copied.
                logo = ResourcesCompat.getDrawable(getResources(), R.drawable.rocks_player_logo, getTheme());
            }

            if (logo == null) return null;

            float density = getResources().getDisplayMetrics().density;
            int targetHeight = Math.round(30 * density);

            int intrinsicWidth = logo.getIntrinsicWidth();
            int intrinsicHeight = logo.getIntrinsicHeight();
            // Defaults to square; drawables without an intrinsic size report -1, which skips the
            // aspect ratio step.
            int targetWidth = targetHeight;
            if (intrinsicWidth > 0 && intrinsicHeight > 0) {
                float aspectRatio = (float) intrinsicWidth / (float) intrinsicHeight;
                // For example, at density 2.0 the height is 60 px, and a 200×50 logo has aspect
                // 4.0, giving a width of 240 px with insets of 32 px on the left and 4 px on the
                // right.
                targetWidth = Math.round(targetHeight * aspectRatio);
            }

            LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{logo});
            layerDrawable.setLayerSize(0, targetWidth, targetHeight);
            int inset = Math.round(16 * density);
            int rightInset = Math.round(2 * density);
            layerDrawable.setLayerInset(0, inset, 0, rightInset, 0);
            return layerDrawable;
        } catch (Throwable ignored) {
            return null;
        }
    }

    private void hideBottomNavigation() {
        if (bottomNavigationView != null) {
            bottomNavigationView.setVisibility(View.GONE);
        }
    }

    private void hideBanner() {

        // The visibility check skips a redundant set when the banner is already gone or has not
        // been created.
        if (bannerView != null && bannerView.getVisibility() != View.GONE) {
            bannerView.setVisibility(View.GONE);
        }
    }

    // Passes the current notification count to the me screen and tags the fragment "myactivity" so
    // it can be found by tag later. It then records section 10, syncs the bottom tab and unchecks
    // the music library drawer item.
    private void openMeScreen() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        Fragment tabFragment = new MeScreenNewFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("NOTI_COUNT", notificationCount);
        tabFragment.setArguments(bundle);
        fragmentTransaction.replace(R.id.container, tabFragment, "myactivity");
        fragmentTransaction.commitAllowingStateLoss();
        setSelectedSection(10);
        selectNavTabForSection();
        if (nv != null && nv.getMenu() != null)
            nv.getMenu().findItem(R.id.music_library).setChecked(false);
        if (getSupportActionBar() != null)
            getSupportActionBar().setTitle(com.ixrovel.themelibrary.R.string.more);
    }

    // Inflates one of two bottom menus, chosen by useBaseMenu, then styles the bar for the theme
    // and trims items for screen size. Any exception is swallowed, which can leave the bar partly
    // set up.
    private void setupBottomNavigation(boolean isDarkTheme, int themeIndex, String bgImage, Boolean isSmallScreen, boolean isLargeScreen) {
        try {
            int menuRes = R.menu.menu_bottom_navigation_base_new;
            if(useBaseMenu) menuRes = R.menu.menu_bottom_navigation_base;

            // Turns off layout transition animation on the bar so items appear without animated
            // changes when the menu is inflated or items are removed.
            bottomNavigationView.setLayoutTransition(null);
            bottomNavigationView.setItemHorizontalTranslationEnabled(false);
            bottomNavigationView.inflateMenu(menuRes);
            BottomNavigationViewHelper.configure(getApplicationContext(), bottomNavigationView);
            bottomNavigationView.setOnNavigationItemSelectedListener(this);

            // Tint menu items
            tintBottomMenuItems();
            // Apply background & navigation bar style
            if (!isDarkTheme && !ThemeUtils.isGradientTheme(themeIndex)) {
                bottomNavigationView.setBackgroundResource(com.ixrovel.photosgallery.R.drawable.bottom_nav_rounded_corner);
            } else if (ThemeUtils.isGradientTheme(themeIndex)) {
                SystemBarsCompat.setNavigationBarColor(getWindow(),ContextCompat.getColor(getApplicationContext(), R.color.black_transparent_55));
                bottomNavigationView.setBackgroundResource(R.drawable.bottom_nav_rounded_corner_gradient);
            } else if (isDarkTheme) {
                bottomNavigationView.setBackgroundResource(com.ixrovel.photosgallery.R.drawable.bottom_nav_rounded_corner_dark);
            } else if (themeIndex == 62 || themeIndex == 63) {
                if (nv != null) {
                    nv.setBackground(new BitmapDrawable(getResources(), bgImage));
                }
            }

            if (isSmallScreen) {
                bottomNavigationView.getMenu().findItem(R.id.action_downloader)
                        .setIcon(com.ixrovel.themelibrary.R.drawable.vp_icon_downloads);
            }

            // The online videos tab is kept only on large screens.
            if (!isLargeScreen) {
                bottomNavigationView.getMenu().removeItem(R.id.action_online_videos);
            }

            // Highlight current section
            selectNavTabForSection();

        } catch (Throwable ignored) { }
    }

    // Opens the notification screen with request code 420420, so its result comes back through
    // onActivityResult under that code. fromPopup is passed on as IS_AD_SHOWN.
    private void openNotifications(boolean fromPopup) {
        Intent intent = new Intent(this, NotificationActivity.class);
        intent.putExtra("COMING_FROM", "HOME");
        intent.putExtra("IS_AD_SHOWN", fromPopup);
        intent.putExtra("UNREAD_EXTRA", getSelectedTab());
        startActivityForResult(intent,420420);
    }

    private void onEditProfileClicked(View view) {
        showEditProfileSheet();
    }

    // Returns the id of the first checked item, 0 when none is checked, and -1 if reading the menu
    // throws.
    private int getCheckedItemId(BottomNavigationView nav) {
        try {
            Menu menu = nav.getMenu();
            for (int i = 0; i < nav.getMenu().size(); i++) {
                MenuItem item = menu.getItem(i);
                if (item.isChecked()) {
                    return item.getItemId();
                }
            }
        } catch (Throwable ignored) {
            return -1;
        }
        return 0;
    }

    // Closes the drawer and defers the reward flow with runAfterDelay, so the reward or bottom
    // sheet does not open while the drawer is still closing.
    private void onNavigationClicked(View menuItem) {
        closeDrawer2();
        runAfterDelay(this::onRewardEarned);


    }
}
