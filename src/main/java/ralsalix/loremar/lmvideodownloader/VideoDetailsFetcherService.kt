/*
 * Reads a remote media link's metadata, size and type on an IntentService worker thread and hands
 * the results to listeners kept in static fields. Callers use the companion functions, which store
 * a listener and start the service with the URL plus a flag; onHandleIntent then picks one of
 * three paths from those flags. The plain path builds a multi-line text summary, the model path
 * fills a VideoDetailsModel with thumbnail, title, duration, bitrate and size, and the info path
 * sends one request and posts a VideoInfo list to the main thread. Listeners are read when the
 * intent is handled, not when it is sent, so a newer call replaces the listener that earlier
 * queued intents will report to.
 */
package ralsalix.loremar.lmvideodownloader

import android.app.IntentService
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.text.format.Formatter
import android.webkit.MimeTypeMap
import androidx.fragment.app.FragmentActivity
import com.ixrovel.themelibrary.R
import com.ixrovel.themelibrary.extension.encodeThumbnail
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLConnection
import java.text.DecimalFormat
import kotlin.math.log10
import kotlin.math.pow
import ralsalix.loremar.lmvideodownloader.browsing_feature.VideoDetailsModel

class VideoDetailsFetcherService : IntentService("VideoDetailsFetcherService") {
    /**
     * Receives the text summary built by fetchDetails, or the exception message; both are called
     * on the service's worker thread.
     */
    interface FetchDetailsListener {
        fun onDetails(details: String)
        fun onError(err: String?)
    }

    /**
     * onStart fires before any network work, then exactly one of onSuccess or onError follows, all
     * on the worker thread; onError still carries a partly filled model.
     */
    interface FetchDetailsListenerWithModel {
        fun onStart()
        fun onSuccess(model: VideoDetailsModel)
        fun onError(err: String?, model: VideoDetailsModel)
    }

    /**
     * Gets the file behind a link; called on the main thread, with an empty list when the link
     * can't be read.
     */
    interface ResultCallback {
        fun onSuccess(videoInfoList: List<VideoInfo>)
    }

    /**
     * The three listener slots are shared by all intents the service handles, and onHandleIntent
     * reads whichever one matches the intent's flags at that moment.
     */
    companion object {
        private var detailsListener: FetchDetailsListener? = null
        private var detailsListenerWithModel: FetchDetailsListenerWithModel? = null
        private var resultCallback: ResultCallback? = null

        fun setDetailsListener(detailsListener: FetchDetailsListener?) {
            Companion.detailsListener = detailsListener
        }

        fun setDetailsListenerWithModel(detailsListenerWithModel: FetchDetailsListenerWithModel?) {
            Companion.detailsListenerWithModel = detailsListenerWithModel
        }

        /**
         * Clears the model listener first so only the text listener is set; any failure, including
         * starting the service, is swallowed and the listener is never called.
         */
        fun fetchDetails(activity: FragmentActivity?, listener: FetchDetailsListener, url: String) {
            try {
                setDetailsListenerWithModel(null)
                setDetailsListener(listener)
                activity?.apply {
                    startService(Intent(activity, VideoDetailsFetcherService::class.java)
                        .putExtra("URL_EXTRA", url))
                }
            } catch (ex: Throwable) {
                // ignore
            }
        }

        /**
         * Mirror of fetchDetails: clears the text listener and marks the intent with
         * WITH_MODEL_EXTRA so onHandleIntent takes the model path.
         */
        fun fetchDetailsWithModel(activity: FragmentActivity?, listener: FetchDetailsListenerWithModel, url: String) {
            try {
                setDetailsListener(null)
                setDetailsListenerWithModel(listener)
                activity?.apply {
                    val i = Intent(activity, VideoDetailsFetcherService::class.java)
                    i.putExtra("URL_EXTRA", url)
                    i.putExtra("WITH_MODEL_EXTRA", true)
                    startService(i)
                }
            } catch (ex: Throwable) {
                // ignore
            }
        }

        /**
         * Unlike the other two starters, this one leaves the other listener slots as they are;
         * INFO_EXTRA is checked first in onHandleIntent, so it wins even if other flags were set.
         */
        fun fetchDetailsWithModel(activity: FragmentActivity?, callback: ResultCallback, url: String) {
            try {
                resultCallback = callback
                activity?.apply {
                    startService(Intent(activity, VideoDetailsFetcherService::class.java)
                        .putExtra("URL_EXTRA", url)
                        .putExtra("INFO_EXTRA", true))
                }
            } catch (ex: Throwable) {
                // ignore
            }
        }
    }

