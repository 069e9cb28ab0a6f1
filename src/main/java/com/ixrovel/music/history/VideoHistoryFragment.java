/*
 * Shows a list of videos in one of two modes: a watch-history list loaded from the history
 * database, or a cleaner list of large files produced by a view-model scan of external storage. In
 * history mode, loadHistory reads the database on a CoroutineThread, marks favourites and builds
 * the adapter on the UI thread; in cleaner mode, a LiveData observer feeds onHistoryLoaded, which
 * sorts in the background and then runs setupAdapter on the main thread. Both modes keep their
 * entries in the shared historyList, which the adapter displays and which deletion, trash, rename
 * and permission-result callbacks edit by index or by object. cleanerMode must be set through
 * newInstance before the view is created, because bindViews, onViewCreated and most callbacks
 * branch on it. In cleaner mode a bottom bar follows the adapter's current selection count and
 * byte size.
 */
package com.ixrovel.music.history;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LayoutAnimationController;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.velvodor.fenster.helper.ExoPlayerBookmarkDataHolder;
import com.velvodor.fenster.model.VideoFileInfo;
import com.velvodor.fenster.model.VideoHistoryDbUtility;
import com.ixrovel.customview.WrapContentLinearLayoutManager;
import com.ixrovel.music.FileRenameListener;
import com.ixrovel.music.LockVideoListener;
import com.ixrovel.music.fragments.VideolistViewModel;
import com.ixrovel.music.trash.MoveVideoInTrash;
import com.ixrovel.music.utils.FileSizeComparator;
import com.ixrovel.music.videoplayer.AppPrefrences;
import com.ixrovel.music.videoplaylist.PlaylistDbModel;
import com.ixrovel.music.videoplaylist.VideoPlaylistDatabase;
import com.ixrovel.photosgallery.utils.Utils;
import com.ixrovel.themelibrary.AppThemePrefrences;
import com.ixrovel.themelibrary.BannerAdListener;
import com.ixrovel.themelibrary.CoroutineThread;
import com.ixrovel.themelibrary.IMovedFilelistener;
import com.ixrovel.themelibrary.MemorySizeUtils;
import com.ixrovel.themelibrary.MyLogsKt;
import com.ixrovel.themelibrary.R;
import com.ixrovel.themelibrary.RemotConfigUtils;
import com.ixrovel.themelibrary.ThemeUtils;
import com.ixrovel.themelibrary.UtilsKt;
import com.ixrovel.themelibrary.WrappableGridLayoutManager;
import com.ixrovel.themelibrary.dbstorage.StorageUtils;
import com.ixrovel.themelibrary.deleteutil.ShowCommonActionDialogKt;
import com.ixrovel.themelibrary.listener.FileSizeSelectorListener;
import com.ixrovel.themelibrary.ui.AppProgressDialog;
import com.simplemobiletools.commons.extensions.LongKt;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import kotlin.Unit;

/**
 * Implements the adapter's interaction listener and the move, rename and lock callbacks, so the
 * adapter and helper classes such as MoveVideoInTrash can report results back to this fragment,
 * which then updates historyList and the views.
 */
public class VideoHistoryFragment extends Fragment implements VideoHistoryFragmentRecyclerViewAdapter.FragmentInteractionListener,IMovedFilelistener, FileRenameListener, LockVideoListener {

    /**
     * Read from the "column-count" argument in onCreate; bindViews uses it only in history mode,
     * choosing a linear list for 1 or less and a grid otherwise.
     */
    private int columnCount = 1;
    private OnListFragmentInteractionListener listener;

    /**
     * Holds a one-time hint inflated in onViewCreated; every path that empties the list hides it
     * again.
     */
    FrameLayout removeInfoLayout;
    /**
     * Raw list shared with the adapter through updateList and the constructor; loadHistory and
     * sortAndSetupAdapter replace it, while deletion callbacks remove from it in place and read
     * their indices as positions in this list.
     */
    List historyList = new ArrayList();

    RecyclerView recyclerView;
    public VideoHistoryFragmentRecyclerViewAdapter adapter;

    TextView sizeButton, selectedSizeText, emptyText;


    RelativeLayout fileSelectorLayout;
    private boolean selectionMode;
    private RelativeLayout parentLayout;
    /**
     * Minimum file size for the cleaner scan, shown through LongKt.formatSize in the toolbar
     * subtitle; it starts from RemotConfigUtils.largeFileSize and the size selector dialog
     * replaces it.
     */
    long totalDeletedSize, sizeFilter= RemotConfigUtils.largeFileSize;
    /**
     * The totals add up across cleaner deletions. The rename fields are stored by onFileRenamed so
     * that a rename can be retried when request code 20119 returns.
     */
    int totalDeletedCount, renamePosition, renameAdapterPosition;
    File renameSourceFile, renameTargetFile;
    /**
     * cleanerMode is written onto the field by newInstance and also into the arguments bundle,
     * which onCreate reads back, so a recreated instance keeps it. historyChanged is set after
     * successful deletions.
     */
    boolean cleanerMode, historyChanged;

    /**
     * Observes the whole process rather than this fragment, so stoppedInBackground is set only
     * when the app as a whole stops; onResume reads and resets the flag.
     */
    private  LifecycleEventObserver stopObserver;
    /**
     * Applied only through updateLayoutManager, which runs in cleaner mode and from
     * toggleGridMode; history mode uses the columnCount layout from bindViews.
     */
    private boolean gridMode = true;
    private boolean stoppedInBackground = false;

    private View cleanBanner, cleanBottomBar, cleanNowButton;
    private TextView cleanBannerCount, cleanBannerSize, cleanBarCount, cleanBarFree;

    private AppProgressDialog progressDialog;
    View emptyView;
    private BannerAdListener bannerAdListener;
    private VideolistViewModel viewModel;

    /**
     * Keeps the method reference in a field, so the LiveData in onViewCreated is always registered
     * with the same Observer instance.
     */
    private final Observer<List> historyObserver = this::onHistoryLoaded;

    /**
     * Slides a view down out of sight and then sets it GONE. cancel() stops any running show
     * animation first. If the view is already not visible, only its offset is reset, so a later
     * showWithAnimation starts from a clean state. Before layout the height is 0, so the distance
     * falls back to 100dp; at density 3 that is 300 pixels.
     */
    private void hideWithAnimation(View v) {
        v.animate().cancel();
        if (v.getVisibility() != View.VISIBLE) {
            v.setTranslationY(0f);
            return;
        }
        float distance = v.getHeight() > 0 ? v.getHeight() : v.getResources().getDisplayMetrics().density * 100f;
        v.animate()
                .translationY(distance)
                .setDuration(250)
                .setInterpolator(new AccelerateInterpolator())
                .withEndAction(() -> {
                    // The end action runs only when the slide finishes normally; a later cancel()
                    // from showWithAnimation skips it, so the bar is not hidden after it has been
                    // shown again.
                    v.setVisibility(View.GONE);
                    v.setTranslationY(0f);
                })
                .start();
    }

