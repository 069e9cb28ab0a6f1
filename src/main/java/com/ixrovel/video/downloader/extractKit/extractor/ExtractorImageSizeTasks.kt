/*
 * Fans out the image size lookups. Each image entry gets its own async child of the receiver
 * scope, and its Deferred is added to the caller's list so the caller can await it later.
 */
package com.ixrovel.video.downloader.extractKit.extractor

import com.ixrovel.video.downloader.extractKit.dataholders.ImageResource

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

import ralsalix.loremar.lmvideodownloader.extractKit.dataholders.Formats

/** Starts one size request per image resource and collects the pending results. */
internal fun CoroutineScope.addImageSizeTasks(formats: Formats?, tasks: MutableList<Deferred<Long>>, extractor: Extractor) {
        // Both formats and its images list must be non-null, and every entry must be an
        // ImageResource, or this throws.
        for (imageResource in formats!!.images!!) {
        tasks.add(
        async {
        extractor.imageSize(imageResource as ImageResource)
        }
        )
        }
        }
