/*
 * Counts the selected items in audioList and writes that count into the shared selected reference.
 * Then, on the main thread, it checks or unchecks the select-all checkbox and updates the
 * fragment's all-selected state.
 */
package com.example.asd_cleaner.cleaner.data.send_receive

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AllSelectIconAudioCoroutine(private var selected:Ref.ObjectRef<Int?>, private val fragment: SendReceiveFragment) {

    suspend fun run() {

        // If audioList is null, selected becomes null, which never equals the fallback size 0, so
        // the box ends up unchecked.
        selected.element = fragment.audioList?.count { it.isSelected }
        // The count above runs in the caller's context; only the UI and state updates switch to
        // Main.
        withContext(Dispatchers.Main) {
            if (selected.element == (fragment.audioList?.size ?: 0)) {
                fragment.binding?.selectAllCheckBox?.isChecked = true
                fragment.setAllSelected(true)
            } else {
                fragment.binding?.selectAllCheckBox?.isChecked = false
                fragment.setAllSelected(false)
            }
        }
    }
}
