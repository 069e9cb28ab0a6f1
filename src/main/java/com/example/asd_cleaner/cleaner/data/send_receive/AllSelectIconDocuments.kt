/*
 * Counts selected documents into the shared reference, then syncs select-all state on the main
 * dispatcher.
 */
package com.example.asd_cleaner.cleaner.data.send_receive

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun allSelectIconDocuments(
    selectedCount: Ref.ObjectRef<Int?>,
    fragment: SendReceiveFragment
) {
    // A null documentList stores null, not zero.
    selectedCount.element = fragment.documentList?.count { it.isSelected }
    withContext(Dispatchers.Main) {
        allSelectIconDocumentsCheck(selectedCount, fragment)
    }
}
