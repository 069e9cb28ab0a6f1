/*
 * Hosts the app's main screen and acts as the single listener for its many fragments; the code
 * here routes every returned activity result by its request code. Some codes are handled directly,
 * such as profile image picks, camera thumbnails, folder-access grants and unread counts. Others
 * are forwarded to the fragment currently on screen through getCurrentFragment, and the rest fall
 * through to a default branch that forwards the result and may show an entry interstitial.
 * Background work runs in CoroutineThread subclasses tied to this activity's lifecycle: preference
 * writes happen in doInBackground and view updates wait for onPostExecute. Fields such as
 * avatarPending, bottomSheetDialog2, notificationBadge, tabFragment and inAppUpdate are shared
 * state that the branches read and update.
 */
package com.ixrovel.music.hamburger;
import android.app.Activity;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;
import com.bumptech.glide.Glide;
import com.example.common_player.BackgroundPlayServiceListener;
import com.example.common_player.activity.CommonPlayerMainActivity;
import com.example.common_player.listener.VideoTupleVisibilityListener;
import com.example.game_lib.GameThemeUtils;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.navigation.NavigationView;
import com.velvodor.fenster.exoplayer.RecyclerViewItemClickListener;
import com.velvodor.fenster.pipad.PipAd;
import com.ixrovel.asynctask.FetchSavedNowPlayingModel;
import com.ixrovel.edit.ImageSongListDataHolder;
import com.ixrovel.intrface.RecyclerItemListener;
import com.ixrovel.music.ActivityKt;
import com.ixrovel.music.CloseDrawerListener;
import com.ixrovel.music.DashboardFragment;
import com.ixrovel.music.OnMyActivityFragmentInteractionListener;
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
import com.ixrovel.music.myactivity.MeScreenNewFragment;
import com.ixrovel.music.myactivity.MyActivity2k25Fragment;
import com.ixrovel.music.myactivity.MyActivityFragment;
import com.ixrovel.music.paid.OnPurchasedNotifyListener;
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
import com.ixrovel.themelibrary.RateusListener;
import com.ixrovel.themelibrary.ThemeUtils;
import com.ixrovel.themelibrary.dbstorage.StorageUtils;
import com.ixrovel.themelibrary.inappupdate.InAppUpdate;
import com.simplemobiletools.filemanager.pro.activities.FileManagerMainActivity;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements the callback interfaces of every hosted fragment, ad, cast, update and permission
 * component, so each of them reports back to this one activity instance.
 */
