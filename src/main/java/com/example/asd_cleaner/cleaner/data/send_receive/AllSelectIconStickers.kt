/*
 * Counts selected stickers into the shared reference, then syncs select-all state on the main
 * dispatcher.
 */
package com.example.asd_cleaner.cleaner.data.send_receive

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun allSelectIconStickers(
    selectedCount: Ref.ObjectRef<Int?>,
    fragment: SendReceiveFragment
) {
    // A null stickerList stores null, not zero.
    selectedCount.element = fragment.stickerList?.count { it.isSelected }
    withContext(Dispatchers.Main) {
        allSelectIconStickersCheck(selectedCount, fragment)
    }
}
