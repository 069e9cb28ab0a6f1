/*
 * Shows downloaded files (videos, audio and images) in a RecyclerView. When the user is not
 * ad-free and updateNativeAd has supplied an ad, a single ad row sits at adapter position 0;
 * getItemCount, getItemViewType and getItemPosition all shift by one slot in that case. Tapping a
 * row either builds the video/audio list on a background thread and starts the player, or builds
 * the image list and opens a full-screen photo viewer. The menu icon asks for confirmation, then
 * removes the entry from the shared list, passes the list to DeleteListener and rebinds every row.
 */
package ralsalix.loremar.lmvideodownloader;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.common_player.playvideo.PlayVideoUtilsKt;
import com.google.android.libraries.ads.mobile.sdk.common.AdChoicesView;
import com.google.android.libraries.ads.mobile.sdk.nativead.MediaView;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.velvodor.fenster.helper.ExoPlayerBookmarkDataHolder;
import com.velvodor.fenster.helper.ExoPlayerDataHolder;
import com.velvodor.fenster.model.FileSpecUtils;
import com.velvodor.fenster.model.VideoFileInfo;
import com.velvodor.fenster.nativead.NativeAdColor;
import com.velvodor.fenster.nativead.NativeAdUtils;
import com.ixrovel.photosgallery.FullScreenPhotos;
import com.ixrovel.photosgallery.mediadatastore.MediaStoreData;
import com.ixrovel.themelibrary.CoroutineThread;
import com.ixrovel.themelibrary.ExtensionKt;
import com.ixrovel.themelibrary.FirebaseAnalyticsUtils;
import com.ixrovel.themelibrary.NativeAdType;
import com.ixrovel.themelibrary.RemotConfigUtils;
import com.ixrovel.themelibrary.ThemeUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ralsalix.loremar.lmvideodownloader.download_feature.DownloadVideo;