public class BaseActivity extends BaseActivityParent implements PipAd.SharedBannerHost, NavigationView.OnNavigationItemSelectedListener
        , BottomNavigationView.OnNavigationItemSelectedListener, AlbumFragment.OnListFragmentInteractionListener
        , VideoListFragment.OnListFragmentInteractionListener, VideoFolderFragment.OnListFragmentInteractionListener,
        TabFragment.OnFragmentInteractionListener ,GenereFragment.OnGenreListFragmentInteractionListener,
        PlaylistBrowseFragment.OnPlayListFragmentInteractionListener,SlidePlayerFragment.OnSlidePlayerFragmentInteractionListener,
        AudioFolderFragment.OnAudioFolderFragmentInteractionListener, EasyPermissions.PermissionCallbacks, ServiceConnection,RateusListener, FetchSavedNowPlayingModel, AllowFolderFragment.OnAllowPermissionFragmentInteractionListener
        , MyActivityFragment.OnMyActivityFragmentInteractionListener,  RecyclerViewItemClickListener, RecyclerItemListener, BannerAdListener, OnPurchasedNotifyListener, PhotoListFragment.OnHiddenFragmentInteractionListener
        , YouTubeHomePageFragment.OnFragmentInteractionListener, VideoFolderFragment.EntryInterstitialAdListener, CloseDrawerListener, BackgroundPlayServiceListener
        , VideoTupleVisibilityListener, OnMyActivityFragmentInteractionListener, BaseActivityParentCastListener, MeScreenNewFragment.OnProfileFragmentInteractionListener, CloseMusicListener, LazyInAppUpdate.UpdatePreferenceListener,
        FileFromBitmap.PhotoCaptureListener, PlayerInterstitialCommand, SmartPlaylistHost {

    // Holds the unread count from a request code 420420 result, or the value parsed back from the
    // badge text when that result carries no count; it stays -1 until such a result arrives.
    public int selectedIndex = -1;
    public String currentTag = "";

    private boolean hasRestored = false;

    private Boolean castPending = false;

    DrawerLayout drawerLayout;
    ActionBarDrawerToggle drawerToggle;
    private BottomNavigationView bottomNavigationView;
    TextView notificationBadge;
    TextView drawerUserName;
    // Mirrors the unread count delivered with request code 420420 and stays -1 until one is
    // received.
    int notificationCount = -1;
    String currentFragmentTag;
    // Checked first when a result needs the track list reloaded; when it or its pagerAdapter is
    // null, the 300 branch falls back to whatever fragment is currently shown.
    TabFragment tabFragment;
    LinearLayout bottomContainer;

    // Raw map that is replaced with ImageSongListDataHolder's data after a successful request code
    // 300 result, and only when the holder reports that it has data.
    private HashMap albumArtCache = new HashMap();
    private TextView titleText;
    private TextView titleView;
    private LinearLayout miniPlayerContainer;
    private final ServiceConnection serviceConnection;

    private int currentTabPosition = 0;
    private InAppUpdate inAppUpdate;
    private ImageView headerImageView;
    private SlidePlayerFragment slidePlayerFragment;
    // Set to true after every 2000 or 2001 result, whether or not an interstitial was actually
    // shown.
    private boolean entryAdShown;
    private RotateAnimation rotateAnimation;
    private ImageView avatarImageView;
    private BottomSheetDialog bottomSheetDialog2;
    // When true, a cancelled image pick or camera capture reopens the profile image sheet, and a
    // successful camera capture leaves the saved profile type and border position untouched.
    private boolean avatarPending;
    // Set only when a request code 8754 result returns RESULT_OK, just before hideAnimatedPanels
    // runs.
    private boolean actionPending;
    private boolean uiInitialized;
    private View headerView;
    // One-shot flag: the next result that arrives while GameThemeUtils.gameState is 0 clears it
    // and calls showPromoIfEligible.
    private boolean isLtoDeferred;

    // Dispatches by request code in a fixed order. A few codes are handled first and return early;
    // 824 and 825 go to inAppUpdate when it exists; 827 and 828 go to LazyInAppUpdate instead of
    // the general chain. Every other code runs the long chain, which ends in
    // super.onActivityResult. Data may be null for cancelled results, so the branches that read
    // extras check it first.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Runs before any request code check, so every result, whatever its code, refreshes the
        // current folder while gameState is 0.
        if (GameThemeUtils.gameState == 0) {
            refreshCurrentFolder();
            if (this.isLtoDeferred) {
                this.isLtoDeferred = false;
                showPromoIfEligible();
            }
        }
        // Results for 21907 and 21908 reload the profile image into avatarImageView only when
        // resultCode is 110009; in either case nothing below runs.
        if (requestCode == 21907 || requestCode == 21908) {
            if (resultCode == 110009) {
                com.ixrovel.themelibrary.UtilsKt.loadProfileImage(this, avatarImageView);
            }
            return;
        }
        if (requestCode == 250) {
            // Any result other than RESULT_OK, including RESULT_CANCELED, counts as a cancelled
            // pick. The fragment is told, the sheet reopens if one was pending, and a toast asks
            // for an image.
            if (resultCode != Activity.RESULT_OK) {
                // image selection cancelled
                Fragment fragment = getCurrentFragment();
                if ((fragment instanceof MyActivity2k25Fragment)) {
                    ((MyActivity2k25Fragment) fragment).onProfileImageCancelled();
                }

                // Reopens the sheet only when the pick was started from it (avatarPending) and it
                // is not already on screen, so it is never shown twice.
                if ((avatarPending && bottomSheetDialog2 != null) && !bottomSheetDialog2.isShowing()) {
                    showProfileImageSheet();
                }

                ActivityKt.showToast(BaseActivity.this, getString(com.ixrovel.themelibrary.R.string.please_select_image), Toast.LENGTH_SHORT);
                return;
            }

            // A RESULT_OK with null data does nothing here and still returns below.
            if (data != null) {
                // Resolving the content Uri to a file path and writing preferences run off the
                // main thread; view and adapter updates wait for onPostExecute.
                new CoroutineThread() {
                    String profilePath;

                    @Override
                    public void doInBackground() {
                        // Any failure while resolving the path is swallowed, so profilePath may
                        // still be null when onPostExecute reads it.
                        try {
                            profilePath = com.ixrovel.themelibrary.UtilsKt.getPathFromUri(data.getData(), BaseActivity.this);

                            // Outside the avatar sheet, the pick becomes the saved profile: type
                            // 0, border position -1 and the resolved path. Inside the sheet, the
                            // path goes to applyProfileImagePath instead of being saved here.
                            if (!isAvatarSheetActive(BaseActivity.this)) {
                                AppThemePrefrences.setIntSharedPreference(BaseActivity.this, "SAVE_PROFILE_TYPE", 0);
                                AppThemePrefrences.setIntSharedPreference(BaseActivity.this, "SAVE_IMAGE_BORDER_POSITION", -1);
                                AppThemePrefrences.setStringSharedPreference(BaseActivity.this, "IMAGE_PATH", profilePath);
                            } else {
                                applyProfileImagePath(BaseActivity.this, profilePath);
                            }
                        } catch (Throwable ignored) {
                        }
                    }

                    @Override
                    public void onPostExecute() {
                        try {
                            // Loads the picked image straight into the avatar view only when the
                            // sheet is not active; the sheet case is handled through its adapter
                            // below.
                            if (!isAvatarSheetActive(BaseActivity.this)) {

                                Glide.with(BaseActivity.this).load(profilePath).into(getAvatarImageView(BaseActivity.this));
                            }

                            // The remaining steps touch views, so they are skipped if the activity
                            // finished while the background work ran.
                            if (ThemeUtils.isActivityAlive(BaseActivity.this)) {

                                // Marks the custom image in the avatar adapter and refreshes its
                                // selection in the recycler view, but only when the adapter
                                // exists.
                                if (getProfileAvatarAdapter(BaseActivity.this) != null) {
                                    getProfileAvatarAdapter(BaseActivity.this).setCustomImagePath(profilePath);
                                    getProfileAvatarAdapter(BaseActivity.this).refreshSelection(getRecyclerView(BaseActivity.this));
                                }

                                // Shows the avatar sheet again if it was active but hidden during
                                // the pick, then clears its pending flag so it is not reopened a
                                // second time.
                                if (isAvatarSheetActive(BaseActivity.this) &&
                                        getAvatarSheet(BaseActivity.this) != null &&
                                        !getAvatarSheet(BaseActivity.this).isShowing()) {

                                    getAvatarSheet(BaseActivity.this).show();
                                    setAvatarSheetPending(BaseActivity.this, false);
                                }

                                // A MyActivity2k25Fragment on screen receives the path last, after
                                // the preferences were written in doInBackground.
                                Fragment fragment = getCurrentFragment();
                                if ((fragment instanceof MyActivity2k25Fragment)) {
                                    ((MyActivity2k25Fragment) fragment).onProfileImageSelected(profilePath);
                                }
                            }
                        } catch (Throwable ignored) {
                        }
                    }
                }.executeForActivityLifeCycle(this);
            }
            return;

        } else if (requestCode == 5736) {
            // Camera capture result: the thumbnail bitmap is read from the data extra and handed
            // to FileFromBitmap, with this activity passed for both of its other arguments.
            if (resultCode == Activity.RESULT_OK) {
                // Without a pending avatar sheet, a capture resets the profile type to 0 before
                // the file is written; with one, the sheet's own state is kept.
                if (!avatarPending) {
                    AppThemePrefrences.setIntSharedPreference(this, "SAVE_PROFILE_TYPE", 0);
                }
                try {
                    try {
                        if (data.getExtras() != null) {
                            Bitmap bmp = (Bitmap) data.getExtras().get("data");
                            new FileFromBitmap(bmp, this, this).executeForActivityLifeCycle(this);
                        }
                    } catch (OutOfMemoryError oe) {
                        // retry once after freeing memory
                        System.gc();
                        try {
                            Bitmap bmp = (Bitmap) data.getExtras().get("data");
                            new FileFromBitmap(bmp, this, this).executeForActivityLifeCycle(this);
                        } catch (OutOfMemoryError | Exception retryError) {
                        }
                    }
                } catch (Exception e) {

                }
                // The border position is reset after the write has started, again only when no
                // sheet is pending.
                if (!avatarPending) {
                    AppThemePrefrences.setIntSharedPreference(this, "SAVE_IMAGE_BORDER_POSITION", -1);

                }

            } else {

                // A non-OK camera result is treated like a cancelled pick: the fragment is
                // notified and a pending sheet reopens, but without the toast shown for request
                // code 250.
                Fragment fragment = getCurrentFragment();
                if ((fragment instanceof MyActivity2k25Fragment)) {
                    ((MyActivity2k25Fragment) fragment).onProfileImageCancelled();
                }
                if ((avatarPending && bottomSheetDialog2 != null) && !bottomSheetDialog2.isShowing()) {
                    showProfileImageSheet();
                }
            }
            return;
        }
        else if (requestCode == 826)
        {
            // Request code 826 only re-attaches the in-app update listeners and ignores the result
            // code.
            attachInAppUpdateListeners();
            return;
        }
        else if(requestCode== 8754){

            // Only RESULT_OK sets actionPending and hides the animated panels; other result codes
            // do nothing before the return.
            if (resultCode == Activity.RESULT_OK) {

                actionPending = true;
                hideAnimatedPanels();
            }
            return;

        } else if (requestCode ==  909) {

            // For 909, the visible track list is reloaded and its adapter refreshed when the tab
            // pager already holds a TrackFragment. There is no return, so 909 continues through
            // the checks below.
            if (this.tabFragment != null && this.tabFragment.pagerAdapter != null) {
                TrackFragment currentFragment = this.tabFragment.pagerAdapter.trackFragment;
                if (currentFragment != null) {
                    currentFragment.reloadTracks();
                    this.tabFragment.pagerAdapter.trackFragment.refreshAdapter();
                }
            }
        }

        // Checked for every code that reaches this point; 824 and 825 are passed on only when
        // inAppUpdate exists, and otherwise they fall into the general chain below.
        if (this.inAppUpdate != null) {
            if (requestCode == 824 || requestCode == 825) {
                this.inAppUpdate.onUpdateResult(requestCode, resultCode);
                return;
            }
        }

        // Codes 827 and 828 skip the whole chain, including super.onActivityResult, and go to the
        // LazyInAppUpdate singleton in the else branch.
        if (requestCode != 827 && requestCode != 828) {
            // After a successful 300 result the track list is refreshed, preferring tabFragment's
            // pager; otherwise the fragment on screen is checked for a TabFragment.
            if (requestCode == 300 && resultCode == Activity.RESULT_OK) {
                if (this.tabFragment != null && this.tabFragment.pagerAdapter != null && this.tabFragment.pagerAdapter.trackFragment != null) {
                    this.tabFragment.pagerAdapter.trackFragment.reloadTracks();
                    this.tabFragment.pagerAdapter.trackFragment.refreshAdapter();
                } else {
                    Fragment mCurrentFragment = getCurrentFragment();
                    if (mCurrentFragment instanceof TabFragment) {
                        TabFragment fragment = (TabFragment) mCurrentFragment;

                        if (fragment.pagerAdapter != null) {
                            if (fragment.pagerAdapter.trackFragment != null) {

                                // refreshAfterEdit is used here, where the other paths call
                                // reloadTracks and refreshAdapter.
                                fragment.pagerAdapter.trackFragment.refreshAfterEdit();
                            } else {

                                ViewPager viewPager = fragment.viewPager;
                                if (viewPager != null) {

                                    int currentPosition = viewPager.getCurrentItem();

                                    // Only page 0 is examined. instantiateItem returns the
                                    // fragment the adapter holds for that page, and it is
                                    // refreshed only if it is a TrackFragment.
                                    if (currentPosition == 0) {
                                        Object instantiateItem = fragment.pagerAdapter.instantiateItem(fragment.viewPager, currentPosition);
                                        if (instantiateItem instanceof TrackFragment) {
                                            ((TrackFragment) instantiateItem).reloadTracks();
                                            ((TrackFragment) instantiateItem).refreshAdapter();
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // The flagEdit_toast extra triggers the cannot-edit toast even though the result
                // itself was RESULT_OK.
                if (data != null && data.getBooleanExtra("flagEdit_toast", false)) {
                    ActivityKt.showToast(this, getString(com.ixrovel.themelibrary.R.string.cant_edit_this_file), 1);
                }

                ImageSongListDataHolder.Companion dataHolder = ImageSongListDataHolder.Companion;
                if (dataHolder.hasData()) {
                    albumArtCache = dataHolder.getData();
                }
            }

            // 5454 returns whatever the result code is; only RESULT_OK calls
            // ThemeUtils.onSettingsResult.
            if (requestCode == 5454) {
                if (resultCode == Activity.RESULT_OK) {
                    ThemeUtils.onSettingsResult(this);
                }
                return;
            }

            // 11455 and 125 re-check all-files access rather than trusting the result code, then
            // open the file manager or load private video storage. Neither returns, so the checks
            // below still run for them.
            if (requestCode == 11455) {
                if (ThemeUtils.hasAllFilesAccess()) {
                    startActivity(new Intent(this, FileManagerMainActivity.class));
                }
            }

            if (requestCode == 125) {
                if (ThemeUtils.hasAllFilesAccess()) {
                    loadPrivateVideoStorage();
                }
            }
            // 253498 reads AD_SHOWN_EXTRA and VIDEO_WATCH_ONE_TIME. The rate prompt appears only
            // when VIDEO_WATCH_ONE_TIME is true and AD_SHOWN_EXTRA is not: true with false shows
            // it, true with true does not. The result then goes to a DashboardFragment for any
            // result code, or to a VideoFolderFragment only on RESULT_OK, and the branch always
            // returns.
            if (requestCode == 253498) {
                Fragment fragment = getCurrentFragment();

                boolean isSubscriptionAd = false;
                boolean isAdnotShown = false;

                if (data != null && data.hasExtra("AD_SHOWN_EXTRA")) {
                    isSubscriptionAd = data.getBooleanExtra("AD_SHOWN_EXTRA", false);
                }
                if (data != null && data.hasExtra("VIDEO_WATCH_ONE_TIME")) {
                    isAdnotShown = data.getBooleanExtra("VIDEO_WATCH_ONE_TIME", false);
                }

                if (isAdnotShown && !isSubscriptionAd) {
                    showRateUsIfNeeded();
                }


                if (fragment instanceof DashboardFragment) {
                    ((DashboardFragment) fragment).onActivityResult(requestCode, resultCode, data);
                    return;

                }
                if (resultCode == Activity.RESULT_OK && fragment instanceof VideoFolderFragment) {
                    ((VideoFolderFragment) fragment).onActivityResult(requestCode, resultCode, data);
                    return;
                }
                return;

            }

            // A RESULT_OK for 1001 shows the entry interstitial and stops; other result codes
            // continue down the chain.
            if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
                showEntryInterstitial();
                return;
            }

            // Declared outside the 1234 branch because the 2000/2001 branch and the final else
            // read it later. For example, a 1234 result whose interstitial call returned true
            // leaves it true, so the final branch, with no AD_SHOWN_EXTRA, does not show a second
            // ad.
            boolean isSubscriptionAd = false;
            if (requestCode == 1234) {
                if (data != null && data.hasExtra("AD_SHOWN_EXTRA")) {
                    isSubscriptionAd = data.getBooleanExtra("AD_SHOWN_EXTRA", false);
                }

                if (!isSubscriptionAd) {
                    // The call's return value replaces isSubscriptionAd, so when it returns true
                    // the rate prompt below is skipped.
                    isSubscriptionAd = showLoadedEntryInterstitial(null, false, "", true);
                }
                // The rate prompt appears only when no CommonPlayerMainActivity instance is
                // current and no ad was reported or shown.
                if (CommonPlayerMainActivity.Companion.getCurrentInstance() == null && !isSubscriptionAd) {
                    showRateUsIfNeeded();
                }
            }
            // Fetched once for the forwarding branches below; the 2000/2001 and final branches
            // call getCurrentFragment again.
            Fragment mCurrentFragment = getCurrentFragment();

            // Only a SlidePlayerFragment on screen receives 1309; with any other fragment showing,
            // the result is dropped.
            if (requestCode == 1309) {
                if (mCurrentFragment instanceof SlidePlayerFragment) {
                    ((SlidePlayerFragment) mCurrentFragment).onActivityResult(requestCode, resultCode, data);
                }
                return;

            } else if (requestCode == 20108 || requestCode == 20103) {

                // 20108 and 20103 go to whatever fragment is shown, except a VideoListFragment or
                // a TrackFragment.
                if (mCurrentFragment != null &&
                        !(mCurrentFragment instanceof VideoListFragment) &&
                        !(mCurrentFragment instanceof TrackFragment))

                    mCurrentFragment.onActivityResult(requestCode, resultCode, data);


            } else if ((mCurrentFragment instanceof VideoFolderFragment || mCurrentFragment instanceof DashboardFragment)
                    && requestCode == 16061) {
                // 16061 reaches only a VideoFolderFragment or DashboardFragment; with another
                // fragment on screen it falls through to the later checks.
                mCurrentFragment.onActivityResult(requestCode, resultCode, data);
            } else if (mCurrentFragment instanceof VideoFolderFragment && requestCode == 123) {
                // 123 likewise reaches only a VideoFolderFragment.
                mCurrentFragment.onActivityResult(requestCode, resultCode, data);
            } else if (requestCode == ThemeUtils.color) {
                // The request code held in ThemeUtils.color restarts this activity on RESULT_OK.
                if (resultCode == Activity.RESULT_OK)
                    restartActivity();
            }  else if (requestCode == 3769) {
                if (mCurrentFragment != null) {
                    mCurrentFragment.onActivityResult(requestCode, resultCode, data);
                }
            } else if (requestCode == 111111) {

                // 111111 proceeds only on a scoped storage device when the returned Uri matches
                // the hider folder. Any other outcome, including cancellation, shows the folder
                // permission dialog again if the activity is alive.
                if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null
                        && ThemeUtils.isScopedStorageDevice()
                        && ThemeUtils.isMatchingHiderUri(data.getData(), this)) {

                    Uri dataUri = data.getData();

                    boolean found = false;

                    if (dataUri != null) {
                        // Inside a TabFragment, the result goes to the first child TrackFragment
                        // whose lockMode is LOCK or LOCK_MULTIPLE, and found stops the loop there.
                        if (mCurrentFragment instanceof TabFragment) {

                            FragmentManager fm = ((TabFragment) mCurrentFragment).getChildFragmentManager();
                            List<Fragment> fragments = fm.getFragments();

                            for (Fragment f : fragments) {
                                if (f instanceof TrackFragment) {
                                    TrackFragment tf = (TrackFragment) f;
                                    if (Objects.equals(tf.lockMode, "LOCK") ||
                                            Objects.equals(tf.lockMode, "LOCK_MULTIPLE")) {

                                        f.onActivityResult(requestCode, resultCode, data);
                                        found = true;
                                        break;
                                    }
                                }
                            }


                            // Runs for any TabFragment on screen, whether or not a locking
                            // TrackFragment took the result.
                            showLoadedEntryInterstitial(null, false, "");

                        }

                        // When no TrackFragment took the result, the activity persists the grant
                        // itself.
                        if (!found) {

                            // Keeps only the read and write grant bits from the returned flags,
                            // the only modes takePersistableUriPermission accepts; flags holding
                            // both bits plus others yield just those two.
                            final int position = data.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            getContentResolver().takePersistableUriPermission(dataUri, position);

                            new CoroutineThread() {

                                String storagePath;

                                @Override
                                public void doInBackground() {

                                    // The Uri string is saved and the private video directory
                                    // resolved off the main thread. storagePath stays null when
                                    // the directory is null, and that null is passed to
                                    // applyHiderPath.
                                    AppThemePrefrences.setStringSharedPreference(BaseActivity.this, "HIDER_URI", dataUri.toString());
                                    File file1 = StorageUtils.getPrivateVideoStorageDirR();

                                    if (file1 != null) {
                                        storagePath = file1.getPath();
                                    }

                                }

                                @Override
                                public void onPostExecute() {
                                    applyHiderPath(BaseActivity.this,storagePath);
                                }
                            }.executeForActivityLifeCycle(this);


                        }
                    }
                } else if (ThemeUtils.isActivityAlive(this)) {

                    ThemeUtils.showFolderPermissionDialog(this, true);
                }
            } else if (requestCode == 1111) {
                // 1111 checks the returned Uri against the business status folder or the regular
                // status folder, chosen by ThemeUtils.isBusinessStatusSelected. A match calls
                // handleWhatsAppPermission; a mismatch or failed result shows the folder
                // permission dialog again.
                if (ThemeUtils.isBusinessStatusSelected(this)) {
                    if (resultCode == Activity.RESULT_OK && data != null) {
                        if (data.getData() != null && ThemeUtils.isBusinessStatusUri(data.getData())) {

                            handleWhatsAppPermission(data);


                        } else if (ThemeUtils.isActivityAlive(this)) {
                            ThemeUtils.showFolderPermissionDialog(this, false);
                        }
                    } else if (ThemeUtils.isActivityAlive(this)) {
                        ThemeUtils.showFolderPermissionDialog(this, false);
                    }
                } else {
                    if (resultCode == Activity.RESULT_OK && data != null) {
                        if (data.getData() != null && ThemeUtils.isStatusUri(data.getData())) {
                            handleWhatsAppPermission(data);

                        } else if (ThemeUtils.isActivityAlive(this)) {
                            ThemeUtils.showFolderPermissionDialog(this, false);
                        }
                    } else if (ThemeUtils.isActivityAlive(this)) {
                        ThemeUtils.showFolderPermissionDialog(this, false);
                    }

                }

            } else if (requestCode == 420420) {
                if (ThemeUtils.isActivityAlive(this)) {
                    if (ThemeUtils.isActivityAlive(this)) {

                        try {
                            // UNREAD_EXTRA sets the badge: 3 shows "3", while 0 or less hides the
                            // badge. Without the extra, selectedIndex is read back from the badge
                            // text, and a parse failure is swallowed, leaving the old value.
                            if (data != null && data.hasExtra("UNREAD_EXTRA")) {
                                selectedIndex = data.getIntExtra("UNREAD_EXTRA", 0);
                                notificationCount = selectedIndex;
                                if (notificationBadge != null) {
                                    notificationBadge.setText(String.valueOf(selectedIndex));
                                    notificationBadge.setVisibility(selectedIndex <= 0 ? View.GONE : View.VISIBLE);
                                }
                            } else {
                                selectedIndex = Integer.parseInt(notificationBadge.getText().toString());
                            }
                        } catch (Exception ed) {

                        }

                        // A VideoFolderFragment on screen refreshes its unread count after the
                        // badge has been updated.
                        Fragment currentFragment = getCurrentFragment();
                        if (currentFragment instanceof VideoFolderFragment) {
                            ((VideoFolderFragment) currentFragment).refreshUnreadCount();
                        }
                    }
                }
            } else if(requestCode == 2001 || requestCode == 2000) {
                // 2000 and 2001 forward to the fragment on screen, then follow the same ad and
                // rate rules as 253498. If no ad was reported, one is tried first. The music
                // service is also stopped when a cast session is active.
                if (getCurrentFragment() != null) {
                    getCurrentFragment().onActivityResult(requestCode, resultCode, data);
                }
                if(data != null && data.hasExtra("AD_SHOWN_EXTRA")){
                    isSubscriptionAd= data.getBooleanExtra("AD_SHOWN_EXTRA",false);
                }
                if(!isSubscriptionAd){

                    isSubscriptionAd = showLoadedEntryInterstitial(null,false,"",true);
                }
                boolean isAdnotShown = false;
                if(data != null && data.hasExtra("VIDEO_WATCH_ONE_TIME")){
                    isAdnotShown= data.getBooleanExtra("VIDEO_WATCH_ONE_TIME",false);
                }
                entryAdShown=true;
                if (isAdnotShown && !isSubscriptionAd) {
                    showRateUsIfNeeded();
                }
                if (mCastSession != null) {
                    stopMusicService();
                }
            }  else {

                // Default branch: forwards to the shown fragment, then shows an entry interstitial
                // unless AD_SHOWN_EXTRA says one was shown or, without that extra, unless
                // isSubscriptionAd was already set above.
                if (getCurrentFragment() != null) {
                    getCurrentFragment().onActivityResult(requestCode, resultCode, data);
                }
                boolean flag;
                if(data != null && data.hasExtra("AD_SHOWN_EXTRA")){
                    flag= data.getBooleanExtra("AD_SHOWN_EXTRA",false);
                }
                else{
                    flag=isSubscriptionAd;
                }


                if(!flag){
                    showLoadedEntryInterstitial(null,false,"",true);

                }



            }

            // Reached by every code that did not return earlier, after its branch in the chain has
            // run.
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            // getInstance may return null, in which case the 827 or 828 result is ignored.
            LazyInAppUpdate update = LazyInAppUpdate.Companion.getInstance();
            if (update != null) {
                update.onUpdateResult(requestCode, resultCode);

            }
        }
    }

}
