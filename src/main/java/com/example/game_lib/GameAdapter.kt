/*
 * Builds the game home screen as a vertical list whose rows come from the data list of the first
 * GameDataClass entry. Each row's view type comes from its section type or design type. Each row
 * type has its own holder, which inflates a section layout and installs a nested horizontal
 * adapter that shares the single gameListener. Action rows (type 2) also hold a native ad taken
 * from nativeAdsList, or a cross promo fetched in the background by activateCrossPromo. The recent
 * row (type 4) hosts the inline banner. Ad views and promo state live in adapter fields shared by
 * all holders, so each bind overwrites what the previous bind stored.
 */
package com.example.game_lib

import android.content.res.ColorStateList
import android.util.Log
import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.example.game_lib.RemoteConfigUtilsGame.GameRemoteConfig
import com.example.game_lib.database.GameEntity
import com.example.game_lib.dataclass.Data
import com.example.game_lib.dataclass.GameDataClass
import com.google.android.libraries.ads.mobile.sdk.banner.AdView
import com.google.android.libraries.ads.mobile.sdk.common.AdChoicesView
import com.google.android.libraries.ads.mobile.sdk.nativead.MediaView
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView
import com.velvodor.fenster.nativead.NativeAdColor
import com.zenlalin.adsengine.cp_ads.CrossPromoManager
import com.zenlalin.adsengine.cp_ads.model.CpLayoutSize
import com.zenlalin.adsengine.cp_ads.model.CpPromo
import com.ixrovel.themelibrary.NativeAdType
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Receives its native ads and banner already loaded and only places them into rows. Of
 * gameDataList, only element 0 is ever read.
 */
