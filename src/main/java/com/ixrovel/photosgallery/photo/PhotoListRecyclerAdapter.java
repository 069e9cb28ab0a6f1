/*
 * Shows a grid of MediaStoreData items in a RecyclerView and mixes ad or cross-promo slots into it
 * using one of three position schemes. Junk mode puts a slot at position 3 and then every 13
 * positions. Interleave mode puts one after the header items and then every effectiveColumns
 * positions. Default mode puts one after the first row and then every adInterval positions.
 * getItemCount, getItemViewType and toDataPosition must all use the same scheme, because every
 * bind and click turns an adapter position into a list index through them. Which kind of ad a slot
 * shows depends on shared state: nativeAd, promos, adPending, adFailed and the PipAd gate. Promos
 * are fetched on worker threads and applied on the UI thread, followed by notifyDataSetChanged.
 */
package com.ixrovel.photosgallery.photo;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.libraries.ads.mobile.sdk.banner.AdSize;
import com.google.android.libraries.ads.mobile.sdk.banner.AdView;
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAd;
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAdEventCallback;
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAdRequest;
import com.google.android.libraries.ads.mobile.sdk.common.AdChoicesView;
import com.google.android.libraries.ads.mobile.sdk.common.AdEventCallback;
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback;
import com.google.android.libraries.ads.mobile.sdk.common.AdValue;
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError;
import com.google.android.libraries.ads.mobile.sdk.nativead.MediaView;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView;
import com.velvodor.fenster.nativead.NativeAdColor;
import com.velvodor.fenster.nativead.NativeAdUtils;
import com.velvodor.fenster.pipad.PipAd;
import com.zenlalin.adsengine.cp_ads.CrossPromoManager;
import com.zenlalin.adsengine.cp_ads.model.CpLayoutSize;
import com.zenlalin.adsengine.cp_ads.model.CpPromo;
import com.ixrovel.photosgallery.mediadatastore.MediaStoreData;
import com.ixrovel.photosgallery.ui.CheckView;
import com.ixrovel.photosgallery.utils.Utils;
import com.ixrovel.themelibrary.LongPressListener;
import com.ixrovel.themelibrary.MainThreadBannerCallback;
import com.ixrovel.themelibrary.MemorySizeUtils;
import com.ixrovel.themelibrary.MyLogsKt;
import com.ixrovel.themelibrary.NativeAdType;
import com.ixrovel.themelibrary.R;
import com.ixrovel.themelibrary.RemotConfigUtils;
import com.ixrovel.themelibrary.StatusFavouritesHost;
import com.ixrovel.themelibrary.ThemeUtils;
import com.ixrovel.themelibrary.crosspromotion.HomeAdHolder;
import com.ixrovel.themelibrary.crosspromotion.UtilsKt;
import com.ixrovel.themelibrary.crosspromotion.retrofit.AppDataResponse;
import com.ixrovel.themelibrary.statussaver.StatusFavouritesStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * View type codes used throughout: 1 is a media item, 123 (or 0 when remoteAdsEnabled) is a native
 * ad drawn by NativeAdUtils, 0 otherwise is an AdHolder native layout, 124 is a cross promo, 7 is
 * a junk-mode banner, and 10 is a HomeAdHolder for appInfo.
 */
