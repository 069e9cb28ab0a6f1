/*
 * Fans out the audio size lookups. Each audio entry gets its own async child of the receiver
 * scope, and its Deferred is added to the caller's list so the caller can await it later.
 */
package com.ixrovel.video.downloader.extractKit.extractor

import com.ixrovel.video.downloader.extractKit.dataholders.AudioResource

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

import ralsalix.loremar.lmvideodownloader.extractKit.dataholders.Formats

/** Starts one size request per audio resource and collects the pending results. */
internal fun CoroutineScope.addAudioSizeTasks(formats: Formats?, tasks: MutableList<Deferred<Long>>, extractor: Extractor) {
        // Both formats and its audios list must be non-null, and every entry must be an
        // AudioResource, or this throws.
        for (audioResource in formats!!.audios!!) {
        tasks.add(
        async {
        extractor.audioSize(audioResource as AudioResource)
        }
        )
        }
        }
