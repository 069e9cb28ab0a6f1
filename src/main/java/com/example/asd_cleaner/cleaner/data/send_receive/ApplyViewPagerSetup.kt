/*
 * Rebuilds the list screen of a SendReceiveFragment for its current mediaType. It sets the
 * view-mode icon, applies a layout manager, and attaches a new SendReceiveItemAdapter to the
 * recycler view. It then sorts that type's list and passes it to the adapter along with an
 * item-count label. The adapter has to be stored in fragment.adapter before the media branches
 * run, because every branch updates it through that field.
 */
package com.example.asd_cleaner.cleaner.data.send_receive

import android.util.Log
import com.example.asd_cleaner.R

/**
 * The position parameter is only forwarded to the sort functions. Inside the adapter callback it
 * is shadowed by the lambda's own position argument.
 */
internal fun applyViewPagerSetup(
    listSize: Int,
    fragment: SendReceiveFragment,
    position: Int
) {
   // A listSize of 0 shows the liner_grid icon and any other value shows grid_img. The same value
   // also picks the layout manager and is given to the adapter.
   if (listSize==0) fragment.binding?.viewModeIcon?.setImageResource(R.drawable.liner_grid) else fragment.binding?.viewModeIcon?.setImageResource(R.drawable.grid_img)
    fragment.applyLayoutManager(listSize)
    fragment.adapter = SendReceiveItemAdapter(
        fragment.activity, listSize, fragment::onFavoriteStatusChanged, fragment::showPreferenceFragment
    ) { list, position ->
        fragment.musicCallback?.invoke(list, position)
        // The music callback is forwarded even for a null or empty list, but the bottom margin of
        // 50 is applied only when the list has at least one item.
        if (list != null && list.isNotEmpty()) {
            fragment.invokeSetBottomMargin(50)
        }
    }

    fragment.binding?.recyclerView?.adapter = fragment.adapter

    if (fragment.mediaType==0){
        if (!fragment.dataList.isNullOrEmpty()) {
            // The sorted result is taken before clearing, then copied back into the same list, so
            // the fragment keeps its list instance. A null or empty list skips the block and
            // leaves the adapter and count label unchanged.
            val sorted = fragment.sortData(fragment.dataList!!, position)
            fragment.dataList?.clear()
            fragment.dataList?.addAll(sorted)
            fragment.adapter?.updatePhotoList(fragment.dataList)
            fragment.adapter?.updateMediaType(fragment.mediaType)
            var jj = fragment.dataList?.size ?: 0
            // For a list of three photos the label becomes "3 " followed by the photos string
            // resource.
            fragment.binding?.itemCountText?.text = "$jj ${fragment.activity?.getString(R.string.photos)}"
        }
    }else if (fragment.mediaType == 1){
        // While a filter is active the video list reaches the adapter unsorted and even when
        // empty, so the label can read 0.
        if (fragment.isFilterActive) {
            fragment.adapter?.updateVideoList(fragment.videoList)
            fragment.adapter?.updateMediaType(fragment.mediaType)
            var jj = fragment.videoList?.size ?: 0
            fragment.binding?.itemCountText?.text = "$jj ${fragment.activity?.getString(R.string.videoss)}"
        } else {
            Log.d("wpdata", "setViewPager:else ${fragment.videoList?.size}")

            if (!fragment.videoList.isNullOrEmpty()) {
                val sorted = fragment.sortVideoData(fragment.videoList!!, position)
                fragment.videoList?.clear()
                fragment.videoList?.addAll(sorted)
                fragment.adapter?.updateVideoList(fragment.videoList)
                fragment.adapter?.updateMediaType(fragment.mediaType)
                var jj = fragment.videoList?.size ?: 0
                fragment.binding?.itemCountText?.text = "$jj ${fragment.activity?.getString(R.string.videoss)}"
            }
        }
    }else if (fragment.mediaType==2){
        if (!fragment.audioList.isNullOrEmpty()) {
            val sorted = fragment.sortAudioData(fragment.audioList!!, position)
            fragment.audioList?.clear()
            fragment.audioList?.addAll(sorted)
            fragment.adapter?.updateAudioList(fragment.audioList)
            fragment.adapter?.updateMediaType(fragment.mediaType)
            var jj = fragment.audioList?.size ?: 0
            fragment.binding?.itemCountText?.text = "$jj ${fragment.activity?.getString(R.string.audios)}"
        }
    }else if (fragment.mediaType==3){
        if (!fragment.documentList.isNullOrEmpty()) {
            val sorted = fragment.sortDocData(fragment.documentList!!, position)
            fragment.documentList?.clear()
            fragment.documentList?.addAll(sorted)
            fragment.adapter?.updateDocumentList(fragment.documentList)
            fragment.adapter?.updateMediaType(fragment.mediaType)
            var jj = fragment.documentList?.size ?: 0
            fragment.binding?.itemCountText?.text = "$jj ${fragment.activity?.getString(R.string.document)}"
        }
    }else if (fragment.mediaType==4){
        if (!fragment.gifList.isNullOrEmpty()) {
            val sorted = fragment.sortGifData(fragment.gifList!!, position)
            fragment.gifList?.clear()
            fragment.gifList?.addAll(sorted)
            fragment.adapter?.updateGifList(fragment.gifList)
            fragment.adapter?.updateMediaType(fragment.mediaType)
            var jj = fragment.gifList?.size ?: 0
            fragment.binding?.itemCountText?.text = "$jj ${fragment.activity?.getString(R.string.gif)}"
        }
    }else{
        if (!fragment.stickerList.isNullOrEmpty()) {
            val sorted = fragment.sortStickerData(fragment.stickerList!!, position)
            fragment.stickerList?.clear()
            fragment.stickerList?.addAll(sorted)
            fragment.adapter?.updateStickerList(fragment.stickerList)
            fragment.adapter?.updateMediaType(fragment.mediaType)
            var jj = fragment.stickerList?.size ?: 0
            fragment.binding?.itemCountText?.text = "$jj ${fragment.activity?.getString(R.string.stickers)}"
        }
    }
}
