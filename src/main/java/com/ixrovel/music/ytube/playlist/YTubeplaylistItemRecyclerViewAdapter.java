/*
 * Shows the videos of one YouTube playlist in a RecyclerView, with a native ad row at the top and at
 * every 250th position. The constructor checks whether ads apply, reuses an ad cached by MyApplication or
 * SmallNativeAdManager, and requests a fresh one. Once an ad is ready and remote config enables
 * native ads, getItemCount adds the ad rows, getItemViewType marks those positions as the ad, and
 * getItemPosition shifts every other position back onto the list. onCreateViewHolder and
 * onBindViewHolder then build and fill either an AdHolder or a ViewHolder, and taps on a video row
 * go to the fragment's listener.
 */
package com.ixrovel.music.ytube.playlist;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.transition.ViewPropertyTransition;
import com.example.game_lib.UtilsKt;
import com.google.android.libraries.ads.mobile.sdk.common.AdChoicesView;
import com.google.android.libraries.ads.mobile.sdk.nativead.MediaView;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView;
import com.google.api.services.youtube.model.PlaylistItem;
import com.velvodor.fenster.activity.MyApplication;
import com.ixrovel.music.ytube.homepage.topplaylist.FavoriteVideoClickListener;
import com.ixrovel.themelibrary.NativeAdLoadUtils;
import com.ixrovel.themelibrary.NativeAdLoaderCallback;
import com.ixrovel.themelibrary.R;
import com.ixrovel.themelibrary.RemotConfigUtils;
import com.ixrovel.themelibrary.SmallNativeAdManager;
import com.ixrovel.themelibrary.ThemeUtils;

import java.util.HashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;

