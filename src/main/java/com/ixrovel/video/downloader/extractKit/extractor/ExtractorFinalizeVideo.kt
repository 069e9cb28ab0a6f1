/*
 * Lets Extractor finalize video formats by returning what getVideoSize gives for them.
 */
package com.ixrovel.video.downloader.extractKit.extractor

import ralsalix.loremar.lmvideodownloader.extractKit.dataholders.Formats

 internal suspend inline fun Extractor.finalizeVideo(formats: Formats?): List<Long> {
    return formats?.let { getVideoSize(it) } ?: emptyList()
}
