package com.ixrovel.music.fragments;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.SearchView;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.libraries.ads.mobile.sdk.nativead.MediaView;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.velvodor.fenster.model.VideoFileInfo;
import com.ixrovel.music.FileRenameListener;
import com.ixrovel.music.LockVideoListener;
import com.ixrovel.music.UtilsKt;
import com.ixrovel.music.hamburger.RecentAddActivity;
import com.ixrovel.music.listener.HeaderActionListener;
import com.ixrovel.music.privatefiles.IMovedSingleVideoFilelistener;
import com.ixrovel.music.savestatuses.ICopyFilesListener;
import com.ixrovel.music.utils.FirebaseAnalyticsUtils;
import com.ixrovel.music.utils.VideoSorter;
import com.ixrovel.music.videoplayer.PrivateVideoActivity;
import com.ixrovel.music.videoplaylist.PlaylistBottomSheetAdapter;
import com.ixrovel.photosgallery.ui.CheckView;
import com.ixrovel.photosgallery.utils.Utils;
import com.ixrovel.themelibrary.AppThemePrefrences;
import com.ixrovel.themelibrary.BannerAdListener;
import com.ixrovel.themelibrary.BridgeBaseFragment;
import com.ixrovel.themelibrary.CoroutineThread;
import com.ixrovel.themelibrary.HiderPagerListener;
import com.ixrovel.themelibrary.HowToUseSliderAdapter;
import com.ixrovel.themelibrary.IMovedFilelistener;
import com.ixrovel.themelibrary.LongPressListener;
import com.ixrovel.themelibrary.RemotConfigUtils;
import com.ixrovel.themelibrary.StatusSelectionHost;
import com.ixrovel.themelibrary.ThemeUtils;
import com.ixrovel.themelibrary.customization.CustomizationPrefs;
import com.ixrovel.themelibrary.customization.FolderViewConfig;
import com.ixrovel.themelibrary.dbstorage.StorageUtils;
import com.ixrovel.themelibrary.model.HowToUseResponse;
import com.ixrovel.themelibrary.ui.AppProgressDialog;
import com.ixrovel.themelibrary.ui.RoundCornerImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import ralsalix.loremar.lmvideodownloader.HowToUseScreen;
import ralsalix.loremar.lmvideodownloader.howtouse.NewHowToUseScreen;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Fragment that shows a list of videos with search, multi-select with a bottom action bar, locking
 * into private storage, deletion and an optional how-to-use slider. The same class serves normal
 * folders, the private folder and status selection; the flags read in readArguments choose between
 * them.
 */
