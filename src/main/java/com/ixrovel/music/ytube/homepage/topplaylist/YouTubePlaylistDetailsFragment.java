/*
 * Shows the videos of one YouTube playlist in a list, with a header title and image passed in as
 * fragment arguments. onCreateView shows a progress dialog and, when remote-config caching is on,
 * reads the playlist's rows from a local database, falling back to the server when the cache is
 * empty or expired; otherwise it loads straight from the server. Database rows feed
 * NewPlaylistVideosAdapter and server results feed PlaylistVideosAdapter, and both share
 * myHashmap, which the favorites observer fills with favorite video ids. Favorite toggles come
 * back from the adapters through updateFavItem, and header palette colors through onReadyColors.
 */
package com.ixrovel.music.ytube.homepage.topplaylist;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.api.services.youtube.model.Video;
import com.ixrovel.music.videoplayer.R;
import com.ixrovel.music.ytube.homepage.YoutubeHomeViewModal;
import com.ixrovel.music.ytube.homepage.database.YTVideoDbModel;
import com.ixrovel.music.ytube.homepage.database.YouTubeDatabase;
import com.ixrovel.music.ytube.homepage.playlistVideoDb.YTPlaylistVideoDB;
import com.ixrovel.music.ytube.homepage.playlistVideoDb.YTPlaylistVideoDbModel;
import com.ixrovel.systemcompat.SystemBarsCompat;
import com.ixrovel.themelibrary.CoroutineThread;
import com.ixrovel.themelibrary.ExtensionKt;
import com.ixrovel.themelibrary.RemotConfigUtils;
import com.ixrovel.themelibrary.ThemeUtils;
import com.ixrovel.themelibrary.listener.OnOnlineVideoZRpListener;
import com.ixrovel.themelibrary.palette.OnExtractColorFromBitmap;
import com.ixrovel.themelibrary.ui.AppProgressDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class YouTubePlaylistDetailsFragment extends Fragment implements FavoriteVideoClickListener, OnExtractColorFromBitmap {

    /**
     * Argument keys shared by newInstance and onCreate; both sides must use the same constant or
     * the value reads back as null.
     */
    private static final String ARG_YOUTUBE_PLAYLIST_ID = "YOUTUBE_PLAYLIST_ID";
    private static final String HEADER_TITLE = "HEADER_TITLE";
    private static final String HEADER_IMAGE = "HEADER_IMAGE";
    private RecyclerView mRecyclerView;
    private String mPlaylistId;
    private String mHeaderTitle;
    private String mHeaderImage;
    private RelativeLayout mToolBar;
    private LinearLayout fragBg;
    private TextView mTitleView;
    private PlaylistVideosAdapter mPlaylistVideosAdapter;
    LinearLayoutManager linearLayoutManager;
    private AppProgressDialog mProgressDialog;
    private NewPlaylistVideosAdapter mNewPlaylistVideosAdapter;
    private RelativeLayout mZRPImage;
    private TextView mEmptyText;
    private OnOnlineVideoZRpListener mOnOnlineVideoZRpListener;
    /**
     * Maps video id to true for every favorite seen by folderObserver; the same instance is handed
     * to both adapters, so they see later additions.
     */
    HashMap<String, Boolean> myHashmap = new HashMap<>();

    private YoutubeHomeViewModal mViewModel;

    public YouTubePlaylistDetailsFragment() {
        // Required empty public constructor
    }

    /**
     * Bundles the playlist id, header title and thumbnail as arguments so they survive the system
     * recreating the fragment; onCreate reads them back.
     */
    public static YouTubePlaylistDetailsFragment newInstance(String playlistId,String headerTitle,String thumbnail) {
        YouTubePlaylistDetailsFragment fragment = new YouTubePlaylistDetailsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_YOUTUBE_PLAYLIST_ID, playlistId);
        args.putString(HEADER_TITLE,headerTitle);
        args.putString(HEADER_IMAGE,thumbnail);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Marks each favorite video id as true in myHashmap and pushes the map to whichever adapters
     * exist. The map is rebuilt from each non-null list, and a null list changes nothing.
     */
    final Observer<List<YTVideoDbModel>> folderObserver = new Observer<List<YTVideoDbModel>>() {
        @Override
        public void onChanged(@Nullable final List<YTVideoDbModel> list) {
            if (list != null) {
                myHashmap.clear();
                for (int i = 0; i < list.size(); i++) {
                    myHashmap.put(list.get(i).videoId, true);
                }

                if (mNewPlaylistVideosAdapter != null) {
                    mNewPlaylistVideosAdapter.updateFavListInAdapter(myHashmap);
                }

                if (mPlaylistVideosAdapter != null) {
                    mPlaylistVideosAdapter.updateFavListInAdapter(myHashmap);
                }
            }
        }
    };

    /**
     * Dismisses any earlier dialog first so only one is on screen, and creates a new one only
     * while the host activity is alive; any failure is swallowed.
     */
    private void showDialog() {
        try {
            dismissDialog();
            if (ThemeUtils.isActivityAlive(getActivity())) {
                mProgressDialog = new AppProgressDialog(getActivity());
                mProgressDialog.setCancelable(true);
                mProgressDialog.setCanceledOnTouchOutside(true);
                mProgressDialog.show();
            }
        } catch (Exception e) {
            // Do nothing
        }
    }

    /**
     * Before the first showDialog the field is null, so the call throws and the catch absorbs it;
     * repeated calls are harmless for the same reason.
     */
    public void dismissDialog() {
        try {
            mProgressDialog.dismiss();
        } catch (Exception e) {
            // Do nothing
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The observer is bound to the view lifecycle, so it stops receiving favorites once the
        // view is destroyed.
        mViewModel = ViewModelProviders.of(this).get(YoutubeHomeViewModal.class);
        mViewModel.getFavoriteVideos(getActivity()).observe(getViewLifecycleOwner(), folderObserver);
        setHasOptionsMenu(true);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The zero-result callback is kept only when the host implements the listener; otherwise
        // it stays null and loadVideosFromServer skips it.
        if (context instanceof OnOnlineVideoZRpListener) {
            mOnOnlineVideoZRpListener = (OnOnlineVideoZRpListener) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mPlaylistId = getArguments().getString(ARG_YOUTUBE_PLAYLIST_ID);
            mHeaderTitle = getArguments().getString(HEADER_TITLE);
            mHeaderImage = getArguments().getString(HEADER_IMAGE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.youtube_playlist_details_fragment, container, false);

        try {
            ((ImageView) view.findViewById(com.ixrovel.photosgallery.R.id.imageEmpty)).setImageResource(com.ixrovel.themelibrary.R.drawable.empty_song_zrp);
        } catch (Exception ignore) {
        }

        mRecyclerView = view.findViewById(R.id.youtube_recycler_view);
        mZRPImage = view.findViewById(R.id.zeropage);
        mEmptyText = view.findViewById(R.id.textEmpty);
        ImageView mIconBack = view.findViewById(R.id.nav_icon);

        mTitleView = view.findViewById(R.id.title);
        mToolBar = view.findViewById(R.id.toolbar);
        fragBg = view.findViewById(R.id.fragment);
        // Theme positions above 24, or any dark theme, get the dark grid drawable; all others get
        // plain white.
        try {
            if (ThemeUtils.getThemePosition(getActivity()) > 24 || ThemeUtils.isDarkTheme(getActivity())) {
                fragBg.setBackground(getActivity().getDrawable(com.ixrovel.themelibrary.R.drawable.dark_theme_grid));
            }else {

                fragBg.setBackground(getActivity().getDrawable(R.color.white));
            }
        } catch (Exception ignore) {
        }

        mIconBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        mTitleView.setText(mHeaderTitle);
        ExtensionKt.applyTextStyle(mTitleView);
        // The empty page is shown only after a failed server load, so its text is set to the
        // server error message up front.
        if (mEmptyText != null) {
            mEmptyText.setText(com.ixrovel.themelibrary.R.string.server_error);
        }

        linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        // The dialog stays up until handleGetPlaylistResult or the server callback dismisses it.
        showDialog();

        // With caching on, the database is tried first and may still fall through to the server;
        // with it off, the server is called directly.
        if (RemotConfigUtils.isYtCachingEnabled(getContext())) {
            getPlaylistVideoFromDb(getContext(), mPlaylistId);
        } else {
            loadVideosFromServer();
        }

        return view;
    }

    /**
     * Queries the stored rows for the playlist on a background thread, then picks a source on the
     * main thread: nothing stored loads from the server, fresh rows are shown, and expired rows
     * are reloaded only when the network is up, so offline users still see the stale cache.
     */
    private void getPlaylistVideoFromDb(final Context context, final String playListId) {

        new CoroutineThread() {

            List<YTPlaylistVideoDbModel> videoList;
            @Override
            public void doInBackground() {
                if (context != null) {
                    videoList = YTPlaylistVideoDB.getDatabase(context).yTPlaylistVideoDaoInterface().getPlaylistVideos(playListId);
                }
            }

            @Override
            public void onPostExecute() {
                if( videoList == null || videoList.isEmpty()) {
                    loadVideosFromServer();
                } else {
                    long towHours = RemotConfigUtils.getYtCachingUpdateMillis(getContext());

                    long currentTimeMillis = System.currentTimeMillis();
                    // Age is judged from the first row's timestamp only. Example: with a limit of
                    // 7,200,000 ms and a row saved 10,800,000 ms ago, 10,800,000 > 7,200,000, so
                    // the cache counts as expired.
                    long previousTs = videoList.get(0).timeStamp;
                    boolean isCacheExpired = (currentTimeMillis - previousTs) > towHours;
                    if ( isCacheExpired && ThemeUtils.isNetworkAvailable()) {
                        loadVideosFromServer();
                    } else {
                        handleGetPlaylistResult(videoList);
                    }
                }
            }
        }.executeForActivityLifeCycle(getActivity());
    }

    /**
     * Runs the playlist request and handles its result: a null pair means failure and shows the
     * zero-result page, while a non-null pair shows the list.
     */
    private void loadVideosFromServer() {
        GetPlaylistAsyncTask playlistTask = new GetPlaylistAsyncTask(getContext()) {
            @Override
            public void onPostExecute(Pair<String, List<Video>> nextPaginationValueVideoListPair) {
                if (nextPaginationValueVideoListPair != null) {
                    mRecyclerView.setVisibility(View.VISIBLE);
                    mZRPImage.setVisibility(View.GONE);
                    // Caching enabled
                    if (RemotConfigUtils.isYtCachingEnabled(getContext())) {
                        getPlaylistVideoFromDb(getContext(), mPlaylistId);
                        return;
                    }
                    dismissDialog();
                    // An existing adapter is refreshed in place instead of being replaced, so the
                    // RecyclerView keeps the same adapter object.
                    if (mPlaylistVideosAdapter != null) {
                        mPlaylistVideosAdapter.updateAndNoitfy((ArrayList<Video>) nextPaginationValueVideoListPair.second);
                        return;
                    }
                    mPlaylistVideosAdapter = new PlaylistVideosAdapter(getActivity(),
                            (ArrayList<Video>) nextPaginationValueVideoListPair.second,
                            YouTubePlaylistDetailsFragment.this::updateFavItem,
                            myHashmap, mHeaderImage, mHeaderTitle, YouTubePlaylistDetailsFragment.this::onReadyColors);

                    // Assign adapter
                    mRecyclerView.setAdapter(mPlaylistVideosAdapter);
                } else {
                    dismissDialog();
                    mRecyclerView.setVisibility(View.GONE);
                    mZRPImage.setVisibility(View.VISIBLE);
                    if (mOnOnlineVideoZRpListener != null)
                        mOnOnlineVideoZRpListener.noResultFound();
                }
            }
        };
        // The task receives the playlist id through this field, so it is assigned before execution
        // starts.
        playlistTask.mPlaylistId = mPlaylistId;
        playlistTask.executeForActivityLifeCycle(getActivity());
    }

    // After getting playlist videos
    private void handleGetPlaylistResult(List<YTPlaylistVideoDbModel> videoList) {
        dismissDialog();
        if (videoList != null) {
            Collections.shuffle(videoList);
            if (mNewPlaylistVideosAdapter != null) {
                mNewPlaylistVideosAdapter.updateAndNoitfy((ArrayList<YTPlaylistVideoDbModel>) videoList);
                return;
            }
            mNewPlaylistVideosAdapter = new NewPlaylistVideosAdapter(getActivity(),
                    (ArrayList<YTPlaylistVideoDbModel>) videoList, YouTubePlaylistDetailsFragment.this,
                    myHashmap, mHeaderImage, mHeaderTitle, YouTubePlaylistDetailsFragment.this);

            // Assign adapter
            mRecyclerView.setAdapter(mNewPlaylistVideosAdapter);
        }
    }



    @Override
    public void onReadyColors(int vibrant, int vibrantLight, ImageView palette_indicator) {
        // Colors the toolbar and, while the activity is alive and has a window, the status bar
        // with the vibrant palette color taken from the header image.
        mToolBar.setBackgroundColor(vibrant);
        if (ThemeUtils.isActivityAlive(getActivity()) && getActivity().getWindow() != null) {
            SystemBarsCompat.setStatusBarColor(getActivity().getWindow(), vibrant);
        }

    }

    @Override
    public void updateFavItem(YTVideoDbModel youtubePlaylistViewModel, int position) {
        new CoroutineThread() {

            @Override
            public void doInBackground() {
                if (YouTubeDatabase.getDatabase(getActivity()).ytVideoDaoInterface().containsVideoId(youtubePlaylistViewModel.videoId)) {
                    YouTubeDatabase.getDatabase(getActivity()).ytVideoDaoInterface().updateIsFav(youtubePlaylistViewModel.videoId, youtubePlaylistViewModel.isFavorite, youtubePlaylistViewModel.favTimeStamp);
                } else {
                    YouTubeDatabase.getDatabase(getActivity()).ytVideoDaoInterface().insert(youtubePlaylistViewModel);
                }

            }

            @Override
            public void onPostExecute() {

            }
        }.executeForActivityLifeCycle(getActivity());
    }
}
