/*
 * Collects the size of each video format of an entry, in the same order as the entry's video list.
 */
package com.ixrovel.video.downloader.extractKit.extractor

import model.AdBlockEntry
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

// Requests the size of every video format in parallel.
internal suspend fun Extractor.getVideoSize(entry: AdBlockEntry): List<Long> {
    val sizes = mutableListOf<Deferred<Long>>()
    // This block waits for every fetch to finish. If one fetch fails, the others are cancelled and
    // the error is rethrown.
    coroutineScope {
        for (video in entry.videos) {
            sizes.add(async { getVideoSize(video) })
        }
    }
    // All fetches are already done here, so this only gathers their values. An empty video list
    // gives an empty result.
    return sizes.awaitAll()
}
