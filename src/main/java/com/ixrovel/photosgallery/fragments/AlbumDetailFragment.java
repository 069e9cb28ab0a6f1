/*
 * Shows the images of one media-store bucket (album) as a list or grid. onCreate reads the column
 * count, bucket id and bucket name from the arguments, and onCreateView inflates the layout and
 * picks a layout manager. onActivityCreated then starts a CursorLoader that queries external
 * images in that bucket only. When the cursor arrives, onLoadFinished turns each row into a
 * MediaStoreData and installs a new AlbumDetailRecyclerViewAdapter, which forwards taps to the
 * host captured in onAttach. recyclerView is set only when the inflated root is a RecyclerView,
 * and onLoadFinished relies on it.
 */
package com.ixrovel.photosgallery.fragments;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrovel.photosgallery.R;
import com.ixrovel.photosgallery.mediadatastore.MediaStoreData;
import com.ixrovel.photosgallery.ui.GridSpacingItemDecoration;
import com.ixrovel.photosgallery.utils.Utils;
import com.ixrovel.themelibrary.BridgeBaseFragment;

import java.util.ArrayList;

/**
 * A fragment representing a list of Items.
 */
public class AlbumDetailFragment extends BridgeBaseFragment implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Columns the loader asks for; readMediaStoreData looks up _ID, DATA, DATE_TAKEN, SIZE and
     * ORIENTATION by name, so removing any of them makes getColumnIndexOrThrow throw.
     */
    final String[] projection = new String[]{
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DATE_TAKEN,
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.SIZE,
            MediaStore.Images.Media.ORIENTATION
    };
    /**
     * onCreateLoader appends " DESC" to this, so the newest photos by date taken come first.
     */
    final String sortOrder = MediaStore.Images.Media.DATE_TAKEN;
    /**
     * The single placeholder is filled from bucketIdArgs[0], so only rows of the chosen bucket are
     * returned.
     */
    final String selection = MediaStore.Images.Media.BUCKET_ID + "=?";
    /**
     * Stays 3 when there are no arguments; any value of 1 or less switches to a single-column
     * list.
     */
    private int columnCount = 3;
    private OnListFragmentInteractionListener listener;
    private RecyclerView recyclerView;
    private AlbumDetailRecyclerViewAdapter adapter;
    /**
     * One-element array passed to the loader as the selection arguments; its only slot holds the
     * bucket id.
     */
    private String[] bucketIdArgs;
    private String bucketName;


    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public AlbumDetailFragment() {
    }

    /**
     * Resolves the five column indexes once, then walks the cursor from its first row and builds
     * one MediaStoreData per row. An empty cursor gives an empty list because moveToFirst returns
     * false. The cursor is not closed here; the CursorLoader manages it.
     */
    private ArrayList readMediaStoreData(Cursor cursor) {
        ArrayList mediaStoreDataArrayList = new ArrayList();
        if (cursor.moveToFirst()) {
            int colId = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
            int colPath = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            int colDateTaken = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_TAKEN);
            int colSize = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE);
            int colOrientation = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.ORIENTATION);

            do {
                MediaStoreData mediaStoreData = null;
                // Get the field values
                final long id = cursor.getLong(colId);
                final String path = cursor.getString(colPath);
                final long dateTaken = cursor.getLong(colDateTaken);
                final long size = cursor.getLong(colSize);
                mediaStoreData = new MediaStoreData(id, path, size, "", dateTaken, 0, cursor.getInt(colOrientation), Utils.formatDateHeader(dateTaken), "");
                mediaStoreDataArrayList.add(mediaStoreData);

            } while (cursor.moveToNext());
        }
        Log.d("SIZE", "" + mediaStoreDataArrayList.size());
        return mediaStoreDataArrayList;

    }

    /**
     * Runs on every cursor delivery and builds a new adapter each time instead of updating the old
     * one, so the list always shows the latest query result.
     */
    @Override
    public void onLoadFinished(Loader loader, Cursor data) {
        ArrayList mediaStoreDataArrayList = readMediaStoreData(data);
        adapter = new AlbumDetailRecyclerViewAdapter(mediaStoreDataArrayList, listener);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Nothing needs releasing: the adapter holds MediaStoreData objects read out of the cursor,
     * not the cursor itself.
     */
    @Override
    public void onLoaderReset(Loader loader) {

    }

    /**
     * initLoader with id 0 reuses a loader that already exists, for example across a configuration
     * change, and calls onCreateLoader only when none exists.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Create a new Loader.
        getLoaderManager().initLoader(0, null, this);

    }

    /**
     * Throws at once when the host does not implement the listener, because the adapter later
     * casts this same listener to Context and Activity.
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
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Allocated even without arguments so onCreateLoader always gets a one-element array.
        bucketIdArgs = new String[1];
        if (getArguments() != null) {
            // getInt returns 0 for a missing key, which selects the linear layout below; a bundle
            // carrying only the bucket id gives columnCount 0.
            columnCount = getArguments().getInt("column-count");
            bucketIdArgs[0] = getArguments().getString("ARG_BUCKET_ID");
            bucketName = getArguments().getString("ARG_BUCKET_NAME");
        }
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        return new CursorLoader(getActivity(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, bucketIdArgs, sortOrder + " DESC");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.album_detail_fragment_item_list2, container, false);


        // Only a RecyclerView root is set up; any other root leaves recyclerView null.
        if (view instanceof RecyclerView) {
            Context context = view.getContext();
            recyclerView = (RecyclerView) view;

            if (columnCount <= 1) {
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
            } else {
                GridLayoutManager gridLayoutManager = new GridLayoutManager(context, columnCount);
                recyclerView.setLayoutManager(gridLayoutManager);
                // The decoration always uses three spans, whatever columnCount is.
                int spanCount = 3; // 3 columns
                int spacing = getResources().getDimensionPixelSize(R.dimen.photo_grid_spacing);
                boolean includeEdge = true;
                recyclerView.addItemDecoration(new GridSpacingItemDecoration(spanCount, spacing, includeEdge));
            }

        }

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The fragment drops its reference to the detached host; an adapter already built keeps
        // its own.
        listener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnListFragmentInteractionListener {
        /**
         * Receives the whole list the adapter shows, plus the position that was tapped.
         */
        void onItemClick(ArrayList mediaItems, int position);
    }
}
