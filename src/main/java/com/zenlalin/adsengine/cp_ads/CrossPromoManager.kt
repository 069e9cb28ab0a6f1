/*
 * Chooses a cross-promotion entry and shows it in a host view, as a fallback when another ad is
 * not shown. Promo data comes from the Remote Config key 'cross_promo_ads', or from the embedded
 * JSON when that key is blank. CpPromoParser turns it into a list that is cached for the whole
 * process. CpPromoPicker or the shared rotation counter picks one entry, and CpPromoViewBuilder
 * renders it. The show methods pick on Dispatchers.IO and bind on Main, and they skip binding if
 * the container changed in between. Clicks open the installed app or its store URL, and
 * impressions and clicks are sent to Firebase Analytics.
 */
package com.zenlalin.adsengine.cp_ads

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.zenlalin.adsengine.AdEngine
import com.zenlalin.adsengine.cp_ads.model.CpLayoutSize
import com.zenlalin.adsengine.cp_ads.model.CpPromo
import com.zenlalin.adsengine.cp_ads.parser.CpPromoParser
import com.zenlalin.adsengine.cp_ads.picker.CpPromoPicker
import com.zenlalin.adsengine.cp_ads.utils.CpNetworkUtils
import com.zenlalin.adsengine.cp_ads.view.CpPromoViewBuilder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Public entry point for configurable Cross Promotions.
 *
 * Host integrations can call [showCompactPromo] or [showLargePromo]
 * from their own fallback callbacks.
 */
object CrossPromoManager {

    private const val TAG = "CpAdsEngine"
    /**
     * Marker set as the view tag of loading placeholders; showLoadingPromo, hasLoadingPromo and
     * clearLoadingPromo all find placeholders by this value, so they must keep using the same
     * constant.
     */
    private const val LOADING_PROMO_TAG = "cp_loading_placeholder"

