/*
 * Lets Extractor finalize image formats by returning what getImageSize gives for them.
 */
package com.ixrovel.video.downloader.extractKit.extractor

import ralsalix.loremar.lmvideodownloader.extractKit.dataholders.Formats

internal suspend inline fun Extractor.finalizeImage(formats: Formats?): List<Long> {
    return formats?.let { getImageSize(it) } ?: emptyList()
}
