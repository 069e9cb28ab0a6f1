/*
 * Shows the saved image whose file path arrives in the launching intent, lets the user share it,
 * zoom it or open it in an external editor, and fills one ad slot with either a native ad or a
 * cross promo. onCreate loads the image, wires the buttons and, unless ads are disabled, picks
 * what goes in the slot: a cross promo when offline, a cached native ad when one exists, otherwise
 * a cross promo while loadNativeAd fetches a new ad. LodNativeAdCallback and
 * BackPressedAdEventCallback call back into this activity, which is why nativeAdShown and
 * displayNativeAd are internal. The path field is shared by every share and edit action, and
 * isResumed decides whether an interstitial may be shown on back.
 */
package com.isseiaoki.simplecropview

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.example.game_lib.InterstitialAdDisplayUtils
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd
import com.isseiaoki.simplecropview.util.Utils
import com.velvodor.fenster.activity.MyApplication
import com.velvodor.fenster.nativead.NativeAdColor
import com.velvodor.fenster.nativead.NativeAdUtils
import com.zenlalin.adsengine.cp_ads.CrossPromoManager
import com.ixrovel.music.hamburger.BaseActivity
import com.ixrovel.themelibrary.AdUtils
import com.ixrovel.themelibrary.EntryInterstitialSingletone
import com.ixrovel.themelibrary.LoadNativeAds
import com.ixrovel.themelibrary.NativeAdLoadUtils
import com.ixrovel.themelibrary.NativeAdType
import com.ixrovel.themelibrary.R
import com.ixrovel.themelibrary.RemotConfigUtils
import com.ixrovel.themelibrary.ThemeUtils
import com.ixrovel.themelibrary.dbstorage.MediaScanner
import com.ixrovel.themelibrary.extension.loadImageFromUri
import com.ixrovel.themelibrary.hide
import com.ixrovel.themelibrary.isAppInstalled
import com.ixrovel.themelibrary.show
import com.ixrovel.themelibrary.ui.AppProgressDialog
import com.jaltatec.cropiwa.databinding.ActivityFinalDataSavingBinding
import com.jaltatec.cropiwa.databinding.ShowAppInstalledDilaogBinding
import java.io.File
import java.text.DecimalFormat
import java.util.Locale
import kotlin.math.log10
import kotlin.math.pow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Implements ShareButtonAdapter.OnClickShareButton so the horizontal share list created in
 * onCreate reports taps to onButtonClick.
 */
class FinalDataSavingActivity : LoadNativeAds(), ShareButtonAdapter.OnClickShareButton {
    private fun createBinding(): ActivityFinalDataSavingBinding {
        return ActivityFinalDataSavingBinding.inflate(
            layoutInflater
        )
    }


    /**
     * Absolute file path read from the intent by loadImage; every share and edit action uses it
     * and does nothing, or reports that there is no file, when it is null or empty.
     */
    private var path: String? = null
    /**
     * File URI built by loadImage and reused by the zoom view, so it stays null when no path was
     * passed.
     */
    private var imageUri: Uri? = null
    /**
     * Read from remote config only when ads are enabled; while false, showNativeAd and
     * loadNativeAd hand their work to the superclass.
     */
    private var nativeAdEnabled = false
    /**
     * Set by initViews; the ad methods fall back to a fresh findViewById when it is still null.
     */
    private var nativeAdContainer: FrameLayout? = null
    /**
     * Set to true only by showCrossPromoAd and reset by hideNativeAd, so it marks that a cross
     * promo fills the slot; LodNativeAdCallback reads it to avoid clearing that promo.
     */
    internal var nativeAdShown = false
    /**
     * Cleared in onPause and set again in onPostResume; onBackPressed and showInterstitialThenBack
     * show an interstitial only while it is true.
     */
    private var isResumed = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The first access to the lazy binding inflates the layout here, so every later binding
        // use sees the same views.
        setContentView(binding.root)
        binding.shareRecyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        binding.shareRecyclerView.adapter = ShareButtonAdapter(this, this)
        loadImage()


