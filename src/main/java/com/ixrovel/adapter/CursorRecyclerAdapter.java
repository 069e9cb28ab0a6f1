/*
 * Binds rows from a database Cursor to a RecyclerView and interleaves native ads from the Google
 * Mobile Ads library, or a cross-promotion home ad, at fixed slots. Constructors call init to take
 * the cursor and register content and data-set observers, and may then start loadNativeAds, whose
 * ads arrive through attachPaidListener and addAdToList and set usingAds. getItemCount,
 * getItemViewType and getItemPosition read the same ad flags (usingAds, cachedAds, homeAd,
 * homeAdEnabled) and the static adCount and adInterval, so count, slot types and row mapping agree
 * only while those values agree. onCreateViewHolder and onBindViewHolder build and fill ad holders
 * themselves and hand the remaining view types to the abstract onCreateHolderView and
 * onBindCursor. swapCursor and changeCursor move the observers to a new cursor, and getFilter
 * routes queries through CursorFilter.
 */
package com.ixrovel.adapter;

import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.provider.BaseColumns;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.FilterQueryProvider;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.ixrovel.themelibrary.AdLoadedDataHolder;
import com.ixrovel.themelibrary.FirebaseAnalyticsUtils;
import com.ixrovel.themelibrary.NativeAdType;
import com.ixrovel.themelibrary.NativeAdUtilsKt;
import com.ixrovel.themelibrary.R;
import com.ixrovel.themelibrary.RemotConfigUtils;
import com.ixrovel.themelibrary.ThemeUtils;
import com.ixrovel.themelibrary.UtilsKt;
import com.ixrovel.themelibrary.crosspromotion.RetrofitUtils;
import com.ixrovel.themelibrary.crosspromotion.retrofit.AppDataResponse;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import query.QueryType;

/**
 * Subclasses supply the row holders and row binding; this base class owns the cursor, its
 * observers and the ad slots. Ad holders are private classes here and are cast to VH when
 * returned.
 */
public abstract class CursorRecyclerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> implements Filterable, CursorFilterClient
{
    /**
     * Current row source, protected so subclasses read it in onBindCursor; replaced by swapCursor
     * or setCursorRaw.
     */
    protected Cursor cursor;
    /**
     * False while the cursor is absent or invalidated; getItemId returns 0 then.
     */
    private boolean dataValid;
    /**
     * Index of the _id column in the current cursor, or -1 when there is no cursor.
     */
    private int idColumn;
    private ChangeObserver changeObserver;
    private DataSetObserver dataSetObserver;
    private FilterQueryProvider filterQueryProvider;
    private CursorFilter cursorFilter;
    protected FragmentActivity activity;
    /**
     * Native ads delivered to this adapter, filled by addAdToList and published to
     * AdLoadedDataHolder.
     */
    protected ArrayList adList;
    /**
     * Stride between ad slots, static so one loadNativeAds call changes it for every adapter;
     * loadNativeAds keeps it equal to adCount + 1, as the defaults 9 and 10 are.
     */
    protected static int adInterval = 10;
    /**
     * Set once this adapter has received an ad and cleared when a load fails.
     */
    protected boolean usingAds = false;
    private static int adCount = 9;
    /**
     * Remote design type: 1 selects the small generic layout, 2 the video-list AdHolder layout in
     * list mode.
     */
    private long adStyle;
    /**
     * Ads held by AdLoadedDataHolder when the adapter was built; nextAd prefers them over adList.
     */
    public ArrayList cachedAds = AdLoadedDataHolder.getLoadedAds();
    /**
     * Set true only by the homeAdStyle constructor; switches native ad slots to the grid AdHolder
     * layout.
     */
    protected boolean gridMode = false;

    /**
     * Cross-promotion app shown in view type 4 slots; filled by init for non-premium users.
     */
    AppDataResponse.AppInfoData homeAd=null;
    Boolean homeAdEnabled=true;
    /**
     * "n" allows the banner image on bind; "y" picks the grid home ad layout.
     */
    String homeAdStyle="n";
    /**
     * Set for QueryType.ALl_TRACK so position 0 reports view type 10.
     */
    private boolean allTrackMode=false;

