/*
 * Provides a RecyclerView adapter base that places one ad slot at ThemeUtils.nativeAdPosition
 * among content rows, which subclasses create and bind. The constructor starts loadAdsForConfig on
 * the IO dispatcher. If an ad is cached in MyApplication or SmallNativeAdManager, it is shown at
 * once; a fresh ad is then requested through NativeAdLoadUtils, and on arrival it replaces the
 * contents of nativeAds and triggers a redraw. Until a native ad loads, the slot shows
 * cross-promotion data if RetrofitUtils had any when the constructor ran. spanCount chooses grid
 * or list layouts and the small or standard ad unit, and onAdStatus reports loading, offline and
 * load_failed to subclasses.
 */
package com.ixrovel.music.history;

import android.animation.ObjectAnimator;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.transition.ViewPropertyTransition;
import com.google.android.libraries.ads.mobile.sdk.common.AdChoicesView;
import com.google.android.libraries.ads.mobile.sdk.nativead.MediaView;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView;
import com.velvodor.fenster.activity.MyApplication;
import com.zenlalin.adsengine.cp_ads.CrossPromoManager;
import com.ixrovel.music.R;
import com.ixrovel.themelibrary.NativeAdLoadUtils;
import com.ixrovel.themelibrary.NativeAdLoaderCallback;
import com.ixrovel.themelibrary.RemotConfigUtils;
import com.ixrovel.themelibrary.SmallNativeAdManager;
import com.ixrovel.themelibrary.ThemeUtils;
import com.ixrovel.themelibrary.UtilsKt;
import com.ixrovel.themelibrary.crosspromotion.HomeAdHolder;
import com.ixrovel.themelibrary.crosspromotion.RetrofitUtils;
import com.ixrovel.themelibrary.crosspromotion.retrofit.AppDataResponse;

import java.util.ArrayList;

import kotlin.Unit;

/**
 * View types: 0 is a list row, 1 a grid row, 2 a loaded native ad and 4 a cross-promotion card;
 * createContentViewHolder receives only 0 or 1.
 */