public class YTubeplaylistItemRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<PlaylistItem> mValues;
    private Activity mActivity;
    private final YtubePlaylistItemFragment.OnListFragmentInteractionListener mListener;
    /**
     * The ad row exists only while both this flag and adLoaded are true; getItemCount,
     * getItemViewType and getItemPosition all test the pair together, so they must keep agreeing.
     */
    private boolean googleNativeAdenable = false;
    private boolean adLoaded = false;
    private static final int AD_TYPE = 2;
    /**
     * Positions divisible by this value become ad rows in getItemViewType, and getItemPosition
     * subtracts one for each such step.
     */
    private static final int AD_DISPLAY_FREQUENCY = 250;
    /**
     * The single ad shown in every ad row; it starts as a cached ad and is replaced when
     * loadNativeAds delivers a new one.
     */
    private NativeAd mAdItems;
    FavoriteVideoClickListener favoriteVideoClickListener;
    private RequestOptions requestOptions;
    HashMap<String, Boolean> hashmapFavVideo = new HashMap<>();
    /**
     * Fade-in for loaded thumbnails: the view starts fully transparent and animates to opaque over
     * 500 ms.
     */
    ViewPropertyTransition.Animator animationObject = new ViewPropertyTransition.Animator() {
        @Override
        public void animate(View view) {
            view.setAlpha(0f);
            ObjectAnimator fadeAnim = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
            fadeAnim.setDuration(500);
            fadeAnim.start();
        }
    };


    public YTubeplaylistItemRecyclerViewAdapter(FragmentActivity activity, List<PlaylistItem> items, YtubePlaylistItemFragment.OnListFragmentInteractionListener listener) {
        mValues = items;
        mActivity = activity;
        this.favoriteVideoClickListener=favoriteVideoClickListener;
        mListener = listener;
        requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.video_placeholder);
        requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
        // Premium users and finished activities return here before any ad setup, so both ad flags
        // stay false and the list has exactly one row per playlist item.
        if (ThemeUtils.isPremiumUser(mActivity) || !ThemeUtils.isActivityValid(mActivity))
        {
            return;
        }

        UtilsKt.runOnIoInLifecycle((FragmentActivity) mActivity, new Function0<Unit>()
        {
            @Override
            public Unit invoke()
            {
                // The remote-config switch is read inside this callback, and the flags change on
                // the main thread, so until then googleNativeAdenable stays false and no ad row appears.
                boolean enabled = RemotConfigUtils.isGoogleNativeAdEnabled();
                mActivity.runOnUiThread(() -> {
                googleNativeAdenable = enabled;
                if(googleNativeAdenable)
                {
                    if (MyApplication.getSmallNativeAd() != null || SmallNativeAdManager.getNativeAd() != null) {
                        // MyApplication's cached ad takes priority over SmallNativeAdManager's;
                        // either lets the ad row show at once, without waiting for a network load.
                        mAdItems = MyApplication.getSmallNativeAd() != null ? MyApplication.getSmallNativeAd() : SmallNativeAdManager.getNativeAd();
                        adLoaded = true;
                        notifyDataSetChanged();
                    }
                }
                });

                // A fresh load is requested even when a cached ad was found; when it arrives it
                // replaces mAdItems.
                loadNativeAds();
                return null;
            }

        });
    }
    private void loadNativeAds()
    {
        try {
            String nativeAdUnitId = RemotConfigUtils.getSmallNativeAdId(mActivity);
            // An empty remote-config ad unit id falls back to the id bundled in string resources.
            if(TextUtils.isEmpty(nativeAdUnitId))
            {
                nativeAdUnitId = mActivity.getString(R.string.native_ad_unit_id);
            }
            NativeAdLoadUtils nativeAdLoadUtil = new NativeAdLoadUtils();
            nativeAdLoadUtil.loadAd(nativeAdUnitId,new NativeAdLoaderCallback()
            {
                @Override
                public void onAdLoaded(@NotNull NativeAd nativeAd)
                {
                    mAdItems = nativeAd;
                    // The new ad is stored in both shared caches so the next adapter can show it
                    // immediately.
                    MyApplication.setSmallNativeAd(mAdItems);
                    SmallNativeAdManager.setNativeAd(mAdItems);
                    adLoaded = true;
                    // A full refresh is needed because the row count and the view type at position
                    // 0 both change once adLoaded becomes true.
                    notifyDataSetChanged();
                }

                @Override
                public void onAdFailed() {
                    Log.e("MainActivity", "The previous native ad failed to load. Attempting to load another.");
                }

            });
        } catch (Exception e) {
        }
    }

    @Override
    public int getItemCount() {
        if (mValues != null) {
            // With 10 playlist items and an ad ready and enabled, the count is 11; otherwise it is
            // 10. Each further AD_DISPLAY_FREQUENCY - 1 items add one more ad row, so 300 give 302.
            return adLoaded && googleNativeAdenable ? mValues.size() + 1 + (mValues.size() - 1) / (AD_DISPLAY_FREQUENCY - 1) : mValues.size();
        } else {
            return 0;
        }

    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 always matches when ads are on, so the ad sits at the top of the list.
        if (adLoaded && googleNativeAdenable && position % AD_DISPLAY_FREQUENCY == 0) {
            return AD_TYPE;
        }
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position)
    {
        // Worked out before the type check; for the ad row at position 0 it would be -1, but only
        // the video branch uses it.
        int originalPosition = getItemPosition(position);
        if (viewHolder instanceof AdHolder) {
            NativeAd nativeAd = this.mAdItems;
            AdHolder nativeAdHolder = (AdHolder) viewHolder;
            if (nativeAd != null) {
                Log.d("Ad values", "Ad values - " + nativeAd .toString());
                if (!TextUtils.isEmpty(nativeAd.getBody())) {
                    nativeAdHolder.tvAdBody.setText(nativeAd.getBody());
                }
                nativeAdHolder.tvAdTitle.setText(nativeAd.getHeadline());
                nativeAdHolder.btnAdCallToAction.setText(nativeAd.getCallToAction());
                nativeAdHolder.tvAdSponsoredLabel.setText(nativeAd.getAdvertiser());
                // The price, when present, replaces the store name
                String secondaryText = "";
                if (!TextUtils.isEmpty(nativeAd.getStore())) {
                    secondaryText = "" + nativeAd.getStore();
                }
                if (!TextUtils.isEmpty(nativeAd.getPrice())) {
                    secondaryText = " " + nativeAd.getPrice();
                }

                nativeAdHolder.tvAdSocialContext.setText(secondaryText);
                nativeAdHolder.unifiedNativeAdView.setCallToActionView(nativeAdHolder.btnAdCallToAction);
                nativeAdHolder.unifiedNativeAdView.setStoreView(nativeAdHolder.tvAdSocialContext);
                try
                {
                    // Every step of the icon chain is checked, so an ad without an icon hides the
                    // icon view instead of throwing.
                    Drawable icon = (nativeAd!=null && nativeAd.getIcon() != null && nativeAd.getIcon().getDrawable() != null) ? nativeAd.getIcon().getDrawable() : null;

                    if (nativeAdHolder.iconImageView != null)
                    {
                        if (null != icon)
                        {
                            nativeAdHolder.iconImageView.setImageDrawable(icon);
                            nativeAdHolder.iconImageView.setVisibility(View.VISIBLE);
                        }
                        else {
                            nativeAdHolder.iconImageView.setVisibility(View.GONE);
                        }
                    }
                    nativeAdHolder.unifiedNativeAdView.setIconView(nativeAdHolder.iconImageView);
                    if(nativeAdHolder.mvAdMedia != null) {
                        // The media view is always hidden, so the ad row shows only text, the icon
                        // and the button.
                        nativeAdHolder.mvAdMedia.setVisibility(View.GONE);
                    }
                }catch (Throwable e)
                {

                }

                nativeAdHolder.unifiedNativeAdView.setHeadlineView(nativeAdHolder.tvAdTitle);
                nativeAdHolder.unifiedNativeAdView.setAdChoicesView(nativeAdHolder.adChoicesView);
                nativeAdHolder.unifiedNativeAdView.registerNativeAd(mAdItems,null);
            }

        }
        else {
            final ViewHolder holder = (ViewHolder) viewHolder;

            // The item is stored on the holder so the click listeners below report whatever item
            // the recycled row holds at click time.
            holder.mItem = mValues.get(originalPosition);

            if (mValues.get(originalPosition)!=null && mValues.get(originalPosition).getSnippet()!=null)
            {
                holder.titleTextView.setText(mValues.get(originalPosition).getSnippet().getTitle());
            }




            //Setting the fileImage
            try {
                // A missing snippet, thumbnail set or medium thumbnail throws here and is caught,
                // so no image request is made and the image view is left as it was.
                String url =  mValues.get(originalPosition).getSnippet().getThumbnails().getMedium().getUrl();
                // The cast requires the listener to be an Activity; if it is not, the
                // ClassCastException is swallowed by the same catch and no thumbnail loads.
                Glide.with((Activity) mListener)
                        .asDrawable()
                        .load(url)
                        .apply(requestOptions)
                        .transition(GenericTransitionOptions.with(animationObject))
                        .into(holder.imageView);
            }
            catch (Exception e)
            {
            }

            // Tapping the thumbnail and tapping anywhere else on the row report the same item to
            // the listener.
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    if (null != mListener)
                    {
                        mListener.onYTubePlayListItemFragmentInteraction(holder.mItem);
                    }
                }
            });


            holder.mView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (null != mListener)
                    {
                        mListener.onYTubePlayListItemFragmentInteraction(holder.mItem);
                    }
                }
            });
        }
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        // AD_TYPE rows get the native ad layout; every other view type gets the standard video
        // row.
        if (viewType == AD_TYPE)
        {
            View adview = LayoutInflater.from(parent.getContext()).inflate(R.layout.native_ad_layout_ytube_videolist, parent, false);
            return new AdHolder(adview);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(com.ixrovel.music.videoplayer.R.layout.ytubet_video_item, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Holds the views of one video row; only the title, the thumbnail and the root view are filled
     * by onBindViewHolder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder
    {
        public final View mView;
        public final TextView titleTextView;
        public final ImageView imageView;
        public final ImageView favIcon;
        public final TextView textView2;

        /**
         * Replaced on every bind and read by the click listeners.
         */
        public PlaylistItem mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            favIcon = mView.findViewById(com.ixrovel.music.videoplayer.R.id.fav_icon);
            titleTextView = view.findViewById(com.ixrovel.music.videoplayer.R.id.title);
            textView2 = view.findViewById(com.ixrovel.music.videoplayer.R.id.byfileSize);
            imageView = (ImageView) view.findViewById(com.ixrovel.music.videoplayer.R.id.thumbnailimageView1);
        }

    }

    /**
     * Holds the views of the ad row. Some asset views are registered with the native ad view once,
     * here; onBindViewHolder registers the headline, button and AdChoices views again and adds the
     * store and icon views.
     */
    private static class AdHolder extends RecyclerView.ViewHolder {

        NativeAdView unifiedNativeAdView;
        TextView tvAdTitle;
        TextView tvAdBody;
        TextView tvAdSocialContext;
        TextView tvAdSponsoredLabel;
        Button btnAdCallToAction;
        MediaView mvAdMedia;
        ImageView iconImageView;
        AdChoicesView adChoicesView;

        AdHolder(View itemView) {
            super(itemView);
            unifiedNativeAdView = itemView.findViewById(com.ixrovel.music.videoplayer.R.id.ad_view);
            mvAdMedia = (MediaView) itemView.findViewById(R.id.native_ad_media);
            tvAdTitle = (TextView) itemView.findViewById(com.ixrovel.music.videoplayer.R.id.native_ad_title);
            tvAdBody = (TextView) itemView.findViewById(com.ixrovel.music.videoplayer.R.id.native_ad_body);
            tvAdSocialContext = (TextView) itemView.findViewById(R.id.native_ad_social_context);
            tvAdSponsoredLabel = (TextView) itemView.findViewById(R.id.native_ad_sponsored_label);
            btnAdCallToAction = (Button) itemView.findViewById(com.ixrovel.music.videoplayer.R.id.native_ad_call_to_action);
            iconImageView = (ImageView)itemView.findViewById(R.id.ad_app_icon);
            adChoicesView = (AdChoicesView)itemView.findViewById(R.id.native_ad_choices);

            // Register the AdChoicesView and clickable assets.
            unifiedNativeAdView.setHeadlineView(tvAdTitle);
            unifiedNativeAdView.setCallToActionView(btnAdCallToAction);
            unifiedNativeAdView.setBodyView(tvAdBody);
            unifiedNativeAdView.setAdChoicesView(adChoicesView);
            unifiedNativeAdView.setAdvertiserView(tvAdSponsoredLabel);

        }
    }
    /**
     * When ads are on, position 1 maps to item 0 and position 5 to item 4, because position 0
     * holds the ad; with ads off, positions map to items one for one.
     */
    private int getItemPosition(int position) {
        return this.adLoaded && this.googleNativeAdenable ? position - (position / AD_DISPLAY_FREQUENCY) - 1 : position;
    }

}