    /**
     * Builds the cleaner-mode adapter on the main thread after sortAndSetupAdapter has prepared
     * the data. It returns Unit so that it fits the Kotlin lambda passed to runOnMainThread. The
     * three flags and positionMap go to the adapter unchanged, and fromCleaner is forced to true,
     * which turns off the snackbar branch in onSelectionCleared.
     */
    private Unit setupAdapter(boolean showDeleteConfirm, boolean showRemoveConfirm,boolean showResumeProgress,HashMap positionMap) {

        sizeButton.setBackgroundResource(R.drawable.my_button_light);
        if(cleanerMode) {
            sizeButton.setVisibility(View.GONE);
        }

        recyclerView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);

        adapter =new VideoHistoryFragmentRecyclerViewAdapter(getActivity(),historyList,listener,this,cleanerMode,this,showDeleteConfirm,showRemoveConfirm,showResumeProgress,positionMap,this,this);
        adapter.isCleanerMode = true;
        adapter.spanCount = gridMode ? 2 : 1;
        // The layout manager is set before the adapter, so the span lookup sees the new adapter's
        // gridMode on the first layout.
        updateLayoutManager();
        recyclerView.setAdapter(adapter);
        int resId = R.anim.layout_animation_fall_down_1;
        LayoutAnimationController animation = AnimationUtils.loadLayoutAnimation(getActivity(), resId);
        recyclerView.setLayoutAnimation(animation);
        // A new adapter starts with no selection, so the bottom bar is reset to a count of 0 and
        // hidden.
        updateBottomBar(0);

