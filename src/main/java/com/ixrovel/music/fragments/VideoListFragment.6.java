package com.ixrovel.music.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.velvodor.fenster.model.VideoFileInfo;
import com.ixrovel.customview.WrapContentLinearLayoutManager;
import com.ixrovel.music.FileRenameListener;
import com.ixrovel.music.LockVideoListener;
import com.ixrovel.music.listener.HeaderActionListener;
import com.ixrovel.music.privatefiles.IMovedSingleVideoFilelistener;
import com.ixrovel.music.savestatuses.ICopyFilesListener;
import com.ixrovel.music.utils.CustomComparator;
import com.ixrovel.music.utils.FileNameComparator;
import com.ixrovel.music.utils.VideoSorter;
import com.ixrovel.music.videoplayer.AppPrefrences;
import com.ixrovel.music.videoplaylist.PlaylistBottomSheetAdapter;
import com.ixrovel.music.videoplaylist.PlaylistDbModel;
import com.ixrovel.music.videoplaylist.VideoPlaylistDatabase;
import com.ixrovel.music.videoplaylist.VideoPlayllistDaoInterface;
import com.ixrovel.photosgallery.ui.CheckView;
import com.ixrovel.photosgallery.ui.SpacesItemDecoration;
import com.ixrovel.themelibrary.AppThemePrefrences;
import com.ixrovel.themelibrary.BridgeBaseFragment;
import com.ixrovel.themelibrary.CoroutineThread;
import com.ixrovel.themelibrary.IMovedFilelistener;
import com.ixrovel.themelibrary.LongPressListener;
import com.ixrovel.themelibrary.MemoryAvailabilityManager;
import com.ixrovel.themelibrary.RemotConfigUtils;
import com.ixrovel.themelibrary.StatusFavouritesHost;
import com.ixrovel.themelibrary.ThemeAppContextImpl;
import com.ixrovel.themelibrary.ThemeUtils;
import com.ixrovel.themelibrary.customization.CustomizationPrefs;
import com.ixrovel.themelibrary.customization.FolderViewConfig;
import com.ixrovel.themelibrary.ui.AppProgressDialog;
import com.ixrovel.themelibrary.ui.RoundCornerImageView;

import es.dmoral.toasty.Toasty;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Shows a list or grid of videos, with sorting, multi-select through an action mode, playlist and
 * favourite handling, and an empty state for when there are no videos.
 */