    /**
     * Event and parameter names sent by logImpression and logClick; renaming any of them changes
     * what analytics reports receive.
     */
    private const val EVENT_IMPRESSION = "cross_promo_impression"
    private const val EVENT_CLICK = "cross_promo_click"
    private const val PARAM_SOURCE_APP = "source_app"
    private const val PARAM_TARGET_APP = "target_app"
    private const val PARAM_SLOT = "slot"
    private const val PARAM_REASON = "reason"
    /**
     * Embedded promo list used by getPromoList when Remote Config gives no usable
     * 'cross_promo_ads' value. It holds eight entries, four with layout_type compact and four
     * large, and goes through the same parser as remote JSON, so it must keep the same shape.
     */
    private const val DEFAULT_LOCAL_JSON = """{
  "data": [
    {
      "app_name": "HD Video Player",
      "package_name": "com.ixrovel.music.videoplayer",
      "layout_type": "compact",
      "app_url": "https://play.google.com/store/apps/details?id=com.ixrovel.music.videoplayer",
      "icon_url": "https://img.promo-cdn.example/img/default/Logo/hd_video_player.png",
      "app_banner_url": "https://img.promo-cdn.example/img/default/Banner/Banner_Find_Diff.webp",
      "app_detail": "Play HD videos and movies",
      "header_title": "More from our apps",
      "sub_header": "Explore HD Video Player",
      "action_button_text": "Install",
      "bg_color": "#F20051",
      "action_button_bg_color": "#C83571"
    },
    {
      "app_name": "HD Video Downloader",
      "package_name": "com.ixrovel.video.downloader",
      "layout_type": "compact",
      "app_url": "https://play.google.com/store/apps/details?id=com.ixrovel.video.downloader",
      "icon_url": "https://img.promo-cdn.example/img/default/Logo/video_downloader.png",
      "app_banner_url": "https://img.promo-cdn.example/img/default/Banner/Banner_Find_Diff.webp",
      "app_detail": "Download videos in HD",
      "header_title": "More from our apps",
      "sub_header": "Explore HD Video Downloader",
      "action_button_text": "Install",
      "bg_color": "#F20051",
      "action_button_bg_color": "#C83571"
    },
    {
      "app_name": "Asd Music Player",
      "package_name": "com.ixrovel.music",
      "layout_type": "compact",
      "app_url": "https://play.google.com/store/apps/details?id=com.ixrovel.music",
      "icon_url": "https://img.promo-cdn.example/img/default/Logo/music_player.png",
      "app_banner_url": "https://img.promo-cdn.example/img/default/Banner/Banner_Find_Diff.webp",
      "app_detail": "Music and radio player",
      "header_title": "More from our apps",
      "sub_header": "Explore Asd Music Player",
      "action_button_text": "Install",
      "bg_color": "#F20051",
      "action_button_bg_color": "#C83571"
    },
    {
      "app_name": "File Manager",
      "package_name": "filemanager.files.fileexplorer.android.folder",
      "layout_type": "compact",
      "app_url": "https://play.google.com/store/apps/details?id=filemanager.files.fileexplorer.android.folder&referrer=utm_source%3Dcp%26utm_medium%3Dcp_banner%26utm_campaign%3DCP_CAMPAIGN",
      "icon_url": "https://img.promo-cdn.example/img/default/Logo/file_manager.png",
      "app_banner_url": "https://img.promo-cdn.example/img/default/Banner/Banner_Find_Diff.webp",
      "app_detail": "Browse and organize files",
      "header_title": "More from our apps",
      "sub_header": "Explore File Manager",
      "action_button_text": "Install",
      "bg_color": "#F20051",
      "action_button_bg_color": "#C83571"
    },
    {
      "app_name": "PixMate : Photo Collage Maker",
      "package_name": "com.ixrovel.photosgallery",
      "layout_type": "large",
      "app_url": "https://play.google.com/store/apps/details?id=com.ixrovel.photosgallery",
      "icon_url": "https://img.promo-cdn.example/img/default/Logo/pixMate_gallery.png",
      "app_banner_url": "https://img.promo-cdn.example/img/default/Banner/Banner_Find_Diff.webp",
      "app_detail": "Photo editing tools",
      "header_title": "More from our apps",
      "sub_header": "Explore Gallery Photo-editor",
      "action_button_text": "Install",
      "bg_color": "#F20051",
      "action_button_bg_color": "#C83571"
    },
    {
      "app_name": "Video to Mp3 Converter",
      "package_name": "mp3converter.videotomp3.ringtonemaker",
      "layout_type": "large",
      "app_url": "https://play.google.com/store/apps/details?id=mp3converter.videotomp3.ringtonemaker",
      "icon_url": "https://img.promo-cdn.example/img/default/Logo/video_to_mp3_converter.png",
      "app_banner_url": "https://img.promo-cdn.example/img/default/Banner/Banner_Find_Diff.webp",
      "app_detail": "Convert video to MP3",
      "header_title": "More from our apps",
      "sub_header": "Explore Asd Mp3 Converter",
      "action_button_text": "Install",
      "bg_color": "#F20051",
      "action_button_bg_color": "#C83571"
    },
     {
      "app_name": "4K Video player",
      "package_name": "rocks.video.videoplayer",
      "layout_type": "large",
      "app_url": "https://play.google.com/store/apps/details?id=rocks.video.videoplayer",
      "icon_url": "https://img.promo-cdn.example/img/default/Logo/lite_video_player_4k.png",
      "app_banner_url": "https://img.promo-cdn.example/img/default/Banner/Banner_Find_Diff.webp",
      "app_detail": "Play HD videos and movies",
      "header_title": "More from our apps",
      "sub_header": "Explore 4K Video Player",
      "action_button_text": "Install",
      "bg_color": "#F20051",
      "action_button_bg_color": "#C83571"
    },
   {
      "app_name": "Findlyy",
      "package_name": "games.find.diff.gamma",
      "layout_type": "large",
      "app_url": "https://play.google.com/store/apps/details?id=games.find.diff.gamma",
      "icon_url": "https://img.promo-cdn.example/img/default/Logo/findly_icon.jpg",
      "app_banner_url": "https://img.promo-cdn.example/img/default/Banner/Banner_Find_Diff.webp",
      "app_detail": "Spot the Differences",
      "header_title": "More from our apps",
      "sub_header": "Explore Findlyy game",
      "action_button_text": "Install",
      "bg_color": "#F20051",
      "action_button_bg_color": "#C83571"
    }
  ]
}"""

