/*
 * Shows a list or grid of YouTube `Video` items in a RecyclerView, with optional cross-promotion
 * cards mixed in and native ads handled by the base adapter. When cross-promo data has loaded and
 * the base class reports native ads not visible, every tenth content position becomes a promo
 * card, and `getItemPosition` maps the other positions back to list indices. Each row shows a
 * thumbnail, title, duration, view count and a favourite heart drawn from `hashmapFavVideo`. Row
 * taps store the video in the local `YouTubeDatabase` as recently played and may open it. Heart
 * taps flip the map entry and pass a built `YTVideoDbModel` to `favoriteVideoClickListener` from a
 * background dispatcher.
 */
package com.ixrovel.music.ytube;

import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.api.client.util.DateTime;
import com.google.api.services.youtube.model.Video;
import com.google.api.services.youtube.model.VideoContentDetails;
import com.google.api.services.youtube.model.VideoSnippet;
import com.google.api.services.youtube.model.VideoStatistics;
import com.velvodor.fenster.nativead.NativeAdBaseAdapter;
import com.velvodor.fenster.nativead.NativeAdListConfig;
import com.ixrovel.music.ytube.homepage.FavrouriteDataHolder;
import com.ixrovel.music.ytube.homepage.database.YTVideoDbModel;
import com.ixrovel.music.ytube.homepage.database.YouTubeDatabase;
import com.ixrovel.music.ytube.homepage.topplaylist.Connectivity;
import com.ixrovel.music.ytube.homepage.topplaylist.FavoriteVideoClickListener;
import com.ixrovel.music.ytube.homepage.topplaylist.PlaylistVideos;
import com.ixrovel.music.ytube.homepage.topplaylist.VideoDataHolder;
import com.ixrovel.themelibrary.FirebaseAnalyticsUtils;
import com.ixrovel.themelibrary.MyLogsKt;
import com.ixrovel.themelibrary.NativeAdType;
import com.ixrovel.themelibrary.R;
import com.ixrovel.themelibrary.RemotConfigUtils;
import com.ixrovel.themelibrary.ThemeUtils;
import com.ixrovel.themelibrary.UtilsKt;
import com.ixrovel.themelibrary.crosspromotion.HomeAdHolder;
import com.ixrovel.themelibrary.crosspromotion.RetrofitUtils;
import com.ixrovel.themelibrary.crosspromotion.retrofit.AppDataResponse;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;

import ralsalix.loremar.lmvideodownloader.BottomSheetUtility;

/**
 * Content positions are those handed over by `NativeAdBaseAdapter`; click handlers convert adapter
 * positions with `contentPositionOf` and then `getItemPosition` before indexing the list.
 */
public class YTubeVideoListAdapter extends NativeAdBaseAdapter {
    /**
     * Backing list, indexed only through `getItemPosition`; it can be null, in which case the
     * content count is zero.
     */
    private final List<Video> yVideoArrayList;
    private FragmentActivity mActivity;
    /**
     * Receives the favourite model built in `onFavouriteClicked`, called from the IO dispatcher
     * lambda.
     */
    FavoriteVideoClickListener favoriteVideoClickListener;
    private static final int AD_ROW_HORIZONTAL_SPACE_DP = 8;
    /**
     * Spacing of promo cards: content positions 0, 10, 20 and so on become promo slots while
     * `crossPromoVisible()` is true.
     */
    private static final int AD_DISPLAY_FREQUENCY = 10;
    /**
     * View types for ordinary rows; `HOME_AD_TYPE` (10) is kept distinct from both so promo cards
     * get their own holder.
     */
    public static final int LIST_ITEM = 0;
    public static final int FULL_VIEW_ITEM = 1;
    /**
     * Chooses between the list row layout and the grid layout in `onCreateContentViewHolder`, and
     * which view type `getContentItemViewType` returns.
     */
    private boolean isListView = true;

