/*
 * Lets Extractor finalize audio formats by returning what getAudioSize gives for them.
 */
package com.ixrovel.video.downloader.extractKit.extractor

import ralsalix.loremar.lmvideodownloader.extractKit.dataholders.Formats

internal suspend inline fun Extractor.finalizeAudio(formats: Formats?): List<Long> {
    return formats?.let { getAudioSize(it) } ?: emptyList()
}
