/*
 * Shows a grid of photos (or audio or video, by media type) and lets the user select items to
 * delete, lock or unlock, share, inspect or move to trash. A Loader supplies the list.
 * onLoadFinished stores it in allMediaItems as the unfiltered baseline and in mediaItems as the
 * size, date and folder filtered view, then builds a new PhotoListRecyclerAdapter over mediaItems.
 * Selection lives in selectedPositions, keyed by index into mediaItems, with selectedSize as a
 * running byte total. Selection can run through a support action mode, a StatusSelectionHost
 * activity, or the always-selecting cleanMaster mode. Deletes and moves finish in background tasks
 * or in onActivityResult, which reload the list and set needsReload.
 */
package com.ixrovel.photosgallery.photo;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.Gravity;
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
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.documentfile.provider.DocumentFile;
import androidx.lifecycle.ViewModelProviders;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.airbnb.lottie.LottieAnimationView;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd;
import com.google.android.material.snackbar.Snackbar;
import com.velvodor.fenster.activity.MyApplication;
import com.zenlalin.adsengine.cp_ads.CrossPromoManager;
import com.ixrovel.music.videoplayer.PrivateVideoActivity;
import com.ixrovel.photosgallery.DeleteAsyncTask;
import com.ixrovel.photosgallery.DeleteWhatsAppStatusAsyncTask;
import com.ixrovel.photosgallery.FileDeleteListener;
import com.ixrovel.photosgallery.PhotoAlbumDetailActivity;
import com.ixrovel.photosgallery.StatusDeleteListener;
import com.ixrovel.photosgallery.ZrpAdapter2;
import com.ixrovel.photosgallery.fragments.CloudLoginFragment;
import com.ixrovel.photosgallery.mediadatastore.MediaStoreData;
import com.ixrovel.photosgallery.mediadatastore.MediaStoreDataLoader;
import com.ixrovel.photosgallery.privatefolder.MovePhotoAsyncTaskForR;
import com.ixrovel.photosgallery.privatefolder.MovePhotoAsyntask;
import com.ixrovel.photosgallery.trash.MovePhotoInTrash;
import com.ixrovel.photosgallery.ui.DialogUtils;
import com.ixrovel.photosgallery.ui.SpacesItemDecoration;
import com.ixrovel.photosgallery.utils.PhotoDataHolder;
import com.ixrovel.photosgallery.utils.Utils;
import com.ixrovel.themelibrary.AllowFolderBottomSheet;
import com.ixrovel.themelibrary.AppThemePrefrences;
import com.ixrovel.themelibrary.BannerAdListener;
import com.ixrovel.themelibrary.BridgeBaseFragment;
import com.ixrovel.themelibrary.CoroutineThread;
import com.ixrovel.themelibrary.FirebaseAnalyticsUtils;
import com.ixrovel.themelibrary.HiderPagerListener;
import com.ixrovel.themelibrary.IMovedFilelistener;
import com.ixrovel.themelibrary.InlineNativeAdCallback;
import com.ixrovel.themelibrary.LongPressListener;
import com.ixrovel.themelibrary.MemoryAvailabilityManager;
import com.ixrovel.themelibrary.MemorySizeUtils;
import com.ixrovel.themelibrary.NativeAdLoadUtils;
import com.ixrovel.themelibrary.RemotConfigUtils;
import com.ixrovel.themelibrary.SmallNativeAdManager;
import com.ixrovel.themelibrary.StatusFavouritesHost;
import com.ixrovel.themelibrary.StatusMoveLauncher;
import com.ixrovel.themelibrary.StatusSelectionHost;
import com.ixrovel.themelibrary.ThemeAppContextImpl;
import com.ixrovel.themelibrary.ThemeUtils;
import com.ixrovel.themelibrary.UtilsKt;
import com.ixrovel.themelibrary.WrappableGridLayoutManager;
import com.ixrovel.themelibrary.crosspromotion.RetrofitUtils;
import com.ixrovel.themelibrary.crosspromotion.retrofit.AppDataResponse;
import com.ixrovel.themelibrary.dbstorage.MediaScanner;
import com.ixrovel.themelibrary.dbstorage.StorageUtils;
import com.ixrovel.themelibrary.deleteutil.ShowCommonActionDialogKt;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

/**
 * Fragment that is at once the loader callback, the action-mode callback, the swipe-refresh
 * listener and the listener handed to the delete, move and status tasks. Those results all come
 * back here and update the same mediaItems, selectedPositions and adapter. Its host must implement
 * OnHiddenFragmentInteractionListener, or onAttach throws. BannerAdListener,
 * StatusImageDeleteListener, StatusSelectionHost and GalleryGridGestures.Host are optional and
 * checked with instanceof.
 */
public class PhotoListFragment extends BridgeBaseFragment implements FileDeleteListener, CloudLoginFragment.OnFragmentInteractionListener, LongPressListener, SwipeRefreshLayout.OnRefreshListener, LoaderManager.LoaderCallbacks<List<MediaStoreData>>, ActionMode.Callback, StatusDeleteListener, IMovedFilelistener
{

    /**
     * Argument key that onCreate reads to decide whether to show the photos held by
     * PhotoDataHolder instead of starting the loader.
     */
    public static String RECENT_NOTIFICATION_KEY="FROM_RECENT_NOTIFICATION";
    /**
     * Argument key that marks a picker-style screen: long press is ignored and the refresh menu is
     * not inflated.
     */
    public static String FROM_SELECTABLE_KEY="FROM_ARG_FROM_SELECTABLE";

    /**
     * Read from the "clean_master" argument. When true the grid is fixed at three columns, the
     * adapter always selects on tap, the loader filters by minFileSize, and a bottom bar shows the
     * selected count and size.
     */
    private boolean cleanMaster;

    /**
     * Set from the "gallery_gestures" argument. It turns on pinch-to-resize and drag-select, the
     * folder chip row and a separate span preference, and it keeps swipe refresh off.
     */
    private boolean galleryMode = false;

    private int mediaType;
    /**
     * Passed to the loader only when mediaType is 0. The audio and video loaders get null.
     */
    String[] bucketIds;
    /**
     * Defaults to true, and onCreate keeps true when the key is absent, as with newInstanceOfType.
     * Every other factory stores false.
     */
    private boolean onlyHidden=true;
    private OnHiddenFragmentInteractionListener mListener;

    private RecyclerView photoRecycler;
    public HiderPagerListener hiderPagerListener;

    private RecyclerView zrpRecycler;

    private ZrpAdapter2 zrpAdapter;
    /**
     * The visible, filtered list. Every key in selectedPositions and every index handed to delete
     * or move code refers to positions in this list. It is cleared and refilled in place so that
     * the adapter's reference to it stays valid.
     */
    private List mediaItems;
    private ActionMode actionMode;
    /**
     * Keys are data positions in mediaItems, and only true is ever put, so size() is the selected
     * count. It stays null until setupViews runs, so code that reaches it earlier must check for
     * null.
     */
    private SparseBooleanArray selectedPositions;

    RelativeLayout fileSizeSelector;
    private TextView selectedSizeText;

    /**
     * The bottom bar used by cleanMaster for count and size. In privateMode it is repurposed as
     * the unlock bar while an action mode is open.
     */
    private View cleanBottomBar;
    private TextView cleanBarCount;
    private TextView cleanBarFree;
    private View cleanNowButton;
    private TextView cleanNowText;
    private View cleanDeselectButton;

    private PhotoListRecyclerAdapter photoAdapter;
    private FILE_MIME_TYPE mediaMimeType;
    private LinearLayout bottomActionView;
    private LinearLayout deleteLayout;
    private LinearLayout lockLayout;
    private LinearLayout shareLayout;
    private LinearLayout infoLayout;
    private View.OnClickListener actionClickListener;
    private BannerAdListener bannerAdListener;
    private SwipeRefreshLayout refreshLayout;
    private View zeroPageView;
    /**
     * Defaults until setupViews loads localized strings. showLockDialog overwrites both in
     * privateMode, and the change persists for later dialogs.
     */
    private String lockTitle = "Lock ";
    private String lockMessage = "Photos will be moved in private folder. Only you can watch them.";
    /**
     * True while a delete is running. onLoadFinished ignores loader results while it is set, and
     * onMoveToStatusesClick refuses to start a second delete. resetActionMode and the result
     * handlers set it back to false.
     */
    private boolean deleting;
    /**
     * Native ad position read from remote config in onActivityCreated's background step. It is
     * left at 0 for premium users and passed to every adapter built here.
     */
    private int remoteConfigInt;
    private AppDataResponse.AppInfoData appInfo;
    private StatusSelectionHost selectionHost;
    private GalleryGridGestures gridGestures;
    /**
     * -1 means not yet resolved. resolveGridSpan fills it from preferences on first use, and the
     * grid toggle and pinch gestures overwrite it.
     */
    private int gridSpan = -1;
    /**
     * Created only in debuggable builds by registerPinchReceiver and released in onDestroy.
     */
    private BroadcastReceiver debugPinchReceiver;
    /**
     * Normalized directory, without a trailing slash, that matchesFilters compares against. Null
     * shows every folder.
     */
    private String folderFilterPath;
    /**
     * Registered as a field initializer because activity-result launchers must be registered
     * before the fragment reaches the created state. handleFolderPickResult receives the picked
     * tree and resumes the lock flow.
     */
    private final ActivityResultLauncher folderPickerLauncher =
            registerForActivityResult(
                    new ActivityResultContracts.StartActivityForResult(),
                    this::handleFolderPickResult
            );
    /**
     * Minimum size in bytes passed to the cleanMaster loader. setMinFileSize changes it and
     * reloads.
     */
    long minFileSize = RemotConfigUtils.minCacheSize;
    /**
     * Set while a swipe or menu refresh is running. It stops resetActionMode from showing its
     * snackbar, and onLoadFinished or refreshList use it to stop the spinner.
     */
    private boolean refreshing =false;
    private boolean permissionRationaleShown;
    /**
     * Unfiltered copy of the last loader result. Filters are always recomputed from it, so
     * narrowing a filter and widening it again brings items back. It stays null until the first
     * load or the first filter call.
     */
    private List allMediaItems;
    /**
     * Zero disables the size filter. Any positive value drops items smaller than that many bytes.
     */
    private long minSizeFilter = 0L;
    /**
     * Zero disables the date filter. A positive value drops items whose dateModified is earlier or
     * missing.
     */
    private long minDateFilter = 0L;

    /**
     * Running cleanMaster totals of what has been deleted. The pending pair holds the size and
     * count of a request still waiting for the system's answer, and onActivityResult adds it to
     * the totals only on RESULT_OK and then zeroes it.
     */
    public long deletedSizeTotal;
    public long pendingDeletedSize;
    public int deletedCountTotal;
    public int pendingDeletedCount;


    /**
     * One fixed id, so every initLoader or restartLoader call here reuses the same loader slot.
     */
    private final int loaderId = 123456;
    /**
     * Snapshot of the items, and of their positions sorted descending, taken when the lock flow
     * starts. It survives the folder-permission and confirmation steps and is cleared when the
     * flow finishes or is cancelled.
     */
    private ArrayList<MediaStoreData> pendingMedia = new ArrayList<>();
    private ArrayList<Integer> pendingPositions = new ArrayList<>();

    /**
     * Sum in bytes of the sizes of selected items. selectPosition and deselectPosition update it
     * one item at a time, selectAllItems recomputes it, and every clear resets it to 0.
     */
    private long selectedSize =0;

    /**
     * Set in onActivityCreated only when remote config allows it and the memory tier is at least
     * 3. It controls the fall-down layout animation on the grid.
     */
    private boolean useLayoutAnimation = false;
    private NativeAd nativeAd = null;
    private boolean adLoadFailed = false;

    /**
     * Leaves the adapter-driven selection used with a StatusSelectionHost. It clears the
     * selection, switches the adapter back to normal mode, hides the action bar and tells the
     * host, and it does so without touching any support action mode.
     */
    public void exitSelectionMode()
    {
        clearSelection();
        if (photoAdapter != null)
        {
            photoAdapter.setSelectionActive(false);
            photoAdapter.setSelectionMode(false, false);
            photoAdapter.notifyDataSetChanged();
        }
        if(bottomActionView!=null)
        {
            bottomActionView.setVisibility(View.GONE);
        }
        if (selectionHost != null)
        {
            selectionHost.onSelectionFinished();
        }
    }

    /**
     * Public entry point for a full reload from storage. It restarts the loader, so filters and
     * selection are rebuilt in onLoadFinished.
     */
    public void reloadAll()
    {
        reloadFromDisk();
    }

    public long getMinFileSize()
    {
        return minFileSize;
    }

    /**
     * Starts selection on long press. Picker screens and an already-open action mode ignore it. On
     * the statuses folder with a StatusSelectionHost, selection starts in the adapter and the host
     * draws the bar, with no action mode. Otherwise a support action mode is opened with this
     * fragment as callback before the first item is selected, so the title can be set at once.
     * gridGestures is then told where the drag-select began.
     */
    @Override
    public void onItemLongPressed(View v, int dataPosition, int recyclerPosition)
    {
        if (fromSelectable)
        {
            return;
        }

        if (actionMode != null)
        {
            return;
        }

        bindStatusSelectionHost();
        if (isStatusSelectionMode())
        {
            selectPositionAndStart(dataPosition, recyclerPosition);
            return;
        }

        // The cast requires the host to be an AppCompatActivity. startSupportActionMode calls back
        // into onCreateActionMode before it returns.
        actionMode = ((AppCompatActivity) getActivity()).startSupportActionMode(PhotoListFragment.this);

        if (photoAdapter != null)
        {
            photoAdapter.setSelectionActive(true);
            photoAdapter.setSelectionMode(true, true);
            selectPosition(dataPosition, recyclerPosition);
        }

        if (gridGestures != null)
        {
            gridGestures.startSelection(recyclerPosition);
        }
    }

    /**
     * A tap only toggles selection while an action mode is open, in cleanMaster (which selects on
     * tap), or while the status adapter is selecting. Otherwise the method returns without
     * changing anything. Negative positions, which never refer to media, are ignored first.
     */
    @Override
    public void onLongPressAt(int dataPosition, int recyclerPosition)
    {
        if (dataPosition < 0 || recyclerPosition < 0)
        {
            return;
        }
        if (actionMode == null && !cleanMaster && !isAdapterSelecting())
        {
            return;
        }
        if (selectedPositions != null)
        {
            if (selectedPositions.get(dataPosition))
            {
                deselectPosition(dataPosition, recyclerPosition);
                return;
            }
            selectPosition(dataPosition, recyclerPosition);
        }
    }

    /**
     * Checkbox toggle from the adapter. Unlike onLongPressAt it does not check the mode, and it
     * expects selectedPositions to be set already.
     */
    @Override
    public void onLongPressSelectionChanged(boolean checked, int dataPosition, int recyclerPosition)
    {
        if (dataPosition >= 0 && recyclerPosition >= 0)
        {
            if (selectedPositions.get(dataPosition))
            {
                deselectPosition(dataPosition, recyclerPosition);
                return;
            }
            selectPosition(dataPosition, recyclerPosition);
        }
    }

    /**
     * Rebinds all rows only when the adapter shows favourite buttons, so a favourite change
     * elsewhere shows up in the grid.
     */
    public void refreshFavouriteAdapter()
    {
        if (photoAdapter!=null && photoAdapter.showFavouriteButton)
        {
            photoAdapter.notifyDataSetChanged();
        }
    }

    public int getMediaCount()
    {
        return mediaItems != null ? mediaItems.size() : 0;
    }

    /**
     * Counts keys only. That is correct because deselectPosition deletes keys instead of storing
     * false.
     */
    public int getSelectedCount()
    {
        return selectedPositions != null ? selectedPositions.size() : 0;
    }

    /**
     * Removes one item from the selection and updates every view of it: the action mode title, the
     * adapter row at recyclerPosition (which differs from dataPosition when ads or headers are
     * interleaved), the byte total and the host. Example: with items of 2 MB and 3 MB selected,
     * selectedSize is 5 MB, and deselecting the 3 MB item leaves 2 MB.
     */
    public void deselectPosition(int dataPosition, int recyclerPosition)
    {
        if (dataPosition < 0) {
            return;
        }

        if (selectedPositions.get(dataPosition, false)) {
            selectedPositions.delete(dataPosition);
        }

        // getContext() must be non-null here, so this is meant to run only while the fragment is
        // attached.
        String title = getSelectedCount() + " " + getContext().getResources().getString(com.ixrovel.themelibrary.R.string.selected);

        if (actionMode != null) {
            actionMode.setTitle(title);
        }

        if (photoAdapter != null)
        {
            photoAdapter.setSelection(selectedPositions);
            photoAdapter.notifyItemChanged(recyclerPosition);
        }

        // The size is subtracted only when dataPosition indexes a real item, so a stale position
        // after a reload cannot throw.
        if (dataPosition >= 0 && dataPosition < mediaItems.size()) {
            selectedSize = selectedSize - ((MediaStoreData) mediaItems.get(dataPosition)).size;
            refreshSelectionUi();
        }
        notifySelectionChanged();
    }

    public boolean hasCleanMasterSelection()
    {
        return cleanMaster && getSelectedCount() > 0;
    }

    /**
     * restartLoader drops any earlier result and runs a fresh query. Failures, such as being
     * called when the fragment is not attached, are only logged.
     */
    public void reloadFromDisk()
    {
        try
        {
            getLoaderManager().restartLoader(loaderId, null, PhotoListFragment.this);
        } catch (Throwable e) {
            Log.d("wphub","reloadFromDisk:exp " + e.getMessage());
        }
    }

