/*
 * Counts the selected items in dataList and stores the count in the shared selected reference.
 * After logging the count and the list size, it sets the select-all checkbox and the fragment's
 * all-selected state on the main thread.
 */
package com.example.asd_cleaner.cleaner.data.send_receive

import android.util.Log
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AllSelectIconImageCoroutine(private var selected:Ref.ObjectRef<Int?>, private val fragment: SendReceiveFragment) {

    suspend fun run() {

        // If dataList is null, the count is null, and the check below then fails.
        selected.element = fragment.dataList?.count { it.isSelected }

        Log.d("wpdata", "allSelectIcon:1 ${selected.element}")
        Log.d("wpdata", "allSelectIcon:2 ${fragment.dataList?.size}")
        withContext(Dispatchers.Main) {
            // For example, 3 of 3 selected checks the box and 2 of 3 unchecks it. An empty list
            // gives 0 == 0, so the box is checked.
            if (selected.element == (fragment.dataList?.size ?: 0)) {
                fragment.binding?.selectAllCheckBox?.isChecked = true
                fragment.setAllSelected(true)
            } else {
                fragment.binding?.selectAllCheckBox?.isChecked = false
                fragment.setAllSelected(false)
            }
        }
    }
}
