/*
 * Shows the audio folder list in a RecyclerView, with ad slots at positions where position % 500
 * equals ThemeUtils.nativeAdPosition, and offers per-folder actions and deletion. At construction
 * it starts a native ad request and a cross-promo fetch on a plain thread. Whichever arrives
 * writes the shared fields adLoaded, nativeAd, crossPromo or eligiblePromos on the UI thread and
 * calls notifyDataSetChanged. getItemViewType reads those fields to pick a native ad, a promo
 * card, a large home ad or a folder row, and getItemPosition maps adapter positions back to folder
 * indices. The options sheet and the delete dialog lead through DeleteConfirmListener and
 * DeleteFolderThread back into deleteFolderContents.
 */
package com.ixrovel.music.folder

import android.content.ContentResolver
import android.content.ContentUris
import android.database.Cursor
import android.graphics.drawable.Drawable
import android.net.Uri
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.Theme
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.libraries.ads.mobile.sdk.common.AdChoicesView
import com.google.android.libraries.ads.mobile.sdk.nativead.MediaView
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.velvodor.fenster.nativead.NativeAdColor
import com.velvodor.fenster.nativead.showNativeAdIfEnabled
import com.zenlalin.adsengine.cp_ads.CrossPromoManager
import com.zenlalin.adsengine.cp_ads.model.CpLayoutSize
import com.ixrovel.intrface.RecyclerItemClickListener
import com.ixrovel.music.MusicUtils
import com.ixrovel.themelibrary.applyTitleStyle
import com.ixrovel.themelibrary.NativeAdLoadUtils
import com.ixrovel.themelibrary.NativeAdLoaderCallback
import com.ixrovel.themelibrary.NativeAdType
import com.ixrovel.themelibrary.R
import com.ixrovel.themelibrary.RemotConfigUtils
import com.ixrovel.themelibrary.ThemeUtils
import com.ixrovel.themelibrary.runWithActivity
import com.ixrovel.themelibrary.crosspromotion.HomeAdHolder
import com.ixrovel.themelibrary.crosspromotion.RetrofitUtils
import com.ixrovel.themelibrary.crosspromotion.bindHomeAd
import com.ixrovel.themelibrary.crosspromotion.retrofit.AppDataResponse
import java.io.File

/**
 * adType picks the ad layout and the promo card size (1 small, 2 medium, any other large).
 * googleNativeAdenable decides whether any ad or promo loading starts at all. A null activity
 * disables ads, promos and the options sheet.
 */
