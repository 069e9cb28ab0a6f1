/*
 * Compares a count already stored in selected against documentList's size, then sets the checkbox
 * and all-selected state to match. It does no thread switching.
 */
package com.example.asd_cleaner.cleaner.data.send_receive

import kotlin.jvm.internal.Ref

class AllSelectIconDocumentUpdate(private var selected:Ref.ObjectRef<Int?>, private val fragment: SendReceiveFragment) {

    fun run() {
        // An empty or null list compared with a count of 0 counts as all selected.
        if (selected.element == (fragment.documentList?.size ?: 0)) {
            fragment.binding?.selectAllCheckBox?.isChecked = true
            fragment.setAllSelected(true)
        } else {
            fragment.binding?.selectAllCheckBox?.isChecked = false
            fragment.setAllSelected(false)
        }
    }
}