    public CursorRecyclerAdapter(Cursor cursor, FragmentActivity activity)
    {
        init(cursor, activity);
    }

    /**
     * Loads native ads unconditionally when adLoadEnabled is true, otherwise only when
     * AdLoadedDataHolder has none yet; in both cases only for non-premium users with music native
     * ads enabled.
     */
    public CursorRecyclerAdapter(boolean adLoadEnabled, Cursor cursor, FragmentActivity activity, QueryType queryType) {

        // init does not assign homeAdEnabled, so saving and restoring it keeps the default true.
        boolean b=homeAdEnabled;
        init(cursor,activity);
        homeAdEnabled=b;
        if(queryType!=null && queryType==QueryType.ALl_TRACK)
        {
            allTrackMode=true;
        }

        // The ad check runs inside UtilsKt.runWithActivity, after init has stored the activity
        // that loadNativeAds reads.
        UtilsKt.runWithActivity(activity, (Function0<Unit>) ()  -> {
            if(RemotConfigUtils.isMusicNativeAdsEnabled(activity) && !ThemeUtils.isPremiumFromPrefs(activity))
            {
                if(adLoadEnabled)
                {
                    loadNativeAds();
                }
                else if(!AdLoadedDataHolder.hasLoadedAds())
                {
                    loadNativeAds();
                }
            }
            return null;
        });

    }



    /**
     * Stores homeAdStyle, turns on gridMode and loads ads only when none are cached; any error
     * from the remote config or premium checks is swallowed.
     */
    public CursorRecyclerAdapter(Cursor cursor, FragmentActivity activity, String homeAdStyle) {
        boolean b=homeAdEnabled;
        init(cursor,activity);
        this.homeAdStyle=homeAdStyle;
        gridMode=true;
        homeAdEnabled=b;
        UtilsKt.runWithActivity(activity, (Function0<Unit>) ()  -> {
                try {
                    if(RemotConfigUtils.isMusicNativeAdsEnabled(activity) && !ThemeUtils.isPremiumFromPrefs(activity))
                    {
                        if(!AdLoadedDataHolder.hasLoadedAds())
                        {
                            loadNativeAds();
                        }
                    }
                }
                catch (Throwable e)
                {

                }

                return null;
        });

    }

    /**
     * homeAdEnabled is set false before init, and every ad branch in getItemCount, getItemViewType
     * and getItemPosition requires it, so lists built here show no ad slots; ads are still
     * requested when toAddAd is true.
     */
    public CursorRecyclerAdapter(Cursor cursor, FragmentActivity activity,boolean toAddAd) {
        homeAdEnabled = false;
        init(cursor,activity);
        if(toAddAd)
        {
            UtilsKt.runWithActivity(activity, (Function0<Unit>) ()  -> {
                try {

                    if(RemotConfigUtils.isMusicNativeAdsEnabled(activity) && !ThemeUtils.isPremiumFromPrefs(activity))
                    {
                        if(!AdLoadedDataHolder.hasLoadedAds())
                        {
                            loadNativeAds();
                        }
                    }

                }
                catch (Throwable e)
                {

                }

                return null;
            });

        }
    }

    /**
     * Shared setup for every constructor. getColumnIndexOrThrow throws IllegalArgumentException
     * when a non-null cursor lacks an _id column, and nothing here catches it.
     */
    void init(Cursor c, FragmentActivity activity)
    {
        boolean cursorPresent = c != null;
        cursor = c;
        this.activity = activity;
        dataValid = cursorPresent;
        idColumn = cursorPresent ? c.getColumnIndexOrThrow(BaseColumns._ID) : -1;
        // ChangeObserver builds a Handler on the calling thread's Looper, so constructors must run
        // on a thread that has one, such as the main thread.
        changeObserver = new ChangeObserver();
        dataSetObserver = new MyDataSetObserver();
        if (cursorPresent) {
            if (changeObserver != null) {
                c.registerContentObserver(changeObserver);
            }
            if (dataSetObserver != null) {
                c.registerDataSetObserver(dataSetObserver);
            }
        }
        // The cross-promotion home ad is only used for non-premium users with ads enabled
        if (!ThemeUtils.isPremiumFromPrefs(activity) && RemotConfigUtils.isMusicNativeAdsEnabled(this.activity)) {
            homeAd = RetrofitUtils.Companion.getAppInfoData();
        }
    }

