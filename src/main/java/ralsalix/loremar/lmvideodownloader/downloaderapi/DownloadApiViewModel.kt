/*
 * Turns a post URL into a list of downloadable video items, returned as a flow that runs on the IO
 * dispatcher. getVideoData either parses a JSON list already carried in the URL field, or, when
 * the policy check passes, picks a remote API call or the Facebook extractor from substrings of
 * the tag. An empty result or a thrown error falls back to the Instagram extractor, except for
 * Twitter tags. Both extractor helpers read cookies from the shared WebView cookie store, map each
 * extracted format to one item with one variant per video, and swallow all errors.
 */
package ralsalix.loremar.lmvideodownloader.downloaderapi

import android.webkit.CookieManager
import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import com.ixrovel.video.downloader.extractKit.dataholders.VideoResource
import com.ixrovel.video.downloader.extractKit.extractor.Extractor
import com.ixrovel.video.downloader.extractKit.extractor.Instagram
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import okhttp3.RequestBody
import ralsalix.loremar.lmvideodownloader.extractKit.dataholders.Formats
import ralsalix.loremar.lmvideodownloader.extractKit.extractor.Facebook
import ralsalix.loremar.lmvideodownloader.safety.DownloaderPolicy

class DownloadApiViewModel : ViewModel() {
    /**
     * Emits at most one list per collection. A null tag goes to the Instagram API call and skips
     * both extractor fallbacks.
     */
    fun getVideoData(
        urlBody: UrlBody,
        tag: String?
    ): Flow<List<ApiVideoModelItem>> {
        return flow<List<ApiVideoModelItem>> {

            // Declared outside the try so the catch branch can check whether any items arrived
            // before the failure.
            val videoData: MutableList<ApiVideoModelItem> = mutableListOf()
            try {


                if (urlBody.formJson) {
                    // The url already holds the JSON list; parse errors are ignored
                    try {
                        // The TypeToken keeps the generic element type, which erasure would
                        // otherwise lose, so Gson builds ApiVideoModelItem objects rather than
                        // maps.
                        val userListType = object : com.google.gson.reflect.TypeToken<List<ApiVideoModelItem>>() {}.type
                        val list = Gson().fromJson<List<ApiVideoModelItem>>(urlBody.url, userListType)
                        emit(list)
                    } catch (_: Throwable) { /* ignore */ }
                    // Returns even after a failed parse, so a JSON-form body never reaches the
                    // policy check or any network call. In that case the flow completes without
                    // emitting.
                    return@flow
                }
                // Both arguments are the same URL; when the check fails, the still-empty list is
                // emitted.
                if (DownloaderPolicy.isDownloadAllowed(urlBody.url, urlBody.url)) {
                    // Tags are matched as substrings in this order, so a tag containing both
                    // "TWITTER" and "FACEBOOK" goes to the Twitter endpoint.
                    val data = when {
                        tag?.contains("TWITTER") == true -> ApiClient.retrofitService.getTwitterPostData(RequestBody.fromUrlBody(urlBody))
                        tag?.contains("SNAP_CHAT") == true -> ApiClient.retrofitService.getSnapChatPostData(RequestBody.fromUrlBody(urlBody))
                        tag?.contains("TIKTOK") == true -> ApiClient.retrofitService.getTikTokChatPostData(RequestBody.fromUrlBody(urlBody))

                        // Facebook extraction is handled by standalone Extractor (cookie-aware)
                        tag?.contains("FACEBOOK") == true -> fetchFb(urlBody)

                        // Instagram and other platforms use the same API endpoint
                        else -> ApiClient.retrofitService.getInstagramPostData(RequestBody.fromUrlBody(urlBody))
                    }
                    videoData.addAll(data)

                    // Fallback: if the result is empty and it's not Twitter, try the local Instagram extractor
                    if (tag != null && !tag.contains("TWITTER") && videoData.isEmpty()) {
                        val instagramData = fetchInstagramCookies(urlBody)
                        videoData.addAll(instagramData)
                    }

                    emit(videoData)
                } else {
                    emit(videoData)
                }
            } catch (throwable: Throwable) {
                if (throwable is CancellationException) throw throwable
                // On failure, still try the Instagram extractor (not for Twitter) and emit what was gathered
                try {
                    // Repeats the success-path fallback, so a network error for a non-Twitter tag
                    // can still yield extractor results.
                    if (tag != null && !tag.contains("TWITTER") && videoData.isEmpty()) {
                        val instagramData = fetchInstagramCookies(urlBody)
                        videoData.addAll(instagramData)
                    }
                    // If the fallback or this emit throws anything but a cancellation, the error
                    // is dropped and the flow completes without emitting.
                    emit(videoData)
                } catch (inner: Throwable) {
                    if (inner is CancellationException) throw inner
                }
            }
        }.flowOn(Dispatchers.IO)
    }

    private suspend fun fetchInstagramCookies(urlBody: UrlBody): List<ApiVideoModelItem> {
        val videoData: MutableList<ApiVideoModelItem> = mutableListOf()
        try {
            val instagram: Extractor = Instagram(urlBody.url)
            // Only cookies the WebView holds for the Instagram login URL are read, and the result
            // is handed on even when it is null.
            val string = CookieManager.getInstance().getCookie("https://www.instagram.com/accounts/login/")
            instagram.setCookie(string)
            val result = instagram.extract() as List<Formats>
            result.forEach { format ->
                val padded = ArrayList<Variant>()
                val resources = format.videoData as List<VideoResource>
                resources.forEach { video ->
                    val url = video.url
                    val ext = video.extension
                    // Extractor results carry no id or modification time, so each variant gets 0
                    // and an empty string.
                    padded.add(Variant(0, "", url, ext))
                }
                // Each format becomes one item, so a post with two formats yields two items, each
                // listing its own videos.
                videoData.add(
                    ApiVideoModelItem(
                        result = null,
                        thumb = format.src,
                        type = "video",
                        variants = padded
                    )
                )
            }
        } catch (_: Throwable) { /* ignore */ }
        // A throw stops the loop but keeps items already added, so a partial list can be returned.
        return videoData
    }

    private suspend fun fetchFb(urlBody: UrlBody): List<ApiVideoModelItem> {
        val videoData: MutableList<ApiVideoModelItem> = mutableListOf()
        try {
            val facebook = Facebook(urlBody.url)
            // Inject cookies from CookieManager if available (prefer the www domain, then the mobile one)
            try {
                val cookieManager = CookieManager.getInstance()

                // takeUnless turns a blank www cookie into null, so the elvis falls through to the
                // mobile domain. For example, "" from www leads to m.facebook.com being queried.
                val cookie = cookieManager.getCookie("https://www.facebook.com")?.takeUnless { it.isBlank() }
                    ?: cookieManager.getCookie("https://m.facebook.com")

                // When neither domain has cookies, extraction runs without calling setCookie.
                if (!cookie.isNullOrBlank()) {
                    facebook.setCookie(cookie)
                }
            } catch (_: Throwable) { /* ignore cookie errors */ }

            val result = facebook.extract() as List<Formats>
            result.forEach { format ->
                val padded = ArrayList<Variant>()
                val resources = format.videoData as List<VideoResource>
                resources.forEach { video ->
                    padded.add(
                        Variant(0, "", video.url, video.extension)
                    )
                }
                videoData.add(
                    ApiVideoModelItem(
                        result = null,
                        thumb = format.src,
                        type = "video",
                        variants = padded
                    )
                )
            }
        } catch (_: Throwable) { /* ignore */ }
        return videoData
    }

}
