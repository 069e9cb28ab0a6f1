package com.example.asd_cleaner.cleaner.data.send_receive

import kotlin.jvm.internal.Ref

fun allSelectIconGifsCheck(
    selectedCount: Ref.ObjectRef<Int?>,
    fragment: SendReceiveFragment
): Unit {
    // Zero items gives 0 == 0, so select-all is checked; a null count unchecks it.
    if (selectedCount.element == (fragment.getGifItems()?.size ?: 0)) {
        fragment.getBinding()?.selectAllCheckBox?.isChecked = true
        fragment.setAllSelected(true)
    } else {
        fragment.getBinding()?.selectAllCheckBox?.isChecked = false
        fragment.setAllSelected(false)
    }
}