public class PhotoListRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Raw list of CpPromo objects. Null and empty both count as "no promos". Once it holds items,
     * later fetches never replace it, because applyRotatedPromos and showPromosInSlots both return
     * early when hasPromos() is true.
     */
    private List promos = null;
    /**
     * Label stored together with promos. bindCrossPromo passes it on, and the value "offline"
     * selects the photo_list_offline placement. Every other value, including this initial one and
     * "rotation", gives photo_list_failed.
     */
    private String promoSource = "load_failed";
    /**
     * Read once in the constructor. When true, native slots use type 123 and VHNativeAd. When
     * false, they use type 0 and AdHolder. Because the value never changes afterwards,
     * onCreateViewHolder's mapping of type 0 stays stable.
     */
    private boolean remoteAdsEnabled = false;

    private final Activity activity;

    /**
     * The constructor overwrites this default. It is the ad interval in non-square grids and the
     * base for effectiveColumns in interleave mode.
     */
    private int columnCount = 10;
    /**
     * Replaced as a whole by the update methods, not copied. Elements are cast to MediaStoreData,
     * and bind checks individual elements for null.
     */
    public List mediaItems;
    private final FILE_MIME_TYPE mimeType;
    private final LongPressListener longPressListener;
    private final PhotoListFragment.OnHiddenFragmentInteractionListener listener;
    /**
     * Shows check views on every item and hides the favourite button while true.
     */
    public boolean selectionMode = false;
    /**
     * Switches to the junk-mode slot scheme and item layout. A change alters item count and view
     * types, so callers must notify afterwards.
     */
    public boolean junkMode = false;
    /**
     * When set together with promos, slots alternate: even slot ordinals show the native ad and
     * odd ordinals show promos (see isPairedAdSlot).
     */
    private NativeAd nativeAd = null;
    /**
     * Enough on its own to open ad slots in default and interleave modes. It is rendered as a type
     * 10 HomeAdHolder when neither nativeAd nor promos exist.
     */
    private AppDataResponse.AppInfoData appInfo = null;
    /**
     * Built in the constructor. setupPlaceholder then adjusts it according to the mime type.
     */
    private final RequestOptions requestOptions;
    private boolean animateEntry = false;
    /**
     * Selects the new item layout, skips the fixed-height adjustment in bind, and suppresses
     * long-press unless longPressEnabled is set.
     */
    private boolean useNewLayout = false;
    /**
     * Only affects which layout a type 0 AdHolder inflates.
     */
    public boolean useStatusLayout = false;
    /**
     * Grid span. It drives leadingItemCount, the square-grid adInterval, and the item height
     * choice of 120dp for span 3 or 185dp otherwise.
     */
    public int spanCount = 3;
    /**
     * Makes sure the gate callback is registered at most once per adapter, even though
     * isAdGateOpen runs on every count and type query.
     */
    private boolean gateListenerRegistered = false;
    /**
     * Set to true when loadFallbackPromos starts its thread and never cleared in this class. At
     * most one fallback fetch therefore runs per adapter.
     */
    private boolean fetchingPromos = false;


    /**
     * Enables the interleave-mode scheme. Junk mode takes precedence over it.
     */
    public boolean interleaveAds = false;


    /**
     * Read only in the ItemViewHolder constructor, so it must be set before holders are created to
     * affect the new layout.
     */
    public boolean longPressEnabled = false;

    public boolean showFavouriteButton = false;

    /**
     * Computed once as the negation of ThemeUtils.isAdsDisabledForUser(activity). It is read only by
     * shouldInterleave, so junk-mode slots exist only while it is true.
     */
    private boolean offline = false;

    /**
     * Banner views keyed by banner index. They are reused across rebinds so a slot that scrolls
     * back does not issue a new request. Cleared in onDetachedFromRecyclerView.
     */
    private final HashMap<Integer, AdView> adViews = new HashMap<>();
    /**
     * Banner indices whose load succeeded. A rebind uses this set to decide whether the container
     * is expanded immediately or stays collapsed.
     */
    private final HashSet<Integer> loadedAdPositions = new HashSet<>();

    private final RecyclerView recyclerView;

    /**
     * Keyed by data index, not adapter position. When null, bind leaves check and cover views
     * untouched.
     */
    private SparseBooleanArray selection;
    /**
     * In junk mode, a slot with no native ad or promos becomes a type 7 banner while this is true.
     * setNativeAd with a non-null ad clears it.
     */
    private boolean adPending = false;
    /**
     * Set by any banner load failure and cleared by a later success. While set, a pending-only
     * state no longer counts as ad content in shouldInterleave.
     */
    private boolean adFailed = false;
    /**
     * When true, a tap on an item goes to longPressListener.onLongPressAt instead of opening the item.
     */
    private boolean selectionActive = false;

    /**
     * isSquareGrid reads the recycler's gallery_square_items tag here, so the tag must be set
     * before construction for stable ids to be enabled. setHasStableIds must run before the
     * adapter gains observers, which is why it is called in the constructor.
     */
    public PhotoListRecyclerAdapter(Activity activity, PhotoListFragment.OnHiddenFragmentInteractionListener listener,
            LongPressListener longPressListener, List mediaItems, FILE_MIME_TYPE mimeType, RecyclerView recyclerView,
            boolean useNewLayout, int columnCount, AppDataResponse.AppInfoData appInfo, boolean animateEntry) {
        this.activity = activity;
        this.listener = listener;
        this.longPressListener = longPressListener;
        this.mediaItems = mediaItems;
        this.mimeType = mimeType;
        this.requestOptions = new RequestOptions();
        // The options object is created first because setupPlaceholder, called just below,
        // modifies it.
        this.requestOptions.diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true);
        this.recyclerView = recyclerView;
        this.useNewLayout = useNewLayout;
        setupPlaceholder();
        this.animateEntry = animateEntry;
        this.columnCount = columnCount;
        this.appInfo = appInfo;
        offline = !ThemeUtils.isAdsDisabledForUser(activity);
        remoteAdsEnabled = RemotConfigUtils.isLegacyAdDisabled(activity);
        if (isSquareGrid()) {
            setHasStableIds(true);
        }
        // Fetches promos at construction only when ThemeUtils.isAdsDisabledForUser is false and
        // CrossPromoManager.isOnline is false. The "offline" reason lets the fetch pass the
        // junk-mode check in loadCrossPromos and selects the offline placement.
        if (activity != null && !ThemeUtils.isAdsDisabledForUser(activity) && !CrossPromoManager.isOnline(activity)) {
            Log.d("CpAdsEngine", "Photo list: offline, showing only Cross Promos.");
            loadCrossPromos("offline");
        }
    }

    /**
     * Passes 0 for images and the video_placeholder drawable for every other type, including a
     * null type, to requestOptions.placeholder.
     */
    private void setupPlaceholder() {
        if (mimeType != null && mimeType == FILE_MIME_TYPE.IMAGE) {
            requestOptions.placeholder(0);
        } else {
            requestOptions.placeholder(R.drawable.video_placeholder);
        }
    }

    public void setSelectionActive(boolean value) {
        this.selectionActive = value;
    }

    /**
     * Pass notify as false when the caller will trigger its own refresh. Otherwise every item is
     * rebound so check views appear or disappear.
     */
    public void setSelectionMode(boolean selectionMode, boolean notify) {
        this.selectionMode = selectionMode;
        if (notify) {
            notifyDataSetChanged();
        }
    }

    /**
     * Works the same as replaceMediaItems. A full refresh is needed because the number and
     * positions of slots depend on the list size.
     */
    public void updateAndNoitfy(List newItems) {
        this.mediaItems = newItems;
        runEntryAnimation();
        notifyDataSetChanged();
    }

    public void replaceMediaItems(List newItems) {
        this.mediaItems = newItems;
        runEntryAnimation();
        notifyDataSetChanged();
    }

    /**
     * Keeps the caller's array by reference, so later changes made by the caller appear on the
     * next bind without calling this again.
     */
    public void setSelection(SparseBooleanArray selection) {
        this.selection = selection;
    }

    /**
     * Does not notify. The leading count, ad interval and item heights all depend on spanCount, so
     * the caller must refresh.
     */
    public void setSpanCount(int _spanCount) {
        this.spanCount = _spanCount;
    }

    /**
     * A non-null ad clears the pending and failed flags so it is counted as ad content. Passing
     * null leaves both flags as they were. Nothing is rebound here.
     */
    public void setNativeAd(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
        if (nativeAd != null) {
            adPending = false;
            adFailed = false;
        }
    }

    public void setAdPending(boolean pending) {
        this.adPending = pending;
    }

    /**
     * Skipped when there is no activity, when a native ad or promos already exist, or when
     * ThemeUtils.isAdsDisabledForUser is true. getEligiblePromos runs on a new thread. Its result, or null if it
     * threw, goes back through runOnUiThread to showPromosInSlots, which checks the conditions
     * again because state may have changed in the meantime.
     */
    public void loadCrossPromos(String reason) {
        if (activity == null || nativeAd != null || hasPromos()
                || ThemeUtils.isAdsDisabledForUser(activity)) {
            Log.d("CpAdsEngine", "Photo list: cross promos skipped (" + reason
                    + ") nativeLoaded=" + (nativeAd != null)
                    + " alreadyOn=" + hasPromos() + " cleaner=" + junkMode);
            return;
        }
        // In junk mode only the "offline" reason may fetch. Any other reason is logged and
        // dropped.
        if (junkMode && !"offline".equals(reason)) {
            Log.d("CpAdsEngine", "Photo list: cross promos skipped (" + reason
                    + ") nativeLoaded=" + (nativeAd != null)
                    + " alreadyOn=" + hasPromos() + " cleaner=" + junkMode);
            return;
        }
        new Thread(() -> {
            List<CpPromo> list = null;
            try {
                list = CrossPromoManager.getEligiblePromos(activity);
            } catch (Throwable ignored) {
            }
            final List result = list;
            activity.runOnUiThread(() -> showPromosInSlots(result, activity, reason));
        }).start();
    }

    /**
     * Removes each cached banner from its parent and destroys it, swallowing failures so
     * one view cannot stop the loop. Clearing both maps means reattaching starts fresh requests,
     * with every banner collapsed until it loads.
     */
    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        for (AdView v : adViews.values()) {
            try {
                if (v.getParent() instanceof ViewGroup) {
                    ((ViewGroup) v.getParent()).removeView(v);
                }
                v.destroy();
            } catch (Throwable ignored) {}
        }
        adViews.clear();
        loadedAdPositions.clear();
    }

    /**
     * Created for type 7 as a full-width frame with zero height and GONE, so an empty banner takes
     * no space.
     */
    static class BannerAdHolder extends RecyclerView.ViewHolder {
        final FrameLayout container;
        BannerAdHolder(@NonNull FrameLayout container) {
            super(container);
            this.container = container;
        }
    }

    /**
     * Reuses or creates the AdView for this banner index and moves it into the holder's container.
     * The container's tag holds the index currently bound, and the load callbacks compare against
     * it because the holder may be recycled for another index before the request finishes. For
     * example, if a holder is bound to index 0 and rebound to index 2 before index 0 loads, the
     * tag is 2. Index 0's success then does not expand this container but calls notifyItemChanged
     * on position 3 instead.
     */
    private void bindBannerAd(@NonNull BannerAdHolder holder, int adIndex) {
        try {
            if (activity == null || activity.isFinishing() || holder == null || holder.container == null) {
                return;
            }
            // An empty ad unit id hides the slot and makes no request.
            final String adUnitId = RemotConfigUtils.getBannerCommonAdUnitId(activity);
            if (TextUtils.isEmpty(adUnitId)) {
                holder.container.setVisibility(View.GONE);
                return;
            }
            // Falls back to AdSize.BANNER when ThemeUtils.getBannerAdSize returns null.
            AdSize size = ThemeUtils.getBannerAdSize(activity);
            if (size == null) size = AdSize.BANNER;
            final int myIndex = adIndex;
            AdView existing = adViews.get(myIndex);
            holder.container.setTag(Integer.valueOf(myIndex));
            boolean previouslyLoaded = loadedAdPositions.contains(myIndex);
            // Keeps the slot collapsed until this index is known to have loaded, so a request in
            // flight or a failed one shows nothing.
            if (!previouslyLoaded) {
                hideView(holder.container);
            }
            if (existing == null) {
                existing = new AdView(activity);
                adViews.put(myIndex, existing);
                BannerAdRequest request = new BannerAdRequest.Builder(adUnitId, size).build();
                existing.loadAd(request, MainThreadBannerCallback.wrapBannerCallback(new AdLoadCallback<BannerAd>() {
                    @Override
                    public void onAdLoaded(@NonNull BannerAd ad) {
                        // The index is recorded before any view work so that any later rebind of
                        // this index expands immediately, even if this holder has moved on.
                        AdLoadCallback.super.onAdLoaded(ad);
                        loadedAdPositions.add(myIndex);
                        try {
                            ad.setAdEventCallback(new BannerAdEventCallback() {
                                @Override
                                public void onAdPaid(@NonNull AdValue adValue) {
                                    BannerAdEventCallback.super.onAdPaid(adValue);
                                    try {
                                        // Revenue events from this banner are forwarded to
                                        // ThemeUtils.logAdPaidEvent together with its unit id, response info
                                        // and ThemeUtils.bannerAdType. Errors are ignored.
                                        ThemeUtils.logAdPaidEvent(activity, adValue, ad.getAdUnitId(), ad.getResponseInfo(), ThemeUtils.bannerAdType, ad);
                                    } catch (Throwable ignored) {
                                    }
                                }
                            });
                        } catch (Throwable ignored) {
                        }
                        // Only the holder still bound to this index is expanded. It gets 8dp of
                        // vertical padding, for example 22px at a density of 2.75.
                        if (holder.container != null && Integer.valueOf(myIndex).equals(holder.container.getTag())) {
                            try {
                                if (activity != null && !activity.isFinishing() && holder.container != null) {
                                    adFailed = false;
                                    holder.container.setVisibility(View.VISIBLE);
                                    RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) holder.container.getLayoutParams();
                                    if (lp != null) {
                                        lp.height = RecyclerView.LayoutParams.WRAP_CONTENT;
                                        int pad = (int) (8f * activity.getResources().getDisplayMetrics().density);
                                        holder.container.setPadding(0, pad, 0, pad);
                                        holder.container.setLayoutParams(lp);
                                    }
                                }
                            } catch (Throwable ignored) {
                            }
                        } else {
                            // When the holder has moved on, the slot's adapter position (index ×
                            // 13 + 3) is refreshed so its current holder picks up the loaded view.
                            // During a layout pass the notification is posted instead, because
                            // RecyclerView rejects change notifications while computing layout.
                            try {
                                if (recyclerView != null && !recyclerView.isComputingLayout()) {
                                    notifyItemChanged(adapterPositionOf(myIndex));
                                } else if (recyclerView != null) {
                                    recyclerView.post(() -> {
                                        try {
                                            notifyItemChanged(adapterPositionOf(myIndex));
                                        } catch (Throwable ignored2) {
                                        }
                                    });
                                }
                            } catch (Throwable ignored) {
                            }
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError error) {
                        AdLoadCallback.super.onAdFailedToLoad(error);
                        // The index is removed so later rebinds keep the slot collapsed. adFailed
                        // applies to the whole adapter, so shouldInterleave stops counting
                        // pending-only state as content.
                        loadedAdPositions.remove(myIndex);
                        try {
                            boolean wasFailed = adFailed;
                            adFailed = true;
                            // A first failure can change the slot count, so the list is refreshed.
                            if (!wasFailed && recyclerView != null) {
                                if (recyclerView.isComputingLayout()) {
                                    recyclerView.post(PhotoListRecyclerAdapter.this::notifyDataSetChanged);
                                } else {
                                    notifyDataSetChanged();
                                }
                            }
                            // Collapses the container only if it still shows this index, so a
                            // recycled holder bound elsewhere is not hidden.
                            if (holder.container != null && Integer.valueOf(myIndex).equals(holder.container.getTag())) {
                                holder.container.setVisibility(View.GONE);
                                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) holder.container.getLayoutParams();
                                if (lp != null) {
                                    lp.height = 0;
                                    holder.container.setPadding(0, 0, 0, 0);
                                    holder.container.setLayoutParams(lp);
                                }
                            }
                        } catch (Throwable ignored) {
                        }
                    }
                }));
            } else {
                // A cached view that has already loaded is expanded at once. One still loading or
                // failed stays collapsed from the earlier hide step.
                if (holder.container != null && previouslyLoaded) {
                    holder.container.setVisibility(View.VISIBLE);
                    RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) holder.container.getLayoutParams();
                    if (lp != null) {
                        lp.height = RecyclerView.LayoutParams.WRAP_CONTENT;
                        int pad = (int) (8f * activity.getResources().getDisplayMetrics().density);
                        holder.container.setPadding(0, pad, 0, pad);
                        holder.container.setLayoutParams(lp);
                    }
                }
            }
            // A view can have only one parent, so the banner is detached from whichever container
            // showed it before being added here.
            if (existing.getParent() instanceof ViewGroup) {
                ((ViewGroup) existing.getParent()).removeView(existing);
            }
            FrameLayout parent = holder.container;
            // Clears any other index's banner left in this recycled container.
            parent.removeAllViews();
            FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            fl.gravity = Gravity.CENTER;
            parent.addView(existing, fl);
        } catch (Throwable e) {
        }
    }

    /**
     * Junk-mode slots require junk mode, the offline flag, an open gate and some ad content.
     * Content is a native ad, promos, or a banner that is pending and has not failed. When this
     * returns false, items map one to one onto positions.
     */
    private boolean shouldInterleave() {

        boolean hasAd = nativeAd != null || hasPromos()
                || (adPending && !adFailed);
        return junkMode && offline && hasAd && isAdGateOpen();
    }

    // Cleaner mode: one ad slot after the first 3 items, then one per 12 items.
    private int countInterleavedSlots() {
        // Worked numbers: 3 items give 0 slots, 4 give 1 (at position 3), 15 give 1, and 16 give 2
        // (at positions 3 and 16), for 18 positions in total.
        int count = mediaItems != null ? mediaItems.size() : 0;
        if (count <= 3) return 0;
        return (count - 4) / 12 + 1;
    }

    /**
     * Gives the ordinal of a junk-mode slot: position 3 gives 0, 16 gives 1, 29 gives 2. For other
     * positions integer division truncates, so positions 0 to 15 all give 0.
     */
    private int bannerIndexOf(int adapterPosition) {
        return (adapterPosition - 3) / 13;
    }

    /**
     * When both a native ad and promos exist, slot ordinals alternate: 0 native, 1 promo, 2
     * native, and so on. With no promos it starts a background fallback fetch, which can happen
     * from getItemViewType during layout, and reports false so the slot falls back to the native
     * ad.
     */
    private boolean isPairedAdSlot(int adapterPosition) {
        if (!hasPromos()) {
            loadFallbackPromos();
            return false;
        }
        return adsBefore(adapterPosition) % 2 == 1;
    }

    // Adapter position of the cleaner-mode banner slot with the given index.
    private int adapterPositionOf(int bannerIndex) {
        // Inverse of bannerIndexOf for slot positions: index 0 gives 3, index 1 gives 16.
        return bannerIndex * 13 + 3;
    }

    /**
     * Returns the ordinal of the slot at the given position in the active scheme. In default mode
     * with 3 leading items and an interval of 10, slots at 3, 13 and 23 give 0, 1 and 2. The max
     * guard keeps the divisor at least 1.
     */
    private int adsBefore(int adapterPosition) {
        if (junkMode) {
            return bannerIndexOf(adapterPosition);
        }
        if (shouldInterleavePromos()) {
            return promoRowsBefore(adapterPosition);
        }
        int leading = leadingItemCount();
        if (adapterPosition <= leading) return 0;
        return (adapterPosition - leading) / Math.max(adInterval(), 1);
    }

    /**
     * Counts the junk-mode slots before a media position. Position 4 gives 1 (data 3), position 15
     * gives 1 (data 14), and position 17 gives 2 (data 15).
     */
    private int interleavedCount(int adapterPosition) {
        if (adapterPosition <= 3) return 0;
        return (adapterPosition - 4) / 13 + 1;
    }

    /**
     * Only meaningful for media positions. For slot positions it returns a neighbouring index. In
     * interleave mode with 3 headers and 10 columns, slots sit at 3 and 13, so position 4 gives 3
     * and position 14 gives 12. Default mode with 3 leading items and an interval of 10 gives the
     * same numbers.
     */
    private int toDataPosition(int adapterPosition) {
        if (junkMode) {
            if (!shouldInterleave()) return adapterPosition;
            return adapterPosition - interleavedCount(adapterPosition);
        }
        if (shouldInterleavePromos()) {
            return adapterPosition - promoRowsBefore(adapterPosition);
        }
        if (!shouldShowAds()) return adapterPosition;
        int leading = leadingItemCount();
        if (adapterPosition < leading) return adapterPosition;
        // The first slot itself maps to 0 instead of following the formula below.
        if (adapterPosition == leading) return 0;
        return adapterPosition - ((adapterPosition - leading - 1) / adInterval() + 1);
    }

    /**
     * Scans forward from dataPosition, since slots only push items later and an item's adapter
     * position is never below its data index. The scan gives up about 400 positions past the
     * start. With slots at 3 and 13, data 12 is found at position 14. A negative input or no match
     * returns -1.
     */
    public int findAdapterPosition(int dataPosition) {
        if (dataPosition < 0) return -1;
        int total = getItemCount();
        for (int p = dataPosition; p < total; p++) {
            if (isMediaPosition(p) && toDataPosition(p) == dataPosition) return p;
            if (p - dataPosition > 400) break;
        }
        return -1;
    }

    /**
     * Deletes only when ThemeUtils.isActivityAlive(activity) is true, passing the item's path to Utils.deleteFile. An
     * exception is logged through MyLogsKt.logThrowable and reported as false.
     */
    public boolean deleteMedia(MediaStoreData mediaStoreData, boolean delete) {
        try {
            if (ThemeUtils.isActivityAlive(activity)) {
                return Utils.deleteFile(activity, mediaStoreData.path, delete);
            }
        } catch (Exception e) {
            MyLogsKt.logThrowable(new Throwable("deletefilePermanantly failed", e));
        }
        return false;
    }

    /**
     * Clears any running animation and installs the fall-down layout animation. Callers follow
     * this with notifyDataSetChanged, so the animation plays on the layout that comes next.
     */
    public void runEntryAnimation() {
        if (!animateEntry) return;
        int resid = R.anim.layout_animation_fall_down_1;
        recyclerView.clearAnimation();
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(activity, resid);
        recyclerView.setLayoutAnimation(controller);
    }

    public int dataPositionFor(int adapterPosition) {
        return toDataPosition(adapterPosition);
    }

    /**
     * The bounds check runs before getItemViewType. That call can start a fallback promo fetch
     * through isPairedAdSlot.
     */
    public boolean isMediaPosition(int adapterPosition) {
        return adapterPosition >= 0 && adapterPosition < getItemCount()
                && getItemViewType(adapterPosition) == 1;
    }

    /**
     * Must agree with getItemViewType's slot tests. An empty or null list gives 0 whatever ads
     * exist. In default mode with 20 items, 3 leading items and an interval of 10: (20 − 3 − 1) /
     * 9 + 1 = 2 slots, so 22 positions. Interleave mode with 20 items gives the same 22.
     */
    @Override
    public int getItemCount() {
        if (mediaItems == null || mediaItems.size() <= 0) return 0;
        if (junkMode) {
            return mediaItems.size() + (shouldInterleave() ? countInterleavedSlots() : 0);
        }
        if (shouldInterleavePromos()) {
            return mediaItems.size() + countPromoRows();
        }
        if (shouldShowAds()) {
            int photos = mediaItems.size();
            int slots = (photos - leadingItemCount() - 1) / (adInterval() - 1) + 1;
            return photos + slots;
        }
        return mediaItems.size();
    }

    /**
     * Reads the tag on every call, but stable ids are decided only once in the constructor.
     */
    private boolean isSquareGrid() {
        return recyclerView != null && Boolean.TRUE.equals(recyclerView.getTag(com.ixrovel.photosgallery.R.id.gallery_square_items));
    }

    /**
     * Media items use their data index as id. Slots use −1000 minus their ordinal (−1000, −1001,
     * …), which can never collide with data indices or with NO_ID (−1).
     */
    @Override
    public long getItemId(int position) {
        if (!hasStableIds()) return RecyclerView.NO_ID;
        return isMediaPosition(position)
                ? toDataPosition(position)
                : -1000L - adsBefore(position);
    }

    /**
     * Junk mode is checked first, then interleave mode, then default mode. In junk mode a slot
     * with no native ad or promos is a banner only while pending. In the other modes such a slot
     * shows the appInfo home ad (type 10).
     */
    @Override
    public int getItemViewType(int position) {
        if (junkMode) {
            if (shouldInterleave() && isInterleavedPosition(position)) {
                if (nativeAd != null) {
                    if (isPairedAdSlot(position)) return 124;
                    return remoteAdsEnabled ? 123 : 0;
                }
                if (hasPromos()) return 124;
                if (adPending) return 7;
            }
            return 1;
        }
        if (shouldInterleavePromos()) {
            if (isCrossPromoPosition(position)) {
                if (nativeAd != null) {
                    // Interleave mode returns 0 here whatever remoteAdsEnabled is.
                    // onCreateViewHolder still sends type 0 to VHNativeAd when that flag is true.
                    return isPairedAdSlot(position) ? 124 : 0;
                }
                if (hasPromos()) return 124;
                return 10;
            }
            return 1;
        }
        if (!shouldShowAds()) return 1;
        int adPosition = leadingItemCount();
        // With 3 leading items and an interval of 10, slots fall at positions 3, 13 and 23.
        if (position == adPosition || (position > adPosition && (position - adPosition) % adInterval() == 0)) {
            if (nativeAd != null) {
                if (isPairedAdSlot(position)) return 124;
                return remoteAdsEnabled ? 123 : 0;
            }
            if (hasPromos()) return 124;
            return 10;
        }
        return 1;
    }

    /**
     * With 3 headers and 10 columns, slots are at 3, 13 and 23. With only 2 items the single slot
     * sits at position 2, after both.
     */
    private boolean isCrossPromoPosition(int position) {
        int headers = headerCount();
        return position >= headers && (position - headers) % effectiveColumns() == 0;
    }

    /**
     * Ad holders are bound first. Only CpAdHolder returns early. The other ad holders fall through
     * to the ItemViewHolder check, which does not match them.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CpAdHolder) {
            bindCrossPromo((CpAdHolder) holder, position);
            return;
        }
        if (holder instanceof VHNativeAd) {
            VHNativeAd adHolder = (VHNativeAd) holder;
            // A native ad is drawn only when one exists and ThemeUtils.isAdsDisabledForUser is false. Otherwise the
            // slot is hidden and any previously drawn ad is removed from the container.
            if (nativeAd != null && activity != null && !ThemeUtils.isAdsDisabledForUser(activity)) {
                adHolder.itemView.setVisibility(View.VISIBLE);
                NativeAdUtils.createNativeAdViewWithLegacy(activity instanceof FragmentActivity
                                ? (FragmentActivity) activity : null,
                        NativeAdType.DYNAMIC_SMALL_NATIVE_AD, adHolder.adContainer, nativeAd,
                        remoteAdsEnabled, null, NativeAdColor.COLOR_PALETTE);
            } else {
                adHolder.itemView.setVisibility(View.GONE);
                if (adHolder.adContainer != null) {
                    adHolder.adContainer.removeAllViews();
                }
            }
        } else if (holder instanceof AdHolder) {
            AdHolder adHolder = (AdHolder) holder;
            if (nativeAd != null) {
                adHolder.itemView.setVisibility(View.VISIBLE);
                // Height goes back to wrap content because the branch below sets it to 0 when no
                // ad was present on an earlier bind.
                ViewGroup.MarginLayoutParams lp = (RecyclerView.LayoutParams) adHolder.itemView.getLayoutParams();
                if (lp != null) {
                    lp.height = RecyclerView.LayoutParams.WRAP_CONTENT;
                    adHolder.itemView.setLayoutParams(lp);
                }
                if (adHolder.titleView != null) {
                    adHolder.titleView.setText(nativeAd.getHeadline());
                    adHolder.adView.setHeadlineView(adHolder.titleView);
                }
                AdChoicesView adx = adHolder.adView.findViewById(com.ixrovel.photosgallery.R.id.native_ad_choices);
                if (adx != null && nativeAd.getAdChoicesInfo() != null) {
                    adHolder.adView.setAdChoicesView(adx);
                }
                if (adHolder.bodyView != null) {
                    adHolder.bodyView.setText(nativeAd.getBody());
                }
                if (adHolder.ctaButton != null) {
                    adHolder.ctaButton.setText(nativeAd.getCallToAction());
                }
                try {
                    if (adHolder.iconView != null) {
                        adHolder.adView.setIconView(adHolder.iconView);
                    }
                    if (adHolder.mediaView != null) {

                        adHolder.mediaView.setVisibility(View.VISIBLE);
                    }
                    if (nativeAd.getIcon() != null && nativeAd.getIcon().getDrawable() != null) {
                        if (adHolder.iconView != null) {
                            adHolder.iconView.setImageDrawable(nativeAd.getIcon().getDrawable());
                            adHolder.iconView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (adHolder.iconView != null) {
                            adHolder.iconView.setVisibility(View.GONE);
                        }
                    }

                    // Called after the headline, AdChoices and icon views have been registered on
                    // adView above. Any failure in this block is swallowed and leaves the assets
                    // set so far in place.
                    adHolder.adView.registerNativeAd(nativeAd, adHolder.mediaView);
                } catch (Throwable ignored) {
                }
            } else {
                adHolder.itemView.setVisibility(View.GONE);
                ViewGroup.MarginLayoutParams lp = (RecyclerView.LayoutParams) adHolder.itemView.getLayoutParams();
                if (lp != null) {
                    lp.height = 0;
                    adHolder.itemView.setLayoutParams(lp);
                }
            }
        } else if (holder instanceof HomeAdHolder) {
            // The appInfo home ad is rendered through UtilsKt.bindHomeAd.
            UtilsKt.bindHomeAd(activity, appInfo, ((HomeAdHolder) holder), false);
        } else if (holder instanceof BannerAdHolder) {
            // The position is turned into a banner index with junk-mode arithmetic, matching the
            // only mode that yields type 7.
            bindBannerAd((BannerAdHolder) holder, bannerIndexOf(position));
        }
        if (holder instanceof ItemViewHolder) {
            // Only the classic layout outside junk mode gets a forced cell height: 120dp for span
            // 3 and 185dp otherwise. In a square grid the height instead equals the inner width
            // divided by span, for example 1080px with no padding and span 3 gives 360px.
            if (!junkMode && !useNewLayout && ((ItemViewHolder) holder).getItemRootView() != null
                    && activity != null
                    && ((ItemViewHolder) holder).getItemRootView() instanceof ViewGroup
                    && ((ViewGroup) ((ItemViewHolder) holder).getItemRootView()).getChildCount() > 0) {
                View rootChild = ((ViewGroup) ((ItemViewHolder) holder).getItemRootView()).getChildAt(0);
                if (rootChild != null) {
                    ViewGroup.LayoutParams lp = rootChild.getLayoutParams();
                    if (lp != null) {
                        int h = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                                spanCount == 3 ? 120f : 185f,
                                activity.getResources().getDisplayMetrics());
                        if (recyclerView != null && Boolean.TRUE.equals(recyclerView.getTag(com.ixrovel.photosgallery.R.id.gallery_square_items)) && recyclerView.getWidth() > 0 && spanCount > 0) {
                            h = (recyclerView.getWidth() - recyclerView.getPaddingLeft() - recyclerView.getPaddingRight()) / spanCount;
                        }
                        // Layout params are set only when the height really changes, which avoids
                        // an extra layout request on every bind.
                        if (lp.height != h) {
                            lp.height = h;
                            rootChild.setLayoutParams(lp);
                        }
                    }
                }
            }
            // Precondition: position is a media position, so the index is a valid list index.
            int index = toDataPosition(position);
            MediaStoreData mediaStoreData = null;
            // Items whose path is null get the video placeholder. Otherwise the load goes
            // through loadThumbnail when ThemeUtils.needsContentUri accepts the path, through a separate Glide chain
            // in square grids, or through the same chain as loadThumbnail.
            if (mediaItems != null && mediaItems.get(index) != null && ((MediaStoreData) mediaItems.get(index)).path != null) {
                if (ThemeUtils.needsContentUri(((MediaStoreData) mediaItems.get(index)).path)) {
                    loadThumbnail(index, ((ItemViewHolder) holder).getPhotoView());
                } else if (isSquareGrid()) {
                    Glide.with(activity)
                            .asBitmap()
                            .load(((MediaStoreData) mediaItems.get(index)).path)
                            .apply(requestOptions)
                            .override(480)
                            .centerCrop()
                            .dontAnimate()
                            .into(((ItemViewHolder) holder).getPhotoView());
                } else {
                    Glide.with(activity)
                            .asBitmap()
                            .load(((MediaStoreData) mediaItems.get(index)).path)
                            .apply(requestOptions)
                            .thumbnail(0.05f)
                            .transition(GenericTransitionOptions.with(ThemeUtils.fadeInAnimation))
                            .into(((ItemViewHolder) holder).getPhotoView());
                }

            } else {
                ((ItemViewHolder) holder).getPhotoView().setImageResource(R.drawable.video_placeholder);
            }
            // The icon is only ever switched on here. mimeType is final, so every holder of a
            // video adapter keeps it.
            if (mimeType == FILE_MIME_TYPE.VIDEO) {
                if (((ItemViewHolder) holder).getVideoIcon().getVisibility() == View.GONE) {
                    ((ItemViewHolder) holder).getVideoIcon().setVisibility(View.VISIBLE);
                }
            }
            if (mimeType == FILE_MIME_TYPE.IMAGE) {
                if (mediaItems.get(index) != null && "New".equals(((MediaStoreData) mediaItems.get(index)).newTag)) {
                    ((ItemViewHolder) holder).getNewTagView().setVisibility(View.VISIBLE);
                } else {
                    ((ItemViewHolder) holder).getNewTagView().setVisibility(View.GONE);
                }
            }
            // The size text is set only in junk mode, formatted from the item's size by
            // MemorySizeUtils.formatSize.
            if (junkMode && ((ItemViewHolder) holder).getFileSizeView() != null && mediaItems.get(index) != null) {
                ((ItemViewHolder) holder).getFileSizeView().setText(MemorySizeUtils.formatSize(((MediaStoreData) mediaItems.get(index)).size));
                ((ItemViewHolder) holder).getFileSizeView().setVisibility(View.VISIBLE);
            }
            if (selectionMode) {
                if (((ItemViewHolder) holder).getCheckView().getVisibility() == View.GONE) {
                    ((ItemViewHolder) holder).getCheckView().setVisibility(View.VISIBLE);
                }
            } else {
                if (((ItemViewHolder) holder).getCheckView().getVisibility() == View.VISIBLE) {
                    ((ItemViewHolder) holder).getCheckView().setVisibility(View.GONE);
                }
            }
            // The lookup uses the data index, so a selection recorded before slots moved still
            // matches the right item.
            if (selection != null) {
                setCheckState(selection.get(index), ((ItemViewHolder) holder).getCheckView());
                if (selection.get(index)) {
                    ((ItemViewHolder) holder).getCoverView().setVisibility(View.VISIBLE);
                } else {
                    ((ItemViewHolder) holder).getCoverView().setVisibility(View.GONE);
                }
            }

            // The item is looked up again with a bounds check. The button is hidden during
            // selection mode or when showFavouriteButton is off, and the icon reflects
            // StatusFavouritesStore.isFavourite for the item's path.
            if (((ItemViewHolder) holder).getFavouriteView() != null) {
                if (mediaItems != null && index < mediaItems.size()) {
                    mediaStoreData = (MediaStoreData) mediaItems.get(index);
                }

                if (showFavouriteButton && !selectionMode && mediaStoreData != null) {
                    ((ItemViewHolder) holder).getFavouriteView().setVisibility(View.VISIBLE);
                    boolean isFav = StatusFavouritesStore.isFavourite(activity, mediaStoreData.path);
                    ((ItemViewHolder) holder).getFavouriteView()
                            .setImageResource(isFav ? R.drawable.wp_status_fav_filled
                                    : R.drawable.wp_status_fav_outline);
                } else {
                    ((ItemViewHolder) holder).getFavouriteView().setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Uses the same Glide chain as the default non-square branch of onBindViewHolder.
     */
    private void loadThumbnail(int index, ImageView imageView) {

        Glide.with(activity)
                .asBitmap()
                .load(((MediaStoreData) mediaItems.get(index)).path)
                .apply(requestOptions)
                .thumbnail(0.05f)
                .transition(GenericTransitionOptions.with(ThemeUtils.fadeInAnimation))
                .into(imageView);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Cross-promo rows get 4dp vertical margins and no horizontal margin. Their content is
        // added later in bindCrossPromo.
        if ((viewType == 124)) {
            FrameLayout container = new FrameLayout(parent.getContext());
            RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            float density = parent.getResources().getDisplayMetrics().density;
            int px = Math.round(0f * density);
            int py = Math.round(4f * density);
            lp.setMargins(px, py, px, py);
            container.setLayoutParams(lp);
            return new CpAdHolder(container);
        }
        // Banner rows start with zero height and hidden. bindBannerAd expands them only once their
        // ad has loaded.
        if ((viewType == 7)) {
            FrameLayout container = new FrameLayout(parent.getContext());
            container.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 0));
            container.setVisibility(View.GONE);
            container.setPadding(0, 0, 0, 0);
            return new BannerAdHolder(container);
        }
        if (viewType == 123 || (viewType == 0 && remoteAdsEnabled)) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.native_ad_container_layout, parent, false);
            return new VHNativeAd(itemView);
        } else if (viewType == 0) {
            Log.d("nativebug", "onCreateViewHolder:adtype " + useNewLayout + useStatusLayout);
            if (useNewLayout || useStatusLayout) {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(com.ixrovel.photosgallery.R.layout.native_ad_layout_status_new_new, parent, false);
                return new AdHolder(itemView, true);
            } else {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(com.ixrovel.photosgallery.R.layout.native_ad_layout_grid_photos_rv, parent, false);
                return new AdHolder(itemView, false);
            }
        } else if (viewType == 10) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_home_ad_layout, parent, false);
            return new HomeAdHolder(itemView);
        } else {
            // Type 1 and any unknown type fall through to an item layout chosen by junk mode
            // first, then by useNewLayout.
            if (junkMode) {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(com.ixrovel.photosgallery.R.layout.item_junk_photos, parent, false);
                return new ItemViewHolder(itemView);
            } else if (useNewLayout) {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(com.ixrovel.photosgallery.R.layout.photos_fragment_item_new, parent, false);
                return new ItemViewHolder(itemView);
            } else {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(com.ixrovel.photosgallery.R.layout.photos_fragment_item, parent, false);
                return new ItemViewHolder(itemView);
            }
        }
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // The drawn native ad is removed so a recycled holder never shows a stale ad. The next
        // bind draws it again.
        if (holder instanceof VHNativeAd) {
            VHNativeAd vh = (VHNativeAd) holder;
            if (vh.adContainer != null) {
                vh.adContainer.removeAllViews();
            }
        }
    }

    /**
     * Collapses the container fully: hidden, with no padding and zero height.
     */
    private static void hideView(FrameLayout container) {
        if (container == null) return;
        container.setVisibility(View.GONE);
        container.setPadding(0, 0, 0, 0);
        ViewGroup.LayoutParams lp = container.getLayoutParams();
        if (lp != null) {
            lp.height = 0;
            container.setLayoutParams(lp);
        }
    }

    /**
     * promoPackage records which promo the container currently shows, so a rebind with the same
     * promo can skip rebuilding the view.
     */
    static class CpAdHolder extends RecyclerView.ViewHolder {
        final FrameLayout container;
        String promoPackage;

        CpAdHolder(@NonNull FrameLayout container) {
            super(container);
            this.container = container;
        }
    }

    private boolean hasPromos() {
        return promos != null && !promos.isEmpty();
    }

    /**
     * The gate is checked first on purpose, so a closed gate registers its refresh callback even
     * when there is no ad content yet.
     */
    private boolean shouldShowAds() {
        return isAdGateOpen()
                && (appInfo != null || nativeAd != null || hasPromos());
    }

    /**
     * The first default-mode slot comes after one row, or after all items when there are fewer
     * than a row. For example, 2 items with span 3 give 2.
     */
    private int leadingItemCount() {
        int count = mediaItems != null ? mediaItems.size() : 0;
        return Math.min(count, spanCount);
    }

    /**
     * Outside square grids, or with a span of 1 or less, the interval is columnCount. In a square
     * grid the interval − 1 items between slots form whole rows. With columnCount 10 and span 3,
     * round(9/3) = 3 rows gives 10. With span 4, round(2.25) = 2 rows gives 9.
     */
    private int adInterval() {
        if (!isSquareGrid() || spanCount <= 1) {
            return columnCount;
        }

        int photoColumns = Math.max(columnCount, 2);
        int photoRowsPerAd = Math.max(1, Math.round((float) (photoColumns - 1) / spanCount));
        return photoRowsPerAd * spanCount + 1;
    }

    // Cleaner mode: ad slot at position 3 and every 13th position after it.
    private boolean isInterleavedPosition(int adapterPosition) {
        return adapterPosition >= 3 && (adapterPosition - 3) % 13 == 0;
    }

    /**
     * Interleave mode needs the flag, an open gate and some content, and it never applies in junk
     * mode. Where it applies it takes priority over the default scheme.
     */
    private boolean shouldInterleavePromos() {
        return isAdGateOpen() && interleaveAds && !junkMode
                && (nativeAd != null || appInfo != null || hasPromos());
    }

    /**
     * Keeps the spacing at least 2, so countPromoRows never divides by zero.
     */
    private int effectiveColumns() {
        return Math.max(columnCount, 2);
    }

    private int headerCount() {
        return Math.min(3, mediaItems != null ? mediaItems.size() : 0);
    }

    /**
     * Counts the promo rows at or before a media position. With 3 headers and 10 columns: position
     * 3 gives 0, 4 and 13 give 1, and 14 gives 2.
     */
    private int promoRowsBefore(int adapterPosition) {
        int headers = headerCount();
        if (adapterPosition <= headers) return 0;
        return (adapterPosition - headers - 1) / effectiveColumns() + 1;
    }

    /**
     * A list no longer than the header count still gets one slot after it. With 13 items, 3
     * headers and 10 columns: (13 − 3 − 1) / 9 + 1 = 2 slots, at 3 and 13, for 15 positions.
     */
    private int countPromoRows() {
        int n = mediaItems != null ? mediaItems.size() : 0;
        if (n == 0) return 0;
        int headers = headerCount();
        if (n <= headers) return 1;
        return (n - headers - 1) / Math.max(effectiveColumns() - 1, 1) + 1;
    }

    /**
     * No gate counts as open. When PipAd.getGate returns a gate that is not open, every slot is
     * suppressed, and on the first such check only, notifyDataSetChanged is passed to gate.runWhenOpen.
     */
    private boolean isAdGateOpen() {
        PipAd.Gate gate = PipAd.getGate(activity);
        if (gate != null && !gate.isOpen()) {
            if (!gateListenerRegistered) {
                gateListenerRegistered = true;
                gate.runWhenOpen(this::notifyDataSetChanged);
            }
            return false;
        }
        return true;
    }

    /**
     * Can be reached from getItemViewType during layout. The fetch therefore runs on a worker
     * thread, and the result reaches the list later through applyRotatedPromos.
     */
    private void loadFallbackPromos() {
        if (activity == null || hasPromos() || fetchingPromos
                || ThemeUtils.isAdsDisabledForUser(activity)) return;
        fetchingPromos = true;
        new Thread(() -> fetchRotatedPromos(activity)).start();
    }

    /**
     * Ignores empty results, keeps promos that are already present, and applies nothing when
     * ThemeUtils.isActivityAlive(host) is false. The "rotation" source gives the photo_list_failed placement.
     */
    private void applyRotatedPromos(List promoList, Activity host) {
        if (promoList == null || promoList.isEmpty() || hasPromos()
                || !ThemeUtils.isActivityAlive(host)) return;
        promos = promoList;
        promoSource = "rotation";
        notifyDataSetChanged();
    }

    /**
     * Declines when a native ad arrived in the meantime. When called during a layout pass, the
     * full refresh is posted instead of run immediately.
     */
    private void showPromosInSlots(List promoList, Activity host, String reason) {
        if (promoList == null || promoList.isEmpty() || nativeAd != null
                || hasPromos() || !ThemeUtils.isActivityAlive(host)) {
            Log.d("CpAdsEngine", "Photo list: no cross promos to show (" + reason
                    + ") promos=" + (promoList == null ? "null" : promoList.size()));
            return;
        }
        promos = promoList;
        promoSource = reason;
        Log.d("CpAdsEngine", "Photo list: showing " + promoList.size()
                + " cross promos in ad slots (" + reason + ")");
        if (recyclerView != null && recyclerView.isComputingLayout()) {
            recyclerView.post(this::notifyDataSetChanged);
        } else {
            notifyDataSetChanged();
        }
    }

    /**
     * Chooses a promo from the slot ordinal. With a native ad only odd ordinals are promos, so
     * halving maps 1, 3, 5 to 0, 1, 2. The modulo then cycles through the list, so 2 promos give
     * 0, 1, 0. Without a native ad, ordinals 0 to 3 give 0, 1, 0, 1.
     */
    private void bindCrossPromo(@NonNull CpAdHolder holder, int position) {
        if (!hasPromos() || activity == null) return;
        int index = Math.max(0, adsBefore(position));
        if (nativeAd != null) {
            index /= 2;
        }
        CpPromo promo = (CpPromo) (promos.get(index % promos.size()));
        // A container already showing this promo's package is left as it is, which avoids
        // rebuilding the view on every rebind.
        if (holder.container.getChildCount() > 0
                && promo.getPackageName().equals(holder.promoPackage)) {
            return;
        }
        try {
            String placement = "offline".equals(promoSource)
                    ? "photo_list_offline" : "photo_list_failed";
            View view = CrossPromoManager.createPromoView(activity, promo, placement,
                    promoSource, CpLayoutSize.MEDIUM);
            holder.container.removeAllViews();
            holder.container.addView(view, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT));
            holder.promoPackage = promo.getPackageName();
        } catch (Throwable ignored) {
            holder.container.removeAllViews();
            holder.promoPackage = null;
        }
    }

    /**
     * Runs on the thread started by loadFallbackPromos. A failed lookup hands null back, and
     * applyRotatedPromos ignores it.
     */
    private void fetchRotatedPromos(Activity host) {
        List<CpPromo> list = null;
        try {
            list = CrossPromoManager.getEligiblePromos(host);
        } catch (Throwable ignored) {
        }
        final List result = list;
        host.runOnUiThread(() -> applyRotatedPromos(result, host));
    }

    private void setCheckState(boolean state, CheckView checkView) {
        if (state) {
            checkView.setChecked(true);
        } else {
            checkView.setChecked(false);
        }
    }

    /**
     * Listeners are attached once per holder. Each reads getAdapterPosition when clicked and
     * converts it with toDataPosition, so clicks still hit the right item after slots shift.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder {
        private final ImageView photoView;
        private final CheckView checkView;
        private final ImageView videoIcon;
        private final TextView newTagView;
        private final View coverView;
        private final TextView fileSizeView;
        private final ImageView favouriteView;
        private final View root;

        ItemViewHolder(View root) {
            super(root);
            this.root = root;
            photoView = root.findViewById(com.ixrovel.photosgallery.R.id.imageViewPhoto);
            checkView = root.findViewById(com.ixrovel.photosgallery.R.id.item_check_view);
            videoIcon = root.findViewById(com.ixrovel.photosgallery.R.id.imagevideo);
            newTagView = root.findViewById(com.ixrovel.photosgallery.R.id.new_tag);
            coverView = root.findViewById(com.ixrovel.photosgallery.R.id.coverbg);
            fileSizeView = root.findViewById(com.ixrovel.photosgallery.R.id.byfileSize);
            favouriteView = root.findViewById(com.ixrovel.photosgallery.R.id.img_status_favourite);
            if (favouriteView != null) {
                favouriteView.setOnClickListener(this::onFavouriteClick);
            }
            // Tapping the check view or the cover reports the current selected state, the data
            // index and the adapter position to longPressListener.onLongPressSelectionChanged.
            checkView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (longPressListener != null) {
                        int dataIndex = toDataPosition(getAdapterPosition());
                        longPressListener.onLongPressSelectionChanged(checkView.isSelected(), dataIndex, getAdapterPosition());
                    }
                }
            });
            coverView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (longPressListener != null) {
                        int dataIndex = toDataPosition(getAdapterPosition());
                        longPressListener.onLongPressSelectionChanged(checkView.isSelected(), dataIndex, getAdapterPosition());
                    }
                }
            });
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int dataIndex = toDataPosition(getAdapterPosition());
                    if (longPressListener != null && selectionActive) {
                        longPressListener.onLongPressAt(dataIndex, getAdapterPosition());
                        return;
                    }
                    Log.d("castdata", "onClick:0 ");
                    // mediaItems must be an ArrayList at this point for the cast to succeed. The
                    // listener receives the whole list and the data index.
                    listener.onHiddenPhotosChanged((ArrayList) mediaItems, dataIndex);
                }
            });
            // With the new layout, long-press is attached only if longPressEnabled was already
            // true when this holder was created.
            if (useNewLayout && !longPressEnabled) return;
            root.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    int dataIndex = toDataPosition(getAdapterPosition());
                    longPressListener.onItemLongPressed(view, dataIndex, getAdapterPosition());
                    // Returning false marks the long press as not consumed.
                    return false;
                }
            });
        }

        private View getCoverView() {
            return coverView;
        }

        private ImageView getPhotoView() {
            return photoView;
        }

        private ImageView getVideoIcon() {
            return videoIcon;
        }

        private CheckView getCheckView() {
            return checkView;
        }

        private TextView getNewTagView() {
            return newTagView;
        }

        private View getItemRootView() {
            return root;
        }

        private TextView getFileSizeView() {
            return fileSizeView;
        }

        private ImageView getFavouriteView() {
            return favouriteView;
        }

        private void onFavouriteClick(View view) {
            toggleFavourite();
        }

        /**
         * Guards against an unbound holder. getAdapterPosition then returns −1, which every scheme
         * in toDataPosition maps to −1, so the bounds check rejects it.
         */
        private void toggleFavourite() {
            int index = toDataPosition(getAdapterPosition());

            if (mediaItems == null || index < 0 || index >= mediaItems.size()) {
                return;
            }

            MediaStoreData mediaStoreData = ((MediaStoreData) mediaItems.get(index));
            if (mediaStoreData == null || mediaStoreData.path == null) {
                return;
            }

            // The boolean result of StatusFavouritesStore.toggleFavourite selects the filled or outline icon and
            // is passed on to the activity when it is a StatusFavouritesHost.
            boolean added = StatusFavouritesStore.toggleFavourite(activity, mediaStoreData.path);
            if (favouriteView != null) {
                favouriteView.setImageResource(added
                        ? R.drawable.wp_status_fav_filled
                        : R.drawable.wp_status_fav_outline);
            }

            if (activity instanceof StatusFavouritesHost) {
                ((StatusFavouritesHost) activity).onFavouriteToggled(mediaStoreData.path, added);
            }
        }


    }

    /**
     * Ads are drawn into the frame with id native_ad_container_frame. If that id is missing and
     * the root is a FrameLayout, the root is used instead. Otherwise adContainer stays null, which
     * the bind and recycle paths check for.
     */
    public static class VHNativeAd extends RecyclerView.ViewHolder {
        public final FrameLayout adContainer;

        public VHNativeAd(@NonNull View itemView) {
            super(itemView);
            FrameLayout fl = itemView.findViewById(R.id.native_ad_container_frame);
            if (fl == null) {
                if (itemView instanceof FrameLayout) {
                    fl = (FrameLayout) itemView;
                }
            }
            adContainer = fl;
            // The inflated row is forced to full width whenever it already has layout params.
            if (itemView.getLayoutParams() != null) {
                itemView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            }
        }
    }

    /**
     * Each asset view is looked up under two id variants so one holder serves both native layouts.
     * Every id lookup may come back null, which the bind code checks for.
     */
    private static class AdHolder extends RecyclerView.ViewHolder {
        NativeAdView adView;
        TextView titleView;
        TextView bodyView;
        Button ctaButton;
        ImageView iconView;
        MediaView mediaView;

        AdHolder(View itemView, boolean forStatus) {
            super(itemView);
            adView = itemView.findViewById(com.ixrovel.photosgallery.R.id.ad_view);
            if (adView == null) adView = itemView.findViewById(com.ixrovel.photosgallery.R.id.ad_view_photos);

            mediaView = itemView.findViewById(com.ixrovel.photosgallery.R.id.native_ad_media);
            if (mediaView == null) mediaView = itemView.findViewById(com.ixrovel.photosgallery.R.id.native_ad_media_photos);

            titleView = itemView.findViewById(com.ixrovel.photosgallery.R.id.native_ad_title);
            if (titleView == null) titleView = itemView.findViewById(com.ixrovel.photosgallery.R.id.native_ad_title_photos);

            bodyView = itemView.findViewById(com.ixrovel.photosgallery.R.id.native_ad_body);

            ctaButton = itemView.findViewById(com.ixrovel.photosgallery.R.id.native_ad_call_to_action);
            if (ctaButton == null) ctaButton = itemView.findViewById(com.ixrovel.photosgallery.R.id.native_ad_call_to_action_photos);

            iconView = adView != null ? adView.findViewById(com.ixrovel.photosgallery.R.id.ad_app_icon) : null;
            if (iconView == null && adView != null)
                iconView = adView.findViewById(com.ixrovel.photosgallery.R.id.ad_app_icon_photos);
            // Assets are registered on the ad view once here. onBindViewHolder registers the
            // headline, icon and AdChoices views again when it binds a native ad.
            if (adView != null) {
                if (titleView != null) adView.setHeadlineView(titleView);
                if (bodyView != null) adView.setBodyView(bodyView);
                if (ctaButton != null) adView.setCallToActionView(ctaButton);
                if (iconView != null) adView.setIconView(iconView);
                AdChoicesView adx = adView.findViewById(com.ixrovel.photosgallery.R.id.native_ad_choices);
                if (adx != null) adView.setAdChoicesView(adx);
            }

        }
    }
}
