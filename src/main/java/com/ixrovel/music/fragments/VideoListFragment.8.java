package com.ixrovel.music.fragments;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.SearchView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.velvodor.fenster.model.VideoFileInfo;
import com.velvodor.fenster.pipad.PipAd;
import com.ixrovel.music.FileRenameListener;
import com.ixrovel.music.LockVideoListener;
import com.ixrovel.music.UtilsKt;
import com.ixrovel.music.hamburger.RecentAddActivity;
import com.ixrovel.music.listener.HeaderActionListener;
import com.ixrovel.music.privatefiles.IMovedSingleVideoFilelistener;
import com.ixrovel.music.savestatuses.ICopyFilesListener;
import com.ixrovel.music.trash.MoveVideoInTrash;
import com.ixrovel.music.utils.CustomComparator;
import com.ixrovel.music.utils.FileSizeComparator;
import com.ixrovel.music.utils.VideoSorter;
import com.ixrovel.music.videoplayer.PrivateVideoActivity;
import com.ixrovel.music.videoplayer.VideoActivity;
import com.ixrovel.music.videoplaylist.PlaylistBottomSheetAdapter;
import com.ixrovel.music.videoplaylist.PlaylistDbModel;
import com.ixrovel.photosgallery.utils.Utils;
import com.ixrovel.themelibrary.BannerAdListener;
import com.ixrovel.themelibrary.BridgeBaseFragment;
import com.ixrovel.themelibrary.CoroutineThread;
import com.ixrovel.themelibrary.FirebaseAnalyticsUtils;
import com.ixrovel.themelibrary.IMovedFilelistener;
import com.ixrovel.themelibrary.LongPressListener;
import com.ixrovel.themelibrary.MyLogsKt;
import com.ixrovel.themelibrary.ThemeAppContextImpl;
import com.ixrovel.themelibrary.ThemeUtils;
import com.ixrovel.themelibrary.customization.FolderViewConfig;
import com.ixrovel.themelibrary.dbstorage.StorageUtils;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Video list screen: loads videos through the ViewModel, filters by search text, sorts, and
 * handles trash, rename, move, lock and playlist actions on the selected rows.
 */
public class VideoListFragment extends BridgeBaseFragment implements IMovedFilelistener, PlaylistBottomSheetAdapter.PlaylistClickListener, LongPressListener, ActionMode.Callback, EasyPermissions.PermissionCallbacks, SearchView.OnQueryTextListener, SwipeRefreshLayout.OnRefreshListener, ICopyFilesListener, VideoRecyclerViewAdapter.ZrpListener, LockVideoListener, IMovedSingleVideoFilelistener, FileRenameListener, HeaderActionListener, VideoSorter.VideoSorterCallback {
    // ViewModel for video list data
    private com.ixrovel.music.fragments.VideolistViewModel viewModel;
    private boolean allVideos;
    // Video adapter
    private VideoRecyclerViewAdapter adapter;
    private RecyclerView recyclerView;

    private String searchQuery = "";
    // Current search text
    private String searchQuery2;

    // Action mode
    private ActionMode actionMode;
    boolean actionModeActive = false;

    // Fragment mode flags
    private boolean isPrivate;
    private String comingFrom = "";
    private String comingFromEvent = "";

    // Views: empty states, no search result, footer
    private View emptyVideosView, emptyFolderView, contentView, footerView;

    // Interaction listener
    private OnListFragmentInteractionListener interactionListener;

    // Bottom sheet for playlist actions
    List playlistItems;
    BottomSheetDialog bottomSheetDialog = null;

    private String lockPrefix = "Lock ";
    private VideoFileInfo pendingVideo;
    private int pendingTrashPosition;

    // Action waiting for the file access result
    public String pendingAction = "";
    private BannerAdListener bannerAdListener;

    private LinearLayout bottomInfoLayout;
    private CardView thumbnailCard;
    private ImageView headerImage;
    private String thumbnailPath;
    private NativeAdView nativeAdView;
    private View headerView;
    private View rootView;
    private FolderViewConfig folderViewConfig;
    VideoRecyclerViewAdapter.OnVideoItemClickListener videoItemClickListener;
    private ViewStub viewStub;
    private ViewStub secondViewStub;
    private int currentIndex;
    private boolean isLoaded;
    private int viewTypeIcon = com.ixrovel.themelibrary.R.drawable.ic_view_list_white_24dp;
    boolean isAdLoaded = false;
    boolean isAdShown = false;
    boolean isRefreshPending = false;
    private boolean isInitialized = false;