    /**
     * Ids equal positions, so an id follows the slot rather than the video when the list or the
     * promo layout changes.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Field initializers below run after `super(...)` and before the rest of this body, so the
     * assignments here to `categoryTitle` and `hashmapFavVideo` are the values that stay.
     */
    public YTubeVideoListAdapter(final FragmentActivity activity, final List<Video> yVideoArrayList,
                                 boolean isListView,
                                 FavoriteVideoClickListener favoriteVideoClickListener,
                                 String categoryTitle) {

        // The list config and ad type are passed straight to the base adapter, which owns native
        // ad placement.
        super(activity, new NativeAdListConfig(0, 9, NativeAdType.DYNAMIC_SMALL_NATIVE_AD));
        setAdRowHorizontalSpace(8);
        setAdUnitId(RemotConfigUtils.getYtNativeAdUnitId(activity));
        this.yVideoArrayList = yVideoArrayList;
        this.mActivity = activity;
        this.favoriteVideoClickListener = favoriteVideoClickListener;
        this.isListView = isListView;
        this.categoryTitle = categoryTitle;
        // Seeds favourite states from the shared holder; without data the empty map from the field
        // initializer is used and every heart starts grey.
        if (FavrouriteDataHolder.hasData()) {
            hashmapFavVideo = FavrouriteDataHolder.getData();
        }

        // Starts the asynchronous promo fetch last, once the list, mode and favourites are set,
        // since its result triggers a full rebind.
        loadCpApis(activity);

    }

    /**
     * Loads cross-promotion data off the main thread and installs it on the UI thread. Setting
     * `appInfoData` turns on `crossPromoVisible()`, which changes the item count, the view types
     * and the index mapping, so `notifyDataSetChanged` must follow in the same UI-thread step.
     */
    private void loadCpApis(FragmentActivity activity) {
        if (ThemeUtils.isActivityAlive(activity)) {
            if (!ThemeUtils.isAdsDisabledForUser(activity)) {
                // The ads-disabled state and the remote flag are checked again inside the
                // background task, because they may have changed between scheduling and running.
                UtilsKt.runOnIoDispatcherWithLifecycle(activity, () -> {

                    // If either check fails, `appInfoData` stays null and the adapter shows only
                    // videos and base-class ads.
                    if (!ThemeUtils.isAdsDisabledForUser(activity) && RemotConfigUtils.isCpNativeAdEnabled()) {
                        AppDataResponse.AppInfoData data = RetrofitUtils.Companion.getAppInfoData();
                        // The field is written only on the UI thread, so binds and counts never
                        // see it change between a count and the bind that follows.
                        activity.runOnUiThread(() -> {
                            appInfoData = data;
                            notifyDataSetChanged();
                        });
                    }
                    // Returns null to satisfy the callback's return type; the result is not used.
                    return null;
                });
            }
        }

    }

    /**
     * Maps video id to favourite state. A missing key or a `false` value both draw the grey heart,
     * and `updateFavListInAdapter` can replace the map as a whole.
     */
    HashMap<String, Boolean> hashmapFavVideo = new HashMap<>();
    /**
     * Read once per holder in the `ViewHolder` constructor, so changing it affects only rows
     * created later.
     */
    Boolean isFavIconVIsible = true;

    /**
     * Sent as the analytics value when a row opens a video.
     */
    private String categoryTitle = "";
    private static final int HOME_AD_TYPE = 10;

    /**
     * Null until `loadCpApis` finishes; non-null means there is promo content to bind into
     * `HomeAdHolder` rows.
     */
    protected AppDataResponse.AppInfoData appInfoData = null;

    /**
     * Promo cards appear only when promo data exists and the base adapter reports native ads not
     * visible, so the two kinds never share the list.
     */
    private boolean crossPromoVisible() {
        return appInfoData != null && !getAdsVisible();
    }

    /**
     * Converts a content position to a list index when promo cards occupy every tenth slot. For
     * example, position 1 gives (1 - 0) - 1 = 0, position 9 gives 8, and position 11 gives (11 -
     * 1) - 1 = 9. Promo positions such as 0 or 10 are never passed here for binding, because they
     * get `HOME_AD_TYPE` holders.
     */
    private int getItemPosition(int pos) {
        if (crossPromoVisible()) {
            // Subtracts one for the promo slot at position 0 and one more for each later promo
            // slot already passed.
            return (pos - (pos / AD_DISPLAY_FREQUENCY)) - 1;
        } else {
            return pos;
        }
    }

