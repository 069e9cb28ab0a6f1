/*
 * Collects the size of each image format of an entry, in the same order as the entry's image list.
 */
package com.ixrovel.video.downloader.extractKit.extractor

import model.AdBlockEntry
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

// Requests the size of every image format in parallel.
internal suspend fun Extractor.getImageSize(entry: AdBlockEntry): List<Long> {
    val sizes = mutableListOf<Deferred<Long>>()
    // This block waits for every fetch to finish. If one fetch fails, the others are cancelled and
    // the error is rethrown.
    coroutineScope {
        for (image in entry.images) {
            sizes.add(async { getImageSize(image) })
        }
    }
    // All fetches are already done here, so this only gathers their values. An empty image list
    // gives an empty result.
    return sizes.awaitAll()
}
