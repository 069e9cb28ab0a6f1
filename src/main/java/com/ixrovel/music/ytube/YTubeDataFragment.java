/*
 * Shows a paged, ad-interleaved list of videos for one category and marks which ones are
 * favourites. Each MakeRequestTask is given the current category and page token and reports back
 * through onDataFetched or errorOnDataFetched. The first non-empty response builds the adapter and
 * an endless scroll listener that requests further pages, and later responses append to the same
 * list. mPageToken, pagethersold and mVideoList are shared between these callbacks. A favourites
 * query observed from the view model keeps the adapter's favourite map current, and an empty first
 * response opens the web search screen instead.
 */
package com.ixrovel.music.ytube;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.api.services.youtube.model.PlaylistListResponse;
import com.google.api.services.youtube.model.Video;
import com.google.api.services.youtube.model.VideoListResponse;
import com.velvodor.fenster.nativead.NativeAdColor;
import com.ixrovel.customview.WrapContentLinearLayoutManager;
import com.ixrovel.music.videoplayer.AppPrefrences;
import com.ixrovel.music.ytube.homepage.FavrouriteDataHolder;
import com.ixrovel.music.ytube.homepage.YoutubeHomeViewModal;
import com.ixrovel.music.ytube.homepage.database.YTVideoDbModel;
import com.ixrovel.music.ytube.homepage.database.YouTubeDatabase;
import com.ixrovel.music.ytube.homepage.topplaylist.FavoriteVideoClickListener;
import com.ixrovel.music.ytube.playlist.YTubePlaylistDataListener;
import com.ixrovel.music.ytubesearch.WebViewActivity;
import com.ixrovel.themelibrary.BridgeBaseFragment;
import com.ixrovel.themelibrary.FirebaseAnalyticsUtils;
import com.ixrovel.themelibrary.MyLogsKt;
import com.ixrovel.themelibrary.NativeAdType;
import com.ixrovel.themelibrary.R;
import com.ixrovel.themelibrary.RemotConfigUtils;
import com.ixrovel.themelibrary.ThemeUtils;
import com.ixrovel.themelibrary.UtilsKt;
import com.ixrovel.themelibrary.ui.AppProgressWheel;
import com.ixrovel.themelibrary.ui.EndlessRecyclerViewScrollListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class YTubeDataFragment extends BridgeBaseFragment implements FetchDataListener, YTubePlaylistDataListener, FavoriteVideoClickListener {

    /**
     * Passed to the adapter's ad configuration as the spacing argument, together with
     * FIRST_AD_POSITION.
     */
    private static final int AD_FREQUENCY = 10;

    private static final int FIRST_AD_POSITION = 1;

    /**
     * Used only as the Bundle key for the category id; newInstance writes it and onCreate reads
     * it.
     */
    private static final String VIDEO_CATEGORY_ID = "0";

    /**
     * Bundle key for the category title, which is handed to every adapter this fragment builds.
     */
    private static final String VIDEO_CATEGORY_TITLE = "param2";

    /**
     * Handled in onActivityResult, where an OK result discards the list and reloads it from the
     * first page.
     */
    public static final int REGION_REQUEST_CODE = 41211;

    private EndlessRecyclerViewScrollListener mEndlessScrollListenerGeneric;

    /**
     * Sent with every MakeRequestTask, so all pages come from the same category; it becomes null
     * if the arguments hold no value for the key.
     */
    private String videoCategory = "";

    private AppProgressWheel appProgressWheel;

    private RecyclerView mRecyclerView;

    /**
     * When true and an adapter already exists, the next non-empty response replaces the adapter
     * instead of appending; it is reset only after such a rebuild.
     */
    private boolean freshLoad = false;

    public int mColumnCount = 1;

    private List<Video> mVideoList;

    private String categoryTitle = "";

    public YTubeVideoListAdapter mAdapter;

    /**
     * Caps the total result count used for paging; it is replaced by the remote config value in
     * onActivityCreated before the first request.
     */
    private int trending_max_result = 50;

    /**
     * Number of pages the scroll listener may request, from integer division: 200 total results, a
     * cap of 50 and 10 per page give 50 / 10 = 5, so onLoadMore fetches only while page is below
     * 5.
     */
    private int pagethersold;

    private Integer perPageItem;

    private View rootView;

    private YoutubeHomeViewModal mViewModel;

    public static YTubeDataFragment newInstance() {
        return new YTubeDataFragment();
    }

    /**
     * Maps each favourite video id to true. It is rebuilt from every non-empty database emission
     * and shared with FavrouriteDataHolder and the adapter.
     */
    HashMap<String, Boolean> myHashmap = new HashMap<>();

    /**
     * The null check lets this be called right after construction without guarding at each call
     * site.
     */
    private void applyAdSettings(YTubeVideoListAdapter adapter) {
        if (adapter == null) {
            return;
        }
        adapter.configureAds(FIRST_AD_POSITION, AD_FREQUENCY, NativeAdType.DYNAMIC_SMALL_NATIVE_AD, NativeAdColor.ROTATE,
                RemotConfigUtils.getSmallNativeAdId(getActivity()));
    }

    private void dismissProgressWheel() {
        // Callbacks can arrive after the activity is gone, so the wheel is touched only while it
        // is still alive.
        if (getActivity() != null && !getActivity().isDestroyed()) {
            if (appProgressWheel != null) {
                appProgressWheel.stopSpinning();
                appProgressWheel.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Empty for the first page and replaced by nextPageToken after each first-load, fresh-load or
     * append response, so every new request continues from the last page received.
     */
    private String mPageToken = "";

    private void hideZRP() {
        zeroPageView.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * A stored true, a missing preference or any exception while reading it gives one column; only
     * a stored false gives two.
     */
    private void setColumnCount() {

        try {

            if (AppPrefrences.getBooleanPrefOrDefault(getContext(), "YTUVE_VIEW_TYPE_LIST", true)) {
                mColumnCount = 1;
            } else {
                mColumnCount = 2;
            }
        } catch (Exception e) {
            mColumnCount = 1;
        }
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of YTubeDataFragment.
     */
    public static YTubeDataFragment newInstance(String param1, String param2) {
        YTubeDataFragment fragment = new YTubeDataFragment();
        Bundle args = new Bundle();
        args.putString(VIDEO_CATEGORY_ID, param1);
        args.putString(VIDEO_CATEGORY_TITLE, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Overwritten from remote config in onActivityCreated and passed to each adapter this fragment
     * constructs.
     */
    private boolean isListView = true;

    @Override
    public void errorOnDataFetched() {
        // Resetting the scroll listener lets a later scroll retry the failed page. The zero-result
        // page, which also opens web search, is shown only when nothing has loaded yet.
        try {
            if (mEndlessScrollListenerGeneric != null) {
                Log.d("@ALEX FAILED", "@ALEX PAGE - LOAD MORE FAILED");
                mEndlessScrollListenerGeneric.resetState();
            }
            if (mAdapter == null) {
                showZRP();
            }
            dismissProgressWheel();
        } catch (Exception e) {
            MyLogsKt.logThrowable(new Throwable("YTube Data fetch error ", e));
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
        mViewModel = ViewModelProviders.of(this).get(YoutubeHomeViewModal.class);
        isListView = RemotConfigUtils.isOnlineTrendingListViewEnabled(getActivity());
        // Null or empty emissions are ignored, so the map keeps its previous contents in those
        // cases.
        Observer<List<YTVideoDbModel>> observer = (list) -> {
            if (list != null && list.size() > 0) {
                myHashmap.clear();
                for (int i = 0; i < list.size(); i++) {
                    myHashmap.put(list.get(i).videoId, true);
                    FavrouriteDataHolder.setData(myHashmap);
                }
                if (mAdapter != null) {
                    mAdapter.updateFavListInAdapter(myHashmap);
                }
            }
        };
        // Bound to the view lifecycle, so updates stop when the view is destroyed.
        mViewModel.getFavoriteVideos(getActivity()).observe(getViewLifecycleOwner(), observer);
        trending_max_result = (int) RemotConfigUtils.getTrendingMaxResult();
        // The wheel stays visible until a data or error callback dismisses it.
        appProgressWheel.spin();
        appProgressWheel.setVisibility(View.VISIBLE);
        // The first request uses the empty page token, so results start at the first page.
        new MakeRequestTask(getActivity(), this, null, mPageToken, videoCategory)
                .executeForActivityLifeCycle(getActivity());
        com.ixrovel.music.utils.FirebaseAnalyticsUtils.logClickEvent(getContext(), "YTUBE", "YTUBE_DATA_SCREEN_OPENED");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {

            case 567:
                // Asks the view model for the favourites again after returning from the screen
                // that uses this code.
                if (mViewModel != null) {
                    mViewModel.getFavoriteVideos(getActivity());
                }
                break;

            case REGION_REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    // Dropping the adapter makes the next response take the first-load branch,
                    // which rebuilds the list for the new region, starting from its first page.
                    mAdapter = null;
                    mPageToken = "";
                    new MakeRequestTask(getActivity(), this, null, mPageToken, videoCategory)
                            .executeForActivityLifeCycle(getActivity());
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            videoCategory = getArguments().getString(VIDEO_CATEGORY_ID);
            categoryTitle = getArguments().getString(VIDEO_CATEGORY_TITLE, "");
        }
    }

    private View zeroPageView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This local shadows the field and is copied into it below, so setZRPMessage and later
        // data callbacks can look up views.
        View rootView = inflater.inflate(com.ixrovel.music.videoplayer.R.layout.fragment_ytube_data, container, false);
        mRecyclerView = rootView.findViewById(com.ixrovel.music.videoplayer.R.id.yvideolist);
        this.rootView = rootView;
        appProgressWheel = (AppProgressWheel) rootView.findViewById(com.ixrovel.music.videoplayer.R.id.loader);
        setZRPMessage();
        return rootView;
    }

    private void setZRPMessage() {
        // Without an inflated root there is nothing to bind, and zeroPageView stays unset.
        if (rootView != null) {
            zeroPageView = rootView.findViewById(com.ixrovel.music.videoplayer.R.id.zeropage);
            ImageView imageEmpty = (ImageView) rootView.findViewById(com.ixrovel.music.videoplayer.R.id.imageEmpty);
            imageEmpty.setImageResource(com.ixrovel.music.videoplayer.R.drawable.youtube_zrp);
        }
    }

    @Override
    public void onDataFetched(PlaylistListResponse playlistListResponse) {
        // Only a response that has items refreshes the options menu, and only while the activity
        // is alive.
        if (playlistListResponse != null
                && playlistListResponse.getItems() != null
                && playlistListResponse.getItems().size() > 0) {
            if (ThemeUtils.isActivityAlive(getActivity())) {
                getActivity().invalidateOptionsMenu();
            }
        }
    }

    @Override
    public void onDataFetched(VideoListResponse videoList) {

        if (mEndlessScrollListenerGeneric != null) {
            // Clearing the flag allows the scroll listener to trigger the next page request.
            mEndlessScrollListenerGeneric.loading = false;
        }
        dismissProgressWheel();
        setColumnCount();
        //First load: no adapter yet, show the zero-result page if the response has no items
        if (mAdapter == null) {
            if (videoList == null || videoList.getItems() == null || videoList.getItems().isEmpty()) {
                showZRP();
                return;
            }
            mVideoList = new ArrayList<>();
            mVideoList.addAll(videoList.getItems());
            mPageToken = videoList.getNextPageToken();
            // totalItem and perPageItem come from the response's page info and feed the
            // pagethersold division below.
            Integer totalItem = videoList.getPageInfo().getTotalResults();
            perPageItem = videoList.getPageInfo().getResultsPerPage();
            setColumnCount();
            mAdapter = new YTubeVideoListAdapter(getActivity(), mVideoList, isListView, this,
                    categoryTitle);
            applyAdSettings(mAdapter);

            mRecyclerView = (RecyclerView) rootView.findViewById(com.ixrovel.music.videoplayer.R.id.yvideolist);
            mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
            mRecyclerView.setAdapter(mAdapter);
            int trending_max_result = this.trending_max_result;
            pagethersold = (totalItem > trending_max_result ? trending_max_result : totalItem) / perPageItem;
            // Each onLoadMore sends the token saved from the latest response, so pages arrive in
            // order. Once page reaches pagethersold, no further requests are made.
            mEndlessScrollListenerGeneric = new EndlessRecyclerViewScrollListener(
                    (LinearLayoutManager) mRecyclerView.getLayoutManager(),
                    5) {
                @Override
                public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                    if (page < pagethersold) {
                        new MakeRequestTask(getActivity(), YTubeDataFragment.this,
                                null, mPageToken, videoCategory)
                                .executeForActivityLifeCycle(getActivity());
                    }

                }
            };
            mRecyclerView.addOnScrollListener(mEndlessScrollListenerGeneric);
            hideZRP();
            return;
        }
        //Fresh load requested: rebuild the adapter with the new data
        if (freshLoad) {

            // An empty response during a fresh load leaves the current adapter in place and keeps
            // freshLoad set for the next response.
            if (videoList == null || videoList.getItems() == null || videoList.getItems().isEmpty()) {

            } else if (videoList.getItems().size() > 0) {
                mVideoList = new ArrayList<>();
                mVideoList.clear();
                mVideoList.addAll(videoList.getItems());
                mPageToken = videoList.getNextPageToken();
                Integer totalItem = videoList.getPageInfo().getTotalResults();
                perPageItem = videoList.getPageInfo().getResultsPerPage();
                mAdapter = new YTubeVideoListAdapter(getActivity(), mVideoList, isListView, this,
                        categoryTitle);
                applyAdSettings(mAdapter);

                mRecyclerView = (RecyclerView) rootView.findViewById(com.ixrovel.music.videoplayer.R.id.yvideolist);
                mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                mRecyclerView.setAdapter(mAdapter);
                int trending_max_result = this.trending_max_result;
                pagethersold = (totalItem > trending_max_result ? trending_max_result : totalItem) / perPageItem;
                freshLoad = false;
                hideZRP();
            }
            return;
        }
        // Append path: the token and page limit are refreshed from this response, its items are
        // added to the list the adapter already holds, and the whole adapter is notified.
        mPageToken = videoList.getNextPageToken();
        Integer totalItem = videoList.getPageInfo().getTotalResults();

        int trending_max_result = this.trending_max_result;
        int finalItems = totalItem > trending_max_result ? trending_max_result : totalItem;
        perPageItem = videoList.getPageInfo().getResultsPerPage();
        pagethersold = finalItems / perPageItem;

        if (videoList != null && videoList.getItems() != null) {
            mVideoList.addAll(videoList.getItems());
        }
        mAdapter.notifyDataSetChanged();
    }

    private void showZRP() {
        // The web search screen is started and the host activity finished before the empty view is
        // made visible.
        openWebviewSearch();
        zeroPageView.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
    }

    // Switches to the web search screen and closes the current activity
    private void openWebviewSearch() {
        // Does nothing if the activity is already gone, so a late empty response cannot start a
        // second screen.
        if (ThemeUtils.isActivityAlive(getActivity())) {
            startActivity(new Intent(getActivity(), WebViewActivity.class));
            getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            getActivity().finish();
        }
    }

    /**
     * Requests the page named by the current token, so repeated calls without a new response ask
     * for the same page.
     */
    void sendGetRequest() {
        new MakeRequestTask(getActivity(), this, null, mPageToken, videoCategory)
                .executeForActivityLifeCycle(getActivity());
    }

    @Override
    public void updateFavItem(YTVideoDbModel videoIdModel, int position) {
        // The database work runs on the IO dispatcher tied to the activity lifecycle. An existing
        // row gets only its favourite flag and timestamp updated; otherwise the whole model is
        // inserted. Both paths log the new favourite state.
        UtilsKt.runOnIoDispatcherWithLifecycle(getActivity(), () -> {
            YTVideoDbModel model = videoIdModel;
            if (YouTubeDatabase.getDatabase(getActivity()).ytVideoDaoInterface().containsVideoId(model.videoId)) {
                YouTubeDatabase.getDatabase(getActivity()).ytVideoDaoInterface().updateIsFav(model.videoId, model.isFavorite, model.favTimeStamp);
                FirebaseAnalyticsUtils.logEvent(getContext(), "YTUBE_DATA", "YTUBE_DATA_EKY", "YTUBE_DATA_ITEM_CLICKED_" + model.isFavorite);
            } else {
                YouTubeDatabase.getDatabase(getActivity()).ytVideoDaoInterface().insert(model);
                FirebaseAnalyticsUtils.logEvent(getContext(), "YTUBE_DATA", "YTUBE_DATA_EKY", "YTUBE_DATA_ITEM_CLICKED_" + model.isFavorite);
            }
            return null;
        });
    }
}
