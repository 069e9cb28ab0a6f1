/*
 * Gates a bulk delete on the current media type. If that type's list is null or empty, or no item
 * is counted as selected, it shows a "No item selected" toast. Otherwise it passes both lists and
 * the type to invokeDeleteAllWithMediaStore.
 */
package com.example.asd_cleaner.cleaner.data.send_receive

import android.widget.Toast
import kotlin.jvm.internal.Ref

private fun SendReceiveFragment.deleteItemAfterChecking(count: Ref.ObjectRef<Int>) {
    // A null count becomes 0, which falls into the toast branch.
    val selected = count.element ?: 0

    // Only types 0 and 1 are handled; any other value returns with neither a toast nor a delete.
    when (mediaType) {

        0 -> {
            // Safety check first
            if (dataList.isNullOrEmpty()) {
                Toast
                    .makeText(activity, "No item selected", Toast.LENGTH_SHORT)
                    .show()
                return
            }

            if (selected > 0) {
                invokeDeleteAllWithMediaStore(dataList, videoList, mediaType)
            } else {
                Toast
                    .makeText(activity, "No item selected", Toast.LENGTH_SHORT)
                    .show()
            }
        }

        1 -> {
            // Safety check first
            if (videoList.isNullOrEmpty()) {
                Toast
                    .makeText(activity, "No item selected", Toast.LENGTH_SHORT)
                    .show()
                return
            }

            if (selected > 0) {
                invokeDeleteAllWithMediaStore(dataList, videoList, mediaType)
            } else {
                Toast
                    .makeText(activity, "No item selected", Toast.LENGTH_SHORT)
                    .show()
            }
        }
    }
}