    @Volatile
    private var cachedPromos: List<CpPromo>? = null

    /**
     * Returns false when cross promos are disabled in [AdEngine]; otherwise the
     * "cross_promo_enabled" flag (defaults true).
     */
    @JvmStatic
    fun isEnabled(remoteConfig: FirebaseRemoteConfig? = null): Boolean {
        // The AdEngine switch overrides Remote Config: when it is off, Remote Config is not read
        // at all.
        if (!AdEngine.isCrossPromoEnabled) {
            Log.d(TAG, "[CrossPromoManager] isEnabled check: false (AdEngine.isCrossPromoEnabled = false)")
            return false
        }
        // FirebaseRemoteConfig.getInstance throws when Firebase is not initialized; runCatching
        // turns that into a null rc, which the next step treats as enabled.
        val rc = remoteConfig ?: runCatching { FirebaseRemoteConfig.getInstance() }.getOrNull()
        val state = runCatching {
            // A blank value means the key is unset, and an unset key counts as enabled because
            // getBoolean would report false for it. Any exception also gives true through
            // getOrDefault.
            val raw = rc?.getString("cross_promo_enabled").orEmpty()
            if (raw.isBlank()) true else rc?.getBoolean("cross_promo_enabled") ?: true
        }.getOrDefault(true)
        Log.d(TAG, "[CrossPromoManager] isEnabled check: $state")
        return state
    }

    @JvmStatic
    fun isOnline(context: Context): Boolean {
        val state = CpNetworkUtils.isOnline(context)
        Log.d(TAG, "[CrossPromoManager] isOnline check: $state")
        return state
    }

    @JvmStatic
    fun getPromoList(remoteConfig: FirebaseRemoteConfig? = null): List<CpPromo> {
        // The enabled check runs before the cache lookup, so turning promos off hides them even
        // after the cache is filled; the cache itself is kept.
        if (!isEnabled(remoteConfig)) {
            Log.d(TAG, "[CrossPromoManager] getPromoList: 'cross_promo_enabled' is false. Returning empty list.")
            return emptyList()
        }
        // Return memory cache if present
        cachedPromos?.let {
            // Once a list has been parsed it is returned for the rest of the process; a later
            // Remote Config activation does not change it, because nothing in this object clears
            // cachedPromos.
            Log.d(TAG, "[CrossPromoManager] Returning memory-cached promos (${it.size} items)")
            return it
        }

        val rc = remoteConfig ?: runCatching { FirebaseRemoteConfig.getInstance() }.getOrNull()
        // Any failure while reading the key gives null here, which the next check sends to the
        // embedded default.
        val json = runCatching { rc?.getString("cross_promo_ads") }.getOrNull()
        // isNullOrBlank covers a null rc, a read exception and an empty remote value alike.
        val resolvedJson = if (json.isNullOrBlank()) {
            Log.d(TAG, "[CrossPromoManager] Remote Config JSON is empty/unavailable (e.g. first-time offline). Using Local Default Fallback JSON")
            DEFAULT_LOCAL_JSON
        } else {
            Log.d(TAG, "[CrossPromoManager] Successfully retrieved Remote Config JSON (length: ${json.length})")
            json
        }

        // Whatever the parser returns is cached, including an empty list, so later calls do not
        // read Remote Config again.
        val list = CpPromoParser.parse(resolvedJson)
        cachedPromos = list
        return list
    }

    @JvmStatic
    @JvmOverloads
    fun getEligiblePromos(context: Context, remoteConfig: FirebaseRemoteConfig? = null): List<CpPromo> {
        val selfPackage = context.packageName
        // Drops promos that point at the running app itself; for example, if the host's package
        // equals one fallback entry's package_name, seven of the eight entries remain.
        return getPromoList(remoteConfig).filter { it.packageName != selfPackage }
    }

