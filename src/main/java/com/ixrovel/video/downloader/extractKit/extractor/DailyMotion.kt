package com.ixrovel.video.downloader.extractKit.extractor

import com.ixrovel.video.downloader.extractKit.dataholders.VideoResource
import org.json.JSONObject
import ralsalix.loremar.lmvideodownloader.extractKit.dataholders.Formats

/**
 * Dailymotion extractor. Takes the video id from a dailymotion.com/video/ID or dai.ly/ID link and
 * reads the player metadata of that video: its title, poster and the stream links of each
 * quality (MP4 links by height, else the adaptive HLS link).
 */
class DailyMotion(url: String) : Extractor(url) {

    override suspend fun analyze(): List<Formats> {
        val id = videoId(url) ?: return emptyList()
        val json = httpRequestService.getString("https://www.dailymotion.com/player/metadata/video/$id", headers)
        return parse(JSONObject(json), url)
    }

    companion object {
        fun videoId(link: String): String? =
            Regex("(?:dailymotion\\.com/(?:embed/)?video/|dai\\.ly/)([A-Za-z0-9]+)").find(link)?.groupValues?.get(1)

        fun parse(meta: JSONObject, pageUrl: String): List<Formats> {
            val qualities = meta.optJSONObject("qualities") ?: return emptyList()
            val videos = ArrayList<VideoResource>()
            val heights = qualities.keys().asSequence().filter { it.toIntOrNull() != null }
                .sortedByDescending { it.toInt() }.toList()
            for (height in heights) {
                val streams = qualities.optJSONArray(height) ?: continue
                for (i in 0 until streams.length()) {
                    val stream = streams.optJSONObject(i) ?: continue
                    if (stream.optString("type") == "video/mp4") {
                        videos.add(VideoResource(url = stream.optString("url"), extension = "mp4", quality = height, resolution = height))
                    }
                }
            }
            if (videos.isEmpty()) {
                val auto = qualities.optJSONArray("auto")
                for (i in 0 until (auto?.length() ?: 0)) {
                    val stream = auto!!.optJSONObject(i) ?: continue
                    val link = stream.optString("url")
                    if (link.startsWith("http")) {
                        videos.add(VideoResource(url = link, extension = "m3u8", quality = "auto", resolution = "auto"))
                    }
                }
            }
            if (videos.isEmpty()) return emptyList()
            val posters = meta.optJSONObject("posters")
            val poster = posters?.let { p ->
                p.keys().asSequence().filter { it.toIntOrNull() != null }.maxByOrNull { it.toInt() }?.let { p.optString(it) }
            } ?: ""
            return listOf(
                Formats(
                    title = meta.optString("title", "Dailymotion video"),
                    url = pageUrl,
                    src = poster,
                    videoData = videos
                )
            )
        }
    }
}
