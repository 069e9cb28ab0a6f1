/*
 * Shows the device's image folders as a grid of albums. A CursorLoader queries MediaStore images,
 * and onLoadFinished hands the cursor to a background task that groups rows by bucket into
 * AlbumModel objects, adds helper-supplied albums and sorts them by the saved option. The result
 * then creates or updates the adapter, after which loadLastOpenedAlbum inserts a statuses album at
 * the front of the same list. The shared albumList feeds sorting, search filtering and the empty
 * page, while isLoading and isProcessing stop new loads from starting while one is running.
 * Without media access a child permission fragment replaces the grid, and its grant callback
 * starts the loader; refresh, photo capture and activity results all restart the same loader id 0.
 */
package com.ixrovel.photosgallery.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ixrovel.photosgallery.FileFromBitmap;
import com.ixrovel.photosgallery.model.AlbumModel;
import com.ixrovel.photosgallery.model.AlbumModelDateComparator;
import com.ixrovel.photosgallery.model.AlbumModelNameComparator;
import com.ixrovel.photosgallery.photo.PhotoHelper;
import com.ixrovel.photosgallery.utils.Utils;
import com.ixrovel.themelibrary.AllowFolderFragment;
import com.ixrovel.themelibrary.AppThemePrefrences;
import com.ixrovel.themelibrary.BannerAdListener;
import com.ixrovel.themelibrary.BridgeBaseFragment;
import com.ixrovel.themelibrary.CoroutineThread;
import com.ixrovel.themelibrary.FirebaseAnalyticsUtils;
import com.ixrovel.themelibrary.MemoryAvailabilityManager;
import com.ixrovel.themelibrary.RemotConfigUtils;
import com.ixrovel.themelibrary.ThemeAppContextImpl;
import com.ixrovel.themelibrary.ThemeUtils;
import com.ixrovel.themelibrary.WrappableGridLayoutManager;
import com.ixrovel.themelibrary.crosspromotion.UtilsKt;
import com.ixrovel.themelibrary.dbstorage.StorageUtils;
import com.ixrovel.themelibrary.ui.AppProgressDialog;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class AlbumFragment extends BridgeBaseFragment implements SearchView.OnQueryTextListener,
        LoaderManager.LoaderCallbacks<Cursor>,
        FileFromBitmap.PhotoCaptureListener ,
        AllowFolderFragment.OnAllowPermissionFragmentInteractionListener
        , SearchView.OnCloseListener,
        AlbumItemRecyclerViewAdapter.OnHeaderClickListener {

    private static final String[]
            projectionWithCount = {
            MediaStore.Files.FileColumns.BUCKET_ID, MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.DATE_TAKEN, MediaStore.Images.Media.DATE_MODIFIED, MediaStore.Images.Media.DATA, MediaStore.Images.Media.SIZE, MediaStore.Files.FileColumns._ID, "count()"};
    /**
     * Columns read by buildAlbums and getDateOrModified; the loader passes them with no selection,
     * so every external image row is returned.
     */
    private static final String[]
            projection = {
            MediaStore.Files.FileColumns.BUCKET_ID, MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.DATE_TAKEN, MediaStore.Images.Media.DATE_MODIFIED, MediaStore.Images.Media.DATA, MediaStore.Images.Media.SIZE, MediaStore.Files.FileColumns._ID};
    /**
     * Sum of the sizes of images larger than RemotConfigUtils.videoCacheUnderLimitSize;
     * buildAlbums resets and recomputes it on each load, and it is copied into adapter.totalSize.
     */
    long totalSize = 0;
    /**
     * Count of the images that buildAlbums adds to totalSize, copied into adapter.fileCount.
     */
    int largeFileCount;
    private OnListFragmentInteractionListener listener;
    private RecyclerView recyclerView;
    private View zeroPageView;

    private BannerAdListener bannerAdListener;
    private ViewStub permissionStub;
    private AllowFolderFragment allowFolderFragment;
    private AlbumItemRecyclerViewAdapter adapter;
    /**
     * Grid column count. onCreate clamps the saved value to 2..3, onGridToggleClick switches
     * between 2 and 3, and landscape in onConfigurationChanged sets 4.
     */
    private int columnCount = 2;
    public boolean fromMeScreen = false;
    private AppProgressDialog progressDialog;
    /**
     * Set true before each initLoader or restartLoader and set back to false only after the
     * adapter has the new albums, so a refresh requested during a load is ignored rather than
     * queued.
     */
    private boolean isLoading;
    /**
     * Raw list of AlbumModel, replaced by each finished load. The sort dialog sorts it in place,
     * loadLastOpenedAlbum inserts into it at index 0, and search filters read from it.
     */
    private ArrayList albumList;
    private BottomSheetDialog sortDialog;
    /**
     * Guards onLoadFinished, so a cursor that arrives while the previous one is still being turned
     * into albums is dropped.
     */
    private boolean isProcessing;
    /**
     * Set by the photo capture paths. The next finished load that reuses the adapter moves the
     * Pictures folder album to the top and then clears the flag.
     */
    private boolean refreshPending = false;
    /**
     * True while the search action is expanded or a non-empty query has been typed; here it only
     * selects the empty page's top margin.
     */
    private boolean searchActive = false;
    /**
     * Computed in onActivityCreated before setupLayout runs and passed to each adapter
     * constructor. It is true only when remote config enables folder animation and the reported
     * available memory is at least 3.
     */
    private boolean memoryAvailable = false;
    /**
     * Last text from the search view. The reload paths replay it through onQueryTextChange, so a
     * refreshed list stays filtered.
     */
    private String queryText;

    /**
     * The top margin is 60dp while searching and 250dp otherwise, converted with the current
     * display density; at density 2.0 that is 120px or 500px. Only margin layout params are
     * changed, and any exception is swallowed.
     */
    private void updateZeroPageMargin() {
        try {
            if (zeroPageView == null) return;
            if (!isAdded() || getContext() == null) return;
            ViewGroup.LayoutParams lp = zeroPageView.getLayoutParams();
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
                int dp = searchActive ? 60 : 250;
                mlp.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getContext().getResources().getDisplayMetrics());
                zeroPageView.setLayoutParams(mlp);
            }
        } catch (Exception ignored) {}
    }

    /**
     * This first layout manager gives position 0 two spans and every other position one.
     * onLoadFinished replaces it with a view-type based lookup when it creates the adapter.
     */
    private void setupLayout() {
        GridLayoutManager gridLayoutManager = new WrappableGridLayoutManager(getContext(), columnCount);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position == 0) {
                    return 2;
                }
                return 1;
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);

        // With access, the loader starts only if no load is running. The old progress dialog is
        // dismissed before a new one is shown, because showProgressDialog always replaces the
        // field.
        if (ThemeUtils.hasMediaAccess(getContext())) {
            if (!isLoading) {
                isLoading = true;
                dismissProgressDialog();
                showProgressDialog();
                getLoaderManager().initLoader(0, null, this);
            }
            setHasOptionsMenu(true);
        } else {
            // Stops before touching the stub and the child fragment manager when the activity is
            // finishing or gone.
            if (!ThemeUtils.isActivityAlive(getActivity())) return;
            // A ViewStub can be inflated only once, because inflating removes it from its parent.
            // onAllowPermissionGranted later hides it instead of inflating it again.
            permissionStub.inflate();
            FragmentManager fragmentManager = getChildFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            allowFolderFragment = AllowFolderFragment.newInstance(getResources().getString(com.ixrovel.themelibrary.R.string.allow_text), ThemeUtils.getStoragePermissions(), true);
            fragmentTransaction.replace(com.ixrovel.themelibrary.R.id.permission_fragment_container, allowFolderFragment);
            // commitAllowingStateLoss lets the transaction go through even after instance state
            // has been saved, which can happen because this runs from an async callback.
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * Closes the sort sheet only while the activity is alive and the sheet is showing; any
     * exception from dismiss is ignored.
     */
    private void dismissSortDialog() {
        try {
            if (ThemeUtils.isActivityAlive(getActivity()) && sortDialog != null) {
                if (sortDialog.isShowing()) {
                    sortDialog.dismiss();
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Compares the folder part of each album key, which is a file path, with the public Pictures
     * directory; for example, "/storage/emulated/0/Pictures/a.jpg" gives
     * "/storage/emulated/0/Pictures". Only the first match is moved to index 0, and albums with
     * null keys are skipped. It runs from a background CoroutineThread and changes albumList in
     * place.
     */
    private void moveCameraFolderToTop() {
        if (albumList == null || albumList.size() <= 0) {
            return;
        }

        final String cameraFolderPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath();
        AlbumModel cameraAlbum = null;

        for (AlbumModel album : (ArrayList<AlbumModel>) albumList) {
            if (album != null && album.getAlbumKey() != null) {
                int index = album.getAlbumKey().lastIndexOf("/");
                String folderPath = album.getAlbumKey().substring(0, index);

                if (cameraFolderPath.equals(folderPath)) {
                    cameraAlbum = album;
                    break;
                }
            }
        }

        if (cameraAlbum != null) {
            albumList.remove(cameraAlbum);
            albumList.add(0, cameraAlbum);
        }
    }

    /**
     * Does nothing once the fragment is detached or its activity is not alive, and otherwise
     * closes the current dialog only if it is showing.
     */
    private void dismissProgressDialog() {
        if (!ThemeUtils.isActivityAlive(getActivity()) || !isAdded()) return;
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Adds the statuses album at index 0 of the given list on a background thread. Android 11 and
     * higher use a separate helper from older versions. Any exception returns the list as it was,
     * without the statuses album.
     */
    private void loadLastOpenedAlbum(ArrayList originalList) {
        new AsyncTask<Void, Void, ArrayList<AlbumModel>>() {
            @Override
            protected ArrayList<AlbumModel> doInBackground(Void... params) {
                // The saved "LASTOPENTIME" value is passed to whichever helper runs, so it can
                // compare item times against it.
                long lastOpened = AppThemePrefrences.readLong(getActivity(), "LASTOPENTIME");
                try {
                    if (ThemeUtils.isAndroid11OrHigher()) {
                        AlbumModel statusesAlbum = PhotoHelper.getWhatsAppStatusesAlbum(getActivity(), lastOpened);
                        if (statusesAlbum != null) {
                            // Inserts into the caller's list object itself. When called with
                            // albumList, the statuses album becomes part of the shared list that
                            // sorting and search later use.
                            originalList.add(0, statusesAlbum);
                        }
                    } else {
                        AlbumModel statusesAlbum = PhotoHelper.getStatusesAlbum(lastOpened, StorageUtils.STATUS_PATH);
                        if (statusesAlbum != null) {
                            originalList.add(0, statusesAlbum);
                        }
                    }
                } catch (Exception e) {
                    return originalList;
                }
                return originalList;
            }

            @Override
            protected void onPostExecute(ArrayList modelList) {
                super.onPostExecute(modelList);

                // The empty or list state is set before any adapter work, so a list that stayed
                // empty still shows the zero page.
                showAlbumsOrEmpty(modelList != null && modelList.size() > 0);

                if (modelList != null && modelList.size() > 0
                        && ThemeUtils.isActivityAlive(getActivity())) {
                    ArrayList albumModelToRender = modelList;

                    // When onLoadFinished calls this method, it has already created the adapter,
                    // so this branch is reached only if clearAdapter ran in between. In that case
                    // the method returns without replaying the query.
                    if (adapter == null) {
                        adapter = new AlbumItemRecyclerViewAdapter(getActivity(), albumModelToRender, listener, AlbumFragment.this, recyclerView, memoryAvailable, columnCount);
                        recyclerView.setAdapter(adapter);
                        return;
                    }

                    if (adapter == null) return;
                    // A stored query triggers a refilter, so the inserted album appears only if
                    // its name matches; otherwise the adapter gets the full list.
                    if (!TextUtils.isEmpty(queryText)) onQueryTextChange(queryText);
                    else adapter.updateAlbums(albumList);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Keeps albums whose bucket name contains the query, ignoring case, and drops albums with a
     * null name; "cam" keeps "Camera" and "MyCam" but not "Screenshots". An empty query keeps
     * every named album, because every string contains "". A null source gives an empty list, and
     * onQueryTextChange makes sure query is not null.
     */
    private ArrayList filterByName(ArrayList source, String query) {
        ArrayList filtered = new ArrayList();
        if (source != null) {
            for (Iterator it = source.iterator(); it.hasNext(); ) {
                AlbumModel album = (AlbumModel) it.next();
                if (album.getBucketName() != null && album.getBucketName().toLowerCase().contains(query.toLowerCase()))
                    filtered.add(album);
            }
        }
        return filtered;
    }

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them;
     * arguments go through newInstance instead.
     */
    public AlbumFragment() {
    }

    @SuppressWarnings("unused")
    public static AlbumFragment newInstance(int columnCount, boolean fromMeScreen) {
        AlbumFragment fragment = new AlbumFragment();
        Bundle args = new Bundle();
        args.putInt("column-count", columnCount);
        args.putBoolean("from_me_screen", fromMeScreen);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onSortByClick() {
        showSortDialog();
    }

    @Override
    public void onPhotoCaptured(File file) {
        if (ThemeUtils.isActivityAlive(getActivity()) && file != null && file.exists()) {
            refreshPending = true;
            if (!isLoading) {
                isLoading = true;
                dismissProgressDialog();
                showProgressDialog();
                getLoaderManager().restartLoader(0, null, this);
            }
        }
    }

    @Override
    public void onGridToggleClick() {
        if (columnCount == 2) {
            columnCount = 3;
        } else {
            columnCount = 2;
        }
        AppThemePrefrences.saveInt(getContext(), "LIST_COLUMN_COUNT_PHOTOS", columnCount);
        if (recyclerView != null) {
            GridLayoutManager gridLayoutManager = new WrappableGridLayoutManager(getContext(), columnCount);
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (adapter != null) {
                        // these view types take the full row
                        int type = adapter.getItemViewType(position);
                        if (type == 0 || type == 2 || type == 10 || type == 11)
                            return columnCount;
                    } else if (position == 0) {
                        return columnCount;
                    }
                    return 1;
                }
            });
            recyclerView.setLayoutManager(gridLayoutManager);
            if (adapter != null) {
                // The adapter gets the new span count and then rebinds every item, so items lay
                // out for the new column count.
                adapter.setGridSpan(columnCount);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Passes through to the adapter; it does nothing before the first adapter exists.
     */
    public void clearSelection() {
        if (adapter != null) {
            adapter.hideSelectedAlbum();
        }
    }

    @Override
    public void onLoadFinished(@NonNull Loader loader, Cursor cursor) {
        // The progress dialog closes at once, while album building continues in the background. A
        // null cursor shows the banner and returns without building albums.
        dismissProgressDialog();
        if (cursor == null) {
            if (bannerAdListener != null) bannerAdListener.onAdVisibilityChanged(true);
            return;
        } else {
            // A closed cursor, or a build still running for an earlier cursor, makes this delivery
            // get dropped.
            if (isProcessing || cursor.isClosed()) return;
            isProcessing = true;
            new AsyncTask<Void, Void, ArrayList<AlbumModel>>() {
                @Override
                protected ArrayList<AlbumModel> doInBackground(Void... params) {
                    // buildAlbums reads the cursor on a worker thread; the cursor is closed only
                    // after it finishes, in onPostExecute.
                    return buildAlbums(cursor);
                }

                @Override
                protected void onPostExecute(ArrayList<AlbumModel> modelList) {
                    super.onPostExecute(modelList);
                    cursor.close();
                    try {
                        // The loader is destroyed after each delivery, so later content changes do
                        // not deliver again on their own; the next refresh starts it with
                        // restartLoader or initLoader.
                        getLoaderManager().destroyLoader(0);
                    } catch (Exception ignored) {}

                    albumList = modelList;
                    showAlbumsOrEmpty(albumList != null && albumList.size() > 0);

                    // First result: builds a layout manager with the view-type lookup, creates the
                    // adapter, then starts loadLastOpenedAlbum. isLoading and isProcessing are
                    // cleared here, before the statuses album arrives.
                    if (adapter == null) {
                        GridLayoutManager gridLayoutManager = new WrappableGridLayoutManager(getContext(), columnCount);
                        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                            @Override
                            public int getSpanSize(int position) {
                                if (adapter != null) {
                                    // these view types take the full row
                                    int type = adapter.getItemViewType(position);
                                    if (type == 0 || type == 2 || type == 10 || type == 11)
                                        return columnCount;
                                } else if (position == 0) {
                                    return columnCount;
                                }
                                return 1;
                            }
                        });
                        recyclerView.setLayoutManager(gridLayoutManager);

                        adapter = new AlbumItemRecyclerViewAdapter(getActivity(), albumList, listener, AlbumFragment.this, recyclerView, memoryAvailable, columnCount);
                        // Size figures are copied onto the new adapter's fields when it is
                        // created; the reuse path copies them again on every load.
                        adapter.totalSize = totalSize;
                        adapter.fileCount = largeFileCount;
                        recyclerView.setAdapter(adapter);
                        loadLastOpenedAlbum(albumList);
                        isLoading = false;
                        isProcessing = false;
                        if (!TextUtils.isEmpty(queryText)) onQueryTextChange(queryText);
                    } else {
                        // Later results reuse the adapter. The Pictures folder album moves to the
                        // top in the background only when refreshPending is set, then the adapter
                        // gets the list, the statuses album load starts, and the fall-down
                        // animation replays when the list is not empty.
                        new CoroutineThread() {
                            @Override
                            public void doInBackground() {
                                if (refreshPending) {
                                    moveCameraFolderToTop();
                                    refreshPending = false;
                                }
                            }

                            @Override
                            public void onPostExecute() {
                                adapter.totalSize = totalSize;
                                adapter.fileCount = largeFileCount;
                                adapter.updateAlbums(albumList);
                                loadLastOpenedAlbum(albumList);

                                if (albumList != null && albumList.size() > 0) {
                                    scheduleLayoutAnimation();
                                }

                                showAlbumsOrEmpty(albumList != null &&
                                        albumList.size() > 0);

                                isLoading = false;
                                isProcessing = false;
                                if (!TextUtils.isEmpty(queryText)) onQueryTextChange(queryText);
                            }
                        }.executeForActivityLifeCycle(getActivity());
                    }
                }

            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * With the reference dropped, the next finished load creates a new adapter and layout manager
     * instead of updating the old one. The RecyclerView keeps showing the old adapter until then.
     */
    public void clearAdapter() {
        adapter = null;
    }

    public void onPlayerOpened() { clearAdapter(); }

    /**
     * Runs the same path as the permission grant callback: it removes the child fragment, hides
     * the stub and starts the loader.
     */
    public void refreshAfterPermission() { onAllowPermissionGranted(); }

    /**
     * Groups cursor rows by BUCKET_ID into one AlbumModel per bucket, using a SparseArray. The
     * first row of a bucket creates its model, and later rows update it. For example, bucket 7
     * with images of 100 and 200 bytes ends with imageCount 2 and lastModified 300; with a
     * threshold of 150, only the 200-byte image adds to totalSize and largeFileCount. Any
     * exception stops the loop and keeps what was built so far.
     */
    private ArrayList buildAlbums(Cursor cursor) {
        isLoading = true;
        long lastOpened = AppThemePrefrences.readLong(getActivity(), "LASTOPENTIME");
        totalSize = 0;
        largeFileCount = 0;

        ArrayList list = new ArrayList<>();

        try {
            AlbumModel model = null;
            SparseArray<AlbumModel> tempMap = new SparseArray<>();
            if (cursor == null) {
                return list;
            }
            // The helper albums are added first and the bucket albums after them, but sortAlbums
            // at the end reorders the whole list.
            model = PhotoHelper.getTelegramImagesAlbum(lastOpened);
            if (model != null) {
                list.add(model);
            }

            model = PhotoHelper.getWhatsAppSavedStatusesAlbum(getActivity(), lastOpened);
            if (model != null) {
                list.add(model);
            }

            if (cursor.moveToFirst()) {
                do {
                    int id = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.BUCKET_ID));
                    model = tempMap.get(id);
                    String thumbnailPath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                    if (model == null) {
                        model = new AlbumModel();
                        // The path holds the bucket id as a string, not a file path.
                        model.setPath("" + id);
                        model.setBucketName(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME)));
                        model.setThumbnailPath(thumbnailPath);
                        model.setAlbumKey(thumbnailPath);

                        long date = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_TAKEN));
                        // The new_playlist string is put in coverUri when a row's DATE_TAKEN is
                        // later than the saved last-open value. This is skipped when no positive
                        // value is saved, and a later row never clears it.
                        if (lastOpened > 0 && date > lastOpened) {
                            model.coverUri =  getActivity().getString(com.ixrovel.themelibrary.R.string.new_playlist);
                        }

                        long size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE));
                        // The same size threshold is checked for every image in both branches, so
                        // totals count images, not albums.
                        if (size > RemotConfigUtils.videoCacheUnderLimitSize) {
                            totalSize += size;
                            largeFileCount++;
                        }

                        long effective = getDateOrModified(cursor, date);
                        model.setDateModified(effective);
                        model.imageCount = 1;
                        // lastModified here holds a running sum of byte sizes, not a time.
                        model.lastModified = size;
                        tempMap.append(id, model);
                    } else {
                        long date = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_TAKEN));
                        if (lastOpened > 0 && date > lastOpened) {
                            model.coverUri =  getActivity().getString(com.ixrovel.themelibrary.R.string.new_playlist);
                        }
                        long size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE));
                        if (size > RemotConfigUtils.videoCacheUnderLimitSize) {
                            totalSize += size;
                            largeFileCount++;
                        }
                        // Thumbnail and key are overwritten by every row, so each album ends with
                        // the path of the last row seen for that bucket in cursor order.
                        model.setThumbnailPath(thumbnailPath);
                        model.setAlbumKey(thumbnailPath);
                        model.imageCount++;
                        model.lastModified += size;

                        long effective = getDateOrModified(cursor, date);
                        Long existing = model.getDateModified();
                        // The album date is the largest effective date among its images.
                        if (existing == null || effective > existing) {
                            model.setDateModified(effective);
                        }
                    }

                } while (cursor.moveToNext());
                // SparseArray.valueAt walks keys in ascending order; this order does not last,
                // because the list is sorted afterwards.
                for (int i = 0; i < tempMap.size(); i++) {
                    list.add(tempMap.valueAt(i));
                }
            }
            for (AlbumModel albumModel : (ArrayList<AlbumModel>) list) {
                if (albumModel == null) {
                    continue;
                }

                // For paths that the ThemeUtils check accepts, the thumbnail becomes the Uri from
                // Utils.getImageUriForFile; a null Uri keeps the raw path.
                if (albumModel.getThumbnailPath() != null
                        && ThemeUtils.isWhatsAppMediaPath(albumModel.getThumbnailPath())) {
                    File file = new File(albumModel.getThumbnailPath());
                    Uri uri = Utils.getImageUriForFile(getActivity(), file);
                    if (uri != null) {
                        albumModel.setThumbnailPath(uri.toString());
                    }
                }
                totalSize=totalSize+albumModel.albumId;
                largeFileCount += albumModel.count;

            }

        } catch (Exception ignored) {}


        // Sorting also runs after an exception cut the loop short, so a partial list is still
        // ordered by the saved option.
        sortAlbums(list);


        return list;
    }

    /**
     * A positive DATE_TAKEN, in milliseconds, is used as it is. Otherwise DATE_MODIFIED, which
     * MediaStore stores in seconds, is multiplied by 1000; date 0 with a modified value of 1500
     * gives 1500000. When both are 0 or less, or the column read fails, the original date is
     * returned.
     */
    private static long getDateOrModified(Cursor cursor, long date) {
        if (date > 0) {
            return date;
        }
        try {
            long dateModified = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_MODIFIED));
            return dateModified > 0 ? dateModified * 1000L : date;
        } catch (Exception e) {
            return date;
        }
    }

    /**
     * Sets the animation, rebinds all items and schedules the animation, so it plays on the next
     * layout pass. Steps that need a RecyclerView or adapter are skipped when either is null.
     */
    private void scheduleLayoutAnimation() {
        try {
            LayoutAnimationController animation = AnimationUtils.loadLayoutAnimation(getContext(), com.ixrovel.themelibrary.R.anim.layout_animation_fall_down);
            if (recyclerView != null) {
                recyclerView.setLayoutAnimation(animation);
            }
            if (recyclerView != null && recyclerView.getAdapter() != null) {
                recyclerView.getAdapter().notifyDataSetChanged();
            }
            if (recyclerView != null) {
                recyclerView.scheduleLayoutAnimation();
            }
        } catch (Exception ignored) {}
    }

    /**
     * Exactly one of the list and the zero page is made visible. The banner listener gets false
     * when there are items and true when the page is empty, and the zero page margin is refreshed
     * before it is shown.
     */
    public void showAlbumsOrEmpty(boolean haveItems) {
        if (haveItems) {
            if (recyclerView != null) {
                recyclerView.setVisibility(View.VISIBLE);
            }
            if (zeroPageView != null) {
                zeroPageView.setVisibility(View.GONE);
            }
            if (bannerAdListener != null) {
                bannerAdListener.onAdVisibilityChanged(false);
            }
        } else {
            if (recyclerView != null) {
                recyclerView.setVisibility(View.GONE);
            }
            if (zeroPageView != null) {
                updateZeroPageMargin();
                zeroPageView.setVisibility(View.VISIBLE);
            }

            if (bannerAdListener != null) {
                bannerAdListener.onAdVisibilityChanged(true);
            }
        }
    }

    /**
     * Tints the row text and icon with common_color_dark; rows that are not selected keep the
     * colors their layout sets.
     */
    private void setSelectedColor(ImageView check, TextView text) {
        try {
            int color = ContextCompat.getColor(text.getContext(), com.ixrovel.themelibrary.R.color.common_color_dark);
            text.setTextColor(color);
            check.setColorFilter(color);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("InflateParams")
    private void showSortDialog() {
        View view = getActivity().getLayoutInflater().inflate(com.ixrovel.themelibrary.R.layout.short_video_folder_bottom, null);
        sortDialog = new BottomSheetDialog(getActivity(), com.ixrovel.themelibrary.R.style.CustomBottomSheetDialogTheme);
        sortDialog.setContentView(view);
        sortDialog.show();
        sortDialog.setCanceledOnTouchOutside(true);
        ImageView checkBoxDate = sortDialog.findViewById(com.ixrovel.themelibrary.R.id.checkbox_date);
        ImageView checkBoxDateOldest = sortDialog.findViewById(com.ixrovel.themelibrary.R.id.checkbox_dateoldest);
        ImageView checkBoxName = sortDialog.findViewById(com.ixrovel.themelibrary.R.id.checkbox_name);
        ImageView nameZ_to_a = sortDialog.findViewById(com.ixrovel.themelibrary.R.id.checkbox_name_z_to_a);

        TextView tvNewestFirst = sortDialog.findViewById(com.ixrovel.themelibrary.R.id.newestFirst);
        TextView tvOldestFirst = sortDialog.findViewById(com.ixrovel.themelibrary.R.id.oldestFirst);
        TextView tvATOZ = sortDialog.findViewById(com.ixrovel.themelibrary.R.id.atoz);
        TextView tvZTOA = sortDialog.findViewById(com.ixrovel.themelibrary.R.id.ztoa);

        ImageView ivNewestFirst = sortDialog.findViewById(com.ixrovel.themelibrary.R.id.newest_first_img);
        ImageView ivOldestFirst = sortDialog.findViewById(com.ixrovel.themelibrary.R.id.oldest_first_img);
        ImageView ivATOZ = sortDialog.findViewById(com.ixrovel.themelibrary.R.id.a_to_z_img);
        ImageView ivZTOA = sortDialog.findViewById(com.ixrovel.themelibrary.R.id.byname_za_img);
        RelativeLayout dateSortView = sortDialog.findViewById(com.ixrovel.themelibrary.R.id.bydate);
        RelativeLayout dateoldestSortView = sortDialog.findViewById(com.ixrovel.themelibrary.R.id.bydateoldest);
        RelativeLayout nameSortView = sortDialog.findViewById(com.ixrovel.themelibrary.R.id.byname);
        RelativeLayout nameZToASortView = sortDialog.findViewById(com.ixrovel.themelibrary.R.id.byname_z_to_a);

        View sortDialogCancelButton = sortDialog.findViewById(com.ixrovel.themelibrary.R.id.cancel_Button);

        if (sortDialogCancelButton != null) {
            sortDialogCancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissSortDialog();
                }
            });
        }
        try {
            // The saved option picks which row is highlighted; any exception leaves the rows as
            // the layout draws them.
            int selectedOption = AppThemePrefrences.readInt(getActivity().getApplicationContext(), "VIDEO_FOLDER_SORT_BY");

            updateSortCheckboxes(
                    checkBoxDate, checkBoxDateOldest, checkBoxName, nameZ_to_a,
                    ivNewestFirst, ivOldestFirst, ivATOZ, ivZTOA,
                    tvNewestFirst, tvOldestFirst, tvATOZ, tvZTOA,
                    selectedOption
            );
        } catch (Exception exception1) {
        }



        // Each row sorts albumList in place off the main thread and saves a code that matches a
        // sortAlbums case, so the next load repeats the order. It then pushes the full list to the
        // adapter and shows a toast. The sheet is dismissed right away, not after sorting, and a
        // null albumList only dismisses it.
        dateSortView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (albumList != null) {
                    new CoroutineThread() {
                        @Override
                        public void doInBackground() {
                            if (albumList != null) {
                                Collections.sort(albumList, new AlbumModelDateComparator());
                                AppThemePrefrences.saveInt(getContext(), "VIDEO_FOLDER_SORT_BY", 0);
                            }
                        }

                        @Override
                        public void onPostExecute() {
                            if (adapter != null && albumList != null) {
                                // Pushing the full albumList drops any active search filter until
                                // the query changes again.
                                adapter.updateAlbums(albumList);
                            }
                            if (ThemeUtils.isActivityAlive(getActivity())) {
                                Toasty.success(getContext(), getActivity().getString(com.ixrovel.themelibrary.R.string.photo_album_sorted_by_newest)).show();
                            }
                        }
                    }.executeForActivityLifeCycle(getActivity());
                }
                dismissSortDialog();
            }
        });
        // Code 1 uses the date comparator and then reverses the list, the same as sortAlbums case
        // 1.
        dateoldestSortView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (albumList != null) {
                    new CoroutineThread() {
                        @Override
                        public void doInBackground() {
                            if (albumList != null) {
                                Collections.sort(albumList, new AlbumModelDateComparator());
                                Collections.reverse(albumList);
                                AppThemePrefrences.saveInt(getContext(), "VIDEO_FOLDER_SORT_BY", 1);
                            }
                        }

                        @Override
                        public void onPostExecute() {
                            if (adapter != null && albumList != null) {
                                adapter.updateAlbums(albumList);
                            }
                            if (getContext() != null) {
                                Toasty.success(getContext(), getActivity().getString(com.ixrovel.themelibrary.R.string.sorted_by_oldest)).show();
                            }
                        }
                    }.executeForActivityLifeCycle(getActivity());
                }
                dismissSortDialog();
            }
        });

        // Code 2 uses the name comparator and then reverses the list, the same as sortAlbums case
        // 2.
        nameSortView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (albumList != null) {
                    try {
                        new CoroutineThread() {
                            @Override
                            public void doInBackground() {
                                if (albumList != null) {
                                    Collections.sort(albumList, new AlbumModelNameComparator());
                                    Collections.reverse(albumList);
                                    AppThemePrefrences.saveInt(getContext(), "VIDEO_FOLDER_SORT_BY", 2);
                                }
                            }

                            @Override
                            public void onPostExecute() {
                                if (adapter != null && albumList != null) {
                                    adapter.updateAlbums(albumList);
                                }
                                if (getContext() != null) {
                                    Toasty.success(getContext(), getActivity().getString(com.ixrovel.themelibrary.R.string.sorted_a_to_z)).show();
                                }
                            }
                        }.executeForActivityLifeCycle(getActivity());
                    } catch (Exception e) {

                    }
                }
                dismissSortDialog();
            }
        });

        // Code 3 uses the name comparator without reversing. It saves through the application
        // context from ThemeAppContextImpl, while the other rows use getContext.
        nameZToASortView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (albumList != null) {
                    try {
                        new CoroutineThread() {
                            @Override
                            public void doInBackground() {
                                if (albumList != null) {
                                    Collections.sort(albumList, new AlbumModelNameComparator());
                                    AppThemePrefrences.saveInt(ThemeAppContextImpl.Companion.getAppContext(), "VIDEO_FOLDER_SORT_BY", 3);
                                }
                            }

                            @Override
                            public void onPostExecute() {
                                if (adapter != null && albumList != null) {
                                    adapter.updateAlbums(albumList);
                                }
                                if (getContext() != null) {
                                    Toasty.success(getContext(), getActivity().getString(com.ixrovel.themelibrary.R.string.sorted_z_to_a)).show();
                                }
                            }
                        }.executeForActivityLifeCycle(getActivity());
                    } catch (Exception e) {

                    }
                }
                dismissSortDialog();
            }
        });
    }

    /**
     * Always creates a new dialog and overwrites the field, which is why callers dismiss the
     * previous one first.
     */
    private void showProgressDialog() {
        progressDialog = new AppProgressDialog(getActivity());
        progressDialog.show();
    }

    /**
     * Maps the saved code to an order; any code other than 1, 2 or 3 sorts the same way as 0. An
     * exception leaves the list in whatever order it had reached.
     */
    private void sortAlbums(List albumList) {
        if (albumList == null) {
            return;
        }

        try {
            int key = AppThemePrefrences.readInt(getActivity().getApplicationContext(), "VIDEO_FOLDER_SORT_BY");
            switch (key) {
                case 0:
                    Collections.sort(albumList, new AlbumModelDateComparator());
                    break;

                case 1:
                    Collections.sort(albumList, new AlbumModelDateComparator());
                    Collections.reverse(albumList);
                    break;

                case 2:
                    Collections.sort(albumList, new AlbumModelNameComparator());
                    Collections.reverse(albumList);
                    break;

                case 3:
                    Collections.sort(albumList, new AlbumModelNameComparator());
                    break;

                default:
                    Collections.sort(albumList, new AlbumModelDateComparator());
                    break;
            }

        } catch (Exception e) {

        }
    }

    /**
     * Each checkbox shows the selected drawable only when its code, 0 to 3, matches, and only the
     * matching row gets the tint. Any other value leaves every checkbox unselected and no row
     * tinted.
     */
    private void updateSortCheckboxes(ImageView checkDate, ImageView checkDateOldest, ImageView checkName, ImageView checkNameZToA, ImageView newestFirstImg, ImageView oldestFirstImg, ImageView aToZImg, ImageView zToAImg, TextView newestFirstText, TextView oldestFirstText, TextView aToZText, TextView zToAText, int selectedOption) {

        checkDate.setImageResource(selectedOption == 0 ? com.ixrovel.themelibrary.R.drawable.sort_checkbox_selected : com.ixrovel.themelibrary.R.drawable.sort_checkbox_unselected);
        checkDateOldest.setImageResource(selectedOption == 1 ? com.ixrovel.themelibrary.R.drawable.sort_checkbox_selected : com.ixrovel.themelibrary.R.drawable.sort_checkbox_unselected);
        checkName.setImageResource(selectedOption == 2 ? com.ixrovel.themelibrary.R.drawable.sort_checkbox_selected : com.ixrovel.themelibrary.R.drawable.sort_checkbox_unselected);
        checkNameZToA.setImageResource(selectedOption == 3 ? com.ixrovel.themelibrary.R.drawable.sort_checkbox_selected : com.ixrovel.themelibrary.R.drawable.sort_checkbox_unselected);

        switch (selectedOption) {
            case 0:
                setSelectedColor(newestFirstImg, newestFirstText);
                break;
            case 1:
                setSelectedColor(oldestFirstImg, oldestFirstText);
                break;
            case 2:
                setSelectedColor(aToZImg, aToZText);
                break;
            case 3:
                setSelectedColor(zToAImg, zToAText);
                break;
        }
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Cross-promotion setup and the memory check run off the main thread. setupLayout runs
        // afterwards, so memoryAvailable is set before any adapter is created.
        super.onActivityCreated(savedInstanceState);

        new CoroutineThread() {
            @Override
            public void doInBackground() {
                UtilsKt.initCrossPromotion("photos", getActivity());

                memoryAvailable = RemotConfigUtils.isOnFolderAnimationEnabled() &&
                        MemoryAvailabilityManager.INSTANCE.getAvailableMemory() >= 3;
            }

            @Override
            public void onPostExecute() {
                setupLayout();
            }
        }.executeForActivityLifeCycle(getActivity());
    }

    @SuppressWarnings("Deprecation")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Reloads only when the result is OK and carries a "DELETE" extra set to true, and no load
        // is already running.
        if (requestCode == 3769) {
            if (resultCode == Activity.RESULT_OK && data != null && data.getBooleanExtra("DELETE", false)
                    && ThemeUtils.isActivityAlive(getActivity())) {
                if (!isLoading) {
                    isLoading = true;
                    dismissProgressDialog();
                    showProgressDialog();
                    getLoaderManager().restartLoader(0, null, this);
                }
            }
        }
        else if (requestCode == 5736) {
            if (resultCode == Activity.RESULT_OK) {
                // Above O_MR1 the result only triggers a reload marked refreshPending. Older
                // versions take the bitmap from the "data" extra and hand it to FileFromBitmap,
                // with this fragment as its PhotoCaptureListener.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
                    if (ThemeUtils.isActivityAlive(getActivity())) {
                        refreshPending = true;
                        if (!isLoading) {
                            isLoading = true;
                            showProgressDialog();
                            getLoaderManager().restartLoader(0, null, this);
                        }
                    }
                } else {
                    try {
                        Bitmap photo = (Bitmap) data.getExtras().get("data");
                        FileFromBitmap fromB = new FileFromBitmap(photo, getContext(), this);
                        fromB.executeForActivityLifeCycle(getActivity());
                    } catch (OutOfMemoryError e) {
                        // After an OutOfMemoryError, System.gc runs and the conversion is tried
                        // once more; a second failure is swallowed and no reload happens.
                        System.gc();
                        try {
                            Bitmap photo = (Bitmap) data.getExtras().get("data");
                            FileFromBitmap fromB = new FileFromBitmap(photo, getContext(), this);
                            fromB.executeForActivityLifeCycle(getActivity());
                        } catch (OutOfMemoryError e2) {
                        } catch (Exception e2) {
                        }
                    } catch (Exception ignored) {}
                }
            }
        } else if (requestCode == 7973) {
            // Reloads whatever the resultCode is, as long as the activity is alive and no load is
            // running.
            if (ThemeUtils.isActivityAlive(getActivity())) {
                if (!isLoading) {
                    isLoading = true;
                    showProgressDialog();
                    getLoaderManager().restartLoader(0, null, this);
                }
            }
        } else if (requestCode == 20108 || requestCode == 20103) {
            // OK removes the selected album from the adapter and then reloads; any other result
            // only clears the selection.
            if (resultCode == Activity.RESULT_OK && ThemeUtils.isActivityAlive(getActivity())) {
                if (adapter != null) adapter.removeSelectedAlbum();
                if (!isLoading) {
                    isLoading = true;
                    showProgressDialog();
                    getLoaderManager().restartLoader(0, null, this);
                }
            } else {
                if (adapter != null) adapter.clearSelectedAlbum();
            }
        } else if (requestCode == 20118) {
            // OK with an adapter moves the pending albums to private and then trashes the pending
            // ones, in that order; otherwise the pending set is cleared.
            if (resultCode == Activity.RESULT_OK && adapter != null) {
                adapter.movePendingToPrivate();
                adapter.trashPending();
            } else {
                if (adapter != null) adapter.clearPending();
            }
        } else if (requestCode == 2001) {
            if (ThemeUtils.isActivityAlive(getActivity())) {
                if (!isLoading) {
                    isLoading = true;
                    showProgressDialog();
                    getLoaderManager().restartLoader(0, null, this);
                }
            }
        } else {
            // Codes not matched above are forwarded to the AllowFolderFragment, but only when it
            // is the fragment in the permission container.
            Fragment allowingFrag = getChildFragmentManager().findFragmentById(com.ixrovel.themelibrary.R.id.permission_fragment_container);
            if (allowingFrag instanceof AllowFolderFragment) {
                getChildFragmentManager().findFragmentById(com.ixrovel.themelibrary.R.id.permission_fragment_container).onActivityResult(requestCode, resultCode, data);
            }
        }
        // super runs last, after this fragment has handled the result.
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnListFragmentInteractionListener) {
            listener = (OnListFragmentInteractionListener) context;
        }
        if (context instanceof BannerAdListener) {
            bannerAdListener = (BannerAdListener) context;
        }

    }

    @Override
    public boolean onClose() {
        searchActive = false;
        queryText = "";
        if (adapter != null) {
            adapter.updateAlbums(albumList);
        }
        showAlbumsOrEmpty(albumList != null && albumList.size() > 0);
        return false;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            columnCount = AppThemePrefrences.readIntOrDefault(getContext(), "LIST_COLUMN_COUNT_PHOTOS", 2);
            if (columnCount < 2) {
                columnCount = 2;
            }
            if (columnCount > 3) {
                columnCount = 3;
            }
        } else {
            columnCount = 4;
        }
        if (adapter != null) {
            GridLayoutManager gridLayoutManager = new WrappableGridLayoutManager(getActivity(), columnCount);
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (adapter != null) {
                        // these view types take the full row
                        int type = adapter.getItemViewType(position);
                        if (type == 0 || type == 2 || type == 10 || type == 11)
                            return columnCount;
                    } else if (position == 0) {
                        return columnCount;
                    }
                    return 1;
                }
            });
            recyclerView.setLayoutManager(gridLayoutManager);
            adapter.setGridSpan(columnCount);
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            columnCount = getArguments().getInt("column-count");
            fromMeScreen = getArguments().getBoolean("from_me_screen", false);
        }
        columnCount = AppThemePrefrences.readIntOrDefault(getContext(), "LIST_COLUMN_COUNT_PHOTOS", columnCount);
        if (columnCount < 2) {
            columnCount = 2;
        }
        if (columnCount > 3) {
            columnCount = 3;
        }
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args) {
        return new CursorLoader(getActivity(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        if (ThemeUtils.isActivityAlive(getActivity()) && isAdded()) {
            getActivity().getMenuInflater().inflate(com.ixrovel.photosgallery.R.menu.photo_item_fragment_menu, menu);
        }
        MenuItem searchItem = menu.findItem(com.ixrovel.photosgallery.R.id.action_search);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        if (searchView != null) {
            searchView.setIconifiedByDefault(false);
            searchView.setQueryHint(getString(com.ixrovel.themelibrary.R.string.search_photos));
            searchView.setOnQueryTextListener(this);
            searchView.setOnCloseListener(this);
        }
        if (searchItem != null) {
            MenuItemCompat.setOnActionExpandListener(searchItem, new MenuItemCompat.OnActionExpandListener() {
                @Override
                public boolean onMenuItemActionCollapse(MenuItem item) {
                    searchActive = false;
                    queryText = "";
                    if (adapter != null) {
                        adapter.updateAlbums(albumList);
                    }
                    showAlbumsOrEmpty(albumList != null && albumList.size() > 0);
                    return true;
                }

                @Override
                public boolean onMenuItemActionExpand(MenuItem item) {
                    // Expanding sets searchActive before any query is typed, so an empty page
                    // already uses the smaller margin.
                    searchActive = true;
                    updateZeroPageMargin();
                    return true;
                }
            });
        }
        MenuItem sortItem = menu.findItem(com.ixrovel.photosgallery.R.id.shortBy);
        if (sortItem != null) {
            sortItem.setVisible(false);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View view = inflater.inflate(com.ixrovel.photosgallery.R.layout.album_fragment_item_list, container, false);
        permissionStub = (ViewStub) view.findViewById(com.ixrovel.photosgallery.R.id.view_stub_image_permission);
        try {
            ImageView emptyImage = view.findViewById(com.ixrovel.photosgallery.R.id.imageEmpty);
            emptyImage.setImageResource(com.ixrovel.themelibrary.R.drawable.gallery_zrp);

            ViewGroup.LayoutParams lp = emptyImage.getLayoutParams();
            if (lp != null) {
                Context context = view.getContext();
                if (context != null) {
                    int sizePx = (int) TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            200,
                            context.getResources().getDisplayMetrics()
                    );

                    lp.height = sizePx;
                    lp.width = sizePx;

                    emptyImage.setLayoutParams(lp);
                }
            }

            emptyImage.setAdjustViewBounds(true);
            emptyImage.setScaleType(ImageView.ScaleType.FIT_CENTER);

        } catch (Exception ignored) { }
        Context context = view.getContext();
        recyclerView = view.findViewById(com.ixrovel.photosgallery.R.id.rv_album_fragment_list);
        zeroPageView = view.findViewById(com.ixrovel.photosgallery.R.id.zeropage);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        FirebaseAnalyticsUtils.logScreenEvent(getContext(), "Photo_Album_Screen", "Photo_Album_Screen");
        return view;
    }

    @Override
    public void onDetach() {
        // The host references are cleared so the fragment does not keep the activity after detach.
        super.onDetach();
        listener = null;
        bannerAdListener = null;
    }

    @Override
    public void onLoaderReset(@NonNull Loader loader) {
        loader.reset();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        if (id == com.ixrovel.photosgallery.R.id.action_refresh) {

            if (!ThemeUtils.isActivityAlive(getActivity()) || !ThemeUtils.hasMediaAccess(getContext())) {
                return true;
            }

            if (!isLoading) {
                isLoading = true;
                dismissProgressDialog();
                showProgressDialog();
                getLoaderManager().restartLoader(0, null, this);
            }
            setHasOptionsMenu(true);
            Toasty.success(getContext(), getContext().getString(com.ixrovel.themelibrary.R.string.refreshed_photo_albums)).show();
            return true;
        }
        else if (id == com.ixrovel.photosgallery.R.id.action_search) {
            FirebaseAnalyticsUtils.logEvent(getActivity(),"Photos_Search","Photos_Search","Photos_Search");
            return true;
        }
        else if (id == com.ixrovel.photosgallery.R.id.shortBy) {
            showSortDialog();
            FirebaseAnalyticsUtils.logEvent(getActivity(),"Photos_Sortby","Photos_Sortby","Photos_Sortby");
            return true;
        }else if (id == com.ixrovel.themelibrary.R.id.reward) {
            ThemeUtils.openPremiumScreen(getActivity());
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onQueryTextChange(String query) {
        queryText = query;
        if (query == null) return false;
        if (!TextUtils.isEmpty(query)) {
            searchActive = true;
        }
        if (adapter == null) {
            showAlbumsOrEmpty(false);
            return false;
        }
        new CoroutineThread() {
            private ArrayList filtered;

            @Override
            public void doInBackground() {
                this.filtered = filterByName(albumList, query);
            }

            @Override
            public void onPostExecute() {
                if (!ThemeUtils.isActivityAlive(getActivity())) return;
                try {
                    adapter.updateAlbums(filtered);
                } catch (Exception e) {
                    adapter.updateAlbums(albumList);
                }
                showAlbumsOrEmpty(filtered != null && filtered.size() > 0);
            }
        }.executeForActivityLifeCycle(getActivity());
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (!ThemeUtils.isActivityAlive(getActivity()) || !isAdded()) return;
        if (allowFolderFragment != null) allowFolderFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onAllowPermissionGranted() {
        Log.d("iamdata", "album: ");
        if (allowFolderFragment != null) getChildFragmentManager().beginTransaction().remove(allowFolderFragment).commitAllowingStateLoss();
        permissionStub.setVisibility(View.GONE);

        if (!ThemeUtils.isActivityAlive(getActivity()) || !isAdded()) return;

        if (!isLoading) {
            isLoading = true;
            dismissProgressDialog();
            showProgressDialog();
            getLoaderManager().initLoader(0, null, this);
        }
        setHasOptionsMenu(true);
    }

    /**
     * Implemented by the host activity and passed into every adapter this fragment creates, which
     * reports album taps through it.
     */
    public interface OnListFragmentInteractionListener {
        void onAlbumClicked(AlbumModel albumModel);
    }
}
