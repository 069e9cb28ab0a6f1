/*
 * Shows one list of media items picked by mediaType (0 to 5) and drives selection, sharing and
 * deletion from its header controls. The lists come from the setXTypeList setters, or in modes 1
 * and 2 from the full sets given to setItems or setSentItems, narrowed by a size or age filter.
 * onViewCreated reads the stored layout and sort preferences, wires the buttons, then builds the
 * list, passing this fragment to package helpers that read its lists and binding. Selection lives
 * in each item's isSelected flag, so counts, sharing and deletion are recomputed from the current
 * list. Deletion reports back through refreshItemList, which drops the selected items and leaves
 * selection mode.
 */
package com.example.asd_cleaner.cleaner.data.send_receive

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.Toast
import androidx.annotation.RequiresApi
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.example.asd_cleaner.cleaner.data.MediaItem
import com.example.asd_cleaner.cleaner.data.MediaSection
import com.example.asd_cleaner.cleaner.deleteAllAudioFiles
import com.example.asd_cleaner.cleaner.deleteAllDocumentFiles
import com.example.asd_cleaner.cleaner.deleteAllGifFiles
import com.example.asd_cleaner.cleaner.deleteAllPhotoFiles
import com.example.asd_cleaner.cleaner.deleteAllStickerFiles
import com.example.asd_cleaner.cleaner.deleteAllVideoFiles
import com.example.asd_cleaner.cleaner.deleteAudioFiles
import com.example.asd_cleaner.cleaner.deleteDocumentFiles
import com.example.asd_cleaner.cleaner.deleteGifFiles
import com.example.asd_cleaner.cleaner.deleteImageFiles
import com.example.asd_cleaner.cleaner.deleteStickerFiles
import com.example.asd_cleaner.cleaner.deleteVideoFiles
import com.example.asd_cleaner.cleaner.formatSizeAuto
import com.example.asd_cleaner.cleaner.hideView
import com.example.asd_cleaner.cleaner.recommend.SmartRecommendations
import com.example.asd_cleaner.cleaner.showView
import com.example.asd_cleaner.cleaner.utils.PreferencesManager
import com.example.asd_cleaner.databinding.SendReceiveFragmentBinding
import com.ixrovel.themelibrary.R
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * One list of WhatsApp media (photos 0, videos 1, audios 2, documents 3, gifs 4, stickers 5):
 * a received or sent page of SendReceiverViewPagerFragment, or on its own the large videos
 * (mode 1) or old voice notes (mode 2) with their filter. Items are selected, shared and deleted
 * from the device here.
 */
class SendReceiveFragment : Fragment() {

    /**
     * Only the type goes into arguments, which the framework keeps across re-creation; the
     * callback and filter flag are plain fields and return to their defaults on a re-created
     * instance.
     */
    companion object {
        private const val ARG_TYPE = "page_type"

        fun newInstance(
            type: Int,
            musicCallBack: ((ArrayList<*>, Int) -> Any?)? = null,
            showFilter: Boolean = true
        ): SendReceiveFragment = SendReceiveFragment().apply {
            arguments = bundleOf(ARG_TYPE to type)
            selectionCallback = musicCallBack
            this.showFilter = showFilter
        }
    }

    /**
     * Non-null only between onCreateView and onDestroyView; every use null-checks it because
     * coroutines and delete callbacks can finish after the view is gone.
     */
    var binding: SendReceiveFragmentBinding? = null
    var itemAdapter: SendReceiveItemAdapter? = null
    /**
     * Chooses which of the six lists is read by currentItems, selectedItems, setItemSelected,
     * typeLabel and the share and delete dispatch; any value above 4 falls through to stickers.
     */
    var mediaType = 0
    /**
     * 0 gives a one-column list in refreshList; any other value gives a three-column grid.
     */
    var layoutType = 0
    var selectedSize = 0L
    /**
     * Each setter stores the caller's list by reference, so isSelected changes made here are seen
     * by whoever passed the list in.
     */
    var dataList: ArrayList<MediaItem.Image>? = null
    var videoList: ArrayList<MediaItem.Video>? = null
    var audioList: ArrayList<MediaItem.Audio>? = null
    var documentList: ArrayList<MediaItem.Document>? = null
    var gifList: ArrayList<MediaItem.Gif>? = null
    var stickerList: ArrayList<MediaItem.Sticker>? = null
    var selectionCallback: ((ArrayList<*>, Int) -> Any?)? = null

