package com.ixrovel.music.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.SearchView;
import androidx.cardview.widget.CardView;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.velvodor.fenster.model.VideoFileInfo;
import com.ixrovel.music.FileRenameListener;
import com.ixrovel.music.LockVideoListener;
import com.ixrovel.music.UtilsKt;
import com.ixrovel.music.listener.HeaderActionListener;
import com.ixrovel.music.privatefiles.IMovedSingleVideoFilelistener;
import com.ixrovel.music.privatefiles.MoveFileAsyncTaskForR;
import com.ixrovel.music.privatefiles.MoveFileAsyntask;
import com.ixrovel.music.privatefiles.MoveSingleVideoFileAsyncTaskForR;
import com.ixrovel.music.privatefiles.MoveSingleVideoFileAsyntask;
import com.ixrovel.music.savestatuses.ICopyFilesListener;
import com.ixrovel.music.utils.FirebaseAnalyticsUtils;
import com.ixrovel.music.utils.VideoSorter;
import com.ixrovel.music.videoplayer.PrivateVideoActivity;
import com.ixrovel.music.videoplaylist.PlaylistBottomSheetAdapter;
import com.ixrovel.photosgallery.utils.Utils;
import com.ixrovel.themelibrary.BridgeBaseFragment;
import com.ixrovel.themelibrary.CoroutineThread;
import com.ixrovel.themelibrary.IMovedFilelistener;
import com.ixrovel.themelibrary.LongPressListener;
import com.ixrovel.themelibrary.RemotConfigUtils;
import com.ixrovel.themelibrary.StatusSelectionHost;
import com.ixrovel.themelibrary.ThemeUtils;
import com.ixrovel.themelibrary.customization.FolderViewConfig;
import com.ixrovel.themelibrary.dbstorage.StorageUtils;
import com.ixrovel.themelibrary.deleteutil.ShowCommonActionDialogKt;
import com.ixrovel.utils.MusicModuleUtills;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class VideoListFragment extends BridgeBaseFragment
        implements IMovedFilelistener,
        PlaylistBottomSheetAdapter.PlaylistClickListener,
        LongPressListener,
        ActionMode.Callback,
        EasyPermissions.PermissionCallbacks,
        SearchView.OnQueryTextListener,
        SwipeRefreshLayout.OnRefreshListener,
        ICopyFilesListener,
        VideoRecyclerViewAdapter.ZrpListener,
        LockVideoListener,
        IMovedSingleVideoFilelistener,
        FileRenameListener, HeaderActionListener, VideoSorter.VideoSorterCallback {


    private OnListFragmentInteractionListener interactionListener;

    private RecyclerView recyclerView;
    private boolean allVideos;
    private VideoRecyclerViewAdapter adapter;
    private VideolistViewModel viewModel;
    private String bucketId;

    private ActionMode actionMode;
    private FolderViewConfig folderViewConfig;
    List mediaList;
    private ImageView viewModeIcon;
    private int currentPosition = 0;

    private int columnCount = 1;
    private String searchQuery = "";
    private boolean isPrivate = false;
    private String comingFrom = "";

    BottomSheetDialog bottomSheetDialog = null;

    private boolean isLoading = false;

    private int gridIcon = com.ixrovel.themelibrary.R.drawable.grid;

    private StatusSelectionHost statusHost;

    private List videoList;

    private View footerView;

    private boolean adShown = false;
    private ViewStub adStub;

    private boolean isExitPending = false;
    private View contentView;

    public interface OnListFragmentInteractionListener {
        void onListFragmentInteraction(List videoList, int position);

        void onRemoveItemFromVideoList();

        /**
         * The default does nothing, so implementers need not override it.
         */
        default void refreshBAckActivity() {}
    }

    private void notifyPrivateVideoActivity(String message) {
        // Messages reach only a listener that is a PrivateVideoActivity. Any other listener gets
        // nothing.
        if (interactionListener instanceof PrivateVideoActivity) {
            ((PrivateVideoActivity) interactionListener).onVideoListMessage(message);
        }
    }

    // Inflates the ad, empty or ZRP view only once, depending on the ad state.
    private void checkAndShowLockOption() {
        if (adShown) return;
        try {
            if (ThemeUtils.isActivityAlive(getActivity())) {
                // The flag is set before inflating, so an inflate that fails inside the try is not
                // retried on the next call.
                adShown = true;
                if (isAdLoaded) {
                    inflateAndShowView();
                } else if (isAdShown) {
                    inflateEmptyView();
                } else {
                    inflateZrpMessage();
                }
            }
        } catch (Throwable e) {
        }
    }

    private void runWhenActivityReady() {
        // loadDownloaderNativeAd runs on the IO dispatcher and is tied to the activity's
        // lifecycle.
        com.ixrovel.themelibrary.UtilsKt.runOnIoDispatcherWithLifecycle(getActivity(), this::loadDownloaderNativeAd);
    }

    private void inflateAndShowView() {
        // A ViewStub can be inflated only once. A second call throws because the stub has left its
        // parent, and adShown prevents that call.
        footerView = adStub.inflate();
        initNativeAdViews(footerView);
    }

    /**
     * This takes the same arguments as newInstanceWithPrivate plus FROM_NEW_STATUS.
     */
    public static VideoListFragment newInstanceWithStatus(int columnCount, String path, String bucketId, boolean allVideos,
                                                          boolean isPrivate, String comingFrom, String videoDismiss,
                                                          boolean resentStatus, boolean savedStatus,
                                                          VideoRecyclerViewAdapter.OnVideoItemClickListener videoItemClickListener, boolean fromNewStatus) {
        VideoListFragment videoListFragment = new VideoListFragment();
        // The click listener is held only in this field, not in the arguments, so a fragment the
        // system recreates from its arguments has none.
        videoListFragment.itemClickListener = videoItemClickListener;
        Bundle bundle = new Bundle();
        bundle.putInt("column-count", columnCount);
        bundle.putBoolean("ALL_VIDEOS", allVideos);
        bundle.putString("BUCKET_ID", bucketId);
        bundle.putString("PATH", path);
        bundle.putBoolean("COMMING_FROM_PRIVATE", isPrivate);
        bundle.putString("COMING_FROM", comingFrom);
        bundle.putString("COMING_FROM_EVENT", videoDismiss);
        bundle.putBoolean("SHOW_WHATS_ZRP", resentStatus);
        bundle.putBoolean("SHOW_DOWNLOADER_ZRP", savedStatus);
        bundle.putBoolean("FROM_NEW_STATUS", fromNewStatus);
        videoListFragment.setArguments(bundle);
        return videoListFragment;
    }

    /**
     * This builds a fragment without private or status flags. The comingFrom value is stored under
     * the BUCKET_ID key.
     */
    public static VideoListFragment newInstance(int columnCount, String path, String folderName, String comingFrom,
                                                boolean allVideos, String comingFromEvent,
                                                VideoRecyclerViewAdapter.OnVideoItemClickListener videoItemClickListener) {
        VideoListFragment videoListFragment = new VideoListFragment();
        videoListFragment.itemClickListener = videoItemClickListener;
        Bundle bundle = new Bundle();
        bundle.putInt("column-count", columnCount);
        bundle.putBoolean("ALL_VIDEOS", allVideos);
        bundle.putString("FOLDERNAME", folderName);
        bundle.putString("BUCKET_ID", comingFrom);
        bundle.putString("COMING_FROM_EVENT", comingFromEvent);
        bundle.putString("PATH", path);

        videoListFragment.setArguments(bundle);
        return videoListFragment;
    }

    public static VideoListFragment newInstanceWithPrivate(
            int columnCount,
            String path,
            String bucketId,
            boolean allVideos,
            boolean isPrivate,
            String comingFrom,
            String videoDismiss,
            boolean resentStatus,
            boolean savedStatus,
            VideoRecyclerViewAdapter.OnVideoItemClickListener videoItemClickListener
    ) {

        VideoListFragment videoListFragment = new VideoListFragment();
        videoListFragment.itemClickListener = videoItemClickListener;

        Bundle bundle = new Bundle();
        bundle.putInt("column-count", columnCount);
        bundle.putBoolean("ALL_VIDEOS", allVideos);
        bundle.putString("BUCKET_ID", bucketId);
        bundle.putString("PATH", path);
        bundle.putBoolean("COMMING_FROM_PRIVATE", isPrivate);
        bundle.putString("COMING_FROM", comingFrom);
        bundle.putString("COMING_FROM_EVENT", videoDismiss);
        bundle.putBoolean("SHOW_WHATS_ZRP", resentStatus);
        bundle.putBoolean("SHOW_DOWNLOADER_ZRP", savedStatus);

        videoListFragment.setArguments(bundle);
        return videoListFragment;
    }


    VideoRecyclerViewAdapter.OnVideoItemClickListener itemClickListener;

    private CardView adCard;
    private NativeAdView nativeAdView;
    private void handleBackPress() {
        // An open action mode is finished first and consumes the back press. Selection exit runs
        // only when no action mode is open.
        if (actionMode != null) {
            actionMode.finish();
            return;
        }

        if (isExitPending) {
            exitSelectionMode();
        }
    }
    boolean isAdLoaded = false;
    boolean isAdShown = false;
    boolean fromNewStatus = false;

    private BottomSheetDialog bottomSheetDialog2 = null;

    private String lockPrefix = "Lock ";
    private String lockMessage = "Videos will be moved in private folder." + " Only you can watch them.";

    private void resetActionMode() {
        actionMode = null;
        if (adapter != null) {
            adapter.setActionModeEnabled(false);
            adapter.setSelectAllEnabled(false);
            clearSelection();
            // Clearing the pool makes rows get fresh holders instead of reusing ones bound while
            // selection was on.
            recyclerView.getRecycledViewPool().clear();
        }
    }

    private void moveSingleVideoToPrivate(VideoFileInfo videoFileInfo, int position) {
        new CoroutineThread() {

            boolean isPinSet;

            boolean isNewDeviceAndroid11;

            String privateFolderPath;

            @Override
            public void doInBackground() {
                isPinSet = ThemeUtils.isPinSet(VideoListFragment.this.getActivity());
                isNewDeviceAndroid11 = ThemeUtils.isNewUserOnAndroid11(VideoListFragment.this.getActivity());
                if (isNewDeviceAndroid11) {
                    File privateVideoStorageDirR = StorageUtils.getPrivateVideoStorageDirR();
                    if (privateVideoStorageDirR != null) {
                        privateFolderPath = privateVideoStorageDirR.getPath();
                    }
                    // A new Android 11 user gets the R storage directory. If that is null,
                    // privateFolderPath stays null and is passed on as it is.
                    return;
                }
                privateFolderPath = StorageUtils.getPrivateVideoStorageDir(VideoListFragment.this.getActivity()).getPath();
            }

            @Override
            public void onPostExecute() {
                // Without a PIN the private space screen is opened first; the move runs directly if that fails.
                if (!isPinSet) {
                    try {
                        ArrayList list = new ArrayList<>();
                        list.add(videoFileInfo);
                        ArrayList<Integer> positionList = new ArrayList<>(1);
                        positionList.add(Integer.valueOf(position));
                        Intent intent = new Intent(VideoListFragment.this.getActivity(), PrivateVideoActivity.class);
                        intent.putIntegerArrayListExtra("SPARSE_POS_LIST", positionList);
                        intent.putExtra("DATA_LIST", list);
                        intent.putExtra("HIDE_TYPE", "Video");
                        intent.putExtra("Path", privateFolderPath);
                        intent.putExtra("Title", VideoListFragment.this.getString(com.ixrovel.themelibrary.R.string.private_space));
                        // The activity starts the private space screen here, so the result for
                        // request 2001 reaches the activity's onActivityResult, not this
                        // fragment's. The bulk path starts it from the fragment instead.
                        VideoListFragment.this.getActivity().startActivityForResult(intent, 2001);
                        return;
                    } catch (Exception e) {
                        if (isNewDeviceAndroid11) {
                            new MoveSingleVideoFileAsyncTaskForR(VideoListFragment.this.getActivity(), VideoListFragment.this, videoFileInfo, isPrivateFragment(VideoListFragment.this)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        } else {
                            new MoveSingleVideoFileAsyntask(VideoListFragment.this.getActivity(), VideoListFragment.this, videoFileInfo, isPrivateFragment(VideoListFragment.this)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                        if (getAdapter(VideoListFragment.this).videoItems != null) {
                            getAdapter(VideoListFragment.this).videoItems.remove(position);
                            getAdapter(VideoListFragment.this).notifyItemRemoved(position);
                            getAdapter(VideoListFragment.this).notifyItemRangeChanged(position, getAdapter(VideoListFragment.this).videoItems.size());
                        }
                        if (getInteractionListener(VideoListFragment.this) != null) {
                            getInteractionListener(VideoListFragment.this).onRemoveItemFromVideoList();
                        }
                        return;
                    }
                }
                if (isNewDeviceAndroid11) {
                    new MoveSingleVideoFileAsyncTaskForR(VideoListFragment.this.getActivity(), VideoListFragment.this, videoFileInfo, isPrivateFragment(VideoListFragment.this)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    new MoveSingleVideoFileAsyntask(VideoListFragment.this.getActivity(), VideoListFragment.this, videoFileInfo, isPrivateFragment(VideoListFragment.this)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
                // The bounds check stops remove(position) from throwing when the list has shrunk
                // since the position was taken.
                if (getAdapter(VideoListFragment.this) != null
                        && getAdapter(VideoListFragment.this).videoItems != null
                        && getAdapter(VideoListFragment.this).videoItems.size() > 0
                        && position < getAdapter(VideoListFragment.this).videoItems.size()) {
                    // The removed entry is kept so it can also be dropped from the full list by
                    // equality, because positions differ between the filtered and full lists.
                    VideoFileInfo removedInfo = (VideoFileInfo) getAdapter(VideoListFragment.this).videoItems.remove(position);
                    getAdapter(VideoListFragment.this).notifyItemRemoved(position);
                    getAdapter(VideoListFragment.this).notifyItemRangeChanged(position, getAdapter(VideoListFragment.this).videoItems.size());
                    // While a filtered list is shown, the item is also removed from the full list.
                    if (!TextUtils.isEmpty(getSourceTag(VideoListFragment.this))
                            && getAdapter(VideoListFragment.this).videoItems != getViewModel(VideoListFragment.this).getVideoList()
                            && getViewModel(VideoListFragment.this).getVideoList() != null) {
                        getViewModel(VideoListFragment.this).getVideoList().remove(removedInfo);
                    }
                }
                // This runs after any removal. A non-empty list hides the empty state, an empty
                // list shows it, and the banner listener is told either way.
                if (getAdapter(VideoListFragment.this) != null
                        && getAdapter(VideoListFragment.this).videoItems != null
                        && getAdapter(VideoListFragment.this).videoItems.size() > 0) {
                    dismissEmptyState(VideoListFragment.this);
                    if (getBannerListener(VideoListFragment.this) != null) {
                        getBannerListener(VideoListFragment.this).updateEmptyState(false);
                    }
                } else {
                    VideoListFragment.this.showEmptyState();
                    if (getBannerListener(VideoListFragment.this) != null) {
                        getBannerListener(VideoListFragment.this).updateEmptyState(true);
                    }
                }
                // The listener is notified whether or not an item was removed.
                if (getInteractionListener(VideoListFragment.this) != null) {
                    getInteractionListener(VideoListFragment.this).onRemoveItemFromVideoList();
                }
            }
        }.executeForActivityLifeCycle(getActivity());
    }

    private void shareSelectedVideoPaths() {
        ArrayList<String> pathList = new ArrayList<>();
        if (viewModel != null && viewModel.getVideoList() != null && !viewModel.getVideoList().isEmpty()) {
            // Only selected entries are shared, and null entries are skipped.
            List selectedVideos = UtilsKt.filterSelectedFiles(viewModel.getVideoList());
            int size = selectedVideos.size();
            for (int i = 0; i < size; i++) {
                VideoFileInfo info = (VideoFileInfo) selectedVideos.get(i);
                if (info != null) {
                    pathList.add(info.file_path);
                }
            }
            Utils.shareMultipleFiles(getActivity(), pathList, "video/*");
        }
    }

    private void moveVideosToPrivate() {
        // Nothing starts when the list is not loaded yet or is empty.
        if (viewModel == null || viewModel.getVideoList() == null || viewModel.getVideoList().size() <= 0) return;

        new CoroutineThread() {

            List selectedVideosList;

            ArrayList selectedPositionIndex;

            boolean isPinSet;

            boolean isNewDeviceAndroid11;

            @Override
            public void doInBackground() {
                // Only indices are read here. If none are selected, onPostExecute returns before
                // the other fields are used, and those fields stay unset.
                selectedPositionIndex = UtilsKt.getSelectedFileIndices(getViewModel(VideoListFragment.this).getVideoList());

                if (selectedPositionIndex.isEmpty()) {
                    return;
                }

                // This is the full list, not just the selected items. The move tasks and the
                // private screen pick entries out by the indices in selectedPositionIndex.
                selectedVideosList = getViewModel(VideoListFragment.this).getVideoList();
                isPinSet = ThemeUtils.isPinSet(VideoListFragment.this.getContext());

                isNewDeviceAndroid11 = ThemeUtils.isNewUserOnAndroid11(VideoListFragment.this.getActivity());

                // The folder path is resolved once and stored on the fragment, so later moves
                // reuse it.
                if (getFolderPath(VideoListFragment.this) == null) {
                    if (isNewDeviceAndroid11) {
                        setFolderPath(VideoListFragment.this, StorageUtils.getPrivateVideoStorageDirR().getPath());
                    } else {
                        setFolderPath(VideoListFragment.this, StorageUtils.getPrivateVideoStorageDir(VideoListFragment.this.getActivity()).getPath());
                    }
                }
            }

            @Override
            public void onPostExecute() {
                if (selectedPositionIndex.isEmpty()) {
                    return;
                }
                // When a PIN is already set, the move starts at once and the private space screen
                // is not opened.
                if (isPinSet) {
                    if (isNewDeviceAndroid11) {
                        new MoveFileAsyncTaskForR(VideoListFragment.this.getActivity(), VideoListFragment.this, selectedVideosList, selectedPositionIndex, isPrivateFragment(VideoListFragment.this), false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        return;
                    }
                    Log.d("file_tag", "onPostExecute: ");
                    new MoveFileAsyntask(VideoListFragment.this.getActivity(), VideoListFragment.this, selectedVideosList, selectedPositionIndex, isPrivateFragment(VideoListFragment.this), false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    return;
                }

                // Only the screen route checks for a live activity. The direct move above starts
                // without this check.
                if (ThemeUtils.isActivityAlive(VideoListFragment.this.getActivity())) {
                    Intent intent = new Intent(VideoListFragment.this.getActivity(), PrivateVideoActivity.class);
                    intent.putIntegerArrayListExtra("SPARSE_POS_LIST", selectedPositionIndex);
                    intent.putExtra("DATA_LIST", (Serializable) selectedVideosList);
                    intent.putExtra("HIDE_TYPE", "Video");
                    intent.putExtra("Path", getFolderPath(VideoListFragment.this));
                    intent.putExtra("Title", VideoListFragment.this.getString(com.ixrovel.themelibrary.R.string.private_space));
                    // This is started from the fragment, so request 2001 returns to this
                    // fragment's onActivityResult.
                    VideoListFragment.this.startActivityForResult(intent, 2001);
                    FirebaseAnalyticsUtils.logClickEvent(VideoListFragment.this.getContext(), "PRIVATE_VIDEO_LOCK", "PRIVATE_VIDEO_LOCK_TAP");

                }

            }
        }.executeForActivityLifeCycle(getActivity());
    }

    private void observeVideoList() {
        Observer observer = (Observer<List>) this::onVideoListLoaded;
        // Observing with the view's lifecycle owner removes the observer when the view is
        // destroyed, so a recreated view does not pile up observers.
        viewModel.loadVideos(bucketId, searchQuery, allVideos, comingFrom, true, false, 0L, getActivity(), false, false)
                .observe(getViewLifecycleOwner(), observer);
    }

    private boolean shouldShowNativeAd() {
        // This is true only while no ad has loaded or been shown, the screen was not opened from a
        // new status, and remote config enables customization.
        return !isAdLoaded && !isAdShown && !fromNewStatus && RemotConfigUtils.isVideoCustomizationEnabled();
    }

    private long getVideoFileSize(VideoFileInfo info) {
        try {
            Long size;
            if (info.getFileInfo() != null) {
                size = info.getFileInfo().getSize();
            } else {
                size = null;
            }
            // The stored size is used first. File.length() is the fallback and returns 0 for a
            // missing file, and any error also gives 0.
            if (size != null) {
                return size;
            }
            return new File(info.file_path).length();
        } catch (Throwable e) {
            return 0L;
        }
    }

    private ArrayList searchVideos(ArrayList list, String query) {
        // Null is returned only when both the list and the query are missing. A null list with a
        // query gives an empty list.
        if (list == null && MusicModuleUtills.isNullOrEmpty(query)) {
            return null;
        }
        ArrayList result = new ArrayList<>();
        if (list != null) {
            for (VideoFileInfo info : (ArrayList<VideoFileInfo>) list) {
                // The match is a case-insensitive substring test. For example, the query "CAT"
                // matches "My_cat.mp4", and an empty query matches every item.
                if (info.file_name.toLowerCase().contains(query.toLowerCase())) {
                    result.add(info);
                }
            }
        }
        return result;
    }

    private void showLockDialog(Activity activity) {
        // The dialog is skipped when nothing is loaded or nothing is selected.
        if (viewModel.getVideoList() == null || viewModel.getVideoList().isEmpty()) {
            return;
        }

        List<VideoFileInfo> filteredSelectedVideos = UtilsKt.filterSelectedFiles(viewModel.getVideoList());

        if (filteredSelectedVideos == null || filteredSelectedVideos.isEmpty()) {
            return;
        }

        int icon = com.ixrovel.themelibrary.R.drawable.ic_lock_lined;

        // In private mode the dialog offers unlocking. The prefix and message fields are
        // overwritten here and keep those values for later calls.
        if (isPrivate) {
            icon = com.ixrovel.themelibrary.R.drawable.new_unlock_icon;
            lockPrefix = activity.getResources().getString(com.ixrovel.themelibrary.R.string.unlocked);
            lockMessage = activity.getResources().getString(com.ixrovel.themelibrary.R.string.video_move_public);
        }

        // The title is the prefix, the selected count and the videos label. Confirming passes the
        // selected list to shareSelectedFiles, and cancel does nothing.
        ShowCommonActionDialogKt.showCommonActionDialog(
                activity, icon,
                lockPrefix + " " + filteredSelectedVideos.size() + " " + getContext().getResources().getString(com.ixrovel.themelibrary.R.string.videos),
                lockMessage,
                lockPrefix,
                activity.getResources().getString(com.ixrovel.themelibrary.R.string.search_engine_cancel),
                () -> shareSelectedFiles(filteredSelectedVideos),
                () -> null
        );
    }

    private void showDeleteDialog(Activity activity) {
        if (viewModel.getSelectionArray() == null || viewModel.getVideoList().isEmpty()) {
            return;
        }

        List<VideoFileInfo> filteredSelectedVideos = UtilsKt.filterSelectedFiles(viewModel.getVideoList());

        if (filteredSelectedVideos == null || filteredSelectedVideos.isEmpty()) {
            return;
        }

        // The title carries the selected count. Only the positive button deletes, and cancel just
        // closes the dialog.
        new MaterialDialog.Builder(activity).
                title(getContext().getResources().getString(com.ixrovel.themelibrary.R.string.delete) + " " + filteredSelectedVideos.size() + " " + getContext().getResources().getString(com.ixrovel.themelibrary.R.string.files)).theme(Theme.LIGHT).
                content(com.ixrovel.themelibrary.R.string.delete_dialog_warning).positiveText(com.ixrovel.themelibrary.R.string.delete).
                negativeText(com.ixrovel.themelibrary.R.string.cancel).
                onPositive((dialog, which) -> performDeleteAction()).
                onNegative((dialog, which) -> {
                }).show();
    }

    private void slideInView(View view) {
        // Returning when the view is already visible stops the slide from replaying on repeated
        // calls.
        if (view == null || view.getVisibility() == View.VISIBLE) return;

        // The work is posted so the view has been laid out and getHeight() is measured. If the
        // height is still 0, the slide starts 200 px below.
        view.post(() -> {
            float startTranslationY = view.getHeight() > 0 ? view.getHeight() : 200f;
            view.setTranslationY(startTranslationY);
            view.setVisibility(View.VISIBLE);
            view.animate()
                    .translationY(0f)
                    .setDuration(250)
                    .setInterpolator(new DecelerateInterpolator())
                    .start();
        });
    }

}