public class VideoListFragment extends BridgeBaseFragment implements IMovedFilelistener, PlaylistBottomSheetAdapter.PlaylistClickListener,
        LongPressListener, ActionMode.Callback, EasyPermissions.PermissionCallbacks,
        SearchView.OnQueryTextListener, SwipeRefreshLayout.OnRefreshListener,ICopyFilesListener,VideoRecyclerViewAdapter.ZrpListener,LockVideoListener,
        IMovedSingleVideoFilelistener, FileRenameListener, HeaderActionListener, VideoSorter.VideoSorterCallback {

    public interface OnListFragmentInteractionListener {
        void onListFragmentInteraction(List list, int position);

        void onRemoveItemFromVideoList();

        default void refreshBAckActivity() {}
    }

    private OnListFragmentInteractionListener interactionListener;
    private BannerAdListener bannerAdListener;
    private ViewStub adStub;

    public HiderPagerListener hiderPagerListener;
    public String pendingAction = "";

    private VideoRecyclerViewAdapter adapter;
    private ViewStub emptyStub;
    private ViewStub downloaderViewStub;

    private String bucketId;
    private String bucketName;

    boolean isAdLoaded=false;
    boolean isAdShown=false;
    private boolean isInitialized;

    private View lockBannerView;
    private AppProgressDialog progressDialog;
    private int gridColumns;

    private View emptyFolderView;

    EditText searchEditText;
    private View floatingButtonView;

    private LinearLayout headerLayout;
    private View shareBarView;
    private VideolistViewModel viewModel;
    private View deleteBarView;
    private View lockBarView;
    private View moveBarView;
    private View selectAllView;
    private TextView selectAllText;
    private VideoFileInfo lockVideoInfo;
    private View bottomBarView2;
    private TextView cleanBarCountText;
    File sourceFile;
    private TextView cleanBarFreeText;
    File targetFile;
    private View undoView;
    int scrollPosition;
    private TextView undoText;
    int scrollOffset;
    private View permissionView;
    private CardView promoCardView;
    ArrayList howToUseItems;
    private View zrpView;
    private View whatsZrpView;
    private View downloaderZrpView;
    private StatusSelectionHost statusHost;
    private MediaView adMediaView;
    private TextView adHeadlineView;
    private List selectedVideos;
    private Button adCallToActionButton;
    private NativeAdView nativeAdView;
    private RoundCornerImageView adIconView;
    private FrameLayout adContainer;
    private View adLayoutView;
    private FolderViewConfig folderViewConfig;
    VideoRecyclerViewAdapter.OnVideoItemClickListener itemClickListener;
    private int sortMode;
    private boolean allVideos;
    private int layoutColumns;
    private boolean isLoading;
    private String folderPath;
    private View rootView;
    private boolean isSearchActive;
    public String screenName;
    SearchView searchView;
    public MenuItem sortMenuItem;
    public MenuItem editMenuItem;
    public MenuItem columnMenuItem;
    public MenuItem selectMenuItem;
    private RecyclerView myListItemRecyclerView;
    private boolean hasPendingUpdate;
    List videoList;
    private String searchQuery2;
    private ImageView emptyImageView;
    private CheckView selectAllCheckView;
    private View bottomActionView;
    private int columnCount = 1;
    private String searchQuery = "";
    boolean isSelectable = false;
    private boolean isPrivate = false;
    private String comingFrom = "";
    private String comingFromEvent = "";
    private int listIconRes = com.ixrovel.themelibrary.R.drawable.ic_view_list_white_24dp;
    private int gridIconRes = com.ixrovel.themelibrary.R.drawable.grid;
    private BottomSheetDialog optionsBottomSheet = null;
    private int headerCount = 0;
    int selectedPosition = -1;
    boolean fromNewStatus = false;
    boolean fromOnline = false;
    private boolean isAdLoading = false;
    private boolean adLoaded = false;
    private boolean adShown = false;
    private boolean unlockPending = false;
    public Boolean isFromHome = Boolean.FALSE;
    private boolean wasInPICMode = false;
    private final ActivityResultLauncher activityResultLauncher;
    private long lastRefreshTime;
    private boolean isScrolling;
    private boolean isFirstLoad;

    public VideoListFragment() {
        // AndroidX only allows registerForActivityResult before the fragment is created, so the
        // launcher is registered here in the constructor and not in a later lifecycle callback.
        activityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> onHiderUriResult(result));
        lastClickTime = 0L;
        lastRefreshTime = 0L;
        isScrolling = false;
        isFirstLoad = false;
    }

    /**
     * These static setters write the fields of the fragment passed in. The background work in
     * loadVideoListSettings uses them.
     */
    static void setSearchQuery2(VideoListFragment fragment, String searchQuery2) {
        fragment.searchQuery2 = searchQuery2;
    }

    static void setFolderViewConfig(VideoListFragment fragment, FolderViewConfig folderViewConfig) {
        fragment.folderViewConfig = folderViewConfig;
    }

    static void setInitialized(VideoListFragment fragment, boolean isInitialized) {
        fragment.isInitialized = isInitialized;
    }

    static void setLayoutColumns(VideoListFragment fragment, int layoutColumns) {
        fragment.layoutColumns = layoutColumns;
    }

    static void setSortMode(VideoListFragment fragment, int sortMode) {
        fragment.sortMode = sortMode;
    }

    static void setUnlockPending(VideoListFragment fragment, boolean unlockPending) {
        fragment.unlockPending = unlockPending;
    }

    static void setColumnCount(VideoListFragment fragment, int columnCount) {
        fragment.columnCount = columnCount;
    }

    private void setupSearchBar() {
        if (!ThemeUtils.isActivityAlive(getActivity())) {
            return;
        }
        VideoListFragment fragment = this;
        searchEditText = rootView.findViewById(com.ixrovel.music.videoplayer.R.id.search_edit_text);
        searchEditText.setOnTouchListener((view, motionevent) -> fragment.onSearchEditTouch(view, motionevent));
        Drawable deleteIcon = ContextCompat.getDrawable(getActivity(), com.ixrovel.themelibrary.R.drawable.cross_dark_ic);
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable charSequence)
            {
                // Text callbacks can still arrive after the fragment is detached, so the drawables
                // are left alone in that case.
                if (!isAdded())
                {
                    return;
                }
                // Adding and removing this drawable is what turns the clear-tap handling in
                // onSearchEditTouch on and off.
                if (!charSequence.toString().isEmpty())
                {
                    searchEditText.setCompoundDrawablesWithIntrinsicBounds(null, null, deleteIcon, null);
                }
                else
                {
                    searchEditText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }

            }

            @Override
            public void beforeTextChanged (CharSequence charSequence,int i, int j, int k){

            }

            @Override
            public void onTextChanged( final CharSequence s, int i, int j, int k) {
                // Any failure while filtering or updating views is swallowed so that typing never
                // crashes the screen. The list may then be left only partly updated.
                try {
                    searchQuery2 = s.toString();
                    // Filtering is applied only when getSourceTag returns more than one character.
                    // An empty or one-character value restores the full list.
                    if (getSourceTag(VideoListFragment.this).length() > 1) {
                        try {
                            ArrayList<VideoFileInfo> videoInfoS = filterVideos(VideoListFragment.this, getViewModel(VideoListFragment.this).getAllVideos(), getSourceTag(VideoListFragment.this));
                            getViewModel(VideoListFragment.this).setFilteredVideos(videoInfoS);
                        } catch (Exception e) {
                            getViewModel(VideoListFragment.this).setFilteredVideos(getViewModel(VideoListFragment.this).getAllVideos());
                        }
                    } else {
                        getViewModel(VideoListFragment.this).setFilteredVideos(getViewModel(VideoListFragment.this).getAllVideos());
                    }

                    // Typing can start before the adapter has been created. The filtered result is
                    // then only kept in the view model.
                    if(getAdapter(VideoListFragment.this)!=null) {
                        getAdapter(VideoListFragment.this).searchText = getSourceTag(VideoListFragment.this);
                        getAdapter(VideoListFragment.this).updateList(copyVideoList(), false);
                    }

                    // A null or empty result shows the empty state. Otherwise the list is made
                    // visible and the content view is hidden.
                    if (getViewModel(VideoListFragment.this).getFilteredVideos() == null || getViewModel(VideoListFragment.this).getFilteredVideos().isEmpty()) {
                        showEmptyState();
                    } else {
                        getRecyclerView(VideoListFragment.this).setVisibility(View.VISIBLE);
                        getContentView(VideoListFragment.this).setVisibility(View.GONE);
                    }

                    refreshPlaylistSheet(VideoListFragment.this);

                    // The private-fragment check comes first, so at most one search event is sent
                    // per keystroke.
                    if (isPrivateFragment(VideoListFragment.this)) {
                        com.ixrovel.themelibrary.FirebaseAnalyticsUtils.sendEventWithLabel(getContext(), "PrivateVideos_Searchbar", "PrivateVideos_Searchbar", "PrivateVideos_Searchbar");
                    } else if (isPrivateFolder(VideoListFragment.this)) {
                        com.ixrovel.themelibrary.FirebaseAnalyticsUtils.sendEventWithLabel(getContext(), "Sidemenu_AllVideos_Searchbar", "Sidemenu_AllVideos_Searchbar", "Sidemenu_AllVideos_Searchbar");
                    }
                } catch (Throwable e) {
                    //ignore
                }
            }
        });
    }

    private void initStatusSelectionHost() {
        // statusHost stays null unless the fragment was opened for status selection and the host
        // activity implements StatusSelectionHost. updateSelectionUi skips the range callback
        // while it is null.
        if (fromNewStatus && getActivity() instanceof StatusSelectionHost) {
            statusHost = (StatusSelectionHost) getActivity();
        }
    }

    // Clears the search text when the clear icon at the end of the field is tapped
    private boolean onSearchEditTouch(View view, MotionEvent motionevent) {
        // Action 1 is MotionEvent.ACTION_UP, and index 2 of getCompoundDrawables() is the
        // right-hand drawable. The clear icon exists only while there is text, so an empty field
        // never takes this path.
        if (searchEditText != null && motionevent.getAction() == 1 && searchEditText.getCompoundDrawables()[2] != null) {
            if (searchEditText == null || searchEditText.getCompoundDrawables()[2].getBounds() == null) {
                return false;
            }
            // A touch counts as a tap on the icon when its X lies within the icon's width of the
            // field's right edge. For example, with a right edge at 1000 and a 48 px icon, X
            // values of 952 or more clear the text.
            if (motionevent.getRawX() >= (float) (searchEditText.getRight() - searchEditText.getCompoundDrawables()[2].getBounds().width())) {
                searchEditText.cancelLongPress();
                searchEditText.setText("");
                return true;
            }
        }
        return false;
    }

    private void updateSelectionUi() {
        int selectedCount = countSelected();

        if (bottomActionView != null) {
            // The bar is shown only when something is selected and status selection is not active.
            // A true isAdLoaded keeps it hidden either way.
            boolean show = selectedCount > 0&&!canShowStatusSelection();
            if (!isAdLoaded) {
                bottomActionView.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        }

        if (statusHost != null) {
            statusHost.onSelectionRangeChanged(selectedCount, getVideoCount());
        }
        try {
            updateSelectionCounter();
            String selectedText = selectedCount + " " + getContext().getResources().getString(com.ixrovel.themelibrary.R.string.selected);
            if (actionMode != null) {
                actionMode.setTitle(selectedText);
            }

            // In private mode the footer bar replaces the bottom action view, so that view is
            // always hidden here.
            if (isPrivate) {
                // For private folder, hide the bottom action view and use the footer selection bar instead
                if (bottomActionView != null) bottomActionView.setVisibility(View.GONE);
                if (deleteMenuItem != null) deleteMenuItem.setVisible(selectedCount > 0);
                if (deleteMenuItem2 != null) deleteMenuItem2.setVisible(selectedCount > 0);

                // Show/hide footer selection bar
                if (bottomBarView2 != null) {
                    if (selectedCount > 0) {
                        // The count is passed twice: once to choose the plural form and once as
                        // the format argument. For example, 3 selected picks the plural form and
                        // fills in 3.
                        String sizeTxt = getResources().getQuantityString(com.ixrovel.themelibrary.R.plurals.selected_videos_count_caps, selectedCount, selectedCount);
                        if (cleanBarCountText!=null) cleanBarCountText.setText(getString(com.ixrovel.themelibrary.R.string.cleaner_selected));
                        if (cleanBarFreeText!=null) cleanBarFreeText.setText(sizeTxt);
                        slideInView(bottomBarView2);
                    } else {
                        animateHideView(bottomBarView2);
                    }
                }
            } else {
                // Non-private: use normal bottom bar
                if (bottomActionView != null) {
                    if (selectedCount > 0) {
                        if (!isAdLoaded) bottomActionView.setVisibility(View.VISIBLE);
                    } else {
                        bottomActionView.setVisibility(View.GONE);
                    }
                }
            }
        }catch (Throwable ignored) {}
    }

    private void openPrivateVideos() {
        if (ThemeUtils.isActivityAlive(getActivity())) {
            Intent intent = new Intent(getActivity(),
                    PrivateVideoActivity.class);
            if (ThemeUtils.isNewUserOnAndroid11(getActivity())) {
                // folderPath is filled only once and reused by later calls. New users on Android
                // 11 get the path from getPrivateVideoStorageDirR; everyone else gets the
                // activity-based directory.
                if (folderPath == null)
                    folderPath = StorageUtils.getPrivateVideoStorageDirR().getPath();
                intent.putExtra("Path", folderPath);
            } else {
                if (folderPath == null)
                    folderPath = StorageUtils.getPrivateVideoStorageDir(getActivity()).getPath();
                intent.putExtra("Path", folderPath);
            }
            intent.putExtra("Title", getString(com.ixrovel.themelibrary.R.string.private_space));
            // The result comes back to onActivityResult with request code 2001.
            startActivityForResult(intent, 2001);
            FirebaseAnalyticsUtils.sendEvent(getContext(),"PRIVATE_VIDEO_LOCK","PRIVATE_VIDEO_LOCK_TAP");
        }
    }

    private Unit loadHowToUseData(){
        HowToUseResponse response = RemotConfigUtils.getHowToUseResponse(getActivity());

        // The response must contain exactly five entries, and only the first two are kept. In any
        // other case howToUseItems keeps its earlier value, which is null on first use, and
        // setupHowToUseSlider does nothing.
        if (response != null && response.getFbData().size() == 5){

            howToUseItems = new ArrayList<>();
            howToUseItems.add(response.getFbData().get(0));
            howToUseItems.add(response.getFbData().get(1));
        }
        return null;
    }

    private void loadVideoListSettings() {
        new CoroutineThread() {
            @Override
            public void doInBackground() {

                AppThemePrefrences.saveInt(getContext(), "VIDEO_SORT_BY", 0);

                // The column count is resolved in steps: the argument first, then the saved
                // preference unless it is 0, then the folder's own view config when canLoadVideos
                // allows it.
                if (getArguments() != null) {
                    setColumnCount(VideoListFragment.this, getArguments().getInt("column-count"));
                }

                int savedColumnCount = AppThemePrefrences.readInt(getContext(), "LIST_COLUMN_COUNT");
                if (savedColumnCount != 0) {
                    setColumnCount(VideoListFragment.this, savedColumnCount);
                }

                setLayoutColumns(VideoListFragment.this, getSortMode(VideoListFragment.this));

                if (canLoadVideos(VideoListFragment.this)) {
                    try {
                        setFolderViewConfig(VideoListFragment.this, CustomizationPrefs.getFolderViewConfig(getContext(), getFolderName(VideoListFragment.this)));
                        setColumnCount(VideoListFragment.this, getViewConfig(VideoListFragment.this).getLayoutStyle().getColumnCount());
                        setLayoutColumns(VideoListFragment.this, getSortMode(VideoListFragment.this));
                    } catch (Exception ignored) {
                    }
                } else {
                    setFolderViewConfig(VideoListFragment.this, null);
                }

                // The recently-added screen always uses sort position 0, whatever preference is
                // saved.
                if (ThemeUtils.isActivityAlive(getActivity()) && getActivity() instanceof RecentAddActivity) {
                    setSortMode2(VideoListFragment.this, 0);
                } else {
                    setSortMode2(VideoListFragment.this, AppThemePrefrences.readInt(getContext(), "VIDEO_SORT_BY"));
                    Log.d("VIDEO_SORT_BY", "get:$ " + getSelectedPosition(VideoListFragment.this));
                    setSortMode(VideoListFragment.this, getSelectedPosition(VideoListFragment.this));
                    // Sort positions above 5 fall back to 0 for sortMode2.
                    if (getSelectedPosition(VideoListFragment.this) > 5) {
                        setSortMode2(VideoListFragment.this, 0);
                    }
                }
            }

            @Override
            public void onPostExecute() {
                refreshLayout(VideoListFragment.this);
                if (ThemeUtils.hasMediaAccess(getContext())) {
                    showLoadingDialog(VideoListFragment.this);

                    loadVideos(VideoListFragment.this);
                } else {
                    resetViewState(VideoListFragment.this);
                }
            }

        }.executeForActivityLifeCycle(getActivity());
    }


    /**
     * New users on Android 11 who are outside the private folder and have a PIN set are asked for
     * write access to the selected paths. In every other case the videos are moved to private
     * storage directly. A null or empty list sends no request.
     */
    private Unit shareSelectedFiles(List<VideoFileInfo> list) {
        if (ThemeUtils.isNewUserOnAndroid11(getActivity())) {
            if(!isPrivate&&ThemeUtils.isPinSet(getActivity()))
            {
                if(ThemeUtils.isNewUserOnAndroid11(getActivity())&&!isPrivate&&!canShowStatusSelection())
                {
                    if (list != null && list.size() > 0) {
                        ArrayList<String> pathList = getFilePaths(list);
                        Utils.requestWriteAccessForFiles(getActivity(), pathList);
                    }
                }else{
                    if (list != null && list.size() > 0) {
                        ArrayList<String> pathList = getFilePaths(list);
                        Utils.requestWriteAccessForFiles(getActivity(), pathList);
                    }
                }
            }else {
                moveVideosToPrivate();
            }
        }else {
            moveVideosToPrivate();
        }

        return null;
    }

    // Setup function
    private void setupHowToUseSlider(View view) {
        if (howToUseItems != null) {
            View readMore = view.findViewById(com.ixrovel.music.videoplayer.R.id.read_more);
            ViewPager2 viewPager1 = view.findViewById(com.ixrovel.music.videoplayer.R.id.view_pager1);
            HowToUseSliderAdapter adapter = new HowToUseSliderAdapter(howToUseItems, getActivity());
            viewPager1.setAdapter(adapter);
            // Turning off clipping lets the neighbouring pages show at the sides, and an offscreen
            // limit of 1 keeps one page built on each side.
            viewPager1.setClipToPadding(false);
            viewPager1.setClipChildren(false);
            viewPager1.setOffscreenPageLimit(1);
            // Child 0 of a ViewPager2 is its internal RecyclerView; setting its overscroll mode
            // removes the overscroll glow.
            viewPager1.getChildAt(0).setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);

            readMore.setOnClickListener(v -> {
                if(ThemeUtils.isActivityAlive(getActivity())) {
                    if (ThemeUtils.isGameThemeEnabled()) {
                        Intent intent = new Intent(getActivity(), NewHowToUseScreen.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), HowToUseScreen.class);
                        startActivity(intent);
                    }
                }
            });
        }
    }

    /**
     * New users on Android 11 get a write-access request unless the screen is already private.
     * Other users have the video moved only when the item is non-null and the activity is alive.
     * The lock event is logged on every path.
     */
    private Unit lockVideo(VideoFileInfo item, int position) {
        if (ThemeUtils.isNewUserOnAndroid11(getActivity())) {
            if (isPrivate) {
                moveSingleVideoToPrivate(item, position);
            } else {
                Utils.requestVideoWriteAccess(getActivity(), item.file_path);
            }
        }else {
            if (item != null && ThemeUtils.isActivityAlive(getActivity())) {
                moveSingleVideoToPrivate(item,position);
            }
        }
        com.ixrovel.themelibrary.FirebaseAnalyticsUtils.sendEventWithLabel(getContext(), comingFromEvent + "_ThreeDots", "Lock", "Lock");
        return null;
    }

    private Unit logLockCancelled() {
        com.ixrovel.themelibrary.FirebaseAnalyticsUtils.sendEventWithLabel(getContext(), comingFromEvent + "_ThreeDots", "Lock", "Cancel");
        return null;
    }

    private String lockPrefix = "Lock ";
    private String lockMessage = "Videos will be moved in private folder. Only you can watch them.";

    BottomSheetDialog bottomSheetDialog = null;

    private void readArguments() {
        // Arguments must have been set before this is called; there is no null check here.
        isPrivate = getArguments().getBoolean("COMMING_FROM_PRIVATE");
        comingFrom = getArguments().getString("COMING_FROM");
        comingFromEvent = getArguments().getString("COMING_FROM_EVENT");
        columnCount = getArguments().getInt("column-count");
        searchQuery = getArguments().getString("PATH");
        bucketId = getArguments().getString("BUCKET_ID");
        allVideos = getArguments().getBoolean("ALL_VIDEOS");
        // The SHOW_WHATS_ZRP flag is stored in isAdLoaded, which updateSelectionUi also uses to
        // keep the bottom action view hidden.
        isAdLoaded = getArguments().getBoolean("SHOW_WHATS_ZRP", false);
        isAdShown = getArguments().getBoolean("SHOW_DOWNLOADER_ZRP", false);
        fromNewStatus = getArguments().getBoolean("FROM_NEW_STATUS", false);
        // This must come after fromNewStatus is read from the arguments, or the host is never
        // attached.
        initStatusSelectionHost();
        fromOnline = getArguments().getBoolean("FROM_ONLINE_VIDEOS", false);
    }

    private void onAdLoadFinished() {
        // The loading flag is cleared before the attach check, so it is reset even when the
        // fragment is gone and no ad gets shown.
        isAdLoading = false;
        if (isAdded() && getActivity() != null) {
            showNativeAdOrPromo();
        }
    }

    private void setupRecyclerView(View view) {
        Context context = rootView.getContext();
        // The view passed in must be the RecyclerView itself; the cast fails for any other view.
        myListItemRecyclerView = (RecyclerView) view;
        myListItemRecyclerView.setOnCreateContextMenuListener(this);
        // Fixed size means adapter changes do not re-measure the RecyclerView. An item view cache
        // of 8 keeps that many off-screen rows ready for reuse.
        myListItemRecyclerView.setHasFixedSize(true);
        myListItemRecyclerView.setItemViewCacheSize(8);
        myListItemRecyclerView.setDrawingCacheEnabled(true);
        myListItemRecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        // Status selection uses the grid setup and skips loading the folder config.
        if (fromNewStatus) {
            loadAndSetupGrid();
            return;
        }
        loadConfigAndSetupAdapter(context);
    }

    /**
     * Deletes the selected files.
     * Status videos are handled separately, other files go through the delete access request.
     */
    private void deleteMultipleFiles() {
        // Check if the video list is null or empty
        if (viewModel.getAllVideos() == null || viewModel.getAllVideos().isEmpty()) return;

        // Fetch selected videos
        List<VideoFileInfo> selectedVideos = UtilsKt.getSelectedVideos(viewModel.getAllVideos());

        Log.d("VideoList", "deleteMultipleFilesAboveQ: " + selectedVideos);

        if (selectedVideos != null && !selectedVideos.isEmpty()) {
            // Get file paths for all selected videos
            ArrayList<String> pathList = getFilePaths(selectedVideos);

            Log.d("VideoList", "pathList: " + pathList);

            // If the activity has finished, nothing is requested after the paths are logged.
            if (!ThemeUtils.isActivityAlive(getActivity())) return;

            // Only the first path is checked. When it lies under Movies/statuses_videos, the whole
            // selection goes to the status delete handler.
            if (pathList.size() > 0 && pathList.get(0).contains("Movies/statuses_videos")) {
                // Handle status videos delete
                handleStatusVideosDelete();
            } else {
                Utils.requestVideoDeleteAccessAsPerPath(getActivity(), pathList);
            }
        }
    }

    private ActionMode actionMode;

    private long lastClickTime = 0;

    private MenuItem deleteMenuItem;
    private MenuItem deleteMenuItem2;
}
