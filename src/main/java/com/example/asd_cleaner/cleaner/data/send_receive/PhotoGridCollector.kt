package com.example.asd_cleaner.cleaner.data.send_receive

import com.example.asd_cleaner.cleaner.openPhotoViewer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Maps the adapter's images, then shows the tapped one on the main thread.
internal suspend fun photoGridCollector(adapter: SendReceiveItemAdapter, positionInFiltered: Int) {
    // If items is null, openPhotoViewer gets null images. Mapping runs before the switch to Main.
    val images = adapter.getItems()?.map { it.toMediaStoreData() }
    withContext(Dispatchers.Main) {
        openPhotoViewer(adapter.activity, positionInFiltered, images)
    }
}
