package com.ixrovel.video.downloader.extractKit.extractor

import com.ixrovel.video.downloader.extractKit.dataholders.ImageResource
import com.ixrovel.video.downloader.extractKit.dataholders.VideoResource
import ralsalix.loremar.lmvideodownloader.extractKit.dataholders.Formats

/**
 * Instagram post / reel extractor. Fetches the post page (with the WebView's Instagram cookies
 * when the caller sets them) and reads the media links the page embeds: every "video_url" of the
 * page data (one per carousel video) or the og:video meta tag, and the "display_url" images.
 * og:image becomes the thumbnail (Formats.src) and og:title the title.
 */
class Instagram(url: String) : Extractor(url) {

    override suspend fun analyze(): List<Formats> {
        val html = httpRequestService.getString(url, headers)
        return parse(html, url)
    }

    companion object {
        fun parse(html: String, pageUrl: String): List<Formats> {
            val videoLinks = LinkedHashSet<String>()
            Regex("\"video_url\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)+)\"").findAll(html).forEach {
                val link = Extractor.unescape(it.groupValues[1])
                if (link.startsWith("http")) videoLinks.add(link)
            }
            Extractor.metaContent(html, "og:video")?.let { if (it.startsWith("http")) videoLinks.add(it) }
            Extractor.metaContent(html, "og:video:secure_url")?.let { if (it.startsWith("http")) videoLinks.add(it) }

            val imageLinks = LinkedHashSet<String>()
            Regex("\"display_url\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)+)\"").findAll(html).forEach {
                val link = Extractor.unescape(it.groupValues[1])
                if (link.startsWith("http")) imageLinks.add(link)
            }
            if (videoLinks.isEmpty() && imageLinks.isEmpty()) return emptyList()

            val width = Extractor.metaContent(html, "og:video:width")
            val height = Extractor.metaContent(html, "og:video:height")
            val resolution = if (width != null && height != null) "${width}x$height" else "SD"
            val videos = videoLinks.map { VideoResource(url = it, extension = "mp4", quality = resolution, resolution = resolution) }
            val images = imageLinks.map { ImageResource(url = it) }
            return listOf(
                Formats(
                    title = Extractor.metaContent(html, "og:title") ?: "Instagram post",
                    url = pageUrl,
                    src = Extractor.metaContent(html, "og:image") ?: imageLinks.firstOrNull() ?: "",
                    videoData = videos,
                    imageData = images
                )
            )
        }
    }
}
