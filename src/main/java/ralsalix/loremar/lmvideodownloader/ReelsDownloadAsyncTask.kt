/*
 * Turns a pasted Instagram post link into direct media URLs and reports the first one, with
 * preview details, to a ReelsDownloadListener. startDownload passes the pasted text to
 * downloadFile, which fetches the post's JSON with AsyncHttpClient and picks video_url or
 * display_url for the post, or for each item of a multi-item post. On success, loadMetadataFor
 * runs on an IO coroutine and fills the shared videoInfo field from a MediaMetadataRetriever and a
 * content-length request. The listener is then called on the main thread, with an empty URI and a
 * true flag when the request or parsing fails.
 */
package ralsalix.loremar.lmvideodownloader

import android.app.Activity
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.os.Build
import android.text.TextUtils
import android.text.format.Formatter
import android.widget.Toast
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import com.loopj.android.http.AsyncHttpClient
import com.loopj.android.http.AsyncHttpResponseHandler
import com.ixrovel.themelibrary.CommonUtils
import cz.msebera.android.httpclient.Header
import com.ixrovel.themelibrary.extension.toThumbnail
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLConnection
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import listeners.ReelsDownloadListener
import models.ReferralPageState
import org.json.JSONException
import org.json.JSONObject

class ReelsDownloadAsyncTask(
    val mReelsDownloadListener: ReelsDownloadListener,
    val activity: Activity?,
    private val pasteData: String?
) : CoroutineScope {

    /**
     * MainScope pairs a SupervisorJob with the main dispatcher, so the bare launch calls below
     * start on the main thread through the coroutineContext override.
     */
    private val scope = MainScope()
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext
    /**
     * Shared between the IO coroutine that writes it in loadMetadataFor and the main-thread
     * listener calls that read it. A failure callback passes whatever an earlier call on this
     * instance left here, which may be null.
     */
    var videoInfo: ReferralPageState? = null
    var isPrivate = false

    /**
     * Results arrive only through the listener, after the HTTP callback and possibly an IO
     * coroutine, never as a return value.
     */
    private fun downloadFile(url: String?) {
        val mediaUris = ArrayList<String>()

        if (url != null && Regex("https://www.instagram.com/.*").matches(url)) {
            val postUrl = url.split("?")[0]
            val client = AsyncHttpClient()
            client.addHeader("Accept", "application/json")
            client.addHeader("Content-Type", "application/json;charset=UTF-8")
            client.addHeader(
                "user-agent",
                "Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/98.0.4758.102 Safari/537.36"
            );
            client.addHeader("x-requested-with", "XMLHttpRequest");

            // Requests the post's data as JSON
            client.get("$postUrl?__a=1&__d=dis", null, object : AsyncHttpResponseHandler() {
                override fun onFailure(
                    statusCode: Int,
                    headers: Array<Header>?,
                    responseBody: ByteArray?,
                    error: Throwable?
                ) {
                    // Reports the failure with an empty media URI, a true flag and the original
                    // pasted URL.
                    launch {
                        withContext(Dispatchers.Main) {
                            mReelsDownloadListener.onMediaInfo(
                                "",
                                videoInfo,
                                videoInfo?.title,
                                true,
                                isPrivate,
                                url
                            )
                        }
                    }
                }

                override fun onSuccess(
                    statusCode: Int,
                    headers: Array<out Header>?,
                    responseBody: ByteArray?
                ) {
                    val response = responseBody?.let { String(it, Charsets.UTF_8) }

                    try {
                        // A missing graphql or shortcode_media key, or a body that isn't JSON,
                        // throws JSONException and goes to the failure report below.
                        val jsonObject = JSONObject(response)
                            .getJSONObject("graphql")
                            .getJSONObject("shortcode_media")
                        mediaUris.add(
                            if (jsonObject.getBoolean("is_video")) {
                                jsonObject.getString("video_url")
                            } else {
                                jsonObject.getString("display_url")
                            }
                        )

                        // A post with several items lists them as edges; they replace the single URL
                        try {
                            val nodes = jsonObject
                                .getJSONObject("edge_sidecar_to_children")
                                .getJSONArray("edges")
                            // The list is cleared only after edges is found. If a later node lacks
                            // a key, the swallowed exception leaves the list holding just the
                            // nodes read before it.
                            mediaUris.clear()
                            for (i in 0 until nodes.length()) {
                                val node = nodes.getJSONObject(i).getJSONObject("node")
                                mediaUris.add(
                                    if (node.getBoolean("is_video")) {
                                        node.getString("video_url")
                                    } else {
                                        node.getString("display_url")
                                    }
                                )
                            }
                        } catch (e: Exception) {
                        }

                        // Only the first URL is reported. If edges is an empty array, the list
                        // ends up empty and the listener is not called at all.
                        val mediaUri: String? = mediaUris.getOrNull(0)
                        if (mediaUri != null) {
                            // This scope is separate from the class scope. Its retriever and
                            // network work run off the main thread, and the result is switched
                            // back to the main thread for the listener.
                            CoroutineScope(Dispatchers.IO).launch {
                                loadMetadataFor(mediaUri)
                                withContext(Dispatchers.Main) {
                                    // The callback is skipped when the activity is gone.
                                    if (CommonUtils.isActivityAlive(activity) && activity != null) {
                                        mReelsDownloadListener.onMediaInfo(
                                            mediaUri,
                                            videoInfo,
                                            videoInfo?.title,
                                            false,
                                            isPrivate,
                                            mediaUri
                                        )
                                    }
                                }
                            }
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                        launch {
                            withContext(Dispatchers.Main) {
                                mReelsDownloadListener.onMediaInfo(
                                    "",
                                    videoInfo,
                                    videoInfo?.title,
                                    true,
                                    isPrivate,
                                    url
                                )
                            }
                        }
                    }
                }
            })
        } else {
            // This covers both a null input and any text that doesn't match the pattern. Only a
            // toast is shown, and the listener is not called.
            Toast.makeText(activity, "Video belongs to private account", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Takes milliseconds as text and returns h:mm:ss, m:ss or 0:ss. For example, "3725000" gives
     * 3725 seconds, hours 1, mins 2, secs 5, which is "1:02:05"; "65000" gives "1:05"; "4000"
     * gives "0:04". Input under 1000 gives an empty string. Non-numeric text throws
     * NumberFormatException.
     */
    private fun formatDuration(duration: String): String {
        var mDuration = ""
        var secs: Long
        var mins: Long
        var hours: Long
        val time = duration.toLong()
        if (time < 1) {
            return mDuration
        }
        // Float division followed by toLong truncates, so 1999 ms counts as 1 second.
        secs = (time / 1000f).toLong()
        // The modulo drops whole days, so 90000000 ms (90000 s) gives 1:00:00.
        hours = secs % (60 * 60 * 24) / (60 * 60)
        mins = secs % (60 * 60) / 60
        secs %= 60
        mDuration = if (hours > 0) {
            // Minutes and seconds are zero-padded to two digits whenever hours are shown.
            if (secs < 10) if (mins < 10) "$hours:0$mins:0$secs" else "$hours:$mins:0$secs" else if (secs > 9) if (mins < 10) "$hours:0$mins:$secs" else "$hours:$mins:$secs" else "$hours:$mins:$secs"
        } else if (mins > 0) {
            if (secs < 10) "$mins:0$secs" else "$mins:$secs"
        } else {
            if (secs > 0) {
                if (secs < 10) "0:0$secs" else "0:$secs"
            } else {
                mDuration
            }
        }
        return mDuration
    }

    /**
     * Every path leaves videoInfo as a new ReferralPageState. The catch branches replace it with
     * one carrying a generated title, dropping any frame or metadata already gathered.
     */
    private fun loadMetadataFor(url: String) {
        var retriever: MediaMetadataRetriever? = null
        try {
            retriever = MediaMetadataRetriever()
            // This is set before setDataSource, so a later failure leaves a fresh state or the
            // fallback details below, never the previous one.
            videoInfo = ReferralPageState()
            val headers = HashMap<String, String>()
            retriever.setDataSource(url, headers)

            // Time 0 with OPTION_CLOSEST asks for the frame nearest the start. On API 27 and
            // later, the frame is scaled to fit within 406 by 406 pixels.
            val frame: Bitmap? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) { //api >= 27
                retriever.getScaledFrameAtTime(
                    0,
                    MediaMetadataRetriever.OPTION_CLOSEST,
                    406,
                    406
                )
            } else {
                retriever.getFrameAtTime(
                    0,
                    MediaMetadataRetriever.OPTION_CLOSEST
                )
            }
            videoInfo?.frame = frame
            if (videoInfo?.frame != null) {
                videoInfo?.thumbnail = videoInfo?.frame.toThumbnail(activity)
            }
            val title = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE)
            var durationStr = retriever
                .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
            val bitrate = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE)
            if (title != null) {
                videoInfo?.title = title
            }
            // Each extracted value may be null when the source lacks that key, and only non-null
            // values overwrite the defaults.
            if (durationStr != null) {
                durationStr = formatDuration(durationStr)
            }
            if (durationStr != null) {
                videoInfo?.duration = durationStr
            }
            if (bitrate != null) {
                videoInfo?.bitrate = bitrate
            }
            var urlConnection: URLConnection? = null
            try {
                urlConnection = URL(url).openConnection() as URLConnection
                urlConnection =
                    FirebasePerfUrlConnection.instrument(urlConnection) as URLConnection
                // This second connection only reads the content-length header to size the file.
                urlConnection.connect()
                val contentLengthStr: String =
                    urlConnection.getHeaderField("content-length")
                // A header that isn't a number throws NumberFormatException, an
                // IllegalArgumentException. It escapes the inner catches, so the outer branch
                // below replaces the details gathered above with the fallback ones.
                val contentLengthVal: Long = contentLengthStr.toLong()
                val formattedFileSize =
                    Formatter.formatShortFileSize(activity, contentLengthVal)
                if (!TextUtils.isEmpty(formattedFileSize)) {
                    videoInfo?.contentLength = contentLengthStr
                    videoInfo?.fileSize = formattedFileSize
                }
            } catch (e: IOException) {
                e.printStackTrace()
            } catch (e: NullPointerException) {
            } finally {
                (urlConnection as? HttpURLConnection)?.disconnect()
            }
        } catch (e: IllegalArgumentException) {
            // Fallback details are built and stored in videoInfo
            val info = ReferralPageState()
            videoInfo = info
            info.duration = ""
            // Titles built as "Fb_" plus the current millisecond stay distinct across calls made
            // at different times.
            info.title = "Fb_" + System.currentTimeMillis()
            try {
                var urlConnection = URL(url).openConnection() as URLConnection
                urlConnection =
                    FirebasePerfUrlConnection.instrument(urlConnection) as URLConnection
                urlConnection.connect()
                val contentLengthStr: String =
                    urlConnection.getHeaderField("content-length").also { (urlConnection as? HttpURLConnection)?.disconnect() }
                val contentLengthVal: Long = contentLengthStr.toLong()
                val formattedFileSize =
                    Formatter.formatShortFileSize(activity, contentLengthVal)
                if (!TextUtils.isEmpty(formattedFileSize)) {
                    info.contentLength = contentLengthStr
                    info.fileSize = formattedFileSize
                }
            } catch (e: IOException) {
                e.printStackTrace()
            } catch (e: Exception) {
            }
        } catch (e: Exception) {
            val info = ReferralPageState()
            videoInfo = info
            info.title = "Fb_" + System.currentTimeMillis()
            try {
                var urlConnection = URL(url).openConnection() as URLConnection
                urlConnection =
                    FirebasePerfUrlConnection.instrument(urlConnection) as URLConnection
                urlConnection.connect()
                val contentLengthStr: String =
                    urlConnection.getHeaderField("content-length").also { (urlConnection as? HttpURLConnection)?.disconnect() }
                val contentLengthVal: Long = contentLengthStr.toLong()
                val formattedFileSize =
                    Formatter.formatShortFileSize(activity, contentLengthVal)
                if (!TextUtils.isEmpty(formattedFileSize)) {
                    info.contentLength = contentLengthStr
                    info.fileSize = formattedFileSize
                }
            } catch (e: IOException) {
                e.printStackTrace()
            } catch (e: Exception) {
            }
        } finally {
            // Runs on every path. retriever stays null only if its constructor threw.
            retriever?.release()
        }
    }

    /**
     * Entry point for callers. Each call starts a new request and overwrites videoInfo when
     * metadata loading runs.
     */
    fun startDownload() {
        downloadFile(pasteData)
    }
}
