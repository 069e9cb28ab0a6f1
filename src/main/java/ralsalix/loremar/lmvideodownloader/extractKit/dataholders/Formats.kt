/*
 * Mutable holder for one extracted media item: title, URLs, untyped video, image, audio and cookie
 * lists, and optional selected indices.
 */
package ralsalix.loremar.lmvideodownloader.extractKit.dataholders

data class Formats(
    var title: String = "",
    var url: String = "",
    var src: String = "",
    val videoData: List<Any> = ArrayList(),
    val imageData: List<Any> = ArrayList(),
    val audioData: List<Any> = ArrayList(),
    val cookies: List<Any> = ArrayList(),
    var selectedVideoIndex: Int? = null,
    var selectedAudioIndex: Int? = null,
    var selectedThumbnailIndex: Int? = null
)
