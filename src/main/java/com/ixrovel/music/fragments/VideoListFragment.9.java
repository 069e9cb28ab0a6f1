package com.ixrovel.music.fragments;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import androidx.annotation.NonNull;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.MenuItemCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.velvodor.fenster.model.VideoFileInfo;
import com.ixrovel.music.FileRenameListener;
import com.ixrovel.music.LockVideoListener;
import com.ixrovel.music.UtilsKt;
import com.ixrovel.music.listener.HeaderActionListener;
import com.ixrovel.music.privatefiles.IMovedSingleVideoFilelistener;
import com.ixrovel.music.savestatuses.ICopyFilesListener;
import com.ixrovel.music.trash.MoveVideoInTrash;
import com.ixrovel.music.utils.VideoSorter;
import com.ixrovel.music.videoplaylist.PlaylistBottomSheetAdapter;
import com.ixrovel.photosgallery.ui.CheckView;
import com.ixrovel.photosgallery.utils.Utils;
import com.ixrovel.themelibrary.AppThemePrefrences;
import com.ixrovel.themelibrary.BannerAdListener;
import com.ixrovel.themelibrary.BridgeBaseFragment;
import com.ixrovel.themelibrary.CoroutineThread;
import com.ixrovel.themelibrary.HiderPagerListener;
import com.ixrovel.themelibrary.IMovedFilelistener;
import com.ixrovel.themelibrary.LongPressListener;
import com.ixrovel.themelibrary.ThemeUtils;
import com.ixrovel.themelibrary.WatchedVideoUtils;
import com.ixrovel.themelibrary.customization.FolderViewConfig;
import com.ixrovel.themelibrary.dbstorage.StorageUtils;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Video list screen for one folder, a search result or the private area. It drives selection
 * through an ActionMode and handles the results of permission, picker and voice-search requests.
 * The host activity must implement OnListFragmentInteractionListener.
 */
public class VideoListFragment extends BridgeBaseFragment implements IMovedFilelistener, PlaylistBottomSheetAdapter.PlaylistClickListener, LongPressListener, ActionMode.Callback, EasyPermissions.PermissionCallbacks, SearchView.OnQueryTextListener, SwipeRefreshLayout.OnRefreshListener, ICopyFilesListener, VideoRecyclerViewAdapter.ZrpListener, LockVideoListener, IMovedSingleVideoFilelistener, FileRenameListener, HeaderActionListener, VideoSorter.VideoSorterCallback {
    private VideolistViewModel viewModel;
    private View rootView;
    private int columnCount = 1;
    private int columnCount2;
    private int gridColumns;
    private RecyclerView recyclerView;
    private VideoRecyclerViewAdapter adapter;
    private OnListFragmentInteractionListener interactionListener;
    private BannerAdListener bannerAdListener;
    private int sortOrder = 0;
    private int savedSortOrder;
    private NativeAdView nativeAdView;

    CheckView checkView;
    File sourceFile, targetFile;
    int renamePosition, changedPosition;
    private boolean isPrivate = false;
    private String comingFrom = "";
    private BottomSheetDialog bottomSheetDialog2 = null;

    private int listIconRes = com.ixrovel.themelibrary.R.drawable.ic_view_list_white_24dp;
    private int gridIcon = com.ixrovel.themelibrary.R.drawable.grid;

    private FolderViewConfig folderViewConfig;

    private MenuItem playMenuItem;
    private MenuItem deleteMenuItem;
    private String searchQuery2;
    private ActionMode actionMode;
    private View bottomActionView;
    private View selectionSearchView;
    private View selectAllView;
    private View shareActionView;
    private View playlistActionView;
    private View trashActionView;
    private TextView lockButtonText;
    private View headerView;
    private View emptyStateView;
    private ImageView emptyStateImage;
    private String folderTitle;
    private VideoFileInfo lockVideoInfo;
    private String bucketId;
    private String searchQuery = "";
    private boolean allVideos;
    private boolean actionModeActive = false;
    private boolean searchActive;
    private String privateMoveMessage = "Videos will be moved in private folder. Only you can watch them.";
    public String pendingAction = "";
    int clickedPosition = -1;
    public HiderPagerListener hiderPagerListener;
    EditText searchEditText;
    public String searchHint;
    public Boolean unlockPending = Boolean.FALSE;

    public interface OnListFragmentInteractionListener {
        void onListFragmentInteraction(List<VideoFileInfo> list, int position);

        void onRemoveItemFromVideoList();