        return null;

    }

    /**
     * Runs on a background thread started by onHistoryLoaded. It replaces historyList with the
     * scan result, sorts it, and reads the preferences and bookmark map off the main thread before
     * posting setupAdapter.
     */
    private Unit sortAndSetupAdapter(List it) {
        boolean showRemoveConfirm;
        HashMap positionMap;
        positionMap = ExoPlayerBookmarkDataHolder.loadBookmarks();
        historyList = it;
        // Any failure in the comparator is swallowed, so the list is still shown, only in its
        // unsorted order.
        try {
            Collections.sort(historyList, new FileSizeComparator());
        } catch (Throwable e) {

        }
        boolean showDeleteConfirm = AppPrefrences.getBoolean(getActivity(), "DELETE_DIALOG_NOT_SHOW");
        showRemoveConfirm = AppPrefrences.getBoolean(getActivity(), "REMOVE_HS_DIALOG_NOT_SHOW");
        boolean showResumeProgress = AppThemePrefrences.getBooleanValue("RESUME_STATUS",true);
        // The activity may have finished while sorting ran, so the UI step is posted only if it is
        // still alive.
        if (ThemeUtils.isActivityAlive(getActivity())) {
            UtilsKt.runOnMainThread(getActivity(), () -> setupAdapter(showDeleteConfirm,showRemoveConfirm,showResumeProgress,positionMap));
        }
        return null;
    }

    /**
     * Observer for the cleaner scan LiveData. It first dismisses the progress dialog opened by
     * showFileSizeSelector. A null or empty result shows the empty page, clears any old selection
     * and hides the bottom bar, but leaves historyList as it was. A non-empty result is handed to
     * a background thread for sorting.
     */
    private void onHistoryLoaded(List it) {
        dismissProgressDialog();
        if (it == null || it.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            if (bannerAdListener != null) {
                bannerAdListener.onAdVisibilityChanged(true);
            }
            sizeButton.setVisibility(View.GONE);
            if (adapter != null) adapter.clearSelection();
            updateBottomBar(0);

        } else {
            try {
                if (ThemeUtils.isActivityAlive(getActivity())) {
                    UtilsKt.runInBackground(() -> sortAndSetupAdapter(it));
                }

            } catch (Error | Exception exception) {
            }
        }
    }


    /**
     * Both the clean-now button and the size button go through validateAndClean, so the two
     * actions share one selection check.
     */
    private void onCleanNowClick(View v) {
        validateAndClean();
    }


    /**
     * Click handler for the cleaner deselect button; it clears the adapter selection and resets
     * the bar.
     */
    private void onDeselectClick(View v) {
        deselectAll();
    }


    private void onRemoveButtonClick(View v) {
        validateAndClean();
    }

    /**
     * Positive action of the clear-history dialog; it returns Unit for the Kotlin callback. On an
     * empty list it only shows a toast and logs an exception. Otherwise the database delete runs
     * in the background while the list is cleared in place and the UI changes to the empty state
     * at once. Turning off the options menu and invalidating it removes the clear item.
     */
    private Unit clearAllHistory() {
        if (historyList == null || historyList.isEmpty()) {
            // The listener is cast to Context, which works because onAttach takes the listener
            // from the attached context.
            Toasty.normal((Context) listener, ((Context) listener).getString(R.string.no_video_found_toast)).show();
            MyLogsKt.logException(new Throwable("Error in remove history"));
        } else {
            UtilsKt.runInBackgroundForActivity(getActivity(),()->{
                VideoHistoryDbUtility.deleteAllHistoryFromDB();
                return null;
            });
            historyList.clear();
            adapter.setVideoList(historyList);
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            setHasOptionsMenu(false);
            if(getActivity()!=null) {
                getActivity().invalidateOptionsMenu();
            }
            if (removeInfoLayout != null) {
                removeInfoLayout.setVisibility(View.GONE);
            }
            if(bannerAdListener != null) {
                bannerAdListener.onAdVisibilityChanged(true);
            }
        }
        return null;
    }

    /**
     * Public no-argument constructor, which the fragment framework needs to recreate the fragment.
     */
    public VideoHistoryFragment() {
    }

    /**
     * The column count and cleanerMode travel in the arguments bundle; cleanerMode is also set on
     * the new instance at once.
     */
    public static VideoHistoryFragment newInstance(int columnCount, boolean cleanerMode) {
        VideoHistoryFragment fragment = new VideoHistoryFragment();
        Bundle args = new Bundle();
        args.putInt("column-count", columnCount);
        args.putBoolean("cleaner-mode", cleanerMode);
        fragment.cleanerMode = cleanerMode;
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Needs at least one selected item; with none, it shows a toast and stops. selectionMode is
     * set before deleteSelected, and onSelectionCleared and the refused-permission branches of
     * onActivityResult reset it to false.
     */
    private void validateAndClean() {
        if (adapter == null || adapter.selectedItems == null || adapter.selectedItems.size() <= 0) {
            Toasty.success(getActivity(), getString(R.string.select_some_videos), Toast.LENGTH_SHORT).show();
            return;
        }

        // In cleaner mode the bottom bar replaces the size button, so the button stays hidden
        // during a delete.
        if (cleanerMode && sizeButton != null) {
            sizeButton.setVisibility(View.GONE);
        }

        selectionMode = true;
        adapter.onRemoveClicked();
    }

    /**
     * Picks the empty-page include by mode and wires its buttons, then looks up every view the
     * fragment uses. Cleaner-only views such as the banner and bottom bar are null-checked
     * wherever they are used, so layouts without them still work.
     */
    private void bindViews(View view) {
        // Find include views
        View defaultZrp = view.findViewById(com.ixrovel.music.videoplayer.R.id.include_default_zrp);
        View continueZrp = view.findViewById(com.ixrovel.music.videoplayer.R.id.include_continue_watching_zrp);

        if (cleanerMode) {
            if (defaultZrp != null) defaultZrp.setVisibility(View.VISIBLE);
            if (continueZrp != null) continueZrp.setVisibility(View.GONE);

            // Show illustration
            try {
                // The lookup is wrapped in a try block, so a missing image view does not stop
                // binding.
                ImageView img = view.findViewById(com.ixrovel.photosgallery.R.id.imageEmpty);
                img.setImageResource(R.drawable.empty_song_zrp);
            } catch (Exception e) {
            }
        } else {
            if (defaultZrp != null) defaultZrp.setVisibility(View.GONE);
            if (continueZrp != null) {
                continueZrp.setVisibility(View.VISIBLE);
                // History-mode empty page: "browse" hands off to the host listener, and "go home"
                // finishes the host activity.
                View btnBrowse = continueZrp.findViewById(com.ixrovel.music.videoplayer.R.id.btn_browse_videos);
                if (btnBrowse != null) {
                    btnBrowse.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onBrowseVideos();
                            }
                        }
                    });
                }

                View btnGoHome = continueZrp.findViewById(com.ixrovel.music.videoplayer.R.id.btn_go_home);
                if (btnGoHome != null) {
                    btnGoHome.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (getActivity() != null) {
                                getActivity().finish();
                            }
                        }
                    });
                }
            }
        }

        recyclerView = view.findViewById(com.ixrovel.music.videoplayer.R.id.list);
        emptyView = view.findViewById(com.ixrovel.music.videoplayer.R.id.zeropage);
        emptyText = view.findViewById(com.ixrovel.music.videoplayer.R.id.textEmpty);
        removeInfoLayout = view.findViewById(com.ixrovel.music.videoplayer.R.id.remove_info);
        parentLayout = view.findViewById(com.ixrovel.music.videoplayer.R.id.rl_parent);
        sizeButton = view.findViewById(com.ixrovel.music.videoplayer.R.id.tv_size);
        fileSelectorLayout = view.findViewById(R.id.rl_file_selector);
        selectedSizeText = view.findViewById(R.id.tv_selected_file_size_actual);

        cleanBanner = view.findViewById(R.id.clean_banner);
        cleanBannerCount = view.findViewById(R.id.clean_banner_count);
        cleanBannerSize = view.findViewById(R.id.clean_banner_size);
        cleanBottomBar = view.findViewById(R.id.clean_bottom_bar);
        cleanBarCount = view.findViewById(R.id.clean_bar_count);
        cleanBarFree = view.findViewById(R.id.clean_bar_free);
        cleanNowButton = view.findViewById(R.id.btn_clean_now);

        if (emptyText != null && cleanerMode) {
            emptyText.setText(getString(R.string.no_video));
        }

        // Cleaner mode uses the gridMode-driven manager; history mode follows columnCount from the
        // arguments.
        if (cleanerMode) {
            updateLayoutManager();
        } else if (columnCount <= 1) {
            recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getContext()));
        } else {
            GridLayoutManager gridLayoutManager = new WrappableGridLayoutManager(getContext(), columnCount);
            // Header-like view types fill the whole row and other items take one cell; for
            // example, with columnCount 2 an item of type 4 spans both cells. The lookup may run
            // before any adapter is set, so it returns 1 while adapter is null.
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (adapter == null) {
                        return 1;
                    }
                    int type = adapter.getItemViewType(position);
                    // these view types take the full row
                    if (type == 2
                            || type == 4
                            || type == 12) {
                        return columnCount;
                    }
                    return 1;
                }
            });
            recyclerView.setLayoutManager(gridLayoutManager);
        }
    }

    /**
     * Slides a view up into place. It does nothing if the view is already visible with no offset.
     * A hidden view is made visible and moved down by its height, or by 100dp before layout, so it
     * rises from below. A view caught halfway through hiding is animated back to 0 from where it
     * stopped.
     */
    private void showWithAnimation(View v) {
        // Cancelling here also drops a pending hide end action, which would otherwise set the view
        // GONE after this show.
        v.animate().cancel();
        if (v.getVisibility() == View.VISIBLE && v.getTranslationY() == 0f) {
            return;
        }
        if (v.getVisibility() != View.VISIBLE) {
            v.setVisibility(View.VISIBLE);
            float distance = v.getHeight() > 0 ? v.getHeight() : v.getResources().getDisplayMetrics().density * 100f;
            v.setTranslationY(distance);
        }
        v.animate()
                .translationY(0f)
                .setDuration(250)
                .setInterpolator(new DecelerateInterpolator())
                .start();
    }

    /**
     * Dismisses any dialog already showing before creating a new one, so repeated scans never
     * stack dialogs; all errors are ignored.
     */
    private void showProgressDialog() {
        try {
            if (ThemeUtils.isActivityAlive(getActivity())) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                progressDialog = new AppProgressDialog(getActivity());
                progressDialog.show();
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Confirming runs clearAllHistory; the cancel callback does nothing and returns null for the
     * Kotlin function type.
     */
    private void showClearHistoryDialog(Activity activity) {
        ShowCommonActionDialogKt.showCommonActionDialog(
                activity,
                R.drawable.delete_icon_new,
                activity.getString(R.string.clear_history_title),
                getString(com.ixrovel.music.videoplayer.R.string.this_will_remove_this_video_from_your_nwatch_history),
                getString(R.string.clear), activity.getString(R.string.search_engine_cancel),
                this::clearAllHistory,
                () -> null
        );
    }

    /**
     * Does nothing outside cleaner mode. It takes the count from the adapter's selection and the
     * size from the caller, then writes both into the banner and the bar. For example, 3 selected
     * items produce "3 " followed by the cleaner_selected string. The bar is shown only when
     * something is selected and the list is not empty; otherwise it is hidden.
     */
    private void updateBottomBar(long selectedBytes) {
        if (!cleanerMode) {
            return;
        }
        int count = (adapter != null && adapter.selectedItems != null) ? adapter.selectedItems.size() : 0;
        String formattedSize = LongKt.formatSize(selectedBytes);
        String selectedText = count + " " + getString(R.string.cleaner_selected);

        if (cleanBannerCount != null) {
            cleanBannerCount.setText(selectedText);
        }
        if (cleanBannerSize != null) {
            cleanBannerSize.setText(formattedSize);
        }
        if (cleanBarCount != null) {
            cleanBarCount.setText(selectedText);
        }
        if (cleanBarFree != null) {
            cleanBarFree.setText(formattedSize);
        }

        boolean hasAny = historyList != null && !historyList.isEmpty();
        if (cleanBottomBar != null) {
            if (count > 0 && hasAny) {
                showWithAnimation(cleanBottomBar);
            } else {
                hideWithAnimation(cleanBottomBar);
            }
        }
    }

    /**
     * The subtitle view belongs to the host activity's toolbar, so it is found through
     * getActivity() and not through the fragment view. Missing views or a detached fragment are
     * ignored.
     */
    private void updateSubtitle() {
        try {
            if (getActivity() != null) {
                TextView toolbarSubtitle = getActivity().findViewById(com.ixrovel.music.videoplayer.R.id.custom_tv_subtitle);
                if (toolbarSubtitle != null) {
                    toolbarSubtitle.setText(getString(R.string.larger_than_size, LongKt.formatSize(sizeFilter)));
                    toolbarSubtitle.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception ignored) {
        }
    }



    /**
     * Used in cleaner mode and by toggleGridMode. The grid has 3 columns, and view types 2, 4, 7
     * and 12 span all 3; this set includes type 7, which the history-mode lookup in bindViews
     * leaves out. It returns early before the views are bound.
     */
    private void updateLayoutManager() {
        if (recyclerView == null) {
            return;
        }
        if (gridMode) {
            GridLayoutManager gridLayoutManager = new WrappableGridLayoutManager(getContext(), 3);
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (adapter == null) {
                        return 1;
                    }
                    int type = adapter.getItemViewType(position);
                    // these view types take the full row
                    if (type == 2
                            || type == 4
                            || type == 7
                            || type == 12) {
                        return 3;
                    }
                    return 1;
                }
            });
            recyclerView.setLayoutManager(gridLayoutManager);
        } else {
            recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getContext()));
        }
    }

    /**
     * Clears the reference even when the dialog was not showing, so the next showProgressDialog
     * always creates a new dialog.
     */
    private void dismissProgressDialog() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        } catch (Throwable ignored) {
        }
    }

    /**
     * Reloads history mode from the database. doInBackground loads the entries, marks
     * favourites and reads the preferences and bookmark map off the UI thread. onPostExecute then
     * replaces historyList, switches between list and empty page, turns the options menu on or
     * off, and builds a new adapter. executeForActivityLifeCycle ties the task to the host
     * activity.
     */
    void loadHistory() {
            new CoroutineThread() {

                boolean showDeleteConfirm,showRemoveConfirm,showResumeProgress;
                private HashMap positionMap;
                private ArrayList favoritePaths;
                private List loadedHistory;

                // Only sets isFav to true and never back to false, using a HashSet of favourite
                // paths for lookups. Null entries are skipped, and every other entry is cast to
                // VideoFileInfo.
                private void markFavorites(List historyEntries) {
                    if (historyEntries == null || historyEntries.isEmpty()) return;
                    loadFavoritePaths();
                    if (favoritePaths == null || favoritePaths.isEmpty()) return;
                    HashSet<String> favSet = new HashSet<>(favoritePaths);
                    for (Object item : historyEntries) {
                        if (item == null) continue;
                        VideoFileInfo entry = (VideoFileInfo) item;
                        if (favSet.contains(entry.file_path)) {
                            entry.isFav = true;
                        }
                    }
                }

                // favoritePaths stays null when the playlist database returns nothing or throws,
                // so markFavorites then returns without marking anything. Null paths are skipped.
                void loadFavoritePaths() {
                    try {
                        List<PlaylistDbModel> favModels = VideoPlaylistDatabase.getInstance(getActivity()).videoPlaylistDao().getFavVideoDetails();
                        if (favModels == null || favModels.isEmpty()) return;
                        favoritePaths = new ArrayList<>();
                        for (int i = 0; i < favModels.size(); i++) {
                            String path = favModels.get(i).filePath;
                            if (path != null) favoritePaths.add(path);
                        }
                    } catch (Throwable ignored) {
                    }
                }


                @Override
                public void doInBackground() {
                    // The entries are kept in a local field here; the shared field is replaced on
                    // the UI thread in onPostExecute.
                    loadedHistory = VideoHistoryDbUtility.getVideoHistoryFromDB();
                    markFavorites(loadedHistory);

                 showDeleteConfirm = AppPrefrences.getBoolean(getActivity(), "DELETE_DIALOG_NOT_SHOW");
                   showRemoveConfirm = AppPrefrences.getBoolean(getActivity(), "REMOVE_HS_DIALOG_NOT_SHOW");
                   showResumeProgress = AppThemePrefrences.getBooleanValue("RESUME_STATUS",true);
                positionMap = ExoPlayerBookmarkDataHolder.loadBookmarks();
                }

                // Invalidating the menu makes onCreateOptionsMenu run again, and it inflates the
                // clear item only when historyList is not empty. Exceptions while updating views
                // are swallowed.
                @Override
                public void onPostExecute() {

                    historyList = loadedHistory;
                    try {
                        if (historyList == null || historyList.isEmpty()) {
                            recyclerView.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                            setHasOptionsMenu(false);
                            if (removeInfoLayout != null) {
                                removeInfoLayout.setVisibility(View.GONE);
                            }
                            if(bannerAdListener != null) {
                                bannerAdListener.onAdVisibilityChanged(true);
                            }
                        } else {

                            recyclerView.setVisibility(View.VISIBLE);
                            emptyView.setVisibility(View.GONE);
                            setHasOptionsMenu(true);
                        }
                        if(getActivity()!=null) {
                            getActivity().invalidateOptionsMenu();
                        }
                        // This adapter keeps the default fromCleaner, unlike the one built in
                        // setupAdapter, and the layout manager set in bindViews stays in place.
                        adapter =new VideoHistoryFragmentRecyclerViewAdapter(getActivity(),historyList,listener,VideoHistoryFragment.this,cleanerMode,VideoHistoryFragment.this,showDeleteConfirm,showRemoveConfirm,showResumeProgress,positionMap,VideoHistoryFragment.this,VideoHistoryFragment.this);
                        recyclerView.setAdapter(adapter);
                        int resId = R.anim.layout_animation_fall_down_1;
                        LayoutAnimationController animation = AnimationUtils.loadLayoutAnimation(getActivity(), resId);
                        recyclerView.setLayoutAnimation(animation);

                    }catch (Exception e){

                    }




                }


            }.executeForActivityLifeCycle(getActivity());
        }

    /**
     * Runs the storage scan again with the current sizeFilter. The returned value is ignored here;
     * onHistoryLoaded, which dismisses the progress dialog, is attached only in onViewCreated.
     */
    private void startCleanScan() {
        if (viewModel != null) {
            viewModel.loadVideos(null, Environment.getExternalStorageDirectory().getPath(), true, "clean_master", true, true, sizeFilter, getActivity(), false, false);
        }
    }

    /**
     * Required by LockVideoListener; it does nothing here.
     */
    @Override
    public void onLockVideo(VideoFileInfo videoInfo, int position) {
    }

    /**
     * Always false outside cleaner mode, even if the adapter has a selection.
     */
    public boolean hasSelectedItems() {
        return cleanerMode && adapter != null && adapter.selectedItems != null && !adapter.selectedItems.isEmpty();
    }


    public boolean isGridMode() {
        return gridMode;
    }

    /**
     * Handles a delete or remove result whose list holds positions in historyList. Cleaner totals
     * are added first, while the adapter still holds the selection, and then action mode is
     * finished. Null indices and indices at or beyond the current size are skipped. An empty or
     * null list leaves everything except the totals and action mode unchanged.
     */
    @Override
    public void onDeleteRequested(ArrayList indexes, Boolean isHistory) {
        if (ThemeUtils.isActivityAlive(getActivity())) {
            if (cleanerMode) {
                totalDeletedSize += adapter.selectedSize;
                if (adapter.selectedItems != null) totalDeletedCount += adapter.selectedItems.size();
            }
            if (adapter != null && adapter.actionMode != null) {
                adapter.actionMode.finish();
            }
            if (indexes != null && indexes.size() > 0) {

                for (int i = 0; i < indexes.size(); i++) {

                    if (indexes.get(i) != null) {
                        int item = (int) indexes.get(i);

                        if (historyList != null && item < historyList.size()) {
                            historyList.remove(item);
                        }

                    }

                }


                // Deleted files get the delete-success text and mark historyChanged; history-only
                // removals use the remove_video text instead.
                String deleteMessage = indexes.size() + " " + getResources().getString(R.string.video_delete_success);


                if (isHistory) {
                     deleteMessage = indexes.size() + " " + getActivity().getString(R.string.remove_video);

                } else {
                    historyChanged = true;

                }


                // The selection is gone after the delete, so the byte total is reset before the
                // adapter gets the shorter list.
                adapter.selectedSize =0;

                adapter.setVideoList(historyList);



                if (historyList != null && historyList.size() > 0) {
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);


                } else {
                    recyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    setHasOptionsMenu(false);
                    if(getActivity()!=null) {
                        getActivity().invalidateOptionsMenu();
                    }
                    if (removeInfoLayout != null) {
                        removeInfoLayout.setVisibility(View.GONE);
                    }
                    if(bannerAdListener != null) {
                        bannerAdListener.onAdVisibilityChanged(true);
                    }
                }

                Toasty.success(getActivity(), deleteMessage, Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * In cleaner mode the clean-up text is written but the button stays hidden, because the bottom
     * bar shows the size; in history mode the button shows the remove text.
     */
    public void updateSizeButton() {
        if (cleanerMode) {
            sizeButton.setText(getActivity().getString(R.string.clean_up) + " " + MemorySizeUtils.formatSize(adapter.selectedSize));
            sizeButton.setVisibility(View.GONE);
        } else {
            sizeButton.setText(getActivity().getString(R.string.remove));
            sizeButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Cleaner mode sends the size to the bottom bar. History mode keeps the remove text and turns
     * the button green for any selection over 0 bytes, or back to light for 0.
     */
    public void onSelectedSizeChanged (long sizeInBytes){
        if (cleanerMode) {
            updateBottomBar(sizeInBytes);
            return;
        }
        sizeButton.setText(getActivity().getString(R.string.remove));
        if(sizeInBytes>0) {
            sizeButton.setBackgroundResource(R.drawable.my_button_green);
        }
        else {
            sizeButton.setBackgroundResource(R.drawable.my_button_light);
        }
    }

    /**
     * Offers fixed size choices with the current sizeFilter preselected. Picking one updates the
     * filter, refreshes the subtitle, shows the progress dialog and starts a new scan, whose
     * result dismisses the dialog in onHistoryLoaded.
     */
    public void showFileSizeSelector() {
        if(!ThemeUtils.isActivityAlive(getActivity())) return;

        ThemeUtils.showFileSizeSelectorDialog(getActivity(), new FileSizeSelectorListener() {
            @Override
            public void onSizeSelected(long selectedSize) {
                sizeFilter = selectedSize;
                updateSubtitle();
                showProgressDialog();
                startCleanScan();
            }
        }, new int[]{5, 10, 25, 50, 100, 250, 500, 1024}, sizeFilter);
    }

    /**
     * Renames a video through MediaStore in two updates on the same Uri: the first marks the row
     * pending, and the second writes the new name and clears the pending flag. The new name is the
     * target file name with every occurrence of its extension string removed. Any exception is
     * logged and returns false, which the callers treat as a need to ask for write permission.
     * Callers run it on a background thread.
     */
    public boolean renameMediaFile(Activity mediaContext, Uri fileUri, File renamedFile) {
        try {
            ContentResolver contentResolver = mediaContext.getContentResolver();
            ContentValues contentValues = new ContentValues();
            // with is_pending android will not allow anyother app to access this file
            contentValues.put(MediaStore.Video.Media.IS_PENDING, 1);
            // at this point our file is pending, only we have the exclusive access to it.
            contentResolver.update(fileUri, contentValues, null, null);
            // Clearing the values drops the first pending flag, so the second update carries only
            // the new name fields and the flag set back to 0.
            contentValues.clear();
            String name = renamedFile.getName().replace(StorageUtils.getFileExtension(renamedFile.getAbsolutePath()),"");
            // now put the new name
            contentValues.put(MediaStore.Video.Media.DISPLAY_NAME, name);

            // once this done, make is_pending 0, so that any other app with READ permission can read it
            contentValues.put(MediaStore.Video.Media.IS_PENDING, 0);
            contentResolver.update(fileUri, contentValues, null, null);
            return true;
        } catch (Exception e) {
            Log.d("#QW", e.toString());
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Called when the adapter clears its selection. It hides the size button and resets the byte
     * total. The hint snackbar is skipped during a delete, because validateAndClean set
     * selectionMode. selectionMode is reset at the end, so the next clear counts as a plain user
     * action.
     */
    public void onSelectionCleared() {
        sizeButton.setVisibility(View.GONE);
        adapter.selectedSize=0;

        if(cleanerMode && !selectionMode && !adapter.isCleanerMode) {

            try {
                Snackbar snackbar = Snackbar.make(parentLayout, getActivity().getString(R.string.long_click_any_item_click), Snackbar.LENGTH_SHORT);
                View sbView = snackbar.getView();
                sbView.setBackgroundColor(ContextCompat.getColor(getActivity(), com.ixrovel.music.videoplayer.R.color.green));

                TextView textView = sbView.findViewById(com.google.android.material.R.id.snackbar_text);
                textView.setTextColor(getResources().getColor(com.velvodor.fenster.R.color.white));

                snackbar.show();
            } catch (Exception e) {

            }

        }
        selectionMode = false;
    }

    /**
     * Clears the adapter selection and sets the bar back to 0 selected, which also hides it.
     */
    public void deselectAll() {
        if (adapter != null) {
            adapter.clearSelection();
            updateBottomBar(0);
        }
    }


    /**
     * Selects every item, then shows the adapter's own total size in the bar.
     */
    public void refreshSelection() {
        if (adapter != null) {
            adapter.selectAll();
            updateBottomBar(adapter.selectedSize);
        }
    }

    /**
     * Moves one video to trash. Under scoped storage it only asks for write permission and
     * returns. Otherwise MoveVideoInTrash runs with this fragment as its move listener, the row is
     * removed from the adapter's list if the position is in range, and the empty state and banner
     * listener follow the remaining count. Any exception is swallowed.
     */
    @Override
    public void onLockStateChanged(VideoFileInfo file, int Position, boolean isLocked) {
        Log.d("trashVideo0","file name for trash:${} "+file.file_name);
        try
        {
            if(ThemeUtils.isScopedStorage()) {
                Utils.requestVideoWriteAccess(getActivity(), file.file_path);
                return;
            }

            ArrayList<VideoFileInfo> trashList = new ArrayList<>();
            trashList.add(file);
            new MoveVideoInTrash(getActivity(), this,trashList).moveFilesToTrash();
            // The row is removed from adapter.videoList directly, and notifyItemRangeChanged
            // rebinds the rows after it so their positions stay current.
            if (adapter!=null && adapter.videoList!=null && adapter.videoList.size() > 0 && Position < adapter.videoList.size()) {
                adapter.videoList.remove(Position);
                adapter.notifyItemRemoved(Position);
                adapter.notifyItemRangeChanged(Position, adapter.videoList.size());
            }

                    if (adapter!=null && adapter.videoList!=null && adapter.videoList.size() > 0) {
                        onListEmptyChanged(false);
                        if(bannerAdListener != null) {
                            bannerAdListener.onAdVisibilityChanged(false);
                        }
                    }
                    else {
                        onListEmptyChanged(true);
                        if(bannerAdListener != null) {
                            bannerAdListener.onAdVisibilityChanged(true);
                        }
                    }
                 if(listener != null)
                    listener.onTrashStateChanged(false);

        }
        catch(Exception ignore)
        {

        }
    }

    /**
     * The new gridMode goes to the adapter before the layout manager is swapped, so view types and
     * spans agree. notifyDataSetChanged then rebinds every row in the new layout, and the options
     * menu is invalidated so it is rebuilt.
     */
    public void toggleGridMode() {
        gridMode = !gridMode;
        if (adapter != null) {
            adapter.spanCount = gridMode ? 2 : 1;
        }
        updateLayoutManager();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if(getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }
    }

    /**
     * Switches between list and empty page. Going empty also turns off the options menu, hides the
     * hint, tells the banner listener and resets the bottom bar. Going non-empty only shows the
     * list and turns the menu back on.
     */
    @Override
    public void onListEmptyChanged(boolean state) {
        if (state) {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            setHasOptionsMenu(false);
            if (getActivity() != null) {
                getActivity().invalidateOptionsMenu();
            }
            if (removeInfoLayout != null) {
                removeInfoLayout.setVisibility(View.GONE);
            }
            if (bannerAdListener != null) {
                bannerAdListener.onAdVisibilityChanged(true);
            }
            updateBottomBar(0);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            setHasOptionsMenu(true);
            if (getActivity() != null) {
                getActivity().invalidateOptionsMenu();
            }
        }
    }

    /**
     * Returns at once unless storage is scoped. It saves the files and both positions, so the
     * 20119 permission result can retry the same rename. position indexes adapter.videoList and
     * adapterPosition is the row to rebind; they are kept apart because they can differ. If the
     * rename fails or throws, it asks for write permission for the source path.
     */
    @Override
    public void onFileRenamed(File sourceFile, File targetFile, int position, int adapterPosition) {
        if (!ThemeUtils.isScopedStorage()) {
            return;
        }
        renameSourceFile = sourceFile;
        renameTargetFile = targetFile;
        renamePosition = position;
        renameAdapterPosition = adapterPosition;
        try {
            // The background step resolves the MediaStore Uri and renames the file. The UI step
            // checks that the activity is still alive, updates the entry's path and name, and
            // rescans the new path.
            new CoroutineThread() {
                boolean renamed;

                @Override
                public void doInBackground() {
                    Uri fileUri = Utils.getVideoUriForFile(getActivity(), sourceFile, true);
                    renamed = renameMediaFile(getActivity(), fileUri, targetFile);
                }

                @Override
                public void onPostExecute() {
                    if (!ThemeUtils.isActivityAlive(getActivity())) {
                        return;
                    }
                    if (renamed) {
                        Toasty.success(getActivity(), getActivity().getString(R.string.the_file_name_has_been_renamed)).show();
                        ((VideoFileInfo) adapter.videoList.get(renamePosition)).file_path = renameTargetFile.getPath();
                        ((VideoFileInfo) adapter.videoList.get(renamePosition)).file_name = renameTargetFile.getName();
                        adapter.notifyItemChanged(adapterPosition);
                        if (getActivity() != null && renameTargetFile != null) {
                            StorageUtils.scanMediaFile(getActivity().getApplicationContext(), renameTargetFile.getPath());
                        }
                    } else {
                        Utils.requestVideoWriteAccess(getActivity(), sourceFile.getAbsolutePath());
                    }
                }
            }.executeForActivityLifeCycle(getActivity());
        } catch (Exception e) {
            Utils.requestVideoWriteAccess(getActivity(), sourceFile.getAbsolutePath());
        }
    }

    /**
     * Runs after files are moved to trash. Action mode is finished, and a message is shown whose
     * action opens the trash screen through an intent action string with request code 92455. The
     * given indices are then removed from historyList, and the list and empty page are updated
     * from the remaining count.
     */
    @Override
    public void onFilesMoved(ArrayList indexes, boolean fileRemoved) {
        if (ThemeUtils.isActivityAlive(getActivity())) {
            if (adapter != null && adapter.actionMode != null) {
                adapter.actionMode.finish();
            }
            try {
                com.ixrovel.utils.AppUtils.showSnackbar(
                        getActivity(),
                        parentLayout,
                        getString(R.string.videos_moved_into_trash),
                        true,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startActivityForResult(new Intent("com.ixrovel.music.trash.TrashActivity"), 92455);
                            }
                        });
            } catch (Throwable ignored) {
            }

            if (indexes != null && indexes.size() > 0) {

                for (int i = 0; i < indexes.size(); i++) {
                    // Each index is checked against the current size before removal, so
                    // out-of-range values are skipped.
                    if (!historyList.isEmpty() && (int) indexes.get(i) < historyList.size()) {

                        historyList.remove((int) indexes.get(i));

                    }
                }
                adapter.setVideoList(historyList);

                if (historyList != null && historyList.size() > 0) {
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                    if(bannerAdListener != null) {
                        bannerAdListener.onAdVisibilityChanged(false);
                    }
                } else {
                    recyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    if(bannerAdListener != null) {
                        bannerAdListener.onAdVisibilityChanged(true);
                    }
                }


            }
        }



    }


    /**
     * Sends each permission or confirmation result to its flow by request code. Most branches
     * finish the adapter's action mode and then update historyList, the adapter and the empty
     * state. A refused result resets selectionMode and shows a permission toast.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result of a bulk delete of the adapter's selection. The count and cleaner totals are
        // read from the selection before clearSelection runs further down. Cleaner mode removes
        // the selected objects from historyList with removeAll and refreshes the bar. History mode
        // reloads everything from the database.
        if (requestCode == 20108) {
            if (resultCode == getActivity().RESULT_OK) {

                historyChanged = true;

                if (ThemeUtils.isActivityAlive(getActivity())) {

                    if (adapter.selectedItems != null) {
                        int count = adapter.selectedItems.size();
                        if (count > 0) {
                            try {
                                Toasty.success(getContext(), count + " " + getContext().getResources().getString(R.string.video_delete_success), Toast.LENGTH_SHORT).show();
                            } catch (Throwable ignored) {
                            }
                        }
                    }

                    if (cleanerMode) {
                        totalDeletedSize += adapter.selectedSize;
                        if (adapter.selectedItems != null) totalDeletedCount += adapter.selectedItems.size();
                    }
                    if (adapter != null && adapter.actionMode != null) {
                        adapter.actionMode.finish();
                    }

                    try {
                        if (cleanerMode) {
                            if (adapter != null && adapter.selectedItems != null && historyList != null) {
                                historyList.removeAll(adapter.selectedItems);
                                adapter.clearSelection();
                                adapter.setVideoList(historyList);
                            }
                            updateBottomBar(0);
                            if (historyList == null || historyList.isEmpty()) {
                                onListEmptyChanged(true);
                            } else {
                                onListEmptyChanged(false);
                            }
                        } else {
                            loadHistory();
                        }
                    } catch (Exception e) {

                    }
                }
            } else {
                selectionMode = false;
                Toast.makeText(getContext(), getActivity().getString(R.string.permission_required), Toast.LENGTH_SHORT).show();
                if (!cleanerMode) {
                    // After a refusal in history mode, the remove button is shown again so the
                    // user can retry.
                    sizeButton.setVisibility(View.VISIBLE);
                }
            }
        } else if (requestCode == 20103) {

            if (adapter != null && adapter.actionMode != null) {
                adapter.actionMode.finish();
            }
            if (resultCode == getActivity().RESULT_OK) {
                if (adapter != null && adapter.pendingPosition >= 0) {
                    if (ThemeUtils.isActivityAlive(getActivity())) {
                        Toasty.success(getContext(), getContext().getResources().getString(R.string.video_delete_success), Toast.LENGTH_SHORT).show();
                        if (cleanerMode) {
                            // The size is read before the item is removed, because removal shifts
                            // later entries into that index.
                            totalDeletedSize += ((VideoFileInfo) historyList.get(adapter.pendingPosition)).getFileInfo().getSize();
                            totalDeletedCount++;
                        }
                        historyList.remove(adapter.pendingPosition);
                        // The empty state is set before notifyItemRemoved, so the list is hidden
                        // before it animates down to zero rows.
                        onListEmptyChanged(historyList.size() == 0);
                        adapter.notifyItemRemoved(adapter.pendingPosition);
                        adapter.notifyItemRangeChanged(adapter.pendingPosition, historyList.size());
                    }
                    historyChanged = true;
                } else {
                    selectionMode = false;
                    Toast.makeText(getContext(), getContext().getString(R.string.permission_required), Toast.LENGTH_SHORT).show();
                }
            } else {
                selectionMode = false;
                Toast.makeText(getContext(), getContext().getString(R.string.permission_required), Toast.LENGTH_SHORT).show();
            }
        } else if(requestCode== 20119)
        {
            if(resultCode == getActivity().RESULT_OK)
            {
                // A pending adapter action comes first. Only when there is none, and all saved
                // rename fields are present, is the stored rename retried.
                if(adapter.pendingPosition>=0) {
                    adapter.removeAndTrash(adapter.pendingPosition);
                }
                else if(renameTargetFile!=null && adapter!=null && adapter.videoList!=null && renameSourceFile!=null){
                    new CoroutineThread() {
                        boolean renamed;
                        @Override
                        public void doInBackground() {
                            Uri fileUri = Utils.getVideoUriForFile(getActivity(), renameSourceFile, true);
                            renamed = renameMediaFile(getActivity(), fileUri, renameTargetFile);

                            if (renamed) {
                                // Runs after renameMediaFile but before onPostExecute changes the
                                // entry, so the database lookup still uses the old path from the
                                // adapter list.
                                VideoHistoryDbUtility.renameFileInDb(((VideoFileInfo) adapter.videoList.get(renamePosition)).file_path,renameTargetFile.getPath(),renameTargetFile.getName());
                                if (getActivity() != null && renameTargetFile != null) {
                                    StorageUtils.scanMediaFile(getActivity().getApplicationContext(), renameTargetFile.getPath());
                                }
                            }
                        }

                        @Override
                        public void onPostExecute() {
                            if (renamed) {
                                try {
                                    if (ThemeUtils.isActivityAlive(getActivity())) Toasty.success(getActivity(), getActivity().getString(R.string.the_file_name_has_been_renamed)).show();
                                    ((VideoFileInfo) adapter.videoList.get(renamePosition)).file_path = renameTargetFile.getPath();
                                    ((VideoFileInfo) adapter.videoList.get(renamePosition)).file_name = renameTargetFile.getName();
                                    adapter.notifyItemChanged(renameAdapterPosition);

                                } catch (Exception e) {

                                }

                            }
                        }
                    }.executeForActivityLifeCycle(getActivity());

                }

            }
            else
            {
                Toast.makeText(getActivity(), R.string.permission_required, Toast.LENGTH_SHORT).show();
            }
        }
        else if (requestCode == 20118) {
            if(resultCode==getActivity().RESULT_OK)
            {
                adapter.trashSelected();
            }
            else {
                Toast.makeText(getActivity(), R.string.permission_required, Toast.LENGTH_SHORT).show();
            }

        }

    }



    /**
     * The host must implement OnListFragmentInteractionListener, or attaching throws.
     * BannerAdListener is optional and stays null when the host does not implement it.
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

        if(context instanceof BannerAdListener) {
            bannerAdListener = (BannerAdListener) context;

        }
    }

    /**
     * Reads the column count and registers the process-level stop observer. Registration errors
     * are ignored, so onResume then simply reloads each time.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            columnCount = getArguments().getInt("column-count");
            cleanerMode = getArguments().getBoolean("cleaner-mode", cleanerMode);
        }

        stopObserver = new LifecycleEventObserver() {
            @Override
            public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_STOP) {
                    stoppedInBackground = true;
                }
            }
        };
        try {
            ProcessLifecycleOwner.get().getLifecycle().addObserver(stopObserver);
        } catch (Throwable ignored) {
        }
    }

    /**
     * The clear-history item appears only in history mode with a non-empty list; the paths that
     * change the list invalidate the menu so this runs again.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        if (!cleanerMode && historyList != null && !historyList.isEmpty()) {
            inflater.inflate(R.menu.menu_clearall, menu);
        }
    }


    /**
     * Only inflates the layout; binding and data loading happen in onViewCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(com.ixrovel.music.videoplayer.R.layout.fragment_videohistoryfragment_list, container, false);

        return view;
    }



    /**
     * Dismisses the dialog so its window is not left open. The observer must be removed by hand,
     * because the process lifecycle outlives this fragment.
     */
    @Override
    public void onDestroy() {
        dismissProgressDialog();
        try {
            if (stopObserver != null) {
                ProcessLifecycleOwner.get().getLifecycle().removeObserver(stopObserver);
            }
        } catch (Throwable ignored) {
        }
        super.onDestroy();
    }


    /**
     * Drops the host references, so no callbacks reach the activity after it detaches.
     */
    @Override
    public void onDetach() {

        super.onDetach();
        listener = null;
        bannerAdListener = null;

    }

    /**
     * Only the clear-history item is handled here; the call still goes to super so other menu
     * items keep their default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.clearhistory) {
            if (ThemeUtils.isActivityAlive(getActivity())) {
                showClearHistoryDialog(getActivity());
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * On the first resume and after in-app navigation, history mode reloads from the database,
     * unless action mode is active, because a reload would replace the adapter and lose the
     * selection. A return from the background keeps the current list. Cleaner mode never reloads
     * here; it depends on its LiveData. The flag is reset whatever the outcome.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            if (stoppedInBackground) {
            } else if (!cleanerMode) {
                if (adapter == null || adapter.actionMode == null) {
                    loadHistory();
                }
            }
        } catch (Exception e) {
        }
        stoppedInBackground = false;
    }

    /**
     * bindViews must run first, because everything after it uses the bound views. Cleaner mode
     * hides the file selector, sets the subtitle, wires the clean and deselect buttons and resets
     * the bar. The size button listener is set in both modes, so the layout must contain that
     * view.
     */
    @Override
    public void onViewCreated(View root, Bundle savedInstanceState) {
        super.onViewCreated(root, savedInstanceState);

        bindViews(root);

        if (cleanerMode) {
            if (fileSelectorLayout != null) {
                fileSelectorLayout.setVisibility(View.GONE);
            }
            updateSubtitle();

            if (sizeButton != null) {
                sizeButton.setVisibility(View.GONE);
            }

            if (cleanNowButton != null) {
                cleanNowButton.setOnClickListener(this::onCleanNowClick);
            }

            View deselectBtn = root.findViewById(R.id.btn_clean_deselect);
            if (deselectBtn != null) {
                deselectBtn.setOnClickListener(this::onDeselectClick);
            }
            updateBottomBar(0);
        }
        sizeButton.setOnClickListener(this::onRemoveButtonClick);


        if(cleanerMode) {

            // The view model is scoped to this fragment, and the observer is tied to the view
            // lifecycle, so it is removed when the view is destroyed and added again on the next
            // onViewCreated.
            viewModel = ViewModelProviders.of(this).get(VideolistViewModel.class);
            viewModel.loadVideos(null, Environment.getExternalStorageDirectory().getPath(), true, "clean_master", true, true, sizeFilter, getActivity(), false, false).observe(getViewLifecycleOwner(), historyObserver);

        } else {
            setHasOptionsMenu(true);
            try {

                // The hint appears until its close button is tapped; the tap stores the
                // preference, so the hint stays away on later visits.
                if(AppThemePrefrences.getBoolean(getContext(),"SHOWN_REMOVE_HISTORY_INFO",false) == false) {

                    if(removeInfoLayout!=null) {
                        View histroyInfo = getActivity().getLayoutInflater().inflate(R.layout.history_info, null);
                        if (histroyInfo != null) {
                            removeInfoLayout.addView(histroyInfo);
                        }
                        removeInfoLayout.setVisibility(View.VISIBLE);
                        View crossBtnRemove = root.findViewById(R.id.img_close_remove_info);
                        crossBtnRemove.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(removeInfoLayout!=null) {
                                    removeInfoLayout.setVisibility(View.GONE);
                                    AppThemePrefrences.setBoolean(getContext(), "SHOWN_REMOVE_HISTORY_INFO", true);
                                }
                            }
                        });
                    }



                }
            } catch (Exception e) {

            }
        }

    }




    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnListFragmentInteractionListener {
        /**
         * Called with false after a single video is moved to trash in onLockStateChanged.
         */
        void onTrashStateChanged(boolean state);
        void onSizeSelected(long size);
        void onListFragmentInteraction(List items, int position);
        void onCleanerClosed();
        /**
         * Called by the browse button on the history-mode empty page.
         */
        void onBrowseVideos();
        void onRefreshRequested();

        default void onSelectionModeStarted() {
        }

        default void onSelectionModeEnded() {
        }
    }
}
