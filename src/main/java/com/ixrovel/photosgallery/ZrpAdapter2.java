/*
 * Shows a photo zero-results page as a single RecyclerView row. The row has an ad slot, a
 * how-to-use slider and zero-page panels. The constructor picks the ad-slot state: it uses a
 * cached native ad, starts an async load with promoState "loading", or sets promoState "offline"
 * when there is no network. The load callbacks update nativeAd or promoState, then call
 * notifyDataSetChanged so that onBindViewHolder picks the ad branch, the cross-promo branch or the
 * hide-all branch. The container's tag records which promo state was last drawn, and
 * onViewRecycled empties the container so the next bind draws fresh content.
 */
package com.ixrovel.photosgallery;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.libraries.ads.mobile.sdk.common.AdChoicesView;
import com.google.android.libraries.ads.mobile.sdk.nativead.MediaView;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView;
import com.velvodor.fenster.activity.MyApplication;
import com.velvodor.fenster.nativead.NativeAdColor;
import com.velvodor.fenster.nativead.NativeAdUtils;
import com.zenlalin.adsengine.cp_ads.CrossPromoManager;
import com.ixrovel.themelibrary.HowToUseSliderAdapter;
import com.ixrovel.themelibrary.NativeAdLoadUtils;
import com.ixrovel.themelibrary.NativeAdLoaderCallback;
import com.ixrovel.themelibrary.NativeAdType;
import com.ixrovel.themelibrary.RemotConfigUtils;
import com.ixrovel.themelibrary.SmallNativeAdManager;
import com.ixrovel.themelibrary.ThemeUtils;
import com.ixrovel.themelibrary.UtilsKt;
import com.ixrovel.themelibrary.model.Data;
import com.ixrovel.themelibrary.model.HowToUseResponse;
import com.ixrovel.themelibrary.ui.RoundCornerImageView;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import ralsalix.loremar.lmvideodownloader.HowToUseScreen;
import ralsalix.loremar.lmvideodownloader.howtouse.NewHowToUseScreen;

/**
 * The adapter always reports one item, so every bind shows the same page, driven by the shared
 * fields nativeAd, promoState and useLargeNativeAd.
 */
public class ZrpAdapter2 extends RecyclerView.Adapter<ZrpAdapter2.ViewHolder> {
    FragmentActivity activity;
    boolean showDownloaderZeroPage;
    boolean showWhatsappZeroPage;
    private boolean useLargeNativeAd;
    private NativeAd nativeAd;
    /**
     * Any non-null value makes a bind with no ad show a cross promo in the container, so "loading"
     * already shows a promo before the load finishes.
     */
    private String promoState; // null, "loading", "load_failed", "offline"

    public ZrpAdapter2(FragmentActivity activity, boolean showWhatsappZeroPage, boolean showDownloaderZeroPage)
    {
        this.activity = activity;
        this.showDownloaderZeroPage = showDownloaderZeroPage;
        this.showWhatsappZeroPage = showWhatsappZeroPage;
        // True sends a loaded ad through the container-based big native layout; false fills the
        // inline NativeAdView held by the holder.
        this.useLargeNativeAd = RemotConfigUtils.isLegacyAdDisabled(activity);

        // Returning here leaves both nativeAd and promoState null, so every bind takes the
        // hide-all branch.
        if (ThemeUtils.isAdsDisabledForUser(activity)) {
            return;
        }
        if (activity == null || CrossPromoManager.isOnline(activity)) {
            // The application-wide cache is checked first and the small-ad cache second; either
            // one avoids a network request.
            NativeAd cached = MyApplication.getCachedNativeAd() != null ? MyApplication.getCachedNativeAd() : SmallNativeAdManager.getCachedSmallNativeAd2();
            if (cached != null) {
                this.nativeAd = cached;
            } else {
                // The state is set before the load starts because onAdFailed only switches to
                // "load_failed" while the state is null or "loading".
                promoState = "loading";
                loadNativeAds();
            }
        } else {
            Log.d("CpAdsEngine", "Photo ZRP: offline, showing Large Cross Promo.");
            promoState = "offline";
        }
    }

