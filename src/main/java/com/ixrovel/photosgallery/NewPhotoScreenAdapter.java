/*
 * Backs a RecyclerView photo grid that mixes media rows with ad rows and supports multi-select
 * delete, move to trash and share. getItemViewType places an ad row at each adInterval-th visual
 * position once a native ad has loaded (type 0) or cross-promotion data exists (type 10), and
 * getItemPosition maps visual positions back to mediaList indexes for binding. Selection lives in
 * two parallel structures, selectedItems holding the MediaStoreData objects and selectedPositions
 * holding their mediaList indexes, which toggleSelection and toggleSelectAll keep in step and the
 * delete paths read. The entry points onDeleteClick, moveSelectedToTrash, shareSelected and
 * toggleSelectAll choose a route by Android version and folderPath. They hand the work to
 * background tasks, whose results come back through the listener interfaces.
 */
package com.ixrovel.photosgallery;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.DocumentsContract;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.libraries.ads.mobile.sdk.common.AdChoicesView;
import com.google.android.libraries.ads.mobile.sdk.nativead.MediaView;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView;
import com.ixrovel.photosgallery.mediadatastore.MediaStoreData;
import com.ixrovel.photosgallery.trash.MovePhotoInTrash;
import com.ixrovel.photosgallery.ui.CheckView;
import com.ixrovel.photosgallery.utils.Utils;
import com.ixrovel.themelibrary.IMovedFilelistener;
import com.ixrovel.themelibrary.MyLogsKt;
import com.ixrovel.themelibrary.NativeAdLoadUtils;
import com.ixrovel.themelibrary.NativeAdLoaderCallback;
import com.ixrovel.themelibrary.RemotConfigUtils;
import com.ixrovel.themelibrary.ThemeUtils;
import com.ixrovel.themelibrary.UtilsKt;
import com.ixrovel.themelibrary.crosspromotion.HomeAdHolder;
import com.ixrovel.themelibrary.crosspromotion.RetrofitUtils;
import com.ixrovel.themelibrary.crosspromotion.retrofit.AppDataResponse;
import com.ixrovel.themelibrary.dbstorage.MediaScanner;
import com.ixrovel.themelibrary.dbstorage.StorageUtils;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;