    /**
     * Returns the promo at the shared rotation index (mod list size), or null
     * when [promos] is null or empty.
     */
    @JvmStatic
    fun nextPromo(context: Context, promos: List<CpPromo>?): CpPromo? {
        // The guard also keeps the modulo below from dividing by zero.
        if (promos.isNullOrEmpty()) return null
        val index = nextRotationIndex(context)
        // Wraps the shared counter into the list; for example, a reserved index of 10 with 4
        // promos gives 10 % 4 = 2, the third promo, so successive calls cycle through the list.
        return promos[index % promos.size]
    }

    /**
     * Reserves [count] rotation slots on the shared counter and returns the reserved index,
     * or 0 when the reservation fails.
     */
    @JvmStatic
    @JvmOverloads
    fun nextRotationIndex(context: Context, count: Int = 1): Int {
        // Uses the application context, so no Activity is held. If reserve throws, the result is
        // 0, and nextPromo then returns the first promo.
        return runCatching {
            CpPromoPicker(context.applicationContext).reserve(count)
        }.getOrDefault(0)
    }

    @JvmStatic
    fun pickEligiblePromo(context: Context, slotId: String, remoteConfig: FirebaseRemoteConfig? = null): CpPromo? {
        // Uses the unfiltered list; any exclusion of the host app or per-slot choice is left to
        // CpPromoPicker.pick.
        val promos = getPromoList(remoteConfig)
        if (promos.isEmpty()) return null
        return CpPromoPicker(context).pick(promos, slotId)
    }

    /**
     * Suspend version of pickEligiblePromo that moves promo picking to Dispatchers.IO.
     */
    suspend fun pickEligiblePromoAsync(context: Context, slotId: String, remoteConfig: FirebaseRemoteConfig? = null): CpPromo? = withContext(Dispatchers.IO) {
        // Both the JSON parse on first use and the picker call run off the main thread here.
        val promos = getPromoList(remoteConfig)
        if (promos.isEmpty()) return@withContext null
        CpPromoPicker(context).pick(promos, slotId)
    }

    /**
     * Prefetches the promo list asynchronously.
     */
    @JvmStatic
    fun preload(remoteConfig: FirebaseRemoteConfig? = null) {
        // The check runs on the caller's thread, so no coroutine is launched when promos are
        // disabled.
        if (!isEnabled(remoteConfig)) {
            Log.d(TAG, "[CrossPromoManager] preload() skipped because 'cross_promo_enabled' is false.")
            return
        }
        Log.d(TAG, "[CrossPromoManager] preload() requested on Dispatchers.IO")
        // Fire-and-forget: the job is not kept or returned, and its only effect is filling
        // cachedPromos for later calls.
        CoroutineScope(Dispatchers.IO).launch {
            val promos = getPromoList(remoteConfig)
            Log.d(TAG, "[CrossPromoManager] preload() completed. Total cached items: ${promos.size}")
        }
    }

