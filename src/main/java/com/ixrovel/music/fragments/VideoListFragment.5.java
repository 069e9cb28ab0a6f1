package com.ixrovel.music.fragments;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.speech.RecognizerIntent;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.SearchView;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.velvodor.fenster.model.VideoFileInfo;
import com.zenlalin.adsengine.cp_ads.CrossPromoManager;
import com.ixrovel.music.FileRenameListener;
import com.ixrovel.music.LockVideoListener;
import com.ixrovel.music.UtilsKt;
import com.ixrovel.music.customization.CustomizeVideoViewBottomSheet;
import com.ixrovel.music.listener.HeaderActionListener;
import com.ixrovel.music.privatefiles.IMovedSingleVideoFilelistener;
import com.ixrovel.music.savestatuses.ICopyFilesListener;
import com.ixrovel.music.utils.VideoSorter;
import com.ixrovel.music.videoplayer.PrivateVideoActivity;
import com.ixrovel.music.videoplaylist.PlaylistBottomSheetAdapter;
import com.ixrovel.music.videoplaylist.PlaylistDbModel;
import com.ixrovel.music.videoplaylist.VideoPlaylistViewModal;
import com.ixrovel.photosgallery.ui.CheckView;
import com.ixrovel.themelibrary.AllowFolderBottomSheet;
import com.ixrovel.themelibrary.AppThemePrefrences;
import com.ixrovel.themelibrary.BannerAdListener;
import com.ixrovel.themelibrary.BridgeBaseFragment;
import com.ixrovel.themelibrary.CoroutineThread;
import com.ixrovel.themelibrary.IMovedFilelistener;
import com.ixrovel.themelibrary.LongPressListener;
import com.ixrovel.themelibrary.MyLogsKt;
import com.ixrovel.themelibrary.NativeAdLoadUtils;
import com.ixrovel.themelibrary.RateUs;
import com.ixrovel.themelibrary.RemotConfigUtils;
import com.ixrovel.themelibrary.StatusSelectionHost;
import com.ixrovel.themelibrary.ThemeUtils;
import com.ixrovel.themelibrary.WrappableGridLayoutManager;
import com.ixrovel.themelibrary.customization.FolderViewConfig;
import com.ixrovel.themelibrary.dbstorage.StorageUtils;
import com.ixrovel.themelibrary.ui.AppProgressDialog;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;

import ralsalix.loremar.lmvideodownloader.BottomSheetUtility;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * This fragment lists videos for a folder, the private area or statuses. It handles selection,
 * search, sorting, playlists, locking and ads through the listeners it implements.
 */
