/*
 * Ticks the select-all box exactly when the selected count equals the document count.
 */
package com.example.asd_cleaner.cleaner.data.send_receive

import kotlin.jvm.internal.Ref

fun SendReceiveFragment.updateDocumentCheckBox(selectedItems: Ref.ObjectRef<Int?>) {
    // A null documentList counts as 0, and a null selected count never matches.
    if (selectedItems.element == (documentList?.size ?: 0)) {
        binding?.selectAllCheckBox?.isChecked = true
    } else {
        binding?.selectAllCheckBox?.isChecked = false
    }
}