    /**
     * The filter button shows only when this is true and mode is not 0.
     */
    private var showFilter = true
    /**
     * 0 is a normal typed page, 1 the large-video list and 2 the old voice notes; onViewCreated
     * branches on it, so it must be set before the view is created.
     */
    private var mode = 0
    /**
     * Read as megabytes in mode 1 and as months in mode 2.
     */
    private var filterValue = 1
    /**
     * Index into the when branches of the sort functions; 0 to 4 pick a comparator and any other
     * value picks the last one.
     */
    private var sortType = 0
    /**
     * When true at view creation, every item is selected once the list has been built.
     */
    private var isAllSelected = false
    /**
     * Unfiltered sources for modes 1 and 2; refreshItemList removes deleted items from them so
     * changing the filter later cannot bring those items back.
     */
    private var allVideos: ArrayList<MediaItem.Video>? = null
    private var allAudios: ArrayList<MediaItem.Audio>? = null

    /**
     * The cast is unchecked, so a list with the wrong element type is accepted here and only fails
     * when an element is read as the expected subclass; the same holds for the five setters below.
     */
    fun setFirstTypeList(list: ArrayList<*>?) {
        @Suppress("UNCHECKED_CAST")
        dataList = list as ArrayList<MediaItem.Image>?
    }

    fun setSecondTypeList(list: ArrayList<*>?) {
        @Suppress("UNCHECKED_CAST")
        videoList = list as ArrayList<MediaItem.Video>?
    }

    fun setThirdTypeList(list: ArrayList<*>?) {
        @Suppress("UNCHECKED_CAST")
        audioList = list as ArrayList<MediaItem.Audio>?
    }

    fun setFourthTypeList(list: ArrayList<*>?) {
        @Suppress("UNCHECKED_CAST")
        documentList = list as ArrayList<MediaItem.Document>?
    }

    fun setFifthTypeList(list: ArrayList<*>?) {
        @Suppress("UNCHECKED_CAST")
        gifList = list as ArrayList<MediaItem.Gif>?
    }

    fun setSixthTypeList(list: ArrayList<*>?) {
        @Suppress("UNCHECKED_CAST")
        stickerList = list as ArrayList<MediaItem.Sticker>?
    }

    /**
     * Before the view exists only the type is stored and onViewCreated builds the list later.
     */
    fun setListType(type: Int) {
        mediaType = type
        if (binding != null) refreshList()
    }

    /** Large videos: every video, shown above [filterMb] MB. */
    fun setItems(videos: ArrayList<*>, filterMb: Int) {
        // Kept unfiltered; applyFilter in onViewCreated derives the displayed subset.
        @Suppress("UNCHECKED_CAST")
        allVideos = videos as ArrayList<MediaItem.Video>
        filterValue = filterMb
    }

    /** Old voice notes: every note, shown when older than [months] months (0 shows all). */
    fun setSentItems(voices: ArrayList<*>, months: Int) {
        // Kept unfiltered; applyVoiceFilter in onViewCreated derives the displayed subset.
        @Suppress("UNCHECKED_CAST")
        allAudios = voices as ArrayList<MediaItem.Audio>
        filterValue = months
    }

    fun setMode(mode: Int) {
        this.mode = mode
        // The mode number doubles as the media type, so mode 1 shows the video list and mode 2 the
        // audio list.
        mediaType = mode
    }

