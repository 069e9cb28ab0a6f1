/*
 * Lets the user pick videos from several views (all videos, folders, one folder's videos,
 * favourites, short videos) and then either move the picked files to private storage or write them
 * into a playlist or favourites. The selection is a SparseBooleanArray of adapter positions plus a
 * map from file path to selection time, and positions are always resolved against the list that
 * getCurrentVideos returns for the current filter. Lists arrive through LiveData observers on the
 * view models; each observer feeds the one shared adapter, toggles the empty view and shows or
 * hides the selection controls. The fromPlaylist argument picks the mode: confirming runs either
 * the lock flow (dialog, then a move task or PrivateVideoActivity) or addSelectedVideos, which
 * writes rows on a background thread and finishes the activity. Arguments are read in onCreate,
 * views are bound in onCreateView, and the selection array is only created in onActivityCreated,
 * so selection code assumes that order.
 */
package com.ixrovel.music.selected;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velvodor.fenster.model.VideoFileInfo;
import com.velvodor.fenster.model.VideoFolderinfo;
import com.velvodor.fenster.videodata.VideoUtils;
import com.zenlalin.core_pulgin.plugins.reward.domain.repository.RewardRepository;
import com.ixrovel.music.fragments.VideoFolderFragment;
import com.ixrovel.music.fragments.VideoFolderViewModel;
import com.ixrovel.music.fragments.VideolistViewModel;
import com.ixrovel.music.privatefiles.MoveFileAsyncTaskForR;
import com.ixrovel.music.privatefiles.MoveFileAsyntask;
import com.ixrovel.music.videoplayer.PrivateVideoActivity;
import com.ixrovel.music.videoplaylist.PlaylistDbModel;
import com.ixrovel.music.videoplaylist.VideoPlaylistDatabase;
import com.ixrovel.music.videoplaylist.VideoPlayllistDaoInterface;
import com.ixrovel.photosgallery.utils.Utils;
import com.ixrovel.themelibrary.CoroutineThread;
import com.ixrovel.themelibrary.FirebaseAnalyticsUtils;
import com.ixrovel.themelibrary.IMovedFilelistener;
import com.ixrovel.themelibrary.LongPressListener;
import com.ixrovel.themelibrary.MyLogsKt;
import com.ixrovel.themelibrary.ThemeUtils;
import com.ixrovel.themelibrary.dbstorage.StorageUtils;
import com.ixrovel.themelibrary.deleteutil.ShowCommonActionDialogKt;
import com.ixrovel.themelibrary.ui.AppProgressDialog;
import com.ixrovel.utils.MusicModuleUtills;

import dagger.hilt.android.AndroidEntryPoint;

import es.dmoral.toasty.Toasty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * The host activity must implement OnFragmentInteractionListener, because onAttach throws
 * otherwise. Many of the implemented callbacks are left empty; only selection, filter, folder,
 * permission, search and move-result callbacks do work here.
 */
