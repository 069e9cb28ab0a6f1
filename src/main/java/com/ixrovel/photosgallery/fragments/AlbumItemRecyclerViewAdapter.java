/*
 * Drives the album grid: a RecyclerView adapter that shows a header row, the album cards and, once
 * the first row is full, a single ad slot. That slot holds a native ad, a cross-promotion view or
 * a cached app-info card. Ad state is filled in asynchronously from the constructor (cached ad,
 * remote config, ad loader, a background cross-promo fetch), and each change calls
 * notifyDataSetChanged so view types and positions are recomputed. Album cards open a bottom sheet
 * whose actions record the target in selectedAlbum and start a FetchPhotoFileAsyncTask. Its result
 * returns through onPhotoActionComplete, which shares, hides, trashes or deletes the photos. On
 * Android 11+, hide and trash may first park the photos in a pending list and ask for write
 * access; the host later calls movePendingToPrivate or trashPending, and onFilesMoved removes the
 * album once the files have moved.
 */
package com.ixrovel.photosgallery.fragments;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.libraries.ads.mobile.sdk.common.AdChoicesView;
import com.google.android.libraries.ads.mobile.sdk.nativead.MediaView;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.velvodor.fenster.nativead.NativeAdColor;
import com.velvodor.fenster.nativead.NativeAdUtils;
import com.zenlalin.adsengine.cp_ads.CrossPromoManager;
import com.zenlalin.adsengine.cp_ads.model.CpLayoutSize;
import com.zenlalin.adsengine.cp_ads.model.CpPromo;
import com.ixrovel.music.videoplayer.PrivateVideoActivity;
import com.ixrovel.photosgallery.PhotoAlbumDetailActivity;
import com.ixrovel.photosgallery.databinding.PhotoAlbumBottomSheetLayoutBinding;
import com.ixrovel.photosgallery.mediadatastore.MediaStoreData;
import com.ixrovel.photosgallery.model.AlbumModel;
import com.ixrovel.photosgallery.privatefolder.MovePhotoAsyncTaskForR;
import com.ixrovel.photosgallery.privatefolder.MovePhotoAsyntask;
import com.ixrovel.photosgallery.trash.MovePhotoInTrash;
import com.ixrovel.photosgallery.utils.Utils;
import com.ixrovel.themelibrary.AdLoadedDataHolder;
import com.ixrovel.themelibrary.AllowFolderBottomSheet;
import com.ixrovel.themelibrary.AppThemePrefrences;
import com.ixrovel.themelibrary.CoroutineThread;
import com.ixrovel.themelibrary.ExtensionKt;
import com.ixrovel.themelibrary.FirebaseAnalyticsUtils;
import com.ixrovel.themelibrary.IMovedFilelistener;
import com.ixrovel.themelibrary.KeyValueModel;
import com.ixrovel.themelibrary.MemorySizeUtils;
import com.ixrovel.themelibrary.NativeAdLoadUtils;
import com.ixrovel.themelibrary.NativeAdLoaderCallback;
import com.ixrovel.themelibrary.NativeAdType;
import com.ixrovel.themelibrary.RemotConfigUtils;
import com.ixrovel.themelibrary.ThemeUtils;
import com.ixrovel.themelibrary.UtilsKt;
import com.ixrovel.themelibrary.crosspromotion.HomeAdHolder;
import com.ixrovel.themelibrary.crosspromotion.RetrofitUtils;
import com.ixrovel.themelibrary.crosspromotion.retrofit.AppDataResponse;
import com.ixrovel.themelibrary.dbstorage.StorageUtils;
import com.ixrovel.themelibrary.deleteutil.DeleteDialog;
import com.ixrovel.themelibrary.deleteutil.DeleteDialogListener;
import com.ixrovel.themelibrary.deleteutil.ShowCommonActionDialogKt;
import com.ixrovel.themelibrary.deleteutil.ShowCommonInfoDialogKt;
import com.simplemobiletools.filemanager.pro.filterduplicate.FilterDuplicateDetailActivity;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import ralsalix.loremar.lmvideodownloader.mediastorage.MediaStorage;

/**
 * Serves as both the list adapter and the completion target for the background work it starts.
 * PhotoListRepoCallBack receives fetched folder contents, and IMovedFilelistener receives
 * move-to-private and move-to-trash results.
 */
public class AlbumItemRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements PhotoListRepoCallBack, IMovedFilelistener {

    /**
     * Raw list whose elements are cast to AlbumModel wherever they are read. It is replaced by
     * updateAlbums and shrunk by the album-removal paths. Layout positions map onto it through
     * getItemPosition, because the header and the optional ad slot take layout positions of their
     * own.
     */
    private List items;
    private final AlbumFragment.OnListFragmentInteractionListener listener;
    private final OnHeaderClickListener headerListener;
    public static String largeVideosKey = "large_videos";
    public static String largeFilesSizeKey = "large_files_size";
    public static String largeFilesCountKey = "large_files_count";
    /**
     * Ad shown in the ad slot. It comes from the shared AdLoadedDataHolder cache in the
     * constructor or from onAdLoaded, and in both places adLoaded is set to true at the same time.
     */
    private NativeAd nativeAd;
    /**
     * Last action handed to FetchPhotoFileAsyncTask from the share and hide paths; the delete
     * dialog passes its actions directly instead.
     */
    private PhotoAction photoAction;
    private final Activity activity;
    /**
     * Once true, the ad slot uses view type 2 ahead of any cross promo, and loadCrossPromo and
     * showCrossPromo stop starting or showing promos.
     */
    private boolean adLoaded = false;
    /**
     * Tells onPhotoActionComplete whether a HIDE_FOLDER result came from hideFolder (true, so the
     * photos move to private) or from the delete dialog's trash branch (false, so the photos go to
     * trash). It is reset to false when the hide result is consumed.
     */
    private boolean hideInProgress = false;
    /**
     * Milliseconds to wait before refreshing the list after a native ad loads. It is written by
     * initAdsConfig on the IO dispatcher, and values below 100 refresh at once.
     */
    private long adDelay;
    /**
     * Public header figures. When fileCount is above zero the header shows totalSize formatted as
     * a size; otherwise it shows the "clean" label.
     */
    public int fileCount;
    public long totalSize;

    /* Album currently targeted by a bottom-sheet action */
    private AlbumModel selectedAlbum;

    /* A temporary list used to hold trash requests while waiting for write access on Android 11+ */
    private ArrayList pendingTrashList;
    /**
     * Photos waiting for write access before they move to private storage. They are consumed once
     * by movePendingToPrivate and dropped by clearPending.
     */
    private ArrayList pendingHideList;

    private final RecyclerView recyclerView;
    /**
     * Column count of the grid. It also fixes the ad slot at layout position gridSpan + 1, and the
     * value 3 switches cards to smaller text and a shorter image.
     */
    private int gridSpan;
    /**
     * Lets updateAlbums install the fall-down layout animation only on the first non-empty update,
     * and only when animateLayout was requested.
     */
    private boolean animateLayoutOnce = true;
    private boolean animateLayout;
    /**
     * Taken from remote config. When true, the ad slot inflates the container layout for
     * VHNativeAd; otherwise it inflates the full AdHolder layout. The flag is also passed to the
     * native ad builder.
     */
    private boolean useCompactAds = false;
    // Cross-promo state
    protected AppDataResponse.AppInfoData crossPromoAppInfo = null;
    /**
     * Promo chosen by showCrossPromo. It fills the ad slot as view type 11 until a native ad
     * loads.
     */
    private CpPromo crossPromo = null;
    /**
     * Records why the promo was requested ("offline", "loading" or "load_failed"). bindCrossPromo
     * uses it to pick the page-source label.
     */
    private String crossPromoSource = "load_failed";

    /**
     * Receives the header's sort and grid-toggle taps. When the implementer is an AlbumFragment,
     * it is also told when the album list becomes empty.
     */
    public interface OnHeaderClickListener {
        void onSortByClick();
        void onGridToggleClick();
    }



