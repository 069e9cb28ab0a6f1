/*
 * Fans out the video size lookups. Each video entry gets its own async child of the receiver
 * scope, and its Deferred is added to the caller's list so the caller can await it later.
 */
package com.ixrovel.video.downloader.extractKit.extractor

import com.ixrovel.video.downloader.extractKit.dataholders.VideoResource

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

import ralsalix.loremar.lmvideodownloader.extractKit.dataholders.Formats

/** Starts one size request per video resource and collects the pending results. */
internal fun CoroutineScope.addVideoSizeTasks(formats: Formats?, tasks: MutableList<Deferred<Long>>, extractor: Extractor) {
        // Both formats and its videos list must be non-null, and every entry must be a
        // VideoResource, or this throws.
        for (videoResource in formats!!.videos!!) {
        tasks.add(
        async {
        extractor.videoSize(videoResource as VideoResource)
        }
        )
        }
        }