@AndroidEntryPoint
public class SelectVideoFragment extends  Hilt_SelectVideoFragment implements IMovedFilelistener, LongPressListener, EasyPermissions.PermissionCallbacks, SearchView.OnQueryTextListener, ItemPositionListener, VideoFolderFragment.OnListFragmentInteractionListener {
    RewardRepository rewardRepository;
    /**
     * Package-private so LockConfirmCallback can call it. Does nothing when the selection is
     * empty. The background step resolves the selected positions into VideoFileInfo objects from
     * the current list and saves them. The main-thread step shows a count toast and finishes the
     * activity.
     */
    void addSelectedVideos() {
        if (selectedPositions == null || selectedPositions.size() <= 0) {
            return;
        }
        new CoroutineThread() {
            // Field of the anonymous task so that both steps see it; the toast count is the number
            // of selected positions, not the number of rows actually written.
            final ArrayList positions = new ArrayList();
            @Override
            public void doInBackground() {
                for (int i = 0; i < selectedPositions.size(); i++) {
                    positions.add(selectedPositions.keyAt(i));
                }
                // Sort and then reverse gives descending positions, e.g. selected keys 2, 7, 4
                // become 7, 4, 2; the lock paths build their lists in the same order.
                Collections.sort(positions);
                Collections.reverse(positions);
                List selectedVideos = VideoUtils.getSelectedVideos(positions, getCurrentVideos());
                saveToPlaylist(selectedVideos);
            }

            @Override
            public void onPostExecute() {
                // getContext can be null once the fragment is detached while the background work
                // runs, so any failure in building the toast is swallowed and finishing still
                // happens.
                try {
                    Toast toast = Toasty.success(getContext(), positions.size() + " " + getContext().getResources().getString(com.ixrovel.themelibrary.R.string.add_video) , Toast.LENGTH_SHORT, true);
                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 150);
                    toast.show();
                } catch (Throwable ignored) {

                }
                if (ThemeUtils.isActivityAlive(getActivity())) {
                    getActivity().finish();
                }

            }
        }.executeForActivityLifeCycle(getActivity());

    }

    /**
     * Runs on the background thread from addSelectedVideos, so it may do blocking database calls.
     * In favourites mode every video is flagged as favourite, by update or by insert. Otherwise a
     * video is inserted into playlistName only if it is not already in it, so repeated adds never
     * create duplicate rows.
     */
    private void saveToPlaylist(List selectedVideos) {
        VideoPlayllistDaoInterface playlistDao = VideoPlaylistDatabase.getInstance(getActivity()).videoPlaylistDao();
        for (VideoFileInfo video : (List<VideoFileInfo>) selectedVideos) {
            long addedTime = System.currentTimeMillis();
            // Prefer the time at which the video was selected
            if (selectedTimestamps.size() > 0 && !TextUtils.isEmpty(video.file_path)) {
                try {
                    // If the path was never recorded, get returns null and unboxing it throws
                    // before the assignment, so the catch leaves addedTime at the current time.
                    addedTime = (Long) selectedTimestamps.get(video.file_path);
                } catch (Exception ignored) {

                }
                // A stored zero is also replaced, so no row is written with a zero time.
                if (addedTime == 0L) {
                    addedTime = System.currentTimeMillis();
                }
            }
            // Favourites mode ignores playlistName. New rows carry an empty playlist name and a
            // null last field, and the event is logged once per video. continue keeps the same
            // video out of the playlist branch.
            if (fromFavorites) {
                if (playlistDao.existsPlaylist(video.file_path)) {
                    playlistDao.updateIsFav(video.file_path, Boolean.TRUE, addedTime);
                } else {
                    playlistDao.insert(new PlaylistDbModel(video, Boolean.TRUE, addedTime, addedTime, "", null));
                }
                FirebaseAnalyticsUtils.logEventWithParam(getActivity(), "Playlist_MyFavourite", "Add_More", "Add");
                continue;
            }
            // With a null playlistName, nothing is written for this video in playlist mode.
            if (playlistName != null && !playlistDao.playlistContainsVideo(video.file_path, playlistName)) {
                playlistDao.insert(new PlaylistDbModel(video, Boolean.FALSE, addedTime, addedTime, playlistName, video.file_path));
            }
        }
    }


    /**
     * One adapter instance, created in onCreateView, serves every filter; refreshAdapter and
     * updateAndNoitfy swap what it shows.
     */
    private SelectVideoAdapter videoAdapter;
    /**
     * Implemented by the host activity and handed to the adapter; onAttach enforces this.
     */
    public interface OnFragmentInteractionListener {
        void onListFragmentInteraction(List songs, int type);
    }
    private static final String ARG_PLAYLIST_NAME = "ARG_PLAYLIST_NAME";
    private static final String ARG_ALL_VIDEOS = "ARG_ALL_VIDEOS";
    /**
     * Keys are positions in the current filter's list, and every stored value is true, because
     * deselection deletes the key. The array is null until onActivityCreated, which is why several
     * methods check for null.
     */
    private SparseBooleanArray selectedPositions;
    private RecyclerView recyclerView;
    private OnFragmentInteractionListener interactionListener;
    /**
     * Read from the "PATH" argument and passed to loadVideos and getFolderVideos.
     */
    private String path = "";
    private View emptyView;
    private boolean allVideos;
    /**
     * These defaults are replaced from string resources in onCreate when an activity is present,
     * and the lock strings are set again in onCreateView.
     */
    private String lockTitle = "Lock ";
    private String lockMessage ="Videos will be moved in private folder. Only you can watch them.";
    private String addTitle = "Add ";
    private String addMessage ="Videos will be Added in your selected playlist.";
    private static final String ARG_FROM_PLAYLIST = "ARG_FROM_PLAYLIST";
    /**
     * Chooses add-to-playlist mode over lock mode for the button listeners, icons, labels and
     * analytics.
     */
    private boolean fromPlaylist = false;
    private View rootView;
    private String playlistName;
    private com.ixrovel.themelibrary.ui.AppProgressDialog progressDialog;
    /**
     * Package-private so FavoriteAddCancelCallback can read it; when true, saveToPlaylist writes
     * favourites instead of the named playlist.
     */
    boolean fromFavorites = false;
    /**
     * Set by the lock paths to the number of selected positions; it stays -1 until a lock is first
     * attempted.
     */
    int lastSelectedCount = -1;
    /**
     * Maps file path to the System.currentTimeMillis value at selection. deselectItem leaves
     * entries in place, and only clearSelection empties the map; saveToPlaylist reads it back as
     * the added time.
     */
    private final Map selectedTimestamps = new HashMap();
    private static final String ARG_FROM_FAV = "ARG_FROM_FAV";
    /**
     * The bottom-bar button reuses the mode's listener, so it shows the same empty-selection toast
     * as the other buttons.
     */
    private void onLockClicked(View target) {
        if (fromPlaylist) {
            addClickListener.onClick(target);
        } else {
            lockClickListener.onClick(target);
        }
    }
    /**
     * Clears the selection and zeroes the counters, which also slides the bottom bar away.
     */
    private void onDeselectClicked(View target) {
        clearSelection();
        updateSelectionUi(0, 0);
    }

    /**
     * The argument is the selected count. Above zero, the bar shows a fixed "selected" text and a
     * plural count label (for 3 it uses the plural quantity string for 3) and slides in; at zero
     * it slides out.
     */
    private void updateCleanBar(int position) {
        if (cleanBottomBar == null) {
            return;
        }
        if (position > 0) {
            String countLabel = getResources().getQuantityString(com.ixrovel.themelibrary.R.plurals.video_count, position, position);
            if (cleanCountView != null) {
                cleanCountView.setText(getString(com.ixrovel.themelibrary.R.string.cleaner_selected));
            }
            if (cleanFreeView != null) {
                cleanFreeView.setText(countLabel);
            }
            showView(cleanBottomBar);
        } else {
            hideView(cleanBottomBar);
        }
    }
    /**
     * When the view is already visible it slides back to rest, replacing any running hide. The
     * work is posted so the height is measured after layout: the bar starts one
     * full height below (200 px if not yet measured) and slides to 0 over 250 ms.
     */
    private void showView(View target) {
        if (target == null) {
            return;
        }
        if (target.getVisibility() == View.VISIBLE) {
            target.animate().translationY(0f).setDuration(250).setInterpolator(new DecelerateInterpolator()).start();
            return;
        }
        target.post(() -> {
            target.setTranslationY(target.getHeight() > 0 ? target.getHeight() : 200f);
            target.setVisibility(View.VISIBLE);
            target.animate()
                    .translationY(0f)
                    .setDuration(250)
                    .setInterpolator(new DecelerateInterpolator())
                    .start();
        });
    }

    /**
     * Slides the bar down by its height, then sets it GONE and resets the translation to 0, so the
     * next showView starts from a known state.
     */
    private void hideView(View target) {
        if (target == null || target.getVisibility() != View.VISIBLE) {
            return;
        }
        target.animate()
                .translationY(target.getHeight() > 0 ? target.getHeight() : 200f)
                .setDuration(250)
                .setInterpolator(new AccelerateInterpolator())
                .withEndAction(() -> {
                    target.setVisibility(View.GONE);
                    target.setTranslationY(0f);
                })
                .start();
    }
    /**
     * Gives the adapter the current filter, then detaches it, clears the recycled pool and
     * attaches it again, so every row is rebound and no holder recycled under the previous filter
     * is reused.
     */
    private void refreshAdapter() {
        videoAdapter.filters = currentFilter;
        recyclerView.setAdapter(null);
        recyclerView.getRecycledViewPool().clear();
        recyclerView.setAdapter(videoAdapter);
    }
    /**
     * Checks only that the activity is still alive before running addSelectedVideos.
     */
    private void addSelectedIfThemeAllows() {
        if (ThemeUtils.isActivityAlive(getActivity())) {
            addSelectedVideos();
        }
    }

    /**
     * Also clears the recycled pool so rows drawn with a selected state are not reused.
     */
    private void resetSelection() {
        clearSelection();
        recyclerView.getRecycledViewPool().clear();
    }
    /**
     * View references found in onCreateView; any may be null if the layout lacks the id, except
     * selectCountView and selectAllBox, which are used without null checks.
     */
    private View addVideosLayout;
    private CheckBox selectAllBox;
    private TextView selectCountView;
    private android.view.View cleanBottomBar;
    private TextView cleanCountView;
    private TextView cleanFreeView;
    private android.view.View cleanNowButton;
    private TextView cleanNowLabel;

    private android.view.View cleanDeselectButton;
    private TextView selectLabel;

    /**
     * Gets the folder view model lazily, scoped to this fragment. With no folder value yet, it
     * observes and asks for a reload; otherwise it shows the cached value directly.
     * getFolderObserver hands back one cached instance, so repeated calls register the same
     * observer. Any failure is swallowed and leaves the screen unchanged.
     */
    private void loadFolders() {
        try {
            if (folderViewModel == null) {
                folderViewModel = new ViewModelProvider(this).get(VideoFolderViewModel.class);
            }
            if (folderViewModel.liveFolders == null || folderViewModel.liveFolders.getValue() == null) {
                folderViewModel.getLiveFolders().observe(getViewLifecycleOwner(), getFolderObserver());
                folderViewModel.reloadFolders(getActivity());
            } else {
                populateFolders((List<VideoFolderinfo>) folderViewModel.liveFolders.getValue());
            }
        } catch (Throwable ignored) {

        }
    }

    /**
     * The result is delivered to onAllVideosLoaded for as long as the view lifecycle is active.
     */
    private void loadAllVideos() {
        Observer<ArrayList<VideoFileInfo>> observer = this::onAllVideosLoaded;
        videoListViewModel.loadVideos("", path, allVideos,"", false,false,0L, getActivity(), false, false)
                .observe(getViewLifecycleOwner(), observer);
    }

    /**
     * Loads one folder's videos by bucket id and folder path; the result goes to
     * onFolderVideosLoaded.
     */
    private void loadFolderVideos(VideoFolderinfo folderInfo) {
        Observer<ArrayList<VideoFileInfo>> observer = this::onFolderVideosLoaded;
        videoListViewModel.getSearchVideos(folderInfo.bucket_id, folderInfo.folderPath, false, getActivity())
                .observe(getViewLifecycleOwner(), observer);
    }

    /**
     * Case-insensitive substring match on file_name; e.g. the query "Clip" keeps "myclip.mp4". It
     * returns null only when both the source and the query are empty. An empty query with a source
     * keeps every entry, since every name contains "".
     */
    private ArrayList filterVideos(ArrayList<VideoFileInfo> source, String query) {

        if (source == null && MusicModuleUtills.isNullOrEmpty(query)) {
            return null;
        }

        ArrayList<VideoFileInfo> result = new ArrayList<>();

        for (VideoFileInfo video : source) {
            if (video.file_name.toLowerCase().contains(query.toLowerCase())) {
                result.add(video);
            }
        }

        return result;
    }
    private VideolistViewModel videoListViewModel;
    private VideoFolderViewModel folderViewModel;
    SelectVideoFilters currentFilter = SelectVideoFilters.All_Videos;


    /**
     * Every selection position indexes into the list returned here. All_Videos uses the view
     * model's display list (which search may have filtered), Favorite_Videos uses allVideos,
     * Folder_Videos uses searchVideos, and Short_Videos uses folderVideos. Folders, or an empty
     * All_Videos list, returns null, and selection methods then return early.
     */
    private ArrayList getCurrentVideos() {
        switch (currentFilter) {
            case All_Videos:
                if (videoListViewModel.getVideoFolders() != null && videoListViewModel.getVideoFolders().size() > 0) {
                    return videoListViewModel.getVideoFolders();
                }
                break;
            case Favorite_Videos:
                if (videoListViewModel.allVideos != null && videoListViewModel.allVideos.getValue() != null) {
                    return (ArrayList) videoListViewModel.allVideos.getValue();
                }
                break;
            case Folder_Videos:
                if (videoListViewModel.searchVideos != null && videoListViewModel.searchVideos.getValue() != null) {
                    return (ArrayList) videoListViewModel.searchVideos.getValue();
                }
                break;
            case Short_Videos:
                if (videoListViewModel.folderVideos != null && videoListViewModel.folderVideos.getValue() != null) {
                    return (ArrayList) videoListViewModel.folderVideos.getValue();
                }
                break;
        }
        return null;
    }

    /**
     * Kept so the same observer instance is reused across loadFolders calls.
     */
    private Observer folderObserver;

    private Observer getFolderObserver() {
        if (folderObserver == null) {
            folderObserver = (Observer<List<VideoFolderinfo>>) this::populateFolders;

        }
        return folderObserver;
    }

    /**
     * While another filter is active, a non-empty emission only refreshes the lists and the
     * adapter is left untouched. An empty
     * result shows the empty view and hides the selection controls. A non-empty result becomes
     * both the display list and the cache that search reads.
     */
    private void onAllVideosLoaded(List<VideoFileInfo> videos) {
        Log.d("filter_tag", "fetchVideoList: ");
        dismissDialog();

        if (currentFilter != SelectVideoFilters.All_Videos) {
            if (videos != null && !videos.isEmpty()) {
                videoListViewModel.setVideoFolders((ArrayList<VideoFileInfo>) videos);
                videoListViewModel.setCachedVideos(videoListViewModel.getVideoFolders());
            }
            return;
        }

        if (videos == null || videos.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            showEmptyState();
            return;
        }

        if (videoAdapter != null) {
            videoAdapter.updateAndNoitfy((ArrayList<VideoFileInfo>) videos);
        }

        // Order matters: the display list is set first and then copied into the cache, so the
        // cache holds the full, unfiltered list that later searches filter.
        videoListViewModel.setVideoFolders((ArrayList<VideoFileInfo>) videos);
        videoListViewModel.setCachedVideos(videoListViewModel.getVideoFolders());

        emptyView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        recyclerView.setAdapter(videoAdapter);
        refreshAdapter();
        showSelectionControls();
    }


    /**
     * Ignores results that arrive after the user has left the folder view; e.g. switching to
     * favourites before a folder finishes loading leaves the adapter untouched.
     */
    private void onFolderVideosLoaded(List<VideoFileInfo> videos) {
        if (currentFilter != SelectVideoFilters.Folder_Videos) {
            return;
        }

        dismissDialog();

        if (videos == null || videos.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            showEmptyState();
            return;
        }

        if (videoAdapter != null) {
            videoAdapter.updateAndNoitfy((ArrayList<VideoFileInfo>) videos);
        }

        emptyView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);

        if (recyclerView.getAdapter() != videoAdapter) {
            recyclerView.setAdapter(videoAdapter);
        }

        refreshAdapter();
        showSelectionControls();
    }

    /**
     * Unlike the other observers, it dismisses the dialog before the filter check. It also updates
     * the adapter even with an empty list, so rows from the previous filter do not stay on screen
     * behind the empty view.
     */
    private void onFavoritesLoaded(List<VideoFileInfo> videos) {
        dismissDialog();

        if (currentFilter != SelectVideoFilters.Favorite_Videos) {
            return;
        }

        if (videoAdapter != null) {
            videoAdapter.updateAndNoitfy((ArrayList<VideoFileInfo>) videos);
        }

        recyclerView.setVisibility(View.VISIBLE);

        if (recyclerView.getAdapter() != videoAdapter) {
            recyclerView.setAdapter(videoAdapter);
        }

        refreshAdapter();

        if (videos == null || videos.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            showEmptyState();
        } else {
            emptyView.setVisibility(View.GONE);
            showSelectionControls();
        }
    }
    /**
     * Shares populateShortVideos with the cached-value path in filterShortVideos.
     */
    private void onShortVideosLoaded(List<VideoFileInfo> videos) {
        populateShortVideos(videos);
    }
    /**
     * Ignores results unless short videos are the active filter; otherwise it follows the same
     * empty and non-empty handling as the folder observer.
     */
    private void populateShortVideos(List<VideoFileInfo> videos) {
        if (currentFilter != SelectVideoFilters.Short_Videos) {
            return;
        }

        dismissDialog();

        if (videos == null || videos.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            showEmptyState();
            return;
        }

        if (videoAdapter != null) {
            videoAdapter.updateAndNoitfy((ArrayList<VideoFileInfo>) videos);
        }

        if (recyclerView.getAdapter() != videoAdapter) {
            recyclerView.setAdapter(videoAdapter);
        }

        emptyView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);

        refreshAdapter();
        showSelectionControls();
    }

    /**
     * The selection controls are hidden even when folders are listed; a folder pick comes back
     * through onFolderSelected rather than through the selection array.
     */
    private void populateFolders(List<VideoFolderinfo> folders) {
        Log.d("filter_tag", currentFilter + " populateFolderData: " + folders);

        if (currentFilter != SelectVideoFilters.Folders) {
            return;
        }

        showEmptyState();

        if (folders == null || folders.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            return;
        }

        videoAdapter.updateFolders(folders);

        emptyView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);

        refreshAdapter();
    }

    /**
     * Sets the empty view's text and image; any failure is wrapped and logged instead of thrown.
     */
    private void setZRPMessage() {
        try {
            if (rootView != null) {
                TextView txt = rootView.findViewById(com.ixrovel.music.videoplayer.R.id.textEmpty);
                if (txt != null) {
                    txt.setText(getResources().getString(com.ixrovel.themelibrary.R.string.no_video_find));
                }
                ImageView im = rootView.findViewById(com.ixrovel.music.videoplayer.R.id.imageEmpty);
                if (im != null) {
                    im.setImageResource(com.ixrovel.themelibrary.R.drawable.empty_song_zrp);
                }
            }


        }catch (Exception  e){
            Throwable ex = new Throwable("Issue in set ZRP Video", e);
            MyLogsKt.logException(ex);
        }
    }

    /**
     * When a bundle is passed, the keys are written into that same bundle, so the caller's object
     * is changed; onCreate reads the same keys back.
     */
    public static SelectVideoFragment newInstance(final Bundle data, final String path, final boolean allVideos, boolean fromPlaylist,boolean fromFavorites, String playlistName) {
        final SelectVideoFragment fragment = new SelectVideoFragment();
        if (data == null) {
            final Bundle args = new Bundle();
            args.putBoolean(ARG_ALL_VIDEOS, allVideos);
            args.putBoolean(ARG_FROM_PLAYLIST, fromPlaylist);
            args.putBoolean(ARG_FROM_FAV, fromFavorites);
            args.putString(ARG_PLAYLIST_NAME, playlistName);
            args.putString("PATH", path);
            fragment.setArguments(args);
        } else {
            data.putBoolean(ARG_ALL_VIDEOS, allVideos);
            data.putBoolean(ARG_FROM_PLAYLIST, fromPlaylist);
            data.putBoolean(ARG_FROM_FAV, fromFavorites);
            data.putString(ARG_PLAYLIST_NAME, playlistName);
            data.putString("PATH", path);
            fragment.setArguments(data);
        }
        return fragment;
    }

    /**
     * The selection array is created here, so selection callbacks before this point see null.
     * Videos load only when storage permission is already held; otherwise loading waits for
     * onPermissionsGranted.
     */
    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        selectedPositions = new SparseBooleanArray();
        com.ixrovel.music.utils.FirebaseAnalyticsUtils.logScreen(getActivity(), "VIDEO_LIST_SCREEN");
        if (ThemeUtils.hasStoragePermission(getContext())) {
            showDialog();
            loadAllVideos();
        }
        setHasOptionsMenu(true);
    }

    /**
     * Any dialog already showing is dismissed first, so only the newest one is tracked in
     * progressDialog. The user can cancel it by touch.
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

    /**
     * Safe to call when no dialog exists; it acts only on a showing dialog of a live activity.
     */
    private void dismissDialog() {
        if (ThemeUtils.isActivityAlive(getActivity()) && progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful result for this request moves the selection; any other result only shows
        // the permission-required toast.
        if (requestCode == 20118) {
            if (resultCode == Activity.RESULT_OK) {
                moveSelectedVideos();
            } else {
                Toast.makeText(getActivity(), getString(com.ixrovel.themelibrary.R.string.permission_required), Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Logs the cancel event only in lock mode, finishes the activity and then clears the
     * selection.
     */
    View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(!fromPlaylist) {
                FirebaseAnalyticsUtils.logEventWithParam(getContext(), "PrivateVideos_Add", "Action", "Cancel");
            }
            getActivity().finish();
            resetSelection();

        }
    };


    /**
     * With a selection, it opens the lock confirmation dialog and redraws the list; without one,
     * it shows a toast. The "Lock" event is logged in both cases.
     */
    View.OnClickListener lockClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (selectedPositions.size() > 0) {
                lockSelectedVideos();
                videoAdapter.notifyDataSetChanged();
            } else {
                Toast.makeText(getContext(), getActivity().getString(com.ixrovel.themelibrary.R.string.no_video_select_from_list), Toast.LENGTH_SHORT).show();
            }
            FirebaseAnalyticsUtils.logEventWithParam(getContext(), "PrivateVideos_Add","Action","Lock");

        }
    };

    /**
     * Add mode: with a selection it writes to the playlist or favourites; without one it shows the
     * same toast as lock mode.
     */
    View.OnClickListener addClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (selectedPositions.size() > 0) {
                addSelectedIfThemeAllows();
            } else {
                Toast.makeText(getContext(), getActivity().getString(com.ixrovel.themelibrary.R.string.no_video_select_from_list), Toast.LENGTH_SHORT).show();
            }

        }
    };

    /**
     * The title joins the lock string, the count and the videos string; e.g. with "Lock", 3
     * selected and "Videos" it reads "Lock 3 Videos". The negative action does nothing.
     */
    private void showLockDialog(Activity currentActivity) {
        ShowCommonActionDialogKt.showCommonActionDialog(
                getActivity(),
                com.ixrovel.themelibrary.R.drawable.ic_lock_lined,
                lockTitle + " " + selectedPositions.size() + " " + getContext().getResources().getString(com.ixrovel.themelibrary.R.string.videos),
                lockMessage,
                lockTitle,
                getContext().getString(com.ixrovel.music.videoplayer.R.string.cancel_dialog),
                this::confirmLockSelected,
                () -> null
        );
    }

    /**
     * Returns Unit because the dialog takes a Kotlin function; null is returned and the value is
     * not used. On the Android R path, selected positions become file paths and go to
     * Utils.moveToPrivateFolder; otherwise moveSelectedVideos runs.
     */
    private Unit confirmLockSelected() {
        if (ThemeUtils.isAndroidR(getActivity())) {
            if (selectedPositions == null || selectedPositions.size() <= 0) {
                return null;
            }

            ArrayList<Integer> positions = new ArrayList<>();

            for (int i = 0; i < selectedPositions.size(); i++) {
                positions.add(selectedPositions.keyAt(i));
            }

            // Also the loop bound and the list capacity below.
            lastSelectedCount = positions.size();

            Collections.sort(positions);
            Collections.reverse(positions);

            ArrayList videos = getCurrentVideos();

            if (videos != null) {
                int totalVideos = videos.size();
                ArrayList<String> selectedPaths = new ArrayList<>(lastSelectedCount);
                for (int i = 0; i < lastSelectedCount; i++) {
                    try {
                        int position = positions.get(i);
                        // Positions past the current list are skipped; e.g. with 5 videos, a
                        // stored key of 6 is ignored, and an index failure is swallowed the same
                        // way.
                        if (position < totalVideos) {
                            VideoFileInfo video = (VideoFileInfo) getCurrentVideos().get(position);
                            if (video != null) {
                                selectedPaths.add(video.file_path);
                            }
                        }
                    } catch (IndexOutOfBoundsException ignored) {

                    }
                }
                Utils.requestWriteAccessForFiles(getActivity(), selectedPaths);
            }
        } else {
            moveSelectedVideos();
        }
        return null;
    }

    private void lockSelectedVideos() {
        if (ThemeUtils.isActivityAlive(getActivity())) {
            showLockDialog(getActivity());
        }

    }

    /**
     * Positions come from the on-screen list and are resolved here against getCurrentVideos.
     * When files can be moved directly, a move
     * task runs on the thread pool with this fragment as the IMovedFilelistener. Otherwise
     * PrivateVideoActivity is started with the positions, the videos, the type, the private target
     * directory and a title.
     */
    private void moveSelectedVideos() {
        if (selectedPositions == null || selectedPositions.size() <= 0) {
            return;
        }

        ArrayList<Integer> positions = new ArrayList<>();

        for (int i = 0; i < selectedPositions.size(); i++) {
            positions.add(selectedPositions.keyAt(i));
        }

        lastSelectedCount = positions.size();

        Collections.sort(positions);
        Collections.reverse(positions);

        List videosToMove = VideoUtils.getSelectedVideos(positions, getCurrentVideos());

        // Both branches return before the activity launch, so the intent is built only when direct
        // moving is not allowed.
        if (ThemeUtils.canMoveFilesDirectly(getContext())) {
            if (ThemeUtils.isAndroidR(getActivity())) {
                new MoveFileAsyncTaskForR(
                        getActivity(),
                        this,
                        videosToMove,
                        positions,
                        false,
                        true
                ).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                new MoveFileAsyntask(
                        getActivity(),
                        this,
                        videosToMove,
                        positions,
                        false,
                        true
                ).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
            return;
        }

        Intent intent = new Intent(getActivity(), PrivateVideoActivity.class);
        intent.putIntegerArrayListExtra("SPARSE_POS_LIST", positions);
        intent.putExtra("DATA_LIST", (Serializable) videosToMove);
        intent.putExtra("HIDE_TYPE", "Video");

        if (ThemeUtils.isAndroidR(getActivity())) {
            intent.putExtra("Path", StorageUtils.getPrivateVideoStorageDirR().getPath());
        } else {
            intent.putExtra("Path", StorageUtils.getPrivateVideoStorageDir(getActivity()).getPath());
        }

        intent.putExtra("Title", getString(com.ixrovel.themelibrary.R.string.private_space));
        startActivityForResult(intent, 2001);

        com.ixrovel.music.utils.FirebaseAnalyticsUtils.logEvent(
                getContext(),
                "PRIVATE_VIDEO_LOCK",
                "PRIVATE_VIDEO_LOCK_TAP"
        );
    }

    /**
     * The counter shows "selected/total", e.g. "3/10", or just "0" with nothing selected. The
     * action label gets " (n)" added to the add or hide string when n > 0. The bottom bar follows
     * the same count.
     */
    void updateSelectionUi(int selectedCount, int totalCount) {
        String selectionText = selectedCount + "/" + totalCount;
        if (selectedCount == 0) {
            selectionText = "0";
        }

        if (selectCountView != null) {
            selectCountView.setText(selectionText);
        }

        if (selectLabel != null) {
            if (fromPlaylist) {
                String baseText = getString(com.ixrovel.themelibrary.R.string.add_videos);
                if (selectedCount > 0) {
                    baseText = baseText + " (" + selectedCount + ")";
                }
                selectLabel.setText(baseText);
            } else {
                String baseText = getString(com.ixrovel.themelibrary.R.string.hide);
                if (selectedCount > 0) {
                    baseText = baseText + " (" + selectedCount + ")";
                }
                selectLabel.setText(baseText);
            }
        }

        updateCleanBar(selectedCount);
    }

    /**
     * The add layout stays hidden because the bottom bar carries the action button.
     */
    void showSelectionControls() {
        selectCountView.setVisibility(android.view.View.VISIBLE);
        selectAllBox.setVisibility(android.view.View.VISIBLE);

        if (addVideosLayout != null ) {
            addVideosLayout.setVisibility(android.view.View.GONE);
        }
    }

    /**
     * Also slides the bottom bar away, so no action can be triggered on an empty list.
     */
    void showEmptyState() {
        selectCountView.setVisibility(android.view.View.GONE);
        selectAllBox.setVisibility(android.view.View.GONE);

        if (addVideosLayout != null) {
            addVideosLayout.setVisibility(android.view.View.GONE);
        }

        hideView(cleanBottomBar);
    }

    /**
     * Marks the position, then, if a current list exists, updates the counters, pushes the
     * selection to the adapter and ticks select-all only when every position is selected; e.g.
     * with 10 videos and 9 selected, selecting the 10th shows "10/10" and checks the box. With no
     * current list, the mark is kept but the UI is not updated. A timestamp is recorded only for
     * positions inside the list.
     */
    public void selectItem(int position) {
        if (selectedPositions != null) {
            selectedPositions.put(position, true);
        }
        final ArrayList videos = getCurrentVideos();
        if (videos == null) {
            return;
        }
 updateSelectionUi(getSelectedCount(), videos.size());

        if (videoAdapter != null) {
            videoAdapter.setSelectedItems(selectedPositions);
            videoAdapter.notifyDataSetChanged();
        }

        if (videos.size() == selectedPositions.size()) {
            selectAllBox.setChecked(true);
        } else {
            selectAllBox.setChecked(false);
        }
        if (position >= 0 && videos.size() > position) {
            selectedTimestamps.put(((VideoFileInfo) videos.get(position)).file_path, System.currentTimeMillis());
        }
    }


    /**
     * Marks positions 0 to size-1 and stamps each path. The checkbox is not set here, because the
     * click that calls this has already checked it.
     */
    public void selectAllItems() {
        final ArrayList<VideoFileInfo> videos = getCurrentVideos();
        if (videos == null) {
            return;
        }
        for (int i = 0; i < videos.size(); i++) {
            if (selectedPositions != null) {
                selectedPositions.put(i, true);
            }
            if (videos.size() > i) {
                selectedTimestamps.put(videos.get(i).file_path, System.currentTimeMillis());
            }
        }
        updateSelectionUi(getSelectedCount(), videos.size());

        if (videoAdapter != null) {
            videoAdapter.setSelectedItems(selectedPositions);
            videoAdapter.notifyDataSetChanged();
        }
    }

    public boolean isFolderFilter() {
        return currentFilter == SelectVideoFilters.Folder_Videos;
    }

    /**
     * Sets the filter directly without clearing the selection, unlike onFilterSelected.
     */
    public void showFolders() {
        currentFilter = SelectVideoFilters.Folders;
        filterFolders();
    }

    /**
     * Needs onCreateView to have run, because selectAllBox is used without a null check. Clears
     * both the positions and the timestamps, so a later add falls back to the current time.
     */
    public void clearSelection() {
        selectAllBox.setChecked(false);
        updateSelectionUi(0,0);

        if (selectedPositions != null) {
            selectedPositions.clear();
        }

        if (videoAdapter != null) {
            videoAdapter.setSelectedItems(selectedPositions);
            videoAdapter.notifyDataSetChanged();
        }
        selectedTimestamps.clear();
    }

    private void selectAllFromMenu() {
        selectAllItems();
    }

    /**
     * Removing an absent key does nothing; the path's timestamp is kept. The rest mirrors
     * selectItem, except that the adapter is used without a null check.
     */
    public void deselectItem(int position) {
        if (selectedPositions.get(position, false)) {
            selectedPositions.delete(position);
        }
        final ArrayList<VideoFileInfo> videos = getCurrentVideos();
        if (videos == null) {
            return;
        }
        updateSelectionUi(getSelectedCount(), videos.size());

        videoAdapter.setSelectedItems(selectedPositions);
        videoAdapter.notifyDataSetChanged();

        if (videos.size() == selectedPositions.size()) {
            selectAllBox.setChecked(true);
        } else {
            selectAllBox.setChecked(false);
        }
    }

    public int getSelectedCount() {
        if (selectedPositions != null) {
            return selectedPositions.size();
        }
        return 0;
    }

    @Override
    public void onItemLongPressed(View view, int position, int index) {

    }

    /**
     * SparseBooleanArray.get returns false for a missing key, so the first tap on a row selects
     * it.
     */
    @Override
    public void onItemBound(View view, final int position) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedPositions != null){
                    if ((selectedPositions.get(position))) {
                        deselectItem(position);
                    } else {
                        selectItem(position);
                    }
                }

            }
        });
    }

    /**
     * Toggles whatever the on argument says, and assumes selectedPositions already exists.
     */
    @Override
    public void onLongPressSelectionChanged(boolean on, int position, int index) {
        if (selectedPositions.get(position)) {
            deselectItem(position);
        } else {
            selectItem(position);
        }

    }

    @Override
    public void onLongPressAt(int position, int index) {
        if (selectedPositions != null) {
            if ((selectedPositions.get(position))) {
                deselectItem(position);
            } else {
                selectItem(position);
            }
        }
    }

    @Override
    public void onVideosSelected(List videoList) {

    }

    /**
     * An empty result or a missing context is ignored. Otherwise the selection is reset, a count
     * toast is shown, and the activity finishes with RESULT_OK and an isShowRewardDialog extra.
     * Errors are wrapped and logged.
     */
    @Override
    public void onFilesMoved(ArrayList<String> movedFiles, boolean isMoved) {
        try {
            if ((movedFiles == null) || (movedFiles.isEmpty()) || (getContext() == null)) {
                return;
            }
            selectAllBox.setChecked(false);
            updateSelectionUi(0,0);
            resetSelection();
            Toast toast = Toasty.success(getContext(), movedFiles.size() + " " + getContext().getResources().getString(com.ixrovel.themelibrary.R.string.move_video) , Toast.LENGTH_SHORT, true);
            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 150);
            toast.show();
            Intent intent = new Intent();
            intent.putExtra("isShowRewardDialog", true);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }catch (Exception  e){
            Throwable ex = new Throwable("On Moved file Error", e);
            MyLogsKt.logException(ex);
        }
    }

    @Override
    public void onNoVideosFound() {

    }

    @Override
    public void onAddFolderRequested() {

    }

    @Override
    public void onCloseRequested() {

    }

    @Override
    public void onFolderLocked() {

    }

    @Override
    public void onSelectionModeChanged(boolean isCancelled) {

    }

    @Override
    public void onLoadingChanged(boolean fail) {

    }

    @Override
    public void onSearchPathSelected(String errorMessage) {

    }



    /**
     * Any host that does not implement the interface fails at once with a RuntimeException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            interactionListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Log.d("Configuration changes", newConfig.orientation + "");
        super.onConfigurationChanged(newConfig);
    }

    /**
     * The list view model is scoped to this fragment, so it survives configuration changes with
     * the cached list. Arguments stay at their defaults when none were set.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        videoListViewModel = ViewModelProviders.of(this).get(VideolistViewModel.class);
        if (getArguments() != null) {
            path = getArguments().getString("PATH");
            allVideos = getArguments().getBoolean(ARG_ALL_VIDEOS);
            fromPlaylist = getArguments().getBoolean(ARG_FROM_PLAYLIST);
            fromFavorites = getArguments().getBoolean(ARG_FROM_FAV);
            playlistName = getArguments().getString(ARG_PLAYLIST_NAME);
        }

        if (getActivity() != null) {
            lockTitle = getActivity().getString(com.ixrovel.themelibrary.R.string.lock);
            lockMessage = getActivity().getString(com.ixrovel.themelibrary.R.string.msg_private);
            addTitle = getActivity().getString(com.ixrovel.themelibrary.R.string.add);
            addMessage =getActivity().getString(com.ixrovel.themelibrary.R.string.videos_wil_be_added_in_your);

        }
    }

    /**
     * Binds views and sets both action paths up for the chosen mode; the add layout gets a
     * listener and icon but starts hidden. Select-all and the counter are shown later by
     * showSelectionControls.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        rootView = inflater.inflate(com.ixrovel.music.videoplayer.R.layout.fragment_select_vide, container, false);
        recyclerView = rootView.findViewById(com.ixrovel.music.videoplayer.R.id.list);
        emptyView = rootView.findViewById(com.ixrovel.music.videoplayer.R.id.zeropage);
        selectCountView = rootView.findViewById(com.ixrovel.music.videoplayer.R.id.selectItem);
        selectAllBox = rootView.findViewById(com.ixrovel.music.videoplayer.R.id.select_all);
        final ImageView cancel = rootView.findViewById(com.ixrovel.music.videoplayer.R.id.cancel);
        selectLabel = rootView.findViewById(com.ixrovel.music.videoplayer.R.id.tv_select);
        addVideosLayout = rootView.findViewById(com.ixrovel.music.videoplayer.R.id.rl_add_videos);

        if (addVideosLayout != null){
            addVideosLayout.setVisibility(View.GONE);
        }

        ImageView selectIcon = rootView.findViewById(com.ixrovel.music.videoplayer.R.id.img_add_videos);
        if (fromPlaylist) {
            if (addVideosLayout != null) {
                addVideosLayout.setOnClickListener(addClickListener);
            }
            if (selectIcon != null) {
                selectIcon.setImageResource(com.ixrovel.themelibrary.R.drawable.ic_playlist_add_white_24dp);
            }
        } else {
            if (addVideosLayout != null) {
                addVideosLayout.setOnClickListener(lockClickListener);
            }
            if (selectIcon != null) {
                selectIcon.setImageResource(com.ixrovel.music.videoplayer.R.drawable.ic_lock);
            }
        }
        cleanBottomBar = rootView.findViewById(com.ixrovel.themelibrary.R.id.clean_bottom_bar);
        if (cleanBottomBar != null) {
            cleanBottomBar.setVisibility(View.GONE);
        }
        cleanCountView = rootView.findViewById(com.ixrovel.themelibrary.R.id.clean_bar_count);
        cleanFreeView = rootView.findViewById(com.ixrovel.themelibrary.R.id.clean_bar_free);
        cleanNowButton = rootView.findViewById(com.ixrovel.themelibrary.R.id.btn_clean_now);
        cleanNowLabel = rootView.findViewById(com.ixrovel.themelibrary.R.id.txt_clean_now);
        cleanDeselectButton = rootView.findViewById(com.ixrovel.themelibrary.R.id.btn_clean_deselect);
        // Replaces the bar's icon only when the bar's first child is a ViewGroup whose first child
        // is an ImageView; any other structure is left as it is. The 38 dp size becomes pixels by
        // density, e.g. 114 px at density 3.0.
        if (cleanBottomBar != null) {
            try {
                View cleanButtonContainer = ((ViewGroup) cleanBottomBar).getChildAt(0);
                if (cleanButtonContainer instanceof ViewGroup) {
                    View cleanIcon = ((ViewGroup) cleanButtonContainer).getChildAt(0);
                    if (cleanIcon instanceof ImageView) {
                        ImageView cleanIconView = (ImageView) cleanIcon;
                        cleanIconView.setImageResource(com.ixrovel.music.R.drawable.new_lock_icon);

                        android.view.ViewGroup.LayoutParams params = cleanIcon.getLayoutParams();
                        if (params != null) {
                            params.width = (int) (38 * getResources().getDisplayMetrics().density);
                            params.height = (int) (38 * getResources().getDisplayMetrics().density);
                            cleanIcon.setLayoutParams(params);
                        }
                    }
                }
            } catch (Exception ignored) {

            }
        }

        // Makes the label's parent visible and hides that parent's first child when it is not the
        // label itself, so only the count label shows in that row.
        if (cleanFreeView != null) {
            if (cleanFreeView.getParent() instanceof ViewGroup) {
                ViewGroup parent = (ViewGroup) cleanFreeView.getParent();
                parent.setVisibility(View.VISIBLE);
                if (parent.getChildCount() > 0) {
                    View sibling = parent.getChildAt(0);
                    if (sibling != cleanFreeView) {
                        sibling.setVisibility(View.GONE);
                    }
                }
            }
            cleanFreeView.setText(getString(com.ixrovel.themelibrary.R.string.cleaner_selected));
        }

        if (cleanNowLabel != null) {
            String label = fromPlaylist
                    ? getString(com.ixrovel.themelibrary.R.string.add_to_playlist)
                    : getString(com.ixrovel.themelibrary.R.string.lock);
            cleanNowLabel.setText(label);
        }

        if (cleanNowButton != null) {
            cleanNowButton.setOnClickListener(v -> onLockClicked(v));
        }
        if (cleanDeselectButton != null) {
            cleanDeselectButton.setOnClickListener(v -> onDeselectClicked(v));
        }

        // A count of zero hides the bottom bar and sets the "0" and base label texts before any
        // data arrives.
        updateSelectionUi(0,0);
        cancel.setOnClickListener(cancelClickListener);
        // Read again here because onCreate sets them only when an activity was present.
        lockTitle = getContext().getResources().getString(com.ixrovel.themelibrary.R.string.lock);
        lockMessage = getContext().getResources().getString(com.ixrovel.themelibrary.R.string.msg_private);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(true);
        // Built with the current filter; this fragment is passed as several of its listeners.
        videoAdapter = new SelectVideoAdapter(this, getActivity(), interactionListener, this, false, this, currentFilter);
        setZRPMessage();
        recyclerView.setAdapter(videoAdapter);
        // The checkbox has already toggled by the time onClick runs, so isChecked gives the new
        // state.
        selectAllBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectAllBox.isChecked()) {
                    selectAllFromMenu();
                } else {
                    clearSelection();
                    updateSelectionUi(0, 0);
                }
            }
        });

        return rootView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Every destroy reports RESULT_OK to the host activity.
        getActivity().setResult(Activity.RESULT_OK);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped so the fragment no longer refers to the host once detached.
        interactionListener = null;
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }


    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Starts loading through loadAllVideos, after the permission is
        // granted.
        showDialog();
        loadAllVideos();
    }

    @Override
    public boolean onQueryTextChange(String newText) {

        // Queries of two or more characters filter the full cached list; shorter ones restore it.
        // E.g. "a" shows everything, and "ab" shows the matching names. If filtering throws, the
        // full list is restored and the error is logged.
        if (newText != null && newText.length() > 1) {
            try {
                videoListViewModel.setVideoFolders(filterVideos(videoListViewModel.getCachedVideos(),newText));
            }catch (Exception e){
                videoListViewModel.setVideoFolders(videoListViewModel.getCachedVideos());
                Throwable ex = new Throwable("On Query text  ", e);
                MyLogsKt.logException(ex);
            }
        } else {
            videoListViewModel.setVideoFolders(videoListViewModel.getCachedVideos());
        }
        // The adapter gets a copy, so later changes to the view model's list do not change the
        // rows on screen.
        videoAdapter.updateAndNoitfy(copyAllVideos());
        recyclerView.getRecycledViewPool().clear();
        // Returning false leaves SearchView's default handling in place.
        return false;
    }

    /**
     * Returns a shallow copy of the display list, or null when there is none.
     */
    public ArrayList copyAllVideos() {
        if (videoListViewModel.getVideoFolders() != null)
        {
            return new ArrayList<>(videoListViewModel.getVideoFolders());
        }
        return null;
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions routes the result to onPermissionsGranted or onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (videoAdapter != null) {
            videoAdapter.refreshBookmarks();
        }
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Choosing the active filter again does nothing, so the selection survives. Any real change
     * clears the selection first, because positions index into the previous list. Folder_Videos
     * has no case here; it is entered through onFolderSelected.
     */
    @Override
    public void onFiltersChanged(SelectVideoFilters filterType) {

        if (currentFilter == filterType) {
            return;
        }

        currentFilter = filterType;

        clearSelection();

        switch (filterType) {
            case All_Videos:
                filterAllVideos();
                break;

            case Folders:
                recyclerView.setVisibility(View.GONE);
                filterFolders();
                break;

            case Favorite_Videos:
                filterFavorites();
                break;

            case Short_Videos:
                filterShortVideos();
                break;
        }
    }

    /**
     * Only asks the view model to post its cached list; this method makes no direct adapter
     * update.
     */
    private void filterAllVideos() {
        Log.d("filter_tag", "onClickedAllVideos: ");
        videoListViewModel.postCachedVideos();
    }

    /**
     * A new observer is added on every visit; onFavoritesLoaded ignores its emissions once another
     * filter is active.
     */
    private void filterFavorites() {
        Log.d("filter_tag", "onClickedFavoriteVideos: ");

        Observer<List<VideoFileInfo>> observer = this::onFavoritesLoaded;
        videoListViewModel.getAllVideos(getActivity())
                .observe(getViewLifecycleOwner(), observer);
    }

    /**
     * A list already loaded is shown at once; otherwise the load uses path and allVideos, and the
     * result arrives in onShortVideosLoaded.
     */
    private void filterShortVideos() {
        Log.d("filter_tag", "onClickedShortVideos: ");

        if (videoListViewModel.folderVideos != null
                && videoListViewModel.folderVideos.getValue() != null) {

            populateShortVideos((List<VideoFileInfo>) videoListViewModel.folderVideos.getValue());
            return;
        }

        Observer<List<VideoFileInfo>> observer = this::onShortVideosLoaded;
        videoListViewModel.getFolderVideos(path, allVideos, getActivity())
                .observe(getViewLifecycleOwner(), observer);
    }

    private void filterFolders() {
        Log.d("filter_tag", "onFoldersClicked: ");
        loadFolders();
    }


    /**
     * Switches to the folder's videos without clearing the selection; the position argument is not
     * used.
     */
    @Override
    public void onFolderMoved(VideoFolderinfo folderinfo, int position) {
        currentFilter = SelectVideoFilters.Folder_Videos;
        loadFolderVideos(folderinfo);
    }


}
