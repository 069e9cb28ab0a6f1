/*
 * Shows the videos of a folder, all videos, the private space or a status screen in a RecyclerView
 * through VideoRecyclerViewAdapter, and runs the selection actions on them: delete, trash, lock or
 * unlock, share, move, rename and add to playlist. VideolistViewModel holds a backup list, which
 * search and filters read from, and a visible list, which they replace. Selection is the
 * isSelected flag on the shared VideoFileInfo objects. onViewCreated builds the adapter in a
 * background CoroutineThread, then observes loadVideos until onVideoListLoaded fills it. Actions
 * that need write access record pendingAction and resume in onActivityResult.
 */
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
import android.app.Activity;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.widget.Toast;
import androidx.documentfile.provider.DocumentFile;
import com.zenlalin.adsengine.cp_ads.CrossPromoManager;
import com.ixrovel.customview.WrapContentLinearLayoutManager;
import com.ixrovel.music.trash.MoveVideoInTrash;
import com.ixrovel.music.videoplayer.AppPrefrences;
import com.ixrovel.photosgallery.ui.SpacesItemDecoration;
import com.ixrovel.themelibrary.dbstorage.MediaScanner;
import com.ixrovel.themelibrary.deleteutil.DeleteDialog;
import com.ixrovel.themelibrary.deleteutil.DeleteDialogListener;
import es.dmoral.toasty.Toasty;
import java.util.Collections;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.animation.DecelerateInterpolator;
import androidx.lifecycle.Observer;
import androidx.lifecycle.LiveData;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.ixrovel.music.privatefiles.MoveFileAsyncTaskForR;
import com.ixrovel.music.privatefiles.MoveFileAsyntask;
import com.ixrovel.music.privatefiles.MoveSingleVideoFileAsyncTaskForR;
import com.ixrovel.music.privatefiles.MoveSingleVideoFileAsyntask;
import com.ixrovel.themelibrary.deleteutil.ShowCommonActionDialogKt;
import com.ixrovel.utils.MusicModuleUtills;
import java.io.Serializable;
import android.database.Cursor;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import androidx.appcompat.app.AlertDialog;
import com.google.android.libraries.ads.mobile.sdk.common.AdChoicesView;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd;
import com.google.android.material.snackbar.Snackbar;
import com.velvodor.fenster.nativead.NativeAdColor;
import com.velvodor.fenster.nativead.NativeAdUtils;
import com.ixrovel.music.videoplaylist.PlaylistActivity;
import com.ixrovel.smartplaylist.playback.SmartPlaybackRouterKt;
import com.ixrovel.smartplaylist.ui.sheet.AddToPlaylistSheet;
import com.ixrovel.themelibrary.ExtensionKt;
import com.ixrovel.themelibrary.NativeAdType;
import com.ixrovel.themelibrary.WrappableGridLayoutManager;
import java.util.Iterator;
import android.speech.RecognizerIntent;
import android.view.animation.AccelerateInterpolator;
import androidx.activity.result.ActivityResult;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.ixrovel.music.customization.CustomizeVideoViewBottomSheet;
import com.ixrovel.music.videoplaylist.PlaylistDbModel;
import com.ixrovel.music.videoplaylist.VideoPlaylistViewModal;
import com.ixrovel.themelibrary.AllowFolderBottomSheet;
import com.ixrovel.themelibrary.MyLogsKt;
import com.ixrovel.themelibrary.NativeAdLoadUtils;
import com.ixrovel.themelibrary.RateUs;
import java.util.Comparator;
import java.util.Locale;
import ralsalix.loremar.lmvideodownloader.BottomSheetUtility;
import android.util.TypedValue;
import android.view.ViewGroup;
import androidx.appcompat.app.AppCompatActivity;
import com.ixrovel.music.utils.CustomComparator;
import com.ixrovel.music.utils.FileNameComparator;
import com.ixrovel.music.videoplaylist.VideoPlaylistDatabase;
import com.ixrovel.music.videoplaylist.VideoPlayllistDaoInterface;
import com.ixrovel.themelibrary.MemoryAvailabilityManager;
import com.ixrovel.themelibrary.StatusFavouritesHost;
import com.ixrovel.themelibrary.ThemeAppContextImpl;
import com.ixrovel.music.utils.FileDurationComparator;
import com.ixrovel.music.utils.FileSizeComparator;
import com.ixrovel.themelibrary.StatusMoveLauncher;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.provider.MediaStore;
import android.view.Gravity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.velvodor.fenster.pipad.PipAd;
import com.ixrovel.music.videoplayer.VideoActivity;
import android.view.Menu;
import android.view.MenuInflater;
import androidx.annotation.NonNull;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.MenuItemCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import com.ixrovel.themelibrary.WatchedVideoUtils;
import androidx.core.app.ActivityCompat;
import java.util.HashMap;

/**
 * Implements the adapter, action-mode, search, swipe-refresh, permission and file-task callback
 * interfaces so that all of those sources report back to this one fragment. Several adapter
 * constructors below therefore receive the fragment itself in more than one listener slot.
 */
