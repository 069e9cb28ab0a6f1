/*
 * Shows recently played videos from a list of VideoFileInfo in a RecyclerView, capped at itemLimit
 * rows, with an optional native ad row at adapter position 1. The constructor takes a cached ad if
 * one exists and also requests a new one on the main thread. When the new ad arrives, hasNativeAd
 * is set and the whole list is refreshed. getItemCount, getItemViewType and getItemPosition must
 * agree on the ad slot: every adapter position at or after it is shifted back by one to index
 * items. Item rows are sized from scaleFactor. Taps play the video, toggle the favourite flag in
 * the playlist database, or open the full history through the More overlay.
 */
package com.ixrovel.music.history;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.libraries.ads.mobile.sdk.common.AdChoicesView;
import com.google.android.libraries.ads.mobile.sdk.nativead.MediaView;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView;
import com.velvodor.fenster.activity.MyApplication;
import com.velvodor.fenster.exoplayer.RecyclerViewItemClickListener;
import com.velvodor.fenster.model.VideoFileInfo;
import com.velvodor.fenster.nativead.NativeAdColor;
import com.velvodor.fenster.nativead.NativeAdUtils;
import com.ixrovel.music.hamburger.PlayerInterstitialCommand;
import com.ixrovel.music.videoplaylist.PlaylistDbModel;
import com.ixrovel.music.videoplaylist.VideoPlaylistDatabase;
import com.ixrovel.music.videoplaylist.VideoPlayllistDaoInterface;
import com.ixrovel.themelibrary.FirebaseAnalyticsUtils;
import com.ixrovel.themelibrary.MyLogsKt;
import com.ixrovel.themelibrary.NativeAdLoadUtils;
import com.ixrovel.themelibrary.NativeAdType;
import com.ixrovel.themelibrary.RemotConfigUtils;
import com.ixrovel.themelibrary.SmallNativeAdManager;
import com.ixrovel.themelibrary.ThemeUtils;
import com.ixrovel.themelibrary.UtilsKt;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * The adapter itself is passed as the PlayerInterstitialCommand when launching playback, so the
 * interface's default logic runs against this instance.
 */
public class VideoHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements PlayerInterstitialCommand {

    private final FragmentActivity activity;
    /**
     * Only used for the rootView branch of ViewHolder.onClick. Plain row taps are routed to
     * onItemClicked instead.
     */
    private final RecyclerViewItemClickListener clickListener;
    /**
     * May be null; in that case the More overlay opens HistoryDetailScreen itself.
     */
    private final MoreClickListener moreListener;
    /**
     * Kept only to ask isComputingLayout before a full refresh, because notifying a RecyclerView
     * while it lays out throws.
     */
    private final RecyclerView recyclerView;

    /**
     * Multiplies the 120dp row width and the 85dp thumbnail height; any value below 1 also
     * switches icons and text to their smaller sizes.
     */
    public float scaleFactor = 1f;
    /**
     * Raw list whose elements are cast to VideoFileInfo wherever they are read; any other element
     * type fails with a ClassCastException at bind time.
     */
    private List items;
    public boolean showFavourite = true;
    public boolean showLastPlayed = true;
    public boolean showDuration = true;
    /**
     * Adapter index of the ad row. It is reset to 1 in the constructor, after an ad loads and on
     * every list update.
     */
    int adPosition;
    /**
     * True once any ad is available. It switches on the extra row in getItemCount and the index
     * shift in getItemPosition, and is never cleared in the shown code.
     */
    private boolean hasNativeAd = false;
    /**
     * Maximum number of video rows shown. Default 5 gives at most 6 adapter rows when an ad is
     * present.
     */
    public int itemLimit = 5;
    public boolean showProgress;
    /**
     * Shared by every ad row. It is replaced when a newly loaded ad arrives.
     */
    private NativeAd nativeAd;
    private boolean useAdContainerLayout;

    /**
     * Lets the host react to the More overlay instead of the adapter starting HistoryDetailScreen.
     */
    public interface MoreClickListener {
        void onMoreClick();
    }