    /**
     * Resolves an eligible promo and binds its chosen layout into [container].
     * If no eligible promo can be found, the container is hidden.
     *
     * @param onResult receives true when a promo was bound, false when nothing was shown
     * or the container got other content meanwhile.
     */
    @JvmStatic
    @JvmOverloads
    fun showPromo(
        container: ViewGroup,
        slotId: String,
        reason: String = "fallback",
        targetSize: CpLayoutSize = CpLayoutSize.AUTO,
        allowLarge: Boolean = true,
        remoteConfig: FirebaseRemoteConfig? = null,
        analytics: FirebaseAnalytics? = null,
        onResult: ((Boolean) -> Unit)? = null,
    ) {
        // This disabled path runs on the caller's thread before any async work, and it clears
        // everything in the container, including content the host placed there.
        if (!isEnabled(remoteConfig)) {
            Log.w(TAG, "[CrossPromoManager] showPromo aborted: 'cross_promo_enabled' is false in Remote Config. Hiding container.")
            // Clear any previously shown promo views
            container.removeAllViews()
            container.visibility = View.GONE
            onResult?.invoke(false)
            return
        }

        val context = container.context
        Log.d(TAG, "[CrossPromoManager] showPromo requested for slot: '$slotId', reason: '$reason', size: $targetSize, allowLarge: $allowLarge")

        // Snapshot what the container holds now. The promo resolves asynchronously,
        // so the bind is skipped if the container was changed or hidden in the meantime.
        val childrenAtRequest = (0 until container.childCount).map { container.getChildAt(it) }.toSet()
        // The hidden check applies only to a container that was visible at request time; one that
        // started GONE can still be filled and shown.
        val wasVisibleAtRequest = container.visibility == View.VISIBLE

        CoroutineScope(Dispatchers.IO).launch {
            val promo = pickEligiblePromoAsync(context, slotId, remoteConfig)
            // View changes and the callback happen on Main, because Android views may only be
            // touched from the UI thread.
            withContext(Dispatchers.Main) {
                val replacedMeanwhile = (0 until container.childCount).any {
                    container.getChildAt(it) !in childrenAtRequest
                }
                val hiddenMeanwhile = wasVisibleAtRequest && container.visibility != View.VISIBLE
                if (replacedMeanwhile || hiddenMeanwhile) {
                    Log.d(TAG, "[CrossPromoManager] showPromo skipped for slot '$slotId': container got other content (native ad) meanwhile")
                    onResult?.invoke(false)
                    return@withContext
                }

                // Runs only after both checks pass, and also removes the children captured in the
                // snapshot, such as an earlier promo or a loading placeholder.
                container.removeAllViews()
                if (promo == null) {
                    Log.w(TAG, "[CrossPromoManager] No promo candidate found for slot '$slotId'. Hiding container.")
                    container.visibility = View.GONE
                    onResult?.invoke(false)
                    return@withContext
                }

                Log.d(TAG, "[CrossPromoManager] Binding promo '${promo.appName}' (${promo.packageName}) to container for slot '$slotId'")
                // The click callback goes through handleClick with the same slot and analytics
                // instance, so clicks are logged against the slot that showed the impression.
                val view = CpPromoViewBuilder.build(
                    context = context,
                    promo = promo,
                    targetSize = targetSize,
                    allowLargeCreative = allowLarge
                ) { clicked ->
                    handleClick(context, clicked, slotId, analytics)
                }
                container.addView(
                    view,
                    ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                )
                container.visibility = View.VISIBLE

                // The impression is logged only after the view is attached and the container is
                // visible.
                logImpression(context, promo, slotId, reason, analytics)
                onResult?.invoke(true)
            }
        }
    }

    /**
     * Compact variant of showPromo; allowLarge, remoteConfig and analytics keep their defaults, so
     * the default Firebase instances are used.
     */
    @JvmStatic
    @JvmOverloads
    fun showCompactPromo(
        container: ViewGroup,
        slotId: String,
        reason: String = "fallback",
        onResult: ((Boolean) -> Unit)? = null,
    ) = showPromo(
        container = container,
        slotId = slotId,
        reason = reason,
        targetSize = CpLayoutSize.COMPACT,
        onResult = onResult
    )

    /**
     * Same as showCompactPromo but asks the view builder for the large layout.
     */
    @JvmStatic
    @JvmOverloads
    fun showLargePromo(
        container: ViewGroup,
        slotId: String,
        reason: String = "fallback",
        onResult: ((Boolean) -> Unit)? = null,
    ) = showPromo(
        container = container,
        slotId = slotId,
        reason = reason,
        targetSize = CpLayoutSize.LARGE,
        onResult = onResult
    )

    /**
     * Same as showCompactPromo but asks the view builder for the medium layout.
     */
    @JvmStatic
    @JvmOverloads
    fun showMediumPromo(
        container: ViewGroup,
        slotId: String,
        reason: String = "fallback",
        onResult: ((Boolean) -> Unit)? = null,
    ) = showPromo(
        container = container,
        slotId = slotId,
        reason = reason,
        targetSize = CpLayoutSize.MEDIUM,
        onResult = onResult
    )