public class DownloadedVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type codes returned by getItemViewType: viewTypeAd selects the larger hand-bound ad
     * layout, and viewTypeNativeAd selects the container layout used when useSmallAdLayout is set.
     */
    private int viewTypeAd = 0;
    private int viewTypeVideo = 1;
    private int viewTypeNativeAd = 2;
    /**
     * Set only by updateNativeAd. Together with the ad-free check, it decides whether position 0
     * is an ad row.
     */
    private boolean hasNativeAd = false;

    /**
     * Raw list of DownloadVideo entries, cast on every access. It is the same list object passed
     * to setItems, so deletions change the caller's list too.
     */
    private List items = new ArrayList();

    /**
     * Keeps the last non-null ad even after a null update clears hasNativeAd. The ad is then not
     * shown, because the ad slot disappears from the count.
     */
    private NativeAd nativeAd;
    private DeleteListener listener;
    private FragmentActivity activity;
    /**
     * Read from remote config in the constructor and again on every updateNativeAd call.
     */
    private boolean useSmallAdLayout = false;

    /**
     * Receives the adapter's list after an entry has been removed, so the host can react to the
     * new contents.
     */
    public interface DeleteListener {
        void onDelete(List items);
    }

    public DownloadedVideoAdapter(FragmentActivity activity, DeleteListener listener) {
        this.activity = activity;
        this.listener = listener;
        useSmallAdLayout = RemotConfigUtils.isLegacyAdDisabled(activity);
    }

    /**
     * Row for one downloaded file. Its click handlers use the list index, not the adapter
     * position.
     */
    class VideoItem extends RecyclerView.ViewHolder {
        private final TextView extView;
        private final TextView sizeView;
        private final TextView nameView;
        private final ImageView menuView;
        private final ImageView thumbnailView;
        private final ImageView videoIconView;

        VideoItem(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.downloadCompletedName);
            extView = itemView.findViewById(R.id.downloadCompletedExt);
            sizeView = itemView.findViewById(R.id.downloadCompletedSize);
            menuView = itemView.findViewById(R.id.menu);
            thumbnailView = itemView.findViewById(R.id.imageThumbnail);
            videoIconView = itemView.findViewById(R.id.video_icon);
        }

        /**
         * position is the index in items, already shifted past any ad row. The click handlers
         * capture it at bind time, and they stay correct after a delete only because the delete
         * calls notifyDataSetChanged, which rebinds every row.
         */
        void bind(DownloadVideo downloadVideo, int position) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // "Video" and "audio" are matched case-sensitively here. Any other type, or an
                    // index outside the list, falls through to the photo viewer.
                    if (position != -1 && items != null && position < items.size()
                            && (TextUtils.equals(((DownloadVideo) items.get(position)).type, "Video") || TextUtils.equals(((DownloadVideo) items.get(position)).type, "audio"))
                    ) {
                        playVideo(position);
                    } else {
                        openPhotoViewer(position);
                    }
                }
            });

            menuView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDeleteDialog(position);
                }
            });

            // Both name and extension default to the n_a string. For "a.b.mp4" the split gives
            // name "a.b" and extension "mp4". With no dot, lastIndexOf returns -1 and substring(0,
            // -1) throws before either value is assigned, so both stay n_a.
            String name = nameView.getContext().getString(com.ixrovel.themelibrary.R.string.n_a);
            String ext = name;
            if (!TextUtils.isEmpty(downloadVideo.fileName)) {
                try {
                    name = downloadVideo.fileName.substring(0, downloadVideo.fileName.lastIndexOf("."));
                    ext = downloadVideo.fileName.substring(downloadVideo.fileName.lastIndexOf(".") + 1, downloadVideo.fileName.length());
                } catch (Exception ignored) {
                }
            }

            nameView.setText(name);
            extView.setText(ext);

            // The size text and the thumbnail load are attempted only when the file still exists
            // at filePath.
            File file = new File(downloadVideo.filePath);
            if (file.exists()) {
                try {
                    // The stored size is parsed as a byte count, for example "1048576" becomes
                    // "1.0 MB" (the exact unit text depends on locale and platform). A parse
                    // failure leaves the text as it was.
                    String fileSize = Formatter.formatFileSize(activity, Long.parseLong(String.valueOf(downloadVideo.size)));
                    sizeView.setText(fileSize);
                } catch (Exception e) {
                }

                Uri videoUri = Uri.fromFile(file);
                // Glide loads a thumbnail from the file URI only while the activity is alive.
                // Otherwise the placeholder is set directly.
                if (ThemeUtils.isActivityAlive(activity) && videoUri != null) {
                    Glide
                            .with(activity)
                            .load(videoUri)
                            .placeholder(com.ixrovel.themelibrary.R.drawable.video_placeholder)
                            .error(com.ixrovel.themelibrary.R.drawable.video_placeholder)
                            .into(thumbnailView);
                } else {
                    thumbnailView.setImageResource(com.ixrovel.themelibrary.R.drawable.video_placeholder);
                }
            } else {
                thumbnailView.setImageResource(com.ixrovel.themelibrary.R.drawable.video_placeholder);
            }
        }

        /**
         * Shows a bottom sheet with ok, bs_cancel and no buttons. Only ok deletes. ok and
         * bs_cancel log an analytics event with "Yes" or "Not_Now", while no just dismisses.
         */
        private void showDeleteDialog(int position) {
            if (ThemeUtils.isActivityAlive(activity)) {
                LayoutInflater inflater = activity.getLayoutInflater();
                View view = inflater.inflate(R.layout.bs_close_browser, null);

                BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(activity);
                bottomSheetDialog.setContentView(view);
                bottomSheetDialog.show();
                TextView text_bs_heading = bottomSheetDialog.findViewById(R.id.txtHeading);
                Button nobuttonBs = bottomSheetDialog.findViewById(R.id.no);
                nobuttonBs.setText(activity.getResources().getString(com.ixrovel.themelibrary.R.string.not_now));

                text_bs_heading.setText(com.ixrovel.themelibrary.R.string.Do_you_want_to_delete);

                View okbuttonBs = bottomSheetDialog.findViewById(R.id.ok);
                okbuttonBs.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (bottomSheetDialog != null) {
                            bottomSheetDialog.dismiss();
                        }

                        // The bounds check handles a stale index. The listener and the refresh
                        // still run even when nothing was removed.
                        if (items != null && position > -1 && position < items.size()) {
                            items.remove(position);
                        }

                        if (listener != null) {
                            listener.onDelete(items);
                        }
                        // A full rebind is required because every row's captured index shifts
                        // after a removal.
                        notifyDataSetChanged();
                        FirebaseAnalyticsUtils.logEventWithParam(activity, "VideoDownloader_Storage", "Delete", "Yes");

                    }
                });
                View cancelBs = bottomSheetDialog.findViewById(R.id.bs_cancel);
                cancelBs.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (bottomSheetDialog != null) {
                            bottomSheetDialog.dismiss();
                        }
                        FirebaseAnalyticsUtils.logEventWithParam(activity, "VideoDownloader_Storage", "Delete", "Not_Now");

                    }
                });
                View noBs = bottomSheetDialog.findViewById(R.id.no);
                noBs.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (bottomSheetDialog != null) {
                            bottomSheetDialog.dismiss();
                        }
                    }
                });
            }
        }

        /**
         * imagePosition starts at the clicked list index and is decremented once for each
         * non-image before it, giving the index in the image-only list. Example: for [video,
         * image, video, image], clicking index 3 skips two non-images and opens image 1. The type
         * is matched case-insensitively here.
         */
        private void openPhotoViewer(int position) {
            ArrayList<MediaStoreData> mediaStoreDataList = new ArrayList<>();
            if (items != null && !items.isEmpty()) {
                // Index of the clicked item among the images only
                int imagePosition = position;
                for (int i = 0; i < items.size(); i++) {
                    DownloadVideo downloadVideo = (DownloadVideo) items.get(i);
                    if (downloadVideo.type.equalsIgnoreCase("image")) {
                        long fileSize = 0;
                        try {
                            // A missing or non-numeric size is passed on as 0.
                            if (downloadVideo.size != null) {
                                fileSize = Long.parseLong(downloadVideo.size);
                            }
                        } catch (NumberFormatException ignored) {
                        }
                        MediaStoreData mediaStoreData = new MediaStoreData(0, downloadVideo.filePath, fileSize, downloadVideo.title, 0, 0, 0, "", "");
                        mediaStoreDataList.add(mediaStoreData);
                    } else if (i < position) {
                        imagePosition--;
                    }
                }

                if (!mediaStoreDataList.isEmpty()) {
                    if (imagePosition > -1) {
                        FullScreenPhotos.launch(activity, FullScreenPhotos.class, mediaStoreDataList, imagePosition);
                    }
                }
            }
        }

        /**
         * Uses the same index mapping as openPhotoViewer, counting "Video" and "audio" entries.
         * Example: for [image, Video, image, audio], clicking index 3 gives playPosition 1. The
         * list is built in doInBackground, and the player is started in onPostExecute.
         * executeForActivityLifeCycle ties the work to the activity.
         */
        private void playVideo(final int position) {
            if (items != null && !items.isEmpty()) {
                new CoroutineThread() {
                    // Index of the clicked item among the videos and audios only
                    int playPosition = position;
                    final List<VideoFileInfo> infos;

                    {
                        infos = new ArrayList<>();
                    }

                    @Override
                    public void doInBackground() {
                        try {
                            for (int i = 0; i < items.size(); i++) {
                                DownloadVideo downloadVideo = (DownloadVideo) items.get(i);
                                VideoFileInfo videoFileInfo = new VideoFileInfo();

                                if (TextUtils.equals(downloadVideo.type, "Video") || TextUtils.equals(downloadVideo.type, "audio")) {
                                    // Resume positions are looked up by the entry's name. An entry
                                    // without a bookmark gets null as lastPlayedDuration.
                                    HashMap<String, Long> map = ExoPlayerBookmarkDataHolder.getBookmarks();
                                    if (map != null) {
                                        videoFileInfo.lastPlayedDuration = map.get(downloadVideo.name);
                                    }
                                    videoFileInfo.file_name = downloadVideo.name;
                                    videoFileInfo.file_path = downloadVideo.filePath;
                                    setFileSize(downloadVideo, videoFileInfo);
                                    infos.add(videoFileInfo);
                                } else if (i < position) {
                                    playPosition--;
                                }
                            }
                        } catch (Throwable t) {
                        }
                    }

                    @Override
                    public void onPostExecute() {
                        try {
                            // Starts only if the activity is alive and playPosition falls inside
                            // the collected list. The list is placed in ExoPlayerDataHolder, then
                            // the player opens at that index with the entry's saved resume time.
                            if (ThemeUtils.isActivityAlive(activity) && infos != null && !infos.isEmpty() && playPosition > -1 && playPosition < infos.size()) {
                                ExoPlayerDataHolder.setVideoList(infos);
                                PlayVideoUtilsKt.startVideoPlayer(activity, infos.get(playPosition).lastPlayedDuration, playPosition, 1, false);
                            }
                        } catch (Throwable ignored) {
                        }
                    }
                }.executeForActivityLifeCycle(activity);
            }
        }
    }

    // Shifts the adapter position past the ad row at the top
    private int getItemPosition(int position) {
        // Example with the ad shown: adapter position 3 maps to list index 2. Position 0, which is
        // the ad row, clamps to 0.
        if (!ThemeUtils.isAdFree(activity) && hasNativeAd) {
            position = position - 1;
            if (position < 0) {
                return 0;
            }
        }

        return position;
    }

    private void setFileSize(DownloadVideo downloadVideo, VideoFileInfo videoFileInfo) {
        try {
            File file = new File(downloadVideo.filePath);
            if (file.exists()) {
                // Uses the file's length on disk, not the stored size string. Missing files leave
                // the info unset.
                videoFileInfo.setFileInfo(FileSpecUtils.getInfo(file.length(), 0L, com.ixrovel.themelibrary.R.array.video));
            }
        } catch (Exception ignored) {
        }
    }

    private void shareFile(Activity activity, String input_file, boolean isImage) {

        Intent shareFileIntent = new Intent(Intent.ACTION_SEND);
        if (isImage) {
            shareFileIntent.setType("image/*");

        } else {
            shareFileIntent.setType("video/*");
        }

        try {
            Uri fileUri;
            if (ThemeUtils.shouldUseFileProvider()) {
                fileUri = FileProvider.getUriForFile(activity, "com.ixrovel.music.videoplayer.provider", new File(input_file));
            } else {
                fileUri = Uri.fromFile(new File(input_file));

            }
            shareFileIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
            RemotConfigUtils.prepareShareIntent(shareFileIntent);
            activity.startActivity(Intent.createChooser(shareFileIntent, activity.getString(com.ixrovel.themelibrary.R.string.share_video_title)));
        } catch (Exception ignored) {
            if (activity != null) {
                Toast.makeText(activity, com.ixrovel.themelibrary.R.string.error_in_sharing, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public int getItemCount() {
        int count = 0;
        // A null list yields 0 rows, even when an ad is available.
        if (items != null) {
            if (!ThemeUtils.isAdFree(activity) && hasNativeAd) {
                count = items.size() + 1;
            } else {
                count = items.size();
            }
        }

        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 can be an ad row. useSmallAdLayout picks which of the two ad layouts it
        // uses.
        if (!ThemeUtils.isAdFree(activity) && hasNativeAd && position == 0) {
            if (useSmallAdLayout) {
                return viewTypeNativeAd;
            }
            return viewTypeAd;
        }

        return viewTypeVideo;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof VideoItem) {
            VideoItem videoItem = (VideoItem) holder;
            // Converts the adapter position to a list index before indexing into items.
            int videoPosition = getItemPosition(position);

            if (items != null) {
                videoItem.bind((DownloadVideo) items.get(videoPosition), videoPosition);

                ExtensionKt.applyTextStyle(videoItem.nameView);

                // The play icon is hidden for "image", matched case-insensitively, and shown for
                // every other type.
                if ((((DownloadVideo) items.get(videoPosition)).type).equalsIgnoreCase("image")) {
                    videoItem.videoIconView.setVisibility(View.GONE);
                } else {
                    videoItem.videoIconView.setVisibility(View.VISIBLE);
                }
            }
        } else if (holder instanceof VHNativeAd) {
            // Reads the field once so that both the null check and the binding use the same ad.
            NativeAd nativeAd = this.nativeAd;
            if (nativeAd != null && activity != null && !ThemeUtils.isAdFree(activity)) {
                // The container layout is filled by the shared NativeAdUtils binder, in its small
                // dynamic form.
                NativeAdUtils.createNativeAdViewWithLegacy(activity, NativeAdType.DYNAMIC_SMALL_NATIVE_AD, ((VHNativeAd) holder).adContainer, nativeAd, useSmallAdLayout, null, NativeAdColor.COLOR_PALETTE);
            }

        } else if (holder instanceof AdHolder) {
            AdHolder adHolder = (AdHolder) holder;
            NativeAd nativeAd = this.nativeAd;
            // The larger layout is bound by hand: headline and call-to-action text are set, their
            // views are registered, and the AdChoices view is attached only when the ad carries
            // AdChoices info.
            if (nativeAd != null && !ThemeUtils.isAdFree(activity)) {
                adHolder.titleView.setText(nativeAd.getHeadline());
                adHolder.ctaButton.setText(nativeAd.getCallToAction());

                adHolder.adView.setHeadlineView(adHolder.titleView);
                adHolder.adView.setCallToActionView(adHolder.ctaButton);

                AdChoicesView adChoicesView = adHolder.adView.findViewById(com.ixrovel.themelibrary.R.id.native_ad_choices);
                if (adChoicesView != null) {
                    if (nativeAd.getAdChoicesInfo() != null) {
                        adHolder.adView.setAdChoicesView(adChoicesView);
                    }
                }

                try {
                    adHolder.mediaView.setVisibility(View.VISIBLE);
                    // Registering attaches the ad to the media view. Any exception is swallowed,
                    // leaving the row showing only text.
                    adHolder.adView.registerNativeAd(nativeAd, adHolder.mediaView);
                } catch (Exception ignored) {
                }
            }
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        // viewTypeAd is also routed to the container layout when useSmallAdLayout is set. This way
        // the flag's current value wins if updateNativeAd changed it after the view type was
        // chosen.
        if (viewType == viewTypeNativeAd || (viewType == viewTypeAd && useSmallAdLayout)) {
            View adView = inflater.inflate(com.ixrovel.themelibrary.R.layout.native_ad_container_layout, parent, false);
            return new VHNativeAd(adView);
        }

        if (viewType == viewTypeAd) {
            View view = inflater.inflate(R.layout.vd_native_ad, parent, false);
            return new AdHolder(view);
        }

        View itemView = inflater.inflate(R.layout.downloads_completed_item, parent, false);
        return new VideoItem(itemView);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // Clears the container so a recycled holder does not keep the previous ad's views when it
        // is rebound.
        if (holder instanceof VHNativeAd) {
            ViewGroup container = ((VHNativeAd) holder).adContainer;
            if (container != null)
                container.removeAllViews();
        }
    }

    /**
     * Rereads the layout flag, then turns the ad row on for a non-null ad or off for null. The
     * full refresh is needed because the count and every position shift by one.
     */
    public void updateNativeAd(NativeAd nativeAd) {
        useSmallAdLayout = RemotConfigUtils.isLegacyAdDisabled(activity);
        if (nativeAd != null) {
            this.nativeAd = nativeAd;
            hasNativeAd = true;
        } else {
            hasNativeAd = false;
        }

        notifyDataSetChanged();
    }


    /**
     * Stores the caller's list itself, so later deletions modify it.
     */
    public void setItems(List downloads) {
        items = downloads;
        notifyDataSetChanged();
    }

    /**
     * Falls back to the root view when it is a FrameLayout. Otherwise adContainer may be null,
     * which onViewRecycled checks.
     */
    public static class VHNativeAd extends RecyclerView.ViewHolder {
        public final FrameLayout adContainer;

        public VHNativeAd(View itemView) {
            super(itemView);
            FrameLayout frame = itemView.findViewById(com.ixrovel.themelibrary.R.id.native_ad_container_frame);
            if (frame == null && itemView instanceof FrameLayout) frame = (FrameLayout) itemView;
            adContainer = frame;
        }
    }

    /**
     * Registers the headline, call-to-action and AdChoices views once at creation.
     * onBindViewHolder registers them again for each ad.
     */
    public class AdHolder extends RecyclerView.ViewHolder {
        private NativeAdView adView;
        private MediaView mediaView;
        private TextView titleView;
        private Button ctaButton;

        AdHolder(View itemView) {
            super(itemView);
            adView = itemView.findViewById(R.id.ad_view);
            mediaView = itemView.findViewById(R.id.native_ad_media);
            titleView = itemView.findViewById(R.id.native_ad_title);
            ctaButton = itemView.findViewById(R.id.native_ad_call_to_action);

            adView.setHeadlineView(titleView);
            adView.setCallToActionView(ctaButton);

            AdChoicesView adChoicesView = adView.findViewById(com.ixrovel.themelibrary.R.id.native_ad_choices);
            if (adChoicesView != null) {
                adView.setAdChoicesView(adChoicesView);
            }
        }
    }
}
