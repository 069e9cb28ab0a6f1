/*
 * Hosts a photo list for one album, for a recent-photos notification, for picking an image to
 * crop, or for a large-images cleanup flow, and picks the mode from intent extras in onCreate. On
 * entry it tries, in a fixed order, an already loaded interstitial, a Unity ad, a back-fill ad and
 * a full-screen native ad, and starts a load when none is ready. Content is swapped by replacing
 * fragments in R.id.content, and the list fragment calls back through onFragmentReady and
 * onHiddenPhotosChanged. onHiddenPhotosChanged sends a tapped photo to a cast viewer, the crop
 * screen or a full-screen viewer. An optional chip bar, filled from four parallel string-list
 * extras written by putFolderChipExtras, narrows the list to one folder. Back navigation returns
 * to the cleanup fragment, relaunches the app from a notification, or finishes with a DELETE
 * result.
 */
package com.ixrovel.photosgallery;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.example.game_lib.GameThemeUtils;
import com.example.game_lib.InterstitialAdDisplayUtils;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError;
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAd;
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAdEventCallback;
import com.isseiaoki.simplecropview.crop.CropImageViewActivity;
import com.ixrovel.music.chromecast.photos.CastPhotosViewActivity;
import com.ixrovel.photosgallery.fragments.AlbumItemRecyclerViewAdapter;
import com.ixrovel.photosgallery.mediadatastore.MediaStoreData;
import com.ixrovel.photosgallery.model.AlbumModel;
import com.ixrovel.photosgallery.photo.PhotoListFragment;
import com.ixrovel.photosgallery.utils.PhotoDataHolder;
import com.ixrovel.themelibrary.BannerAdListener;
import com.ixrovel.themelibrary.BaseActivityParent;
import com.ixrovel.themelibrary.CleanMasterBackListener;
import com.ixrovel.themelibrary.CleanMasterFragment;
import com.ixrovel.themelibrary.CoroutineThread;
import com.ixrovel.themelibrary.EntryInterstitialSingletone;
import com.ixrovel.themelibrary.ExtensionKt;
import com.ixrovel.themelibrary.FirebaseAnalyticsUtils;
import com.ixrovel.themelibrary.FullScreenNativeAdUtils;
import com.ixrovel.themelibrary.InterstitialAdAsBackFillContainer;
import com.ixrovel.themelibrary.InterstitialAdUtils;
import com.ixrovel.themelibrary.MemorySizeUtils;
import com.ixrovel.themelibrary.RemotConfigUtils;
import com.ixrovel.themelibrary.ThemeUtils;
import com.ixrovel.themelibrary.UnityInterstitialAdsManager;
import com.ixrovel.themelibrary.ui.AppProgressDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the listener for the photo list fragment, banner ads and the cleanup fragment, so the
 * overrides below are called by those collaborators rather than by this class.
 */
public class PhotoAlbumDetailActivity extends BaseActivityParent  implements PhotoListFragment.OnHiddenFragmentInteractionListener,BannerAdListener, CleanMasterBackListener {

    /**
     * This class only reads this flag, in returnDeleteResult, where it becomes the DELETE extra of
     * the result intent.
     */
    public boolean deleteRequested = false;
    /**
     * In cleanup mode this holds the long read from the largeFilesSizeKey extra (default 0).
     * Deleted bytes are subtracted from it on back, and it is passed as the second argument when
     * the cleanup fragment is rebuilt.
     */
    private long albumBucketId;
    /**
     * Item count from the largeFilesCountKey extra. On back it is reduced by the list fragment's
     * deletedCountTotal so a rebuilt cleanup fragment shows the remaining count.
     */
    private int selectedItemCount;
    private Toolbar toolbar;
    /**
     * Set from the "path" extra or from the selected chip's path. It is null for directory-only
     * chips, and it is forwarded as PATH to NewPhotoScreen.
     */
    private String albumPath;
    /**
     * From the SELECTABLE extra. When true, a tapped photo opens the crop screen instead of a
     * viewer.
     */
    private boolean selectableMode = false;
    /**
     * From the clean_master extra. It decides between the cleanup fragment and the plain list, and
     * it changes how back is handled.
     */
    private boolean cleanMasterMode;
    PhotoListFragment photoListFragment;
    CleanMasterFragment cleanMasterFragment;
    /**
     * Cleared in onDestroy. Asynchronous ad callbacks check it so they don't show a dialog on a
     * destroyed activity.
     */
    private boolean alive = true;
    /**
     * Set only when COMING_FROM equals COMING_FROM_NOTIFICATION, ignoring case. It switches both
     * startup and back handling.
     */
    private boolean fromNotification;
    /**
     * Loader placeholder. It is inflated only when remote config enables native ads, and hidden
     * once an ad outcome arrives.
     */
    private ViewStub loaderStub;
    /** Horizontal folder chip bar. */
    private HorizontalScrollView folderChipScroll;
    /**
     * Holds one TextView per chip. The "all photos" chip is always the first child.
     */
    private LinearLayout folderChipContainer;
    /**
     * Compared by identity, not by value. populateFolderChips resets it to the new "all photos"
     * chip each time the bar is built.
     */
    private FolderChip selectedChip;
    /** True once a chip has pushed a path-scoped list fragment onto the content area. */
    private boolean folderFilterActive = false;

