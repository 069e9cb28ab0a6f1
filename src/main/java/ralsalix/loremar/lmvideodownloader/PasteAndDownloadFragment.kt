/*
 * Lets the user paste a link, fetch its video formats through the view model and pick one to
 * download, with the header, icons and two shortcut buttons chosen from the fragment tag.
 * onCreateView registers the fragment as the app's back-press listener, starts ad loading, wires
 * the buttons and collects viewModel.state for as long as the view lives. A Progress Start creates
 * a prefetch dialog held in bottomSheet, a Success with models swaps that dialog for a format
 * sheet, and most other outcomes open the typed link in the host's browser and close the dialog.
 * startDownload triggers the fetch, and its callback closes the dialog and opens a download sheet
 * chosen by the result's class. Ad loading falls back to a cross-promotion when offline or when
 * the ad fails, posted to the UI thread.
 */
package ralsalix.loremar.lmvideodownloader

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.velvodor.fenster.nativead.NativeAdColor
import com.velvodor.fenster.setUpNativeAd
import com.zenlalin.adsengine.cp_ads.CrossPromoManager
import com.ixrovel.themelibrary.NativeAdType
import com.ixrovel.themelibrary.RemotConfigUtils
import com.ixrovel.themelibrary.ThemeUtils
import es.dmoral.toasty.Toasty
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import ralsalix.loremar.lmvideodownloader.databinding.PasteAndDownloaderFragmentBinding
import ralsalix.loremar.lmvideodownloader.downloaderapi.DownloadBottomSheet
import ralsalix.loremar.lmvideodownloader.downloaderapi.UrlBody
import ralsalix.loremar.lmvideodownloader.extractKit.dataholders.ProgressState
import ralsalix.loremar.lmvideodownloader.extractKit.dataholders.Result
import com.ixrovel.themelibrary.R as ThemeR

/**
 * Navigation goes through downloaderScreen(), so every browser, home and back call does nothing
 * when the host activity is not RocksDownloaderMainScreen.
 */
class PasteAndDownloadFragment : LMvdFragment(), OnBackPressedListener {

    companion object {
        fun createInstance() = PasteAndDownloadFragment()
    }

    /**
     * Built once per fragment instance from the fragment's own layoutInflater, not the inflater
     * passed to onCreateView, so a second onCreateView on the same instance returns the same root
     * view.
     */
    private val binding by lazy { inflateBinding() }
    /**
     * Scoped to this fragment by ViewModelProvider(this), so it and its state flow outlive
     * configuration changes of the view.
     */
    private val viewModel by lazy { createViewModel() }
    /**
     * Null until the first Progress Start arrives; the empty-result branch of the collector only
     * acts once this has been set.
     */
    private var bottomSheet: BottomSheetDialog? = null

    /**
     * Safe cast: null when the fragment is detached or hosted elsewhere, which turns callers into
     * no-ops.
     */
    private fun downloaderScreen(): RocksDownloaderMainScreen? = activity as? RocksDownloaderMainScreen

    private fun inflateBinding(): PasteAndDownloaderFragmentBinding {
        return PasteAndDownloaderFragmentBinding.inflate(layoutInflater)
    }