    fun setAllSelected(selected: Boolean) {
        // Only read once in onViewCreated, so it has no effect after the view is built.
        isAllSelected = selected
    }

    /**
     * True only in large-video mode.
     */
    fun isVideoLoaded(): Boolean = mode == 1

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = SendReceiveFragmentBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val ctx = requireActivity()
        // Both preferences are read before the binding check and are used by the first refreshList
        // below.
        layoutType = PreferencesManager.getInt(ctx, "view_type")
        sortType = PreferencesManager.getInt(ctx, "sort_type")
        val b = binding ?: return
        if (showFilter && mode != 0) b.filterBy.showView() else b.filterBy.hideView()
        // Any mode other than 1 opens the voice filter; in mode 0 the button is hidden, so it is
        // only reached in modes 1 and 2.
        b.filterBy.setOnClickListener { if (mode == 1) filterByData(filterValue) else filterByVoice(filterValue) }
        b.sortByImg.setOnClickListener { SortPopupController(this, sortType).show() }
        // After setGridMode finishes, the layout type is read back from preferences rather than
        // toggled here, so the stored value decides the layout.
        b.gridImg.setOnClickListener {
            viewLifecycleOwner.lifecycleScope.launch {
                setGridMode(this@SendReceiveFragment)
                layoutType = PreferencesManager.getInt(ctx, "view_type")
                refreshList()
            }
        }
        // The checkbox's new checked state selects or clears every item of the current list.
        b.selectAllCheckBox.setOnClickListener { selectAll(b.selectAllCheckBox.isChecked) }
        b.shareItem.setOnClickListener { shareSelected() }
        // Both delete controls take the same path and are enabled or disabled together by
        // enableDeleteButton and disableDeleteButton.
        b.deleteImg.setOnClickListener { deleteSelected() }
        b.cleanNowBtn.setOnClickListener { deleteSelected() }
        // Modes 1 and 2 first narrow the full set with the stored filter value; each filter ends
        // with refreshList.
        when (mode) {
            1 -> applyFilter(null, filterValue, 0)
            2 -> applyVoiceFilter(null, filterValue, 0)
            else -> refreshList()
        }
        // Applied after the list is built so that the adapter and the items exist to be selected.
        if (isAllSelected) {
            b.selectAllCheckBox.isChecked = true
            selectAll(true)
        }
        updateHeader(this)
    }

    override fun onDestroyView() {
        // Cleared before super so later callbacks find null and skip view work instead of touching
        // a destroyed view.
        binding = null
        super.onDestroyView()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 103 is the system delete request started by deleteAllWithMediaStoreForPhoto(s).
        if (requestCode == 103 && resultCode == Activity.RESULT_OK) refreshItemList(true)
    }

    /** Rebuilds the list for the current type, layout and sort. */
    fun refreshList() {
        // Returns while detached, since both layout managers need a context.
        val ctx = context ?: return
        binding?.cleanNowRv?.layoutManager =
            if (layoutType == 0) LinearLayoutManager(ctx) else GridLayoutManager(ctx, 3)
        // The layout type is handed over in an IntRef holder together with this fragment and the
        // current sort index.
        SetViewPagerUpdate(Ref.IntRef().apply { element = layoutType }, this, sortType).update()
        updateEmptyState()
    }

    fun updateEmptyState() {
        // A null list counts as empty; then the placeholder shows, the recycler hides and the
        // count reads "0" plus the type label, while a non-empty count is left to
        // updateSelectionCount.
        val empty = currentItems().isNullOrEmpty()
        binding?.zrpLayout?.visibility = if (empty) View.VISIBLE else View.GONE
        binding?.cleanNowRv?.visibility = if (empty) View.GONE else View.VISIBLE
        if (empty) binding?.countTxt?.text = "0 ${getString(typeLabel())}"
    }

    /**
     * Both sortMediaType functions re-sort the current type the same way, without touching any
     * radio button.
     */
    fun sortMediaTypeOne(sortBy: Int) = applySort(null, sortBy, 0)

    fun sortMediaTypeTwo(sortBy: Int) = applySort(null, sortBy, 0)

    fun applySort(view: View?, sort: Int, radioId: Int) {
        // The radio button is checked only when a view is passed; with a null view this is
        // skipped.
        view?.findViewById<RadioButton>(radioId)?.isChecked = true
        sortType = sort
        refreshList()
    }

    /** Video size filter: the large videos above [value] MB. */
    fun applyFilter(view: View?, value: Int, radioId: Int) {
        view?.findViewById<RadioButton>(radioId)?.isChecked = true
        filterValue = value
        // Long arithmetic keeps large values from overflowing Int: 50 MB gives 52,428,800 bytes,
        // and since the test is strict a video of exactly that size is left out.
        val limit = value * 1024L * 1024L
        // A null full set filters as empty, so the result is an empty list rather than a failure.
        applyVideoSizeResults(value, ArrayList(allVideos.orEmpty().filter { it.sizeLong > limit }), this)
        refreshList()
    }

    /** Voice note filter: the notes older than [value] months, or all of them for 0. */
    fun applyVoiceFilter(view: View?, value: Int, radioId: Int) {
        view?.findViewById<RadioButton>(radioId)?.isChecked = true
        filterValue = value
        // The notes are wrapped in an audio section under one key so the shared
        // SmartRecommendations age filter can be applied; a null set gives an empty section.
        val notes = MediaSection.AudioSection(mapOf("VoiceNotes" to allAudios.orEmpty()))
        applyVoiceDateResults(SmartRecommendations.filterOldAudio(notes, value), this)
        refreshList()
    }

    /**
     * sortedWith returns a new list and leaves the input order unchanged; the date comparators get
     * a fresh "yyyy/MM/dd" format from dateFormat.
     */
    fun sortPhotos(list: ArrayList<MediaItem.Image>, sort: Int): List<MediaItem.Image> = list.sortedWith(
        when (sort) {
            0 -> ImageDateDescComparator(dateFormat())
            1 -> ImageDateAscComparator(dateFormat())
            2 -> ImageNameAscComparator()
            3 -> ImageNameDescComparator()
            4 -> ImageSizeDescComparator()
            else -> ImageSizeAscComparator()
        }
    )

    /**
     * Same index scheme as sortPhotos: 0 to 4 pick a comparator, any other value the last one.
     */
    fun sortVideos(list: ArrayList<MediaItem.Video>, sort: Int): List<MediaItem.Video> = list.sortedWith(
        when (sort) {
            0 -> VideoDescByDate(dateFormat())
            1 -> VideoAscByDate(dateFormat())
            2 -> VideoAscByName()
            3 -> VideoDescByName()
            4 -> VideoDescByKey()
            else -> VideoAscByKey()
        }
    )

    /**
     * Same index scheme as sortPhotos, applied to audio items.
     */
    fun sortAudios(list: ArrayList<MediaItem.Audio>, sort: Int): List<MediaItem.Audio> = list.sortedWith(
        when (sort) {
            0 -> SortAudioByDateDescending(dateFormat())
            1 -> SortAudioByDate(dateFormat())
            2 -> SortAudioByName()
            3 -> SortAudioByNameDescending()
            4 -> SortAudioBySizeDescending()
            else -> SortAudioBySize()
        }
    )

    /**
     * Same index scheme as sortPhotos, applied to documents.
     */
    fun sortDocuments(list: ArrayList<MediaItem.Document>, sort: Int): List<MediaItem.Document> = list.sortedWith(
        when (sort) {
            0 -> DocumentDateDescComparator(dateFormat())
            1 -> DocumentDateAscComparator(dateFormat())
            2 -> DocumentNameAscComparator()
            3 -> DocumentNameDescComparator()
            4 -> DocumentSizeDescComparator()
            else -> DocumentSizeAscComparator()
        }
    )

    /**
     * Same index scheme as sortPhotos, applied to gifs.
     */
    fun sortGifs(list: ArrayList<MediaItem.Gif>, sort: Int): List<MediaItem.Gif> = list.sortedWith(
        when (sort) {
            0 -> GifDescByDate(dateFormat())
            1 -> GifAscByDate(dateFormat())
            2 -> GifAscByName()
            3 -> GifDescByName()
            4 -> GifDescByKey()
            else -> GifAscByKey()
        }
    )

    /**
     * Same index scheme as sortPhotos, applied to stickers.
     */
    fun sortStickers(list: ArrayList<MediaItem.Sticker>, sort: Int): List<MediaItem.Sticker> = list.sortedWith(
        when (sort) {
            0 -> StickerDescByDate(dateFormat())
            1 -> StickerAscByDate(dateFormat())
            2 -> StickerAscByName()
            3 -> StickerDescByName()
            4 -> StickerDescByKey()
            else -> StickerAscByKey()
        }
    )

    /**
     * A new SimpleDateFormat per call, since that class is not thread-safe and each comparator
     * then owns its own instance.
     */
    private fun dateFormat() = SimpleDateFormat("yyyy/MM/dd", Locale.getDefault())

    fun calculateItemSize(size: Long, add: Boolean, uri: Uri, index: Int) {
        // Launched in the fragment's lifecycle scope rather than the view's, so it can still run
        // after onDestroyView while binding is null.
        lifecycleScope.launch(Dispatchers.Default) {
            // Resolves to the package-level seven-parameter overload, not to this method, passing
            // it two empty holders.
            calculateItemSize(size, add, uri, this@SendReceiveFragment, index, Ref.ObjectRef(), Ref.ObjectRef())
        }
    }

    fun setItemSelected(index: Int, selected: Boolean) {
        // Out-of-range indexes and unset lists are ignored through getOrNull and safe calls, and a
        // type above 4 writes to stickers.
        when (mediaType) {
            0 -> dataList?.getOrNull(index)?.isSelected = selected
            1 -> videoList?.getOrNull(index)?.isSelected = selected
            2 -> audioList?.getOrNull(index)?.isSelected = selected
            3 -> documentList?.getOrNull(index)?.isSelected = selected
            4 -> gifList?.getOrNull(index)?.isSelected = selected
            else -> stickerList?.getOrNull(index)?.isSelected = selected
        }
    }

    /** The last selected item was cleared or an item was opened: swiping between pages comes back. */
    fun freezeClick(isClick: Boolean) {
        // The parent listens under the "freeze_btn" key and reads the "scr_freeze" flag.
        parentFragmentManager.setFragmentResult("freeze_btn", bundleOf("scr_freeze" to isClick))
    }

    fun setBottomPadding(dp: Int) {
        val rv = binding?.cleanNowRv ?: return
        rv.clipToPadding = false
        // dp is scaled by screen density, so 80 dp at density 2.75 becomes 220 px; clipToPadding
        // false lets items scroll through the padded area.
        rv.setPadding(rv.paddingLeft, rv.paddingTop, rv.paddingRight, (dp * resources.displayMetrics.density).toInt())
    }

    fun enableDeleteButton() {
        binding?.deleteImg?.isEnabled = true
        binding?.deleteImg?.alpha = 1f
        binding?.cleanNowBtn?.isEnabled = true
    }

    fun disableDeleteButton() {
        binding?.deleteImg?.isEnabled = false
        // The icon also dims to 40% opacity so the disabled state is visible.
        binding?.deleteImg?.alpha = 0.4f
        binding?.cleanNowBtn?.isEnabled = false
    }

    /** Shows or hides the selection header and tells the parent whether selection mode is on. */
    fun updateSelectionMode(enabled: Boolean) {
        // The parent is told before the header is updated and before the icon helper runs.
        parentFragmentManager.setFragmentResult("long_press", bundleOf("result" to enabled))
        updateHeader(this)
        // One empty holder shared with whichever icon helper runs below.
        val selected = Ref.ObjectRef<Int?>()
        // The helper for the current type runs on the Default dispatcher.
        lifecycleScope.launch(Dispatchers.Default) {
            when (mediaType) {
                0 -> AllSelectIconImageCoroutine(selected, this@SendReceiveFragment).run()
                1 -> AllSelectIconVideoCoroutine(selected, this@SendReceiveFragment).run()
                2 -> AllSelectIconAudioCoroutine(selected, this@SendReceiveFragment).run()
                3 -> allSelectIconDocuments(selected, this@SendReceiveFragment)
                4 -> allSelectIconGifs(selected, this@SendReceiveFragment)
                else -> allSelectIconStickers(selected, this@SendReceiveFragment)
            }
        }
    }

    private fun selectAll(select: Boolean) {
        // Item flags must be set before selectedItems is read below, which computes the count and
        // size from those flags.
        AllItemSelectedOrNotCoroutine(this, select).run()
        itemAdapter?.selectAll(select)
        isAllSelected = select
        val chosen = selectedItems()
        // Sizes of the selected items are summed, so items of 1, 2 and 3 MB give 6 MB, and the
        // total is passed both raw and formatted.
        val total = Ref.LongRef().apply { element = chosen.sumOf { sizeOf(it) } }
        updateTotalSizeLabel(this, total, Ref.ObjectRef<String?>().apply { element = total.element.formatSizeAuto() })
        // Only the selected count and a slash are written here.
        binding?.selectCount?.text = "${chosen.size}/"
        if (chosen.isNotEmpty()) enableDeleteButton() else disableDeleteButton()
        updateSelectionMode(chosen.isNotEmpty())
    }

    fun clearSelection() {
        // Leaves the items' isSelected flags as they are; the rest of the clearing is done by
        // onRemoveAction.
        selectedSize = 0L
        isAllSelected = false
        onRemoveAction(this)
        disableDeleteButton()
    }

    /**
     * Unlike clearSelection, this unchecks the select-all box and shows a zero total itself.
     */
    fun resetSelection() {
        selectedSize = 0L
        isAllSelected = false
        binding?.selectAllCheckBox?.isChecked = false
        binding?.itemTotalSize?.text = "(${0L.formatSizeAuto()})"
        disableDeleteButton()
    }

    fun updateSelectionCount() {
        // Shows the number of items in the current list, not the number selected, then refreshes
        // the empty state.
        binding?.countTxt?.text = "${currentItems()?.size ?: 0} ${getString(typeLabel())}"
        updateEmptyState()
    }

    private fun shareSelected() {
        val host = activity ?: return
        val chosen = selectedItems()
        // The count is taken once, before sharing starts.
        val count = Ref.ObjectRef<Int?>().apply { element = chosen.size }
        when (mediaType) {
            0 -> SendReceiveShareImages(count, host, chosen, this).share()
            1 -> SendReceiveShareVideos(count, host, chosen, this).share()
            2 -> SendReceiveShareAudios(count, host, chosen, this).share()
            3 -> SendReceiveShareDocuments(count, host, chosen, this).share()
            4 -> ShareGifsAction(count, host, chosen, this)
            else -> ShareImagesAction(count, host, chosen, this)
        }
    }

    private fun deleteSelected() {
        // The selected count is captured now, before the confirmation step.
        DeleteSelectedAction(this, Ref.ObjectRef<Int>().apply { element = selectedItems().size }).execute()
    }

    /**
     * Deletes the selected files of the current list: plain files (the folders read directly) with
     * java.io, granted folder documents through their document uri.
     */
    fun deleteAfterYes() {
        val ctx = activity ?: return
        // One completion callback handed to whichever delete helper runs.
        val done = DeleteAfterYesRefresh(this)
        // The scheme of the first selected item decides the path for the whole list; with nothing
        // selected the method returns without deleting.
        val isFile = selectedItems().firstOrNull()?.let { uriOf(it).scheme == "file" } ?: return
        when (mediaType) {
            // Each helper receives the whole list for its type, not only the selected items.
            0 -> if (isFile) deleteImageFiles(dataList, done) else deleteAllPhotoFiles(ctx, dataList, done)
            1 -> if (isFile) deleteVideoFiles(videoList, done) else deleteAllVideoFiles(ctx, videoList, done)
            2 -> if (isFile) deleteAudioFiles(audioList, done) else deleteAllAudioFiles(ctx, audioList, done)
            3 -> if (isFile) deleteDocumentFiles(documentList, done) else deleteAllDocumentFiles(ctx, documentList, done)
            4 -> if (isFile) deleteGifFiles(gifList, done) else deleteAllGifFiles(ctx, gifList, done)
            else -> if (isFile) deleteStickerFiles(stickerList, done) else deleteAllStickerFiles(ctx, stickerList, done)
        }
    }

    fun refreshItemList(success: Boolean) {
        // Returns while detached, since getString and the toast need the host.
        if (!isAdded) return
        if (!success) {
            // On failure the items and their selection stay as they were.
            Toast.makeText(activity, getString(R.string.wp_failed_delete_some), Toast.LENGTH_SHORT).show()
            return
        }
        // Runs while the isSelected flags are still set, because both removals below rely on them.
        itemAdapter?.removeSelectedItems()
        allVideos?.removeAll { it.isSelected }
        allAudios?.removeAll { it.isSelected }
        onDeleteComplete(this)
        updateSelectionMode(false)
        // Deletion has finished, so page swiping is released.
        freezeClick(true)
    }

    /**
     * Null when the list for the current type was never set.
     */
    private fun currentItems(): List<MediaItem>? = when (mediaType) {
        0 -> dataList
        1 -> videoList
        2 -> audioList
        3 -> documentList
        4 -> gifList
        else -> stickerList
    }

    /**
     * Never null: an unset list gives an empty result.
     */
    private fun selectedItems(): List<MediaItem> = when (mediaType) {
        0 -> dataList?.filter { it.isSelected }
        1 -> videoList?.filter { it.isSelected }
        2 -> audioList?.filter { it.isSelected }
        3 -> documentList?.filter { it.isSelected }
        4 -> gifList?.filter { it.isSelected }
        else -> stickerList?.filter { it.isSelected }
    }.orEmpty()

    /**
     * Read by updateHeader to decide which header icons show.
     */
    internal fun selectedCount(): Int = selectedItems().size

    private fun typeLabel(): Int = when (mediaType) {
        0 -> R.string.photos
        1 -> R.string.videoss
        2 -> R.string.audios
        3 -> R.string.document
        4 -> R.string.gif
        else -> R.string.stickers
    }

    /**
     * The when has no else branch, so it must cover every MediaItem subclass and fails to compile
     * if a new one is added without a case; the same holds for sizeOf.
     */
    private fun uriOf(item: MediaItem): Uri = when (item) {
        is MediaItem.Image -> item.uri
        is MediaItem.Video -> item.uri
        is MediaItem.Audio -> item.uri
        is MediaItem.Document -> item.uri
        is MediaItem.Gif -> item.uri
        is MediaItem.Sticker -> item.uri
    }

    private fun sizeOf(item: MediaItem): Long = when (item) {
        is MediaItem.Image -> item.sizeLong
        is MediaItem.Video -> item.sizeLong
        is MediaItem.Audio -> item.sizeLong
        is MediaItem.Document -> item.sizeLong
        is MediaItem.Gif -> item.sizeLong
        is MediaItem.Sticker -> item.sizeLong
    }

    /**
     * Asks the system to delete every item of the image (type 0) or video (type 1) list, selected
     * or not; the parameter shadows the mediaType field.
     */
    @RequiresApi(Build.VERSION_CODES.R)
    suspend fun deleteAllWithMediaStoreForPhoto(
        mediaType: Int,
        listImage: ArrayList<MediaItem.Image>?,
        listVideo: ArrayList<MediaItem.Video>?
    ) {
        // Danh sách URI được tính một lần và dùng lại trên luồng chính
        var fileUris: List<Uri>? = null
        try {
            fileUris = when (mediaType) {
                // An empty or null list returns from the whole function, and any other type leaves
                // fileUris null, so nothing is requested.
                0 -> listImage?.takeIf { it.isNotEmpty() }?.map { it.uri } ?: return
                1 -> listVideo?.takeIf { it.isNotEmpty() }?.map { it.uri } ?: return
                else -> null
            }
            Log.d("wpdata", "deleteAllWithMediaStoreForPhoto:all $fileUris")
        } catch (e: Exception) {
            Log.e("wpdata", "Error: ${e.message}")
        }
        // Xóa an toàn
        withContext(Dispatchers.Main) {
            try {
                val uris = fileUris?.takeIf { it.isNotEmpty() } ?: return@withContext

                // Xóa an toàn với Android R+
                val activity = activity ?: return@withContext
                // The request needs Android R or later and goes to the user as a system
                // confirmation.
                val deleteRequest = MediaStore.createDeleteRequest(
                    requireActivity().contentResolver, uris
                )
                // The request uses code 103, the code onActivityResult checks; failures inside
                // this block are caught with no further action.
                activity.startIntentSenderForResult(
                    deleteRequest.intentSender,
                    103,
                    null,
                    0,
                    0,
                    0
                )
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Same flow as deleteAllWithMediaStoreForPhoto, but only the items whose isSelected flag is
     * set are sent.
     */
    @RequiresApi(Build.VERSION_CODES.R)
    suspend fun deleteAllWithMediaStoreForPhotos(
        mediaType: Int,
        listImage: ArrayList<MediaItem.Image>?,
        listVideo: ArrayList<MediaItem.Video>?
    ) {

        // Danh sách URI được tính một lần và dùng lại trên luồng chính
        var fileUris: List<Uri>? = null
        try {
            fileUris = when (mediaType) {
                // With nothing selected the list is empty and the main-thread block returns
                // without a request.
                0 -> ArrayList(listImage?.takeIf { it.isNotEmpty() }
                    ?.filter { it.isSelected == true }?.map { it.uri } ?: return)

                1 -> ArrayList(listVideo?.takeIf { it.isNotEmpty() }
                    ?.filter { it.isSelected == true }?.map { it.uri } ?: return)

                else -> null
            }
            Log.d("wpdata", "deleteAllWithMediaStoreForPhoto:all $fileUris")
        } catch (e: Exception) {
            Log.e("wpdata", "Error: ${e.message}")
        }

        // Xóa an toàn
        withContext(Dispatchers.Main) {
            try {
                val uris = fileUris?.takeIf { it.isNotEmpty() } ?: return@withContext

                // Xóa an toàn với Android R+
                val activity = activity ?: return@withContext
                val deleteRequest = MediaStore.createDeleteRequest(
                    requireActivity().contentResolver, uris
                )
                activity.startIntentSenderForResult(
                    deleteRequest.intentSender,
                    103,
                    null,
                    0,
                    0,
                    0
                )
            } catch (e: Exception) {
            }
        }
    }


}

/** Header icons follow the selection: share and the selected count only while items are selected. */
internal fun updateHeader(fragment: SendReceiveFragment) {
    // Returns while the view is gone.
    val b = fragment.binding ?: return
    // Driven by the isSelected flags of the current list, so it must be called after those flags
    // change, as onViewCreated and updateSelectionMode do.
    val selecting = fragment.selectedCount() > 0
    if (selecting) {
        b.shareItem.showView()
        b.selectCount.showView()
        b.itemTotalSize.showView()
    } else {
        b.shareItem.hideView()
        b.selectCount.hideView()
        b.itemTotalSize.hideView()
    }
}