    /** A folder chip. Empty values are stored as null; chipDir is the parent directory
     *  used for the in-place filter. */
    private static class FolderChip {
        final String chipId;
        final String chipPath;
        final String chipDir;
        final String chipName;

        /**
         * Empty strings become null here, so every later check needs only a null test. For
         * example, chipPath "" is stored as null and the chip is treated as directory-only.
         */
        FolderChip(String chipId, String chipPath, String chipDir, String chipName) {
            this.chipId = TextUtils.isEmpty(chipId) ? null : chipId;
            this.chipPath = TextUtils.isEmpty(chipPath) ? null : chipPath;
            this.chipDir = TextUtils.isEmpty(chipDir) ? null : chipDir;
            this.chipName = chipName;
        }

        /**
         * True only for a chip with neither id nor path, such as the one built in
         * populateFolderChips. It is used only for the analytics label.
         */
        boolean isAllFolders() {
            return chipId == null && chipPath == null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate so that it is in effect when the layout below
        // is inflated.
        ThemeUtils.applyTheme(this);
        // Passing null instead of savedInstanceState stops the fragment manager from restoring old
        // fragments. Every branch below creates the content fragment afresh.
        super.onCreate(null);
        setContentView(R.layout.activity_photo_album_detail_constraint);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setToolbarFont();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        styleToolbarBackIcon();
        loaderStub = findViewById(R.id.view_stub_loader_photo_detail);

        String comingFrom = getIntent().getStringExtra("COMING_FROM");

        selectableMode = getIntent().getBooleanExtra("SELECTABLE", false);

        cleanMasterMode = getIntent().getBooleanExtra("clean_master", false);

        // The string is checked for emptiness before equalsIgnoreCase, so a missing extra simply
        // leaves fromNotification false.
        if (!TextUtils.isEmpty(comingFrom)&&comingFrom.equalsIgnoreCase("COMING_FROM_NOTIFICATION")){
            FirebaseAnalyticsUtils.logEventIfEnabled(this, "PHOTO_ALBUM_DETAIL_ACTIVITY",
                    "SCREEN", "RECENT_NOTIFICATION_OPENED");
            fromNotification = true;
        }

        // Notification path: banner ads are loaded first, then the recent-photos list is shown,
        // then the remote-config interstitial flow starts, which may inflate the loader.
        if (fromNotification) {
            loadAds();
            showFragment(PhotoListFragment.newInstanceRecentNotification(true));
            loadRemoteAdConfig();
        } else {
            InterstitialAd mInterstitialAd = null;
            // Picker path: the same ad fallback chain as the normal path, except for the boolean
            // passed to loadInterstitialAd, followed by a selectable list with an empty path.
            if (selectableMode) {
                mInterstitialAd = EntryInterstitialSingletone.getInstance().getInterstitialAd();
                // The chain runs only for non-premium users on a live, active activity. It uses
                // the first available source: cached interstitial, Unity, back-fill, then
                // full-screen native. If none is ready, or any condition fails, a load is started
                // instead.
                if (!isPremium && ThemeUtils.isActivityAlive(this)) {
                    if (isActive) {
                        if (mInterstitialAd != null) {
                            showInterstitialWithProgress(mInterstitialAd);
                        } else if (UnityInterstitialAdsManager.Companion.isAdLoaded()) {
                            showUnityAdWithProgress();
                        } else if (InterstitialAdAsBackFillContainer.INSTANCE.isAdAvailable(true)) {
                            showBackFillAd();
                        } else if (FullScreenNativeAdUtils.INSTANCE.isAdAvailable()) {
                            showFullScreenNativeAd();
                        } else {
                            loadInterstitialAd("", true);
                        }
                    } else {
                        loadInterstitialAd("", true);
                    }
                } else {
                    loadInterstitialAd("", true);
                }

                String bucketName = getIntent().getStringExtra("BUCKET_NAME");
                // Assumes the action bar exists, which setSupportActionBar above provides.
                getSupportActionBar().setTitle(bucketName);
                showFragment(PhotoListFragment.newInstanceSelectable(true, "", null));
            } else {

                mInterstitialAd = EntryInterstitialSingletone.getInstance().getInterstitialAd();
                if (!isPremium && ThemeUtils.isActivityAlive(this)) {
                    if (isActive) {
                        if (mInterstitialAd != null) {
                            showInterstitialWithProgress(mInterstitialAd);
                        } else if (UnityInterstitialAdsManager.Companion.isAdLoaded()) {
                            showUnityAdWithProgress();
                        } else if (InterstitialAdAsBackFillContainer.INSTANCE.isAdAvailable(true)) {
                            showBackFillAd();
                        } else if (FullScreenNativeAdUtils.INSTANCE.isAdAvailable()) {
                            showFullScreenNativeAd();
                        } else {
                            loadInterstitialAd("", false);
                        }
                    } else {
                        loadInterstitialAd("", false);
                    }
                } else {
                    loadInterstitialAd("", false);
                }

                // Cleanup mode reads the size and count extras before building the cleanup
                // fragment, because showCleanMasterFragment passes them into it.
                if (cleanMasterMode) {
                    this.albumBucketId = getIntent().getLongExtra(AlbumItemRecyclerViewAdapter.largeFilesSizeKey, 0L);
                    this.selectedItemCount = getIntent().getIntExtra(AlbumItemRecyclerViewAdapter.largeFilesCountKey, 0);
                    showCleanMasterFragment();
                } else {
                    loadPhotoListFragment();
                }
            }
        }
        // The notification path already called loadAds above, so this runs only for the other
        // paths. It runs after the content fragment has been chosen.
        if (!fromNotification) {
            loadAds();
        }
    }

