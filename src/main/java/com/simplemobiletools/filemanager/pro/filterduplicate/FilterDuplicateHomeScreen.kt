/*
 * Shows a home screen for finding duplicate photos, videos and audio, with a duplicate count and
 * reclaimable size for each category, a total, and an ad slot. onCreate wires tile clicks that
 * open FilterDuplicateDetailActivity through detailLauncher, observes three DataViewModel lists,
 * counts each on a background dispatcher, writes the results back on the main thread, and then
 * starts the loads; onResume and the detail result reload them. Audio sits behind a permission
 * flow that counts refusals and falls back to a settings dialog. The ad slot shows either a native
 * ad, in a dynamic or legacy layout chosen by remote config, or a cross-promotion view, and a
 * non-null nativeAd is the shared flag that suppresses the promotion.
 */
package com.simplemobiletools.filemanager.pro.filterduplicate

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.ViewModelProvider

import com.bumptech.glide.Glide
import com.google.android.libraries.ads.mobile.sdk.common.AdChoicesView
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView
import com.velvodor.fenster.activity.MyApplication
import com.velvodor.fenster.nativead.NativeAdColor
import com.velvodor.fenster.nativead.NativeAdUtils
import com.zenlalin.adsengine.cp_ads.CrossPromoManager
import com.ixrovel.themelibrary.FirebaseAnalyticsUtils
import com.ixrovel.themelibrary.NativeAdLoadUtils
import com.ixrovel.themelibrary.NativeAdLoaderCallback
import com.ixrovel.themelibrary.NativeAdType
import com.ixrovel.themelibrary.RemotConfigUtils
import com.ixrovel.themelibrary.SmallNativeAdManager
import com.ixrovel.themelibrary.ThemeUtils
import com.ixrovel.themelibrary.crosspromotion.RetrofitUtils
import com.ixrovel.themelibrary.crosspromotion.retrofit.AppDataResponse
import com.simplemobiletools.commons.activities.BaseSimpleActivity
import com.simplemobiletools.commons.extensions.formatSize
import com.simplemobiletools.filemanager.pro.R
import com.simplemobiletools.filemanager.pro.databinding.ActivityFilterDuplicateHomeScreenBinding
import com.simplemobiletools.filemanager.pro.helpers.DataViewModel
import com.simplemobiletools.filemanager.pro.models.ListItem

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Holds the ad state and the three per-category sizes; the observers write the sizes only on the
 * main thread, and updateTotalSize sums them.
 */
class FilterDuplicateHomeScreen : BaseSimpleActivity() {

    /**
     * The ad currently shown or kept for redisplay; while it is non-null, showCrossPromo does
     * nothing, so setting it is what stops the cross-promotion view from appearing.
     */
    private var nativeAd: NativeAd? = null
    /**
     * Set to true only by loadNativeAds when it starts without an ad; onAdFailed shows its
     * promotion only while this is false.
     */
    private var isAdLoading=false
    private var nativeAdView: NativeAdView? = null
    /**
     * Picks the ad layout: true binds the ad through NativeAdUtils as a dynamic small ad, and
     * false fills the legacy NativeAdView; it is read from remote config in onCreate and read
     * again whenever a fresh ad arrives.
     */
    private var isDynamicSmallAd = false
    /**
     * Cross-promotion view built by inflateHomeAd; it stays null when no app info data is
     * available.
     */
    private var homeAdView: View? = null


    private lateinit var binding: ActivityFilterDuplicateHomeScreenBinding
    private lateinit var dataViewModel: DataViewModel

    /**
     * Reclaimable bytes per category, starting at 0 so updateTotalSize can sum whichever
     * categories have reported so far.
     */
    private var audioSize = 0L
    private var videoSize = 0L
    private var photoSize = 0L
    /**
     * Audio permission refusals in this activity instance; reset to 0 once the permission is held.
     */
    private var permissionDenials = 0