    /**
     * Marks every index in mediaItems and recomputes selectedSize from zero instead of adding to
     * the old total. Example: items of 1, 2 and 4 MB give 7 MB whatever was selected before.
     * Nothing happens when the list is empty or null.
     */
    public void selectAllItems() {
        if ((mediaItems != null && mediaItems.size() > 0)) {
                selectedSize = 0;
                for (int position=0; position < mediaItems.size(); position++) {
                    selectedSize = selectedSize + ((MediaStoreData) mediaItems.get(position)).size;
                    if (selectedPositions != null) {

                        selectedPositions.put(position, true);
                    }
                }
                refreshSelectionUi();
                String title = getSelectedCount() + " " + getContext().getResources().getString(com.ixrovel.themelibrary.R.string.selected);


                if (actionMode != null) {
                    actionMode.setTitle(title);
                }
                if (photoAdapter != null)
                {
                    photoAdapter.setSelection(selectedPositions);
                    photoAdapter.notifyDataSetChanged();
                }

        }
    }

    /**
     * Adds one item to the selection and updates the title, the adapter row, the byte total and
     * the host. Example: selecting a 3 MB item while 2 MB is already selected makes selectedSize 5
     * MB and the title "2" followed by the selected label.
     */
    public void selectPosition(int dataPosition, int recyclerPosition)
    {
        if (dataPosition < 0) {
            return;
        }

        if (selectedPositions != null) {
            selectedPositions.put(dataPosition, true);
        }

        String title = getSelectedCount() + " " + getContext().getResources().getString(com.ixrovel.themelibrary.R.string.selected);


        if (actionMode != null) {
            actionMode.setTitle(title);
        }

        if (photoAdapter != null)
        {
            photoAdapter.setSelection(selectedPositions);
            photoAdapter.notifyItemChanged(recyclerPosition);
        }
        if (dataPosition >= 0 && dataPosition < mediaItems.size()) {
            selectedSize = selectedSize + ((MediaStoreData) mediaItems.get(dataPosition)).size;
            refreshSelectionUi();
        }
        notifySelectionChanged();
    }

    /**
     * A new minimum size changes which items the loader returns and so every position. The
     * selection and byte total are therefore cleared before the restart. The loader restarts only
     * when the fragment is added, so the value can be set earlier and is picked up by
     * onCreateLoader.
     */
    public void setMinFileSize(long size)
    {
        minFileSize=size;

        if (selectedPositions != null)
        {
            selectedPositions.clear();
        }
        selectedSize = 0L;
        refreshSelectionUi();
        if (photoAdapter != null)
        {
            photoAdapter.setSelection(selectedPositions);
        }
        if (isAdded())
        {
            getLoaderManager().restartLoader(loaderId, null, PhotoListFragment.this);
        }
    }

    /**
     * cleanMaster only. If every item is already selected, everything is cleared. Otherwise
     * everything is selected. Example: with 5 items and 5 selected it clears, and with 3 of 5
     * selected it selects all 5.
     */
    public void toggleSelectAll() {
        if (!cleanMaster)
        {
            return;
        }
        int totalCount = mediaItems != null ? mediaItems.size() : 0;
        if (totalCount > 0 && getSelectedCount() >= totalCount)
        {
            clearSelectionAndRefresh();
        }
        else
        {
            selectAllItems();
        }
    }

    public void onLockRequestedFromMenu()
    {
        promptLockSelectedItems();
    }

    /**
     * Public toggle for hosts. It always reports the new count to the host afterwards, even when
     * the list is empty and selectAllItems did nothing.
     */
    public void setSelectAll(boolean selectEverything)
    {
        if (selectEverything) {
            selectAllItems();
        } else {
            clearSelection();
        }
        notifySelectionChanged();
    }

