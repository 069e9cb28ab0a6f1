package com.example.asd_cleaner.cleaner.data.send_receive

import kotlin.jvm.internal.Ref

fun allSelectIconStickersCheck(
    selectedCount: Ref.ObjectRef<Int?>,
    fragment: SendReceiveFragment
): Unit {
    // Checkbox and fragment flag get the same value in both branches, keeping them in step.
    if (selectedCount.element == (fragment.getStickerItems()?.size ?: 0)) {
        fragment.getBinding()?.selectAllCheckBox?.isChecked = true
        fragment.setAllSelected(true)
    } else {
        fragment.getBinding()?.selectAllCheckBox?.isChecked = false
        fragment.setAllSelected(false)
    }
}