    /** Resize the toolbar's back icon and pull the icon and title towards the left edge. */
    private void styleToolbarBackIcon() {
        if (toolbar == null) return;
        try {
            TypedValue tv = new TypedValue();
            if (!getTheme().resolveAttribute(com.ixrovel.themelibrary.R.attr.junk_back_icon, tv, true) || tv.resourceId == 0)
                return;
            Drawable d = ContextCompat.getDrawable(this, tv.resourceId);
            if (d == null) return;

            // Box the icon at a fixed 40dp size.
            int px = Math.round(40 * getResources().getDisplayMetrics().density);
            // Wrapping the icon in a one-layer LayerDrawable lets setLayerSize force the 40dp
            // bounds, whatever the drawable's own size.
            android.graphics.drawable.LayerDrawable box =
                    new android.graphics.drawable.LayerDrawable(new Drawable[]{d});
            box.setLayerSize(0, px, px);
            toolbar.setNavigationIcon(box);
            // A zero inset places the title directly after the navigation icon instead of at the
            // default keyline.
            toolbar.setContentInsetStartWithNavigation(0);

            // Pull the arrow + title close to the left edge.
            float dp = getResources().getDisplayMetrics().density;
            toolbar.setFitsSystemWindows(false);
            // At density 2 this sets padding to 16, 8, the existing right padding, and 4 px. The
            // right side is left untouched.
            toolbar.setPadding(Math.round(8 * dp), Math.round(4 * dp),
                    toolbar.getPaddingRight(), Math.round(2 * dp));
            toolbar.setTitleMarginStart(Math.round(8 * dp));

            android.view.ViewGroup.LayoutParams lp = toolbar.getLayoutParams();
            if (lp != null) {
                // Wrap-content lets the toolbar's height shrink to match the reduced vertical
                // padding instead of keeping a fixed height.
                lp.height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
                toolbar.setLayoutParams(lp);
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Premium users skip all of this, so the loader stub is never inflated for them. The three
     * flags are read in doInBackground and only used in onPostExecute, after they have been set.
     */
    private void loadRemoteAdConfig() {
        if (isPremium) {
            return;
        }
        new CoroutineThread() {
            // These defaults apply if doInBackground leaves a field unchanged. Ads are on, the
            // placement is empty and the native loader is off.
            private boolean adsEnabled = true;
            private String adPlacement = "";
            private boolean nativeAdEnabled = false;

            @Override
            public void doInBackground() {
                this.adsEnabled = RemotConfigUtils.isAdsEnabled(getApplicationContext());
                this.adPlacement = RemotConfigUtils.getAdPlacement(getApplicationContext());
                this.nativeAdEnabled = RemotConfigUtils.isNativeAdEnabled(getApplicationContext());
            }

            @Override
            public void onPostExecute() {
                if (adsEnabled) {
                    if (nativeAdEnabled && loaderStub != null) {
                        // A ViewStub can be inflated only once. This is the only inflate call, and
                        // it shows the loader until an ad callback hides it.
                        loaderStub.inflate();
                    }
                    InterstitialAdUtils.INSTANCE.loadInterstitial(adPlacement, PhotoAlbumDetailActivity.this, new InterstitialAdUtils.CustomInterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(InterstitialAd interstitialAd) {
                            // When the activity is gone, or the loader was never shown, the loaded
                            // ad is stored in the shared singleton instead of being shown. Later
                            // screens can pick it up from there.
                            if (!ThemeUtils.isActivityAlive(PhotoAlbumDetailActivity.this) || !readNativeAdEnabled()) {
                                EntryInterstitialSingletone.getInstance().setInterstitialAd(interstitialAd);
                                return;
                            }
                            // The ad is shown only while this activity is alive and active and the
                            // display utility allows it. A progress dialog runs first, then the
                            // show.
                            if (PhotoAlbumDetailActivity.this.alive && isActive && InterstitialAdDisplayUtils.INSTANCE.canShowInterstitial()) {
                                new AppProgressDialog(PhotoAlbumDetailActivity.this, true).showThenRun(() -> showLoadedInterstitial(interstitialAd));
                            }
                            // The loader is hidden whether or not the ad was shown, so it never
                            // stays on screen after a load succeeds.
                            hideActivityLoader(PhotoAlbumDetailActivity.this);
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            super.onAdFailedToLoad(loadAdError);
                            // The loader is hidden only if it was inflated, which the native flag
                            // decides.
                            if (readNativeAdEnabled()) {
                                hideActivityLoader(PhotoAlbumDetailActivity.this);
                            }
                            if (!ThemeUtils.isActivityAlive(PhotoAlbumDetailActivity.this) || !isActive) {
                                return;
                            }
                            // On failure, a back-fill ad is tried first and a full-screen native
                            // ad second. Nothing is shown if neither is available.
                            InterstitialAdAsBackFillContainer backFillAdContainer = InterstitialAdAsBackFillContainer.INSTANCE;
                            if (backFillAdContainer.isAdAvailable(true)) {
                                backFillAdContainer.showAd(PhotoAlbumDetailActivity.this, new InterstitialAdEventCallback() {
                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        InterstitialAdEventCallback.super.onAdDismissedFullScreenContent();
                                        // Resetting the shared isAdShowing flag on dismiss lets
                                        // later ad requests proceed. The same reset appears in
                                        // every dismiss callback in this class.
                                        GameThemeUtils.isAdShowing = false;
                                    }
                                }, true);
                            } else {
                                FullScreenNativeAdUtils nativeAdUtils = FullScreenNativeAdUtils.INSTANCE;
                                if (nativeAdUtils.isAdAvailable()) {
                                    nativeAdUtils.showAd(PhotoAlbumDetailActivity.this, new InterstitialAdEventCallback() {
                                        @Override
                                        public void onAdDismissedFullScreenContent() {
                                            GameThemeUtils.isAdShowing = false;
                                        }
                                    });
                                }
                            }
                        }

                        @Override
                        public void onUnityAdLoaded() {
                            // Same gating as onAdLoaded, except there is no singleton to park the
                            // ad in, so an inactive or loader-less activity simply ignores the
                            // load.
                            if (!ThemeUtils.isActivityAlive(PhotoAlbumDetailActivity.this) || !readNativeAdEnabled()) {
                                return;
                            }
                            if (PhotoAlbumDetailActivity.this.alive && isActive) {
                                new AppProgressDialog(PhotoAlbumDetailActivity.this, true).showThenRun(() -> showLoadedUnityAd());
                            }
                            hideActivityLoader(PhotoAlbumDetailActivity.this);
                        }

                        @Override
                        public void onUnityAdFailedToLoad() {
                            if (readNativeAdEnabled()) {
                                hideActivityLoader(PhotoAlbumDetailActivity.this);
                            }
                        }

                        @Override
                        public void onAdDisabled() {
                            if (readNativeAdEnabled()) {
                                hideActivityLoader(PhotoAlbumDetailActivity.this);
                            }
                        }

                        // Reads the nativeAdEnabled field of the enclosing CoroutineThread. That
                        // field was set in doInBackground before this callback could run.
                        private boolean readNativeAdEnabled() {
                            return nativeAdEnabled;
                        }

                        // isActive is checked again because the activity may have paused while the
                        // progress dialog was showing.
                        private void showLoadedInterstitial(InterstitialAd interstitialAd) {
                            if (isActive) {
                                InterstitialAdDisplayUtils.INSTANCE.showInterstitial(PhotoAlbumDetailActivity.this, interstitialAd, null);
                            }
                        }

                        private void showLoadedUnityAd() {
                            if (isActive) {
                                UnityInterstitialAdsManager.Companion.getInstance(PhotoAlbumDetailActivity.this).showAd(new InterstitialAdEventCallback() {
                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        InterstitialAdEventCallback.super.onAdDismissedFullScreenContent();
                                        GameThemeUtils.isAdShowing = false;
                                    }
                                });
                            }
                        }
                    }, true, false);
                }
            }
        }.executeForActivityLifeCycle(this);
    }

