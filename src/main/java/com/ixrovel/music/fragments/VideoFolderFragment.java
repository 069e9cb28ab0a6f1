/*
 * Lists the device's video folders in a RecyclerView and handles the folder actions: sorting,
 * column changes, home customization, locking videos into private storage and moving them to
 * trash. Folder lists come from an activity-scoped VideoFolderViewModel through LiveData. They
 * pass through onFolderListChanged and applyFolderList, which sort them, store them back in the
 * view model and push them into the adapter. The adapter is created only after
 * loadHomeConfigAndAdapter reads remote flags off the main thread, and the folder screen starts
 * only after that. The static VideoFolderRecyclerViewAdapter.gridSpanCount is shared with the
 * adapter, and each change to it here installs a new layout manager.
 */
package com.ixrovel.music.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.asd_cleaner.whatsapphub.WhatsAppHubActivity;
import com.example.common_player.BackgroundPlayServiceListener;
import com.example.game_lib.CommonFileDownload;
import com.example.game_lib.GameActivity;
import com.example.game_lib.GameThemeUtils;
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAdEventCallback;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.velvodor.fenster.helper.Utils;
import com.velvodor.fenster.model.VideoFileInfo;
import com.velvodor.fenster.model.VideoFolderinfo;
import com.velvodor.fenster.play.VideoAction;
import com.zenlalin.core_pulgin.core.utils.AppConstant;
import com.ixrovel.customview.WrapContentLinearLayoutManager;
import com.ixrovel.music.OnMyActivityFragmentInteractionListener;
import com.ixrovel.music.VideoFolderSelectActivity;
import com.ixrovel.music.asynctask.FetchVideoFileAsyncTask;
import com.ixrovel.music.customization.CustomizeHomeBottomSheet;
import com.ixrovel.music.hamburger.BaseActivity;
import com.ixrovel.music.hamburger.NetworkStreamActivity;
import com.ixrovel.music.privatefiles.MoveFileAsyncTaskForR;
import com.ixrovel.music.privatefiles.MoveFileAsyntask;
import com.ixrovel.music.trash.MoveVideoInTrash;
import com.ixrovel.music.trash.TrashActivity;
import com.ixrovel.music.videoplayer.PinnedFolderUtils;
import com.ixrovel.music.videoplayer.PrivateVideoActivity;
import com.ixrovel.music.videoplayer.SearcVideoScreen;
import com.ixrovel.themelibrary.AdLoadedDataHolder;
import com.ixrovel.themelibrary.AllowFolderBottomSheet;
import com.ixrovel.themelibrary.AppThemePrefrences;
import com.ixrovel.themelibrary.BridgeBaseFragment;
import com.ixrovel.themelibrary.CoroutineThread;
import com.ixrovel.themelibrary.FirebaseAnalyticsUtils;
import com.ixrovel.themelibrary.GameBannerDisableTimeData;
import com.ixrovel.themelibrary.GameHomeBannerDataForList;
import com.ixrovel.themelibrary.IMovedFilelistener;
import com.ixrovel.themelibrary.MemoryAvailabilityManager;
import com.ixrovel.themelibrary.MyLogsKt;
import com.ixrovel.themelibrary.OnNewVideoCountFetchListener;
import com.ixrovel.themelibrary.RateUs;
import com.ixrovel.themelibrary.RemotConfigUtils;
import com.ixrovel.themelibrary.ThemeAppContextImpl;
import com.ixrovel.themelibrary.ThemeUtils;
import com.ixrovel.themelibrary.UtilsKt;
import com.ixrovel.themelibrary.VideoFileFilter;
import com.ixrovel.themelibrary.VideoNewCountFetchTask;
import com.ixrovel.themelibrary.WatchedVideoUtils;
import com.ixrovel.themelibrary.WrappableGridLayoutManager;
import com.ixrovel.themelibrary.customization.CustomizationPrefs;
import com.ixrovel.themelibrary.customization.HomeBrowseMode;
import com.ixrovel.themelibrary.customization.HomeConfig;
import com.ixrovel.themelibrary.dbstorage.StorageUtils;
import com.ixrovel.themelibrary.deleteutil.ShowCommonActionDialogKt;
import com.ixrovel.themelibrary.ui.AppProgressDialog;
import com.simplemobiletools.filemanager.pro.activities.FileManagerMainActivity;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;

import ralsalix.loremar.lmvideodownloader.BottomSheetUtility;
import ralsalix.loremar.lmvideodownloader.mediastorage.MediaStorage;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * The implemented interfaces are how the adapter, background fetch tasks, move tasks and the
 * permission library call back into this fragment. The adapter receives this instance as its lock,
 * network-stream and sort listener, so those callbacks arrive here rather than in the host
 * activity.
 */