    /**
     * Immediately shows a promo as loading placeholder in the requested size.
     * Returns true when a placeholder is present in [container] afterwards.
     */
    @JvmStatic
    fun showLoadingPromo(container: ViewGroup?, slotId: String, size: CpLayoutSize): Boolean {
        if (container == null) return false
        // An existing placeholder is left in place and reported as present, so repeated calls do
        // not rebuild it or log more impressions.
        if (hasLoadingPromo(container)) return true

        return try {
            val context = container.context
            // Runs on the calling thread, using the list without the host app and the shared
            // rotation counter. When no promo is found, the method returns false and the container
            // is not touched.
            val promo = nextPromo(context, getEligiblePromos(context)) ?: return false
            // createPromoView logs an impression with reason "loading" as soon as the view is
            // built.
            val view = createPromoView(context, promo, slotId, reason = "loading", targetSize = size)
            // Tagging after creation is what lets hasLoadingPromo and clearLoadingPromo find this
            // view later.
            view.tag = LOADING_PROMO_TAG
            // The placeholder replaces everything the container held.
            container.removeAllViews()
            container.addView(
                view,
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            )
            container.visibility = View.VISIBLE
            Log.d(TAG, "[CrossPromoManager] showLoadingPromo: '${promo.appName}' while native loads (slot: '$slotId')")
            true
        } catch (_: Throwable) {
            false
        }
    }

    @JvmStatic
    fun hasLoadingPromo(container: ViewGroup?): Boolean {
        // findViewWithTag checks the container and all of its descendants, so a nested placeholder
        // also counts.
        return container?.findViewWithTag<View>(LOADING_PROMO_TAG) != null
    }

    @JvmStatic
    fun clearLoadingPromo(container: ViewGroup?) {
        // The placeholder is removed from its own parent, which may be a nested group rather than
        // the container itself; nothing happens when none is found.
        val loading = container?.findViewWithTag<View>(LOADING_PROMO_TAG) ?: return
        (loading.parent as? ViewGroup)?.removeView(loading)
    }

    /**
     * Creates a standalone promo view for adapters that manage their own View hierarchy
     * and logs an impression for it.
     */
    @JvmStatic
    @JvmOverloads
    fun createPromoView(
        context: Context,
        promo: CpPromo,
        slotId: String,
        reason: String = "fallback",
        targetSize: CpLayoutSize = CpLayoutSize.AUTO,
        allowLarge: Boolean = true,
        analytics: FirebaseAnalytics? = null,
    ): View {
        // The caller must attach the returned view; the impression is logged here at creation time
        // whether or not the view is ever shown.
        Log.d(TAG, "[CrossPromoManager] createPromoView: building view for '${promo.appName}' (slot: '$slotId', size: '$targetSize')")
        val view = CpPromoViewBuilder.build(
            context = context,
            promo = promo,
            targetSize = targetSize,
            allowLargeCreative = allowLarge
        ) { clicked ->
            handleClick(context, clicked, slotId, analytics)
        }
        logImpression(context, promo, slotId, reason, analytics)
        return view
    }

    /** Checks whether a promo app is currently installed on the device. */
    @JvmStatic
    fun isAppInstalled(context: Context, packageName: String): Boolean = runCatching {
        // getPackageInfo throws NameNotFoundException for an unknown package, and that or any
        // other exception gives false.
        context.packageManager.getPackageInfo(packageName, 0)
        true
    }.getOrDefault(false)

    /**
     * Click handler — opens the installed target app when available,
     * otherwise opens its Play Store page.
     */
    @JvmStatic
    fun handleClick(
        context: Context,
        promo: CpPromo,
        slotId: String,
        analytics: FirebaseAnalytics? = null,
    ) {
        Log.d(TAG, "[CrossPromoManager] User clicked CTA for '${promo.appName}' (${promo.packageName}) on slot '$slotId'")
        // The click is logged before any launch is tried, so it is counted even if both launch
        // paths fail.
        logClick(context, promo, slotId, analytics)

        // If target app is already installed, launch it directly.
        val launchIntent = context.packageManager.getLaunchIntentForPackage(promo.packageName)
        if (launchIntent != null) {
            Log.d(TAG, "[CrossPromoManager] App '${promo.packageName}' is already installed. Launching app directly.")
            // NEW_TASK is always added, so the launch also works when context is not an Activity.
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            runCatching {
                context.startActivity(launchIntent)
            }.onFailure {
                // A failed launch of the installed app falls back to the promo's store URL.
                Log.e(TAG, "[CrossPromoManager] Failed to launch installed app '${promo.packageName}', falling back to Play Store", it)
                openPlayStore(context, promo.appUrl)
            }
        } else {
            openPlayStore(context, promo.appUrl)
        }
    }

