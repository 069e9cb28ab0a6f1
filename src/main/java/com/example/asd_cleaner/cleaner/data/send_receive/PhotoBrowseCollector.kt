package com.example.asd_cleaner.cleaner.data.send_receive

import com.example.asd_cleaner.cleaner.showImageItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Maps the adapter's images, then shows the tapped one on the main thread.
internal suspend fun photoBrowseCollector(adapter: SendReceiveItemAdapter, positionInFiltered: Int) {
    // If items is null, showImageItem gets null images. Mapping runs before the switch to Main.
    val images = adapter.items?.map { it.toMediaStoreData() }
    withContext(Dispatchers.Main) {
        showImageItem(adapter.activity, positionInFiltered, images)
    }
}
