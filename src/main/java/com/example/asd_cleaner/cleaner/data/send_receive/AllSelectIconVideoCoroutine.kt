/*
 * Counts the selected items in videoList and writes the count into the shared selected reference.
 * Then, on the main thread, it checks or unchecks the select-all checkbox and sets the fragment's
 * all-selected state to match.
 */
package com.example.asd_cleaner.cleaner.data.send_receive

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AllSelectIconVideoCoroutine(private var selected:Ref.ObjectRef<Int?>, private val fragment: SendReceiveFragment) {

    suspend fun run() {

        // A null videoList leaves selected null, which never equals the fallback 0, so the box is
        // unchecked.
        selected.element = fragment.videoList?.count { it.isSelected }
        withContext(Dispatchers.Main) {
            if (selected.element == (fragment.videoList?.size ?: 0)) {
                fragment.binding?.selectAllCheckBox?.isChecked = true
                fragment.setAllSelected(true)
            } else {
                fragment.binding?.selectAllCheckBox?.isChecked = false
                fragment.setAllSelected(false)
            }
        }
    }
}
