/*
 * Hosts the list of one playlist's videos and fills it when the fetched result arrives through
 * onDataFetched. The column count comes from the fragment arguments and chooses a linear or grid
 * layout. The host activity must implement OnListFragmentInteractionListener; that listener goes
 * to the adapter, which sends row taps to it.
 */
package com.ixrovel.music.ytube.playlist;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.PlaylistItem;
import com.google.api.services.youtube.model.PlaylistItemListResponse;
import com.ixrovel.music.videoplayer.R;
import com.ixrovel.music.ytube.YtubeUtils;
import com.ixrovel.themelibrary.BridgeBaseFragment;
import com.ixrovel.themelibrary.ThemeUtils;
import com.ixrovel.themelibrary.ui.AppProgressDialog;

public class YtubePlaylistItemFragment extends BridgeBaseFragment implements YTubePlaylistItemDataListener {

    private static final String ARG_COLUMN_COUNT = "column-count";
    private static final String ARG_COLUMN_PLAYLIST_ID = "playlist_id";
    private int mColumnCount = 1;
    private String playlist_id = "";

    private OnListFragmentInteractionListener mListener;
    private GoogleAccountCredential mCredential;
    private View zeroresultView;
    private RecyclerView recyclerView;
    private AppProgressDialog mProgressDialog;

    /**
     * Closes the progress dialog only if the activity is still valid and the dialog is actually
     * showing.
     */
    private void dismissProgressWheel() {
        if (ThemeUtils.isActivityValid(getActivity()))
        {
            if (mProgressDialog != null)
            {
                if (mProgressDialog.isShowing())
                {
                    mProgressDialog.dismiss();
                }
            }
        }
    }
    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public YtubePlaylistItemFragment() {
    }

    /**
     * Packs the column count and playlist id into the arguments bundle so they survive recreation
     * by the fragment manager.
     */
    public static YtubePlaylistItemFragment newInstance(String playlist_id, int columnCount)
    {
        YtubePlaylistItemFragment fragment = new YtubePlaylistItemFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_COLUMN_COUNT, columnCount);
        args.putString(ARG_COLUMN_PLAYLIST_ID, playlist_id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a context that does not implement the listener fails at once with a
        // RuntimeException.
        if (context instanceof OnListFragmentInteractionListener) {
            mListener = (OnListFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // If arguments exist but lack the key, getInt returns 0, which the layout check in
            // onCreateView treats the same as 1.
            mColumnCount = getArguments().getInt(ARG_COLUMN_COUNT);
            playlist_id = getArguments().getString(ARG_COLUMN_PLAYLIST_ID);
        }
    }

    /**
     * Shows the progress dialog and fetches the items of the playlist handed in the arguments;
     * the result arrives through onDataFetched.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mProgressDialog = new AppProgressDialog(getActivity());
        mProgressDialog.setCancelable(true);
        mProgressDialog.setCanceledOnTouchOutside(true);
        mProgressDialog.show();
        YouTube mService = new YouTube.Builder(AndroidHttp.newCompatibleTransport(), JacksonFactory.getDefaultInstance(), mCredential)
                .setApplicationName("rocks-videoplayer")
                .setRootUrl(YtubeUtils.apiRootUrl(getActivity()))
                .build();
        new YTubePlaylistItemModel(getActivity().getApplicationContext(), mService, this, playlist_id).fetchYTubePlaylistData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.ytube_playlist_item_list, container, false);

        Context context = view.getContext();

         recyclerView = (RecyclerView) view.findViewById(R.id.list);
        zeroresultView = view.findViewById(R.id.zeropage);


        // A count of 0 or 1 gives a vertical list; for example, 2 gives a two-column grid.
        if (mColumnCount <= 1) {
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(context, mColumnCount));
        }
        // The empty-state image lookup is guarded; if the view is absent, the null reference
        // throws and is ignored.
        try {
            ImageView imageView = view.findViewById(ralsalix.loremar.lmvideodownloader.R.id.imageEmpty);
            imageView.setImageResource(com.ixrovel.themelibrary.R.drawable.empty_song_zrp);
        } catch (Exception e) {

        }

        return view;
    }

    @Override
    public void onDataFetched(PlaylistItemListResponse result) {
        dismissProgressWheel();
        // Only a null response or a null item list counts as no results; an empty but non-null
        // list still goes to the adapter.
        if (result==null || result.getItems() == null) {
            zeroresultView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            return;
        }
        zeroresultView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);

        if(ThemeUtils.isActivityValid(getActivity())) {
            // The adapter gets its own copy of mListener, so clearing the field in onDetach does
            // not affect an adapter that already exists.
            recyclerView.setAdapter(new YTubeplaylistItemRecyclerViewAdapter(getActivity(), result.getItems(), mListener));
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped so that adapters created after detach get no listener and ignore taps.
        mListener = null;
    }


    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnListFragmentInteractionListener {
        void onYTubePlayListItemFragmentInteraction(PlaylistItem item);
    }
}
