/*
 * Shows the cleaner home page: a list of media sections with storage totals, recommendations, a
 * timed loading screen and an ad slot. On view creation it builds the adapter, gets an
 * activity-scoped WhatsAppMediaViewModel, starts media loading for the detected variant and
 * observes sections, loading tabs and recommendations. Each sections emission is summarised on a
 * background dispatcher into per-section sizes, the non-empty sections, a byte total, voice-note
 * candidates and the video section, then applied to the adapter on the main thread. The loading
 * screen stays up for a minimum window from load start before content, the PiP gate and the
 * empty-state layout are revealed. Clicks inside the list are forwarded to public callback
 * properties that the host assigns.
 */
package com.example.asd_cleaner.cleaner.data.home

import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.example.asd_cleaner.cleaner.data.MediaItem
import com.example.asd_cleaner.cleaner.data.MediaSection
import com.example.asd_cleaner.cleaner.detectWhatsAppVariant
import com.example.asd_cleaner.cleaner.formatSizeAuto
import com.example.asd_cleaner.cleaner.hideView
import com.example.asd_cleaner.cleaner.models.WhatsAppMediaViewModel
import com.example.asd_cleaner.cleaner.recommend.RecKind
import com.example.asd_cleaner.cleaner.recommend.RecSettings
import com.example.asd_cleaner.cleaner.recommend.Recommendation
import com.example.asd_cleaner.cleaner.recommend.SmartRecommendations
import com.example.asd_cleaner.cleaner.repo.SectionStorage
import com.example.asd_cleaner.cleaner.repo.WhatsAppMediaRepository
import com.example.asd_cleaner.cleaner.repo.WhatsAppMediaViewModelFactory
import com.example.asd_cleaner.cleaner.storage_pi_chart.StorageByteDataClass
import com.example.asd_cleaner.databinding.FragmentWhatsAppCleanBinding
import com.velvodor.fenster.pipad.PipAd
import com.velvodor.fenster.setUpNativeAd
import com.zenlalin.adsengine.cp_ads.CrossPromoManager
import com.zenlalin.core_pulgin.core.base.extention.show
import com.ixrovel.themelibrary.NativeAdType
import com.ixrovel.themelibrary.RemotConfigUtils
import com.ixrovel.themelibrary.ThemeUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CleanerHomeFragment : Fragment() {

    companion object {
        fun newInstance(): CleanerHomeFragment = CleanerHomeFragment()
    }




    /**
     * Assigned only in onViewCreated when an activity is present; onBackStackChanged checks
     * isInitialized, while other readers run only after that assignment.
     */
    private lateinit var viewModel: WhatsAppMediaViewModel
    /**
     * Set in onCreateView and cleared in onDestroyView, so every view access goes through ?. and
     * becomes a no-op once the view is gone.
     */
    private var binding: FragmentWhatsAppCleanBinding? = null
    private var adapter: HomePageAdapter? = null
    /**
     * Cached from the latest summary and handed to onSelectionChangedListener; both stay null
     * until the first summary is applied.
     */
    private var voiceNotes: ArrayList<MediaItem.Audio>? = null
    private var videoSection: MediaSection.VideoSection? = null








    /**
     * Host-assigned callbacks; while one is null, the matching event is dropped.
     */
    var onSectionClickListener: ((MediaSection) -> Unit)? = null
    var onSelectionChangedListener: ((Boolean, ArrayList<MediaItem.Audio>, MediaSection.VideoSection?) -> Unit)? =
        null
    var onRecommendationClickListener: ((RecKind) -> Unit)? = null
    var onHeaderClickListener: (() -> Unit)? = null



    /**
     * Sum of all section sizes from the latest summary; updateEmptyView shows the empty layout
     * when it is 0.
     */
    var totalBytes: Long = 0L





    // Elapsed-realtime stamp of when loading started. The loader waits out the
    // remainder of the minimum window from this moment.
    private var loadStartTime = 0L
    // Owns the "wait out the loader window then reveal" sequence so a newer
    // trigger supersedes an older pending timer (see hideLoaderAfterDelay).
    private var loaderJob: Job? = null
    private var loaderHidden = false
    /**
     * Guards setupPipAd so the gate is attached once per view; reset in onDestroyView.
     */
    private var pipAdLoaded = false
    private var pipGate: PipAd.Gate? = null

    /**
     * Last RecSettings applied, compared on back-stack changes so recommendations refresh only
     * when settings really changed.
     */
    private var recSettings: RecSettings? = null
    /**
     * Held as a single instance so onDestroyView can remove exactly the listener added in
     * onViewCreated.
     */
    private val backStackListener = FragmentManager.OnBackStackChangedListener { onBackStackChanged() }

    /**
     * Any entry on the parent back stack counts as covering this page for the PiP gate; settings
     * are reloaded on each change, and position 0 is rebound with recommendations refreshed only
     * when they differ.
     */
    private fun onBackStackChanged() {
        if (!isAdded) return
        val childOpen = parentFragmentManager.backStackEntryCount > 0
        pipGate?.notifyCovered(childOpen)

        if (isAdded && ::viewModel.isInitialized) {
            val now = RecSettings.load(requireContext())
            if (now != recSettings) {
                recSettings = now
                adapter?.notifyItemChanged(0)
                viewModel.refreshRecommendations(now)
            }
        }
    }

    /**
     * Adapter events go to private forwarders, which invoke the public listeners, so the host can
     * swap listeners without rebuilding the adapter.
     */
    private fun setupRecyclerView() {
        adapter = HomePageAdapter(
            activity = activity,
            onShowAllClick = { section -> onViewAllClicked(section) },
            voiceOrVideo = { showDelete -> onSelectionChanged(showDelete) }
        ).apply {
            recommendationClick = { kind -> onRecommendationClicked(kind) }
        }
        adapter?.onSeeAllClick = {
            onHeaderClicked()
        }
        binding?.wpMainRv?.layoutManager = LinearLayoutManager(requireContext())
        binding?.wpMainRv?.adapter = adapter
    }

    private fun onViewAllClicked(section: MediaSection) {
        Log.d("wpdata", "setRecyclerView:viewall $section")
        onSectionClickListener?.invoke(section)
    }

    /**
     * Before the first summary, voiceNotes is null and a fresh empty list is passed instead.
     */
    private fun onSelectionChanged(showDelete: Boolean) {
        onSelectionChangedListener?.invoke(showDelete, voiceNotes ?: arrayListOf(), videoSection)
    }

    private fun onRecommendationClicked(kind: RecKind) {
        onRecommendationClickListener?.invoke(kind)
    }

    private fun onHeaderClicked() {
        onHeaderClickListener?.invoke()
    }

    var onContentReadyListener: (() -> Unit)? = null



    /**
     * Runs in the fragment's lifecycleScope, so the view and binding are rechecked inside the
     * coroutine. A reason of "offline" selects the "cleaner_home_offline" placement and any other
     * reason selects "cleaner_home_failed"; any throwable is swallowed.
     */
    private fun showCrossPromo(reason: String) {
        val hostActivity = activity ?: return
        lifecycleScope.launch(Dispatchers.Main) {
            try {
                if (!isAdded || view == null) return@launch
                if (!ThemeUtils.isActivityAlive(hostActivity) || ThemeUtils.isPremiumUser(hostActivity)) return@launch
                val container = binding?.nativeAdContainer ?: return@launch
                container.visibility = View.VISIBLE
                CrossPromoManager.showMediumPromo(
                    container,
                    if (reason == "offline") "cleaner_home_offline" else "cleaner_home_failed",
                    reason
                )
            } catch (_: Throwable) { }
        }
    }

    /**
     * Recommendations are refreshed at once with freshly loaded settings, while the heavier
     * summary runs on Dispatchers.Default and its results are applied back on the main thread.
     */
    private fun onSectionsChanged(sections: List<MediaSection>) {
        val settings = RecSettings.load(requireContext())
        recSettings = settings
        viewModel.refreshRecommendations(settings)

        viewLifecycleOwner.lifecycleScope.launch {
            val summary = withContext(Dispatchers.Default) {
                buildSummary(sections)
            }
            // The isAdded check after withContext stops results from landing on a detached
            // fragment; the view-scoped coroutine is also cancelled when the view is destroyed.
            if (!isAdded) return@launch
            totalBytes = summary.total
            voiceNotes = summary.voiceNotes
            videoSection = summary.videoSection
            adapter?.updateStorageList(summary.storageList)
            adapter?.updateStorageByteList(summary.storageBytes)
            // The commit callback rebinds position 0 only after the new list has been applied.
            adapter?.submitList(summary.nonEmpty) { adapter?.notifyItemChanged(0) }

            updateEmptyView()
        }
    }

    /**
     * Once loaderHidden is set it is cleared only in onDestroyView, so the loader reveal runs at
     * most once per view. Each loadingTabs emission re-enters here, and the cancel below lets the
     * latest call recompute the window: while tabs load the target is 15000 ms, and once they
     * finish it drops to 4000 ms.
     */
    private fun hideLoaderAfterDelay() {
        if (loaderHidden) return
        // Cancel any still-pending reveal so only the most recent trigger fires it.
        loaderJob?.cancel()
        loaderJob = viewLifecycleOwner.lifecycleScope.launch {
            val elapsed = SystemClock.elapsedRealtime() - loadStartTime
            // Longer minimum window while tabs are still loading.
            val targetMs = if (!viewModel.loadingTabs.value.isNullOrEmpty()) 15000L else 4000L
            // Example: if tabs finished and 1200 ms have passed, remaining is 4000 - 1200 = 2800
            // ms of delay; if 5000 ms have passed, remaining is negative and the reveal runs
            // immediately.
            val remaining = targetMs - elapsed
            if (remaining > 0) delay(remaining)
            // Set before showContent so the updateEmptyView call inside it sees the loader as
            // gone.
            loaderHidden = true
            onContentReady()
            showContent()
        }
    }

    /**
     * A null sections value is treated as empty, which yields a zero total and shows the empty
     * layout after the reveal.
     */
    private fun onSectionsObserved(sections: List<MediaSection>?) {
        onSectionsChanged(sections.orEmpty())
    }

    /**
     * The emitted value is ignored; hideLoaderAfterDelay reads loadingTabs itself to pick the
     * window.
     */
    private fun onSelectionObserved() {
        hideLoaderAfterDelay()
    }

    private fun onItemsObserved(list: List<Recommendation>?) {
        adapter?.setRecommendations(list.orEmpty())
    }

    /**
     * Native-ad failure falls back to the cross promo with the "cleaner_home_failed" placement.
     */
    private fun onAdFailed() {
        Log.d("CpAdsEngine", "onAdFailed: cleaner home")
        showCrossPromo(reason = "load_failed")
    }

    /**
     * With variant mode enabled, variant 1 loads with true, variant 2 with false, and any other
     * value loads nothing; otherwise loadAllMedia is called with whether the variant is 1. The
     * loader timer then starts either way.
     */
    private fun initViewModelMode() {
        // The minimum loader window starts here.
        loadStartTime = SystemClock.elapsedRealtime()
        val variant = detectWhatsAppVariant(requireActivity())
        if (ThemeUtils.isVariantModeEnabled()) {
            if (variant == 1) {
                viewModel.loadMedia(true)
            } else if (variant == 2) {
                viewModel.loadMedia(false)
            }
        } else {
            viewModel.loadAllMedia(variant == 1)
        }
        hideLoaderAfterDelay()
    }

    /**
     * Called from showContent. The flag is set before attaching, so repeat reveals skip this; the
     * new gate is given to the adapter and told the current covered state at once.
     */
    private fun setupPipAd() {
        if (pipAdLoaded || !isAdded || view == null) return
        val list = binding?.wpMainRv ?: return
        pipAdLoaded = true
        val gate = PipAd.attachGate(activity, viewLifecycleOwner, list, PipAd.Placement.CLEANER)
        adapter?.setPipGate(gate)
        pipGate = gate
        gate.notifyCovered(parentFragmentManager.backStackEntryCount > 0)
    }

    /**
     * Runs off the main thread. Example: a section whose folders hold 2 and 3 items totalling 500
     * bytes gives (5, 500) and is kept in nonEmpty. A section with no folders gives (0, 0): it
     * still appears in both storage lists but not in nonEmpty.
     */
    private fun buildSummary(sections: List<MediaSection>): Summary {
        val storageList = ArrayList<SectionStorage>()
        val storageBytes = ArrayList<StorageByteDataClass>()
        val nonEmpty = ArrayList<MediaSection>()
        var total = 0L
        for (section in sections) {
            val (count, size) = when (section) {
                is MediaSection.PhotoSection -> section.folders.countAndSize { it.sizeLong }
                is MediaSection.VideoSection -> section.folders.countAndSize { it.sizeLong }
                is MediaSection.AudioSection -> section.folders.countAndSize { it.sizeLong }
                is MediaSection.DocumentSection -> section.folders.countAndSize { it.sizeLong }
                is MediaSection.GifSection -> section.folders.countAndSize { it.sizeLong }
                is MediaSection.StickerSection -> section.folders.countAndSize { it.sizeLong }
            }
            // The class simple name labels both storage entries; "Unknown" is used when Kotlin has
            // no simple name, as for anonymous classes.
            val name = section::class.simpleName ?: "Unknown"
            storageBytes.add(StorageByteDataClass(name, size))
            storageList.add(SectionStorage(name, size.formatSizeAuto()))
            total += size
            if (count > 0) nonEmpty.add(section)
        }

        // Derive the voice-note candidates and the video section here,
        // off the main thread (this block runs on Dispatchers.Default).
        val audio = sections.filterIsInstance<MediaSection.AudioSection>().firstOrNull()
        // Receives the first audio section, or null when none is present.
        val noteLite = SmartRecommendations.opusAudio(audio)

        val video = sections.filterIsInstance<MediaSection.VideoSection>().firstOrNull()

        return Summary(
            nonEmpty = nonEmpty,
            storageList = storageList,
            storageBytes = storageBytes,
            total = total,
            voiceNotes = noteLite,
            videoSection = video,
        )
    }

    // Item count and summed size over all folders of a section.
    private fun <T> Map<*, Iterable<T>>?.countAndSize(size: (T) -> Long): Pair<Int, Long> {
        // A null map or one with no folders flattens to an empty list, giving (0, 0).
        val items = this?.values?.flatten() ?: emptyList()
        var sum = 0L
        for (item in items) {
            sum += size(item)
        }
        return items.size to sum
    }

    /**
     * Called both after each summary and at the reveal, so whichever happens later makes the final
     * content-or-empty choice.
     */
    private fun updateEmptyView() {
        // Only choose between content and the empty layout once the loader is
        // gone and no tab is still loading.
        val scanning = !viewModel.loadingTabs.value.isNullOrEmpty()
        if (loaderHidden && !scanning) {
            if (totalBytes > 0L) {
                binding?.zrpLayout?.hideView()
            } else {
                binding?.zrpLayout?.show()
            }
        }
    }

    /**
     * Reveal sequence: attach the PiP gate, hide the loading screen, show the list, then pick the
     * empty state.
     */
    fun showContent() {
        setupPipAd()
        binding?.loadingScreen?.hideView()
        binding?.wpMainRv?.show()
        updateEmptyView()
    }

    fun onContentReady() {
        onContentReadyListener?.invoke()
    }

    /**
     * Re-reads the active WhatsApp variant and reloads the media for it.
     */
    fun refreshViewModelMode() {
        // Unlike initViewModelMode, this neither resets loadStartTime nor restarts the loader
        // timer; with variant mode on and a variant other than 1 or 2, it loads nothing.
        if (!isAdded) return
        val variant = detectWhatsAppVariant(requireActivity())
        if (!ThemeUtils.isVariantModeEnabled()) {
            viewModel.loadAllMedia(variant == 1)
            return
        }
        if (variant == 1) {
            viewModel.loadMedia(true)
            return
        }
        if (variant == 2) {
            viewModel.loadMedia(false)
            return
        }
    }

    /**
     * Immutable bundle carrying buildSummary's results from the background dispatcher to the main
     * thread.
     */
    class Summary(
        val nonEmpty: List<MediaSection>,
        val storageList: List<SectionStorage>,
        val storageBytes: ArrayList<StorageByteDataClass>,
        val total: Long,
        val voiceNotes: ArrayList<MediaItem.Audio>,
        val videoSection: MediaSection.VideoSection?,
    )

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentWhatsAppCleanBinding.inflate(inflater)
        return binding?.root
    }

    /**
     * Resetting the flags lets a recreated view run the loader reveal and PiP setup again; adapter
     * and binding are released with the view.
     */
    override fun onDestroyView() {
        parentFragmentManager.removeOnBackStackChangedListener(backStackListener)
        loaderHidden = false
        pipAdLoaded = false
        pipGate = null
        adapter = null
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The adapter is created before any observer is registered, so the first emissions already
        // find it.
        setupRecyclerView()

        parentFragmentManager.addOnBackStackChangedListener(backStackListener)

        // Without an activity, the ViewModel, loading, observers and ads are all skipped.
        if (activity != null) {
            // Activity-scoped ViewModel.
            viewModel = ViewModelProvider(
                requireActivity(),
                WhatsAppMediaViewModelFactory(WhatsAppMediaRepository(requireActivity()))
            )[WhatsAppMediaViewModel::class.java]

            // Loading starts and the loader clock is stamped before observing, so an immediate
            // loadingTabs delivery measures from this start.
            initViewModelMode()

            viewModel.sections.observe(viewLifecycleOwner) { onSectionsObserved(it) }
            viewModel.loadingTabs.observe(viewLifecycleOwner) { onSelectionObserved() }
            viewModel.recommendations.observe(viewLifecycleOwner) { onItemsObserved(it) }

            // Offline and not premium: show the cross promo instead of a native ad.
            val ctx = getActivity()
            // Offline non-premium users get the cross promo, and the early return means no native
            // ad is requested.
            if (ctx != null && !ThemeUtils.isPremiumUser(ctx) && !CrossPromoManager.isOnline(ctx)) {
                Log.d("CpAdsEngine", "Cleaner home: offline, showing Medium Cross Promo.")
                showCrossPromo(reason = "offline")
                return
            }


            // The trailing lambda is the failure callback, which routes to onAdFailed.
            setUpNativeAd(
                activity,
                binding?.nativeAdContainer,
                RemotConfigUtils.getSmallNativeAdId(activity),
                NativeAdType.DYNAMIC_MEDIUM_NATIVE_AD_FULL
            ) {
                onAdFailed()
            }
        }
    }


    /**
     * Only logs the result; no request code is acted on.
     */
    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.d("wpdata", "onActivityResult:fr $requestCode $resultCode $data")
    }

}
