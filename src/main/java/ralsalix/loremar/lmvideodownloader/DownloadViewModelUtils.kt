/*
 * Bridges the view model's result stream to the UI. fetchData maps each Result to a listener
 * callback, and on success it converts the formats to ScriptModel entries off the main thread. It
 * shows the quality bottom sheet only when at least one entry exists.
 */
package ralsalix.loremar.lmvideodownloader

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import ralsalix.loremar.lmvideodownloader.downloaderapi.DownloadBottomSheet
import ralsalix.loremar.lmvideodownloader.extractKit.dataholders.ProgressState
import ralsalix.loremar.lmvideodownloader.extractKit.dataholders.Result

object DownloadViewModelUtils {
fun fetchData(
    viewModel: PasteAndDownloadViewModel,
    listener: DownloaderResultListener,
    fragment: Fragment
) = fragment.lifecycleScope.launch {
    // StateFlow collection never completes, so this suspends until the caller's coroutine is
    // cancelled; the current value is delivered first.
    viewModel.state.collect { result ->
        when (result) {
            is Result.Progress -> {
                // Only a Progress holding ProgressState.Start calls onProgressStart; other
                // progress values are ignored.
                if (result.progressState is ProgressState.Start) {
                    listener.onProgressStart()
                }
            }
            is Result.Success -> {
                // Conversion runs on Dispatchers.Default and is awaited, so the collector resumes
                // only with the finished list.
                val scriptModelsDeferred = fragment.lifecycleScope.async(Dispatchers.Default) {
                    viewModel.toScriptModels(result.formats.toMutableList())
                }
                val scriptModels = scriptModelsDeferred.await()
                if (scriptModels.isNotEmpty()) {
                    listener.onDismiss()
                    BottomSheetUtility.showParseDirectVideoSheet(
                        fragment.activity, scriptModels[0].label,
                        result.formats.firstOrNull()?.title ?: scriptModels[0].label,
                        System.currentTimeMillis().toString() + "",
                        "mp4", scriptModels
                    ) { resultFromSheet ->
                        showBottomSheet(fragment, resultFromSheet)
                    }
                } else {
                    listener.onFailure()
                }
            }
            else -> {
                listener.onFailure()
            }
        }
    }
}

}

private fun showBottomSheet(fragment: Fragment, result: Result) {
     DownloadBottomSheet.showLoader(fragment.childFragmentManager)
}
