/*
 * Selects or deselects one item, moves the running selected-byte total by that item's size, and
 * counts the selected items in the current media type's list. Results go back to the caller
 * through the two Ref holders. The selection counter, size label, delete button and selection mode
 * are then refreshed on the main thread.
 */
package com.example.asd_cleaner.cleaner.data.send_receive

import android.annotation.SuppressLint
import android.net.Uri
import android.util.Log

import com.example.asd_cleaner.cleaner.formatSizeAuto

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@SuppressLint("SetTextI18n")
internal suspend fun calculateItemSize(
    size: Long,
    add: Boolean,
    uri: Uri?,
    fragment: SendReceiveFragment,
    index: Int,
    sizeText: Ref.ObjectRef<String?>,
    itemCount: Ref.ObjectRef<Int?>
) {
    Log.d("wpdata", "calculateItemSize: $size $add $uri")
    if (add) {
        fragment.setItemSelected(index, true)
        // The total is adjusted, not recomputed, so the same size must be passed for add and
        // remove; for example, adding 300 then removing 300 returns it to the starting value.
        fragment.selectedSize = fragment.selectedSize + size
        sizeText.element = fragment.selectedSize.formatSizeAuto()
    } else {
        fragment.setItemSelected(index, false)
        fragment.selectedSize = fragment.selectedSize - size
        sizeText.element = fragment.selectedSize.formatSizeAuto()
    }

    // Count the selected items of the list shown in the current tab
    if (fragment.mediaType == 0) {
        itemCount.element = fragment.dataList?.count { it.isSelected }
    } else if (fragment.mediaType == 1) {
        itemCount.element = fragment.videoList?.count { it.isSelected }
    } else if (fragment.mediaType == 2) {
        itemCount.element = fragment.audioList?.count { it.isSelected }
    } else if (fragment.mediaType == 3) {
        itemCount.element = fragment.documentList?.count { it.isSelected }
    } else if (fragment.mediaType == 4) {
        itemCount.element = fragment.gifList?.count { it.isSelected }
    } else {
        // Any mediaType outside 0 to 4 falls through to the sticker list.
        itemCount.element = fragment.stickerList?.count { it.isSelected }
    }

    // Selection flags and totals change on the caller's dispatcher, and only the view updates move
    // to Main.
    withContext(Dispatchers.Main) {
        Log.d("wpdata", "calculateItemSize: ${sizeText.element} ${itemCount.element}")
        fragment.binding?.selectCount?.text = "${itemCount.element ?: 0}/"
        if (fragment.selectedSize > 0) {
            fragment.enableDeleteButton()
        } else {
            fragment.disableDeleteButton()
        }
        fragment.binding?.itemTotalSize?.text = "(${sizeText.element})"
        if ((itemCount.element ?: 0) > 0) {
            fragment.updateSelectionMode(true)
        } else {
            fragment.updateSelectionMode(false)
        }
    }
}
