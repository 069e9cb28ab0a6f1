package ralsalix.loremar.lmvideodownloader.downloaderapi

import androidx.annotation.Keep

/**
 * A post link handed to the download API. With formJson the url field holds an item list in JSON
 * instead of a link.
 */
@Keep
data class UrlBody(
    val url: String,
    val formJson: Boolean = false
)