public class VideoFolderFragment extends BridgeBaseFragment implements EasyPermissions.PermissionCallbacks,
        SwipeRefreshLayout.OnRefreshListener, OnNewVideoCountFetchListener, VideoFolderRecyclerViewAdapter.NetworkStreamDialogListener
        , VideoFolderRecyclerViewAdapter.LockVideoListener, VideoListRepoCallBack, IMovedFilelistener {


    /**
     * Adapter position of the folder the user last opened, read when private space or trash
     * returns (request codes 2001 and 92455). It is converted with toContentIndex before indexing
     * adapter.folders. A negative value skips the clearing of the folder's new tag.
     */
    public int selectedIndex = -1;
    /**
     * Bundle keys shared by newInstance and onCreate. The from-view-all key carries the
     * ismainEntery parameter, which becomes fromViewAll and decides whether the fragment observes
     * the view model on its own.
     */
    private static final String ARG_COLUMN_COUNT = "column-count";
    private static final String ARG_IS_SHOW_RECENT_PLAYED = "IS_SHOW_RECENT_PLAYED";
    private static final String ARG_FROM_VIEW_ALL = "FROM_VIEW_ALL";
    private static final String SHOW_RAMDAAN_THEME = "SHOW_RAMDAAN_THEME";
    private static final String ARG_PATH = "PATH";
    /**
     * Required host callback. onAttach throws when the context does not implement it, and the code
     * later casts it to Activity and AppCompatActivity to post UI work and start move tasks. It is
     * cleared in onDetach and releaseResources.
     */
    private OnListFragmentInteractionListener listener;
    /**
     * Optional host callbacks for interstitials, background play and activity events. Each stays
     * null when the host does not implement it, and each is passed to the adapter as is.
     */
    private EntryInterstitialAdListener adListener;
    private BackgroundPlayServiceListener bgPlayListener;
    private RecyclerView recyclerView;
    private OnMyActivityFragmentInteractionListener activityListener;
    /**
     * Both folder fields are set together by lockFolder. pendingFolder feeds the lock confirmation
     * in checkPrivateAccessAndLock, and lockFolder lets onActivityResult resume that confirmation
     * after a folder tree grant returns.
     */
    private VideoFolderinfo pendingFolder;
    private VideoFolderinfo lockFolder;
    /**
     * Filtered banner list built on a background thread in onCreate. It stays null when onCreate
     * returns early or remote config gives no list. Whichever background task finishes later
     * decides when the adapter first sees it.
     */
    List gameBanners;
    /**
     * Adapter position of the folder being locked. It becomes the single entry of the
     * moved-positions list handed to the move tasks and to PrivateVideoActivity.
     */
    private int selectedPosition;

    /**
     * Permission and night-mode snapshot taken in onViewCreated and passed to the adapter
     * constructor. refreshAfterPermission also accepts this flag as proof of access under the new
     * media permission model.
     */
    boolean isStorageGranted;
    boolean nightMode;
    public boolean fromViewAll;
    /**
     * Loaded from the rationale-shown preference. In onRequestPermissionsResult, a denial without
     * a rationale only turns into the persisted do-not-ask state when this is already true.
     */
    private boolean nightThemeOn;
    private VideoFolderRecyclerViewAdapter adapter;
    private AppProgressDialog progressDialog;

    private View rootView;
    public boolean showRamdaanTheme;

    /**
     * Set by onRefresh so the next folder list delivery can stop the swipe spinner. Both
     * onFolderListChanged and applyFolderList clear it.
     */
    private boolean isRefreshing;
    private SwipeRefreshLayout swipeRefresh;
    /**
     * Scoped to the activity, so the last folder list survives view recreation and
     * loadCachedVideos can paint it at once. It is nulled in releaseResources, after which the
     * sort and search paths skip or fail quietly inside their try blocks.
     */
    private VideoFolderViewModel viewModel;
    private BottomSheetDialog sortSheet;


    /**
     * Shared by the search screen and the folder selector. A RESULT_OK from either makes
     * onActivityResult re-observe and reload the folders.
     */
    private static final int REQUEST_CODE_SEARCH = 765;



    /**
     * Only this request code is handled in onRequestPermissionsResult. Other codes pass straight
     * to the superclass.
     */
    private static final int REQUEST_CODE_ASK_PERMISSION_NEW_OS_BLUE_TOOTH = 120;


    private Boolean showRecentPlayed = Boolean.TRUE;


    /**
     * Request codes matched in onActivityResult. The status saver, downloader and file manager
     * branches act only when all-files access is now held.
     */
    private static final int STATUS_SAVER_REQUEST_CODE = 126;
    private static final int DOWNLOADER_REQUEST_CODE = 127;
    private static final int FILE_MANAGER_REQUEST_CODE = 11455;
    private static final int WRITE_EXT_SD_INTENT = 2000;
    /**
     * When true the adapter is built in do-not-ask mode. It is set from the stored do_not_ask
     * preference only while the system will no longer show a permission rationale.
     */
    boolean doNotAsk = false;

    private static final int REQUESTCODE_FOR_WRITE_PERMISSION = 20118;

    private static final int SAF_REQUEST = 111111;

    /**
     * Fetched videos of the folder being locked, held across the scoped-storage write-access
     * request. moveFilesToPrivate receives them once REQUESTCODE_FOR_WRITE_PERMISSION returns OK.
     */
    List selectedVideos = new ArrayList();


    /**
     * After a folder tree grant, the value OPEN_LOCK_SCREEN opens private space directly. Any
     * other value falls through to the lock confirmation.
     */
    private String pendingAction = "";
    /**
     * Set to TRASH by unlockFolder and to an empty string by lockFolder. It decides what a granted
     * write permission triggers and whether onFilesMoved reloads the folders and shows the trash
     * snackbar.
     */
    public String action = "";
    /**
     * Cached so each observe call passes the same observer instance. LiveData ignores a second
     * registration of one observer with the same owner, so repeated observeFolderList calls do not
     * stack deliveries.
     */
    Observer listObserver;
    /**
     * Only true when remote config enables the layout animation and the available memory figure is
     * at least 3. onCreate can return before computing it, in which case it stays false.
     */
    private boolean showLayoutAnimation = false;
    // When set, an empty folder list is reported; also gates the one-shot progress dialog in onFolderListChanged
    private boolean firstLoad = true;

    /**
     * Paired with firstLoad in the reset block at the end of onFolderListChanged.
     */
    private boolean adsPending = false;

    /**
     * Filled from remote config in onCreate's background task and passed to the adapter. When it
     * is false, the first game banner found among the first two entries has its common files
     * downloaded.
     */
    private boolean allowAds = true;

    /**
     * Live welcome flow controller. Its presence blocks a second start from showWelcomeFlow, and
     * onDestroyView disposes of it.
     */
    private WelcomeFlowController welcomeFlow;

    public VideoFolderFragment() {
    }

    /**
     * Packs the options into the argument bundle so the system can rebuild the fragment with the
     * same settings. onCreate reads back everything except the column count.
     */
    @SuppressWarnings("unused")
    public static VideoFolderFragment newInstance(int columnCount, String path, boolean showRecentPlayed
            , boolean ismainEntery, boolean showRamdaanTheme) {
        VideoFolderFragment fragment = new VideoFolderFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_COLUMN_COUNT, columnCount);
        args.putBoolean(ARG_IS_SHOW_RECENT_PLAYED, showRecentPlayed);
        args.putBoolean(SHOW_RAMDAAN_THEME, showRamdaanTheme);
        args.putString(ARG_PATH, path);
        args.putBoolean(ARG_FROM_VIEW_ALL, ismainEntery);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Captures the host callbacks. The list listener is mandatory and missing it throws a
     * RuntimeException. The other three are optional and are only cast when the host implements
     * them.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnListFragmentInteractionListener) {
            listener = (OnListFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
        if (context instanceof EntryInterstitialAdListener) {
            adListener = (EntryInterstitialAdListener) context;
        }

        if (context instanceof OnMyActivityFragmentInteractionListener) {
            activityListener = (OnMyActivityFragmentInteractionListener) context;
        }
        if (context instanceof BackgroundPlayServiceListener) {
            bgPlayListener = (BackgroundPlayServiceListener) context;
        }
    }

    /**
     * Runs each time a child fragment attaches and turns off instance retention for this fragment.
     */
    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        setRetainInstance(false);
    }

    /**
     * Reads the argument flags and, once the session state reaches 2, starts the background banner
     * task. That task also decides showLayoutAnimation and allowAds.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {

            showRecentPlayed = getArguments().getBoolean(ARG_IS_SHOW_RECENT_PLAYED);
            fromViewAll = getArguments().getBoolean(ARG_FROM_VIEW_ALL);
            showRamdaanTheme = getArguments().getBoolean(SHOW_RAMDAAN_THEME);

        }


        // Below this state no banner list is built. gameBanners remains null, allowAds keeps its
        // default of true, and showLayoutAnimation stays false.
        if (GameThemeUtils.sessionState < 2) {
            return;
        }

        // Pre-compute the banner list off the main thread
        new CoroutineThread() {
            @Override
            public void doInBackground() {
                // The memory figure and the remote flag must both pass before the layout animation
                // is enabled in applyLayoutAnimation.
                int mbSize = MemoryAvailabilityManager.INSTANCE.getAvailableMemory();
                showLayoutAnimation = RemotConfigUtils.isLayoutAnimationEnabled() && mbSize >= 3;

                List<GameHomeBannerDataForList> data = RemotConfigUtils.getGameHomeBanners(getActivity());
                allowAds = RemotConfigUtils.isAdsAllowed(getActivity());
                // Only when ads are disallowed and a banner list exists. Entry 0 is checked first
                // and entry 1 only if entry 0 is not a game. With a one-entry list whose entry is
                // not a game, reading index 1 throws and the catch swallows the exception.
                if (!allowAds && data != null) {
                    try {
                        if (!data.isEmpty()) {
                            if (data.get(0).getBannerType()
                                    .equalsIgnoreCase("game")) {

                                CommonFileDownload.INSTANCE.downloadCommonDirData(getActivity(),
                                        data.get(0).getCommonVersion(),
                                        data.get(0).getCommonGameFile());
                            } else if (data.get(1).getBannerType()
                                    .equalsIgnoreCase("game")) {
                                CommonFileDownload.INSTANCE.downloadCommonDirData(getActivity()
                                        , data.get(1).getCommonVersion(),
                                        data.get(1).getCommonGameFile());
                            }
                        }
                    } catch (Exception ignored) {

                    }

                }
                // Disable times are keyed by the hash of a banner URL. That is why the lookup
                // below uses url.hashCode() and skips banners without a URL.
                HashMap disabledTimes = GameBannerDisableTimeData.Companion.getInstance(getContext()).getDisableTimes();

                if (data != null) {
                    gameBanners = new ArrayList();
                    for (int i = 0; i < data.size(); i++) {
                        String url = data.get(i).getUrl();
                        if (url == null) continue;
                        // A missing entry, or a stored time of zero, means the banner was never
                        // disabled.
                        Long time = (Long) disabledTimes.get(url.hashCode());
                        String type = data.get(i).getBannerType();
                        // Skip app/premium banners for ad-free users
                        if (type != null && (type.equals("app") || type.equals("premium"))
                                && ThemeUtils.isAdFree(getContext())) continue;
                        // Worked example: 5 * 3600 * 1000 = 18,000,000 ms. A banner disabled 3
                        // hours ago (10,800,000 ms) is left out, while one disabled 6 hours ago
                        // (21,600,000 ms) is kept again.
                        if (time == null || time == 0L || (System.currentTimeMillis() - time) > 5 * 3600 * 1000L) {
                            // Keep banners that were not disabled within the last 5 hours
                            gameBanners.add(data.get(i));
                        }
                    }
                }
            }

            @Override
            public void onPostExecute() {
                // The adapter may not exist yet, because it is built by a separate background
                // task. In that case loadHomeConfigAndAdapter reads gameBanners when it constructs
                // the adapter, so the list still reaches it.
                if (VideoFolderFragment.this.adapter != null) {
                    VideoFolderFragment.this.adapter.gameList = gameBanners;
                    VideoFolderFragment.this.adapter.notifyDataSetChanged();
                }
            }
        }.executeForActivityLifeCycle(getActivity());
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Keeps a reference to the root so later helpers (empty state, welcome flow container) can
        // look up views after onCreateView returns.
        View view = inflater.inflate(com.ixrovel.music.videoplayer.R.layout.fragment_videofolder_list, container, false);

        rootView = view;
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        try {
            // The empty-state image is set here and then replaced by setZRPMessage when the list
            // view is a RecyclerView. Any lookup failure is ignored.
            ImageView emptyLogo = (ImageView) view.findViewById(com.ixrovel.music.videoplayer.R.id.imageEmpty);
            emptyLogo.setImageResource(com.ixrovel.themelibrary.R.drawable.empty_song_zrp);

        } catch (Exception ignored) {

        }

        swipeRefresh = (SwipeRefreshLayout) view.findViewById(com.ixrovel.music.videoplayer.R.id.swipeRefreshLayout);
        // Pull-to-refresh calls onRefresh on this fragment.
        swipeRefresh.setOnRefreshListener(this);

        View listView = view.findViewById(com.ixrovel.music.videoplayer.R.id.list);
        if (listView instanceof RecyclerView) {
            Context context = view.getContext();

            recyclerView = (RecyclerView) listView;
            // The saved home config decides the column count. Expanded browse mode forces 1
            // column, otherwise the layout style's count is used. If reading fails, the static
            // count from earlier keeps its value.
            try {
                // Read the column count from the HomeConfig
                HomeConfig cfg = CustomizationPrefs.getHomeConfig(context);
                VideoFolderRecyclerViewAdapter.gridSpanCount = cfg.getBrowseMode() == HomeBrowseMode.EXPANDED
                        ? 1 : cfg.getLayoutStyle().getColumnCount();
            } catch (Exception ignored) {
            }

            // One column uses a linear manager. Any other count uses the grid manager, whose span
            // lookup reads the same static count.
            if (VideoFolderRecyclerViewAdapter.gridSpanCount == 1) {
                recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(context));
            } else {
                WrappableGridLayoutManager layoutManager = createGridLayoutManager();
                recyclerView.setLayoutManager(layoutManager);
            }

            isStorageGranted = ThemeUtils.hasStoragePermission(context);
            nightMode = ThemeUtils.isNightMode(context);

            setZRPMessage();
        }
        // Listens for the app restart broadcast for the lifetime of the view; onDestroyView
        // unregisters it.
        registerMovedFileReceiver();
        if (getActivity() != null && ((AppCompatActivity) getActivity()).getSupportActionBar() != null) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("Video folder");
        }

        // Lets onCreateOptionsMenu add the folder screen's toolbar menu.
        setHasOptionsMenu(true);
        // requireActivity() as the owner gives the view model the activity's lifetime, so other
        // fragments of that activity see the same folder list.
        viewModel = new ViewModelProvider(requireActivity()).get(VideoFolderViewModel.class);

        // Read the remote flags off the main thread, then create and wire the adapter
        loadHomeConfigAndAdapter();
        // Placed after the call that starts the background task, so this runs before the adapter
        // exists.
        if (showRamdaanTheme) {
            swipeRefresh.setBackground(null);
        }

    }


    /**
     * Reads remote flags and stored permission prefs in the background, then builds the adapter on
     * the main thread, wires the sort listener and, with permission, starts the folder screen.
     * Everything that needs the adapter must follow its onPostExecute.
     */
    private void loadHomeConfigAndAdapter() {
        new CoroutineThread() {
            boolean fileManagerFix;
            boolean shortcutsOnHome;
            long statusSaverFix;
            boolean homeGame;
            boolean hiCast;
            boolean doNotAskValue;

            @Override
            public void doInBackground() {
                // Any failure while reading the flags leaves them at their Java defaults (false
                // and 0), and the adapter is still built with those.
                try {
                    Context ctx = ThemeAppContextImpl.INSTANCE.getAppContext();
                    fileManagerFix = RemotConfigUtils.isFileManagerFixEnabled(ctx);
                    shortcutsOnHome = RemotConfigUtils.isShortcutsOnHomeEnabled(ctx);
                    statusSaverFix = RemotConfigUtils.getStatusSaverFix(ctx);
                    homeGame = RemotConfigUtils.isHomeGameEnabled(ctx);
                    hiCast = RemotConfigUtils.isHiCastEnabled(ctx);
                    nightThemeOn = AppThemePrefrences.getRationaleShown(getContext());
                    doNotAskValue = AppThemePrefrences.getBoolean(ctx, "do_not_ask", false);
                    // doNotAsk becomes true only when the stored do_not_ask flag is set, the
                    // activity is alive, and the system would not show a rationale for the storage
                    // permission.
                    if (doNotAskValue && ThemeUtils.isActivityAlive(getActivity()) &&
                            !ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), ThemeUtils.getStoragePermission())) {
                        doNotAsk = true;
                    }
                } catch (Throwable ignored) {
                }
            }

            @Override
            public void onPostExecute() {
                // gameBanners is passed as it is at this moment. It may still be null if
                // onCreate's banner task has not finished, in which case that task's onPostExecute
                // fills it in later.
                adapter = new VideoFolderRecyclerViewAdapter(adListener
                        , listener, VideoFolderFragment.this, showRecentPlayed
                        , VideoFolderFragment.this, bgPlayListener, activityListener, isStorageGranted
                        , doNotAsk, recyclerView, fromViewAll, gameBanners, nightMode,
                        fileManagerFix, shortcutsOnHome, statusSaverFix, homeGame, hiCast, allowAds);

                // The adapter's header actions route back here. Long press preselects the pressed
                // folder in the selector, while select opens the selector without a preselection.
                adapter.setOnSortListener(new VideoFolderRecyclerViewAdapter.OnSortListener() {
                    @Override
                    public void onFolderLongPress(String showVideoInFolderPath) {
                        openFolderSelector(showVideoInFolderPath);
                    }

                    @Override
                    public void onSelectFolder() {
                        openFolderSelector(null);
                    }

                    @Override
                    public void onSortClick() {
                        showSortDialog(getActivity());
                    }

                    @Override
                    public void onGridToggle() {
                        toggleLayoutMode();
                    }
                });


                // Without permission the list stays visible with no folders, so the adapter can
                // show its permission entry. Loading waits for a permission callback or onResume.
                if (recyclerView != null) {
                    recyclerView.setAdapter(adapter);
                    if (ThemeUtils.hasStoragePermission(getContext())) {
                        startFolderScreen();
                    } else {
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                }

            }
        }.executeForActivityLifeCycle(getActivity());
    }

    // Switch the toolbar background between the video background and the primary color
    private void setToolbarBackground(boolean active) {
        // Called with true while the welcome flow is active and false when it toggles off or is
        // dismissed. A missing activity or toolbar, or a failed color lookup, leaves the toolbar
        // as it is.
        try {
            Activity activity = getActivity();
            if (activity == null) return;
            View toolbar = activity.findViewById(com.ixrovel.music.videoplayer.R.id.toolbar);

            if (toolbar == null) return;

            if (active) {
                int bg = resolveThemeColor(activity, com.ixrovel.themelibrary.R.attr.video_background);

                toolbar.setBackgroundColor(bg);

            } else {
                int bg = resolveThemeColor(activity, androidx.appcompat.R.attr.colorPrimary);

                toolbar.setBackgroundColor(bg);
            }
        } catch (Throwable ignored) {
        }
    }


    // Resolve a theme color attribute, handling both direct ARGB colors and color resources
    private int resolveThemeColor(Activity activity, int attrRes) {
        // Resolves through references (the true argument). A literal color lands in the
        // TYPE_FIRST_COLOR_INT..TYPE_LAST_COLOR_INT range and its ARGB value is in data. Otherwise
        // resourceId names a color resource that ContextCompat loads.
        TypedValue tv = new TypedValue();
        activity.getTheme().resolveAttribute(attrRes, tv, true);
        if (tv.type >= TypedValue.TYPE_FIRST_COLOR_INT && tv.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            return tv.data;
        }
        return ContextCompat.getColor(activity, tv.resourceId);
    }

    /**
     * Attaches the cached observer to the view lifecycle and asks the view model to rescan. Any
     * failure, such as a missing view lifecycle or a null view model, is swallowed.
     */
    private void observeFolderList() {
        try {
            viewModel.getLiveFolders().observe(getViewLifecycleOwner(), getFolderObserver());
            viewModel.reloadFolders(getActivity());
        } catch (Throwable ignored) {
        }
    }


    /**
     * Lazily creates one observer that forwards each delivered list to onFolderListChanged.
     */
    private Observer getFolderObserver() {
        if (listObserver == null) {
            listObserver = (Observer<List<VideoFolderinfo>>) list -> onFolderListChanged(list);

        }
        return listObserver;
    }

    /**
     * Runs once the adapter exists and permission is held. It may show the welcome flow, paints
     * cached folders, and (unless opened from view-all) shows the progress dialog and starts
     * observing.
     */
    private void startFolderScreen() {
        showWelcomeFlow();
        loadCachedVideos();

        if (!fromViewAll) {
            showDialog();
            observeFolderList();
        }
        com.ixrovel.music.utils.FirebaseAnalyticsUtils.logScreenView(getActivity(), "FOLDER_SCREEN");
    }

    // React to folder list
    private void onFolderListChanged(List<VideoFolderinfo> list) {
        // Four cases on the adapter's current list. Null means a first paint without a diff. A
        // different list means a diff-animated paint. An equal list only updates the welcome count
        // and clears the dialog and spinner. A null new list clears the adapter.
        List current = this.adapter.folders;
        if (current == null) {
            applyFolderList(list, false);
        } else if (current != null && list != null && !current.equals(list)) {
            applyFolderList(list, true);
        } else if (current != null && list != null && current.equals(list)) {
            // List unchanged - still pass the count to the welcome flow
            updateWelcomeCount(list);
            if (ThemeUtils.isActivityAlive(getActivity())) {
                dismissDialog();
                if (isRefreshing && swipeRefresh != null) {
                    swipeRefresh.setRefreshing(false);
                    isRefreshing = false;
                }
            }
        } else if (current != null && list == null) {
            // List became null - clear the adapter
            applyFolderList(null, false);
        }

        // One-shot: reset the flags and drop the progress dialog
        if (!firstLoad && !adsPending) {
            firstLoad = true;
            adsPending = true;
            dismissDialog();
            progressDialog = null;
        }
    }

    // Paint the last-known folder list right away
    private void loadCachedVideos() {
        // Shows the view model's last list before any rescan finishes. An empty or missing list is
        // skipped, leaving the first observer delivery to paint.
        List cached = (List) viewModel.getLiveFolders().getValue();
        if (cached != null && !cached.isEmpty()) {
            applyFolderList(cached, false);
        }
    }

    // Render the folder list into the adapter. animate=true runs a DiffUtil
    private void applyFolderList(List<VideoFolderinfo> videoFolderInfo, boolean animate) {
        // Stops when the activity is gone. Sorting by the home config happens only when the remote
        // folder-sort flag is on, and it reorders the passed list in place before the adapter sees
        // it.
        if (!ThemeUtils.isActivityAlive(getActivity())) return;
        try {
            if (RemotConfigUtils.isFolderSortEnabled()) {
                sortFolders(CustomizationPrefs.getHomeConfig(getContext()), videoFolderInfo);
            }
        } catch (Exception ignored) {
        }

        // Re-reads permission and night mode on each paint, because either may have changed since
        // the adapter was built.
        adapter.permissionGranted = ThemeUtils.hasStoragePermission(getActivity());
        adapter.isDarkTheme = ThemeUtils.isNightMode(getActivity());

        ((Activity) listener).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissDialog();
                Log.d("UI thread", "I am the UI thread");
            }
        });

        // Only logs; the paint continues even when the fragment is not added.
        if (!isAdded()) {
            MyLogsKt.logThrowable(new Throwable("Video folder Fragment is not added"));
        }

        List<VideoFolderinfo> videoList = videoFolderInfo;
        // Feeds the welcome flow before the empty check, so an empty list still completes its scan
        // step with zero counts.
        updateWelcomeCount(videoList);

        if (videoList != null && !videoList.isEmpty()) {
            if (adapter != null) {
                // The adapter is updated first. The view model then stores the same list, which
                // the block below uses as the new side of the diff.
                adapter.updateAndNoitfy(videoList);
            }
            if (ThemeUtils.isActivityAlive(getActivity())) {
                // The cast requires the delivered list to be an ArrayList. Any other List type
                // throws ClassCastException here.
                viewModel.setFolders((ArrayList<VideoFolderinfo>) videoList);
            }

            if (viewModel.getFolders() != null && !viewModel.getFolders().isEmpty() && adapter != null) {
                if (ThemeUtils.isActivityAlive(getActivity())) {
                    viewModel.setFolders((ArrayList<VideoFolderinfo>) videoList);
                }

                if (animate) {
                    // The diff runs synchronously against the old adapter.folders and the
                    // view-model list. Out-of-range positions and an empty old list count as
                    // "same" so the callback cannot throw. Both callbacks use equals, so identity
                    // and content are tested the same way.
                    DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DiffUtil.Callback() {
                        @Override
                        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                            if (adapter == null || adapter.folders == null || adapter.folders.isEmpty()
                                    || adapter.folders.size() <= oldItemPosition
                                    || viewModel.getFolders().size() <= newItemPosition)
                                return true;
                            return adapter.folders.get(oldItemPosition).equals(viewModel.getFolders().get(newItemPosition));
                        }

                        @Override
                        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                            if (adapter == null || adapter.folders == null || adapter.folders.isEmpty()
                                    || adapter.folders.size() <= oldItemPosition
                                    || viewModel.getFolders().size() <= newItemPosition)
                                return true;
                            return adapter.folders.get(oldItemPosition).equals(viewModel.getFolders().get(newItemPosition));
                        }

                        @Override
                        public int getOldListSize() {
                            return adapter != null && adapter.folders != null ? adapter.folders.size() : 0;
                        }

                        @Override
                        public int getNewListSize() {
                            return viewModel.getFolders() != null ? viewModel.getFolders().size() : 0;
                        }
                    });
                    // folders must be replaced after calculateDiff and before dispatchUpdatesTo.
                    // The callback reads the old list during the calculation, and the adapter must
                    // report the new size when the updates are applied.
                    adapter.folders = viewModel.getFolders();
                    diffResult.dispatchUpdatesTo(adapter);
                } else {
                    adapter.folders = viewModel.getFolders();
                    adapter.notifyDataSetChanged();
                }
                // After each non-empty paint, history is refreshed and a new-video count task
                // starts. Its result arrives in onNewVideoCountFetched and updates the adapter's
                // stats.
                adapter.refreshHistory();
                new VideoNewCountFetchTask(getContext(), this, false).executeForActivityLifeCycle(getActivity());
            }
            RateUs.ratingDone = true;
        } else {
            // Only with firstLoad set does an empty or null list clear the view model and tell the
            // host that no videos were found. Otherwise an empty result leaves the old state.
            if (firstLoad) {
                viewModel.setFolders(null);
                FirebaseAnalyticsUtils.logSimpleEvent(getActivity(), "no_videos_found");
                listener.onNoVideosFound();
            }
        }

        // Runs for empty and non-empty lists alike, so a pull-to-refresh spinner always stops
        // after a paint.
        if (isRefreshing && swipeRefresh != null) {
            swipeRefresh.setRefreshing(false);
            isRefreshing = false;
        }
    }



    // Apply a HomeConfig to the adapter, the layout manager and the folder order
    public void applyHomeConfig(final HomeConfig config) {
        // Called by the customize sheet through onHomeConfigChanged. It does nothing until the
        // adapter and list exist, and any exception leaves the previous layout in place.
        try {
            if (adapter == null || recyclerView == null) return;

            adapter.setHomeConfig(config);

            // Swap the layout manager only when the column count changed;
            // expanded mode uses a single column
            int newColumnCount = config.getBrowseMode() == HomeBrowseMode.EXPANDED
                    ? 1 : config.getLayoutStyle().getColumnCount();

            // Example: the static count is 2 and the config chooses expanded mode. The new count
            // is 1, so the static count changes and a linear manager replaces the grid. A 2-to-2
            // change swaps nothing.
            boolean columnsChanged = VideoFolderRecyclerViewAdapter.gridSpanCount != newColumnCount;
            if (columnsChanged) {
                VideoFolderRecyclerViewAdapter.gridSpanCount = newColumnCount;
                if (newColumnCount == 1) {
                    recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getContext()));
                } else {
                    recyclerView.setLayoutManager(createGridLayoutManager());
                }

            }
            // Sorts adapter.folders in place with this config, without the remote sort flag
            // that applyFolderList checks.
            sortFolders(config, adapter.folders);
            // Re-sends the now reordered list to the adapter. Changing the column count then needs
            // the adapter reattached so every holder is rebuilt for the new manager.
            adapter.updateAndNoitfy(adapter.folders);
            // Clear the recycled views so every row is rebuilt for the new layout manager
            if (columnsChanged) {
                recyclerView.getRecycledViewPool().clear();
                recyclerView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }

            adapter.refreshHistory();
        } catch (Exception ignored) {
        }
    }

    /**
     * Starts the full welcome flow at most once per install. The shown flag is saved before the
     * flow starts, so a crash inside it does not bring it back. It needs the welcome container and
     * storage permission, and never runs in view-all mode.
     */
    private void showWelcomeFlow() {
        try {
            if (fromViewAll || welcomeFlowShowing || welcomeFlow != null || rootView == null) return;
            Context ctx = getContext();
            if (ctx == null || AppThemePrefrences.getBoolean(ctx, "WELCOME_FLOW_SHOWN", false)) return;
            // Only when storage permission is granted
            if (!ThemeUtils.hasStoragePermission(ctx)) return;
            View container = rootView.findViewById(com.ixrovel.music.videoplayer.R.id.welcome_flow_root);
            if (container == null) return;
            AppThemePrefrences.putBoolean(ctx, "WELCOME_FLOW_SHOWN", true);
            welcomeFlowShowing = true;
            welcomeFlowDone = false;
            welcomeFlow = createWelcomeFlow(container);
            welcomeFlow.startFlow();
        } catch (Throwable ignored) {
        }
    }

    /**
     * The list view is passed so the flow can work with it, and the two method references report
     * toggles and dismissal back to this fragment.
     */
    private WelcomeFlowController createWelcomeFlow(View container) {
        return new WelcomeFlowController(
                container,
                rootView != null ? rootView.findViewById(com.ixrovel.music.videoplayer.R.id.list) : null,
                this::onWelcomeDismissed,
                this::onWelcomeToggled);
    }

    // Switch the toolbar background when the welcome flow toggles
    private Unit onWelcomeToggled(Boolean active) {
        setToolbarBackground(active);
        // The callbacks are Kotlin function types, so a Java implementation must return
        // Unit.INSTANCE.
        return Unit.INSTANCE;
    }

    // Welcome flow closed: restore the toolbar background
    private Unit onWelcomeDismissed() {
        welcomeFlowShowing = false;
        setToolbarBackground(false);
        return Unit.INSTANCE;
    }

    /**
     * True while a welcome flow is on screen. It blocks the progress dialog and a second flow
     * start.
     */
    public boolean welcomeFlowShowing = false;
    /**
     * Ensures the scan result is sent only once per flow, on the first list delivered after the
     * flow starts.
     */
    private boolean welcomeFlowDone = false;

    // Sum the folder video counts once and pass them to the welcome flow
    private void updateWelcomeCount(List<VideoFolderinfo> list) {
        // Example: three folders with file counts "12", "abc" and "5" give total 17 (the
        // unparsable one is skipped) and a folder count of 3. Null folders are skipped too but
        // still count in list.size().
        if (welcomeFlow == null || !welcomeFlowShowing || welcomeFlowDone) return;
        if (list == null) return;
        int total = 0;
        for (VideoFolderinfo f : list) {
            if (f == null) continue;
            try { total += Integer.parseInt(f.fileCount); } catch (Exception ignored) {}
        }
        welcomeFlowDone = true;
        welcomeFlow.setScanResult(total, list.size());
    }

    // Show the progress dialog unless the welcome flow is on screen
    private void showDialog() {
        // Creates a dialog only when none is held. Since dismissDialog keeps the reference, a new
        // dialog appears only after the field is set to null, as refreshAfterPermission does.
        if (welcomeFlowShowing) return;
        try {
            if (ThemeUtils.isActivityAlive(getActivity()) && progressDialog == null) {
                progressDialog = new AppProgressDialog(getActivity());
                progressDialog.setCancelable(true);
                progressDialog.setCanceledOnTouchOutside(true);
                progressDialog.show();
            }
        } catch (Throwable ignored) {
        }
    }

    // Set the empty-state text and image
    private void setZRPMessage() {
        // Uses rootView, so it works only between onCreateView and releaseResources. Missing views
        // are skipped.
        try {
            if (rootView != null) {
                TextView emptyText = (TextView) rootView.findViewById(com.ixrovel.music.videoplayer.R.id.textEmpty);
                if (emptyText != null) {
                    emptyText.setText(com.ixrovel.themelibrary.R.string.no_video_folder_found);
                }
                ImageView emptyImage = (ImageView) rootView.findViewById(com.ixrovel.music.videoplayer.R.id.imageEmpty);
                if (emptyImage != null) {
                    emptyImage.setImageResource(com.ixrovel.themelibrary.R.drawable.empty_folder);
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Host hook for interstitial ads. showEntryInterstitial is the non-forced form with an empty
     * log tag.
     */
    public interface EntryInterstitialAdListener {
        boolean onInterstitialEvent(InterstitialAdEventCallback adEventCallback, boolean force, String logTag);

        default boolean showEntryInterstitial(InterstitialAdEventCallback adEventCallback) {
            return onInterstitialEvent(adEventCallback, false, "");
        }
    }

    // Reload the folder list once storage permission is available
    private void refreshAfterPermission() {
        // Proceeds when storage permission is held, or under the new media model when access was
        // recorded earlier. It drops the old dialog reference so showDialog can create a fresh
        // one, then re-observes.
        if (ThemeUtils.hasStoragePermission(getContext()) || (ThemeUtils.isNewMediaPermissionModel() && isStorageGranted)) {
            isStorageGranted = true;
            if (adapter != null) {
                adapter.permissionGranted = true;
                nightMode = ThemeUtils.isNightMode(getActivity());
                adapter.isDarkTheme = nightMode;
            }

            progressDialog = null;
            showDialog();
            observeFolderList();
        }
    }

    // Refresh the folder list
    private void refreshFolders() {
        observeFolderList();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_ASK_PERMISSION_NEW_OS_BLUE_TOOTH) {
            if (!ThemeUtils.isActivityAlive(getActivity()))
                return;


            // A rationale being shown records that the user has seen it once. A later denial
            // without a rationale after that point is saved as do-not-ask, and the adapter hides
            // its permission strip.
            if (ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), ThemeUtils.getStoragePermission())) {
                nightThemeOn = true;
                AppThemePrefrences.setRationaleShown(getContext());
            } else {
                if (nightThemeOn) {
                    if (adapter != null) {
                        adapter.hidePermissionStrip = true;
                    }
                    doNotAsk = true;
                    AppThemePrefrences.putBoolean(getContext(), "do_not_ask", true);
                }
            }

            // Runs after either branch, so a grant or an earlier recorded access starts the
            // reload.
            refreshAfterPermission();
        }

    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Restarts the whole folder screen, including the welcome flow check and cached paint,
        // because the adapter was built without permission.
        startFolderScreen();

    }


    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // No rationale means the user chose never to be asked again, so the adapter's permission
        // strip is hidden.
        if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), ThemeUtils.getStoragePermission())) {
            adapter.hidePermissionStrip = true;
        }
    }


    @Override
    public void onRefresh() {
        // Without storage permission the spinner is stopped at once and nothing reloads.
        if (ThemeUtils.hasStoragePermission(getContext())) {

            isRefreshing = true;

            showWelcomeFlowOnRefresh();
            // In view-all mode startFolderScreen never observes, so the first refresh attaches the
            // observer here before the rescan.
            if (fromViewAll && viewModel != null && adapter != null) {
                viewModel.getLiveFolders().observe(getViewLifecycleOwner(), getFolderObserver());
            }
            refreshViewModel();
        } else {
            if (swipeRefresh != null) {
                swipeRefresh.setRefreshing(false);
            }
        }
    }

    // Show the welcome flow, skipping its intro, on pull-to-refresh
    private void showWelcomeFlowOnRefresh() {
        try {
            // Unlike showWelcomeFlow, this ignores the once-per-install preference and any
            // existing controller, so each pull-to-refresh starts a fresh flow without its intro
            // and stops the swipe spinner in favor of the flow.
            if (fromViewAll || welcomeFlowShowing || rootView == null || !ThemeUtils.hasStoragePermission(getContext())) return;

            View container = rootView.findViewById(com.ixrovel.music.videoplayer.R.id.welcome_flow_root);
            if (container == null) return;
            welcomeFlowShowing = true;
            welcomeFlowDone = false;
            welcomeFlow = createWelcomeFlow(container);
            if (swipeRefresh != null) swipeRefresh.setRefreshing(false);
            welcomeFlow.startFlowSkippingWelcome();
        } catch (Throwable ignored) {
        }
    }

    // Ask the view model to rescan the folders
    private void refreshViewModel() {
        try {
            // The rescan result arrives through the LiveData observer. Failures, such as a null
            // view model after release, are ignored.
            viewModel.refreshFolders();
        } catch (Throwable ignored) {
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Banner playback resumes in onStart and pauses in onStop, so it runs only while the
        // fragment is visible.
        if (adapter != null) adapter.resumeGameBanner();
    }

    // Ask the user to confirm locking the folder
    private void confirmLockFolder(Activity activity, VideoFolderinfo folder) {
        try {
            if (!ThemeUtils.isActivityAlive(activity)) return;
            String lockString = activity.getResources().getString(com.ixrovel.themelibrary.R.string.lock);
            String warning = activity.getResources().getString(com.ixrovel.themelibrary.R.string.lock_dialog_warning);
            String title = lockString + " " + activity.getResources().getString(com.ixrovel.themelibrary.R.string.video_folder) + "?";
            // Confirming runs lockFolderAfterConfirm with this folder. The cancel action does
            // nothing.
            ShowCommonActionDialogKt.showCommonActionDialog(activity, com.ixrovel.themelibrary.R.drawable.ic_lock_lined, title, warning, lockString, activity.getResources().getString(com.ixrovel.themelibrary.R.string.search_engine_cancel), () -> lockFolderAfterConfirm(folder, activity), () -> null);
        } catch (Throwable ignored) {
        }
    }

    // Kick off the actual folder lock once the user confirms
    private Unit lockFolderAfterConfirm(VideoFolderinfo folder, Activity activity) {
        // Starts the fetch task; its result arrives in onVideosFetched with the LOCK_VIDEO action.
        lockFolderVideos(folder, activity);
        return null;
    }

    // Collect the folder's video files, then ask for write access or move them to trash
    private Unit collectVideosForTrash(VideoFolderinfo trashFolderInfo) {
        // Runs on the IO dispatcher from unlockFolder. Only files that pass VideoFileFilter are
        // collected, and a folder that cannot be listed (null array) does nothing and shows no
        // request.
        File directory = new File(trashFolderInfo.folderPath);
        File[] files = directory.listFiles(new VideoFileFilter());
        if (files != null) {
            for (File f : files) {
                if (pendingPaths != null) pendingPaths.add(f.getAbsolutePath());
            }
            // With scoped storage, the user must grant write access first, and the result returns
            // as REQUESTCODE_FOR_WRITE_PERMISSION with action TRASH. Without it the videos go to
            // trash directly.
            if (ThemeUtils.isScopedStorage()) {
                com.ixrovel.photosgallery.utils.Utils.requestWriteAccessForFiles((AppCompatActivity) listener, pendingPaths);
            } else {
                trashSelectedVideos();
            }

        }
        return null;
    }

    // Commit the move-to-trash batch
    private Unit moveToTrash(ArrayList pathsToTrash, ArrayList movedPositions) {
        // The moved positions let the trash task report back through onFilesMoved, which removes
        // that folder row.
        MoveVideoInTrash trash = new MoveVideoInTrash((AppCompatActivity) listener, this, pathsToTrash);
        trash.setMovedFiles(movedPositions);
        trash.moveFilesToTrash();
        return null;
    }

    // Convert the pending paths into VideoFileInfo and hand off to trash
    private void trashSelectedVideos() {
        try {
            ArrayList movedPositions = new ArrayList();
            // A single position (the tapped folder) stands for the whole batch.
            movedPositions.add(trashPosition);

            List videoFileInfoList = new ArrayList();
            for (String path : pendingPaths) {
                VideoFileInfo video = new VideoFileInfo();
                video.file_path = path;
                video.file_name = new File(path).getName();
                videoFileInfoList.add(video);
            }
            // Each path becomes a minimal VideoFileInfo holding just the path and file name. The
            // move itself is posted to the UI dispatcher under the activity's lifecycle.
            ArrayList pathsToTrash = (ArrayList) videoFileInfoList;
            UtilsKt.runOnUiDispatcherWithLifecycle(getActivity(), () -> moveToTrash(pathsToTrash, movedPositions));
        } catch (Exception ignored) {

        }
    }



    private void dismissDialog() {
        try {
            // Keeps the dialog reference. Only refreshAfterPermission, the reset block in
            // onFolderListChanged and releaseResources clear it.
            if (!ThemeUtils.isActivityAlive(getActivity())) return;
            if (this.progressDialog != null && this.progressDialog.isShowing()) {
                this.progressDialog.dismiss();
            }

        } catch (Exception ignored) {

        }
    }

    // Lock folder videos
    private void lockFolderVideos(VideoFolderinfo videoFolderinfo, Activity activity) {
        // Fetches the folder's videos by bucket and path with the LOCK_VIDEO action, passing this
        // fragment as the callback.
        if (videoFolderinfo == null || !ThemeUtils.isActivityAlive(activity)) return;

        final FetchVideoFileAsyncTask async = new FetchVideoFileAsyncTask(VideoAction.LOCK_VIDEO, videoFolderinfo.bucket_id, videoFolderinfo.folderPath, false, false, "", this, false, false, 0L, false, false);
        async.executeForActivityLifeCycle(getActivity());

    }



    // unregister the BroadcastReceiver
    private void unregisterMovedFileReceiver() {
        // Must use the same activity context as registration. Without an activity the unregister
        // step is skipped.
        if (getActivity() == null) return;
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(movedFileReceiver);
    }

    /**
     * When the restart broadcast arrives inside a BaseActivity, it sets both preference flags,
     * drops the cached interstitial and restarts the activity.
     */
    BroadcastReceiver movedFileReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (getActivity() != null) {

                if (getActivity() instanceof BaseActivity) {
                    AppThemePrefrences.flagOne = true;
                    AppThemePrefrences.flagTwo = true;
                    AdLoadedDataHolder.setInterstitialAd(null);
                    ((BaseActivity) getActivity()).restartActivity();
                }

            }
        }
    };

    // register the BroadcastReceiver
    private void registerMovedFileReceiver() {
        if (getActivity() == null) return;
        // The action string comes from AppConstant, so only local broadcasts with that restart
        // action reach the receiver.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(movedFileReceiver, new IntentFilter(AppConstant.INSTANCE.getAppRestartAction()));
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Game banner result. An OK result with complete extras launches that game, while a
        // cancelled one opens the game screen without a chosen game.
        if (requestCode == 2025) {
            if (resultCode == Activity.RESULT_OK) {
                boolean isPremiumGame = data.getBooleanExtra("dialogBool", false);
                if (isPremiumGame) {
                    // If cached already, fall through to launch; otherwise require premium
                    String folderName = data.getStringExtra("id") + "_" + data.getStringExtra("version");
                    // The cache folder name is built from the game id and version, then encoded. A
                    // premium game is launched only if that folder exists or the user is premium;
                    // otherwise the premium screen opens.
                    String encodedName = StorageUtils.encode(folderName, 17);
                    File folderPath = new File(com.example.game_lib.UtilsKt.getGamesPath(getActivity()), encodedName);
                    if (!folderPath.exists() && !ThemeUtils.isPremium()) {
                        ThemeUtils.showPremiumScreen(getActivity());
                        return;
                    }
                }

                String urlGame = data.getStringExtra("url");
                String titleGame = data.getStringExtra("title");
                String imgGame = data.getStringExtra("img");
                String gameId = data.getStringExtra("id");
                String gameZip = data.getStringExtra("zipFile");
                String gameVersion = data.getStringExtra("version");

                // All six extras must be present, or an OK result starts nothing.
                if (urlGame != null && titleGame != null && imgGame != null && gameId != null && gameZip != null && gameVersion != null) {
                    final boolean isNightMode = ThemeUtils.isDarkTheme(getActivity());
                    Intent intent = new Intent(getActivity(), GameActivity.class);
                    intent.putExtra("game_entry_source", "game_banner");
                    intent.putExtra("urlGame", urlGame);
                    intent.putExtra("titleGame", titleGame);
                    intent.putExtra("imgGame", imgGame);
                    intent.putExtra("gameId", gameId);
                    intent.putExtra("gameZip", gameZip);
                    intent.putExtra("gameVersion", gameVersion);
                    intent.putExtra("gameFromHome", true);
                    intent.putExtra("game_night_mode", isNightMode);
                    startActivity(intent);
                }
            } else {
                final boolean isNightMode = ThemeUtils.isDarkTheme(getActivity());
                Intent intent = new Intent(getActivity(), GameActivity.class);
                intent.putExtra("game_entry_source", "game_banner");
                intent.putExtra("game_night_mode", isNightMode);
                startActivity(intent);
            }
        } else if (requestCode == 16061) {
            // Returns before super.onActivityResult, like the other branches that return.
            refreshAfterPermission();
            return;
        } else if (requestCode == FILE_MANAGER_REQUEST_CODE) {
            if (ThemeUtils.hasAllFilesAccess()) {
                ((Activity) listener).startActivity(new Intent((Context) listener, FileManagerMainActivity.class));
            }
        } else if (requestCode == STATUS_SAVER_REQUEST_CODE) {
            if (ThemeUtils.hasAllFilesAccess()) {
                adapter.openStatusSaver();
            }
        } else if (requestCode == DOWNLOADER_REQUEST_CODE) {
            if (ThemeUtils.hasAllFilesAccess()) {
                if (getActivity() instanceof BaseActivity) ((BaseActivity) getActivity()).openVideoDownloader();
            }
        } else if (requestCode == 123 || requestCode == STATUS_SAVER_REQUEST_CODE || requestCode == FILE_MANAGER_REQUEST_CODE ||
                requestCode == 125 || requestCode == DOWNLOADER_REQUEST_CODE) {
            // Reached only for 123 and 125, because the other codes in this condition are caught
            // by earlier branches. It enables the adapter once access exists and then reloads.
            if (!ThemeUtils.hasStoragePermission(getContext()) && !ThemeUtils.isNewMediaPermissionModel()) {
                return;
            }
            adapter.permissionGranted = true;

            adapter.isDarkTheme = ThemeUtils.isNightMode(getContext());
            adapter.notifyItemChanged(1);
            refreshFolders();
            return;
        } else if (requestCode == WRITE_EXT_SD_INTENT) {
            if (resultCode == Activity.RESULT_OK) {
                // The position comes back in the POS extra. A missing extra gives -1.
                int pos = data.getIntExtra("POS", -1);
                if (adapter != null) {
                    adapter.notifyItemChanged(pos);
                }

                refreshFolders();
            }
        } else if (requestCode == 253498) {
            if (resultCode == Activity.RESULT_OK) {
                // 253498 is the code that onOptionsItemSelected uses to start the cleaner screen.
                // After it, counts and folders are both reloaded.
                fetchNewVideoCount();
                refreshFolders();
            }
        } else if (requestCode == REQUEST_CODE_SEARCH || requestCode == 2583) {
            if (resultCode == Activity.RESULT_OK) {
                refreshFolders();
            }
        } else if (requestCode == 2001 || requestCode == 92455) {

            // When private space or trash returns, the new tag is cleared on the opened folder
            // once the watched-video map marks it watched. The watched map is keyed by the folder
            // path's hash widened to long.
            int selectedFolder = selectedIndex;
            if (selectedFolder >= 0) {
                int folderAdapterPosition = adapter.toContentIndex(selectedFolder);
                List giList = adapter.folders;
                if (giList != null && folderAdapterPosition >= 0 && folderAdapterPosition < giList.size()) {
                    VideoFolderinfo info = (VideoFolderinfo) adapter.folders.get(folderAdapterPosition);
                    if (getContext() != null && !TextUtils.isEmpty(info.newTag)) {
                        Object watched = WatchedVideoUtils.INSTANCE.getWatchedVideos(getContext()).get((long) info.folderPath.hashCode());
                        if (watched != null && (Boolean) watched) {
                            info.newTag = "";
                            adapter.notifyItemChanged(selectedIndex);
                        }
                    }
                }
            }
            Log.d("video_tag", resultCode + " onActivityResult: " + requestCode + " " + data);
            // Stats refresh on every return from these screens, whatever the result code. A folder
            // reload happens only on RESULT_OK.
            new VideoNewCountFetchTask(getContext(), new OnNewVideoCountFetchListener() {
                @Override
                public void onNewVideoCountFetched(int unplayedCount, long totalSize, int totalDuration, int largeVideoCount) {
                    if (ThemeUtils.isActivityAlive(getActivity())) {
                        if (adapter != null) {
                            adapter.updateRecentStats(unplayedCount, totalSize, totalDuration);
                        }

                    }
                }
            }, false).executeForActivityLifeCycle(getActivity());
            if (resultCode == Activity.RESULT_OK) {
                refreshFolders();
            }

        } else if (requestCode == REQUESTCODE_FOR_WRITE_PERMISSION) {
            // The write grant resumes whichever flow asked for it. TRASH converts pendingPaths to
            // trash entries; otherwise the videos kept in selectedVideos move to private storage.
            if (resultCode == Activity.RESULT_OK) {
                /*Once user can grant write permission then this block handle the move to private file operation*/
                if (action.equals("TRASH")) {
                    trashSelectedVideos();
                } else {
                    moveFilesToPrivate(selectedVideos);
                }

            } else {
                Utils.showWarningToast(getActivity(), com.ixrovel.themelibrary.R.string.permission_required);
            }
        } else if (requestCode == SAF_REQUEST) {
            // Accepts only an OK result carrying a tree URI that ThemeUtils validates, on scoped
            // storage. Any other outcome shows the tree URI error.
            if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null
                    && ThemeUtils.isScopedStorage() && ThemeUtils.isValidTreeUri(data.getData(), getActivity())) {
                Uri treeUri = data.getData();
                int takeFlags = data.getFlags();
                // Only the read and write bits of the returned flags are kept. Example: flags
                // carrying read, write and other bits are reduced to read|write, as
                // takePersistableUriPermission accepts.
                takeFlags &= (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                if (treeUri != null && getActivity() != null && ThemeUtils.isActivityAlive(getActivity())) {
                    getActivity().getContentResolver().takePersistableUriPermission(treeUri, takeFlags);

                    // The stored URI is what checkPrivateAccessAndLock later finds under
                    // HIDER_URI, so the next lock goes straight to the confirmation dialog.
                    AppThemePrefrences.putString(getActivity(), "HIDER_URI", treeUri.toString());
                    if (pendingAction.equals("OPEN_LOCK_SCREEN")) {
                        openPrivateSpace(true);
                    } else if (lockFolder != null) {
                        confirmLockFolder(getActivity(), lockFolder);
                    }

                }
            } else {
                ThemeUtils.showTreeUriError(getActivity(), true);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);


    }


    /**
     * Opens private space with request code 2001, which onActivityResult treats like a return from
     * trash. openDirectly chooses the R-style storage directory over the context-based one.
     */
    private void openPrivateSpace(boolean openDirectly) {
        Intent intent = new Intent(getActivity(), PrivateVideoActivity.class);
        if (openDirectly) {
            intent.putExtra("Path", StorageUtils.getPrivateVideoStorageDirR().getPath());
        } else {
            intent.putExtra("Path", StorageUtils.getPrivateVideoStorageDir(getActivity()).getPath());
        }

        intent.putExtra("Title", getString(com.ixrovel.themelibrary.R.string.private_space));
        startActivityForResult(intent, 2001);
    }

    /**
     * With a PIN already set, the videos move in the background through the task matching the
     * hider URI need, and this fragment receives onFilesMoved. Without a PIN, PrivateVideoActivity
     * gets the list and positions so the user can set one up first.
     */
    private void moveFilesToPrivate(List privateFileList) {
        ArrayList<Integer> movedPositions = new ArrayList<>();
        movedPositions.add(selectedPosition);
        if (ThemeUtils.isPrivatePinSet(getActivity().getApplicationContext())) {
            if (ThemeUtils.needsHiderUriAccess(getActivity())) {
                MoveFileAsyncTaskForR moveFileAsyncTaskForR = new MoveFileAsyncTaskForR(getActivity(), this, privateFileList, movedPositions, false, true);

                moveFileAsyncTaskForR.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                MoveFileAsyntask moveFileAsyntask = new MoveFileAsyntask(getActivity(), this, privateFileList, movedPositions, false, true);
                moveFileAsyntask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        } else {
            if (ThemeUtils.isActivityAlive(getActivity())) {
                Intent intent = new Intent(getActivity(), PrivateVideoActivity.class);
                intent.putIntegerArrayListExtra("SPARSE_POS_LIST", movedPositions);
                intent.putExtra("DATA_LIST", (Serializable) privateFileList);
                intent.putExtra("HIDE_TYPE", "Video");
                if (ThemeUtils.needsHiderUriAccess(getActivity())) {
                    intent.putExtra("Path", StorageUtils.getPrivateVideoStorageDirR().getPath());
                } else {
                    intent.putExtra("Path", StorageUtils.getPrivateVideoStorageDir(getActivity()).getPath());
                }
                intent.putExtra("Title", getString(com.ixrovel.themelibrary.R.string.private_space));
                // Started on the activity rather than the fragment, so the 2001 result reaches the
                // activity's onActivityResult.
                getActivity().startActivityForResult(intent, 2001);
                com.ixrovel.music.utils.FirebaseAnalyticsUtils.logClickEvent(getActivity(), "PRIVATE_VIDEO_LOCK_FOLDER", "PRIVATE_VIDEO_LOCK_TAP_FOLDER");
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();


    }

    @Override
    public void onStop() {
        super.onStop();
        if (this.adapter != null) this.adapter.pauseGameBanner();

    }

    /**
     * Network streaming is premium only. Others see the premium screen instead.
     */
    public void openNetworkStream() {
        if (!ThemeUtils.isActivityAlive(getActivity())) return;
        if (ThemeUtils.isPremium()) {
            startActivity(new Intent(getActivity(), NetworkStreamActivity.class));
            getActivity().overridePendingTransition(com.ixrovel.themelibrary.R.anim.zoom_in_activity, com.ixrovel.themelibrary.R.anim.scale_to_center);
            return;
        }
        ThemeUtils.showPremiumScreen(getActivity());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (!ThemeUtils.isActivityAlive(getActivity())) return;

        try {
            // Inflated through the activity's inflater. If inflation fails, the item lookups below
            // return null and those items are skipped.
            getActivity().getMenuInflater().inflate(com.ixrovel.music.videoplayer.R.menu.menu_video_folder_multiselect_new,
                    menu);
        } catch (Throwable ignored) {
        }

        // Both items must be present before the remote flags decide their visibility in the
        // background.
        MenuItem itemCheck = menu.findItem(com.ixrovel.music.videoplayer.R.id.cleaner_on_home);
        MenuItem wphub = menu.findItem(com.ixrovel.music.videoplayer.R.id.wphub_on_home);
        if (itemCheck != null && wphub != null) {
            setMenuItemsVisibility(itemCheck, wphub);
        }
        // Edit Home stays hidden in this menu
        MenuItem editHomeItem = menu.findItem(com.ixrovel.music.videoplayer.R.id.edit_home);
        if (editHomeItem != null) editHomeItem.setVisible(false);
        super.onCreateOptionsMenu(menu, inflater);
    }

    private void setMenuItemsVisibility(MenuItem cleanerMenuItem, MenuItem wpHubMenuItem) {
        // Flags are read off the main thread. Visibility is set in onPostExecute on the captured
        // MenuItem objects.
        new CoroutineThread() {

            boolean isCleaner;
            boolean isWpHub;

            @Override
            public void doInBackground() {

                isCleaner = RemotConfigUtils.isCleanerOnHomeEnabled();
                isWpHub = RemotConfigUtils.isWpHubOnHomeEnabled();

            }

            @Override
            public void onPostExecute() {

                if (isCleaner) {
                    cleanerMenuItem.setVisible(true);
                } else {
                    cleanerMenuItem.setVisible(false);
                }

                if (isWpHub) {
                    wpHubMenuItem.setVisible(true);
                } else {
                    wpHubMenuItem.setVisible(false);
                }

            }
        }.executeForActivityLifeCycle(getActivity());
    }


    // Open the "Customize Home" bottom sheet
    public void openEditHome() {
        try {
            Activity act = getActivity();
            if (!ThemeUtils.isActivityAlive(act)) return;
            // The sheet reports a saved config through onHomeConfigChanged, which applies it at
            // once.
            CustomizeHomeBottomSheet sheet = new CustomizeHomeBottomSheet(act, this::onHomeConfigChanged);
            sheet.showSheet();
            FirebaseAnalyticsUtils.logHomeAction(act, "edit_home");
        } catch (Exception e) {
            Log.e("VideoFolderFragment", "openEditHomeSheet failed", e);
        }
    }

    // Apply the saved HomeConfig to the adapter / layout / sort
    private Unit onHomeConfigChanged(HomeConfig config) {
        applyHomeConfig(config);
        return Unit.INSTANCE;
    }

    /**
     * Builds the four-option sort sheet. It marks the stored option in the background and wires
     * each option to persist, re-sort a copy of the view-model list and refresh the adapter.
     */
    private void showSortDialog(Activity act) {

        Log.d("frjnvrjnv", "shortByVideoFolder: ");
        try {
            if (!ThemeUtils.isActivityAlive(getActivity())) return;

            View dialogView = getActivity().getLayoutInflater().inflate(com.ixrovel.themelibrary.R.layout.short_video_folder_bottom, null);

            sortSheet = BottomSheetUtility.createBottomSheetDialog(getActivity());
            sortSheet.setContentView(dialogView);
            sortSheet.show();
            sortSheet.setCanceledOnTouchOutside(true);


            ImageView checkboxDate = sortSheet.findViewById(com.ixrovel.themelibrary.R.id.checkbox_date);
            ImageView checkboxDateOldest = sortSheet.findViewById(com.ixrovel.themelibrary.R.id.checkbox_dateoldest);
            ImageView checkboxName = sortSheet.findViewById(com.ixrovel.themelibrary.R.id.checkbox_name);
            ImageView checkboxNameZToA = sortSheet.findViewById(com.ixrovel.themelibrary.R.id.checkbox_name_z_to_a);

            TextView newestFirst = sortSheet.findViewById(com.ixrovel.themelibrary.R.id.newestFirst);
            TextView olderstFirst = sortSheet.findViewById(com.ixrovel.themelibrary.R.id.oldestFirst);
            TextView aTOZ = sortSheet.findViewById(com.ixrovel.themelibrary.R.id.atoz);
            TextView zToA = sortSheet.findViewById(com.ixrovel.themelibrary.R.id.ztoa);


            ImageView newest = sortSheet.findViewById(com.ixrovel.themelibrary.R.id.newest_first_img);
            ImageView olderst = sortSheet.findViewById(com.ixrovel.themelibrary.R.id.oldest_first_img);
            ImageView aTOZImg = sortSheet.findViewById(com.ixrovel.themelibrary.R.id.a_to_z_img);
            ImageView zToAImg = sortSheet.findViewById(com.ixrovel.themelibrary.R.id.byname_za_img);


            RelativeLayout byDate = sortSheet.findViewById(com.ixrovel.themelibrary.R.id.bydate);
            RelativeLayout byDateOldest = sortSheet.findViewById(com.ixrovel.themelibrary.R.id.bydateoldest);
            RelativeLayout byaTOZ = sortSheet.findViewById(com.ixrovel.themelibrary.R.id.byname);
            RelativeLayout byZtoA = sortSheet.findViewById(com.ixrovel.themelibrary.R.id.byname_z_to_a);


            View cancel_Button = sortSheet.findViewById(com.ixrovel.themelibrary.R.id.cancel_Button);

            // Read the current sort option and mark it
            try {
                new CoroutineThread() {
                    int selectedSortOption = 0;

                    @Override
                    public void doInBackground() {
                        if (ThemeUtils.isActivityAlive(getActivity())) {
                            // A missing preference value gives the getInt default, which the
                            // checkbox marking maps to one of the four options when it is 0 to 3.
                            selectedSortOption = AppThemePrefrences.getInt(getActivity().getApplicationContext(), "VIDEO_FOLDER_SORT_BY");
                        }
                    }

                    @Override
                    public void onPostExecute() {
                        if (!ThemeUtils.isActivityAlive(getActivity())) return;
                        applySortCheckboxes(checkboxDate, checkboxDateOldest, checkboxName, checkboxNameZToA, newest, olderst, aTOZImg, zToAImg, newestFirst, olderstFirst, aTOZ, zToA, selectedSortOption, act);
                    }
                }.executeForActivityLifeCycle(getActivity());
            } catch (Exception ignored) {
            }


            // Option taps close the sheet right after starting the background sort, so the toast
            // may appear after the sheet is gone.
            cancel_Button.setOnClickListener(v -> {
                dismissSortSheet();
            });

            byDate.setOnClickListener(v -> {
                if (viewModel != null && viewModel.getFolders() != null) {
                    new CoroutineThread() {
                        // The copy is taken when the option is tapped, on the main thread, so the
                        // background sort never mutates the list the adapter is showing.
                        final ArrayList<VideoFolderinfo> sorted = new ArrayList<>(viewModel.getFolders());

                        @Override
                        public void doInBackground() {
                            if (getContext() != null) {
                                AppThemePrefrences.putInt(getContext(), "VIDEO_FOLDER_SORT_BY", 0);
                                // Each option stores its number (0 newest, 1 oldest, 2 A to Z, 3 Z
                                // to A) in both preference stores and sorts a copy of the view-model
                                // list, which replaces it before the adapter refreshes.
                                PinnedFolderUtils.sortFolders(getContext(), sorted, 0);
                                CustomizationPrefs.migrateLegacyFolderSort(getContext(), 0);
                                viewModel.setFolders(sorted);
                            }
                        }

                        @Override
                        public void onPostExecute() {

                            if (!ThemeUtils.isActivityAlive(getActivity())) return;
                            adapter.updateAndNoitfy(viewModel.getFolders());
                            Utils.showSuccessToast(getActivity(), getString(com.ixrovel.themelibrary.R.string.sorted_new));
                        }
                    }.executeForActivityLifeCycle(getActivity());

                }

                dismissSortSheet();
            });
            byDateOldest.setOnClickListener(v -> {
                if (viewModel != null && viewModel.getFolders() != null) {
                    new CoroutineThread() {
                        final ArrayList<VideoFolderinfo> sorted = new ArrayList<>(viewModel.getFolders());

                        @Override
                        public void doInBackground() {
                            try {
                                if (getContext() != null) {
                                    AppThemePrefrences.putInt(getContext(), "VIDEO_FOLDER_SORT_BY", 1);
                                    PinnedFolderUtils.sortFolders(getContext(), sorted, 1);
                                    viewModel.setFolders(sorted);
                                }
                                // Unlike the other options, the config-side migration here runs
                                // even when the context is null. The try block absorbs any
                                // failure.
                                CustomizationPrefs.migrateLegacyFolderSort(getContext(), 1);
                            } catch (Exception ignored) {
                            }

                        }

                        @Override
                        public void onPostExecute() {
                            if (!ThemeUtils.isActivityAlive(getActivity())) return;
                            adapter.updateAndNoitfy(viewModel.getFolders());
                            Utils.showSuccessToast(getActivity(), getString(com.ixrovel.themelibrary.R.string.sorted_old));
                        }
                    }.executeForActivityLifeCycle(getActivity());
                }

                dismissSortSheet();
            });

            byaTOZ.setOnClickListener(v -> {
                if (viewModel != null && viewModel.getFolders() != null) {
                    new CoroutineThread() {
                        final ArrayList<VideoFolderinfo> sorted = new ArrayList<>(viewModel.getFolders());

                        @Override
                        public void doInBackground() {
                            try {
                                if (getContext() != null) {
                                    AppThemePrefrences.putInt(getContext(), "VIDEO_FOLDER_SORT_BY", 2);
                                    PinnedFolderUtils.sortFolders(getContext(), sorted, 2);
                                    CustomizationPrefs.migrateLegacyFolderSort(getContext(), 2);
                                    viewModel.setFolders(sorted);
                                }
                            } catch (Exception ignored) {
                            }

                        }

                        @Override
                        public void onPostExecute() {
                            try {
                                if (!ThemeUtils.isActivityAlive(getActivity())) return;
                                adapter.updateAndNoitfy(viewModel.getFolders());
                                Utils.showSuccessToast(getActivity(), getString(com.ixrovel.themelibrary.R.string.sorted_a_to_z));
                            } catch (Exception ignored) {
                            }
                        }
                    }.executeForActivityLifeCycle(getActivity());
                }

                dismissSortSheet();
            });


            byZtoA.setOnClickListener(v -> {
                if (viewModel != null && viewModel.getFolders() != null) {

                    new CoroutineThread() {
                        final ArrayList<VideoFolderinfo> sorted = new ArrayList<>(viewModel.getFolders());

                        @Override
                        public void doInBackground() {
                            try {
                                if (getContext() != null) {
                                    AppThemePrefrences.putInt(getContext(), "VIDEO_FOLDER_SORT_BY", 3);
                                    PinnedFolderUtils.sortFolders(getContext(), sorted, 3);
                                    CustomizationPrefs.migrateLegacyFolderSort(getContext(), 3);
                                    viewModel.setFolders(sorted);
                                }
                            } catch (Exception ignored) {
                            }

                        }

                        @Override
                        public void onPostExecute() {
                            try {
                                if (!ThemeUtils.isActivityAlive(getActivity())) return;
                                adapter.updateAndNoitfy(viewModel.getFolders());
                                Utils.showSuccessToast(getActivity(), getString(com.ixrovel.themelibrary.R.string.sorted_z_to_a));
                            } catch (Exception ignored) {
                            }
                        }
                    }.executeForActivityLifeCycle(getActivity());

                }

                dismissSortSheet();
            });
        } catch (Throwable ignored) {
        }

    }

    /**
     * Called from the cancel button and after every option tap. An already closed sheet is left
     * alone.
     */
    private void dismissSortSheet() {
        if (ThemeUtils.isActivityAlive(getActivity())) {
            if (sortSheet != null && sortSheet.isShowing()) {
                sortSheet.dismiss();
            }
        }
    }

    /**
     * Shows the selected image for exactly one checkbox when the option is 0 to 3. Only that
     * option's icon and text are tinted; an out-of-range value selects none.
     */
    private void applySortCheckboxes(ImageView checkboxDate, ImageView checkboxDateOldest, ImageView checkboxName, ImageView checkboxNameZToA, ImageView newest, ImageView olderst, ImageView aTOZImg, ImageView zToAImg, TextView newestFirst, TextView olderstFirst, TextView aTOZ, TextView zToA, int selectedSortOption, Activity act) {
        checkboxDate.setImageResource(selectedSortOption == 0 ? com.ixrovel.themelibrary.R.drawable.sort_checkbox_selected : com.ixrovel.themelibrary.R.drawable.sort_checkbox_unselected);
        checkboxDateOldest.setImageResource(selectedSortOption == 1 ? com.ixrovel.themelibrary.R.drawable.sort_checkbox_selected : com.ixrovel.themelibrary.R.drawable.sort_checkbox_unselected);
        checkboxName.setImageResource(selectedSortOption == 2 ? com.ixrovel.themelibrary.R.drawable.sort_checkbox_selected : com.ixrovel.themelibrary.R.drawable.sort_checkbox_unselected);
        checkboxNameZToA.setImageResource(selectedSortOption == 3 ? com.ixrovel.themelibrary.R.drawable.sort_checkbox_selected : com.ixrovel.themelibrary.R.drawable.sort_checkbox_unselected);

        switch (selectedSortOption) {
            case 0:
                tintSortOption(newest, newestFirst, act);
                break;
            case 1:
                tintSortOption(olderst, olderstFirst, act);
                break;
            case 2:
                tintSortOption(aTOZImg, aTOZ, act);
                break;
            case 3:
                tintSortOption(zToAImg, zToA, act);
                break;
        }
    }

    /**
     * Tints the chosen option's icon and label with the dark common color. Failures are only
     * printed.
     */
    private void tintSortOption(ImageView imageViewIcon, TextView textView, Activity act) {
        try {
            int color = act.getColor(com.ixrovel.themelibrary.R.color.common_color_dark);
            textView.setTextColor(color);
            imageViewIcon.setColorFilter(color);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Drops the host callbacks and closes any open progress dialog while the activity is still
     * alive.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
        adListener = null;
        bgPlayListener = null;
        dismissDialog();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (!ThemeUtils.isActivityAlive(getActivity())) return super.onOptionsItemSelected(item);
        if (item.getItemId() == com.ixrovel.music.videoplayer.R.id.action_search) {
            // The search screen receives the view model's list through a static setter before it
            // starts. Its OK result with REQUEST_CODE_SEARCH reloads the folders.
            SearcVideoScreen.Companion.setVideoList(viewModel.getFolders());
            Intent intent = new Intent(getActivity(), SearcVideoScreen.class);
            getActivity().startActivityForResult(intent, REQUEST_CODE_SEARCH);
            FirebaseAnalyticsUtils.sendEvent(getContext(), "HomePageSearch", "HomePageSearch", "HomePageSearch");
            FirebaseAnalyticsUtils.logHomeAction(getActivity(), "folder_search");
            return true;

        }

        if (item.getItemId() == com.ixrovel.music.videoplayer.R.id.edit_home) {
            openEditHome();
            return true;
        }

        if (item.getItemId() == com.ixrovel.music.videoplayer.R.id.cleaner_on_home) {

            Intent intent = new Intent(getActivity(), MediaStorage.class);
            intent.putExtra("CLEAN_MASTER", true);
            getActivity().startActivityForResult(intent, 253498);
            FirebaseAnalyticsUtils.logMenuClick(getActivity(), "clean_master");
            return true;
        }
        if (item.getItemId() == com.ixrovel.music.videoplayer.R.id.wphub_on_home) {
            try {
                int whatsAppState = ThemeUtils.getWhatsAppState(getActivity());
                // A state of 2 shows the not-installed toast instead of opening the hub. The click
                // is logged in both cases.
                if (whatsAppState == 2) {
                    Toast.makeText(getActivity(), com.ixrovel.themelibrary.R.string.Whatsapp_is_not_install, Toast.LENGTH_SHORT).show();
                } else {

                    Intent intent = new Intent(getActivity(), WhatsAppHubActivity.class);
                    getActivity().startActivity(intent);
                }

            } catch (Exception pm) {

            }
            FirebaseAnalyticsUtils.logMenuClick(getActivity(), "wp_hub");
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    // Open the folder selector, optionally with a preselected folder
    private void openFolderSelector(String preSelectedFolderPath) {
        // Reuses the search screen's static list and REQUEST_CODE_SEARCH, so a confirmed selection
        // also reloads the folders.
        SearcVideoScreen.Companion.setVideoList(viewModel.getFolders());
        Intent folderSelectionIntnet = new Intent(getActivity(), VideoFolderSelectActivity.class);
        if (preSelectedFolderPath != null) {
            folderSelectionIntnet.putExtra("preselect_folder_path", preSelectedFolderPath);
        }
        getActivity().startActivityForResult(folderSelectionIntnet, REQUEST_CODE_SEARCH);
        FirebaseAnalyticsUtils.sendEvent(getContext(), "HomePageSearch", "HomePageSearch", "HomePageSearch");

    }

    @Override
    public void unlockFolder(final VideoFolderinfo trashfolderInfo, int position) {
        // Despite its name, this moves the folder's videos to trash. It resets pendingPaths, marks
        // the flow as TRASH and records the row so onFilesMoved can remove it.
        if (this.pendingPaths != null) {
            this.pendingPaths.clear();
        }
        action = "TRASH";
        trashPosition = position;
        try {
            // Listing the folder touches the file system, so it runs on the IO dispatcher tied to
            // the activity lifecycle.
            UtilsKt.runOnIoDispatcherWithLifecycle(getActivity(), () -> collectVideosForTrash(trashfolderInfo));
        } catch (Exception ignored) {
        }

    }

    @Override
    public void onFilesMoved(ArrayList intPositionList, boolean deleteFile) {
        try {
            if (adapter != null && adapter.folders != null && intPositionList != null && intPositionList.size() > 0) {
                // Only the first position is used. Each flow here sends a single-entry list, so
                // one folder row is removed.
                int position = (Integer) intPositionList.get(0);
                adapter.removeFolderAt(position);
            }
            // After releaseResources pendingPaths is null; the surrounding catch then ends the
            // method.
            pendingPaths.clear();
            // Only the trash flow reloads and offers the trash shortcut. Opening trash uses 92455,
            // which onActivityResult handles like private space.
            if (action.equals("TRASH")) {
                refreshFolders();
                if (getContext() != null) {
                    com.ixrovel.utils.AppUtils.showSnackbar(getActivity(), this.getView(), getContext().getString(com.ixrovel.themelibrary.R.string.videos_moved_into_trash), true, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivityForResult(new Intent(getContext(), TrashActivity.class), 92455);
                        }
                    });
                }
            }
        } catch (Throwable ignored) {
        }

    }


    public void onNetworkStreamClicked() {
        openNetworkStream();
    }

    @Override
    public void onNewVideoCountFetched(int totalNewVideos, long totalSize, int totalDuration, int largeCout) {
        if (adapter != null) {
            adapter.updateRecentStats(totalNewVideos, totalSize, totalDuration);
        }

    }

    /**
     * Starts the lock flow for a folder row and keeps the folder in both fields so the SAF result
     * can resume it.
     */
    @Override
    public void lockFolder(VideoFolderinfo videoLockFolderinfo, int position) {

        this.selectedPosition = position;
        this.action = "";
        this.lockFolder = videoLockFolderinfo;
        this.pendingFolder = videoLockFolderinfo;
        checkPrivateAccessAndLock();
    }

    // Check folder writing permission and lock it
    private void checkPrivateAccessAndLock() {
        new CoroutineThread() {
            boolean canWrite;
            String uriStr;

            @Override
            public void doInBackground() {
                // When hider URI access is needed but no tree URI is stored yet, the folder access
                // sheet is shown. Its result comes back as SAF_REQUEST. Otherwise the confirmation
                // opens straight away.
                canWrite = ThemeUtils.needsHiderUriAccess(getActivity());
                if (canWrite) {
                    uriStr = AppThemePrefrences.getString(getActivity(), "HIDER_URI", null);
                }
            }

            @Override
            public void onPostExecute() {
                if (canWrite && uriStr == null) {
                    AllowFolderBottomSheet.Companion.showSheet(getActivity(), true, false, null);
                } else if (pendingFolder != null) {
                    confirmLockFolder(getActivity(), pendingFolder);
                }
            }
        }.executeForActivityLifeCycle(getActivity());
    }

    // Move the fetched videos of the folder being locked into private storage
    @Override
    public void onVideosFetched(List videoList, VideoAction action) {
        // Only LOCK_VIDEO results are handled, and an empty list moves nothing.
        if (action.name().equalsIgnoreCase(VideoAction.LOCK_VIDEO.name())) {
            if (videoList != null && !videoList.isEmpty()) {
                // With scoped storage the list is kept in selectedVideos and write access is
                // requested for its paths. The move waits for the REQUESTCODE_FOR_WRITE_PERMISSION
                // result.
                if (ThemeUtils.isScopedStorage()) {
                    this.selectedVideos.clear();
                    this.selectedVideos = videoList;
                    ArrayList paths = new ArrayList();
                    for (VideoFileInfo info : (List<VideoFileInfo>) videoList) {
                        paths.add(info.file_path);
                    }
                    com.ixrovel.photosgallery.utils.Utils.requestWriteAccessForFiles(getActivity(), paths);
                    return;
                }
                moveFilesToPrivate(videoList);
            }
        }
    }

    @Override
    public View getLockView() {
        return getView();
    }

    @Override
    public void showLockTutorial(RecyclerView mRecyclerView, Activity mActivity) {
        // Uses this fragment's activity instead of the passed one, and does nothing unless
        // showLayoutAnimation was enabled in onCreate.
        applyLayoutAnimation(mRecyclerView, getActivity());
    }

    public void applyLayoutAnimation(RecyclerView recyclerView, Activity activity) {
        if (!showLayoutAnimation) {
            return;
        }
        if (recyclerView != null && activity != null) {
            int resId = com.ixrovel.themelibrary.R.anim.layout_animation_fall_down_2;
            // Clears any running animation first so the fall-down layout animation starts fresh on
            // the next layout pass.
            recyclerView.clearAnimation();
            recyclerView.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(activity, resId));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // History refreshes on each resume. Permission granted in system settings while away is
        // picked up here, the adapter is enabled and the folders reload.
        if (adapter != null && ThemeUtils.isActivityAlive(getActivity())) {
            adapter.refreshHistory();

            // Permission granted while away: enable the adapter and reload
            if (!adapter.permissionGranted && (ThemeUtils.hasAllFilesAccess() || ThemeUtils.hasStoragePermission(getContext()))) {
                adapter.permissionGranted = true;
                adapter.isDarkTheme = ThemeUtils.isNightMode(getContext());
                adapter.notifyItemChanged(1);
                refreshFolders();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paired with the registration in onViewCreated. The welcome flow is disposed of with the
        // view, since it holds views from rootView.
        unregisterMovedFileReceiver();
        if (welcomeFlow != null) { welcomeFlow.dispose(); welcomeFlow = null; }
        welcomeFlowShowing = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        activityListener = null;
        // Runs after onDestroyView, so everything the view needed is released once the fragment
        // itself is gone.
        releaseResources();


    }

    /**
     * Nulls every held reference. Detaching the adapter from the RecyclerView first stops the list
     * from keeping the adapter alive. Calls that arrive after this hit null fields and mostly fall
     * into the surrounding try blocks.
     */
    private void releaseResources() {
        pendingPaths = null;
        selectedVideos = null;
        lockFolder = null;
        gameBanners = null;

        viewModel = null;
        activityListener = null;
        bgPlayListener = null;
        adListener = null;
        listener = null;


        if (recyclerView != null) {
            recyclerView.setAdapter(null);
        }

        recyclerView = null;

        adapter = null;

        progressDialog = null;

        swipeRefresh = null;

        rootView = null;

        pendingFolder = null;


    }

    /**
     * Host callbacks used by the adapter and this fragment. The defaults let hosts skip the
     * optional screens, and they route folder clicks and folder opening to onFolderMoved and
     * onVideosSelected.
     */
    public interface OnListFragmentInteractionListener {

        void onSelectionModeChanged(boolean selectionMode);

        void onSearchPathSelected(String path);

        void onLoadingChanged(boolean loading);

        void onVideosSelected(List list);

        void onNoVideosFound();

        void onAddFolderRequested();

        void onCloseRequested();

        void onFolderLocked();

        void onFolderMoved(VideoFolderinfo videoFolderinfo, int position);

        default void openAllVideos() {
        }

        default void openGallery(boolean fromHome) {
        }

        default void onFolderClicked(VideoFolderinfo videoFolderinfo, int position) {
            onFolderMoved(videoFolderinfo, position);
        }

        default void openFolders(List folders) {
            onVideosSelected(folders);
        }

        default void openVideoDownloader() {
        }

        default void openOnlineVideos(boolean showAll) {
        }

        default void openLanguageScreen(String from) {
        }
    }

    /**
     * Position and paths of the folder being trashed, kept across the IO task, the write-access
     * request and the final move.
     */
    private int trashPosition = 0;
    private ArrayList<String> pendingPaths = new ArrayList<>();

    /**
     * Example: " 42 " trims to 42, while null or "x" give 0. Sorting by video count therefore
     * places unreadable counts with the empty folders.
     */
    private static long parseFileCount(VideoFolderinfo f) {
        try {
            String c = f.fileCount;
            if (c == null) return 0L;
            return Long.parseLong(c.trim());
        } catch (Exception e) {
            return 0L;
        }
    }

    /**
     * firstLoad decides whether an empty list is reported as "no videos found" in applyFolderList.
     */
    public void setFirstLoad(boolean firstLoad) {
        this.firstLoad = firstLoad;
    }

    /**
     * Public aliases for other screens. Each forwards to the helper named in its body.
     */
    public void setDashboardEnabled(boolean enabled) { setFirstLoad(enabled); }

    public void refreshUnreadCount() { fetchNewVideoCount(); }

    public void refreshOfCurrentFolder() { notifyAdapter(); }

    public void refreshPremiumState() { markAdapterDirty(); }

    public void updateNotificationIconState() { refreshAdapterBadges(); }

    public void fetchNewVideoCount() {
        // The result arrives in onNewVideoCountFetched, which updates the adapter's recent stats.
        new VideoNewCountFetchTask(getContext(), this, false).executeForActivityLifeCycle(getActivity());
    }

    public void notifyAdapter() {
        // Only redraws while the fragment is added; the adapter may be null before
        // loadHomeConfigAndAdapter finishes.
        if (isAdded()) {
            RecyclerView.Adapter folderAdapter = this.adapter;
            if (folderAdapter != null) {
                folderAdapter.notifyDataSetChanged();
            }
        }
    }

    // Mark the adapter for a forced refresh and redraw it
    public void markAdapterDirty() {
        try {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } catch (Throwable ignored) {
        }
    }

    public void refreshAdapterBadges() {
        try {
            // Sets the global dark-mode-forced flag before checking the shortcut flag in the
            // background.
            ThemeUtils.isDarkModeForced = true;

            new CoroutineThread() {
                @Override
                public void doInBackground() {
                    // The quick-access flag is written on the background thread. onPostExecute
                    // reads it back on the main thread.
                    if (adapter != null) {
                        adapter.quickAccessEnabled = RemotConfigUtils.isShortcutsOnHomeEnabled(getActivity());
                    }
                }

                @Override
                public void onPostExecute() {
                    if (!ThemeUtils.isActivityAlive(getActivity())) return;
                    // Shows one quick-access row only when shortcuts are enabled and the list is
                    // not in view-all mode.
                    if (adapter == null || !adapter.quickAccessEnabled || fromViewAll) return;
                    adapter.quickAccessRowCount = 1;
                    adapter.notifyDataSetChanged();
                }
            }.executeForActivityLifeCycle(getActivity());
        } catch (Throwable ignored) {
        }
    }

    private void sortFolders(HomeConfig config, List list) {
        try {
            // Sorts in place. A null config or list, or an empty list, is left unchanged.
            if (config == null || list == null || list.isEmpty()) return;
            Comparator<VideoFolderinfo> cmp = (first, second) -> {
                // Null folders and null names count as empty or zero. The default case orders by
                // last modification time.
                switch (config.getFolderOrderBy()) {
                    case NAME:
                        String firstName = first == null || first.folderName == null ? "" : first.folderName;
                        String secondName = second == null || second.folderName == null ? "" : second.folderName;
                        return firstName.compareToIgnoreCase(secondName);
                    case VIDEO_COUNT:
                        return Long.compare(parseFileCount(first), parseFileCount(second));
                    case SIZE:
                        return Long.compare(first == null ? 0L : first.fileSize, second == null ? 0L : second.fileSize);
                    default:
                        return Long.compare(first == null ? 0L : first.last_modified, second == null ? 0L : second.last_modified);
                }
            };
            // Descending reverses the comparator. Example: by name, ascending, folders "b", "A",
            // "c" become A, b, c, since case is ignored; descending gives c, b, A.
            Collections.sort(list, config.getFolderOrderAscending() ? cmp : Collections.reverseOrder(cmp));
        } catch (Exception ignored) {
        }
    }

    // Cycle the column count (2 -> 1 -> 3 -> 2) and persist the choice
    private void toggleLayoutMode() {
        // Example: starting at 2 gives 1, then 3, then back to 2. Any other stored count jumps to
        // 2.
        if (VideoFolderRecyclerViewAdapter.gridSpanCount == 2) {
            VideoFolderRecyclerViewAdapter.gridSpanCount = 1;
        } else if (VideoFolderRecyclerViewAdapter.gridSpanCount == 1) {
            VideoFolderRecyclerViewAdapter.gridSpanCount = 3;
        } else {
            VideoFolderRecyclerViewAdapter.gridSpanCount = 2;
        }
        boolean isGrid = VideoFolderRecyclerViewAdapter.gridSpanCount != 1;
        if (isGrid) {
            WrappableGridLayoutManager mGroupLayoutManager = createGridLayoutManager();
            recyclerView.setLayoutManager(mGroupLayoutManager);
        } else {
            recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getContext()));
        }
        // Reattaching the adapter rebuilds the rows for the new manager. The new count is saved as
        // the home column setting and logged.
        recyclerView.setAdapter(adapter);

        try { CustomizationPrefs.setHomeColumns(getContext(), VideoFolderRecyclerViewAdapter.gridSpanCount); } catch (Exception e) {}

        FirebaseAnalyticsUtils.logHomeAction(getActivity(), "grid_" + VideoFolderRecyclerViewAdapter.gridSpanCount);
    }

    private WrappableGridLayoutManager createGridLayoutManager() {
        // The span lookup reads the static column count at layout time. Every place that changes
        // VideoFolderRecyclerViewAdapter.gridSpanCount also installs a new manager, so the lookup
        // and the manager's span count always agree. Example with 3 columns: an item of type 1
        // takes one span, so three share a row, while any other type takes all three spans and
        // sits alone.
        WrappableGridLayoutManager mGroupLayoutManager = new WrappableGridLayoutManager(getContext(), VideoFolderRecyclerViewAdapter.gridSpanCount);
        GridLayoutManager.SpanSizeLookup spanSizeLookUp = new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (adapter == null) return 1;
                int type = adapter.getItemViewType(position);
                // Types 1, 2, 6, 7 and 11 take one span; every other type fills the row
                if (type != 2 && type != 6 && type != 11 && type != 7 && type != 1) {
                    return VideoFolderRecyclerViewAdapter.gridSpanCount;
                }
                return 1;
            }
        };

        // Caches span indexes because span sizes depend only on view types. The cache is lost
        // whenever a new manager is built for a new column count.
        spanSizeLookUp.setSpanIndexCacheEnabled(true);

        mGroupLayoutManager.setSpanSizeLookup(spanSizeLookUp);
        return mGroupLayoutManager;
    }

}