    public VideoHistoryAdapter(FragmentActivity activity, List items,
                               RecyclerViewItemClickListener clickListener, int adPosition,
                               RecyclerView recyclerView, MoreClickListener moreListener, boolean showProgress) {
        this.items = items;
        this.clickListener = clickListener;
        this.activity = activity;
        this.moreListener = moreListener;
        this.recyclerView = recyclerView;
        this.showProgress = showProgress;
        useAdContainerLayout = false;

        // The adPosition argument is not stored; the ad slot always starts at 1.
        this.adPosition = 1;
        // Ads are skipped entirely for premium users or when the remote flag is off, so
        // hasNativeAd stays false and no row offset applies.
        if (!ThemeUtils.isPremiumUser(activity) && RemotConfigUtils.isContinueWatchingNativeAdEnabled(activity)) {
            // Prefers the application-level cached small ad, then the manager's ad, so a row can
            // show immediately while a fresh ad loads.
            nativeAd = MyApplication.getSmallNativeAd() != null
                    ? MyApplication.getSmallNativeAd()
                    : SmallNativeAdManager.getNativeAd();

            if (nativeAd != null) {
                hasNativeAd = true;
            }
            // Runs even when a cached ad was found; a later load replaces nativeAd and triggers a
            // full refresh.
            loadNativeAds();
        }
    }


    /**
     * Bounds and null checks fall back to the placeholder drawable, so a row without a file path
     * never keeps a stale thumbnail from a recycled holder.
     */
    private void loadThumbnail(ViewHolder holder, int position) {
        // Load and display thumbnail using Glide
        if (items != null && items.size() > position && items.get(position) != null && ((VideoFileInfo) items.get(position)).file_path != null) {
            // Glide is not called for a destroyed activity; the image view then keeps whatever it
            // showed before.
            if (ThemeUtils.isActivityAlive(activity)) {
                Glide.with(activity)
                        .load(Uri.fromFile(new File(((VideoFileInfo) items.get(position)).file_path)))
                        .placeholder(com.ixrovel.themelibrary.R.drawable.video_placeholder)
                        .error(com.ixrovel.themelibrary.R.drawable.video_placeholder)
                        .into(holder.thumbnail);
            }
        } else {
            holder.thumbnail.setImageResource(com.ixrovel.themelibrary.R.drawable.video_placeholder);
        }
    }

    /**
     * Any exception or Error raised while posting the load is swallowed, leaving the adapter
     * without a fresh ad.
     */
    private void loadNativeAds() {
        try {
            UtilsKt.runOnMainThread(this::loadAdUnit);
        } catch (Exception | Error e) {
        }
    }

    /**
     * Playback goes through the interface's default implementation with this adapter as the
     * command object.
     */
    public void playFromList(List list, int position, FragmentActivity activity, int requestCode) {
        showAdThenOpenPlayer(list, position, activity, requestCode);
    }

    public void launchPlayer(boolean showInterstitial, List list, int position, FragmentActivity activity, int requestCode) {
        openPlayer(showInterstitial, list, position, activity, requestCode);
    }


    /**
     * Holder for a container-based ad layout. It uses the native_ad_container_frame child if
     * present, or the root view when that is itself a FrameLayout; otherwise adContainer is null.
     */
    public static class VHNativeAd extends RecyclerView.ViewHolder {
        @Nullable
        public final FrameLayout adContainer;

        public VHNativeAd(@NonNull View itemView) {
            super(itemView);
            FrameLayout frame = itemView.findViewById(com.ixrovel.themelibrary.R.id.native_ad_container_frame);
            if (frame == null && itemView instanceof FrameLayout) {
                frame = (FrameLayout) itemView;
            }
            adContainer = frame;
        }
    }

    /**
     * With hasNativeAd and itemLimit 5: 3 items give 4 rows, 8 items give 6 rows, and an empty
     * list gives 0 rows, so an ad never shows alone.
     */
    @Override
    public int getItemCount() {
        // If no items, return 0
        if (items != null) {
            // If items count is less than limit, return all items
            if (items.size() < itemLimit) {
                return hasNativeAd && items.size() > 0 ? items.size() + 1 : items.size();
            }
            // Otherwise, return items up to limit + 1 if ad is enabled
            return hasNativeAd ? itemLimit + 1 : itemLimit;
        }
        return 0;
    }

    /**
     * Maps an adapter position to an items index. With the ad at 1: adapter 0 maps to 0, 2 maps to
     * 1 and 5 maps to 4. The ad position itself maps to 0 but is never bound as a video.
     */
    int getItemPosition(int position) {
        if (hasNativeAd) {
            if (position >= adPosition) {
                int adjustedPosition = position - 1;
                return adjustedPosition < 0 ? 0 : adjustedPosition;
            } else {
                return position;
            }
        }
        return position;
    }