    private void loadNativeAds() {
        try {
            // If scheduling throws, the exception is dropped and promoState stays "loading", so
            // the promo for that state keeps showing.
            UtilsKt.runOnIoDispatcherWithLifecycle(activity, this::requestNativeAd);
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * The Kotlin Unit return type lets this method be passed as a method reference to the
     * dispatcher helper; the value actually returned is null.
     */
    private Unit requestNativeAd() {
        String adId = RemotConfigUtils.getSmallNativeAdId(activity);
        // A null or empty remote-config id falls back to the ad unit id in the theme library's
        // string resources.
        if (TextUtils.isEmpty(adId)) {
            adId = activity.getString(com.ixrovel.themelibrary.R.string.native_ad_unit_id);
        }
        NativeAdLoadUtils nativeAdLoadUtils = new NativeAdLoadUtils();
        nativeAdLoadUtils.loadNativeAd(adId, new NativeAdLoaderCallback() {
            @Override
            public void onAdLoaded(com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd ad) {
                // A non-null ad is written to both caches the constructor reads, so the next
                // adapter built reuses it without loading.
                nativeAd = ad;
                if (nativeAd != null) {
                    MyApplication.setCachedNativeAd(nativeAd);
                    SmallNativeAdManager.setCachedSmallNativeAd2(nativeAd);
                }
                // This rebinds the single row; with nativeAd now set, the ad branch wins over any
                // promo state.
                notifyDataSetChanged();
            }

            @Override
            public void onAdFailed() {
                Log.d("CpAdsEngine", "onAdFailed: photo ZRP");
                // With no activity nothing runs, and promoState keeps its earlier value.
                if (activity != null) {
                    // The state change and notify run on the UI thread. They only run if no ad has
                    // arrived and no promo state other than "loading" was set earlier.
                    activity.runOnUiThread(() -> {
                        if (nativeAd == null && (promoState == null || "loading".equals(promoState))) {
                            promoState = "load_failed";
                            notifyDataSetChanged();
                        }
                    });
                }
            }
        });

        return null;
    }
    @Override
    public ZrpAdapter2.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The viewType is ignored because the adapter has only one kind of row.
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.photo_zrp_native, parent, false);
        return new ViewHolder(root);
    }

