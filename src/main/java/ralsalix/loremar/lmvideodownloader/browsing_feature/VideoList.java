/*
 * Keeps the list of videos found while browsing and shows it in a RecyclerView, with an optional
 * native ad row at the top, so the user can select, expand, rename, delete, inspect and download
 * entries. addVideo and setLastVideoAudio fill the shared videos list; the inner adapter maps
 * adapter positions to list indexes through getItemPosition, which shifts by one while the ad row
 * is shown. Both download paths load the saved queue asynchronously, add entries and copy each
 * video's audio URL, user agent and referer onto them, then save the queue. They start the
 * DownloadManager service only when it is not running and the queue holds exactly one entry, and
 * they finish with a snackbar whose action opens the main screen's progress tab. Subclasses
 * implement onListUpdated, which runs after a single row is downloaded or deleted.
 */
package ralsalix.loremar.lmvideodownloader.browsing_feature;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.android.libraries.ads.mobile.sdk.common.AdChoicesView;
import com.google.android.libraries.ads.mobile.sdk.nativead.MediaView;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView;
import com.google.android.material.snackbar.Snackbar;
import com.ixrovel.themelibrary.CoroutineThread;
import com.ixrovel.themelibrary.ThemeUtils;
import com.ixrovel.themelibrary.UtilsKt;

import es.dmoral.toasty.Toasty;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import ralsalix.loremar.lmvideodownloader.LMvdApp;
import ralsalix.loremar.lmvideodownloader.R;
import ralsalix.loremar.lmvideodownloader.RocksDownloaderMainScreen;
import ralsalix.loremar.lmvideodownloader.SimpleMessageCallback;
import ralsalix.loremar.lmvideodownloader.VideoDetailsFetcherService;
import ralsalix.loremar.lmvideodownloader.download_feature.DownloadManager;
import ralsalix.loremar.lmvideodownloader.download_feature.DownloadPermissionHandler;
import ralsalix.loremar.lmvideodownloader.download_feature.DownloadProgressVideo;
import ralsalix.loremar.lmvideodownloader.download_feature.lists.DownloadQueueAsyncTask;
import ralsalix.loremar.lmvideodownloader.download_feature.lists.DownloadQueuesNew;
import ralsalix.loremar.lmvideodownloader.utils.RenameDialog;
import ralsalix.loremar.lmvideodownloader.utils.Utils;

/**
 * Abstract only for onListUpdated; instances come from subclasses through the package-private
 * constructor.
 */
public abstract class VideoList {
    /**
     * Backing list shared by the adapter and every operation here. Indexes in it equal adapter
     * positions minus one while the ad row is shown. It is not synchronized, so the background
     * queueing loop iterates over a copy.
     */
    private final List<Video> videos;
    private final FragmentActivity activity;
    private VideoListAdapter adapter;
    /**
     * Raw weak reference to the view that anchors the download snackbar, so this object does not
     * keep that view alive; get() returns null once the view is collected.
     */
    WeakReference viewRef;
    private RecyclerView recyclerView;

    /**
     * The adapter is built before initRecyclerView so the RecyclerView receives it. videos is
     * assigned last, and getItemCount returns 0 while it is still null. hasNativeAd stays false
     * here, so the passed ad is stored but its row appears only after setNativeAd.
     */
    VideoList(FragmentActivity activity, RecyclerView recyclerView, View view, NativeAd nativeAd) {
        this.activity = activity;
        this.viewRef = new WeakReference(view);
        adapter = new VideoListAdapter(activity);
        adapter.nativeAd = nativeAd;
        initRecyclerView(recyclerView);
        videos = new ArrayList<>();
    }

    /**
     * Target of the snackbar action: switches the main screen to its progress tab; on any other
     * activity type the tap does nothing.
     */
    private void updateMainScreenState(FragmentActivity ac) {
        if (ac instanceof RocksDownloaderMainScreen) {
            ((RocksDownloaderMainScreen) ac).showProgressTab(true);
        }

    }

    /**
     * Attaches the shared adapter, a vertical LinearLayoutManager and a divider decoration. A null
     * RecyclerView is ignored, and any throwable during setup is swallowed, which can leave the
     * view partly configured.
     */
    private void initRecyclerView(RecyclerView recyclerView) {
        if (recyclerView != null) {
            try {
                this.recyclerView = recyclerView;
                this.recyclerView.setAdapter(adapter);
                this.recyclerView.setLayoutManager(new LinearLayoutManager(activity));
                this.recyclerView.addItemDecoration(Utils.createDividerDecoration(activity));
                // Tells RecyclerView that adapter changes do not alter its own size, so content
                // updates skip a relayout of its parent.
                this.recyclerView.setHasFixedSize(true);
            } catch (Throwable ignore) {
            }

        }
    }


