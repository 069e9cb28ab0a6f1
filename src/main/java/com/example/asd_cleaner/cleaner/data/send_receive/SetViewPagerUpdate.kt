/*
 * Rebuilds the fragment's list screen for the current layout and media type. update picks the
 * layout icon, installs a fresh SendReceiveItemAdapter and fits a span lookup to a grid layout
 * manager. It then sorts the list for the fragment's mediaType in place, hands that list to the
 * adapter and writes the count label. All state lives on the fragment, and this class only reads
 * layoutType and sortMode. A mediaType of 0 to 4 selects photos, videos, audios, documents or
 * GIFs, and any other value selects stickers.
 */
package com.example.asd_cleaner.cleaner.data.send_receive

import android.util.Log
import androidx.recyclerview.widget.GridLayoutManager
import com.example.asd_cleaner.cleaner.data.MediaItem
import com.velvodor.fenster.nativead.NativeAdColor
import com.ixrovel.themelibrary.NativeAdType
import com.ixrovel.themelibrary.R
import kotlin.jvm.internal.Ref

/**
 * layoutType is a shared holder that is read each time update runs, while sortMode is fixed at
 * construction and passed to every sort call.
 */
class SetViewPagerUpdate(
    private val layoutType: Ref.IntRef,
    private val fragment: SendReceiveFragment,
    private val sortMode: Int
) {

    fun update() {

        // Layout 0 shows the liner_grid icon, and every other value shows grid_img.
        if (layoutType.element == 0) {
            fragment.binding?.gridImg?.setImageResource(com.example.asd_cleaner.R.drawable.liner_grid)
        } else {
            fragment.binding?.gridImg?.setImageResource(com.example.asd_cleaner.R.drawable.grid_img)
        }
        fragment.layoutType = layoutType.element
        // Each update replaces the fragment's adapter with a new one, and the three wrapper
        // objects hold the fragment so the adapter's callbacks reach it.
        fragment.itemAdapter =
            SendReceiveItemAdapter(
                fragment.activity,
                layoutType.element,
                CalculateItemSizeReference(fragment),
                FreezeClickReference(fragment),
                ViewPagerSelectedCallbackPhoto(fragment)
            )
        // Every adapter built here gets the same dynamic small native ad design.
        fragment.itemAdapter?.setAdDesign(
            NativeAdType.DYNAMIC_SMALL_NATIVE_AD,
            NativeAdColor.DYNAMIC
        )
        fragment.binding?.cleanNowRv?.adapter = fragment.itemAdapter
        val layoutManager = fragment.binding?.cleanNowRv?.layoutManager
        // The span lookup is set only when the list already uses a GridLayoutManager. It is built
        // from that manager's spanCount at this moment, so a later change to the span count needs
        // a new lookup.
        if (layoutManager is GridLayoutManager) {
            layoutManager.apply {
                fragment.itemAdapter?.let { spanSizeLookup = it.spanSizeLookup(spanCount) }
            }
        }

        val contentType = fragment.mediaType
        if (contentType == 0) {
            // A null or empty list returns here after the new adapter is already installed, so the
            // adapter holds no items and countTxt keeps its old text.
            if (fragment.dataList == null || fragment.dataList!!.isEmpty()) {
                return
            }
            val sortedPhotos = fragment.sortPhotos(fragment.dataList!!, sortMode)

            // Clear and update the existing list to maintain reference
            fragment.dataList?.clear()
            fragment.dataList?.addAll(sortedPhotos)

            // The adapter receives the fragment's own list object. With 12 photos, countTxt reads
            // 12 followed by the photos string.
            fragment.itemAdapter?.setPhotoItems(fragment.dataList)
            fragment.itemAdapter?.setContentType(contentType)
            fragment.binding?.countTxt?.text =
                "${fragment.dataList?.size ?: 0} ${fragment.activity?.getString(R.string.photos)}"

        } else if (contentType == 1) {
            // Once videos are loaded, the list is sorted and goes to the adapter, even when it is
            // empty.
            if (fragment.isVideoLoaded()) {
                // videoList may be null here. Sorting is then skipped, but the adapter still gets
                // null and the label shows 0 followed by the videos string.
                fragment.videoList?.let { list ->
                    val sortedVideos = fragment.sortVideos(list, sortMode)
                    list.clear()
                    list.addAll(sortedVideos)
                }
                fragment.itemAdapter?.setVideoItems(fragment.videoList)
                fragment.itemAdapter?.setContentType(contentType)
                fragment.binding?.countTxt?.text =
                    "${fragment.videoList?.size ?: 0} ${fragment.activity?.getString(R.string.videoss)}"
            } else {
                Log.d("wpdata", "setViewPager:else ${fragment.videoList?.size}")

                // Before the videos finish loading, a null or empty list returns early as it does
                // for the other types, which leaves the adapter without items.
                if (fragment.videoList == null || fragment.videoList!!.isEmpty()) {
                    return
                }
                val sortedVideos = fragment.sortVideos(fragment.videoList!!, sortMode)

                // Clear and update the existing list to maintain reference
                fragment.videoList?.clear()
                fragment.videoList?.addAll(sortedVideos)

                fragment.itemAdapter?.setVideoItems(fragment.videoList)
                fragment.itemAdapter?.setContentType(contentType)
                fragment.binding?.countTxt?.text =
                    "${fragment.videoList?.size ?: 0} ${fragment.activity?.getString(R.string.videoss)}"
            }

        } else if (contentType == 2) {
            // Audios, documents, GIFs and stickers repeat the photo steps: return on a null or
            // empty list, sort it, refill the same list, pass it to the adapter, then set the
            // content type and the count.
            if (fragment.audioList == null || fragment.audioList!!.isEmpty()) {
                return
            }
            val sortedAudios = fragment.sortAudios(fragment.audioList!!, sortMode)

            fragment.audioList?.clear()
            fragment.audioList?.addAll(sortedAudios)

            fragment.itemAdapter?.setAudioItems(fragment.audioList)
            fragment.itemAdapter?.setContentType(contentType)
            fragment.binding?.countTxt?.text =
                "${fragment.audioList?.size ?: 0} ${fragment.activity?.getString(R.string.audios)}"
        } else if (contentType == 3) {
            if (fragment.documentList == null || fragment.documentList!!.isEmpty()) {
                return
            }
            val sortedDocuments = fragment.sortDocuments(fragment.documentList!!, sortMode)

            fragment.documentList?.clear()
            fragment.documentList?.addAll(sortedDocuments)

            fragment.itemAdapter?.setDocumentItems(fragment.documentList)
            fragment.itemAdapter?.setContentType(contentType)
            fragment.binding?.countTxt?.text =
                "${fragment.documentList?.size ?: 0} ${fragment.activity?.getString(R.string.document)}"

        } else if (contentType == 4) {
            if (fragment.gifList == null || fragment.gifList!!.isEmpty()) {
                return
            }
            val sortedGifs = fragment.sortGifs(fragment.gifList!!, sortMode)

            fragment.gifList?.clear()
            fragment.gifList?.addAll(sortedGifs)

            fragment.itemAdapter?.setGifItems(fragment.gifList)
            fragment.itemAdapter?.setContentType(contentType)
            fragment.binding?.countTxt?.text =
                "${fragment.gifList?.size ?: 0} ${fragment.activity?.getString(R.string.gif)}"

        } else {
            if (fragment.stickerList == null || fragment.stickerList!!.isEmpty()) {
                return
            }
            val sortedStickers = fragment.sortStickers(fragment.stickerList!!, sortMode)

            fragment.stickerList?.clear()
            fragment.stickerList?.addAll(sortedStickers)

            fragment.itemAdapter?.setStickerItems(fragment.stickerList)
            fragment.itemAdapter?.setContentType(contentType)
            fragment.binding?.countTxt?.text =
                "${fragment.stickerList?.size ?: 0} ${fragment.activity?.getString(R.string.stickers)}"
        }

    }

    /**
     * Forwards each selection change to the fragment, then sets a bottom padding of 50 when anything
     * is selected. An empty selection leaves the padding unchanged.
     */
    private class ViewPagerSelectedCallbackPhoto(val fragment: SendReceiveFragment) :
        (ArrayList<MediaItem.Audio>, Int) -> Unit {
        override fun invoke(selectedList: ArrayList<MediaItem.Audio>, selectedCount: Int) {
            // When selectionCallback is not set, nothing is forwarded, but the padding step below
            // still runs.
            fragment.selectionCallback?.invoke(selectedList, selectedCount)

            if (!selectedList.isNullOrEmpty()) {
                fragment.setBottomPadding(50)
            }
        }

    }

}