    @Override
    public void onBindViewHolder(@NonNull ZrpAdapter2.ViewHolder holder, int position) {
        // The ad branch takes priority whenever an ad exists, even if promoState is also set.
        if (nativeAd != null && !ThemeUtils.isAdsDisabledForUser(activity)) {
            if (holder.nativeAdContainer != null) {
                // Clearing the tag makes a later promo bind see a mismatch with promoState and
                // redraw the promo.
                holder.nativeAdContainer.setTag(null);
            }
            if (useLargeNativeAd) {
                if (holder.nativeAdView != null) {
                    holder.nativeAdView.setVisibility(View.GONE);
                }
                if (holder.adsNativeView != null) {
                    holder.adsNativeView.setVisibility(View.GONE);
                }
                if (holder.nativeAdContainer != null) {
                    holder.nativeAdContainer.setVisibility(View.VISIBLE);
                    NativeAdUtils.createNativeAdViewWithLegacy(activity, NativeAdType.DYNAMIC_BIG_NATIVE_AD_FULL,
                            holder.nativeAdContainer, nativeAd, useLargeNativeAd, null, NativeAdColor.COLOR_PALETTE);
                }

            } else {
                if (holder.nativeAdContainer != null) {
                    holder.nativeAdContainer.setVisibility(View.GONE);
                }
                if (holder.adsNativeView != null) {
                    holder.adsNativeView.setVisibility(View.VISIBLE);
                }
                if (holder.nativeAdView != null) {
                    holder.nativeAdView.setVisibility(View.VISIBLE);
                    // The inline path sets the headline and CTA text, then reassigns the asset
                    // views on each bind before registering.
                    holder.nativeAdTitleView.setText(nativeAd.getHeadline());
                    holder.nativeAdCallToActionButton.setText(nativeAd.getCallToAction());
                    holder.nativeAdView.setHeadlineView(holder.nativeAdTitleView);
                    holder.nativeAdView.setCallToActionView(holder.nativeAdCallToActionButton);
                    holder.nativeAdView.setIconView(holder.nativeAdIconView);
                    AdChoicesView adChoicesView = holder.nativeAdView.findViewById(com.ixrovel.themelibrary.R.id.native_ad_choices);
                    // The AdChoices view is attached only when the ad carries AdChoices info.
                    if (adChoicesView != null && nativeAd.getAdChoicesInfo() != null) {
                        holder.nativeAdView.setAdChoicesView(adChoicesView);
                    }
                    holder.nativeAdMediaView.setVisibility(View.VISIBLE);
                    // The icon is shown only when the ad has an icon with a drawable; otherwise
                    // the icon view is hidden so no stale image stays.
                    if (nativeAd.getIcon() != null && nativeAd.getIcon().getDrawable() != null) {
                        ((ImageView) holder.nativeAdView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
                        holder.nativeAdView.getIconView().setVisibility(View.VISIBLE);
                    } else {
                        holder.nativeAdView.getIconView().setVisibility(View.GONE);
                    }
                    // Registration comes after all asset views are assigned, so the ad is bound to
                    // the views set above.
                    holder.nativeAdView.registerNativeAd(nativeAd, holder.nativeAdMediaView);
                }
            }
        } else if (promoState != null && holder.nativeAdContainer != null && !ThemeUtils.isAdsDisabledForUser(activity)) {
            if (holder.nativeAdView != null) {
                holder.nativeAdView.setVisibility(View.GONE);
            }
            if (holder.adsNativeView != null) {
                holder.adsNativeView.setVisibility(View.GONE);
            }
            holder.nativeAdContainer.setVisibility(View.VISIBLE);
            // Example: the container holds a promo tagged "loading", the load fails and promoState
            // becomes "load_failed"; the tag no longer matches, so the promo is redrawn. Rebinding
            // with the same state and existing children skips the redraw.
            if (holder.nativeAdContainer.getChildCount() == 0 || !promoState.equals(holder.nativeAdContainer.getTag())) {
                holder.nativeAdContainer.setTag(promoState);
                // Only "offline" gets its own location; "loading" and "load_failed" both use
                // "photo_zrp_failed".
                String location = "offline".equals(promoState) ? "photo_zrp_offline" : "photo_zrp_failed";
                CrossPromoManager.showLargePromo(holder.nativeAdContainer, location, promoState);
            }
        } else {
            if (holder.nativeAdContainer != null) {
                holder.nativeAdContainer.setVisibility(View.GONE);
                // The hide-all branch also removes any promo or ad views drawn earlier, so nothing
                // stays hidden inside the container.
                holder.nativeAdContainer.removeAllViews();
            }
            if (holder.adsNativeView != null) {
                holder.adsNativeView.setVisibility(View.GONE);
            }
            if (holder.nativeAdView != null) {
                holder.nativeAdView.setVisibility(View.GONE);
            }
        }

        holder.zeropageNewView.setVisibility(View.VISIBLE);
        // The WhatsApp panel wins when both flags are set; when neither is set, both panels keep
        // their layout visibility.
        if (showWhatsappZeroPage) {
            holder.zeropageWhatsappView.setVisibility(View.VISIBLE);
            holder.zeropageDownloaderView.setVisibility(View.GONE);

        } else if (showDownloaderZeroPage) {
            holder.zeropageWhatsappView.setVisibility(View.GONE);
            holder.zeropageDownloaderView.setVisibility(View.VISIBLE);
        }

        try {

            // The same drawable is set on every bind, and any exception from loading it is
            // dropped.
            int imageResId=com.ixrovel.themelibrary.R.drawable.empty_song_zrp;

            holder.emptyImage.setImageResource(imageResId);
        }
        catch (Exception ignored){}
    }
    @Override
    public void onViewRecycled(@NonNull ViewHolder holder) {
        // Removing the children makes the promo branch redraw on the next bind, since
        // getChildCount() is then 0 even if the tag still matches.
        super.onViewRecycled(holder);
        if (holder.nativeAdContainer != null) {
            holder.nativeAdContainer.removeAllViews();
        }
    }

    /**
     * An inner class, so the click handler and slider adapter use the adapter's activity.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        View zeropageNewView;
        View zeropageWhatsappView;
        View zeropageDownloaderView;
        ImageView emptyImage;
        View adsNativeView;
        NativeAdView nativeAdView;
        MediaView nativeAdMediaView;
        TextView nativeAdTitleView;
        Button nativeAdCallToActionButton;
        RoundCornerImageView nativeAdIconView;
        private ViewPager2 viewPager;
        private View readMoreView;
        FrameLayout nativeAdContainer;

        public ViewHolder(View itemView) {
            super(itemView);

            zeropageNewView = itemView.findViewById(R.id.zeropage_new);
            zeropageWhatsappView = itemView.findViewById(R.id.zeropage_whatsapp);
            zeropageDownloaderView = itemView.findViewById(R.id.zeropage_downloader);

            emptyImage = itemView.findViewById(R.id.imageEmpty);
            nativeAdContainer = itemView.findViewById(R.id.native_ad_container);
            adsNativeView = itemView.findViewById(com.ixrovel.themelibrary.R.id.ads_native);
            nativeAdView = itemView.findViewById(R.id.ad_view);

            nativeAdMediaView = itemView.findViewById(R.id.native_ad_media);
            nativeAdTitleView = itemView.findViewById(R.id.native_ad_title);
            nativeAdCallToActionButton = itemView.findViewById(R.id.native_ad_call_to_action);
            nativeAdIconView = itemView.findViewById(R.id.ad_app_icon);
            // The headline, CTA and AdChoices views are wired once at creation and the ad view
            // starts hidden; bind shows it only in the inline ad path.
            if (nativeAdView != null) {
                nativeAdView.setHeadlineView(nativeAdTitleView);
                nativeAdView.setCallToActionView(nativeAdCallToActionButton);
                AdChoicesView adChoicesView = nativeAdView.findViewById(com.ixrovel.themelibrary.R.id.native_ad_choices);
                if (adChoicesView != null) {
                    nativeAdView.setAdChoicesView(adChoicesView);
                }
                nativeAdView.setVisibility(View.GONE);
            }

            ArrayList<Data> howToUseNativeList = new ArrayList<>();
            HowToUseResponse howToUseData = RemotConfigUtils.getHowToUseData(activity);
            // The slider gets the first two entries only when exactly five Facebook entries exist;
            // otherwise it gets an empty list.
            if (howToUseData.getFbData() != null && howToUseData.getFbData().size() == 5) {
                howToUseNativeList.add(howToUseData.getFbData().get(0));
                howToUseNativeList.add(howToUseData.getFbData().get(1));
            }
            readMoreView = itemView.findViewById(R.id.read_more);
            viewPager = itemView.findViewById(R.id.view_pager1);
            viewPager.setAdapter(new HowToUseSliderAdapter(howToUseNativeList, activity));

            // Turning off clipping lets neighbouring pages draw into the padding, and the
            // offscreen limit of 1 keeps one page on each side laid out.
            viewPager.setClipToPadding(false);
            viewPager.setClipChildren(false);
            viewPager.setOffscreenPageLimit(1);
            // The first child of a ViewPager2 is its internal RecyclerView, so this turns off the
            // overscroll effect on the pager.
            viewPager.getChildAt(0).setOverScrollMode(View.OVER_SCROLL_NEVER);


            readMoreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // The screen opens only while the activity is alive, and the game-theme
                        // flag decides which how-to-use screen starts; any launch exception is
                        // dropped.
                        if (ThemeUtils.isActivityAlive(activity)) {
                            if (ThemeUtils.isGameThemeEnabled()) {
                                Intent i = new Intent(activity, NewHowToUseScreen.class);
                                activity.startActivity(i);
                            } else {
                                Intent i = new Intent(activity, HowToUseScreen.class);
                                activity.startActivity(i);
                            }
                        }
                    } catch (Exception ignored) {
                    }
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // A constant count of 1 means notifyDataSetChanged always rebinds this one row.
        return 1;
    }

}