    private fun createViewModel(): PasteAndDownloadViewModel {
        return ViewModelProvider(this).get(PasteAndDownloadViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Set on every view creation, so back presses reach onBackPressed here while this screen
        // is the latest to register.
        LMvdApp.getInstance()?.backPressedListener = this

        // Native ad, or cross-promo when offline or when the ad fails to load.
        loadNativeAd()

        binding.backBtn.setOnClickListener {
            goBack(it)
        }

        // Instagram and Facebook match a case-sensitive prefix, the others a case-insensitive
        // suffix; e.g. tag "InstagramFeed" takes this branch and "my_tiktok" the last. A null or
        // unmatched tag leaves layout defaults and no listeners on openApp or browserApp.
        if (tag?.startsWith("Instagram") == true) {
            binding.browse.text = getString(ThemeR.string.browse) + " IG " + getString(ThemeR.string.saver)
            binding.title.text = " IG " + getString(ThemeR.string.saver)
            binding.appIconType.setImageResource(R.drawable.vp_insta)
            binding.openApp.setImageResource(R.drawable.vp_insta)
            binding.openApp.setOnClickListener {
                launchInstagramApp(it)
            }
            binding.browserApp.setOnClickListener {
                openInstagram(it)
            }
        } else if (tag?.startsWith("Facebook") == true) {
            binding.browse.text = getString(ThemeR.string.browse) + " FB " + getString(ThemeR.string.saver)
            binding.title.text = " FB " + getString(ThemeR.string.saver)
            binding.appIconType.setImageResource(ThemeR.drawable.facebook)
            binding.openApp.setImageResource(ThemeR.drawable.facebook)
            binding.openApp.setOnClickListener {
                launchFacebookApp(it)
            }
            binding.browserApp.setOnClickListener {
                openFacebook(it)
            }
        } else if (tag?.endsWith("Twitter", ignoreCase = true) == true) {
            binding.browse.text = getString(ThemeR.string.browse) + " X "
            binding.title.text = "X"
            binding.appIconType.setImageResource(ThemeR.drawable.x)
            binding.openApp.setImageResource(ThemeR.drawable.x)
            binding.openApp.setOnClickListener {
                launchTwitterApp(it)
            }
            binding.browserApp.setOnClickListener {
                openTwitter(it)
            }
        } else if (tag?.endsWith("Snapchat", ignoreCase = true) == true) {
            binding.browse.text = getString(ThemeR.string.browse) + " Snapchat "
            binding.title.text = " Snapchat "
            // Night mode picks the dark variant of the header icon only; the openApp icon is the
            // same in both modes.
            if (ThemeUtils.isNightMode(activity)) {
                binding.appIconType.setImageResource(R.drawable.snap_chat_dark)
            } else {
                binding.appIconType.setImageResource(R.drawable.snap_chat)
            }
            binding.browserApp.setOnClickListener {
                openSnapchat(it)
            }
            binding.openApp.setImageResource(R.drawable.ic_snapchat)
            binding.openApp.setOnClickListener {
                launchSnapchatApp(it)
            }
        } else if (tag?.endsWith("TikTok", ignoreCase = true) == true) {
            binding.browse.text = getString(ThemeR.string.browse) + " TikTok "
            binding.title.text = " TikTok "
            if (ThemeUtils.isNightMode(activity)) {
                binding.appIconType.setImageResource(R.drawable.tiktok_dark)
            } else {
                binding.appIconType.setImageResource(R.drawable.tiktok)
            }
            binding.browserApp.setOnClickListener {
                openTikTok(it)
            }
            binding.openApp.setImageResource(R.drawable.ic_tiktok)
            binding.openApp.setOnClickListener {
                launchTikTokApp(it)
            }
        }

        // Tied to viewLifecycleOwner, so collection stops when the view is destroyed and emissions
        // are handled one at a time in order.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.state.collect { result ->
                if (result is Result.Progress && result.progressState is ProgressState.Start) {
                    if (ThemeUtils.isActivityAlive(activity)) {
                        try {
                            bottomSheet = BottomSheetUtility.createPrefetchDialog(activity)
                        } catch (th: Throwable) {
                        }
                    }
                    return@collect
                }
                if (result is Result.Success) {
                    // Conversion runs on the IO dispatcher; awaiting it suspends the collector, so
                    // the next state waits until the models are ready.
                    val scriptModels = lifecycleScope.async(Dispatchers.IO) {
                        viewModel.toScriptModels(result.formats.toMutableList())
                    }.await()

                    // With models, the prefetch dialog is closed first, then the sheet gets the
                    // first model's label as title, the first format's src (or that label when
                    // there are no formats) as source, the current epoch milliseconds as file name
                    // and mp4 as extension.
                    if (scriptModels.isNotEmpty()) {
                        try {
                            bottomSheet?.let {
                                if (it.isShowing) {
                                    it.dismiss()
                                }
                            }
                        } catch (th: Throwable) {
                        }
                        BottomSheetUtility.showParseDirectVideoSheet(activity,
                            scriptModels[0].label,
                            result.formats.firstOrNull()?.src ?: scriptModels[0].label,
                            "${System.currentTimeMillis()}",
                            "mp4",
                            scriptModels) {
                            // The Result handed back is not used; the callback just closes any
                            // DownloadBottomSheet in the child fragment manager.
                            dismissDownloadSheet(it)
                        }
                    } else if (bottomSheet != null) {
                        try {
                            downloaderScreen()?.loadUrlInBrowser(binding.webBox.text.toString())
                        } catch (th: Throwable) {
                        }
                        try {
                            bottomSheet?.dismiss()
                        } catch (th: Throwable) {
                        }
                    }
                } else if (result !is Result.Progress) {
                    try {
                        downloaderScreen()?.loadUrlInBrowser(binding.webBox.text.toString())
                    } catch (th: Throwable) {
                    }
                    try {
                        bottomSheet?.dismiss()
                    } catch (th: Throwable) {
                    }
                }
            }
        }

