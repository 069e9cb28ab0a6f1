package com.ixrovel.music.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.SearchView;
import androidx.documentfile.provider.DocumentFile;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.velvodor.fenster.model.VideoFileInfo;
import com.zenlalin.adsengine.cp_ads.CrossPromoManager;
import com.ixrovel.customview.WrapContentLinearLayoutManager;
import com.ixrovel.music.FileRenameListener;
import com.ixrovel.music.LockVideoListener;
import com.ixrovel.music.UtilsKt;
import com.ixrovel.music.listener.HeaderActionListener;
import com.ixrovel.music.privatefiles.IMovedSingleVideoFilelistener;
import com.ixrovel.music.savestatuses.ICopyFilesListener;
import com.ixrovel.music.trash.MoveVideoInTrash;
import com.ixrovel.music.utils.VideoSorter;
import com.ixrovel.music.videoplayer.AppPrefrences;
import com.ixrovel.music.videoplaylist.PlaylistBottomSheetAdapter;
import com.ixrovel.photosgallery.ui.CheckView;
import com.ixrovel.photosgallery.ui.SpacesItemDecoration;
import com.ixrovel.photosgallery.utils.Utils;
import com.ixrovel.themelibrary.AppThemePrefrences;
import com.ixrovel.themelibrary.BannerAdListener;
import com.ixrovel.themelibrary.BridgeBaseFragment;
import com.ixrovel.themelibrary.CoroutineThread;
import com.ixrovel.themelibrary.IMovedFilelistener;
import com.ixrovel.themelibrary.LongPressListener;
import com.ixrovel.themelibrary.RemotConfigUtils;
import com.ixrovel.themelibrary.ThemeUtils;
import com.ixrovel.themelibrary.customization.FolderViewConfig;
import com.ixrovel.themelibrary.dbstorage.MediaScanner;
import com.ixrovel.themelibrary.deleteutil.DeleteDialog;
import com.ixrovel.themelibrary.deleteutil.DeleteDialogListener;
import com.ixrovel.themelibrary.model.Data;
import com.ixrovel.themelibrary.model.HowToUseResponse;

import es.dmoral.toasty.Toasty;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Video list screen that handles selection, search, deletion to the trash or permanently, and the
 * zero-result promo.
 */