    /**
     * Hook called by ChangeObserver on content changes; empty here, so such changes refresh
     * nothing unless a subclass overrides it.
     */
    protected void onContentChanged() {

    }

    /**
     * Moves both observers from the old cursor to c and refreshes the list, returning the old
     * cursor for the caller to close. Returns null when c is already current, so changeCursor
     * never closes the cursor still in use, and also returns null if any step throws, such as
     * getColumnIndexOrThrow on a cursor without _id.
     */
    public Cursor swapCursor(Cursor c) {
        try
        {
            if (c == cursor) {
                return null;
            }
            Cursor old = cursor;
            // Unregistering first stops the old cursor from notifying this adapter after it is
            // replaced.
            if (old != null && changeObserver != null) {
                old.unregisterContentObserver(changeObserver);
            }
            if (old != null && dataSetObserver != null) {
                old.unregisterDataSetObserver(dataSetObserver);
            }
            cursor = c;
            if (cursor != null) {
                if (changeObserver != null) {
                    cursor.registerContentObserver(changeObserver);
                }
                if (dataSetObserver != null) {
                    cursor.registerDataSetObserver(dataSetObserver);
                }
                idColumn = cursor.getColumnIndexOrThrow(BaseColumns._ID);
                dataValid = true;
                notifyDataSetChanged();
            } else {
                // A null cursor empties the list, since getItemCount returns 0 without one.
                idColumn = -1;
                dataValid = false;
                notifyDataSetChanged();
            }
            return old;
        }
        catch (Throwable e)
        {
            return null;
        }
    }

    /**
     * Replaces the cursor without moving observers, updating idColumn or dataValid, or notifying
     * the RecyclerView.
     */
    public void setCursorRaw(Cursor cursor)
    {
        this.cursor = cursor;
    }

    @Override
    public void changeCursor(Cursor cursor) {
        Cursor old = swapCursor(cursor);
        if (old != null) {
            old.close();
        }
    }

    @Override
    public CharSequence convertToString(Cursor cursor) {
        if (cursor == null) {
            return "";
        } else {
            return cursor.toString();
        }
    }

    @Override
    public Cursor getCursor() {
        return cursor;
    }

    // Maps an adapter position to the cursor position, skipping the ad slots
    public int getItemPosition(int position) {

        // Precedence groups this as usingAds, or cachedAds with a non-empty cursor, and then
        // requires homeAdEnabled. Ad slots sit at every multiple of adInterval, including 0. With
        // adInterval 10, position 5 gives 5 - 0 - 1 = 4 and position 11 gives 11 - 1 - 1 = 9, so
        // positions 1..9 map to rows 0..8 and 11..19 to rows 9..17.
        if ((usingAds || cachedAds!=null &&cursor!=null && cursor.getCount()>0)
                && homeAdEnabled) {

            if(position==0)
            {
                return position;
            }
            else {

                int modifiedPosition;
                // At an exact multiple the -1 is dropped, so the ad slot maps to the row before
                // it: position 10 gives 10 - 1 = 9.
                if(position%adInterval==0)
                {
                    modifiedPosition=position - (position/adInterval);
                }
                else
                {
                     modifiedPosition=position - ((position/adInterval)) -1;
                }
                if(modifiedPosition<0){
                    modifiedPosition=0;
                }
                return  modifiedPosition;
            }
        }
        else if(!usingAds && homeAd!=null && homeAdEnabled) {
            if(cursor!=null && cursor.getCount() > 0 && position !=0)
            {
                int modifiedPosition;
                if(position%adInterval==0)
                {
                    modifiedPosition=position - (position/adInterval);
                }
                else
                {
                    modifiedPosition=position - ((position/adInterval)) -1;
                }
                if(modifiedPosition<0){
                    modifiedPosition=0;
                }
                return  modifiedPosition;
            }
        }
        // Without ad slots the adapter position is already the cursor row.
        return position;
    }

