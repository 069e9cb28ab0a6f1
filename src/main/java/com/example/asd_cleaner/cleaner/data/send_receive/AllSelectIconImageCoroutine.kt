package com.example.asd_cleaner.cleaner.data.send_receive

import android.util.Log
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AllSelectIconImageCoroutine(private var selected:Ref.ObjectRef<Int?>, private val fragment: SendReceiveFragment) {

    suspend fun run() {

        // A null list gives null here, which never equals 0, so the box ends unchecked. An empty
        // list counts 0, which equals size 0, so it ends checked.
        selected.element = fragment.getDataList()?.count { it.isSelected }

        Log.d("wpdata", "allSelectIcon:1 ${selected.element}")
        Log.d("wpdata", "allSelectIcon:2 ${fragment.getDataList()?.size}")
        withContext(Dispatchers.Main) {
            if (selected.element == (fragment.getDataList()?.size ?: 0)) {
                fragment.getBinding()?.selectAllCheckBox?.isChecked = true
                fragment.setAllSelected(true)
            } else {
                fragment.getBinding()?.selectAllCheckBox?.isChecked = false
                fragment.setAllSelected(false)
            }
        }
    }
}