    public interface OnListFragmentInteractionListener {
        void onListFragmentInteraction(List<VideoFileInfo> allVideosList, int position);

        void onRemoveItemFromVideoList();

        default void refreshBAckActivity() {
        }
    }

    @Override
    public void moveVideoToTrash(VideoFileInfo selectedVideo, int position, boolean hasPermission) {
        Log.d("trashVideo0", "file name for trash:${} " + selectedVideo.file_name);

        try {
            if (ThemeUtils.isScopedStorage()) {
                if (!hasPermission) {
                    // Under scoped storage without permission, the video and its row are stored so
                    // the access result can resume the trash; pendingAction tells the result
                    // handler which action to resume.
                    pendingAction = "TRASH";
                    pendingVideo = selectedVideo;
                    pendingTrashPosition = position;
                    Utils.requestFileAccess(getActivity(), selectedVideo.file_path);
                } else {
                    ArrayList<VideoFileInfo> videoFileInfoList = new ArrayList<>();
                    videoFileInfoList.add(selectedVideo);
                    MoveVideoInTrash trash = new MoveVideoInTrash(getActivity(), this, videoFileInfoList);
                    trash.prepare();
                    trash.execute();

                    // The position may be stale after earlier removals, so it is checked against
                    // the current size before removing. The range change makes the rows below
                    // rebind with their shifted positions.
                    if (adapter != null && adapter.videoList != null && adapter.videoList.size() > 0 && position < adapter.videoList.size()) {
                        adapter.videoList.remove(position);
                        adapter.notifyItemRemoved(position);
                        adapter.notifyItemRangeChanged(position, adapter.videoList.size());
                    }
                    // The empty or non-empty state is decided after the removal, and the banner
                    // listener is told the same, so the last deleted video switches the screen to
                    // its empty view.
                    if (adapter != null && adapter.videoList != null && adapter.videoList.size() > 0) {
                        hideEmptyState();
                        if (bannerAdListener != null) {
                            bannerAdListener.onListEmpty(false);
                        }
                    } else {
                        showEmptyState();
                        if (bannerAdListener != null) {
                            bannerAdListener.onListEmpty(true);
                        }
                    }
                    if (interactionListener != null) {
                        interactionListener.onRemoveItemFromVideoList();
                    }
                }
            } else {
                // Without scoped storage no access request is made, and the trash runs without
                // prepare().
                ArrayList<VideoFileInfo> videoFileInfoList = new ArrayList<>();
                videoFileInfoList.add(selectedVideo);
                MoveVideoInTrash trash = new MoveVideoInTrash(getActivity(), this, videoFileInfoList);
                trash.execute();

                if (adapter != null && adapter.videoList != null && adapter.videoList.size() > 0 && position < adapter.videoList.size()) {
                    adapter.videoList.remove(position);
                    adapter.notifyItemRemoved(position);
                    adapter.notifyItemRangeChanged(position, adapter.videoList.size());
                }
                if (adapter != null && adapter.videoList != null && adapter.videoList.size() > 0) {
                    hideEmptyState();
                    if (bannerAdListener != null) {
                        bannerAdListener.onListEmpty(false);
                    }
                } else {
                    showEmptyState();
                    if (bannerAdListener != null) {
                        bannerAdListener.onListEmpty(true);
                    }
                }
                if (interactionListener != null) {
                    interactionListener.onRemoveItemFromVideoList();
                }
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * Returns a new list so that sorting or adapter edits never reorder the ViewModel's filtered
     * list. Returns null when there is no filtered list yet.
     */
    public ArrayList copyVideoList() {
        return viewModel.getFilteredList() != null ? new ArrayList<>(viewModel.getFilteredList()) : null;
    }

    public void showEmptyState() {
        // The empty views are used only when there is no search text. While a search is active, an
        // empty result shows contentView instead.
        if (TextUtils.isEmpty(searchQuery2)) {
            contentView.setVisibility(View.GONE);
            checkAndShowLockOption();
            recyclerView.setVisibility(View.GONE);
            // Priority is ad shown, then ad loaded, then the plain empty view. The private-videos
            // message is set only on the plain empty view.
            if (isAdShown) {
                emptyFolderView.setVisibility(View.VISIBLE);
            } else if (isAdLoaded) {
                footerView.setVisibility(View.VISIBLE);
            } else {
                emptyVideosView.setVisibility(View.VISIBLE);
                if (isPrivate) {
                    setZRPMessage();
                }
            }
            // isInitialized stays true once set, so this fragment instance shows the PipAd at most
            // once, and the refresh runs in its callback.
            if ((isAdLoaded || isAdShown) && !isInitialized) {
                isInitialized = true;
                PipAd.showAd(getActivity(), this::resetLoadingAndRefresh);
            }

        } else {
            if (emptyVideosView != null) {
                emptyVideosView.setVisibility(View.GONE);
            }
            recyclerView.setVisibility(View.GONE);
            contentView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onSelectionChanged(int selectedCount, int totalCount) {
        updateSelectionUi();
    }

    public void onSearchQueryChanged(String query) {
        try {
            this.searchQuery2 = query;
            // Filtering starts at two characters. Null, empty or one-character text shows the full
            // list, and a failure while filtering falls back to the full list.
            if (query != null && query.length() > 1) {
                try {
                    viewModel.setFilteredList(filterVideosByName(viewModel.getVideoList(), query));
                } catch (Exception e) {
                    viewModel.setFilteredList(viewModel.getVideoList());
                }
            } else {
                viewModel.setFilteredList(viewModel.getVideoList());
            }

            if (adapter != null) {
                adapter.searchQuery = searchQuery2;
                // The adapter gets a copy of the filtered list, not the ViewModel's own list.
                adapter.updateList(copyVideoList(), true);
            }

            if (viewModel.getFilteredList() != null && !viewModel.getFilteredList().isEmpty()) {
                recyclerView.setVisibility(View.VISIBLE);
                contentView.setVisibility(View.GONE);
            } else {
                showEmptyState();
            }
            if (isPrivate) {
                FirebaseAnalyticsUtils.sendEvent(getContext(), "PrivateVideos_Searchbar", "PrivateVideos_Searchbar", "PrivateVideos_Searchbar");
            } else if (allVideos) {
                FirebaseAnalyticsUtils.sendEvent(getContext(), "Sidemenu_AllVideos_Searchbar", "Sidemenu_AllVideos_Searchbar", "Sidemenu_AllVideos_Searchbar");
            }

        } catch (Throwable ignore) {

        }
    }

    public void lockSelected() {
        lockSelectedVideos();
    }

    public void refreshIfActive() {
        if (ThemeUtils.isActivityRunning(getActivity())) {
            onRefresh();
        }
    }

    /**
     * Types 0 and 1 use CustomComparator's order and its reverse; types 2 and 3 use
     * FileSizeComparator's order and its reverse. Any other type returns with the list unchanged.
     * Only the adapter's copy is reordered.
     */
    public void sortVideos(int type) {
        ArrayList<VideoFileInfo> items = copyVideoList();

        if (items == null || adapter == null) return;

        try {
            switch (type) {
                case 0:
                    Collections.sort(items, new CustomComparator());
                    break;
                case 1:
                    Collections.sort(items, new CustomComparator());
                    Collections.reverse(items);
                    break;
                case 2:
                    Collections.sort(items, new FileSizeComparator());
                    break;
                case 3:
                    Collections.sort(items, new FileSizeComparator());
                    Collections.reverse(items);
                    break;
                default:
                    return;
            }


            adapter.updateList(items, false);

        } catch (Exception e) {
        }
    }

    @Override
    public void onListChanged() {
        try {
            // Action mode is started only when the adapter still has rows.
            if (adapter != null && !adapter.videoList.isEmpty()) {
                startActionModeAndRefresh();
            }
        } catch (Exception e) {
        }
    }

    /**
     * The rename arguments are kept in fields because the background task's onPostExecute reads
     * targetFile and the two positions after this call returns.
     */
    File sourceFile, targetFile;
    int renamePosition, changedPosition;

    @Override
    public void onFileRenamed(File sourceFile, File targetFile, int adapterPosition, int changedPosition) {
        // Renaming through MediaStore is done only under scoped storage. Otherwise this method
        // does nothing.
        if (ThemeUtils.isScopedStorage()) {
            this.sourceFile = sourceFile;
            this.targetFile = targetFile;
            this.renamePosition = adapterPosition;
            this.changedPosition = changedPosition;
            try {
                new CoroutineThread() {
                    boolean renameSucceeded;

                    @Override
                    public void doInBackground() {
                        // The media URI lookup and the MediaStore update run off the main thread.
                        Uri mediaMediaUri = Utils.getMediaUri(getActivity(), sourceFile, true);
                        renameSucceeded = renameMediaFile(getActivity(), mediaMediaUri, targetFile);
                    }

                    @Override
                    public void onPostExecute() {
                        // When the activity is gone, no toast and no list change are made.
                        if (ThemeUtils.isActivityRunning(getActivity())) {
                            if (renameSucceeded) {
                                Toasty.success(getActivity(), getActivity().getString(com.ixrovel.themelibrary.R.string.the_file_name_has_been_renamed)).show();
                                // renamePosition indexes adapter.videoList, while changedPosition
                                // is the row passed to notifyItemChanged. The two are used
                                // separately and may differ.
                                adapter.videoList.get(renamePosition).file_path = VideoListFragment.this.targetFile.getPath();
                                adapter.videoList.get(renamePosition).file_name = VideoListFragment.this.targetFile.getName();
                                adapter.notifyItemChanged(changedPosition);

                                if (getActivity() != null && VideoListFragment.this.targetFile != null) {
                                    StorageUtils.scanMediaFile(getActivity().getApplicationContext(), VideoListFragment.this.targetFile.getPath());
                                }
                            } else {
                                // A failed rename, or an exception while starting the task, falls
                                // back to requesting file access for the source file.
                                Utils.requestFileAccess(getActivity(), sourceFile.getAbsolutePath());
                            }
                        }
                    }
                }.executeForActivityLifeCycle(getActivity());
            } catch (Exception e) {
                Utils.requestFileAccess(getActivity(), sourceFile.getAbsolutePath());
            }
        }
    }

    /**
     * Runs only when the header image exists. Under scoped storage the path is parsed as a URI and
     * set directly. Otherwise Glide loads it, and only while the activity is running.
     */
    public void showThumbnail(String thumbnailPath) {
        if (headerImage != null) {
            this.thumbnailPath = thumbnailPath;
            bottomInfoLayout.setVisibility(View.VISIBLE);
            thumbnailCard.setVisibility(View.VISIBLE);
            if (ThemeUtils.isScopedStorage()) {
                headerImage.setImageURI(Uri.parse(thumbnailPath));
            } else if (ThemeUtils.isActivityRunning(getActivity())) {
                if (com.ixrovel.music.utils.Utils.useDefaultCache) {
                    Glide.with(getActivity())
                            .load(thumbnailPath)
                            .into(headerImage);
                } else {
                    Glide.with(getActivity())
                            .load(thumbnailPath)
                            .diskCacheStrategy(DiskCacheStrategy.b)
                            .into(headerImage);
                }
            }
        }
    }

    @Override
    public void onSortByClicked() {
        try {
            VideoSorter videoSorter = new VideoSorter(getActivity(), this, viewModel.getFilteredList());
            videoSorter.show();
        } catch (Exception e) {
            Log.d("sort_tag", "onSortByClicked: " + e);
        }
    }

    @Override
    public void onPlaylistClick(int position, int id) {
        dismissPlaylistSheet();

        // Position 0 creates a playlist and position 1 adds the selection to favourites. Any other
        // position adds the selection to the playlist at that index in playlistItems.
        if (position == 0) {
            showCreatePlaylistDialog();
        } else if (position == 1) {

            new CoroutineThread() {
                List<VideoFileInfo> fetched;

                @Override
                public void doInBackground() {
                    // Selected videos are collected and written in the background. Nothing is
                    // written when the selection is empty.
                    fetched = UtilsKt.getSelectedVideos(viewModel.getVideoList());
                    if (fetched != null && fetched.size() > 0) {
                        forwardUpdateList(fetched, Boolean.TRUE, ((PlaylistDbModel) playlistItems.get(position)).playlistName, null);
                    }

                }

                @Override
                public void onPostExecute() {
                    if (actionMode != null) {
                        actionMode.finish();
                    }
                    Toasty.success(getActivity(), getActivity().getString(com.ixrovel.themelibrary.R.string.video_added_successfully), Toast.LENGTH_SHORT).show();
                    insertPlaylistEntry("My favourite", null, true);
                    try {
                        // The fetched items are marked favourite in memory, so the rows redraw
                        // without a reload.
                        for (VideoFileInfo videoFileInfo : fetched) {
                            videoFileInfo.isFav = true;
                        }

                        adapter.notifyDataSetChanged();
                        interactionListener.refreshBAckActivity();
                    } catch (Throwable ignore) {
                    }
                    FirebaseAnalyticsUtils.logEvent(ThemeAppContextImpl.companion.getAppContext(), "favourite_added");
                }
            }.executeForActivityLifeCycle(getActivity());

        } else {
            new CoroutineThread() {
                @Override
                public void doInBackground() {
                    List<VideoFileInfo> test = UtilsKt.getSelectedVideos(viewModel.getVideoList());
                    if (test != null && !test.isEmpty()) {
                        forwardUpdateList(test, Boolean.FALSE, ((PlaylistDbModel) playlistItems.get(position)).playlistName, null);
                    }
                }

                @Override
                public void onPostExecute() {
                    if (actionMode != null) {
                        actionMode.finish();
                    }
                    Toasty.success(getActivity(), getActivity().getString(com.ixrovel.themelibrary.R.string.video_added_successfully)).show();
                }
            }.executeForActivityLifeCycle(getActivity());


        }
    }

    @Override
    public void onSavedForWatchLater(int position, int id, int pos, boolean longPress) {
        if (actionMode != null) {
            actionMode.finish();
        }
        if (interactionListener != null) {
            interactionListener.onRemoveItemFromVideoList();
        }
        Toasty.success(getContext(), getString(com.ixrovel.themelibrary.R.string.videos_saved_for_watch_later)).show();
    }

    @Override
    public void onVideosMoved(ArrayList<Integer> selectedVideos, boolean isMoved) {
        try {
            if (isMoved) {
                final View coordinatorLayout = rootView.findViewById(com.ixrovel.music.videoplayer.R.id.parentView);
                com.isseiaoki.simplecropview.util.Utils.r(getActivity(), coordinatorLayout, getString(com.ixrovel.themelibrary.R.string.videos_moved_into_trash), true, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivityForResult(new Intent("com.ixrovel.music.trash.TrashActivity"), 92455);
                    }
                });

            }
            // intValue() selects remove(int index) rather than remove(Object). Each removal shifts
            // later items down by one. The indices must therefore be in an order where earlier
            // removals don't move later targets, such as descending.
            if (selectedVideos != null && !selectedVideos.isEmpty()) {
                for (int i = 0; i < selectedVideos.size(); i++)
                    viewModel.getVideoList().remove(selectedVideos.get(i).intValue());

                // The same two-character search rule as onSearchQueryChanged is reapplied, so the
                // visible list keeps the current filter after the removal.
                if (searchQuery2 != null && searchQuery2.length() > 1) {
                    try {
                        viewModel.setFilteredList(filterVideosByName(viewModel.getVideoList(), searchQuery2));
                    } catch (Exception e) {
                        viewModel.setFilteredList(viewModel.getVideoList());
                    }
                } else {
                    viewModel.setFilteredList(viewModel.getVideoList());
                }

                if (viewModel.getFilteredList() != null && !viewModel.getFilteredList().isEmpty()) {
                    hideEmptyState();
                    if (bannerAdListener != null) {
                        bannerAdListener.onListEmpty(false);
                    }
                    adapter.updateList(viewModel.getFilteredList(), false);
                } else {
                    showEmptyState();
                    if (bannerAdListener != null) {
                        bannerAdListener.onListEmpty(true);
                    }
                    adapter.updateList(viewModel.getFilteredList(), false);
                }
                if (getContext() != null) {
                    // The count shown is the number of removed indices.
                    Toast toast = Toasty.success(getContext(), selectedVideos.size() + " " + getContext().getResources().getString(com.ixrovel.themelibrary.R.string.move_video), Toast.LENGTH_SHORT, true);
                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 150);
                    toast.show();
                }

            }
            // The host activity is flagged so it knows a file was moved.
            if (interactionListener != null && interactionListener instanceof VideoActivity) {
                ((VideoActivity) interactionListener).isFileMoved = true;
            }
            if (interactionListener != null && interactionListener instanceof RecentAddActivity) {
                ((RecentAddActivity) interactionListener).isFileMoved = true;
            }
            if (interactionListener != null && interactionListener instanceof PrivateVideoActivity) {
                ((PrivateVideoActivity) interactionListener).isFileMoved = true;
            }

            if (interactionListener != null) {
                interactionListener.onRemoveItemFromVideoList();
            }
            // After a move, a back press is handled here.
            handleBackPress();

        } catch (Exception e) {
            MyLogsKt.logException(new Throwable("On Moved file Error", e));
        }
    }

    public void reloadListNow() {
        reloadVideos();
    }

    public void notifyAdapterIfEnabled() {
        if (adapter != null && adapter.needsRefresh) {
            // A full rebind happens only when the adapter has flagged that it needs a refresh.
            adapter.notifyDataSetChanged();
        }
    }

    public void reloadVideos() {
        try {
            // Any error while observing is ignored, so a failed reload leaves the current list on
            // screen.
            observeVideoList();
        } catch (Throwable ignore) {
        }

    }

    // Renames the media entry through MediaStore, holding it pending while the name changes
    public boolean renameMediaFile(
            Activity activity,
            Uri mediaUri,
            File newFile
    ) {
        try {

            ContentResolver resolver = activity.getContentResolver();
            ContentValues values = new ContentValues();
            // The entry is marked pending before the rename. The name change and the release
            // (IS_PENDING 0) go in one update, so the entry becomes visible again already renamed.
            values.put(MediaStore.MediaColumns.IS_PENDING, 1);
            resolver.update(mediaUri, values, null, null);
            values.clear();
            // Every occurrence of the string returned by getFileExtension is removed. If it
            // returns ".mp4", then "clip.mp4" becomes "clip".
            String newName = newFile.getName().replace(StorageUtils.getFileExtension(newFile.getAbsolutePath()), "");
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, newName);
            values.put(MediaStore.MediaColumns.VOLUME_NAME, newName);
            values.put(MediaStore.MediaColumns.IS_PENDING, 0);
            resolver.update(mediaUri, values, null, null);
            // Returns true once both updates return without throwing. Any exception returns false,
            // and the caller then requests file access.
            return true;
        } catch (Exception e) {
            Log.d("#QW", e.toString());
            e.printStackTrace();
            return false;
        }
    }


    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        // Each id is checked on its own rather than in an else chain. Only the theme library's
        // action_play returns true. Every other path, including the video player's action_play,
        // returns false.
        int id = item.getItemId();
        if (id == com.ixrovel.music.videoplayer.R.id.action_delete) {
            deleteSelectedVideos();
        }
        if (id == com.ixrovel.music.videoplayer.R.id.action_select_all) {
            updateSelectionView();
        }
        if (id == com.ixrovel.themelibrary.R.id.action_play) {
            // Returning true here skips the checks below for this id.
            confirmSelection();
            return true;
        }
        if (id == com.ixrovel.music.videoplayer.R.id.action_lock) {
            lockSelectedVideos();
        }
        if (id == com.ixrovel.music.videoplayer.R.id.action_share) {
            unlockSelectedVideos();
        }
        if (id == com.ixrovel.music.videoplayer.R.id.add_to_playlist) {
            validateAndProceed();
        }
        if (id == com.ixrovel.music.videoplayer.R.id.action_play) {
            confirmSelection();
            if (isPrivate) {
                FirebaseAnalyticsUtils.sendEvent(getContext(), "PrivateVideos_ThreeDots_SelectAll", "Action", "Play");
            }
        }
        return false;
    }

}
