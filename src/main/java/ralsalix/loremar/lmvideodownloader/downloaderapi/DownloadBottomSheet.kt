/*
 * Shows a bottom sheet that fetches downloadable media for a URL through DownloadApiViewModel and
 * lets the user choose what to save. The companion either reuses an already added "LOADER" sheet
 * or creates a new one, in both cases passing url, from_paste, from_json and init as arguments.
 * loadData collects the view model's flow and picks a path by list size: an empty list opens the
 * web fallback or an error sheet, one item goes straight to a download sheet, and several items
 * fill video and photo lists with a quality picker. The download button asks the video adapter
 * first, then the photo adapter, and warns only when neither had a selection.
 */
package ralsalix.loremar.lmvideodownloader.downloaderapi

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.zenlalin.core_pulgin.core.base.extention.gone
import com.ixrovel.themelibrary.hide
import com.ixrovel.themelibrary.show
import es.dmoral.toasty.Toasty
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import ralsalix.loremar.lmvideodownloader.AdapterScript
import ralsalix.loremar.lmvideodownloader.BottomSheetUtility
import ralsalix.loremar.lmvideodownloader.R
import ralsalix.loremar.lmvideodownloader.ScriptModel
import ralsalix.loremar.lmvideodownloader.databinding.DownloadBottomSheetLayoutBinding
import ralsalix.loremar.lmvideodownloader.extractKit.dataholders.Result
import ralsalix.loremar.lmvideodownloader.hideKeyboard
import com.ixrovel.themelibrary.R as ThemeR

class DownloadBottomSheet : BottomSheetDialogFragment() {
    /**
     * Scoped to this fragment by ViewModelProvider and created on first use.
     */
    private val viewModel: DownloadApiViewModel by lazy {
        createViewModel()
    }

    /**
     * Inflated once on first access, so onCreateView and loadData share the same views whichever
     * runs first.
     */
    private val binding: DownloadBottomSheetLayoutBinding by lazy {
        createBinding()
    }

    /**
     * Read from the "url" argument once and cached, empty when absent, so arguments must be set
     * before loadData first touches it.
     */
    private val url by lazy { readUrl() }

    private val fromPaste by lazy { readFromPaste() }

    private val fromJson by lazy { readFromJson() }
    /**
     * True only for sheets created by show's new-sheet branch and false with no arguments, so it
     * decides whether onCreateView starts loading by itself.
     */
    private val init by lazy { readInit() }

