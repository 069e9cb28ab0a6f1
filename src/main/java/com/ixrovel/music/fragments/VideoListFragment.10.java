package com.ixrovel.music.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.SearchView;
import androidx.core.app.ActivityCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.velvodor.fenster.model.VideoFileInfo;
import com.ixrovel.customview.WrapContentLinearLayoutManager;
import com.ixrovel.music.FileRenameListener;
import com.ixrovel.music.LockVideoListener;
import com.ixrovel.music.UtilsKt;
import com.ixrovel.music.listener.HeaderActionListener;
import com.ixrovel.music.privatefiles.IMovedSingleVideoFilelistener;
import com.ixrovel.music.savestatuses.ICopyFilesListener;
import com.ixrovel.music.utils.FileSizeComparator;
import com.ixrovel.music.utils.FirebaseAnalyticsUtils;
import com.ixrovel.music.utils.VideoSorter;
import com.ixrovel.music.videoplaylist.PlaylistBottomSheetAdapter;
import com.ixrovel.themelibrary.AllowFolderBottomSheet;
import com.ixrovel.themelibrary.AppThemePrefrences;
import com.ixrovel.themelibrary.BannerAdListener;
import com.ixrovel.themelibrary.BridgeBaseFragment;
import com.ixrovel.themelibrary.CoroutineThread;
import com.ixrovel.themelibrary.IMovedFilelistener;
import com.ixrovel.themelibrary.LongPressListener;
import com.ixrovel.themelibrary.StatusSelectionHost;
import com.ixrovel.themelibrary.ThemeUtils;
import com.ixrovel.themelibrary.WatchedVideoUtils;
import com.ixrovel.themelibrary.customization.FolderViewConfig;

import es.dmoral.toasty.Toasty;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Lists the videos of one bucket, or all videos, and also serves the private and statuses screens,
 * chosen by comingFrom. It handles sorting, search, grid or list layout, multi-select in an action
 * mode, and locking videos into the private folder.
 */
