/*
 * Runs the WhatsApp hub screen. Three cards open the media browser, cleaner and status saver
 * activities, and the back button hands off to the host activity's back handling. A view model's
 * sections LiveData feeds onMediaListChanged, which sums sizes and counts files off the main
 * thread using the file-level helpers, then writes the storage and file-count texts. Ads load only
 * after the PipAd gate reports ready, and a large cross promo takes the slot when the device is
 * offline or the native ad fails. The binding exists only between onCreateView and onDestroyView,
 * so coroutine results re-check isAdded or the binding before touching views.
 */
package com.example.asd_cleaner.whatsapphub

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.example.asd_cleaner.cleaner.data.MediaSection
import com.example.asd_cleaner.cleaner.data.home.WhatsAppCleanerActivity
import com.example.asd_cleaner.cleaner.detectWhatsAppVariant
import com.example.asd_cleaner.cleaner.formatSizeInGb
import com.example.asd_cleaner.cleaner.formatSizeOneDecimal
import com.example.asd_cleaner.cleaner.getTotalStorageBytes
import com.example.asd_cleaner.cleaner.models.WhatsAppMediaViewModel
import com.example.asd_cleaner.cleaner.repo.WhatsAppMediaRepository
import com.example.asd_cleaner.cleaner.repo.WhatsAppMediaViewModelFactory
import com.example.asd_cleaner.databinding.FragmentWhatsappHubBinding
import com.velvodor.fenster.setUpNativeAd
import com.velvodor.fenster.nativead.NativeIconAd
import com.velvodor.fenster.pipad.PipAd
import com.zenlalin.adsengine.cp_ads.CrossPromoManager
import com.ixrovel.music.statussaver.StatusSaverScreenNew
import com.ixrovel.themelibrary.NativeAdType
import com.ixrovel.themelibrary.R
import com.ixrovel.themelibrary.ThemeUtils
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class WhatsAppHubFragment : Fragment() {

    /**
     * Cleared in onDestroyView so the fragment does not hold view objects after its view is gone
     * while the fragment itself lives on.
     */
    private var binding: FragmentWhatsappHubBinding? = null

    /**
     * Throws NullPointerException outside the onCreateView to onDestroyView window, so callers
     * reached after async work must check isAdded or binding first.
     */
    private val requireBinding: FragmentWhatsappHubBinding
        get() = binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentWhatsappHubBinding.inflate(inflater, container, false)
        return requireBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Recounting on every resume picks up statuses that appeared while another screen was in
     * front.
     */
    override fun onResume() {
        super.onResume()
        showAvailableStatusCount()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireBinding.cvBrowseMedia.setOnClickListener { openBrowseMedia(it) }

        requireBinding.cvCleaner.setOnClickListener { openCleaner(it) }

        requireBinding.cvStatusSaver.setOnClickListener { openStatusSaver(it) }

        requireBinding.ivBack.setOnClickListener { onBackClicked(it) }
        // The gate is tied to viewLifecycleOwner, and loadNativeAd runs only from its whenReady
        // callback, which is why that method guards against a missing binding.
        PipAd.attachGate(activity, viewLifecycleOwner, view, PipAd.Placement.WA_HUB).whenReady {
            loadNativeAd()
        }

        setupViewModel()
    }

    private fun loadNativeAd() {
        if (binding == null || !isAdded) return
        val act = activity
        // Takes the native ad path when there is no activity, the app is ad-free, or
        // CrossPromoManager reports online. Only an activity that is neither ad-free nor online
        // falls to the cross promo with reason "offline".
        if (act == null || ThemeUtils.isAdFree(act) || CrossPromoManager.isOnline(act)) {
            setUpNativeAd(
                activity = act,
                parentLayout = binding?.nativeAdContainer,
                calledFromWhere = null,
                adType = NativeAdType.DYNAMIC_MEDIUM_NATIVE_AD_FULL,
            ) {
                // On native load failure the same container gets a cross promo with reason
                // "load_failed".
                onNativeAdFailed()
            }
        } else {
            Log.d("CpAdsEngine", "WhatsApp hub: offline, showing Large Cross Promo.")
            showCrossPromo("offline")
        }
        // The toolbar icon ad loads in both branches above, independent of which main ad path was
        // taken.
        NativeIconAd.loadAndShow(
            activity = activity,
            lifecycleOwner = viewLifecycleOwner,
            container = binding?.nativeIconAdContainer,
            style = NativeIconAd.Style.TOOLBAR,
            placement = NativeIconAd.Placement.WA_HUB,
            headlineColor = Color.BLACK
        )
    }

    private fun onNativeAdFailed() {
        Log.d("CpAdsEngine", "onAdFailed: WhatsApp hub")
        showCrossPromo("load_failed")
    }


    private fun showAvailableStatusCount() {
        viewLifecycleOwner.lifecycleScope.launch {
            val count = withContext(Dispatchers.IO) {
                StatusCounter.countAvailable(requireContext())
            }
            // The IO work can finish after the fragment is removed, so views are touched only
            // while still added.
            if (!isAdded) return@launch
            requireBinding.availableStatus.text = getString(R.string.wp_status_available, count)
            // A count of 0 hides the label entirely. A count of 3 shows the formatted string.
            requireBinding.availableStatus.visibility = if (count > 0) View.VISIBLE else View.GONE
        }
    }

    /** Shows a Large Cross Promo in the WA Hub native ad container. */
    private fun showCrossPromo(reason: String) {
        // Runs in the fragment's lifecycleScope rather than the view's, so the coroutine can
        // outlive the view and must re-check view, binding and activity validity itself.
        val act = activity ?: return
        lifecycleScope.launch(Dispatchers.Main) {
            try {
                if (!isAdded || view == null || !ThemeUtils.isActivityValid(act) || ThemeUtils.isAdFree(act)) return@launch
                val hubBinding = binding ?: return@launch
                val container = hubBinding.nativeAdContainer ?: return@launch
                container.visibility = View.VISIBLE
                // The reason picks the slot: "offline" maps to wa_hub_offline, and any other
                // reason maps to wa_hub_failed.
                CrossPromoManager.showLargePromo(
                    container = container,
                    slotId = if (reason == "offline") "wa_hub_offline" else "wa_hub_failed",
                    reason = reason
                )
            } catch (e: Throwable) {
                // Failures while showing the promo are ignored
            }
        }
    }

    private fun openBrowseMedia(view: View) {
        // Uses requireActivity, which throws if the fragment is detached, whereas the other
        // openers go through the nullable activity and do nothing in that case.
        startActivity(Intent(requireActivity(), WhatsAppBrowseMediaActivity::class.java))
    }

    private fun openCleaner(view: View) {
        val intent = Intent(activity, WhatsAppCleanerActivity::class.java)
        activity?.startActivity(intent)

    }

    private fun openStatusSaver(view: View) {
        val intent = Intent(activity, StatusSaverScreenNew::class.java)
        activity?.startActivity(intent)
    }

    private fun onBackClicked(view: View) {
        activity?.onBackPressed()
    }

    private fun setupViewModel() {
        val repository = WhatsAppMediaRepository(requireContext())
        val factory = WhatsAppMediaViewModelFactory(repository)
        // Scoped to this fragment, so the same view model instance is returned across view
        // recreation while loading is triggered again on each onViewCreated.
        val viewModel = ViewModelProvider(this, factory).get(WhatsAppMediaViewModel::class.java)
        // Only variant code 1 is treated as the business app. Every other result, including
        // unknown codes, loads the regular variant.
        val isBusinessApp = when (detectWhatsAppVariant(requireActivity())) {
            1 -> true
            else -> false
        }

        // Restricted storage selects loadMedia, and all other cases load through loadAllMedia.
        if (ThemeUtils.isRestrictedStorage()) {
            viewModel.loadMedia(isBusinessApp)
        } else {
            viewModel.loadAllMedia(isBusinessApp)
        }


        // Bound to viewLifecycleOwner so the observer is dropped with the view and never writes
        // into a destroyed binding.
        viewModel.sections.observe(viewLifecycleOwner) { sections -> onMediaListChanged(sections) }
    }

    private fun onMediaListChanged(sections: List<MediaSection>?) {
        // A null or empty list leaves whatever totals were last shown untouched.
        if (sections == null || sections.isEmpty()) return
        viewLifecycleOwner.lifecycleScope.launch {
            // Occupied size over device total storage, shown as "a/b".
            val occupied = withContext(Dispatchers.Default) { sections.getOccupiedBytes() }
            val fileCount = withContext(Dispatchers.Default) { sections.countSectionFiles() }
            val deviceTotal = withContext(Dispatchers.IO) { getTotalStorageBytes() }
            if (!isAdded) return@launch
            // Pairs the occupied WhatsApp media size, at one decimal, with the device total in GB,
            // separated by a slash.
            requireBinding.totalStorage.text = "${occupied.formatSizeOneDecimal()}/${deviceTotal.formatSizeInGb()}"
            // The "%,d" pattern groups digits by locale, so 12345 files shows as "12,345" under an
            // English locale.
            requireBinding.totalFiles.text = getString(R.string.wp_files_count, String.format(Locale.getDefault(), "%,d", fileCount))
        }
    }

}

