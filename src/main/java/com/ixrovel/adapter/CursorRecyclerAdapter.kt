/*
 * Backs a RecyclerView with a database Cursor and weaves extra rows into it: native ads, cross
 * promotion cards and a single promoted-app row, one every adPeriod positions. Construction runs
 * bindCursor, which registers cursor observers and, for non-premium users with native ads enabled,
 * either switches to offline cross promos or prefetches them. Secondary constructors then request
 * native ads once the ads SDK is ready. getItemCount, getItemViewType and getItemPosition must
 * agree on which positions are inserted rows, and all three depend on adLoaded, sharedAds, promos,
 * appInfo and the PiP gate. onCreateViewHolder picks a holder class per view type, and
 * onBindViewHolder dispatches on that class, handing data rows to the subclass. Ad loads and promo
 * fetches finish on the main thread with notifyDataSetChanged, so the row layout can change after
 * the first draw.
 */
package com.ixrovel.adapter

import android.content.Intent
import android.database.ContentObserver
import android.database.Cursor
import android.database.DataSetObserver
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Handler
import android.provider.BaseColumns
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.FilterQueryProvider
import android.widget.Filterable
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.libraries.ads.mobile.sdk.common.AdChoicesView
import com.google.android.libraries.ads.mobile.sdk.common.AdValue
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError
import com.google.android.libraries.ads.mobile.sdk.nativead.MediaView
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdEventCallback
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdLoader
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdLoaderCallback
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdRequest
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView
import com.velvodor.fenster.nativead.NativeAdColor
import com.velvodor.fenster.nativead.showNativeAdIfEnabled
import com.velvodor.fenster.nativead.showNativeAd
import com.velvodor.fenster.pipad.PipAd
import com.zenlalin.adsengine.cp_ads.CrossPromoManager
import com.zenlalin.adsengine.cp_ads.model.CpLayoutSize
import com.zenlalin.adsengine.cp_ads.model.CpPromo
import com.ixrovel.themelibrary.AdLoadedDataHolder
import com.ixrovel.themelibrary.FirebaseAnalyticsUtils
import com.ixrovel.themelibrary.NativeAdType
import com.ixrovel.themelibrary.R
import com.ixrovel.themelibrary.RemotConfigUtils
import com.ixrovel.themelibrary.ThemeUtils
import com.ixrovel.themelibrary.crosspromotion.RetrofitUtils
import com.ixrovel.themelibrary.crosspromotion.retrofit.AppDataResponse
import com.ixrovel.themelibrary.runAfterAdsInit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import query.QueryType

/**
 * Subclasses supply the data rows through createCursorHolder and bindCursorHolder; every other
 * view type is created and bound here. The CursorFilter returned by getFilter is built with this
 * adapter as its CursorFilterClient, using the changeCursor, convertToString, getCursor and
 * runQueryOnBackgroundThread overrides below.
 */