    /**
     * Opens one connection and reads only headers, so the file is not downloaded here; any failure
     * leaves the list empty but it is still posted.
     */
    private fun fetchVideoInfo(videoUrl: String?, callback: ResultCallback) {
        val list = ArrayList<VideoInfo>()
        try {
            val conn = URL(videoUrl).openConnection()
            buildRequestHeaders(videoUrl).forEach { (key, value) -> conn.setRequestProperty(key, value) }
            conn.connect()
            val length = conn.getHeaderField("content-length")
            // Drops parameters from the content type, so "video/mp4; charset=x" becomes
            // "video/mp4" before the extension lookup.
            val mime = conn.contentType?.substringBefore(';')?.trim()
            val finalUrl = conn.url.toString()
            // The extension comes from the MIME type first, then from the URL the connection
            // reports after connect(), and falls back to an empty string if neither gives one.
            val extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mime)
                ?: MimeTypeMap.getFileExtensionFromUrl(finalUrl).takeIf { it.isNotEmpty() }
                ?: ""
            (conn as? HttpURLConnection)?.disconnect()
            list.add(VideoInfo(finalUrl, extension, length ?: ""))
        } catch (e: Exception) {
        }
        // Posting to the main looper is what lets ResultCallback run on the UI thread while this
        // method runs on the worker thread.
        Handler(Looper.getMainLooper()).post { callback.onSuccess(list) }
    }

    /**
     * Sets the raw byte count in model.views and the readable size in model.description; without a
     * content-length header, "".toLong() throws and the outer catch leaves the model unchanged.
     */
    private fun fillFileSize(videoUrl: String?, model: VideoDetailsModel) {
        try {
            val url: URL
            val conn: URLConnection
            try {
                url = URL(videoUrl)
                conn = url.openConnection()
                conn.connect()

                val contentLength = conn.getHeaderField("content-length")
                (conn as? HttpURLConnection)?.disconnect()

                // formatShortFileSize turns a byte count into a short localized text such as "1.5
                // MB" for 1572864.
                val size: String? = Formatter.formatShortFileSize(applicationContext, (contentLength ?: "").toLong())

                if (TextUtils.isEmpty(size).not()) {
                    model.views = contentLength
                    model.description = size
                }

            } catch (e: IOException) {
                e.printStackTrace()
            }

        } catch (e: Exception) {
        }
    }

    /**
     * Opens the media through MediaMetadataRetriever with the same headers buildRequestHeaders
     * makes, then probes the size with a separate plain connection that sends no extra headers.
     */
    private fun fetchDetailsWithModel(videoUrl: String?, detailsListener: FetchDetailsListenerWithModel?) {
        var qmmr: MediaMetadataRetriever? = null
        try {
            detailsListener?.onStart()
            qmmr = MediaMetadataRetriever()
            val model = VideoDetailsModel()
            qmmr.setDataSource(videoUrl, buildRequestHeaders(videoUrl))
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                // On API 27 and later the first frame is scaled to fit within 406 by 406; older
                // versions get the frame at full size.
                model.thumbnail = qmmr.getScaledFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST, 406, 406)
            } else {
                model.thumbnail = qmmr.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST)
            }
            model.thumbnail?.let {
                // The encoded thumbnail is stored in model.author, the duration text in model.url
                // and the bitrate in model.name, so readers of the model must use these fields in
                // that sense.
                model.author = it.encodeThumbnail(applicationContext)
            }
            val fileName = qmmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE)
            val videoLength = qmmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
            val bitrate = qmmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE)

            fileName?.apply {
                model.title = this
            }

            // A missing duration throws here and sends the fetch to the generic error branch
            // below, after onStart has already fired.
            formatDuration(videoLength!!).apply {
                model.url = this
            }

            bitrate?.apply {
                model.name = this
            }

            // Unlike the error paths, a missing size header is ignored here while a malformed one fails the fetch
            try {
                val conn = URL(videoUrl).openConnection()
                conn.connect()

                val contentLength = conn.getHeaderField("content-length")
                (conn as? HttpURLConnection)?.disconnect()

                val size: String? = Formatter.formatShortFileSize(applicationContext, contentLength!!.toLong())

                if (TextUtils.isEmpty(size).not()) {
                    model.views = contentLength
                    model.description = size
                }
            } catch (e: IOException) {
                e.printStackTrace()
            } catch (e: NullPointerException) {
            }

            detailsListener?.onSuccess(model)

        } catch (ex: IllegalArgumentException) {
            val model = VideoDetailsModel()
            model.url = ""
            model.title = "FB_${System.currentTimeMillis()}"
            fillFileSize(videoUrl, model)
            detailsListener?.onError(ex.message, model)
        } catch (ex: Exception) {
            val model = VideoDetailsModel()
            model.title = "FB_${System.currentTimeMillis()}"
            fillFileSize(videoUrl, model)
            detailsListener?.onError(ex.message, model)
        } finally {
            // release is wrapped so a failure while freeing the retriever can't escape after the
            // listener was already told the result.
            try {
                qmmr?.release()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }

    }

    /**
     * Divides by powers of 1024 and picks the unit by the exponent; 2048 gives
     * log10(2048)/log10(1024) = 1.1, so exponent 1 and "2 kbps". Non-numeric input returns null,
     * zero or negative returns "0".
     */
    private fun formatBitrate(filesize: String) : String? {
        return try {
            val size = filesize.toLong()
            if (size <= 0) return "0"
            val units = arrayOf("B", "kbps", "mbps", "gbps", "tbps")
            val digitGroups = (log10(size.toDouble()) / log10(1024.0)).toInt()
            DecimalFormat("#,##0.#").format(size / 1024.0.pow(digitGroups.toDouble())) + " " + units[digitGroups]
        } catch (ex: NumberFormatException) {
            null
        }
    }

    /**
     * Takes milliseconds as text and throws NumberFormatException on non-numeric input, which both
     * callers catch through their outer try.
     */
    private fun formatDuration(durationString: String): String {
        val duration = durationString.toLong()
        if (duration < 1) return ""
        // 3725000 ms becomes 3725 s, giving sec 5, min 2 and hour 1, which the branches below
        // render as "1:02:05".
        val videoLengthInSeconds = (duration / 1000.toFloat()).toLong()
        val sec = videoLengthInSeconds % 60
        val min = videoLengthInSeconds % 3600 / 60
        val hour = videoLengthInSeconds % 86400 / 3600
        // Minutes and seconds are zero-padded only when a larger unit precedes them; 65 s gives
        // "1:05" and 7 s gives "0:07", while anything under one second returns "".
        return if (hour > 0) {
            if (sec < 10) {
                if (min < 10) {
                    "$hour:0$min:0$sec"
                } else {
                    "$hour:$min:0$sec"
                }
            } else if (sec > 9) {
                if (min < 10) {
                    "$hour:0$min:$sec"
                } else {
                    "$hour:$min:$sec"
                }
            } else {
                "$hour:$min:$sec"
            }
        } else if (min > 0) {
            if (sec < 10) {
                "$min:0$sec"
            } else {
                "$min:$sec"
            }
        } else if (sec > 0) {
            if (sec < 10) {
                "0:0$sec"
            } else {
                "0:$sec"
            }
        } else {
            ""
        }
    }


    /**
     * Each header is added in its own try block, so a failure in one step leaves the others in
     * place; a null or empty URL yields an empty map.
     */
    private fun buildRequestHeaders(url: String?): HashMap<String, String> {
        val headers = HashMap<String, String>()
        if (url.isNullOrEmpty()) return headers

        // 1) User-Agent
        try {
            // Uses the WebView's default user agent so the request looks like the app's in-app
            // browser.
            val ua = android.webkit.WebSettings.getDefaultUserAgent(applicationContext)
            headers["User-Agent"] = ua
        } catch (_: Throwable) { /* ignore */ }

        // 2) Referer by host
        try {
            val host = Uri.parse(url).host ?: ""
            // Two groups of hosts get a fixed site root as referer, every other host gets its own
            // root, and a URL with no host gets none.
            val referer = when {
                host.contains("fbcdn") || host.contains("facebook") -> "https://www.facebook.com/"
                host.contains("cdninstagram") || host.contains("instagram") -> "https://www.instagram.com/"
                host.isNotEmpty() -> "https://$host/"
                else -> ""
            }
            headers["Referer"] = referer
            // Removes the header rather than sending an empty Referer when the URL has no host.
            if (headers["Referer"].isNullOrEmpty()) headers.remove("Referer")
        } catch (_: Throwable) { /* ignore */ }

        // 3) Cookies if available
        try {
            // Copies cookies that the WebView cookie store holds for this URL, so links that need
            // a logged-in session can still be read.
            val cookies = android.webkit.CookieManager.getInstance().getCookie(url)
            if (!cookies.isNullOrEmpty()) headers["Cookie"] = cookies
        } catch (_: Throwable) { /* ignore */ }

        return headers
    }

    /**
     * Builds a newline-separated summary from the media's metadata and reports it once through
     * onDetails, or the exception message through onError.
     */
    fun fetchDetails(videoUrl: String?, detailsListener: FetchDetailsListener?) {
    var qmmr: MediaMetadataRetriever? = null
    try {
        qmmr = MediaMetadataRetriever()
        // Passes an empty header map, so this path sends none of the headers the model path adds.
        qmmr.setDataSource(videoUrl, HashMap())

        val fileName = qmmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE)
        val videoCodec = qmmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO)
        val audioCodec = qmmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO)
        val videoLength = qmmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
        val resolutionWidth = qmmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
        val resolutionHeight = qmmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)
        val artist = qmmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST)
        val album = qmmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM)
        val genre = qmmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_GENRE)
        val bitrate = qmmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE)
        val composer = qmmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_COMPOSER)


        // Each present field adds a line prefixed with a newline; codec lines are always added,
        // with the "none" text when the value is missing.
        val details = StringBuilder()
        if (null != fileName)
            details.append("\n").append(getString(R.string.video_details_file, fileName))
        if (null != fileName)
            details.append("\n").append(getString(R.string.video_details_title, fileName))
        details.append("\n")
            .append(getString(R.string.video_details_video_codec, videoCodec ?: getString(R.string.video_details_none)))
        details.append("\n")
            .append(getString(R.string.video_details_audio_codec, audioCodec ?: getString(R.string.video_details_none)))
        if (null != videoLength)
            details.append("\n").append(getString(R.string.video_details_duration, formatDuration(videoLength)))
        if (null != resolutionWidth && null != resolutionHeight)
            details.append("\n")
                .append(getString(R.string.video_details_resolution, "${resolutionWidth}X$resolutionHeight"))
        if (null != bitrate)
            details.append("\n").append(getString(R.string.video_details_bitrate, formatBitrate(bitrate)))
        if (null != artist)
            details.append("\n").append(getString(R.string.video_details_artist, artist))
        if (null != album)
            details.append("\n").append(getString(R.string.video_details_album, album))
        if (null != genre)
            details.append("\n").append(getString(R.string.video_details_genre, genre))
        if (null != composer)
            details.append("\n").append(getString(R.string.video_details_composer, composer))
        // Removes the leading newline of the first line so the text does not start blank.
        if (details.isNotEmpty()) details.deleteCharAt(0)

        detailsListener?.onDetails(details.toString())

    } catch (ex: Exception) {
        detailsListener?.onError(ex.message)
    } finally {
        try {
            qmmr?.release()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
}


    /**
     * Runs on the IntentService worker thread, one intent at a time; if the matching listener slot
     * is null when the intent arrives, nothing is fetched and no one is told.
     */
    override fun onHandleIntent(intent: Intent?) {
        val url = intent?.getStringExtra("URL_EXTRA")

        val shouldReturnModel = intent?.getBooleanExtra("WITH_MODEL_EXTRA", false) ?: false
        if (intent?.getBooleanExtra("INFO_EXTRA", false) == true) {
            resultCallback?.let {
                fetchVideoInfo(url, it)
            }
        } else if (shouldReturnModel) {
            detailsListenerWithModel?.let {
                fetchDetailsWithModel(url, it)
            }
        } else {
            detailsListener?.let {
                fetchDetails(url, it)
            }
        }
    }
}