public class NewPhotoScreenAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private FragmentActivity activity;
    /**
     * When true, check views are shown and tapping a row toggles its selection instead of opening
     * the photo. A long press sets it to true, and no code in this class sets it back to false.
     */
    boolean selectionMode = false;
    /**
     * Raw list of selected MediaStoreData objects. contains and remove use MediaStoreData equality
     * to decide matches.
     */
    ArrayList selectedItems = new ArrayList();
    /**
     * Keys are mediaList indexes (realPosition), not adapter positions. The delete paths read
     * these keys and sort them in descending order.
     */
    SparseBooleanArray selectedPositions = new SparseBooleanArray();
    /**
     * Raw list of MediaStoreData. updateAndNoitfy replaces it wholesale, and showDeleteDialog
     * shrinks it in place.
     */
    private ArrayList mediaList;
    private OnFragmentInteractionListener fragmentListener;
    private StatusDeleteListener statusDeleteListener;
    private FileDeleteListener fileDeleteListener;
    public IMovedFilelistener movedFileListener;
    private String folderPath;
    /**
     * Set together with hasAd in onAdLoaded. hasAd switches getItemCount, getItemViewType and
     * getItemPosition into the layout with ad rows.
     */
    private NativeAd nativeAd;
    private boolean hasAd = false;
    /**
     * Overwritten in the constructor with the remote-config value. It is used as a divisor in
     * getItemPosition and as a modulus in getItemViewType.
     */
    public int adInterval = 100;
    /**
     * A non-null value enables type-10 cross-promotion rows even when no native ad has loaded.
     */
    public AppDataResponse.AppInfoData homeAdData = null;
    RequestOptions glideOptions = new RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            .error(com.ixrovel.themelibrary.R.drawable.grey400_background);

    /**
     * Lets the hosting screen react to photo taps, selection-mode changes and count updates, and
     * finish once the list becomes empty.
     */
    interface OnFragmentInteractionListener {
        void onPhotoClick(List videoList, int pos);

        void enterSelectionMode();

        void exitSelectionMode();

        void finishWithResult();

        void updateSelectionCount(int SelectedCount, int totalCount);

        void setBottomViewVisible(boolean selectionMode);
    }

    /**
     * Looks up the views of the native ad layout and registers headline, call-to-action, body and
     * advertiser views with the NativeAdView once, at creation. The ad itself is attached later in
     * onBindViewHolder.
     */
    private class AdHolder  extends RecyclerView.ViewHolder {
        NativeAdView adView;
        MediaView mediaView;
        TextView headlineView;
        TextView bodyView;
        TextView socialContextView;
        TextView sponsoredLabel;
        Button callToActionButton;
        ImageView iconView;

        AdHolder(View view) {
            super(view);
             adView =  view.findViewById(R.id.ad_view);
            // Set the media view.
            mediaView = (MediaView) view.findViewById(R.id.native_ad_media);

            // Set other ad assets.
            headlineView =  view.findViewById(R.id.native_ad_title);
            bodyView = view.findViewById(R.id.native_ad_body);
            socialContextView = view.findViewById(com.ixrovel.themelibrary.R.id.native_ad_social_context);
            sponsoredLabel = view.findViewById(com.ixrovel.themelibrary.R.id.native_ad_sponsored_label);
            callToActionButton =  view.findViewById(R.id.native_ad_call_to_action);
            iconView=view.findViewById(R.id.ad_app_icon);
            adView.setHeadlineView(headlineView);
            adView.setCallToActionView(callToActionButton);
            // The AdChoices view is optional in the layout and is registered only when it is
            // found.
            AdChoicesView adChoicesView = adView.findViewById(com.ixrovel.themelibrary.R.id.native_ad_choices);
            if (adChoicesView != null) {
                adView.setAdChoicesView(adChoicesView);
            }

            adView.setBodyView(bodyView);
            adView.setAdvertiserView(sponsoredLabel);

            // Set your background color.
            adView.setBackgroundColor(activity.getResources().getColor(com.ixrovel.themelibrary.R.color.video_light_bg));


        }
    }

    /**
     * Reads the ad interval first. If the activity is alive and ads are allowed, it starts the
     * native ad load off the main thread and, when cross-promotion is enabled, takes homeAdData
     * from RetrofitUtils.
     */
    NewPhotoScreenAdapter(FragmentActivity activity, ArrayList mediaList,
                          OnFragmentInteractionListener listener, FileDeleteListener
                                  fileDeleteListener,
                          StatusDeleteListener statusDeleteListener, String folderPath, IMovedFilelistener movedFileListener) {
        this.activity = activity;
        this.mediaList = mediaList;
        this.fragmentListener = listener;
        this.fileDeleteListener = fileDeleteListener;
        this.statusDeleteListener = statusDeleteListener;
        this.movedFileListener = movedFileListener;
        this.folderPath = folderPath;

        // Get ad interval from remote config
        adInterval = RemotConfigUtils.getPhotoFullScreenAdFrequency(activity);

        if (ThemeUtils.isActivityAlive(activity) && !ThemeUtils.isAdsDisabledForUser(activity)) {
            // The lambda returns null because the Kotlin helper expects a Unit-returning function.
            // loadNativeAds then dispatches again with lifecycle awareness.
            UtilsKt.runOnIoDispatcher(() -> {
                loadNativeAds();
                return null;
            });

            // Check if cross-promotion ads should be shown
            if (!ThemeUtils.isAdsDisabledForUser(activity) && RemotConfigUtils.isCpNativeAdEnabled()) {
                homeAdData = com.ixrovel.themelibrary.crosspromotion.RetrofitUtils.Companion.getAppInfoData();
            }
        }

    }


    /**
     * Flips membership in both selectedItems and selectedPositions and updates this holder's check
     * view and overlay directly, without a notify. Example: selecting a third item in a list of 40
     * reports (3, 40) to the listener.
     */
    private void toggleSelection(ViewHolder holder, MediaStoreData mediaStoreData, int pos) {
        if (selectedItems.contains(mediaStoreData)) {
            selectedItems.remove(mediaStoreData);
            selectedPositions.delete(pos);
            holder.checkView.setChecked(false);
            setSelectedOverlay(holder.background, false);
        } else {
            selectedItems.add(mediaStoreData);
            selectedPositions.put(pos, true);
            holder.checkView.setChecked(true);
            setSelectedOverlay(holder.background, true);
        }
        if(fragmentListener!=null&&selectedItems!=null&&mediaList!=null)
           fragmentListener.updateSelectionCount(selectedItems.size(), mediaList.size());
    }


    /**
     * On confirm, selected items with a positive rowId are removed from mediaList at once and
     * batch-deleted by DeleteAsyncTask. Other items are deleted one file at a time through
     * deletePermanently and are removed only if that succeeds. status is passed through to
     * Utils.deleteFile.
     */
    private void showDeleteDialog(final Activity activity, boolean status) {
        MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(this.activity);
        dialogBuilder.title((this.activity.getResources().getString(com.ixrovel.themelibrary.R.string.delete).toString()) + " " + this.selectedItems.size() + " " + this.activity.getResources().getString(com.ixrovel.themelibrary.R.string.files)).theme(com.afollestad.materialdialogs.Theme.LIGHT).content(com.ixrovel.themelibrary.R.string.delete_dialog_warning).positiveText(com.ixrovel.themelibrary.R.string.delete).negativeText(com.ixrovel.themelibrary.R.string.cancel).onPositive(new MaterialDialog.SingleButtonCallback() {
            public void onClick(MaterialDialog dialog, DialogAction which) {
                if (NewPhotoScreenAdapter.this.selectedItems != null && NewPhotoScreenAdapter.this.selectedItems.size() > 0) {
                    ArrayList uriList = new ArrayList();
                    ArrayList pathList = new ArrayList();
                    ArrayList positionList = new ArrayList();
                    // Gathers the mediaList indexes of the selection from the SparseBooleanArray
                    // keys.
                    for (int i = 0; i < NewPhotoScreenAdapter.this.selectedPositions.size(); i++) {
                        positionList.add(Integer.valueOf(NewPhotoScreenAdapter.this.selectedPositions.keyAt(i)));
                    }
                    int listSize = positionList.size();
                    // Sorting then reversing gives descending order, so removing a higher index
                    // never shifts a lower index still waiting. Example: positions {2, 5, 9} are
                    // processed as 9, 5, 2.
                    Collections.sort(positionList);
                    Collections.reverse(positionList);

                    MediaScanner scanner = new MediaScanner(activity);
                    NewPhotoScreenAdapter newScreenAdapter = NewPhotoScreenAdapter.this;
                    // The size is captured before any removal. Because processing runs from the
                    // highest index down, each later position is still inside the shrinking list.
                    int uriListSize = newScreenAdapter.mediaList.size();
                    int deletedCount = 0;
                    for (int i = 0; i < listSize; i++) {
                        // A failure on one item is swallowed so the rest of the selection is still
                        // processed.
                        try {
                            int pos = ((Integer) positionList.get(i)).intValue();
                            // Positions at or beyond the list size are skipped rather than
                            // indexed.
                            if (pos < uriListSize) {
                                MediaStoreData item = (MediaStoreData) newScreenAdapter.mediaList.get(pos);
                                long uri = item.rowId;
                                if (uri > 0) {
                                    uriList.add(Long.valueOf(uri));
                                    newScreenAdapter.mediaList.remove(((Integer) positionList.get(i)).intValue());
                                } else {
                                    pathList.add(item.path);
                                    boolean isFileDeleted = newScreenAdapter.deletePermanently(item, status);
                                    String path = item.path;
                                    // The path is rescanned whether or not the delete succeeded.
                                    if (!TextUtils.isEmpty(path)) {
                                        scanner.scan(path);
                                    }
                                    if (isFileDeleted) {
                                        newScreenAdapter.mediaList.remove(((Integer) positionList.get(i)).intValue());
                                        deletedCount++;
                                    }
                                }
                            }
                        } catch (Exception e) {
                        }
                    }

                    // Flags the hosting NewPhotoScreen through hasChanges, but only when the
                    // activity is that type and still alive.
                    if (ThemeUtils.isActivityAlive(NewPhotoScreenAdapter.this.activity) && (NewPhotoScreenAdapter.this.activity instanceof NewPhotoScreen)) {
                        ((NewPhotoScreen) NewPhotoScreenAdapter.this.activity).hasChanges = true;
                    }

                    if (fragmentListener != null) fragmentListener.exitSelectionMode();
                    notifyDataSetChanged();

                    // An emptied list asks the listener to finish with a result.
                    if ((mediaList == null || mediaList.size() == 0) && fragmentListener != null) {
                        fragmentListener.finishWithResult();
                    }

                    // The success toast appears only on the branch with no row-id items. When
                    // DeleteAsyncTask runs, reporting goes through fileDeleteListener instead.
                    if (uriList.size() > 0 && ThemeUtils.isActivityAlive(NewPhotoScreenAdapter.this.activity)) {

                        new com.ixrovel.photosgallery.DeleteAsyncTask(activity, fileDeleteListener, uriList)
                                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        // deletedCount counts only the path-based deletes that succeeded.
                        Toast toast = Toasty.success(activity, deletedCount + " " + activity.getResources().getString(com.ixrovel.themelibrary.R.string.file_delete_success), Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                        toast.show();
                    }

                }
            }
        }).onNegative(new MaterialDialog.SingleButtonCallback() {
            public void onClick(MaterialDialog dialog, DialogAction which) {
            }
        }).show();
    }

    /**
     * Collects the non-null paths of the selected items in descending position order and passes
     * them, with positionList, to the status delete task. mediaList is not changed here, and
     * results return through statusDeleteListener.
     */
    private void showStatusDeleteDialog(final Activity activity) {
        MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(activity);
        dialogBuilder.title((activity.getResources().getString(com.ixrovel.themelibrary.R.string.delete)) + " " + this.selectedItems.size() + " " + activity.getResources().getString(com.ixrovel.themelibrary.R.string.files)).theme(com.afollestad.materialdialogs.Theme.LIGHT).content(com.ixrovel.themelibrary.R.string.delete_dialog_warning).positiveText(com.ixrovel.themelibrary.R.string.delete).negativeText(com.ixrovel.themelibrary.R.string.cancel).onPositive(new MaterialDialog.SingleButtonCallback() {
            public void onClick(MaterialDialog dialog, DialogAction which) {
                if (NewPhotoScreenAdapter.this.selectedItems != null && NewPhotoScreenAdapter.this.selectedItems.size() > 0) {
                    ArrayList stringPathsAndroid11AndAbove = new ArrayList();
                    ArrayList positionList = new ArrayList();
                    for (int i = 0; i < NewPhotoScreenAdapter.this.selectedPositions.size(); i++) {
                        positionList.add(Integer.valueOf(NewPhotoScreenAdapter.this.selectedPositions.keyAt(i)));
                    }
                    int listSize = positionList.size();
                    Collections.sort(positionList);
                    Collections.reverse(positionList);
                    // Positions at or beyond this size are skipped. An exception on any item is
                    // swallowed so collection continues.
                    int uriListSize = NewPhotoScreenAdapter.this.mediaList.size();
                    for (int i = 0; i < listSize; i++) {
                        try {
                            int pos = ((Integer) positionList.get(i)).intValue();
                            if (pos < uriListSize) {
                                String path = ((MediaStoreData) NewPhotoScreenAdapter.this.mediaList.get(pos)).path;
                                if (path != null) {
                                    stringPathsAndroid11AndAbove.add(path);
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                    // The task starts only when at least one path was found and the activity is
                    // alive.
                    if (stringPathsAndroid11AndAbove.size() > 0 && ThemeUtils.isActivityAlive(activity)) {
                        new com.ixrovel.photosgallery.DeleteWhatsAppStatusAsyncTask(activity, NewPhotoScreenAdapter.this.statusDeleteListener, stringPathsAndroid11AndAbove, positionList).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                }
            }
        }).onNegative(new MaterialDialog.SingleButtonCallback() {
            public void onClick(MaterialDialog dialog, DialogAction which) {
            }
        }).show();
    }


    /**
     * Example with adInterval 100: visual position 1 maps to index 0, 99 maps to 98, and 101 maps
     * to 99. The ad row at 100 is never bound as a photo.
     */
    private int getItemPosition(int position) {
        // Convert visual position to actual media list position by accounting for ads.
        if (hasAd) {
            // Each group of `adInterval` items + 1 ad placeholder
            return position - (position / adInterval) - 1;
        } else if (!hasAd && homeAdData != null) {
            // Cross-promotion rows take the same slots, so they use the same formula.
            return position - (position / adInterval) - 1;
        }
        return position;
    }

    /**
     * Exceptions from scheduling the load are swallowed, so the adapter keeps working without ads.
     */
    private void loadNativeAds() {
        try {
            UtilsKt.runOnIoDispatcherWithLifecycle(activity, this::loadAd);
        } catch (Exception e) {
        }
    }

    /**
     * Uses the remote-config ad unit ID when it is non-empty and otherwise falls back to the
     * resource string. It returns null to satisfy the Kotlin Unit return type.
     */
    private Unit loadAd() {
        String nativeAdId  = RemotConfigUtils.getPhotoNativeAdId(activity);
        String adUnitId;
        if (TextUtils.isEmpty(nativeAdId)) {
            adUnitId = activity.getString(com.ixrovel.themelibrary.R.string.photo_native_ad_unit_id);

        }else {
            adUnitId=nativeAdId;
        }
                new NativeAdLoadUtils().loadNativeAd(adUnitId, new NativeAdLoaderCallback() {
                    @Override
                    public void onAdLoaded(NativeAd nativeAd) {
                        // Storing the ad, setting hasAd and notifying the whole list makes the
                        // grid re-lay out with ad rows inserted.
                        NewPhotoScreenAdapter.this.nativeAd = nativeAd;
                        NewPhotoScreenAdapter.this.hasAd = true;
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onAdFailed() {
                        // A failed load is only logged, and the adapter stays without native ad
                        // rows.
                        Log.e("MainActivity", "The previous native ad failed to load. Attempting to" + " load another.");
                    }
                });

        return null;
    }


    /**
     * Routes the delete request. Below Android 11 it always confirms with status false. On Android
     * 11+, an empty folderPath or the downloaded-video directory deletes at once through
     * deleteSelectedFiles, the statuses directory confirms with status true, and any other folder
     * uses showStatusDeleteDialog.
     */
    void onDeleteClick() {
        if (this.selectedItems == null || this.selectedItems.size() <= 0) {
            Context context = this.activity;
            Toast.makeText(context, context.getString(com.ixrovel.themelibrary.R.string.please_select_atleast_one_file), Toast.LENGTH_SHORT).show();
        } else if (!ThemeUtils.isAndroid11OrHigher() || TextUtils.isEmpty(this.folderPath) || this.folderPath.contains(StorageUtils.getPublicDownloadedVideoStorageDir().getAbsolutePath()) || this.folderPath.equals(StorageUtils.getStatusesStorageDir(this.activity).getAbsolutePath())) {
            if (ThemeUtils.isAndroid11OrHigher()) {
                // Reached on Android 11+ only when folderPath is empty, inside the
                // downloaded-video directory, or equal to the statuses directory.
                if (TextUtils.isEmpty(this.folderPath) || !this.folderPath.equals(StorageUtils.getStatusesStorageDir(this.activity).getAbsolutePath())) {
                    deleteSelectedFiles();
                } else {
                    showDeleteDialog(this.activity, true);
                }
            } else {
                showDeleteDialog(this.activity, false);
            }
        } else if (ThemeUtils.isActivityAlive(this.activity)) {
            showStatusDeleteDialog(this.activity);
        }
    }

    /**
     * Deletes without a confirmation dialog. Items with a row id go to DeleteAsyncTask, the others
     * go to Utils.deleteImageFilesAsync. When both kinds are selected, both groups are handled in
     * this call. mediaList is not changed here.
     */
    private void deleteSelectedFiles() {
        // Processes positions in descending order and skips any at or beyond the list size. The
        // two background deletes start independently of each other.
        if (selectedItems != null && selectedItems.size() > 0) {
            ArrayList uriList = new ArrayList();
            ArrayList pathList = new ArrayList();
            List<Integer> positionList = new ArrayList<>();

            for (int i = 0; i < selectedPositions.size(); i++) {
                positionList.add(selectedPositions.keyAt(i));
            }

            Collections.sort(positionList);
            Collections.reverse(positionList);
            int uriListSize = mediaList.size();

            for (int pos : positionList) {
                try {
                    if (pos < uriListSize) {
                        MediaStoreData media = (MediaStoreData) mediaList.get(pos);
                        if (media.rowId > 0) {
                            uriList.add(Long.valueOf(media.rowId));
                        } else {
                            pathList.add(media.path);
                        }
                    }
                } catch (Exception ignored) {
                }
            }

            if (!uriList.isEmpty() && ThemeUtils.isActivityAlive(activity)) {
                new com.ixrovel.photosgallery.DeleteAsyncTask(activity, fileDeleteListener, uriList)
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
            if (!pathList.isEmpty() && ThemeUtils.isActivityAlive(activity)) {

                Utils.deleteImageFilesAsync(activity, pathList);
            }
        }
    }


    /**
     * Returns false when the activity is gone or Utils.deleteFile throws. A thrown exception is
     * logged, not rethrown.
     */
    public boolean deletePermanently(MediaStoreData mediaStoreData, boolean status) {
        try {
            if (ThemeUtils.isActivityAlive(activity)) {
                return Utils.deleteFile(activity, mediaStoreData.path, status);
            }
        } catch (Exception e) {
            MyLogsKt.logThrowable(new Throwable("deletefilePermanantly failed", e));
        }
        return false;
    }


    /**
     * Holds the photo item views. background carries the selection overlay, and container receives
     * the click and long-click listeners.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        CheckView checkView;
        View background;
        View container;

        public ViewHolder(View container) {
            super(container);
            this.container = container;
            imageView = (ImageView) container.findViewById(R.id.image);
            checkView = container.findViewById(R.id.check_view);
            background = container.findViewById(R.id.bg);
        }
    }

    /**
     * On Android 11+ it accepts at most 50 items. A statuses folder moves them with
     * setDeleteOriginal, and other folders request write access for the paths. Below Android 11 it
     * runs MovePhotoInTrash without setDeleteOriginal, and any exception is swallowed.
     */
    void moveSelectedToTrash() {
        try {
            if (selectedItems != null && selectedItems.size() > 0) {
                if (ThemeUtils.isAndroid11OrHigher()) {
                    // Example: 51 selected items show the limit toast and nothing is moved.
                    if (selectedItems.size() <= 50) {
                        // The statuses case is detected by folderPath containing ".Statuses".
                        if (!TextUtils.isEmpty(folderPath) && folderPath.contains(".Statuses")) {
                            // Statuses: move to trash
                            MovePhotoInTrash movePhotoInTrash = new MovePhotoInTrash(activity, movedFileListener, selectedItems);
                            movePhotoInTrash.setDeleteOriginal();
                            movePhotoInTrash.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                        } else {
                            ArrayList<String> pathList = new ArrayList();
                            Iterator it = selectedItems.iterator();
                            while (it.hasNext()) {
                                MediaStoreData mediaStoreData = (MediaStoreData) it.next();
                                if (mediaStoreData != null) {
                                    try {
                                        pathList.add(mediaStoreData.path);
                                    } catch (IndexOutOfBoundsException e) {
                                    }
                                }
                            }
                            Utils.requestWriteAccessForImages(activity, pathList);
                        }
                    } else {
                        Toast.makeText(activity, com.ixrovel.themelibrary.R.string.please_select_maximum_50_files, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // For Android < 11, use traditional move
                    new MovePhotoInTrash(activity, movedFileListener, selectedItems).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Compares only the sizes of the two lists. Example: with 10 items and 4 selected, all 10
     * become selected, and a second call clears the selection.
     */
    void toggleSelectAll() {
        if (this.selectedItems == null || mediaList == null) {
            return;
        }
        if (this.selectedItems.size() != this.mediaList.size()) {
            this.selectedItems.clear();
            this.selectedPositions.clear();
            // Positions are keyed by mediaList index, which matches the realPosition used by
            // toggleSelection.
            for (int i = 0; i < mediaList.size(); i++) {
                selectedPositions.put(i, true);
                this.selectedItems.add(mediaList.get(i));
            }
        } else {
            this.selectedItems.clear();
            this.selectedPositions.clear();
        }
        if (fragmentListener != null && selectedItems != null && mediaList != null) {
            fragmentListener.updateSelectionCount(selectedItems.size(), mediaList.size());
        }
        notifyDataSetChanged();
    }

    /**
     * Shades the view with a semi-transparent foreground when it is selected and removes the
     * foreground otherwise.
     */
    void setSelectedOverlay(View view, boolean selected) {
        if (selected) {
            view.setForeground(new ColorDrawable(activity.getResources().getColor(com.ixrovel.themelibrary.R.color.semi_transparent_45)));
        } else {
            view.setForeground(null);
        }
    }

    /**
     * Builds both path strings and Uris parsed from those paths. On Android 11+, the first Uri
     * alone decides whether everything is shared as document Uris or as file paths.
     */
    void shareSelected() {
        if (this.selectedItems != null && this.selectedItems.size() > 0) {
            ArrayList<String> stringFileList = new ArrayList<>();
            ArrayList<Uri> uriList = new ArrayList<>();
            for (Object next : this.selectedItems) {
                MediaStoreData mediaStoreData = (MediaStoreData) next;
                if (mediaStoreData != null) {
                    stringFileList.add(mediaStoreData.path);
                    Uri uri = Uri.parse(mediaStoreData.path);
                    uriList.add(uri);
                }
            }
            if (stringFileList.size() > 0) {
                try {
                    if (!ThemeUtils.isAndroid11OrHigher() || !DocumentsContract.isDocumentUri(activity, uriList.get(0))) {
                        Utils.shareFiles(this.activity, stringFileList, "image/*");
                    } else {
                        Utils.shareUris(this.activity, uriList, "image/*");
                    }
                } catch (Exception e) {
                    Toast.makeText(activity, com.ixrovel.themelibrary.R.string.protected_photos_cant_share, Toast.LENGTH_LONG).show();
                    MyLogsKt.logThrowable(new Throwable("Error in Muiltiple image sharrig", e));
                }
            } else {
                // Reached only when every selected entry was null.
                if (ThemeUtils.isActivityAlive(activity)) {
                    Toasty.error(activity, activity.getResources().getString(com.ixrovel.themelibrary.R.string.slect_share_not), Toast.LENGTH_LONG).show();
                }

            }
            // Selection mode is exited after any share attempt on a non-empty selection, whether
            // it succeeded or failed.
            if (fragmentListener != null) {
                fragmentListener.exitSelectionMode();
            }

        }
    }


    @Override
    public int getItemCount() {
        // With ad rows, each block of adInterval rows holds one ad and adInterval - 1 items, so the
        // count is items plus one ad per started block. For example, 250 items with adInterval 100
        // gives 253 rows. A remote interval of 1 is allowed, so the divisor is kept at 1 or more.
        return mediaList != null ? (hasAd || homeAdData != null ? mediaList.size() + (mediaList.size() + adInterval - 2) / Math.max(1, adInterval - 1) : mediaList.size()) : 0;
    }

    /**
     * Example with adInterval 100: positions 0, 100 and 200 are ad rows. A loaded native ad takes
     * priority over cross-promotion.
     */
    @Override
    public int getItemViewType(int position) {
        if (hasAd && position % adInterval == 0) {
            return 0; // Ad type
        } else if (position % adInterval == 0&&!hasAd && homeAdData != null){

            // Each time the type of a cross-promotion slot is queried, homeAdData is fetched
            // again.
            if(!ThemeUtils.isAdsDisabledForUser(activity)&& RemotConfigUtils.isCpNativeAdEnabled()){
                homeAdData =  RetrofitUtils.Companion.getAppInfoData();

            }
            return 10;
        }else {
            return 1; // Normal item type
        }
    }

    /**
     * realPosition is computed once and captured by the click lambdas, so they act on the index
     * that was current at bind time.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int realPosition = getItemPosition(position);

        if (holder instanceof AdHolder) {
            AdHolder adHolder = (AdHolder) holder;
            // Without a loaded ad, the ad row is left unbound.
            if (nativeAd != null) {
                adHolder.headlineView.setText(nativeAd.getHeadline());
                adHolder.callToActionButton.setText(nativeAd.getCallToAction());
                adHolder.adView.setHeadlineView(adHolder.headlineView);
                adHolder.adView.setCallToActionView(adHolder.callToActionButton);
                AdChoicesView adChoicesView = adHolder.adView.findViewById(com.ixrovel.themelibrary.R.id.native_ad_choices);
                if (adChoicesView != null && nativeAd.getAdChoicesInfo() != null) {
                    adHolder.adView.setAdChoicesView(adChoicesView);
                }
                // Errors in icon handling are swallowed so binding still reaches registerNativeAd.
                try {
                    adHolder.adView.setIconView(adHolder.iconView);
                    adHolder.mediaView.setVisibility(View.VISIBLE);
                    if (nativeAd.getIcon() == null || nativeAd.getIcon().getDrawable() == null) {
                        adHolder.adView.getIconView().setVisibility(View.GONE);
                    } else {
                        ((ImageView) adHolder.adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
                        adHolder.adView.getIconView().setVisibility(View.VISIBLE);
                    }
                } catch (Exception ignored) {
                }

                // Registration comes last, after every asset view has been set on the
                // NativeAdView.
                adHolder.adView.registerNativeAd(nativeAd, adHolder.mediaView);


            }
        } else if (holder instanceof ViewHolder) {
            ViewHolder viewHolder = (ViewHolder) holder;
            MediaStoreData mediaStoreData = (MediaStoreData) mediaList.get(realPosition);

            // Glide loads the uri string when it is present and falls back to the file path
            // otherwise.
            String path = mediaStoreData.uri;
            if (path == null)
                path = mediaStoreData.path;

            // Check views follow selectionMode. The long-press handler notifies the whole list so
            // every row shows them.
            if (selectionMode)
                viewHolder.checkView.setVisibility(View.VISIBLE);
            else
                viewHolder.checkView.setVisibility(View.GONE);

            if (selectedItems.contains(mediaStoreData)) {
                setSelectedOverlay(viewHolder.background, true);
                viewHolder.checkView.setChecked(true);
            } else {
                viewHolder.checkView.setChecked(false);
                setSelectedOverlay(viewHolder.background, false);
            }

            // Tapping the check view always toggles selection, even outside selection mode.
            viewHolder.checkView.setOnClickListener(v -> toggleSelection(viewHolder, mediaStoreData, realPosition));

            viewHolder.container.setOnClickListener(v -> {
                if (selectionMode) {
                    toggleSelection(viewHolder, mediaStoreData, realPosition);
                } else {
                    if (fragmentListener != null) {
                        fragmentListener.onPhotoClick(mediaList, realPosition);
                    }
                }
            });

            // Enters selection mode, selects this item and rebinds all rows. Returning false
            // reports the long press as not consumed.
            viewHolder.container.setOnLongClickListener(v -> {
                if (fragmentListener != null) {
                    fragmentListener.setBottomViewVisible(true);
                    fragmentListener.enterSelectionMode();
                }
                selectionMode = true;
                toggleSelection(viewHolder, mediaStoreData, realPosition);
                notifyDataSetChanged();
                return false;
            });

            Glide.with(activity).load(path).into(viewHolder.imageView);
        }else if (holder instanceof HomeAdHolder){
            if (homeAdData != null) {
                com.ixrovel.themelibrary.crosspromotion.UtilsKt.bindHomeAd(activity,  homeAdData, (HomeAdHolder) holder,false);
            }
        }
    }

    /**
     * Type 0 inflates the native ad layout and type 10 the cross-promotion layout. Type 1 and any
     * unknown type inflate the photo item.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View adView = LayoutInflater.from(parent.getContext())
                    .inflate(com.ixrovel.themelibrary.R.layout.vd_native_big, parent, false);
            return new AdHolder(adView);
        } else if (viewType == 1) {
            View photoView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.new_photo_screen_item, parent, false);
            return new ViewHolder(photoView);
        } else if (viewType == 10) {
            View homeAdView = LayoutInflater.from(parent.getContext())
                    .inflate(com.ixrovel.themelibrary.R.layout.native_home_ad_layout, parent, false);
            return new HomeAdHolder(homeAdView);
        } else {
            View photoView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.new_photo_screen_item, parent, false);
            return new ViewHolder(photoView);
        }
    }



    /**
     * The argument is cast to ArrayList, so any other List type throws ClassCastException.
     * selectedItems and selectedPositions are left unchanged.
     */
    public void updateAndNoitfy( List data) {

        this.mediaList = (ArrayList) data;
        notifyDataSetChanged();

    }

}
