/*
 * Converts stored video, playlist-video and category records into the YouTube API model objects
 * and tag models the screens use, and parses display strings such as view counts and ISO-style
 * durations. The list converters build minimal Video objects that carry only an id, a title and a
 * high-resolution thumbnail, wrapped in a PlaylistVideos container. The parsers catch every
 * failure and return zero instead of throwing.
 */
package com.ixrovel.music.ytube

import android.content.Context
import androidx.preference.PreferenceManager
import com.google.api.services.youtube.YouTube
import com.google.api.services.youtube.model.Thumbnail
import com.google.api.services.youtube.model.ThumbnailDetails
import com.google.api.services.youtube.model.Video
import com.google.api.services.youtube.model.VideoSnippet
import com.ixrovel.music.ytube.homepage.categoryDB.CategoryDbModel
import com.ixrovel.music.ytube.homepage.database.YTVideoDbModel
import com.ixrovel.music.ytube.homepage.playlistVideoDb.YTPlaylistVideoDbModel
import com.ixrovel.music.ytube.homepage.topplaylist.PlaylistVideos
import com.ixrovel.themelibrary.TagModel
import com.ixrovel.themelibrary.logException
import java.math.BigInteger

object YtubeUtils {

    const val API_ROOT_URL_KEY = "youtube_api_root_url"

    /**
     * The YouTube Data API address: the setting API_ROOT_URL_KEY in the default shared
     * preferences, or the API's own host when none is set.
     */
    @JvmStatic
    fun apiRootUrl(context: Context?): String =
        context?.let { PreferenceManager.getDefaultSharedPreferences(it).getString(API_ROOT_URL_KEY, null) }
            ?: YouTube.DEFAULT_ROOT_URL


    /**
     * Always returns a new container, never null. Each record becomes a Video whose snippet holds
     * only the title and a high thumbnail, in input order, and an empty input gives an empty list.
     */
    fun getVideoDataFromDBLIst(items: ArrayList<YTPlaylistVideoDbModel>): PlaylistVideos? {
        val videoRes = PlaylistVideos(null)
        val listOfVideoItems = ArrayList<Video>()
        items.forEach {
            val videoSnippet = VideoSnippet()
            videoSnippet.title = it.videoTitle
            val thumbnails = ThumbnailDetails()
            val thumbnail = Thumbnail()
            thumbnail.url = it.thumbnail
            thumbnails.high = thumbnail
            videoSnippet.thumbnails = thumbnails
            val video = Video()
            video.id = it.videoId
            video.snippet = videoSnippet
            listOfVideoItems.add(video)
        }
        videoRes.videoArrayList = listOfVideoItems
        return videoRes
    }

    /**
     * Takes the first space-separated token and treats its last character as an M, K or B
     * multiplier. It then drops the token's last character and parses the rest as a Long. Any
     * other suffix leaves the number unscaled, and any parsing or indexing failure returns zero.
     */
    fun getDeFormattedViewsCount(value: String): BigInteger? {

        return try {

            var amount = Regex(" ").split(value)[0]
            val charNotTrimmed = amount[amount.length - 1]
            amount = amount.substring(0, amount.length - 1)
            var deFormatedViewCount = amount.toLong()

            when (charNotTrimmed) {

                'M' -> {
                    deFormatedViewCount *= 1000000
                }

                'K' -> {
                    deFormatedViewCount *= 1000
                }

                'B' -> {
                    deFormatedViewCount *= 1000000000
                }

            }
            BigInteger.valueOf(deFormatedViewCount)
        } catch (f: Exception) {
            BigInteger.valueOf(0L)
        }
    }

    //Converting duration like PT1H3M11S to milliseconds
    fun getDuration(durationTime: String): Long {
        return try {
            var duration = durationTime
            //Trimming PT:
            duration = duration.substring(2)
            var totalTime: Long = 0
            // Units are scanned in hour, minute, second order, and the consumed part is cut off
            // each time, so the text before each unit letter is exactly its number; a missing unit
            // is skipped. For PT1H3M11S the remainder is 1H3M11S, giving 3,600,000 + 180,000 +
            // 11,000 = 3,791,000 ms.
            varsections@for (section in listOf(Pair("H", 60 * 60), Pair("M", 60), Pair("S", 1))) {
                val timeUnitIndex = duration.indexOf(section.first)
                if (timeUnitIndex == -1) {
                    continue@varsections
                }
                val sectionAsNumber = duration.substring(0, timeUnitIndex)
                val time = sectionAsNumber.toInt()
                totalTime += (time * section.second) * 1000L
                duration = duration.substring(sectionAsNumber.length + 1)
            }
            totalTime
        }

        catch (e: Exception) {
            // Malformed input, such as a string shorter than two characters or a non-numeric
            // section, is logged and yields zero.
            logException(Throwable("get Duration issue", e))
            0
        }
    }


    /**
     * Maps each category to a tag with the same id and name, keeping the order.
     */
    fun getTabList(videoCategoryList: List<CategoryDbModel>): List<TagModel> {
        val tabListTemp: MutableList<TagModel> = ArrayList()

        for (i in videoCategoryList.indices) {
            val model = TagModel()
            model.id = videoCategoryList[i].catId
            model.name = videoCategoryList[i].catName
            tabListTemp.add(model)
        }
        return tabListTemp
    }

    /**
     * A null input leaves the container as it was constructed with null, and an empty list gives
     * an empty list. Otherwise it works like the playlist converter but reads the high-resolution
     * thumbnail field.
     */
    fun getVideoDataFromList(items: ArrayList<YTVideoDbModel>?): PlaylistVideos{
        val videoRes = PlaylistVideos(null)
        if (items != null) {
            val listOfVideoItems = ArrayList<Video>()
            items.forEach {
                val videoSnippet = VideoSnippet()
                videoSnippet.title = it.videoTitle
                val thumbnails = ThumbnailDetails()
                val thumbnail = Thumbnail()
                thumbnail.url = it.high_res_thumnail
                thumbnails.high = thumbnail
                videoSnippet.thumbnails = thumbnails
                val video = Video()
                video.id = it.videoId
                video.snippet = videoSnippet
                listOfVideoItems.add(video)
            }
            videoRes.videoArrayList = listOfVideoItems
        }
        return videoRes
    }

}