class AudioFolderAdapter(private val activity: FragmentActivity?, internal val fragment: AudioFolderFragment?,
                         private val itemClickListener: RecyclerItemClickListener,
                         private val folderItems: ArrayList<FolderItem>?,
                         internal val trashListener:TrashMusicListener?,adType:Long, googleNativeAdenable:Boolean) :  RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Folder rows use view type 1, so these values must stay distinct from it.
     */
    companion object {
        private const val ITEM_TYPE_NATIVE_AD = 2
        private const val ITEM_TYPE_LARGE_AD = 10
        private const val ITEM_TYPE_CROSS_PROMO = 11

    }

    /**
     * One set of Glide options is shared by every folder row; init sets the folder placeholder on
     * it.
     */
    private val requestOptions = RequestOptions()

    /**
     * True once a native ad, cached or fresh, is held in nativeAd. While true, the single cross
     * promo is never loaded and getItemViewType takes the native-ad branch.
     */
    private var adLoaded = false
    private var nativeAd: NativeAd? = null
    /**
     * The one promo shown in the ad slot when no native ad is loaded.
     */
    private var crossPromo: com.zenlalin.adsengine.cp_ads.model.CpPromo? = null
    /**
     * Pool of promos that alternates with the native ad across ad slots; requestPromosOnce fills
     * it once.
     */
    private var eligiblePromos: List<com.zenlalin.adsengine.cp_ads.model.CpPromo>? = null
    /**
     * One-shot guard, so requestPromosOnce starts its thread at most once per adapter.
     */
    private var promoRequested = false

    /**
     * Set on each row's album art before Glide loads, so a recycled row never keeps the previous
     * folder's art.
     */
    private var drawable = R.drawable.song_place_holder
    private var adType = 2L
    /**
     * Passed to the promo view as its status; loadCrossPromos overwrites it with the reason it was
     * called for.
     */
    private var adStatus: String = "load_failed"

    /**
     * Holds the result of RemotConfigUtils.isLegacyAdDisabled. When true, the native slot inflates
     * the container layout and is bound through showNativeAdIfEnabled instead of AdHolder.
     */
    private var nativeAdEnabled = false

    /**
     * Cross-promotion data from RetrofitUtils. When it is set and neither a native ad nor a promo
     * is available, the slot shows a HomeAdHolder.
     */
    private var appInfo: AppDataResponse.AppInfoData? = null

    /**
     * Fetches eligible promos on a background thread, then re-checks adLoaded and crossPromo on
     * the UI thread because a native ad may have arrived during the fetch. A fetch exception
     * becomes an empty list and is only logged. Premium users and an already filled slot skip the
     * fetch.
     */
    private fun loadCrossPromos(reason: String) {
        val act = activity ?: return
        if (adLoaded || crossPromo != null) return
        if (ThemeUtils.isPremiumUser(act)) return
        Thread {
            val promos = runCatching { CrossPromoManager.getEligiblePromos(act) }.getOrDefault(emptyList())
            act.runOnUiThread {
                if (promos.isNotEmpty() && !adLoaded && crossPromo == null
                    && ThemeUtils.isActivityAlive(act)
                ) {
                    crossPromo = CrossPromoManager.nextPromo(act, promos)
                    adStatus = reason
                    notifyDataSetChanged() // repurposes the native-ad slot as a cross-promo card
                } else {
                    Log.d("CpAdsEngine", "Audio folders: no cross promo to show ($reason) promos=${promos.size}")
                }
            }
        }.start()
    }

    /**
     * Builds the promo card into the holder's container, using promoOverride when given and
     * crossPromo otherwise. A container already showing the same package is left alone, so
     * rebinding while scrolling does not recreate the view. On failure the container and
     * packageName are cleared, so the next bind tries again.
     */
    private fun bindPromo(holder: CrossPromoHolder, promoOverride: com.zenlalin.adsengine.cp_ads.model.CpPromo? = null) {
        val promo = promoOverride ?: crossPromo ?: return
        val ctx = activity ?: return
        if (holder.container.childCount > 0 && holder.packageName == promo.packageName) return
        runCatching {
            // Ad types 1 and 2 use the medium card, every other type the large one.
            val size = if (adType == 1L || adType == 2L) CpLayoutSize.MEDIUM else CpLayoutSize.LARGE
            // The source tag is audio_folders_offline only for the offline status; loading and
            // load_failed both use audio_folders_failed.
            val view = CrossPromoManager.createPromoView(
                ctx, promo,
                if (adStatus == "offline") "audio_folders_offline" else "audio_folders_failed",
                adStatus, size
            )
            holder.container.removeAllViews()
            holder.container.addView(view, FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            holder.packageName = promo.packageName
        }.onFailure { holder.container.removeAllViews(); holder.packageName = null }
    }

    // Class to hold ad item data
    private class AdHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Uses the ad_view child if there is one, else the root itself when the root is a
         * NativeAdView. Every asset is nullable because the three ad layouts differ.
         */
        val unifiedNativeAdView: NativeAdView? = view.findViewById(R.id.ad_view) ?: if (view is NativeAdView) view else null
        val mvAdMedia: MediaView? = view.findViewById<View>(R.id.native_ad_media) as? MediaView
        val tvAdTitle: TextView? = view.findViewById<View>(R.id.native_ad_title) as? TextView
        val tvAdBody: TextView? = view.findViewById<View>(R.id.native_ad_body) as? TextView
        val tvStoreName: TextView? = view.findViewById<View>(R.id.native_ad_social_context) as? TextView
        private val tvAdvertiser: TextView? = view.findViewById<View>(R.id.native_ad_sponsored_label) as? TextView
        val tvCallToAction: TextView? = view.findViewById<View>(R.id.native_ad_call_to_action) as? TextView
        val iconImageView: ImageView? = unifiedNativeAdView?.findViewById(R.id.ad_app_icon)
        val adChoicesView: AdChoicesView? = unifiedNativeAdView?.findViewById(R.id.native_ad_choices)

        /**
         * Registers the asset views with the NativeAdView once per holder; onBindViewHolder sets
         * some again and adds the store, body and icon views per ad.
         */
        init {
            unifiedNativeAdView?.headlineView = tvAdTitle
            unifiedNativeAdView?.callToActionView = tvCallToAction
            adChoicesView?.let { unifiedNativeAdView?.adChoicesView = it }
            unifiedNativeAdView?.bodyView = tvAdBody
            unifiedNativeAdView?.advertiserView = tvAdvertiser
            unifiedNativeAdView?.iconView = iconImageView
        }
    }

    // ViewHolder to hold song item data
    class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val titleView: TextView = v.findViewById(R.id.textViewItem)
        val countView: TextView = v.findViewById(R.id.textViewcount2)
        val albumArt: ImageView = v.findViewById(R.id.image)
        val menuView: ImageView = v.findViewById(R.id.menu)

        /**
         * item is the folder index passed back to the listener, fixed at bind time.
         */
        fun setItemClickListener(item:Int,listener: RecyclerItemClickListener)
        {
            itemView.setOnClickListener{ listener.onItemClick(item) }
        }
    }

    /**
     * A promo fetch starts before the native request, so a card can fill the slot while the ad
     * loads. When the user is offline and not premium, no native request is made and the promo
     * carries the offline status.
     */
    init {
        requestOptions.placeholder(R.drawable.folders_placeholder)
        this.adType = adType
        if (activity != null) {
            this.nativeAdEnabled = RemotConfigUtils.isLegacyAdDisabled(activity)
            if (googleNativeAdenable) {
                if (!ThemeUtils.isPremiumUser(activity) && !CrossPromoManager.isOnline(activity)) {
                    // Offline at construction: skip loading native ads and show an offline cross promo.
                    Log.d("CpAdsEngine", "Audio folders: offline, showing Cross Promo.")
                    loadCrossPromos("offline")
                } else {
                    if (!adLoaded) loadCrossPromos("loading") // show immediately while ad loads
                    loadNativeAds()
                    // A non-null appInfo makes hasAdItem true even without a native ad, which
                    // reserves the slot for the home ad.
                    appInfo = RetrofitUtils.getAppInfoData()
                }
            }
        }
    }

    // Check if ad is loaded and needs to be shown (or a cross-promo takes its slot while offline/failed)
    private fun hasAdItem(): Boolean {
        // Any of the three makes getItemCount add one row and getItemPosition shift indices.
        return adLoaded || crossPromo != null || appInfo != null
    }

    // Adjust position to account for ad item
    private fun getItemPosition(pos: Int):Int {
        var position = pos
        if (hasAdItem()) {
            // With an ad item, positions after the single ad row are shifted down by one, matching
            // the one row that getItemCount adds.
            if (position > ThemeUtils.nativeAdPosition) position -= 1
            if (position < 0) position = 0
        }
        return position
    }

    // Load native ads based on ad type
    private fun loadNativeAds() {
        try {
            nativeAdEnabled = RemotConfigUtils.isLegacyAdDisabled(activity)
        // A cached ad is shown at once, but a fresh request still follows. Any exception in this
        // method is swallowed, leaving the adapter without a native ad.
        if (adType == 1L) {
            // Show a cached small ad right away; a fresh one is still requested below.
            val cached = com.velvodor.fenster.activity.MyApplication.getSmallNativeAd()
                ?: com.ixrovel.themelibrary.SmallNativeAdManager.getCachedAd()
            if (cached != null) {
                nativeAd = cached
                adLoaded = true
            }
        } else {
            // Other ad types reuse the app-wide unified native ad.
            if (com.velvodor.fenster.activity.MyApplication.getUnifiedNativeAd() != null) {
                nativeAd = com.velvodor.fenster.activity.MyApplication.getUnifiedNativeAd()
                adLoaded = true
            }
        }
            // The fresh request goes through runWithActivity, and its callback replaces nativeAd.
            runWithActivity(activity) { loadNativeAdUnit() }
        } catch (_: Exception) { }
    }

    private fun loadNativeAdUnit() {
        // The small type uses the small ad unit id and the others use the music id. An empty
        // remote value falls back to the bundled resource id.
        var id: String? = if (adType == 1L) RemotConfigUtils.getSmallNativeAdId(activity) else RemotConfigUtils.getMusicNativeAdId(activity)
        if (android.text.TextUtils.isEmpty(id)) id = activity?.getString(R.string.music_native_ad_unit_id)
        id?.let { NativeAdLoadUtils().loadNativeAd(it, object : NativeAdLoaderCallback {
            override fun onAdLoaded(nativeAd: NativeAd) {
                // The new ad replaces any cached one. notifyDataSetChanged runs on the UI thread
                // and only while the activity is alive.
                this@AudioFolderAdapter.nativeAd = nativeAd; adLoaded = true
                if (ThemeUtils.isActivityAlive(activity)) activity?.runOnUiThread { notifyDataSetChanged() }
                // Caching the ad app-wide lets the next adapter instance show it at once through
                // loadNativeAds.
                if (adType == 1L) {
                    com.velvodor.fenster.activity.MyApplication.setSmallNativeAd(nativeAd)
                    com.ixrovel.themelibrary.SmallNativeAdManager.setCachedAd(nativeAd)
                } else com.velvodor.fenster.activity.MyApplication.setUnifiedNativeAd(nativeAd)
            }
            override fun onAdFailed() {
                // Native ad failed -> show a cross-promo card instead (unless a native ad is already showing).
                if (!adLoaded) {
                    Log.d("CpAdsEngine", "onAdFailed: audio folders")
                    loadCrossPromos("load_failed")
                }
            }
        }) }
    }

    // ViewHolder for the native ad container
    private class GenericAdHolder(view: View) : RecyclerView.ViewHolder(view) {
        val adContainer: FrameLayout? = view.findViewById(R.id.native_ad_container_frame)
    }

    // Inflate appropriate ViewHolder based on view type
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int):RecyclerView.ViewHolder {
        if (viewType == ITEM_TYPE_CROSS_PROMO) {
            val frame = FrameLayout(parent.context)
            frame.layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                // The margin is 8 dp at the sides and 4 dp at top and bottom; at density 2.0 that
                // is 16 px and 8 px.
                val m = (8 * parent.resources.displayMetrics.density).toInt()
                setMargins(m, m / 2, m, m / 2)
            }
            return CrossPromoHolder(frame)
        }
        if(viewType ==  ITEM_TYPE_NATIVE_AD)
        {
            // This check comes before adType, so the container layout is used whenever
            // nativeAdEnabled is true.
            if (nativeAdEnabled) {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.native_ad_container_layout_music, parent, false)
                return GenericAdHolder(view)
            }
          return  if(adType == 1L) {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.common_native_ad, parent, false)
                AdHolder(view)
            } else if (adType == 2L) {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.native_ad_layout_videolist_new, parent, false)
                AdHolder(view)
            } else {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.native_ad_layout_videolist_big, parent, false)
                AdHolder(view)
            }
        }
        else if(viewType == ITEM_TYPE_LARGE_AD){
            val view = LayoutInflater.from(parent.context).inflate(R.layout.home_ad_layout, parent, false)
            return HomeAdHolder(view)
        }
        else
        {
            val view = LayoutInflater.from(parent.context).inflate(com.ixrovel.music.R.layout.sdcardsongitem, parent, false)
            // The menu icon is made visible so that every row can open the options sheet.
            view.findViewById<View>(R.id.menu)?.visibility = View.VISIBLE
            return ViewHolder(view)
        }
    }

    /**
     * Only positions where position % 500 equals ThemeUtils.nativeAdPosition can be ad slots. With
     * a native ad, slots in odd blocks of 500 (for example positions 500 to 999) become promo
     * cards once eligiblePromos is filled, while even blocks stay native. Without a native ad, the
     * single crossPromo is preferred over the home ad. Every other position is a folder row (type
     * 1).
     */
    override fun getItemViewType(position: Int): Int {
        // Show the native ad card only when one actually loaded.
        val nativeAdLoaded = adLoaded
        return when {
            // Periodic native-ad slot: every other slot shows a cross promo once promos are available.
            nativeAdLoaded && position % 500 == ThemeUtils.nativeAdPosition -> {
                val promos = eligiblePromos
                if (promos != null && promos.isNotEmpty() && (position / 500) % 2 == 1) {
                    ITEM_TYPE_CROSS_PROMO
                } else {
                    requestPromosOnce() // native ad loaded -> fetch cross promos for the off slots
                    ITEM_TYPE_NATIVE_AD
                }
            }
            !nativeAdLoaded && position % 500 == ThemeUtils.nativeAdPosition && this.crossPromo != null -> ITEM_TYPE_CROSS_PROMO
            !nativeAdLoaded && position % 500 == ThemeUtils.nativeAdPosition && appInfo != null -> ITEM_TYPE_LARGE_AD
            else -> 1
        }
    }

    // Fetch a pool of cross promos once, so the folder-ad slots can rotate through different apps.
    private fun requestPromosOnce() {
        val act = activity ?: return
        if (promoRequested || ThemeUtils.isPremiumUser(act)) return
        // The flag is set before the thread starts, so a failed or empty fetch is never retried.
        promoRequested = true
        Thread {
            val promos = runCatching { CrossPromoManager.getEligiblePromos(act) }.getOrDefault(emptyList())
            // An empty result leaves eligiblePromos null, so every slot keeps the native ad.
            act.runOnUiThread { if (promos.isNotEmpty() && ThemeUtils.isActivityAlive(act)) { eligiblePromos = promos; notifyDataSetChanged() } }
        }.start()
    }

    // ViewHolder to show a cross-promoted app card at the ad slot
    private class CrossPromoHolder(val container: FrameLayout) : RecyclerView.ViewHolder(container) {
        /**
         * Package of the card now in the container; bindPromo compares it so it can skip
         * rebuilding the same app's view.
         */
        var packageName: String? = null
    }

    override fun getItemCount(): Int {
        // A null or empty folder list shows nothing, not even the ad slot. Otherwise one row is
        // added when hasAdItem is true.
        return if (!folderItems.isNullOrEmpty()) {
            if (hasAdItem()) folderItems.size + 1 else folderItems.size
        } else 0
    }

    override fun onBindViewHolder(hol: RecyclerView.ViewHolder,pos: Int) {
        // Cross-promo card: alternate through *different* eligible apps (one ad == one app), else fall back.
        if (hol is CrossPromoHolder) {
            val promos = eligiblePromos
            if (adLoaded && promos != null && promos.isNotEmpty()) {
                // With three promos, the cards in blocks 1, 3 and 5 show promos 0, 1 and 2, and
                // block 7 wraps back to promo 0.
                val promo = promos[(pos / 500 / 2) % promos.size]
                bindPromo(hol, promo)
            } else bindPromo(hol)
            return
        }
        // Converted to a folder index for the row data and the menu handler.
        val posval = getItemPosition(pos)
        if (hol is ViewHolder) {

            try {
                // Bind song item data to ViewHolder
                val item = folderItems
                // The index is checked against the list, so a shifted or stale position cannot
                // overflow it.
                if (item != null && posval in item.indices) {
                    val folderItem = item[posval]
                    if (folderItem != null) {
                        hol.titleView.text = folderItem.fileName
                        applyTitleStyle(hol.titleView)
                        // songCount both selects the plural form and fills in the number.
                        hol.countView.text =
                            hol.countView.context.resources.getQuantityString(
                                R.plurals.song_count_plural,
                                folderItem.totalCount,
                                folderItem.totalCount
                            )
                        if (activity is RecyclerItemClickListener) hol.setItemClickListener(
                            posval,
                            activity
                        )
                        hol.menuView.setOnClickListener {
                            if (!ThemeUtils.isActivityAlive(this.activity)) return@setOnClickListener
                            // The position is read at click time because rows may have moved since
                            // binding. NO_POSITION, for example during removal, falls back to the
                            // index fixed at bind time.
                            val bindingPos = hol.bindingAdapterPosition
                            val idx = if (bindingPos != RecyclerView.NO_POSITION) getItemPosition(bindingPos) else posval
                            val f = item.getOrNull(idx)
                            if (f != null && item.isNotEmpty() && idx in item.indices) {
                                showFolderOptions(f.path, f.fileName)
                            }
                        }
                        hol.setItemClickListener(posval, itemClickListener)
                        hol.albumArt.setImageResource(drawable)
                        // The album art URI is built from the folder's songId.
                        val contentUri: Uri =
                            Uri.parse("content://media/external/audio/media/${folderItem.mediaId}/albumart")
                        // Glide.with rejects a destroyed activity, hence the alive check before
                        // loading.
                        if (ThemeUtils.isActivityAlive(activity) && activity != null)
                            Glide.with(activity)
                                .applyDefaultRequestOptions(requestOptions)
                                .load(contentUri)
                                .thumbnail(0.3f)
                                .into(hol.albumArt)
                    }
                }
            } catch (_: Exception) {
            }

        }
        // Bind ad item data to ViewHolder
        else if (hol is GenericAdHolder) {
            // On the container-layout path, showNativeAdIfEnabled receives the nativeAdEnabled flag and the
            // palette colours.
            nativeAd?.let { showNativeAdIfEnabled(this.activity,NativeAdType.DYNAMIC_SMALL_NATIVE_AD,hol.adContainer, it, this.nativeAdEnabled, null, NativeAdColor.COLOR_PALETTE) }
        }
        else if(hol is AdHolder)
        {
            nativeAd?.let {
                hol.tvAdTitle?.text = it.headline
                hol.tvCallToAction?.text = it.callToAction
                hol.unifiedNativeAdView?.headlineView = hol.tvAdTitle
                hol.unifiedNativeAdView?.callToActionView = hol.tvCallToAction
                hol.adChoicesView?.let { aChoice -> hol.unifiedNativeAdView?.adChoicesView = aChoice }
                hol.unifiedNativeAdView?.storeView = hol.tvStoreName
                // The description falls back in the order body, advertiser, store, price; when all
                // are empty, the body view is hidden.
                val adDesc = when {
                    !TextUtils.isEmpty(it.body) -> it.body
                    !TextUtils.isEmpty(it.advertiser) -> it.advertiser
                    !TextUtils.isEmpty(it.store) -> it.store
                    !TextUtils.isEmpty(it.price) -> it.price
                    else -> ""
                }
                if (!TextUtils.isEmpty(adDesc)) {
                    hol.tvAdBody?.text = adDesc
                    hol.tvAdBody?.visibility = View.VISIBLE
                    hol.unifiedNativeAdView?.bodyView = hol.tvAdBody
                } else {
                    hol.tvAdBody?.visibility = View.GONE
                }
                try {
                    val drawable: Drawable? = it.icon?.drawable
                    if (drawable != null) {
                        hol.iconImageView?.setImageDrawable(drawable)
                        hol.iconImageView?.visibility = View.VISIBLE
                        hol.unifiedNativeAdView?.iconView = hol.iconImageView
                    } else {
                        hol.iconImageView?.visibility = View.GONE
                    }
                    // The media view is shown only for non-small types, and the small type also
                    // passes no media view to registerNativeAd below.
                    if (hol.mvAdMedia != null && adType != 1L) hol.mvAdMedia.visibility = View.VISIBLE
                } catch (e: Exception) { }
                hol.unifiedNativeAdView?.registerNativeAd(it, if (adType != 1L) hol.mvAdMedia else null)
            }

        } else if (hol is HomeAdHolder) {
            // Reached only when getItemViewType found appInfo non-null.
            bindHomeAd(this.activity,this.appInfo,hol,false)
        }

    }

    /**
     * Opens a bottom sheet for one folder. Every action hands the folder path on and then
     * dismisses the sheet. Without a live activity it returns before inflating anything.
     */
    fun showFolderOptions(path: String?, folderName:String?) {
        val act = activity ?: return
        if (!ThemeUtils.isActivityAlive(act)) return
        val view = act.layoutInflater.inflate(R.layout.genere_bottom_sheet_layout, null)
        val bottomSheetDialog = BottomSheetDialog(act, R.style.CustomBottomSheetDialogTheme)
        bottomSheetDialog.setContentView(view)
        bottomSheetDialog.show()
        bottomSheetDialog.setCanceledOnTouchOutside(true)

        val songNameTextView: TextView? = view.findViewById(R.id.song_name)
        // performFolderAction gets code 1 from action_play_all, 2 from action_play_next, 3 from
        // action_shuffle_all and 4 from action_add_queue.
        val actionEditTags: View? = view.findViewById(R.id.action_add_queue)
        val actionPlayNext: View? = view.findViewById(R.id.action_shuffle_all)
        val actionPlayAll: View? = view.findViewById(R.id.action_playlist)
        val actionTrash: View? = view.findViewById(R.id.action_delete)
        val actionAddTO: View? = view.findViewById(R.id.action_play_all)
        val actionOverFlow: View? = view.findViewById(R.id.action_play_next)
        val actionCLOSE: View? = view.findViewById(R.id.action_close)

        actionCLOSE?.setOnClickListener {
            bottomSheetDialog.dismiss()
        }
        // The action_playlist row is hidden for folders.
        if (actionPlayAll != null) {
            actionPlayAll.visibility = View.GONE
        }


        songNameTextView?.text = folderName

        if (actionTrash != null) {
            actionTrash.visibility = View.VISIBLE
        }

        // Runs FolderClickTask tied to the activity lifecycle, which refreshes the fragment's
        // data. The sheet closes even when path is null or the task throws.
        actionTrash?.setOnClickListener {
            if (path != null) {
                try {
                    FolderClickTask(this, path).executeForActivityLifeCycle(this.activity)

                } catch (e: Exception) {

                }
            }

            bottomSheetDialog.dismiss()
        }

        actionAddTO?.setOnClickListener {
            MusicUtils.performFolderAction(this.activity, path, 1)
            bottomSheetDialog.dismiss()
        }

        actionOverFlow?.setOnClickListener {
              MusicUtils.performFolderAction(this.activity, path, 2)
            bottomSheetDialog.dismiss()
        }

        actionPlayNext?.setOnClickListener {
            MusicUtils.performFolderAction(this.activity, path, 3)
            bottomSheetDialog.dismiss()
        }

        actionEditTags?.setOnClickListener {
            MusicUtils.performFolderAction(this.activity, path, 4)
            bottomSheetDialog.dismiss()
        }

    }

    /**
     * Receives the folder path when DeleteChoiceListener gets a false choice.
     */
    interface TrashMusicListener {
        fun trashFolder(folderPath:String)
    }


    /**
     * Confirmation step for deletion: the positive button starts DeleteFolderThread through
     * DeleteConfirmListener, and the negative button only dismisses. A missing or dead activity,
     * or any dialog error, leaves nothing shown.
     */
    fun showDeleteDialog(activity: FragmentActivity?,filePath:String) {
        if (activity == null || !ThemeUtils.isActivityAlive(activity)) return

        try {
            // Show the delete confirmation dialog
            MaterialDialog.Builder(activity)
                .title(R.string.delete__folderdialog_title)
                .content(R.string.delete_folder_dialog_content)
                .positiveText(R.string.delete)
                .theme(Theme.DARK)
                .negativeText(R.string.cancel)
                .onPositive(DeleteConfirmListener(activity,this,filePath)).onNegative(CancelListener()).show()
        } catch (_: Exception) {
        }
    }


    /**
     * Removes the MediaStore rows under the folder first, then the files on disk. reloadFolders is
     * called only if the folder itself was removed. It runs inside
     * DeleteFolderThread.doInBackground, which refreshes again afterwards.
     */
    fun deleteFolderContents(folder: File, contentResolver: ContentResolver) {
        val contentUri: Uri = MediaStore.Files.getContentUri("external")
        val selection: String = MediaStore.Files.FileColumns.DATA + " LIKE ? ESCAPE '\\'"
        // Match only entries inside the folder, not sibling folders sharing its name as a prefix
        val selectionArgs = arrayOf("%" + escapeLike(folder.absolutePath) + "/%")
        val projection = arrayOf(MediaStore.Files.FileColumns._ID)

        // A null cursor goes straight to deleting the files.
        val cursor: Cursor? = contentResolver.query(contentUri, projection, selection, selectionArgs, null)

        cursor?.use {
            while (it.moveToNext()) {
                val columnIndex = it.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID)
                val fileId = it.getLong(columnIndex)

                val deleteUri = ContentUris.withAppendedId(contentUri, fileId)
                // Each row is deleted through its own content URI, built from its _ID.
                contentResolver.delete(deleteUri, null, null)
            }
        }

        // Delete the directory itself
        if (deleteRecursively(folder)) {
            fragment?.reloadFolders() // Update the UI
        }
    }


    private fun escapeLike(s: String): String =
        s.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_")

    /**
     * Deletes depth-first. A file that cannot be deleted stops the walk with false. A failed
     * subdirectory is not reported directly, but it leaves the parent non-empty, so the final
     * delete returns false. A missing folder returns false, and a null listing counts as empty.
     */
    private fun deleteRecursively(folder: File): Boolean {
        if (folder.exists()) {
            val files = folder.listFiles()
            files?.forEach { file ->
                if (file.isDirectory) {
                    deleteRecursively(file)
                } else {
                    if (!file.delete()) {
                        // Failed to delete file
                        return false
                    }
                }
            }
            return folder.delete()
        }
        return false
    }

    /**
     * Returns the ad type fixed at construction.
     */
    fun getAdType(): Long {
        return adType
    }




}