    /**
     * Runs in lifecycleScope, so collection stops when the fragment is destroyed; returns the
     * launched Job.
     */
    fun loadData() = lifecycleScope.launch {
        binding.closeBtn.setOnClickListener { dismissSafely() }

        BottomSheetUtility.showCrossPromotionAd(binding.root, activity)

        // The view model turns fetch errors into an emitted list; what still escapes shows the
        // error sheet and closes this sheet.
        runCatching {
            // The fragment's tag, "LOADER" or the caller's tag, is passed along with the URL body,
            // and every emitted list is handled by collectResults.
            viewModel.getVideoData(urlBody = UrlBody(url, fromJson), tag = tag).collect(object :
                FlowCollector<List<ApiVideoModelItem>> {
                override suspend fun emit(value: List<ApiVideoModelItem>) {
                    collectResults(value)
                }

                private fun collectResults(list: List<ApiVideoModelItem>) {
                    runCatching {
                        // Nothing was found, so the user is given a fallback and the sheet always
                        // closes afterwards.
                        if (list.isEmpty()) {
                            //dismiss and show error
                            runCatching {
                                // Pasted links open in the web view through the host activity when
                                // it implements OpenInWebLister; if it does not, nothing is shown
                                // before dismissal.
                                if (fromPaste) {
                                    findOpenInListener()?.openInWeb(UrlBody(url = url))
                                } else {
                                    BottomSheetUtility.showErrorSheet(
                                        activity,
                                        getString(ThemeR.string.error),
                                        getString(ThemeR.string.failed_to_fetch_data_please_try_again_later),
                                    )
                                }
                            }
                            dismissSafely()
                            return
                        }
                        // A single item skips the list UI and hands off to a download sheet
                        // directly.
                        if (list.size == 1) {
                            runCatching {
                                val item = list.firstOrNull()
                                // The variants are reversed and only index 0 feeds the label
                                // argument; for variants [A, B], formatList becomes [B, A] and B
                                // supplies it.
                                val formats = item?.variants?.reversed()
                                val formatList = arrayListOf<ScriptModel>()
                                formats?.forEach {
                                    formatList.add(
                                        ScriptModel(it?.url ?: "", it?.quality ?: "", "", false)
                                    )
                                }

                                // No variants means nothing to download, so the sheet closes.
                                if (formatList.isEmpty()) {
                                    dismissSheet()
                                    return
                                }

                                /* Load the data */
                                if (("photo").equals(item?.type, true)) {
                                    BottomSheetUtility.showDelayedDownloadSheet(
                                        activity,
                                        binding.thirdAd,
                                        formatList.get(0).label,
                                        formatList.get(0).label,
                                        "jpg"
                                    ) { result: Result ->
                                        dismissSheet()
                                    }
                                } else
                                    BottomSheetUtility.showDownloadSheet(
                                        activity,
                                        binding.secondAd,
                                        formatList.get(0).label,
                                        list.firstOrNull()?.thumb
                                            ?: formatList.get(0).label,
                                        System.currentTimeMillis().toString(),
                                        "mp4",
                                        formatList
                                    ) { result: Result ->
                                        dismissSheet()
                                    }
                            }
                            // Leaves collectResults even if the block above threw and was
                            // swallowed, so the list UI is never built for a single item.
                            return
                        }
                        // Several items: the loader gives way to the main group holding both
                        // lists.
                        binding.loader.visibility = View.GONE
                        binding.mainGroup.visibility = View.VISIBLE
                        binding.videoRecyclerView.adapter = DownloadApiAdapter(
                            tag = tag,
                            callback = { downloadableItem, download ->
                                if (downloadableItem == null) {
                                    // A null item means no video is active, so the picker is
                                    // hidden.
                                    binding.qualityRecyclerView.hide()
                                    return@DownloadApiAdapter
                                }
                                val formats = downloadableItem.variants
                                val formatList = arrayListOf<ScriptModel>()
                                formats?.forEach {
                                    formatList.add(
                                        ScriptModel(it?.url ?: "", it?.quality ?: "", "", false)
                                    )
                                }
                                formatList.reverse()
                                binding.qualityRecyclerView.show()
                                binding.qualityRecyclerView.adapter =
                                    AdapterScript(
                                        formatList,
                                        activity
                                    ) { formatUrl, _, _, length ->
                                        binding.qualityRecyclerView.hide()
                                        // add to selectedList
                                        (binding.videoRecyclerView.adapter as? DownloadApiAdapter)?.updateDownloadInfo(
                                            formatUrl, length
                                        )
                                    }.also {
                                        // Marks the variant already chosen for this item, if any.
                                        it.setSelectedUrl(download?.url)
                                    }
                            }
                        ).apply {
                            runCatching {
                                val videoData =
                                    arrayListOf<ApiVideoModelItem>()
                                // Videos are items typed "video" in any case or whose type
                                // contains lowercase "gif"; a null type becomes "null" in the
                                // template and never matches.
                                list.forEach { item ->
                                    if (("video").equals("${item.type}", true) || item.type?.contains(
                                            "gif"
                                        ) == true
                                    ) videoData.add(item)
                                }
                                submitList(videoData)
                                // With no videos the video header, list and strip are removed.
                                if (currentList.isEmpty()) {
                                    binding.videoTxt.hide()
                                    binding.videoRecyclerView.hide()
                                    binding.strip.gone()
                                }
                                "${
                                    getString(ThemeR.string.string_video_folders)
                                } : ${currentList.size}".also {
                                    binding.videoTxt.text = it
                                }
                            }
                        }
                        // Photos have no quality picker, so their callback does nothing.
                        binding.photoRecyclerView.adapter = DownloadApiAdapter(
                            tag = tag,
                            callback = { downloadableItem, download ->
                            }
                        ).apply {
                            runCatching {
                                val videoData =
                                    arrayListOf<ApiVideoModelItem>()
                                // Only "photo" in any case qualifies; items of other types appear
                                // in neither list.
                                list.forEach { item ->
                                    if (("photo").equals("${item.type}", true)) videoData.add(item)
                                }
                                submitList(videoData)
                                if (currentList.isEmpty()) {
                                    binding.photoTxt.hide()
                                    binding.photoRecyclerView.hide()
                                    // Here the strip is only hidden, while the video branch calls
                                    // gone().
                                    binding.strip.hide()
                                }
                                "${
                                    getString(ThemeR.string.string_photos)
                                } : ${currentList.size}".also {
                                    binding.photoTxt.text = it
                                }

                            }
                        }
                    }
                }

            })

        }.onFailure { error ->
            if (error is CancellationException) throw error
            runCatching {
                BottomSheetUtility.showErrorSheet(
                    activity,
                    getString(ThemeR.string.error),
                    getString(ThemeR.string.failed_to_fetch_data_please_try_again_later),
                )
            }
            dismissSafely()
        }

    }

    /**
     * Any exception dismiss throws, such as when the fragment is no longer attached, is dropped.
     */
    private fun dismissSafely() {
        runCatching {
            dismiss()
        }
    }

    private fun readInit(): Boolean =
        arguments?.getBoolean("init") ?: false

    private fun readUrl(): String =
        arguments?.getString("url") ?: ""

    private fun readFromJson(): Boolean =
        arguments?.getBoolean("from_json") ?: false

    private fun readFromPaste(): Boolean =
        arguments?.getBoolean("from_paste") ?: false

    /**
     * Null when the host activity does not implement OpenInWebLister.
     */
    private fun findOpenInListener(): OpenInWebLister? =
        activity as? OpenInWebLister

    private fun createBinding(): DownloadBottomSheetLayoutBinding =
        DownloadBottomSheetLayoutBinding.inflate(layoutInflater)

    private fun createViewModel(): DownloadApiViewModel =
        ViewModelProvider(this).get(DownloadApiViewModel::class.java)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Loader sheets skip this; show calls loadData on them once real arguments exist.
        if (init)
            loadData()

        binding.downloadBtn.setOnClickListener {
            activity?.hideKeyboard()
            // Downloads are tried on the video list first; the photo list is checked inside its
            // callback either way.
            val adapter = (binding.videoRecyclerView.adapter as? DownloadApiAdapter)
            adapter?.downloadItems(context) { selected ->
                // set when no video was selected, so the photo check can warn the user
                var videoNotSelected = false
                lifecycleScope.launch(Dispatchers.Main) {
                    // A video selection closes the sheet, yet photo selections are still
                    // downloaded below.
                    if (selected)
                    //close
                        dismissSheet()
                    else
                        videoNotSelected = true
                    //check photo adapter
                    val adapter = (binding.photoRecyclerView.adapter as? DownloadApiAdapter)
                    // The toast appears only when neither list had a selection.
                    adapter?.downloadItems(context) { selected ->
                        lifecycleScope.launch(Dispatchers.Main) {
                            if (selected)
                            //close
                                dismissSheet()
                            else if (videoNotSelected) {
                                context?.let { safeContext ->
                                    Toasty.info(
                                        safeContext,
                                        getString(R.string.please_select_at_least_one_item)
                                    ).show()
                                }
                            }
                        }
                    }
                }
            }
        }
        return binding.root
    }

    private fun dismissSheet() {
        dismissSafely()
    }

    companion object {
        /**
         * Opens an argument-less sheet under "LOADER"; with init false it shows until show
         * supplies a URL.
         */
        fun showLoader(fragmentManager: FragmentManager) {
            runCatching {
                DownloadBottomSheet().show(fragmentManager, "LOADER")
            }
        }

        fun show(
            fragmentManager: FragmentManager,
            urlBody: UrlBody,
            tag: String,
            fromPaste: Boolean
        ) {
            // A loader already added has run onCreateView, so its arguments are replaced with init
            // false and loadData is called directly; otherwise a new sheet with init true loads
            // itself under the caller's tag.
            val fragment = fragmentManager.findFragmentByTag("LOADER")
            if (fragment != null && fragment.isAdded) {
                (fragment as? DownloadBottomSheet)?.apply {
                    arguments = Bundle().apply {
                        putString("url", urlBody.url)
                        putBoolean("from_paste", fromPaste)
                        putBoolean("from_json", urlBody.formJson)
                        putBoolean("init", false)
                    }
                }?.loadData()
            } else {
                runCatching {
                    DownloadBottomSheet().apply {
                        arguments = Bundle().apply {
                            putString("url", urlBody.url)
                            putBoolean("from_paste", fromPaste)
                            putBoolean("from_json", urlBody.formJson)
                            putBoolean("init", true)
                        }
                    }.show(fragmentManager, tag)
                }
            }
        }

        /**
         * Only a sheet tagged "LOADER" is closed; sheets shown under another tag are left open.
         */
        fun closeSheet(fragmentManager: FragmentManager) {
            runCatching {
                (fragmentManager.findFragmentByTag("LOADER") as? DownloadBottomSheet)?.dismiss()
            }
        }
    }
}
