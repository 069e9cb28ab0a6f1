/*
 * Shows the signed-in account's YouTube playlists as a list or grid and reports a tapped playlist
 * to the host activity. The lifecycle order matters: onAttach takes the host as listener, onCreate
 * reads the column count, and onCreateView builds the views and picks the layout manager.
 * onActivityCreated then shows a progress dialog, builds a YouTube client from mCredential and
 * starts a YTubePlaylistModel fetch with this fragment as its listener. The model calls
 * onDataFetched, which closes the dialog and either installs an adapter or swaps in the
 * empty-result view. Because the fetch starts only after onCreateView, the recycler and empty
 * views already exist when the result arrives.
 */
package com.ixrovel.music.ytube.playlist;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.Playlist;
import com.google.api.services.youtube.model.PlaylistListResponse;
import com.ixrovel.music.ytube.YtubeUtils;
import com.ixrovel.customview.WrapContentLinearLayoutManager;
import com.ixrovel.themelibrary.BridgeBaseFragment;
import com.ixrovel.themelibrary.R;
import com.ixrovel.themelibrary.WrappableGridLayoutManager;
import com.ixrovel.themelibrary.ui.AppProgressDialog;

import java.util.List;

public class YTubePlayListFragment extends BridgeBaseFragment implements YTubePlaylistDataListener {

    /**
     * Bundle key that newInstance writes and onCreate reads back.
     */
    private static final String ARG_COLUMN_COUNT = "column-count";
    /**
     * A value of 1 or less gives a vertical list, and anything larger gives a grid with that many
     * spans.
     */
    private int mColumnCount = 1;
    /**
     * Set in onAttach and cleared in onDetach; each adapter gets the value it has at the moment
     * the adapter is built.
     */
    private OnListFragmentInteractionListener mListener;
    private View zeroresultView;

    private AppProgressDialog mProgressDialog;
    private RecyclerView recyclerView;

    private GoogleAccountCredential mCredential;

    /**
     * Does nothing once the activity is gone or destroyed, so a late response cannot touch a
     * dialog whose window has already closed.
     */
    private void dismissProgressWheel() {
        if (getActivity() == null || getActivity().isDestroyed()) {
            return;
        }
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Stores the column count in the arguments so it is read again in onCreate, including when the
     * fragment is recreated.
     */
    public static YTubePlayListFragment newInstance(int columnCount) {
        YTubePlayListFragment fragment = new YTubePlayListFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_COLUMN_COUNT, columnCount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((AppCompatActivity)getActivity()).getSupportActionBar().setTitle(R.string.my_playlist);
        mProgressDialog = new AppProgressDialog(getActivity());
        // No cancel listener is set, so cancelling only hides the dialog; the fetch keeps running
        // and onDataFetched is still called.
        mProgressDialog.setCancelable(true);
        mProgressDialog.setCanceledOnTouchOutside(true);
        mProgressDialog.show();
        HttpTransport transport = AndroidHttp.newCompatibleTransport();
        JsonFactory jsonFactory = JacksonFactory.getDefaultInstance();
        // The credential is given to the builder as its request initializer, and the root URL
        // comes from YtubeUtils.apiRootUrl rather than the library default.
        YouTube mService = new YouTube.Builder(transport, jsonFactory, mCredential)
                .setApplicationName("rocks-videoplayer")
                .setRootUrl(YtubeUtils.apiRootUrl(getActivity()))
                .build();
        YTubePlaylistModel dataModel = new YTubePlaylistModel(getActivity().getApplicationContext(), mService, this);
        // Runs asynchronously, so the dialog stays up until onDataFetched calls
        // dismissProgressWheel.
        dataModel.fetchYTubePlaylistData();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host that does not implement the interface fails immediately instead of
        // failing later on the first tap.
        if (context instanceof OnListFragmentInteractionListener) {
            mListener = (OnListFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // getInt returns 0 when the key is missing, which still selects the list layout.
            mColumnCount = getArguments().getInt(ARG_COLUMN_COUNT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(com.ixrovel.music.videoplayer.R.layout.ytube_playlist_item_list, container, false);

        Context context = view.getContext();
        recyclerView = (RecyclerView) view.findViewById(com.ixrovel.music.videoplayer.R.id.list);
        zeroresultView = view.findViewById(com.ixrovel.music.videoplayer.R.id.zeropage);
        // For example, a count of 1 gives a WrapContentLinearLayoutManager, and a count of 3 gives
        // a three-column WrappableGridLayoutManager.
        if (mColumnCount <= 1) {
            recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(context));
        } else {
            recyclerView.setLayoutManager(new WrappableGridLayoutManager(context, mColumnCount));
        }
        // If the empty-state image cannot be found or set, the exception is ignored and the layout
        // keeps its own image.
        try {
            ImageView zeroimage = view.findViewById(ralsalix.loremar.lmvideodownloader.R.id.imageEmpty);
            zeroimage.setImageResource(com.ixrovel.themelibrary.R.drawable.empty_song_zrp);
        } catch (Exception e) {

        }

        return view;
    }

    @Override
    public void onDataFetched(PlaylistListResponse data) {
        // The dialog is dismissed first so that it closes on every outcome, whether or not data
        // arrived.
        dismissProgressWheel();
        if (data != null) {
            List<Playlist> list = data.getItems();
            // A null response, null items and an empty list all end the same way: the empty view
            // is shown and the recycler is hidden.
            if (list != null && list.size() > 0) {
                YTubePlaylistRecyclerViewAdapter adapter = new YTubePlaylistRecyclerViewAdapter(list, mListener);
                recyclerView.setAdapter(adapter);
            } else {
                zeroresultView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        } else {
            zeroresultView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // An adapter built after this point receives null, and its click handlers then skip the
        // callback.
        mListener = null;
    }

    /**
     * Implemented by the host activity, which receives the Playlist behind a tapped row or
     * thumbnail.
     */
    public interface OnListFragmentInteractionListener {
        void onYTubePlaylistFragmentInteraction(Playlist item);
    }
}