public class VideoListFragment extends BridgeBaseFragment implements IMovedFilelistener, PlaylistBottomSheetAdapter.PlaylistClickListener,
        LongPressListener, ActionMode.Callback, EasyPermissions.PermissionCallbacks,
        SearchView.OnQueryTextListener, SwipeRefreshLayout.OnRefreshListener,ICopyFilesListener,VideoRecyclerViewAdapter.ZrpListener,LockVideoListener,
        IMovedSingleVideoFilelistener, FileRenameListener, HeaderActionListener, VideoSorter.VideoSorterCallback {

    /**
     * The host activity must implement this: onAttach throws a RuntimeException when the context
     * does not. confirmSelection sends the selected videos with position 0,
     * onRemoveItemFromVideoList follows removals from the list, and refreshBAckActivity has an
     * empty default so hosts may leave it out.
     */
    public interface OnListFragmentInteractionListener {
        void onListFragmentInteraction(List list, int position);

        void onRemoveItemFromVideoList();

        default void refreshBAckActivity() {}
    }

    /**
     * Host callback set in onAttach and cleared in onDetach; most uses check it for null before
     * calling.
     */
    private OnListFragmentInteractionListener interactionListener;
    /**
     * Set only when the host activity implements BannerAdListener. Callers pass true after showing
     * an empty state and false after hiding it, so the banner appears only over an empty screen.
     */
    private BannerAdListener bannerAdListener;
    /**
     * Stub for the layout used when isAdLoaded is set; inflateAndShowView inflates it, and the
     * adShown guard in checkAndShowLockOption keeps that to one inflation.
     */
    private ViewStub adStub;

    /**
     * Public hook told onPagerHide when the contextual action mode starts and onPagerShow when it
     * ends.
     */
    public HiderPagerListener hiderPagerListener;
    /**
     * Names the action waiting on a permission or folder-grant result: "LOCK", "LOCK_MULTIPLE",
     * "TRASH" or "TRASH_MULTIPLE". onActivityResult reads it to decide how to resume, and onStop
     * keeps the action mode open while it is "LOCK_MULTIPLE".
     */
    public String pendingAction = "";

    private VideoRecyclerViewAdapter adapter;
    private ViewStub emptyStub;
    private ViewStub downloaderViewStub;

    private String bucketId;
    private String bucketName;

    /**
     * Filled from the SHOW_WHATS_ZRP argument. When true, the empty state inflates adStub, the
     * bottom action view stays hidden during selection, and shouldShowNativeAd returns false.
     */
    boolean isAdLoaded=false;
    /**
     * Filled from the SHOW_DOWNLOADER_ZRP argument. When true, the empty state inflates the
     * downloader stub with its how-to slider, the how-to data is loaded, and the second
     * setupRecyclerView() path is enabled.
     */
    boolean isAdShown=false;
    /**
     * Guards PipAd.showAd in showEmptyState so it runs at most once per fragment instance.
     */
    private boolean isInitialized;

    private View lockBannerView;
    /**
     * Loading spinner; showDialog dismisses any previous one before creating a new instance, and
     * onVideoListLoaded dismisses it when data arrives.
     */
    private AppProgressDialog progressDialog;
    /**
     * Holds the int passed to onLockVideo so that a lock resumed in onActivityResult can hand it
     * on as the list position.
     */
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
    private TextView selectAllText;
    /**
     * The video a single lock is waiting on while a write-access or folder-grant request is
     * outstanding.
     */
    private VideoFileInfo lockVideoInfo;
    private View bottomBarView2;
    private TextView cleanBarCountText;
    /**
     * Rename source kept with targetFile, renamePosition and changedPosition so request 20119 can
     * retry the MediaStore rename once access is granted.
     */
    File sourceFile;
    private TextView cleanBarFreeText;
    File targetFile;
    private View undoView;
    int scrollPosition;
    private TextView undoText;
    int scrollOffset;
    private View permissionView;
    private CardView promoCardView;
    /**
     * How-to slider items: the first two entries of the remote response, set only when that
     * response has exactly five entries.
     */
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
    /**
     * Item click listener set by the factory methods on the instance itself rather than through
     * the arguments Bundle.
     */
    VideoRecyclerViewAdapter.OnVideoItemClickListener itemClickListener;
    private int sortMode;
    private boolean allVideos;
    private int layoutColumns;
    private boolean isLoading;
    /**
     * Private storage path, filled lazily by openPrivateVideos and moveVideosToPrivate when still
     * null; isStatusesFolder compares it with the statuses directory.
     */
    private String folderPath;
    private View rootView;
    public boolean fromSearch;
    public String screenName;
    SearchView searchView;
    public MenuItem sortMenuItem;
    public MenuItem editMenuItem;
    public MenuItem columnMenuItem;
    public MenuItem selectMenuItem;
    private boolean hasPendingUpdate;
    /**
     * Unfiltered snapshot for setRange: copied from the view model's visible list the first time a
     * range is set, then filtered by applyFilters on every later call.
     */
    List videoList;
    /**
     * Current search text. While it is non-empty, showEmptyState shows the no-result search view
     * instead of the folder empty state.
     */
    private String searchQuery2;
    private ImageView emptyImageView;
    private CheckView selectAllCheckView;
    private View bottomActionView;
    /**
     * A value of 1 shows a linear list; 2 or more shows a grid with that many spans in portrait.
     */
    private int columnCount = 1;
    /**
     * Filled from the PATH argument and passed to every loadVideos call.
     */
    private String searchQuery = "";
    boolean isSelectable = false;
    private boolean isPrivate = false;
    private String comingFrom = "";
    private String comingFromEvent = "";
    private int listIconRes = com.ixrovel.themelibrary.R.drawable.ic_view_list_white_24dp;
    private int gridIconRes = com.ixrovel.themelibrary.R.drawable.grid;
    private BottomSheetDialog optionsBottomSheet = null;
    private int headerCount = 0;
    /**
     * Sort index read from VIDEO_SORT_BY; values above 5 are reset to 0 in loadVideoListSettings
     * while sortMode keeps the raw value.
     */
    int selectedPosition = -1;
    boolean fromNewStatus = false;
    boolean fromOnline = false;
    private boolean isAdLoading = false;
    private boolean adLoaded = false;
    private boolean adShown = false;
    private boolean unlockPending = false;
    public Boolean isFromHome = Boolean.FALSE;
    private boolean wasInPICMode = false;
    /**
     * Registered in the constructor because the Activity Result API needs launchers registered
     * before the fragment is started; pickHiderLauncher refers to this same launcher.
     */
    private final ActivityResultLauncher activityResultLauncher;
    private long lastRefreshTime;
    private boolean isScrolling;
    private boolean isFirstLoad;

    /**
     * Registers the folder-grant launcher, whose result goes to onHiderUriResult, and zeroes the
     * click and refresh timers.
     */
    public VideoListFragment() {
        activityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> onHiderUriResult(result));
        pickHiderLauncher = activityResultLauncher;
        lastClickTime = 0L;
        lastRefreshTime = 0L;
        isScrolling = false;
        isFirstLoad = false;
    }

    /**
     * Static accessors such as this one let the anonymous CoroutineThread and listener classes
     * below read and write private state through an explicit fragment reference.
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

    static void setAdapter(VideoListFragment fragment, VideoRecyclerViewAdapter adapter) {
        fragment.adapter = adapter;
    }

    static void setHasPendingUpdate(VideoListFragment fragment, boolean hasPendingUpdate) {
        fragment.hasPendingUpdate = hasPendingUpdate;
    }

    /**
     * Wires the in-layout search box used while selecting. Each keystroke filters the backup list
     * into the visible list, hands the adapter a copy, and switches between the list and the empty
     * or no-result views; a clear icon appears only while text is present.
     */
    private void setupSearchBar() {
        if (!ThemeUtils.isActivityAlive(getActivity())) {
            return;
        }
        VideoListFragment fragment = this;
        searchEditText = rootView.findViewById(com.ixrovel.music.videoplayer.R.id.search_edit_text);
        // Touches go to onSearchEditTouch, which clears the text when the end icon is tapped.
        searchEditText.setOnTouchListener((view, motionevent) -> fragment.onSearchEditTouch(view, motionevent));
        // The clear icon is loaded once and reused for every keystroke.
        Drawable deleteIcon = ContextCompat.getDrawable(getActivity(), com.ixrovel.themelibrary.R.drawable.cross_dark_ic);
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable charSequence)
            {
                // The watcher can still fire after the fragment is removed; views and resources
                // are left alone then.
                if (!isAdded())
                {
                    return;
                }
                // Showing the icon only for non-empty text is what lets onSearchEditTouch find a
                // null right drawable on an empty field.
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
                try {
                    // sourceTag mirrors the text so moveSingleVideoToPrivate can tell that a
                    // filtered list is on screen.
                    searchQuery2 = s.toString();
                    sourceTag = searchQuery2;
                    // Filtering starts at two characters: "a" shows the whole backup list, while
                    // "ab" keeps only file names containing "ab", ignoring case.
                    if (getSourceTag(VideoListFragment.this).length() > 1) {
                        try {
                            // The search starts from the backup list, so deleting characters
                            // widens the result again instead of narrowing an already filtered
                            // list.
                            ArrayList<VideoFileInfo> videoInfoS = searchVideos(getViewModel(VideoListFragment.this).getBackupList(), getSourceTag(VideoListFragment.this));
                            getViewModel(VideoListFragment.this).setVideoList(videoInfoS);
                        } catch (Exception e) {
                            // A failure inside searchVideos falls back to showing the whole backup
                            // list.
                            getViewModel(VideoListFragment.this).setVideoList(getViewModel(VideoListFragment.this).getBackupList());
                        }
                    } else {
                        getViewModel(VideoListFragment.this).setVideoList(getViewModel(VideoListFragment.this).getBackupList());
                    }

                    // With no adapter yet, only the view model list changes.
                    if(getAdapter(VideoListFragment.this)!=null) {
                        getAdapter(VideoListFragment.this).searchQuery = getSourceTag(VideoListFragment.this);
                        // The adapter gets a copy of the list, so removals inside the adapter
                        // leave the view model list unchanged; the VideoFileInfo objects are
                        // shared, so isSelected flags stay in step.
                        getAdapter(VideoListFragment.this).setVideoList(copyVideoList(), false);
                    }

                    // An empty or missing result shows the empty state; with search text present,
                    // that is the no-result search view.
                    if (getViewModel(VideoListFragment.this).getVideoList() == null || getViewModel(VideoListFragment.this).getVideoList().isEmpty()) {
                        showEmptyState();
                    } else {
                        getRecyclerView(VideoListFragment.this).setVisibility(View.VISIBLE);
                        getContentView(VideoListFragment.this).setVisibility(View.GONE);
                    }

                    // This helper runs showAllImageVideoFunctionality, which re-syncs the
                    // select-all check box with the filtered list.
                    refreshPlaylistSheet(VideoListFragment.this);

                    // The analytics event depends on the screen: private folder or all-videos side
                    // menu.
                    if (VideoListFragment.this.isPrivate) {
                        com.ixrovel.themelibrary.FirebaseAnalyticsUtils.sendEventWithLabel(getContext(), "PrivateVideos_Searchbar", "PrivateVideos_Searchbar", "PrivateVideos_Searchbar");
                    } else if (VideoListFragment.this.allVideos) {
                        com.ixrovel.themelibrary.FirebaseAnalyticsUtils.sendEventWithLabel(getContext(), "Sidemenu_AllVideos_Searchbar", "Sidemenu_AllVideos_Searchbar", "Sidemenu_AllVideos_Searchbar");
                    }
                } catch (Throwable e) {
                    //ignore
                }
            }
        });
    }

    /**
     * Binds statusHost only on status-selection screens whose activity implements
     * StatusSelectionHost; elsewhere it keeps its previous value, null by default.
     */
    private void initStatusSelectionHost() {
        if (fromNewStatus && getActivity() instanceof StatusSelectionHost) {
            statusHost = (StatusSelectionHost) getActivity();
        }
    }

    // Clears the search text when the clear icon at the end of the field is tapped
    private boolean onSearchEditTouch(View view, MotionEvent motionevent) {
        // Index 2 of getCompoundDrawables() is the
        // right-hand drawable. The clear icon exists only while there is text, so an empty field
        // never takes this path.
        if (searchEditText != null && motionevent.getAction() == MotionEvent.ACTION_UP && searchEditText.getCompoundDrawables()[2] != null) {
            // Bounds are read again here; a missing drawable or bounds leaves the touch to normal
            // handling.
            if (searchEditText == null || searchEditText.getCompoundDrawables()[2].getBounds() == null) {
                return false;
            }
            // A touch counts as a tap on the icon when its X lies within the icon's width of the
            // field's right edge. For example, with a width of 1000 and a 48 px icon, X
            // values of 952 or more clear the text.
            if (motionevent.getX() >= (float) (searchEditText.getWidth() - searchEditText.getCompoundDrawables()[2].getBounds().width())) {
                // Cancelling the long press stops this touch from also being reported as a long
                // press once the text is cleared.
                searchEditText.cancelLongPress();
                searchEditText.setText("");
                return true;
            }
        }
        return false;
    }

    /**
     * Recounts the selection through getSelectedCount and updates each place that shows it: the
     * bottom action view, the status host range, the select-all check box, the action mode title,
     * and for the private folder the delete menu items and the sliding footer bar. Errors are
     * swallowed so a missing view does not break selection.
     */
    private void updateSelectionUi() {
        int selectedCount = getSelectedCount();

        if (bottomActionView != null) {
            // The bottom bar appears only with at least one selected item outside status-selection
            // mode, and not while isAdLoaded is set.
            boolean show = selectedCount > 0&&!canShowStatusSelection();
            if (!isAdLoaded) {
                bottomActionView.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        }

        // The host receives the selected count and the size of the visible list, for example 3 and
        // 20.
        if (statusHost != null) {
            statusHost.onSelectionRangeChanged(selectedCount, getVideoCount());
        }
        try {
            showAllImageVideoFunctionality();
            // Action mode title such as "3 selected".
            String selectedText = selectedCount + " " + getContext().getResources().getString(com.ixrovel.themelibrary.R.string.selected);
            if (actionMode != null) {
                actionMode.setTitle(selectedText);
            }

            // The private folder uses the footer bar; the bottom action view is hidden even when
            // items are selected.
            if (isPrivate) {
                // For private folder, hide the bottom action view and use the footer selection bar instead
                if (bottomActionView != null) bottomActionView.setVisibility(View.GONE);
                if (deleteMenuItem != null) deleteMenuItem.setVisible(selectedCount > 0);
                if (deleteMenuItem2 != null) deleteMenuItem2.setVisible(selectedCount > 0);

                // Show/hide footer selection bar
                if (bottomBarView2 != null) {
                    // The plural form follows the count, so 1 and 4 pick different strings; the
                    // count text goes into cleanBarFreeText and a fixed label into
                    // cleanBarCountText.
                    if (selectedCount > 0) {
                        String sizeTxt = getResources().getQuantityString(com.ixrovel.themelibrary.R.plurals.selected_videos_count_caps, selectedCount, selectedCount);
                        if (cleanBarCountText!=null) cleanBarCountText.setText(getString(com.ixrovel.themelibrary.R.string.cleaner_selected));
                        if (cleanBarFreeText!=null) cleanBarFreeText.setText(sizeTxt);
                        // slideInView and animateHideView return early when the bar is already in
                        // the target state, so repeated selection changes do not restart the
                        // animation.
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

    /**
     * Opens PrivateVideoActivity on the private folder with request 2001; onActivityResult reloads
     * the list when that returns and media access exists.
     */
    private void openPrivateVideos() {
        if (ThemeUtils.isActivityAlive(getActivity())) {
            Intent intent = new Intent(getActivity(),
                    PrivateVideoActivity.class);
            // New installs on Android 11 use the R storage directory; others use the
            // activity-based directory. The path is worked out once and kept in folderPath.
            if (ThemeUtils.isNewUserOnAndroid11(getActivity())) {
                if (folderPath == null)
                    folderPath = StorageUtils.getPrivateVideoStorageDirR().getPath();
                intent.putExtra("Path", folderPath);
            } else {
                if (folderPath == null)
                    folderPath = StorageUtils.getPrivateVideoStorageDir(getActivity()).getPath();
                intent.putExtra("Path", folderPath);
            }
            intent.putExtra("Title", getString(com.ixrovel.themelibrary.R.string.private_space));
            startActivityForResult(intent, 2001);
            // The click is logged only after the screen has been started.
            FirebaseAnalyticsUtils.sendEvent(getContext(),"PRIVATE_VIDEO_LOCK","PRIVATE_VIDEO_LOCK_TAP");
        }
    }

    /**
     * Reads the how-to response off the main thread; returns null to fit the Kotlin function type
     * the runner expects.
     */
    private Unit loadHowToUseData(){
        HowToUseResponse response = RemotConfigUtils.getHowToUseResponse(getActivity());

        // Five entries are required; only the first two are kept.
        if (response != null && response.getFbData().size() == 5){

            howToUseItems = new ArrayList<>();
            howToUseItems.add(response.getFbData().get(0));
            howToUseItems.add(response.getFbData().get(1));
        }
        return null;
    }

    /**
     * Reads layout and sort settings in the background. Column count is taken in order from the
     * column-count argument, the saved LIST_COLUMN_COUNT when non-zero, then the folder
     * customization config when shouldShowNativeAd allows it, each later source overriding the
     * earlier one. Example: argument 1, saved 2 and folder config 3 ends at 3.
     */
    private void loadVideoListSettings() {
        new CoroutineThread() {
            @Override
            public void doInBackground() {

                if (getArguments() != null) {
                    setColumnCount(VideoListFragment.this, getArguments().getInt("column-count"));
                }

                // A stored 0 means no saved choice, so the argument value stays.
                int savedColumnCount = AppThemePrefrences.readInt(getContext(), "LIST_COLUMN_COUNT");
                if (savedColumnCount != 0) {
                    setColumnCount(VideoListFragment.this, savedColumnCount);
                }

                setLayoutColumns(VideoListFragment.this, getColumnCount(VideoListFragment.this));

                // callCanLoadVideos returns shouldShowNativeAd, which is true only on plain folder
                // screens with remote customization enabled.
                if (callCanLoadVideos(VideoListFragment.this)) {
                    try {
                        setFolderViewConfig(VideoListFragment.this, CustomizationPrefs.getFolderViewConfig(getContext(), VideoListFragment.this.bucketId));
                        setColumnCount(VideoListFragment.this, getViewConfig(VideoListFragment.this).getLayoutStyle().getColumnCount());
                        setLayoutColumns(VideoListFragment.this, getColumnCount(VideoListFragment.this));
                    } catch (Exception ignored) {
                    }
                } else {
                    // Screens without customization drop any folder config.
                    setFolderViewConfig(VideoListFragment.this, null);
                }

                // RecentAddActivity starts with sort index 0 and leaves sortMode untouched.
                if (ThemeUtils.isActivityAlive(getActivity()) && getActivity() instanceof RecentAddActivity) {
                    VideoListFragment.this.selectedPosition = 0;
                } else {
                    VideoListFragment.this.selectedPosition = AppThemePrefrences.readInt(getContext(), "VIDEO_SORT_BY");
                    Log.d("VIDEO_SORT_BY", "get:$ " + VideoListFragment.this.selectedPosition);
                    setSortMode(VideoListFragment.this, VideoListFragment.this.selectedPosition);
                    // Clamping applies only to selectedPosition: a saved 7 leaves sortMode at 7
                    // and selectedPosition at 0.
                    if (VideoListFragment.this.selectedPosition > 5) {
                        VideoListFragment.this.selectedPosition = 0;
                    }
                }
            }

            @Override
            public void onPostExecute() {
                // Runs on the main thread after the settings are read.
                applyLayoutAnimation();
                // With media access the spinner shows and the list is observed; without it the
                // spinner is skipped and the empty state shows with the banner enabled.
                if (ThemeUtils.hasMediaAccess(getContext())) {
                    callShowDialog(VideoListFragment.this);

                    observeVideoList();
                } else {
                    hideLoadingAndBanner();
                }
            }

        }.executeForActivityLifeCycle(getActivity());
    }


    /**
     * Confirm action of the multi-lock dialog from showLockDialog. New Android 11 users outside
     * the private folder who have a PIN set get a write-access request for the selected paths
     * instead of an immediate move; other cases go straight to moveVideosToPrivate. Returns null
     * for the Kotlin callback type.
     */
    private Unit shareSelectedFiles(List<VideoFileInfo> list) {
        if (ThemeUtils.isNewUserOnAndroid11(getActivity())) {
            if(!isPrivate&&ThemeUtils.isPinSet(getActivity()))
            {
                if(ThemeUtils.isNewUserOnAndroid11(getActivity())&&!isPrivate&&!canShowStatusSelection())
                {
                    // An empty or null selection sends no request.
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
            viewPager1.setClipToPadding(false);
            viewPager1.setClipChildren(false);
            // One neighbouring page is kept alive so the next card is ready when swiped.
            viewPager1.setOffscreenPageLimit(1);
            // The first child of ViewPager2 is its internal RecyclerView; turning its over-scroll
            // mode off removes the edge glow.
            viewPager1.getChildAt(0).setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);

            readMore.setOnClickListener(v -> {
                if(ThemeUtils.isActivityAlive(getActivity())) {
                    // The game theme opens a different how-to screen.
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
     * Confirm action of the single-video lock dialog. On Android 11 for new users, the private
     * folder moves the video out at once, while a normal folder asks for write access on that
     * file; pendingAction, set to "LOCK" by onLockVideo, lets onActivityResult resume the move.
     * Returns null for the Kotlin callback type.
     */
    private Unit lockVideo(VideoFileInfo item, int position) {
        if (ThemeUtils.isNewUserOnAndroid11(getActivity())) {
            if (isPrivate) {
                moveSingleVideoToPrivate(item, position);
            } else {
                Utils.requestVideoWriteAccess(getActivity(), item.file_path);
            }
        }else {
            // Older setups move directly, provided the video exists and the activity is alive.
            if (item != null && ThemeUtils.isActivityAlive(getActivity())) {
                moveSingleVideoToPrivate(item,position);
            }
        }
        // The lock event is logged whichever branch ran.
        com.ixrovel.themelibrary.FirebaseAnalyticsUtils.sendEventWithLabel(getContext(), comingFromEvent + "_ThreeDots", "Lock", "Lock");
        return null;
    }

    /**
     * Cancel action of the single-video lock dialog; returns null for the Kotlin callback type.
     */
    private Unit logLockCancelled() {
        com.ixrovel.themelibrary.FirebaseAnalyticsUtils.sendEventWithLabel(getContext(), comingFromEvent + "_ThreeDots", "Lock", "Cancel");
        return null;
    }

    /**
     * Title prefix and body of the multi-lock dialog; onViewCreated replaces these defaults with
     * localized strings, and the private folder switches them to unlock wording.
     */
    private String lockPrefix = "Lock ";
    private String lockMessage = "Videos will be moved in private folder. Only you can watch them.";

    BottomSheetDialog bottomSheetDialog = null;

    /**
     * Copies the arguments into fields. Missing string keys give null, so comingFrom and
     * comingFromEvent can be null, which is why later checks on comingFrom use TextUtils.isEmpty.
     */
    private void readArguments() {
        isPrivate = getArguments().getBoolean("COMMING_FROM_PRIVATE");
        comingFrom = getArguments().getString("COMING_FROM");
        comingFromEvent = getArguments().getString("COMING_FROM_EVENT");
        columnCount = getArguments().getInt("column-count");
        searchQuery = getArguments().getString("PATH");
        bucketId = getArguments().getString("BUCKET_ID");
        allVideos = getArguments().getBoolean("ALL_VIDEOS");
        // The two ZRP flags land in isAdLoaded and isAdShown, which the rest of the class reads.
        isAdLoaded = getArguments().getBoolean("SHOW_WHATS_ZRP", false);
        isAdShown = getArguments().getBoolean("SHOW_DOWNLOADER_ZRP", false);
        fromNewStatus = getArguments().getBoolean("FROM_NEW_STATUS", false);
        // The status host is bound here, as soon as the FROM_NEW_STATUS flag is known.
        initStatusSelectionHost();
        fromOnline = getArguments().getBoolean("FROM_ONLINE_VIDEOS", false);
    }

    private void onAdLoadFinished() {
        isAdLoading = false;
        if (isAdded() && getActivity() != null) {
            showNativeAdOrPromo();
        }
    }

    /**
     * Applies fixed RecyclerView tuning, then builds the adapter: status-selection screens get the
     * fixed three-column grid, all others the config-driven layout from loadConfigAndSetupAdapter.
     */
    private void setupRecyclerView(View view) {
        Context context = rootView.getContext();
        recyclerView = (RecyclerView) view;
        recyclerView.setOnCreateContextMenuListener(this);
        // A fixed size lets item changes skip a full re-layout of the RecyclerView itself.
        recyclerView.setHasFixedSize(true);
        // Keeps up to eight off-screen item views bound so short scrolls back need no rebinding.
        recyclerView.setItemViewCacheSize(8);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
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
        if (viewModel.getBackupList() == null || viewModel.getBackupList().isEmpty()) return;

        // Fetch selected videos
        List<VideoFileInfo> selectedVideos = UtilsKt.filterSelectedFiles(viewModel.getBackupList());

        Log.d("VideoList", "deleteMultipleFilesAboveQ: " + selectedVideos);

        if (selectedVideos != null && !selectedVideos.isEmpty()) {
            // Get file paths for all selected videos
            ArrayList<String> pathList = getFilePaths(selectedVideos);

            Log.d("VideoList", "pathList: " + pathList);

            if (!ThemeUtils.isActivityAlive(getActivity())) return;

            // Only the first path is checked: when it lies under Movies/statuses_videos the whole
            // selection goes through DocumentFile deletion, otherwise all paths go to the async
            // delete request.
            if (pathList.size() > 0 && pathList.get(0).contains("Movies/statuses_videos")) {
                // Handle status videos delete
                deleteSelectedDocumentFiles();
            } else {
                Utils.deleteVideoFilesAsync(getActivity(), pathList);
            }
        }
    }

    /**
     * Non-null while the contextual action mode is on; finishing it runs onDestroyActionMode,
     * which clears the selection.
     */
    ActionMode actionMode;

    /**
     * Reused by setRange and applyFilters as the minimum file size; 0 turns the size filter off.
     */
    private long lastClickTime = 0;

    private MenuItem deleteMenuItem;
    private MenuItem deleteMenuItem2;


    private View contentView;
    private View footerView;
    private View adsNativeView;
    private boolean newTagDetected;
    private View headerView;
    private boolean searchActive;
    private boolean searchPerformed;
    private boolean searching;
    private RecyclerView recyclerView;
    List videoItems;
    private String currentQuery;
    private ImageView headerImage;
    private View actionBarView;
    private CheckView checkView;
    private String lockTitle = "Lock ";
    public String actionType = "";
    private boolean crossPromoShown;

    /**
     * Shows the large cross-promo in adContainer and hides both native ad views. "offline" selects
     * the offline placement; any other key, such as "loading", selects the failed placement.
     */
    private void showZRPAd(Activity activity, String from) {
        try {
            if (!ThemeUtils.isActivityAlive(activity) || ThemeUtils.isAdsDisabledForUser(activity)) {
                return;
            }

            // Without a bound container there is nowhere to draw the promo.
            if (adContainer == null) return;

            // Hide other ads
            if (nativeAdView != null) nativeAdView.setVisibility(View.GONE);
            if (adsNativeView != null) adsNativeView.setVisibility(View.GONE);
            adContainer.setVisibility(View.VISIBLE);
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

    /**
     * Keeps the select-all check box and the delete row in step with the visible list: an empty
     * list hides the row, otherwise the row shows during action mode and the box is checked only
     * when every visible item is selected, for example 5 of 5 but not 4 of 5.
     */
    private void showAllImageVideoFunctionality() {
        try {
            if (viewModel.getVideoList() != null && viewModel.getVideoList().isEmpty()) {
                this.actionBarView.setVisibility(View.GONE);
            } else {
                if (actionMode != null) {
                    this.actionBarView.setVisibility(View.VISIBLE);
                }
                List selectedUris = UtilsKt.filterSelectedFiles(viewModel.getVideoList());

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
     * Permanent delete path. For each selected backup item it asks the adapter to delete the file,
     * removes it from the backup list, rebuilds the visible list and scans the path so MediaStore
     * drops the entry. Afterwards it leaves selection mode, updates the empty state, banner and
     * adapter, tells the host, and confirms with a toast.
     */
    private void removeSelectedVideos() {
        try {
            if (viewModel.getBackupList() != null && !viewModel.getBackupList().isEmpty()) {

                List selectedUris = UtilsKt.filterSelectedFiles(viewModel.getBackupList());

                if (selectedUris == null || selectedUris.isEmpty()) return;

                // The count is fixed before the loop; the loop walks selectedUris while the
                // entries are taken out of the backup list.
                final int size = selectedUris.size();
                MediaScanner mediaScanner = new MediaScanner(getContext());

                for (int i = 0; i < size; i++) {

                    try {
                        VideoFileInfo videoFileInfo = (VideoFileInfo) selectedUris.get(i);

                        if (videoFileInfo == null)
                            continue;

                        String path = videoFileInfo.file_path;

                        adapter.deleteVideoPermanently(videoFileInfo);
                        viewModel.getBackupList().remove(videoFileInfo); // remove from original list
                        // A query longer than one character is reapplied to the shrunken backup
                        // list; otherwise the whole backup list becomes visible again.
                        if (currentQuery == null || currentQuery.length() <= 1) {
                            viewModel.setVideoList(viewModel.getBackupList());
                        } else {
                            try {
                                viewModel.setVideoList(searchVideos(viewModel.getBackupList(), currentQuery));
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


                // Ends selection mode before the list is redrawn.
                handleBackPress();

                if (viewModel.getVideoList() != null && viewModel.getVideoList().size() > 0) {
                    hideEmptyState();
                    if (bannerAdListener != null) {
                        bannerAdListener.onAdVisibilityChanged(false);
                    }
                } else {
                    showEmptyState();
                    if (bannerAdListener != null) {
                        bannerAdListener.onAdVisibilityChanged(true);
                    }
                }
                // The adapter receives the view model list itself here, not a copy.
                adapter.setVideoList(viewModel.getVideoList(), true);

                if (interactionListener != null) {
                    interactionListener.onRemoveItemFromVideoList();
                }
                // The toast reports the number of selected items, for example "3" followed by the
                // success text for three videos.
                Toasty.success(getContext(), size + " " + getContext().getResources()
                        .getString(com.ixrovel.themelibrary.R.string.video_delete_success), Toast.LENGTH_SHORT).show();


            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Hands the selection to MoveVideoInTrash with the matching backup positions. onFilesMoved
     * removes backup entries by Integer index in the order it receives them, which is why callers
     * pass the positions highest first. Returns null for the Kotlin callback type.
     */
    private Unit moveVideosToTrash(List selectedItems, ArrayList positions) {
        MoveVideoInTrash moveVideoInTrash = new MoveVideoInTrash(getActivity(), this, selectedItems);
        moveVideoInTrash.setMovedFiles(positions);
        moveVideoInTrash.moveFilesToTrash();
        return null;
    }

    /**
     * The how-to data feeds the slider in the downloader empty view, so it is loaded only when
     * that view can appear.
     */
    private void loadHowToUseAsync() {
        if (isAdShown) {
            com.ixrovel.themelibrary.UtilsKt.runOnIoDispatcherWithLifecycle(getActivity(), this::loadHowToUseData);
        }
    }

    static void setRecyclerView(VideoListFragment fragment, RecyclerView recyclerView) {
        fragment.recyclerView = recyclerView;
    }

    /**
     * Deletes the selected backup items through DocumentFile on a background thread and reports on
     * the main thread. Each successful delete removes the item from the visible list, is counted
     * and is scanned; the main-thread step then leaves selection mode, updates empty state and
     * banner, gives the adapter the visible list, tells the host and shows the count.
     */
    private void deleteSelectedDocumentFiles() {
        new CoroutineThread() {
            int deletedCount;

            @Override
            public void doInBackground() {
                if (VideoListFragment.getViewModel(VideoListFragment.this) != null) {
                    List selectedItems = UtilsKt.filterSelectedFiles(
                            VideoListFragment.getViewModel(VideoListFragment.this).getBackupList());
                    if (selectedItems != null && selectedItems.size() > 0) {
                        int size = selectedItems.size();
                        MediaScanner mediaScanner = new MediaScanner(VideoListFragment.this.getContext());
                        for (int i = 0; i < size; i++) {
                            try {
                                VideoFileInfo videoFileInfo = (VideoFileInfo) selectedItems.get(i);
                                // delete() returning false leaves the item in place and uncounted.
                                if (videoFileInfo != null && DocumentFile.fromSingleUri(
                                        VideoListFragment.this.getActivity(), videoFileInfo.uri).delete()) {
                                    // Only the visible list changes here; the backup list keeps
                                    // the entry.
                                    VideoListFragment.getViewModel(VideoListFragment.this).getVideoList()
                                            .remove(videoFileInfo);
                                    deletedCount++;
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
                // No UI work happens once the activity is gone.
                if (ThemeUtils.isActivityAlive(VideoListFragment.this.getActivity())) {
                    VideoListFragment.this.handleBackPress();
                    if (VideoListFragment.getViewModel(VideoListFragment.this).getVideoList() != null
                            && VideoListFragment.getViewModel(VideoListFragment.this).getVideoList().size() > 0) {
                        VideoListFragment.dismissEmptyState(VideoListFragment.this);
                        if (VideoListFragment.getBannerListener(VideoListFragment.this) != null) {
                            VideoListFragment.getBannerListener(VideoListFragment.this).onAdVisibilityChanged(false);
                        }
                    } else {
                        VideoListFragment.this.showEmptyState();
                        if (VideoListFragment.getBannerListener(VideoListFragment.this) != null) {
                            VideoListFragment.getBannerListener(VideoListFragment.this).onAdVisibilityChanged(true);
                        }
                    }
                    VideoListFragment.getAdapter(VideoListFragment.this)
                            .setVideoList(VideoListFragment.getViewModel(VideoListFragment.this).getVideoList(), true);
                    if (VideoListFragment.getInteractionListener(VideoListFragment.this) != null) {
                        VideoListFragment.getInteractionListener(VideoListFragment.this).onRemoveItemFromVideoList();
                    }
                    // The count is the number of deletes that succeeded here.
                    Toasty.success(VideoListFragment.this.getContext(),
                            deletedCount + " " + VideoListFragment.this.getContext()
                                    .getResources().getString(com.ixrovel.themelibrary.R.string.video_delete_success),
                            Toast.LENGTH_SHORT).show();
                }
            }
        }.executeForActivityLifeCycle(getActivity());
    }

    /**
     * Collects the selected items and their backup-list indices, orders the indices highest first
     * and starts the trash move on the main thread. Example: indices 1, 4 and 2 are passed on as
     * 4, 2, 1. Returns null for the Kotlin callback type.
     */
    private Unit collectSelectedForTrash() {
        try {
            List selectedItems = UtilsKt.filterSelectedFiles(viewModel.getBackupList());
            if (selectedItems != null && !selectedItems.isEmpty()) {
                ArrayList positions = new ArrayList<>();
                // Indices refer to the backup list, which onFilesMoved later edits by index.
                for (int index = 0; index < viewModel.getBackupList().size(); index++) {
                    if (viewModel.getBackupList().get(index).isSelected) {
                        positions.add(Integer.valueOf(index));
                    }
                }
                try {
                    // Highest positions first, so removing items does not shift the remaining ones
                    Collections.sort(positions);
                    Collections.reverse(positions);
                } catch (Throwable ignored) {
                }
                // The move starts on the main thread through the lifecycle-aware runner.
                com.ixrovel.themelibrary.UtilsKt.runOnMainThreadWithLifecycle(getActivity(),
                        () -> moveVideosToTrash(selectedItems, positions));
            } else {
                Log.d("VideoList", "No selected items to trash");
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Second adapter setup, used only when isAdShown is set and reached through callInitAdapter.
     * It reads preferences, remote config and theme flags in the background, then on the main
     * thread configures the RecyclerView, layout manager and adapter, and re-enters status
     * selection if needed.
     */
    private void setupRecyclerView() {
        View root = this.rootView;
        if (root == null) return;
        View listView = root.findViewById(com.ixrovel.music.videoplayer.R.id.list);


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
                    deleteDialogNotShow = AppPrefrences.getBooleanPref(
                            (Context) VideoListFragment.this.itemClickListener, "DELETE_DIALOG_NOT_SHOW");
                    resumeStatus = AppThemePrefrences.getCachedBoolean("RESUME_STATUS", true);
                    adInterval = RemotConfigUtils.getAdInterval();
                    adIntervalMillis = RemotConfigUtils.getAdIntervalMillis();
                    isDarkTheme = ThemeUtils.isDarkTheme(VideoListFragment.this.getActivity());
                    isNightMode = ThemeUtils.isNightMode(VideoListFragment.this.getActivity());
                    isTablet = ThemeUtils.isTablet(VideoListFragment.this.getActivity());

                    HowToUseResponse itemList = RemotConfigUtils.getHowToUseResponse(VideoListFragment.this.getActivity());
                    // Same five-entry rule as loadHowToUseData: only the first two entries are
                    // kept.
                    if (itemList != null && itemList.getFbData().size() == 5) {
                        VideoListFragment.this.howToUseItems = new ArrayList<>();
                        VideoListFragment.this.howToUseItems.add(itemList.getFbData().get(0));
                        VideoListFragment.this.howToUseItems.add(itemList.getFbData().get(1));
                    }

                    newAdapterEnabled = RemotConfigUtils.isNewAdapterEnabled();
                }

                @Override
                public void onPostExecute() {

                    // The view must be a RecyclerView and the activity alive before anything is
                    // configured.
                    if (listView instanceof RecyclerView && ThemeUtils.isActivityAlive(VideoListFragment.this.getActivity())) {
                        Context context = VideoListFragment.getRootView(VideoListFragment.this).getContext();
                        VideoListFragment.setRecyclerView(VideoListFragment.this, (RecyclerView) listView);
                        VideoListFragment.getRecyclerView(VideoListFragment.this)
                                .setOnCreateContextMenuListener(VideoListFragment.this);
                        VideoListFragment.getRecyclerView(VideoListFragment.this).setHasFixedSize(true);
                        VideoListFragment.getRecyclerView(VideoListFragment.this).setItemViewCacheSize(8);
                        VideoListFragment.getRecyclerView(VideoListFragment.this).setDrawingCacheEnabled(true);
                        VideoListFragment.getRecyclerView(VideoListFragment.this)
                                .setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

                        // Fewer than two columns gives a linear list with 2dp spacing; otherwise a
                        // grid with the standard spacing, using columnCount spans in portrait and
                        // four in landscape.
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
                            if (VideoListFragment.this.getActivity().getResources().getConfiguration().orientation
                                    == Configuration.ORIENTATION_PORTRAIT) {
                                VideoListFragment.getRecyclerView(VideoListFragment.this)
                                        .setLayoutManager(VideoListFragment.getGridLayoutManager(VideoListFragment.this));
                            } else {
                                VideoListFragment.getRecyclerView(VideoListFragment.this)
                                        .setLayoutManager(VideoListFragment.createGridLayoutManagerFor(VideoListFragment.this, 4));

                            }
                        }


                        // The fragment fills several listener slots. The new-tag callback only
                        // sets hasPendingUpdate, which updateNewTags checks before clearing
                        // watched tags.
                        VideoListFragment.setAdapter(VideoListFragment.this, new VideoRecyclerViewAdapter(
                                VideoListFragment.this,
                                VideoListFragment.this, VideoListFragment.this, VideoListFragment.this,
                                VideoListFragment.getInteractionListener(VideoListFragment.this),
                                VideoListFragment.getColumnCount(VideoListFragment.this),
                                VideoListFragment.this.isPrivate,
                                VideoListFragment.this.comingFrom, VideoListFragment.this,
                                VideoListFragment.this.comingFromEvent,
                                VideoListFragment.getRecyclerView(VideoListFragment.this),
                                new VideoRecyclerViewAdapter.NewTagDetectorListener() {
                            @Override
                            public void onNewTagDetected() {
                                VideoListFragment.setHasPendingUpdate(VideoListFragment.this, true);
                            }
                        }, VideoListFragment.this.itemClickListener, false, VideoListFragment.this,
                                allowGridLayout, adInterval, adIntervalMillis, isDarkTheme, isNightMode, isTablet,
                                VideoListFragment.isAdInProgress(VideoListFragment.this), newAdapterEnabled));

                        // The stored preference means "do not show", so it is inverted for the
                        // adapter.
                        VideoListFragment.getAdapter(VideoListFragment.this).showDeleteConfirm = !deleteDialogNotShow;
                        VideoListFragment.getAdapter(VideoListFragment.this).showWatchProgress = resumeStatus;
                        VideoListFragment.getAdapter(VideoListFragment.this).folderViewConfig =
                                VideoListFragment.getViewConfig(VideoListFragment.this);

                        VideoListFragment.getRecyclerView(VideoListFragment.this)
                                .setAdapter(VideoListFragment.getAdapter(VideoListFragment.this));

                        // Status-selection screens enter selection mode with nothing selected.
                        VideoListFragment.this.clearSelection2();
                    }

                }
            }.executeForActivityLifeCycle(getActivity());
        }
    }

    static void setSearching(VideoListFragment fragment, boolean searching) {
        fragment.searching = searching;
    }

    /**
     * Chooses the delete flow for the selection after reading the trash setting in the background.
     * Private folder on Android R or later: a dialog that deletes through content URIs. Trash
     * enabled: a dialog offering trash or permanent delete. Trash disabled: permanent delete at
     * once. Permanent delete on Android R or later outside the private folder uses
     * deleteMultipleFiles; otherwise removeSelectedVideos removes the files itself.
     */
    private void deleteSelectedItems() {
        Log.d("VideoList", "deleteSelectedItems() called");
        VideolistViewModel model = viewModel;
        if (model != null && model.getBackupList() != null && !viewModel.getBackupList().isEmpty()) {
            List selectedItems = UtilsKt.filterSelectedFiles(viewModel.getBackupList());
            if (selectedItems != null && !selectedItems.isEmpty()) {
                Log.d("VideoList", "Selected items count: " + selectedItems.size());
                new CoroutineThread() {
                    private boolean isTrashEnabled;
                    // Captures the fragment's private flag in the background step for use in
                    // onPostExecute.
                    private boolean isPrivate;

                    @Override
                    public void doInBackground() {
                        isTrashEnabled = AppThemePrefrences.getBoolean(VideoListFragment.this.getActivity(),
                                "IS_TRASH_ENABLE", true);
                        isPrivate = VideoListFragment.this.isPrivate;
                        Log.d("VideoList", "doInBackground(): isTrashEnable=" + isTrashEnabled + ", isPrivate=" + isPrivate);
                    }

                    @Override
                    public void onPostExecute() {
                        Log.d("VideoList", "onPostExecute() started");
                        if (!ThemeUtils.isActivityAlive(VideoListFragment.this.getActivity())) {
                            Log.d("VideoList", "Activity not alive, returning");
                            return;
                        }
                        // Private folder on Android R or later.
                        if (ThemeUtils.isAndroidROrAbove() && isPrivate) {
                            Log.d("VideoList", "CASE 1: Android R+ and Private folder \u2192 Show DeleteDialog");
                            new DeleteDialog(VideoListFragment.this.getActivity(),
                                    VideoListFragment.this.getActivity()
                                            .getString(com.ixrovel.themelibrary.R.string.delete_trash_videos),
                                    VideoListFragment.this.getActivity()
                                            .getString(com.ixrovel.themelibrary.R.string.delete_dialog_body_video),
                                    new DeleteDialogListener() {
                                        @Override
                                        public void onResult(Boolean isDelete) {
                                            Log.d("VideoList", "Private folder deleteClicked(), isDelete=" + isDelete);
                                            // Deletes each selected file through its content URI;
                                            // a failure is logged and the loop moves on.
                                            for (VideoFileInfo info : (List<VideoFileInfo>) selectedItems) {
                                                try {
                                                    DocumentFile.fromSingleUri(VideoListFragment.this.getActivity(), info.uri)
                                                            .delete();
                                                    Log.d("VideoList", "Deleted: " + info.file_path);
                                                } catch (Exception e) {
                                                    Log.e("VideoList", "Error deleting: " + e.getMessage());
                                                }
                                            }
                                            // Reloads the list when the host is
                                            // PrivateVideoActivity, then ends selection mode.
                                            VideoListFragment.this.notifyPrivateVideoActivity();
                                            if (VideoListFragment.this.actionMode != null) {
                                                VideoListFragment.this.actionMode.finish();
                                            }
                                        }
                                    }, true);
                            return;
                        }
                        // In this dialog false means move to trash and true means delete
                        // permanently.
                        if (isTrashEnabled) {
                            Log.d("VideoList", "CASE 2: Trash Enabled \u2192 Show DeleteDialog");
                            new DeleteDialog(VideoListFragment.this.getActivity(),
                                    VideoListFragment.this.getActivity()
                                            .getString(com.ixrovel.themelibrary.R.string.delete_trash_videos),
                                    VideoListFragment.this.getActivity()
                                            .getString(com.ixrovel.themelibrary.R.string.delete_dialog_body_video),
                                    new DeleteDialogListener() {
                                        @Override
                                        public void onResult(Boolean isDelete) {
                                            Log.d("VideoList", "DeleteDialog deleteClicked(), isDelete=" + isDelete);
                                            if (!isDelete) {
                                                // pendingAction lets the 20118 result branch resume
                                                // the trash move once access is granted.
                                                VideoListFragment.this.pendingAction = "TRASH_MULTIPLE";
                                                Log.d("VideoList", "User selected Move to Trash");
                                                ArrayList pathList = new ArrayList<>();
                                                for (VideoFileInfo info : (List<VideoFileInfo>) selectedItems) {
                                                    if (!TextUtils.isEmpty(info.file_path)) {
                                                        pathList.add(info.file_path);
                                                    }
                                                }
                                                // On Android R or later outside the statuses folder,
                                                // trashing asks for write access first: up to 50
                                                // paths are requested, while 51 or more give a toast
                                                // and nothing else.
                                                if (ThemeUtils.isAndroidROrAbove()
                                                        && !VideoListFragment.isInStatusesFolder(VideoListFragment.this)) {
                                                    Log.d("VideoList", "Android R+, pathList size=" + pathList.size());
                                                    if (pathList.size() <= 50) {
                                                        Utils.requestWriteAccessForFiles(VideoListFragment.this.getActivity(), pathList);
                                                        return;
                                                    }
                                                    Log.d("VideoList", "More than 50 files selected");
                                                    Toast.makeText(VideoListFragment.this.getActivity(),
                                                            com.ixrovel.themelibrary.R.string.select_maximum_50_files,
                                                            Toast.LENGTH_SHORT).show();
                                                    return;
                                                }
                                                Log.d("VideoList", "Moving files into trash directly");
                                                // Older versions and the statuses folder trash
                                                // directly.
                                                VideoListFragment.this.collectSelectedForTrash();
                                                return;
                                            }
                                            Log.d("VideoList", "User selected Permanent Delete");
                                            // Permanent delete: the system request on Android R or
                                            // later outside the private folder, direct removal
                                            // otherwise.
                                            if (ThemeUtils.isAndroidROrAbove()
                                                    && !VideoListFragment.this.isPrivate) {
                                                VideoListFragment.this.deleteMultipleFiles();
                                                return;
                                            }
                                            VideoListFragment.this.removeSelectedVideos();
                                        }
                                    }, isPrivate);
                            return;
                        }
                        // Trash disabled: permanent delete without a dialog.
                        Log.d("VideoList", "CASE 3: Trash Disabled");
                        if (ThemeUtils.isAndroidROrAbove() && !VideoListFragment.this.isPrivate) {
                            VideoListFragment.this.deleteMultipleFiles();
                            return;
                        }
                        VideoListFragment fragment = VideoListFragment.this;
                        fragment.removeSelectedVideos();
                    }
                }.executeForActivityLifeCycle(getActivity());
                return;
            }
            Log.d("VideoList", "No selected items found");
            return;
        }
        Log.d("VideoList", "No data in backup list");
    }

    List mediaList;
    private ImageView viewModeIcon;
    private int currentPosition = 0;

    private int gridIcon = com.ixrovel.themelibrary.R.drawable.grid;

    private boolean isExitPending = false;

    /**
     * Passes the given PIN to the host, only when the host is PrivateVideoActivity.
     */
    private void notifyPrivateVideoActivity(String message) {
        if (interactionListener instanceof PrivateVideoActivity) {
            ((PrivateVideoActivity) interactionListener).onPinEdited(message);
        }
    }

    private void openUpdatePinDialog() {
        if (ThemeUtils.isActivityAlive(getActivity())) {
            startActivity(new Intent(getActivity(), com.ixrovel.music.newsettingscr.UpdatePasswordActivity.class));
        }
    }

    // Inflates the ad, empty or ZRP view only once, depending on the ad state.
    private void checkAndShowLockOption() {
        // adShown makes this run once: a ViewStub can be inflated only once, since inflating
        // replaces the stub in its parent.
        if (adShown) return;
        try {
            if (ThemeUtils.isActivityAlive(getActivity())) {
                // The flag is set before inflating, so a failed inflate is not retried.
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

    /**
     * Loads the downloader native ad through the IO-dispatcher runner tied to the activity
     * lifecycle.
     */
    private void runWhenActivityReady() {
        com.ixrovel.themelibrary.UtilsKt.runOnIoDispatcherWithLifecycle(getActivity(), this::loadDownloaderNativeAd);
    }

    /**
     * Inflates the layout used when isAdLoaded is set and binds its ad views.
     */
    private void inflateAndShowView() {
        footerView = adStub.inflate();
        initAdViews(footerView);
    }

    /**
     * Among the factories here, only this one sets FROM_NEW_STATUS, which switches the fragment to
     * the fixed three-column status-selection grid. The click listener is set on the instance, not
     * in the Bundle.
     */
    public static VideoListFragment newInstanceWithStatus(int columnCount, String path, String bucketId, boolean allVideos,
                                                          boolean isPrivate, String comingFrom, String videoDismiss,
                                                          boolean resentStatus, boolean savedStatus,
                                                          VideoRecyclerViewAdapter.OnVideoItemClickListener videoItemClickListener, boolean fromNewStatus) {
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
        bundle.putBoolean("FROM_NEW_STATUS", fromNewStatus);
        videoListFragment.setArguments(bundle);
        return videoListFragment;
    }

    /**
     * Short factory: the comingFrom parameter is stored under BUCKET_ID, so readArguments turns it
     * into bucketId; the private and ZRP flags stay false.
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

    /**
     * Same arguments as newInstanceWithStatus without FROM_NEW_STATUS.
     */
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

    private CardView adCard;
    /**
     * Leaves selection. Finishing the action mode resets everything through onDestroyActionMode;
     * without one, a selection started by selectVideoAt is ended with exitSelectionMode.
     */
    private void handleBackPress() {
        if (actionMode != null) {
            actionMode.finish();
            return;
        }

        // isExitPending is set by selectVideoAt.
        if (isExitPending) {
            exitSelectionMode();
        }
    }

    private BottomSheetDialog bottomSheetDialog2 = null;

    /**
     * Clears the action mode reference, switches the adapter out of selection mode and clears the
     * flags.
     */
    private void resetActionMode() {
        actionMode = null;
        if (adapter != null) {
            adapter.setSelectionMode(false);
            adapter.setSelectionMode(false);
            clearSelection();
            // Emptying the recycled pool makes later items use newly created view holders instead
            // of recycled ones.
            recyclerView.getRecycledViewPool().clear();
        }
    }

    /**
     * Locks or unlocks one video. The background step reads the PIN state and the private storage
     * path. Without a PIN it opens PrivateVideoActivity with the video and its position; with one
     * it starts the move task, removes the item from the adapter list and updates empty state,
     * banner and host.
     */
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
                    // The R directory may be null, leaving privateFolderPath null.
                    File privateVideoStorageDirR = StorageUtils.getPrivateVideoStorageDirR();
                    if (privateVideoStorageDirR != null) {
                        privateFolderPath = privateVideoStorageDirR.getPath();
                    }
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
                        // Started through the activity, so request 2001 comes back to the
                        // activity's result handler.
                        VideoListFragment.this.getActivity().startActivityForResult(intent, 2001);
                        return;
                    } catch (Exception e) {
                        // If opening the screen fails, the move runs at once and the item at
                        // position is removed from the adapter list.
                        if (isNewDeviceAndroid11) {
                            new MoveSingleVideoFileAsyncTaskForR(VideoListFragment.this.getActivity(), VideoListFragment.this, videoFileInfo, VideoListFragment.this.isPrivate).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        } else {
                            new MoveSingleVideoFileAsyntask(VideoListFragment.this.getActivity(), VideoListFragment.this, videoFileInfo, VideoListFragment.this.isPrivate).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                        if (getAdapter(VideoListFragment.this).videoList != null) {
                            getAdapter(VideoListFragment.this).videoList.remove(position);
                            getAdapter(VideoListFragment.this).notifyItemRemoved(position);
                            getAdapter(VideoListFragment.this).notifyItemRangeChanged(position, getAdapter(VideoListFragment.this).videoList.size());
                        }
                        if (getInteractionListener(VideoListFragment.this) != null) {
                            getInteractionListener(VideoListFragment.this).onRemoveItemFromVideoList();
                        }
                        return;
                    }
                }
                // With a PIN, the move task for the device's storage model starts directly.
                if (isNewDeviceAndroid11) {
                    new MoveSingleVideoFileAsyncTaskForR(VideoListFragment.this.getActivity(), VideoListFragment.this, videoFileInfo, VideoListFragment.this.isPrivate).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    new MoveSingleVideoFileAsyntask(VideoListFragment.this.getActivity(), VideoListFragment.this, videoFileInfo, VideoListFragment.this.isPrivate).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
                // Removal happens only when position lies inside the adapter list.
                if (getAdapter(VideoListFragment.this) != null
                        && getAdapter(VideoListFragment.this).videoList != null
                        && getAdapter(VideoListFragment.this).videoList.size() > 0
                        && position < getAdapter(VideoListFragment.this).videoList.size()) {
                    VideoFileInfo removedInfo = getAdapter(VideoListFragment.this).videoList.remove(position);
                    getAdapter(VideoListFragment.this).notifyItemRemoved(position);
                    getAdapter(VideoListFragment.this).notifyItemRangeChanged(position, getAdapter(VideoListFragment.this).videoList.size());
                    // While a filtered list is shown, the item is also removed from the full list.
                    if (!TextUtils.isEmpty(getSourceTag(VideoListFragment.this))
                            && getAdapter(VideoListFragment.this).videoList != getViewModel(VideoListFragment.this).getVideoList()
                            && getViewModel(VideoListFragment.this).getVideoList() != null) {
                        getViewModel(VideoListFragment.this).getVideoList().remove(removedInfo);
                    }
                }
                // Empty state and banner follow the adapter list after the removal.
                if (getAdapter(VideoListFragment.this) != null
                        && getAdapter(VideoListFragment.this).videoList != null
                        && getAdapter(VideoListFragment.this).videoList.size() > 0) {
                    dismissEmptyState(VideoListFragment.this);
                    if (getBannerListener(VideoListFragment.this) != null) {
                        getBannerListener(VideoListFragment.this).onAdVisibilityChanged(false);
                    }
                } else {
                    VideoListFragment.this.showEmptyState();
                    if (getBannerListener(VideoListFragment.this) != null) {
                        getBannerListener(VideoListFragment.this).onAdVisibilityChanged(true);
                    }
                }
                if (getInteractionListener(VideoListFragment.this) != null) {
                    getInteractionListener(VideoListFragment.this).onRemoveItemFromVideoList();
                }
            }
        }.executeForActivityLifeCycle(getActivity());
    }

    private void shareSelectedVideoPaths() {
        ArrayList<String> pathList = new ArrayList<>();
        if (viewModel != null && viewModel.getVideoList() != null && !viewModel.getVideoList().isEmpty()) {
            List selectedVideos = UtilsKt.filterSelectedFiles(viewModel.getVideoList());
            int size = selectedVideos.size();
            for (int i = 0; i < size; i++) {
                VideoFileInfo info = (VideoFileInfo) selectedVideos.get(i);
                if (info != null) {
                    pathList.add(info.file_path);
                }
            }
            Utils.shareFiles(getActivity(), pathList, "video/*");
        }
    }

    /**
     * Moves the selected visible videos into the private folder. The background step finds the
     * selected indices, the PIN state and, if unset, the private path. With a PIN the move task
     * runs directly; without one PrivateVideoActivity opens with the list, indices and path under
     * request 2001.
     */
    private void moveVideosToPrivate() {
        if (viewModel == null || viewModel.getVideoList() == null || viewModel.getVideoList().size() <= 0) return;

        new CoroutineThread() {

            List selectedVideosList;

            ArrayList selectedPositionIndex;

            boolean isPinSet;

            boolean isNewDeviceAndroid11;

            @Override
            public void doInBackground() {
                // An empty index list ends both steps without doing anything.
                selectedPositionIndex = UtilsKt.getSelectedFileIndices(getViewModel(VideoListFragment.this).getVideoList());

                if (selectedPositionIndex.isEmpty()) {
                    return;
                }

                // The whole visible list is passed; the index list tells the receiver which
                // entries are selected.
                selectedVideosList = getViewModel(VideoListFragment.this).getVideoList();
                isPinSet = ThemeUtils.isPinSet(VideoListFragment.this.getContext());

                isNewDeviceAndroid11 = ThemeUtils.isNewUserOnAndroid11(VideoListFragment.this.getActivity());

                if (getCurrentFolderPath(VideoListFragment.this) == null) {
                    if (isNewDeviceAndroid11) {
                        VideoListFragment.this.folderPath = StorageUtils.getPrivateVideoStorageDirR().getPath();
                    } else {
                        VideoListFragment.this.folderPath = StorageUtils.getPrivateVideoStorageDir(VideoListFragment.this.getActivity()).getPath();
                    }
                }
            }

            @Override
            public void onPostExecute() {
                if (selectedPositionIndex.isEmpty()) {
                    return;
                }
                // The move task variant follows the storage model of the device.
                if (isPinSet) {
                    if (isNewDeviceAndroid11) {
                        new MoveFileAsyncTaskForR(VideoListFragment.this.getActivity(), VideoListFragment.this, selectedVideosList, selectedPositionIndex, VideoListFragment.this.isPrivate, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        return;
                    }
                    Log.d("file_tag", "onPostExecute: ");
                    new MoveFileAsyntask(VideoListFragment.this.getActivity(), VideoListFragment.this, selectedVideosList, selectedPositionIndex, VideoListFragment.this.isPrivate, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    return;
                }

                if (ThemeUtils.isActivityAlive(VideoListFragment.this.getActivity())) {
                    Intent intent = new Intent(VideoListFragment.this.getActivity(), PrivateVideoActivity.class);
                    intent.putIntegerArrayListExtra("SPARSE_POS_LIST", selectedPositionIndex);
                    intent.putExtra("DATA_LIST", (Serializable) selectedVideosList);
                    intent.putExtra("HIDE_TYPE", "Video");
                    intent.putExtra("Path", getCurrentFolderPath(VideoListFragment.this));
                    intent.putExtra("Title", VideoListFragment.this.getString(com.ixrovel.themelibrary.R.string.private_space));
                    VideoListFragment.this.startActivityForResult(intent, 2001);
                    FirebaseAnalyticsUtils.logClickEvent(VideoListFragment.this.getContext(), "PRIVATE_VIDEO_LOCK", "PRIVATE_VIDEO_LOCK_TAP");

                }

            }
        }.executeForActivityLifeCycle(getActivity());
    }

    /**
     * Subscribes onVideoListLoaded to the LiveData from loadVideos, bound to the view lifecycle so
     * the subscription ends with the view. reloadVideos and the permission callbacks call this
     * again.
     */
    private void observeVideoList() {
        Observer observer = (Observer<List>) this::onVideoListLoaded;
        viewModel.loadVideos(bucketId, searchQuery, allVideos, comingFrom, true, false, 0L, getActivity(), false, false)
                .observe(getViewLifecycleOwner(), observer);
    }

    /**
     * True only when neither ZRP flag is set, the screen is not a status selection, and remote
     * customization is enabled. Callers use it to choose the customize sheet over the grid toggle
     * and to load folder view configs.
     */
    private boolean shouldShowNativeAd() {
        return !isAdLoaded && !isAdShown && !fromNewStatus && RemotConfigUtils.isVideoCustomizationEnabled();
    }

    /**
     * Prefers the size cached on the file info and falls back to File.length(), which gives 0 for
     * a missing file; any error returns 0.
     */
    private long getVideoFileSize(VideoFileInfo info) {
        try {
            Long size;
            if (info.getFileInfo() != null) {
                size = info.getFileInfo().getSize();
            } else {
                size = null;
            }
            if (size != null) {
                return size;
            }
            return new File(info.file_path).length();
        } catch (Throwable e) {
            return 0L;
        }
    }

    /**
     * Case-insensitive substring match on file names into a new list. It returns null when the
     * list is null and the query is null or empty; a null list with a query gives an empty list.
     * Example: "clip" matches "My_Clip.mp4".
     */
    private ArrayList searchVideos(ArrayList list, String query) {
        if (list == null && MusicModuleUtills.isNullOrEmpty(query)) {
            return null;
        }
        ArrayList result = new ArrayList<>();
        if (list != null) {
            for (VideoFileInfo info : (ArrayList<VideoFileInfo>) list) {
                if (info.file_name.toLowerCase().contains(query.toLowerCase())) {
                    result.add(info);
                }
            }
        }
        return result;
    }

    /**
     * Multi-lock confirmation with a title such as "Lock 3 Videos"; confirming calls
     * shareSelectedFiles, cancelling does nothing. In the private folder the icon and wording
     * switch to unlock.
     */
    private void showLockDialog(Activity activity) {
        if (viewModel.getVideoList() == null || viewModel.getVideoList().isEmpty()) {
            return;
        }

        List<VideoFileInfo> filteredSelectedVideos = UtilsKt.filterSelectedFiles(viewModel.getVideoList());

        if (filteredSelectedVideos == null || filteredSelectedVideos.isEmpty()) {
            return;
        }

        int icon = com.ixrovel.themelibrary.R.drawable.ic_lock_lined;

        // These assignments update the fields, so the unlock wording stays for later dialogs.
        if (isPrivate) {
            icon = com.ixrovel.themelibrary.R.drawable.new_unlock_icon;
            lockPrefix = activity.getResources().getString(com.ixrovel.themelibrary.R.string.unlocked);
            lockMessage = activity.getResources().getString(com.ixrovel.themelibrary.R.string.video_move_public);
        }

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

    /**
     * Light-themed confirmation titled like "Delete 2 files"; the positive button runs
     * removeSelectedVideos.
     */
    private void showDeleteDialog(Activity activity) {
        if (viewModel.getVideoList() == null || viewModel.getVideoList().isEmpty()) {
            return;
        }

        List<VideoFileInfo> filteredSelectedVideos = UtilsKt.filterSelectedFiles(viewModel.getVideoList());

        if (filteredSelectedVideos == null || filteredSelectedVideos.isEmpty()) {
            return;
        }

        new MaterialDialog.Builder(activity).
                title(getContext().getResources().getString(com.ixrovel.themelibrary.R.string.delete) + " " + filteredSelectedVideos.size() + " " + getContext().getResources().getString(com.ixrovel.themelibrary.R.string.files)).theme(Theme.LIGHT).
                content(com.ixrovel.themelibrary.R.string.delete_dialog_warning).positiveText(com.ixrovel.themelibrary.R.string.delete).
                negativeText(com.ixrovel.themelibrary.R.string.cancel).
                onPositive((dialog, which) -> removeSelectedVideos()).
                onNegative((dialog, which) -> {
                }).show();
    }

    /**
     * Slides a bar up from below. Posting waits for layout so getHeight() is measured; a height of
     * 0 falls back to 200 px. A visible view is left alone so repeated calls do not restart the
     * animation.
     */
    private void slideInView(View view) {
        if (view == null || view.getVisibility() == View.VISIBLE) return;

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


    public MenuItem searchMenuItem;
    public MenuItem renameMenuItem;
    public MenuItem closeSearchMenuItem;
    private VideoRecyclerViewAdapter videoRecyclerViewAdapter;
    boolean isActionModeVisible = false;
    private View emptyStateView;
    VideoRecyclerViewAdapter.OnVideoItemClickListener onlistener;
    private ViewStub emptyViewStub;
    private TextView durationtxt;
    List playlistItems;
    private View adsNativeAdView;
    private Button adCallToAction;
    private TextView adHeadline;
    private LinearLayout bottomInfoLayout;
    private View addToPlaylistView;
    private String bucketDisplayName;
    private VideoFileInfo dialogBoxObject;
    private FolderViewConfig folderAppearance;
    private OnListFragmentInteractionListener fragmentInteractionListener;
    private View actionbarview;
    private View toolbarView;

    private CheckView selectionCheckView;
    private CardView cardView;
    private View floatingActionView;
    private View containerWithAds;

    File sourceLocation;
    File targetLocation;
    private View actionBarLayout;

    public String lastAction = "";
    int lastPositionAction = -1;
    private View hiderAdHeaderView;
    private View mNativeAd;
    ArrayList howToUseModel;
    BottomSheetDialog mBottomSheetDialog = null;
    private BottomSheetDialog bottomSheetHide = null;
    private boolean showLayoutAnimation = false;

    private String lockedPrefix = "Lock ";
    private boolean hasLoadedAd;

    public static VideoListFragment newInstance(int columnCount, String path, String bucketId, boolean isAllItems, boolean isPrivate, String comingFrom, String comingFromEvent, boolean showWhatsZrp, boolean showDownloaderZrp, boolean fromOnlineVideos) {
        VideoListFragment fragment = new VideoListFragment();
        Bundle args = new Bundle();
        args.putInt("column-count", columnCount);
        args.putBoolean("ALL_VIDEOS", isAllItems);
        args.putString("BUCKET_ID", bucketId);
        args.putString("PATH", path);
        args.putBoolean("COMMING_FROM_PRIVATE", isPrivate);
        args.putString("COMING_FROM", comingFrom);
        args.putString("COMING_FROM_EVENT", comingFromEvent);
        args.putBoolean("SHOW_WHATS_ZRP", showWhatsZrp);
        args.putBoolean("SHOW_DOWNLOADER_ZRP", showDownloaderZrp);
        args.putBoolean("FROM_ONLINE_VIDEOS", fromOnlineVideos);
        fragment.setArguments(args);
        return fragment;
    }

    // Resolves the file path of a media content URI.
    private String getPathFromUri(Uri uri) {
        // Reads the _data column of the first row. Returns "" for a null URI, no context, no row,
        // or a missing column, which getColumnIndexOrThrow reports with IllegalArgumentException;
        // the cursor closes through try-with-resources.
        String path = "";
        try {
            String[] projection = { "_data" };
            if (uri != null && getContext() != null) {
                try (Cursor cursor = getContext().getContentResolver().query(uri, projection, null, null, null)) {
                    if (cursor != null) {
                        if (cursor.moveToFirst()) {
                            path = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                            return path;
                        }
                    }
                }
            }
            return "";
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return path;
        }
    }

    //get file paths of passed string list
    static ArrayList<String> getFilePaths(List<VideoFileInfo> selectedBucketPathList)
    {
        // Null entries are skipped, so the result can be shorter than the input; a null file_path
        // is kept as null.
        int size = selectedBucketPathList.size();
        ArrayList<String> selectedSongPathList = new ArrayList<>(size);

        for (int i = 0; i < size; i++) {
            try {
                VideoFileInfo videoFileInfo = selectedBucketPathList.get(i);
                if (videoFileInfo != null) {
                    String path = videoFileInfo.file_path;
                    selectedSongPathList.add(path);
                }
            } catch (IndexOutOfBoundsException iE) {

            }
        }
        return selectedSongPathList;
    }

    /**
     * Requires at least one selected video before opening the playlist sheet; an empty selection
     * shows a toast.
     */
    private void validateAndProceed() {
        if (viewModel.getVideoList() != null) {
            List selectedVideos = UtilsKt.filterSelectedFiles(viewModel.getVideoList());
            if (selectedVideos != null && selectedVideos.size() == 0) {
                Toast.makeText(getActivity(), getActivity().getString(com.ixrovel.themelibrary.R.string.please_select_atleast_one_file), Toast.LENGTH_SHORT).show();
                return;
            }
            showPlaylistSheet();
        }
    }

    /**
     * Counts isSelected flags in the visible list, or in the backup list when the visible one is
     * null or empty. Example: a search with no results while 2 backup items are selected returns
     * 2. Any error gives 0.
     */
    private int getSelectedCount() {
        try {
            List videoList = null;
            if (viewModel != null) {
                videoList = viewModel.getVideoList();
            }
            if (videoList == null || videoList.isEmpty()) {
                if (viewModel != null) {
                    videoList = viewModel.getBackupList();
                }
            }
            if (videoList == null) {
                return 0;
            }
            Iterator iterator = videoList.iterator();
            int count = 0;
            while (iterator.hasNext()) {
                VideoFileInfo videoFileInfo = (VideoFileInfo) iterator.next();
                if (videoFileInfo != null && videoFileInfo.isSelected) {
                    count++;
                }
            }
            return count;
        } catch (Throwable ignored) {
            return 0;
        }
    }

    /**
     * Android 11 and later on the statuses screen reads the trash setting, then either offers
     * trash or permanent delete, or deletes permanently; every other case goes to
     * deleteSelectedItems.
     */
    private void onDeleteSelected() {
        if (ThemeUtils.isAndroid11OrHigher()) {
            String comingFrom = this.comingFrom;
            if (comingFrom != null && comingFrom.equals("COMING_FROM_STATUSES")) {
                new CoroutineThread() {
                    private boolean isTrashEnabled;

                    @Override
                    public void doInBackground() {
                        isTrashEnabled = AppThemePrefrences.getBooleanSharedPreference(VideoListFragment.this.getActivity(), "IS_TRASH_ENABLE", true);
                    }

                    @Override
                    public void onPostExecute() {
                        if (!ThemeUtils.isActivityAlive(VideoListFragment.this.getActivity())) {
                            return;
                        }
                        if (isTrashEnabled) {
                            new DeleteDialog(VideoListFragment.this.getActivity(),
                                    VideoListFragment.this.getActivity().getString(com.ixrovel.themelibrary.R.string.delete_trash_videos),
                                    VideoListFragment.this.getActivity().getString(com.ixrovel.themelibrary.R.string.delete_dialog_body_video),
                                    new DeleteDialogListener() {
                                        @Override
                                        public void onResult(Boolean deleteForever) {
                                            // false here means move to trash.
                                            if (!deleteForever) {
                                                lastAction = "TRASH_MULTIPLE";
                                                List selectedVideos = UtilsKt.filterSelectedFiles(viewModel.getVideoList());
                                                if (selectedVideos != null && !selectedVideos.isEmpty()) {
                                                    ArrayList<Integer> positions = new ArrayList<>();
                                                    ArrayList<VideoFileInfo> trashList = new ArrayList<>();
                                                    for (VideoFileInfo videoFileInfo : (List<VideoFileInfo>) selectedVideos) {
                                                        // Positions come from the backup list; an item not
                                                        // found there is still trashed but adds no position.
                                                        int index = viewModel.getBackupList().indexOf(videoFileInfo);
                                                        if (index >= 0) {
                                                            positions.add(Integer.valueOf(index));
                                                        }
                                                        trashList.add(videoFileInfo);
                                                    }
                                                    // Records how many positions were found.
                                                    lastPositionAction = positions.size();
                                                    try {
                                                        // Remove from the highest position down so earlier indices stay valid
                                                        Collections.sort(positions);
                                                        Collections.reverse(positions);
                                                    } catch (Throwable ignored) {
                                                    }
                                                    MoveVideoInTrash moveVideoInTrash = new MoveVideoInTrash(VideoListFragment.this.getActivity(), VideoListFragment.this, trashList);
                                                    moveVideoInTrash.setMovedFiles(positions);
                                                    moveVideoInTrash.moveFilesToTrash();
                                                }
                                                return;
                                            }
                                            // true here means permanent delete.
                                            deleteMultipleFiles();
                                        }
                                    }, false);
                            return;
                        }
                        deleteMultipleFiles();
                    }
                }.executeForActivityLifeCycle(getActivity());
                return;
            }
        }
        deleteSelectedItems();
    }

    /**
     * Opens the newer playlist sheet with an entity for each video that has a path. Returns false
     * when nothing can be converted or an error occurs, so showPlaylistSheet falls back to the
     * classic sheet.
     */
    private boolean showSmartAddToPlaylistSheet(List videoList) {
        try {
            if (videoList != null && !videoList.isEmpty() && getActivity() != null) {
                List playbackItems = new ArrayList<>(videoList.size());
                for (VideoFileInfo videoFileInfo : (List<VideoFileInfo>) videoList) {
                    if (videoFileInfo != null && videoFileInfo.file_path != null) {
                        playbackItems.add(SmartPlaybackRouterKt.toPlaylistEntity(videoFileInfo));
                    }
                }
                if (playbackItems.isEmpty()) {
                    return false;
                }
                AddToPlaylistSheet.show(getActivity().getSupportFragmentManager(), playbackItems);
                return true;
            }
        } catch (Exception e) {
            Log.e("VideoListFragment", "smart add-to-playlist sheet failed", e);
        }
        return false;
    }

    /**
     * Sets the fall-down layout animation only when showLayoutAnimation was enabled by the adapter
     * setup step.
     */
    private void applyLayoutAnimation() {
        if (showLayoutAnimation) {
            int animationRes = com.ixrovel.themelibrary.R.anim.layout_animation_fall_down_1;
            recyclerView.clearAnimation();
            LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(getActivity(), animationRes);
            recyclerView.setLayoutAnimation(controller);
        }
    }

    /**
     * Grid manager with columnCount spans and the full-width rules of createGridLayoutManager.
     */
    private WrappableGridLayoutManager getGridLayoutManager() {
        return createGridLayoutManager(columnCount);
    }

    /**
     * Night mode: a long snackbar with white text on the default background; day mode: a short
     * snackbar with white text on a semi-transparent background. Does nothing without a view and
     * swallows errors.
     */
    public void showSnackbar(String title) {
        try {
            if (getView() == null) {
                return;
            }

            if (ThemeUtils.isNightMode(getActivity())) {
                Snackbar snackbar = Snackbar.make(getView(), title, Snackbar.LENGTH_LONG);
                View view = snackbar.getView();
                TextView txtv = view.findViewById(com.google.android.material.R.id.snackbar_text);
                txtv.setTextColor(getResources().getColor(com.velvodor.fenster.R.color.white));
                snackbar.show();
            } else {
                Snackbar snackbar = Snackbar.make(getView(), title, Snackbar.LENGTH_SHORT);
                View view = snackbar.getView();
                view.setBackgroundColor(ContextCompat.getColor(getActivity(), com.ixrovel.themelibrary.R.color.semi_transparent));
                TextView txtv = view.findViewById(com.google.android.material.R.id.snackbar_text);
                txtv.setTextColor(getResources().getColor(com.velvodor.fenster.R.color.white));
                snackbar.show();
            }
        } catch (Exception ignored) {

        }
    }


    /**
     * Single-video lock confirmation titled like "Lock Video?"; confirm runs lockVideo with the
     * video and position, cancel logs the cancel event. The private folder switches to unlock
     * wording.
     */
    private void showLockDialog(Activity activity, VideoFileInfo videoFileInfo, int currentPos) {


        if (!ThemeUtils.isActivityAlive(activity)) {
            return;
        }

        String lockMessage = activity.getResources().getString(com.ixrovel.themelibrary.R.string.lock);
        int lockImage = com.ixrovel.themelibrary.R.drawable.ic_lock_lined;
        String videoLockDialogMessage = activity.getResources().getString(com.ixrovel.themelibrary.R.string.lock_dialog_warning);

        if (isPrivate) {
            lockImage = com.ixrovel.themelibrary.R.drawable.new_unlock_icon;
            lockMessage = activity.getResources().getString(com.ixrovel.themelibrary.R.string.unlocked);
            videoLockDialogMessage = activity.getResources().getString(com.ixrovel.themelibrary.R.string.video_move_public);

        }

        ShowCommonActionDialogKt.showCommonActionDialog(
                activity,
                lockImage,
                lockMessage + " " + activity.getResources().getString(com.ixrovel.themelibrary.R.string.video) + "?",
                videoLockDialogMessage,
                lockMessage,
                activity.getResources().getString(com.ixrovel.themelibrary.R.string.search_engine_cancel),
                () -> lockVideo(videoFileInfo, currentPos),
                () -> logLockCancelled()
        );
    }

    /**
     * Offers to open the playlist just changed. textViews collects the buttons and title for
     * applyTextStyle; the favourite variant uses its own title and button text, and the positive
     * button opens PlaylistActivity with the name, image and favourite flag.
     */
    void showOpenPlaylistDialog(String playlistName, String playlistImage, boolean isFavourite) {
        if (!ThemeUtils.isActivityAlive(getActivity())) {
            return;
        }
        TextView[] textViews = new TextView[3];
        View dialogView = LayoutInflater.from(getActivity()).inflate(com.ixrovel.music.videoplayer.R.layout.open_playlist, null);
        TextView positiveButton = (TextView) dialogView.findViewById(com.ixrovel.music.videoplayer.R.id.positive_button);
        textViews[0] = positiveButton;
        TextView negativeButton = (TextView) dialogView.findViewById(com.ixrovel.music.videoplayer.R.id.negative_button);
        TextView titleView = textViews[1] = (TextView) dialogView.findViewById(com.ixrovel.music.videoplayer.R.id.title);
        textViews[2] = negativeButton;
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(dialogView);
        builder.setCancelable(true);
        AlertDialog alertDialog = builder.show();
        alertDialog.getWindow().setBackgroundDrawableResource(com.ixrovel.themelibrary.R.drawable.playlist_dialog_custom_border);
        ExtensionKt.applyTextStyle(textViews);
        if (isFavourite) {
            titleView.setText(getActivity().getString(com.ixrovel.themelibrary.R.string.do_you_want_to_open_fav_video));
            positiveButton.setText(getActivity().getString(com.ixrovel.themelibrary.R.string.open_favourite));
        }
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ThemeUtils.isActivityAlive(VideoListFragment.this.getActivity())) {
                    Intent intent = new Intent(VideoListFragment.this.getActivity(), PlaylistActivity.class);
                    intent.putExtra("IS_FROM_PLAYLIST_DIALOG", true);
                    intent.putExtra("PLAYLIST_NAME", playlistName);
                    intent.putExtra("PLAYLIST_IMAGE", playlistImage);
                    intent.putExtra("IS_FOR_FAV", isFavourite);
                    VideoListFragment.this.startActivity(intent);
                    if (alertDialog != null) {
                        alertDialog.dismiss();
                    }
                }
            }
        });
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }
            }
        });
    }

    /**
     * Shows a loaded native ad, or hides every ad view when there is no ad or ads are off for the
     * user. With the legacy flag from remote config set, a dynamic full template is built inside
     * adContainer; otherwise the static nativeAdView is filled field by field and registered with
     * the ad. Errors are swallowed.
     */
    private void showNativeAd(NativeAd gnnativeAd) {
        try {
            if(!ThemeUtils.isActivityAlive(getActivity()))
            {
                return;
            }

            // adLoaded is read from remote config again on every call and decides which of the two
            // layouts is used.
            adLoaded = RemotConfigUtils.isLegacyAdDisabled(getActivity());

            if(gnnativeAd==null || ThemeUtils.isAdsDisabledForUser(getActivity()))
            {
                if(adContainer!=null)
                {
                    adContainer.setVisibility(View.GONE);
                    adContainer.removeAllViews();
                }
                if(adsNativeAdView!=null)
                {
                    adsNativeAdView.setVisibility(View.GONE);
                }
                if (nativeAdView!=null)
                {
                    nativeAdView.setVisibility(View.GONE);
                }
                return;
            }

            // Marks that a real ad was shown, so showNativeAdOrPromo stops showing the loading
            // promo.
            hasLoadedAd =  true;

            if(adLoaded)
            {

                if (nativeAdView != null) {
                    nativeAdView.setVisibility(View.GONE);
                }
                if (adsNativeAdView != null) {
                    adsNativeAdView.setVisibility(View.GONE);
                }

                if(adContainer!=null) {
                    adContainer.setVisibility(View.VISIBLE);
                    NativeAdUtils.createNativeAdViewWithLegacy(getActivity(), NativeAdType.DYNAMIC_BIG_NATIVE_AD_FULL,
                            adContainer, gnnativeAd, adLoaded, null, NativeAdColor.ROTATE);
                }
            }
            else {

                // Static layout: the container is hidden and the native ad views shown.
                if (adContainer != null) {
                    adContainer.setVisibility(View.GONE);
                }
                if (adsNativeAdView != null) {
                    adsNativeAdView.setVisibility(View.VISIBLE);
                }
                if (nativeAdView != null) {
                    nativeAdView.setVisibility(View.VISIBLE);

                    adHeadline.setText(gnnativeAd.getHeadline());

                    adCallToAction.setText(gnnativeAd.getCallToAction());

                    nativeAdView.setHeadlineView(adHeadline);
                    nativeAdView.setCallToActionView(adCallToAction);
                    nativeAdView.setIconView(adIconView);

                    AdChoicesView adChoicesView = (AdChoicesView) nativeAdView.findViewById(com.ixrovel.themelibrary.R.id.native_ad_choices);

                    // The ad choices view is attached only when the ad carries ad choices info.
                    if(adChoicesView!=null &&gnnativeAd.getAdChoicesInfo()!=null)
                    {
                        nativeAdView.setAdChoicesView(adChoicesView);

                    }


                    adMediaView.setVisibility(View.VISIBLE);

                    // The icon view shows only when the ad supplies an icon drawable.
                    if (gnnativeAd.getIcon() != null && gnnativeAd.getIcon().getDrawable() != null) {
                        ((ImageView) nativeAdView.getIconView()).setImageDrawable(gnnativeAd.getIcon().getDrawable());
                        nativeAdView.getIconView().setVisibility(View.VISIBLE);
                    } else {
                        nativeAdView.getIconView().setVisibility(View.GONE);
                    }

                    // This method finishes the population of the views inside the native ad
                    nativeAdView.registerNativeAd(gnnativeAd, adMediaView);
                }

            }


        }catch (Throwable ignored)
        {

        }

}

/**
 * Drops view, dialog and ad references after onDestroy. Playlist observers are removed first
 * because they are registered against the activity, which outlives this fragment.
 */
private void releaseViews()
{
    removePlaylistObservers();
    recyclerView=null;
    videoRecyclerViewAdapter = null;
    rootView=null;
    progressDialog=null;
    emptyStateView=null;
    searchEditText=null;
    playlistItems =null;
    mBottomSheetDialog = null;
    headerImage=null;
    bottomSheetHide =null;
    bottomInfoLayout=null;
    viewModel=null;
    dialogBoxObject=null;
    sourceLocation =null;
    targetLocation =null;
    bannerAdListener =null;
    howToUseModel =null;
    adMediaView =null;
    adHeadline=null;
    adCallToAction=null;
    // The container's children are removed before the reference is dropped.
    if(adContainer!=null)
    {
        adContainer.removeAllViews();
    }
    adContainer=null;
    adsNativeAdView =null;
    nativeAdView=null;
    adIconView=null;
    emptyViewStub =null;
    adStub=null;
    hiderPagerListener =null;
    searchView=null;
    searchMenuItem=null;
    renameMenuItem=null;
    closeSearchMenuItem = null;
    floatingActionView =null;
    actionbarview=null;
    selectionCheckView =null;
    mNativeAd=null;
    bottomActionView=null;
    addToPlaylistView =null;
    actionBarLayout=null;
    toolbarView=null;
    containerWithAds=null;
    cardView=null;
    durationtxt=null;
}

    /**
     * Copy of the text typed into the in-layout search box.
     */
    private String sourceTag;

    private View emptyVideosView;
    private View emptyStatusView;
    private View emptyView;
    VideoRecyclerViewAdapter.OnVideoItemClickListener videoItemClickListener;
    boolean actionModeActive = false;

    private boolean isRefreshing;

    private int sortOrder = 0;

    private final ActivityResultLauncher pickHiderLauncher;

    /**
     * Multi-lock entry point. It needs between 1 and 59 selected visible videos: 60 or more shows
     * the maximum message, none shows the pick-one message. New Android 11 users without a saved
     * HIDER_URI first get the folder sheet with pickHiderLauncher; others get the lock dialog. The
     * private-folder analytics event is sent on every call.
     */
    private void lockSelectedVideos() {
        if (viewModel.getVideoList() != null) {
            List<VideoFileInfo> selectedFiles = UtilsKt.filterSelectedFiles(viewModel.getVideoList());
            if (selectedFiles == null || selectedFiles.isEmpty() || selectedFiles.size() >= 60) {
                if (selectedFiles != null && selectedFiles.size() >= 60) {
                    Toast.makeText(getActivity(), getActivity().getString(com.ixrovel.themelibrary.R.string.please_select_max_sixty), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), getActivity().getString(com.ixrovel.themelibrary.R.string.please_select_atleast_one_file), Toast.LENGTH_SHORT).show();
                }
            } else {
                // Kept during the folder picker so onStop does not close the action mode and
                // onActivityResult can continue with the lock dialog.
                pendingAction = "LOCK_MULTIPLE";
                new CoroutineThread() {
                    String hiderUri;
                    boolean isNewUser;

                    @Override
                    public void doInBackground() {
                        isNewUser = ThemeUtils.isNewUserOnAndroid11(getActivity());
                        if (isNewUser) {
                            hiderUri = AppThemePrefrences.readStringOrDefault(getActivity(), "HIDER_URI", null);
                        }
                    }

                    @Override
                    public void onPostExecute() {
                        if (!isNewUser || hiderUri != null) {
                            if (ThemeUtils.isActivityAlive(getActivity())) {
                                showLockDialog(getActivity());
                            }
                        } else {
                            // The launcher's result goes to onHiderUriResult, which saves the
                            // folder and calls this method again.
                            AllowFolderBottomSheet.Companion.show(getActivity(), true, false, pickHiderLauncher);
                        }
                    }
                }.executeForActivityLifeCycle(getActivity());
            }
        }
        if (isPrivate) {
            com.ixrovel.themelibrary.FirebaseAnalyticsUtils.logEvent(getContext(), "PrivateVideos_ThreeDots_SelectAll", "Action", "Unlock");
        }
    }

    static BottomSheetDialog getFolderSheet(VideoListFragment fragment) {
        return fragment.bottomSheetDialog2;
    }

    static void dismissEmptyState(VideoListFragment fragment) {
        fragment.hideEmptyState();
    }

    static FolderViewConfig getViewConfig(VideoListFragment fragment) {
        return fragment.folderViewConfig;
    }

    static BannerAdListener getBannerListener(VideoListFragment fragment) {
        return fragment.bannerAdListener;
    }

    /**
     * Reports isAdLoading to the adapter constructor.
     */
    static boolean isAdInProgress(VideoListFragment fragment) {
        return fragment.isAdLoading;
    }

    static boolean isInStatusesFolder(VideoListFragment fragment) {
        return fragment.isStatusesFolder();
    }

    static WrappableGridLayoutManager getGridLayoutManager(VideoListFragment fragment) {
        return fragment.getGridLayoutManager();
    }

    /**
     * True while new tags remain to be cleared.
     */
    static boolean isRefreshPending(VideoListFragment fragment) {
        return fragment.hasPendingUpdate;
    }

    static String getCurrentFolderPath(VideoListFragment fragment) {
        return fragment.folderPath;
    }

    static String getSourceTag(VideoListFragment fragment) {
        return fragment.sourceTag;
    }

    static int getColumnCount(VideoListFragment fragment) {
        return fragment.columnCount;
    }

    static void openImagePicker(VideoListFragment fragment) {
        fragment.pickImageFromGallery();
    }

    static void triggerReload(VideoListFragment fragment) {
        fragment.reloadVideos();
    }

    /**
     * Status selection needs both the flag and a host activity implementing StatusSelectionHost.
     */
    private boolean canShowStatusSelection() {
        return fromNewStatus && statusHost != null;
    }

    /**
     * Shares the selection, or asks for at least one file when none is selected.
     */
    private void shareOrWarnSelection() {
        if (viewModel.getVideoList() == null) {
            return;
        }
        List<VideoFileInfo> selected = UtilsKt.filterSelectedFiles(viewModel.getVideoList());
        if (selected == null || selected.isEmpty()) {
            Toast.makeText(getActivity(), getActivity().getString(com.ixrovel.themelibrary.R.string.please_select_atleast_one_file), Toast.LENGTH_SHORT).show();
        } else {
            shareSelectedVideoPaths();
        }
    }

    static ActivityResultLauncher getPickHiderLauncher(VideoListFragment fragment) {
        return fragment.pickHiderLauncher;
    }

    /**
     * Loads only with storage permission or when the platform needs none; otherwise the empty
     * state appears.
     */
    private void loadVideosIfPermitted() {
        if (!ThemeUtils.hasStoragePermission(getContext()) && !ThemeUtils.isPermissionNotRequired()) {
            hideLoadingAndBanner();
            return;
        }
        showDialog();
        observeVideoList();
    }

    /**
     * Opens the per-folder view customization sheet; its result reaches onFolderConfigChanged.
     */
    private void showCustomizeSheet() {
        try {
            if (ThemeUtils.isActivityAlive(getActivity())) {
                CustomizeVideoViewBottomSheet sheet = new CustomizeVideoViewBottomSheet(getActivity(), bucketId, this::onFolderConfigChanged);
                sheet.show();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Selection used on status screens, which have no action mode. It restores the visible list
     * from backup if empty, switches the adapter into selection mode, marks the item when the
     * position is in range, and tells the status host selection started.
     */
    private void selectVideoAt(int position) {
        if (adapter == null) return;
        ensureVideoListLoaded();
        adapter.setSelectionMode(true);
        adapter.setSelectionMode(true);

        // Position -1, or one outside the adapter list, marks nothing.
        if (adapter.videoList != null && position >= 0 && position < adapter.videoList.size()) {
            adapter.videoList.get(position).isSelected = true;
        }

        adapter.notifyDataSetChanged();
        // Lets handleBackPress leave this mode when there is no action mode.
        isExitPending = true;

        if (statusHost != null) {
            statusHost.onSelectionStarted();
        }
        updateSelectionUi();
    }

    // Flips between selecting and clearing all videos, following the select-all check box.
    private void toggleSelectAll() {
        // Works only when the backup list has items; the check box decides between select all and
        // clear.
        if (viewModel.getBackupList() != null && viewModel.getBackupList().size() > 0) {
            // The box shows whether everything is selected; a tap flips it first.
            checkView.toggle();
            if (checkView.isChecked()) {
                selectAllItems();
            } else {
                clearSelection();
            }
            updateSelectionUi();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Main-thread step after a background sort: shows the sorted copy, checks the menu item and
     * records sortOrder 0, which onDetach saves.
     */
    private void sortByNewest(ArrayList<VideoFileInfo> videos, MenuItem item) {
        adapter.setVideoList(videos, true);
        item.setChecked(true);
        Toasty.success(getContext(), getActivity().getString(com.ixrovel.themelibrary.R.string.sorted_by_newest)).show();
        sortOrder = 0;
    }

    /**
     * Sorts the given list in place in the background, reversing it when reverse is true, and
     * saves sortBy under VIDEO_SORT_BY at once; the main thread then gives the list to the adapter
     * and shows messageRes. When applySortOrder passes the view model list, that list itself is
     * reordered.
     */
    private void sortVideos(ArrayList videos, Comparator comparator, int sortBy, int messageRes, boolean reverse) {
        new CoroutineThread() {
            @Override
            public void onPostExecute() {
                try {
                    getAdapter(VideoListFragment.this).setVideoList(videos, true);
                    Toasty.success(VideoListFragment.this.getContext(),
                            VideoListFragment.this.getContext().getResources().getString(messageRes)).show();
                } catch (Throwable ignored) {
                }
            }

            @Override
            public void doInBackground() {
                try {
                    Collections.sort(videos, comparator);
                    if (reverse) {
                        Collections.reverse(videos);
                    }
                } catch (Throwable ignored) {
                }
                // Saved before the UI step, even if sorting threw.
                AppThemePrefrences.saveInt(VideoListFragment.this.getContext(), "VIDEO_SORT_BY", sortBy);
                Log.d("VIDEO_SORT_BY", "doInBackground:$ " + sortBy);
            }
        }.executeForActivityLifeCycle(getActivity());
    }

    private void dismissFolderSheet(View view) {
        bottomSheetDialog2.dismiss();
    }

    /**
     * Starts speech recognition with request 1001 in the device language; onActivityResult submits
     * the first result as the search query. A missing recognizer is ignored.
     */
    private void startVoiceSearch() {
        Intent voiceSearchIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        voiceSearchIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        voiceSearchIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault().toLanguageTag());
        voiceSearchIntent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(com.ixrovel.themelibrary.R.string.ask_your_question_prompt));
        try {
            startActivityForResult(voiceSearchIntent, 1001);
        } catch (Exception ignored) {
        }
    }

    /**
     * Restores the visible list from the backup list when it is null or empty so selection has
     * items to mark.
     */
    private void ensureVideoListLoaded() {
        try {
            if (viewModel != null) {
                List<VideoFileInfo> videos = viewModel.getVideoList();
                if (videos == null || videos.isEmpty()) {
                    viewModel.setVideoList(viewModel.getBackupList());
                }
            }
        } catch (Throwable ignored) {
        }
    }

    private void dismissDialog() {
        if (ThemeUtils.isActivityAlive(getActivity()) && progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Observer for loadVideos. A non-empty result hides the empty state and gives the adapter a
     * copy on the UI thread; an empty result shows the empty state, enables the banner and sets
     * RateUs.canShow to false.
     */
    private void onVideoListLoaded(List<VideoFileInfo> list) {
        dismissDialog();
        if (list != null && !list.isEmpty()) {
            try {
                if (ThemeUtils.isActivityAlive(getActivity())) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideEmptyState();
                            if (adapter != null) {
                                adapter.setVideoList(new ArrayList<>(list), true);
                            }
                        }
                    });
                }
            } catch (Error | Exception ignored) {
            }
        } else {
            showEmptyState();
            if (bannerAdListener != null) {
                bannerAdListener.onAdVisibilityChanged(true);
            }
            RateUs.canShow = false;
        }
        if (isRefreshing) {
            isRefreshing = false;
        }
    }

    /**
     * Switches to the UI thread to show the cross-promo for statusKey.
     */
    private void showStatusOnUi(String statusKey) {
        Activity activity = getActivity();
        if (activity == null) return;
        activity.runOnUiThread(() -> showZRPAd(activity, statusKey));
    }

    /**
     * Fills the empty-state ad slot. Offline with ads allowed shows the offline promo; if the
     * adapter already holds native ads the first one is reused; otherwise a loading promo shows
     * until an ad has been displayed once, and a downloader native ad is requested.
     */
    private void showNativeAdOrPromo() {
        if (!ThemeUtils.isAdsDisabledForUser(getActivity()) && getActivity() != null && !CrossPromoManager.isOnline(getActivity())) {
            Log.d("CpAdsEngine", "Video ZRP: offline, showing Large Cross Promo.");
            showStatusOnUi("offline");
            return;
        }

        if (adapter != null && adapter.nativeAds != null && adapter.nativeAds.size() > 0) {
            NativeAd adView = adapter.nativeAds.get(0);
            if (adView != null) {
                showNativeAd(adView);
            }
            return;
        }

        if (!ThemeUtils.isAdsDisabledForUser(getActivity())) {
            if (!hasLoadedAd) {
                showStatusOnUi("loading");
            }
            runWhenActivityReady();
        }
    }

    /**
     * Opens the system image picker from the host activity with request 250; a failure is logged.
     */
    private void pickImageFromGallery() {
        try {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            getActivity().startActivityForResult(intent, 250);
        } catch (Exception exc) {
            MyLogsKt.logThrowable(new Throwable("Pick image from ACTION_PICK", exc));
        }
    }

    /**
     * Slides a visible view down by its height, or 200 px if unmeasured, then hides it and resets
     * the translation so the next slideInView starts from a clean state.
     */
    private void animateHideView(View view) {
        if (view != null && view.getVisibility() == View.VISIBLE) {
            view.animate()
                    .translationY(view.getHeight() > 0 ? view.getHeight() : 200)
                    .setDuration(250)
                    .setInterpolator(new AccelerateInterpolator())
                    .withEndAction(() -> {
                        view.setVisibility(View.GONE);
                        view.setTranslationY(0);
                    })
                    .start();
        }
    }

    private void scheduleDeferredInit() {
        com.ixrovel.themelibrary.UtilsKt.runOnIoDispatcher(() -> loadHowToUseData());
    }

    /**
     * Grid manager with span rules: position 0 takes the full width while the adapter header is
     * enabled, view types 2, 10 and 11 take the full width, and other items take one span. With 2
     * spans, the header covers both columns.
     */
    private WrappableGridLayoutManager createGridLayoutManager(int spans) {
        WrappableGridLayoutManager layoutManager = new WrappableGridLayoutManager(getContext(), spans);
        final WrappableGridLayoutManager spanManager = layoutManager;

        GridLayoutManager.SpanSizeLookup lookup = new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position == 0 && getAdapter(VideoListFragment.this) != null && !getAdapter(VideoListFragment.this).headerDisabled) {
                    return spans;
                }
                if (getAdapter(VideoListFragment.this) != null) {
                    int viewType = getAdapter(VideoListFragment.this).getItemViewType(position);
                    if (viewType == 2 || viewType == 10 || viewType == 11) {
                        return spans;
                    }
                }
                return 1;
            }
        };

        // Caching span indices avoids recomputing them on every layout pass.
        lookup.setSpanIndexCacheEnabled(true);
        spanManager.setSpanSizeLookup(lookup);
        return layoutManager;
    }

    static WrappableGridLayoutManager createGridLayoutManagerFor(VideoListFragment fragment, int spans) {
        return fragment.createGridLayoutManager(spans);
    }

    /**
     * Used when loading cannot start: dismisses the spinner, shows the empty state and enables the
     * banner, if the view still exists.
     */
    private void hideLoadingAndBanner() {
        try {
            if (ThemeUtils.isActivityAlive(getActivity()) && rootView != null) {
                dismissDialog();
                showEmptyState();
                if (bannerAdListener != null) {
                    bannerAdListener.onAdVisibilityChanged(true);
                }
            }
        } catch (Throwable ignored) {
        }
    }

    // Hides only the first empty-state view that has been created.
    private void hideEmptyState() {
        if (emptyVideosView != null) {
            emptyVideosView.setVisibility(View.GONE);
            return;
        }
        if (emptyFolderView != null) {
            emptyFolderView.setVisibility(View.GONE);
            return;
        }
        if (emptyStatusView != null) {
            emptyStatusView.setVisibility(View.GONE);
            return;
        }
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * True when folderPath equals the statuses directory's absolute path; any error gives false.
     */
    private boolean isStatusesFolder() {
        boolean inStatuses = false;
        try {
            File statusesStorageDir = StorageUtils.getStatusesStorageDir(getActivity());
            if (statusesStorageDir != null) {
                if (folderPath != null && folderPath.equals(statusesStorageDir.getAbsolutePath())) {
                    inStatuses = true;
                }
            }
        } catch (Throwable ignored) {
        }
        return inStatuses;
    }

    /**
     * Requests a native ad with the remote-config unit id, or the built-in resource id when the
     * remote one is empty, and passes the result to showNativeAd. Returns null for the Kotlin
     * function type.
     */
    private Unit loadDownloaderNativeAd() {
        try {
            if (ThemeUtils.isActivityAlive(getActivity())) {
                String id = RemotConfigUtils.getDownloaderNativeAdId(getContext());
                String unitId = TextUtils.isEmpty(id) ? getContext().getString(com.ixrovel.themelibrary.R.string.downloader_native_ad_unit_id) : id;
                NativeAdLoadUtils loader = new NativeAdLoadUtils();
                loader.loadNativeAd(unitId, ad -> {
                    showNativeAd(ad);
                    return Unit.INSTANCE;
                });
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Gives the selected visible videos to the host with position 0 and ends selection mode.
     */
    private void confirmSelection() {
        if (viewModel.getVideoList() == null) {
            return;
        }
        List<VideoFileInfo> selected = UtilsKt.filterSelectedFiles(viewModel.getVideoList());
        if (selected == null || selected.isEmpty()) {
            return;
        }
        if (interactionListener != null) {
            interactionListener.onListFragmentInteraction(selected, 0);
        }
        if (actionMode != null) {
            actionMode.finish();
        }
    }

    /**
     * Reloads only when the host is PrivateVideoActivity.
     */
    private void notifyPrivateVideoActivity() {
        if (interactionListener instanceof PrivateVideoActivity) {
            onRefresh();
        }
    }

    /**
     * Result of the folder picker started for locking. An OK result with a documents tree URI
     * keeps the granted read and write flags as a persistable grant, saves the URI as HIDER_URI
     * and retries lockSelectedVideos; anything else shows the wrong-folder dialog. A failed grant
     * is ignored and the URI is still saved.
     */
    private void onHiderUriResult(ActivityResult result) {
        if (!isAdded()) {
            return;
        }
        Intent data = result.getData();
        Uri treeUri = data != null ? data.getData() : null;
        if (result.getResultCode() == Activity.RESULT_OK && treeUri != null && ThemeUtils.isDocumentsUri(treeUri, getActivity())) {
            try {
                int takeFlags = data.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                requireContext().getContentResolver().takePersistableUriPermission(treeUri, takeFlags);
            } catch (Exception ignored) {
            }
            AppThemePrefrences.saveString(getActivity(), "HIDER_URI", treeUri.toString());
            lockSelectedVideos();
        } else {
            ThemeUtils.showWrongFolderDialog(getActivity(), true);
        }
    }

    /**
     * Opens the add-to-playlist sheet. With the remote flag on, the newer sheet is tried first.
     * Otherwise the classic sheet starts with two fixed rows, create and favourite, and LiveData
     * adds saved playlists and video counts; old observers are removed first so repeated openings
     * do not stack them.
     */
    private void showPlaylistSheet() {
        boolean useSmartPlaylist = RemotConfigUtils.isNewPlaylistTupleEnabled(getActivity());
        if (useSmartPlaylist) {
            List<VideoFileInfo> selected = null;
            if (viewModel != null && viewModel.getVideoList() != null) {
                selected = UtilsKt.filterSelectedFiles(viewModel.getVideoList());
            }
            if (selected != null && !selected.isEmpty() && showSmartAddToPlaylistSheet(selected)) {
                return;
            }
        }
        if (playlistItems == null) {
            playlistItems = new ArrayList<>();
        } else {
            playlistItems.clear();
        }
        final PlaylistDbModel createItem = new PlaylistDbModel();
        final PlaylistDbModel favItem = new PlaylistDbModel();
        createItem.setPlaylistName(getActivity().getString(com.ixrovel.themelibrary.R.string.create_Playlist));
        favItem.setPlaylistName(getActivity().getString(com.ixrovel.themelibrary.R.string.my_favourite));
        playlistItems.add(createItem);
        playlistItems.add(favItem);
        PlaylistBottomSheetAdapter adapter = new PlaylistBottomSheetAdapter(getActivity(), playlistItems, this, 0);
        VideoPlaylistViewModal modal = new ViewModelProvider(getActivity()).get(VideoPlaylistViewModal.class);
        removePlaylistObservers();
        observePlaylistData(modal.getPlaylists(), playlists -> updatePlaylistSheet(createItem, favItem, adapter, playlists));
        final PlaylistBottomSheetAdapter finalAdapter = adapter;
        observePlaylistData(modal.getVideoCounts(), songs -> {
            if (songs != null && songs.size() > 0) {
                finalAdapter.setCounts(songs);
            }
        });
        View sheetView = getActivity().getLayoutInflater().inflate(com.ixrovel.themelibrary.R.layout.add_playlist_bootom_sheet, null);
        bottomSheetDialog = BottomSheetUtility.createBottomSheet(getActivity());
        bottomSheetDialog.setContentView(sheetView);
        bottomSheetDialog.show();
        bottomSheetDialog.setCanceledOnTouchOutside(true);
        TextView songName = bottomSheetDialog.findViewById(com.ixrovel.music.videoplayer.R.id.song_name);
        RecyclerView recycler = bottomSheetDialog.findViewById(com.ixrovel.music.videoplayer.R.id.playlist_recyclerview);
        songName.setText("");
        recycler.setHasFixedSize(true);
        recycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recycler.setAdapter(adapter);
    }

    private void dismissPlaylistSheet() {
        if (ThemeUtils.isActivityAlive(getActivity()) && isAdded()) {
            if (bottomSheetDialog != null && bottomSheetDialog.isShowing()) {
                bottomSheetDialog.dismiss();
            }
        }
    }

    /**
     * One remover for each LiveData observer added by observePlaylistData; removePlaylistObservers
     * runs and clears them.
     */
    private final List<Runnable> playlistObserverRemovers = new ArrayList<>();

    /**
     * Observes with the activity as owner and stores a runnable that removes exactly this
     * observer.
     */
    private <T> void observePlaylistData(LiveData<T> data, Observer<T> observer) {
        data.observe(getActivity(), observer);
        playlistObserverRemovers.add(() -> data.removeObserver(observer));
    }

    private void removePlaylistObservers() {
        for (Runnable remover : playlistObserverRemovers) {
            remover.run();
        }
        playlistObserverRemovers.clear();
    }

    static void refreshPlaylistSheet(VideoListFragment fragment) {
        fragment.showAllImageVideoFunctionality();
    }

    static OnListFragmentInteractionListener getInteractionListener(VideoListFragment fragment) {
        return fragment.interactionListener;
    }

    static void forwardUpdateList(VideoListFragment fragment, List<VideoFileInfo> selected, Boolean fromDialog, String first, String second) {
        fragment.addToPlaylistOrFavorites(selected, fromDialog, first, second);
    }

    /**
     * Search focus handling. The first focus loss after an action mode starts is ignored, since
     * onCreateActionMode clears the search view itself. Otherwise losing focus closes the search
     * screen when opened from search, or collapses the search item.
     */
    private void onSearchFocusChanged(View view, boolean hasFocus) {
        if (actionModeActive) {
            actionModeActive = false;
            return;
        }
        if (!hasFocus) {
            if (!TextUtils.isEmpty(comingFrom) && comingFrom.equalsIgnoreCase("COMING_FROM_SEARCH")) {
                if (ThemeUtils.isActivityAlive(getActivity())) {
                    getActivity().onBackPressed();
                }
            } else if (searchMenuItem != null && searchMenuItem.isActionViewExpanded()) {
                searchMenuItem.collapseActionView();
            }
        }
    }

    private int loaderId;
    private String loaderPath;
    private ImageView iconImageView;
    private boolean isPrivateFragment = false;
    private int listSortOrder = 0;
    private long loadStartTime;
    private long loadEndTime;

    /**
     * Main adapter setup. The background step reads the delete and resume preferences, ad
     * settings, theme flags and column count, and enables layout animation only with the remote
     * flag and an available-memory value of at least 3; the main thread then sets the layout
     * manager, builds the adapter and applies the preferences.
     */
    private void loadConfigAndSetupAdapter(Context context) {
        new CoroutineThread() {
            boolean isConfigEnabled, isDeleteDialogNotShow, resumeStatus;
            int videoAdFrequency;
            long designType;
            boolean isNightMode, isGradientTheme, isPremium, showCpAd;

            @Override
            public void doInBackground() {
                Context appContext = ThemeAppContextImpl.Companion.getAppContext();
                isConfigEnabled = RemotConfigUtils.isNativeAdsConfigEnabled();
                isDeleteDialogNotShow = AppPrefrences.getBooleanPref(appContext, "DELETE_DIALOG_NOT_SHOW");
                resumeStatus = AppThemePrefrences.getCachedBoolean("RESUME_STATUS", true);

                // A saved column count overrides the argument, and a folder config overrides both
                // when shouldShowNativeAd allows it.
                int columnCountFromPref = AppThemePrefrences.readInt(VideoListFragment.this.getContext(), "LIST_COLUMN_COUNT");
                if (columnCountFromPref != 0) {
                    VideoListFragment.setColumnCount(VideoListFragment.this, columnCountFromPref);
                }

                VideoListFragment.setLayoutColumns(VideoListFragment.this, VideoListFragment.getColumnCount(VideoListFragment.this));
                if (VideoListFragment.callCanLoadVideos(VideoListFragment.this)) {
                    try {
                        VideoListFragment.setFolderViewConfig(VideoListFragment.this,
                                CustomizationPrefs.getFolderViewConfig(VideoListFragment.this.getContext(),
                                        VideoListFragment.this.bucketId));
                        VideoListFragment.setColumnCount(VideoListFragment.this,
                                VideoListFragment.getViewConfig(VideoListFragment.this).getLayoutStyle().getColumnCount());
                        VideoListFragment.setLayoutColumns(VideoListFragment.this, VideoListFragment.getColumnCount(VideoListFragment.this));
                    } catch (Exception ignored) { }
                } else VideoListFragment.setFolderViewConfig(VideoListFragment.this, null);

                videoAdFrequency =  RemotConfigUtils.getVideoScreenAdFrequency();
                designType =  RemotConfigUtils.getNativeAdDesignType();
                isNightMode = ThemeUtils.isNightMode(VideoListFragment.this.getActivity());
                isGradientTheme = ThemeUtils.isGradientTheme(VideoListFragment.this.getActivity());
                isPremium = ThemeUtils.isPremiumTheme(VideoListFragment.this.getActivity());
                showCpAd = RemotConfigUtils.isCpNativeAdEnabled();

                int availableMemory = MemoryAvailabilityManager.INSTANCE.getAvailableMemory();
                boolean isAbove = availableMemory >= 3;

                VideoListFragment.this.showLayoutAnimation = (RemotConfigUtils.isOnFolderAnimationEnabled() && isAbove);
            }

            @Override
            public void onPostExecute() {

                // Stops if the activity is gone.
                if (!ThemeUtils.isActivityAlive(VideoListFragment.this.getActivity())) return;
                // Set up the RecyclerView layout manager
                if (VideoListFragment.getColumnCount(VideoListFragment.this) < 2) {
                    int spacing_2dp = VideoListFragment.this.getResources().getDimensionPixelSize(com.ixrovel.photosgallery.R.dimen.photo_grid_spacing_2dp);
                    VideoListFragment.getRecyclerView(VideoListFragment.this).addItemDecoration(new SpacesItemDecoration(spacing_2dp));
                    VideoListFragment.getRecyclerView(VideoListFragment.this).setLayoutManager(new WrapContentLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
                } else {
                    int spacing = VideoListFragment.this.getResources().getDimensionPixelSize(com.ixrovel.music.videoplayer.R.dimen.spacing);
                    VideoListFragment.getRecyclerView(VideoListFragment.this).addItemDecoration(new SpacesItemDecoration(spacing));
                    if (VideoListFragment.this.getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        VideoListFragment.getRecyclerView(VideoListFragment.this).setLayoutManager(VideoListFragment.getGridLayoutManager(VideoListFragment.this));
                    } else {
                        VideoListFragment.getRecyclerView(VideoListFragment.this).setLayoutManager(VideoListFragment.createGridLayoutManagerFor(VideoListFragment.this, 4));
                    }
                }

                // Create the adapter
                VideoListFragment.setAdapter(VideoListFragment.this, new VideoRecyclerViewAdapter(VideoListFragment.this, VideoListFragment.this, VideoListFragment.this, VideoListFragment.this, VideoListFragment.getInteractionListener(VideoListFragment.this), VideoListFragment.getColumnCount(VideoListFragment.this), VideoListFragment.this.isPrivate, VideoListFragment.this.comingFrom, VideoListFragment.this, VideoListFragment.this.comingFromEvent, VideoListFragment.getRecyclerView(VideoListFragment.this), new VideoRecyclerViewAdapter.NewTagDetectorListener() {
                    @Override
                    public void onNewTagDetected() {
                        VideoListFragment.setHasPendingUpdate(VideoListFragment.this, true);
                    }
                }, itemClickListener, false, VideoListFragment.this, isConfigEnabled, videoAdFrequency, designType, isNightMode, isGradientTheme, isPremium, VideoListFragment.this.showLayoutAnimation, showCpAd));
                VideoListFragment.getAdapter(VideoListFragment.this).showDeleteConfirm = !isDeleteDialogNotShow;
                VideoListFragment.getAdapter(VideoListFragment.this).showWatchProgress = resumeStatus;
                VideoListFragment.getAdapter(VideoListFragment.this).folderViewConfig = VideoListFragment.getViewConfig(VideoListFragment.this);
                VideoListFragment.getRecyclerView(VideoListFragment.this).setAdapter(VideoListFragment.getAdapter(VideoListFragment.this));
                VideoListFragment.this.clearSelection2();

            }

        }.executeForActivityLifeCycle(getActivity());
    }

    static void callRefreshList(VideoListFragment fragment) {
        fragment.reloadVideos();
    }

    /**
     * Background step of the bydate menu item: sorts the copy with CustomComparator, then posts
     * sortByNewest to the UI thread.
     */
    private void sortByNameAscending(ArrayList<VideoFileInfo> videoArrayList, MenuItem item) {
        try {
            Collections.sort(videoArrayList, new CustomComparator());
        } catch (Throwable throwable) {
        }
        if (ThemeUtils.isActivityAlive(getActivity())) {
            getActivity().runOnUiThread(() -> sortByNewest(videoArrayList, item));
        }
    }

    /**
     * Status-selection setup: a fixed three-column grid where view types 2, 10 and 11 span all
     * columns, the header disabled, long press allowed, and favourites shown when the activity is
     * a StatusFavouritesHost.
     */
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
                VideoListFragment.this.showLayoutAnimation = (RemotConfigUtils.isOnFolderAnimationEnabled() && isAbove);

            }

            @Override
            public void onPostExecute() {

                VideoListFragment.setAdapter(VideoListFragment.this, new VideoRecyclerViewAdapter(VideoListFragment.this, VideoListFragment.this, VideoListFragment.this, VideoListFragment.this, VideoListFragment.getInteractionListener(VideoListFragment.this), VideoListFragment.getColumnCount(VideoListFragment.this), VideoListFragment.this.isPrivate, VideoListFragment.this.comingFrom, VideoListFragment.this, VideoListFragment.this.comingFromEvent, VideoListFragment.getRecyclerView(VideoListFragment.this), new VideoRecyclerViewAdapter.NewTagDetectorListener() {
                    @Override
                    public void onNewTagDetected() {
                        VideoListFragment.setHasPendingUpdate(VideoListFragment.this, true);
                    }
                }, itemClickListener, true, VideoListFragment.this, isConfigEnabled, videoAdFrequency, designType, isNightMode, isGradientTheme, isPremium, VideoListFragment.this.showLayoutAnimation, showCpAd));
                GridLayoutManager layoutManager = new GridLayoutManager(VideoListFragment.this.getActivity(), 3);
                VideoListFragment.getRecyclerView(VideoListFragment.this).setLayoutManager(layoutManager);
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
                VideoListFragment.getAdapter(VideoListFragment.this).allowLongPress = true;
                VideoListFragment.getAdapter(VideoListFragment.this).headerDisabled = true;
                VideoListFragment.getAdapter(VideoListFragment.this).showStatusFavourite = VideoListFragment.this.getActivity() instanceof StatusFavouritesHost;
                VideoListFragment.getRecyclerView(VideoListFragment.this).setAdapter(VideoListFragment.getAdapter(VideoListFragment.this));
            }

        }.executeForActivityLifeCycle(getActivity());

    }

    static VideolistViewModel getViewModel(VideoListFragment fragment) {
        return fragment.viewModel;
    }

    static boolean callCanLoadVideos(VideoListFragment fragment) {
        return fragment.shouldShowNativeAd();
    }

    /**
     * UI step for rev_bydate: shows the copy, checks the item and sets listSortOrder 1.
     */
    private void applyOldestSort(ArrayList<VideoFileInfo> videoArrayList, MenuItem item) {
        adapter.setVideoList(videoArrayList, true);
        item.setChecked(true);
        Toasty.success(getContext(), getString(com.ixrovel.themelibrary.R.string.sorted_by_oldest)).show();
        listSortOrder = 1;
    }

    static String getLoaderPath(VideoListFragment fragment) {
        return fragment.loaderPath;
    }

    static void callOpenPlaylistSheet(VideoListFragment fragment, Activity activity) {
        fragment.showPlaylistSheet();
    }

    /**
     * Background step of rev_bydate: CustomComparator order reversed, then applyOldestSort on the
     * UI thread.
     */
    private void sortByNameDescending(ArrayList<VideoFileInfo> videoArrayList, MenuItem item) {
        try {
            Collections.sort(videoArrayList, new CustomComparator());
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

    /**
     * UI step for byname: shows the copy, checks the item and sets listSortOrder 2.
     */
    private void applySortAToZ(ArrayList<VideoFileInfo> videoArrayList, MenuItem item) {
        adapter.setVideoList(videoArrayList, true);
        item.setChecked(true);
        listSortOrder = 2;
        Toasty.success(getContext(), getActivity().getString(com.ixrovel.themelibrary.R.string.sorted_a_to_z)).show();
    }

    static void callShowCreatePlaylistDialog(VideoListFragment fragment, Activity activity) {
        fragment.showCreatePlaylistDialog();
    }

    /**
     * Background step of byname: FileNameComparator order reversed, then applySortAToZ on the UI
     * thread.
     */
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


    /**
     * UI step for rev_byname: shows the copy, checks the item and sets listSortOrder 3.
     */
    private void applySortZToA(ArrayList<VideoFileInfo> videoArrayList, MenuItem item) {
        adapter.setVideoList(videoArrayList, true);
        item.setChecked(true);
        listSortOrder  = 3;
        Toasty.success(getContext(), getActivity().getString(com.ixrovel.themelibrary.R.string.sorted_by_z_to_a_file)).show();
    }

    /**
     * Writes playlist rows through the DAO on the calling thread, so callers run it in a
     * background step. Favourites update the existing row's flag and time, or insert a new
     * favourite row. Playlists insert a row only when the video is not yet in the named playlist,
     * using playlistPath or, if null, the video's own path.
     */
    private void addToPlaylistOrFavorites(List<?> selectedItems, Boolean isFavourite, String playlistName, String playlistPath) {
        PlaylistDbModel playlistDbModel = null;
        VideoPlayllistDaoInterface daoInterface = VideoPlaylistDatabase.getInstance(getActivity()).videoPlaylistDao();

        for (Object videoItem : selectedItems) {
            VideoFileInfo videoFileInfo = (VideoFileInfo) videoItem;

            if (isFavourite) {
                // Favorite handling
                if (daoInterface.existsPlaylist(videoFileInfo.file_path)) {
                    daoInterface.updateIsFav(videoFileInfo.file_path, Boolean.TRUE, System.currentTimeMillis());
                } else {
                    playlistDbModel = new PlaylistDbModel(videoFileInfo, Boolean.TRUE, System.currentTimeMillis(), System.currentTimeMillis(), "", null);
                    daoInterface.insert(playlistDbModel);
                }
            } else {
                // Only add to playlist if the video is not in it yet
                if (playlistName != null && !daoInterface.playlistContainsVideo(videoFileInfo.file_path, playlistName)) {
                    if (playlistPath != null) {
                        playlistDbModel = new PlaylistDbModel(videoFileInfo, Boolean.FALSE, System.currentTimeMillis(), System.currentTimeMillis(), playlistName, playlistPath);
                    } else {
                        playlistDbModel = new PlaylistDbModel(videoFileInfo, Boolean.FALSE, System.currentTimeMillis(), System.currentTimeMillis(), playlistName, videoFileInfo.file_path);
                    }
                    daoInterface.insert(playlistDbModel);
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

    /**
     * Background step of rev_byname: FileNameComparator order, then applySortZToA on the UI
     * thread.
     */
    private void sortByFileNameAscending(ArrayList<VideoFileInfo> videoArrayList, MenuItem item) {
        try {
            Collections.sort(videoArrayList, new FileNameComparator());
        } catch (Throwable throwable) {
        }

        if (ThemeUtils.isActivityAlive(getActivity())) {
            getActivity().runOnUiThread(() -> applySortZToA(videoArrayList, item));
        }
    }

    /**
     * Select-all from the menu: shows the bottom bar unless isAdLoaded, checks the box, starts the
     * action mode and marks every visible item.
     */
    private void startSelectionModeIfItems() {
        if (adapter != null) {
            List<?> items = adapter.videoList;
            if (items != null && items.size() > 0) {
                if (!isAdLoaded)

                    bottomActionView.setVisibility(View.VISIBLE);

                checkView.setChecked(true);

                actionMode = ((AppCompatActivity) getActivity()).startSupportActionMode(VideoListFragment.this);
                adapter.setSelectionMode(true);
                adapter.setSelectionMode(true);
                selectAllItems();
            }
        }
    }

    static VideoRecyclerViewAdapter getAdapter(VideoListFragment fragment) {
        return fragment.adapter;
    }

    static void callOnPlaylistSelected(VideoListFragment fragment, String playlistName, String playlistPath, boolean isFavourite) {
        fragment.addToPlaylistOrFavorites(UtilsKt.filterSelectedFiles(fragment.viewModel.getVideoList()), isFavourite, playlistName, playlistPath);
    }

    /**
     * Callback of the customize sheet; returns Unit for the Kotlin function type.
     */
    private Unit onFolderConfigChanged(FolderViewConfig folderViewConfig) {
        applyFolderViewConfig(folderViewConfig);
        return Unit.INSTANCE;
    }

    /**
     * Starts selection mode from the header's primary action without marking anything.
     */
    private void startActionModeAndRefresh() {
        actionMode = ((AppCompatActivity) getActivity()).startSupportActionMode(VideoListFragment.this);
        adapter.setSelectionMode(true);
        adapter.setSelectionMode(true);
        adapter.notifyDataSetChanged();
    }

    static View getRootView(VideoListFragment fragment) {
        return fragment.rootView;
    }

    static void callShowMessage(VideoListFragment fragment, String message) {
        fragment.showSnackbar(message);
    }

    /**
     * Rebuilds the sheet rows with the two fixed entries first so positions 0 and 1 in
     * onPlaylistClick keep meaning create and favourite; a null list leaves the sheet as it is.
     */
    private void updatePlaylistSheet(PlaylistDbModel addToFavouriteModel, PlaylistDbModel addToPlaylistModel,

                                     PlaylistBottomSheetAdapter playlistBottomSheetAdapter, List playlists ) {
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
        fragment.showZRP();
    }

    private void onRetryClicked(View v) {
        reloadVideos();
    }

    /**
     * Inflates the downloader empty view once, binds its ad views and sets up the how-to slider.
     */
    private void inflateEmptyView() {
        emptyFolderView = downloaderViewStub.inflate();
        initAdViews(emptyFolderView);
        setupHowToUseSlider(emptyFolderView);
    }

    /**
     * Sets the empty-state text and image. Private folders get their own message and an image
     * sized to 200 dp, which is 400 px at density 2; online-video screens get their own text.
     */
    private void setZRPMessage() {
        try {
            if(rootView == null)
                return;
            TextView view = rootView.findViewById(com.ixrovel.music.videoplayer.R.id.textEmpty);
            if (isPrivate) {
                if (view != null)
                    view.setText(getResources().getString(com.ixrovel.themelibrary.R.string.private_video_msg));
            } else {
                if (view != null)
                    view.setText(getResources().getString(com.ixrovel.themelibrary.R.string.no_video_find));
            }
            ImageView imageView = rootView.findViewById(com.ixrovel.music.videoplayer.R.id.imageEmpty);
            if (imageView != null) {
                if (isPrivate) {
                    imageView.setImageResource(com.ixrovel.themelibrary.R.drawable.hider_video_zrp);
                    if (getContext() != null) {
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



    /**
     * Replaces any open spinner with a new cancellable one.
     */
    private void showDialog() {
        try {
            dismissDialog();
            if (ThemeUtils.isActivityAlive(getActivity())) {
                progressDialog = new AppProgressDialog(getActivity());
                progressDialog.setCancelable(true);
                progressDialog.setCanceledOnTouchOutside(true);
                progressDialog.show();
            }
        } catch (Exception ignored) {
        }
    }

    static void callInitAdapter(VideoListFragment fragment) {
        fragment.setupRecyclerView();
    }

    /**
     * Play button of the bottom bar.
     */
    private void onEmptyViewClicked(View v) {
        confirmSelection();
    }

    private TextView durationView;
    private View actionBarView2;
    private View bottomBarView;
    private View bottomBar;
    private View cleanDeselectButton;
    private TextView cleanNowText;
    // Minimum filter value and minimum creation time applied in applyFilters()
    private long createdAfter;
    private boolean isDeleting;

    /**
     * Light, non-special themes use the grey list icon.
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

    /**
     * Footer button in the private folder; it runs the lock flow, which unlocks there.
     */
    private void onCleanNowClicked(View view) {
        lockSelectedVideos();
    }

    /**
     * The private folder uses unlock wording for the multi-lock dialog.
     */
    private void updateLockTexts() {
        if (isPrivate) {
            lockPrefix = getContext().getResources().getString(com.ixrovel.themelibrary.R.string.unlocked);
            lockMessage = getContext().getResources().getString(com.ixrovel.themelibrary.R.string.video_move_public);
        }
    }

    /**
     * Footer deselect button: ending the action mode clears the selection.
     */
    private void onCleanDeselectClicked(View view) {
        if (actionMode != null) {
            actionMode.finish();
        }
    }

    /**
     * Inflates the default empty view once and fills its message.
     */
    private void inflateZrpMessage() {
        emptyVideosView = emptyStub.inflate();
        setZRPMessage();
    }

    static void setSortOrder(VideoListFragment fragment, int order) {
        fragment.sortOrder = order;
    }

    /**
     * Maps the folder config's order to sort codes: title 2 or 3, size 5 or 4, length 7 or 6,
     * anything else 1 or 0, the ascending code first. The boolean passed on is applied as the
     * reverse flag in sortVideos.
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
     * Finds the ad views inside whichever layout was inflated and hides the native ad view until
     * showNativeAd fills it.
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
     * Applies a new folder config: column count, adapter span and layout manager, then the
     * config's sort order and a menu refresh. columnCount2 is set to the same value so onDetach
     * does not write LIST_COLUMN_COUNT for this change.
     */
    private void applyFolderViewConfig(FolderViewConfig config) {
        try {
            folderViewConfig = config;
            int count = config.getLayoutStyle().getColumnCount();
            columnCount = count;
            columnCount2 = count;
            if (adapter != null && recyclerView != null) {
                adapter.folderViewConfig = config;
                adapter.setSpanCount(count);
                if (columnCount < 2) {
                    recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
                } else {
                    recyclerView.setLayoutManager(getGridLayoutManager());
                }
                recyclerView.setAdapter(adapter);
            }
            applySortOrder(config);
            getActivity().invalidateOptionsMenu();
        } catch (Exception ignored) {
        }
    }

    private void onAddToPlaylistClicked(View view) {
        validateAndProceed();
    }

    static void setBucketName(VideoListFragment fragment, String name) {
        fragment.bucketName = name;
    }

    /**
     * Filters the setRange snapshot into the visible list: items below the minimum size or created
     * before createdAfter are dropped, and 0 disables either check. Example: minimum 1000 keeps a
     * video of size 1500 and drops one of 800.
     */
    private void applyFilters() {
        if (viewModel != null && videoList != null && adapter != null) {
            ArrayList<VideoFileInfo> filtered = new ArrayList<>();
            for (VideoFileInfo info : (List<VideoFileInfo>) videoList) {
                if (info == null || lastClickTime > 0L && getVideoFileSize(info) < lastClickTime) {
                    continue;
                }
                if (createdAfter > 0L && info.createdTime < createdAfter) {
                    continue;
                }
                filtered.add(info);
            }
            viewModel.setVideoList(filtered);
            adapter.setVideoList(filtered, false);
            if (filtered.isEmpty()) {
                showEmptyState();
                return;
            }
            hideEmptyState();
            if (recyclerView != null) {
                recyclerView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void onShareClicked(View view) {
        shareOrWarnSelection();
    }

    private void onDeleteClicked(View view) {
        onDeleteSelected();
    }

    /**
     * Finds the bottom action bar and footer bar and wires their buttons to add to playlist,
     * share, delete, lock and play.
     */
    private void initActionViews() {

        floatingButtonView = rootView.findViewById(com.ixrovel.music.videoplayer.R.id.search_item);

        bottomActionView = rootView.findViewById(com.ixrovel.music.videoplayer.R.id.bottom_action_view);
        actionBarView2 = rootView.findViewById(com.ixrovel.music.videoplayer.R.id.view_select_all);
        checkView = rootView.findViewById(com.ixrovel.music.videoplayer.R.id.check_select_all);

        // Select-all toggle.
        actionBarView2.setOnClickListener(this::onSelectAllClicked);

        addToPlaylistView = rootView.findViewById(com.ixrovel.music.videoplayer.R.id.ll_add_to_playlist);
        lockBannerView = rootView.findViewById(com.ixrovel.music.videoplayer.R.id.ll_share);
        actionBarView = rootView.findViewById(com.ixrovel.music.videoplayer.R.id.ll_delete);
        adLayoutView = rootView.findViewById(com.ixrovel.music.videoplayer.R.id.ll_lock);
        bottomBarView = rootView.findViewById(com.ixrovel.music.videoplayer.R.id.ll_play);
        durationView = rootView.findViewById(com.ixrovel.music.videoplayer.R.id.tv_action_lock);

        addToPlaylistView.setOnClickListener(this::onAddToPlaylistClicked);
        lockBannerView.setOnClickListener(this::onShareClicked);
        actionBarView.setOnClickListener(this::onDeleteClicked);
        adLayoutView.setOnClickListener(v -> lockSelectedVideos());
        bottomBarView.setOnClickListener(this::onEmptyViewClicked);

        // Initialize clean bottom bar views
        bottomBarView2 = rootView.findViewById(com.ixrovel.themelibrary.R.id.clean_bottom_bar);
        // The footer bar starts hidden; updateSelectionUi slides it in.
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
            // Swaps the footer's first icon for the unlock icon at 38 dp, which is 114 px at
            // density 3.
            if (bottomBarView2 != null) {
                try {
                    View content = ((ViewGroup) bottomBarView2).getChildAt(0);
                    if (content instanceof ViewGroup) {
                        View trash = ((ViewGroup) content).getChildAt(0);
                        if (trash instanceof android.widget.ImageView) {
                            ((android.widget.ImageView) trash).setImageResource(com.ixrovel.themelibrary.R.drawable.new_unlock_icon);
                            android.view.ViewGroup.LayoutParams lp = trash.getLayoutParams();
                            if (lp != null) {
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
                    // Hides the first sibling of the free-space text in its row.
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
                bottomBar.setOnClickListener(this::onCleanNowClicked);
            }
            if (cleanDeselectButton != null) {
                cleanDeselectButton.setOnClickListener(this::onCleanDeselectClicked);
            }
        }
    }

    /**
     * Clears isSelected on the visible list only and unchecks the box; backup items outside a
     * filter keep their flags.
     */
    public void clearSelection() {
        try {
            if (viewModel.getVideoList() == null) {
                return;
            }

            int size = viewModel.getVideoList().size();
            for (int i = 0; i < size; i++) {
                viewModel.getVideoList().get(i).isSelected = false;
            }
            checkView.setChecked(false);

        } catch (Throwable ignored) {
        }
    }

    /**
     * Sort dialog callback: codes 0 and 1 use CustomComparator, 2 and 3 file names, 4 and 5 sizes,
     * 6 and 7 durations; other codes do nothing.
     */
    @Override
    public void onVideoSortChanged(ArrayList videoList, int sortOrder, int titleRes, boolean isAscending) {
        switch (sortOrder) {
            case 0, 1 -> sortVideos(videoList, new CustomComparator(), sortOrder, titleRes, isAscending);
            case 2, 3 -> sortVideos(videoList, new FileNameComparator(), sortOrder, titleRes, isAscending);
            case 4, 5 -> sortVideos(videoList, new FileSizeComparator(), sortOrder, titleRes, isAscending);
            case 6 -> sortVideos(videoList, new FileDurationComparator(), sortOrder, titleRes, isAscending);
            case 7 -> sortVideos(videoList, new FileDurationComparator(true), sortOrder, titleRes, isAscending);
        }
    }


    /**
     * Create-playlist sheet. The selected files are captured when it opens and handed to
     * CreatePlaylistClickListener; tapping the image row opens the image picker, whose result
     * fills the preview through showThumbnail.
     */
    void showCreatePlaylistDialog() {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View sheetView = inflater.inflate(com.ixrovel.music.videoplayer.R.layout.create_playlist_bottom_sheet_layout, null);
        bottomSheetDialog2 = new BottomSheetDialog(getActivity(), com.ixrovel.themelibrary.R.style.MyBottomSheetStyle);
        bottomSheetDialog2.setContentView(sheetView);
        bottomSheetDialog2.show();
        bottomSheetDialog2.setCanceledOnTouchOutside(true);

        // Bring in selected files from viewModel safely (may be null)
        List selectedFiles = viewModel != null ? UtilsKt.filterSelectedFiles(viewModel.getVideoList()) : null;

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
                // White button text once a name is typed.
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
                VideoListFragment.openImagePicker(VideoListFragment.this);
            }
        });

        adCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VideoListFragment.openImagePicker(VideoListFragment.this);
            }
        });

        create_cancel_button.setOnClickListener(new CreatePlaylistClickListener(this, selectedFiles, editText));
    }

    public void deleteSelected() {
        onDeleteSelected();
    }

    /**
     * Ends status selection: clears flags, switches the adapter out of selection mode and hides
     * the bottom bar.
     */
    public void exitSelectionMode() {
        isExitPending = false;
        clearSelection();
        if (adapter != null) {
            adapter.setSelectionMode(false);
            adapter.setSelectionMode(false);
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
        shareOrWarnSelection();
    }

    /**
     * Collects URIs of the selected visible videos, falling back to a file URI, and launches the
     * move-to-folder screen with request 7731; an error toast shows if the launch returns false.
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
        if (!uris.isEmpty() && !StatusMoveLauncher.launchMoveToFolder(getActivity(), 1, uris, fileNames, 7731) && ThemeUtils.isActivityValid(getActivity())) {
            Toasty.error(getActivity(), getString(com.ixrovel.themelibrary.R.string.wp_move_failed), 0).show();
        }
    }

    /**
     * Long press starts selection. While an action mode is open it is ignored; status screens use
     * selectVideoAt; other screens start the action mode and mark the pressed item.
     */
    @Override
    public void onItemLongPressed(View view, int position, int i1) {
        if (actionMode != null) {
            return;
        }
        ensureVideoListLoaded();
        if (canShowStatusSelection()) {
            selectVideoAt(position);
            return;
        }
        actionMode = ((AppCompatActivity) getActivity()).startSupportActionMode(this);
        if (adapter != null) {
            adapter.setSelectionMode(true);
            adapter.setSelectionMode(true);
            List items = adapter.videoList;
            // The position indexes adapter.videoList, so it is range-checked before the item is
            // marked.
            if (items != null && position >= 0 && position < items.size()) {
                adapter.videoList.get(position).isSelected = true;
            }
            adapter.notifyDataSetChanged();
        }
        updateSelectionUi();
    }

    /**
     * Size of the visible list, 0 when absent.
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

    private VideoFileInfo pendingVideo;
    private int pendingTrashPosition;
    String thumbnailPath;
    private ViewStub viewStub;
    private ViewStub secondViewStub;
    private int currentIndex;
    private boolean isLoaded;
    private int viewTypeIcon = com.ixrovel.themelibrary.R.drawable.ic_view_list_white_24dp;
    boolean isRefreshPending = false;

    /**
     * Trashes one video. With scoped storage and no permission it stores the video and position
     * under pendingAction "TRASH" and asks for write access; otherwise it moves the video to
     * trash, removes it from the adapter list if in range and updates empty state, banner and
     * host.
     */
    @Override
    public void onLockStateChanged(VideoFileInfo selectedVideo, int position, boolean hasPermission) {
        Log.d("trashVideo0", "file name for trash:${} " + selectedVideo.file_name);

        try {
            if (ThemeUtils.isScopedStorage()) {
                if (!hasPermission) {
                    pendingAction = "TRASH";
                    pendingVideo = selectedVideo;
                    pendingTrashPosition = position;
                    Utils.requestVideoWriteAccess(getActivity(), selectedVideo.file_path);
                } else {
                    ArrayList<VideoFileInfo> videoFileInfoList = new ArrayList<>();
                    videoFileInfoList.add(selectedVideo);
                    MoveVideoInTrash trash = new MoveVideoInTrash(getActivity(), this, videoFileInfoList);
                    trash.moveFilesToTrash();

                    if (adapter != null && adapter.videoList != null && adapter.videoList.size() > 0 && position < adapter.videoList.size()) {
                        adapter.videoList.remove(position);
                        adapter.notifyItemRemoved(position);
                        adapter.notifyItemRangeChanged(position, adapter.videoList.size());
                    }
                    if (adapter != null && adapter.videoList != null && adapter.videoList.size() > 0) {
                        hideEmptyState();
                        if (bannerAdListener != null) {
                            bannerAdListener.onAdVisibilityChanged(false);
                        }
                    } else {
                        showEmptyState();
                        if (bannerAdListener != null) {
                            bannerAdListener.onAdVisibilityChanged(true);
                        }
                    }
                    if (interactionListener != null) {
                        interactionListener.onRemoveItemFromVideoList();
                    }
                }
            } else {
                ArrayList<VideoFileInfo> videoFileInfoList = new ArrayList<>();
                videoFileInfoList.add(selectedVideo);
                MoveVideoInTrash trash = new MoveVideoInTrash(getActivity(), this, videoFileInfoList);
                trash.moveFilesToTrash();

                if (adapter != null && adapter.videoList != null && adapter.videoList.size() > 0 && position < adapter.videoList.size()) {
                    adapter.videoList.remove(position);
                    adapter.notifyItemRemoved(position);
                    adapter.notifyItemRangeChanged(position, adapter.videoList.size());
                }
                if (adapter != null && adapter.videoList != null && adapter.videoList.size() > 0) {
                    hideEmptyState();
                    if (bannerAdListener != null) {
                        bannerAdListener.onAdVisibilityChanged(false);
                    }
                } else {
                    showEmptyState();
                    if (bannerAdListener != null) {
                        bannerAdListener.onAdVisibilityChanged(true);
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
     * Shallow copy: a new list holding the same VideoFileInfo objects, or null.
     */
    public ArrayList copyVideoList() {
        return viewModel.getVideoList() != null ? new ArrayList<>(viewModel.getVideoList()) : null;
    }

    /**
     * Without search text, hides the search view, inflates the empty view once, hides the list and
     * shows the view for the current flags. With search text, only the no-result search view
     * appears.
     */
    public void showEmptyState() {
        if (TextUtils.isEmpty(searchQuery2)) {
            contentView.setVisibility(View.GONE);
            checkAndShowLockOption();
            recyclerView.setVisibility(View.GONE);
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
            // Flagged screens show PipAd once; its callback refreshes the list while the activity
            // is running.
            if ((isAdLoaded || isAdShown) && !isInitialized) {
                isInitialized = true;
                PipAd.showAd(getActivity(), this::refreshIfActive);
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
    public void onLongPressAt(int selectedCount, int totalCount) {
        updateSelectionUi();
    }

    /**
     * Toolbar search: the same filtering as the in-layout box, starting at two characters, but the
     * adapter is given the true flag.
     */
    public void onSearchQueryChanged(String query) {
        try {
            this.searchQuery2 = query;
            if (query != null && query.length() > 1) {
                try {
                    viewModel.setVideoList(searchVideos(viewModel.getBackupList(), query));
                } catch (Exception e) {
                    viewModel.setVideoList(viewModel.getBackupList());
                }
            } else {
                viewModel.setVideoList(viewModel.getBackupList());
            }

            if (adapter != null) {
                adapter.searchQuery = searchQuery2;
                adapter.setVideoList(copyVideoList(), true);
            }

            if (viewModel.getVideoList() != null && !viewModel.getVideoList().isEmpty()) {
                recyclerView.setVisibility(View.VISIBLE);
                contentView.setVisibility(View.GONE);
            } else {
                showEmptyState();
            }
            if (isPrivate) {
                com.ixrovel.themelibrary.FirebaseAnalyticsUtils.sendEvent(getContext(), "PrivateVideos_Searchbar", "PrivateVideos_Searchbar", "PrivateVideos_Searchbar");
            } else if (allVideos) {
                com.ixrovel.themelibrary.FirebaseAnalyticsUtils.sendEvent(getContext(), "Sidemenu_AllVideos_Searchbar", "Sidemenu_AllVideos_Searchbar", "Sidemenu_AllVideos_Searchbar");
            }

        } catch (Throwable ignore) {

        }
    }

    public void lockSelected() {
        lockSelectedVideos();
    }

    /**
     * PipAd callback: reloads only while the activity is running.
     */
    public void refreshIfActive() {
        if (ThemeUtils.isActivityRunning(getActivity())) {
            onRefresh();
        }
    }

    /**
     * Public sort on a copy: 0 and 1 by CustomComparator, 2 and 3 by size, with the odd codes
     * reversed; other codes do nothing. Nothing is saved.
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


            adapter.setVideoList(items, false);

        } catch (Exception e) {
        }
    }

    /**
     * Header primary action: starts selection mode when the adapter has items.
     */
    @Override
    public void onPrimaryAction() {
        try {
            if (adapter != null && !adapter.videoList.isEmpty()) {
                startActionModeAndRefresh();
            }
        } catch (Exception e) {
        }
    }
    int renamePosition, changedPosition;

    /**
     * Rename result under scoped storage. The files and positions are stored so a later
     * write-access result can retry; the background step renames through MediaStore and on success
     * updates the adapter item, redraws changedPosition and scans the new path, otherwise asks for
     * write access.
     */
    @Override
    public void onFileRenamed(File sourceFile, File targetFile, int adapterPosition, int changedPosition) {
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
                        Uri mediaMediaUri = Utils.getVideoUriForFile(getActivity(), sourceFile, true);
                        renameSucceeded = renameMediaFile(getActivity(), mediaMediaUri, targetFile);
                    }

                    @Override
                    public void onPostExecute() {
                        if (ThemeUtils.isActivityRunning(getActivity())) {
                            if (renameSucceeded) {
                                Toasty.success(getActivity(), getActivity().getString(com.ixrovel.themelibrary.R.string.the_file_name_has_been_renamed)).show();
                                // renamePosition indexes the adapter list, while changedPosition
                                // is the position to redraw.
                                adapter.videoList.get(renamePosition).file_path = VideoListFragment.this.targetFile.getPath();
                                adapter.videoList.get(renamePosition).file_name = VideoListFragment.this.targetFile.getName();
                                adapter.notifyItemChanged(changedPosition);

                                if (getActivity() != null && VideoListFragment.this.targetFile != null) {
                                    StorageUtils.scanMediaFile(getActivity().getApplicationContext(), VideoListFragment.this.targetFile.getPath());
                                }
                            } else {
                                Utils.requestVideoWriteAccess(getActivity(), sourceFile.getAbsolutePath());
                            }
                        }
                    }
                }.executeForActivityLifeCycle(getActivity());
            } catch (Exception e) {
                Utils.requestVideoWriteAccess(getActivity(), sourceFile.getAbsolutePath());
            }
        }
    }

    /**
     * Preview in the create-playlist sheet: a parsed URI under scoped storage, otherwise Glide,
     * skipping the disk cache while Utils.enabled is false.
     */
    public void showThumbnail(String thumbnailPath) {
        if (headerImage != null) {
            this.thumbnailPath = thumbnailPath;
            bottomInfoLayout.setVisibility(View.VISIBLE);
            adCard.setVisibility(View.VISIBLE);
            if (ThemeUtils.isScopedStorage()) {
                headerImage.setImageURI(Uri.parse(thumbnailPath));
            } else if (ThemeUtils.isActivityRunning(getActivity())) {
                if (com.ixrovel.music.utils.Utils.enabled) {
                    Glide.with(getActivity())
                            .load(thumbnailPath)
                            .into(headerImage);
                } else {
                    Glide.with(getActivity())
                            .load(thumbnailPath)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .into(headerImage);
                }
            }
        }
    }

    /**
     * Opens the sort dialog for the visible list; its choice comes back through
     * onVideoSortChanged.
     */
    @Override
    public void onSecondaryAction() {
        try {
            VideoSorter videoSorter = new VideoSorter(getActivity(), this, (ArrayList) viewModel.getVideoList());
            videoSorter.show();
        } catch (Exception e) {
            Log.d("sort_tag", "onSortByClicked: " + e);
        }
    }

    /**
     * Playlist row chosen: 0 opens the create sheet, 1 adds the selection to favourites, others
     * add it to that playlist. DAO work runs in the background; the UI step ends selection and
     * confirms.
     */
    @Override
    public void onPlaylistClick(int position, int id) {
        dismissPlaylistSheet();

        if (position == 0) {
            showCreatePlaylistDialog();
        } else if (position == 1) {

            new CoroutineThread() {
                List<VideoFileInfo> fetched;

                @Override
                public void doInBackground() {
                    fetched = UtilsKt.filterSelectedFiles(viewModel.getVideoList());
                    if (fetched != null && fetched.size() > 0) {
                        forwardUpdateList(VideoListFragment.this, fetched, Boolean.TRUE, ((PlaylistDbModel) playlistItems.get(position)).playlistName, null);
                    }

                }

                @Override
                public void onPostExecute() {
                    if (actionMode != null) {
                        actionMode.finish();
                    }
                    Toasty.success(getActivity(), getActivity().getString(com.ixrovel.themelibrary.R.string.video_added_successfully), Toast.LENGTH_SHORT).show();
                    showOpenPlaylistDialog("My favourite", null, true);
                    try {
                        // Marks the items as favourite in memory so the adapter shows it without a
                        // reload.
                        for (VideoFileInfo videoFileInfo : fetched) {
                            videoFileInfo.isFav = true;
                        }

                        adapter.notifyDataSetChanged();
                        interactionListener.refreshBAckActivity();
                    } catch (Throwable ignore) {
                    }
                    com.ixrovel.themelibrary.FirebaseAnalyticsUtils.logEvent(ThemeAppContextImpl.Companion.getAppContext(), "favourite_added");
                }
            }.executeForActivityLifeCycle(getActivity());

        } else {
            new CoroutineThread() {
                @Override
                public void doInBackground() {
                    List<VideoFileInfo> test = UtilsKt.filterSelectedFiles(viewModel.getVideoList());
                    if (test != null && !test.isEmpty()) {
                        forwardUpdateList(VideoListFragment.this, test, Boolean.FALSE, ((PlaylistDbModel) playlistItems.get(position)).playlistName, null);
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

    /**
     * Watch-later copy done: ends selection, tells the host and confirms.
     */
    @Override
    public void onFilesCopied(int position, int id, int pos, boolean longPress) {
        if (actionMode != null) {
            actionMode.finish();
        }
        if (interactionListener != null) {
            interactionListener.onRemoveItemFromVideoList();
        }
        Toasty.success(getContext(), getString(com.ixrovel.themelibrary.R.string.videos_saved_for_watch_later)).show();
    }

    /**
     * Trash move result. On success a snackbar offers to open the trash. The given indices are
     * removed from the backup list in the order received, which is why they arrive highest first:
     * removing 3 then 1 from a, b, c, d, e leaves a, c, e. The search is then reapplied, the view
     * refreshed and the host's flag set.
     */
    @Override
    public void onFilesMoved(ArrayList selectedVideos, boolean isMoved) {
        try {
            if (isMoved) {
                final View coordinatorLayout = rootView.findViewById(com.ixrovel.music.videoplayer.R.id.parentView);
                com.ixrovel.utils.AppUtils.showSnackbar(getActivity(), coordinatorLayout, getString(com.ixrovel.themelibrary.R.string.videos_moved_into_trash), true, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the trash screen through an implicit action string with request
                        // 92455.
                        startActivityForResult(new Intent("com.ixrovel.music.trash.TrashActivity"), 92455);
                    }
                });

            }
            if (selectedVideos != null && !selectedVideos.isEmpty()) {
                for (int i = 0; i < selectedVideos.size(); i++)
                    viewModel.getBackupList().remove(((Integer) selectedVideos.get(i)).intValue());

                // Reapplies the search query to the shrunken backup list.
                if (searchQuery2 != null && searchQuery2.length() > 1) {
                    try {
                        viewModel.setVideoList(searchVideos(viewModel.getBackupList(), searchQuery2));
                    } catch (Exception e) {
                        viewModel.setVideoList(viewModel.getBackupList());
                    }
                } else {
                    viewModel.setVideoList(viewModel.getBackupList());
                }

                if (viewModel.getVideoList() != null && !viewModel.getVideoList().isEmpty()) {
                    hideEmptyState();
                    if (bannerAdListener != null) {
                        bannerAdListener.onAdVisibilityChanged(false);
                    }
                    adapter.setVideoList(viewModel.getVideoList(), false);
                } else {
                    showEmptyState();
                    if (bannerAdListener != null) {
                        bannerAdListener.onAdVisibilityChanged(true);
                    }
                    adapter.setVideoList(viewModel.getVideoList(), false);
                }
                if (getContext() != null) {
                    Toast toast = Toasty.success(getContext(), selectedVideos.size() + " " + getContext().getResources().getString(com.ixrovel.themelibrary.R.string.move_video), Toast.LENGTH_SHORT, true);
                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 150);
                    toast.show();
                }

            }
            // Sets the result flag matching the host's type.
            if (interactionListener != null && interactionListener instanceof VideoActivity) {
                ((VideoActivity) interactionListener).resultOk = true;
            }
            if (interactionListener != null && interactionListener instanceof RecentAddActivity) {
                ((RecentAddActivity) interactionListener).hasResult = true;
            }
            if (interactionListener != null && interactionListener instanceof PrivateVideoActivity) {
                ((PrivateVideoActivity) interactionListener).finishOnSetup = true;
            }

            if (interactionListener != null) {
                interactionListener.onRemoveItemFromVideoList();
            }
            // Ends selection mode after the move.
            handleBackPress();

        } catch (Exception e) {
            MyLogsKt.logException(new Throwable("On Moved file Error", e));
        }
    }

    public void reloadListNow() {
        reloadVideos();
    }

    /**
     * Redraws only when the adapter reports favourites changed.
     */
    public void notifyAdapterIfEnabled() {
        if (adapter != null && adapter.favouritesChanged) {
            adapter.notifyDataSetChanged();
        }
    }

    public void reloadVideos() {
        try {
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
        // Marks the entry pending, then sets the new display name without the extension and clears
        // pending in a second update; any exception returns false. IS_PENDING is a MediaStore
        // column from Android 10 onward.
        try {

            ContentResolver resolver = activity.getContentResolver();
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.IS_PENDING, 1);
            resolver.update(mediaUri, values, null, null);
            values.clear();
            // The extension text is removed with replace, which removes every occurrence of that
            // text in the name.
            String newName = newFile.getName().replace(StorageUtils.getFileExtension(newFile.getAbsolutePath()), "");
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, newName);
            values.put(MediaStore.MediaColumns.IS_PENDING, 0);
            resolver.update(mediaUri, values, null, null);
            return true;
        } catch (Exception e) {
            Log.d("#QW", e.toString());
            e.printStackTrace();
            return false;
        }
    }


    /**
     * Handles action mode buttons. Only the play button with the library id returns true; the
     * others run their action and return false.
     */
    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        int id = item.getItemId();
        if (id == com.ixrovel.music.videoplayer.R.id.action_delete) {
            onDeleteSelected();
        }
        if (id == com.ixrovel.music.videoplayer.R.id.action_select_all) {
            selectAllItems();
        }
        if (id == com.ixrovel.themelibrary.R.id.action_play) {
            confirmSelection();
            return true;
        }
        if (id == com.ixrovel.music.videoplayer.R.id.action_lock) {
            lockSelectedVideos();
        }
        if (id == com.ixrovel.music.videoplayer.R.id.action_share) {
            shareOrWarnSelection();
        }
        if (id == com.ixrovel.music.videoplayer.R.id.add_to_playlist) {
            validateAndProceed();
        }
        if (id == com.ixrovel.music.videoplayer.R.id.action_play) {
            confirmSelection();
            if (isPrivate) {
                com.ixrovel.themelibrary.FirebaseAnalyticsUtils.sendEvent(getContext(), "PrivateVideos_ThreeDots_SelectAll", "Action", "Play");
            }
        }
        return false;
    }

    /**
     * Baseline for onDetach: LIST_COLUMN_COUNT is written only when columnCount differs from it.
     */
    private int columnCount2;
    /**
     * onDetach writes sortOrder to VIDEO_SORT_BY when it differs from this value.
     */
    private int savedSortOrder;

    private MenuItem playMenuItem;
    private ImageView emptyStateImage;
    private String folderTitle;
    private String privateMoveMessage = "Videos will be moved in private folder. Only you can watch them.";
    int clickedPosition = -1;
    public String searchHint;

    /**
     * Requires the host to implement OnListFragmentInteractionListener; otherwise it throws.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnListFragmentInteractionListener) {
            interactionListener = (OnListFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnListFragmentInteractionListener");
        }
    }


    /**
     * Grid screens switch to 2 columns in portrait and 4 in landscape; lists stay single-column.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {

        if (columnCount > 1) {
            columnCount = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ? 2 : 4;
            if (adapter != null) {
                adapter.setSpanCount(columnCount);
                recyclerView.setLayoutManager(getGridLayoutManager());
                recyclerView.setAdapter(adapter);
            }
        }
        super.onConfigurationChanged(newConfig);
    }


    /**
     * Reads arguments before any view exists.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            readArguments();
        }
    }


    /**
     * Dispatches returned results by request code; every result ends with refreshChangedItem.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Voice search: the first recognized phrase is submitted as the query.
        if (requestCode == 1001 && data != null) {
            ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            searchHint = (result != null && !result.isEmpty()) ? result.get(0) : "";
            searchView.setQuery(searchHint, true);
        }
        // Private screen closed: reloads when media access exists.
        if (requestCode == 2001) {
            notifyAdapterIfEnabled();
            if (ThemeUtils.hasMediaAccess(getContext())) {
                viewModel.loadVideos(bucketId, searchQuery, allVideos, comingFrom, false, false, 0L, getActivity(), false, false);
            }
        } else if (requestCode == 20108) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    notifyAdapterIfEnabled();
                    removeSelectedVideos();
                    interactionListener.onRemoveItemFromVideoList();
                } catch (Exception ignored) {

                }
            } else {
                Toast.makeText(getActivity(), getString(com.ixrovel.themelibrary.R.string.permission_required), Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 20103) {
            if (resultCode == Activity.RESULT_OK) {
                notifyAdapterIfEnabled();
                if (adapter != null && adapter.videoList != null && adapter.pendingRemovePosition >= 0 && adapter.pendingRemovePosition < adapter.videoList.size()) {
                    VideoFileInfo removedVideo = adapter.videoList.remove(adapter.pendingRemovePosition);
                    // pendingRemovePosition is a data index, not an adapter position, so the whole
                    // list is redrawn.
                    adapter.notifyDataSetChanged();
                    interactionListener.onRemoveItemFromVideoList();
                    if (!TextUtils.isEmpty(searchQuery2) && adapter.videoList != viewModel.getVideoList() && viewModel.getVideoList() != null) {
                        viewModel.getVideoList().remove(removedVideo);
                    }
                    showZRP();
                }
            } else {
                Toast.makeText(getActivity(), getString(com.ixrovel.themelibrary.R.string.permission_required), Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 250) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    new CoroutineThread() {
                        String resolvedPath;

                        @Override
                        public void doInBackground() {
                            Uri imageUri = data.getData();
                            resolvedPath = getPathFromUri(imageUri);
                        }

                        @Override
                        public void onPostExecute() {
                            if (!TextUtils.isEmpty(resolvedPath)) {
                                adapter.setPlaylistImage(resolvedPath);
                                showThumbnail(resolvedPath);
                            }
                        }
                    }.executeForActivityLifeCycle(getActivity());
                }
            } else {
                Toast.makeText(getActivity(), getString(com.ixrovel.themelibrary.R.string.please_select_image), Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 20119) {
            if (resultCode == Activity.RESULT_OK) {

                if (pendingAction.equals("LOCK")) {
                    moveSingleVideoToPrivate(lockVideoInfo, gridColumns);

                } else if (pendingAction.equals("TRASH")) {

                    ArrayList<VideoFileInfo> trashVideoList = new ArrayList<>();
                    trashVideoList.add(pendingVideo);
                    new MoveVideoInTrash(getActivity(), this, trashVideoList).moveFilesToTrash();

                    // In this branch pendingTrashPosition is used as the adapter index of the item
                    // being removed. The size check keeps remove() within range.
                    if (adapter != null && adapter.videoList != null && adapter.videoList.size() > 0) {
                        if (pendingTrashPosition < adapter.videoList.size()) {
                            adapter.videoList.remove(pendingTrashPosition);
                            adapter.notifyItemRemoved(pendingTrashPosition);
                            adapter.notifyItemRangeChanged(pendingTrashPosition, adapter.videoList.size());

                        }
                    }

                    if (adapter != null && adapter.videoList != null && adapter.videoList.size() > 0) {
                        hideEmptyState();
                        if (bannerAdListener != null) {
                            bannerAdListener.onAdVisibilityChanged(false);
                        }
                    } else {
                        showEmptyState();
                        if (bannerAdListener != null) {
                            bannerAdListener.onAdVisibilityChanged(true);
                        }
                    }

                    if (interactionListener != null) {
                        interactionListener.onRemoveItemFromVideoList();
                    }

                } else {
                    // The rename retry needs the stored files and the adapter list.
                    if (adapter != null && adapter.videoList != null && sourceFile != null && targetFile != null) {
                        new CoroutineThread() {
                            boolean renamed;

                            @Override
                            public void doInBackground() {
                                Uri imageUri = Utils.getVideoUriForFile(getActivity(), sourceFile, true);
                                if (renamed = renameMediaFile(getActivity(), imageUri, targetFile)) {
                                    if (getActivity() != null && targetFile != null) {
                                        StorageUtils.scanMediaFile(getActivity().getApplicationContext(), targetFile.getPath());
                                    }
                                }

                            }

                            @Override
                            public void onPostExecute() {
                                if (renamed) {
                                    try {
                                        if (ThemeUtils.isActivityRunning(getActivity())) {
                                            Toasty.success(getActivity(), getActivity().getString(com.ixrovel.themelibrary.R.string.the_file_name_has_been_renamed)).show();
                                        }

                                        adapter.videoList.get(renamePosition).file_path = targetFile.getPath();
                                        adapter.videoList.get(renamePosition).file_name = targetFile.getName();
                                        adapter.notifyItemChanged(changedPosition);

                                    } catch (Exception ignored) {

                                    }
                                }
                            }
                        }.executeForActivityLifeCycle(getActivity());
                    }
                }
            } else {
                Toast.makeText(getActivity(), getString(com.ixrovel.themelibrary.R.string.permission_required), Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 20118) {
            if (resultCode == Activity.RESULT_OK) {
                if (pendingAction.equals("TRASH_MULTIPLE")) {
                    collectSelectedForTrash();
                } else
                    onDeleteSelected();
            } else {
                Toast.makeText(getActivity(), getString(com.ixrovel.themelibrary.R.string.permission_required), Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 111111) {
            if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null
                    && ThemeUtils.isAndroid11OrHigher() && ThemeUtils.isDocumentsUri(data.getData(), getActivity())) {

                // keep access to the chosen folder so hidden videos can be written there later
                Uri treeUri = data.getData();
                int takeFlags = (data.getFlags() & (Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION));
                if (treeUri != null && getActivity() != null && ThemeUtils.isActivityRunning(getActivity())) {
                    getActivity().getContentResolver().takePersistableUriPermission(treeUri, takeFlags);
                    AppThemePrefrences.putString(getActivity(), "HIDER_URI", treeUri.toString());

                    if (pendingAction.equals("LOCK")) {
                        if (lockVideoInfo != null)
                            lockVideo(lockVideoInfo, gridColumns);

                    } else if (pendingAction.equals("LOCK_MULTIPLE")) {
                        if (ThemeUtils.isActivityRunning(getActivity()))
                            showLockDialog(getActivity());

                    } else {
                        openPrivateVideos();

                    }
                }
            } else {
                ThemeUtils.onHiderPermissionDenied(getActivity(), true);
            }
        }

        if (adapter != null) {
            adapter.refreshChangedItem();
        }
    }

    /**
     * Starts selection mode: hides the pager, shows the bottom actions and search box, moves any
     * toolbar query into the box, and for private folders replaces the menu with tinted play and
     * delete items. Returns true so the action mode is created.
     */
    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        if (hiderPagerListener != null) {
            hiderPagerListener.onPagerHide();
        }
        try {
            bottomActionView.setVisibility(View.VISIBLE);
            Log.d("search_tag", "onCreateActionMode: ");
            // Tells onSearchFocusChanged to ignore the focus loss caused below.
            actionModeActive = true;
            try {
                // move the toolbar search text into the selection search box
                if (!TextUtils.isEmpty(searchQuery2)) {
                    String query = searchQuery2;
                    searchView.setQuery("", false);
                    searchView.clearFocus();
                    searchView.setIconified(true);
                    searchMenuItem.collapseActionView();
                    searchEditText.setText(query);
                    searchEditText.setSelection(query.length());
                    searchEditText.requestFocus();
                }
            } catch (Throwable ignored) {

            }
            floatingButtonView.setVisibility(View.VISIBLE);
            if (isPrivate) {
                if (bottomActionView != null) {
                    bottomActionView.setVisibility(View.GONE);
                }
                addToPlaylistView.setVisibility(View.GONE);
                actionBarView.setVisibility(View.GONE);
                lockBannerView.setVisibility(View.GONE);
                durationView.setText(getActivity().getString(com.ixrovel.themelibrary.R.string.unlocked));
                if (menu != null) {
                    menu.clear();
                    playMenuItem = menu.add(0, com.ixrovel.themelibrary.R.id.action_play, 0, com.ixrovel.themelibrary.R.string.play);
                    // mutate() gives this drawable its own state so tinting does not change other
                    // users of the same resource.
                    Drawable playIcon = ContextCompat.getDrawable(getActivity(), com.ixrovel.themelibrary.R.drawable.play_outlined);
                    if (playIcon != null) {
                        Drawable tintedPlayIcon = DrawableCompat.wrap(playIcon.mutate());
                        try {
                            TypedValue value = new TypedValue();
                            if (getActivity() != null && getActivity().getTheme() != null) {
                                getActivity().getTheme().resolveAttribute(com.ixrovel.themelibrary.R.attr.textcolorprimarycustom, value, true);
                                DrawableCompat.setTint(tintedPlayIcon, value.data);
                            }
                        } catch (Exception ignored) {

                        }
                        playMenuItem.setIcon(tintedPlayIcon);
                    }
                    playMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

                    deleteMenuItem = menu.add(0, com.ixrovel.themelibrary.R.id.action_delete, 0, com.ixrovel.themelibrary.R.string.delete);
                    Drawable deleteIcon = ContextCompat.getDrawable(getActivity(), com.ixrovel.themelibrary.R.drawable.delete_icon_new);
                    if (deleteIcon != null) {
                        Drawable tintedDeleteIcon = DrawableCompat.wrap(deleteIcon.mutate());
                        try {
                            TypedValue value = new TypedValue();
                            if (getActivity() != null && getActivity().getTheme() != null) {
                                getActivity().getTheme().resolveAttribute(com.ixrovel.themelibrary.R.attr.textcolorprimarycustom, value, true);
                                DrawableCompat.setTint(tintedDeleteIcon, value.data);
                            }
                        } catch (Exception ignored) {

                        }
                        deleteMenuItem.setIcon(tintedDeleteIcon);
                    }
                    deleteMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

                    // Both items show only while something is selected.
                    int videoCount = UtilsKt.filterSelectedFiles(viewModel.getVideoList()).size();
                    playMenuItem.setVisible(videoCount > 0);
                    deleteMenuItem.setVisible(videoCount > 0);
                }
            }
        } catch (Throwable ignored) {

        }
        return true;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(com.ixrovel.music.videoplayer.R.layout.fragment_videoitem_list, container, false);
        return rootView;
    }

    /**
     * Builds the menu for the screen. The customize item and the grid toggle are exclusive, chosen
     * by shouldShowNativeAd. Voice search stays hidden unless unlockPending, and the search screen
     * expands the search view at once.
     */
    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        if (isPrivate) {
            inflater.inflate(com.ixrovel.music.videoplayer.R.menu.menu_video_main_screen_new_pin, menu);
        } else {
            if (!TextUtils.isEmpty(comingFrom) && comingFrom.equalsIgnoreCase("COMING_FROM_SEARCH")) {
                inflater.inflate(com.ixrovel.music.R.menu.menu_search_only, menu);
            } else {
                inflater.inflate(com.ixrovel.music.videoplayer.R.menu.menu_video_main_screen, menu);
            }
        }

        searchMenuItem = menu.findItem(com.ixrovel.music.videoplayer.R.id.action_search);
        renameMenuItem = menu.findItem(com.ixrovel.music.videoplayer.R.id.grid);
        editMenuItem = menu.findItem(com.ixrovel.music.videoplayer.R.id.edit_video);

        boolean isAdFree = shouldShowNativeAd();

        if (editMenuItem != null) {
            editMenuItem.setVisible(isAdFree);
        }

        if (renameMenuItem != null) {
            renameMenuItem.setVisible(!isAdFree);
        }


        closeSearchMenuItem = menu.findItem(com.ixrovel.music.videoplayer.R.id.voice_search);


        if (closeSearchMenuItem != null && !unlockPending) {
            closeSearchMenuItem.setVisible(false);
        }

        // The action view is the SearchView; query changes go to onQueryTextChange.
        searchView = (SearchView) MenuItemCompat.getActionView(searchMenuItem);
        if (searchView != null) {
            searchView.setIconifiedByDefault(false);
            searchView.setOnQueryTextListener(this);
            searchView.setOnQueryTextFocusChangeListener(this::onSearchFocusChanged);


            if (!TextUtils.isEmpty(comingFrom) && comingFrom.equalsIgnoreCase("COMING_FROM_SEARCH")) {
                searchView.setIconifiedByDefault(false);
                searchView.setIconified(false);
                searchView.setQueryHint(getString(com.ixrovel.themelibrary.R.string.search_video));
                searchMenuItem.expandActionView();
            }
            searchView.setOnCloseListener(new SearchView.OnCloseListener() {
                @Override
                public boolean onClose() {
                    return false;
                }
            });

        }
        // Collapsing restores the customize and grid items.
        MenuItemCompat.setOnActionExpandListener(searchMenuItem, new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {

                if (closeSearchMenuItem != null) {
                    closeSearchMenuItem.setVisible(false);
                }
                boolean ads = shouldShowNativeAd();

                if (editMenuItem != null) {
                    editMenuItem.setVisible(ads);
                }

                if (renameMenuItem != null) {
                    renameMenuItem.setVisible(!ads);
                }

                return true;
            }

            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                return true;
            }
        });

        // The grid item's icon shows the layout a tap switches to.
        MenuItem switchView = menu.findItem(com.ixrovel.music.videoplayer.R.id.grid);
        if (switchView != null) {
            try {
                if (getContext() != null) {
                    if (columnCount == 2) {
                        switchView.setIcon(ContextCompat.getDrawable(getContext(), listIconRes));
                    } else {
                        switchView.setIcon(ContextCompat.getDrawable(getContext(), gridIcon));
                    }
                }
            } catch (Exception ignored) {

            }
        }
        super.onCreateOptionsMenu(menu, inflater);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // Watched videos are saved on a background thread only when search was used.
        // releaseViews() runs without waiting for that save.
        if (searching) {
            new CoroutineThread() {
                @Override
                public void doInBackground() {
                    if (getContext() != null) {
                        WatchedVideoUtils.Companion.saveWatchedVideos(getContext());
                    }
                }

                @Override
                public void onPostExecute() {

                }
            }.execute();
        }
        // Views are released after the save is scheduled.
        releaseViews();
    }

    /**
     * Leaving selection: shows the pager, resets state, hides the bars and, in private folders,
     * the menu items, slides the header back, clears the search box and hides the keyboard.
     */
    @Override
    public void onDestroyActionMode(ActionMode mode) {
        if (hiderPagerListener != null) {
            hiderPagerListener.onPagerShow();
        }
        resetActionMode();
        try {
            bottomActionView.setVisibility(View.GONE);
            floatingButtonView.setVisibility(View.GONE);
            actionBarView2.setVisibility(View.GONE);
            if (isPrivate) {
                if (playMenuItem != null) {
                    playMenuItem.setVisible(false);
                }
                if (deleteMenuItem != null) {
                    deleteMenuItem.setVisible(false);
                }
                if (headerView != null) {
                    slideInView(headerView);
                }
            }
            searchEditText.setText("");
            searchEditText.clearFocus();
            checkView.setChecked(false);
            floatingButtonView.setVisibility(View.GONE);
        } catch (Throwable ignored) {

        }
        try {
            // Hides the soft keyboard that the selection search box may have opened.
            View decorView = requireActivity().getWindow().getDecorView();
            new WindowInsetsControllerCompat(requireActivity().getWindow(), decorView).hide(WindowInsetsCompat.Type.ime());
        } catch (Throwable ignored) {

        }
    }

    /**
     * Clears host listeners, turns Utils.enabled back on for Glide caching in showThumbnail, and
     * saves column count and sort order when they changed.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        interactionListener = null;
        bannerAdListener = null;
        com.ixrovel.music.utils.Utils.enabled = true;
        if (columnCount2 != columnCount) {
            AppThemePrefrences.putInt(getContext(), "LIST_COLUMN_COUNT", columnCount);
        }
        if (savedSortOrder != sortOrder) {
            AppThemePrefrences.putInt(getContext(), "VIDEO_SORT_BY", sortOrder);
            Log.d("VIDEO_SORT_BY", "detech:$ " + sortOrder);
        }

    }

    private StatusSelectionHost statusSelectionHost;
    private ImageView imageView;

    /**
     * Menu actions. Sorts work on a copy taken at the start.
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull final MenuItem item) {
        ArrayList copy = copyVideoList();
        final int id = item.getItemId();

        if (id == com.ixrovel.music.videoplayer.R.id.resetPin) {
            // Reset PIN: passes the stored PIN to a PrivateVideoActivity host.
            final String pin = AppThemePrefrences.readString(getActivity(), "PIN_VALUE");
            notifyPrivateVideoActivity(pin);
            return true;

        } else if (id == com.ixrovel.music.videoplayer.R.id.updatepin) {
            openUpdatePinDialog();
            if (isPrivate)
                com.ixrovel.themelibrary.FirebaseAnalyticsUtils.sendEvent(getContext(), "PrivateVideos_ThreeDots_Modify_Pin", "PrivateVideos_ThreeDots_Modify_Pin", "PrivateVideos_ThreeDots_Modify_Pin");
            return true;

        } else if (id == com.ixrovel.music.videoplayer.R.id.action_lock) {
            // Lock from the menu: new Android 11 users without HIDER_URI see the folder sheet,
            // others go to lockSelectedVideos.
            new CoroutineThread() {
                String hiderUri;
                boolean isNewUser;

                @Override
                public void doInBackground() {
                    isNewUser = ThemeUtils.isNewUserOnAndroid11(VideoListFragment.this.getActivity());
                    hiderUri = AppThemePrefrences.readStringOrDefault(VideoListFragment.this.getActivity(), "HIDER_URI", null);
                    com.ixrovel.themelibrary.FirebaseAnalyticsUtils.sendEvent(VideoListFragment.this.getContext(), "BTN_PrivateVideos", "Coming_From", VideoListFragment.this.comingFromEvent);
                }

                @Override
                public void onPostExecute() {
                    if (isNewUser && hiderUri==null){
                        AllowFolderBottomSheet.Companion.show(VideoListFragment.this.getActivity(), true,false, null);
                        return;
                    }
                    VideoListFragment.this.lockSelectedVideos();
                }
            }.executeForActivityLifeCycle(getActivity());
            return true;

        } else if (id == com.ixrovel.music.videoplayer.R.id.action_search) {
            // Opening search snapshots the visible list as the backup list, so searching filters
            // what was on screen.
            viewModel.setBackupList(copyVideoList());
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
                // Plain threads sort the copy; the helpers post their UI step back to the main
                // thread.
                new Thread(() -> sortByNameAscending(copy, item)).start();
            }
            return true;

        } else if (id == com.ixrovel.music.videoplayer.R.id.rev_bydate) {
            if (copy != null) {
                new Thread(() -> sortByNameDescending(copy, item)).start();
            }
            return true;

        } else if (id == com.ixrovel.music.videoplayer.R.id.byname) {
            if (copy != null) {
                new Thread(() -> sortByFileNameDescending(copy, item)).start();
            }
            return true;

        } else if (id == com.ixrovel.music.videoplayer.R.id.rev_byname) {
            if (copy != null) {
                new Thread(() -> sortByFileNameAscending(copy, item)).start();
            }
            return true;

        } else if (id == com.ixrovel.music.videoplayer.R.id.byfileSize) {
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
                        adapter.setVideoList(copy, true);
                        item.setChecked(true);
                        // Saved by onDetach.
                        sortOrder = 4;
                        Toasty.success(getContext(), getActivity().getString(com.ixrovel.themelibrary.R.string.sorted_by_largest_file)).show();
                    }
                }.executeForActivityLifeCycle(getActivity());
            }
            return true;

        } else if (id == com.ixrovel.music.videoplayer.R.id.rev_byfileSize) {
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
                        adapter.setVideoList(copy, true);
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
            // Manual refresh with a spinner.
            showDialog();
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
            // Customizable screens open the sheet; others toggle between 1 and 2 columns, for
            // example a grid tap here shows the list.
            if (shouldShowNativeAd()){
                showCustomizeSheet();
                com.ixrovel.themelibrary.FirebaseAnalyticsUtils.sendEvent(getContext(),comingFromEvent + "_View","Which_View", "Customize_View");
                return true;
            }
            if (columnCount==2){
                if (adapter != null) {
                    columnCount = 1;
                    adapter.setSpanCount(1);
                    recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getActivity(), 1, false));
                    item.setChecked(true);
                    recyclerView.setAdapter(adapter);
                    showSnackbar(getContext().getResources().getString(com.ixrovel.themelibrary.R.string.default_view));
                    try {
                        getActivity().invalidateOptionsMenu();
                    } catch (Exception ignored) {
                    }
                }
                com.ixrovel.themelibrary.FirebaseAnalyticsUtils.sendEvent(getContext(),comingFromEvent + "_View","Which_View", "List_View");
            } else {
                if (adapter != null) {
                    columnCount = 2;
                    adapter.setSpanCount(2);
                    recyclerView.setLayoutManager(getGridLayoutManager());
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
    /**
     * Permission granted through EasyPermissions: load the list.
     */
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        showDialog();
        observeVideoList();
    }
    /**
     * Statuses screens hide lock for new Android 11 users; returns false.
     */
    @Override
    public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {

        if (!TextUtils.isEmpty(comingFrom)) {
            if (comingFrom.equalsIgnoreCase("COMING_FROM_STATUSES")) {
                MenuItem menuItem = menu.findItem(com.ixrovel.music.videoplayer.R.id.action_lock);
                if (menuItem != null && ThemeUtils.isNewUserOnAndroid11(getActivity())){
                    menuItem.setVisible(false);
                }
            }
        }

        if (!TextUtils.isEmpty(comingFrom)) {
            if (comingFrom.equalsIgnoreCase("COMING_FROM_PRIVATE")) {
                int selected_video_count = UtilsKt.filterSelectedFiles(viewModel.getVideoList()).size();
                if (deleteMenuItem2 != null)
                    deleteMenuItem2.setVisible(selected_video_count > 0);
            }
        }

        return false;
    }
    /**
     * Each change filters the list.
     */
    @Override
    public boolean onQueryTextChange(String s) {
        onSearchQueryChanged(s);
        return false;
    }
    /**
     * Swipe refresh reloads without a spinner.
     */
    @Override
    public void onRefresh() {
        isLoading = true;
        viewModel.loadVideos(bucketId, searchQuery, allVideos, comingFrom, true,false, 0L,getActivity(),false,false);
    }

    private boolean rationaleShown;

    /**
     * Request 120: when rationale should show, the denial is recorded; if rationale was shown
     * before and no longer should, do_not_ask is saved, since the system stops offering rationale
     * after a permanent denial. Loading is then retried.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        Log.d("permission_tag","onRequestPermissionsResult: videolist "+requestCode);

        if (requestCode == 120) {
            if (ThemeUtils.isActivityAlive(getActivity())) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), ThemeUtils.getVideoPermission())) {
                    rationaleShown = true;
                    AppThemePrefrences.setPermissionDeniedOnce(getContext());
                } else if (rationaleShown) {
                    AppThemePrefrences.saveBoolean(getContext(), "do_not_ask", true);
                }
                loadVideosIfPermitted();
            }
        }
    }
    /**
     * Finishes the action mode when the fragment stops, except during a multi-lock, which keeps
     * its selection while the folder picker or dialog is on top.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (actionMode != null && !pendingAction.equals("LOCK_MULTIPLE"))
            actionMode.finish();
    }

    /**
     * The view model comes first since later steps read it; the stubs and search content view are
     * found before any empty state is shown; the adapter and action views are set up before
     * settings loading shows the spinner and starts observing.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewModel = new ViewModelProvider(this).get(VideolistViewModel.class);
        lockPrefix = getContext().getResources().getString(com.ixrovel.themelibrary.R.string.lock);
        lockMessage = getContext().getResources().getString(com.ixrovel.themelibrary.R.string.msg_private);
        updateLockTexts();
        try {
            ImageView zrpImage = view.findViewById(com.ixrovel.music.videoplayer.R.id.zrp_image);
            if (zrpImage != null) {
                if (isPrivate) {
                    zrpImage.setImageResource(com.ixrovel.themelibrary.R.drawable.hider_video_zrp);
                    if (getContext() != null) {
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
        loadHowToUseAsync();
        emptyStub = view.findViewById(com.ixrovel.music.videoplayer.R.id.viewStubMain);
        downloaderViewStub = view.findViewById(com.ixrovel.music.videoplayer.R.id.viewStub_downloader);
        adStub = view.findViewById(com.ixrovel.music.videoplayer.R.id.viewStubWA);
        contentView = view.findViewById(com.ixrovel.music.videoplayer.R.id.ll_search_video_zrp);
        if (v instanceof RecyclerView)
            setupRecyclerView(v);
        initActionViews();
        setupSearchBar();
        rationaleShown = AppThemePrefrences.isPermissionDeniedOnce(getActivity());
        FirebaseAnalyticsUtils.logScreenView(getActivity(), "VIDEO_LIST_SCREEN");
        loadVideoListSettings();
        applyThemeIcons();
        setHasOptionsMenu(true);
    }

    /**
     * Public selection for status hosts; makes sure the visible list has items first.
     */
    public void updateSelection(boolean selectAll) {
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

    /**
     * Shows or hides the empty state by the adapter list size.
     */
    @Override
    public void showZRP() {
        if (adapter.videoList != null && adapter.videoList.size() > 0) {
            hideEmptyState();
            if (bannerAdListener != null){
                bannerAdListener.onAdVisibilityChanged(false);
            }
        } else {
            showEmptyState();
            // The banner is enabled unless both flags are set.
            if (bannerAdListener != null && (!isAdLoaded || !isAdShown)) {
                bannerAdListener.onAdVisibilityChanged(true);
            }
        }
    }

    @Override
    public void onLongPressSelectionChanged(boolean isLongPressStart, int itemPosition, int currentLongPressCount) {
    }

    /**
     * Marks every visible video, updates the selection UI and redraws.
     */
    public void selectAllItems() {
        if (viewModel.getVideoList() == null || viewModel.getVideoList().size()<=0) {
            return;
        }

        int count = viewModel.getVideoList().size();
        for (int i = 0; i < count; i++) {
            viewModel.getVideoList().get(i).isSelected = true;
        }
        updateSelectionUi();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSingleVideoMoved(boolean isSuccess) {
    }

    public void onPlayerClosed() { updateNewTags(); }

    // Clears the "new" tag of videos that were already watched
    public void updateNewTags(){
        // Runs only when the adapter reported new tags. Watched videos are looked up by the path's
        // hash code; watched items lose their tag and unwatched ones keep hasPendingUpdate set.
        // When none remain, the folder path's hash is marked and searching is set, which makes
        // onDestroy save watched videos.
        if (hasPendingUpdate) {
            new CoroutineThread() {
                boolean hasNewTag = false;
                @Override
                public void doInBackground() {
                    Context context = getContext();
                    HashMap pair = null;
                    if (context != null) {
                        // Tags are checked only after a first open time has been recorded.
                        long firstOpenTime = AppThemePrefrences.getFirstOpenTime();
                        if (adapter.videoList != null){
                            pair = WatchedVideoUtils.Companion.getWatchedVideos(context);
                            for (VideoFileInfo data : adapter.videoList) {
                                if (firstOpenTime > 0 && !TextUtils.isEmpty(data.newTag)) {
                                    Object isWatched = pair.get((long) data.file_path.hashCode());
                                    if (isWatched!=null && (Boolean) isWatched){
                                        data.newTag = "";
                                    }else {
                                        hasNewTag=true;
                                    }
                                }
                            }
                        }

                    }
                    VideoListFragment.setHasPendingUpdate(VideoListFragment.this, hasNewTag);
                    if (!VideoListFragment.isRefreshPending(VideoListFragment.this)){
                        if (pair!=null && VideoListFragment.getCurrentFolderPath(VideoListFragment.this) != null){
                            pair.put((long) VideoListFragment.getCurrentFolderPath(VideoListFragment.this).hashCode(), Boolean.TRUE);
                        }
                        VideoListFragment.setSearching(VideoListFragment.this, true);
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

    /**
     * Stores the size and creation limits, snapshots the visible list the first time, and
     * reapplies filters.
     */
    public void setRange(long lastClickTime,long createdAfter) {
        this.lastClickTime = lastClickTime;
        this.createdAfter = createdAfter;
        if (videoList==null && viewModel!=null && viewModel.getVideoList()!=null){
            videoList=new ArrayList<>(viewModel.getVideoList());
        }
        applyFilters();
    }
    /**
     * Adapter lock request: records the video for a later resume, then shows the folder sheet for
     * new Android 11 users without HIDER_URI, or the lock dialog otherwise.
     */
    @Override
    public void onLockVideo(VideoFileInfo info,int gridColumns) {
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
                if (hasPermission && hiderUri==null){
                    AllowFolderBottomSheet.Companion.show(VideoListFragment.this.getActivity(), true,false, null);
                    return;
                }
                if (info!=null)
                    VideoListFragment.this.showLockDialog(VideoListFragment.this.getActivity(), info, gridColumns);
            }
        }.executeForActivityLifeCycle(getActivity());
    }

    /**
     * Re-binds the status host and, on status screens, enters selection with nothing marked.
     */
    public void clearSelection2(){
        initStatusSelectionHost();
        if (!canShowStatusSelection()){
            return;
        }
        selectVideoAt(-1);
    }
    /**
     * The Activity overload is still called by Fragment.onAttach(Context); it binds the banner
     * listener when the activity provides one.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof BannerAdListener)
            bannerAdListener = (BannerAdListener) activity;
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Do nothing for denied
    }

    /**
     * Returning false lets the SearchView handle the submit itself.
     */
    @Override
    public boolean onQueryTextSubmit(String s) {
        return false;
    }}
