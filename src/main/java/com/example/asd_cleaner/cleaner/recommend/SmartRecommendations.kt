/*
 * Turns media sections into cleanup recommendations, each with a kind, an item count and a total
 * byte size. buildRecommendations takes the first section of each media type from an untyped list
 * and runs each category's filter. It then sums the matches and adds an entry only when at least
 * one item matched. Size checks look only at the "Main" and "Sent" folders. Age checks compare
 * dates parsed as year/month/day against a cutoff taken from the current clock. The object keeps
 * no state, so each call recomputes everything from the sections passed in.
 */
package com.example.asd_cleaner.cleaner.recommend

import com.example.asd_cleaner.cleaner.data.MediaItem
import com.example.asd_cleaner.cleaner.data.MediaSection
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

object SmartRecommendations {
    /**
     * Build recommendations from current sections.
     * @param sections list of sections
     * @param settings recommendation settings
     */
    fun buildRecommendations(sections: List<Any>, settings: RecSettings): List<Recommendation> {
        // Entries are appended in a fixed order: large videos, old sent media, large photos, old
        // voice notes, large documents, then GIFs and stickers. Empty categories are skipped, so
        // an entry's position does not identify its kind.
        val list = arrayListOf<Recommendation>()

        // Only the first section of each type is used. A missing type yields null, which every
        // helper below treats as having no items.
        val photos = sections.filterIsInstance<MediaSection.PhotoSection>().firstOrNull()
        val videos = sections.filterIsInstance<MediaSection.VideoSection>().firstOrNull()
        val audios = sections.filterIsInstance<MediaSection.AudioSection>().firstOrNull()
        val docs = sections.filterIsInstance<MediaSection.DocumentSection>().firstOrNull()
        val gifs = sections.filterIsInstance<MediaSection.GifSection>().firstOrNull()
        val stickers = sections.filterIsInstance<MediaSection.StickerSection>().firstOrNull()

        // Large videos
        val largeVideos = splitLargeVideos(videos, settings.largeVideoMb)
        (list).let { l ->
            val count = largeVideos.first.size + largeVideos.second.size
            // Main and Sent matches are summed as Long. For example, two Main videos of 60 MB and
            // one Sent video of 100 MB give a count of 3 and 220 MB.
            val bytes = largeVideos.first.sumOf { it.sizeLong } + largeVideos.second.sumOf { it.sizeLong }
            addRecommendation(l, RecKind.LARGE_VIDEOS, count, bytes)
        }

        // Old sent media (30 days) from all sections
        val old = collectOldSentMedia(sections)
        (list).let { l ->
            val count = old.photos.size + old.videos.size + old.audios.size + old.documents.size + old.gifs.size + old.stickers.size
            // These items are not removed from the other categories, so an old sent video above
            // the size threshold is counted here and again under large videos.
            val bytes = old.photos.sumOf { it.sizeLong } + old.videos.sumOf { it.sizeLong } + old.audios.sumOf { it.sizeLong } + old.documents.sumOf { it.sizeLong } + old.gifs.sumOf { it.sizeLong } + old.stickers.sumOf { it.sizeLong }
            addRecommendation(l, RecKind.OLD_SENT_MEDIA, count, bytes)
        }

        // Large photos
        val largePhotos = splitLargePhotos(photos)
        (list).let { l ->
            val count = largePhotos.first.size + largePhotos.second.size
            val bytes = largePhotos.first.sumOf { it.sizeLong } + largePhotos.second.sumOf { it.sizeLong }
            addRecommendation(l, RecKind.LARGE_PHOTOS, count, bytes)
        }

        // Old .opus audio
        val oldAudio = filterOldAudio(audios, settings.voiceMonths)
        (list).let { l ->
            addRecommendation(l, RecKind.OLD_VOICE_NOTES, oldAudio.size, oldAudio.sumOf { it.sizeLong })
        }

        // Large documents
        val largeDocs = splitLargeDocuments(docs)
        (list).let { l ->
            val count = largeDocs.first.size + largeDocs.second.size
            val bytes = largeDocs.first.sumOf { it.sizeLong } + largeDocs.second.sumOf { it.sizeLong }
            addRecommendation(l, RecKind.LARGE_DOCUMENTS, count, bytes)
        }

        // All GIFs + stickers
        val gifList = gifs?.folders?.values?.flatten() ?: emptyList()
        val stickerList = stickers?.folders?.values?.flatten() ?: emptyList()
        (list).let { l ->
            val count = gifList.size + stickerList.size
            val bytes = gifList.sumOf { it.sizeLong } + stickerList.sumOf { it.sizeLong }
            addRecommendation(l, RecKind.GIFS_STICKERS, count, bytes)
        }

        return list
    }

    private fun addRecommendation(list: ArrayList<Recommendation>, kind: RecKind, count: Int, bytes: Long) {
        // Only the count decides inclusion; an entry with matches whose sizes total 0 bytes is
        // still added.
        if (count > 0) list.add(Recommendation(kind, count, bytes))
    }

    private fun parseDate(date: String): Long? {
        return try {
            // The date string must use slashes in year/month/day order and is read in the default
            // time zone at midnight. Any parse failure returns null, so the item is excluded by
            // every age filter.
            val sdf = SimpleDateFormat("yyyy/MM/dd", Locale.getDefault())
            val dt = sdf.parse(date)
            dt?.time
        } catch (e: Exception) {
            null
        }
    }