    /**
     * Shows a progress dialog first and runs the ad display once the dialog completes.
     */
    private void showInterstitialWithProgress(InterstitialAd mInterstitialAd) {
        new AppProgressDialog(this, true).showThenRun(() -> showInterstitialAd(mInterstitialAd));
    }

    /**
     * The singleton slot is cleared after showing so the same ad object is not shown again. If the
     * activity is inactive, the ad stays cached.
     */
    private void showInterstitialAd(InterstitialAd mInterstitialAd) {
        if (!isActive) {
            return;
        }
        InterstitialAdDisplayUtils.INSTANCE.showInterstitial(this, mInterstitialAd, null);
        EntryInterstitialSingletone.getInstance().setInterstitialAd(null);
    }

    /**
     * Static bridge used by the anonymous ad callbacks to reach this instance's loader.
     */
    private static void hideActivityLoader(PhotoAlbumDetailActivity activity) {
        activity.hideLoader();
    }

    private void hideLoader() {
        if (loaderStub != null) {
            loaderStub.setVisibility(View.GONE);
        }
    }

    /**
     * Same dialog-then-show order as the interstitial path, used for a Unity ad that is already
     * loaded.
     */
    private void showUnityAdWithProgress() {
        new AppProgressDialog(this, true).showThenRun(() -> showUnityAd());
    }