    /**
     * Builds a Video from extracted data and appends it unless an entry with the same url already
     * exists. The match is exact string equality, so links that differ only in a query parameter
     * count as distinct. The adapter is not notified here; callers follow up with
     * notifyListChanged.
     */
    void addVideo(String size, String ext, String link, String name, String page, boolean chunked, String label, String thumbnailUrl) {
        Video video = new Video();
        video.sizeBytes = size;
        video.extension = ext;
        video.url = link;
        video.title = name;
        video.website = page;
        video.chunked = chunked;
        video.typeLabel = label;
        video.thumbnailUri = link;
        video.fileSize = thumbnailUrl;

        // Linear scan, so each add costs O(n) for n entries; a duplicate returns before anything
        // is added.
        for (Video v : videos)
            if (v.url.equals(video.url))
                return;
        videos.add(video);
    }

    /**
     * Removes every selected entry in place and resets the expanded index, since removal shifts
     * positions. Example: [A*, B, C*] (star marks selected) removes A at i=0, keeps B by moving i
     * to 1, then removes C, leaving [B]. Failures are swallowed.
     */
    void removeSelectedVideos() {
        try {
            // i advances only when nothing is removed, because remove(i) shifts the next element
            // into slot i.
            for (int i = 0; i < videos.size(); ) {
                if (videos.get(i) != null && videos.get(i).selected)
                    videos.remove(i);
                else
                    i++;
            }

            // Reads the adapter from the RecyclerView rather than the field; it is this list's
            // adapter once initRecyclerView has attached it.
            if (recyclerView != null && recyclerView.getAdapter() != null) {
                ((VideoListAdapter) recyclerView.getAdapter()).selectedPosition = -1;
                recyclerView.getAdapter().notifyDataSetChanged();
            }

        }catch (Throwable ignored){}

    }

    /**
     * Returns true at the first non-null selected entry and false for an empty list.
     */
    boolean hasSelectedVideos() {
        int size = videos.size();
        for (int i = 0; i < size; i++) {
            if (videos.get(i) != null && videos.get(i).selected)
                return true;
        }
        return false;
    }

    int getVideoCount() {
        return videos.size();
    }