public class VideoListFragment extends BridgeBaseFragment implements IMovedFilelistener, PlaylistBottomSheetAdapter.PlaylistClickListener, LongPressListener, ActionMode.Callback, EasyPermissions.PermissionCallbacks, SearchView.OnQueryTextListener, SwipeRefreshLayout.OnRefreshListener, ICopyFilesListener, VideoRecyclerViewAdapter.ZrpListener, LockVideoListener, IMovedSingleVideoFilelistener, FileRenameListener, HeaderActionListener,
        VideoSorter.VideoSorterCallback {

    private OnListFragmentInteractionListener interactionListener;
    private int columnCount = 1;
    private BannerAdListener bannerAdListener;
    private boolean isLoading;
    private boolean hasLoadedAd;
    private RecyclerView recyclerView;
    private String folderPath = "";
    private ImageView headerImage;
    private View rootView;

    public MenuItem searchMenuItem;
    private CheckView checkView;
    private String sourceTag;

    private View emptyVideosView;
    private View emptyFolderView;
    private View emptyStatusView;
    private View emptyView;
    private VideoRecyclerViewAdapter adapter;
    VideoRecyclerViewAdapter.OnVideoItemClickListener videoItemClickListener;
    private ActionMode actionMode;
    boolean actionModeActive = false;

    private boolean isPrivate = false;

    private boolean isRefreshing;

    private String comingFrom = "";

    private String comingFromEvent = "";

    private int listIconRes = com.ixrovel.themelibrary.R.drawable.ic_view_list_white_24dp;

    private AppProgressDialog progressDialog;

    List playlistItems;

    BottomSheetDialog bottomSheetDialog = null;

    private BottomSheetDialog bottomSheetDialog2 = null;

    private StatusSelectionHost statusHost;

    /**
     * 0 means newest first, matching sortByNewest.
     */
    private int sortOrder = 0;

    private VideolistViewModel viewModel;

    private NativeAdView nativeAdView;

    public String pendingAction = "";
    boolean fromNewStatus = false;
    private String bucketId;
    private boolean hasPendingUpdate;
    boolean fromOnline = false;

    private FolderViewConfig folderViewConfig;

    private boolean isAdLoading = false;
    private boolean isExitPending = false;

    private final ActivityResultLauncher pickHiderLauncher;

    private void lockSelectedVideos() {
        if (viewModel.getVideoList() != null) {
            List<VideoFileInfo> selectedFiles = UtilsKt.filterSelectedFiles(viewModel.getVideoList());
            if (selectedFiles == null || selectedFiles.isEmpty()) {
                if (selectedFiles != null && selectedFiles.size() >= 60) {
                    Toast.makeText(getActivity(), getActivity().getString(com.ixrovel.themelibrary.R.string.please_select_max_sixty), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), getActivity().getString(com.ixrovel.themelibrary.R.string.please_select_atleast_one_file), Toast.LENGTH_SHORT).show();
                }
            } else {
                pendingAction = "LOCK_MULTIPLE";
                new CoroutineThread() {
                    // Set in doInBackground and read in onPostExecute. hiderUri stays null for
                    // users who are not new on Android 11.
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
                        // Only a new user on Android 11 needs a saved "HIDER_URI" tree before
                        // locking. Everyone else, or a user who already has one, goes straight to
                        // selection mode. Otherwise the folder picker opens, and its result comes
                        // back through onHiderUriResult, which calls this method again.
                        if (!isNewUser || hiderUri != null) {
                            if (ThemeUtils.isActivityAlive(getActivity())) {
                                startSelectionMode(VideoListFragment.this, getActivity());
                            }
                        } else {
                            AllowFolderBottomSheet.Companion.show(getActivity(), true, false, pickHiderLauncher);
                        }
                    }
                }.executeForActivityLifeCycle(getActivity());
            }
        }
        // Logged whenever this is the private list, whether or not any file was selected.
        if (isPrivate) {
            com.ixrovel.themelibrary.FirebaseAnalyticsUtils.logEvent(getContext(), "PrivateVideos_ThreeDots_SelectAll", "Action", "Unlock");
        }
    }

    /**
     * These static helpers give same-package classes access to private state and methods without
     * making them public.
     */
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

    static boolean isAdInProgress(VideoListFragment fragment) {
        return fragment.isAdLoading;
    }

    static boolean isInStatusesFolder(VideoListFragment fragment) {
        return fragment.isStatusesFolder();
    }

    static WrappableGridLayoutManager getGridLayoutManager(VideoListFragment fragment) {
        return fragment.createLayoutManager();
    }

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
        fragment.reloadVideoList();
    }

    private boolean canShowStatusSelection() {
        // Status selection applies only when opened from the new-status flow and a host is
        // attached.
        return fromNewStatus && statusHost != null;
    }

    private void shareOrWarnSelection() {
        if (viewModel.getVideoList() == null) {
            return;
        }
        List<VideoFileInfo> selected = UtilsKt.filterSelectedFiles(viewModel.getVideoList());
        if (selected == null || selected.isEmpty()) {
            Toast.makeText(getActivity(), getActivity().getString(com.ixrovel.themelibrary.R.string.please_select_atleast_one_file), Toast.LENGTH_SHORT).show();
        } else {
            shareSelectedVideos();
        }
    }

    static ActivityResultLauncher getPickHiderLauncher(VideoListFragment fragment) {
        return fragment.pickHiderLauncher;
    }

    private void loadVideosIfPermitted() {
        // Without storage permission, where permission is required, no load runs. The empty state
        // and banner are shown instead.
        if (!ThemeUtils.hasStoragePermission(getContext()) && !ThemeUtils.isPermissionNotRequired()) {
            hideLoadingAndBanner();
            return;
        }
        showDialog();
        loadVideos();
    }

    private void showCustomizeSheet() {
        try {
            if (ThemeUtils.isActivityAlive(getActivity())) {
                CustomizeVideoViewBottomSheet sheet = new CustomizeVideoViewBottomSheet(getActivity(), bucketId, this::onFolderConfigChanged);
                sheet.show();
            }
        } catch (Exception ignored) {
        }
    }

    private void selectVideoAt(int position) {
        if (adapter == null) return;
        // Selection filters read viewModel.getVideoList(), so it is filled from all videos first
        // if it is still empty.
        ensureVideoListLoaded();
        adapter.setSelectionMode(true);
        adapter.setMultiSelect(true);

        // Out-of-range positions still turn on selection mode but mark no item.
        if (adapter.videoItems != null && position >= 0 && position < adapter.videoItems.size()) {
            ((VideoFileInfo) adapter.videoItems.get(position)).isSelected = true;
        }

        adapter.notifyDataSetChanged();
        // Marks that leaving this screen should first end selection.
        isExitPending = true;

        if (statusHost != null) {
            statusHost.onSelectionStarted();
        }
        updateSelectionUi();
    }

    // Flips between selecting and clearing all videos, following the select-all check box.
    private void toggleSelectAll() {
        // Does nothing when there are no videos, so the check box state is not applied to an empty
        // list.
        if (viewModel.getAllVideos() != null && viewModel.getAllVideos().size() > 0) {
            if (checkView.checked) {
                selectAll();
            } else {
                unselectAll();
            }
            updateSelectionUi();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void sortByNewest(ArrayList<VideoFileInfo> videos, MenuItem item) {
        adapter.updateVideoList(videos, true);
        item.setChecked(true);
        Toasty.success(getContext(), getActivity().getString(com.ixrovel.themelibrary.R.string.sorted_by_newest)).show();
        // 0 is the sort order for newest first.
        sortOrder = 0;
    }

    private void sortVideos(ArrayList videos, Comparator comparator, int sortBy, int messageRes, boolean reverse) {
        new CoroutineThread() {
            @Override
            public void onPostExecute() {
                try {
                    getAdapter(VideoListFragment.this).updateVideoList(videos, true);
                    Toasty.success(VideoListFragment.this.getContext(),
                            VideoListFragment.this.getContext().getResources().getString(messageRes)).show();
                } catch (Throwable ignored) {
                }
            }

            @Override
            public void doInBackground() {
                try {
                    // The caller's list is sorted and reversed in place on the background thread,
                    // and the same instance is then handed to the adapter. For descending order,
                    // the list is sorted ascending and then reversed.
                    Collections.sort(videos, comparator);
                    if (reverse) {
                        Collections.reverse(videos);
                    }
                } catch (Throwable ignored) {
                }
                // The sort key is saved even if the sort threw, so the stored preference can
                // differ from the order on screen.
                AppThemePrefrences.saveInt(VideoListFragment.this.getContext(), "VIDEO_SORT_BY", sortBy);
                Log.d("VIDEO_SORT_BY", "doInBackground:$ " + sortBy);
            }
        }.executeForActivityLifeCycle(getActivity());
    }

    private void dismissFolderSheet(View view) {
        bottomSheetDialog2.dismiss();
    }

    private void startVoiceSearch() {
        Intent voiceSearchIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        voiceSearchIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        voiceSearchIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
        voiceSearchIntent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(com.ixrovel.themelibrary.R.string.ask_your_question_prompt));
        try {
            // If no activity handles speech recognition, the exception is swallowed and nothing
            // happens.
            startActivityForResult(voiceSearchIntent, 1001);
        } catch (Exception ignored) {
        }
    }

    private void ensureVideoListLoaded() {
        try {
            if (viewModel != null) {
                List<VideoFileInfo> videos = viewModel.getVideoList();
                // An empty filtered list is replaced with the full list. A non-empty one is kept
                // as it is.
                if (videos == null || videos.isEmpty()) {
                    viewModel.setVideoList(viewModel.getAllVideos());
                }
            }
        } catch (Throwable ignored) {
        }
    }

    private void dismissDialog() {
        // The dialog is dismissed only while the activity is alive and the dialog is showing.
        if (ThemeUtils.isActivityAlive(getActivity()) && progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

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
                                // The adapter gets its own copy, so later changes to the loaded
                                // list don't reach the items it displays.
                                adapter.updateVideoList(new ArrayList<>(list), true);
                            }
                        }
                    });
                }
            } catch (Error | Exception ignored) {
            }
        } else {
            // Empty or null result: show the empty state and banner, and keep the rate-us prompt
            // from showing.
            showEmptyState();
            if (bannerAdListener != null) {
                bannerAdListener.showBannerAd(true);
            }
            RateUs.canShow = false;
        }
        // isRefreshing is cleared after both outcomes, so the next refresh can run.
        if (isRefreshing) {
            isRefreshing = false;
        }
    }

    private void showStatusOnUi(String statusKey) {
        Activity activity = getActivity();
        if (activity == null) return;
        activity.runOnUiThread(() -> showStatusMessage(activity, statusKey));
    }

    private void showNativeAdOrPromo() {
        // Offline users with ads enabled get the cross-promo status instead of a native ad. This
        // check comes before the cached-ad check, so a cached ad is not shown while offline.
        if (!ThemeUtils.isAdsDisabledForUser(getActivity()) && getActivity() != null && !CrossPromoManager.isOnline(getActivity())) {
            Log.d("CpAdsEngine", "Video ZRP: offline, showing Large Cross Promo.");
            showStatusOnUi("offline");
            return;
        }

        // An ad the adapter has already loaded is reused before a new load is started.
        if (adapter != null && adapter.nativeAds != null && adapter.nativeAds.size() > 0) {
            NativeAd adView = (NativeAd) adapter.nativeAds.get(0);
            if (adView != null) {
                showNativeAd(adView);
            }
            return;
        }

        if (!ThemeUtils.isAdsDisabledForUser(getActivity())) {
            // The "loading" status is shown only until the first ad has loaded.
            if (!hasLoadedAd) {
                showStatusOnUi("loading");
            }
            runWhenActivityReady();
        }
    }

    private void pickImageFromGallery() {
        try {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            // This starts from the activity, so request code 250 is delivered to the activity's
            // onActivityResult, not the fragment's.
            getActivity().startActivityForResult(intent, 250);
        } catch (Exception exc) {
            MyLogsKt.logThrowable(new Throwable("Pick image from ACTION_PICK", exc));
        }
    }

    private void animateHideView(View view) {
        if (view != null && view.getVisibility() == View.VISIBLE) {
            // A view that isn't laid out yet has height 0, so it slides down a fixed 200 px
            // instead.
            view.animate()
                    .translationY(view.getHeight() > 0 ? view.getHeight() : 200)
                    .setDuration(250)
                    .setInterpolator(new AccelerateInterpolator())
                    .withEndAction(() -> {
                        view.setVisibility(View.GONE);
                        // Translation is reset after hiding, so the view shows at its normal
                        // position the next time it is made visible.
                        view.setTranslationY(0);
                    })
                    .start();
        }
    }

    private void scheduleDeferredInit() {
        // prepareInBackground runs on the IO dispatcher, so it must not touch views directly.
        com.ixrovel.themelibrary.UtilsKt.runOnIoDispatcher(() -> prepareInBackground());
    }

    private WrappableGridLayoutManager createGridLayoutManager(int spans) {
        WrappableGridLayoutManager layoutManager = new WrappableGridLayoutManager(getContext(), spans);
        final WrappableGridLayoutManager spanManager = layoutManager;

        GridLayoutManager.SpanSizeLookup lookup = new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Position 0 fills the whole row when the adapter shows its header and top item.
                // With 3 spans, the header takes 3 columns and the videos after it take 1 each.
                if (position == 0 && getAdapter(VideoListFragment.this) != null && !getAdapter(VideoListFragment.this).hideHeader && !getAdapter(VideoListFragment.this).hideTopItem) {
                    return spans;
                }
                if (getAdapter(VideoListFragment.this) != null) {
                    int viewType = getAdapter(VideoListFragment.this).getItemViewType(position);
                    // These view types always take the full row. Any other type takes one column.
                    if (viewType == 2 || viewType == 10 || viewType == 11) {
                        return spans;
                    }
                }
                return 1;
            }
        };

        // Cached span indices stay valid only while each position keeps the same span size. A
        // change to hideHeader, hideTopItem or the view types needs the cache invalidated.
        lookup.setSpanIndexCacheEnabled(true);
        spanManager.setSpanSizeLookup(lookup);
        return layoutManager;
    }

    static WrappableGridLayoutManager createGridLayoutManagerFor(VideoListFragment fragment, int spans) {
        return fragment.createGridLayoutManager(spans);
    }

    private void hideLoadingAndBanner() {
        try {
            if (ThemeUtils.isActivityAlive(getActivity()) && rootView != null) {
                dismissDialog();
                showEmptyState();
                if (bannerAdListener != null) {
                    bannerAdListener.showBannerAd(true);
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

    private boolean isStatusesFolder() {
        boolean inStatuses = false;
        try {
            File statusesStorageDir = StorageUtils.getStatusesStorageDir(getActivity());
            if (statusesStorageDir != null) {
                // The match is an exact string comparison with the absolute path. A path with a
                // trailing separator or a different form does not count as the statuses folder.
                if (folderPath != null && folderPath.equals(statusesStorageDir.getAbsolutePath())) {
                    inStatuses = true;
                }
            }
        } catch (Throwable ignored) {
        }
        return inStatuses;
    }

    private Unit loadDownloaderNativeAd() {
        try {
            if (ThemeUtils.isActivityAlive(getActivity())) {
                String id = RemotConfigUtils.getDownloaderNativeAdId(getContext());
                // An empty remote ad ID falls back to the unit ID bundled in resources.
                String unitId = TextUtils.isEmpty(id) ? getContext().getString(com.ixrovel.themelibrary.R.string.downloader_native_ad_unit_id) : id;
                NativeAdLoadUtils loader = new NativeAdLoadUtils();
                loader.loadNativeAd(unitId, this::showNativeAd);
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    private void confirmSelection() {
        if (viewModel.getVideoList() == null) {
            return;
        }
        List<VideoFileInfo> selected = UtilsKt.filterSelectedFiles(viewModel.getVideoList());
        if (selected == null || selected.isEmpty()) {
            return;
        }
        if (interactionListener != null) {
            // The selection goes to the host with an item count of 0, and then the action mode
            // ends.
            interactionListener.onListFragmentInteraction(selected, 0);
        }
        if (actionMode != null) {
            actionMode.finish();
        }
    }

    private void notifyPrivateVideoActivity() {
        if (interactionListener instanceof PrivateVideoActivity) {
            ((PrivateVideoActivity) interactionListener).refreshVideos();
        }
    }

    private void onHiderUriResult(ActivityResult result) {
        // The picker result can arrive after the fragment is detached, and every call below needs
        // an attached activity or context.
        if (!isAdded()) {
            return;
        }
        Intent data = result.getData();
        Uri treeUri = data != null ? data.getData() : null;
        if (result.getResultCode() == Activity.RESULT_OK && treeUri != null && ThemeUtils.isDocumentsUri(treeUri, getActivity())) {
            try {
                // Keep only the read and write grant bits from the result intent.
                // takePersistableUriPermission accepts only those, and it keeps access to the tree
                // after the app restarts. If it fails, the URI is still saved below.
                int takeFlags = data.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                requireContext().getContentResolver().takePersistableUriPermission(treeUri, takeFlags);
            } catch (Exception ignored) {
            }
            AppThemePrefrences.saveString(getActivity(), "HIDER_URI", treeUri.toString());
            // This re-enters lockSelectedVideos now that "HIDER_URI" is stored, so the second pass
            // goes on to selection mode instead of reopening the folder picker.
            lockSelectedVideos();
        } else {
            ThemeUtils.showWrongFolderDialog(getActivity(), true);
        }
    }

    private void showPlaylistSheet() {
        boolean useSmartPlaylist = RemotConfigUtils.isNewPlaylistTupleEnabled(getActivity());
        if (useSmartPlaylist) {
            List<VideoFileInfo> selected = null;
            if (viewModel != null && viewModel.getVideoList() != null) {
                selected = UtilsKt.filterSelectedFiles(viewModel.getVideoList());
            }
            // The smart-playlist path ends here only if it handled the selection. With no
            // selection, or a false return, the classic sheet is shown.
            if (selected != null && !selected.isEmpty() && addToSmartPlaylist(selected)) {
                return;
            }
        }
        // The list is reused between openings. The first two rows are always "create playlist" and
        // "favourites".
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
        modal.getPlaylists().observe(getActivity(), playlists -> updatePlaylistSheet(createItem, favItem, adapter, playlists));
        final PlaylistBottomSheetAdapter finalAdapter = adapter;
        modal.getPlaylistVideos().observe(getActivity(), songs -> {
            // Empty or null updates are ignored, so the adapter keeps its last non-empty video
            // list.
            if (songs != null && songs.size() > 0) {
                finalAdapter.setPlaylistVideos(songs);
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

    static void refreshPlaylistSheet(VideoListFragment fragment) {
        fragment.rebuildPlaylistSheet();
    }

    static OnListFragmentInteractionListener getInteractionListener(VideoListFragment fragment) {
        return fragment.interactionListener;
    }

    static void forwardUpdateList(VideoListFragment fragment, List<VideoFileInfo> selected, Boolean fromDialog, String first, String second) {
        fragment.addToPlaylistOrFavorites(selected, fromDialog, first, second);
    }

    private void onSearchFocusChanged(View view, boolean hasFocus) {
        // Set from elsewhere to swallow exactly one focus change. The flag is cleared here, so the
        // next change is handled normally.
        if (actionModeActive) {
            actionModeActive = false;
            return;
        }
        if (!hasFocus) {
            // When the list was opened from search, losing focus leaves the screen instead of just
            // collapsing the search view.
            if (!TextUtils.isEmpty(comingFrom) && comingFrom.equalsIgnoreCase("COMING_FROM_SEARCH")) {
                if (ThemeUtils.isActivityAlive(getActivity())) {
                    getActivity().onBackPressed();
                }
            } else if (searchMenuItem != null && searchMenuItem.isActionViewExpanded()) {
                searchMenuItem.collapseActionView();
            }
        }
    }

    /**
     * This is implemented by the host activity. confirmSelection passes the chosen files to it.
     */
    public interface OnListFragmentInteractionListener {

        void onListFragmentInteraction(List<VideoFileInfo> list, int itemCount);

        void onRemoveItemFromVideoList();

        /**
         * The default does nothing, so hosts implement it only if they need it.
         */
        default void refreshBAckActivity() {}
    }
}