public class VideoListFragment extends BridgeBaseFragment implements IMovedFilelistener,
        PlaylistBottomSheetAdapter.PlaylistClickListener, LongPressListener, ActionMode.Callback,
        EasyPermissions.PermissionCallbacks, SearchView.OnQueryTextListener, SwipeRefreshLayout.OnRefreshListener,
        ICopyFilesListener, VideoRecyclerViewAdapter.ZrpListener, LockVideoListener, IMovedSingleVideoFilelistener,
        FileRenameListener, HeaderActionListener, VideoSorter.VideoSorterCallback {

    private VideolistViewModel viewModel;
    private View contentView;
    private int gridColumns;
    private BannerAdListener bannerAdListener;
    ArrayList<Data> howToUseItems;
    private View footerView;
    private NativeAdView nativeAdView;
    private ActionMode actionMode;
    private FrameLayout adContainer;
    private View adsNativeView;
    private FolderViewConfig folderViewConfig;
    VideoRecyclerViewAdapter.OnVideoItemClickListener itemClickListener;
    private OnListFragmentInteractionListener interactionListener;
    private VideoRecyclerViewAdapter adapter;
    private boolean newTagDetected;
    private View headerView;
    private boolean searchActive;
    private boolean searchPerformed;
    private String searchQuery;
    private View rootView;
    private boolean searching;
    private RecyclerView recyclerView;
    List videoItems;
    private String currentQuery;
    private ImageView headerImage;
    private View actionBarView;
    private CheckView checkView;
    /**
     * A value of 1 selects the linear list layout in setupRecyclerView.
     */
    private int columnCount = 1;
    private String folderPath = "";
    private BottomSheetDialog bottomSheetDialog = null;
    private String lockTitle = "Lock ";
    private String lockMessage = "Videos will be moved in private folder. Only you can watch them.";
    public String actionType = "";
    /**
     * Stays -1 until a trash collection records a count.
     */
    int deleteCount = -1;
    boolean isAdShown = false;
    private boolean crossPromoShown;

    public interface OnListFragmentInteractionListener {
        void onListFragmentInteraction(List<VideoFileInfo> items, int position);

        void onRemoveItemFromVideoList();

        /**
         * Empty default, so implementers only override it when they need it.
         */
        default void refreshBAckActivity() {
        }
    }

    private void showZRPAd(Activity activity, String from) {
        try {
            // No promo is shown for a dead activity or a user with ads disabled.
            if (!ThemeUtils.isActivityAlive(activity) || ThemeUtils.isAdsDisabledForUser(activity)) {
                return;
            }

            // Without a container there is nowhere to draw the promo, so the flag below stays
            // unset.
            if (adContainer == null) return;

            // Hide other ads
            if (nativeAdView != null) nativeAdView.setVisibility(View.GONE);
            if (adsNativeView != null) adsNativeView.setVisibility(View.GONE);
            adContainer.setVisibility(View.VISIBLE);
            // The flag is set before the promo call, so it stays true even if that call throws.
            crossPromoShown = true;

            // Show CP promo in large layout
            CrossPromoManager.showLargePromo(
                    adContainer,
                    "offline".equals(from) ? "video_zrp_offline" : "video_zrp_failed",
                    from
            );
        } catch (Throwable ignored) {
        }
    }

    private void showAllImageVideoFunctionality() {
        try {
            // An empty list hides the action bar. A non-empty list shows it only while an action
            // mode is active.
            if (viewModel.getVideoList() != null && viewModel.getVideoList().isEmpty()) {
                this.actionBarView.setVisibility(View.GONE);
            } else {
                if (actionMode != null) {
                    this.actionBarView.setVisibility(View.VISIBLE);
                }
                List selectedUris = UtilsKt.filterSelectedFiles(viewModel.getVideoList());

                // The check view is checked only when every visible item is selected.
                if (selectedUris.size() == viewModel.getVideoList().size()) {
                    checkView.setChecked(true);
                } else checkView.setChecked(false);
            }

        } catch (Throwable ignored) {
        }
    }

    static void setSearchQuery(VideoListFragment fragment, String searchQuery) {
        fragment.searchQuery = searchQuery;
    }

    /**
     * Removes the selected items from the adapter and both lists, rescans their paths, then
     * refreshes the empty state and notifies the listener.
     */
    private void removeSelectedVideos() {
        try {
            if (viewModel.getBackupList() != null && !viewModel.getBackupList().isEmpty()) {

                // The selection is taken from the unfiltered backup list, so selected items hidden
                // by the current search are removed too.
                List selectedUris = UtilsKt.filterSelectedFiles(viewModel.getBackupList());

                if (selectedUris == null || selectedUris.isEmpty()) return;

                final int size = selectedUris.size();
                MediaScanner mediaScanner = new MediaScanner(getContext());

                for (int i = 0; i < size; i++) {

                    // An index error on one item is swallowed so the rest of the selection is
                    // still processed.
                    try {
                        VideoFileInfo videoFileInfo = (VideoFileInfo) selectedUris.get(i);

                        if (videoFileInfo == null)
                            continue;

                        String path = videoFileInfo.file_path;

                        adapter.removeItem(videoFileInfo);
                        // Removing from the backup list keeps the unfiltered source in step. The
                        // visible list is then rebuilt from it rather than edited in place.
                        viewModel.getBackupList().remove(videoFileInfo); // remove from original list
                        // A query of one character or none shows the whole backup list. For
                        // example, "a" shows everything, while "ab" filters by name.
                        if (currentQuery == null || currentQuery.length() <= 1) {
                            viewModel.setVideoList(viewModel.getBackupList());
                        } else {
                            try {
                                viewModel.setVideoList(filterVideosByName(viewModel.getBackupList(), currentQuery));
                            } catch (Exception e) {
                                viewModel.setVideoList(viewModel.getBackupList());
                            }
                        }


                    /*
                    Scan the deleted video path from media store
                     */
                        if (!TextUtils.isEmpty(path))
                            mediaScanner.scan(path);


                    } catch (IndexOutOfBoundsException ignore) {
                    }
                }


                handleBackPress();

                // The empty state and the banner listener are updated only after every removal, so
                // they see the final list size.
                if (viewModel.getVideoList() != null && viewModel.getVideoList().size() > 0) {
                    hideEmptyState();
                    if (bannerAdListener != null) {
                        bannerAdListener.onEmptyStateChanged(false);
                    }
                } else {
                    showEmptyState();
                    if (bannerAdListener != null) {
                        bannerAdListener.onEmptyStateChanged(true);
                    }
                }
                adapter.updateList(viewModel.getVideoList(), true);

                if (interactionListener != null) {
                    interactionListener.onRemoveItemFromVideoList();
                }
                // The count is the number of selected items, including any skipped as null or
                // failed in the loop.
                Toasty.success(getContext(), size + " " + getContext().getResources()
                        .getString(com.ixrovel.themelibrary.R.string.video_delete_success), Toast.LENGTH_SHORT).show();


            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Hands the selected items and their positions, highest first, to the trash mover.
     */
    private Unit moveVideosToTrash(List selectedItems, ArrayList positions) {
        MoveVideoInTrash moveVideoInTrash = new MoveVideoInTrash(getActivity(), this, selectedItems);
        moveVideoInTrash.setSelectedPositions(positions);
        moveVideoInTrash.moveToTrash();
        // Returns null as the Unit value so the call can be the result of the lambda passed to
        // runOnMainThreadWithLifecycle.
        return null;
    }

    private void loadHowToUseAsync() {
        // The how-to-use data is loaded only when isAdShown is set. The work runs on the IO
        // dispatcher and is bound to the activity lifecycle.
        if (isAdShown) {
            com.ixrovel.themelibrary.UtilsKt.runOnIoDispatcherWithLifecycle(getActivity(), this::loadHowToUseData);
        }
    }

    static void setRecyclerView(VideoListFragment fragment, RecyclerView recyclerView) {
        fragment.recyclerView = recyclerView;
    }

    /**
     * Deletes the selected document files in the background, then refreshes the list and the empty
     * state on the main thread.
     */
    private void deleteSelectedDocumentFiles() {
        new CoroutineThread() {
            @Override
            public void doInBackground() {
                // Selection is read from the backup list, but removals are made from the visible
                // video list.
                if (VideoListFragment.getViewModel(VideoListFragment.this) != null) {
                    List selectedItems = UtilsKt.filterSelectedFiles(
                            VideoListFragment.getViewModel(VideoListFragment.this).getBackupList());
                    if (selectedItems != null && selectedItems.size() > 0) {
                        int size = selectedItems.size();
                        MediaScanner mediaScanner = new MediaScanner(VideoListFragment.this.getContext());
                        for (int i = 0; i < size; i++) {
                            try {
                                VideoFileInfo videoFileInfo = (VideoFileInfo) selectedItems.get(i);
                                // An item leaves the visible list only when its document delete
                                // returns true. A null entry is skipped.
                                if (videoFileInfo != null && DocumentFile.fromSingleUri(
                                        VideoListFragment.this.getActivity(), videoFileInfo.uri).delete()) {
                                    VideoListFragment.getViewModel(VideoListFragment.this).getVideoList()
                                            .remove(videoFileInfo);
                                    if (!TextUtils.isEmpty(videoFileInfo.file_path)) {
                                        mediaScanner.scan(videoFileInfo.file_path);
                                    }
                                }
                            } catch (IndexOutOfBoundsException ignored) {
                            }
                        }
                    }
                }
            }

            @Override
            public void onPostExecute() {
                // The UI is touched only while the activity is alive. If it is not, deleted files
                // stay deleted but the list is not refreshed.
                if (ThemeUtils.isActivityAlive(VideoListFragment.this.getActivity())) {
                    VideoListFragment.callHandleBackPress(VideoListFragment.this);
                    if (VideoListFragment.getViewModel(VideoListFragment.this).getVideoList() != null
                            && VideoListFragment.getViewModel(VideoListFragment.this).getVideoList().size() > 0) {
                        VideoListFragment.callHideEmptyState(VideoListFragment.this);
                        if (VideoListFragment.getBannerListener(VideoListFragment.this) != null) {
                            VideoListFragment.getBannerListener(VideoListFragment.this).onEmptyStateChanged(false);
                        }
                    } else {
                        VideoListFragment.this.showEmptyState();
                        if (VideoListFragment.getBannerListener(VideoListFragment.this) != null) {
                            VideoListFragment.getBannerListener(VideoListFragment.this).onEmptyStateChanged(true);
                        }
                    }
                    VideoListFragment.getAdapter(VideoListFragment.this)
                            .updateList(VideoListFragment.getViewModel(VideoListFragment.this).getVideoList(), true);
                    if (VideoListFragment.getInteractionListener(VideoListFragment.this) != null) {
                        VideoListFragment.getInteractionListener(VideoListFragment.this).onRemoveItemFromVideoList();
                    }
                    // The count comes from deleteCount, not from how many deletes succeeded here.
                    Toasty.success(VideoListFragment.this.getContext(),
                            VideoListFragment.this.deleteCount + " " + VideoListFragment.this.getContext()
                                    .getResources().getString(com.ixrovel.themelibrary.R.string.video_delete_success),
                            Toast.LENGTH_SHORT).show();
                }
            }
        }.executeForActivityLifeCycle(getActivity());
    }

    /**
     * Collects the selected items and their backup-list positions, then moves them to the trash on
     * the main thread. It logs and does nothing when nothing is selected.
     */
    private Unit collectSelectedForTrash() {
        try {
            List selectedItems = UtilsKt.filterSelectedFiles(viewModel.getBackupList());
            if (selectedItems != null && !selectedItems.isEmpty()) {
                ArrayList positions = new ArrayList<>();
                // The indexes refer to the full backup list, not the search-filtered list, so they
                // identify items even while a filter narrows what is shown. For example, a backup
                // of 6 with items 1 and 4 selected gives [1, 4], and after the sort and reverse
                // below it becomes [4, 1].
                for (int index = 0; index < viewModel.getBackupList().size(); index++) {
                    if (((VideoFileInfo) viewModel.getBackupList().get(index)).isSelected) {
                        positions.add(Integer.valueOf(index));
                    }
                }
                // Records how many rows are going to the trash before the list changes. The
                // delete-success toast later reads this value. It stays -1 until a trash
                // collection has run once.
                deleteCount = positions.size();
                try {
                    // Highest positions first, so removing items does not shift the remaining ones
                    Collections.sort(positions);
                    Collections.reverse(positions);
                } catch (Throwable ignored) {
                }
                com.ixrovel.themelibrary.UtilsKt.runOnMainThreadWithLifecycle(getActivity(),
                        () -> moveVideosToTrash(selectedItems, positions));
            } else {
                Log.d("VideoList", "No selected items to trash");
            }
        } catch (Exception ignored) {
        }
        // Returns null as the Unit value so the method can serve as a Kotlin-style lambda body.
        return null;
    }

    private void setupRecyclerView() {
        View root = this.rootView;
        if (root == null) return;
        View listView = root.findViewById(com.ixrovel.music.videoplayer.R.id.list);


        // Nothing is set up when isAdShown is false, so no adapter is attached in that case.
        if (isAdShown) {
            new CoroutineThread() {
                boolean deleteDialogNotShow;
                boolean resumeStatus;
                boolean allowGridLayout;
                boolean isDarkTheme;
                boolean isNightMode;
                boolean isTablet;
                boolean newAdapterEnabled;
                long adIntervalMillis;
                int adInterval;

                @Override
                public void doInBackground() {

                    allowGridLayout = RemotConfigUtils.isGridLayoutAllowed();
                    // itemClickListener is cast to Context here, so it must be a Context, or the
                    // cast throws.
                    deleteDialogNotShow = AppPrefrences.getBooleanPref(
                            (Context) VideoListFragment.this.itemClickListener, "DELETE_DIALOG_NOT_SHOW");
                    resumeStatus = AppThemePrefrences.getCachedBoolean("RESUME_STATUS", true);
                    adInterval = RemotConfigUtils.getAdInterval();
                    adIntervalMillis = RemotConfigUtils.getAdIntervalMillis();
                    isDarkTheme = ThemeUtils.isDarkTheme(VideoListFragment.this.getActivity());
                    isNightMode = ThemeUtils.isNightMode(VideoListFragment.this.getActivity());
                    isTablet = ThemeUtils.isTablet(VideoListFragment.this.getActivity());

                    HowToUseResponse itemList = RemotConfigUtils.getHowToUseResponse(VideoListFragment.this.getActivity());
                    // The how-to-use items are filled only when the remote list has exactly five
                    // entries, and only the first two are kept.
                    if (itemList != null && itemList.getFbData().size() == 5) {
                        VideoListFragment.this.howToUseItems = new ArrayList<>();
                        VideoListFragment.this.howToUseItems.add((Data) itemList.getFbData().get(0));
                        VideoListFragment.this.howToUseItems.add((Data) itemList.getFbData().get(1));
                    }

                    newAdapterEnabled = RemotConfigUtils.isNewAdapterEnabled();
                }

                @Override
                public void onPostExecute() {

                    // Setup is skipped unless the layout's list view is a RecyclerView and the
                    // activity is still alive.
                    if (listView instanceof RecyclerView && ThemeUtils.isActivityAlive(VideoListFragment.this.getActivity())) {
                        Context context = VideoListFragment.getRootLayout(VideoListFragment.this).getContext();
                        VideoListFragment.setRecyclerView(VideoListFragment.this, (RecyclerView) listView);
                        VideoListFragment.getRecyclerView(VideoListFragment.this)
                                .setOnCreateContextMenuListener(VideoListFragment.this);
                        VideoListFragment.getRecyclerView(VideoListFragment.this).setHasFixedSize(true);
                        // Keeps up to 8 off-screen item views ready to reuse without rebinding.
                        VideoListFragment.getRecyclerView(VideoListFragment.this).setItemViewCacheSize(8);
                        VideoListFragment.getRecyclerView(VideoListFragment.this).setDrawingCacheEnabled(true);
                        VideoListFragment.getRecyclerView(VideoListFragment.this)
                                .setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

                        // A column count below 2 gives a vertical list with 2dp spacing. Anything
                        // higher gives a grid.
                        if (VideoListFragment.getColumnCount(VideoListFragment.this) < 2) {
                            final int paddingWrap = VideoListFragment.this.getResources()
                                    .getDimensionPixelSize(com.ixrovel.photosgallery.R.dimen.photo_grid_spacing_2dp);
                            VideoListFragment.getRecyclerView(VideoListFragment.this)
                                    .addItemDecoration(new SpacesItemDecoration(paddingWrap));
                            VideoListFragment.getRecyclerView(VideoListFragment.this)
                                    .setLayoutManager(new WrapContentLinearLayoutManager(context, RecyclerView.VERTICAL, false));
                        } else {
                            int gridSpacing = VideoListFragment.this.getResources()
                                    .getDimensionPixelSize(com.ixrovel.music.videoplayer.R.dimen.spacing);
                            VideoListFragment.getRecyclerView(VideoListFragment.this)
                                    .addItemDecoration(new SpacesItemDecoration(gridSpacing));
                            // Portrait uses the default grid manager, and landscape uses a fixed 4
                            // columns.
                            if (VideoListFragment.this.getActivity().getResources().getConfiguration().orientation
                                    == Configuration.ORIENTATION_PORTRAIT) {
                                VideoListFragment.getRecyclerView(VideoListFragment.this)
                                        .setLayoutManager(VideoListFragment.getDefaultGridLayoutManager(VideoListFragment.this));
                            } else {
                                VideoListFragment.getRecyclerView(VideoListFragment.this)
                                        .setLayoutManager(VideoListFragment.callCreateGridLayoutManager(VideoListFragment.this, 4));

                            }
                        }


                        VideoListFragment.setVideoAdapter(VideoListFragment.this, new VideoRecyclerViewAdapter(
                                VideoListFragment.this,
                                VideoListFragment.this, VideoListFragment.this, VideoListFragment.this,
                                VideoListFragment.getInteractionListener(VideoListFragment.this),
                                VideoListFragment.getColumnCount(VideoListFragment.this),
                                VideoListFragment.isPrivateFragment(VideoListFragment.this),
                                VideoListFragment.getComingFrom(VideoListFragment.this), VideoListFragment.this,
                                VideoListFragment.getComingFromEvent(VideoListFragment.this),
                                VideoListFragment.getRecyclerView(VideoListFragment.this),
                                new VideoRecyclerViewAdapter.NewTagDetectorListener() {
                            @Override
                            public void onNewTagDetected() {
                                VideoListFragment.setNewTagDetected(VideoListFragment.this, true);
                            }
                        }, VideoListFragment.this.itemClickListener, false, VideoListFragment.this,
                                allowGridLayout, adInterval, adIntervalMillis, isDarkTheme, isNightMode, isTablet,
                                VideoListFragment.isAdInProgress(VideoListFragment.this), newAdapterEnabled));

                        // These fields are assigned before setAdapter, so the first binding
                        // already sees them.
                        VideoListFragment.getAdapter(VideoListFragment.this).deleteDialogNotShow = deleteDialogNotShow;
                        VideoListFragment.getAdapter(VideoListFragment.this).resumeStatus = resumeStatus;
                        VideoListFragment.getAdapter(VideoListFragment.this).folderViewConfig =
                                VideoListFragment.getFolderViewConfig(VideoListFragment.this);

                        VideoListFragment.getRecyclerView(VideoListFragment.this)
                                .setAdapter(VideoListFragment.getAdapter(VideoListFragment.this));

                        // Selection state is refreshed once the new adapter is attached.
                        VideoListFragment.refreshVideoSelection(VideoListFragment.this);
                    }

                }
            }.executeForActivityLifeCycle(getActivity());
        }
    }

    static void setSearching(VideoListFragment fragment, boolean searching) {
        fragment.searching = searching;
    }

    /**
     * Chooses among the private-folder dialog, the trash dialog and a direct delete. The
     * preference is read in the background and the choice is made on the main thread.
     */
    private void deleteSelectedItems() {
        Log.d("VideoList", "deleteSelectedItems() called");
        VideolistViewModel model = viewModel;
        if (model != null && model.getBackupList() != null && !viewModel.getBackupList().isEmpty()) {
            List selectedItems = UtilsKt.filterSelectedFiles(viewModel.getBackupList());
            // The selection is captured here. The dialogs below act on this list even if the
            // selection changes while they are open.
            if (selectedItems != null && !selectedItems.isEmpty()) {
                Log.d("VideoList", "Selected items count: " + selectedItems.size());
                new CoroutineThread() {
                    private boolean isTrashEnabled;
                    private boolean isPrivate;

                    @Override
                    public void doInBackground() {
                        // Trash counts as enabled when the preference has never been set.
                        isTrashEnabled = AppThemePrefrences.getBoolean(VideoListFragment.this.getActivity(),
                                "IS_TRASH_ENABLE", true);
                        isPrivate = VideoListFragment.isPrivateFragment(VideoListFragment.this);
                        Log.d("VideoList", "doInBackground(): isTrashEnable=" + isTrashEnabled + ", isPrivate=" + isPrivate);
                    }

                    @Override
                    public void onPostExecute() {
                        Log.d("VideoList", "onPostExecute() started");
                        if (!ThemeUtils.isActivityAlive(VideoListFragment.this.getActivity())) {
                            Log.d("VideoList", "Activity not alive, returning");
                            return;
                        }
                        // On Android R and above, a private folder always gets this dialog, and
                        // the trash setting read in the background is not consulted.
                        if (ThemeUtils.isAndroidROrAbove() && isPrivate) {
                            Log.d("VideoList", "CASE 1: Android R+ and Private folder \u2192 Show DeleteDialog");
                            new DeleteDialog(VideoListFragment.this.getActivity(),
                                    VideoListFragment.this.getActivity()
                                            .getString(com.ixrovel.themelibrary.R.string.delete_trash_videos),
                                    VideoListFragment.this.getActivity()
                                            .getString(com.ixrovel.themelibrary.R.string.delete_dialog_body_video),
                                    new DeleteDialogListener() {
                                        @Override
                                        public void deleteClicked(Boolean isDelete) {
                                            Log.d("VideoList", "Private folder deleteClicked(), isDelete=" + isDelete);
                                            // Every captured item is deleted through its document
                                            // URI, whatever isDelete holds. A failure on one file
                                            // is logged and the loop continues with the next.
                                            for (VideoFileInfo info : (List<VideoFileInfo>) selectedItems) {
                                                try {
                                                    DocumentFile.fromSingleUri(VideoListFragment.this.getActivity(), info.uri)
                                                            .delete();
                                                    Log.d("VideoList", "Deleted: " + info.file_path);
                                                } catch (Exception e) {
                                                    Log.e("VideoList", "Error deleting: " + e.getMessage());
                                                }
                                            }
                                            VideoListFragment.onPrivateFilesDeleted(VideoListFragment.this);
                                            if (VideoListFragment.getActionMode(VideoListFragment.this) != null) {
                                                VideoListFragment.getActionMode(VideoListFragment.this).finish();
                                            }
                                        }
                                    }, true);
                            return;
                        }
                        if (isTrashEnabled) {
                            Log.d("VideoList", "CASE 2: Trash Enabled \u2192 Show DeleteDialog");
                            new DeleteDialog(VideoListFragment.this.getActivity(),
                                    VideoListFragment.this.getActivity()
                                            .getString(com.ixrovel.themelibrary.R.string.delete_trash_videos),
                                    VideoListFragment.this.getActivity()
                                            .getString(com.ixrovel.themelibrary.R.string.delete_dialog_body_video),
                                    new DeleteDialogListener() {
                                        @Override
                                        public void deleteClicked(Boolean isDelete) {
                                            Log.d("VideoList", "DeleteDialog deleteClicked(), isDelete=" + isDelete);
                                            // A false isDelete means the user chose to move the
                                            // files to the trash. True means a permanent delete.
                                            if (!isDelete) {
                                                VideoListFragment.this.actionType = "TRASH_MULTIPLE";
                                                Log.d("VideoList", "User selected Move to Trash");
                                                ArrayList pathList = new ArrayList<>();
                                                for (VideoFileInfo info : (List<VideoFileInfo>) selectedItems) {
                                                    // Items without a file path cannot be passed to the
                                                    // system trash request, so they are skipped rather
                                                    // than added as empty entries.
                                                    if (!TextUtils.isEmpty(info.file_path)) {
                                                        pathList.add(info.file_path);
                                                    }
                                                }
                                                // On Android R and above the system trash request is
                                                // used, except for the statuses folder. There, and
                                                // on older versions, the files are moved directly.
                                                if (ThemeUtils.isAndroidROrAbove()
                                                        && !VideoListFragment.isInStatusesFolder(VideoListFragment.this)) {
                                                    Log.d("VideoList", "Android R+, pathList size=" + pathList.size());
                                                    // The limit counts paths, not selected rows, because
                                                    // entries with an empty file_path were left out
                                                    // above. If 52 items are selected and 3 have no
                                                    // path, the 49 remaining paths are under the limit
                                                    // and go through.
                                                    if (pathList.size() <= 50) {
                                                        Utils.requestMoveToTrash(VideoListFragment.this.getActivity(), pathList);
                                                        return;
                                                    }
                                                    Log.d("VideoList", "More than 50 files selected");
                                                    Toast.makeText(VideoListFragment.this.getActivity(),
                                                            com.ixrovel.themelibrary.R.string.select_maximum_50_files,
                                                            Toast.LENGTH_SHORT).show();
                                                    return;
                                                }
                                                Log.d("VideoList", "Moving files into trash directly");
                                                VideoListFragment.moveSelectedToTrash(VideoListFragment.this);
                                                return;
                                            }
                                            Log.d("VideoList", "User selected Permanent Delete");
                                            // Permanent delete outside the private folder on
                                            // Android R and above takes its own path. Every other
                                            // case deletes directly.
                                            if (ThemeUtils.isAndroidROrAbove()
                                                    && !VideoListFragment.isPrivateFragment(VideoListFragment.this)) {
                                                VideoListFragment.deleteForAndroidR(VideoListFragment.this);
                                                return;
                                            }
                                            VideoListFragment.deletePermanently(VideoListFragment.this);
                                        }
                                    }, isPrivate);
                            return;
                        }
                        Log.d("VideoList", "CASE 3: Trash Disabled");
                        // With the trash disabled, no dialog is shown and the delete path is
                        // chosen the same way as a permanent delete.
                        if (ThemeUtils.isAndroidROrAbove() && !VideoListFragment.isPrivateFragment(VideoListFragment.this)) {
                            VideoListFragment.deleteForAndroidR(VideoListFragment.this);
                            return;
                        }
                        VideoListFragment fragment = VideoListFragment.this;
                        VideoListFragment.deleteWithoutTrash(fragment, fragment.getActivity());
                    }
                }.executeForActivityLifeCycle(getActivity());
                return;
            }
            Log.d("VideoList", "No selected items found");
            return;
        }
        Log.d("VideoList", "No data in backup list");
    }
}