    @Override
    public Filter getFilter() {
        if (cursorFilter == null) {
            cursorFilter = new CursorFilter(this);
        }
        return cursorFilter;
    }

    @Override
    public Cursor runQueryOnBackgroundThread(CharSequence constraint) {
        if (filterQueryProvider != null) {
            return filterQueryProvider.runQuery(constraint);
        }
        return cursor;
    }

    /**
     * Adds one slot per adCount rows plus the slot at position 0; a null, closed or empty cursor
     * gives 0, so no ad shows without rows.
     */
    @Override
    public int getItemCount()
    {
        if(cursor!=null && !cursor.isClosed() && cursor.getCount()>0)
        {
        if((usingAds || cachedAds!=null &&cursor!=null && cursor.getCount()>0)
                && homeAdEnabled)
        {
                // With adCount 9 and 18 rows: 18 + 18 / 9 + 1 = 21 positions, with ads at 0, 10
                // and 20 and the 18 rows between them.
                return cursor.getCount()+cursor.getCount()/adCount +1;
        }
        else if( homeAd!=null && cursor!=null && cursor.getCount()>0&& homeAdEnabled)
        {
                // Reached only with usingAds false and cachedAds null; home ad slots are counted
                // the same way as native ones.
                return cursor.getCount()+cursor.getCount()/adCount+1;
            }

            return cursor.getCount();
        }
        else {
            return 0;
        }
    }

    /**
     * Moves the shared cursor to position directly, without getItemPosition, and returns that
     * row's _id; invalid data or a failed move gives 0.
     */
    @Override
    public long getItemId(int position) {
        if (dataValid && cursor != null && cursor.moveToPosition(position)) {
            return cursor.getLong(idColumn);
        } else {
            return 0;
        }
    }

    /**
     * Returns 10 for the first position in all-track mode, 2 for native ad slots, 4 for home ad
     * slots and 0 for cursor rows; onCreateViewHolder builds ad holders only for 2 and 4.
     */
    @Override
    public int getItemViewType(int position)
    {

        if(allTrackMode && position==0){
            return 10;
        }

        if ((usingAds ||  cachedAds!=null &&cursor!=null && cursor.getCount()>0)
                && homeAdEnabled) {
            if (position % adInterval == 0) {
                return 2;
            }
        }


        // Home ad slots appear only when no native ad source exists: usingAds false and cachedAds
        // null.
        if(position%adInterval==0 && !usingAds && cachedAds==null ) {
            if(homeAdEnabled && homeAd!=null && cursor!=null && cursor.getCount() > 0) {
                return 4;
            }
        }

        return  0;
    }