    @JvmStatic
    fun openPlayStore(context: Context, appUrl: String) {
        Log.d(TAG, "[CrossPromoManager] Opening Play Store URL: $appUrl")
        // CATEGORY_BROWSABLE limits handlers to activities that accept links opened from a
        // browser-like source.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(appUrl)).apply {
            addCategory(Intent.CATEGORY_BROWSABLE)
            // Android requires NEW_TASK when an activity is started from a non-Activity context;
            // an Activity context opens the page in its current task.
            if (context !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }

        // Failures are only logged; the caller gets no signal that nothing opened.
        runCatching {
            context.startActivity(intent)
            Log.d(TAG, "[CrossPromoManager] Play Store intent launched successfully")
        }.onFailure {
            when (it) {
                is ActivityNotFoundException -> {
                    Log.e(TAG, "[CrossPromoManager] Play Store app or browser not found for URL: $appUrl", it)
                }
                else -> {
                    Log.e(TAG, "[CrossPromoManager] Unexpected error launching Play Store intent", it)
                }
            }
        }
    }

    @JvmStatic
    fun logImpression(
        context: Context,
        promo: CpPromo,
        slotId: String,
        reason: String,
        analytics: FirebaseAnalytics? = null,
    ) {
        Log.d(TAG, "[Analytics] Logging impression: event='$EVENT_IMPRESSION', slot='$slotId', target='${promo.packageName}', reason='$reason'")
        runCatching {
            // A caller-supplied analytics instance takes precedence; otherwise the default
            // instance for this context is used.
            val fb = analytics ?: FirebaseAnalytics.getInstance(context)
            val bundle = Bundle().apply {
                putString(PARAM_SOURCE_APP, context.packageName)
                putString(PARAM_TARGET_APP, promo.packageName)
                // Slot ids are cut to 40 characters; for example, a 55-character id is stored as
                // its first 40.
                putString(PARAM_SLOT, slotId.take(40))
                // reason records why the promo was shown, for example "fallback" from the show
                // methods or "loading" from showLoadingPromo.
                putString(PARAM_REASON, reason)
            }
            fb.logEvent(EVENT_IMPRESSION, bundle)
            Log.d(TAG, "[Analytics] Impression event logged successfully")
        }.onFailure {
            Log.w(TAG, "[Analytics] Failed to log impression event: ${it.message}")
        }
    }

    @JvmStatic
    fun logClick(
        context: Context,
        promo: CpPromo,
        slotId: String,
        analytics: FirebaseAnalytics? = null,
    ) {
        Log.d(TAG, "[Analytics] Logging click: event='$EVENT_CLICK', slot='$slotId', target='${promo.packageName}'")
        runCatching {
            // Same instance choice as in logImpression, so a click goes to the same analytics
            // instance as the impression when the caller passes one.
            val fb = analytics ?: FirebaseAnalytics.getInstance(context)
            val bundle = Bundle().apply {
                putString(PARAM_SOURCE_APP, context.packageName)
                putString(PARAM_TARGET_APP, promo.packageName)
                putString(PARAM_SLOT, slotId.take(40))
                // A fixed "cta" reason tells click events apart from impression events, whose
                // reason values come from the caller.
                putString(PARAM_REASON, "cta")
            }
            fb.logEvent(EVENT_CLICK, bundle)
            Log.d(TAG, "[Analytics] Click event logged successfully")
        }.onFailure {
            Log.w(TAG, "[Analytics] Failed to log click event: ${it.message}")
        }
    }
}
