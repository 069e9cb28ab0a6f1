/*
 * Picks the fragment's list for its current mediaType. It then either shows a "No item selected"
 * toast or opens the delete dialog with a callback that runs deleteAfterYes.
 */
package com.example.asd_cleaner.cleaner.data.send_receive

import android.widget.Toast
import com.example.asd_cleaner.cleaner.showDeleteDialog
import kotlin.jvm.internal.Ref

class DeleteSelectedAction(
    private val fragment: SendReceiveFragment,
    private val count: Ref.ObjectRef<Int>
) {
    fun execute() {
        // Values 0 to 4 map to the data, video, audio, document and gif lists, and any other
        // value, including a negative one, falls to stickers.
        when (fragment.mediaType) {
            0 -> deleteSelected(fragment.dataList, DeleteAfterYesRef1(fragment))
            1 -> deleteSelected(fragment.videoList, DeleteAfterYesRef2(fragment))
            2 -> deleteSelected(fragment.audioList, DeleteAfterYesRef3(fragment))
            3 -> deleteSelected(fragment.documentList, DeleteAfterYesRef4(fragment))
            4 -> deleteSelected(fragment.gifList, DeleteAfterYesRef5(fragment))
            else -> deleteSelected(fragment.stickerList, DeleteAfterYesRef6(fragment))
        }
    }

    private fun deleteSelected(list: Collection<*>?, callback: () -> Unit) {
        // A null or empty list blocks the dialog, and so does a null or non-positive shared count;
        // for example, a count of 3 with an empty list still shows the toast.
        if (list.isNullOrEmpty() || (count.element ?: 0) <= 0) {
            Toast.makeText(fragment.activity, "No item selected", Toast.LENGTH_SHORT).show(); return
        }
        showDeleteDialog(fragment.requireActivity(), callback)
    }
}
