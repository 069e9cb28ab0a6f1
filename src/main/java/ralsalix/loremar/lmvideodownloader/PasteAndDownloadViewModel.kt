/*
 * Resolves a pasted URL into downloadable formats and publishes the outcome as a StateFlow of
 * Result. Facebook and Dailymotion links are extracted here and push their results into the flow.
 * Instagram, Twitter, SnapChat and TikTok are handed back through the callback instead.
 */
package ralsalix.loremar.lmvideodownloader

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixrovel.video.downloader.extractKit.dataholders.VideoResource
import com.ixrovel.video.downloader.extractKit.extractor.DailyMotion
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import ralsalix.loremar.lmvideodownloader.extractKit.dataholders.Error
import ralsalix.loremar.lmvideodownloader.extractKit.dataholders.Formats
import ralsalix.loremar.lmvideodownloader.extractKit.dataholders.ProgressState
import ralsalix.loremar.lmvideodownloader.extractKit.dataholders.Result
import ralsalix.loremar.lmvideodownloader.safety.DownloaderPolicy

class PasteAndDownloadViewModel : ViewModel() {

    /**
     * Starts as a bare Progress so collectors receive a value immediately; only this class writes
     * it.
     */
    private val mutableState =
        MutableStateFlow<Result>(Result.Progress())
    val state: StateFlow<Result> = mutableState.asStateFlow()

    fun fetchVideo(url: String, callback: (UrlType) -> Unit) {
        if (!DownloaderPolicy.isDownloadAllowed(url, url)) {
            // Unsupported links fail at once and no coroutine is launched.
            mutableState.value = Result.Failed(Error.NonFatalError(
                "Download is not supported for this website"
            ))
            return
        }
        mutableState.value = Result.Progress(ProgressState.Start)
        viewModelScope.launch {
            // Callback-handled types leave the state at Start; everything else, including Browser,
            // becomes a non-fatal failure with an empty message.
            when (val urlType = resolveUrlType(url)) {
                is Facebook -> ralsalix.loremar.lmvideodownloader.extractKit.extractor.Facebook(url).extract { result ->
                    updateState(result)
                }
                is Instagram -> callback(urlType)
                is Twitter -> callback(urlType)
                is SnapChat -> callback(urlType)
                is TikTok -> callback(urlType)
                is Dailymotion -> DailyMotion(url).extract { result ->
                    updateState(result)
                }

                else -> updateState(Result.Failed(Error.NonFatalError("")))
            }
        }

    }
    private fun resolveUrlType(url: String): UrlType {
        // Checks run in order, so a URL containing both fb. and instagram resolves to Facebook.
        return when {
            url.contains("facebook|fb\\.".toRegex()) -> Facebook(url)
            url.contains("instagram") -> Instagram(url)
            url.contains("dailymotion|dai.ly".toRegex()) -> Dailymotion(url)
            url.contains("twitter|x.com".toRegex()) -> Twitter(url)
            url.contains("snapchat".toRegex()) -> SnapChat(url)
            url.contains("tiktok".toRegex()) -> TikTok(url)
            else -> Browser(url)
        }
    }

    private fun updateState(result: Result) {
        mutableState.value = result
    }

    fun toScriptModels(formatsList: List<Formats>): MutableList<ScriptModel> {
        val scriptModels = mutableListOf<ScriptModel>()
        try {
            if (formatsList.isEmpty()) {
                return scriptModels
            }
            // Only the first Formats entry is read.
            formatsList[0].videoData.filterIsInstance<VideoResource>().forEach { resource ->
                try {
                    val result = resource.resolution
                    // Quality is the text before the first x, e.g. 1280x720 gives 1280; if
                    // splitting throws, the earlier quality stays.
                    resource.quality =
                        result.split("x".toRegex()).dropLastWhile { it.isEmpty() }
                            .toTypedArray()[0]
                } catch (ignored: Throwable) {
                }
                // Empty qualities and the literal text null are skipped.
                if (resource.quality.isNotEmpty() && resource.quality != "null") {
                    scriptModels.add(
                        ScriptModel(
                            resource.url,
                            resource.quality,
                            resource.size.toString(),
                            false
                        )
                    )
                }
            }
        } catch (ex: Throwable) {
        }

        // Reversed so the last resource comes first; an error midway still returns the entries
        // added so far.
        return scriptModels.reversed().toMutableList()
    }
}
