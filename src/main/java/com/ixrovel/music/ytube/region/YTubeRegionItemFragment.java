/*
 * Fetches the list of YouTube regions on a background thread when the view is created and shows
 * their names in a list or grid. onCreateView starts FetchRegions, whose result comes back on the
 * main thread through fetchedCountryCode. That method either installs a RegionAdapter or, for a
 * missing or empty list, shows the zero-result view. A tapped row goes to the host activity, which
 * onAttach requires to implement OnListFragmentInteractionListener. The column count travels from
 * newInstance through the arguments bundle to onCreate, where it picks the layout manager.
 */
package com.ixrovel.music.ytube.region;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.I18nRegion;
import com.google.api.services.youtube.model.I18nRegionListResponse;
import com.ixrovel.music.ytube.YoutubeAPIMethods;
import com.ixrovel.music.ytube.YtubeUtils;

import java.util.List;

/**
 * Lists the regions YouTube offers and hands the chosen one to the host activity.
 */
public class YTubeRegionItemFragment extends Fragment implements I18DataListener {

    private static final String ARG_COLUMN_COUNT = "column-count";
    /**
     * Stays 1, a single-column list, when the fragment was created without arguments.
     */
    private int mColumnCount = 1;
    private OnListFragmentInteractionListener mListener;
    private RecyclerView recyclerView;
    private View zeroresultView;

    /**
     * Keeps the column count in the arguments bundle, which the system restores when it recreates
     * the fragment.
     */
    public static YTubeRegionItemFragment newInstance(int columnCount) {
        YTubeRegionItemFragment fragment = new YTubeRegionItemFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_COLUMN_COUNT, columnCount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host must implement the callback; any other context stops attachment with an
        // exception instead of leaving row taps with nowhere to go.
        if (context instanceof OnListFragmentInteractionListener) {
            mListener = (OnListFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mColumnCount = getArguments().getInt(ARG_COLUMN_COUNT);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(com.ixrovel.music.videoplayer.R.layout.ytube_playlist_item_list, container, false);
        recyclerView = view.findViewById(com.ixrovel.music.videoplayer.R.id.list);
        zeroresultView = view.findViewById(com.ixrovel.music.videoplayer.R.id.zeropage);
        // A count of 0 or 1 gives a vertical list; 3, for example, gives a grid of three columns.
        if (mColumnCount <= 1) {
            recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(view.getContext(), mColumnCount));
        }
        // The background work gets only the application context, and this fragment is the listener
        // that receives the response on the main thread.
        new FetchRegions(requireContext().getApplicationContext(), this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        return view;
    }

    @Override
    public void fetchedCountryCode(I18nRegionListResponse listResponse) {
        if (recyclerView == null) {
            return;
        }
        // A null response and a response without items are both treated as no result.
        List<I18nRegion> list = listResponse != null ? listResponse.getItems() : null;
        if (list != null && !list.isEmpty()) {
            recyclerView.setAdapter(new RegionAdapter(list));
        } else {
            // With no regions, the empty-state view takes the place of the list.
            zeroresultView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that a row tapped after detach is ignored by the null check in the click
        // handler.
        mListener = null;
    }

    /**
     * Implemented by the host activity to receive the region the user picked.
     */
    public interface OnListFragmentInteractionListener {
        void onRegionListFragmentInteraction(I18nRegion item);
    }

    /**
     * Builds a YouTube client and asks for the region list off the main thread; onPostExecute
     * hands the response, as returned, to the listener on the main thread.
     */
    private static class FetchRegions extends AsyncTask<Void, Void, I18nRegionListResponse> {
        private final Context context;
        private final I18DataListener listener;

        FetchRegions(Context context, I18DataListener listener) {
            this.context = context;
            this.listener = listener;
        }

        @Override
        protected I18nRegionListResponse doInBackground(Void... voids) {
            // No request initializer is set; the API root URL comes from YtubeUtils for this
            // context.
            YouTube youTube = new YouTube.Builder(AndroidHttp.newCompatibleTransport(), JacksonFactory.getDefaultInstance(), null)
                    .setApplicationName("rocks-videoplayer")
                    .setRootUrl(YtubeUtils.apiRootUrl(context))
                    .build();
            return YoutubeAPIMethods.getCountryI18List(youTube, context);
        }

        @Override
        protected void onPostExecute(I18nRegionListResponse response) {
            listener.fetchedCountryCode(response);
        }
    }

    /**
     * An inner class, not static, so that its rows can reach the fragment's mListener.
     */
    private class RegionAdapter extends RecyclerView.Adapter<RegionAdapter.ViewHolder> {
        private final List<I18nRegion> mValues;

        RegionAdapter(List<I18nRegion> items) {
            mValues = items;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            I18nRegion item = mValues.get(position);
            // Shows the region's name from its snippet, or its id when the snippet is absent.
            holder.name.setText(item.getSnippet() != null ? item.getSnippet().getName() : item.getId());
            // Set again on every bind because holders are reused for other positions; the lambda
            // captures this row's region.
            holder.itemView.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onRegionListFragmentInteraction(item);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mValues.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            final TextView name;

            ViewHolder(View view) {
                super(view);
                name = view.findViewById(android.R.id.text1);
            }
        }
    }
}