        default void refreshBAckActivity() {}
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host is required to implement the callback; attaching to any other context fails
        // right away instead of failing later on a null listener.
        if (context instanceof OnListFragmentInteractionListener) {
            interactionListener = (OnListFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnListFragmentInteractionListener");
        }
    }


    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {

        // Only grid mode reacts to rotation: 2 columns in portrait, 4 in landscape. List mode (1
        // column) is left unchanged.
        if (columnCount > 1) {
            columnCount = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ? 2 : 4;
            if (adapter != null) {
                adapter.setColumnCount(columnCount);
                // A new layout manager is needed for the new span count, and the adapter is set
                // again so rows are rebound with the new column count.
                recyclerView.setLayoutManager(buildLayoutManager());
                recyclerView.setAdapter(adapter);
            }
        }
        super.onConfigurationChanged(newConfig);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            readArguments();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Voice search: the first recognised phrase becomes the query, or an empty string when
        // there is none. Submitting it with true runs the normal search path.
        if (requestCode == 1001 && data != null) {
            ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            searchHint = (result != null && !result.isEmpty()) ? result.get(0) : "";
            searchView.setQuery(searchHint, true);
        }
        if (requestCode == 2001) {
            notifyMediaChanged();
            // Reload only when media access is now granted; otherwise the list is left as it was.
            if (ThemeUtils.hasMediaAccess(getContext())) {
                viewModel.loadVideos(bucketId, searchQuery, allVideos, comingFrom, false, false, 0L, getActivity(), false, false);
            }
        } else if (requestCode == 20108) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    notifyMediaChanged();
                    refreshAfterDelete();
                    interactionListener.onRemoveItemFromVideoList();
                } catch (Exception ignored) {

                }
            } else {
                Toast.makeText(getActivity(), getString(com.ixrovel.themelibrary.R.string.permission_required), Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 20103) {
            if (resultCode == Activity.RESULT_OK) {
                notifyMediaChanged();
                // deletePosition is checked against the current list so a stale index cannot throw
                // on remove().
                if (adapter != null && adapter.videoItems != null && adapter.deletePosition >= 0 && adapter.deletePosition < adapter.videoItems.size()) {
                    VideoFileInfo removedVideo = adapter.videoItems.remove(adapter.deletePosition);
                    adapter.notifyItemRemoved(adapter.deletePosition);
                    adapter.notifyItemRangeChanged(adapter.deletePosition, adapter.videoItems.size());
                    interactionListener.onRemoveItemFromVideoList();
                    // When a search is showing, the adapter holds a filtered copy, so the item is
                    // also removed from the full view-model list. Otherwise the item would come
                    // back once the search is cleared.
                    if (!TextUtils.isEmpty(searchQuery2) && adapter.videoItems != viewModel.getVideoList() && viewModel.getVideoList() != null) {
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
                            resolvedPath = getRealPathFromUri(imageUri);
                        }

                        @Override
                        public void onPostExecute() {
                            if (!TextUtils.isEmpty(resolvedPath)) {
                                adapter.setSelectedImagePath(resolvedPath);
                                onImageSelected(resolvedPath);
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
                    // gridColumns is passed as the value for the stored lockVideoInfo here, the
                    // same as in the other LOCK path below.
                    moveVideoToPrivate(lockVideoInfo, gridColumns);

                } else if (pendingAction.equals("TRASH")) {

                    ArrayList<VideoFileInfo> trashVideoList = new ArrayList<>();
                    trashVideoList.add(lockVideoInfo);
                    new MoveVideoInTrash(getActivity(), this, trashVideoList).moveToTrash();

                    // In this branch gridColumns is used as the adapter index of the item being
                    // removed. The size check keeps remove() within range.
                    if (adapter != null && adapter.videoItems != null && adapter.videoItems.size() > 0) {
                        if (gridColumns < adapter.videoItems.size()) {
                            adapter.videoItems.remove(gridColumns);
                            adapter.notifyItemRemoved(gridColumns);
                            adapter.notifyItemRangeChanged(gridColumns, adapter.videoItems.size());

                        }
                    }

                    // The empty state and the banner listener are updated after the removal, so a
                    // list that has just become empty shows the no-video view.
                    if (adapter != null && adapter.videoItems != null && adapter.videoItems.size() > 0) {
                        hideNoVideoView();
                        if (bannerAdListener != null) {
                            bannerAdListener.onEmptyStateChanged(false);
                        }
                    } else {
                        showNoVideoView();
                        if (bannerAdListener != null) {
                            bannerAdListener.onEmptyStateChanged(true);
                        }
                    }

                    if (interactionListener != null) {
                        interactionListener.onRemoveItemFromVideoList();
                    }

                } else {
                    // Rename path: it runs only when both the source and target files were stored
                    // before the permission request.
                    if (adapter != null && adapter.videoItems != null && sourceFile != null && targetFile != null) {
                        new CoroutineThread() {
                            boolean renamed;

                            @Override
                            public void doInBackground() {
                                Uri imageUri = Utils.getUriFromFile(getActivity(), sourceFile, true);
                                // The media scan runs only after a successful rename so the new
                                // path is indexed.
                                if (renamed = renameFile(getActivity(), imageUri, targetFile)) {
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

                                        // The data is updated at renamePosition while
                                        // changedPosition is the row that is redrawn. Both must be
                                        // set by whoever started the rename.
                                        adapter.videoItems.get(renamePosition).file_path = targetFile.getPath();
                                        adapter.videoItems.get(renamePosition).file_name = targetFile.getName();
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
                // pendingAction picks the multi-select operation to resume once permission is
                // granted. Any value other than TRASH_MULTIPLE deletes.
                if (pendingAction.equals("TRASH_MULTIPLE")) {
                    moveSelectedToTrash();
                } else
                    deleteSelectedVideos();
            } else {
                Toast.makeText(getActivity(), getString(com.ixrovel.themelibrary.R.string.permission_required), Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 111111) {
            if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null
                    && ThemeUtils.isAndroid11OrHigher() && ThemeUtils.isDocumentsUri(data.getData(), getActivity())) {

                // keep access to the chosen folder so hidden videos can be written there later
                Uri treeUri = data.getData();
                // Only the read and write grant bits from the result are kept. These are the bits
                // a persistable URI grant can hold.
                int takeFlags = (data.getFlags() & (Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION));
                if (treeUri != null && getActivity() != null && ThemeUtils.isActivityRunning(getActivity())) {
                    getActivity().getContentResolver().takePersistableUriPermission(treeUri, takeFlags);
                    // The tree URI is stored as a string under HIDER_URI.
                    AppThemePrefrences.putString(getActivity(), "HIDER_URI", treeUri.toString());

                    // Resumes the lock that asked for folder access; a null lockVideoInfo skips
                    // the single-item lock.
                    if (pendingAction.equals("LOCK")) {
                        if (lockVideoInfo != null)
                            lockVideoWithUri(getActivity(), lockVideoInfo, gridColumns);

                    } else if (pendingAction.equals("LOCK_MULTIPLE")) {
                        if (ThemeUtils.isActivityRunning(getActivity()))
                            lockSelectedVideos(getActivity());

                    } else {
                        handleDefaultHiderAction();

                    }
                }
            } else {
                ThemeUtils.onHiderPermissionDenied(getActivity(), true);
            }
        }

        // This runs for every request code, including unhandled ones and failed results.
        if (adapter != null) {
            adapter.onResultHandled();
        }
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // The pager listener is told first, so it reacts even if the view setup below throws.
        if (hiderPagerListener != null) {
            hiderPagerListener.onActionModeStarted();
        }
        try {
            bottomActionView.setVisibility(View.VISIBLE);
            Log.d("search_tag", "onCreateActionMode: ");
            actionModeActive = true;
            try {
                // move the toolbar search text into the selection search box
                if (!TextUtils.isEmpty(searchQuery2)) {
                    // The text is copied before the toolbar query is cleared, and the local copy
                    // is what goes into the selection search box.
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
            selectionSearchView.setVisibility(View.VISIBLE);
            // In private mode the playlist, trash and share actions are hidden, and the lock
            // button is relabelled for unlocking.
            if (isPrivate) {
                if (bottomActionView != null) {
                    bottomActionView.setVisibility(View.GONE);
                }
                playlistActionView.setVisibility(View.GONE);
                trashActionView.setVisibility(View.GONE);
                shareActionView.setVisibility(View.GONE);
                lockButtonText.setText(getActivity().getString(com.ixrovel.themelibrary.R.string.unlocked));
                if (menu != null) {
                    // The menu is rebuilt from scratch with only play and delete, pinned to the
                    // bar.
                    menu.clear();
                    playMenuItem = menu.add(0, com.ixrovel.themelibrary.R.id.action_play, 0, com.ixrovel.themelibrary.R.string.play);
                    Drawable playIcon = ContextCompat.getDrawable(getActivity(), com.ixrovel.themelibrary.R.drawable.play_outlined);
                    if (playIcon != null) {
                        // mutate() lets the tint apply to this drawable only, not to other users
                        // of the same resource.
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

                    // Play and delete are shown only when the view-model list contains at least
                    // one item after filterVideoItems.
                    int videoCount = UtilsKt.filterVideoItems(viewModel.getVideoList()).size();
                    playMenuItem.setVisible(videoCount > 0);
                    deleteMenuItem.setVisible(videoCount > 0);
                }
            }
        } catch (Throwable ignored) {

        }
        // This always returns true, so the action mode starts even when part of the setup above
        // failed.
        return true;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(com.ixrovel.music.videoplayer.R.layout.fragment_videoitem_list, container, false);
        return rootView;
    }

    public MenuItem searchMenuItem, renameMenuItem, closeSearchMenuItem, editMenuItem;
    SearchView searchView;

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        // Private mode, search entry and the normal screen each inflate their own menu. Any of the
        // items looked up below may therefore be missing, which is why they are null-checked.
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
        // renameMenuItem and switchView below both resolve to the grid item.
        renameMenuItem = menu.findItem(com.ixrovel.music.videoplayer.R.id.grid);
        editMenuItem = menu.findItem(com.ixrovel.music.videoplayer.R.id.edit_video);

        // The edit item is shown when shouldShowNativeAd() is true, and the grid item otherwise.
        // The same rule is applied again when search collapses.
        boolean isAdFree = shouldShowNativeAd();

        if (editMenuItem != null) {
            editMenuItem.setVisible(isAdFree);
        }

        if (renameMenuItem != null) {
            renameMenuItem.setVisible(!isAdFree);
        }


        closeSearchMenuItem = menu.findItem(com.ixrovel.music.videoplayer.R.id.voice_search);


        // The voice-search item stays visible only while unlockPending is true.
        if (closeSearchMenuItem != null && !unlockPending) {
            closeSearchMenuItem.setVisible(false);
        }

        searchView = (SearchView) MenuItemCompat.getActionView(searchMenuItem);
        if (searchView != null) {
            searchView.setIconifiedByDefault(false);
            searchView.setOnQueryTextListener(this);
            searchView.setOnQueryTextFocusChangeListener(this::onSearchFocusChanged);


            // When opened from search, the search box starts expanded and focused.
            if (!TextUtils.isEmpty(comingFrom) && comingFrom.equalsIgnoreCase("COMING_FROM_SEARCH")) {
                searchView.setIconifiedByDefault(false);
                searchView.setIconified(false);
                searchView.setQueryHint(getString(com.ixrovel.themelibrary.R.string.search_video));
                searchMenuItem.expandActionView();
            }
            searchView.setOnCloseListener(new SearchView.OnCloseListener() {
                @Override
                public boolean onClose() {
                    // Returning false lets SearchView run its default close behaviour.
                    return false;
                }
            });

        }
        MenuItemCompat.setOnActionExpandListener(searchMenuItem, new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {

                // On collapse the voice item is hidden, and the edit and grid items are reset to
                // the rule used when the menu was created.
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

        MenuItem switchView = menu.findItem(com.ixrovel.music.videoplayer.R.id.grid);
        if (switchView != null) {
            try {
                if (getContext() != null) {
                    // Only a column count of exactly 2 selects the list icon; any other count
                    // shows the grid icon.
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
        // releaseResources() runs without waiting for that save.
        if (searchActive) {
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
        releaseResources();
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        if (hiderPagerListener != null) {
            hiderPagerListener.onActionModeFinished();
        }
        // The selection is cleared before views are hidden, so that leaving action mode always
        // drops the checked items.
        resetSelection();
        try {
            bottomActionView.setVisibility(View.GONE);
            selectionSearchView.setVisibility(View.GONE);
            selectAllView.setVisibility(View.GONE);
            if (isPrivate) {
                if (playMenuItem != null) {
                    playMenuItem.setVisible(false);
                }
                if (deleteMenuItem != null) {
                    deleteMenuItem.setVisible(false);
                }
                if (headerView != null) {
                    // In private mode the header view is put back after selection ends.
                    restoreHeaderView(headerView);
                }
            }
            searchEditText.setText("");
            searchEditText.clearFocus();
            checkView.setChecked(false);
            selectionSearchView.setVisibility(View.GONE);
        } catch (Throwable ignored) {

        }
        try {
            // The keyboard opened for the selection search box is hidden when selection ends.
            View decorView = requireActivity().getWindow().getDecorView();
            new WindowInsetsControllerCompat(requireActivity().getWindow(), decorView).hide(WindowInsetsCompat.Type.ime());
        } catch (Throwable ignored) {

        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        interactionListener = null;
        bannerAdListener = null;
        // This sets a shared static flag used by other code.
        com.ixrovel.music.utils.Utils.fragmentDetached = true;
        // Column count and sort order are written only when they differ from the values read at
        // start. Unchanged settings cause no preference writes.
        if (columnCount2 != columnCount) {
            AppThemePrefrences.putInt(getContext(), "LIST_COLUMN_COUNT", columnCount);
        }
        if (savedSortOrder != sortOrder) {
            AppThemePrefrences.putInt(getContext(), "VIDEO_SORT_BY", sortOrder);
            Log.d("VIDEO_SORT_BY", "detech:$ " + sortOrder);
        }

    }
}