    /**
     * Count of content slots reported to the base adapter, including promo cards when they are
     * shown.
     */
    @Override
    public int getContentItemCount() {
        if (yVideoArrayList != null) {
            if (crossPromoVisible()) {
                // Adds one promo slot per nine videos plus the one at position 0. For 18 videos
                // this gives 18 + 2 + 1 = 21 slots, with promos at 0, 10 and 20 and videos filling
                // 1 to 9 and 11 to 19. For 5 videos it gives 6 slots.
                return yVideoArrayList.size() + ((yVideoArrayList.size() / (AD_DISPLAY_FREQUENCY - 1)) + 1);
            } else {
                return yVideoArrayList.size();
            }
        } else {
            return 0;
        }

    }

    /**
     * Must agree with `getContentItemCount` and `getItemPosition` on which slots are promos.
     */
    @Override
    public int getContentItemViewType(int position) {
        // Position 0 counts as a promo slot too, so the first card is the promo whenever promos
        // are on.
        if (crossPromoVisible() && (position % AD_DISPLAY_FREQUENCY == 0)) {
            return HOME_AD_TYPE;
        } else {
            // The row type follows the list or grid mode; `onCreateContentViewHolder` checks the
            // same flag, so each mode only ever sees its own row type.
            if (!isListView)
                return FULL_VIEW_ITEM;
            else
                return LIST_ITEM;
        }
    }

    /**
     * Converts a duration string such as "PT1H2M3S" into milliseconds, not seconds, which is what
     * `ThemeUtils.formatDuration` receives here. Any exception, including null input, a
     * non-numeric part or a day component, is logged and 0 is returned.
     */
    public long getDuration(String datePeriod) {
        try {

            // Drops the first two characters, which are "PT" in the expected format.
            datePeriod = datePeriod.substring(2);
            Object[][] indicators = new Object[][]{
                    {"H", 3600},
                    {"M", 60},
                    {"S", 1},
            };
            long seconds = 0;
            Object[] ob;
            // Units are looked up in the fixed order H, M, S, and each match is cut from the
            // front. For "1H2M3S" this adds 3,600,000, then 120,000, then 3,000, for a total of
            // 3,723,000 ms. Missing units are skipped, so "5M" gives 300,000.
            for (int i = 0; i < indicators.length; i++) {
                ob = indicators[i];
                int index = datePeriod.indexOf((String) ob[0]);
                if (index != -1) {
                    String value = datePeriod.substring(0, index);
                    // A prefix that is not a plain integer, such as "DT2" from "P1DT2H", makes
                    // `parseInt` throw, and the method then returns 0.
                    seconds += Integer.parseInt(value) * (int) ob[1] * 1000;
                    // Removes the number and its unit letter so the next unit's `indexOf` starts
                    // at the right place.
                    datePeriod = datePeriod.substring(value.length() + 1);
                }
            }

            return seconds;
        } catch (Exception e) {
            MyLogsKt.logThrowable(new Throwable("get Duration issue", e));
        }

        return 0;
    }

    /**
     * Binds video rows from the mapped list index and promo rows from `appInfoData`. Other holder
     * types are left to the base adapter.
     */
    @Override
    public void onBindContentViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Computed before the type check; it only means something for video rows, since promo
        // slots map to no list entry.
        final int pos = getItemPosition(position);