class GameAdapter(
    val activity: FragmentActivity?,
    private val gameDataList: ArrayList<GameDataClass>,
    val recentDataList: List<GameEntity>,
    val isDarkMode: Boolean,
    val gameListener: OnGameClickListener,
    private val nativeAdsList: List<NativeAd>,
    var inlineBannerAdView: AdView?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * When true and a banner exists, placeBanner hides the banner container instead of attaching
     * the ad. It is read only while the recent row binds, so a change shows once that row is bound
     * again.
     */
    var bannerHidden: Boolean = false

    /**
     * Looked up again on every legacy ad bind, so these always refer to the views of the action
     * row bound most recently.
     */
    private var nativeAdView: NativeAdView? = null
    private var mediaView: MediaView? = null
    private var adTitleView: TextView? = null
    private var ctaButton: Button? = null
    private var appIconView: ImageView? = null

    private var bannerContainer: FrameLayout? = null
    private var placeholderView: View? = null

    /**
     * Stays null until a fetch returns a non-empty list. Once it is set, activateCrossPromo
     * returns at once, so promos load at most once.
     */
    private var promoList: List<CpPromo>? = null
    private var recyclerView: RecyclerView? = null
    /**
     * Set before the fetch starts and cleared only when the fetch comes back empty, so repeated
     * activation calls while a fetch is running start nothing new.
     */
    private var promoActivated: Boolean = false
    /**
     * Keeps the reason from the activation that started the fetch. "offline" makes showCrossPromo
     * report source "game_home_offline"; any other reason reports "game_home_failed".
     */
    private var promoReason: String = "load_failed"
    /**
     * Read once when the adapter is built. Any throwable from the config check gives false, and
     * then showNativeAd always uses the legacy layout.
     */
    private var remoteAdsEnabled: Boolean = try { GameRemoteConfig.isDynamicNativeAdEnabled(activity) } catch (e: Throwable) { false }
    /**
     * Set only in init. When it is true, shouldShowAds returns false for the whole life of the
     * adapter.
     */
    private var isOffline: Boolean = false

    /**
     * Checks connectivity once. When offline, it starts the promo fetch right away so action rows
     * can show promos in place of ads. If the check throws, runCatching drops the error and
     * isOffline stays false.
     */
    init {
        runCatching {
            val a = activity
            if (a != null && !CrossPromoManager.isOnline(a)) {
                isOffline = true
                activateCrossPromo("offline")
            }
        }
    }

    /**
     * Calls getItemViewType for every earlier index, so the cost grows with position. Example:
     * types [0,2,1,2,2] at position 4 give 2.
     */
    private fun countType2Before(position: Int): Int {
        var promoIndex = 0
        for (i in 0 until position) {
            if (getItemViewType(i) == 2) promoIndex++
        }
        return promoIndex
    }

    private fun bindTitle(titleView: TextView?, title: String?) {
        titleView?.text = title
        titleView?.setTextColor(GameHomeStyle.getPrimaryTextColor(isDarkMode))
        titleView?.visibility = View.VISIBLE
    }

    /**
     * Fills the static ad layout of the given row and stores its views in the adapter fields.
     * Background and title colour follow isDarkMode only when activity is non-null. Any exception
     * is logged, and the layout may be left partly filled.
     */
    private fun bindLegacyNativeAd(ad: NativeAd, view: View) {
        runCatching {
            nativeAdView = view.findViewById(R.id.game_ad_view)
            adTitleView = view.findViewById(R.id.game_native_ad_title)
            activity?.let { a ->
                val bgDrawable = if (isDarkMode) {
                    ContextCompat.getDrawable(a, R.drawable.gnt_outline_shape_white)
                } else {
                    ContextCompat.getDrawable(a, R.drawable.gnt_outline_shape_game)
                }
                val titleColor = ContextCompat.getColor(a, if (isDarkMode) R.color.white else R.color.black)
                nativeAdView?.background = bgDrawable
                adTitleView?.setTextColor(titleColor)
            }
            mediaView = view.findViewById(R.id.game_native_ad_media)
            ctaButton = view.findViewById(R.id.game_native_ad_call_to_action)
            appIconView = view.findViewById(R.id.game_ad_app_icon)
            // The CTA and headline views are registered on nativeAdView before the ad is handed to
            // it at the end of this method.
            nativeAdView?.callToActionView = ctaButton
            nativeAdView?.headlineView = adTitleView
            val adChoices = view.findViewById<AdChoicesView>(R.id.native_ad_choices)
            // The AdChoices view is registered only when the layout contains it and the ad reports
            // AdChoices info.
            if (adChoices != null && ad.adChoicesInfo != null) {
                nativeAdView?.adChoicesView = adChoices
            }
            nativeAdView?.visibility = View.VISIBLE
            adTitleView?.text = ad.headline
            ctaButton?.text = ad.callToAction
            nativeAdView?.iconView = appIconView
            mediaView?.visibility = View.VISIBLE
            // The icon view is hidden both when the ad has no icon and when the icon yields no
            // drawable.
            if (ad.icon != null) {
                val drawable = ad.icon?.drawable
                if (drawable != null) {
                    appIconView?.setImageDrawable(drawable)
                    appIconView?.visibility = View.VISIBLE
                } else {
                    appIconView?.visibility = View.GONE
                }
            } else {
                appIconView?.visibility = View.GONE
            }
            nativeAdView?.registerNativeAd(ad, mediaView)
        }.onFailure { e ->
            Log.d("gameads", "bindLegacyNativeAd error: ${e.message}")
        }
    }

    /**
     * Builds a key from the category name. Example: "  Puzzle & Brain!! " is trimmed and
     * lowercased, each run of other characters becomes one "_" to give "puzzle_brain_", and
     * trimming "_" gives "puzzle_brain". For null or "!!" the result is "category".
     */
    private fun normalizeCategory(category: String?): String {
        return category?.trim()?.lowercase(Locale.ROOT)?.replace(Regex("[^a-z0-9]+"), "_")?.trim('_')?.ifEmpty { "category" } ?: "category"
    }

    /**
     * The section types "instant" (0) and "recommended" (5) take precedence over designType.
     * Otherwise design types "0" to "3" map to the same number, and anything else, including a
     * missing item, maps to 4, the recent row.
     */
    override fun getItemViewType(position: Int): Int {
        val item = gameDataList.getOrNull(0)?.data?.getOrNull(position)
        when (GameHomeStyle.getStyleTag(item)) {
            "instant" -> return 0
            "recommended" -> return 5
        }
        return when (item?.designType) {
            "0" -> 0
            "1" -> 1
            "2" -> 2
            "3" -> 3
            else -> 4
        }
    }

    /**
     * Kept so that scrollToCategories can reach the list. It is cleared again in
     * onDetachedFromRecyclerView.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    /**
     * Dispatches by holder class through a chain of safe casts. A bind call gives Unit when its
     * cast succeeds and null when it fails, so each ?: moves on only after a failed cast.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? MultipleViewCassViewer)?.bind { tile ->
            onTileBound(tile)
        } ?: (holder as? ActionItemViewer)?.bind { tile ->
            onActionTileBound(tile)
        } ?: (holder as? RecentViewCassViewer)?.bind { adapter ->
            onRecentTileBound(adapter)
        } ?: (holder as? InstantItemViewer)?.bind()
            ?: (holder as? RecommendedItemViewer)?.bind()
    }

    /**
     * Types 0, 1, 3 and 5 share the section layout. Types 1 and 3 differ only in the layoutType
     * they pass (1 or 2). Type 2 uses the grid action layout, and every other type, in practice 4,
     * gets the recent layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            0 -> InstantItemViewer(
                inflater.inflate(R.layout.game_home_section, parent, false)
            )
            1,3 -> {
                val layout = inflater.inflate(R.layout.game_home_section, parent, false)
                MultipleViewCassViewer(layout, if (viewType == 1) 1 else 2)
            }

            2 -> {
                val layout = inflater.inflate(R.layout.grid_action_item_layout, parent, false)
                ActionItemViewer(layout)
            }
            5 -> RecommendedItemViewer(inflater.inflate(R.layout.game_home_section, parent, false))
            else -> {
                val layout = inflater.inflate(R.layout.game_home_recent_section, parent, false)
                RecentViewCassViewer(layout)
            }

        }
    }

    /**
     * Counts only the first GameDataClass entry. An empty list or null data gives zero rows.
     */
    override fun getItemCount(): Int {
        return gameDataList.getOrNull(0)?.data?.size ?: 0
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = null
        super.onDetachedFromRecyclerView(recyclerView)
    }

    class ViewHolder protected constructor() : RecyclerView.ViewHolder(null as View)

    companion object {}

    /**
     * Builds a new horizontal GameTileAdapter on every bind, tagged with the normalized category,
     * so no nested state carries over from a recycled row.
     */
    inner class MultipleViewCassViewer(
        private val rootView: View, private val layoutType: Int
    ) : RecyclerView.ViewHolder(rootView) {
        fun bind(callback: (GameTileAdapter) -> Unit) {
            // A holder whose item is pending removal has no position, so bind returns before any
            // view is touched.
            if (adapterPosition == RecyclerView.NO_POSITION) return
            val data = gameDataList.getOrNull(0)?.data?.getOrNull(adapterPosition) ?: return
            val rv1 = itemView.findViewById<RecyclerView>(R.id.nestedRv)
            rv1?.layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
            val tileAdapter = GameTileAdapter(activity, data, isDarkMode, normalizeCategory(data.category))
            val rv2 = itemView.findViewById<RecyclerView>(R.id.nestedRv)
            rv2?.adapter = tileAdapter
            // The callback gets the adapter before the click listener is attached to it.
            callback(tileAdapter)
            tileAdapter.setOnGameClickListener(gameListener)
            bindTitle(itemView.findViewById<TextView>(R.id.itemHeaderTitle), data.category)
        }
    }

    /**
     * Binds the instant-play section: its title, a "more" link and a two-row tile grid.
     */
    inner class InstantItemViewer(private val rootView: View) :
        RecyclerView.ViewHolder(rootView) {
        fun bind() {
            if (adapterPosition == RecyclerView.NO_POSITION) return
            val data = gameDataList.getOrNull(0)?.data?.getOrNull(adapterPosition) ?: return
            // A blank uiStyle uses the built-in instant-play title; any other value shows the
            // category name.
            val instantTitle = if (data.uiStyle.isNullOrBlank()) {
                activity?.getString(R.string.game_instant_play)
            } else {
                data.category
            }
            bindTitle(itemView.findViewById<TextView>(R.id.itemHeaderTitle), instantTitle)
            itemView.findViewById<TextView>(R.id.sectionMore)?.apply {
                visibility = View.VISIBLE
                setTextColor(GameHomeStyle.linkColor(isDarkMode))
                compoundDrawableTintList = ColorStateList.valueOf(GameHomeStyle.linkColor(isDarkMode))
                // The link jumps to the first category section below the recent row.
                setOnClickListener { scrollToCategories() }
            }

            itemView.findViewById<RecyclerView>(R.id.nestedRv)?.apply {
                // Span count 2 with horizontal orientation gives two rows that fill column by
                // column. The fixed category "instant_play" replaces the normalized name here.
                layoutManager = GridLayoutManager(activity, 2, RecyclerView.HORIZONTAL, false)
                val spacing = GameHomeStyle.dpToPx(itemView.context, 12f)
                adapter = GameTileAdapter(activity, data, isDarkMode, "instant_play", true, spacing).also { tileAdapter ->
                    tileAdapter.setOnGameClickListener(gameListener)
                }
            }
        }
    }

    /**
     * Binds the recommended section the same way as the instant section but without a "more" link,
     * using RecommendedGameAdapter.
     */
    inner class RecommendedItemViewer(private val rootView: View) :
        RecyclerView.ViewHolder(rootView) {
        fun bind() {
            if (adapterPosition == RecyclerView.NO_POSITION) return
            val data = gameDataList.getOrNull(0)?.data?.getOrNull(adapterPosition) ?: return
            val recommendedTitle = if (data.uiStyle.isNullOrBlank()) {
                activity?.getString(R.string.game_recommended)
            } else {
                data.category
            }
            bindTitle(itemView.findViewById<TextView>(R.id.itemHeaderTitle), recommendedTitle)

            itemView.findViewById<RecyclerView>(R.id.nestedRv)?.apply {
                layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
                adapter = RecommendedGameAdapter(activity, data).also { recommendedGameAdapter ->
                    recommendedGameAdapter.setOnGameClickListener(gameListener)
                }
            }
        }
    }
        /**
         * Binds the recent row. The banner part runs on every bind, but the recent list adapter is
         * created only once per holder.
         */
        inner class RecentViewCassViewer(private val rootView: View) :
        RecyclerView.ViewHolder(rootView) {
        fun bind(callback: (RecentViewAdapter) -> Unit) {
            bannerContainer = itemView.findViewById(R.id.banner_adContainer_GameHome)
            try {
                // The banner is shown only when GameThemeUtils allows it and the user is not
                // ad-free. In every other case the container is hidden.
                if (GameThemeUtils.shouldShowBanner()) {
                    if (!GameThemeUtils.isAdFree(activity)) {
                        try {
                            // Placeholder shown while the banner is not yet attached
                            placeholderView = LayoutInflater.from(activity!!).inflate(R.layout.layout_ad_placeholder, bannerContainer, false)

                            val params = placeholderView?.layoutParams
                            // Converts 50 dp to pixels. For example, at density 2.0 the height is
                            // 100 px.
                            params?.height = TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP,
                                50f,
                                itemView.resources.displayMetrics
                            ).toInt()
                            placeholderView?.layoutParams = params

                            // Clears any banner attached earlier, so the placeholder is the only
                            // child until placeBanner runs.
                            bannerContainer?.removeAllViews()
                            bannerContainer?.addView(placeholderView)
                            Log.d("gameads", "show shimmer ")
                        } catch (e: Exception) {
                            Log.d("gameads", "loadBanner:exp ${e.message}")
                        }
                        placeBanner()
                    } else {
                        bannerContainer?.visibility = View.GONE
                    }
                } else {
                    bannerContainer?.visibility = View.GONE
                }
            } catch (e: Exception) {
                Log.d("gameads", "recentViewDataHolder:exp ${e.message}")
            }

            val recyclerView = itemView.findViewById<RecyclerView>(R.id.nestedRv)
            val recentSection = itemView.findViewById<View>(R.id.recentContainer)
            // With no recent games the section is hidden. The list below is still given an
            // adapter.
            if (recentDataList.isNotEmpty()) {
                recentSection?.visibility = View.VISIBLE
                recentSection?.background = GameHomeStyle.recentBackground(isDarkMode)
                val lineColor = GameHomeStyle.lineColor(isDarkMode)
                itemView.findViewById<View>(R.id.recentTopLine)?.setBackgroundColor(lineColor)
                itemView.findViewById<View>(R.id.recentBottomLine)?.setBackgroundColor(lineColor)
                bindTitle(itemView.findViewById<TextView>(R.id.itemHeaderTitle), activity?.getString(R.string.Recent_played))
            } else {
                recentSection?.visibility = View.GONE
            }

            // A holder that already has an adapter keeps it, so the callback and listener are set
            // up only once per holder.
            if (recyclerView?.adapter == null) {
                if (activity != null) {
                    recyclerView?.layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
                    val recentGameAdapter = RecentViewAdapter(activity, recentDataList, isDarkMode)
                    recyclerView?.adapter = recentGameAdapter
                    callback(recentGameAdapter)
                    recentGameAdapter.setOnGameClickListener(gameListener)
                }
            }
        }
    }

    private fun onTileBound(tileAdapter: GameTileAdapter) {
    }

    private fun onActionTileBound(tileAdapter: GameTileAdapter) {
    }

    private fun onRecentTileBound(adapter: RecentViewAdapter) {
    }

    /**
     * Binds an action row: a two-row tile grid, its title, then an ad or promo slot.
     */
    inner class ActionItemViewer(private val rootView: View) : RecyclerView.ViewHolder(rootView) {
        fun bind(callback: (GameTileAdapter) -> Unit) {
            if (adapterPosition == RecyclerView.NO_POSITION) return
            val position = adapterPosition
            val data = gameDataList.getOrNull(0)?.data?.getOrNull(position) ?: return

            itemView.findViewById<RecyclerView>(R.id.gridFirstRv)?.apply {
                if (activity != null) {
                    layoutManager = GridLayoutManager(activity, 2, RecyclerView.HORIZONTAL, false)
                    val tileAdapter = GameTileAdapter(
                        activity = activity,
                        data = data,
                        isDarkMode = isDarkMode,
                        categoryName = normalizeCategory(data.category),
                        startSpacingPx = GameHomeStyle.dpToPx(itemView.context, 12f)
                    )
                    adapter = tileAdapter
                    callback(tileAdapter)
                    tileAdapter.setOnGameClickListener(gameListener)
                }
            }

            bindTitle(itemView.findViewById<TextView>(R.id.actionTxtTitle), data.category)

            // With ads available, a promo is shown only when promos are loaded and the count of
            // earlier action rows is odd, using promo index count/2. Example: counts 1 and 3 use
            // promos 0 and 1, while counts 0 and 2 show native ads. When the promo is not shown, a
            // fetch is started if none has loaded, any tagged promo view is cleared and a native
            // ad is bound.
            if (shouldShowAds()) {
                // Every second action section shows a cross promo when promos are available
                val promoList = promoList
                if (promoList.isNullOrEmpty() || countType2Before(position) % 2 != 1 || !showCrossPromo(position, itemView, countType2Before(position) / 2)) {
                    activateCrossPromo("rotation")
                    clearNativeAdContainer(itemView)
                    showNativeAd(position, itemView)
                }
                itemView.findViewById<LinearLayout>(R.id.adsId)?.visibility = View.VISIBLE
            } else {
                // Without ads (offline or no native ads), every action row tries a promo at index
                // equal to its count of earlier action rows. The slot is hidden when no promo is
                // shown.
                itemView.findViewById<LinearLayout>(R.id.adsId)?.visibility = if (showCrossPromo(position, itemView)) View.VISIBLE else View.GONE
            }
        }
    }

    private fun shouldShowAds(): Boolean {
        return !isOffline && nativeAdsList.isNotEmpty()
    }

    /**
     * A non-null tag marks a promo view placed by showCrossPromo. Only tagged content is cleared,
     * so an untagged dynamic ad stays in place.
     */
    private fun clearNativeAdContainer(view: View) {
        val container = view.findViewById<FrameLayout>(R.id.native_ad_container) ?: return
        if (container.tag != null) {
            container.removeAllViews()
            container.tag = null
        }
    }

    /**
     * Moves the single shared banner into this row's container. The banner is detached from any
     * earlier parent first, because Android throws when a view that already has a parent is added.
     * With no banner, it drops the placeholder and hides the container.
     */
    private fun placeBanner() {
        val container = bannerContainer ?: return
        val ad = inlineBannerAdView
        if (ad != null && bannerHidden) {
            container.visibility = View.GONE
            return
        }
        if (ad != null) {
            (ad.parent as? ViewGroup)?.removeView(ad)
            container.removeAllViews()
            container.addView(ad)
            container.visibility = View.VISIBLE
            container.background = activity?.let { act ->
                if (isDarkMode) ContextCompat.getDrawable(act, R.drawable.gnt_outline_shape_white)
                else ContextCompat.getDrawable(act, R.drawable.gnt_outline_shape_game)
            }
            placeholderView?.let { bannerContainer?.removeView(it) }
        } else {
            placeholderView?.let { container.removeView(it) }
            bannerContainer?.visibility = View.GONE
        }
    }

    /**
     * Returns at once when there is no activity, the user is ad-free, promos are already loaded or
     * a fetch is running. The fetch runs on the Default dispatcher and its result is applied on
     * Main. On success the whole list rebinds so rows can pick up promos; an empty result clears
     * the flag so a later call can retry.
     */
    fun activateCrossPromo(reason: String) {
        val act = activity ?: return
        if (GameThemeUtils.isAdFree(act) || !promoList.isNullOrEmpty() || promoActivated) return
        promoReason = reason
        promoActivated = true
        CoroutineScope(Dispatchers.Default).launch {
            val promos = runCatching { CrossPromoManager.getEligiblePromos(act) }.getOrNull()
            withContext(Dispatchers.Main) {
                if (promos.isNullOrEmpty()) {
                    promoActivated = false
                } else {
                    promoList = promos
                    notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * Picks a promo round-robin by index modulo list size; for example, index 5 with 3 promos
     * picks promo 2. It returns false when there are no promos, no activity, no container, or an
     * error, and callers then fall back.
     */
    private fun showCrossPromo(position: Int, root: View, promoIndex: Int = countType2Before(position)): Boolean {
        val promoList = promoList
        if (promoList.isNullOrEmpty() || activity == null) return false
        return runCatching {
            // runCatching is inline, so this return exits showCrossPromo itself with false.
            val container = root.findViewById<FrameLayout>(R.id.native_ad_container) ?: return false
            val promo = promoList[promoIndex % promoList.size]
            root.findViewById<View>(R.id.game_ad_view)?.visibility = View.GONE
            container.visibility = View.VISIBLE
            // The package name tag lets a rebind reuse the promo view already in the container
            // instead of creating it again.
            if (container.childCount == 0 || container.tag != promo.packageName) {
                val source = if (promoReason == "offline") "game_home_offline" else "game_home_failed"
                val promoView = CrossPromoManager.createPromoView(
                    ContextThemeWrapper(activity, if (isDarkMode) androidx.appcompat.R.style.Theme_AppCompat_NoActionBar else androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar),
                    promo, source, promoReason,CpLayoutSize.LARGE
                )
                container.removeAllViews()
                // Converts 8 dp to pixels. For example, at density 3.0 the margin is 24 px.
                val margin = Math.round(8 * root.resources.displayMetrics.density)
                container.addView(promoView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                    marginStart = margin
                    marginEnd = margin
                })
                container.tag = promo.packageName
            }
            true
        }.getOrElse { e ->
            Log.d("CpAdsEngine", "Game home cross promo error: ${e.message}")
            false
        }
    }

    /**
     * Fills one action row with a native ad. With remote ads disabled it binds the legacy layout
     * directly. Otherwise it tries the dynamic layout in the container and falls back to legacy if
     * that fails.
     */
    private fun showNativeAd(position: Int, root: View) {
        runCatching {
            if (nativeAdsList.isEmpty()) {
                root.findViewById<View>(R.id.adsId)?.visibility = View.GONE
                return
            }
            // For non-negative positions this equals position % size. For example, position 7 with
            // 3 ads uses ad 1.
            val adIndex = if (position >= nativeAdsList.size) position % nativeAdsList.size else position
            val nativeAd = nativeAdsList.getOrNull(adIndex) ?: return
            val container = root.findViewById<FrameLayout>(R.id.native_ad_container)
            nativeAdView = root.findViewById(R.id.game_ad_view)

            if (!remoteAdsEnabled) {
                container?.visibility = View.GONE
                bindLegacyNativeAd(nativeAd, root)
                return
            }

            var dynamicAdRendered = false
            if (container != null) {
                dynamicAdRendered = showDynamicNativeAd(nativeAd, container)
                if (dynamicAdRendered) {
                    container.visibility = View.VISIBLE
                    nativeAdView?.visibility = View.GONE
                }
            }

            if (!dynamicAdRendered) {
                container?.visibility = View.GONE
                bindLegacyNativeAd(nativeAd, root)
            }
        }.onFailure { e ->
            Log.d("gameads", "showNativeAd error: ${e.message}")
        }
    }

    // Looks up the ad helper by reflection and uses the first overload with at least seven parameters
    private fun showDynamicNativeAd(nativeAd: NativeAd, container: FrameLayout): Boolean {
        // The enum constants are looked up by name. A missing name throws, the error is caught,
        // and false sends the caller back to the legacy layout.
        return runCatching {
            val type = NativeAdType.valueOf("DYNAMIC_BIG_NATIVE_AD_FULL")
            val colorType = NativeAdColor.valueOf("COLOR_PALETTE")
            val method = Class.forName("com.velvodor.fenster.nativead.NativeAdUtilsKt").methods.firstOrNull { method ->
                method.name == "showNativeAd" && method.parameterTypes.size >= 7
            } ?: return false
            // The receiver is null because the methods of a Kotlin file-level class are static.
            // The arguments are passed by position.
            method.invoke(null, activity, type, container, nativeAd, remoteAdsEnabled, null, colorType)
            true
        }.getOrElse { e ->
            Log.d("gameads", "showDynamicNativeAd reflection error: ${e.message}")
            false
        }
    }

    /**
     * Finds the first type 4 row, then the first row of types 1 to 3 after it; with no type 4 row
     * the search starts at 0. Example: types [0,4,1,2] scroll to position 2. SNAP_TO_START brings
     * the target row to the top of the list.
     */
    private fun scrollToCategories() {
        val rv = recyclerView ?: return
        val promoPosition = (0 until itemCount).firstOrNull { getItemViewType(it) == 4 }
        val next = ((promoPosition ?: -1) + 1 until itemCount).firstOrNull {
            getItemViewType(it) in 1..3
        } ?: return
        val scroller = object : LinearSmoothScroller(rv.context) {
            override fun getVerticalSnapPreference(): Int = SNAP_TO_START
        }
        scroller.targetPosition = next
        rv.layoutManager?.startSmoothScroll(scroller)
    }
}