    /**
     * Reads ad frequency and design from remote config, then requests ads for the music native ad
     * unit. Each delivered ad goes through attachPaidListener; a failure clears usingAds and
     * refreshes on the activity.
     */
    protected void loadNativeAds()
    {

        // Setting both statics together keeps getItemCount, which divides by adCount, in step with
        // getItemPosition and getItemViewType, which use adInterval. A frequency of 4 gives
        // adInterval 5 and, for 8 rows, 8 + 2 + 1 = 11 positions with ads at 0, 5 and 10.
        adCount = RemotConfigUtils.getMusicNativeAdsFrequency(this.activity);
        adInterval = adCount+1;

        adStyle = RemotConfigUtils.getMpNativeAdDesignType(this.activity);

        AdLoader adLoader = new AdLoader.Builder(this.activity, this.activity.getString(R.string.music_native_ad_unit_id))
                .forNativeAd(this::attachPaidListener)
                .withAdListener(new AdListener() {

                   // Clears usingAds and refreshes so slot logic falls back to cachedAds or the
                   // home ad; no new request is made here. Returns null as the Kotlin Unit result.
                   private Unit reloadAfterFailure()
                    {
                        usingAds = false;
                        notifyDataSetChanged();
                        return null;
                    }


                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        super.onAdFailedToLoad(adError);
                        Log.d("generic_native", "onAdFailedToLoad: " + adError);
                        UtilsKt.runOnActivity(activity, () -> reloadAfterFailure());

                    }
                }).build();
        try
        {
            // Below 100, up to three ads are requested through AdLoader.loadAds; larger intervals
            // request a single ad. Errors from starting the request are swallowed.
            if (adInterval<100) {

                    adLoader.loadAds(new AdRequest.Builder().build(), 3);
            } else {
                adLoader.loadAd(new AdRequest.Builder().build());
            }
        }
        catch (Throwable e)
        {

        }



    }

    /**
     * Registers revenue tracking on each delivered ad, then hands the ad to addAdToList through
     * UtilsKt.runOnActivity.
     */
    private void attachPaidListener(NativeAd ad) {

        ad.setOnPaidEventListener(adValue -> {
            // Paid events that arrive after the activity is gone are dropped.
            if (ThemeUtils.isActivityAlive(activity)) {
                ThemeUtils.trackAdImpression(activity, adValue, activity.getString(R.string.music_native_ad_unit_id), ad.getResponseInfo(), ThemeUtils.MUSIC_NATIVE_AD_PRIMARY, ad);
            }
        });

        UtilsKt.runOnActivity(activity, () -> addAdToList(ad));

    }


    /**
     * Ads arriving while the cursor is null, closed or empty are discarded. Otherwise the ad joins
     * adList, the whole list is stored in AdLoadedDataHolder for adapters built later, and
     * usingAds switches the count and slot logic to native ads.
     */
    private Unit addAdToList(NativeAd ad) {

        if (cursor == null || cursor.isClosed() || cursor.getCount() <= 0) {
            return null;
        }

        if (adList == null) {
            adList = new ArrayList<>();
        }

        adList.add(ad);
        AdLoadedDataHolder.setLoadedAds(adList);
        usingAds = true;
        notifyDataSetChanged();
        return null;
    }

    /**
     * Rotates through ads with the static ThemeUtils.lastThemeIndex, which lives outside this
     * adapter, so consecutive binds show different ads. When cachedAds is non-empty its pick
     * replaces the adList pick and the index advances twice in one call. Returns null when both
     * lists are null or empty.
     */
    private NativeAd nextAd()
    {
        NativeAd nativeAd=null;
        if(adList !=null && adList.size()>0) {

            // Wrapping to 0 keeps the index in range as lists change size; the catch falls back to
            // the first ad.
            if (++ThemeUtils.lastThemeIndex >= adList.size()) {
                ThemeUtils.lastThemeIndex = 0;
            }
            try {
                nativeAd = (NativeAd) adList.get(ThemeUtils.lastThemeIndex);
            } catch (Exception e) {
                nativeAd = (NativeAd) adList.get(0);
            }
        }
        if( cachedAds!=null && cachedAds.size()>0 ) {

            if (++ThemeUtils.lastThemeIndex >= cachedAds.size()) {
                ThemeUtils.lastThemeIndex = 0;
            }
            try {
                nativeAd = (NativeAd) cachedAds.get(ThemeUtils.lastThemeIndex);
            } catch (Exception e) {
                nativeAd = (NativeAd) cachedAds.get(0);
            }

            return nativeAd;
        }
        else
        {
            return nativeAd;
        }

    }

    /**
     * Chooses the binding by holder class: native AdHolder, GenericAdHolder, HomeAdHolder, and
     * cursor rows for anything else. Each ad bind calls nextAd, so rebinding a slot after
     * scrolling can show a different ad.
     */
    @Override
    public void onBindViewHolder (RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof CursorRecyclerAdapter.AdHolder) {

            NativeAd nativeAd = nextAd();

            CursorRecyclerAdapter.AdHolder nativeAdHolder = (CursorRecyclerAdapter.AdHolder) holder;

            // With no ad available the holder keeps whatever it showed before.
            if (nativeAd != null) {

                nativeAdHolder.titleView.setText(nativeAd.getHeadline());
                nativeAdHolder.callToActionView.setText(nativeAd.getCallToAction());

                nativeAdHolder.nativeAdView.setCallToActionView(nativeAdHolder.callToActionView);
                nativeAdHolder.nativeAdView.setStoreView(nativeAdHolder.storeView);

                try
                {
                    // Icon binding sits in a try, so a missing icon view or one that is not an
                    // ImageView leaves the rest of the ad bound.
                    nativeAdHolder.nativeAdView.setIconView(nativeAdHolder.appIconView);
                    // Grid mode binds only the icon; list mode also fills bodyView when the layout
                    // has one.
                    if(gridMode){

                        if(nativeAd.getIcon()!=null && nativeAd.getIcon().getDrawable()!=null)
                        {
                            ((ImageView)nativeAdHolder.nativeAdView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
                            nativeAdHolder.nativeAdView.getIconView().setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            // Only the icon view is hidden for ads without an icon; the other
                            // branch makes it visible again when a recycled holder gets an ad with
                            // one.
                            nativeAdHolder.appIconView.setVisibility(View.GONE);
                        }

                    }else {

                        if ((nativeAdHolder.bodyView != null)) {
                            // An empty body clears the view's previous text.
                            if (!TextUtils.isEmpty(nativeAd.getBody()))
                                nativeAdHolder.bodyView.setText(nativeAd.getBody());
                            else
                                nativeAdHolder.bodyView.setText("");
                        }

                        if (nativeAd.getIcon() != null && nativeAd.getIcon().getDrawable() != null) {
                            ((ImageView) nativeAdHolder.nativeAdView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
                            nativeAdHolder.nativeAdView.getIconView().setVisibility(View.VISIBLE);
                        } else {
                            nativeAdHolder.appIconView.setVisibility(View.GONE);
                        }

                    }

                }catch (Exception e)
                {

                }

                // setNativeAd comes last, after the asset views are registered and filled.
                nativeAdHolder.nativeAdView.setNativeAd(nativeAd);

            }
        }
        else if (holder instanceof GenericAdHolder){

            NativeAd nativeAd = nextAd();
            // adStyle 1 shows the small generic layout; every other value, including the default
            // 0, shows the big one.
            NativeAdType adStyleType =  NativeAdType.NATIVE_AD_BIG;
            if(adStyle ==1) {
                adStyleType =  NativeAdType.NATIVE_AD_SMALL;
            }

            if (nativeAd != null) {
               NativeAdUtilsKt.showNativeAd(activity, adStyleType, ((GenericAdHolder) holder).adContainer, nativeAd);
                return;
            }


        }
        else  if(holder instanceof HomeAdHolder)
        {
            HomeAdHolder homeAdHolder=(HomeAdHolder) holder;

            if(homeAd!=null) {


                // The banner path needs a non-empty banner URL and homeAdStyle "n"; otherwise the
                // banner is hidden and withoutBannerView shown.
                if(homeAd.getBannerUrl()!=null && !TextUtils.isEmpty(homeAd.getBannerUrl()) && homeAdStyle.equals("n"))
                {
                    homeAdHolder.bannerImageView.setVisibility(View.VISIBLE);
                    homeAdHolder.withoutBannerView.setVisibility(View.GONE);

                    // The banner URL goes through a Glide chain ending in a CustomTarget whose e
                    // override puts the received bitmap in bannerImageView, while its i and d
                    // overrides hide the banner and show withoutBannerView.
                    Glide.x(activity)
                            .k()
                            .S0(homeAd.getBannerUrl())
                            .Y0(0.1f)
                            .H0(new CustomTarget<Bitmap>() {
                                @Override
                                public void e(Bitmap bitmap, Transition<? super Bitmap> transition) {
                                    homeAdHolder.bannerImageView.setImageBitmap(bitmap);
                                }
                                @Override
                                public void i(Drawable placeholder) {
                                    homeAdHolder.bannerImageView.setVisibility(View.GONE);
                                    homeAdHolder.withoutBannerView.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void d(Drawable errorDrawable) {
                                    homeAdHolder.bannerImageView.setVisibility(View.GONE);
                                    homeAdHolder.withoutBannerView.setVisibility(View.VISIBLE);
                                }
                            });
                }
                else
                {
                    if(homeAdHolder.bannerImageView!=null)
                    {
                        homeAdHolder.bannerImageView.setVisibility(View.GONE);
                    }

                    if(homeAdHolder.withoutBannerView!=null)
                    {
                        homeAdHolder.withoutBannerView.setVisibility(View.VISIBLE);
                    }

                }

                Glide.x(activity)
                        .w(homeAd.getIconUrl())
                        .d0(R.drawable.ic_app_image_placeholder)
                        .Y0(0.1f)
                        .K0(homeAdHolder.iconView);


                homeAdHolder.appNameView.setText(homeAd.getAppName());

                // All three click targets lead to openHomeAd, so each opens the same URL and logs
                // the same event.
                homeAdHolder.buttonView.setOnClickListener(this::onHomeAdButtonClick);

                homeAdHolder.withoutBannerView.setOnClickListener(this::onHomeAdBannerClick);

                if(homeAdHolder.bannerImageView!=null)
                {
                    homeAdHolder.bannerImageView.setOnClickListener(this::onHomeAdImageClick);
                }

                // An empty detail leaves appDetailView as it was.
                if(homeAd.getAppDetail()!=null && !TextUtils.isEmpty(homeAd.getAppDetail()))
                {
                    homeAdHolder.appDetailView.setText(homeAd.getAppDetail());
                }

            }

        }
        else
        {
            // The cursor is passed as is; onBindCursor must move it itself, for example to
            // getItemPosition of the holder's position.
            onBindCursor(holder, cursor);
        }
    }

    private void onHomeAdButtonClick(View view) {
        openHomeAd();
    }

    private void onHomeAdBannerClick(View view) {
        openHomeAd();
    }

    private void onHomeAdImageClick(View view) {
        openHomeAd();
    }

    /**
     * Opens homeAd's app URL with ACTION_VIEW and logs HOME_AD_CLICK only after startActivity
     * returns; any exception, such as no activity handling the URI, is caught and nothing is
     * logged.
     */
    private void openHomeAd() {
        try {
            activity.startActivity(new Intent( Intent.ACTION_VIEW, Uri.parse(homeAd.getAppUrl())));
            FirebaseAnalyticsUtils.logSelectItem(activity,homeAd.getAppName(),"HOME_AD_CLICK");
        } catch (Exception e) {
        }
    }

    /**
     * Builds holders for every view type this class does not handle, including 0 and the all-track
     * type 10.
     */
    public abstract RecyclerView.ViewHolder onCreateHolderView(ViewGroup view, int viewType);

    /**
     * View type 2 becomes a native ad holder chosen by gridMode and adStyle, type 4 a home ad
     * holder, and all other types go to onCreateHolderView.
     */
    @Override
    public VH onCreateViewHolder(ViewGroup viewGroup, int viewType)
    {
        final int VIEW_ITEM = 2;
        if (viewType == VIEW_ITEM)
        {
            // Grid mode always uses AdHolder; in list mode only adStyle 2 does, and other styles
            // use GenericAdHolder with the shared container layout.
            if (gridMode) {
                View row = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.native_ad_layout_grid_new, viewGroup, false);
                return (VH) new CursorRecyclerAdapter.AdHolder(row);
            }
            else {

                if(adStyle == 1)
                {
                    View contentView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.native_ad_container_layout, viewGroup, false);
                    return (VH) new CursorRecyclerAdapter.GenericAdHolder(contentView);
                }
                else if (adStyle==2)
                {
                    View row = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.native_ad_layout_videolist_new, viewGroup, false);
                    return (VH) new AdHolder(row);
                }
                else
                {
                    View contentView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.native_ad_container_layout, viewGroup, false);
                    return (VH) new CursorRecyclerAdapter.GenericAdHolder(contentView);
                }
            }
        }
        else if (viewType == 4)
        {
            if(homeAdEnabled && homeAd!=null)
            {
                // HOME_AD_VIEW is logged when a holder is created, not on each bind, so recycled
                // holders add no further view events.
                FirebaseAnalyticsUtils.logSelectItem(activity,homeAd.getAppName(),"HOME_AD_VIEW");
            }
            View row;
            // Only "y" picks the grid layout; any other style, including the default "n", uses the
            // list layout.
            if(homeAdStyle.equals("y")) {
                row = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.grid_home_ad_layout, viewGroup, false);
            }
            else
            {
                row = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.home_ad_layout, viewGroup, false);
            }
            return (VH) new HomeAdHolder(row);
        }
        else  {

            return (VH) onCreateHolderView(viewGroup, viewType);
        }
    }

    /**
     * Looks up the native ad asset views once and registers them on the NativeAdView, so binding
     * only fills them with ad content.
     */
    private static class AdHolder extends RecyclerView.ViewHolder {

        NativeAdView nativeAdView;
        TextView advertiserView, bodyView, storeView;

        ImageView appIconView;
        MediaView mediaView;
        TextView titleView;
        TextView callToActionView;

        AdHolder(View itemView) {
            super(itemView);
            nativeAdView = itemView.findViewById(R.id.ad_view);
            mediaView = itemView.findViewById(R.id.native_ad_media);
            titleView = itemView.findViewById(R.id.native_ad_title);
            bodyView = itemView.findViewById(R.id.native_ad_body);
            callToActionView = itemView.findViewById(R.id.native_ad_call_to_action);
            appIconView = nativeAdView.findViewById(R.id.ad_app_icon);
            nativeAdView.setCallToActionView(callToActionView);
            nativeAdView.setBodyView(bodyView);
            nativeAdView.setAdvertiserView(advertiserView);
            nativeAdView.setIconView(nativeAdView.findViewById(R.id.ad_app_icon));
            // Layouts without a media view skip its registration.
            if (mediaView != null) {
                nativeAdView.setMediaView(mediaView);
            }

        }
    }


    /**
     * Holds the frame that NativeAdUtilsKt.showNativeAd fills for the generic ad layouts.
     */
    private static class GenericAdHolder extends RecyclerView.ViewHolder {
        FrameLayout adContainer;

        GenericAdHolder(View itemView) {
            super(itemView);
            adContainer = itemView.findViewById(R.id.native_ad_container_frame);
        }
    }

    /**
     * Views for the cross-promotion slot, looked up once from either home ad layout.
     */
    private static class HomeAdHolder extends RecyclerView.ViewHolder {

        TextView appNameView;

        TextView appDetailView;

        TextView buttonView;
        ImageView iconView;

        View withoutBannerView;
        ImageView bannerImageView;

        public HomeAdHolder(View itemView) {
            super(itemView);

            appNameView = itemView.findViewById(R.id.app_name);
            buttonView = itemView.findViewById(R.id.button);
            iconView = itemView.findViewById(R.id.icon);
            withoutBannerView=itemView.findViewById(R.id.without_banner_view);
            bannerImageView=itemView.findViewById(R.id.banner_image);
            appDetailView=itemView.findViewById(R.id.app_detail);

        }
    }


    /**
     * Binds a cursor row into a holder built by onCreateHolderView.
     */
    public abstract void onBindCursor(RecyclerView.ViewHolder viewHolder, Cursor cursor);



    /**
     * Passes content changes, including self-triggered ones, to onContentChanged on the Handler's
     * thread.
     */
    private class ChangeObserver extends ContentObserver {

        public ChangeObserver() {
            super(new Handler());
        }

        @Override
        public boolean deliverSelfNotifications() {
            return true;
        }

        @Override
        public void onChange(boolean selfChange) {
            onContentChanged();
        }
    }

    /**
     * Follows cursor validity: dataValid tracks the cursor's state and each change refreshes the
     * whole list.
     */
    private class MyDataSetObserver extends DataSetObserver {

        @Override
        public void onChanged() {
            dataValid = true;
            notifyDataSetChanged();
        }

        @Override
        public void onInvalidated() {
            dataValid = false;
            notifyDataSetChanged();
        }
    }
}