    /**
     * Dismissal resets the shared isAdShowing flag, just as the other ad paths do.
     */
    private void showUnityAd() {
        if (!isActive) {
            return;
        }
        UnityInterstitialAdsManager.Companion.getInstance(this).showAd(new InterstitialAdEventCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                InterstitialAdEventCallback.super.onAdDismissedFullScreenContent();
                GameThemeUtils.isAdShowing = false;
            }
        });
    }

    /**
     * A new cleanup fragment is built on every call from the current count and size, with this
     * activity as its back listener. The toolbar is hidden after showFragment, which always makes
     * it visible, so this order keeps it hidden.
     */
    private void showCleanMasterFragment() {
        cleanMasterFragment = CleanMasterFragment.Companion.newInstance(this.selectedItemCount, this.albumBucketId, "large_images", this);
        showFragment(cleanMasterFragment);
        if (toolbar != null) {
            toolbar.setVisibility(View.GONE);
        }
    }

    /**
     * commitAllowingStateLoss avoids an exception when this runs after the activity state has been
     * saved, for example after an ad. Every replacement also makes the toolbar visible.
     */
    private void showFragment(Fragment fragment) {
        if (fragment != null) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.content, fragment);
            fragmentTransaction.commitAllowingStateLoss();
            if (toolbar != null) {
                toolbar.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Returns early when inactive. The boolean passed to showAd matches the one used in the
     * load-failure fallback.
     */
    private void showBackFillAd() {
        if (!isActive) {
            return;
        }
        InterstitialAdAsBackFillContainer.INSTANCE.showAd(this, new InterstitialAdEventCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                InterstitialAdEventCallback.super.onAdDismissedFullScreenContent();
                GameThemeUtils.isAdShowing = false;
            }
        }, true);
    }

    /**
     * Returns early when inactive. Dismissal resets the shared isAdShowing flag.
     */
    private void showFullScreenNativeAd() {
        if (!isActive) {
            return;
        }
        FullScreenNativeAdUtils.INSTANCE.showAd(this, new InterstitialAdEventCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                InterstitialAdEventCallback.super.onAdDismissedFullScreenContent();
                GameThemeUtils.isAdShowing = false;
            }
        });
    }

    /**
     * Returns early when the layout has no chip bar. The id, name and path lists must all exist,
     * be the same length and be non-empty, or the bar is hidden. The directory list is optional: a
     * missing or shorter list gives a null directory for the remaining chips.
     */
    private void loadFolderChipsFromIntent() {
        folderChipScroll = findViewById(R.id.folder_chip_scroll);
        folderChipContainer = findViewById(R.id.folder_chip_container);
        if (folderChipScroll == null || folderChipContainer == null) {
            return;
        }
        List<String> chipIds = getIntent().getStringArrayListExtra("FOLDER_CHIP_IDS");
        List<String> chipNames = getIntent().getStringArrayListExtra("FOLDER_CHIP_NAMES");
        List<String> chipPaths = getIntent().getStringArrayListExtra("FOLDER_CHIP_PATHS");
        List<String> chipDirs = getIntent().getStringArrayListExtra("FOLDER_CHIP_DIRS");
        if (chipIds == null || chipNames == null || chipPaths == null
                || chipIds.size() != chipNames.size()
                || chipIds.size() != chipPaths.size()
                || chipNames.isEmpty()) {
            folderChipScroll.setVisibility(View.GONE);
            return;
        }
        List<FolderChip> chips = new ArrayList<>();
        for (int i = 0; i < chipNames.size(); i++) {
            String chipDir = (chipDirs != null && i < chipDirs.size()) ? chipDirs.get(i) : null;
            FolderChip chip = new FolderChip(chipIds.get(i), chipPaths.get(i), chipDir, chipNames.get(i));
            // Chips with neither a path nor a directory are dropped. For example, a bucket entry
            // whose path had no parent ends up with an empty dir and an empty path, so it never
            // gets a chip.
            if (chip.chipPath != null || chip.chipDir != null) {
                chips.add(chip);
            }
        }
        populateFolderChips(chips);
    }

    /**
     * The "all photos" chip is always created first and selected. selectedChip is set before any
     * view is added so addFolderChipView can style it as selected.
     */
    private void populateFolderChips(List<FolderChip> chips) {
        folderChipContainer.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this);
        FolderChip allChip = new FolderChip(null, null, null, getString(com.ixrovel.themelibrary.R.string.all_photos));
        selectedChip = allChip;
        addFolderChipView(inflater, allChip);
        for (FolderChip chip : chips) {
            addFolderChipView(inflater, chip);
        }
        folderChipScroll.setVisibility(View.VISIBLE);
    }

    /**
     * The view is inflated with attachToRoot false so it gets the container's layout params, and
     * is then added explicitly. Selection styling is an identity check against selectedChip.
     */
    private void addFolderChipView(LayoutInflater inflater, FolderChip chip) {
        TextView chipView = (TextView) inflater.inflate(R.layout.item_folder_chip, folderChipContainer, false);
        chipView.setText(chip.chipName);
        setChipSelectedStyle(chipView, chip == selectedChip);
        chipView.setOnClickListener(v -> onFolderChipClicked(chipView, chip, v));
        folderChipContainer.addView(chipView);
    }

    private void onFolderChipClicked(TextView clickedChip, FolderChip chip, View view) {
        selectFolderChip(clickedChip, chip);
    }

    /**
     * Three cases follow. A chip with a path replaces the list with a path-scoped fragment.
     * Leaving such a chip, or having no list yet, builds a new unscoped list with the directory
     * filter. Otherwise the visible list is filtered in place. Example: from "all photos", tapping
     * a directory chip filters in place; tapping a path chip swaps fragments and sets
     * folderFilterActive; going back to "all photos" then rebuilds with a null filter.
     */
    private void selectFolderChip(TextView clickedChip, FolderChip chip) {
        // Tapping the chip that is already selected does nothing, and so does any tap while the
        // activity is finishing.
        if (chip == selectedChip || isFinishing()) {
            return;
        }
        selectedChip = chip;
        for (int i = 0; i < folderChipContainer.getChildCount(); i++) {
            View child = folderChipContainer.getChildAt(i);
            if (child instanceof TextView) {
                TextView tv = (TextView) child;
                setChipSelectedStyle(tv, child == clickedChip);
            }
        }
        scrollChipIntoView(clickedChip);
        // albumPath follows the chip, so a directory-only chip or "all photos" sets it to null. A
        // later NewPhotoScreen launch then receives a null PATH.
        albumPath = chip.chipPath;
        // Chip with an explicit path: push a fresh list fragment scoped to that path,
        // keeping this activity.
        if (chip.chipPath != null) {
            PhotoListFragment chipFragment =
                    PhotoListFragment.newInstanceCleanMaster(
                            0, null, false, chip.chipPath, false, false);
            showPhotoList(chipFragment);
            folderFilterActive = true;
        } else if (folderFilterActive || photoListFragment == null) {
            // Coming back after a path-scoped chip, or no list yet: fresh list filtered by directory.
            PhotoListFragment allFragment =
                    PhotoListFragment.newInstanceCleanMaster(
                            0, null, false, "", false, false);
            // The filter is set before the fragment is shown, so the first load already uses it. A
            // null directory means no filter.
            allFragment.setFolderFilter(chip.chipDir);
            showPhotoList(allFragment);
            folderFilterActive = false;
        } else {
            // Filter the current list in place.
            photoListFragment.setFolderFilter(chip.chipDir);
        }
        FirebaseAnalyticsUtils.logEventIfEnabled(this, "PHOTO_ALBUM_DETAIL_ACTIVITY",
                "FOLDER_CHIP", chip.isAllFolders() ? "ALL" : "FOLDER");
    }

    /**
     * The reference is stored before the transaction so that in-place filtering and back handling
     * act on the fragment now being shown.
     */
    private void showPhotoList(PhotoListFragment fragment) {
        photoListFragment = fragment;
        getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                .replace(R.id.content, fragment)
                .commitAllowingStateLoss();
    }

    /**
     * Returns "" for empty or relative paths and when the only slash is at index 0. For example,
     * "/storage/emulated/0/DCIM/Camera" gives "/storage/emulated/0/DCIM", while "/a" gives "".
     */
    private static String parentDirectory(String path) {
        if (TextUtils.isEmpty(path) || !path.startsWith("/")) {
            return "";
        }
        int slash = path.lastIndexOf('/');
        return slash > 0 ? path.substring(0, slash) : "";
    }

    /**
     * Unselected chips take the theme's text color. A nonzero resourceId is resolved as a color
     * resource, otherwise the raw data is used. If the attribute is missing, the text color is
     * left unchanged.
     */
    private void setChipSelectedStyle(TextView chipView, boolean selected) {
        chipView.setSelected(selected);
        if (selected) {
            chipView.setTextColor(ContextCompat.getColor(this, com.ixrovel.themelibrary.R.color.common_color_dark));
        } else {
            android.util.TypedValue tv = new android.util.TypedValue();
            if (getTheme().resolveAttribute(com.ixrovel.themelibrary.R.attr.textcolorprimarycustom, tv, true)) {
                int color = tv.resourceId != 0
                        ? ContextCompat.getColor(this, tv.resourceId)
                        : tv.data;
                chipView.setTextColor(color);
            }
        }
    }

    /**
     * Writes four parallel lists, one entry per usable album. Bucket albums get their id, an empty
     * path and the parent of their path as dir. Albums without a bucket get an empty id, their
     * path and an empty dir. Null, unnamed and albums with neither bucket nor path are skipped. A
     * null or empty input writes nothing, so the reader hides the bar.
     */
    public static void putFolderChipExtras(android.content.Intent intent, List<AlbumModel> albums) {
        if (albums == null || albums.isEmpty()) {
            return;
        }
        ArrayList<String> ids = new ArrayList<>();
        ArrayList<String> names = new ArrayList<>();
        ArrayList<String> paths = new ArrayList<>();
        ArrayList<String> dirs = new ArrayList<>();
        for (AlbumModel album : albums) {
            if (album == null || TextUtils.isEmpty(album.getBucketName())) {
                continue;
            }
            String bucketId = album.getPath();
            String path = album.getAlbumKey();
            boolean hasBucket = !TextUtils.isEmpty(bucketId);
            if (!hasBucket && TextUtils.isEmpty(path)) {
                continue;
            }
            ids.add(hasBucket ? bucketId : "");
            names.add(album.getBucketName());
            paths.add(hasBucket ? "" : path);
            dirs.add(hasBucket ? parentDirectory(path) : "");
        }
        intent.putStringArrayListExtra("FOLDER_CHIP_IDS", ids);
        intent.putStringArrayListExtra("FOLDER_CHIP_NAMES", names);
        intent.putStringArrayListExtra("FOLDER_CHIP_PATHS", paths);
        intent.putStringArrayListExtra("FOLDER_CHIP_DIRS", dirs);
    }

    /**
     * Adds a margin of half the chip's width on each side before deciding to scroll. For example,
     * with a chip from 300 to 400 the margin is 50, giving 250 to 450. With scrollX 0 and a
     * 360-wide viewport, 450 > 360, so it scrolls to 90.
     */
    private void scrollChipIntoView(View chip) {
        if (folderChipScroll == null) {
            return;
        }
        int padding = chip.getWidth() / 2;
        int left = chip.getLeft() - padding;
        int right = chip.getRight() + padding;
        int scrollX = folderChipScroll.getScrollX();
        int viewportWidth = folderChipScroll.getWidth();
        if (left < scrollX) {
            // Math.max keeps the target from going negative when the chip is near the start.
            folderChipScroll.smoothScrollTo(Math.max(0, left), 0);
        } else if (right > scrollX + viewportWidth) {
            folderChipScroll.smoothScrollTo(right - viewportWidth, 0);
        }
    }

    /**
     * Uses the path if present, else the bucket id, else an unscoped list. Chips are loaded only
     * in the unscoped case and outside cleanup mode, because a scoped album has nothing to narrow.
     */
    private void loadPhotoListFragment() {
        String bucketId = getIntent().getStringExtra("bucket_id");
        albumPath = getIntent().getStringExtra("path");

        String bucketName = getIntent().getStringExtra("BUCKET_NAME");

        getSupportActionBar().setTitle(bucketName);

        Log.d("castdata","loadPhotoListFragment:0 "+albumPath+" "+cleanMasterMode);
        Log.d("castdata","loadPhotoListFragment:1 "+bucketId);

        if (!TextUtils.isEmpty(this.albumPath)) {
            this.photoListFragment = PhotoListFragment.newInstanceCleanMaster(0, null, cleanMasterMode, this.albumPath, false, false);
        } else if (!TextUtils.isEmpty(bucketId)) {
            this.photoListFragment = PhotoListFragment.newInstanceCleanMaster(0, new String[]{bucketId}, cleanMasterMode, "", false, false);
        } else {
            this.photoListFragment = PhotoListFragment.newInstanceCleanMaster(0, null, cleanMasterMode, "", false, false);

            // Horizontal folder chips are wired only to the optional chip-bar markup.
            if (!cleanMasterMode) {
                loadFolderChipsFromIntent();
            }
        }
        // Gallery gestures are enabled only when the caller asks for them.
        if (!cleanMasterMode && getIntent().getBooleanExtra("gallery_gestures", false)) {
            PhotoListFragment.enableGalleryGestures(this.photoListFragment);
        }

        // Cleanup mode commits with plain commit(), which throws if state has already been saved.
        // The other modes go through showFragment, which tolerates state loss.
        if (cleanMasterMode) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.content, this.photoListFragment);
            fragmentTransaction.commit();
            if (this.toolbar != null) {
                this.toolbar.setVisibility(View.VISIBLE);
            }
        } else {
            showFragment(this.photoListFragment);
        }
    }

    /**
     * Rebuilds the list from the intent extras and replaces whatever is in the content area. In
     * cleanup mode this is how the list replaces the cleanup fragment.
     */
    public void onFragmentReady() {
        loadPhotoListFragment();
    }

    /**
     * Forwards the list's request to hide or show the banner to the inherited ad methods.
     */
    @Override
    public void onAdVisibilityChanged(boolean isHidden) {
        if (isHidden) {
            hideAd();
        } else {
            resumeAndShowAd();
        }
    }

    /**
     * A live cast session takes priority and opens the cast viewer. Without one, picker mode opens
     * the crop screen. Otherwise the choice between NewPhotoScreen and the full-screen viewer
     * comes from remote config.
     */
    @Override
    public void onHiddenPhotosChanged(ArrayList mediaList, int position) {

        CastSession castSession=null;

        Log.d("castdata","onHiddenFragmentInteraction:photoalbum ");

        // CastContext.getSharedInstance can throw when casting isn't available on the device. Any
        // such error is treated as having no session.
        try {
            castSession = CastContext.getSharedInstance(getApplicationContext()).getSessionManager().getCurrentCastSession();
        } catch (Exception ignored) {
        }

        if(castSession != null) {
            try{
                Intent myIntent = new Intent(PhotoAlbumDetailActivity.this, CastPhotosViewActivity.class);
                myIntent.putExtra("img_pos", position);

                // The media list is handed over through PhotoDataHolder rather than as an intent
                // extra; only the position travels in the intent.
                PhotoDataHolder.setPhotoList(mediaList);

                startActivity(myIntent);
            } catch (Exception e) {
                Log.d("castdata","onHiddenFragmentInteraction:exp ");

            }
        } else if (this.selectableMode) {
            openCropActivity(PhotoAlbumDetailActivity.this, mediaList, position);
        } else {
            if (RemotConfigUtils.isNewPhotoScreenEnabled(this)) {
                Log.d("clean_tag", "onHiddenFragmentInteraction: " + this.albumPath);
                Intent myIntent = new Intent(this, NewPhotoScreen.class);
                myIntent.putExtra("POS", position);
                myIntent.putExtra("PATH", this.albumPath);
                PhotoDataHolder.setPhotoList(mediaList);
                // Request code 201 is not in the skip list in onActivityResult, so returning from
                // this screen goes on to try the back-from-screen interstitial.
                startActivityForResult(myIntent, 201);
                overridePendingTransition(com.ixrovel.themelibrary.R.anim.fade_in, com.ixrovel.themelibrary.R.anim.fade_out);
            } else {
                FullScreenPhotos.launch(this, FullScreenPhotos.class, mediaList, position);
            }
        }
    }

    /**
     * Results are first forwarded to the fragment in R.id.content so it can react, for example to
     * deletions. Only then do the listed request codes skip the interstitial while all other codes
     * try it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Fragment fragmentWithTag = getSupportFragmentManager().findFragmentById(R.id.content);
        if (fragmentWithTag != null) {
            fragmentWithTag.onActivityResult(requestCode, resultCode, intent);
        }

        switch (requestCode) {
            case 111111:
            case 2001:
            case 20118:
            case 20108:
            case 20103:
                break;
            default:
                showInterstitialAdOnBackFromScreen(new InterstitialAdEventCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        InterstitialAdEventCallback.super.onAdDismissedFullScreenContent();
                        // Clears the inherited mInterstitialAd field once dismissed, so the same
                        // ad is not shown again on a later return.
                        mInterstitialAd = null;
                    }

                }, mInterstitialAd);
        }
    }

    @Override
    protected void onDestroy() {
        // Cleared before super.onDestroy so callbacks that run during or after teardown see the
        // activity as dead.
        this.alive = false;
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, including returns from the cast viewer or another screen.
        handleMusicCast();
    }

    @Override
    public void onBackPressed() {
        // From a notification, back launches the app package named below in a new, cleared task
        // and finishes. If that package has no launch intent, default back handling applies.
        if (fromNotification) {
            Intent intent = getPackageManager().
                    getLaunchIntentForPackage("com.ixrovel.music.videoplayer");
            if (intent != null) {
                intent.putExtra("FROM_NOTIFICATION", true);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            } else {
                super.onBackPressed();
            }
            return;
        }

        Fragment fragmentWithTag = getSupportFragmentManager().findFragmentById(R.id.content);
        // In cleanup mode, back from the photo list returns to a rebuilt cleanup fragment instead
        // of finishing. This relies on photoListFragment having been set by loadPhotoListFragment.
        if (!(fragmentWithTag instanceof CleanMasterFragment) && this.cleanMasterMode) {
            long deletedSizeTotal = this.photoListFragment.deletedSizeTotal;
            // Example: size 5,000,000 with 1,200,000 deleted leaves 3,800,000, and a count of 20
            // with 3 deleted leaves 17. A message shows the formatted freed size.
            if (deletedSizeTotal > 0) {
                String formattedFileSize = MemorySizeUtils.formatSize(deletedSizeTotal);
                ThemeUtils.showDeletedSizeMessage(this, formattedFileSize);
                this.selectedItemCount -= photoListFragment.deletedCountTotal;
                this.albumBucketId -= photoListFragment.deletedSizeTotal;
                // Resetting the fragment's totals stops a later back from subtracting the same
                // deletions twice.
                photoListFragment.deletedSizeTotal = 0L;
                photoListFragment.deletedCountTotal = 0;
            }
            if (this.toolbar != null) {
                toolbar.setVisibility(View.GONE);
            }
            showCleanMasterFragment();
            return;
        }
        // All other cases finish with RESULT_OK and the DELETE flag.
        returnDeleteResult();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow follows the same rules as the system back button.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void returnDeleteResult() {
        Intent intent = new Intent();
        intent.putExtra("DELETE", this.deleteRequested);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Only the upper bound of position is checked. A null path starts the crop screen without the
     * path extra, and any exception is swallowed so the tap does nothing.
     */
    private void openCropActivity(Context context, ArrayList<MediaStoreData> data, int position) {
        try {
            if (data != null && position < data.size()) {
                MediaStoreData mediaItem = data.get(position);
                String path = mediaItem.path;
                Intent intent = new Intent(context, CropImageViewActivity.class);
                if (path != null) {
                    intent.putExtra(ExtensionKt.getImagePathKey(), path);
                }
                context.startActivity(intent);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onSupportActionModeStarted(ActionMode mode) {
        super.onSupportActionModeStarted(mode);

        // Clears the action-mode bar's background so it doesn't cover the list.
        View view = findViewById(androidx.appcompat.R.id.action_mode_bar);
        if(view != null) {
            view.setBackground(null);
        }
        // INVISIBLE rather than GONE keeps the toolbar's space, so the content doesn't shift while
        // selecting.
        if (toolbar != null) {
            toolbar.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onSupportActionModeFinished(ActionMode mode) {
        super.onSupportActionModeFinished(mode);
        // Restores the toolbar that onSupportActionModeStarted hid.
        if (toolbar != null) {
            toolbar.setVisibility(View.VISIBLE);
        }

    }

}