    /**
     * Full rebind of every row, ad row included; addVideo relies on this call because it does not
     * notify.
     */
    void notifyListChanged() {
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    /**
     * Loads the saved queue, then on a background CoroutineThread appends every selected video and
     * saves. After that, startDownloadService runs, the callback fires and the snackbar appears.
     * Selected videos stay in this list and keep their selection.
     */
    void queueSelectedDownloads(SimpleMessageCallback callback) {

        new DownloadQueueAsyncTask(activity) {
            @Override
            public void onQueueLoaded(DownloadQueuesNew queues) {
                CoroutineThread coroutineThread = new CoroutineThread() {
                    private void onSnackbarAction(View v) {
                        updateMainScreenState(activity);
                    }

                    @Override
                    public void doInBackground() {
                        try {
                            // A copy is iterated so edits to videos from the UI thread cannot
                            // raise ConcurrentModificationException in this background loop.
                            for (Video video : new ArrayList<>(videos)) {
                                if (video.selected) {
                                    Log.d("DM_AUDIO_TRACE", "Queuing video, audioUrl=" + video.audioUrl + " link=" + video.url);
                                    // Entries keep the video's title unchanged, unlike
                                    // downloadVideo, which appends a timestamp.
                                    queues.add(video.sizeBytes, video.extension, video.url, video.title, video.website, video.chunked, video.typeLabel, video.thumbnailUri, "Video");

                                    // Update the enqueued video with audio data
                                    List<DownloadProgressVideo> queueList = queues.getList();
                                    // The last element of the queue list is taken as the entry
                                    // just added. Audio URL, user agent and referer are copied
                                    // onto it because add takes no parameters for them.
                                    if (queueList != null && !queueList.isEmpty()) {
                                        DownloadProgressVideo enqueuedVideo = queueList.get(queueList.size() - 1);
                                        enqueuedVideo.audioUrl = video.audioUrl;
                                        enqueuedVideo.userAgent = video.userAgent;
                                        enqueuedVideo.referer = video.referer;
                                        Log.d("DM_AUDIO_TRACE", "Queued audioUrl=" + enqueuedVideo.audioUrl);
                                    }
                                }
                            }
                        } catch (Exception ignored) {
                        }
                        // Runs even when the loop threw partway, so entries added before the
                        // failure are still saved.
                        queues.save(activity);
                    }

                    @Override
                    public void onPostExecute() {
                        // Starts the service only under startDownloadService's rule; with more
                        // than one queued entry nothing is started here.
                        startDownloadService(queues);
                        // The snackbar action and a tap on its text both lead to
                        // updateMainScreenState.
                        View.OnClickListener onClickListener = v -> onSnackbarAction(v);
                        callback.onMessage();
                        showDownloadSnackbar(onClickListener, (View) viewRef.get(), activity);
                    }
                };
                coroutineThread.executeForActivityLifeCycle(activity);
            }
        }.start();
    }

    /**
     * Attaches a separate audio stream and its request headers to the most recently added entry,
     * so it pairs with the addVideo call just before it. If that call skipped a duplicate url, the
     * values land on whichever entry is last. An empty list is left unchanged.
     */
    void setLastVideoAudio(String audioUrl, String userAgent, String referer) {
        if (videos != null && videos.size() > 0) {
            Video lastVideo = videos.get(videos.size() - 1);
            lastVideo.audioUrl = audioUrl;
            lastVideo.userAgent = userAgent;
            lastVideo.referer = referer;
        }
    }

    /**
     * Hook for subclasses, called after one row is downloaded or deleted through its own buttons.
     */
    abstract void onListUpdated();

    /**
     * Turning on hasNativeAd shifts every video row down by one, so a full notifyDataSetChanged is
     * used rather than an item insert. The flag is set even for a null ad; the ad row then binds
     * nothing.
     */
    public void setNativeAd(NativeAd nativeAd) {
        try {
            if (adapter != null) {
                adapter.nativeAd = nativeAd;
                adapter.hasNativeAd = true;
                adapter.notifyDataSetChanged();
            }
        }catch (Throwable ignored){}
    }


    /**
     * Two view types: one ad row at adapter position 0 while hasNativeAd is true, then one row per
     * video. selectedPosition is a videos index, not an adapter position, of the single expanded
     * row, or -1 when no row is expanded.
     */
    class VideoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        int selectedPosition = -1;
        FragmentActivity activity;
        NativeAd nativeAd;
        boolean hasNativeAd = false;
        /**
         * Type ids compared in onCreateViewHolder; any type other than adViewType inflates a video
         * row.
         */
        int adViewType = 1;
        int videoViewType = 2;

        public VideoListAdapter(FragmentActivity activity) {
            this.activity = activity;
        }

        @Override
        public int getItemCount() {
            // Example: 3 videos with the ad shown give 4 rows; without it, 3.
            if (videos != null) {
                if (hasNativeAd) return videos.size() + 1;
                else return videos.size();
            } else return 0;
        }

        /**
         * Converts an adapter position to a videos index. With the ad shown, position 0 (the ad)
         * maps to -1 and position 3 maps to index 2. RecyclerView.NO_POSITION (-1) becomes -2 with
         * the ad and -1 without, so callers test for negatives before indexing.
         */
        int getItemPosition(int adapterPosition) {
            if (hasNativeAd) return adapterPosition - 1;
            else return adapterPosition;
        }

        @Override
        public int getItemViewType(int position) {
            if (hasNativeAd && position == 0) {
                return adViewType;
            } else
                return videoViewType;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {

            // The position is converted before indexing; out-of-range indexes are skipped, and
            // errors while binding are swallowed so one bad entry does not stop the rest of the
            // list from binding.
            if (viewHolder instanceof VideoItem) {
                VideoItem videoItem = (VideoItem) viewHolder;
                i = getItemPosition(i);
                if (i >= 0 && i < videos.size()) {
                    try {
                        videoItem.bindVideo(videos.get(i));
                    } catch (Throwable ignore) {
                    }
                }
            } else if (viewHolder instanceof AdHolder) {
                if (nativeAd != null) {
                    AdHolder adHolder = (AdHolder) (viewHolder);
                    // Text colors are forced to black on every bind, independent of the current
                    // theme.
                    adHolder.headlineView.setTextColor(ResourcesCompat.getColor(activity.getResources(), com.ixrovel.themelibrary.R.color.black, null));
                    adHolder.headlineView.setText(nativeAd.getHeadline());
                    adHolder.callToActionView.setBackgroundResource(R.drawable.rectangle_border_black_stroke);
                    adHolder.callToActionView.setText(nativeAd.getCallToAction());
                    adHolder.callToActionView.setTextColor(ResourcesCompat.getColor(activity.getResources(), com.ixrovel.themelibrary.R.color.black, null));

                    // Asset views are registered with the NativeAdView again on each bind, as well
                    // as in the constructor, so the ad view knows which child holds each asset.
                    adHolder.nativeAdView.setHeadlineView(adHolder.headlineView);
                    adHolder.nativeAdView.setCallToActionView(adHolder.callToActionView);
                    if (adHolder.adChoicesView != null) {
                        adHolder.nativeAdView.setAdChoicesView(adHolder.adChoicesView);
                    }
                    // Set other ad assets.
                    try {
                        adHolder.nativeAdView.setIconView(adHolder.iconView);
                        if (adHolder.bodyView != null) {
                            if (!TextUtils.isEmpty(nativeAd.getBody())) {
                                adHolder.bodyView.setText(nativeAd.getBody());
                                adHolder.bodyView.setTextColor(ResourcesCompat.getColor(activity.getResources(), com.ixrovel.themelibrary.R.color.black, null));
                            }
                        }

                        // The icon is shown only when the ad supplies a drawable; otherwise it is
                        // hidden so no empty image slot remains.
                        if (nativeAd.getIcon() != null && nativeAd.getIcon().getDrawable() != null) {
                            ((ImageView) adHolder.nativeAdView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
                            adHolder.iconView.setVisibility(View.VISIBLE);
                        } else {
                            adHolder.iconView.setVisibility(View.GONE);
                        }

                        // Registration ties the ad to this view and its media view; it comes after
                        // all asset views are filled.
                        adHolder.nativeAdView.registerNativeAd(nativeAd, adHolder.mediaView);


                    } catch (Exception ignore) {

                    }

                }

            }
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder = null;
            // Rows are inflated with attachToRoot false because RecyclerView attaches them itself.
            LayoutInflater inflater = LayoutInflater.from(activity);

            if (viewType == adViewType) {
                View view = inflater.inflate(com.ixrovel.themelibrary.R.layout.common_native_ad, parent, false);
                viewHolder = new AdHolder(view);
            } else {
                View view = inflater.inflate(R.layout.videos_found_item, parent, false);
                viewHolder = new VideoItem(view);
            }

            return viewHolder;
        }

        /**
         * Looks up the ad asset views once per holder. The icon is found inside nativeAdView
         * rather than from the root view.
         */
        private class AdHolder extends RecyclerView.ViewHolder {
            NativeAdView  nativeAdView;
            MediaView  mediaView;
            TextView headlineView;
            TextView callToActionView;
            ImageView iconView;
            AdChoicesView adChoicesView;
            TextView bodyView;
            TextView advertiserView;

            AdHolder(@NonNull View view) {
                super(view);
                nativeAdView = view.findViewById(R.id.ad_view);
                mediaView = view.findViewById(R.id.native_ad_media);
                headlineView = view.findViewById(R.id.native_ad_title);
                bodyView = (TextView) view.findViewById(com.ixrovel.themelibrary.R.id.native_ad_body);
                callToActionView = view.findViewById(R.id.native_ad_call_to_action);
                iconView = nativeAdView.findViewById(com.ixrovel.themelibrary.R.id.ad_app_icon);
                adChoicesView = view.findViewById(com.ixrovel.themelibrary.R.id.native_ad_choices);

                nativeAdView.setHeadlineView(headlineView);
                nativeAdView.setCallToActionView(callToActionView);
                nativeAdView.setBodyView(bodyView);
                nativeAdView.setAdvertiserView(advertiserView);
                nativeAdView.setAdChoicesView(adChoicesView);
                nativeAdView.setIconView(nativeAdView.findViewById(com.ixrovel.themelibrary.R.id.ad_app_icon));
            }

        }

        /**
         * Row for one video. It listens to its checkbox for selection, to clicks on the row and
         * its expanded buttons, and to global layout of four views to cap the title width once
         * they are measured.
         */
        class VideoItem extends RecyclerView.ViewHolder implements CompoundButton.OnCheckedChangeListener, View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener {
            TextView sizeView;
            TextView nameView;
            TextView extensionView;
            CheckBox checkBox;
            View expandView;
            ImageView thumbnailView;
            /**
             * Set once the title width has been capped, so later layout passes return early;
             * onRename clears it so the width is computed again.
             */
            boolean detailsLoaded = false;

            VideoItem(View itemView) {
                super(itemView);
                sizeView = itemView.findViewById(R.id.videoFoundSize);
                nameView = itemView.findViewById(R.id.videoFoundName);
                extensionView = itemView.findViewById(R.id.videoFoundExt);
                checkBox = itemView.findViewById(R.id.videoFoundCheck);
                expandView = itemView.findViewById(R.id.videoFoundExpand);
                thumbnailView = itemView.findViewById(R.id.thumbnail);

                checkBox.setOnCheckedChangeListener(this);
                itemView.setOnClickListener(this);

                // The same listener is added through four views and never removed, so
                // onGlobalLayout runs on later layout passes and relies on detailsLoaded to return
                // early.
                itemView.getViewTreeObserver().addOnGlobalLayoutListener(this);
                sizeView.getViewTreeObserver().addOnGlobalLayoutListener(this);
                extensionView.getViewTreeObserver().addOnGlobalLayoutListener(this);
                checkBox.getViewTreeObserver().addOnGlobalLayoutListener(this);
            }

            /**
             * Loads paramStr as a Uri when it is non-empty, otherwise url, with a placeholder and
             * an error drawable. thumbnail(0.05f) first shows a copy at 5% of full size. Nothing
             * loads once the activity is no longer alive, since Glide rejects loads for a
             * destroyed activity.
             */
            private void loadThumbnail(String url, ImageView imageView, String paramStr) {
                if (ThemeUtils.isActivityAlive(activity)) {
                    RequestBuilder<Drawable> builder;
                    if (TextUtils.isEmpty(paramStr)) {
                        builder = Glide.with(activity).load(url);
                        builder.thumbnail(0.05f).placeholder(com.ixrovel.themelibrary.R.drawable.vd_thmb)
                                .error(com.ixrovel.themelibrary.R.drawable.vd_thmb).into(imageView);
                    } else {
                        builder = Glide.with(activity).load(Uri.parse(paramStr));
                        builder.thumbnail(0.05f).placeholder(com.ixrovel.themelibrary.R.drawable.vd_thmb)
                                .error(com.ixrovel.themelibrary.R.drawable.vd_thmb).into(imageView);
                    }
                }
            }

            /**
             * Every view is refilled on each bind because holders are reused across rows.
             * checkBox.setChecked can fire onCheckedChanged, which writes the selection back
             * through this holder's adapter position.
             */
            void bindVideo(Video video) {
                if (video != null) {

                    if (video.sizeBytes != null) {
                        // sizeBytes must be a decimal byte count; for example "1536000" shows as
                        // 1.5 MB. A non-numeric value throws, and the catch in onBindViewHolder
                        // ends the bind here.
                        String fileSize = Formatter.formatShortFileSize(activity, Long.parseLong(video.sizeBytes));
                        sizeView.setText(fileSize);
                    } else {
                        sizeView.setText(" ");
                    }

                    // A null extension is shown as ".null", since string concatenation turns null
                    // into that text.
                    String ext = "." + video.extension;
                    extensionView.setText(ext);
                    checkBox.setChecked(video.selected);
                    nameView.setText(video.title);

                    // An expanded row shows the details panel with any details fetched earlier; a
                    // collapsed row hides it.
                    if (video.expanded) {
                        expandView.setVisibility(View.VISIBLE);
                        AppCompatTextView textView = (AppCompatTextView) expandView.findViewById(R.id.videoFoundDetailsText);
                        textView.setVisibility(View.VISIBLE);
                        textView.setText(video.details);
                    } else
                        expandView.setVisibility(View.GONE);

                    // Button listeners are set again on each bind; onClick tells the buttons apart
                    // by comparing the clicked view with each one.
                    expandView.findViewById(R.id.videoFoundRename).setOnClickListener(this);
                    expandView.findViewById(R.id.videoFoundDownload).setOnClickListener(this);
                    expandView.findViewById(R.id.videoFoundDelete).setOnClickListener(this);
                    expandView.findViewById(R.id.videoFoundDetailsBtn).setOnClickListener(this);
                    // thumbnailUri is used instead of the url whenever it is non-empty.
                    loadThumbnail(video.url, thumbnailView, video.thumbnailUri);
                }
            }

            // Puts the video at the top of the download queue and starts the service when nothing else is queued.
            public void downloadVideo() {
                // The position is read again inside onQueueLoaded, because the row can move or
                // disappear while the queue loads.
                if (getItemPosition(getAdapterPosition()) != -1) {
                    int itemPosition = getItemPosition(getAdapterPosition());
                    if (itemPosition >= 0 && videos.size() > itemPosition) {
                        Video video = videos.get(itemPosition);
                        new DownloadQueueAsyncTask(activity) {
                            private void onSnackbarAction(View v) {
                                updateMainScreenState(activity);
                            }

                            @Override
                            public void onQueueLoaded(DownloadQueuesNew queues) {
                                Log.d("DM_DEBUG", "onPostExecute starts: " + video.audioUrl);
                                // A millisecond timestamp is appended so repeated downloads of one
                                // video get distinct names, for example "clip" becomes
                                // "clip_<millis>".
                                String name = video.title + "_" + System.currentTimeMillis();
                                // insertToTop places the entry first, and getTopVideo then returns
                                // it so the audio data can be copied onto it.
                                queues.insertToTop(video.sizeBytes, video.extension, video.url, name, video.website, video.chunked, video.typeLabel, video.thumbnailUri, "Video", Boolean.FALSE);
                                DownloadProgressVideo queuedVideo = queues.getTopVideo();
                                if (queuedVideo != null) {
                                    queuedVideo.audioUrl = video.audioUrl;
                                    queuedVideo.userAgent = video.userAgent;
                                    queuedVideo.referer = video.referer;
                                    Log.d("DM_DEBUG", "QUEUE SAVED AUDIO: " + queuedVideo.audioUrl);
                                }
                                // Only the save runs off the UI thread; the service start and list
                                // update below go on at once, without waiting for the save to
                                // finish.
                                new CoroutineThread() {
                                    @Override
                                    public void doInBackground() {
                                        queues.save(activity);
                                    }

                                    @Override
                                    public void onPostExecute() {
                                    }
                                }.executeForActivityLifeCycle(activity);
                                // Starts the service only when it is not running and the queue
                                // holds exactly one entry, the one just inserted; with two or more
                                // entries nothing is started from here.
                                if (!Utils.isServiceRunning(DownloadManager.class, activity) && queues.getList() != null
                                        && queues.getList().size() < 2 && queues.getList().size() > 0) {
                                    DownloadProgressVideo progressVideo = queues.getTopVideo();
                                    // The intent carries the top entry's fields as string-keyed
                                    // extras; startDownloadService sends the same set of keys.
                                    Intent intent = LMvdApp.getInstance().getDownloadIntent();
                                    DownloadManager.resetFlags();
                                    intent.putExtra("link", progressVideo.link);
                                    intent.putExtra("name", progressVideo.name);
                                    intent.putExtra("type", progressVideo.type);
                                    intent.putExtra("size", progressVideo.size);
                                    intent.putExtra("page", progressVideo.page);
                                    intent.putExtra("chunked", progressVideo.chunked);
                                    intent.putExtra("website", progressVideo.website);
                                    intent.putExtra("audio_url", progressVideo.audioUrl);
                                    intent.putExtra("user_agent", progressVideo.userAgent);
                                    intent.putExtra("referer", progressVideo.referer);
                                    Log.d("DM_DEBUG", "Starting service with audio_url=" + progressVideo.audioUrl + " ua=" + progressVideo.userAgent);
                                    LMvdApp.getInstance().startService(intent);
                                }
                                // The position is read again here; a negative value, as for a
                                // holder no longer shown, skips the removal.
                                int position = getItemPosition(getAdapterPosition());
                                if (position >= 0) {
                                    try {
                                        if (position < videos.size()) {
                                            videos.remove(position);
                                        }
                                    } catch (Throwable ignored) {
                                    }
                                }
                                // The expanded index is cleared because removing an entry shifts
                                // the indexes after it.
                                selectedPosition = -1;
                                notifyDataSetChanged();
                                onListUpdated();
                                View.OnClickListener onClickListener = v -> onSnackbarAction(v);
                                showDownloadSnackbar(onClickListener, (View) viewRef.get(), activity);
                            }
                        }.start();
                    }
                }
            }

            /**
             * Writes the checkbox state to the entry behind this row; negative or out-of-range
             * positions are ignored.
             */
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (videos != null) {
                    if (getItemPosition(getAdapterPosition()) > -1 && videos.size() > getItemPosition(getAdapterPosition())) {
                        Video v = videos.get(getItemPosition(getAdapterPosition()));
                        if (v != null)
                            v.selected = b;
                    }

                }

            }

            /**
             * Compares the clicked view with each button in expandView; any other view, meaning
             * the row itself, toggles expansion.
             */
            @Override
            public void onClick(View view) {

                if (view == expandView.findViewById(R.id.videoFoundRename)) {
                    RenameDialog renameDialog = new RenameDialog(activity, nameView.getText().toString()) {
                        @Override
                        public void onDismiss(DialogInterface dialog) {

                        }

                        @Override
                        public void onRename(String rn) {
                            // Clearing detailsLoaded lets the next layout pass compute the title's
                            // maximum width again.
                            detailsLoaded = false;
                            if (getItemPosition(getAdapterPosition()) != -1) {
                                videos.get(getItemPosition(getAdapterPosition())).title = rn;
                                notifyItemChanged(getAdapterPosition());
                            }
                        }
                    };

                } else if (view == expandView.findViewById(R.id.videoFoundDownload)) {
                    // downloadVideo runs only from onPermissionGranted, after the media permission
                    // check passes.
                    DownloadPermissionHandler downloadPermissionHandler = new DownloadPermissionHandler(activity) {
                        @Override
                        public void onPermissionGranted() {
                            downloadVideo();
                        }
                    };
                    downloadPermissionHandler.checkPermission(ThemeUtils.getMediaPermissions(), 4444);

                } else if (view == expandView.findViewById(R.id.videoFoundDelete)) {
                    new AlertDialog.Builder(activity)
                            .setMessage(com.ixrovel.themelibrary.R.string.delete_item_from_list)
                            .setPositiveButton(com.ixrovel.themelibrary.R.string.yes, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // Runs only after confirmation, with the position read at tap
                                    // time, so it removes whatever entry this holder shows at that
                                    // moment.
                                    if (videos != null && getItemPosition(getAdapterPosition()) < videos.size() && getItemPosition(getAdapterPosition()) > -1) {
                                        videos.remove(getItemPosition(getAdapterPosition()));
                                        selectedPosition = -1;
                                        // notifyItemRemoved takes the adapter position, which
                                        // includes the ad offset, while the list removal above
                                        // uses the converted index.
                                        notifyItemRemoved(getAdapterPosition());
                                        onListUpdated();
                                    }
                                }
                            }).setNegativeButton(com.ixrovel.themelibrary.R.string.no_caps, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                        }
                    }).create().show();

                } else if (view == expandView.findViewById(R.id.videoFoundDetailsBtn)) {
                    AppCompatTextView textView = (AppCompatTextView) expandView.findViewById(R.id.videoFoundDetailsText);
                    // A fetch starts only while the details text is empty.
                    if (TextUtils.isEmpty(textView.getText())) {
                        ProgressBar progress = expandView.findViewById(R.id.videoFoundExtractDetailsProgress);
                        progress.setVisibility(View.VISIBLE);
                        // The index is captured now so the result is stored on this entry even if
                        // the holder is later rebound to another row.
                        int position = getItemPosition(getAdapterPosition());
                        VideoDetailsFetcherService.Companion.fetchDetails(activity, new VideoDetailsFetcherService.FetchDetailsListener() {
                            @Override
                            public void onDetails(@NonNull String details) {
                                // Results are posted to the UI dispatcher, and only while the
                                // activity is alive.
                                if (ThemeUtils.isActivityAlive(activity))
                                    UtilsKt.runOnUiDispatcherWithLifecycle(activity, () -> showDetails(details));
                            }

                            private Unit showDetails(@NonNull String details) {
                                // The details are saved on the entry for later binds, but shown in
                                // this holder only if it still displays the same index.
                                if (videos != null && position < videos.size()) {
                                    videos.get(position).details = details;
                                    progress.setVisibility(View.GONE);
                                    if (position == getItemPosition(getAdapterPosition())) {
                                        AppCompatTextView detailsText = (AppCompatTextView) expandView
                                                .findViewById(R.id.videoFoundDetailsText);
                                        detailsText.setVisibility(View.VISIBLE);
                                        detailsText.setText(details);
                                    }
                                }
                                // Returns null as the Unit value that the Kotlin lambda expects.
                                return null;
                            }

                            @Override
                            public void onError(String error) {
                                if (ThemeUtils.isActivityAlive(activity))
                                    UtilsKt.runOnUiDispatcherWithLifecycle(activity, () -> showError(progress));
                            }

                            private Unit showError(ProgressBar progress) {
                                Toasty.error(activity, activity.getString(com.ixrovel.themelibrary.R.string.unable_to_fetch_video_details),
                                        Toast.LENGTH_SHORT).show();
                                if (progress != null)
                                    progress.setVisibility(View.GONE);
                                return null;
                            }
                        }, videos.get(getItemPosition(getAdapterPosition())).url);
                    }
                } else {
                    try {
                        // selectedPosition tracks the single expanded row. Example: with index 2
                        // expanded, tapping index 5 collapses 2 and expands 5; tapping index 2
                        // again collapses it and sets -1. The full rebind redraws both rows, and
                        // errors are swallowed.
                        if (selectedPosition != -1) {
                            VideoList.this.videos.get(selectedPosition).expanded = false;
                            if (selectedPosition != getItemPosition(getAdapterPosition())) {
                                selectedPosition = getItemPosition(getAdapterPosition());
                                if (selectedPosition > -1)
                                    VideoList.this.videos.get(selectedPosition).expanded = true;
                            } else
                                selectedPosition = -1;
                        } else {
                            selectedPosition = getItemPosition(getAdapterPosition());
                            if (videos != null && selectedPosition > -1 && selectedPosition < VideoList.this.videos.size()) {
                                VideoList.this.videos.get(getItemPosition(getAdapterPosition())).expanded = true;
                            }
                        }
                        notifyDataSetChanged();
                    } catch (Exception | Error ignored) {
                    }
                }

            }

            @Override
            public void onGlobalLayout() {
                // Waits until all four views have a nonzero width, then caps the title once so
                // size, extension and checkbox keep their space.
                if (detailsLoaded || itemView.getWidth() == 0 || sizeView.getWidth() == 0 || extensionView.getWidth() == 0 || checkBox.getWidth() == 0)
                    return;


                // 12 dp in pixels; at a density of 3 this is 36 px.
                int margin = ((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                        activity.getResources().getDisplayMetrics()));

                // Example: a 1080 px row with size 150, extension 90, checkbox 120 and a 36 px
                // margin leaves 1080-150-90-120-36 = 684 px for the title.
                int maxWidth = itemView.getMeasuredWidth() - sizeView.getMeasuredWidth()
                        - extensionView.getMeasuredWidth() - checkBox.getMeasuredWidth()
                        - margin;

                nameView.setMaxWidth(maxWidth);
                detailsLoaded = true;
            }
        }

    }

    /**
     * Inner, non-static class, so each Video holds a reference to its VideoList. It combines the
     * extracted fields with the UI flags and fetched details used by the adapter.
     */
    public class Video {
        String sizeBytes;
        String extension;
        String url;
        String title;
        String website;
        public String fileSize;
        /**
         * chunked is passed on to the download queue, while selected and expanded are set by the
         * checkbox and row taps and read by bindVideo.
         */
        boolean chunked = false;
        boolean selected = false;
        boolean expanded = false;
        public String userAgent;
        public String referer;
        String typeLabel;
        String details;
        String thumbnailUri;
        public String audioUrl; // Companion audio stream
    }

    /**
     * Attaches the existing adapter, layout manager and divider to the given RecyclerView through
     * initRecyclerView.
     */
    void setRecyclerView(RecyclerView r) {
        this.initRecyclerView(r);
    }

    /**
     * Shows a snackbar anchored to v that points at the download tab; the action and the message
     * text both run clickListener. The bottom margin from ThemeUtils is applied only for
     * FrameLayout or CoordinatorLayout params; any other params keep their defaults.
     */
    public void showDownloadSnackbar(View.OnClickListener clickListener, View v, FragmentActivity activity) {
        // A duration of 0 equals Snackbar.LENGTH_LONG.
        Snackbar snackbar = Snackbar.make(v, activity.getResources().getString(com.ixrovel.themelibrary.R.string.check_the_download_tab), 0).setAction(activity.getText(com.ixrovel.themelibrary.R.string.view), clickListener);
        snackbar.setActionTextColor(activity.getResources().getColor(com.velvodor.fenster.R.color.material_green_400));
        TextView textView = (TextView) snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_text);
        textView.setTextColor(activity.getResources().getColor(com.ixrovel.themelibrary.R.color.material_gray_200));
        textView.setOnClickListener(clickListener);
        FrameLayout.LayoutParams layoutParams;
        if (snackbar.getView().getLayoutParams() instanceof FrameLayout.LayoutParams) {
            layoutParams = (FrameLayout.LayoutParams) snackbar.getView().getLayoutParams();
            layoutParams.setMargins(0, 0, 0, ThemeUtils.getBottomMargin(activity));
            snackbar.getView().setLayoutParams(layoutParams);
        } else if (snackbar.getView().getLayoutParams() instanceof CoordinatorLayout.LayoutParams) {
            CoordinatorLayout.LayoutParams cl = (CoordinatorLayout.LayoutParams) snackbar.getView().getLayoutParams();
            cl.setMargins(0, 0, 0, ThemeUtils.getBottomMargin(activity));
            snackbar.getView().setLayoutParams(cl);
        }
        snackbar.show();


    }

    /**
     * Applies the same start rule as downloadVideo, taking the entry at index 0: the
     * DownloadManager service must not be running and the queue must hold exactly one entry.
     * Nothing happens when the app instance is null or the queue has zero or several entries.
     */
    public void startDownloadService(DownloadQueuesNew queues) {
        if (LMvdApp.getInstance() != null) {
            Intent intent = LMvdApp.getInstance().getDownloadIntent();
            List<DownloadProgressVideo> queue = queues.getList();
            if (!Utils.isServiceRunning(DownloadManager.class, LMvdApp.getInstance()) && queue != null && queue.size() < 2 && queue.size() > 0) {
                DownloadProgressVideo progressVideo = queue.get(0);
                Log.d("DM_AUDIO_TRACE", "startDownload(queues) topVideo.audioUrl=" + progressVideo.audioUrl);

                intent.putExtra("link", progressVideo.link);
                intent.putExtra("name", progressVideo.name);
                intent.putExtra("type", progressVideo.type);
                intent.putExtra("size", progressVideo.size);
                intent.putExtra("page", progressVideo.page);
                intent.putExtra("chunked", progressVideo.chunked);
                intent.putExtra("website", progressVideo.website);
                intent.putExtra("audio_url", progressVideo.audioUrl);
                intent.putExtra("user_agent", progressVideo.userAgent);
                intent.putExtra("referer", progressVideo.referer);
                Log.d("DM_AUDIO_TRACE", "startDownload(queues) audio_url=" + progressVideo.audioUrl);
                LMvdApp.getInstance().startService(intent);
            }
        }
    }

}