    /**
     * Type 1 is the ad row and type 2 is a video row; onCreateViewHolder branches on these same
     * values.
     */
    @Override
    public int getItemViewType(int position) {

        return hasNativeAd && position == adPosition ? 1 : 2;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int pos) {
        if (holder instanceof ViewHolder) {
            ViewHolder vh = (ViewHolder) holder;
            // Every read from items below uses this shifted index, not pos.
            int position = getItemPosition(pos);

            try {
                // Sizes are reapplied on every bind because a holder may have been created under a
                // different scaleFactor. With density 2 and scaleFactor 0.8, the row becomes 192
                // px wide and the thumbnail 136 px tall.
                float density = activity.getResources().getDisplayMetrics().density;
                ViewGroup.LayoutParams itemParams = vh.itemView.getLayoutParams();
                if (itemParams != null) {
                    itemParams.width = (int) (120 * density * scaleFactor);
                    vh.itemView.setLayoutParams(itemParams);
                }

                if (vh.thumbnailContainer != null) {
                    ViewGroup.LayoutParams thumbParams = vh.thumbnailContainer.getLayoutParams();
                    if (thumbParams != null) {
                        thumbParams.height = (int) (85 * density * scaleFactor);
                        vh.thumbnailContainer.setLayoutParams(thumbParams);
                    }
                }

                // Any scale below 1, even 0.99, switches to the small icon and text sizes; these
                // sizes are not scaled proportionally.
                boolean isSmall = scaleFactor < 1f;

                if (vh.playIcon != null) {
                    ViewGroup.LayoutParams params = vh.playIcon.getLayoutParams();
                    if (params != null) {
                        params.width = (int) ((isSmall ? 22 : 30) * density);
                        params.height = (int) ((isSmall ? 22 : 30) * density);
                        vh.playIcon.setLayoutParams(params);
                    }
                }

                if (vh.favIcon != null) {
                    ViewGroup.LayoutParams params = vh.favIcon.getLayoutParams();
                    if (params != null) {
                        params.width = (int) ((isSmall ? 18 : 24) * density);
                        params.height = (int) ((isSmall ? 18 : 24) * density);
                        vh.favIcon.setLayoutParams(params);
                    }
                }

                if (vh.durationText != null) {
                    vh.durationText.setTextSize(android.util.TypedValue.COMPLEX_UNIT_SP, isSmall ? 8 : 9);
                }

                if (vh.resolutionText != null) {
                    vh.resolutionText.setTextSize(android.util.TypedValue.COMPLEX_UNIT_SP, isSmall ? 8 : 9);
                }


                if (vh.titleText != null) {
                    vh.titleText.setTextSize(android.util.TypedValue.COMPLEX_UNIT_SP, isSmall ? 11 : 12);
                }

                if (vh.lastPlayedText != null) {
                    vh.lastPlayedText.setTextSize(android.util.TypedValue.COMPLEX_UNIT_SP, isSmall ? 8.5f : 9);
                }
            } catch (Exception ignored) {
            }

            // Relies on getItemCount keeping position below items.size(); no bounds check guards
            // this cast.
            VideoFileInfo info = (VideoFileInfo) items.get(position);
            vh.videoInfo = info;

            if (vh.titleText != null) {
                vh.titleText.setText(info.file_name);
            }

            // Both the text and its enclosing layout are hidden when showLastPlayed is off or the
            // formatted label is empty.
            String lastPlayedText = formatPlayedTime(vh.itemView.getContext(), vh.videoInfo.playingTime);
            boolean showLastPlayedNow = showLastPlayed && !TextUtils.isEmpty(lastPlayedText);
            if (vh.lastPlayedText != null) {
                vh.lastPlayedText.setText(lastPlayedText);
                vh.lastPlayedText.setVisibility(showLastPlayedNow ? View.VISIBLE : View.GONE);
            }
            if (vh.lastPlayedLayout != null) {
                vh.lastPlayedLayout.setVisibility(showLastPlayedNow ? View.VISIBLE : View.GONE);
            }
            if (vh.resolutionText != null) {
                // Shows a badge only for videos that resolutionLabel classes as HD or better;
                // lower or unparsable resolutions hide the view.
                String formattedResolution = resolutionLabel(vh.videoInfo.resolution);

                if (!TextUtils.isEmpty(formattedResolution)) {

                    vh.resolutionText.setText(formattedResolution);
                    vh.resolutionText.setVisibility(View.VISIBLE);

                    float density = activity.getResources().getDisplayMetrics().density;

                    // A new rounded background is built on each bind, with corner radius 4dp
                    // converted to pixels.
                    android.graphics.drawable.GradientDrawable bg = new android.graphics.drawable.GradientDrawable();
                    bg.setCornerRadius(4 * density);

                    bg.setColor(android.graphics.Color.parseColor("#FF5722")); // orange
                    vh.resolutionText.setBackground(bg);
                } else {
                    vh.resolutionText.setVisibility(View.GONE);
                }
            }
            if (vh.durationText != null) {
                if (showDuration) {
                    // Falls back to the na string when the detailed duration is empty, so the
                    // duration view is never blank while showDuration is on.
                    if (items != null && items.size() > position && items.get(position) != null && !TextUtils.isEmpty(((VideoFileInfo) items.get(position)).getFile_duration_inDetail())) {
                        vh.durationText.setText(((VideoFileInfo) items.get(position)).getFile_duration_inDetail());
                    } else {
                        vh.durationText.setText(com.ixrovel.themelibrary.R.string.na);
                    }
                    vh.durationText.setVisibility(View.VISIBLE);
                } else {
                    vh.durationText.setVisibility(View.GONE);
                }
            }

            if (items != null && items.size() > position && items.get(position) != null && showProgress) {
                try {
                    // lastPlayedDuration is divided by 1000 and set as progress against
                    // getFileDuration as the maximum. For example, 30000 becomes progress 30.
                    long resumePosition = ((VideoFileInfo) items.get(position)).lastPlayedDuration / 1000;
                    vh.resumeProgress.setMax((int) ((VideoFileInfo) items.get(position)).getFileDuration());
                    vh.resumeProgress.setProgress((int) resumePosition);
                    vh.resumeProgress.setVisibility(View.VISIBLE);
                } catch (Exception ignored) {
                }
            } else {
                // Also used when showProgress is false, so the bar is hidden on every row in that
                // mode.
                vh.resumeProgress.setVisibility(View.GONE);
            }

            if (vh.favIcon != null) {
                if (!showFavourite) {
                    vh.favIcon.setVisibility(View.GONE);
                } else {
                    vh.favIcon.setVisibility(View.VISIBLE);
                    // Set favourite icon based on status
                    if (vh.videoInfo.isFav) {
                        vh.favIcon.setImageResource(com.ixrovel.music.videoplayer.R.drawable.fav_icon_red_all);
                    } else {
                        vh.favIcon.setImageResource(com.ixrovel.music.videoplayer.R.drawable.fav_icon_white_all);
                    }
                }
            }

            loadThumbnail(vh, position);

            // The More overlay sits on the last video row only when the list fills the limit. With
            // itemLimit 5 and at least 5 items, items index 4 shows it; shorter lists never show
            // it.
            int lastIndex = itemLimit > 0 ? itemLimit - 1 : 0;
            if (items == null || items.size() < itemLimit) {
                vh.moreText.setVisibility(View.GONE);
            } else {
                if (hasNativeAd && position == itemLimit) {
                    vh.moreText.setVisibility(View.VISIBLE);
                } else if (position == lastIndex) {
                    vh.moreText.setVisibility(View.VISIBLE);
                } else {
                    vh.moreText.setVisibility(View.GONE);
                }
            }
        } else if (holder instanceof VHNativeAd) {
            // The container variant renders through NativeAdUtils with the shared ad.
            if (nativeAd != null && activity != null) {
                NativeAdUtils.createNativeAdViewWithLegacy(
                        activity, NativeAdType.DYNAMIC_LITTLE_NATIVE_AD,
                        ((VHNativeAd) holder).adContainer, nativeAd,
                        useAdContainerLayout, null, NativeAdColor.COLOR_PALETTE);
            }
        } else if (holder instanceof AdHolder) {
            // Fills the ad layout inflated by onCreateViewHolder. Headline, body and
            // call-to-action text come straight from the shared ad, and the body is set only when
            // both the view and the text exist.
            AdHolder adHolder = (AdHolder) holder;
            if (nativeAd != null) {
                adHolder.headlineText.setText(nativeAd.getHeadline());
                if (adHolder.bodyText != null && nativeAd.getBody() != null) {
                    adHolder.bodyText.setText(nativeAd.getBody());
                }
                adHolder.callToActionButton.setText(nativeAd.getCallToAction());
                adHolder.adView.setHeadlineView(adHolder.headlineText);
                adHolder.adView.setCallToActionView(adHolder.callToActionButton);
                if (adHolder.adChoicesView != null) {
                    adHolder.adView.setAdChoicesView(adHolder.adChoicesView);
                }

                try {
                    // The ad icon is shown when it has a drawable and hidden otherwise. The media
                    // view is always hidden in this compact row.
                    Drawable iconDrawable = (nativeAd.getIcon() != null && nativeAd.getIcon().getDrawable() != null)
                            ? nativeAd.getIcon().getDrawable()
                            : null;
                    if (adHolder.iconView != null) {
                        if (iconDrawable != null) {
                            adHolder.iconView.setImageDrawable(iconDrawable);
                            adHolder.iconView.setVisibility(View.VISIBLE);
                        } else {
                            adHolder.iconView.setVisibility(View.GONE);
                        }
                    }
                    adHolder.adView.setIconView(adHolder.iconView);
                    if (adHolder.mediaView != null) {
                        adHolder.mediaView.setVisibility(View.GONE);
                    }
                } catch (Throwable ignored) {
                }

                try {
                    // Any Throwable from this final call on adView with the ad is swallowed, so
                    // the row stays in place without failing the bind.
                    adHolder.adView.registerNativeAd(nativeAd, null);
                } catch (Throwable ignored) {
                }
            }

            try {
                // Gives the ad row the same 120dp times scaleFactor width as the video rows, so
                // the strip stays even.
                ViewGroup.LayoutParams ivParams = adHolder.itemView.getLayoutParams();
                if (ivParams != null) {
                    float density = activity.getResources().getDisplayMetrics().density;
                    ivParams.width = (int) (120 * density * scaleFactor);
                    holder.itemView.requestLayout();
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Turns a play timestamp into a relative label. Zero or negative means no timestamp, and a
     * future time counts as just now. With 90 minutes elapsed, hours is 1, so the hours string
     * gets 1. With 30 hours, days is 1, so the yesterday label is used. With 10 days the last-week
     * label is used. With 20 days the weeks string gets 20/7 = 2. From 30 days on, a month and
     * two-digit year in the default locale is used.
     */
    private static String formatPlayedTime(Context context, long playingTimeMillis) {
        if (playingTimeMillis <= 0) {
            return context.getString(com.ixrovel.themelibrary.R.string.recently_played_label);
        }
        long nowMillis = System.currentTimeMillis();
        long playingMillis = playingTimeMillis;
        long elapsedMillis = nowMillis - playingMillis;
        long elapsedHours = elapsedMillis / (1000 * 60 * 60);
        long elapsedDays = elapsedMillis / (1000 * 60 * 60 * 24);

        // Checked after the divisions, which only truncate; a negative elapsed time from clock
        // changes never reaches the hours branch.
        if (elapsedMillis < 0) {
            return context.getString(com.ixrovel.themelibrary.R.string.just_now_lower);
        }
        if (elapsedHours < 24) {
            if (elapsedHours <= 0) {
                long minutes = elapsedMillis / (1000 * 60);
                if (minutes <= 0) {
                    return context.getString(com.ixrovel.themelibrary.R.string.just_now_lower);
                }
                return context.getString(com.ixrovel.themelibrary.R.string.wp_minutes_ago, minutes);
            }
            return context.getString(com.ixrovel.themelibrary.R.string.wp_hours_ago, elapsedHours);
        }
        // Only reached with at least 24 hours elapsed, so days is at least 1 here.
        if (elapsedDays == 1) {
            return context.getString(com.ixrovel.themelibrary.R.string.yesterday_lower);
        }
        if (elapsedDays < 7) {
            return context.getString(com.ixrovel.themelibrary.R.string.wp_days_ago_full, elapsedDays);
        }
        if (elapsedDays < 14) {
            return context.getString(com.ixrovel.themelibrary.R.string.last_week_lower);
        }
        if (elapsedDays < 30) {
            return context.getString(com.ixrovel.themelibrary.R.string.weeks_ago_count, elapsedDays / 7);
        }
        return new SimpleDateFormat("MMM yy", Locale.getDefault()).format(new Date(playingTimeMillis));
    }

    /**
     * Classifies a resolution string into 4K, 1080p or HD, or null for anything lower or
     * unparsable. Parse errors such as an empty side are caught and also give null.
     */
    private static String resolutionLabel(String res) {

        if (TextUtils.isEmpty(res)) return null;

        try {

            // CASE 1: Resolution like 1920x1080 or 1920*1080
            if (res.contains("x") || res.contains("X") || res.contains("*")) {

                // Example: 1080x1920 splits to 1080 and 1920; max 1920 and min 1080 give 1080p, so
                // portrait and landscape videos rank the same.
                String[] parts = res.split("[xX*]");

                if (parts.length >= 2) {

                    // Non-digits are stripped from each side first, so values like 1280 px x 720
                    // px still parse.
                    int w = Integer.parseInt(parts[0].replaceAll("[^\\d]", ""));
                    int h = Integer.parseInt(parts[1].replaceAll("[^\\d]", ""));

                    int horizontal = Math.max(w, h);
                    int vertical = Math.min(w, h);

                    // Thresholds sit a little below the nominal sizes, so 3840x2076 still counts
                    // as 4K and 1280x720 as HD.
                    if (horizontal >= 3800 || vertical >= 2100) return "4K";
                    if (horizontal >= 1900 || vertical >= 1000) return "1080p";
                    if (horizontal >= 1200 || vertical >= 700) return "HD";
                }
            }

            // CASE 2: Resolution like "720p", "1080p", "1028"
            else {

                // Example: 720p keeps 720 and gives HD, while 480p gives null.
                String digits = res.replaceAll("[^\\d]", "");

                // Strings with more than four digits are rejected before parsing, which also keeps
                // parseInt far from int overflow.
                if (digits.isEmpty() || digits.length() > 4) return null;

                int value = Integer.parseInt(digits);

                if (value >= 2160) return "4K";
                if (value >= 1080) return "1080p";
                if (value >= 720) return "HD";
            }

        } catch (Exception ignored) {
        }

        return null;
    }

    /**
     * Returns Unit as null so it can be passed as a Kotlin Function0 from loadNativeAds. The
     * remote-config ad unit id is used, or the resource id if it is empty.
     */
    private Unit loadAdUnit() {
        String adUnitId = RemotConfigUtils.getSmallNativeAdId(activity);

        // Fallback if remote config value is empty
        if (TextUtils.isEmpty(adUnitId)) {
            adUnitId = activity.getString(com.ixrovel.themelibrary.R.string.native_ad_unit_id);
        }

        NativeAdLoadUtils nativeAdLoadUtils = new NativeAdLoadUtils();
        nativeAdLoadUtils.loadNativeAd(adUnitId, new Function1<NativeAd, Unit>() {
            @Override
            public Unit invoke(NativeAd nativeAdIn) {
                // A failed load leaves any cached ad and hasNativeAd untouched.
                if (nativeAdIn == null) {
                    return null;
                } else {
                    // The ad and the flag are set in the load callback; the refresh below is
                    // posted to the main thread.
                    nativeAd = nativeAdIn;
                    hasNativeAd = true;
                    UtilsKt.runOnMainThread(new Function0<Unit>() {
                        @Override
                        public Unit invoke() {
                            try {
                                // The slot is reset before the full refresh so the row count and
                                // the index shift change together.
                                adPosition = 1;
                                // The refresh is skipped while the RecyclerView is in layout, so
                                // the new ad row appears only at the next notify.
                                if (!recyclerView.isComputingLayout()) {
                                    notifyDataSetChanged();
                                }
                            } catch (Exception ignored) {

                            }
                            return null;
                        }
                    });
                    return null;
                }
            }
        });
        return null;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 1 from getItemViewType is an ad row. Because useAdContainerLayout is false, an
        // AdHolder is created rather than a VHNativeAd.
        if (viewType == 1) {
            if (useAdContainerLayout) {
                View itemView = LayoutInflater.from(parent.getContext())
                        .inflate(com.ixrovel.themelibrary.R.layout.native_ad_container_layout, parent, false);
                return new VHNativeAd(itemView);
            } else {
                View itemView = LayoutInflater
                        .from(parent.getContext())
                        .inflate(com.ixrovel.themelibrary.R.layout.native_ad_layout_grid_history_small_new, parent, false);
                return new AdHolder(itemView);
            }
        }
        
        View itemView = LayoutInflater
                .from(parent.getContext())
                .inflate(com.velvodor.fenster.R.layout.video_history_item, parent, false);


        // Applies the scaled width and thumbnail height at creation; onBindViewHolder repeats this
        // for every scale, including 1.
        if (scaleFactor != 1f) {
            try {
                float density = parent.getContext().getResources().getDisplayMetrics().density;
                ViewGroup.LayoutParams params = itemView.getLayoutParams();
                if (params != null) {
                    params.width = (int) (120 * density * scaleFactor);
                }
                View thumbContainer = itemView.findViewById(com.velvodor.fenster.R.id.clThumbnailContainer);
                if (thumbContainer != null && thumbContainer.getLayoutParams() != null) {
                    thumbContainer.getLayoutParams().height = (int) (85 * density * scaleFactor);
                }
            } catch (Exception ignored) {}
        }

        return new ViewHolder(itemView);
    }

    /**
     * Clearing the container on recycle keeps a reused ad holder from stacking ad views.
     */
    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        if (holder instanceof VHNativeAd) {
            VHNativeAd adHolder = (VHNativeAd) holder;
            if (adHolder.adContainer != null) {
                adHolder.adContainer.removeAllViews();
            }
        }
    }

    /**
     * Replaces the backing list and redraws everything. The refresh is skipped during layout, and
     * all exceptions are swallowed, so the new list may show only after the next notify.
     */
    public void updateAndNoitfy(List items) {
        try {
            this.items = items;
            adPosition = 1;
            if (!recyclerView.isComputingLayout()) {
                notifyDataSetChanged();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Holder for the compact native ad layout. The constructor finds each view and registers it
     * with the NativeAdView, so onBindViewHolder only has to set text and the icon. The icon is
     * looked up inside adView.
     */
    public class AdHolder extends RecyclerView.ViewHolder {
        NativeAdView adView;
        MediaView mediaView;
        TextView headlineText;
        TextView bodyText;
        TextView socialContextText;
        TextView sponsoredLabel;
        Button callToActionButton;
        ImageView iconView;
        AdChoicesView adChoicesView;

        AdHolder(@NonNull View itemView) {
            super(itemView);
            adView = itemView.findViewById(com.ixrovel.music.videoplayer.R.id.ad_view);
            mediaView = itemView.findViewById(com.ixrovel.themelibrary.R.id.native_ad_media);
            headlineText = itemView.findViewById(com.ixrovel.music.videoplayer.R.id.native_ad_title);
            bodyText = itemView.findViewById(com.ixrovel.music.videoplayer.R.id.native_ad_body);
            socialContextText = itemView.findViewById(com.ixrovel.themelibrary.R.id.native_ad_social_context);
            sponsoredLabel = itemView.findViewById(com.ixrovel.themelibrary.R.id.native_ad_sponsored_label);
            callToActionButton = itemView.findViewById(com.ixrovel.music.videoplayer.R.id.native_ad_call_to_action);
            iconView = adView.findViewById(com.ixrovel.music.videoplayer.R.id.ad_app_icon);
            adChoicesView = itemView.findViewById(com.ixrovel.themelibrary.R.id.native_ad_choices);
            adView.setHeadlineView(headlineText);
            adView.setBodyView(bodyText);
            adView.setCallToActionView(callToActionButton);
            adView.setIconView(iconView);
            adView.setAdvertiserView(sponsoredLabel);
            if (adChoicesView != null) {
                adView.setAdChoicesView(adChoicesView);
            }
        }
    }

    /**
     * Holder for one video row. It keeps the bound VideoFileInfo in videoInfo for the favourite
     * handlers. Row taps go to onItemClicked, More taps to onMoreClicked and favourite taps to
     * onClick.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView thumbnail;
        ImageView playIcon;
        ImageView favIcon;
        TextView titleText;
        TextView resolutionText;
        TextView durationText;
        TextView moreText;
        TextView lastPlayedText;
        ProgressBar resumeProgress;
        View lastPlayedLayout;
        View thumbnailContainer;
        @SuppressWarnings("FieldCanBeLocal")
        public final View rootView;
        public VideoFileInfo videoInfo;


        public ViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            thumbnail = rootView.findViewById(com.velvodor.fenster.R.id.thumbnailimageView1);
            playIcon = rootView.findViewById(com.velvodor.fenster.R.id.play_icon);
            favIcon = rootView.findViewById(com.ixrovel.music.videoplayer.R.id.img_favourite);
            titleText = rootView.findViewById(com.velvodor.fenster.R.id.tvVideoTitle);
            lastPlayedText = rootView.findViewById(com.velvodor.fenster.R.id.tvLastPlayed);
            lastPlayedLayout = rootView.findViewById(com.velvodor.fenster.R.id.llLastPlayed);
            resolutionText = rootView.findViewById(com.velvodor.fenster.R.id.tvResolution);
            durationText = rootView.findViewById(com.velvodor.fenster.R.id.duration);
            moreText = rootView.findViewById(com.velvodor.fenster.R.id.overlayTextMore);
            resumeProgress = rootView.findViewById(com.velvodor.fenster.R.id.resumepositionView);
            thumbnailContainer = rootView.findViewById(com.velvodor.fenster.R.id.clThumbnailContainer);
            // Setup click listener for favorite icon
            favIcon.setOnClickListener(this);
            // Set listeners for interaction
            moreText.setOnClickListener(this::onMoreClicked);
            rootView.setOnClickListener(this::onItemClicked);
        }

        /**
         * Handle click on "More" button
         */
        private void onMoreClicked(View view) {
            try {
                if (moreListener != null) {
                    moreListener.onMoreClick();
                } else {
                    // If no listener provided, open detail screen directly
                    Intent intent = new Intent(activity, HistoryDetailScreen.class);
                    activity.startActivity(intent);
                    FirebaseAnalyticsUtils.logSelectItemWithKey(activity, FirebaseAnalyticsUtils.nhRecentPlayedMoreClick, FirebaseAnalyticsUtils.nhRecentPlayedMoreClick, "MORE");
                }
            } catch (ActivityNotFoundException exception) {
                MyLogsKt.logException(new Throwable("Issue in opening  Activity", exception));
            }
            // Logged whether the listener ran, the screen opened or the launch failed.
            FirebaseAnalyticsUtils.logHpEvent(activity,"history_more");
        }

        /**
         * Handle click on item
         */
        private void onItemClicked(View view) {
            // Ignores taps on rows that have lost their position, and taps whose mapped index is
            // outside items after a list update.
            if (getAdapterPosition() != RecyclerView.NO_POSITION && getItemPosition(getAdapterPosition()) < items.size()) {


                // Play the video when item clicked
                playFromList(VideoHistoryAdapter.this.items, getItemPosition(getAdapterPosition()),activity, 1234);

                // Log analytics
                FirebaseAnalyticsUtils.logSelectItemWithKey(activity, FirebaseAnalyticsUtils.nhRecentPlayedItemClick,FirebaseAnalyticsUtils.nhRecentPlayedItemClick,"ITEM_POSITION" + getItemPosition(getAdapterPosition()));
                FirebaseAnalyticsUtils.logHpEvent(activity,"history_item");
            }
        }

        /**
         * Runs on a background thread through toggleFavourite. It updates the flag and timestamp
         * when the file path already exists in the playlist table, or inserts a new entry with
         * current timestamps. Returns Unit as null for the Kotlin callback.
         */
        private Unit saveFavouriteToDb(VideoFileInfo info) {
            VideoPlayllistDaoInterface vpdi = VideoPlaylistDatabase.getInstance(activity).videoPlaylistDao();
            if (vpdi.existsPlaylist(info.file_path))
                vpdi.updateIsFav(info.file_path, info.isFav, System.currentTimeMillis());
            else {
                vpdi.insert(new PlaylistDbModel(info, info.isFav, System.currentTimeMillis(), System.currentTimeMillis(), "", info.file_path));
            }
            return null;
        }

        /**
         * Flips the in-memory flag and redraws the row first, so the icon changes at once; the
         * database write follows in the background with the same info object.
         */
        private void toggleFavourite(int position, int absoluteAdapterPosition) {
            if (items != null && absoluteAdapterPosition != RecyclerView.NO_POSITION && position < items.size()) {
                VideoFileInfo info = (VideoFileInfo) items.get(position);
                // Toggle favorite status
                info.isFav = !info.isFav;
                notifyItemChanged(absoluteAdapterPosition);
                // Update favorite status in database
                UtilsKt.runInBackground(activity, () -> saveFavouriteToDb(info));
            }
        }


        @Override
        public void onClick(View v) {
            // Handle click events on the item
            if (v.getId() == rootView.getId()) {
                // Item clicked - notify the listener
                if (clickListener != null) {
                    // getItemPosition shifts past the ad row so the listener gets an index into
                    // items.
                    clickListener.onItemClick(getItemPosition(getAdapterPosition()));
                }
            } else if (v.getId() == favIcon.getId()) {
                // Favorite icon clicked - toggle favorite status
                toggleFavourite(getItemPosition(getAbsoluteAdapterPosition()), getAbsoluteAdapterPosition());
            }
        }

    }
}