    /**
     * Stores the collaborators, then sets up the ad slot in priority order: offline cross promo,
     * cached native ad, a cross promo while a fresh ad loads, and the cached app info. None of
     * this runs when ads are disabled for the user, so shouldShowHeader stays false and no ad slot
     * appears.
     */
    public AlbumItemRecyclerViewAdapter(FragmentActivity activity,
                                        List<AlbumModel> items,
                                        AlbumFragment.OnListFragmentInteractionListener listener,
                                        OnHeaderClickListener headerListener,
                                        RecyclerView recyclerView,
                                        boolean animateLayout,
                                        int gridSpan) {

        this.items = items;
        this.listener = listener;
        this.activity = activity;
        this.headerListener = headerListener;
        this.animateLayout = animateLayout;
        this.recyclerView = recyclerView;
        this.gridSpan = gridSpan;

        // Read once, so a remote-config change only affects adapters created later.
        useCompactAds = RemotConfigUtils.isLegacyAdDisabled(activity);

        // Offline fallback first.
        if (!ThemeUtils.isAdsDisabledForUser(activity) && activity != null && !CrossPromoManager.isOnline(activity)) {
            Log.d("CpAdsEngine", "Photo albums: offline, showing Cross Promo.");
            loadCrossPromo("offline");
            return;
        }

        if (!ThemeUtils.isAdsDisabledForUser(activity))
        {
            // Reuses the first ad already held in the shared cache, so the slot can render at once
            // without waiting for a network load.
            if (AdLoadedDataHolder.hasNativeAds() && !AdLoadedDataHolder.getNativeAds().isEmpty()) {
                nativeAd = (NativeAd) AdLoadedDataHolder.getNativeAds().get(0);
                adLoaded = true;
            }
            // Starts a cross-promo fetch to fill the slot in the meantime. If an ad arrives first,
            // showCrossPromo drops the promo because adLoaded is then true.
            if (!adLoaded) {
                loadCrossPromo("loading");
            }
            // Remote-config reads and the ad request run on the IO dispatcher tied to the activity
            // lifecycle. initAdsConfig returns Unit so it fits the Kotlin lambda.
            UtilsKt.runOnIoDispatcherWithLifecycle(activity, () -> initAdsConfig(activity));
            // Cached app info can make shouldShowHeader true even before any ad or promo arrives;
            // getItemViewType then picks view type 10 for the slot.
            crossPromoAppInfo = RetrofitUtils.INSTANCE.getCachedAppInfo();

        }

    }

    /* --------------------------------------------------
     * Cross Promo helpers
     * -------------------------------------------------- */
    private void loadCrossPromo(String source) {
        // Each guard prevents a fetch whose result would be dropped anyway: a loaded ad, an
        // existing promo or ads disabled for the user.
        if (activity != null && !adLoaded && crossPromo == null && !ThemeUtils.isAdsDisabledForUser(activity)) {
            // The promo lookup runs on a plain thread, and its result is handed back to the UI
            // thread in fetchCrossPromos.
            new Thread(() -> fetchCrossPromos(activity, source)).start();
        }
    }

    private void fetchCrossPromos(Activity activity, String source) {
        List<CpPromo> promos = null;
        // Any Throwable from the lookup leaves promos null, so showCrossPromo only logs that
        // nothing is shown.
        try {
            promos = CrossPromoManager.getEligiblePromos(activity);
        } catch (Throwable ignored) {
        }
        final List<CpPromo> eligiblePromos = promos;
        // The list is rebound on the UI thread because showCrossPromo touches adapter state and
        // calls notifyDataSetChanged.
        activity.runOnUiThread(() -> showCrossPromo(eligiblePromos, activity, source));
    }

    private void showCrossPromo(List<CpPromo> promos, Activity activity, String source) {
        // The conditions are checked again because a native ad may have loaded, or another fetch
        // may have set a promo, while the lookup thread ran; the activity must also still be
        // alive.
        if (promos != null && !promos.isEmpty() && !adLoaded && crossPromo == null && ThemeUtils.isActivityAlive(activity)) {
            // CrossPromoManager picks one promo from the eligible list. It is kept until the
            // adapter is replaced, since nothing here clears crossPromo.
            crossPromo = CrossPromoManager.nextPromo(activity, promos);
            crossPromoSource = source;
            // A full refresh is needed because shouldShowHeader may flip from false to true. That
            // adds a layout position and shifts every album after the first row.
            notifyDataSetChanged();
            return;
        }
        Log.d("CpAdsEngine", "Photo albums: no cross promo to show (" + source + ")");
    }

