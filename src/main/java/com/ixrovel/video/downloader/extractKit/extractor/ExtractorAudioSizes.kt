/*
 * Collects the size of each audio format of an entry, in the same order as the entry's audio list.
 */
package com.ixrovel.video.downloader.extractKit.extractor

import model.AdBlockEntry
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

// Requests the size of every audio format in parallel.
internal suspend fun Extractor.getAudioSize(entry: AdBlockEntry): List<Long> {
    val sizes = mutableListOf<Deferred<Long>>()
    // This block waits for every fetch to finish. If one fetch fails, the others are cancelled and
    // the error is rethrown.
    coroutineScope {
        for (audio in entry.audios) {
            sizes.add(async { getAudioSize(audio) })
        }
    }
    // All fetches are already done here, so this only gathers their values. An empty audio list
    // gives an empty result.
    return sizes.awaitAll()
}