    /**
     * Continues when at least one requested permission came back granted, or when the audio
     * permission is held anyway, and then opens the music detail with the same extra value 200
     * that the music tile sends.
     */
    private val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
        val allGranted = result.values.any { it }
        if (allGranted || ThemeUtils.hasAudioPermission(this)) {
            permissionDenials = 0
            // Puts the audio labels back into the calculating state before the load, so the
            // earlier zero values are not shown while counting runs.
            binding.musicCount.text = "..."
            binding.musicSize.text = getString(com.ixrovel.themelibrary.R.string.calculating)
            dataViewModel.fetchAudios(this, false)
            val intent = Intent(this, FilterDuplicateDetailActivity::class.java)
            intent.putExtra("filterItem", 200)
            detailLauncher.launch(intent)
        } else {
            // Each refusal raises the count; on the second refusal, or when the system no longer
            // offers a rationale, the settings dialog takes over, since a further request may
            // return without showing a prompt.
            permissionDenials++
            if (permissionDenials >= 2 || !shouldShowPermissionRationale()) {
                showPermissionDialog()
            }
        }
    }

    // Shows the native ad again and refreshes the counts when returning from FilterDuplicateDetailActivity
    private val detailLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        // Redraws only when an ad is held; otherwise the container keeps what it already shows.
        nativeAd?.let { showNativeAd(it) }
        refreshData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is applied before super.onCreate so the views inflated below pick it up.
        ThemeUtils.applyTheme(this)
        super.onCreate(savedInstanceState)
        binding = ActivityFilterDuplicateHomeScreenBinding.inflate(layoutInflater)
        setContentView(binding.root)
        isDynamicSmallAd =RemotConfigUtils.isLegacyAdDisabled(this)
        // Clears any ad left in FilterDuplicateNativeAdSingeleton each time this screen is
        // created.
        FilterDuplicateNativeAdSingeleton.getInstance()?.setNativeAd(null)

        binding.backButton.setOnClickListener { onBackPressed() }

        // Non-premium users who are offline get only the offline cross-promotion; no ad load
        // starts in this branch.
        if (!ThemeUtils.isPremiumUser(this) && !CrossPromoManager.isOnline(this)) {
            Log.d("CpAdsEngine", "Filter duplicate home: offline, showing Cross Promo.")
            showCrossPromo("offline")
        } else if (!ThemeUtils.isPremiumUser(this)) {
            // Legacy mode inflates its NativeAdView hidden, and showNativeAd makes it visible once
            // filled; in both modes a fresh load starts afterwards, so a preloaded ad shown here
            // is replaced when the new one arrives.
            if (isDynamicSmallAd) {
                // Dynamic mode: use the already-loaded unified ad from MyApplication
                val unifiedAd = MyApplication.unifiedNativeAd
                // Nothing is shown here when MyApplication holds no unified ad; the slot then
                // waits for loadNativeAds.
                if (unifiedAd != null) {
                    nativeAd = unifiedAd
                    showNativeAd(unifiedAd)
                }
            } else {
                // Legacy mode: inflate layout and use pre-loaded small native ad
                nativeAdView = layoutInflater.inflate(R.layout.filter_duplicate_native_ad, null) as NativeAdView?
                nativeAdView?.visibility = View.GONE

                // Try pre-loaded ad from MyApplication or singleton
                val preLoadedAd = MyApplication.smallNativeAd
                    ?: SmallNativeAdManager.getSmallNativeAdAndDestroy()
                // Prefers the ad held by MyApplication, then the one taken from
                // SmallNativeAdManager; with neither, and with the config flag on, the
                // cross-promotion view goes into the slot instead.
                if (preLoadedAd != null) {
                    nativeAd = preLoadedAd
                    showNativeAd(preLoadedAd)
                } else if (RemotConfigUtils.isCpNativeAdEnabled()) {
                    inflateHomeAd()
                    // A view can have only one parent, so it is detached from any earlier one
                    // before being added.
                    homeAdView?.let {
                        (it.parent as? ViewGroup)?.removeAllViews()
                        binding.adContainer.addView(it)
                    }
                }
            }
            // Start a fresh ad load
            loadNativeAds()
        }

        // The photo and video tiles open the detail screen directly with 198 and 199; only the
        // audio tile needs a permission check.
        binding.photosLayout.setOnClickListener {
            FirebaseAnalyticsUtils.logSelectItemWithKey(this, "FilterDuplicate_Category", "Click_On", "photos")
            val intent = Intent(this, FilterDuplicateDetailActivity::class.java)
            intent.putExtra("filterItem", 198)
            detailLauncher.launch(intent)
        }

        binding.musicLayout.setOnClickListener {
            FirebaseAnalyticsUtils.logSelectItemWithKey(this, "FilterDuplicate_Category", "Click_On", "music")
            if (ThemeUtils.hasAudioPermission(this)) {
                val intent = Intent(this, FilterDuplicateDetailActivity::class.java)
                intent.putExtra("filterItem", 200)
                detailLauncher.launch(intent)
            } else {
                // Asks the system directly while refusals are few, and switches to the settings
                // dialog after two refusals, or after one refusal with no rationale left. Example:
                // 1 refusal with a rationale available asks again, while 2 refusals always open
                // the dialog.
                if (permissionDenials >= 2 || (permissionDenials > 0 && !shouldShowPermissionRationale())) {
                    showPermissionDialog()
                } else {
                    permissionLauncher.launch(ThemeUtils.getAudioPermissionArray())
                }
            }
        }

        binding.videosLayout.setOnClickListener {
            FirebaseAnalyticsUtils.logSelectItemWithKey(this, "FilterDuplicate_Category", "Click_On", "videos")
            val intent = Intent(this, FilterDuplicateDetailActivity::class.java)
            intent.putExtra("filterItem", 199)
            detailLauncher.launch(intent)
        }

        FirebaseAnalyticsUtils.logSelectItemEvent(this, "Filter_Duplicate_Screen", "Filter_Duplicate_Screen")

        binding.photosCount.text = "..."
        binding.photosSize.text = getString(com.ixrovel.themelibrary.R.string.calculating)
        binding.videoCount.text = "..."
        binding.videoSize.text = getString(com.ixrovel.themelibrary.R.string.calculating)
        // Without the audio permission no audio load runs, so the labels show zero at once and
        // audioSize stays 0, which leaves audio out of the total.
        if (ThemeUtils.hasAudioPermission(this)) {
            binding.musicCount.text = "..."
            binding.musicSize.text = getString(com.ixrovel.themelibrary.R.string.calculating)
        } else {
            binding.musicCount.text = "0"
            binding.musicSize.text = "0 B"
        }
        binding.largeFileSize.text = getString(com.ixrovel.themelibrary.R.string.calculating)

        // The view model is scoped to this activity, so it survives configuration changes and the
        // observers below reattach to the same lists.
        dataViewModel = ViewModelProvider(this).get(DataViewModel::class.java)

        // Each observer counts on the Default dispatcher to keep the grouping off the main thread,
        // then switches to Main to write its size field and labels, so the size fields are only
        // ever touched on the main thread.
        dataViewModel.photosList.observe(this) { photos ->
            lifecycleScope.launch(Dispatchers.Default) {
                val (count, size) = countDuplicates(photos)
                launch(Dispatchers.Main) {
                    photoSize = size
                    binding.photosCount.text = count.toString()
                    binding.photosSize.text = size.formatSize()
                    updateTotalSize()
                }
            }
        }

        dataViewModel.videosList.observe(this) { videos ->
            lifecycleScope.launch(Dispatchers.Default) {
                val (count, size) = countDuplicates(videos)
                launch(Dispatchers.Main) {
                    videoSize = size
                    binding.videoCount.text = count.toString()
                    binding.videoSize.text = size.formatSize()
                    updateTotalSize()
                }
            }
        }

        dataViewModel.audiosList.observe(this) { songs ->
            lifecycleScope.launch(Dispatchers.Default) {
                val (count, size) = countDuplicates(songs)
                launch(Dispatchers.Main) {
                    audioSize = size
                    binding.musicCount.text = count.toString()
                    binding.musicSize.text = size.formatSize()
                    updateTotalSize()
                }
            }
        }

        // Loads start only after the observers are registered; onResume requests them again right
        // after onCreate.
        dataViewModel.fetchPhotos(this, false)
        dataViewModel.fetchVideos(this, false, null)

        if (ThemeUtils.hasAudioPermission(this)) {
            dataViewModel.fetchAudios(this, false)
        }
    }

    // Groups items by their file info; every item beyond the first in a group counts as a duplicate
    private fun countDuplicates(files: List<ListItem>?): Pair<Int, Long> {
        // A null list counts as no duplicates, giving (0, 0).
        if (files == null) return Pair(0, 0L)
        val fileMap = mutableMapOf<Any?, MutableList<ListItem>>()
        for (file in files) {
            // All items with a null fileInfo share the null key and form one group, and items
            // whose fileInfo is equal also fall into one group.
            val key = file.fileInfo
            if (fileMap.containsKey(key)) {
                fileMap[key]?.add(file)
            } else {
                fileMap[key] = mutableListOf(file)
            }
        }
        var duplicateCount = 0
        var duplicateSize = 0L
        for ((_, group) in fileMap) {
            if (group.size > 1) {
                duplicateCount += (group.size - 1)
                // The size of the group's first item stands in for every extra copy. Example: a
                // group of three items whose first is 4,000 bytes adds 2 to the count and 8,000
                // bytes to the size, while a group of one adds nothing.
                duplicateSize += (group.size - 1) * group[0].size
            }
        }
        return Pair(duplicateCount, duplicateSize)
    }

    companion object {
        const val defaultValue = 0
    }

    /**
     * Builds the cross-promotion card from RetrofitUtils app info, and returns without setting
     * homeAdView when that data is absent or the inflation fails.
     */
    private fun inflateHomeAd() {
        val appInfoData = RetrofitUtils.getAppInfoData() ?: return
        homeAdView =
            layoutInflater.inflate(com.ixrovel.themelibrary.R.layout.grid_home_ad_layout, null) as? View ?: return
        val adView = homeAdView!!
        // Loads the icon with a placeholder, requesting a thumbnail at a tenth of full size to
        // show first.
        Glide.with(this).load(appInfoData.iconUrl)
            .placeholder(com.ixrovel.themelibrary.R.drawable.ic_app_image_placeholder)
            .thumbnail(0.1f)
            .into(adView.findViewById<View>(com.ixrovel.themelibrary.R.id.icon) as ImageView)
        adView.findViewById<TextView>(com.ixrovel.themelibrary.R.id.app_name).text = appInfoData.appName
        // The icon, the no-banner area and the banner image, when the layout has one, all open the
        // promoted app's link.
        adView.findViewById<View>(com.ixrovel.themelibrary.R.id.icon).setOnClickListener { openAppInfo(appInfoData) }
        adView.findViewById<View>(com.ixrovel.themelibrary.R.id.without_banner_view)
            .setOnClickListener { openAppInfo(appInfoData) }
        val bannerImg = adView.findViewById<View>(com.ixrovel.themelibrary.R.id.banner_image) as? ImageView
        if (bannerImg != null) {
            bannerImg.setOnClickListener { openAppInfo(appInfoData) }
        }
        // The detail line keeps the layout's default text when appDetail is null or empty.
        if (appInfoData.appDetail != null && !TextUtils.isEmpty(appInfoData.appDetail)) {
            adView.findViewById<TextView>(com.ixrovel.themelibrary.R.id.app_detail).text = appInfoData.appDetail
        }
    }

    /**
     * With no ad yet, a loading promotion fills the slot while the request runs; the request runs
     * on the IO dispatcher, and any exception is swallowed, which leaves the slot showing whatever
     * it showed before.
     */
    private fun loadNativeAds() {
        if(nativeAd==null)
        {
            isAdLoading=true
            showCrossPromo("loading")
        }
        try {
            this.lifecycleScope.launch(Dispatchers.IO)
            {
                try {

                    // An empty remote-config ad unit id falls back to the id in the string
                    // resource.
                    var id=RemotConfigUtils.getSmallNativeAdId(this@FilterDuplicateHomeScreen)
                    if(TextUtils.isEmpty(id))
                    {
                        id=getString(com.ixrovel.themelibrary.R.string.downloader_native_ad_unit_id)
                    }
                    val nativeAdLoadUtils=NativeAdLoadUtils()
                    nativeAdLoadUtils.loadAd(id!!,object :NativeAdLoaderCallback
                    {
                        override fun onAdFailed() {
                            if(nativeAd==null&&!isAdLoading){
                                Log.d("CpAdsEngine", "onAdFailed: filter duplicate home")
                                showCrossPromo("load_failed")

                            }
                        }

                        // Results are handled on Main and dropped if the activity is gone; the
                        // mode is read again so that a config change since onCreate takes effect.
                        override fun onAdLoaded(nativeAd: NativeAd) {
                            lifecycleScope.launch(Dispatchers.Main) {
                                if (!ThemeUtils.isActivityAlive(this@FilterDuplicateHomeScreen))
                                    return@launch
                                isDynamicSmallAd =
                                    RemotConfigUtils.isLegacyAdDisabled(this@FilterDuplicateHomeScreen)

                                this@FilterDuplicateHomeScreen.nativeAd = nativeAd
                                // Also stores the ad in MyApplication and SmallNativeAdManager,
                                // which are where onCreate looks for a preloaded ad on the next
                                // visit.
                                MyApplication.smallNativeAd = nativeAd
                                SmallNativeAdManager.setSmallNativeAd(nativeAd)
                                showNativeAd(nativeAd)
                            }
                        }
                    })
                }catch (ignored:Throwable){}

            }
        }catch (ignored:Throwable){}
    }


    /**
     * Opens the promoted app's link in a viewer; any failure, such as no app being able to handle
     * it, is swallowed, and the click is logged only after startActivity has returned.
     */
    private fun openAppInfo(appInfoData: AppDataResponse.AppInfoData) {
        try {
            val uri: Uri = Uri.parse(appInfoData.appUrl)
            startActivity(Intent(Intent.ACTION_VIEW, uri))
            FirebaseAnalyticsUtils.logSelectItemEvent(this, appInfoData.appName, "HOME_AD_CLICK")
        }catch (e:java.lang.Exception)
        {}

    }

    /**
     * Assigns the headline, body and call-to-action views before filling them, and registers the
     * ad last so that it sees the finished view.
     */
    private fun populateNativeAdView(nativeAd: NativeAd?, adView: NativeAdView) {
        adView.setHeadlineView(adView.findViewById(R.id.native_ad_title))
        adView.setBodyView(adView.findViewById(R.id.native_ad_body))
        adView.setCallToActionView(adView.findViewById(R.id.native_ad_call_to_action))
        // The AdChoices view is attached only when the layout has one and the ad carries AdChoices
        // info.
        adView.findViewById<AdChoicesView?>(R.id.native_ad_choices)?.let { adChoicesView ->
            if (nativeAd?.getAdChoicesInfo() != null) {
                adView.setAdChoicesView(adChoicesView)
            }
        }
        adView.getHeadlineView().let {
            (it as TextView).text = nativeAd?.getHeadline()
        }
        nativeAd?.getBody()?.let { body ->
            adView.getBodyView()?.let {
                (it as TextView).text = body
            }
        }
        // A missing call to action hides the button with INVISIBLE, which keeps its space, whereas
        // a missing icon below uses GONE.
        nativeAd?.getCallToAction().let { cta ->
            if (cta == null) {
                adView.getCallToActionView()?.visibility = View.INVISIBLE
            } else {
                adView.getCallToActionView()?.visibility = View.VISIBLE
                (adView.getCallToActionView() as Button).text = cta
            }
        }
        adView.findViewById<ImageView?>(R.id.ad_app_icon).also { adAppIcon ->
            nativeAd?.getIcon()?.drawable.also { iconDrawable ->
                if (iconDrawable != null) {
                    adAppIcon?.setImageDrawable(iconDrawable)
                    adAppIcon?.visibility = View.VISIBLE
                } else {
                    adAppIcon?.visibility = View.GONE
                }
            }
            adView.setIconView(adAppIcon)
        }
        nativeAd?.let { ad ->
            adView.registerNativeAd(ad, null)
        }
    }

    /**
     * Detaches the ad views from the container as the screen goes away.
     */
    override fun onDestroy() {
        super.onDestroy()
        binding.adContainer.removeAllViews()
    }

    /**
     * Reloads every category on each return to the foreground, including right after onCreate, so
     * the counts reflect files changed elsewhere.
     */
    override fun onResume() {
        super.onResume()
        refreshData()
    }

    private fun refreshData() {
        // Does nothing until onCreate has assigned the view model.
        if (!::dataViewModel.isInitialized) return
        dataViewModel.fetchPhotos(this, false)
        dataViewModel.fetchVideos(this, false, null)
        // Audio reloads only with the permission, matching the check in onCreate.
        if (ThemeUtils.hasAudioPermission(this)) {
            dataViewModel.fetchAudios(this, false)
        }
    }

    /**
     * True when any audio permission in the array should show a rationale; an empty array gives
     * false.
     */
    private fun shouldShowPermissionRationale(): Boolean {
        for (perm in ThemeUtils.getAudioPermissionArray()) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, perm)) return true
        }
        return false
    }

    /**
     * Posts to Main, so it runs after the current main-thread work and checks again that no ad
     * arrived in the meantime; reason is also passed on to CrossPromoManager.
     */
    private fun showCrossPromo(reason: String) {
        this.lifecycleScope.launch(Dispatchers.Main) {
            try {
                if (!ThemeUtils.isActivityAlive(this@FilterDuplicateHomeScreen) ||
                    ThemeUtils.isPremiumUser(this@FilterDuplicateHomeScreen) ||
                    this@FilterDuplicateHomeScreen.nativeAd != null
                ) {
                    return@launch
                }
                binding.adContainer.setVisibility(View.VISIBLE)
                // The value "offline" selects the offline layout, and every other reason, such as
                // "loading" or "load_failed", uses the failed layout.
                val layoutId = if (reason == "offline") {"filter_duplicate_home_offline"}
                    else{ "filter_duplicate_home_failed"}

                CrossPromoManager.showMediumPromo(binding.adContainer, layoutId, reason)
            } catch (_: Throwable) {
            }
        }
    }

    /**
     * A null ad or a premium user empties and hides the slot; otherwise dynamic mode binds into
     * the container and returns, while legacy mode fills the NativeAdView and attaches it.
     */
    private fun showNativeAd(nativeAd: NativeAd?) {
        if (!ThemeUtils.isActivityAlive(this)) return
        if (nativeAd != null && !ThemeUtils.isPremiumUser(this)) {
            if (isDynamicSmallAd) {
                binding.adContainer.setVisibility(View.VISIBLE)
                com.velvodor.fenster.nativead.showNativeAd(
                    this,
                    NativeAdType.DYNAMIC_SMALL_NATIVE_AD,
                    binding.adContainer,
                    nativeAd,
                    isDynamicSmallAd,
                    null,
                    NativeAdColor.COLOR_PALETTE
                )
                return
            }

            // Legacy mode: populate the inflated NativeAdView
            if (nativeAdView == null) {
                nativeAdView = layoutInflater.inflate(R.layout.filter_duplicate_native_ad, null) as NativeAdView
            }
            nativeAdView?.let {
                populateNativeAdView(nativeAd, it)
                it.visibility = View.VISIBLE
            }
            attachAdToContainer(binding.adContainer)
        } else {
            binding.adContainer.setVisibility(View.GONE)
            binding.adContainer.removeAllViews()
        }
    }

    /**
     * Delays under 100 ms attach at once; longer delays post the attach to the current looper and
     * skip it if the activity is finishing or destroyed by then. Example: 50 attaches immediately,
     * 1500 attaches after 1.5 seconds. The view is detached from any earlier parent first.
     */
    private fun attachAdToContainer(container: FrameLayout?) {
        val delay = RemotConfigUtils.getHomeAdDisplayTime(this)
        if (delay < 100L) {
            nativeAdView?.let { adView ->
                (adView.parent as? ViewGroup)?.removeAllViews()
                container?.removeAllViews()
                container?.addView(nativeAdView)
                binding.adContainer.setVisibility(View.VISIBLE)
            }
        } else {
            Handler().postDelayed({
                nativeAdView?.let { adView ->
                    if (!isFinishing && !isDestroyed) {
                        (adView.parent as? ViewGroup)?.removeAllViews()
                        container?.removeAllViews()
                        container?.addView(nativeAdView)
                        binding.adContainer.setVisibility(View.VISIBLE)
                    }
                }
            }, delay)
        }
    }

    /**
     * Explains why audio access is needed and offers this app's details page in system settings,
     * where the permission can be granted by hand; any failure to build the dialog or open the
     * page is swallowed.
     */
    private fun showPermissionDialog() {
        try {
            AlertDialog.Builder(this)
                .setTitle(com.ixrovel.themelibrary.R.string.permission_required)
                .setMessage(com.ixrovel.themelibrary.R.string.audio_permission_scan_duplicate_music)
                .setPositiveButton(com.ixrovel.themelibrary.R.string.action_settings) { dialog, _ ->
                    dialog.dismiss()
                    try {
                        val i = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                        // A package URI names this app so that the settings page opens on it.
                        i.data = Uri.fromParts("package", packageName, null)
                        startActivity(i)
                    } catch (_: Exception) {}
                }
                .setNegativeButton(com.ixrovel.customthemelib.R.string.label_cancel) { dialog, _ -> dialog.dismiss() }
                .show()
        } catch (_: Exception) {}
    }

    /**
     * Sums whatever the three categories have reported so far. Example: photos of 2,000,000 bytes
     * arriving first show that amount formatted, and videos of 5,000,000 bytes arriving next show
     * 7,000,000 bytes formatted.
     */
    private fun updateTotalSize() {
        val totalSize = audioSize + videoSize + photoSize
        val size = totalSize.formatSize()
        binding.largeFileSize.text = size
    }
}