public abstract class CursorRecyclerAdapter<VH : RecyclerView.ViewHolder> constructor(
    cursor: Cursor?,
    context: FragmentActivity
) : RecyclerView.Adapter<VH>(), Filterable, CursorFilterClient {


    /**
     * Replaces the gate consulted by checkPipGate. Clearing gateCallbackPending lets checkPipGate
     * attach its listener to the new gate, and the full refresh re-evaluates which inserted rows
     * exist.
     */
    fun setPipGate(value: PipAd.Gate?) {
        pipGate = value
        gateCallbackPending = false
        notifyDataSetChanged()
    }


    /**
     * False until a cursor is bound, and false again after its data set is invalidated; getItemId
     * returns 0 while it is false.
     */
    private var cursorValid = false
    /**
     * Column index of BaseColumns._ID in the current cursor, or -1 when there is no cursor.
     */
    private var idColumnIndex = 0

    private var currentCursor: Cursor? = null

    private var changeObserver: ChangeObserver? = null
    private var dataSetObserver: DataSetObserver? = null
    private var cursorFilter: CursorFilter? = null

    private var filterQueryProvider : FilterQueryProvider? = null

    private var activity: FragmentActivity? = null

    /**
     * Ads this adapter loaded itself; nextNativeAd prefers them over sharedAds. Starts as an empty
     * list, not null, so loadNativeAds can append to it directly.
     */
    private  var nativeAds: ArrayList<NativeAd>? = ArrayList()
    /**
     * Set once a native ad arrives while the cursor has rows, and cleared again on a load failure
     * when no ad is stored; while true, ad slots count even without sharedAds.
     */
    @JvmField
    protected var adLoaded = false

    /**
     * Ads AdLoadedDataHolder already held when this adapter was built; a non-null value with a
     * non-empty cursor is enough for getItemCount and getItemViewType to reserve ad slots. Set to
     * null in offline mode, so only promo rows appear.
     */
    private  var  sharedAds : ArrayList<NativeAd>? = AdLoadedDataHolder.getNativeAdList()

    private var gridMode = false
    /**
     * The value -1 makes onBindViewHolder leave the margins of inserted rows alone; a subclass
     * overrides getMargin with a dp value to apply one.
     */
    private val margin = -1


    /**
     * App promoted by the TYPE_HOME row; read from RetrofitUtils.appData in bindCursor and used
     * only when no native ads are present.
     */
    @JvmField
    var appInfo: AppDataResponse.AppInfoData? = null

    // Ad rows are shown only when this is set and the PiP gate allows them.
    private var pipAdsEnabled: Boolean = true

    /**
     * Gate injected through setPipGate; when it is null, checkPipGate asks PipAd for the
     * activity's gate.
     */
    private var pipGate: PipAd.Gate? = null
    /**
     * Makes checkPipGate register its mode listener on a gate only once.
     */
    private var gateCallbackPending: Boolean = false

    /**
     * Set by bindCursor when the device is offline. loadNativeAds then returns early and
     * isCrossPromoSlot stays false, so promo rows come only from showsCrossPromoRows.
     */
    protected var offlineMode = false

    /**
     * Binds a data row. The cursor is passed without being moved, so positioning it is left to the
     * implementation; getItemPosition converts an adapter position to a cursor row.
     */
    abstract fun bindCursorHolder(holder: VH, cursor: Cursor?)

    /**
     * Creates holders for every view type except TYPE_AD, TYPE_HOME and TYPE_CROSS_PROMO,
     * including TYPE_HEADER and TYPE_DATA.
     */
    abstract fun createCursorHolder(parent: ViewGroup, type: Int): VH?


    /**
     * When true, position 0 is TYPE_HEADER and getItemViewType shifts ad slot indexes down by one.
     */
    private var hasHeader = false


    /**
     * Remote-config layout selector read by loadNativeAds. In list mode without compact ads, 2
     * picks the full native ad view and any other value the plain container layout.
     */
    private var adLayoutType:Long = 0

    /**
     * When true, ad rows are rendered through showNativeAdIfEnabled into a plain container instead
     * of a NativeAdView.
     */
    private var compactAdMode  = false

    /**
     * Eligible cross promos fetched by loadCrossPromos or activateCrossPromo; both skip fetching
     * once this list is non-empty.
     */
    private var promos:List<CpPromo>? = null
    /**
     * Also selects the placement name passed in bindCrossPromo.
     */
    private var promoStatus = AD_FAILED // analytics source of the promo rows

    /**
     * Stops loadCrossPromos from starting a second fetch while one is running.
     */
    private var crossPromoLoading = false

    /**
     * Checked first by every cross promo path.
     */
    private var crossPromoEnabled = true

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so bindCursor sees
     * the fields declared above; properties declared below this block, such as viewStyle, are not
     * yet initialized while it runs.
     */
    init {
        this.bindCursor(cursor, context)
    }


    /**
     * Grid variant: stores the style flag that decides whether TYPE_HOME rows show a banner,
     * switches to grid ad layouts, and requests native ads once the ads SDK is initialized, unless
     * native ads are disabled, the user is premium or AdLoadedDataHolder already has ads. Any
     * throwable from the request is swallowed.
     */
    constructor(cursor: Cursor?, context: FragmentActivity, isGridView: String) : this(cursor, context) {
        viewStyle = isGridView
        gridMode = true
        pipAdsEnabled = true
        runAfterAdsInit(activity){
            try {
                if (!RemotConfigUtils.isNativeAdEnabled(activity)) return@runAfterAdsInit

                if (ThemeUtils.isPremiumUser(activity)) { return@runAfterAdsInit }

                if (!AdLoadedDataHolder.hasNativeAds()) {
                    loadNativeAds()
                }
            }
            catch (e: Throwable)
            {

            }

        }


    }

    /**
     * With pipAdsEnabled off, isPipAdsEnabled is false, so no native ad, home or cross promo rows
     * are inserted into this list. With loadAd true it still requests native ads under the same
     * conditions, and their results reach nativeAds and AdLoadedDataHolder.
     */
    constructor(cursor: Cursor?, context: FragmentActivity, loadAd:Boolean) : this(cursor, context) {
        pipAdsEnabled = false
        if(loadAd){
            runAfterAdsInit(activity){
                try {
                    if (!RemotConfigUtils.isNativeAdEnabled(activity)) return@runAfterAdsInit

                    if (ThemeUtils.isPremiumUser(activity)) { return@runAfterAdsInit }

                    if (!AdLoadedDataHolder.hasNativeAds()) {
                        loadNativeAds()
                    }
                }
                catch (e: Throwable)
                {

                }

            }
        }
    }
    /**
     * Variant for track lists: QueryType.ALl_TRACK adds a header row at position 0. A track
     * adapter always requests its own native ads for non-premium users, while other adapters only
     * do so when AdLoadedDataHolder has none.
     */
    constructor(isTrackAdapter: Boolean,cursor: Cursor?, context: FragmentActivity,type: QueryType?) : this(cursor, context) {
        pipAdsEnabled = true
        if (type != null) {
            if (type == QueryType.ALl_TRACK) {
                hasHeader = true
            }
        }
        runAfterAdsInit(context){

            if (!RemotConfigUtils.isNativeAdEnabled(activity)) return@runAfterAdsInit

            if (!ThemeUtils.isPremiumUser(activity)) {
                if(isTrackAdapter){
                    loadNativeAds()
                }
                else {
                    if (!AdLoadedDataHolder.hasNativeAds()) {
                        loadNativeAds()
                    }
                }
            }
        }
    }

    /**
     * Inserted rows need both the per-instance flag and checkPipGate. The flag is checked first,
     * so with it off the gate is never consulted and no listener is attached.
     */
    fun isPipAdsEnabled(): Boolean = pipAdsEnabled && checkPipGate()

    protected open fun getMargin(): Int = margin

    protected fun getNativeAds(): ArrayList<NativeAd>? = nativeAds

    protected fun getActivity(): FragmentActivity? = activity

    /**
     * Every cursor read in this class goes through here, so an override changes which cursor
     * counts, binds and ids use.
     */
    protected open fun getCurrentCursor(): Cursor? = currentCursor



    /**
     * Binds the cursor and the activity, then sets up ads. Offline non-premium users with native
     * ads enabled get cross promos right away; online users only prefetch promos as a later
     * fallback. getColumnIndexOrThrow throws IllegalArgumentException when the cursor has no _ID
     * column, and that exception propagates out of the constructor.
     */
    fun bindCursor(cursor: Cursor?, context: FragmentActivity) {
        val newCursor = cursor
        val cursorPresent = newCursor != null
        setCurrentCursor(cursor)
        activity = context
        compactAdMode =
            RemotConfigUtils.isCompactAdMode(context)


        this.cursorValid = cursorPresent
        this.idColumnIndex =
            if (cursorPresent) newCursor!!.getColumnIndexOrThrow(BaseColumns._ID) else -1
        this.changeObserver = ChangeObserver()
        this.dataSetObserver = MyDataSetObserver()

        activity = context


        if (!ThemeUtils.isPremiumUser(context) && RemotConfigUtils.isNativeAdEnabled(context)) {
            // Offline: no native ads can load, so only cross promos are shown in the ad slots.
            if (!CrossPromoManager.isOnline(context)) {
                offlineMode = true
                sharedAds = null
                Log.d(TAG, "${this::class.java.simpleName}: offline, showing only Cross Promos.")
                activateCrossPromo(AD_OFFLINE)
            } else {
                // Online: cache eligible promos, injected into real ad slots only if no native ad ends up filling them.
                loadCrossPromos()
            }
        }

        // Observers are registered only on a non-null cursor; swapCursor later moves them from the
        // old cursor to the new one.
        if (cursorPresent) {
            changeObserver?.let { newCursor!!.registerContentObserver(it) }
            dataSetObserver?.let { newCursor!!.registerDataSetObserver(it) }
        }

        // The promoted-app data is read only for non-premium users with native ads enabled, so
        // appInfo stays null otherwise and no TYPE_HOME row can appear.
        if (!ThemeUtils.isPremiumUser(context) && RemotConfigUtils.isNativeAdEnabled(activity)) {
            appInfo = RetrofitUtils.appData
        }
    }

    /**
     * Called by ChangeObserver on content changes; it does nothing here.
     */
    protected fun onCursorChanged() {}

    /**
     * swapCursor returns null for the same instance, so passing the current cursor again closes
     * nothing.
     */
    override fun changeCursor(cursor: Cursor?) {
        val old = swapCursor(cursor)
        old?.close()
    }


    /**
     * The string form of a filter result is the cursor's toString, not a column value.
     */
    override fun convertToString(cursor: Cursor?): CharSequence {
        return cursor?.toString() ?: ""
    }

    override val cursor: Cursor?
        get() = getCurrentCursor()

    /**
     * Shared PiP-ad visibility gate: the injected [pipGate] when set, otherwise the
     * activity's gate. Also wires the gate's change callback to notifyDataSetChanged exactly once.
     */
    protected fun checkPipGate(): Boolean {
        // With no injected gate and no activity gate, ads are allowed.
        val gate = pipGate ?: PipAd.getGate(activity) ?: return true
        if (gate.canShowAds()) return true
        // While ads are blocked, the listener is added only once; a mode change refreshes the
        // whole list, so getItemCount and getItemViewType are evaluated again.
        if (!gateCallbackPending) {
            gateCallbackPending = true
            gate.addOnModeChangedListener { notifyDataSetChanged() }
        }
        return false
    }

    /**
     * Created lazily and reused, so repeated calls return the same filter.
     */
    override fun getFilter(): Filter {
        if (cursorFilter == null) {
            cursorFilter = CursorFilter(this)
        }
        return cursorFilter!!
    }


    /**
     * Adds one inserted row per adPeriodMinusOne data rows, plus one, in three cases tried in
     * order: native ad rows, promo-only rows, then the home app row. Example: 20 rows and an
     * interval of 9 give 20 + 20 / 9 + 1 = 23. An empty or closed cursor gives 0, so an inserted
     * row never stands alone.
     */
    override fun getItemCount(): Int {
        getCurrentCursor() ?: return 0
        if (getCurrentCursor()!!.isClosed) {
            return 0
        } else {
            if (getCurrentCursor()!!.count > 0) {

                // Native ad slots count if this adapter loaded an ad or if shared ads existed at
                // construction.
                if (adLoaded || (  sharedAds!=null && getCurrentCursor() != null && getCurrentCursor()!!.count > 0)) {
                    if(isPipAdsEnabled())
                    {

                        return getCurrentCursor()!!.count + getCurrentCursor()!!.count / (adPeriodMinusOne) + 1
                    }
                }
                // Initially-loaded cross promos only (no native ads): show only if nothing else is filling the slots.
                if (showsCrossPromoRows()) {
                    return getCurrentCursor()!!.count + getCurrentCursor()!!.count / (adPeriodMinusOne) + 1
                }
                // The home row case is reached only when neither native nor promo rows apply;
                // getItemViewType marks TYPE_HOME only when adLoaded is false and sharedAds is
                // null.
                if(appInfo!=null && isPipAdsEnabled()) {
                    if (getCurrentCursor() != null && getCurrentCursor()!!.count > 0) {
                        return getCurrentCursor()!!.count + getCurrentCursor()!!.count / (adPeriodMinusOne) + 1
                    }
                }

                // No inserted rows, so the adapter mirrors the cursor.
                return getCurrentCursor()!!.count
            } else {
                return 0
            }
        }
    }


    /**
     * Moves the cursor to the adapter position itself, without getItemPosition, and reads _ID.
     * Returns 0 when the cursor is invalid or missing, or when the move fails.
     */
    override fun getItemId(position: Int): Long {
        if (cursorValid && getCurrentCursor() != null) {
            if (getCurrentCursor()!!.moveToPosition(position)) {
                return getCurrentCursor()!!.getLong(idColumnIndex)
            }
        }
        return 0
    }

     /**
      * Maps an adapter position to a cursor row by subtracting the inserted rows before it. With
      * adPeriod 10: position 5 becomes 5 - (0 + 1) = 4, position 11 becomes 11 - (1 + 1) = 9, and
      * slot 10 becomes 10 - 1 = 9. Position 0 stays 0, and results are clamped at 0.
      */
     fun getItemPosition(pos:Int):Int{
         if (adLoaded || (  sharedAds!=null && getCurrentCursor() != null && getCurrentCursor()!!.count > 0))
         {
            if(isPipAdsEnabled())
            {
               var newPosition = pos
                if (newPosition == 0){
                    return newPosition
                }
                if (newPosition % adPeriod == 0) {
                    newPosition -= newPosition / adPeriod
                } else {
                    newPosition -= (newPosition / adPeriod) + 1
                }
                if (newPosition < 0) {
                    newPosition = 0
                }

                return newPosition

            }
        }

        // Without native ads, the empty branch below falls through to the same mapping for the
        // home row case, promo-only rows take the else-if path to it, and any other case returns
        // the position unchanged.
        var newPosition = pos
        // Initially-loaded cross promos only (no native ads): respect the slot mapping.
        if(!adLoaded && appInfo!=null && isPipAdsEnabled() && getCurrentCursor()!=null && getCurrentCursor()!!.count > 0)
        {

        }
        else if (!showsCrossPromoRows()) {
            return newPosition
        }

        if (newPosition == 0){
            return newPosition

        }
        if (newPosition % adPeriod == 0) {
                    newPosition -= newPosition / adPeriod
         } else {
                   newPosition -= (newPosition / adPeriod) + 1
                 }
        if (newPosition < 0) {
                newPosition = 0
                }

        return newPosition
    }

    /**
     * Dispatches on holder class, which onCreateViewHolder chose from the view type; any holder
     * not created here is a data row for bindCursorHolder.
     */
    override fun onBindViewHolder(holder: VH, position: Int) {

        // Inserted rows get the same left, right, start and end margin when getMargin returns 0 or
        // more, converted from dp: 8 dp at density 2.625 gives Math.round(21.0) = 21 px. Layout
        // params are set back only when a value differs, since setting them requests a new layout.
        if (holder is CrossPromoHolder || holder is AdHolder || holder is GenericAdHolder || holder is HomeAdHolder) {
            val lp = holder.itemView.layoutParams
            if (lp is ViewGroup.MarginLayoutParams) {
                val marginDp = getMargin()
                if (marginDp >= 0) {
                    val dp = Math.round(marginDp * holder.itemView.resources.displayMetrics.density)
                    if (lp.leftMargin != dp || lp.rightMargin != dp || lp.marginStart != dp || lp.marginEnd != dp) {
                        lp.leftMargin = dp
                        lp.rightMargin = dp
                        lp.marginStart = dp
                        lp.marginEnd = dp
                        holder.itemView.layoutParams = lp
                    }
                }
            }
        }

        if (holder is CrossPromoHolder) {
            bindCrossPromo(holder, position)

        } else if (holder is AdHolder) {


            // get next ad
            var ad = nextNativeAd()

            // this should never happen, unless is called outside of getItemCount conditions
            if(ad!=null) {
                // Compact mode hides the NativeAdView and renders into the container through
                // showNativeAdIfEnabled, with grid and list using different dynamic types.
                if (compactAdMode) {

                    holder.getUnifiedNativeAdView()?.visibility = View.GONE
                    holder.getAdContainer()?.visibility = View.VISIBLE

                    showNativeAdIfEnabled(
                        activity,
                        if (gridMode) NativeAdType.DYNAMIC_GRID_NATIVE_AD else NativeAdType.DYNAMIC_SMALL_NATIVE_AD,
                        holder.getAdContainer(),
                        ad,
                        compactAdMode,
                        null,
                        NativeAdColor.COLOR_PALETTE
                    )

                }
                else {

                    // Full mode fills the NativeAdView assets from the ad by hand.
                    holder.getAdContainer()?.visibility = View.GONE
                    holder.getUnifiedNativeAdView()?.visibility = View.VISIBLE

                    holder.getTvAdTitle()?.text = ad.headline
                    holder.getCallToActionView()?.text = ad.callToAction

                    if (holder.getAdChoicesView() != null)
                        holder.getUnifiedNativeAdView()?.setAdChoicesView(holder.getAdChoicesView()!!)

                    holder.getUnifiedNativeAdView()?.setCallToActionView(holder.getCallToActionView())
                    holder.getUnifiedNativeAdView()?.setStoreView(holder.getStoreView())



                    // Asset failures are swallowed, so a bad icon or body still leaves the ad
                    // registered below.
                    try {

                        holder.getUnifiedNativeAdView()?.setIconView(holder.getIconImageView())

                        // Grid rows show the media view only when the ad has media content, and
                        // they skip the body text.
                        if (gridMode) {
                            holder.getMvAdMedia()?.visibility =
                                if (ad.mediaContent != null) View.VISIBLE else View.GONE

                            if (ad.icon != null && ad.icon!!.drawable != null) {
                                (holder.getUnifiedNativeAdView()?.iconView as? ImageView)?.setImageDrawable(
                                    ad.icon!!.drawable
                                )
                                holder.getUnifiedNativeAdView()?.iconView?.visibility =
                                    View.VISIBLE
                            } else {
                                holder.getIconImageView()?.visibility = View.GONE
                            }
                        } else {
                            if (holder.getTvAdBody() != null && !TextUtils.isEmpty(ad.body)) {
                                holder.getTvAdBody()!!.text = ad.body
                            }
                            if (ad.icon != null && ad.icon!!.drawable != null) {
                                (holder.getUnifiedNativeAdView()?.iconView as? ImageView)?.setImageDrawable(
                                    ad.icon!!.drawable
                                )
                            } else {
                                holder.getIconImageView()?.visibility = View.GONE
                            }
                        }

                    } catch (ex: Exception) {

                    }


                    // In grid mode no media view is passed here.
                    holder.getUnifiedNativeAdView()?.registerNativeAd(
                        ad,
                        if (!gridMode) holder.getMvAdMedia() else null
                    )

                }
                // This registration runs in compact and full mode alike and passes the holder's
                // media view even in grid mode.
                holder.getUnifiedNativeAdView()!!.registerNativeAd(ad, holder.getMvAdMedia())


            }

        } else if (holder is GenericAdHolder) {
            // get next ad
            var ad = nextNativeAd()

            // This should never happen, unless is called outside of getItemCount conditions
            if(ad==null){
                // With no ad, the row stays as inflated.
                return
            }

            // Bind the ad depending on the mode
            if (compactAdMode) {

                // Compact generic rows always use the small dynamic type, whatever gridMode is.
                val type = if (gridMode) NativeAdType.DYNAMIC_SMALL_NATIVE_AD else NativeAdType.DYNAMIC_SMALL_NATIVE_AD
                Log.d("TAG", "onBindViewHolder: $type$gridMode")
                showNativeAdIfEnabled(
                    activity,
                    type,
                    holder.getAdContainer(),
                    ad,
                    compactAdMode,
                    null,
                    NativeAdColor.COLOR_PALETTE
                )

            } else {
                val layoutType =
                    if (adLayoutType < 1) -1 else if (adLayoutType == 1L) 0 else 1

                val type =   NativeAdType.DYNAMIC_SMALL_NATIVE_AD
                // Non-compact generic rows go through showNativeAd with the small dynamic type;
                // the container lookup uses !!, so the layout must contain
                // native_ad_container_frame.
                showNativeAd(activity,type,holder.getAdContainer()!!,ad,null)
            }



        }

        else if (holder is HomeAdHolder) {
            // Nothing is bound when appInfo is null, so the row keeps its inflated views.
            if(appInfo!=null)
            {
                // The banner is shown only when the banner URL is non-empty and viewStyle is "n";
                // any other style uses the view without a banner.
                if(appInfo!!.appBannerUrl==null || TextUtils.isEmpty(appInfo!!.appBannerUrl) || viewStyle != "n")
                {
                    if(holder.getBannerImage()!=null) holder.getBannerImage()!!.visibility = View.GONE
                    if(holder.getWithoutBannerView()!=null) holder.getWithoutBannerView()!!.visibility = View.VISIBLE
                }
                else
                {
                    holder.getBannerImage()!!.visibility = View.VISIBLE
                    holder.getWithoutBannerView()!!.visibility = View.GONE
                    // Loads the banner as a bitmap, with a 10% thumbnail first; a failed or
                    // cleared load switches back to the view without a banner.
                    Glide.with(this.activity!!).asBitmap().load(appInfo!!.appBannerUrl)
                        .thumbnail(0.1f)
                        .into(object : CustomTarget<Bitmap>() {
                            override fun onResourceReady(
                                resource: Bitmap,
                                transition: Transition<in Bitmap>?
                            ) {
                                holder.getBannerImage()!!.setImageBitmap(resource)
                            }

                            override fun onLoadFailed(errorDrawable: Drawable?) {
                                holder.getBannerImage()!!.visibility = View.GONE
                                holder.getWithoutBannerView()!!.visibility = View.VISIBLE
                            }

                            override fun onLoadCleared(placeholder: Drawable?) {
                                holder.getBannerImage()!!.visibility = View.GONE
                                holder.getWithoutBannerView()!!.visibility = View.VISIBLE

                            }

                        })
                }
                // The icon shows a placeholder until the image loads.
                Glide.with(this.activity!!).load(appInfo!!.iconUrl)
                    .placeholder(R.drawable.ic_app_image_placeholder)
                    .thumbnail(0.1f)
                    .into(holder.getIcon()!!)


                holder.getAppName()!!.text = appInfo!!.appName

                // One listener serves the button, the plain view and the banner. It opens the app
                // URL with ACTION_VIEW and logs HOME_AD_CLICK; any exception, such as having no
                // activity to handle the URL, is swallowed, and the click is then not logged.
                val onClickListener = View.OnClickListener {
                    try {
                        val myIntent = Intent(Intent.ACTION_VIEW, Uri.parse(appInfo!!.appUrl))
                        activity!!.startActivity(myIntent)
                        FirebaseAnalyticsUtils.sendHomeAdEvent(this.activity,appInfo!!.appName,"HOME_AD_CLICK")
                    }catch (e:Exception){
                    }
                }

                holder.getButton()!!.setOnClickListener(onClickListener)
                holder.getWithoutBannerView()!!.setOnClickListener(onClickListener)
                if(holder.getBannerImage()!=null) holder.getBannerImage()!!.setOnClickListener(onClickListener)

                // Detail text is set only when present; otherwise the view keeps whatever text it
                // already had.
                if(appInfo!!.appDetail!=null&&!TextUtils.isEmpty(appInfo!!.appDetail))
                {
                    holder.getAppDetail()!!.text = appInfo!!.appDetail
                }




            }
        }
        else {
            // Data rows receive the whole cursor.
            bindCursorHolder(holder,getCurrentCursor())

        }
    }

    /**
     * Builds the holder class that onBindViewHolder dispatches on, so each view type must map to
     * the matching class.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(parent: ViewGroup, itemViewType: Int): VH {

        Log.d("TAG", "onCreateViewHolder: $itemViewType$gridMode$adLayoutType$compactAdMode")

        // A bare FrameLayout that bindCrossPromo fills later. At density 3 the side margin is 16 *
        // 3 = 48 px and the vertical margin is (8 * 3) / 2 = 12 px.
        if (itemViewType == TYPE_CROSS_PROMO) {
            val container = FrameLayout(parent.context)
            val lp = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            val sideMargin = (16 * parent.resources.displayMetrics.density).toInt()
            // Vertical margin is half of 8dp.
            val verticalMargin = (8 * parent.resources.displayMetrics.density).toInt() / 2
            lp.setMargins(sideMargin, verticalMargin, sideMargin, verticalMargin)
            container.layoutParams = lp
            return CrossPromoHolder(container) as VH
        }
        // Among non-ad types, TYPE_HOME gets the promoted-app holder and every other type goes to
        // the subclass.
        if (itemViewType != TYPE_AD) {
            if (itemViewType == TYPE_HOME) {
                // The view event is logged when a holder is created, not on each bind, so recycled
                // home rows are not counted again.
                if (appInfo != null && isPipAdsEnabled()) {
                    FirebaseAnalyticsUtils.sendHomeAdEvent(this.activity,appInfo!!.appName,"HOME_AD_VIEW")
                }
                var view: View?

                if (viewStyle == "y") {
                    view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.home_ad_layout, parent, false)
                } else {
                    view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.home_ad_layout, parent, false)
                }

                return HomeAdHolder(view!!) as VH
            } else return createCursorHolder(parent,itemViewType) as VH
        } else {
            // Compact mode always uses GenericAdHolder. Otherwise, grid mode and adLayoutType 2
            // use the full AdHolder, and every other layout type uses the generic container.
            if (compactAdMode) {
                if (gridMode) {

                    val view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.native_ad_layout_music_grid, parent, false)
                    return GenericAdHolder(view) as VH
                } else {
                    val view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.native_ad_container_layout_music, parent, false)
                    return GenericAdHolder(view) as VH
                }
            }
            if (gridMode) {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.native_ad_layout_videolist_new, parent, false)
                return AdHolder(view) as VH
            }
            if (adLayoutType == 1L) {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.native_ad_container_layout, parent, false)
                return GenericAdHolder(view) as VH
            } else if (adLayoutType == 2L) {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.native_ad_layout_videolist_new, parent, false)
                return AdHolder(view) as VH
            } else {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.native_ad_container_layout, parent, false)
                return GenericAdHolder(view) as VH
            }
        }
    }

    /**
     * Every adPeriod-th position is an inserted slot. With native rows shown, slot indexes
     * alternate: with adPeriod 10 and no header, 0 and 20 are TYPE_AD and 10 is TYPE_CROSS_PROMO
     * when promos are loaded online. Without native rows, every slot is a promo row or, failing
     * that, the home row.
     */
    override fun getItemViewType(position: Int): Int {
        // The header takes position 0 before the slot check, which is why adIndex subtracts one
        // when a header is present.
        if (hasHeader && position == 0) {
            return TYPE_HEADER
        }
        if(adLoaded || sharedAds!=null && getCurrentCursor() != null && getCurrentCursor()!!.count > 0) {
            if (isPipAdsEnabled() && position % adPeriod == 0) {
                val adIndex = position / adPeriod - (if (hasHeader) 1 else 0)
                return if (isCrossPromoSlot(adIndex)) TYPE_CROSS_PROMO else TYPE_AD
            }
        }
        // Initially-loaded cross promos only (no native ads): show only if nothing else is filling the slots.
        if (position % adPeriod == 0 && showsCrossPromoRows()) return TYPE_CROSS_PROMO
        // Home rows need no native ads at all: adLoaded must be false and sharedAds null.
        if(position % adPeriod == 0 && !adLoaded && sharedAds==null && isPipAdsEnabled() && appInfo!=null && getCurrentCursor() != null && getCurrentCursor()!!.count > 0) return TYPE_HOME
        return TYPE_DATA
    }

    /**
     * Set only by the grid constructor; "n" is the only value that allows a banner in home rows.
     */
    private var viewStyle = "n"



    protected fun setGridMode(g:Boolean) {
        gridMode = g
    }

    /**
     * Replaces the list nextNativeAd reads first; loadNativeAds calls this when the list is null.
     */
    protected fun setNativeAds(i:ArrayList<NativeAd>) {
        nativeAds = i
    }

    /**
     * Reads the ad settings from remote config, then requests native ads. adPeriod lives in the
     * companion, so every adapter instance uses the interval from the most recent load. Example:
     * an interval of 9 gives adPeriod 10, so every tenth position is a slot.
     */
    protected fun loadNativeAds() {

        // Offline adapters rely on cross promos only.
        if(offlineMode) return

        // Eligible cross promos cache for native ad slots
        loadCrossPromos()

        compactAdMode =
            RemotConfigUtils.isCompactAdMode(this.activity)

        adPeriodMinusOne = RemotConfigUtils.getNativeAdInterval(this.activity)
        adPeriod = adPeriodMinusOne + 1

        adLayoutType = RemotConfigUtils.getNativeAdLayoutType(this.activity)



        // List mode with layout type 2 chooses between two remote unit ids by whether slots repeat
        // within 100 positions; everything else uses the general native unit id. An empty result
        // falls back to the bundled string resource.
        val unitId = if (!gridMode && adLayoutType == 2L) {
            if (adPeriod < 100) {
                RemotConfigUtils.getMultipleNativeAdUnitId(this.activity)
            } else {
                RemotConfigUtils.getSingleNativeAdUnitId(this.activity)
            }
        } else {
           RemotConfigUtils.getNativeAdUnitId(this.activity)
        }


        val adUnitId = if (TextUtils.isEmpty(unitId)) {
            this.activity!!.getString(R.string.music_native_ad_unit_id)
        } else unitId


        val adRequest =
            NativeAdRequest.Builder(adUnitId, listOf(NativeAd.NativeAdType.NATIVE)).build()


        val adLoaderCallback = object : NativeAdLoaderCallback {
            override fun onAdFailedToLoad(adError: LoadAdError) {
                super.onAdFailedToLoad(adError)
                // After a failure adLoaded stays set only while this adapter holds ads, so ad rows
                // drop out unless stored or shared ads remain; promos take over only when hasRows
                // reports no native rows.
                CoroutineScope(Dispatchers.Main).launch {
                    adLoaded = getNativeAds()?.isNotEmpty() == true

                    notifyDataSetChanged()

                    Log.d("dads", "onAdFailedToLoad: ")

                    // No native ad to show: fall back to Cross Promo
                    if (!hasRows()) {
                        Log.d(TAG, "onAdFailed: ${this@CursorRecyclerAdapter::class.java.simpleName}")
                        activateCrossPromo(AD_FAILED)
                    }
                }

            } // onNativeAdFailed

            override fun onNativeAdLoaded(nativeAd: NativeAd) {
                super.onNativeAdLoaded(nativeAd)

                // Logs paid events with this ad unit id, and only while the activity is alive.
                nativeAd.setAdEventCallback(object : NativeAdEventCallback {
                    override fun onAdPaid(value: AdValue) {
                        super.onAdPaid(value)
                        if(ThemeUtils.isActivityAlive(getActivity()))
                        {
                            ThemeUtils.logAdPaidEvent(getActivity(),value,adUnitId,
                                nativeAd.getResponseInfo(), ThemeUtils.NATIVE_AD_FORMAT,nativeAd)
                        }
                    }


                })

                // Ads that arrive while the cursor is null, closed or empty are dropped and are
                // never stored or shared.
                CoroutineScope(Dispatchers.Main).launch {
                    if (getCurrentCursor() != null && !getCurrentCursor()!!.isClosed && getCurrentCursor()!!.count > 0) {

                        if (getNativeAds() == null) {
                            setNativeAds(ArrayList<NativeAd>())
                        }

                        // Appends rather than replaces, so repeated loads grow the rotation used by
                        // nextNativeAd. The same list is published to AdLoadedDataHolder, the holder
                        // from which adapters built later read their sharedAds.
                        getNativeAds()!!.add(nativeAd)
                        AdLoadedDataHolder.setNativeAdList(getNativeAds())

                        adLoaded = true
                        Log.d("dads", "onNativeAdLoaded: ")
                        notifyDataSetChanged()
                    }
                }

            }


        }

        // Intervals under 100 load three ads, and other intervals make a single load call.
        // Exceptions thrown while starting the request are swallowed.
        try {

            if (adPeriod < 100) repeat(3) { NativeAdLoader.load(adRequest,adLoaderCallback) }
            else  NativeAdLoader.load(adRequest,adLoaderCallback)


        } catch (e:Throwable) {}
    }

    /**
     * swapCursor and bindCursor both write the cursor through here, so an override sees every
     * change except the field's initial null.
     */
    protected open fun setCurrentCursor(c: Cursor?) {
        currentCursor = c
    }

    /**
     * Swap in a new Cursor, returning the old Cursor. Unlike [changeCursor], the returned old Cursor
     * is *not* automatically closed.
     *
     * @param newCursor The new cursor to be used
     * @return Returns the previously set Cursor, or null if there was not one.
     * If the given new Cursor is the same instance is the previously set
     * Cursor, null is also returned.
     */

    public open fun swapCursor(newCursor: Cursor?): Cursor? {
        // Any throwable makes this return null. That includes getColumnIndexOrThrow failing on a
        // cursor without _ID after the new cursor is already set and observed, in which case
        // changeCursor closes nothing.
        try {
            if (newCursor === getCurrentCursor()) {
                return null
            }
            val oldCursor = getCurrentCursor()

            // Observers move with the cursor, so the old cursor no longer drives refreshes.
            if (oldCursor != null) {
                changeObserver?.let { oldCursor.unregisterContentObserver(it) }
                dataSetObserver?.let { oldCursor.unregisterDataSetObserver(it) }
            }

            setCurrentCursor(newCursor)

            if (newCursor != null) {
                changeObserver?.let { newCursor.registerContentObserver(it) }
                dataSetObserver?.let { newCursor.registerDataSetObserver(it) }
                idColumnIndex = newCursor.getColumnIndexOrThrow(BaseColumns._ID)
                cursorValid = true
                // notify the observers about the new cursor
                notifyDataSetChanged()
            } else {
                idColumnIndex = -1
                cursorValid = false
                // notify the observers about the lack of a data set
                notifyDataSetChanged()
            }

            return oldCursor
        } catch (e : Throwable)
        {
            return null
        }
    }

    /**
     * Only swaps the reference: observers stay on the previous cursor, idColumnIndex and
     * cursorValid are not updated, and no refresh is sent, so the caller has to notify the
     * adapter.
     */
    public fun replaceCursor(cr: Cursor?)
    {
        setCurrentCursor(cr)
    }




    /**
     * Without a FilterQueryProvider, the filter result is the current cursor itself.
     */
    override fun runQueryOnBackgroundThread(constraint: CharSequence?): Cursor? {
        val filterQueryProvider = filterQueryProvider
        if (filterQueryProvider != null) {
            return filterQueryProvider.runQuery(constraint)
        }
        return getCurrentCursor()
    }

    /**
     * Handler() binds to the looper of the thread that constructs the adapter, so onChange is
     * delivered there. Self notifications are delivered as well.
     */
    private inner class ChangeObserver : ContentObserver(Handler()) {

        override fun deliverSelfNotifications(): Boolean {
            return true
        }

        override fun onChange(selfChange: Boolean) {
            onCursorChanged()
        }
    }

    /**
     * Valid data refreshes every row, while invalidation marks the cursor invalid, so getItemId
     * returns 0 until the next onChanged.
     */
    private inner class MyDataSetObserver : DataSetObserver() {
        override fun onChanged() {
            cursorValid = true
            notifyDataSetChanged()
        }

        override fun onInvalidated() {
            cursorValid = false
            notifyDataSetChanged()
        }
    }


    /**
     * Holds the views of a full native ad layout and registers the asset views with the
     * NativeAdView once, at creation. The layout must contain ad_view and
     * native_ad_call_to_action, because those lookups use !! or a non-null cast and throw
     * otherwise.
     */
    private class AdHolder(parent : View) : RecyclerView.ViewHolder(parent) {

        private var tvAdTitle : TextView? = null
        private var unifiedNativeAdView : NativeAdView? = null
        private var mvAdMedia : MediaView? = null
        private var adChoicesView : AdChoicesView? = null
        private var callToActionView: TextView? = null
        private var iconImageView: ImageView? = null
        private var tvAdBody: TextView? = null
        private var advertiserView : TextView? = null
        private var storeView : TextView? = null

        private  var adContainer : FrameLayout? = null

        init
        {
            adContainer = parent.findViewById(R.id.native_ad_container)

            unifiedNativeAdView = parent.findViewById(R.id.ad_view)

            mvAdMedia = parent.findViewById(R.id.native_ad_media)

            tvAdTitle = parent.findViewById(R.id.native_ad_title)
            tvAdBody = parent.findViewById(R.id.native_ad_body)
            callToActionView = parent.findViewById<View>(R.id.native_ad_call_to_action) as TextView

            // The icon and AdChoices views live inside the native ad view.
            iconImageView = unifiedNativeAdView!!.findViewById(R.id.ad_app_icon)

            adChoicesView = unifiedNativeAdView!!.findViewById(R.id.native_ad_choices)

            // Set the asset views.
            unifiedNativeAdView!!.setHeadlineView(tvAdTitle)
            unifiedNativeAdView!!.setCallToActionView(callToActionView)
            if (adChoicesView != null) unifiedNativeAdView?.setAdChoicesView(adChoicesView!!)
            unifiedNativeAdView?.setBodyView(tvAdBody)
            unifiedNativeAdView?.setAdvertiserView(advertiserView)
            unifiedNativeAdView?.setIconView(iconImageView)
        }


        fun getUnifiedNativeAdView(): NativeAdView? {
            return unifiedNativeAdView
        }

        fun getAdContainer(): FrameLayout? {
            return adContainer
        }

        fun getMvAdMedia(): MediaView? {
            return mvAdMedia
        }

        fun getAdChoicesView(): AdChoicesView? {
            return adChoicesView
        }

        fun getCallToActionView(): TextView? {
            return callToActionView
        }

        fun getIconImageView(): ImageView? {
            return iconImageView
        }

        fun getTvAdBody(): TextView? {
            return tvAdBody
        }

        fun getStoreView(): TextView? {
            return storeView
        }

        fun getTvAdTitle(): TextView? {
            return tvAdTitle
        }


    }

    /**
     * Only a frame for showNativeAdIfEnabled or showNativeAd to fill.
     */
    private class GenericAdHolder(parent : View) : RecyclerView.ViewHolder(parent)
    {
        private  var adContainer : FrameLayout? = null

        init
        {
            adContainer = parent.findViewById(R.id.native_ad_container_frame)
        }

        fun getAdContainer(): FrameLayout? {
            return adContainer
        }
    }

    /**
     * The button and icon lookups use non-null casts, so home_ad_layout must contain both.
     */
    private class HomeAdHolder(parent : View): RecyclerView.ViewHolder(parent) {
        private var icon:ImageView? = null
        private var appName:TextView? = null
        private var button:TextView? = null

        private var bannerImage:ImageView? = null
        private var withoutBannerView:View? = null
        private var appDetail:TextView?=null

        init
        {
            appName = parent.findViewById(R.id.app_name)
            button = parent.findViewById<View>(R.id.button) as TextView
            icon = parent.findViewById<View>(R.id.icon) as ImageView
            withoutBannerView = parent.findViewById(R.id.without_banner_view)
            bannerImage = parent.findViewById(R.id.banner_image)
            appDetail = parent.findViewById(R.id.app_detail)
        }

        fun getAppDetail(): TextView? {
            return appDetail
        }

        fun getAppName(): TextView? {
            return appName
        }


        fun getIcon(): ImageView? {
            return icon
        }


        fun getBannerImage(): ImageView? {
            return bannerImage
        }

        fun getWithoutBannerView(): View? {
            return withoutBannerView
        }


        fun getButton(): TextView? {
            return button
        }
    }

    /**
     * The container is the whole item view, so bindCrossPromo changes the promo by replacing the
     * container's only child.
     */
    private class CrossPromoHolder(parent: FrameLayout) : RecyclerView.ViewHolder(parent) {
        val container: FrameLayout = parent
        var packageName: String? = null // package name currently bound; used to keep rebinding idempotent
    }

    /** Loads the eligible cross promos once, to be shown in the ad slots. */
    private fun loadCrossPromos() {
        val act = activity ?: return
        if (!crossPromoEnabled) return
        if (promos?.isNotEmpty() == true) return
        if (crossPromoLoading) return
        if (ThemeUtils.isPremiumUser(act)) return

        // The flag is set and never cleared, so this adapter fetches through this path at most
        // once.
        crossPromoLoading = true
        // The eligibility lookup runs on Dispatchers.Default, and a lookup that throws counts as
        // no promos.
        CoroutineScope(Dispatchers.Default).launch {
            val eligible = try {
                CrossPromoManager.getEligiblePromos(act)
            } catch (e: Throwable) { emptyList() }
            withContext(Dispatchers.Main) {
                // Promos that are already set are kept.
                if (promos.isNullOrEmpty() && ThemeUtils.isActivityAlive(act)) {
                    if (eligible.isNotEmpty()) {
                        promos = eligible
                        // "rotation" means promos share the odd slots with native ads; "loading"
                        // means they fill every slot until native rows appear.
                        promoStatus = if (hasRows()) AD_ROTATION else AD_LOADING
                        notifyDataSetChanged()
                    }
                }
            }
        }
    }

    /**
     * Shows the eligible cross promos in the ad slots when no native ad rows are shown.
     * [status] is the analytics source of the promo rows. Promos that are already set are kept.
     */
    private fun activateCrossPromo(status: String) {
        // Unlike loadCrossPromos, this path has no in-flight flag, and it discards the result if
        // native rows became visible during the fetch, because it serves only lists without native
        // ads.
        val act = activity ?: return
        if (!crossPromoEnabled) return
        if (promos?.isNotEmpty() == true) return
        if (ThemeUtils.isPremiumUser(act)) return

        CoroutineScope(Dispatchers.Default).launch {
            val eligible = try {
                CrossPromoManager.getEligiblePromos(act)
            } catch (e: Throwable) { emptyList() }
            withContext(Dispatchers.Main) {
                if (eligible.isEmpty() || hasRows() || !ThemeUtils.isActivityAlive(act)) {
                    Log.d(TAG, "${this::class.java.simpleName}: no cross promos to show ($status) promos=${eligible.size}")
                    return@withContext
                }
                promos = eligible
                promoStatus = status
                Log.d(TAG, "${this::class.java.simpleName}: showing ${eligible.size} cross promos in ad slots ($status)")
                notifyDataSetChanged()
            }
        }
    }

    /** True when native ad rows are shown in the list. */
    private fun hasRows(): Boolean {
        // Mirrors the native-ad condition of getItemCount: adLoaded, or shared ads with a
        // non-empty cursor, followed by the PiP check.
        if (!adLoaded) {
            if (sharedAds == null || getCurrentCursor() == null) return false
            if (getCurrentCursor()!!.count <= 0) return false
        }
        return isPipAdsEnabled()
    }

    /** True when the given native ad slot shows a cross promo instead. */
    protected fun isCrossPromoSlot(slot: Int): Boolean =
        crossPromoEnabled && !offlineMode && promos?.isNotEmpty() == true && slot % 2 == 1

    /** Cross promo rows are used when no native ad rows are shown. */
    protected fun showsCrossPromoRows(): Boolean =
        crossPromoEnabled && promos?.isNotEmpty() == true && isPipAdsEnabled() && !hasRows() && getCurrentCursor() != null &&
                !getCurrentCursor()!!.isClosed && getCurrentCursor()!!.count > 0

    /**
     * Round-robins through ThemeUtils.nativeAdIndex, a counter kept in ThemeUtils rather than per
     * adapter, incrementing before reading. With 3 ads and the index at 2, it becomes 3, wraps to
     * 0 and returns the first ad. The adapter's own ads win over sharedAds, and the result is null
     * only when both lists are empty or missing.
     */
    private fun nextNativeAd(): NativeAd? {
        nativeAds?.let { rows ->
            if (rows.size > 0) {
                ThemeUtils.nativeAdIndex += 1
                if (ThemeUtils.nativeAdIndex >= rows.size) ThemeUtils.nativeAdIndex = 0
                return try { rows[ThemeUtils.nativeAdIndex] } catch (ex: Exception) { rows[0] }
            }
        }
        sharedAds?.let { rows ->
            if (rows.size > 0) {
                ThemeUtils.nativeAdIndex += 1
                if (ThemeUtils.nativeAdIndex >= rows.size) ThemeUtils.nativeAdIndex = 0
                return try { rows[ThemeUtils.nativeAdIndex] } catch (ex: Exception) { rows[0] }
            }
        }
        return null
    }

    /** Binds the promo for this row, picked by the row's index among the cross promo rows. */
    private fun bindCrossPromo(holder: CrossPromoHolder, position: Int) {
        val list = promos ?: return
        val act = activity ?: return
        if (list.isEmpty()) return
        // layoutPosition gives the row's current place once it is laid out; before that, the bound
        // position is used. Example: with promo rows at 10 and 30 and 3 promos, binding 30 counts
        // one earlier promo row, so list[1 % 3] is shown.
        val slot = countCrossPromoSlots(if (holder.layoutPosition >= 0) holder.layoutPosition else position)
        val promo = list[slot % list.size]
        // Rebinding the same promo into a filled container is skipped, which keeps the existing
        // view.
        if (holder.container.childCount > 0 && holder.packageName == promo.packageName) return
        try {
            // The placement name depends on whether promos came from offline mode, and the status
            // is passed through for analytics.
            val view = CrossPromoManager.createPromoView(
                act,
                promo,
                if (promoStatus == AD_OFFLINE) "music_list_offline" else "music_list_failed",
                promoStatus,
                CpLayoutSize.MEDIUM
            )
            holder.container.removeAllViews()
            holder.container.addView(view, FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            holder.packageName = promo.packageName
        } catch (e: Throwable) {
            // Cross promo is best-effort: a failure here must never break list scrolling.
            holder.container.removeAllViews()
            holder.packageName = null
        }
    }

    /** Number of cross promo rows before [adapterPos]. */
    private fun countCrossPromoSlots(adapterPos: Int): Int {
        // Walks every position before adapterPos through getItemViewType, so the cost grows with
        // the row's position; clamping to itemCount stops a stale position from scanning past the
        // list.
        var count = 0
        for (i in 0 until adapterPos.coerceAtMost(itemCount)) {
            if (getItemViewType(i) == TYPE_CROSS_PROMO) count++
        }
        return count
    }


    /**
     * Values here are shared by every adapter instance.
     */
    companion object {
        /**
         * View type ids; createCursorHolder receives TYPE_DATA, TYPE_HEADER and any other type a
         * subclass uses.
         */
        const val TYPE_DATA = 0
        const val TYPE_AD = 2
        const val TYPE_HOME = 4
        const val TYPE_CROSS_PROMO = 6
        const val TYPE_HEADER = 10

        /**
         * Slot spacing, always adPeriodMinusOne + 1 after a load; a load in any instance changes
         * it for all.
         */
        protected var adPeriod = 10
        private var adPeriodMinusOne = 9

        private const val TAG = "CpAdsEngine"
        /**
         * Analytics sources stored in promoStatus.
         */
        private const val AD_LOADING = "loading"
        private const val AD_FAILED = "load_failed"
        private const val AD_OFFLINE = "offline"
        private const val AD_ROTATION = "rotation"
    }
}