        binding.pasteUrl.setOnClickListener {
            pasteFromClipboard(binding, it)
        }

        binding.downloadsUrl.setOnClickListener {
            startDownload(binding, it)
        }

        return binding.root
    }

    private fun openInstagram(view: View) {
        downloaderScreen()?.loadUrlInBrowser("https://www.instagram.com/")
    }

    private fun launchInstagramApp(view: View) {
        launchApp()
    }

    // fb
    private fun launchFacebookApp(view: View) {
        launchApp(fromFb = true)
    }

    private fun openFacebook(view: View) {
        downloaderScreen()?.loadUrlInBrowser("https://www.facebook.com/")
    }

    private fun launchTwitterApp(view: View) {
        launchApp(fromTw = true)
    }

    private fun openTwitter(view: View) {
        downloaderScreen()?.loadUrlInBrowser("https://www.x.com/")
    }

    private fun openSnapchat(view: View) {
        downloaderScreen()?.loadUrlInBrowser("https://www.snapchat.com/spotlight")
    }

    private fun launchSnapchatApp(view: View) {
        launchApp(fromSnap = true)
    }

    private fun openTikTok(view: View) {
        downloaderScreen()?.loadUrlInBrowser("https://www.tiktok.com/")
    }

    private fun launchTikTokApp(view: View) {
        launchApp(fromTikTok = true)
    }

    /**
     * Instagram is the default package; the flags are checked in order, so if several were true
     * the last one set would win, though each caller passes at most one.
     */
    private fun launchApp(
        fromFb: Boolean = false,
        fromTw: Boolean = false,
        fromSnap: Boolean = false,
        fromTikTok: Boolean = false
    ) {
        try {
            var packageName = "com.instagram.android"
            if (fromFb) packageName = "com.facebook.katana"
            if (fromTw) packageName = "com.twitter.android"
            if (fromSnap) packageName = "com.snapchat.android"
            if (fromTikTok) packageName = "com.zhiliaoapp.musically"
            // Null when the package is not installed or not visible to this app, which shows the
            // same error toast as a thrown exception.
            val launchIntent = activity?.packageManager?.getLaunchIntentForPackage(packageName)
            if (launchIntent != null) {
                // The launcher intent's action is replaced with ACTION_VIEW before starting it.
                launchIntent.action = Intent.ACTION_VIEW
                startActivity(launchIntent)
            } else {
                Toasty.error(
                    requireContext(),
                    getString(ThemeR.string.app_not_installed)
                ).show()
            }
        } catch (th: Throwable) {
            Toasty.error(
                requireContext(),
                getString(ThemeR.string.app_not_installed)
            ).show()
        }
    }

    /**
     * Copies the text of the primary clip's first item into webBox; an exception, such as reading
     * item 0 of an empty clip, is caught and leaves the field unchanged.
     */
    private fun pasteFromClipboard(binding: PasteAndDownloaderFragmentBinding, it: View) {
        try {
            val clipboardManager = context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
            val clipboardItem = clipboardManager?.primaryClip?.getItemAt(0)
            val url = clipboardItem?.text
            binding.webBox.setText(url)
        } catch(th: Throwable) {

        }
    }

    private fun startDownload(binding: PasteAndDownloaderFragmentBinding, view: View) {

        // Only a true result from isGameThemeEnabled lets the fetch run; false shows the offline
        // bottom sheet instead.
        val islogin = ThemeUtils.isGameThemeEnabled()

        if (islogin) {
            try {
                val url = binding.webBox.text?.toString() ?: ""
                // A blank field shows an error toast and starts no fetch.
                if (url.isNotEmpty()) {
                    // The callback closes the prefetch dialog and picks the sheet type by checking
                    // Twitter, SnapChat and TikTok in that order; any other type is opened as
                    // INSTAGRAM.
                    viewModel.fetchVideo(url) {
                        try {
                            bottomSheet?.dismiss()
                        } catch (th: Throwable) { }
                        if (it is Twitter) {
                            DownloadBottomSheet.show(childFragmentManager, UrlBody(it.url), "TWITTER", true)
                        } else if (it is SnapChat) {
                            DownloadBottomSheet.show(childFragmentManager, UrlBody(it.url), "SNAP_CHAT", true)
                        } else if (it is TikTok) {
                            DownloadBottomSheet.show(childFragmentManager, UrlBody(it.url), "TIKTOK", true)
                        } else {
                            DownloadBottomSheet.show(childFragmentManager, UrlBody(it.url), "INSTAGRAM", true)
                        }
                    }
                } else {
                    context?.let {
                        Toasty.error(it, it.getString(ThemeR.string.please_enter_the_valid_url)).show()
                    }
                }
            } catch (th: Throwable) {
            }
        } else {
            ThemeUtils.showOfflineBottomSheet(activity)
        }

        // Runs on every path, including the offline sheet and the empty-link toast.
        ThemeUtils.hideKeyboard(activity)
    }

    private fun dismissDownloadSheet(it: Result) {
        DownloadBottomSheet.closeSheet(childFragmentManager)
    }

    /**
     * The system back press goes to homeClicked2, while the on-screen back button calls the host's
     * onBackPressed.
     */
    override fun onBackPressed() {
        downloaderScreen()?.homeClicked2()
    }


    private fun goBack(view: View) {
        downloaderScreen()?.onBackPressed()
    }

    private fun loadNativeAd() {
        // Skipped when the fragment is not attached, since every step below needs the activity.
        val fragmentActivity = activity ?: return
        val nativeAdContainer = binding.mAdContainer
        if (ThemeUtils.isAdsDisabledForUser(fragmentActivity)) {
            // The container is cleared and hidden on both paths; it is made visible again here
            // only by showCrossPromoOnUi.
            nativeAdContainer.removeAllViews()
            nativeAdContainer.visibility = View.GONE
            return
        }
        nativeAdContainer.removeAllViews()
        nativeAdContainer.visibility = View.GONE

        if (!CrossPromoManager.isOnline(fragmentActivity)) {
            Log.d("CpAdsEngine", "Paste & download: offline, showing Cross Promo.")
            showCrossPromo("offline")
            return
        }

        // The remote-config id is used unless it is null or empty, in which case the string
        // resource id is used.
        val remoteId =
            RemotConfigUtils.getMeNativeAdId(fragmentActivity).takeIf { it.isNullOrEmpty().not() }
                ?: getString(ThemeR.string.me_native_ad_unit_id)

        setUpNativeAd(
            fragmentActivity,
            nativeAdContainer,
            remoteId,
            NativeAdType.DYNAMIC_MEDIUM_NATIVE_AD_FULL,
            NativeAdColor.COLOR_PALETTE
        ) {
            Log.d("CpAdsEngine", "onAdFailed: paste & download")
            showCrossPromo("load_failed")
        }
    }

    private fun showCrossPromo(reason: String) {
        val fragmentActivity = activity ?: return
        // Posting to the root view defers the work to the UI thread queue, which is why the target
        // method checks the fragment's state again.
        binding.root.post {
            showCrossPromoOnUi(fragmentActivity, reason)
        }
    }

    private fun showCrossPromoOnUi(
        fragmentActivity: FragmentActivity,
        reason: String
    ) {
        try {
            // By the time the posted runnable runs, the fragment may be detached, its view gone,
            // the activity finishing or ads turned off, so any of these ends the call.
            if (!isAdded || view == null || !ThemeUtils.isActivityAlive(fragmentActivity) ||
                ThemeUtils.isAdsDisabledForUser(fragmentActivity)
            ) return

            val nativeAdContainer = binding.mAdContainer
            nativeAdContainer.visibility = View.VISIBLE

            val offlineReason = "paste_download_offline"
            val failedReason = "paste_download_failed"

            // Only the reason "offline" maps to the offline placement; every other reason, such as
            // "load_failed", maps to the failed one, and the raw reason is passed as well.
            CrossPromoManager.showMediumPromo(
                nativeAdContainer,
                if (reason == "offline") offlineReason else failedReason,
                reason
            )
        } catch (th: Throwable) {
        }
    }
}