    /**
     * Resets selection state and the byte total. The full rebind is skipped while notifyOnChange
     * is false, which the delete-result branch of onActivityResult uses so rows are not redrawn
     * before the deleted entries have been removed from the list.
     */
    public void clearSelection()
    {
        if (selectedPositions != null)
        {
            selectedPositions.clear();
        }
        selectedSize = 0L;
        refreshSelectionUi();
        if (photoAdapter != null)
        {
            photoAdapter.setSelection(selectedPositions);
            if(notifyOnChange)
            {
                photoAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Like clearSelection but always rebinds, for callers that need the grid redrawn even during a
     * pending delete.
     */
    public void clearSelectionAndRefresh()
    {
        if (selectedPositions != null)
        {
            selectedPositions.clear();
        }
        selectedSize = 0L;
        refreshSelectionUi();
        if (photoAdapter != null)
        {
            photoAdapter.setSelection(selectedPositions);
            photoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Lets a StatusSelectionHost open selection mode without a long press. It does nothing outside
     * the statuses folder or before the adapter exists.
     */
    public void enterStatusSelection() {
        bindStatusSelectionHost();
        if (!isStatusSelectionMode() || photoAdapter == null) {
            return;
        }
        photoAdapter.setSelectionActive(true);
        photoAdapter.setSelectionMode(true, true);
        photoAdapter.notifyDataSetChanged();
        if (selectionHost != null) {
            selectionHost.onSelectionStarted();
        }
        notifySelectionChanged();
    }

    /**
     * Runs the same flow as the bottom delete button through actionClickListener, which setupViews
     * binds to onMoveToStatusesClick. Before setupViews it is null and the call does nothing.
     */
    public void triggerDeleteAction()
    {
        if (actionClickListener != null)
        {
            actionClickListener.onClick(deleteLayout);
        }
    }

    public void shareSelection()
    {
        shareSelectedItems();
    }

    /**
     * Stores both thresholds and rebuilds mediaItems from the baseline. The first call copies the
     * current list into allMediaItems so a later call with zeros can restore every item.
     * applyFilters also clears the selection, because positions change.
     */
    public void setSizeAndDateFilters(long minSizeBytes, long minDateMillis)
    {
        pruneAllItems();
        minSizeFilter = minSizeBytes;
        minDateFilter = minDateMillis;
        if (allMediaItems == null && mediaItems != null)
        {
            allMediaItems = new ArrayList(mediaItems);
        }
        applyFilters();
        if (photoAdapter != null)
        {
            photoAdapter.mediaItems = mediaItems;
            photoAdapter.notifyDataSetChanged();
        }
        updateEmptyState(mediaItems);
    }

    /**
     * Factory for picker-style screens. Only the bucket ids, folder path and picker flag are
     * stored, so mediaType defaults to 0 (images) in onCreate.
     */
    public static PhotoListFragment newInstanceSelectable(boolean fromSelectable, String folderPath, String[] folders)
    {
        PhotoListFragment fragment = new PhotoListFragment();
        Bundle args = new Bundle();
        args.putBoolean(ONLY_HIDDEN_KEY,false);
        args.putBoolean(FROM_SELECTABLE_KEY,fromSelectable);
        args.putStringArray("bucket_id",folders);
        args.putString("path",folderPath);
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Factory for the recent-photos screen. onCreate then takes its items from PhotoDataHolder
     * instead of the loader when that holder has any.
     */
    public static PhotoListFragment newInstanceRecentNotification(boolean fromNotification)
    {

        PhotoListFragment fragment = new PhotoListFragment();
        Bundle args = new Bundle();
        args.putBoolean(ONLY_HIDDEN_KEY,false);
        args.putBoolean(RECENT_NOTIFICATION_KEY,fromNotification);
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Like the other bucket factories, with the new-status screen flag added. onLoadFinished then
     * builds a plain three-column grid with favourites support.
     */
    public static PhotoListFragment newInstanceFromNewStatus(int mediaType, String[] bucketIds, String folderPath, boolean showWhatsAppZrp, boolean showDownloaderZrp, boolean fromNewStatusScreen, String fragmentComingFrom)
    {
        PhotoListFragment fragment = new PhotoListFragment();
        Bundle args = new Bundle();
        args.putInt("param1", mediaType);
        args.putString("path", folderPath);
        args.putBoolean(ONLY_HIDDEN_KEY,false);
        args.putStringArray("bucket_id",bucketIds);
        args.putBoolean("SHOW_WHATS_ZRP", showWhatsAppZrp);
        args.putBoolean("SHOW_DOWNLOADER_ZRP", showDownloaderZrp);
        args.putBoolean("FROM_NEW_STATUS_SCREEN", fromNewStatusScreen);
        fragment.setArguments(args);

        return fragment;

    }

    /**
     * The "COMING_FROM" value is stored so onCreate can switch on privateMode when it equals
     * "COMING_FROM_PRIVATE". It is also passed on to the loader.
     */
    public static PhotoListFragment newInstanceComingFrom(int mediaType, String[] bucketIds, String folderPath, boolean showWhatsAppZrp, boolean showDownloaderZrp, String fragmentComingFrom)
    {
        PhotoListFragment fragment = new PhotoListFragment();
        Bundle args = new Bundle();
        args.putInt("param1", mediaType);
        args.putString("path", folderPath);
        args.putString("COMING_FROM", fragmentComingFrom);
        args.putBoolean(ONLY_HIDDEN_KEY,false);
        args.putStringArray("bucket_id",bucketIds);
        args.putBoolean("SHOW_WHATS_ZRP", showWhatsAppZrp);
        args.putBoolean("SHOW_DOWNLOADER_ZRP", showDownloaderZrp);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The widget flag is stored so onCreateLoader can pass it to the image loader.
     */
    public static PhotoListFragment newInstanceFromWidget(int mediaType, String[] bucketIds, String folderPath, boolean showWhatsAppZrp, boolean showDownloaderZrp, boolean fromWidget)
    {
        PhotoListFragment fragment = new PhotoListFragment();
        Bundle args = new Bundle();
        args.putInt("param1", mediaType);
        args.putString("path", folderPath);
        args.putBoolean(ONLY_HIDDEN_KEY,false);
        args.putStringArray("bucket_id",bucketIds);
        args.putBoolean("SHOW_WHATS_ZRP", showWhatsAppZrp);
        args.putBoolean("SHOW_DOWNLOADER_ZRP", showDownloaderZrp);
        args.putBoolean("FROM_WIDGET", fromWidget);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Declared below its first use, which Java allows for a static final constant.
     */
    private static final String ONLY_HIDDEN_KEY="onlyHidden";

    /**
     * Default gallery screen: images, no buckets, empty path, no cleanMaster, with the gestures
     * flag added by enableGalleryGestures.
     */
    public static PhotoListFragment newInstanceWithGestures()
    {
        return enableGalleryGestures(newInstanceCleanMaster(0, null, false, "", false, false));
    }

    /**
     * Factory for every mode that the clean_master flag can switch. With cleanMaster true the
     * bucket ids and path are not passed to the loader.
     */
    public static PhotoListFragment newInstanceCleanMaster(int mediaType, String[] bucketIds,boolean cleanMaster, String folderPath,boolean showWhatsAppZrp,boolean showDownloaderZrp)
    {
        PhotoListFragment fragment = new PhotoListFragment();
        Bundle args = new Bundle();
        args.putInt("param1", mediaType);
        args.putString("path",folderPath);
        args.putBoolean("clean_master", cleanMaster);
        args.putBoolean(ONLY_HIDDEN_KEY,false);
        args.putStringArray("bucket_id",bucketIds);
        args.putBoolean("SHOW_WHATS_ZRP", showWhatsAppZrp);
        args.putBoolean("SHOW_DOWNLOADER_ZRP", showDownloaderZrp);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Cleared only in the delete-result branch of onActivityResult. While it is false,
     * clearSelection does not rebind the adapter.
     */
    private boolean notifyOnChange=true;

    /**
     * FileDeleteListener callback that only shows the success toast, and only while the activity
     * is usable.
     */
    @Override
    public void onDeleteFinished()
    {
        if (ThemeUtils.isActivityValid(getActivity()))
        {
            showToast(Toasty.success(getContext(), getContext().getResources().getString(com.ixrovel.themelibrary.R.string.file_delete_success), Toast.LENGTH_LONG));
        }
    }

    /**
     * Callback that receives the indices of items removed on disk. They are removed from
     * mediaItems in the order given, so the caller must pass them descending, as
     * showStatusDeleteDialog does; otherwise each removal would shift the later indices. Then
     * selection is ended, the adapter gets the shortened list and the empty state is recomputed.
     */
    @Override
    public void onItemsDeleted(ArrayList positions) {

        if (ThemeUtils.isActivityValid(getActivity()))
        {
            showToast(Toasty.success(getContext(), getContext().getResources().getString(com.ixrovel.themelibrary.R.string.file_delete_success), Toast.LENGTH_LONG));

            if (positions != null)
            {
                try {

                    for (Integer pos : (ArrayList<Integer>) positions)
                    {
                        if (mediaItems != null && pos!=-1 && pos < mediaItems.size())
                        {
                            // The int cast selects List.remove(int index). Passing the boxed
                            // Integer would call remove(Object) and look for an equal element
                            // instead.
                            mediaItems.remove((int)pos);
                        }
                    }
                } catch (Exception e)
                {
                }
            }
            // Finishing the action mode leads to onDestroyActionMode and resetActionMode, which
            // clear the selection and reset deleting. Without an action mode only cleanMaster
            // needs deleting cleared here.
            if (actionMode != null) {
                actionMode.finish();

            }
            else
            {
                if(cleanMaster)
                {
                    deleting = false;
                }
            }
            if (photoAdapter != null)
            {
                photoAdapter.updateAndNoitfy(mediaItems);
            }
            updateEmptyState(mediaItems);
        }
    }

    /**
     * Reports a finished move. Trash moves show a message with an action that opens the trash
     * screen. Otherwise the toast depends on direction: private to public in privateMode, public
     * to private otherwise. Selection then ends and the loader restarts. needsReload makes the
     * next manual refresh skip one reload, and the host and a PhotoAlbumDetailActivity are told
     * that their content changed.
     */
    @Override
    public void onFilesMoved(ArrayList movedItems, boolean movedToTrash)
    {
        if (!ThemeUtils.isActivityValid(getActivity()))
        {
            return;
        }
        if (movedToTrash)
        {
            if (getContext() != null)
            {
                com.isseiaoki.simplecropview.util.Utils.showTopSnackBar(getActivity(), getView(),
                        getContext().getString(com.ixrovel.themelibrary.R.string.photos_moved_into_trash), true,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The trash screen is opened by intent action, not by class. The
                                // extra value 1 is the trash type this screen passes.
                                Intent intent = new Intent("com.ixrovel.music.trash.TrashActivity");
                                intent.putExtra(ThemeUtils.EXTRA_TRASH_TYPE, 1);
                                startActivityForResult(intent, 92455);
                            }
                        });
            }
        } else if (privateMode)
        {
            Toasty.success(getActivity(), getActivity().getResources().getString(com.ixrovel.themelibrary.R.string.photo_move_public), Toast.LENGTH_LONG).show();
        } else
        {
            Toasty.success(getActivity(), getActivity().getResources().getString(com.ixrovel.themelibrary.R.string.photo_msg_private), Toast.LENGTH_LONG).show();
        }
        finishSelection();
        // The loader restart is what actually removes the moved items. The in-memory list is not
        // edited here.
        getLoaderManager().restartLoader(loaderId, null, this);
        needsReload = true;
        if (deleteListener != null) {
            deleteListener.onStatusImageDeleted(true);
        }
        if(ThemeUtils.isActivityValid(getActivity()) && getActivity() instanceof PhotoAlbumDetailActivity)
            ((PhotoAlbumDetailActivity)getActivity()).deleteRequested=needsReload;
    }

    /**
     * Ends whichever selection is active. Finishing an action mode also resets the adapter through
     * onDestroyActionMode, so exitSelectionMode is only needed for host-driven status selection.
     */
    private void finishSelection()
    {
        if (actionMode != null)
        {
            actionMode.finish();
            return;
        }
        if (isAdapterSelecting())
        {
            exitSelectionMode();
        }
    }

    /**
     * Moves the selected items into the private folder, or out of it in privateMode. When the lock
     * flow has not already captured a snapshot, one is rebuilt from the current selection, with
     * positions sorted descending and items matched to those positions.
     */
    private void movePendingToPrivate() {

        if (pendingMedia == null || pendingMedia.isEmpty())
        {
            if(selectedPositions!=null && selectedPositions.size()>0)
            {
                pendingPositions = new ArrayList<>();
                for (int i = 0; i < selectedPositions.size(); i++) {
                    pendingPositions.add(selectedPositions.keyAt(i));
                }
                Collections.sort(pendingPositions);
                Collections.reverse(pendingPositions);
                pendingMedia = new ArrayList<>();
                int totalCount = mediaItems != null ? mediaItems.size() : 0;
                for (int i = 0; i < pendingPositions.size(); i++)
                {
                    int pos = pendingPositions.get(i);
                    // Positions outside the list are skipped, so a selection made before a reload
                    // cannot index past the end.
                    if (pos < 0 || pos >= totalCount)
                    {
                        continue;
                    }
                    MediaStoreData item = (MediaStoreData) mediaItems.get(pos);
                    if (item != null) {
                        pendingMedia.add(item);
                    }
                }

            }

        }

        if (pendingMedia != null && pendingMedia.size() > 0)
        {
            // Copies are passed on because pendingMedia and pendingPositions are cleared at the
            // end of onPostExecute, while the tasks and the launched activity still need the data.
            final ArrayList<MediaStoreData> sharedMediaItem = new ArrayList<>(pendingMedia);
            final ArrayList<Integer> sharedPositions = new ArrayList<>(pendingPositions);
                    new CoroutineThread(){
                        String privateDirPath;
                        boolean useAppHider;
                        boolean isScopedStorage;
                        @Override
                        public void doInBackground()
                        {
                            // The storage checks and the private directory lookup run off the main
                            // thread. The directory differs between scoped and legacy storage.
                            isScopedStorage = ThemeUtils.isScopedStorage(getActivity());
                            privateDirPath = isScopedStorage
                                    ? StorageUtils.getPrivatePhotoStorageDirR().getPath()
                                    : StorageUtils.getPrivatePhotoStorageDir(getActivity()).getPath();
                             useAppHider = ThemeUtils.canUseAppHider(getContext());
                        }

                        @Override
                        public void onPostExecute() {
                            if (sharedMediaItem != null && sharedMediaItem.size() > 0)
                            {


                                // When the app hider can be used, a background task moves the
                                // files and reports back to this fragment. The scoped-storage
                                // variant is chosen on devices with scoped storage.
                                if (useAppHider)
                                {
                                    if (isScopedStorage)
                                    {
                                        new MovePhotoAsyncTaskForR(getActivity(), PhotoListFragment.this, sharedMediaItem, sharedPositions, privateMode).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                    } else
                                    {
                                        new MovePhotoAsyntask(getActivity(), PhotoListFragment.this, sharedMediaItem, sharedPositions, privateMode).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                    }
                                } else
                                {
                                    try
                                    {
                                        if (ThemeUtils.isActivityValid(getActivity()))
                                        {

                                            // Otherwise the move is delegated to
                                            // PrivateVideoActivity with the items, their positions
                                            // and the target path. Its result, request code 2001,
                                            // is handled in onActivityResult, which ends selection
                                            // and reloads.
                                            Intent privateVideoActivity = new Intent(getActivity(), PrivateVideoActivity.class);
                                            privateVideoActivity.putIntegerArrayListExtra("SPARSE_POS_LIST", sharedPositions);
                                            privateVideoActivity.putExtra("DATA_LIST", sharedMediaItem);
                                            privateVideoActivity.putExtra("HIDE_TYPE", "Photo");

                                            privateVideoActivity.putExtra("Path", privateDirPath);
                                            privateVideoActivity.putExtra("Title", getString(com.ixrovel.themelibrary.R.string.private_space));

                                            startActivityForResult(privateVideoActivity, 2001);
                                        }

                                    } catch (Exception ex)
                                    {
                                        ex.printStackTrace();
                                    }

                                }

                            } else
                            if (ThemeUtils.isActivityValid(getActivity())) {
                                Toasty.error(getActivity(), getContext().getResources().getString(com.ixrovel.themelibrary.R.string.slect_share_not), Toast.LENGTH_LONG).show();
                            }

                            // Runs whichever branch was taken: the action mode is closed and the
                            // snapshot is emptied so the next lock flow starts fresh.
                            if (actionMode != null) {
                                actionMode.finish();
                            }
                            if (pendingMedia != null) {
                                pendingMedia.clear();
                            }
                            if (pendingPositions != null) {
                                pendingPositions.clear();
                            }
                        }
                    }.executeForActivityLifeCycle(getActivity());

        }
    }

    /**
     * Asks the user to confirm a lock, or an unlock in privateMode. The count is taken from the
     * snapshot, or from the live selection when there is no snapshot. Example: 3 items give the
     * title "Lock 3" followed by the photos label. Nothing is shown for zero items.
     */
    private void showLockDialog(Activity activity)
    {

        int itemCount = (pendingMedia != null && !pendingMedia.isEmpty())
                ? pendingMedia.size()
                : (selectedPositions != null ? selectedPositions.size() : 0);
        if (itemCount == 0)
        {
            return;
        }

        int lockedIcon=com.ixrovel.themelibrary.R.drawable.ic_lock_lined;


        // In privateMode the icon, title and message switch to unlock wording. The fields keep
        // that wording for later dialogs.
        if(privateMode)
        {
            lockedIcon =com.ixrovel.themelibrary.R.drawable.new_unlock_icon;
            lockTitle = activity.getResources().getString(com.ixrovel.themelibrary.R.string.unlocked);
            lockMessage = activity.getResources().getString(com.ixrovel.themelibrary.R.string.photo_move_public);
        }

        // Confirm runs onLockConfirmed and cancel runs clearPendingSelection. Both return Unit
        // because the dialog helper takes Kotlin function types.
        ShowCommonActionDialogKt.showCommonActionDialog(activity, lockedIcon,
                lockTitle + " " + itemCount + " "
                        + getContext().getResources().getString(com.ixrovel.themelibrary.R.string.string_photos),
                lockMessage, lockTitle,
                activity.getString(com.ixrovel.themelibrary.R.string.search_engine_cancel), this::onLockConfirmed, this::clearPendingSelection);


    }

    /**
     * Cancel handler that drops the snapshot so a later lock rebuilds it. Returning null from Java
     * satisfies a Kotlin function typed to return Unit.
     */
    private Unit clearPendingSelection()
    {
        if(pendingMedia!=null)
            pendingMedia.clear();
        if(pendingPositions!=null)
            pendingPositions.clear();
        return null;
    }

    /**
     * On scoped storage, for a normal lock outside the statuses folder, the snapshot's file paths
     * go to Utils.requestWriteAccessForImages and null paths are skipped. Unlocks, status locks and legacy
     * storage go through movePendingToPrivate instead.
     */
    private Unit onLockConfirmed()
    {
        if (ThemeUtils.isScopedStorage(getActivity()) && !privateMode && !isStatusSelectionMode())
        {
            if (pendingMedia != null && !pendingMedia.isEmpty())
            {
                ArrayList<String> paths = new ArrayList<>(pendingMedia.size());
                for (MediaStoreData item : pendingMedia)
                {
                    if (item != null && item.path != null)
                    {
                        paths.add(item.path);
                    }
                }
                Utils.requestWriteAccessForImages(getActivity(), paths);
            }
        } else
        {
            movePendingToPrivate();
        }
        return null;
    }

    /**
     * Deletes the selected items in one pass. Items with a positive id are collected for a single
     * DeleteAsyncTask. Items without an id are deleted one by one: content URIs on Android R or
     * later through DocumentFile, others through the adapter. Plain paths are rescanned so the
     * media index forgets them. Positions are handled descending so each removal from mediaItems
     * leaves the indices still to come unchanged.
     */
    private void deleteSelectedAndNotify()
    {
        if (selectedPositions == null || selectedPositions.size() <= 0)
        {
            return;
        }
        deleting = true;
        ArrayList<Long> selectedIds = new ArrayList<>();
        ArrayList<String> selectedFiles = new ArrayList<>();
        ArrayList<Integer> removeList = new ArrayList<>();
        for (int i = 0; i < selectedPositions.size(); i++)
        {
            removeList.add(selectedPositions.keyAt(i));
        }
        int removeCount = removeList.size();
        Collections.sort(removeList);
        Collections.reverse(removeList);

        MediaScanner mediaScanner = new MediaScanner(getContext());

        int mediaListLength = mediaItems != null ? mediaItems.size() : 0;
        for (int i = 0; i < removeCount; i++)
        {
            try
            {
                boolean deleted = false;
                int pos = removeList.get(i);
                // Uses the list length captured before the loop. That still holds for later
                // positions, because positions are descending and only earlier, larger indices
                // have been removed.
                if (pos >= mediaListLength)
                {
                    continue;
                }
                MediaStoreData item = (MediaStoreData) mediaItems.get(pos);

                long id = item.rowId;
                // Items with a positive id are left in the list here, since the async task deletes
                // them later.
                if (id > 0)
                {
                    selectedIds.add(id);
                    continue;
                }
                String path = item.path;
                selectedFiles.add(path);


                if (ThemeUtils.isAtLeastR() && !TextUtils.isEmpty(path) && path.startsWith("content://"))
                {
                    try
                    {
                        DocumentFile docFile = DocumentFile.fromSingleUri(getActivity(), Uri.parse(path));
                        if (docFile != null)
                        {
                            deleted = docFile.delete();
                        }
                    } catch (Exception ignored)
                    {
                    }
                } else
                if(photoAdapter!=null)
                {
                    deleted = photoAdapter.deleteMedia(item, false);
                }
                if (!TextUtils.isEmpty(path) && !path.startsWith("content://"))
                {
                    mediaScanner.scan(path);
                }
                if(deleted) {
                    mediaItems.remove((int) removeList.get(i));
                }
            } catch (Exception ignored)
            {
            }

        }
        if (selectedIds.size() > 0 && ThemeUtils.isActivityValid(getActivity()))
        {
            new DeleteAsyncTask(getActivity(), this, selectedIds).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else
        if (getActivity() != null && getContext() != null)
        {
            // The toast count removeCount is the number of selected positions, including any that were
            // skipped.
            Toast toast = Toasty.success(getContext(), removeCount + " " + getContext().getResources().getString(com.ixrovel.themelibrary.R.string.file_delete_success), Toast.LENGTH_LONG);
            showToast(toast);
        }
        if (actionMode != null) {
            actionMode.finish();
        }
        if(photoAdapter!=null) {
            photoAdapter.updateAndNoitfy(mediaItems);
        }
        needsReload = true;
        if (deleteListener != null) {
            deleteListener.onStatusImageDeleted(true);
        }
        if(ThemeUtils.isActivityValid(getActivity()) && getActivity() instanceof PhotoAlbumDetailActivity)
            ((PhotoAlbumDetailActivity)getActivity()).deleteRequested=needsReload;

        updateEmptyState(mediaItems);
        deleting = false;
    }

    /**
     * Pre-Android-R delete for the statuses folder. It confirms with a dialog and then hands the
     * selected file paths, with their positions in descending order, to
     * DeleteWhatsAppStatusAsyncTask with this fragment as listener. needsReload and the host's
     * flags are set at once, without waiting for the task.
     */
    private void showStatusDeleteDialog(Activity activity)
    {
        new MaterialDialog.Builder(activity).title(getContext().getResources().getString(com.ixrovel.themelibrary.R.string.delete) + " "

                + selectedPositions.size() + " " + getContext().getResources().getString(com.ixrovel.themelibrary.R.string.files)).theme(Theme.LIGHT).content(com.ixrovel.themelibrary.R.string.delete_dialog_warning).positiveText(com.ixrovel.themelibrary.R.string.delete).negativeText(com.ixrovel.themelibrary.R.string.cancel).onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                if (selectedPositions != null && selectedPositions.size() > 0)
                {
                    ArrayList<String> selectionwhole = new ArrayList<String>();

                    ArrayList<Integer> removeList = new ArrayList<Integer>();
                    for (int i = 0; i < selectedPositions.size(); i++) {
                        removeList.add(selectedPositions.keyAt(i));

                    }
                    int removeCount = removeList.size();
                    Collections.sort(removeList);
                    Collections.reverse(removeList);
                    int mediaListLength = mediaItems.size();
                    for (int i = 0; i < removeCount; i++) {
                        try {
                            int pos = removeList.get(i);
                            // Uses the length captured before the loop, so positions from a stale
                            // selection are skipped rather than throwing.
                            if (pos >= mediaListLength) {
                                continue;
                            }
                            String path = ((MediaStoreData) mediaItems.get(pos)).path;
                            if (path != null) {
                                selectionwhole.add(path);
                            }
                        } catch (Exception ignored) {
                        }
                    }

                    if (selectionwhole.size() > 0 && ThemeUtils.isActivityValid(getActivity()))
                    {
                        new DeleteWhatsAppStatusAsyncTask(getActivity(), PhotoListFragment.this, selectionwhole, removeList).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                    needsReload = true;
                    if (deleteListener != null) {
                        deleteListener.onStatusImageDeleted(true);
                    }
                    if(ThemeUtils.isActivityValid(getActivity()) && getActivity() instanceof PhotoAlbumDetailActivity)
                        ((PhotoAlbumDetailActivity)getActivity()).deleteRequested=needsReload;
                }

            }
        }).onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
            }
        }).show();
    }

    /**
     * Android R and later delete path for ordinary folders. The selected positions are kept
     * descending in pendingDeleteIndices so the delete-result branch of onActivityResult can
     * remove those rows once the user approves. Items with a positive id go to DeleteAsyncTask,
     * and items with only a file path go to Utils.deleteImageFilesAsync, both in the same call.
     */
    private void deleteSelectedFiles()
    {
        if(selectedPositions==null || selectedPositions.size()<=0)
            return;


        ArrayList<Long> selectedIds = new ArrayList<>();
        ArrayList<String> selectedFileIds = new ArrayList<>();
        pendingDeleteIndices = new ArrayList<Integer>();
        for (int i = 0; i < selectedPositions.size(); i++)
        {
            pendingDeleteIndices.add(selectedPositions.keyAt(i));
        }
        int postionsize=pendingDeleteIndices.size();
        // Set the array to be sorted in Ascending order.
        Collections.sort(pendingDeleteIndices);

        // Reverse the order so later removals start from the bottom.
        Collections.reverse(pendingDeleteIndices);

        int mediaListLength = mediaItems.size();
        for (int i = 0; i < postionsize; i++)
        {
            try {
                int pos = pendingDeleteIndices.get(i);
                if (pos >= mediaListLength) {
                    continue;
                }
                MediaStoreData item = (MediaStoreData) mediaItems.get(pos);

                long id = item.rowId;
                if (id > 0) {
                    selectedIds.add(id);
                }
                else
                {
                    selectedFileIds.add(item.path);
                }


            }catch (Exception ignored){}
        }
        if (selectedIds.size() > 0 && ThemeUtils.isActivityValid(getActivity()))
        {
            new DeleteAsyncTask(getActivity(), this, selectedIds).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        }
        if (selectedFileIds.size() > 0 && ThemeUtils.isActivityValid(getActivity()))
        {
            Utils.deleteImageFilesAsync(getActivity(),selectedFileIds);

        }
    }

    /**
     * Descending positions of the last delete request on Android R and later. The delete-result
     * branch of onActivityResult removes these rows and then sets the field to null.
     */
    ArrayList<Integer> pendingDeleteIndices;

    /**
     * Chooses the delete route. On Android R and later, the statuses folder uses the dialog with
     * scoped deletion, and other folders add the selection to the pending totals and start
     * deleteSelectedFiles. Earlier versions always confirm with the dialog and delete directly.
     */
    private void requestDeleteSelected(File statusesDir)
    {
        if (selectedPositions == null || selectedPositions.size() <= 0)
        {
            return;
        }
        deleting = true;
        if (!ThemeUtils.isActivityValid(getActivity()))
        {
            return;
        }
        if (ThemeUtils.isAtLeastR())
        {
            if (!TextUtils.isEmpty(folderPath) && statusesDir != null && folderPath.equals(statusesDir.getAbsolutePath()))
            {
                showMediaDeleteDialog(getActivity(), true);
                return;
            }
            pendingDeletedSize += selectedSize;
            pendingDeletedCount += selectedPositions.size();
            deleteSelectedFiles();
            return;
        }
        showMediaDeleteDialog(getActivity(), false);
    }

    /**
     * Callback the host must implement. It is passed to every adapter built here.
     */
    public interface OnHiddenFragmentInteractionListener
    {
        void onHiddenPhotosChanged(ArrayList selectedItems, int position);
    }

    /**
     * Set after a delete or move, when the loader has already been restarted. The next refreshList
     * then only stops the spinner and clears the flag instead of reloading again.
     */
    private boolean needsReload = false;
    /**
     * True when the arguments say the screen was opened from the private space. It swaps lock for
     * unlock everywhere, swaps the roles of the delete and lock buttons, and changes the
     * empty-state image.
     */
    private boolean privateMode = false;

    private void onInfoClick(View view) {
        showDetailsForSelection();
    }

    /**
     * Opens the details dialog only when exactly one item is selected and its position is still in
     * range. Two or more show a "select only one" error, and none shows a "select some" error.
     */
    private void showDetailsForSelection()
    {
        if (selectedPositions != null && selectedPositions.size() == 1)
        {
            int position = selectedPositions.keyAt(0);
            if (position >= 0 && position < mediaItems.size())
            {
                DialogUtils.showFileProperties(getActivity(), (MediaStoreData) mediaItems.get(position), privateMode);
            }
            return;
        }
        if (selectedPositions != null && selectedPositions.size() > 1)
        {
            Toasty.error(getContext(), getContext().getString(com.ixrovel.themelibrary.R.string.please_select_only_one_photo), Toast.LENGTH_LONG).show();
            return;
        }
        Toasty.error(getContext(), com.ixrovel.themelibrary.R.string.select_some_photos, Toast.LENGTH_LONG).show();
    }

    /**
     * Loads one native ad. The unit id comes from remote config and falls back to the string
     * resource when empty. On success the ad is kept and given to the current adapter. On failure
     * adLoadFailed is set and the adapter falls back to cross-promotion content with the failure
     * status. Any throwable is swallowed, and null is returned because launchSafely expects a Unit
     * result.
     */
    private Unit loadNativeAdUnit() {
        try {
            if(ThemeUtils.isActivityValid(getActivity())) {
                String adUnitId = RemotConfigUtils.getNativeAdUnitId(getActivity());
                if (TextUtils.isEmpty(adUnitId)) {
                    adUnitId = getContext().getString(com.ixrovel.themelibrary.R.string.native_ad_unit_id);
                }
                new NativeAdLoadUtils().loadAd(adUnitId, new InlineNativeAdCallback() {
                    @Override
                    public void onLoaded(NativeAd loadedAd) {
                        nativeAd = loadedAd;
                        if(photoAdapter!=null) {
                            photoAdapter.setNativeAd(loadedAd);
                        }
                    }

                    @Override
                    public void onFailed(Exception error, String status) {
                        adLoadFailed = true;
                        if(photoAdapter!=null) {
                            photoAdapter.loadCrossPromos(status);
                        }
                    }
                });

            }
        } catch (Throwable ignored) {
        }

        return null;
    }



    /**
     * Path of the active folder chip. Null means the "all photos" chip.
     */
    private String selectedFolder;

    /**
     * Inflates one chip, highlights it when its path is the current folder, and wires its tap to
     * selectFolderChip. A null path stands for the "all photos" chip.
     */
    private void addFolderChip(LayoutInflater inflater, LinearLayout container, String path, String label)
    {
        TextView chip = (TextView) inflater.inflate(com.ixrovel.photosgallery.R.layout.item_folder_chip, container, false);
        chip.setText(label);
        applyChipSelection(chip, TextUtils.equals(path, selectedFolder));
        chip.setOnClickListener(v -> selectFolderChip(path,container,chip,v));

        container.addView(chip);
    }

    /**
     * Rebuilds the folder chip row, in gallery mode only. Folders are collected from the
     * unfiltered baseline so chips do not disappear while a folder is selected. Example:
     * "/storage/emulated/0/DCIM/Camera/a.jpg" adds the key "/storage/emulated/0/DCIM/Camera" with
     * the label "Camera". LinkedHashMap keeps folders in the order they first appear in the list.
     */
    private void updateFolderChips()
    {
        if (!galleryMode || getView() == null || !isAdded())
        {
            return;
        }
        View scroll = getView().findViewById(com.ixrovel.photosgallery.R.id.gallery_chip_scroll);
        LinearLayout container = getView().findViewById(com.ixrovel.photosgallery.R.id.gallery_chip_container);
        if (scroll == null || container == null)
        {
            return;
        }

        List<MediaStoreData> source = allMediaItems != null ? allMediaItems : mediaItems;
        LinkedHashMap<String, String> folders = new LinkedHashMap<>();
        if (source != null)
        {
            for (MediaStoreData item : source)
            {
                // Content URIs and other paths not starting with "/" have no folder to group by
                // and are skipped.
                if (item == null || item.path == null || !item.path.startsWith("/")) {
                    continue;
                }
                int slash = item.path.lastIndexOf('/');
                // A file directly under the root, such as "/a.jpg", has its last slash at 0 and is
                // skipped.
                if (slash <= 0) {
                    continue;
                }
                String dir = item.path.substring(0, slash);
                if (!folders.containsKey(dir)) {
                    folders.put(dir, dir.substring(dir.lastIndexOf('/') + 1));
                }
            }
        }

        // With fewer than two folders a chip row would be pointless, so it is hidden and any
        // folder filter is dropped so that no items stay hidden.
        if (folders.size() < 2)
        {
            scroll.setVisibility(View.GONE);
            if (selectedFolder != null)
            {
                selectedFolder = null;
                setFolderFilter(null);
            }
            return;
        }
        // A selected folder that no longer exists after a reload would filter out everything, so
        // the filter falls back to all items.
        if (selectedFolder != null && !folders.containsKey(selectedFolder))
        {
            selectedFolder = null;
            setFolderFilter(null);
        }

        container.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        addFolderChip(inflater, container, null, getString(com.ixrovel.themelibrary.R.string.all_photos));
        for (Map.Entry<String, String> entry : folders.entrySet())
        {
            addFolderChip(inflater, container, entry.getKey(), entry.getValue());
        }
        scroll.setVisibility(View.VISIBLE);
    }

    /**
     * Sorts the visible list in place. 0 is newest first, 1 oldest first, 2 largest first and 3
     * smallest first, and any other value changes nothing. allMediaItems keeps loader order, so
     * the next filter change rebuilds mediaItems in that order. Exceptions from the comparators
     * are swallowed and no rebind happens then.
     */
    public void sortMediaItems(int newItem)
    {
        if(mediaItems==null || photoAdapter==null)
            return;
        List<MediaStoreData> items = (List<MediaStoreData>) mediaItems;
        try {
            switch (newItem)
            {
                case 0:
                    Collections.sort(items, (o1, o2) -> o2.dateModified.compareTo(o1.dateModified));
                    break;
                case 1:
                    Collections.sort(items, (o1, o2) -> o1.dateModified.compareTo(o2.dateModified));
                    break;
                case 2:
                    Collections.sort(items, (o1, o2) -> Long.compare(o2.size, o1.size));
                    break;
                case 3:
                    Collections.sort(items, (o1, o2) -> Long.compare(o1.size, o2.size));
                    break;
                default:
                    return;
            }
            clearSelection();
            photoAdapter.notifyDataSetChanged();
        }catch (Exception ignored){}

    }

    /**
     * Switches the folder filter from a chip tap. Tapping the active chip, or any chip while an
     * action mode is open, is ignored, because filtering rebuilds mediaItems and clears the
     * selection. The tapped chip is highlighted, scrolled into view and logged.
     */
    private void selectFolderChip(String path, LinearLayout container, TextView selectedChip, View v)
    {
        if (TextUtils.equals(path, selectedFolder) || actionMode != null)
        {
            return;
        }
        selectedFolder = path;
        for (int i = 0; i < container.getChildCount(); i++)
        {
            View child = container.getChildAt(i);
            if (child instanceof TextView)
            {
                applyChipSelection((TextView) child, child == selectedChip);
            }
        }
        scrollChipIntoView(selectedChip);
        setFolderFilter(path);
        FirebaseAnalyticsUtils.logEvent(getContext(), "PHOTO_ALBUM_ACTIVITY", "FOLDER_CHIP", path == null ? "ALL" : "FOLDER");
    }

    /**
     * The selected state is applied first, even if the fragment is detached, and colors only when
     * a context exists. Selected chips use a fixed color. Others take the theme's primary text
     * attribute, which is either a color resource reference (non-zero resourceId) or a raw color
     * value in data.
     */
    private void applyChipSelection(TextView chip, boolean isSelected) {
        chip.setSelected(isSelected);
        Context context = getContext();
        if (context == null) {
            return;
        }
        if (isSelected) {
            chip.setTextColor(ContextCompat.getColor(context, com.ixrovel.themelibrary.R.color.common_color_dark));
            return;
        }
        TypedValue typedValue = new TypedValue();
        if (context.getTheme().resolveAttribute(com.ixrovel.themelibrary.R.attr.textcolorprimarycustom, typedValue, true)) {
            int color = typedValue.resourceId != 0
                    ? ContextCompat.getColor(context, typedValue.resourceId)
                    : typedValue.data;
            chip.setTextColor(color);
        }
    }

    /**
     * Scrolls the chip row so the tapped chip and half its width of margin are visible. Example: a
     * chip from 400 to 520 px has 60 px slack, so the left edge with slack is 340. If scrollX is
     * 380 the row scrolls to 340. If the right edge with slack, 580, were past scrollX plus width,
     * the row would scroll to 580 minus width. It needs the chip's container to sit directly
     * inside a HorizontalScrollView, and otherwise does nothing.
     */
    private void scrollChipIntoView(View selectedChip)
    {
        if (!(selectedChip.getParent() instanceof View))
        {
            return;
        }
        View parent = (View) selectedChip.getParent();
        if (!(parent.getParent() instanceof HorizontalScrollView))
        {
            return;
        }
        HorizontalScrollView scrollView = (HorizontalScrollView) parent.getParent();
        int chipSlack = selectedChip.getWidth() / 2;
        int leftEdgeWithSlack = selectedChip.getLeft() - chipSlack;
        int rightEdgeWithSlack = selectedChip.getRight() + chipSlack;
        if (leftEdgeWithSlack < scrollView.getScrollX())
        {
            scrollView.smoothScrollTo(Math.max(0, leftEdgeWithSlack), 0);
        } else if (rightEdgeWithSlack > scrollView.getScrollX() + scrollView.getWidth())
        {
            scrollView.smoothScrollTo(rightEdgeWithSlack - scrollView.getWidth(), 0);
        }
    }

    /**
     * Same arguments as newInstanceCleanMaster without the clean_master flag, so a normal bucket
     * or folder view.
     */
    public static PhotoListFragment newInstanceWithBuckets(int mediaType, String[] bucketIds, String path, boolean showWhatsAppZrp, boolean showDownloaderZrp)
    {
        PhotoListFragment fragment = new PhotoListFragment();
        Bundle args = new Bundle();
        args.putInt("param1", mediaType);
        args.putString("path",path);
        args.putBoolean(ONLY_HIDDEN_KEY,false);
        args.putStringArray("bucket_id",bucketIds);
        args.putBoolean("SHOW_WHATS_ZRP", showWhatsAppZrp);
        args.putBoolean("SHOW_DOWNLOADER_ZRP", showDownloaderZrp);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Only the media type is stored. onlyHidden therefore stays true and no folder or buckets
     * reach the loader.
     */
    public static PhotoListFragment newInstanceOfType(int mediaType)
    {
        PhotoListFragment fragment = new PhotoListFragment();
        Bundle args = new Bundle();
        args.putInt("param1", mediaType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Items taken from PhotoDataHolder in onCreate for the recent-photos screen. setupViews shows
     * them instead of starting the loader.
     */
    List preloadedMedia;
    private String folderPath = "";
    /**
     * When true, refreshes only drop files missing on disk instead of reloading, since the
     * preloaded list has no loader behind it.
     */
    boolean fromNotification = false;

    public PhotoListFragment() {
    }

    /**
     * Deprecated overload, reached through super.onAttach(Context). It picks up the optional ad
     * and delete listeners when the host implements them, and onDetach clears them.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof BannerAdListener) {
            bannerAdListener = (BannerAdListener) activity;
        }

        if (activity instanceof StatusImageDeleteListener) {
            deleteListener = (StatusImageDeleteListener) activity;
        }
    }

    /**
     * The host must implement OnHiddenFragmentInteractionListener, and attaching to any other
     * context fails at once with a RuntimeException.
     */
    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        if (context instanceof OnHiddenFragmentInteractionListener)
            mListener = (OnHiddenFragmentInteractionListener) context;
        else {
            throw new RuntimeException(context.toString()
                    + " must implement OnHiddenFragmentInteractionListener");
        }
    }

    private String comingFrom="";

    boolean showWhatsAppZrp = false;
    boolean showDownloaderZrp = false;

    boolean fromNewStatusScreen = false;

    private boolean fromWidget = false;


    private StatusImageDeleteListener deleteListener;
    /**
     * Copies the factory arguments into fields. Missing keys fall back to false, or true for
     * onlyHidden. privateMode depends only on the "COMING_FROM" value. For the recent-notification
     * screen the preloaded photos are fetched here, and fromNotification is forced off when there
     * are none.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mediaType = getArguments().getInt("param1");
            bucketIds=getArguments().getStringArray("bucket_id");
            onlyHidden=getArguments().getBoolean(ONLY_HIDDEN_KEY,true);
            folderPath=getArguments().getString("path");
            comingFrom =getArguments().getString("COMING_FROM");
            showWhatsAppZrp = getArguments().getBoolean("SHOW_WHATS_ZRP", false);
            showDownloaderZrp = getArguments().getBoolean("SHOW_DOWNLOADER_ZRP", false);
            fromNewStatusScreen = getArguments().getBoolean("FROM_NEW_STATUS_SCREEN", false);
            cleanMaster = getArguments().getBoolean("clean_master", false);
            fromWidget = getArguments().getBoolean("FROM_WIDGET", false);
            fromSelectable = getArguments().getBoolean(FROM_SELECTABLE_KEY);
            galleryMode = getArguments().getBoolean("gallery_gestures", false);

            if (!TextUtils.isEmpty(comingFrom)) {
                privateMode = comingFrom.equals("COMING_FROM_PRIVATE");
            }

            if (getArguments().getBoolean(RECENT_NOTIFICATION_KEY, false)) {
                fromNotification = true;
                preloadedMedia = PhotoDataHolder.getPhotoList();
                if (preloadedMedia==null || preloadedMedia.isEmpty())
                {
                    fromNotification=false;
                }
            }
        }
    }

    private boolean fromSelectable = false;

    /**
     * Rebinds the host each time selection starts, so it is set only when the current activity
     * implements StatusSelectionHost.
     */
    private void bindStatusSelectionHost()
    {
        if (getActivity() instanceof StatusSelectionHost)
        {
            selectionHost = (StatusSelectionHost) getActivity();
        }
    }

    /**
     * Host-driven status selection applies only when such a host exists and this screen shows the
     * statuses directory.
     */
    private boolean isStatusSelectionMode()
    {
        return selectionHost != null && isStatusesFolder();
    }

    /**
     * True while the status host's adapter is in selection mode. onLongPressAt uses it as the
     * third way to allow tap-to-select.
     */
    private boolean isAdapterSelecting()
    {
        return isStatusSelectionMode() && photoAdapter != null && photoAdapter.selectionMode;
    }

    /**
     * Compares folderPath with the statuses directory's absolute path as exact strings, so a path
     * with a trailing slash does not match. Any failure while resolving the directory counts as
     * not the statuses folder.
     */
    private boolean isStatusesFolder()
    {
        try
        {
            if (TextUtils.isEmpty(folderPath))
            {
                return false;
            }
            File statusesDir = StorageUtils.getStatusesStorageDir(getActivity());
            return statusesDir != null && folderPath.equals(statusesDir.getAbsolutePath());
        } catch (Exception ignored)
        {
            return false;
        }
    }

    /**
     * With a StatusSelectionHost, the host draws its own selection bar, so the fragment's bottom
     * bar is kept hidden and the host gets the selected and total counts. Without a host nothing
     * happens.
     */
    private void notifySelectionChanged()
    {
        if (selectionHost == null)
        {
            return;
        }
        int selected = getSelectedCount();
        if (bottomActionView != null)
        {
            bottomActionView.setVisibility(View.GONE);
        }
        selectionHost.onSelectionRangeChanged(selected, getMediaCount());
    }

    /**
     * Host-driven counterpart of the action-mode start in onItemLongPressed. The adapter goes into
     * selection mode, the pressed item is selected, and the host is told both that selection
     * started and the new count.
     */
    private void selectPositionAndStart(int dataPosition, int recyclerPosition)
    {
        if (photoAdapter == null)
        {
            return;
        }
        photoAdapter.setSelectionActive(true);
        photoAdapter.setSelectionMode(true, true);
        selectPosition(dataPosition, recyclerPosition);
        if (selectionHost != null)
        {
            selectionHost.onSelectionStarted();
        }
        notifySelectionChanged();
    }

    /**
     * Offline devices skip ads. When no ad is loaded yet, the adapter is first put on
     * cross-promotion content with a "loading" status, so the slot has content while
     * loadNativeAdUnit runs through launchSafely.
     */
    private void loadNativeAdIfOnline()
    {
        if (getActivity() != null && !CrossPromoManager.isOnline(getActivity()))
        {
            return;
        }
        if (nativeAd == null)
        {
            adLoadFailed = true;
            if(photoAdapter!=null) {
                photoAdapter.loadCrossPromos("loading");
            }
        }
        try
        {
            UtilsKt.launchSafely(() -> loadNativeAdUnit());
        } catch (Exception | Error ignored) {
        }
    }

    /**
     * Remote-config, preference and memory checks run in the background, and setupViews runs only
     * in onPostExecute. Every view field, selectedPositions and the loader therefore exist only
     * after that callback, and code running earlier must allow for nulls.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        new CoroutineThread()
        {
            @Override
            public void doInBackground()
            {
                // Memory tier 3 or higher is required, together with the remote switch, for the
                // grid's layout animation.
                boolean hasEnoughMemory = MemoryAvailabilityManager.INSTANCE.getAvailableMemory() >= 3;
                useLayoutAnimation = RemotConfigUtils.isLayoutAnimationEnabled() && hasEnoughMemory;
                permissionRationaleShown = AppThemePrefrences.getPermissionRationaleShown(getActivity());
                if (!ThemeUtils.isPremiumUser(getActivity()))
                {
                    remoteConfigInt = RemotConfigUtils.getNativeAdPosition(ThemeAppContextImpl.Companion.getAppContext());
                    appInfo = RetrofitUtils.INSTANCE.getAppInfoData();
                }
            }

            @Override
            public void onPostExecute() {
                setupViews();
            }
        }.executeForActivityLifeCycle(getActivity());
    }

    /**
     * Binds views and chooses the data source. cleanMaster reuses photos already held by the
     * activity's CleanMasterViewModel when there are any. The recent-notification screen uses its
     * preloaded list. Otherwise the loader starts. Click listeners and selectedPositions are set
     * up before the permission check, so they exist even when loading waits for permission.
     */
    private void setupViews() {
        if (getView() == null) {
            return;
        }
        photoRecycler = getView().findViewById(com.ixrovel.photosgallery.R.id.list);
        setupGalleryGestures();
        bottomActionView = getView().findViewById(com.ixrovel.photosgallery.R.id.bottom_action_view);
        deleteLayout = getView().findViewById(com.ixrovel.photosgallery.R.id.ll_delete);
        lockLayout = getView().findViewById(com.ixrovel.photosgallery.R.id.ll_lock);
        shareLayout = getView().findViewById(com.ixrovel.photosgallery.R.id.ll_share);
        infoLayout = getView().findViewById(com.ixrovel.photosgallery.R.id.ll_info);
        zeroPageView = getView().findViewById(com.ixrovel.photosgallery.R.id.zeropage);
        refreshLayout = getView().findViewById(com.ixrovel.photosgallery.R.id.swipeRefreshLayout);
        refreshLayout.setOnRefreshListener(this);
        if (galleryMode)
        {
            refreshLayout.setEnabled(false);
        }
        registerForContextMenu(photoRecycler);
        fileSizeSelector = getView().findViewById(com.ixrovel.photosgallery.R.id.file_size_selector);
        selectedSizeText = getView().findViewById(com.ixrovel.themelibrary.R.id.tv_selected_file_size_actual);
        cleanBottomBar = getView().findViewById(com.ixrovel.themelibrary.R.id.clean_bottom_bar);
        cleanBarCount = getView().findViewById(com.ixrovel.themelibrary.R.id.clean_bar_count);
        cleanBarFree = getView().findViewById(com.ixrovel.themelibrary.R.id.clean_bar_free);
        cleanNowButton = getView().findViewById(com.ixrovel.themelibrary.R.id.btn_clean_now);
        cleanNowText = getView().findViewById(com.ixrovel.themelibrary.R.id.txt_clean_now);
        cleanDeselectButton = getView().findViewById(com.ixrovel.themelibrary.R.id.btn_clean_deselect);
        photoRecycler.setHasFixedSize(true);



        // The new-status screen uses a fixed 6 px gap, and other screens use the spacing dimension
        // resource.
        int spacing = fromNewStatusScreen?6:getResources().getDimensionPixelSize(com.ixrovel.themelibrary.R.dimen.spacing6);
        photoRecycler.addItemDecoration(new SpacesItemDecoration(spacing));
        lockTitle = requireActivity().getResources().getString(com.ixrovel.themelibrary.R.string.lock);
        lockMessage = requireActivity().getResources().getString(com.ixrovel.themelibrary.R.string.photo_msg_private);
        // In cleanMaster the ViewModel's photo list, when not empty, is shown directly.
        // isCleanLoaded then stops the loader from also starting further down.
        if(cleanMaster)
        {
            CleanMasterViewModel viewModel = ViewModelProviders.of(requireActivity()).get(CleanMasterViewModel.class);
            List photos = (List) viewModel.getPhotos().getValue();
            if (photos!=null && photos.size()>0)
            {
                isCleanLoaded = true;
                if(loadingAnimation!=null) {
                    loadingAnimation.setVisibility(View.GONE);
                }
                mediaMimeType = FILE_MIME_TYPE.IMAGE;
                mediaItems = new ArrayList();
                mediaItems.addAll(photos);
                updateEmptyState(mediaItems);
                photoAdapter = new PhotoListRecyclerAdapter(getActivity(), mListener, this, mediaItems, mediaMimeType, photoRecycler, false, remoteConfigInt, appInfo,useLayoutAnimation);
                photoAdapter.useStatusLayout=privateMode;
                photoAdapter.interleaveAds = isStatusesFolder();
                photoAdapter.longPressEnabled = isStatusesFolder();
                photoAdapter.setNativeAd(nativeAd);
                photoRecycler.setLayoutManager(createGridLayoutManager());

                photoRecycler.setAdapter(photoAdapter);
                if (adLoadFailed && nativeAd == null)
                {
                    photoAdapter.loadCrossPromos("load_failed");
                }
                if (useLayoutAnimation)
                {
                    int animationId = com.ixrovel.themelibrary.R.anim.layout_animation_fall_down_1;
                    LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(getActivity(), animationId);
                    photoRecycler.setLayoutAnimation(controller);
                }
                // configureCleanAdapter must run after the adapter exists, since it switches that
                // instance into always-selecting junk mode.
                photoAdapter.replaceMediaItems(mediaItems);
                configureCleanAdapter();
            }
            if (fileSizeSelector != null)
            {
                fileSizeSelector.setVisibility(View.GONE);
            }

            if (bottomActionView != null)
            {
                bottomActionView.setVisibility(View.GONE);
            }
            if (cleanNowButton != null)
            {
                cleanNowButton.setOnClickListener(this::invokeBottomClick);
            }
            if (cleanDeselectButton != null)
            {
                cleanDeselectButton.setOnClickListener(this::onCleanDeselect);
            }
            updateCleanMasterBarState();
            selectedSizeText.setText(MemorySizeUtils.formatSize(minFileSize));

        }

        actionClickListener = this::onMoveToStatusesClick;

        deleteLayout.setOnClickListener(this::onDeleteActionClick);
        lockLayout.setOnClickListener(this::onLockActionClick);
        shareLayout.setOnClickListener(this::onShareButtonClick);
        infoLayout.setOnClickListener(this::onInfoClick);
        selectedPositions = new SparseBooleanArray();

        // Without storage permission the request is shown and setup stops here. The loader starts
        // later through onRequestPermissionsResult and reloadWithPermission.
        if (!ThemeUtils.hasStoragePermission(getContext())) {
            ThemeUtils.requestStoragePermission(getActivity());
            return;
        }

        // An ad already held by the app takes priority over the small native ad manager's. Premium
        // users and offline devices get none.
        NativeAd smallAd = MyApplication.f() != null
                ? MyApplication.f()
                : SmallNativeAdManager.getNativeAd();

        if (!ThemeUtils.isPremiumUser(getActivity())
                && smallAd != null
                && getActivity() != null
                && CrossPromoManager.isOnline(getActivity()))
        {
            nativeAd = smallAd;
        }

        if (fromNotification)
        {

            if (preloadedMedia!=null && !preloadedMedia.isEmpty())
            {
                if(loadingAnimation!=null) {
                    loadingAnimation.setVisibility(View.GONE);
                }
                mediaMimeType = FILE_MIME_TYPE.IMAGE;
                mediaItems = new ArrayList();
                mediaItems.addAll(preloadedMedia);
                updateEmptyState(mediaItems);
                photoAdapter = new PhotoListRecyclerAdapter(getActivity(), mListener, this, mediaItems, mediaMimeType, photoRecycler, false, remoteConfigInt, appInfo, useLayoutAnimation);
                photoAdapter.useStatusLayout = privateMode;
                photoAdapter.interleaveAds = isStatusesFolder();
                photoAdapter.longPressEnabled = isStatusesFolder();
                photoAdapter.setNativeAd(nativeAd);
                photoRecycler.setLayoutManager(createGridLayoutManager());
                photoRecycler.setAdapter(photoAdapter);
                if (adLoadFailed && nativeAd == null)
                {
                    photoAdapter.loadCrossPromos("load_failed");
                }
                if (useLayoutAnimation)
                {
                    int animationId = com.ixrovel.themelibrary.R.anim.layout_animation_fall_down_1;
                    LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(getActivity(), animationId);
                    photoRecycler.setLayoutAnimation(controller);
                }
                photoAdapter.replaceMediaItems(mediaItems);
            }
        } else if (!isCleanLoaded)
        {
            // Hiding first stops any running animation, so showing it restarts from the beginning
            // for the new load.
            hideLoadingAnimation();
            showLoadingAnimation();
            getLoaderManager().initLoader(loaderId, null, this);
        }


        // The options menu is turned on only here and after permission is granted, so the
        // permission-denied return above leaves it off.
        setHasOptionsMenu(true);

        if (!ThemeUtils.isPremiumUser(getContext()))
        {
            loadNativeAdIfOnline();
        }

    }

    /**
     * Looks up the Lottie view once. The bundled animation is set only when not on the
     * recent-notification screen, and the view is then made visible and started.
     */
    private void showLoadingAnimation()
    {
        if (getView() != null && loadingAnimation==null)
        {
            loadingAnimation = getView().findViewById(com.ixrovel.photosgallery.R.id.lotte_animation);
            if(!fromNotification)
            {
                loadingAnimation.setAnimation(com.ixrovel.themelibrary.R.raw.lotte);
            }
        }
        if (loadingAnimation != null) {
            loadingAnimation.setVisibility(View.VISIBLE);
            loadingAnimation.playAnimation();
        }
    }

    LottieAnimationView loadingAnimation;

    private void hideLoadingAnimation()
    {
        if (loadingAnimation != null)
        {
            loadingAnimation.cancelAnimation();
            loadingAnimation.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the grid with the resolved column count. The listed adapter view types (0, 10, 7, 123
     * and 124) fill a whole row, and every other item takes one cell. Example: with 3 columns a
     * row has three photos or one full-width item. The lookup reads photoAdapter when it runs, so
     * it follows whatever adapter is current.
     */
    private WrappableGridLayoutManager createGridLayoutManager()
    {
        int span = resolveGridSpan();
        WrappableGridLayoutManager layoutManager = new WrappableGridLayoutManager(getContext(), span);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position)
            {
                if (photoAdapter == null)
                {
                    return 1;
                }
                int viewType = photoAdapter.getItemViewType(position);
                // These view types take the whole row.
                if (viewType == 0 || viewType == 10 || viewType == 7 || viewType == 123 || viewType == 124) {
                    return layoutManager.getSpanCount();
                }
                return 1;
            }
        });
        return layoutManager;
    }

    /**
     * cleanMaster always uses 3 columns. Otherwise the saved span, default 3, is clamped to the
     * first and last entries of GalleryGridGestures.spanCounts, which assumes that array is
     * ascending. Example: if the array ran from 2 to 6, a saved 9 would become 6. The result is
     * cached in gridSpan.
     */
    private int resolveGridSpan()
    {
        if (cleanMaster)
        {
            return 3;
        }
        if (gridSpan <= 0)
        {
            if (getContext() != null)
            {
                int saved = AppThemePrefrences.getInt(getContext(), getGridSpanPrefKey(), 3);
                int[] spans = GalleryGridGestures.spanCounts;
                gridSpan = Math.max(spans[0], Math.min(spans[spans.length - 1], saved));
            } else
            {
                gridSpan = 3;
            }
        }
        return gridSpan;
    }

    /**
     * Separate keys let the gallery screen and the album detail screen keep their own column
     * counts.
     */
    private String getGridSpanPrefKey() {
        return galleryMode ? "GALLERY_PHOTOS_GRID_SPAN" : "PHOTO_DETAIL_GRID_SPAN";
    }

    /**
     * Adds pinch-to-resize and drag-select to the grid, in gallery mode only and once per
     * fragment. The callback maps between recycler positions, which include non-media rows, and
     * data indices into mediaItems. It routes selection changes into selectPosition and
     * deselectPosition, and lets column changes go through applyGridSpanCount.
     */
    private void setupGalleryGestures()
    {
        if (!galleryMode || photoRecycler == null || gridGestures != null)
        {
            return;
        }
        photoRecycler.setTag(com.ixrovel.photosgallery.R.id.gallery_square_items, Boolean.TRUE);
        photoRecycler.setItemAnimator(new GalleryZoomItemAnimator());
        gridGestures = new GalleryGridGestures(photoRecycler, new GalleryGridGestures.Callback()
        {
            @Override
            public boolean isSelectable(int recyclerPosition) {
                return photoAdapter != null && photoAdapter.isMediaPosition(recyclerPosition);
            }

            @Override
            public void setSelectionActive(boolean active)
            {
                // While drag-select is active the host is told to stop its own gestures, and swipe
                // refresh stays disabled because gallery mode never enables it.
                if (getActivity() instanceof GalleryGridGestures.Host)
                {
                    ((GalleryGridGestures.Host) getActivity()).setHostActive(active);
                }
                if (refreshLayout != null)
                {
                    refreshLayout.setEnabled(!active && !galleryMode);
                }
            }

            @Override
            public boolean isSelected(int recyclerPosition)
            {
                return selectedPositions != null && photoAdapter != null
                        && selectedPositions.get(photoAdapter.dataPositionFor(recyclerPosition), false);
            }

            // Zooming is allowed only outside selection, outside cleanMaster, and once a grid
            // layout manager is set.
            @Override
            public boolean canZoom()
            {
                return actionMode == null && !cleanMaster
                        && photoAdapter != null && photoRecycler.getLayoutManager() instanceof GridLayoutManager;
            }

            @Override
            public void setSpanCount(int span, boolean commit)
            {
                applyGridSpanCount(span, commit);
            }

            @Override
            public boolean isLongPressEnabled()
            {
                return actionMode != null;
            }

            // Drag-select only changes the selection while an action mode is open, so a drag
            // cannot select items with no bar to act on them.
            @Override
            public void setSelected(int recyclerPosition, boolean selected)
            {
                if (photoAdapter == null || actionMode == null)
                {
                    return;
                }
                int dataPosition = photoAdapter.dataPositionFor(recyclerPosition);
                if (selected)
                {
                    selectPosition(dataPosition, recyclerPosition);
                } else
                {
                    deselectPosition(dataPosition, recyclerPosition);
                }
            }

            @Override
            public int getSpanCount()
            {
                return resolveGridSpan();
            }

            @Override
            public int getPositionForIndex(int index)
            {
                return photoAdapter != null ? photoAdapter.findAdapterPosition(index) : RecyclerView.NO_POSITION;
            }

            // Ad and header rows report NO_POSITION so gestures treat them as not selectable.
            @Override
            public int getDataIndex(int recyclerPosition)
            {
                return photoAdapter != null && photoAdapter.isMediaPosition(recyclerPosition)
                        ? photoAdapter.dataPositionFor(recyclerPosition) : RecyclerView.NO_POSITION;
            }
        });
        photoRecycler.addOnItemTouchListener(gridGestures);
        registerPinchReceiver();
    }

    /**
     * Registers a broadcast that replays a pinch-spread gesture, only in debuggable builds and
     * only once. The extras "from", "to" and "ms" default to 300, 900 and 600 ms. Broadcasts are
     * ignored while the fragment is hidden, not resumed or its grid is not shown.
     */
    private void registerPinchReceiver()
    {
        if (gridGestures == null || debugPinchReceiver != null || getContext() == null)
        {
            return;
        }
        if ((getContext().getApplicationInfo().flags & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) == 0)
        {
            return;
        }
        debugPinchReceiver = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                if (gridGestures == null || !isResumed() || isHidden()
                        || photoRecycler == null || !photoRecycler.isShown())
                {
                    return;
                }
                gridGestures.simulateSpread(intent.getFloatExtra("from", 300f),
                        intent.getFloatExtra("to", 900f),
                        intent.getLongExtra("ms", 600L));
            }
        };
        ContextCompat.registerReceiver(getContext(), debugPinchReceiver,
                new IntentFilter("com.ixrovel.gallery.DEBUG_PINCH"),
                ContextCompat.RECEIVER_EXPORTED);
    }

    /**
     * Unregistering twice would throw, so errors are swallowed and the field is always cleared.
     */
    private void unregisterPinchReceiver()
    {
        if (debugPinchReceiver != null && getContext() != null)
        {
            try
            {
                getContext().unregisterReceiver(debugPinchReceiver);
            } catch (Throwable ignored)
            {
            }
        }
        debugPinchReceiver = null;
    }

    /**
     * Sets up the empty-state recycler each time the list is empty. It requires getView() to be
     * non-null, creates the adapter only once and reattaches it only when it changed.
     */
    private void setupZrpRecycler()
    {
        zrpRecycler = getView().findViewById(com.ixrovel.photosgallery.R.id.zrp_recycler);
        registerForContextMenu(zrpRecycler);
        zrpRecycler.setHasFixedSize(true);
        WrappableGridLayoutManager layoutManager = new WrappableGridLayoutManager(getContext(), 1);
        zrpRecycler.setLayoutManager(layoutManager);
        if (zrpAdapter == null) {
            zrpAdapter = new ZrpAdapter2(getActivity(), showWhatsAppZrp, showDownloaderZrp);
        }
        if (zrpRecycler.getAdapter() != zrpAdapter) {
            zrpRecycler.setAdapter(zrpAdapter);
        }
    }

    /**
     * Switches between the grid and the empty state. When there are no items, the suggestion
     * recycler is shown if either suggestion flag is set; otherwise the zero page is shown with an
     * image that depends on privateMode. The banner host is told to show its ad unless both
     * suggestion flags are set, and the clean bar is hidden. With items, the grid comes back and
     * the banner is told to hide.
     */
    private void updateEmptyState(List media) {
        if (media == null || media.isEmpty()) {
            setupZrpRecycler();

            if (photoRecycler != null) {
                photoRecycler.setVisibility(View.GONE);
            }
            if (zrpRecycler != null && (showWhatsAppZrp || showDownloaderZrp)) {
                zrpRecycler.setVisibility(View.VISIBLE);
            } else {
                try
                {
                    ImageView imageEmpty = getView() != null
                            ? (ImageView) getView().findViewById(com.ixrovel.photosgallery.R.id.imageEmpty)
                            : null;
                    if (imageEmpty != null)
                    {
                        if (privateMode)
                        {
                            imageEmpty.setImageResource(com.ixrovel.themelibrary.R.drawable.hider_photo_zrp);
                            if (getContext() != null)
                            {
                                // The private-space image is forced to 200 dp square. Example: at
                                // density 3.0 that is 600 px for both sides.
                                int sizePx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                                        200, getContext().getResources().getDisplayMetrics());
                                ViewGroup.LayoutParams lp = imageEmpty.getLayoutParams();
                                if (lp != null)
                                {
                                    lp.width = sizePx;
                                    lp.height = sizePx;
                                    imageEmpty.setLayoutParams(lp);
                                }
                            }
                            imageEmpty.setAdjustViewBounds(true);
                            imageEmpty.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        } else
                        {
                            imageEmpty.setImageResource(com.ixrovel.themelibrary.R.drawable.empty_song_zrp);
                        }
                    }
                } catch (Exception ignored){}
                if (zeroPageView != null) {
                    zeroPageView.setVisibility(View.VISIBLE);
                }
            }

            if (bannerAdListener != null && (!showWhatsAppZrp || !showDownloaderZrp)) {
                bannerAdListener.onAdVisibilityChanged(true);
            }
            if (cleanBottomBar != null) {
                cleanBottomBar.setVisibility(View.GONE);
            }
        } else {
            if (photoRecycler != null) {
                photoRecycler.setVisibility(View.VISIBLE);
            }
            if (zrpRecycler != null) {
                zrpRecycler.setVisibility(View.GONE);
            }
            if (zeroPageView != null) {
                zeroPageView.setVisibility(View.GONE);
            }
            if (bannerAdListener != null) {
                bannerAdListener.onAdVisibilityChanged(false);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(com.ixrovel.photosgallery.R.layout.fragment_photo_list_constraint, container, false);
    }


    /**
     * Prepares the contextual bar. After layout, the close button gets the themed back icon scaled
     * to 40 dp inside a LayerDrawable, with its ripple removed. The menu differs in privateMode,
     * and cleanMaster gets no menu. In privateMode the fragment's bottom bar is hidden and the
     * clean bar is turned into an unlock bar. Otherwise the regular bottom actions are shown.
     */
    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {

        if (hiderPagerListener != null) {
            hiderPagerListener.onPagerHide();
        }
        // Apply the themed back icon to the action mode close button.
        if (getActivity() != null && getActivity().getWindow() != null) {
            View decor = getActivity().getWindow().getDecorView();
            // Posted because the close button exists only after the action mode has been laid out.
            // Any failure leaves the default icon.
            decor.post(() -> {
                try {
                    ImageView closeBtn = decor.findViewById(androidx.appcompat.R.id.action_mode_close_button);

                    TypedValue backIcon = new TypedValue();
                    if (closeBtn != null && closeBtn.getContext().getTheme().resolveAttribute(
                            com.ixrovel.themelibrary.R.attr.junk_back_icon, backIcon, true)) {
                        Drawable icon =
                                ContextCompat.getDrawable(closeBtn.getContext(), backIcon.resourceId);
                        if (icon != null) {
                            int iconSize = Math.round(40 * closeBtn.getResources().getDisplayMetrics().density);
                            LayerDrawable ld =
                                    new LayerDrawable(new Drawable[]{icon});
                            ld.setLayerSize(0, iconSize, iconSize);
                            closeBtn.setImageDrawable(ld);
                        }
                        // Remove the ripple background.
                        closeBtn.setBackground(null);
                    }
                } catch (Throwable ignored) {}
            });
        }

        if (mode != null && !cleanMaster) {
            MenuInflater menuInflater = mode.getMenuInflater();
            if (privateMode) {
                menuInflater.inflate(com.ixrovel.themelibrary.R.menu.action_item_delete_multiselect_private, menu);
                MenuItem unlockItem = menu.findItem(com.ixrovel.themelibrary.R.id.action_lock);
                if (unlockItem != null && getActivity() != null) {
                    // The private menu's action_lock item is given the tinted delete icon, tinted
                    // with the theme's primary text color.
                    Drawable lockIcon = ContextCompat.getDrawable(
                            getActivity(), com.ixrovel.themelibrary.R.drawable.delete_icon_new);
                    if (lockIcon != null) {
                        Drawable unlockDrawable =
                                DrawableCompat.wrap(lockIcon.mutate());
                        try {
                            TypedValue tv = new TypedValue();
                            if (getActivity().getTheme() != null) {
                                getActivity().getTheme().resolveAttribute(
                                        com.ixrovel.themelibrary.R.attr.textcolorprimarycustom, tv, true);
                                DrawableCompat.setTint(unlockDrawable, tv.data);
                            }
                        } catch (Exception ignored) {}
                        unlockItem.setIcon(unlockDrawable);
                    }
                }
            } else {
                menuInflater.inflate(com.ixrovel.themelibrary.R.menu.action_item_delete_multiselect, menu);
            }
        }

        // cleanMaster keeps its own clean bar, so the bottom action setup below does not apply to
        // it.
        if (cleanMaster) {

            return true;
        }

        if (privateMode) {
            bottomActionView.setVisibility(View.GONE);
            if (cleanBottomBar != null) {

                try {
                    // Expects the clean bar's first child to be a container whose first child is
                    // the icon. It is set to the unlock image at 38 dp, and if the layout differs
                    // the bar keeps its icon.
                    ViewGroup cleanRow = (ViewGroup) cleanBottomBar;
                    View cleanImageSlot = cleanRow.getChildAt(0);
                    if (cleanImageSlot instanceof ViewGroup) {
                        View cleanImage = ((ViewGroup) cleanImageSlot).getChildAt(0);
                        if (cleanImage instanceof ImageView) {
                            ((ImageView) cleanImage).setImageResource(com.ixrovel.themelibrary.R.drawable.new_unlock_icon);
                            ViewGroup.LayoutParams clp = cleanImage.getLayoutParams();
                            if (clp != null) {
                                clp.width = (int) (38 * getResources().getDisplayMetrics().density);
                                clp.height = (int) (38 * getResources().getDisplayMetrics().density);
                                cleanImage.setLayoutParams(clp);
                            }
                        }
                    }
                } catch (Exception ignored) {}
                if (cleanBarFree != null) {
                    if (cleanBarFree.getParent() instanceof ViewGroup) {
                        ViewGroup clean = (ViewGroup) cleanBarFree.getParent();
                        clean.setVisibility(View.VISIBLE);

                        // The size label's first sibling is hidden so the row shows only the
                        // "selected" text.
                        if (clean.getChildCount() > 0) {
                            View target = clean.getChildAt(0);
                            if (target != cleanBarFree) target.setVisibility(View.GONE);
                        }
                    }
                    cleanBarFree.setText(getString(com.ixrovel.themelibrary.R.string.cleaner_selected));
                }
                if (cleanNowText != null) {
                    String label = getString(com.ixrovel.themelibrary.R.string.unlocked);

                    cleanNowText.setText(label);
                }
                // In this mode the bar's buttons unlock the selection or cancel it instead of
                // cleaning.
                if (cleanNowButton != null) {
                    cleanNowButton.setOnClickListener(this::onLockSelectedClick);
                }
                if (cleanDeselectButton != null) {
                    cleanDeselectButton.setOnClickListener(this::onCancelSelectionClick);
                }
            }
        } else {
            bottomActionView.setVisibility(View.VISIBLE);
        }

        return true;
    }

    private void onLockSelectedClick(View view)
    {
        promptLockSelectedItems();
    }

    private void onCancelSelectionClick(View view)
    {
        if (actionMode != null)
        {
            actionMode.finish();
        }
    }

    /**
     * Starts the lock flow. It snapshots the selection into pendingPositions, kept descending, and
     * pendingMedia, with out-of-range positions skipped. On scoped storage with no stored
     * "HIDER_URI" it first asks for a folder, and handleFolderPickResult calls this method again
     * once one is granted. Otherwise the confirmation dialog opens. An empty selection only shows
     * an error.
     */
    private void promptLockSelectedItems()
    {
        Log.d("wphub", "promptLockSelectedItems:1 " + selectedPositions);

        if (selectedPositions == null || selectedPositions.size() == 0)
        {
            if (ThemeUtils.isActivityValid(getActivity()))
            {
                Toasty.error(getContext(), com.ixrovel.themelibrary.R.string.select_some_photos, Toast.LENGTH_LONG).show();
            }
            return;
        }

        pendingPositions = new ArrayList<>();
        for (int i = 0; i < selectedPositions.size(); i++)
        {
            pendingPositions.add(selectedPositions.keyAt(i));
        }
        Collections.sort(pendingPositions);
        Collections.reverse(pendingPositions);

        pendingMedia = new ArrayList<>();
        int totalCount = mediaItems != null ? mediaItems.size() : 0;
        for (int i = 0; i < pendingPositions.size(); i++)
        {
            int pos = pendingPositions.get(i);
            if (pos < 0 || pos >= totalCount)
            {
                continue;
            }
            MediaStoreData item = (MediaStoreData) mediaItems.get(pos);
            if (item != null)
            {
                pendingMedia.add(item);
            }
        }

        String hiderUriStr = AppThemePrefrences.getString(getActivity(), "HIDER_URI", null);
        Log.d("wphub", "promptLockSelectedItems:2 " + ThemeUtils.isScopedStorage(getActivity()) + " " + hiderUriStr);

        if (ThemeUtils.isScopedStorage(getActivity()) && hiderUriStr == null) {
            AllowFolderBottomSheet.Companion.show(getActivity(), true, false, folderPickerLauncher);
            return;
        }

        if (ThemeUtils.isActivityValid(getActivity()))
        {
            showLockDialog(getActivity());
        }
    }

    // Persists the picked hider folder and resumes the lock flow.
    private void handleFolderPickResult(ActivityResult result) {
        // A result that arrives after the fragment was removed is dropped.
        if (!isAdded()) {
            return;
        }
        Intent resultIntent = result.getData();
        Uri treeUri = (resultIntent != null) ? resultIntent.getData() : null;
        // A cancelled pick, a missing URI or a tree that ThemeUtils rejects all end in the denied
        // handling, and the lock flow does not resume.
        if (result.getResultCode() != Activity.RESULT_OK || treeUri == null || !ThemeUtils.isValidHiderUri(treeUri, getActivity())) {
            ThemeUtils.onHiderFolderDenied(getActivity(), true);
            return;
        }
        try {
            // Only the read and write grant bits returned with the result can be persisted. If
            // persisting fails the URI is still stored.
            int takeFlags = resultIntent.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            requireContext().getContentResolver().takePersistableUriPermission(treeUri, takeFlags);
        } catch (Exception ignored) {
        }
        AppThemePrefrences.putString(getActivity(), "HIDER_URI", treeUri.toString());
        promptLockSelectedItems();
    }

    /**
     * Delete handler bound to actionClickListener. It refuses while another delete runs or with an
     * empty selection. isStatusesFolder runs in the background. Below Android R the statuses
     * folder uses the status delete dialog, and every other case goes through
     * requestDeleteSelected with the statuses directory resolved here.
     */
    private void onMoveToStatusesClick(View view) {
        if (deleting || !ThemeUtils.isActivityValid(getActivity())) {
            return;
        }
        if (selectedPositions == null || selectedPositions.size() <= 0) {
            Toasty.error(getContext(), com.ixrovel.themelibrary.R.string.select_some_photos, Toast.LENGTH_LONG).show();
            return;
        }

        File statusesDir = StorageUtils.getStatusesStorageDir(getActivity());

        try
        {
            new CoroutineThread()
            {
                boolean statusesFolder;

                @Override
                public void doInBackground()
                {
                    statusesFolder = isStatusesFolder();
                }

                @Override
                public void onPostExecute() {
                    if (statusesFolder && !ThemeUtils.isAtLeastR())
                    {
                        showStatusDeleteDialog(getActivity());
                    } else
                    {
                        requestDeleteSelected(statusesDir);
                    }
                }
            }.executeForActivityLifeCycle(getActivity());
        } catch (Exception ignored) {
        }
    }

    /**
     * In privateMode the delete button runs the unlock flow instead, and the lock button below
     * runs the delete flow, so the two buttons swap roles there.
     */
    private void onDeleteActionClick(View view)
    {
        if (privateMode)
        {
            promptLockSelectedItems();
            return;
        }
        if (actionClickListener != null)
        {
            actionClickListener.onClick(view);
        }
    }

    /**
     * Mirror of onDeleteActionClick: in privateMode this button deletes, otherwise it starts the
     * lock flow.
     */
    private void onLockActionClick(View view)
    {
        if (privateMode)
        {
            if (actionClickListener != null)
            {
                actionClickListener.onClick(bottomActionView);
            }
            return;
        }
        promptLockSelectedItems();
    }

    private void onShareButtonClick(View v)
    {
        shareSelectedItems();
    }

    /**
     * Shares the selected items, in descending position order. On Android R and later, if the
     * first path is a document URI, all items are shared as URIs; otherwise as file paths.
     * Positions past the end of the list are skipped. The action mode closes afterwards whatever
     * the outcome.
     */
    private void shareSelectedItems() {
        if (selectedPositions != null && selectedPositions.size() > 0) {
            ArrayList<Integer> removeList = new ArrayList<>();
            for (int i = 0; i < selectedPositions.size(); i++) {
                removeList.add(selectedPositions.keyAt(i));

            }

            int removeCount = removeList.size();

            // Set the array to be sorted in Ascending order.
            Collections.sort(removeList);

            Collections.reverse(removeList);

            ArrayList<String> pathList = new ArrayList<>();
            ArrayList<Uri> uriList = new ArrayList<>();

            for (int i = 0; i < removeCount; i++) {
                int pos = removeList.get(i);
                if (pos >= mediaItems.size()) {
                    continue;
                }

                pathList.add(((MediaStoreData) mediaItems.get(removeList.get(i))).path);
                // The same path string is collected both raw and parsed as a Uri, so whichever
                // form the sharing branch picks has every item.
                uriList.add(Uri.parse(((MediaStoreData) mediaItems.get(removeList.get(i))).path));
            }

            if (pathList.size() > 0)
            {

                try
                {

                    String shareType = mediaMimeType == FILE_MIME_TYPE.VIDEO ? "video/*"
                            : mediaMimeType == FILE_MIME_TYPE.AUDIO ? "audio/*" : "image/*";
                    if (ThemeUtils.isAtLeastR() && DocumentsContract.isDocumentUri(getActivity(), uriList.get(0)))
                    {
                        Utils.shareUris(getActivity(), uriList, shareType);
                    } else
                    {
                        Utils.shareFiles(getActivity(), pathList, shareType);
                    }

                } catch (Exception ex)
                {
                    com.velvodor.fenster.helper.Utils.showErrorToast(getActivity(), com.ixrovel.themelibrary.R.string.protected_photos_cant_share);

                }

            } else
            if (ThemeUtils.isActivityValid(getActivity())) {
                com.velvodor.fenster.helper.Utils.showErrorToast(getActivity(), getContext().getResources().getString(com.ixrovel.themelibrary.R.string.slect_share_not));
            }
            if (actionMode != null) {
                actionMode.finish();
            }
        }

    }


    /**
     * Share and lock come from the action-mode menu. In privateMode the lock item runs the delete
     * flow, as the bottom buttons do.
     */
    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {

        if (item.getItemId() == com.ixrovel.photosgallery.R.id.action_share) {
            shareSelectedItems();

        } else if (item.getItemId() == com.ixrovel.themelibrary.R.id.action_lock) {

            if (privateMode) {
                if (actionClickListener != null) {
                    actionClickListener.onClick(bottomActionView);
                }
            } else {
                promptLockSelectedItems();
            }
        }
        return false;
    }

    /**
     * Runs whenever the action mode ends, including finish() calls elsewhere. The private unlock
     * bar slides away, then resetActionMode clears the selection state.
     */
    @Override
    public void onDestroyActionMode(ActionMode mode)
    {
        if (hiderPagerListener != null) {
            hiderPagerListener.onPagerShow();

        }
        if (privateMode && cleanBottomBar != null)
        {
            animateHideView(cleanBottomBar);
        }
        resetActionMode();
    }

    /**
     * On Android R and later the lock item is hidden for folders ending in ".Statuses".
     * cleanMaster titles the bar with the large-files label.
     */
    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        if (menu != null) {
            MenuItem item = menu.findItem(com.ixrovel.themelibrary.R.id.action_lock);
            if (item != null) {
                if (ThemeUtils.isAtLeastR()) {
                    if (!TextUtils.isEmpty(folderPath) && folderPath.endsWith(".Statuses")) {
                        item.setVisible(false);
                    }
                }
            }
        }
        if (cleanMaster && isAdded() && getContext() != null && mode != null) {
            mode.setTitle(getString(com.ixrovel.themelibrary.R.string.large_files));
        }
        return false;
    }

    /*
     * Delete multiple selected
     */
    private void showMediaDeleteDialog(final Activity activity, final boolean isScopedStorageDelete) {
        new MaterialDialog.Builder(activity).title(getContext().getResources().getString(com.ixrovel.themelibrary.R.string.delete) + " "

                + selectedPositions.size() + " " + getContext().getResources().getString(com.ixrovel.themelibrary.R.string.files)).theme(Theme.LIGHT).content(com.ixrovel.themelibrary.R.string.delete_dialog_warning).positiveText(com.ixrovel.themelibrary.R.string.delete).negativeText(com.ixrovel.themelibrary.R.string.cancel).onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                // Runs on confirm. The selection is walked in descending position order, so
                // removing one row leaves the remaining indices valid.
                if (selectedPositions != null && selectedPositions.size() > 0) {
                    ArrayList<Long> selectedIds = new ArrayList<>();
                    ArrayList<String> selectedFiles = new ArrayList<>();
                    ArrayList<Integer> removeList = new ArrayList<>();
                    for (int i = 0; i < selectedPositions.size(); i++) {
                        removeList.add(selectedPositions.keyAt(i));
                    }

                    int removeCount = removeList.size();

                    // Set the array to be sorted in Ascending order.
                    Collections.sort(removeList);

                    //Reverse sort oder to remove elements from bottom.
                    Collections.reverse(removeList);

                    MediaScanner mediaScanner = new MediaScanner(getContext());
                    boolean deleted;

                    int mediaListLength  = mediaItems.size();
                    for (int i = 0; i < removeCount; i++)
                    {
                        try {
                            int pos = removeList.get(i);
                            if (pos >= mediaListLength) {
                                continue;
                            }
                            MediaStoreData item = (MediaStoreData) mediaItems.get(pos);

                            long id = item.rowId;
                            // Items with a positive id are removed from the list at once, and the
                            // files themselves are deleted in one batch by DeleteAsyncTask below.
                            if (id > 0) {
                                selectedIds.add(id);
                                mediaItems.remove((int) removeList.get(i));
                                continue;
                            }

                            String path = item.path;
                            selectedFiles.add(path);
                            // Items without an id are deleted through the adapter, passing the
                            // scoped-storage flag chosen by requestDeleteSelected, and their path
                            // is rescanned whether or not the delete succeeded. Only a successful
                            // delete removes the row.
                            deleted = photoAdapter.deleteMedia(item, isScopedStorageDelete);

                            if (!TextUtils.isEmpty(path)) {
                                mediaScanner.scan(path);
                            }

                            if(deleted)
                            {
                                mediaItems.remove((int) removeList.get(i));
                            }
                        } catch (Exception ignored) {
                        }
                    }

                    if (selectedIds.size() > 0 && ThemeUtils.isActivityValid(getActivity()))
                    {

                        // cleanMaster adds the whole selection's size and count to the running
                        // totals when the batch starts.
                        if (cleanMaster)
                        {
                            deletedSizeTotal += selectedSize;
                            if (selectedPositions != null)
                            {
                                deletedCountTotal += selectedPositions.size();
                            }
                        }


                        new DeleteAsyncTask(getActivity(), PhotoListFragment.this, selectedIds).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        // When no item had an id, all work has finished, so success is reported
                        // right away with the selected count.
                        Toast toast = Toasty.success(getContext(), removeCount + " " + getContext().getResources().getString(com.ixrovel.themelibrary.R.string.file_delete_success), Toast.LENGTH_LONG);
                        showToast(toast);
                    }
                    finishSelection();
                    deleting = false;
                    if(photoAdapter!=null) {
                        photoAdapter.updateAndNoitfy(mediaItems);
                    }
                    needsReload = true;
                    if (deleteListener != null) {
                        deleteListener.onStatusImageDeleted(true);
                    }
                    if(ThemeUtils.isActivityValid(getActivity()) && getActivity() instanceof PhotoAlbumDetailActivity)
                        ((PhotoAlbumDetailActivity)getActivity()).deleteRequested=needsReload;
                }
                updateEmptyState(mediaItems);
                // Analytics use the hidden-images name for media type 0 and the hidden-videos name
                // for every other type.
                if (mediaType == 0) {
                    FirebaseAnalyticsUtils.logFileManagerEvent(activity, "FileManager_Hidden_Images", "Delete", "Delete");
                } else {
                    FirebaseAnalyticsUtils.logFileManagerEvent(activity, "FileManager_Hidden_Videos", "Delete", "Delete");

                }

            }
        }).onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                deleting = false;
                if (mediaType == 0) {
                    FirebaseAnalyticsUtils.logFileManagerEvent(activity, "FileManager_Hidden_Images", "Delete", "Cancel");
                } else {
                    FirebaseAnalyticsUtils.logFileManagerEvent(activity, "FileManager_Hidden_Videos", "Delete", "Cancel");
                }
            }
        }).cancelListener(dialog -> deleting = false).show();
    }

    /**
     * Clears selection state after an action mode ends. The adapter leaves selection mode and the
     * bottom bar is hidden. In cleanMaster, a hint to long-press is shown, but not during a delete
     * or refresh, when the end of selection was not the user's choice. deleting is reset last.
     */
    private void resetActionMode() {
        actionMode = null;
        if (photoAdapter != null) {
            photoAdapter.setSelectionActive(false);
            photoAdapter.setSelectionMode(false, false);
            clearSelection();
        }

        bottomActionView.setVisibility(View.GONE);


        if(cleanMaster) {

            if (mediaItems != null && !mediaItems.isEmpty() && !deleting && !refreshing) {
                try {
                    Snackbar snackbar = Snackbar
                            .make(refreshLayout, getActivity().getString(com.ixrovel.themelibrary.R.string.long_click_any_item_click), Snackbar.LENGTH_SHORT);
                    View mView = snackbar.getView();
                    mView.setBackgroundColor(ContextCompat.getColor(getActivity(), com.ixrovel.photosgallery.R.color.green));
                    TextView tv = mView.findViewById(com.google.android.material.R.id.snackbar_text);
                    tv.setTextColor(getResources().getColor(com.velvodor.fenster.R.color.white));
                    snackbar.show();
                }catch (Exception ignored){}

            }

        }



        deleting = false;
    }

    /**
     * Toasts are centered vertically except in cleanMaster, which keeps the default position.
     */
    private void showToast(Toast toast)
    {
        if (toast == null)
        {
            return;
        }
        if (!cleanMaster)
        {
            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        }
        toast.show();
    }

    /**
     * Builds the loader for the current mode and sets mediaMimeType as a side effect, which the
     * adapter uses when it is built. cleanMaster filters by minFileSize. mediaType 0 queries
     * images with the buckets, hidden flag, origin and widget flag. 2 queries audio, and any other
     * value queries video; both pass true for the hidden flag and no buckets.
     */
    @Override
    public Loader<List<MediaStoreData>> onCreateLoader(int i, Bundle bundle) {
        if(cleanMaster){
            mediaMimeType = FILE_MIME_TYPE.IMAGE;
            return new MediaStoreDataLoader(getContext(),  cleanMaster, minFileSize);
        }else {
            if (mediaType == 0) {
                mediaMimeType = FILE_MIME_TYPE.IMAGE;
                return new MediaStoreDataLoader(getContext(), bucketIds, false, onlyHidden, folderPath, mediaMimeType,comingFrom,fromWidget);
            } else if (mediaType == 2) {
                mediaMimeType = FILE_MIME_TYPE.AUDIO;
                return new MediaStoreDataLoader(getContext(), null, false, true, folderPath, mediaMimeType,comingFrom,false);
            } else {
                mediaMimeType = FILE_MIME_TYPE.VIDEO;
                return new MediaStoreDataLoader(getContext(), null, false, true, folderPath, mediaMimeType,comingFrom,false);
            }
        }
    }



    /**
     * Updates the cleanMaster bar text and visibility. Example: 3 items totalling 12 MB show "3"
     * followed by the selected label, and the formatted size. The bar slides in only when the list
     * has items and something is selected, and slides out otherwise.
     */
    private void updateCleanMasterBarState()
    {
        if (!cleanMaster || !isAdded() || getContext() == null) {
            return;
        }

        int selectedCount = getSelectedCount();
        String sizeText = MemorySizeUtils.formatSize(selectedSize);
        String selectedText = selectedCount + " " + getString(com.ixrovel.themelibrary.R.string.cleaner_selected);

        if (cleanBarCount != null) {
            cleanBarCount.setText(selectedText);
        }
        if (cleanBarFree != null) {
            cleanBarFree.setText(sizeText);
        }

        boolean hasItems = mediaItems != null && !mediaItems.isEmpty();
        boolean showBottomBar = hasItems && selectedCount > 0;
        if (cleanBottomBar != null) {
            if (showBottomBar) {
                animateShowView(cleanBottomBar);
            } else {
                animateHideView(cleanBottomBar);
            }
        }
    }

    /**
     * Slides a view up from below. Any running animation is cancelled first so a rapid hide then
     * show cannot leave it half-placed. An already settled view is left alone. A hidden view
     * starts one height below, or 100 dp if it has not been measured, and rises to 0 over 250 ms.
     */
    private void animateShowView(final View view)
    {
        view.animate().cancel();
        if (view.getVisibility() == View.VISIBLE && view.getTranslationY() == 0f) {
            return;
        }
        if (view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
            float startOffset = view.getHeight() > 0 ? view.getHeight()
                    : 100 * view.getResources().getDisplayMetrics().density;
            view.setTranslationY(startOffset);
        }
        view.animate()
                .translationY(0f)
                .setDuration(250)
                .setInterpolator(new DecelerateInterpolator())
                .start();
    }

    /**
     * Slides a view down by its height, or 100 dp before layout, over 250 ms, then sets it GONE
     * and resets the offset so the next show starts from a known state. A view that is already not
     * visible only has its offset reset.
     */
    private void animateHideView(final View view) {
        view.animate().cancel();
        if (view.getVisibility() != View.VISIBLE) {
            view.setTranslationY(0f);
            return;
        }
        float offset = view.getHeight() > 0 ? view.getHeight()
                : 100 * view.getResources().getDisplayMetrics().density;
        view.animate()
                .translationY(offset)
                .setDuration(250)
                .setInterpolator(new AccelerateInterpolator())
                .withEndAction(() -> {
                    view.setVisibility(View.GONE);
                    view.setTranslationY(0f);
                })
                .start();
    }

    /**
     * cleanMaster screens are always selecting: the adapter is put into selection and junk mode so
     * every tap toggles an item. Other modes return untouched.
     */
    private void configureCleanAdapter()
    {
        if (!cleanMaster || photoAdapter == null)
        {
            return;
        }
        photoAdapter.setSelectionActive(true);
        photoAdapter.selectionMode = true;
        photoAdapter.junkMode = true;
    }

    /**
     * Clean Now runs the same delete flow as the bottom delete button.
     */
    private void invokeBottomClick(View view)
    {
        if (actionClickListener != null)
        {
            actionClickListener.onClick(view);
        }
    }

    private void onCleanDeselect(View view)
    {
        clearSelectionAndRefresh();
    }

    /**
     * Applies a loader result. Results are ignored while a delete runs. If the data equals the
     * current baseline, only the refresh spinner stops, and the adapter and selection are kept.
     * Otherwise the selection is cleared, mediaItems is refilled in place, the baseline is
     * replaced, the current filters are reapplied, and a new adapter and layout manager are built.
     */
    @Override
    public void onLoadFinished(Loader loader, List data)
    {
        if (deleting) {
            return;
        }
        hideLoadingAnimation();

        // First empty-state pass uses the raw data. The second, after filtering, reflects what is
        // actually visible.
        updateEmptyState(data);
        if (mediaItems == null) {
            mediaItems = new ArrayList();
        }
        List<MediaStoreData> baseline = allMediaItems != null ? allMediaItems : mediaItems;
        // List.equals compares element by element, so an unchanged result leaves scrolling and
        // selection alone.
        if (baseline.equals(data))
        {
            if (refreshLayout != null && refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
            refreshing = false;
            return;
        }

        clearSelection();


        mediaItems.clear();
        if (data != null) {
            mediaItems.addAll(data);
        }
        allMediaItems = new ArrayList<>(mediaItems);
        applyFilters();
        if (fromNewStatusScreen) {
            // The new-status screen always uses three columns with favourites. View type 7 is not
            // full-width here, unlike in createGridLayoutManager.
            photoAdapter = new PhotoListRecyclerAdapter(getActivity(), mListener, this, mediaItems, mediaMimeType,photoRecycler, true, remoteConfigInt, appInfo, useLayoutAnimation);
            photoAdapter.useStatusLayout=privateMode;
            photoAdapter.interleaveAds = isStatusesFolder();
            photoAdapter.longPressEnabled = isStatusesFolder();
            photoAdapter.showFavouriteButton = isStatusesFolder() && getActivity() instanceof StatusFavouritesHost;
            GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
            photoRecycler.setLayoutManager(layoutManager);
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int viewType = photoAdapter.getItemViewType(position);
                    if(viewType == 0 || viewType == 10 || viewType == 123 || viewType == 124) {
                        return 3;
                    } else {
                        return 1;
                    }
                }
            });
            photoAdapter.setNativeAd(nativeAd);
            photoRecycler.setVisibility(View.VISIBLE);
            configureCleanAdapter();
            photoAdapter.mediaItems = mediaItems;
            photoRecycler.setAdapter(photoAdapter);

            if(adLoadFailed && nativeAd == null)
            {
                photoAdapter.loadCrossPromos("load_failed");
            }
        } else {
        Log.d("castdata", "onLoadFinished:0 " + mediaItems);
            // Every other screen uses the resolved span, told to both the adapter and the layout
            // manager.
            photoAdapter = new PhotoListRecyclerAdapter(getActivity(), mListener,this, mediaItems, mediaMimeType, photoRecycler,false,remoteConfigInt,appInfo,useLayoutAnimation);
            photoAdapter.useStatusLayout=privateMode;
            photoAdapter.setSpanCount(resolveGridSpan());
            photoAdapter.interleaveAds = isStatusesFolder();
            photoAdapter.longPressEnabled = isStatusesFolder();
            photoRecycler.setLayoutManager(createGridLayoutManager());
            photoAdapter.setNativeAd(nativeAd);
            photoRecycler.setVisibility(View.VISIBLE);
            configureCleanAdapter();
            photoAdapter.mediaItems = mediaItems;
            photoRecycler.setAdapter(photoAdapter);
            if(adLoadFailed && nativeAd == null)
            {
                photoAdapter.loadCrossPromos("load_failed");
            }
            if (useLayoutAnimation) {
                int animationId = com.ixrovel.themelibrary.R.anim.layout_animation_fall_down_1;
                LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(getActivity(), animationId);
                photoRecycler.setLayoutAnimation(controller);
            }
        }

        updateEmptyState(mediaItems);
        // Chips are rebuilt from the new baseline, which may also drop a folder that no longer
        // exists.
        updateFolderChips();

        if (refreshing) {
            if (refreshLayout != null) {
                refreshLayout.setRefreshing(false);
                refreshing = false;
            }
        }
    }

    @Override
    public void onLoaderReset(Loader loader) {

    }

    /**
     * Picker screens get no refresh menu.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (!fromSelectable) {
            getActivity().getMenuInflater().inflate(com.ixrovel.photosgallery.R.menu.hidden_menu_refresh, menu);
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * In gallery mode the column button is hidden because pinching changes columns there.
     * Otherwise its icon shows the three-column state or the other state.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        MenuItem item = menu.findItem(com.ixrovel.photosgallery.R.id.action_grid);
        if (item != null && galleryMode)
        {
            item.setVisible(false);
            return;
        }
        if (item != null) {
            if (resolveGridSpan() == 3) {
                item.setIcon(com.ixrovel.themelibrary.R.drawable.grid_span_3);
            } else {
                item.setIcon(com.ixrovel.themelibrary.R.drawable.grid);
            }
        }
    }

    /**
     * Refresh reloads unless the screen shows preloaded notification items, and shows a notice
     * either way. The grid button toggles columns. Select-all opens an action mode with every item
     * selected, and only when the list has items.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == com.ixrovel.photosgallery.R.id.action_refresh) {
            if (!fromNotification)
            {
                refreshList();
            }
            com.velvodor.fenster.helper.Utils.showToast(getActivity(), getActivity().getString(com.ixrovel.themelibrary.R.string.refresh));
        }

        if (item.getItemId() == com.ixrovel.photosgallery.R.id.action_grid) {
            toggleGridSpan();
            return true;
        }


        if (item.getItemId() == com.ixrovel.photosgallery.R.id.action_selectall) {
            if (mediaItems != null && mediaItems.size() > 0) {
                startSelectionMode();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Switches between 2 and 3 columns. Any other current value, such as one set by pinching,
     * becomes 2. The choice is saved, the menu is invalidated to update its icon, and a new layout
     * manager is installed so span sizes are recomputed.
     */
    private void toggleGridSpan() {
        int newSpan = resolveGridSpan() == 2 ? 3 : 2;
        gridSpan = newSpan;
        if (getContext() != null) {
            AppThemePrefrences.putInt(getContext(), getGridSpanPrefKey(), gridSpan);
        }
        if (getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }
        if (photoRecycler == null) {

            return;
        }
        if (photoAdapter != null) {
            photoAdapter.setSpanCount(gridSpan);
        }
        photoRecycler.setLayoutManager(createGridLayoutManager());
        if (photoAdapter != null) {
            photoAdapter.notifyDataSetChanged();
        }
    }
    /**
     * Shows only items directly in the given folder. Null or empty means all. Example:
     * "/DCIM/Camera/" becomes "/DCIM/Camera". Unchanged filters return early. pruneAllItems must
     * run before folderFilterPath changes, since it uses the old filter to find removed items. The
     * grid then jumps to the top with a 180 ms fade-in.
     */
    public void setFolderFilter(String folderPath)
    {
        String normalized = TextUtils.isEmpty(folderPath) ? null : trimTrailingSlash(folderPath);
        if (TextUtils.equals(normalized, folderFilterPath))
        {
            return;
        }
        if (allMediaItems == null && mediaItems != null)
        {
            allMediaItems = new ArrayList<>(mediaItems);
        }
        pruneAllItems();
        folderFilterPath = normalized;
        applyFilters();
        if (photoAdapter != null)
        {
            photoAdapter.mediaItems = mediaItems;
            photoAdapter.notifyDataSetChanged();
        }
        if (photoRecycler != null)
        {
            photoRecycler.stopScroll();
            photoRecycler.scrollToPosition(0);
            photoRecycler.setAlpha(0f);
            photoRecycler.animate().alpha(1f).setDuration(180).start();
        }
        if (photoAdapter != null && mediaItems != null)
        {
            updateEmptyState(mediaItems);
        }
    }

    /**
     * Drops from the baseline any item that still passes the current filters but is no longer in
     * mediaItems. Such items were removed by a delete, and this keeps them from reappearing when
     * the filter widens. Example: with folder A showing a and b, after b is deleted from the
     * visible list, switching to all removes b from the baseline too.
     */
    private void pruneAllItems()
    {
        if (allMediaItems == null || mediaItems == null)
        {
            return;
        }
        HashSet<Object> visibleSet = new HashSet<>(mediaItems);
        Iterator<MediaStoreData> iterator = allMediaItems.iterator();
        while (iterator.hasNext())
        {
            MediaStoreData item = iterator.next();
            if (item != null && matchesFilters(item) && !visibleSet.contains(item))
            {
                iterator.remove();
            }
        }
    }

    /**
     * Strips trailing slashes but keeps a lone root. Example: "/a/b//" becomes "/a/b", and "/"
     * stays "/".
     */
    private static String trimTrailingSlash(String path)
    {
        while (path.length() > 1 && path.endsWith("/"))
        {
            path = path.substring(0, path.length() - 1);
        }
        return path;
    }

    /**
     * Rebuilds mediaItems from allMediaItems in place, so the adapter's reference stays valid. The
     * selection is cleared first because its keys are indices into the old contents.
     */
    private void applyFilters()
    {
        if (mediaItems == null || allMediaItems == null)
        {
            return;
        }
        clearSelection();
        mediaItems.clear();
        for (MediaStoreData item : (List<MediaStoreData>) allMediaItems)
        {
            if (item != null && matchesFilters(item))
            {
                mediaItems.add(item);
            }
        }
    }

    /**
     * An item must pass every active filter. Size and date use zero as off, and a missing date
     * fails once a date filter is set. The folder test needs the item's parent directory to equal
     * the filter ignoring case, so subfolders do not match. Example: with filter "/a/b",
     * "/a/b/c.jpg" passes, while "/a/b/x/c.jpg" and "/a/bc.jpg" fail because their last slash is
     * not at index 4.
     */
    private boolean matchesFilters(MediaStoreData item)
    {
        if (minSizeFilter > 0 && item.size < minSizeFilter)
        {
            return false;
        }
        if (minDateFilter > 0 && (item.dateModified == null || item.dateModified < minDateFilter))
        {
            return false;
        }
        if (folderFilterPath != null)
        {
            String itemPath = item.path;
            if (itemPath == null)
            {
                return false;
            }
            int slash = itemPath.lastIndexOf('/');
            if (slash <= 0 || slash != folderFilterPath.length()
                    || !itemPath.regionMatches(true, 0, folderFilterPath, 0, slash))
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Changes the column count on the existing layout manager, which keeps the scroll position.
     * Gestures pass commit as false for intermediate steps, so only the final span is saved. It
     * does nothing until a grid layout manager is set.
     */
    private void applyGridSpanCount(int span, boolean persist)
    {
        if (photoRecycler == null || !(photoRecycler.getLayoutManager() instanceof GridLayoutManager))
        {
            return;
        }
        gridSpan = span;
        if (persist && getContext() != null)
        {
            AppThemePrefrences.putInt(getContext(), getGridSpanPrefKey(), span);
        }
        GridLayoutManager layoutManager = (GridLayoutManager) photoRecycler.getLayoutManager();
        if (photoAdapter != null) {
            photoAdapter.setSpanCount(span);
        }
        layoutManager.setSpanCount(span);
        if (photoAdapter != null) {
            photoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * In privateMode the clean bar serves as the selection bar: the selected label and a
     * pluralized photo count appear, and the bar slides in when something is selected and out when
     * nothing is. The cleanMaster bar is updated afterwards, which only has an effect in that
     * mode.
     */
    private void refreshSelectionUi()
    {
        if (!isAdded() || getContext() == null) {
            return;
        }
        if (privateMode) {
            if (bottomActionView != null) {
                bottomActionView.setVisibility(View.GONE);
            }
            int count = selectedPositions != null ? selectedPositions.size() : 0;
            if (cleanBottomBar != null) {
                if (count > 0) {
                    String selectedText = getResources().getQuantityString(com.ixrovel.themelibrary.R.plurals.photo_count, count, count);
                    if (cleanBarCount != null) {
                        cleanBarCount.setText(getString(com.ixrovel.themelibrary.R.string.cleaner_selected));
                    }
                    if (cleanBarFree != null) {
                        cleanBarFree.setText(selectedText);
                    }
                    animateShowView(cleanBottomBar);
                } else {
                    animateHideView(cleanBottomBar);
                }
            }
        }
        updateCleanMasterBarState();
    }

    /**
     * Menu-driven selection: an action mode opens and every item is selected at once.
     */
    private void startSelectionMode() {
        actionMode = ((AppCompatActivity) getActivity()).startSupportActionMode(PhotoListFragment.this);
        if (photoAdapter != null) {
            photoAdapter.setSelectionActive(true);
            photoAdapter.setSelectionMode(true, false);
            selectAllItems();
        }
    }


    /**
     * refreshing is set first so resetActionMode skips its hint snackbar. Selection ends before
     * the reload because positions will change. Preloaded notification lists are pruned of missing
     * files instead of reloaded.
     */
    @Override
    public void onRefresh() {
        refreshing = true;
        if (actionMode != null) {
            actionMode.finish();
        }
        resetActionMode();

        if (!fromNotification) {
            refreshList();
        }else{
            removeMissingFiles();
        }
    }

    /**
     * Removes items whose path no longer exists as a file, then stops the spinner and hands the
     * shorter list to the adapter. It expects refreshLayout and photoAdapter to exist whenever
     * mediaItems does.
     */
    private void removeMissingFiles() {
        ArrayList<MediaStoreData> missingFiles = new ArrayList<>();
        if (mediaItems != null) {
            for (MediaStoreData mediaStoreData : (List<MediaStoreData>) mediaItems) {
                if (!new File(mediaStoreData.path).exists()) {
                    missingFiles.add(mediaStoreData);
                }
            }
            mediaItems.removeAll(missingFiles);
            refreshLayout.setRefreshing(false);
            refreshing = false;
            photoAdapter.updateAndNoitfy(mediaItems);
        }
    }

    /**
     * Reloads from the loader. If a delete or move has just restarted it (needsReload), this
     * refresh only stops the spinner and clears the flag, so the reload is not repeated. Without
     * storage permission nothing is reloaded.
     */
    private void refreshList() {
        updateEmptyState(mediaItems);
        if(needsReload)
        {
            if(refreshing)
            {
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                    refreshing = false;
                }
            }
            needsReload = false;
            return;
        }

        if (ThemeUtils.hasStoragePermission(getContext())) {

            try {
                getLoaderManager().restartLoader(loaderId, null, this);
            }catch (Exception ignored){}

            setHasOptionsMenu(true);
        }
    }

    /**
     * The debug receiver is registered on the context and must be released before the fragment
     * goes away.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterPinchReceiver();
        if (loadingAnimation != null)
        {
            loadingAnimation = null;
        }
    }

    /**
     * Listener references are dropped so the fragment holds no reference to a detached host.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        bannerAdListener = null;
        mListener = null;
        deleteListener = null;
    }

    /**
     * For request code 120: if the system would show a rationale now, that fact is stored. If it
     * would not, but a rationale was shown earlier, "do_not_ask" is stored, since that combination
     * means the user refused further prompts. Then reloading is attempted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.d("permission_tag","onRequestPermissionsResult: photolist "+requestCode);
        if(requestCode == 120 && ThemeUtils.isActivityValid(getActivity())) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), ThemeUtils.getStoragePermission())) {
                permissionRationaleShown=true;
                AppThemePrefrences.setPermissionRationaleShown(getContext());
            } else if(permissionRationaleShown) {
                AppThemePrefrences.putBoolean(getContext(),"do_not_ask",true);
            }

            reloadWithPermission();
        }
    }

    /**
     * The loader restarts, and the menu is turned on, only when storage permission is actually
     * held.
     */
    private void reloadWithPermission() {
        if(ThemeUtils.hasStoragePermission(getContext()) || ThemeUtils.isAtLeastTiramisu())
        {
            if(ThemeUtils.hasStoragePermission(getContext())) {
                try {
                    getLoaderManager().restartLoader(loaderId, null, PhotoListFragment.this);
                }catch (Exception ignored) {}
                setHasOptionsMenu(true);
            }
        }
    }

    /**
     * "TRASH" sends an approved request-code 20118 result to moveSelectedToTrash, and any other
     * value to movePendingToPrivate. It is reset after each such result.
     */
    private String lastActionTag = "";

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        Log.d("wphub","onActivityResult:phto fragment "+requestCode+""+resultCode);
        // In gallery mode, request 5736 only triggers a reload when it succeeds and permission is
        // now held.
        if (galleryMode && requestCode == 5736)
        {
            if (resultCode == Activity.RESULT_OK && ThemeUtils.hasStoragePermission(getContext()))
            {
                try
                {
                    getLoaderManager().restartLoader(loaderId, null, PhotoListFragment.this);
                } catch (Exception ignored){}
            }
            return;
        }
        // Request 201 success: cleanMaster totals take in the pending amounts, selection is
        // cleared, and the list is reloaded (or pruned of missing files on the notification
        // screen). On failure before Android R, a reload already marked as needed is still done.
        // Pending amounts are zeroed either way.
        if (requestCode == 201)
        {
                if (resultCode == Activity.RESULT_OK) {
                    // The delete was successful.
                    if (ThemeUtils.hasStoragePermission(getContext())) {
                        if(cleanMaster) {
                            deletedSizeTotal += pendingDeletedSize;
                            deletedCountTotal+=pendingDeletedCount;
                        }
                        hideLoadingAnimation();
                        showLoadingAnimation();
                        clearSelection();
                        if(fromNotification) {
                            removeMissingFiles();
                        }else {
                            if(ThemeUtils.isActivityValid(getActivity()) && getActivity() instanceof PhotoAlbumDetailActivity)
                                ((PhotoAlbumDetailActivity)getActivity()).deleteRequested=true;
                            getLoaderManager().restartLoader(loaderId, null, PhotoListFragment.this);
                        }
                        setHasOptionsMenu(true);
                    }
                } else if(!ThemeUtils.isAtLeastR() && needsReload) {
                    getLoaderManager().restartLoader(loaderId, null, PhotoListFragment.this);
                }
            pendingDeletedSize=0;
            pendingDeletedCount=0;
        }

        // Result of the PrivateVideoActivity move started in movePendingToPrivate: selection ends
        // and the list reloads whatever the result code.
        if (requestCode == 2001)
        {
            finishSelection();
            showLoadingAnimation();
            getLoaderManager().restartLoader(loaderId, null, PhotoListFragment.this);
            if(ThemeUtils.isActivityValid(getActivity()) && getActivity() instanceof PhotoAlbumDetailActivity)
                ((PhotoAlbumDetailActivity)getActivity()).deleteRequested=needsReload;
        } else if (requestCode == 20108 || requestCode == 20103) {
            if (resultCode == Activity.RESULT_OK) {
                // The delete was successful.
                if (cleanMaster) {
                    deletedSizeTotal += pendingDeletedSize;
                    deletedCountTotal+=pendingDeletedCount;
                }
                if (ThemeUtils.isActivityValid(getActivity())) {
                    Toasty.success(getContext(), getActivity().getResources().getString(com.ixrovel.themelibrary.R.string.file_delete_success), Toast.LENGTH_LONG).show();
                    // Turned off so the selection resets inside exitSelectionMode and
                    // actionMode.finish() do not rebind the grid before the rows are removed. It
                    // is turned back on below.
                    notifyOnChange=false;
                    if (actionMode == null && isAdapterSelecting()) {
                        exitSelectionMode();
                    }
                    if (actionMode != null) {
                        actionMode.finish();
                    }
                    else
                    {
                        if(cleanMaster)
                        {
                            deleting = false;
                        }
                    }
                    try {

                        // Positions are descending, so each removal leaves the remaining indices
                        // valid. mediaItems is removed from separately only when it is a different
                        // list object from the adapter's, because onLoadFinished usually makes
                        // them the same list and removing twice would drop extra rows.
                        int removeCount = pendingDeleteIndices.size();
                        for (int i = 0; i < removeCount; i++) {
                            int pos = pendingDeleteIndices.get(i);
                            if (photoAdapter != null && photoAdapter.mediaItems != null && pos < photoAdapter.mediaItems.size()) {
                                photoAdapter.mediaItems.remove((int) pos);
                            }

                            if ((mediaItems != null && photoAdapter != null && mediaItems != photoAdapter.mediaItems && pos < mediaItems.size())) {
                                mediaItems.remove((int) pos);
                            }

                        }
                    }catch (Throwable ignored){}

                    clearSelection();
                    // The adapter is expected to exist here, since a delete could only start from
                    // its selection.
                    photoAdapter.notifyDataSetChanged();
                    updateEmptyState(photoAdapter.mediaItems);
                    pendingDeleteIndices = null;
                    needsReload = true;
                    if (deleteListener != null) {
                        deleteListener.onStatusImageDeleted(true);
                    }
                    if (ThemeUtils.isActivityValid(getActivity()) && getActivity() instanceof PhotoAlbumDetailActivity)
                        ((PhotoAlbumDetailActivity) getActivity()).deleteRequested = needsReload;
                }
                notifyOnChange=true;
            } else {
                deleting = false;
                if (actionMode != null) {
                    actionMode.finish();
                }
                com.velvodor.fenster.helper.Utils.showToast(getActivity(), getString(com.ixrovel.themelibrary.R.string.permission_required));
            }
            pendingDeletedSize=0;
            pendingDeletedCount=0;
        } else if(requestCode==20118)
        {

            // Determine whether the user approved the request
            if (resultCode == Activity.RESULT_OK) {
                // Approved request 20118 resumes the action that asked for write access.
                if(ThemeUtils.isActivityValid(getActivity())) {
                    if (!TextUtils.isEmpty(lastActionTag) && lastActionTag.equals("TRASH")) {
                        moveSelectedToTrash();

                    } else {
                        movePendingToPrivate();
                    }
                }
            } else {
                // The user denied the request.
                deleting = false;
                if (actionMode != null) {
                    actionMode.finish();
                }

                com.velvodor.fenster.helper.Utils.showToast(getActivity(), getString(com.ixrovel.themelibrary.R.string.permission_required));
            }

            lastActionTag="";

        } else if (requestCode == 111111) {
                // Legacy folder-grant result (111111). A valid tree on Android R or later is
                // persisted and saved as "HIDER_URI", then the lock dialog opens with the snapshot
                // kept. Anything else drops the snapshot and runs the denied handling.
                if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null && ThemeUtils.isAtLeastR() && ThemeUtils.isValidHiderUri(data.getData(), getActivity())) {
                    Uri treeUri = data.getData();
                    int takeFlags = data.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    // Persist access permissions.
                    if (treeUri != null && getActivity() != null && ThemeUtils.isActivityValid(getActivity())) {
                        getActivity().getContentResolver().takePersistableUriPermission(treeUri, takeFlags);

                        AppThemePrefrences.putString(getActivity(), "HIDER_URI", treeUri.toString());
                        showLockDialog(getActivity());
                    }
                } else {
                    if (pendingMedia != null) {
                        pendingMedia.clear();
                    }
                    if (pendingPositions != null) {
                        pendingPositions.clear();
                    }
                    ThemeUtils.onHiderFolderDenied(getActivity(), true);
                }
        }


        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Collects the selected items in descending position order and starts MovePhotoInTrash with
     * this fragment as listener. An empty result shows an error. Selection ends in both cases,
     * while the task runs.
     */
    void moveSelectedToTrash()
    {
        if (selectedPositions != null && selectedPositions.size() > 0)
        {
            ArrayList<Integer> removeList = new ArrayList<>();
            for (int i = 0; i < selectedPositions.size(); i++)
            {
                removeList.add(selectedPositions.keyAt(i));
            }
            int removeCount = removeList.size();
            Collections.sort(removeList);
            Collections.reverse(removeList);
            ArrayList<MediaStoreData> trashItems = new ArrayList<>();
            for (int i = 0; i < removeCount; i++)
            {
                int pos = removeList.get(i);
                if (pos < mediaItems.size())
                {
                    trashItems.add((MediaStoreData) mediaItems.get(pos));
                }
            }
            if (trashItems.size() > 0)
            {
                new MovePhotoInTrash(getActivity(), this, trashItems).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else if (ThemeUtils.isActivityValid(getActivity()))
            {
                Toasty.error(getActivity(), getContext().getResources().getString(com.ixrovel.themelibrary.R.string.slect_share_not), Toast.LENGTH_LONG).show();
            }
        }
        finishSelection();
    }

    /**
     * Sends the selected statuses to the move screen as file URIs with display names, using
     * request code 7731. Out-of-range positions are skipped. A launch that returns false shows an
     * error, and an empty selection does nothing.
     */
    public void moveSelectedStatuses()
    {
        ArrayList<Uri> uris = new ArrayList<>();
        ArrayList names = new ArrayList<>();
        if (selectedPositions != null && mediaItems != null)
        {
            for (int i = 0; i < selectedPositions.size(); i++)
            {
                int position = selectedPositions.keyAt(i);
                if (selectedPositions.valueAt(i) && position >= 0 && position < mediaItems.size())
                {
                    MediaStoreData item = (MediaStoreData) mediaItems.get(position);
                    uris.add(Uri.fromFile(new File(item.path)));
                    names.add(item.displayName);
                }
            }
        }
        if (!uris.isEmpty() && !StatusMoveLauncher.launchMoveToFolder(getActivity(), 0, uris, names, 7731) && ThemeUtils.isActivityValid(getActivity()))
        {
            Toasty.error(getActivity(), getString(com.ixrovel.themelibrary.R.string.wp_move_failed), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Set when cleanMaster data came from the ViewModel, so setupViews does not also start the
     * loader.
     */
    private boolean isCleanLoaded =false;

    /**
     * Adds the "gallery_gestures" argument that onCreate reads. It must be applied before the
     * fragment is added, since the flag is read only in onCreate.
     */
    public static PhotoListFragment enableGalleryGestures(PhotoListFragment fragment)
    {
        if (fragment.getArguments() == null)
        {
            fragment.setArguments(new Bundle());
        }
        fragment.getArguments().putBoolean("gallery_gestures", true);
        return fragment;
    }
}