        setupClickListeners()
        // With ads disabled, the edit controls are hidden and no ad work starts at all.
        if (!ThemeUtils.isAdsDisabled(this)) {
            binding.editButton.show()
            binding.editIcon.show()
            nativeAdEnabled = RemotConfigUtils.isNativeAdEnabled(this)
            // Read before any network check, so an ad that is already cached is shown without
            // waiting for a new load.
            val cached = MyApplication.getUnifiedNativeAd()
            initViews()
            val isOnline = CrossPromoManager.isOnline(this@FinalDataSavingActivity)
            // Going offline ends setup here, leaving the cross promo in the slot and never
            // starting a native ad request.
            if (!isOnline) {
                Log.d("CpAdsEngine", "Final data saving: offline, showing Large Cross Promo.")
                showCrossPromo("offline")
                return
            }

            if (cached != null) {
                showNativeAd(cached)
            } else {
                // Native ad not loaded yet, show cross promo while loading
                showCrossPromo("loading")
                // The loaded ad is stored in the application-wide cache, so the next time this
                // screen opens it can take the cached branch above.
                loadNativeAd { ad ->
                    storeNativeAd(ad)
                }
            }
        } else {
            binding.editButton.hide()
            binding.editIcon.hide()
        }
    }

    override fun initViews() {
        super.initViews()
        nativeAdContainer = findViewById(R.id.native_ad_container)
    }

    /**
     * Each social button passes its target package plus the enum name; the name is used only for
     * the not-installed dialog text.
     */
    override fun onButtonClick(buttonName: ShareButtonAdapter.ButtonType) {
        when (buttonName) {
            ShareButtonAdapter.ButtonType.SAVED -> {
                if (path.isNullOrEmpty()) {
                    // SAVED just shows where the file was written, or a no-file message when
                    // loadImage found no path.
                    Utils.showTopSnackBar(this, binding.snackbarContainer, getString(R.string.no_file), false) { }
                } else {
                    Utils.showTopSnackBar(this, binding.snackbarContainer, path, false) { }
                }
            }

            ShareButtonAdapter.ButtonType.OTHER -> {
                shareImage()
            }

            ShareButtonAdapter.ButtonType.E_MAIL -> {
                sendEmail()
            }

            ShareButtonAdapter.ButtonType.WHATSAPP -> {
                shareToApp("com.whatsapp", buttonName.name)
            }

            ShareButtonAdapter.ButtonType.FACEBOOK -> {
                shareToApp("com.facebook.katana", buttonName.name)
            }

            ShareButtonAdapter.ButtonType.INSTAGRAM -> {
                shareToApp("com.instagram.android", buttonName.name)
            }

            ShareButtonAdapter.ButtonType.MESSENGER -> {
                shareToApp("com.facebook.orca", buttonName.name)
            }

            ShareButtonAdapter.ButtonType.TWITTER -> {
                shareToApp("com.twitter.android", buttonName.name)
            }
        }
    }

    /**
     * Lazy so the binding is built on first use in onCreate rather than at construction, before
     * the layout inflater can be used.
     */
    private val binding: ActivityFinalDataSavingBinding by lazy { createBinding() }

    private fun shareToApp(appName: String, name: String) {
        // When the target package is missing, the user gets the install-or-share dialog instead of
        // a chooser.
        if (this.isAppInstalled(appName)) {
            try {
                if (path.isNullOrEmpty()) return
                // The file is exposed through the FileProvider authority, which yields a content
                // URI the receiving app can open with the read grant added below.
                val targetImageUri =
                    path?.let { File(it) }?.let {
                        FileProvider.getUriForFile(
                            applicationContext,
                            "com.ixrovel.music.videoplayer.provider",
                            it
                        )
                    }
                val shareIntent = Intent(Intent.ACTION_VIEW)
                shareIntent.type = "image/*"
                // The action is replaced with ACTION_SEND before sending, so the intent that goes
                // out is a send carrying the image stream.
                shareIntent.action = Intent.ACTION_SEND
                shareIntent.putExtra(Intent.EXTRA_STREAM, targetImageUri)
                // Setting the package restricts the chooser to the one app the user picked.
                shareIntent.setPackage(appName)
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                try {
                    startActivity(
                        Intent.createChooser(
                            shareIntent,
                            getString(R.string.share_images_chooser)
                        )
                    )
                } catch (ex: ActivityNotFoundException) {
                    ex.printStackTrace()
                }
            } catch (ignore: Throwable) {
            }
        } else {
            showAppNotInstalledDialog(name, appName)
        }
    }

    /**
     * Generic share: the system chooser lists every app that accepts an image send, with no
     * package restriction.
     */
    private fun shareImage() {
        try {
            if (!path.isNullOrEmpty()) {
                val shareIntent = Intent(Intent.ACTION_SEND)
                shareIntent.type = "image/*"
                val targetImageUri =
                    path?.let { File(it) }?.let {
                        FileProvider.getUriForFile(
                            applicationContext,
                            "com.ixrovel.music.videoplayer.provider",
                            it
                        )
                    }
                shareIntent.putExtra(Intent.EXTRA_STREAM, targetImageUri)
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                startActivity(
                    Intent.createChooser(
                        shareIntent,
                        getString(R.string.share_images_chooser)
                    )
                )
            }
        } catch (ignore: Throwable) {
        }
    }

    /**
     * Sends the image to one fixed mail app package; if that app is absent, the launch failure is
     * swallowed by the Throwable catch and nothing is shown.
     */
    private fun sendEmail() {
        try {
            if (!path.isNullOrEmpty()) {
                val targetImageUri =
                    path?.let { File(it) }?.let {
                        FileProvider.getUriForFile(
                            applicationContext,
                            "com.ixrovel.music.videoplayer.provider",
                            it
                        )
                    }
                val intent = Intent(
                    Intent.ACTION_SEND,
                    Uri.fromParts(
                        "mailto", "", null
                    )
                )
                intent.putExtra(Intent.EXTRA_SUBJECT, "")
                intent.putExtra(Intent.EXTRA_TEXT, "")
                intent.putExtra(Intent.EXTRA_STREAM, targetImageUri)
                intent.type = "application/image"
                intent.setPackage("com.google.android.gm")
                startActivity(intent)
            }
        } catch (ignore: Throwable) {
        }
    }

    /**
     * Builds the two labels from the enum name: a name such as MESSENGER is shown as Messenger in
     * the title and message and stays all capitals on the download button.
     */
    private fun showAppNotInstalledDialog(appName: String, appPackage: String) {
        val dialogBinding = ShowAppInstalledDilaogBinding.inflate(layoutInflater)
        val dialog = Dialog(this)
        dialog.setContentView(dialogBinding.root)

        dialogBinding.titleText.text = getString(
            R.string.app_is_not_installed_format,
            appName[0] + appName.substring(1).lowercase()
        )
        dialogBinding.messageText.text = getString(
            R.string.download_app_or_share_with_other_apps,
            appName[0] + appName.substring(1).lowercase()
        )
        dialogBinding.downloadButton.text =
            getString(R.string.download_app_name_caps, appName.uppercase(Locale.ROOT))
        dialogBinding.downloadButton.setOnClickListener {
            // The download button opens the store details page for the exact package that was
            // missing.
            val url = "http://play.google.com/store/apps/details?id=${appPackage}"
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        }
        dialogBinding.shareButton.setOnClickListener {
            // The share button falls back to the generic chooser, so the image can still go to
            // another app.
            shareImage()
        }
        dialogBinding.cancelButton.setOnClickListener {
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * Only when the remote flag is on is the ad drawn here; otherwise the superclass decides how
     * to show it.
     */
    override fun showNativeAd(nativeAd: NativeAd) {
        if (nativeAdEnabled) {
            if (!ThemeUtils.isAdsDisabled(this)) {
                displayNativeAd(nativeAd)
            }
        } else {
            super.showNativeAd(nativeAd)
        }
    }

    /**
     * Shows a large cross promo in the native ad slot when the native ad fails to load.
     */
    override fun onAdLoadFailed() {
        Log.d("CpAdsEngine", "onAdFailed: final data saving")
        showCrossPromo("load_failed")
    }

    /**
     * A house ad request clears whatever cross promo sits in the native slot and shows the house
     * ad view again.
     */
    override fun onAdReady() {
        runOnUiThread {
            hideNativeAd(this)
        }
    }

    private fun showCrossPromo(reason: String) {
        runOnUiThread {
            showCrossPromoAd(this, reason)
        }
    }

    /**
     * Puts a large cross promo in the native ad slot, but only while the activity is alive, ads
     * are enabled and no native ad is currently held.
     */
    private fun showCrossPromoAd(activity: FinalDataSavingActivity, reason: String) {
        try {
            // Returning when a native ad is already held stops a late load failure or the offline
            // path from covering an ad that is on screen.
            if (!ThemeUtils.isActivityAlive(activity) || ThemeUtils.isAdsDisabled(activity) || activity.getNativeAd() != null) {
                return
            }
            val container = activity.nativeAdContainer ?: activity.findViewById<FrameLayout>(com.ixrovel.themelibrary.R.id.native_ad_container) ?: return
            // Shows the outer ad section and hides the house ad view so that the promo is the only
            // thing visible.
            activity.findViewById<View>(com.ixrovel.themelibrary.R.id.native_ads)?.visibility = View.VISIBLE
            activity.findViewById<View>(com.ixrovel.themelibrary.R.id.ad_view)?.visibility = View.GONE
            container.visibility = View.VISIBLE

            // Guards against showing twice: the loading call and a later load_failed call both
            // arrive here, and the second one returns while the first promo's views remain.
            if (activity.nativeAdShown && container.childCount > 0) return
            activity.nativeAdShown = true
            // The placement name depends on the reason: offline maps to the offline placement,
            // while loading and load_failed both map to the failed placement.
            CrossPromoManager.showLargePromo(
                container,
                if (reason == "offline") "final_saving_offline" else "final_saving_failed",
                reason
            )
        } catch (_: Throwable) {
        }
    }

    /**
     * A null ad, or ads disabled in the meantime, collapses and empties the slot; otherwise the ad
     * is drawn as a full big dynamic native ad in the palette colour style.
     */
    internal fun displayNativeAd(nativeAd: NativeAd?) {
        if (!ThemeUtils.isActivityAlive(this)) return

        val adContainer = findViewById<View>(com.ixrovel.themelibrary.R.id.native_ads)
        val houseAdd = findViewById<View>(com.ixrovel.themelibrary.R.id.ad_view)
        val adFrame = nativeAdContainer ?: findViewById<FrameLayout>(com.ixrovel.themelibrary.R.id.native_ad_container)

        if (nativeAd != null && !ThemeUtils.isAdsDisabled(this)) {
            adContainer?.visibility = View.VISIBLE
            houseAdd?.visibility = View.GONE
            // Unlike the cross promo path, nativeAdShown is not changed here, so
            // LodNativeAdCallback's fallback check still reflects only a cross promo.
            adFrame.visibility = View.VISIBLE
            NativeAdUtils.createNativeAdViewWithLegacy(
                this,
                NativeAdType.DYNAMIC_BIG_NATIVE_AD_FULL,
                adFrame,
                nativeAd,
                nativeAdEnabled,
                null,
                NativeAdColor.COLOR_PALETTE
            )
        } else {
            adContainer?.visibility = View.GONE
            adFrame.visibility = View.GONE
            adFrame.removeAllViews()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the ad views so that the container no longer holds the rendered ad or promo after
        // the activity is gone.
        nativeAdContainer?.removeAllViews()
    }

    /**
     * The cache lives in the application object, so it outlives this activity and is read back in
     * onCreate.
     */
    private fun storeNativeAd(nativeAd: NativeAd) {
        MyApplication.setUnifiedNativeAd(nativeAd)
    }

    private fun hideNativeAd(activity: FinalDataSavingActivity) {
        // Acts only when a cross promo was shown, because only showCrossPromoAd sets
        // nativeAdShown.
        if (!activity.nativeAdShown || !ThemeUtils.isActivityAlive(activity)) return
        activity.nativeAdShown = false
        val adFrame = activity.nativeAdContainer
            ?: activity.findViewById<FrameLayout>(com.ixrovel.themelibrary.R.id.native_ad_container)
        adFrame?.removeAllViews()
        adFrame?.visibility = View.GONE
        activity.findViewById<View>(com.ixrovel.themelibrary.R.id.ad_view)?.visibility = View.VISIBLE
    }

    private fun loadImage() {
        try {
            // The path comes from the "path" extra; when it is missing or empty, the preview, the
            // file info and the zoom URI are all left unset.
            path = intent.getStringExtra("path")
            if (!path.isNullOrEmpty()) {
                // Asks the media scanner to index the saved file so other apps can see it.
                MediaScanner(this).scan(path)
                val file = path?.let { File(it) }
                imageUri = Uri.fromFile(file)
                val requestOptions = RequestOptions().transform(CenterCrop(), RoundedCorners(16))
                Glide.with(this)
                    .load(imageUri)
                    .apply(requestOptions)
                    .into(binding.savedImageView)
                // Show loading view while image loads
                binding.imageLoader.visibility = View.VISIBLE
                // The loader is swapped for the image after a fixed 500 ms, whether or not the
                // image load has finished by then.
                Handler(Looper.getMainLooper()).postDelayed({
                    binding.imageLoader.visibility = View.GONE
                    binding.savedImageView.visibility = View.VISIBLE
                    binding.fileInfoLayout.visibility = View.VISIBLE
                }, 500)

                // Show file name and size
                binding.fileName.text = file?.name
                // A missing file has length 0, which formatFileSize shows as "0".
                binding.fileSize.text = file?.length()?.let { formatFileSize(it) }
            }
        } catch (ignore: Throwable) {}
    }

    /**
     * Picks a 1024-based unit from the logarithm: for 1536 bytes, log10(1536)/log10(1024) is about
     * 1.06, truncated to 1, so 1536/1024 = 1.5 and the result is "1.5 kB". Sizes at or above
     * 1024^5 give index 5, past the unit array, and the catch returns null.
     */
    private fun formatFileSize(size: Long): String? {
        return try {
            // Zero or negative sizes return early, because log10 of them is not finite.
            if (size <= 0) return "0"
            val units =
                arrayOf("B", "kB", "MB", "GB", "TB")
            val digitGroups = (log10(size.toDouble()) / log10(1024.0)).toInt()
            DecimalFormat("#,##0.#").format(
                size / 1024.0.pow(
                    digitGroups.toDouble()
                )
            ) + " " + units[digitGroups]
        } catch (e: Exception) {
            null
        }
    }

    private fun setupClickListeners() {
        // Back button
        binding.backButton.setOnClickListener { onBackPressed() }
        
        // Home button
        binding.homeButton.setOnClickListener { goHome() }
        
        // Edit button
        binding.editButton.setOnClickListener { openEditor() }

        // Edit icon
        binding.editIcon.setOnClickListener { openEditor() }
        
        // Done button
        binding.doneButton.setOnClickListener { onBackPressed() }
        
        // Zoom button
        binding.zoomButton.setOnClickListener {
            // Zoom mode hides the main content; onBackPressed and a tap on the zoomed image both
            // reverse it.
            binding.contentLayout.visibility = View.GONE
            binding.zoomLayout.visibility = View.VISIBLE
            // The zoomed image loads after 500 ms and the spinner is hidden at the same moment,
            // before the fade-in animation is set.
            Handler(Looper.getMainLooper()).postDelayed({
                binding.zoomImageView.loadImageFromUri(imageUri)
                binding.zoomLoader.visibility = View.GONE
                binding.zoomLayout.setAnimation(
                    AnimationUtils.loadAnimation(baseContext, com.ixrovel.themelibrary.R.anim.fade_in)
                )
            }, 500)
        }
        
        // Tap on zoomed image to go back
        binding.zoomImageView.setOnViewTapListener { view, x, y -> onBackPressed() }
    }


    private fun goHome() {
        try {
            val intent = Intent(this, BaseActivity::class.java)
            // Clearing the task together with finishAffinity drops this screen and the activities
            // below it, so back from home does not return here.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(intent)
            finishAffinity()
        } catch (e: Exception) {
        }
    }


    private fun openEditor() {
        // A version of -1 means the gallery package was not found, so the user is sent to install
        // it instead of trying to launch it.
        if (photosGalleryVersionCode == unknownVersion) {
            AdUtils.installApp(this)
            return
        }
        try {
            val imagePath = path
            // Tries the gallery's edit action first, passing the image path and the caller tag,
            // and falls back to the package launcher if that action cannot start.
            val intent = Intent("com.ixrovel.gallery.EDIT_PIC")
            intent.putExtra("COMING_FROM", "VIDEO_APP")
            intent.putExtra("PATH", imagePath)
            startActivityForResult(intent, 9999)
        } catch (e: Throwable) {
            try {
                val launchIntent =
                    packageManager.getLaunchIntentForPackage("com.ixrovel.photosgallery")
                if (launchIntent != null) {
                    startActivity(launchIntent)
                } else {
                    AdUtils.installApp(this)
                }
            } catch (ignored: Throwable) {
                AdUtils.installApp(this)
            }
        }
    }

    private val unknownVersion: Int = -1

    /**
     * Looked up again on every access, so installing or removing the gallery app while this screen
     * is open is picked up on the next tap.
     */
    private val photosGalleryVersionCode: Int
        get() {
            return try {
                val packageInfo =
                    packageManager.getPackageInfo("com.ixrovel.photosgallery", 0)
                packageInfo.versionCode
            } catch (e: PackageManager.NameNotFoundException) {
                unknownVersion
            } catch (e: Throwable) {
                unknownVersion
            }
        }

    /**
     * isResumed is checked again because the progress dialog action can run after the activity was
     * paused; in that case the ad is skipped and back is handled directly.
     */
    private fun showInterstitialThenBack(
        activity: FinalDataSavingActivity,
        interstitialAd: com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAd
    ) {
        if (activity.isResumed) {
            // BackPressedAdEventCallback finishes the back navigation once the ad is dismissed.
            InterstitialAdDisplayUtils.showInterstitial(activity, interstitialAd, BackPressedAdEventCallback(activity))
        } else {
            activity.runOnUiThread {
                if (!activity.isFinishing && !activity.isDestroyed) {
                    activity.onBackPressed()
                }
            }
        }
    }

    override fun onBackPressed() {
        // While zoomed, back only leaves zoom mode and never leaves the screen.
        if (binding.zoomLayout.visibility == View.VISIBLE) {
            binding.zoomLayout.setAnimation(AnimationUtils.loadAnimation(baseContext, R.anim.fade_out))
            binding.zoomLayout.visibility = View.GONE
            binding.contentLayout.visibility = View.VISIBLE
            return
        }

        try {
            val interstitialEnabled = this
            val getAd = (EntryInterstitialSingletone.getInstance().getInterstitialAd())
            // An interstitial is shown only when one is cached, the activity is alive and it is in
            // the foreground; otherwise back proceeds at once.
            if (getAd != null && ThemeUtils.isActivityAlive(interstitialEnabled) && isResumed) {
                val dialog = AppProgressDialog(this, true)
                // The progress dialog runs first and the interstitial follows in its action; after
                // dismissal the callback clears the cached ad and calls onBackPressed again, which
                // then reaches super.
                dialog.showThenRun {
                    showInterstitialThenBack(this, getAd)
                }
            } else {
                super.onBackPressed()
            }
        } catch (e: Exception) {
            super.onBackPressed()
        }
    }

    override fun onPause() {
        super.onPause()
        isResumed = false
    }

    override fun onPostResume() {
        super.onPostResume()
        isResumed = true
    }


    /**
     * Loads on the IO dispatcher with the remote-config ad unit, or with the bundled string
     * resource when remote config returns an empty value.
     */
    override fun loadNativeAd(callback: (NativeAd) -> Unit) {
        if (nativeAdEnabled) {
            if (ThemeUtils.isAdsDisabled(this)) return

            lifecycleScope.launch(Dispatchers.IO) {
                try {
                    var unit = RemotConfigUtils.getNativeAdUnitId(this@FinalDataSavingActivity)
                    if (TextUtils.isEmpty(unit)) {
                        unit = this@FinalDataSavingActivity.getString(R.string.native_ad_unit_id)
                    }
                    val manager = NativeAdLoadUtils()
                    // LodNativeAdCallback draws the result on the UI thread and then hands the ad
                    // to callback.
                    manager.loadNativeAd(
                        unit!!,
                        LodNativeAdCallback(this@FinalDataSavingActivity, callback)
                    )
                } catch (_: Exception) {
                    LodNativeAdCallback(this@FinalDataSavingActivity, callback).onAdFailed()
                }
            }
        } else {
            // With the remote flag off, loading is left to the superclass implementation.
            super.loadNativeAd(callback)
        }
    }

    companion object

}