    fun collectOldSentMedia(sections: List<Any>): OldSentMedia {
        val cal = Calendar.getInstance()
        // The cutoff keeps the current time of day. An item dated exactly 30 days ago parses to
        // midnight, which is earlier than the cutoff, so it qualifies unless it is now exactly
        // midnight.
        cal.add(Calendar.DAY_OF_YEAR, -30)
        val cutoff = cal.timeInMillis

        // Only the "Sent" folder is scanned. Items whose dates fail to parse are dropped, not
        // treated as old.
        fun <T : MediaItem> filterSent(map: Map<String, List<T>>?, date: (T) -> String) = ArrayList(map?.get("Sent")?.filter { item ->
            val ts = parseDate(date(item))
            ts != null && ts < cutoff
        } ?: emptyList())

        val pPhotos = filterSent(sections.filterIsInstance<MediaSection.PhotoSection>().firstOrNull()?.folders) { it.date }
        val pVideos = filterSent(sections.filterIsInstance<MediaSection.VideoSection>().firstOrNull()?.folders) { it.date }
        val pAudios = filterSent(sections.filterIsInstance<MediaSection.AudioSection>().firstOrNull()?.folders) { it.date }
        val pDocs = filterSent(sections.filterIsInstance<MediaSection.DocumentSection>().firstOrNull()?.folders) { it.date }
        val pGifs = filterSent(sections.filterIsInstance<MediaSection.GifSection>().firstOrNull()?.folders) { it.date }
        val pStickers = filterSent(sections.filterIsInstance<MediaSection.StickerSection>().firstOrNull()?.folders) { it.date }

        return OldSentMedia(pPhotos, pVideos, pAudios, pDocs, pGifs, pStickers)
    }

    fun splitLargeVideos(videoSection: MediaSection.VideoSection?, thresholdMb: Int): Pair<ArrayList<MediaItem.Video>, ArrayList<MediaItem.Video>> {
        // Because of the 1024L factor, the multiplication runs in Long and cannot overflow Int.
        // The comparison is strict: with thresholdMb 50 the limit is 52,428,800 bytes, so a file
        // of exactly that size is left out.
        return filterVideos(videoSection) { it.sizeLong > thresholdMb * 1024L * 1024L }
    }

    fun splitLargePhotos(photoSection: MediaSection.PhotoSection?): Pair<ArrayList<MediaItem.Image>, ArrayList<MediaItem.Image>> {
        // The photo threshold is fixed at 1 MB and ignores the settings.
        return filterPhotos(photoSection) { it.sizeLong > 1L * 1024L * 1024L }
    }

    fun splitLargeDocuments(docSection: MediaSection.DocumentSection?): Pair<ArrayList<MediaItem.Document>, ArrayList<MediaItem.Document>> {
        // The document threshold is fixed at 5 MB, with the same strict comparison.
        return filterDocuments(docSection) { it.sizeLong > 5L * 1024L * 1024L }
    }

    fun filterOldAudio(audioSection: MediaSection.AudioSection?, months: Int): ArrayList<MediaItem.Audio> {
        if (months <= 0) return opusAudio(audioSection)
        val cal = Calendar.getInstance()
        // Calendar rolls the month back and clamps the day. For example, with months 1, 31 March
        // becomes the last day of February.
        cal.add(Calendar.MONTH, -months)
        val cutoff = cal.timeInMillis
        return ArrayList(opusAudio(audioSection).filter { item ->
            val ts = parseDate(item.date)
            ts != null && ts < cutoff
        })
    }

    fun opusAudio(audioSection: MediaSection.AudioSection?): ArrayList<MediaItem.Audio> {
        // The suffix check ignores case, so ".OPUS" also matches, and it runs over all folders.
        return ArrayList(audioSection?.folders?.values?.flatten()?.filter { it.name.endsWith(".opus", ignoreCase = true) } ?: emptyList())
    }

    private fun <T : MediaItem> filterMainAndSent(
        folders: Map<String, List<T>>?,
        predicate: (T) -> Boolean
    ): Pair<ArrayList<T>, ArrayList<T>> {
        // Folders other than "Main" and "Sent" are ignored, and a missing folder gives an empty
        // list. Both results are new ArrayLists.
        val main = folders?.get("Main")?.filter(predicate) ?: emptyList()
        val sent = folders?.get("Sent")?.filter(predicate) ?: emptyList()
        return Pair(ArrayList(main), ArrayList(sent))
    }

    private fun filterDocuments(
        docSection: MediaSection.DocumentSection?,
        predicate: (MediaItem.Document) -> Boolean
    ) = filterMainAndSent(docSection?.folders, predicate)

    private fun filterPhotos(
        photoSection: MediaSection.PhotoSection?,
        predicate: (MediaItem.Image) -> Boolean
    ) = filterMainAndSent(photoSection?.folders, predicate)

    private fun filterVideos(
        videoSection: MediaSection.VideoSection?,
        predicate: (MediaItem.Video) -> Boolean
    ) = filterMainAndSent(videoSection?.folders, predicate)
}