public class VideoListFragment extends BridgeBaseFragment implements  IMovedFilelistener,
        PlaylistBottomSheetAdapter.PlaylistClickListener,  LongPressListener, ActionMode.Callback,
        EasyPermissions.PermissionCallbacks, SearchView.OnQueryTextListener,
        SwipeRefreshLayout.OnRefreshListener,
        ICopyFilesListener,
        VideoRecyclerViewAdapter.ZrpListener, LockVideoListener, IMovedSingleVideoFilelistener, FileRenameListener, HeaderActionListener,
        VideoSorter.VideoSorterCallback {

    private VideolistViewModel viewModel;
    private int loaderId;
    private View emptyFolderView;
    private NativeAdView nativeAdView;
    private RoundCornerImageView adIconView;
    private ActionMode actionMode;
    private FrameLayout adContainer;
    private View emptyStateView;
    private FolderViewConfig folderViewConfig;
    VideoRecyclerViewAdapter.OnVideoItemClickListener itemClickListener;
    private OnListFragmentInteractionListener interactionListener;
    private VideoRecyclerViewAdapter adapter;
    private boolean newTagDetected;
    private View contentView;
    private ViewStub downloaderViewStub;
    private AppProgressDialog progressDialog;
    private String loaderPath;
    private View rootView;
    private RecyclerView recyclerView;
    List playlistItems;
    private ImageView iconImageView;
    private CheckView checkView;
    private View bottomActionView;
    /**
     * The fallback column count when neither the saved preference nor a folder config gives a
     * value.
     */
    private int columnCount = 1;
    private String folderPath = "";
    private boolean isPrivateFragment = false;
    private BottomSheetDialog bottomSheetDialog2 = null;
    private String lockPrefix = "Lock ";
    private String lockMessage = "Videos will be moved in private folder. Only you can watch them.";
    private int listSortOrder = 0;
    boolean isAdLoaded = false;
    boolean fromOnline = false;
    private boolean isInitialized = false;
    private long loadStartTime;
    private long loadEndTime;

    private void loadConfigAndSetupAdapter(Context context) {
        // Preferences and remote config are read in doInBackground; the layout manager and adapter
        // are built in onPostExecute, which touches views.
        new CoroutineThread() {
            boolean isConfigEnabled, isDeleteDialogNotShow, resumeStatus;
            int videoAdFrequency;
            long designType;
            boolean isNightMode, isGradientTheme, isPremium, showCpAd;

            @Override
            public void doInBackground() {
                Context context1 = ThemeAppContextImpl.Companion.getAppContext();
                isConfigEnabled = RemotConfigUtils.isNativeAdsConfigEnabled();
                isDeleteDialogNotShow = AppPrefrences.getBooleanPref(context1, "DELETE_DIALOG_NOT_SHOW");
                resumeStatus = AppThemePrefrences.getCachedBoolean("RESUME_STATUS", true);

                int columnCountFromPref = AppThemePrefrences.readInt(VideoListFragment.this.getContext(), "LIST_COLUMN_COUNT");
                // A stored value of 0 is treated as "not set", and the default of 1 column stays
                // in place.
                if (columnCountFromPref != 0) {
                    VideoListFragment.setColumnCount(VideoListFragment.this, columnCountFromPref);
                }

                // The layout columns are set once from the saved column count, then again below if
                // a folder config replaces it, so the final layout always follows the last column
                // count written.
                VideoListFragment.setLayoutColumns(VideoListFragment.this, VideoListFragment.getSortMode(VideoListFragment.this));
                if (VideoListFragment.callCanLoadVideos(VideoListFragment.this)) {
                    try {
                        VideoListFragment.setFolderViewConfig(VideoListFragment.this,
                                CustomizationPrefs.getFolderViewConfig(VideoListFragment.this.getContext(),
                                        VideoListFragment.getFolderName(VideoListFragment.this)));
                        VideoListFragment.setColumnCount(VideoListFragment.this,
                                VideoListFragment.getViewConfig(VideoListFragment.this).getLayoutStyle().getColumnCount());
                        VideoListFragment.setLayoutColumns(VideoListFragment.this, VideoListFragment.getSortMode(VideoListFragment.this));
                    } catch (Exception ignored) { }
                } else VideoListFragment.setFolderViewConfig(VideoListFragment.this, null);

                videoAdFrequency =  RemotConfigUtils.getVideoScreenAdFrequency();
                designType =  RemotConfigUtils.getNativeAdDesignType();
                isNightMode = ThemeUtils.isNightMode(VideoListFragment.this.getActivity());
                isGradientTheme = ThemeUtils.isGradientTheme(VideoListFragment.this.getActivity());
                isPremium = ThemeUtils.isPremiumTheme(VideoListFragment.this.getActivity());
                showCpAd = RemotConfigUtils.isCpNativeAdEnabled();

                int availableMemory = MemoryAvailabilityManager.INSTANCE.getAvailableMemory();
                // The native ad is shown only when the remote animation flag is on and the
                // reported available memory is at least 3.
                boolean isAbove = availableMemory >= 3;

                VideoListFragment.setNativeAdVisible(VideoListFragment.this, (RemotConfigUtils.isOnFolderAnimationEnabled() && isAbove));
            }

            @Override
            public void onPostExecute() {

                // The background step may finish after the activity is gone; without this check
                // the view and resource calls below would run against a dead activity.
                if (!ThemeUtils.isActivityAlive(VideoListFragment.this.getActivity())) return;
                // Set up the RecyclerView layout manager
                if (VideoListFragment.getSortMode(VideoListFragment.this) < 2) {
                    int spacing_2dp = VideoListFragment.this.getResources().getDimensionPixelSize(com.ixrovel.photosgallery.R.dimen.photo_grid_spacing_2dp);
                    VideoListFragment.getRecyclerView(VideoListFragment.this).addItemDecoration(new SpacesItemDecoration(spacing_2dp));
                    VideoListFragment.getRecyclerView(VideoListFragment.this).setLayoutManager(new WrapContentLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
                } else {
                    int spacing = VideoListFragment.this.getResources().getDimensionPixelSize(com.ixrovel.music.videoplayer.R.dimen.spacing);
                    VideoListFragment.getRecyclerView(VideoListFragment.this).addItemDecoration(new SpacesItemDecoration(spacing));
                    if (VideoListFragment.this.getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        VideoListFragment.getRecyclerView(VideoListFragment.this).setLayoutManager(VideoListFragment.getGridLayoutManager(VideoListFragment.this));
                    } else {
                        // Landscape always uses a 4-column grid, whatever the saved column count
                        // is.
                        VideoListFragment.getRecyclerView(VideoListFragment.this).setLayoutManager(VideoListFragment.createGridLayoutManagerFor(VideoListFragment.this, 4));
                    }
                }

                // Create the adapter
                VideoListFragment.setAdapter3(VideoListFragment.this, new VideoRecyclerViewAdapter(VideoListFragment.this, VideoListFragment.this, VideoListFragment.this, VideoListFragment.this, VideoListFragment.getInteractionListener(VideoListFragment.this), VideoListFragment.getSortMode(VideoListFragment.this), VideoListFragment.isPrivateFragment(VideoListFragment.this), VideoListFragment.getComingFrom(VideoListFragment.this), VideoListFragment.this, VideoListFragment.getComingFromEvent(VideoListFragment.this), VideoListFragment.getRecyclerView(VideoListFragment.this), new VideoRecyclerViewAdapter.NewTagDetectorListener() {
                    @Override
                    public void onNewTagDetected() {
                        VideoListFragment.setNewTagDetected(VideoListFragment.this, true);
                    }
                }, itemClickListener, false, VideoListFragment.this, isConfigEnabled, videoAdFrequency, designType, isNightMode, isGradientTheme, isPremium, VideoListFragment.isNativeAdVisible(VideoListFragment.this), showCpAd));
                // These fields are set before setAdapter so the first bind already sees them.
                VideoListFragment.getAdapter(VideoListFragment.this).deleteDialogNotShow = isDeleteDialogNotShow;
                VideoListFragment.getAdapter(VideoListFragment.this).resumeStatus = resumeStatus;
                VideoListFragment.getAdapter(VideoListFragment.this).folderViewConfig = VideoListFragment.getViewConfig(VideoListFragment.this);
                VideoListFragment.getRecyclerView(VideoListFragment.this).setAdapter(VideoListFragment.getAdapter(VideoListFragment.this));
                // The selection state is refreshed only after the new adapter is attached, so it
                // applies to the adapter just built.
                VideoListFragment.refreshVideoSelection(VideoListFragment.this);

            }

        }.executeForActivityLifeCycle(getActivity());
    }

    static void callRefreshList(VideoListFragment fragment) {
        fragment.refreshList();
    }

    private void sortByNameAscending(ArrayList<VideoFileInfo> videoArrayList, MenuItem item) {
        // If the comparator throws, the error is swallowed and the list is applied in whatever
        // order it was left in.
        try {
            Collections.sort(videoArrayList, new CustomComparator());
        } catch (Throwable throwable) {
        }
        // The sort runs on the calling thread; only the list update is posted to the UI thread,
        // and only while the activity is alive.
        if (ThemeUtils.isActivityAlive(getActivity())) {
            getActivity().runOnUiThread(() -> sortByNewest(videoArrayList, item));
        }
    }

    private void loadAndSetupGrid() {

        new CoroutineThread() {
            boolean isConfigEnabled,isNightMode,isGradientTheme,isPremium,showCpAd;
            int videoAdFrequency;
            long designType ;

            @Override
            public void doInBackground() {
                isConfigEnabled = RemotConfigUtils.isNativeAdsConfigEnabled();
                videoAdFrequency =  RemotConfigUtils.getVideoScreenAdFrequency();
                designType =  RemotConfigUtils.getNativeAdDesignType();
                isNightMode = ThemeUtils.isNightMode(VideoListFragment.this.getActivity());
                isGradientTheme = ThemeUtils.isGradientTheme(VideoListFragment.this.getActivity());
                isPremium = ThemeUtils.isPremiumTheme(VideoListFragment.this.getActivity());
                showCpAd = RemotConfigUtils.isCpNativeAdEnabled();
                int availableMemory = MemoryAvailabilityManager.INSTANCE.getAvailableMemory();
                boolean isAbove = availableMemory >= 3;
                VideoListFragment.setNativeAdVisible(VideoListFragment.this, (RemotConfigUtils.isOnFolderAnimationEnabled() && isAbove));

            }

            @Override
            public void onPostExecute() {

                VideoListFragment.setAdapter3(VideoListFragment.this, new VideoRecyclerViewAdapter(VideoListFragment.this, VideoListFragment.this, VideoListFragment.this, VideoListFragment.this, VideoListFragment.getInteractionListener(VideoListFragment.this), VideoListFragment.getSortMode(VideoListFragment.this), VideoListFragment.isPrivateFragment(VideoListFragment.this), VideoListFragment.getComingFrom(VideoListFragment.this), VideoListFragment.this, VideoListFragment.getComingFromEvent(VideoListFragment.this), VideoListFragment.getRecyclerView(VideoListFragment.this), new VideoRecyclerViewAdapter.NewTagDetectorListener() {
                    @Override
                    public void onNewTagDetected() {
                        VideoListFragment.setNewTagDetected(VideoListFragment.this, true);
                    }
                }, itemClickListener, true, VideoListFragment.this, isConfigEnabled, videoAdFrequency, designType, isNightMode, isGradientTheme, isPremium, VideoListFragment.isNativeAdVisible(VideoListFragment.this), showCpAd));
                // The status grid always has 3 columns, whatever the saved column count is.
                GridLayoutManager layoutManager = new GridLayoutManager(VideoListFragment.this.getActivity(), 3);
                VideoListFragment.getRecyclerView(VideoListFragment.this).setLayoutManager(layoutManager);
                // The row has 3 columns; view types 2, 10 and 11 take all 3 spans and so sit alone
                // on a row, while every other type takes 1, giving three ordinary items per row.
                layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // These view types span all three columns
                        switch (VideoListFragment.getAdapter(VideoListFragment.this).getItemViewType(position)) {
                            case 2:
                            case 10:
                            case 11:
                                return 3;
                            default:
                                return 1;
                        }
                    }
                });

                VideoListFragment.getRecyclerView(VideoListFragment.this).setVisibility(View.VISIBLE);
                // Grid and status flags are set before setAdapter so the first bind uses the grid
                // layouts.
                VideoListFragment.getAdapter(VideoListFragment.this).isGridMode = true;
                VideoListFragment.getAdapter(VideoListFragment.this).isStatusMode = true;
                // The favourites flag depends only on whether the hosting activity implements
                // StatusFavouritesHost.
                VideoListFragment.getAdapter(VideoListFragment.this).isStatusFavouritesHost = VideoListFragment.this.getActivity() instanceof StatusFavouritesHost;
                VideoListFragment.getRecyclerView(VideoListFragment.this).setAdapter(VideoListFragment.getAdapter(VideoListFragment.this));
            }

        }.executeForActivityLifeCycle(getActivity());

    }

    /**
     * These static accessors let the anonymous CoroutineThread subclasses and other helpers read
     * and call private members of a given fragment.
     */
    static VideolistViewModel getViewModel(VideoListFragment fragment) {
        return fragment.viewModel;
    }

    static boolean callCanLoadVideos(VideoListFragment fragment) {
        return fragment.canLoadVideos();
    }

    private void applyOldestSort(ArrayList<VideoFileInfo> videoArrayList, MenuItem item) {
        adapter.updateList(videoArrayList, true);
        item.setChecked(true);
        Toasty.success(getContext(), getString(com.ixrovel.themelibrary.R.string.sorted_by_oldest)).show();
        // listSortOrder records the last applied sort: 1 here, 2 in applySortAToZ and 3 in
        // applySortZToA; it stays 0 until one of them runs.
        listSortOrder = 1;
    }

    static String getLoaderPath(VideoListFragment fragment) {
        return fragment.loaderPath;
    }

    static void callOpenPlaylistSheet(VideoListFragment fragment, Activity activity) {
        fragment.openPlaylistSheet(activity);
    }

    private void sortByNameDescending(ArrayList<VideoFileInfo> videoArrayList, MenuItem item) {
        try {
            Collections.sort(videoArrayList, new CustomComparator());
            // Sorting then reversing gives the comparator's descending order.
            Collections.reverse(videoArrayList);
        } catch (Throwable throwable) {
        }

        if (ThemeUtils.isActivityAlive(getActivity())) {
            getActivity().runOnUiThread(() -> applyOldestSort(videoArrayList, item));
        }
    }

    static RecyclerView getRecyclerView(VideoListFragment fragment) {
        return fragment.recyclerView;
    }

    static void callShowDialog(VideoListFragment fragment) {
        fragment.showDialog();
    }

    private void applySortAToZ(ArrayList<VideoFileInfo> videoArrayList, MenuItem item) {
        adapter.updateList(videoArrayList, true);
        item.setChecked(true);
        listSortOrder = 2;
        Toasty.success(getContext(), getActivity().getString(com.ixrovel.themelibrary.R.string.sorted_a_to_z)).show();
    }

    static void callShowCreatePlaylistDialog(VideoListFragment fragment, Activity activity) {
        fragment.showCreatePlaylistDialog(activity);
    }

    private void sortByFileNameDescending(ArrayList<VideoFileInfo> videoArrayList, MenuItem item) {
        try {
            Collections.sort(videoArrayList, new FileNameComparator());
            Collections.reverse(videoArrayList);
        } catch (Throwable throwable) {
        }

        if (ThemeUtils.isActivityAlive(getActivity())) {
            getActivity().runOnUiThread(() -> applySortAToZ(videoArrayList, item));
        }
    }

    static long getLoadStartTime(VideoListFragment fragment) {
        return fragment.loadStartTime;
    }

    static void callShowRenameDialog(VideoListFragment fragment, Activity activity, VideoFileInfo info, int position) {
        fragment.showRenameDialog(activity, info, position);
    }

    private void applySortZToA(ArrayList<VideoFileInfo> videoArrayList, MenuItem item) {
        adapter.updateList(videoArrayList, true);
        item.setChecked(true);
        listSortOrder  = 3;
        Toasty.success(getContext(), getActivity().getString(com.ixrovel.themelibrary.R.string.sorted_by_z_to_a_file)).show();
    }

    private void addToPlaylistOrFavorites(List<?> selectedItems, Boolean isFavourite, String playlistName, String playlistPath) {
        PlaylistDbModel playlistDbModel = null;
        VideoPlayllistDaoInterface daoInterface = VideoPlaylistDatabase.getInstance(getActivity()).videoPlaylistDao();

        for (Object videoItem : selectedItems) {
            // Every selected item must be a VideoFileInfo; any other type throws a
            // ClassCastException partway through, after earlier items are already written.
            VideoFileInfo videoFileInfo = (VideoFileInfo) videoItem;

            // isFavourite is a Boolean and is unboxed here, so a null value throws a
            // NullPointerException.
            if (isFavourite) {
                // Favorite handling
                if (daoInterface.existsPlaylist(videoFileInfo.file_path)) {
                    daoInterface.updateIsFav(videoFileInfo.file_path, Boolean.TRUE, System.currentTimeMillis());
                } else {
                    playlistDbModel = new PlaylistDbModel(videoFileInfo, Boolean.TRUE, System.currentTimeMillis(), System.currentTimeMillis(), "", null);
                    daoInterface.insertPlaylists(playlistDbModel);
                }
            } else {
                // Only add to playlist if the video is not in it yet
                if (playlistName != null && !daoInterface.playlistContainsVideo(videoFileInfo.file_path, playlistName)) {
                    if (playlistPath != null) {
                        playlistDbModel = new PlaylistDbModel(videoFileInfo, Boolean.FALSE, System.currentTimeMillis(), System.currentTimeMillis(), playlistName, playlistPath);
                    } else {
                        // Without a playlist path, the video's own file path is stored in its
                        // place.
                        playlistDbModel = new PlaylistDbModel(videoFileInfo, Boolean.FALSE, System.currentTimeMillis(), System.currentTimeMillis(), playlistName, videoFileInfo.file_path);
                    }
                    daoInterface.insertPlaylists(playlistDbModel);
                }
            }
        }
    }

    static long getLoadEndTime(VideoListFragment fragment) {
        return fragment.loadEndTime;
    }

    static void callShowNativeAd(VideoListFragment fragment, NativeAd ad) {
        fragment.showNativeAd(ad);
    }

    private void sortByFileNameAscending(ArrayList<VideoFileInfo> videoArrayList, MenuItem item) {
        try {
            Collections.sort(videoArrayList, new FileNameComparator());
        } catch (Throwable throwable) {
        }

        if (ThemeUtils.isActivityAlive(getActivity())) {
            getActivity().runOnUiThread(() -> applySortZToA(videoArrayList, item));
        }
    }

    private void startSelectionModeIfItems() {
        // Selection mode starts only when an adapter exists and its list holds at least one item;
        // otherwise nothing changes.
        if (adapter != null) {
            List<?> items = adapter.videoList;
            if (items != null && items.size() > 0) {
                // This if has no braces, so it only guards the bottom action view; the check view,
                // action mode and select-all below run whenever the list is non-empty.
                if (!isAdLoaded)

                    bottomActionView.setVisibility(View.VISIBLE);

                checkView.setChecked(true);

                actionMode = ((AppCompatActivity) getActivity()).startSupportActionMode(VideoListFragment.this);
                adapter.setSelectionMode(true);
                adapter.setShowCheckbox(true);
                selectAllItems();
            }
        }
    }

    static VideoRecyclerViewAdapter getAdapter(VideoListFragment fragment) {
        return fragment.adapter;
    }

    static void callOnPlaylistSelected(VideoListFragment fragment, String playlistName, String playlistPath, boolean isFavourite) {
        fragment.onPlaylistSelected(playlistName, playlistPath, isFavourite);
    }

    /**
     * Returns Unit so this method can serve as a Kotlin callback that takes a FolderViewConfig.
     */
    private Unit onFolderConfigChanged(FolderViewConfig folderViewConfig) {
        applyViewConfig(folderViewConfig);
        return Unit.INSTANCE;
    }

    private void startActionModeAndRefresh() {
        actionMode = ((AppCompatActivity) getActivity()).startSupportActionMode(VideoListFragment.this);
        adapter.setSelectionMode(true);
        adapter.setShowCheckbox(true);
        // The full rebind makes the checkboxes appear on every visible row at once.
        adapter.notifyDataSetChanged();
    }

    static View getRootView(VideoListFragment fragment) {
        return fragment.rootView;
    }

    static void callShowMessage(VideoListFragment fragment, String message) {
        fragment.showMessage(message);
    }

    private void updatePlaylistSheet(PlaylistDbModel addToFavouriteModel, PlaylistDbModel addToPlaylistModel,

                                     PlaylistBottomSheetAdapter playlistBottomSheetAdapter, List playlists ) {
        // A null playlist list leaves the sheet as it was. Otherwise the sheet is rebuilt in a
        // fixed order: the favourite entry at index 0, the add-to-playlist entry at index 1, then
        // the stored playlists.
        if (playlists != null) {
            playlistItems.clear();
            playlistItems.add(addToFavouriteModel);
            playlistItems.add(addToPlaylistModel);
            playlistItems.addAll(playlists);
            playlistBottomSheetAdapter.setPlaylists(playlistItems);
        }
    }

    static View getContentView(VideoListFragment fragment) {
        return fragment.contentView;
    }

    static void callUpdateEmptyState(VideoListFragment fragment) {
        fragment.updateEmptyState();
    }

    private void onRetryClicked(View v) {
        reloadVideos();
    }

    private void inflateEmptyView() {
        // A ViewStub can only be inflated once; a second call throws IllegalStateException, so
        // this must run at most once per view.
        emptyFolderView = downloaderViewStub.inflate();
        initNativeAdViews(emptyFolderView);
        setupHowToUseSlider(emptyFolderView);
    }

    private void setZRPMessage() {
        try {
            // The empty message can only be set once the root view exists.
            if(rootView == null)
                return;
            TextView view = rootView.findViewById(com.ixrovel.music.videoplayer.R.id.textEmpty);
            if (isPrivateFragment) {
                if (view != null)
                    view.setText(getResources().getString(com.ixrovel.themelibrary.R.string.private_video_msg));
            } else {
                if (view != null)
                    view.setText(getResources().getString(com.ixrovel.themelibrary.R.string.no_video_find));
            }
            ImageView imageView = rootView.findViewById(com.ixrovel.music.videoplayer.R.id.imageEmpty);
            if (imageView != null) {
                if (isPrivateFragment) {
                    imageView.setImageResource(com.ixrovel.themelibrary.R.drawable.hider_video_zrp);
                    if (getContext() != null) {
                        // In the private view the empty image is forced to a 200dp square; for
                        // example, on a screen with density 2.0 this gives 400 x 400 pixels.
                        int desiredSizeDp = 200;
                        int desiredSizePx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, desiredSizeDp, getContext().getResources().getDisplayMetrics());
                        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                        if (layoutParams != null) {
                            layoutParams.width = desiredSizePx;
                            layoutParams.height = desiredSizePx;
                            imageView.setLayoutParams(layoutParams);
                        }
                    }
                    imageView.setAdjustViewBounds(true);
                    imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                } else {
                    // For online content only the text changes; the image is the same in both
                    // branches.
                    if (fromOnline) {
                        imageView.setImageResource(com.ixrovel.themelibrary.R.drawable.empty_song_zrp);
                        if (view != null)
                            view.setText(com.ixrovel.themelibrary.R.string.no_online_videos_found_explore);
                    } else imageView.setImageResource(com.ixrovel.themelibrary.R.drawable.empty_song_zrp);
                }
            }
        } catch (Exception e) {
        }
    }



    private void showDialog() {
        try {
            // Any dialog already showing is dismissed first, so progressDialog always refers to
            // the single dialog on screen.
            dismissDialog();
            if (ThemeUtils.isActivityAlive(getActivity())) {
                progressDialog = new AppProgressDialog(getActivity());
                // The dialog can be dismissed by the back key or by touching outside it.
                progressDialog.setCancelable(true);
                progressDialog.setCanceledOnTouchOutside(true);
                progressDialog.show();
            }
        } catch (Exception ignored) {
        }
    }

    static void callInitAdapter(VideoListFragment fragment) {
        fragment.initAdapter();
    }

    private void onEmptyViewClicked(View v) {
        confirmSelection();
    }

}