    /**
     * Builds the promo view into the holder's FrameLayout. The package name stored on the holder
     * lets later rebinds skip the rebuild.
     */
    private void bindCrossPromo(CpAdHolder holder) {
        if (crossPromo == null || activity == null) return;
        // Already bound with the same promo — skip rebuild.
        if (holder.container.getChildCount() > 0
                && crossPromo.getPackageName().equals(holder.promoPackage)) {
            return;
        }
        try {
            // Only the "offline" source gets its own label. Both "loading" and "load_failed"
            // report as photo_albums_failed.
            String pageSource = "offline".equals(crossPromoSource)
                    ? "photo_albums_offline"
                    : "photo_albums_failed";
            View promo = CrossPromoManager.createPromoView(
                    activity, crossPromo, pageSource, crossPromoSource, CpLayoutSize.MEDIUM);
            // Old children are removed first, so a holder rebound with a different promo never
            // shows two views stacked.
            holder.container.removeAllViews();
            holder.container.addView(promo, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder.promoPackage = crossPromo.getPackageName();
        } catch (Throwable t) {
            // After a failure the container is left empty and promoPackage is null. The next bind
            // does not match the skip check and tries to build the view again.
            holder.container.removeAllViews();
            holder.promoPackage = null;
        }
    }

    /**
     * Holder for the programmatic FrameLayout created for view type 11. promoPackage records which
     * promo the container currently shows.
     */
    static class CpAdHolder extends RecyclerView.ViewHolder {
        final FrameLayout container;
        String promoPackage;

        CpAdHolder(FrameLayout container) {
            super(container);
            this.container = container;
        }
    }

    /**
     * Runs off the main thread. It stores adDelay and starts the native ad request only when the
     * album native ad is enabled in remote config.
     */
    private Unit initAdsConfig(FragmentActivity activity) {
        if (activity != null) {
            boolean nativeAdEnabled = RemotConfigUtils.isAlbumNativeAdEnabled();
            adDelay = RemotConfigUtils.getAlbumAdRefreshDelay(this.activity);
            if (nativeAdEnabled) {
                loadNativeAds();
            }
        }
        // The Kotlin caller expects Unit, and null is what it receives from this Java method.
        return null;
    }

    /**
     * Requests one native ad. On success it stores the ad, adds it to the shared cache and
     * refreshes the list; on failure it falls back to a cross promo. OutOfMemoryError and any
     * Exception during setup are swallowed, which leaves the slot to whatever filler already
     * exists.
     */
    private void loadNativeAds() {
        try {
            String remoteAdUnitId = RemotConfigUtils.getAlbumNativeAdUnitId(activity);
            // An empty remote value falls back to the ad unit id in the app's string resources.
            String adUnitId = TextUtils.isEmpty(remoteAdUnitId)
                    ? activity.getString(com.ixrovel.themelibrary.R.string.native_ad_unit_id)
                    : remoteAdUnitId;
            new NativeAdLoadUtils().loadNativeAd(adUnitId, new NativeAdLoaderCallback() {
                @Override
                public void onAdFailed() {
                    Log.e("MainActivity", "The previous native ad failed to load. Attempting to load another.");
                    // If a cached ad is already shown, no promo is fetched. loadCrossPromo also
                    // does nothing if a "loading" promo was already set.
                    if (!adLoaded) {
                        Log.d("CpAdsEngine", "onAdFailed: photo albums");
                        loadCrossPromo("load_failed");
                    }
                }

                @Override
                public void onAdLoaded(NativeAd ad) {
                    nativeAd = ad;
                    adLoaded = true;
                    // Adding the ad to the shared cache lets adapters constructed later show it
                    // straight away through the constructor path.
                    AdLoadedDataHolder.addNativeAd(ad);
                    Log.d("CROSS", String.valueOf(adDelay));
                    // Example: with adDelay 50 the list refreshes immediately. With adDelay 1500
                    // the ad data is stored now but the slot switches to view type 2 only on the
                    // refresh about 1.5 s later.
                    if (adDelay < 100L) {
                        notifyDataSetChanged();
                        return;
                    }
                    // The no-argument Handler posts to the looper of the thread that delivers this
                    // callback.
                    new Handler().postDelayed(() -> notifyDataSetChanged(), adDelay);
                }
            });
        } catch (OutOfMemoryError | Exception ignored) {
        }
    }

    /**
     * Drops every parked hide and trash request and forgets the target album. After this,
     * movePendingToPrivate, trashPending and the removal callbacks do nothing until a new action
     * is chosen.
     */
    public void clearPending() {
        pendingTrashList = null;
        pendingHideList = null;
        selectedAlbum = null;
    }

    /**
     * Trigger actual hide action for the selected album.
     * This will perform file fetch and hide flow (or ask for access where needed).
     */
    public void hideSelectedAlbum() {
        // Relies on selectedAlbum having been set by showAlbumBottomSheet or confirmDeleteFolder;
        // it does nothing when the album was already cleared.
        if (selectedAlbum == null) return;
        hideFolder(selectedAlbum);
    }

    /** Move any pending hide photos to private now that write access has been granted. */
    public void movePendingToPrivate() {
        if (pendingHideList == null || pendingHideList.isEmpty()) return;
        // The field is cleared before the move starts, so a second grant callback cannot move the
        // same photos again.
        ArrayList pending = pendingHideList;
        pendingHideList = null;
        movePhotosToPrivate(pending);
    }

    /** Perform physical trash after receiving write-access grant */
    public void trashPending() {
        if (pendingTrashList == null || pendingTrashList.isEmpty()) return;
        // Same one-shot hand-off as movePendingToPrivate. The list is detached first, then handed
        // to MovePhotoInTrash, whose completion reaches onFilesMoved on this adapter.
        ArrayList pending = pendingTrashList;
        pendingTrashList = null;
        new MovePhotoInTrash(
                activity,
                this,
                pending
        ).executeOnExecutor(
                AsyncTask.THREAD_POOL_EXECUTOR
        );
    }

    /**
     * Whether an ad or cross-promo item is shown in the list
     */
    public boolean shouldShowHeader() {
        // Despite the name, this decides whether the ad slot exists. Some filler must be
        // available, and the list must fill at least one row. Example: with gridSpan 3, two albums
        // give no slot and three albums give one.
        return (adLoaded || crossPromo != null || crossPromoAppInfo != null)
                && items != null && gridSpan > 0 && items.size() >= gridSpan;
    }

    @Override
    public int getItemCount() {
        // Example: 5 albums with the ad slot shown gives 5 + 1 header + 1 slot = 7. An empty or
        // null list returns 0, so the header is hidden too.
        if (items != null && items.size() > 0) {
            return items.size() + 1 + (shouldShowHeader() ? 1 : 0);
        }
        return 0;
    }


    @Override
    public int getItemViewType(int position) {
        if (position == 0) return 0; // Header position (always first)

        // The slot sits right after the first row of albums. Example: with gridSpan 2, positions 1
        // and 2 are albums and position 3 is the slot. A native ad wins over a cross promo, and a
        // cross promo wins over the cached app info.
        if (shouldShowHeader()) {
            if (position == gridSpan + 1) { // Ad/Cross-promo position
                // View type 2 is later split into two holder kinds by useCompactAds in
                // onCreateViewHolder.
                if (adLoaded) return 2;
                if (crossPromo != null) return 11;
                if (crossPromoAppInfo != null) return 10;
            }
        }

        return 1; // regular album item
    }

    /**
     * Drops the album the last action targeted, then refreshes the list and the fragment's empty
     * state. It does nothing when no album is selected.
     */
    public void removeSelectedAlbum() {
        if (selectedAlbum != null) {
            if (items != null) {
                items.remove(selectedAlbum);
                selectedAlbum = null;
                notifyDataSetChanged();
                updateFragmentEmptyState();
            }
        }
    }
    @Override
    public void onPhotoActionComplete(List<MediaStoreData> photos, PhotoAction action) {
        // Called by FetchPhotoFileAsyncTask with every photo of the folder. An empty result or a
        // missing action ends the flow here, with selectedAlbum left unchanged.
        if (photos == null || photos.isEmpty() || action == null) return;

        if (action == PhotoAction.SHARE_FOLDER) {
            ArrayList<String> paths = new ArrayList<>();
            for (MediaStoreData data : photos) {
                paths.add(data.path);
            }
      Utils.shareFiles(activity,paths,"image/*");
        }
        else if (action == PhotoAction.HIDE_FOLDER) {
            // HIDE_FOLDER is used for two flows. hideFolder sets the flag so the photos go to
            // private storage, while the delete dialog's other branch leaves it false so the same
            // result goes to trash instead.
            if (hideInProgress) {
                hideInProgress = false;
                hideMediaFiles(photos);
            } else {
                trashPhotos(photos);
            }
        }
        else if (action == PhotoAction.DELETE_FOLDER) {
            // On Android 11+ deletion is handed as one batch of non-null paths to
            // Utils.deleteImageFilesAsync.
            if (ThemeUtils.isAndroid11OrHigher()) {
                ArrayList<String> deletePaths = new ArrayList<>();
                for (MediaStoreData data : photos) {
                    if (data != null && data.path != null) {
                        deletePaths.add(data.path);
                    }
                }
                if (!deletePaths.isEmpty()) {
                    Utils.deleteImageFilesAsync(activity, deletePaths);
                }
            } else {
                // On Android 10 and below each file is deleted from disk, and then its MediaStore
                // row is deleted through the content resolver. A failure on one photo is
                // swallowed, so the remaining photos are still processed.
                for (MediaStoreData data : photos) {
                    if (data != null && data.path != null) {
                        try {
                            File file = new File(data.path);
                            if (file.exists()) {
                                file.delete();
                            }
                            // The URI lookup is attempted even when the file was already missing,
                            // so a stale MediaStore row is still removed.
                            Uri uri = Utils.getImageUriForFile(activity, file);
                            if (uri != null) {
                                activity.getContentResolver().delete(uri, null, null);
                            }
                        } catch (Exception e) {
                        }
                    }
                }
                // Remove from list for Android 10 and below
                if (selectedAlbum != null && items != null) {
                    items.remove(selectedAlbum);
                    selectedAlbum = null;
                    notifyDataSetChanged();
                    updateFragmentEmptyState();
                }
            }
        }
    }

    /**
     * Neither paths nor isTrash is read here. Any completed hide or trash removes whichever album
     * is currently selected.
     */
    @Override
    public void onFilesMoved(ArrayList<String> paths, boolean isTrash) {
        // Called when files actually moved (hide or trash). Remove selected album item now.
        if (selectedAlbum != null && items != null) {
            items.remove(selectedAlbum);
            selectedAlbum = null;
            notifyDataSetChanged();
            updateFragmentEmptyState();
        }
    }

    /**
     * Only stores the new span; no refresh is issued here. The ad slot position, index mapping and
     * card sizes change on the next full rebind.
     */
    public void setGridSpan(int spanCount) {
        this.gridSpan = spanCount;
    }

    /**
     * Dispatches on holder class. The header and album branches form one chain, and the ad holders
     * are checked in a second chain below, where only ad holders match.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        // Cross-promo holders return before any index mapping, because the ad slot has no matching
        // entry in items.
        if (holder instanceof CpAdHolder) {
            bindCrossPromo((CpAdHolder) holder);
            return;
        }

        // Layout position is converted to an index into items by skipping the header and, past the
        // first row, the ad slot.
        int itemPosition = getItemPosition(position);

        if (holder instanceof AlbumFragmentHeaderHolder) {
            AlbumFragmentHeaderHolder header = (AlbumFragmentHeaderHolder) holder;
            // fileCount and totalSize are public fields of this adapter. The header shows whatever
            // values they hold at bind time.
            if (fileCount > 0) {
                header.sizeText.setText(MemorySizeUtils.formatSize(totalSize));
            } else {
                header.sizeText.setText(activity.getString(com.ixrovel.themelibrary.R.string.clean));
            }
            if (header.gridToggle != null) {
                // Toggle icon based on current span using provided drawables
                if (gridSpan == 3) {
                    header.gridToggle.setImageResource(com.ixrovel.themelibrary.R.drawable.grid_span_3);
                } else {
                    header.gridToggle.setImageResource(com.ixrovel.themelibrary.R.drawable.grid_outlined);
                }
            }
        } else if (holder instanceof ViewHolder) {

            // Guards against a stale position after items changed size; an out-of-range card is
            // left as previously bound.
            if (items == null || itemPosition < 0 || itemPosition >= items.size()) {
                return;
            }
            ViewHolder albumHolder = (ViewHolder) holder;
            albumHolder.album = (AlbumModel) items.get(itemPosition);

            // A null or empty bucket name shows the localized "unknown" label instead.
            String bucketName = ((AlbumModel) items.get(itemPosition)).getBucketName();
            if (TextUtils.isEmpty(bucketName)) {
                bucketName = activity.getString(com.ixrovel.themelibrary.R.string.wp_unknown);
            }
            albumHolder.albumNameText.setText(bucketName);
            ExtensionKt.setPoppinsMediumFont(albumHolder.albumNameText);

            // Adjust sizes based on current grid span
            if (gridSpan == 3) {
                albumHolder.albumNameText.setTextSize(11);
                albumHolder.albumCountText.setTextSize(10);
                ViewGroup.LayoutParams lp = albumHolder.photoView.getLayoutParams();
                // Card height is set in dp converted to pixels. Example: at density 2.0, a
                // 3-column grid gives 110 × 2 = 220 px, while other spans give 150 × 2 = 300 px.
                lp.height = (int) (110 * activity.getResources().getDisplayMetrics().density);
                albumHolder.photoView.setLayoutParams(lp);
            } else {
                albumHolder.albumNameText.setTextSize(14);
                albumHolder.albumCountText.setTextSize(12);
                ViewGroup.LayoutParams lp = albumHolder.photoView.getLayoutParams();
                lp.height = (int) (150 * activity.getResources().getDisplayMetrics().density);
                albumHolder.photoView.setLayoutParams(lp);
            }
            // Display formatted photo count
            try {
                String photoCountStr = ((AlbumModel) items.get(itemPosition)).getTitle();
                // The album title holds the photo count as text. Example: "1" and "12" pick the
                // singular and plural forms, while a non-numeric title throws and reaches the
                // fallback string, which shows the raw title.
                int photoCount = Integer.parseInt(photoCountStr);
                String formattedCount = albumHolder.itemView.getContext().getResources().getQuantityString(
                        com.ixrovel.themelibrary.R.plurals.photos_count_plural,
                        photoCount,
                        photoCount
                );
                albumHolder.albumCountText.setText(formattedCount);
            } catch (Exception e) {
                // Fallback if parsing fails
                albumHolder.albumCountText.setText(albumHolder.itemView.getContext().getString(com.ixrovel.themelibrary.R.string.photos_count_text,
                        ((AlbumModel) items.get(itemPosition)).getTitle()));
            }

            // An album whose coverUri is exactly "New" shows the nameEditText view; any other
            // value, including null, hides it.
            if (((AlbumModel) items.get(itemPosition)).coverUri != null && ((AlbumModel) items.get(itemPosition)).coverUri.equals("New")) {
                albumHolder.nameEditText.setVisibility(View.VISIBLE);
            } else {
                albumHolder.nameEditText.setVisibility(View.GONE);
            }

            ImageView imageView = albumHolder.photoView;

            // Loads a bitmap first at 6% size as a quick thumbnail, then the full center-cropped
            // image with a fade-in. A solid placeholder color shows until either arrives.
            Glide.with(imageView.getContext())
                    .asBitmap()
                    .thumbnail(0.06f)
                    .load(((AlbumModel) items.get(itemPosition)).getThumbnailPath())
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .centerCrop()
                    .transition(GenericTransitionOptions.with(com.ixrovel.themelibrary.R.anim.fade_in))
                    .override(albumHolder.itemView.getWidth(), albumHolder.itemView.getHeight())
                    .placeholder(new ColorDrawable(ResourcesCompat.getColor(activity.getResources(), com.ixrovel.themelibrary.R.color.image_placeholder, null)))
                    .into(albumHolder.photoView);

        }
        // Compact ad holder: the ad view is rebuilt into adContainer on each bind by
        // NativeAdUtils.
        if (holder instanceof VHNativeAd) {
            VHNativeAd ad = (VHNativeAd) holder;
            // When there is no ad, no activity or ads are now disabled, the slot is collapsed and
            // emptied rather than removed. This keeps positions consistent with getItemCount.
            if (nativeAd == null || activity == null || ThemeUtils.isAdsDisabledForUser(activity)) {
                ad.itemView.setVisibility(View.GONE);
                if (ad.adContainer != null) ad.adContainer.removeAllViews();
                return;
            }
            ad.itemView.setVisibility(View.VISIBLE);
            if (nativeAd != null) {

                // A non-Fragment activity is passed as null to the builder.
                NativeAdUtils.createNativeAdViewWithLegacy(activity instanceof FragmentActivity ? (FragmentActivity) activity : null,
                        NativeAdType.DYNAMIC_SMALL_NATIVE_AD,
                        ad.adContainer,
                        nativeAd,
                        useCompactAds,null,NativeAdColor.COLOR_PALETTE);
            }

        } else if (holder instanceof AdHolder) {
          // Full ad holder: asset texts are filled from the ad, and the ad is then registered with
          // the NativeAdView together with the media view.
          final AdHolder adHolder = (AdHolder) holder;

            if (nativeAd != null) {
                if (adHolder.titleText != null) {
                    adHolder.titleText.setText(nativeAd.getHeadline());
                    adHolder.adView.setHeadlineView(adHolder.titleText);
                }
                // The AdChoices view is attached only when the ad actually carries AdChoices info.
                AdChoicesView adChoicesView = adHolder.adView.findViewById(com.ixrovel.photosgallery.R.id.native_ad_choices);
                if (adChoicesView != null && nativeAd.getAdChoicesInfo() != null) {
                    adHolder.adView.setAdChoicesView(adChoicesView);
                }
                // Body
                if (adHolder.bodyText != null) {
                    adHolder.bodyText.setText(nativeAd.getBody());
                }

                // Call To Action (Button)
                if (adHolder.callToActionButton != null) {
                    adHolder.callToActionButton.setText(nativeAd.getCallToAction());
                }
            try {
                // Icon handling sits in its own try, so a failure there still lets the ad be
                // registered below.
                if (adHolder.iconView != null) adHolder.adView.setIconView(adHolder.iconView);



                // Show native MediaView
                if (adHolder.mediaView != null) adHolder.mediaView.setVisibility(View.VISIBLE);

                // Icon image
                if (nativeAd.getIcon() != null && nativeAd.getIcon().getDrawable() != null && adHolder.iconView != null) {
                    adHolder.iconView.setImageDrawable(nativeAd.getIcon().getDrawable());
                    adHolder.iconView.setVisibility(View.VISIBLE);
                } else if (adHolder.iconView != null) {
                    adHolder.iconView.setVisibility(View.GONE);
                }
            } catch (Exception ignored){}

                // Registration comes after the asset views are set, so the ad SDK sees the
                // headline, icon and media views of this holder.
                adHolder.adView.registerNativeAd(nativeAd, adHolder.mediaView);


            }
        } else if (holder instanceof HomeAdHolder) {
            HomeAdHolder homeAdHolder = (HomeAdHolder) holder;

                // The app-info card is bound from the cached crossPromoAppInfo.
                com.ixrovel.themelibrary.crosspromotion.UtilsKt.bindHomeAdHolder(activity,crossPromoAppInfo, homeAdHolder, false);

        }
    }
    /**
     * Example with the ad slot shown and gridSpan 3: layout positions 1–3 map to items 0–2,
     * position 4 is the slot, and position 5 maps to item 3. Without the slot, position p maps to
     * p − 1.
     */
    private int getItemPosition(int layoutPosition) {
        if (shouldShowHeader()) {
            // If position is before ad position, subtract 1 for header
            // If position is after ad position, subtract 2 for header and ad
            return layoutPosition <= gridSpan ? layoutPosition - 1 : layoutPosition - 2;
        }
        return layoutPosition - 1; // Only header before items
    }
    /**
     * Only an AlbumFragment header listener is told whether albums remain. Other listeners get no
     * empty-state update.
     */
    private void updateFragmentEmptyState() {
        if (headerListener instanceof AlbumFragment) {
            ((AlbumFragment) headerListener).showAlbumsOrEmpty(items != null && !items.isEmpty());
        }
    }

    public void clearSelectedAlbum() {
        selectedAlbum = null;
    }

    /**
     * Album card holder. Taps are resolved to an album at click time through getAdapterPosition,
     * so they stay correct after inserts and removals shift positions.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View itemView;
        public final TextView albumNameText;
        public final TextView albumCountText;
        public final TextView nameEditText;
        public final ImageView menuButton;
        public final FrameLayout cardView;
        public final ImageView photoView;

        /**
         * Set on every bind to the album shown by this card.
         */
        public AlbumModel album;

        public ViewHolder(View view) {
            super(view);
            itemView = view;
            albumNameText = view.findViewById(com.ixrovel.photosgallery.R.id.albumName);
            albumCountText = view.findViewById(com.ixrovel.photosgallery.R.id.albumCount);
            nameEditText = view.findViewById(com.ixrovel.photosgallery.R.id.nameEditText);
            menuButton = view.findViewById(com.ixrovel.photosgallery.R.id.menu);
            cardView = view.findViewById(com.ixrovel.photosgallery.R.id.card_view);
            photoView = view.findViewById(com.ixrovel.photosgallery.R.id.imageViewPhoto);

            // Click handler for the item view
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != listener) {
                        try {
                            // If the holder is detached, getAdapterPosition gives −1, which maps
                            // to −2. items.get then throws, and the surrounding catch turns the
                            // tap into a no-op.
                            int itemPosition = getItemPosition(getAdapterPosition());
                            if (items != null && itemPosition < items.size()) {
                                listener.onAlbumClicked((AlbumModel) items.get(itemPosition));
                            }
                        } catch (Exception ignored) {
                        }
                    }
                }
            });

            // Click handler for menu button - show bottom sheet
            menuButton.setOnClickListener(v -> {
                try {
                    int itemPosition = getItemPosition(getAdapterPosition());
                    if (items != null && itemPosition < items.size()) {
                        showAlbumBottomSheet((AlbumModel) items.get(itemPosition));
                    }
                } catch (Exception ignored) {
                }
            });

            // Click handler for photo view
            photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != listener) {
                        try {
                            int itemPosition = getItemPosition(getAdapterPosition());
                            if (items != null && itemPosition < items.size()) {
                                listener.onAlbumClicked((AlbumModel) items.get(itemPosition));
                            }
                        } catch (Exception ignored) {
                        }
                    }
                }
            });
        }

    }
    /**
     * Header row holder. It links to all photos, a photo picker, the camera and the cleaner
     * screen, and it forwards grid and sort taps to headerListener.
     */
    private class AlbumFragmentHeaderHolder extends RecyclerView.ViewHolder {
        /**
         * Extra key set to true when opening the cleaner screen.
         */
        private final String cleanMasterTag = "CLEAN_MASTER";
        TextView sizeText;
        ImageView gridToggle;

        AlbumFragmentHeaderHolder(View itemView) {
            super(itemView);

            sizeText = itemView.findViewById(com.ixrovel.photosgallery.R.id.tv_large_file);

            gridToggle = itemView.findViewById(com.ixrovel.photosgallery.R.id.img_grid);

            itemView.findViewById(com.ixrovel.photosgallery.R.id.m_go_to_all_photos).setOnClickListener(
                    AlbumFragmentHeaderHolder.this::openAllPhotos
            );

            itemView.findViewById(com.ixrovel.photosgallery.R.id.m_go_to_crop).setOnClickListener(
                    AlbumFragmentHeaderHolder.this::openSelectPhotos
            );

            itemView.findViewById(com.ixrovel.photosgallery.R.id.m_go_to_camera).setOnClickListener(
                    AlbumFragmentHeaderHolder.this::openCamera
            );

            itemView.findViewById(com.ixrovel.photosgallery.R.id.m_go_to_clean).setOnClickListener(
                    AlbumFragmentHeaderHolder.this::openCleanMaster
            );


            View gridIcon = itemView.findViewById(com.ixrovel.photosgallery.R.id.img_grid);
            if (gridIcon != null) {
                gridIcon.setOnClickListener(AlbumFragmentHeaderHolder.this::onGridClick);
            }

            View sortbyGroup = itemView.findViewById(com.ixrovel.photosgallery.R.id.sortbyGroup);
            if (sortbyGroup != null) {
                sortbyGroup.setOnClickListener(AlbumFragmentHeaderHolder.this::onSortClick);
            }
        }

        private void openAllPhotos(View v) {
            try {
                Intent intent = new Intent(activity, PhotoAlbumDetailActivity.class);
                intent.putExtra("BUCKET_NAME", activity.getString(com.ixrovel.themelibrary.R.string.all_photos));
                // The current album list goes along with the "all photos" screen for its folder
                // chips.
                PhotoAlbumDetailActivity.putFolderChipExtras(intent, items);
                // Request code 7973 is shared by the all-photos, select-photos and cleaner
                // launches, so results from them cannot be told apart by code alone.
                activity.startActivityForResult(intent, 7973);
            } catch (Exception ignored) {
            }
        }

        private void openSelectPhotos(View v) {
            try {
                Intent intent = new Intent(activity, PhotoAlbumDetailActivity.class);
                intent.putExtra("BUCKET_NAME", activity.getString(com.ixrovel.themelibrary.R.string.select_photos));
                // The same detail screen opens in selectable mode under the select-photos title.
                intent.putExtra("SELECTABLE", true);
                activity.startActivityForResult(intent, 7973);
            } catch (Exception ignored) {
            }
        }

        private void openCamera(View v) {
            try {
                // Up to API 27 the capture intent carries no output URI, so the camera app decides
                // where to save.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) {
                    try {
                        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        activity.startActivityForResult(cameraIntent, 5736);
                    } catch (ActivityNotFoundException e) {
                        // activity not found
                        Toasty.error(activity, activity.getString(com.ixrovel.themelibrary.R.string.not_support)).show();
                    }
                }
                else{
                    try {
                        // From API 28 on, an empty MediaStore image row is inserted first, with
                        // the current time as DATE_TAKEN and an IMG_<millis> title. Its URI goes
                        // in EXTRA_OUTPUT so the camera writes into that row.
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
                        values.put(MediaStore.Images.Media.TITLE,  "IMG_" + System.currentTimeMillis());
                        Uri fileUri = activity.getContentResolver().insert(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,  values);
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                        activity.startActivityForResult(intent, 5736);

                    }
                    catch (Exception e)
                    {
                        Toasty.error( activity,activity.getString(com.ixrovel.themelibrary.R.string.not_support)).show();
                    }
                }
                // The analytics event is logged after either branch, including when the launch
                // failed and a toast was shown.
                FirebaseAnalyticsUtils.logEvent(
                        activity, "Photos_Camera",
                        "Photos_Camera",
                        "Photos_Camera"
                );
            } catch (Exception ignored) {
            }

        }
        /**
         * Opens the media storage screen with cleanMasterTag set to true.
         */
        private void openCleanMaster(View v) {
            try {
                Intent intent = new Intent(activity, MediaStorage.class);
                intent.putExtra(cleanMasterTag, true);
                activity.startActivityForResult(intent, 7973);
            } catch (Exception ignored) {
            }
        }

        private void onGridClick(View v) {
            if (headerListener != null) {
                headerListener.onGridToggleClick();
            }
        }

        private void onSortClick(View v) {
            if (headerListener != null) {
                headerListener.onSortByClick();
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Maps view types to holders: 11 is the cross-promo frame, 0 is the header, 2 is a native
        // ad (compact or full), 10 is the app-info card, and any other type is an album card.
        if (viewType == 11) {
            // Cross-promo ad item
            FrameLayout adGrid = new FrameLayout(parent.getContext());
            RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            // Example: at density 3.0 the margin is 24 px on the left and right and 12 px on the
            // top and bottom.
            int margin = (int) (8 * parent.getResources().getDisplayMetrics().density);
            lp.setMargins(margin, margin / 2, margin, margin / 2);
            adGrid.setLayoutParams(lp);
            return new CpAdHolder(adGrid);
        } else if (viewType == 0) {
            View headerView = LayoutInflater.from(parent.getContext())
                    .inflate(com.ixrovel.photosgallery.R.layout.album_fragment_header, parent, false);
            return new AlbumFragmentHeaderHolder(headerView);

        } else if (viewType == 2) {
            // The compact layout goes to VHNativeAd and is filled by NativeAdUtils; the full
            // layout goes to AdHolder and is filled field by field.
            if (useCompactAds) {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(com.ixrovel.themelibrary.R.layout.native_ad_container_layout_photo, parent, false);
                return new VHNativeAd(view);
            }
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(com.ixrovel.photosgallery.R.layout.photo_native_ad_layout, parent, false);
            return new AdHolder(view);
        } else if (viewType == 10) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(com.ixrovel.themelibrary.R.layout.grid_home_ad_layout, parent, false);
            return new HomeAdHolder(view);
        }
        // Album cards are inflated using the listener as the context, so the listener must be an
        // AppCompatActivity; any other type throws ClassCastException here.
        View v = LayoutInflater.from((AppCompatActivity) listener).inflate(com.ixrovel.photosgallery.R.layout.fragment_item, parent, false);
        return new ViewHolder(v);
    }

    /**
     * Holder for the compact ad layout. If the named container frame is missing and the root is
     * itself a FrameLayout, the root serves as the container.
     */
    public static class VHNativeAd extends RecyclerView.ViewHolder {
        public final FrameLayout adContainer;
        public VHNativeAd(View view) {
            super(view);
            FrameLayout frame = view.findViewById(com.ixrovel.themelibrary.R.id.native_ad_container_frame);
            if (frame == null && view instanceof FrameLayout) {
                frame = (FrameLayout) view;
            }
            adContainer = frame;
            if (view.getLayoutParams() != null) {
                // Forces full width so the ad spans the grid cell regardless of the layout's own
                // width.
                view.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            }
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // Emptying the compact ad container on recycle means a reused holder never briefly shows a
        // previous ad. onBindViewHolder rebuilds the ad view each time.
        if (holder instanceof VHNativeAd) {
            FrameLayout adContainer = ((VHNativeAd) holder).adContainer;
            if (adContainer != null) {
                adContainer.removeAllViews();
            }
        }
    }

    /**
     * Replaces the album list and hides the RecyclerView while it is null or empty. The header
     * count and ad slot are recomputed by the full refresh at the end.
     */
    public void updateAlbums(List albums) {
        this.items = albums;

        if (recyclerView != null) {
            if (albums == null || albums.size() <= 0) {
                recyclerView.setVisibility(View.GONE);
            } else {
                recyclerView.setVisibility(View.VISIBLE);
                // The layout animation is installed at most once per adapter, on the first
                // non-empty update, and only when the caller asked for animation.
                if (animateLayout && animateLayoutOnce) {
                    int resId = com.ixrovel.themelibrary.R.anim.layout_animation_fall_down_1;
                    recyclerView.clearAnimation();
                    LayoutAnimationController animation = AnimationUtils.loadLayoutAnimation(activity, resId);
                    recyclerView.setLayoutAnimation(animation);
                    animateLayoutOnce = false;
                }
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Holder for the full native ad layout. The asset views are registered with the NativeAdView
     * here, once, and bind fills their contents.
     */
    private static class AdHolder extends RecyclerView.ViewHolder {
        NativeAdView adView;
        MediaView mediaView;
        TextView titleText;
        TextView bodyText;
        TextView socialContextText;
        TextView sponsoredLabel;
        Button callToActionButton;
        ImageView iconView;

        AdHolder(View itemView) {
            super(itemView);
            adView = itemView.findViewById(com.ixrovel.photosgallery.R.id.ad_view);
            mediaView = itemView.findViewById(com.ixrovel.photosgallery.R.id.native_ad_media);
            titleText = itemView.findViewById(com.ixrovel.photosgallery.R.id.native_ad_title);
            bodyText = itemView.findViewById(com.ixrovel.photosgallery.R.id.native_ad_body);
            socialContextText = itemView.findViewById(com.ixrovel.themelibrary.R.id.native_ad_social_context);
            sponsoredLabel = itemView.findViewById(com.ixrovel.themelibrary.R.id.native_ad_sponsored_label);
            callToActionButton = itemView.findViewById(com.ixrovel.photosgallery.R.id.native_ad_call_to_action);
            iconView = adView.findViewById(com.ixrovel.photosgallery.R.id.ad_app_icon);
            // Register asset views with the NativeAdView
            if (adView != null) {
                if (titleText != null) adView.setHeadlineView(titleText);
                if (bodyText != null) adView.setBodyView(bodyText);
                if (callToActionButton != null) adView.setCallToActionView(callToActionButton);
                if (iconView != null) adView.setIconView(iconView);
                AdChoicesView choices = adView.findViewById(com.ixrovel.photosgallery.R.id.native_ad_choices);
                if (choices != null) adView.setAdChoicesView(choices);
            }
        }
    }

    /**
     * Confirm callback of the lock dialog. It returns Unit (as null) to satisfy the Kotlin lambda
     * type.
     */
    private Unit onHideFolderConfirmed(AlbumModel folder) {
        hideFolder(folder);
        return null;
    }

    /**
     * Gate for locking an album. An Android 11 new user who has not yet granted the hider folder
     * is shown the allow-folder sheet and nothing is locked; everyone else gets the lock
     * confirmation dialog.
     */
    private void openPrivateFolder(AlbumModel album) {
        if (!ThemeUtils.isActivityAlive(activity)
                || album == null)
            return;

        new CoroutineThread() {
            boolean isNewUser;
            String hiderUri;

            @Override
            public void doInBackground() {
                // Preference and user checks run in the background step; the dialog decision runs
                // in onPostExecute.
                isNewUser = ThemeUtils.isNewUserOnAndroid11(activity);
                hiderUri = AppThemePrefrences.readStringOrDefault(
                        activity,
                        "HIDER_URI",
                        null
                );
            }

            @Override
            public void onPostExecute() {
                // A null HIDER_URI means the folder grant has never been stored.
                if (isNewUser && hiderUri == null) {
                    AllowFolderBottomSheet.Companion.showAllowFolderSheet(
                            activity,
                            true,
                            false,
                            null
                    );
                    return;
                }
                showLockDialog(activity, album);
            }
        }.executeForActivityLifeCycle((FragmentActivity) activity);
    }


    /**
     * Entry point after user confirms hide action.
     * Collects photo file paths and decides:
     *  - write access flow (Android 11+ new user)
     *  - or direct move to private
     */
    private void hideMediaFiles(List<MediaStoreData> imagesHide) {
        // Copies the list before parking or moving it, so later changes to the caller's list do
        // not affect the hide.
        if (!ThemeUtils.isActivityAlive(activity)
                || imagesHide == null
                || imagesHide.isEmpty()) return;

        if (ThemeUtils.isNewUserOnAndroid11(activity)) {
            /* Store pending photos and ask for scoped media write access */
            pendingHideList = new ArrayList<>(imagesHide);

            ArrayList<String> paths = new ArrayList<>();
            for (MediaStoreData d : imagesHide) {
                if (d != null && d.path != null) {
                    paths.add(d.path);
                }
            }
            // After write access is granted, the host calls movePendingToPrivate to continue with
            // the parked list.
            Utils.requestWriteAccessForImages(activity, paths);
            return;
        }

        movePhotosToPrivate(new ArrayList<>(imagesHide));
    }


    /**
     * Moves selected photos to private secure storage.
     */
    private void movePhotosToPrivate(ArrayList list) {
        // Moves every photo in the list. If a PIN is set, a move task runs directly with this
        // adapter as the completion listener. Without a PIN, PrivateVideoActivity is started with
        // the data and the private target path, under request code 2001.
        Log.d("lock_tag", "performPrivateMove: " + list + " ");

        if (!ThemeUtils.isActivityAlive(activity)
                || list == null || list.isEmpty())
            return;

        new CoroutineThread() {

            boolean isNewUser;
            boolean isPinSet;
            String targetPath;
            final ArrayList selectedPositions = new ArrayList<>();

            @Override
            public void doInBackground() {
                // Every index is marked as selected. Example: 3 photos give positions [0, 1, 2].
                for (int i = 0; i < list.size(); i++) {
                    selectedPositions.add(i);
                }

                isNewUser = ThemeUtils.isNewUserOnAndroid11(activity);

                // Android 11 new users get the R-specific private directory, other users the
                // per-activity one. The path is used only in the no-PIN launch below.
                targetPath = isNewUser
                        ? StorageUtils.getPrivatePhotoStorageDirR().getPath()
                        : StorageUtils.getPrivatePhotoStorageDir(activity).getPath();

                isPinSet = ThemeUtils.isPinSet(activity);
            }

            @Override
            public void onPostExecute() {
                // The activity is checked again because it may have finished while the background
                // step ran.
                if (!ThemeUtils.isActivityAlive(activity)) return;

                Log.d("lock_tag", "onPostExecute: "
                        + isPinSet + " " + list + " " + selectedPositions);

                // With a PIN already set, the move happens in place. The R variant of the task is
                // used for Android 11 new users, matching the directory choice above.
                if (isPinSet) {
                    if (isNewUser) {
                        new MovePhotoAsyncTaskForR(
                                activity,
                                AlbumItemRecyclerViewAdapter.this,
                                list,
                                selectedPositions,
                                false
                        ).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        new MovePhotoAsyntask(
                                activity,
                                AlbumItemRecyclerViewAdapter.this,
                                list,
                                selectedPositions,
                                false
                        ).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                } else {
                    // Without a PIN, the data list, selected positions, hide type "Photo" and
                    // target path go to PrivateVideoActivity. Any launch failure is only logged.
                    try {
                        Intent intent = new Intent(
                                activity,
                                PrivateVideoActivity.class
                        );
                        intent.putIntegerArrayListExtra(
                                "SPARSE_POS_LIST",
                                selectedPositions
                        );
                        intent.putExtra("DATA_LIST", list);
                        intent.putExtra("HIDE_TYPE", "Photo");
                        intent.putExtra("Path", targetPath);
                        intent.putExtra("Title",
                                activity.getString(com.ixrovel.themelibrary.R.string.private_space));
                        activity.startActivityForResult(intent, 2001);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }.executeForActivityLifeCycle((FragmentActivity) activity);
    }


    /* Shows the delete confirmation dialog; on confirm deletes the folder's photos, otherwise moves them to trash */
    private void confirmDeleteFolder(final AlbumModel album) {
        // Asks for confirmation and then starts a folder fetch. Choosing delete leads to
        // DELETE_FOLDER; the other choice reuses HIDE_FOLDER with hideInProgress false, so
        // onPhotoActionComplete sends the photos to trash.
        if (!ThemeUtils.isActivityAlive(activity) || album == null) return;

        // The album is recorded before the dialog so that later removal callbacks know which card
        // to drop.
        selectedAlbum = album;

        new DeleteDialog(activity, activity.getString(com.ixrovel.themelibrary.R.string.delete__folderdialog_title), activity.getString(com.ixrovel.themelibrary.R.string.delete_folder_dialog_content), new DeleteDialogListener() {
            @Override
            public void onResult(Boolean isDeletePressed) {
                if (isDeletePressed) {
                    // The fetch is tied to the activity lifecycle, and its results come back
                    // through onPhotoActionComplete on this adapter.
                    new FetchPhotoFileAsyncTask(activity,
                            album.getPath(),
                            album.getAlbumKey(),
                            PhotoAction.DELETE_FOLDER, AlbumItemRecyclerViewAdapter.this).executeForActivityLifeCycle((FragmentActivity) activity);
                } else {
                    // Clearing the flag explicitly prevents a hide started earlier from turning
                    // this trash request into a move to private storage.
                    hideInProgress = false;
                    new FetchPhotoFileAsyncTask(activity,
                            album.getPath(),
                            album.getAlbumKey(),
                            PhotoAction.HIDE_FOLDER, AlbumItemRecyclerViewAdapter.this).executeForActivityLifeCycle((FragmentActivity) activity);
                }
            }
        }, false);
    }

    private void showFolderInfo(AlbumModel item) {
        if (!ThemeUtils.isActivityAlive(activity) || item == null) return;

        // Builds the info rows: folder name, photo count with the localized "photos" word,
        // location from the album key, and last-modified date.
        ArrayList<KeyValueModel> infoList = new ArrayList<>();

        infoList.add(new KeyValueModel(activity.getString(com.ixrovel.themelibrary.R.string.folder_home), item.getBucketName()));
        String itemsCount = item.getTitle() + " " + activity.getString(com.ixrovel.themelibrary.R.string.photos);

        infoList.add(new KeyValueModel(activity.getString(com.ixrovel.themelibrary.R.string.items), itemsCount));
        infoList.add(new KeyValueModel(activity.getString(com.ixrovel.themelibrary.R.string.location), item.getAlbumKey()));
        Long lastModified = item.getDateModified();
        // A missing modified date is formatted as 0.
        String modifiedText = Utils.formatShortDate(lastModified != null ? lastModified : 0);

        infoList.add(new KeyValueModel(activity.getString(com.ixrovel.themelibrary.R.string.modified), modifiedText));

        ShowCommonInfoDialogKt.showCommonInfoDialog(
                activity,
                infoList,
                activity.getString(com.ixrovel.themelibrary.R.string.info),
                activity.getString(com.ixrovel.themelibrary.R.string.wp_auto_clean_okay),
                com.ixrovel.themelibrary.R.drawable.ic_folder_properties,
                null
        );
    }


    private void showAlbumBottomSheet(AlbumModel item) {
        try {
            if (!ThemeUtils.isActivityAlive(activity)) return;
            // The album is recorded as the target of whatever action is picked, for use by the
            // later callbacks and the public pending helpers.
            selectedAlbum = item;

            PhotoAlbumBottomSheetLayoutBinding dialogBinding =
                PhotoAlbumBottomSheetLayoutBinding.inflate(activity.getLayoutInflater());
            final BottomSheetDialog dialog =
                new BottomSheetDialog(activity,
                    com.ixrovel.themelibrary.R.style.CustomBottomSheetDialogTheme);
            dialog.setContentView(dialogBinding.getRoot());
            dialog.show();
            dialog.setCanceledOnTouchOutside(true);

            // Set folder name
            if (dialogBinding.folderName != null) {
                dialogBinding.folderName.setText(item.getBucketName());
            }

            // Load folder thumbnail
            if (dialogBinding.folderIconContainer != null) {
                try {
                    Glide.with(activity)
                        .load(item.getThumbnailPath())
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .centerCrop()
                        .placeholder(new ColorDrawable(ResourcesCompat.getColor(activity.getResources(),
                            com.ixrovel.themelibrary.R.color.image_placeholder, null)))
                        .into(dialogBinding.folderIconContainer);
                } catch (Throwable ignored) {
                }
            }

            // Create folder info string
            if (dialogBinding.folderInfo != null) {
                String photoText = activity.getString(com.ixrovel.themelibrary.R.string.photos);
                String folderInfo = java.lang.String.format("%s %s", item.getTitle(), photoText);
                // The extra part is appended to the count text only when lastModified is positive,
                // separated by a dot.
                if (item.lastModified > 0) {
                    String dateText = MemorySizeUtils.formatSize(item.lastModified);
                    folderInfo = folderInfo + "  ●  " + dateText;
                }
                dialogBinding.folderInfo.setText(folderInfo);
            }

            // Close button
            if (dialogBinding.closeButton != null) {
                dialogBinding.closeButton.setOnClickListener(v -> dialog.dismiss());
            }

            // Play All action
            if (dialogBinding.playAllAction != null) {
                dialogBinding.playAllAction.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onAlbumClicked(item);
                    }
                    dialog.dismiss();
                });
            }

            // Lock Album action
            if (dialogBinding.lockAction != null) {
                 dialogBinding.lockAction.setOnClickListener(v -> {
                    openPrivateFolder(item);
                dialog.dismiss();
                });
            }

            // Duplicate action
            if (dialogBinding.duplicateAction != null) {
                    dialogBinding.duplicateAction.setOnClickListener(v -> {
                        if (ThemeUtils.hasMediaAccess(activity)) {
                            try {
                                Intent duplicateIntent = new Intent(activity, FilterDuplicateDetailActivity.class);
                                duplicateIntent.putExtra("filterItem", 198);
                                // Duplicate search needs a folder. A key that is a directory is
                                // used as is; otherwise its parent is used. Example:
                                // /storage/DCIM/Camera/a.jpg becomes /storage/DCIM/Camera.
                                String folderPathForDuplicates = item.getAlbumKey();
                                if (!TextUtils.isEmpty(folderPathForDuplicates) && new File(folderPathForDuplicates).isDirectory()) {
                                    // nothing
                                } else if (!TextUtils.isEmpty(folderPathForDuplicates)) {
                                    File f = new File(folderPathForDuplicates);
                                    if (f.getParent() != null) folderPathForDuplicates = f.getParent();
                                }
                                duplicateIntent.putExtra("FOLDER_PATH_EXTRA", folderPathForDuplicates);
                                activity.startActivity(duplicateIntent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // Without media access, only the permission request is made and the
                            // sheet closes; the user has to pick the action again.
                            ThemeUtils.requestMediaPermissions(activity);
                        }

                        dialog.dismiss();
                });
                }


                    if (dialogBinding.shareFolderAction != null) {
                    dialogBinding.shareFolderAction.setOnClickListener(v -> {
                    // Shares the whole folder: the fetch result returns to onPhotoActionComplete,
                    // which shares every path.
                    photoAction = PhotoAction.SHARE_FOLDER;
                        new FetchPhotoFileAsyncTask(
                            activity,
                            item.getPath(),
                            item.getAlbumKey(),
                            photoAction, AlbumItemRecyclerViewAdapter.this)
                            .executeForActivityLifeCycle((FragmentActivity) activity);
                        dialog.dismiss();
                    });
                    }

                // Details action
                    if (dialogBinding.detailAction != null) {
                    dialogBinding.detailAction.setOnClickListener(v -> {
                        showFolderInfo(item);
                        dialog.dismiss();
                    });
                    }

                    if (dialogBinding.renameAction != null) {
                        // Rename is always hidden in this sheet.
                        dialogBinding.renameAction.setVisibility(View.GONE);
                    
                }

                // Delete action
                if (dialogBinding.deleteAction != null) {
                    dialogBinding.deleteAction.setOnClickListener(v -> {
                    confirmDeleteFolder(item);
                        dialog.dismiss();
                    });
                }

        } catch (Exception ignored) {
        }
    }


    // ----------------- Hide / trash helpers -----------------
    private void hideFolder(AlbumModel item) {
        // Starts the hide flow by fetching all photos of the folder.
        if (item == null) return;

        photoAction = PhotoAction.HIDE_FOLDER;

        // Set flag before starting fetch so onPhotoActionComplete can distinguish
        hideInProgress = true;

        // hideInProgress is already true at this point, so the HIDE_FOLDER result is routed to
        // hideMediaFiles rather than to trash.
        new FetchPhotoFileAsyncTask(activity, item.getPath(), item.getAlbumKey(), photoAction, AlbumItemRecyclerViewAdapter.this)
                .executeForActivityLifeCycle((FragmentActivity) activity);
    }

    private void trashPhotos(List<MediaStoreData> photos) {
        // On Android 11+ (any user, unlike hide), the photos are parked and write access is
        // requested, and trashPending completes the move after the grant. Older versions move the
        // files to trash at once.
        if (!ThemeUtils.isActivityAlive(activity)
                || photos == null
                || photos.isEmpty()) return;

        if (ThemeUtils.isAndroid11OrHigher()) {
            // Save pending list and ask for write access
            pendingTrashList = new ArrayList<>(photos);

            ArrayList<String> paths = new ArrayList<>();
            for (MediaStoreData d : photos) {
                if (d != null && d.path != null) {
                    paths.add(d.path);
                }
            }

            // Only non-null paths are sent in the access request, while the parked list keeps
            // every entry.
            Utils.requestWriteAccessForImages(activity, paths);
            return;
        }

        // Older devices: perform physical move to trash
        new MovePhotoInTrash(
                activity,
                AlbumItemRecyclerViewAdapter.this,
                photos
        ).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    /**
     * Shows the lock confirmation. The dialog is built on the activity parameter, and strings come
     * from the adapter's own activity. Confirming runs hideFolder through onHideFolderConfirmed;
     * cancelling does nothing.
     */
    private void showLockDialog(Activity activity, AlbumModel album) {
        try {
            // Aliveness is checked on the adapter's activity, not on the parameter.
            if (!ThemeUtils.isActivityAlive(this.activity)) return;

            String title =
                    this.activity.getString(com.ixrovel.themelibrary.R.string.lock);
            String message =
                    this.activity.getString(com.ixrovel.themelibrary.R.string.lock_dialog_warning);

            // The title is built as "<lock> <album>?", the positive button reuses the lock word,
            // and the negative lambda returns null as its Unit result.
            ShowCommonActionDialogKt.showCommonActionDialog(activity,
                    com.ixrovel.themelibrary.R.drawable.ic_lock_lined,
                    title + " " + this.activity.getString(com.ixrovel.themelibrary.R.string.album) + "?",
                    message,
                    title,
                    this.activity.getString(com.ixrovel.themelibrary.R.string.search_engine_cancel),
                    () -> onHideFolderConfirmed(album),
                    () -> null
            );


        } catch (Exception ignored) {
        }
    }
}
