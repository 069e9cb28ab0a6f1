/*
 * Collects WhatsApp or WhatsApp Business media files from the repository, groups them into six
 * typed sections, and exposes them to the UI as LiveData together with selection, loading and
 * recommendation state. There are two load paths. loadMedia starts one IO job per section from
 * folder listings split into Main and Sent, and merges each result into the section list as it
 * arrives. loadAllMedia builds every section from per-folder File maps in one IO job and replaces
 * the whole list. trackLoad marks tab indices 0 to 5 as loading until the matching job ends, while
 * selection counts, select-all requests and recommendations are per-tab state the UI writes back
 * through the setters.
 */
package com.example.asd_cleaner.cleaner.models

import android.net.Uri
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.asd_cleaner.cleaner.data.MediaItem
import com.example.asd_cleaner.cleaner.data.MediaSection
import com.example.asd_cleaner.cleaner.data.MediaSection.AudioSection
import com.example.asd_cleaner.cleaner.data.MediaSection.DocumentSection
import com.example.asd_cleaner.cleaner.data.MediaSection.GifSection
import com.example.asd_cleaner.cleaner.data.MediaSection.PhotoSection
import com.example.asd_cleaner.cleaner.data.MediaSection.StickerSection
import com.example.asd_cleaner.cleaner.data.MediaSection.VideoSection
import com.example.asd_cleaner.cleaner.formatSizeAuto
import com.example.asd_cleaner.cleaner.recommend.RecSettings
import com.example.asd_cleaner.cleaner.recommend.Recommendation
import com.example.asd_cleaner.cleaner.recommend.SmartRecommendations
import com.example.asd_cleaner.cleaner.repo.WhatsAppMediaRepository
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class WhatsAppMediaViewModel(
    internal val repository: WhatsAppMediaRepository
) : ViewModel() {

    /**
     * Main and Sent are the only two keys combineSectionMaps writes, so every section built by
     * loadMedia has both groups, even when one is empty.
     */
    companion object {
        private const val MainFolder = "Main"
        private const val SentFolder = "Sent"
    }

    /**
     * The token makes two requests for the same tab distinct values, so an observer can compare
     * tokens to tell a new request from a value LiveData redelivers to a new observer.
     */
    data class SelectAllRequest(val tab: Int, val token: Long)

    /**
     * When filled by replaceSection this holds at most one section per subtype, in tab order;
     * loadAllMedia instead posts a whole list that leaves out empty categories.
     */
    private val _sections = MutableLiveData<List<MediaSection>>(emptyList())
    val sections: LiveData<List<MediaSection>> get() = _sections

    private val _selectionEnabled = MutableLiveData(false)
    val selectionEnabled: LiveData<Boolean> get() = _selectionEnabled

    /**
     * Maps tab index to the number of selected items in that tab; reset to empty whenever
     * selection is switched off.
     */
    private val _selectedCounts = MutableLiveData<Map<Int, Int>>(emptyMap())
    val selectedCounts: LiveData<Map<Int, Int>> get() = _selectedCounts

    /**
     * Maps tab index to the count that getRecommendedCount returns.
     */
    private val _otherCounts = MutableLiveData<Map<Int, Int>>(emptyMap())
    val otherCounts: LiveData<Map<Int, Int>> get() = _otherCounts

    private val _selectAllRequests = MutableLiveData<SelectAllRequest>()
    val selectAllRequests: LiveData<SelectAllRequest> get() = _selectAllRequests

    /**
     * Tab indices whose tracked load job has not finished yet; only trackLoad adds and removes
     * entries.
     */
    private val _loadingTabs = MutableLiveData<Set<Int>>(emptySet())
    val loadingTabs: LiveData<Set<Int>> get() = _loadingTabs

    private val _recommendations = MutableLiveData<List<Recommendation>>(emptyList())
    val recommendations: LiveData<List<Recommendation>> get() = _recommendations
    /**
     * The last recommendation job, kept so the next refresh can cancel it before starting.
     */
    private var refreshJob: Job? = null

    /**
     * Only read and written inside requestSelectAll.
     */
    private var selectAllToken = 0L

    /**
     * Adds the tabs at once by writing .value, so callers must be on the main thread. A second
     * coroutine then waits for the job and removes the same tabs. join returns whether the job
     * completed or was cancelled, so the flag is also cleared on cancellation. Example:
     * loadAllMedia passes 0 to 5, and all six tabs stay loading until its single job ends.
     */
    private fun trackLoad(job: Job, vararg tabs: Int) {
        val tabSet = tabs.toSet()
        _loadingTabs.value = (_loadingTabs.value ?: emptySet()) + tabSet
        // Clears the tabs' loading flag once the job has finished
        viewModelScope.launch {
            job.join()
            _loadingTabs.value = (_loadingTabs.value ?: emptySet()) - tabSet
        }
    }

    /**
     * Both checks delegate straight to the repository on every call; nothing is cached here.
     */
    fun hasNormalWhatsApp(): Boolean = repository.hasWhatsAppRoot()
    fun hasBusinessWhatsApp(): Boolean = repository.hasBusinessRoot()

    /**
     * Writes only when the value changes, so observers are not notified for a repeated identical
     * count. A tab with no entry reads as null, so the first call with 0 still stores it.
     */
    fun setOtherCount(tabIndex: Int, count: Int) {
        val current = _otherCounts.value ?: emptyMap()
        if (current[tabIndex] == count) return
        _otherCounts.value = current + (tabIndex to count)
    }

    /**
     * The flag is written only on change, but disabling always resets selectedCounts to an empty
     * map, even when selection was already off.
     */
    fun setSelectionEnabled(enabled: Boolean) {
        if (_selectionEnabled.value != enabled) {
            _selectionEnabled.value = enabled
        }
        if (!enabled) {
            _selectedCounts.value = emptyMap()
        }
    }

    /**
     * Same skip-if-equal rule as setOtherCount: with {0=3}, setSelectedCount(0, 3) does nothing,
     * and setSelectedCount(1, 0) yields {0=3, 1=0}.
     */
    fun setSelectedCount(tabIndex: Int, count: Int) {
        val current = _selectedCounts.value ?: emptyMap()
        val previous = current[tabIndex]
        if (previous == count) return
        _selectedCounts.value = current + (tabIndex to count)
    }

    /**
     * Both getters return 0 for a tab with no entry or before any value is set.
     */
    fun getSelectedCount(tabIndex: Int): Int = selectedCounts.value?.get(tabIndex) ?: 0
    fun getRecommendedCount(tabIndex: Int): Int = otherCounts.value?.get(tabIndex) ?: 0

    /**
     * The token is incremented before publishing, so the first request carries token 1 and each
     * later one is larger, even for the same tab.
     */
    fun requestSelectAll(tabIndex: Int) {
        selectAllToken += 1
        _selectAllRequests.value = SelectAllRequest(tabIndex, selectAllToken)
    }

    /**
     * Stores the granted WhatsApp folder tree. The Business counterpart is removeMediaFile.
     */
    fun deleteMediaFile(uri: Uri) {

        repository.setWhatsAppRootUri(uri)
    }

    /**
     * Reads the current set directly, so it reflects the last main-thread write made by trackLoad.
     */
    fun isTabLoading(tabIndex: Int): Boolean {
        return loadingTabs.value?.contains(tabIndex) == true
    }

    /**
     * Passes the URI to setBusinessRootUri; no other method in this class reads it back.
     */
    fun removeMediaFile(uri: Uri) {

        repository.setBusinessRootUri(uri)
    }

    /**
     * A single job builds all six sections, so every tab stays in the loading set until the
     * slowest category is done.
     */
    fun loadAllMedia(isAndroid11: Boolean) {
        trackLoad(loadMediaBelow11Internal(isAndroid11), 0, 1, 2, 3, 4, 5)
    }


    /**
     * business is the negation of isAndroid11, so true reads the non-Business folders and false
     * the Business ones. Each section gets its own job and tab index. A tab stops loading and its
     * section appears as soon as its own listing is converted, in whatever order the jobs finish.
     */
    fun loadMedia(isAndroid11: Boolean) {
         val business = !isAndroid11
         trackLoad(loadSection { buildImages(business) }, 0)
         trackLoad(loadSection { buildVideos(business) }, 1)
         trackLoad(loadSection { buildAudios(business) }, 2)
         trackLoad(loadSection {
             buildSection(business, "WhatsApp Documents", "WhatsApp Business Documents", ::toDocument) {
                 DocumentSection(it)
             }
         }, 3)
         trackLoad(loadSection {
             buildSection(business, "WhatsApp Animated Gifs", "WhatsApp Business Animated Gifs", ::toGif) {
                 GifSection(it)
             }
         }, 4)
         trackLoad(loadSection {
             buildSection(business, "WhatsApp Stickers", "WhatsApp Business Stickers", ::toStickerItem) {
                 StickerSection(it)
             }
         }, 5)
    }

    /**
     * Sections loaded after this call are not reflected in the result until refreshRecommendations
     * is called again.
     */
    fun refreshRecommendations(settings: RecSettings) {
        // Snapshot of the current sections, taken on the main thread
        val sectionsSnap = _sections.value ?: emptyList()

        // Cancel previous background work
        refreshJob?.cancel()

        // Compute on Default, publish on Main
        refreshJob = viewModelScope.launch {

            // If a newer refresh cancels this job while the computation runs, withContext throws
            // on return and the assignment below is skipped, so a stale result cannot overwrite a
            // newer one.
            val recs = withContext(Dispatchers.Default) {
                SmartRecommendations.buildRecommendations(sectionsSnap, settings)
            }

            _recommendations.value = recs
        }
    }

    /**
     * Gives each subtype the tab index used by trackLoad callers and by the sort in
     * replaceSection. The when has no else branch, so adding a MediaSection subtype stops
     * compilation here until it is given an index.
     */
    private fun MediaSection.tabIndex(): Int = when (this) {
        is PhotoSection -> 0
        is VideoSection -> 1
        is AudioSection -> 2
        is DocumentSection -> 3
        is GifSection -> 4
        is StickerSection -> 5
    }

    /**
     * The six mappers copy uri, name, size and lastModified from a SafEntry and differ only in the
     * MediaItem type they build. storage is the size passed through formatSizeAuto and date goes
     * through formatDate, while sizeLong and dateLong keep the raw numbers.
     */
    internal fun toStickerItem(entry: WhatsAppMediaRepository.SafEntry): MediaItem.Sticker =
        MediaItem.Sticker(
            uri = entry.uri,
            storage = entry.size.formatSizeAuto(),
            sizeLong = entry.size,
            date = formatDate(entry.lastModified),
            name = entry.name,
            dateLong = entry.lastModified
        )

    /**
     * Used only by buildImages.
     */
    private fun toImageItem(entry: WhatsAppMediaRepository.SafEntry): MediaItem.Image =
        MediaItem.Image(
            uri = entry.uri,
            storage = entry.size.formatSizeAuto(),
            sizeLong = entry.size,
            date = formatDate(entry.lastModified),
            name = entry.name,
            dateLong = entry.lastModified
        )

    /**
     * Used only by buildVideos.
     */
    private fun toVideoItem(entry: WhatsAppMediaRepository.SafEntry): MediaItem.Video =
        MediaItem.Video(
            uri = entry.uri,
            storage = entry.size.formatSizeAuto(),
            sizeLong = entry.size,
            date = formatDate(entry.lastModified),
            name = entry.name,
            dateLong = entry.lastModified
        )

    internal fun toGif(entry: WhatsAppMediaRepository.SafEntry): MediaItem.Gif =
        MediaItem.Gif(
            uri = entry.uri,
            storage = entry.size.formatSizeAuto(),
            sizeLong = entry.size,
            date = formatDate(entry.lastModified),
            name = entry.name,
            dateLong = entry.lastModified
        )

    /**
     * Used by buildAudios for both audio files and voice notes.
     */
    private fun toAudio(entry: WhatsAppMediaRepository.SafEntry): MediaItem.Audio =
        MediaItem.Audio(
            name = entry.name,
            storage = entry.size.formatSizeAuto(),
            sizeLong = entry.size,
            date = formatDate(entry.lastModified),
            uri = entry.uri,
            dateLong = entry.lastModified
        )

    internal fun toDocument(entry: WhatsAppMediaRepository.SafEntry): MediaItem.Document =
        MediaItem.Document(
            name = entry.name,
            storage = entry.size.formatSizeAuto(),
            sizeLong = entry.size,
            date = formatDate(entry.lastModified),
            uri = entry.uri,
            dateLong = entry.lastModified
        )

    /**
     * Copies both lists into new ArrayLists, so the section owns mutable lists separate from its
     * inputs. Both keys are always present: empty inputs still give {Main=[], Sent=[]}.
     */
    private fun <T : MediaItem> combineSectionMaps(
        main: List<T>,
        sent: List<T>
    ): Map<String, MutableList<T>> = mutableMapOf(
        MainFolder to ArrayList(main),
        SentFolder to ArrayList(sent)
    )

    /**
     * A new SimpleDateFormat is made on each call because SimpleDateFormat is not thread-safe and
     * this runs on IO threads. Zero or negative millis give "Unknown"; any other value is
     * formatted as year/month/day with slashes in the default locale.
     */
    private fun formatDate(millis: Long): String =
        if (millis > 0) SimpleDateFormat(
            "yyyy/MM/dd",
            Locale.getDefault()
        ).format(Date(millis)) else "Unknown"

    /**
     * Called from loadSection after it returns to viewModelScope's main dispatcher, so parallel
     * section jobs update the list one at a time and none is lost. Filtering by exact class keeps
     * one section per type: current [Photo, Audio] plus a new Video gives [Photo, Video, Audio]
     * after sorting, and a second Photo replaces the first.
     */
    private fun replaceSection(section: MediaSection) {
        val current = _sections.value ?: emptyList()
        val updated = current
            .filterNot { it::class == section::class }
            .plus(section)
            .sortedBy { it.tabIndex() }
        _sections.value = updated
    }

    /**
     * The build runs on IO, then the coroutine resumes on the main dispatcher before
     * replaceSection writes LiveData. If build throws, replaceSection is never reached and the
     * existing section stays.
     */
    private fun loadSection(build: suspend () -> MediaSection): Job =
        viewModelScope.launch {
            val section = withContext(Dispatchers.IO) { build() }
            replaceSection(section)
        }

    /**
     * The listing call runs on the IO context of loadSection; Main and Sent entries are each
     * converted with toImageItem and keyed by combineSectionMaps.
     */
    private suspend fun buildImages(business: Boolean): MediaSection = coroutineScope {
        val rootName = if (business) "WhatsApp Business Images" else "WhatsApp Images"
        val listing = repository.getFolderListing(rootName, business)
        val combined = combineSectionMaps(listing.main.map { toImageItem(it) }, listing.sent.map { toImageItem(it) })
        PhotoSection(combined)
    }

    /**
     * Same shape as buildImages, using the video folders and toVideoItem.
     */
    private suspend fun buildVideos(business: Boolean): MediaSection = coroutineScope {
        val rootName =
            if (business) "WhatsApp Business Video" else "WhatsApp Video"
        val listing = repository.getFolderListing(rootName, business)
        val converted = combineSectionMaps(listing.main.map { toVideoItem(it) }, listing.sent.map { toVideoItem(it) })
        VideoSection(converted)
    }

    /**
     * Lists the audio folder and then the voice-note folder, and concatenates them per group with
     * audio entries first. Main therefore holds audio-main then voice-main, and Sent follows the
     * same order.
     */
    private suspend fun buildAudios(business: Boolean): MediaSection =
        coroutineScope {
            val audioRoot = if (business) "WhatsApp Business Audio" else "WhatsApp Audio"
            val voiceRoot = if (business) "WhatsApp Business Voice Notes" else "WhatsApp Voice Notes"
            val audioListing = repository.getFolderListing(audioRoot, business)
            val voiceListing = repository.getFolderListing(voiceRoot, business)
            val main = audioListing.main.map { toAudio(it) } + voiceListing.main.map { toAudio(it) }
            val sent = audioListing.sent.map { toAudio(it) } + voiceListing.sent.map { toAudio(it) }
            val combined = combineSectionMaps(main, sent)
            AudioSection(combined)
        }

    /**
     * Not suspend; it runs on IO only because loadSection calls it inside withContext. convert
     * maps each entry and wrap picks the section type, so documents, GIFs and stickers share this
     * one path.
     */
    private fun <T : MediaItem> buildSection(
        business: Boolean,
        normalFolder: String,
        businessFolder: String,
        convert: (WhatsAppMediaRepository.SafEntry) -> T,
        wrap: (Map<String, MutableList<T>>) -> MediaSection
    ): MediaSection {
        val root = if (business) businessFolder else normalFolder
        val listing = repository.getFolderListing(root, business)
        val main = listing.main.map(convert)
        val sent = listing.sent.map(convert)
        return wrap(combineSectionMaps(main, sent))
    }

    /**
     * Launches directly on IO and publishes with postValue, which is needed off the main thread;
     * it replaces the whole section list at once rather than merging. Here isAndroid11 true
     * selects the non-Business folders. Sections are appended in tab order 0 to 5.
     */
    private fun loadMediaBelow11Internal(isAndroid11: Boolean) =
        viewModelScope.launch(Dispatchers.IO) {
            val sections = mutableListOf<MediaSection>()

            // Photos
            val photos = repository.getMediaByFolder(if (isAndroid11) "WhatsApp Images" else "WhatsApp Business Images", isAndroid11)
            Log.d("wpdata","loadMedia:from repo 11 $photos")
            // Checks for folder keys, not files, so a folder name mapped to an empty list still
            // produces a section; an empty map produces none. linkedMapOf keeps the repository's
            // iteration order.
            if (photos.isNotEmpty()) {
                val newPhoto = linkedMapOf<String, MutableList<MediaItem.Image>>()
                photos.forEach { (folderName, files) ->
                    newPhoto[folderName] = files.map {
                        // Same rule as formatDate: a lastModified of 0 gives "Unknown".
                        val date = if (it.lastModified() > 0) {
                            SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).format(Date(it.lastModified()))
                        } else "Unknown"

                        val size=it.length().formatSizeAuto()
                        val name=it.name ?: "Unknown"
                        // Uri.fromFile yields a file-scheme URI for the File, not a SafEntry URI
                        // as in loadMedia.
                        val uri=Uri.fromFile(it)
                        Log.d("wpdata","loadMediaBelow11:img url $uri")
                        MediaItem.Image(uri = uri, storage = size, sizeLong = it.length(), date = date, name = name, dateLong = it.lastModified())

                    }.toMutableList()
                }
                Log.d("wpdata","loadMedia:2 $newPhoto")

                sections.add(PhotoSection(newPhoto))

            }

            // Videos
            val videos = repository.getMediaByFolder(if (isAndroid11) "WhatsApp Video" else "WhatsApp Business Video", isAndroid11)
            if (videos.isNotEmpty()) {
                val newVideos = linkedMapOf<String, MutableList<MediaItem.Video>>()
                videos.forEach { (folderName, files) ->
                    newVideos[folderName] = files.map {
                        val date = if (it.lastModified() > 0) {
                            SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).format(Date(it.lastModified()))
                        } else "Unknown"

                        MediaItem.Video(
                            uri = Uri.fromFile(it),
                            storage = it.length().formatSizeAuto(), sizeLong = it.length(),
                            date = date, name = it.name ?: "Unknown", dateLong = it.lastModified()
                        )
                    }.toMutableList()
                }

                sections.add(VideoSection(newVideos))
            }

            // Audio files and voice notes
            val audios = repository.getMediaByFolder(if (isAndroid11) "WhatsApp Audio" else "WhatsApp Business Audio", isAndroid11)
            // VOICE NOTES
            val voiceNotes = repository.getVoiceNotesByFolder(
                if (isAndroid11) "WhatsApp Voice Notes" else "WhatsApp Business Voice Notes",
                isAndroid11
            )

            // Merges audio files and voice notes by folder name; for a name present in both maps,
            // the list holds the audio files first, then the voice notes.
            val combined = linkedMapOf<String, MutableList<File>>()

            // Merge audios into combined
            audios.forEach { (folderName, files) ->
                combined.getOrPut(folderName) { mutableListOf() }.addAll(files)
            }

            // Merge voice notes into combined
            voiceNotes.forEach { (folderName, files) ->
                combined.getOrPut(folderName) { mutableListOf() }.addAll(files)
            }

            if (combined.isNotEmpty()) {

                val newCombined = linkedMapOf<String, MutableList<MediaItem.Audio>>()
                combined.forEach { (folderName, files) ->
                    newCombined[folderName] = files.map {
                        val date = if (it.lastModified() > 0) {
                            SimpleDateFormat(
                                "yyyy/MM/dd",
                                Locale.getDefault()
                            ).format(Date(it.lastModified()))
                        } else "Unknown"

                        MediaItem.Audio(
                            storage = it.length().formatSizeAuto(),
                            sizeLong = it.length(),
                            date = date,
                            uri = Uri.fromFile(it),
                            name = it.name ?: "Unknown",
                            dateLong = it.lastModified()
                        )
                    }.toMutableList()
                }

                sections.add(AudioSection(newCombined))
            }

            // Documents
            val docs = repository.getMediaByFolder(
                if (isAndroid11) "WhatsApp Documents" else "WhatsApp Business Documents",
                isAndroid11
            )
            if (docs.isNotEmpty()) {
                val newDocs = linkedMapOf<String, MutableList<MediaItem.Document>>()
                docs.forEach { (folderName, files) ->
                    newDocs[folderName] = files.map {
                        val date = if (it.lastModified() > 0) {
                            SimpleDateFormat("yyyy/MM/dd", Locale.getDefault())
                                .format(Date(it.lastModified()))
                        } else "Unknown"

                        // Documents fall back to "Unknown Document" where every other type uses
                        // "Unknown".
                        MediaItem.Document(
                            storage = it.length().formatSizeAuto(),
                            sizeLong = it.length(),
                            date = date,
                            uri = Uri.fromFile(it),
                            name = it.name ?: "Unknown Document",
                            dateLong = it.lastModified()
                        )
                    }.toMutableList()
                }


                sections.add(DocumentSection(newDocs))
            }

            // GIFs
            val gifs = repository.getMediaByFolder(
                if (isAndroid11) "WhatsApp Animated Gifs" else "WhatsApp Business Animated Gifs",
                isAndroid11
            )
            if (gifs.isNotEmpty()) {
                val newGifs = linkedMapOf<String, MutableList<MediaItem.Gif>>()
                gifs.forEach { (folderName, files) ->
                    newGifs[folderName] = files.map {
                        val date = if (it.lastModified() > 0) {
                            SimpleDateFormat(
                                "yyyy/MM/dd",
                                Locale.getDefault()
                            ).format(Date(it.lastModified()))
                        } else "Unknown"

                        MediaItem.Gif(
                            uri = Uri.fromFile(it),
                            storage = it.length().formatSizeAuto(),
                            sizeLong = it.length(),
                            date = date,
                            name = it.name ?: "Unknown",
                            dateLong = it.lastModified()
                        )
                    }.toMutableList()
                }

                sections.add(GifSection(newGifs))
            }

            // Stickers
            val stickers = repository.getMediaByFolder(
                if (isAndroid11) "WhatsApp Stickers" else "WhatsApp Business Stickers",
                isAndroid11
            )
            if (stickers.isNotEmpty()) {
                val newStickers = linkedMapOf<String, MutableList<MediaItem.Sticker>>()
                stickers.forEach { (folderName, files) ->
                    newStickers[folderName] = files.map {
                        val date = if (it.lastModified() > 0) {
                            SimpleDateFormat(
                                "yyyy/MM/dd",
                                Locale.getDefault()
                            ).format(Date(it.lastModified()))
                        } else "Unknown"

                        MediaItem.Sticker(
                            uri = Uri.fromFile(it),
                            storage = it.length().formatSizeAuto(),
                            sizeLong = it.length(),
                            date = date,
                            name = it.name ?: "Unknown",
                            dateLong = it.lastModified()
                        )
                    }.toMutableList()
                }

                sections.add(StickerSection(newStickers))
            }

            // postValue hands the list to the main thread. If it is posted twice before that
            // thread runs, only the last list is delivered, and this list overwrites any sections
            // that replaceSection had set.
            _sections.postValue(sections)
        }

}