public abstract class BaseAdapterWithNativeAd<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected FragmentActivity activity;
    /**
     * Raw list of loaded ads; onBindViewHolder reads only element 0.
     */
    protected ArrayList nativeAds;
    /**
     * Values above 1 select grid layouts, the small native ad unit and the small-ad caches; 1 or
     * less selects list layouts and the standard unit.
     */
    protected int spanCount = 1;
    /**
     * Set from remote config in loadAdsForConfig; together with adLoaded it decides whether the
     * slot shows a native ad.
     */
    protected boolean adEnabled = false;
    protected boolean adLoaded = false;
    protected String adUnitId;
    protected int placeholderColor = 0;
    protected int transparentColor = 0;
    /**
     * Assigned only in the constructor; while non-null it fills the ad slot with a cross-promotion
     * card until a native ad loads.
     */
    protected AppDataResponse.AppInfoData crossPromoInfo = null;
    protected boolean useAlternateConfig = false;
    // Fades a loaded view in from fully transparent
    protected ViewPropertyTransition.Animator fadeInAnimator = new ViewPropertyTransition.Animator() {
        @Override
        public void animate(View view) {
            // Alpha is reset first so that a recycled view that was already visible still fades up
            // from 0 over the 500 ms.
            view.setAlpha(0.0F);
            ObjectAnimator fadeAnim = ObjectAnimator.ofFloat(view, "alpha", 0.0F, 1.0F);
            fadeAnim.setDuration(500L);
            fadeAnim.start();
        }
    };

    // Constructor
    public BaseAdapterWithNativeAd(FragmentActivity activity,boolean useAlternateConfig) {
        this.activity = activity;
        this.useAlternateConfig = useAlternateConfig;
        nativeAds = new ArrayList<>();
        // Glide options: a transparent drawable while loading, the video placeholder on error, and
        // center-crop scaling.
        requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.transparent);
        requestOptions.error(com.ixrovel.themelibrary.R.drawable.video_placeholder);
        requestOptions.centerCrop();

        // Colors are resolved only while the activity is alive; otherwise placeholderColor and
        // transparentColor stay 0.
        if (ThemeUtils.isActivityAlive(this.activity)) {
            updatePlaceholderColor();
            transparentColor = this.activity.getResources().getColor(com.ixrovel.music.videoplayer.R.color.transparent);
        }
        // Because ad setup runs asynchronously, the constructor returns before adEnabled is known,
        // so the first layout pass treats the slot as content unless cross-promotion data is
        // present.
        UtilsKt.runOnIoDispatcherWithLifecycle(this.activity, () -> loadAdsForConfig(useAlternateConfig));

        // adEnabled is written by loadAdsForConfig on the IO dispatcher. This check reads the same
        // config flags directly.
        if (this.activity!= null && isAdConfigEnabled(useAlternateConfig) && !ThemeUtils.isAdsDisabledForUser(this.activity)&& RemotConfigUtils.isCpNativeAdEnabled()) {
            // Read only once; if it is null at this moment, this adapter never shows a
            // cross-promotion card.
            crossPromoInfo = RetrofitUtils.Companion.getAppInfoData();
        }
    }

    /**
     * Subclasses return true to stop ad loading when CrossPromoManager reports no connection; in
     * the base it is always false.
     */
    protected boolean requiresOnlineCheck() {
        return false;
    }

    /**
     * Picks the ad unit from remote config by spanCount, and only the list case falls back to the
     * bundled string resource when the remote id is empty.
     */
    private void loadNativeAds() {
        if (ThemeUtils.isActivityAlive(activity)) {
            adUnitId = (spanCount > 1)
                    ? RemotConfigUtils.getSmallNativeAdId(activity)
                    : RemotConfigUtils.getYtNativeAdUnitId(activity);

            if (spanCount <= 1 && TextUtils.isEmpty(adUnitId)) {
                adUnitId = activity.getString(com.ixrovel.themelibrary.R.string.yt_native_ad_unit_id);
            }

            NativeAdLoadUtils nativeAdLoadUtils = new NativeAdLoadUtils();
            // On success the ad goes into MyApplication (and, for grids, into SmallNativeAdManager
            // too), where loadAdsForConfig looks for a preloaded ad. It then replaces whatever
            // nativeAds held.
            nativeAdLoadUtils.loadNativeAd(adUnitId, new NativeAdLoaderCallback() {
                @Override
                public void onAdLoaded(NativeAd ad) {
                    if (spanCount > 1) {
                        MyApplication.setSmallNativeAd(ad);
                        SmallNativeAdManager.setCachedSmallNativeAd2(ad);
                    } else {
                        MyApplication.setNativeAd(ad);
                    }
                    nativeAds.clear();
                    nativeAds.add(ad);
                    adLoaded = true;
                    // Rebinds every row so that the slot at nativeAdPosition becomes view type 2
                    // when adEnabled is true.
                    notifyDataSetChanged();
                }
                @Override
                public void onAdFailed() {
                    onAdStatus("load_failed");
                }
            });
        }
    }

    /**
     * Receives "loading", "offline" or "load_failed"; the first two are reported from
     * loadAdsForConfig on the IO dispatcher.
     */
    protected void onAdStatus(String status) {
        // subclasses can override to customize
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with nativeAdPosition 3, adEnabled true and an ad loaded, position 3 is type 2.
        // With no ad loaded but cross-promotion data present, position 3 is type 4 even if
        // adEnabled is false. Every other position is 0 for lists or 1 for grids.
        if (adEnabled && adLoaded && position == ThemeUtils.nativeAdPosition) {
            return 2; // Ad Item
        } else if (position == ThemeUtils.nativeAdPosition && !adLoaded&& crossPromoInfo!= null) {
            return 4; // Ad Item
        } else {
            return spanCount > 1 ? 1 : 0;
        }
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The grid and list branches differ only in which layouts they inflate; any other view
        // type goes to createContentViewHolder.
        if (spanCount > 1) {
            if (viewType == 2) { // Ad item
                View adView = LayoutInflater.from(parent.getContext())
                        .inflate(com.ixrovel.themelibrary.R.layout.native_ad_layout_grid_new, parent, false);
                return new AdHolder(adView);
            } else if (viewType == 4) { // Ad item
                View adView = LayoutInflater.from(parent.getContext())
                        .inflate(com.ixrovel.themelibrary.R.layout.grid_home_ad_layout, parent, false);
                return new HomeAdHolder(adView);
            } else {
                return createContentViewHolder(parent, viewType);
            }
        } else {
            if (viewType == 2) { // Ad item
                View adView = LayoutInflater.from(parent.getContext())
                        .inflate(com.ixrovel.themelibrary.R.layout.native_ad_layout_videolist_new, parent, false);
                return new AdHolder(adView);
            } else if (viewType == 4) { // Ad item
                View adView = LayoutInflater.from(parent.getContext())
                        .inflate(com.ixrovel.themelibrary.R.layout.native_home_ad_layout, parent, false);
                return new HomeAdHolder(adView);
            } else {
                return createContentViewHolder(parent, viewType);
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Takes the ad at index 0. A holder already showing that same ad object returns early, so
        // repeated rebinds do not register it again. With an empty list the holder is left as it
        // was.
        if (holder instanceof AdHolder) {
            try {
                NativeAd nativeAd = null;
                if (nativeAds.size()>0){
                    nativeAd = (NativeAd) nativeAds.get(0);
                }
                AdHolder adHolder = (AdHolder) holder;
                if (nativeAd != null && nativeAd == adHolder.nativeAd) {
                    return;
                }
                if (nativeAd != null) {
                    adHolder.nativeAd = nativeAd;
                    adHolder.titleView.setText(nativeAd.getHeadline());
                    // The body is optional: a layout without a body view, or an ad without a body,
                    // leaves the previous text in place.
                    if (adHolder.bodyView != null && nativeAd.getBody() != null) {
                        adHolder.bodyView.setText(nativeAd.getBody());
                    }
                    adHolder.ctaButton.setText(nativeAd.getCallToAction());
                    adHolder.adView.setHeadlineView(adHolder.titleView);
                    adHolder.adView.setCallToActionView(adHolder.ctaButton);
                    if (adHolder.adChoicesView != null) {
                        adHolder.adView.setAdChoicesView(adHolder.adChoicesView);
                    }
                    // The icon and media steps have their own try so that a failure there still
                    // lets registerNativeAd run; the outer catch logs anything else under
                    // history_tag.
                    try {
                        adHolder.adView.setIconView(adHolder.iconView);
                        if (adHolder.mediaView != null) {
                            // The media view is hidden when the ad has no media content.
                            adHolder.mediaView.setVisibility(nativeAd.getMediaContent() != null ? View.VISIBLE : View.GONE);
                        }
                        if (nativeAd.getIcon() != null && nativeAd.getIcon().getDrawable() != null) {
                            ((ImageView) adHolder.adView.getIconView())
                                    .setImageDrawable(nativeAd.getIcon().getDrawable());
                            adHolder.adView.getIconView().setVisibility(View.VISIBLE);
                        } else {
                            adHolder.adView.getIconView().setVisibility(View.GONE);
                        }
                    } catch (Exception ignored) {
                    }

                    adHolder.adView.registerNativeAd(nativeAd, adHolder.mediaView);
                }
            } catch (Throwable e) {
                Log.d("history_tag", "onBindViewHolder: " + e);
            }
        } else if(holder instanceof HomeAdHolder) {
            HomeAdHolder homeHolder = (HomeAdHolder) holder;
            // Binds only when both the data and the activity exist; otherwise the inflated layout
            // is shown unbound.
            if (crossPromoInfo != null && activity != null) {
                com.ixrovel.themelibrary.crosspromotion.UtilsKt.bindHomeAdHolder(activity, crossPromoInfo, homeHolder, false);
            }
        }
        else {
            // Receives the adapter position unchanged, including positions after the ad slot.
            bindContentViewHolder(holder, position);
        }
    }

    @Override
    public int getItemCount() {
        // Default base count; subclasses should override if dynamic
        return 0;
    }

    /**
     * Called to create content-specific view holders
     */
    public abstract RecyclerView.ViewHolder createContentViewHolder(ViewGroup parent, int viewType);

    /**
     * Bind your content items here
     */
    public abstract void bindContentViewHolder(RecyclerView.ViewHolder holder, int position);

    /**
     * Finds every asset view once and assigns them to the NativeAdView at creation;
     * onBindViewHolder then fills the text and icon. The icon is looked up inside adView rather
     * than itemView.
     */
    private static class AdHolder extends RecyclerView.ViewHolder {
        NativeAdView adView;
        MediaView mediaView;
        TextView titleView, bodyView, socialContextView, sponsoredLabel;
        Button ctaButton;
        ImageView iconView;
        /**
         * The ad last registered on this holder, compared by reference in onBindViewHolder.
         */
        NativeAd nativeAd;
        AdChoicesView adChoicesView;

        AdHolder(View itemView) {
            super(itemView);
            adView = itemView.findViewById(com.ixrovel.music.videoplayer.R.id.ad_view);
            mediaView = itemView.findViewById(com.ixrovel.themelibrary.R.id.native_ad_media);
            titleView = itemView.findViewById(com.ixrovel.music.videoplayer.R.id.native_ad_title);
            bodyView = itemView.findViewById(com.ixrovel.music.videoplayer.R.id.native_ad_body);
            socialContextView = itemView.findViewById(com.ixrovel.themelibrary.R.id.native_ad_social_context);
            sponsoredLabel = itemView.findViewById(com.ixrovel.themelibrary.R.id.native_ad_sponsored_label);
            ctaButton = itemView.findViewById(com.ixrovel.music.videoplayer.R.id.native_ad_call_to_action);
            iconView = adView.findViewById(com.ixrovel.music.videoplayer.R.id.ad_app_icon);
            adChoicesView = itemView.findViewById(com.ixrovel.themelibrary.R.id.native_ad_choices);
            adView.setHeadlineView(titleView);
            adView.setBodyView(bodyView);
            adView.setCallToActionView(ctaButton);
            adView.setIconView(iconView);
            adView.setAdvertiserView(sponsoredLabel);
            if (adChoicesView != null) {
                adView.setAdChoicesView(adChoicesView);
            }
        }
    }
    /**
     * Final; assigned once in the constructor.
     */
    private final RequestOptions requestOptions;

    /**
     * Day mode uses light gray, switched to a semi-transparent color for gradient or premium
     * themes; night mode uses night_mode_bg_checkednav.
     */
    private void updatePlaceholderColor() {
        if (!ThemeUtils.isActivityAlive(activity)) return;
        if (!ThemeUtils.isNightMode(activity)) {
            placeholderColor = activity.getResources().getColor(com.ixrovel.themelibrary.R.color.material_gray_200);
            if (ThemeUtils.isGradientTheme(activity) || ThemeUtils.isPremiumTheme(activity)) {
                placeholderColor = activity.getResources().getColor(com.ixrovel.themelibrary.R.color.semi_transparent_c);
            }
        } else {
            placeholderColor = activity.getResources().getColor(com.ixrovel.themelibrary.R.color.night_mode_bg_checkednav);
        }
    }

    /**
     * With useAlternateConfig, isAppThemeFlagSet replaces the native-ads flag rather than being
     * combined with it.
     */
    private static boolean isAdConfigEnabled(boolean useAlternateConfig) {
        return useAlternateConfig ? RemotConfigUtils.isAppThemeFlagSet() : RemotConfigUtils.isNativeAdsConfigEnabled();
    }

    /**
     * Returns null as Unit for the Kotlin lambda.
     */
    private Unit loadAdsForConfig(boolean  useAlternateConfig) {
        // Example: with adEnabled true, spanCount 1 and an ad held by MyApplication, that ad is
        // posted to the UI thread and shown at once. A fresh request still starts, and its ad
        // replaces the first one when it arrives.
        adEnabled = isAdConfigEnabled(useAlternateConfig);

        if (adEnabled) {
            // With the online check on and no connection, loading stops before any cached ad is
            // shown.
            if (requiresOnlineCheck() && activity != null && !CrossPromoManager.isOnline(activity)) {
                onAdStatus("offline");
                return null;
            }

            // Grids prefer the small ad in MyApplication and fall back to the SmallNativeAdManager
            // copy; lists use only the ad in MyApplication.
            NativeAd preloadedAd = spanCount > 1
                    ? (MyApplication.getSmallNativeAd() != null ? MyApplication.getSmallNativeAd() : SmallNativeAdManager.getCachedSmallNativeAd2())
                    : MyApplication.getNativeAd();

            if (preloadedAd != null) {
                // The list change and the notify are posted to the UI thread because this method
                // runs on the IO dispatcher.
                activity.runOnUiThread(() -> {
                    nativeAds.add(preloadedAd);
                    adLoaded = true;
                    notifyDataSetChanged();
                });
            } else {
                onAdStatus("loading");
            }

            // The fresh request runs even when a cached ad was just shown.
            loadNativeAds();
        }

        return null;
    }

}
