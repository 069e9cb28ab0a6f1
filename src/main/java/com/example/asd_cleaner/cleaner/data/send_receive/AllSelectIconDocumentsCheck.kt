/*
 * Mirrors whether every document is selected onto the select-all checkbox and the fragment's flag.
 */
package com.example.asd_cleaner.cleaner.data.send_receive

import kotlin.jvm.internal.Ref

fun allSelectIconDocumentsCheck(
    selectedCount: Ref.ObjectRef<Int?>,
    fragment: SendReceiveFragment
): Unit {
    // An empty list gives 0 == 0, so checked; a null list leaves a null count, so unchecked.
    if (selectedCount.element == (fragment.documentList?.size ?: 0)) {
        fragment.binding?.selectAllCheckBox?.isChecked = true
        fragment.setAllSelected(true)
    } else {
        fragment.binding?.selectAllCheckBox?.isChecked = false
        fragment.setAllSelected(false)
    }
}