        if (holder instanceof ViewHolder) {
            ViewHolder imageViewHolder = (ViewHolder) holder;

            VideoSnippet snippet = yVideoArrayList.get(pos).getSnippet();
            imageViewHolder.titleText.setText(snippet.getTitle());

            // Uses the high-resolution thumbnail. Glide's automatic disk cache and center crop
            // fill the fixed-size image view.
            String url = snippet.getThumbnails().getHigh().getUrl();
            RequestOptions requestOptions = new RequestOptions();
            requestOptions = requestOptions.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
            requestOptions = requestOptions.centerCrop();
            Glide.with(mActivity).load(url).apply(requestOptions).into(imageViewHolder.thumbnail);

            VideoContentDetails contentDetails = yVideoArrayList.get(pos).getContentDetails();

            // Without content details, the duration text is not touched by this bind.
            if (contentDetails != null) {
                long timeStamp = getDuration(contentDetails.getDuration());
                String timeString = ThemeUtils.formatDuration(timeStamp);
                // An empty or null formatted string still clears the text, so a recycled row does
                // not keep another video's duration.
                if (timeString != null && !timeString.equals("")) {
                    imageViewHolder.durationTextView.setText(timeString);
                } else {
                    imageViewHolder.durationTextView.setText("");
                }
            }

            // The view-count view can be absent from a layout, hence its own null check next to
            // the statistics checks.
            VideoStatistics statistics = yVideoArrayList.get(pos).getStatistics();
            if (statistics != null && statistics.getViewCount() != null && imageViewHolder.viewcount != null) {
                imageViewHolder.viewcount.setText(imageViewHolder.viewcount.getContext().getString(R.string.count_views, ThemeUtils.formatBigCount(statistics.getViewCount())));
            }
            // The red heart needs both a key and a `true` value. The `containsKey` check comes
            // first so the `Boolean` is never unboxed when it is missing.
            if (hashmapFavVideo != null) {
                if (hashmapFavVideo.containsKey(yVideoArrayList.get(pos).getId()) && hashmapFavVideo.get(yVideoArrayList.get(pos).getId())) {
                    imageViewHolder.favIcon.setImageResource(com.ixrovel.music.videoplayer.R.drawable.fav_icon_red_all);
                } else {
                    imageViewHolder.favIcon.setImageResource(com.ixrovel.music.videoplayer.R.drawable.fav_icon_grey);
                }
            } else {
                imageViewHolder.favIcon.setImageResource(com.ixrovel.music.videoplayer.R.drawable.fav_icon_grey);
            }
        } else if (holder instanceof HomeAdHolder) {
            HomeAdHolder homeAdHolder = (HomeAdHolder) holder;
            if (appInfoData != null) {
                com.ixrovel.themelibrary.crosspromotion.UtilsKt.bindHomeAdHolder(mActivity, appInfoData, homeAdHolder, false);
            }
        }
    }

    /**
     * Inflates the grid or list row layout by mode, or the shared promo layout for `HOME_AD_TYPE`.
     */
    @Override
    public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        // In grid mode only `FULL_VIEW_ITEM` and `HOME_AD_TYPE` are matched, and in list mode only
        // `LIST_ITEM` and `HOME_AD_TYPE`, following `getContentItemViewType`.
        if (!isListView) {
            if (viewType == FULL_VIEW_ITEM) {
                itemView = LayoutInflater.from(parent.getContext())
                        .inflate(com.ixrovel.music.videoplayer.R.layout.ytubet_video_grid_item, parent, false);
                return new ViewHolder(itemView);
            } else if (viewType == HOME_AD_TYPE) {
                itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.native_home_ad_layout, parent, false);
                return new HomeAdHolder(itemView);
            }
        } else {
            if (viewType == LIST_ITEM) {
                itemView = LayoutInflater.from(parent.getContext())
                        .inflate(com.ixrovel.music.videoplayer.R.layout.ytubet_video_item, parent, false);
                return new ViewHolder(itemView);
            } else if (viewType == HOME_AD_TYPE) {
                itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.native_home_ad_layout, parent, false);
                return new HomeAdHolder(itemView);
            }
        }

        return new ViewHolder(null);
    }

    /**
     * Keeps the given map itself rather than copying it, so later heart taps write into that same
     * map; the full refresh redraws every heart.
     */
    public void updateFavListInAdapter(HashMap<String, Boolean> data) {
        this.hashmapFavVideo = data;
        notifyDataSetChanged();
    }

    /**
     * Holds one video row and handles its clicks: whole-row and thumbnail taps open the video, and
     * the share and favourite icons have their own listeners.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView thumbnail, shareIcon, favIcon;
        TextView titleText, durationTextView, viewcount;
        View mView;

        ViewHolder(View view) {
            super(view);
            mView = view;
            thumbnail = mView.findViewById(com.ixrovel.music.videoplayer.R.id.thumbnailimageView1);
            titleText = mView.findViewById(com.ixrovel.music.videoplayer.R.id.title);
            favIcon = mView.findViewById(com.ixrovel.music.videoplayer.R.id.fav_icon);
            shareIcon = mView.findViewById(com.ixrovel.music.videoplayer.R.id.share);
            // Visibility is fixed when the holder is built, from the adapter's flag at that
            // moment.
            if (isFavIconVIsible) {
                favIcon.setVisibility(View.VISIBLE);
            } else {
                favIcon.setVisibility(View.GONE);
            }
            durationTextView = mView.findViewById(com.ixrovel.music.videoplayer.R.id.duration);
            durationTextView.setVisibility(View.VISIBLE);
            // The view-count text lives inside the nested `views_layout`, so it is looked up in
            // two steps.
            viewcount = mView.findViewById(com.ixrovel.music.videoplayer.R.id.views_layout).findViewById(com.ixrovel.music.videoplayer.R.id.tv_bread_title);

            mView.setOnClickListener(this);
            thumbnail.setOnClickListener(this);

            if (shareIcon != null) {
                shareIcon.setVisibility(View.VISIBLE);
                shareIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Converts the holder's adapter position to a content position and then to
                        // a list index, the same mapping used for binding.
                        int position = getOuterAdapter().getItemPosition(getOuterAdapter().contentPositionOf(getAdapterPosition()));

                        if (position == -1) {
                            MyLogsKt.logThrowable(new Throwable(" Getting position -1 in getAdapterPosition() "));
                            return;
                        }
                        // Guards against stale positions after the list shrinks; out-of-range taps
                        // do nothing.
                        if (yVideoArrayList != null && position < yVideoArrayList.size() && position > -1) {
                            String video_id = yVideoArrayList.get(position).getId();
                            if (!TextUtils.isEmpty(video_id)) {
                                ThemeUtils.shareOnlineVideo(mActivity, video_id);
                            }
                        }

                    }
                });
            }

            // Toggles the favourite. The map entry and icon change right away, and the rest of the
            // work goes to `onFavouriteClicked` in the background. When offline, nothing changes
            // and the offline sheet is shown.
            favIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getOuterAdapter().getItemPosition(getOuterAdapter().contentPositionOf(getAdapterPosition()));

                    if (position == -1) {
                        MyLogsKt.logThrowable(new Throwable(" Getting position -1 in getAdapterPosition() "));
                        return;
                    }
                    if (yVideoArrayList != null && position < yVideoArrayList.size() && position > -1) {
                        // Connectivity is checked before any state change, so an offline tap
                        // leaves the map and the icon as they were.
                        if (Connectivity.isConnected(mActivity)) {
                            Video video = yVideoArrayList.get(position);
                            boolean isfavorite;
                            String video_id = video.getId();
                            // A present-and-true entry flips to false, and anything else becomes
                            // true. This matches the test used when binding icons.
                            if (hashmapFavVideo != null) {
                                if (hashmapFavVideo.containsKey(video.getId()) && hashmapFavVideo.get(video_id)) {
                                    isfavorite = false;
                                    hashmapFavVideo.put(video.getId(), false);
                                    favIcon.setImageResource(com.ixrovel.music.videoplayer.R.drawable.fav_icon_grey);
                                } else {
                                    isfavorite = true;
                                    hashmapFavVideo.put(video.getId(), true);
                                    favIcon.setImageResource(com.ixrovel.music.videoplayer.R.drawable.fav_icon_red_all);
                                }
                            } else {
                                // With no map, the listener is told the video is not a favourite
                                // and no icon changes.
                                isfavorite = false;
                            }
                            // Called after the map update, so a rebind during the background work
                            // already shows the new state.
                            onFavouriteClicked(position, video, video_id, isfavorite);
                        } else {
                            BottomSheetUtility.showOfflineStatusSheet(mActivity);
                        }
                    } else {
                        MyLogsKt.logThrowable(new Throwable("Trending video position is greater than size " + position));
                    }
                }

                // Reads title, channel, thumbnail, formatted duration, view count and publish date
                // from `video`, then stores them in a new model together with the favourite flag
                // and two current-time stamps.
                private void onFavouriteClicked(int position, Video video, String video_id, boolean isFav) {

                    // Builds the favourite entry in the background and hands it to the listener
                    UtilsKt.runOnIoDispatcherWithLifecycle(mActivity, () -> {
                        VideoSnippet snippet = video.getSnippet();
                        // Uses an empty string when statistics or the count are missing, instead
                        // of the formatted text.
                        String viewCount = (video.getStatistics() != null && video.getStatistics().getViewCount() != null) ? mActivity.getString(R.string.count_views, ThemeUtils.formatBigCount(video.getStatistics().getViewCount())) : "";
                        // Missing content details give a duration of 0 ms, which is then formatted
                        // like any other value.
                        long time = video.getContentDetails() != null ? getDuration(video.getContentDetails().getDuration()) : 0;
                        String duration = ThemeUtils.formatDuration(time);

                        //Get time stamp
                        DateTime dateTime = snippet.getPublishedAt();
                        // `parse(String)` reads only the leading date-time part, so trailing
                        // fractional seconds or a zone suffix in `dateTime.toString()` are
                        // ignored. The zone is not applied, and the day is kept as written.
                        DateFormat oldformat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                        DateFormat newformat = new SimpleDateFormat("MMM dd,yyyy");
                        String published = "";
                        try {
                            // On a `ParseException`, `published` stays an empty string and the
                            // model is still built and sent.
                            published = newformat.format(oldformat.parse(dateTime.toString()));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        String channelTitle = snippet.getChannelTitle();

                        String videoTitle = snippet.getTitle();

                                String thumbnail_url = snippet.getThumbnails().getHigh().getUrl();

                        // `timestamp` and `favTimeStamp` each take their own `currentTimeMillis`
                        // reading, so they can differ by a few milliseconds.
                        long timestamp = System.currentTimeMillis();
                        YTVideoDbModel yVideo = new YTVideoDbModel();
                        yVideo.videoId = video_id;
                        yVideo.videoTitle = videoTitle;
                        yVideo.videoChannelTitle = channelTitle;
                        yVideo.videoDuration = duration;
                        yVideo.high_res_thumnail = thumbnail_url;
                        yVideo.videoViewCount = viewCount;
                        yVideo.timestamp = timestamp;
                        yVideo.publishedTime = published;
                        yVideo.isFavorite = isFav;
                        yVideo.favTimeStamp = System.currentTimeMillis();

                        // Called from the background dispatcher with the list index, not the
                        // adapter position.
                        favoriteVideoClickListener.updateFavItem(yVideo, position);
                        FirebaseAnalyticsUtils.sendEvent(mActivity.getApplicationContext(), "FAV_ONLINE_VIDEO", "FAV_ONLINE_VIDEO");

                        return null;
                    });
                }
            });
        }

        /**
         * Records the tapped video as recently played and may open it. The database work here runs
         * on whichever thread delivers the click.
         */
        @Override
        public void onClick(View v) {
            // The same two-step mapping as the icon listeners, so promo and native ad slots are
            // never read as videos.
            int position = getOuterAdapter().getItemPosition(getOuterAdapter().contentPositionOf(getAdapterPosition()));

            if (position == -1) {
                MyLogsKt.logThrowable(new Throwable(" Getting position -1 in getAdapterPosition() "));
                return;
            }
            if (yVideoArrayList != null && position < yVideoArrayList.size() && position > -1) {
                Video video = yVideoArrayList.get(position);
                VideoSnippet snippet = video.getSnippet();
                String viewCount = (video.getStatistics() != null && video.getStatistics().getViewCount() != null) ? v.getContext().getString(R.string.count_views, ThemeUtils.formatBigCount(video.getStatistics().getViewCount())) : "";
                long time = video.getContentDetails() != null ? getDuration(video.getContentDetails().getDuration()) : 0;
                String duration = ThemeUtils.formatDuration(time);

                //Get time stamp
                DateTime dateTime = snippet.getPublishedAt();
                DateFormat oldformat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                DateFormat newformat = new SimpleDateFormat("MMM dd,yyyy");
                String published = "";
                try {
                    published = newformat.format(oldformat.parse(dateTime.toString()));
                } catch (java.text.ParseException e) {
                    e.printStackTrace();
                }

                YTVideoDbModel recentYVideo = new YTVideoDbModel();
                recentYVideo.videoId = video.getId();
                recentYVideo.videoTitle = snippet.getTitle();
                recentYVideo.videoChannelTitle = snippet.getChannelTitle();
                recentYVideo.videoDuration = duration;
                recentYVideo.high_res_thumnail = snippet.getThumbnails().getHigh().getUrl();
                recentYVideo.videoViewCount = viewCount;
                recentYVideo.timestamp = System.currentTimeMillis();
                recentYVideo.recentPlayed = recentYVideo.timestamp;
                recentYVideo.publishedTime = published;

                // An existing row only has its recently-played time refreshed, so its saved
                // favourite flag is kept. A new video is inserted with the full model built above.
                if (YouTubeDatabase.getDatabase(mActivity).ytVideoDaoInterface().containsVideoId(video.getId())) {
                    YouTubeDatabase.getDatabase(mActivity).ytVideoDaoInterface().updateRecentlyPlayed(video.getId(), System.currentTimeMillis());
                } else {
                    YouTubeDatabase.getDatabase(mActivity).ytVideoDaoInterface().insert(recentYVideo);
                }
                // The video is opened only when this remote flag is on. It first places the whole
                // current list in `VideoDataHolder` so the player side can read it.
                if (RemotConfigUtils.isEnabledUnconditionally(mActivity)){
                    PlaylistVideos videoArray = new PlaylistVideos(null);
                    videoArray.setVideoArrayList(yVideoArrayList);
                    VideoDataHolder.setData(videoArray);

                    ThemeUtils.openYoutubeVideo(mActivity, video.getId());
                    FirebaseAnalyticsUtils.sendEventWithKey(mActivity, "OnlineVideos", "From", categoryTitle);
                }

                // This analytics event is sent for every in-range tap, whether or not the video
                // was opened.
                FirebaseAnalyticsUtils.sendEventWithKeyValue(mActivity, "YTUBE_DATA", "YTUBE_DATA_EKY", "YTUBE_DATA_ITEM_CLICKED");
            } else {
                MyLogsKt.logThrowable(new Throwable("Trending video position is greater than size " + position));
            }
        }

        /**
         * Gives the icon listeners and this holder a named route to the enclosing adapter's
         * mapping methods.
         */
        final YTubeVideoListAdapter getOuterAdapter() {
            return YTubeVideoListAdapter.this;
        }
    }

    /**
     * Ad listener that logs each native ad load failure and otherwise keeps the default
     * `AdListener` behaviour.
     */
    static class NativeAdFailureLogger extends AdListener {
        final YTubeVideoListAdapter adapter;

        NativeAdFailureLogger(YTubeVideoListAdapter adapter) {
            super();
            this.adapter = adapter;
        }

        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
            super.onAdFailedToLoad(loadAdError);
            Log.e("MainActivity", "The previous native ad failed to load. Attempting to load another.");
        }
    }

    /**
     * Holds an adapter reference for native ad callbacks; its `RefreshAdapterTask` redraws that
     * adapter when run.
     */
    static class NativeAdLoadedListener implements NativeAd.OnNativeAdLoadedListener {
        final YTubeVideoListAdapter adapter;

        NativeAdLoadedListener(YTubeVideoListAdapter adapter) {
            this.adapter = adapter;
        }

        /**
         * Takes no action when an ad arrives, so any placement is left to other code.
         */
        @Override
        public void onNativeAdLoaded(@NonNull NativeAd nativeAd) {
        }

        /**
         * Runnable that triggers a full redraw of the listener's adapter; `notifyDataSetChanged`
         * needs to run on the UI thread.
         */
        static class RefreshAdapterTask implements Runnable {
            final NativeAdLoadedListener parent;

            RefreshAdapterTask(NativeAdLoadedListener listener) {
                this.parent = listener;
            }

            @Override
            public void run() {
                this.parent.adapter.notifyDataSetChanged();
            }
        }
    }
}
