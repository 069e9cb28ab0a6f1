package com.ixrovel.music.fragments;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.SearchView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.google.android.libraries.ads.mobile.sdk.common.AdChoicesView;
import com.google.android.libraries.ads.mobile.sdk.nativead.MediaView;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.velvodor.fenster.model.VideoFileInfo;
import com.ixrovel.customview.WrapContentLinearLayoutManager;
import com.ixrovel.music.FileRenameListener;
import com.ixrovel.music.LockVideoListener;
import com.ixrovel.music.UtilsKt;
import com.ixrovel.music.listener.HeaderActionListener;
import com.ixrovel.music.privatefiles.IMovedSingleVideoFilelistener;
import com.ixrovel.music.savestatuses.ICopyFilesListener;
import com.ixrovel.music.utils.CustomComparator;
import com.ixrovel.music.utils.FileDurationComparator;
import com.ixrovel.music.utils.FileNameComparator;
import com.ixrovel.music.utils.FileSizeComparator;
import com.ixrovel.music.utils.VideoSorter;
import com.ixrovel.music.videoplaylist.PlaylistBottomSheetAdapter;
import com.ixrovel.photosgallery.ui.CheckView;
import com.ixrovel.themelibrary.BridgeBaseFragment;
import com.ixrovel.themelibrary.ExtensionKt;
import com.ixrovel.themelibrary.IMovedFilelistener;
import com.ixrovel.themelibrary.LongPressListener;
import com.ixrovel.themelibrary.StatusMoveLauncher;
import com.ixrovel.themelibrary.StatusSelectionHost;
import com.ixrovel.themelibrary.ThemeUtils;
import com.ixrovel.themelibrary.customization.FolderViewConfig;
import com.ixrovel.themelibrary.ui.RoundCornerImageView;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class VideoListFragment extends BridgeBaseFragment implements IMovedFilelistener, PlaylistBottomSheetAdapter.PlaylistClickListener, LongPressListener, ActionMode.Callback, EasyPermissions.PermissionCallbacks,
        SearchView.OnQueryTextListener, SwipeRefreshLayout.OnRefreshListener, ICopyFilesListener,
        VideoRecyclerViewAdapter.ZrpListener , LockVideoListener, IMovedSingleVideoFilelistener, FileRenameListener, HeaderActionListener, VideoSorter.VideoSorterCallback {

    private View rootView, lockBannerView;
    private LinearLayout bottomInfoLayout;
    private boolean isLoading;
    private RecyclerView recyclerView;
    /**
     * Starts at one column, which gives the list layout.
     */
    private int columnCount = 1, columnCount2;
    private VideoRecyclerViewAdapter adapter;
    private View bottomActionView;
    private TextView durationView;
    private View actionBarView, actionBarView2, addToPlaylistView, adLayoutView;
    private CheckView checkView;
    private ActionMode actionMode;
    private BottomSheetDialog bottomSheetDialog2 = null;
    private View floatingButtonView;
    private  VideolistViewModel viewModel;
    private  ImageView headerImage;
    private CardView adCard;
    private ViewStub emptyStub;
    private View bottomBarView, bottomBarView2;
    private View bottomBar;
    private View cleanDeselectButton;
    private TextView cleanBarCountText;
    private TextView cleanBarFreeText;
    private TextView cleanNowText;
    private List videoList;
    private String searchQuery = "", bucketName;
    private boolean isPrivate = false;
    private int listIconRes = com.ixrovel.themelibrary.R.drawable.ic_view_list_white_24dp;
    private int gridIcon = com.ixrovel.themelibrary.R.drawable.grid;
    private String lockPrefix = "Lock ", lockMessage = "Videos will be moved in private folder. Only you can watch them.";
    private View emptyVideosView;
    private FolderViewConfig folderViewConfig;

    // -------------------- Status/Recents Selection Mode --------------------
    private StatusSelectionHost statusHost;

    // -------------------- Ads --------------------
    private FrameLayout adContainer;
    private View adsNativeView;
    private NativeAdView nativeAdView;
    private MediaView adMediaView;
    private TextView adHeadline;
    private Button adCallToAction;
    private RoundCornerImageView adIconView;

    /**
     * Code 0 is the first code of the default order pair.
     */
    private int sortOrder = 0;

    private boolean isExitPending = false;
    // Minimum filter value and minimum creation time applied in applyFilters()
    private long lastClickTime, createdAfter;
    private boolean isDeleting;

    /**
     * In night mode or a special theme the white list icon set as the default is kept. Otherwise
     * the grey one is used. The grid icon is the same in both cases.
     */
    private void applyThemeIcons() {
        if (ThemeUtils.isNightMode(getContext()) || ThemeUtils.isThemeIdInArray(ThemeUtils.specialThemeIds, ThemeUtils.getThemeIndex(getActivity()))) {
            // Icons are already set
        } else {
            listIconRes = com.ixrovel.themelibrary.R.drawable.ic_view_list_grey_900_24dp;
            gridIcon = com.ixrovel.themelibrary.R.drawable.grid;
        }
    }

    static boolean getIsDeleting(VideoListFragment fragment) {
        return fragment.isDeleting;
    }

    private void onCleanNowClicked(View view) {
        unlockSelectedFromPrivate();
    }

    /**
     * Only the private folder replaces the default lock texts. The public folder keeps the field
     * defaults.
     */
    private void updateLockTexts() {
        if (isPrivate) {
            lockPrefix = getContext().getResources().getString(com.ixrovel.themelibrary.R.string.unlocked);
            lockMessage = getContext().getResources().getString(com.ixrovel.themelibrary.R.string.video_move_public);
        }
    }

    /**
     * Finishing the action mode is what leaves selection. With no action mode this does nothing.
     */
    private void onCleanDeselectClicked(View view) {
        if (actionMode != null) {
            actionMode.finish();
        }
    }

    /**
     * The stub can be inflated only once, so this must not run again after the empty view exists.
     */
    private void inflateEmptyView() {
        emptyVideosView = emptyStub.inflate();
        setZRPMessage();
    }

    static void setSortOrder(VideoListFragment fragment, int order) {
        fragment.sortOrder = order;
    }

    /**
     * Maps the folder config to sort codes: title 2 ascending and 3 descending, size 5 and 4,
     * length 7 and 6, anything else 1 and 0. Nothing happens while the view model or its list is
     * null, and any exception is swallowed.
     */
    private void applySortOrder(FolderViewConfig config) {
        try {
            if (viewModel != null && viewModel.getVideoList() != null) {
                switch (config.getOrderBy()) {
                    case TITLE:
                        if (config.getAscending()) {
                            onVideoSortChanged(viewModel.getVideoList(), 2, com.ixrovel.themelibrary.R.string.sorted_a_to_z, true);
                            return;
                        }
                        onVideoSortChanged(viewModel.getVideoList(), 3, com.ixrovel.themelibrary.R.string.sorted_z_to_a, false);
                        return;
                    case SIZE:
                        if (config.getAscending()) {
                            onVideoSortChanged(viewModel.getVideoList(), 5, com.ixrovel.themelibrary.R.string.sorted_by_smallest_file, true);
                            return;
                        }
                        onVideoSortChanged(viewModel.getVideoList(), 4, com.ixrovel.themelibrary.R.string.sorted_by_largest_file, false);
                        return;
                    case LENGTH:
                        if (config.getAscending()) {
                            onVideoSortChanged(viewModel.getVideoList(), 7, com.ixrovel.themelibrary.R.string.sorted_by_smallest_duration, false);
                            return;
                        }
                        onVideoSortChanged(viewModel.getVideoList(), 6, com.ixrovel.themelibrary.R.string.sorted_by_largest_duration, false);
                        return;
                    default:
                        if (config.getAscending()) {
                            onVideoSortChanged(viewModel.getVideoList(), 1, com.ixrovel.themelibrary.R.string.sorted_by_oldest, true);
                            return;
                        }
                        onVideoSortChanged(viewModel.getVideoList(), 0, com.ixrovel.themelibrary.R.string.sorted_by_newest, false);
                        return;
                }
            }
        } catch (Exception ignored) {
        }
    }

    private void onSelectAllClicked(View view) {
        toggleSelectAll();
    }

    /**
     * If the layout has no native ad view, no views are bound to it. The headline and AdChoices
     * views are bound only when present, and the ad view starts hidden.
     */
    private void initAdViews(View view) {
        adContainer = view.findViewById(com.ixrovel.music.videoplayer.R.id.native_ad_container);
        adsNativeView = view.findViewById(com.ixrovel.themelibrary.R.id.ads_native);
        nativeAdView = view.findViewById(com.ixrovel.music.videoplayer.R.id.ad_view);
        adMediaView = view.findViewById(com.ixrovel.themelibrary.R.id.native_ad_media);
        adHeadline = view.findViewById(com.ixrovel.music.videoplayer.R.id.native_ad_title);
        adCallToAction = view.findViewById(com.ixrovel.music.videoplayer.R.id.native_ad_call_to_action);
        adIconView = view.findViewById(com.ixrovel.music.videoplayer.R.id.ad_app_icon);
        if (nativeAdView == null) {
            return;
        }
        if (adHeadline != null) {
            nativeAdView.setHeadlineView(adHeadline);
        }
        nativeAdView.setCallToActionView(adCallToAction);
        AdChoicesView adChoicesView = view.findViewById(com.ixrovel.themelibrary.R.id.native_ad_choices);
        if (adChoicesView != null) {
            nativeAdView.setAdChoicesView(adChoicesView);
        }
        nativeAdView.setVisibility(View.GONE);
    }

    /**
     * Both column fields take the config's count. Fewer than two columns gives a vertical list,
     * two or more a grid. The adapter is set again after the layout manager is swapped. The sort
     * is applied even when the adapter or list is not yet there, and any failure, such as a
     * missing activity, is swallowed.
     */
    private void applyFolderViewConfig(FolderViewConfig config) {
        try {
            folderViewConfig = config;
            int count = config.getLayoutStyle().getColumnCount();
            columnCount = count;
            columnCount2 = count;
            if (adapter != null && recyclerView != null) {
                adapter.folderViewConfig = config;
                adapter.updateColumnCount(count);
                if (columnCount < 2) {
                    recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
                } else {
                    recyclerView.setLayoutManager(createGridLayoutManager());
                }
                recyclerView.setAdapter(adapter);
            }
            applySortOrder(config);
            // Rebuilds the options menu so its items match the new layout.
            getActivity().invalidateOptionsMenu();
        } catch (Exception ignored) {
        }
    }

    private void onAddToPlaylistClicked(View view) {
        addSelectedToPlaylist();
    }

    static void setBucketName(VideoListFragment fragment, String name) {
        fragment.bucketName = name;
    }

    /**
     * Rebuilds the shown list from the videoList field rather than from the view model, so each
     * call starts from the full set. Null entries are always dropped, and a zero in either bound
     * turns that test off. With lastClickTime 100, an item whose filter value is 99 is dropped and
     * one at 100 is kept.
     */
    private void applyFilters() {
        if (viewModel != null && videoList != null && adapter != null) {
            ArrayList<VideoFileInfo> filtered = new ArrayList<>();
            for (VideoFileInfo info : (List<VideoFileInfo>) videoList) {
                if (info == null || lastClickTime > 0L && getFilterValue(info) < lastClickTime) {
                    continue;
                }
                if (createdAfter > 0L && info.createdTime < createdAfter) {
                    continue;
                }
                filtered.add(info);
            }
            // The filtered list replaces the view model's list as well as the displayed one, so
            // selection, move and count work only on what passed the filters.
            viewModel.setVideoList(filtered);
            viewModel.setDisplayedList(filtered);
            adapter.updateVideoList(filtered, false);
            if (filtered.isEmpty()) {
                showEmptyView();
                return;
            }
            hideEmptyView();
            if (recyclerView != null) {
                recyclerView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void onShareClicked(View view) {
        unlockSelectedVideos();
    }

    private void onDeleteClicked(View view) {
        deleteSelectedVideos();
    }

    private void initActionViews() {

        floatingButtonView = rootView.findViewById(com.ixrovel.music.videoplayer.R.id.search_item);

        bottomActionView = rootView.findViewById(com.ixrovel.music.videoplayer.R.id.bottom_action_view);
        actionBarView2 = rootView.findViewById(com.ixrovel.music.videoplayer.R.id.view_select_all);
        checkView = rootView.findViewById(com.ixrovel.music.videoplayer.R.id.check_select_all);

        // Tapping select-all toggles the selection of every item.
        actionBarView2.setOnClickListener(this::onSelectAllClicked);

        addToPlaylistView = rootView.findViewById(com.ixrovel.music.videoplayer.R.id.ll_add_to_playlist);
        lockBannerView = rootView.findViewById(com.ixrovel.music.videoplayer.R.id.ll_share);
        actionBarView = rootView.findViewById(com.ixrovel.music.videoplayer.R.id.ll_delete);
        adLayoutView = rootView.findViewById(com.ixrovel.music.videoplayer.R.id.ll_lock);
        bottomBarView = rootView.findViewById(com.ixrovel.music.videoplayer.R.id.ll_play);
        durationView = rootView.findViewById(com.ixrovel.music.videoplayer.R.id.tv_action_lock);

        addToPlaylistView.setOnClickListener(this::onAddToPlaylistClicked);
        // In the public bar this view unlocks the selected videos.
        lockBannerView.setOnClickListener(this::onShareClicked);
        actionBarView.setOnClickListener(this::onDeleteClicked);
        adLayoutView.setOnClickListener(this::onRetryClicked);
        bottomBarView.setOnClickListener(this::onEmptyViewClicked);

        // Initialize clean bottom bar views
        bottomBarView2 = rootView.findViewById(com.ixrovel.themelibrary.R.id.clean_bottom_bar);
        // The clean bar starts hidden.
        if (bottomBarView2 != null) {
            bottomBarView2.setVisibility(View.GONE);
        }
        cleanBarCountText = rootView.findViewById(com.ixrovel.themelibrary.R.id.clean_bar_count);
        cleanBarFreeText = rootView.findViewById(com.ixrovel.themelibrary.R.id.clean_bar_free);
        bottomBar = rootView.findViewById(com.ixrovel.themelibrary.R.id.btn_clean_now);
        cleanNowText = rootView.findViewById(com.ixrovel.themelibrary.R.id.txt_clean_now);
        cleanDeselectButton = rootView.findViewById(com.ixrovel.themelibrary.R.id.btn_clean_deselect);

        // Customize bottom bar for Private Folder
        if (isPrivate) {
            if (bottomBarView2 != null) {
                try {
                    View content = ((ViewGroup) bottomBarView2).getChildAt(0);
                    if (content instanceof ViewGroup) {
                        View trash = ((ViewGroup) content).getChildAt(0);
                        if (trash instanceof android.widget.ImageView) {
                            ((android.widget.ImageView) trash).setImageResource(com.ixrovel.themelibrary.R.drawable.new_unlock_icon);
                            android.view.ViewGroup.LayoutParams lp = trash.getLayoutParams();
                            if (lp != null) {
                                // Converts 38 dp to pixels and truncates. At density 2.0 this is
                                // 76 px, at 1.5 it is 57 px.
                                lp.width = (int) (38 * getResources().getDisplayMetrics().density);
                                lp.height = (int) (38 * getResources().getDisplayMetrics().density);
                                trash.setLayoutParams(lp);
                            }
                        }
                    }
                } catch (Exception ignored) {}
            }

            if (cleanBarFreeText != null) {
                if (cleanBarFreeText.getParent() instanceof ViewGroup) {
                    ViewGroup parent = (ViewGroup) cleanBarFreeText.getParent();
                    parent.setVisibility(View.VISIBLE);
                    // Hides the first sibling of the free-space text unless that sibling is the
                    // text itself.
                    if (parent.getChildCount() > 0) {
                        View firstChild = parent.getChildAt(0);
                        if (firstChild != cleanBarFreeText) {
                            firstChild.setVisibility(View.GONE);
                        }
                    }
                }
                cleanBarFreeText.setText(getString(com.ixrovel.themelibrary.R.string.cleaner_selected));
            }
            if (cleanNowText != null) {
                // "Unlock" text
                String unlockText = getString(com.ixrovel.themelibrary.R.string.unlocked);
                cleanNowText.setText(unlockText);
            }
            if (bottomBar != null) {
                // In the private bar, clean-now unlocks the selected items and deselect ends the
                // action mode.
                bottomBar.setOnClickListener(this::onCleanNowClicked);
            }
            if (cleanDeselectButton != null) {
                cleanDeselectButton.setOnClickListener(this::onCleanDeselectClicked);
            }
        }
    }

    /**
     * Resets isSelected on every item in the view model list and unticks select-all. Any error,
     * including a missing view, is swallowed.
     */
    public void clearSelection() {
        try {
            if (viewModel.getVideoList() == null) {
                return;
            }

            int size = viewModel.getVideoList().size();
            for (int i = 0; i < size; i++) {
                ((VideoFileInfo) viewModel.getVideoList().get(i)).isSelected = false;
            }
            checkView.setChecked(false);

        } catch (Throwable ignored) {
        }
    }

    @Override
    public void onVideoSortChanged(ArrayList videoList, int sortOrder, int titleRes, boolean isAscending) {
        // Each pair of codes shares one comparator, so the code and the isAscending flag are
        // passed on to tell the two apart. A code outside 0 to 7 matches no case and leaves the
        // list unsorted.
        switch (sortOrder) {
            case 0, 1 -> sortVideosInBackground(videoList, new CustomComparator(), sortOrder, titleRes, isAscending);
            case 2, 3 -> sortVideosInBackground(videoList, new FileNameComparator(), sortOrder, titleRes, isAscending);
            case 4, 5 -> sortVideosInBackground(videoList, new FileSizeComparator(), sortOrder, titleRes, isAscending);
            case 6 -> sortVideosInBackground(videoList, new FileDurationComparator(), sortOrder, titleRes, isAscending);
            case 7 -> sortVideosInBackground(videoList, new FileDurationComparator(true), sortOrder, titleRes, isAscending);
        }
    }


    void showCreatePlaylistDialog() {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View sheetView = inflater.inflate(com.ixrovel.music.videoplayer.R.layout.create_playlist_bottom_sheet_layout, null);
        bottomSheetDialog2 = new BottomSheetDialog(getActivity(), com.ixrovel.themelibrary.R.style.MyBottomSheetStyle);
        bottomSheetDialog2.setContentView(sheetView);
        bottomSheetDialog2.show();
        // Tapping outside the sheet dismisses it, which drops the typed name.
        bottomSheetDialog2.setCanceledOnTouchOutside(true);

        // Bring in selected files from viewModel safely (may be null)
        List selectedFiles = viewModel != null ? UtilsKt.filterSelectedFiles(viewModel.getVideoListData()) : null;

        bottomInfoLayout = bottomSheetDialog2.findViewById(com.ixrovel.music.videoplayer.R.id.upload_photo);
        TextView create_cancel_button = bottomSheetDialog2.findViewById(com.ixrovel.music.videoplayer.R.id.create);
        EditText editText = bottomSheetDialog2.findViewById(com.ixrovel.music.videoplayer.R.id.play_name_edt);
        headerImage = bottomSheetDialog2.findViewById(com.ixrovel.music.videoplayer.R.id.playlist_drawable);
        ImageView crossIcon = bottomSheetDialog2.findViewById(com.ixrovel.music.videoplayer.R.id.cross_icon);

        if (crossIcon != null) {
            crossIcon.setOnClickListener(this::dismissFolderSheet);
        }

        adCard = bottomSheetDialog2.findViewById(com.ixrovel.music.videoplayer.R.id.playlistDrawableCard);
        ExtensionKt.setPoppinsMediumFont(editText);
        // Hide chooser card
        adCard.setVisibility(View.GONE);

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The create button turns white once the name has any text and goes back to the
                // create text colour when it is cleared.
                if (s != null && s.length() > 0) {
                    create_cancel_button.setTextColor(getActivity().getResources().getColor(com.ixrovel.music.videoplayer.R.color.white));
                } else {
                    create_cancel_button.setTextColor(getActivity().getResources().getColor(com.ixrovel.themelibrary.R.color.createtext));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        bottomInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VideoListFragment.pickImage(VideoListFragment.this);
            }
        });

        // The card is hidden above, but it opens the same image picker as the upload row if it is
        // shown again.
        adCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VideoListFragment.pickImage(VideoListFragment.this);
            }
        });

        create_cancel_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty name does nothing. The sheet stays open until a name is entered or it
                // is closed.
                if (editText.getText().toString().length() > 0) {
                   UtilsKt.createVideoPlaylist(selectedFiles, (AppCompatActivity) getActivity(), editText.getText().toString());
                  dismissFolderSheet(v);
                }
            }
        });
    }

    public void deleteSelected() {
        deleteSelectedVideos();
    }

    /**
     * Clears the item flags before the adapter redraws, so no stale checks show after multi-select
     * is turned off.
     */
    public void exitSelectionMode() {
        isExitPending = false;
        clearSelection();
        if (adapter != null) {
            adapter.setMultiSelectMode(false);
            adapter.setSelectionEnabled(false);
            adapter.notifyDataSetChanged();
        }
        if (bottomActionView != null) {
            bottomActionView.setVisibility(View.GONE);
        }
        if (statusHost != null) {
            statusHost.onSelectionStarted();
        }
    }

    public void shareSelected() {
        unlockSelectedVideos();
    }

    /**
     * Gathers a URI and file name for every selected, non-null item. When an item has no URI, one
     * is built from its file path. A failure while gathering is swallowed, and whatever was
     * already collected is still used.
     */
    public void moveSelectedVideos() {
        ArrayList<Uri> uris = new ArrayList<>();
        ArrayList<String> fileNames = new ArrayList<>();
        try {
            List<VideoFileInfo> videos;
            if (viewModel != null) {
                videos = viewModel.getVideoList();
            } else {
                videos = null;
            }
            if (videos != null) {
                for (VideoFileInfo info : videos) {
                    if (info != null && info.isSelected) {
                        Uri uri = info.uri;
                        if (uri == null) {
                            uri = Uri.fromFile(new File(info.file_path));
                        }
                        uris.add(uri);
                        fileNames.add(info.file_name);
                    }
                }
            }
        } catch (Throwable ignored) {
        }
        // No move starts when nothing is selected. The error toast shows only when the launch
        // reports failure and the activity is still valid.
        if (!uris.isEmpty() && !StatusMoveLauncher.launchMove(getActivity(), 1, uris, fileNames, 7731) && ThemeUtils.isActivityValid(getActivity())) {
            Toasty.error(getActivity(), getString(com.ixrovel.themelibrary.R.string.wp_move_failed), 0).show();
        }
    }

    /**
     * Ignored while an action mode is already running. prepareSelection runs before the
     * status-mode check so both paths start from the same state. In status mode the item is only
     * toggled and no action mode starts.
     */
    @Override
    public void onLongPress(View view, int position, int i1) {
        if (actionMode != null) {
            return;
        }
        prepareSelection();
        if (isStatusSelectionMode()) {
            toggleItemSelection(position);
            return;
        }
        actionMode = ((AppCompatActivity) getActivity()).startSupportActionMode(this);
        if (adapter != null) {
            adapter.setMultiSelectMode(true);
            adapter.setSelectionEnabled(true);
            List items = adapter.items;
            // The position indexes adapter.items, so it is range-checked before the item is
            // marked.
            if (items != null && position >= 0 && position < items.size()) {
                ((VideoFileInfo) adapter.items.get(position)).isSelected = true;
            }
            adapter.notifyDataSetChanged();
        }
        showSelectionBar();
    }

    /**
     * Returns 0 when there is no view model or list, or when reading it fails.
     */
    public int getVideoCount() {
        int count = 0;
        try {
            if (viewModel != null && viewModel.getVideoList() != null) {
                count = viewModel.getVideoList().size();
            }
        } catch (Throwable ignored) {
        }
        return count;
    }
}
