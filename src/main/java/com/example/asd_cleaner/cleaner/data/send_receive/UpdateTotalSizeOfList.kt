/*
 * Copies a precomputed size and count text from shared mutable refs onto the fragment, doing both
 * writes on the main thread.
 */
package com.example.asd_cleaner.cleaner.data.send_receive

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Updates total storage size and UI on main thread.
 */
suspend fun SendReceiveFragment.updateTotalSizeOfList(
    totalSize: Ref.LongRef,
    countText: Ref.ObjectRef<*>
) {
    withContext(Dispatchers.Main) {
        this@updateTotalSizeOfList.selectedSize = totalSize.element

        // The count is shown inside parentheses, so a count of 5 reads "(5)".
        binding?.itemTotalSize?.text =
            "(${countText.element})"
    }
}