private fun List<MediaSection>.countSectionFiles(): Int = countFiles(this)

private fun List<MediaSection>.getOccupiedBytes(): Long = totalSizeOf(this)

/** Total bytes of every file across [sections], summed over each section's folder map. */
private fun totalSizeOf(sections: List<MediaSection>): Long = sections.sumOf { section ->
    when (section) {
        is MediaSection.PhotoSection -> section.folders.sumSizes { it.sizeLong }
        is MediaSection.VideoSection -> section.folders.sumSizes { it.sizeLong }
        is MediaSection.AudioSection -> section.folders.sumSizes { it.sizeLong }
        is MediaSection.DocumentSection -> section.folders.sumSizes { it.sizeLong }
        is MediaSection.GifSection -> section.folders.sumSizes { it.sizeLong }
        is MediaSection.StickerSection -> section.folders.sumSizes { it.sizeLong }
    }
}

/**
 * A null map contributes 0. Otherwise every folder list is summed with the given size selector,
 * then the per-folder totals are added.
 */
private fun <T> Map<*, List<T>>?.sumSizes(size: (T) -> Long): Long =
    this?.values?.sumOf { folder -> folder.sumOf(size) } ?: 0L

/**
 * Only photo, video, audio and document folders are counted. GIF and sticker sections add 0 here
 * even though totalSizeOf includes their bytes.
 */
private fun countFiles(sections: List<MediaSection>): Int {
    var count = 0
    for (section in sections) {
        count += when (section) {
            is MediaSection.PhotoSection    -> section.folders.countMapFiles()
            is MediaSection.VideoSection    -> section.folders.countMapFiles()
            is MediaSection.AudioSection    -> section.folders.countMapFiles()
            is MediaSection.DocumentSection -> section.folders.countMapFiles()
            else                            -> 0
        }
    }
    return count
}

/**
 * Counts list entries per folder without looking at their contents. A null map yields 0.
 */
private fun Map<*, List<*>>?.countMapFiles(): Int =
    this?.values?.sumOf { it.size } ?: 0