public class VideoListFragment extends BridgeBaseFragment implements IMovedFilelistener, PlaylistBottomSheetAdapter.PlaylistClickListener, LongPressListener, ActionMode.Callback, EasyPermissions.PermissionCallbacks, SearchView.OnQueryTextListener, SwipeRefreshLayout.OnRefreshListener, ICopyFilesListener, VideoRecyclerViewAdapter.ZrpListener, LockVideoListener, IMovedSingleVideoFilelistener,
        FileRenameListener,HeaderActionListener, VideoSorter.VideoSorterCallback {
    private VideoRecyclerViewAdapter adapter;
    public MenuItem renameMenuItem;
    public MenuItem closeSearchMenuItem;
    private VideolistViewModel viewModel;
    public MenuItem editMenuItem;
    private MenuItem deleteMenuItem2;
    private String bucketId;
    private StatusSelectionHost statusSelectionHost;
    private List videoList;
    private ActionMode actionMode;
    private FolderViewConfig folderViewConfig;
    private boolean hasPendingUpdate;
    private ViewStub adStub;
    private View contentView;
    private ViewStub downloaderViewStub;
    private boolean isLoading;
    private RecyclerView recyclerView;
    private ImageView imageView;
    private int columnCount = 1;
    private String searchQuery = "";
    private boolean allVideos;
    boolean actionModeActive = false;
    private boolean isPrivate = false;
    private String comingFrom = "";
    private String comingFromEvent = "";
    private ViewStub emptyStub;
    private BottomSheetDialog bottomSheetDialog2 = null;

    private String lockPrefix = "Lock ";
    private String lockMessage = "Videos will be moved in private folder. Only you can watch them.";

    private int sortOrder = 0;
    public String pendingAction = "";
    boolean isAdLoaded = false;
    boolean isAdShown = false;

    @Override
    public boolean onOptionsItemSelected(@NonNull final MenuItem item) {
        // Every sort branch sorts this list off the main thread and then hands it to the adapter.
        // When it is null, the sort items do nothing but still consume the click.
        ArrayList copy = copyVideoList();
        final int id = item.getItemId();

        if (id == com.ixrovel.music.videoplayer.R.id.resetPin) {
            final String pin = AppThemePrefrences.readString(getActivity(), "PIN_VALUE");
            notifyPrivateVideoActivity(pin);
            return true;

        } else if (id == com.ixrovel.music.videoplayer.R.id.updatepin) {
            openUpdatePinDialog();
            if (isPrivate)
                com.ixrovel.themelibrary.FirebaseAnalyticsUtils.sendEvent(getContext(), "PrivateVideos_ThreeDots_Modify_Pin", "PrivateVideos_ThreeDots_Modify_Pin", "PrivateVideos_ThreeDots_Modify_Pin");
            return true;

        } else if (id == com.ixrovel.music.videoplayer.R.id.action_lock) {
            new CoroutineThread() {
                String hiderUri;
                boolean isNewUser;

                @Override
                public void doInBackground() {
                    isNewUser = ThemeUtils.isNewUserOnAndroid11(VideoListFragment.this.getActivity());
                    hiderUri = AppThemePrefrences.readStringOrDefault(VideoListFragment.this.getActivity(), "HIDER_URI", null);
                    com.ixrovel.themelibrary.FirebaseAnalyticsUtils.sendEvent(VideoListFragment.this.getContext(), "BTN_PrivateVideos", "Coming_From", VideoListFragment.getComingFromEvent(VideoListFragment.this));
                }

                @Override
                public void onPostExecute() {
                    // A new user on Android 11 with no saved HIDER_URI must pick the hidden folder
                    // first. The lock is dropped here rather than queued, so the user has to start
                    // it again after choosing a folder.
                    if (isNewUser && hiderUri==null){
                        AllowFolderBottomSheet.Companion.show(VideoListFragment.this.getActivity(), true,false, null);
                        return;
                    }
                    VideoListFragment.lockSelectedVideos(VideoListFragment.this);
                }
            }.executeForActivityLifeCycle(getActivity());
            return true;

        } else if (id == com.ixrovel.music.videoplayer.R.id.action_search) {
            // The search source is taken fresh each time search opens. The rename and edit items
            // are hidden only when both rename and close-search items exist.
            viewModel.setSearchSourceList(copyVideoList());
            if (renameMenuItem != null && closeSearchMenuItem != null) {
                renameMenuItem.setVisible(false);
                if (editMenuItem != null) {
                    editMenuItem.setVisible(false);
                }
                closeSearchMenuItem.setVisible(true);
            }
            return true;

        } else if (id == com.ixrovel.music.videoplayer.R.id.voice_search) {
            startVoiceSearch();
            com.ixrovel.themelibrary.FirebaseAnalyticsUtils.sendEvent(getContext(), "Voice_Search", "Voice_Search", "Voice_Search");
            return true;

        } else if (id == com.ixrovel.music.videoplayer.R.id.bydate) {
            if (copy != null) {
                // Runs on a plain thread, so anything sortByDate does to views or the menu item
                // has to be posted to the main thread.
                new Thread(() -> sortByDate(copy, item)).start();
            }
            return true;

        } else if (id == com.ixrovel.music.videoplayer.R.id.rev_bydate) {
            if (copy != null) {
                new Thread(() -> sortByDateReverse(copy, item)).start();
            }
            return true;

        } else if (id == com.ixrovel.music.videoplayer.R.id.byname) {
            if (copy != null) {
                new Thread(() -> sortByName(copy, item)).start();
            }
            return true;

        } else if (id == com.ixrovel.music.videoplayer.R.id.rev_byname) {
            if (copy != null) {
                new Thread(() -> sortByNameReverse(copy, item)).start();
            }
            return true;

        } else if (id == com.ixrovel.music.videoplayer.R.id.byfileSize) {
            // sortOrder 4 is shown as largest first. Sort errors are swallowed, and the list is
            // still shown in whatever order it reached.
            if (copy != null) {
                new CoroutineThread() {
                    @Override
                    public void doInBackground() {
                        try {
                            Collections.sort(copy, new FileSizeComparator());
                        } catch (Throwable ignored) {
                        }
                    }

                    @Override
                    public void onPostExecute() {
                        adapter.updateList(copy, true);
                        item.setChecked(true);
                        sortOrder = 4;
                        Toasty.success(getContext(), getActivity().getString(com.ixrovel.themelibrary.R.string.sorted_by_largest_file)).show();
                    }
                }.executeForActivityLifeCycle(getActivity());
            }
            return true;

        } else if (id == com.ixrovel.music.videoplayer.R.id.rev_byfileSize) {
            // Sorted the same way as byfileSize and then reversed, which gives sortOrder 5,
            // smallest first.
            if (copy != null) {
                new CoroutineThread() {
                    @Override
                    public void doInBackground() {
                        try {
                            Collections.sort(copy, new FileSizeComparator());
                            Collections.reverse(copy);
                        } catch (Throwable ignored) {
                        }
                    }

                    @Override
                    public void onPostExecute() {
                        adapter.updateList(copy, true);
                        item.setChecked(true);
                        sortOrder = 5;
                        Toasty.success(getContext(), getActivity().getString(com.ixrovel.themelibrary.R.string.sorted_by_smallest_file)).show();
                    }
                }.executeForActivityLifeCycle(getActivity());
            }
            return true;

        } else if(id==com.ixrovel.music.videoplayer.R.id.selectall){
            if (copy != null) {
                startSelectionModeIfItems();
            }
            return true;
        }
        else if (id == com.ixrovel.music.videoplayer.R.id.refresh) {
            showDialog();
            // Same load as onRefresh except that the fifth argument is false and a progress dialog
            // is shown first.
            isLoading = true;
            viewModel.loadVideos(bucketId, searchQuery, allVideos, comingFrom, false,false,0L, getActivity(),false,false);
            if (isPrivate)
                com.ixrovel.themelibrary.FirebaseAnalyticsUtils.sendEvent(getContext(), "PrivateVideos_ThreeDots_Refresh", "PrivateVideos_ThreeDots_Refresh", "PrivateVideos_ThreeDots_Refresh");
            return true;

        } else if (id == com.ixrovel.music.videoplayer.R.id.edit_video) {
            showCustomizeSheet();
            com.ixrovel.themelibrary.FirebaseAnalyticsUtils.sendEvent(getContext(),comingFromEvent + "_View","Which_View", "Customize_View");
            return true;

        } else if (id == com.ixrovel.music.videoplayer.R.id.grid) {
            // While a native ad should show, the grid item opens the customize sheet instead of
            // switching columns.
            if (shouldShowNativeAd()){
                showCustomizeSheet();
                com.ixrovel.themelibrary.FirebaseAnalyticsUtils.sendEvent(getContext(),comingFromEvent + "_View","Which_View", "Customize_View");
                return true;
            }
            // columnCount only ever toggles between 1 and 2. The adapter's layout type must match
            // the layout manager. Setting the adapter again rebinds every row with the new type.
            if (columnCount==2){
                if (adapter != null) {
                    columnCount = 1;
                    adapter.setLayoutType(1);
                    recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getActivity(), 1, false));
                    item.setChecked(true);
                    recyclerView.setAdapter(adapter);
                    showSnackbar(getContext().getResources().getString(com.ixrovel.themelibrary.R.string.default_view));
                    try {
                        // A null activity throws here and is ignored, which only skips the menu
                        // refresh.
                        getActivity().invalidateOptionsMenu();
                    } catch (Exception ignored) {
                    }
                }
                com.ixrovel.themelibrary.FirebaseAnalyticsUtils.sendEvent(getContext(),comingFromEvent + "_View","Which_View", "List_View");
            } else {
                if (adapter != null) {
                    columnCount = 2;
                    adapter.setLayoutType(2);
                    recyclerView.setLayoutManager(createLayoutManager());
                    item.setChecked(true);
                    recyclerView.setAdapter(adapter);
                    showSnackbar(getContext().getResources().getString(com.ixrovel.themelibrary.R.string.default_list_view));
                    try {
                        getActivity().invalidateOptionsMenu();
                    } catch (Exception ignored) {
                    }
                }
                com.ixrovel.themelibrary.FirebaseAnalyticsUtils.sendEvent(getContext(),comingFromEvent + "_View","Which_View", "Grid_View");
            }
            return true;
        }else
            return super.onOptionsItemSelected(item);
    }
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        showDialog();
        observeVideoList();
    }
    @Override
    public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {

        if (!TextUtils.isEmpty(comingFrom)) {
            if (comingFrom.equalsIgnoreCase("COMING_FROM_STATUSES")) {
                // Lock is hidden on the statuses screen for new Android 11 users.
                MenuItem menuItem = menu.findItem(com.ixrovel.music.videoplayer.R.id.action_lock);
                if (menuItem != null && ThemeUtils.isNewUserOnAndroid11(getActivity())){
                    menuItem.setVisible(false);
                }
            }
        }

        // In the private screen, delete is visible only while at least one video is selected.
        if (!TextUtils.isEmpty(comingFrom)) {
            if (comingFrom.equalsIgnoreCase("COMING_FROM_PRIVATE")) {
                int selected_video_count = UtilsKt.filterSelectedFiles(viewModel.getVideoList()).size();
                if (deleteMenuItem2 != null)
                    deleteMenuItem2.setVisible(selected_video_count > 0);
            }
        }

        return false;
    }
    @Override
    public boolean onQueryTextChange(String s) {
        onSearchQueryChanged(s);
        return false;
    }
    @Override
    public void onRefresh() {
        isLoading = true;
        viewModel.loadVideos(bucketId, searchQuery, allVideos, comingFrom, true,false, 0L,getActivity(),false,false);
    }

    private boolean rationaleShown;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        Log.d("permission_tag","onRequestPermissionsResult: videolist "+requestCode);

        // Standard rationale logic. If a rationale should show, the user has denied once but not
        // permanently. If one was shown before and is no longer wanted, the last denial was
        // permanent, so "do_not_ask" is saved.
        if (requestCode == 120) {
            if (ThemeUtils.isActivityAlive(getActivity())) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), ThemeUtils.getVideoPermission())) {
                    rationaleShown = true;
                    AppThemePrefrences.setPermissionDeniedOnce(getContext());
                } else if (rationaleShown) {
                    AppThemePrefrences.saveBoolean(getContext(), "do_not_ask", true);
                }
                refreshAdsState();
            }
        }
    }
    @Override
    public void onStop() {
        super.onStop();
        // A pending multi-video lock keeps the action mode and its selection through onStop, so
        // the lock can go on when the fragment returns. Every other stop ends the selection.
        if (actionMode != null && !pendingAction.equals("LOCK_MULTIPLE"))
            actionMode.finish();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewModel = new ViewModelProvider(this).get(VideolistViewModel.class);
        // Replaces the English defaults with localized strings before updateLockStrings uses them.
        lockPrefix = getContext().getResources().getString(com.ixrovel.themelibrary.R.string.lock);
        lockMessage = getContext().getResources().getString(com.ixrovel.themelibrary.R.string.msg_private);
        updateLockStrings();
        try {
            ImageView zrpImage = view.findViewById(com.ixrovel.music.videoplayer.R.id.zrp_image);
            if (zrpImage != null) {
                if (isPrivate) {
                    zrpImage.setImageResource(com.ixrovel.themelibrary.R.drawable.hider_video_zrp);
                    if (getContext() != null) {
                        // 200 dp in pixels. At a density of 2.0 this is 400 px, used for both
                        // width and height of the private-screen empty image.
                        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                                200,
                                getContext().getResources().getDisplayMetrics());

                        ViewGroup.LayoutParams params = zrpImage.getLayoutParams();
                        if (params != null) {
                            params.width = size;
                            params.height = size;
                            zrpImage.setLayoutParams(params);
                        }
                    }

                    zrpImage.setAdjustViewBounds(true);
                    zrpImage.setScaleType(ImageView.ScaleType.FIT_CENTER);

                } else {
                    zrpImage.setImageResource(com.ixrovel.themelibrary.R.drawable.empty_song_zrp);
                }
            }
        } catch (Exception ignored) {
        }
        View v = view.findViewById(com.ixrovel.music.videoplayer.R.id.list);
        setupViews();
        emptyStub = view.findViewById(com.ixrovel.music.videoplayer.R.id.viewStubMain);
        downloaderViewStub = view.findViewById(com.ixrovel.music.videoplayer.R.id.viewStub_downloader);
        adStub = view.findViewById(com.ixrovel.music.videoplayer.R.id.viewStubWA);
        contentView = view.findViewById(com.ixrovel.music.videoplayer.R.id.ll_search_video_zrp);
        if (v instanceof RecyclerView)
            setupRecyclerView(v);
        initActionViews();
        setupSearchBar();
        // Restored from preferences so the denied-once state outlives fragment recreation. Without
        // it, a permanent denial after recreation would never set "do_not_ask".
        rationaleShown = AppThemePrefrences.isPermissionDeniedOnce(getActivity());
        FirebaseAnalyticsUtils.logScreenView(getActivity(), "VIDEO_LIST_SCREEN");
        loadVideoListSettings();
        applyThemeIcons();
        // Enabled last, after the view model, adapter and views the menu handlers use have been
        // set up.
        setHasOptionsMenu(true);
    }

    public void updateSelection(boolean selectAll) {
        // Without an adapter no selection state changes. Both branches end with a full rebind.
        if (adapter == null) return;
        ensureVideoListLoaded();
        if (selectAll){
           selectAllItems();
        }else {
           clearSelection();
           updateSelectionUi();
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showZRP() {
        // The empty state follows the adapter's list, not the view model's.
        if (adapter.dataList != null && adapter.dataList.size() > 0) {
            hideEmptyState();
            if (bannerAdListener != null){
                bannerAdListener.onEmptyStateChanged(false);
            }
        } else {
            showEmptyState();
            // The banner host is told the list is empty only while an ad is not both loaded and
            // shown. It is always told when the list is not empty.
            if (bannerAdListener != null && (!isAdLoaded || !isAdShown)) {
                bannerAdListener.onEmptyStateChanged(true);
            }
        }
    }

    @Override
    public void onLongPressStateChanged(boolean isLongPressStart, int itemPosition, int currentLongPressCount) {
    }

    public void selectAllItems() {
        // Does nothing when the current list is null or empty. Otherwise it marks every item in
        // the current list, which may be a search or range result rather than the full set.
        if (viewModel.getCurrentList() == null || viewModel.getCurrentList().size()<=0) {
            return;
        }

        int count = viewModel.getCurrentList().size();
        for (int i = 0; i < count; i++) {
            ((VideoFileInfo) viewModel.getCurrentList().get(i)).isSelected = true;
        }
        updateSelectionUi();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSingleVideoMoved(boolean isSuccess) {
    }

    private BannerAdListener bannerAdListener;

    // Clears the "new" tag of videos that were already watched
    public void updateNewTags(){
        // Does nothing unless an earlier pass left hasPendingUpdate set. Tags are cleared only
        // after the first-open time has been recorded, meaning it is above 0.
        if (hasPendingUpdate) {
            new CoroutineThread() {
                boolean hasNewTag = false;
                @Override
                public void doInBackground() {
                    Context context = getContext();
                    HashMap pair = null;
                    if (context != null) {
                        long firstOpenTime = AppThemePrefrences.getFirstOpenTime();
                        if (adapter.dataList != null){
                            pair = WatchedVideoUtils.Companion.getWatchedVideos(context);
                            for (VideoFileInfo data : (List<VideoFileInfo>) adapter.dataList) {
                                if (firstOpenTime > 0 && !TextUtils.isEmpty(data.newTag)) {
                                    // The watched map is keyed by the path's String.hashCode
                                    // widened to long, so lookups must build the key the same way.
                                    Object isWatched = pair.get((long) data.file_path.hashCode());
                                    if (isWatched!=null && (Boolean) isWatched){
                                        data.newTag = "";
                                    }else {
                                        // Any tagged video that is still unwatched keeps
                                        // hasPendingUpdate true, so the next call checks again.
                                        // With no context, the flag is cleared.
                                        hasNewTag=true;
                                    }
                                }
                            }
                        }

                    }
                    VideoListFragment.setHasPendingUpdate(VideoListFragment.this, hasNewTag);
                    // The current folder is marked watched only when no refresh is pending. This
                    // entry goes into the map read above.
                    if (!VideoListFragment.isRefreshPending(VideoListFragment.this)){
                        if (pair!=null){
                            pair.put((long) VideoListFragment.getCurrentFolderPath(VideoListFragment.this).hashCode(), Boolean.TRUE);
                        }
                        VideoListFragment.setFolderMarkedWatched(VideoListFragment.this, true);
                    }

                }

                @Override
                public void onPostExecute() {
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }.executeForActivityLifeCycle(getActivity());
        }
    }
    private long lastClickTime;
    private long createdAfter;

    public void setRange(long lastClickTime,long createdAfter) {
        this.lastClickTime = lastClickTime;
        this.createdAfter = createdAfter;
        // The snapshot is taken only on the first call that finds a loaded view-model list. Later
        // calls reuse it.
        if (videoList==null && viewModel!=null && viewModel.getVideoList()!=null){
            videoList=new ArrayList<>(viewModel.getVideoList());
        }
        filterVideoList();
    }
    public interface OnListFragmentInteractionListener {
        void onRemoveItemFromVideoList();
        void onListFragmentInteraction(List<VideoFileInfo> photoItems, int current);
        default void refreshBAckActivity(){

        };
    }
    private VideoFileInfo lockVideoInfo;
    private int gridColumns;
    @Override
    public void onVideoLocked(VideoFileInfo info,int gridColumns) {
        // Set before the async check. onStop spares the action mode only for "LOCK_MULTIPLE", so a
        // single lock does not keep a selection alive.
        pendingAction = "LOCK";
        lockVideoInfo = info;
        this.gridColumns = gridColumns;
        new CoroutineThread() {
            String hiderUri;
            Boolean hasPermission;
            @Override
            public void doInBackground() {
                hiderUri = AppThemePrefrences.readStringOrDefault(VideoListFragment.this.getActivity(), "HIDER_URI", null);
                hasPermission = ThemeUtils.isNewUserOnAndroid11(VideoListFragment.this.getActivity());
            }

            @Override
            public void onPostExecute() {
                // hasPermission holds the result of isNewUserOnAndroid11, not a permission check.
                // This is the same folder gate as the multi-lock path, so the single video is not
                // locked until HIDER_URI exists.
                if (hasPermission && hiderUri==null){
                    AllowFolderBottomSheet.Companion.show(VideoListFragment.this.getActivity(), true,false, null);
                    return;
                }
                if (info!=null)
                    VideoListFragment.playVideoAt(VideoListFragment.this, VideoListFragment.this.getActivity(), info, gridColumns);
            }
        }.executeForActivityLifeCycle(getActivity());
    }

    /**
     * Does nothing unless the status selection host is available and allows selection.
     */
    public void clearSelection2(){
        initStatusSelectionHost();
        if (!canShowStatusSelection()){
            return;
        }
        selectVideoAt(-1);
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Left null when the activity does not implement BannerAdListener, and every use checks
        // for null.
        if (activity instanceof BannerAdListener)
            bannerAdListener = (BannerAdListener) activity;
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Do nothing for denied
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        return false;
    }
}
